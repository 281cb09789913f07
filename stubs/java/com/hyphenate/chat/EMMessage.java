package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Local replacement for the Hyphenate chat SDK's EMMessage: one chat message of the local client.
 * Messages live in the local store (see EMChatManager); a message is Parcelable so it can travel as
 * an Intent extra (the copy that comes back is a separate object with the same id).
 */
public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    String msgId;
    Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    Direct direct;
    Status status = Status.CREATE;
    long msgTime;
    boolean unread;
    boolean acked;
    boolean delivered;
    EMMessageBody body;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    transient EMCallBack messageStatusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    /** A message to send; its sender is the user logged in now. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** A received message, as a server delivery or a local notice inserts it. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * The sendOriginalImage flag is ignored here, unlike the Hyphenate SDK, which stores it on the
     * image body to choose between sending the original and a compressed image. The SDK also
     * returns null when no file exists at imagePath; this stub still builds the message, with a
     * file size of 0, since File.length() gives 0 for a missing file.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        message.setTo(to);
        return message;
    }

    /**
     * The Hyphenate SDK returns null when no file exists at filePath; this stub builds the message
     * anyway, with a file size of 0.
     */
    public static EMMessage createFileSendMessage(String filePath, String to) {
        EMMessage message = createSendMessage(Type.FILE);
        message.addBody(new EMNormalFileMessageBody(new File(filePath)));
        message.setTo(to);
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The id of the conversation this message belongs to: the peer in a single chat, else the group or room. */
    public String getUserName() {
        if (chatType == ChatType.Chat) {
            return direct == Direct.RECEIVE ? from : to;
        }
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    /** True once the receiver has read the message. */
    public boolean isAcked() {
        return acked;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    String attributesJson() {
        return new JSONObject(attributes).toString();
    }

    void readAttributes(String json) {
        attributes.clear();
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attributes.put(key, object.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy with the same content under a new id (the receiver's copy of a sent message). */
    EMMessage copyAsReceived() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.body = body == null ? null : EMMessageBody.fromJson(EMMessageBody.toJson(body).toString());
        copy.attributes.putAll(attributes);
        return copy;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeLong(msgTime);
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(acked ? 1 : 0);
        dest.writeInt(delivered ? 1 : 0);
        dest.writeString(body == null ? null : EMMessageBody.toJson(body).toString());
        dest.writeString(attributesJson());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String id = in.readString();
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.SEND);
            message.msgId = id;
            message.chatType = ChatType.valueOf(in.readString());
            message.from = in.readString();
            message.to = in.readString();
            message.direct = Direct.valueOf(in.readString());
            message.status = Status.valueOf(in.readString());
            message.msgTime = in.readLong();
            message.unread = in.readInt() != 0;
            message.acked = in.readInt() != 0;
            message.delivered = in.readInt() != 0;
            message.body = EMMessageBody.fromJson(in.readString());
            message.readAttributes(in.readString());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
