/*
 * "About" screen showing the app version and an introduction text. loadIntroduce first shows the
 * text cached in ChatSettings when it is non-empty, then always asks the server through
 * ProApiClient.getVersion. A successful reply overwrites both the cache and the view, while an
 * error leaves the cached text in place. A long press on the bottom area can open a dialog with
 * environment and debug details and a copy button.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.EnvConfig;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.chat.ChatSettings;
import com.minebex.vcloudpro.pojo.ResultVersionIntroduce;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.google.gson.Gson;
import com.lormeza.base.debug.DebugInfoFormatter;
import com.lormeza.base.utils.AppInfo;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.SystemUtils;
import com.lormeza.vcloud.pro.R;

public class VersionInfoActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Filled first from the cache and then from the server reply, so the text on screen may change
     * once the network answers.
     */
    TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_versioninfo);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("关于我们");

        ((TextView) findViewById(R.id.version)).setText("V" + AppInfo.getVersionName());
        descriptionView = (TextView) findViewById(R.id.discription);
        setupListeners();
        loadIntroduce();

    }

    private void loadIntroduce() {


        String cacheIntroduce = ChatSettings
                .getInstance(getApplicationContext()).getVersionIntroduce();

        // With an empty cache the view keeps its layout text until the request succeeds.
        if (!TextUtils.isEmpty(cacheIntroduce)) {
            descriptionView.setText(cacheIntroduce);
        }

        // Runs even when the cache had text, so every visit refreshes the cache.
        updateIntroduceCache();

    }

    private void updateIntroduceCache() {

        ProApiClient.getVersion(new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest httpRequest, long max, long value) {

            }

            @Override
            public void onHttpError(HttpRequest httpRequest, String message) {

            }

            @Override
            public void onHttpOk(HttpRequest httpRequest, String response) {
                ResultVersionIntroduce introduce = new Gson().fromJson(response, ResultVersionIntroduce.class);
                // A null parse result, for example from an empty body, leaves both the cache and
                // the view unchanged.
                if (introduce != null) {
                    ChatSettings.getInstance(getApplicationContext()).setVersionIntroduce(introduce.content);
                    descriptionView.setText(introduce.content);
                }
            }
        });
    }

    private void setupListeners() {
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.infobottom).setOnLongClickListener(
                new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The second test compares two equal literals, so only AppInfo.isDebug()
                        // decides. In release builds the long press returns false and is not
                        // consumed.
                        if (!AppInfo.isDebug()
                                && "https://pro.auth.example/MRAuthorizationServer/mobile/".equals("https://pro.auth.example/MRAuthorizationServer/mobile/")) {
                            return false;
                        } else {
                            // The dialog shows the environment description and the debug info, but
                            // the copy button puts only the debug info on the clipboard.
                            String systemInfo = EnvConfig.getEnvDescription() + "\n" + DebugInfoFormatter.getDebugInfo();

                            // Exceptions while building or showing the dialog are logged. The
                            // press still counts as handled.
                            try {
                                new AlertDialog.Builder(VersionInfoActivity.this)
                                        .setTitle("系统版本信息")
                                        .setMessage(systemInfo)
                                        .setNegativeButton(
                                                android.R.string.cancel, null)
                                        .setPositiveButton("拷贝",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        SystemUtils
                                                                .copyToClipboard(
                                                                        DebugInfoFormatter
                                                                                .getDebugInfo());
                                                    }
                                                }).show();
                            } catch (Exception e) {
                                Logger.error("startSystemInfo Exception: ", e);
                            }

                            return true;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Only the title back button is routed here; it closes the screen.
        if (v.getId() == R.id.title_back) {
            finish();
        }

    }
}
