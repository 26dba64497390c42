/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package app.booking.payment2;

public interface ModifyFareListener {
}
