/*
 * Base class for Robolectric tests against the stub server: one server per JVM is kept in a static
 * field and reached by pointing the SOCKS proxy properties at it. Before every test its store is
 * reloaded and Glide's static singletons are cleared. Tests then lean on waitFor and settle, which
 * idle the main looper while the app's GetJsonFromWebJob threads run, so replies posted from those
 * threads get handled. failing and offline swap a route or the proxy port around one step and
 * restore it in finally, while open, start and returnTo drive activity lifecycles through
 * controllers.
 */
package com.lanvaria.qushixi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.lanvaria.qushixi.view.activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;

import stub.server.Api;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against stubs/server, started once in this JVM and reached
 * through the SOCKS setting; the store is reloaded from its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The static server outlives each test class, so only the first class in the JVM starts
        // it; the proxy properties are set again every time regardless.
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.socksPort()));
    }

    @Before
    public void resetStore() {
        server.store().reset();
    }

    /**
     * Glide keeps its engine in statics: a load that an earlier test left with its reply unhandled
     * (dropped with that test's looper) would hold its picture's key, and later loads of it would
     * wait on it for good. Each test gets a new Glide.
     */
    @Before
    public void newGlide() throws Exception {
        // This depends on the library's private field names: if they differ, getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // The retriever's cached application-wide manager is cleared as well, so no manager made
        // before the reset is handed out.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    /**
     * Lets the requests still on their way end within their test: a late one would reach the
     * server while the next test reloads the store, and its reply would land in the next test.
     */
    @After
    public void letRequestsEnd() throws InterruptedException {
        // Each web job still listed gets up to 15 seconds to finish, one after another; a job
        // still alive after its 15 seconds is left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RootActivity.GetJsonFromWebJob) {
                t.join(15000);
            }
        }
    }

    /** Lets the main looper run until the condition holds: replies arrive from worker threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        // A 15-second deadline is checked between rounds of idling and 20 ms sleeps; an exception
        // from the condition is rethrown as AssertionError, and a timeout ends in fail.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Waits until every request the screens sent is answered and its reply handled: a screen may
     * send one twice (a picker's default choice is reported twice), and a late reply would land
     * after the next step's.
     */
    protected static void settle() {
        waitFor(() -> {
            // The jobs are checked, the looper is idled, then they are checked again: if handling
            // a reply sends a new request, the condition stays false and waitFor keeps looping.
            if (webJobsRunning()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return !webJobsRunning();
        });
    }

    private static boolean webJobsRunning() {
        // Only live GetJsonFromWebJob threads count, so finished ones still present in the thread
        // map don't hold up a wait.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof RootActivity.GetJsonFromWebJob && t.isAlive());
    }

    /** Runs a step while the server answers the path with an error page, as a failing backend does, until the step's requests end. */
    protected static void failing(String path, Runnable step) {
        // route returns the handler it replaces, which finally puts back even if the step throws;
        // settle runs while the error page is still served, so the step's requests all see it.
        Api api = server.route(path, (form, store) -> "<html><head><title>502 Bad Gateway</title></head><body><h1>502 Bad Gateway</h1></body></html>");
        try {
            step.run();
            settle();
        } finally {
            server.route(path, api);
        }
    }

    /** Waits for the next toast and returns its text. */
    protected static String waitForToast() {
        // The count is taken before the wait, so a toast shown earlier never satisfies it.
        final int before = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the activity starts another one and returns its intent. */
    protected static Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts an activity of the app with the intent its caller sends. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** Starts a screen, keeping its controller so that a test can close it, or come back to it, as Android does. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // The intent gets an explicit component in the app's package, and setup takes the activity
        // through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent.setClassName("com.lanvaria.qushixi", type.getName())).setup();
    }

    /** Comes back to a screen once the one it opened has closed: Android stopped it while it was covered, and starts it again. */
    protected static void returnTo(ActivityController<?> screen) {
        // Pause and stop stand for being covered; restart and resume bring the screen back, in the
        // order Android calls them.
        screen.pause().stop().restart().resume();
    }

    /** Scrolls a paged list to its end and waits until its adapter holds this many items, header included. */
    protected static void scrollToEnd(ListView list, int items) {
        HomeTests.scroll(list, true);
        // The count must equal items exactly, so a page that adds more or fewer rows keeps the
        // wait going until it times out.
        waitFor(() -> list.getAdapter().getCount() == items);
        settle();
    }

    /** Pulls a list down from its top and lets go; returns what its pull header tells once the reply is handled. */
    protected static String pullToRefresh(ListView list) {
        HomeTests.scroll(list, false);
        HomeTests.pullDown(list);
        settle();
        // Position 0 holds the pull header, whose first child is read as a TextView to get the
        // message it shows.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText().toString();
    }

    /** Takes a step while the network is down: the SOCKS setting points at a port where nothing listens. */
    protected static void offline(Runnable step) throws IOException {
        String socks = System.getProperty("socksProxyPort");
        // Binding to port 0 takes a free port, and closing it at once leaves a port where nothing
        // listens, so connections through the proxy fail while the step runs.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("socksProxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            step.run();
        } finally {
            // Restored in finally, so later steps and tests reach the server again even if the
            // step throws.
            System.setProperty("socksProxyPort", socks);
        }
    }

    /** The ids of the rows the list holds, each checked to be still pending in the collection. */
    protected static Set<String> pendingIds(ListView list, String collection, Function<Object, String> id) {
        Set<String> ids = new HashSet<>();
        // The loop starts past the header rows. Each row's id comes from the caller's function, a
        // record whose status is not "0" fails the test, and repeated ids collapse in the set, so
        // its size can be smaller than the row count.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            String rowId = id.apply(list.getAdapter().getItem(i));
            assertEquals("0", server.store().find(collection, "id", rowId).get("status").getAsString());
            ids.add(rowId);
        }
        return ids;
    }
}
