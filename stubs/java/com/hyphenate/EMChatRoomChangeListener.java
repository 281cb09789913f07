package com.hyphenate;

/**
 * Local replacement for the Hyphenate chat SDK's EMChatRoomChangeListener. The app only declares
 * a field of this type; the local client has no chat rooms that change, so it has no events.
 */
public interface EMChatRoomChangeListener {
}
