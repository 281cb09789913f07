package com.hyphenate.easeui.widget.chatrow;

/**
 * Local replacement for EaseUI's EaseCustomChatRowProvider. The app's chat screens supply none
 * (they return null), so the type has no members here and the message list draws every row
 * itself.
 */
public interface EaseCustomChatRowProvider {
}
