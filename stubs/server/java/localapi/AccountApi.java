/*
 * Local stand-in for the app's backend: accounts. SMS code and login (phone + code, or the meeting
 * assistant's username + password), tokens, users and their phones, nickname and avatar, push ids,
 * version check and notes, feedback and chat messages.
 */
package localapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static localapi.ApiServer.fail;
import static localapi.ApiServer.ok;
import static localapi.Data.s;

final class AccountApi {

    private final ApiServer srv;
    private final Data d;

    private AccountApi(ApiServer srv) {
        this.srv = srv;
        this.d = srv.data;
    }

    static void register(ApiServer srv) {
        AccountApi a = new AccountApi(srv);
        srv.api("mobile/get/code", a::getCode);
        srv.api("mobile/login", a::login);
        srv.api("mobile/back/login", a::backLogin);
        srv.api("mobile/version", a::version);
        srv.api("mobile/getVersion", r -> {
            JsonObject o = ok();
            o.addProperty("content", a.d.version.notes);
            return o;
        });
        srv.api("mobile/getUserByIds", r -> a.users(Data.strings(r.body, "userIds"), false));
        srv.api("mobile/getUserByPhones", r -> a.users(Data.strings(r.body, "userPhones"), true));
        srv.api("mobile/getUserPhonesV17x", a::userPhones);
        srv.api("mobile/getUserPhones", a::userPhone);
        srv.api("mobile/mailing/filter", a::filter);
        srv.api("mobile/update/nickname", a::nickname);
        srv.api("mobile/update/picture", a::picture);
        srv.api("mobile/update/pidV17x", a::pushId);
        srv.api("mobile/suggest", a::suggest);
        srv.api("mobile/sendMessage", a::sendMessage);
    }

    /** Stand-in for the SMS gateway: a 4-digit code, written to the server's log. */
    private JsonObject getCode(ApiServer.Req r) {
        String phone = s(r.body, "phone");
        if (!phone.matches("1\\d{10}")) throw fail("20002", "手机号格式错误");
        String[] live = d.smsCodes.get(phone);
        long now = System.currentTimeMillis();
        if (live != null && now - Long.parseLong(live[1]) < d.settings.codeResendSeconds * 1000L) {
            throw fail("20163", "验证码已发送,请稍后再试");
        }
        String code = String.format("%04d", srv.random.nextInt(10000));
        d.smsCodes.put(phone, new String[]{code, String.valueOf(now)});
        ApiServer.log("SMS to " + phone + ": 验证码 " + code);
        return ok();
    }

    private JsonObject login(ApiServer.Req r) {
        if ("1".equals(s(r.body, "identity"))) {
            for (Data.Assistant a : d.assistants) {
                if (a.username.equals(s(r.body, "username")) && passwordMatches(s(r.body, "pwd"), a.password)) {
                    Data.User u = new Data.User();
                    u.accountid = a.accountid;
                    u.nickname = a.nickname;
                    u.phone = "";
                    return loginResult(u, newSession(a.accountid));
                }
            }
            throw fail("20166", "用户名或密码错误");
        }
        String phone = s(r.body, "phone");
        String[] code = d.smsCodes.get(phone);
        if (code == null || System.currentTimeMillis() - Long.parseLong(code[1]) > d.settings.codeTtlSeconds * 1000L) {
            throw fail("20165", "验证码已失效,请重新获取");
        }
        if (!code[0].equals(s(r.body, "validateCode"))) throw fail("20164", "验证码错误");
        d.smsCodes.remove(phone);
        Data.User u = d.userByPhone(phone);
        if (u == null) { // a phone seen for the first time registers
            u = new Data.User();
            u.accountid = "2" + String.format("%04d", d.nextId++);
            u.phone = phone;
            u.nickname = phone;
            u.createTime = Data.formatTime(System.currentTimeMillis());
            d.users.add(u);
            ApiServer.log("registered " + phone + " as " + u.accountid);
        }
        return loginResult(u, newSession(u.accountid));
    }

    /**
     * The assistant's password check. The client sends PasswordEncoder.encode(pwd, ""), the
     * lower-case hex MD5 of pwd + salt; the server compares it with the same encoding of the
     * password in data.json. Only this function knows the encoding.
     */
    static boolean passwordMatches(String sent, String plain) {
        String salt = ""; // the salt ProApiClient.login passes
        return sent.equalsIgnoreCase(ApiServer.md5((plain + salt).getBytes(StandardCharsets.UTF_8)));
    }

    /** Re-login with a valid token: the same token, its lifetime renewed. */
    private JsonObject backLogin(ApiServer.Req r) {
        Data.Session s = d.sessions.get(s(r.body, "token"));
        s.expires = System.currentTimeMillis() + d.settings.tokenTtlMinutes * 60_000L;
        Data.User u = d.user(r.account);
        if (u == null) throw fail("20167", "账号不存在");
        return loginResult(u, s(r.body, "token"));
    }

    private String newSession(String accountid) {
        Data.Session s = new Data.Session();
        s.accountid = accountid;
        s.expires = System.currentTimeMillis() + d.settings.tokenTtlMinutes * 60_000L;
        String token = srv.randomHex(16);
        d.sessions.put(token, s);
        return token;
    }

    private JsonObject loginResult(Data.User u, String token) {
        JsonObject o = ok();
        o.addProperty("accountid", u.accountid);
        o.addProperty("id", u.accountid);
        o.addProperty("token", token);
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        o.addProperty("pic", u.pic);
        o.addProperty("appkey", u.appkey);
        o.addProperty("appsecret", u.appsecret);
        o.addProperty("bootScreen", u.bootScreen);
        o.addProperty("createTime", u.createTime);
        return o;
    }

    /** An update is offered when the client's build is below the data's; 20010 with no msg = none. */
    private JsonObject version(ApiServer.Req r) {
        Data.Version v = d.version;
        if (Data.intOf(s(r.body, "build"), 0) >= v.build) throw fail("20010", "");
        byte[] apk = d.files.get(v.apkName);
        JsonObject o = ok();
        o.addProperty("version", v.version);
        o.addProperty("url", srv.fileUrl(v.apkName));
        o.addProperty("remark", v.remark);
        o.addProperty("md5", ApiServer.md5(apk));
        o.addProperty("size", apk.length);
        return o;
    }

    private JsonObject users(Iterable<String> keys, boolean byPhone) {
        JsonArray list = new JsonArray();
        for (String k : keys) {
            Data.User u = byPhone ? d.userByPhone(k) : d.user(k);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("accountid", u.accountid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("pic", u.pic);
            o.addProperty("phone", u.phone);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("result", list);
        return o;
    }

    private JsonObject userPhones(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (String id : Data.strings(r.body, "userIds")) {
            Data.User u = d.user(id);
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", u.accountid);
            o.addProperty("phone", u.phone);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("users", list);
        return o;
    }

    private JsonObject userPhone(ApiServer.Req r) {
        Data.User u = d.user(s(r.body, "userId"));
        if (u == null) throw fail("20167", "账号不存在");
        JsonObject o = ok();
        o.addProperty("phone", u.phone);
        return o;
    }

    /** Which of the phone book's numbers belong to registered users. */
    private JsonObject filter(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : Data.objects(r.body, "phoneList")) {
            Data.User u = d.userByPhone(s(p, "phone"));
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", u.accountid);
            o.addProperty("name", u.nickname);
            o.addProperty("phone", u.phone);
            o.addProperty("pic", u.pic);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("registeredPhone", list);
        return o;
    }

    private JsonObject nickname(ApiServer.Req r) {
        String name = s(r.body, "nickname").trim();
        if (name.isEmpty()) throw fail("20001", "昵称不能为空");
        me(r).nickname = name;
        return ok();
    }

    private JsonObject picture(ApiServer.Req r) {
        Data.User u = me(r);
        u.pic = srv.storeFile("avatar-" + u.accountid, r.file);
        JsonObject o = ok();
        o.addProperty("pic", u.pic);
        return o;
    }

    private JsonObject pushId(ApiServer.Req r) {
        JsonObject reg = new JsonObject();
        for (String k : new String[]{"pushId", "pushIdType", "pushType", "model"}) reg.addProperty(k, s(r.body, k));
        d.pushIds.put(r.account, reg);
        return ok();
    }

    private JsonObject suggest(ApiServer.Req r) {
        String text = s(r.body, "suggestion").trim();
        if (text.isEmpty()) throw fail("20001", "内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("accountid", r.account);
        f.addProperty("suggestion", text);
        f.addProperty("time", Data.formatTime(System.currentTimeMillis()));
        d.feedback.add(f);
        ApiServer.log("feedback from " + r.account + ": " + text);
        return ok();
    }

    private JsonObject sendMessage(ApiServer.Req r) {
        String content = s(r.body, "content");
        if (content.isEmpty()) throw fail("20001", "内容不能为空");
        int sent = 0;
        for (String to : s(r.body, "members").split(",")) {
            if (d.user(to.trim()) == null) continue;
            sent++;
            JsonObject m = new JsonObject();
            m.addProperty("from", r.account);
            m.addProperty("to", to.trim());
            m.addProperty("content", content);
            m.addProperty("time", Data.formatTime(System.currentTimeMillis()));
            d.chatMessages.add(m);
        }
        if (sent == 0) throw fail("20167", "接收人不存在");
        return ok();
    }

    private Data.User me(ApiServer.Req r) {
        Data.User u = d.user(r.account);
        if (u == null) throw fail("20167", "账号不存在");
        return u;
    }
}
