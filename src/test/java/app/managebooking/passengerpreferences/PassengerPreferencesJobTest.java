package app.managebooking.passengerpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PassengerPreferencesJobTest {
    @Rule
    public Backend backend = new Backend();

    /** Opens the trip's passenger preferences. */
    static MyFlightsActivity preferences(String flight) {
        String pnr = BookingFactory.pnr(BookingFactory.book(flight, LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        open(trip);
        return trip;
    }

    /** Opens passenger preferences from the trip screen's Manage booking. */
    static void open(MyFlightsActivity trip) {
        TripScreens.manageBooking(trip, R.string.my_trips_update_passenger_preferences);
        Wait.until(() -> trip.findViewById(R.id.view_pager) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the save entry, which shows once the screen has a change, and waits for the answer. */
    static void save(MyFlightsActivity trip) {
        Screens.tap(trip.findViewById(R.id.update_passenger_preferences));
        Wait.until(() -> Screens.dialogMessage() != null);
    }

    /** Taps the passenger's meal or wheelchair line by what it shows and picks the option with this label from the list it opens. */
    static void choose(MyFlightsActivity trip, int line, String label) {
        Screens.tap(trip.findViewById(R.id.view_pager), trip.getString(line));
        Wait.until(() -> trip.findViewById(R.id.list) != null);
        Screens.tap(trip.findViewById(R.id.list), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> ssrs(String pnr) {
        List<String> codes = new ArrayList<>();
        for (SSR ssr : UserProfile.getInstance().getTrip(pnr).getBook().getAirReservations().getSSRs()) {
            if (!ssr.getSsrcode().equals("TKNE")) codes.add(ssr.getSsrcode() + "/" + ssr.getFlightRefNbr());
        }
        return codes;
    }

    /** A vegetarian meal and a wheelchair on a 75-minute flight, saved: the airline records both, OK leads back to the trip, reopened the screen shows them. */
    @Test
    public void chooseMealAndWheelchair() {
        MyFlightsActivity trip = preferences("201");
        choose(trip, R.string.srr_meal_empty, trip.getString(R.string.VGML));
        choose(trip, R.string.ssr_wheelchair_empty, trip.getString(R.string.WCHR));
        save(trip);
        assertEquals(trip.getString(R.string.update_seat_ssrs_success), Screens.dialogMessage());
        assertEquals("[VGML/1, WCHR/1]", ssrs(MyFlightsActivity.bookingReference).toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> trip.findViewById(R.id.view_pager) == null);
        open(trip);
        View passenger = trip.findViewById(R.id.passengersRecyclerView);
        assertTrue(Screens.shows(Screens.findText(passenger, trip.getString(R.string.VGML))));
        assertTrue(Screens.shows(Screens.findText(passenger, trip.getString(R.string.WCHR))));
    }

    /** Meals are served only on flights of 70 minutes or more: the airline refuses one on a 50-minute flight. */
    @Test
    public void mealOnShortFlightIsRefused() {
        MyFlightsActivity trip = preferences("101");
        choose(trip, R.string.srr_meal_empty, trip.getString(R.string.VGML));
        save(trip);
        assertEquals(trip.getString(R.string.manage_booking_update_meal_status, "QV101") + "\n\nAnna Keller\n", Screens.dialogMessage());
    }
}
