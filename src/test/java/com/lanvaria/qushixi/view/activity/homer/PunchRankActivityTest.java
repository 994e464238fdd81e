/*
 * Checks the punch ranking screen as the student's and the teacher's punch screens open it. Each
 * test starts the activity with the same three extras, waits for the server's reply to fill the
 * list, then reads the rows back as "rank name score" strings. The user extra is built from the
 * test server's stored record with the password removed. Rows are read only after a forced measure
 * and layout pass, so the list's row views match its current data.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "w360dp-h760dp")
public class PunchRankActivityTest extends ServerTestBase {

    private static String user(String collection, String key, String value) {
        // Deep copy, so removing the password leaves the record the server store keeps untouched
        // for later requests and tests.
        JsonObject u = server.store().find(collection, key, value).deepCopy();
        u.remove("password");
        return u.toString();
    }

    /** The extras the student's and the teacher's punch screens send. */
    private static PunchRankActivity open(String userType, String classNo, String userResult) {
        return start(PunchRankActivity.class, new Intent().putExtra("userType", userType)
                .putExtra("classNo", classNo).putExtra("userResult", userResult));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows as "rank name score", laid out as a frame would (Robolectric's window takes no later passes). */
    private static List<String> rows(ListView list) {
        // Measured at the list's current width with the height left to the list, then laid out at
        // that measured height. Without this pass the children would stay as first laid out,
        // before the reply arrived.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        // No header is skipped here: every child is a ranking row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_home_punch_rank_no) + " " + text(row, R.id.tv_home_punch_rank_name) + " " + text(row, R.id.tv_month_intro_score));
        }
        return rows;
    }

    @Test
    public void studentSeesTheClassByCreditsWithPortraitsAndOwnPlace() {
        // The student belongs to class 2101, so the screen ranks that class and shows the
        // student's own place.
        PunchRankActivity activity = open("student", "2101", user("students", "studentno", "2021010101"));
        ListView list = activity.findViewById(R.id.sl_homer_punch_rank_container);
        View own = activity.findViewById(R.id.ll_homer_punch_rank_user_contain);

        // The reply arrives asynchronously, so the test waits for three rows. The expected order
        // runs from the highest score to the lowest: 20, 12, 8.
        waitFor(() -> rows(list).size() == 3);
        assertEquals("[1 赵磊 20分, 2 张伟 12分, 3 刘芳 8分]", rows(list).toString());
        assertEquals("排行榜", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // The own-place block repeats the second row: the same name, 12 points and rank 2.
        assertEquals(View.VISIBLE, own.getVisibility());
        assertEquals("张伟", text(own, R.id.tv_homer_punch_rank_user_name));
        assertEquals("12分", text(own, R.id.tv_homer_punch_rank_user_score));
        assertEquals("2", text(own, R.id.tv_homer_punch_rank_user_rank));

        // each row's portrait is replaced by the picture Glide loads from the server (the placeholder is a plain drawable)
        waitFor(() -> {
            rows(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Any row still showing a drawable that is not a GlideDrawable makes the check
                // false, and the wait retries. Each retry first calls rows() so that newly bound
                // rows are laid out.
                if (!(((ImageView) list.getChildAt(i).findViewById(R.id.iv_home_punch_rank_portrait)).getDrawable() instanceof GlideDrawable)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void teacherSeesTheClassItOpens() {
        PunchRankActivity activity = open("teacher", "2102", user("teachers", "teacherno", "1001"));
        ListView list = activity.findViewById(R.id.sl_homer_punch_rank_container);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("[1 孙丽 15分, 2 周杰 5分]", rows(list).toString());
        // A teacher has no place in the ranking, so the own-place block is hidden entirely (GONE).
        assertEquals(View.GONE, activity.findViewById(R.id.ll_homer_punch_rank_user_contain).getVisibility());

        // Another class number, 2199. For it the screen shows its failure toast instead of rows.
        open("teacher", "2199", user("teachers", "teacherno", "1001"));
        waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
