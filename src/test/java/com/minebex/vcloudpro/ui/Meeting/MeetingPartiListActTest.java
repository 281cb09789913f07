/*
 * Drives the participant screen of a freshly booked meeting end to end against the local backend,
 * using real clicks through the meeting tab, the meeting screen, its info dialog and the details
 * screen. openParticipantsOfANewBooking does this navigation and stores the booked meeting in the
 * meeting field, so it must run before either test reads that field for the meeting id. The first
 * test adds one contact, checks the SMS invite intent and deletes the row again. The second test
 * adds three entries, sends one delete while no server is reachable and one after, and then asks
 * the backend which persons remain.
 */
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

import com.google.gson.JsonObject;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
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

    /**
     * Set by openParticipantsOfANewBooking and null until then; both tests read its meetingid.
     */
    private MeetingInfo meeting;

    /**
     * A JUnit rule, so its setup and teardown wrap each test method.
     */
    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void participantIsAddedInvitedBySmsAndRemoved() {
        MeetingPartiListAct participants = openParticipantsOfANewBooking();
        ListView list = (ListView) participants.findViewById(R.id.lvlist);
        // The tip is awaited rather than asserted at once, so the screen's first load of
        // participants can finish before the add.
        LocalBackend.await(() -> participants.findViewById(R.id.tip).isShown()); // nobody yet

        participants.findViewById(R.id.btn_right_add).performClick();
        Screens.pickFromCompany(participants, "刘洋");
        // Both conditions are needed because the list stays hidden while the tip is up; a row with
        // the picked name proves the add reached the list.
        LocalBackend.await(() -> list.isShown() && Screens.rowWithText(list, "刘洋") != null);

        // The SMS permission is granted up front; the test then expects the send button to be
        // visible and its click to start a SENDTO intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        LocalBackend.settle(1000); // the participants' phone numbers come back
        assertTrue(participants.findViewById(R.id.btn_send_sms).isShown());
        participants.findViewById(R.id.btn_send_sms).performClick();
        // peekNextStartedActivity leaves the intent queued, so the poll can look more than once;
        // getNextStartedActivity below then takes it out.
        LocalBackend.await(() -> {
            Intent last = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return last != null && Intent.ACTION_SENDTO.equals(last.getAction());
        });
        Intent sms = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The data string holds the one participant's number with a trailing semicolon, and the
        // body must contain the booked meeting's id.
        assertEquals("smsto:13800000004;", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(meeting.meetingid));

        // The first child is the only row; its second child holds the swipe menu, and the menu's
        // first child is clicked directly without any swipe gesture.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the delete button the swipe uncovers
        // The tip shows again only when the list is empty, so this proves the delete removed the
        // last participant.
        LocalBackend.await(() -> participants.findViewById(R.id.tip).isShown());
    }

    /** After a delete fails for want of a connection, the next delete leaves the other participants on the meeting. */
    @Test
    public void deleteAfterAFailedOneKeepsTheOthers() {
        MeetingPartiListAct participants = openParticipantsOfANewBooking();
        ListView list = (ListView) participants.findViewById(R.id.lvlist);
        participants.findViewById(R.id.btn_right_add).performClick();
        // The add button starts the picker for a result; the test builds that picker itself from
        // the captured intent.
        Intent pick = Shadows.shadowOf(participants).getNextStartedActivityForResult().intent;
        ContactsPickAct picker = Screens.build(ContactsPickAct.class, pick);
        // One person is taken on the persons tab, one group on the groups tab, and a second person
        // after switching back, so three entries of two kinds are added.
        Screens.tapRow((ListView) picker.findViewById(R.id.enterprise_list), "刘洋");
        picker.findViewById(R.id.tab_group).performClick();
        Screens.tapRow((ListView) picker.findViewById(R.id.enterprise_list), "项目协调群");
        picker.findViewById(R.id.tab_person).performClick();
        Screens.tapRow((ListView) picker.findViewById(R.id.enterprise_list), "王芳");
        // Confirming finishes the picker; its result code is then handed to the participant screen
        // by hand, with no data intent.
        picker.findViewById(R.id.right_txt_add_m).performClick();
        LocalBackend.await(picker::isFinishing);
        Shadows.shadowOf(participants).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), null);
        // The last picked name appearing shows that the list has been refilled with the picked
        // entries.
        LocalBackend.await(() -> list.isShown() && Screens.rowWithText(list, "王芳") != null);

        // With the server property pointing where nothing listens, the next delete fails on
        // connection; the await then waits for the latest dialog to close after that failure.
        System.setProperty("vcloud.server", "https://127.0.0.1:1"); // nothing listens there
        ((ViewGroup) ((ViewGroup) Screens.rowWithText(list, "刘洋")).getChildAt(1)).getChildAt(0).performClick();
        LocalBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Called between the two deletes so the second one reaches the local backend.
        LocalBackend.server();
        ((ViewGroup) ((ViewGroup) Screens.rowWithText(list, "项目协调群")).getChildAt(1)).getChildAt(0).performClick();
        LocalBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The server's state is read directly: meeting/optList with the meeting id, asked as
        // another logged-in user, returns the users grouped under person; exactly one person,
        // userid 10003, must remain.
        JsonObject ids = new JsonObject();
        ids.addProperty("meetingid", meeting.meetingid);
        JsonObject users = LocalBackend.asUser("13800000003", "meeting/optList", ids)
                .getAsJsonObject("lastjson").getAsJsonObject("users");
        assertEquals(1, users.getAsJsonArray("person").size());
        assertEquals("10003", users.getAsJsonArray("person").get(0).getAsJsonObject().get("userid").getAsString());
    }

    /** 李娜 books a meeting, starts it from the meeting tab and opens its participants through the meeting info. */
    private MeetingPartiListAct openParticipantsOfANewBooking() {
        MainActivity main = LocalBackend.freshLogIn("13800000002");
        MeetingActivity2 tab = tab(main, "会议", MeetingActivity2.class);
        ListView meetings = (ListView) tab.findViewById(R.id.meeting_list);
        // Screens.submit returns the booked MeetingInfo, which is kept in the field; the topic
        // check makes a wrong booking fail here instead of later.
        meeting = Screens.submit(tab, Screens.openBooking(tab, "项目启动会"));
        assertEquals("项目启动会", meeting.topic);
        // The row title carries the meeting kind in parentheses after the topic; the row's call
        // button starts the meeting.
        Screens.rowWithText(meetings, "项目启动会 (视频会议)").findViewById(R.id.call_meeting).performClick();

        // Each Screens.open fetches the screen that the previous click started, in order: meeting
        // screen, then details, then participants.
        MyMeetingAct screen = open(MyMeetingAct.class);
        screen.findViewById(R.id.partner_block).performClick();
        // The looper is idled so that the dialog opened by the participant block exists before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_meeting_info);
        assertNotNull(info);
        info.performClick();
        MeetingInfoZoom details = open(MeetingInfoZoom.class);
        // The details screen must show the booked meeting's id, which ties the participant screen
        // opened from it to that booking.
        assertEquals("会议号: " + meeting.meetingid, ((TextView) details.findViewById(R.id.info_meeting_id)).getText().toString());
        details.findViewById(R.id.btn_participants).performClick();
        return open(MeetingPartiListAct.class);
    }
}
