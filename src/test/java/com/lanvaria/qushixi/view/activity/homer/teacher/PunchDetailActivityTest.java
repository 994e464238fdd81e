/*
 * Checks the punch history screen, which is started from a student JSON extra. The history comes
 * back from the server and is listed newest first, with a title built from the student's name.
 * Only the newest row's time is highlighted; older rows are black.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PunchDetailActivityTest extends TeacherTestBase {

    @Test
    public void historyNewestFirstAndHighlighted() {
        Intent intent = new Intent().putExtra("punchDetailResult",
                "{\"studentno\":\"2021010201\",\"name\":\"孙丽\",\"leave\":\"0\"}");
        PunchDetailActivity a = start(PunchDetailActivity.class, intent);
        ListView list = a.findViewById(R.id.lv_teacher_homer_punch_detail_history);
        // The rows come from a reply, not from the extra, so the test waits until all three are
        // listed.
        waitFor(() -> rows(list).size() == 3);
        assertEquals("孙丽的打卡详情", shown(a, R.id.tv_teacher_homer_punch_detail_name));
        assertEquals(Arrays.asList("2024-05-08 08:47:03", "2024-05-07 09:01:40", "2024-05-06 08:55:12"),
                texts(list, R.id.tv_punch_history_time));
        List<View> rows = rows(list);
        assertEquals("江苏省南京市建邺区江东中路102号", text(rows.get(0), R.id.tv_punch_history_address));
        // Only the first row, the newest, gets the highlight colour.
        assertEquals(Color.parseColor("#42BBE3"), ((TextView) rows.get(0).findViewById(R.id.tv_punch_history_time)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) rows.get(1).findViewById(R.id.tv_punch_history_time)).getCurrentTextColor());
    }
}
