/*
 * Sorts user contacts by letter with the default-locale Collator, comparing collation keys built
 * for both sides each time.
 */
package com.minebex.vcloudpro.ui.Contacts.comparator;

import com.minebex.vcloudpro.db.dao.Usercontact;

import java.text.Collator;
import java.util.Comparator;

public class UsercontactLetterComparator implements Comparator
{
    Collator collator = Collator.getInstance();

    public int compare(Object first, Object second)
    {
        return this.collator.getCollationKey(((Usercontact)first).getLetter()).compareTo(this.collator.getCollationKey(((Usercontact)second).getLetter()));
    }
}
