/*
 * Base listener for HTTP requests whose error path reads the error body as the server's JSON
 * result and reacts to a session code and a version code; subclasses supply the success handling.
 * It keeps the context it was built with, which clear uses to log out of messaging, reset app
 * state and return the user to the login screen.
 */
package com.minebex.common.utils.callback;

import android.content.Context;
import android.content.Intent;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class HttpCallback implements com.minebex.common.utils.http.HttpCallback {

    private Context mContext;
    private WeakReference<Context> weakReference;

    public HttpCallback(Context context) {
        weakReference = new WeakReference<>(context);
        // Stores the context itself in a field, so the callback keeps it referenced for as long as
        // the callback lives.
        mContext = weakReference.get();
    }

    public void onHttpCancel(HttpRequest call, int id) {
    }

    @Override
    public void onHttpError(HttpRequest call, String error) {
        checkToken(error);
    }

    @Override
    public void onHttpProgress(HttpRequest call, long total, long current) {

    }

    private void checkToken(String response) {
        HttpResult gson = new Gson().fromJson(response, HttpResult.class);
        Logger.d("AHttpListener check token:----" + response);
        // The first code shows a token-expired toast and posts the code on RxBus for subscribers
        // to act on; the second asks the user to upgrade; any other code is ignored.
        if (gson.errorcode.equals("24231")) {
            ToastUtils.showToast("Token已过期");
            RxBus.getInstance().post("24231");
        } else if (gson.errorcode.equals("20181")) {
            ToastUtils.showToast("版本过低,请升级!");
        }
    }

    public void clear() {
        EMUtils.logout(true);
        ((App_Pro) App_Pro.getInstance()).onAppReady();
        App_Pro.groupIntroList = null;
        ContactUtils.initImageLoader();
        // CLEAR_TOP removes any activities above an existing login screen in the task before
        // showing it.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        ToastUtils.showToast("已注销");
    }
}
