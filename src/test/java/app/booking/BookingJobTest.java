/*
 * Runs the booking flow screen by screen under Robolectric and checks the result on three sides:
 * the UI, the local server (over HTTP), and the UserProfile singleton. Started activities do not
 * run by themselves here, so nextActivity takes each intent that a screen started and the test
 * builds the next activity from it: splash, home, search, passenger steps, confirmation. The
 * static helpers walk view trees (find, texts, collectSeats), poll until a fragment or view
 * appears, and tap controls by their visible text. Their order follows the flow: openSearch, then
 * search or fill, then chooseFirstFlight, addTraveller, forward through the steps, enterCard, and
 * pay.
 */
package app.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.SplashActivity;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.customviews.NumberWidget;
import aero.developer.itravel.foo.customviews.TravelerSSRWidget;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.UserProfile;
import app.booking.flight.ssr.SsrSelectFragment;
import app.booking.flights.FlightOptionsDialog;
import app.booking.modify.fare.SelectOptionFragment;
import app.booking.passengers.PassengerListFragment;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.support.TravelUtils;
import app.flight.optionview.FlightOptionView;
import app.passenger.form.validation.PassengerProfileFragment;
import app.payment.creditcard.ui.AddCreditCardFragment;
import app.reserveseat.ReserveSeatFragment;
import app.seatmap.SeatMapFragment;
import app.seatmap.SeatView;
import app.ui.homebuttons.BookFlightButton;
import app.ui.pricebreakdown.PassengerFareView;
import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/**
 * Booking and payment: from the home screen's "Book a flight" through search, results, fare,
 * passengers, special services, card payment and the confirmation, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {
    /**
     * Runs the local server for each test; retrieve and the outbox check read from it.
     */
    @Rule public Backend backend = new Backend();

    // ------------------------------------------------------------------ driving the screens

    static <T> T find(View v, Class<T> cls) {
        // The walk is depth-first and checks the view before its children, so it returns the first
        // match in tree order.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        // Null when nothing matches; callers that expect the view to come later poll on this
        // result.
        return null;
    }

    static void texts(View v, List<String> out) {
        // Only text views that are shown and have non-empty text are collected, in tree order, so
        // screenText and dialogText reflect what a user would read.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * With else if, the children of a SeatView are never searched, so nested seat views are not
     * counted twice.
     */
    static void collectSeats(View v, List<SeatView> out) {
        if (v instanceof SeatView) out.add((SeatView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSeats(((ViewGroup) v).getChildAt(i), out);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // A one-element array because the lambda may only capture effectively final variables.
        // Among the activity manager's own fragments, the last match in its list is the one kept.
        T[] found = (T[]) new Fragment[1];
        Wait.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found[0] = cls.cast(f);
            return found[0] != null;
        });
        return found[0];
    }

    static View view(FragmentActivity a, int id) {
        // Polls until the id exists in the activity's hierarchy, for views added only after a step
        // loads.
        Wait.until(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /** Taps a step's round forward button as a user finds it: on the step's screen, the control that says Continue. */
    static void forward(FragmentActivity a, Class<? extends Fragment> step) {
        // Looking inside the step's own view means a Continue button on another fragment that is
        // still attached is not tapped.
        Screens.tap(fragment(a, step).getView(), a.getString(R.string.paymentinfov2__Continue));
    }

    /** Taps the summary's round button that pays, found by what it says. */
    static void pay(FragmentActivity a) {
        Screens.tap(fragment(a, BookingSummaryFragment.class).getView(), a.getString(R.string.booking__pay));
    }

    static Intent nextActivity(FragmentActivity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // next started activity. A second call for the same start would miss it.
        Wait.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void pickDate(View field, int year, int month, int day) {
        Screens.tap(field);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePickerDialog: fillTraveller's 4 becomes May 12.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
    }

    static Date date(LocalDate d) {
        // Noon keeps the calendar day unchanged under any time-zone shift of up to twelve hours;
        // midnight could land on the day before.
        return Date.from(d.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Returns the first such weekday on or after today plus afterDays. For example, with afterDays
     * 7 on a Wednesday, the loop walks from the next Wednesday to the Tuesday after it, 13 days
     * out.
     */
    static LocalDate next(DayOfWeek day, int afterDays) {
        LocalDate d = LocalDate.now().plusDays(afterDays);
        while (d.getDayOfWeek() != day) d = d.plusDays(1);
        return d;
    }

    /** The home screen's "Book a flight" button opens the search form. */
    BookFlightActivity openSearch() {
        // The splash screen starts home, and home is built from the intent splash started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainNavigation home = Robolectric.buildActivity(MainNavigation.class, nextActivity(splash)).setup().get();
        // Fine location is granted on the application before home is searched, so any check home
        // makes for it passes.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The button is polled for because home may lay out its buttons after setup.
        Wait.until(() -> find(home.getWindow().getDecorView(), BookFlightButton.class) != null);
        Screens.tap(find(home.getWindow().getDecorView(), BookFlightButton.class), home.getString(R.string.menu__bookflight));
        BookFlightActivity search = Robolectric.buildActivity(BookFlightActivity.class, nextActivity(home)).setup().get();
        // Returns only once the search form's fragment is attached.
        fragment(search, BookFlightSearchFragment.class);
        return search;
    }

    /** Route, dates (no return date: one way), Economy and passengers, then "Find flights". */
    void search(BookFlightActivity a, String from, String to, LocalDate out, LocalDate back, int adults, int children) {
        fill(a, from, to, out, back, adults, children);
        Screens.tap(a.getWindow().getDecorView(), a.getString(R.string.booking__find_flights));
    }

    /** A promotion code typed into the filled search form's field, as a user types it, then "Find flights". */
    static void searchWithCode(BookFlightActivity a, View form, String code) {
        TextView field = form.findViewById(R.id.promo_code_input);
        Screens.tap(field);
        field.setText(code);
        Screens.tap(form, a.getString(R.string.booking__find_flights));
    }

    /** The search form: route, dates, the cabin ECONOMY tapped and the travellers counted with the counters' "+" and "-". */
    static View fill(BookFlightActivity a, String from, String to, LocalDate out, LocalDate back, int adults, int children) {
        BookFlightSearchFragment form = fragment(a, BookFlightSearchFragment.class);
        // Tab 1 is picked when there is no return date (one way), tab 0 for a round trip.
        form.topView.tabLayout.getTabAt(back == null ? 1 : 0).select();
        form.topView.airportRoute.setDepartureAirport(TravelUtils.findAirportByCode(from));
        form.topView.airportRoute.setArrivalAirport(TravelUtils.findAirportByCode(to));
        // Dates are set on the dates view directly rather than picked in a dialog.
        form.topView.datesView.setDepartureDate(date(out));
        if (back != null) form.topView.datesView.setArrivalDate(date(back));
        Screens.tap(form.getView(), "ECONOMY");
        count(form.passengerSelectView.adultsSpinner, adults);
        count(form.passengerSelectView.childrenSpinner, children);
        return form.getView();
    }

    /** Taps a passenger counter's "+" or "-" until it shows the count. */
    static void count(NumberWidget counter, int n) {
        // Each tap moves the counter one step toward n. For example, from 1 to 3 it taps "+"
        // twice. The cap of nine taps stops the loop if the counter cannot reach n, and the assert
        // then fails.
        for (int i = 0; i < 9 && counter.getValue() != n; i++) Screens.tap(counter, counter.getValue() < n ? "+" : "-");
        assertEquals(n, counter.getValue());
    }

    /** The first listed flight of the results on screen, once listed. */
    static FlightOptionView firstFlight(FragmentActivity a) {
        Wait.until(() -> find(a.getWindow().getDecorView(), FlightOptionView.class) != null);
        return find(a.getWindow().getDecorView(), FlightOptionView.class);
    }

    /** Taps the first listed flight's fare; the dialog it opens. */
    static FlightOptionsDialog openFirstFlight(FragmentActivity a) {
        Screens.tap(firstFlight(a).priceText);
        // The flight dialog is found by its tag once it is attached; confirmText is set only when
        // its view is bound, hence the second wait.
        Wait.until(() -> a.getSupportFragmentManager().findFragmentByTag("FlightsDialogFragment") != null);
        FlightOptionsDialog dialog = (FlightOptionsDialog) a.getSupportFragmentManager().findFragmentByTag("FlightsDialogFragment");
        Wait.until(() -> dialog.confirmText != null);
        return dialog;
    }

    /** Taps the first listed flight of the results on screen and continues in its dialog; its number. */
    String chooseFirstFlight(FragmentActivity a) {
        // The number is read from the listed option before confirming, since the results screen
        // moves on after the tap.
        String number = firstFlight(a).option.getFlights().get(0).getFlightNumber();
        Screens.tap(openFirstFlight(a).confirmText);
        return number;
    }

    /** The local price a card shows beside its fare ("~THB" and the amount), read as a user sees it. */
    static String localPrice(View card) {
        TextView currency = Screens.findText(card, "~THB");
        assertTrue("no local price shown: " + Screens.texts(card), Screens.shows(currency));
        // The amount is taken as the second child of the parent of the "~THB" text, so the two
        // must stay side by side in one group.
        TextView amount = (TextView) ((ViewGroup) currency.getParent()).getChildAt(1);
        assertTrue(Screens.shows(amount));
        return amount.getText().toString();
    }

    /** "Add a traveller" under the list, fill the form and save, then "confirm and select" the traveller. */
    void addTraveller(ListOfPassengersActivity a, String given, String surname, int birthYear) {
        PassengerListFragment list = fragment(a, PassengerListFragment.class);
        Dialog hint = ShadowDialog.getLatestDialog();
        // Any dialog still on record, such as a hint, is dismissed first so that the taps reach
        // the list.
        if (hint != null) hint.dismiss();
        // The count before the save, so the wait below needs exactly one new traveller.
        int before = list.passengers.size();
        // Scrolling to the last item brings the "Add traveller" control below the list into view.
        list.passengerListView.setSelection(list.passengerListView.getCount() - 1);
        Screens.tap(a.getWindow().getDecorView(), "Add traveller");
        PassengerProfileFragment form = fragment(a, PassengerProfileFragment.class);
        fillTraveller(form, given, surname, birthYear);
        Screens.tap(form.saveButton);
        Wait.until(() -> list.passengers.size() == before + 1);
        int group = 0;
        while (!given.equalsIgnoreCase(list.passengers.get(group).getFirstName())) group++;
        list.passengerListView.expandGroup(group);
        // Selects the group's first child before "confirm and select", which acts on the expanded
        // traveller.
        list.passengerListView.setSelectedChild(group, 0, true);
        Screens.tap(a.getWindow().getDecorView(), a.getString(R.string.confirmAndSelect));
    }

    static void fillTraveller(PassengerProfileFragment form, String given, String surname, int birthYear) {
        form.givenNameEditText.setText(given);
        form.surnameEditText.setText(surname);
        form.emailEditText.setText(given.toLowerCase() + "@example.la");
        form.phoneNumberView.setPhoneNumber("2055512345");
        Screens.tap(form.maleRadio);
        form.nationalityWidget.setSelectedCountryByCode("LA");
        // The birth date is picked last, after the other fields.
        pickDate(form.birthDateEditText, birthYear, 4, 12);
    }

    /** On the payment screen: "new card", fill it, use it without saving, then go to the summary. */
    void enterCard(ListOfPassengersActivity a, String number) {
        Screens.tap(view(a, R.id.add_new_payment).findViewById(R.id.add_payment_text));
        AddCreditCardFragment card = fragment(a, AddCreditCardFragment.class);
        card.cardNumberField.setText(number);
        card.fullNameField.setText("SOMCHAI VONGSA");
        // Card expiry is three years ahead, on June 1 (month 5, zero-based).
        pickDate(card.expireDateField, LocalDate.now().getYear() + 3, 5, 1);
        card.securityCodeField.setText("123");
        card.addressField.setText("Lane Xang Avenue 12");
        card.cityField.setText("Vientiane");
        card.stateField.setText("VT");
        card.postCodeField.setText("01000");
        card.countryWidget.setSelectedCountryByCode("LA");
        // Unchecked so the card is used once without being stored.
        card.saveCardCheckBox.setChecked(false);
        Screens.tap(view(a, R.id.save_credit_card));
        // Saving the card leaves the payment step showing, and its Continue goes on to the
        // summary.
        forward(a, PaymentFragment.class);
    }

    /** The booking as the backend holds it (what the airline's agents see). */
    static JSONObject retrieve(String pnr, String lastName) {
        try {
            // A GET to the local server's reservation path with the booking reference and last
            // name appended.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Backend.PORT
                    + "/reservations/3/QV/" + pnr + "/" + lastName).openConnection();
            // The "\\A" delimiter makes next() return the whole body as one token.
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.next());
            }
        } catch (Exception e) {
            // Any network or parse failure becomes an AssertionError, so the test fails and keeps
            // the cause.
            throw new AssertionError(e);
        }
    }

    /** Text of the message dialog on screen, once one with text is shown (not a progress wheel). */
    static String dialogText() {
        String[] text = new String[1];
        Wait.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // the progress wheel (with its "processing" text) is not the message a step ends with
            if (d == null || !d.isShowing() || d instanceof DatePickerDialog || d == app.booking.tasks.DialogHelper.progressDialog) return false;
            List<String> t = new ArrayList<>();
            texts(d.getWindow().getDecorView(), t);
            // The texts are joined with " | ", so callers can match a phrase within one text or a
            // pattern that spans several.
            text[0] = String.join(" | ", t);
            // Keeps polling while a dialog shows no text yet.
            return !t.isEmpty();
        });
        return text[0];
    }

    static String screenText(FragmentActivity a) {
        List<String> t = new ArrayList<>();
        texts(a.getWindow().getDecorView(), t);
        return String.join(" | ", t);
    }

    /** A breakdown's label as a user reads it, scrolled to: on the screen, its amount (the one given) on its right at its height. */
    static void readBesideItsAmount(View fare, String label, int amountId, double amount) {
        TextView title = Screens.findText(fare, label), value = fare.findViewById(amountId);
        // Waits until scrolling has brought the label onto the screen before positions are
        // compared.
        Wait.until(() -> Screens.broughtOnScreen(title));
        int[] t = new int[2], v = new int[2];
        title.getLocationOnScreen(t);
        value.getLocationOnScreen(v);
        // The vertical middle of the amount. For example, an amount at y 400 and 40 high gives
        // 420; a label from 410 to 440 contains 420 and counts as beside it.
        int middle = v[1] + value.getHeight() / 2;
        // The label must also lie to the left of the amount (t[0] < v[0]), and both must be on
        // screen.
        assertTrue(label + " stands beside no amount: " + Screens.texts(fare), Screens.onScreen(title) && Screens.onScreen(value)
                && t[0] < v[0] && t[1] <= middle && middle <= t[1] + title.getHeight());
        // Compares the amount's text, parsed as a number, within 0.001.
        assertEquals(amount, Double.parseDouble(value.getText().toString()), 0.001);
    }

    /** The amount the summary says the card will be charged ("... will be charged 88 USD."). */
    static double announcedCharge(FragmentActivity a) {
        // Takes the first number of digits and dots before " USD": "will be charged 88 USD."
        // yields 88.0.
        Matcher m = Pattern.compile("will be charged ([0-9.]+) USD").matcher(screenText(a));
        assertTrue(screenText(a), m.find());
        return Double.parseDouble(m.group(1));
    }

    static double paid(JSONObject booking) {
        // The amount of the first payment entry, which the server returns as a string.
        return Double.parseDouble(booking.optJSONArray("paymentInformation").optJSONObject(0).optString("amount"));
    }

    // ------------------------------------------------------------------ tests

    /**
     * The booking job: home -> search -> flight -> traveller -> services -> card -> paid booking, shown and saved.
     * On a Thai SIM the result card, the flight's dialog and the summary's card show the fare in baht beside it.
     */
    @Test
    public void bookAndPayOneWayFromHome() {
        // The SIM country is set to "th" before any screen opens; the "~THB" checks below read the
        // local price shown beside the fare.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("th");
        BookFlightActivity search = openSearch();
        search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 1, 0);
        // The flight number is read before choosing, for comparison with the retrieved booking at
        // the end.
        String flight = firstFlight(search).option.getFlights().get(0).getFlightNumber();
        // One local amount is read from the result card and compared with the dialog's and the
        // summary's.
        String local = localPrice(firstFlight(search));
        FlightOptionsDialog dialog = openFirstFlight(search);
        assertEquals(local, localPrice(dialog.getView()));
        Screens.tap(dialog.confirmText);
        // The passenger steps are built from the intent that confirming the flight started.
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        addTraveller(steps, "Somchai", "Vongsa", 1985);
        forward(steps, PassengerListFragment.class);
        // Moves from the traveller list through the special services step (ReserveSeatFragment) to
        // payment.
        forward(steps, ReserveSeatFragment.class);
        enterCard(steps, "4111 1111 1111 1111");
        assertEquals(local, localPrice(view(steps, R.id.flights_list)));
        // The charge is read before paying, since the summary is left behind afterwards.
        double announced = announcedCharge(steps);
        pay(steps);

        Intent confirmation = nextActivity(steps);
        assertEquals(MyFlightsActivity.class.getName(), confirmation.getComponent().getClassName());
        // The booking reference comes from the "trip" bundle of the confirmation intent.
        String pnr = confirmation.getBundleExtra("trip").getString("BOOKING_REFERENCE");
        JSONObject booking = retrieve(pnr, "Vongsa");
        assertEquals(announced, paid(booking), 0.001);
        assertTrue(booking.toString().contains("\"flightNumber\":\"" + flight + "\""));
        // Outbox entries have the form "address | subject".
        assertTrue(backend.server.outbox().contains("somchai@example.la | Booking confirmation " + pnr));
        assertTrue(UserProfile.getInstance().getTripBoarding().stream().anyMatch(t -> pnr.equals(t.getBookingRef())));
        assertNotNull(UserProfile.getInstance().getBooking(pnr));

        // The confirmation intent is reused to build the trip screen, which must show the booking
        // reference and the traveller's name.
        MyFlightsActivity trip = Robolectric.buildActivity(MyFlightsActivity.class, confirmation).setup().get();
        Wait.until(() -> screenText(trip).contains(pnr));
        assertTrue(screenText(trip).contains("SOMCHAI VONGSA"));
    }

    /**
     * Round trip for two adults and a child: the breakdown (headed, opened from its hint; its base fare and total per adult each read
     * beside its amount), the announced charge and the payment agree;
     * the summary's return card shows the fare of the return option chosen (the first, cheapest listed).
     */
    @Test
    public void roundTripFamilyIsChargedTheBreakdownTotal() {
        BookFlightActivity search = openSearch();
        LocalDate out = LocalDate.now().plusDays(12);
        // Round trip with two adults and one child.
        search(search, "VTE", "LPQ", out, out.plusDays(3), 2, 1);
        chooseFirstFlight(search);
        // After the outbound choice, the list is rebuilt with return options; waiting for a
        // ReturnOption keeps the outbound fare from being read.
        Wait.until(() -> find(search.getWindow().getDecorView(), FlightOptionView.class).option instanceof ReturnOption);
        String returnFare = find(search.getWindow().getDecorView(), FlightOptionView.class).priceText.getText().toString();
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        addTraveller(steps, "Somchai", "Vongsa", 1985);
        addTraveller(steps, "Malee", "Vongsa", 1988);
        addTraveller(steps, "Noy", "Vongsa", LocalDate.now().getYear() - 8);
        forward(steps, PassengerListFragment.class);
        forward(steps, ReserveSeatFragment.class);
        enterCard(steps, "5555 5555 5555 4444");
        BookingSummaryFragment summary = fragment(steps, BookingSummaryFragment.class);
        // Keyed by passenger type. first is compared with the base fare below, and first plus
        // second gives the per-type total.
        Map<String, Pair<Double, Double>> rows = summary.priceBreakDown.getHashMapBreakdownValue();
        assertTrue(Screens.findText(summary.getView(), "Total price").isShown());
        Screens.tap(summary.getView(), "Tap to see the price breakdown");
        // The breakdown container becomes shown only after its hint is tapped.
        assertTrue(summary.getView().findViewById(R.id.main_breakdown_container).isShown());
        double adult = rows.get("ADULT").first + rows.get("ADULT").second, child = rows.get("CHILD").first + rows.get("CHILD").second;
        // The first PassengerFareView in the breakdown is taken as the adult one.
        View adultFare = find(summary.getView().findViewById(R.id.main_breakdown_container), PassengerFareView.class);
        readBesideItsAmount(adultFare, "Base fare", R.id.value_base_fare, rows.get("ADULT").first);
        readBesideItsAmount(adultFare, "Total per Adult", R.id.total_per_type_value, adult);
        assertTrue(child < adult);
        double announced = announcedCharge(steps);
        // Two adults and one child: with 100 per adult and 75 for the child, the announced charge
        // must be 275.
        assertEquals(2 * adult + child, announced, 0.001);
        String returnCard = Screens.texts(steps.findViewById(R.id.return_flights_list));
        // Since the card texts are joined with " | ", this needs the chosen return fare to appear
        // right after "USD".
        assertTrue(returnCard, returnCard.contains("USD | " + returnFare + " | "));
        pay(steps);

        String pnr = nextActivity(steps).getBundleExtra("trip").getString("BOOKING_REFERENCE");
        JSONObject booking = retrieve(pnr, "Vongsa");
        assertEquals(announced, paid(booking), 0.001);
        // Two origin-destination options: the outbound flight and the return.
        assertEquals(2, booking.optJSONObject("airReservation").optJSONArray("originDestinationOptions").length());
        assertTrue(booking.toString().contains("\"passengerTypeCode\":\"CNN\""));
    }

    /**
     * International flight: the traveller needs a passport; a priced seat and a special meal are
     * added on the special services step, and both reach the booking and the charge.
     */
    @Test
    public void pricedSeatAndMealAreBookedAndCharged() {
        BookFlightActivity search = openSearch();
        search(search, "VTE", "BKK", LocalDate.now().plusDays(10), null, 1, 0);
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        PassengerListFragment list = fragment(steps, PassengerListFragment.class);
        Screens.tap(steps.getWindow().getDecorView(), "Add traveller");
        PassengerProfileFragment form = fragment(steps, PassengerProfileFragment.class);
        fillTraveller(form, "Somchai", "Vongsa", 1985);
        form.passportNumberEditText.setText("P1234567");
        form.issueCountryWidget.setSelectedCountryByCode("LA");
        // Passport expiry five years ahead, on March 1 (month 2, zero-based).
        pickDate(form.passportExpiryEditText, LocalDate.now().getYear() + 5, 2, 1);
        Screens.tap(form.saveButton);
        Wait.until(() -> list.passengers.size() == 1);
        // The list was empty, so the new traveller is group 0; it is expanded without selecting a
        // child before confirming.
        list.passengerListView.expandGroup(0);
        Screens.tap(steps.getWindow().getDecorView(), steps.getString(R.string.confirmAndSelect));
        forward(steps, PassengerListFragment.class);
        // The trip fare is read before the seat and meal are added, so the charge can be checked
        // as this fare plus the seat fee.
        double fare = Double.parseDouble(((TextView) view(steps, R.id.tv_book_flight_details_totalTripFare)).getText().toString());

        Screens.tap(find(steps.getWindow().getDecorView(), TravelerSSRWidget.class), steps.getString(R.string.reserveSeats));
        SeatMapFragment map = fragment(steps, SeatMapFragment.class);
        Wait.until(() -> find(steps.getWindow().getDecorView(), SeatView.class) != null);
        List<SeatView> seats = new ArrayList<>();
        collectSeats(steps.getWindow().getDecorView(), seats);
        // The first seat on the map with a positive fee. get() throws if the map offers none.
        SeatView paidSeat = seats.stream().filter(v -> v.getViewContent().fee != null && v.getViewContent().fee.getAmount() > 0).findFirst().get();
        double fee = paidSeat.getViewContent().fee.getAmount();
        String seat = paidSeat.getViewContent().seatNumber;
        // The seat is tapped through its name view, and the map's confirm button commits it.
        Screens.tap(paidSeat.findViewById(R.id.seatName));
        Screens.tap(map.confirmButton);

        Screens.tap(find(steps.getWindow().getDecorView(), TravelerSSRWidget.class), steps.getString(R.string.srr_meal_empty));
        SsrSelectFragment meals = fragment(steps, SsrSelectFragment.class);
        RecyclerView options = meals.getView().findViewById(R.id.list);
        // Waits for the meal list to lay out at least one row, then takes the first option.
        Wait.until(() -> options.getChildCount() > 0);
        Screens.tap(options.getChildAt(0).findViewById(R.id.tv_child_title));
        Wait.until(() -> screenText(steps).contains("Asian vegetarian meal"));
        forward(steps, ReserveSeatFragment.class);
        enterCard(steps, "4111 1111 1111 1111");
        double announced = announcedCharge(steps);
        assertEquals(fare + fee, announced, 0.001);
        pay(steps);

        String pnr = nextActivity(steps).getBundleExtra("trip").getString("BOOKING_REFERENCE");
        JSONObject booking = retrieve(pnr, "Vongsa");
        assertEquals(announced, paid(booking), 0.001);
        // The seat label is split into digits and non-digits. For example, "12A" must appear as
        // seatNumber "12" and seatRow "A".
        assertTrue(booking.toString().contains("\"seatNumber\":\"" + seat.replaceAll("\\D", "") + "\",\"seatRow\":\"" + seat.replaceAll("\\d", "") + "\""));
        assertTrue(booking.toString().contains("\"ssrcode\":\"AVML\""));
    }

    /** A card the airline does not take: the gateway's reason is shown, nothing is booked or saved. */
    @Test
    public void refusedCardShowsTheReasonAndBooksNothing() {
        BookFlightActivity search = openSearch();
        search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 1, 0);
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        addTraveller(steps, "Somchai", "Vongsa", 1985);
        forward(steps, PassengerListFragment.class);
        forward(steps, ReserveSeatFragment.class);
        enterCard(steps, "6011 1111 1111 1117");
        pay(steps);

        assertTrue(dialogText(), dialogText().contains("Payment refused: This card type is not accepted"));
        // A refusal starts no activity, sends no e-mail and stores no trip; the summary fragment
        // is still attached.
        assertEquals(null, shadowOf(steps).getNextStartedActivity());
        assertTrue(backend.server.outbox().isEmpty());
        List<?> trips = UserProfile.getInstance().getTripBoarding();
        // The trip list may be null when nothing was ever stored.
        assertTrue(trips == null || trips.isEmpty());
        fragment(steps, BookingSummaryFragment.class);
    }

    /** A one-way search re-run from home's recent-search strip (three searches show it) reopens the form as one way. */
    @Test
    public void recentSearchReopensWithItsTripType() {
        LocalDate out = LocalDate.now().plusDays(10);
        // Three searches, the first one way, so that the recent-search strip on home lists this
        // route.
        search(openSearch(), "VTE", "BKK", out, null, 1, 0);
        search(openSearch(), "VTE", "LPQ", out, out.plusDays(3), 1, 0);
        search(openSearch(), "VTE", "HAN", out, out.plusDays(3), 1, 0);
        MainNavigation home = Screens.home();
        // The strip card is found by its route label.
        TextView card = Screens.findText(home.getWindow().getDecorView(), "VTE-BKK");
        Screens.tap(card);
        BookFlightActivity again = Robolectric.buildActivity(BookFlightActivity.class, nextActivity(home)).setup().get();
        BookFlightSearchFragment form = fragment(again, BookFlightSearchFragment.class);
        assertEquals("BKK", form.getArrivalAirport().getCode());
        // The reopened form keeps the one-way type of that first search.
        assertEquals(BookFlightTopView.FlightType.ONE_WAY, form.topView.getFlightType());
    }

    /** The search form's route turned round with "Swap airports" and its cabin chosen by tapping BUSINESS: Business flights of that route are listed. */
    @Test
    public void swappedRouteIsSearchedInBusiness() {
        BookFlightActivity search = openSearch();
        View form = fill(search, "BKK", "VTE", LocalDate.now().plusDays(10), null, 1, 0);
        // Swapping turns BKK-VTE into VTE-BKK, which is the route the assert expects.
        Screens.tap(form, search.getString(R.string.booking__swap_airports));
        Screens.tap(form, "BUSINESS");
        Screens.tap(form, search.getString(R.string.booking__find_flights));
        Flight first = firstFlight(search).option.getFlights().get(0);
        assertEquals("VTE-BKK Business", first.getDepartureAirport().getCode() + "-" + first.getArrivalAirport().getCode() + " " + first.getCabin());
    }

    /** A promotion code the airline runs lists the same first flight for less than the search without it. */
    @Test
    public void promotionCodeLowersTheFares() {
        LocalDate out = LocalDate.now().plusDays(10);
        BookFlightActivity plain = openSearch();
        search(plain, "VTE", "LPQ", out, null, 1, 0);
        FlightOptionView full = firstFlight(plain);
        BookFlightActivity promo = openSearch();
        // fill returns the form's view, which searchWithCode types into.
        searchWithCode(promo, fill(promo, "VTE", "LPQ", out, null, 1, 0), "SAVE10");
        FlightOptionView cut = firstFlight(promo);
        assertEquals(full.option.getFlights().get(0).getFlightNumber(), cut.option.getFlights().get(0).getFlightNumber());
        // Commas are removed from the price texts so that amounts such as "1,234" parse.
        assertTrue(Double.parseDouble(cut.priceText.getText().toString().replace(",", ""))
                < Double.parseDouble(full.priceText.getText().toString().replace(",", "")));
    }

    /** A promotion code the airline does not run: the search stops with the warning that names it. */
    @Test
    public void unknownPromotionCodeIsWarnedOf() {
        BookFlightActivity search = openSearch();
        searchWithCode(search, fill(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 1, 0), "NOSUCH");
        // Waits until the dialog's message view is shown, not only until a dialog exists.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.shows(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertEquals(search.getString(R.string.promotionCodeWarning, "NOSUCH"), Screens.dialogMessage());
    }

    /** No flight on that day (VTE-SIN flies Mon/Wed/Fri/Sun): the form stays with the no-fares message. */
    @Test
    public void dayWithoutFlightsShowsNoFares() {
        BookFlightActivity search = openSearch();
        // The first Tuesday at least a week away.
        search(search, "VTE", "SIN", next(DayOfWeek.TUESDAY, 7), null, 1, 0);
        assertTrue(dialogText(), dialogText().contains("No fares are available"));
        // No SelectOptionFragment is attached, so the flow never moved past the search.
        assertTrue(search.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SelectOptionFragment));
    }

    /**
     * The traveller form keeps a traveller without names, birth date or a valid e-mail out of the list (Save stays
     * disabled until the form is complete, also when the birth date is picked last); the title list names its titles, and the gender switch turns a gendered title into the matching one.
     */
    @Test
    public void travellerFormRefusesMissingAndInvalidFields() {
        BookFlightActivity search = openSearch();
        search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 1, 0);
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        PassengerListFragment list = fragment(steps, PassengerListFragment.class);
        Screens.tap(steps.getWindow().getDecorView(), "Add traveller");
        PassengerProfileFragment form = fragment(steps, PassengerProfileFragment.class);
        form.emailEditText.setText("somchai.example.la");
        form.phoneNumberView.setPhoneNumber("2055512345");
        String[] titles = new String[form.titles.length];
        // Each title is read as the spinner's dropdown would render it, through the adapter.
        for (int i = 0; i < titles.length; i++) titles[i] = ((TextView) form.titleAdapter.getDropDownView(i, null, form.titleSpinner).findViewById(android.R.id.text1)).getText().toString();
        // The first entry is an empty title.
        assertEquals("[, Mr, Mrs, Ms, Miss, Master]", Arrays.toString(titles));
        form.titleSpinner.setSelection(Arrays.asList(titles).indexOf("Ms"));
        // Choosing "Ms" checks the female button; tapping male then changes the title to "Mr".
        Wait.until(() -> form.femaleRadio.isChecked());
        Screens.tap(form.maleRadio);
        assertEquals("Mr", form.getTitle());
        form.nationalityWidget.setSelectedCountryByCode("LA");
        // With names and birth date still missing, Save is disabled, and tapping it adds nobody.
        assertFalse(form.saveButton.isEnabled());
        Screens.tap(form.saveButton);
        assertEquals(0, list.passengers.size());

        // fillTraveller picks the birth date last, so Save has to become enabled on that final
        // field.
        fillTraveller(form, "Somchai", "Vongsa", 1985);
        Screens.tap(form.saveButton);
        Wait.until(() -> list.passengers.size() == 1);
    }

    /** Two adults were searched: one selected traveller is not enough to go on. */
    @Test
    public void partyMustMatchTheSearch() {
        BookFlightActivity search = openSearch();
        search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 2, 0);
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        addTraveller(steps, "Somchai", "Vongsa", 1985);
        forward(steps, PassengerListFragment.class);
        // The wrong-combination message is shown, and the flow stays on the traveller list without
        // reaching the special services step.
        assertTrue(dialogText(), dialogText().contains(steps.getString(R.string.booking__passenger_edit_Selection_msg_wrong_combo)));
        fragment(steps, PassengerListFragment.class);
        assertTrue(steps.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ReserveSeatFragment));
    }

    /** Swiping up through the travellers hides the app bar; swiping back down brings it back. */
    @Test
    public void appBarHidesWhileScrollingIntoTravellers() {
        BookFlightActivity search = openSearch();
        search(search, "VTE", "LPQ", LocalDate.now().plusDays(10), null, 3, 0);
        chooseFirstFlight(search);
        ListOfPassengersActivity steps = Robolectric.buildActivity(ListOfPassengersActivity.class, nextActivity(search)).setup().get();
        // Three travellers, one for each adult searched.
        for (String given : new String[] {"Somchai", "Malee", "Noy"}) addTraveller(steps, given, "Vongsa", 1985);
        View list = fragment(steps, PassengerListFragment.class).passengerListView;
        // A swipe in direction 1 comes first; the app bar is checked only after the -1 swipe
        // (hidden) and after the next 1 swipe (shown).
        Screens.swipe(steps, list, 1);
        Screens.swipe(steps, list, -1);
        assertEquals(View.GONE, steps.appBar.getVisibility());
        Screens.swipe(steps, list, 1);
        assertEquals(View.VISIBLE, steps.appBar.getVisibility());
    }

}
