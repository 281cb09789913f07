/*
 * Puts group creators before other members. creatorRank maps the creator flag to 1 or 0, and
 * compareCreators subtracts the first member's rank from the second's. A creator compared with a
 * non-creator gives 0 - 1 = -1, so the creator comes first. A null flag throws when it is unboxed.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.db.dao.Groupmember;

import java.util.Comparator;

public class GroupmemberCreatorComparator implements Comparator
{
    private int creatorRank(boolean flag)
    {
        int i = 1;
        if (flag);
        else
            i = 0;
        return i;
    }

    // Group creators sort before other members
    public int compareCreators(Groupmember first, Groupmember second)
    {
        return creatorRank(second.getCreaterFlag().booleanValue()) - creatorRank(first.getCreaterFlag().booleanValue());
    }

    public int compare(Object first, Object second)
    {
        return compareCreators((Groupmember)first, (Groupmember)second);
    }
}
