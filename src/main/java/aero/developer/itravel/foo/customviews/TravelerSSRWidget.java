/*
 * Shows one passenger's special service requests (seat, meal and wheelchair) for one flight as a
 * list row, in two modes. bindPassenger works during booking: it reads pending requests through
 * TravelUtils and the allowed-request maps from the booking session. bindTrip works on a stored
 * Trip: it reads seat and request data from that trip's Book. Each bind sets texts, visibility,
 * colours and click listeners, and the listeners open SsrSelectFragment as a dialog that reports
 * back through the given SsrCallback. Views are inflated once per instance, so a bind may run
 * again on the same row and must set every piece of state it relies on.
 */
package aero.developer.itravel.foo.customviews;

import app.BookingHelper;
import app.booking.flight.ssr.SsrType;
import app.booking.flight.ssr.SsrSelectFragment;
import app.booking.tasks.DialogHelper;
import app.callbacks2.SsrCallback;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AllowedSsr;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SeatRequest;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TravelerSSRWidget extends LinearLayout {
    public TextView fullNameText, typeText;
    public TextView mealDetail, seatDetail, wheelChairDetail;
    public TextView mealTitle, seatTitle, wheelChairTitle;
    public RoundedLetterView letterView;
    public LinearLayout mealAction, seatAction, wheelChairAction;
    public ImageView seatIcon, mealIcon, wheelIcon;

    public TravelerSSRWidget(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, then caches each child view. Every constructor
     * calls it, so the fields are filled before any bind method runs.
     */
    public final void initViews() {
        LinearLayout.inflate(getContext(), R.layout.traveler_ssr_widget_layout, this);
        fullNameText = this.findViewById(R.id.tv_user_fullName);
        typeText = this.findViewById(R.id.tv_user_type);
        letterView = this.findViewById(R.id.rlv_name_view);
        seatIcon = this.findViewById(R.id.seatIcon);
        mealIcon = this.findViewById(R.id.mealIcon);
        wheelIcon = this.findViewById(R.id.wheelIcon);
        seatAction = this.findViewById(R.id.reserve_seat_action);
        mealAction = this.findViewById(R.id.mealSelection_action);
        wheelChairAction = this.findViewById(R.id.wheelChairSelection_action);
        mealDetail = this.findViewById(R.id.mealSelection_detail);
        seatDetail = this.findViewById(R.id.seatSelection_detail);
        wheelChairDetail = this.findViewById(R.id.wheelChairSelection_detail);
        mealTitle = this.findViewById(R.id.mealSelection_title);
        seatTitle = this.findViewById(R.id.seatSelection_title);
        wheelChairTitle = this.findViewById(R.id.wheelChairSelection_title);
    }

    public TravelerSSRWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TravelerSSRWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sets the three icons to GONE first. The row is filled only when both user and flight are
     * non-null; otherwise it keeps whatever text and listeners an earlier bind left.
     */
    public void bindPassenger(final FragmentActivity activity, final Passenger user, final int position, final Flight flightObj, SsrCallback updater) {
        seatIcon.setVisibility(View.GONE);
        mealIcon.setVisibility(View.GONE);
        wheelIcon.setVisibility(View.GONE);

        if (user != null && flightObj != null) {
            // update item UI
            PricedSeatRequest seatRequest = TravelUtils.findSeatRequest(flightObj, user);
            SimpleSSRRequest mealRequest = TravelUtils.findSpecialRequest(flightObj, user, SsrType.MEAL);
            SimpleSSRRequest wheelChairRequest = TravelUtils.findSpecialRequest(flightObj, user, SsrType.WHEELCHAIR);

            String fullName = TravelUtils.getFullName(user);
            // The badge starts as the first letter of the trimmed name. The seat branch below may
            // later replace it with the seat number.
            letterView.setTitleText(fullName.trim().substring(0, 1));
            fullNameText.setText(fullName);
            letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));

            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The application context is used only to load the three "will be" age strings for
            // comparison.
            Context context = AppController.getInstance().getApplicationContext();
            int ageTextLength = 0;
            String programNumber = user.getProgramNumber();
            // When the passenger has no program type, the airline's native program prefix is
            // written into the Passenger object itself, so the default stays on that object after
            // binding.
            if (org.apache.commons.lang3.StringUtils.isEmpty(user.getProgramType())) {
                AllowedFFProgram ffProgram = TravelUtils.getAirlineNativeFFProgram();
                if (ffProgram != null) {
                    user.setProgramType(ffProgram.getPrefix());
                }
            }
            String programPrefix = TravelUtils.getFFProgramTitle(user.getProgramType());
            if (programPrefix != null && !TextUtils.isEmpty(programPrefix)) {
                // Only the text before the first '#' is kept: "ABC#xyz" becomes "ABC", and a title
                // without '#' stays whole.
                String[] values = programPrefix.split("#");
                programPrefix = values[0];

            } else {
                programPrefix = "";
            }
            String passengerAgeString = TravelUtils.getPassengerAgeStatus(user, TravelUtils.isUkDeparture(), true);
            // ageTextLength is set only for the three "will be" age strings; exactly that many leading
            // characters are coloured red below.
            if (passengerAgeString.equalsIgnoreCase(context.getString(R.string.booking__willbe_infant))
                    || passengerAgeString.equalsIgnoreCase(context.getString(R.string.booking__willbe_child))
                    || passengerAgeString.equalsIgnoreCase(context.getString(R.string.booking__willbe_adult))) {
                ageTextLength = passengerAgeString.length();
            }
            sb.append(passengerAgeString);

            // The program part is added only when a program number exists. With age "Adult",
            // prefix "ABC" and number "123" the result is "Adult - ABC 123"; with an empty age
            // text it is "ABC 123"; with an empty prefix it is "Adult 123".
            if (!org.apache.commons.lang3.StringUtils.isEmpty(programNumber)) {
                if (!org.apache.commons.lang3.StringUtils.isEmpty(programPrefix)) {
                    if (!org.apache.commons.lang3.StringUtils.isEmpty(sb)) {
                        sb.append(" - ");
                    }
                    sb.append(programPrefix);
                }
                if (!org.apache.commons.lang3.StringUtils.isEmpty(sb)) {
                    sb.append(" ");
                }
                sb.append(programNumber);
            }
            // The age text is appended first, so when ageTextLength is set the span covers exactly that
            // text.
            if (ageTextLength != 0 && sb.length() >= ageTextLength) {
                int red = DialogHelper.getColorById(R.color.error_red);
                ForegroundColorSpan fcs = new ForegroundColorSpan(red);
                sb.setSpan(fcs, 0, ageTextLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            typeText.setText(sb);

            // With seat reservation on, a tap only reports "first last" through openSeatMap. The
            // listener is cleared in the other branch so a click from an earlier bind cannot
            // remain.
            if (AppConfig.getInstance().getSeatReservationMode() > 0) {
                seatAction.setVisibility(VISIBLE);
                seatAction.setOnClickListener(v -> {
                    String firstname = user.getFirstName() + " " + user.getLastName();
                    updater.openSeatMap(firstname);
                });
            } else {
                seatAction.setVisibility(GONE);
                seatAction.setOnClickListener(null);
            }

            // The meal and wheelchair listeners are replaced on every bind, so a recycled row
            // never keeps an earlier passenger's handler.
            wheelChairAction.setOnClickListener(v -> openWheelChairRequest(activity, user, position, wheelChairRequest, updater, v));
            // Re-enabled on every bind because the last block of this method can disable it, and a
            // reused row would otherwise stay disabled.
            mealAction.setEnabled(true);
            mealAction.setOnClickListener(v -> {
                SsrSelectFragment fragment = new SsrSelectFragment(SsrType.MEAL, user, position, mealRequest, updater);
                DialogHelper.showFragment(activity, fragment, true, true);
                BookingHelper.trackScreen(activity, R.string.BOOK_SSR);
            });

            // When a seat request exists, the "change seat" text is lowercased and then given a
            // capital first letter, e.g. "CHANGE SEAT" becomes "Change seat".
            if (seatRequest != null) {
                seatTitle.setText(StringUtils.capitalize(this.getContext().getString(R.string.changeSeatBtn).toLowerCase()));
                this.seatDetail.setVisibility(VISIBLE);
                letterView.setTitleText(seatRequest.getSeatNumber());
                // Category 0 shows only the assigned seat. Any other category adds " - " and a
                // cost: the currency, a space and the amount when the amount is above zero, or
                // otherwise the free-seat text.
                if (user.getUserCategory() == 0) {
                    this.seatDetail.setText(this.getContext().getString(R.string.SeatAssigned, seatRequest.getSeatNumber()));
                } else {
                    String seatCost = (seatRequest.getAmount() > 0)
                            ? seatRequest.getCurrency() + " " + seatRequest.getAmount() : this.getContext().getString(R.string.freeSeat);

                    this.seatDetail.setText(this.getContext().getString(R.string.SeatAssigned, seatRequest.getSeatNumber()) + " - " + seatCost);
                }
            } else {
                seatTitle.setText(R.string.reserveSeats);
                this.seatDetail.setVisibility(GONE);
                letterView.setTitleText(fullName.trim().substring(0, 1));
            }

            // Get the allowed ssrs for Outbound
            Map<String, AllowedSsr> allowedSsrsMapOutbound = null;
            // The return map starts empty rather than null. An empty return map never contains a
            // code, so when there is no return option, isSsrUnavailable decides from the outbound
            // map alone.
            Map<String, AllowedSsr> allowedSsrsMapReturn = new HashMap<>();

            BookingSession session = AppController.getBookingSession();
            // Only the first outbound flight's allowed requests are used. The map stays null when
            // the option, its flight list or its first flight is missing, and then both the
            // wheelchair and meal rows fall back to their "empty" titles below.
            if (session.getOutboundOption() != null && session.getOutboundOption().getFlights() != null && !session.getOutboundOption().getFlights().isEmpty()
                    && session.getOutboundOption().getFlights().get(0) != null) {
                allowedSsrsMapOutbound = session.getOutboundOption().getFlights().get(0).getAllowedSsrs();
            }
            if (AppController.getBookingSession().getReturnOption() != null) {
                allowedSsrsMapReturn = AppController.getBookingSession().getReturnOption().getFlights().get(0).getAllowedSsrs();
            }

            // A chosen wheelchair is shown only when the outbound map is known and the request has
            // a code. If that code is allowed on neither leg, a red error naming the translated
            // code appears under the title.
            if (allowedSsrsMapOutbound != null && wheelChairRequest != null && wheelChairRequest.getSSRcode() != null) {
                wheelChairTitle.setVisibility(VISIBLE);
                wheelChairTitle.setText(TravelUtils.translateKey(wheelChairRequest.getSSRcode()));
                if (isSsrUnavailable(wheelChairRequest.getSSRcode(), allowedSsrsMapOutbound, allowedSsrsMapReturn)) {
                    wheelChairDetail.setVisibility(VISIBLE);
                    wheelChairDetail.setText(getContext().getString(R.string.booking__ssr_request_error, TravelUtils.translateKey(wheelChairRequest.getSSRcode())));
                    wheelChairDetail.setTextColor(DialogHelper.getColorById(R.color.error_red));

                } else {
                    wheelChairDetail.setVisibility(GONE);
                }
            } else {
                wheelChairTitle.setVisibility(VISIBLE);
                wheelChairTitle.setText(R.string.ssr_wheelchair_empty);
                wheelChairDetail.setVisibility(GONE);
            }


            // True when any allowed request on this flight object (not the session's first flight)
            // has the group name "meal", ignoring case. The last block uses it to decide whether
            // meals are offered at all.
            boolean showMealDetailText = false;
            if (flightObj.getAllowedSsrs() != null && !flightObj.getAllowedSsrs().isEmpty()) {
                for (Map.Entry<String, AllowedSsr> entry : flightObj.getAllowedSsrs().entrySet()) {
                    if (entry.getValue().getGroupName().equalsIgnoreCase("meal")) {
                        showMealDetailText = true;
                        break;
                    }
                }
            }

            // This follows the same rule as the wheelchair row above: it needs a known outbound
            // map and a meal code, and shows an error when that code is allowed on neither leg.
            if (allowedSsrsMapOutbound != null && mealRequest != null && mealRequest.getSSRcode() != null) {
                mealTitle.setVisibility(VISIBLE);
                mealTitle.setText(TravelUtils.translateKey(mealRequest.getSSRcode()));

                if (isSsrUnavailable(mealRequest.getSSRcode(), allowedSsrsMapOutbound, allowedSsrsMapReturn)) {
                    mealDetail.setVisibility(VISIBLE);
                    mealDetail.setText(getContext().getString(R.string.booking__ssr_request_error, TravelUtils.translateKey(mealRequest.getSSRcode())));
                    mealDetail.setTextColor(DialogHelper.getColorById(R.color.error_red));

                } else {
                    mealDetail.setVisibility(GONE);
                }
            } else {
                mealTitle.setVisibility(VISIBLE);
                mealDetail.setVisibility(GONE);
                mealTitle.setText(R.string.srr_meal_empty);
            }

            // This overrides both branches above. When the flight offers no meal group and the
            // passenger has no meal code, the title is hidden, "not available" is shown and the
            // action is disabled. If a meal code exists, the row stays enabled even though no meal
            // group is offered.
            if (!showMealDetailText && (mealRequest == null || mealRequest.getSSRcode() == null || mealRequest.getSSRcode().isEmpty())) {
                mealTitle.setVisibility(GONE);
                mealDetail.setVisibility(VISIBLE);
                mealDetail.setText(R.string.flight_meals_not_available);
                mealAction.setEnabled(false);
            }
        }
    }

    /**
     * Opens the wheelchair selector as a dialog fragment and reports the same analytics screen as
     * the meal action.
     */
    public static void openWheelChairRequest(FragmentActivity activity, Passenger passenger, int position, SimpleSSRRequest wheelChairRequest, SsrCallback updater, View v) {
        // Builds the selector from constructor arguments, the same way the booking-mode meal
        // action does.
        SsrSelectFragment fragment = new SsrSelectFragment(SsrType.WHEELCHAIR, passenger, position, wheelChairRequest, updater);
        DialogHelper.showFragment(activity, fragment, true, true);
        BookingHelper.trackScreen(activity, R.string.BOOK_SSR);
    }

    /**
     * Works on a booked trip, so the icons are shown and the seat action is hidden and cleared.
     * The trip must be non-null even when user or flight is null, because its Book is read before
     * the null check.
     */
    public void bindTrip(final FragmentActivity activity, final Trip trip, final PassengerApi user, final int position, final Flight flightObj, SsrCallback updater) {
        Book book = trip.getBook();
        seatIcon.setVisibility(View.VISIBLE);
        mealIcon.setVisibility(View.VISIBLE);
        wheelIcon.setVisibility(View.VISIBLE);
        if (user != null && flightObj != null) {
            typeText.setVisibility(View.GONE);

            SeatRequest seatRequest = null;
            List<SeatRequest> seatRequestList = book.getAirReservations().getSeatRequest();
            String travelerRef = String.valueOf(user.getTravelerRefNumber());
            String flightNumber = flightObj.getFlightNumber();
            // A seat request matches when its passenger reference equals the traveler reference
            // number as text and both flight numbers are equal after stripLeadingZero, ignoring
            // case. The first match wins.
            for (SeatRequest request : seatRequestList) {
                if (request.getPaxRef().equalsIgnoreCase(travelerRef) && DialogHelper.stripLeadingZero(request.getFlightNumber()).equalsIgnoreCase(DialogHelper.stripLeadingZero(flightNumber))) {
                    seatRequest = request;
                    break;
                }
            }
            boolean isSeatSelected = false;
            String passengerName = BookingHelper.getPassengerName(user);
            // The seat on the passenger's own flight list takes precedence. The seat request is
            // only a fallback, and its seat value is built from the seat number followed by the
            // seat row.
            String seatNumber = this.findSeatNumber(user, flightObj);
            if (seatNumber == null) {
                if (seatRequest == null) {
                    isSeatSelected = false;
                } else {
                    seatNumber = seatRequest.getSeatNumber() + seatRequest.getSeatRow();
                    isSeatSelected = true;
                }
            } else {
                isSeatSelected = true;
            }

            // The badge shows the seat when one was found, otherwise the first letter of the
            // trimmed passenger name.
            if (isSeatSelected) {
                letterView.setTitleText(seatNumber);
            } else {
                letterView.setTitleText(passengerName.trim().substring(0, 1));
            }

            fullNameText.setText(passengerName);
            letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
            seatAction.setVisibility(GONE);
            seatAction.setOnClickListener(null);

            SSR mealSSR = TravelUtils.findPendingSsr(book, flightObj, user.getTravelerRefNumberAsString(), SsrType.MEAL);
            SSR wheelChairSSR = TravelUtils.findPendingSsr(book, flightObj, user.getTravelerRefNumberAsString(), SsrType.WHEELCHAIR);
            // A chosen request is drawn in dark gray and an empty placeholder in light gray. Each
            // branch sets its colour, so a reused row does not keep the other one.
            int darkGrayColor = DialogHelper.getColorById(R.color.darkgray);
            int veryLightgreyColor = DialogHelper.getColorById(R.color.light_gray);

            if (mealSSR != null && mealSSR.getSsrcode() != null) {
                mealTitle.setVisibility(VISIBLE);
                mealTitle.setText(TravelUtils.translateKey(mealSSR.getSsrcode()));
                mealTitle.setTextColor(darkGrayColor);
                mealDetail.setVisibility(GONE);

            } else {
                mealTitle.setVisibility(VISIBLE);
                mealDetail.setVisibility(GONE);
                mealTitle.setText(R.string.srr_meal_empty);
                mealTitle.setTextColor(veryLightgreyColor);
            }

            if (wheelChairSSR != null && wheelChairSSR.getSsrcode() != null) {
                wheelChairTitle.setVisibility(VISIBLE);
                wheelChairTitle.setText(TravelUtils.translateKey(wheelChairSSR.getSsrcode()));
                wheelChairTitle.setTextColor(darkGrayColor);
                wheelChairDetail.setVisibility(GONE);

            } else {
                wheelChairTitle.setVisibility(VISIBLE);
                wheelChairTitle.setText(R.string.ssr_wheelchair_empty);
                wheelChairDetail.setVisibility(GONE);
                wheelChairTitle.setTextColor(veryLightgreyColor);
            }



            // Booking-mode binds pass the request through the constructor; here the selector is
            // configured through an argument bundle whose keys the fragment must read.
            // SSR_CURRENT_CODE is added only when a pending meal request exists. The updater is
            // assigned to the field rather than put in the bundle.
            mealAction.setOnClickListener(v -> {
                SsrSelectFragment fragment = new SsrSelectFragment();
                Bundle args = new Bundle();
                args.putSerializable("ssrRequest", mealSSR);
                args.putSerializable("ssrType", SsrType.MEAL);
                args.putSerializable("passenger", user);
                args.putSerializable("flight", flightObj);
                args.putBoolean("manageBooking", true);
                args.putInt("position", position);
                if (mealSSR != null) {
                    args.putString("SSR_CURRENT_CODE", mealSSR.getSsrcode());
                }
                fragment.updater = updater;
                fragment.setArguments(args);
                DialogHelper.showFragment(activity, fragment, true, true);
            });

            // Uses the same bundle keys as the meal action; only the request passed and the
            // ssrType differ.
            wheelChairAction.setOnClickListener(v -> {
                SsrSelectFragment fragment = new SsrSelectFragment();
                Bundle args = new Bundle();
                args.putSerializable("ssrRequest", wheelChairSSR);
                args.putSerializable("ssrType", SsrType.WHEELCHAIR);
                args.putSerializable("passenger", user);
                args.putSerializable("flight", flightObj);
                args.putBoolean("manageBooking", true);
                args.putInt("position", position);
                if (wheelChairSSR != null) {
                    args.putString("SSR_CURRENT_CODE", wheelChairSSR.getSsrcode());
                }

                fragment.updater = updater;
                fragment.setArguments(args);
                DialogHelper.showFragment(activity, fragment, true, true);
            });
        }
    }

    /**
     * Returns true only when the outbound map is non-null and lacks the code, and, when a return
     * map is given, that map lacks it too; a null outbound map always gives false. With outbound
     * {A} and return {B}, code B gives false and code C gives true; with a null return map, code B
     * gives true.
     */
    public boolean isSsrUnavailable(final String ssrCode, Map<String, AllowedSsr> allowedSsrsMapOutbound, Map<String, AllowedSsr> allowedSsrsMapReturn) {
        if (allowedSsrsMapReturn != null) {
            if ((allowedSsrsMapOutbound != null) && (!allowedSsrsMapOutbound.containsKey(ssrCode) && !allowedSsrsMapReturn.containsKey(ssrCode))) {
                return true;
            }
            return false;

        } else {
            if ((allowedSsrsMapOutbound != null) && (!allowedSsrsMapOutbound.containsKey(ssrCode))) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the seat of the first flight whose RPH equals the selected flight's RPH, ignoring
     * case. An empty seat or the literal text "null" gives null. The search stops at that first
     * match even when it has no seat, and a null passenger gives null.
     */
    public String findSeatNumber(PassengerApi passengerApi, Flight selectedFlight) {
        if (passengerApi != null) {
            List<Flight> flights = passengerApi.getFlights();
            if (!flights.isEmpty()) {
                for (final Flight flight : flights) {
                    if (flight != null && flight.getFlightRPH().equalsIgnoreCase(selectedFlight.getFlightRPH())) {
                        if (TextUtils.isEmpty(flight.getSeatNumber()) || flight.getSeatNumber().equalsIgnoreCase("null")) {
                            return null;
                        } else {
                            return flight.getSeatNumber();
                        }
                    }
                }
            }
        }
        return null;
    }

}
