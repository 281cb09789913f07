package com.minebex.vcloudpro.ui.Contacts.Picker;

import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.next;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.rows;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.tap;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.lormeza.base.nav.NavigationBar;
import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.db.provider.InterProcPref;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.ContactsActTest;
import com.minebex.vcloudpro.ui.Meeting.MeetingActivity2;
import com.minebex.vcloudpro.ui.Meeting.MeetingInfoZoom;
import com.minebex.vcloudpro.ui.Meeting.MeetingOrderAct;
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

    @After
    public void settle() {
        ContactsActTest.settle();
    }

    /** A list screen's list once it has rows, tapping the row named. */
    private static ListView tapRow(Activity screen, int listId, String name) {
        ListView list = screen.findViewById(listId);
        until(() -> list.getAdapter() != null && rows(list, R.id.enterprise_contact_txt).contains(name));
        tap(list, rows(list, R.id.enterprise_contact_txt).indexOf(name));
        return list;
    }

    @Test
    public void personPickedInADepartmentJoinsTheGroup() {
        GroupSettingAct settings = GroupSettingActTest.settings(GroupSettingActTest.openGroup("g2"));
        assertTrue(!GroupSettingActTest.memberIds("g2").contains("10003"));
        GridView grid = settings.findViewById(R.id.group_member_layout);
        int add = grid.getAdapter().getCount() - 2;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);

        ContactsPickAct pick = next(settings, ContactsPickAct.class);
        tapRow(pick, R.id.enterprise_list, "市场部");
        EnterpriseInfoPickAct dept = next(pick, EnterpriseInfoPickAct.class);
        tapRow(dept, R.id.enterprise_info_list, "王芳");
        assertEquals("市场部", ((android.widget.TextView) dept.findViewById(R.id.title_name)).getText().toString());
        dept.findViewById(R.id.right_txt).performClick();
        until(() -> pick.isFinishing() && dept.isFinishing());

        assertEquals(70000, Shadows.shadowOf(pick).getResultCode());
        Shadows.shadowOf(settings).receiveResult(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        until(() -> GroupSettingActTest.memberIds("g2").contains("10003"));
    }

    /**
     * 张伟 books a meeting with this topic from the meeting tab (its host picked in the picker when a host name is
     * given) and returns the meeting as the tab lists it afterwards.
     */
    private static MeetingInfo bookMeeting(String topic, String host) {
        ContactsAct contacts = ContactsActTest.openContactsTab("13800000001");
        Activity main = (Activity) contacts.getContext();
        ContactsActTest.find(main.getWindow().getDecorView(), NavigationBar.class).getChildAt(3).performClick();
        MeetingActivity2 meetings = ContactsActTest.find(main.getWindow().getDecorView(), MeetingActivity2.class);
        meetings.findViewById(R.id.btn_order_meeting).performClick();
        MeetingOrderAct order = next(main, MeetingOrderAct.class);
        ((android.widget.EditText) order.findViewById(R.id.topic)).setText(topic);
        if (host != null) {
            order.findViewById(R.id.sethost).performClick();
            ContactsPickAct pick = next(order, ContactsPickAct.class);
            tapRow(pick, R.id.enterprise_list, host);
            pick.findViewById(R.id.right_txt_add_m).performClick();
            assertTrue(pick.isFinishing());
        }
        order.findViewById(R.id.titleOK).performClick();
        until(order::isFinishing);
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(order).getResultCode(), null);
        ListView list = meetings.findViewById(R.id.meeting_list);
        MeetingInfo[] booked = new MeetingInfo[1];
        until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                MeetingInfo m = (MeetingInfo) list.getAdapter().getItem(i);
                if (m.topic.equals(topic)) booked[0] = m;
            }
            return booked[0] != null;
        });
        return booked[0];
    }

    @Test
    public void hostPickedFromTheCompanyHostsTheBookedMeeting() {
        assertEquals("刘洋", bookMeeting("选主持人", "刘洋").nickname);
    }

    @Test
    public void peopleDepartmentsGroupsAndPhoneContactsPickedBecomeTheMeetingsParticipants() {
        MeetingInfo meeting = bookMeeting("选参会人", null);
        // inside the meeting, as the meeting screen keeps it, its info screen lists the participants
        InterProcPref.forString("fakemeetingid", meeting.meetingid).putString();
        InterProcPref.forString("fakemeetingcid", meeting.conferenceid).putString();
        MeetingInfoZoom info = Robolectric.buildActivity(MeetingInfoZoom.class).setup().get();
        info.findViewById(R.id.btn_participants).performClick();
        MeetingPartiListAct parts = next(info, MeetingPartiListAct.class);
        parts.findViewById(R.id.btn_right_add).performClick();
        ContactsPickAct pick = next(parts, ContactsPickAct.class);

        tapRow(pick, R.id.enterprise_list, "刘洋");
        tapRow(pick, R.id.enterprise_list, "研发部");
        EnterpriseInfoPickAct rd = next(pick, EnterpriseInfoPickAct.class);
        tapRow(rd, R.id.enterprise_info_list, "移动组");
        EnterpriseInfoPickAct mobile = next(rd, EnterpriseInfoPickAct.class);
        tapRow(mobile, R.id.enterprise_info_list, "李娜");
        mobile.findViewById(R.id.title_back).performClick();
        rd.findViewById(R.id.title_back).performClick();
        pick.findViewById(R.id.tab_group).performClick();
        tapRow(pick, R.id.enterprise_list, "项目协调群");
        pick.findViewById(R.id.tab_person).performClick();
        ListView people = pick.findViewById(R.id.enterprise_list);
        until(() -> rows(people, R.id.person_contact_txt).contains("王芳"));
        tap(people, rows(people, R.id.person_contact_txt).indexOf("王芳"));
        pick.findViewById(R.id.right_txt_add_m).performClick();
        until(pick::isFinishing);

        Shadows.shadowOf(parts).receiveResult(Shadows.shadowOf(parts).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(pick).getResultCode(), null);
        ListView list = parts.findViewById(R.id.lvlist);
        until(() -> rows(list, R.id.contact_txt).size() == 4);
        java.util.List<String> names = rows(list, R.id.contact_txt);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("刘洋", "李娜", "项目协调群", "王芳")));
    }
}
