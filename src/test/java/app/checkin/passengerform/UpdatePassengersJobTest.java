package app.checkin.passengerform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.UserProfile;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;

import java.time.LocalDate;

import org.json.JSONObject;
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
public class UpdatePassengersJobTest {
    @Rule
    public Backend backend = new Backend();

    UpdatePassengersFragment open(MyFlightsActivity trip) {
        TripScreens.manageBooking(trip, R.string.my_trips_update_passenger_details);
        Wait.until(() -> trip.findViewById(R.id.update_passenger_button) != null);
        return (UpdatePassengersFragment) trip.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The passenger's GST details: the business state is picked from the state list by its name. */
    @Test
    public void pickBusinessState() {
        String pnr = BookingFactory.pnr(BookingFactory.book("101", LocalDate.now().plusDays(10), "Y", "Anna", "Keller"));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        UpdatePassengersFragment form = open(trip);
        View root = trip.getWindow().getDecorView();
        Screens.tap(root, trip.getString(R.string.profilev2__profile_gst_title));
        Screens.tap(root, trip.getString(R.string.gst_business_state));
        Screens.tap(trip.getSupportFragmentManager().findFragmentByTag("FilterStateDialog").getView(), "29 - Karnataka");
        assertEquals("KA 29 - Karnataka", form.stateView.getSelectedState().code + " " + form.stateView.stateNameText.getText());
    }

    /** The passport (DOCS) of the stored trip. */
    static String docs(String pnr) {
        for (SSR ssr : UserProfile.getInstance().getTrip(pnr).getBook().getAirReservations().getSSRs()) {
            if (ssr.getSsrcode().equals("DOCS")) return ssr.getRequest();
        }
        return null;
    }

    /** Pick a date in the date dialog the field opened, as the user does. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A renewed passport: the form shows the booked one, the user enters the new number and expiry, the airline keeps them. */
    @Test
    public void updatePassport() throws Exception {
        renewPassport(null);
    }

    /** A renewed passport and the passenger's frequent-flyer number in one update: the airline keeps the passport too. */
    @Test
    public void updatePassportWithFrequentFlyerNumber() throws Exception {
        renewPassport("100000002");
    }

    /** Renews the booked passport through the form, with the member number too when one is given, and checks what the airline keeps. */
    void renewPassport(String memberNumber) throws Exception {
        JSONObject passport = new JSONObject().put("docId", "C01X00T47").put("nationality", "DEU").put("docIssueCountryCode", "DEU")
                .put("expireDate", "2027-01-20").put("birthDate", "1985-07-09").put("gender", "F").put("givenName", "Anna").put("surname", "Keller");
        String pnr = BookingFactory.pnr(BookingFactory.book("301", LocalDate.now().plusDays(10), "Y", BookingFactory.adult("Anna", "Keller").put("passportInfo", passport)));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        UpdatePassengersFragment form = open(trip);
        assertEquals("C01X00T47", form.getPassportNumber());
        if (memberNumber != null) form.enrichNomField.setText(memberNumber);
        form.passportNumberField.setText("C02Y11R58");
        Screens.tap(form.passportExpireField);
        pickDate(LocalDate.now().getYear() + 9, 2, 14);
        Screens.tap(form.updateButton);
        Wait.until(() -> trip.getString(R.string.update_pax_info_success).equals(Screens.dialogMessage()));
        assertEquals("P/DEU/C02Y11R58/DEU/09JUL85/F/14MAR" + (LocalDate.now().getYear() + 9) % 100 + "/KELLER/ANNA", docs(pnr));
    }

    /** A passport that expires before the flight is not sent; the form says so. */
    @Test
    public void passportExpiringBeforeFlightIsRejected() throws Exception {
        JSONObject passport = new JSONObject().put("docId", "C01X00T47").put("nationality", "DEU").put("docIssueCountryCode", "DEU")
                .put("expireDate", "2027-01-20").put("birthDate", "1985-07-09").put("gender", "F");
        String pnr = BookingFactory.pnr(BookingFactory.book("301", LocalDate.now().plusDays(10), "Y", BookingFactory.adult("Anna", "Keller").put("passportInfo", passport)));
        MyFlightsActivity trip = TripScreens.openTrip(pnr, "Keller");
        UpdatePassengersFragment form = open(trip);
        Screens.tap(form.passportExpireField);
        LocalDate soon = LocalDate.now().plusDays(5);
        pickDate(soon.getYear(), soon.getMonthValue() - 1, soon.getDayOfMonth());
        Screens.tap(form.updateButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(trip.getString(R.string.booking__select_passenger_invalid_expire_date_for_trip), form.passportExpireLayout.getError().toString());
        assertEquals("P/DEU/C01X00T47/DEU/09JUL85/F/20JAN27/KELLER/ANNA", docs(pnr));
    }
}
