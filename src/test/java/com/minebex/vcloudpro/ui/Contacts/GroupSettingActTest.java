/*
 * Robolectric tests that drive the group screens reached from the contacts tab, working against
 * the local backend. openGroup logs in the account for 10004, switches the tab to its group list
 * and taps the wanted row. It then waits until the member store holds that group's members.
 * settings opens the settings screen from the info screen and waits for its member grid to fill.
 * The static helpers and the shared tab field are reused by ContactsPickActTest, so openGroup must
 * run before groupList or any other use of tab.
 */
package com.minebex.vcloudpro.ui.Contacts;

import static com.minebex.LocalBackend.await;
import static com.minebex.Screens.answerDialog;
import static com.minebex.Screens.next;
import static com.minebex.Screens.tap;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.openContactsTab;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.rows;
import static com.minebex.vcloudpro.ui.Contacts.ContactsActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.db.service.GroupMemberStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group from the contacts tab, its settings and members. 刘洋 (10004) owns g2 (市场推广群: 陈静, 赵磊) and g3
 * (临时讨论组), both saved to his contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActTest {

    /**
     * Runs after every test, letting LocalBackend settle the work a test started before the next
     * test begins.
     */
    @After
    public void settle() {
        LocalBackend.settle(1000);
    }

    /**
     * Set by every openGroup call, so a second call replaces the tab an earlier one opened;
     * groupList, the back navigation and the result forwarding all read it.
     */
    static ContactsAct tab;

    /** 刘洋 logged in: the contacts tab's group list → the group's info screen. */
    public static GroupInfoAct openGroup(String groupId) {
        tab = openContactsTab("13800000004");
        tab.findViewById(R.id.tab_group).performClick();
        ListView list = tab.findViewById(R.id.contacts_list);
        // The list fills asynchronously, and position returns -1 until the group's row is present.
        await(() -> position(list, groupId) >= 0);
        tap(list, position(list, groupId));
        // The tab's context is the main activity, so the info screen is looked up as the activity
        // that the main activity started.
        GroupInfoAct info = next((Activity) tab.getContext(), GroupInfoAct.class);
        // Waiting for stored members means memberIds and the settings grid have data once this
        // helper returns.
        await(() -> !new GroupMemberStore().listByGroup(groupId).isEmpty());
        return info;
    }

    /**
     * Linear scan comparing each adapter item's group id; it returns -1 when the group is absent,
     * which lets tests wait for a row to appear (>= 0) or to vanish (< 0).
     */
    private static int position(ListView list, String groupId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Groupintro) list.getAdapter().getItem(i)).getGroupid().equals(groupId)) return i;
        }
        return -1;
    }

    public static GroupSettingAct settings(GroupInfoAct info) {
        info.findViewById(R.id.right_txt).performClick();
        GroupSettingAct settings = next(info, GroupSettingAct.class);
        GridView grid = settings.findViewById(R.id.group_member_layout);
        // The grid holds two cells beyond the members (see the size + 2 check below), so a count
        // above 2 means at least one member is shown; the last cell opens the removal list and the
        // one before it opens the picker.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        return settings;
    }

    /** Types into the rename dialog the panel opens and confirms it. */
    private static void editInDialog(GroupSettingAct settings, int panel, String value) {
        settings.findViewById(panel).performClick();
        answerDialog(value);
    }

    /**
     * Reads the local member store rather than the screen, so it shows what the store holds at the
     * moment of the call.
     */
    public static List<String> memberIds(String groupId) {
        List<String> ids = new ArrayList<>();
        for (Groupmember m : new GroupMemberStore().listByGroup(groupId)) ids.add(m.getMemberid());
        return ids;
    }

    @Test
    public void openedGroupIsRenamedAndGetsMyNickname() {
        GroupInfoAct info = openGroup("g2");
        // The nickname arrives after the screen opens, hence the wait.
        await(() -> text(info, R.id.group_in_nick).equals("刘总"));
        assertEquals("否", text(info, R.id.group_share));
        GroupSettingAct settings = settings(info);
        // One cell per stored member plus the two extra cells, e.g. two members give four cells.
        assertEquals(memberIds("g2").size() + 2, ((GridView) settings.findViewById(R.id.group_member_layout)).getAdapter().getCount());
        assertEquals("刘总", text(settings, R.id.group_mine_nickname));

        editInDialog(settings, R.id.group_name_panel, "推广一组");
        // The rename must also reach the info screen still open behind settings.
        await(() -> text(info, R.id.contact_group_name).equals("推广一组"));
        assertEquals("推广一组", text(settings, R.id.group_name));
        editInDialog(settings, R.id.group_nickname_panel, "小刘");
        // The nickname is checked in the store, as member 10004's remark name in g2.
        await(() -> "小刘".equals(new GroupMemberStore().findMember("g2", "10004").getRemarkName()));

        // back on the contacts tab, the group list shows the new name; a new visit shows what the server holds
        settings.findViewById(R.id.title_back).performClick();
        info.findViewById(R.id.title_back).performClick();
        // Leaving the group tab and coming back makes the list load again, so the new name must
        // come from fresh data.
        tab.findViewById(R.id.tab_enterprise).performClick();
        tab.findViewById(R.id.tab_group).performClick();
        ListView list = tab.findViewById(R.id.contacts_list);
        await(() -> rows(list, R.id.enterprise_contact_txt).contains("推广一组"));
        // A second openGroup logs in anew and reassigns tab, so the values it shows come from the
        // server rather than from the screens opened earlier.
        GroupInfoAct again = openGroup("g2");
        await(() -> text(again, R.id.contact_group_name).equals("推广一组") && text(again, R.id.group_in_nick).equals("小刘"));
    }

    /**
     * Valid only after openGroup has set tab.
     */
    private static ListView groupList() {
        return tab.findViewById(R.id.contacts_list);
    }

    /** 张伟's 项目协调群: 李娜 and 陈静 set no remark of their own, yet their cells show their names and open their cards. */
    @Test
    public void membersShowTheirNamesAndOpenTheirCards() {
        // Opens a group that belongs to another account, through the shared Screens helper.
        GroupSettingAct settings = settings(Screens.openProjectGroup());
        GridView grid = settings.findViewById(R.id.group_member_layout);
        List<String> names = rows(grid, R.id.group_member_name);
        // The names are passed as the failure message, so a failing run shows what the grid held.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("张工", "李娜", "陈静")));
        int chen = names.indexOf("陈静");
        // performItemClick needs a view, so the adapter builds a fresh cell for that position.
        grid.performItemClick(grid.getAdapter().getView(chen, null, grid), chen, 0);
        assertEquals("陈静", text(next(settings, PersonInfoAct.class), R.id.contact_per_name));
    }

    @Test
    public void unsavingTakesTheGroupOffTheTabAndSavingPutsItBack() {
        GroupSettingAct settings = settings(openGroup("g2"));
        // Each click toggles the save switch; the first one unsaves the group.
        settings.findViewById(R.id.swbtn_save).performClick();
        // Unsaving must drop the row from the tab's list that is still open underneath.
        await(() -> position(groupList(), "g2") < 0);
        assertFalse(settings.findViewById(R.id.swbtn_save).isSelected());
        settings.findViewById(R.id.swbtn_save).performClick();
        await(() -> position(groupList(), "g2") >= 0);
        assertTrue(settings.findViewById(R.id.swbtn_save).isSelected());
    }

    @Test
    public void pickedPictureIsUploadedAsTheGroupsPicture() {
        GroupSettingAct settings = settings(openGroup("g2"));
        settings.findViewById(R.id.group_icon_panel).performClick();
        // The icon panel starts a content pick for result, which the shadow records instead of
        // running.
        Intent pick = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick result carries a 40×40 bitmap under the "data" extra.
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, picked);
        await(() -> {
            // The group is looked up by its IM id "img2"; the upload has finished once the stored
            // avatar contains "group-g2".
            String avatar = new com.minebex.vcloudpro.db.service.GroupIntroService().getGroupByGroupImId("img2").getAvatar();
            return avatar != null && avatar.contains("group-g2");
        });
    }

    @Test
    public void ownerDeletesTheGroupAndTheTabDropsIt() {
        GroupInfoAct info = openGroup("g3");
        GroupSettingAct settings = settings(info);
        settings.findViewById(R.id.group_del_panel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);
        // Results are not delivered on their own here, so settings' result is handed to info,
        // which must then finish; info's result is handed on to the main activity in the same way.
        Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(settings).getResultCode(), Shadows.shadowOf(settings).getResultIntent());
        assertTrue(info.isFinishing());
        Activity main = (Activity) tab.getContext();
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(info).getResultCode(), Shadows.shadowOf(info).getResultIntent());
        // Requiring a non-empty list keeps the check from passing on a list that has not loaded
        // yet.
        await(() -> groupList().getAdapter().getCount() > 0 && position(groupList(), "g3") < 0);
    }

    @Test
    public void ownerRemovesAMember() {
        GroupSettingAct settings = settings(openGroup("g2"));
        assertTrue(memberIds("g2").contains("10006"));
        GridView grid = settings.findViewById(R.id.group_member_layout);
        int count = grid.getAdapter().getCount();
        // The last grid cell opens the member removal list.
        grid.performItemClick(grid.getAdapter().getView(count - 1, null, grid), count - 1, 0);
        GroupMemberListAct remove = next(settings, GroupMemberListAct.class);
        ListView list = remove.findViewById(R.id.lvlist);
        // Idling the main looper lets the removal list fill its adapter before it is scanned.
        ShadowLooper.idleMainLooper();
        int zhao = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // zhao stays -1 if 10006 is missing; the loop keeps the last match.
            if (((Groupmember) list.getAdapter().getItem(i)).getMemberid().equals("10006")) zhao = i;
        }
        tap(list, zhao);
        remove.findViewById(R.id.right_txt).performClick();
        await(remove::isFinishing);
        assertFalse(memberIds("g2").contains("10006")); // the store drops it with the server's answer, before the reload
        // Forwards the removal list's result to settings, which reloads its grid.
        Shadows.shadowOf(settings).receiveResult(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(remove).getResultCode(), Shadows.shadowOf(remove).getResultIntent());
        // The grid must shrink by exactly one cell.
        await(() -> !memberIds("g2").contains("10006") && grid.getAdapter().getCount() == count - 1);
        // Only the picked member goes; 10005 stays.
        assertTrue(memberIds("g2").contains("10005"));
    }
}
