package com.minebex.vcloudpro.receiver;

import static com.minebex.LocalBackend.asUser;
import static com.minebex.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormeza.vcloud.pro.R;
import com.minebex.Application;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.minebex.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

/**
 * An incoming video call: 刘洋's phone calls 李娜, whose push path opens the call screen; accepting joins the meeting,
 * hanging up reports the refusal, and the caller's cancel closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciverCallAcitivityTest {

    private static final String CALLER = "13800000004";

    private JsonObject meeting;

    /** The bright-screen lock the call screen took last; the app may make it once and keep it for later tests. */
    private static PowerManager.WakeLock bright;

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void acceptingJoinsTheMeeting() {
        ReciverCallAcitivity ringing = incomingCall();
        ringing.findViewById(R.id.btnAccept).performClick();
        MyMeetingAct joined = open(MyMeetingAct.class);
        LocalBackend.await(ringing::isFinishing);
        assertTrue(joined.findViewById(R.id.titlebar_hangup).isShown());
        assertEquals(meeting.get("meetingid").getAsString(),
                ((TextView) joined.findViewById(R.id.titlebar_meeting_number)).getText().toString());
        LocalBackend.await(() -> "3".equals(myStatus()));
    }

    @Test
    public void hangingUpReportsTheRefusal() {
        ReciverCallAcitivity ringing = incomingCall();
        ringing.findViewById(R.id.btnHangup).performClick();
        assertTrue(ringing.isFinishing());
        LocalBackend.await(() -> "2".equals(myStatus()));
    }

    /** The screen is kept bright while the call rings and let go once the hung-up call screen is gone. */
    @Test
    public void theScreenIsKeptBrightOnlyWhileTheCallScreenShows() {
        ReciverCallAcitivity ringing = incomingCall();
        assertTrue(bright.isHeld());
        ringing.findViewById(R.id.btnHangup).performClick();
        LocalBackend.await(() -> "2".equals(myStatus()));
        Screens.closeAll();
        assertFalse(bright.isHeld());
    }

    @Test
    public void callerCancellingClosesTheCallScreen() {
        ReciverCallAcitivity ringing = incomingCall();
        JsonObject cancel = ids();
        cancel.addProperty("status", "4");
        asUser(CALLER, "meeting/reportAnswerStatus", cancel);
        push(last());
        LocalBackend.await(ringing::isFinishing);
    }

    /** 刘洋's phone starts a call meeting, joins it and rings 李娜; 李娜's phone gets the push code. */
    private ReciverCallAcitivity incomingCall() {
        LocalBackend.freshLogIn("13800000002");
        JsonObject create = new JsonObject();
        create.addProperty("type", "1");
        create.addProperty("attribute", "0");
        meeting = asUser(CALLER, "meeting/createV17x", create);
        JsonObject joined = ids();
        joined.addProperty("status", "3");
        asUser(CALLER, "meeting/reportAnswerStatus", joined);
        JsonObject callee = new JsonObject();
        callee.addProperty("calledid", "10002");
        callee.addProperty("callPhone", "13800000002");
        JsonObject ring = ids();
        ring.add("videoMembers", new JsonArray());
        ring.getAsJsonArray("videoMembers").add(callee);
        ring.addProperty("attribute", "0");
        asUser(CALLER, "meeting/pushV17x", ring);
        push(last());
        ReciverCallAcitivity screen = open(ReciverCallAcitivity.class);
        if (ShadowPowerManager.getLatestWakeLock() != null) bright = ShadowPowerManager.getLatestWakeLock();
        assertEquals("刘洋", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals(CALLER, ((TextView) screen.findViewById(R.id.tel)).getText().toString());
        return screen;
    }

    private static String last() {
        List<String> codes = LocalBackend.server().pushCodes("10002");
        return codes.get(codes.size() - 1);
    }

    /** What the push service hands the app for a push code. */
    private static void push(String code) {
        ((Application) RuntimeEnvironment.getApplication()).enqueuePush(code);
    }

    private JsonObject ids() {
        JsonObject o = new JsonObject();
        o.add("conferenceid", meeting.get("conferenceid"));
        o.add("meetingid", meeting.get("meetingid"));
        return o;
    }

    /** 李娜's answer status as the caller's phone sees it. */
    private String myStatus() {
        for (com.google.gson.JsonElement row : asUser(CALLER, "meeting/checkAnswerStatusV173", ids()).getAsJsonArray("results")) {
            if ("10002".equals(row.getAsJsonObject().get("participantid").getAsString())) {
                return row.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }
}
