/*
 * Keeps key-value preferences in the private SharedPreferences file "inter_process_sp" and exposes
 * them to other processes only through call(). The query, insert, update, delete and getType
 * methods do nothing and return null or 0. call dispatches on the method name, reads "key" and
 * either "default_value" or "value" from extras, and for get methods returns a new Bundle holding
 * the result under the preference key itself. Put methods write with commit, so the value is on
 * disk before call returns.
 */
package com.minebex.vcloudpro.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class InterProcProvider extends ContentProvider {


    private SharedPreferences prefs;

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences("inter_process_sp", Context.MODE_PRIVATE);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String key = null;
        String value = null;
        Bundle result = null;

        // A null method name makes the String switch throw NullPointerException.
        switch (method) {
            case "get_string":
                key = extras.getString("key");
                value = extras.getString("default_value");
                result = new Bundle();
                // Example: key "k" with default "d" and no stored value returns a Bundle mapping
                // "k" to "d".
                result.putString(key, prefs.getString(key, value));
                break;
            case "put_string":
                key = extras.getString("key");
                value = extras.getString("value");
                // commit writes synchronously, so a get from another process right after this call
                // sees the new value.
                prefs.edit().putString(key, value).commit();
                break;
            case "get_boolean":
                key = extras.getString("key");
                // A missing "default_value" reads as false.
                boolean resultBoolean = extras.getBoolean("default_value");
                result = new Bundle();
                result.putBoolean(key, prefs.getBoolean(key, resultBoolean));
                break;
            case "put_boolean":
                key = extras.getString("key");
                // A missing "value" reads as false and is stored as false.
                Boolean aBoolean = extras.getBoolean("value");
                prefs.edit().putBoolean(key, aBoolean).commit();
                break;
            // Unknown method names change nothing and the result stays null.
            default:
        }

        // Null for both put methods and unknown names; only the two get methods produce a Bundle.
        return result;
    }
}
