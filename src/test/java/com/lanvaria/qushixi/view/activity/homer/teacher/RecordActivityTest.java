/*
 * Tests the teacher's visit record list. A stored visit is shown with its title, content and date,
 * and the add action opens the form with the teacher's JSON. Deleting removes the row at once and
 * the store afterwards. A pull that returns nothing must empty the list and end the refresh.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvaria.qushixi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordActivityTest extends TeacherTestBase {

    @Test
    public void listsOpensTheFormAndDeletes() {
        RecordActivity a = start(RecordActivity.class, fromHome("1001"));
        ListView list = a.findViewById(R.id.lv_homer_teacher_catalog);
        waitFor(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("张伟的寻访记录", text(row, R.id.tv_record_intro_title));
        assertEquals("工作适应良好", text(row, R.id.tv_record_intro_content));
        assertEquals("2024-04-20", text(row, R.id.tv_record_intro_time));

        a.findViewById(R.id.tv_right_text).performClick();
        Intent add = waitForStarted(a);
        assertEquals(RecordAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getStringExtra("teacherResult").contains("\"teacherno\":\"1001\""));

        // The row disappears at once, before the server confirms; the store is then polled until
        // the visit is gone.
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, rows(list).size());
        waitFor(() -> server.store().all("visits").isEmpty());
    }

    @Test
    public void aPullAfterTheRecordsWentElsewhereShowsNoneAndEnds() {
        RecordActivity a = start(RecordActivity.class, fromHome("1001"));
        ListView list = a.findViewById(R.id.lv_homer_teacher_catalog);
        waitFor(() -> rows(list).size() == 1);
        // deleted on another phone
        server.store().all("visits").clear();
        // The header text read after the pull is back at its idle prompt, so the refresh ended
        // even though the reply held no records.
        assertEquals("下拉刷新", pullToRefresh(list));
        assertEquals(0, rows(list).size());
    }
}
