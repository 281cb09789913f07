/*
 * Reads the event type and message from the broadcast extras and calls the matching callback. A
 * register result reaches both onReceiveRegisterResult and onCommandResult, and an unknown or
 * missing type is ignored.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local stand-in for the MiPush SDK's receiver base. The stand-in's MiPushClient sends this
 * receiver (declared in the app's manifest) an explicit broadcast for each event, which is handed
 * to the matching callback here.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_TYPE = "mipush_type";
    static final String EXTRA_MESSAGE = "mipush_message";

    static final int TYPE_COMMAND_RESULT = 1;
    static final int TYPE_REGISTER_RESULT = 2;
    static final int TYPE_PASS_THROUGH = 3;
    static final int TYPE_NOTIFICATION_ARRIVED = 4;
    static final int TYPE_NOTIFICATION_CLICKED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_COMMAND_RESULT:
                onCommandResult(context, (MiPushCommandMessage) message);
                break;
            case TYPE_REGISTER_RESULT:
                onReceiveRegisterResult(context, (MiPushCommandMessage) message);
                onCommandResult(context, (MiPushCommandMessage) message);
                break;
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case TYPE_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
