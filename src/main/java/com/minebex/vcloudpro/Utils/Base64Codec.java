package com.minebex.vcloudpro.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text to UTF-8 string (the meeting password in a join link).
 */
public class Base64Codec {

    public static String decodeToString(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
