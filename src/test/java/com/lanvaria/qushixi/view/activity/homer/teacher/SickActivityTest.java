/*
 * Drives the teacher's leave list (SickActivity) against the test server. Leaves filed by students
 * of the teacher's classes appear under the un-reviewed tab. Approving or rejecting one through
 * SickDetailActivity moves it to the approved or rejected tab, and swipe-delete removes it from
 * the store. The second test fills the list past its first page, deletes a row while scrolled to
 * the end, and checks that the reload lists every pending leave exactly once. Filing, tab
 * switching, row waiting and paging come from ApplyTestBase.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.widget.ListView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.SickDetailResult;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SickActivityTest extends ApplyTestBase {

    /**
     * Each expected row string pairs these two text fields as "title|state".
     */
    private static final int TITLE = R.id.tv_sick_intro_title, STATE = R.id.tv_sick_intro_state;

    @Test
    public void approvingAndRejectingMoveLeaveBetweenTabsAndSwipeDeleteRemoves() {
        // One leave is filed here, but two pending rows show, so the store starts with one more
        // pending leave from the teacher's classes.
        filed("leaves", "2021010201", "0", "starttime", "2025-04-03", "endtime", "2025-04-03");
        ActivityController<SickActivity> shown = open(SickActivity.class, asTeacher("1001"));
        SickActivity list = shown.get();
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未审核", "赵磊的请假申请|未审核");
        // tap(list, 1) opens the second row's detail, and review returns the toast that the
        // approve button produces there.
        assertEquals("审核成功", InternshipActivityTest.review(SickDetailActivity.class, tap(list, 1), R.id.btn_detail_agree));
        returnTo(shown);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未审核");
        assertEquals("审核成功", InternshipActivityTest.review(SickDetailActivity.class, tap(list, 0), R.id.btn_detail_disagree));
        returnTo(shown);
        // With both leaves reviewed, the un-reviewed tab must come back empty.
        waitForRows(list, TITLE, STATE);
        tab(list, R.id.tv_homer_reject);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未批准");
        tab(list, R.id.tv_homer_approve);
        waitForRows(list, TITLE, STATE, "赵磊的请假申请|已审核");

        // The approved tab's only row is the leave with id "1"; deleting it leaves only the
        // rejected leave in the store.
        swipeAndDelete(list, 0);
        waitForRows(list, TITLE, STATE);
        assertNull(server.store().find("leaves", "id", "1"));
        assertEquals(1, server.store().all("leaves").size());
    }

    @Test
    public void swipeDeleteInALongListScrolledToItsEndRemovesTheRowAtOnce() {
        // Twenty-four leaves alternate between two students so that they spread over more than one
        // page.
        for (int i = 0; i < 24; i++) {
            filed("leaves", i % 2 == 0 ? "2021010201" : "2021010103", "0", "starttime", "2025-04-03", "endtime", "2025-04-03");
        }
        SickActivity list = open(SickActivity.class, asTeacher("1001")).get();
        ListView lv = list.findViewById(R.id.lv_homer_catalog);
        tab(list, R.id.tv_homer_un_reviewed);
        // The first page holds 21 adapter items; the test waits for that page before scrolling.
        waitFor(() -> lv.getAdapter().getCount() == 21);
        scrollToEnd(lv, 26);

        swipeAndDelete(list, 0);
        settle(list);
        // The store count shows that the swipe deleted exactly one leave on the server.
        assertEquals(24, server.store().all("leaves").size());
        // page 1 again, then the rest at the end: each pending row once
        assertEquals(21, lv.getAdapter().getCount());
        scrollToEnd(lv, 25);
        assertEquals(24, pendingIds(lv, "leaves", row -> ((SickDetailResult) row).getId()).size());
    }
}
