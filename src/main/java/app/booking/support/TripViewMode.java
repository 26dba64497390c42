/*
 * Three constants naming how a trip is shown: check-in, boarding pass or hidden.
 */
package app.booking.support;

public enum TripViewMode {
    CHECK_IN,
    BOARDING_PASS,
    HIDDEN
}
