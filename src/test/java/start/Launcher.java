package start;

import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.ParseDeepLinkActivity;
import aero.developer.itravel.foo.SplashActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import app.DrawerMenuActivity;
import app.net.request.RequestManager;

import backend.AirlineBackend;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.Wait;

/**
 * The start (README, "Start"), not a test: it asserts nothing, and surefire's name patterns leave it out. It runs the
 * backend stand-in on 127.0.0.1:8765 and the app in Robolectric as a phone's launcher does (SplashActivity, then each
 * screen started in turn) and prints what the last screen shows. Given -Dlink=itravel://travelapi/..., it then
 * delivers the link as a phone does (a VIEW intent to ParseDeepLinkActivity) and prints the screen reached instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen; Robolectric's default one leaves the timetable's list no room
public class Launcher {
    public static void main(String[] args) throws Exception {
        AirlineBackend backend = new AirlineBackend().start(8765);
        Result result;
        try {
            result = JUnitCore.runClasses(Launcher.class);
        } finally {
            backend.stop();
        }
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws ClassNotFoundException {
        // a phone's user taps: touch mode, in which no widget takes the focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) screen = follow(Robolectric.buildActivity(ParseDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get());
        View logo = screen.findViewById(R.id.toolbar_logo);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("title: " + (logo != null && logo.isShown() ? "(the logo)" : visible(Screens.find(screen.getWindow().getDecorView(), Toolbar.class))));
        System.out.println("texts: " + visible(screen.getWindow().getDecorView()));
        if (!Screens.dialogText().isEmpty()) System.out.println("dialog: " + Screens.dialogText());
        View drawer = screen instanceof DrawerMenuActivity ? ((DrawerMenuActivity) screen).drawerList : null;
        if (drawer != null && drawer.isAttachedToWindow()) System.out.println("drawer: " + visible(drawer));
    }

    /** Follows the screens that a screen starts, one after the other; returns the one that starts none. */
    private static Activity follow(Activity screen) throws ClassNotFoundException {
        for (Intent next; (next = next(screen)) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return screen;
    }

    /**
     * Waits until the screen starts another and returns its intent (of several started at once the last, which is on
     * top), or null once the app has had no work open for 0.5 s.
     */
    private static Intent next(Activity screen) {
        Intent[] next = new Intent[1];
        long[] idle = {System.currentTimeMillis()};
        Wait.until(() -> {
            // Robolectric hands out the most recent first
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) if (next[0] == null) next[0] = started;
            if (busy()) idle[0] = System.currentTimeMillis();
            return next[0] != null || System.currentTimeMillis() - idle[0] > 500;
        });
        return next[0];
    }

    /** Whether the app has work open off the main thread: a task of AsyncTask's pool or a request of its Volley queue. */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        boolean[] open = {pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()};
        if (RequestManager.instance != null && RequestManager.instance.requestQueue != null) {
            RequestManager.instance.requestQueue.cancelAll(request -> {
                open[0] = true; // visits each request not yet finished; cancels none
                return false;
            });
        }
        return open[0];
    }

    /** The texts of the views that show (visible, not empty) in a view tree, joined by " | ". */
    private static String visible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view instanceof TextView && ((TextView) view).length() == 0) return "";
        if (!(view instanceof ViewGroup)) return Screens.texts(view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(visible(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
