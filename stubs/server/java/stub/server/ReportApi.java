package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's reports (Home/Report): week, month and summary reports that students
 * file (add), list (index), delete (del), and that the class teacher grades or rejects (audit).
 * Collection "reports": {id, studentno, name, title, content, address, pic, getsalary, pubtime,
 * status "0" pending / "1" approved / "-1" rejected, score, suggestion, type "0" week / "1" month /
 * "2" summary}.
 */
final class ReportApi {

    static void install(StubServer s) {
        s.route("Home/Report/index", ReportApi::list);
        s.route("Home/Report/add", ReportApi::add);
        s.route("Home/Report/del", ReportApi::delete);
        s.route("Home/Report/audit", ReportApi::audit);
    }

    /**
     * ReportIntroDTO{page, pagesize, class_id, student_id, teacher_id, state, type}：学生自己的报告，
     * 或老师所带班级学生的报告；state 3 已审核、2 未审核、1 未批准；最新的在前，分页
     */
    private static Object list(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String studentNo = Api.str(d, "student_id");
        String teacherNo = Api.str(d, "teacher_id");
        String status = status(Api.str(d, "state"));
        List<String> classes = new ArrayList<>();
        if (teacherNo != null) {
            JsonObject teacher = store.find("teachers", "teacherno", teacherNo);
            String ids = teacher == null ? null : Api.str(teacher, "class_id");
            if (ids != null && !ids.isEmpty()) {
                classes.addAll(Arrays.asList(ids.split(",")));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.all("reports")) {
            String owner = Api.str(r, "studentno");
            boolean mine;
            if (studentNo != null) {
                mine = studentNo.equals(owner);
            } else {
                JsonObject student = store.find("students", "studentno", owner);
                mine = teacherNo != null && student != null && classes.contains(Api.str(student, "classno"));
            }
            if (mine && (status == null || status.equals(Api.str(r, "status")))
                    && SchoolApi.matches(r, d, "type")) {
                found.add(r);
            }
        }
        found.sort((a, b) -> {
            int byTime = String.valueOf(Api.str(b, "pubtime")).compareTo(String.valueOf(Api.str(a, "pubtime")));
            return byTime != 0 ? byTime : SchoolApi.compare(Api.str(b, "id"), Api.str(a, "id"));
        });
        JsonArray data = new JsonArray();
        for (JsonObject r : SchoolApi.page(found, d)) {
            data.add(r);
        }
        return Reply.ok(data);
    }

    /** 列表的选项卡代码对应的报告状态 */
    private static String status(String state) {
        if ("3".equals(state)) {
            return "1";
        }
        if ("2".equals(state)) {
            return "0";
        }
        if ("1".equals(state)) {
            return "-1";
        }
        return null;
    }

    /** WeekAddDTO{id, flag, summary, title, content, address, student_id, pic, type, getsalary}：存一份待审核的报告 */
    private static Object add(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject student = store.find("students", "studentno", Api.str(d, "student_id"));
        if (student == null) {
            return Reply.fail("学生不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("studentno", Api.str(student, "studentno"));
        r.addProperty("name", Api.str(student, "name"));
        for (String key : new String[]{"title", "content", "address", "pic", "getsalary", "type"}) {
            String value = Api.str(d, key);
            if (value != null) {
                r.addProperty(key, value);
            }
        }
        r.addProperty("pubtime", store.now());
        r.addProperty("status", "0");
        store.add("reports", r);
        return Reply.ok("提交成功", null);
    }

    /** DeleteWeekDTO{id, type}：删除该报告 */
    private static Object delete(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String id = Api.str(d, "id");
        return store.all("reports").removeIf(r -> id != null && id.equals(Api.str(r, "id")) && SchoolApi.matches(r, d, "type"))
                ? Reply.ok("删除成功", null) : Reply.fail("没有该报告");
    }

    /**
     * WeekReviewDTO{id, suggestion, score, unaudit, teacher_id}：有 unaudit 时驳回，
     * 否则记下分数和评价并通过
     */
    private static Object audit(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject r = store.find("reports", "id", Api.str(d, "id"));
        if (r == null) {
            return Reply.fail("没有该报告");
        }
        if (store.find("teachers", "teacherno", Api.str(d, "teacher_id")) == null) {
            return Reply.fail("没有该老师");
        }
        String unaudit = Api.str(d, "unaudit");
        if (unaudit != null && !unaudit.isEmpty()) {
            r.addProperty("status", "-1");
        } else {
            r.addProperty("score", Api.str(d, "score"));
            r.addProperty("suggestion", Api.str(d, "suggestion"));
            r.addProperty("status", "1");
        }
        return Reply.ok("审核成功", null);
    }
}
