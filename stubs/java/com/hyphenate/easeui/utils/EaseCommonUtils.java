package com.hyphenate.easeui.utils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.pojo.ResultPush;

/**
 * Local replacement for EaseUI's EaseCommonUtils, with the app's addition addLocalMessage.
 */
public class EaseCommonUtils {

    /** The app's chat type number: 1 single chat, 2 group chat, 3 chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /** A one-line summary of a message for lists and notifications. */
    public static String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /**
     * A meeting notice pushed by the server (push type "3") becomes a received text message from
     * the notice's sender (content.accountid) in a single-chat conversation, kept in the local
     * store: attribute "pushContent" holds the push as JSON and "readStatus" false until the user
     * confirms it (MeetingNotifyFragment). The conversation list is told to refresh (29473).
     */
    public static void addLocalMessage(ResultPush push) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.Chat);
        message.setFrom(push.content.getAccountid());
        message.addBody(new EMTextMessageBody(push.content.getContent()));
        message.setAttribute("pushContent", new Gson().toJson(push));
        message.setAttribute("readStatus", false);
        EMClient.getInstance().chatManager().saveMessage(message);
        RxBus.getInstance().post(29473);
    }
}
