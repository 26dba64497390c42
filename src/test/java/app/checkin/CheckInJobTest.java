package app.checkin;

import static app.checkin.CheckInSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.cancelcheckin.CancelCheckInActivity;
import app.checkin.apiform.CheckInAdvancedInfoFragment;
import app.checkin.boardingpass.CheckInCarouselFragment;
import app.checkin.flow.DangerousGoodsFragment;
import app.seatmap.SeatMapFragment;
import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {
    @Rule
    public Backend backend = new Backend();

    /** From the trip of two on a phone, whose flight card shows both passengers' rows a moment after it opens: the second checks in, reads and confirms the dangerous goods, gives the nationality, takes a seat below the aircraft's front, gets the boarding pass with its captions. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void checkInGivesBoardingPass() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y",
                BookingFactory.adult("NOY", "VONGSA"), BookingFactory.adult("SOMCHAI", "VONGSA")));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        View root = trip.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user reads the card a moment after it opens
        passengerAction(trip, "NOY VONGSA", "Check in");
        Screens.tap(passengerAction(trip, "SOMCHAI VONGSA", "Check in"));
        waitFor(trip, DangerousGoodsFragment.class);
        assertTrue(Screens.shows(Screens.findText(root, trip.getString(R.string.checkin_dangerous_goods_notice))));
        confirm(trip);
        waitFor(trip, CheckInAdvancedInfoFragment.class);
        pickCountry(trip, R.id.tv_nationality, "LAOS");
        confirm(trip);
        waitFor(trip, SeatMapFragment.class);
        assertTrue(Screens.shows(trip.findViewById(R.id.airPlanFront)));
        Screens.tap(seat(trip, "5C"));
        CheckInCarouselFragment carousel = carousel(trip);
        View pass = carousel.getDialog().getWindow().getDecorView();
        assertEquals("5C", text(pass.findViewById(R.id.seat_value)));
        assertEquals(pnr, text(pass.findViewById(R.id.book_ref_value)));
        assertEquals("001", text(pass.findViewById(R.id.sequence_value)));
        assertTrue(Screens.shows(Screens.findText(pass, "Arrives")) && Screens.shows(Screens.findText(pass, "Sequence number")));
        passengerAction(trip, "SOMCHAI VONGSA", "Boarding pass");
    }

    /** Two on a connection from Luang Prabang over Vientiane took seats before (SOMCHAI on the first flight, NOY on the onward one): his check-in takes his seat and gives the boarding pass without the seat map waiting for a tap. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void checkInTakesSeatChosenBefore() throws Exception {
        Object[] f = flightWithin(new String[][]{{"102", "09:00", "LPQ"}, {"104", "16:45", "LPQ"}}, 3, 23);
        String onward = "102".equals(f[0]) ? "401" : "303";
        String pnr = BookingFactory.pnr(BookingFactory.book(f[0] + "@" + f[1] + "+" + onward, (LocalDate) f[1], "Y",
                BookingFactory.adult("NOY", "VONGSA"), BookingFactory.adult("SOMCHAI", "VONGSA")));
        // Seats taken on another device: the booking's seat service, flight and traveller by reference number.
        BookingFactory.post("reservations/seats/1/QV/" + pnr, "{\"seatRequests\":[{\"flightRefNbr\":\"2\",\"travelerRefNbr\":\"1\",\"seatNumber\":\"15C\"},"
                + "{\"flightRefNbr\":\"1\",\"travelerRefNbr\":\"2\",\"seatNumber\":\"15D\"}]}");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(passengerAction(trip, "SOMCHAI VONGSA", "Check in"));
        waitFor(trip, DangerousGoodsFragment.class);
        confirm(trip);
        waitFor(trip, CheckInAdvancedInfoFragment.class);
        pickCountry(trip, R.id.tv_nationality, "LAOS");
        confirm(trip);
        CheckInCarouselFragment carousel = carousel(trip);
        assertEquals("15D", text(carousel.getDialog().findViewById(R.id.seat_value)));
    }

    /** Checked in at the airport: the trip's boarding-pass button loads the pass with its QR code; closing it stays closed. */
    @Test
    public void boardingPassFromTrip() throws Exception {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "ANNA", "KELLER"));
        checkInElsewhere(f, "ANNA", "KELLER");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "KELLER");
        Screens.tap(trip.getWindow().getDecorView(), "Boarding pass");
        CheckInCarouselFragment carousel = carousel(trip);
        assertEquals("ANNA KELLER, flight QV" + f[0], text(carousel.getDialog().findViewById(R.id.pax_name)));
        Screens.tap(carousel.getDialog().findViewById(R.id.close_btn));
        settle(1000);
        assertNull(trip.getSupportFragmentManager().findFragmentByTag("checkInCarousel"));
    }

    /** Two on the trip, the second checked in at the airport: his boarding pass opens on his page, which offers no check-in. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void boardingPassOfSecondPassengerOffersNoCheckIn() throws Exception {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y",
                BookingFactory.adult("NOY", "VONGSA"), BookingFactory.adult("SOMCHAI", "VONGSA")));
        checkInElsewhere(f, "SOMCHAI", "VONGSA");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(passengerAction(trip, "SOMCHAI VONGSA", "Boarding pass"));
        CheckInCarouselFragment carousel = carousel(trip);
        settle(300);
        assertEquals("SOMCHAI VONGSA, flight QV" + f[0], text(carousel.getDialog().findViewById(R.id.pax_name)));
        assertEquals(View.GONE, carousel.getDialog().findViewById(R.id.check_in_btn).getVisibility());
    }

    /** The trip's flight card offers cancel check-in: its screen undoes the check-in, and the trip starts check-in again. */
    @Test
    public void cancelCheckIn() throws Exception {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        checkInElsewhere(f, "SOMCHAI", "VONGSA");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        Screens.tap(trip.getWindow().getDecorView(), "Cancel check-in");
        Intent request = shadowOf(trip).getNextStartedActivity();
        CancelCheckInActivity cancel = Robolectric.buildActivity(CancelCheckInActivity.class, request).setup().get();
        Screens.tap(cancel.getWindow().getDecorView(), "SOMCHAI VONGSA");
        Screens.tap(cancel.getWindow().getDecorView(), "Cancel check-in");
        assertEquals("Cancel check-in on flight QV" + f[0] + " for SOMCHAI VONGSA\n?", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "Check-in has been cancelled.".equals(alert()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancel.isFinishing());
        assertTrue(backendGet("checkin/passengers/1/QV/" + f[1] + "/" + f[0] + "/" + f[2] + "?bookingLocator=" + pnr).contains("\"checkedIn\":false"));
        shadowOf(trip).receiveResult(request, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        waitFor(trip, DangerousGoodsFragment.class);
    }

    /** The trip's flight card has an info button: it opens the flight's details. */
    @Test
    public void flightDetailsFromTripCard() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        Screens.tap(trip.getWindow().getDecorView(), "More details");
        Wait.until(() -> trip.getSupportFragmentManager().findFragmentByTag("FlightAdditionalDetailsFragment") != null);
        assertTrue(Screens.dialogText().contains("QV" + f[0]));
    }

    /** The home screen's card of this week's trip says "Check in"; tapping it opens the trip straight into check-in. */
    @Test
    public void checkInFromHome() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        TripScreens.openTrip(pnr, "VONGSA");
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class).setup().get();
        Wait.until(() -> home.findViewById(R.id.view_detail) != null);
        TextView action = home.findViewById(R.id.view_detail);
        assertEquals("Check in", text(action));
        Screens.tap(action);
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, next[0]).setup().get();
        waitFor(trip, DangerousGoodsFragment.class);
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    static CheckInCarouselFragment carousel(MyFlightsActivity trip) {
        Wait.until(() -> trip.getSupportFragmentManager().findFragmentByTag("checkInCarousel") != null);
        CheckInCarouselFragment carousel = (CheckInCarouselFragment) trip.getSupportFragmentManager().findFragmentByTag("checkInCarousel");
        // The image loader hands images over after a short delay on the main looper: let its clock run
        Wait.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ((ImageView) carousel.getDialog().findViewById(R.id.qr_code_img)).getDrawable() != null;
        });
        return carousel;
    }
}
