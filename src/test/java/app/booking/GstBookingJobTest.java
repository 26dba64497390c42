package app.booking;

import static app.booking.BookingJobTest.forward;
import static app.booking.BookingJobTest.fragment;
import static app.booking.BookingJobTest.nextActivity;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;

import app.booking.passengers.PassengerListFragment;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.profile.company.CompanyFragment;
import app.profile.company.CompanyJobTest;
import app.reserveseat.ReserveSeatFragment;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Screens;

/**
 * GST in the booking flow, where the airline takes GST refunds: the payment step lists the traveller's companies
 * and a row that adds one. (The per-passenger GST step, GstSelectFragment, is the flow of an airline coded AI only.)
 */
@RunWith(RobolectricTestRunner.class)
public class GstBookingJobTest {
    @Rule public Backend backend = new Backend();
    final BookingJobTest booking = new BookingJobTest();

    /** A company added from the payment step's "Add company" row is chosen there and goes on to the summary. */
    @Test
    public void companyAddedAndChosenOnPayment() {
        ListOfPassengersActivity steps = chooseNewCompanyOnPayment();
        booking.enterCard(steps, "4111 1111 1111 1111");
        assertTrue(Screens.shows(Screens.findText(fragment(steps, BookingSummaryFragment.class).getView(), "LAO TRADING CO")));
    }

    /** A company chosen on the payment step, then another added from the "Add company" row, which clears the choice: the first company no longer goes on to the summary. */
    @Test
    public void addingCompanyClearsChosenCompany() {
        ListOfPassengersActivity steps = chooseNewCompanyOnPayment();
        Screens.tap(fragment(steps, PaymentFragment.class).getView(), steps.getString(R.string.profilev2__add_comapny_text));
        CompanyFragment form = CompanyJobTest.fill(fragment(steps, CompanyFragment.class), "Mekong Foods", "BRN 4712", "billing@mekongfoods.example");
        Screens.tap(form.getView(), steps.getString(R.string.profilev2__save_button));
        booking.enterCard(steps, "4111 1111 1111 1111");
        assertNull(Screens.findText(fragment(steps, BookingSummaryFragment.class).getView(), "LAO TRADING CO"));
    }

    /** Books VTE to LPQ for one traveller up to the payment step, adds "Lao Trading Co" from its "Add company" row and chooses it. */
    ListOfPassengersActivity chooseNewCompanyOnPayment() {
        backend.server.gstRefund(true);
        BookFlightActivity search = booking.openSearch();
        booking.search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 1, 0);
        booking.chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        booking.addTraveller(steps, "Somchai", "Vongsa", 1985);
        forward(steps, PassengerListFragment.class);
        forward(steps, ReserveSeatFragment.class);
        Screens.tap(fragment(steps, PaymentFragment.class).getView(), steps.getString(R.string.profilev2__add_comapny_text));
        CompanyFragment form = CompanyJobTest.fill(fragment(steps, CompanyFragment.class), "Lao Trading Co", "BRN 4711", "billing@laotrading.example");
        Screens.tap(form.getView(), steps.getString(R.string.profilev2__save_button));
        Screens.tap(fragment(steps, PaymentFragment.class).getView(), "LAO TRADING CO");
        return steps;
    }
}
