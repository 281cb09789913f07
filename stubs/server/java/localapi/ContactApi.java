/*
 * Local stand-in for the app's backend: the address book. The caller's companies, their
 * departments and employees handed out in pages of changes after the client's updatetime (isFinished
 * "1" on the last page), and groups with their members, names, remarks, pictures and saved flags.
 */
package localapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static localapi.ApiServer.fail;
import static localapi.ApiServer.ok;
import static localapi.Data.s;

final class ContactApi {

    private final ApiServer srv;
    private final Data d;

    private ContactApi(ApiServer srv) {
        this.srv = srv;
        this.d = srv.data;
    }

    static void register(ApiServer srv) {
        ContactApi c = new ContactApi(srv);
        srv.api("mobile/mailing/companyList", c::companyList);
        srv.api("mobile/company/increaseDept", r -> c.page(r, true));
        srv.api("mobile/company/companyBook", r -> c.page(r, false));
        srv.api("mobile/group", c::groupList);
        srv.api("mobile/onegroup", r -> {
            JsonObject o = ok();
            o.add("groupList", c.groupJson(c.group(s(r.body, "groupId")), r.account, true));
            return o;
        });
        srv.api("mobile/group/getGroupByGroupid", r -> c.flat(c.group(s(r.body, "groupId")), r.account));
        srv.api("mobile/group/getGroupByGroupimid", r -> {
            for (Data.Group g : c.d.groups) if (g.groupimid.equals(s(r.body, "groupimid"))) return c.flat(g, r.account);
            throw fail("20404", "群组不存在");
        });
        srv.api("mobile/group/addordel", c::addOrDel);
        srv.api("mobile/group/members/addordel", c::members);
        srv.api("mobile/group/upname", c::rename);
        srv.api("mobile/group/members/upremark", c::remark);
        srv.api("mobile/group/picture", c::picture);
        srv.api("mobile/savegroup", r -> c.save(r, true));
        srv.api("mobile/cancelSaveGroup", r -> c.save(r, false));
    }

    private JsonObject companyList(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (Data.Company c : d.companies) {
            if (!d.isEmployee(c, r.account)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("pic", c.pic);
            o.addProperty("phoneShowType", c.phoneShowType);
            list.add(o);
        }
        JsonObject o = ok();
        o.add("companyList", list);
        return o;
    }

    /** Rows changed after updatetime, oldest first, a page at a time; updateTime = last row's change. */
    private JsonObject page(ApiServer.Req r, boolean depts) {
        String companyid = s(r.body, "companyid");
        long since = Data.parseTime(s(r.body, "updatetime"));
        JsonArray rows = new JsonArray();
        long last = since;
        boolean finished = true;
        if (!companyid.equals(r.account)) { // the personal book (companyid = accountid) has no rows
            Data.Company c = d.company(companyid);
            if (c == null) throw fail("20404", "企业不存在");
            if (!d.isEmployee(c, r.account)) throw fail("20403", "您不是该企业成员");
            List<Data.Row> changed = new ArrayList<>();
            for (Data.Row x : depts ? c.departments : c.employees) if (x.stamp > since) changed.add(x);
            changed.sort(Comparator.comparingLong(x -> x.stamp));
            int size = Math.max(1, d.settings.pageSize);
            for (int i = 0; i < Math.min(size, changed.size()); i++) {
                Data.Row x = changed.get(i);
                rows.add(rowJson(c, x));
                last = x.stamp;
            }
            finished = changed.size() <= size;
        }
        JsonObject o = ok();
        o.add("companyMailing", rows);
        o.addProperty("isFinished", finished ? "1" : "0");
        o.addProperty("updateTime", Data.formatTime(last));
        return o;
    }

    private static JsonObject rowJson(Data.Company c, Data.Row x) {
        String parentname = "";
        for (Data.Row dept : c.departments) if (dept.id.equals(x.parentid)) parentname = dept.name;
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("name", x.name);
        o.addProperty("parentid", x.parentid);
        o.addProperty("parentname", parentname);
        o.addProperty("telephone", x.telephone);
        o.addProperty("remark", x.remark);
        o.addProperty("avatar", x.avatar);
        o.addProperty("dSort", x.sort);
        o.addProperty("isDelete", x.isDelete);
        return o;
    }

    // ---- groups ----
    private Data.Group group(String id) {
        Data.Group g = d.group(id);
        if (g == null) throw fail("20404", "群组不存在");
        return g;
    }

    /** A group the caller belongs to. */
    private Data.Group mine(ApiServer.Req r) {
        Data.Group g = group(s(r.body, "groupId"));
        if (d.member(g, r.account) == null) throw fail("20403", "您不是该群成员");
        return g;
    }

    JsonObject groupJson(Data.Group g, String viewer, boolean withMembers) {
        Data.Member me = d.member(g, viewer);
        JsonObject o = new JsonObject();
        o.addProperty("createrid", g.createrid);
        o.addProperty("groupId", g.groupId);
        o.addProperty("groupimid", g.groupimid);
        o.addProperty("groupName", g.groupName);
        o.addProperty("groupPic", g.groupPic);
        o.addProperty("memberid", viewer);
        o.addProperty("isSaved", g.savedBy.contains(viewer) ? "1" : "0");
        o.addProperty("isShare", g.isShare);
        o.addProperty("currentRemarkName", me == null ? "" : remarkName(me));
        if (withMembers) {
            JsonArray list = new JsonArray();
            for (Data.Member m : g.members) {
                Data.User u = d.user(m.memberid);
                JsonObject x = new JsonObject();
                x.addProperty("memberid", m.memberid);
                x.addProperty("createrFlag", m.memberid.equals(g.createrid));
                x.addProperty("remarkName", remarkName(m));
                x.addProperty("groupId", g.groupId);
                x.addProperty("pic", u == null ? "" : u.pic);
                list.add(x);
            }
            o.add("memberList", list);
        }
        return o;
    }

    /** The member's own remark in the group, else the member's nickname. */
    private String remarkName(Data.Member m) {
        Data.User u = d.user(m.memberid);
        return m.remarkName.isEmpty() && u != null ? u.nickname : m.remarkName;
    }

    private JsonObject flat(Data.Group g, String viewer) {
        JsonObject o = ok();
        groupJson(g, viewer, false).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject groupList(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (Data.Group g : d.groups) if (d.member(g, r.account) != null) list.add(groupJson(g, r.account, true));
        JsonObject o = ok();
        o.add("groupList", list);
        return o;
    }

    /** op "0": create (type = shared flag); op "1": the creator deletes the group, a member quits it. */
    private JsonObject addOrDel(ApiServer.Req r) {
        String op = s(r.body, "op");
        if ("0".equals(op)) {
            String name = s(r.body, "groupName").trim();
            if (name.isEmpty()) throw fail("20001", "群名称不能为空");
            Data.Group g = new Data.Group();
            g.groupId = "g" + (d.nextId++);
            g.groupimid = "im" + g.groupId;
            g.groupName = name;
            g.createrid = r.account;
            g.isShare = Data.intOf(s(r.body, "type"), 0);
            Data.Member m = new Data.Member();
            m.memberid = r.account;
            g.members.add(m);
            d.groups.add(g);
            return flat(g, r.account);
        }
        if (!"1".equals(op)) throw fail("20001", "操作类型错误");
        Data.Group g = mine(r);
        if (g.createrid.equals(r.account)) d.groups.remove(g);
        else g.members.remove(d.member(g, r.account));
        return ok();
    }

    /** op "0": a member adds people; op "1": the creator removes them. */
    private JsonObject members(ApiServer.Req r) {
        Data.Group g = mine(r);
        String op = s(r.body, "op");
        if ("1".equals(op) && !g.createrid.equals(r.account)) throw fail("20403", "只有群主可以移除成员");
        for (JsonObject x : Data.objects(r.body, "members")) {
            String id = s(x, "memberid");
            Data.Member m = d.member(g, id);
            if ("0".equals(op) && m == null && d.user(id) != null) {
                m = new Data.Member();
                m.memberid = id;
                m.remarkName = s(x, "remarkName");
                g.members.add(m);
            } else if ("1".equals(op) && m != null && !id.equals(g.createrid)) {
                g.members.remove(m);
                g.savedBy.remove(id);
            }
        }
        return ok();
    }

    private JsonObject rename(ApiServer.Req r) {
        Data.Group g = mine(r);
        String name = s(r.body, "groupName").trim();
        if (name.isEmpty()) throw fail("20001", "群名称不能为空");
        g.groupName = name;
        return ok();
    }

    /** A member's nickname in the group, set by that member or the creator. */
    private JsonObject remark(ApiServer.Req r) {
        Data.Group g = mine(r);
        String id = s(r.body, "memberid");
        Data.Member m = d.member(g, id);
        if (m == null) throw fail("20404", "成员不存在");
        if (!id.equals(r.account) && !g.createrid.equals(r.account)) throw fail("20403", "无权修改");
        m.remarkName = s(r.body, "remarkName");
        return ok();
    }

    private JsonObject picture(ApiServer.Req r) {
        Data.Group g = mine(r);
        g.groupPic = srv.storeFile("group-" + g.groupId, r.file);
        JsonObject o = ok();
        o.addProperty("url", g.groupPic);
        return o;
    }

    private JsonObject save(ApiServer.Req r, boolean saved) {
        Data.Group g = mine(r);
        g.savedBy.remove(r.account);
        if (saved) g.savedBy.add(r.account);
        return ok();
    }
}
