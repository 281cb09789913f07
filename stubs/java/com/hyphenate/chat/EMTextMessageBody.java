package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local replacement for the Hyphenate chat SDK's EMTextMessageBody: the text of a text message.
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("message", message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
