/*
 * Application object that keeps the app's process-wide state in static fields (the login result,
 * phone contacts, group and company caches) and reacts to HTTP answers by their `req.tag`. Startup
 * runs in `deleteActivityTraces`, and only in the main process: it reads the stored login and
 * either posts "24231" on the bus or calls `ProApiClient.backLogin`. A successful "back/login"
 * answer in `onHttpOk` then persists the login, starts the Zoom SDK and the chat login, loads
 * contacts and the company list, and registers push. Other tags update the stored login, save
 * company data, or merge registered phones into local contacts through `matchContacts`.
 * `onHttpError` and `onMeetingEvent` turn error codes into toasts and bus posts.
 */
package com.minebex;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.EnvConfig;
import com.minebex.vcloudpro.AppConfig;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.GroupInfoComparator;
import com.minebex.vcloudpro.Utils.IndexLetterUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.Utils.romutil.DeviceInfo;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.db.service.UseravatarRepository;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.CompanyListResult;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.ContactHeaderResult;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.minebex.vcloudpro.pojo.GroupMemberRestult;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.pojo.PersonInfo;
import com.minebex.vcloudpro.pojo.PersonInfoList;
import com.minebex.vcloudpro.pojo.PictureResult;
import com.minebex.vcloudpro.pojo.ResultTimeStamp;
import com.minebex.vcloudpro.pojo.ResultVersion;
import com.minebex.vcloudpro.service.GetuiIntentService;
import com.minebex.vcloudpro.service.GetuiPushService;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.search.ContactUsage;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.ui.Message.ChatMessageListener;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.pinyin.PinyinConverter;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class App_Pro extends Application implements MeetingServiceListener, HttpCallback {
    /**
     * Current login; it is replaced as a whole on "back/login" and "switch", persisted under
     * "key_result_login", and set to null in onAppReady.
     */
    public static LoginResult loginResult = null;
    /**
     * Set to true only after a successful "back/login" answer; nothing in this class sets it back
     * to false.
     */
    public static boolean loggedIn = false;
    /**
     * True while the request started by downloadVersion is in flight; both its success and its
     * error callbacks clear it.
     */
    public static boolean versionDownloading = false;
    //初始化后手机硬盘中的通讯录
    public static List<Usercontact> contactList;
    /**
     * Local contacts that the "mailing/filter" answer is matched against in matchContacts.
     */
    public static List<Usercontact> registeredContacts;
    public static Map<String, String> phoneNameMap;
    public static String userPhone = "";
    public static boolean appEnabled = true;
    public static boolean pushEnabled = true;
    public static boolean isShowGroup;
    public static List<Groupintro> groupIntroList;

    public static String bootAnimation = "";
    public static String currentGroupId;
    /**
     * Unlike groupMemberMap below, this map is a ConcurrentHashMap, so concurrent puts and gets
     * need no outside lock.
     */
    public static Map<String, GroupMemberRestult> groupMemberCache = new ConcurrentHashMap<>();
    public static Map<String, GroupMemberRestult> groupMemberMap = new HashMap<>();
    public static List<CompanyMailing> companyMailingList;
     /**
      * Cache of the enterprise id; an empty string means it has not yet been read from the
      * "curenterpriseid" preference.
      */
     private String enterpriseId = "";


    /**
     * Never returns null: the list is created on first use, and again after onAppReady has set it
     * back to null.
     */
    public static List<Usercontact> getContactList() {
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }


    /**
     * Returns null, not an empty list, when contacts is empty. Otherwise it compares every local
     * contact with every registered entry by exact phone string. Each match copies the server name
     * into nickname and the server id into uuid, computes pinyin and the index letter from the
     * local name, and marks the contact as a friend of type 0. Example: a local contact with phone
     * "13800000000" and a registered entry {phone "13800000000", name "X", id "u1"} gives that
     * contact nickname "X" and uuid "u1". A phone listed twice in registeredPhone adds the same
     * contact twice.
     */
    private List<Usercontact> matchContacts(List<Usercontact> contacts, List<PersonInfo> registeredPhone) {
        List<Usercontact> returnValue = null;
        if (contacts.size() == 0) {
            return returnValue;
        }
        returnValue = new ArrayList<>();
        for (Usercontact c : contacts) {
            for (PersonInfo info : registeredPhone) {
                if (info.phone.equals(c.getTelephone())) {
                    c.setNickname(info.name);
                    c.setName(c.getName());
                    c.setTelephone(info.phone);
                    c.setUuid(info.id);
                    new UserContactService().applyPinyinResult(c, PinyinConverter.toPinyinResult(c.getName()));
                    c.setLetter(IndexLetterUtils.getFirstLetter(c.getName()));

                    c.setIsfriends(true);
                    c.setType(0);
                    returnValue.add(c);
                }
            }
        }
        return returnValue;
    }

    /**
     * Reads the stored object on every call without caching it; deleteActivityTraces treats a null
     * result as "no stored login".
     */
    public LoginResult getLoginResult() {
        return (LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class);
    }

    /**
     * Reads the preference only when the cached value is empty, so an empty stored id is read
     * again on every call.
     */
    public String getEnterpriseId() {
        if (TextUtils.isEmpty(enterpriseId)) {
            enterpriseId = AppPrefs.getString("curenterpriseid");
        }
        return enterpriseId;
    }

    /**
     * Writes to the preference first and then to the cache, so both always hold the same value.
     */
    public void setEnterpriseId(String enterpriseId) {
        AppPrefs.putString("curenterpriseid", enterpriseId);
        this.enterpriseId = enterpriseId;
    }


    /**
     * 下载更新包
     */
    public static void downloadVersion(final ResultVersion version) {
        // Set before the request is sent, so the flag is already true while the first progress
        // callback runs.
        versionDownloading = true;
        HttpRequest req = new HttpRequest();
        req.url = version.url;
        req.md5 = version.md5;
        req.tag = "downloadversion";
        req.method = "DOWNLOAD";
        // The file name is the current time in milliseconds, so each download goes to a new file
        // in the download directory.
        req.path = PathUtils.getDownloadDir() + System.currentTimeMillis() + ".apk";
        HttpClient.send(req, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest req, long total, long value) {
                // The percentage is capped at 100. Example: version.size 2,000,000 and value
                // 500,000 give 500,000 × 100 / 2,000,000 = 25.
                final int percent = (int) Math.min((int) value * 100L / version.size, 100L);
                ToastUtils.showToast("下载中..." + percent + "%");
                ProApiClient.updateDownloadProgress(version, (int) value);
            }

            @Override
            public void onHttpOk(HttpRequest req, String body) {
                versionDownloading = false;
                // Opens the finished file at req.path; the md5 set on the request travels with it
                // to HttpClient.
                PathUtils.openFile(req.path);
                ToastUtils.showToast("下载完成");
                ProApiClient.cancelUpdateNotification();
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                versionDownloading = false;
                HttpNotifier.showMessage(message);
                ProApiClient.cancelUpdateNotification();
            }
        });
    }

    private void initEaseUI() {
        EaseUI.getInstance().init(this);
        EMClient.getInstance().setDebugMode(true);
        EMClient.getInstance().chatManager().addMessageListener(new ChatMessageListener());
        Logger.log("EMC", "init EM Listener");
    }


    private void initReserved() {
    }

    /**
     * Created lazily by getCompanyMailingMap and kept separate from the static companyMailingList.
     */
    private HashMap<String, CompanyMailing> companyMailingMap;

    public HashMap<String, CompanyMailing> getCompanyMailingMap() {
        if (companyMailingMap == null) {
            companyMailingMap = new HashMap<>();
        }
        return companyMailingMap;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onAppUpgrade(int fromVersion, int toVersion) {
        super.onAppUpgrade(fromVersion, toVersion);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // These base-class fields are assigned after super.initConfig(), so these values replace
        // whatever the base class set.
        updateEnabled = true;
        channel = "linkdata1234567890";
        prefsName = "sp_vcloud";
    }

    @Override
    protected void deleteActivityTraces() {
        super.deleteActivityTraces();
        // The app can run in more than one process; only the process whose name equals the package
        // name goes on to create tables, read the login and start the chat SDK.
        if (!ProApiClient.getProcessName(this, android.os.Process.myPid()).equals(getPackageName())) {
            return;
        }
        // Listens for Integer events on RxBus and shows the contacts-loaded toast for a single
        // event value.
        RxBus.getInstance().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer event) {
                if (event.intValue() == 344865) {
                    ToastUtils.showToast("通讯录加载完毕");
                }
            }
        });
        // Tables are created before anything in this method reads the database.
        DatabaseOpener.createTables();
        EnvConfig.initEnv();
        // A missing preference becomes "".
        bootAnimation = TextUtils.isEmpty(AppPrefs.getString("bootAnimation")) ? "" : AppPrefs.getString("bootAnimation");
        Logger.debug("-------boot---" + bootAnimation);
        loginResult = getLoginResult();
        // With no stored login the same "24231" string is posted that onHttpError posts for that
        // error code, so subscribers handle both cases alike.
        if (loginResult == null) {
            RxBus.getInstance().post("24231");
        } else {
            // With a stored login a background login is started; onHttpOk handles its answer under
            // the "back/login" tag.
            ProApiClient.backLogin(String.valueOf(0));
        }
        initEaseUI();
        initReserved();
        if (!NetworkUtils.isConnected()) {
            // When there is no network at startup, the company list is marked as loaded without
            // sending any request.
            ContactsAct.companyLoaded = true;
        }
        AppPrefs.putString("key_check_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onAppReady() {
        super.onAppReady();
        // Every static and cached session value is reset before the preferences are cleared below.
        loginResult = null;
        enterpriseId = "";
        contactList = null;
        phoneNameMap = null;
        userPhone = "";
        companyMailingList = null;
        ContactUtils.initImageLoader();
        // The ignored-version key is read before AppPrefs.clear() and written back afterwards; it
        // is the only earlier preference that survives the clear.
        String ignore = AppPrefs.getString("key_ignore_version");
        AppPrefs.clear();
        AppPrefs.putString("key_ignore_version", ignore);
        // After the clear, the preferences are filled from the AppConfig fields under the keys
        // shown.
        AppPrefs.putString("key_base_url", AppConfig.sessionToken);
        AppPrefs.putString("key_base_url_meeting", AppConfig.userId);
        AppPrefs.putString("key_zoom_appkey", AppConfig.phoneNumber);
        AppPrefs.putString("key_zoom_appsecret", AppConfig.deviceId);
        AppPrefs.putString("key_zoom_domain", AppConfig.userName);
    }

    /**
     * 初始化推送
     */
    public void initPush() {
        // MiPush is registered on every ROM. ROM code 2 registers it again and also calls
        // initialize; codes 1 and 3 only log; Getui is initialized after the switch in every case.
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        switch (DeviceInfo.getRomCode()) {
            case 1:
                Logger.log("push_init", "初始化推送华为");
                break;
            case 2:
                Logger.log("push_init", "初始化推送小米");
                MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                MiPushClient.initialize(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY", new MiPushClient.MiPushClientCallback() {
                    @Override
                    public void onInitializeResult(long id, final String s, String s1) {
                        super.onInitializeResult(id, s, s1);
                        Logger.debug("推送小米初始化回调onInitializeResult:+++++"+s+":"+s1+"long"+id);

                    }
                });
                break;
            case 3:
                Logger.log("push_init", "初始化推送魅族");
                break;
            default:
                break;
        }

        // 初始化个推推送
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHttpProgress(HttpRequest req, long total, long value) {

    }

    @Override
    public void onHttpOk(HttpRequest req, String body) {
        // Chooses a branch by req.tag. Any exception, including one from JSON parsing or a null
        // field, is written to httplog.txt and not thrown further.
        try {
            // The "login" tag is matched but does nothing.
            if ("login".equals(req.tag)) {

            } else if ("update/picture".equals(req.tag)) {
                Gson g = new Gson();
                PictureResult result = g.fromJson(body, PictureResult.class);
                if (!TextUtils.isEmpty(result.pic)) {
                    // The stored login is read again and given the new picture before it is saved,
                    // and the avatar table is then updated for that account.
                    loginResult = getLoginResult();
                    loginResult.pic = result.pic;
                    AppPrefs.putObject("key_result_login", loginResult);
                    UseravatarRepository avatarService = new UseravatarRepository();
                    avatarService.updateAvatarUrl(getLoginResult().accountid, result.pic);
                }
            } else if ("timestamp".equals(req.tag)) {
                // Local time is taken before the body is parsed. lastRequestTime gets remote minus
                // local: for example, a server time 5 seconds ahead of the phone gives 5000.
                long local = System.currentTimeMillis();
                Gson g = new Gson();
                ResultTimeStamp result = g.fromJson(body, ResultTimeStamp.class);
                long remote = DateFormatUtils.toMillis(result.timestamp);
                HttpNotifier.lastRequestTime = remote - local;
            } else if ("back/login".equals(req.tag)) {
                Logger.log("login_success", body);
                // The new login answer replaces loginResult, so the phone is saved first and put
                // back after parsing. This relies on loginResult already having been loaded from
                // the preferences in deleteActivityTraces.
                String originalPhoneNumber = loginResult.phone;
                Gson g = new Gson();
                loginResult = g.fromJson(body, LoginResult.class);
                loginResult.phone = originalPhoneNumber;

                // Order: persist the login, set loggedIn, start the Zoom SDK, log in to chat with
                // the account id, load system contacts, request the company list, then register
                // push.
                AppPrefs.putObject("key_result_login", loginResult);
                loggedIn = true;
                ZoomUtils.initZoomSdk((App_Pro) getInstance());
                EMUtils.loginHuanxin(loginResult.accountid, "YOUR_EM_PASSWORD");
                new UserContactService().loadContactsFromSystem();
                ProApiClient.loadCompanyList();
                initPush();
            } else if ("mailing/companyList".equals(req.tag)) {
                Logger.debug("enterprise------" + body);
                CompanyListResult r = new Gson().fromJson(body, CompanyListResult.class);
                ProApiClient.saveCompanyList(r);
            } else if ("company/increaseDept".equals(req.tag)) {
                Logger.log("app-pro", "department------" + body);
                ContactHeaderResult r = new Gson().fromJson(body, ContactHeaderResult.class);
                ProApiClient.saveDepartments(r);
            } else if ("company/companyBook".equals(req.tag)) {
                Logger.log("app-pro", "employee------" + body);
                ContactHeaderResult r = new Gson().fromJson(body, ContactHeaderResult.class);
                ProApiClient.saveEmployees(r);
            } else if (req.tag.equals("switch")) {
                Logger.log("switch_company", body);
                // Same phone carry-over as "back/login", but loggedIn is not touched and no
                // contacts or company list are loaded again.
                String originalPhoneNumber = loginResult.phone;
                Gson g = new Gson();
                loginResult = g.fromJson(body, LoginResult.class);
                ZoomUtils.initZoomSdk((App_Pro) getInstance());
                loginResult.phone = originalPhoneNumber;
                AppPrefs.putObject("key_result_login", loginResult);
                initPush();
                ToastUtils.showToast("切换成功,信息已变更");
            } else if (req.tag.equals("mailing/filter")) {
                Logger.log("App_Pro", "onHttpOk: " + body);
                PersonInfoList list = new Gson().fromJson(body, PersonInfoList.class);
                // The raw body is stored before the list is checked, so even an answer with no
                // registered phones replaces the saved one.
                AppPrefs.putString("spkey_minecontacts", body);
                final List<PersonInfo> registeredPhone = list.registeredPhone;
                if (registeredPhone == null || registeredPhone.size() == 0) {
                    // With no registered phones, both contact-usage stores are cleared and nothing
                    // is saved.
                    ContactUsage.getInstance().clear();
                    PerContactUsage.getInstance().clear();
                } else {
                    // 在本地联系人中找出服务器返回的已注册联系人
                    final UserContactService service = new UserContactService();
                    final List<Usercontact> newfriends = matchContacts(registeredContacts, registeredPhone);
                    service.saveAsync(newfriends, new Action1() {
                        @Override
                        public void call(Object o) {
                            // Once the async save finishes, contactList is reloaded from the
                            // database so that it includes the new friends.
                            contactList = service.getAllContacts();
                        }
                    });
                }
            } else if (req.tag.equals("group")) {
                GroupInfoList groupList = new Gson().fromJson(body, GroupInfoList.class);
                //群组列表存储数据库进行管理
                if (groupList != null && groupList.getGroupList().size() > 0) {
                    // The list is sorted with GroupInfoComparator before it is saved; the save
                    // callback does nothing.
                    Collections.sort(groupList.getGroupList(), new GroupInfoComparator());
                    GroupIntroService groupService = new GroupIntroService();
                    groupService.saveAsync(groupList.getGroupList(), new Action1() {
                        @Override
                        public void call(Object o) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.writeFile("httplog.txt", "Background Exception: " + Logger.getStackTrace(e));
        }
    }

    @Override
    public void onHttpError(HttpRequest req, String message) {
        if ("back/login".equals(req.tag)) {
            // The Zoom SDK is initialized even when "back/login" fails, just as on success.
            ZoomUtils.initZoomSdk((App_Pro) getInstance());
        }
        Gson g = new Gson();
        // The error message is parsed as JSON; "24231" gives the token-expired toast plus an RxBus
        // post of the code, and "20181" gives the version-too-low toast.
        final HttpResult result = g.fromJson(message, HttpResult.class);
        if (result.errorcode.equals("24231")) {
            ToastUtils.showToast("Token已过期");
            RxBus.getInstance().post(result.errorcode);
        }else if(result.errorcode.equals("20181")){
            ToastUtils.showToast("版本过低,请升级!");
        }

        Logger.debug("application---" + req.tag + message);

    }

    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        // Every meeting event is appended to meetinglog.txt together with whether the SDK is
        // initialized.
        Logger.writeFile("meetinglog.txt", "onMeetingEvent: meetingEvent= " + meetingEvent + " | errorCode= " + errorCode + " | internalErrorCode= " + internalErrorCode + " | sdkinited= " + ZoomSDK.getInstance().isInitialized());
        // Event 3 with error 4 only shows a toast. Events 0 and 2, and event 3 with any other
        // error, dismiss the progress dialog.
        if (meetingEvent == 3 && errorCode == 4) {
            ToastUtils.showToast("sdk版本太低！");
        }else if (meetingEvent == 2
                || (meetingEvent == 3)
                || (meetingEvent == 0)) {
            ProgressHelper.dismissProgress();
        }
    }

}
