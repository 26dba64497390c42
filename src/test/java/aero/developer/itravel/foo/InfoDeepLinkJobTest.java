package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusResultActivity;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;
import aero.developer.itravel.foo.objects.OptionObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.ui.deals.DealsFragment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** Links into flight status, timetable and deals (itravel://travelapi/...), on an installed app. */
@RunWith(RobolectricTestRunner.class)
public class InfoDeepLinkJobTest {
    /**
     * JUnit runs this rule around every test; the flights, airports and deals asserted here come
     * from it.
     */
    @Rule
    public Backend backend = new Backend();

    /** Follows a link; returns the screen it opens above the home screen (null when it opens only home). */
    private static Intent follow(String path) {
        // Creates a home screen first, so the link arrives while the app is already running.
        Screens.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("itravel://travelapi/" + path));
        ParseDeepLinkActivity parser = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
        Intent target = null;
        boolean home = false;
        // Drains the parser's recorded starts: MainNavigation only sets the flag, and any other
        // intent overwrites target, so if there are several the last one is returned.
        for (Intent next; (next = shadowOf(parser).getNextStartedActivity()) != null; ) {
            if (MainNavigation.class.getName().equals(next.getComponent().getClassName())) home = true;
            else target = next;
        }
        assertTrue("the link leaves no home screen behind", home);
        return target;
    }

    private static CheckFlightStatusActivity status(Intent intent) {
        assertEquals(CheckFlightStatusActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CheckFlightStatusActivity.class, intent).setup().get();
    }

    /** The result screen the status search starts. */
    private static CheckFlightStatusResultActivity result(CheckFlightStatusActivity status) {
        Intent[] next = new Intent[1];
        // Polls until the search screen starts its result screen; the array carries the intent out
        // of the lambda.
        Wait.until(() -> (next[0] = shadowOf(status).getNextStartedActivity()) != null);
        CheckFlightStatusResultActivity result = Robolectric.buildActivity(CheckFlightStatusResultActivity.class, next[0]).setup().get();
        // Runs queued main-thread work, so the result list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** status/{date}/{number}: the flight's status at once, with the arrival gate. */
    @Test
    public void flightStatusByNumber() {
        // LocalDate.toString gives the yyyy-MM-dd form used as the link's date segment.
        CheckFlightStatusResultActivity result = result(status(follow("status/" + LocalDate.now() + "/101")));
        // The title is the trip string formatted with the departure and arrival city names.
        assertEquals(result.getString(R.string.flightstatus__trip_to, "Vientiane", "Luang Prabang"), result.getToolbarTitleView().getText().toString());
        String card = Screens.texts(result.findViewById(R.id.flight_status_list));
        // The card must show the flight with its QV prefix and the arrival gate AT7.
        assertTrue(card, card.contains("QV101") && card.contains("AT7"));
    }

    /** status/{date}/{number}, then the phone turned: the result keeps the flight, and the search screen does not search again. */
    @Test
    public void flightStatusLinkSurvivesTurningThePhone() {
        // The controllers are kept, so each screen can be recreated later.
        ActivityController<CheckFlightStatusActivity> status = Robolectric.buildActivity(CheckFlightStatusActivity.class, follow("status/" + LocalDate.now() + "/101")).setup();
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(status.get()).getNextStartedActivity()) != null);
        ActivityController<CheckFlightStatusResultActivity> result = Robolectric.buildActivity(CheckFlightStatusResultActivity.class, next[0]).setup();
        result.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(result.get().findViewById(R.id.flight_status_list)).contains("QV101"));
        // Recreating the search screen must not repeat the search that the link triggered.
        status.recreate();
        // Waits 2000 ms of wall time; a search repeated after recreation would have recorded a new
        // start by then.
        long settled = System.currentTimeMillis() + 2000;
        Wait.until(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(status.get()).getNextStartedActivity());
    }

    /** flifo/{date}/{from}/{to}: the airport tab searches the route, both flights are listed; another route, picked there, with the Search that shows. */
    @Test
    public void flightStatusByRoute() {
        CheckFlightStatusActivity status = status(follow("flifo/" + LocalDate.now() + "/VTE/LPQ"));
        String list = Screens.texts(result(status).findViewById(R.id.flight_status_list));
        assertTrue(list, list.contains("QV101") && list.contains("QV103"));
        // Reverses the route, LPQ to VTE, by picking airports in the departure and arrival fields.
        Screens.pickAirport(status, status.findViewById(R.id.ett_dep), "LPQ");
        Screens.pickAirport(status, status.findViewById(R.id.ett_arr), "VTE");
        Screens.tap(status.getWindow().getDecorView(), status.getString(R.string.flightstatus__search));
        list = Screens.texts(result(status).findViewById(R.id.flight_status_list));
        // The reverse route's flights are 102 and 104.
        assertTrue(list, list.contains("QV102") && list.contains("QV104"));
    }

    /** A flight the airline does not fly: the "no flight found" message, no result screen; the number corrected, the round Search button finds the flight. */
    @Test
    public void unknownFlightInLink() {
        Intent intent = follow("status/" + LocalDate.now() + "/999");
        CheckFlightStatusActivity status = status(intent);
        String notFound = status.getString(R.string.flightstatus__noflight_found_error);
        // The not-found message comes in a dialog rather than a result screen.
        Wait.until(() -> Screens.dialogText().contains(notFound));
        assertNull(shadowOf(status).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) status.findViewById(R.id.flightNumber)).setText("101");
        // Taps the view showing the Search label.
        Screens.tap(status.getWindow().getDecorView(), status.getString(R.string.flightstatus__search));
        assertTrue(Screens.texts(result(status).findViewById(R.id.flight_status_list)).contains("QV101"));
    }

    /** timetable/{from}/{to}: tomorrow's flights of the route. */
    @Test
    public void timetableLink() {
        Intent intent = follow("timetable/VTE/LPQ");
        assertEquals(FlightScheduleActivity.class.getName(), intent.getComponent().getClassName());
        FlightScheduleActivity timetable = Robolectric.buildActivity(FlightScheduleActivity.class, intent).setup().get();
        // The options fill after the schedule request answers.
        Wait.until(() -> !timetable.scheduleOptions.isEmpty());
        List<String> numbers = new ArrayList<>();
        // Collects the number of the first flight of each option, in the order listed.
        for (OptionObject option : timetable.scheduleOptions) numbers.add(option.getFlights().get(0).getFlightNumber());
        assertEquals(Arrays.asList("101", "103"), numbers);
        // The schedule is for tomorrow: the departure time must begin with tomorrow's yyyy-MM-dd
        // date.
        assertTrue(timetable.scheduleOptions.get(0).getFlights().get(0).getDepScheduled().startsWith(LocalDate.now().plusDays(1).toString()));
    }

    /** deals/{airport}/... and deals/to/iata_code/{airport}: the deals from that airport. */
    @Test
    public void dealsLink() {
        // Each pair is a link path and the airport code whose deals it must show.
        for (String[] link : new String[][] {{"deals/LPQ/VTE", "LPQ"}, {"deals/to/iata_code/HAN", "HAN"}}) {
            Intent intent = follow(link[0]);
            assertEquals(DealsAndOffersActivity.class.getName(), intent.getComponent().getClassName());
            DealsAndOffersActivity screen = Robolectric.buildActivity(DealsAndOffersActivity.class, intent).setup().get();
            // The first fragment of the deals screen is expected to be the DealsFragment.
            DealsFragment deals = (DealsFragment) screen.getSupportFragmentManager().getFragments().get(0);
            Wait.until(() -> !deals.dealsAdapter.deals.isEmpty());
            // The link is the failure message, so a mismatch names the path that caused it.
            assertEquals(link[0], link[1], deals.dealsAdapter.airportDeal.getAirportCode());
        }
    }

    /** A route or deals link with an airport the airline does not serve only opens the home screen. */
    @Test
    public void unknownAirportOpensHome() {
        // A null result means the parser started only the home screen.
        assertNull(follow("flifo/" + LocalDate.now() + "/VTE/XYZ"));
        assertNull(follow("deals/XYZ/VTE"));
    }
}
