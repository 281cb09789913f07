/*
 * Only this six-argument constructor exists here, while EaseUI's dialog also has shorter ones that
 * take just a message, or a title and a message, as strings or resource ids.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;

/**
 * Local replacement for EaseUI's EaseAlertDialog: a message with OK (and, if asked, Cancel); the
 * choice goes to the AlertDialogUser with the bundle given.
 */
public class EaseAlertDialog extends Dialog {
    private final String title;
    private final String msg;
    private final Bundle bundle;
    private final AlertDialogUser user;
    private final boolean showCancel;

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user,
                           boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.bundle = bundle;
        this.user = user;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        TextView titleView = (TextView) findViewById(R.id.ease_alert_title);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.ease_alert_message)).setText(msg);
        Button cancel = (Button) findViewById(R.id.ease_alert_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (user != null) {
                    user.onResult(false, bundle);
                }
            }
        });
        findViewById(R.id.ease_alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (user != null) {
                    user.onResult(true, bundle);
                }
            }
        });
    }
}
