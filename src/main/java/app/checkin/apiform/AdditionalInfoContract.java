package app.checkin.apiform;

import app.checkin.passengerform.BookingFormView;

/**
 * Marker contract that adds nothing to BookingFormView.
 */
public interface AdditionalInfoContract extends BookingFormView
{

}
