/*
 * Handles broadcasts from the Getui push service, branching on the integer "action" extra. Action
 * 10001 carries a pass-through payload, which is turned into text, logged, and posted on the RxBus
 * as an RxPojoPushCall for subscribers elsewhere. Action 10002 carries the client ID. The ID is
 * always saved under "key_push_info", but it is sent to the server through
 * ProApiClient.updatePushId only when a login result exists. The static callScreenShowing flag is
 * shared state that the incoming-call screen sets and clears.
 */
package com.minebex.vcloudpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.romutil.DeviceInfo;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.Logger;

public class GetuiReceiver extends BroadcastReceiver {

    // 呼叫界面是否正在显示
    public static volatile boolean callScreenShowing = false;

    String emptyPlaceholder = "--";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // Unknown action codes fall through to the default branch and are ignored.
        switch (bundle.getInt("action")) {
            // 透传数据
            case 10001:
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // A missing payload skips logging and the bus post, so subscribers never see an
                // empty call event from this path.
                byte[] payload = bundle.getByteArray("payload");
                String data = "";
                if (payload != null) {
                    // Decodes with the platform default charset, unlike the Huawei receiver, which
                    // names UTF-8 explicitly.
                    data = new String(payload);
                    Log.e("GetuiSdkDemo", "Got Payload:" + data);

                    Logger.info("hanlei", "收到来自个推的推送--志远");
                    Logger.logToFile("TuiSongLog.txt", "收到来自个推的推送--志远--" + data);

                    // Subscribers receive the raw payload string inside the event and must parse
                    // it themselves.
                    RxBus.getInstance().post(new RxPojoPushCall(data));
                }
                break;

            // 获取ClientID(CID)
            case 10002:
                String cid = bundle.getString("clientid");
                // The ID is stored before the login check, so it is kept even while logged out.
                AppPrefs.putObject("key_push_info", cid);
                if (App_Pro.loginResult != null) {
                    // The "1" argument is the value this receiver sends; the Xiaomi receiver sends
                    // "2" in the same position.
                    ProApiClient.updatePushId(DeviceInfo.getRomName(), "1", cid, new HttpCallback() {


                        @Override
                        public void onHttpProgress(HttpRequest request, long uploadOrDownloadBytes, long totalBytes) {

                        }

                        @Override
                        public void onHttpOk(HttpRequest request, String result) {
                            Log.e("--xiaomi pushid---", result);
                        }

                        @Override
                        public void onHttpError(HttpRequest request, String error) {
                            Log.e("--xiaomi pushidError---", error);
                        }
                    });
                    // Logged only on the logged-in branch, so a CID that arrives before login
                    // leaves no entry in this log.
                    Logger.info("GetuiSdkDemo", "Got CID:" + cid);
                }
                break;

            default:
                break;
        }
    }
}
