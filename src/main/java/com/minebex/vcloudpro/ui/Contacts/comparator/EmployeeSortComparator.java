/*
 * Sorts employees in ascending order of their sort strings parsed as integers; a non-numeric value
 * throws NumberFormatException.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.db.dao.Employee;

import java.util.Comparator;

public class EmployeeSortComparator implements Comparator
{
    public int compareEmployees(Employee first, Employee second)
    {
        return Integer.parseInt(first.getSort()) - Integer.parseInt(second.getSort());
    }

    public int compare(Object first, Object second)
    {
        return compareEmployees((Employee)first, (Employee)second);
    }
}
