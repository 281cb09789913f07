package com.minebex.vcloudpro.service;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void clientIdIsRegisteredWithTheServer() {
        LocalBackend.logIn("13800000001");
        // MiPush registers at login (type "2"); the Getui service gets its client id once it runs
        LocalBackend.await(() -> LocalBackend.server().pushRegistration("10001") != null);
        assertEquals("2", LocalBackend.server().pushRegistration("10001")[1]);
        PushBackend.runStartedServices();
        String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("getui_standin", Context.MODE_PRIVATE)
                .getString("clientid", null);
        LocalBackend.await(() -> Arrays.equals(new String[]{clientId, "1"}, LocalBackend.server().pushRegistration("10001")));
    }
}
