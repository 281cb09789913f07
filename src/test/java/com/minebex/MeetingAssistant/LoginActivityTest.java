/*
 * Drives the assistant's login screen and its meeting list under Robolectric against the local
 * backend. launch() picks, by label, the launcher entry of this app that opens LoginActivity and
 * builds it. signIn() fills both fields and taps the button. book() creates a meeting on the
 * server as another account, and lists() looks for a topic among the listing's items. Each test
 * must call launch() before signIn(), because only launch() sets the login field. Server replies
 * arrive asynchronously, so results are checked through LocalBackend.await.
 */
package com.minebex.MeetingAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormeza.vcloud.pro.R;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.vcloudpro.pojo.MeetingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The meeting assistant, started from its own launcher entry: its account login and its company's meeting list. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set only by launch(); signIn() and the assertions read it, so it is null until launch() has
     * run.
     */
    private LoginActivity login;

    /** Starts the assistant the way the launcher does. */
    private void launch() {
        // Brings up the local backend before the login screen exists, so requests the screen sends
        // have a server to reach.
        LocalBackend.server();
        // The package restriction limits the query to this app's activities, of which there can be
        // several launcher entries.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            // Only an entry whose label equals this text sets the component; if none matches,
            // getComponent() below returns null.
            if ("会议助手".equals(info.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString())) {
                launch.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
            }
        }
        // Proves the entry found by label is this LoginActivity, so the test goes through the
        // launcher path rather than picking the class itself.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and makes the window visible, so
        // findViewById and isShown work at once.
        login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Validation and the request run in the button's click handler; a server reply comes
        // later, so callers wait for its effect.
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** Another user of company c100 books a meeting. */
    private static void book(String topic) {
        // Created through the server API by a different account, so the listing can only learn of
        // it by loading from the server.
        JsonObject order = new JsonObject();
        order.addProperty("topic", topic);
        order.addProperty("type", "2");
        order.addProperty("companyid", "c100");
        LocalBackend.asUser("13800000002", "meeting/createV17x", order);
    }

    private static boolean lists(ListView list, String topic) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are cast to MeetingInfo; an empty list returns false straight away.
            if (topic.equals(((MeetingInfo) list.getItemAtPosition(i)).topic)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        launch();
        signIn("", "");
        // Both errors are present after one tap, so both fields are checked together rather than
        // stopping at the first empty one.
        assertEquals("账号不能为空", ((EditText) login.findViewById(R.id.email)).getError().toString());
        assertEquals("密码不能为空！", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // A hidden progress view shows that no request was started for empty input.
        assertFalse(login.findViewById(R.id.login_progress).isShown());

        signIn("assistant", "654321");
        // Waits for the server's refusal as a toast; the text carries the server's code in
        // brackets.
        LocalBackend.await(() -> "[20166]用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The screen stays open and starts no other activity after a refused login.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginOpensItsMeetingListWhichPullToRefreshReloads() throws Exception {
        // Booked before launch so the listing's first load must already contain it.
        book("部门例会");
        launch();
        signIn("assistant", "123456");
        // A successful login finishes the screen; Screens.next then asserts the next started
        // activity is the listing.
        LocalBackend.await(() -> login.isFinishing());
        MeetingListingactivity listing = Screens.next(login, MeetingListingactivity.class);
        ListView list = listing.findViewById(R.id.listview);
        SwipeRefreshLayout refresh = listing.findViewById(R.id.swiperefreshlayout);
        // The first load is over once the spinner stops; checking the list earlier could miss its
        // items.
        LocalBackend.await(() -> !refresh.isRefreshing());
        assertTrue(lists(list, "部门例会"));

        book("安全培训");
        // Booked after the load, so it stays absent until a refresh reloads from the server.
        assertFalse(lists(list, "安全培训"));
        long t = SystemClock.uptimeMillis(); // the user pulls the list down
        float x = refresh.getWidth() / 2f;
        // Touch starts near the top at y 10; the moves then go down in 20-pixel steps to y 600,
        // thirty events in all.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // The drag alone sets the refreshing state; the listener call that reloads comes from the
        // end of the spinner animation.
        assertTrue(refresh.isRefreshing());
        // The spinner's end of animation calls the listener; Robolectric runs view animations without that callback.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private in SwipeRefreshLayout; a different field name would make
        // getDeclaredField throw and fail the test.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Both the new topic and a stopped spinner are required, so the check waits for the whole
        // reload rather than the first change.
        LocalBackend.await(() -> lists(list, "安全培训") && !refresh.isRefreshing());
    }
}
