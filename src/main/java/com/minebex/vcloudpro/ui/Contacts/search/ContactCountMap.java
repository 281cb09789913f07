/*
 * Serializable holder mapping a contact uuid to a usage count, saved whole to AppPrefs.
 */
package com.minebex.vcloudpro.ui.Contacts.search;

import java.io.Serializable;
import java.util.HashMap;

public class ContactCountMap implements Serializable {
    private static final long serialVersionUID = 2136818962091207220L;
    public HashMap<String, Integer> count;
}
