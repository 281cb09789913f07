/*
 * Part of the local stand-in for the RxPermissions library: a see-through screen that asks the
 * system for the permissions RxPermissions.request needs and hands the answers back.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 42;

    private String[] asked;
    private boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (asked == null || asked.length == 0) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(asked, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            answered = true;
            RxPermissions.getInstance(this).onRequestPermissionsResult(asked, permissions, grantResults);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closed before the system answered: the permissions count as denied.
        if (!answered && isFinishing() && asked != null) {
            answered = true;
            RxPermissions.getInstance(this).onRequestPermissionsResult(asked, new String[0], new int[0]);
        }
        super.onDestroy();
    }
}
