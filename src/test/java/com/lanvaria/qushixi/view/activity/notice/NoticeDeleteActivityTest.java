/*
 * Tests the screen for deleting system messages. From a student's home screen the 系统 tab is
 * picked, and its right-hand text opens NoticeDeleteActivity with the Intent the home screen
 * started. checks() reads each visible row's hidden state text and its check-box picture. It fails
 * if the two disagree and returns one + or - per row. The test toggles select-all twice, checks
 * rows by tapping, deletes, and then confirms that the store and both lists keep only the
 * unchecked message.
 */
package com.lanvaria.qushixi.view.activity.notice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h900dp")
public class NoticeDeleteActivityTest extends ServerTestBase {

    /**
     * The test assigns this field before calling checks(). checks() counts only rows currently
     * laid out as children, not the adapter's full contents.
     */
    private ListView list;

    /** For each shown row: + when it is checked (check box picture and state agree), - when not. */
    private String checks() {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView box = list.getChildAt(i).findViewById(R.id.iv_notice_delete_icon);
            String state = ((TextView) list.getChildAt(i).findViewById(R.id.tv_notice_check_state)).getText().toString();
            // getCreatedFromResId returns the drawable resource the picture was loaded from, so
            // the check box is compared by resource, not by pixels.
            int picture = shadowOf(box.getDrawable()).getCreatedFromResId();
            assertEquals(state.equals("true") ? R.drawable.ic_lv_check_box_choice : R.drawable.ic_lv_check_box_un_choice, picture);
            marks.append(state.equals("true") ? '+' : '-');
        }
        return marks.toString();
    }

    @Test
    public void checkedSystemMessagesAreDeletedOnTheServer() {
        HomeActivity home = start(HomeActivity.class, homeIntent(server.store(), "2021010101"));
        View notices = noticeTab(home);
        pick(notices, R.id.rl_notice_menu_system, "请假审批结果");
        notices.findViewById(R.id.tv_right_text).performClick();
        Intent edit = waitForStarted(home);
        assertEquals("student", edit.getStringExtra("userType"));
        NoticeDeleteActivity screen = start(NoticeDeleteActivity.class, edit);
        TextView all = screen.findViewById(R.id.tv_right_text);
        list = screen.findViewById(R.id.lv_notice_delete_contain);
        // Rows appear only after the screen loads its messages, so the test waits for three
        // children before reading them.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("编辑系统消息", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("来自 系统|2024-03-06 16:20:00|请假审批结果|张伟的请假申请已通过", rows(list).get(0));
        assertEquals("---", checks());

        all.performClick();
        // After each select-all tap the test waits for three rows again before reading them. The
        // label and all three marks must flip together.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("取消全选 +++", all.getText() + " " + checks());
        all.performClick();
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("全选 ---", all.getText() + " " + checks());

        // Four taps on three rows: 请假审批结果 and 账号安全提醒 end checked, while 实习申请审批结果, tapped twice,
        // ends unchecked. The result "+-+" therefore shows the unchecked row in the middle
        // position.
        row(list, "请假审批结果").performClick();
        row(list, "账号安全提醒").performClick();
        row(list, "实习申请审批结果").performClick();
        row(list, "实习申请审批结果").performClick();
        assertEquals("+-+", checks());
        screen.findViewById(R.id.tv_notice_delete).performClick();
        // The deletion is checked on the store first: of this student's three system messages only
        // the unchecked one may remain.
        waitFor(() -> server.store().where("sysnotices", "usernum", "2021010101").size() == 1);
        assertEquals("实习申请审批结果", server.store().find("sysnotices", "usernum", "2021010101").get("title").getAsString());
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("实习申请审批结果"));

        // back on the home screen the 系统 tab lists only what is left
        ListView messages = pick(notices, R.id.rl_notice_menu_system, "实习申请审批结果");
        assertEquals(1, rows(messages).size());
    }
}
