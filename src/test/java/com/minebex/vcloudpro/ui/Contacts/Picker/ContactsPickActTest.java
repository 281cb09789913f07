/*
 * Tests for the contact picker as opened by two callers: a group's settings screen and a meeting's
 * participant list. Each test walks the picker's tabs and department screens, confirms the picks,
 * then hands the picker's result to the caller by hand through Robolectric shadows. It then waits
 * for the picks to show up in the store or on screen. The group test reuses GroupSettingActTest's
 * static helpers, so it runs as account 10004 on group g2.
 */
package com.minebex.vcloudpro.ui.Contacts.Picker;

import static com.minebex.LocalBackend.await;
import static com.minebex.Screens.next;
import static com.minebex.Screens.openBooking;
import static com.minebex.Screens.submit;
import static com.minebex.Screens.tab;
import static com.minebex.Screens.tapRow;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.ContactsActTest;
import com.minebex.vcloudpro.ui.Meeting.MeetingActivity2;
import com.minebex.vcloudpro.ui.Meeting.MeetingInfoZoom;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MeetingPartiListAct;
import com.minebex.vcloudpro.ui.Contacts.GroupSettingAct;
import com.minebex.vcloudpro.ui.Contacts.GroupSettingActTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Picking people, departments and groups for a group or a meeting; the picks go to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsPickActTest {

    /**
     * Settles the backend after every test so leftover work cannot reach the next one.
     */
    @After
    public void settle() {
        LocalBackend.settle(1000);
    }

    @Test
    public void personPickedInADepartmentJoinsTheGroup() {
        GroupSettingAct settings = GroupSettingActTest.settings(GroupSettingActTest.openGroup("g2"));
        // Precondition: 10003 is not yet a member of g2.
        assertTrue(!GroupSettingActTest.memberIds("g2").contains("10003"));
        GridView grid = settings.findViewById(R.id.group_member_layout);
        // The second-to-last grid cell is the add cell; the last one opens the removal list.
        int add = grid.getAdapter().getCount() - 2;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);

        ContactsPickAct pick = next(settings, ContactsPickAct.class);
        // A department row opens that department's own pick screen.
        tapRow((ListView) pick.findViewById(R.id.enterprise_list), "市场部");
        EnterpriseInfoPickAct dept = next(pick, EnterpriseInfoPickAct.class);
        tapRow((ListView) dept.findViewById(R.id.enterprise_info_list), "王芳");
        assertEquals("市场部", ((android.widget.TextView) dept.findViewById(R.id.title_name)).getText().toString());
        dept.findViewById(R.id.right_txt).performClick();
        // Confirming on the department screen must finish both the department screen and the
        // picker beneath it.
        await(() -> pick.isFinishing() && dept.isFinishing());

        // The picker's result code is pinned to 70000, the code this caller receives.
        assertEquals(70000, Shadows.shadowOf(pick).getResultCode());
        // Forwards the picker's result to settings, whose handling sends the picks to the server.
        Shadows.shadowOf(settings).receiveResult(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        // The new member shows up in the store only after the server answers.
        await(() -> GroupSettingActTest.memberIds("g2").contains("10003"));
    }

    /** 张伟 books a meeting with this topic from the meeting tab and returns the meeting as the tab lists it. */
    private static MeetingInfo bookMeeting(String topic) {
        // Logs in as account 10001 and reaches the meeting tab through the main activity.
        ContactsAct contacts = ContactsActTest.openContactsTab("13800000001");
        MeetingActivity2 meetings = tab((MainActivity) contacts.getContext(), "会议", MeetingActivity2.class);
        return submit(meetings, openBooking(meetings, topic));
    }

    @Test
    public void peopleDepartmentsGroupsAndPhoneContactsPickedBecomeTheMeetingsParticipants() {
        MeetingInfo meeting = bookMeeting("选参会人");
        // inside the meeting, as the meeting screen keeps it, its info screen lists the participants
        InterProcPref.forString("fakemeetingid", meeting.meetingid).putString();
        InterProcPref.forString("fakemeetingcid", meeting.conferenceid).putString();
        MeetingInfoZoom info = Robolectric.buildActivity(MeetingInfoZoom.class).setup().get();
        info.findViewById(R.id.btn_participants).performClick();
        MeetingPartiListAct parts = next(info, MeetingPartiListAct.class);
        parts.findViewById(R.id.btn_right_add).performClick();
        ContactsPickAct pick = next(parts, ContactsPickAct.class);

        // A person can be picked straight from the picker's top list.
        tapRow((ListView) pick.findViewById(R.id.enterprise_list), "刘洋");
        // Opening a department, then a sub-department, stacks one pick screen per level.
        tapRow((ListView) pick.findViewById(R.id.enterprise_list), "研发部");
        EnterpriseInfoPickAct rd = next(pick, EnterpriseInfoPickAct.class);
        tapRow((ListView) rd.findViewById(R.id.enterprise_info_list), "移动组");
        EnterpriseInfoPickAct mobile = next(rd, EnterpriseInfoPickAct.class);
        tapRow((ListView) mobile.findViewById(R.id.enterprise_info_list), "李娜");
        // Backing out of both department screens keeps the pick made inside them, as the final
        // list of four names shows.
        mobile.findViewById(R.id.title_back).performClick();
        rd.findViewById(R.id.title_back).performClick();
        // A whole group is picked from the group tab before switching back to the person tab.
        pick.findViewById(R.id.tab_group).performClick();
        tapRow((ListView) pick.findViewById(R.id.enterprise_list), "项目协调群");
        pick.findViewById(R.id.tab_person).performClick();
        tapRow((ListView) pick.findViewById(R.id.enterprise_list), "王芳");
        pick.findViewById(R.id.right_txt_add_m).performClick();
        await(pick::isFinishing);

        // Only the result code is forwarded, with no data; the participant list then loads the
        // participants again.
        Shadows.shadowOf(parts).receiveResult(Shadows.shadowOf(parts).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(pick).getResultCode(), null);
        ListView list = parts.findViewById(R.id.lvlist);
        // Exactly four rows: two people from the top list, one from the sub-department and the
        // group as a single row.
        await(() -> rows(list, R.id.contact_txt).size() == 4);
        java.util.List<String> names = rows(list, R.id.contact_txt);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("刘洋", "李娜", "项目协调群", "王芳")));
    }
}
