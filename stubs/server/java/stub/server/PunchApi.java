package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's student sign-in (打卡) actions: Home/Signin/index (a student's punches,
 * newest first) and Home/Signin/add (a new punch). Punches are kept in the collection "punches"
 * as {id, studentno, address, pubtime "yyyy-MM-dd HH:mm:ss"}.
 * Credit rule: a punch earns 1 credit, added to the student's "credits"; only the first punch of a
 * day earns it, later punches on the same day are stored without credit.
 */
final class PunchApi {

    static void install(StubServer s) {
        s.route("Home/Signin/index", PunchApi::punches);
        s.route("Home/Signin/add", PunchApi::add);
    }

    /** PunchDetailDTO{student_id = 学号}：该学生的打卡记录，最新的在前 */
    private static Object punches(Map<String, String> form, Store store) {
        List<JsonObject> found = store.where("punches", "studentno", Api.str(Api.data(form), "student_id"));
        found.sort((a, b) -> {
            int byTime = String.valueOf(Api.str(b, "pubtime")).compareTo(String.valueOf(Api.str(a, "pubtime")));
            return byTime != 0 ? byTime : SchoolApi.compare(Api.str(b, "id"), Api.str(a, "id"));
        });
        JsonArray data = new JsonArray();
        for (JsonObject p : found) {
            data.add(p);
        }
        return Reply.ok(data);
    }

    /** PunchSubmitDTO{address, student_id = 学号}：存一条打卡，当天第一次打卡加 1 积分；回复这条记录 */
    private static Object add(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String studentno = Api.str(d, "student_id");
        JsonObject student = store.find("students", "studentno", studentno);
        if (student == null) {
            return Reply.fail("学生不存在，打卡失败");
        }
        String now = store.now();
        String today = now.substring(0, 10);
        boolean first = true;
        for (JsonObject p : store.where("punches", "studentno", studentno)) {
            first &= !String.valueOf(Api.str(p, "pubtime")).startsWith(today);
        }
        JsonObject punch = new JsonObject();
        punch.addProperty("studentno", studentno);
        punch.addProperty("address", Api.str(d, "address"));
        punch.addProperty("pubtime", now);
        store.add("punches", punch);
        if (first) {
            student.addProperty("credits", String.valueOf(SchoolApi.number(Api.str(student, "credits"), 0) + 1));
        }
        return Reply.ok("打卡成功", punch);
    }
}
