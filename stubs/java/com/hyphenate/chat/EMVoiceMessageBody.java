package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Local replacement for the Hyphenate chat SDK's EMVoiceMessageBody: a recorded voice file and its
 * length in seconds.
 */
public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(int length) {
        this.length = length;
    }

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("length", length);
    }
}
