package app.checkin;

import static app.checkin.CheckInSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.cancelcheckin.CancelCheckInActivity;
import app.checkin.apiform.CheckInAdvancedInfoFragment;
import app.checkin.boardingpass.CheckInCarouselFragment;
import app.checkin.cancel.CancelCheckInFragment;
import app.checkin.flow.DangerousGoodsFragment;
import app.seatmap.SeatMapFragment;
import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobTest {
    @Rule
    public Backend backend = new Backend();

    /** From the trip: check in, confirm the dangerous goods, give the nationality, take a seat, get the boarding pass. */
    @Test
    public void checkInGivesBoardingPass() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        Wait.until(() -> trip.findViewById(R.id.check_btn) != null);
        assertEquals("Check in", text(trip.findViewById(R.id.check_btn)));
        trip.findViewById(R.id.check_btn).performClick();
        waitFor(trip, DangerousGoodsFragment.class);
        confirm(trip);
        waitFor(trip, CheckInAdvancedInfoFragment.class);
        pickCountry(trip, R.id.tv_nationality, "LAOS");
        confirm(trip);
        waitFor(trip, SeatMapFragment.class);
        seat(trip, "5C").performClick();
        CheckInCarouselFragment carousel = carousel(trip);
        assertEquals("5C", text(carousel.getDialog().findViewById(R.id.seat_value)));
        assertEquals(pnr, text(carousel.getDialog().findViewById(R.id.book_ref_value)));
        assertEquals("001", text(carousel.getDialog().findViewById(R.id.sequence_value)));
        assertEquals("Boarding pass", text(trip.findViewById(R.id.check_btn)));
    }

    /** Checked in at the airport: the trip's boarding-pass button loads the pass with its QR code; closing it stays closed. */
    @Test
    public void boardingPassFromTrip() throws Exception {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "ANNA", "KELLER"));
        checkInElsewhere(f, "ANNA", "KELLER");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "KELLER");
        Wait.until(() -> trip.findViewById(R.id.check_btn) != null);
        assertEquals("Boarding pass", text(trip.findViewById(R.id.check_btn)));
        trip.findViewById(R.id.check_btn).performClick();
        CheckInCarouselFragment carousel = carousel(trip);
        assertEquals("ANNA KELLER, flight QV" + f[0], text(carousel.getDialog().findViewById(R.id.pax_name)));
        carousel.getDialog().findViewById(R.id.close_btn).performClick();
        settle(1000);
        assertNull(trip.getSupportFragmentManager().findFragmentByTag("checkInCarousel"));
    }

    /** The trip's flight card offers cancel check-in: its screen undoes the check-in, and the trip starts check-in again. */
    @Test
    public void cancelCheckIn() throws Exception {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        checkInElsewhere(f, "SOMCHAI", "VONGSA");
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "VONGSA");
        Wait.until(() -> trip.findViewById(R.id.check_btn) != null);
        TextView entry = trip.findViewById(R.id.cancel_check_in_label);
        assertTrue(entry.isShown());
        assertEquals("Cancel check-in", text(entry));
        entry.performClick();
        Intent request = shadowOf(trip).getNextStartedActivity();
        CancelCheckInActivity cancel = Robolectric.buildActivity(CancelCheckInActivity.class, request).setup().get();
        layout(cancel);
        CancelCheckInFragment screen = (CancelCheckInFragment) shown(cancel);
        RecyclerView passengers = find(screen.getView(), RecyclerView.class, v -> v.getAdapter() == screen.passengerAdapter);
        passengers.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        cancel.findViewById(R.id.cancel_check_in_btn).performClick();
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

    /** The home screen's card of this week's trip says "Check in"; tapping it opens the trip straight into check-in. */
    @Test
    public void checkInFromHome() {
        Object[] f = flightWithin(DOMESTIC, 3, 23);
        String pnr = BookingFactory.pnr(BookingFactory.book((String) f[0], (LocalDate) f[1], "Y", "SOMCHAI", "VONGSA"));
        TripScreens.openTrip(pnr, "VONGSA");
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class).setup().get();
        Wait.until(() -> {
            layout(home);
            return home.findViewById(R.id.view_detail) != null;
        });
        TextView action = home.findViewById(R.id.view_detail);
        assertEquals("Check in", text(action));
        action.performClick();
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
