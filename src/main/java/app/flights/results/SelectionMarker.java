/*
 * Empty marker interface with no methods; FlightSelectionDialogFragment implements it.
 */
package app.flights.results;

public interface SelectionMarker {
}
