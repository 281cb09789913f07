/*
 * Wraps one SharedPreferences file and a single shared Editor behind a process-wide instance. Each
 * put writes one key and commits it before returning.
 */
package com.minebex.vcloudpro.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 类说明：SharedPreferences 帮助类
 */
public class PrefsHelper {
    private static Gson gson = new Gson();
    private static PrefsHelper instance;
    Type type = new TypeToken<Object>() {
    }
            .getType();
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefsHelper(Context context, String name, int mode) {
        // A null or empty name falls back to a fixed file name. getInstance always passes null and
        // mode 0, so every caller shares that one private file.
        prefs = context.getSharedPreferences(name == null || name.equals("") ? "complex_preferences" : name, mode);
        editor = prefs.edit();
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            // The first Context passed in is kept; later calls ignore their argument.
            instance = new PrefsHelper(context, null, 0);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        editor.commit();
    }

    public void putBoolean(String key, Boolean value) {
        // value is auto-unboxed, so passing null throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
