/*
 * Turns each chosen leg option into a header item followed by its flight items. When the leg's
 * arrival is within seven days, a weather marker string follows. It then replaces the host
 * dialog's items, refreshes its adapter and sets the toolbar's date line. The constructor copies
 * the options and the map of additional information keyed by leg index into its own collections,
 * so later adds or removals in the caller's collections do not reach it.
 */
package app.flights.results;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the list items (trip headers, flights and weather entries) for multi-city legs
 * and hands them to the host.
 */
public class MultiCityItemsBuilder {
    public Context context;
    public SelectionMarker host;
    public List<OptionObject> options = new ArrayList<>();
    public HashMap<Integer, AdditionalInformation> additionalInfoMap = new HashMap<>();
    public List<Object> items = new ArrayList<>();

    public MultiCityItemsBuilder(Context context,
                                 SelectionMarker host,
                                 List<OptionObject> options,
                                 Map<Integer, AdditionalInformation> additionalInfoMap) {
        this.context = context;
        this.host = host;
        this.options.clear();
        this.additionalInfoMap.clear();
        this.options.addAll(options);
        this.additionalInfoMap.putAll(additionalInfoMap);
    }

    public void buildTripItems() {
        StringBuilder dateHeader = new StringBuilder();
        // Cleared first, so calling buildTripItems again rebuilds the list instead of appending to
        // it.
        items.clear();

        for (int i = 0; i < options.size(); i++) {
            TripHeaderItem headerItem = new TripHeaderItem();
            // Each option's first flight needs a scheduled departure in this pattern, since
            // depDate feeds both the title and the date line.
            Date depDate = TravelUtils.parseDate(
                    options.get(i).getFlights().get(0).getDepScheduled(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
            // The second argument is the one-based leg number, e.g. "2" for i = 1.
            String tripTitle = context.getString(
                    R.string.trip_details_title,
                    TravelUtils.formatDateInAppLocale(depDate, "MMMM d"),
                    String.valueOf(i + 1)
            );

            // The map is looked up by leg index i, and a missing entry yields null.
            List<Flight> flights = TravelUtils.toFlightList(additionalInfoMap.get(i), options.get(i).getFlights());
            List<Object> flightItems = TravelUtils.buildFlightItems(flights, options.get(i));

            headerItem.title = tripTitle;
            headerItem.additionalInfo = additionalInfoMap.get(i);
            headerItem.flights = flights;
            headerItem.option = options.get(i);
            headerItem.arrivalAirport = ((Flight) ItineraryUtils.flightFromEnd(options.get(i), 1, options.get(i).getFlights())).getArrivalAirport();
            // The arrival airport and time come from the same flightFromEnd flight.
            headerItem.arrScheduled = ((Flight) ItineraryUtils.flightFromEnd(options.get(i), 1, options.get(i).getFlights())).getArrByPriority();

            items.add(headerItem);
            items.addAll(flightItems);

            // The weather marker is added only when an arrival time exists and is within seven
            // days.
            if (headerItem.arrScheduled != null && TravelUtils.isWithinSevenDays(headerItem.arrScheduled)) {
                items.add("MULTI_CITY_WEATHER");
            }

            // A comma goes between dates but not before the first, so three legs give three "MMM
            // d" dates joined by ", ".
            if (!dateHeader.toString().equalsIgnoreCase("")) {
                dateHeader.append(", ");
            }
            dateHeader.append(TravelUtils.formatDateInAppLocale(depDate, "MMM d"));
        }

        // The host must be a FlightSelectionDialogFragment, or this cast throws
        // ClassCastException.
        FlightSelectionDialogFragment selectionFragment = (FlightSelectionDialogFragment) host;
        selectionFragment.items.clear();
        selectionFragment.items.addAll(items);
        selectionFragment.adapter.notifyDataSetChanged();
        String multiCityDates = dateHeader.toString();
        ((FlightSelectionDialogFragment) host).toolbar.setMultiCityTripData(multiCityDates);
    }

    public boolean hasCityWeatherForecast() {
        // True only when the airline check passes and the shared shop data has a non-empty
        // forecast map.
        return (TravelUtils.isAirlineAI() &&
                AppController.shopFlights != null &&
                AppController.shopFlights.getCitiesWeatherForecastMap() != null &&
                AppController.shopFlights.getCitiesWeatherForecastMap().size() > 0);
    }
}
