package com.minebex.vcloudpro.ui.Contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.ui.Contacts.adapter.ContactAdapter;
import com.minebex.vcloudpro.ui.Contacts.adapter.EnterpriseFavoriteAdapter;
import com.minebex.vcloudpro.ui.Contacts.adapter.EnterpriseGroupAdapter;
import com.minebex.vcloudpro.view.LoginExpiryView;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 通讯录 tab of MainActivity: 企业通讯录 (company root and the company contacts used most),
 * 手机联系人 (phone book, contacts used most and all registered contacts) and 群组 (groups saved
 * to the contacts). The context must be the hosting Activity, which receives the group screen's
 * result and hands it back through onActivityResult.
 */
public class ContactsAct extends LoginExpiryView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set once the company book sync has finished (or the app started offline); until then the
     * company tab shows the refresh spinner.
     */
    public static boolean companyLoaded = false;

    private final int TAB_ENTERPRISE = 1; // 企业通讯录
    private final int TAB_PERSON = 2; // 手机联系人
    private final int TAB_GROUP = 3; // 群组
    private int tabIndex = TAB_ENTERPRISE;

    private CheckedTextView enterpriseTab;
    private CheckedTextView personTab;
    private CheckedTextView groupTab;
    private ImageView searchIcon;
    private View entryPanel;
    private ImageView entryIcon;
    private TextView entryText;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    private EnterpriseFavoriteAdapter favoriteAdapter;
    private ContactAdapter personAdapter;
    private EnterpriseGroupAdapter groupAdapter;
    private Subscription subscription;
    private Subscription groupSubscription;

    public ContactsAct(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_layout_contacts;
    }

    @Override
    protected void onCreateContent() {
        ((TextView) findViewById(R.id.title_name)).setText("通讯录");
        searchIcon = (ImageView) findViewById(R.id.right_icon_search_m);
        searchIcon.setOnClickListener(this);
        enterpriseTab = (CheckedTextView) findViewById(R.id.tab_enterprise);
        personTab = (CheckedTextView) findViewById(R.id.tab_person);
        groupTab = (CheckedTextView) findViewById(R.id.tab_group);
        enterpriseTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        entryPanel = findViewById(R.id.contacts_entry);
        entryIcon = (ImageView) findViewById(R.id.contacts_entry_icon);
        entryText = (TextView) findViewById(R.id.contacts_entry_txt);
        entryPanel.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Used only as a busy indicator, as in the picker.
        refreshLayout.setEnabled(false);
        listView = (ListView) findViewById(R.id.contacts_list);
        listView.setOnItemClickListener(this);

        // Events of the company sync and of the group screens.
        subscription = RxBus.getInstance().toObservable(Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        onBusEvent(code.intValue());
                    }
                });
        // GroupSettingAct posts the group itself after a rename, a new nickname or picture.
        groupSubscription = RxBus.getInstance().toObservable(Groupintro.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Groupintro>() {
                    @Override
                    public void call(Groupintro group) {
                        onBusEvent(22220);
                    }
                });
        super.onCreateContent();
    }

    /**
     * 17476 root department refreshed, 21845 current enterprise changed, 69913 company book loaded,
     * 22220 a group was changed, saved or unsaved.
     */
    private void onBusEvent(int code) {
        if (code == 17476 || code == 21845 || code == 69913) {
            if (tabIndex == TAB_ENTERPRISE) {
                showMailingList();
            }
        } else if (code == 22220) {
            if (tabIndex == TAB_GROUP) {
                loadGroups();
            } else {
                // The next visit of the group tab reads the list from the server again.
                App_Pro.groupIntroList = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each visit shows the stored data again (new favourites, usage counts, contacts).
        refreshCurrentTab();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (groupSubscription != null && !groupSubscription.isUnsubscribed()) {
            groupSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void refreshCurrentTab() {
        switch (tabIndex) {
            case TAB_ENTERPRISE:
                showMailingList();
                break;
            case TAB_PERSON:
                showPersonList();
                break;
            case TAB_GROUP:
                showGroupList();
                break;
        }
    }

    /**
     * 企业通讯录: the root department of the current enterprise opens the company tree; below it
     * the company contacts used most.
     */
    private void showMailingList() {
        searchIcon.setVisibility(View.VISIBLE);
        entryPanel.setVisibility(View.VISIBLE);
        entryIcon.setImageResource(R.drawable.pro_img_contact_pic_qun);
        entryText.setText(TextUtils.isEmpty(App_Pro.userPhone) ? "单位" : App_Pro.userPhone);
        if (favoriteAdapter == null) {
            favoriteAdapter = new EnterpriseFavoriteAdapter(context2, new ArrayList<CompanyMailing>());
        }
        favoriteAdapter.setMailings(new ArrayList<CompanyMailing>());
        if (listView.getAdapter() != favoriteAdapter) {
            listView.setAdapter(favoriteAdapter);
        }
        refreshLayout.setRefreshing(!companyLoaded);
    }

    /**
     * 手机联系人: the phone book entry; below it the contacts used most and all registered ones.
     */
    private void showPersonList() {
        searchIcon.setVisibility(View.VISIBLE);
        entryPanel.setVisibility(View.VISIBLE);
        entryIcon.setImageResource(R.drawable.pro_img_contact_pic_per);
        entryText.setText("手机通讯录");
        if (personAdapter == null) {
            // The adapter reads the stored contacts itself when it is built.
            personAdapter = new ContactAdapter(context2);
        } else {
            personAdapter.refresh(true);
        }
        if (listView.getAdapter() != personAdapter) {
            listView.setAdapter(personAdapter);
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * 群组: the groups saved to the contacts. The list comes from the server when none is held.
     */
    private void showGroupList() {
        // There is no group search.
        searchIcon.setVisibility(View.GONE);
        entryPanel.setVisibility(View.GONE);
        if (groupAdapter == null) {
            groupAdapter = new EnterpriseGroupAdapter(context2, new ArrayList<Groupintro>());
        }
        if (listView.getAdapter() != groupAdapter) {
            listView.setAdapter(groupAdapter);
        }
        if (App_Pro.groupIntroList == null || App_Pro.groupIntroList.size() == 0) {
            loadGroups();
        } else {
            groupAdapter.setItems(savedGroups(App_Pro.groupIntroList));
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The reply arrives in onHttpOk under the tag "group".
     */
    private void loadGroups() {
        refreshLayout.setRefreshing(true);
        ProApiClient.getGroupList(this);
    }

    private List<Groupintro> savedGroups(List<Groupintro> groups) {
        List<Groupintro> list = new ArrayList<>();
        for (Groupintro group : groups) {
            if (group.getIssaved() != null && group.getIssaved()) {
                list.add(group);
            }
        }
        return list;
    }

    private void resetTabs() {
        enterpriseTab.setChecked(false);
        enterpriseTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
        personTab.setChecked(false);
        personTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
        groupTab.setChecked(false);
        groupTab.setTextColor(getResources().getColor(R.color.tab_txt_color));
    }

    private void selectTab(CheckedTextView tab, int index) {
        resetTabs();
        tab.setChecked(true);
        tab.setTextColor(getResources().getColor(R.color.white));
        tabIndex = index;
        refreshCurrentTab();
    }

    /**
     * Opens the company tree at the root department of the current enterprise.
     */
    private void openCompany() {
        Department department = ProApiClient.getRootDepartment();
        Intent intent = new Intent(context2, EnterpriseInfoAct.class);
        intent.putExtra("pid", department == null ? "" : department.getDeptid());
        intent.putExtra("title", department == null ? App_Pro.userPhone : department.getName());
        startHostActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_enterprise:
                selectTab(enterpriseTab, TAB_ENTERPRISE);
                break;
            case R.id.tab_person:
                selectTab(personTab, TAB_PERSON);
                break;
            case R.id.tab_group:
                selectTab(groupTab, TAB_GROUP);
                break;
            case R.id.contacts_entry:
                if (tabIndex == TAB_ENTERPRISE) {
                    openCompany();
                } else if (tabIndex == TAB_PERSON) {
                    startHostActivity(new Intent(context2, LocalContactAct.class));
                }
                break;
            case R.id.right_icon_search_m:
                Intent search = new Intent();
                if (tabIndex == TAB_ENTERPRISE) {
                    search.setClass(context2, ComContactSearchAct.class);
                } else {
                    search.setClass(context2, PerContactSearchAct.class);
                }
                startHostActivity(search);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        switch (tabIndex) {
            case TAB_ENTERPRISE: {
                CompanyMailing row = favoriteAdapter.getMailing(position);
                PersonInfo per = new PersonInfo();
                per.id = row.id;
                per.uidHash = row.uidHash;
                per.name = row.name;
                per.deptid = row.parentid;
                per.deptname = row.parentname;
                per.phone = row.telephone;
                per.pic = row.avatar;
                per.remark = row.remark;
                intent.setClass(context2, PersonInfoAct.class);
                intent.putExtra("per", per);
                intent.putExtra("isfromcompany", true);
                startHostActivity(intent);
                break;
            }
            case TAB_PERSON: {
                Usercontact contact = personAdapter.getContact(position);
                PersonInfo p = new PersonInfo();
                p.id = contact.getUuid();
                p.name = TextUtils.isEmpty(contact.getName()) ? contact.getNickname() : contact.getName();
                p.deptname = contact.getNickname();
                p.phone = contact.getTelephone();
                p.pic = contact.getAvatar();
                intent.setClass(context2, PersonInfoAct.class);
                intent.putExtra("per", p);
                intent.putExtra("fromper", true);
                startHostActivity(intent);
                break;
            }
            case TAB_GROUP: {
                intent.setClass(context2, GroupInfoAct.class);
                intent.putExtra("groupinfo", groupAdapter.getIntro(position));
                // A deleted group comes back as result code 30000, which MainActivity hands to
                // onActivityResult.
                ((Activity) context2).startActivityForResult(intent, 2000);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30000: the group was deleted or left. A view that was never shown has no list to reload.
        if (resultCode == 30000) {
            App_Pro.groupIntroList = null;
            if (groupAdapter != null && tabIndex == TAB_GROUP) {
                loadGroups();
            }
        }
    }

    @Override
    public void onHttpError(HttpRequest req, String errMsg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        super.onHttpError(req, errMsg);
    }

    @Override
    public void onHttpOk(HttpRequest req, String json) {
        super.onHttpOk(req, json);
        if ("group".equals(req.tag)) {
            GroupInfoList groupInfo = new Gson().fromJson(json, GroupInfoList.class);
            // Stored first; the shared list and this tab are filled from the stored rows.
            new GroupIntroService().saveAsync(groupInfo.getGroupList(), new Action1() {
                @Override
                public void call(Object o) {
                    App_Pro.groupIntroList = (List<Groupintro>) o;
                    groupAdapter.setItems(savedGroups(App_Pro.groupIntroList));
                    refreshLayout.setRefreshing(false);
                }
            });
            Logger.log("ContactsAct", json);
        }
    }
}
