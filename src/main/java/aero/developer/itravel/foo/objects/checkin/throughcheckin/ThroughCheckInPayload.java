/*
 * Gathers a booking reference, its flights and its ThroughCheckInPassenger list into the payload
 * for a through check-in, together with the SearchParameters used. Unlike its parts, it is not
 * Parcelable. Three fields are transient, so Java serialization and any serializer that honours
 * that modifier leave them out. They hold per-key flight-leg lists, a list of search parameters
 * and per-key passenger lists, with the maps keyed by Integer.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.checkin.SearchParameters;

import java.util.HashMap;
import java.util.List;

public class ThroughCheckInPayload
{
	public String bookingReferenceId;

	public List <ThruCheckInFlight> flights;

	public List <ThroughCheckInPassenger> passengers;

	/**
	 * Starts as an empty map, while searchParametersList and passengersMap start null, so callers
	 * must check those two before use; setFlightsAvailable can still replace this map with null.
	 */
	public transient HashMap <Integer , List<FlightLegInfo>> flightsAvailable = new HashMap <> ();
	public SearchParameters searchParameters;

	public transient List<SearchParameters> searchParametersList;

	public transient HashMap<Integer,List<ThroughCheckInPassenger>> passengersMap;

	public String getBookingReferenceId ()
	{
		return bookingReferenceId;
	}

	public List <ThruCheckInFlight> getFlights ()
	{
		return flights;
	}

	public HashMap <Integer, List<FlightLegInfo>> getFlightsAvailable ()
	{
		return flightsAvailable;
	}

	public List <ThroughCheckInPassenger> getPassengers ()
	{
		return passengers;
	}

	public HashMap <Integer, List<ThroughCheckInPassenger>> getPassengersMap ()
	{
		return passengersMap;
	}

	public SearchParameters getSearchParameters ()
	{
		return searchParameters;
	}

	public List <SearchParameters> getSearchParametersList ()
	{
		return searchParametersList;
	}

	public void setBookingReferenceId (String bookingReferenceId)
	{
		this.bookingReferenceId = bookingReferenceId;
	}

	public void setFlights (List <ThruCheckInFlight> flights)
	{
		this.flights = flights;
	}

	public void setFlightsAvailable (HashMap <Integer, List<FlightLegInfo>> flightsAvailable)
	{
		this.flightsAvailable = flightsAvailable;
	}

	public void setPassengers (List <ThroughCheckInPassenger> passengers)
	{
		this.passengers = passengers;
	}

	public void setPassengersMap (HashMap <Integer, List<ThroughCheckInPassenger>> passengersMap)
	{
		this.passengersMap = passengersMap;
	}

	public void setSearchParameters (SearchParameters searchParameters)
	{
		this.searchParameters = searchParameters;
	}

	public void setSearchParametersList (List <SearchParameters> searchParametersList)
	{
		this.searchParametersList = searchParametersList;
	}

	@Override
	public String toString () {
		// Prints bookingReferenceId, searchParameters, passengers and flightsAvailable only;
		// flights, searchParametersList and passengersMap do not appear.
		final StringBuilder sb = new StringBuilder ("ThroughCheckInPayload{");
		sb.append ("bookingReferenceId='").append (bookingReferenceId).append ('\'');
		sb.append (", searchParameters=").append (searchParameters);
		sb.append (", passengers=").append (passengers);
		sb.append (", flightsAvailable=").append (flightsAvailable);
		sb.append ('}');
		return sb.toString ();
	}

	public ThroughCheckInPayload() {}
}
