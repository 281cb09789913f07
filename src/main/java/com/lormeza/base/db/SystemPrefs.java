/*
 * String storage in its own SharedPreferences file, "wizbase_system", so AppPrefs.clear leaves it
 * intact. Empty keys read as "" and are never written; an empty value removes the key.
 */
package com.lormeza.base.db;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.lormeza.base.Application;

/**
 * 系统数据的保存位置, 清除应用参数时不删除
 */

public class SystemPrefs {
    private static final String prefsName = "wizbase_system";

    public static String getSystemString(String key) {
        if (TextUtils.isEmpty(key))
            return "";

        return Application.getInstance()
                .getSharedPreferences(prefsName, 0).getString(key, "");
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        // Uses commit below API 9, because apply does not exist there, and apply otherwise.
        if (Build.VERSION.SDK_INT < 9)
            editor.commit();
        else
            editor.apply();
    }

    public static void putSystemString(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;

        SharedPreferences prefs = Application.getInstance()
                .getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();

        if (TextUtils.isEmpty(value))
            edit.remove(key);
        else
            edit.putString(key, value);

        commitEditor(edit);
    }
}
