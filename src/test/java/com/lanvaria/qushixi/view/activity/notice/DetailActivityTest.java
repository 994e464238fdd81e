/*
 * Checks that tapping rows in the home screen's notice list opens the detail screen with the right
 * text, for notices, system messages and warnings. The detail() helper turns the Intent the home
 * screen started into a DetailActivity and joins four TextViews with '|'. It then presses back, so
 * each test step compares one string.
 */
package com.lanvaria.qushixi.view.activity.notice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

@Config(qualifiers = "w360dp-h900dp")
public class DetailActivityTest extends ServerTestBase {

    /**
     * detail() reads this field, so it must hold the home screen before any row is tapped.
     */
    private HomeActivity home;

    /** The detail screen the home screen starts: its title, then the message's title, time and text. */
    private String detail() {
        // waitForStarted(home) yields the Intent the last tap produced, so each tap must be
        // followed by exactly one detail() call.
        DetailActivity d = start(DetailActivity.class, waitForStarted(home));
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_title, R.id.tv_notice_notice_detail_title, R.id.tv_notice_notice_detail_time,
                R.id.tv_notice_notice_detail_content}) {
            shown.append(((TextView) d.findViewById(id)).getText()).append('|');
        }
        // The back button must finish the screen; the assertion guards that the detail never stays
        // open under the next tap.
        d.findViewById(R.id.ll_back).performClick();
        assertTrue(d.isFinishing());
        return shown.toString();
    }

    @Test
    public void noticeSystemAndWarningRowsOpenTheirDetail() {
        home = start(HomeActivity.class, homeIntent(server.store(), "2021010101"));
        View notices = noticeTab(home);
        ListView list = notices.findViewById(R.id.lv_notice_info_content);

        tap(row(list, "优秀实习生评选"));
        assertEquals("公告详情|优秀实习生评选|2024-03-10 08:00:00|学校开展本学期优秀实习生评选，详情见附件。|", detail());
        // a read notice opens without asking the server
        tap(row(list, "实习动员大会通知"));
        assertEquals("公告详情|实习动员大会通知|2024-03-01 09:00:00|3月4日下午两点在报告厅召开实习动员大会，请两个班的同学准时参加。|", detail());

        pick(notices, R.id.rl_notice_menu_system, "请假审批结果");
        tap(row(list, "请假审批结果"));
        assertEquals("系统详情|请假审批结果|2024-03-06 16:20:00|张伟的请假申请已通过|", detail());

        pick(notices, R.id.rl_notice_menu_warning, "张伟已连续3天未签到");
        // This warning row is clicked directly instead of through tap(). Its detail has an empty
        // title, which is why two '|' follow the screen title.
        row(list, "张伟已连续3天未签到").performClick();
        assertEquals("警告详情||2024-03-09 20:00:00|张伟已连续3天未签到|", detail());
    }
}
