/*
 * Checks that a signed-in member's bookings, made under the membership number, are pulled into My
 * trips. Each test signs in through ProfileScreens, which opens the profile and fills the sign-in
 * dialog, then waits for TravelUtils.isMainUserLogged. Only after that does it build
 * MyTripsActivity, which starts the sync. The outcome is read from the dialog text and from the
 * UserProfile singleton's stored bookings.
 */
package app.boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.AlertDialog;
import android.content.Intent;

import app.account.ProfileScreens;
import app.booking.support.TravelUtils;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MemberTripsSyncTest {
    @Rule
    public Backend backend = new Backend();

    /** A signed-in member opening My trips gets the bookings made with the membership number, once accepted. */
    @Test
    public void signedInMemberGetsTheirTrips() throws Exception {
        // The booking carries the member's airline and number, which is what links it to the
        // member who signs in below.
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(12), "Y",
                BookingFactory.adult("Somchai", "Vongsa").put("ffqAirline", "QV").put("ffqNumber", "100000001")));
        ProfileActivity profile = ProfileScreens.openProfile();
        ProfileScreens.signIn(profile, "100000001", "Secret#2024");
        Wait.until(TravelUtils::isMainUserLogged);

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, new Intent()).setup().get();
        // Opening My trips syncs by itself and reports the count in a dialog; accepting it with
        // the positive button stores the trip.
        Wait.until(() -> Screens.dialogText().contains("1 trip(s) added"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The trip reaches UserProfile only after the dialog is accepted, so the adapter count is
        // checked after this wait.
        Wait.until(() -> UserProfile.getInstance().getAllBookings().size() == 1);
        MyTripsFragment list = (MyTripsFragment) trips.tripListFragment;
        assertEquals(1, list.upcomingAdapter.getCount());
        // Switching to the upcoming tab before looking for the booking reference in the upcoming
        // list.
        Screens.tap(trips.getWindow().getDecorView(), trips.getString(R.string.mytripsv2__upcoming_trip));
        Wait.until(() -> Screens.shows(Screens.findText(list.upcomingList, pnr)));
    }

    /** A member's trip already added by hand is counted once as updated when a newer-made booking comes before it. */
    @Test
    public void tripAddedByHandCountsOnceAsUpdated() throws Exception {
        // The first booking, 12 days out, is never added by hand; the second, 20 days out, is
        // added by hand below before sign-in.
        BookingFactory.book("101", LocalDate.now().plusDays(12), "Y",
                BookingFactory.adult("Somchai", "Vongsa").put("ffqAirline", "QV").put("ffqNumber", "100000001"));
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(20), "Y",
                BookingFactory.adult("Somchai", "Vongsa").put("ffqAirline", "QV").put("ffqNumber", "100000001")));
        TripScreens.addTrip(pnr, "Vongsa");
        Wait.until(() -> UserProfile.getInstance().getAllBookings().size() == 1);
        ProfileScreens.signIn(ProfileScreens.openProfile(), "100000001", "Secret#2024");
        Wait.until(TravelUtils::isMainUserLogged);
        Robolectric.buildActivity(MyTripsActivity.class, new Intent()).setup();
        // Waits for any count message, then checks the exact wording: one trip new, and the
        // hand-added one counted as updated rather than added twice.
        Wait.until(() -> Screens.dialogText().contains("trip(s) added"));
        String text = Screens.dialogText();
        assertTrue(text, text.contains("1 trip(s) added and 1 updated."));
    }

    /** A member without bookings made with the number who syncs from My trips' menu is told that there are no trips to add. */
    @Test
    public void memberWithoutBookingsHasNoTripsToAdd() {
        ProfileScreens.signIn(ProfileScreens.openProfile(), "100000002", "Lotus!88");
        Wait.until(TravelUtils::isMainUserLogged);
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, new Intent()).setup().get();
        // Gives My trips' automatic sync half a second to finish before the sync menu item is
        // clicked.
        ProfileScreens.idle(500);
        shadowOf(trips).clickMenuItem(R.id.sync);
        Wait.until(() -> Screens.dialogText().contains("No new trips to add."));
        assertTrue(UserProfile.getInstance().getAllBookings().isEmpty());
    }
}
