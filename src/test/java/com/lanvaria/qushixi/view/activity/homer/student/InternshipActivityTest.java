/*
 * Covers the internship application flow from end to end: the form's checks in the order it
 * reports them, filing, the list's tabs and the detail screen, and the cases where adding is
 * refused. fillCommon and pickPoint are shared with the job change test, whose form has the same
 * fields. pickPoint hands the form a result as the map picker would, without running that screen.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InternshipActivityTest extends ApplyTestBase {

    private static final int TITLE = R.id.tv_internship_intro_title, STATE = R.id.tv_internship_intro_state;

    /** Fills the fields the form checks in both modes, but the map point. */
    static void fillCommon(Activity a) {
        type(a, R.id.et_homer_internship_company_teacher, "钱敏");
        type(a, R.id.et_homer_internship_phone, "13912345678");
        type(a, R.id.et_homer_internship_detail_address, "创意产业园5栋");
    }

    /** Picks the point on the map picker, whose answer comes back to the form. */
    static void pickPoint(Activity a) {
        a.findViewById(R.id.ll_homer_internship_get_address_root).performClick();
        // The click must start the picker for a result; checking the class name makes a wrong
        // target fail here.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.lanvaria.qushixi.view.activity.homer.SelectAddressActivity", picker.intent.getComponent().getClassName());
        // The extras are strings, in the same shape the picker returns them.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("latitude", "32.0").putExtra("longitude", "118.8").putExtra("clickAddress", "南京市软件大道1号"));
    }

    @Test
    public void applicationIsCheckedFiledListedAndShown() {
        Intent form = add(start(InternshipActivity.class, asStudent("2021010101")));
        assertEquals("add", form.getStringExtra("operation"));
        InternshipOperationActivity a = start(InternshipOperationActivity.class, form);
        // Waits until the teacher's name has loaded, so the later checks run on a filled form.
        waitFor(() -> "王建国".equals(texts(a, R.id.tv_homer_internship_send)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_homer_internship_change_info).getVisibility());
        // On an empty form the first complaint is the company teacher, so these checks run before
        // the company name check.
        assertEquals("企业导师没有填写", submit(a));
        fillCommon(a);
        // Ten digits fail the phone format check; the eleven-digit number typed next passes.
        type(a, R.id.et_homer_internship_phone, "1391234567");
        assertEquals("电话格式不正确", submit(a));
        type(a, R.id.et_homer_internship_phone, "19912345678");
        assertEquals("实习地址没有选取", submit(a));
        pickPoint(a);
        assertEquals("南京市软件大道1号", texts(a, R.id.tv_homer_internship_internship_address));
        pickDate(a, R.id.tv_homer_internship_start_time, 2025, 7, 1);
        // An end before the start is refused. The start is then moved earlier and the end is kept.
        pickDate(a, R.id.tv_homer_internship_end_time, 2025, 6, 30);
        assertEquals("结束日期不能早于开始日期", submit(a));
        pickDate(a, R.id.tv_homer_internship_start_time, 2025, 3, 1);
        assertEquals("公司名称没有填写", submit(a));
        type(a, R.id.et_homer_internship_company_name, "南京星辰科技");
        type(a, R.id.et_homer_internship_company_address, "雨花台区");
        type(a, R.id.et_homer_internship_company_job, "Android开发");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("实习申请已提交，等待老师审核", waitForToast());
        // Dates are stored unpadded as picked, so (2025, 3, 1) becomes 2025-3-1. The teacher
        // fields hold the teacher the form loaded.
        assertEquals("南京星辰科技|Android开发|钱敏|2025-3-1|1001|王建国|南京市软件大道1号|0",
                fields(server.store().find("applies", "student_id", "2021010101"), "cname", "position", "guide",
                        "starttime", "teacher_id", "teachername", "workaddress", "status"));

        InternshipActivity list = start(InternshipActivity.class, asStudent("2021010101"));
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "张伟的实习申请|未审核");
        InternshipDetailActivity d = start(InternshipDetailActivity.class, tap(list, 0));
        assertEquals("南京星辰科技|2025-3-1~2025-6-30|南京市软件大道1号", texts(d, R.id.tv_homer_internship_detail_company_name,
                R.id.tv_homer_internship_detail_continue_time, R.id.tv_homer_internship_detail_company_address));
        // An unreviewed application has no review block.
        assertEquals(View.GONE, d.findViewById(R.id.ll_detail_review).getVisibility());
    }

    @Test
    public void anApprovedApplicationBlocksAddingAndSwipeDeleteRemovesIt() {
        filed("applies", "2021010101", "1", "cname", "南京星辰科技");
        InternshipActivity list = start(InternshipActivity.class, asStudent("2021010101"));
        waitForRows(list, TITLE, STATE, "张伟的实习申请|已审核");
        addRefused(list, "已通过实习申请，不能重复申请");
        swipeAndDelete(list, 0);
        waitForRows(list, TITLE, STATE);
        // Only this student's application is removed; the store still holds the two other
        // applications.
        assertTrue(server.store().where("applies", "student_id", "2021010101").isEmpty());
        assertEquals(2, server.store().all("applies").size());
    }

    @Test
    public void anApplicationApprovedWhileAwayBlocksAddingOnReturn() {
        filed("applies", "2021010101", "0", "cname", "南京星辰科技");
        ActivityController<InternshipActivity> shown = open(InternshipActivity.class, asStudent("2021010101"));
        // Lets the first load finish before the state changes behind the screen.
        settle(shown.get());
        // the teacher approves it while the student looks at another screen
        server.store().find("applies", "student_id", "2021010101").addProperty("status", "1");
        // Back on the screen, the list reloads, and adding is checked against the new status.
        returnTo(shown);
        waitForRows(shown.get(), TITLE, STATE, "张伟的实习申请|已审核");
        addRefused(shown.get(), "已通过实习申请，不能重复申请");
    }
}
