/*
 * Classifies the device's system build by reading build.prop keys through BuildProperties and by
 * probing Build for an extra method. getRomCode and getRomName run their checks in the same order,
 * so the first match decides. Each build.prop check reads the file anew and treats an unreadable
 * file as no match.
 */
package com.minebex.vcloudpro.Utils.romutil;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public final class DeviceInfo {

    /**
     * 获取ROM CODE
     *
     * @return MIUI:2  EMUI:1  SmartBar:3  其它:0
     */
    public static int getRomCode() {
        // The order decides the result: a device that matches both build.prop checks gets 2, not
        // 1.
        if (isMiui()) {
            return 2;
        } else if (isEmui()) {
            return 1;
        } else if (hasSmartBar()) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 获取rom 名称 xiaomi / android
     */
    public static String getRomName() {
        String romName = "android";
        // Only the first check changes the name. The other branches return the same default as the
        // fall-through, so every other build yields "android".
        if (isMiui()) {
            return "xiaomi";
        } else if (isEmui()) {
            return romName;
        } else if (hasSmartBar()) {
            return romName;
        }
        return romName;
    }

    private static boolean isMiui() {
        boolean ret = false;
        try {
            final BuildProperties prop = BuildProperties.load();
            // Any one of the three keys being present is enough for a match.
            ret = prop.getPropertyOrDefault("ro.miui.ui.version.code", null) != null
                    || prop.getPropertyOrDefault("ro.miui.ui.version.name", null) != null
                    || prop.getPropertyOrDefault("ro.miui.internal.storage", null) != null;
        } catch (final IOException e) {
        }
        return ret;
    }

    private static boolean isEmui() {
        boolean ret = false;
        try {
            final BuildProperties props = BuildProperties.load();
            ret = props.getPropertyOrDefault("ro.build.hw_emui_api_level", null) != null;
        } catch (final IOException e) {
        }
        return ret;
    }

    private static boolean hasSmartBar() {
        boolean ret = false;
        try {
            // getMethod throws NoSuchMethodException when the method is absent, and the catch
            // turns that into false. It does not return null, so reaching the next line means the
            // method exists.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }
}
