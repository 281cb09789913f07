/*
 * Logs the user out when an HTTP error body carries a particular error code. Only onHttpError
 * acts: it passes the error text to handleResponse, which parses it with Gson as an HttpResult and
 * calls logout on a matching code. logout notifies the application object, sends a finish
 * broadcast, opens the login screen and shows a toast, all through the context kept at
 * construction.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.content.Intent;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.google.gson.Gson;
import com.lormeza.base.nav.NavContentView;
import com.lormeza.base.utils.ToastUtils;

public class LoginExpiryView extends NavContentView implements HttpCallback{
    
    public Context context2;

    public LoginExpiryView(Context context) {
        super(context);
        context2 = context;
     }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    public void onHttpProgress(HttpRequest req, long soFarBytes, long totalBytes) {
    }

    @Override
    public void onHttpError(HttpRequest req, String errMsg) {
        handleResponse(errMsg);
    }

    @Override
    public void onHttpOk(HttpRequest req, String json) {
    }
    public void handleResponse(String json) {
        Gson gson = new Gson();
        HttpResult result = gson.fromJson(json, HttpResult.class);
        if(result.errorcode.equals("24231")) {
            logout();
        }
    }
    public void logout(){
        ((App_Pro) App_Pro.getInstance()).onAppReady();
        context2.sendBroadcast(new Intent("com.lormeza.base.action.FINISH"));
        Intent intent = new Intent(context2, LoginActivity.class);
        // With clear-top, an existing login activity in the task is brought forward and the
        // activities above it are closed, instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context2.startActivity(intent);
        ToastUtils.showToast("\u5DF2\u6CE8\u9500");
    }
}
