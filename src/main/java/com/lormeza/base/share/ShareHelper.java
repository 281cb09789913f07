package com.lormeza.base.share;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lormeza.base.Application;
import com.lormeza.base.utils.SystemUtils;
import com.lormeza.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands a share on: text to WeChat through its SDK; pictures with text, a mail, an SMS through the
 * system's share Intents.
 */
public class ShareHelper {

    private static void startChooser(Intent intent) {
        SystemUtils.startActivitySafely(Intent.createChooser(intent, "分享"), "没有可分享的应用");
    }

    /**
     * Sends text to a WeChat chat through the WeChat SDK; title may be empty. Without WeChat
     * installed only a toast tells so.
     */
    public static void shareToWechat(String title, String text) {
        IWXAPI api = WXAPIFactory.createWXAPI(Application.getInstance(), Application.getInstance().appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("未安装微信");
            return;
        }
        api.registerApp(Application.getInstance().appId);
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Shares the pictures at imgPaths (local file paths under the app's files folders; null entries
     * and missing files are left out) with text. They go out as content URIs of the app's
     * FileProvider, which the receiving app may read.
     */
    public static void shareToTimeline(List<String> imgPaths, String text) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (imgPaths != null) {
            for (String path : imgPaths) {
                if (path != null && new File(path).exists()) {
                    uris.add(FileProvider.getUriForFile(Application.getInstance(),
                            Application.getInstance().getPackageName() + ".fileprovider", new File(path)));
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
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
