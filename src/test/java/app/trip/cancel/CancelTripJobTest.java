package app.trip.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.AlertDialog;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.MovableClock;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CancelTripJobTest {
    /** The airline's clock; a test moves it forward to let the flight depart. */
    final MovableClock clock = new MovableClock();
    @Rule
    public Backend backend = new Backend(clock);

    String pnr;

    /** Opens the trip, asks to cancel it and agrees; returns the trip screen. */
    MyFlightsActivity cancel(Runnable beforeConfirm) {
        pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        TripScreens.manageBooking(trip, R.string.BOOK_CANCEL);
        Wait.until(() -> trip.findViewById(R.id.cancel_my_trip_button) != null);
        beforeConfirm.run();
        Screens.tap(trip.findViewById(R.id.cancel_my_trip_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return trip;
    }

    static String shownMessage() {
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Cancel the booking: the airline cancels it and the stored trip is marked cancelled. */
    @Test
    public void cancelBooking() {
        MyFlightsActivity trip = cancel(() -> { });
        Wait.until(() -> UserProfile.getInstance().getTrip(pnr).isCanceledTrip());
        assertEquals(trip.getString(R.string.cancel_booking_success), shownMessage());
        assertTrue(backend.server.outbox().toString(), backend.server.outbox().toString().contains("Booking " + pnr + " cancelled"));
    }

    /** A flight that has departed by the time the user confirms: the airline refuses and the trip stays. */
    @Test
    public void cancelRefusedAfterDeparture() {
        MyFlightsActivity trip = cancel(() -> clock.ahead = Duration.ofDays(11));
        Wait.until(() -> trip.getString(R.string.cancel_booking_error).equals(shownMessage()));
        assertEquals(false, UserProfile.getInstance().getTrip(pnr).isCanceledTrip());
    }
}
