package com.lormeza.base.utils.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Builds the request authenticator (HttpPost, ProHttpPost: encrypt(channel + timestamp)). It uses
 * the BASE64 method of EncryptDigest.ComputeMethod: the UTF-8 bytes of the text, Base64 encoded on
 * one line.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        try {
            return Base64.encodeToString(String.valueOf(text).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
