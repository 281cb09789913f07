/*
 * Only five callbacks are abstract here, so a subclass need not implement the SDK's
 * notification-arrived and notification-clicked callbacks; events come only as start intents from
 * this stub's PushManager.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Local stand-in for the Getui SDK's intent service: the app's subclass (registered with
 * PushManager.registerPushIntentService) receives the push service's events. The stand-in's
 * PushManager starts this service with one event per start; it is handed to the matching
 * callback on the main thread.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_EVENT = "gt_event";
    static final String EXTRA_VALUE = "gt_value";

    static final int EVENT_SERVICE_PID = 1;
    static final int EVENT_CLIENT_ID = 2;
    static final int EVENT_MESSAGE_DATA = 3;
    static final int EVENT_ONLINE_STATE = 4;
    static final int EVENT_COMMAND_RESULT = 5;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Context context = getApplicationContext();
            switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
                case EVENT_SERVICE_PID:
                    onReceiveServicePid(context, intent.getIntExtra(EXTRA_VALUE, 0));
                    break;
                case EVENT_CLIENT_ID:
                    onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
                    break;
                case EVENT_MESSAGE_DATA:
                    onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case EVENT_ONLINE_STATE:
                    onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
                    break;
                case EVENT_COMMAND_RESULT:
                    onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
