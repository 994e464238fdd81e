/*
 * Tests LaunchActivity's routing at start-up. On a first start with permissions granted it opens
 * the guide (AdvertisementActivity), whose last page leads to login, and once the guide has run a
 * new launch goes straight to login. Denied permissions lead to the system permission prompt, and
 * granting them continues only once. A saved login signs in on its own, and a refused one falls
 * back to login with a toast. Every test starts with all of LaunchActivity.PERMISSIONS granted.
 */
package com.lanvaria.qushixi.view.activity.launch;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.util.HandleDataBySharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends ServerTestBase {

    @Before
    public void grantPermissions() {
        // With permissions already held, launch skips the prompt unless a test denies them itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.PERMISSIONS);
    }

    /**
     * The launch screen reads these two keys from "app_information" to sign in on its own.
     */
    private static void saveLogin(String user, String password) {
        Map<String, String> login = new HashMap<>();
        login.put("user_name", user);
        login.put("user_password", password);
        HandleDataBySharePreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putDateIntoSharePre("app_information", login);
    }

    private static Intent launch() {
        // Returns the first activity the launch screen starts once setup and its asynchronous
        // steps have run.
        return waitForStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
    }

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        Intent guide = launch();
        // No saved login and no guide seen yet leads to the guide.
        assertEquals(AdvertisementActivity.class.getName(), guide.getComponent().getClassName());

        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, guide).setup().get();
        ViewPager pager = ad.findViewById(R.id.vp_homer_image_show);
        View next = ad.findViewById(R.id.btn_next);
        assertEquals(4, pager.getAdapter().getCount());
        // The next button stays hidden until the pager reaches its last page, index 3 of the four.
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(3, false);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        ad.finish();
        // Running a second guide through setup and stop completes the guide's lifecycle; after
        // that a fresh launch goes straight to login.
        Robolectric.buildActivity(AdvertisementActivity.class, guide).setup().stop();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void permissionsGrantedAtThePromptLaunchOnce() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LaunchActivity.PERMISSIONS);
        ActivityController<LaunchActivity> screen = Robolectric.buildActivity(LaunchActivity.class).setup();
        // With permissions denied, the launch screen asks for them, which Robolectric records as a
        // started activity with the permission request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen.get()).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.PERMISSIONS);
        screen.pause();
        // A zeroed int array means PERMISSION_GRANTED for every permission, which is what the
        // prompt would return after the user grants them.
        screen.get().onRequestPermissionsResult(0, LaunchActivity.PERMISSIONS, new int[LaunchActivity.PERMISSIONS.length]);
        screen.resume();
        assertEquals(AdvertisementActivity.class.getName(), waitForStarted(screen.get()).getComponent().getClassName());
        // The sleep and the looper idle let any delayed work run; no second start must follow, so
        // the guide is opened only once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void savedLoginSignsInByItself() {
        // A saved teacher number with the matching password signs in directly, without the login
        // screen.
        saveLogin("1001", "123456");
        Intent home = launch();
        assertEquals("com.lanvaria.qushixi.view.activity.launch.HomeActivity", home.getComponent().getClassName());
        assertEquals("teacher", home.getStringExtra("userType"));
        // userResult carries the signed-in teacher's record as text, including the teacher's name.
        assertTrue(home.getStringExtra("userResult").contains("王建国"));
    }

    @Test
    public void refusedSavedLoginFallsBackToLogin() {
        // The server refuses the saved password, so the screen reports it and opens login instead.
        saveLogin("2021010101", "wrong");
        Intent login = launch();
        assertEquals("自动登录失败，请手动登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
