/*
 * Checks that the my-scores screen shows the four scores the fake server computes for a student.
 * open builds the JSON extra from the store's record, and each test waits for the complex score
 * before reading all four fields. The fields add up: complex = week + punch + summary, as 38 + 2 +
 * 34 = 74 and 24 + 2 + 38 = 64.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class StudentScoreActivityTest extends ServerTestBase {

    /** The intent UserFragment's 我的成绩 row sends: the login's student as JSON. */
    private static StudentScoreActivity open(JsonObject student) {
        // Round-tripping through StudentResult keeps only the fields that class maps, because Gson
        // skips members it has no field for.
        Gson gson = new Gson();
        return start(StudentScoreActivity.class,
                new Intent().putExtra("studentResult", gson.toJson(gson.fromJson(student, StudentResult.class))));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /*
     * Data file, 2021010101: approved week/month reports 80, 90, 100 (and one not yet approved),
     * an approved summary of 85, punches on two days. The stub's rule gives act 36 (40% of the
     * average 90), act90 2 (two reports of 90 or more), asigninct 2, sscore 34, finalcj 74.
     */
    @Test
    public void studentSeesTheScoresTheServerComputes() {
        StudentScoreActivity score = open(server.store().find("students", "studentno", "2021010101"));
        assertEquals("我的成绩", text(score, R.id.tv_title));
        // The other three fields are read only once the complex score has text.
        waitFor(() -> text(score, R.id.tv_user_user_complex).length() > 0);
        // Week shows act plus the act90 bonus from the comment above, 36 + 2, printed as a decimal
        // unlike the other three.
        assertEquals("38.0", text(score, R.id.tv_user_user_week));
        assertEquals("2", text(score, R.id.tv_user_user_punch));
        assertEquals("34", text(score, R.id.tv_user_user_summary));
        assertEquals("74", text(score, R.id.tv_user_user_complex));
    }

    @Test
    public void newRecordsChangeTheScoresAndAnUnknownStudentGetsAFailure() {
        JsonObject report = new JsonObject();
        report.addProperty("studentno", "2021010103");
        report.addProperty("status", "1");
        report.addProperty("score", "95");
        // This approved report of 95 gives the summary score: 40% of 95 is the 38 asserted below.
        // The week score comes from one stored report of 60, whose 40% is 24, with no bonus
        // because 60 is under 90.
        report.addProperty("type", "2");
        report.addProperty("pubtime", server.store().now());
        server.store().add("reports", report);
        // Two punches on different dates count as 2.
        for (String day : new String[]{"2024-03-04 17:00:00", "2024-03-06 08:00:00"}) {
            JsonObject punch = new JsonObject();
            punch.addProperty("studentno", "2021010103");
            punch.addProperty("address", "江苏省苏州市姑苏区人民路3号");
            punch.addProperty("pubtime", day);
            server.store().add("punches", punch);
        }
        // 60 on one week report: act 24, no bonus; punches on two days; summary 95 gives 38
        StudentScoreActivity score = open(server.store().find("students", "studentno", "2021010103"));
        waitFor(() -> text(score, R.id.tv_user_user_complex).length() > 0);
        assertEquals("24.0", text(score, R.id.tv_user_user_week));
        assertEquals("2", text(score, R.id.tv_user_user_punch));
        assertEquals("38", text(score, R.id.tv_user_user_summary));
        assertEquals("64", text(score, R.id.tv_user_user_complex));

        // deepCopy leaves the store's record unchanged when its number is swapped for one no
        // student has.
        JsonObject unknown = server.store().find("students", "studentno", "2021010101").deepCopy();
        unknown.addProperty("studentno", "2021019999");
        // The toast count is taken first so the wait needs a new toast, not one an earlier screen
        // left.
        int toasts = ShadowToast.shownToastCount();
        open(unknown);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取数据失败..", ShadowToast.getTextOfLatestToast());
    }
}
