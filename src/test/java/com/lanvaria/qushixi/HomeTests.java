/*
 * Helpers the home-screen tests share. homeIntent rebuilds from the stub store the intent that
 * login sends, noticeTab and pick open the notices tab and wait for its rows, and tap, swipeLeft
 * and pullDown feed synthetic touch sequences to views. texts, rows and row read what lists show
 * by walking visible views. The waiting helpers rely on ServerTestBase.waitFor, which idles the
 * main looper, so they must be called from the test thread with a HomeActivity already set up.
 */
package com.lanvaria.qushixi;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvaria.qushixi.Result.student.StudentResult;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;
import com.lanvaria.qushixi.view.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/** Shared by the home screen tests: the intent login sends, store records, a finger on lists. */
public final class HomeTests {

    private HomeTests() {
    }

    /** The intent LoginActivity sends after this user (student or teacher number) signs in. */
    public static Intent homeIntent(Store store, String usernum) {
        Gson gson = new Gson();
        // A number found among students decides both the record class and userType; any other
        // number is looked up among teachers instead.
        JsonObject student = store.find("students", "studentno", usernum);
        Object user = student != null ? gson.fromJson(student, StudentResult.class)
                : gson.fromJson(store.find("teachers", "teacherno", usernum), TeacherResult.class);
        // The extras mirror what login sends: the user type, fragment set to "login", and the user
        // record serialized back to JSON.
        return new Intent().putExtra("userType", student != null ? "student" : "teacher")
                .putExtra("fragment", "login").putExtra("userResult", gson.toJson(user));
    }

    /** Opens the notices tab of the home screen; returns the tab's view once its list shows rows. */
    public static View noticeTab(HomeActivity home) {
        home.findViewById(R.id.ll_home_menu_notice).performClick();
        View tab = null;
        // If several NoticeFragments are attached, the last one in the manager's list wins; if
        // there is none, tab stays null and the findViewById below throws NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof NoticeFragment ? f.getView() : tab;
        }
        ListView list = tab.findViewById(R.id.lv_notice_info_content);
        // Waits until the list has laid out more than one child view.
        ServerTestBase.waitFor(() -> list.getChildCount() > 1);
        return tab;
    }

    /** Picks 公告, 预警 or 系统 in the notices tab and waits for its first row. */
    public static ListView pick(View noticeTab, int menu, String firstText) {
        noticeTab.findViewById(menu).performClick();
        ListView list = noticeTab.findViewById(R.id.lv_notice_info_content);
        // rows leaves the header out, so firstText is matched as a substring of the first data
        // row.
        ServerTestBase.waitFor(() -> !rows(list).isEmpty() && rows(list).get(0).contains(firstText));
        return list;
    }

    public static void add(Store store, String collection, String json) {
        // The text is parsed before the store is touched, so malformed JSON throws and leaves the
        // collection unchanged.
        store.add(collection, JsonParser.parseString(json).getAsJsonObject());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the event is recycled after dispatch so it
        // goes back to MotionEvent's pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        // Down and up at the same point (20, 10) with no move in between, so the view sees a click
        // rather than a scroll.
        touch(v, MotionEvent.ACTION_DOWN, 20, 10);
        touch(v, MotionEvent.ACTION_UP, 20, 10);
    }

    /** From right to left, across the whole view. */
    public static void swipeLeft(View v) {
        // For a view 130 px wide, right is 120: the finger goes down at 120, moves through 110,
        // 100 and on to 20, and lifts at 10.
        float right = v.getWidth() - 10;
        touch(v, MotionEvent.ACTION_DOWN, right, 10);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, right - i * right / 12, 10);
        }
        touch(v, MotionEvent.ACTION_UP, right / 12, 10);
    }

    /** Pulls a list down by 300 px from its top. */
    public static void pullDown(View list) {
        // Down at y 10, two moves to y 160 and y 310, and up at y 310: a 300 px drag in two equal
        // steps.
        touch(list, MotionEvent.ACTION_DOWN, 20, 10);
        touch(list, MotionEvent.ACTION_MOVE, 20, 160);
        touch(list, MotionEvent.ACTION_MOVE, 20, 310);
        touch(list, MotionEvent.ACTION_UP, 20, 310);
    }

    /** Scrolls the list to its top (the hidden header first) or to its last row. */
    public static void scroll(AbsListView list, boolean toEnd) {
        // At most 100 steps of half the list's height. Toward the end, it scrolls until the last
        // position is visible; toward the top, it scrolls until position 0 is first and its
        // child's top is not cut off above the list.
        for (int i = 0; i < 100 && (toEnd ? list.getLastVisiblePosition() < list.getCount() - 1
                : list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy((toEnd ? 1 : -1) * list.getHeight() / 2);
        }
    }

    /** The texts the view and its children show, in order. */
    public static List<String> texts(View v) {
        List<String> found = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            found.add(((TextView) v).getText().toString());
        }
        // The loop repeats the visibility check, so a hidden group adds nothing, its children
        // included.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    /** The shown rows of a list (header left out), each as its texts joined by "|". */
    public static List<String> rows(ListView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child indices count from the first visible position, so adding it gives the adapter
            // position, and positions below the header count are skipped.
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
                found.add(String.join("|", texts(list.getChildAt(i))));
            }
        }
        return found;
    }

    /** The shown row that shows this text (waits while the list is laid out anew). */
    public static View row(ListView list, String text) {
        View[] found = new View[1];
        ServerTestBase.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every child is scanned and the last match is kept. contains on the list of texts
                // needs a single view's whole text to equal text, unlike pick's substring test,
                // and the one-element array lets the lambda set the result.
                found[0] = texts(list.getChildAt(i)).contains(text) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }
}
