package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local replacement for the Hyphenate chat SDK's EMConversation: the messages exchanged with one
 * peer, group or chat room, kept in memory and in the logged-in user's local store.
 */
public class EMConversation {

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final EMConversationType type;
    private final EMChatManager manager;
    /** Every message of the conversation, oldest first. */
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(EMChatManager manager, String conversationId, EMConversationType type) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversationType.ChatRoom;
            default:
                return EMConversationType.Chat;
        }
    }

    /** The conversation id: the peer's user id, or the group / chat room id. */
    public String getUserName() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        EMChatDB db = manager.db();
        if (db != null) {
            db.markAllAsRead(conversationId);
        }
    }

    public synchronized void removeMessage(String msgId) {
        Iterator<EMMessage> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().msgId.equals(msgId)) {
                it.remove();
            }
        }
        EMChatDB db = manager.db();
        if (db != null) {
            db.delete(msgId);
        }
    }

    /** The messages in memory, oldest first (a new list each call). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The number of messages in the local store. */
    public synchronized int getAllMsgCount() {
        EMChatDB db = manager.db();
        return db != null ? db.count(conversationId) : messages.size();
    }

    /**
     * Reads up to pageSize messages older than startMsgId (the newest ones when startMsgId is null)
     * from the local store, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        EMChatDB db = manager.db();
        if (db == null) {
            return new ArrayList<>();
        }
        long before = Long.MAX_VALUE;
        if (startMsgId != null) {
            EMMessage start = find(startMsgId);
            if (start != null) {
                before = start.msgTime;
            }
        }
        List<EMMessage> loaded = db.messagesBefore(conversationId, before, pageSize);
        List<EMMessage> result = new ArrayList<>();
        for (EMMessage message : loaded) {
            EMMessage inMemory = find(message.msgId);
            if (inMemory == null) {
                insertSorted(message);
                result.add(message);
            } else {
                result.add(inMemory);
            }
        }
        return result;
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    synchronized void insertSorted(EMMessage message) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
            i--;
        }
        messages.add(i, message);
    }

    /** Puts message in place of the one with the same id (or adds it). */
    synchronized void replace(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(message.msgId)) {
                messages.set(i, message);
                return;
            }
        }
        insertSorted(message);
    }

    synchronized void load(List<EMMessage> stored) {
        messages.clear();
        messages.addAll(stored);
    }
}
