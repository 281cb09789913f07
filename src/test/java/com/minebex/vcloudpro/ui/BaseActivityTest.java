package com.minebex.vcloudpro.ui;

import static com.minebex.Screens.next;
import static com.minebex.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Mine.FeedBackActivity;
import com.minebex.vcloudpro.ui.Mine.MineActivity;
import com.minebex.vcloudpro.ui.Mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Logout and token expiry: the session and the chat login are cleared, every open screen closes, Login comes back. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private MainActivity main;
    private SettingActivity setting;

    /** Logs in and opens the settings screen from the mine tab. */
    private void openSettings() {
        main = LocalBackend.logIn("13800000001");
        tab(main, "我的", MineActivity.class).findViewById(R.id.set).performClick();
        setting = next(main, SettingActivity.class);
    }

    /** The session and chat login are gone, the close-all broadcast finished the open screens. */
    private void assertLoggedOut() {
        assertNull(App_Pro.loginResult);
        assertNull(AppPrefs.getObject("key_result_login", LoginResult.class));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logoutFromSettingsClosesEveryScreenAndOpensLogin() {
        openSettings();
        setting.findViewById(R.id.userbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalBackend.await(() -> true);
        assertLoggedOut();
        Intent next = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void expiredTokenLogsOutEveryOpenScreen() {
        openSettings();
        LoginResult saved = (LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class);
        saved.token = "expired";
        AppPrefs.putObject("key_result_login", saved);
        App_Pro.loginResult = saved;
        // One logout a second goes through (the first live screen's, which then opens Login); earlier tests in this
        // JVM, on the same clock, had theirs, and their screens may still listen.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));

        setting.findViewById(R.id.feedback).performClick();
        Activity feedback = next(setting, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.input)).setText("会议时声音有时断断续续");
        feedback.findViewById(R.id.btn_submit).performClick();
        LocalBackend.await(() -> App_Pro.loginResult == null);
        assertLoggedOut();
    }
}
