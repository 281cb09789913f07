/*
 * Shows and edits one chat group's settings. The group comes from the launching intent, cached
 * members are read from the local store, and then the group is fetched from the server so its
 * members replace the cached ones. Owner-only actions (rename, avatar, delete, add or list
 * members) and member actions (nickname, save toggle, clear history, shortcut) send requests
 * through ProApiClient with this activity as the callback. onHttpOk dispatches on the request tag
 * to update the in-memory group, the local store and RxBus. initData sets App_Pro.currentGroupId,
 * which later local updates and reloads use as their key.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.pojo.GroupActionInfoResult;
import com.minebex.vcloudpro.pojo.GroupMember;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.pojo.ResultGroupPic;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Contacts.adapter.GroupMemberAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.lormeza.base.utils.BitmapUtil;
import com.lormeza.base.utils.DisplayUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 群组资料
 */
public class GroupSettingAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Members shown in the grid. It is replaced as a whole by the local load and by each server
     * refresh, and its size decides which grid positions are the owner's extra tiles.
     */
    private List<Groupmember> members = new ArrayList<>();
    /**
     * Read from the "groupinfo" extra; onCreate finishes before any setup when it is missing, so
     * the other methods treat it as non-null.
     */
    private Groupintro group;

    private GroupMemberAdapter memberAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView iconView;
    private LinearLayout iconPanel;
    private LinearLayout namePanel;
    private TextView nameText;
    private GridView memberGrid;
    private Button saveButton;
    private LinearLayout nicknamePanel;// 我的群昵称
    private TextView myNicknameText;
    private LinearLayout clearPanel;// 清空聊天记录
    private LinearLayout sharePanel, shortcutPanel;
    /**
     * The three pending values are set by the dialogs or the upload response and are written to
     * the group and store only in saveChangedField, after the server confirms.
     */
    private String newGroupName;
    private String newNickname;
    private String newAvatarUrl;
    private LinearLayout deletePanel;
    /**
     * Set by refreshMyNickname to the logged-in account's member id once that member is found.
     */
    private String myMemberId;
    private Bitmap groupBitmap;
    private boolean fromGroupChat;
    private ImageView pendingAvatarView;//编辑中的头像控件
    private int clickCount = 0;

    /**
     * Builds a new list with every member whose memberid equals the creator id first, then the
     * rest in their original order. Matches are removed from the passed list, so the caller's list
     * is changed. For example, [a, b, c] with creator b returns [b, a, c] and leaves the input as
     * [a, c]. With no match it returns the members in the same order. Each memberid must be
     * non-null.
     */
    private List<GroupMember> putCreatorFirst(List<GroupMember> memberList) {
        List<GroupMember> groupMembers = new ArrayList<GroupMember>();
        Iterator<GroupMember> iterator = memberList.iterator();
        while (iterator.hasNext()) {
            GroupMember GroupMember = iterator.next();
            // equals is called on the member's id, so a null memberid would throw here.
            if (GroupMember.memberid.equals(group.getCreateid())) {
                groupMembers.add(GroupMember);
                iterator.remove();
            }
        }
        groupMembers.addAll(memberList);
        return groupMembers;
    }

    /**
     * Type 1 is the group name, 2 is my nickname in the group, 3 is the avatar. The in-memory
     * group and the local store are updated together, keyed by App_Pro.currentGroupId, which
     * initData sets to this group's id.
     */
    private void saveChangedField(int type) {
        GroupIntroService groupIntroService = new GroupIntroService();
        switch (type) {
            case 1: // 修改群名称
                group.setGroupname(newGroupName);
                groupIntroService.updateGroupField(App_Pro.currentGroupId, newGroupName, 1);
                break;
            case 2: // 修改个人群昵称
                group.setRemarkname(newNickname);
                GroupMemberStore groupMemberStore = new GroupMemberStore();
                // The nickname row is keyed by both the group id and the logged-in account id,
                // because only the current user's own nickname is edited.
                groupMemberStore.updateRemarkName(App_Pro.currentGroupId, newNickname,
                        ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                break;
            case 3: // 设置群头像
                group.setAvatar(newAvatarUrl);
                groupIntroService.updateGroupField(App_Pro.currentGroupId, newAvatarUrl, 3);
                break;
        }
        // The whole updated group is posted on RxBus so other subscribers can refresh; this
        // happens even when type matches no case and nothing changed.
        RxBus.getInstance().post(group);
    }

    private void loadGroupIcon(final ImageView iconView) {
        // Shows the group avatar URL, with pro_img_qun_per_pic as the placeholder resource.
        ContactUtils.displayImageNoFade(iconView, group.getAvatar(), R.drawable.pro_img_qun_per_pic);
    }

    /**
     * Shows or hides the delete row and its two divider lines together, so no stray divider stays
     * visible when the row is hidden.
     */
    private void setDeleteVisible(boolean visible) {
        if (visible) {
            deletePanel.setVisibility(View.VISIBLE);
            findViewById(R.id.del_line).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_group_nick).setVisibility(View.VISIBLE);
        } else {
            deletePanel.setVisibility(View.GONE);
            findViewById(R.id.del_line).setVisibility(View.GONE);
            findViewById(R.id.divider_group_nick).setVisibility(View.GONE);
        }
    }

    /**
     * On confirm, removes the IM conversation for the group's groupimid, with its messages, and
     * closes the screen without a result intent.
     */
    protected void showClearHistoryDialog() {
        String message = getResources().getString(R.string.Whether_to_empty_all_chats);
        new EaseAlertDialog(this, null, message, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    EMClient.getInstance().chatManager().deleteConversation(group.getGroupimid(), true);
                    finish();
                }
            }
        }, true).show();
    }

    /**
     * 对内部数据的初始化
     */
    private void initData() {
        Intent intent = getIntent();
        // onCreate has already checked that this extra is present.
        group = (Groupintro) intent.getSerializableExtra("groupinfo");
        fromGroupChat = intent.getBooleanExtra("fromgroupchat", false);
        // Reads the cached members for this group in the subscribe block and handles the result in
        // the Action1, before any network call.
        RxUtils.subscribeIoObserveMain(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(new GroupMemberStore().listByGroup(group.getGroupid()));
                subscriber.onCompleted();
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A null result skips the adapter setup but still starts the server fetch;
                // onHttpOk creates the adapter if it is still missing.
                if (o != null) {
                    members = (List<Groupmember>) o;
                    memberAdapter = new GroupMemberAdapter(GroupSettingAct.this, members, isOwner());
                    memberGrid.setAdapter(memberAdapter);
                    if (members != null) {
                        memberAdapter.setMembers(members);
                        refreshMyNickname();
                    }
                }
                // The server fetch starts only after the cached list is shown, so cached members
                // appear first and are then replaced by the "onegroup" response.
                ProApiClient.getOneGroup(group.getGroupid(), GroupSettingAct.this);
            }
        });
        // Set right after subscribing, without waiting for the callback; saveChangedField,
        // onActivityResult and the delete handler all depend on it.
        App_Pro.currentGroupId = group.getGroupid();
    }

    private void bindViews() {
        deletePanel = (LinearLayout) findViewById(R.id.group_del_panel);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        iconPanel = (LinearLayout) findViewById(R.id.group_icon_panel);
        namePanel = (LinearLayout) findViewById(R.id.group_name_panel);
        nameText = (TextView) findViewById(R.id.group_name);
        memberGrid = (GridView) findViewById(R.id.group_member_layout);
        saveButton = (Button) findViewById(R.id.swbtn_save);
        // The save switch starts from the stored issaved flag.
        saveButton.setSelected(group.getIssaved());
        saveButton.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.group_icon);
        nicknamePanel = (LinearLayout) findViewById(R.id.group_nickname_panel);
        clearPanel = (LinearLayout) findViewById(R.id.group_clear_panel);

        // The clear-history row and its dividers appear only when opened from the group chat;
        // otherwise the row is hidden and gets no click listener.
        if (fromGroupChat) {
            findViewById(R.id.clear_line).setVisibility(View.VISIBLE);
            clearPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.clear_line_top).setVisibility(View.VISIBLE);
            clearPanel.setOnClickListener(this);
        } else {
            clearPanel.setVisibility(View.GONE);
            findViewById(R.id.clear_line_top).setVisibility(View.GONE);
            findViewById(R.id.clear_line).setVisibility(View.GONE);
        }
        // Only the creator sees the delete row; refreshMyNickname applies this again after members
        // load.
        setDeleteVisible(isOwner());
        myNicknameText = (TextView) findViewById(R.id.group_mine_nickname);
        loadGroupIcon(iconView);
        sharePanel = (LinearLayout) findViewById(R.id.group_share_panel);
        shortcutPanel = (LinearLayout) findViewById(R.id.group_shortcut_panel);
        shortcutPanel.setOnClickListener(this);
        memberGrid.setOnItemClickListener(this);
        nameText.setText(group.getGroupname());
        deletePanel.setOnClickListener(this);
        iconPanel.setOnClickListener(this);
        namePanel.setOnClickListener(this);
        nicknamePanel.setOnClickListener(this);
        sharePanel.setOnClickListener(this);
        shortcutPanel.setOnClickListener(this);
        // For the owner, the adapter's two positions after the members open the contact picker
        // (position == size) or the full member list (size + 1). With 5 members, position 5 adds
        // members, 6 lists them, and 0–4 open that person. Non-owners always reach the person
        // branch.
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (isOwner()) {
                    // The owner's shared member cache is cleared on every tap, including taps that
                    // open a person.
                    App_Pro.groupMemberCache.clear();
                    if (position == members.size()) {
                        intent.setClass(GroupSettingAct.this, ContactsPickAct.class);
                        intent.putExtra("isshowgroup", false);
                        intent.putExtra("grouphostid", group.getCreateid());
                        // Both owner screens use request code 2000; onActivityResult reloads on
                        // result code 70000 whatever the request code.
                        startActivityForResult(intent, 2000);
                        return;
                    } else if (position == members.size() + 1) {
                        intent.setClass(GroupSettingAct.this, GroupMemberListAct.class);
                        // The cast requires the list held in members to be Serializable at
                        // runtime.
                        intent.putExtra("members", (Serializable) members);
                        intent.putExtra("groupid", group.getGroupid());
                        startActivityForResult(intent, 2000);
                        return;
                    }
                }
                // Opens the person screen with only the member id and the group remark name,
                // flagged with "fromper".
                PersonInfo person = new PersonInfo();
                Groupmember member = members.get(position);
                person.id = member.getMemberid();
                person.name = member.getRemarkName();
                intent.setClass(GroupSettingAct.this, PersonInfoAct.class);
                intent.putExtra("per", person);
                intent.putExtra("fromper", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Scans members for the logged-in account, shows that entry's remark name and stops at the
     * first match. With no match, the label and myMemberId keep their old values.
     */
    private void refreshMyNickname() {
        for (Groupmember member : members) {
            if (member.getMemberid().equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                setDeleteVisible(isOwner());
                myMemberId = member.getMemberid();
                myNicknameText.setText(member.getRemarkName());
                break;
            }
        }
    }

    private void setupTitleBar() {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("群组设置");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    /**
     * The creator id compared with the logged-in account id decides delete, rename, avatar change
     * and the extra grid tiles.
     */
    private boolean isOwner() {
        return group.getCreateid().equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.group_member_layout) {

        }
    }

    /**
     * Ends the screen with result code 90000 and the current members under "selList"; both the
     * back key and the title back button use it.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selList", (Serializable) members);
        finishWithResultIntent(90000, resultIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the result intent is delivered instead of a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On confirm, sends addOrDelGroup with "1", the group's isshared value as text and the group
     * id, then shows a progress dialog. The "group/addordel" branch of onHttpOk or onHttpError
     * dismisses it.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("删除群组")
                .setMessage("确定删除此群组吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProApiClient.addOrDelGroup("1", String.valueOf(group.getIsshared()), group.getGroupid(), GroupSettingAct.this);
                        ProgressHelper.showProgress(GroupSettingAct.this, "请稍等...");
                    }
                })
                .show();
    }

    private void showNicknameDialog() {
        View nicknameLayout = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
        final EditText nicknameEdit = (EditText) nicknameLayout.findViewById(R.id.et_name);
        // The current nickname is only a hint and the field starts empty, so pressing OK without
        // typing fails the empty check.
        nicknameEdit.setHint(myNicknameText.getText());
        new AlertDialog.Builder(this)
                .setTitle("修改我在本群昵称")
                .setView(nicknameLayout)
                .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newNickname = nicknameEdit.getText().toString();
                        // Checks run in order: empty, then CommonTools.isValidUsername, then more
                        // than 10 characters. An 11-character name that passes the first two is
                        // rejected as too long.
                        if (TextUtils.isEmpty(newNickname)) {
                            ToastUtils.showToast("昵称不能为空!");
                        } else if (!CommonTools.isValidUsername(newNickname)) {
                            ToastUtils.showToast("昵称不能含有特殊字或以下划线开头或结尾!");
                        } else if (newNickname.length() > 10) {
                            ToastUtils.showToast("昵称过长!");
                        } else {
                            ProApiClient.updateMemberRemark(group.getGroupid(), newNickname,
                                    ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid, GroupSettingAct.this);
                            // The label changes at once; the group and store get the nickname only
                            // in onHttpOk's "group/members/upremark" branch.
                            myNicknameText.setText(newNickname);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Vibrates for 10 ms, then chooses the direction from group.getIssaved(). That flag changes
     * only when onHttpOk swaps in the record returned by updateSavedState, while the switch's
     * selected state flips immediately.
     */
    private void toggleSave() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(10);
        if (group.getIssaved()) {
            saveButton.setSelected(false);
            ProApiClient.cancelSaveGroup(group.getGroupid(), GroupSettingAct.this);
        } else {
            ProApiClient.saveGroup(group.getGroupid(), GroupSettingAct.this);
            saveButton.setSelected(true);
        }
    }

    /**
     * Rejects an empty name or one where CommonTools.hasInvalidChar is true; unlike the nickname,
     * there is no length limit. The label is updated before the server replies.
     */
    private void showGroupNameDialog() {
        View groupNameLayout = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
        final EditText groupNameEdit = (EditText) groupNameLayout.findViewById(R.id.et_name);
        groupNameEdit.setHint(nameText.getText());
        new AlertDialog.Builder(this)
                .setTitle("修改群名称")
                .setView(groupNameLayout)
                .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newGroupName = groupNameEdit.getText().toString();
                        if (TextUtils.isEmpty(newGroupName)) {
                            ToastUtils.showToast("名称不能为空!");
                        } else if (CommonTools.hasInvalidChar(newGroupName)) {
                            ToastUtils.showToast("群组名禁止含有表情");
                        } else {
                            ProApiClient.updateGroupName(group.getGroupid(), newGroupName, GroupSettingAct.this);
                            nameText.setText(newGroupName);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onImagePicked(Bitmap bm) {
        super.onImagePicked(bm);
        super.onImagePicked(bm);
        if (bm != null) {
            // Any earlier temp file is deleted before the new bitmap is written to the same path.
            String targetPath = PathUtils.getTempImagePath();
            File file = new File(targetPath);
            if (file.exists()) {
                file.delete();
            }
            String imgUri = Uri.fromFile(file).toString();
            BitmapUtil.saveBitmap(bm, targetPath);
            if (pendingAvatarView != null) {
                // Shows the local file at once in the view chosen by pickAvatar; the stored avatar
                // becomes the server URL only after the "group/picture" response.
                ContactUtils.displayImageNoFade(pendingAvatarView, imgUri, R.drawable.pro_icon_contact_qun_default);
            }
            ProApiClient.updateGroupPicture(group.getGroupid(), targetPath, GroupSettingAct.this);
        }
    }

    /**
     * Remembers the target view and asks for a 100 dp square crop; the result comes back through
     * onImagePicked.
     */
    public void pickAvatar(ImageView view) {
        pendingAvatarView = view;
        pickCroppedImage(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(100));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_group_contants_setting);
        // Without the group extra, no views are bound, so group is never read on this path.
        if (getIntent().getSerializableExtra("groupinfo") == null) {
            ToastUtils.showToast("暂无数据,请重试");
            finish();
        } else {
            // The order matters: bindViews reads group and fromGroupChat, which initData sets.
            setupTitleBar();
            initData();
            bindViews();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped in the "onegroup" branch of onHttpOk or in onHttpError.
        ProApiClient.getOneGroup(group.getGroupid(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 70000 from a child screen triggers a reload keyed by App_Pro.currentGroupId.
        if (resultCode == 70000) {
            ProApiClient.getOneGroup(App_Pro.currentGroupId, this);
        }
    }

    @Override
    public void onHttpError(HttpRequest req, String message) {
        // The spinner stops on any failed request; only delete, save and cancel-save also show the
        // message to the user.
        refreshLayout.setRefreshing(false);
        super.onHttpError(req, message);
        if (req.tag.equals("group/addordel")) {
            ProgressHelper.dismissProgress();
            HttpNotifier.showMessage(message);
            Log.e("delete Group: ", message);
        } else if (req.tag.equals("savegroup")) {
            HttpNotifier.showMessage(message);
            Logger.log("save Group: ", message);
        } else if (req.tag.equals("cancelSaveGroup")) {
            HttpNotifier.showMessage(message);
            Logger.log("cancel save Group: ", message);
        }
    }

    @Override
    public void onHttpOk(HttpRequest req, String message) {
        // Each branch is chosen by the request tag that ProApiClient assigned.
        super.onHttpOk(req, message);
        if (req.tag.equals("group/addordel")) {
            ToastUtils.showToast("删除成功");
            // Removes the local group record and closes with result code 30000 instead of 90000.
            new GroupIntroService().deleteById(App_Pro.currentGroupId);
            ProgressHelper.dismissProgress();
            finishWithResult(30000);
        } else if (req.tag.equals("savegroup")) {
            // The store returns the updated record. When it returns null, the old group with its
            // old issaved flag is kept. Integer 22220 is posted on RxBus in both save branches.
            Groupintro group2 = new GroupIntroService().updateSavedState(this.group.getGroupid(), true);
            if (group2 != null)
                this.group = group2;
            RxBus.getInstance().post(Integer.valueOf(22220));
        } else if (req.tag.equals("cancelSaveGroup")) {
            Groupintro group2 = new GroupIntroService().updateSavedState(this.group.getGroupid(), false);
            if (group2 != null)
                this.group = group2;
            RxBus.getInstance().post(Integer.valueOf(22220));
            ToastUtils.showToast("取消保存成功");
        } else if (req.tag.equals("group/upname")) {
            // Commits newGroupName, which still holds the value submitted in the rename dialog.
            saveChangedField(1);
            ToastUtils.showToast("修改成功");
        } else if (req.tag.equals("group/picture")) {
            Gson gson = new Gson();
            // The upload response body is parsed as ResultGroupPic, and its url becomes the new
            // avatar.
            ResultGroupPic result = gson.fromJson(message, ResultGroupPic.class);
            newAvatarUrl = result.url;
            saveChangedField(3);
            ToastUtils.showToast("群修改成功");
        } else if (req.tag.equals("group/members/upremark")) {
            // Reloads the group so the member grid shows the new remark, and commits newNickname
            // locally.
            ProApiClient.getOneGroup(group.getGroupid(), this);
            saveChangedField(2);
            ToastUtils.showToast("个人群昵称修改成功");
        } else if (req.tag.equals("onegroup")) {
            Gson gson = new Gson();
            GroupActionInfoResult result = gson.fromJson(message, GroupActionInfoResult.class);
            Log.e("memberlist: ", message);
            // The creator is moved to the front of the server list, which this call also changes,
            // before it is stored.
            List<GroupMember> members = putCreatorFirst(result.groupList.memberList);
            refreshLayout.setRefreshing(false);
            // The store replaces this group's members and hands back the stored list. The adapter
            // is created here when the initial local load gave none.
            new GroupMemberStore().replaceMembers(group.getGroupid(), members, new Action1<Object>() {
                @Override
                public void call(Object memberList) {
                    if (memberList != null) {
                        GroupSettingAct.this.members = (List<Groupmember>) memberList;
                        refreshMyNickname();
                        if (memberAdapter == null) {
                            memberAdapter = new GroupMemberAdapter(GroupSettingAct.this, GroupSettingAct.this.members, isOwner());
                            memberGrid.setAdapter(memberAdapter);
                        }
                        memberAdapter.setMembers((List<Groupmember>) memberList);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Owner-only actions do nothing for other members: their dialogs simply never open.
        switch (v.getId()) {
            case R.id.title_back:
                finishWithResult();
                break;
            case R.id.group_del_panel:// 删除
                if (isOwner())
                    showDeleteDialog();
                break;
            case R.id.group_name_panel:// 群名称
                if (isOwner())
                    showGroupNameDialog();
                break;
            case R.id.group_icon_panel:// 群图标
                if (isOwner())
                    pickAvatar(iconView);
                break;
            case R.id.swbtn_save:// 保存
                toggleSave();
                break;
            case R.id.group_nickname_panel:
                showNicknameDialog();
                break;
            case R.id.group_clear_panel:
                showClearHistoryDialog();
                break;
            case R.id.group_shortcut_panel:
                // The shortcut bundle carries the group's fields and members; isshared is stored
                // twice, as text under "type" and as an int under "isshare".
                Bundle bundle = new Bundle();
                bundle.putCharSequence("groupid", group.getGroupid());
                bundle.putCharSequence("type", String.valueOf(group.getIsshared()));
                bundle.putCharSequence("createid", group.getCreateid());
                bundle.putCharSequence("grouppic", group.getAvatar());
                bundle.putInt("isshare", group.getIsshared());
                bundle.putCharSequence("groupname", group.getGroupname());
                bundle.putSerializable("members", (Serializable) members);
                CommonTools.createShortcut(this, bundle, group.getGroupname(), groupBitmap);
                break;
        }
    }
}
