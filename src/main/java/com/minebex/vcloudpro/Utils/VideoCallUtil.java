/*
 * Drives outgoing calls from target lookup to a running meeting: entry points validate the target,
 * checkCanCall gates attribute "1" calls on a server outbound check, the callee is resolved by id
 * or phone, and startSingleCall or startGroupCall hands a callee list to createMeeting, which
 * posts a meeting order and starts it through ZoomUtils. For attribute "1", a successful start
 * then pushes invitations and dials the returned switchboard number.
 * GetuiReceiver.callScreenShowing is set true when a call begins and set back to false on failure
 * branches and when the flow completes, while ProgressHelper's dialog is shown at the start and
 * dismissed as the flow ends or fails. AppPrefs receives the single callee under calledinfo and
 * the meeting's callee list under calledlistinfo.
 */
package com.minebex.vcloudpro.Utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.App_Pro;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.pojo.Called;
import com.minebex.vcloudpro.pojo.CalledList;
import com.minebex.vcloudpro.pojo.MeetingOrderPost;
import com.minebex.vcloudpro.pojo.MeetingOrderResult;
import com.minebex.vcloudpro.pojo.ResultCalled;
import com.minebex.vcloudpro.pojo.ResultCanCall;
import com.minebex.vcloudpro.pojo.ResultMeetingQuery;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.receiver.GetuiReceiver;
import com.minebex.vcloudpro.ui.DialUp.CallTypeSelectorAct;
import com.minebex.vcloudpro.ui.Meeting.MeeterListAct;
import com.google.gson.Gson;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.http.base.HttpResult;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.SystemUtils;
import com.lormeza.base.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;


public class VideoCallUtil {

    /**
     * Requires at least one employee record for the logged-in account, otherwise shows a message
     * and closes progress. The check is non-group: when allowed, CallTypeSelectorAct opens for
     * result with request code 99 and the number under calledPhone; a server refusal (isError
     * false) falls back to an ordinary dial through CommonTools.callPhone, while an HTTP error
     * does nothing more here.
     */
    public static void startVoiceCall(final Activity activity, final String attribute, final String phone) {
        EmployeeStore employeeStore = new EmployeeStore();
        List<Employee> employees = employeeStore.listEmployeesOf(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
        if (employees.size() == 0) {
            HttpNotifier.showMessage("用户信息异常，请检查当前默认企业");
            Log.e("voiceCall", "用户信息异常，请检查当前默认企业");
            ProgressHelper.dismissProgress();
            return;
        }
        checkCanCall(false, attribute, new CallCheckListener() {
            @Override
            public void onAllowed() {
                Intent intent = new Intent(activity, CallTypeSelectorAct.class);
                intent.putExtra("calledPhone", phone);
                activity.startActivityForResult(intent, 99);
            }

            @Override
            public void onRejected(boolean isError) {
                if (!isError) {
                    CommonTools.callPhone(phone);
                }
            }
        });
        // Runs as soon as checkCanCall returns, whether or not a listener method has fired, so the
        // dialog shown by callPhoneNumber is closed here rather than in the callbacks.
        ProgressHelper.dismissProgress();
    }

    /**
     * Reports an office call with the login phone, the tones string and the first employee's
     * company phone, sent as an empty string when that phone is empty; success is ignored, errors
     * are logged and shown.
     */
    public static void reportCall(String tones) {
        List<Employee> employees = new EmployeeStore().listEmployeesOf(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
        if (employees.size() == 0) {
            HttpNotifier.showMessage("用户信息异常，请检查当前默认企业");
            Log.e("voiceCall", "用户信息异常，请检查当前默认企业");
            ProgressHelper.dismissProgress();
            return;
        }
        Employee employee = employees.get(0);
        ProApiClient.officeCall(((App_Pro) App_Pro.getInstance()).getLoginResult().phone, tones,
                TextUtils.isEmpty(employee.getCophone()) ? "" : employee.getCophone(), new HttpCallback(App_Pro.getInstance()) {
                    @Override
                    public void onHttpError(HttpRequest request, String message) {
                        super.onHttpError(request, message);
                        Log.e("VideoCallUtil", "onHttpOk: " + message);
                        HttpNotifier.showMessage(message);
                    }

                    @Override
                    public void onHttpOk(HttpRequest request, String responseStr) {
                    }
                });
    }

    public static void startVideoCall(String userId, Activity activity) {
        // Attribute "0" skips the server check in checkCanCall and selects the video options in
        // createMeeting.
        callAccount(userId, activity, "0");
    }

    /**
     * Rejects an empty id and the caller's own account id with a toast before any state changes.
     * Otherwise it marks the call screen as showing, shows progress and, once allowed, looks the
     * user up by id and starts a one-to-one call; the empty-result, HTTP-error and rejection
     * branches reset the flag and close progress.
     */
    public static void callAccount(final String userId, Activity activity, final String attribute) {
        WeakReference weakReference = new WeakReference<>(activity);
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast("用户id为空");
            return;
        } else if (userId.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid)) {
            ToastUtils.showToast("不能和自己视频");
            return;
        }
        GetuiReceiver.callScreenShowing = true;
        ProgressHelper.showProgress((Activity) weakReference.get(), "呼叫中...");
        checkCanCall(false, attribute, new CallCheckListener() {
            @Override
            public void onAllowed() {
                ProApiClient.getUserById(userId, new com.minebex.common.utils.http.HttpCallback() {
                    @Override
                    public void onHttpOk(HttpRequest request, String responseStr) {
                        Log.e("VideoCallUtil", "onHttpOk: " + responseStr);
                        Gson gson = new Gson();
                        ResultUser resultUser = gson.fromJson(responseStr, ResultUser.class);
                        // Only the first match is used; a null or empty result list counts as an
                        // unregistered user.
                        if (resultUser.result != null && resultUser.result.size() > 0) {
                            ResultUser.User userBean = resultUser.result.get(0);
                            startSingleCall(userBean.accountid, userBean.nickname, userBean.phone, userBean.pic, attribute);
                        } else {
                            ToastUtils.showToast("未注册用户");
                            ProgressHelper.dismissProgress();
                            GetuiReceiver.callScreenShowing = false;
                        }
                    }

                    @Override
                    public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
                    }

                    @Override
                    public void onHttpError(HttpRequest request, String message) {
                        Log.e("VideoCallUtil", "onHttpOk: " + message);
                        HttpNotifier.showMessage(message);
                        ProgressHelper.dismissProgress();
                        GetuiReceiver.callScreenShowing = false;
                    }
                });
            }

            @Override
            public void onRejected(boolean isError) {
                GetuiReceiver.callScreenShowing = false;
                ProgressHelper.dismissProgress();
            }
        });
    }

    /**
     * Same flow as callAccount but resolved by phone, passing the dialed number rather than a
     * server one into startSingleCall. It neither sets callScreenShowing nor shows progress;
     * callPhoneNumber does both beforehand, and the failure branches here undo them. Cancellation
     * is ignored.
     */
    public static void callByPhone(final String attribute, final String phoneNumber) {
        checkCanCall(false, attribute, new CallCheckListener() {
            @Override
            public void onAllowed() {
                ProApiClient.getUserByPhone(phoneNumber, new HttpCallback(App_Pro.getInstance()) {
                    @Override
                    public void onHttpError(HttpRequest request, String message) {
                        super.onHttpError(request, message);
                        Log.e("VideoCallUtil", "onHttpOk: " + message);
                        HttpNotifier.showMessage(message);
                        ProgressHelper.dismissProgress();
                        GetuiReceiver.callScreenShowing = false;
                    }

                    @Override
                    public void onHttpOk(HttpRequest request, String responseStr) {
                        Log.e("VideoCallUtil", "onHttpOk: " + responseStr);
                        Gson gson = new Gson();
                        ResultUser resultUser = gson.fromJson(responseStr, ResultUser.class);
                        if (resultUser.result != null && resultUser.result.size() > 0) {
                            ResultUser.User userBean = resultUser.result.get(0);
                            startSingleCall(userBean.accountid, userBean.nickname, phoneNumber, userBean.pic, attribute);
                        } else {
                            ToastUtils.showToast("未注册用户");
                            ProgressHelper.dismissProgress();
                            GetuiReceiver.callScreenShowing = false;
                        }
                    }

                    @Override
                    public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
                    }

                    @Override
                    public void onHttpCancel(HttpRequest request, int why) {
                    }
                });
            }

            @Override
            public void onRejected(boolean isError) {
                GetuiReceiver.callScreenShowing = false;
                ProgressHelper.dismissProgress();
            }
        });
    }

    /**
     * Wraps one callee in a list, turning a null picture URL into an empty string, saves that
     * callee under calledinfo and creates a p2pcall meeting; callAccount and callByPhone run the
     * outbound check before reaching here.
     */
    public static void startSingleCall(String calledid, String name, String callPhone, String img, String attribute) {
        List<Called> calledList = new ArrayList<>();
        Called called = new Called();
        called.calledid = calledid;
        called.calledname = name;
        called.picurl = img == null ? "" : img;
        called.callPhone = callPhone;
        calledList.add(called);
        AppPrefs.putObject("calledinfo", called);
        createMeeting(calledList, "p2pcall", attribute);
    }

    /**
     * Runs the check with isGroup true and shows the same refusal toast whether the server refused
     * or the request failed.
     */
    public static void startGroupCall(final List<Called> calledList, Activity activity, final String attribute) {
        GetuiReceiver.callScreenShowing = true;
        ProgressHelper.showProgress(activity, "呼叫中...");
        checkCanCall(true, attribute, new CallCheckListener() {
            @Override
            public void onAllowed() {
                createMeeting(calledList, "groupcall", attribute);
            }

            @Override
            public void onRejected(boolean isError) {
                ToastUtils.showToast("企业不允许外呼");
                GetuiReceiver.callScreenShowing = false;
                ProgressHelper.dismissProgress();
            }
        });
    }


    /**
     * Builds the order from the logged-in account (its phone as both account and host phone, its
     * id as host), the enterprise id and the current time, sizes the room, posts it, and on
     * success stores the callee list and starts the meeting.
     */
    public static void createMeeting(final List<Called> calledList, final String callType, final String attribute) {
        MeetingOrderPost meetingOrderPost = new MeetingOrderPost();
        meetingOrderPost.accountName = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        meetingOrderPost.accountPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        meetingOrderPost.hostPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        meetingOrderPost.topic = "蓝岸会议";
        meetingOrderPost.start_time = DateFormatUtils.formatTime(System.currentTimeMillis());
        meetingOrderPost.meetingid = "";
        meetingOrderPost.companyid = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
        meetingOrderPost.hostid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        meetingOrderPost.nickname = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        // participants plus the host; group calls round up to the next room size
        int memberCount = calledList.size() + 1;
        int num;
        // p2pcall uses the head count with a floor of 2: one callee gives 2, three give 4. Other
        // types take the smallest tier of 10, 25, 50, 100, 200 or 500 that fits: 3 callees make 4
        // members and get 10, 10 make 11 and get 25, 200 make 201 and get 500.
        if (callType.equals("p2pcall")) {
            if (memberCount <= 2) {
                num = 2;
            } else {
                num = memberCount;
            }
        } else {
            if (memberCount < 11) {
                num = 10;
            } else if (memberCount < 26) {
                num = 25;
            } else if (memberCount < 51) {
                num = 50;
            } else if (memberCount < 101) {
                num = 100;
            } else if (memberCount < 201) {
                num = 200;
            } else {
                num = 500;
            }
        }
        Logger.d("num:" + num);
        meetingOrderPost.squareNum = num;
        meetingOrderPost.guestPermit = 1;
        meetingOrderPost.password = "";
        meetingOrderPost.timezone = DateFormatUtils.getTimeZone();
        meetingOrderPost.type = 1;
        meetingOrderPost.attribute = attribute;
        // Only attribute "0" sets account type 1, two-way audio, video for host and participants,
        // and option_jbb; other attributes leave those fields unset here.
        if (attribute.equals("0")) {
            meetingOrderPost.accounttype = 1;
            meetingOrderPost.option_audio = "both";
            meetingOrderPost.option_no_video_participants = false;
            meetingOrderPost.option_no_video_host = false;
            meetingOrderPost.option_jbb = true;
        }
        HttpRequest request = new HttpRequest();
        request.data = meetingOrderPost;
        request.method = "POST";
        request.tag = "createV17x";
        request.url = "https://api.meeting.example/MRAuthorizationServer/meeting/createV17x";
        // Cancellation only closes progress; errors also clear callScreenShowing and show the
        // message.
        HttpClient.send(request, new HttpCallback(App_Pro.getInstance()) {
            @Override
            public void onHttpCancel(HttpRequest request, int why) {
                ProgressHelper.dismissProgress();
            }

            @Override
            public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
            }

            @Override
            public void onHttpError(HttpRequest request, String message) {
                super.onHttpError(request, message);
                ProgressHelper.dismissProgress();
                GetuiReceiver.callScreenShowing = false;
                HttpNotifier.showMessage(message);
            }

            @Override
            public void onHttpOk(HttpRequest request, String responseStr) {
                final MeetingOrderResult result = new Gson().fromJson(responseStr, MeetingOrderResult.class);
                // Only a non-null parse continues; the ids are copied into a ResultCalled that is
                // used both to start the meeting and to report status if the start fails.
                if (result != null) {
                    final ResultCalled calledResult = new ResultCalled();
                    calledResult.meetingid = result.meetingid;
                    calledResult.conferenceid = result.conferenceid;

                    CalledList calledListInfo = new CalledList(calledResult.meetingid, calledResult.conferenceid, calledList);
                    // Saves the meeting ids with the callee list under calledlistinfo before the
                    // meeting starts.
                    AppPrefs.putObject("calledlistinfo", calledListInfo);

                    // attribute is parsed as an int here, so it must be numeric such as "0" or
                    // "1"; anything else throws NumberFormatException.
                    ZoomUtils.startMeetingByCall(calledResult, Integer.parseInt(attribute), callType, attribute, new MeetingCallback() {
                        @Override
                        public void onSuccess(String responseStr) {
                            ResultMeetingQuery meetingQuery = new Gson().fromJson(responseStr, ResultMeetingQuery.class);
                            // When the queried meeting has attribute "1", the switchboard number
                            // is citycode followed by switchboard and invites are pushed, which
                            // later dials it; otherwise only callScreenShowing is cleared.
                            if (meetingQuery.attribute.equals("1")) {
                                Logger.log("总机号", meetingQuery.citycode + meetingQuery.switchboard);
                                String callPhone = meetingQuery.citycode + meetingQuery.switchboard;
                                pushCallInvite(calledList, result.conferenceid, result.meetingid, callPhone, callType);
                            } else {
                                GetuiReceiver.callScreenShowing = false;
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ProgressHelper.dismissProgress();
                            GetuiReceiver.callScreenShowing = false;
                            // The exact message zoom_faild triggers ZoomUtils.initZoomSdk; any
                            // other message is parsed as an HttpResult, and errorcode "00000" on
                            // an attribute "0" call reports answer status "2" for this meeting.
                            if (message.equalsIgnoreCase("zoom_faild")) {
                                Logger.d("zoom初始化失败");
                                ZoomUtils.initZoomSdk((App_Pro) App_Pro.getInstance());
                            } else {
                                HttpResult httpResult = new Gson().fromJson(message, HttpResult.class);
                                if ("00000".equals(httpResult.errorcode)) {
                                    if (attribute.equals("0")) {
                                        reportAnswerStatus("2", calledResult.conferenceid, calledResult.meetingid);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only attribute "1" asks the server; any other value calls onAllowed before returning.
     * ResultCanCall.canCall(isGroup) decides: true calls onAllowed, false onRejected(false); an
     * HTTP error shows the message and calls onRejected(true), and a cancel calls neither.
     */
    public static void checkCanCall(final boolean isGroup, final String attribute, final CallCheckListener listener) {
        if (attribute.equals("1")) {
            ProApiClient.canOutbound(new HttpCallback(App_Pro.getInstance()) {
                @Override
                public void onHttpCancel(HttpRequest request, int why) {
                }

                @Override
                public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
                }

                @Override
                public void onHttpOk(HttpRequest request, String responseStr) {
                    Logger.d(responseStr);
                    ResultCanCall resultCanCall = new Gson().fromJson(responseStr, ResultCanCall.class);
                    if (resultCanCall.canCall(isGroup)) {
                        listener.onAllowed();
                    } else {
                        listener.onRejected(false);
                    }
                }

                @Override
                public void onHttpError(HttpRequest request, String message) {
                    super.onHttpError(request, message);
                    HttpNotifier.showMessage(message);
                    Logger.d("检查是否允许外呼---" + message);
                    listener.onRejected(true);
                }
            });
        } else {
            listener.onAllowed();
        }
    }

    /**
     * isError is true for an HTTP failure of the check and false for a server refusal;
     * startVoiceCall dials normally only in the false case.
     */
    public interface CallCheckListener {
        void onAllowed();

        void onRejected(boolean isError);
    }


    /**
     * Rejects an empty number and the caller's own login phone. Attribute "1" shows a wait dialog
     * and goes through startVoiceCall; "0" marks the call screen as showing, shows the calling
     * dialog and goes through callByPhone; any other attribute does nothing after validation.
     */
    public static void callPhoneNumber(String phone, Activity activity, String attribute) {
        WeakReference weakReference = new WeakReference<>(activity);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("电话号码不能为空");
            return;
        } else if (phone.equals(((App_Pro) App_Pro.getInstance()).getLoginResult().phone)) {
            ToastUtils.showToast("不能和自己视频");
            return;
        }
        if (attribute.equals("1")) {
            ProgressHelper.showProgress((Activity) weakReference.get(), "请稍等...");
            startVoiceCall(activity, "1", phone);
        } else if (attribute.equals("0")) {
            GetuiReceiver.callScreenShowing = true;
            ProgressHelper.showProgress((Activity) weakReference.get(), "呼叫中...");
            callByPhone(attribute, phone);
        }
    }

    /**
     * Posts the status with a fixed 0 argument and the meeting ids; the outcome is only logged,
     * and errors are also shown.
     */
    private static void reportAnswerStatus(String status, final String conferenceid, final String meetingid) {
        Logger.log("VideoCallUtil", "reportAnswerStatus: " + conferenceid + ":" + meetingid);
        ProApiClient.reportAnswerStatus(status, 0, conferenceid, meetingid, new com.minebex.common.utils.http.HttpCallback() {
            @Override
            public void onHttpError(HttpRequest request, String message) {
                HttpNotifier.showMessage(message);
                Logger.log("VideoCallUtil,", "reportAnswerStatus:onHttpError: " + message);
            }

            @Override
            public void onHttpOk(HttpRequest request, String responseStr) {
                Logger.log("VideoCallUtil,", "reportAnswerStatus:onHttpOk: " + responseStr);
            }

            @Override
            public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
            }
        });
    }


    /**
     * An empty callee list sends nothing. The caller's account id, name, phone and picture plus
     * the meeting ids are serialised into a JSON payload for fetchPhonesAndCall, whose type flag
     * is "0" for group calls and "1" otherwise.
     */
    private static void pushCallInvite(final List<Called> calledList, final String conferenceid, final String meetingid, final String callPhone, final String type) {
        if (calledList.size() == 0) {
            return;
        }
        CMDresult result = new CMDresult();
        result.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        result.conferenceid = conferenceid;
        result.meetingid = meetingid;
        result.name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        result.phone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        result.pic = ((App_Pro) App_Pro.getInstance()).getLoginResult().pic;
        String json = new Gson().toJson(result);

        ProApiClient.fetchPhonesAndCall(conferenceid, meetingid, json, type.equals("groupcall") ? "0" : "1", "1", false, calledList, new com.minebex.common.utils.http.HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest request, long uploadLength, long totalLength) {
            }

            @Override
            public void onHttpError(HttpRequest request, String message) {
                Logger.log("ZoomCallView", "onHttpError:push " + message);
                HttpNotifier.showMessage(message);
                ProgressHelper.dismissProgress();
                GetuiReceiver.callScreenShowing = false;
            }

            @Override
            public void onHttpOk(HttpRequest request, String responseStr) {
                // On success the participant list opens with meetid, conferenceid and meetingtype
                // "1", progress closes, the flag clears, and only then is the switchboard number
                // dialed.
                Intent intent = new Intent();
                intent.setClass(App_Pro.getInstance(), MeeterListAct.class);
                intent.putExtra("meetid", meetingid);
                intent.putExtra("conferenceid", conferenceid);
                intent.putExtra("meetingtype", "1");
                SystemUtils.startActivitySafely(intent, "");
                Logger.log("ZoomCallView", "push：onHttpOk: " + responseStr);
                ProgressHelper.dismissProgress();
                GetuiReceiver.callScreenShowing = false;
                CommonTools.callPhone(callPhone);
            }
        });
    }
}
