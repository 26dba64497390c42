/*
 * Tests the three search tabs of the flight status screen, opened from the drawer: flight number,
 * route and airport. open() selects a tab by tapping its label. search() taps the search button
 * and builds the result activity from the intent it starts. The result rows are read from
 * FlightStatusResultActivity's static searchResults list or from the first child view of its
 * results list. The last two tests check the cases where no result activity is started: an unknown
 * number and an empty field.
 */
package aero.developer.itravel.foo.fragments.flightstatusv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.flightstatus.SortedFlightDetails;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.flightstatus2.AirportSearchFragment;
import app.flightstatus2.FlightNumberSearchFragment;
import app.flightstatus2.FlightStatusSearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** Flight status as the drawer opens it (the configuration turns SITA status off): by number, route, airport. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusJobTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Asserts the pager has exactly three pages before tapping the tab whose text matches the
     * label of tab index tab.
     */
    private FlightStatusMainActivity open(int tab) {
        FlightStatusMainActivity screen = Screens.openFromDrawer(Screens.home(), "CheckFlightStatus", FlightStatusMainActivity.class);
        assertEquals(3, screen.pagerAdapter.getCount());
        Screens.tap(screen.tabLayout2, screen.tabLayout2.getTabAt(tab).getText().toString());
        return screen;
    }

    /**
     * The main looper is idled after building the activity so that its list is bound before
     * callers read child views.
     */
    private FlightStatusResultActivity search(FlightStatusMainActivity screen) {
        Screens.tap(screen.findViewById(R.id.flight_status_searchBtn));
        Intent[] next = new Intent[1];
        // One-element array so the lambda can hand out the started intent.
        Wait.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        FlightStatusResultActivity results = Robolectric.buildActivity(FlightStatusResultActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    /**
     * Collects each row's flight number, which has no carrier prefix ("101", not "QV101").
     */
    private static List<String> numbers(List<SortedFlightDetails> rows) {
        List<String> out = new ArrayList<>();
        for (SortedFlightDetails row : rows) out.add(row.getFlightNumber());
        return out;
    }

    /** The screen's title shows; today's QV101 by its number: the detailed card with the route, and its date, gate and terminal shown. */
    @Test
    public void byFlightNumber() {
        FlightStatusMainActivity screen = open(0);
        assertTrue(Screens.shows(screen.titleView));
        FlightNumberSearchFragment form = (FlightNumberSearchFragment) screen.pagerAdapter.getItem(0);
        // the field says what it takes and offers the digits the search parses (letters would read as no number)
        assertEquals("Flight number " + InputType.TYPE_CLASS_NUMBER, form.flightNumberInputLayout.getHint() + " " + (form.flightNumberInput.getInputType() & InputType.TYPE_MASK_CLASS));
        form.flightNumberInput.setText("101");
        FlightStatusResultActivity results = search(screen);
        // A search by one number must give the detailed card layout rather than a list of rows.
        assertEquals(true, results.showDetailedView);
        // Gathers all texts inside the first row's view, so the assertions below can look for
        // substrings.
        String card = Screens.texts(results.resultsList.getChildAt(0));
        assertTrue(card, card.contains("QV101") && card.contains("Wattay International(VTE)") && card.contains("Luang Prabang International(LPQ)"));
        assertTrue(card, card.contains("Gate: 12"));
        for (int id : new int[]{R.id.flightStatus_Date, R.id.flightStatus_GateName, R.id.flightStatus_Terminal}) {
            assertTrue(Screens.shows(results.resultsList.getChildAt(0).findViewById(id)));
        }
    }

    /** VTE to LPQ lists both daily flights; tapping one looks it up by number and shows its card. */
    @Test
    public void byRouteThenFlight() {
        FlightStatusMainActivity screen = open(1);
        FlightStatusSearchFragment form = (FlightStatusSearchFragment) screen.pagerAdapter.getItem(1);
        Screens.pickAirport(screen, form.departWidget, "VTE");
        Screens.pickAirport(screen, form.arriveWidget, "LPQ");
        FlightStatusResultActivity results = search(screen);
        // Exactly the two VTE-to-LPQ flights, in this order.
        assertEquals(Arrays.asList("101", "103"), numbers(FlightStatusResultActivity.searchResults));
        Screens.tap(results.resultsList, "QV101");
        // Tapping a row starts a lookup by number; the test waits until the result screen reports
        // grouped results, then idles so the new card is bound.
        Wait.until(() -> results.isGrouped);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(results.resultsList.getChildAt(0)).contains("QV101"));
    }

    /** An earliest time narrows the route to the flights leaving from then on. */
    @Test
    public void earliestTimeNarrowsRoute() {
        FlightStatusMainActivity screen = open(1);
        FlightStatusSearchFragment form = (FlightStatusSearchFragment) screen.pagerAdapter.getItem(1);
        Screens.pickAirport(screen, form.departWidget, "VTE");
        Screens.pickAirport(screen, form.arriveWidget, "LPQ");
        Screens.tap(form.getView().findViewById(R.id.search_earliest_time_container));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens a time picker; after idling, the newest dialog is that picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting 12:00 and pressing the positive button must write "12:00" into the earliest-time
        // field.
        picker.updateTime(12, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("12:00", form.earliestTime.getText().toString());
        search(screen);
        // Flight 101 drops out and 103 stays, so with a 12:00 earliest time only flights leaving
        // from noon on are kept.
        assertEquals(Arrays.asList("103"), numbers(FlightStatusResultActivity.searchResults));
    }

    /** Arrivals at LPQ: only flights landing there, whatever their origin. */
    @Test
    public void arrivalsAtAirport() {
        FlightStatusMainActivity screen = open(2);
        AirportSearchFragment form = (AirportSearchFragment) screen.pagerAdapter.getItem(2);
        // The tap opens a list dialog; clicking position 1 chooses arrivals.
        Screens.tap(form.getView().findViewById(R.id.search_departure_arrival));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.pickAirport(screen, form.airportWidget, "LPQ");
        search(screen);
        List<String> found = numbers(FlightStatusResultActivity.searchResults);
        // containsAll rather than equality, so other flights arriving at LPQ may also be listed.
        assertTrue(found.toString(), found.containsAll(Arrays.asList("101", "103", "602")));
        for (SortedFlightDetails row : FlightStatusResultActivity.searchResults) {
            // The first leg of every row must land at LPQ.
            assertEquals("LPQ", row.getStartFlight().getArrAirport().getCode());
        }
    }

    /** A number the airline does not fly: "not found", no result screen. */
    @Test
    public void unknownFlightNumber() {
        FlightStatusMainActivity screen = open(0);
        ((FlightNumberSearchFragment) screen.pagerAdapter.getItem(0)).flightNumberInput.setText("999");
        Screens.tap(screen.findViewById(R.id.flight_status_searchBtn));
        String notFound = screen.getString(R.string.error__flightStatus_not_found);
        // The not-found message is shown in a dialog after the backend answers, hence the wait.
        Wait.until(() -> Screens.dialogText().contains(notFound));
        // No result screen was started for the unknown number.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** No number: the field shows "required" and nothing is asked of the backend. */
    @Test
    public void flightNumberRequired() {
        FlightStatusMainActivity screen = open(0);
        // The number field was left empty, so the search is refused on the form itself.
        Screens.tap(screen.findViewById(R.id.flight_status_searchBtn));
        FlightNumberSearchFragment form = (FlightNumberSearchFragment) screen.pagerAdapter.getItem(0);
        assertEquals(screen.getString(R.string.error__requiredField), String.valueOf(form.flightNumberInputLayout.getError()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
