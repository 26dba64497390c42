package app.booking.payment;

/**
 * Holds no members, so callers cast target to PaymentHandler to use it.
 */
public interface TicketSenderTarget {
}
