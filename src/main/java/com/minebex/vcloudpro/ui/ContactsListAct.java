/*
 * Tab activity that uses BaseNavActivity unchanged and overrides none of its tab hooks.
 */
package com.minebex.vcloudpro.ui;

import android.os.Bundle;

public class ContactsListAct extends BaseNavActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
