/*
 * Receives Huawei push callbacks on top of the EMHuaweiPushReceiver base class and mostly logs
 * what arrives. Pass-through messages are decoded as UTF-8 and logged. Notification events cancel
 * the matching system notification when it is opened or its button is clicked. Plugin responses
 * are logged with their report type. Token callbacks log the token; only the one-argument variant
 * also forwards to the base class. onEvent always hands the event to the base class after its own
 * handling.
 */
package com.minebex.vcloudpro.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.hyphenate.chat.EMHuaweiPushReceiver;
import com.lormeza.base.utils.Logger;

public class HuaWeiReceiver extends EMHuaweiPushReceiver {
    String TAG = "HuaWeiReceiver";

    /**
     * 透传消息
     */
    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        Logger.info(TAG, "=============================================");
        // The catch also covers a null byte array, since the String constructor throws on null
        // input.
        try {
            String content = "收到一条Push消息： " + new String(bytes, "UTF-8");
            Logger.info(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The method returns false after every message, including ones that failed to decode.
        return false;
    }

    /**
     * 通知事件
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        Logger.info(TAG, "=============================================");
        Logger.debug("HuaWeiReceiver onEvent:" + extras.toString());
        // Opened and button-click events are treated the same way: the system notification is
        // removed and the attached message is logged.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // A notify ID of 0 is the getInt default for a missing key, so no cancel is attempted
            // in that case.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Logger.info(TAG, content);
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            final int TYPE_LBS = 1;
            final int TYPE_TAG = 2;
            // -1 is the default when no report type is present; it matches neither constant, so
            // the log line gets an empty prefix.
            int report = extras.getInt("reportType", -1);
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            String resultInfo = "";
            if (TYPE_LBS == report) {
                resultInfo = "LBS report result :";
            } else if (TYPE_TAG == report) {
                resultInfo = "TAG report result :";
            }
            Logger.info(TAG, resultInfo + isSuccess);
        }
        Logger.info(TAG, "=============================================");
        // Runs after the local handling for every event type, so the base receiver still sees
        // opened, click and plugin events.
        super.onEvent(context, event, extras);
    }

    /**
     * 获取Token
     */
    @Override
    public void onToken(Context context, String token) {
        // Only this overload delegates to the base class; the Bundle overload below only logs.
        super.onToken(context, token);
        String content = "获取token和belongId成功，token = " + token;
        Logger.info(TAG, content);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The belong ID is read from extras only for the log message and is not stored.
        String belongId = extras.getString("belongId");
        Logger.info(TAG, "=============================================");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Logger.info(TAG, content);
    }

    public void showPushMessage(int notifyId, String info) {
        Logger.info(TAG, info);
    }
}
