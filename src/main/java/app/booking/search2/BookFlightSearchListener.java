/*
 * Declares no methods; the booking search fragment implements it.
 */
package app.booking.search2;

public interface BookFlightSearchListener {
}
