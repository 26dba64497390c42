package app.callbacks2;

/**
 * Marker for the screen a customer support request reports back to; the response handler casts
 * it to CustomerSupportFragment to bind the result.
 */
public interface CallbackTagE {
}
