package com.lanvaria.qushixi.view.activity.homer.teacher;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.view.activity.homer.ApplyTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SickActivityTest extends ApplyTestBase {

    private static final int TITLE = R.id.tv_sick_intro_title, STATE = R.id.tv_sick_intro_state;

    @Test
    public void approvingAndRejectingMoveLeaveBetweenTabsAndSwipeDeleteRemoves() {
        filed("leaves", "2021010201", "0", "starttime", "2025-04-03", "endtime", "2025-04-03");
        SickActivity list = start(SickActivity.class, asTeacher("1001"));
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未审核", "赵磊的请假申请|未审核");
        assertEquals("审核成功", InternshipActivityTest.review(SickDetailActivity.class, tap(list, 1), R.id.btn_detail_agree));

        list = start(SickActivity.class, asTeacher("1001"));
        tab(list, R.id.tv_homer_un_reviewed);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未审核");
        assertEquals("审核成功", InternshipActivityTest.review(SickDetailActivity.class, tap(list, 0), R.id.btn_detail_disagree));
        tab(list, R.id.tv_homer_reject);
        waitForRows(list, TITLE, STATE, "孙丽的请假申请|未批准");
        tab(list, R.id.tv_homer_approve);
        waitForRows(list, TITLE, STATE, "赵磊的请假申请|已审核");

        swipeAndDelete(list, 0);
        waitFor(() -> server.store().find("leaves", "id", "1") == null);
        assertEquals(1, server.store().all("leaves").size());
    }
}
