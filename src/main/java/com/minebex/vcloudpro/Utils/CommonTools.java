/*
 * Static helpers for the app: Base64 lookup tables built once in the static initializer, date
 * formatting, launcher-shortcut, SMS and call intents, runtime permission requests, screen wake
 * and keyguard control, SQLite schema checks and regex input checks. hasInvalidChar relies on
 * isValidXmlChar, and wakeAndUnlock keeps one wake lock and one keyguard lock in static fields
 * shared by every call. SMS and call intents are launched through SystemUtils.startActivitySafely
 * rather than a caller's Activity.
 */
package com.minebex.vcloudpro.Utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.App_Pro;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lormeza.base.Application;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.SystemUtils;
import com.lormeza.base.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class CommonTools {
    // Base64 lookup tables: character -> 6-bit value and 6-bit value -> character
    private static final byte[] BASE64_VALUES;
    private static final char[] BASE64_ALPHABET;

    static {
        // Decode table covers 7-bit ASCII: every slot starts at -1 so non-alphabet characters read
        // as invalid, then letters, digits, '+' and '/' overwrite their slots, e.g. 'C' maps to 2,
        // 'c' to 28 and '5' to 57.
        BASE64_VALUES = new byte[128];
        BASE64_ALPHABET = new char[64];
        for (int i = 0; i < 128; i++) {
            BASE64_VALUES[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            BASE64_VALUES[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            BASE64_VALUES[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            BASE64_VALUES[i] = (byte) (i - '0' + 52);
        }
        BASE64_VALUES['+'] = 62;
        BASE64_VALUES['/'] = 63;
        // Inverse of the table above: 0..25 give 'A'..'Z', 26..51 'a'..'z', 52..61 '0'..'9', so
        // BASE64_ALPHABET[BASE64_VALUES[c]] == c for each alphabet character.
        for (int i = 0; i <= 25; i++) {
            BASE64_ALPHABET[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            BASE64_ALPHABET[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            BASE64_ALPHABET[i] = (char) ('0' + j);
        }
        BASE64_ALPHABET[62] = '+';
        BASE64_ALPHABET[63] = '/';
    }

    /**
     * SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds and throws
     * IllegalArgumentException for other objects; a new formatter per call avoids sharing one
     * across threads.
     */
    public static String formatDateTime(Object formatStr) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(formatStr);
    }


    /**
     * Sends the legacy INSTALL_SHORTCUT broadcast whose launch intent is ACTION_MAIN carrying the
     * given extras; the duplicate flag lets a second shortcut with the same title be added.
     */
    public static void createShortcut(Activity content, Bundle extras, String title, Bitmap iconPath) {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.putExtras(extras);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", true);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconPath);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        content.sendBroadcast(intent);
    }

    public static void sendSms(String phoneNumber, String smsBody) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                + phoneNumber));

        intent.putExtra("sms_body", smsBody);

        SystemUtils.startActivitySafely(intent, "");
    }

    /**
     * The granted flag from RxPermissions is handed to action unchanged.
     */
    public static void requestPermission(String permissions, final Action1 action) {
        RxPermissions.getInstance(App_Pro.getInstance())
                .request(permissions)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        action.call(granted);
                    }
                });
    }


    /**
     * Created on first use and reused, so wakeAndUnlock(false) releases the same objects
     * wakeAndUnlock(true) acquired.
     */
    private static PowerManager.WakeLock sWakeLock;
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    /**
     * true acquires a screen-bright wake lock that also turns the screen on, then disables the
     * keyguard; false re-enables the keyguard first, then releases. Calls are meant in true/false
     * pairs; failures such as releasing a lock not held are caught and logged with the flag.
     */
    @SuppressWarnings("deprecation")
    public static void wakeAndUnlock(boolean b) {
        try {
            PowerManager pm = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
            if (sWakeLock == null) {
                sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            }
            PowerManager.WakeLock wl = sWakeLock;
            KeyguardManager km = (KeyguardManager) Application.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
            if (sKeyguardLock == null) {
                sKeyguardLock = km.newKeyguardLock("unLock");
            }
            KeyguardManager.KeyguardLock kl = sKeyguardLock;
            if (b) {
                wl.acquire();
                kl.disableKeyguard();
            } else {
                kl.reenableKeyguard();
                wl.release();
            }
        } catch (Exception e) {
            Logger.e("wakeAndUnlock Exception: " + b + Logger.getStackTraceString(e));
        }
    }

    /**
     * Tests the XML 1.0 Char production: tab, line feed, carriage return, and the ranges from
     * space to 0xD7FF and 0xE000 to 0xFFFD.
     */
    private static boolean isValidXmlChar(char character) {
        return character == 0x9 || character == 0xA || character == 0xD
                || (character >= 0x20 && character <= 0xD7FF)
                || (character >= 0xE000 && character <= 0xFFFD)
                || (character >= 0x10000 && character <= 0x10FFFF);
    }

    /**
     * A null name, a zero count or any exception gives false; the name is trimmed before matching,
     * and the cursor is closed in finally.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null) {
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            try {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        return true;
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when a row named tableName has stored CREATE SQL containing columnName anywhere as a
     * substring; errors are logged and give false.
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ?",
                    new String[]{
                            tableName,
                            "%" + columnName + "%"
                    });
            return null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            Log.e("tool", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Exactly eleven digits with a leading 1; spaces, a plus sign or a country prefix fail, and
     * null throws.
     */
    public static boolean isPhoneNumber(String phone) {
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean hasInvalidChar(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char chars = string.charAt(i);
            if (!isValidXmlChar(chars)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The blank check matters because the pattern's * also matches an empty string; only that test
     * trims, so " 12" still fails on the space.
     */
    public static boolean isDigits(String str) {
        if (str.trim().equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * True when the first four characters are digits, e.g. "1234x"; since . does not cross line
     * terminators, a later newline makes the match fail.
     */
    public static boolean startsWithYear(String str) {
        Pattern pattern = Pattern.compile("^\\d{4}.*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * ASCII letters, digits, underscore and CJK ideographs U+4E00..U+9FA5, at least one character,
     * with lookaheads forbidding a leading or trailing underscore: "a_b" passes, "_ab" and "ab_"
     * fail.
     */
    public static boolean isValidUsername(String username) {
        Pattern pattern = Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }


    /**
     * ACTION_CALL dials directly without a confirmation screen and needs the CALL_PHONE
     * permission.
     */
    public static void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("电话号码不能为空");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            SystemUtils.startActivitySafely(intent, "");
        }
    }


}
