package app.checkin.form.passenger;

import app.checkin.passengerform.BookingFormView;

/**
 * Passenger form view.
 */
public interface PassengerFormView extends BookingFormView {}
