package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.SplashActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.robolectric.Robolectric;

/** The user's way to a trip: My trips (as the drawer opens it), add a trip by reference and last name; Manage booking's entries. */
public final class TripScreens {
    private TripScreens() {
    }

    /** Starts the app from its launcher (the airline's configuration is loaded) up to the home screen. */
    public static void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /** Launches the app, opens My trips, fills the add-trip form and submits it; returns the screen (its dialog may show an error). */
    public static MyTripsActivity addTrip(String pnr, String lastName) {
        launch();
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, new Intent()).setup().get();
        Screens.tap(trips.getWindow().getDecorView(), trips.getString(R.string.home__trip_add));
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("dialogPNR") != null);
        Dialog form = ((DialogFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogPNR")).getDialog();
        ((EditText) form.findViewById(R.id.inputTextBookrefSearch)).setText(pnr);
        ((EditText) form.findViewById(R.id.inputTextLastNameSearch)).setText(lastName);
        Screens.tap(form.findViewById(R.id.add_trip));
        return trips;
    }

    /** Adds the trip and opens the trip screen the list starts. */
    public static MyFlightsActivity openTrip(String pnr, String lastName) {
        MyTripsActivity trips = addTrip(pnr, lastName);
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(trips).getNextStartedActivity()) != null);
        MyFlightsActivity flights = Robolectric.buildActivity(MyFlightsActivity.class, next[0]).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return flights;
    }

    /** Taps the trip screen's Manage booking entry showing this text; opens Manage booking first (by its switch, its label shows too) if it is closed. */
    public static void manageBooking(Activity trip, int entry) {
        View root = trip.getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (!Screens.shows(Screens.findText(root, trip.getString(entry)))) {
            assertTrue(Screens.shows(Screens.findText(root, trip.getString(R.string.mytrips_manage_booking))));
            Screens.tap(trip.findViewById(R.id.expand_switch));
        }
        Screens.tap(root, trip.getString(entry));
    }
}
