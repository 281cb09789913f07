/*
 * Base application that handles push ids one at a time. `enqueuePush` adds an id to
 * `pendingPushes` and removes duplicates, and `processNextPush` starts `handlePush` on the head
 * only while no push is in progress. `handlePush` fetches the push body with
 * `ProApiClient.getPush`; either outcome calls `finishPush`, which clears the busy flag, removes
 * the id and starts the next one. Fetched pushes go to `dispatchPush`, which compares the type
 * with the three codes below and the current meeting state: it opens the call screen through
 * `launchCallScreen`, reports a busy or answered status, leaves a cancelled meeting, or stores a
 * chat message. `onStart` and `onFinish` record whether a call is active.
 */
package com.minebex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.CallActionListener;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.ResultPush;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.minebex.vcloudpro.receiver.GetuiReceiver;
import com.minebex.vcloudpro.receiver.MipushReceiver;
import com.minebex.vcloudpro.receiver.ReciverCallAcitivity;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import us.zoom.sdk.ZoomSDK;

public class Application extends com.lormeza.base.Application implements CallActionListener {
    /**
     * Compared with push.type in dispatchPush: call, cancel and message.
     */
    private final String typeCall = "1";
    private final String typeCancel = "2";
    private final String typeMessage = "3";
    /**
     * Set to true only in launchCallScreen, where it stops the call screen from being started
     * twice; dispatchPush checks GetuiReceiver.callScreenShowing instead.
     */
    public static volatile boolean callScreenShowing = false;
    /**
     * FIFO of push ids without duplicates. The head stays in the list while it is being fetched
     * and is removed by finishPush.
     */
    public List<String> pendingPushes = new ArrayList<>();
    /**
     * Busy flag that keeps one getPush request at a time; handlePush sets it and finishPush clears
     * it.
     */
    private boolean pushProcessing = false;

    private void processNextPush() {
        // Starts the head only when idle and does not remove it; finishPush removes it.
        if (!pushProcessing && pendingPushes.size() > 0) {
            String content = pendingPushes.get(0);
            handlePush(content);
        }
    }

    /**
     * 出队,并处理下一条推送
     */
    private void finishPush(String text) {
        // The flag has to be cleared before processNextPush, or the next push would never start.
        // remove drops the first equal string.
        pushProcessing = false;
        pendingPushes.remove(text);
        Logger.debug("并出队-" + text);
        processNextPush();
        Logger.debug("释放锁，并出队-" + text);
    }


    /**
     * 回写状态
     */
    private void reportAnswerStatus(String status, int result, final CMDresult data) {
        Logger.log("Applicatioin", "reportAnswerStatus: " + data.conferenceid + ":" + data.meetingid);
        // Sends the status code and result for this conference and meeting id; the answer is only
        // logged.
        ProApiClient.reportAnswerStatus(status, result, data.conferenceid, data.meetingid, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest req, long total, long value) {
            }

            @Override
            public void onHttpOk(HttpRequest req, String body) {
                Logger.log("MessageView,", "reportAnswerStatus:onHttpOk: " + body);
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                Logger.log("MessageView,", "reportAnswerStatus:onHttpError: " + message);
            }
        });
    }

    /**
     * True when any result has calleeType "1" with status "3"; a null list gives false.
     */
    private boolean isHostAnswered(ResultStatus dataList) {
        List<ResultStatus.Result> resultList = dataList.getResults();
        if (resultList != null) {
            for (ResultStatus.Result result : resultList) {
                if (result.calleeType.equals("1") && result.status.equals("3")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handlePush(String content) {
        Logger.debug("处理请求--" + content + "--还剩下--" + (pendingPushes.size() - 1) + "-个");
        // Set before the request, so pushes that arrive while it runs stay queued.
        pushProcessing = true;
        final String pushId = content;
        ProApiClient.getPush(content, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest req, long total, long value) {}

            @Override
            public void onHttpOk(HttpRequest req, String body) {
                // The queue moves on before the body is parsed, so the next fetch can start before
                // this push is dispatched; a body with null content is dropped.
                finishPush(pushId);
                Logger.log("getpush结果", "onHttpOk: " + body);
                Gson g = new Gson();
                ResultPush push = g.fromJson(body, ResultPush.class);
                if (push.content != null) {
                    dispatchPush(push, pushId);
                }
            }

            @Override
            public void onHttpError(HttpRequest req, String message) {
                // On error the id is still removed, so a failed push is not retried.
                finishPush(pushId);
                Logger.log("getpush", "onHttpError: " + message);
            }
        });
    }


    /**
     * 分发推送
     */
    public void dispatchPush(ResultPush push, String id) {
        long status;
        long meetingid;
        CMDresult result = new CMDresult();
        result.conferenceid = push.content.getConferenceid();
        result.meetingid = push.content.getMeetingid();
        // Without a meeting service the SDK is initialized and the state is treated as idle
        // (status 0, meeting id 0).
        if (ZoomSDK.getInstance().getMeetingService() == null) {
            ZoomUtils.initZoomSdk((App_Pro) App_Pro.getInstance());
            status= 0;
            meetingid= 0;
        } else {
            status= ZoomSDK.getInstance().getMeetingService().getMeetingStatus();
            meetingid= ZoomSDK.getInstance().getMeetingService().getCurrentMeetingID();
        }

        if (push.type.equals(typeCall)) {
            result.accountid = push.content.getAccountid();
            result.phone = push.content.getPhone();
            result.pic = push.content.getPic();
            result.name = push.content.getName();
            result.iscompere = push.content.getIscompere();
            result.password = push.content.getPassword();
            if (!GetuiReceiver.callScreenShowing) {
                // A call opens the screen only when idle. When busy, it reports "3" if the
                // conference id equals the current meeting id or the stored "fakemeetingcid",
                // otherwise "8". Example: meeting id 123456 and conference id "123456" give "3".
                if (status == 0 && meetingid == 0) {
                    launchCallScreen(result);
                } else {
                    Logger.debug("-----已在呼叫界面或者会议中");
                    InterProcPref cids = InterProcPref.forString("fakemeetingcid", "");
                    String fakeMeetingCid= cids.getString();
                    if (String.valueOf(meetingid).equals(result.conferenceid)|| fakeMeetingCid.equals(result.conferenceid)) {
                        reportAnswerStatus("3", 0, result);
                    } else {
                        reportAnswerStatus("8", 0, result);
                    }
                }
            }
        } else if (push.type.equals(typeCancel)) {
            InterProcPref cids = InterProcPref.forString("fakemeetingcid", "");
            String fakeMeetingCid= cids.getString();
            // While the call screen is showing, a cancel only posts an Integer event on RxBus.
            // Otherwise, a matching active meeting is left and "5" is reported.
            if (GetuiReceiver.callScreenShowing) {
                RxBus.getInstance().post(0x1234);
            } else {
                if (status != 0 || meetingid != 0) {
                    if (push.content.conferenceid.equals(fakeMeetingCid)||String.valueOf(meetingid).equals(result.conferenceid)) {
                        ToastUtils.showToast("已挂机");
                        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
                        reportAnswerStatus("5", 0, result);
                    }
                }
            }
        } else if (push.type.equals(typeMessage)) {
            // Message pushes are added straight to the local chat store.
            EaseCommonUtils.addLocalMessage(push);

        }
    }


    /**
     * Synchronized, so two call pushes cannot run this check at once. Null input or an empty
     * conference id does nothing.
     */
    public synchronized void launchCallScreen(CMDresult pushResult) {
        if (pushResult != null) {
            if (!TextUtils.isEmpty(pushResult.conferenceid)) {
                final CMDresult data = pushResult;
                ProApiClient.checkAnswerStatus(data.conferenceid, data.meetingid, new HttpCallback() {
                    @Override
                    public void onHttpError(HttpRequest req, String message) {
                        HttpNotifier.showMessage(message);
                    }

                    @Override
                    public void onHttpOk(HttpRequest req, String body) {
                        Log.e("searchStatusList", "onHttpOk: 收到呼叫，检查主被叫接听结果--------" + body);
                        Gson g = new Gson();
                        ResultStatus result = g.fromJson(body, ResultStatus.class);
                        // Returns at once when there are no results, and no screen is shown.
                        if (result.getResults().size() == 0){
                            return;
                        }
                        if (isHostAnswered(result)) {
                            Logger.debug("启动呼叫界面------");
                            // The flag is set before the activity starts, so a second answer
                            // cannot start a second screen; this method never clears it.
                            if (!callScreenShowing){
                                callScreenShowing = true;
                                reportAnswerStatus("0", 0, data);
                                Intent receiverAction = new Intent(Application.this, ReciverCallAcitivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PushResult", data);
                                receiverAction.putExtras(bundle);
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an activity.
                                receiverAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(receiverAction);
                            }
                        }else {
                            Logger.debug("主叫状态不在会");
                        }
                    }

                    @Override
                    public void onHttpProgress(HttpRequest req, long total, long value) {
                    }
                });
            }
        }
    }

    public void enqueuePush(String content) {
        Logger.log("Application", "paseData:收到推送 " + content);
        // pendingCallContent is cleared on every call, even when the content is ignored.
        MipushReceiver.pendingCallContent="";
        // Empty content, or a pending call that has already been clicked, is not queued.
        if (!TextUtils.isEmpty(content) && !MipushReceiver.pendingCallClicked) {
            pendingPushes.add(content);
            // Going through a LinkedHashSet keeps the first occurrence in order: [a, b] plus a
            // gives [a, b, a] and then [a, b], so an id already in flight is not fetched twice.
            LinkedHashSet hashSet = new LinkedHashSet(pendingPushes);
            pendingPushes.clear();
            pendingPushes.addAll(hashSet);
            Logger.debug("--入队并去重--数量-" + pendingPushes.size());
            processNextPush();
        }
    }

    @Override
    public void onStart() {
        // The same event value is posted here and in onFinish, so subscribers learn the state by
        // reading "ZOOM_STATUS".
        AppPrefs.putBoolean("ZOOM_STATUS", true);
        RxBus.getInstance().post(4500);
    }

    @Override
    public void onFinish() {
        AppPrefs.putBoolean("ZOOM_STATUS", false);
        RxBus.getInstance().post(4500);
    }

}
