package app.checkin.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;

import androidx.test.platform.app.InstrumentationRegistry;

import app.boarding.MyTripsFragment;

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

    /**
     * A 6-character (travel agent's) reference opens the longer form with the reference and name carried over; with
     * the flight, its date (picker) and airport (picker, opened after the date) the trip is added and opens; its
     * "View trip" on the list opens it again.
     */
    @Test
    public void sixCharacterReferenceAddsTripByFlight() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // as on a phone: the airport widget takes no focus
        LocalDate day = LocalDate.now().plusDays(10);
        String ref = backend.server.locator(BookingFactory.pnr(BookingFactory.book("101", day, "Y", "Anna", "Keller")));
        MyTripsActivity trips = TripScreens.addTrip(ref, "Keller");
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("dialogGDS") != null);
        AddTripGdsFragment gds = (AddTripGdsFragment) trips.getSupportFragmentManager().findFragmentByTag("dialogGDS");
        assertEquals(ref, gds.bookingRefField.getText().toString());
        assertEquals("KELLER", gds.lastNameField.getText().toString());
        gds.flightNumberField.setText("101");
        Screens.tap(gds.departureDateField);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> trips.getSupportFragmentManager().findFragmentByTag("FilterAirportDialog") != null);
        Screens.pickAirport(trips, gds.airportWidget, "VTE");
        Screens.tap(gds.getDialog().findViewById(R.id.add_trip));
        Wait.until(() -> UserProfile.getInstance().getTrip(ref) != null);
        assertEquals("Keller", UserProfile.getInstance().getTrip(ref).getBook().getAirReservations().getPassengers().get(0).getSurname());
        Wait.until(() -> shadowOf(trips).getNextStartedActivity() != null);
        MyTripsFragment list = (MyTripsFragment) trips.tripListFragment;
        Wait.until(() -> list.upcomingTrips.size() == 1);
        Screens.tap(trips.getWindow().getDecorView(), trips.getString(R.string.mytripsv2__upcoming_trip));
        Screens.tap(list.upcomingList, trips.getString(R.string.mytripsv2__view_trip));
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(trips).getNextStartedActivity()) != null);
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, next[0]).setup().get();
        assertEquals(ref, ((TextView) trip.findViewById(R.id.bookingReference)).getText().toString());
    }
}
