/*
 * Marker type with no methods; PassengerManager casts it to PassengerListFragment.
 */
package app.booking.passengers;

public interface PassengerScreenHost {
}
