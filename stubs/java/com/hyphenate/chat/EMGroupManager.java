package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local replacement for the Hyphenate chat SDK's EMGroupManager. The local client knows the
 * groups the logged-in user has group conversations in; when a message of a group it did not know
 * arrives, the user was added to that group, and the listeners hear
 * onAutoAcceptInvitationFromGroup(group, group, sender).
 */
public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    synchronized void load(Map<String, EMConversation> conversations) {
        groups.clear();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                groups.put(conversation.getUserName(), new EMGroup(conversation.getUserName()));
            }
        }
    }

    synchronized void clear() {
        groups.clear();
    }

    synchronized void reset() {
        groups.clear();
        listeners.clear();
    }

    /** A message was sent (inviter null) or arrived (from inviter) in groupId. */
    void onGroupMessage(String groupId, String inviter) {
        synchronized (this) {
            if (groups.containsKey(groupId)) {
                return;
            }
            groups.put(groupId, new EMGroup(groupId));
        }
        if (inviter != null) {
            for (EMGroupChangeListener listener : listeners) {
                listener.onAutoAcceptInvitationFromGroup(groupId, groupId, inviter);
            }
        }
    }
}
