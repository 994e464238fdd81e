/*
 * Checks the home tab's shortcuts and header for a student and a teacher. SHORTCUTS and SCREENS
 * are parallel arrays: SCREENS[i] names the activity a tap on SHORTCUTS[i] must start, followed by
 * a tag word when one is passed. checkShortcuts taps the first n shortcuts, 7 for a student and
 * all 9 for a teacher, and checks each started intent.
 */
package com.lanvaria.qushixi.view.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomerFragmentTest extends ServerTestBase {

    private static final int[] SHORTCUTS = {R.id.ll_homer_sick, R.id.ll_homer_apply, R.id.ll_homer_exchange, R.id.ll_homer_summary,
            R.id.ll_homer_week, R.id.ll_homer_month, R.id.ll_homer_punch, R.id.ll_homer_record, R.id.ll_homer_chart};
    /**
     * For example, index 3, "WeekActivity summary", expects homer.student.WeekActivity for a
     * student, with tag "summary"; an entry without a second word expects no tag.
     */
    private static final String[] SCREENS = {"SickActivity", "InternshipActivity", "ExchangeActivity", "WeekActivity summary",
            "WeekActivity week", "WeekActivity month", "PunchActivity", "RecordActivity", "ChartActivity"};

    /** Taps the user's shortcuts: each starts its screen with the user's JSON (and the tag). */
    private HomeActivity checkShortcuts(String usernum, String type, int shortcuts) {
        Intent login = homeIntent(server.store(), usernum);
        HomeActivity home = start(HomeActivity.class, login);
        for (int i = 0; i < shortcuts; i++) {
            home.findViewById(SHORTCUTS[i]).performClick();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each pass
            // sees only its own tap's intent.
            Intent started = shadowOf(home).getNextStartedActivity();
            String[] screen = SCREENS[i].split(" ");
            // The first seven screens sit in a package named after the user type; record and
            // chart, at indexes 7 and 8, are always in the teacher package.
            assertEquals("com.lanvaria.qushixi.view.activity.homer." + (i < 7 ? type : "teacher") + "." + screen[0],
                    started.getComponent().getClassName());
            // The user JSON from the sign-in intent is passed on unchanged, under studentResult or
            // teacherResult.
            assertEquals(login.getStringExtra("userResult"), started.getStringExtra(type + "Result"));
            assertEquals(screen.length > 1 ? screen[1] : null, started.getStringExtra("tag"));
        }
        return home;
    }

    @Test
    public void studentShortcutsStartTheStudentScreens() {
        checkShortcuts("2021010101", "student", 7);
    }

    @Test
    public void aSquarePortraitIsShrunkToTheHomeScreensSize() throws Exception {
        BufferedImage square = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(square, "png", png);
        // The 600×600 PNG is stored on the server as the student's photo before sign-in; the
        // bitmap the home tab shows must be 75 pixels wide.
        server.store().find("students", "studentno", "2021010101").addProperty("photo", server.store().putImage(png.toByteArray(), "png"));
        HomeActivity home = start(HomeActivity.class, homeIntent(server.store(), "2021010101"));
        ImageView portrait = home.findViewById(R.id.iv_homer_user_portrait);
        waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable);
        assertEquals(75, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void teacherSeesAndUsesTheRecordAndChartShortcuts() {
        HomeActivity home = checkShortcuts("1002", "teacher", 9);
        assertEquals("你好，李淑芬！", ((TextView) home.findViewById(R.id.tv_homer_user_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_homer_record).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_homer_chart).getVisibility());
        // For a teacher the record and chart shortcuts show and the placeholder is gone. The user
        // tab hides the student-only score row and shows the name with a gender sign.
        assertEquals(View.GONE, home.findViewById(R.id.tv_homer_placeHolder).getVisibility());
        assertEquals("李淑芬 ♀", ((TextView) home.findViewById(R.id.tv_user_user_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.ll_user_student_score).getVisibility());
    }
}
