/*
 * Marker interface with no methods; BookingFormScreen extends it.
 */
package app.checkin.passengerform;

public interface ManageBookingCallbackMarker {
}
