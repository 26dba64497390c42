/*
 * Supplies one FlightItemWidget card per Flight in the list passed to the constructor, which is
 * kept as given and read directly by getFlight and the indicator setup. Each holder gets one click
 * handler when created. Binding attaches that handler to both the card and its layout only when
 * the seat reservation mode is above zero, so a tap calls openSeatMap on the SsrCallback.
 */
package app.reserveseat;

import app.callbacks2.SsrCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.pricedseatmap.FlightItemWidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Provides views to represent flight seat cards.
 *
 */
public class SeatCardAdapter extends RecyclerView.Adapter
{
    public List<Flight> flights;
    public SsrCallback listener;
    public class SeatCardHolder extends RecyclerView.ViewHolder
    {
        public FlightItemWidget card;
        public View layout;
        public View.OnClickListener clickListener;
        public SeatCardHolder(View itemView, View.OnClickListener onClickListener)
        {
            super(itemView);
            card = (FlightItemWidget) itemView.findViewById(R.id.reserveSeatCard);
            layout = itemView.findViewById(R.id.viewLayout);
            clickListener = onClickListener;
        }
    }

    public SeatCardAdapter(List<Flight> flights, SsrCallback listnr)
    {
        this.flights = flights;
        listener = listnr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reserve_seat_card, parent, false);
        // Every card click reports through openSeatMap with an empty passenger name. The listener is
        // read at click time.
        return new SeatCardAdapter.SeatCardHolder(view, (v) -> {
            listener.openSeatMap("");
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SeatCardHolder seatCardHolder = (SeatCardAdapter.SeatCardHolder) holder;
        Flight flight = flights.get(position);
        // The second argument is the per-leg flag the fragment sets: true for every leg after the
        // first within its option.
        seatCardHolder.card.bindFlightWithPassengers(flight, flight.isDirectFlight());
        if (AppConfig.getInstance().getSeatReservationMode() > 0)
        {
            seatCardHolder.card.setReserveButtonVisible(true);
            seatCardHolder.card.setOnClickListener(seatCardHolder.clickListener);
            seatCardHolder.layout.setOnClickListener(seatCardHolder.clickListener);
        }
        else
        {
            // Clearing both listeners means a holder reused in this branch keeps no click handler
            // while the reserve button is hidden.
            seatCardHolder.card.setReserveButtonVisible(false);
            seatCardHolder.card.setOnClickListener(null);
            seatCardHolder.layout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    public Flight getFlight(int position)
    {
        Flight selectedFlight = null;
        // A negative position gives null; a position at or past the end throws
        // IndexOutOfBoundsException, as List.get does.
        if (position >= 0)
        {
            selectedFlight = flights.get(position);
        }
        return selectedFlight;
    }
}
