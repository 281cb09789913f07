package com.lormeza.base.share;

import android.content.Intent;
import android.net.Uri;

import com.lormeza.base.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a share to the apps installed on the device through the system's share Intents: text to
 * an app chosen by the user (WeChat among them), pictures with text, a mail, an SMS.
 */
public class ShareHelper {

    private static void startChooser(Intent intent) {
        SystemUtils.startActivitySafely(Intent.createChooser(intent, "分享"), "没有可分享的应用");
    }

    /**
     * Shares text; title may be empty.
     */
    public static void shareToWechat(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(intent);
    }

    /**
     * Shares the pictures at imgPaths (local file paths; null entries and missing files are left
     * out) with text.
     */
    public static void shareToTimeline(List<String> imgPaths, String text) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (imgPaths != null) {
            for (String path : imgPaths) {
                if (path != null && new File(path).exists()) {
                    uris.add(Uri.fromFile(new File(path)));
                }
            }
        }
        Intent intent;
        if (uris.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(intent);
    }

    /**
     * Opens a mail app with the address (may be empty), subject and body filled in.
     */
    public static void shareByMail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        SystemUtils.startActivitySafely(intent, "没有可发送邮件的应用");
    }

    /**
     * Opens the SMS app with the number (may be empty) and body filled in.
     */
    public static void shareBySms(String to, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (to == null ? "" : to)));
        intent.putExtra("sms_body", body);
        SystemUtils.startActivitySafely(intent, "没有可发送短信的应用");
    }
}
