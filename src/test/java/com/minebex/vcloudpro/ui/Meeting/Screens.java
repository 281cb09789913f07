package com.minebex.vcloudpro.ui.Meeting;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormeza.vcloud.pro.R;
import com.minebex.App_Pro;
import com.minebex.LocalBackend;
import com.minebex.common.utils.http.request.TrustAllRequest;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.DaoMaster;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.EnterpriseInfoAct;
import com.minebex.vcloudpro.ui.Contacts.PersonInfoAct;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localapi.ApiServer;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

/** Steps the meeting and call tests share: tabs, screens the app starts, taps by label, another user's device. */
public final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static final Map<String, String[]> sessions = new HashMap<>();

    private Screens() {
    }

    /**
     * Logs in on a fresh install (empty database, a new process's statics and event bus) and waits for the contacts.
     * 李娜 (13800000002) is in one company only, so hers is current; 张伟 (13800000001) keeps the group 项目协调群.
     */
    public static MainActivity logIn(String phone) {
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        SQLiteDatabase db = DatabaseOpener.getDatabase(RuntimeEnvironment.getApplication());
        db.beginTransaction(); // the last test's background work waits instead of finding no tables
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        db.setTransactionSuccessful();
        db.endTransaction();
        ContactsAct.companyLoaded = false;
        App_Pro.groupIntroList = null;
        App_Pro.contactList = null;
        App_Pro.groupMemberCache.clear();
        App_Pro.groupMemberMap.clear();
        MeetingPartiListAct.participants.clear();
        MainActivity main = LocalBackend.logIn(phone);
        LocalBackend.await(() -> ContactsAct.companyLoaded);
        return main;
    }

    /** Taps the main screen's tab with this label and returns its page. */
    public static <T> T tab(MainActivity main, String label, Class<T> page) {
        View root = main.getWindow().getDecorView();
        withText(root, label).performClick();
        ShadowLooper.idleMainLooper();
        return find(root, page);
    }

    /** Logs in as 李娜 and video-calls 刘洋 from his page in the company's contacts; returns the call screen. */
    public static MyMeetingAct callLiuYang() {
        MainActivity main = logIn("13800000002");
        tab(main, "通讯录", ContactsAct.class).findViewById(R.id.contacts_entry).performClick();
        tapRow((ListView) open(EnterpriseInfoAct.class).findViewById(R.id.enterprise_info_list), "刘洋");
        open(PersonInfoAct.class).findViewById(R.id.per_btn_video).performClick();
        return open(MyMeetingAct.class);
    }

    /** Shows a screen as the system would for this intent; closeAll destroys it again. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The screen of this type the app started last (from an activity or the application), built and shown. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent[] found = new Intent[1];
        LocalBackend.await(() -> {
            Intent i;
            while (found[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return build(type, found[0]);
    }

    public static void click(Activity activity, String label) {
        withText(activity.getWindow().getDecorView(), label).performClick();
    }

    /** Taps the list row showing this text, once the list shows it. */
    public static void tapRow(ListView list, String text) {
        LocalBackend.await(() -> rowWithText(list, text) != null);
        View row = rowWithText(list, text);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Lets time pass on the main looper (polls fire) until the condition holds. */
    public static void poll(BooleanSupplier condition) {
        LocalBackend.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper for this long in real time, so replies to requests in flight arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * After a test: leaves the Zoom stand-in's meeting (it lives as long as the process) and destroys the screens the
     * test showed, as the system would, so their bus subscriptions and flags do not reach the next test.
     */
    public static void closeAll() {
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        if (service != null && service.getMeetingStatus() != 0) {
            service.leaveCurrentMeeting(true);
            ShadowLooper.idleMainLooper();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** Posts to the local API server as the user with this phone on another device (logged in by SMS code). */
    public static JsonObject asUser(String phone, String path, JsonObject body) {
        String[] session = sessions.get(phone);
        if (session == null) {
            JsonObject code = new JsonObject();
            code.addProperty("phone", phone);
            post("mobile/get/code", code); // refused while a code sent a moment ago is live; that one is used
            JsonObject login = new JsonObject();
            login.addProperty("phone", phone);
            login.addProperty("identity", "0");
            login.addProperty("validateCode", LocalBackend.server().smsCode(phone));
            JsonObject result = ok(post("mobile/login", login));
            session = new String[]{result.get("accountid").getAsString(), result.get("token").getAsString()};
            sessions.put(phone, session);
        }
        body.addProperty("accountid", session[0]);
        body.addProperty("token", session[1]);
        return ok(post(path, body));
    }

    private static JsonObject ok(JsonObject answer) {
        if (!"00000".equals(answer.get("errorcode").getAsString())) {
            throw new AssertionError(answer.toString());
        }
        return answer;
    }

    private static JsonObject post(String path, JsonObject body) {
        TrustAllRequest request = new TrustAllRequest();
        request.url = "https://127.0.0.1:" + LocalBackend.server().port() + ApiServer.PREFIX + path;
        request.method = "POST";
        request.data = body;
        try {
            HttpURLConnection connection = request.openConnection2();
            try (OutputStream out = connection.getOutputStream()) {
                request.writeBody(out);
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    static View rowWithText(ListView list, String text) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
