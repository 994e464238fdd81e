/*
 * Drives the real login screen against the test server and checks where each attempt leads. The
 * public login builds a new LoginActivity, types the user and password and taps the login button.
 * The tests then read either the Intent the activity started or the toast it showed. The private
 * overload reuses one activity, so several attempts can run in order on the same screen. Other
 * test classes call the public helper to sign in again after changing a user on the server.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.content.Intent;
import android.widget.EditText;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    /** Signs in on a new login screen, as a user types and taps 登录. */
    public static LoginActivity login(String user, String password) {
        // setup() runs create, start and resume, so the input fields exist before the overload
        // looks them up by id.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
    }

    private static LoginActivity login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_user_login_input_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_user_login_input_password)).setText(password);
        // The method returns right after the click without waiting, so each caller must poll for
        // the outcome itself: a started Intent or a toast.
        activity.findViewById(R.id.btn_user_login_login).performClick();
        return activity;
    }

    @Test
    public void studentReachesHome() {
        Intent home = waitForStarted(login("2021010101", "123456"));
        assertEquals("com.lanvaria.qushixi.view.activity.launch.HomeActivity", home.getComponent().getClassName());
        assertEquals("student", home.getStringExtra("userType"));
        // userResult holds the user as JSON, so the student number shows up as a quoted studentno
        // field; a teacher carries teacherno instead.
        assertTrue(home.getStringExtra("userResult").contains("\"studentno\":\"2021010101\""));
    }

    @Test
    public void teacherReachesHome() {
        Intent home = waitForStarted(login("1001", "123456"));
        assertEquals("teacher", home.getStringExtra("userType"));
        assertTrue(home.getStringExtra("userResult").contains("\"teacherno\":\"1001\""));
    }

    @Test
    public void refusedLogins() {
        LoginActivity activity = login("2021010101", "");
        // An empty password is refused on the spot, so this toast is read directly while the later
        // refusals have to be waited for.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        login(activity, "2021010101", "wrong");
        assertEquals("登录名或密码错误", waitForToast());

        // The same activity is reused here; this user's password is right, but the attempt still
        // ends in a toast and no activity is started.
        LoginActivity bound = login(activity, "2021010102", "123456");
        assertEquals("绑定设备不匹配", waitForToast());
        assertNull(shadowOf(bound).getNextStartedActivity());
    }
}
