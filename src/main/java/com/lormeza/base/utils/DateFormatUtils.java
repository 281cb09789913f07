package com.lormeza.base.utils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time texts exchanged with the server are "yyyy-MM-dd HH:mm:ss" in the device's time zone (request
 * timestamps, update times, meeting start times); texts shown to the user drop the seconds. Also
 * holds the small text checks and the hash used as a DB key.
 */
public class DateFormatUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat formatter(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Parses a server time text, with or without seconds. Returns null when it is not one.
     */
    private static Date parse(String time, TimeZone zone) {
        if (isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        try {
            return formatter(DATE_TIME_PATTERN, zone).parse(text);
        } catch (ParseException e) {
            try {
                return formatter(DISPLAY_PATTERN, zone).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * Re-writes a server time text in another pattern/zone; text that is no time comes back as is.
     */
    private static String reformat(String time, TimeZone from, String pattern, TimeZone to) {
        Date date = parse(time, from);
        return date == null ? time : formatter(pattern, to).format(date);
    }

    // ---- millis -> server text

    public static String formatDate(long millis) {
        return formatter(DATE_TIME_PATTERN, TimeZone.getDefault()).format(new Date(millis));
    }

    public static String format(long millis) {
        return formatDate(millis);
    }

    public static String formatTime(long millis) {
        return formatDate(millis);
    }

    public static String formatMillis(long millis) {
        return formatDate(millis);
    }

    // ---- server text -> text shown to the user (same text again when shown twice)

    public static String formatDate(String time) {
        return reformat(time, TimeZone.getDefault(), DISPLAY_PATTERN, TimeZone.getDefault());
    }

    public static String formatTime(String time) {
        return formatDate(time);
    }

    public static String formatDateTime(String time) {
        return formatDate(time);
    }

    // ---- server text -> millis

    /**
     * Millis of a server time text; 0 when it is not one.
     */
    public static long toMillis(String time) {
        Date date = parse(time, TimeZone.getDefault());
        return date == null ? 0L : date.getTime();
    }

    public static Long parseTime(String time) {
        return toMillis(time);
    }

    // ---- local text <-> UTC text

    public static String toUtcTime(String localTime) {
        return reformat(localTime, TimeZone.getDefault(), DATE_TIME_PATTERN, TimeZone.getTimeZone("UTC"));
    }

    public static String toLocalTime(String utcTime) {
        return reformat(utcTime, TimeZone.getTimeZone("UTC"), DATE_TIME_PATTERN, TimeZone.getDefault());
    }

    // ---- time zone

    /**
     * Id of the device's time zone, e.g. "Asia/Shanghai".
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getTimeZone() {
        return getTimeZoneId();
    }

    /**
     * The device's current offset from UTC, e.g. "GMT+08:00".
     */
    public static String getTimeZoneLabel() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    // ---- sizes

    /**
     * Byte count as text, e.g. 1536 -> "1.5KB", 5242880 -> "5.0MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    // ---- text checks

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for one or more ASCII digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * True for one or more letters, digits or Chinese characters, nothing else.
     */
    public static boolean isLetterDigitOrChinese(String text) {
        return text != null && text.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]+");
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- hash

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits. Stored in DB rows as a key (uid/member
     * hash) and queried with, so it depends on the text alone.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return PathUtils.toHex(digest.digest(String.valueOf(text).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
