/*
 * Marker interface with no members, implemented by MultiCityFlightsFragment.
 */
package app.flights.results;

public interface MultiCityHost {  }
