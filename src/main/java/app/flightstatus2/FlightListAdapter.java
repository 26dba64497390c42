/*
 * Shows flight-status results as a RecyclerView list of SortedFlightDetails rows. getItemViewType
 * picks one of four row kinds from the mode flag and each row's data, onCreateViewHolder inflates
 * a layout for that kind, and the holder looks up only the views that kind uses. onBindViewHolder
 * fills the start-flight fields for every kind, then the kind-specific ones. Stop-over rows with
 * middle legs get a nested MiddleFlightAdapter that borrows this adapter's gate and terminal
 * formatting. updateFlights swaps the data and mode and redraws the whole list.
 */
package app.flightstatus2;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.CTextView;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.fragments.selectflight.LayOverView;
import aero.developer.itravel.foo.objects.flightstatus.AirportDetails;
import aero.developer.itravel.foo.objects.flightstatus.FlightDetails;
import aero.developer.itravel.foo.objects.flightstatus.SortedFlightDetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.FlightViewHolder> {
    /**
     * The adapter's own copy. The constructor and updateFlights copy into it, so later changes to
     * the caller's list don't appear until updateFlights is called.
     */
    List<SortedFlightDetails> flights = new ArrayList<>();
    SelectionListener listener;
    Context mContext;
    /**
     * When false, every row is a simple clickable card (type 2). When true, rows are classified as
     * direct, stop-over, or stop-over with middle legs.
     */
    boolean stopOverMode = false;

    public FlightListAdapter(Context context, List<SortedFlightDetails> flights, boolean isStopOver, SelectionListener listener) {
        this.flights.clear();
        this.flights.addAll(flights);
        this.mContext = context;
        this.stopOverMode = isStopOver;
        this.listener = listener;
    }

    /**
     * Holds the views for one row. Which fields are set depends on viewType and the rest stay
     * null, so binding code must only touch the fields for the holder's own type.
     */
    public class FlightViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardContainer;
        private CTextView statusText;
        private CTextView startStatusText, endStatusText;
        private CTextView startAirlineText, endAirlineText;
        private RouteWidget startRouteWidget;
        private RouteWidget endRouteWidget;
        private AutoResizeTextView startDate;
        private CTextView startGateText, startTerminalText, endTerminalText;
        private CTextView endGateText;
        private LayOverView departsContainer, arrivesContainer, endStopsContainer;
        private AutoResizeTextView endDate;
        int viewType = 0;
        private RecyclerView middleFlightsList;

        public FlightViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Types 0 to 3 match getItemViewType: 0 is direct, 1 is stop-over, 2 is a simple card,
            // and 3 is a stop-over with middle legs.
            if (viewType == 0) {
                departsContainer = (LayOverView) itemView.findViewById(R.id.departsContainer);
                arrivesContainer = (LayOverView) itemView.findViewById(R.id.arrivesContainer);
                statusText = (CTextView) itemView.findViewById(R.id.flightStatus_status);
            } else if (viewType == 1) {
                endAirlineText = (CTextView) itemView.findViewById(R.id.flightStatus_airlineNameAndNumber_end);
                endRouteWidget = (RouteWidget) itemView.findViewById(R.id.flightStatus_routeWidget_end);
                endDate = (AutoResizeTextView) itemView.findViewById(R.id.flightStatus_Date_end);
                endGateText = (CTextView) itemView.findViewById(R.id.flightStatus_GateName_end);
                endTerminalText = (CTextView) itemView.findViewById(R.id.flightStatus_Terminal_end);
                endStopsContainer = (LayOverView) itemView.findViewById(R.id.stopsContainer);
                startStatusText = (CTextView) itemView.findViewById(R.id.start_flight_status);
                endStatusText = (CTextView) itemView.findViewById(R.id.end_flight_status);
            } else if (viewType == 2) {
                cardContainer = (LinearLayout) itemView.findViewById(R.id.card_container);
            } else if (viewType == 3) {
                endAirlineText = (CTextView) itemView.findViewById(R.id.flightStatus_airlineNameAndNumber_end);
                endRouteWidget = (RouteWidget) itemView.findViewById(R.id.flightStatus_routeWidget_end);
                endDate = (AutoResizeTextView) itemView.findViewById(R.id.flightStatus_Date_end);
                endGateText = (CTextView) itemView.findViewById(R.id.flightStatus_GateName_end);
                endTerminalText = (CTextView) itemView.findViewById(R.id.flightStatus_Terminal_end);
                endStopsContainer = (LayOverView) itemView.findViewById(R.id.stopsContainer);
                startStatusText = (CTextView) itemView.findViewById(R.id.start_flight_status);
                endStatusText = (CTextView) itemView.findViewById(R.id.end_flight_status);
                middleFlightsList = (RecyclerView) itemView.findViewById(R.id.rv_middleFlights);
            }
            // The start-flight views are looked up for every type, since onBindViewHolder fills
            // them first regardless of kind.
            startAirlineText = (CTextView) itemView.findViewById(R.id.flightStatus_airlineNameAndNumber);
            startRouteWidget = (RouteWidget) itemView.findViewById(R.id.flightStatus_routeWidget);
            startDate = (AutoResizeTextView) itemView.findViewById(R.id.flightStatus_Date);
            startGateText = (CTextView) itemView.findViewById(R.id.flightStatus_GateName);
            startTerminalText = (CTextView) itemView.findViewById(R.id.flightStatus_Terminal);

        }
    }

    @NonNull
    @Override
    public FlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // Types 1 and 3 share the stop-over layout and differ only in the nested list bound later.
        // Unknown types fall back to the simple card layout.
        switch (viewType) {
            case 0: {
                v = ItineraryUtils.inflateLayout(parent, R.layout.flightstatusv3_direct_flight_item, parent, false);
            }
            break;
            case 1: {
                v = ItineraryUtils.inflateLayout(parent, R.layout.flightstatusv3_stop_over_flight_item, parent, false);
            }
            break;
            case 2: {
                v = ItineraryUtils.inflateLayout(parent, R.layout.flightstatusv3_simple_details_flight_item, parent, false);
            }
            break;
            case 3: {
                v = ItineraryUtils.inflateLayout(parent, R.layout.flightstatusv3_stop_over_flight_item, parent, false);
            }
            break;
            default: {
                v = ItineraryUtils.inflateLayout(parent, R.layout.flightstatusv3_simple_details_flight_item, parent, false);
            }
            break;
        }
        return new FlightViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FlightViewHolder holder, int position) {
        SortedFlightDetails sortedFlightDetails = flights.get(position);
        // Position indexes the adapter's copy as it stood at construction or at the last
        // updateFlights.
        FlightDetails startFlightDetails = sortedFlightDetails.getStartFlight();
        String format = "MMM d";
        // Dates read as "MMM d", except when the app locale's language is Arabic, where the day
        // comes first.
        if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
            format = "d MMM";
        }
        // Skipped when the row has no start flight, which leaves the recycled views with their
        // previous content.
        if (startFlightDetails != null) {
            holder.startRouteWidget.setStatusFlightDetails(startFlightDetails);
            holder.startAirlineText.setText(startFlightDetails.getOperatingAirline() + DialogHelper.stripLeadingZero(startFlightDetails.getFlightNumber()));
            holder.startDate.setText(startFlightDetails.getReadableDate(startFlightDetails.getDepDate(), format));
            holder.startGateText.setText(getGateText(startFlightDetails.getDepAirport()));
            holder.startTerminalText.setText(getTerminalText(startFlightDetails.getDepAirport()));
        }
        switch (holder.viewType) {
            case 0: {
                if (startFlightDetails != null) {
                    // A direct row shows the start flight's departure and arrival airports in the
                    // two lay-over views.
                    holder.departsContainer.bindLayOver(mContext.getString(R.string.booking__search_result_departs), startFlightDetails.getDepAirport().getAirportTitle(), startFlightDetails.getDepAirport().getCityTitle(), startFlightDetails.getDepAirport().getCode(), true);
                    holder.arrivesContainer.bindLayOver(mContext.getString(R.string.booking__search_result_arrives), startFlightDetails.getArrAirport().getAirportTitle(), startFlightDetails.getArrAirport().getCityTitle(), startFlightDetails.getArrAirport().getCode(), true);
                    holder.statusText.setText(startFlightDetails.getFlightStatusToDisplay());
                }
            }
            break;
            case 3:
            case 1: {
                FlightDetails endFlightDetails = sortedFlightDetails.getEndFlight();
                // The end route widget is set even when the end flight is null. The other end
                // fields are filled only when both legs exist.
                holder.endRouteWidget.setStatusFlightDetails(endFlightDetails);
                if (startFlightDetails != null && endFlightDetails != null) {
                    holder.endAirlineText.setText(endFlightDetails.getOperatingAirline() + DialogHelper.stripLeadingZero(endFlightDetails.getFlightNumber()));
                    holder.endDate.setText(endFlightDetails.getReadableDate(endFlightDetails.getDepDate(), format));
                    holder.endGateText.setText(getGateText(endFlightDetails.getDepAirport()));
                    holder.endTerminalText.setText(getTerminalText(endFlightDetails.getDepAirport()));
                    // The stop shown is the start flight's arrival airport, where the first leg
                    // lands.
                    holder.endStopsContainer.bindLayOver(mContext.getString(R.string.booking__search_result_stopsIn), startFlightDetails.getArrAirport().getAirportTitle(), startFlightDetails.getArrAirport().getCityTitle(), startFlightDetails.getArrAirport().getCode(), true);
                    holder.startStatusText.setText(startFlightDetails.getFlightStatusToDisplay());
                    holder.endStatusText.setText(endFlightDetails.getFlightStatusToDisplay());
                }
                // A fresh MiddleFlightAdapter and layout manager are set on each bind, since a
                // recycled holder may have shown a different row's legs.
                if (holder.viewType == 3) {
                    MiddleFlightAdapter adapter = new MiddleFlightAdapter(mContext, (flights.get(position).getMiddleFlightlst()), FlightListAdapter.this);
                    holder.middleFlightsList.setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    holder.middleFlightsList.setLayoutManager(linearLayoutManager);
                    holder.middleFlightsList.setItemAnimator(new DefaultItemAnimator());
                }
            }
            break;
            case 2: {
                // Only simple cards are clickable. A click reports the row's flight number and the
                // start flight's departure date formatted as yyyy-MM-dd, and does nothing when no
                // listener was given.
                holder.cardContainer.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onSelected(sortedFlightDetails.getFlightNumber(), TravelUtils.formatParsedDate(sortedFlightDetails.getStartFlight().getDepDate(), "yyyy-MM-dd"));
                    }
                });
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * The mode flag is checked first, so outside stop-over mode every row is type 2 whatever its
     * data. In stop-over mode a non-empty middle list wins over the stop-over flag (type 3), then
     * the flag gives type 1, and anything else is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!stopOverMode) {
            return 2;
        } else if (flights.get(position).getMiddleFlightlst() != null && !flights.get(position).getMiddleFlightlst().isEmpty()) {
            return 3;
        } else if (flights.get(position).isStopOver()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Builds the terminal label, a colon and the value, and substitutes the None string when the
     * terminal is null or only whitespace. For example, a terminal of " " trims to empty and shows
     * None. MiddleFlightAdapter also calls this.
     */
    public String getTerminalText(AirportDetails depAirport) {
        String returnText;
        if (depAirport.getTerminal() == null || depAirport.getTerminal().trim().equalsIgnoreCase("")) {
            returnText = mContext.getResources().getString(R.string.routewidget__terminal) + ": " + mContext.getResources().getString(R.string.None);
        } else {
            returnText = mContext.getResources().getString(R.string.routewidget__terminal) + ": " + depAirport.getTerminal();
        }
        return returnText;
    }

    /**
     * Applies the same rule as getTerminalText to the gate: a null or blank gate shows the None
     * string after the gate label.
     */
    public String getGateText(AirportDetails depAirport) {
        String returnText;
        if (depAirport.getGate() == null || depAirport.getGate().trim().equalsIgnoreCase("")) {
            returnText = mContext.getResources().getString(R.string.routewidget__gate) + ": " + mContext.getResources().getString(R.string.None);
        } else {
            returnText = mContext.getResources().getString(R.string.routewidget__gate) + ": " + depAirport.getGate();
        }
        return returnText;
    }

    /**
     * The mode is set before notifyDataSetChanged, so view types are recomputed for every row on
     * the redraw.
     */
    public void updateFlights(List<SortedFlightDetails> flights, boolean isStopOverFlight) {
        this.stopOverMode = isStopOverFlight;
        this.flights.clear();
        this.flights.addAll(flights);
        notifyDataSetChanged();
    }

}
