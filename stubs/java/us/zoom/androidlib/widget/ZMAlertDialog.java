/*
 * The Builder only stores the settings and applies them in create, so setTheme may come last.
 * Title, message, view and positive button are set only when they were given, and cancelable
 * defaults to true.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Local stand-in for the Zoom SDK's alert dialog: a platform AlertDialog built by a Builder that
 * may take its theme after the other settings.
 */
public class ZMAlertDialog extends AlertDialog {

    protected ZMAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private int theme = 0;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(context, theme);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
