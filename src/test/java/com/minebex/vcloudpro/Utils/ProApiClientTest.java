/*
 * Checks that a request made with a login the local server does not know ends the session. The
 * test stores a stale login in App_Pro, opens a screen, and sends a group list request through
 * ProApiClient. The server's refusal makes the client clear the stored login and start the login
 * screen from that screen.
 */
package com.minebex.vcloudpro.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.ui.Contacts.GroupCreateAct;
import com.minebex.vcloudpro.ui.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A token the server does not (or no longer) know: 24231, which the client turns into the logout to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ProApiClientTest {

    @Test
    public void aTokenTheServerDoesNotKnowLogsOut() {
        LocalBackend.server();
        LoginResult stale = new LoginResult();
        stale.accountid = "10001";
        stale.token = "0123456789abcdef0123456789abcdef";
        // Requests take their account and token from this static field, so it is set before the
        // call.
        App_Pro.loginResult = stale;
        // The screen given to HttpCallback is the activity the logout starts LoginActivity from,
        // as checked below.
        GroupCreateAct screen = Robolectric.buildActivity(GroupCreateAct.class).setup().get();

        ProApiClient.getGroupList(new HttpCallback(screen) {
            // Only onHttpOk is overridden; the logout comes from the client's own error handling,
            // not from this callback.
            @Override
            public void onHttpOk(HttpRequest request, String result) {
            }
        });
        // Waits for the client to clear the static login, which happens after the reply arrives.
        LocalBackend.await(() -> App_Pro.loginResult == null);

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The instance getter returns null as well, so no copy of the stale login survives
        // elsewhere.
        assertNull(((App_Pro) App_Pro.getInstance()).getLoginResult());
    }
}
