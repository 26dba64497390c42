/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package app.booking.payment2;

public interface BookingFlowListener {
}
