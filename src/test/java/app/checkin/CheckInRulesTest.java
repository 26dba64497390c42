/*
 * Checks the rules check-in rests on, with an airline clock that a test can push ahead. Each test
 * books a flight that flightWithin picks by its hours from now, opens the trip through openTrip,
 * then drives the check-in screens with the CheckInSteps helpers. startCheckIn brings the
 * passenger past the dangerous goods notice to the passenger form. The backend's check-in window
 * is judged by the shared clock field, so moving clock.ahead in the middle of a test changes what
 * the airline accepts from then on.
 */
package app.checkin;

import static app.checkin.CheckInSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import app.checkin.apiform.CheckInAdvancedInfoFragment;
import app.checkin.flow.DangerousGoodsFragment;
import app.seatmap.SeatMapFragment;
import testsupport.Backend;
import testsupport.MovableClock;
import testsupport.Screens;
import testsupport.BookingFactory;
import testsupport.TripScreens;
import testsupport.Wait;

/** The rules check-in rests on: its window, passports on international flights, seats taken by others. */
@RunWith(RobolectricTestRunner.class)
public class CheckInRulesTest {
    /** The airline's clock; a test moves it on to put a flight outside the check-in window. */
    final MovableClock clock = new MovableClock();
    /**
     * Built from the clock field above, which Java initialises first because it is declared first.
     */
    @Rule
    public Backend backend = new Backend(clock);

    static MyFlightsActivity openTrip(Object[] f, String first, String last) {
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", first, last));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, last);
        // Returns only once the flight card holds its check_btn, so checkInNotOpenYet can test
        // that button for being hidden rather than get null.
        Wait.until(() -> trip.findViewById(R.id.check_btn) != null);
        return trip;
    }

    /** Up to the passenger form of the check-in. */
    static void startCheckIn(MyFlightsActivity trip) {
        Screens.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytripsv2__check_in));
        waitFor(trip, DangerousGoodsFragment.class);
        confirm(trip);
        waitFor(trip, CheckInAdvancedInfoFragment.class);
    }

    /** Two days before the flight the trip offers no check-in and tells when it opens. */
    @Test
    public void checkInNotOpenYet() {
        // flightWithin takes the first DOMESTIC flight 30 to 70 hours away, past the window that
        // opens 24 hours before departure.
        MyFlightsActivity trip = openTrip(flightWithin(DOMESTIC, 30, 70), "SOMCHAI", "VONGSA");
        assertFalse(trip.findViewById(R.id.check_btn).isShown());
        assertEquals("Check-in opens 24 hours and closes 1 hour before departure.",
                ((TextView) trip.findViewById(R.id.mytrips_notes)).getText().toString());
    }

    /** The window closes while the passenger fills the form: the airline refuses and the app says so. */
    @Test
    public void checkInClosedMeanwhile() {
        // Three to 23 hours away lies inside the window, which runs from 24 hours to 1 hour before
        // departure.
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        MyFlightsActivity trip = openTrip(f, "SOMCHAI", "VONGSA");
        startCheckIn(trip);
        pickCountry(trip, R.id.tv_nationality, "LAOS");
        // Moves the airline clock to 30 minutes before departure, inside the last hour when
        // check-in is closed: a flight 10 hours away gives ahead = 9h30m.
        clock.ahead = Duration.between(ZonedDateTime.now(), (ZonedDateTime) f[3]).minusMinutes(30);
        confirm(trip);
        Wait.until(() -> "Check-in for this flight has closed".equals(alert()));
        // The refusal leaves the passenger on the form rather than moving on to the seat map.
        assertTrue(shown(trip) instanceof CheckInAdvancedInfoFragment);
    }

    /** International flights need the passport, typed in by hand, valid six months after travel. */
    @Test
    public void passportRequiredOnInternationalFlight() {
        Object[] f = flightWithin(INTERNATIONAL, 3, 23);
        MyFlightsActivity trip = openTrip(f, "ANNA", "KELLER");
        startCheckIn(trip);
        // Confirming with the passport fields blank must be refused and the fields marked.
        confirm(trip);
        settle(300);
        // Closes the latest dialog before reading the errors on the form.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("This field is required.", String.valueOf(((TextInputLayout) trip.findViewById(R.id.input_layout_passportNumber)).getError()));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.issueCountry_error).getVisibility());
        assertTrue(shown(trip) instanceof CheckInAdvancedInfoFragment);

        ((EditText) trip.findViewById(R.id.passport_number)).setText("c01x00t47");
        // Three months after the flight date breaks the six-month rule, so the airline refuses it.
        pickDate(trip, R.id.passport_expiry_date, ((LocalDate) f[1]).plusMonths(3));
        pickDate(trip, R.id.passportBirthdate, LocalDate.of(1985, 3, 4));
        pickCountry(trip, R.id.passport_tv_nationality, "GERMANY");
        pickCountry(trip, R.id.issueCountry, "GERMANY");
        confirm(trip);
        Wait.until(() -> "The passport must be valid for six months after travel".equals(alert()));

        ShadowDialog.getLatestDialog().dismiss();
        // Five years after the flight passes, and check-in goes on to the seat map.
        pickDate(trip, R.id.passport_expiry_date, ((LocalDate) f[1]).plusYears(5));
        confirm(trip);
        waitFor(trip, SeatMapFragment.class);
    }

    /** A seat another passenger holds is shown taken; one taken while the map is open is refused by the airline. */
    @Test
    public void seatTakenByAnotherPassenger() throws Exception {
        // A second passenger on the same flight, whose seats are taken by direct backend calls.
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "ANNA", "KELLER");
        String seatPath = "checkin/seat/1/QV/" + f[1] + "/" + f[0] + "/" + f[2] + "/";
        // backendGet puts the status code before the reply, so "200" means 5A was given to ANNA
        // before the map loads, and the map shows it taken.
        assertTrue(backendGet(seatPath + "5A/KELLER/ANNA/0/true").startsWith("200"));
        MyFlightsActivity trip = openTrip(f, "SOMCHAI", "VONGSA");
        startCheckIn(trip);
        pickCountry(trip, R.id.tv_nationality, "LAOS");
        confirm(trip);
        waitFor(trip, SeatMapFragment.class);
        Screens.tap(seat(trip, "5A"));
        assertEquals("This seat is already taken. Please choose another seat.", alert());
        ShadowDialog.getLatestDialog().dismiss();

        // 5C is taken after the map has loaded, so it still looks free and only the airline's
        // reply to the tap refuses it.
        assertTrue(backendGet(seatPath + "5C/KELLER/ANNA/0/true").startsWith("200"));
        Screens.tap(seat(trip, "5C"));
        Wait.until(() -> "Seat 5C is already taken".equals(alert()));
        assertTrue(shown(trip) instanceof SeatMapFragment);
    }
}
