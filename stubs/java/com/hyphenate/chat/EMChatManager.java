package com.hyphenate.chat;

import android.net.Uri;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local replacement for the Hyphenate chat SDK's EMChatManager. There is no chat server: this
 * client stores the logged-in user's conversations (memory plus a SQLite file) and delivers
 * messages itself, on the calling thread:
 * <ul>
 * <li>sendMessage stores a message of the logged-in user in its conversation, marks it sent and
 * calls its status callback;</li>
 * <li>a single-chat message whose receiver is the logged-in user, and a group or chat-room message
 * from another user, then arrive as a server delivery would: a received copy is stored (command
 * messages are not) and every message listener's onMessageReceived / onCmdMessageReceived is
 * called. So a message sent to oneself, or one with setFrom(peer) and setTo(self), arrives.</li>
 * </ul>
 */
public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private static final int ERROR_NOT_LOGGED_IN = 201;
    private static final int ERROR_FILE_DOWNLOAD = 400;

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile EMChatDB db;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    EMChatDB db() {
        return db;
    }

    /** Opens the store of the user who logged in and loads its conversations. */
    synchronized void open(EMChatDB store) {
        db = store;
        conversations.clear();
        for (Map.Entry<String, EMMessage.ChatType> e : store.conversations().entrySet()) {
            EMConversation conversation = new EMConversation(this, e.getKey(), EMConversation.typeOf(e.getValue()));
            conversation.load(store.messages(e.getKey()));
            conversations.put(e.getKey(), conversation);
        }
    }

    synchronized void close() {
        if (db != null) {
            db.close();
        }
        db = null;
        conversations.clear();
    }

    synchronized void reset() {
        close();
        listeners.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(this, id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Every conversation in memory, by id (a copy). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed = conversations.remove(id);
        if (deleteMessages && db != null) {
            db.deleteConversation(id);
        }
        return removed != null;
    }

    /** Stores a message in its conversation without sending it (a local message). */
    public void saveMessage(EMMessage message) {
        store(message);
    }

    /** Writes a changed message (status, attributes) back to memory and the local store. */
    public synchronized void updateMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.getUserName());
        if (conversation != null) {
            conversation.replace(message);
        }
        if (db != null) {
            db.update(message);
        }
    }

    private synchronized void store(EMMessage message) {
        EMConversation conversation = getConversation(message.getUserName(),
                EMConversation.typeOf(message.chatType), true);
        conversation.replace(message);
        if (db != null) {
            db.save(message);
        }
    }

    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        boolean mine = me != null && me.equals(message.from);
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        if (mine && message.type != EMMessage.Type.CMD) {
            store(message);
        }
        if (me == null) {
            setStatus(message, EMMessage.Status.FAIL, mine);
            if (message.messageStatusCallback != null) {
                message.messageStatusCallback.onError(ERROR_NOT_LOGGED_IN, "User is not logged in");
            }
            return;
        }
        if (message.body instanceof EMFileMessageBody) {
            // No file server: the receiver reads the file from the sender's copy.
            EMFileMessageBody file = (EMFileMessageBody) message.body;
            if (file.remoteUrl == null && file.localUrl != null) {
                file.remoteUrl = Uri.fromFile(new File(file.localUrl)).toString();
            }
        }
        setStatus(message, EMMessage.Status.SUCCESS, mine && message.type != EMMessage.Type.CMD);
        if (message.messageStatusCallback != null) {
            message.messageStatusCallback.onProgress(100, null);
            message.messageStatusCallback.onSuccess();
        }
        boolean toMe = message.chatType == EMMessage.ChatType.Chat && me.equals(message.to);
        boolean toMyGroup = message.chatType != EMMessage.ChatType.Chat && !mine;
        if (message.chatType == EMMessage.ChatType.GroupChat && mine) {
            client.groupManager().onGroupMessage(message.to, null);
        }
        if (toMe || toMyGroup) {
            EMMessage received = mine ? message.copyAsReceived() : message;
            received.direct = EMMessage.Direct.RECEIVE;
            received.status = EMMessage.Status.SUCCESS;
            received.unread = true;
            deliver(received);
            if (mine && message.type != EMMessage.Type.CMD) {
                message.delivered = true;
                updateMessage(message);
                for (EMMessageListener listener : listeners) {
                    listener.onMessageDeliveryAckReceived(Collections.singletonList(message));
                }
            }
        }
    }

    private void setStatus(EMMessage message, EMMessage.Status status, boolean stored) {
        message.status = status;
        if (stored) {
            updateMessage(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageChanged(message, status);
            }
        }
    }

    /** A message reaches the logged-in user: stored (unless a command) and handed to the listeners. */
    private void deliver(EMMessage message) {
        List<EMMessage> list = new ArrayList<>();
        list.add(message);
        if (message.type == EMMessage.Type.CMD) {
            for (EMMessageListener listener : listeners) {
                listener.onCmdMessageReceived(list);
            }
            return;
        }
        if (message.body instanceof EMFileMessageBody) {
            // Where downloadFile will put the receiver's copy.
            EMFileMessageBody file = (EMFileMessageBody) message.body;
            File dir = new File(client.getContext().getFilesDir(), "chat_files/" + client.getCurrentUser());
            file.localUrl = new File(dir, message.msgId + "_" + file.fileName).getAbsolutePath();
        }
        if (message.chatType == EMMessage.ChatType.GroupChat) {
            client.groupManager().onGroupMessage(message.to, message.from);
        }
        store(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(list);
        }
    }

    /**
     * Downloads remoteUrl (http(s) or file url) to localPath on a worker thread, with the given
     * request headers, reporting progress in steps of ten percent.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread("chat-download") {
            @Override
            public void run() {
                File target = new File(localPath);
                try {
                    URLConnection connection = new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            connection.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    long total = connection.getContentLength();
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int reported = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent / 10 > reported / 10) {
                                    reported = percent;
                                    callback.onProgress(percent, "");
                                }
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "downloadFile " + remoteUrl, e);
                    target.delete();
                    callback.onError(ERROR_FILE_DOWNLOAD, String.valueOf(e.getMessage()));
                }
            }
        }.start();
    }
}
