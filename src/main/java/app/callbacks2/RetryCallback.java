/*
 * Declares a callback whose only method, onShowReturnFlight, takes no arguments.
 */
package app.callbacks2;

public interface RetryCallback {
    void onShowReturnFlight();
}
