/*
 * Carries a list of message items over RxBus. getItems never returns null: when no list was set,
 * it lazily creates an empty one, which lets subscribers check the size directly.
 */
package com.minebex.vcloudpro.ui.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageListEvent {
    private List<MessageItem> items;

    public List<MessageItem> getItems(){
        if(null == items){
            items = new ArrayList<MessageItem>();
        }
        return items;
    }

    public void setItems(List<MessageItem> items){
        this.items = items;
    }

}
