/*
 * Hosts an EaseChatFragment for a single or a group conversation, named by the "userId" and
 * "chatType" intent extras, which are copied into the fragment's arguments. onCreate wires a
 * helper listener that tags group messages with the sender's group nickname and picture, opens
 * person details on avatar taps, and sends long-pressed messages to ContextMenuActivity. The
 * menu's result code then drives copy, save-to-file, delete or forward in onActivityResult. For
 * single chats the peer nickname is fetched into a cache at creation; for group chats onResume
 * recomputes groupNickname from stored members or, when none are stored, from the server.
 */
package com.minebex.vcloudpro.ui.Message.main;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.minebex.App_Pro;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.pojo.GroupActionInfoResult;
import com.minebex.vcloudpro.pojo.GroupMember;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.PersonInfoAct;
import com.minebex.vcloudpro.ui.Message.ContextMenuActivity;
import com.minebex.vcloudpro.ui.Message.transform.MessageTranformAct;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import zhou.tools.fileselector.FileSelectorActivity;
import zhou.tools.fileselector.config.FileConfig;

public class ChatroomAcitivty extends BaseActivity{

    /**
     * Static, so it reflects whichever instance last paused or resumed: true after onResume, false
     * after onPause.
     */
    public static boolean isForeground = false;
    EaseChatFragment chatFragment;
    protected String targetId;
    protected EMConversation conversation;
    protected Bundle arguments;
    protected ClipboardManager clipboard;
    protected EMMessage selectedMessage;
    /**
     * 1 is single chat, the default when the extra is missing, and 2 is group chat; onAvatarClick
     * treats any value other than 1 as a group.
     */
    protected int chatType;
    /**
     * Set to the same "userId" extra as targetId; for group chats it is looked up as the group's
     * IM id.
     */
    protected String groupId;
    /**
     * Starts as the account's login nickname, read when the activity object is built, and is
     * overwritten by loadGroupNickname once members are known; onSetMessageAttributes reads it for
     * each outgoing group message.
     */
    private String groupNickname= ((App_Pro)App_Pro.getInstance()).getLoginResult().nickname;
    /**
     * Returns the remark name of the member whose id equals the logged-in account id, or the login
     * nickname when the list is null or holds no such member. A matching member whose remark name
     * is null yields null, not the fallback.
     */
    private String getMyGroupNick(List<Groupmember> members){
        if(members!=null) {
            for (Groupmember groupmember : members) {

                if (groupmember.getMemberid().equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                    Logger.logWithTag("getMineGroupNick",groupmember.getRemarkName());
                    return  groupmember.getRemarkName();
                }
            }
        }
        return ((App_Pro)App_Pro.getInstance()).getLoginResult().nickname;
    }
    /**
     * Downloads the body's remote URL into its own local path, adding the body's secret as a
     * "share-secret" header when one is set. The callbacks post every toast and the list refresh
     * through runOnUiThread; each progress report shows its own toast, and on success the message
     * list is refreshed so the row can show the local file.
     */
    private void downloadFile2(EMFileMessageBody fileMessageBody)
    {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(fileMessageBody.getSecret())) {
            // add header for download secret file if it's file message
            headers.put("share-secret", fileMessageBody.getSecret());
        }

        String filePath = fileMessageBody.getLocalUrl();

        EMCallBack callback = new EMCallBack() {
            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("下载失败");
                    }
                });

            }

            @Override
            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("已下载"+progress + "%");
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatFragment.messageList.refresh();
                        ToastUtils.showToast("下载完毕");
                    }
                });
            }
        };

        EMClient.getInstance().chatManager().downloadFile(fileMessageBody.getRemoteUrl(), filePath, headers,
                callback);
    }
    /**
     * Replaced in onCreate by the "userMobile" extra, which may be null, and passed to getNickName
     * along with the peer account.
     */
    private String userMobile="";
    /**
     * Asks EaseUserUtils for the account's nickname and stores the delivered value in the shared
     * nickname cache keyed by account, the same cache onAvatarClick reads for single chats.
     */
    private void loadNickname(String account){
        EaseUserUtils.getNickName(
                account, userMobile, true,
                ChatroomAcitivty.this, new Action1() {
                    @Override
                    public void call(Object obj_nickname) {
                        final String nickname = (String) obj_nickname;
                        cacheNickname(nickname);
                    }
                    public void cacheNickname(String newnickname){
                        EaseUserUtils.getNickNameCash().put(account, newnickname);
                    }
                });
    }
    /**
     * Acts only for group chats: finds the group by its IM id and, if members are stored locally,
     * picks the nickname from them at once. With no stored members it fetches the group from the
     * server, replaces the stored members and sets groupNickname in the replaceMembers callback,
     * so messages sent before that callback carry the earlier nickname.
     */
    private void loadGroupNickname() {
        if(chatType==2) {
            GroupIntroService groupIntroService= new GroupIntroService();
            final Groupintro group=groupIntroService.getGroupByGroupImId(groupId);
            if(group==null){
                // A missing group only shows a toast; groupNickname keeps its previous value.
                ToastUtils.showToast("群不存在或已删除");
            }else {
               GroupMemberStore groupMemberStore=new GroupMemberStore();
                List<Groupmember> groupmemberslist= groupMemberStore.listByGroupId(group.getGroupid());
                if(groupmemberslist==null||groupmemberslist.size()==0) {
                    ProApiClient.getOneGroup(group.getGroupid(), new HttpCallback(this) {
                        @Override
                        public void onHttpOk(HttpRequest request, String result) {
                            GroupActionInfoResult groupResult = new Gson().fromJson(result, GroupActionInfoResult.class);
                            List<GroupMember> groupmemberslists = groupResult.groupList.memberList;
                            // An empty or missing member list from the server leaves both the
                            // store and groupNickname unchanged.
                            if (groupmemberslists != null && groupmemberslists.size() != 0){
                                new GroupMemberStore().replaceMembers(group.getGroupid(), groupmemberslists, new Action1() {
                                    @Override
                                    public void call(Object arg) {
                                        // The callback's argument is cast to a Groupmember list,
                                        // which getMyGroupNick searches for the logged-in account.
                                        groupNickname = getMyGroupNick((List<Groupmember>) arg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onHttpError(HttpRequest request, String errorMessage) {
                            super.onHttpError(request,errorMessage);
                        }
                    });
                }else {
                    groupNickname = getMyGroupNick(groupmemberslist);
                }
            }
        }
    }
    /**
     * The final true lets the SDK create the conversation when none exists yet; this runs once per
     * onCreate.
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
        // Request code 14 is the context menu opened from onMessageBubbleLongClick, and its result
        // code picks the action on selectedMessage: 1 copy, 6 save file, 2 delete, 3 forward,
        // anything else nothing. Other request codes, including 0 from the file selector, are
        // ignored here.
        if (requestCode == 14) {
            switch (resultCode) {
                case 1:
                    // Casts the body to a text body, so this holds only when selectedMessage is a
                    // text message.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) selectedMessage.getBody())
                                    .getMessage()));
                    break;
                case 6:
                {
                    // Save: if the local copy is not on disk the user is asked to download it
                    // first through downloadFile2; otherwise FileSelectorActivity opens in save
                    // mode from external storage, given the source as local path and file name
                    // joined by "||", e.g. "/x/a.pdf||a.pdf".
                    EMFileMessageBody emFileMessageBody = (EMFileMessageBody) selectedMessage.getBody();
                    String fileName=emFileMessageBody.getFileName();
                    String lacalPath=emFileMessageBody.getLocalUrl();
                    File file=new File(lacalPath);
                    if(!file.exists()) {
                        new AlertDialog.Builder(this).setTitle("下载").setMessage(fileName+" 文件还未下载,是否先下载?")
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadFile2(emFileMessageBody);
                                    }
                                }).show();
                    }else{
                        FileConfig config=new FileConfig();
                        Intent intent = new Intent(App_Pro.getInstance(), FileSelectorActivity.class);
                        config.startPath= Environment.getExternalStorageDirectory().getPath();
                        config.saveMode=true;
                        config.sourceFilePath=lacalPath+"||"+ emFileMessageBody.getFileName();
                        config.rootPath="/";
                        intent.putExtra("fileConfig",config);
                        startActivityForResult(intent,0);
                    }
                }
                break;
                case 2:
                    // Removes the message from the local conversation and refreshes the visible
                    // list so the row goes at once.
                    conversation.removeMessage(selectedMessage.getMsgId());
                    chatFragment.messageList.refresh();
                    break;
                case 3:
                    // Passes the message itself and its original sender to MessageTranformAct.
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
        chatFragment = new EaseChatFragment();
        userMobile = getIntent().getStringExtra("userMobile");
        //set click listener
        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {

            @Override
            public void onSetMessageAttributes(final EMMessage message) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    message.setAttribute("user_name", groupNickname);
                    message.setAttribute("user_pic", ((App_Pro)App_Pro.getInstance()).getLoginResult().pic);
                }
            }

            @Override
            public void onEnterToChatDetails() {
            }

            @Override
            public void onAvatarClick(String username) {
                // Taps on one's own avatar do nothing. A single chat reads name and picture from
                // the per-user caches; a group chat reads the group caches, with the name keyed by
                // targetId followed by the user id, e.g. "g1" and "u2" give "g1u2". If the cache
                // has no name the stored member's remark name is used, a missing member ends the
                // tap, and the person screen opens only when a name was found.
                if(!username.equals(((App_Pro)App_Pro.getInstance()).getLoginResult().accountid)) {
                    String name="";
                    String pic="";
                    if (chatType == 1) {
                        name = EaseUserUtils.getNickNameCash().get(username);
                        pic=EaseUserUtils.getAvatarCash().get(username);
                    } else {
                        pic=EaseUserUtils.getgroupAvatarCash().get(username);
                        name= EaseUserUtils.getgroupNickNameCash().get(targetId + username);
                        if(TextUtils.isEmpty(name)) {
                            GroupMemberStore groupMemberStore=new GroupMemberStore();
                            // Members are stored under the server group id, not the IM id.
                            Groupintro group = new GroupIntroService().getGroupByGroupImId(groupId);
                            Groupmember memeber=  groupMemberStore.findMember(group != null ? group.getGroupid() : groupId,username);
                            if(memeber==null){
                                return;
                            }
                            name=  memeber.getRemarkName();
                        }
                        if(TextUtils.isEmpty(pic)){
                                pic="";
                        }
                    }
                    if(!TextUtils.isEmpty(name)){
                        // The PersonInfo carries id, name (copied into deptname as well) and
                        // picture, and the "fromchat" extra is set to true.
                        PersonInfo loginresult = new PersonInfo();
                        loginresult.id = username;
                        loginresult.name = name;
                        loginresult.deptname = name;
                        loginresult.pic = pic;
                        Logger.log("imid------------" + pic);
                        Intent intent = new Intent();
                        intent.setClass(ChatroomAcitivty.this, PersonInfoAct.class);
                        intent.putExtra("per", loginresult);
                        intent.putExtra("fromchat", true);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onAvatarLongClick(String username) {
            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                Log.e("ChatroomAcitivty", "onMessageBubbleClick: "+message.getFrom());
                // file, image and voice messages fall through to the default handling
                if ((message.getType() == EMMessage.Type.FILE)||(message.getType() == EMMessage.Type.IMAGE)||(message.getType() == EMMessage.Type.VOICE))
                {
                    return false;
                }
                else{
                    return true;
                }
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                // Keeps the message for onActivityResult and opens the menu with request code 14;
                // targetId is reset to the message's user name, which onAvatarClick later uses as
                // the group cache prefix.
                selectedMessage = message;
                //群或者单聊
                targetId = message.getUserName();
                startActivityForResult(
                        (new Intent(ChatroomAcitivty.this, ContextMenuActivity.class)).putExtra(
                                "message", message).putExtra(
                                "ischatroom",3),
                        14);
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
        // The intent extras are copied into a new bundle for the fragment and then read back, so
        // chatType defaults to 1 and targetId and groupId both equal the "userId" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType",getIntent().getIntExtra("chatType",1));
        bundle.putString("userId",getIntent().getStringExtra("userId"));
        chatFragment.setArguments(bundle);
        arguments = chatFragment.getArguments();

        chatType = arguments.getInt("chatType", 1);
        targetId = arguments.getString("userId");
        groupId = arguments.getString("userId");

        //单聊名字获取
        if(chatType == 1){
           // Only single chats prefetch the peer nickname here; the group nickname is loaded in
           // onResume, which also runs after onCreate.
           loadNickname(targetId);
        }

        // initConversation runs after targetId and chatType are set above.
        getFragmentManager().beginTransaction().replace(R.id.fragmentContent, chatFragment).commit();
        initConversation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment runs forwardMsgView first, then the normal key handling still proceeds.
            chatFragment.forwardMsgView();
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
        // Runs on every resume, so coming back to the screen re-reads group members and may change
        // groupNickname.
        loadGroupNickname();
    }



}
