package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Local stand-in for the Huawei push SDK's receiver base. The stand-in's
 * com.huawei.android.pushagent.api.PushManager sends this receiver (declared in the app's
 * manifest) an explicit broadcast for each event: the token, a pass-through message or a
 * notification event, handed to the matching callback here.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    public static final String EXTRA_KIND = "hwpush_kind";
    public static final String EXTRA_TOKEN = "hwpush_token";
    public static final String EXTRA_MESSAGE = "hwpush_msg";
    public static final String EXTRA_EVENT = "hwpush_event";
    public static final String EXTRA_BUNDLE = "hwpush_bundle";

    public static final int KIND_TOKEN = 1;
    public static final int KIND_MESSAGE = 2;
    public static final int KIND_EVENT = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getBundleExtra(EXTRA_BUNDLE);
        if (extras == null) {
            extras = new Bundle();
        }
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_TOKEN:
                onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
                break;
            case KIND_MESSAGE:
                onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
                break;
            case KIND_EVENT:
                onEvent(context, Event.valueOf(intent.getStringExtra(EXTRA_EVENT)), extras);
                break;
            default:
                break;
        }
    }

    /**
     * A pass-through message; true means it has been handled.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token) {
    }

    /**
     * The token with its extras ("belongId"); hands the token on to onToken(Context, String).
     */
    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }
}
