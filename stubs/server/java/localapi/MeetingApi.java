/*
 * Local stand-in for the app's backend: meetings and calls. Meetings created (calls, type 1) or
 * booked (type 2), listed, queried to start, validated to join, deleted; participant sets and
 * meeting notices with read receipts; who was called and how they answered; push codes (type "1"
 * call, "2" call cancelled, "3" meeting notice) kept per callee until meeting/getpush reads them;
 * meeting rooms, office calls, and set-top boxes bound, renamed, listed, joined and unbound.
 */
package localapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static localapi.ApiServer.fail;
import static localapi.ApiServer.ok;
import static localapi.Data.s;

final class MeetingApi {

    private final ApiServer srv;
    private final Data d;

    private MeetingApi(ApiServer srv) {
        this.srv = srv;
        this.d = srv.data;
    }

    static void register(ApiServer srv) {
        MeetingApi a = new MeetingApi(srv);
        srv.api("meeting/createV17x", a::create);
        srv.api("meeting/queryV17x", a::query);
        srv.api("meeting/validV17x", a::valid);
        srv.api("meeting/delete", a::delete);
        srv.api("meeting/list", a::list);
        srv.api("meeting/meetingrooms", a::rooms);
        srv.api("meeting/officeCall", a::officeCall);
        srv.api("meeting/canOutbound", a::canOutbound);
        srv.api("meeting/reportAnswerStatus", a::report);
        srv.api("meeting/checkAnswerStatusV173", a::check);
        srv.api("meeting/getpush", a::getPush);
        srv.api("meeting/pushV17x", a::pushCall);
        srv.api("meeting/pushV17x4Leave", a::pushLeave);
        srv.api("meeting/push", a::pushInvite);
        srv.api("meeting/bannedSpeech", a::mute);
        srv.api("meeting/setParticipants", a::setParticipants);
        srv.api("meeting/optList", a::optList);
        srv.api("meeting/getShareMessage", a::share);
        srv.api("meeting/getMeetingMessagelist", a::messageList);
        srv.api("meeting/sendMeetingMessage", a::sendNotices);
        srv.api("mobile/getMeetingMessageStatus", a::noticeRead);
        srv.api("mobile/binding", a::bind);
        srv.api("mobile/unbinding", a::unbind);
        srv.api("mobile/device/update", a::renameBox);
        srv.api("mobile/device/list", a::boxes);
        srv.api("mobile/device/join", a::joinBox);
    }

    // ---- meetings ----
    private JsonObject create(ApiServer.Req r) {
        JsonObject b = r.body;
        Data.User me = me(r);
        Data.Meeting m = new Data.Meeting();
        m.conferenceid = String.valueOf(100000 + d.nextId++);
        m.meetingid = s(b, "meetingid").trim().isEmpty() ? newMeetingNumber() : s(b, "meetingid").trim();
        m.uuid = srv.randomHex(8);
        m.type = Data.intOf(s(b, "type"), 1);
        m.topic = s(b, "topic").isEmpty() ? me.nickname + "的会议" : s(b, "topic");
        m.created_at = Data.formatTime(System.currentTimeMillis());
        m.start_time = s(b, "start_time").isEmpty() ? m.created_at : s(b, "start_time");
        m.timezone = s(b, "timezone");
        m.duration = Data.intOf(s(b, "duration"), 0);
        m.password = s(b, "password");
        m.attribute = s(b, "attribute").isEmpty() ? "0" : s(b, "attribute");
        m.hostid = s(b, "hostid").isEmpty() ? me.accountid : s(b, "hostid");
        Data.User host = d.user(m.hostid);
        if (host == null) throw fail("20167", "主持人不存在");
        m.hostPhone = s(b, "hostPhone").isEmpty() ? host.phone : s(b, "hostPhone");
        m.nickname = s(b, "nickname").isEmpty() ? host.nickname : s(b, "nickname");
        m.creatorid = me.accountid;
        m.makename = me.nickname;
        m.companyid = s(b, "companyid");
        m.squareNum = Data.intOf(s(b, "squareNum"), 0);
        m.guestPermit = Data.intOf(s(b, "guestPermit"), 1);
        m.order = new JsonObject();
        for (String k : b.keySet()) if (k.startsWith("option_") || k.equals("accounttype")) m.order.add(k, b.get(k));
        m.zoomToken = srv.randomHex(16);
        m.status = m.type == 1 ? 1 : 0; // a call starts at once, a booking waits for its host
        if (m.type == 1) part(m, host, "1"); // the host's row: calleeType "1"
        d.meetings.put(m.conferenceid, m);
        return queryJson(m, m.hostid.equals(me.accountid));
    }

    private String newMeetingNumber() {
        while (true) {
            String n = "8" + String.format("%08d", srv.random.nextInt(100_000_000));
            boolean used = false;
            for (Data.Meeting m : d.meetings.values()) used |= m.meetingid.equals(n);
            if (!used) return n;
        }
    }

    /** The meeting named by conferenceid, else the newest not deleted one with that meetingid. */
    private Data.Meeting find(JsonObject b) {
        Data.Meeting m = d.meetings.get(s(b, "conferenceid"));
        if (m == null) {
            for (Data.Meeting x : d.meetings.values()) {
                if (!x.deleted && x.meetingid.equals(s(b, "meetingid")) && (m == null || m.status == 2 || x.status != 2)) m = x;
            }
        }
        if (m == null || m.deleted) throw fail("20404", "会议不存在");
        return m;
    }

    private Data.Meeting running(JsonObject b) {
        Data.Meeting m = find(b);
        if (m.status == 2) throw fail("20212", "会议已结束");
        return m;
    }

    private boolean hosts(Data.Meeting m, String accountid) {
        Data.User u = d.user(accountid);
        return m.hostid.equals(accountid) || m.comperes.contains(accountid) || (u != null && u.phone.equals(m.hostPhone));
    }

    private boolean owns(Data.Meeting m, String accountid) {
        return m.creatorid.equals(accountid) || hosts(m, accountid);
    }

    private JsonObject queryJson(Data.Meeting m, boolean withToken) {
        String[] bridge = bridge(m);
        JsonObject o = ok();
        o.addProperty("id", m.meetingid);
        o.addProperty("meetingid", m.meetingid);
        o.addProperty("conferenceid", m.conferenceid);
        o.addProperty("uuid", m.uuid);
        o.addProperty("zoommeetingid", m.meetingid);
        o.addProperty("host_id", "zh" + m.hostid);
        if (withToken) o.addProperty("token", m.zoomToken);
        o.addProperty("accountid", m.creatorid);
        o.addProperty("attribute", m.attribute);
        o.addProperty("type", m.type);
        o.addProperty("status", m.status);
        o.addProperty("topic", m.topic);
        o.addProperty("start_time", m.start_time);
        o.addProperty("timezone", m.timezone);
        o.addProperty("duration", m.duration);
        o.addProperty("created_at", m.created_at);
        o.addProperty("password", m.password);
        o.addProperty("nickname", m.nickname);
        o.addProperty("join_url", joinUrl(m));
        o.addProperty("hostVideoOption", m.hostVideoOption);
        o.addProperty("citycode", bridge[0]);
        o.addProperty("switchboard", bridge[1]);
        o.addProperty("option_jbh", "true".equals(s(m.order, "option_jbb")));
        o.addProperty("option_no_video_participants", "true".equals(s(m.order, "option_no_video_participants")));
        o.addProperty("option_no_video_host", "true".equals(s(m.order, "option_no_video_host")));
        return o;
    }

    private String joinUrl(Data.Meeting m) {
        return srv.base + ApiServer.PREFIX + "join/" + m.meetingid;
    }

    /** The phone bridge (city code, switchboard) of the meeting's company, else the default one. */
    private String[] bridge(Data.Meeting m) {
        Data.Company c = d.company(m.companyid);
        return c != null && !c.switchboard.isEmpty() ? new String[]{c.citycode, c.switchboard}
                : new String[]{d.settings.citycode, d.settings.switchboard};
    }

    /** The host (or a callee made compere) starts the meeting. */
    private JsonObject query(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        if (!hosts(m, r.account)) throw fail("20225", "您不是该会议主持人");
        m.status = 1;
        return queryJson(m, true);
    }

    private JsonObject valid(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        boolean host = hosts(m, r.account);
        if (!host && !m.password.isEmpty() && !m.password.equals(s(r.body, "password"))) {
            throw fail("20224", s(r.body, "password").isEmpty() ? "请输入会议密码" : "会议密码错误");
        }
        String attribute = s(r.body, "attribute");
        if (!attribute.isEmpty() && !attribute.equals(m.attribute) && "0".equals(m.attribute)) {
            throw fail("20246", "该会议为视频会议");
        }
        return queryJson(m, host);
    }

    private JsonObject delete(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        if (!owns(m, r.account)) throw fail("20403", "只有主持人或预约人可以删除会议");
        if (m.status == 1) end(m);
        m.deleted = true;
        return ok();
    }

    /** Ends the meeting; callees whose devices still ring get a type "2" (call cancelled) push code. */
    private void end(Data.Meeting m) {
        m.status = 2;
        for (JsonObject p : m.parts.values()) {
            if (Set.of("0", "1", "3").contains(s(p, "status")) && m.conferenceid.equals(s(p, "conferenceid"))) {
                String id = s(p, "participantid");
                if ("1".equals(s(p, "status")) && !id.equals(m.hostid) && d.user(id) != null) {
                    push(id, "2", leaveContent(m, m.hostid));
                }
                p.addProperty("status", "4");
            }
        }
        for (Data.Box b : d.boxes) if (b.conferenceid.equals(m.conferenceid)) leaveBox(b);
    }

    /** identity "1": the meeting assistant's company's meetings not ended; else the caller's meetings. */
    private JsonObject list(ApiServer.Req r) {
        List<Data.Meeting> all = new ArrayList<>(d.meetings.values());
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        Data.Assistant as = "1".equals(s(r.body, "identity")) ? d.assistant(r.account) : null;
        if ("1".equals(s(r.body, "identity")) && as == null) throw fail("20403", "不是会议助手账号");
        for (Data.Meeting m : all) {
            if (m.deleted) continue;
            boolean mine = as != null ? as.companyid.equals(m.companyid) && m.status != 2
                    : owns(m, r.account) || m.parts.containsKey(r.account) || m.noticed.contains(r.account);
            if (mine) list.add(infoJson(m, r.account));
        }
        JsonObject o = ok();
        o.add("meetings", list);
        return o;
    }

    private JsonObject infoJson(Data.Meeting m, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("conferenceid", m.conferenceid);
        o.addProperty("meetingid", m.meetingid);
        o.addProperty("uuid", m.uuid);
        o.addProperty("topic", m.topic);
        o.addProperty("start_time", m.start_time);
        o.addProperty("duration", m.duration);
        o.addProperty("attribute", m.attribute);
        o.addProperty("nowAttribute", Data.intOf(m.attribute, 0));
        o.addProperty("status", m.status);
        o.addProperty("password", m.password);
        o.addProperty("join_url", joinUrl(m));
        o.addProperty("nickname", m.nickname);
        o.addProperty("makename", m.makename);
        o.addProperty("deleteable", hosts(m, viewer) ? 1 : 0);
        o.addProperty("accountidentity", hosts(m, viewer) ? 1 : 0);
        o.addProperty("platFormType", 0);
        return o;
    }

    private JsonObject rooms(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        String companyid = s(r.body, "companyid");
        if (!companyid.isEmpty() && !companyid.equals(r.account)) {
            for (Data.Room room : company(r, companyid).rooms) list.add(srv.gson.toJsonTree(room));
        }
        JsonObject o = ok();
        o.add("rooms", list);
        return o;
    }

    private Data.Company company(ApiServer.Req r, String companyid) {
        Data.Company c = d.company(companyid);
        if (c == null) throw fail("20404", "企业不存在");
        if (!d.isEmployee(c, r.account)) throw fail("20403", "您不是该企业成员");
        return c;
    }

    private JsonObject officeCall(ApiServer.Req r) {
        Data.Company c = company(r, s(r.body, "companyid"));
        if (!"1".equals(c.outbound)) throw fail("20405", "企业不允许外呼");
        if (s(r.body, "calledPhone").isEmpty()) throw fail("20001", "被叫号码为空");
        JsonObject call = new JsonObject();
        for (String k : new String[]{"companyid", "callerPhone", "calledPhone", "calledExplicitPhone"}) call.addProperty(k, s(r.body, k));
        call.addProperty("time", Data.formatTime(System.currentTimeMillis()));
        d.officeCalls.add(call);
        ApiServer.log("office call " + s(r.body, "callerPhone") + " -> " + s(r.body, "calledPhone") + " via " + c.switchboard);
        return ok();
    }

    private JsonObject canOutbound(ApiServer.Req r) {
        Data.Company c = d.company(s(r.body, "companyid"));
        boolean member = c != null && d.isEmployee(c, r.account);
        JsonObject o = ok();
        o.addProperty("outbound", member ? c.outbound : "0");
        o.addProperty("bossMachineType", member ? c.bossMachineType : "0");
        return o;
    }

    // ---- who was called, and how they answered ----
    /** The answer-status row of a participant (status: 1 calling/ringing, 2 refused/failed, 3 in, 4 hung up). */
    private JsonObject part(Data.Meeting m, Data.User u, String status) {
        JsonObject p = m.parts.computeIfAbsent(u.accountid, k -> new JsonObject());
        p.addProperty("participantid", u.accountid);
        p.addProperty("participantname", u.nickname);
        p.addProperty("pic", u.pic);
        if (!p.has("callPhone")) p.addProperty("callPhone", u.phone);
        p.addProperty("status", status);
        if (!p.has("muteStatus")) p.addProperty("muteStatus", "0");
        p.addProperty("calleeType", u.accountid.equals(m.hostid) ? "1" : "0");
        p.addProperty("meetingid", m.meetingid);
        p.addProperty("conferenceid", m.conferenceid);
        if (!p.has("nowAttribute")) p.addProperty("nowAttribute", m.attribute);
        return p;
    }

    /**
     * The client reports 0 ringing, 1 refused, 2 failed, 3 in the meeting, 4 cancelled/ended,
     * 5 hung up, 6 timed out, 8 busy; rows keep the list's codes (1 calling, 2 refused, 3 in,
     * 4 hung up), so a ringing callee reads as calling. Busy reads as "in" another meeting when there is one.
     */
    private JsonObject report(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        Data.User u = me(r);
        String reported = s(r.body, "status");
        String status = reported;
        String conferenceid = m.conferenceid;
        switch (reported) {
            case "0": status = "1"; break;
            case "1": case "2": status = "2"; break;
            case "4": case "5": case "6": status = "4"; break;
            case "8":
                status = "2";
                for (Data.Meeting x : d.meetings.values()) {
                    JsonObject p = x.parts.get(u.accountid);
                    if (x != m && x.status == 1 && p != null && "3".equals(s(p, "status"))) {
                        status = "3";
                        conferenceid = x.conferenceid;
                    }
                }
                break;
            default:
        }
        JsonObject p = part(m, u, status);
        p.addProperty("conferenceid", conferenceid);
        if (!s(r.body, "callPhone").isEmpty()) p.addProperty("callPhone", s(r.body, "callPhone"));
        p.addProperty("nowAttribute", s(r.body, "nowAttribute"));
        if (u.accountid.equals(m.hostid)) {
            if ("3".equals(reported)) m.status = 1;
            if ("4".equals(reported) || ("5".equals(reported) && m.type == 1)) end(m); // the host ends a call by leaving it
        }
        return ok();
    }

    private JsonObject check(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        JsonArray results = new JsonArray();
        for (JsonObject p : m.parts.values()) results.add(p);
        JsonObject me = m.parts.get(r.account);
        JsonObject o = ok();
        o.add("results", results);
        o.addProperty("isHandle", me != null && !Set.of("0", "1").contains(s(me, "status")) ? "1" : "0");
        o.addProperty("meetingStatus", String.valueOf(m.status));
        return o;
    }

    // ---- push codes ----
    private void push(String to, String type, JsonObject content) {
        Data.Push p = new Data.Push();
        p.code = srv.randomHex(8);
        p.to = to;
        p.type = type;
        p.content = content;
        d.pushes.put(p.code, p);
        ApiServer.log("push type " + type + " to " + to + ": " + p.code);
    }

    private JsonObject getPush(ApiServer.Req r) {
        Data.Push p = d.pushes.get(s(r.body, "code"));
        if (p == null || !p.to.equals(r.account)) throw fail("20404", "推送不存在");
        JsonObject o = ok();
        o.addProperty("type", p.type);
        o.add("content", p.content);
        return o;
    }

    /** Content of a type "1" push: the caller's card (the client's CMDresult JSON, else the caller's account) plus the meeting. */
    private JsonObject callContent(Data.Meeting m, Data.User caller, String cmdJson, String iscompere) {
        JsonObject c;
        try {
            JsonElement e = JsonParser.parseString(cmdJson);
            c = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            c = new JsonObject();
        }
        if (s(c, "accountid").isEmpty()) c.addProperty("accountid", caller.accountid);
        if (s(c, "name").isEmpty()) c.addProperty("name", caller.nickname);
        if (s(c, "phone").isEmpty()) c.addProperty("phone", caller.phone);
        if (!c.has("pic")) c.addProperty("pic", caller.pic);
        c.addProperty("conferenceid", m.conferenceid);
        c.addProperty("meetingid", m.meetingid);
        c.addProperty("isCompere", iscompere);
        c.addProperty("password", m.password);
        c.addProperty("topic", m.topic);
        c.addProperty("attribute", m.attribute);
        c.addProperty("startTime", m.start_time);
        c.addProperty("uuid", m.uuid);
        c.addProperty("hostName", m.nickname);
        c.addProperty("sendTime", Data.formatTime(System.currentTimeMillis()));
        return c;
    }

    private void ring(Data.Meeting m, ApiServer.Req r, Data.User u, String callPhone, String iscompere) {
        if (u.accountid.equals(r.account)) return;
        JsonObject p = part(m, u, "1");
        if (!callPhone.isEmpty()) p.addProperty("callPhone", callPhone);
        p.addProperty("nowAttribute", s(r.body, "attribute").isEmpty() ? m.attribute : s(r.body, "attribute"));
        p.addProperty("conferenceid", m.conferenceid);
        if ("1".equals(iscompere)) m.comperes.add(u.accountid);
        push(u.accountid, "1", callContent(m, me(r), s(r.body, "content"), iscompere));
    }

    /** Rings each callee: an answer-status row and a type "1" push code; phones without an account are dialled out. */
    private JsonObject pushCall(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        String iscompere = "1".equals(s(r.body, "iscompere")) ? "1" : "0";
        List<JsonObject> called = Data.objects(r.body, "videoMembers");
        called.addAll(Data.objects(r.body, "audioMembers"));
        for (JsonObject c : called) {
            Data.User u = d.user(s(c, "calledid"));
            if (u == null) u = d.userByPhone(s(c, "callPhone"));
            if (u != null) {
                ring(m, r, u, s(c, "callPhone"), iscompere);
            } else if (!s(c, "callPhone").isEmpty()) {
                JsonObject p = m.parts.computeIfAbsent(s(c, "callPhone"), k -> new JsonObject());
                p.addProperty("participantid", s(c, "callPhone"));
                p.addProperty("participantname", s(c, "calledname"));
                p.addProperty("pic", s(c, "picurl"));
                p.addProperty("callPhone", s(c, "callPhone"));
                p.addProperty("status", "1");
                p.addProperty("muteStatus", "0");
                p.addProperty("calleeType", "0");
                p.addProperty("meetingid", m.meetingid);
                p.addProperty("nowAttribute", s(r.body, "attribute"));
                p.addProperty("conferenceid", m.conferenceid);
            }
        }
        return ok();
    }

    /** Hangs up members: their rows read "hung up" and each account gets a type "2" push code. */
    private JsonObject pushLeave(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        List<String> ids = Data.strings(r.body, "videoMembers");
        ids.addAll(Data.strings(r.body, "audioMembers"));
        for (String id : ids) {
            JsonObject p = m.parts.get(id);
            if (p != null) p.addProperty("status", "4");
            if (d.user(id) == null) continue;
            push(id, "2", leaveContent(m, r.account));
        }
        return ok();
    }

    private static JsonObject leaveContent(Data.Meeting m, String from) {
        JsonObject c = new JsonObject();
        c.addProperty("conferenceid", m.conferenceid);
        c.addProperty("meetingid", m.meetingid);
        c.addProperty("accountid", from);
        c.addProperty("startTime", Data.formatTime(System.currentTimeMillis()));
        return c;
    }

    /** Invites (rings again) accounts by id. */
    private JsonObject pushInvite(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        for (String id : Data.strings(r.body, "members")) {
            Data.User u = d.user(id);
            if (u != null) ring(m, r, u, "", "0");
        }
        return ok();
    }

    private JsonObject mute(ApiServer.Req r) {
        Data.Meeting m = running(r.body);
        if (!hosts(m, r.account)) throw fail("20225", "您不是该会议主持人");
        String type = s(r.body, "speechType");
        for (String id : Data.strings(r.body, "users")) {
            JsonObject p = m.parts.get(id);
            if (p != null) p.addProperty("muteStatus", type);
        }
        return ok();
    }

    // ---- participant sets and meeting notices ----
    private JsonObject setParticipants(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        if (!owns(m, r.account)) throw fail("20403", "只有主持人或预约人可以设置参会人");
        JsonElement users = r.body.get("users");
        if (users == null || !users.isJsonObject()) throw fail("20001", "参会人为空");
        m.opts = users.deepCopy();
        for (String id : invited(m)) if (!m.noticed.contains(id) && !id.equals(r.account)) notice(m, id);
        return ok();
    }

    /** Accounts named by the participant set: persons, people picked from companies, group members. */
    private Set<String> invited(Data.Meeting m) {
        Set<String> ids = new LinkedHashSet<>();
        JsonObject users = m.opts == null ? new JsonObject() : m.opts.getAsJsonObject();
        for (JsonObject x : Data.objects(users, "person")) ids.add(s(x, "userid"));
        for (JsonObject x : Data.objects(users, "company")) ids.add(s(x, "userid"));
        for (JsonObject g : Data.objects(users, "group")) {
            for (JsonObject x : Data.objects(g, "members")) ids.add(s(x, "memberid"));
        }
        ids.removeIf(id -> d.user(id) == null);
        return ids;
    }

    private void notice(Data.Meeting m, String to) {
        Data.Notice n = new Data.Notice();
        n.uuid = srv.randomHex(8);
        n.conferenceid = m.conferenceid;
        n.to = to;
        d.notices.put(n.uuid, n);
        m.noticed.add(to);
        Data.User from = d.user(m.creatorid);
        Data.Company c = d.company(m.companyid);
        JsonObject content = new JsonObject();
        content.addProperty("conferenceid", m.conferenceid);
        content.addProperty("meetingid", m.meetingid);
        content.addProperty("topic", m.topic);
        content.addProperty("content", m.makename + "邀请您参加会议「" + m.topic + "」");
        content.addProperty("startTime", m.start_time);
        content.addProperty("type", String.valueOf(m.type));
        content.addProperty("pic", from == null ? "" : from.pic);
        content.addProperty("name", m.makename);
        content.addProperty("phone", from == null ? "" : from.phone);
        content.addProperty("password", m.password);
        content.addProperty("uuid", n.uuid);
        content.addProperty("accountid", m.creatorid);
        content.addProperty("companyName", c == null ? "" : c.name);
        content.addProperty("attribute", m.attribute);
        content.addProperty("sendTime", String.valueOf(System.currentTimeMillis()));
        content.addProperty("hostName", m.nickname);
        content.addProperty("time", String.valueOf(m.duration));
        content.addProperty("isCompere", to.equals(m.hostid) ? "1" : "0");
        push(to, "3", content);
    }

    private JsonObject optList(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        JsonObject users = new JsonObject();
        for (String k : new String[]{"person", "group", "company"}) users.add(k, new JsonArray());
        JsonObject last = new JsonObject();
        last.add("users", m.opts == null ? users : m.opts);
        JsonObject o = ok();
        o.add("lastjson", last);
        return o;
    }

    private JsonObject share(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        String[] bridge = bridge(m);
        String pwd = m.password.isEmpty() ? "" : "，密码 " + m.password;
        JsonObject o = ok();
        o.addProperty("join_url", joinUrl(m));
        o.addProperty("content1", m.makename + "邀请您参加视频会议「" + m.topic + "」，会议号 " + m.meetingid + pwd
                + "，开始时间 " + m.start_time + "，点击加入: " + joinUrl(m));
        o.addProperty("content2", m.makename + "邀请您参加电话会议「" + m.topic + "」，开始时间 " + m.start_time
                + "，请拨打 " + bridge[0] + bridge[1] + " 并输入会议号 " + m.meetingid + pwd);
        return o;
    }

    private JsonObject messageList(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        JsonArray list = new JsonArray();
        for (Data.Notice n : d.notices.values()) {
            if (!n.conferenceid.equals(m.conferenceid)) continue;
            Data.User u = d.user(n.to);
            JsonObject x = new JsonObject();
            x.addProperty("accountId", n.to);
            x.addProperty("accountName", u.nickname);
            x.addProperty("pic", u.pic);
            x.addProperty("receiveTime", n.receiveTime);
            x.addProperty("status", n.status);
            list.add(x);
        }
        JsonObject o = ok();
        o.add("messageList", list);
        return o;
    }

    /** Sends the meeting notice again to everyone invited or called. */
    private JsonObject sendNotices(ApiServer.Req r) {
        Data.Meeting m = find(r.body);
        if (!owns(m, r.account)) throw fail("20403", "只有主持人或预约人可以发送通知");
        Set<String> to = invited(m);
        for (String id : m.parts.keySet()) if (d.user(id) != null) to.add(id);
        to.remove(r.account);
        if (to.isEmpty()) throw fail("20001", "没有参会人");
        for (String id : to) notice(m, id);
        return ok();
    }

    private JsonObject noticeRead(ApiServer.Req r) {
        Data.Notice n = d.notices.get(s(r.body, "uuid"));
        if (n == null || !n.to.equals(r.account)) throw fail("20404", "通知不存在");
        n.status = s(r.body, "status").isEmpty() ? "1" : s(r.body, "status");
        n.receiveTime = Data.formatTime(System.currentTimeMillis());
        return ok();
    }

    // ---- set-top boxes (status 1 free, 2 starting, 3 in a meeting, 4 offline) ----
    private Data.Box box(ApiServer.Req r, String sn, boolean mustOwn) {
        Data.Box b = d.box(sn);
        if (b == null) throw fail("20404", "设备不存在");
        if (mustOwn && !r.account.equals(b.owner)) throw fail("20403", "设备未绑定到您的账号");
        return b;
    }

    /** sn is the text of the box's QR code as scanned: its type prefix ("MTU:" / "lj_tv:") then the serial. */
    private JsonObject bind(ApiServer.Req r) {
        Data.Box b = box(r, s(r.body, "sn").replaceFirst("^(lj_tv|MTU):", ""), false);
        if (b.owner != null && !b.owner.equals(r.account)) throw fail("20409", "设备已被其他用户绑定");
        b.owner = r.account;
        b.name = s(r.body, "name").trim().isEmpty() ? b.sn : s(r.body, "name").trim();
        return ok();
    }

    private JsonObject unbind(ApiServer.Req r) {
        Data.Box b = box(r, s(r.body, "sn"), true);
        leaveBox(b);
        b.owner = null;
        b.name = "";
        return ok();
    }

    private JsonObject renameBox(ApiServer.Req r) {
        Data.Box b = box(r, s(r.body, "sn"), true);
        if (s(r.body, "name").trim().isEmpty()) throw fail("20001", "名称不能为空");
        b.name = s(r.body, "name").trim();
        return ok();
    }

    private JsonObject boxes(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (Data.Box b : d.boxes) {
            if (!r.account.equals(b.owner)) continue;
            JsonObject x = new JsonObject();
            x.addProperty("sn", b.sn);
            x.addProperty("name", b.name);
            x.addProperty("status", b.status);
            x.addProperty("meetingid", b.meetingid);
            x.addProperty("conferenceid", b.conferenceid);
            list.add(x);
        }
        JsonObject o = ok();
        o.add("devicelist", list);
        return o;
    }

    /** type "0" puts the boxes into the meeting, "1" takes them out. */
    private JsonObject joinBox(ApiServer.Req r) {
        List<Data.Box> boxes = new ArrayList<>();
        for (String sn : Data.strings(r.body, "sns")) boxes.add(box(r, sn, true));
        if (boxes.isEmpty()) throw fail("20001", "未选择设备");
        if ("1".equals(s(r.body, "type"))) {
            for (Data.Box b : boxes) leaveBox(b);
            return ok();
        }
        Data.Meeting m = running(r.body);
        for (Data.Box b : boxes) if ("4".equals(b.status)) throw fail("20410", "设备离线");
        for (Data.Box b : boxes) {
            b.status = "3";
            b.meetingid = m.meetingid;
            b.conferenceid = m.conferenceid;
        }
        return ok();
    }

    private static void leaveBox(Data.Box b) {
        if ("3".equals(b.status) || "2".equals(b.status)) b.status = "1";
        b.meetingid = "";
        b.conferenceid = "";
    }

    private Data.User me(ApiServer.Req r) {
        Data.User u = d.user(r.account);
        if (u == null) throw fail("20167", "账号不存在");
        return u;
    }
}
