/*
 * Drives HomeActivity's notices tab: listing what the fake server holds for a user, pulling down,
 * paging, opening details and deleting rows. openNotices signs in and keeps the activity, the tab
 * view and its list in fields that titleBar and the tests read, so every test calls it first. Rows
 * compare as "来自 sender|time|title|content". pick switches to the system or warning tab and is
 * given a row title. marked checks the read or delete marks the server keeps for student
 * 2021010101.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.Result.NoticeNoticeDetailResult;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

/**
 * A taller screen than Robolectric's default, so more list rows are laid out.
 */
@Config(qualifiers = "w360dp-h900dp")
public class NoticeFragmentTest extends ServerTestBase {

    private HomeActivity home;
    private View notices;
    private ListView list;

    /** Signs in as this user and opens the notices tab. */
    private void openNotices(String usernum) {
        home = start(HomeActivity.class, homeIntent(server.store(), usernum));
        notices = noticeTab(home);
        list = notices.findViewById(R.id.lv_notice_info_content);
    }

    /** The title bar: its title, then + for the add icon and the right text when they show. */
    private String titleBar() {
        TextView right = notices.findViewById(R.id.tv_right_text);
        // For example, the system tab gives "系统 编辑" (no add icon, right text shown), and a
        // teacher's notices tab gives "公告 +".
        return ((TextView) notices.findViewById(R.id.tv_title)).getText() + (notices.findViewById(R.id.iv_add).isShown() ? " +" : "")
                + (right.isShown() ? " " + right.getText() : "");
    }

    private boolean marked(String collection, String noticeId) {
        // Matches the JSON text of every row for the notice, so it holds if any row names that
        // student; the user number is fixed, not a parameter.
        return server.store().where(collection, "notice_id", noticeId).toString().contains("\"usernum\":\"2021010101\"");
    }

    @Test
    public void tabsListWhatTheServerHoldsForTheUser() {
        openNotices("1001");
        assertEquals("公告 +", titleBar());
        assertEquals("来自 陈志远|2024-03-10 08:00:00|优秀实习生评选|学校开展本学期优秀实习生评选，详情见附件。", rows(list).get(0));
        assertEquals(4, rows(list).size());
        // Four notices, newest first.
        assertTrue(rows(list).get(3).contains("|实习动员大会通知|"));
        // the unread horn shows on the notices this teacher has not read
        assertEquals(View.VISIBLE, row(list, "周记提交提醒").findViewById(R.id.iv_notice_no_read_horn).getVisibility());
        assertEquals(View.GONE, row(list, "实习动员大会通知").findViewById(R.id.iv_notice_no_read_horn).getVisibility());

        pick(notices, R.id.rl_notice_menu_warning, "赵磊已连续3天未签到");
        assertEquals("[来自 系统|2024-03-09 20:00:00|赵磊已连续3天未签到| ]", rows(list).toString());
        assertEquals("预警", titleBar());

        pick(notices, R.id.rl_notice_menu_system, "新的请假申请");
        assertEquals("[来自 系统|2024-03-07 08:40:00|新的请假申请|刘芳提交了请假申请，请及时审批]", rows(list).toString());
        assertEquals("系统 编辑", titleBar());
        // The menu entry in view is disabled and the others are enabled.
        assertFalse(notices.findViewById(R.id.rl_notice_menu_system).isEnabled());
        assertTrue(notices.findViewById(R.id.rl_notice_menu_warning).isEnabled());
    }

    @Test
    public void pullingDownFetchesTheNewNotices() {
        openNotices("2021010101");
        // The newer notice is added after the first load, so it can appear only through the
        // refresh.
        add(server.store(), "notices", "{'title':'明日停电通知','teachername':'王建国','pubtime':'2024-03-11 07:00:00','class_id':'2101'}");
        // false scrolls to the top, where the pull-down starts; true, as in the paging test,
        // scrolls to the bottom.
        scroll(list, false);
        pullDown(list);
        waitFor(() -> rows(list).toString().startsWith("[来自 王建国|2024-03-11 07:00:00|明日停电通知"));
        // The earlier newest notice is now second.
        assertTrue(rows(list).get(1).contains("优秀实习生评选"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        // 25 notices for class 2101; with the student's 4 that makes 29.
        for (int i = 10; i < 35; i++) {
            add(server.store(), "notices", "{'title':'安排" + i + "','pubtime':'2024-04-" + i + "','class_id':'2101'}");
        }
        openNotices("2021010101");
        // the 29 notices of this student make two pages of 20; after each pull-down,
        // load-more brings page 2 once
        for (int round = 0; round < 3; round++) {
            // The adapter holds one item more than the notices, position 0 not being one of them:
            // 21 for a first page of 20, and 30 for all 29.
            waitFor(() -> list.getAdapter().getCount() == 21);
            scroll(list, true);
            waitFor(() -> list.getAdapter().getCount() == 30);
            Set<String> titles = new HashSet<>();
            for (int p = 1; p < 30; p++) {
                titles.add(((NoticeNoticeDetailResult) list.getAdapter().getItem(p)).getTitle());
            }
            // 29 distinct titles at positions 1 to 29 show page 2 repeats nothing from page 1.
            // Three rounds show each pull-down starts again from the first page.
            assertEquals(29, titles.size());
            scroll(list, false);
            pullDown(list);
        }
    }

    @Test
    public void systemAndWarningOpenAtTheirNewestRowAfterTheNoticesScrolled() {
        for (int i = 10; i < 30; i++) {
            add(server.store(), "notices", "{'title':'安排" + i + "','pubtime':'2024-04-" + i + "','class_id':'2101'}");
            add(server.store(), "sysnotices", "{'usernum':'2021010101','title':'消息" + i + "','content':'','pubtime':'2024-04-" + i + "'}");
            add(server.store(), "alertnotices", "{'usernum':'2021010101','name':'张伟','content':'预警" + i + "','pubtime':'2024-04-" + i + "'}");
        }
        openNotices("2021010101");
        // With the notices list at its bottom, switching tab must still show each tab's newest
        // row, the day-29 one that pick names.
        scroll(list, true);
        pick(notices, R.id.rl_notice_menu_system, "消息29");
        pick(notices, R.id.rl_notice_menu_warning, "张伟预警29");
    }

    @Test
    public void tappingUnreadRowsMarksThemReadAndOpensTheirDetail() {
        openNotices("2021010101");
        tap(row(list, "周记提交提醒"));
        Intent detail = waitForStarted(home);
        assertEquals("com.lanvaria.qushixi.view.activity.notice.DetailActivity", detail.getComponent().getClassName());
        assertEquals("notice", detail.getStringExtra("dataType"));
        assertTrue(detail.getStringExtra("data").contains("\"title\":\"周记提交提醒\""));
        // Tapping an unread notice stores a notice_reads row and hides its horn.
        assertTrue(marked("notice_reads", "2"));
        assertEquals(View.GONE, row(list, "周记提交提醒").findViewById(R.id.iv_notice_no_read_horn).getVisibility());

        // a notice gone from the server: the read mark fails, the detail still opens
        server.store().all("notices").remove(server.store().find("notices", "id", "3"));
        tap(row(list, "系实习检查安排"));
        assertEquals("设置公告消息已读失败", waitForToast());
        assertTrue(waitForStarted(home).getStringExtra("data").contains("系实习检查安排"));

        pick(notices, R.id.rl_notice_menu_system, "请假审批结果");
        tap(row(list, "请假审批结果"));
        detail = waitForStarted(home);
        assertEquals("system", detail.getStringExtra("dataType"));
        assertTrue(detail.getStringExtra("data").contains("\"content\":\"的请假申请已通过\""));
        // A system message is marked read on its own row, isread becoming "1".
        assertEquals("1", server.store().find("sysnotices", "id", "1").get("isread").getAsString());
    }

    @Test
    public void swipingARowAndTappingDeleteRemovesIt() {
        openNotices("2021010101");
        TextView badge = home.findViewById(R.id.tv_home_notice_no_read_amount);
        // The badge counts the student's unread rows, 4 at the start.
        waitFor(() -> "4".equals(badge.getText().toString()));
        View notice = row(list, "周记提交提醒");
        swipeLeft(notice);
        assertTrue(notice.getScrollX() > 0);
        notice.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> "3".equals(badge.getText().toString()) && rows(list).size() == 3);
        // A deleted notice stays in the store with a notice_dels mark; the badge drops to 3
        // because it was unread.
        assertTrue(marked("notice_dels", "2"));
        assertFalse(rows(list).toString().contains("周记提交提醒"));

        pick(notices, R.id.rl_notice_menu_system, "请假审批结果");
        View message = row(list, "请假审批结果");
        swipeLeft(message);
        message.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> "2".equals(badge.getText().toString()) && rows(list).size() == 2);
        // A deleted system message is removed from sysnotices outright, and the badge drops to 2.
        assertNull(server.store().find("sysnotices", "id", "1"));
    }
}
