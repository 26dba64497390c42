/*
 * Chains a second check-in call. When the first request succeeds, its response body is ignored and
 * BookingHelper.submitApiCheckIn is sent with the passenger, flight and advanced data captured at
 * construction. The final result then goes to the wrapped callback. When the first request fails,
 * its message is shown in a dialog with only a cancel button, and the wrapped callback is not
 * called.
 */
package app.checkin.flow;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CheckinAdvanced;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public final class CheckinResultCallback implements ResponseListener {
    public final FragmentActivity context;
    public final String departureKey;
    public final String flightNumber;
    public final String departureCode;
    public final String lastName;
    public final String firstName;
    public final String ticketNumber;
    public final CheckinAdvanced advanced;
    /**
     * Receives the result of the second request. This class never calls it directly.
     */
    public final ResponseListener callback;

public CheckinResultCallback(
        FragmentActivity context, String departureKey, String flightNumber,
        String departureCode, String lastName, String firstName,
        String ticketNumber, CheckinAdvanced advanced,
        ResponseListener callback) {
    this.context = context;
    this.departureKey = departureKey;
    this.flightNumber = flightNumber;
    this.departureCode = departureCode;
    this.lastName = lastName;
    this.firstName = firstName;
    this.ticketNumber = ticketNumber;
    this.advanced = advanced;
    this.callback = callback;
}

    @Override
    public void onJsonResponse(JSONObject response) {
        // The seventh argument is a fixed false on this path. The other values go through in the
        // order the constructor took them.
        BookingHelper.submitApiCheckIn(
                context,
                departureKey,
                flightNumber,
                departureCode,
                lastName,
                firstName,
                false,
                ticketNumber,
                advanced,
                callback);
    }

    @Override
    public void onError(String errorMessage) {
        // The server message is trimmed of leading and trailing whitespace before display, so
        // errorMessage must be non-null here.
        TravelUtils.createDialogBuilder(-1, errorMessage.trim(), null,
                context.getResources().getString(R.string.dialog__cancel), context,
                null, null);
    }
}
