/*
 * Builds a booking price summary view from the app-wide BookingSession and, where one is bound, a
 * stored Trip. It fills header totals, premium-seat totals, an approximate total in the phone's
 * local currency, and one PassengerFareView row per passenger category. updateBreakdown is the
 * main entry and picks one of three paths. The modify-booking path shows reissue amounts plus the
 * original fares. The multi-city path uses setMultiCityData, and the one-way/return path uses
 * showFareDetails. bindTrip shows only the original-fare card for an existing Trip.
 * setMultiCityData and showFareDetails call setUpSeatFares before reading
 * getTotalFarePlusSeatFare, because that total adds the seatFareTotal field. Currency conversion
 * multiplies by the exchange rate held on AppController.
 */
package aero.developer.itravel.foo.fares;

import app.BookingHelper;
import app.ui.pricebreakdown.ExchangeRateCallback;
import app.ui.pricebreakdown.PassengerFareView;
import app.booking.tasks.DialogHelper;
import app.flight.optionview.FlightOptionView;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.PriceInfo;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.RepriceDetail;
import aero.developer.itravel.foo.objects.SeatRequest;
import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.TripPriceInfo;
import aero.developer.itravel.foo.objects.multicity.PricedItinerary;
import aero.developer.itravel.foo.objects.multicity.PtcFareBreakdown;
import aero.developer.itravel.foo.objects.reservation.FareBreakDown;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * A LinearLayout subclass built through the two-argument (Context, AttributeSet) constructor,
 * which is the one Android's layout inflater calls for XML tags. All child views come from the
 * fare_taxes_breakdown layout that this constructor inflates into the view itself.
 */
public class PriceBreakDown extends LinearLayout {

    /**
     * Shown only at the end of updateBreakdown, when the local-currency label has text that
     * differs from the booking-currency label; it stays in its layout state otherwise.
     */
    public TextView currencyDisclaimerView;

    /**
     * Hidden by setUpSeatFares when the priced seat total is not above zero, and always hidden in
     * the modify-booking flow.
     */
    public LinearLayout premiumSeatsContainer;

    /**
     * Approximate total in the SIM-derived local currency; hidden whenever the converted amount
     * truncates to zero as an int.
     */
    public TextView totalFareLocalView;

    /**
     * Local-currency code for totalFareLocalView, always written with a leading "~" to mark the
     * amount as approximate.
     */
    public TextView totalFareCurrencyLocalView;

    /**
     * Receives the PassengerFareView rows for the current breakdown: one per priced itinerary in
     * multi-city, one per reissue category in modify flow, one per present passenger category
     * otherwise.
     */
    public LinearLayout mainBreakdownContainer;

    /**
     * Booking-currency code shown next to totalFareView; updateBreakdown compares it with the
     * local label to decide on the disclaimer.
     */
    public TextView totalFareCurrencyView;

    /**
     * Headline total; in the non-modify paths it comes from getTotalFarePlusSeatFare, so it
     * includes seatFareTotal.
     */
    public TextView totalFareView;

    /**
     * Hint paired with the collapsible details panel; the header click listener keeps the two at
     * opposite visibility.
     */
    public TextView tapToExpandView;

    /**
     * Currency and amount of the premium seat total; filled only when setUpSeatFares finds a
     * positive sum.
     */
    public TextView premiumSeatsCurrencyView;
    public TextView premiumSeatsPriceView;

    /**
     * Keys "ADULT", "YOUNG ADULT", "CHILD" and "INFANT", each a Pair of (base fare, taxes plus
     * fees). setMultiCityData and showFareDetails replace it with a new map, so a reference taken
     * earlier from getHashMapBreakdownValue does not see later values.
     */
    public HashMap<String, Pair<Double, Double>> breakdownValues = new HashMap<>();

    /**
     * Set true by showFareDetails when an adult-group base fare is found; it decides whether the
     * adult row is added. Nothing here sets it back to false.
     */
    public boolean hasAdult = false;

    /**
     * Set when showFareDetails meets a passenger type outside the known codes that carries a
     * TotalTax; the adult row is then labelled with otherPassengerType instead of "ADT".
     */
    public boolean hasOtherPassengerTax = false;

    /**
     * Set true by showFareDetails when a child base fare (CNN, CHD or CNN-FFY) is present.
     */
    public boolean hasChild = false;

    /**
     * Set true by showFareDetails when a "YA" base fare is present.
     */
    public boolean hasYoungAdult = false;

    /**
     * Set true by showFareDetails when an INF or INF-FFY base fare is present.
     */
    public boolean hasInfant = false;

    /**
     * Read from the price_breakdown styleable's showFareWarning attribute in the constructor;
     * false when the XML does not set it.
     */
    public boolean showFareWarning = false;

    /**
     * Warning header shown by showFareDetails only when the displayed total differs from the fare
     * chosen earlier; hidden in the multi-city, modify and miles paths.
     */
    public TextView fareWarningView;

    /**
     * Headline title, replaced with the modification-total string in modify flow and the
     * total-miles string in miles redemption.
     */
    public TextView primaryTitleView;

    /**
     * Second title line, shown only in miles redemption mode, where it labels the money part of
     * the total.
     */
    public TextView secondaryTitleView;

    /**
     * The plus sign joining miles and money totals; made visible only in miles redemption mode.
     */
    public TextView plusSignView;

    /**
     * Miles amount for the trip, written only when the return or outbound total miles value is
     * nonzero.
     */
    public TextView totalMilesView;

    /**
     * Holds the miles total; shown only when the session has miles redemption enabled.
     */
    public LinearLayout milesContainer;

    /**
     * The last unrecognised passenger type that carried a TotalTax in showFareDetails; used as the
     * adult row's label when hasOtherPassengerTax is true.
     */
    public String otherPassengerType = "";

    /**
     * Set by setMultiCityData; makes getTotalFarePlusSeatFare take the total from the multi-city
     * reprice response instead of the outbound or return options.
     */
    public boolean isMultiCity = false;

    /**
     * Sum of the session's priced seat amounts, recomputed from zero by setUpSeatFares.
     * getTotalFarePlusSeatFare adds it to every total, so it reflects the last setUpSeatFares
     * call.
     */
    public double seatFareTotal;

    /**
     * Set by bindTrip; showOriginalFares needs it to start an asynchronous exchange-rate fetch and
     * skips that branch when it is null.
     */
    public FragmentActivity hostActivity;

    /**
     * Set by bindTrip; getTotalFarePlusSeatFare reads its fare breakdown as a fallback source for
     * the total, and does nothing with it while it is null.
     */
    public Trip trip;

    /**
     * In edit mode (layout preview) only the inflation runs, so every view field stays null and
     * the other methods are not usable there.
     */
    public PriceBreakDown(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, which is why findViewById can locate them right after.
        inflate(getContext(), R.layout.fare_taxes_breakdown, this);
        if (!isInEditMode()) {
            View topViewsContainer;
            setLayerType(View.LAYER_TYPE_NONE, null);

            topViewsContainer = findViewById(R.id.payment_summary);
            currencyDisclaimerView = findViewById(R.id.currencyDisclaimer);
            premiumSeatsContainer = findViewById(R.id.premium_seats_container);
            totalFareLocalView = findViewById(R.id.tv_book_flight_details_totalTripFare_local);
            // Kept as a final local because the header click listener below captures it; it is the
            // collapsible details panel of the main breakdown.
            final LinearLayout costBreakDownFareDetailsView = findViewById(R.id.base_fare_detail);

            mainBreakdownContainer = findViewById(R.id.main_breakdown_container);
            totalFareCurrencyView = findViewById(R.id.tv_book_flight_details_totalTripFare_Currency);
            totalFareView = findViewById(R.id.tv_book_flight_details_totalTripFare);
            totalFareCurrencyLocalView = findViewById(R.id.tv_book_flight_details_totalTripFare_Currency_local);
            fareWarningView = findViewById(R.id.fare_warning_message_header);
            tapToExpandView = findViewById(R.id.tap_tp_expand);
            primaryTitleView = findViewById(R.id.breakdown_primary_title);
            secondaryTitleView = findViewById(R.id.breakdown_secondary_title);
            plusSignView = findViewById(R.id.plus_sign);
            totalMilesView = findViewById(R.id.total_miles);
            milesContainer = findViewById(R.id.miles_container);
            premiumSeatsCurrencyView = findViewById(R.id.premium_seats_currency);
            premiumSeatsPriceView = findViewById(R.id.premium_seats_price);

            // showFareWarning defaults to false.
            // Recycling in finally releases the TypedArray even if the read throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.price_breakdown);

            try {
                showFareWarning = typedArray.getBoolean(R.styleable.price_breakdown_showFareWarning, false);
            } finally {
                typedArray.recycle();
            }


            // The layout's own visibility applies by default. When the resource flag says the
            // summary is not collapsed, the details start expanded and the hint is hidden.
            if (!getContext().getResources().getBoolean(R.bool.booking_summary_price_info_collapsed)) {
                tapToExpandView.setVisibility(GONE);
                costBreakDownFareDetailsView.setVisibility(VISIBLE);
            }

            // Each tap on the summary header flips the details panel and the hint together, so
            // after any tap the two have opposite visibility.
            topViewsContainer.setOnClickListener(view -> {
                if (costBreakDownFareDetailsView.getVisibility() == View.GONE) {
                    tapToExpandView.setVisibility(View.GONE);
                    costBreakDownFareDetailsView.setVisibility(View.VISIBLE);
                } else {
                    tapToExpandView.setVisibility(View.VISIBLE);
                    costBreakDownFareDetailsView.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Static form of showConvertedFare for callers that hold a PriceBreakDown but not a call site
     * on it. showOriginalFares passes this instance, the local views and the amount to
     * ExchangeRateCallback.
     */
    public static void displayConvertedFare(PriceBreakDown priceBreakDown, TextView textView, TextView currencyView, String faceValue) {
        priceBreakDown.showConvertedFare(textView, currencyView, faceValue);
    }

    /**
     * Converts the formatted total (fare plus seats) into the local currency through
     * convertAmount. It yields 0.0 when there is no exchange rate, when the local and booking
     * currencies match, or when the text cannot be parsed. It recomputes on every call rather than
     * caching.
     */
    private double getConvertedValue() {
        return convertAmount(getTotalFarePlusSeatFare());
    }

    /**
     * Splits a tax list into fees and taxes. Entries whose type equals "fee" (any case) go to
     * totalFees, and all others, including a null type, go to totalTaxes. Null or empty amounts
     * are skipped, and a non-numeric amount throws NumberFormatException. Example: fee "10", null
     * type "5", TAX "2.5" gives totalFees 10.0 and totalTaxes 7.5. An empty list gives 0.0 for
     * both keys.
     */
    public Map<String, Double> calculateFeesAndTaxes(List<Tax> list) {

        boolean isTaxFee;
        Double totalTaxes = 0.0;
        Double totalFees = 0.0;
        for (Tax tax : list) {

            isTaxFee = tax.getType() != null && tax.getType().equalsIgnoreCase("fee");

            if (tax.getAmount() != null && !tax.getAmount().equalsIgnoreCase("")) {
                if (isTaxFee) {
                    totalFees = totalFees + Double.valueOf(tax.getAmount());
                } else {
                    totalTaxes = totalTaxes + Double.valueOf(tax.getAmount());
                }

            }
        }

        Map<String, Double> feesAndTaxes = new HashMap<>();
        feesAndTaxes.put("totalFees", totalFees);
        feesAndTaxes.put("totalTaxes", totalTaxes);

        return feesAndTaxes;

    }

    /**
     * Returns the live map rather than a copy, so callers see the current values but are replaced
     * out when the field is reassigned.
     */
    public Map<String, Pair<Double, Double>> getHashMapBreakdownValue() {
        return breakdownValues;
    }

    /**
     * Produces the formatted grand total used for the headline and TripPriceInfo. Example,
     * non-multi-city with a bound trip whose display fare is empty: priceInfo ADT "100" and CHD
     * "60" with 2 adults and 1 child gives 200 + 60. With seatFareTotal 20 the result is
     * formatPrice("280.0").
     */
    public String getTotalFarePlusSeatFare() {

        // Multi-city totals come only from the reprice response on the session plus the seat
        // total; the outbound/return options and trip are not consulted.
        if (isMultiCity) {

            double totalMultiCityFare = TravelUtils.getTotalFare(AppController
                    .getBookingSession().getMultiCityRepriceResponse());

            return TravelUtils.formatPrice(String
                    .valueOf(totalMultiCityFare + seatFareTotal));
        }

        double totalFare = 0;
        BookingSession session = AppController.getBookingSession();

        // The outbound option's total trip fare wins when present and not NaN; the return option
        // is used only if the outbound one is missing or NaN.
        if (session.getOutboundOption() != null
                && session.getOutboundOption().getFareDetails() != null
                && !Double.isNaN(session
                .getOutboundOption()
                .getFareDetails()
                .getTotalTripFare())) {
            totalFare = session
                    .getOutboundOption()
                    .getFareDetails()
                    .getTotalTripFare();

        } else if (session.getReturnOption() != null
                && session.getReturnOption().getFareDetails() != null
                && !Double.isNaN(session
                .getReturnOption()
                .getFareDetails()
                .getTotalTripFare())) {

            totalFare = session
                    .getReturnOption()
                    .getFareDetails()
                    .getTotalTripFare();

        }

        // The trip's display fare replaces the total only when nothing was found above. Otherwise,
        // when a trip is bound, the per-type sums below are added on top of whatever totalFare
        // already holds.
        if ((totalFare == 0.0) && ((trip != null) && (!TextUtils.isEmpty(trip.getBook().getAirReservations().getFareBreakdown().getAvailableFareForDisplay())))) {

            totalFare = Double.parseDouble(trip.getBook().getAirReservations().getFareBreakdown().getAvailableFareForDisplay());

        } else if (trip != null){

            double adultTotalFare = 0, youngAdultTotalFare = 0, childTotalFare = 0, infantTotalFare = 0;

            int adultCount = AppController.getBookingSession().getAdultCount();
            int youngAdultCount = AppController.getBookingSession().getYoungAdultCount();
            int childCount = AppController.getBookingSession().getChildCount();
            int infantCount = AppController.getBookingSession().getInfantCount();

            // Each PriceInfo total is a per-passenger amount, multiplied by the session's count
            // for its category; a category with count 0 contributes nothing.
            for (PriceInfo info : trip.getBook().getAirReservations().getFareBreakdown().getPriceInfo()) {

                double totalFareForPassenger = Double.parseDouble(info.getTotalFare());

                // "YA" and "INF" have their own buckets, "CNN" and "CHD" share the child bucket,
                // and every other code is treated as adult.
                if (info.getPassengerTypeCode().equalsIgnoreCase("YA")) {
                    youngAdultTotalFare = youngAdultTotalFare + (totalFareForPassenger * youngAdultCount);
                } else if (info.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                    infantTotalFare = infantTotalFare + (totalFareForPassenger * infantCount);
                } else if ((info.getPassengerTypeCode().equalsIgnoreCase("CNN")) || (info.getPassengerTypeCode().equalsIgnoreCase("CHD"))) {
                    childTotalFare = childTotalFare + (totalFareForPassenger * childCount);
                } else {
                    adultTotalFare = adultTotalFare + (totalFareForPassenger * adultCount);
                }

            }

            totalFare = totalFare + adultTotalFare + youngAdultTotalFare + childTotalFare + infantTotalFare;
        }


        // seatFareTotal is whatever the last setUpSeatFares left, so callers run that first to
        // include current seats.
        double totalFarePlusSeat = totalFare + seatFareTotal;

        return TravelUtils.formatPrice(totalFarePlusSeat + "");
    }

    /**
     * Builds the multi-city breakdown: one PassengerFareView per itinerary that has a PTC
     * breakdown, accumulated base fares and taxes per category in breakdownValues, and the
     * headline and local totals.
     */
    public void setMultiCityData(List<PricedItinerary> pricedItineraries) {

        isMultiCity = true;

        // The fare-change warning is never shown for multi-city bookings.
        this.fareWarningView.setVisibility(View.GONE);

        String currency = "";

        // The currency comes from the first itinerary only and stays an empty string when the list
        // is empty or the first one has no breakdown.
        if (!pricedItineraries.isEmpty() && pricedItineraries.get(0).getPtcFareBreakdown() != null) {
            currency = pricedItineraries.get(0).getPtcFareBreakdown().getEquivCurrencyForMultiCity();
        }

        // Seat fares are set up before the totals below, because getTotalFarePlusSeatFare adds
        // seatFareTotal.
        setUpSeatFares(currency);

        // All four keys are pre-seeded with zero pairs so the accumulation below can read .first
        // and .second without a null check.
        breakdownValues = new HashMap<>();
        breakdownValues.put("ADULT", new Pair<>(0.0, 0.0));
        breakdownValues.put("YOUNG ADULT", new Pair<>(0.0, 0.0));
        breakdownValues.put("CHILD", new Pair<>(0.0, 0.0));
        breakdownValues.put("INFANT", new Pair<>(0.0, 0.0));

        // Itineraries without a PTC breakdown get no row and add nothing to the totals.
        for (PricedItinerary itinerary : pricedItineraries) {
            PtcFareBreakdown ptcFareBreakdown = itinerary.getPtcFareBreakdown();
            if (ptcFareBreakdown != null) {
                // main breakdown
                PassengerFareView passengerFareView = new PassengerFareView(getContext());
                passengerFareView.setMultiCityData(ptcFareBreakdown);
                mainBreakdownContainer.addView(passengerFareView);

                // put the breakdown data to the hashmap
                String ptc = ptcFareBreakdown.getPassengerTypeCode();

                // A missing passenger type code is treated as adult.
                if (ptcFareBreakdown.getPassengerTypeCode() == null) {
                    ptc = "ADT";
                }

                // Reset for each itinerary so only the matching category gets a nonzero delta; the
                // other three add zero in the puts below.
                double baseAdultFare = 0, totalAdultTaxes = 0;
                double baseYoungAdultFare = 0, totalYoungAdultTaxes = 0;
                double baseChildFare = 0, totalChildTaxes = 0;
                double baseInfantFare = 0, totalInfantTaxes = 0;

                // Codes outside these cases leave every delta at zero, so such an itinerary still
                // gets a row but changes no breakdownValues entry. Example: an "INF" itinerary
                // with equivalent fare "50" and taxes "5" and "3" adds (50, 8) to INFANT.
                switch (ptc) {
                    case "ADT":
                    case "FFY":
                        // Double.valueOf throws on a null or non-numeric fare or tax amount;
                        // nothing here catches it.
                        baseAdultFare = Double.valueOf(ptcFareBreakdown.getEquivFareForMultiCity());
                        for (Tax tax : ptcFareBreakdown.getTaxes()) {
                            totalAdultTaxes += Double.valueOf(tax.getAmount());
                        }
                        break;

                    case "YA":
                        baseYoungAdultFare = Double.valueOf(ptcFareBreakdown.getEquivFareForMultiCity());
                        for (Tax tax : ptcFareBreakdown.getTaxes()) {
                            totalYoungAdultTaxes += Double.valueOf(tax.getAmount());
                        }

                        break;

                    case "CHD":
                    case "CNN":
                    case "CNN-FFY":
                        baseChildFare = Double.valueOf(ptcFareBreakdown.getEquivFareForMultiCity());
                        for (Tax tax : ptcFareBreakdown.getTaxes()) {
                            totalChildTaxes += Double.valueOf(tax.getAmount());
                        }
                        break;

                    case "INF":
                    case "INF-FFY":
                        baseInfantFare = Double.valueOf(ptcFareBreakdown.getEquivFareForMultiCity());
                        for (Tax tax : ptcFareBreakdown.getTaxes()) {
                            totalInfantTaxes += Double.valueOf(tax.getAmount());
                        }
                        break;
                }

                // Adds this itinerary's deltas to the running pairs, so each category accumulates
                // across all itineraries.
                breakdownValues.put("ADULT", new Pair<>(breakdownValues.get("ADULT").first + baseAdultFare, breakdownValues.get("ADULT").second + totalAdultTaxes));
                breakdownValues.put("YOUNG ADULT", new Pair<>(breakdownValues.get("YOUNG ADULT").first + baseYoungAdultFare, breakdownValues.get("YOUNG ADULT").second + totalYoungAdultTaxes));
                breakdownValues.put("CHILD", new Pair<>(breakdownValues.get("CHILD").first + baseChildFare, breakdownValues.get("CHILD").second + totalChildTaxes));
                breakdownValues.put("INFANT", new Pair<>(breakdownValues.get("INFANT").first + baseInfantFare, breakdownValues.get("INFANT").second + totalInfantTaxes));

            }
        }

        // Uses the multi-city branch of getTotalFarePlusSeatFare because isMultiCity was set at
        // the top.
        totalFareView.setText(getTotalFarePlusSeatFare());

        totalFareCurrencyView.setText(currency);

        // The int cast truncates, so a converted total below 1 (for example 0.8) is treated as
        // zero and the local views are hidden.
        if ((int) getConvertedValue() == 0) {
            totalFareLocalView.setVisibility(View.GONE);
            totalFareCurrencyLocalView.setVisibility(View.GONE);
        } else {
            // getConvertedValue is evaluated again here; the digits are normalised with
            // toWesternDigits after formatting.
            totalFareLocalView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(getConvertedValue() + "")));
            totalFareLocalView.setVisibility(View.VISIBLE);
            totalFareCurrencyLocalView.setText("~" + TravelUtils.getCurrencyCodeFromSim());
            totalFareCurrencyLocalView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sums the session's priced seat amounts into seatFareTotal, starting from zero so repeated
     * calls do not add up. A positive total fills the seat currency and price. Zero or less,
     * including no requests, hides the seat container.
     */
    public void setUpSeatFares(String currency) {
        List<PricedSeatRequest> seatRequests = AppController.getBookingSession().getSeatRequests();
        seatFareTotal = 0;

        if (seatRequests != null && !seatRequests.isEmpty()) {

            for (PricedSeatRequest request : seatRequests) {
                seatFareTotal += request.getAmount();
            }
        }

        if (seatFareTotal > 0) {
            premiumSeatsCurrencyView.setText(currency);
            premiumSeatsPriceView.setText(TravelUtils.formatPrice(Double.toString(seatFareTotal)));
        } else {
            premiumSeatsContainer.setVisibility(GONE);
        }
    }

    /**
     * Fills the view for the current booking state by choosing one of three paths, then shows the
     * currency disclaimer when the local and booking labels differ.
     */
    public void updateBreakdown() {

        BookingSession session = AppController.getBookingSession();

        // showOriginalPrice
        if (BookFlightActivity.isModifyBookingFlow()) {

            // set top margin
            CardView originalFareContainer = findViewById(R.id.originalFareContainer);
            // The original-fare card gets a 16dp top margin by changing its existing layout params
            // object.
            MarginLayoutParams params = (MarginLayoutParams) originalFareContainer.getLayoutParams();
            params.topMargin = (int) DialogHelper.dpToPixels(16.0F);

            premiumSeatsContainer.setVisibility(GONE);
            fareWarningView.setVisibility(GONE);
            tapToExpandView.setVisibility(GONE);
            primaryTitleView.setText(getContext().getString(R.string.modification_total_price));

            // Without a reprice response only the header adjustments and the original-fare card
            // below apply.
            if (ListOfPassengersActivity.modifyRepriceResponse != null) {
                // The "0.#" pattern prints at most one decimal digit and no grouping; 1250.0
                // prints as "1250" and 80.5 as "80.5".
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                totalFareView.setText(decimalFormat.format(ListOfPassengersActivity.modifyRepriceResponse.getConsolidatedReissueAmount()));
                totalFareCurrencyView.setText(ListOfPassengersActivity.modifyRepriceResponse.getReissueFareCurrency());

                double totalBookingFare = ListOfPassengersActivity.modifyRepriceResponse.getConsolidatedReissueAmount();
                String totalFareCurrency = ListOfPassengersActivity.modifyRepriceResponse.getReissueFareCurrency();
                String userLocalCurrency = TravelUtils.getCurrencyCodeFromSim();
                CurrencyExchange exchange = AppController.getInstance().getCurrencyExchange();

                double totalBookingFareConverted = 0;

                // This gate compares the local currency against the reissue currency. The amount
                // actually shown is computed by convertAmount, which applies its own check against
                // the booking currency.
                if ((exchange != null) && (!userLocalCurrency.equalsIgnoreCase(totalFareCurrency))) {
                    totalBookingFareConverted = totalBookingFare * exchange.getRateOfExchange();
                }

                // Truncation to int hides the local amount when the converted value is below 1.
                if ((int) totalBookingFareConverted == 0) {
                    totalFareLocalView.setVisibility(View.GONE);
                    totalFareCurrencyLocalView.setVisibility(View.GONE);
                } else {
                    // isAirlineQV selects grouped formatting; otherwise the amount is formatted
                    // with formatPrice and converted to western digits.
                    if (TravelUtils.isAirlineQV())
                        totalFareLocalView.setText(TravelUtils.formatGroupedAmount(convertAmount(String.valueOf(totalBookingFare))));
                    else
                        totalFareLocalView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(convertAmount(String.valueOf(totalBookingFare)) + "")));

                    totalFareLocalView.setVisibility(View.VISIBLE);
                    totalFareCurrencyLocalView.setText("~" + userLocalCurrency);
                    totalFareCurrencyLocalView.setVisibility(View.VISIBLE);
                }

                // The first reprice detail of each category becomes that row's data, and the
                // counts give the number of passengers. Example: codes ADT, ADT, CNN, INF give
                // adtCount 2 from the first ADT, chldCount 1 and infCount 1.
                RepriceDetail adtDetail = null;
                RepriceDetail chldDetail = null;
                RepriceDetail infDetail = null;
                int adtCount = 0;
                int chldCount = 0;
                int infCount = 0;

                if (ListOfPassengersActivity.modifyRepriceResponse.getRepriceDetails() != null) {
                    for (RepriceDetail repriceDetail : ListOfPassengersActivity.modifyRepriceResponse.getRepriceDetails()) {

                        // Details without ticketing info or with an empty code are skipped and not
                        // counted. Any code other than ADT or INF counts as child.
                        if ((repriceDetail.getTicketingInfoObj() != null) && (!TextUtils.isEmpty(repriceDetail.getTicketingInfoObj().getPaxTypeCode()))){
                            if (repriceDetail.getTicketingInfoObj().getPaxTypeCode().equalsIgnoreCase("ADT")){
                                adtCount++;
                                if (adtDetail == null){
                                    adtDetail = repriceDetail;
                                }
                            } else if (repriceDetail.getTicketingInfoObj().getPaxTypeCode().equalsIgnoreCase("INF")){
                                infCount++;
                                if (infDetail == null){
                                    infDetail = repriceDetail;
                                }
                            } else {
                                chldCount++;
                                if (chldDetail == null){
                                    chldDetail = repriceDetail;
                                }
                            }
                        }
                    }
                }

                // Rows are added in the order adult, child, infant, and only for categories that
                // had at least one detail.
                if (adtDetail != null) {
                    PassengerFareView passengerFareView = new PassengerFareView(getContext());
                    passengerFareView.setRepriceData(adtCount, adtDetail);
                    mainBreakdownContainer.addView(passengerFareView);
                }

                if (chldDetail != null) {
                    PassengerFareView passengerFareView = new PassengerFareView(getContext());
                    passengerFareView.setRepriceData(chldCount, chldDetail);
                    mainBreakdownContainer.addView(passengerFareView);
                }

                if (infDetail != null) {
                    PassengerFareView passengerFareView = new PassengerFareView(getContext());
                    passengerFareView.setRepriceData(infCount, infDetail);
                    mainBreakdownContainer.addView(passengerFareView);
                }
            }

            // A null passenger list makes showOriginalFares take passenger counts from the
            // session.
            showOriginalFares(BookFlightActivity.trip, null);

        } else if (session.isMultiCityFlow()) {
            // The whole chain down to a non-empty itinerary list must be present; otherwise the
            // multi-city path draws nothing.
            if ((session.getMultiCityRepriceResponse() != null) && (session.getMultiCityRepriceResponse().getAirFarePriceRS() != null) &&
                    (session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries() != null) && (!session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().isEmpty())) {
                setMultiCityData(session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries());
            }
        } else {
            // Return trips need fare details on both options. Outbound-only is the fallback, and
            // with no outbound fare details nothing is drawn.
            if (session.getOutboundOption() != null && session.getOutboundOption().getFareDetails() != null && session.getReturnOption() != null && session.getReturnOption().getFareDetails() != null) {
                showFareDetails(session.getOutboundOption().getFareDetails(), session.getReturnOption().getFareDetails());
            } else if (session.getOutboundOption() != null && session.getOutboundOption().getFareDetails() != null) {
                showFareDetails(session.getOutboundOption().getFareDetails(), null);
            }
        }

        // The label text is read even when the view is hidden, since hiding does not clear text.
        // The "~" prefix is stripped before the code goes into the disclaimer string.
        if (!TextUtils.isEmpty(totalFareCurrencyLocalView.getText()) && !totalFareCurrencyLocalView.getText().toString().equalsIgnoreCase(totalFareCurrencyView.getText().toString())) {
            currencyDisclaimerView.setText(DialogHelper.getStringFormatted(R.string.booking_currency_disclaimer, new Object[]{totalFareCurrencyLocalView.getText().toString().replace("~", "")}));
            currencyDisclaimerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows only the original-fare card for an existing trip: it stores the trip and host
     * activity, hides the details card, sets the title, and fills totals and rows from the trip.
     * Passenger counts come from passengerApiList when it is given.
     */
    public void bindTrip(Trip trip, List<PassengerApi> passengerApiList, FragmentActivity hostActivity) {

        this.hostActivity = hostActivity;
        this.trip = trip;

        // hide the other views
        CardView detailsContainer = findViewById(R.id.detailsContainer);
        // Hides the card with the current-fare breakdown so only the original-fare card remains.
        detailsContainer.setVisibility(GONE);

        // set the title
        TextView originalPriceContainerTitle = findViewById(R.id.originalPriceContainerTitle);
        originalPriceContainerTitle.setText(R.string.booking__search_result_totalprice);

        showOriginalFares(trip, passengerApiList);

        // set the seat prices
        LinearLayout originalSeatPriceView = findViewById(R.id.premium_seats_container_originalFare);
        List<SeatRequest> seatRequests = this.trip.getBook().getAirReservations().getSeatRequest();
        // The seat row needs a non-empty request list and a nonzero integer sum; sumSeatFees runs
        // twice, once here and once for the text.
        if (seatRequests != null && !seatRequests.isEmpty() && sumSeatFees(seatRequests) != 0) {
            TextView originalSeatCurrencyView = findViewById(R.id.premium_seats_currency_originalFare);
            // The currency code is taken from the first seat request only.
            originalSeatCurrencyView.setText(seatRequests.get(0).getCurrencyCode());

            TextView originalSeatPriceText = findViewById(R.id.premium_seats_price_originalFare);
            originalSeatPriceView.setVisibility(VISIBLE);
            // The integer sum is shown with String.valueOf, without price formatting.
            originalSeatPriceText.setText(String.valueOf(sumSeatFees(seatRequests)));
        } else {
            originalSeatPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up seat fees that NumberUtils.isCreatable accepts, skipping null and non-numeric
     * values. The running total is cast to int after every addition. Example: fees "12.6" and
     * "7.6" give 12 after the first and (int)(7.6 + 12) = 19 after the second. A null or empty
     * list returns 0.
     */
    public final int sumSeatFees(List<SeatRequest> seatRequests) {
        int seatFees = 0;

        if (seatRequests != null && !seatRequests.isEmpty()) {

            for (SeatRequest seatRequest : seatRequests) {

                if (NumberUtils.isCreatable(seatRequest.getFee()))
                    seatFees = (int) (Double.parseDouble(seatRequest.getFee()) + seatFees);
            }
        }

        return seatFees;
    }

    /**
     * Builds the one-way or return breakdown. It gathers taxes and base fares per passenger
     * category from the outbound details and, if given, the return details. It then adds rows,
     * writes breakdownValues, sets the headline and local totals and miles, and stores a
     * TripPriceInfo on the session. outboundFareDetails must be non-null.
     */
    public void showFareDetails(FareDetails outboundFareDetails, FareDetails returnFareDetails) {

        // The seat total is labelled with the outbound fare currency.
        setUpSeatFares(outboundFareDetails.getFareCurrency());

        // Used only for the warning check below; a round trip compares the return option's total
        // trip fare.
        final double totalFare = returnFareDetails != null ? returnFareDetails.getTotalTripFare()
                : outboundFareDetails.getTotalTripFare();

        // fare warning
        if (!(AppController.getBookingSession().isMilesRedemptionEnabled()) && showFareWarning && FlightOptionView.fareAmount.doubleValue() != totalFare) {
            // The warning shows only outside miles redemption, when the XML attribute enabled it,
            // and when FlightOptionView.fareAmount differs from totalFare as a double.
            fareWarningView.setVisibility(View.VISIBLE);
        } else {
            fareWarningView.setVisibility(View.GONE);
        }

        // Adult
        double adtTotalBaseFare = 0.0;
        // Each category keeps four things: its base fare, the raw tax list for the row, the summed
        // TotalTax strings shown on the row, and the fee/tax split from calculateFeesAndTaxes used
        // for breakdownValues.
        List<Tax> adtTaxList = new ArrayList<>();
        double adtTotalTaxAmount = 0.0;
        double adtTotalCalculatedFees;
        double adtTotalCalculatedTaxes;

        // Young adult
        double yaTotalBaseFare = 0.0;
        List<Tax> yaTaxList = new ArrayList<>();
        double yaTotalTaxAmount = 0.0;
        double yaTotalCalculatedFees;
        double yaTotalCalculatedTaxes;

        // Child
        double chldTotalBaseFare = 0.0;
        List<Tax> chldTaxList = new ArrayList<>();
        double chldTotalTaxAmount = 0.0;
        double chldTotalCalculatedFees;
        double chldTotalCalculatedTaxes;

        // Infant
        double infTotalBaseFare = 0.0;
        List<Tax> infTaxList = new ArrayList<>();
        double infTotalTaxAmount = 0.0;
        double infTotalCalculatedFees;
        double infTotalCalculatedTaxes;

        adtTotalCalculatedFees = 0.0;
        adtTotalCalculatedTaxes = 0.0;
        yaTotalCalculatedFees = 0.0;
        yaTotalCalculatedTaxes = 0.0;
        chldTotalCalculatedFees = 0.0;
        chldTotalCalculatedTaxes = 0.0;
        infTotalCalculatedFees = 0.0;
        infTotalCalculatedTaxes = 0.0;

        // outbound taxes and fees and fare currency
        String fareCurrency = outboundFareDetails.getFareCurrency();
        // populate the fares only from the outbound journey if there is no return journey
        for (PerPassengerTripTax perPassengerTaxes : outboundFareDetails.getPerPassengerTripTaxes()) {

            // Entries with no passenger type, an empty type, or no taxes are skipped and leave
            // their category untouched.
            if ((perPassengerTaxes.getPassengerType() == null) || (perPassengerTaxes.getPassengerType().equalsIgnoreCase("")) ||
                    (perPassengerTaxes.getTaxes() == null) || (perPassengerTaxes.getTaxes().isEmpty())) {
                continue;
            }

            // ADT and FFY are adult, YA is young adult, CHD, CNN and CNN-FFY are child, and INF
            // and INF-FFY are infant. Anything else falls to the default branch.
            switch (perPassengerTaxes.getPassengerType()) {

                case "ADT":
                case "FFY":
                    adtTaxList.addAll(perPassengerTaxes.getTaxes());

                    // The fee and tax split is assigned rather than added, so when several entries
                    // share a category the last one's split is kept. The TotalTax amounts are
                    // summed.
                    Map<String, Double> feesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                    adtTotalCalculatedFees = feesAndTaxes.get("totalFees");
                    adtTotalCalculatedTaxes = feesAndTaxes.get("totalTaxes");

                    // A null or empty TotalTax adds nothing. A non-numeric one throws from
                    // Double.valueOf.
                    if ((perPassengerTaxes.getTotalTax() != null) && (!TextUtils.isEmpty(perPassengerTaxes.getTotalTax()))) {
                        adtTotalTaxAmount = adtTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                    }
                    break;

                case "YA":
                    yaTaxList.addAll(perPassengerTaxes.getTaxes());

                    Map<String, Double> yaFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                    yaTotalCalculatedFees = yaFeesAndTaxes.get("totalFees");
                    yaTotalCalculatedTaxes = yaFeesAndTaxes.get("totalTaxes");

                    if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                        yaTotalTaxAmount = yaTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                    }
                    break;

                case "CHD":
                case "CNN":
                case "CNN-FFY":
                    chldTaxList.addAll(perPassengerTaxes.getTaxes());

                    Map<String, Double> chldFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                    chldTotalCalculatedFees = chldFeesAndTaxes.get("totalFees");
                    chldTotalCalculatedTaxes = chldFeesAndTaxes.get("totalTaxes");

                    if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                        chldTotalTaxAmount = chldTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                    }
                    break;

                case "INF":
                case "INF-FFY":
                    infTaxList.addAll(perPassengerTaxes.getTaxes());

                    Map<String, Double> infFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                    infTotalCalculatedFees = infFeesAndTaxes.get("totalFees");
                    infTotalCalculatedTaxes = infFeesAndTaxes.get("totalTaxes");

                    if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                        infTotalTaxAmount = infTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                    }
                    break;

                // Unrecognised types are folded into the adult bucket. When such an entry carries
                // a TotalTax, its type becomes the adult row's label through hasOtherPassengerTax
                // and otherPassengerType.
                default:
                    adtTaxList.addAll(perPassengerTaxes.getTaxes());

                    Map<String, Double> otherFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                    adtTotalCalculatedFees = otherFeesAndTaxes.get("totalFees");
                    adtTotalCalculatedTaxes = otherFeesAndTaxes.get("totalTaxes");

                    if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                        adtTotalTaxAmount = adtTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                        hasOtherPassengerTax = true;
                        otherPassengerType = perPassengerTaxes.getPassengerType();
                    }
                    break;

            }
        }

        // loop over the return taxes and fees and fare currency (if it is a two way trip)
        if (returnFareDetails != null) {

            // reset fare currency
            fareCurrency = returnFareDetails.getFareCurrency();

            // reset the tax lists and tax totals to only use the return journey taxes
            adtTaxList = new ArrayList<>();
            // For a round trip the tax lists and TotalTax sums are rebuilt from the return journey
            // only. The calculated fee and tax splits are not reset, so a category missing from
            // the return data keeps its outbound split.
            adtTotalTaxAmount = 0.0;

            yaTaxList = new ArrayList<>();
            yaTotalTaxAmount = 0.0;

            chldTaxList = new ArrayList<>();
            chldTotalTaxAmount = 0.0;

            infTaxList = new ArrayList<>();
            infTotalTaxAmount = 0.0;

            for (PerPassengerTripTax perPassengerTaxes : returnFareDetails.getPerPassengerTripTaxes()) {

                // Null entries are also skipped in this loop, along with the same empty-type and
                // empty-tax cases.
                if ((perPassengerTaxes == null) || (perPassengerTaxes.getPassengerType() == null) || (perPassengerTaxes.getPassengerType().equalsIgnoreCase("")) ||
                        (perPassengerTaxes.getTaxes() == null) || (perPassengerTaxes.getTaxes().isEmpty())) {
                    continue;

                }

                switch (perPassengerTaxes.getPassengerType()) {
                    case "ADT":
                    case "FFY":
                        adtTaxList.addAll(perPassengerTaxes.getTaxes());

                        Map<String, Double> feesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                        adtTotalCalculatedFees = feesAndTaxes.get("totalFees");
                        adtTotalCalculatedTaxes = feesAndTaxes.get("totalTaxes");

                        if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                            adtTotalTaxAmount = adtTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                        }
                        break;

                    case "YA":
                        yaTaxList.addAll(perPassengerTaxes.getTaxes());

                        Map<String, Double> yaFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                        yaTotalCalculatedFees = yaFeesAndTaxes.get("totalFees");
                        yaTotalCalculatedTaxes = yaFeesAndTaxes.get("totalTaxes");

                        if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                            yaTotalTaxAmount = yaTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                        }
                        break;

                    case "CHD":
                    case "CNN":
                    case "CNN-FFY":
                        chldTaxList.addAll(perPassengerTaxes.getTaxes());

                        Map<String, Double> chldFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                        chldTotalCalculatedFees = chldFeesAndTaxes.get("totalFees");
                        chldTotalCalculatedTaxes = chldFeesAndTaxes.get("totalTaxes");

                        if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                            chldTotalTaxAmount = chldTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                        }
                        break;

                    case "INF":
                    case "INF-FFY":
                        infTaxList.addAll(perPassengerTaxes.getTaxes());

                        Map<String, Double> infFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                        infTotalCalculatedFees = infFeesAndTaxes.get("totalFees");
                        infTotalCalculatedTaxes = infFeesAndTaxes.get("totalTaxes");

                        if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                            infTotalTaxAmount = infTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                        }
                        break;

                    default:
                        adtTaxList.addAll(perPassengerTaxes.getTaxes());

                        Map<String, Double> otherFeesAndTaxes = calculateFeesAndTaxes(perPassengerTaxes.getTaxes());
                        adtTotalCalculatedFees = otherFeesAndTaxes.get("totalFees");
                        adtTotalCalculatedTaxes = otherFeesAndTaxes.get("totalTaxes");

                        if (perPassengerTaxes.getTotalTax() != null && !TextUtils.isEmpty(perPassengerTaxes.getTotalTax())) {
                            adtTotalTaxAmount = adtTotalTaxAmount + Double.valueOf(perPassengerTaxes.getTotalTax());
                            hasOtherPassengerTax = true;
                            otherPassengerType = perPassengerTaxes.getPassengerType();
                        }
                        break;
                }
            }
        }

        // outbound
        Double outGoingAdtBaseFare = null;
        Double outGoingYaBaseFare = null;
        Double outGoingChldBaseFare = null;
        Double outGoingInfBaseFare = null;
        // Each category keeps the last fare seen for it. A null Double means the category never
        // appeared, and unknown types land in the adult slot through the default case.
        for (PerPassengerFare perPassengerFare : outboundFareDetails.getPerPassengerJourneyFares()) {

            // Entries with no type, or a null or empty fare, are skipped; a non-numeric fare
            // throws from Double.valueOf.
            if ((perPassengerFare.getPassengerType() == null) || (perPassengerFare.getFare() == null) || (perPassengerFare.getFare().equalsIgnoreCase("")))
                continue;

            switch (perPassengerFare.getPassengerType()) {
                case "ADT":
                case "FFY":
                default:
                    outGoingAdtBaseFare = Double.valueOf(perPassengerFare.getFare());
                    break;

                case "YA":
                    outGoingYaBaseFare = Double.valueOf(perPassengerFare.getFare());
                    break;

                case "CNN":
                case "CHD":
                case "CNN-FFY":
                    outGoingChldBaseFare = Double.valueOf(perPassengerFare.getFare());
                    break;

                case "INF":
                case "INF-FFY":
                    outGoingInfBaseFare = Double.valueOf(perPassengerFare.getFare());
                    break;
            }
        }

        // return
        if (returnFareDetails != null) {
            // Same collection for the return journey; below, any return fare found replaces the
            // outbound fare for its category.
            Double returningAdtBaseFare = null;
            Double returningYaBaseFare = null;
            Double returningChldBaseFare = null;
            Double returningInfBaseFare = null;

            for (PerPassengerFare perPassengerFare : returnFareDetails.getPerPassengerJourneyFares()) {

                if (perPassengerFare.getPassengerType() == null || perPassengerFare.getFare() == null || perPassengerFare.getFare().equalsIgnoreCase(""))
                    continue;

                switch (perPassengerFare.getPassengerType()) {
                    case "ADT":
                    case "FFY":
                    default:
                        returningAdtBaseFare = Double.valueOf(perPassengerFare.getFare());
                        break;

                    case "YA":
                        returningYaBaseFare = Double.valueOf(perPassengerFare.getFare());
                        break;

                    case "CNN":
                    case "CHD":
                    case "CNN-FFY":
                        returningChldBaseFare = Double.valueOf(perPassengerFare.getFare());
                        break;

                    case "INF":

                    case "INF-FFY":
                        returningInfBaseFare = Double.valueOf(perPassengerFare.getFare());
                        break;
                }
            }

            // the return fares replace the outbound ones where present
            if (returningAdtBaseFare != null) outGoingAdtBaseFare = returningAdtBaseFare;
            if (returningYaBaseFare != null) outGoingYaBaseFare = returningYaBaseFare;
            if (returningChldBaseFare != null) outGoingChldBaseFare = returningChldBaseFare;
            if (returningInfBaseFare != null) outGoingInfBaseFare = returningInfBaseFare;
        }

        // Add the value of the passenger breakdowns that exist
        Map<String, Double> paxFares = new HashMap<>();
        // Only categories that had a fare enter the map, so absence here means the category has no
        // row.
        if (outGoingAdtBaseFare != null) paxFares.put("adultBaseFare", outGoingAdtBaseFare);
        if (outGoingYaBaseFare != null) paxFares.put("youngAdultBaseFare", outGoingYaBaseFare);
        if (outGoingChldBaseFare != null) paxFares.put("childBaseFare", outGoingChldBaseFare);
        if (outGoingInfBaseFare != null) paxFares.put("infantBaseFare", outGoingInfBaseFare);

        // Missing categories use 0.0 and leave their has-flag unchanged; flags are only ever set
        // to true here.
        adtTotalBaseFare = paxFares.containsKey("adultBaseFare") ? paxFares.get("adultBaseFare") : 0.0;
        if (paxFares.containsKey("adultBaseFare")) this.hasAdult = true;

        yaTotalBaseFare = paxFares.containsKey("youngAdultBaseFare") ? paxFares.get("youngAdultBaseFare") : 0.0;
        if (paxFares.containsKey("youngAdultBaseFare")) this.hasYoungAdult = true;

        chldTotalBaseFare = paxFares.containsKey("childBaseFare") ? paxFares.get("childBaseFare") : 0.0;
        if (paxFares.containsKey("childBaseFare")) this.hasChild = true;

        infTotalBaseFare = paxFares.containsKey("infantBaseFare") ? paxFares.get("infantBaseFare") : 0.0;
        if (paxFares.containsKey("infantBaseFare")) this.hasInfant = true;

        // Adult
        // Add the main breakdown for adults if they exist
        BookingSession session = AppController.getBookingSession();

        // The adult row uses the session's adult count. Its label is otherPassengerType when an
        // unrecognised type carried tax, and "ADT" otherwise.
        if (this.hasAdult) {
            if (hasOtherPassengerTax) {
                PassengerFareView adultPassengerFareView = new PassengerFareView(getContext());
                adultPassengerFareView.setBaseFareData(session.getAdultCount(), fareCurrency, adtTotalBaseFare, adtTaxList, adtTotalTaxAmount, otherPassengerType);
                mainBreakdownContainer.addView(adultPassengerFareView);

            } else {
                PassengerFareView adultPassengerFareView = new PassengerFareView(getContext());
                adultPassengerFareView.setBaseFareData(session.getAdultCount(), fareCurrency, adtTotalBaseFare, adtTaxList, adtTotalTaxAmount, "ADT");
                mainBreakdownContainer.addView(adultPassengerFareView);
            }
        }

        // Add the main breakdown for young adults if they exist
        if (this.hasYoungAdult) {
            // Young adult, child and infant rows follow in that order, each with its session
            // count, and are labelled "YA", "CHD" and "INF".
            PassengerFareView passengerFareView = new PassengerFareView(getContext());
            passengerFareView.setBaseFareData(session.getYoungAdultCount(), fareCurrency, yaTotalBaseFare, yaTaxList, yaTotalTaxAmount, "YA");
            mainBreakdownContainer.addView(passengerFareView);
        }

        // Add the main breakdown for children if they exist
        if (this.hasChild) {
            PassengerFareView passengerFareView = new PassengerFareView(getContext());
            passengerFareView.setBaseFareData(session.getChildCount(), fareCurrency, chldTotalBaseFare, chldTaxList, chldTotalTaxAmount, "CHD");
            mainBreakdownContainer.addView(passengerFareView);
        }

        // Add the main breakdown for infants if they exist
        if (this.hasInfant) {
            PassengerFareView passengerFareView = new PassengerFareView(getContext());
            passengerFareView.setBaseFareData(session.getInfantCount(), fareCurrency, infTotalBaseFare, infTaxList, infTotalTaxAmount, "INF");
            mainBreakdownContainer.addView(passengerFareView);
        }

        // hash map
        breakdownValues = new HashMap<>();
        // The second value is the calculated taxes plus fees from calculateFeesAndTaxes, not the
        // TotalTax sum shown on the rows. Example: taxes fee "10" and tax "25" give ADULT = (base,
        // 35.0).
        breakdownValues.put("ADULT", new Pair<>(adtTotalBaseFare, (adtTotalCalculatedTaxes + adtTotalCalculatedFees)));
        breakdownValues.put("YOUNG ADULT", new Pair<>(yaTotalBaseFare, yaTotalCalculatedFees + yaTotalCalculatedTaxes));
        breakdownValues.put("CHILD", new Pair<>(chldTotalBaseFare, chldTotalCalculatedFees + chldTotalCalculatedTaxes));
        breakdownValues.put("INFANT", new Pair<>(infTotalBaseFare, infTotalCalculatedFees + infTotalCalculatedTaxes));

        // The overall fare
        totalFareCurrencyView.setText(TravelUtils.getBookingCurrency());
        // getTotalFarePlusSeatFare already returns a formatted string; it is passed through
        // formatPrice again and then converted to western digits.
        totalFareView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(getTotalFarePlusSeatFare())));

        // convert and display total fare
        String userLocalCurrency = null;

        // When the local amount is hidden, userLocalCurrency stays null and goes into
        // TripPriceInfo as null.
        if ((int) getConvertedValue() == 0) {
            totalFareLocalView.setVisibility(View.GONE);
            totalFareCurrencyLocalView.setVisibility(View.GONE);

        } else {
            userLocalCurrency = TravelUtils.getCurrencyCodeFromSim();

            if (TravelUtils.isAirlineQV())
                totalFareLocalView.setText(TravelUtils.formatGroupedAmount(getConvertedValue()));
            else
                totalFareLocalView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(getConvertedValue() + "")));

            totalFareLocalView.setVisibility(View.VISIBLE);
            totalFareCurrencyLocalView.setText("~" + userLocalCurrency);
            totalFareCurrencyLocalView.setVisibility(View.VISIBLE);
        }

        // Miles mode shows the miles container and plus sign. Return-trip miles win when nonzero,
        // otherwise outbound miles when nonzero, and if both are zero the miles text is left
        // unchanged. The warning is hidden again here.
        if (session.isMilesRedemptionEnabled()) {
            milesContainer.setVisibility(VISIBLE);
            plusSignView.setVisibility(VISIBLE);
            if (returnFareDetails != null && returnFareDetails.getTotalTripMilesFare() != 0) {
                totalMilesView.setText(TravelUtils.formatWholeAmount(returnFareDetails.getTotalTripMilesFare()));
            } else if (outboundFareDetails.getTotalTripMilesFare() != 0) {
                totalMilesView.setText(TravelUtils.formatWholeAmount(outboundFareDetails.getTotalTripMilesFare()));
            }

            fareWarningView.setVisibility(View.GONE);

            primaryTitleView.setText(getContext().getString(R.string.price_breakdown_total_miles));
            secondaryTitleView.setText(getContext().getString(R.string.price_breakdown_total));
            secondaryTitleView.setVisibility(VISIBLE);
        }

        // put this price info into the booking session
        session.setPrice(new TripPriceInfo(userLocalCurrency, TravelUtils.formatPrice(getConvertedValue() + ""),
                TravelUtils.getBookingCurrency(), TravelUtils.formatPrice(getTotalFarePlusSeatFare()), outboundFareDetails, returnFareDetails));

        // TripPriceInfo stores both the converted local total and the booking-currency total, plus
        // both fare details, and the session is then handed back to AppController.
        AppController.getInstance().setBookingSession(session);
    }

    /**
     * Converts the amount into user currency from current booking currency
     *
     * @param amount api amount
     * @return converted amount
     */
    public final double convertAmount(String amount) {

        // Returns 0.0 when the amount is null or empty, when no exchange rate is held, when the
        // local currency equals the booking currency, or when the amount is not numeric (the
        // NumberFormatException is swallowed). Example: "100" with rate 0.9 and differing
        // currencies gives 90.0.
        String bookingCurrency = TravelUtils.getBookingCurrency();
        String userLocalCurrency = TravelUtils.getCurrencyCodeFromSim();
        CurrencyExchange exchange = AppController.getInstance().getCurrencyExchange();
        double convertedValue = 0.0;

        try {
            if ((amount != null) && (amount.length() > 0) && (exchange != null && (!userLocalCurrency.equalsIgnoreCase(bookingCurrency)))) {
                convertedValue = Double.parseDouble(amount) * exchange.getRateOfExchange();
            }
        } catch (NumberFormatException ignored) {
        }

        return convertedValue;
    }

    // Original fare

    public void showOriginalFares(Trip trip, List<PassengerApi> passengerApiList) {

        // Shows the original-fare card and wires its collapse toggle. It then computes the total
        // from the trip's fare breakdown plus integer seat fees, shows a local-currency amount
        // either through an asynchronous fetch or the cached rate, and adds one row per passenger
        // category.
        CardView originalFaresContainer = findViewById(R.id.originalFareContainer);
        TextView originalTapToExpandView = findViewById(R.id.tapToExpandOriginalFares);
        LinearLayout originalFaresView = findViewById(R.id.originalFareDetails);
        LinearLayout originalFareBreakdownContainer = findViewById(R.id.originalFareBreakdownContainer);

        RelativeLayout topViewsContainer = findViewById(R.id.originalPaymentContainer);
        TextView originalFareCurrencyView = findViewById(R.id.originalFareCurrency);
        TextView originalFareAmountView = findViewById(R.id.originalFareAmount);
        TextView originalFareCurrencyLocalView = findViewById(R.id.originalFareCurrencyLocal);
        TextView originalFareAmountLocalView = findViewById(R.id.originalFareAmountLocal);

        originalFaresContainer.setVisibility(VISIBLE);

        // Same toggle as the main header: the hint and the original details panel take opposite
        // visibility after each tap.
        topViewsContainer.setOnClickListener(view -> {
            if (originalFaresView.getVisibility() == View.GONE) {
                originalTapToExpandView.setVisibility(View.GONE);
                originalFaresView.setVisibility(View.VISIBLE);
            } else {
                originalTapToExpandView.setVisibility(View.VISIBLE);
                originalFaresView.setVisibility(View.GONE);
            }
        });

        // update
        if (trip != null) {

            // Counts come from the given passenger list when one is provided, and from the session
            // otherwise. Example: types ADT, CHD, INF, YA and one unrecognised code give 2 adults,
            // 1 child, 1 infant and 1 young adult.
            int adultCount, youngAdultCount, childCount, infantCount;

            if (passengerApiList != null) {

                adultCount = 0;
                youngAdultCount = 0;
                childCount = 0;
                infantCount = 0;

                for (PassengerApi apiPassenger : passengerApiList) {
                    if (apiPassenger.getPassengerTypeCode().equalsIgnoreCase("YA")) {
                        youngAdultCount++;

                    } else if (apiPassenger.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                        infantCount++;

                    } else if ((apiPassenger.getPassengerTypeCode().equalsIgnoreCase("CNN")) || (apiPassenger.getPassengerTypeCode().equalsIgnoreCase("CHD"))) {
                        childCount++;

                    } else {
                        adultCount++;

                    }
                }

            } else {
                adultCount = AppController.getBookingSession().getAdultCount();
                youngAdultCount = AppController.getBookingSession().getYoungAdultCount();
                childCount = AppController.getBookingSession().getChildCount();
                infantCount = AppController.getBookingSession().getInfantCount();
            }

            // With no fare breakdown the card stays visible but no amounts or rows are filled in.
            FareBreakDown originalFareBreakDown = trip.getBook().getAirReservations().getFareBreakdown();

            if (originalFareBreakDown != null) {

                String totalFare;

                // The display fare is preferred. Example: "450.00" with seat fees "12" and "7"
                // gives 469.0, which is then passed to formatPrice.
                if (!TextUtils.isEmpty(originalFareBreakDown.getAvailableFareForDisplay())) {
                    double fare = Double.parseDouble(originalFareBreakDown.getAvailableFareForDisplay());
                    fare += sumSeatFees(trip.getBook().getAirReservations().getSeatRequest());
                    totalFare = String.valueOf(fare);

                } else {
                    double totalFareAmount = 0.0;
                    // loop over each passenger type and add up the total fare for display
                    for (PriceInfo info : trip.getBook().getAirReservations().getFareBreakdown().getPriceInfo()) {

                        // Per-type totals with empty text are skipped; others are multiplied by
                        // the passenger count of their category.
                        if (!TextUtils.isEmpty(info.getTotalFare())) {

                            double totalFarePerPassengerType = Double.parseDouble(info.getTotalFare());

                            if (info.getPassengerTypeCode().equalsIgnoreCase("YA")) {
                                totalFareAmount = totalFareAmount + (totalFarePerPassengerType * youngAdultCount);

                            } else if (info.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                                totalFareAmount = totalFareAmount + (totalFarePerPassengerType * infantCount);

                            } else if ((info.getPassengerTypeCode().equalsIgnoreCase("CNN")) || (info.getPassengerTypeCode().equalsIgnoreCase("CHD"))) {
                                totalFareAmount = totalFareAmount + (totalFarePerPassengerType * childCount);

                            } else {
                                totalFareAmount = totalFareAmount + (totalFarePerPassengerType * adultCount);

                            }
                        }

                    }

                    totalFareAmount += sumSeatFees(trip.getBook().getAirReservations().getSeatRequest());
                    totalFare = String.valueOf(totalFareAmount);
                }

                originalFareAmountView.setText(TravelUtils.formatPrice(totalFare));
                String currency = originalFareBreakDown.getAvailableFareCurrencyForDisplay();
                originalFareCurrencyView.setText(currency);

                // local conversion

                if (TravelUtils.isForeignCurrency(currency) && hostActivity != null) {
                    // A foreign currency with a host activity starts an exchange-rate fetch and
                    // leaves display to ExchangeRateCallback. Otherwise, a SIM currency that
                    // differs from the fare currency is converted straight away with the cached
                    // rate. With neither, the local views are left as they are.
                    BookingHelper.fetchCurrencyExchange(hostActivity, currency,
                            false, new ExchangeRateCallback(this, currency,
                                    originalFareAmountLocalView, originalFareCurrencyLocalView,
                                    totalFare));

                } else if (!TextUtils.isEmpty(TravelUtils.getCurrencyCodeFromSim()) && !TravelUtils.getCurrencyCodeFromSim().equalsIgnoreCase(currency)) {
                    showConvertedFare(originalFareAmountLocalView, originalFareCurrencyLocalView, totalFare);
                }

                // display breakdown
                if (originalFareBreakDown.getPriceInfo() != null) {

                    // Slots are 0 infant, 1 child, 2 adult and unrecognised codes, and 3 young
                    // adult. A later entry for the same slot overwrites the earlier one.
                    SparseArray<PriceInfo> faresArray = new SparseArray<>();

                    for (PriceInfo priceInfo : originalFareBreakDown.getPriceInfo()) {
                        if (priceInfo.getPassengerTypeCode().equalsIgnoreCase("YA")) {
                            faresArray.put(3, priceInfo);

                        } else if (priceInfo.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                            faresArray.put(0, priceInfo);

                        } else if ((priceInfo.getPassengerTypeCode().equalsIgnoreCase("CNN")) || (priceInfo.getPassengerTypeCode().equalsIgnoreCase("CHD"))) {
                            faresArray.put(1, priceInfo);

                        } else {
                            faresArray.put(2, priceInfo);
                        }
                    }

                    // Rows are added as adult, young adult, child, infant, whatever the slot
                    // numbers; each gets its category count for PassengerFareView.
                    if (faresArray.get(2) != null) {
                        PassengerFareView adultOriginalFare = new PassengerFareView(getContext());
                        adultOriginalFare.setPriceInfo(faresArray.get(2), adultCount);
                        originalFareBreakdownContainer.addView(adultOriginalFare);
                    }

                    if (faresArray.get(3) != null) {
                        PassengerFareView passengerFareView = new PassengerFareView(getContext());
                        passengerFareView.setPriceInfo(faresArray.get(3), youngAdultCount);
                        originalFareBreakdownContainer.addView(passengerFareView);
                    }

                    if (faresArray.get(1) != null) {
                        PassengerFareView childOriginalFare = new PassengerFareView(getContext());
                        childOriginalFare.setPriceInfo(faresArray.get(1), childCount);
                        originalFareBreakdownContainer.addView(childOriginalFare);
                    }

                    if (faresArray.get(0) != null) {
                        PassengerFareView infantOriginalFare = new PassengerFareView(getContext());
                        infantOriginalFare.setPriceInfo(faresArray.get(0), infantCount);
                        originalFareBreakdownContainer.addView(infantOriginalFare);
                    }
                }
            }
        }

    }

    /**
     * Multiplies faceValue by the cached exchange rate without comparing currencies. Example:
     * "200" with rate 1.5 shows 300.0 and "~" plus the SIM currency. A missing rate or empty value
     * gives exactly 0, which hides both views. A non-numeric faceValue throws from Double.valueOf.
     */
    public final void showConvertedFare(TextView textView, TextView currencyView, String faceValue) {
        double convertedValue = 0.0;
        CurrencyExchange exchange = AppController.getInstance().getCurrencyExchange();

        if ((exchange != null) && (!TextUtils.isEmpty(faceValue))) {
            convertedValue = Double.valueOf(faceValue) * exchange.getRateOfExchange();
        }

        if (convertedValue == 0) {
            textView.setVisibility(View.GONE);
            currencyView.setVisibility(View.GONE);
        } else {
            // isAirlineQV selects grouped formatting; otherwise formatPrice with western digits,
            // matching the header totals.
            if (TravelUtils.isAirlineQV())
                textView.setText(TravelUtils.formatGroupedAmount(convertedValue));
            else
                textView.setText(TravelUtils.toWesternDigits(TravelUtils.formatPrice(convertedValue + "")));

            textView.setVisibility(View.VISIBLE);
            currencyView.setText("~" + TravelUtils.getCurrencyCodeFromSim());
            currencyView.setVisibility(View.VISIBLE);
        }
    }
}
