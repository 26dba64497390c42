/*
 * RecyclerView adapter that shows one page per flight. Each page binds a FlightItemWidget to the
 * flight, with its reserve button hidden and its click listener removed, and holds a nested
 * vertical list of passengers driven by a PassengerSeatAdapter set to that flight. The fragment
 * serves as the widget callback and as the passenger adapter's listener. The flight list is copied
 * when the adapter is built.
 */
package app.managebooking.passengerpreferences;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.trip.Trip;
import aero.developer.itravel.foo.pricedseatmap.FlightItemWidget;

import app.itinerary.util.ItineraryUtils;
import app.reserveseat.PassengerSeatAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PassengerPreferencesAdapter extends RecyclerView.Adapter {

    public final PassengerPreferencesFragment fragment;
    public Trip trip;
    public TripBoarding boarding;
    /**
     * Filled by copying the constructor argument, so later additions or removals in the caller's
     * list do not change the pages.
     */
    public List<Flight> flights = new ArrayList<>();

    public PassengerPreferencesAdapter(
            PassengerPreferencesFragment fragment, TripBoarding boarding, Trip trip, List<Flight> flights) {
        this.fragment = fragment;
        this.trip = trip;
        this.boarding = boarding;
        this.flights.clear();
        this.flights.addAll(flights);
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Every holder comes from onCreateViewHolder, which only creates FlightViewHolder, so the
        // cast holds.
        FlightViewHolder flightViewHolder = (FlightViewHolder) viewHolder;

        FlightViewHolder.getFlightItemWidget(flightViewHolder).bindFlight(flights.get(position), fragment);
        FlightViewHolder.getFlightItemWidget(flightViewHolder).setReserveButtonVisible(false);
        FlightViewHolder.getFlightItemWidget(flightViewHolder).setOnClickListener(null);

        // A fresh layout manager and passenger adapter are built on every bind, so a recycled
        // holder never keeps another flight's passengers.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(fragment.getContext());

        FlightViewHolder.getPassengersRecyclerView(flightViewHolder).setLayoutManager(verticalLayoutManager);
        // Nested scrolling is turned off for the inner list inside the horizontally paged outer
        // list.
        FlightViewHolder.getPassengersRecyclerView(flightViewHolder).setNestedScrollingEnabled(false);
        PassengerSeatAdapter adapter = new PassengerSeatAdapter(fragment.getActivity(), boarding, trip, fragment);
        adapter.setFlight(flights.get(position));
        FlightViewHolder.getPassengersRecyclerView(flightViewHolder).setAdapter(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ItineraryUtils.inflateLayout(parent, R.layout.passenger_preferences_item, parent, false);
        // The second argument is null because the holder's constructor ignores it.
        return new FlightViewHolder(view, null);
    }

    /**
     * Caches the widget and passenger list, looked up once per inflated view.
     */
    static class FlightViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView passengersRecyclerView;
        public FlightItemWidget flightItemWidget;
        public FlightViewHolder(View view, PlaceholderParam p) {
            super(view);
            flightItemWidget = view.findViewById(R.id.flight_item_widget);
            passengersRecyclerView = view.findViewById(R.id.passengersRecyclerView);
        }

        public static FlightItemWidget getFlightItemWidget(FlightViewHolder flightViewHolder) {
            return flightViewHolder.flightItemWidget;
        }

        public static RecyclerView getPassengersRecyclerView(FlightViewHolder flightViewHolder) {
            return flightViewHolder.passengersRecyclerView;
        }
    }
}
