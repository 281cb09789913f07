package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;

/**
 * Local stand-in for the Getui push SDK's client. There is no Getui server: initialize starts the
 * app's push service and goes online with a client id of this install (made once, then kept in
 * the app's preferences); the service pid, the client id and the online state then reach the
 * intent service registered with registerPushIntentService. deliverTransmission is what the push
 * server does when it sends a pass-through message: the message reaches that intent service's
 * onReceiveMessageData. Without a registered intent service, client id and messages go out as
 * the SDK's broadcast ("com.igexin.sdk.action." + the app id from meta-data PUSH_APPID, "local"
 * if none) with extras action 10002/clientid and action 10001/taskid/messageid/payload.
 */
public class PushManager {

    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String BROADCAST_PREFIX = "com.igexin.sdk.action.";

    private static PushManager instance;

    private Context appContext;
    private Class<?> userServiceClass;
    private Class<?> intentServiceClass;
    private String appId = "local";
    private String clientId;
    private volatile boolean online = false;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the app's push service and goes online shortly after, on the main thread.
     */
    public void initialize(Context context, Class userServiceClass) {
        if (appContext != null && appContext != context.getApplicationContext()) {
            // another application (a new app process under test): the client starts afresh
            online = false;
            clientId = null;
            intentServiceClass = null;
        }
        appContext = context.getApplicationContext();
        this.userServiceClass = userServiceClass;
        appId = readAppId(appContext);
        if (userServiceClass != null) {
            appContext.startService(new Intent(appContext, userServiceClass));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                goOnline();
            }
        });
    }

    /**
     * The app's GTIntentService subclass that receives the events from now on; when already
     * online it gets the client id at once.
     */
    public void registerPushIntentService(Context context, Class intentServiceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        this.intentServiceClass = intentServiceClass;
        if (online) {
            deliverClientId();
        }
    }

    /**
     * Stops the push service: the app goes offline and gets no more messages until initialize.
     */
    public void stopService(Context context) {
        if (!online) {
            return;
        }
        online = false;
        if (userServiceClass != null) {
            context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), userServiceClass));
        }
        deliverEvent(GTIntentService.EVENT_ONLINE_STATE, Boolean.FALSE);
    }

    /**
     * Reports what the app did with a message of a push task; the result comes back to the intent
     * service as a FeedbackCmdMessage. False while offline.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!online) {
            return false;
        }
        deliverEvent(GTIntentService.EVENT_COMMAND_RESULT, new FeedbackCmdMessage(appId, clientId,
                taskId, String.valueOf(actionId), "ok", System.currentTimeMillis()));
        return true;
    }

    /**
     * What the Getui server does when it pushes a pass-through message to this client. False
     * (nothing delivered) while offline.
     */
    public boolean deliverTransmission(Context context, String taskId, String messageId, byte[] payload) {
        if (!online) {
            return false;
        }
        if (intentServiceClass != null) {
            deliverEvent(GTIntentService.EVENT_MESSAGE_DATA, new GTTransmitMessage(appId, taskId,
                    messageId, payload, appContext.getPackageName(), clientId));
        } else {
            Intent intent = broadcastIntent(10001);
            intent.putExtra("appid", appId);
            intent.putExtra("taskid", taskId);
            intent.putExtra("messageid", messageId);
            intent.putExtra("payload", payload);
            appContext.sendBroadcast(intent);
        }
        return true;
    }

    private void goOnline() {
        if (online || appContext == null) {
            return;
        }
        clientId = loadClientId(appContext);
        online = true;
        deliverEvent(GTIntentService.EVENT_SERVICE_PID, Integer.valueOf(Process.myPid()));
        deliverClientId();
        deliverEvent(GTIntentService.EVENT_ONLINE_STATE, Boolean.TRUE);
    }

    private void deliverClientId() {
        if (intentServiceClass != null) {
            deliverEvent(GTIntentService.EVENT_CLIENT_ID, clientId);
        } else {
            Intent intent = broadcastIntent(10002);
            intent.putExtra("clientid", clientId);
            appContext.sendBroadcast(intent);
        }
    }

    private void deliverEvent(int event, Serializable value) {
        if (intentServiceClass == null || appContext == null) {
            return;
        }
        Intent intent = new Intent(appContext, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_EVENT, event);
        if (value instanceof Integer) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        } else {
            intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        }
        appContext.startService(intent);
    }

    private Intent broadcastIntent(int action) {
        Intent intent = new Intent(BROADCAST_PREFIX + appId);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }

    private static String loadClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    private static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("PUSH_APPID") != null) {
                return meta.getString("PUSH_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the default
        }
        return "local";
    }
}
