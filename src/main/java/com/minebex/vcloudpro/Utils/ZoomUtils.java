/*
 * Wraps the Zoom SDK and the meeting server's HTTP endpoints so screens can initialize the SDK and
 * book, delete, start, call and join meetings. Most network methods first check the stored login
 * result, and the start, call and join methods also check the ZOOM_STATUS preference. Each method
 * posts a MeetingInfoPost or MeetingOrderPost through HttpClient and parses the reply with Gson
 * into ResultMeetingQuery. The reply then either feeds Zoom ids to the SDK or supplies a phone
 * number to dial. After a successful start, call or join, meeting details are written to
 * InterProcPref keys such as "fakemeetingid" and "zoomtype", and getFakeMeetingId reads the first
 * of these back. The password retry keeps its state in the static password, meetingId and
 * conferenceId fields, so meetingId and conferenceId must be set before startMeetingWithPwd runs.
 */
package com.minebex.vcloudpro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.EnvConfig;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.pojo.MeetingInfoPost;
import com.minebex.vcloudpro.pojo.MeetingOrderPost;
import com.minebex.vcloudpro.pojo.ResultCalled;
import com.minebex.vcloudpro.pojo.ResultMeetingQuery;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lormeza.base.Application;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * 功能：zoom工具类
 * 描述：提供zoom的初始化，预约，呼叫，加入会议，其中包含界面封装
 */
public class ZoomUtils {

    /**
     * 直接返回假的会议id
     *
     * @return
     */
    public static String getFakeMeetingId() {
        // Reads back the id that the start, call and join success paths write under
        // "fakemeetingid", passing "" as the second argument.
        return InterProcPref.forString("fakemeetingid", "").getString();
    }

    /**
     * 输入密码弹框所用的上下文
     */
    private static WeakReference<Context> contextRef;
    /**
     * Shared by startMeetingWithPwd and showPasswordDialog. The dialog fills password, and all
     * three are reset to "" after a successful join or after a parsed failure whose error code is
     * not 20224.
     */
    public static String password = "", meetingId = "", conferenceId = "";

    /**
     * 使用输入的会议号和密码加入会议
     *
     * @param context
     * @param attribute
     */

    public static void startMeetingWithPwd(Context context, String attribute) {
        // meetingId must already be set by the caller. When CommonTools.isDigits rejects it, only
        // a toast is shown and no request is sent.
        if (CommonTools.isDigits(meetingId)) {
            // The context is cast to Activity here, so passing any other Context type throws
            // ClassCastException before the request starts.
            ProgressHelper.showProgress((Activity) context, "开始会议中...");
            // The join goes through joinMeetingWithAttribute, which validates meetingId,
            // conferenceId and password on the server and forwards attribute into the request.
            joinMeetingWithAttribute(meetingId, conferenceId, password, new MeetingCallback() {
                @Override
                public void onSuccess(String msg) {
                    // On success the shared fields are cleared, so a later password retry cannot
                    // reuse this meeting's id or password.
                    ZoomUtils.password = "";
                    ZoomUtils.meetingId = "";
                    ZoomUtils.conferenceId = "";
                }

                @Override
                public void onFailure(String msg) {
                    ProgressHelper.dismissProgress();
                    // The failure text is parsed as an HttpResult. If Gson yields null, nothing is
                    // reset and no dialog appears.
                    HttpResult result = new Gson().fromJson(msg, HttpResult.class);
                    if (result != null) {
                        // Error code 20224 keeps meetingId and conferenceId and reopens the
                        // password dialog. After a valid entry, that dialog calls this method
                        // again with the same context and attribute.
                        if (result.errorcode.equals("20224")) {
                            showPasswordDialog(context, attribute);
                        } else {
                            ZoomUtils.password = "";
                            ZoomUtils.meetingId = "";
                            ZoomUtils.conferenceId = "";
                        }
                    }
                }
            }, attribute);
        } else {
            ToastUtils.showToast("会议号为数字");
        }
    }

    /**
     * 初始化sdk
     */
    public static void initZoomSdk(CallActionListener listener) {
        // The listener runs when the SDK reports its initialization result. A non-zero i ends with
        // listener.onFinish(). A zero i ends with onStart() when the SDK reports itself
        // initialized and with onFinish() when it does not.
        ZoomSDKInitializeListener initializeListener = new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int i, int i1) {
                // Each result is appended to meetinglog.txt together with the masked configuration
                // from buildZoomParams.
                String message = "onZoomSDKInitializeResult: code= " + i + " | inCode= " + i1 + " | sdkinited= " + ZoomSDK.getInstance().isInitialized();
                Logger.writeLog("meetinglog.txt", message + buildZoomParams());
                ZoomSDK sdk = ZoomSDK.getInstance();
                if (i != 0) {
                    // On a non-zero code, the failure toast is skipped when the SDK already
                    // reports itself initialized or when i1 equals 100.
                    if (!sdk.isInitialized() && i1 != 100) {
                        ToastUtils.showToast("[" + i + "-" + i1 + "]sdk初始化失败!");
                    }
                    if (listener != null) listener.onFinish();
                } else {
                    if (sdk.isInitialized()) {
                        // The application instance is registered as the meeting service listener,
                        // so App_Pro must implement MeetingServiceListener or this cast throws.
                        sdk.getMeetingService().addListener((MeetingServiceListener) App_Pro.getInstance());
                        if (listener != null) listener.onStart();
                    } else {
                        ToastUtils.showToast("[" + i + "-" + i1 + "]sdk初始化失败.");
                        if (listener != null) listener.onFinish();
                    }
                }

            }
        };
        ZoomSDK sdk = ZoomSDK.getInstance();
        // When the SDK is already initialized, initialize is not called and the listener never
        // fires. Instead ZOOM_STATUS is set to true and Integer 4500 is posted on RxBus.
        if (sdk.isInitialized()) {
            AppPrefs.putBoolean("ZOOM_STATUS", true);
            RxBus.getInstance().post(Integer.valueOf(4500));
        } else {
            //判断个人账号是否有支持appkey
            if (App_Pro.loginResult != null && !TextUtils.isEmpty(((App_Pro) App_Pro.getInstance()).getLoginResult().appkey) && !TextUtils.isEmpty(((App_Pro) App_Pro.getInstance()).getLoginResult().appsecret)) {
                //若有支持appkey  则采用个人的appkey和secret登录zoom
                sdk.initialize(App_Pro.getInstance(), ((App_Pro) App_Pro.getInstance()).getLoginResult().appkey, ((App_Pro) App_Pro.getInstance()).getLoginResult().appsecret, EnvConfig.zoomDomain, initializeListener);
                // This branch is taken only when loginResult is set and the account supplies both
                // a non-empty appkey and a non-empty appsecret. Otherwise the EnvConfig key and
                // secret are used below.
                Logger.logInfo("initZoomSdk: ", "server sdk ");
                Logger.logInfo("initZoomSdk: ", "key" + ((App_Pro) App_Pro.getInstance()).getLoginResult().appkey + "domain:" + EnvConfig.zoomDomain);
            } else {
                //若没有个人独立支持的appkey 则采用默认的common共用的key等登录zoom
                sdk.initialize(App_Pro.getInstance(), EnvConfig.zoomAppKey, EnvConfig.zoomAppSecret, EnvConfig.zoomDomain, initializeListener);
                // The fallback uses the EnvConfig app key and secret with the same domain and the
                // same listener.
                Logger.logInfo("initZoomSdk: ", "local sdk ");
            }

        }
    }


    /**
     * 删除已预约的会议
     *
     * @param item
     * @param callback
     */
    public static void deleteOrderMeeting(MeetingInfo item, MeetingCallback callback) {
        // Both guards report an empty failure string, so callers cannot tell a missing login from
        // a null item.
        if (App_Pro.loginResult == null) {
            Logger.logDebug("delete before autologin!");
            if (callback != null) callback.onFailure("");
            return;
        }
        if (item == null) {
            Logger.logDebug("delete order for null item!");
            if (callback != null) callback.onFailure("");
            return;
        }
        HttpRequest request = new HttpRequest();
        MeetingInfoPost post = new MeetingInfoPost();
        // Only meetingid and conferenceid identify the booking to delete.
        post.meetingid = item.meetingid;
        post.conferenceid = item.conferenceid;
        request.data = post;
        request.method = "POST";
        request.tag = "delete";
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/delete";

        HttpClient.send(request, new HttpCallback() {
            @Override
            public void onHttpOk(HttpRequest req, String result) {
                // The body is handed to onSuccess without parsing, so any outcome reported inside
                // the body is left to the caller.
                Logger.writeLog("meetinglog.txt", "deleteOrderMeeting onHttpOk json= " + result + " | item= " + new Gson().toJson(item) + buildZoomParams());
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                Logger.writeLog("meetinglog.txt", "deleteOrderMeeting onHttpError json= " + message + " | item= " + new Gson().toJson(item) + buildZoomParams());
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }

    /*启动一个已经预约的会议*/

    public static void startOrderMeeting(MeetingInfo item, MeetingCallback callback, String... attribute) {
        if (App_Pro.loginResult == null) {
            Logger.logDebug("start order before autologin!");
            if (callback != null) callback.onFailure("");
            return;
        }
        if (item == null) {
            Logger.logDebug("start order for null item!");
            if (callback != null) callback.onFailure("");
            return;
        }
        // The toast appears before the guards below, so it also shows when the start is then
        // refused.
        ToastUtils.showToast("正在开始会议，请稍等...", true);
        //判断会议是否可以进行
        if (!AppPrefs.getBooleanWithDefault("ZOOM_STATUS", true)) {
            // ZOOM_STATUS defaults to true, so only an explicit false triggers re-initialization.
            // App_Pro is passed as the CallActionListener. The start is not retried, and the
            // caller gets a failure and must try again.
            initZoomSdk((App_Pro) App_Pro.getInstance());
            RxBus.getInstance().post(Integer.valueOf(4500));
            ToastUtils.showToast("会议初始化失败，请重试");
            if (callback != null) callback.onFailure("");
            return;
        }
        HttpRequest request = new HttpRequest();
        MeetingInfoPost post = new MeetingInfoPost();
        post.meetingid = item.meetingid;
        post.conferenceid = item.conferenceid;
        post.hostPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        post.nowAttribute = item.nowAttribute;
        // Only the first vararg is used. With no vararg, the attribute sent is "0".
        if (attribute != null && attribute.length > 0) {
            post.attribute = attribute[0];
        } else {
            post.attribute = "0";
        }

        request.data = post;
        request.method = "POST";
        request.tag = "queryV17x";
        // queryV17x looks up the meeting and returns the Zoom host id, token and meeting id, or,
        // for other attributes, the dial-in numbers.
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/queryV17x";

        Logger.logInfo("startOrderMeeting: ", new Gson().toJson(post));

        // This callback variant is built with the application instance. Its onHttpCancel is empty,
        // so a cancelled request never reaches the MeetingCallback.
        HttpClient.send(request, new com.minebex.common.utils.callback.HttpCallback(App_Pro.getInstance()) {

            @Override
            public void onHttpCancel(HttpRequest req, int i) {
            }

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                Logger.logDebug("startOrderMeeting result:" + result);
                String json = result;
                ResultMeetingQuery data = new Gson().fromJson(json, ResultMeetingQuery.class);
                // A reply without an attribute fails with a toast, because the branch below
                // depends on it.
                if (data.attribute == null) {
                    ToastUtils.showToast("未返回会议类型");
                    if (callback != null) callback.onFailure(result);
                    return;
                }

                // Attribute "0" means the meeting is started directly through the SDK, using the
                // host id, token and Zoom meeting id from the reply and the user's nickname as
                // display name.
                if (data.attribute.equals("0")) {
                    /*0代表自有会议只需要调用sdk*/
                    int ret = ZoomSDK.getInstance().getMeetingService().startMeeting(App_Pro.getInstance(), data.host_id, data.token, 100, data.zoommeetingid, ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname, createMeetingOptions());
                    // A non-zero SDK return value is shown in the toast as the suffix after "-"
                    // and reported as a failure with the raw reply.
                    if (ret != 0) {
                        ToastUtils.showToast("开始会议失败-" + ret);
                        if (callback != null) callback.onFailure(result);
                    } else {
                        // The meeting details are stored only when a callback is supplied. With a
                        // null callback the SDK still starts the meeting, but none of these keys
                        // are updated.
                        if (callback != null) {
                            // Ids, duration and topic come from the local item, while the join
                            // URL, host video option and start time come from the server reply.
                            InterProcPref.forString("fakemeetingid", item.meetingid).putString();
                            InterProcPref.forString("fakemeetingcid", item.conferenceid).putString();
                            InterProcPref.forString("fakemeetingduration", item.duration + "").putString();
                            InterProcPref.forString("fakemeetingurl", data.join_url).putString();
                            InterProcPref.forString("fakemeetingtoppic", item.topic).putString();
                            InterProcPref.forString("fakenikename", item.nickname).putString();
                            InterProcPref.forString("hostvideooption", data.hostVideoOption).putString();
                            // A missing start time is stored as a single space rather than null.
                            InterProcPref.forString("fakemeetingtime", data.start_time == null ? " " : data.start_time).putString();
                            InterProcPref.forString("zoomtype", "meeting").putString();
                            // Marks this device as the original host of the meeting it just
                            // started.
                            InterProcPref.forBoolean("isoriginalhost", true).putBoolean();
                            callback.onSuccess(result);
                        }
                    }
                    Logger.writeLog("meetinglog.txt", "startOrderMeeting onHttpOk ret= " + ret + " | ResultMeetingQuery= " + new Gson().toJson(data) + " | item= " + new Gson().toJson(item) + buildZoomParams());
                } else {
                    /*非0时拨打返回的电话号码*/
                    callback.onSuccess(result);
                    // For any other attribute, no SDK call is made. The progress dialog closes and
                    // the phone dials citycode followed by switchboard, so "010" and "12345678"
                    // dial "01012345678".
                    ProgressHelper.dismissProgress();
                    CommonTools.callPhone(data.citycode + data.switchboard);
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                // Errors are logged to meetinglog.txt, shown through HttpNotifier and then passed
                // to the callback.
                Logger.writeLog("meetinglog.txt", "startOrderMeeting onHttpError json= " + message + " | item= " + new Gson().toJson(item) + buildZoomParams());
                HttpNotifier.showMessage(message);
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }


    /*呼叫zoom会议*/
    public static void callMeeting(final MeetingOrderPost item, MeetingCallback callback) {
        // Only the login is checked. A null item would be posted as request data unchanged.
        if (App_Pro.loginResult == null) {
            Logger.logDebug("callMeeting before autologin!");
            if (callback != null) callback.onFailure("");
            return;
        }

        //判断会议是否可以进行
        if (!AppPrefs.getBooleanWithDefault("ZOOM_STATUS", true)) {
            // This is the same recovery as in startOrderMeeting: re-initialize the SDK, post 4500
            // and fail this call.
            initZoomSdk((App_Pro) App_Pro.getInstance());
            RxBus.getInstance().post(Integer.valueOf(4500));
            ToastUtils.showToast("会议初始化失败，请重试");
            if (callback != null) callback.onFailure("");
            return;
        }
        HttpRequest request = new HttpRequest();
        // The MeetingOrderPost is sent as-is to createV17x, the same endpoint orderMeeting uses.
        request.data = item;
        request.method = "POST";
        request.tag = "createV17x";
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/createV17x";
        Log.e("createMeeting: ", new Gson().toJson(item));
        HttpClient.send(request, new com.minebex.common.utils.callback.HttpCallback(App_Pro.getInstance()) {

            @Override
            public void onHttpCancel(HttpRequest req, int i) {
            }

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                String json = result;
                // No SDK call is made here. The parsed reply only fills the stored meeting keys
                // before the raw result goes to onSuccess.
                ResultMeetingQuery data = new Gson().fromJson(json, ResultMeetingQuery.class);
                if (callback != null) {
                    // The stored id is the server-assigned id from the reply, not a field of the
                    // request item.
                    InterProcPref.forString("fakemeetingid", data.id).putString();
                    InterProcPref.forString("fakemeetingcid", data.conferenceid).putString();
                    InterProcPref.forString("fakemeetingduration", data.duration + "").putString();
                    InterProcPref.forString("fakemeetingurl", data.join_url).putString();
                    InterProcPref.forString("fakemeetingtoppic", data.topic).putString();
                    // The stored time is the current moment formatted by DateFormatUtils, since
                    // the meeting is created and called now.
                    InterProcPref.forString("fakemeetingtime", DateFormatUtils.formatMillis(System.currentTimeMillis())).putString();

                    /** 保存会议类型*/
                    InterProcPref.forString("zoomtype", "meeting").putString();
                    Logger.logInfo("ZoomUtilsPro", "onHttpOk: " + data.join_url + data.host_id);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                // The log records accounttype and option_no_video_host from the request, which
                // identify the call settings that failed.
                Logger.writeLog("meetinglog.txt", "newCallMeeting onHttpError json= " + message + " | accounttype= " + item.accounttype + " | closevideo= " + item.option_no_video_host + buildZoomParams());
                HttpNotifier.showMessage(message);
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }

    /**
     * 开始一个会议进行中的呼叫
     *
     * @param item
     * @param nowAttribute
     * @param zoomType
     * @param attribute
     * @param callback
     */
    public static void startMeetingByCall(ResultCalled item, int nowAttribute, String zoomType, String attribute, MeetingCallback callback) {
        // The guards match startOrderMeeting, but the ZOOM_STATUS failure below reports
        // "zoom_faild" instead of an empty string.
        if (App_Pro.loginResult == null) {
            Logger.logDebug("start order before autologin!");
            if (callback != null) callback.onFailure("");
            return;
        }
        if (item == null) {
            Logger.logDebug("start order for null item!");
            if (callback != null) callback.onFailure("");
            return;
        }
        ToastUtils.showToast("正在开始呼叫，请稍等...", true);
        //判断会议是否可以进行
        if (!AppPrefs.getBooleanWithDefault("ZOOM_STATUS", true)) {
            initZoomSdk((App_Pro) App_Pro.getInstance());
            RxBus.getInstance().post(Integer.valueOf(4500));
            ToastUtils.showToast("会议初始化失败，请重试");
            // The distinct failure text lets callers tell an unready SDK apart from login, item or
            // server failures.
            if (callback != null) callback.onFailure("zoom_faild");
            return;
        }
        HttpRequest request = new HttpRequest();
        MeetingInfoPost post = new MeetingInfoPost();
        post.meetingid = item.meetingid;
        post.conferenceid = item.conferenceid;
        // Unlike startOrderMeeting, nowAttribute and attribute are taken from the caller rather
        // than from the item.
        post.nowAttribute = nowAttribute;
        post.attribute = attribute;
        post.hostPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        request.data = post;
        request.method = "POST";
        request.tag = "queryV17x";
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/queryV17x";
        Log.e("startmeetingbycall: ", new Gson().toJson(post));
        HttpClient.send(request, new HttpCallback() {

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                Logger.logDebug("--------请求测试-----" + result);
                ResultMeetingQuery fromJson = new Gson().fromJson(result, ResultMeetingQuery.class);
                if (fromJson.attribute == null) {
                    ToastUtils.showToast("未返回会议类型");
                    if (callback != null) callback.onFailure(result);
                    return;
                }
                // "0".equals also covers the null check, although a null attribute has already
                // returned above.
                if ("0".equals(fromJson.attribute)) {
                    /*0代表自有会议只需要调用sdk*/
                    int ret = ZoomSDK.getInstance().getMeetingService().startMeeting(App_Pro.getInstance(), fromJson.host_id, fromJson.token, 100, fromJson.zoommeetingid, ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname, createMeetingOptions());
                    if (ret != 0) {
                        ToastUtils.showToast("开启失败-" + ret);
                        Logger.logDebug(result);
                        if (callback != null) callback.onFailure(result);
                    } else {
                        // The id, duration, URL and topic come from the reply, while the
                        // conference id comes from the caller's item. The time is stored as "".
                        InterProcPref.forString("fakemeetingid", fromJson.id).putString();
                        InterProcPref.forString("fakemeetingcid", item.conferenceid).putString();
                        InterProcPref.forString("fakemeetingduration", fromJson.duration + "").putString();
                        InterProcPref.forString("fakemeetingurl", fromJson.join_url).putString();
                        InterProcPref.forString("fakemeetingtoppic", fromJson.topic).putString();
                        InterProcPref.forString("fakemeetingtime", "").putString();
                        InterProcPref.forBoolean("isoriginalhost", true).putBoolean();
                        InterProcPref.forString("hostvideooption", fromJson.hostVideoOption).putString();

                        // The zoom type is whatever the caller supplies, unlike the fixed
                        // "meeting" written by the other start paths.
                        InterProcPref.forString("zoomtype", zoomType).putString();
                        if (callback != null) callback.onSuccess(result);
                    }
                } else {
                    // For a non-"0" attribute only onSuccess is called. No number is dialled here,
                    // unlike startOrderMeeting.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                Logger.logDebug("--------请求测试-2----" + message);
                HttpNotifier.showMessage(message);
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }


    /**
     * 通过会议室加入会议
     *
     * @param meetingid
     * @param callback
     */
    public static void joinMeetingByRoom(final String meetingid, final String conferenceid, final String password, final MeetingCallback callback) {
        // No login guard runs here. getLoginResult() is read directly when building the request.
        ToastUtils.showToast("正在接入，请稍等...", true);
        //判断会议是否可以进行
        if (!AppPrefs.getBooleanWithDefault("ZOOM_STATUS", true)) {
            initZoomSdk((App_Pro) App_Pro.getInstance());
            RxBus.getInstance().post(Integer.valueOf(4500));
            ToastUtils.showToast("会议初始化失败，请重试");
            if (callback != null) callback.onFailure("");
            return;
        }
        HttpRequest request = new HttpRequest();
        MeetingInfoPost post = new MeetingInfoPost();
        post.callPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        post.meetingid = meetingid;
        post.conferenceid = conferenceid;
        // The attribute is fixed to "0", and the reply's attribute is not checked before joining
        // through the SDK.
        post.attribute = "0";

        post.password = password;
        request.data = post;
        request.method = "POST";
        request.tag = "validV17x";
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/validV17x";
        HttpClient.send(request, new HttpCallback() {

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                ResultMeetingQuery resultMeetingQuery = new Gson().fromJson(result, ResultMeetingQuery.class);
                // A non-empty password is appended to the Zoom meeting id, so "123" with password
                // "9" becomes "123&pwd=9".
                String pwd = TextUtils.isEmpty(resultMeetingQuery.password) ? "" : "&pwd=" + resultMeetingQuery.password;
                Log.e("sss", result);
                // A reply without a Zoom meeting id cannot be joined, so the call fails with the
                // raw reply.
                if (TextUtils.isEmpty(resultMeetingQuery.zoommeetingid)) {
                    ToastUtils.showToast("服务未返回会议号");
                    if (callback != null) callback.onFailure(result);
                } else {
                    int ret = ZoomSDK.getInstance().getMeetingService().joinMeeting(App_Pro.getInstance(), resultMeetingQuery.zoommeetingid + pwd, ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname, createMeetingOptions());
                    Logger.writeLog("meetinglog.txt", "json---" + result + "newAddMeeting onHttpOk ret= " + ret + " | meetingid= " + meetingid + " | nickname= " + ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname + buildZoomParams());
                    if (ret != 0) {
                        ToastUtils.showToast("加入会议失败-" + ret);
                        if (callback != null) callback.onFailure(result);
                    } else {
                        // The stored id is the one passed in, the conference id comes from the
                        // reply, and the zoom type is "simplewascalled".
                        InterProcPref.forString("fakemeetingid", meetingid).putString();
                        InterProcPref.forString("fakemeetingcid", resultMeetingQuery.conferenceid).putString();
                        InterProcPref.forString("fakemeetingtime", "").putString();
                        InterProcPref.forString("zoomtype", "simplewascalled").putString();
                        if (callback != null) callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                // The error log includes the caller's meeting id and the user's nickname.
                Logger.writeLog("meetinglog.txt", "newAddMeeting onHttpError json= " + message + " | meetingid= " + meetingid + " | nickname= " + ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname + buildZoomParams());
                Log.e("ZoomUtilsPro", "onHttpError: " + message);
                HttpNotifier.showMessage(message);
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }

    /**
     * 通过原密码加入会议
     *
     * @param meetingid
     * @param callback
     */
    public static void joinMeetingWithAttribute(final String meetingid, final String conferenceid, final String password, final MeetingCallback callback, final String attribute) {
        // This is the main join path. It is used directly and also by startMeetingWithPwd for
        // password retries.
        ToastUtils.showToast("正在加入会议，请稍等...", true);
        //判断会议是否可以进行
        if (!AppPrefs.getBooleanWithDefault("ZOOM_STATUS", true)) {
            initZoomSdk((App_Pro) App_Pro.getInstance());
            RxBus.getInstance().post(Integer.valueOf(4500));
            ToastUtils.showToast("会议初始化失败，请重试");
            if (callback != null) callback.onFailure("");
            return;
        }
        HttpRequest request = new HttpRequest();
        MeetingInfoPost post = new MeetingInfoPost();
        post.callPhone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        post.conferenceid = conferenceid;
        post.meetingid = meetingid;
        post.password = password;
        // A null attribute leaves the post's attribute field unset. A non-null one is sent to the
        // server.
        if (attribute != null) post.attribute = attribute;
        request.data = post;
        request.method = "POST";
        request.tag = "validV17x";
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/validV17x";
        HttpClient.send(request, new com.minebex.common.utils.callback.HttpCallback(App_Pro.getInstance()) {

            @Override
            public void onHttpCancel(HttpRequest req, int i) {
            }

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                ResultMeetingQuery fromJson = new Gson().fromJson(result, ResultMeetingQuery.class);
                //自定义返回类型
                if (fromJson.attribute == null && attribute != null) {
                    // When the reply has no attribute, the caller's attribute is used. For
                    // example, the retry below passes "0" to force the SDK join path.
                    fromJson.attribute = attribute;
                }
                if (fromJson.attribute == null) {
                    ToastUtils.showToast("未返回会议类型");
                    if (callback != null) callback.onFailure(result);
                    return;
                }
                // Attribute "0" joins through the SDK. Any other value dials the returned numbers,
                // as in startOrderMeeting.
                if (fromJson.attribute.equals("0")) {
                    if (TextUtils.isEmpty(fromJson.zoommeetingid)) {
                        ToastUtils.showToast("服务未返回会议号");
                        if (callback != null) callback.onFailure(result);
                    } else {
                        // The password suffix is built as in joinMeetingByRoom, from the password
                        // the server returns rather than the one sent.
                        String pwd = TextUtils.isEmpty(fromJson.password) ? "" : "&pwd=" + fromJson.password;
                        Logger.logDebug("参加会议,处理密码:" + pwd);
                        int ret = ZoomSDK.getInstance().getMeetingService().joinMeeting(App_Pro.getInstance(), fromJson.zoommeetingid + pwd, ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname, createMeetingOptions());
                        Logger.writeLog("meetinglog.txt", "json---" + result + "newAddMeeting onHttpOk ret= " + ret + " | meetingid= " + meetingid + " | nickname= " + ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname + buildZoomParams());
                        if (ret != 0) {
                            ToastUtils.showToast("加入会议失败-" + ret);
                            if (callback != null) callback.onFailure(result);
                        } else {
                            // The keys are written only when a callback exists. A missing start
                            // time is stored as " ", and a present one is formatted with
                            // DateFormatUtils.formatDate.
                            if (callback != null) {
                                InterProcPref.forString("fakemeetingid", meetingid).putString();
                                InterProcPref.forString("fakemeetingcid", fromJson.conferenceid).putString();
                                InterProcPref.forString("fakemeetingtime", fromJson.start_time == null ? " " : DateFormatUtils.formatDate(fromJson.start_time)).putString();
                                InterProcPref.forString("zoomtype", "meeting").putString();
                                // The log line records the conference id the caller passed, not
                                // the one from the reply.
                                Logger.logDebug(conferenceid + "--------会议号1");
                                callback.onSuccess(result);
                            }
                        }
                    }
                } else {
                    // In this branch onSuccess runs before the progress dialog closes and the
                    // number is dialled.
                    callback.onSuccess(result);
                    ProgressHelper.dismissProgress();
                    CommonTools.callPhone(fromJson.citycode + fromJson.switchboard);
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                Logger.logDebug("onHttpError:" + message);
                Logger.writeLog("meetinglog.txt", "newAddMeeting onHttpError json= " + message + " | meetingid= " + meetingid + " | nickname= " + ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname + buildZoomParams());
                HttpResult result = null;
                try {
                    // A malformed error body is logged and leaves result null, so it falls through
                    // to the generic message below.
                    result = new Gson().fromJson(message, HttpResult.class);
                } catch (JsonSyntaxException e) {
                    Logger.logDebug("onHttpError parse:" + e.getMessage());
                }
                // Error code 20246 re-sends the same request with attribute "0". A retry that
                // again fails with 20246 repeats this step.
                if (result != null && "20246".equals(result.errorcode)) {
                    joinMeetingWithAttribute(meetingid, conferenceid, password, callback, "0");
                } else {
                    // The generic message is skipped for 20224, because startMeetingWithPwd
                    // answers that code by opening the password dialog.
                    if (result == null || !"20224".equals(result.errorcode)) {
                        HttpNotifier.showMessage(message);
                    }
                    if (callback != null) callback.onFailure(message);
                }

            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }


    /**
     * Shows a numeric password prompt by reusing the dialog_rename layout and its et_name field. A
     * valid entry is stored in the shared password field, and the join is retried.
     */
    private static void showPasswordDialog(Context context, String attribute) {
        // The context is held weakly for the dialog. It is dereferenced right away here, while the
        // caller still holds it.
        contextRef = new WeakReference<>(context);
        View layout = LayoutInflater.from(contextRef.get()).inflate(R.layout.dialog_rename, null);
        EditText et_name = (EditText) layout.findViewById(R.id.et_name);
        // The number-class input with password variation shows a digit keypad and masks the entry.
        et_name.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_name.setHint("参会密码");
        new android.app.AlertDialog.Builder(contextRef.get())
                .setTitle("请输入参会密码")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The trimmed entry is written to the shared password before validation,
                        // so a rejected entry still replaces the previous value.
                        password = et_name.getText().toString().trim();
                        // The checks run in order: empty, not digits, longer than 6. For example,
                        // "1234567" passes the digit check and is rejected on length.
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToast("密码不能为空!");
                        } else if (!CommonTools.isDigits(password)) {
                            ToastUtils.showToast("密码位数字");
                        } else if (password.length() > 6) {
                            ToastUtils.showToast("密码为六位以内数字!");
                        } else {
                            // Because AlertDialog buttons close the dialog, the password prompt is
                            // already dismissed when a toast reports a rejected entry. A valid
                            // entry restarts the join with the stored meetingId and conferenceId.
                            startMeetingWithPwd(context, attribute);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * 新增会议
     *
     * @param item
     * @param callback
     */
    public static void orderMeeting(final MeetingOrderPost item, MeetingCallback callback) {

        // Booking needs only a login. No ZOOM_STATUS check runs, because the SDK is not used here.
        if (App_Pro.loginResult == null) {
            Logger.logDebug("order before autologin!");
            if (callback != null) callback.onFailure("");
            return;
        }

        HttpRequest request = new HttpRequest();
        request.data = item;
        request.method = "POST";
        request.tag = "createV17x";
        // This hits the same createV17x endpoint as callMeeting, but the result is neither parsed
        // nor stored in InterProcPref.
        request.url = "https://meeting.example/MRAuthorizationServer/meeting/createV17x";
        Logger.logDebug("meeting order param---:" + new Gson().toJson(item));
        HttpClient.send(request, new com.minebex.common.utils.callback.HttpCallback(App_Pro.getInstance()) {

            @Override
            public void onHttpCancel(HttpRequest req, int i) {
            }

            @Override
            public void onHttpOk(HttpRequest req, String result) {
                Logger.logInfo("ok", result);
                Logger.writeLog("meetinglog.txt", "newOrderMeeting onHttpOk json=" + result + " data= " + new Gson().toJson(item) + buildZoomParams());
                // The raw reply goes to onSuccess. Both outcomes are also logged with the request
                // body.
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                Logger.writeLog("meetinglog.txt", "newOrderMeeting onHttpError json= " + message + " | data= " + new Gson().toJson(item) + buildZoomParams());
                Logger.logInfo("error", message);
                // Errors are shown through HttpNotifier before the callback is told.
                HttpNotifier.showMessage(message);
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long l, long l2) {
            }
        });
    }

    /**
     * Builds the options passed to every SDK start and join call in this class. It leaves driving
     * mode enabled and hides the title bar, the bottom toolbar and the invite control.
     */
    private static MeetingOptions createMeetingOptions() {
        MeetingOptions opts = new MeetingOptions();
        opts.no_driving_mode = false;
        opts.no_titlebar = true;
        opts.no_bottom_toolbar = true;
        opts.no_invite = true;
        String pathDir = Application.getInstance().getFilesDir().toString();
        // The check looks for a key_is_take_charge marker file under the app's files directory.
        if (PathUtils.exists(pathDir + "/key_is_take_charge")) {
            opts.no_invite = true;
        }
        return opts;
    }

    /**
     * Builds the suffix appended to meetinglog.txt entries. The domain and app key are written in
     * full, the secret is always written as "***", and loginResult appears only as "null" or
     * "***".
     */
    private static String buildZoomParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n---> zoomparams: ")
                .append("ZOOM_DOMAIN= ").append(EnvConfig.zoomDomain)
                .append(" | ZOOM_APPKEY= ").append(EnvConfig.zoomAppKey)
                .append(" | ZOOM_APPSECRET= ").append("***")
                .append("\n---> loginResult: ").append(App_Pro.loginResult == null ? "null" : "***");
        return builder.toString();
    }
}
