/*
 * Handles incoming chat SDK messages. Unless the chat room screen is in the foreground, ordinary
 * messages post a refresh code and raise an alert: a tone and vibration while the app is
 * foreground, otherwise a notification. For non-group chats the notification is titled with the
 * sender's nickname, and for group chats with a fixed group text. Command messages hand their
 * action string to the application's push queue. The delivery, read and change callbacks do
 * nothing.
 */
package com.minebex.vcloudpro.ui.Message;

import android.text.TextUtils;

import com.minebex.App_Pro;
import com.minebex.Application;
import com.minebex.vcloudpro.Utils.BadgeNotifier;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lormeza.base.utils.Logger;

import java.util.List;

import rx.functions.Action1;

public class  ChatMessageListener implements EMMessageListener {
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        Logger.log("tag","onMessageReceived: 收到消息--------"+list.size());
        // While the chat room screen is in the foreground, nothing is posted or alerted here;
        // otherwise only the first message of the batch is used, so a batch of five messages
        // raises a single alert.
        if(!ChatroomAcitivty.isForeground){
            EMMessage message = list.get(0);
            // The integer 29473 is the code ConversationListActivity listens for on RxBus to
            // refresh its conversation list.
            RxBus.getInstance().post(29473);
            if(!BadgeNotifier.isAppInBackground(App_Pro.getInstance())){
                EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
            }else if(message.getChatType() != EMMessage.ChatType.GroupChat){
                showNickNotification(message);
            }else {
                showNotification(message,"收到一条群组消息");
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        // Every command message's action is enqueued.
        for (EMMessage message : list) {
            // The body is cast to a command body with no type check, so this callback relies on
            // receiving only command messages.
            String action = ((EMCmdMessageBody) message.getBody()).action();
            Logger.log("testuser","收到来自环信的透传消息"+action);
            Logger.logToFile("TuiSongLog.txt","收到来自环信的推送"+action);
            ((Application) App_Pro.getInstance()).enqueuePush( ((EMCmdMessageBody) message.getBody()).action());
        }
    }
  
    private void showNickNotification(final EMMessage message){
        EaseUserUtils.getNickName(message.getFrom(), "", false, App_Pro.getInstance(), new Action1<String>() {
            @Override
            public void call(String nick) {
                // A null or empty nickname falls back to the sender id as the notification title.
                if(TextUtils.isEmpty(nick)){
                    showNotification(message,message.getFrom());
                }else{
                    showNotification(message,nick);
                }
            }
        });
    }

    public void showNotification(EMMessage message,String sender) {
        Logger.log("MessageView","onMessageReceived: "+message.getFrom()+":"+message.getUserName());
        String msgBody = "新的消息";
        // Text messages show their own text, images and files show a bracketed label, and any
        // other type keeps the default new-message text.
        switch (message.getType()){
            case TXT:
                msgBody = ((EMTextMessageBody)message.getBody()).getMessage();
                break;
            case IMAGE:
                msgBody = "[图片]";
                break;
            case FILE:
                msgBody = "[文件]";
                break;
        }
        EMUtils.showUnreadNotification(sender,msgBody);
    }


	@Override
	public void onMessageDeliveryAckReceived(List<EMMessage> list) {
		
	}

	@Override
	public void onMessageReadAckReceived(List<EMMessage> list) {
		
	}

	@Override
	public void onMessageChanged(EMMessage emMessage, Object o) {
		
	}
}
