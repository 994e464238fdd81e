/*
 * Drives the student's leave flow from start to finish. The list's right-hand button hands an
 * intent to the add form, which is checked field by field against its validation toasts, then
 * submitted and compared with the stored row. A fresh list then shows the leave under the
 * unreviewed tab and opens its detail. A swipe deletes it, and afterwards only rows of other
 * students remain.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SickActivityTest extends ApplyTestBase {

    @Test
    public void leaveIsCheckedFiledListedShownAndDeleted() {
        SickActivity first = start(SickActivity.class, asStudent("2021010101"));
        first.findViewById(R.id.tv_right_text).performClick();
        // The form is started with the exact intent the list asked for, so any extras the list
        // passes reach it.
        SickAddActivity a = start(SickAddActivity.class, shadowOf(first).getNextStartedActivityForResult().intent);
        // Waits until the asynchronous teacher lookup has filled the recipient field, so the
        // submits below never race that load.
        waitFor(() -> "王建国".equals(texts(a, R.id.tv_homer_sick_add_send)));
        type(a, R.id.et_homer_sick_add_content, "回家办理证件");
        type(a, R.id.et_homer_sick_add_emergency, "张强");
        // Only the reason and the contact name are typed so far, so the empty-field check fires
        // before the phone format check can.
        assertEquals("请假原因或紧急联系人相关信息不能为空", submit(a));
        type(a, R.id.et_homer_sick_add_emergency_phone, "12700000001");
        assertEquals("电话格式不正确", submit(a));
        type(a, R.id.et_homer_sick_add_emergency_phone, "16600000001");
        pickDate(a, R.id.tv_homer_sick_add_start_time, 2025, 4, 9);
        // An end one day before the start triggers the date-order check. The start is then moved
        // two days earlier, so the range becomes valid.
        pickDate(a, R.id.tv_homer_sick_add_end_time, 2025, 4, 8);
        assertEquals("结束日期不能早于开始日期", submit(a));
        pickDate(a, R.id.tv_homer_sick_add_start_time, 2025, 4, 7);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "添加请假申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored fields are joined by "|" in the listed order. The teacher id and status "0"
        // show that a new leave goes to the class teacher unreviewed.
        assertEquals("回家办理证件|2025-4-7|2025-4-8|张强|16600000001|1001|0", fields(server.store().find("leaves", "student_id", "2021010101"),
                "content", "starttime", "endtime", "emegencyconcat", "telephone", "teacher_id", "status"));

        SickActivity list = start(SickActivity.class, asStudent("2021010101"));
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, R.id.tv_sick_intro_title, R.id.tv_sick_intro_state, "张伟的请假申请|未审核");
        SickDetailActivity d = start(SickDetailActivity.class, tap(list, 0));
        assertEquals("2025-4-7 -- 2025-4-8|回家办理证件|张强|16600000001|张伟", texts(d, R.id.tv_homer_sick_detail_continue_time,
                R.id.tv_homer_sick_detail_content, R.id.tv_homer_sick_detail_contact,
                R.id.tv_homer_sick_detail_contact_phone, R.id.tv_homer_sick_detail_proposer));

        // Deletion is checked against the store, not just the list: this student has no rows left,
        // while one leave of someone else stays.
        swipeAndDelete(list, 0);
        // With no expected texts given, this waits for the list to become empty.
        waitForRows(list, R.id.tv_sick_intro_title, R.id.tv_sick_intro_state);
        assertTrue(server.store().where("leaves", "student_id", "2021010101").isEmpty());
        assertEquals(1, server.store().all("leaves").size());
    }
}
