/*
 * Tests of the member status list that opens when a group is called by phone. Each test first runs
 * phoneMeetingOfTheGroup, which places the call from the group page, checks the dialled number,
 * opens MeeterListAct and stores it and its ListView in fields. joinByPhone then reports a caller
 * as connected, either through ProApiClient as the logged-in host or as another user on
 * LocalBackend. row and rowOf read the adapter's ResultStatus.Result items. Screen changes are
 * awaited with poll and backend effects with LocalBackend.await, and a Screens.Closing rule is
 * attached to every test.
 */
package com.minebex.vcloudpro.ui.Meeting;

import static com.minebex.Screens.open;
import static com.minebex.Screens.poll;
import static com.minebex.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.ui.Contacts.GroupInfoAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A phone call to a group opens the members' status list: polled, all muted, recalled, removed by the host. */
@RunWith(RobolectricTestRunner.class)
public class MeeterListActTest {

    /**
     * Set only by phoneMeetingOfTheGroup, so row, rowOf and joinByPhone need that call to come
     * first.
     */
    private MeeterListAct members;
    private ListView list;

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void hostInThePhoneMeetingMutesEveryoneElse() {
        phoneMeetingOfTheGroup();
        // Row 0 is the host's own account, listed before anyone joins.
        assertEquals("10001", row(0).participantid);
        // Mute-all stays hidden until the host's phone is reported connected.
        assertFalse(members.findViewById(R.id.mute_all).isShown());
        // Passing null reports the host's own phone as answered.
        joinByPhone(null);
        poll(() -> members.findViewById(R.id.mute_all).isShown());
        members.findViewById(R.id.mute_all).performClick();
        // Both other rows must reach muteStatus "1", while the host's row, checked next, keeps
        // "0".
        poll(() -> "1".equals(row(1).muteStatus) && "1".equals(row(2).muteStatus));
        assertEquals("0", row(0).muteStatus);
    }

    @Test
    public void memberRowsCanBeCalledAgainOrRemoved() {
        phoneMeetingOfTheGroup();
        joinByPhone(null);
        joinByPhone("13800000005");
        // Status "3" is what joinByPhone reports; waiting for it on the second joiner's row makes
        // sure both joins are in before pushes are counted.
        poll(() -> members.findViewById(R.id.mute_all).isShown() && "3".equals(rowOf("10005").status));
        // Counts taken before the taps, so each action can be checked as exactly one extra push to
        // its account.
        int lina = LocalBackend.server().pushCodes("10002").size();
        int chen = LocalBackend.server().pushCodes("10005").size();

        tapRow(list, "李娜");
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 再次呼叫
        LocalBackend.await(() -> LocalBackend.server().pushCodes("10002").size() == lina + 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapRow(list, "陈静");
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 踢出
        LocalBackend.await(() -> "离会推送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Removal sends exactly one push to the removed member's account.
        assertEquals(chen + 1, LocalBackend.server().pushCodes("10005").size());
        // The removed member's row then changes to status "4".
        poll(() -> "4".equals(rowOf("10005").status));
    }

    /** 张伟 phones the group 项目协调群 from its page: the member status list opens and his phone dials the bridge. */
    private void phoneMeetingOfTheGroup() {
        GroupInfoAct group = Screens.openProjectGroup();
        group.findViewById(R.id.group_btn_call).performClick();
        // Waits for an ACTION_CALL at the head of the started-activity queue; peek leaves it there
        // for getNextStartedActivity below.
        LocalBackend.await(() -> {
            Intent last = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return last != null && Intent.ACTION_CALL.equals(last.getAction());
        });
        String bridge = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // A "tel:" URI of 0 and ten more digits; the number itself is the failure message, so a
        // mismatch shows what was dialled.
        assertTrue(bridge, bridge.matches("tel:0\\d{10}")); // the company's city code and switchboard
        members = open(MeeterListAct.class);
        list = (ListView) members.findViewById(R.id.listview);
        // Three rows, the host's first, must be loaded before any test reads them.
        LocalBackend.await(() -> list.getAdapter().getCount() == 3);
    }

    /** The phone bridge connects a caller: the host's own phone (null) or a member's. */
    private void joinByPhone(String memberPhone) {
        // Both ids come from the extras MeeterListAct was opened with, so every report names the
        // call that the list shows.
        String conferenceid = members.getIntent().getStringExtra("conferenceid");
        String meetingid = members.getIntent().getStringExtra("meetid");
        if (memberPhone == null) {
            // Reported with the app's own login; an HTTP error fails the test from inside the
            // callback.
            ProApiClient.reportAnswerStatus("3", 1, conferenceid, meetingid, new HttpCallback() {
                public void onHttpOk(HttpRequest request, String result) {
                }

                public void onHttpError(HttpRequest request, String error) {
                    throw new AssertionError(error);
                }

                public void onHttpProgress(HttpRequest request, long done, long total) {
                }
            });
        } else {
            // The member's report carries the same ids and status "3", sent as that phone's
            // account.
            JsonObject in = new JsonObject();
            in.addProperty("conferenceid", conferenceid);
            in.addProperty("meetingid", meetingid);
            in.addProperty("status", "3");
            LocalBackend.asUser(memberPhone, "meeting/reportAnswerStatus", in);
        }
    }

    /**
     * A position outside the adapter throws, so callers wait for the row count first.
     */
    private ResultStatus.Result row(int position) {
        return (ResultStatus.Result) list.getAdapter().getItem(position);
    }

    /**
     * Linear search on participantid; returns null when no row has that id yet.
     */
    private ResultStatus.Result rowOf(String accountid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (accountid.equals(row(i).participantid)) {
                return row(i);
            }
        }
        return null;
    }
}
