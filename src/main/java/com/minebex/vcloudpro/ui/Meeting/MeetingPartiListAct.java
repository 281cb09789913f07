/*
 * Shows the participants of one meeting, reached with the "meetid", "conferenceid" and "attribute"
 * intent extras, and lets the user add, remove and text them. The "optList" request fills the
 * static participants map and App_Pro.groupMemberCache, and the adapter displays that map. A swipe
 * delete removes an entry from both maps and posts the whole cache with setParticipants, whose
 * success reloads the list. After each load, checkAllMembers gathers a phone number for every
 * person, expanding groups into their members, and asks the server for any it cannot find locally.
 * The SMS button works only once every number is resolved; leaving the screen clears the shared
 * caches.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.db.service.EnterprisesStore;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.ResultMeetingUrl;
import com.minebex.vcloudpro.pojo.UserPhoneResultV17;
import com.minebex.vcloudpro.pojo.meetingset.CompanyPost;
import com.minebex.vcloudpro.pojo.meetingset.GroupPost;
import com.minebex.vcloudpro.pojo.meetingset.MeetOpter;
import com.minebex.vcloudpro.pojo.meetingset.MeetingOptPost;
import com.minebex.vcloudpro.pojo.meetingset.UserInfoPost;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Meeting.adapter.GroupMemberAdapter;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenu;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuCreator;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuItem;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 会议参会人列表
 */
public class MeetingPartiListAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeMenuListView menuListView;
    private GroupMemberAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private String meetingId;
    private String conferenceId;
    private String attribute;
    private ImageView tipView;
    private List<MeetOpter> meetOpters = new ArrayList<>();
    /**
     * Static so the adapter and later visits share one map, keyed by user id for people and by
     * group id for groups; it is cleared on back or title-back, and reloads add to it by key
     * rather than replacing it.
     */
    public static Map<String, GroupMemberRestult> participants = new HashMap<>();


    private void initData() {
        Intent intent = getIntent();
        this.meetingId = intent.getStringExtra("meetid");
        this.conferenceId = intent.getStringExtra("conferenceid");
        this.attribute = intent.getStringExtra("attribute");
    }

    /**
     * showEmpty runs before any data exists, so the placeholder shows until an "optList" response
     * reports rows; pull-to-refresh is disabled, so reloads come only from code paths.
     */
    private void initView() {
        menuListView = (SwipeMenuListView) findViewById(R.id.lvlist);
        tipView = (ImageView) findViewById(R.id.tip);
        showEmpty();
        adapter = new GroupMemberAdapter(this, participants);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        // The request is asynchronous, so the adapter is attached on the next line before any
        // response can arrive.
        loadParticipants();
        menuListView.setAdapter(adapter);
        setupSwipeMenu();
    }


    /**
     * The share text comes from the server, and attribute "0" selects content1 while any other
     * value selects content2; the progress dialog is closed in both callbacks before anything else
     * happens.
     */
    private void sendInviteSms(String phones) {
        ProgressHelper.showProgress(this, "");
        ProApiClient.getShareMessage(conferenceId, new HttpCallback(App_Pro.getInstance()) {
            @Override
            public void onHttpError(HttpRequest request, String error) {
                ProgressHelper.dismissProgress();
                HttpNotifier.showMessage(error);
            }

            @Override
            public void onHttpOk(HttpRequest request, String json) {
                ResultMeetingUrl result = new Gson().fromJson(json, ResultMeetingUrl.class);
                ProgressHelper.dismissProgress();
                if (result != null) {
                    if (attribute.equals("0")) {
                        CommonTools.sendSms(phones, result.content1);
                    } else {
                        CommonTools.sendSms(phones, result.content2);
                    }
                }
            }
        });
    }


    /**
     * This activity is the callback, so the result arrives in onHttpOk under the "optList" tag.
     */
    private void loadParticipants() {
        ProApiClient.getOptList(meetingId, conferenceId, this);
    }

    /**
     * Filled by checkUserPhone: ids that need a server lookup, and numbers already resolved;
     * resetState empties both before each check.
     */
    List<String> phoneQueryIds = new ArrayList<>();
    List<String> phoneNumbers = new ArrayList<>();

    /**
     * Scratch list shared with collectDeptIds; isPhoneVisible clears it after the department-match
     * loop.
     */
    private List<String> deptIds = new ArrayList<>();

    /**
     * Gives false for an empty id or for a user with no local employee rows. Otherwise the
     * enterprise phoneshowtype decides: "0" hides, "1" shows, and "2" shows only if one of the
     * target's departments, or an ancestor of it, is a department the logged-in account belongs to
     * directly. Example: target in C, C's parent B, B's parent A with parentid "0", giving chain
     * [C, B, A]; a viewer in B matches.
     */
    private boolean isPhoneVisible(String userId) {
        boolean result = false;

        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        EmployeeStore employeeStore = new EmployeeStore();


        List<Employee> employeeList = employeeStore.listEmployeesOf(userId);
        if (employeeList == null || employeeList.size() == 0) {
            return result;
        }
        EnterprisesStore enterprisesStore = new EnterprisesStore();
        Enterprises enterprises = (Enterprises) enterprisesStore.loadData();
        if (enterprises.getPhoneshowtype().equals("0")) {
            result = false;
        } else if (enterprises.getPhoneshowtype().equals("1")) {
            result = true;
        } else if (enterprises.getPhoneshowtype().equals("2")) {
            List<Employee> sames = employeeStore.listEmployeesOf((((App_Pro) App_Pro.getInstance()).getLoginResult().accountid));
            if (sames == null || sames.size() == 0) {
                return result;
            }
            List<String> sameDeptIds = new ArrayList<>();
            for (Employee employee : sames) {
                sameDeptIds.add(employee.getDeptid());
            }
            DepartmentStore departmentStore = new DepartmentStore();
            for (Employee employee : employeeList) {
                List<String> targetDeptIds = collectDeptIds(departmentStore, employee.getDeptid());
                targetDeptIds.retainAll(sameDeptIds);
                if (!targetDeptIds.isEmpty()) {
                    result = true;
                    break;
                }
            }
            deptIds.clear();
        }
        return result;
    }


    /**
     * Walks up the parent chain, appending each department id to the shared deptIds list. It stops
     * at a department whose parentid is "0" and returns that same list.
     */
    private List<String> collectDeptIds(DepartmentStore store, String deptId) {
        Department tmp = store.findById(deptId);
        deptIds.add(tmp.getDeptid());
        if (tmp.getParentid().equals("0")) {
            return deptIds;
        }
        return collectDeptIds(store, tmp.getParentid());
    }

    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                openItem.setTitleColor(Color.WHITE);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(180);
                deleteItem.setIcon(R.drawable.ic_delete);
                // Only the delete item is added, so any click on a row's menu comes through with
                // index 0.
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Types 0 and 1 are keyed by memberid and type 2 by group id; any other type
                // leaves the key empty, so nothing matching is removed.
                Map.Entry<String, GroupMemberRestult> item = adapter.getEntry(position);
                String key = "";
                if (item.getValue().type == 0 || item.getValue().type == 1) {
                    key = item.getValue().memberid;
                } else if (item.getValue().type == 2) {
                    key = item.getValue().gInfo.groupId;
                }
                if (participants.containsKey(key)) {
                    participants.remove(key);
                }
                // The cache is what saveParticipants posts, so removing the key here is what
                // actually drops the participant on the server.
                App_Pro.groupMemberCache.remove(key);
                ProgressHelper.showProgress(MeetingPartiListAct.this, "请稍等...");
                saveParticipants();
                return false;
            }
        });
    }

    /**
     * A locally stored telephone is used directly. With no contact or an empty number, it falls
     * back to the enterprise visibility rule, which either queues the id for a server lookup or
     * marks the set invalid.
     */
    private boolean checkUserPhone(String userId) {
        boolean result = true;
        UserContactService service = new UserContactService();
        Usercontact usercontact = service.getByUid(userId);
        if (usercontact == null) {
            result = checkUserValid(userId);
        } else {
            if (TextUtils.isEmpty(usercontact.getTelephone())) {
                result = checkUserValid(userId);
            } else {
                addPhone(usercontact.getTelephone());
            }
        }
        return result;
    }

    /**
     * The logged-in user's own number is skipped, so the invitation is never texted to the sender.
     */
    public void addPhone(String phone) {
        if (phone.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().phone)) {
            return;
        }
        phoneNumbers.add(phone);
    }

    boolean allValid = true;
    boolean flag = false;

    /**
     * Clearing allValid here disables the SMS button, because onClick requires both allValid and
     * phonesFetched.
     */
    boolean checkUserValid(String userId) {
        boolean result = true;
        if (!isPhoneVisible(userId)) {
            result = false;
            allValid = false;
        } else {
            phoneQueryIds.add(userId);
        }
        return result;
    }

    /**
     * Builds the full participant list from the cache, not just the change: type 0 goes to
     * company, type 1 to person, and type 2 to group with its member list. The server receives
     * this as the complete set.
     */
    private void saveParticipants() {
        MeetingOptPost post = new MeetingOptPost();
        post.users = new MeetOpter();
        post.users.company = new ArrayList<>();
        post.users.person = new ArrayList<>();
        post.users.group = new ArrayList<>();
        for (Map.Entry<String, GroupMemberRestult> item : App_Pro.groupMemberCache.entrySet()
                ) {
            if (item.getValue().type == 0) {
                CompanyPost companyPost = new CompanyPost();
                companyPost.userid = item.getValue().memberid;
                companyPost.username = item.getValue().remarkName;
                companyPost.userpic = item.getValue().pic;
                post.users.company.add(companyPost);
            } else if (item.getValue().type == 1) {
                UserInfoPost userInfoPost = new UserInfoPost();
                userInfoPost.userid = item.getValue().memberid;
                userInfoPost.userpic = item.getValue().pic;
                userInfoPost.username = item.getValue().remarkName;
                post.users.person.add(userInfoPost);
            } else if (item.getValue().type == 2) {
                GroupPost groupPost = new GroupPost();
                groupPost.gourpid = item.getValue().gInfo.groupId;
                groupPost.groupname = item.getValue().gInfo.groupName;
                groupPost.grouppic = item.getValue().gInfo.groupPic;
                groupPost.members = item.getValue().gInfo.memberList;
                post.users.group.add(groupPost);
            }
        }
        ProApiClient.setParticipants(meetingId, conferenceId, post.users, this);
    }

    private void initTitleBar() {
        findViewById(R.id.btn_right_add).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_name)).setText("参会人列表");
        findViewById(R.id.btn_right_add).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_send_sms).setOnClickListener(this);
        findViewById(R.id.btn_send_sms).setVisibility(View.VISIBLE);
    }

    /**
     * Must run before each check, because the lists and flags persist across reloads.
     */
    private void resetState() {
        phoneQueryIds.clear();
        phoneNumbers.clear();
        allValid = true;
        phonesFetched = false;
    }

    /**
     * Runs after each load. Group entries are expanded through the local GroupMemberStore, and
     * each member is checked like an individual. The server lookup starts only if every user
     * passed, so one hidden number leaves phonesFetched false.
     */
    private void checkAllMembers() {
        resetState();
        for (Map.Entry<String, GroupMemberRestult> item : App_Pro.groupMemberCache.entrySet()
                ) {
            if (item.getValue().type == 2) {
                GroupMemberStore store = new GroupMemberStore();
                List<Groupmember> members = store.queryByGroup(item.getValue().gInfo.groupId);
                for (Groupmember member : members
                        ) {
                    if (!checkUserPhone(member.getMemberid())) {
                        allValid = false;
                    }
                }
            } else {
                if (!checkUserPhone(item.getValue().memberid)) {
                    allValid = false;
                }
            }
        }
        if (allValid) {
            fetchPhoneNumbers();
        }
    }

    /**
     * If every number came from local contacts, nothing is requested and the SMS button is enabled
     * at once.
     */
    private void fetchPhoneNumbers() {
        if (phoneQueryIds.size() > 0) {
            ProApiClient.getUserPhones(phoneQueryIds, this);
        } else {
            phonesFetched = true;
        }
    }

    private void showList() {
        tipView.setVisibility(View.GONE);
        menuListView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        tipView.setVisibility(View.VISIBLE);
        menuListView.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        loadParticipants();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any returning screen that sets 70000 triggers a
        // reload, whatever the request code.
        if (resultCode == 70000) {
            loadParticipants();
        }
    }

    @Override
    protected void onBack(View v) {
        // 清理缓存
        App_Pro.groupMemberCache.clear();
        App_Pro.groupMemberMap.clear();
        participants.clear();
        super.onBack(v);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                // 清理缓存
                App_Pro.groupMemberCache.clear();
                App_Pro.groupMemberMap.clear();
                participants.clear();
                finish();
                break;
            case R.id.btn_right_add:
                intent = new Intent();
                intent.setClass(this, ContactsPickAct.class);
                intent.putExtra("isshowgroup", true);
                intent.putExtra("meetingid", meetingId);
                intent.putExtra("conferenceid", conferenceId);
                startActivityForResult(intent, 2000);
                break;
            case R.id.btn_send_sms:
                if (allValid && phonesFetched) {
                    CommonTools.requestPermission(android.Manifest.permission.SEND_SMS, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean permissionGranted) {
                            if (permissionGranted) {
                                String phones = "";
                                for (String phone : phoneNumbers
                                        ) {
                                    // Each number is prepended, so ["a","b"] becomes "a;" and then
                                    // "b;a;": reverse order with a trailing separator.
                                    phones = phone + ";" + phones;
                                }
                                sendInviteSms(phones);
                            } else {
                                ToastUtils.showToast("此应用没有短信发送权限");
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast("无法获取用户手机号");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_group_member_list);

        initData();
        initTitleBar();
        initView();


    }

    private boolean phonesFetched = false;

    @Override
    public void onHttpError(HttpRequest request, String error) {
        super.onHttpError(request, error);
        Log.e("MeetPartListAct Error:", error);
        // Any failed request resets the member cache to the current participants, not only setParticipants.
        App_Pro.groupMemberCache.clear();
        App_Pro.groupMemberCache.putAll(participants);
        // Only the save path shows a progress dialog through this callback, since the delete click
        // opens it before calling saveParticipants.
        if (request.tag.equals("setParticipants")) {
            ProgressHelper.dismissProgress();
        }
    }

    @Override
    public void onHttpOk(HttpRequest request, String json) {
        super.onHttpOk(request, json);
        if (request.tag.equals("getUserPhonesV17x")) {
            // Set even when the response is unusable; in that case allValid turns false, which
            // still blocks sending.
            phonesFetched = true;
            UserPhoneResultV17 result = new Gson().fromJson(json, UserPhoneResultV17.class);
            // The reply must hold one user per queried id; for example, 3 ids queried and 2 users
            // returned marks the set invalid and adds no numbers.
            if (result == null || result.users == null || result.users.size() != phoneQueryIds.size()) {
                allValid = false;
                return;
            }
            for (UserPhoneResultV17.User user : result.users
                    ) {
                addPhone(user.phone);
            }
        } else if (request.tag.equals("optList")) {
            JSONObject jsonObject = null;
            try {
                JSONObject tmp = new JSONObject(json);
                // The participant payload sits under the "lastjson" key; a parse failure leaves
                // jsonObject null and the response is ignored.
                jsonObject = tmp.getJSONObject("lastjson");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            MeetingOptPost result = new Gson().fromJson(jsonObject.toString(), MeetingOptPost.class);
            if (result == null || result.users == null) {
                return;
            }
            MeetOpter meetOpter = result.users;

            List<CompanyPost> companyList = meetOpter.company;
            List<UserInfoPost> personList = meetOpter.person;
            List<GroupPost> groupList = meetOpter.group;

            Iterator<CompanyPost> itr1 = companyList.iterator();
            Iterator<UserInfoPost> itr2 = personList.iterator();
            Iterator<GroupPost> itr3 = groupList.iterator();

            while (itr1.hasNext()) {
                CompanyPost userInfoPost = itr1.next();
                GroupMemberRestult tmp = new GroupMemberRestult();
                tmp.type = 0;
                tmp.memberid = userInfoPost.userid;
                tmp.pic = userInfoPost.userpic;
                tmp.remarkName = userInfoPost.username;
                // Entries are keyed by id, so a reload overwrites existing entries with the same
                // id instead of duplicating them.
                participants.put(userInfoPost.userid, tmp);
            }
            while (itr2.hasNext()) {
                UserInfoPost userInfoPost = itr2.next();
                GroupMemberRestult tmp = new GroupMemberRestult();
                tmp.type = 1;
                tmp.remarkName = userInfoPost.username;
                tmp.pic = userInfoPost.userpic;
                tmp.memberid = userInfoPost.userid;
                participants.put(userInfoPost.userid, tmp);
            }
            while (itr3.hasNext()) {
                GroupPost groupInfoPost = itr3.next();
                GroupMemberRestult tmp = new GroupMemberRestult();
                tmp.type = 2;
                tmp.gInfo.groupId = groupInfoPost.gourpid;
                tmp.gInfo.groupName = groupInfoPost.groupname;
                tmp.gInfo.groupPic = groupInfoPost.grouppic;
                tmp.gInfo.memberList = groupInfoPost.members;
                participants.put(groupInfoPost.gourpid, tmp);
            }
            // The adapter and cache are filled from the same map, so the list and the next
            // setParticipants post stay in step.
            adapter.setMembers(participants);
            App_Pro.groupMemberCache.putAll(participants);
            if (adapter.getCount() > 0) {
                showList();
            } else {
                showEmpty();
            }
            checkAllMembers();
        } else if (request.tag.equals("setParticipants")) {
            ToastUtils.showToast("参会人设定成功");
            ProgressHelper.dismissProgress();
            // Reloading after a save brings the list, cache and phone checks back in line with the
            // server.
            loadParticipants();
        }
    }
}
