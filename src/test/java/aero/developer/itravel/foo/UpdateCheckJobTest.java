package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** The update check of each start: the airline's configuration names the app versions it publishes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {
    @Rule
    public Backend backend = new Backend();

    /** The started screens since the last call: the update prompt's intent, or null. */
    static Intent updatePrompt() {
        Intent prompt = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(UpdateManager.class.getName())) prompt = i;
        }
        return prompt;
    }

    /** No newer version at first; the airline publishes one while the app runs, and the next start offers it; its close button dismisses it. */
    @Test
    public void publishedVersionIsOfferedOnNextStart() {
        Screens.home();
        assertNull(updatePrompt());
        backend.server.publishAppVersion("5230", false);
        Screens.home();
        Intent[] prompt = new Intent[1];
        Wait.until(() -> (prompt[0] = updatePrompt()) != null);
        UpdateManager screen = Robolectric.buildActivity(UpdateManager.class, prompt[0]).setup().get();
        assertEquals(screen.getString(R.string.upgrade_suggested_description), ((TextView) screen.findViewById(R.id.txt_description)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.later).getVisibility());
        Screens.tap(screen.getWindow().getDecorView(), screen.getString(R.string.dialog__dismiss));
        assertTrue(screen.isFinishing());
    }
}
