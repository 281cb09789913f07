/*
 * Receives Getui push SDK callbacks and turns them into app actions. A new client id is reported
 * to the server through ProApiClient.updatePushId, but only while a login result exists. A
 * pass-through message is acknowledged with a feedback call, and its payload is decoded into a
 * string and posted on RxBus as an RxPojoPushCall for subscribers elsewhere. Command results are
 * routed by action code to the tag-result or feedback logger, and the remaining callbacks only
 * log. No state is kept between callbacks.
 */
package com.minebex.vcloudpro.service;

import android.content.Context;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.romutil.DeviceInfo;
import com.minebex.vcloudpro.receiver.RxPojoPushCall;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.lormeza.base.utils.Logger;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * Maps the numeric result code to readable text for the log line; the code string must parse
     * as a decimal integer for the switch. Codes not listed, such as 20007, keep the initial
     * unknown-error text, which is the same text as 20005.
     */
    private void logSetTagResult(SetTagCmdMessage message) {
        String sn = message.getSn();
        String code = message.getCode();
        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }
        Logger.log("devuser", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the feedback fields; nothing here changes app state.
     */
    private void logFeedbackResult(FeedbackCmdMessage message) {
        String appid = message.getAppid();
        String taskId = message.getTaskId();
        String actionId = message.getActionId();
        String result = message.getResult();
        long timeStamp = message.getTimeStamp();
        String cid = message.getClientId();

        Logger.log("devuser", "onReceiveCommandResult -> "
                + "appid = " + appid
                + "\ntaskid = " + taskId
                + "\nactionid = " + actionId
                + "\nresult = " + result
                + "\ncid = " + cid
                + "\ntimestamp = " + timeStamp + "");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.log("devuser", "onReceiveClientId -> " + "clientid = " + clientid);
        Logger.log("devuser", "收到个推clientid消息--" + clientid);
        // Without a login result the client id is only logged and never sent, so it reaches the
        // server only if this callback fires after login.
        if (App_Pro.loginResult!=null) {
            // The ROM name from DeviceInfo goes along with the client id; the success and failure
            // callbacks both write to logcat and to TuiSongLog.txt.
            ProApiClient.updatePushId(DeviceInfo.getRomName(), "1", clientid, new HttpCallback() {
                @Override
                public void onHttpOk(HttpRequest request, String s) {
                    Logger.log("devuser", "发送个推clientid成功--" + s);
                    Logger.logToFile("TuiSongLog.txt", "发送个推clientid成功--" + s);
                }

                @Override
                public void onHttpError(HttpRequest request, String s) {
                    Logger.log("devuser", "发送个推clientid失败--" + s);
                    Logger.logToFile("TuiSongLog.txt", "发送个推clientid失败--" + s);
                }

                @Override
                public void onHttpProgress(HttpRequest request, long l, long l1) {

                }
            });
        }
    }

    /**
     * 透传回调
     *
     * @param context 上下文
     * @param msg     透传信息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Feedback is sent for every delivered message, before the payload check, so messages
        // without a payload are acknowledged too.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload == null) {
            Logger.logToFile("TuiSongLog.txt", "收到的个推推送不是透传消息");
        } else {
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Logger.log("devuser", "收到来自个推的透传推送" + data);
            Logger.logToFile("TuiSongLog.txt", "收到来自个推的透传推送" + data);
            // The decoded text is handed off asynchronously; whoever subscribes to RxPojoPushCall
            // on RxBus does the actual handling.
            RxBus.getInstance().post(new RxPojoPushCall(data));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.log("devuser", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
        Logger.logToFile("TuiSongLog.txt", "检测到个推在线状态--" + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.log("devuser", "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // The casts depend on the SDK delivering a SetTagCmdMessage for action 10009 and a
        // FeedbackCmdMessage for 10006; any other action is only logged by the line above.
        if (action == 10009) {
            logSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.log("devuser", "onReceiveServicePid -> " + pid);
    }
}
