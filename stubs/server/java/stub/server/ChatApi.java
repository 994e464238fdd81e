package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend's user-card and new-group actions: a user's card with the internship
 * company (Api/api/getUserInfo), and a new personal group with its members (Home/Login/createrGroup,
 * Home/Login/joinGroup), in the groups and group_members of ContactApi.
 */
final class ChatApi {

    static void install(StubServer s) {
        s.route("Api/api/getUserInfo", ChatApi::userInfo);
        s.route("Home/Login/createrGroup", ChatApi::createGroup);
        s.route("Home/Login/joinGroup", ChatApi::joinGroup);
    }

    /** usernum：{dname, classname, phone, email, cname, caddress}；cname/caddress 为学生已获批实习的单位和地址 */
    private static Object userInfo(Map<String, String> form, Store store) {
        JsonObject u = ContactApi.person(store, form.get("usernum"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"dname", "classname", "phone", "email"}) {
            d.addProperty(k, Api.str(u, k));
        }
        d.addProperty("cname", Api.str(u, "pracname"));
        d.addProperty("caddress", Api.str(u, "pracaddress"));
        return Reply.ok(d);
    }

    /** usernum, groupname：新的个人群，创建人为群主和第一个成员；data 为 {group_id, group_name, master_usernum, master_name} */
    private static Object createGroup(Map<String, String> form, Store store) {
        JsonObject u = ContactApi.person(store, form.get("usernum"));
        String name = form.get("groupname");
        if (u == null || name == null || name.isEmpty()) {
            return Reply.fail("创建失败");
        }
        JsonObject g = new JsonObject();
        synchronized (store) {
            int max = 0;
            for (JsonObject x : store.all("groups")) {
                max = Math.max(max, SchoolApi.number(Api.str(x, "group_id"), 0));
            }
            g.addProperty("group_id", String.valueOf(max + 1));
            g.addProperty("group_name", name);
            g.addProperty("type", "personal");
            g.addProperty("master_usernum", form.get("usernum"));
            g.addProperty("master_name", Api.str(u, "name"));
            store.all("groups").add(g);
        }
        member(store, Api.str(g, "group_id"), form.get("usernum"));
        return Reply.ok("创建成功", g);
    }

    /** usernum, groupid：加入群（已在群中时不重复登记） */
    private static Object joinGroup(Map<String, String> form, Store store) {
        if (store.find("groups", "group_id", form.get("groupid")) == null || ContactApi.person(store, form.get("usernum")) == null) {
            return Reply.fail("加入失败");
        }
        member(store, form.get("groupid"), form.get("usernum"));
        return Reply.ok("加入成功", null);
    }

    private static synchronized void member(Store store, String groupId, String usernum) {
        for (JsonObject m : store.where("group_members", "group_id", groupId)) {
            if (usernum.equals(Api.str(m, "usernum"))) {
                return;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("group_id", groupId);
        m.addProperty("usernum", usernum);
        store.all("group_members").add(m);
    }
}
