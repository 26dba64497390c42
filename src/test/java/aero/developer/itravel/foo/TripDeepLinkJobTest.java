/*
 * Follows a shared-trip deep link from parse to opened trip. ParseDeepLinkActivity is built with
 * the link, and its started intents are drained until the one for MyTripsActivity. That intent is
 * built into a real MyTripsActivity, which shows the booking-reference dialog already filled in.
 * Typing the last name and tapping add must start MyFlightsActivity.
 */
package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripDeepLinkJobTest {
    @Rule
    public Backend backend = new Backend();

    /** A shared trip link opens My trips with the reference filled in; with the last name the trip opens. */
    @Test
    public void sharedTripLinkAddsTrip() {
        // The booking lies ten days ahead; its reference goes into the link and is also the value
        // the dialog field must show.
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        TripScreens.launch();
        // The link path ends with the booking reference, after "trips/".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("itravel://travelapi/trips/" + pnr));
        ParseDeepLinkActivity parser = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
        ShadowActivity shadow = shadowOf(parser);
        Intent next;
        // Started intents that come before the My trips one are discarded one by one.
        do {
            next = shadow.getNextStartedActivity();
        } while (next != null && !MyTripsActivity.class.getName().equals(next.getComponent().getClassName()));
        // The empty loop takes the rest of the started intents, so they cannot be mistaken later
        // for ones this test expects.
        while (shadow.getNextStartedActivity() != null) {
            // the rest of the back stack the link builds (home screen)
        }
        // Robolectric records started activities without running them, so the My trips intent is
        // built into an activity here.
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, next).setup().get();
        // The reference dialog is added later under the tag "dialogPNR", so the test waits for the
        // fragment before reading its dialog.
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("dialogPNR") != null);
        Dialog form = ((DialogFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogPNR")).getDialog();
        assertEquals(pnr, ((EditText) form.findViewById(R.id.inputTextBookrefSearch)).getText().toString());
        ((EditText) form.findViewById(R.id.inputTextLastNameSearch)).setText("Keller");
        Screens.tap(form.findViewById(R.id.add_trip));
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // started intent out of the wait condition.
        Intent[] opened = new Intent[1];
        Wait.until(() -> (opened[0] = shadowOf(trips).getNextStartedActivity()) != null);
        assertEquals(MyFlightsActivity.class.getName(), opened[0].getComponent().getClassName());
    }
}
