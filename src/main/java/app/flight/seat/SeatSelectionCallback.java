/*
 * Single-method callback that SeatWebViewClient runs when the seat page reaches the callback URL.
 */
package app.flight.seat;

public interface SeatSelectionCallback {
    void onSeatSelected();
}
