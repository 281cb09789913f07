/*
 * Turns bodies into JSON tagged by simple class name under "kind" and back; unrecognised kinds
 * rebuild as normal file bodies, and JSON errors become IllegalStateException.
 */
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local replacement for the Hyphenate chat SDK's EMMessageBody: the content of a message. Bodies
 * are written as JSON into the local message store and into the Parcel of an EMMessage.
 */
public abstract class EMMessageBody {

    abstract void write(JSONObject json) throws JSONException;

    static JSONObject toJson(EMMessageBody body) {
        JSONObject json = new JSONObject();
        try {
            json.put("kind", body.getClass().getSimpleName());
            body.write(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static EMMessageBody fromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            String kind = json.getString("kind");
            if ("EMTextMessageBody".equals(kind)) {
                return new EMTextMessageBody(json.optString("message"));
            } else if ("EMCmdMessageBody".equals(kind)) {
                return new EMCmdMessageBody(json.optString("action"));
            }
            EMFileMessageBody file;
            if ("EMImageMessageBody".equals(kind)) {
                file = new EMImageMessageBody();
            } else if ("EMVoiceMessageBody".equals(kind)) {
                file = new EMVoiceMessageBody(json.optInt("length"));
            } else {
                file = new EMNormalFileMessageBody();
            }
            file.read(json);
            return file;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
