/*
 * Walks a teacher through reviewing practice change requests. Two requests are filed, one pending
 * row is opened and approved, and the other is rejected. The rows are then expected under the
 * rejected and approved tabs. Approval is confirmed through the student's own change form, and a
 * swipe-delete through the store.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;
import com.lanvaria.qushixi.view.activity.homer.student.InternshipOperationActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class ExchangeActivityTest extends ApplyTestBase {

    /**
     * Each expected row string joins these two texts, title first and state second, with a bar.
     */
    private static final int TITLE = R.id.tv_exchange_intro_title, STATE = R.id.tv_exchange_intro_state;

    @Test
    public void approvingAJobChangeChangesThePracticeAndRejectingMovesAnother() {
        practice("2021010202", "常州新能科技", "测试工程师");
        filed("changes", "2021010202", "0", "type", "1", "position", "开发工程师", "reason", "转岗");
        filed("changes", "2021010103", "0", "type", "0", "cname", "苏州新创", "reason", "公司搬迁");

        ActivityController<ExchangeActivity> shown = open(ExchangeActivity.class, asTeacher("1001"));
        ExchangeActivity list = shown.get();
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "赵磊的变更实习申请|未审核", "周杰的变更实习申请|未审核");
        // Row 1 is the job change; its detail shows the new position, the change type, the reason
        // and the original position.
        ExchangeDetailActivity d = start(ExchangeDetailActivity.class, tap(list, 1));
        waitFor(() -> "开发工程师|岗位|转岗|测试工程师".equals(texts(d, R.id.tv_homer_exchange_new,
                R.id.tv_homer_exchange_detail_type, R.id.tv_homer_exchange_detail_reason, R.id.tv_homer_exchange_original)));
        d.findViewById(R.id.btn_detail_agree).performClick();
        assertEquals("审核成功", waitForToast());

        // the student's practice, as Student/index tells the change form, is the new job
        InternshipOperationActivity form = start(InternshipOperationActivity.class,
                asStudent("2021010202").putExtra("operation", "change"));
        waitFor(() -> texts(form, R.id.tv_homer_internship_type_value).length() > 0);
        // The form's original-job field now holds the approved position, so approving rewrote the
        // stored practice.
        assertEquals("原岗位|开发工程师", changeType(form, "job"));

        returnTo(shown);
        waitForRows(list, TITLE, STATE, "赵磊的变更实习申请|未审核");
        // Reuses the internship test's review helper, which needs the pending review bar before it
        // presses disagree.
        assertEquals("审核成功", InternshipActivityTest.review(ExchangeDetailActivity.class, tap(list, 0), R.id.btn_detail_disagree));
        returnTo(shown);
        waitForRows(list, TITLE, STATE);
        tab(list, R.id.tv_homer_reject);
        waitForRows(list, TITLE, STATE, "赵磊的变更实习申请|未批准");
        tab(list, R.id.tv_homer_approve);
        waitForRows(list, TITLE, STATE, "周杰的变更实习申请|已审核");

        // Row 0 of the approved tab is the approved job change; deleting it leaves only the
        // rejected change in the store.
        swipeAndDelete(list, 0);
        waitFor(() -> server.store().where("changes", "student_id", "2021010202").isEmpty());
        assertEquals(1, server.store().all("changes").size());
    }

    @Test
    public void aRefusedRefreshEndsThePull() {
        refusedRefreshEndsThePull(start(ExchangeActivity.class, asTeacher("1001")));
    }
}
