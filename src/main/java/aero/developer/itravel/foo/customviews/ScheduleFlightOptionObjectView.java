/*
 * Shows one flight option as a tappable card. setData fills in the flight numbers, the
 * departure-to-arrival times, a day-difference note, the first flight's aircraft, the stops text
 * and a code-share label. Tapping the card opens a read-only FlightOptionsDialog for the same
 * option. When the option has stops, TravelUtils.showFlightDetails first fetches extra information
 * through a callback, and the dialog opens only once that information arrives. setData must run
 * before any tap, since both the listener and the dialog read optionObject.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.flights.FlightOptionsDialog;
import app.booking.flights.FlightSelectionType;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class ScheduleFlightOptionObjectView extends LinearLayout {
    public Context context;
    public TextView flightNumbersView;
    public TextView timeView;
    public TextView timeDifferenceView;
    public TextView stopsView;
    public TextView equipmentView;
    public TextView codeShareLabel;
    public OptionObject optionObject;
    /**
     * Set by the tap handler just before openFlightsDialog: the fetched details for options with
     * stops, null otherwise. A non-stop tap therefore never reuses details from an earlier tap.
     */
    public AdditionalInformation additionalInformation;

    /**
     * As a field initializer this is assigned before the constructor bodies run, so initViews can
     * attach it.
     */
    public View.OnClickListener clickListener = view -> {
        if (TravelUtils.hasStops(optionObject)) {
            TravelUtils.showFlightDetails(getContext(), optionObject,
                    info -> {
                        additionalInformation = info;
                        openFlightsDialog();
                    }, null);
        } else {
            additionalInformation = null;
            openFlightsDialog();
        }
    };

    public ScheduleFlightOptionObjectView(Context context) {
        super(context);

        // The context is stored before initViews because inflation uses it. openFlightsDialog
        // later casts it to FragmentActivity, so it must be one.
        this.context = context;
        initViews();
    }

    public ScheduleFlightOptionObjectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    public ScheduleFlightOptionObjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
    }

    public final void initViews() {
        inflate(context, R.layout.schedule_flight_option_object_view, this);

        if (!isInEditMode()) {
            CardView contentCardView = findViewById(R.id.contentCardView);
            contentCardView.setOnClickListener(clickListener);

            RelativeLayout imageContainer
                    = findViewById(R.id.imageContainer);
            flightNumbersView = findViewById(R.id.flightNumbersTextView);
            timeView = findViewById(R.id.timeTextView);
            timeDifferenceView = findViewById(R.id.timeDifferenceTextView);
            stopsView = findViewById(R.id.numberOfStopsTextView);
            equipmentView = findViewById(R.id.equipmentTextView);
            // This card always hides the image container and always shows the equipment text.
            imageContainer.setVisibility(View.GONE);
            equipmentView.setVisibility(View.VISIBLE);
            codeShareLabel = findViewById(R.id.code_share_label);
        }
    }

    public void setData(OptionObject optionObject) {
        this.optionObject = optionObject;

        // getFlights() must be non-empty, or get(0) fails. The arrival side comes from
        // ItineraryUtils.flightFromEnd with offset 1, cast to Flight.
        Flight from = optionObject.getFlights().get(0);
        Flight to = (Flight) ItineraryUtils.flightFromEnd(optionObject, 1, optionObject.getFlights());

        List<Flight> flights = optionObject.getFlights();

        flightNumbersView.setText(TravelUtils.joinFlightLabels(flights));
        String from12Time = from.getReadableDepatureDateScheduled("hh:mm aa");
        String to12Time = to.getReadableArrivalDateScheduled("hh:mm aa");
        timeView.setText(DialogHelper.getStringFormatted(
                R.string.flight_card_departureArrival_time,
                from12Time, to12Time));

        // Spans the first departure to the arrival of that end flight. A positive result shows the
        // suffix view; zero or less hides it.
        int dayDiff = TravelUtils.daysBetween(from.getDepDate(), to.getArrDate());
        if (dayDiff > 0) {
            timeDifferenceView.setVisibility(View.VISIBLE);
            timeDifferenceView.setText(DialogHelper.getStringFormatted(
                    R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff)));
        } else {
            timeDifferenceView.setVisibility(View.GONE);
        }

        equipmentView.setText(TravelUtils.getAircraftName(from));

        String stopsText = TravelUtils.getStopsText(optionObject);
        if (TextUtils.isEmpty(stopsText)) {
            // INVISIBLE, unlike the GONE used elsewhere here, keeps the stops view's space in the
            // layout.
            stopsView.setVisibility(View.INVISIBLE);
        } else {
            stopsView.setVisibility(View.VISIBLE);
            stopsView.setText(stopsText);
        }

        if (TravelUtils.hasAnyOtherAirlineFlight(flights)) {
            codeShareLabel.setVisibility(View.VISIBLE);
        } else {
            codeShareLabel.setVisibility(View.GONE);
        }
    }

    public final void openFlightsDialog() {
        FlightOptionsDialog dialogFragment = new FlightOptionsDialog();
        dialogFragment.selectedOption = optionObject;
        dialogFragment.optionType = FlightSelectionType.OUTBOUND_OBJECT;
        dialogFragment.hasWeatherForecast = false;
        dialogFragment.readOnly = true;
        dialogFragment.additionalInfo = additionalInformation;
        // The dialog's flight list combines the fetched details, which may be null, with the
        // option's own flights.
        dialogFragment.flightList = TravelUtils.toFlightList(additionalInformation, optionObject.getFlights());

        // The dialog is shown through DialogHelper.replaceFragment under the tag
        // FlightsDialogFragment.
        DialogHelper.replaceFragment((FragmentActivity) context, dialogFragment, "FlightsDialogFragment");
    }
}
