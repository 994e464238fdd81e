/*
 * Tests the teacher's internship application list and detail against the fake server. Pending
 * applications are opened from the unreviewed tab and approved or rejected through the shared
 * review helper, then expected under the other tabs. Approval must copy the practice fields onto
 * the student record, while rejection leaves them unchanged. A review by a teacher from another
 * class must fail.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class InternshipActivityTest extends ApplyTestBase {

    private static final int TITLE = R.id.tv_internship_intro_title, STATE = R.id.tv_internship_intro_state;

    /** Opens a detail, which offers 通过 and 驳回 for a pending request, and presses one; returns the toast. */
    static String review(Class<? extends Activity> detail, Intent intent, int button) {
        Activity d = start(detail, intent);
        // Asserting the review bar first makes the test fail here when the request is no longer
        // pending, instead of clicking a hidden button.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_detail_review).getVisibility());
        d.findViewById(button).performClick();
        // The detail finishes only after the reply, so the toast read next belongs to this review.
        waitFor(d::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void approvingMakesThePracticeRejectingMovesAnotherAndSwipeDeleteRemoves() {
        ActivityController<InternshipActivity> shown = open(InternshipActivity.class, asTeacher("1001"));
        InternshipActivity list = shown.get();
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "孙丽的实习申请|未审核", "赵磊的实习申请|未审核");
        // Approving row 1 copies that application's company, position, address and dates onto the
        // student's record.
        assertEquals("审核成功", review(InternshipDetailActivity.class, tap(list, 1), R.id.btn_detail_agree));
        // back on the list, each remaining application shows once
        returnTo(shown);
        waitForRows(list, TITLE, STATE, "孙丽的实习申请|未审核");
        assertEquals("苏州云帆软件有限公司|测试工程师|江苏省苏州市苏州工业园区星湖街328号|2025-03-01|2025-06-30",
                fields(server.store().find("students", "studentno", "2021010103"),
                        "pracname", "pracposition", "pracaddress", "pracstarttime", "pracendtime"));
        // The student-side screen with the same simple name, fully qualified to tell it apart from
        // the teacher's class in this package.
        com.lanvaria.qushixi.view.activity.homer.student.InternshipActivity own =
                start(com.lanvaria.qushixi.view.activity.homer.student.InternshipActivity.class, asStudent("2021010103"));
        waitForRows(own, TITLE, STATE, "赵磊的实习申请|已审核");

        assertEquals("审核成功", review(InternshipDetailActivity.class, tap(list, 0), R.id.btn_detail_disagree));
        returnTo(shown);
        waitForRows(list, TITLE, STATE);
        tab(list, R.id.tv_homer_reject);
        waitForRows(list, TITLE, STATE, "孙丽的实习申请|未批准");
        tab(list, R.id.tv_homer_approve);
        waitForRows(list, TITLE, STATE, "赵磊的实习申请|已审核");
        // the rejected application leaves 孙丽's earlier practice as it was
        assertEquals("南京云帆软件有限公司", fields(server.store().find("students", "studentno", "2021010201"), "pracname"));

        // The approved row is the application stored with id 1; deleting it leaves one
        // application.
        swipeAndDelete(list, 0);
        waitFor(() -> server.store().find("applies", "id", "1") == null);
        assertEquals(1, server.store().all("applies").size());
    }

    @Test
    public void aRefusedRefreshEndsThePull() {
        refusedRefreshEndsThePull(start(InternshipActivity.class, asTeacher("1001")));
    }

    @Test
    public void onlyATeacherOfTheStudentsClassReviews() {
        // Signs in as a teacher of another class; the intent is built directly from the stored
        // application row.
        asTeacher("1002");
        Intent detail = new Intent().putExtra("internshipDetailResult", server.store().find("applies", "id", "1").toString());
        assertEquals("审核失败", review(InternshipDetailActivity.class, detail, R.id.btn_detail_agree));
        // Status stays 0, so the refused review changed nothing.
        assertEquals("0", fields(server.store().find("applies", "id", "1"), "status"));
    }
}
