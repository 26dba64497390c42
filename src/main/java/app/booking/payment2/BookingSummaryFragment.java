/*
 * Shows the trip summary screen before a booking is placed and starts the payment for it.
 * onCreateView fills the layout from the shared booking session and the presenter: the chosen
 * payment method (with a masked card number), the total price, the passengers and the outbound,
 * return or multi-city flight lists. The confirm button then shows the fare rules dialog, opens
 * the payment screen, or calls submitBooking, which picks one payment path from the airline, the
 * payment method code, BillDesk settings and the modify-booking flow. Results come back through
 * onBookingResult and, for browser-based payments, onActivityResult, and failures go through
 * showBookingError. setPaymentDetails has to run before the view is created, because onCreateView
 * reads the payment fields it sets. The fragment shares state with its presenter (paymentTask,
 * progressDialog, creditCardInfo, billDeskPayment) and with static session objects on
 * AppController, BookFlightActivity and ListOfPassengersActivity.
 */
package app.booking.payment2;

import app.AppFragment;
import app.BookingHelper;
import app.callbacks2.AdditionalInfoCallback;
import app.booking.flights.FlightListAdapter;
import app.booking.flights.FlightSelectionType;
import app.booking.payment.BookingTicketSender;
import app.booking.payment.PaymentHandler;
import app.booking.payment.PaymentHost;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.tasks.DialogHelper;
import app.farerules2.FareRulesDialog;
import app.booking.support.CardValidation;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.errors.ErrorMessages;
import app.booking.AttemptCount;
import app.booking.BookingDurationTracker;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customview.LinksView;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.BillDeskWebview;
import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.HpsWebView;
import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.PaymentWebview;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingPoster;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CompanyDetails;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.DirectPostResponse;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.NormalPassenger;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PaypalPaymentInfo;
import aero.developer.itravel.foo.objects.RedirectPostResponse;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.booking.WorldLineResponse;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingPayload;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Acts as the view for PaymentSummaryPresenter, which is built with this fragment in onCreateView.
 * It also serves as the payment listener and host, the fare rules dialog callback and the
 * additional-info callback for the flight adapters it creates.
 */
public class BookingSummaryFragment extends AppFragment implements PaymentListener, PaymentHost, FareRulesDialog.Callback2, AdditionalInfoCallback {
    public PaymentSummaryPresenter presenter;
    /**
     * Numeric payment method code from setPaymentDetails. onCreateView uses it to pick the icon
     * and label, and submitBooking uses it to pick the payment branch. The default 0 matches no
     * display case, so the payment view is hidden.
     */
    public int paymentMethod;
    /**
     * Card details from setPaymentDetails. Method 6 reads its card code and number in
     * onCreateView, so it must be non-null there. In the BillDesk branch of submitBooking, a
     * non-null value sends a card payment instead of a bank redirect.
     */
    public CreditCardPaymentInfo creditCardInfo;
    /**
     * BillDesk bank choice. Methods 7 and 8 read its bank name in onCreateView, so it must be
     * non-null for them. submitBooking only takes the BillDesk branch when it is set.
     */
    public BillDeskPayment billDeskPayment;
    /**
     * Copied from the session in onCreateView only when the session has one. onActivityResult uses
     * it to build the header for a returned PNR.
     */
    public OptionObject outboundOption;
    /**
     * Loading dialog opened in onActivityResult while a PayPal or gateway result is being
     * submitted; showBookingError dismisses it.
     */
    public Dialog loadingDialog;
    /**
     * Read from the fragment arguments. When true, the confirm button opens PaymentFragment
     * instead of submitting the booking.
     */
    public boolean isBeforeSelectPayment = false;
    public PriceBreakDown priceBreakDown;
    public TextView paymentText;
    /**
     * Captured once, when the fragment instance is created; the rest of the class mostly calls
     * AppController.getBookingSession() again at the point of use.
     */
    public BookingSession bookingSession = AppController.getBookingSession();
    /**
     * fareCurrency, userCurrency, convertedFare, arrivalAirport and totalFare are rewritten by
     * updateFareAndCurrency for each option. Each FlightListAdapter takes their values at
     * construction, so the return-list adapter gets the second option's figures.
     */
    public String fareCurrency = "";
    public String userCurrency;
    public double convertedFare = 0;
    public Airport arrivalAirport;
    public double totalFare;
    public LinksView linksView;
    public LinearLayout gstContainer;
    public RoundedLetterView companyLetterIcon;
    public TextView companyName;
    public TextView disclaimerMsg;
    public TextView companyBrn;
    /**
     * GST details from setPaymentDetails. They are passed to presenter.updateSummary and, on
     * PayPal success, wrapped in CompanyDetails for the booking poster.
     */
    public AppGST appGst;
    public LinearLayout paymentView;
    public LinearLayout paymentAndConditionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.booking_summary, container, false);
        linksView = rootView.findViewById(R.id.links_view);
        gstContainer = rootView.findViewById(R.id.gst_container);
        companyLetterIcon = rootView.findViewById(R.id.company_letter_icon);
        companyName = rootView.findViewById(R.id.company_name);
        companyBrn = rootView.findViewById(R.id.company_brn);
        paymentAndConditionView = rootView.findViewById(R.id.payment_and_condition_view);
        paymentView = rootView.findViewById(R.id.payment_view);
        boolean isReturnFlow = false;
        // The arguments bundle is optional; without one, both flags stay false and the screen
        // behaves as a one-way summary that submits directly.
        if(getArguments() != null) {
            isReturnFlow = getArguments().getBoolean("asReturnOption");
            isBeforeSelectPayment = getArguments().getBoolean("isBeforeSelectPayment");
        }
        // The presenter is created only after isBeforeSelectPayment is read, because the flag is
        // passed to it. updateSummary then fills presenter.options, which the flight lists below
        // read.
        presenter = new PaymentSummaryPresenter(this, isBeforeSelectPayment);
        disclaimerMsg = rootView.findViewById(R.id.disclaimer_msg);
        presenter.updateSummary(isReturnFlow, appGst);
        priceBreakDown = rootView.findViewById(R.id.priceBreakDownLayout);
        // The breakdown must be refreshed before its values are handed to AppController and before
        // the total fare text is read further down.
        priceBreakDown.updateBreakdown();
        if (bookingSession.getOutboundOption() != null) {
            outboundOption = bookingSession.getOutboundOption();
        }

        AppController.getInstance().setCoordinates(priceBreakDown.getHashMapBreakdownValue());
        TextView cardNumber = rootView.findViewById(R.id.card_number);
        ImageView paymentIcon = rootView.findViewById(R.id.drawable_card);
        RoundedLetterView roundedLetterView = rootView.findViewById(R.id.image_container);
        paymentText = rootView.findViewById(R.id.payment_text);
        int lightBlueColor = DialogHelper.getColorById(R.color.light_blue);
        roundedLetterView.setBackgroundColor(lightBlueColor);
        // Maps the method code to an icon and label: 1 uses the PayPal resources, 2, 3, 4 and 5 go
        // through BookingHelper or fixed strings, 7 and 8 show the BillDesk bank name, 9 has its
        // own icon, and 6 shows the masked card number.
        switch (this.paymentMethod) {
            case 1:
                paymentIcon.setImageResource(R.drawable.paypal_icon);
                cardNumber.setText(R.string.booking__payment_method_paypal_display);
                break;
            case 2:
                paymentIcon.setImageResource(BookingHelper.getPaymentMethodIcon(this.paymentMethod));
                cardNumber.setText(R.string.american_express_text);
                break;
            case 3:
            case 4:
                paymentIcon.setImageResource(BookingHelper.getPaymentMethodIcon(this.paymentMethod));
                cardNumber.setText(BookingHelper.getPaymentMethodTitle(this.paymentMethod));
                break;
            case 5:
                paymentIcon.setImageResource(BookingHelper.getPaymentMethodIcon(this.paymentMethod));
                cardNumber.setText(R.string.sadad_text);
                break;
            case 7:
                paymentIcon.setImageResource(R.drawable.credit_card_two);
                // The bank name is lower-cased and then capitalized, so an all-caps name is shown
                // with only its first letter in upper case.
                cardNumber.setText(StringUtils.capitalize(billDeskPayment.getBankName().toLowerCase()));
                break;
            case 8:
                paymentIcon.setImageResource(R.drawable.net_bank);
                cardNumber.setText(StringUtils.capitalize(billDeskPayment.getBankName().toLowerCase()));
                break;
            case 9:
                paymentIcon.setImageResource(R.drawable.american_express_icon);
                cardNumber.setText(getString(R.string.Amex_EzeClick));
                break;
            case 6:
                paymentIcon.setImageResource(DialogHelper.getCardIconResId(this.creditCardInfo.getCardCode()));
                int maskedNumber;
                // Masking works on a serialized deep copy and only reads from it, so
                // creditCardInfo keeps its number unchanged.
                CreditCardPaymentInfo paymentInfo = SerializationUtils.clone(creditCardInfo);
                CardValidation.CardType2 cardType = CardValidation.findCardType(paymentInfo.getCardNumber());
                String cardTypeAsString = cardType == null ? null : cardType.getName();
                // number of trailing digits left visible
                int remainingCharacters = 4;
                // Amex numbers keep five digits visible; every other type, including an
                // unrecognised one, keeps four. The card number must have at least that many
                // digits for the substring below.
                if (cardTypeAsString != null && cardTypeAsString.equalsIgnoreCase("amex")) {
                    remainingCharacters = 5;
                }
                // Example: a 16-digit number gives 16 - 4 = 12 asterisks followed by the last 4
                // digits; a 15-digit Amex gives 10 asterisks followed by the last 5.
                maskedNumber = paymentInfo.getCardNumber().length() - remainingCharacters;
                StringBuilder creditCardNumber = new StringBuilder();
                StringBuilder tempCreditCard = new StringBuilder();
                int maskCount = maskedNumber;
                // The post-decrement runs the body exactly maskCount times and does nothing when
                // it is zero.
                while (maskCount-- > 0) {
                    tempCreditCard.append("*");
                }
                creditCardNumber.append(tempCreditCard.toString());
                creditCardNumber.append(paymentInfo.getCardNumber().substring(maskedNumber));
                cardNumber.setText(creditCardNumber.toString());
                break;
            default:
                // if payment method is not known, then don't show payment related info at all
                paymentView.setVisibility(View.GONE);
                break;
        }
        String totalFairText;
        String currency;
        // In the modify flow the total is the consolidated reissue amount in the reissue currency.
        // The "0.#" pattern keeps at most one decimal, so 1234.56 prints as "1234.6" and 100.0 as
        // "100". Otherwise the breakdown total including seat fares is used with the booking
        // currency.
        if (BookFlightActivity.isModifyBookingFlow()) {
            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            totalFairText = decimalFormat.format(ListOfPassengersActivity.modifyRepriceResponse.getConsolidatedReissueAmount());
            currency = ListOfPassengersActivity.modifyRepriceResponse.getReissueFareCurrency();
        }
        else {
            totalFairText = priceBreakDown.getTotalFarePlusSeatFare();
            currency = TravelUtils.getBookingCurrency();
        }
        // The presenter builds the payment description text from the formatted total, the currency
        // and the same payment details shown above.
        presenter.setPaymentDescription(TravelUtils.formatPrice(totalFairText), currency, this.creditCardInfo, this.paymentMethod, this.billDeskPayment);
        RecyclerView passengers = rootView.findViewById(R.id.passengers_list);
        passengers.setNestedScrollingEnabled(false);
        List<Passenger> passengerList = AppController.getBookingSession().getSelectedPassengers();
        // A divider between rows only makes sense with two or more passengers; a null list still
        // reaches the adapter.
        if (passengerList != null && passengerList.size() > 1) {
            passengers.addItemDecoration(new DividerItemDecoration());
        }
        passengers.setLayoutManager(new LinearLayoutManager(getActivity()));
        passengers.setAdapter(new PassengerAdapter(passengerList, getContext()));
        RecyclerView flights = rootView.findViewById(R.id.flights_list);
        flights.setNestedScrollingEnabled(false);
        flights.setLayoutManager(new LinearLayoutManager(getActivity()));
        flights.setHasFixedSize(true);

        // Filled by presenter.updateSummary earlier in onCreateView. The first entry is treated as
        // the outbound option and the second, if present, as the return option.
        List<OptionObject> options = this.presenter.options;

        // This branch runs for a one-way or return trip that has options. A multi-city trip, or
        // one with no options, falls to the multi-city list instead.
        if (!AppController.getBookingSession().isMultiCityFlow() && (options != null && !options.isEmpty())) {
            OptionObject option = options.get(0);
            // Must run before the adapter is created, because the adapter receives totalFare,
            // fareCurrency, convertedFare, userCurrency and arrivalAirport as they stand at this
            // point.
            updateFareAndCurrency(options.get(0));
            List<Object> flightList = buildFlightItems(AppController.getBookingSession().getOneWayFlightList(), option);
            TextView departureDate = rootView.findViewById(R.id.flights_list_title);
            departureDate.setVisibility(View.VISIBLE);
            // The title uses the departure date of the option's first flight, so the option must
            // have at least one flight.
            departureDate.setText(getResources().getString(R.string.flightDateSecTitle, option.getFlights().get(0).getDepartureDate("MMM dd, yyyy")));
            // Miles are shown only when the option has fare details and miles redemption is
            // enabled; otherwise the adapter receives 0.
            double milesAmount = 0;
            if (option.getFareDetails() != null) {
                if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                    milesAmount = option.getFareDetails().getJourneyMilesFare();
                }
            }
            flights.setAdapter(new FlightListAdapter(getContext(), flightList, totalFare, fareCurrency, convertedFare, userCurrency, AppController.getBookingSession().getOneWayFlightList(), this, false, null, arrivalAirport, option, true,
                    milesAmount, null, false));

            // The return section appears only when the session has a return flight list and the
            // presenter produced at least two options.
            if (AppController.getBookingSession().getReturnFlightList() != null && options.size() > 1) {
                RecyclerView returnFlights = rootView.findViewById(R.id.return_flights_list);
                returnFlights.setVisibility(View.VISIBLE);
                returnFlights.setNestedScrollingEnabled(false);
                returnFlights.setLayoutManager(new LinearLayoutManager(getActivity()));
                returnFlights.setHasFixedSize(true);
                // Recomputes the shared fare fields from the second option, so the return adapter
                // shows the return fare and arrival airport.
                updateFareAndCurrency(options.get(1));
                List<Object> returnFlightList = buildFlightItems(AppController.getBookingSession().getReturnFlightList(), options.get(1));
                TextView returnDate = rootView.findViewById(R.id.return_flights_list_title);
                returnDate.setVisibility(View.VISIBLE);
                returnDate.setText(getResources().getString(R.string.flightDateSecTitle, options.get(1).getFlights().get(0).getDepartureDate("MMM dd, yyyy")));

                ArrayList<Object> returnListObject = new ArrayList<>();
                returnListObject.addAll(returnFlightList);
                // Starts from the outbound miles. When redemption is enabled and the first option
                // has fare details, it becomes that option's total trip miles fare.
                double milesAmountForReturn = milesAmount;
                if (option.getFareDetails() != null) {
                    if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                        milesAmountForReturn = option.getFareDetails().getTotalTripMilesFare();
                    }
                }
                returnFlights.setAdapter(new FlightListAdapter(getContext(), returnListObject, totalFare, fareCurrency, convertedFare, userCurrency, AppController.getBookingSession().getReturnFlightList(), this, false, null, arrivalAirport
                        , options.get(1), true,
                        milesAmountForReturn, null, false));
            }
        } else {
            // Multi-city list taken from the session. Entries equal to "MULTI_CITY_WEATHER" are
            // dropped through iterator.remove, which avoids a ConcurrentModificationException
            // while iterating. No adapter is set when the list is null or empty.
            List<Object> multicityFlightList = AppController.getBookingSession().getmultiCity_objectsList();
            if (multicityFlightList != null && !multicityFlightList.isEmpty()) {
                Iterator<Object> iterator = multicityFlightList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals("MULTI_CITY_WEATHER")) {
                        iterator.remove();
                    }
                }
                flights.setAdapter(new FlightListAdapter(getContext(), multicityFlightList, this, false, true, true, false));
            }
        }

        FloatingActionButton action_confirm = rootView.findViewById(R.id.reserve_forward);
        // Chooses the arrow drawable that matches the layout direction.
        if (!TravelUtils.isRightToLeft()) {
            action_confirm.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(), R.drawable.ic_back_arrow_ltr));
        } else {
            action_confirm.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(), R.drawable.ic_back_arrow_rtl));
        }
        action_confirm.setOnClickListener(v -> {
            // When the resource flag is set, confirming only opens the fare rules dialog, with a
            // copy of the arguments plus showOnlyCancellation. This fragment is registered as the
            // dialog's callback, and any exception while showing it is swallowed.
            boolean showFareRulesDialog = getResources().getBoolean(R.bool.getCustomFareRules);
            if (showFareRulesDialog) {
                FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                FareRulesDialog fareRulesDialog = new FareRulesDialog();
                try {
                    if (!fareRulesDialog.isAdded()) {
                        Bundle newBundle = new Bundle(getArguments());
                        newBundle.putBoolean("showOnlyCancellation", true);
                        fareRulesDialog.setArguments(newBundle);
                        fareRulesDialog.callback = this;
                        fareRulesDialog.show(fm, "FareRulesAgreementFragment");
                    }
                } catch (Exception ex) {
                }
            } else {
                // Before payment selection, seat requests are cleared on the session and
                // PaymentFragment is opened with a copy of AppController.stateBundle. After
                // selection, the booking is submitted from this screen.
                if (isBeforeSelectPayment) {
                    Fragment paymentFragment = new PaymentFragment();
                    if (AppController.getBookingSession() != null){
                        AppController.getBookingSession().clearSeatRequests();
                    }
                    paymentFragment.setArguments(new Bundle(AppController.stateBundle));
                    DialogHelper.showFragment(getActivity(), paymentFragment, true, true);
                } else {
                    submitBooking();
                }
            }
        });
        BookingHelper.trackScreen(getActivity(), R.string.BOOK_SUMMARY);
        return rootView;
    }

    /**
     * Sets the shared fare fields from one option. fareCurrency and convertedFare are reset first
     * so nothing carries over from the previous option; arrivalAirport is not reset and keeps its
     * old value when the option has no usable last flight. A non-null flights list must not be
     * empty, since its last element is read.
     */
    public final void updateFareAndCurrency(OptionObject option) {
        this.fareCurrency = "";
        this.convertedFare = 0;
        if (option != null) {
            if (option.getFlights() != null && option.getFlights().get(option.getFlights().size() - 1) != null) {
                arrivalAirport = option.getFlights().get(option.getFlights().size() - 1).getArrivalAirport();
            }

            if (option.getFareDetails() != null) {
                fareCurrency = option.getFareDetails().getFareCurrency();
            }
        }
        // An OutboundOption is priced by its outbound fare, any other option (the chosen return
        // option) by its inbound fare.
        if (option instanceof OutboundOption) {
            totalFare = TravelUtils.getOptionFare(option);
        } else {
            totalFare = DialogHelper.getFareTotals(null, option, true).get("inBoundFare");
        }

        // userCurrency must be non-null for the comparison below.
        userCurrency = TravelUtils.getCurrencyCodeFromSim();
        CurrencyExchange currencyExchange = AppController.getInstance().getCurrencyExchange();

        // Conversion only happens when an exchange rate is loaded and the fare currency differs
        // from the SIM currency. Example: totalFare 200 at a rate of 0.5 gives convertedFare 100.
        // With equal currencies, convertedFare stays 0.
        if (currencyExchange != null && !userCurrency.equalsIgnoreCase(this.fareCurrency)) {
            double roe = currencyExchange.getRateOfExchange();
            convertedFare = totalFare * roe;
        }
    }

    /**
     * Central failure handler. It logs the payment event with the failure flag, then closes every
     * dialog this flow can have open: the helper's progress dialog, loadingDialog and the
     * presenter's progress dialog.
     */
    public void showBookingError(String errorMessage) {
        BookingHelper.logPaymentEvent(AppController.getBookingSession().getPaymentTypeInfo(), true);
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissProgressDialog();
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();
        if (presenter.progressDialog != null) {
            presenter.progressDialog.dismiss();
        }

        Context context = getContext();
        // The error dialog is shown only while the fragment is attached and has a context. A null
        // or empty message falls back to the generic passenger-info failure text.
        if (isAdded() && context != null) {
            if (!TextUtils.isEmpty(errorMessage)) {
                TravelUtils.showErrorDialog(0, errorMessage, null, context);
            } else {
                TravelUtils.showErrorDialog(0, getString(R.string.booking__failed_pax_info_headermsg), null, context);
            }
        }
    }

    /**
     * Request code 3 is shared with the other payment web views; onActivityResult never reads the
     * request code and branches on the result code alone.
     */
    public void openHpsWebView(String postResponse) {
        Intent hpsIntent = new Intent(AppController.getContext(), HpsWebView.class);
        hpsIntent.putExtra("htmlResponse", postResponse);
        startActivityForResult(hpsIntent, 3);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The passengers activity's toolbar is reset and its custom content removed before
        // super.onResume, then the screen title is set.
        if (getActivity() instanceof ListOfPassengersActivity) {
            ((ListOfPassengersActivity) getActivity()).resetToolbar();
            ((ListOfPassengersActivity) getActivity()).getToolbarContent().removeAllViews();
        }
        super.onResume();
        getActivity().setTitle(getResources().getString(R.string.booking__trip_summary));
    }

    public void submitBooking() {
        // count one more payment attempt for the current booking
        BookingDurationTracker tracker = BookingDurationTracker.getInstance();
        // The count is bumped only when a current tracker key exists in the attempts map;
        // onBookingResult reports and clears it after a successful booking.
        if (!TextUtils.isEmpty(tracker.lastKey) && tracker.attempts.containsKey(tracker.lastKey)) {
            AttemptCount attemptCount = tracker.attempts.get(tracker.lastKey);
            if (attemptCount != null) {
                attemptCount.setPaymentAttempts(attemptCount.paymentAttempts + 1);
            }
        }
        // Branches are tried in order and the first match wins. With no match, for example an
        // unknown method code outside the BillDesk and zero-reissue cases, nothing is submitted.
        if (TravelUtils.isAirlineKB()) {
            presenter.submitBillDeskPayment();
        } else if (this.paymentMethod == 1) {
            // PayPal
            DialogHelper.showLoadingDialog(presenter.fragment.getContext(), false, true, presenter.fragment.getString(R.string.booking__payment_loading_message));
            // The PayPal token is null at this stage. onActivityResult fills it from the return
            // URL when PayPal reports RESULT_OK and sends the booking again.
            String magicString = presenter.getMagicString();
            List<NormalPassenger> normalPassengers = presenter.buildNormalPassengers();
            Context applicationContext = AppController.getInstance().getApplicationContext();
            PaypalPaymentInfo paypalInfo = new PaypalPaymentInfo();
            paypalInfo.setPayPalToken(null);
            paypalInfo.setCancelURL(applicationContext.getString(R.string.payment_method_paypal_cancelURL));
            paypalInfo.setReturnURL(applicationContext.getString(R.string.payment_method_paypal_returnURL));
            BookingPoster poster = new BookingPoster(magicString, normalPassengers, null, paypalInfo, UrlBuilder.getLocalIpAddress(), presenter.companyDetails, presenter.getGstInfos());
            presenter.fillPosterExtras(poster);
            // The sender is stored on the presenter so that later callbacks in onActivityResult
            // and onBookingResult reach the same payment task.
            presenter.paymentTask = new BookingTicketSender(presenter.fragment, poster, presenter.fragment.getContext());
            ((PaymentHandler) presenter.paymentTask.target).submitPaymentRequest();
        } else if (this.paymentMethod == 3 || this.paymentMethod == 4 || this.paymentMethod == 2 || this.paymentMethod == 5) {
            // Card codes 2, 3, 4 and 5 are each mapped to a fixed two-letter card code; the
            // request carries only the card code, not the card number.
            int cardType = this.paymentMethod;
            presenter.progressDialog = DialogHelper.showLoadingDialog(presenter.fragment.getContext(), false, true, presenter.fragment.getString(R.string.booking__payment_loading_message));
            CreditCardPaymentInfo cardInfo = new CreditCardPaymentInfo();
            String cardCode = "";
            if (cardType == 3) {
                cardCode = "VI";     // for visa
            } else if (cardType == 4) {
                cardCode = "CA";     // for master card
            } else if (cardType == 2) {
                cardCode = "AX";
            } else if (cardType == 5) {
                cardCode = "SD";
            }
            // Codes 3, 4 and 5 attach the main user's email when one exists, so the list can be
            // empty; code 2 sets no email list.
            if ((cardType == 4) || (cardType == 3) || (cardType == 5)){
                List<String> emails = new ArrayList<>();
                Passenger mainUser = UserProfile.getInstance().getMainUser();
                if (mainUser != null && mainUser.getEmail() != null) {
                    emails.add(mainUser.getEmail());
                }
                cardInfo.setEmails(emails);
            }
            cardInfo.setCardCode(cardCode);
            BookingPoster poster = new BookingPoster(presenter.getMagicString(), presenter.buildNormalPassengers(), cardInfo, null, UrlBuilder.getLocalIpAddress(), presenter.companyDetails, presenter.getGstInfos());
            poster.setCardValidationInd(0);
            presenter.fillPosterExtras(poster);
            // presenter.outboundOption must be non-null here, because its mandatory-3D flag is
            // read to configure the sender.
            presenter.paymentTask = new BookingTicketSender(presenter.fragment, presenter.outboundOption.isMandatory3d(), poster, cardInfo, presenter.fragment.getContext());
            BookingTicketSender sender = presenter.paymentTask;
            ((PaymentHandler) sender.target).reserveWithPaymentMethod(sender.context, cardType);
        } else if (billDeskPayment != null && ((AppController.shopFlights.isBillDesk() || TravelUtils.isMultiCityIndianCurrency()) || (BookFlightActivity.isModifyBookingFlow() && ListOfPassengersActivity.modifyRepriceResponse !=null && ListOfPassengersActivity.modifyRepriceResponse.getReissueFareCurrency().equalsIgnoreCase("INR")))) {

            // Reached only when billDeskPayment is set and BillDesk applies: the shop uses
            // BillDesk, a multi-city trip is in Indian currency, or a modify reissue is priced in
            // INR. With card details, the card carries the bank details and is submitted with the
            // BillDesk flag. Without them, only a "redirect" view starts the bank redirect, and
            // any other view submits nothing here.
            if (creditCardInfo != null) {
                presenter.billDeskPayment = billDeskPayment;
                presenter.creditCardInfo = creditCardInfo;
                creditCardInfo.setDetails(billDeskPayment);
                presenter.submitPayment(creditCardInfo, true);
            } else {
                //process billdesk booking
                if (billDeskPayment.getView().equalsIgnoreCase("redirect")) {
                    presenter.payWithBillDesk(billDeskPayment);
                }
            }
        } else if (this.paymentMethod == 6) {
            // Direct card payment. The presenter receives this fragment's card details and submits
            // them with the BillDesk flag off.
            presenter.creditCardInfo = this.creditCardInfo;
            presenter.submitPayment(presenter.creditCardInfo, false);

        } else if (BookFlightActivity.isModifyBookingFlow() && ListOfPassengersActivity.modifyRepriceResponse != null && ListOfPassengersActivity.modifyRepriceResponse.getConsolidatedReissueAmount()
                == 0) {
            // A modify-booking reissue priced at exactly 0 needs no payment. A no-reissue modify
            // request is posted for the existing booking reference, and ModifyFareCallback handles
            // the reply.
            Context context = presenter.fragment.getContext();
            String bookingRef = BookFlightActivity.trip.getBookRef();
            presenter.paymentTask = new BookingTicketSender(presenter.fragment, null, bookingRef, presenter.fragment.getContext());
            ModifyFareCallback modifyTinerarCallback = new ModifyFareCallback(presenter, bookingRef, context);
            String tinerarUrl = UrlBuilder.buildModifyNoReissueUrl(bookingRef);
            if (!TextUtils.isEmpty(tinerarUrl)) {
                // The payload is built from the first selected passenger, serialized with Gson and
                // re-parsed so the flags can be added. Example: phone code "+1" and number
                // "5550100" give "+15550100". Without a passenger, or on any exception, the JSON
                // can hold only the two flags.
                JSONObject modifyPayment = new JSONObject();
                try {
                    List<Passenger> passengerList = AppController.getBookingSession().getSelectedPassengers();
                    if (passengerList != null && !passengerList.isEmpty() && passengerList.get(0) != null) {
                        ModifyBookingPayload payload = new ModifyBookingPayload();
                        payload.setConfirmationEmail(passengerList.get(0).getEmail());
                        payload.setConfirmationPhone(passengerList.get(0).getPhoneCode() + passengerList.get(0).getPhoneNumber());
                        // The confirmation URL and the success redirect use the same string
                        // resource; cancellation uses the fail resource.
                        payload.setConfirmationUrl(DialogHelper.getStringById(R.string.billdesk_success_redirect_url));
                        payload.setCancelRedirectUrl(DialogHelper.getStringById(R.string.billdesk_fail_reditect_url));
                        payload.setSuccessRedirectUrl(DialogHelper.getStringById(R.string.billdesk_success_redirect_url));
                        payload.setIpAddressClient(UrlBuilder.getLocalIpAddress());
                        Gson gson = new Gson();
                        String paymentJson = gson.toJson(payload);
                        modifyPayment = new JSONObject(paymentJson);
                    }
                    modifyPayment.put("sendSms", true);
                    modifyPayment.put("sendEmail", true);
                } catch (Exception ex) {

                }
                BookingHelper.postWithFlags(context, tinerarUrl, modifyPayment, modifyTinerarCallback, false, false);
            }
            // The progress dialog is kept on the presenter so that showBookingError can dismiss
            // it.
            presenter.progressDialog = DialogHelper.showLoadingDialog(context, false, true, context.getString(R.string.modify_booking_payment_loading_message));
        }
    }

    public void onBookingResult(final Book response) {
        // A miles redemption booking triggers an auto login first, whatever the booking outcome.
        if (bookingSession.isMilesRedemptionEnabled()) {
            BookingHelper.autoLogin((AppCompatActivity)getActivity());
        }

        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissProgressDialog();
        // A null response shows the generic error. A response not marked as success shows its
        // errors, unless one of them is a connection error.
        if (response != null) {
            if (response.isSuccess()) {
                BookingHelper.logPaymentEvent(AppController.getBookingSession().getPaymentTypeInfo(), false);
                // report the attempt counts of the finished booking
                BookingDurationTracker tracker = BookingDurationTracker.getInstance();
                // On success, the tracker trace records the attempt label with value 1 plus the
                // book and payment counts, and is then stopped. Two separate traces record each
                // count under the attempt label. The entry is removed and lastKey cleared even if
                // its value was null, so the next booking starts counting from scratch.
                if (!TextUtils.isEmpty(tracker.lastKey) && tracker.attempts.containsKey(tracker.lastKey)) {
                    AttemptCount attemptCount = tracker.attempts.get(tracker.lastKey);
                    if (attemptCount != null) {
                        tracker.trace.putMetric(attemptCount.attemptLabel, 1L);
                        tracker.trace.putMetric("book_attempts", attemptCount.bookAttempts);
                        tracker.trace.putMetric("payment_attempts", attemptCount.paymentAttempts);
                        tracker.trace.stop();
                        Trace bookTrace = FirebasePerformance.getInstance().newTrace("Book Attempts");
                        bookTrace.start();
                        bookTrace.putMetric(attemptCount.attemptLabel, attemptCount.bookAttempts);
                        bookTrace.stop();
                        Trace paymentTrace = FirebasePerformance.getInstance().newTrace("Payment Attempts");
                        paymentTrace.start();
                        paymentTrace.putMetric(attemptCount.attemptLabel, attemptCount.paymentAttempts);
                        paymentTrace.stop();
                    }
                    tracker.attempts.remove(tracker.lastKey);
                    tracker.lastKey = "";
                }
                BookingHelper.clearPaymentDetails();
                BookingTicketSender sender = presenter.paymentTask;
                FragmentActivity hostActivity = presenter.fragment.getActivity();

                ((PaymentHandler) sender.target).logPurchaseEvent(response);
                // The booking is finished only with no errors and a booking reference. Minutes to
                // departure come from the first flight of the first origin-destination option.
                // Example: "90" sets the time to now plus 90 minutes; null, empty, "null" or a
                // non-numeric value leaves it at now.
                if (response.isSuccess() && (response.getErrors() == null || response.getErrors().isEmpty()) && response.getAirReservations() != null && response.getAirReservations().getBookingReferenceID() != null) {
                    OriginDestinationOption option = response.getAirReservations().getOriginDestinationOptions().get(0);
                    String minutesToMsDepar = option.getFlights().get(0).getMinutesToScheduledFlightDeparture();
                    Date currentDate = new Date();
                    Calendar notificationDate = Calendar.getInstance();
                    notificationDate.setTime(currentDate);
                    if (minutesToMsDepar != null && minutesToMsDepar.length() > 0 && !minutesToMsDepar.equalsIgnoreCase("null")) {
                        try {
                            notificationDate.add(Calendar.MINUTE, Integer.valueOf(minutesToMsDepar));
                        } catch (Exception ex) {
                        }
                    }

                    response.setTimeOfPurchase(notificationDate.getTime());
                    ((PaymentHandler) sender.target).finishBooking(response, hostActivity);
                }
                // Only for the QV airline build is the shared PNR on PaymentHandler cleared after
                // a successful booking.
                if (TravelUtils.isAirlineQV()) {
                    // reset the stored PNR
                    PaymentHandler.pnr = "";
                }
            } else {
                // A null error list is treated as empty. If any message equals the connection
                // error text, the activity is finished and MyTripsActivity is opened over its
                // parent stack with showError set, and the method returns without an error dialog.
                for (aero.developer.itravel.foo.objects.Error error : response.getErrors() != null ? response.getErrors() : new ArrayList<aero.developer.itravel.foo.objects.Error>()) {
                    if (error.getMessage().equalsIgnoreCase(getActivity().getString(R.string.error__connection_error))) { // on a connection error, forward to my trips
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showError", true);
                        getActivity().finish();
                        androidx.core.app.TaskStackBuilder stackBuilder = androidx.core.app.TaskStackBuilder.create(getActivity());
                        stackBuilder.addParentStack(MyTripsActivity.class);
                        Intent intent = new Intent(getActivity(), MyTripsActivity.class);
                        intent.putExtra("myTrips", bundle);
                        stackBuilder.addNextIntent(intent);
                        stackBuilder.startActivities();
                        return;
                    }
                }
                // Otherwise ErrorMessages turns the error list into one message, and
                // showBookingError falls back to the generic text if that message is empty.
                showBookingError(ErrorMessages.getErrorMessage(response.getErrors()));
            }
        } else {
            showBookingError(null);
        }
    }

    /**
     * Returns null for a null option. A multi-city trip gets a fixed header, which differs in the
     * modify flow. Otherwise the arrival city of the option's last flight is formatted into the
     * normal or modify header, so that option must have flights with an arrival airport.
     */
    public static String buildFlightHeader(OptionObject option) {
        if (option != null) {
            String header = "";
            if (AppController.getBookingSession().isMultiCityFlow()) {
                header = (BookFlightActivity.isModifyBookingFlow()) ? DialogHelper.getStringById(R.string.mytripsv2__multicity_tripsflightadapter_change_booking_set_header) : DialogHelper.getStringById(R.string.multi_city_booking_success);
            } else {
                Flight lastFlight = option.getFlights().get(option.getFlights().size() - 1);
                Airport arrivalAirport = lastFlight.getArrivalAirport();
                String cityName = arrivalAirport.getAirportCityByLocale();
                header = (BookFlightActivity.isModifyBookingFlow()) ? DialogHelper.getStringFormatted(R.string.mytripsv2__tripsflightadapter_change_booking_set_header, new Object[]{cityName})
                        : DialogHelper.getStringFormatted(R.string.mytripsv2__tripsflightadapter_setHeader, new Object[]{cityName});
            }
            return header;
        }
        return null;
    }

    /**
     * Builds the adapter rows: each flight is followed by its layover map when getLayoverInfo
     * returns one, and the last flight is flagged to it. A null list gives an empty result. A
     * non-empty list needs a non-null option, because its stop-overs are read.
     */
    public final List<Object> buildFlightItems(List<Flight> flights, OptionObject option) {
        List<Object> items = new ArrayList<>();
        if (flights != null) {
            for (int index = 0; index < flights.size(); index++) {
                Flight flight = flights.get(index);
                items.add(flight);
                Airport arrivalAirport = flight.getArrivalAirport();
                boolean isLastIndexInList = false;
                if (index == flights.size() - 1) {
                    isLastIndexInList = true;
                }
                Map<String, String> connection = TravelUtils.getLayoverInfo(arrivalAirport, option.getStopOvers(), isLastIndexInList);
                if (connection != null) {
                    items.add(connection);
                }
            }
        }

        // A single item can only be a lone flight with no layover row, so the cast is safe. It is
        // then wrapped as departs map, flight, arrives map. The maps use the keys "duration",
        // "airport", "city" and "airportCode", and the airport keys are left out when that airport
        // is null.
        if (items.size() == 1) {
            Flight flight = (Flight) items.get(0);
            Airport departureAirport = flight.getDepartureAirport();
            HashMap<String, String> departureParameters = new HashMap<>();
            departureParameters.put("duration", AppController.getInstance().getApplicationContext().getResources().getString(R.string.booking__search_result_departs));
            if (departureAirport != null) {
                departureParameters.put("airport", departureAirport.getAirportNameByLocale() + " (" + departureAirport.getCode() + ")");
                departureParameters.put("city", departureAirport.getAirportCityByLocale() + ", " + departureAirport.getAirportCountryByLocale());
                departureParameters.put("airportCode", departureAirport.getCode());
            }
            items.add(0, departureParameters);

            Airport arrivalAirport = flight.getArrivalAirport();
            HashMap<String, String> arrivalParameters = new HashMap<>();
            arrivalParameters.put("duration", AppController.getInstance().getApplicationContext().getResources().getString(R.string.booking__search_result_arrives));
            if (arrivalAirport != null) {
                arrivalParameters.put("airport", arrivalAirport.getAirportNameByLocale() + " (" + arrivalAirport.getCode() + ")");
                arrivalParameters.put("city", arrivalAirport.getAirportCityByLocale() + ", " + arrivalAirport.getAirportCountryByLocale());
                arrivalParameters.put("airportCode", arrivalAirport.getCode());
            }
            items.add(arrivalParameters);
        }

        return items;
    }

    /**
     * Must be called before onCreateView, which reads these fields to render the payment section.
     * submitBooking reads them again when the booking is confirmed.
     */
    public void setPaymentDetails(int paymentMethod, BillDeskPayment billDeskPayment, CreditCardPaymentInfo creditCardPaymentInfo, AppGST gst) {
        this.paymentMethod = paymentMethod;
        this.creditCardInfo = creditCardPaymentInfo;
        this.billDeskPayment = billDeskPayment;
        this.appGst = gst;
    }

    /**
     * Every payment web view is launched with request code 3, so the branches depend only on the
     * result code. 19 and 20 show an error without needing data, and every other result code needs
     * a non-null intent. Codes that do not match any branch, like a missing intent, leave the
     * screen unchanged.
     */
    @Override
    @TargetApi(17)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 19) {
            showBookingError(getString(R.string.payment_webview_fail_error));
        } else if(resultCode == 20) {
            BookingHelper.clearPaymentDetails();
            showBookingError(getString(R.string.ARR_SYSTEM_ERROR_ARR5026));
        }else {
            if (data != null) {
                final String hostUrl = data.getStringExtra("result_url");
                TravelUtils.updateAppLocale();
                // PayPal success. The token runs from after "token=" to the first "&", or to the
                // end of the URL when there is none. Example: "return?token=ABC&PayerID=XYZ" gives
                // "ABC".
                if (resultCode == Activity.RESULT_OK) {
                    //success for paypal
                    BookingHelper.clearPaymentDetails();

                    // get paypal token
                    int tokenStart = hostUrl.indexOf("token=");
                    int tokenEnd = hostUrl.indexOf("&");
                    String paypalToken = hostUrl.substring(tokenStart + "token=".length(), tokenEnd == -1 ? hostUrl.length() : tokenEnd);

                    PaypalPaymentInfo paypalInfo = new PaypalPaymentInfo();
                    paypalInfo.setPayPalToken(paypalToken);
                    paypalInfo.setCancelURL(getActivity().getString(R.string.payment_method_paypal_cancelURL));
                    paypalInfo.setReturnURL(getActivity().getString(R.string.payment_method_paypal_returnURL));
                    CompanyDetails companyDetails = null;
                    // Company details are rebuilt from appGst here instead of coming from the
                    // presenter; a null appGst sends no company details.
                    companyDetails = appGst != null ? new CompanyDetails(appGst) : null;
                    BookingPoster poster = new BookingPoster(presenter.getMagicString(), presenter.buildNormalPassengers(), null, paypalInfo, UrlBuilder.getLocalIpAddress(), companyDetails, presenter.getGstInfos());
                    poster.setSsrs(PaymentSummaryPresenter.buildSsrRequests());

                    loadingDialog = DialogHelper.showLoadingDialog(getContext(), false, true, getContext().getString(R.string.booking__payment_loading_message));

                    // Reuses the sender created by the PayPal branch of submitBooking, so
                    // presenter.paymentTask must still be set when PayPal returns.
                    presenter.paymentTask.submitBooking(poster);


                } else if (resultCode == 2) {
                    // Result code 2 forwards the returned "result_code" string to the payment
                    // gateway through the current handler, with a loading dialog shown meanwhile.
                    BookingHelper.clearPaymentDetails();
                    loadingDialog = DialogHelper.showLoadingDialog(getContext(), false, true, getContext().getString(R.string.booking__payment_loading_message));
                    String postResponse = data.getStringExtra("result_code");
                    ((PaymentHandler) presenter.paymentTask.target).submitToGateway(postResponse, getContext());
                } else if (resultCode == 3) {
                    // Result code 3 carries a PNR. With one, the handler submits it with a header
                    // built from outboundOption, and nothing happens if no sender exists yet.
                    // Without one, payment details are cleared and the generic error is shown.
                    String pnr = data.getStringExtra("result_pnr");
                    if (pnr != null) {
                        FragmentActivity activity = getActivity();
                        String header = buildFlightHeader(outboundOption);
                        BookingTicketSender sender = presenter.paymentTask;
                        if (sender != null) {
                            ((PaymentHandler) sender.target).submitWithLastName(activity, pnr, header);
                        }
                    } else {
                        BookingHelper.clearPaymentDetails();
                        showBookingError(null);
                    }
                } else if (resultCode == 6) {
                    // Result code 6 clears payment details and reports the passenger-info failure
                    // message.
                    BookingHelper.clearPaymentDetails();
                    showBookingError(getString(R.string.booking__failed_pax_info_headermsg));
                }
            }
        }
    }

    /**
     * Only runs while the fragment is attached. The Parcelable casts select the matching putExtra
     * overload, and the bank choice comes from this fragment's billDeskPayment field rather than
     * from a parameter.
     */
    public void openBillDeskWebview(DirectPostResponse module, RedirectPostResponse directPostModule, CreditCardPaymentInfo creditCardPaymentInfo) {

        if (isAdded()) {
            DialogHelper.dismissProgressDialog();
            DialogHelper.dismissProgressDialog();
            Intent visaIntent = new Intent(getActivity().getApplicationContext(), BillDeskWebview.class);
            visaIntent.putExtra("directPostResponse", module);
            visaIntent.putExtra("redirectPostResponse", directPostModule);
            visaIntent.putExtra("cardPaymentInfo", (Parcelable) creditCardPaymentInfo);
            visaIntent.putExtra("bankPaymentMethod", (Parcelable) billDeskPayment);
            startActivityForResult(visaIntent, 3);
        }
    }

    /**
     * Same request code as the other payment web views, so its result is handled by the shared
     * result-code branches.
     */
    public void openWorldLineWebview(WorldLineResponse module) {
        Intent intent = new Intent(getActivity(), PaymentWebview.class);
        intent.putExtra("postResponse", module);
        startActivityForResult(intent, 3);
    }

    /**
     * Additional details are shown as for the inbound option when the session has a return date,
     * and as for the outbound object otherwise.
     */
    @Override
    public void onInfo(AdditionalInformation info) {
        TravelUtils.showAdditionalDetails(getActivity(), info, false, AppController.getBookingSession().getReturnDate() != null ? FlightSelectionType.INBOUND_OPTION : FlightSelectionType.OUTBOUND_OBJECT, false, 0, AppController.getBookingSession().getCabin());
    }
}
