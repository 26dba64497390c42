package app.booking.support;

/**
 * Notified on the main thread after FlightSortTask finishes sorting.
 */
public interface SortCallback {
    void onSortComplete();
}
