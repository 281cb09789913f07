package com.minebex.vcloudpro.Utils;

import com.minebex.vcloudpro.pojo.GroupInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders groups by the index letter of their name, collated for the default locale.
 */
public class GroupInfoComparator implements Comparator<GroupInfo> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(GroupInfo first, GroupInfo second) {
        return collator.getCollationKey(first.getLetter()).compareTo(collator.getCollationKey(second.getLetter()));
    }
}
