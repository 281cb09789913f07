package com.hyphenate.chat;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Local replacement for the Hyphenate chat SDK's EMMipushReceiver, the base of the app's MiPush
 * receiver. The chat SDK's own use of it (handing the MiPush token to the chat server for offline
 * chat pushes) has nothing to talk to here, so it adds nothing to the MiPush receiver.
 */
public class EMMipushReceiver extends PushMessageReceiver {
}
