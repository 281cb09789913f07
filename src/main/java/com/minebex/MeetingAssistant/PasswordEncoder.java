package com.minebex.MeetingAssistant;

import java.security.MessageDigest;

/**
 * Encodes the assistant's login password before it is sent (ProApiClient.login): the MD5 digest
 * of the UTF-8 bytes of password + salt, as 32 lowercase hex digits. With the empty salt the
 * login passes, this is the MD5 of the password alone.
 */
public class PasswordEncoder {

    public static String encode(String password, String salt) {
        String text = (password == null ? "" : password) + (salt == null ? "" : salt);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
