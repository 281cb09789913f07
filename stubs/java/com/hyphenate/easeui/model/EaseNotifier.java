package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lormeza.vcloud.pro.R;

/**
 * Local replacement for EaseUI's EaseNotifier: tells the user about a new chat message by
 * vibration and the notification tone, and by a status-bar notification when no chat screen is
 * in front. Alerts closer than a second to the last one are skipped.
 */
public class EaseNotifier {
    private static final int NOTIFY_ID = 341;
    private static final long[] VIBRATION = {0, 180, 80, 120};

    private final Context appContext;
    private long lastNotifyTime;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    /** A message of a conversation that is not on screen. */
    public synchronized void onNewMsg(EMMessage message) {
        // Every message triggers an alert in this stub. EaseUI's notifier first returns early for
        // a message marked as silent and when the app's settings provider has turned notifications
        // off.
        if (!EaseUI.getInstance().hasForegroundActivies()) {
            sendNotification(message);
        }
        viberateAndPlayTone(message);
    }

    public synchronized void viberateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATION, -1);
        }
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    private void sendNotification(EMMessage message) {
        String title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String text = (message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo())
                + ": " + EaseCommonUtils.getMessageDigest(message);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        Notification.Builder builder = new Notification.Builder(appContext)
                .setSmallIcon(R.drawable.pro_ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
