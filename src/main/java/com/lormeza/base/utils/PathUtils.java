package com.lormeza.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lormeza.base.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Paths of the app's own files. Everything lives under the app's external files folder (the
 * internal files folder when no external storage is mounted). Folder paths end with "/", so callers
 * append file names directly.
 */
public class PathUtils {

    /**
     * Root folder of logs, crash log, downloads and shared pictures.
     */
    public static String getRootPath() {
        Context context = Application.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The same folder as getRootPath: files written under one name are read under the other
     * (sharepic/).
     */
    public static String getBasePath() {
        return getRootPath();
    }

    public static String getCrashLogPath() {
        return getRootPath() + "crash_log.txt";
    }

    /**
     * Folder for downloaded files; callers append the file name.
     */
    public static String getDownloadDir() {
        String dir = getRootPath() + "download/";
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * File path for a download whose request names no path.
     */
    public static String getDefaultDownloadPath() {
        return getDownloadDir() + System.currentTimeMillis() + ".download";
    }

    /**
     * One temp file for a picked image, replaced by each new pick.
     */
    public static String getTempImagePath() {
        return getRootPath() + "temp_image.jpg";
    }

    /**
     * MD5 of the file's bytes as 32 lowercase hex digits, or "" when it cannot be read.
     */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Opens the file with the package installer (used for downloaded APKs).
     */
    public static void openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        SystemUtils.startActivitySafely(intent, "");
    }

    /**
     * Creates an empty file (and its folders) if it does not exist yet.
     */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
