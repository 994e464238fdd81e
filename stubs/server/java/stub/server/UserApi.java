package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's profile actions and the student's score statistic: new portrait
 * path (Home/student/updatephoto, Home/Teacher/updatephoto), password change from the settings
 * (Home/Teacher/changepassword, used for both kinds of user), phone binding
 * (Home/Student/updateuuid) and the scores (Home/Statistics/student).
 *
 * The score rule (computed from the stored records on each call):
 * - reports {studentno, status, score, type}: only approved ones (status "1") with a numeric score count;
 *   type "0" week and "1" month are the week performance, type "2" the summary.
 * - ct / ct1: approved week / month reports; ct90: those of them scored 90 or more;
 *   act: 40% of their average score (0 without any); act90: one bonus point for each of ct90.
 * - asigninct: one point for each day (the date part of pubtime) with at least one punch
 *   {studentno, pubtime}, at most 20.
 * - sct: approved summaries; sscore: 40% of the best approved summary score (0 without any).
 * - finalcj: act + act90 + asigninct + sscore, at most 100.
 * Numbers are text, without ".0" when whole, one decimal otherwise.
 */
final class UserApi {

    static void install(StubServer s) {
        s.route("Home/student/updatephoto", (form, store) -> setField(store, "students", "studentno",
                Api.str(Api.data(form), "student_id"), "photo", Api.str(Api.data(form), "photo"), "头像修改成功", "头像修改失败"));
        s.route("Home/Teacher/updatephoto", (form, store) -> setField(store, "teachers", "teacherno",
                Api.str(Api.data(form), "teacher_id"), "photo", Api.str(Api.data(form), "photo"), "头像修改成功", "头像修改失败"));
        s.route("Home/Student/updateuuid", (form, store) -> setField(store, "students", "studentno",
                Api.str(Api.data(form), "student_id"), "uuid", Api.str(Api.data(form), "uuid"), "绑定成功", "绑定失败"));
        s.route("Home/Teacher/changepassword", UserApi::changePassword);
        s.route("Home/Statistics/student", UserApi::studentScores);
    }

    /** 把某个用户的一个字段改为非空的新值 */
    private static Object setField(Store store, String collection, String idKey, String id,
                                   String field, String value, String ok, String fail) {
        JsonObject user = store.find(collection, idKey, id);
        if (user == null || value == null || value.isEmpty()) {
            return Reply.fail(fail);
        }
        user.addProperty(field, value);
        return Reply.ok(ok, null);
    }

    /** SiChangePassDTO{userid, password, type}：type "0" 学生（学号），其他为教师（工号）；空密码拒绝 */
    private static Object changePassword(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        boolean student = "0".equals(Api.str(d, "type"));
        return setField(store, student ? "students" : "teachers", student ? "studentno" : "teacherno",
                Api.str(d, "userid"), "password", Api.str(d, "password"), "修改密码成功", "修改密码失败");
    }

    /** ScoreDTO{studentno, classno, dep_id, school_id}：按给出的条件筛选学生，逐个计算成绩 */
    private static Object studentScores(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        JsonArray rows = new JsonArray();
        for (JsonObject s : store.all("students")) {
            boolean match = true;
            for (String key : new String[]{"studentno", "classno", "dep_id", "school_id"}) {
                String want = Api.str(d, key);
                match &= want == null || want.equals(Api.str(s, key));
            }
            if (match) {
                rows.add(score(store, s));
            }
        }
        return rows.size() == 0 ? Reply.fail("没有符合条件的学生") : Reply.ok(rows);
    }

    private static JsonObject score(Store store, JsonObject student) {
        String no = Api.str(student, "studentno");
        int ct = 0, ct1 = 0, ct90 = 0, sct = 0;
        double weekSum = 0, bestSummary = 0;
        for (JsonObject r : store.where("reports", "studentno", no)) {
            double score;
            try {
                score = Double.parseDouble(Api.str(r, "score"));
            } catch (RuntimeException e) {
                continue;
            }
            if (!"1".equals(Api.str(r, "status"))) {
                continue;
            }
            String type = Api.str(r, "type");
            if ("2".equals(type)) {
                sct++;
                bestSummary = Math.max(bestSummary, score);
            } else if ("0".equals(type) || "1".equals(type)) {
                if ("0".equals(type)) {
                    ct++;
                } else {
                    ct1++;
                }
                weekSum += score;
                if (score >= 90) {
                    ct90++;
                }
            }
        }
        Set<String> days = new HashSet<>();
        for (JsonObject p : store.where("punches", "studentno", no)) {
            String time = Api.str(p, "pubtime");
            if (time != null && time.length() >= 10) {
                days.add(time.substring(0, 10));
            }
        }
        double act = ct + ct1 == 0 ? 0 : weekSum / (ct + ct1) * 0.4;
        double asignin = Math.min(20, days.size());
        double sscore = bestSummary * 0.4;
        JsonObject row = new JsonObject();
        row.addProperty("classname", Api.str(student, "classname"));
        row.addProperty("name", Api.str(student, "name"));
        row.addProperty("studentno", no);
        row.addProperty("asigninct", text(asignin));
        row.addProperty("ct", String.valueOf(ct));
        row.addProperty("ct1", String.valueOf(ct1));
        row.addProperty("ct90", String.valueOf(ct90));
        row.addProperty("sct", String.valueOf(sct));
        row.addProperty("sscore", text(sscore));
        row.addProperty("act", text(act));
        row.addProperty("act90", text(ct90));
        row.addProperty("finalcj", text(Math.min(100, act + ct90 + asignin + sscore)));
        return row;
    }

    private static String text(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    private UserApi() {
    }
}
