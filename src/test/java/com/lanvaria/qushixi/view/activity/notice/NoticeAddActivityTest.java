/*
 * Tests the screen teachers use to publish a notice, from both ends. openFromNotices opens teacher
 * 1001's home screen and taps the + on the notices tab. It then starts NoticeAddActivity from the
 * Intent that tap produced. submit fills the title and content and clicks submit. The success test
 * then opens a student's home screen to see the notice arrive. The failure test checks the
 * empty-field toasts and a refusal by the server, comparing the store's notice count before and
 * after.
 */
package com.lanvaria.qushixi.view.activity.notice;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

@Config(qualifiers = "w360dp-h900dp")
public class NoticeAddActivityTest extends ServerTestBase {

    /** The screen the + of teacher 1001's notices tab opens. */
    private NoticeAddActivity openFromNotices() {
        HomeActivity home = start(HomeActivity.class, homeIntent(server.store(), "1001"));
        noticeTab(home).findViewById(R.id.iv_add).performClick();
        Intent add = waitForStarted(home);
        // The add screen must get the same user JSON the home screen was given, under the extra
        // name teacherResult.
        assertEquals(homeIntent(server.store(), "1001").getStringExtra("userResult"), add.getStringExtra("teacherResult"));
        NoticeAddActivity screen = start(NoticeAddActivity.class, add);
        assertEquals("发布公告", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        return screen;
    }

    private static void submit(NoticeAddActivity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.et_notice_add_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_notice_add_content)).setText(content);
        screen.findViewById(R.id.btn_notice_add_submit).performClick();
    }

    @Test
    public void publishedNoticeReachesTheStudentsOfTheTeachersClasses() {
        NoticeAddActivity screen = openFromNotices();
        submit(screen, "实习总结提交通知", "请于6月底前提交实习总结。");
        assertEquals("发布公告成功", waitForToast());
        assertTrue(screen.isFinishing());

        // a student of 软件2班: three unread notices before, four now, the new one first and unread
        HomeActivity student = start(HomeActivity.class, homeIntent(server.store(), "2021010201"));
        ListView list = noticeTab(student).findViewById(R.id.lv_notice_info_content);
        // The student's list fills in after the screen starts, so the test polls until both the
        // unread badge and the first row have changed before reading any row text.
        waitFor(() -> "4".equals(((TextView) student.findViewById(R.id.tv_home_notice_no_read_amount)).getText().toString())
                && rows(list).toString().startsWith("[来自 王建国|"));
        assertTrue(rows(list).get(0).endsWith("|实习总结提交通知|请于6月底前提交实习总结。"));
        assertEquals(View.VISIBLE, row(list, "实习总结提交通知").findViewById(R.id.iv_notice_no_read_horn).getVisibility());
    }

    @Test
    public void emptyFieldsAndRefusalsAreToldAndNothingIsPublished() {
        NoticeAddActivity screen = openFromNotices();
        submit(screen, "", "内容");
        // Empty fields are refused without a server round trip, so the toast is read at once and
        // the screen stays open.
        assertEquals("公告标题不能为空", ShadowToast.getTextOfLatestToast());
        submit(screen, "标题", "");
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The store holds four notices before any publish; this count must not grow after a
        // refused submit.
        assertEquals(4, server.store().all("notices").size());

        // the server no longer knows the teacher
        server.store().all("teachers").remove(server.store().find("teachers", "teacherno", "1001"));
        // With teacher 1001 removed from the store, a valid submit gets a failure toast. The
        // screen still closes, yet the notice count is unchanged.
        submit(screen, "标题", "内容");
        assertEquals("发布公告失败", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals(4, server.store().all("notices").size());
    }
}
