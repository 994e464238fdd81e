/*
 * Follows a pending weekly report from the teacher's list into WeekDetailActivity and checks both
 * outcomes end to end. Grading needs stars and a comment before agree goes through; then the
 * stored record becomes approved with its score and comment, the list moves it to the approved
 * tab, and the student's own detail screen shows the grade. Rejecting asks for confirmation first;
 * only the confirming button sets the stored status to rejected, and the student then sees the
 * rejected stamp. openPending must run before returnTo(list), because it is what assigns the list
 * controller.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeekDetailActivityTest extends ReportTestBase {

    /** Teacher 1001 has signed in: the login keeps the teacher's number. */
    @Before
    public void signedIn() {
        // Runs before each test, so every grade or rejection is sent as teacher 1001.
        HandleDataBySharePreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                .putDateIntoSharePre("app_information", Collections.singletonMap("teacher_no", "1001"));
    }

    /** The teacher's 周报 list, from which the pending report opens. */
    private ActivityController<WeekActivity> list;

    /**
     * Opens the 周报 list, then the detail of the first row under the un-reviewed tab; as a side
     * effect it sets list for later returns.
     */
    private WeekDetailActivity openPending() {
        list = open(WeekActivity.class, teacherIntent("week"));
        return open(WeekDetailActivity.class, openFromList(list.get(), R.id.tv_homer_un_reviewed)).get();
    }

    /**
     * The student-side detail is a different class with the same simple name, opened from the
     * student's own week list on the given tab.
     */
    private static com.lanvaria.qushixi.view.activity.homer.student.WeekDetailActivity studentsDetail(int tab) {
        return open(com.lanvaria.qushixi.view.activity.homer.student.WeekDetailActivity.class,
                openFromList(com.lanvaria.qushixi.view.activity.homer.student.WeekActivity.class, studentIntent("week"), tab)).get();
    }

    @Test
    public void gradingWithStarsAndCommentApprovesTheReport() throws Exception {
        // A 40x30 red PNG goes into the store, and its path becomes the report's photo.
        String photo = server.store().putImage(png(40, 30, Color.RED), "png");
        JsonObject stored = report("2021010101", "0", "0", "第一周", photo, null);

        WeekDetailActivity detail = openPending();
        assertEquals("第一周的内容", text(detail, R.id.tv_homer_week_content));
        ImageView image = detail.findViewById(R.id.iv_homer_week_detail_image_0);
        // The photo loads asynchronously, so the test waits until the view has a drawable.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(visible(detail, R.id.ll_detail_review));
        EditText eval = detail.findViewById(R.id.et_homer_week_detail_eval);
        assertTrue(visible(detail, R.id.et_homer_week_detail_eval));
        assertEquals(0, litStars(detail));

        // With no stars and no comment, agree is refused by the check on the screen itself.
        detail.findViewById(R.id.btn_detail_agree).performClick();
        assertEquals("未评分或未写评价", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_score_star_2).performClick();
        assertEquals(3, litStars(detail));
        assertEquals("一般", text(detail, R.id.tv_homer_week_detail_score));
        detail.findViewById(R.id.btn_detail_agree).performClick();
        // Stars alone are still refused, and the record's status stays "0".
        assertEquals("未评分或未写评价", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored.get("status").getAsString());

        eval.setText("条理清楚");
        detail.findViewById(R.id.btn_detail_agree).performClick();
        assertEquals("审核成功", waitForToast());
        assertTrue(detail.isFinishing());
        // stored is the record the store holds, so the server's update shows here without another
        // lookup; three stars are saved as score "60".
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("60", stored.get("score").getAsString());
        assertEquals("条理清楚", stored.get("suggestion").getAsString());
        // back on the list, the graded report has left 未审核 and shows once under 已审核
        returnTo(list);
        // Passing no row texts asserts that the un-reviewed tab is now empty.
        waitForRows(list.get());
        tab(list.get(), R.id.tv_homer_approve);
        waitForRows(list.get(), "张伟的周报 2024-05-01 已审核");

        // the student sees the grade
        com.lanvaria.qushixi.view.activity.homer.student.WeekDetailActivity mine = studentsDetail(R.id.tv_homer_approve);
        // The student's screen turns the stored "60" back into three lit stars.
        assertEquals(3, litStars(mine));
        assertEquals("条理清楚", text(mine, R.id.tv_homer_week_detail_eval_content));
    }

    @Test
    public void rejectingAsksFirstThenMarksTheReportRejected() {
        JsonObject stored = report("2021010101", "0", "0", "第二周", null, null);
        WeekDetailActivity detail = openPending();

        // The first disagree only opens a confirmation dialog.
        detail.findViewById(R.id.btn_detail_disagree).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("考虑一下..", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The lambda needs an effectively final variable, and ask is reassigned below, so the
        // dialog is copied into asked.
        AlertDialog asked = ask;
        waitFor(() -> !asked.isShowing());
        // Choosing the negative button closes the dialog without sending anything, and the detail
        // stays open.
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_detail_disagree).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("直接驳回..", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button rejects: the request succeeds, the screen finishes, and the status
        // becomes "-1".
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("审核成功", waitForToast());
        assertTrue(detail.isFinishing());
        assertEquals("-1", stored.get("status").getAsString());

        // the student sees the rejected stamp
        assertTrue(visible(studentsDetail(R.id.tv_homer_reject), R.id.iv_detail_disagree));
    }
}
