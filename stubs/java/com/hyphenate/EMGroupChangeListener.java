package com.hyphenate;

/**
 * Local replacement for the Hyphenate chat SDK's EMGroupChangeListener (the methods the app
 * implements). The local client calls onAutoAcceptInvitationFromGroup when a message of a group
 * it did not know yet arrives (someone added this user to that group).
 */
public interface EMGroupChangeListener {
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onInvitationAccepted(String groupId, String invitee, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);

    void onAutoAcceptInvitationFromGroup(String groupId, String groupName, String inviter);

    void onApplicationReceived(String groupId, String groupName, String applicant, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
