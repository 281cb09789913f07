/*
 * Sorts departments in ascending order of their sort strings read as integers, so "3" comes before
 * "10". A value that is not an integer throws NumberFormatException.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.db.dao.Department;

import java.util.Comparator;

public class DepartmentSortComparator implements Comparator {
    public int compareDepartments(Department first, Department second)
    {
        return Integer.parseInt(first.getSort()) - Integer.parseInt(second.getSort());
    }

    public int compare(Object first, Object second)
    {
        return compareDepartments((Department)first, (Department)second);
    }
}
