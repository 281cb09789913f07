/*
 * Builds storage paths under a fixed base folder and reads a string from the app's manifest
 * meta-data. getMessageFilePath passes its folder name to createAppDir, which creates the
 * directory on demand.
 */
package com.minebex.vcloudpro.Utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.minebex.App_Pro;
import com.minebex.common.utils.FileUtils;

import java.io.File;

public class AppPaths extends FileUtils {

    // Builds a path under the app's base folder and creates the directory if needed
    private static String createAppDir(String dirName) {
        // dirName is appended exactly as given, so getMessageFilePath's result keeps its trailing
        // slash.
        String path = "/sdcard/yunqitong/" + dirName;
        File appDir = new File(path);
        if (!appDir.exists()) {
            // mkdirs also creates missing parent folders. Its boolean result is ignored, so the
            // path is returned even when creation fails.
            appDir.mkdirs();
        }
        return path;
    }

    public static String getMessageFilePath() {
        return createAppDir("messagefile/");
    }

    public static String getAppKey() {
        String appKey = "";
        try {
            App_Pro instance = (App_Pro) App_Pro.getInstance();
            ApplicationInfo appInfo = instance.getPackageManager()
                    .getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("EASEMOB_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here; on that path the method returns the
            // initial empty string.
            e.printStackTrace();
        }
        return appKey;
    }
}
