/*
 * Reads the latest messages through MsgHistoryService, using the application context, and posts
 * them as a MessageListEvent on RxBus. Nothing is returned, so results reach only whoever is
 * subscribed when the event is posted, such as MessageActivity.
 */
package com.minebex.vcloudpro.ui.Message;

import android.content.Context;

import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.service.MsgHistoryService;

import java.util.List;

public class MessageLoader {
    private Context context;
    public MessageLoader(Context context){
        this.context = context;
    }

    public void publishMessages(){
        MsgHistoryService envisageService = new MsgHistoryService(context.getApplicationContext());
        List<MessageItem> items = envisageService.getLatestMessages();
        MessageListEvent event = new MessageListEvent();
        event.setItems(items);
        RxBus.getInstance().post(event);
    }
}
