package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.pushagent.PushReceiver;

import java.util.UUID;

/**
 * Local stand-in for the Huawei push SDK's client. There is no Huawei server: requestToken gives
 * this install a token (made once, then kept in the app's preferences) and hands it, with a
 * belongId, to the app's PushReceiver subclasses declared in its manifest, on the main thread.
 * deliverMessage and notifyEvent are what the push server and a tap on a notification do: the
 * message or event reaches those receivers.
 */
public class PushManager {

    private static final String PREFS = "hwpush_standin";
    private static final String KEY_TOKEN = "token";

    public static void requestToken(Context context) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle extras = new Bundle();
                extras.putString("belongId", "1");
                Intent intent = new Intent();
                intent.putExtra(PushReceiver.EXTRA_KIND, PushReceiver.KIND_TOKEN);
                intent.putExtra(PushReceiver.EXTRA_TOKEN, loadToken(app));
                intent.putExtra(PushReceiver.EXTRA_BUNDLE, extras);
                send(app, intent);
            }
        });
    }

    /**
     * What the push server does with a pass-through message.
     */
    public static void deliverMessage(Context context, byte[] message) {
        Intent intent = new Intent();
        intent.putExtra(PushReceiver.EXTRA_KIND, PushReceiver.KIND_MESSAGE);
        intent.putExtra(PushReceiver.EXTRA_MESSAGE, message);
        intent.putExtra(PushReceiver.EXTRA_BUNDLE, new Bundle());
        send(context.getApplicationContext(), intent);
    }

    /**
     * What a tap on a notification (or its button) does; extras as the SDK gives them, e.g.
     * "pushNotifyId" and "pushMsg".
     */
    public static void notifyEvent(Context context, PushReceiver.Event event, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtra(PushReceiver.EXTRA_KIND, PushReceiver.KIND_EVENT);
        intent.putExtra(PushReceiver.EXTRA_EVENT, event.name());
        intent.putExtra(PushReceiver.EXTRA_BUNDLE, extras == null ? new Bundle() : extras);
        send(context.getApplicationContext(), intent);
    }

    private static void send(Context context, Intent template) {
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
            Intent intent = new Intent(template);
            intent.setClassName(context, receiver.name);
            context.sendBroadcast(intent);
        }
    }

    private static boolean isPushReceiver(Context context, String className) {
        try {
            return PushReceiver.class.isAssignableFrom(Class.forName(className, false, context.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static String loadToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
