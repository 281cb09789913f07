/*
 * Shows one user's or room's meeting-notification conversation as a list and lets the user start
 * the announced meeting or confirm the notice. onActivityCreated stores chatType and userId from
 * the fragment arguments, which the conversation lookup in onConversationInit needs.
 * onConversationInit loads the conversation, caches its last message and parsed ResultPush, and
 * fills the list with up to pagesize messages. The join button starts a meeting from that cached
 * ResultPush. The confirm button reports the last message to the server and, on success, stores
 * readStatus=true on it and disables itself. Chat events are received only between onResume and
 * onStop.
 */
package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.pojo.ResultPush;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.google.gson.Gson;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.NotifyMessageAdapter;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.util.List;

public class MeetingNotifyFragment extends EaseBaseFragment implements EMMessageListener {
    /**
     * Finds the list and both buttons in the inflated layout and wires their clicks. The handlers
     * read resultPush, conversation and msg, which are set only in onConversationInit, so they
     * rely on it having run before any click.
     */
    @Override
    protected void initView() {
        messageListView = (ListView) getView().findViewById(R.id.message_list);
        btnJoinMeeting = (Button) getView().findViewById(R.id.btn_join_meeting);
        btnConfrimNotify = (Button) getView().findViewById(R.id.btn_confirm_notify);
        btnJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressHelper.showProgress(getActivity(),"开始会议中...");
                // The conference id, meeting id and meeting attribute come from the last message's
                // push content cached by getLastMessage. The password is reset to an empty string
                // before each start.
                ZoomUtils.conferenceId = resultPush.content.conferenceid;
                ZoomUtils.meetingId = resultPush.content.meetingid;
                ZoomUtils.password = "";
                ZoomUtils.startMeetingWithPwd(getActivity(), resultPush.content.attribute);

            }
        });
        btnConfrimNotify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // readStatus is read afresh from the conversation's last message on every click. A
                // message without the attribute defaults to false and so counts as unconfirmed.
                boolean isRead = conversation.getLastMessage().getBooleanAttribute("readStatus", false);
                if (isRead) {
                    ToastUtils.showToast("此通知已读");
                } else {
                    // The uuid and conferenceid are taken from the last message, the one
                    // setLastMsgRead marks, parsed afresh from its pushContent.
                    EMMessage lastMsg = msg;
                    String pushContent = lastMsg.getStringAttribute("pushContent", "");
                    ResultPush resultPush = new Gson().fromJson(pushContent, ResultPush.class);
                    // Sends the notice's uuid and conference id to the server. Only onHttpOk marks
                    // the message read, so after an error the button stays enabled and the user
                    // can confirm again.
                    ProApiClient.notifyMessageReceived(resultPush.content.getUuid(), resultPush.content.getConferenceid(), new HttpCallback() {
                        @Override
                        public void onHttpError(HttpRequest httpRequest, String s) {
                            ToastUtils.showToast("确认通知异常--" + s);
                            HttpNotifier.showMessage(s);

                        }

                        @Override
                        public void onHttpOk(HttpRequest httpRequest, String s) {
                            // Stores readStatus on the cached msg and greys out the button, so a
                            // later click is refused by the readStatus check above.
                            setLastMsgRead();
                            ToastUtils.showToast("确认成功");
                        }

                        @Override
                        public void onHttpProgress(HttpRequest httpRequest, long l, long l1) {

                        }

                        public void onHttpCancel(HttpRequest httpRequest, int i) {
                        }
                    });

                }

            }
        });
        // The title bar's back action returns to MainActivity's message view and closes this
        // screen.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardMsgView();


            }
        });

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the soft keyboard hidden when this window opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    //设置已读状态消息
    EMMessage msg;
    String pushContent;
    private ResultPush resultPush;

    /**
     * Fills three fields that must stay in step: msg is the conversation's current last message,
     * pushContent its raw JSON (empty string when absent), and resultPush that JSON parsed. The
     * join button reads resultPush, and setLastMsgRead writes pushContent back onto msg.
     */
    private void getLastMessage() {
        msg = conversation.getLastMessage();
        pushContent = msg.getStringAttribute("pushContent", "");
        resultPush = new Gson().fromJson(pushContent, ResultPush.class);
    }

    private void setLastMsgRead() {
        // pushContent is written back from the cached copy and readStatus set to true. The changed
        // message is then handed to the chat manager's updateMessage, which is where
        // onConversationInit reads the flag back on a later visit.
        msg.setAttribute("pushContent", pushContent);
        msg.setAttribute("readStatus", true);
        EMClient.getInstance().chatManager().updateMessage(msg);
        disabledNotifyButton();
    }


    protected static final String TAG = "MeetingNotifyFragment";
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    protected int chatType;
    protected EMMessage contextMenuMessage;

    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_FILE = 3;

    protected int[] itemStrings = {R.string.attach_take_pic, R.string.attach_picture, R.string.attach_file};
    protected int[] itemdrawables = {R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector,
            R.drawable.em_chat_file_selector};
    protected int[] itemIds = {ITEM_TAKE_PICTURE, ITEM_PICTURE, ITEM_FILE};
    private static final int REQUEST_CODE_SELECT_FILE = 0;

    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;

    protected Handler handler = new Handler();
    protected File cameraFile;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    public ListView messageListView;

    protected boolean isloading;
    protected boolean haveMoreData = true;
    protected Bundle fragmentArgs;
    /**
     * Upper bound on the rows onConversationInit shows: it reads from the database only to bring
     * the in-memory count up to this many.
     */
    protected int pagesize = 20;
    /**
     * Set in onConversationInit; the click handlers read its last message.
     */
    public EMConversation conversation;
    private Button btnJoinMeeting;
    private Button btnConfrimNotify;
    private boolean isMessageListInited;

    @Override
    protected void setUpView() {
        // onConversationInit sets the list adapter and may disable the confirm button, so
        // messageListView and the buttons must already be found by this point.
        titleBar.setTitle("会议通知");
        onConversationInit();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getArguments must return a bundle here. chatType defaults to 1 when absent, and userId
        // chooses the conversation.
        fragmentArgs = getArguments();

        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pro_ease_meeting_notify_list, container, false);
    }

    public String toChatUsername;
    private EMChatRoomChangeListener chatRoomChangeListener;


    protected void onConversationInit() {
        // The true argument makes getConversation create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        // This clears the chat's unread state only. It is separate from the readStatus attribute,
        // which records confirmation to the server.
        conversation.markAllMessagesAsRead();
        getLastMessage();
        // The default here is false, so a message without "readStatus" counts as unconfirmed and
        // the button stays enabled, matching the click handler.
        if(msg.getBooleanAttribute("readStatus", false)){
            disabledNotifyButton();
        }

        adapter = new NotifyMessageAdapter(getActivity(), R.layout.pro_notify_message_item);
        messageListView.setAdapter(adapter);
        int count = 0;
        List<EMMessage> infoList = conversation.getAllMessages();
        adapter.setData(infoList);
        count = infoList != null ? infoList.size() : 0;
        // Example: with 3 messages in memory, 50 stored and pagesize 20, the condition holds.
        // msgId is the id of the first in-memory message, and 17 more are requested from the
        // database before it, giving up to 20. With an empty memory list, msgId stays null.
        if (count < conversation.getAllMsgCount() && count < pagesize) {
            String msgId = null;
            if (infoList != null && infoList.size() > 0) {
                msgId = infoList.get(0).getMsgId();
            }
            List<EMMessage> moreMsgFromDB = conversation.loadMoreMsgFromDB(msgId, pagesize - count);
            if (moreMsgFromDB != null && moreMsgFromDB.size() > 0) {
                // The conversation holds loaded messages in order, so the list is read again.
                infoList = conversation.getAllMessages();
            }
            // The adapter is given the list again here, whether or not more messages were loaded.
            adapter.setData(infoList);
        }

    }


    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Only notifies and does not refresh the list. The conversation key is the recipient for
        // group and chat-room messages and the sender for single chats. A message matching this
        // conversation gets vibration and tone; any other goes to the notifier's onNewMsg.
        for (EMMessage message : list) {
            Logger.writeToFile("HuanXinLog.txt", "----EaseChatFragment-----接收消息成功----" + message.getBody().toString());
            String username = null;
            // group message
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // single chat message
                username = message.getFrom();
            }

            // if the message is for current conversation
            if (username.equals(toChatUsername)) {
                EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
            } else {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        // Logs the changed message and the new value, with an empty string when the change object
        // is null.
        Logger.writeToFile("HuanXinLog.txt", "----EaseChatFragment---消息内容--" + emMessage.getBody().toString() + "--消息修改为---" + (o == null ? "" : o.toString()));
        if (isMessageListInited) {
        }
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        for (EMMessage msg : list) {
            Logger.writeToFile("HuanXinLog.txt", "----EaseChatFragment---消息内容--" + msg.getBody().toString() + "--消息成功被读取---");

        }
        if (isMessageListInited) {
        }
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        for (EMMessage msg : list) {
            Logger.writeToFile("HuanXinLog.txt", "----EaseChatFragment---消息内容--" + msg.getBody().toString() + "--消息抵达是否成功---" + msg.isAcked());

        }
        if (isMessageListInited) {
        }
    }

    /**
     * Replaces the list's layout params with fill-parent ones whose bottom margin is the confirm
     * button's measured height. The button is measured with EXACTLY specs of size 0.
     */
    private void updateListViewHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        btnConfrimNotify.measure(w, h);
        int height = btnConfrimNotify.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, height);

        messageListView.setLayoutParams(params);

    }


    NotifyMessageAdapter adapter;

    private List<EMMessage> msgList;

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with removal in onStop, so message callbacks arrive only while
        // the fragment is started.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregister this event listener when this activity enters the
        // background
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward rather than starting another. The
     * intent carries viewid "message", and then the hosting activity is finished.
     */
    public void forwardMsgView() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("viewid", "message");
        startActivity(intent);
        getActivity().finish();
    }


    public EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Callbacks a host can supply through setChatFragmentListener, covering message attributes,
     * avatar and bubble clicks, extend-menu items and a custom chat row provider.
     */
    public interface EaseChatFragmentHelper {
        /**
         * set message attribute
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * enter to chat detail
         */
        void onEnterToChatDetails();

        /**
         * on avatar clicked
         *
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * on avatar long pressed
         *
         * @param username
         */
        void onAvatarLongClick(String username);

        /**
         * on message bubble clicked
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * on message bubble long pressed
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * on extend menu item clicked
         *
         * @param itemId
         * @param view
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * on set custom chat row provider
         *
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * set chat fragment listener
     *
     * @param chatFragmentHelper
     */
    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /**
     * 禁用“确认”按钮
     */
    private void disabledNotifyButton() {
        // Disabling stops further clicks, and the text color change shows the state; nothing in
        // this fragment enables the button again.
        btnConfrimNotify.setEnabled(false);
        btnConfrimNotify.setTextColor(getResources().getColor(R.color.disabled));
    }
}
