/*
 * Static helpers that read and write one SharedPreferences file named by the application's
 * prefsName, storing objects as Gson JSON strings. Setters ignore empty keys, and getters answer
 * them with "" or the given default. Storing an empty string deletes the key instead. Every write
 * goes through commitEditor.
 */
package com.lormeza.base.db;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lormeza.base.Application;

/**
 * SharedPrefs工具
 */

public class AppPrefs {
    public static Object getObject(String key, Class<?> c) {
        String json = getString(key);
        // An absent or empty value yields null; otherwise Gson parses the JSON into an instance of
        // c, which the caller casts.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, c);
    }

    public static String getString(String key) {
        if (TextUtils.isEmpty(key))
            return "";

        return Application.getInstance()
                .getSharedPreferences(Application.getInstance().prefsName, 0).getString(key, "");
    }

    /**
     * Only this file is wiped; SystemPrefs keeps its own file.
     */
    public static void clear() {
        // 取得当前应用参数编辑器
        SharedPreferences.Editor edit =
                Application.getInstance().getSharedPreferences(Application.getInstance().prefsName, 0).edit();
        // 清除所有设置
        edit.clear();

        commitEditor(edit);
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply is missing below API 9, so there commit writes synchronously; newer versions queue
        // the write with apply.
        if (Build.VERSION.SDK_INT < 9)
            editor.commit();
        else
            editor.apply();
    }

    public static void putObject(String key, Object value) {
        // Round-trips with getObject when read back with the same class.
        putString(key, new Gson().toJson(value));
    }

    public static void putString(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;

        // 取得当前应用参数编辑器
        SharedPreferences prefs = Application.getInstance()
                .getSharedPreferences(Application.getInstance().prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        // 空值时删除该键
        if (TextUtils.isEmpty(value))
            edit.remove(key);
        else
            edit.putString(key, value);

        commitEditor(edit);
    }

    public static void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key))
            return;

        // 取得当前应用参数编辑器
        SharedPreferences prefs =
                Application.getInstance()
                        .getSharedPreferences(Application.getInstance().prefsName, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);

        commitEditor(edit);
    }

    public static String getStringWithDefault(String key, String defvalue) {
        return TextUtils.isEmpty(key) ? defvalue :
                Application.getInstance()
                        .getSharedPreferences(Application.getInstance().prefsName, 0)
                        .getString(key, defvalue);
    }

    public static boolean getBooleanWithDefault(String key, boolean defvalue) {
        return TextUtils.isEmpty(key) ? defvalue :
                Application.getInstance()
                        .getSharedPreferences(Application.getInstance().prefsName, 0)
                        .getBoolean(key, defvalue);
    }
}
