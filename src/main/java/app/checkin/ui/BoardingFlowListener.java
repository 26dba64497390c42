package app.checkin.ui;

import app.booking2.Marker;

import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.trip.Trip;

import java.util.List;

/**
 * Callbacks for the boarding flow as a trip and its flights load, and when a flight's info is asked for.
 */
public interface BoardingFlowListener extends Marker {

    void onTripLoaded(Trip trip, TripBoarding tripBoarding);

    void onFlightsLoaded(List<Flight> flights);

    void onFlightInfoRequested(List<Flight> segmentFlights);
}
