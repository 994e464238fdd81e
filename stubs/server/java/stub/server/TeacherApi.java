package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's teacher views: a class's punches of a day (Home/Signin/signclass),
 * visit records (Home/Visit/index, add, del) and the statistics charts (Home/Statistics/index),
 * all counted from the store; and the week rule by which Home/Student/index filters (type 2, 3).
 * Collections read: students (pracname, pracaddress, pracprofession of the approved practice),
 * punches, leaves, changes, reports; written: visits.
 */
final class TeacherApi {

    static void install(StubServer s) {
        s.route("Home/Signin/signclass", TeacherApi::signclass);
        s.route("Home/Visit/index", TeacherApi::visits);
        s.route("Home/Visit/add", TeacherApi::addVisit);
        s.route("Home/Visit/del", TeacherApi::deleteVisit);
        s.route("Home/Statistics/index", TeacherApi::statistics);
    }

    /** PunchDTO{class_id, date}：班级每个学生当天最后一次打卡（address、pubtime，没打卡则没有）、leave（"1" 为当天有批准的请假）和打卡率 ratio "NN%" */
    private static Object signclass(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        LocalDate date = day(Api.str(d, "date"));
        if (date == null) {
            date = LocalDate.now();
        }
        List<JsonObject> students = store.where("students", "classno", Api.str(d, "class_id"));
        JsonArray data = new JsonArray();
        int punched = 0;
        for (JsonObject s : students) {
            String no = Api.str(s, "studentno");
            JsonObject row = new JsonObject();
            row.addProperty("studentno", no);
            row.addProperty("name", Api.str(s, "name"));
            JsonObject last = null;
            for (JsonObject p : store.where("punches", "studentno", no)) {
                if (date.equals(day(Api.str(p, "pubtime")))
                        && (last == null || Api.str(p, "pubtime").compareTo(Api.str(last, "pubtime")) > 0)) {
                    last = p;
                }
            }
            if (last != null) {
                row.addProperty("address", Api.str(last, "address"));
                row.addProperty("pubtime", Api.str(last, "pubtime"));
                punched++;
            }
            row.addProperty("leave", onLeave(store, no, date) ? "1" : "0");
            data.add(row);
        }
        JsonObject r = Reply.ok(data);
        r.addProperty("ratio", percent(punched, students.size()) + "%");
        return r;
    }

    /** RecordIntroDTO{teacher_id}：该教师的寻访记录，寻访日期新的在前 */
    private static Object visits(Map<String, String> form, Store store) {
        List<JsonObject> found = store.where("visits", "teacherno", Api.str(Api.data(form), "teacher_id"));
        found.sort((a, b) -> {
            int c = String.valueOf(Api.str(b, "vtime")).compareTo(String.valueOf(Api.str(a, "vtime")));
            return c != 0 ? c : SchoolApi.compare(Api.str(b, "id"), Api.str(a, "id"));
        });
        JsonArray data = new JsonArray();
        for (JsonObject v : found) {
            data.add(v);
        }
        return Reply.ok(data);
    }

    /** RecordAddDTO{company, position, vtime ("y-M-d"), type (实地/电话), content, image (";" 分隔的路径), student_id, teacher_id}：存为 vtime "yyyy-MM-dd 00:00:00"，name 为学生姓名 */
    private static Object addVisit(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonObject student = store.find("students", "studentno", Api.str(d, "student_id"));
        if (student == null) {
            return Reply.fail("寻访学生不存在");
        }
        LocalDate vday = day(Api.str(d, "vtime"));
        JsonObject v = new JsonObject();
        v.addProperty("teacherno", Api.str(d, "teacher_id"));
        v.addProperty("studentno", Api.str(student, "studentno"));
        v.addProperty("name", Api.str(student, "name"));
        v.addProperty("company", Api.str(d, "company"));
        v.addProperty("position", Api.str(d, "position"));
        v.addProperty("vtime", vday == null ? Api.str(d, "vtime") : vday + " 00:00:00");
        v.addProperty("type", Api.str(d, "type"));
        v.addProperty("content", Api.str(d, "content"));
        v.addProperty("image", Api.str(d, "image"));
        v.addProperty("addtime", store.now());
        store.add("visits", v);
        return Reply.ok("添加成功", null);
    }

    /** DeletNoticeDto{id}：删除该寻访记录 */
    private static Object deleteVisit(Map<String, String> form, Store store) {
        String id = Api.str(Api.data(form), "id");
        return store.all("visits").removeIf(v -> id != null && id.equals(Api.str(v, "id")))
                ? Reply.ok("删除成功", null) : Reply.fail("没有该记录");
    }

    /**
     * ChatDTO{teacher_id, department_id, class_id, type}, counted over the class's students:
     * area: students with a practice by the city of pracaddress; profession: practices with
     * pracprofession "0" (对口) or not; change: students with a change application not rejected
     * or none; leave: students with a leave request not rejected or none. Each is data[] of
     * {classno, name, value}, zero counts left out. practice, signin, reportsubmit, reportaudit:
     * data{practice|signin|reportsubmit|report: [{classno, name (class name), value}]}, value the
     * percentage of the students with a practice, a punch today, a week report this week, a
     * graded (approved) week report this week.
     */
    private static Object statistics(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String classId = Api.str(d, "class_id");
        String type = Api.str(d, "type");
        JsonObject cls = store.find("classes", "id", classId);
        if (cls == null) {
            return Reply.fail("班级不存在");
        }
        List<JsonObject> students = store.where("students", "classno", classId);
        Map<String, Integer> counts = new LinkedHashMap<>();
        int n = 0;
        for (JsonObject s : students) {
            String no = Api.str(s, "studentno");
            boolean practice = !isEmpty(Api.str(s, "pracname"));
            switch (String.valueOf(type)) {
                case "area":
                    if (practice) {
                        counts.merge(city(Api.str(s, "pracaddress")), 1, Integer::sum);
                    }
                    break;
                case "profession":
                    if (practice) {
                        counts.merge("0".equals(Api.str(s, "pracprofession")) ? "对口" : "不对口", 1, Integer::sum);
                    }
                    break;
                case "change":
                    counts.merge(filed(store, "changes", no) ? "有变更" : "无变更", 1, Integer::sum);
                    break;
                case "leave":
                    counts.merge(filed(store, "leaves", no) ? "请假" : "未请假", 1, Integer::sum);
                    break;
                case "practice":
                    n += practice ? 1 : 0;
                    break;
                case "signin":
                    n += punchedBetween(store, no, LocalDate.now(), LocalDate.now()) ? 1 : 0;
                    break;
                case "reportsubmit":
                    n += weekReport(store, no, false) ? 1 : 0;
                    break;
                case "reportaudit":
                    n += weekReport(store, no, true) ? 1 : 0;
                    break;
                default:
                    return Reply.fail("未知的统计类型");
            }
        }
        if ("practice".equals(type) || "signin".equals(type) || "reportsubmit".equals(type) || "reportaudit".equals(type)) {
            JsonArray one = new JsonArray();
            one.add(item(classId, Api.str(cls, "classname"), percent(n, students.size())));
            JsonObject data = new JsonObject();
            data.add("reportaudit".equals(type) ? "report" : type, one);
            JsonObject r = Reply.ok(null);
            r.add("data", data);
            return r;
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) {
            data.add(item(classId, e.getKey(), e.getValue()));
        }
        return Reply.ok(data);
    }

    /**
     * The week rule of Home/Student/index's type: over the current week, Monday to today,
     * type "2" (异常周) keeps the students who lack either a week report (reports type "0", any
     * status) or a punch, type "3" (危险周) those who lack both; any other type keeps everyone.
     */
    static boolean inWeekType(Store store, JsonObject student, String type) {
        if (!"2".equals(type) && !"3".equals(type)) {
            return true;
        }
        String no = Api.str(student, "studentno");
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int missing = (weekReport(store, no, false) ? 0 : 1) + (punchedBetween(store, no, monday, LocalDate.now()) ? 0 : 1);
        return "2".equals(type) ? missing == 1 : missing == 2;
    }

    /** 本周（周一起）有周报（graded 时要已批阅通过，status "1"） */
    private static boolean weekReport(Store store, String studentno, boolean graded) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (JsonObject r : store.where("reports", "studentno", studentno)) {
            LocalDate at = day(Api.str(r, "pubtime"));
            if ("0".equals(Api.str(r, "type")) && at != null && !at.isBefore(monday) && !at.isAfter(LocalDate.now())
                    && (!graded || "1".equals(Api.str(r, "status")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean punchedBetween(Store store, String studentno, LocalDate from, LocalDate to) {
        for (JsonObject p : store.where("punches", "studentno", studentno)) {
            LocalDate at = day(Api.str(p, "pubtime"));
            if (at != null && !at.isBefore(from) && !at.isAfter(to)) {
                return true;
            }
        }
        return false;
    }

    /** 当天在批准（status "1"）的请假期间内 */
    private static boolean onLeave(Store store, String studentno, LocalDate date) {
        for (JsonObject l : store.where("leaves", "student_id", studentno)) {
            LocalDate from = day(Api.str(l, "starttime"));
            LocalDate to = day(Api.str(l, "endtime"));
            if ("1".equals(Api.str(l, "status")) && from != null && to != null && !date.isBefore(from) && !date.isAfter(to)) {
                return true;
            }
        }
        return false;
    }

    /** 该学生在这个集合里有没被驳回（status 不是 "-1"）的申请 */
    private static boolean filed(Store store, String collection, String studentno) {
        for (JsonObject a : store.where(collection, "student_id", studentno)) {
            if (!"-1".equals(Api.str(a, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** 地址中的城市：去掉开头的省或自治区，取到第一个"市"（没有"市"时为整个地址） */
    static String city(String address) {
        String a = String.valueOf(address);
        for (String head : new String[]{"省", "自治区"}) {
            int i = a.indexOf(head);
            if (i >= 0 && i < a.indexOf('市')) {
                a = a.substring(i + head.length());
            }
        }
        int i = a.indexOf('市');
        return i >= 0 ? a.substring(0, i + 1) : a;
    }

    /** 日期文本（如 "2024-3-5"、"2024-03-05 08:00:00"）的日期，不能解析时为 null */
    static LocalDate day(String text) {
        try {
            String[] p = text.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject item(String classno, String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("classno", classno);
        o.addProperty("name", name);
        o.addProperty("value", String.valueOf(value));
        return o;
    }
}
