package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's punch history (Home/Signin/index): a student's punches from the
 * "punches" collection {id, studentno, address, pubtime "yyyy-MM-dd HH:mm:ss"}, newest first.
 */
final class PunchApi {

    static void install(StubServer s) {
        s.route("Home/Signin/index", PunchApi::history);
    }

    /** PunchDetailDTO{page, pagesize, student_id, date}：该学生的打卡记录，新的在前；给了 date 只列那天的，给了 page 才分页 */
    private static Object history(Map<String, String> form, Store store) {
        JsonObject d = Api.data(form);
        String date = Api.str(d, "date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.where("punches", "studentno", Api.str(d, "student_id"))) {
            if (date == null || date.isEmpty() || String.valueOf(Api.str(p, "pubtime")).startsWith(date)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> String.valueOf(Api.str(b, "pubtime")).compareTo(String.valueOf(Api.str(a, "pubtime"))));
        JsonArray data = new JsonArray();
        for (JsonObject p : Api.str(d, "page") == null ? found : SchoolApi.page(found, d)) {
            data.add(p);
        }
        return Reply.ok(data);
    }
}
