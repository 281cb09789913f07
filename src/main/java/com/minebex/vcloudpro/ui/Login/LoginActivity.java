/*
 * Two-step SMS login. While the phone panel is visible, isReady checks the number and stores it in
 * phoneNumber, and createRequest builds a "get/code" request; a successful reply swaps in the code
 * panel and starts a 60-second resend countdown. While the code panel is visible, the same two
 * callbacks check the code and build a "login" request from the stored number. Success then saves
 * the login result, starts the app's services and opens MainActivity. Panel visibility selects the
 * step in isReady and createRequest, request.tag selects the branch in onHttpOk, and createRequest
 * relies on isReady having set phoneNumber first.
 */
package com.minebex.vcloudpro.ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.Utils.EMUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.Utils.ZoomUtils;
import com.minebex.vcloudpro.chat.ChatSettings;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.AccountInfo;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.view.HttpActionView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.utils.DeviceInfo;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * The login activity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpActionView.Callback {

    private HttpActionView loginButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView resendButton;
    private TextView sentTip;
    private TextView titleText;
    private LinearLayout phonePanel;
    private LinearLayout codePanel;
    /**
     * Number from the phone step. It is kept after the input is cleared and reused for the login
     * request, the code tip and the resend call.
     */
    String phoneNumber = "";

    Subscription countdownSubscription;
    /**
     * Start value for createCountdown; it is only ever set to 60, so each countdown runs from 60
     * down to 0.
     */
    private int countdownSeconds = 60;

    private void initTitle() {
        findViewById(R.id.title_back).setVisibility(View.GONE);
        titleText = ((TextView) findViewById(R.id.title_name));
        titleText.setText("输入手机号码");
    }

    private void initViews() {
        loginButton = (HttpActionView) findViewById(R.id.login_next);
        phoneInput = (EditText) findViewById(R.id.login_phone);
        phonePanel = (LinearLayout) findViewById(R.id.sendMsgPanel);
        codePanel = (LinearLayout) findViewById(R.id.verCodePanel);
        codeInput = (EditText) findViewById(R.id.login_verfy_code);
        sentTip = (TextView) findViewById(R.id.sentMsgTip);
        resendButton = (TextView) findViewById(R.id.send_again);
        resendButton.setOnClickListener(this);
        loginButton.setCallback(this);

    }

    /**
     * Resets the start value. Only while a countdown is still subscribed does it cancel that
     * countdown and re-enable the resend button; with no live countdown, the button is left as it
     * is.
     */
    private void resetCountdown() {
        countdownSeconds = 60;
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
            resetResendButton();
        }
    }

    private void resetResendButton() {
        resendButton.setEnabled(true);
        resendButton.setTextColor(getResources().getColor(R.color.tab_txt_color));
        resendButton.setBackgroundColor(getResources().getColor(R.color.white));
        resendButton.setText("");
        resendButton.setText("重新发送");
    }

    private void startCountdown() {
        // doOnSubscribe disables and greys the button before the first tick, and onNext writes the
        // remaining seconds into it each second. Completion hands back to resetCountdown, which
        // re-enables the button.
        countdownSubscription = createCountdown(countdownSeconds)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        resendButton.setEnabled(false);
                        resendButton.setTextColor(getResources().getColor(R.color.gray));
                        resendButton.setBackgroundColor(getResources().getColor(R.color.lightgray));
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        resetCountdown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Integer value) {
                        resendButton.setText(value + "秒后重发");
                    }
                });
    }

    /**
     * Validates the current step. Only on success does it show the progress dialog, which onHttpOk
     * and onHttpError both dismiss, so a false return leaves no dialog open.
     */
    @Override
    public boolean isReady(HttpActionView view) {

        if (phonePanel.getVisibility() == View.VISIBLE) {
            // phoneNumber is assigned only here, so createRequest, showCodePanel and the resend
            // button all depend on this check having run.
            phoneNumber = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showToast("手机号为空!");
                return false;
            } else if (!CommonTools.isPhoneNumber(phoneNumber)) {
                ToastUtils.showToast("请检查输入的手机号!");
                return false;
            }

        } else {
            String verifyCode = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast("验证码为空!");
                return false;
            } else if (!CommonTools.startsWithYear(verifyCode)) {
                ToastUtils.showToast("验证码为四位数字!");
                return false;
            }

        }
        ProgressHelper.showProgress(this, "请稍等...");

        return true;

    }

    @Override
    public HttpRequest createRequest(HttpActionView view) {
        HttpRequest request = new HttpRequest();
        AccountInfo data = new AccountInfo();
        // Mirrors the branch in isReady. The code request sends only the number, while the login
        // request adds the typed code, identity "0" and the device UUID; both are POSTs, and the
        // tag set here picks the branch in onHttpOk.
        if (phonePanel.getVisibility() == View.VISIBLE) {
            data.phone = phoneNumber;
            request.data = data;
            request.method = "POST";
            request.tag = "get/code";
            request.url = "https://api.example/MRAuthorizationServer/mobile/get/code";
            Logger.debug("LoginActivity", "getRequest: " + request.url);
        } else {
            data.phone = phoneNumber;
            data.validateCode = codeInput.getText().toString().trim();
            data.identity = "0";
            data.deviceInfo = DeviceInfo.getDeviceUuid();
            request.data = data;
            request.method = "POST";
            request.tag = "login";
            request.url = "https://api.example/MRAuthorizationServer/mobile/login";
            Logger.debug("LoginActivity", "getRequest: " + request.url);
        }

        return request;
    }

    @Override
    public HttpCallback getHttpListener(HttpActionView view) {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Requests focus on the phone field just under a second after the window gains focus.
            phoneInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneInput.requestFocus();
                }
            }, 998);
        }
    }

    /**
     * Emits time, time-1, ..., 0 once a second to the main thread and then completes: interval
     * gives 0, 1, 2, ..., map subtracts each from countTime, and take stops after countTime+1
     * values. For 60, that is 61 values, the first at once and the last after 60 seconds; a
     * negative time is clamped to 0 and yields a single 0.
     */
    public Observable<Integer> createCountdown(final int time) {
        final int countTime = time < 0 ? 0 : time;
        return Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increment) {
                        return countTime - increment.intValue();
                    }
                })
                .take(countTime + 1);
    }

    /**
     * Back from the code step returns to the phone step, clears both inputs and stops the
     * countdown; from the phone step the default back handling runs.
     */
    @Override
    protected void onBack(View v) {
        //返回至手机号输入页面
        if (codePanel.getVisibility() == View.VISIBLE) {
            phonePanel.setVisibility(View.VISIBLE);
            phoneInput.requestFocus();
            codePanel.setVisibility(View.GONE);
            titleText.setText("输入手机号码");

            phoneInput.setText("");
            codeInput.setText("");
            // Restores the tip template with its * placeholder, which showCodePanel replaces with
            // the number on its next call.
            sentTip.setText("我们已经向你的手机号*发送了一条验证短信");
            resetCountdown();
        } else {
            super.onBack(v);
        }
    }

    @Override
    public void onClick(View v) {
        // The resend button is disabled while a countdown runs, so this cannot fire mid-countdown.
        // The countdown restarts right away, without waiting for the request's reply.
        switch (v.getId()) {
            case R.id.send_again:
                ProApiClient.requestCode(phoneNumber, this);
                startCountdown();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_login);
        initTitle();
        initViews();
    }

    /** Shows the code panel, with the number the code was sent to in the tip. */
    private void showCodePanel() {
        // Fills the * in the tip with phoneNumber and colors 11 characters starting at the first
        // "1" in the text. This assumes that "1" is the first digit of the number and that at
        // least 11 characters follow it.
        String str = sentTip.getText().toString().trim().replace("*", phoneNumber);

        // Only the input field is cleared; phoneNumber keeps the value for the login request.
        phoneInput.setText("");
        SpannableString msp = new SpannableString(str);
        int start = str.indexOf("1");
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), start, start + 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sentTip.setText(msp);
        titleText.setText("输入验证码");
        phonePanel.setVisibility(View.GONE);
        codePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHttpOk(HttpRequest request, String result) {
        // Any tag other than "get/code" is handled as a login reply.
        if (request.tag.equals("get/code")) {
            showCodePanel();
            ProgressHelper.dismissProgress();
            startCountdown();
            // Focus moves to the code field two seconds after the panel switch.
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    codeInput.setFocusable(true);
                    codeInput.setFocusableInTouchMode(true);
                    codeInput.requestFocus();
                }
            }, 2000);

        } else {
            //保存用户账号信息
            App_Pro.loginResult = new Gson().fromJson(result, LoginResult.class);
            AppPrefs.putObject("key_result_login", App_Pro.loginResult);
            //初始化视联网通话
            ZoomUtils.initZoomSdk((App_Pro) App_Pro.getInstance());
            //初始化环信
            ChatSettings.getInstance(getApplicationContext()).setAccountId(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
            EMUtils.loginHuanxin(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid,"<chat-password>");
            //加载联系人
            new UserContactService().loadContactsFromSystem();
            //加载公司列表
            ProApiClient.loadCompanyList();
            //初始化推送
            ((App_Pro) App_Pro.getInstance()).initPush();
            // Progress and countdown are cleared only after the result is saved and the setups
            // above have run. finish removes this screen, so back does not return to login.
            ProgressHelper.dismissProgress();
            resetCountdown();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            Logger.debug("----code---", result);
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest, String errMsg) {
        // Every error dismisses progress and shows the message. errMsg is then parsed as JSON; a
        // parse failure leaves result null and is only logged.
        Logger.debug("Login--", errMsg);
        ProgressHelper.dismissProgress();
        HttpNotifier.showMessage(errMsg);
        Gson gson = new Gson();
        HttpResult result = null;
        try {
            result = gson.fromJson(errMsg, HttpResult.class);
        } catch (JsonParseException e) {
            Logger.debug("Login--", "unparsed error message");
        }
        // Error code 20163 still switches to the code panel and focuses the code field after 2.5
        // seconds, but without starting the resend countdown.
        if (result != null && "20163".equals(result.errorcode)) {
            showCodePanel();
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    codeInput.setFocusable(true);
                    codeInput.setFocusableInTouchMode(true);
                    codeInput.requestFocus();
                }
            }, 2500);
        }
    }

    @Override
    public void onHttpProgress(HttpRequest request, long totalSize, long progress) {

    }
}
