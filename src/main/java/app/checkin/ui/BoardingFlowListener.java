package app.checkin.ui;

import app.booking2.Marker;

import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.trip.Trip;

import java.util.List;

/**
 * Callbacks for the boarding flow as a trip loads and its flights are selected or changed.
 */
public interface BoardingFlowListener extends Marker {

    void onTripLoaded(Trip trip, TripBoarding tripBoarding);

    void onFlightsSelected(List<Flight> outbound);

    void onFlightsChanged(List<Flight> flights);
}
