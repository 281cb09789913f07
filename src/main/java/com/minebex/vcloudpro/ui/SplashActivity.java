/*
 * Shows a splash image, then after one second routes to LoginActivity when App_Pro holds no login
 * result, or to MainActivity otherwise. Without a login, routing is scheduled at once; with one,
 * it waits until the boot image loads or fails. A launch URI can add meeting-join extras
 * ("addmeetingpro"), or start a phone-and-code sign-in ("otherlogin") that sets up chat, contacts,
 * push and the meeting SDK before opening the main screen. An Integer event on RxBus redraws the
 * image as a circle once routing is timed. onDestroy cancels the subscription and any pending
 * route.
 */
package com.minebex.vcloudpro.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.chat.ChatSettings;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.AccountInfo;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.DeviceInfo;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can unsubscribe from the bus.
     */
    Subscription subscription;
    /**
     * This is built inside the route runnable and reused by the login callbacks, which run only
     * after it is set.
     */
    Intent launchIntent = null;
    /**
     * Posts the delayed route. onDestroy clears it so a destroyed splash never starts another
     * screen.
     */
    Handler routeHandler = new Handler();
    /** Set when the route to the next screen is timed; until then the boot image load below drives it. */
    boolean routeTimed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_splash_layout);
        ImageView background = (ImageView) findViewById(R.id.splash_bg);
        // Events are delivered on the main thread so the ImageView can be touched directly; the
        // Integer payload itself is not used.
        subscription = RxBus.getInstance().toObservable(Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void showSplash(Integer notify) {
                        // A refresh before that load ends would take the view from its target, and nothing would route.
                        if (routeTimed) {
                            ContactUtils.displayCircleImage(background,
                                    App_Pro.bootAnimation, R.drawable.splash);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        showSplash((Integer) o);
                    }
                });
        if (App_Pro.loginResult == null) {
            // Memory cache is skipped here, and the routing timer starts right away, without
            // waiting for the image.
            Glide.with(this).load(App_Pro.bootAnimation).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(background);
            scheduleRoute();
        } else {
            Logger.log("splash: ", App_Pro.bootAnimation);

            // If the image fails, the bundled splash drawable is shown instead. Success and
            // failure both call scheduleRoute, so routing starts either way.
            Glide.with(this).load(App_Pro.bootAnimation).error(R.drawable.splash)
                    .into(new GlideDrawableImageViewTarget(background) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            scheduleRoute();
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            scheduleRoute();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The null token removes every pending callback, including the route runnable.
        routeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scheduleRoute() {
        // The flag is set before posting, so bus events from now on may redraw the image.
        routeTimed = true;
        routeHandler.postDelayed(new Runnable() {
            public void run() {
                launchIntent = new Intent();
                // A launch URI, when present, can change the extras or the destination chosen
                // above.
                Uri uri = getIntent().getData();
                if (App_Pro.loginResult == null) {
                    launchIntent.setClass(SplashActivity.this, LoginActivity.class);
                } else {
                    launchIntent.setClass(SplashActivity.this, MainActivity.class);
                }
                if (null != uri) {
                    // host
                    String host = uri.getHost();
                    // pwd is added only when non-empty, but meetingid is always put, even if the
                    // query lacks it.
                    if ("addmeetingpro".equals(host)) {
                        String uriMeetingId = uri.getQueryParameter("meetingid");
                        String uriPasswd = uri.getQueryParameter("pwd");
                        if (!TextUtils.isEmpty(uriPasswd)) {
                            launchIntent.putExtra("pwd", uriPasswd);
                        }
                        launchIntent.putExtra("meetingid", uriMeetingId);
                    } else if ("otherlogin".equals(host)) {
                        String phone = uri.getQueryParameter("phone");
                        String messageCode = uri.getQueryParameter("messageCode");
                        // When phone or code is missing, a message is shown and normal routing
                        // continues below.
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(messageCode)) {
                            HttpNotifier.showMessage("传入参数为空");
                        } else {
                            launchIntent.setClass(SplashActivity.this, MainActivity.class);
                            login(phone, messageCode);
                            // Returning skips the start and finish below; the login callbacks do
                            // both instead.
                            return;
                        }
                    }
                }
                SplashActivity.this.startActivity(launchIntent);
                SplashActivity.this.finish();
            }
        }, 1000);
    }

    private void login(final String phone, final String validateCode) {
        logout(true);
        HttpRequest request = new HttpRequest();
        AccountInfo data = new AccountInfo();
        data.phone = phone;
        data.validateCode = validateCode;
        data.identity = "0";
        data.deviceInfo = DeviceInfo.getDeviceUuid();
        request.data = data;
        request.method = "POST";
        request.tag = "login";
        request.url = "https://api.example/MRAuthorizationServer/mobile/login";
        Logger.log("LoginActivity", "getRequest: " + request.url);
        HttpClient.send(request, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest req, long p, long t) {

            }

            @Override
            public void onHttpError(HttpRequest req, String msg) {
                HttpNotifier.showMessage(msg);
                Logger.debug("SplashActivity----" + msg);
                // On failure the destination is switched to LoginActivity, keeping any extras
                // already put.
                launchIntent.setClass(SplashActivity.this, LoginActivity.class);
                SplashActivity.this.startActivity(launchIntent);
                SplashActivity.this.finish();
            }

            @Override
            public void onHttpOk(HttpRequest req, String respData) {
                Gson gson = new Gson();
                // The parsed result is kept in App_Pro and persisted under "key_result_login".
                App_Pro.loginResult = gson.fromJson(respData, LoginResult.class);
                AppPrefs.putObject("key_result_login", App_Pro.loginResult);
                ZoomUtils.initZoomSdk((App_Pro) ((App_Pro) App_Pro.getInstance()));
                //环信登录
                ChatSettings.getInstance(getApplicationContext()).setAccountId(((App_Pro) App_Pro.getInstance())
                        .getLoginResult().accountid);
                EMUtils.loginHuanxin(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid, "<chat-password>");
                UserContactService userContactService = new UserContactService();
                userContactService.loadContactsFromSystem();
                ProApiClient.loadCompanyList();
                ((App_Pro) App_Pro.getInstance()).initPush();
                // launchIntent already targets MainActivity, as set before login was called.
                startActivity(launchIntent);
                SplashActivity.this.finish();
            }

        });
    }
}
