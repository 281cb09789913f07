/*
 * Drives the settings screen end to end under Robolectric against the local backend. Each test
 * logs in a phone number, opens the mine tab and its settings row, then clicks rows and checks
 * dialogs, toasts, started intents, the clipboard and what the server stored. A new dialog is told
 * apart by identity: a step keeps the latest AlertDialog before a click and waits until a
 * different one is latest. App_Pro.versionDownloading is static state that the download sets and
 * clears, and that one test sets and resets by hand.
 */
package com.minebex.vcloudpro.ui.Mine;

import static com.minebex.Screens.next;
import static com.minebex.Screens.press;
import static com.minebex.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.pojo.ResultVersion;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings, opened from the mine tab: update check and download, feedback, about, recommend. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Logs in, opens the mine tab and from it the settings screen. */
    private static SettingActivity openSettings(String phone) {
        MainActivity main = LocalBackend.logIn(phone);
        // tab returns the mine tab's screen, so the set row is clicked there while main is the
        // screen the settings start is asked about.
        tab(main, "我的", MineActivity.class).findViewById(R.id.set).performClick();
        return next(main, SettingActivity.class);
    }

    /** Starts the screen the row opens, as the app would. */
    static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        // Under Robolectric a click only records the start request; the live screen returned comes
        // from next, asked with from.
        from.findViewById(row).performClick();
        return next(from, cls);
    }

    private static AlertDialog awaitNewDialog(AlertDialog before) {
        // The comparison is by identity, so any newer dialog ends the wait whatever its title, and
        // a null before works when no dialog has been shown yet.
        LocalBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Used on settings and its child screens; replies from the backend may land after this and
     * still need an await.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // toasts are posted
    }

    private static String title(AlertDialog dialog) {
        return Shadows.shadowOf(dialog).getTitle().toString();
    }

    /**
     * Reads from the application's shadow, so a start made by any activity is seen; each call
     * consumes one intent, which is why steps clear the queue first and expect null when nothing
     * started.
     */
    private static Intent nextAppStart() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void checksForAnUpdateConfirmsOffWifiAndDownloadsIt() throws Exception {
        SettingActivity settings = openSettings("13800000004");
        // This right-hand text shows the installed version and, during a download, its progress;
        // the view is kept to check it is hidden at the end.
        TextView version = settings.findViewById(R.id.versionupdate).findViewById(com.lormeza.base.ResourceIds.IdRes.tvRight);
        assertEquals("v1.0", version.getText().toString());
        // Kept so the wait below ends only on the dialog this click opens.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(settings, R.id.versionupdate);
        AlertDialog update = awaitNewDialog(before);
        assertEquals(settings.getString(R.string.dlg_newversion_title), title(update));
        String message = Shadows.shadowOf(update).getMessage().toString();
        // The message is also the failure text, so a mismatch shows what was displayed.
        assertTrue(message, message.contains("1.1") && message.contains("25B") && message.contains("修复若干问题"));

        press(update, DialogInterface.BUTTON_POSITIVE); // on mobile data: asks first
        // The update dialog is passed as the old one, since the Wi-Fi question replaces it as the
        // latest.
        AlertDialog noWifi = awaitNewDialog(update);
        assertEquals(settings.getString(R.string.dlg_nowifi_download_title), title(noWifi));
        // Cleared so the intent read after the download is the install request, not an earlier
        // start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        confirmDownload(noWifi);
        // Checked right after the click: confirmDownload stops as soon as the flag turns on,
        // before the reply can clear it.
        assertTrue(App_Pro.versionDownloading);
        LocalBackend.await(() -> !App_Pro.versionDownloading);

        Intent install = nextAppStart();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the file behind the intent's URI shows the served bytes were saved where the
        // install points.
        assertEquals("local update package 1.1\n",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        assertFalse(version.isShown()); // the "%" of the download is gone
        assertTrue(ShadowToast.showedToast("下载完成"));
    }

    /** Presses the dialog's OK and runs the main thread up to its click, before the download's reply can land. */
    private static void confirmDownload(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stops either when the flag turns on or when the main looper has nothing left, so a click
        // that starts no download ends the loop and the caller's flag assertion fails instead of
        // hanging.
        while (!App_Pro.versionDownloading && !ShadowLooper.shadowMainLooper().isIdle()) {
            ShadowLooper.shadowMainLooper().runOneTask();
        }
    }

    @Test
    public void updateDecisionDownloadingFlagWifiAndMd5() throws Exception {
        SettingActivity settings = openSettings("13800000004");
        App_Pro.versionDownloading = true; // a download runs: no second check
        click(settings, R.id.versionupdate);
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.toast_version_downloading)));
        // Reset by hand, since the flag is static and the steps below need it false.
        App_Pro.versionDownloading = false;

        // on Wi-Fi the download starts without asking
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes Wi-Fi, and a fresh settings screen is built after it for the
        // next click.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(settings, R.id.versionupdate);
        AlertDialog update = awaitNewDialog(before);
        confirmDownload(update);
        assertTrue(App_Pro.versionDownloading);
        // The update dialog is still the latest, so on Wi-Fi no second question was opened.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
        LocalBackend.await(() -> !App_Pro.versionDownloading);
        assertTrue(ShadowToast.showedToast("下载完成"));

        // a package whose md5 differs from the one announced is refused and removed
        ResultVersion forged = new ResultVersion();
        forged.url = "https://api.service.example/MRAuthorizationServer/files/vcloud-pro-1.1.apk";
        forged.md5 = "00000000000000000000000000000000";
        forged.size = 25;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Called directly with the record, skipping the server's version check, so only the
        // package check is exercised.
        settings.downloadVersion(forged);
        LocalBackend.await(() -> !App_Pro.versionDownloading);
        assertTrue(ShadowToast.showedToast("[40010]文件不合法"));
        assertEquals(null, nextAppStart());
        // The refused file must be deleted from the download folder, leaving just the package from
        // the Wi-Fi step.
        File[] left = new File(com.lormeza.base.utils.PathUtils.getDownloadDir()).listFiles();
        assertEquals(1, left.length); // the good package of before only

        // the installed build is the newest: the server answers 20010
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        // A new screen is built after the installed versionCode is raised to 2.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        before = ShadowAlertDialog.getLatestAlertDialog();
        click(settings, R.id.versionupdate);
        // Waits on the toast itself, since no dialog comes to wait for.
        LocalBackend.await(() -> ShadowToast.showedToast("[20010] 没有新版本"));
        // No update dialog followed the reply.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackUnderTenCharactersIsRefusedOtherwiseSent() {
        SettingActivity settings = openSettings("13800000005");
        FeedBackActivity feedback = open(settings, R.id.feedback, FeedBackActivity.class);
        EditText input = feedback.findViewById(R.id.input);
        input.setText("  会议声音有点太小了  "); // 9 characters once trimmed
        click(feedback, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.toast_feedback_less)));
        // A refused text leaves the screen open for editing.
        assertFalse(feedback.isFinishing());

        input.setText("会议声音有点小，请改进");
        click(feedback, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.toast_feedback_success)));
        // The screen closes at once while the send lands later, hence the await on the server's
        // record for account 10005.
        assertTrue(feedback.isFinishing());
        LocalBackend.await(() -> LocalBackend.server().feedback("10005").contains("会议声音有点小，请改进"));
        // The refused text never reached the server.
        assertFalse(LocalBackend.server().feedback("10005").contains("会议声音有点太小了"));
    }

    @Test
    public void aboutShowsVersionAndNotesAndADebugDumpOnLongPress() {
        SettingActivity settings = openSettings("13800000002");
        VersionInfoActivity first = open(settings, R.id.versioninfo, VersionInfoActivity.class);
        // The about screen shows a capital V, unlike the settings row's lowercase v.
        assertEquals("V1.0", ((TextView) first.findViewById(R.id.version)).getText().toString());
        // the notes of mobile/getVersion show once they arrive, and from the cache on the next visit
        LocalBackend.await(() -> ((TextView) first.findViewById(R.id.discription)).getText().toString().startsWith("1.1: 会议通知可确认已读"));
        VersionInfoActivity about = open(settings, R.id.versioninfo, VersionInfoActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.discription)).getText().toString().startsWith("1.1: 会议通知可确认已读"));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(about.findViewById(R.id.infobottom).performLongClick()); // release build: nothing
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // The flag is set on the live ApplicationInfo after the screen opened, so the long press
        // must check it when pressed.
        about.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(about.findViewById(R.id.infobottom).performLongClick());
        AlertDialog dump = ShadowAlertDialog.getLatestAlertDialog();
        // The dump starts with the local backend's server address.
        assertTrue(Shadows.shadowOf(dump).getMessage().toString().startsWith("---> env: server= https://127.0.0.1:"));
        press(dump, DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Pressing OK copies the dump; the clip is only checked for being non-empty.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
    }

    /** Opens recommend from settings again and taps one of its share entries. */
    private static void share(SettingActivity settings, int entry) {
        // A fresh recommend screen for each entry, since every tap finishes it.
        RecommendActivity recommend = open(settings, R.id.recommend, RecommendActivity.class);
        // Cleared so the caller's nextAppStart sees only what this tap started, or null.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(recommend, entry);
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void recommendSharesToWechatTimelineMailSmsAndLink() throws Exception {
        SettingActivity settings = openSettings("13800000002");
        share(settings, R.id.wechat);
        assertTrue(ShadowToast.showedToast("未安装微信")); // the WeChat SDK finds no WeChat

        String pics = com.lormeza.base.utils.PathUtils.getRootPath() + "sharepic/";
        // The timeline share sends four pictures, so the wait is for the fourth copy to be
        // non-empty.
        LocalBackend.await(() -> new File(pics + "4.jpg").length() > 0); // copied from the assets when opened
        share(settings, R.id.timeline);
        // The started intent wraps the send intent in EXTRA_INTENT, which is what the rest of this
        // step checks.
        Intent timeline = nextAppStart().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, timeline.getAction());
        java.util.List<Uri> pictures = timeline.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(4, pictures.size());
        // content URIs that the receiving app is let read, not plain file paths
        assertEquals("content", pictures.get(3).getScheme());
        assertTrue((timeline.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Equal sizes show the content URI resolves to the copied file.
        assertEquals(new File(pics + "4.jpg").length(),
                settings.getContentResolver().openInputStream(pictures.get(3)).readAllBytes().length);
        assertTrue(timeline.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example"));

        share(settings, R.id.mail);
        Intent mail = nextAppStart();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("欢迎使用示例应用移动会议", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        share(settings, R.id.sms);
        Intent sms = nextAppStart();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("http://app.example"));

        share(settings, R.id.cancel); // the pop-up's cancel shares nothing
        // The cancel tap still finishes recommend, as share checks, but starts nothing.
        assertEquals(null, nextAppStart());
        share(settings, R.id.link);
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
