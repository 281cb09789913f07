/*
 * Hosts the chat SDK's conversation list fragment inside a LoginExpiryView. A tap on a
 * conversation opens either the chat room screen or the notification message screen. Before
 * committing the fragment, onCreateContent wires an RxBus subscription that refreshes the list on
 * code 29473, a connection listener that logs disconnect reasons, and a group change listener.
 * onDestroy removes all three, so the fields set in onCreateContent must exist before it runs.
 */
package com.minebex.vcloudpro.ui.Message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty;
import com.minebex.vcloudpro.ui.Message.main.NotifyMessageAct;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import rx.Subscription;
import rx.functions.Action1;

public class ConversationListActivity extends LoginExpiryView {
    EaseConversationListFragment conversationFragment;
    private Subscription subscription;
    private ConnectionListener connectionListener;
    private EMGroupChangeListener groupChangeListener;
    public ConversationListActivity(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_msg_main;
    }
    /**
     * Only logs. onDisconnected switches to the host activity's UI thread, which requires context2
     * to be an Activity.
     */
    private class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            Logger.logToFile("HuanXinLog.txt","---MessageView---环信connect成功");
        }

        @Override
        public void onDisconnected(final int errorCode) {
            ((Activity)context2).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 错误码：207 帐号已经被移除；206 帐号在其他设备登录
                    Log.e("MyConnectionListener", "MessageView run: "+errorCode );
                    Logger.logToFile("HuanXinLog.txt","---MessageView-------环信connect异常 error-->"+errorCode);
                    // Codes 207 and 206 only produce log lines. Any other code is split by whether
                    // a network is available, and each case writes a different log-file entry.
                    if (errorCode == 207) {
                        Log.e("MyConnectionListener", "run: 显示帐号已经被移除");
                    } else if (errorCode == 206) {
                        Log.e("MyConnectionListener", "run: 显示帐号在其他设备登录");
                    } else {
                        if (NetUtils.hasNetwork(context2)) {
                            Log.e("MyConnectionListener", "MessageView run: 连接不到聊天服务器");
                            Logger.logToFile("HuanXinLog.txt","---MessageView-----网络正常---错误内容："+errorCode);
                        }
                        else {
                            Log.e("MyConnectionListener", "MessageView run: 当前网络不可用，请检查网络设置");
                            Logger.logToFile("HuanXinLog.txt","------MessageView---发送消息失败----网络异常--错误内容："+errorCode);
                        }
                    }

                }
            });

        }
    }

    @Override
    protected void onCreateContent() {
         // The fragment is created before the subscription is made, so the refresh callback
         // normally finds this same instance.
         conversationFragment = new EaseConversationListFragment();
        //收到消息，刷新聊天列表
        subscription =  RxBus.getInstance().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                // Only the integer 29473, posted by ChatMessageListener when a message arrives,
                // triggers a refresh; any other integer on the bus is ignored.
                if(code.intValue() == 29473){
                    if(conversationFragment == null) {
                        conversationFragment = new EaseConversationListFragment();
                    }
                    conversationFragment.refresh();
                }
            }
        });
        conversationFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // A non-empty pushContent attribute on the last message marks a push-notification
                // conversation, which opens NotifyMessageAct instead of the chat room.
                String pushContent = conversation.getLastMessage().getStringAttribute("pushContent","");//收到推送消息
                Intent intent = new Intent();
                    if (TextUtils.isEmpty(pushContent)) {
                        intent.setClass(context2, ChatroomAcitivty.class);
                        intent.putExtra("userId", conversation.getUserName());
                        // chatType defaults to 1 for single chat, is 2 for a group and 3 for a
                        // chat room; for example, a GroupChat conversation starts ChatroomAcitivty
                        // with chatType 2.
                        int type = 1;
                        switch (conversation.getType()) {
                            case GroupChat:
                                type = 2;
                                break;
                            case ChatRoom:
                                type = 3;
                                break;
                        }
                        intent.putExtra("chatType", type);
                        startHostActivity(intent);
                    } else {
                        intent.setClass(context2, NotifyMessageAct.class);
                        intent.putExtra("userId", conversation.getUserName());
                        startHostActivity(intent);
                    }

            }

            @Override
            public void onListItemLongClicked(EMConversation emConversation) {

            }
        });

        // Both listeners are kept in fields so onDestroy can remove the same instances from the
        // client.
        connectionListener = new ConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Only user removal and group destruction do anything, and both just write a log line;
        // every other group event is ignored.
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener = new EMGroupChangeListener(){

            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {}

            @Override
            public void onInvitationAccepted(String groupId, String invitee, String reason) {}

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {}

            @Override
            public void onUserRemoved(String groupId, String groupName) {
              Log.e("MessageView", "onUserRemoved: onUserRemoved");
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                Log.e("MessageView", "onGroupDestroy: " );
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String groupName, String inviter) {

            }

            @Override
            public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {}

            @Override
            public void onApplicationAccept(String groupId, String groupName, String accepter) {}


            @Override
            public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

            }
        });
        // The fragment is committed after the base content setup, through the host activity's
        // fragment manager, so context2 must be an Activity here as well.
        super.onCreateContent();
        ((Activity)context2).getFragmentManager().beginTransaction().replace(R.id.fragmentContent,conversationFragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops refresh calls from reaching the fragment. The client listeners
        // are removed next so the SDK stops calling back into this view.
        if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        super.onDestroy();
    }

}
