/*
 * Runs a meeting notice end to end against the local backends. Another user sends a notice, and
 * its push code is fed through the push SDK. The main screen's conversation list gains one row,
 * and tapping it yields the intent for the notice screen, which is built by hand. The row's topic,
 * host and start time are checked, joining starts the meeting activity, and confirming disables
 * the button and changes the notice's status on the server.
 */
package com.hyphenate.easeui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.PushBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.minebex.vcloudpro.ui.Message.main.NotifyMessageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class MeetingNotifyFragmentTest {

    /**
     * 李娜 (10002) books a meeting with 张伟 (10001); the notice's push code reaches 张伟's phone as a Getui
     * pass-through message, shows in the message tab, opens the meeting notices, joins and is confirmed.
     */
    @Test
    public void noticePushIsListedJoinedAndConfirmed() {
        // runStartedServices is called after login and again after delivery, so the services each
        // step started run before the next step.
        MainActivity main = LocalBackend.logIn("13800000001");
        PushBackend.runStartedServices();
        // notice[0] is the push code that is delivered; notice[1] is the key noticeStatus reads
        // back at the end.
        String[] notice = PushBackend.sendNotice("13800000002", "10001", "季度评审");
        assertTrue(PushManager.getInstance().deliverTransmission(RuntimeEnvironment.getApplication(), "task1", "msg1",
                notice[0].getBytes(StandardCharsets.UTF_8)));
        PushBackend.runStartedServices();

        ListView conversations = (ListView) main.findViewById(R.id.ease_conversation_list);
        // The list fills asynchronously, so the looper is driven until exactly one conversation
        // shows.
        LocalBackend.await(() -> conversations.getAdapter().getCount() == 1);
        Screens.tap(conversations, 0);
        // The tap only records the intent on the main activity's shadow, so the notice screen is
        // built from that intent by hand.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NotifyMessageAct.class.getName(), open.getComponent().getClassName());
        assertEquals("10002", open.getStringExtra("userId")); // the meeting's creator
        NotifyMessageAct act = Robolectric.buildActivity(NotifyMessageAct.class, open).setup().get();

        ListView notices = (ListView) act.findViewById(R.id.message_list);
        assertEquals(1, notices.getAdapter().getCount());
        View row = notices.getAdapter().getView(0, null, notices);
        assertEquals("季度评审", ((TextView) row.findViewById(R.id.meeting_topic)).getText().toString());
        assertEquals("李娜", ((TextView) row.findViewById(R.id.host_name)).getText().toString());
        assertEquals("2030-01-02 10:00", ((TextView) row.findViewById(R.id.start_time)).getText().toString());

        act.findViewById(R.id.btn_join_meeting).performClick();
        // Waits while the join runs, then looks for the meeting activity among activities started
        // through the application.
        LocalBackend.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MyMeetingAct.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false); // the Zoom stand-in outlives this app

        View confirm = act.findViewById(R.id.btn_confirm_notify);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Confirming is done once the button turns disabled; only then is the server's status for
        // the notice read.
        LocalBackend.await(() -> !confirm.isEnabled());
        assertEquals("1", PushBackend.noticeStatus("13800000002", notice[1]));
    }
}
