/*
 * Steps through the groups of thru check-in: each JSON success submits the next index through the
 * shared ThruCheckInRequest. After the last group it tracks the success screen, starts check-in
 * for the flight, clears the trip's available-flights map and returns to My Flights. Errors show a
 * dialog whose dismiss action also returns there.
 */
package app.seatmap;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.checkin.flow.CheckInFlowUtils;
import app.net.request.TextResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.TripBoarding;

import java.util.HashMap;

import org.json.JSONObject;

public class ThruCheckInCallback implements TextResponseListener {
    public final ThruCheckInRequest request;
    public final int index;
    public final HashMap flightsAvailable;
    public final TripBoarding boarding;

    public ThruCheckInCallback(ThruCheckInRequest request, int index, HashMap flightsAvailable, TripBoarding boarding) {
        this.request = request;
        this.index = index;
        this.flightsAvailable = flightsAvailable;
        this.boarding = boarding;
    }

    @Override
    public void onTextResponse(String text) {
        BookingHelper.logCheckinError(new StringBuilder().append("Thru Check-in - ").append(UrlBuilder.getTraceId()).toString(), text);
    }

    @Override
    public void onError(String error) {
        // Any error other than the connection-error message disables later check-in attempts for
        // the booking reference. A dropped connection therefore leaves attempts enabled.
        if(!error.equalsIgnoreCase(DialogHelper.getStringById(R.string.error__connection_error))){
            BookingHelper.disableCheckinAttempts(request.checkInObj.getTripBoarding().getBookingRef());
        }
        // Without an activity no dialog can be shown, but the attempt block above has already been
        // applied.
        if (request.activity == null) {
            return;
        }
        TravelUtils.showConfirmDialog(-1, error, DialogHelper.getStringById(R.string.dialog__dismiss), null, request.activity, () -> {
            SeatMapManager.returnToMyFlights(request.activity, request.checkInObj);
        }, null, false);
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // With three groups, success at index 0 submits 1 and success at 1 submits 2. At index 2,
        // 3 is not below 3, so the flow finishes.
        if (index + 1 < flightsAvailable.size()) {
            request.submitThruCheckIn(index + 1);
        } else {
            BookingHelper.trackScreen(request.activity, R.string.CHECKIN_SUCCESS);
            CheckInFlowUtils.startCheckInForFlight(0, request.activity, request.checkInObj, flightsAvailable, 0);
            boarding.setAvailableFlightsMap(null);
            SeatMapManager.returnToMyFlights(request.activity, request.checkInObj);
        }
    }

}
