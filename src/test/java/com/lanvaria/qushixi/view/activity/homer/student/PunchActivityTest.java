/*
 * Exercises the daily punch screen against the test server, with a faked position and geocoder and
 * with FakeDevice's RealSleepClock shadow so the screen's clock advances in real time. Each test
 * resets the device fakes, empties the stored punches and seeds its own history with punch().
 * Screens are opened through open(), which records each controller so the After step pauses every
 * screen left open. Covered: the ticking clock, a history listed newest first, a bound student
 * punching at the geocoded address and gaining credit only on the first punch of a day, and
 * refusals for an unbound device, an unknown student or no position.
 */
package com.lanvaria.qushixi.view.activity.homer.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.map.FakeDevice;
import com.lanvaria.qushixi.util.GetDevicesUUIDUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.lanvaria.qushixi.map.FakeDevice.address;
import static com.lanvaria.qushixi.map.FakeDevice.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = FakeDevice.RealSleepClock.class, qualifiers = "w360dp-h760dp")
public class PunchActivityTest extends ServerTestBase {

    /**
     * Every screen opened in this test, so stopClocks can pause each one.
     */
    private final List<ActivityController<PunchActivity>> opened = new ArrayList<>();

    @Before
    public void device() throws Exception {
        FakeDevice.reset();
        // these tests file their own earlier punches
        server.store().all("punches").clear();
    }

    @After
    public void stopClocks() {
        for (ActivityController<PunchActivity> c : opened) {
            c.pause();
        }
    }

    /** The extras the home tab sends: the signed-in student; bound = the store holds this device's uuid for them. */
    private PunchActivity open(String studentno, boolean bound) {
        JsonObject student = server.store().find("students", "studentno", studentno);
        if (bound) {
            // The device uuid is written into the stored record before the copy below, so both the
            // server and the extras carry it.
            student.addProperty("uuid", GetDevicesUUIDUtil.getInstance(RuntimeEnvironment.getApplication()).getDevicesUUIDByMD5());
        }
        JsonObject sent = student.deepCopy();
        sent.remove("password");
        Intent intent = new Intent().putExtra("studentResult", sent.toString())
                .setClassName("com.lanvaria.qushixi", PunchActivity.class.getName());
        // setup() takes the activity through create, start and resume, as a real launch does.
        ActivityController<PunchActivity> c = Robolectric.buildActivity(PunchActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void punch(String studentno, String address, String pubtime) {
        JsonObject p = new JsonObject();
        p.addProperty("studentno", studentno);
        p.addProperty("address", address);
        p.addProperty("pubtime", pubtime);
        server.store().add("punches", p);
    }

    private static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * The history's rows as "address|time" (position 0 is the pull-down header). The list is laid out
     * here as a frame would (Robolectric's window of this SDK takes no layout passes after the first).
     */
    private static List<String> history(ListView list) {
        // Measured and laid out at the list's current size, so only the rows that fit its height
        // become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        // Child 0 is the pull-down header only while the list is scrolled to the top; otherwise
        // the first child is already a row.
        for (int i = list.getFirstVisiblePosition() == 0 ? 1 : 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_punch_history_address).getText() + "|" + text(row, R.id.tv_punch_history_time).getText());
        }
        return rows;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void boundStudentPunchesAtTheFixAndEarnsACreditOncePerDay() {
        // Three punches of this student stored out of order, and one of another student. The
        // history must sort them newest first and leave the other student's punch out.
        punch("2021010101", "江苏省南京市玄武区中山路1号", "2024-03-01 08:01:00");
        punch("2021010101", "江苏省南京市鼓楼区北京西路2号", "2024-03-04 08:03:00");
        punch("2021010101", "江苏省南京市玄武区中山路1号", "2024-03-02 08:02:00");
        punch("2021010103", "江苏省苏州市姑苏区人民路3号", "2024-03-05 08:00:00");
        FakeDevice.fix(at(32.06, 118.78));
        FakeDevice.geocoder(address("江苏省南京市鼓楼区汉中路8号", 32.06, 118.78, "江苏省", "南京市", "鼓楼区", "汉中路", "8号"));

        PunchActivity activity = open("2021010101", true);
        TextView clock = activity.findViewById(R.id.tv_homer_punch_time);
        TextView second = activity.findViewById(R.id.tv_homer_punch_time_second);
        Button button = activity.findViewById(R.id.btn_submit_punch);
        ListView list = activity.findViewById(R.id.lv_homer_punch_detail_history);
        assertEquals("张伟的打卡详情", text(activity.getWindow().getDecorView(), R.id.tv_homer_punch_detail_name).getText().toString());

        // hh is the 12-hour hour, so at 14:05 the screen should read 02:05.
        waitFor(() -> clock.getText().toString().equals(new SimpleDateFormat("hh:mm").format(new Date())));
        String firstSecond = second.getText().toString();
        // The seconds must change, which proves the clock ticks rather than showing a single
        // reading.
        waitFor(() -> !second.getText().toString().equals(firstSecond));

        // The count includes the header: 1 + 3 rows. The button shows its punch label once the
        // position is known.
        waitFor(() -> list.getCount() == 1 + 3 && "立即打卡".equals(button.getText().toString()));
        // The punch stored last but dated latest comes first, ahead of the earlier-stored one.
        assertEquals("江苏省南京市鼓楼区北京西路2号|2024-03-04 08:03:00", history(list).get(0));
        assertEquals("江苏省南京市玄武区中山路1号|2024-03-02 08:02:00", history(list).get(1));

        button.performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        View shown = popup().getContentView();
        // 13 is the credit total the server now stores, one more after this first punch of the
        // day.
        assertEquals("13", text(shown, R.id.tv_punch_accumulate_point).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ic_punch_success_image).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.ic_punch_defeat_image).getVisibility());
        // Index 3 is this student's fourth punch, the one just filed after the three seeded ones.
        // It holds the geocoded address, not raw coordinates.
        JsonObject stored = server.store().where("punches", "studentno", "2021010101").get(3);
        assertEquals("江苏省南京市鼓楼区汉中路8号", stored.get("address").getAsString());
        assertEquals("13", server.store().find("students", "studentno", "2021010101").get("credits").getAsString());

        waitFor(() -> list.getCount() == 1 + 4);
        assertEquals("江苏省南京市鼓楼区汉中路8号|" + stored.get("pubtime").getAsString(), history(list).get(0));
        // List position 1 is the newest row; subtracting the first visible position turns a list
        // position into a child index.
        View newest = list.getChildAt(1 - list.getFirstVisiblePosition());
        // Only the newest row's address is highlighted; the next row stays black.
        assertEquals(Color.parseColor("#42BBE3"), text(newest, R.id.tv_punch_history_address).getCurrentTextColor());
        assertEquals(Color.BLACK, text(list.getChildAt(2 - list.getFirstVisiblePosition()), R.id.tv_punch_history_address).getCurrentTextColor());

        // a second punch on the same day is kept but earns nothing
        shown.findViewById(R.id.rl_root).performClick();
        assertFalse(popup().isShowing());
        waitFor(button::isEnabled);
        button.performClick();
        // The second punch is stored and listed (1 + 5), but the credit total stays at 13.
        waitFor(() -> popup().isShowing() && list.getCount() == 1 + 5);
        assertEquals("13", text(shown, R.id.tv_punch_accumulate_point).getText().toString());
        assertEquals("13", server.store().find("students", "studentno", "2021010101").get("credits").getAsString());

        // The title bar's right text opens the rank screen with the user type, the class and the
        // student record.
        activity.findViewById(R.id.tv_right_text).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvaria.qushixi.view.activity.homer.PunchRankActivity", rank.getComponent().getClassName());
        assertEquals("student", rank.getStringExtra("userType"));
        assertEquals("2101", rank.getStringExtra("classNo"));
        // The record travels as JSON text, so the check looks only for the student number field.
        assertTrue(rank.getStringExtra("userResult").contains("\"studentno\":\"2021010101\""));
    }

    @Test
    public void theClockGoesOnAfterAPromptCoveredTheScreen() throws InterruptedException {
        // An unbound student is enough here, because the clock runs regardless of binding.
        TextView second = open("2021010101", false).findViewById(R.id.tv_homer_punch_time_second);
        waitFor(() -> !second.getText().toString().isEmpty());
        // a prompt covers the screen (paused, not stopped) long enough for the clock's thread to end
        opened.get(0).pause();
        // 1.5 s of real time with the screen paused. The clock's sleeps are real under
        // RealSleepClock, so its thread has time to end.
        Thread.sleep(1500);
        // Runs whatever the clock posted to the main thread in the meantime.
        shadowOf(Looper.getMainLooper()).idle();
        opened.get(0).resume();
        String shown = second.getText().toString();
        // The seconds change again only if resume starts a new ticking.
        waitFor(() -> !second.getText().toString().equals(shown));
    }

    @Test
    public void refusedPunches() {
        FakeDevice.fix(at(32.06, 118.78));
        FakeDevice.geocoder(address("江苏省南京市鼓楼区汉中路8号", 32.06, 118.78, "江苏省", "南京市", "鼓楼区", "汉中路", "8号"));

        // This student is opened unbound, so a tap is refused with a toast.
        PunchActivity unbound = open("2021010103", false);
        Button button = unbound.findViewById(R.id.btn_submit_punch);
        waitFor(() -> "立即打卡".equals(button.getText().toString()));
        button.performClick();
        assertEquals("手机未绑定，无法打卡", ShadowToast.getTextOfLatestToast());

        // the server refuses a student it does not know: failure popup, the button can be tapped again
        PunchActivity gone = open("2021010101", true);
        Button again = gone.findViewById(R.id.btn_submit_punch);
        waitFor(() -> "立即打卡".equals(again.getText().toString()));
        // Removed after the screen has loaded, so the server, not the screen, refuses the punch.
        server.store().all("students").remove(server.store().find("students", "studentno", "2021010101"));
        again.performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ic_punch_defeat_image).getVisibility());
        assertEquals(View.INVISIBLE, popup().getContentView().findViewById(R.id.ll_punch_success_text).getVisibility());
        // A failed punch leaves the button enabled and stores nothing.
        assertTrue(again.isEnabled());
        assertTrue(server.store().all("punches").isEmpty());

        // No position: the button shows the failure text, and a tap asks the student to try again.
        FakeDevice.fix(null);
        PunchActivity noFix = open("2021010102", false);
        Button failed = noFix.findViewById(R.id.btn_submit_punch);
        waitFor(() -> "定位失败".equals(failed.getText().toString()));
        assertEquals("定位失败,请检查GPS或网络是否打开", ShadowToast.getTextOfLatestToast());
        failed.performClick();
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
