/*
 * Checks the notifications raised for incoming chat messages by sending messages through the chat
 * SDK with the sender set to another user, so they arrive at the logged-in account. arrive does
 * the sending; notifications renders every posted notification as "title: text" for exact
 * comparison. The test sends one message while the app process counts as foreground, then marks
 * the process as cached through the shadow ActivityManager and sends again, so the order of these
 * steps decides which path is taken.
 */
package com.minebex.vcloudpro.ui.Message;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.minebex.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageListenerTest {

    private static void arrive(EMMessage message) {
        // Overwriting the sender makes the message come from 10002 instead of counting as sent by
        // the logged-in account.
        message.setFrom("10002");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static List<String> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // Only the title and text extras are read, in the order the shadow returns them.
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void notifiesOfMessagesWhileTheAppIsInTheBackground() {
        LocalBackend.logIn("13800000001");
        arrive(EMMessage.createTxtSendMessage("在吗", "10001"));
        // The condition is always true, so this await only gives queued work one chance to run
        // before the empty check.
        LocalBackend.await(() -> true);
        assertEquals(Collections.emptyList(), notifications()); // in front: tone and vibration only

        // The shadow then reports one process, carrying the app's own package name with cached
        // importance, which makes the app count as being in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        arrive(EMMessage.createTxtSendMessage("明天九点开会", "10001"));
        LocalBackend.await(() -> notifications().equals(Collections.singletonList("李娜: 明天九点开会")));

        // A group message gets a fixed group title instead of the sender's name; since the list
        // must equal a single entry, this notification takes the place of the earlier one.
        EMMessage inGroup = EMMessage.createTxtSendMessage("周报", "img1");
        inGroup.setChatType(EMMessage.ChatType.GroupChat);
        arrive(inGroup);
        LocalBackend.await(() -> notifications().equals(Collections.singletonList("收到一条群组消息: 周报")));
    }
}
