package com.minebex.vcloudpro.Utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app's process is out of the foreground (a new message then gets a
 * notification instead of only a tone).
 */
public class BadgeNotifier {

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
