/*
 * Tests the teacher's daily punch screen. The pie shows the unsigned share first and the signed
 * share second, and the list shows who has not signed in. A status switch lists the whole class
 * with each state. Rows open the punch detail, and the title action opens the rank screen for the
 * class. Only punches made today count.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvaria.qushixi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PunchActivityTest extends TeacherTestBase {

    @Test
    public void todaysPunchRateAndWhoHasNotSignedIn() {
        String today = LocalDate.now().toString();
        // An approved leave for today only: the student still counts in the pie's unsigned share,
        // and appears as on leave in the full list.
        add("leaves", "student_id", "2021010103", "name", "赵磊", "starttime", today, "endtime", today, "status", "1");
        // a finger works the screen (touch mode); out of it the list selects its first row, and a
        // later reply's relayout puts that row at the top, leaving out the zero-high pull header
        // (position 0), so a pull would not be taken
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        PunchActivity a = start(PunchActivity.class, fromHome("1001"));
        PieChart pie = a.findViewById(R.id.pc_punch_rate);
        ListView list = a.findViewById(R.id.lv_homer_teacher_catalog);
        waitFor(() -> !slices(pie).isEmpty());
        settle();
        assertEquals("软件1班", shown(a, R.id.tv_teacher_homer_chart_class));
        assertEquals(Arrays.asList("未打卡", "已打卡"), pie.getData().getXVals());
        // No one has punched today, so the shares are 100 and 0.
        assertEquals(Arrays.asList(100f, 0f), slices(pie));
        assertEquals(3, rows(list).size());

        // 张伟 signs in; a pull on the list counts him
        add("punches", "studentno", "2021010101", "address", "江苏省南京市建邺区江东中路100号", "pubtime", server.store().now());
        // The new punch is seen only after the pull reloads; one of three signed in gives 67/33.
        pull(list);
        waitFor(() -> slices(pie).equals(Arrays.asList(67f, 33f)));
        assertEquals(Arrays.asList("刘芳", "赵磊"), texts(list, R.id.tv_un_punch_student_name));

        // The status switch lists every student with a state, and the unsigned state is drawn in
        // its own colour.
        a.findViewById(R.id.tv_homer_status).performClick();
        List<View> all = rows(list);
        assertEquals(Arrays.asList("张伟", "刘芳", "赵磊"), texts(list, R.id.tv_un_punch_student_name));
        assertEquals(Arrays.asList("已打卡", "未打卡", "请假中"), texts(list, R.id.tv_un_punch_student_status));
        assertEquals(Color.parseColor("#ffed4848"), ((TextView) all.get(1).findViewById(R.id.tv_un_punch_student_status)).getCurrentTextColor());

        all.get(0).performClick();
        // Tapping the signed student's row starts the detail with that student's JSON.
        Intent detail = waitForStarted(a);
        assertEquals(PunchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("punchDetailResult").contains("\"studentno\":\"2021010101\""));

        // The right title action passes the class number and a teacher user type to the rank
        // screen.
        a.findViewById(R.id.tv_right_text).performClick();
        Intent rank = waitForStarted(a);
        assertEquals("com.lanvaria.qushixi.view.activity.homer.PunchRankActivity", rank.getComponent().getClassName());
        assertEquals("2101", rank.getStringExtra("classNo"));
        assertEquals("teacher", rank.getStringExtra("userType"));
    }

    @Test
    public void anotherClassCountsOnlyTodaysPunches() {
        add("punches", "studentno", "2021010202", "address", "江苏省常州市", "pubtime", server.store().now());
        // a punch of yesterday does not count for today
        add("punches", "studentno", "2021010201", "address", "江苏省无锡市", "pubtime", LocalDate.now().minusDays(1) + " 09:00:00");
        PunchActivity a = start(PunchActivity.class, fromHome("1001"));
        PieChart pie = a.findViewById(R.id.pc_punch_rate);
        waitFor(() -> !slices(pie).isEmpty());
        settle();
        // In the second class one of two students punched today, giving 50/50; the student whose
        // only punch was the day before is listed as unsigned.
        pick(a.findViewById(R.id.tv_teacher_homer_chart_class), "软件2班");
        waitFor(() -> slices(pie).equals(Arrays.asList(50f, 50f)));
        assertEquals(Arrays.asList("孙丽"), texts(a.findViewById(R.id.lv_homer_teacher_catalog), R.id.tv_un_punch_student_name));
        assertEquals("软件2班", shown(a, R.id.tv_teacher_homer_chart_class));
    }
}
