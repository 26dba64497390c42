package app.flights.results;

import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.OptionObject;

/**
 * Contract between a flight list and whatever tracks picked flights: the count, a cap, adding or
 * swapping a pick, and completion.
 */
public interface FlightSelectionListener {

	int getSelectedCount();
	int getMaxSelections();
	void addFlight(int selectedCount, AdditionalInformation additionalInformation);
	void replaceFlight(int itemPosition, AdditionalInformation additionalInformation, OptionObject fromOption, OptionObject toOption);
	boolean isSelectable(OptionObject optionObject);
	boolean isSelectionComplete();
	void refresh();
}
