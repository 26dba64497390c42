/*
 * Empty marker interface that FlightStatusByAirportFragment implements and returns from
 * asContract.
 */
package app.flightstatus.ui;

public interface AirportSearchContract {}
