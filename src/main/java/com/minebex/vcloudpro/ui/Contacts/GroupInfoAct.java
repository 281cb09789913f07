/*
 * Shows one group's details and starts group chat or group calls from them. onCreate requires a
 * serialized Groupintro under the "groupinfo" extra, binds the views, then loadGroup fills them
 * from that local copy and asks the server for fresh details and, when none are stored locally,
 * the member list. Server replies come back through onHttpOk, which branches on the request tag,
 * rewrites the shared groupIntro and members fields, and persists them. The activity also listens
 * on RxBus for Groupintro updates from elsewhere, and it releases that subscription in onDestroy.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.IndexLetterUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.Utils.VideoCallUtil;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.pojo.Called;
import com.minebex.vcloudpro.pojo.GroupActionInfoResult;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.minebex.vcloudpro.pojo.GroupInfoResult;
import com.minebex.vcloudpro.pojo.GroupMember;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.group.GroupInfoStore;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class GroupInfoAct extends BaseActivity implements View.OnClickListener {

    private ImageView groupIcon;
    private TextView groupNameView;
    private TextView nickNameView;
    private TextView shareView;
    private ImageView msgButton;
    private ImageView videoButton;
    private ImageView callButton;
    /**
     * Current group record, starting as the intent extra; the details reply and RxBus updates
     * replace it, and the chat button and settings screen read it.
     */
    private Groupintro groupIntro;
    /**
     * Starts empty rather than null so the size checks in onClick work before any members load;
     * loadGroup and the member-list reply replace it.
     */
    private List<Groupmember> members = new ArrayList<>();
    private Subscription groupSubscription;

    /**
     * Fills the same views as showLocalInfo, but from a server reply instead of the stored record.
     */
    private void showGroupInfo(GroupInfoResult info) {
        ContactUtils.displayImageNoFade(groupIcon, info.groupPic, R.drawable.pro_img_contact_pic_qun);

        groupNameView.setText(info.groupName);
        nickNameView.setText(info.currentRemarkName);
        if (info.isShare == 1) {
            shareView.setText("是");
        } else {
            shareView.setText("否");
        }
    }

    /**
     * Builds the callee list from every member except the logged-in account; e.g. three members
     * including the user give two callees. callTpye is passed on unchanged: the video button sends
     * "0" and the call button sends "1".
     */
    private void callMembers(String callTpye) {
        if (members != null && members.size() >= 1) {
            List<Called> calledList = new ArrayList<>();
            for (Groupmember member : members) {
                if (!member.getMemberid().equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                    Called called = new Called();
                    called.calledid = member.getMemberid();
                    called.calledname = member.getRemarkName();
                    calledList.add(called);
                }
            }

            VideoCallUtil.startGroupCall(calledList, this, callTpye);
        } else {
            ToastUtils.showToast("没有可呼叫的人");
        }

    }

    /**
     * Relies on onCreate having checked that the "groupinfo" extra is non-null and on bindViews
     * having run, because showLocalInfo writes to the views straight away.
     */
    private void loadGroup() {
        groupIntro = (Groupintro) getIntent().getSerializableExtra("groupinfo");
        showLocalInfo();
        // The member removal screen reads this static id when it sends its request, so it must be
        // set before the settings screen can be opened.
        App_Pro.currentGroupId = groupIntro.getGroupid();
        ProApiClient.getGroupById(groupIntro.getGroupid(), this);
        // Use the locally stored members, or request them from the server if there are none
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                List<Groupmember> tempMembers = new GroupMemberStore().listByGroup(groupIntro.getGroupid());
                if (tempMembers == null || tempMembers.size() == 0) {
                    ProApiClient.getOneGroup(groupIntro.getGroupid(), GroupInfoAct.this);
                } else {
                    members = tempMembers;
                }
            }
        }, new Action1<Object>() {
            // Does nothing; the work happens as side effects inside the subscribe body or later in
            // onHttpOk.
            @Override
            public void call(Object o) {
            }
        });

    }

    private void bindViews() {
        groupIcon = (ImageView) findViewById(R.id.contact_group_icon);
        groupNameView = (TextView) findViewById(R.id.contact_group_name);
        nickNameView = (TextView) findViewById(R.id.group_in_nick);
        shareView = (TextView) findViewById(R.id.group_share);
        msgButton = (ImageView) findViewById(R.id.group_btn_msg);
        videoButton = (ImageView) findViewById(R.id.group_btn_video);
        callButton = (ImageView) findViewById(R.id.group_btn_call);

        msgButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        // Both call buttons are forced visible whatever the layout's default.
        videoButton.setVisibility(View.VISIBLE);
        callButton.setOnClickListener(this);
        callButton.setVisibility(View.VISIBLE);
    }

    private void showLocalInfo() {
        ContactUtils.displayImageNoFade(groupIcon, groupIntro.getAvatar(), R.drawable.pro_img_contact_pic_qun);
        groupNameView.setText(groupIntro.getGroupname());
        nickNameView.setText(groupIntro.getRemarkname());
        if (groupIntro.getIsshared() == 1) {
            shareView.setText("是");
        } else {
            shareView.setText("否");
        }
    }

    /**
     * Gives the right-hand title text the "设置" label, which opens GroupSettingAct.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText("群组信息");
        findViewById(R.id.btn_right_text).setVisibility(View.VISIBLE);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.right_txt).setOnClickListener(this);

        TextView setting = (TextView) findViewById(R.id.right_txt);
        setting.setVisibility(View.VISIBLE);
        setting.setText("设置");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; result 90000 reloads the member list from the server,
        // and result 30000 is passed up unchanged to whoever started this screen.
        if (resultCode == 90000) {
            ProApiClient.getOneGroup(groupIntro.getGroupid(), GroupInfoAct.this);
        } else if (resultCode == 30000) {
            finishWithResult(30000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_btn_msg:
                // A group without an IM id cannot open a chat, so a toast is shown instead.
                if (TextUtils.isEmpty(groupIntro.getGroupimid())) {
                    ToastUtils.showToast("群id为空");
                    return;
                }
                EMUtils.startChat(this, groupIntro.getGroupimid(), 2);
                break;
            case R.id.group_btn_video:
                // Needs more than one member, so a group with one stored member gets the toast
                // rather than a call.
                if (members.size() > 1) {
                    callMembers("0");
                } else {
                    ToastUtils.showToast("没有群成员");
                }
                break;
            case R.id.group_btn_call:
                if (members.size() > 1) {
                    callMembers("1");
                } else {
                    ToastUtils.showToast("没有群成员");
                }
                break;
            case R.id.right_txt:
                Intent intent = new Intent();
                intent.setClass(this, GroupSettingAct.class);
                intent.putExtra("groupinfo", groupIntro);
                intent.putExtra("fromgroupchat", false);
                // Sends the current groupIntro, so any server refresh that has already arrived
                // reaches the settings screen.
                startActivityForResult(intent, 2000);
                break;
            case R.id.title_back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_group_info);

        // Subscribed before the intent check, so the subscription also exists when the screen
        // finishes at once; onDestroy releases it in both cases.
        groupSubscription = RxBus.getInstance().toObservable(Groupintro.class)
                .subscribe(new Action1<Groupintro>() {
                    @Override
                    public void call(Groupintro groupintro) {
                        onGroupChanged(groupintro);
                    }
                });
        if (getIntent().getSerializableExtra("groupinfo") == null) {
            ToastUtils.showToast("暂无数据,请重试");
            finish();
        } else {
            // Views must be bound before loadGroup fills them.
            bindViews();
            loadGroup();
            initTitleBar();
        }

    }

    @Override
    protected void onDestroy() {
        if (groupSubscription != null && !groupSubscription.isUnsubscribed()) {
            groupSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Only the avatar and name are refreshed; the nickname and share labels keep their old values.
     */
    private void onGroupChanged(Groupintro groupintro) {
        groupIntro = groupintro;
        Glide.with(App_Pro.getInstance()).load(groupintro.getAvatar()).into(groupIcon);
        groupNameView.setText(groupintro.getGroupname());
    }

    @Override
    public void onHttpError(HttpRequest request, String errorMsg) {
        super.onHttpError(request, errorMsg);
        if (request.tag.equals("onegroup")) {
            Log.e("getMemberList: ", errorMsg);
        }
    }

    @Override
    public void onHttpOk(HttpRequest request, String result) {
        super.onHttpOk(request, result);
        // Member list reply: an empty or missing list keeps the current members; otherwise
        // replaceMembers stores them for this group and hands back the rows that the callback
        // keeps.
        if (request.tag.equals("onegroup")) {
            Logger.d("---member---" + result);
            Gson gson = new Gson();
            GroupActionInfoResult groupMembersResult = gson.fromJson(result, GroupActionInfoResult.class);
            List<GroupMember> memList = groupMembersResult.groupList.memberList;
            if (memList == null || memList.size() == 0) {
                return;
            }
            GroupMemberStore groupMemberStore = new GroupMemberStore();

            groupMemberStore.replaceMembers(groupIntro.getGroupid(), memList, new Action1<Object>() {
                @Override
                public void call(Object o) {
                    members = (List<Groupmember>) o;
                }
            });
        } else if (request.tag.equals("group")) {
            Gson gson = new Gson();
            GroupInfoList groupInfoList = gson.fromJson(result, GroupInfoList.class);
            GroupInfoStore.saveGroupInfoList(groupInfoList);
        } else if (request.tag.equals("group/getGroupByGroupid")) {
            Logger.d(result);
            Gson gson = new Gson();
            GroupInfoResult groupInfoResult = gson.fromJson(result, GroupInfoResult.class);
            if (groupInfoResult != null) {
                showGroupInfo(groupInfoResult);
                GroupIntroService groupIntroService = new GroupIntroService();
                Groupintro groupintro = new Groupintro();
                groupintro.setAccountid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                groupintro.setGroupname(groupInfoResult.groupName);
                groupintro.setAvatar(groupInfoResult.groupPic);
                groupintro.setCreateid(groupInfoResult.createrid);
                groupintro.setGroupid(groupInfoResult.groupId);

                groupintro.setIndexletter(IndexLetterUtils.getIndexLetter(groupInfoResult.groupName));

                groupintro.setGroupimid(groupInfoResult.groupimid);
                groupintro.setRemarkname(groupInfoResult.currentRemarkName);
                groupintro.setIsshared(groupInfoResult.isShare);
                groupintro.setIsdelete(true);
                // Only the string "1" gives true; any other value is stored as false.
                groupintro.setIssaved(groupInfoResult.isSaved.equals("1") ? true : false);

                EaseUserUtils.getAvatarCash().put(groupintro.getGroupimid(), groupInfoResult.groupPic);
                EaseUserUtils.getNickNameCash().put(groupintro.getGroupimid(), groupInfoResult.groupName);

                groupIntro = groupintro;
                groupIntroService.mergeGroupInfo(groupintro);
                // Posts an integer event on the shared bus after the merge; it is not a
                // Groupintro.
                RxBus.getInstance().post(22220);
            }
        }
    }
}
