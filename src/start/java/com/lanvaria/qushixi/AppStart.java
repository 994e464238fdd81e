/*
 * Drives the app's startup flow end to end inside Robolectric. A stub server is started and
 * reached through the JVM's SOCKS proxy properties, then each screen is built from the intent the
 * screen before it started. next polls the main looper until an activity launches another, and
 * texts with collect walk the visible view tree into one line, so show can print what each screen
 * displays. The order matters: the proxy settings and permissions must be in place before
 * LaunchActivity is set up, and the server stops only after the home screen's requests have
 * settled.
 */
package com.lanvaria.qushixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvaria.qushixi.view.activity.launch.AdvertisementActivity;
import com.lanvaria.qushixi.view.activity.launch.HomeActivity;
import com.lanvaria.qushixi.view.activity.launch.LaunchActivity;
import com.lanvaria.qushixi.view.activity.launch.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: runs LaunchActivity in Robolectric against stubs/server and prints what
 * each screen shows, from the splash through the first-run guide and login to the home screen.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // With the SOCKS properties set, the app's sockets go through the stub server's proxy
        // port, so its requests reach the stub instead of the network.
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.socksPort()));
        // The launch permissions are granted before the activity is built, so LaunchActivity finds
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LaunchActivity.PERMISSIONS);

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        show("splash", launch);
        Intent next = next(launch);

        // Each guide page is selected without animation and the looper idled, so the page is laid
        // out before its texts are read.
        AdvertisementActivity guide = Robolectric.buildActivity(AdvertisementActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_homer_image_show);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            show("guide page " + (page + 1), guide);
        }
        // The login screen's intent is read straight from the guide's shadow right after this
        // click, without polling through next.
        guide.findViewById(R.id.btn_next).performClick();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        show("login", login);
        ((EditText) login.findViewById(R.id.et_user_login_input_username)).setText("2021010101");
        ((EditText) login.findViewById(R.id.et_user_login_input_password)).setText("123456");
        System.out.println("[login] signing in as student 2021010101");
        // The click sends the login request to the stub; next then idles until its reply is
        // handled and the home screen's intent is started.
        login.findViewById(R.id.btn_user_login_login).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(login)).setup().get();
        // Polls at most 100 times, 20 ms apart (about two seconds), until some visible text
        // contains 你好; if it never appears, the loop simply ends and the screen is printed as it
        // stands.
        for (int i = 0; i < 100 && !texts(home).contains("你好"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the home screen's requests still on their way end, and their replies show, before the server stops
        ServerTestBase.settle();
        show("home", home);
        server.stop();
    }

    /** Lets the main looper run until the activity starts the next screen. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Up to 1000 rounds of idling and 20 ms sleeps, about 20 seconds, before failing with an
        // AssertionError that names the activity.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getLocalClassName() + " opened no screen");
    }

    private static void show(String screen, Activity activity) {
        System.out.println("[" + screen + "] " + texts(activity));
    }

    private static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped along with everything under it, so only what
        // a user would see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An EditText contributes its hint rather than its typed text; empty texts add
            // nothing, and others get a " | " prefix, so texts "A" then "B" give " | A | B",
            // trimmed to "| A | B".
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            texts.append(text.length() > 0 ? " | " + text : "");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
