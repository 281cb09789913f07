/*
 * Provides chat and sharing settings through a lazily created singleton that reads and writes
 * through the shared PrefsHelper. getInstance must run before any instance method, because it
 * stores the Context and fills the static settings field that every getter and setter uses. The
 * save methods pull a URI or an extra out of an Intent and store it under a fixed key.
 */
package com.minebex.vcloudpro.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormeza.base.utils.Logger;
import com.zipow.videobox.util.ImageUtil;

import java.util.HashMap;

/**
 * 类说明：设置常量
 */
public class ChatSettings {
    /**
     * Set by the first call that passes a non-null Context; later arguments are ignored.
     */
    private static Context context;

    private static ChatSettings instance = null;
    private static PrefsHelper settings = null;
    private static HashMap<String, Boolean> cache = null;

    public static ChatSettings getInstance(Context c) {
        if (context == null) {
            context = c;
        }

        if (instance == null) {
            synchronized (ChatSettings.class) {
                if (instance == null) {
                    instance = new ChatSettings();
                }
            }
        }

        // Runs on every call but creates the helper only once, and it needs context to be set
        // above.
        initSettings();
        return instance;
    }

    private static void initSettings() {
        if (settings == null) {
            settings = PrefsHelper.getInstance(context);
        }
    }

    public String getAppTag() {
        return "aladdi";
    }

    public void setShareCode(int code) {
        settings.putInt("SHARE_CODE", code);
    }

    public void saveShareImage(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            // The resolved path serves only as a check. The URI string is what gets stored, and
            // nothing is written when the URI or the path is null.
            String info = ImageUtil.getPathFromUri(context, uri);
            if (info != null) {
                settings.putString("SHARE_IMG", uri.toString());
            }
        }
    }

    public void setAccountId(String accountid) {
        settings.putString("accountid", accountid);
    }

    public void setReconnect(boolean b) {
        settings.putBoolean("isReconnect", b);
    }

    public String getVersionIntroduce() {
        // Returns null when no value has been saved, because PrefsHelper.getString defaults to
        // null.
        return settings.getString("version_introduce");
    }

    public void saveShareUrl(Intent data) {
        Bundle info = data.getExtras();
        if (info != null) {
            String url = info.getString("bookmark_url");
            Logger.d("测试-------------------------url--->" + url);
            // When the bookmark_url extra is absent, null is passed on under the key.
            settings.putString("SHARE_URL", url);
        }
    }

    public void setVersionIntroduce(String versionIntroduce) {
        settings.putString("version_introduce", versionIntroduce);
    }

    public void saveSharedFile(Intent data) {
        Bundle info = data.getExtras();
        if (info != null) {
            // Same pattern as saveShareUrl, but reads the selected_file_path extra.
            String url = info.getString("selected_file_path");
            Logger.d("测试-------------------------url--->" + url);
            settings.putString("SHARE_FILE", url);
        }
    }
}
