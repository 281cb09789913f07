package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Local replacement for the Hyphenate chat SDK's EMFileMessageBody, the base of file, image and
 * voice bodies. With no file server, the "remote" url of a sent file is the file:// url of the
 * sender's copy; a received file's local url is where EMChatManager.downloadFile puts it.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;
    long fileSize;

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
        fileSize = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    void read(JSONObject json) {
        fileName = json.optString("fileName", null);
        localUrl = json.optString("localUrl", null);
        remoteUrl = json.optString("remoteUrl", null);
        secret = json.optString("secret", null);
        fileSize = json.optLong("fileSize");
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("fileName", fileName);
        json.put("localUrl", localUrl);
        json.put("remoteUrl", remoteUrl);
        json.put("secret", secret);
        json.put("fileSize", fileSize);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":\"" + fileName + "\",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }
}
