package com.lormeza.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lormeza.base.Application;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Facts about the installed app, read from the package manager.
 */
public class AppInfo {

    private static PackageInfo getPackageInfo() {
        Application app = Application.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionCode of the manifest; 0 if the package cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of the manifest; "" if the package cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * True for a debuggable build (android:debuggable / debug signing).
     */
    public static boolean isDebuggable() {
        ApplicationInfo info = Application.getInstance().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebuggable();
    }

    public static boolean isDebug() {
        return isDebuggable();
    }

    /**
     * Time of the first install, in millis; 0 if unknown.
     */
    public static long getInstallTime() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0L : info.firstInstallTime;
    }

    /**
     * Build time of the installed APK (time stamp of its classes.dex), in millis; 0 if unknown.
     */
    public static long getBuildTime() {
        ZipFile zip = null;
        try {
            zip = new ZipFile(Application.getInstance().getApplicationInfo().sourceDir);
            ZipEntry entry = zip.getEntry("classes.dex");
            return entry == null ? 0L : entry.getTime();
        } catch (Exception e) {
            return 0L;
        } finally {
            IoUtils.closeQuietly(zip);
        }
    }
}
