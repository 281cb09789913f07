/*
 * Tests of the caller's side of a one-to-one call to account 10004. Each counts that account's
 * push codes on LocalBackend before starting the call with Screens. calleeAnswers then plays the
 * callee: it fetches the call from the push at that count and reports an answer status as the
 * callee's phone. The meeting screen's status text, call panel, buttons and finishing state are
 * then checked.
 */
package com.minebex.vcloudpro.ui.Meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The caller's call panel follows the callee's answer: it keeps ringing, shows a refusal and ends, or gives way. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCallViewTest {

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void refusalIsShownAndEndsTheCall() {
        // The count before the call is the index the call's push will take, which calleeAnswers
        // reads.
        int rung = LocalBackend.server().pushCodes("10004").size();
        MyMeetingAct call = Screens.callLiuYang();
        TextView status = (TextView) call.findViewById(R.id.status);
        LocalBackend.await(() -> LocalBackend.server().pushCodes("10004").size() > rung);
        LocalBackend.settle(1000); // the first status poll comes back while the callee's phone rings
        assertEquals("呼叫中...", status.getText().toString());
        calleeAnswers(rung, "1");
        // A refusal shows "拒接" padded with two spaces on each side, in red, and leaves the screen
        // open.
        Screens.poll(() -> "  拒接  ".equals(status.getText().toString()));
        assertEquals(call.getResources().getColor(R.color.red), status.getCurrentTextColor());
        assertFalse(call.isFinishing());
        // Ten seconds of simulated time pass, after which the screen finishes on its own.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        LocalBackend.await(call::isFinishing);
    }

    @Test
    public void answerHidesTheCallPanel() {
        int rung = LocalBackend.server().pushCodes("10004").size();
        MyMeetingAct call = Screens.callLiuYang();
        calleeAnswers(rung, "3");
        // Status "3" hides the call panel, toasts "已接听" and keeps hang-up enabled.
        Screens.poll(() -> !call.findViewById(R.id.pro_meetingcallview).isShown());
        assertEquals("已接听", ShadowToast.getTextOfLatestToast());
        assertTrue(call.findViewById(R.id.titlebar_hangup).isEnabled());
        assertFalse(call.isFinishing());
    }

    @Test
    public void recallFromAOneToOneCallRingsThePickedPerson() {
        int rung = LocalBackend.server().pushCodes("10004").size();
        MyMeetingAct call = Screens.callLiuYang();
        LocalBackend.await(() -> LocalBackend.server().pushCodes("10004").size() > rung);
        call.findViewById(R.id.btn_right_add).performClick();
        Screens.pickFromCompany(call, "刘洋");
        LocalBackend.await(() -> "重拨成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two more pushes than before: the first ring and the redial.
        assertEquals(rung + 2, LocalBackend.server().pushCodes("10004").size());
    }

    /** 刘洋's phone, once the call has rung there (its push code number rung), answers: "1" refused, "3" in. */
    private static void calleeAnswers(int rung, String status) {
        // Waiting for more than rung codes keeps get(rung) below in range.
        LocalBackend.await(() -> LocalBackend.server().pushCodes("10004").size() > rung);
        JsonObject code = new JsonObject();
        code.addProperty("code", LocalBackend.server().pushCodes("10004").get(rung));
        // The callee fetches the push by its code; the conference and meeting ids in its content
        // identify the call being answered.
        JsonObject call = LocalBackend.asUser("13800000004", "meeting/getpush", code).getAsJsonObject("content");
        JsonObject report = new JsonObject();
        report.add("conferenceid", call.get("conferenceid"));
        report.add("meetingid", call.get("meetingid"));
        report.addProperty("status", status);
        LocalBackend.asUser("13800000004", "meeting/reportAnswerStatus", report);
    }
}
