package app.boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyTripsJobTest {
    @Rule
    public Backend backend = new Backend();

    /** A booking added by reference and last name is retrieved, stored and opened in the trip screen; a connection is titled by where it ends. */
    @Test
    public void addTripByReferenceOpensTrip() {
        LocalDate day = LocalDate.now().plusDays(10);
        String pnr = BookingFactory.pnr(BookingFactory.book("101@" + day + "+601", day, "Y", "Anna", "Keller"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        assertEquals(pnr, ((TextView) trip.findViewById(R.id.bookingReference)).getText().toString());
        assertEquals(trip.getString(R.string.mytripsv2__trip_to, "Bangkok"), ((TextView) trip.findViewById(R.id.tripTitle)).getText().toString());
    }

    /** With more trips this week than the home screen lists, its "My trips" card opens My trips. */
    @Test
    public void homeCardOpensMyTrips() {
        // days from the airline's today (Laos), so that the first day's flight is still sold at any hour
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Vientiane"));
        for (int day = 1; day <= 4; day++) {
            int trips = day;
            TripScreens.addTrip(BookingFactory.pnr(BookingFactory.book("101", today.plusDays(day), "Y", "Anna", "Keller")), "Keller");
            Wait.until(() -> UserProfile.getInstance().getAllBookings().size() == trips);
        }
        MainNavigation home = Screens.home();
        Screens.tap(home.findViewById(R.id.thisWeekTrips), home.getString(R.string.mytripsv2__mytrips_title));
        assertEquals(MyTripsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The added trip is listed under upcoming trips; a long press and confirmation remove it. */
    @Test
    public void tripListedAndRemovedByLongPress() {
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyTripsActivity trips = TripScreens.addTrip(pnr, "Keller");
        MyTripsFragment list = (MyTripsFragment) trips.tripListFragment;
        Wait.until(() -> list.upcomingTrips.size() == 1);
        assertEquals(pnr, list.upcomingTrips.get(0).getAirReservations().getBookingReferenceID());
        assertTrue(list.nextWeekTrips.isEmpty());
        Screens.tap(trips.getWindow().getDecorView(), trips.getString(R.string.mytripsv2__upcoming_trip));
        Screens.tapItem(list.upcomingList, 1, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.upcomingTrips.isEmpty());
        assertNull(UserProfile.getInstance().getTrip(pnr));
    }

    /** Swiping up through the upcoming trips hides the toolbar; swiping back down brings it back. */
    @Test
    public void toolbarHidesWhileScrollingIntoTrips() {
        LocalDate day = LocalDate.now().plusDays(10);
        MyTripsActivity trips = null;
        for (int i = 1; i <= 5; i++) {
            trips = TripScreens.addTrip(BookingFactory.pnr(BookingFactory.book("101", day.plusDays(i), "Y", "Anna", "Keller")), "Keller");
            int count = i;
            Wait.until(() -> UserProfile.getInstance().getAllBookings().size() == count);
        }
        MyTripsActivity screen = trips;
        MyTripsFragment list = (MyTripsFragment) screen.tripListFragment;
        Wait.until(() -> list.upcomingTrips.size() == 5);
        Screens.tap(screen.getWindow().getDecorView(), screen.getString(R.string.mytripsv2__upcoming_trip));
        Screens.swipe(screen, list.upcomingList, -1);
        assertEquals(View.GONE, screen.getAppBar().getVisibility());
        Screens.swipe(screen, list.upcomingList, 1);
        assertEquals(View.VISIBLE, screen.getAppBar().getVisibility());
    }
}
