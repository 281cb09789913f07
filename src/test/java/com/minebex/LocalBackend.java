package com.minebex;

import android.widget.EditText;

import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.ui.Login.LoginActivity;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import localapi.ApiServer;

/**
 * Test support: the local API server (stubs/server) started once, with the app's server setting pointed at it, and
 * the main looper driven while the app's requests run on their own threads.
 */
public final class LocalBackend {

    private static ApiServer server;

    private LocalBackend() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("vcloud.server", "https://127.0.0.1:" + server.port());
        }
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

    /** A call from another user's device: posts body (the app's wire format) to the server's path, returns its answer. */
    public static JsonObject post(String path, JsonObject body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("https://127.0.0.1:" + server().port()
                    + "/MRAuthorizationServer/" + path).openConnection();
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

    /** Another user's device logs in by SMS code; returns the login answer (accountid, token). */
    public static JsonObject signIn(String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        post("mobile/get/code", body);
        body.addProperty("validateCode", server().smsCode(phone));
        body.addProperty("identity", "0");
        return post("mobile/login", body);
    }
}
