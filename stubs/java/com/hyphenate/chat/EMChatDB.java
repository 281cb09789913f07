package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local replacement for the Hyphenate chat SDK: the message store of one logged-in
 * user, a SQLite file "chat_&lt;user&gt;.db" in the app's databases folder. Chat messages are kept
 * here (command messages are not); conversations are the distinct conversation ids of the rows.
 */
class EMChatDB extends SQLiteOpenHelper {
    private static final String T = "message";
    private static final String COLUMNS = "msgid, conversation, msgfrom, msgto, chattype, type, direct, status, msgtime, unread, acked, delivered, body, attrs";

    EMChatDB(Context context, String user) {
        super(context, "chat_" + user + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T + " (msgid TEXT PRIMARY KEY, conversation TEXT NOT NULL, msgfrom TEXT, msgto TEXT,"
                + " chattype INTEGER, type INTEGER, direct INTEGER, status INTEGER, msgtime INTEGER, unread INTEGER,"
                + " acked INTEGER, delivered INTEGER, body TEXT, attrs TEXT)");
        db.execSQL("CREATE INDEX message_conversation ON " + T + " (conversation, msgtime)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(EMMessage m) {
        ContentValues v = new ContentValues();
        v.put("msgid", m.msgId);
        v.put("conversation", m.getUserName());
        v.put("msgfrom", m.from);
        v.put("msgto", m.to);
        v.put("chattype", m.chatType.ordinal());
        v.put("type", m.type.ordinal());
        v.put("direct", m.direct.ordinal());
        v.put("status", m.status.ordinal());
        v.put("msgtime", m.msgTime);
        v.put("unread", m.unread ? 1 : 0);
        v.put("acked", m.acked ? 1 : 0);
        v.put("delivered", m.delivered ? 1 : 0);
        v.put("body", m.body == null ? null : EMMessageBody.toJson(m.body).toString());
        v.put("attrs", m.attributesJson());
        return v;
    }

    private static EMMessage read(Cursor c) {
        EMMessage m = new EMMessage(EMMessage.Type.values()[c.getInt(5)], EMMessage.Direct.values()[c.getInt(6)]);
        m.msgId = c.getString(0);
        m.from = c.getString(2);
        m.to = c.getString(3);
        m.chatType = EMMessage.ChatType.values()[c.getInt(4)];
        m.status = EMMessage.Status.values()[c.getInt(7)];
        m.msgTime = c.getLong(8);
        m.unread = c.getInt(9) != 0;
        m.acked = c.getInt(10) != 0;
        m.delivered = c.getInt(11) != 0;
        m.body = EMMessageBody.fromJson(c.getString(12));
        m.readAttributes(c.getString(13));
        return m;
    }

    private static List<EMMessage> readAll(Cursor c) {
        List<EMMessage> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    void save(EMMessage m) {
        getWritableDatabase().insertWithOnConflict(T, null, values(m), SQLiteDatabase.CONFLICT_REPLACE);
    }

    void update(EMMessage m) {
        getWritableDatabase().update(T, values(m), "msgid = ?", new String[]{m.msgId});
    }

    void delete(String msgId) {
        getWritableDatabase().delete(T, "msgid = ?", new String[]{msgId});
    }

    void deleteConversation(String conversationId) {
        getWritableDatabase().delete(T, "conversation = ?", new String[]{conversationId});
    }

    void markAllAsRead(String conversationId) {
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        getWritableDatabase().update(T, v, "conversation = ? AND unread = 1", new String[]{conversationId});
    }

    /** Conversation id to the chat type of its latest message, newest conversation first. */
    Map<String, EMMessage.ChatType> conversations() {
        Map<String, EMMessage.ChatType> map = new LinkedHashMap<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT conversation, chattype, MAX(msgtime) AS last FROM " + T
                + " GROUP BY conversation ORDER BY last DESC", null);
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), EMMessage.ChatType.values()[c.getInt(1)]);
            }
        } finally {
            c.close();
        }
        return map;
    }

    List<EMMessage> messages(String conversationId) {
        return readAll(getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + T
                + " WHERE conversation = ? ORDER BY msgtime, rowid", new String[]{conversationId}));
    }

    int count(String conversationId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + T + " WHERE conversation = ?",
                new String[]{conversationId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Up to size messages older than the given time (all when before is Long.MAX_VALUE), oldest first. */
    List<EMMessage> messagesBefore(String conversationId, long before, int size) {
        List<EMMessage> newestFirst = readAll(getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + T
                        + " WHERE conversation = ? AND msgtime < ? ORDER BY msgtime DESC, rowid DESC LIMIT ?",
                new String[]{conversationId, String.valueOf(before), String.valueOf(size)}));
        List<EMMessage> list = new ArrayList<>();
        for (int i = newestFirst.size() - 1; i >= 0; i--) {
            list.add(newestFirst.get(i));
        }
        return list;
    }
}
