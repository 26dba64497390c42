package app.checkin.flow;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles one segment's check-in response and chains the next segment. segmentIndex counts from
 * zero within segmentCount segments.
 */
public final class TripBoardingCallback implements ResponseListener {
    public final int segmentIndex;
    public final CheckInObj checkInObj;
    public final int startIndex;
    public final int segmentCount;
    public final FragmentActivity context;
    public final Map extras;
    public final Flight flight;
public TripBoardingCallback(
        int segmentIndex, CheckInObj checkInObj, int startIndex, int segmentCount,
        FragmentActivity context, Map extras, Flight flight) {
    this.segmentIndex = segmentIndex;
    this.checkInObj = checkInObj;
    this.startIndex = startIndex;
    this.segmentCount = segmentCount;
    this.context = context;
    this.extras = extras;
    this.flight = flight;
}

    @Override
    public void onJsonResponse(JSONObject response) {
        int index = segmentIndex;
        TripBoarding tripBoarding = CheckInFlowUtils.applyCheckInResponse(response,
                this.checkInObj.getTripBoarding(), this.checkInObj.getTripBoarding().getBookingRef(), startIndex);
        // For example, with segmentCount 3, indexes 0 and 1 start check-in for index + 1, and
        // index 2 moves on to the boarding-pass request. That request uses the TripBoarding
        // returned by applyCheckInResponse.
        if ((segmentCount > segmentIndex + 1))
            CheckInFlowUtils.startCheckInForFlight(index + 1, context, this.checkInObj, extras, 1);
        else {
            CheckInFlowUtils.startBoardingPassRequest(context, this.checkInObj.geteTicket(), this.checkInObj.getFlight(),
                    tripBoarding.getBookingRef(), tripBoarding, this.checkInObj);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Falls back to the application context when no activity was given, so the dialog still
        // has resources to read.
        Context context = this.context == null ? AppController.getContext() : this.context;
        TripBoarding tripBoarding = this.checkInObj.getTripBoarding();
        // On failure the flight is attached to the stored TripBoarding, and it is written back to
        // checkInObj before the dialog is shown.
        BookingHelper.refreshTripFlight(tripBoarding, this.flight);
        this.checkInObj.setTripBoarding(tripBoarding);

        TravelUtils.createDialogBuilder(-1, errorMessage.trim(), null,
                context.getResources().getString(R.string.dialog__cancel), context,
                null,null);
    }
}
