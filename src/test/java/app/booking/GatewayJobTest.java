package app.booking;

import static app.booking.BookingJobTest.dialogText;
import static app.booking.BookingJobTest.forward;
import static app.booking.BookingJobTest.fragment;
import static app.booking.BookingJobTest.nextActivity;
import static app.booking.BookingJobTest.pay;
import static app.booking.BookingJobTest.retrieve;
import static app.booking.BookingJobTest.screenText;
import static app.booking.BookingJobTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.Consumer;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.PaypalWebView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.BillDeskWebview;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.RedirectPostResponse;
import app.passenger.form.validation.PassengerProfileFragment;
import app.booking.passengers.PassengerListFragment;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.reserveseat.ReserveSeatFragment;
import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/**
 * Payment through the gateways the shop offers beside cards: PayPal on fares in dollars, net banking on fares in rupees
 * (Vientiane-Kolkata), and the recovery of a net-banking payment the app never heard back from. The gateways' pages
 * answer unpaid unless the test approves them.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobTest {
    @Rule public Backend backend = new Backend();
    final BookingJobTest booking = new BookingJobTest();

    /** Home -> search -> flight -> traveller -> services: the payment step of the route. */
    ListOfPassengersActivity toPayment(String to) {
        BookFlightActivity search = booking.openSearch();
        booking.search(search, "VTE", to, LocalDate.now().plusDays(10), null, 1, 0);
        booking.chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        if (to.equals("LPQ")) {
            booking.addTraveller(steps, "Somchai", "Vongsa", 1985);
        } else {
            // abroad: the traveller's passport too
            PassengerListFragment list = fragment(steps, PassengerListFragment.class);
            Screens.tap(steps.getWindow().getDecorView(), "Add traveller");
            PassengerProfileFragment form = fragment(steps, PassengerProfileFragment.class);
            BookingJobTest.fillTraveller(form, "Somchai", "Vongsa", 1985);
            form.passportNumberEditText.setText("P1234567");
            form.issueCountryWidget.setSelectedCountryByCode("LA");
            BookingJobTest.pickDate(form.passportExpiryEditText, LocalDate.now().getYear() + 5, 2, 1);
            Screens.tap(form.saveButton);
            Wait.until(() -> list.passengers.size() == 1);
            list.passengerListView.expandGroup(0);
            Screens.tap(steps.getWindow().getDecorView(), steps.getString(R.string.confirmAndSelect));
        }
        forward(steps, PassengerListFragment.class);
        forward(steps, ReserveSeatFragment.class);
        return steps;
    }

    /** Net banking, agreed to (the dialog says to what), with the first bank listed: the summary. */
    ListOfPassengersActivity netBankingSummary() {
        ListOfPassengersActivity steps = toPayment("CCU");
        Screens.tap(steps.getWindow().getDecorView(), "Net banking");
        String agreement = Screens.dialogText();
        assertTrue(agreement, agreement.startsWith("Net banking | You will pay on your bank's own website.") && agreement.contains("| Agree | "));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Agree");
        RecyclerView banks = (RecyclerView) view(steps, R.id.options_item);
        Wait.until(() -> banks.getChildCount() > 0);
        Screens.tap(Screens.find(banks.getChildAt(0), TextView.class));
        fragment(steps, BookingSummaryFragment.class);
        return steps;
    }

    /**
     * What the web view does with a gateway's page, which Robolectric does not load: fetches it (posting the form when
     * there is one) and hands the app's client each address the page redirects to, until the app closes the page.
     */
    static void browse(Activity page, String url, String form, Consumer<String> client) throws IOException {
        while (url != null && !page.isFinishing()) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            url = c.getResponseCode() == 303 ? c.getHeaderField("Location") : null;
            form = null;
            if (url != null) client.accept(url);
        }
    }

    /** PayPal's page in the app's web view, then the app's result of it. */
    static void payPal(ListOfPassengersActivity steps) throws IOException {
        Intent request = nextActivity(steps);
        PaypalWebView page = Robolectric.buildActivity(PaypalWebView.class, request).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        browse(page, shadowOf(web).getLastLoadedUrl(), null, url -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(steps).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Wait.until(() -> true);
    }

    /** The bank's page (the app's form posted to it) in the app's web view; answered: the app hears where it leads. */
    static void netBanking(ListOfPassengersActivity steps, boolean answered) throws IOException {
        Intent request = nextActivity(steps);
        BillDeskWebview page = Robolectric.buildActivity(BillDeskWebview.class, request).setup().get();
        RedirectPostResponse order = (RedirectPostResponse) request.getSerializableExtra("redirectPostResponse");
        String form = "msg=" + URLEncoder.encode((String) order.getParamList().get("msg"), "UTF-8");
        browse(page, order.getPostUrl(), form, url -> {
            if (answered) shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
            else page.finish();
        });
        if (answered) shadowOf(steps).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Wait.until(() -> true);
    }

    static JSONObject payment(JSONObject booking) {
        return booking.optJSONArray("paymentInformation").optJSONObject(0);
    }

    /** PayPal beside cards: the buyer's refusal leaves the summary and books nothing; an approved payment books the trip. */
    @Test
    public void payPalBooksOnlyWhatTheBuyerApproved() throws IOException {
        ListOfPassengersActivity steps = toPayment("LPQ");
        RecyclerView methods = (RecyclerView) view(steps, R.id.additional_payment_methods_list);
        Wait.until(() -> methods.getChildCount() > 0);
        TextView payPal = methods.getChildAt(0).findViewById(R.id.payment_method_selector);
        assertEquals("PAYPAL", payPal.getText().toString());
        Screens.tap(payPal);
        forward(steps, PaymentFragment.class);
        double announced = BookingJobTest.announcedCharge(steps);
        pay(steps);
        payPal(steps);
        fragment(steps, BookingSummaryFragment.class);
        assertNull(shadowOf(steps).getNextStartedActivity());
        assertTrue(backend.server.outbox().isEmpty());

        backend.server.approveGatewayPayments(true);
        pay(steps);
        payPal(steps);
        Intent confirmation = nextActivity(steps);
        String pnr = confirmation.getBundleExtra("trip").getString("BOOKING_REFERENCE");
        JSONObject paid = payment(retrieve(pnr, "Vongsa"));
        assertEquals("PP " + announced, paid.optString("cardType") + " " + paid.optDouble("amount"));
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, confirmation).setup().get();
        Wait.until(() -> screenText(trip).contains(pnr));
    }

    /** Net banking on a fare in rupees: the bank's refusal shows the app's failure message; a paid order books the trip. */
    @Test
    public void netBankingBooksOnlyWhatTheBankPaid() throws IOException {
        ListOfPassengersActivity steps = netBankingSummary();
        assertTrue(screenText(steps), screenText(steps).contains("INR"));
        pay(steps);
        netBanking(steps, true);
        assertTrue(dialogText(), dialogText().contains(steps.getString(R.string.booking__failed_pax_info_headermsg)));
        assertTrue(backend.server.outbox().isEmpty());

        ShadowDialog.getLatestDialog().dismiss();
        backend.server.approveGatewayPayments(true);
        pay(steps);
        netBanking(steps, true);
        Intent confirmation = nextActivity(steps);
        String pnr = confirmation.getBundleExtra("trip").getString("BOOKING_REFERENCE");
        JSONObject paid = payment(retrieve(pnr, "Vongsa"));
        assertEquals("NB INR", paid.optString("cardType") + " " + paid.optString("currencyCode"));
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, confirmation).setup().get();
        Wait.until(() -> screenText(trip).contains(pnr));
    }

    /** The bank paid but the app was cut off before the answer: the next start offers the booking and adds the trip. */
    @Test
    public void interruptedNetBankingIsRecoveredOnTheNextStart() throws IOException {
        ListOfPassengersActivity steps = netBankingSummary();
        backend.server.approveGatewayPayments(true);
        pay(steps);
        netBanking(steps, false);

        MainNavigation home = Screens.home();
        Wait.until(() -> Screens.dialogText().contains(home.getString(R.string.booking_interrupted_title)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> Screens.dialogText().contains("Route: VTE-CCU"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, nextActivity(home)).setup().get();
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, nextActivity(trips)).setup().get();
        Wait.until(() -> screenText(trip).contains("SOMCHAI VONGSA"));
    }
}
