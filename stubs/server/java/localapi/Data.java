/*
 * Local stand-in for the app's backend (/MRAuthorizationServer): the server's state.
 * Starting data comes from stubs/server/data.json; everything else (codes, tokens, meetings,
 * pushes, notices, uploads) lives in memory while the server runs.
 */
package localapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    // ---- loaded from data.json ----
    Settings settings = new Settings();
    Version version = new Version();
    List<User> users = new ArrayList<>();
    List<Assistant> assistants = new ArrayList<>();
    List<Company> companies = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Box> boxes = new ArrayList<>();

    static final class Settings {
        int codeTtlSeconds = 300;      // an SMS code logs in for this long
        int codeResendSeconds = 60;    // asking again sooner answers 20163
        int tokenTtlMinutes = 7 * 24 * 60;
        int pageSize = 3;              // rows per increaseDept / companyBook page
        String citycode = "";          // phone bridge for meetings outside a company
        String switchboard = "";
    }

    static final class Version {
        String version = "";
        int build;
        int minBuild;                  // clients below this build get 20181 on every call
        String remark = "";
        String notes = "";
        String apkName = "update.apk";
        String apkText = "";
    }

    static final class User {
        String accountid, phone, nickname, pic = "", bootScreen = "", appkey = "", appsecret = "", createTime = "";
    }

    static final class Assistant {
        String accountid, username, password, nickname, companyid;
    }

    static final class Company {
        String id, name, pic = "", phoneShowType = "0", outbound = "0", bossMachineType = "0", citycode = "", switchboard = "";
        List<Row> departments = new ArrayList<>();
        List<Row> employees = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
    }

    /** A department, or an employee (id = the user's accountid, parentid = its department). */
    static final class Row {
        String id, name, parentid, telephone = "", remark = "", avatar = "", sort = "0", isDelete = "0";
        transient long stamp;          // last change, distinct per row; pages are read by it
    }

    static final class Room {
        String meetingNum, roomName, count;
    }

    static final class Group {
        String groupId, groupimid, groupName, groupPic = "", createrid;
        int isShare;
        List<Member> members = new ArrayList<>();
        List<String> savedBy = new ArrayList<>();
    }

    static final class Member {
        String memberid, remarkName = "";
    }

    static final class Box {
        String sn, name = "", status = "1", owner, meetingid = "", conferenceid = "";
    }

    // ---- runtime state ----
    final Map<String, String[]> smsCodes = new HashMap<>();       // phone -> {code, issuedMillis}
    final Map<String, Session> sessions = new HashMap<>();        // token -> session
    final Map<String, Meeting> meetings = new LinkedHashMap<>();  // conferenceid -> meeting
    final Map<String, Push> pushes = new LinkedHashMap<>();       // push code -> push
    final Map<String, Notice> notices = new LinkedHashMap<>();    // notice uuid -> receipt
    final Map<String, byte[]> files = new HashMap<>();            // stored uploads, by file name
    final Map<String, JsonObject> pushIds = new HashMap<>();      // accountid -> push registration
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> chatMessages = new ArrayList<>();
    final List<JsonObject> officeCalls = new ArrayList<>();
    int nextId = 1;

    static final class Session {
        String accountid;
        long expires;
    }

    static final class Meeting {
        String conferenceid, meetingid, uuid, topic, start_time, timezone, password, attribute,
                hostid, hostPhone, nickname, creatorid, makename, companyid, zoomToken, created_at,
                hostVideoOption = "1";
        int duration, type, squareNum, guestPermit, status;   // status 0 not started, 1 in progress, 2 ended
        boolean deleted;
        JsonObject order;                                      // the create request's options, as sent
        JsonElement opts;                                      // last setParticipants users
        final Set<String> comperes = new LinkedHashSet<>();
        final Set<String> noticed = new LinkedHashSet<>();
        final Map<String, JsonObject> parts = new LinkedHashMap<>(); // answer status per participant
    }

    static final class Push {
        String code, to, type;
        JsonObject content;
    }

    static final class Notice {
        String uuid, conferenceid, to, status = "0", receiveTime = "";
    }

    static Data load(Path file) throws IOException {
        Data d = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Data.class);
        // every department and employee gets a distinct change time, one second apart
        long t = parseTime("2020-01-01 00:00:00");
        for (Company c : d.companies) {
            for (Row r : c.departments) r.stamp = (t += 1000);
            for (Row r : c.employees) r.stamp = (t += 1000);
        }
        return d;
    }

    // ---- lookups ----
    User user(String accountid) {
        for (User u : users) if (u.accountid.equals(accountid)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Assistant assistant(String accountid) {
        for (Assistant a : assistants) if (a.accountid.equals(accountid)) return a;
        return null;
    }

    Company company(String id) {
        for (Company c : companies) if (c.id.equals(id)) return c;
        return null;
    }

    boolean isEmployee(Company c, String accountid) {
        for (Row r : c.employees) if (r.id.equals(accountid) && !"1".equals(r.isDelete)) return true;
        return false;
    }

    Group group(String id) {
        for (Group g : groups) if (g.groupId.equals(id)) return g;
        return null;
    }

    Member member(Group g, String accountid) {
        for (Member m : g.members) if (m.memberid.equals(accountid)) return m;
        return null;
    }

    Box box(String sn) {
        for (Box b : boxes) if (b.sn.equals(sn)) return b;
        return null;
    }

    // ---- json helpers ----
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (x != null && !x.isJsonNull()) out.add(x.getAsString());
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (x != null && x.isJsonObject()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- time: the wire form is "yyyy-MM-dd HH:mm:ss" in the machine's zone ----
    static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    /** Reads the client's updatetime ("2001-01-01  00:00:00", a date, or millis); unreadable = 0. */
    static long parseTime(String text) {
        String t = text == null ? "" : text.trim().replaceAll("\\s+", " ");
        if (t.matches("\\d{9,}")) return Long.parseLong(t);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }
}
