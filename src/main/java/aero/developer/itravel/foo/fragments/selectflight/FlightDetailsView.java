/*
 * Fills one flight-leg card in the flight selection list from a Flight and its surrounding
 * context. Every constructor runs init, which inflates the layout, caches the child views in
 * public fields and reads resource flags; bindFlight then writes text and visibility into those
 * fields. bindFlight sets several views in stages, and later stages overwrite earlier ones: price
 * visibility and route-circle drawables are first chosen by leg position, then adjusted for the
 * return and modify flows, and the miles-redemption block at the end decides the price containers
 * last. The click listener reads the callback field at tap time.
 */
package aero.developer.itravel.foo.fragments.selectflight;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.flights.FlightSelectionType;
import app.callbacks2.AdditionalInfoCallback;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.AirDetails;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegDetails;
import aero.developer.itravel.foo.objects.OptionObject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/**
 * View holding details for one flight connection. Contains two airports, airline info and flight duration.
 */
public class FlightDetailsView extends LinearLayout {

    public CardView contentCardView;
    public TextView flightNumberTextView;
    public TextView priceTextView;
    public TextView localPriceTextView;
    public TextView currencyTextView;
    public TextView localCurrencyTextView;
    public LinearLayout priceContainer;
    public LinearLayout redeemMilesContainer;
    public LinearLayout localPriceContainer;
    public TextView dateTextView;
    /**
     * Shown for legs that carry no price (later legs, unselectable return legs) and hidden for
     * priced or selectable ones; several branches of bindFlight toggle it, and the last one to run
     * wins.
     */
    public View emptyView;
    public TextView fromCodeTextView;
    public TextView codeShareLabel;
    public TextView toCodeTextView;
    public TextView departureTimeTextView;
    public TextView arrivalTimeTextView;
    public TextView durationTextView;
    public TextView numberOfStopsTextView;
    public TextView equipmentTextView;
    public TextView mealTextView;
    public TextView seatsRemainingTextView;
    public RoundedLetterView operatedByLogoCode;
    public CircleImageView operatedByLogoImage;
    public TextView operatedByTextView;
    public View fromPoint;
    public View toPoint;
    /**
     * Read once in init from the show_additional_flight_info resource; it controls both the info
     * icon and whether bindFlight installs a click listener on the card.
     */
    public boolean showAdditionalInfo;
    public TextView plusSign;
    public TextView redemptionMilesTextView;
    /**
     * Set through setCallback; the card's click listener reads this field when tapped, so it only
     * has to be set before the user taps, not before bindFlight.
     */
    public AdditionalInfoCallback callback;

    public FlightDetailsView(Context context) {
        super(context);
        init();
    }


    /**
     * Must run before bindFlight because it fills every view field; in the layout editor it stops
     * right after inflating, so the fields stay null there.
     */
    public final void init() {
        inflate(getContext(), R.layout.flight_details_view, this);
        if (isInEditMode()) {
            return;
        }
        contentCardView = findViewById(R.id.contentCardView);
        ImageView infoIcon = findViewById(R.id.info_icon);
        redeemMilesContainer = findViewById(R.id.redeem_Miles_container);
        flightNumberTextView = findViewById(R.id.flightNumberTextView);
        priceTextView = findViewById(R.id.priceTextView);
        codeShareLabel = findViewById(R.id.code_share_label);
        localPriceTextView = findViewById(R.id.local_priceTextView);
        currencyTextView = findViewById(R.id.currencyTextView);
        localCurrencyTextView = findViewById(R.id.local_currencyTextView);
        priceContainer = findViewById(R.id.price_container);
        localPriceContainer = findViewById(R.id.local_price_container);
        dateTextView = findViewById(R.id.dateTextView);
        emptyView = findViewById(R.id.emptyView);
        fromCodeTextView = findViewById(R.id.fromCodeTextView);
        toCodeTextView = findViewById(R.id.toCodeTextView);
        departureTimeTextView = findViewById(R.id.departureTimeTextView);
        arrivalTimeTextView = findViewById(R.id.arrivalTimeTextView);
        durationTextView = findViewById(R.id.durationTextView);
        numberOfStopsTextView = findViewById(R.id.numberOfStopsTextView);
        equipmentTextView = findViewById(R.id.equipmentTextView);
        mealTextView = findViewById(R.id.mealTextView);
        seatsRemainingTextView = findViewById(R.id.seatsRemainingTextView);
        operatedByLogoCode = findViewById(R.id.operatedByLogoCode);
        operatedByLogoImage = findViewById(R.id.operatedByLogoImage);
        operatedByTextView = findViewById(R.id.operatedByTextView);
        RelativeLayout imageContainer = findViewById(R.id.imageContainer);
        toPoint = findViewById(R.id.to_point);
        fromPoint = findViewById(R.id.from_point);
        plusSign = findViewById(R.id.plus_sign);
        redemptionMilesTextView = findViewById(R.id.txt_redemptionMiles);

        // The image container is always hidden and the aircraft label always shown, whatever the
        // layout declares.
        imageContainer.setVisibility(View.GONE);
        equipmentTextView.setVisibility(View.VISIBLE);

         showAdditionalInfo = getResources().getBoolean(R.bool.show_additional_flight_info);

        if(showAdditionalInfo){
            infoIcon.setVisibility(View.VISIBLE);
        }else{
            infoIcon.setVisibility(View.GONE);
        }


    }

    public FlightDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlightDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets additional flight information details callback
     *
     * @param callback Callback
     */
    public void setCallback(AdditionalInfoCallback callback) {
        this.callback = callback;
    }

    public void bindFlight(final Flight flight, double price, String currencyValue,
                  double localPrice, String localCurrencyValue, final int flightIndex, final List<Flight> flightList,
                  final AdditionalInformation additionalInformation,
                  final Airport departureAirport, final OptionObject flightOption, boolean
                          isReturn, boolean isModifyFlow, boolean isSelectable, double redemptionMiles, FlightSelectionType
                          changeSelectionType, boolean localizedNames) {
        // Whenever canModifyBooking() returns true, all three price containers are hidden whatever
        // isModifyFlow is, and the route-circle drawables are left to the return and modify
        // branches below.
        if ((BookFlightActivity.canModifyBooking() && isModifyFlow) || BookFlightActivity.canModifyBooking()) {
            priceContainer.setVisibility(View.GONE);
            redeemMilesContainer.setVisibility(View.GONE);
            localPriceContainer.setVisibility(View.GONE);
        } else {
            // Only the sole leg, or the first of several, carries the price. A single leg gets the
            // plain circle at both ends; the first leg of a connection gets the layover circle at
            // its arrival point, where the trip continues.
            if (flightList.size() == 1 || flightIndex == 0) {
                if(flightList.size() == 1)
                    toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
                else
                    toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecirclelayover));
                fromPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
                if (price > 0) {
                    priceTextView.setText(TravelUtils.formatAmount(price));
                    currencyTextView.setText(currencyValue);
                    priceContainer.setVisibility(View.VISIBLE);

                    // With miles redemption the miles container and plus sign replace the cash
                    // price container; the last block of this method fills in the miles figure.
                    if(AppController.getBookingSession().isMilesRedemptionEnabled()){
                        redeemMilesContainer.setVisibility(View.VISIBLE);
                        plusSign.setVisibility(View.VISIBLE);
                        priceContainer.setVisibility(View.GONE);

                    }

                } else {
                    priceContainer.setVisibility(View.GONE);
                    redeemMilesContainer.setVisibility(View.GONE);
                }
                // A local-currency price is shown only beside a nonzero main price, prefixed with
                // "~", e.g. localCurrencyValue "EUR" shows "~EUR". INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (localPrice > 0 && price != 0) {
                    if (TravelUtils.isAirlineAI()) {
                        localPriceTextView.setText(TravelUtils.formatGroupedAmount(localPrice));
                    } else {
                        localPriceTextView.setText(TravelUtils.formatAmount(localPrice));
                    }
                    localCurrencyTextView.setText("~" + localCurrencyValue);

                    localPriceContainer.setVisibility(View.VISIBLE);
                } else {
                    localPriceContainer.setVisibility(View.INVISIBLE);
                }
                emptyView.setVisibility(View.GONE);
            } else {
                // Later legs of a connection start at a layover circle and end at a plain one;
                // their price areas keep their space but stay blank, and emptyView is shown
                // instead.
                fromPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecirclelayover));
                toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
                priceContainer.setVisibility(View.INVISIBLE);
                localPriceContainer.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Code Share Label
        if (TravelUtils.isMarketingMismatch(flight)) {
            codeShareLabel.setVisibility(View.VISIBLE);
        } else {
            codeShareLabel.setVisibility(View.GONE);
        }

        // The date label appears only on outbound legs that depart on a different calendar day
        // than the first flight in the list. For example, a first leg leaving at 23:30 on 10 March
        // and this leg at 01:10 on 11 March give "March 11", or "11 March" in Arabic. Return legs,
        // unparsable dates and an empty or null list hide the label.
        Date firstDeparture = null,departure;
        String datePattern;
        if (flightList != null && !flightList.isEmpty()) {
            firstDeparture = TravelUtils.parseDate(flightList.get(0).getDepByPriority(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            departure = TravelUtils.parseDate(flight.getDepByPriority(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            if(!isReturn && firstDeparture != null && departure != null) {
                if (DateUtils.isSameDay(firstDeparture, departure)) {
                    dateTextView.setVisibility(View.GONE);
                } else {
                    if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
                        datePattern = "d MMMM";
                    } else {
                        datePattern = "MMMM d";
                    }
                    dateTextView.setText(TravelUtils.formatDateInAppLocale(departure, datePattern));
                    dateTextView.setVisibility(View.VISIBLE);
                }
            }else{
                dateTextView.setVisibility(View.GONE);
            }
        }else {
            dateTextView.setVisibility(View.GONE);
        }
        // Return legs outside the modify flow override the circles and emptyView chosen above: a
        // selectable leg gets the same start and end circles as in the priced branch, while an
        // unselectable one shows emptyView.
        if(isReturn && !isModifyFlow){
            if(isSelectable){
                emptyView.setVisibility(View.GONE);
                toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecirclelayover));
                if(flightList != null && flightList.size() == 1)
                    toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
                fromPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
            }
            else
                emptyView.setVisibility(View.VISIBLE);
        }

        // In the modify flow a selectable leg gets the same circle pair; emptyView keeps whatever
        // the earlier steps set.
        if(isModifyFlow){
            if(isSelectable){
                toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecirclelayover));
                if(flightList != null && flightList.size() == 1)
                    toPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
                fromPoint.setBackground(DialogHelper.getDrawableById(R.drawable.routecircle));
            }
        }


        // Runs after the return branch, so the second return leg always hides emptyView, even when
        // it is not selectable.
        if(isReturn && (flightIndex == 1)){
            emptyView.setVisibility(View.GONE);
        }
        // joinFlightLabels takes a list, so the single flight is wrapped in a one-element list.
        List<Flight> list1 = new ArrayList<>();
        list1.add(flight);
        // Top

        String flightLabels = TravelUtils.joinFlightLabels(list1);
        flightNumberTextView.setText(flightLabels);
        fromCodeTextView.setText(flight.getDepartureAirport().getCode());
        toCodeTextView.setText(flight.getArrivalAirport().getCode());
        departureTimeTextView.setText(flight.getReadableDepatureDateScheduled("hh:mm aa"));

        String arrPlaceholder = flight.getReadableArrivalDateScheduled("hh:mm aa");
        if (!TextUtils.isEmpty(arrPlaceholder)) {
            // Counts days from scheduled departure to arrival and appends a day-offset note, e.g.
            // an overnight leg with dayDiff 1 passes "1" into the time-diff string. If the
            // formatted arrival time is empty, the view's text is not changed.
            int dayDiff = TravelUtils.daysBetweenStrings(flight.getDepScheduled(), flight.getArrByPriority());
            if (dayDiff > 0) {
                arrPlaceholder = arrPlaceholder + " "
                        + DialogHelper.getStringFormatted(R.string.booking__search_result_time_diff_placeholder,
                                String.valueOf(dayDiff));
            }
            arrivalTimeTextView.setText(arrPlaceholder);
        }

        // Bottom
        // If duration is given, use it, otherwise calculate it.
        if (flight.getDurationMinutes() > 0) {
            durationTextView.setVisibility(VISIBLE);
            durationTextView.setText(TravelUtils.formatMinutesAsDuration(flight.getDurationMinutes()));
        } else {
            // The fallback parses both times without their timezone and formats the gap between
            // them; an arrival before departure, or an empty or null result, hides the label while
            // keeping its space.
            Date startDate = TravelUtils.parseDateNoTimezone(flight.getDepByPriority(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date endDate = TravelUtils.parseDateNoTimezone(flight.getArrByPriority(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            if (endDate.before(startDate)) {
                durationTextView.setVisibility(INVISIBLE);
            } else {

                String duration = TravelUtils.formatRemainingTime(startDate, endDate);
                if (duration != null && !duration.isEmpty()) {
                    durationTextView.setText(duration);
                    durationTextView.setVisibility(VISIBLE);
                }else {
                    durationTextView.setVisibility(INVISIBLE);
                }
            }
        }

        // The stop count is compared as the string "0"; only nonstop legs get the label, and other
        // legs keep its space blank.
        if (flight.getStopQuantity().equals("0")) {
            numberOfStopsTextView.setText(AppController.getInstance().getApplicationContext().getString(R.string.booking__search_result_noStopover));
            numberOfStopsTextView.setVisibility(VISIBLE);
        } else {
            numberOfStopsTextView.setVisibility(INVISIBLE);
        }

        AppConfig appConfig = AppConfig.getInstance();

        // The equipment code is replaced by its name from the config's aircraft map; a code
        // missing from the map yields null, so the label shows nothing.
        String aircraft = flight.getEquipment();
        if (appConfig != null && aircraft != null && appConfig.getAircrafts() != null) {
            aircraft = appConfig.getAircrafts().get(aircraft);
        }
        equipmentTextView.setText(aircraft);

        // Falls back to the meal info of the flight leg details in the additional information
        if (getContext().getResources().getBoolean(R.bool.show_available_meal_info)) {

            // Meal text comes first from the flight's own indicator: an empty code or the literal
            // text "null" counts as no code, and a code with no known name resets mealType to null
            // so the leg-detail fallback below runs.
            String mealType = "";
            if (flight.getMealIndicator() != null) {
                String code = flight.getMealIndicator();
                if (!TextUtils.isEmpty(code) && !code.equalsIgnoreCase("null")) {
                    mealType = DialogHelper.getMealTypeName(code);
                    if(!TextUtils.isEmpty(mealType)){
                        mealType = AppController.getInstance().getApplicationContext().getString(R.string.mealAvailable,mealType);
                    }else {
                        mealType = null;
                    }
                }
            }

            if (TextUtils.isEmpty(mealType)) {
                // Collect the flight leg details of all air details
                List<FlightLegDetails> legDetailList = new ArrayList<>();
                // Leg details from every AirDetails entry are pooled, and the first whose flight
                // number matches this flight's, ignoring case, supplies the meal description; no
                // match hides the meal label.
                if (additionalInformation != null && additionalInformation.getAirDetailsList() != null) {
                    for (AirDetails airDetails : additionalInformation.getAirDetailsList()) {
                        legDetailList.addAll(airDetails.getFlightLegDetails());
                    }
                }
                // Find the meal info of the matching flight leg for the meal View
                for (FlightLegDetails flightLegDetails : legDetailList) {
                    if (!TextUtils.isEmpty(flightLegDetails.getFlightNumber()) &&
                            !TextUtils.isEmpty(flight.getFlightNumber()) &&
                            flightLegDetails.getFlightNumber().equalsIgnoreCase(flight.getFlightNumber())) {
                        String mealAB = TravelUtils.getMealDescription(flightLegDetails);
                        mealType = DialogHelper.getStringFormatted(R.string.mealAvailable, mealAB);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(mealType)) {
                    mealTextView.setVisibility(View.VISIBLE);
                    mealTextView.setText(mealType);
                } else {
                    mealTextView.setVisibility(View.GONE);
                }

            } else {
                mealTextView.setVisibility(View.VISIBLE);
                mealTextView.setText(mealType);
            }
        } else {
            mealTextView.setVisibility(View.GONE);
        }
        // Seats remaining info is hidden
        seatsRemainingTextView.setVisibility(View.GONE);

        // The operating airline code feeds the operator text, the logo image and the letter badge.
        String operatedBy = TravelUtils.getOperatingAirlineCode(flight);
        BookingHelper.setOperatorText(operatedByTextView, operatedBy);
        DialogHelper.loadAirlineLogo(operatedBy, operatedByLogoImage);
        operatedByLogoCode.setTitleText(operatedBy);
        if (showAdditionalInfo) {
            contentCardView.setOnClickListener(v -> {
                // Prefers the additional information already passed in; without it, the option,
                // callback and departure airport are handed to showFlightDetails.
                if (additionalInformation != null) {
                    callback.onInfo(additionalInformation);
                } else {
                    TravelUtils.showFlightDetails(getContext(), flightOption, callback, departureAirport);
                }
            });
        }

        // Runs last, so for the sole or first leg it overrides every earlier price decision,
        // including the hiding at the top when modification is allowed: the miles are shown as a
        // whole amount and both cash price containers are hidden.
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
            if ((flightList != null && flightList.size() == 1) || (flightIndex == 0)) {
                redeemMilesContainer.setVisibility(View.VISIBLE);
                redemptionMilesTextView.setText(TravelUtils.formatWholeAmount(redemptionMiles));
                localPriceContainer.setVisibility(View.GONE);
                priceContainer.setVisibility(View.GONE);
            }
        }
    }
}
