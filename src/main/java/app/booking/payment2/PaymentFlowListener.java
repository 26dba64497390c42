/*
 * Empty interface with no methods; PaymentFragment implements it without gaining behavior.
 */
package app.booking.payment2;

public interface PaymentFlowListener {
}
