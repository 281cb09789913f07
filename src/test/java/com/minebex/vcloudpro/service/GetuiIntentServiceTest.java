package com.minebex.vcloudpro.service;

import android.content.Context;

import com.minebex.LocalBackend;
import com.minebex.PushBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The payload path (pass-through message → push queue) is run by MeetingNotifyFragmentTest. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private static String standIn(String prefs, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void clientIdIsRegisteredWithTheServer() {
        LocalBackend.logIn("13800000001");
        // MiPush registers at login (type "2"); the Getui service gets its client id once it runs
        LocalBackend.await(() -> Arrays.equals(new String[]{standIn("mipush_standin", "regid"), "2"},
                LocalBackend.server().pushRegistration("10001")));
        PushBackend.runStartedServices();
        LocalBackend.await(() -> Arrays.equals(new String[]{standIn("getui_standin", "clientid"), "1"},
                LocalBackend.server().pushRegistration("10001")));
    }
}
