package com.minebex;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.igexin.sdk.PushManager;
import com.minebex.vcloudpro.pojo.ResultPush;
import com.minebex.vcloudpro.ui.Message.ChatMessageListener;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The push queue (meeting/getpush, type "3" notices) and what feeds it. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    private static EMMessage command(String code) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(code));
        message.setFrom("10002");
        message.setTo("10001");
        return message;
    }

    private static String notice(String topic) {
        return PushBackend.sendNotice("13800000002", "10001", topic)[0];
    }

    /** Waits until the queue is empty and returns the stored notices' topics, oldest first. */
    private static List<String> noticeTopics(int count) {
        PushBackend.awaitNotices("10002", count);
        LocalBackend.await(() -> ((Application) App_Pro.getInstance()).pendingPushes.isEmpty());
        List<String> topics = new ArrayList<>();
        for (EMMessage m : EMClient.getInstance().chatManager()
                .getConversation("10002", EMConversation.EMConversationType.Chat, false).getAllMessages()) {
            topics.add(new Gson().fromJson(m.getStringAttribute("pushContent", ""), ResultPush.class).content.getTopic());
        }
        return topics;
    }

    @Test
    public void aCodeArrivingTwiceWhileQueuedIsHandledOnce() {
        LocalBackend.logIn("13800000001");
        PushBackend.runStartedServices();
        Context app = RuntimeEnvironment.getApplication();
        String weekly = notice("周会");
        String monthly = notice("月会");
        // Getui and the chat channel carry the same code; nothing is answered before all three are queued
        PushManager.getInstance().deliverTransmission(app, "t1", "m1", weekly.getBytes(StandardCharsets.UTF_8));
        PushBackend.runStartedServices();
        EMClient.getInstance().chatManager().sendMessage(command(weekly));
        PushManager.getInstance().deliverTransmission(app, "t2", "m2", monthly.getBytes(StandardCharsets.UTF_8));
        PushBackend.runStartedServices();
        assertEquals(List.of("周会", "月会"), noticeTopics(2));
    }

    @Test
    public void commandsAndPayloadsAreReadAsPushCodes() {
        LocalBackend.logIn("13800000001");
        PushBackend.runStartedServices();
        Context app = RuntimeEnvironment.getApplication();
        // a pass-through message without payload is only acknowledged
        PushManager.getInstance().deliverTransmission(app, "t1", "m1", null);
        PushBackend.runStartedServices();
        // a MiPush notification that is not a call is not queued
        MiPushMessage other = new MiPushMessage();
        other.setDescription("系统消息");
        other.setContent(notice("不该出现"));
        MiPushClient.deliverMessage(app, other);
        // every command message of a batch is queued
        List<EMMessage> batch = List.of(command(notice("周会")), command(notice("月会")));
        new ChatMessageListener().onCmdMessageReceived(batch);
        assertEquals(List.of("周会", "月会"), noticeTopics(2));
    }
}
