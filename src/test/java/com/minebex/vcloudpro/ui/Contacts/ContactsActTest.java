/*
 * Robolectric tests that walk the contacts tab of the main screen, and the company, person, search
 * and phone-book screens it opens, against the local API server's data. Every test starts from a
 * fresh login that waits for the matched phone book and then taps the contacts tab. The company
 * tree is walked one EnterpriseInfoAct at a time, each taken from the screen that opened it. List
 * contents are read by rendering each adapter view. Searches type a keyword and wait out the
 * screen's pause before comparing names. After each test, pending replies are given time to land
 * while this login still holds.
 */
package com.minebex.vcloudpro.ui.Contacts;

import static com.minebex.LocalBackend.await;
import static com.minebex.Screens.next;
import static com.minebex.Screens.tab;
import static com.minebex.Screens.tap;
import static com.minebex.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab of the main screen and the screens it opens, against the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActTest {

    /** After a fresh start: logged in, the company synced, the phone book matched, and the contacts tab tapped. */
    public static ContactsAct openContactsTab(String phone) {
        MainActivity main = LocalBackend.freshLogIn(phone);
        // contactList is filled once the phone book has been matched, and the tab reads it, so the
        // tab is opened only after that.
        await(() -> App_Pro.contactList != null);
        return tab(main, "通讯录", ContactsAct.class);
    }

    /** The texts of a list's or grid's rows (its adapter's views, laid out as the list would). */
    public static List<String> rows(AbsListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse inflates a fresh row for each position, so rows below
            // the visible area are read too and no layout pass is needed.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Lets the replies still on their way land in this test, whose login they need, not in the next one. */
    @After
    public void afterEach() {
        LocalBackend.settle(1000);
    }

    @Test
    public void tabShowsCompanyRootContactsAndSavedGroups() {
        ContactsAct tab = openContactsTab("13800000001");
        ListView list = tab.findViewById(R.id.contacts_list);
        assertEquals("蓝海科技", ((TextView) tab.findViewById(R.id.contacts_entry_txt)).getText().toString());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) tab.findViewById(R.id.refresh)).isRefreshing());

        tab.findViewById(R.id.tab_person).performClick();
        // The person tab fills its list asynchronously, so the test waits for the two matched
        // contacts before reading rows.
        await(() -> list.getAdapter().getCount() == 2);
        List<String> people = rows(list, R.id.person_contact_txt);
        // contains instead of equality, so row order doesn't matter; the list's text is the
        // failure message.
        assertTrue(people.toString(), people.contains("李娜") && people.contains("王芳"));

        tab.findViewById(R.id.tab_group).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("项目协调群", rows(list, R.id.enterprise_contact_txt).get(0));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Company tab → its root → the rows named in turn; returns the last screen. */
    static EnterpriseInfoAct browse(ContactsAct tab, String... path) {
        tab.findViewById(R.id.tab_enterprise).performClick();
        tab.findViewById(R.id.contacts_entry).performClick();
        Activity from = (Activity) tab.getContext();
        EnterpriseInfoAct screen = null;
        // i counts the screens opened. The root screen comes first, and after each tap the next
        // screen is taken from the one that opened it. With path (研发部, 移动组), three screens open
        // and the third is returned.
        for (int i = 0; ; i++) {
            screen = next(from, EnterpriseInfoAct.class);
            ListView list = screen.findViewById(R.id.enterprise_info_list);
            // Each department list loads asynchronously, and tapRow needs the row to be there.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            if (i == path.length) return screen;
            tapRow(list, path[i]);
            from = screen;
        }
    }

    static PersonInfoAct openPerson(ContactsAct tab, String... path) {
        // All names but the last are departments. The last is the person tapped on the final
        // department screen: (研发部, 移动组, 李娜) browses to 移动组 and taps 李娜.
        String[] depts = java.util.Arrays.copyOf(path, path.length - 1);
        EnterpriseInfoAct dept = browse(tab, depts);
        ListView list = dept.findViewById(R.id.enterprise_info_list);
        tapRow(list, path[path.length - 1]);
        return next(dept, PersonInfoAct.class);
    }

    @Test
    public void browsesTheServersCompanyDownToAPerson() {
        ContactsAct tab = openContactsTab("13800000001");
        EnterpriseInfoAct root = browse(tab);
        assertEquals("蓝海科技", text(root, R.id.title_name));
        assertEquals(java.util.Arrays.asList("刘洋", "研发部", "市场部"), rows(root.findViewById(R.id.enterprise_info_list), R.id.enterprise_contact_txt));
        EnterpriseInfoAct rd = browse(tab, "研发部");
        assertEquals("研发部", text(rd, R.id.title_name));
        assertEquals(java.util.Arrays.asList("张伟", "移动组"), rows(rd.findViewById(R.id.enterprise_info_list), R.id.enterprise_contact_txt));

        PersonInfoAct person = openPerson(tab, "研发部", "移动组", "李娜");
        // The mobile number arrives after the screen opens, so it is waited for before any field
        // is compared.
        await(() -> text(person, R.id.person_contact_mobile).length() > 0);
        assertEquals("李娜", text(person, R.id.contact_per_name));
        // The department chain runs from the person's own department up to the company root.
        assertEquals("移动组, 研发部, 蓝海科技", text(person, R.id.person_contact_depart));
        assertEquals("010-88880102", text(person, R.id.person_contact_company_mobile));
        assertEquals("lina@example.com", text(person, R.id.person_contact_remark_info));
        assertEquals("13800000002", text(person, R.id.person_contact_mobile));
    }

    @Test
    public void personCardChatsCallsAndMakesAFavourite() {
        ContactsAct tab = openContactsTab("13800000001");
        PersonInfoAct person = openPerson(tab, "市场部", "王芳");
        await(() -> text(person, R.id.person_contact_mobile).length() > 0);

        person.findViewById(R.id.per_btn_msg).performClick();
        Intent chat = Shadows.shadowOf(person).getNextStartedActivity();
        assertEquals(com.minebex.vcloudpro.ui.Message.main.ChatroomAcitivty.class.getName(), chat.getComponent().getClassName());
        // The chat screen is told the person's user id, 10003 for 王芳.
        assertEquals("10003", chat.getStringExtra("userId"));

        person.findViewById(R.id.per_company_btn_call).performClick();
        // Starting the call is asynchronous. peek waits without taking the intent, so
        // getNextStartedActivity can then read it.
        await(() -> Shadows.shadowOf(person).peekNextStartedActivity() != null);
        assertEquals("010-88880201", Shadows.shadowOf(person).getNextStartedActivity().getStringExtra("calledPhone"));
        person.findViewById(R.id.per_private_btn_call).performClick();
        await(() -> Shadows.shadowOf(person).peekNextStartedActivity() != null);
        // The private-call button dials the person's own mobile, the company button dials the
        // office number.
        assertEquals("13800000003", Shadows.shadowOf(person).getNextStartedActivity().getStringExtra("calledPhone"));

        // the person messaged is now a favourite of the company tab
        ListView list = tab.findViewById(R.id.contacts_list);
        tab.findViewById(R.id.tab_enterprise).performClick();
        // Messaging made the person a favourite, and the company tab now lists only 王芳.
        assertEquals(java.util.Arrays.asList("王芳"), rows(list, R.id.enterprise_contact_txt));
        tap(list, 0);
        PersonInfoAct again = next((Activity) tab.getContext(), PersonInfoAct.class);
        assertEquals("王芳", text(again, R.id.contact_per_name));
        assertEquals("市场部, 蓝海科技", text(again, R.id.person_contact_depart));
    }

    @Test
    public void privatePhoneShowsOnlyWithinTheDepartmentChainWhenTheCompanySaysSo() {
        ContactsAct tab = openContactsTab("13800000006"); // 青山贸易: phoneShowType 2, 赵磊 in 销售部
        PersonInfoAct colleague = openPerson(tab, "销售部", "张伟");
        await(() -> text(colleague, R.id.person_contact_mobile).length() > 0);
        // The colleague is in the logged-in user's department, so the private number is shown.
        assertEquals("13800000001", text(colleague, R.id.person_contact_mobile));

        PersonInfoAct other = openPerson(tab, "财务部", "陈静");
        // For someone outside the department chain, the private-call button goes and the number
        // stays empty; the test waits for the button to disappear, then checks the number.
        await(() -> other.findViewById(R.id.per_private_btn_call).getVisibility() == View.GONE);
        assertEquals("", text(other, R.id.person_contact_mobile));
    }

    /** Types into a search screen's box and waits, past its 200 ms pause, for the names it should list. */
    static void search(Activity screen, String keyword, String... expected) {
        ((android.widget.EditText) screen.findViewById(R.id.edittext)).setText(keyword);
        // 300 ms clears the search pause with room to spare before rows are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView list = screen.findViewById(R.id.listView);
        // If the wait fails, the assertion reports the keyword and the rows actually listed, not a
        // bare timeout.
        try {
            await(() -> rows(list, R.id.name).equals(java.util.Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(keyword, java.util.Arrays.asList(expected), rows(list, R.id.name));
        }
    }

    /** Taps the company tab's search button; returns the search screen it opens. */
    private static ComContactSearchAct openCompanySearch(ContactsAct tab) {
        tab.findViewById(R.id.right_icon_search_m).performClick();
        return next((Activity) tab.getContext(), ComContactSearchAct.class);
    }

    @Test
    public void searchesFindByNamePhonePinyinAndFirstLetters() {
        ContactsAct tab = openContactsTab("13800000001");
        Activity main = (Activity) tab.getContext();
        ComContactSearchAct company = openCompanySearch(tab);
        // Full pinyin, initials, a run of phone digits and a single character each find exactly
        // one person.
        search(company, "lina", "李娜");
        search(company, "wf", "王芳");
        search(company, "88880001", "刘洋");
        search(company, "张", "张伟");
        tap(company.findViewById(R.id.listView), 0);
        // The tap opens the person screen asynchronously, so the test waits for the start before
        // taking the screen.
        await(() -> Shadows.shadowOf(company).peekNextStartedActivity() != null);
        assertEquals("张伟", text(next(company, PersonInfoAct.class), R.id.contact_per_name));

        tab.findViewById(R.id.tab_person).performClick();
        tab.findViewById(R.id.right_icon_search_m).performClick();
        // The personal search screen is started by the main screen that hosts the tab.
        PerContactSearchAct personal = next(main, PerContactSearchAct.class);
        search(personal, "wangfang", "王芳");
        search(personal, "ln", "李娜");
        // The personal search also matches a full mobile number.
        search(personal, "13800000002", "李娜");
        tap(personal.findViewById(R.id.listView), 0);
        PersonInfoAct person = next(personal, PersonInfoAct.class);
        assertEquals("李娜", text(person, R.id.contact_per_name));
        assertEquals("13800000002", text(person, R.id.person_contact_mobile));
    }

    /** Emptying the company search box, also by its clear icon, shows the favourites again, not the last results. */
    @Test
    public void clearingTheCompanySearchShowsTheFavouritesAgain() {
        ContactsAct tab = openContactsTab("13800000001");
        ComContactSearchAct first = openCompanySearch(tab);
        search(first, "张", "张伟");
        tap(first.findViewById(R.id.listView), 0);
        // Opening a result from this search makes 张伟 a favourite, so the next search screen lists
        // him while its box is empty.
        await(() -> Shadows.shadowOf(first).peekNextStartedActivity() != null);

        ComContactSearchAct company = openCompanySearch(tab);
        search(company, "", "张伟");
        search(company, "lina", "李娜");
        android.widget.EditText box = company.findViewById(R.id.edittext);
        // An ACTION_UP one pixel inside the right padding, at mid-height, lands on the icon drawn
        // there.
        box.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                box.getWidth() - box.getPaddingRight() - 1, box.getHeight() / 2f, 0)); // the field's own clear icon
        assertEquals("", box.getText().toString());
        search(company, "", "张伟");
    }

    @Test
    public void phoneBookListsByLetterMarksRegisteredUsersAndJumpsFromTheSideBar() {
        ContactsAct tab = openContactsTab("13800000001");
        tab.findViewById(R.id.tab_person).performClick();
        tab.findViewById(R.id.contacts_entry).performClick();
        // The phone-book screen is built from the intent the tab started; Robolectric does not
        // launch it by itself.
        ActivityController<LocalContactAct> controller = Robolectric.buildActivity(LocalContactAct.class,
                Shadows.shadowOf((Activity) tab.getContext()).getNextStartedActivity()).setup();
        controller.windowFocusChanged(true);
        LocalContactAct book = controller.get();
        ListView list = book.findViewById(R.id.contactlist);
        // The phone book holds 27 rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 27);

        List<String> names = rows(list, R.id.name);
        int lina = names.indexOf("李娜"), tom = names.indexOf("Tom"), wang = names.indexOf("王芳");
        // Names are ordered by letter, so 李娜, Tom and 王芳 sit at 12, 13 and 14; row 0 is under A
        // and row 15 under X.
        assertEquals(java.util.Arrays.asList(12, 13, 14), java.util.Arrays.asList(lina, tom, wang));
        for (int i : new int[]{0, lina, tom, wang, 15}) {
            View row = list.getAdapter().getView(i, null, list);
            // Expected letter by index: 0→A, 12→L, 13→T, 14→W, 15→X.
            assertEquals(i == 0 ? "A" : i == lina ? "L" : i == tom ? "T" : i == wang ? "W" : "X",
                    ((TextView) row.findViewById(R.id.letter)).getText().toString());
            // Only the two registered people show the vcloud label; everyone else shows the invite
            // button instead.
            boolean registered = i == lina || i == wang;
            assertEquals(registered, row.findViewById(R.id.label_vcloud).getVisibility() == View.VISIBLE);
            assertEquals(!registered, row.findViewById(R.id.contact_invite).getVisibility() == View.VISIBLE);
        }

        View bar = book.findViewById(R.id.indexbar);
        // Integer division first: the bar's height is split into 27 slots, e.g. 540 px gives 20 px
        // each.
        float slot = bar.getMeasuredHeight() / 27;
        // One pixel into slot 22 counted from 0; with the bar's letters running from A, that slot
        // is W, the section of 王芳.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, slot * 22 + 1, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A fixed 480×400 measure and layout give the list a real viewport, so
        // getFirstVisiblePosition shows where the jump landed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        assertEquals(wang, list.getFirstVisiblePosition());
    }
}
