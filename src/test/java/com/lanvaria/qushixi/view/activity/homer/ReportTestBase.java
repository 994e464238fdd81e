/*
 * Shared helpers for the report list and detail screen tests. Before each test they reset the
 * process-wide image lists and the location helper, and empty the server's stored reports, so
 * every test files exactly the reports it needs through report(). A test opens a list with
 * studentIntent or teacherIntent, picks a tab, waits until the rows stop changing, taps the first
 * row and takes the intent the list started for a result. litStars and shownColour then read the
 * detail screen's score stars and images.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.ImageGlobal;
import com.lanvaria.qushixi.map.FakeDevice;

import org.junit.Before;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What the report screens' tests share: the users' extras, stored reports, the lists' rows. */
public abstract class ReportTestBase extends ServerTestBase {

    /** Each test is a fresh start of the app: new process-wide image lists and location helper. */
    @Before
    public void freshProcess() throws Exception {
        ImageGlobal.imageList.clear();
        ImageGlobal.imagePathList.clear();
        FakeDevice.dropLocationClient();
        // these tests file their own reports
        server.store().all("reports").clear();
    }

    /** The extras HomerFragment sends: the tag and the user as the login reply gave it. */
    protected static Intent userIntent(String tag, String collection, String key, String number) {
        JsonObject u = server.store().find(collection, key, number).deepCopy();
        u.remove("password");
        // Records from the students collection go under studentResult, and any other collection
        // under teacherResult. The password is removed from a deep copy so the stored record keeps
        // it.
        return new Intent().putExtra("tag", tag).putExtra(collection.equals("students") ? "studentResult" : "teacherResult", u.toString());
    }

    protected static Intent studentIntent(String tag) {
        return userIntent(tag, "students", "studentno", "2021010101");
    }

    protected static Intent teacherIntent(String tag) {
        return userIntent(tag, "teachers", "teacherno", "1001");
    }

    /** Stores a report as the server keeps it, published on day n of May for the n-th one. */
    protected static JsonObject report(String studentno, String type, String status, String title, String pic, String score) {
        JsonObject r = new JsonObject();
        r.addProperty("studentno", studentno);
        // The name is copied from the stored student record, so studentno must be one the store
        // holds.
        r.addProperty("name", server.store().find("students", "studentno", studentno).get("name").getAsString());
        r.addProperty("title", title);
        r.addProperty("content", title + "的内容");
        r.addProperty("address", "江苏省南京市玄武区中山路1号");
        r.addProperty("type", type);
        r.addProperty("getsalary", "1");
        // The day comes from the number of reports stored so far. With two already stored, the new
        // one gets day 03 at 10:00. freshProcess empties the collection, so the first report of
        // each test falls on day 01.
        r.addProperty("pubtime", String.format("2024-05-%02d 10:00:00", server.store().all("reports").size() + 1));
        r.addProperty("status", status);
        // pic is optional: null leaves the field out instead of storing a null value.
        if (pic != null) {
            r.addProperty("pic", pic);
        }
        // A score marks a reviewed report, so a suggestion is stored with it. Without a score
        // neither field exists.
        if (score != null) {
            r.addProperty("score", score);
            r.addProperty("suggestion", "继续努力");
        }
        return server.store().add("reports", r);
    }

    protected static byte[] png(int width, int height, Color color) throws Exception {
        // Every pixel gets the given colour, so the middle pixel read by shownColour identifies
        // which image is displayed.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows the list shows on a phone-sized screen: title, date and state of each. */
    protected static List<String> rows(Activity list) {
        ListView lv = list.findViewById(R.id.lv_homer_catalog);
        // Exact 1080x1920 measure and layout stand in for a phone frame. Only the rows that fit
        // that area become child views.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        // Starts after the header views, so only report rows are read. Rows below the 1920-pixel
        // height are not children and are left out.
        for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.tv_week_intro_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_week_intro_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_week_intro_state)).getText());
        }
        return texts;
    }

    /** Waits until the list shows these rows for half a second, as a user looks before tapping. */
    protected static void waitForRows(Activity list, String... expected) {
        // Holds the moment the rows first matched, with 0 meaning "not matching". It is an array
        // so the lambda can update it.
        long[] since = {0};
        try {
            waitFor(() -> {
                // Any mismatch resets the moment to 0, and a match keeps the first matching time.
                // Rows that match, change and match again must therefore hold for another full 500
                // ms.
                since[0] = !rows(list).equals(Arrays.asList(expected)) ? 0 : since[0] == 0 ? System.currentTimeMillis() : since[0];
                return since[0] != 0 && System.currentTimeMillis() - since[0] > 500;
            });
        } catch (AssertionError e) {
            // Rethrown with the rows actually on screen, so a timeout shows what the list held.
            throw new AssertionError("rows " + rows(list), e);
        }
    }

    /** A tap on a tab of the list, after a look at what the list showed first (its reply is in). */
    protected static void tab(Activity list, int id) {
        // Waits a full second before the click, so the list's first reply has come in and been
        // shown and the tab's own request follows it instead of racing it.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        list.findViewById(id).performClick();
    }

    protected static View row(Activity list, int index) {
        ListView lv = list.findViewById(R.id.lv_homer_catalog);
        // index counts report rows only: 0 is the first child after the headers. A row not laid
        // out gives null.
        return lv.getChildAt(lv.getHeaderViewsCount() + index);
    }

    /** A finger's tap on a row: down and up on the same spot. */
    protected static void tap(View row) {
        // Down at time 0 and up at 50 ms on the same point (100, 20) of the row. That reads as a
        // short press, not a long press or a move.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 20, 0));
    }

    /** Opens the first report a list shows on the given tab by a tap on its row; returns the intent sent. */
    protected static Intent openFromList(Class<? extends Activity> listType, Intent listIntent, int tab) {
        return openFromList(open(listType, listIntent).get(), tab);
    }

    protected static Intent openFromList(Activity list, int tab) {
        tab(list, tab);
        settle();
        // Fails by timeout if the chosen tab stays empty.
        waitFor(() -> !rows(list).isEmpty());
        // Takes whatever the list shows now as the expected rows, so this wait only requires them
        // to stay unchanged for half a second before the tap.
        waitForRows(list, rows(list).toArray(new String[0]));
        tap(row(list, 0));
        // Only activities started for a result are seen here. If the tap started nothing that way,
        // the call gives null and reading intent throws.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** The colour in the middle of what an image view shows. */
    protected static int shownColour(ImageView view) {
        Drawable d = view.getDrawable();
        // Renders the drawable into an ARGB bitmap of its own intrinsic size, so the middle pixel
        // is the middle of the picture as drawn.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // Alpha is dropped with & 0xffffff, so opaque red reads 0xff0000 whatever its alpha.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    /** How many of the report screen's five stars are lit. */
    protected static int litStars(Activity detail) {
        LinearLayout stars = detail.findViewById(R.id.ll_homer_week_detail_score_contain);
        int lit = 0;
        // Only the first five children of the star container are read, so the layout must hold at
        // least five.
        for (int i = 0; i < 5; i++) {
            // A star counts as lit when Robolectric records that its background was created from
            // the pressed star drawable resource.
            if (shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_homer_report_score_star_pressed) {
                lit++;
            }
        }
        return lit;
    }
}
