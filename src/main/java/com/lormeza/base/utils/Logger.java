package com.lormeza.base.utils;

import android.util.Log;

import com.lormeza.base.Application;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logging of the app and the base library. The many names callers use come down to four
 * operations: a logcat line at a level (shown only while not isSilent()), a line appended to a log
 * file under PathUtils.getRootPath(), the text of a stack trace, and isSilent().
 */
public class Logger {

    private static final String TAG = "wizbase";

    /**
     * Silent unless the app runs in debug mode (Application.debugMode, set in initConfig).
     */
    public static boolean isSilent() {
        Application app = Application.getInstance();
        return app == null || !app.debugMode;
    }

    private static void println(int priority, String tag, String msg) {
        if (!isSilent()) {
            Log.println(priority, tag == null ? TAG : tag, msg == null ? "null" : msg);
        }
    }

    // ---- verbose / debug

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    // ---- info

    public static void info(String msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    // ---- error

    public static void e(String msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void error(String msg, Throwable tr) {
        e(msg + "\n" + getStackTraceString(tr));
    }

    public static void exception(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void logException(String msg, Throwable tr) {
        error(msg, tr);
    }

    // ---- file log

    /**
     * Appends "time text" as one line to PathUtils.getRootPath() + fileName. A log that cannot be
     * written is dropped; logging never throws.
     */
    public static synchronized void writeToFile(String fileName, String text) {
        try {
            if (Application.getInstance() == null) {
                return;
            }
            String line = DateFormatUtils.formatDate(System.currentTimeMillis()) + " " + text + "\n";
            IoUtils.writeFile(PathUtils.getRootPath() + fileName, line, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logToFile(String fileName, String text) {
        writeToFile(fileName, text);
    }

    public static void writeLog(String fileName, String text) {
        writeToFile(fileName, text);
    }

    public static void saveLog(String fileName, String text) {
        writeToFile(fileName, text);
    }

    public static void writeFile(String fileName, String text) {
        writeToFile(fileName, text);
    }

    public static void fileLog(String fileName, String text) {
        writeToFile(fileName, text);
    }

    // ---- stack trace text

    /**
     * The stack trace as text; "" for null.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getStackTrace(Throwable tr) {
        return getStackTraceString(tr);
    }

    public static String stackTraceOf(Throwable tr) {
        return getStackTraceString(tr);
    }

    public static String stackTraceToString(Throwable tr) {
        return getStackTraceString(tr);
    }
}
