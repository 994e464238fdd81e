/*
 * Drives the teacher statistics screen against the fake server's store. Each test seeds report,
 * punch and change rows, starts the screen and polls the pie and the week list until they show the
 * counted values. Replies arrive asynchronously, so every check waits before it asserts. Pickers
 * are used only after the first chart has appeared and settle has run. The helpers read the week
 * list by its name views, wait for a given pie, or pick a chart type and then wait for its pie.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvaria.qushixi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChartActivityTest extends TeacherTestBase {

    /**
     * Gives the names shown in the week list, in row order, read from each row's name view.
     */
    private static List<String> weekList(ChartActivity a) {
        ListView list = a.findViewById(R.id.lv_homer_week_list);
        return texts(list, R.id.tv_homer_chart_name);
    }

    /** Waits for the pie to show these labels and slices. */
    private static void pie(ChartActivity a, List<String> labels, List<Float> slices) {
        PieChart pie = a.findViewById(R.id.pc_home_chat);
        // Slices and x labels must both match in the same poll, so an update that is only half
        // applied keeps the wait going.
        waitFor(() -> slices(pie).equals(slices) && pie.getData().getXVals().equals(labels));
    }

    /** Picks a chart type and waits for the pie to show these labels and slices. */
    private static void chart(ChartActivity a, String type, List<String> labels, List<Float> slices) {
        // The pick only changes the picker; the new chart comes from a later reply, which is why
        // the pie is awaited afterwards.
        pick(a.findViewById(R.id.tv_teacher_homer_chart_style), type);
        pie(a, labels, slices);
    }

    private static List<String> sorted(List<String> texts) {
        // Sorts in place and returns the same list, so picker texts can be compared whatever order
        // the server sent them in.
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void opensOnWeekReportRateWithExceptionAndDangerWeeks() {
        // this week 孙丽 and 张伟 sent a week report and 刘芳 signed in
        add("reports", "studentno", "2021010201", "name", "孙丽", "type", "0", "status", "0", "pubtime", server.store().now());
        add("reports", "studentno", "2021010101", "name", "张伟", "type", "0", "status", "0", "pubtime", server.store().now());
        add("changes", "student_id", "2021010103", "status", "0");
        add("punches", "studentno", "2021010102", "address", "江苏省南京市", "pubtime", server.store().now());
        ChartActivity a = start(ChartActivity.class, fromHome("1001"));
        // the picker's first class
        pie(a, Arrays.asList("软件2班", "软件2班"), Arrays.asList(50f, 50f));
        waitFor(() -> weekList(a).equals(Arrays.asList("孙丽")));
        settle();
        assertEquals("提交周报比率", shown(a, R.id.tv_teacher_homer_chart_style));
        assertEquals("信息工程系", shown(a, R.id.tv_teacher_homer_chart_dep));
        assertEquals("软件2班", shown(a, R.id.tv_teacher_homer_chart_class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_week_desc).getVisibility());

        // The danger button switches the list to another roster and is disabled afterwards.
        a.findViewById(R.id.tv_homer_dangerous).performClick();
        waitFor(() -> weekList(a).equals(Arrays.asList("周杰")));
        assertFalse(a.findViewById(R.id.tv_homer_dangerous).isEnabled());

        // Three students and one report sent gives 1/3, so 33 and 67, with the sent share first.
        pick(a.findViewById(R.id.tv_teacher_homer_chart_class), "软件1班");
        pie(a, Arrays.asList("软件1班", "软件1班"), Arrays.asList(33f, 67f));
        waitFor(() -> weekList(a).equals(Arrays.asList("赵磊")));
        a.findViewById(R.id.tv_homer_exception).performClick();
        // ordered by credits, highest first
        waitFor(() -> weekList(a).equals(Arrays.asList("张伟", "刘芳")));
    }

    @Test
    public void otherTypesAndClassesAreCountedFromStoredData() {
        add("punches", "studentno", "2021010102", "address", "江苏省南京市", "pubtime", server.store().now());
        // One reviewed report (status 1) and one unreviewed: two of three sent gives 67/33 on the
        // rate chart, but only one reviewed gives 33/67 on the review chart.
        add("reports", "studentno", "2021010103", "name", "赵磊", "type", "0", "status", "1", "score", "80", "pubtime", server.store().now());
        add("reports", "studentno", "2021010101", "name", "张伟", "type", "0", "status", "0", "pubtime", server.store().now());
        add("changes", "student_id", "2021010103", "status", "0");
        ChartActivity a = start(ChartActivity.class, fromHome("1001"));
        PieChart pie = a.findViewById(R.id.pc_home_chat);
        // Waits for the opening chart before switching class, so the class pick comes after the
        // opening reply.
        waitFor(() -> !slices(pie).isEmpty());
        settle();
        pick(a.findViewById(R.id.tv_teacher_homer_chart_class), "软件1班");
        List<String> cls = Arrays.asList("软件1班", "软件1班");
        pie(a, cls, Arrays.asList(67f, 33f));

        // One punch in three gives 33/67, and the week-report description row is hidden once this
        // chart is picked.
        chart(a, "打卡率", cls, Arrays.asList(33f, 67f));
        assertEquals(View.GONE, a.findViewById(R.id.ll_week_desc).getVisibility());
        chart(a, "实习率", cls, Arrays.asList(67f, 33f));
        chart(a, "批阅周报比率", cls, Arrays.asList(33f, 67f));
        // The area and category charts label slices by category rather than class, and their
        // slices are raw counts, not percentages.
        chart(a, "实习地区分布", Arrays.asList("南京市"), Arrays.asList(2f));
        chart(a, "对口比率", Arrays.asList("对口", "不对口"), Arrays.asList(1f, 1f));
        chart(a, "请假人数", Arrays.asList("未请假", "请假"), Arrays.asList(2f, 1f));
        chart(a, "变更比率", Arrays.asList("无变更", "有变更"), Arrays.asList(2f, 1f));

        pick(a.findViewById(R.id.tv_teacher_homer_chart_class), "软件2班");
        // No one in the second class has a change, so the change chart is one slice of 2.
        pie(a, Arrays.asList("无变更"), Arrays.asList(2f));

        // a class with no practice has no area chart: a toast, and the pie stays as it was
        server.store().find("students", "studentno", "2021010201").remove("pracname");
        pick(a.findViewById(R.id.tv_teacher_homer_chart_style), "实习地区分布");
        waitFor(() -> "未获取到当前数据".equals(ShadowToast.getTextOfLatestToast()));
        // The labels are still those of the change chart, so the failed area request did not touch
        // the pie data.
        assertEquals(Arrays.asList("无变更"), pie.getData().getXVals());
    }

    @Test
    public void schoolLeaderPicksADepartmentFirst() {
        // A school leader's view opens on a class of the first department with no reports, so 0
        // and 100, and offers both departments and their classes.
        ChartActivity a = start(ChartActivity.class, fromHome("1003"));
        pie(a, Arrays.asList("软件2班", "软件2班"), Arrays.asList(0f, 100f));
        assertEquals("信息工程系", shown(a, R.id.tv_teacher_homer_chart_dep));
        assertEquals(Arrays.asList("信息工程系", "机电工程系"), sorted(optionTexts(a.findViewById(R.id.tv_teacher_homer_chart_dep))));
        assertEquals(Arrays.asList("软件1班", "软件2班"), sorted(optionTexts(a.findViewById(R.id.tv_teacher_homer_chart_class))));
    }
}
