package app.callbacks2;

/**
 * Marker for the screen a company (GST) form reports back to; the form casts it to PaymentFragment
 * to refresh the company list.
 */
public interface CallbackTagB {
}
