package app.checkin.passengerform;

import static org.junit.Assert.assertEquals;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import android.view.View;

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
public class GstStateJobTest {
    @Rule
    public Backend backend = new Backend();

    /** The passenger's GST details on Update passenger details: the business state is picked from the state list by its name. */
    @Test
    public void pickBusinessState() {
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        TripScreens.manageBooking(trip, R.string.my_trips_update_passenger_details);
        Wait.until(() -> trip.findViewById(R.id.update_passenger_button) != null);
        View root = trip.getWindow().getDecorView();
        Screens.tap(root, trip.getString(R.string.profilev2__profile_gst_title));
        Screens.tap(root, trip.getString(R.string.gst_business_state));
        Screens.tap(trip.getSupportFragmentManager().findFragmentByTag("FilterStateDialog").getView(), "29 - Karnataka");
        UpdatePassengersFragment form = (UpdatePassengersFragment) trip.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals("KA 29 - Karnataka", form.stateView.getSelectedState().code + " " + form.stateView.stateNameText.getText());
    }
}
