/*
 * Builds a flight option card from the option_object_view layout and keeps its child views in
 * public fields that the list adapter fills on each bind. A click records the option's total trip
 * fare in a static field and then takes one of three paths. Options with stops first load flight
 * details and then show the options dialog. Under isAirlineAI, the flights and option are written
 * into the booking session and the option is opened or a return list is shown. Otherwise the
 * options dialog opens directly under a fixed tag, replacing any earlier one.
 */
package app.flight.optionview;

import app.BookingHelper;
import app.booking.flights.FlightOptionsDialog;
import app.booking.flights.FlightSelectionType;
import app.booking.modify.fare.SelectOptionFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.customviews.shop.FlightAvailabilityView;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ReturnOption;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FlightOptionView extends LinearLayout {
    public OptionObject option;
    public int position;
    public boolean selectable;
    public FragmentActivity activity;
    public FlightSelectionType direction;
    public CardView contentCard;
    public TextView flightNumbersText;
    public TextView codeShareLabel;
    public TextView priceText;
    public TextView localPriceText;
    public TextView currencyText;
    public TextView localCurrencyText;
    public AutoResizeTextView timeText;
    public AutoResizeTextView timeDifferenceText;
    public AutoResizeTextView durationText;
    public AutoResizeTextView stopsText;
    public AutoResizeTextView equipmentText;
    public LinearLayout priceContainer;
    public LinearLayout milesContainer;
    public FlightAvailabilityView availabilityView;
    public TextView redemptionMilesText;
    public AdditionalInformation additionalInfo;
    /**
     * Static, so it holds the fare of the last clicked card with fare details across all cards. It
     * stays null until such a click.
     */
    public static Double fareAmount;
    public View requestWaitLayout;
    public LinearLayout localPriceContainer;
    public LinearLayout dateContainer;
    public LinearLayout selectedForModifyContainer;
    public TextView plusSign;

    public FlightOptionView(FragmentActivity activity, FlightSelectionType direction, boolean selectable) {
        super(activity);
        this.activity = activity;
        this.direction = direction;
        this.selectable = selectable;

        LinearLayout.inflate(this.activity, R.layout.option_object_view, this);
        // In the layout editor the lookups are skipped and the view fields stay null.
        if (!isInEditMode()) {
            milesContainer = findViewById(R.id.redeem_Miles_container);
            plusSign = findViewById(R.id.plus_sign);
            contentCard = findViewById(R.id.contentCardView);
            requestWaitLayout = findViewById(R.id.request_wait_layout);
            RelativeLayout imageContainerLayout = findViewById(R.id.imageContainer);

            flightNumbersText = findViewById(R.id.flightNumbersTextView);
            priceText = findViewById(R.id.priceTextView);
            codeShareLabel = findViewById(R.id.code_share_label);
            localPriceText = findViewById(R.id.local_priceTextView);
            currencyText = findViewById(R.id.currencyTextView);
            localCurrencyText = findViewById(R.id.local_currencyTextView);
            priceContainer = findViewById(R.id.price_container);
            selectedForModifyContainer = findViewById(R.id.selected_for_modify_container);
            localPriceContainer = findViewById(R.id.local_price_container);
            timeText = findViewById(R.id.timeTextView);
            timeDifferenceText = findViewById(R.id.timeDifferenceTextView);
            durationText = findViewById(R.id.durationTextView);
            stopsText = findViewById(R.id.numberOfStopsTextView);
            equipmentText = findViewById(R.id.equipmentTextView);
            availabilityView = findViewById(R.id.flightAvailabilityView);
            redemptionMilesText = findViewById(R.id.txt_redemptionMiles);
            dateContainer = findViewById(R.id.date_container);

            TextView dateDiffView = findViewById(R.id.date_diff);
            TextView flightDateView = findViewById(R.id.flight_date);

            // At creation the image container is hidden and the equipment text is shown.
            imageContainerLayout.setVisibility(View.GONE);

            equipmentText.setVisibility(View.VISIBLE);

            // Miles visibility is set here from the session at creation. The adapter may change
            // the miles box again on each bind.
            if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                milesContainer.setVisibility(View.VISIBLE);
                plusSign.setVisibility(View.VISIBLE);
            } else {
                milesContainer.setVisibility(View.GONE);
                plusSign.setVisibility(View.GONE);
            }

        }

    }

    public static Double getFareAmount() {
        return fareAmount;
    }

    /**
     * option must be set before the card is clicked; the adapter sets it on each bind.
     */
    public View.OnClickListener clickListener = view -> {
        if (option.getFareDetails() != null) {
            // Without fare details, fareAmount keeps whatever value an earlier click left.
            FlightOptionView.fareAmount = option.getFareDetails().getTotalTripFare();
        }
        //If flight has stops
        if (TravelUtils.hasStops(option)) {
            // The dialog is shown from the details callback, after the loaded information is
            // stored in additionalInfo, so the dialog receives it.
            TravelUtils.showFlightDetails(
                    getContext(),
                    option,
                    info -> {
                        additionalInfo = info;
                        showFlightsDialog();
                    },
                    null);
        } else if (TravelUtils.isAirlineAI()) {
            BookingSession s = AppController.getBookingSession();
            // Flights come from the stored additional information when that gives a non-empty
            // list, otherwise from the option itself. additionalInfo is set only on the stops
            // path, so here it may be null or left from an earlier click on this card.
            List<Flight> flights = TravelUtils.toFlightList(additionalInfo, option.getFlights());
            if (flights == null || flights.isEmpty()) {
                flights = option.getFlights();
            }

            // Any direction other than OUTBOUND_OBJECT is stored as the return flight list.
            if (direction == FlightSelectionType.OUTBOUND_OBJECT) {
                AppController.getBookingSession().setOneWayFlightList(flights);
            } else {
                AppController.getBookingSession().setReturnFlightList(flights);
            }
            if (option instanceof OutboundOption) {
                s.setOutboundOption((OutboundOption) option);
                // A one-way trip opens the option at once. A round trip with return options shows
                // a SelectOptionFragment listing them. Any other trip type only stores the option.
                if (s.getFlightType() == BookFlightTopView.FlightType.ONE_WAY) {
                    BookingHelper.openChosenOption(option, activity);
                } else if (s.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
                    if (option.getReturnOptions() != null && !option.getReturnOptions().isEmpty()) {
                        SelectOptionFragment frag = new SelectOptionFragment(this.option.getReturnOptions());
                        DialogHelper.showFragment(activity, frag, true, true);
                        s.setOutboundOption((OutboundOption) option);
                    }
                }
            } else {//It IS ReturnOption
                // Any option that is not an OutboundOption is cast to ReturnOption, which throws
                // ClassCastException for any other OptionObject type.
                s.setReturnOption((ReturnOption) option);
                BookingHelper.openChosenOption(option, activity);
            }
        } else {
            showFlightsDialog();
        }
    };

    /**
     * Removes any dialog already under the FlightsDialogFragment tag in the same transaction that
     * shows the new one. Any exception is swallowed, so a failure shows no dialog and reports no
     * error.
     */
    public final void showFlightsDialog() {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("FlightsDialogFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            FlightOptionsDialog dialog = new FlightOptionsDialog();
            // The dialog gets this card's option, direction, loaded additional information and
            // adapter position.
            dialog.setOptionData(this.option, this.direction, additionalInfo, null, position);
            // A dialog created just above is not added yet, so this check passes on each call.
            if (!dialog.isAdded()) {
                dialog.show(ft, "FlightsDialogFragment");
            }
        } catch (Exception ignored) {
        }
    }

}
