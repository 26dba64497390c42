package app.callbacks;

/**
 * Receiver that an AirportCustomView is given through setCallback.
 */
public interface AirportViewCallback {
}
