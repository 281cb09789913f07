package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local replacement for the Hyphenate chat SDK's EMCmdMessageBody: a command message carries an
 * action string to the receiver's onCmdMessageReceived and is not kept in a conversation.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("action", action);
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
