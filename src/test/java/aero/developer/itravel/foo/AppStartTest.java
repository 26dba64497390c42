/*
 * Robolectric test of the launch path: SplashActivity, once set up, starts MainNavigation, though
 * not at once. Home, built from that same intent, must come up without finishing.
 */
package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The launcher gets the protection token, then opens the home screen, which starts. */
    @Test
    public void launcherOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals; polling stops at the first started activity.
        Wait.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainNavigation.class.getName(), next[0].getComponent().getClassName());
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class, next[0]).setup().get();
        assertEquals(false, home.isFinishing());
    }
}
