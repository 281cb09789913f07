/*
 * Shows a conversation through MeetingNotifyFragment instead of the chat fragment, using the
 * chatroom layout. onCreate copies the "chatType" and "userId" extras into the fragment arguments,
 * reads them back into chatType, targetId and groupId, commits the fragment and marks the
 * conversation read. Results for request code 14 act on selectedMessage to copy, delete or forward
 * it. The static isForeground flag follows onResume and onPause.
 */
package com.minebex.vcloudpro.ui.Message.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Message.transform.MessageTranformAct;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.MeetingNotifyFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lormeza.vcloud.pro.R;

public class NotifyMessageAct extends BaseActivity{

    /**
     * Static and shared by every instance: true between onResume and onPause.
     */
    public static boolean isForeground = false;
    MeetingNotifyFragment notifyFragment;
    protected String targetId;
    protected EMConversation conversation;
    protected Bundle arguments;
    protected ClipboardManager clipboard;
    protected EMMessage selectedMessage;
    protected int chatType;
    protected String groupId;
    private String draft = "";
    /**
     * Gets or creates the conversation for targetId with the type mapped from chatType; onCreate
     * calls it only after those fields are set.
     */
    protected void initConversation() {
        // 获取这条会话记录
        conversation = EMClient.getInstance().chatManager()
                .getConversation(targetId,
                        EaseCommonUtils.getConversationType(chatType), true);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes for request 14: 1 copies the text body to the clipboard, 2 deletes the
        // message from the local conversation, 3 forwards it with its original sender, and others
        // are ignored. Unlike ChatroomAcitivty there is no file-save case, and delete refreshes no
        // list here.
        if (requestCode == 14) {
            switch (resultCode) {
                case 1:
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) selectedMessage.getBody())
                                    .getMessage()));
                    break;
                case 2:
                    conversation.removeMessage(selectedMessage.getMsgId());
                    break;
                case 3:
                    Intent intent = new Intent(this, MessageTranformAct.class);
                    intent.putExtra("forward_msg", selectedMessage);
                    intent.putExtra("originalfromid",selectedMessage.getFrom());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.pro_activity_chatroom_acitivty);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        notifyFragment = new MeetingNotifyFragment();
        Bundle bundle = new Bundle();
        // chatType defaults to 1 when the extra is missing; targetId and groupId both take the
        // "userId" extra.
        bundle.putInt("chatType",getIntent().getIntExtra("chatType",1));
        bundle.putString("userId",getIntent().getStringExtra("userId"));
        notifyFragment.setArguments(bundle);
        arguments = notifyFragment.getArguments();

        chatType = arguments.getInt("chatType", 1);
        targetId = arguments.getString("userId");
        groupId = arguments.getString("userId");

        getFragmentManager().beginTransaction().replace(R.id.fragmentContent, notifyFragment).commit();
        initConversation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // The fragment runs forwardMsgView before the default key handling.
          notifyFragment.forwardMsgView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }



}
