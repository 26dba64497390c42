/*
 * Handles the reply to the GDS form's request. A JSON response is passed to the fragment's
 * listener, which must be a MyTripsFragment, along with the last name and booking reference that
 * submitForm stored, and then the dialog is dismissed. An error shows a dialog with the trimmed
 * message and a cancel button, but only when the fragment still has a context and the message is
 * non-empty; otherwise nothing is shown.
 */
package app.checkin.booking;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.text.TextUtils;

import org.json.JSONObject;

import app.boarding.MyTripsFragment;
import app.net.request.ResponseListener;

public class FormSubmitCallback implements ResponseListener {

    public final AddTripGdsFragment fragment;

    public FormSubmitCallback(AddTripGdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        if (AddTripGdsFragment.getListener(fragment) != null)
            ((MyTripsFragment)AddTripGdsFragment.getListener(fragment)).onCheckinPassengersRetrieved(response, AddTripGdsFragment.getLastName(fragment), AddTripGdsFragment.getBookingRef(fragment));

        if (fragment.getDialog() != null)
            fragment.getDialog().dismiss();
    }

    @Override
    public void onError(String message) {
        if (fragment.getContext() != null && !TextUtils.isEmpty(message))
            TravelUtils.createDialogBuilder(
                    -1,
                    message.trim(),
                    null,
                    fragment.getResources().getString(R.string.dialog__cancel),
                    fragment.getContext(),
                    null,
                    null);
    }
}
