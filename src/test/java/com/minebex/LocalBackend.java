package com.minebex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;

import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.Utils.RxBus;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.DaoMaster;
import com.minebex.vcloudpro.ui.Contacts.ContactsAct;
import com.minebex.vcloudpro.ui.Contacts.search.ContactUsage;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;
import com.minebex.vcloudpro.ui.Meeting.MeetingPartiListAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localapi.ApiServer;

/**
 * Test support: the local API server (stubs/server) started once, with the app's server setting pointed at it, and
 * the main looper driven while the app's requests run on their own threads; a fresh install, the login, and the calls
 * of other users' devices.
 */
public final class LocalBackend {

    private static ApiServer server;
    private static final Map<String, String[]> sessions = new HashMap<>();

    private LocalBackend() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // each graphics mode runs in its own sandbox with its own server: the app talks to the current one
        System.setProperty("vcloud.server", "https://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for this long in real time, so replies to requests in flight arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the app's login screen with the code the server sent, and opens the main screen it starts. */
    public static MainActivity logIn(String phone) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_next).performClick();
        await(() -> login.findViewById(R.id.verCodePanel).isShown() && server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_verfy_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.login_next).performClick();
        await(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Logs in on a fresh install and waits for the company's contacts. 李娜 (13800000002) is in one company only, so
     * hers is current; 张伟 (13800000001) keeps the group 项目协调群.
     */
    public static MainActivity freshLogIn(String phone) {
        freshInstall();
        MainActivity main = logIn(phone);
        await(() -> ContactsAct.companyLoaded);
        return main;
    }

    /**
     * A fresh install: an empty database, a new process's statics and event bus, a filled phone book. Screens of
     * earlier tests that were not destroyed keep the old bus, so they do not hear this test's events.
     */
    public static void freshInstall() {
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
        ContactUsage.getInstance().clear();
        PerContactUsage.getInstance().clear();
        MeetingPartiListAct.participants.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
    }

    /** The device's phone book: two registered users (李娜, 王芳) among strangers (Tom, and 12 each under A and X). */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        static {
            ROWS.add(new String[]{"1", "李娜", "138 0000 0002"});
            ROWS.add(new String[]{"2", "Tom", "139-1234-5678"});
            ROWS.add(new String[]{"3", "王芳", "13800000003"});
            for (int i = 10; i < 22; i++) {
                ROWS.add(new String[]{"a" + i, "Amy" + i, "1370000" + i});
                ROWS.add(new String[]{"x" + i, "Xia" + i, "1360000" + i});
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Posts body (the app's wire format) to the server's path as it is, and returns the answer. */
    public static JsonObject post(String path, JsonObject body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("https://127.0.0.1:" + server().port()
                    + ApiServer.PREFIX + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(URLEncoder.encode(body.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call from the device of the user with this phone (logged in there by SMS code once): posts body with that
     * user's accountid and token, and returns the answer, which must be a success.
     */
    public static JsonObject asUser(String phone, String path, JsonObject body) {
        String[] session = sessions.get(phone);
        if (session == null) {
            JsonObject login = new JsonObject();
            login.addProperty("phone", phone);
            post("mobile/get/code", login); // refused while a code sent a moment ago is live; that one is used
            login.addProperty("validateCode", server().smsCode(phone));
            login.addProperty("identity", "0");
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
}
