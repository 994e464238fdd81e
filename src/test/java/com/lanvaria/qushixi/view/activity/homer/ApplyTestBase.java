/*
 * Gives the internship application screens' tests their common steps against the fake server.
 * Callers' extras are built from the store's records with the password removed, and filed and
 * practice write requests straight into the store. The list helpers first settle the screen,
 * waiting until no RootActivity.GetJsonFromWebJob thread is alive on two checks in a row. They
 * then read the rows, press 添加, tap or swipe a row with synthetic touches, or run a pull to
 * refresh. The form helpers type text, submit, and choose values on the latest popup window.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.RootActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the application screens' tests share: the callers' extras, the list rows, popups and the store. */
public abstract class ApplyTestBase extends ServerTestBase {

    /** The extras HomerFragment sends: the login reply's user. */
    protected static Intent asStudent(String no) {
        JsonObject s = server.store().find("students", "studentno", no).deepCopy();
        s.remove("password");
        return new Intent().putExtra("studentResult", s.toString());
    }

    /** The same for a teacher, with the teacher number the login keeps. */
    protected static Intent asTeacher(String no) {
        // commit, unlike apply, finishes the write before returning, so the teacher number is in
        // app_information before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_information", Context.MODE_PRIVATE)
                .edit().putString("teacher_no", no).commit();
        JsonObject t = server.store().find("teachers", "teacherno", no).deepCopy();
        t.remove("password");
        return new Intent().putExtra("teacherResult", t.toString());
    }

    /** Stores a request the student filed: status, then keys and values. */
    protected static void filed(String collection, String studentNo, String status, String... kv) {
        // Every record gets student_id, the student's name from the store, a fixed apply time and
        // the status. kv is then read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on its last key.
        JsonObject r = new JsonObject();
        r.addProperty("student_id", studentNo);
        r.addProperty("name", server.store().find("students", "studentno", studentNo).get("name").getAsString());
        r.addProperty("applytime", "2025-03-01 10:00:00");
        r.addProperty("status", status);
        for (int i = 0; i < kv.length; i += 2) {
            r.addProperty(kv[i], kv[i + 1]);
        }
        server.store().add(collection, r);
    }

    /** An approved internship, which is the practice on the student record. */
    protected static void practice(String studentNo, String cname, String position) {
        // The request and the student record's pracname and pracposition are set together, so the
        // list and the student record agree.
        filed("applies", studentNo, "1", "cname", cname, "position", position);
        JsonObject s = server.store().find("students", "studentno", studentNo);
        s.addProperty("pracname", cname);
        s.addProperty("pracposition", position);
    }

    protected static String fields(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            // Values are joined with "|", and a missing key appends the text "null": with only a =
            // "x", fields(o, "a", "b") gives "x|null".
            b.append(b.length() == 0 ? "" : "|").append(o.has(k) ? o.get(k).getAsString() : null);
        }
        return b.toString();
    }

    /** Once the list has settled, 添加 is refused with the toast. */
    protected static void addRefused(Activity list, String toast) {
        // Settling first lets the list's own requests finish, so the latest toast comes from 添加.
        settle(list);
        list.findViewById(R.id.tv_right_text).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refusal must start no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Presses 添加 on the settled list; returns the intent of the form it opens. */
    protected static Intent add(Activity list) {
        settle(list);
        list.findViewById(R.id.tv_right_text).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    protected static String submit(Activity form) {
        form.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() == 0 ? "" : "|").append(((TextView) a.findViewById(id)).getText());
        }
        return b.toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The list's rows (without its header), laid out. */
    protected static List<View> rows(Activity a) {
        ListView lv = a.findViewById(R.id.lv_homer_catalog);
        // Idling for 20 ms lets the list lay out and run its due posts before the children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // A child's adapter position is the first visible position plus its index. With one
            // header and the list at the top, child 0 is the header and is skipped.
            if (lv.getFirstVisiblePosition() + i >= lv.getHeaderViewsCount()) {
                rows.add(lv.getChildAt(i));
            }
        }
        return rows;
    }

    /** Waits until the rows show these title|state texts. */
    protected static void waitForRows(Activity a, int title, int state, String... expected) {
        // Each poll re-reads the rows, so a layout after data arrives is seen. It passes only when
        // the title|state strings match exactly and in order.
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (View row : rows(a)) {
                shown.add(((TextView) row.findViewById(title)).getText() + "|" + ((TextView) row.findViewById(state)).getText());
            }
            return shown.equals(Arrays.asList(expected));
        });
    }

    private static boolean noWebJobs() {
        // Every thread in the process is scanned; a GetJsonFromWebJob that has finished no longer
        // counts.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RootActivity.GetJsonFromWebJob && t.isAlive());
    }

    /** Teacher 1001's list: once the server no longer knows him, a pull ends and the screen tells of the refusal. */
    protected static void refusedRefreshEndsThePull(Activity list) {
        settle(list);
        // With teacher 1001 gone from the store, the refresh request is refused; the pull helper's
        // header text must return to 下拉刷新, and the status line then reads 获取数据失败.
        server.store().all("teachers").remove(server.store().find("teachers", "teacherno", "1001"));
        assertEquals("下拉刷新", pullToRefresh(list.findViewById(R.id.lv_homer_catalog)));
        assertEquals("获取数据失败", texts(list, R.id.tv_data_update));
    }

    /**
     * Lets the list's requests be answered and handled: a late reply for a tab left would land in
     * the next one.
     */
    protected static void settle(Activity a) {
        // Two quiet checks in a row are needed, because handling a reply on the main looper can
        // start another request; any busy check resets the count to zero.
        for (int quiet = 0; quiet < 2; ) {
            waitFor(() -> {
                rows(a);
                return noWebJobs();
            });
            // Idling runs the replies posted to the main thread, where follow-up jobs may start.
            shadowOf(Looper.getMainLooper()).idle();
            rows(a);
            quiet = noWebJobs() ? quiet + 1 : 0;
        }
    }

    protected static void tab(Activity a, int tab) {
        // Settling before the switch keeps a late reply for the old tab from landing in the new
        // one.
        settle(a);
        a.findViewById(tab).performClick();
    }

    private static void touch(View v, int action, float x) {
        // Builds a single-pointer event at the given x and y 10, with down time and event time
        // both now; it is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a row; returns the intent of the screen it opens. */
    protected static Intent tap(Activity list, int row) {
        View sl = rows(list).get(row).findViewById(R.id.sl_content);
        // A down and an up at the same x is a tap. The row opens its screen for a result, so the
        // intent is read from the for-result record.
        touch(sl, MotionEvent.ACTION_DOWN, 100);
        touch(sl, MotionEvent.ACTION_UP, 100);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    protected static void swipeAndDelete(Activity list, int row) {
        View sl = rows(list).get(row).findViewById(R.id.sl_content);
        // Dragging from x 400 to 100 in two moves swipes the row left; the check then requires it
        // to have snapped open by exactly the delete icon's width before the icon is clicked.
        touch(sl, MotionEvent.ACTION_DOWN, 400);
        touch(sl, MotionEvent.ACTION_MOVE, 300);
        touch(sl, MotionEvent.ACTION_MOVE, 100);
        touch(sl, MotionEvent.ACTION_UP, 100);
        assertEquals(sl.findViewById(R.id.iv_delete).getWidth(), sl.getScrollX());
        sl.findViewById(R.id.iv_delete).performClick();
    }

    /** Picks the change type on the internship form's popup; returns the current value shown for it. */
    protected static String changeType(Activity a, String key) {
        a.findViewById(R.id.tv_homer_internship_type_value).performClick();
        // The option on the popup is found by its view tag, which must equal the key passed in.
        popup().findViewWithTag(key).performClick();
        return texts(a, R.id.tv_homer_internship_original_key, R.id.tv_homer_internship_original_value);
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the day on a date field's calendar popup. */
    protected static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        View p = popup();
        com.haibin.calendarview.CalendarView cv = p.findViewById(R.id.cv_calendar_date_list);
        // The framework CalendarView callback counts months from zero, so the month is shifted
        // down by one: pickDate(a, f, 2025, 3, 15) passes 2.
        cv.onSelectedDayChange((android.widget.CalendarView) cv.getChildAt(0), year, month - 1, day);
        p.findViewById(R.id.btn_calendar_select_date).performClick();
    }
}
