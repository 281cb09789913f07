package com.minebex.vcloudpro.Utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;

/**
 * Chat (IM) helpers: log in and out of the chat client, open the chat screen with a user, a group
 * or a phone number, and show the notification of an unread chat message.
 */
public class EMUtils {
    /** One notification for unread chat messages; a newer message replaces it. */
    private static final int UNREAD_NOTIFY_ID = 0x2E01;

    public static void loginHuanxin(final String id, String pwd) {
        EMClient.getInstance().login(id, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.logToFile("HuanXinLog.txt", "环信登录成功----" + id);
            }

            @Override
            public void onError(int code, String error) {
                Logger.logToFile("HuanXinLog.txt", "环信登录失败----" + id + "--" + code + ":" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** unbindToken: also stop chat pushes to this device. */
    public static void logout(boolean unbindToken) {
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.logToFile("HuanXinLog.txt", "环信退出成功");
            }

            @Override
            public void onError(int code, String error) {
                Logger.logToFile("HuanXinLog.txt", "环信退出失败--" + code + ":" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** imId: the user's account id or the group's IM id; chatType 1 single chat, 2 group, 3 chat room. */
    public static void startChat(Context context, String imId, int chatType) {
        Intent intent = new Intent(context, ChatroomAcitivty.class);
        intent.putExtra("userId", imId);
        intent.putExtra("chatType", chatType);
        start(context, intent);
    }

    /** A single chat with the user id; mobile is stored with the user's contact if it is saved. */
    public static void startChatWithMobile(Context context, String id, String mobile) {
        Intent intent = new Intent(context, ChatroomAcitivty.class);
        intent.putExtra("userId", id);
        intent.putExtra("chatType", 1);
        intent.putExtra("userMobile", mobile);
        start(context, intent);
    }

    /** A single chat with the registered user who has this phone number (looked up on the server). */
    public static void startChatRoom(final Context context, final String phone) {
        ProApiClient.getUserByPhone(phone, new HttpCallback(context) {
            @Override
            public void onHttpOk(HttpRequest request, String result) {
                ResultUser resultUser = new Gson().fromJson(result, ResultUser.class);
                if (resultUser.result != null && resultUser.result.size() > 0) {
                    startChatWithMobile(context, resultUser.result.get(0).accountid, phone);
                } else {
                    ToastUtils.showToast("未注册用户");
                }
            }
        });
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A status-bar notification of a chat message; tapping it opens the message tab. */
    public static void showUnreadNotification(String title, String body) {
        Context context = App_Pro.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("viewid", "message");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, UNREAD_NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.pro_ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.pro_ic_launcher));
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setTicker(title + ": " + body);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(UNREAD_NOTIFY_ID, builder.build());
    }
}
