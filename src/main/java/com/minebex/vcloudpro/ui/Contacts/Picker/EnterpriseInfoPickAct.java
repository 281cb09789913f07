/*
 * Lets the user browse a company directory one level at a time and tick people. The choices are
 * kept in the shared App_Pro maps groupMemberCache and, when App_Pro.isShowGroup is set,
 * groupMemberMap. Each screen loads the entries for its "pid" extra. A type 0 entry opens a new
 * instance of this activity one level down, with every mode extra passed on, and a type 1 entry
 * toggles that person's checkbox and map entry. Depending on the mode flags, the right title
 * button posts an integer on RxBus and closes, sends a redial push, adds the picks to the current
 * group or submits them as meeting participants. Server replies come back through
 * onHttpOk/onHttpError and are matched by request tag.
 */
package com.minebex.vcloudpro.ui.Contacts.Picker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.service.GroupMemberStore;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.meetingset.CompanyPost;
import com.minebex.vcloudpro.pojo.meetingset.GroupPost;
import com.minebex.vcloudpro.pojo.meetingset.MeetOpter;
import com.minebex.vcloudpro.pojo.meetingset.MeetingOptPost;
import com.minebex.vcloudpro.pojo.meetingset.UserInfoPost;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.ValueCallback;
import com.minebex.vcloudpro.ui.Contacts.adapter.EnterprisePickAdapter;
import com.minebex.vcloudpro.ui.Meeting.MeetingPartiListAct;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class EnterpriseInfoPickAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private EnterprisePickAdapter adapter;
    /**
     * Empty until the loadMailings callback replaces it with the list loaded for pid.
     */
    List<CompanyMailing> mailingList = new ArrayList<>();
    private String pid = "";
    private String emptyDefault = "";
    private String title = "";
    /**
     * These mode flags come from the intent, default to false and are forwarded unchanged to each
     * deeper picker level.
     */
    private boolean fromHostPick;
    private boolean fromMeetCall;
    private boolean fromTransformMsg;
    private boolean fromViewCall;
    private String groupHostId;
    private String conferenceId;
    private String meetingId;
    /**
     * When set, the right button sends a redial push instead of adding group members.
     */
    private String cMeetingId;
    /**
     * Released in onDestroy.
     */
    Subscription eventSubscription;
    TextView rightText;
    /**
     * Kept as a field so onHttpOk can store locally the same list that was sent to
     * addGroupMembers.
     */
    List<Groupmember>selectedMembers;

    /**
     * String extras may be null, for example at the top level, where no title is passed.
     */
    private void readIntentExtras() {
        Intent i = getIntent();
        pid = i.getStringExtra("pid");
        title = i.getStringExtra("title");
        Logger.d("----papp" + pid);
        fromHostPick = i.getBooleanExtra("isfromHostpick", false);
        fromTransformMsg = i.getBooleanExtra("isfromtranformmsg", false);
        fromMeetCall = i.getBooleanExtra("isfrommeetcall", false);
        fromViewCall= i.getBooleanExtra("isFromViewCall", false);
        groupHostId = i.getStringExtra("grouphostid");
        meetingId = i.getStringExtra("meetingid");
        cMeetingId=i.getStringExtra("cMeetingid");
        conferenceId = i.getStringExtra("conferenceid");
        // Clearing the flag sends both the right button and item clicks down the
        // groupMemberCache-only paths, so groupMemberMap is left untouched on redial screens.
        if(cMeetingId!=null){
            App_Pro.isShowGroup=false;
        }
        // Loading must follow the extras, because pid is the key of the request.
        loadMailings();
    }
    /**
     * The title bar and list are built only inside the callback. Until the response arrives, the
     * right button has no listener and listView and adapter stay null, and a null value leaves the
     * screen unbuilt.
     */
    private void loadMailings(){
        ProApiClient.loadMailingList(pid, new ValueCallback() {
            @Override
            public <T> void accept(T value) {
                if (value != null) {
                    mailingList = (List<CompanyMailing>) value;
                    initTitleBar();
                    initListView();
                }
            }
        });
    }
    private void initTitleBar(){
        String name=title;
        // Falls back to the user's phone when title is null or empty, as on a screen opened
        // without a title extra.
        if(TextUtils.isEmpty(title)){
            name=App_Pro.userPhone;
        }
        View rightBtn=findViewById(R.id.btn_right_text);
        rightBtn.setVisibility(View.VISIBLE);
        rightText= (TextView) findViewById(R.id.right_txt);
        rightText.setOnClickListener(this);
        TextView tvName=(TextView)findViewById(R.id.title_name);
        tvName.setText(name);
        // Only forward-message mode relabels the right button with the send text; other modes keep
        // the layout's text.
        if(fromTransformMsg){
            rightText.setText("发送");
        }
    }
    private void initListView() {
        listView = (ListView) findViewById(R.id.enterprise_info_list);
        adapter = new EnterprisePickAdapter(this, mailingList);
        listView.setAdapter(adapter);
        adapter.setItems(mailingList);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is made checkable while the list is dragged or flinging, and made
                // non-checkable and redrawn once scrolling stops.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 非checkable
                        adapter.setCheckable(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 手指滑动时，checkable
                        adapter.setCheckable(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 惯性滑行时，checkable
                        adapter.setCheckable(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Collects the companyid of every cache entry in map iteration order, keeping duplicates and
     * nulls, for use as the id list passed to pushMessage.
     */
    private List<String> collectCompanyIds(){
        List<String> ids=new ArrayList<>();
        Map<String, GroupMemberRestult> memberMap=App_Pro.groupMemberCache;
        Iterator it1 = memberMap.entrySet().iterator();
        while(it1.hasNext()){
            Map.Entry entry = (Map.Entry) it1.next();
            GroupMemberRestult entryInfo = (GroupMemberRestult) entry.getValue();
            ids.add(entryInfo.companyid);
        }
        return ids;
    }
    /**
     * Turns each cache entry into a Groupmember that carries only the key as memberid and the
     * remarkName.
     */
    private List<Groupmember>collectSelectedMembers(){
        List<Groupmember>members=new ArrayList<>();
        Map<String, GroupMemberRestult> memberMap=App_Pro.groupMemberCache;
        Iterator it1 = memberMap.entrySet().iterator();
        while(it1.hasNext()){
            Map.Entry entry = (Map.Entry) it1.next();
            String key=(String) entry.getKey();
            // The entry keyed by groupHostId is dropped from the shared cache and left out of the
            // result. If groupHostId is null, equals is false and nothing is skipped.
            if(key.equals(groupHostId)){
                App_Pro.groupMemberCache.remove(entry.getKey());
            }else{
                GroupMemberRestult entryInfo = (GroupMemberRestult) entry.getValue();
                Groupmember groupmember = new Groupmember();
                groupmember.setMemberid((String) entry.getKey());
                groupmember.setRemarkName(entryInfo.remarkName);
                members.add(groupmember);
            }
        }
        return members;
    }
    /**
     * Builds the participant payload by sorting cache entries by type: 0 goes to company, 1 to
     * person and 2 to group. Any other type is dropped.
     */
    private void submitMeetingUsers() {
        // Order matters: for a key present in both maps, the groupMemberMap value put second
        // replaces the participants value.
        App_Pro.groupMemberCache.putAll(MeetingPartiListAct.participants);
        App_Pro.groupMemberCache.putAll(App_Pro.groupMemberMap);
        MeetingOptPost optper = new MeetingOptPost();
        optper.users = new MeetOpter();
        optper.users.company = new ArrayList<>();
        optper.users.person = new ArrayList<>();
        optper.users.group = new ArrayList<>();
        Map<String, GroupMemberRestult> memberMap = App_Pro.groupMemberCache;
        Iterator it1 = memberMap.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry entry = (Map.Entry) it1.next();
            GroupMemberRestult entryInfo = (GroupMemberRestult) entry.getValue();
            if (entryInfo.type == 0) {
                // Types 0 and 1 skip the logged-in account, so the user is not added as their own
                // participant. Group entries get no such check.
                if (!entryInfo.memberid.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                    CompanyPost companyPost = new CompanyPost();
                    companyPost.userid = entryInfo.memberid;
                    companyPost.username = entryInfo.remarkName;
                    companyPost.userpic = entryInfo.pic;
                    optper.users.company.add(companyPost);
                }
            } else if (entryInfo.type == 1) {
                if (!entryInfo.memberid.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                    UserInfoPost userInfoPost = new UserInfoPost();
                    userInfoPost.userid = entryInfo.memberid;
                    userInfoPost.userpic = entryInfo.pic;
                    userInfoPost.username = entryInfo.remarkName;
                    optper.users.person.add(userInfoPost);
                }
            } else if (entryInfo.type == 2) {
                GroupPost groupPost = new GroupPost();
                // Group entries are copied from gInfo, so a type 2 entry needs gInfo set or this
                // line throws.
                groupPost.gourpid = entryInfo.gInfo.groupId;
                groupPost.groupname = entryInfo.gInfo.groupName;
                groupPost.grouppic = entryInfo.gInfo.groupPic;
                groupPost.members = entryInfo.gInfo.memberList;
                optper.users.group.add(groupPost);
            }
        }
        Logger.print("set member", new Gson().toJson(optper.users));
        // This activity is the callback, so the reply is handled in onHttpOk/onHttpError under the
        // tag "setParticipants".
        ProApiClient.setParticipants(meetingId, conferenceId, optper.users, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.right_txt:
                // In group mode, an empty groupMemberMap or forward-message mode just posts 13107
                // and closes. Otherwise the participants are submitted behind a progress dialog
                // that the reply handlers dismiss.
                if (App_Pro.isShowGroup) {
                    if(App_Pro.groupMemberMap.size()==0){
                        RxBus.getInstance().post(Integer.valueOf(13107));
                        finish();
                    }else{
                        if(fromTransformMsg){
                            RxBus.getInstance().post(Integer.valueOf(13107));
                            finish();
                        }else{
                            ProgressHelper.showProgress(this,"请稍等...");
                            submitMeetingUsers();
                        }
                    }
                } else {
                    // Outside group mode, groupMemberCache decides. If it is empty, view-call mode
                    // posts 559240 and every other mode posts 13107.
                    if (App_Pro.groupMemberCache.size() == 0) {
                        if(fromViewCall){
                            RxBus.getInstance().post(Integer.valueOf(559240));
                        }else{
                            RxBus.getInstance().post(Integer.valueOf(13107));
                        }
                        finish();
                    } else {
                        // Host-pick and meet-call modes leave the picks in groupMemberCache and
                        // only post an event before closing.
                        if (fromHostPick) {
                            RxBus.getInstance().post(Integer.valueOf(13107));
                            finish();
                        }else if(fromMeetCall){
                            RxBus.getInstance().post(Integer.valueOf(559240));
                            finish();
                        }
                        else {
                            ProgressHelper.showProgress(this,"请稍等...");
                            if(cMeetingId!=null){
                                //重拨
                                ProgressHelper.showProgress(this,"重拨中...");
                                // The push content is this object as JSON. It carries the
                                // logged-in account's id, nickname, phone and picture, plus
                                // cMeetingId as the conference and meetingId.
                                CMDresult hangupPost = new CMDresult();
                                hangupPost.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
                                hangupPost.conferenceid = cMeetingId;
                                hangupPost.meetingid = meetingId;
                                hangupPost.name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
                                hangupPost.phone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
                                hangupPost.pic = ((App_Pro) App_Pro.getInstance()).getLoginResult().pic;
                                String content = new Gson().toJson(hangupPost);
                                // This call takes its own inline callback, so its reply never
                                // reaches onHttpOk/onHttpError below.
                                ProApiClient.pushMessage(cMeetingId, meetingId, content, collectCompanyIds(), new HttpCallback() {
                                    @Override
                                    public void onHttpError(HttpRequest request, String errorMsg) {
                                        Log.e("ContactsPickAct", "onHttpError:--- " + errorMsg);
                                        ProgressHelper.dismissProgress();
                                        HttpNotifier.showMessage(errorMsg);
                                    }
                                    @Override
                                    public void onHttpProgress(HttpRequest request, long count, long current) {
                                    }
                                    @Override
                                    public void onHttpOk(HttpRequest request, String result) {
                                        Log.e("ContactsPickAct", "onHttpOk: push" + result);
                                        ProgressHelper.dismissProgress();
                                        finishWithResult(9000);
                                    }
                                });
                            }else{
                                //添加群成员
                                selectedMembers=collectSelectedMembers();
                                // The reply returns to this activity under the tag
                                // "group/members/addordel".
                                ProApiClient.addGroupMembers(App_Pro.currentGroupId, selectedMembers, this);
                            }

                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_enterprise_info);
        findViewById(R.id.title_back).setOnClickListener(this);
        readIntentExtras();

        // Each picker level makes its own subscription, and all three event values, 39321, 13107
        // and 559240, end in finish().
        eventSubscription = RxBus.getInstance().toObservable(Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 39321) {
                            finish();
                        } else if (integer == 13107 || integer == 559240) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only while the subscription is still active.
        if (!eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }
    @Override
    public void onHttpError(HttpRequest request, String errorMsg) {
        super.onHttpError(request,errorMsg);
        // Both handled tags dismiss the progress dialog and show the server message. Any other tag
        // is left to the base class alone.
        if (request.tag.equals("setParticipants")) {
            ProgressHelper.dismissProgress();
            HttpNotifier.showMessage(errorMsg);
        }else if(request.tag.equals("group/members/addordel")){
            ProgressHelper.dismissProgress();
            HttpNotifier.showMessage(errorMsg);
        }
    }

    @Override
    public void onHttpOk(HttpRequest request, String result) {
        super.onHttpOk(request,result);
        // After a successful group add, the sent members are saved locally and groupMemberCache is
        // emptied. Posting 39321 then closes each subscribed picker level.
        if (request.tag.equals("group/members/addordel")) {
            ToastUtils.showToast("群成员添加成功");
            GroupMemberStore groupMemberDetailStore = new GroupMemberStore();
            groupMemberDetailStore.insertMembers((Object) selectedMembers);
            App_Pro.groupMemberCache.clear();
            ProgressHelper.dismissProgress();
            RxBus.getInstance().post(Integer.valueOf(39321));
        } else if (request.tag.equals("setParticipants")) {
            ToastUtils.showToast("参会人设定成功");
            ProgressHelper.dismissProgress();
            App_Pro.groupMemberMap.clear();
            RxBus.getInstance().post(Integer.valueOf(39321));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        List<CompanyMailing>models=null;
        if(mailingList.size()>0){
            models=mailingList;
        }else if(mailingList.size()>0){
            models=mailingList;
        }
        // position indexes mailingList directly, the same list given to the adapter.
        CompanyMailing eInfo = models.get(position);
        if (eInfo.type == 0) {
            intent.setClass(this, EnterpriseInfoPickAct.class);
            intent.putExtra("pid", eInfo.id);
            intent.putExtra("title", eInfo.name);
            intent.putExtra("grouphostid", groupHostId);
            intent.putExtra("conferenceid", conferenceId);
            intent.putExtra("meetingid", meetingId);
            intent.putExtra("isfromHostpick", fromHostPick);
            intent.putExtra("isfrommeetcall", fromMeetCall);
            intent.putExtra("isfromtranformmsg", fromTransformMsg);
            intent.putExtra("isFromViewCall", fromViewCall);
            intent.putExtra("cMeetingid", cMeetingId);
            startActivity(intent);
        } else if (eInfo.type == 1) {
            // getChildAt counts only the visible rows, so the first visible position is
            // subtracted. For example, position 12 with first visible row 10 gives child 2.
            View itemView = parent.getChildAt(position - listView.getFirstVisiblePosition());
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.enterprise_checker);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                // Unticking removes the person from the cache and, in group mode, from
                // groupMemberMap too.
                App_Pro.groupMemberCache.remove(eInfo.id);
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.remove(eInfo.id);
                }
            } else {
                // Host-pick and meet-call modes allow one pick: the cache is emptied and the list
                // redrawn before the new person is added.
                if (fromHostPick || fromMeetCall) {
                    App_Pro.groupMemberCache.clear();
                    adapter.notifyDataSetChanged();
                }
                checkBox.setChecked(true);
                GroupMemberRestult groupMemberRestult = new GroupMemberRestult();
                // Type 0 marks the entry as a company member, which submitMeetingUsers puts in the
                // company list.
                groupMemberRestult.type = 0;
                groupMemberRestult.memberid = eInfo.id;
                groupMemberRestult.pic = eInfo.avatar;
                groupMemberRestult.createrFlag = false;
                groupMemberRestult.remarkName = eInfo.name;
                App_Pro.groupMemberCache.put(eInfo.id, groupMemberRestult);
                if (App_Pro.isShowGroup) {
                    App_Pro.groupMemberMap.put(eInfo.id, groupMemberRestult);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until the list has loaded. It is redrawn on return from a deeper
        // level, where the shared maps may have changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
