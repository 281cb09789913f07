/*
 * Tests for the login screen: a full SMS login, the phone and code steps under a test clock, and a
 * failed code request. The countdown test swaps RxJava's computation scheduler for a
 * TestScheduler, so the resend countdown only moves when the test advances the clock. tearDown
 * resets the hooks so the swap never leaks into other tests. Toast texts and panel visibility are
 * read to check which step the screen is on.
 */
package com.minebex.vcloudpro.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.service.GetuiPushService;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        // Undoes the scheduler hook installed by the countdown test.
        RxJavaHooks.reset();
    }

    @Test
    public void logsInWithTheSmsCodeAndOpensMain() {
        // Cleared so the later wait can only pass on contacts loaded by this login.
        App_Pro.registeredContacts = null;
        MainActivity main = LocalBackend.logIn("13800000001");
        assertNotNull(main);
        assertEquals("10001", App_Pro.loginResult.accountid);
        // The login result is also stored in preferences under "key_result_login".
        assertEquals("10001", ((LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class)).accountid);
        // The chat client's current user is the account id.
        assertEquals("10001", EMClient.getInstance().getCurrentUser());
        // Logging in starts the push service.
        assertEquals(GetuiPushService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        App_Pro app = (App_Pro) App_Pro.getInstance();
        // Waits until the contacts are registered and the enterprise id has become "c100".
        LocalBackend.await(() -> App_Pro.registeredContacts != null && "c100".equals(app.getEnterpriseId()));
        LocalBackend.await(() -> ContactsAct.companyLoaded); // the company sync ends here, not in the next test
    }

    /** The phone step refuses a bad number; the code step counts down, resends, goes back, and shows the server's errors. */
    @Test
    public void phoneCheckCountdownResendBackAndErrors() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets the test clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        LocalBackend.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone);
        TextView resend = login.findViewById(R.id.send_again);
        String number = "13912345678";

        // Ten digits, one short, so the phone step refuses the number with a toast and stays
        // visible.
        phone.setText("1391234567");
        login.findViewById(R.id.login_next).performClick();
        LocalBackend.await(() -> true);
        assertEquals("请检查输入的手机号!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.sendMsgPanel).isShown());

        phone.setText(number);
        login.findViewById(R.id.login_next).performClick();
        LocalBackend.await(() -> login.findViewById(R.id.verCodePanel).isShown());
        // Runs the actions due at the clock's current time, which puts the countdown at its first
        // value.
        clock.triggerActions();
        LocalBackend.await(() -> "60秒后重发".equals(resend.getText().toString()));
        assertFalse(resend.isEnabled());

        String code = LocalBackend.server().smsCode(number);
        ((EditText) login.findViewById(R.id.login_verfy_code)).setText("0000".equals(code) ? "1111" : "0000");
        login.findViewById(R.id.login_next).performClick();
        // The server's error code and message are shown in the toast, and the code step stays
        // open.
        LocalBackend.await(() -> "[20164]验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.verCodePanel).isShown());
        assertFalse(login.isFinishing());

        // Sixty one-second steps run the countdown from its 60-second label to the resend label.
        for (int second = 1; second <= 60; second++) { // one tick a second, as the main thread takes them
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            LocalBackend.await(() -> true);
        }
        assertEquals("重新发送", resend.getText().toString());
        // Resending within the server's limit shows error 20163, yet the countdown still restarts.
        resend.performClick();
        LocalBackend.await(() -> "[20163]验证码已发送,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        clock.triggerActions();
        LocalBackend.await(() -> "60秒后重发".equals(resend.getText().toString()));

        // Back on the code step returns to the phone step, restores its title and enables resend
        // again.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.findViewById(R.id.sendMsgPanel).isShown());
        assertFalse(login.findViewById(R.id.verCodePanel).isShown());
        assertEquals("输入手机号码", ((TextView) login.findViewById(R.id.title_name)).getText().toString());
        assertTrue(resend.isEnabled());

        // Resetting makes the next wait see a new toast, not the identical one shown earlier.
        ShadowToast.reset();
        phone.setText(number);
        login.findViewById(R.id.login_next).performClick();
        LocalBackend.await(() -> "[20163]验证码已发送,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.verCodePanel).isShown());
        // The server still holds the first code, so the refused request did not issue a new one.
        assertEquals(code, LocalBackend.server().smsCode(number));
    }

    /** When the code cannot be asked for, the phone step stays as it was, with the number still typed in. */
    @Test
    public void failedCodeRequestKeepsThePhoneStep() {
        LocalBackend.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone);
        // Loopback port 1, where nothing listens, so the request fails with error 40004.
        System.setProperty("vcloud.server", "https://127.0.0.1:1"); // nothing listens there
        try {
            phone.setText("13912345678");
            login.findViewById(R.id.login_next).performClick();
            LocalBackend.await(() -> "[40004]链接异常!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs in finally, so it happens even when the wait above fails.
            LocalBackend.server();
        }
        // After the failure the phone step stays open with the number and title unchanged.
        assertTrue(login.findViewById(R.id.sendMsgPanel).isShown());
        assertEquals("13912345678", phone.getText().toString());
        assertEquals("输入手机号码", ((TextView) login.findViewById(R.id.title_name)).getText().toString());
    }
}
