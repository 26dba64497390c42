package app.flights.results;

import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.OptionObject;

/**
 * Contract between a flight list and whatever tracks picked flights: the count, the current route,
 * adding or swapping a pick, and whether a booked flight may still be kept.
 */
public interface FlightSelectionListener {

	int getSelectedFlightCount();
	int getCurrentRouteIndex();
	void addFlight(int itemPosition, AdditionalInformation additionalInformation);
	void replaceFlight(int routeIndex, AdditionalInformation additionalInformation, OptionObject fromOption, OptionObject toOption);
	boolean isSelectable(OptionObject optionObject);
	boolean canKeepBookedFlight();
	void refresh();
}
