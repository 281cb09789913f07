package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Local replacement for the Hyphenate chat SDK's EMMessageListener: the local chat client
 * (com.hyphenate.chat.EMChatManager) calls it when a message arrives or a sent one changes.
 */
public interface EMMessageListener {
    /** Chat messages (text, image, file, voice) that arrived. */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages that arrived; they are not stored in a conversation. */
    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    /** Sent messages that reached their receiver. */
    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    /** A message whose status or attributes changed. */
    void onMessageChanged(EMMessage message, Object change);
}
