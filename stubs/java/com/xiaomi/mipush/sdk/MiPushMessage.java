package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Local stand-in for the MiPush SDK's message: a notification (passThrough 0, shown with its
 * description) or a pass-through message (passThrough 1), carrying the content the sender set.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String description;
    private String content;
    private int passThrough;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", passThrough=" + passThrough
                + ", description=" + description + ", content=" + content + "}";
    }
}
