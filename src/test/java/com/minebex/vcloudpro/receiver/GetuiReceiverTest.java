/*
 * Drives the older Getui receiver by sending it local broadcasts that carry the SDK's action
 * extra: first a client id, then a pass-through payload. After login the test waits until the
 * server holds the MiPush registration of user 10001 with type "2". The client-id broadcast must
 * then replace it with "cid-0001" and type "1", and keep the id in the app preferences. The
 * payload is a notice code from PushBackend, and the test waits for its notice to be delivered.
 */
package com.minebex.vcloudpro.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lormeza.base.db.AppPrefs;
import com.minebex.LocalBackend;
import com.minebex.PushBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The broadcasts of the older Getui SDK (no intent service): client id and pass-through message. */
@RunWith(RobolectricTestRunner.class)
public class GetuiReceiverTest {

    private static void broadcast(Intent extras) {
        // Limited to the app's package so the broadcast reaches the app's own receiver.
        Intent intent = new Intent("com.igexin.sdk.action.local").putExtras(extras)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Test
    public void clientIdIsKeptAndRegisteredAndPayloadIsQueued() {
        LocalBackend.logIn("13800000001");
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("mipush_standin", 0).getString("regid", null);
        // Waits for the login's MiPush registration to land first, so the next wait sees the
        // change caused by the broadcast and not the login.
        LocalBackend.await(() -> Arrays.equals(new String[]{regId, "2"}, LocalBackend.server().pushRegistration("10001")));
        broadcast(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-0001"));
        LocalBackend.await(() -> Arrays.equals(new String[]{"cid-0001", "1"}, LocalBackend.server().pushRegistration("10001")));
        assertEquals("cid-0001", AppPrefs.getObject("key_push_info", String.class));

        String code = PushBackend.sendNotice("13800000002", "10001", "安全培训")[0];
        // The push code goes under "payload" as UTF-8 bytes, together with a task id and a message
        // id.
        broadcast(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", code.getBytes(StandardCharsets.UTF_8)));
        PushBackend.awaitNotices("10002", 1);
    }
}
