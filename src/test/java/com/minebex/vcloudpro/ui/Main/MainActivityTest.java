/*
 * Robolectric tests drive the main tab screen of a freshly logged-in account against LocalBackend.
 * Before every test, logIn stores the returned MainActivity in main. The bar and shownTab helpers
 * cast the first child of the content root to NavLayout to reach its navigation bar and the tab
 * view now visible. Tests click bar and dialog buttons, send activity results back through the
 * Robolectric shadows, and then await conditions checked against the screen or against replies
 * from the backend.
 */
package com.minebex.vcloudpro.ui.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.nav.NavLayout;
import com.lormeza.base.nav.NavigationBar;
import com.lormeza.base.utils.PathUtils;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.Screens;
import com.minebex.common.utils.FileUtils;
import com.minebex.vcloudpro.pojo.LoginResult;
import com.minebex.vcloudpro.pojo.MeetingInfo;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.DialUp.DialPadView;
import com.minebex.vcloudpro.ui.Meeting.MeetingActivity2;
import com.minebex.vcloudpro.ui.Message.ConversationListActivity;
import com.minebex.vcloudpro.ui.Mine.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** The main tab screen after login: its tabs, the version check, the avatar change, results, and the double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reassigned by logIn before every test; both helpers and every test read it.
     */
    private MainActivity main;

    @Before
    public void logIn() {
        main = LocalBackend.freshLogIn("13800000001");
    }

    /**
     * The cast holds only while the content root's first child is a NavLayout; any other layout
     * there throws ClassCastException.
     */
    private NavigationBar bar() {
        return ((NavLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getNavigationBar();
    }

    /**
     * Returns the first child of the main content whose isShown is true, so it relies on
     * unselected tab views being hidden. It returns null when none is shown, which makes the
     * instanceof checks fail instead of throwing.
     */
    private View shownTab() {
        ViewGroup content = ((NavLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getMainContent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).isShown()) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void eachTabButtonShowsItsView() {
        // Entry i must match the i-th bar button, because the loop clicks button i and expects
        // class i to be the view shown.
        Class<?>[] views = {ConversationListActivity.class, ContactsAct.class, DialPadView.class, MeetingActivity2.class,
                MineActivity.class};
        assertEquals(5, bar().getChildCount());
        // Before any click, the first tab (the conversation list) is the one shown.
        assertTrue(shownTab() instanceof ConversationListActivity);
        for (int i = 0; i < views.length; i++) {
            assertTrue(bar().getChildAt(i).isShown());
            bar().getChildAt(i).performClick();
            assertTrue(views[i].isInstance(shownTab()));
            assertTrue(bar().getChildAt(i).isSelected());
        }
        // Sent after the last tab was selected, so the check that follows proves a "viewid" of
        // "message" switches back to the conversation list.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("viewid", "message")); // a chat notification
        assertTrue(shownTab() instanceof ConversationListActivity);
    }

    @Test
    public void versionCheckOffersTheUpdateAndDownloadsIt() {
        // The condition needs the new-version title as well as a dialog, so an earlier dialog of
        // another kind does not satisfy it.
        LocalBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(
                R.string.dlg_newversion_title).equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalBackend.await(() -> true);
        AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog(); // the phone is on mobile data
        assertEquals(main.getString(R.string.dlg_nowifi_download_title), Shadows.shadowOf(noWifi).getTitle().toString());
        noWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Peek leaves the intent queued until it exists; getNextStartedActivity then takes that
        // same intent off the queue.
        LocalBackend.await(() -> app.peekNextStartedActivity() != null); // not the toast: the contacts' may follow it
        Intent install = app.getNextStartedActivity();
        // The MIME type Android uses for package archives, which marks this as the install
        // request.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath()); // kept: its md5 is the one the version check gave
        // The file must sit in PathUtils' download directory, end in .apk and be non-empty.
        assertEquals(new File(PathUtils.getDownloadDir()), apk.getParentFile());
        assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachAvatarPickedAndCroppedIsShownAndUploaded() {
        // Index 4 is the fifth button, the MineActivity view in the order checked by
        // eachTabButtonShowsItsView; the avatar lives there.
        bar().getChildAt(4).performClick();
        ImageView avatar = main.findViewById(R.id.avatar);
        // Two colours, so on the second pass a changed centre pixel and a changed server pic both
        // show a new upload, not the first one.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            // Read before the click, so the last wait can require the server's value to have
            // changed.
            String before = myPicOnServer();
            avatar.performClick();
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals("true", pick.intent.getStringExtra("crop"));

            // A solid 100 by 100 bitmap, so the avatar's centre pixel equals color once the crop
            // is displayed.
            Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            cropped.eraseColor(color);
            main.onPause(); // the picker is in front, then the tab is back with the crop
            // The crop comes back under the "data" extra with RESULT_OK, answering the same intent
            // the avatar click started.
            Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
            main.onResume();
            // The crop must already be written to the avatar file when the result has been
            // delivered.
            assertTrue(new File(FileUtils.getAvatarPath()).length() > 0);
            LocalBackend.await(() -> Screens.centre(avatar) == color);
            // The pic must differ from before and equal the pic of the LoginResult stored under
            // "key_result_login", so the server and the saved login agree.
            LocalBackend.await(() -> !myPicOnServer().equals(before) && myPicOnServer().equals(
                    ((LoginResult) AppPrefs.getObject("key_result_login", LoginResult.class)).pic));
        }
    }

    /**
     * Asks mobile/getUserByIds for the logged-in account alone, using its id and token, and reads
     * the first result; a user without "pic" gives an empty string, so before and after always
     * compare as strings.
     */
    private static String myPicOnServer() {
        JsonObject ask = new JsonObject();
        ask.addProperty("accountid", App_Pro.loginResult.accountid);
        ask.addProperty("token", App_Pro.loginResult.token);
        ask.add("userIds", new com.google.gson.JsonArray());
        ask.getAsJsonArray("userIds").add(App_Pro.loginResult.accountid);
        JsonObject me = LocalBackend.post("mobile/getUserByIds", ask).getAsJsonArray("result").get(0).getAsJsonObject();
        return me.has("pic") ? me.get("pic").getAsString() : "";
    }

    @Test
    public void bookingResultReloadsTheMeetingTab() {
        // Index 3 is the meeting tab, MeetingActivity2 in the bar's order.
        bar().getChildAt(3).performClick();
        ListView meetings = main.findViewById(R.id.meeting_list);
        main.findViewById(R.id.btn_order_meeting).performClick();
        // Only the booking screen's intent is kept, so a result can be sent back to the tab
        // without running that screen.
        Intent order = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;

        JsonObject booking = new JsonObject(); // what the booking screen sends before it answers 273
        booking.addProperty("accountid", App_Pro.loginResult.accountid);
        booking.addProperty("token", App_Pro.loginResult.token);
        booking.addProperty("topic", "季度总结");
        booking.addProperty("type", "2");
        // Creating the meeting directly on the backend leaves the result code as the only signal
        // the tab receives.
        LocalBackend.post("meeting/createV17x", booking);
        // Code 273 with no data; the wait needs the topic just created at the top of the list,
        // which comes only from a reload after this result.
        Shadows.shadowOf(main).receiveResult(order, 273, null);
        LocalBackend.await(() -> meetings.getCount() > 0
                && "季度总结".equals(((MeetingInfo) meetings.getItemAtPosition(0)).topic));
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        // One ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press alone leaves the activity running; the second follows at once, well
        // inside the three-second window.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
