/*
 * Shared setup and helpers for the teacher screens' tests, built on ServerTestBase and its
 * in-memory store. Before each test it empties the static image lists in ImageGlobal. fromHome
 * builds the start intent from a teacher record, and add seeds other records. The remaining
 * helpers read list rows, open and use radio-button pickers shown as popups, send raw touch
 * gestures, and read a pie chart's slice values.
 */
package com.lanvaria.qushixi.view.activity.homer.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvaria.qushixi.Result.teacher.TeacherResult;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.ImageGlobal;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the teacher screens' tests share: the home screen's intent, list rows, pickers, pie values. */
abstract class TeacherTestBase extends ServerTestBase {

    /**
     * ImageGlobal's lists are static and outlive a single test, so they are emptied before each
     * one; RecordDetailActivityTest compares imagePathList exactly.
     */
    @Before
    public void clearImages() {
        ImageGlobal.imageList.clear();
        ImageGlobal.imagePathList.clear();
    }

    /** The intent HomerFragment sends: the logged-in teacher's record as "teacherResult". */
    static Intent fromHome(String teacherno) {
        // deepCopy keeps the password removal off the record the store still holds, so later
        // sign-ins against it still work.
        JsonObject t = server.store().find("teachers", "teacherno", teacherno).deepCopy();
        t.remove("password");
        Gson gson = new Gson();
        // Passing the record through TeacherResult keeps only the fields that class maps, in the
        // shape the app itself serialises.
        return new Intent().putExtra("teacherResult", gson.toJson(gson.fromJson(t, TeacherResult.class)));
    }

    /** A record in a collection, as the other screens store it. */
    static void add(String collection, String... keyValues) {
        JsonObject o = new JsonObject();
        // keyValues alternates key and value and every value is stored as a string; an odd count
        // throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        server.store().add(collection, o);
    }

    /** The rows the list's adapter binds now (header rows left out). */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Starts after the header views; passing null as convertView makes the adapter build a
        // fresh view for every item, not the one on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Taps the view that opens a picker and returns the popup it shows. */
    static PopupWindow open(View opener) {
        opener.performClick();
        // Robolectric tracks the most recently shown popup on the application's shadow, so this
        // depends on the click showing its popup synchronously.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<RadioButton> options(PopupWindow popup) {
        List<RadioButton> found = new ArrayList<>();
        // Only direct RadioButton children of rg_custom_contain count, in layout order; any other
        // child in the group is skipped.
        ViewGroup group = popup.getContentView().findViewById(com.lanvaria.qushixi.R.id.rg_custom_contain);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                found.add((RadioButton) group.getChildAt(i));
            }
        }
        return found;
    }

    static List<String> optionTexts(View opener) {
        PopupWindow popup = open(opener);
        List<String> texts = new ArrayList<>();
        for (RadioButton rb : options(popup)) {
            texts.add(rb.getText().toString());
        }
        // The popup is dismissed so that it does not stay over the screen for the test's later
        // steps.
        popup.dismiss();
        return texts;
    }

    /** Opens the picker and taps the entry with this text. */
    static void pick(View opener, String text) {
        for (RadioButton rb : options(open(opener))) {
            // contentEquals compares against the CharSequence directly. The first entry with
            // matching text is clicked, and if none matches the picker is left open and an
            // AssertionError is thrown.
            if (text.contentEquals(rb.getText())) {
                rb.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Pulls the list down 300 px from its top and lets go. */
    static void pull(ListView list) {
        // All three events share the down time t; the finger moves from y=10 to y=310, a 300 px
        // drag, and lifts 100 ms after touching.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 310, 0));
    }

    /** A finger's tap on the view (down and up at one point). */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events land at (5, 5) 50 ms apart, well under the platform's long-press timeout, so
        // the view sees a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The slice values the pie holds, or an empty list before it has data. */
    static List<Float> slices(PieChart pie) {
        List<Float> values = new ArrayList<>();
        if (pie.getData() != null) {
            // The pie has a single data set, and values are read in entry order with the entry API
            // that this chart library version provides.
            for (Entry e : pie.getData().getDataSet().getYVals()) {
                values.add(e.getVal());
            }
        }
        return values;
    }
}
