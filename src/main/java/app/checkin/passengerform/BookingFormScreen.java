package app.checkin.passengerform;

/**
 * Joins the form view contract with the manage-booking marker. It adds no methods.
 */
public interface BookingFormScreen extends BookingFormView, ManageBookingCallbackMarker {
}
