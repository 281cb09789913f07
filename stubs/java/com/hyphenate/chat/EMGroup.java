package com.hyphenate.chat;

/**
 * Local replacement for the Hyphenate chat SDK's EMGroup: a group the logged-in user chats in.
 * The app keeps group names on its own server; the local client only knows the group id, which
 * it also reports as the name.
 */
public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupId;
    }
}
