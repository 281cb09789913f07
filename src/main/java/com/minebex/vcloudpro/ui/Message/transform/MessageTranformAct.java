/*
 * Lets the user pick a conversation, resends the message from the launching intent to it, and
 * closes the screen. onCreate reads the intent extras, fills the shared conversations list once
 * and binds it to the list view. A tapped row asks for confirmation and then calls forward, which
 * chooses by message type. Text is rebuilt from its body; an image or file goes to sendFile,
 * straight from its local path or after downloadThenSend fetches it; other types close the screen
 * with a toast. send sets the chat type and, for groups, the sender attributes, then hands the
 * message to the chat manager and finishes the activity.
 */
package com.minebex.vcloudpro.ui.Message.transform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.ui.BaseTitleActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards the message of extra "forward_msg" (long-press menu, result 3) to a conversation the
 * user picks from the local conversation list (meeting-notice conversations left out). Text is
 * sent again as text; an image or file is sent from its local copy, downloaded first when it is not
 * there yet. Group messages carry "user_name"/"user_pic" as ChatroomAcitivty stamps them. Extra
 * "originalfromid" is the original sender.
 */
public class MessageTranformAct extends BaseTitleActivity {

    /**
     * Null when the intent lacks the extra; forward then only closes the screen.
     */
    private EMMessage forwardMsg;
    /**
     * Read from the intent but used only in the log line below.
     */
    private String originalFromId;
    /**
     * Filled by loadConversations and handed to the adapter as the same list, so a click position
     * indexes straight into it.
     */
    private final List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_message_transform);
        titleBar.setTitle("转发到");
        forwardMsg = getIntent().getParcelableExtra("forward_msg");
        originalFromId = getIntent().getStringExtra("originalfromid");
        Logger.log("MessageTranformAct", "forward " + (forwardMsg == null ? null : forwardMsg.getMsgId()) + " from " + originalFromId);

        // Must run before the empty view and adapter lines below, which both read the list.
        loadConversations();
        ListView listView = (ListView) findViewById(R.id.transform_list);
        // The placeholder shows when there are no conversations or every one was filtered out.
        findViewById(R.id.transform_empty).setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new EaseConversationListFragment.ConversationAdapter(this, conversations, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final EMConversation target = conversations.get(position);
                // The prompt uses the name as the adapter rendered it in the row, not a value read
                // from the conversation.
                String name = ((TextView) view.findViewById(R.id.ease_name)).getText().toString();
                new AlertDialog.Builder(MessageTranformAct.this).setTitle("转发")
                        .setMessage("确定转发给 " + name + " ?")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on OK; cancel closes the dialog and leaves the list
                                // open for another pick.
                                forward(target);
                            }
                        }).show();
            }
        });
    }

    /** Conversations holding a chat message, the newest first. */
    private void loadConversations() {
        // Cleared first so a repeated call does not list a conversation twice.
        conversations.clear();
        for (EMConversation conversation : EaseConversationListFragment.loadConversationList()) {
            // A last message with a non-empty pushContent attribute marks a meeting-notice
            // conversation, which is skipped; the rest keep the order loadConversationList
            // returns.
            if (TextUtils.isEmpty(conversation.getLastMessage().getStringAttribute("pushContent", ""))) {
                conversations.add(conversation);
            }
        }
    }

    /**
     * Maps the conversation type to the codes send checks: group chat gives 2, chat room 3,
     * anything else 1, so a one-to-one Chat gives 1 and the message keeps the chat type it was
     * created with.
     */
    private static int chatTypeOf(EMConversation conversation) {
        switch (conversation.getType()) {
            case GroupChat:
                return 2;
            case ChatRoom:
                return 3;
            default:
                return 1;
        }
    }

    private void forward(final EMConversation target) {
        // Without a message there is nothing to send, so the screen just closes.
        if (forwardMsg == null) {
            finish();
            return;
        }
        switch (forwardMsg.getType()) {
            case TXT:
                // A new text message is built from the body's text and addressed to the target's
                // user name; the original's attributes are not copied onto it.
                send(EMMessage.createTxtSendMessage(((EMTextMessageBody) forwardMsg.getBody()).getMessage(),
                        target.getUserName()), target);
                break;
            case IMAGE:
            case FILE: {
                final EMFileMessageBody body = (EMFileMessageBody) forwardMsg.getBody();
                // The local copy is used only when a path is set and the file exists; otherwise
                // the file is downloaded to that path first.
                if (body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()) {
                    sendFile(body, target);
                } else {
                    downloadThenSend(body, target);
                }
                break;
            }
            default:
                // Voice, video, location and any other type end here: a toast, and the screen
                // closes without sending.
                ToastUtils.showToast("此类消息不能转发");
                finish();
                break;
        }
    }

    private void sendFile(EMFileMessageBody body, EMConversation target) {
        // The original message's type, not the body, decides between an image and a file message;
        // both read the body's local path, which exists by now.
        if (forwardMsg.getType() == EMMessage.Type.IMAGE) {
            send(EMMessage.createImageSendMessage(body.getLocalUrl(), false, target.getUserName()), target);
        } else {
            send(EMMessage.createFileSendMessage(body.getLocalUrl(), target.getUserName()), target);
        }
    }

    /** The file is fetched to its local url first, as ChatroomAcitivty does before saving a file. */
    private void downloadThenSend(final EMFileMessageBody body, final EMConversation target) {
        // The share-secret header is sent only when the body has a secret; otherwise the map stays
        // empty.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(body.getSecret())) {
            headers.put("share-secret", body.getSecret());
        }
        ToastUtils.showToast("正在下载" + body.getFileName());
        // The download writes to the body's own local url, so sendFile afterwards reads that same
        // path; onSuccess posts the send to the UI thread, since send also calls finish.
        EMClient.getInstance().chatManager().downloadFile(body.getRemoteUrl(), body.getLocalUrl(), headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendFile(body, target);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // On failure only a toast is shown: nothing is sent and the screen stays open, so
                // the user can pick again.
                ToastUtils.showToast("下载失败，未转发");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void send(EMMessage message, EMConversation target) {
        int chatType = chatTypeOf(target);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            // The sender's nickname and picture come from App_Pro's login result at send time, so
            // a login must be in place before a group forward.
            message.setAttribute(EaseUserUtils.USER_NAME, ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname);
            message.setAttribute(EaseUserUtils.USER_PIC, ((App_Pro) App_Pro.getInstance()).getLoginResult().pic);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The callback only shows a toast; it is set before sendMessage so it is in place when the
        // send result comes.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("已转发");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast("转发失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The screen closes right after the message is handed over; the outcome shows only as the
        // toast from the status callback.
        finish();
    }
}
