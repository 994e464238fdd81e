/*
 * Tests HomeActivity, the screen that follows sign-in, built from HomeTests.homeIntent for a
 * student of the test store. The tests cover the student greeting and the portrait loaded from the
 * server, and switching the bottom tabs, where exactly one fragment shows at a time. They also
 * cover the double-back exit, whose second press calls System.exit, and the unread badge that adds
 * unread notices to unread system messages. The last test checks the new-version dialog driven by
 * the store's sysconfig record. The home field always refers to the activity from the latest
 * home() call.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.view.fragment.ChatFragment;
import com.lanvaria.qushixi.view.fragment.ContactFragment;
import com.lanvaria.qushixi.view.fragment.HomerFragment;
import com.lanvaria.qushixi.view.fragment.NoticeFragment;
import com.lanvaria.qushixi.view.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.Permission;

import javax.imageio.ImageIO;

import static com.lanvaria.qushixi.HomeTests.*;
import static org.junit.Assert.*;

/**
 * Every test here runs on a 360dp-wide, 900dp-tall screen configuration.
 */
@Config(qualifiers = "w360dp-h900dp")
public class HomeActivityTest extends ServerTestBase {

    private HomeActivity home;

    private ActivityController<HomeActivity> home(String usernum) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                homeIntent(server.store(), usernum).setClassName("com.lanvaria.qushixi", HomeActivity.class.getName())).setup();
        home = c.get();
        return c;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void studentHomeGreetsAndSwitchesTabs() throws Exception {
        home("2021010101");
        assertEquals("你好，张伟！", text(R.id.tv_homer_user_name));
        // For a student, the placeholder shows and the record section is hidden.
        assertEquals(View.VISIBLE, visibility(R.id.tv_homer_placeHolder));
        assertEquals(View.GONE, visibility(R.id.ll_homer_record));
        // the portrait shows the picture the server holds under the student's photo path
        ImageView portrait = home.findViewById(R.id.iv_homer_user_portrait);
        waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable);
        // Pixel (1, 1) of the served PNG and of the shown bitmap are compared channel by channel.
        // The shifts 0, 8 and 16 cover blue, green and red, alpha is skipped, and a tolerance of 8
        // allows for decoding differences.
        int served = ImageIO.read(new ByteArrayInputStream(server.store().image("/Uploads/portrait/s1.png"))).getRGB(1, 1);
        int shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(1, 1);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((served >> shift) & 0xff, (shown >> shift) & 0xff, 8);
        }

        // tabs and fragments are parallel arrays. The homer tab starts selected, and the loop
        // visits it last, so the screen ends where it began.
        int[] tabs = {R.id.ll_home_menu_contact, R.id.ll_home_menu_notice, R.id.ll_home_menu_chat, R.id.ll_home_menu_user, R.id.ll_home_menu_homer};
        Class<?>[] fragments = {ContactFragment.class, NoticeFragment.class, ChatFragment.class, UserFragment.class, HomerFragment.class};
        int previous = R.id.ll_home_menu_homer;
        assertFalse(home.findViewById(previous).isEnabled());
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The condition is already true; the call only gives the main looper's queued work,
            // such as the fragment transaction, a turn before the checks.
            waitFor(() -> true);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only the fragment for the clicked tab may be visible; every other added fragment
                // must be hidden.
                assertEquals(fragments[i].isInstance(f), !f.isHidden());
            }
            // The selected tab is disabled so it cannot be clicked again, and the tab it replaced
            // is enabled once more.
            assertFalse(home.findViewById(tabs[i]).isEnabled());
            assertTrue(home.findViewById(previous).isEnabled());
            previous = tabs[i];
            if (i == 1) {
                // the selected tab is drawn in the selected colour, the others in grey
                assertEquals(0xff1e88e5, ((TextView) home.findViewById(R.id.tv_home_notice_text)).getCurrentTextColor());
                assertEquals(0xff757575, ((TextView) home.findViewById(R.id.tv_home_chat_text)).getCurrentTextColor());
            }
        }
        assertEquals("张伟 ♂", text(R.id.tv_user_user_name));
        assertEquals(View.VISIBLE, visibility(R.id.ll_user_student_score));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        home("2021010101");
        home.onBackPressed();
        // The first press only warns.
        assertEquals("2秒内再次按下退出登录", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the next press counts as a first press again and the screen stays.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException, so
        // the test JVM keeps running; the finally block restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes right after the previous one, so the screen finishes and exits with
            // status 1.
            home.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgeSumsUnreadNoticesAndSystemMessagesAndFallsWhenOneIsRead() {
        ActivityController<HomeActivity> controller = home("2021010101");
        // three unread notices (of four) and one unread system message (of three)
        waitFor(() -> "4".equals(text(R.id.tv_home_notice_no_read_amount)) && visibility(R.id.tv_home_notice_no_read_amount) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.iv_notice_menu_no_read_notice));
        assertEquals(View.VISIBLE, visibility(R.id.iv_notice_menu_no_read_system));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_notice_menu_no_read_warning));

        home.findViewById(R.id.ll_home_menu_notice).performClick();
        ListView list = home.findViewById(R.id.lv_notice_info_content);
        waitFor(() -> list.getChildCount() > 1);
        // Opening one unread notice marks it read on the server.
        tap(row(list, "优秀实习生评选"));
        waitForStarted(home);
        // Cycling through stop and restart makes the home screen fetch the count again when it
        // comes back, so the badge drops from 4 to 3.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "3".equals(text(R.id.tv_home_notice_no_read_amount)));
    }

    @Test
    public void newServerVersionIsAnnounced() {
        // the data file holds the app's own version, 1.0: no dialog
        home("2021010101");
        // Three classmates in the contact list mean the startup requests have finished, so a
        // missing dialog is not merely a late one.
        waitFor(() -> ((ListView) home.findViewById(R.id.lv_contact_classmate)).getCount() == 3);
        assertNull(ShadowDialog.getLatestDialog());

        // The sysconfig record is changed in place in the store, so the next start of the home
        // screen sees version 1.1 and its description.
        server.store().all("sysconfig").get(0).addProperty("version", "1.1");
        server.store().all("sysconfig").get(0).addProperty("content", "新增实习周记模板");
        home("2021010101");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("新增实习周记模板", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
