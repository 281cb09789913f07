package com.minebex.vcloudpro.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: a new showProgress replaces the one on screen, and
 * dismissProgress closes whichever is showing.
 */
public class ProgressHelper {

    private static ProgressDialog dialog;

    public static void showProgress(Context context, String message) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the dialog's activity window is already gone
                }
            }
            dialog = null;
        }
    }
}
