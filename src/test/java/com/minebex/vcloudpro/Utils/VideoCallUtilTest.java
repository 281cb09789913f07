/*
 * Robolectric tests that place a one-to-one call and a group video call against the local API
 * server, then check the outgoing call screen and the ring pushes the server records for each
 * callee. Each test counts the push codes the server already holds for a callee before the call,
 * and then waits for that count to grow. Earlier tests in the same run therefore don't affect the
 * result.
 */
package com.minebex.vcloudpro.Utils;

import static com.minebex.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.ui.Contacts.GroupInfoAct;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;
import com.minebex.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localapi.ApiServer;

/** Video calls from a person's screen and from a group's screen: the meeting screen opens and the callees ring. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallUtilTest {

    private final ApiServer server = LocalBackend.server();

    @Rule
    public final Screens.Closing closing = new Screens.Closing();

    @Test
    public void videoCallFromAPersonRingsThemUntilTheCallerCancels() {
        // Counted before the call, so the wait below passes only on exactly one new push code for
        // user 10004, whatever earlier tests left queued for that user.
        int pushed = server.pushCodes("10004").size();
        MyMeetingAct call = Screens.callLiuYang();
        assertTrue(call.findViewById(R.id.simplecallview).isShown());
        assertEquals("刘洋", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals("呼叫中...", ((TextView) call.findViewById(R.id.status)).getText().toString());
        // The ring push is waited for rather than asserted, because it reaches the server
        // asynchronously after the call screen is already showing.
        LocalBackend.await(() -> server.pushCodes("10004").size() == pushed + 1);

        call.findViewById(R.id.cancel_call).performClick();
        LocalBackend.await(call::isFinishing);
        LocalBackend.await(() -> server.pushCodes("10004").size() == pushed + 2); // the cancel reaches the callee
    }

    @Test
    public void groupVideoCallRingsEveryOtherMember() {
        GroupInfoAct group = Screens.openProjectGroup();
        // Both counts are taken after the group screen is open but before the video button is
        // tapped, so each member's count must rise by exactly one from this call.
        int lina = server.pushCodes("10002").size();
        int chen = server.pushCodes("10005").size();
        group.findViewById(R.id.group_btn_video).performClick();

        MyMeetingAct call = open(MyMeetingAct.class);
        assertTrue(call.findViewById(R.id.group_callview).isShown());
        LocalBackend.await(() -> server.pushCodes("10002").size() == lina + 1 && server.pushCodes("10005").size() == chen + 1);
        ListView members = (ListView) call.findViewById(R.id.listview);
        // The member list of the group call view fills asynchronously, so its row count is polled
        // until it reaches three.
        LocalBackend.await(() -> members.getAdapter().getCount() == 3);
    }
}
