/*
 * Static helpers that build POST requests for the account, device, group, meeting and contact
 * endpoints and pass them to HttpClient. They also keep the local enterprise, department, employee
 * and avatar stores in step with the server. Each request helper fills a payload object, sets
 * method, tag and url, and sends it. Some helpers pass the application object as the callback, so
 * their responses are handled there, keyed by the request's tag. The contact sync chain runs from
 * saveCompanyList, which picks an enterprise and starts increaseDept and syncCompanyBook;
 * saveDepartments and saveEmployees then re-request until the header's isFinished is "1". Several
 * helpers read the login result from the application, so they assume a login has already happened.
 */
package com.minebex.vcloudpro.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.App_Pro;
import com.minebex.MeetingAssistant.PasswordEncoder;
import com.minebex.MeetingAssistant.PostMeetingList;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.request.MultipartRequest;
import com.minebex.vcloudpro.AppConfig;
import com.minebex.vcloudpro.db.dao.Department;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Enterprises;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.dao.Updatetime;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.service.DepartmentStore;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.db.service.EnterprisesStore;
import com.minebex.vcloudpro.db.service.UpdateTimeService;
import com.minebex.vcloudpro.db.service.UseravatarRepository;
import com.minebex.vcloudpro.pojo.AccountInfo;
import com.minebex.vcloudpro.pojo.BandSpeechPost;
import com.minebex.vcloudpro.pojo.Called;
import com.minebex.vcloudpro.pojo.CompanyListResult;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.ContactHeaderResult;
import com.minebex.vcloudpro.pojo.ContactPost;
import com.minebex.vcloudpro.pojo.DeviceBinding;
import com.minebex.vcloudpro.pojo.GetPhonePost;
import com.minebex.vcloudpro.pojo.GroupInfo;
import com.minebex.vcloudpro.pojo.GroupInfoPost;
import com.minebex.vcloudpro.pojo.GroupMemberAddPost;
import com.minebex.vcloudpro.pojo.GroupMemberEditor;
import com.minebex.vcloudpro.pojo.MeetingInfoPost;
import com.minebex.vcloudpro.pojo.MeetingRoomPost;
import com.minebex.vcloudpro.pojo.NotifyReportPost;
import com.minebex.vcloudpro.pojo.PersonMobile;
import com.minebex.vcloudpro.pojo.PersonMobileRequest;
import com.minebex.vcloudpro.pojo.PostBinding;
import com.minebex.vcloudpro.pojo.PostCanCall;
import com.minebex.vcloudpro.pojo.PostDeviceJoin;
import com.minebex.vcloudpro.pojo.PostGetPhones;
import com.minebex.vcloudpro.pojo.PostGetPush;
import com.minebex.vcloudpro.pojo.PostGetUser;
import com.minebex.vcloudpro.pojo.PostPush;
import com.minebex.vcloudpro.pojo.PostPushV13;
import com.minebex.vcloudpro.pojo.PostReportAnswerStatus;
import com.minebex.vcloudpro.pojo.PostSuggest;
import com.minebex.vcloudpro.pojo.PostcheckAnswerStatusList;
import com.minebex.vcloudpro.pojo.ProHttpPost;
import com.minebex.vcloudpro.pojo.PushInfo;
import com.minebex.vcloudpro.pojo.PushLeavePost;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.pojo.ResultUserPhones;
import com.minebex.vcloudpro.pojo.ResultVersion;
import com.minebex.vcloudpro.pojo.User;
import com.minebex.vcloudpro.pojo.UserNickPost;
import com.minebex.vcloudpro.pojo.VoiceOfficeCallPost;
import com.minebex.vcloudpro.pojo.meetingset.MeetOpter;
import com.minebex.vcloudpro.pojo.meetingset.MeetingOptPost;
import com.minebex.vcloudpro.ui.Contacts.comparator.DepartmentSortComparator;
import com.minebex.vcloudpro.ui.Contacts.comparator.EmployeeSortComparator;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.ValueCallback;
import com.minebex.vcloudpro.ui.Message.chat.PostSendMsg;
import com.google.gson.Gson;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.BitmapUtil;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.DeviceInfo;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProApiClient {

    /**
     * Zero-length array used only as the monitor in checkRecommendPics, so two background copies
     * never write the same share pictures at once.
     */
    private static final byte[] sharePicLock = new byte[0];
    /**
     * Last percentage shown in the download notification. The value -1 means nothing has been
     * shown since start or since cancelUpdateNotification, and it forces the next update to be
     * posted.
     */
    private static int lastNotifyProgress = -1;
    /**
     * Time in milliseconds when the download notification was last posted; used with
     * lastNotifyProgress to throttle updates.
     */
    private static long lastNotifyTime = 0L;

    /**
     * Scans the running app processes for an entry whose pid matches. Returns its process name, or
     * null when the system list is null or has no match.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Sends an empty ProHttpPost body; the tag travels with the request so the callback can tell
     * this response from others it receives.
     */
    public static void checkVersion(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        ProHttpPost data = new ProHttpPost();

        request.data = data;
        request.method = "POST";
        request.tag = "version";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/version";

        Log.e("checkVersion: ", new Gson().toJson(data));
        HttpClient.send(request, cb);
    }

    /**
     * Loads the enterprise with the given id into the store, then in the callback makes the
     * store's loaded enterprise the current one and persists its boot animation.
     */
    public static void onEnterpriseBoot(final EnterprisesStore service,
                                        String enterpriseid) {
        service.loadByKey(enterpriseid, new rx.functions.Action1() {

            @Override
            public void call(Object arg0) {

                // The callback reads loadData() rather than its argument, so it uses whatever the
                // store loaded for the key.
                Enterprises item = (Enterprises) service.loadData();

                App_Pro.bootAnimation = ((App_Pro) App_Pro.getInstance())
                        .getLoginResult().bootScreen;
                ((App_Pro) App_Pro.getInstance()).setEnterpriseId(item.getEnterpriseid());
                App_Pro.bootAnimation = item.getBootanimation();
                // Stored in preferences as well as the static field so the value outlives this
                // process.
                AppPrefs.putString("bootAnimation", App_Pro.bootAnimation);
                // bus event: enterprise data changed
                RxBus.getInstance().post(Integer.valueOf(21845));
                return;
            }
        });
    }

    /**
     * Stores the enterprise list and, for each enterprise emitted after insert, chooses how to
     * activate it: boot, fall back to the stored one, or switch.
     */
    public static void saveCompanyList(CompanyListResult companyListResult) {
        final EnterprisesStore mEnterprisesStore = new EnterprisesStore();
        mEnterprisesStore.notifyResult(companyListResult,
                new rx.Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("save enterprise db error--" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        Enterprises item = (Enterprises) o;
                        Logger.debug("after inster enterpriseid--"
                                + item.getEnterpriseid());
                        // Branch example with login accountid "42". Id "1" takes the first branch
                        // and reuses the stored enterprise. Id "42" calls onEnterpriseBoot. Id "7"
                        // falls through to onEnterpriseSwitch.
                        if (item.getEnterpriseid().equals("1")
                                || item.getEnterpriseid().equals(
                                ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                            if (!item.getEnterpriseid()
                                    .equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                                // Id "1" that is not the account's own id: the store's current
                                // enterprise is used instead. Department and company book syncs
                                // start for it only when one exists.
                                Enterprises current = (Enterprises) mEnterprisesStore.loadData();
                                if (current != null) {
                                    ((App_Pro) App_Pro.getInstance()).setEnterpriseId(current.getEnterpriseid());
                                    ProApiClient.increaseDept(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
                                    ProApiClient.syncCompanyBook(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
                                }
                                return;
                            }
                            ProApiClient.onEnterpriseBoot(
                                    mEnterprisesStore, item.getEnterpriseid());
                            return;
                        }
                        ProApiClient.onEnterpriseSwitch(
                                mEnterprisesStore, item.getEnterpriseid());
                        return;
                    }
                });
    }

    /**
     * Saves one page of departments. While the header's isFinished is not "1", each non-null
     * emission requests the next increment; on completion of the final page the root department is
     * refreshed.
     */
    public static void saveDepartments(ContactHeaderResult header) {
        final DepartmentStore itemService = new DepartmentStore();
        itemService.notifyResult(header, new rx.Subscriber() {

            @Override
            public void onCompleted() {

                // Only the last page ("1") triggers refreshRootDept, so the root is read once all
                // pages are stored.
                if (header.isFinished.equals("1"))
                    ProApiClient.refreshRootDept();

            }

            @Override
            public void onError(Throwable arg0) {
                Logger.debug("save dept db error--" + arg0);
            }

            @Override
            public void onNext(Object arg0) {
                // A null emission or a finished header stops the chain; otherwise increaseDept
                // asks for more, which eventually calls back into this method with the next
                // header.
                if (arg0 == null || header.isFinished.equals("1"))
                    return;
                ProApiClient.increaseDept(((App_Pro) App_Pro.getInstance()).getEnterpriseId());

            }
        });
    }

    /**
     * Posts or updates the download-progress notification, throttled through lastNotifyProgress
     * and lastNotifyTime. Any exception, including a zero size, is caught and logged.
     */
    public static void updateDownloadProgress(ResultVersion version,
                                              int totalReceived) {

        try {

            // The 100L factor makes the product a long so large byte counts cannot overflow int.
            // For example, 500000 of 2000000 bytes gives 25, and the result is clamped at 100.
            int percent = (int) Math.min(totalReceived * 100L / version.size, 100);
            long now = System.currentTimeMillis();
            // Because && binds tighter than ||, this posts in three cases: the first update, the
            // first time 100 is reached, or a gain of more than 5 points after more than 1000 ms.
            // From 10 at t=0, 16 at t=1500 posts, but 15 does not.
            if (lastNotifyProgress == -1
                    || percent == 100
                    && lastNotifyProgress != 100
                    || (percent - lastNotifyProgress > 5 && (now - lastNotifyTime) > 1000)) {
                lastNotifyProgress = percent;
                lastNotifyTime = now;

                Notification.Builder builder = new Notification.Builder(App_Pro.getInstance());
                // An indeterminate bar is shown while the percentage is still 0.
                builder.setProgress(100, percent, percent == 0);
                builder.setSmallIcon(R.drawable.pro_ic_launcher);
                builder.setLargeIcon(BitmapFactory.decodeResource(App_Pro.getInstance().getResources(), R.drawable.pro_ic_launcher));
                builder.setContentTitle("正在下载云企通V" + version.version);
                builder.setContentText("版本信息:" + version.remark);
                final Notification notification;
                NotificationManager notificationManager = (NotificationManager) App_Pro
                        .getInstance().getSystemService(
                                Context.NOTIFICATION_SERVICE);
                // Builder.build() exists from API 16; older systems need the deprecated
                // getNotification().
                if (Build.VERSION.SDK_INT >= 16) {
                    notification = builder.build();
                } else {
                    notification = builder.getNotification();
                }
                // The same notification id is cancelled in cancelUpdateNotification, so each
                // update replaces the previous one.
                notificationManager.notify(10001,
                        notification);
                Logger.info("lastprogress= " + lastNotifyProgress
                        + " | progress= " + percent + " | now= " + now
                        + " | lastUpdatetime= " + lastNotifyTime);
            }
        } catch (Exception e) {
            Logger.error("versionDownloadProgressUpdate: ", e);
        }

    }

    /**
     * Converts employee and department lists into one CompanyMailing list and hands it to the
     * callback. When both inputs are null, the callback gets null at once, without going through
     * RxUtils.
     */
    public static void mergeContacts(final Object deptlist,
                                     final Object emplist, final ValueCallback callback) {
        if (deptlist == null && emplist == null) {
            callback.accept(null);
            return;
        }

        // The conversion runs inside the observable passed to RxUtils.subscribeIoObserveMain; the
        // second action receives the finished list.
        RxUtils.subscribeIoObserveMain(new rx.Observable.OnSubscribe() {

                                           public void onSubscribe(rx.Subscriber<? super Object> subscriber) {
                                               List<CompanyMailing> list = new ArrayList<>();
                                               if (emplist != null) {
                                                   // The unchecked casts require the Object arguments
                                                   // to really be List<Employee> and List<Department>;
                                                   // Collections.sort reorders the caller's lists in
                                                   // place.
                                                   List<Employee> empItems = (List<Employee>) emplist;
                                                   Collections.sort(empItems, new EmployeeSortComparator());
                                                   List<CompanyMailing> empList = new ArrayList<>();
                                                   CompanyMailing em = null;
                                                   for (Employee employee : empItems) {
                                                       em = new CompanyMailing();
                                                       em.uidHash = employee.getUidhash();
                                                       em.id = employee.getUid();
                                                       em.name = employee.getName();
                                                       em.telephone = employee.getCophone();
                                                       em.remark = employee.getRemark();
                                                       em.parentid = employee.getDeptid();
                                                       // Type 1 marks an employee entry and type 0 a
                                                       // department entry. Employees are added first, so
                                                       // they always come before departments in the merged
                                                       // list.
                                                       em.type = 1;
                                                       empList.add(em);

                                                   }
                                                   list.addAll(empList);
                                               }

                                               if (deptlist != null) {
                                                   List<Department> deptItems = (List<Department>) deptlist;
                                                   Collections.sort(deptItems, new DepartmentSortComparator());
                                                   List<CompanyMailing> deptList = new ArrayList<>();
                                                   CompanyMailing dept = null;
                                                   for (Department department : deptItems) {
                                                       dept = new CompanyMailing();
                                                       dept.id = department.getDeptid();
                                                       dept.name = department.getName();
                                                       dept.avatar = department.getAvatar();
                                                       dept.parentid = department.getParentid();
                                                       dept.type = 0;
                                                       deptList.add(dept);
                                                   }
                                                   list.addAll(deptList);
                                               }
                                               subscriber.onNext(list);
                                               subscriber.onCompleted();
                                           }

                                           @Override
                                           public void call(Object o) {
                                               // OnSubscribe's raw call(Object) is routed to
                                               // onSubscribe, so the typed body above is what runs
                                               // on subscribe.
                                               onSubscribe((rx.Subscriber) o);
                                           }
                                       }, new rx.functions.Action1() {
                                           @Override
                                           public void call(Object o) {
                                               // A null value is not forwarded; this body always
                                               // emits a list, so the callback normally fires once
                                               // per merge.
                                               if (o != null) {
                                                   callback.accept((List) o);
                                               }
                                           }
                                       }
        );
    }

    /**
     * Re-logs in with the given identity and device id, but only when a login result already
     * exists; otherwise nothing is sent and no callback fires.
     */
    public static void backLogin(String identity) {

        if (App_Pro.loginResult != null) {

            HttpRequest request = new HttpRequest();
            AccountInfo data = new AccountInfo();
            data.identity = identity;
            data.deviceInfo = DeviceInfo.getDeviceUuid();

            request.data = data;
            request.method = "POST";
            request.tag = "back/login";
            request.url = "https://api.service.example/MRAuthorizationServer/mobile/back/login";

            // The response goes to the application object, which must implement HttpCallback for
            // this cast to succeed.
            HttpClient.send(request, (HttpCallback) App_Pro.getInstance());
        }
    }

    /**
     * Reports the user's answer status for a meeting; the calling phone comes from the current
     * login result.
     */
    public static void reportAnswerStatus(String status, int nowAttribute,
                                          String conferenceid, String meetingid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostReportAnswerStatus data = new PostReportAnswerStatus();

        data.status = status;
        data.nowAttribute = nowAttribute;
        data.meetingid = meetingid;
        data.conferenceid = (conferenceid);
        data.callPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;

        request.data = data;
        request.method = "POST";
        request.tag = "reportAnswerStatus";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/reportAnswerStatus";

        Logger.debug("Utils_Pro-----上报状态-----" + status);

        // the token itself is kept out of the log
        Log.e("Utils_Pro", "reportAnswerStatus: " + (data.token != null ? "token set" : "no token"));

        HttpClient.send(request, cb);
    }

    /**
     * Fetches a single group by id.
     */
    public static void getOneGroup(String groupid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfo acc = new GroupInfo();
        acc.groupId = groupid;
        request.data = acc;
        request.method = "POST";
        request.tag = "onegroup";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/onegroup";
        Log.e("dfsddddddd", request.url);
        Log.e("getGroupMemberList: ", new Gson().toJson(acc));
        HttpClient.send(request, cb);
    }

    /**
     * Looks up departments and then employees under the same key and merges them. If the
     * department lookup fails, the callback receives null; if the employee lookup fails, it
     * receives departments only.
     */
    public static void loadMailingList(final String id,
                                       final ValueCallback callback) {

        final DepartmentStore deptService = new DepartmentStore();
        final EmployeeStore empService = new EmployeeStore();
        deptService.notifyByKey(id, new rx.Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable arg0) {
                mergeContacts(null, null, callback);
            }

            @Override
            public void onNext(final Object deptlist) {
                // The employee query runs inside the department onNext, so each department
                // emission starts its own employee lookup and merge.
                empService.notifyByKey(id, new rx.Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable arg0) {
                        mergeContacts(deptlist, null, callback);
                    }

                    @Override
                    public void onNext(Object emplist) {
                        mergeContacts(deptlist, emplist, callback);

                    }
                });
            }
        });
    }

    /**
     * Binds a device serial number to the logged-in account; the type argument is sent in the name
     * field.
     */
    public static void bindDevice(String type, String sn, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        DeviceBinding data = new DeviceBinding();
        data.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        data.name = type;
        data.sn = sn;
        request.data = data;
        request.method = "POST";
        request.tag = "binding";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/binding";
        HttpClient.send(request, cb);
    }

    /**
     * Sends the participant operation for a meeting, identified by both meeting id and conference
     * id.
     */
    public static void setParticipants(String meetingid,
                                       String conferenceid, MeetOpter users, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingOptPost data = new MeetingOptPost();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        data.users = users;

        request.data = data;
        request.method = "POST";
        request.tag = "setParticipants";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/setParticipants";
        Log.e("dfsddddddd", request.url);
        Log.e("setParticipants: ", new Gson().toJson(data));
        HttpClient.send(request, cb);
    }

    /**
     * Shares its endpoint and tag with createGroup; this variant targets an existing group id and
     * leaves the meaning of op and type to the server.
     */
    public static void addOrDelGroup(String op, String type, String groupid,
                                     HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfo acc = new GroupInfo();
        acc.groupId = groupid;
        acc.op = op;
        acc.type = type;

        request.data = acc;
        request.method = "POST";
        request.tag = "group/addordel";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/addordel";
        Log.e("dfsddddddd", request.url);

        HttpClient.send(request, cb);
    }

    /**
     * The payload takes a list of serial numbers, so the single sn is wrapped in a one-element
     * list.
     */
    public static void joinDevice(String sn, String identity,
                                  String meetingid, String conferenceid, String type, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostDeviceJoin data = new PostDeviceJoin();
        data.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        data.meetingid = meetingid;
        data.conferenceid = conferenceid;
        data.identity = identity;
        List<String> sns = new ArrayList<String>();
        sns.add(sn);
        data.sns = sns;
        data.type = type;
        request.data = data;
        request.method = "POST";
        request.tag = "device/join";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/device/join";

        HttpClient.send(request, cb);
    }

    /**
     * Sends a call push for the given members. Attribute "0" places them in the video list and any
     * other value in the audio list; the unused list is sent empty rather than null.
     */
    public static void pushToMembers(final String conferenceid,
                                     final String meetingid, final String calledMembers, final String type,
                                     final String attribute, boolean compere, List<Called> members,
                                     final HttpCallback confirmSucceed) {
        HttpRequest request = new HttpRequest();
        PostPushV13 data = new PostPushV13();
        data.conferenceid = (conferenceid);
        data.meetingid = (meetingid);
        data.content = (calledMembers);
        if (attribute.equals("0")) {
            Log.e("视频-----", new Gson().toJson(members));
            data.videoMembers = (members);
            data.audioMembers = (new ArrayList<Called>());
        } else {
            Log.e("音频-----", new Gson().toJson(members));
            data.audioMembers = (members);
            data.videoMembers = (new ArrayList<Called>());
        }
        data.type = (type);
        data.attribute = (attribute);

        request.data = data;
        request.method = "POST";
        request.tag = "pushV17x";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/pushV17x";
        // The host flag is sent as the string "1" or "0".
        if (compere) {
            data.iscompere = "1";
        } else {
            data.iscompere = "0";
        }
        Logger.verbose("成员状态列表中 点呼----", new Gson().toJson(data));
        HttpClient.send(request, confirmSucceed);
    }

    /**
     * Pushes a text message to a list of member ids within a meeting.
     */
    public static void pushMessage(String conferenceid, String meetingid,
                                   String content, List<String> members, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostPush data = new PostPush();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        data.content = content;
        data.members = members;

        request.data = data;
        request.method = "POST";
        request.tag = "push";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/push";

        HttpClient.send(request, cb);
    }

    /**
     * Sends a leave push, splitting member ids by attribute the same way pushToMembers does, with
     * an empty array for the other medium.
     */
    public static void pushLeave(String conferenceid, String meetingid,
                                 String attribute, String[] memberids, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PushLeavePost data = new PushLeavePost();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        if (attribute.equals("0")) {
            data.videoMembers = memberids;
            data.audioMembers = new String[0];
        } else {
            data.audioMembers = memberids;
            data.videoMembers = new String[0];
        }
        request.data = data;
        request.method = "POST";
        request.tag = "pushV17x4Leave";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/pushV17x4Leave";
        Logger.verbose("Utils_Pro", "pushToLeave:------------ " + request.url
                + new Gson().toJson(request.data));
        HttpClient.send(request, cb);
    }

    /**
     * Op "0" adds members; removeGroupMembers uses the same endpoint with op "1".
     */
    public static void addGroupMembers(String groupid,
                                       List<Groupmember> selects, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupMemberAddPost data = new GroupMemberAddPost();
        data.members = selects;
        data.op = "0";
        data.groupId = groupid;
        request.data = data;
        request.method = "POST";
        request.tag = "group/members/addordel";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/members/addordel";
        Log.e("dfsddddddd", request.url);
        Log.e("addGroupMember: ", new Gson().toJson(data));
        HttpClient.send(request, cb);
    }

    /**
     * Returns a user's avatar from the local repository, or fetches it by id on a miss. The
     * callback is reached only when an avatar is emitted.
     */
    public static void loadUserAvatar(final String uid, final rx.functions.Action1 callback) {
        final UseravatarRepository repository = new UseravatarRepository();
        RxUtils.subscribeIoObserveMain(new rx.Observable.OnSubscribe() {

            public void onSubscribe(final rx.Subscriber<? super Object> subscriber) {
                Useravatar useravatar = repository.queryAvatar(uid);
                if (useravatar == null) {
                    ProApiClient.getUserById(uid, new com.minebex.common.utils.callback.HttpCallback(
                            App_Pro.getInstance()) {

                        @Override
                        public void onHttpError(HttpRequest request, String error) {
                            super.onHttpError(request, error);
                            Logger.verbose("getUseravatar Error", error);
                        }

                        @Override
                        public void onHttpOk(HttpRequest request, String json) {

                            Logger.verbose("getUseravatar", json);
                            ResultUser result = new Gson().fromJson(
                                    json,
                                    ResultUser.class);
                            // An empty server result stores a placeholder for the uid but emits
                            // nothing, so the callback is not called; an HTTP error likewise emits
                            // nothing.
                            if (result.result == null || result.result.size() == 0)
                                repository.upsertAvatar(uid);
                            else {
                                Useravatar uri = repository.upsertAvatar(result);
                                subscriber.onNext(uri);
                            }
                        }
                    });
                } else {
                    // Cache hit: the stored avatar is emitted without any network call.
                    subscriber.onNext(useravatar);
                }
            }

            @Override
            public void call(Object o) {
                onSubscribe((rx.Subscriber) o);
            }

        }, new rx.functions.Action1() {

            @Override
            public void call(Object arg0) {
                callback.call(arg0);
            }
        });

    }

    /**
     * Sends the given phone list to the server filter; the result arrives through the callback.
     */
    public static void filterMailing(List<PersonMobile> phoneNumlist, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PersonMobileRequest data = new PersonMobileRequest();
        data.phoneList = phoneNumlist;
        request.data = data;
        request.method = "POST";
        request.tag = "mailing/filter";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/mailing/filter";
        HttpClient.send(request, cb);
    }

    /**
     * Ensures avatars exist locally for all uids, fetching only the ids the repository reports as
     * missing. The callback receives 1 as a done signal, not the avatars.
     */
    public static void loadUserAvatars(final List<String> uids, final rx.functions.Action1 callback) {

        final UseravatarRepository repository = new UseravatarRepository();
        RxUtils.subscribeIoObserveMain(new rx.Observable.OnSubscribe() {

            public void onSubscribe(final rx.Subscriber<? super Object> subscriber) {

                List<String> list = repository.findMissingUids(uids);
                if (list != null && list.size() > 0) {
                    ProApiClient.getUsersByIds(list, new com.minebex.common.utils.callback.HttpCallback(
                            App_Pro.getInstance()) {

                        @Override
                        public void onHttpOk(HttpRequest request, String json) {
                            Logger.debug("useravatar:" + json);
                            ResultUser result = new Gson().fromJson(
                                    json,
                                    ResultUser.class);
                            // An empty result records the missing ids without server data and
                            // emits nothing, so the callback is skipped in that case.
                            if (result.result == null || result.result.size() == 0)
                                repository.insertAvatars(list);
                            else {
                                repository.insertAvatars(result);
                                subscriber.onNext(1);
                            }
                        }
                    });
                } else {
                    // Nothing is missing, so completion is signalled right away.
                    subscriber.onNext(1);
                }
            }

            @Override
            public void call(Object o) {
                onSubscribe((rx.Subscriber) o);
            }

        }, new rx.functions.Action1() {

            @Override
            public void call(Object arg0) {
                callback.call(arg0);
            }

        });

    }

    /**
     * Shows the login toast as a side effect when no login result exists.
     */
    public static boolean isLoggedIn() {
        if (App_Pro.loginResult == null) {
            ToastUtils.showToast(R.string.toast_login);
            return false;
        } else
            return true;
    }

    /**
     * Requests the company list; the application object receives the response under this tag.
     */
    public static void loadCompanyList() {
        HttpRequest request = new HttpRequest();
        ContactPost acc = new ContactPost();
        request.data = acc;
        request.method = "POST";
        request.tag = "mailing/companyList";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/mailing/companyList";
        HttpClient.send(request, (HttpCallback) App_Pro.getInstance());
    }

    /**
     * Lists devices with identity fixed to "0".
     */
    public static void listDevices(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        AccountInfo data = new AccountInfo();
        data.identity = "0";
        request.data = data;
        request.method = "POST";
        request.tag = "device/list";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/device/list";
        HttpClient.send(request, cb);
    }

    /**
     * Activates the given enterprise. For one that is not the account's own id, it starts
     * department and company book syncs; it then makes the enterprise current and persists its
     * boot animation.
     */
    public static void onEnterpriseSwitch(
            final EnterprisesStore service, String enterpriseid) {

        service.loadByKey(enterpriseid, new rx.functions.Action1() {

            @Override
            public void call(Object arg1) {

                Enterprises item = (Enterprises) service.loadData();
                // This default from the login result stays in place only when no enterprise was
                // loaded.
                App_Pro.bootAnimation = ((App_Pro) App_Pro.getInstance())
                        .getLoginResult().bootScreen;
                if (item != null) {
                    if (!item.getEnterpriseid().equals(
                            ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
                        increaseDept(item.getEnterpriseid());
                        syncCompanyBook(item.getEnterpriseid());
                    }
                    ((App_Pro) App_Pro.getInstance()).setEnterpriseId(item.getEnterpriseid());
                    App_Pro.bootAnimation = item.getBootanimation();
                    AppPrefs.putString("bootAnimation", App_Pro.bootAnimation);

                }
                // bus event: enterprise data changed
                RxBus.getInstance().post(Integer.valueOf(21845));
            }
        });

    }

    /**
     * Saves one page of employees and, like saveDepartments, asks for the next page via
     * syncCompanyBook until the header's isFinished is "1".
     */
    public static void saveEmployees(
            ContactHeaderResult header) {
        new EmployeeStore().notifyResult(header, new rx.Subscriber() {

            @Override
            public void onCompleted() {
                if (header.isFinished.equals("1")) {
                    // Set only on the final page, which is when listeners are told that the
                    // company data is complete.
                    ContactsAct.companyLoaded = true;
                    RxBus.getInstance().post(Integer.valueOf(69913));
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug("save employee db error--" + e);
            }

            @Override
            public void onNext(Object item) {

                if (item == null || header.isFinished.equals("1"))
                    return;
                syncCompanyBook(((App_Pro) App_Pro.getInstance()).getEnterpriseId());

            }
        });
    }

    /**
     * Uploads the avatar file as multipart with an empty AccountInfo field. The fixed boundary is
     * shared with updateGroupPicture, and the response goes to the application object.
     */
    public static void uploadAvatar(String fileposition) {
        MultipartRequest request = new MultipartRequest();
        AccountInfo data = new AccountInfo();
        request.boundary = "===uploadavatarpartdivder===";
        request.addField(data);
        request.addFile(fileposition);
        request.tag = "update/picture";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/update/picture";
        HttpClient.send(request, (HttpCallback) App_Pro.getInstance());
    }

    /**
     * Requests a verification code; the argument is sent in the phone field.
     */
    public static void requestCode(String identcode, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        AccountInfo acc = new AccountInfo();
        acc.phone = identcode;
        request.data = acc;
        request.method = "POST";
        request.tag = "get/code";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/get/code";

        HttpClient.send(request, cb);
    }

    /**
     * Unbinds a serial number from the logged-in account for the given identity.
     */
    public static void unbindDevice(String sn, String identity, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        DeviceBinding data = new DeviceBinding();
        data.sn = sn;
        data.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        data.identity = identity;

        request.data = data;
        request.method = "POST";
        request.tag = "unbinding";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/unbinding";

        HttpClient.send(request, cb);
    }

    /**
     * Creates a group by name through the same endpoint as addOrDelGroup, without a group id.
     */
    public static void createGroup(String op, String type,
                                   String groupName, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfo acc = new GroupInfo();
        acc.type = type;
        acc.op = op;
        acc.groupName = groupName;
        request.data = acc;
        request.method = "POST";
        request.tag = "group/addordel";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/addordel";
        Logger.verbose("create group", new Gson().toJson(acc));
        HttpClient.send(request, cb);
    }

    /**
     * Fills in missing phone numbers before calling pushToMembers. Members that already have a
     * callPhone are pushed as they are; the rest are looked up by calledid in a single request.
     */
    public static void fetchPhonesAndCall(final String conferenceid,
                                          final String meetingid, final String calledMembers,
                                          final String type, final String attribute,
                                          final boolean compere, final List<Called> members,
                                          final HttpCallback confirmSucceed) {
        ArrayList<Called> needfetch = new ArrayList<Called>();
        final ArrayList<Called> pushed = new ArrayList<Called>();
        for (int i = 0; i < members.size(); i++) {
            if (TextUtils.isEmpty(members.get(i).callPhone)) {
                needfetch.add(members.get(i));
            } else {
                pushed.add(members.get(i));
            }
        }
        // Example: members A with a phone, and B and C without. If the server returns only B, the
        // push goes to A and B, and C is dropped.
        if (needfetch.size() > 0) {
            final ArrayList<Called> needs = needfetch;
            ArrayList<String> userids = new ArrayList<>();
            for (Called called : needs)
                userids.add(called.calledid);
            HttpRequest request = new HttpRequest();
            PostGetPhones data = new PostGetPhones();
            data.userIds = userids;
            request.data = data;
            request.method = "POST";
            request.tag = "getUserPhonesV17x";
            request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserPhonesV17x";
            Log.e("--群呼、新添加人时点呼--", new Gson().toJson(data));
            HttpClient.send(request, new HttpCallback() {
                @Override
                public void onHttpError(HttpRequest request, String error) {
                    HttpNotifier.showMessage(error);
                    Logger.debug("-------------请求结果-err--" + error);
                }

                @Override
                public void onHttpOk(HttpRequest request, String json) {
                    Log.e("--------呼叫获取个人手机号-ok--", json);
                    Log.e("callTrace", "--------呼叫获取个人手机号-ok--" + json);
                    ResultUserPhones result = new Gson().fromJson(
                            json, ResultUserPhones.class);
                    // A null result or user list ends here, so no push is sent and confirmSucceed
                    // is never called; an HTTP error above also skips it.
                    if (result == null || result.users == null)
                        return;
                    for (User user : result.users) {
                        for (Called need : needs) {
                            // Matching ignores case. The callPhone is written into the caller's
                            // own Called objects, and a duplicate user in the reply appends the
                            // member twice.
                            if (need.calledid.equalsIgnoreCase(user.id)) {
                                need.callPhone = user.phone;
                                pushed.add(need);
                            }
                        }
                    }
                    Log.e("--------获取个人手机号组装后-ok--", new Gson().toJson(pushed));
                    pushToMembers(conferenceid,
                            meetingid, calledMembers, type, attribute, compere, pushed, confirmSucceed);

                }

                @Override
                public void onHttpProgress(HttpRequest request, long transferedBytes,
                                           long totalSize) {
                }
            });

        } else {
            // No member lacked a phone, so the original list is pushed unchanged.
            pushToMembers(conferenceid,
                    meetingid, calledMembers, type, attribute, compere, members, confirmSucceed);
        }
    }

    /**
     * Sends a speech ban of the given type for the listed member ids.
     */
    public static void banSpeech(String conferenceid, String meetingid,
                                 String speechType, String[] memberids, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        BandSpeechPost data = new BandSpeechPost();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        data.users = memberids;
        data.speechType = speechType;
        request.data = data;
        request.method = "POST";
        request.tag = "bannedSpeech";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/bannedSpeech";

        Logger.verbose("Utils_Pro", "pushToLeave:------------ " + request.url
                + new Gson().toJson(request.data));

        HttpClient.send(request, cb);
    }

    /**
     * Same endpoint as addGroupMembers; op "1" removes the selected members.
     */
    public static void removeGroupMembers(String groupid,
                                          List<Groupmember> selects, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupMemberAddPost data = new GroupMemberAddPost();
        data.groupId = groupid;
        data.members = selects;
        data.op = "1";
        request.data = data;
        request.method = "POST";
        request.tag = "group/members/addordel";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/members/addordel";
        Log.e("dfsddddddd", request.url);
        HttpClient.send(request, cb);
    }

    /**
     * Fetches users for a list of ids; getUserById uses the same endpoint for one id.
     */
    public static void getUsersByIds(List<String> userids, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostGetUser data = new PostGetUser();
        data.userIds = (userids);
        request.data = data;
        request.method = "POST";
        request.tag = "getUserByIds";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserByIds";

        Log.e("Utils_Pro", "getUser:------------ " + request.url
                + new Gson().toJson(request.data));

        HttpClient.send(request, cb);

    }

    /**
     * Reads the root department from the local department store; the result may be null.
     */
    public static Department getRootDepartment() {
        DepartmentStore dept = new DepartmentStore();
        return dept.findRootDepartment();
    }

    /**
     * Requests the group list with an empty AccountInfo body.
     */
    public static void getGroupList(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        AccountInfo data = new AccountInfo();
        request.data = data;
        request.method = "POST";
        request.tag = "group";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group";
        Log.e("dfsddddddd", request.url);
        HttpClient.send(request, cb);
    }

    /**
     * Asks the server for a department increment for an enterprise. The value from getTableName is
     * sent as updatetime, with a fixed earliest timestamp when it is empty; the response goes to
     * the application object.
     */
    public static void increaseDept(String enterpriseid) {
        HttpRequest request = new HttpRequest();
        DepartmentStore deptstore = new DepartmentStore();
        ContactPost acc = new ContactPost();
        acc.companyid = enterpriseid;
        acc.updatetime = TextUtils.isEmpty(deptstore.getTableName()) ? "2001-01-01"
                + "  00:00:00"
                : deptstore.getTableName();
        request.data = acc;
        request.method = "POST";
        request.tag = "company/increaseDept";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/company/increaseDept";
        HttpClient.send(request, (HttpCallback) App_Pro.getInstance());
    }

    /**
     * Requests the meeting list for the given identity.
     */
    public static void getMeetingList(String identity, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        AccountInfo acc = new AccountInfo();
        acc.identity = identity;
        request.data = acc;
        request.method = "POST";
        request.tag = "list";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/list";
        Log.e("dfsddddddd", request.url);
        HttpClient.send(request, cb);
    }

    /**
     * Renames a group.
     */
    public static void updateGroupName(String groupid, String groupName,
                                       HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfo acc = new GroupInfo();
        acc.groupId = groupid;
        acc.groupName = groupName;
        request.data = acc;
        request.method = "POST";
        request.tag = "group/upname";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/upname";
        Log.e("dfsddddddd", request.url);
        Log.e("dfsddddddd", new Gson().toJson(acc));
        HttpClient.send(request, cb);
    }

    /**
     * Sets a member's remark name within a group.
     */
    public static void updateMemberRemark(String groupid, String remarkname,
                                          String memberid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupMemberEditor data = new GroupMemberEditor();
        data.groupId = groupid;
        data.remarkName = remarkname;
        data.memberid = memberid;

        request.data = data;
        request.method = "POST";
        request.tag = "group/members/upremark";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/members/upremark";
        Log.e("dfsddddddd", request.url);

        HttpClient.send(request, cb);
    }

    /**
     * Fetches phones for a list of user ids through the same endpoint and tag that
     * fetchPhonesAndCall uses.
     */
    public static void getUserPhones(List<String> userIds, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GetPhonePost data = new GetPhonePost();
        data.userIds = userIds;
        request.data = data;
        request.method = "POST";
        request.tag = "getUserPhonesV17x";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserPhonesV17x";
        HttpClient.send(request, cb);
    }

    /**
     * Returns the enterprise currently loaded in a new store instance, which may be null.
     */
    public static Enterprises getEnterprise() {
        EnterprisesStore enterpriseService = new EnterprisesStore();
        Enterprises item = (Enterprises) enterpriseService.loadData();
        return item;
    }

    /**
     * Lists meeting rooms for the current enterprise id.
     */
    public static void getMeetingRooms(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingRoomPost data = new MeetingRoomPost();
        data.companyid = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
        request.data = data;
        request.method = "POST";
        request.tag = "meetingrooms";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/meetingrooms";
        HttpClient.send(request, cb);
    }

    /**
     * Requests the company book for an enterprise, using the stored update time as the starting
     * point. The request is built and sent only after the update time has loaded asynchronously.
     */
    public static void syncCompanyBook(final String companyid) {
        final HttpRequest request = new HttpRequest();
        UpdateTimeService service = new UpdateTimeService();
        service.loadUpdateTime(new rx.functions.Action1() {
            @Override
            public void call(Object item) {

                ContactPost acc = new ContactPost();
                // With no stored record or time, the fixed earliest timestamp is sent; otherwise
                // the stored milliseconds are formatted by DateFormatUtils.
                acc.updatetime = item == null || ((Updatetime) item).getUpdatetime() == null
                        ? "2001-01-01" + "  00:00:00"
                        : DateFormatUtils
                        .format(((Updatetime) item).getUpdatetime().longValue());
                Logger.debug("---请求时间---" + acc.updatetime);
                acc.companyid = companyid;
                request.data = acc;
                request.method = "POST";
                request.tag = "company/companyBook";
                request.url = "https://api.service.example/MRAuthorizationServer/mobile/company/companyBook";
                HttpClient.send(request, (HttpCallback) App_Pro.getInstance());
            }
        });

    }

    /**
     * Uploads a group picture as multipart, with the group id as a field and the same boundary
     * string as uploadAvatar.
     */
    public static void updateGroupPicture(String groupid, String fileposition,
                                          HttpCallback cb) {
        MultipartRequest request = new MultipartRequest();
        GroupInfo data = new GroupInfo();
        data.groupId = groupid;
        request.boundary = "===uploadavatarpartdivder===";
        request.addField(data);
        request.addFile(fileposition);
        request.tag = "group/picture";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/picture";
        Log.e("dfsddddddd", request.url);

        HttpClient.send(request, cb);
    }

    /**
     * Note the mapping: clientType is sent as pushType and type as pushIdType.
     */
    public static void updatePushId(String clientType, String type,
                                    String pushid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PushInfo acc = new PushInfo();
        acc.pushId = pushid;
        acc.pushIdType = type;
        acc.pushType = clientType;
        request.data = acc;
        request.method = "POST";
        request.tag = "update/pidV17x";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/update/pidV17x";
        HttpClient.send(request, cb);
    }

    /**
     * Returns false without sending and without a toast when no login result exists; true means
     * the request was handed to HttpClient, not that it succeeded.
     */
    public static boolean submitSuggestion(String content, HttpCallback cb) {
        if (App_Pro.loginResult == null) {
            Logger.debug("feedback before autologin!");
            return false;
        }
        HttpRequest request = new HttpRequest();
        PostSuggest data = new PostSuggest();
        data.suggestion = content;
        request.data = data;
        request.method = "POST";
        request.tag = "suggest";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/suggest";

        HttpClient.send(request, cb);
        return true;
    }

    /**
     * Sets App_Pro.userPhone to the root department name, or to empty when the current enterprise
     * is the account's own or no root exists. It then always posts the bus event.
     */
    public static void refreshRootDept() {
        if (((App_Pro) App_Pro.getInstance()).getEnterpriseId().equals(
                ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
            App_Pro.userPhone = "";
        } else {
            Department dept = getRootDepartment();
            if (dept == null) {
                App_Pro.userPhone = "";
                ToastUtils.showToast("部门数据为空,请刷新");
            } else {
                App_Pro.userPhone = dept.getName();
                Logger.debug("------root--" + dept.getName());

            }
        }
        RxBus.getInstance().post(Integer.valueOf(17476));
    }

    /**
     * Shares endpoint and tag with getMeetingList but sends a PostMeetingList body.
     */
    public static void getMeetingListForAss(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostMeetingList data = new PostMeetingList();
        Log.e("Utils_Pro", "getMeetingRoomsAss:---- " + data.accountid);
        request.data = data;
        request.method = "POST";
        request.tag = "list";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/list";
        HttpClient.send(request, cb);
    }

    /**
     * Sends the new nickname for the logged-in user.
     */
    public static void updateNickname(String nickname, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        UserNickPost data = new UserNickPost();
        data.nickname = nickname;
        request.data = data;
        request.method = "POST";
        request.tag = "update/nickname";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/update/nickname";
        Log.e("updateNick: ", new Gson().toJson(data));
        HttpClient.send(request, cb);
    }

    /**
     * Sends a message to members given as one string, with the sender's account id from the login
     * result.
     */
    public static void sendMessage(String uids, String message, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostSendMsg data = new PostSendMsg();
        data.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        data.members = uids;
        data.content = message;
        request.data = data;
        request.method = "POST";
        request.tag = "sendMessage";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/sendMessage";
        Log.e("dfsddddddd", request.url);
        HttpClient.send(request, cb);
    }

    /**
     * Argument mapping: caller becomes callerPhone, callone becomes calledPhone, and otherPhone
     * becomes calledExplicitPhone; the company is the current enterprise.
     */
    public static void officeCall(String caller, String callone,
                                  String otherPhone, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        VoiceOfficeCallPost data = new VoiceOfficeCallPost();
        data.setCompanyid(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
        data.setCalledExplicitPhone(otherPhone);
        data.setCalledPhone(callone);
        data.setCallerPhone(caller);
        data.setCompanyid(((App_Pro) App_Pro.getInstance()).getEnterpriseId());
        request.data = data;
        request.method = "POST";
        request.tag = "officeCall";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/officeCall";
        Logger.debug("---办公电话呼叫入參---" + new Gson().toJson(data));
        HttpClient.send(request, cb);
    }

    /**
     * Removes the download notification and resets the throttle, so the next download's first
     * update is always shown.
     */
    public static void cancelUpdateNotification() {
        NotificationManager notificationManager = (NotificationManager) App_Pro
                .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10001);
        lastNotifyProgress = -1;
        lastNotifyTime = 0;
    }

    /**
     * Asks whether outbound calls are allowed, with an empty PostCanCall body.
     */
    public static void canOutbound(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostCanCall data = new PostCanCall();
        request.data = data;
        request.method = "POST";
        request.tag = "canOutbound";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/canOutbound";
        HttpClient.send(request, cb);
    }

    /**
     * Copies one asset from sharepic/ into the same-named file under the base path; the target
     * directory must already exist. Open, read or write errors propagate after cleanup.
     */
    private static void copySharePic(String filename) throws IOException {
        File target = new File(PathUtils.getBasePath()
                + "sharepic/" + filename);
        FileOutputStream out = null;
        InputStream in = null;
        boolean done = false;
        try {
            in = App_Pro.getInstance().getAssets()
                    .open("sharepic/" + filename);
            out = new FileOutputStream(target);
            byte[] arr = new byte[1024];
            int i = in.read(arr);
            // A read of 0 or -1 ends the loop.
            while (i > 0) {
                out.write(arr, 0, i);
                i = in.read(arr);
            }
            out.flush();
            out.close();
            // Cleared after a successful close so the finally block does not close the stream a
            // second time.
            out = null;
            done = true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            // Any failure leaves done false, and the partial file is deleted so a later check
            // copies it again.
            if (!done) {
                target.delete();
            }
        }
    }

    /**
     * Fetches push details for the given code.
     */
    public static void getPush(String code, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostGetPush data = new PostGetPush();
        data.code = code;
        request.data = data;
        request.method = "POST";
        request.tag = "getpush";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/getpush";
        Log.e("Utils_Pro", "callmeeting:------------ " + request.url
                + new Gson().toJson(request.data));
        HttpClient.send(request, cb);
    }

    /**
     * Checks answer statuses for a conference and meeting.
     */
    public static void checkAnswerStatus(String conferenceid,
                                         String meetingid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostcheckAnswerStatusList data = new PostcheckAnswerStatusList();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        request.tag = "checkAnswerStatusV173";
        request.data = data;
        request.method = "POST";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/checkAnswerStatusV173";
        Logger.debug("url" + request.url);
        HttpClient.send(request, cb);
    }

    /**
     * Writes the launcher icon to the share icon path only if no file is there. Failures are
     * swallowed, so a later call tries again.
     */
    public static void ensureLauncherIcon() {
        File file = new File(AppConfig.SHARE_ICON_PATH);
        if (!file.exists()) {

            try {
                Bitmap bit = BitmapFactory.decodeResource(App_Pro.getInstance()
                        .getResources(), R.drawable.pro_ic_launcher);
                BitmapUtil.saveBitmap(bit, AppConfig.SHARE_ICON_PATH);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Requests the version with an empty UserNickPost body.
     */
    public static void getVersion(HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        UserNickPost data = new UserNickPost();
        request.data = data;
        request.method = "POST";
        request.tag = "getVersion";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getVersion";
        HttpClient.send(request, cb);
    }

    /**
     * Looks up one user by adding the id to the payload's own userIds list; same endpoint as
     * getUsersByIds.
     */
    public static void getUserById(String userid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostGetUser data = new PostGetUser();
        data.userIds.add(userid);
        request.data = data;
        request.method = "POST";
        request.tag = "getUserByIds";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserByIds";

        Log.e("Utils_Pro", "getUser:------------ " + request.url
                + new Gson().toJson(request.data));

        HttpClient.send(request, cb);
    }

    /**
     * Logs in with identity "1" and an empty account id. The password is encoded with
     * PasswordEncoder before it is placed in the payload.
     */
    public static void login(String username, String password, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        AccountInfo data = new AccountInfo();
        data.accountid = "";
        data.identity = "1";
        data.username = username;
        data.deviceInfo = DeviceInfo.getDeviceUuid();
        data.pwd = PasswordEncoder.encode(password, "");
        request.data = data;
        request.method = "POST";
        request.tag = "login";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/login";
        HttpClient.send(request, cb);
    }

    /**
     * Copies share pictures 1.jpg to 4.jpg from assets on a background thread, skipping ones that
     * already exist.
     */
    public static void checkRecommendPics() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (sharePicLock) {
                    try {
                        String basepath = PathUtils.getBasePath()
                                + "sharepic/";
                        new File(basepath).mkdirs();
                        // The loop sits inside the try, so the first failed copy stops the
                        // remaining images until the next call.
                        for (int i = 1; i <= 4; i++) {
                            String imgname = i + ".jpg";
                            File fi = new File(basepath + imgname);
                            if (!fi.exists()) {
                                copySharePic(imgname);
                            }
                        }
                    } catch (Exception e) {
                        Logger.info("otherinfos.txt",
                                "checkRecommendPics Exception: "
                                        + Logger.stackTraceToString(e));
                    }
                }
            }
        }).start();

    }

    /**
     * Fetches phones for a single user id from a different endpoint than getUserPhones.
     */
    public static void getUserPhonesById(String userId, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GetPhonePost data = new GetPhonePost();
        data.userId = userId;
        request.data = data;
        request.method = "POST";
        request.tag = "getUserPhones";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserPhones";
        HttpClient.send(request, cb);
    }

    /**
     * Renames the device with the given serial for the logged-in account.
     */
    public static void updateDevice(String name, String sn,
                                    HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostBinding data = new PostBinding();
        data.name = name;
        data.sn = sn;
        data.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        request.data = data;
        request.method = "POST";
        request.tag = "device/update";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/device/update";
        HttpClient.send(request, cb);
    }

    /**
     * Requests the share message for a conference.
     */
    public static void getShareMessage(String conferenceid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingInfoPost data = new MeetingInfoPost();
        data.conferenceid = conferenceid;
        request.data = data;
        request.method = "POST";
        request.tag = "getShareMessage";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/getShareMessage";

        Logger.verbose("Utils_Pro", "getJoinUrl:------------ " + request.url
                + new Gson().toJson(request.data));

        HttpClient.send(request, cb);
    }

    /**
     * Requests the operation list for a meeting.
     */
    public static void getOptList(String meetingid, String conferenceid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingInfoPost data = new MeetingInfoPost();
        data.conferenceid = conferenceid;
        data.meetingid = meetingid;
        request.data = data;
        request.method = "POST";
        request.tag = "optList";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/optList";
        HttpClient.send(request, cb);
    }

    /**
     * Looks up a user by phone through the payload's userPhones list.
     */
    public static void getUserByPhone(String phoneNum, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        PostGetUser data = new PostGetUser();
        data.userPhones.add(phoneNum);
        request.data = data;
        request.method = "POST";
        request.tag = "getUserByPhones";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getUserByPhones";
        HttpClient.send(request, cb);
    }

    /**
     * Note the mapping: uid is sent in the uuid field and uuid in the conferenceid field, with
     * fixed status "1" and type "3".
     */
    public static void notifyMessageReceived(String uid, String uuid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        NotifyReportPost data = new NotifyReportPost();
        data.uuid = uid;
        data.conferenceid = uuid;
        data.status = "1";
        data.type = "3";
        request.data = data;
        request.method = "POST";
        request.tag = "getMeetingMessageStatus";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/getMeetingMessageStatus";

        Logger.debug("---确认收到通知---" + request.url + new Gson().toJson(data));

        HttpClient.send(request, cb);
    }

    /**
     * Saves the group for the user; cancelSaveGroup undoes it with the same payload.
     */
    public static void saveGroup(String groupid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupMemberEditor acc = new GroupMemberEditor();
        acc.groupId = groupid;
        request.data = acc;
        request.method = "POST";
        request.tag = "savegroup";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/savegroup";
        HttpClient.send(request, cb);
    }

    /**
     * Undoes saveGroup for the given group id.
     */
    public static void cancelSaveGroup(String groupid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupMemberEditor acc = new GroupMemberEditor();
        acc.groupId = groupid;
        request.data = acc;
        request.method = "POST";
        request.tag = "cancelSaveGroup";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/cancelSaveGroup";
        HttpClient.send(request, cb);
    }

    /**
     * Looks a group up by its imid rather than its group id.
     */
    public static void getGroupByImid(String imid, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfoPost acc = new GroupInfoPost();
        acc.groupimid = imid;
        request.data = acc;
        request.method = "POST";
        request.tag = "group/getGroupByGroupimid";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/getGroupByGroupimid";
        HttpClient.send(request, cb);
    }

    /**
     * Looks a group up by its group id.
     */
    public static void getGroupById(String groupId, HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        GroupInfoPost acc = new GroupInfoPost();
        acc.groupId = groupId;
        request.data = acc;
        request.method = "POST";
        request.tag = "group/getGroupByGroupid";
        request.url = "https://api.service.example/MRAuthorizationServer/mobile/group/getGroupByGroupid";
        HttpClient.send(request, cb);
    }

    /**
     * The meetingid argument is sent in the conferenceid field.
     */
    public static void getMeetingMessages(String meetingid,  HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingInfoPost data = new MeetingInfoPost();
        data.conferenceid = meetingid;
        request.data = data;
        request.method = "POST";
        request.tag = "getMeetingMessagelist";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/getMeetingMessagelist";
        HttpClient.send(request, cb);
    }

    /**
     * As in getMeetingMessages, the meetingid argument goes into conferenceid.
     */
    public static void sendMeetingMessage(String meetingid,  HttpCallback cb) {
        HttpRequest request = new HttpRequest();
        MeetingInfoPost data = new MeetingInfoPost();
        data.conferenceid = (meetingid);
        request.data = data;
        request.method = "POST";
        request.tag = "sendMeetingMessage";
        request.url = "https://api.service.example/MRAuthorizationServer/meeting/sendMeetingMessage";
        HttpClient.send(request, cb);
    }
}
