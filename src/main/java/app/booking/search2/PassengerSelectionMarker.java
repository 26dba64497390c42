/*
 * Empty interface; PassengerSelectionFragment implements it, carrying only the type relation.
 */
package app.booking.search2;

public interface PassengerSelectionMarker {

}
