/*
 * Checks that opening a notification the Huawei push service showed cancels that notification. The
 * test posts notification 4711 and delivers a pass-through message. It then fires the
 * NOTIFICATION_OPENED event with 4711 under pushNotifyId. After the main looper idles, the shadow
 * notification manager must no longer hold that id.
 */
package com.minebex.vcloudpro.receiver;

import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushManager;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiReceiverTest {

    @Test
    public void openedNotificationIsCancelled() {
        LocalBackend.logIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the notification the Huawei push service showed
        manager.notify(4711, new Notification.Builder(app).setSmallIcon(R.drawable.pro_ic_launcher).setContentTitle("会议").build());
        PushManager.deliverMessage(app, "pass-through".getBytes());

        Bundle extras = new Bundle();
        // Must be the id passed to notify above, or the cancel would hit no notification and the
        // notification would stay.
        extras.putInt("pushNotifyId", 4711);
        extras.putString("pushMsg", "会议");
        PushManager.notifyEvent(app, PushReceiver.Event.NOTIFICATION_OPENED, extras);
        // The opened event is handled through the main looper, so the looper is idled before the
        // notification is looked up.
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(manager).getNotification(4711));
    }
}
