/*
 * Base for Zoom meeting screens that also takes HTTP callbacks. Success and progress callbacks do
 * nothing. A failure body is read as an HttpResult: error code "24231" shows a token-expired
 * message, calls onAppReady and opens the login screen, and "20181" asks the user to upgrade.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.content.Intent;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.google.gson.Gson;
import com.lormeza.base.http.base.HttpCallback;
import com.lormeza.base.http.base.HttpRequest;
import com.lormeza.base.http.base.HttpResult;
import com.lormeza.base.utils.ToastUtils;

import us.zoom.sdk.MeetingActivity;

public class MyMeetingBaseAct extends MeetingActivity implements HttpCallback {


    @Override
    public void onSuccess(HttpRequest request, String json) {

    }

    @Override
    public void onFailure(HttpRequest request, String error) {
        handleErrorResponse(error);
    }

    @Override
    public void onProgress(HttpRequest request, long cur, long sum) {

    }

    // 请求失败后的处理
    public void handleErrorResponse(String response) {
        // Any other error code is ignored without a message.
        final HttpResult result = new Gson().fromJson(response, HttpResult.class);
        if (result.errorcode.equals("24231")) {
            ToastUtils.showToast("token已过期");
            App_Pro.getInstance().onAppReady();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (result.errorcode.equals("20181")) {
            ToastUtils.showToast("版本过低,请升级!");
        }
    }

}
