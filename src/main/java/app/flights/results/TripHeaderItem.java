/*
 * Holds one leg's header row for the multi-city item list. MultiCityItemsBuilder sets all six
 * fields and places the item before that leg's flight items.
 */
package app.flights.results;

import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import java.util.List;

public class TripHeaderItem {
    public String title;
    public AdditionalInformation additionalInfo;
    public List<Flight> flights;
    public OptionObject option;
    public Airport arrivalAirport;
    public String arrScheduled;
}
