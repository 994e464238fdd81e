/*
 * Exercises the report form. Helpers stage a location and its geocoded address, type into the
 * fields, answer camera and gallery intents with generated PNGs, and submit, after which the
 * stored report is read from the server store. The tests cover photo slots and their delete marks,
 * the local image viewer, and a failed upload that can be sent again. They also cover a camera
 * result arriving after the activity is recreated, refusals without location or text, and the
 * salary choice of month reports and summaries. The `@Before` hook runs first, so photo paths
 * resolve against this test's directories.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.amap.api.PlatformGeocoder;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.map.FakeDevice;
import com.lanvaria.qushixi.util.TimingThreadUtil;
import com.lanvaria.qushixi.view.activity.homer.ReportTestBase;
import com.lanvaria.qushixi.view.activity.homer.ShowLocalImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeekAddActivityTest extends ReportTestBase {

    /** The phone's external storage, where the camera's photo goes; FileProvider keeps the roots of an earlier test's directories. */
    @Before
    public void storageMounted() throws Exception {
        // Marks external storage as mounted, because the camera photo is written into the external
        // cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its path strategies in a private static cache that lives across tests
        // in the same JVM. Clearing it by reflection makes each test resolve roots against its own
        // directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The phone knows where it is: a fix, and the geocoder's address for it. */
    private static void locationFix() {
        Context app = RuntimeEnvironment.getApplication();
        // A bare Location is enough, because only the geocoder's answer decides the address text.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", new Location("gps"));
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("江苏省");
        a.setLocality("南京市");
        a.setSubLocality("玄武区");
        a.setThoroughfare("中山路");
        a.setSubThoroughfare("1号");
        // The geocoder answers with this one address for any location, and the form joins its
        // parts in order from province down to street number.
        shadowOf(PlatformGeocoder.get(app)).setFromLocation(Collections.singletonList(a));
    }

    /** Opens the form and waits for the class teacher and the address. */
    private static WeekAddActivity form(String tag) {
        WeekAddActivity add = open(WeekAddActivity.class, studentIntent(tag)).get();
        // The teacher and the address both load asynchronously. The address field starts as the
        // placeholder "address", so the wait ends once that text has been replaced.
        waitFor(() -> "王建国".equals(text(add, R.id.tv_homer_week_add_teacher)) && !"address".equals(text(add, R.id.tv_homer_week_add_address)));
        return add;
    }

    /** Types into both fields, tapping each, so the last keeps the focus (Robolectric's record of it). */
    private static void write(Activity add, String title, String content) {
        for (int id : new int[]{R.id.et_student_week_add_title, R.id.et_student_week_add_content}) {
            EditText field = add.findViewById(id);
            // Focus is set on the view and in the shadow, so code that reads the current focus
            // sees the field just typed.
            field.requestFocus();
            shadowOf(add).setCurrentFocus(field);
            field.setText(id == R.id.et_student_week_add_title ? title : content);
        }
    }

    /** Taps an empty photo slot and a line of the bottom menu; returns the intent that starts. */
    private static IntentForResult pick(Activity add, int slot, int line) {
        add.findViewById(slot).performClick();
        // Clicking an empty slot shows a popup menu. Line zero of that menu starts the camera and
        // line one the gallery, each as an activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(line).performClick();
        return shadowOf(add).getNextStartedActivityForResult();
    }

    /** The gallery answers with the Uri of a picture of this width. */
    private static void fromGallery(Activity add, int slot, int width) throws Exception {
        IntentForResult gallery = pick(add, slot, R.id.tv_bottom_pop_window_one);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real file is written because the form decodes the contents behind the picked Uri. Its
        // width lets later assertions tell the pictures apart.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png(width, 30, Color.BLUE));
        // The result carries the file's Uri as its data, as a gallery pick would.
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Submits the form; returns the report stored. */
    private static JsonObject submitted(Activity add, String title) {
        add.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after a successful submit, so the stored report can be read
        // straight after.
        waitFor(add::isFinishing);
        return server.store().find("reports", "title", title);
    }

    @Test
    public void weekReportWithCameraAndGalleryPhotos() throws Exception {
        locationFix();
        // One approved report exists beforehand, so the list returning later can be checked for
        // duplicate rows.
        report("2021010101", "0", "1", "已审周报", null, "80");
        ActivityController<WeekActivity> list = open(WeekActivity.class, studentIntent("week"));
        waitForRows(list.get(), "张伟的周报 2024-05-01 已审核");
        WeekAddActivity add = form("week");
        assertEquals("添加周报", text(add, R.id.tv_title));
        assertEquals("江苏省南京市玄武区中山路1号", text(add, R.id.tv_homer_week_add_address));
        // The salary row is hidden for weekly reports.
        assertFalse(visible(add, R.id.ll_homer_week_add_delay_contain));
        write(add, "第一周", "熟悉了公司的开发流程");

        // the camera writes its photo where EXTRA_OUTPUT points
        IntentForResult camera = pick(add, R.id.iv_homer_add_image_0, R.id.tv_bottom_pop_window_zero);
        // The camera is told where to save through EXTRA_OUTPUT, a content Uri under the app's
        // FileProvider authority.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lanvaria.qushixi.fileProvider", out.getAuthority());
        // Plays the camera by writing the photo into the external cache, under the Uri's last path
        // segment, where the FileProvider maps it.
        Files.write(new File(add.getExternalCacheDir(), out.getLastPathSegment()).toPath(), png(80, 60, Color.RED));
        // The camera returns no data, so the form must read back the file it chose itself.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A filled slot shows its delete mark, and each filled slot reveals the next empty one, as
        // slot 2 shows after the gallery pick.
        assertTrue(visible(add, R.id.iv_homer_add_image_del_0));
        fromGallery(add, R.id.iv_homer_add_image_1, 40);
        assertTrue(visible(add, R.id.iv_homer_add_image_2));

        // a filled slot opens the full-screen viewer on its photo
        add.findViewById(R.id.iv_homer_add_image_1).performClick();
        Intent viewer = shadowOf(add).getNextStartedActivity();
        assertEquals(ShowLocalImageActivity.class.getName(), viewer.getComponent().getClassName());
        ShowLocalImageActivity show = open(ShowLocalImageActivity.class, viewer).get();
        ViewPager pages = show.findViewById(R.id.vp_homer_image_show);
        // The viewer holds both photos and opens on the tapped one, index 1.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        show.findViewById(R.id.btn_back).performClick();
        assertTrue(show.isFinishing());

        JsonObject stored = submitted(add, "第一周");
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals("熟悉了公司的开发流程", stored.get("content").getAsString());
        assertEquals("江苏省南京市玄武区中山路1号", stored.get("address").getAsString());
        assertEquals("0", stored.get("type").getAsString());
        // Picture names are stored as one string separated by ";", and each name must resolve to
        // an uploaded image.
        String[] pics = stored.get("pic").getAsString().split(";");
        assertEquals(2, pics.length);
        for (String p : pics) {
            assertNotNull(p, server.store().image(p));
        }

        // back on 周报, each report shows once, the new one under 未审核
        returnTo(list);
        waitForRows(list.get(), "张伟的周报 2024-05-01 已审核");
        tab(list.get(), R.id.tv_homer_un_reviewed);
        // The new row's date is the date part of the stored pubtime, so the expected text is built
        // from it.
        waitForRows(list.get(), "张伟的周报 " + stored.get("pubtime").getAsString().split(" ")[0] + " 未审核");
    }

    @Test
    public void deleteMarkRemovesItsPhotoAndShiftsTheOthers() throws Exception {
        locationFix();
        WeekAddActivity add = form("week");
        write(add, "第二周", "写接口");
        // Slot 0 gets an 80-pixel-wide picture and slot 1 a 40-pixel-wide one, so a width tells
        // which picture a slot holds.
        fromGallery(add, R.id.iv_homer_add_image_0, 80);
        fromGallery(add, R.id.iv_homer_add_image_1, 40);

        add.findViewById(R.id.iv_homer_add_image_del_0).performClick();
        // Removing slot 0 shifts the 40-wide photo down into it. Slot 1 is left empty without a
        // delete mark, and slot 2 is hidden.
        assertEquals(40, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.iv_homer_add_image_0)).getDrawable()).getBitmap().getWidth());
        assertTrue(visible(add, R.id.iv_homer_add_image_1));
        assertFalse(visible(add, R.id.iv_homer_add_image_del_1));
        assertFalse(visible(add, R.id.iv_homer_add_image_2));
        // the emptied slot takes a photo again instead of opening the viewer
        add.findViewById(R.id.iv_homer_add_image_1).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        String pic = submitted(add, "第二周").get("pic").getAsString();
        // Only the remaining 40-wide photo is uploaded, so the stored pic is a single name.
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(server.store().image(pic))).getWidth());
    }

    /** The upload timer sleeps its 120 s for real here, so only the failure itself can end the sending. */
    @Test
    @Config(shadows = FakeDevice.RealSleepClock.class)
    public void aPhotoUploadCutOffByTheNetworkCanBeSentAgain() throws Exception {
        locationFix();
        WeekAddActivity add = form("week");
        write(add, "第四周", "联调接口");
        fromGallery(add, R.id.iv_homer_add_image_0, 40);
        try {
            // While offline, the submit fails at the photo upload and reports it with a toast,
            // instead of waiting out the timer.
            offline(() -> {
                add.findViewById(R.id.btn_submit).performClick();
                assertEquals("图片上传失败", waitForToast());
            });
            // The progress dialog is closed after the failure. Back online, the same form submits
            // again and its photo is stored.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            String pic = submitted(add, "第四周").get("pic").getAsString();
            assertNotNull(server.store().image(pic));
        } finally {
            // the timers still asleep end now, on this finished form
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(TimingThreadUtil.class.getName()))) {
                    t.interrupt();
                }
            }
        }
    }

    @Test
    public void aPhotoTakenWhileTheSystemRecreatedTheFormIsShown() throws Exception {
        locationFix();
        ActivityController<WeekAddActivity> shown = open(WeekAddActivity.class, studentIntent("week"));
        write(shown.get(), "第五周", "内容");
        IntentForResult camera = pick(shown.get(), R.id.iv_homer_add_image_0, R.id.tv_bottom_pop_window_zero);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(shown.get().getExternalCacheDir(), out.getLastPathSegment()).toPath(), png(80, 60, Color.RED));
        // `recreate` destroys and rebuilds the activity. The camera result therefore reaches a new
        // instance, which must still find the photo written for the earlier one.
        shown.recreate();
        shadowOf(shown.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(visible(shown.get(), R.id.iv_homer_add_image_del_0));
        settle();
    }

    @Test
    public void refusedWithoutLocationOrText() {
        // No location is staged here, so the address ends as the failure text.
        WeekAddActivity lost = open(WeekAddActivity.class, studentIntent("week")).get();
        waitFor(() -> "定位失败".equals(text(lost, R.id.tv_homer_week_add_address)) && "王建国".equals(text(lost, R.id.tv_homer_week_add_teacher)));
        write(lost, "第三周", "内容");
        lost.findViewById(R.id.btn_submit).performClick();
        // The form refuses to submit because it has no location.
        assertEquals("获取定位信息失败，无法提交", ShadowToast.getTextOfLatestToast());

        locationFix();
        WeekAddActivity add = form("week");
        // An empty title is refused too. Nothing reaches the store, and the form stays open.
        write(add, "", "内容");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("标题或内容为空，无法提交", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().all("reports").isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void monthReportAndSummaryStoreTheSalaryChoice() {
        locationFix();
        // The month tag shows the salary row, with the normal option checked by default.
        WeekAddActivity month = form("month");
        assertEquals("添加月报", text(month, R.id.tv_title));
        assertTrue(visible(month, R.id.ll_homer_week_add_delay_contain));
        assertTrue(((RadioButton) month.findViewById(R.id.rb_homer_week_add_salary_normal)).isChecked());
        // Choosing the delay option is stored as getsalary "0". The summary below keeps the
        // default and stores "1".
        month.findViewById(R.id.rb_homer_week_add_salary_delay).performClick();
        write(month, "五月", "工资晚发了");
        JsonObject stored = submitted(month, "五月");
        assertEquals("1", stored.get("type").getAsString());
        assertEquals("0", stored.get("getsalary").getAsString());

        // listed under 月报, and its detail shows the salary
        WeekDetailActivity detail = open(WeekDetailActivity.class, openFromList(WeekActivity.class, studentIntent("month"), R.id.tv_homer_un_reviewed)).get();
        assertEquals("月报详情", text(detail, R.id.tv_title));
        // The delayed choice shows as not paid in the detail.
        assertEquals("未发放", text(detail, R.id.tv_homer_week_detail_salary));

        WeekAddActivity summary = form("summary");
        assertEquals("添加实习小结", text(summary, R.id.tv_title));
        write(summary, "实习总结", "收获很多");
        stored = submitted(summary, "实习总结");
        assertEquals("2", stored.get("type").getAsString());
        assertEquals("1", stored.get("getsalary").getAsString());
    }
}
