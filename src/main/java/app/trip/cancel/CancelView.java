/*
 * Empty marker type for the cancel screen; CancelBookingController casts it to
 * ConfirmCancelFragment.
 */
package app.trip.cancel;

public interface CancelView {
}
