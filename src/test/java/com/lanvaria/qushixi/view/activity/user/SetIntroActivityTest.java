/*
 * Tests the settings screen. open starts SetIntroActivity with the userid, type and uuid extras,
 * and each test drives one row: cache size and clearing, logging out, phone binding, the
 * no-disturb switch and the links to other pages. confirm taps a row until a new dialog shows,
 * checks the dialog's title and presses a button. quietHours reads the chat library's quiet hours
 * through its callback and waits for the answer. External storage is mounted before each test and
 * UserGloble.isLogin is reset after it.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.globla.UserGloble;
import com.lanvaria.qushixi.util.GetDevicesUUIDUtil;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;
import com.lanvaria.qushixi.view.activity.launch.LoginActivity;
import com.lanvaria.qushixi.view.activity.launch.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetIntroActivityTest extends ServerTestBase {

    private static HandleDataBySharePreferencesUtil sp() {
        // getInstance returns the same helper the app uses, so values written here are what the
        // activity reads, and the reverse.
        return HandleDataBySharePreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logging out leaves UserGloble.isLogin set for the next login; the next test's app starts anew. */
    @After
    public void noPendingLogin() {
        UserGloble.isLogin = false;
    }

    /** The intent UserFragment's 设置 row sends. */
    private static SetIntroActivity open(String userid, String type, String uuid) {
        return start(SetIntroActivity.class, new Intent().putExtra("userid", userid).putExtra("type", type).putExtra("uuid", uuid));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row until its dialog (built on a worker thread) shows, checks its title and taps a button. */
    private static void confirm(Activity a, int row, String title, int button) {
        // The earlier dialog is remembered so that one left from a previous tap or test is not
        // taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            a.findViewById(row).performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The tests pass BUTTON_NEGATIVE to carry out the action; that is the button the rows here
        // respond to.
        dialog.getButton(button).performClick();
    }

    private static String[] quietHours() {
        // A one-element array lets the anonymous callback store its answer where this method can
        // poll it. onError leaves the slot null, so the wait goes on.
        String[] hours = new String[1];
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                // With no quiet hours set, the callback gives a null start and 0 minutes, which
                // reads "null/0".
                hours[0] = startTime + "/" + spanMinutes;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor(() -> hours[0] != null);
        return hours;
    }

    @Test
    public void cacheSizeShowsAndClearEmptiesIt() throws Exception {
        // A bare Activity gives access to the app's cache directories without starting the
        // settings screen before the files exist.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        File inner = new File(app.getCacheDir(), "a.bin");
        File outer = new File(app.getExternalCacheDir(), "b.bin");
        try (FileOutputStream a = new FileOutputStream(inner); FileOutputStream b = new FileOutputStream(outer)) {
            // 3000 + 1000 = 4000 bytes, and 4000 / 1024 = 3.906, shown as 3.91KB. This proves both
            // the inner and the external cache are counted.
            a.write(new byte[3000]);
            b.write(new byte[1000]);
        }
        SetIntroActivity set = open("1001", "1", "");
        assertEquals("设置", text(set, R.id.tv_title));
        waitFor(() -> "3.91KB".equals(text(set, R.id.tv_user_set_intro_cache_amount)));

        confirm(set, R.id.ll_user_set_intro_clean_cache, "确认清除", DialogInterface.BUTTON_NEGATIVE);
        // Once the cache is emptied, zero bytes show with the unit B, and both files must be gone.
        waitFor(() -> "0.00B".equals(text(set, R.id.tv_user_set_intro_cache_amount)));
        assertFalse(inner.exists() || outer.exists());
    }

    @Test
    public void logOutClearsTheSavedLoginAndOpensLogin() {
        Map<String, String> login = new HashMap<>();
        login.put("user_name", "1001");
        login.put("user_password", "123456");
        sp().putDateIntoSharePre("app_information", login);
        // isLogin starts false so the assertTrue below shows that logging out set it.
        UserGloble.isLogin = false;
        SetIntroActivity set = open("1001", "1", "");

        confirm(set, R.id.ll_user_set_intro_log_out, "确认退出", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), waitForStarted(set).getComponent().getClassName());
        assertNull(sp().getDateFromSharePre("app_information", "user_name"));
        assertNull(sp().getDateFromSharePre("app_information", "user_password"));
        assertTrue(UserGloble.isLogin);

        // signed in again, the new home screen holds each of its five tabs once
        LoginActivity again = LoginActivityTest.login("1001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, waitForStarted(again)).setup().get();
        assertEquals(5, home.getSupportFragmentManager().getFragments().size());
        settle();
    }

    @Test
    public void unboundStudentBindsThisPhoneAndThenSignsIn() {
        // Blanking the stored uuid makes the student unbound on the server, matching the empty
        // uuid extra the screen is opened with.
        server.store().find("students", "studentno", "2021010101").addProperty("uuid", "");
        SetIntroActivity set = open("2021010101", "0", "");
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_user_set_intro_phone_bind).getVisibility());
        assertEquals("(未绑定)", text(set, R.id.tv_user_set_intro_phone_bind_state));

        confirm(set, R.id.ll_user_set_intro_phone_bind, "确认绑定", DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "(已绑定)".equals(text(set, R.id.tv_user_set_intro_phone_bind_state)));
        // The bound value is this device's MD5-form uuid. It is written both to the server record
        // and to launch_information in the preferences.
        String uuid = GetDevicesUUIDUtil.getInstance(set).getDevicesUUIDByMD5();
        assertEquals(uuid, server.store().find("students", "studentno", "2021010101").get("uuid").getAsString());
        assertEquals(uuid, sp().getDateFromSharePre("launch_information", "phone_uuid"));

        // With the server's uuid now matching this device, the login passes the device check and
        // reaches HomeActivity.
        LoginActivity login = LoginActivityTest.login("2021010101", "123456");
        assertEquals("com.lanvaria.qushixi.view.activity.launch.HomeActivity", waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void bindAnsweredByAnErrorPageLeavesThePhoneUnbound() {
        server.store().find("students", "studentno", "2021010101").addProperty("uuid", "");
        SetIntroActivity set = open("2021010101", "0", "");
        // failing makes the server answer the update path with an error while the bind is
        // confirmed; afterwards the label must still read unbound.
        failing("Home/Student/updateuuid", () -> confirm(set, R.id.ll_user_set_intro_phone_bind, "确认绑定", DialogInterface.BUTTON_NEGATIVE));
        assertEquals("(未绑定)", text(set, R.id.tv_user_set_intro_phone_bind_state));
    }

    @Test
    public void boundStudentIsToldAndTeachersHaveNoBindRow() {
        // A non-empty uuid extra is enough for the screen to show the phone as bound; tapping the
        // row then only shows a toast.
        SetIntroActivity bound = open("2021010102", "0", "another-device-uuid");
        assertEquals("(已绑定)", text(bound, R.id.tv_user_set_intro_phone_bind_state));
        bound.findViewById(R.id.ll_user_set_intro_phone_bind).performClick();
        assertEquals("已绑定手机，无需再次绑定", ShadowToast.getTextOfLatestToast());

        // Type "1" hides the bind row entirely.
        assertEquals(View.GONE, open("1001", "1", "").findViewById(R.id.ll_user_set_intro_phone_bind).getVisibility());
    }

    @Test
    public void noDisturbSwitchSetsOrLiftsQuietHoursAndIsRemembered() {
        // the chat's quiet hours are kept across tests
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        SetIntroActivity set = open("1001", "1", "");
        Switch noDisturb = set.findViewById(R.id.switch_user_set_intro_no_disturb);
        assertFalse(noDisturb.isChecked());
        assertEquals("null/0", quietHours()[0]);

        noDisturb.performClick();
        // Switching on sets quiet hours starting at midnight for 1440 minutes, the whole day.
        assertEquals("00:00:00/1440", quietHours()[0]);
        // A new settings screen reads the switch state back, which shows the setting was saved and
        // not just held in the old activity.
        Switch reopened = open("1001", "1", "").findViewById(R.id.switch_user_set_intro_no_disturb);
        assertTrue(reopened.isChecked());

        reopened.performClick();
        assertEquals("null/0", quietHours()[0]);
        assertFalse(((Switch) open("1001", "1", "").findViewById(R.id.switch_user_set_intro_no_disturb)).isChecked());
    }

    @Test
    public void newFunctionAndAboutOpenTheirPages() {
        SetIntroActivity set = open("2021010101", "0", "");
        set.findViewById(R.id.tv_user_set_intro_change_pass).performClick();
        // getNextStartedActivity takes intents in start order, so each tap's intent is read right
        // after that tap.
        Intent pass = shadowOf(set).getNextStartedActivity();
        assertEquals(SiChangePasswordActivity.class.getName(), pass.getComponent().getClassName());
        // The change-password page gets the same userid and type the settings screen was opened
        // with.
        assertEquals("2021010101", pass.getStringExtra("userid"));
        assertEquals("0", pass.getStringExtra("type"));

        set.findViewById(R.id.tv_user_set_intro_new_function).performClick();
        Intent news = shadowOf(set).getNextStartedActivity();
        assertEquals(SiNewFunctionActivity.class.getName(), news.getComponent().getClassName());
        SiNewFunctionActivity page = start(SiNewFunctionActivity.class, news);
        assertEquals("新功能", text(page, R.id.tv_title));

        // UserFragment's 关于 row sends no extras
        SetAboutActivity about = start(SetAboutActivity.class, new Intent());
        assertEquals("关于", text(about, R.id.tv_title));
    }
}
