/*
 * Reads and writes the MSG_HISTORY table through greenDAO. Messages are inserted one at a time,
 * listed per conversation partner in time order, and condensed into one MessageItem per partner
 * for a conversation list.
 */
package com.minebex.vcloudpro.db.service;

import android.content.Context;

import com.minebex.vcloudpro.db.dao.MsgHistory;
import com.minebex.vcloudpro.db.dao.MsgHistoryDao;
import com.minebex.vcloudpro.ui.Message.MessageItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat messages kept in MSG_HISTORY. All calls run on the calling thread.
 */
public class MsgHistoryService extends BaseDbService {
    public MsgHistoryService(Context context) {
        dao = DaoProvider.getMsgHistoryDao();
    }

    public void insertMessage(MsgHistory message) {
        // This is insert, not insertOrReplace, so a message whose id is already stored makes the
        // insert fail.
        dao.insert(message);
    }

    /**
     * The messages exchanged with objectId, oldest first.
     */
    public List<MsgHistory> getMessagesByObjectId(String objectId) {
        return dao.queryBuilder().where(MsgHistoryDao.Properties.ObjectId.eq(objectId))
                .orderAsc(MsgHistoryDao.Properties.Time).list();
    }

    /**
     * The newest message of each contact, newest first.
     */
    public List<MessageItem> getLatestMessages() {
        // Every message is loaded newest first, so the first one met for each objectId is that
        // contact's latest. For example, with times 9, 7 and 5 and objectIds A, B and A, the items
        // are A at 9 and B at 7.
        List<MsgHistory> all = dao.queryBuilder().orderDesc(MsgHistoryDao.Properties.Time).list();
        List<MessageItem> items = new ArrayList<MessageItem>();
        Set<String> seen = new HashSet<String>();
        for (MsgHistory msg : all) {
            // Set.add returns false for an objectId already seen, which skips that contact's older
            // messages. Messages with a null objectId are grouped as one contact.
            if (!seen.add(msg.getObjectId())) {
                continue;
            }
            MessageItem item = new MessageItem();
            item.setId(msg.getId());
            item.setObjectName(msg.getObjectName());
            item.setObjectId(msg.getObjectId());
            item.setContent(msg.getContent());
            item.setUrl(msg.getUrl());
            item.setAccountId(msg.getAccountId());
            item.setReadFlag(msg.getReadFlag());
            item.setNature(msg.getNature());
            item.setMsgType(msg.getMsgType());
            item.setTime(msg.getTime());
            items.add(item);
        }
        return items;
    }
}
