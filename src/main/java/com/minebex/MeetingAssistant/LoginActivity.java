package com.minebex.MeetingAssistant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.google.gson.Gson;
import com.lormeza.base.ui.BaseActivity;
import com.lormeza.vcloud.pro.R;

/**
 * A login screen that offers login via account/password.
 */
public class LoginActivity extends BaseActivity  {

    private EditText emailView;
    private EditText passwordView;
    private View progressView;
    private View formView;

    /**
     * Checks the form, then either focuses the first invalid field or starts the login request.
     */
    private void attemptLogin() {
        // Reset errors.
        emailView.setError(null);
        passwordView.setError(null);

        // Store values at the time of the login attempt.
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Both fields must be filled in.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError("密码不能为空！");
            focusView = passwordView;
            cancel = true;
        }
        // Email is checked after password, so when both fields are empty the focus ends on the
        // email field.
        if (TextUtils.isEmpty(email)) {
            emailView.setError("账号不能为空");
            focusView = emailView;
            cancel = true;
        }

        // focusView is set whenever cancel is true, so it is never null here.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // The spinner stays visible until one of the HTTP callbacks hides it.
            login(email,password);
        }
    }



    private void login(String email, String pwd) {

        ProApiClient.login(email, pwd, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest request, long done, long count) {

            }

            @Override
            public void onHttpError(HttpRequest request, String json) {
                    // On failure the response text is shown and the form is usable again.
                    HttpNotifier.showMessage(json);
                    showProgress(false);
            }

            @Override
            public void onHttpOk(HttpRequest request, String json) {
                Log.e("LoginActivity", "onHttpOk");
                LoginResult loginResult = new Gson().fromJson(json,LoginResult.class);
                // Stores both the parsed result and the raw JSON. The JSON is what LoginSession
                // rebuilds from after a restart. The session must be saved before the list screen
                // opens, because its requests read it.
                LoginSession.setLoginResult(loginResult,json);
                showProgress(false);
                Intent intent = new Intent(LoginActivity.this,MeetingListingactivity.class);
                startActivity(intent);
                // Finishing removes the login screen, so back does not return to it.
                finish();
            }
        });

    }

    /**
     * Shows or hides the progress UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade so a fade-in can be seen.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Applied again at the end so a fade-out finishes as GONE, not as a
                    // transparent view that still takes space.
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the progress view.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ass_activity_login);
        // Set up the login form.
        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // R.id.login is the IME action id set on the field. IME_NULL comes from the Enter
                // key.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }



}
