package app.booking.payment;

/**
 * Holds no members, so callers cast task to PaymentHandler to use it.
 */
public interface TicketSenderTarget {
}
