package com.minebex.vcloudpro;

import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone-book query and the A-Z index of the local contact list.
 */
public class ContactConstants {

    /** Phone rows of the device's contacts; the list watches the same Uri for changes. */
    public static final Uri CONTACTS_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final Uri contactUri = CONTACTS_URI;

    /** Columns 0, 1, 2 = contact id, name, number. */
    public static final String[] CONTACTS_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /** A-Z and '#': the section letters of the list and the letters of its slide bar. */
    public static final List<Character> indexLetters = new ArrayList<Character>();
    public static final List<Character> INDEX_LETTERS = indexLetters;

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            indexLetters.add(c);
        }
        indexLetters.add('#');
    }
}
