/*
 * Covers the job change flow. A student with an approved internship opens the form from the change
 * list, sees the original company and job filled in, and files a change that the list and the
 * detail screen then show. The second test checks the two reasons adding is refused, and that
 * deleting the pending change lifts the block. The form checks reuse the internship test's
 * fillCommon and pickPoint.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.content.Intent;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExchangeActivityTest extends ApplyTestBase {

    /**
     * Text views each row is read from: a row reads as "title|state".
     */
    private static final int TITLE = R.id.tv_exchange_intro_title, STATE = R.id.tv_exchange_intro_state;

    @Test
    public void jobChangeIsFiledListedAndShownWithTheOriginalJob() {
        practice("2021010101", "南京星辰科技", "Android开发");
        ExchangeActivity list = start(ExchangeActivity.class, asStudent("2021010101"));
        Intent form = add(list);
        // The operation extra is "change", not the internship list's "add", and the form opens in
        // change mode.
        assertEquals("change", form.getStringExtra("operation"));
        InternshipOperationActivity a = start(InternshipOperationActivity.class, form);
        // The change type values load asynchronously, so the test waits before reading them.
        waitFor(() -> texts(a, R.id.tv_homer_internship_type_value).length() > 0);
        assertEquals("原单位|南京星辰科技", changeType(a, "company"));
        assertEquals("原岗位|Android开发", changeType(a, "job"));
        InternshipActivityTest.fillCommon(a);
        InternshipActivityTest.pickPoint(a);
        // The common fields and the point pass first; then the new value and finally the reason
        // are checked, in that order.
        assertEquals("变更后的内容没有填写", submit(a));
        type(a, R.id.et_homer_internship_new_value, "Java开发");
        assertEquals("变更理由没有填写", submit(a));
        type(a, R.id.et_homer_internship_change_reason, "部门调整");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("岗位变更申请已提交，等待老师审核", waitForToast());
        // Stored as type 1 with the new job, the reason and status 0. That is the state the
        // un-reviewed tab lists.
        assertEquals("1|Java开发|部门调整|0",
                fields(server.store().find("changes", "student_id", "2021010101"), "type", "position", "reason", "status"));

        ExchangeActivity again = start(ExchangeActivity.class, asStudent("2021010101"));
        tab(again, R.id.tv_homer_un_reviewed);
        waitForRows(again, TITLE, STATE, "张伟的变更实习申请|未审核");
        ExchangeDetailActivity d = start(ExchangeDetailActivity.class, tap(again, 0));
        waitFor(() -> "Java开发|原岗位：|Android开发".equals(texts(d, R.id.tv_homer_exchange_new,
                R.id.tv_homer_exchange_original_tag, R.id.tv_homer_exchange_original)));
    }

    @Test
    public void addingNeedsAnApprovedInternshipAndNoPendingChange() {
        // An application with status 0 is not approved, so adding is refused with the
        // no-approved-internship message.
        filed("applies", "2021010101", "0");
        addRefused(start(ExchangeActivity.class, asStudent("2021010101")), "没有已审核的实习申请，无法修改");

        practice("2021010101", "南京星辰科技", "Android开发");
        // One reviewed and one pending change; the default tab lists only the reviewed one.
        filed("changes", "2021010101", "1", "type", "1");
        filed("changes", "2021010101", "0", "type", "1");
        ExchangeActivity list = start(ExchangeActivity.class, asStudent("2021010101"));
        waitForRows(list, TITLE, STATE, "张伟的变更实习申请|已审核");
        addRefused(list, "存在未审核的变更实习申请，无法再添加");

        // once the pending change is deleted, 添加 opens the form
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "张伟的变更实习申请|未审核");
        swipeAndDelete(list, 0);
        waitForRows(list, TITLE, STATE);
        // With no pending change left, add gives the form intent instead of a refusal.
        assertEquals("change", add(list).getStringExtra("operation"));
    }
}
