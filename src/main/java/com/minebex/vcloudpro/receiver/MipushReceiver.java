/*
 * Receives Xiaomi push callbacks on top of the EMMipushReceiver base class. When a registration
 * succeeds, the device ID is saved under "key_push_info" and, if a user is logged in, uploaded
 * through ProApiClient.updatePushId. Notifications whose description matches the fixed call text
 * are handled in two ways: on arrival they are posted on the RxBus as RxPojoPushCall, and when
 * clicked they are stored in two static fields for other code to read. The callbacks share the
 * instance field registeredId and the static pending-call fields.
 */
package com.minebex.vcloudpro.receiver;

import android.content.Context;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.romutil.DeviceInfo;
import com.hyphenate.chat.EMMipushReceiver;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.Logger;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**
 * 小米推送接收器
 */
public class MipushReceiver extends EMMipushReceiver {
    /**
     * Set only on a successful registration, so later logs can show a null ID or one left from an
     * earlier registration.
     */
    private String registeredId;
    // 用静态变量保存被点击的呼叫通知内容
    public static boolean pendingCallClicked = false;
    /**
     * Pairs with pendingCallClicked; both are written only in onNotificationMessageClicked, and
     * nothing in this class resets them.
     */
    public static String pendingCallContent = "";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String cmdArg1 = null;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the register command is inspected here, and its first argument is read only on
        // success.
        if ("register".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                cmdArg1 = arguments.get(0);
            }
            if (cmdArg1 != null) {
                Logger.debug("小米给出的device id 为：" + cmdArg1);
                Logger.logToFile("xiaomi.txt", "小米给出的device id 为：" + cmdArg1);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage message) {
        Logger.info("MipushReceiver", "onNotificationMessageArrived is called. "
                + message.toString());
        Logger.info("hanlei", "收到来自小米的推送");
        Logger.logToFile("TuiSongLog.txt", "收到来自小米的推送" + message.toString());


        // Only notifications whose description equals this exact text become call events; all
        // others are only logged.
        if (message.getDescription().equals("收到一条呼叫信息")) {
            // Posts the same event type as the Getui path, so subscribers handle calls the same
            // way whichever push channel delivered them.
            RxBus.getInstance().post(new RxPojoPushCall(message.getContent()));
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Logger.info("MipushReceiver", "onNotificationMessageClicked--" + message);
        // A clicked call notification is stored for later pickup instead of being posted on the
        // bus.
        if (message.getDescription().equals("收到一条呼叫信息")) {
            pendingCallClicked = true;
            pendingCallContent = message.getContent();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against null or empty argument lists, so cmdArg1 is null rather than throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                registeredId = cmdArg1;
                log = "register_success";
                // Saved before the login check, so the ID is kept locally even when the upload is
                // skipped.
                AppPrefs.putObject("key_push_info", registeredId);
                if (App_Pro.loginResult == null) {
                    // This early return also skips the final debug log below.
                    return;
                }
                // Passes "2" in the position where the Getui receiver passes "1".
                ProApiClient.updatePushId(DeviceInfo.getRomName(), "2", registeredId, new HttpCallback() {
                    @Override
                    public void onHttpProgress(HttpRequest request, long uploadOrDownloadBytes, long totalBytes) {

                    }

                    @Override
                    public void onHttpOk(HttpRequest request, String result) {
                        Logger.info("hanlei", "发送小米pushid成功--" + result);
                    }

                    @Override
                    public void onHttpError(HttpRequest request, String error) {

                    }
                });
            } else {
                log = "register_fail";
            }
        } else {
            // For commands other than register, the SDK's reason text is logged instead of a
            // success or failure tag.
            log = message.getReason();
        }
        Logger.debug("MipushReceiver+++++++++++++++++++" + log + ":" + registeredId);
    }

}
