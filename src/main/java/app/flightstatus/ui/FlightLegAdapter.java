/*
 * Binds a list of flight legs to RecyclerView rows, one row per list entry. onCreateViewHolder
 * inflates the flightstatusitem layout and wraps it in FlightLegViewHolder, which looks up the
 * row's child views once. onBindViewHolder then fills those views from the leg at the given
 * position. Gate, terminal and status show a not-applied placeholder when the value is null or the
 * literal text "null". Missing comments and equipment hide their views instead.
 */
package app.flightstatus.ui;

import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.objects.FlightLegInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.List;

public class FlightLegAdapter extends Adapter<ViewHolder> {
    /**
     * Held by reference, not copied. Positions index straight into it, and entries may be null.
     */
    public final List<FlightLegInfo> legs;

    /**
     * Caches the row's child views so that each bind does not search the view tree again.
     */
    public static class FlightLegViewHolder extends ViewHolder {
        public final TextView aircraftTypeText;
        public final TextView commentsText;
        public final TextView dateText;
        public final TextView flightNumText;
        public final TextView gateText;
        public final TextView gateTitle;
        public final RouteWidget routeWidget;
        public final TextView statusText;
        public final TextView terminalText;
        public final TextView terminalTitle;
        public final TextView titleText;

        public FlightLegViewHolder(View itemView) {
            super(itemView);
            this.flightNumText = itemView.findViewById(R.id.FlightNum);
            this.gateText = itemView.findViewById(R.id.gate);
            this.gateTitle = itemView.findViewById(R.id.gate_title);
            this.statusText = itemView.findViewById(R.id.status);
            this.terminalText = itemView.findViewById(R.id.terminal);
            this.terminalTitle = itemView.findViewById(R.id.terminal_title);
            this.routeWidget = itemView.findViewById(R.id.routePath);
            this.aircraftTypeText = itemView.findViewById(R.id.airCraftType);
            this.commentsText = itemView.findViewById(R.id.comments);
            TextView flightDuration = itemView.findViewById(R.id.tv_book_result_timediff);
            this.dateText = itemView.findViewById(R.id.flight_dep_date);
            this.titleText = itemView.findViewById(R.id.flightTitle);
            // Rows are marked clickable, but this adapter attaches no click listener.
            itemView.setClickable(true);
        }
    }

    public FlightLegAdapter(List<FlightLegInfo> legs) {
        this.legs = legs;
    }

    @Override
    public int getItemCount() {
        // Fails with a NullPointerException if the adapter was built with a null list.
        return this.legs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlightLegViewHolder(ItineraryUtils.inflateLayout(parent, R.layout.flightstatusitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        FlightLegViewHolder legHolder = (FlightLegViewHolder) holder;
        FlightLegInfo leg = this.legs.get(pos);
        // A null entry leaves the row untouched, so a recycled holder keeps showing the leg it was
        // last bound to.
        if (leg != null) {
            CharSequence seq;
            legHolder.routeWidget.setFlightStatusDCS(leg);
            String fieldText = leg.getMarketingAirline();
            // A real null and the text "null" in any case both fall back to the operator_code
            // string resource.
            if (fieldText == null || fieldText.equalsIgnoreCase("null")) {
                fieldText = legHolder.flightNumText.getContext().getString(R.string.operator_code);
            }
            TextView textView = legHolder.flightNumText;
            // The row label is the airline code directly followed by the flight number as returned
            // by DialogHelper.stripLeadingZero, with no separator.
            StringBuilder append = ItineraryUtils.newBuilder(fieldText).append(DialogHelper.stripLeadingZero(leg.getFlightNumber()));
            textView.setText(append.toString());
            // The departure airport must be non-null, since getGate and getTerminal are called on
            // it directly. In both branches the text and its title end up visible, holding either
            // the value or the notapplied string.
            fieldText = leg.getDepartureAirport().getGate();
            if (fieldText == null || fieldText.toLowerCase().equalsIgnoreCase("null")) {
                legHolder.gateText.setText(R.string.flightstatus__notapplied);
                legHolder.gateText.setVisibility(View.VISIBLE);
                legHolder.gateTitle.setVisibility(View.VISIBLE);
            } else {
                legHolder.gateText.setText(fieldText);
                legHolder.gateText.setVisibility(View.VISIBLE);
                legHolder.gateTitle.setVisibility(View.VISIBLE);
            }
            fieldText = leg.getDepartureAirport().getTerminal();
            if (fieldText == null || fieldText.toLowerCase().equalsIgnoreCase("null")) {
                legHolder.terminalText.setText(R.string.flightstatus__notapplied);
                legHolder.terminalText.setVisibility(View.VISIBLE);
                legHolder.terminalTitle.setVisibility(View.VISIBLE);
            } else {
                legHolder.terminalText.setText(fieldText);
                legHolder.terminalText.setVisibility(View.VISIBLE);
                legHolder.terminalTitle.setVisibility(View.VISIBLE);
            }
            // Status has no title view, so only the text view is made visible.
            fieldText = leg.getFlightStatus();
            if (fieldText == null || fieldText.toLowerCase().equalsIgnoreCase("null")) {
                legHolder.statusText.setText(R.string.flightstatus__notapplied);
                legHolder.statusText.setVisibility(View.VISIBLE);
            } else {
                legHolder.statusText.setText(fieldText);
                legHolder.statusText.setVisibility(View.VISIBLE);
            }
            TextView textView2;
            // Comments are hidden when null or empty; otherwise their toString form is shown.
            if (leg.getComments() == null || leg.getComments().isEmpty()) {
                legHolder.commentsText.setVisibility(View.GONE);
            } else {
                legHolder.commentsText.setVisibility(View.VISIBLE);
                textView2 = legHolder.commentsText;
                seq = leg.getComments().toString();
                textView2.setText(seq);
            }
            // Equipment uses the same null-or-"null" test, but hides the aircraft type view
            // instead of showing a placeholder.
            if (leg.getEquipment() == null || leg.getEquipment().equalsIgnoreCase("null")) {
                legHolder.aircraftTypeText.setVisibility(View.GONE);
            } else {
                legHolder.aircraftTypeText.setVisibility(View.VISIBLE);
                textView2 = legHolder.aircraftTypeText;
                seq = leg.getEquipment();
                textView2.setText(seq);
            }
            // Passes the pattern "MMM d" to the leg's own date formatter.
            legHolder.dateText.setText(leg.getReadableDepatureDate("MMM d"));
            legHolder.dateText.setVisibility(View.VISIBLE);
            textView2 = legHolder.titleText;
            Context c = textView2.getContext();
            CharSequence[] charSequenceArr = new CharSequence[1];
            // The arrival airport must be non-null. Its locale-specific city name is the only
            // format argument of the seatCardscount string resource, which is used as the row
            // title.
            seq = leg.getArrivalAirport().getAirportCityByLocale();
            charSequenceArr[0] = seq;
            textView2.setText(c.getString(R.string.seatCardscount, charSequenceArr));
            legHolder.titleText.setVisibility(View.VISIBLE);
        }
    }
}
