package app.checkin.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.UserProfile;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class AddTripFormTest {
    @Rule
    public Backend backend = new Backend();

    /** A last name that is not in the booking: the airline refuses and the user is told the passenger is not on it. */
    @Test
    public void wrongLastNameIsRefused() {
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyTripsActivity trips = TripScreens.addTrip(pnr, "Vongsa");
        String expected = trips.getString(R.string.mytripsv2__failed_to_retrieve_booking_passenger_not_associated);
        Wait.until(() -> expected.equals(Screens.dialogMessage()));
        assertNull(UserProfile.getInstance().getTrip(pnr));
    }

    /** A reference shorter than 5 characters is not sent; the form says it is invalid. */
    @Test
    public void shortReferenceIsRejected() {
        MyTripsActivity trips = TripScreens.addTrip("AB12", "Keller");
        AddTripPnrFragment form = (AddTripPnrFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogPNR");
        assertEquals(trips.getString(R.string.mytripsv2__invalid_booking_ref), form.pnrLayout.getError().toString());
        assertEquals(trips.getString(R.string.pnr_length_error), Screens.dialogMessage());
    }

    /** A 6-character (other system's) reference opens the longer form with the reference and name carried over. */
    @Test
    public void sixCharacterReferenceOpensFlightForm() {
        MyTripsActivity trips = TripScreens.addTrip("X7K2PQ", "Keller");
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("dialogGDS") != null);
        AddTripGdsFragment gds = (AddTripGdsFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogGDS");
        assertEquals("X7K2PQ", gds.bookingRefField.getText().toString());
        assertEquals("KELLER", gds.lastNameField.getText().toString());
    }
}
