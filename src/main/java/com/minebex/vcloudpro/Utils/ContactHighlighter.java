/*
 * Feeds an employee's name, company phone and spelling fields into ContactUtils.highlight, the
 * same path that phone-book contacts take.
 */
package com.minebex.vcloudpro.Utils;

import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.view.ListItemHolder;

/**
 * Search highlighting for company employees; same rule as ContactUtils.highlightContactMatch.
 */
public class ContactHighlighter {

    public static void highlightContact(ListItemHolder holder, Employee employee, String keyword, boolean byDigits) {
        // The employee's cophone stands where a contact's telephone goes, so the keyword is
        // matched and coloured in it.
        ContactUtils.highlight(holder, keyword, byDigits, employee.getName(), employee.getCophone(),
                employee.getFullspell(), employee.getFullspellindex(), employee.getFirstspell(), employee.getFirstspellindex(),
                employee.getFullmap(), employee.getFullmapindex(), employee.getFirstmap(), employee.getFirstmapindex());
    }
}
