package com.minebex.vcloudpro.ui.Meeting;

import static com.minebex.Screens.open;
import static com.minebex.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The participants of a booked meeting, opened by its host from the meeting screen: add, SMS invite, remove. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPartiListActTest {

    private MeetingInfo meeting;

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void participantIsAddedInvitedBySmsAndRemoved() {
        MeetingPartiListAct participants = openParticipantsOfANewBooking();
        ListView list = (ListView) participants.findViewById(R.id.lvlist);
        LocalBackend.await(() -> participants.findViewById(R.id.tip).isShown()); // nobody yet

        participants.findViewById(R.id.btn_right_add).performClick();
        Screens.pickFromCompany(participants, "刘洋");
        LocalBackend.await(() -> list.isShown() && Screens.rowWithText(list, "刘洋") != null);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        LocalBackend.settle(1000); // the participants' phone numbers come back
        assertTrue(participants.findViewById(R.id.btn_send_sms).isShown());
        participants.findViewById(R.id.btn_send_sms).performClick();
        LocalBackend.await(() -> {
            Intent last = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return last != null && Intent.ACTION_SENDTO.equals(last.getAction());
        });
        Intent sms = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:13800000004;", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(meeting.meetingid));

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the delete button the swipe uncovers
        LocalBackend.await(() -> participants.findViewById(R.id.tip).isShown());
    }

    /** 李娜 books a meeting, starts it from the meeting tab and opens its participants through the meeting info. */
    private MeetingPartiListAct openParticipantsOfANewBooking() {
        MainActivity main = LocalBackend.freshLogIn("13800000002");
        MeetingActivity2 tab = tab(main, "会议", MeetingActivity2.class);
        ListView meetings = (ListView) tab.findViewById(R.id.meeting_list);
        meeting = Screens.submit(tab, Screens.openBooking(tab, "项目启动会"));
        assertEquals("项目启动会", meeting.topic);
        Screens.rowWithText(meetings, "项目启动会 (视频会议)").findViewById(R.id.call_meeting).performClick();

        MyMeetingAct screen = open(MyMeetingAct.class);
        screen.findViewById(R.id.partner_block).performClick();
        ShadowLooper.idleMainLooper();
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_meeting_info);
        assertNotNull(info);
        info.performClick();
        MeetingInfoZoom details = open(MeetingInfoZoom.class);
        assertEquals("会议号: " + meeting.meetingid, ((TextView) details.findViewById(R.id.info_meeting_id)).getText().toString());
        details.findViewById(R.id.btn_participants).performClick();
        return open(MeetingPartiListAct.class);
    }
}
