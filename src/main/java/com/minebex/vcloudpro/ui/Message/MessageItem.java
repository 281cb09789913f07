/*
 * A message-history record with one extra integer status field, used as the item type for the
 * message list and its events.
 */
package com.minebex.vcloudpro.ui.Message;

import com.minebex.vcloudpro.db.dao.MsgHistory;

public class MessageItem extends MsgHistory {
    public int status2;
}
