/*
 * Checks the student's report list. `report` seeds rows with student, type, status, title,
 * pictures and score. The list shows only the signed-in student's rows of the intent's type, split
 * by status tabs. The tests also cover loading a second page at the end of a long list, and a
 * delete mark whose removal reaches the server store.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;

import org.junit.Test;

import static com.lanvaria.qushixi.HomeTests.scroll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WeekActivityTest extends ReportTestBase {

    @Test
    public void listsOwnReportsOfTheTypeByTab() {
        // The second argument is the type ("0" weekly, "2" summary) and the third is the status
        // ("1" approved, "0" pending, "-1" rejected), as the tabs below show. The last row belongs
        // to another student and must never appear.
        report("2021010101", "0", "1", "已审周报", null, "80");
        report("2021010101", "0", "0", "待审周报", null, null);
        report("2021010101", "0", "-1", "驳回周报", null, null);
        report("2021010101", "2", "1", "已审小结", null, "100");
        report("2021010103", "0", "1", "别人的周报", null, "60");

        WeekActivity list = open(WeekActivity.class, studentIntent("week")).get();
        assertEquals("周报", text(list, R.id.tv_title));
        // The approved tab starts selected, which shows as its button being disabled.
        assertFalse(list.findViewById(R.id.tv_homer_approve).isEnabled());
        // Only one row appears: the other student's approved report and the approved summary are
        // filtered out by student and type.
        waitForRows(list, "张伟的周报 2024-05-01 已审核");
        // An approved state is drawn in green.
        assertEquals(Color.GREEN, ((TextView) row(list, 0).findViewById(R.id.tv_week_intro_state)).getCurrentTextColor());

        // Choosing a tab disables its own button and re-enables the one chosen before.
        tab(list, R.id.tv_homer_reject);
        assertFalse(list.findViewById(R.id.tv_homer_reject).isEnabled());
        assertTrue(list.findViewById(R.id.tv_homer_approve).isEnabled());
        waitForRows(list, "张伟的周报 2024-05-03 未批准");
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, "张伟的周报 2024-05-02 未审核");

        // The same activity with the "summary" tag changes the title and the row prefix, and lists
        // only type "2".
        WeekActivity summary = open(WeekActivity.class, studentIntent("summary")).get();
        assertEquals("实习小结", text(summary, R.id.tv_title));
        waitForRows(summary, "张伟实习小结 2024-05-04 已审核");
        // 添加 opens the form for the same kind of report
        assertEquals("添加", text(summary, R.id.tv_right_text));
        summary.findViewById(R.id.tv_right_text).performClick();
        // The add button passes the list's tag on, so the form creates the same kind of report.
        assertEquals("summary", waitForStarted(summary).getStringExtra("tag"));
    }

    @Test
    public void aLongListLoadsItsNextPageAtTheEnd() {
        // 25 reports exceed one page of 20 rows, so the last five arrive only with the second
        // page.
        for (int i = 0; i < 25; i++) {
            report("2021010101", "0", "1", "周报" + i, null, "80");
        }
        WeekActivity list = open(WeekActivity.class, studentIntent("week")).get();
        ListView lv = list.findViewById(R.id.lv_homer_catalog);
        // page 1 (20 rows) is longer than the screen: page 2 comes when the user scrolls to its end
        waitFor(() -> lv.getAdapter().getCount() == 21);
        scroll(lv, true);
        waitFor(() -> rows(list).size() == 25);
        // Rows are newest first: the last report seeded tops the list and the first one ends at
        // index 24.
        assertEquals("张伟的周报 2024-05-25 已审核", rows(list).get(0));
        assertEquals("张伟的周报 2024-05-01 已审核", rows(list).get(24));
    }

    @Test
    public void swipeDeleteRemovesTheReportOnTheServer() {
        // The id of the report to delete is kept, so the store can be searched for it afterwards.
        String id = report("2021010101", "0", "1", "要删的", null, "80").get("id").getAsString();
        report("2021010101", "0", "1", "留下的", null, "60");

        WeekActivity list = open(WeekActivity.class, studentIntent("week")).get();
        waitForRows(list, "张伟的周报 2024-05-02 已审核", "张伟的周报 2024-05-01 已审核");
        // Row 1 is the older report, the one whose id was kept, because rows are newest first.
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        waitForRows(list, "张伟的周报 2024-05-02 已审核");
        assertNull(server.store().find("reports", "id", id));
        assertNotNull(server.store().find("reports", "title", "留下的"));
    }
}
