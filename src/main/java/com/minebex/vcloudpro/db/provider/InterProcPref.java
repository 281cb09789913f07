/*
 * Reads and writes one preference value across processes by invoking InterProcProvider.call
 * through the content URI. Each object carries a key plus either a string or a boolean, created
 * through the forString or forBoolean factories; that value serves as the default for a get and as
 * the new value for a put. The method names and Bundle keys used here ("key", "value",
 * "default_value", and the result keyed by the preference key itself) must match the provider's
 * switch exactly.
 */
package com.minebex.vcloudpro.db.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.minebex.App_Pro;

public class InterProcPref {

    private Context context;
    private String key;
    private String value;
    private boolean flag;
    private Uri uri;


    /**
     * Here value acts as the fallback for getString and as the stored value for putString.
     */
    public InterProcPref(String key, String value) {
        this.key = key;
        this.value = value;
        context = App_Pro.getInstance();
        uri = Uri.parse("content://com.minebex.vcloudpro.interprocess");
    }

    /**
     * flag plays the same role for getBoolean and putBoolean; value stays null in this form.
     */
    public InterProcPref(String key, boolean flag) {
        context = App_Pro.getInstance();
        this.key = key;
        this.flag = flag;
        uri = Uri.parse("content://com.minebex.vcloudpro.interprocess");
    }

    public static InterProcPref forString(String key, String value) {
        return new InterProcPref(key, value);
    }

    public static InterProcPref forBoolean(String key, boolean flag) {
        return new InterProcPref(key, flag);
    }


    public String getString() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // the provider reads the fallback for get_string from "default_value"
        bundle.putString("default_value", value);
        // The provider answers with a Bundle whose single entry is keyed by the preference key, so
        // the same key is used to read it back.
        Bundle bundle1 = context.getContentResolver().call(uri, "get_string", null, bundle);
        String result = bundle1.getString(key);
        return result;
    }

    public void putString() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        // The put methods return null from the provider, so the result is ignored.
        context.getContentResolver().call(uri, "put_string", null, bundle);
    }

    public boolean getBoolean() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("default_value", flag);
        Bundle bundle1 = context.getContentResolver().call(uri, "get_boolean", null, bundle);
        // Example: key "k" with flag true and nothing stored yet comes back as true, the default.
        boolean result = bundle1.getBoolean(key);
        return result;
    }

    public void putBoolean() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("value", flag);
        context.getContentResolver().call(uri, "put_boolean", null, bundle);
    }
}
