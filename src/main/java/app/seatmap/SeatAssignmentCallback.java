/*
 * Handles the seat assignment reply. Plain text is logged as a check-in error with the trace id.
 * An error is shown in a dialog over the request's activity. A JSON reply starts thru check-in at
 * group index 0.
 */
package app.seatmap;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.net.request.TextResponseListener;

import org.json.JSONObject;

public class SeatAssignmentCallback implements TextResponseListener {
    public final ThruCheckInRequest flightRequest;

    public SeatAssignmentCallback(ThruCheckInRequest flightRequest){
        this.flightRequest = flightRequest;
    }

    @Override
    public void onTextResponse(String text) {
        BookingHelper.logCheckinError("Seat Assignment - " + UrlBuilder.getTraceId(), text);
    }

    @Override
    public void onError(String error) {
        TravelUtils.showMessageDialog(flightRequest.activity, error);
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        flightRequest.submitThruCheckIn(0);
    }
}
