package app.checkin;

import static app.checkin.CheckInSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.cancelcheckin.CancelCheckInActivity;
import aero.developer.itravel.foo.objects.BoardingPass;
import app.booking.support.TravelUtils;
import app.checkin.boardingpass.CheckInCarouselFragment;
import app.checkin.flow.DangerousGoodsFragment;
import app.checkin.form.passenger.ApiPagerFragment;
import app.checkin.passenger.select.CheckInSelectFragment;
import app.checkin.ui.MyFlightsFragment;
import app.seatmap.SeatMapFragment;
import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

/** Through check-in (the airline turns on checkinConfig enableThruCheckIn): one check-in for both flights of a connection over Vientiane. */
@RunWith(RobolectricTestRunner.class)
public class ThruCheckInJobTest {
    @Rule
    public Backend backend = new Backend();

    /** Connections {first flight, local departure, origin, onward flight, local departure}; one of them is always in the window. */
    static final String[][] CONNECTIONS = {{"102", "09:00", "LPQ", "401", "11:20"}, {"302", "12:30", "BKK", "103", "15:00"},
            {"402", "13:40", "HAN", "203", "17:40"}, {"104", "16:45", "LPQ", "303", "18:00"}};

    /** {first flight, date, origin, onward flight}: a connection whose flights both depart 1.5 to 23.5 hours from now. */
    static Object[] connection() {
        ZonedDateTime now = ZonedDateTime.now(LAOS);
        for (String[] c : CONNECTIONS) {
            for (int d = 0; d < 2; d++) {
                LocalDate day = now.toLocalDate().plusDays(d);
                long first = ZonedDateTime.of(day, LocalTime.parse(c[1]), LAOS).toEpochSecond() - now.toEpochSecond();
                long onward = ZonedDateTime.of(day, LocalTime.parse(c[4]), LAOS).toEpochSecond() - now.toEpochSecond();
                if (first >= 5400 && onward <= 84600) return new Object[]{c[0], day, c[2], c[3]};
            }
        }
        throw new IllegalStateException("no connection in the check-in window");
    }

    Object[] c;
    LocalDate day;
    String pnr;
    MyFlightsActivity trip;

    /** The airline turns through check-in on (the home screen loads its configuration); VONGSA adults are booked; on their trip, through check-in up to the passenger pages. */
    void openPassengerPages(String flights, LocalDate date, JSONObject... adults) {
        backend.server.thruCheckIn(true);
        TripScreens.launch();
        Robolectric.buildActivity(MainNavigation.class).setup();
        Wait.until(TravelUtils::isThruCheckInEnabled);
        pnr = BookingFactory.pnr(BookingFactory.book(flights, date, "Y", adults));
        trip = TripScreens.openTrip(pnr, "VONGSA");
        Wait.until(() -> trip.findViewById(R.id.through_check_btn) != null);
        Screens.tap(trip.findViewById(R.id.through_check_btn));
        waitFor(trip, CheckInSelectFragment.class);
        confirm(trip);
        waitFor(trip, DangerousGoodsFragment.class);
        confirm(trip);
        waitFor(trip, ApiPagerFragment.class);
    }

    /** A connection is booked; check in on its trip. */
    void checkInThrough(LocalDate passportExpiry) {
        c = connection();
        day = (LocalDate) c[1];
        openPassengerPages(c[0] + "@" + day + "+" + c[3], day, BookingFactory.adult("SOMCHAI", "VONGSA"));
        ((EditText) trip.findViewById(R.id.passport_number)).setText("P1234567");
        pickDate(trip, R.id.passport_expiry_date, passportExpiry);
        pickDate(trip, R.id.passportBirthdate, LocalDate.of(1980, 5, 1));
        pickCountry(trip, R.id.passport_tv_nationality, "LAOS");
        pickCountry(trip, R.id.issueCountry, "LAOS");
        Screens.tap(trip.findViewById(R.id.continue_btn));
        waitFor(trip, SeatMapFragment.class);
        Screens.tap(seat(trip, "5C"));
        Screens.tap(trip.findViewById(R.id.confirmSeatSelection));
        settle(500);
        Screens.tap(seat(trip, "15C"));
        Screens.tap(trip.findViewById(R.id.confirmSeatSelection));
    }

    /** Passengers -> dangerous goods -> passport -> a seat on each flight -> boarding passes of both flights; the trip's flight card then shows the passenger and offers cancel check-in. */
    @Test
    public void thruCheckInGivesBoardingPassesOfBothFlights() {
        checkInThrough(LocalDate.now().plusYears(5));
        CheckInCarouselFragment carousel = CheckInJobTest.carousel(trip);
        assertEquals("5C", CheckInJobTest.text(carousel.getDialog().findViewById(R.id.seat_value)));
        BoardingPass onward = carousel.pagerAdapter.fragments.get(1).getArguments().getParcelable("boardingPassExtra");
        assertEquals(c[3] + " 15C", onward.getFlightNumber() + " " + onward.getSeat());
        Screens.tap(carousel.getDialog().findViewById(R.id.close_btn));
        View root = trip.getWindow().getDecorView();
        Screens.tap(root, "Cancel check-in");
        assertTrue(Screens.shows(Screens.findText(root, "SOMCHAI VONGSA")));
        assertEquals(CancelCheckInActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
    }

    /** A domestic flight asks for no documents, so the passenger pages hide the gender: two passengers, page by page, then seats; both get boarding passes. */
    @Test
    public void domesticFlightChecksInTwoPassengers() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        openPassengerPages((String) f[0], (LocalDate) f[1], BookingFactory.adult("SOMCHAI", "VONGSA"), BookingFactory.adult("ANNA", "VONGSA"));
        Screens.tap(trip.getWindow().getDecorView(), "Next passenger");
        Screens.tap(trip.findViewById(R.id.continue_btn));
        waitFor(trip, SeatMapFragment.class);
        Screens.tap(seat(trip, "5C"));
        Screens.tap(seat(trip, "5D"));
        Screens.tap(trip.findViewById(R.id.confirmSeatSelection));
        CheckInCarouselFragment carousel = CheckInJobTest.carousel(trip);
        String passes = "";
        for (int i = 0; i < carousel.pagerAdapter.fragments.size(); i++) {
            BoardingPass pass = carousel.pagerAdapter.fragments.get(i).getArguments().getParcelable("boardingPassExtra");
            passes += pass.getFirstName() + " " + pass.getSeat() + ";";
        }
        assertEquals("SOMCHAI 5C;ANNA 5D;", passes);
    }

    /** A passport valid less than six months after travel: the airline refuses, the trip is back, checked in on no flight. */
    @Test
    public void passportRefusedChecksInOnNoFlight() throws Exception {
        checkInThrough(LocalDate.now().plusMonths(3));
        Wait.until(() -> "The passport must be valid for six months after travel".equals(alert()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(trip, MyFlightsFragment.class);
        assertEquals("Check in", CheckInJobTest.text(trip.findViewById(R.id.check_btn)));
        assertFalse(backendGet("checkin/passengers/1/QV/" + day + "/" + c[0] + "/" + c[2] + "?bookingLocator=" + pnr).contains("\"checkedIn\":true"));
    }
}
