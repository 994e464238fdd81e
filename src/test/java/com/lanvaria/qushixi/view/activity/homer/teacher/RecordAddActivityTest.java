/*
 * Tests the visit record form end to end. The student picker fills from both classes, and choosing
 * a student fills company and job from the stored practice. Date, style and summary are then set,
 * and a gallery photo is supplied through a faked pick result. On submit the photo uploads and
 * then the visit is stored; the new visit must appear first in the list and in the detail with its
 * photo. Empty fields each get their own toast, and an upload cut off by the network can be sent
 * again.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.globla.ImageGlobal;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordAddActivityTest extends TeacherTestBase {

    /**
     * Replaces the field's text; passing an empty string clears it for the missing-field checks.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the student picker lists this many students, and returns their names, sorted. */
    private static List<String> students(RecordAddActivity a, int count) {
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll, so names from an earlier, partial poll are never counted
            // twice.
            names.clear();
            // the picker is made, and picks its first student, when the first class's students are in
            if (shown(a, R.id.tv_teacher_homer_record_add_student).isEmpty()) {
                return false;
            }
            names.addAll(optionTexts(a.findViewById(R.id.tv_teacher_homer_record_add_student)));
            return names.size() == count;
        });
        // Sorted so the comparison does not depend on the picker's order.
        Collections.sort(names);
        return names;
    }

    /** A photo from the gallery of a device with its storage mounted. */
    private static void galleryPhoto(RecordAddActivity a) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PopupWindow choose = open(a.findViewById(R.id.iv_homer_add_image_0));
        choose.getContentView().findViewById(R.id.tv_bottom_pop_window_one).performClick();
        // The popup's first option must have requested a pick result; its intent is reused to
        // deliver the answer.
        ShadowActivity.IntentForResult pickIntent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        File photo = new File(a.getCacheDir(), "gallery.png");
        // A real 40 by 30 PNG in the cache dir, so the screen decodes and uploads an actual file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the pick with RESULT_OK and the file's URI, as a gallery app would.
        shadowOf(a).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void addedVisitWithPhotoIsListedAndShown() throws Exception {
        RecordAddActivity a = start(RecordAddActivity.class, fromHome("1001"));
        assertEquals("寻访记录添加", shown(a, R.id.tv_title));
        // both classes' students, not only the last class's
        List<String> expected = new ArrayList<>(Arrays.asList("张伟", "刘芳", "赵磊", "孙丽", "周杰"));
        Collections.sort(expected);
        // Waiting for all five rules out passing while only the first class's three students are
        // in.
        assertEquals(expected, students(a, 5));

        // Choosing a student fills company and job from that student's stored practice.
        pick(a.findViewById(R.id.tv_teacher_homer_record_add_student), "孙丽");
        assertEquals("孙丽", shown(a, R.id.tv_teacher_homer_record_add_student));
        assertEquals("南京云帆软件有限公司", shown(a, R.id.et_teacher_homer_record_add_company));
        assertEquals("前端开发实习生", shown(a, R.id.et_teacher_homer_record_add_job));

        PopupWindow calendar = open(a.findViewById(R.id.tv_teacher_homer_record_add_time));
        CalendarView cv = calendar.getContentView().findViewById(R.id.cv_calendar_date_list);
        // Calendar months are zero-based: month 4 shows as 5, unpadded in the field, and is stored
        // zero-padded with a midnight time.
        cv.onSelectedDayChange((android.widget.CalendarView) cv.getChildAt(0), 2024, 4, 9);
        calendar.getContentView().findViewById(R.id.btn_calendar_select_date).performClick();
        assertEquals("2024-5-9", shown(a, R.id.tv_teacher_homer_record_add_time));

        pick(a.findViewById(R.id.tv_teacher_homer_record_add_style), "电话");
        type(a, R.id.et_teacher_homer_record_add_summary, "岗位适应良好，与企业导师沟通顺畅");

        galleryPhoto(a);
        // Tag 1 marks the first slot as filled; its delete icon and the next empty slot become
        // visible.
        assertEquals("1", a.findViewById(R.id.iv_homer_add_image_0).getTag());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_homer_add_image_del_0).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_homer_add_image_1).getVisibility());

        a.findViewById(R.id.btn_submit).performClick();
        // Robolectric's SystemClock.sleep returns at once, so the 120 s upload timer's toast shows first
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(a::isFinishing);
        // The stored visit holds the teacher, date, type and position, and its image path names a
        // stored upload.
        JsonObject stored = server.store().find("visits", "studentno", "2021010201");
        assertEquals("1001", stored.get("teacherno").getAsString());
        assertEquals("2024-05-09 00:00:00", stored.get("vtime").getAsString());
        assertEquals("电话", stored.get("type").getAsString());
        assertEquals("前端开发实习生", stored.get("position").getAsString());
        String image = stored.get("image").getAsString();
        assertNotNull(server.store().image(image));

        // the list shows it first, its detail every field and the photo
        RecordActivity list = start(RecordActivity.class, fromHome("1001"));
        ListView lv = list.findViewById(R.id.lv_homer_teacher_catalog);
        // Two rows, the fixture visit and the new one, with the new one first.
        waitFor(() -> rows(lv).size() == 2);
        assertEquals(Arrays.asList("孙丽的寻访记录", "张伟的寻访记录"), texts(lv, R.id.tv_record_intro_title));
        assertEquals("2024-05-09", text(rows(lv).get(0), R.id.tv_record_intro_time));
        tap(rows(lv).get(0).findViewById(R.id.sl_notice_content));
        Intent detailIntent = waitForStarted(list);
        RecordDetailActivity detail = start(RecordDetailActivity.class, detailIntent);
        assertEquals("2024-05-09", shown(detail, R.id.tv_homer_record_detail_date));
        assertEquals("孙丽", shown(detail, R.id.tv_homer_record_detail_student));
        assertEquals("南京云帆软件有限公司", shown(detail, R.id.tv_homer_record_detail_company));
        assertEquals("前端开发实习生", shown(detail, R.id.tv_homer_record_detail_job));
        assertEquals("电话", shown(detail, R.id.tv_homer_record_detail_type));
        assertEquals("岗位适应良好，与企业导师沟通顺畅", shown(detail, R.id.tv_homer_record_detail_content));
        // One photo fills the first image slot and leaves the second hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_homer_record_detail_image_contain_0).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_homer_record_detail_image_contain_1).getVisibility());
        detail.findViewById(R.id.iv_homer_record_detail_image_0).performClick();
        Intent full = waitForStarted(detail);
        assertEquals("com.lanvaria.qushixi.view.activity.homer.ShowWebImageActivity", full.getComponent().getClassName());
        // The full view opens at index 0, and the global image list holds the server base address
        // joined with the stored path.
        assertEquals(0, full.getIntExtra("currentIndex", -1));
        assertTrue(ImageGlobal.imagePathList.contains("http://203.0.113.10" + image));
    }

    @Test
    public void eachMissingFieldGivesItsToast() {
        RecordAddActivity a = start(RecordAddActivity.class, fromHome("1001"));
        // Waits for the picker, so a student is chosen and only the text fields can be missing.
        students(a, 5);
        type(a, R.id.et_teacher_homer_record_add_company, "");
        a.findViewById(R.id.btn_submit).performClick();
        // The checks run company, then job, then summary, and each submit stops at the first empty
        // field.
        assertEquals("企业类型没有填写，无法提交", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_teacher_homer_record_add_company, "南京云帆软件有限公司");
        type(a, R.id.et_teacher_homer_record_add_job, "");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("岗位未填写，无法提交", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_teacher_homer_record_add_job, "实习生");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("寻访小结未填写，无法提交", ShadowToast.getTextOfLatestToast());
        // Only the fixture visit remains, so none of the failed submits stored anything.
        assertEquals(1, server.store().all("visits").size());
    }

    @Test
    public void aPhotoUploadCutOffByTheNetworkIsToldAndCanBeSentAgain() throws Exception {
        RecordAddActivity a = start(RecordAddActivity.class, fromHome("1001"));
        students(a, 5);
        pick(a.findViewById(R.id.tv_teacher_homer_record_add_student), "孙丽");
        pick(a.findViewById(R.id.tv_teacher_homer_record_add_style), "实地");
        type(a, R.id.et_teacher_homer_record_add_summary, "实地走访");
        galleryPhoto(a);
        // With the network cut, the submit fails at the photo upload and shows the upload failure
        // toast.
        offline(() -> {
            a.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> ShadowToast.showedToast("图片上传失败!"));
        });
        // The same form, photo kept, is submitted again with the network back, and this time the
        // visit and its image are stored.
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store().image(server.store().find("visits", "studentno", "2021010201").get("image").getAsString()));
    }
}
