/*
 * Marker interface whose implementations are passed to BoardingChecker as its listener.
 */
package app.trips2;

public interface TripCallback {
}
