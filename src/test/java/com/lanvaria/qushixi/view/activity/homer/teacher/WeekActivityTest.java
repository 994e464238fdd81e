/*
 * Exercises the teacher's report list (WeekActivity), whose intent picks week, month or summary
 * reports and whose tabs split them by review status. ReportTestBase's report helper seeds a
 * report for a student number with a type code, a status code, a title, an optional photo and an
 * optional score. The tests check which reports each tab lists and in what order. They also check
 * that swipe-delete removes a report from the server, and that grading a row loaded past the first
 * page leaves every other pending report listed once after the reload.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.widget.EditText;
import android.widget.ListView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.teacher.WeekDetailResult;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WeekActivityTest extends ReportTestBase {

    @Test
    public void listsTheReportsOfTheTeachersClassesByTab() {
        // In these calls the second argument selects the report kind ("0" week, "1" month, "2"
        // summary) and the third the status ("0" pending, "1" approved, "-1" rejected), as the
        // tabs below show.
        report("2021010101", "0", "0", "软件1班的周报", null, null);
        report("2021010201", "0", "0", "软件2班的周报", null, null);
        report("2021010103", "0", "1", "已审的周报", null, "80");
        report("2021010103", "1", "0", "待审的月报", null, null);

        WeekActivity list = open(WeekActivity.class, teacherIntent("week")).get();
        assertEquals("周报", text(list, R.id.tv_title));
        assertFalse(visible(list, R.id.tv_right_text));
        // Without a tab click the list already shows the approved report, so the approved tab is
        // the one selected at start.
        waitForRows(list, "赵磊的周报 2024-05-03 已审核");
        tab(list, R.id.tv_homer_un_reviewed);
        // Pending rows are listed newest date first.
        waitForRows(list, "孙丽的周报 2024-05-02 未审核", "张伟的周报 2024-05-01 未审核");

        // The same store opened with "month" lists only the report whose kind is "1".
        WeekActivity month = open(WeekActivity.class, teacherIntent("month")).get();
        tab(month, R.id.tv_homer_un_reviewed);
        waitForRows(month, "赵磊的月报 2024-05-04 未审核");
    }

    @Test
    public void swipeDeleteRemovesTheReportOnTheServer() {
        report("2021010101", "2", "-1", "留下的", null, null);
        String id = report("2021010201", "2", "-1", "要删的", null, null).get("id").getAsString();

        WeekActivity list = open(WeekActivity.class, teacherIntent("summary")).get();
        tab(list, R.id.tv_homer_reject);
        waitForRows(list, "孙丽实习小结 2024-05-02 未批准", "张伟实习小结 2024-05-01 未批准");
        // Row 0 is the newer summary; after the delete only the other student's summary remains,
        // and its id is gone from the store.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        waitForRows(list, "张伟实习小结 2024-05-01 未批准");
        assertNull(server.store().find("reports", "id", id));
    }

    @Test
    public void gradingFromALongListScrolledToItsEndLeavesEachOtherReportOnce() {
        // Grading reads the teacher number from the "app_information" preferences, where a sign-in
        // would have left it.
        HandleDataBySharePreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                .putDateIntoSharePre("app_information", Collections.singletonMap("teacher_no", "1001"));
        // Twenty-five pending weekly reports alternate between two students so that the list needs
        // more than one page.
        for (int i = 0; i < 25; i++) {
            report(i % 2 == 0 ? "2021010101" : "2021010201", "0", "0", "待审" + i, null, null);
        }
        ActivityController<WeekActivity> shown = open(WeekActivity.class, teacherIntent("week"));
        ListView lv = shown.get().findViewById(R.id.lv_homer_catalog);
        tab(shown.get(), R.id.tv_homer_un_reviewed);
        waitFor(() -> lv.getAdapter().getCount() == 21);
        scrollToEnd(lv, 26);

        // The last visible child is a row loaded after scrolling past the first page. Its detail
        // is started for a result, so the test opens WeekDetailActivity itself from the captured
        // intent.
        tap(lv.getChildAt(lv.getChildCount() - 1));
        WeekDetailActivity detail = open(WeekDetailActivity.class, shadowOf(shown.get()).getNextStartedActivityForResult().intent).get();
        // The third star (index 2) plus a comment is the smallest input that agree accepts.
        detail.findViewById(R.id.iv_score_star_2).performClick();
        ((EditText) detail.findViewById(R.id.et_homer_week_detail_eval)).setText("条理清楚");
        detail.findViewById(R.id.btn_detail_agree).performClick();
        assertEquals("审核成功", waitForToast());
        returnTo(shown);
        settle();
        // page 1 again, then the rest at the end: each pending row once
        assertEquals(21, lv.getAdapter().getCount());
        scrollToEnd(lv, 25);
        // Twenty-four is the 25 pending reports minus the one just graded.
        assertEquals(24, pendingIds(lv, "reports", row -> ((WeekDetailResult) row).getId()).size());
    }
}
