package com.lanvaria.qushixi.view.activity.homer.teacher;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class WeekActivityTest extends ReportTestBase {

    @Test
    public void listsTheReportsOfTheTeachersClassesByTab() {
        report("2021010101", "0", "0", "软件1班的周报", null, null);
        report("2021010201", "0", "0", "软件2班的周报", null, null);
        report("2021010103", "0", "1", "已审的周报", null, "80");
        report("2021010103", "1", "0", "待审的月报", null, null);

        WeekActivity list = open(WeekActivity.class, teacherIntent("week")).get();
        assertEquals("周报", text(list, R.id.tv_title));
        assertFalse(visible(list, R.id.tv_right_text));
        waitForRows(list, "赵磊的周报 2024-05-03 已审核");
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, "孙丽的周报 2024-05-02 未审核", "张伟的周报 2024-05-01 未审核");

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
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        waitForRows(list, "张伟实习小结 2024-05-01 未批准");
        assertNull(server.store().find("reports", "id", id));
    }
}
