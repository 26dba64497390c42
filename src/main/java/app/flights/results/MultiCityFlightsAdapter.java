/*
 * Binds one row per multi-city option into a RecyclerView. Each row shows the departure date, time
 * and airport from firstFlight, the journey duration followed by stop text, and the arrival time,
 * day offset and airport code from lastFlight, with the code colored. Every row's container gets
 * the same click listener, so that listener must tell rows apart by the clicked view. The options
 * list is kept by reference, and getItemCount reads its current size.
 */
package app.flights.results;

import app.booking.tasks.DialogHelper;

import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

public class MultiCityFlightsAdapter extends RecyclerView.Adapter {
    public List<OptionObject> options;
    public View.OnClickListener clickListener;

    public MultiCityFlightsAdapter(List<OptionObject> options, View.OnClickListener clickListener) {
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ItineraryUtils.inflateLayout(parent, R.layout.multi_city_selected_flight_item, parent, false);
        return new FlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlightViewHolder viewHolder = (FlightViewHolder) holder;
        // Each option needs at least one flight, because get(0) throws on an empty list.
        List<Flight> flights = options.get(position).getFlights();

        Flight firstFlight = flights.get(0);
        // Departure fields come from firstFlight and arrival fields from lastFlight, so a
        // multi-flight option is shown as one journey.
        Flight lastFlight = (Flight) ItineraryUtils.getFromEnd(flights, 1);
        viewHolder.dateText.setText(TravelUtils.formatDateInAppLocale(firstFlight.getDepDate(), "dd MMM"));
        viewHolder.departCityText.setText(ItineraryUtils.newBuilder(" ").append(firstFlight.getDepartureAirport().getCode()).toString());
        viewHolder.departDateText.setText(TravelUtils.formatDateInAppLocale(firstFlight.getDepDate(), "hh:mm aa"));

        String depTime = "";
        String arrTime = "";

        // The scheduled departure is used only when both it and the arrival string are non-empty
        // and not the literal text "null". Otherwise departure falls back to getDepByPriority.
        // Arrival is getArrByPriority in both branches.
        if (!TextUtils.isEmpty(firstFlight.getDepScheduled()) && !firstFlight.getDepScheduled().equalsIgnoreCase("null")
                && !TextUtils.isEmpty(lastFlight.getArrByPriority()) && !lastFlight.getArrByPriority().equalsIgnoreCase("null")) {
            depTime = firstFlight.getDepScheduled();
            arrTime = lastFlight.getArrByPriority();
        } else {
            depTime = firstFlight.getDepByPriority();
            arrTime = lastFlight.getArrByPriority();
        }

        String flightDuration = "";
        // Duration stays empty if either string is empty or either parsed date is null. The row
        // then shows the stops text alone.
        if (!TextUtils.isEmpty(depTime) && !TextUtils.isEmpty(arrTime)) {
            Date depDate = TravelUtils.parseDateNoTimezone(depTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date arrDate = TravelUtils.parseDateNoTimezone(arrTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

            if (depDate != null && arrDate != null) {
                flightDuration = TravelUtils.formatRemainingTime(depDate, arrDate);
            }
        }

        // A separating space is added only when a duration exists, so the stops text never starts
        // with a stray space.
        if (!TextUtils.isEmpty(flightDuration)) {
            flightDuration = ItineraryUtils.concatStrings(flightDuration, " ");
        }

        String duration = ItineraryUtils.newBuilder(flightDuration).append(TravelUtils.getStopsText(options.get(position))).toString();
        viewHolder.durationText.setText(duration);

        // When the arrival falls on a later day, e.g. daysDiff 1, the time gets the formatted
        // day-offset suffix. At zero or below, only the time is shown. A trailing space separates
        // it from the airport code.
        int daysDiff = TravelUtils.daysBetween(firstFlight.getDepDate(), lastFlight.getArrDate());
        String arrivalTime = ItineraryUtils.concatStrings(daysDiff > 0
                ? TravelUtils.formatDateInAppLocale(lastFlight.getArrDate(), "hh:mm aa") + " " + DialogHelper.getStringFormatted(R.string.booking__search_result_time_diff_placeholder, new Object[]{String.valueOf(daysDiff)})
                : TravelUtils.formatDateInAppLocale(lastFlight.getArrDate(), "hh:mm aa"), " ");
        String arrivalCode = lastFlight.getArrivalAirport().getCode();

        SpannableString ss = new SpannableString(ItineraryUtils.concatStrings(arrivalTime, arrivalCode));
        // The span starts at arrivalTime's length, so only the airport code is colored. For
        // example, a 9-character arrivalTime followed by "ABC" gives a span from 9 to 12.
        ss.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.main_action_color)), arrivalTime.length(), ss.length(), 0);
        viewHolder.arrivalDetailsText.setText(ss);

        // The listener is set on mainContainer rather than on the holder's root view.
        viewHolder.mainContainer.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public class FlightViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, departDateText, departCityText, durationText;
        public AutoResizeTextView arrivalDetailsText;
        public LinearLayout mainContainer;

        public FlightViewHolder(View view) {
            super(view);
            mainContainer = view.findViewById(R.id.main_container);
            dateText = view.findViewById(R.id.flight_date);
            departDateText = view.findViewById(R.id.flight_depart_date);
            arrivalDetailsText = view.findViewById(R.id.flight_arrival_details);
            departCityText = view.findViewById(R.id.flight_depart_city);
            durationText = view.findViewById(R.id.flight_duration);
        }
    }
}
