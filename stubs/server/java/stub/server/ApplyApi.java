package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's application actions (Home/Apply): students' internship applications
 * (collection "applies"), internship changes ("changes", type "1" job / "0" company) and leave
 * requests ("leaves"); their lists for a student or for the teacher of the students' classes,
 * deletion, and the teachers' reviews. Rows carry status "0" not reviewed, "1" approved, "-1"
 * rejected. An approved internship becomes the student's practice, kept on the student record as
 * pracname, pracposition, pracaddress, pracstarttime, pracendtime (Home/Student/index reports
 * them); an approved change updates it.
 */
final class ApplyApi {

    static void install(StubServer s) {
        s.route("Home/Apply/index", (f, st) -> list(f, st, "applies"));
        s.route("Home/Apply/change", (f, st) -> list(f, st, "changes"));
        s.route("Home/Apply/leave", (f, st) -> list(f, st, "leaves"));
        s.route("Home/Apply/add", (f, st) -> add(f, st, "applies", null, "实习申请已提交，等待老师审核"));
        s.route("Home/Apply/changeJob", (f, st) -> add(f, st, "changes", "1", "岗位变更申请已提交，等待老师审核"));
        s.route("Home/Apply/changeCorporation", (f, st) -> add(f, st, "changes", "0", "单位变更申请已提交，等待老师审核"));
        s.route("Home/Apply/addLeave", (f, st) -> add(f, st, "leaves", null, "请假申请已提交"));
        s.route("Home/Apply/del", ApplyApi::delete);
        s.route("Home/Apply/auditApply", (f, st) -> audit(f, st, "applies"));
        s.route("Home/Apply/auditChange", (f, st) -> audit(f, st, "changes"));
        s.route("Home/Apply/auditLeave", (f, st) -> audit(f, st, "leaves"));
    }

    /** DeleteWeekDTO 的 type 对应的集合 */
    private static final String[] TYPES = {"applies", "changes", "leaves"};

    /**
     * ApplyIntroDTO{page, pagesize, class_id, student_id, teacher_id, state}：学生自己的，或教师所带班级学生的；
     * state 3 已通过、2 未审核、1 未批准，不给则全部；新的在前，分页
     */
    private static Object list(Map<String, String> form, Store store, String collection) {
        JsonObject d = Api.data(form);
        String studentNo = Api.str(d, "student_id");
        String teacherNo = Api.str(d, "teacher_id");
        List<String> classes = null;
        if (teacherNo != null) {
            JsonObject teacher = store.find("teachers", "teacherno", teacherNo);
            if (teacher == null) {
                return Reply.fail("教师不存在");
            }
            classes = classesOf(teacher);
        }
        String status = statusOf(Api.str(d, "state"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.all(collection)) {
            JsonObject student = store.find("students", "studentno", Api.str(r, "student_id"));
            if ((studentNo == null || studentNo.equals(Api.str(r, "student_id")))
                    && (classes == null || student != null && classes.contains(Api.str(student, "classno")))
                    && (status == null || status.equals(Api.str(r, "status")))) {
                found.add(r);
            }
        }
        found.sort((a, b) -> SchoolApi.compare(Api.str(b, "id"), Api.str(a, "id")));
        return Reply.ok(SchoolApi.page(found, d));
    }

    private static String statusOf(String state) {
        return "3".equals(state) ? "1" : "2".equals(state) ? "0" : "1".equals(state) ? "-1" : null;
    }

    private static List<String> classesOf(JsonObject teacher) {
        String ids = Api.str(teacher, "class_id");
        return ids == null ? new ArrayList<>() : Arrays.asList(ids.split(","));
    }

    /** 学生提交的申请按发来的键保存，加上申请人姓名、申请时间和未审核状态 */
    private static Object add(Map<String, String> form, Store store, String collection, String type, String info) {
        JsonObject d = Api.data(form);
        JsonObject student = store.find("students", "studentno", Api.str(d, "student_id"));
        if (student == null) {
            return Reply.fail("学生不存在");
        }
        JsonObject r = d.deepCopy();
        r.remove("id");
        if (type != null) {
            r.addProperty("type", type);
        }
        r.addProperty("name", Api.str(student, "name"));
        r.addProperty("applytime", store.now());
        r.addProperty("status", "0");
        store.add(collection, r);
        return Reply.ok(info, null);
    }

    /** DeleteWeekDTO{id, type}：type 0 实习申请、1 变更申请、2 请假申请 */
    private static Object delete(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        int type = SchoolApi.number(Api.str(d, "type"), -1);
        String id = Api.str(d, "id");
        if (type < 0 || type >= TYPES.length || id == null) {
            return Reply.fail("删除失败");
        }
        synchronized (store) {
            return store.all(TYPES[type]).removeIf(r -> id.equals(Api.str(r, "id")))
                    ? Reply.ok("删除成功", null) : Reply.fail("删除失败");
        }
    }

    /** ApplyReviewDTO{id, status, teacher_id}：申请人所在班级的教师把状态设为 1 或 -1 */
    private static Object audit(Map<String, String> form, Store store, String collection) {
        JsonObject d = Api.data(form);
        String status = Api.str(d, "status");
        JsonObject r = store.find(collection, "id", Api.str(d, "id"));
        JsonObject teacher = store.find("teachers", "teacherno", Api.str(d, "teacher_id"));
        JsonObject student = r == null ? null : store.find("students", "studentno", Api.str(r, "student_id"));
        if (r == null || teacher == null || student == null || !("1".equals(status) || "-1".equals(status))
                || !classesOf(teacher).contains(Api.str(student, "classno"))) {
            return Reply.fail("审核失败");
        }
        r.addProperty("status", status);
        r.addProperty("auditor", Api.str(teacher, "teacherno"));
        r.addProperty("audittime", store.now());
        if ("1".equals(status) && !"leaves".equals(collection)) {
            practice(student, r, collection);
        }
        return Reply.ok("审核成功", null);
    }

    /** 通过的实习申请成为学生的实习；通过的变更改其岗位或单位（和地址） */
    private static void practice(JsonObject student, JsonObject r, String collection) {
        boolean apply = "applies".equals(collection);
        if (apply || "0".equals(Api.str(r, "type"))) {
            student.addProperty("pracname", Api.str(r, "cname"));
        }
        if (apply || "1".equals(Api.str(r, "type"))) {
            student.addProperty("pracposition", Api.str(r, "position"));
        }
        for (String key : new String[]{"workaddress", "address", "detailaddress"}) {
            String address = Api.str(r, key);
            if (address != null && !address.isEmpty()) {
                student.addProperty("pracaddress", address);
                break;
            }
        }
        if (apply) {
            student.addProperty("pracstarttime", Api.str(r, "starttime"));
            student.addProperty("pracendtime", Api.str(r, "endtime"));
        }
    }
}
