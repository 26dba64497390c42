/*
 * Lists the middle legs of one multi-leg flight inside a stop-over row of FlightListAdapter. Each
 * leg gets one row from a single layout showing the airline and number, route, date, gate,
 * terminal, status and the airport where it lands. Gate and terminal text come from the parent
 * adapter, so they read the same as in the outer row.
 */
package app.flightstatus2;

import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CTextView;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.fragments.selectflight.LayOverView;
import aero.developer.itravel.foo.objects.flightstatus.FlightDetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder
 * and casts it to MiddleFlightViewHolder.
 */
public class MiddleFlightAdapter extends RecyclerView.Adapter {

    List<FlightDetails> middleFlights = new ArrayList<>();
    Context mContext;
    FlightListAdapter parentAdapter;

    /**
     * Copies the given list into its own. The list must be non-null, which FlightListAdapter
     * ensures by creating this adapter only for rows whose middle list is non-empty.
     */
    public MiddleFlightAdapter(Context context, List<FlightDetails> middleFlightDetailsList, FlightListAdapter parentAdapter) {
        middleFlights.clear();
        middleFlights.addAll(middleFlightDetailsList);
        this.mContext = context;
        this.parentAdapter = parentAdapter;
    }

    public class MiddleFlightViewHolder extends RecyclerView.ViewHolder {
        private CTextView statusText;
        private CTextView airlineText;
        private RouteWidget routeWidget;
        private TextView dateText;
        private TextView gateText, terminalText;
        private LayOverView stopsContainer;

        public MiddleFlightViewHolder(View itemView) {
            super(itemView);
            airlineText = (CTextView) itemView.findViewById(R.id.flightStatus_airlineNameAndNumber);
            routeWidget = (RouteWidget) itemView.findViewById(R.id.flightStatus_routeWidget);
            dateText = (TextView) itemView.findViewById(R.id.flightStatus_Date);
            gateText = (TextView) itemView.findViewById(R.id.flightStatus_GateName);
            terminalText = (TextView) itemView.findViewById(R.id.flightStatus_Terminal);
            stopsContainer = (LayOverView) itemView.findViewById(R.id.stopsContainer);
            statusText = (CTextView) itemView.findViewById(R.id.start_flight_status);
        }
    }

    @Override
    public int getItemCount() {
        return middleFlights.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MiddleFlightViewHolder mholder = (MiddleFlightViewHolder) holder;
        // Uses the same date pattern rule as the parent adapter: "MMM d", or "d MMM" when the
        // locale language is Arabic.
        String format = "MMM d";
        if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
            format = "d MMM";
        }
        FlightDetails middleFlightItem = middleFlights.get(position);
        mholder.routeWidget.setStatusFlightDetails(middleFlightItem);
        // The flight number passes through DialogHelper.stripLeadingZero before it is appended to
        // the operating airline.
        mholder.airlineText.setText(middleFlightItem.getOperatingAirline() + DialogHelper.stripLeadingZero(middleFlightItem.getFlightNumber()));
        mholder.dateText.setText(middleFlightItem.getReadableDate(middleFlightItem.getDepDate(), format));
        mholder.gateText.setText(parentAdapter.getGateText(middleFlightItem.getDepAirport()));
        mholder.terminalText.setText(parentAdapter.getTerminalText(middleFlightItem.getDepAirport()));
        mholder.statusText.setText(middleFlightItem.getFlightStatusToDisplay());
        // Each middle leg lands at a stop, so its arrival airport is shown under the stops-in
        // label.
        mholder.stopsContainer.bindLayOver(mContext.getString(R.string.booking__search_result_stopsIn),
                middleFlightItem.getArrAirport().getAirportTitle(), middleFlightItem.getArrAirport().getCityTitle(), middleFlightItem.getArrAirport().getCode(), true);
    }

    @NonNull
    @Override
    public MiddleFlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        View v = null;
        v = ItineraryUtils.inflateLayout(parent, R.layout.middle_flight_item, parent, false);
        return new MiddleFlightViewHolder(v);
    }
}
