/*
 * Binds a list of FlightLegInfo into flight-status rows, one layout per leg. Each row shows the
 * route widget, the airline and flight number, the arrival gate and terminal, the status, and
 * optional comments and aircraft type. FlightViewHolder looks up the views once, and
 * onBindViewHolder refills them for each position.
 */
package app.flight;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.objects.FlightLegInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FlightLegAdapter extends RecyclerView.Adapter
{
    /**
     * The list is kept as given, not copied, so the caller's changes show after a notify call.
     */
    public final List<FlightLegInfo> flightStatuses;

    public FlightLegAdapter(List<FlightLegInfo> flights)
    {
        flightStatuses = flights;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        FlightViewHolder viewHolder = (FlightViewHolder)holder;
        FlightLegInfo leg = flightStatuses.get(position);

        // A null leg skips every setter, so the row keeps whatever its views already hold.
        if (leg != null)
        {
            viewHolder.routeWidget.setFlightObject( leg );

            // Set airline
            String airline = leg.getMarketingAirline();
            // Treats both a real null and the literal text "null" (any case) as missing, and falls
            // back to the operator_code string.
            if (airline == null || airline.equalsIgnoreCase("null")){
                airline = viewHolder.flightNumText.getContext().getString(R.string.operator_code);
            }

            // The flight number text is the airline code followed by the number from
            // DialogHelper.stripLeadingZero, with no separator between them.
            final StringBuilder stringBuilder = new StringBuilder(airline);
            // Set number
            viewHolder.flightNumText.setText(stringBuilder.append(DialogHelper.stripLeadingZero(
                leg.getFlightNumber())).toString());

            // Set gate
            String gate = leg.getArrivalAirport().getGate();
            // The gate and terminal come from the arrival airport. getArrivalAirport is
            // dereferenced without a check, so every leg needs one.
            if (gate != null && !gate.toLowerCase().equalsIgnoreCase("null")){
                viewHolder.gateText.setText(gate);
                viewHolder.gateText.setVisibility(View.VISIBLE);
                viewHolder.gateTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gateText.setText(R.string.flightstatus__notapplied);
                viewHolder.gateText.setVisibility(View.VISIBLE);
                viewHolder.gateTitle.setVisibility(View.VISIBLE);
            }

            // Set terminal
            String terminal = leg.getArrivalAirport().getTerminal();
            if (terminal != null && !terminal.toLowerCase().equalsIgnoreCase("null")){
                viewHolder.terminalText.setText(terminal);
                viewHolder.terminalText.setVisibility(View.VISIBLE);
                viewHolder.terminalTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.terminalText.setText(R.string.flightstatus__notapplied);
                viewHolder.terminalText.setVisibility(View.VISIBLE);
                viewHolder.terminalTitle.setVisibility(View.VISIBLE);
            }

            // Set status
            String status = leg.getFlightStatus();
            // Status is never hidden. It shows either its own text or the flightstatus__notapplied
            // text.
            if (status != null && !status.toLowerCase().equalsIgnoreCase("null")){
                viewHolder.statusText.setText(status);
                viewHolder.statusText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusText.setText(R.string.flightstatus__notapplied);
                viewHolder.statusText.setVisibility(View.VISIBLE);
            }
            
            // Set comments
            if (leg.getComments() != null && !leg.getComments().isEmpty()){
                viewHolder.commentsText.setVisibility(View.VISIBLE);
                viewHolder.commentsText.setText(leg.getComments().toString());
            } else {
                viewHolder.commentsText.setVisibility(View.GONE);
            }
            
            // Set aircraft
            String aircraft = leg.getEquipment();
            // Unlike gate, terminal and status, a missing aircraft type hides the view instead of
            // showing a placeholder.
            if (aircraft != null && !aircraft.equalsIgnoreCase("null")){
                viewHolder.aircraftText.setVisibility(View.VISIBLE);
                viewHolder.aircraftText.setText(leg.getEquipment());
            } else {
                viewHolder.aircraftText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Every view type gets the same flightstatusitem layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.flightstatusitem, parent, false);

        // Create a new view.
        return new FlightViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return flightStatuses.size();
    }

    /**
     * Caches the row's views in final fields, so onBindViewHolder never needs findViewById again.
     */
    public static class FlightViewHolder extends RecyclerView.ViewHolder {
        public final TextView flightNumText,gateText, gateTitle, statusText,terminalText, terminalTitle, aircraftText, commentsText;
        public final RouteWidget routeWidget;

        public FlightViewHolder(View view) {
            super(view);
            flightNumText = (TextView) view.findViewById(R.id.FlightNum);
            gateText = (TextView) view.findViewById(R.id.gate);
            gateTitle = (TextView) view.findViewById(R.id.gate_title);
            statusText = (TextView) view.findViewById(R.id.status);
            terminalText = (TextView) view.findViewById(R.id.terminal);
            terminalTitle = (TextView) view.findViewById(R.id.terminal_title);
            routeWidget = (RouteWidget)view.findViewById(R.id.routePath);
            aircraftText = (TextView)view.findViewById(R.id.airCraftType);
            commentsText = (TextView)view.findViewById(R.id.comments);

            view.setClickable(true);
        }
    }
}
