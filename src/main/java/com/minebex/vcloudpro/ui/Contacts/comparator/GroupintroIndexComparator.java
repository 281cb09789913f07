/*
 * Sorts group intros by index letter with the default-locale Collator, building a collation key
 * for both sides on each comparison.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.db.dao.Groupintro;

import java.text.Collator;
import java.util.Comparator;

public class GroupintroIndexComparator implements Comparator {
    Collator collator = Collator.getInstance();

    public int compare(Object first, Object second)
    {
        return this.collator.getCollationKey(((Groupintro)first).getIndexletter()).compareTo(this.collator.getCollationKey(((Groupintro)second).getIndexletter()));
    }
}
