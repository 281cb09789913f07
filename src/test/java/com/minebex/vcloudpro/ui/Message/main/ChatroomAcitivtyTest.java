/*
 * Exercises the chat screen against the local backend and the chat SDK. Each test starts with
 * openChat, which logs in, makes a first message from the peer arrive and opens the newest
 * conversation from the message tab; the started intent is built into a ChatroomAcitivty
 * controller kept in opened, so that leaveChat can pause it after the test. Rows are read through
 * the adapter with getView. menu drives the long-press menu by building ContextMenuActivity from
 * the started intent and feeding its result back, so menu, send and confirmDialog all act on a
 * chat screen that openChat or openNewest has set up.
 */
package com.minebex.vcloudpro.ui.Message.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.Contacts.PersonInfoAct;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Message.ContextMenuActivity;
import com.minebex.vcloudpro.ui.Message.transform.MessageTranformAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import zhou.tools.fileselector.FileSelectorActivity;

/** The chat screen opened from the message tab, with messages of 10002 (李娜) to the logged-in 10001 (张伟). */
@RunWith(RobolectricTestRunner.class)
public class ChatroomAcitivtyTest {

    /**
     * Set by openChat; openNewest reads it to reach the conversation list.
     */
    private MainActivity main;
    /**
     * The chat screen opened last, which leaveChat pauses after each test.
     */
    private ActivityController<ChatroomAcitivty> opened;

    /** A message from 10002 arrives at 10001 (sent before login it waits for it). */
    private static EMMessage fromPeer(EMMessage message) {
        message.setFrom("10002");
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    private static EMMessage text(String text, String to) {
        return EMMessage.createTxtSendMessage(text, to);
    }

    /** Logs in as 10001, lets the message of 10002 arrive and opens the newest conversation from the message tab. */
    private ActivityController<ChatroomAcitivty> openChat(EMMessage first) {
        main = LocalBackend.logIn("13800000001");
        fromPeer(first);
        return openNewest();
    }

    /**
     * Needs main from an earlier openChat. Position 0 is tapped on the expectation that the
     * conversation with the newest message comes first, which is how the nickname test reaches the
     * group.
     */
    private ActivityController<ChatroomAcitivty> openNewest() {
        ListView list = (ListView) main.findViewById(R.id.ease_conversation_list);
        LocalBackend.await(() -> list.getAdapter().getCount() > 0);
        Screens.tap(list, 0);
        // setup runs create, start and resume, so the chat is in front as a screen opened by the
        // user would be.
        opened = Robolectric.buildActivity(ChatroomAcitivty.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        return opened;
    }

    /** The chat screen leaves the front (its foreground flag is static). */
    @After
    public void leaveChat() {
        // A destroyed controller is skipped; any other one is paused.
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause();
        }
    }

    private static ListView rows(Activity chat) {
        return (ListView) chat.findViewById(R.id.ease_message_listview);
    }

    private static View row(Activity chat, int position) {
        // A fresh view is built from the adapter on every call, so the result does not depend on
        // scrolling or on which children the ListView has laid out.
        return rows(chat).getAdapter().getView(position, null, rows(chat));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.ease_et_message)).setText(text);
        chat.findViewById(R.id.ease_btn_send).performClick();
    }

    /**
     * The file goes in the app cache and replaces any earlier file of that name; its bytes use the
     * platform's default charset.
     */
    private static File file(String name, String text) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes());
        }
        return f;
    }

    /** Long-presses the bubble of a row and picks the entry with this label from ContextMenuActivity. */
    private static void menu(ChatroomAcitivty chat, int position, String label) {
        row(chat, position).findViewById(R.id.ease_bubble).performLongClick();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // The assertion pins the request code the chat screen uses to start its menu; the same
        // intent is used when the result is handed back.
        assertEquals(14, opened.requestCode);
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, opened.intent).setup().get();
        // The entry is chosen by its label; the menu must finish at once, and its result code and
        // data are then returned to the chat.
        Screens.click(menu, label);
        assertTrue(menu.isFinishing());
        Shadows.shadowOf(chat).receiveResult(opened.intent, Shadows.shadowOf(menu).getResultCode(),
                Shadows.shadowOf(menu).getResultIntent());
    }

    private static void confirmDialog() {
        // Presses the positive button of the most recent dialog.
        Screens.press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendsAndReceivesTextImageFileAndMarksRead() throws Exception {
        // Opening the chat marks the peer's first message as read, so the conversation's unread
        // count is already zero.
        ChatroomAcitivty chat = openChat(text("你好", "10001")).get();
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("10002", EMConversation.EMConversationType.Chat, false);
        assertEquals(0, conversation.getUnreadMsgCount());
        assertEquals("你好", ((TextView) row(chat, 0).findViewById(R.id.ease_tv_chatcontent)).getText().toString());

        send(chat, "收到");
        ShadowActivity shadow = Shadows.shadowOf(chat);
        // The picture and file buttons each start a picker for a result; the test answers each
        // with a file URI in the cache, without running the picker.
        chat.findViewById(R.id.ease_btn_picture).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("mine.png", "png"))));
        chat.findViewById(R.id.ease_btn_file).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("mine.txt", "text"))));
        File peerPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "peer.png");
        // The peer's picture is an 8×8 PNG that is entirely green, so the later pixel check can
        // tell that the received image has been decoded and shown.
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(peerPicture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fromPeer(EMMessage.createImageSendMessage(peerPicture.getPath(), false, "10001"));
        fromPeer(EMMessage.createFileSendMessage(file("peer.txt", "doc").getPath(), "10001"));

        // Six rows are expected: the first text, the sent reply, the sent picture and file, then
        // the peer's picture and file, each having reached SUCCESS.
        LocalBackend.await(() -> rows(chat).getAdapter().getCount() == 6);
        String[] expected = {"TXT RECEIVE", "TXT SEND", "IMAGE SEND", "FILE SEND", "IMAGE RECEIVE", "FILE RECEIVE"};
        for (int i = 0; i < 6; i++) {
            EMMessage m = (EMMessage) rows(chat).getAdapter().getItem(i);
            assertEquals(expected[i], m.getType() + " " + m.direct());
            assertEquals(EMMessage.Status.SUCCESS, m.status());
        }
        // Screens.centre reads the colour at the image view's centre, and the await lasts until it
        // is green.
        LocalBackend.await(() -> Screens.centre(row(chat, 4).findViewById(R.id.ease_iv_chatimage)) == Color.GREEN);
        assertEquals("[文件] peer.txt", ((TextView) row(chat, 5).findViewById(R.id.ease_tv_chatcontent)).getText().toString());
        // The count is still zero after the peer's later messages, since they arrive while the
        // chat is open.
        assertEquals(0, conversation.getUnreadMsgCount());
    }

    @Test
    public void showsNicknamesInSingleAndGroupChat() {
        ActivityController<ChatroomAcitivty> single = openChat(text("你好", "10001"));
        LocalBackend.await(() -> "李娜".equals(((TextView) single.get().findViewById(R.id.ease_title)).getText().toString()));
        // The back key and then the full teardown close the single chat before the group message
        // is sent.
        single.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        single.pause().stop().destroy();

        EMMessage inGroup = text("周五开会", "img1");
        inGroup.setChatType(EMMessage.ChatType.GroupChat);
        // The user_name attribute carries the sender's group nickname, which the row shows instead
        // of the sender id.
        inGroup.setAttribute("user_name", "李工");
        fromPeer(inGroup);
        ActivityController<ChatroomAcitivty> group = openNewest();
        // Chat type 2 marks a group chat, against 1 for a single chat.
        assertEquals(2, group.getIntent().getIntExtra("chatType", 0));
        assertEquals("李工", ((TextView) row(group.get(), 0).findViewById(R.id.ease_tv_userid)).getText().toString());
        LocalBackend.await(() -> "项目协调群".equals(((TextView) group.get().findViewById(R.id.ease_title)).getText().toString()));
        // back in front, the group (now stored) gives my group nickname
        group.pause().resume();
        // The send sits inside the polled condition, so a message is sent on every check until the
        // last row carries the expected user_name; each attempt adds a row.
        LocalBackend.await(() -> {
            send(group.get(), "好的");
            EMMessage sent = (EMMessage) rows(group.get()).getAdapter().getItem(rows(group.get()).getAdapter().getCount() - 1);
            return "张工".equals(sent.getStringAttribute("user_name", ""));
        });
        // 陈静 set no group nickname: her avatar opens her card under her name
        int count = rows(group.get()).getAdapter().getCount();
        EMMessage chen = text("我也参加", "img1");
        chen.setChatType(EMMessage.ChatType.GroupChat);
        // The message is sent as group member 10005 and carries no user_name attribute.
        chen.setFrom("10005");
        EMClient.getInstance().chatManager().sendMessage(chen);
        LocalBackend.await(() -> rows(group.get()).getAdapter().getCount() > count);
        assertEquals("10005", ((EMMessage) rows(group.get()).getAdapter().getItem(count)).getFrom());
        row(group.get(), count).findViewById(R.id.ease_iv_userhead).performClick();
        // The card is handed over as a serializable PersonInfo in the "per" extra.
        assertEquals("陈静", ((PersonInfo) Shadows.shadowOf(group.get()).getNextStartedActivity().getSerializableExtra("per")).name);
    }

    @Test
    public void avatarOpensPersonInfo() {
        ChatroomAcitivty chat = openChat(text("你好", "10001")).get();
        // The test waits until the peer's name is in the title before it taps the avatar.
        LocalBackend.await(() -> "李娜".equals(((TextView) chat.findViewById(R.id.ease_title)).getText().toString()));
        row(chat, 0).findViewById(R.id.ease_iv_userhead).performClick();
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonInfoAct.class.getName(), profile.getComponent().getClassName());
        PersonInfo person = (PersonInfo) profile.getSerializableExtra("per");
        assertEquals("10002", person.id);
        assertEquals("李娜", person.name);
        // The fromchat extra must be true when the card is opened from a chat.
        assertTrue(profile.getBooleanExtra("fromchat", false));
    }

    @Test
    public void longPressMenuCopiesAndDeletes() {
        ChatroomAcitivty chat = openChat(text("会议改到三点", "10001")).get();
        fromPeer(text("收到请回复", "10001"));
        LocalBackend.await(() -> rows(chat).getAdapter().getCount() == 2);

        // Both menu calls target position 0: the copy takes the first message, then the delete
        // removes it, which leaves the peer's second message at position 0.
        menu(chat, 0, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会议改到三点", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(chat, 0, "删除");
        LocalBackend.await(() -> rows(chat).getAdapter().getCount() == 1);
        assertEquals("收到请回复", ((EMTextMessageBody) ((EMMessage) rows(chat).getAdapter().getItem(0)).getBody()).getMessage());
    }

    @Test
    public void longPressForwardsThroughMessageTranformAct() {
        // A second conversation, with 10003, exists by the time the menu opens, so the forward
        // list has two targets; their order is not fixed, so the index of 10003 is looked up.
        EMMessage elsewhere = text("另一段对话", "10001");
        ChatroomAcitivty chat = openChat(text("请转给王芳", "10001")).get();
        elsewhere.setFrom("10003");
        EMClient.getInstance().chatManager().sendMessage(elsewhere);

        menu(chat, 0, "转发");
        MessageTranformAct pick = Screens.next(chat, MessageTranformAct.class);
        ListView targets = (ListView) pick.findViewById(R.id.transform_list);
        int other = "10003".equals(((EMConversation) targets.getAdapter().getItem(0)).getUserName()) ? 0 : 1;
        Screens.tap(targets, other);
        // The forward is confirmed in a dialog; afterwards the last message of the 10003
        // conversation must be a sent copy of the text, and the picker must be finishing.
        confirmDialog();

        EMMessage sent = EMClient.getInstance().chatManager()
                .getConversation("10003", EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals("请转给王芳", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void longPressSavesAFileThroughTheFileSelector() throws Exception {
        // The first message is a file, so the chat opens on a received file row.
        ChatroomAcitivty chat = openChat(EMMessage.createFileSendMessage(file("纪要.txt", "会议纪要").getPath(), "10001")).get();

        menu(chat, 0, "保存");
        confirmDialog(); // not downloaded yet: download first
        // The local path is read from the message body after the confirm, and the test waits until
        // the downloaded file exists.
        EMMessage received = (EMMessage) rows(chat).getAdapter().getItem(0);
        File local = new File(((EMFileMessageBody) received.getBody()).getLocalUrl());
        LocalBackend.await(local::exists);

        // With the file present, the second save goes straight to the file selector, started for a
        // result.
        menu(chat, 0, "保存");
        Intent save = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectorActivity.class.getName(), save.getComponent().getClassName());
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, save).setup().get();
        // The selector's save button returns the chosen path in the path extra; the copy must keep
        // the file name and hold the same text as the sent file.
        selector.findViewById(R.id.zhou_file_save).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(selector).getResultCode());
        File saved = new File(Shadows.shadowOf(selector).getResultIntent().getStringExtra("path"));
        assertEquals("纪要.txt", saved.getName());
        assertEquals("会议纪要", new String(Files.readAllBytes(saved.toPath())));
    }
}
