package com.hyphenate.chat;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Local replacement for the Hyphenate chat SDK's EMHuaweiPushReceiver, the base of the app's
 * Huawei push receiver. The chat SDK's own use of it (handing the Huawei token to the chat server
 * for offline chat pushes) has nothing to talk to here, so it adds nothing to the Huawei receiver.
 */
public class EMHuaweiPushReceiver extends PushReceiver {
}
