/*
 * Drives the change-password screen against the fake server from ServerTestBase. open saves a
 * login holding the user's name and 123456, then starts the screen for a student (type "0") or a
 * teacher (type "1"). submit fills the three fields and taps the button. password reads back what
 * the store holds, from students or teachers to match the type. The tests cover local refusals, a
 * server refusal that leaves the password alone, and a success that clears the saved password and
 * returns to sign-in.
 */
package com.lanvaria.qushixi.view.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;
import com.lanvaria.qushixi.view.activity.launch.LoginActivity;
import com.lanvaria.qushixi.view.activity.launch.LoginActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SiChangePasswordActivityTest extends ServerTestBase {

    /**
     * Preferences helper on the Robolectric application; the assert that user_password is gone
     * after success shows the screen clears this same store.
     */
    private static HandleDataBySharePreferencesUtil sp() {
        return HandleDataBySharePreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Signed in as the user (LoginActivity keeps the name and password), then SetIntroActivity's 修改密码. */
    private static SiChangePasswordActivity open(String userid, String type) {
        // Only the user id varies; it goes into both the saved login and the "userid" extra.
        Map<String, String> login = new HashMap<>();
        login.put("user_name", userid);
        login.put("user_password", "123456");
        sp().putDateIntoSharePre("app_information", login);
        return start(SiChangePasswordActivity.class, new Intent().putExtra("userid", userid).putExtra("type", type));
    }

    private static void submit(SiChangePasswordActivity a, String old, String fresh, String confirm) {
        ((EditText) a.findViewById(R.id.et_user_set_intro_change_pass_old)).setText(old);
        ((EditText) a.findViewById(R.id.et_user_set_intro_change_pass_new)).setText(fresh);
        ((EditText) a.findViewById(R.id.et_user_set_intro_change_pass_confirm)).setText(confirm);
        a.findViewById(R.id.btn_user_set_intro_change_pass_submit).performClick();
    }

    /**
     * Returns the password field of the record whose key equals no; an unknown number would leave
     * find with nothing to read, so only seeded accounts are used.
     */
    private static String password(String collection, String key, String no) {
        return server.store().find(collection, key, no).get("password").getAsString();
    }

    @Test
    public void changedPasswordSignsOutAndThenLogsIn() {
        SiChangePasswordActivity pass = open("2021010101", "0");
        assertEquals("密码修改", ((TextView) pass.findViewById(R.id.tv_title)).getText().toString());
        // The new-password label starts INVISIBLE and shows only after a submit, so it is checked
        // on both sides of the click.
        View label = pass.findViewById(R.id.tv_user_set_intro_change_pass_new);
        assertEquals(View.INVISIBLE, label.getVisibility());

        // The new password holds + and &, which form encoding alters unless escaped; finding it
        // unchanged in the store and signing in with it shows it arrived intact.
        submit(pass, "123456", "6543+21&", "6543+21&");
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("修改密码成功", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted(pass).getComponent().getClassName());
        assertNull(sp().getDateFromSharePre("app_information", "user_password"));
        assertEquals("6543+21&", password("students", "studentno", "2021010101"));

        LoginActivity login = LoginActivityTest.login("2021010101", "6543+21&");
        assertEquals("com.lanvaria.qushixi.view.activity.launch.HomeActivity", waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void refusedChanges() {
        SiChangePasswordActivity pass = open("1001", "1");
        // These two refusals are read at once, without waitForToast: 12345 differs from the saved
        // 123456, then the confirmation differs in its last digit.
        submit(pass, "12345", "654321", "654321");
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        submit(pass, "123456", "654321", "654322");
        assertEquals("输入密码与确认密码不符", ShadowToast.getTextOfLatestToast());

        // typed, then erased: the screen sends an empty password, which the server refuses
        ((EditText) pass.findViewById(R.id.et_user_set_intro_change_pass_new)).setText("y");
        ((EditText) pass.findViewById(R.id.et_user_set_intro_change_pass_confirm)).setText("y");
        submit(pass, "123456", "", "");
        assertEquals("修改密码失败", waitForToast());
        assertEquals("123456", password("teachers", "teacherno", "1001"));
        // Neither the refusals nor the failed request started another screen;
        // getNextStartedActivity gives null when nothing was started.
        assertNull(shadowOf(pass).getNextStartedActivity());

        // One character is accepted; only the empty password was refused.
        submit(pass, "123456", "x", "x");
        assertEquals("修改密码成功", waitForToast());
        assertEquals("x", password("teachers", "teacherno", "1001"));
    }
}
