/*
 * Tests the MiPush receiver. After login, the registration id the MiPush client saved must be
 * registered with the server as type "2" for user 10001 and kept in the app preferences. A call
 * message that arrives is queued right away. A clicked one starts the app through SplashActivity
 * and MainActivity, which the test builds itself because Robolectric starts no activity on its
 * own. Only then is the second notice awaited.
 */
package com.minebex.vcloudpro.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lormeza.base.db.AppPrefs;
import com.minebex.LocalBackend;
import com.minebex.PushBackend;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.SplashActivity;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MipushReceiverTest {

    private static MiPushMessage callMessage(String code) {
        MiPushMessage message = new MiPushMessage();
        message.setDescription("收到一条呼叫信息");
        // The push code travels in the content; the description is the notification text.
        message.setContent(code);
        return message;
    }

    @Test
    public void registerResultIsKeptAndRegistered() {
        LocalBackend.logIn("13800000001");
        // The registration id is read back from the preferences the MiPush client wrote at login.
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE)
                .getString("regid", null);
        LocalBackend.await(() -> Arrays.equals(new String[]{regId, "2"}, LocalBackend.server().pushRegistration("10001")));
        assertEquals(regId, AppPrefs.getObject("key_push_info", String.class));
    }

    @Test
    public void arrivedAndClickedCallMessagesAreQueued() {
        LocalBackend.logIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        MiPushClient.deliverMessage(app, callMessage(PushBackend.sendNotice("13800000002", "10001", "周会")[0]));
        PushBackend.awaitNotices("10002", 1);

        MiPushClient.clickNotification(app, callMessage(PushBackend.sendNotice("13800000002", "10001", "月会")[0]));
        // the click opens the app from its launcher screen
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Advances the main looper by 1100 ms so the splash screen's delayed work runs and its
        // next started activity can be read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent main = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy(); // it finished
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is set up from the splash screen's intent, and only after that is the
        // clicked message's notice expected, bringing the count to two.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        PushBackend.awaitNotices("10002", 2);
    }
}
