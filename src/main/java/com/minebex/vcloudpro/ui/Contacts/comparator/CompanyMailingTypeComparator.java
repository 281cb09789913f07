/*
 * Sorts company mailing rows by type. Comparing a type 1 row with a type 0 row gives 0 - 1 = -1,
 * so the type 1 row comes first; objects of other classes throw ClassCastException.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.pojo.CompanyMailing;

import java.util.Comparator;

public class CompanyMailingTypeComparator implements Comparator {
    // Higher type values sort first
    public int compareTypes(CompanyMailing first, CompanyMailing second)
    {
        return second.type - first.type;
    }

    public int compare(Object first, Object second)
    {
        return compareTypes((CompanyMailing)first, (CompanyMailing)second);
    }
}
