/*
 * Tests drive the meeting tab of MainActivity for a freshly logged-in account. Most open the
 * booking form through openBooking, fill it with its pickers and switches, and submit it with
 * Screens.submit, then check the returned MeetingInfo and the tab's rows. row idles the main
 * looper before reading a laid-out child view, while item reads the adapter's data. Meeting
 * screens opened from the tab are checked against ZoomSDK and ConfMgr state. The backend is
 * queried directly to confirm the saved options. Every test sets main and tab again, either
 * through openBooking or at its start.
 */
package com.minebex.vcloudpro.ui.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.minebex.Screens.click;
import static com.minebex.Screens.open;
import static com.minebex.Screens.rightText;
import static com.minebex.Screens.tab;
import static com.minebex.Screens.tapRow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormeza.base.ResourceIds;
import com.lormeza.base.timepiker.TimePickerActivity;
import com.lormeza.base.timepiker.WheelView;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.Picker.MeetingIdPickerAct;
import com.minebex.vcloudpro.view.NewTimePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.zipow.videobox.confapp.ConfMgr;

import us.zoom.sdk.ZoomSDK;

/**
 * The meeting tab of the main screen: book a meeting (with its pickers) and see it listed, start it as host, an
 * instant meeting, delete a booking, join by number and password; the booking form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivity2Test {

    /**
     * tab is what meetingList, item and row read, so a test must set it before calling them.
     */
    private MainActivity main;
    private MeetingActivity2 tab;

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void bookedMeetingIsListedAndStartsAsHost() {
        MeetingOrderAct order = openBooking("13800000002", "周会");
        order.findViewById(R.id.starttime).performClick();
        // Wheels are set by index; the asserts below show day 3, hour 10, minute 2 mean three days
        // from today at 10:30, so the minute wheel steps by 15 from 0.
        NewTimePickerActivity start = open(NewTimePickerActivity.class);
        ((WheelView) start.findViewById(R.id.day)).setSeletion(3);
        ((WheelView) start.findViewById(R.id.hour)).setSeletion(10);
        ((WheelView) start.findViewById(R.id.mins)).setSeletion(2);
        click(start, "确定");
        order.findViewById(R.id.starttime).performClick();
        click(open(NewTimePickerActivity.class), "确定"); // reopened on the day picked, confirmed unchanged
        order.findViewById(R.id.duration).performClick();
        // Hour index 1 and minute index 2 give 1 hour 30 minutes, shown as "1小时30分" and saved as
        // duration 90.
        TimePickerActivity duration = open(TimePickerActivity.class);
        ((WheelView) duration.findViewById(R.id.hour)).setSeletion(1);
        ((WheelView) duration.findViewById(R.id.mins)).setSeletion(2);
        click(duration, "确定");
        assertEquals("1小时30分", rightText(order.findViewById(R.id.duration)));
        order.findViewById(R.id.setmeetingid).performClick();
        MeetingIdPickerAct ids = open(MeetingIdPickerAct.class);
        WheelView idWheel = (WheelView) ids.findViewById(R.id.whv_meeting_id);
        // The id wheel fills from the backend, so the wait for more than three entries comes
        // before index 1, here "80010001", is selected.
        LocalBackend.await(() -> ((ViewGroup) idWheel.getChildAt(0)).getChildCount() > 3);
        idWheel.setSeletion(1);
        click(ids, "确定");
        assertEquals("80010001", rightText(order.findViewById(R.id.setmeetingid)));
        // The password switch is turned on before the field is filled.
        order.findViewById(R.id.swpassword_switchbtn).performClick();
        ((EditText) order.findViewById(R.id.password)).setText("123456");
        // Each of the three switches is clicked once; the backend query at the end shows both
        // video options set and join-before-host false.
        order.findViewById(R.id.swhostvideo).findViewById(ResourceIds.IdRes.switchbtn).performClick();
        order.findViewById(R.id.swpartvideo).findViewById(ResourceIds.IdRes.switchbtn).performClick();
        order.findViewById(R.id.swaddbeforehost).findViewById(ResourceIds.IdRes.switchbtn).performClick();

        MeetingInfo info = Screens.submit(tab, order);
        assertEquals("周会", info.topic);
        assertEquals("80010001", info.meetingid);
        assertEquals(90, info.duration);
        assertEquals("123456", info.password);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // start_time is "yyyy-MM-dd HH:mm:ss", with the date taken from today's calendar plus
        // three days.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 10:30:00", info.start_time);

        // Row 0 is the new booking; for a video meeting the booker hosts, its call button reads
        // "视频主持".
        TextView host = (TextView) row(0).findViewById(R.id.call_meeting);
        assertEquals("视频主持", host.getText().toString());
        host.performClick();
        MyMeetingAct meeting = open(MyMeetingAct.class);
        // Advances the looper by 300 ms of simulated time before the title bar is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("80010001", ((TextView) meeting.findViewById(R.id.titlebar_meeting_number)).getText().toString());
        // A host's title bar offers "结束" (end), and the call panel is hidden.
        assertEquals("结束", ((TextView) meeting.findViewById(R.id.titlebar_endmeeting)).getText().toString());
        assertTrue(meeting.findViewById(R.id.bottom_tool_bar).isShown());
        assertFalse(meeting.findViewById(R.id.pro_meetingcallview).isShown());
        JsonObject which = new JsonObject();
        which.addProperty("conferenceid", info.conferenceid);
        // Read back as the booker by conferenceid, so the saved switch options can be checked.
        JsonObject booked = LocalBackend.asUser("13800000002", "meeting/queryV17x", which);
        assertTrue(booked.get("option_no_video_host").getAsBoolean()); // the three switches were turned off
        assertTrue(booked.get("option_no_video_participants").getAsBoolean());
        assertFalse(booked.get("option_jbh").getAsBoolean());
    }

    @Test
    public void instantMeetingOpensMeetingScreenWhoseControlsWorkAndHostEndsIt() {
        main = LocalBackend.freshLogIn("13800000002");
        tab = tab(main, "会议", MeetingActivity2.class);
        tab.findViewById(R.id.btn_instant_meeting).performClick();
        MyMeetingAct meeting = open(MyMeetingAct.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        String number = ((TextView) meeting.findViewById(R.id.titlebar_meeting_number)).getText().toString();
        // The number shown must equal the SDK's current meeting id.
        assertEquals(String.valueOf(ZoomSDK.getInstance().getMeetingService().getCurrentMeetingID()), number);
        ConfMgr conf = ConfMgr.getInstance();
        assertFalse(conf.getMyself().getAudioStatusObj().getIsMuted()); // mic and camera on once joined
        assertTrue(conf.getVideoObj().isVideoStarted());
        // One click each mutes the mic and stops the camera; the asserts before and after show
        // both toggled.
        meeting.findViewById(R.id.voice_block).performClick();
        meeting.findViewById(R.id.video_block).performClick();
        assertTrue(conf.getMyself().getAudioStatusObj().getIsMuted());
        assertFalse(conf.getVideoObj().isVideoStarted());
        TextView speaker = (TextView) meeting.findViewById(R.id.txt_AudioSource);
        String before = speaker.getText().toString();
        meeting.findViewById(R.id.toolbar_audio_switcher).performClick();
        // Only a change of the audio-source label is checked, not its new value.
        assertNotEquals(before, speaker.getText().toString());

        meeting.findViewById(R.id.titlebar_endmeeting).performClick();
        ShadowLooper.idleMainLooper();
        // For the host, the end dialog shows the end panel; clicking it finishes the screen and
        // sets the meeting status to 0.
        View end = ShadowDialog.getLatestDialog().findViewById(R.id.panelEndMeeting);
        assertTrue(end.isShown());
        end.performClick();
        LocalBackend.await(meeting::isFinishing);
        assertEquals(0, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    /** A phone meeting (the type chosen in the form; it has no room size) is booked, then deleted. */
    @Test
    public void deletingABookingRemovesItFromTheTab() {
        MeetingOrderAct order = openBooking("13800000002", "待删除");
        // Picking the phone type hides the room-size row.
        click(order, "电话会议");
        assertFalse(order.findViewById(R.id.choose_num_rl).isShown());
        MeetingInfo info = Screens.submit(tab, order);
        // A phone booking's row appends "(电话会议)" to the topic, and its button reads "电话主持".
        assertEquals("待删除 (电话会议)", ((TextView) row(0).findViewById(R.id.meeting_name)).getText().toString());
        assertEquals("电话主持", ((TextView) row(0).findViewById(R.id.call_meeting)).getText().toString());
        // The listener is called directly on row 0 and must return true before the confirm dialog
        // is read.
        assertTrue(meetingList().getOnItemLongClickListener().onItemLongClick(meetingList(), row(0), 0, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs a different first item and no refresh in progress; the loop then proves
        // the deleted conferenceid is gone from every item.
        LocalBackend.await(() -> !info.conferenceid.equals(item(0).conferenceid) && !Screens.refreshing(tab));
        for (int i = 0; i < meetingList().getAdapter().getCount(); i++) {
            assertNotEquals(info.conferenceid, item(i).conferenceid);
        }
    }

    /** Booked with another host (picked from the company list) and a password: the booker joins by its number. */
    @Test
    public void joinByNumberAsksForThePasswordAndJoinsAsParticipant() {
        MeetingOrderAct order = openBooking("13800000002", "评审");
        order.findViewById(R.id.sethost).performClick();
        // The contact picker is built from the intent the form started for a result, not launched
        // separately.
        Intent pick = Shadows.shadowOf(order).getNextStartedActivityForResult().intent;
        ContactsPickAct picker = Screens.build(ContactsPickAct.class, pick);
        tapRow((ListView) picker.findViewById(R.id.enterprise_list), "刘洋");
        // The add button hands the picked host back to the form, which is read after the looper
        // idles.
        picker.findViewById(R.id.right_txt_add_m).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("刘洋", rightText(order.findViewById(R.id.sethost)));
        order.findViewById(R.id.swpassword_switchbtn).performClick();
        ((EditText) order.findViewById(R.id.password)).setText("2468");
        MeetingInfo info = Screens.submit(tab, order);
        // The returned booking names the picked host, so the booker's row offers "视频参加" instead of
        // a host button.
        assertEquals("刘洋", info.nickname); // the host picked hosts it
        assertEquals("视频参加", ((TextView) row(0).findViewById(R.id.call_meeting)).getText().toString());

        tab.findViewById(R.id.btn_join_meeting).performClick();
        // The join dialog is answered with the booked meeting number.
        Screens.answerDialog(info.meetingid);
        LocalBackend.await(() -> "请输入参会密码".equals(String.valueOf(
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        // Pairs of input and expected toast: empty, a letter among digits, and seven digits; each
        // leaves the same dialog as the latest, so it stays open.
        String[][] rejected = {{"", "密码不能为空!"}, {"24a8", "密码位数字"}, {"1234567", "密码为六位以内数字!"}};
        for (String[] r : rejected) {
            ((EditText) password.findViewById(R.id.et_name)).setText(r[0]);
            password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertEquals(password, ShadowAlertDialog.getLatestAlertDialog());
        }
        ((EditText) password.findViewById(R.id.et_name)).setText("2468");
        // The right password opens the meeting as a participant, whose title bar reads "离开"
        // (leave) and whose end dialog shows the leave panel.
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyMeetingAct meeting = open(MyMeetingAct.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(info.meetingid, ((TextView) meeting.findViewById(R.id.titlebar_meeting_number)).getText().toString());
        assertEquals("离开", ((TextView) meeting.findViewById(R.id.titlebar_endmeeting)).getText().toString());
        meeting.findViewById(R.id.titlebar_endmeeting).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.panelEndMeeting).isShown());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.panelLeaveMeeting).isShown());
    }

    /** The booking form's checks: topic length and characters, the duration minimum. */
    @Test
    public void bookingFormRejectsBadTopicsAndShortDurations() {
        MeetingOrderAct order = openBooking("13800000002", "");
        // Both wheels at index 0 give a zero duration, which is refused with the 15-minute toast;
        // the field keeps its earlier "2小时00分".
        order.findViewById(R.id.duration).performClick();
        TimePickerActivity duration = open(TimePickerActivity.class);
        ((WheelView) duration.findViewById(R.id.hour)).setSeletion(0);
        ((WheelView) duration.findViewById(R.id.mins)).setSeletion(0);
        click(duration, "确定");
        ShadowLooper.idleMainLooper();
        assertEquals("预约会议时长不得小于15分钟!", ShadowToast.getTextOfLatestToast());
        assertEquals("2小时00分", rightText(order.findViewById(R.id.duration)));

        // Thirteen characters exceed the 12-character limit, and "#" is neither letter, digit nor
        // Han character; each refusal keeps OK enabled and the form open.
        String[][] rejected = {{"一二三四五六七八九十一二三", "会议主题最多12个字"}, {"周会#1", "会议主题只能有字母数字和汉字组成"}};
        for (String[] r : rejected) {
            ((EditText) order.findViewById(R.id.topic)).setText(r[0]);
            order.findViewById(R.id.titleOK).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertTrue(order.findViewById(R.id.titleOK).isEnabled());
            assertFalse(order.isFinishing());
        }
    }

    // ---- shared steps ----

    private MeetingOrderAct openBooking(String phone, String topic) {
        // Logs in afresh and selects the tab labelled "会议" before opening the form with the topic.
        main = LocalBackend.freshLogIn(phone);
        tab = tab(main, "会议", MeetingActivity2.class);
        return Screens.openBooking(tab, topic);
    }

    private ListView meetingList() {
        return (ListView) tab.findViewById(R.id.meeting_list);
    }

    private MeetingInfo item(int position) {
        return (MeetingInfo) meetingList().getAdapter().getItem(position);
    }

    /**
     * Idles first so the list lays out its rows; getChildAt counts visible children, whereas item
     * uses adapter positions.
     */
    private View row(int position) {
        ShadowLooper.idleMainLooper();
        return meetingList().getChildAt(position);
    }
}
