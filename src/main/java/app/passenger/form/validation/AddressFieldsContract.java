/*
 * Joins the state selection listener and the booking callback marker into one type for
 * implementers to take.
 */
package app.passenger.form.validation;

import app.checkin.passengerform.ManageBookingCallbackMarker;

import aero.developer.itravel.foo.customviews.profile.countrystates.CountryStatesView;

public interface AddressFieldsContract extends CountryStatesView.StateSelectListener, ManageBookingCallbackMarker {

}
