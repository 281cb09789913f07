/*
 * Lets the user pick people or groups from three tabs (enterprise directory, phone contacts and
 * group list) and then submits the picks. Each tab inflates the same list layout into
 * contactsPanel. onClick swaps tabs, and onItemClick hands a tap to pickMailing, pickPerson or
 * pickGroup according to tabIndex. Picks are stored as GroupMemberRestult entries in the static
 * App_Pro.groupMemberCache, and are copied into App_Pro.groupMemberMap when App_Pro.isShowGroup is
 * set, so they outlive this screen until back() clears them. The add button then adds group
 * members, pushes a meeting invite, sets participants or returns the picks as a result, and HTTP
 * replies come back through onHttpOk and onHttpError, matched by request tag.
 */
package com.minebex.vcloudpro.ui.Contacts.Picker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.CompanyMailingList;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.pojo.meetingset.CompanyPost;
import com.minebex.vcloudpro.pojo.meetingset.GroupPost;
import com.minebex.vcloudpro.pojo.meetingset.MeetOpter;
import com.minebex.vcloudpro.pojo.meetingset.MeetingOptPost;
import com.minebex.vcloudpro.pojo.meetingset.UserInfoPost;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.ComContactSearchAct;
import com.minebex.vcloudpro.ui.Contacts.PerContactSearchAct;
import com.minebex.vcloudpro.ui.Contacts.ValueCallback;
import com.minebex.vcloudpro.ui.Contacts.adapter.EnterprisePickAdapter;
import com.minebex.vcloudpro.ui.Contacts.adapter.GroupIntroAdapter;
import com.minebex.vcloudpro.ui.Contacts.adapter.PickContactAdapter;
import com.minebex.vcloudpro.ui.Meeting.MeetingPartiListAct;
import com.google.gson.Gson;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 邀请联系人 - 企业通讯录|手机联系人|群列表
 */
public class ContactsPickAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Assigned in setupTitleBar, and only while titleText is empty. Every show*List method touches
     * it, so setupTitleBar must run before the first list is shown.
     */
    ImageView searchIcon;
    /**
     * RxBus subscription opened in onCreate and released in onDestroy.
     */
    Subscription subscription;
    /**
     * These four flags are read from intent extras in readIntentExtras. Together with meetingCid
     * and App_Pro.isShowGroup, they decide what the add button does in onClick and whether a pick
     * replaces earlier picks.
     */
    private boolean fromTransformMsg;
    private boolean fromHostPick;// 是否从主持人页面传过来的
    private boolean fromMeetCall;//是否从预约会议的页面传入
    private boolean fromViewCall;
    private LinearLayout contactsPanel;
    private CheckedTextView enterpriseTab;
    private CheckedTextView personTab;
    private CheckedTextView groupTab;

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    TextView rightButton;
    /**
     * Filled by the loadMailingList callback. pickMailing indexes this list by the tapped
     * position, so it must hold the same rows, in the same order, as the enterprise adapter.
     */
    private List<CompanyMailing> mailings;
    /**
     * The starting tab must match the one initViews loads first, which is the
     * enterprise tab.
     */
    private int tabIndex = 1;
    /**
     * onClick sets tabIndex to one of these three values. refreshCurrentTab, onItemClick and the
     * search button then switch on it.
     */
    private final int TAB_ENTERPRISE = 1; // 1=企业通讯录确保是第一个
    private final int TAB_PERSON = 2;// 2=手机联系人
    private final int TAB_GROUP = 3; // 3=群列表
    private EnterprisePickAdapter mailingAdapter;
    private PickContactAdapter personAdapter;
    private GroupIntroAdapter groupAdapter;
    /**
     * Filled only from a "mailing/company" reply in onHttpOk.
     */
    private CompanyMailingList companyMailingList;
    /**
     * Empty list handed to a new EnterprisePickAdapter each time the enterprise tab is shown. Rows
     * arrive later through setItems.
     */
    private List<CompanyMailing> companyMailings;
    private List<PersonInfo> persons;
    /**
     * Parsed from a "group" reply; its group list is saved through GroupIntroService.
     */
    private GroupInfoList groupInfo;
    private String meetingId;
    private String meetingCid;
    private String conferenceId;
    private String groupHostId;
    /**
     * Built by buildGroupMembers just before addGroupMembers is called.
     */
    List<Groupmember> groupMembers;
    /**
     * Id of the root department, or "" when ProApiClient returns no root department.
     */
    private String departmentId = "";
    private String placeholder = "";
    private String titleText = "";

    /**
     * groupTab is not looked up here, so readIntentExtras must already have run. setupTitleBar
     * comes before showMailingList because showMailingList uses searchIcon, which setupTitleBar
     * assigns. initialized is set last so that onResume does not reload the tab that
     * showMailingList has just loaded.
     */
    protected void initViews() {
        enterpriseTab = (CheckedTextView) findViewById(R.id.tab_enterprise);
        personTab = (CheckedTextView) findViewById(R.id.tab_person);
        contactsPanel = (LinearLayout) findViewById(R.id.panel_contacts);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // refreshCurrentTab also disables the refresh gesture on every tab. The spinner therefore
        // only shows when the group tab starts a network load.
        refreshLayout.setEnabled(false);
        enterpriseTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        setupTitleBar();
        // Load page for first tab which should be 'ENTERPRISE'
        showMailingList();
        initialized = true;
    }

    /**
     * Must run before initViews, because it looks up groupTab, and resetTabs calls methods on
     * groupTab on every tab switch.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        groupHostId = intent.getStringExtra("grouphostid");
        // App_Pro.isShowGroup is static, so this value stays in effect for the whole app and not
        // just this screen. It decides whether the group tab is shown and whether each pick is
        // also mirrored into App_Pro.groupMemberMap.
        App_Pro.isShowGroup = intent.getBooleanExtra("isshowgroup", false);
        meetingId = intent.getStringExtra("meetingid");
        meetingCid = intent.getStringExtra("meetingcid");
        conferenceId = intent.getStringExtra("conferenceid");
        fromHostPick = intent.getBooleanExtra("isfromHostpick", false);
        fromTransformMsg = intent.getBooleanExtra("isfromtranformmsg", false);
        fromMeetCall = intent.getBooleanExtra("isfrommeetcall", false);
        fromViewCall = intent.getBooleanExtra("isFromViewCall", false);

        // A meeting cid hides the group tab unless the screen was opened for forwarding a message.
        // For example, a non-empty meetingcid with isfromtranformmsg false sets isShowGroup to
        // false even when isshowgroup was true.
        if (!TextUtils.isEmpty(meetingCid) && !fromTransformMsg) {
            App_Pro.isShowGroup = false;
        }
        groupTab = (CheckedTextView) findViewById(R.id.tab_group);
        // When the tab is hidden it gets no click listener, so tabIndex can never become TAB_GROUP
        // and pickGroup is never reached.
        if (App_Pro.isShowGroup) {
            groupTab.setVisibility(View.VISIBLE);
            groupTab.setOnClickListener(this);
        } else {
            groupTab.setVisibility(View.GONE);
        }
    }

    /**
     * tabIndex must already be TAB_PERSON, because refreshCurrentTab switches on it and is the
     * step that fills this empty adapter from App_Pro.getContactList.
     */
    private void showPersonList() {
        searchIcon.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.pro_layout_enterprise_contact, null);
        contactsPanel.addView(view);
        listView = (ListView) view.findViewById(R.id.enterprise_list);
        listView.setOnScrollListener(this);
        persons = new ArrayList<>();
        personAdapter = new PickContactAdapter(this, persons);
        listView.setAdapter(personAdapter);
        listView.setOnItemClickListener(this);
        refreshCurrentTab();
    }

    /**
     * 展示群列表
     */
    private void showGroupList() {
        // The search button in onClick has no target screen for the group tab, so the icon is
        // hidden here.
        searchIcon.setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.pro_layout_enterprise_contact, null);
        contactsPanel.addView(view);
        listView = (ListView) view.findViewById(R.id.enterprise_list);
        listView.setOnScrollListener(this);
        List<Groupintro> list = new ArrayList<>();
        groupAdapter = new GroupIntroAdapter(this, list);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
        refreshCurrentTab();
    }

    /**
     * 展示企业通讯录
     */
    private void showMailingList() {
        // Unlike the other two tabs, no item click listener is set here. The loadMailingList
        // callback attaches it once rows arrive, so taps before the list loads do nothing.
        searchIcon.setVisibility(View.VISIBLE);
        // Show enterprise list
        View view = LayoutInflater.from(this).inflate(R.layout.pro_layout_enterprise_contact, null);
        contactsPanel.addView(view);
        listView = (ListView) view.findViewById(R.id.enterprise_list);
        companyMailings = new ArrayList<>();
        mailingAdapter = new EnterprisePickAdapter(this, companyMailings);
        listView.setAdapter(mailingAdapter);
        refreshCurrentTab();
    }

    /**
     * 加载部门通讯录
     */
    private void loadMailingList() {
        // The list is loaded under the root department. With no root department, "" is passed as
        // the department id.
        Department department = ProApiClient.getRootDepartment();
        departmentId = department == null ? "" : department.getDeptid();
        ProApiClient.loadMailingList(departmentId, new ValueCallback() {
            @Override
            public <T> void accept(T value) {
                // A null value leaves mailings, the title bar and the adapter as they were, and no
                // click listener is attached.
                if(value != null) {
                    mailings = (List<CompanyMailing>)value;
                    // Rerunning setupTitleBar reassigns rightButton and searchIcon and registers
                    // their listeners again.
                    setupTitleBar();
                    mailingAdapter.setItems(mailings);
                    listView.setOnItemClickListener(ContactsPickAct.this);
                }
            }
        });
    }

    /**
     * Detaches the old adapter and listener and removes the inflated view, so contactsPanel holds
     * only the list that the next show*List call adds.
     */
    private void clearListView() {
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        contactsPanel.removeAllViews();
    }

    /**
     * Type 1 entries toggle a pick in place. Every other type opens EnterpriseInfoPickAct for that
     * entry, forwarding this screen's context extras.
     */
    private void pickMailing(int position, Intent intent, AdapterView<?> parent) {
        final List<CompanyMailing> list = mailings;
        // Guards against taps on an empty or not-yet-loaded list before mailings is indexed.
        if (list == null || list.size() <= 0){
            ToastUtils.showToast("部门列表为空");
            return;
        }
        final CompanyMailing mailing = list.get(position);
        if (mailing.type == 1) {
            // getChildAt counts only visible rows, so the adapter position is shifted by the first
            // visible position. For example, with row 10 at the top, a tap on position 12 reads
            // child 2.
            View itemView = parent.getChildAt(position-listView.getFirstVisiblePosition());
            CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.enterprise_checker);
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                App_Pro.groupMemberCache.remove(mailing.id);
                if(App_Pro.isShowGroup){
                    App_Pro.groupMemberMap.remove(mailing.id);
                }
            }else {
                // A host pick or meeting call allows a single pick: the cache is emptied before
                // the new entry goes in, and the adapter redraws the other rows. After each check,
                // the cache holds just this entry.
                if(fromHostPick||fromMeetCall){
                    App_Pro.groupMemberCache.clear();
                    mailingAdapter.notifyDataSetChanged();
                }
                checkBox.setChecked(true);
                GroupMemberRestult memberRestult = new GroupMemberRestult();
                memberRestult.memberid = mailing.id;
                memberRestult.pic = mailing.avatar;
                memberRestult.createrFlag = false;
                memberRestult.remarkName = mailing.name;
                // Type 0 marks an enterprise entry. submitMeetingUsers routes type 0 to the
                // company list, 1 to the person list and 2 to the group list.
                memberRestult.type = 0;
                // Keyed by the entry id, so checking the same entry twice overwrites one entry
                // rather than adding a duplicate.
                App_Pro.groupMemberCache.put(mailing.id,memberRestult);
                if(App_Pro.isShowGroup){
                    App_Pro.groupMemberMap.put(mailing.id,memberRestult);
                }
            }

        }else {
            // Forwards every context flag and id, so the sub-department screen applies the same
            // submit rules.
            intent.setClass(ContactsPickAct.this, EnterpriseInfoPickAct.class);
            intent.putExtra("title", mailing.name);
            intent.putExtra("pid", mailing.id);
            intent.putExtra("isfromtranformmsg", fromTransformMsg);
            intent.putExtra("isfromHostpick",fromHostPick);
            intent.putExtra("isfrommeetcall", fromMeetCall);
            intent.putExtra("grouphostid",groupHostId);
            intent.putExtra("meetingid",meetingId);
            intent.putExtra("cMeetingid",meetingCid);
            intent.putExtra("conferenceid", conferenceId);
            intent.putExtra("isFromViewCall", fromViewCall);
            startActivity(intent);
        }
    }

    /**
     * Picks are keyed by contact uuid, and tapping a checked row removes the pick again.
     */
    private void pickPerson(int position, AdapterView<?> parent) {
        final Usercontact contact = personAdapter.getContact(position);
        View itemView = parent.getChildAt(position-listView.getFirstVisiblePosition());

        // The row view is found from the visible-child offset, as in pickMailing.
        CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.sel_select);
        if(checkBox.isChecked()){
            checkBox.setChecked(false);
            App_Pro.groupMemberCache.remove(contact.getUuid());
            if(App_Pro.isShowGroup){
                App_Pro.groupMemberMap.remove(contact.getUuid());
            }
        }else {
            // Same single-pick rule as in pickMailing for host picks and meeting calls.
            if(fromHostPick||fromMeetCall){
                personAdapter.notifyDataSetChanged();
                App_Pro.groupMemberCache.clear();
            }
            checkBox.setChecked(true);
            GroupMemberRestult memberRestult = new GroupMemberRestult();
            memberRestult.memberid = contact.getUuid();
            memberRestult.pic = contact.getAvatar();
            memberRestult.createrFlag = false;

            memberRestult.remarkName = contact.getName();
            memberRestult.type = 1;
            // Only phone-contact picks carry a phone number. collectResults copies it into
            // callPhone.
            memberRestult.phone = contact.getTelephone();
            App_Pro.groupMemberCache.put(contact.getUuid(),memberRestult);
            if(App_Pro.isShowGroup){
                App_Pro.groupMemberMap.put(contact.getUuid(),memberRestult);
            }
        }

    }

    /**
     * Clears the checked state and text color of all three tabs before one tab is highlighted.
     */
    private void resetTabs() {
        enterpriseTab.setChecked(false);
        enterpriseTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
        groupTab.setChecked(false);
        groupTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
        personTab.setChecked(false);
        personTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
    }

    /**
     * toggle checks the tab because resetTabs has just unchecked it.
     */
    private void selectTab(CheckedTextView tab) {
        resetTabs();
        tab.toggle();
        tab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * A null group at the tapped position is ignored. There is no single-pick clearing here, so
     * several groups can be picked.
     */
    private void pickGroup(int position, AdapterView<?> parent) {
        final Groupintro groupintro = groupAdapter.getGroup(position);
        if (groupintro != null) {
            View itemView = parent.getChildAt(position - listView.getFirstVisiblePosition());
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.group_checker);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                // Group ids share the cache with member ids, so an id that appears both as a group
                // and as a member refers to a single entry.
                App_Pro.groupMemberCache.remove(groupintro.getGroupid());
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.remove(groupintro.getGroupid());
                }
            } else {
                checkBox.setChecked(true);
                GroupMemberRestult restult = new GroupMemberRestult();
                restult.gInfo.groupId = groupintro.getGroupid();
                restult.gInfo.groupPic = groupintro.getAvatar();
                restult.gInfo.groupName = groupintro.getGroupname();
                restult.gInfo.groupimid = groupintro.getGroupimid();
                // Type 2 entries carry their details in gInfo rather than memberid.
                // submitMeetingUsers reads gInfo for them.
                restult.type = 2;
                App_Pro.groupMemberCache.put(groupintro.getGroupid(), restult);
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.put(groupintro.getGroupid(), restult);
                }
            }

        }
    }

    /**
     * Called from initViews and after each enterprise load. Because titleText is always "", the
     * default title, the right button and the search icon are set up every time.
     */
    private void setupTitleBar() {
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.title_name);
        // The page title not set or null
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText("选择联系人");
            findViewById(R.id.btn_right_text_ti).setVisibility(View.VISIBLE);
            rightButton = (TextView) findViewById(R.id.right_txt_add_m);
            searchIcon = (ImageView) findViewById(R.id.right_icon_search_m);
            searchIcon.setOnClickListener(this);
            // The right button reads "发送" when forwarding a message and "添加" otherwise.
            if (fromTransformMsg) {
                rightButton.setText("发送");
            } else {
                rightButton.setText("添加");
            }
            rightButton.setOnClickListener(this);
        } else {
            titleView.setText(titleText);
        }
    }

    /**
     * Each case fills the adapter created by the matching show*List method, so it must only run
     * after that method has built the adapter for the current tabIndex.
     */
    private void refreshCurrentTab() {
        switch (tabIndex) {
            case TAB_ENTERPRISE:
                refreshLayout.setEnabled(false);
                loadMailingList();
                break;
            case TAB_PERSON:
                refreshLayout.setEnabled(false);
                personAdapter.setContacts(App_Pro.getContactList());
                break;
            case TAB_GROUP:
                refreshLayout.setEnabled(false);
                // App_Pro.groupIntroList works as a shared cache. A request is made only when it
                // is null or empty, and the "group" reply in onHttpOk fills it and the adapter.
                if (App_Pro.groupIntroList == null || App_Pro.groupIntroList.size() == 0) {
                    ProApiClient.getGroupList(this);
                    refreshLayout.setRefreshing(true);
                } else {
                    groupAdapter.setGroups(App_Pro.groupIntroList);
                }
                break;
        }
    }

    /**
     * 会议参与人添加接口
     */
    private void submitMeetingUsers() {
        // MeetingPartiListAct.participants is merged first and App_Pro.groupMemberMap second. On
        // a duplicate key the later map's entry replaces the earlier one in the cache.
        App_Pro.groupMemberCache.putAll(MeetingPartiListAct.participants);
        App_Pro.groupMemberCache.putAll(App_Pro.groupMemberMap);
        // Picks are split into three lists by type: 0 goes to company, 1 to person and 2 to group.
        // Entries with any other type are dropped.
        MeetingOptPost optPost = new MeetingOptPost();
        optPost.users = new MeetOpter();
        optPost.users.company = new ArrayList<CompanyPost>();
        optPost.users.person = new ArrayList<UserInfoPost>();
        optPost.users.group = new ArrayList<GroupPost>();

        Iterator iter = App_Pro.groupMemberCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if(((GroupMemberRestult)entry.getValue()).type == 0){
                // The logged-in account is left out of the company and person lists, but group
                // entries are always sent.
                if(!((GroupMemberRestult)entry.getValue()).memberid.equals(((App_Pro)App_Pro.getInstance()).getLoginResult().accountid)) {
                    CompanyPost post = new CompanyPost();
                    post.userid = ((GroupMemberRestult) entry.getValue()).memberid;
                    post.username = ((GroupMemberRestult) entry.getValue()).remarkName;
                    post.userpic = ((GroupMemberRestult) entry.getValue()).pic;
                    optPost.users.company.add(post);
                }
            }else if(((GroupMemberRestult)entry.getValue()).type == 1){
                if(!((GroupMemberRestult)entry.getValue()).memberid.equals(((App_Pro)App_Pro.getInstance()).getLoginResult().accountid)) {
                    UserInfoPost post = new UserInfoPost();
                    post.userid = ((GroupMemberRestult) entry.getValue()).memberid;
                    post.userpic = ((GroupMemberRestult) entry.getValue()).pic;
                    post.username = ((GroupMemberRestult) entry.getValue()).remarkName;
                    optPost.users.person.add(post);
                }
            }else if(((GroupMemberRestult)entry.getValue()).type == 2) {
                GroupPost groupPost = new GroupPost();
                groupPost.gourpid = ((GroupMemberRestult)entry.getValue()).gInfo.groupId;
                groupPost.groupname = ((GroupMemberRestult)entry.getValue()).gInfo.groupName;
                groupPost.grouppic = ((GroupMemberRestult)entry.getValue()).gInfo.groupPic;
                groupPost.members = ((GroupMemberRestult)entry.getValue()).gInfo.memberList;
                optPost.users.group.add(groupPost);
            }
        }
        Logger.log("set member",new Gson().toJson(optPost.users));
        // The reply comes back to this activity under the tag "setParticipants", which either
        // finishes with 70000 or re-enables the add button.
        ProApiClient.setParticipants(meetingId,conferenceId, optPost.users,this);
    }

    /**
     * Returns one companyid per cache entry, in map iteration order. Each entry's value, null
     * included, is added as it stands, and duplicates are kept.
     */
    private List<String> collectCompanyIds() {
        List<String> ids = new ArrayList<>();
        Iterator iterator = App_Pro.groupMemberCache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry entry = (Map.Entry)iterator.next();
            ids.add(((GroupMemberRestult)entry.getValue()).companyid);
        }
        return ids;
    }

    /**
     * Builds one Groupmember per cached pick for App_Pro.currentGroupId.
     */
    private List<Groupmember> buildGroupMembers() {
        List<Groupmember> memberList = new ArrayList<>();
        Iterator iter = App_Pro.groupMemberCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The host's entry is removed from the shared cache, not only skipped. Removing
            // through the iterator is what lets the loop keep going over the same map.
            if (((String) entry.getKey()).equals(groupHostId)) {
                // The group host is already a member
                iter.remove();
                continue;
            }
            Groupmember member = new Groupmember();
            member.setMemberid((String) entry.getKey());
            member.setRemarkName(((GroupMemberRestult) entry.getValue()).remarkName);
            member.setGroupid(App_Pro.currentGroupId);
            // The member hash is computed from the member id joined with App_Pro.currentGroupId.
            // This is the same value passed as the group id on the line above.
            member.setMemberhash(DateFormatUtils.hash((String)entry.getKey() + App_Pro.currentGroupId));
            // Every added member is marked as not the creator.
            member.setCreaterFlag(false);
            memberList.add(member);
        }
        return memberList;
    }

    /**
     * sendRecallResult must run before the maps are cleared, because collectResults reads the
     * cache. Both static maps are then emptied so picks do not carry into the next picker.
     */
    private void back() {
        sendRecallResult();
        App_Pro.groupMemberMap.clear();
        App_Pro.groupMemberCache.clear();
        finish();
    }

    /**
     * Only a screen opened with isFromViewCall returns the picks, under result code 559240.
     * collectResults empties the cache as a side effect.
     */
    private void sendRecallResult() {
        if(fromViewCall){
            List<ResultStatus.Result> list = collectResults();
            Intent data = new Intent();
            data.putExtra("recaller", (Serializable) list);
            finishWithResultIntent(559240, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBack(View view) {
        // back() clears the shared picks and finishes. super.onBack still runs afterwards.
        back();
        super.onBack(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back://返回
                back();
                break;
            case R.id.right_icon_search_m:
                Intent search = new Intent();
                // Only these two tabs show the search icon, so these two cases cover every tap it
                // can receive.
                if (tabIndex == TAB_ENTERPRISE) {
                    search.setClass(ContactsPickAct.this, ComContactSearchAct.class);
                } else if (tabIndex == TAB_PERSON) {
                    search.setClass(ContactsPickAct.this, PerContactSearchAct.class);
                }
                search.putExtra("isfromHostpick", fromHostPick);
                // ispick tells the search screen to work in pick mode, and the host-pick flag is
                // passed along.
                search.putExtra("ispick",true);
                startActivity(search);
                break;
            case R.id.right_txt_add_m://添加|发送 按钮的点击事件
                // When App_Pro.isShowGroup is on, App_Pro.groupMemberMap is checked for selections.
                // Otherwise App_Pro.groupMemberCache is checked.
                if(App_Pro.isShowGroup){
                    // With no picks the screen simply closes without a request.
                    if(App_Pro.groupMemberMap.size() == 0){
                        finish();
                    }else {
                        if (fromTransformMsg) {
                            // This activity's own RxBus subscriber also receives 13107 and calls
                            // finish.
                            RxBus.getInstance().post(13107);
                            finish();
                        }else {
                            // The button is disabled until a reply handler re-enables it, so a
                            // second tap cannot start another submit.
                            rightButton.setEnabled(false);
                            ProgressHelper.showProgress(this, "请稍等...");
                            submitMeetingUsers();
                        }
                    }
                }else {
                    if(App_Pro.groupMemberCache.size()==0){
                        // An empty pick list on a view-call screen still returns a result, with an
                        // empty list, under 559240.
                        if(fromViewCall){
                            sendRecallResult();
                        }else {
                            finish();
                        }
                    }else {
                        // A host pick only signals through RxBus and closes; the picks stay in the
                        // static cache for whoever reads them.
                        if (fromHostPick) {
                            RxBus.getInstance().post(13107);
                            finish();
                        }else if (fromMeetCall) {
//                            fromMeetCall有回传值时不用存值，传值取App_Pro.groupMemerCache的值
                            List<ResultStatus.Result> list = collectResults();
                            Intent data = new Intent();
                            data.putExtra("recaller", (Serializable) list);
                            finishWithResultIntent(559240, data);
                            App_Pro.groupMemberMap.clear();
                        } else {
                            rightButton.setEnabled(false);
                            ProgressHelper.showProgress(this, "请稍等...");
                            // A null meetingCid means the picks are added as members of the group
                            // whose id is App_Pro.currentGroupId. Otherwise an invite is pushed to
                            // the meeting.
                            if (meetingCid == null) { // 不从会议过来，添加群成员
                                // buildGroupMembers also removes the host's entry from the cache
                                // before the request is sent.
                                groupMembers = buildGroupMembers();
                                ProApiClient.addGroupMembers(App_Pro.currentGroupId, groupMembers, this);
                            } else { // 从会议中过来，执行邀请，在POST Callback里面执行
                                // This replaces the "请稍等..." progress message shown just above.
                                ProgressHelper.showProgress(this, "重拨中...");
                                CMDresult result = new CMDresult();
                                result.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
                                result.conferenceid = meetingCid;
                                result.meetingid = meetingId;
                                result.name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
                                result.phone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
                                result.pic = ((App_Pro) App_Pro.getInstance()).getLoginResult().pic;
                                String conferenceservice = new Gson().toJson(result);
                                // Sends the logged-in user's details as JSON plus the companyid of
                                // every pick. Success finishes with result 9000, and failure
                                // re-enables the button and shows the message.
                                ProApiClient.pushMessage(meetingCid, meetingId, conferenceservice, collectCompanyIds(), new HttpCallback() {
                                    @Override
                                    public void onHttpError(HttpRequest request, String message) {
                                        Log.e("ContactsPickAct", "onHttpError:--- " + message);
                                        rightButton.setEnabled(true);
                                        ProgressHelper.dismissProgress();
                                        HttpNotifier.showMessage(message);
                                    }

                                    @Override
                                    public void onHttpOk(HttpRequest request, String response) {
                                        Log.e("ContactsPickAct", "onHttpOk: push" + response);
                                        ProgressHelper.dismissProgress();
                                        finishWithResult(9000);
                                    }

                                    @Override
                                    public void onHttpProgress(HttpRequest request, long progressed, long total) {
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case R.id.tab_enterprise: // 企业通讯录
                // The order matters: tabIndex is set before the show method because that method
                // calls refreshCurrentTab, which switches on tabIndex.
                selectTab(enterpriseTab);
                clearListView();
                tabIndex = TAB_ENTERPRISE;
                showMailingList();
                break;
            case R.id.tab_person: // 手机联系人
                selectTab(personTab);
                clearListView();
                tabIndex = TAB_PERSON;
                showPersonList();
                break;
            case R.id.tab_group: // 群列表
                selectTab(groupTab);
                clearListView();
                tabIndex = TAB_GROUP;
                showGroupList();
                break;
        }
    }

    /**
     * readIntentExtras must come before initViews, because initViews and the tab handlers rely on
     * groupTab and the flags it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_contacts_pick);
        Logger.debug(ProApiClient.getProcessName(this, Process.myPid()) + "---22");
        readIntentExtras();
        initViews();
        // Listens for integer events on RxBus: 39321 finishes with result 70000, 13107 just
        // finishes, and 559240 returns the collected picks under 559240.
        subscription = RxBus.getInstance().toObservable(Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if(integer == 39321){
                            Logger.debug("iiiiiii");
                            finishWithResult(70000);
                        }else if(integer == 13107){
                            finish();
                        }else if(integer ==559240){
                            List<ResultStatus.Result> list = collectResults();
                            Intent data = new Intent();
                            data.putExtra("recaller", (Serializable) list);
                            finishWithResultIntent(559240, data);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the RxBus listener from calling finish on this activity after it is
        // destroyed.
        if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * Failures are told apart by request tag. Only the member-add and setParticipants failures
     * re-enable the add button and show the message.
     */
    @Override
    public void onHttpError(HttpRequest request, String message) {
        super.onHttpError(request, message);
        if(request.tag.equals("group")) {
            Log.e("--Group_error--", message);
        }
        // This check compares the tag with the integer 0 rather than a string.
        if(request.tag.equals(0)){
            Log.e("--Company_error--",message);
        }
        if(request.tag.equals("mailing/filter")){
            Log.e("person__error",message);
        }
        if(request.tag.equals("group/members/addordel")) {
            Log.e("addMemberError: ", message);
            rightButton.setEnabled(true);
            ProgressHelper.dismissProgress();
            HttpNotifier.showMessage(message);
        }
        if(request.tag.equals("setParticipants")) {
            rightButton.setEnabled(true);
            ProgressHelper.dismissProgress();
            HttpNotifier.showMessage(message);
        }
        // Runs for every failure, so a group-list load that fails also stops the spinner.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Successes are matched by request tag. Each submit path either finishes the screen with a
     * result or, for "group/addordel", reloads the current tab.
     */
    @Override
    public void onHttpOk(HttpRequest request, String response) {
        Log.e("json--",response);
        if(request.tag.equals("mailing/company")) {
            // The parsed company list goes straight to the adapter and also attaches the item
            // click listener.
            companyMailingList = new Gson().fromJson(response, CompanyMailingList.class);
            mailingAdapter.setItems(companyMailingList.getcompanyMailing());
            listView.setOnItemClickListener(this);
        } else if(request.tag.equals("group")) {
            groupInfo = new Gson().fromJson(response, GroupInfoList.class);
            GroupIntroService service = new GroupIntroService();
            // The list is saved asynchronously. Its result becomes App_Pro.groupIntroList, so
            // later group-tab refreshes use it without a new request.
            service.saveAsync(groupInfo.getGroupList(), new Action1() {
                @Override
                public void call(Object o) {
                    App_Pro.groupIntroList = (List<Groupintro>)o;
                    groupAdapter.setGroups(App_Pro.groupIntroList);
                    refreshLayout.setRefreshing(false);
                }
            });
            Logger.log("json--", response);
        } else if(request.tag.equals("group/addordel")){
            // The current tab is reloaded after a group is created.
            refreshCurrentTab();
            ToastUtils.showToast("群组添加成功");
        }else if(request.tag.equals("group/members/addordel")){
            ToastUtils.showToast("群成员添加成功");
            rightButton.setEnabled(true);
            // The cache is emptied once the members are added. The group id returned to the caller
            // is App_Pro.currentGroupId, the same value sent in the request.
            App_Pro.groupMemberCache.clear();
            ProgressHelper.dismissProgress();
            Intent data = new Intent();
            // The caller receives the group id together with result code 70000.
            data.putExtra("groupid", App_Pro.currentGroupId);
            finishWithResultIntent(70000, data);
        }else if(request.tag.equals("setParticipants")){
            ToastUtils.showToast("参会人设定成功");
            rightButton.setEnabled(true);
            ProgressHelper.dismissProgress();
            // Only groupMemberMap is cleared here. groupMemberCache keeps the merged picks that
            // submitMeetingUsers built.
            App_Pro.groupMemberMap.clear();
            finishWithResult(70000);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh Intent is made for each tap, but only pickMailing uses it, to open a
        // sub-department.
        Intent intent = new Intent();
        switch (tabIndex) {
            case TAB_ENTERPRISE:
                pickMailing(position, intent, parent);
                break;
            case TAB_PERSON:
                pickPerson(position, parent);
                break;
            case TAB_GROUP:
                pickGroup(position, parent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads whichever tab tabIndex names.
        refreshCurrentTab();
    }

    /**
     * Stays false until initViews has loaded the first tab. This keeps onResume from loading it a
     * second time during the first start.
     */
    private boolean initialized = false;

    @Override
    protected void onResume() {
        super.onResume();
        // From the second resume on, the current tab reloads, so picks made in sub-screens and
        // newly cached lists show up.
        if (initialized) {
            refreshCurrentTab();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (tabIndex) {
            case TAB_PERSON:
                break;
            case TAB_GROUP:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // 群组回传结果集
    public List<ResultStatus.Result> collectResults() {
        // Builds one Result per cache entry, stamped with this screen's meeting and conference
        // ids, then empties the cache. For example, two picks give two Results, and a second call
        // right after returns an empty list.
        List<ResultStatus.Result> list = new ArrayList<>();
        if(App_Pro.groupMemberCache != null && App_Pro.groupMemberCache.size() > 0){
            Iterator iterator = App_Pro.groupMemberCache.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                ResultStatus.Result result = new ResultStatus.Result();
                result.conferenceid = conferenceId;
                result.meetingid = meetingId;
                result.participantid = (String)entry.getKey();
                result.participantname = ((GroupMemberRestult)entry.getValue()).remarkName;
                result.pic = ((GroupMemberRestult)entry.getValue()).pic;
                result.callPhone = ((GroupMemberRestult)entry.getValue()).phone;
                list.add(result);
            }
            App_Pro.groupMemberCache.clear();
        }
        return list;
    }
}
