package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's school directory: students (Home/Student/index), classes
 * (Home/Class/index) and departments (Home/Department/index), answered from the store.
 */
final class SchoolApi {

    static void install(StubServer s) {
        s.route("Home/Student/index", SchoolApi::students);
        s.route("Home/Class/index", SchoolApi::classes);
        s.route("Home/Department/index", SchoolApi::departments);
    }

    /** 学生的公开信息（去掉密码） */
    static JsonObject open(JsonObject student) {
        JsonObject o = student.deepCopy();
        o.remove("password");
        return o;
    }

    /** GetStudentIntroDTO：按学号、姓名、班级、系、学校筛选，可按某字段排序，分页；signinradius 为打卡半径 */
    private static Object students(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : store.all("students")) {
            // type "2" 异常周 / "3" 危险周: over this week (Monday to today) the student lacks one /
            // both of a week report and a punch (TeacherApi.inWeekType); other types keep everyone
            if (!TeacherApi.inWeekType(store, s, Api.str(d, "type"))) {
                continue;
            }
            if (matches(s, d, "studentno") && matches(s, d, "name") && matches(s, d, "classno")
                    && matches(s, d, "dep_id") && matches(s, d, "school_id")) {
                found.add(s);
            }
        }
        final String field = Api.str(d, "sortfield");
        if (field != null) {
            final int order = "desc".equalsIgnoreCase(Api.str(d, "sortorder")) ? -1 : 1;
            found.sort((a, b) -> order * compare(Api.str(a, field), Api.str(b, field)));
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : page(found, d)) {
            data.add(open(s));
        }
        JsonObject r = Reply.ok(data);
        r.addProperty("signinradius", Api.str(store.all("sysconfig").get(0), "signinradius"));
        return r;
    }

    /** GetClassDTO{school_id, dep_id}：该系的班级 */
    private static Object classes(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonArray data = new JsonArray();
        for (JsonObject c : store.all("classes")) {
            if (matches(c, d, "school_id") && matches(c, d, "dep_id")) {
                data.add(c);
            }
        }
        return Reply.ok(data);
    }

    /** GetDepDTO{school_id}：学校的各系 */
    private static Object departments(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonArray data = new JsonArray();
        for (JsonObject dep : store.all("departments")) {
            if (matches(dep, d, "school_id")) {
                data.add(dep);
            }
        }
        return Reply.ok(data);
    }

    /** 请求没有给出该键（或为空）时不筛选 */
    static boolean matches(JsonObject record, JsonObject request, String key) {
        String wanted = Api.str(request, key);
        return wanted == null || wanted.isEmpty() || wanted.equals(Api.str(record, key));
    }

    /** 数字按大小比较，其余按文本比较 */
    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (RuntimeException e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    /** page 从 1 开始，pagesize 缺省为 20 */
    static <T> List<T> page(List<T> all, JsonObject request) {
        int page = number(Api.str(request, "page"), 1);
        int size = number(Api.str(request, "pagesize"), 20);
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
