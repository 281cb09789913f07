/*
 * Robolectric tests that feed company-book replies into the app through its HTTP success callback,
 * or run a full login sync, and then read back what EmployeeStore, GroupMemberStore and
 * ProApiClient hold in the app's database. companyBook first sets the current enterprise, then
 * clears ContactsAct.companyLoaded and waits for it to be set again, so each reply is stored
 * before anything is checked. search turns the asynchronous employee search into a blocking call.
 * Searches and lookups see only the enterprise set last, which is why a test switches it before
 * reading another company's people.
 */
package com.minebex.vcloudpro.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Groupmember;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.GroupMember;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.ValueCallback;
import com.lormeza.base.pinyin.PinYinResult;
import com.lormeza.base.pinyin.PinyinConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;
import rx.Subscription;

/**
 * The company sync and the stores over the app's real SQLite database. Rule tests use enterprise ids of their own
 * (c9xx), so the rows they write never meet the server's companies that other tests read.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySyncTest {

    private static App_Pro app() {
        return (App_Pro) RuntimeEnvironment.getApplication();
    }

    /** The server's companyBook reply handed to the app the way HttpClient hands it over. */
    private static void companyBook(String enterprise, String rows) {
        // The enterprise is set first so the rows are stored under it, and so later searches in
        // the test look in this enterprise.
        app().setEnterpriseId(enterprise);
        // Reset so the wait below passes only once this reply has been handled, not because an
        // earlier reply left the flag set.
        ContactsAct.companyLoaded = false;
        HttpRequest req = new HttpRequest();
        // The request tag identifies this reply as the company/companyBook call.
        req.tag = "company/companyBook";
        app().onHttpOk(req, "{\"errorcode\":\"00000\",\"isFinished\":\"1\",\"updateTime\":\"2021-01-01 00:00:00\","
                + "\"companyMailing\":[" + rows + "]}");
        LocalBackend.await(() -> ContactsAct.companyLoaded);
    }

    private static String row(String id, String name, String dept, String phone, String isDelete) {
        // Builds one person row of companyMailing as JSON. parentid is the department id,
        // telephone comes back later as getCophone, and isDelete "1" marks the person as removed.
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"parentid\":\"" + dept + "\",\"telephone\":\"" + phone
                + "\",\"dSort\":\"1\",\"isDelete\":\"" + isDelete + "\"}";
    }

    private static List<Employee> search(String keyword) {
        // The "pending" sentinel tells "no reply yet" apart from an empty result. onNext turns a
        // null result into an empty list, so the cast below gets a list in that case.
        AtomicReference<Object> found = new AtomicReference<>("pending");
        new EmployeeStore().searchEmployees(app().getEnterpriseId(), keyword, new Subscriber<Object>() {
            public void onCompleted() { }
            public void onError(Throwable e) { }
            public void onNext(Object o) { found.set(o == null ? new ArrayList<Employee>() : o); }
        });
        // onError never sets the reference, so a failing search leaves it at "pending" and this
        // wait never passes.
        LocalBackend.await(() -> !"pending".equals(found.get()));
        return (List<Employee>) found.get();
    }

    private static List<String> names(List<Employee> employees) {
        List<String> names = new ArrayList<>();
        for (Employee e : employees) names.add(e.getName());
        // Sorted so the comparisons don't depend on the order in which the store returns rows.
        Collections.sort(names);
        return names;
    }

    @Test
    public void loginSyncStoresTheServersCompanyPageByPage() {
        LocalBackend.freshInstall();
        List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
        // Records every Integer event posted on RxBus while the login sync runs. The subscription
        // is dropped once the sync has settled.
        Subscription bus = RxBus.getInstance().toObservable(Integer.class).subscribe(events::add);
        LocalBackend.logIn("13800000001");
        // Both the company flag and bus code 17476 must be seen before the events are counted.
        LocalBackend.await(() -> ContactsAct.companyLoaded && events.contains(17476));
        LocalBackend.settle(1500); // a page asked for after the last one would come back by now
        bus.unsubscribe();

        assertEquals("c100", app().getEnterpriseId());
        assertEquals("c100", ProApiClient.getEnterprise().getEnterpriseid());
        assertEquals("蓝海科技", ProApiClient.getRootDepartment().getName());
        assertEquals("蓝海科技", App_Pro.userPhone);
        // four departments and four people, three a page: both syncs needed a second page and stopped after it
        assertEquals(1, Collections.frequency(events, 17476));
        assertEquals(1, Collections.frequency(events, 69913));
        AtomicReference<List<CompanyMailing>> rd = new AtomicReference<>();
        // loadMailingList answers through a callback, so the result is caught in an
        // AtomicReference and polled.
        ProApiClient.loadMailingList("d101", new ValueCallback() {
            public <T> void accept(T value) { rd.set((List<CompanyMailing>) value); }
        });
        LocalBackend.await(() -> rd.get() != null);
        List<String> rows = new ArrayList<>();
        // Each row is type plus name. Here the person 张伟 comes with 1 and the department 移动组 with
        // 0, person rows first.
        for (CompanyMailing m : rd.get()) rows.add(m.type + m.name);
        assertEquals(Arrays.asList("1张伟", "0移动组"), rows);
        assertEquals("d103", new EmployeeStore().listEmployeesOf("10002").get(0).getDeptid());
        assertEquals("010-88880201", new EmployeeStore().listEmployeesOf("10003").get(0).getCophone());
        // The login user is in c100, so only c100's people are stored; user 10005 has no row.
        assertTrue(new EmployeeStore().listEmployeesOf("10005").isEmpty()); // c200's people are not asked for
    }

    @Test
    public void laterPagesUpdateAndDeleteStoredPeople() {
        companyBook("c901", row("7001", "周一", "d9011", "0001", "0") + "," + row("7002", "吴二", "d9011", "0002", "0"));
        // The second reply renames 7001, changes its phone from 0001 to 0009 and flags 7002 as
        // deleted. The store must update and drop rows by person id instead of adding new ones.
        companyBook("c901", row("7001", "周一新", "d9011", "0009", "0") + "," + row("7002", "吴二", "d9011", "0002", "1"));

        List<Employee> kept = new EmployeeStore().listEmployeesOf("7001");
        assertEquals(1, kept.size());
        assertEquals("周一新", kept.get(0).getName());
        assertEquals("0009", kept.get(0).getCophone());
        assertTrue(new EmployeeStore().listEmployeesOf("7002").isEmpty());
        // The pinyin search sees only the updated name, so the search data follows the update too.
        assertEquals(Arrays.asList("周一新"), names(search("zhou")));
    }

    @Test
    public void searchMatchesNamePhonePinyinAndInitialsOfTheCurrentEnterpriseOnly() {
        // fullspell is the upper-case pinyin, firstspell holds the initials, and fullmap gives the
        // phone-keypad digit of each pinyin letter: L→5, I→4, N→6, A→2, which yields 5462.
        PinYinResult lina = PinyinConverter.toPinyinResult("李娜");
        assertEquals("LINA", lina.fullspell);
        assertEquals("LN", lina.firstspell);
        assertEquals("5462", lina.fullmap);

        companyBook("c902", row("7101", "孙悦", "d9021", "021-555", "0"));
        // c903 is loaded last and becomes the current enterprise, so c902's one person is loaded
        // but hidden from search and lookup until c902 is set again.
        companyBook("c903", row("7201", "李娜", "d9031", "010-88880102", "0") + ","
                + row("7202", "刘洋", "d9031", "010-88880001", "0"));

        // One match for each kind of key: a character of the name, the full pinyin, the initials
        // ("ly" for 刘洋) and a run of digits from the company phone.
        assertEquals(Arrays.asList("李娜"), names(search("李")));
        assertEquals(Arrays.asList("李娜"), names(search("lina")));
        assertEquals(Arrays.asList("刘洋"), names(search("ly")));
        assertEquals(Arrays.asList("刘洋"), names(search("88880001")));
        assertTrue(search("sunyue").isEmpty());
        assertTrue(new EmployeeStore().listEmployeesOf("7101").isEmpty());
        // findByUid takes the hash of department id plus person id, the same key the store gives
        // the row.
        assertNull(new EmployeeStore().findByUid(hashOf("d9021", "7101")));

        app().setEnterpriseId("c902");
        assertEquals(Arrays.asList("孙悦"), names(search("sy")));
        assertEquals("孙悦", new EmployeeStore().findByUid(hashOf("d9021", "7101")).getName());
    }

    private static String hashOf(String dept, String id) {
        // The department id comes first and the person id second, e.g. "d9021" + "7101".
        return com.lormeza.base.utils.DateFormatUtils.hash(dept + id);
    }

    @Test
    public void groupMembersAreReplacedInsertedAndRemoved() {
        GroupMemberStore store = new GroupMemberStore();
        AtomicReference<Object> done = new AtomicReference<>();
        store.replaceMembers("g901", Arrays.asList(member("g901", "1", true), member("g901", "2", false)), done::set);
        LocalBackend.await(() -> done.get() != null);
        // Cleared so the next wait sees only the second replaceMembers call's completion, not the
        // first one's.
        done.set(null);
        store.replaceMembers("g901", Arrays.asList(member("g901", "3", false), member("g901", "1", true)), done::set);
        LocalBackend.await(() -> done.get() != null);
        // The second replace drops member 2, adds 3 and keeps 1. The list comes back as 1, 3
        // although 3 was passed first.
        assertEquals(Arrays.asList("1", "3"), ids(store.listByGroup("g901")));

        Groupmember added = new Groupmember();
        added.setGroupid("g901");
        added.setMemberid("4");
        added.setMemberhash(hashOf("g901", "4"));
        added.setCreaterFlag(false);
        // insertMembers and removeMembers are checked straight after the call, so their rows must
        // be written by the time they return.
        store.insertMembers(Collections.singletonList(added));
        assertEquals(Arrays.asList("1", "3", "4"), ids(store.listByGroup("g901")));
        // findMember fetches the stored row for group and member id, and that row is what
        // removeMembers is given.
        store.removeMembers(Collections.singletonList(store.findMember("g901", "3")));
        assertEquals(Arrays.asList("1", "4"), ids(store.listByGroup("g901")));
    }

    private static GroupMember member(String group, String id, boolean creator) {
        GroupMember m = new GroupMember();
        m.groupId = group;
        m.memberid = id;
        m.createrFlag = creator;
        return m;
    }

    private static List<String> ids(List<Groupmember> members) {
        List<String> ids = new ArrayList<>();
        for (Groupmember m : members) ids.add(m.getMemberid());
        return ids;
    }
}
