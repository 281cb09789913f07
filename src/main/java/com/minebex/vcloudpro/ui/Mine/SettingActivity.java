/*
 * Settings screen whose rows open feedback, version info and recommendation screens, call
 * confirmLogout, close the screen or run an update check. checkVersion debounces taps, stops if a
 * download is already running or the network is down, then asks the server. A reply with a version
 * opens a dialog; confirmDownload adds a second prompt when not on Wi-Fi, and downloadVersion
 * fetches the APK. While downloading, the version row shows a percentage, and the file is opened
 * when the download finishes. The static App_Pro.versionDownloading flag is set when a download
 * starts and cleared on success or error, which blocks further checks in the meantime.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.common.utils.http.HttpResult;
import com.minebex.common.utils.http.HttpClient;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.ResultVersion;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.google.gson.Gson;
import com.lormeza.base.utils.AppInfo;
import com.lormeza.base.utils.DateFormatUtils;
import com.lormeza.base.utils.NetworkUtils;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.base.view.CommonSettingItemView;
import com.lormeza.vcloud.pro.R;

import java.text.MessageFormat;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time in milliseconds of the last accepted version-check tap. It starts at 0, so the first
     * tap always passes the one-second test.
     */
    private long lastClickTime;
    String appChannel = ((App_Pro) App_Pro.getInstance()).getEnterpriseId();
    String extraText = "";

    private CommonSettingItemView versionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_mine_setting);

        initTitle();
        initViews();

    }

    private void initViews() {
        // Hides the login child inside the user row, leaving the row as the logout entry.
        findViewById(R.id.userbtn).findViewById(R.id.login).setVisibility(View.GONE);

        CommonSettingItemView _swItem = (CommonSettingItemView) findViewById(R.id.sw_enterprise);

        versionItem = (CommonSettingItemView) findViewById(R.id.versionupdate);
        versionItem.setOnClickListener(this);
        // The row shows the installed version name with a "v" prefix. downloadVersion later
        // overwrites this text with a percentage and then clears it.
        String c = "v" + AppInfo.getVersionName();
        versionItem.setRightText(c);

        findViewById(R.id.userbtn).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);

        findViewById(R.id.versioninfo).setOnClickListener(this);
        findViewById(R.id.recommend).setOnClickListener(this);

        findViewById(R.id.userbtn).setOnClickListener(this);

    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is made for every click, even for cases that start no activity. The
        // recommend case replaces it with an explicit one carrying a title and a body.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.versionupdate:
                checkVersion();
                break;
            case R.id.feedback:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.mondeydesc:
                emptyAction();
                break;
            case R.id.versioninfo:
                intent.setClass(this, VersionInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend:
                intent = new Intent(this, RecommendActivity.class);
                intent.putExtra("title", getString(R.string.recommend_title));
                intent.putExtra("body", getString(R.string.recommend_body));
                startActivity(intent);
                break;
            case R.id.userbtn:
                confirmLogout();
                break;

            case R.id.title_back:
                finish();
                break;
        }
    }

    private void emptyAction() {

    }

    private void checkVersion() {
        // Taps less than 1000 ms apart are dropped, and only an accepted tap moves lastClickTime.
        // Example: accepted at 5000, a tap at 5600 returns here, and a tap at 6100 passes because
        // 1100 ms have passed since 5000.
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < 1000)
            return;
        lastClickTime = time;

        // Blocks a new check while downloadVersion has a download running.
        if (App_Pro.versionDownloading) {
            ToastUtils.showToast(R.string.toast_version_downloading);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            NetworkUtils.promptNetworkUnavailable(this);
            return;
        }

        // The toast appears before the request is sent, and each outcome replaces it with its own
        // message or dialog.
        ToastUtils.showToast("正在检查...");

        ProApiClient.checkVersion(new HttpCallback() {
            @Override
            public void onHttpError(HttpRequest httpRequest, String message) {
                try {
                    // The error text is parsed as an HttpResult JSON body. Text that is not such
                    // JSON, or a body with no errorcode, throws and falls into the catch, which
                    // shows the raw message.
                    HttpResult result = new Gson().fromJson(message, HttpResult.class);
                    // error 20010 without a message means there is no newer version
                    if (result.errorcode.equals("20010") && (result.msg == null || result.msg.equals(""))) {
                        ToastUtils.showToast("[" + result.errorcode + "] 没有新版本");
                    } else {
                        // Any other code is shown with the server's msg appended directly after
                        // the bracketed code.
                        ToastUtils.showToast("[" + result.errorcode + "]" + result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onHttpOk(HttpRequest httpRequest, String response) {
                // The server signals a newer version only by answering OK here. "No update"
                // arrives through onHttpError as code 20010.
                final ResultVersion resultVersion = new Gson().fromJson(response,
                                                                        ResultVersion.class);

                // Fills positional arguments 0, 1 and 2 of the dialog text with the version, the
                // readable size and the remark, in that order.
                String desc = MessageFormat.format(
                        getString(R.string.dlg_newversion_msg),
                        resultVersion.version,
                        DateFormatUtils.formatSize(resultVersion.size),
                        resultVersion.remark);
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle(R.string.dlg_newversion_title)
                        .setMessage(desc)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok,
                                           new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog,
                                                                   int which) {
                                                   confirmDownload(resultVersion);
                                               }
                                           })
                        .show();

            }

            // Off Wi-Fi the user must confirm a second time before downloading; on Wi-Fi the
            // download starts at once.
            private void confirmDownload(final ResultVersion resultVersion) {
                if (!NetworkUtils.isWifiConnected()) {
                    new AlertDialog.Builder(SettingActivity.this)
                            .setTitle(R.string.dlg_nowifi_download_title)
                            .setMessage(R.string.dlg_nowifi_download_msg)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok,
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog,
                                                                       int which) {
                                                       downloadVersion(resultVersion);
                                                   }
                                               })
                            .show();
                } else {
                    downloadVersion(resultVersion);
                }
            }

            @Override
            public void onHttpProgress(HttpRequest httpRequest, long max, long value) {

            }
        });
    }

    /**
     * Last percentage written to the version row, so the row text changes only when the whole
     * percent changes. It is not reset between downloads.
     */
    private int lastProgress = 0;

    public void downloadVersion(ResultVersion resultVersion) {
        // Set before the request is sent, so a check started during the download is refused by
        // checkVersion.
        App_Pro.versionDownloading = true;
        HttpRequest request = new HttpRequest();
        request.url = resultVersion.url;
        request.md5 = resultVersion.md5;
        request.tag = "downloadversion";
        request.method = "DOWNLOAD";
        // Each download gets a new file in the download directory, named after the current time in
        // milliseconds.
        request.path = PathUtils.getDownloadDir() + System.currentTimeMillis()
                + ".apk";
        // A final copy is needed for the anonymous callback, which reads the expected size from
        // it.
        final ResultVersion version = resultVersion;
        HttpClient.send(request, new HttpCallback() {
            @Override
            public void onHttpProgress(HttpRequest httpRequest, long max, long value) {
                long currentLength = (int) value;

                // The percent uses the size the server reported, capped at 100. Example: 3,000,000
                // bytes received of 12,000,000 gives 3,000,000 * 100 / 12,000,000 = 25.
                int progress = (int) Math.min(currentLength * 100 / version.size, 100);

                Log.e("progress: ", progress + "");
                Log.e("currentlen: ", currentLength + "");

                if (progress != lastProgress) {
                    versionItem.setRightText(progress + "%");
                    lastProgress = progress;
                }

                // Passes the raw byte count on every progress call, even when the percent did not
                // change. Both end callbacks call cancelUpdateNotification.
                ProApiClient.updateDownloadProgress(version, (int) value);
            }

            @Override
            public void onHttpError(HttpRequest httpRequest, String message) {
                // Clears the flag so that a later check can start another download.
                App_Pro.versionDownloading = false;
                HttpNotifier.showMessage(message);
                ProApiClient.cancelUpdateNotification();
            }

            @Override
            public void onHttpOk(HttpRequest httpRequest, String response) {
                App_Pro.versionDownloading = false;
                // Clears the percentage from the row; the version text set in initViews is not put
                // back.
                versionItem.setRightText("");
                String filePath = httpRequest.path;
                // Opens the file from the path stored on the request, which is the one built in
                // downloadVersion.
                PathUtils.openFile(filePath);
                ToastUtils.showToast("下载完成");
                ProApiClient.cancelUpdateNotification();
            }
        });
    }

}
