/*
 * Shows one contact's detail card from a PersonInfo passed in the "per" extra, and launches chat,
 * video and phone calls from it. The card is filled from that extra, from local stores and from
 * two server replies. Intent flags choose the layout: company contacts get a department path, a
 * company phone and a private phone gated by the enterprise setting, while other contacts get the
 * personal-phone layout with the remark and company panels hidden. initViews asks for the user
 * record, and onHttpOk later refreshes the avatar and nickname from the "getUserByIds" reply and
 * fills the private phone from the "getUserPhones" reply. Message and video taps record usage
 * through saveContact before leaving.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxUtils;
import com.minebex.vcloudpro.Utils.VideoCallUtil;
import com.minebex.vcloudpro.db.dao.CompanyFav;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.CompanyFavStore;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.db.service.EnterprisesStore;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.db.service.UseravatarRepository;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.pojo.UserPhoneResult;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.search.ContactUsage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonInfoAct extends BaseActivity implements View.OnClickListener {

    private ImageView messageButton;
    private ImageView privateCallButton;
    private ImageView companyCallButton;
    private ImageView videoButton;
    private LinearLayout companyPhonePanel;
    private LinearLayout remarkPanel;
    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView departmentView;
    private TextView remarkView;
    private TextView companyPhoneView;

    private TextView attrView;
    /**
     * Set from the "per" extra; initViews and the click handlers read it directly, so the extra
     * must be present.
     */
    public PersonInfo personInfo;
	/**
	 * The three flags come from the "fromper", "fromchat" and "isfromcompany" extras, each
	 * defaulting to false.
	 */
	public boolean isFromPer;
    public boolean isFromChat;
	public boolean isFromCompany;
	/**
	 * Personal contacts record usage by account id (the uuid getTopContacts looks up), skipped
	 * when the phone is empty. Company contacts add or increment a CompanyFav whose uid hashes
	 * deptid+id, so one person in one department maps to one entry. A card opened from a chat
	 * carries no department and records nothing.
	 */
	private void saveContact(PersonInfo per) {

            if (isFromPer) {

                if (!TextUtils.isEmpty(per.phone)) {

                    ContactUsage.getInstance().recordUsage(per.id);
                    ContactUsage.getInstance().save();
                }

            } else if (!isFromChat) {

	            CompanyFav cfav = new CompanyFav();
                cfav.setUid(DateFormatUtils.hash(per.deptid + per.id));
                cfav.setCompanyid(((App_Pro)App_Pro.getInstance()).getEnterpriseId());
                cfav.setSourcetype("0");
                new CompanyFavStore(this).addOrIncrement(cfav);
            }

    }

    private void initViews() {

        avatarView = (ImageView) findViewById(R.id.contact_per_icon);
        nameView = (TextView) findViewById(R.id.contact_per_name);
        phoneView = (TextView) findViewById(R.id.person_contact_mobile);
        companyPhoneView = (TextView) findViewById(R.id.person_contact_company_mobile);
        departmentView = (TextView) findViewById(R.id.person_contact_depart);
        attrView = (TextView) findViewById(R.id.per_attr);

        messageButton = (ImageView) findViewById(R.id.per_btn_msg);
        remarkView = (TextView) findViewById(R.id.person_contact_remark_info);
        privateCallButton = (ImageView) findViewById(R.id.per_private_btn_call);
        companyCallButton = (ImageView) findViewById(R.id.per_company_btn_call);
        companyPhonePanel = (LinearLayout) findViewById(R.id.company_phone_panel);
        privateCallButton.setOnClickListener(this);
        companyCallButton.setOnClickListener(this);
        remarkPanel = (LinearLayout) findViewById(R.id.person_panel_remark);
        videoButton = (ImageView) findViewById(R.id.per_btn_video);
        // The buttons are hidden when the card shows the logged-in account itself. The message and
        // video listeners are still attached, but hidden views take no taps.
        if (isSelfContact()) {

            messageButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            privateCallButton.setVisibility(View.GONE);
            companyCallButton.setVisibility(View.GONE);

        }
        messageButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        Logger.d("imid pInfoAct------------" + personInfo.pic);
        // This first avatar comes from the extra; the user-record reply later replaces both the
        // image and personInfo.pic.
        Glide.with(this)
                .load(personInfo.pic)
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.pro_icon_contact_geren_default)
                .into(avatarView);
        nameView.setText(personInfo.name);
        ProApiClient.getUserById(personInfo.id, this);
        if (isFromCompany) {

            remarkView.setText(personInfo.remark);
            // Starts with an empty path; showDeptPath climbs the department tree and writes the
            // result to departmentView.
            showDeptPath(personInfo.deptid, "");
            if (TextUtils.isEmpty(personInfo.phone)) {
                companyCallButton.setVisibility(View.GONE);
            } else {
                companyPhoneView.setText(personInfo.phone);
            }
            // 仅在企业允许显示时请求私人手机号，否则清空并隐藏拨打按钮
            RxUtils.execute(new rx.Observable.OnSubscribe<Object>() {
                @Override
                public void call(rx.Subscriber<? super Object> subscriber) {
                    // The Action1 below runs only when onNext is emitted, that is, when display is
                    // false. When display is true nothing is emitted, and the phone arrives later
                    // through the "getUserPhones" reply.
                    boolean display = canShowPrivatePhone();
                    if (display) {
                        ProApiClient.getUserPhonesById(personInfo.id, PersonInfoAct.this);
                    } else {
                        subscriber.onNext(1);
                    }
                }
            }, new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    phoneView.setText("");
                    privateCallButton.setVisibility(View.GONE);
                }
            });

        } else {

            if (TextUtils.isEmpty(personInfo.phone)) {
                // With no phone in the extra, the number is looked up by uuid in the cached
                // contact list. If several entries match, the last one wins. If none matches, the
                // view stays empty and the call button is hidden just below.
                for (Usercontact u : App_Pro.getContactList()) {
                    if (u.getUuid().equals(personInfo.id)) {
                        phoneView.setText(u.getTelephone());
                    }
                }
            } else {
                phoneView.setText(personInfo.phone);
                departmentView.setText(personInfo.deptname);
            }
            attrView.setText("个人昵称");
            if (TextUtils.isEmpty(phoneView.getText())) {
                privateCallButton.setVisibility(View.GONE);
            }
            remarkPanel.setVisibility(View.GONE);
            companyPhonePanel.setVisibility(View.GONE);
            findViewById(R.id.divider_phone).setVisibility(View.GONE);
            findViewById(R.id.remark_divider).setVisibility(View.GONE);

        }

    }

    /**
     * Reads the enterprise's phone-show type. Type "2" allows the phone only if the viewed
     * employee's department chain shares an id with a department of the logged-in account. For
     * example, the viewed person is in D3, whose parent D1 has parent "0", giving [D3, D1]; a
     * viewer in D1 makes the intersection {D1}, so display is true.
     */
    private boolean canShowPrivatePhone() {

        EnterprisesStore eStore = new EnterprisesStore();
        Enterprises enterprises = (Enterprises) eStore.loadData();
        //根据标识为，来判断是否显示手机号码
        boolean display = false;
        if (enterprises.getPhoneshowtype().equals("0")) {
            //不显示，
        } else if (enterprises.getPhoneshowtype().equals("1")) {
            // 显示
            display = true;
        } else if (enterprises.getPhoneshowtype().equals("2")) {
            //超出本部门成员不显示
            EmployeeStore employeeStore = new EmployeeStore();
            Employee employee = employeeStore.findByUid(personInfo.uidHash);
            List<Employee> list = employeeStore.listEmployeesOf(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
            // If the viewer has no employee rows, or the viewed uidHash is not found, the phone is
            // not shown.
            if (list.size() == 0 || employee == null) return display;
            Iterator<Employee> iterator = list.iterator();
            List<String> employeeDeptIds = new ArrayList<>();
            while (iterator.hasNext()) {
                employeeDeptIds.add(iterator.next().getDeptid());
            }
            DepartmentStore departmentDao = new DepartmentStore();
            List<String> selfDeptIds = collectDeptIds(departmentDao, employee.getDeptid());
            // retainAll keeps only the ids that are also in the viewer's department list, so any
            // non-empty remainder means they overlap.
            selfDeptIds.retainAll(employeeDeptIds);
            if (selfDeptIds.size() > 0) {
                display = true;
            }
        }

        return display;
    }

    private boolean isSelfContact() {
        // A null personInfo counts as not-self; otherwise the contact id is compared with the
        // login's accountid.
        return personInfo != null && personInfo.id.equals(((App_Pro)App_Pro.getInstance()).getLoginResult().accountid);
    }

    private List<String> deptIds = new ArrayList<>();

    /**
     * Appends the given department and then each ancestor to the deptIds field, stopping at the
     * one whose parentid is "0". The list returned is that same field object.
     */
    private List<String> collectDeptIds(DepartmentStore departmentDao, String deptid) {
        Department self = departmentDao.findById(deptid);
        deptIds.add(self.getDeptid());
        if (self.getParentid().equals("0")) {
            return deptIds;
        } else {
            return collectDeptIds(departmentDao, self.getParentid());
        }
    }

    private void readIntentExtras() {
        personInfo = (PersonInfo) getIntent().getSerializableExtra("per");
	    isFromPer = getIntent().getBooleanExtra("fromper", false);
        isFromChat = getIntent().getBooleanExtra("fromchat", false);
        isFromCompany = getIntent().getBooleanExtra("isfromcompany", false);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_name)).setText("联系人详情");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.per_btn_msg:
                saveContact(personInfo);
                EMUtils.startChatWithMobile(PersonInfoAct.this, personInfo.id, phoneView.getText().toString());
                break;
            case R.id.per_btn_video:
                saveContact(personInfo);
                VideoCallUtil.startVideoCall(personInfo.id, PersonInfoAct.this);
                break;
            case R.id.per_private_btn_call:
                // The private number is taken from the view, so a number filled in late by the
                // phone reply is the one dialled; a blank view does nothing.
                if (!TextUtils.isEmpty(phoneView.getText().toString().trim())) {
                    VideoCallUtil.callPhoneNumber(phoneView.getText().toString().trim(), PersonInfoAct.this, "1");
                }
                break;
            case R.id.per_company_btn_call:
                // The company call dials personInfo.phone directly; the button is hidden earlier
                // when that value is empty.
                VideoCallUtil.callPhoneNumber(personInfo.phone, PersonInfoAct.this, "1");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_person_contact_info);
        // The extras must be read before initViews, because initViews uses personInfo and the
        // three flags.
        readIntentExtras();
        initTitleBar();
        initViews();
    }

    /**
     * Builds the path leaf-first by prefixing each name with ", ". For example, Sales under East
     * gives ", Sales, East", and substring(2) trims it to "Sales, East".
     */
    public void showDeptPath(String deptId, String tree) {
        Department d = departmentDao.findById(deptId);
        tree = tree + ", " + d.getName();
        if (d.getParentid().equals("0")) {
            departmentView.setText(tree.substring(2));
        } else {
            showDeptPath(d.getParentid(), tree);
        }
    }

    /**
     * Initialized with the instance, so it already exists when initViews calls showDeptPath during
     * onCreate.
     */
    DepartmentStore departmentDao = new DepartmentStore();

    @Override
    public void onHttpError(HttpRequest req, String error) {
        super.onHttpError(req, error);
        HttpNotifier.showMessage(error);
    }

    @Override
    public void onHttpOk(HttpRequest req, String s) {
        super.onHttpOk(req, s);
        // Replies are told apart by req.tag; a reply with any other tag is ignored here.
        if (req.tag.equals("getUserByIds")) {

            Gson gson = new Gson();
            ResultUser user = gson.fromJson(s, ResultUser.class);
            // A null reply or an empty result list leaves the card as it is.
            if (user == null || (user != null && user.result.size() == 0)) {
                return;
            }
            Logger.log("PersonInfoAct:", "getUser---" + s);

            ResultUser.User u = user.result.get(0);

            // For personal contacts the nickname always replaces the department text. For company
            // contacts it is used only when no department path was written.
            if ((TextUtils.isEmpty(departmentView.getText()) || !isFromCompany)) {
                departmentView.setText(u.nickname);
                remarkView.setText(u.nickname);
            }
            personInfo.pic = u.pic;
            Glide.with(this)
                    .load(u.pic)
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.pro_icon_contact_geren_default)
                    .into(avatarView);
            // Stores the fresh nickname locally under the reply's accountid.
            new UserContactService().updateNickname(u.nickname, u.accountid);


            new UseravatarRepository().queryAsync(user, new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            });

        } else if (req.tag.equals("getUserPhones")) {
            Gson gson = new Gson();
            UserPhoneResult u = gson.fromJson(s, UserPhoneResult.class);
            if (u == null) {
                return;
            }
            // An empty phone in the reply keeps whatever the view already shows.
            if (!TextUtils.isEmpty(u.phone)) {
                phoneView.setText(u.phone);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result codes read the "calledPhone" extra from data. Code 1234 places a call with
        // it, and 4321 passes it to reportCall.
        if (resultCode == 1234) {
            String calledPhone = data.getStringExtra("calledPhone");
            CommonTools.callPhone(calledPhone);
        } else if (resultCode == 4321) {
            String calledVdouble = data.getStringExtra("calledPhone");
            VideoCallUtil.reportCall(calledVdouble);
        }
    }
}
