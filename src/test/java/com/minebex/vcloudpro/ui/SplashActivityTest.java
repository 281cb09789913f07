package com.minebex.vcloudpro.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MyMeetingAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import us.zoom.sdk.ZoomSDK;

/** The launcher's splash with a saved login and with the app's two links (scheme vcloudpro, as the manifest names it). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Opens the link as the system would (the manifest's filter picks the splash) and returns the screen it opens. */
    private static Intent openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0).get(0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        LocalBackend.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(splash).peekNextStartedActivity() != null;
        });
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    /** 李娜 books a meeting (with the password, if one is given); 张伟 is logged in on Wi-Fi. Returns its id. */
    private static String bookMeetingAndLogInOnWifi(String password) {
        JsonObject order = new JsonObject();
        order.addProperty("topic", "项目周会");
        if (password != null) order.addProperty("password", password);
        order.addProperty("type", "2");
        String meetingid = LocalBackend.asUser("13800000002", "meeting/createV17x", order).get("meetingid").getAsString();
        LocalBackend.logIn("13800000001");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        return meetingid;
    }

    /** Main, opened by the link's intent, joins the meeting: its meeting screen starts. */
    private static void mainJoins(Intent next) {
        Robolectric.buildActivity(MainActivity.class, next).setup();
        LocalBackend.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MyMeetingAct.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false); // as its screen would, for the next join
    }

    @Test
    public void meetingLinkWithASavedLoginOpensMainWhichJoinsTheMeeting() throws Exception {
        String meetingid = bookMeetingAndLogInOnWifi("2468");
        String pwd = URLEncoder.encode(Base64.encodeToString("2468".getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        Intent next = openLink("vcloudpro://addmeetingpro?meetingid=" + meetingid + "&pwd=" + pwd);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(meetingid, next.getStringExtra("meetingid"));
        mainJoins(next);
    }

    /** A meeting link whose pwd is not Base64 still opens main, which joins the meeting instead of crashing. */
    @Test
    public void meetingLinkWithAPwdThatIsNotBase64StillJoinsTheMeeting() {
        String meetingid = bookMeetingAndLogInOnWifi(null);
        Intent next = openLink("vcloudpro://addmeetingpro?meetingid=" + meetingid + "&pwd=12345");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12345", next.getStringExtra("pwd"));
        mainJoins(next);
    }

    @Test
    public void otherLoginLinkLogsInThenOpensMain() {
        LocalBackend.server();
        assertEquals(LoginActivity.class.getName(), openLink("vcloudpro://otherlogin?phone=&messageCode=").getComponent()
                .getClassName());
        assertEquals("传入参数为空", ShadowToast.getTextOfLatestToast());

        ProApiClient.requestCode("13800000002", null); // the code the other app had the user receive
        LocalBackend.await(() -> LocalBackend.server().smsCode("13800000002") != null);
        Intent next = openLink("vcloudpro://otherlogin?phone=13800000002&messageCode="
                + LocalBackend.server().smsCode("13800000002"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", App_Pro.loginResult.accountid);
        assertEquals("10002", EMClient.getInstance().getCurrentUser());
    }
}
