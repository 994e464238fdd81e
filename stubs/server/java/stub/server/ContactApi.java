package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's chat contacts: the chat token (Home/Login/getToken), class,
 * department and personal groups (Api/api/getClassGroup, Api/api/getDepGroup,
 * Home/Login/getMyGroups), a group's members (Api/api/getGroupUser) and leaving a group
 * (Home/Login/exitGroup).
 * Collections: groups {group_id, group_name, type (class/dep/personal), class_id (class groups),
 * dep_id, master_usernum, master_name}, group_members {group_id, usernum}, rong_tokens {usernum, token}.
 */
final class ContactApi {

    static void install(StubServer s) {
        s.route("Home/Login/getToken", ContactApi::token);
        s.route("Api/api/getClassGroup", ContactApi::classGroups);
        s.route("Api/api/getDepGroup", ContactApi::depGroup);
        s.route("Home/Login/getMyGroups", ContactApi::myGroups);
        s.route("Api/api/getGroupUser", ContactApi::members);
        s.route("Home/Login/exitGroup", ContactApi::exit);
    }

    /** 学号或工号对应的学生或教师 */
    static JsonObject person(Store store, String usernum) {
        JsonObject p = store.find("students", "studentno", usernum);
        return p != null ? p : store.find("teachers", "teacherno", usernum);
    }

    /** 群信息加上成员数 members */
    private static JsonObject group(Store store, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("members", String.valueOf(store.where("group_members", "group_id", Api.str(g, "group_id")).size()));
        return o;
    }

    private static JsonObject member(Store store, String groupId, String usernum) {
        for (JsonObject m : store.where("group_members", "group_id", groupId)) {
            if (usernum != null && usernum.equals(Api.str(m, "usernum"))) {
                return m;
            }
        }
        return null;
    }

    /** usernum, nickname：融云 token（"用户号|随机串"，同一用户不变） */
    private static Object token(Map<String, String> form, Store store) {
        String usernum = form.get("usernum");
        if (person(store, usernum) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject t = store.find("rong_tokens", "usernum", usernum);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("usernum", usernum);
            t.addProperty("token", usernum + "|" + UUID.randomUUID());
            store.add("rong_tokens", t);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", Api.str(t, "token"));
        return Reply.ok(data);
    }

    /** teacherno（学生发学号）, class_id（逗号分隔的班级名称）：这些班级的班级群 */
    private static Object classGroups(Map<String, String> form, Store store) {
        List<String> names = Arrays.asList(String.valueOf(form.get("class_id")).split(","));
        JsonArray data = new JsonArray();
        for (JsonObject c : store.all("classes")) {
            if (names.contains(Api.str(c, "classname"))) {
                for (JsonObject g : store.where("groups", "class_id", Api.str(c, "classno"))) {
                    if ("class".equals(Api.str(g, "type"))) {
                        data.add(group(store, g));
                    }
                }
            }
        }
        return Reply.ok(data);
    }

    /** depnum：该系的系班群（一个对象） */
    private static Object depGroup(Map<String, String> form, Store store) {
        for (JsonObject g : store.where("groups", "dep_id", form.get("depnum"))) {
            if ("dep".equals(Api.str(g, "type"))) {
                return Reply.ok(group(store, g));
            }
        }
        return Reply.fail("该系没有系班群");
    }

    /** usernum：该用户所在的个人群 */
    private static Object myGroups(Map<String, String> form, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject g : store.where("groups", "type", "personal")) {
            if (member(store, Api.str(g, "group_id"), form.get("usernum")) != null) {
                data.add(group(store, g));
            }
        }
        return Reply.ok(data);
    }

    /** usernum, groupid：群成员 {usernum, name, phone, photo} */
    private static Object members(Map<String, String> form, Store store) {
        String groupId = form.get("groupid");
        if (store.find("groups", "group_id", groupId) == null) {
            return Reply.fail("群不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : store.where("group_members", "group_id", groupId)) {
            JsonObject p = person(store, Api.str(m, "usernum"));
            if (p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("usernum", Api.str(m, "usernum"));
                for (String key : new String[]{"name", "phone", "photo"}) {
                    o.addProperty(key, Api.str(p, key));
                }
                data.add(o);
            }
        }
        return Reply.ok(data);
    }

    /** usernum, groupid：退出群 */
    private static Object exit(Map<String, String> form, Store store) {
        JsonObject m = member(store, form.get("groupid"), form.get("usernum"));
        if (m == null) {
            return Reply.fail("不在该群中");
        }
        store.all("group_members").remove(m);
        return Reply.ok("已退出该群", null);
    }
}
