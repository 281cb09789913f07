package com.minebex;

import android.app.Service;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Test support for the push side: another user's device books a meeting and so sends a meeting notice, and the
 * device runs the services the app or a push stand-in started (Robolectric only records startService).
 */
public final class PushBackend {

    private PushBackend() {
    }

    /**
     * The user with this phone books a meeting with accountid as participant, which sends accountid a meeting notice;
     * returns the notice's push code and the meeting's conferenceid.
     */
    public static String[] sendNotice(String fromPhone, String accountid, String topic) {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("type", "2");
        meeting.addProperty("topic", topic);
        meeting.addProperty("start_time", "2030-01-02 10:00:00");
        String conferenceid = LocalBackend.asUser(fromPhone, "meeting/createV17x", meeting).get("conferenceid").getAsString();
        JsonObject person = new JsonObject();
        person.addProperty("userid", accountid);
        JsonObject users = new JsonObject();
        users.add("person", new JsonArray());
        users.getAsJsonArray("person").add(person);
        JsonObject set = new JsonObject();
        set.addProperty("conferenceid", conferenceid);
        set.add("users", users);
        LocalBackend.asUser(fromPhone, "meeting/setParticipants", set);
        List<String> codes = LocalBackend.server().pushCodes(accountid);
        return new String[]{codes.get(codes.size() - 1), conferenceid};
    }

    /** The receipt status of the meeting's (first) notice as its sender sees it: "0" sent, "1" confirmed. */
    public static String noticeStatus(String fromPhone, String conferenceid) {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("conferenceid", conferenceid);
        return LocalBackend.asUser(fromPhone, "meeting/getMeetingMessagelist", meeting).getAsJsonArray("messageList")
                .get(0).getAsJsonObject().get("status").getAsString();
    }

    /** Waits until count meeting notices from this account are stored as local messages (conversation = sender). */
    public static void awaitNotices(String fromAccountid, int count) {
        LocalBackend.await(() -> {
            EMConversation c = EMClient.getInstance().chatManager().getConversation(fromAccountid,
                    EMConversation.EMConversationType.Chat, false);
            return c != null && c.getAllMessages().size() == count;
        });
    }

    /** Runs every service start that is pending (each Getui event is one start of the app's intent service). */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
