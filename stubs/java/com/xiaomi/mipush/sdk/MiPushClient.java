package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

/**
 * Local stand-in for the MiPush SDK's client. There is no Xiaomi server: registerPush gives this
 * install a registration id (made once, then kept in the app's preferences) and reports the
 * "register" result to the app's PushMessageReceiver subclasses declared in its manifest, on the
 * main thread. deliverMessage and clickNotification are what the push server and the user's tap
 * on a notification do: the message reaches those receivers.
 */
public class MiPushClient {

    private static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_standin";
    private static final String KEY_REG_ID = "regid";

    /**
     * Told once initialize has registered; code 0 is success.
     */
    public static abstract class MiPushClientCallback {
        public void onInitializeResult(long code, String reason, String regId) {
        }
    }

    public static void registerPush(Context context, String appId, String appKey) {
        register(context.getApplicationContext(), appId, appKey, null);
    }

    public static void initialize(Context context, String appId, String appKey, MiPushClientCallback callback) {
        register(context.getApplicationContext(), appId, appKey, callback);
    }

    /**
     * What the push server does: a notification (passThrough 0) arrives, a pass-through message
     * (passThrough 1) is handed over as it is.
     */
    public static void deliverMessage(Context context, MiPushMessage message) {
        send(context.getApplicationContext(), message.getPassThrough() == 1
                ? PushMessageReceiver.TYPE_PASS_THROUGH : PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED, message);
    }

    /**
     * What the user's tap on the message's notification does.
     */
    public static void clickNotification(Context context, MiPushMessage message) {
        send(context.getApplicationContext(), PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, message);
    }

    private static void register(final Context context, String appId, String appKey,
                                 final MiPushClientCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String regId = loadRegId(context);
                send(context, PushMessageReceiver.TYPE_REGISTER_RESULT, new MiPushCommandMessage(
                        COMMAND_REGISTER, Collections.singletonList(regId), ErrorCode.SUCCESS, null));
                if (callback != null) {
                    callback.onInitializeResult(ErrorCode.SUCCESS, null, regId);
                }
            }
        });
    }

    /**
     * An explicit broadcast to each receiver of the app that extends PushMessageReceiver.
     */
    private static void send(Context context, int type, Serializable message) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.receivers == null) {
            return;
        }
        for (ActivityInfo receiver : info.receivers) {
            if (!isPushReceiver(context, receiver.name)) {
                continue;
            }
            Intent intent = new Intent();
            intent.setClassName(context, receiver.name);
            intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
            intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
            context.sendBroadcast(intent);
        }
    }

    private static boolean isPushReceiver(Context context, String className) {
        try {
            return PushMessageReceiver.class.isAssignableFrom(
                    Class.forName(className, false, context.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static String loadRegId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REG_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, id).apply();
        }
        return id;
    }
}
