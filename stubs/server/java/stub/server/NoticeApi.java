package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's notices (Home/Notice/*: class, department and school notices with
 * per-user read and delete marks, a user's system and warning messages) and its version record
 * (Home/Sysconfig/getversion).
 * Collections: notices {id, title, content, teacher_id (teacher's id), teachername, pubtime,
 * class_id ("2101,2102"), dep_id, school_id, type}, notice_reads / notice_dels {notice_id, usernum},
 * sysnotices {id, usernum, title, name, content, pubtime, isread}, alertnotices {id, usernum, name,
 * content, pubtime}. Users are named by student_id (student number) or teacher_id (teacher number).
 */
final class NoticeApi {

    /** 新的在前 */
    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject o) -> String.valueOf(Api.str(o, "pubtime")))
            .thenComparing(o -> SchoolApi.number(Api.str(o, "id"), 0)).reversed();

    static void install(StubServer s) {
        s.route("Home/Notice/unreadnum", NoticeApi::unread);
        s.route("Home/Notice/index", NoticeApi::notices);
        s.route("Home/Notice/sysnotice", NoticeApi::systemMessages);
        s.route("Home/Notice/alertnotice", NoticeApi::warnings);
        s.route("Home/Notice/read", NoticeApi::read);
        s.route("Home/Notice/readsysnotice", NoticeApi::readSystemMessage);
        s.route("Home/Notice/userdel", NoticeApi::deleteNotice);
        s.route("Home/Notice/delsysnotice", NoticeApi::deleteSystemMessage);
        s.route("Home/Notice/add", NoticeApi::add);
        s.route("Home/Sysconfig/getversion", NoticeApi::version);
    }

    /** 请求中的用户：student_id 为学号，teacher_id 为工号 */
    private static JsonObject user(JsonObject d, Store store) {
        String studentNo = Api.str(d, "student_id");
        if (studentNo != null) {
            return store.find("students", "studentno", studentNo);
        }
        return store.find("teachers", "teacherno", Api.str(d, "teacher_id"));
    }

    private static String usernum(JsonObject user) {
        return user.has("studentno") ? Api.str(user, "studentno") : Api.str(user, "teacherno");
    }

    /** 公告发给其中最具体的范围：列出的班级，否则系，否则全校 */
    private static boolean reaches(JsonObject notice, JsonObject user) {
        String classes = Api.str(notice, "class_id");
        if (classes != null && !classes.isEmpty()) {
            String mine = user.has("studentno") ? Api.str(user, "classno") : Api.str(user, "class_id");
            List<String> wanted = Arrays.asList(classes.split(","));
            for (String c : String.valueOf(mine).split(",")) {
                if (wanted.contains(c)) {
                    return true;
                }
            }
            return false;
        }
        String dep = Api.str(notice, "dep_id");
        if (dep != null && !dep.isEmpty()) {
            return dep.equals(Api.str(user, "dep_id"));
        }
        return String.valueOf(Api.str(notice, "school_id")).equals(Api.str(user, "school_id"));
    }

    private static boolean marked(Store store, String collection, JsonObject notice, String usernum) {
        for (JsonObject m : store.where(collection, "notice_id", Api.str(notice, "id"))) {
            if (usernum.equals(Api.str(m, "usernum"))) {
                return true;
            }
        }
        return false;
    }

    /** 用户能看到（未删除）的公告，新的在前 */
    private static List<JsonObject> visibleNotices(Store store, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : store.all("notices")) {
            if (reaches(n, user) && !marked(store, "notice_dels", n, usernum(user))) {
                found.add(n);
            }
        }
        found.sort(NEWEST_FIRST);
        return found;
    }

    private static List<JsonObject> own(Store store, String collection, JsonObject user) {
        List<JsonObject> found = store.where(collection, "usernum", usernum(user));
        found.sort(NEWEST_FIRST);
        return found;
    }

    /** NoticeNoReadAmountDTO{teacher_id, student_id}：未读公告数 notice 和未读系统消息数 sysnotice */
    private static Object unread(Map<String, String> form, Store store) {
        JsonObject user = user(Api.data(form), store);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        int notices = 0;
        for (JsonObject n : visibleNotices(store, user)) {
            if (!marked(store, "notice_reads", n, usernum(user))) {
                notices++;
            }
        }
        int system = 0;
        for (JsonObject m : own(store, "sysnotices", user)) {
            if ("0".equals(Api.str(m, "isread"))) {
                system++;
            }
        }
        JsonObject r = Reply.ok(null);
        r.addProperty("notice", String.valueOf(notices));
        r.addProperty("sysnotice", String.valueOf(system));
        return r;
    }

    /** NoticeNoticeIntroDTO{type, page, pagesize, student_id, teacher_id, state}：一页公告，viewid "1" 为已读 */
    private static Object notices(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject user = user(d, store);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject n : SchoolApi.page(visibleNotices(store, user), d)) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "teachername", "pubtime"}) {
                o.addProperty(key, Api.str(n, key));
            }
            o.addProperty("viewid", marked(store, "notice_reads", n, usernum(user)) ? "1" : "0");
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** NoticeSystemIntroDTO{teacher_id, student_id}：该用户的系统消息 */
    private static Object systemMessages(Map<String, String> form, Store store) {
        return ownList(form, store, "sysnotices");
    }

    /** NoticeWarningIntroDTO{teacher_id, student_id}：该用户的预警消息 */
    private static Object warnings(Map<String, String> form, Store store) {
        return ownList(form, store, "alertnotices");
    }

    private static Object ownList(Map<String, String> form, Store store, String collection) {
        JsonObject user = user(Api.data(form), store);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : own(store, collection, user)) {
            data.add(m);
        }
        return Reply.ok(data);
    }

    /** NoticeNoticeReadDTO{id, student_id, teacher_id}：记下该用户已读 */
    private static Object read(Map<String, String> form, Store store) {
        return markForUser(form, store, "notice_reads", "已读");
    }

    /** 在 marks（已读或删除）里为该用户记下这条公告，只记一次 */
    private static Object markForUser(Map<String, String> form, Store store, String marks, String done) {
        JsonObject d = Api.data(form);
        JsonObject user = user(d, store);
        JsonObject notice = store.find("notices", "id", Api.str(d, "id"));
        if (user == null || notice == null) {
            return Reply.fail("公告不存在");
        }
        if (!marked(store, marks, notice, usernum(user))) {
            store.add(marks, mark(notice, user));
        }
        return Reply.ok(done, null);
    }

    /** NoticeSystemReadDTO{id}：系统消息设为已读 */
    private static Object readSystemMessage(Map<String, String> form, Store store) {
        JsonObject message = store.find("sysnotices", "id", Api.str(Api.data(form), "id"));
        if (message == null) {
            return Reply.fail("消息不存在");
        }
        message.addProperty("isread", "1");
        return Reply.ok("已读", null);
    }

    /** DeletNoticeDto{id, student_id, teacher_id}：该用户不再看到这条公告 */
    private static Object deleteNotice(Map<String, String> form, Store store) {
        return markForUser(form, store, "notice_dels", "删除成功");
    }

    /** DeletNoticeDto{id, student_id, teacher_id}：删除该用户的一条系统消息 */
    private static Object deleteSystemMessage(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject user = user(d, store);
        for (JsonObject m : store.where("sysnotices", "id", Api.str(d, "id"))) {
            if (user != null && usernum(user).equals(Api.str(m, "usernum"))) {
                store.all("sysnotices").remove(m);
                return Reply.ok("删除成功", null);
            }
        }
        return Reply.fail("消息不存在");
    }

    private static JsonObject mark(JsonObject notice, JsonObject user) {
        JsonObject m = new JsonObject();
        m.addProperty("notice_id", Api.str(notice, "id"));
        m.addProperty("usernum", usernum(user));
        return m;
    }

    /** NoticeAddDTO{class_id, dep_id, school_id, type, title, content, teacher_id (教师 id)}：发布公告 */
    private static Object add(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject teacher = store.find("teachers", "id", Api.str(d, "teacher_id"));
        if (teacher == null) {
            return Reply.fail("发布人不存在");
        }
        JsonObject n = new JsonObject();
        for (String key : new String[]{"title", "content", "class_id", "dep_id", "school_id", "type", "teacher_id"}) {
            n.addProperty(key, Api.str(d, key));
        }
        n.addProperty("teachername", Api.str(teacher, "name"));
        n.addProperty("pubtime", store.now());
        store.add("notices", n);
        return Reply.ok("发布成功", null);
    }

    /** GetLastVersionDTO{type}：系统配置里的最新版本号和说明 */
    private static Object version(Map<String, String> form, Store store) {
        JsonObject config = store.all("sysconfig").get(0);
        JsonObject data = new JsonObject();
        data.addProperty("version", Api.str(config, "version"));
        data.addProperty("content", Api.str(config, "content"));
        return Reply.ok(data);
    }
}
