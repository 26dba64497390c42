/*
 * Supplies one TravelerSSRWidget row per passenger and binds each row to a single flight at a
 * time. The constructor fixes one of two modes: a plain list of Passenger objects, or the
 * non-infant PassengerApi entries of a TripBoarding together with its Trip. The owner calls
 * setFlight whenever the shown flight changes. Each row is then rebound with that flight, its own
 * position and the shared SsrCallback.
 */
package app.reserveseat;

import app.callbacks2.SsrCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.TravelerSSRWidget;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides views to represent passenger item.
 *
 */
public class PassengerSeatAdapter extends RecyclerView.Adapter
{
    public List<Passenger> passengers = new ArrayList<>();
    public List<PassengerApi> passengerApis = new ArrayList<>();
    public Flight flight;
    public SsrCallback listener;
    public androidx.fragment.app.FragmentActivity host;
    public Trip trip;
    /**
     * Set only by the TripBoarding constructor, and it decides which of the two lists getItemCount
     * and onBindViewHolder read.
     */
    public boolean apiMode = false;

    public class PassengerSeatHolder extends RecyclerView.ViewHolder
    {
        public TravelerSSRWidget widget;
        public PassengerSeatHolder(View itemView)
        {
            super(itemView);
            widget = (TravelerSSRWidget) itemView.findViewById(R.id.travelerSSRWidget);
        }
    }

    public PassengerSeatAdapter(androidx.fragment.app.FragmentActivity host, List<Passenger> items, SsrCallback listnr)
    {
        this.host = host;
        passengers = items;
        listener = listnr;
    }

    public PassengerSeatAdapter(androidx.fragment.app.FragmentActivity host, TripBoarding tripBoarding, Trip trip, SsrCallback listnr)
    {
        this.host = host;
        // Copies every entry first, then drops infants from the copy while walking the source
        // list, so the loop never changes the list it iterates. Entries adult, infant, adult leave
        // two rows.
        passengerApis.addAll(tripBoarding.getPassengerApis());
        for (PassengerApi pax : tripBoarding.getPassengerApis())
        {
            if (pax.isInfant())
                passengerApis.remove(pax);
        }
        listener = listnr;
        apiMode = true;
        this.trip = trip;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seat_passenger_item, parent, false);
        return new PassengerSeatAdapter.PassengerSeatHolder(view);
    }

    public void setFlight(Flight flight)
    {
        this.flight = flight;
        // Rebinds every row, because each widget is bound with the flight current at bind time.
        // Until this is first called, rows are bound with a null flight.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PassengerSeatHolder seatPassengerHolder = (PassengerSeatAdapter.PassengerSeatHolder) holder;
        if (apiMode)
        {
            // position indexes the list chosen by apiMode, and the widget also receives it as the
            // passenger's index.
            seatPassengerHolder.widget.bindTrip(host, trip, passengerApis.get(position), position, flight, listener);
        }
        else
        {
            seatPassengerHolder.widget.bindPassenger(host, passengers.get(position), position, flight, listener);
        }
    }

    @Override
    public int getItemCount()
    {
        return apiMode? passengerApis.size(): passengers.size();
    }
}
