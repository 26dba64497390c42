/*
 * Empty interface; it declares no methods, so implementing it adds nothing.
 */
package app.booking.search2;

public interface PassengerSelectionHost {

}
