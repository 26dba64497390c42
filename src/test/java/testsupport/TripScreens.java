package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.SplashActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The user's way to a trip: My trips (as the drawer opens it), add a trip by reference and last name; a tap on what a control shows. */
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
        tap(trips.getWindow().getDecorView(), trips.getString(R.string.home__trip_add));
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("dialogPNR") != null);
        Dialog form = ((DialogFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogPNR")).getDialog();
        ((EditText) form.findViewById(R.id.inputTextBookrefSearch)).setText(pnr);
        ((EditText) form.findViewById(R.id.inputTextLastNameSearch)).setText(lastName);
        form.findViewById(R.id.add_trip).performClick();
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

    /**
     * Taps the one control shown under root that shows the word (its text, or an image button's label) once it is laid
     * out, after checking that it has a size and shows a text or an image.
     */
    public static void tap(View root, String word) {
        List<View> found = new ArrayList<>();
        try {
            Wait.until(() -> {
                found.clear();
                labelled(root, word, found);
                return found.size() == 1 && !found.get(0).isLayoutRequested();
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError(found.size() + " controls show " + word + ": " + found);
        }
        View control = found.get(0);
        assertTrue(word + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(word + " shows nothing", control instanceof TextView ? ((TextView) control).getText().length() > 0
                : control instanceof ImageView && ((ImageView) control).getDrawable() != null);
        control.performClick();
        Wait.until(() -> true);
    }

    private static void labelled(View view, String word, List<View> out) {
        CharSequence shows = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.isShown() && shows != null && word.contentEquals(shows)) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) labelled(((ViewGroup) view).getChildAt(i), word, out);
    }
}
