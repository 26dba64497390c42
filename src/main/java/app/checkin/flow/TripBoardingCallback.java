/*
 * Each response is applied to the check-in object's trip boarding through
 * CheckInFlowUtils.applyCheckInResponse, using this callback's operation type. After that, either
 * the next journey's check-in starts or, after the last journey, the boarding-pass request is
 * sent. The check-in object and flightsByJourney map are passed on to each following call. On
 * error, the trip's flight is refreshed, the trip boarding is stored back, and the server message
 * is shown in a dialog.
 */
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
 * Handles one journey's check-in response and chains the next journey. journeyKey counts from
 * zero within journeyCount journeys.
 */
public final class TripBoardingCallback implements ResponseListener {
    public final int journeyKey;
    public final CheckInObj checkInObj;
    /**
     * Used only when applying this journey's response. Following journeys are started with 1.
     */
    public final int operationType;
    public final int journeyCount;
    public final FragmentActivity context;
    /**
     * A raw map, handed unchanged to startCheckInForFlight for the following journeys.
     */
    public final Map flightsByJourney;
    /**
     * Read only on the error path, to refresh that flight on the trip.
     */
    public final Flight flight;
public TripBoardingCallback(
        int journeyKey, CheckInObj checkInObj, int operationType, int journeyCount,
        FragmentActivity context, Map flightsByJourney, Flight flight) {
    this.journeyKey = journeyKey;
    this.checkInObj = checkInObj;
    this.operationType = operationType;
    this.journeyCount = journeyCount;
    this.context = context;
    this.flightsByJourney = flightsByJourney;
    this.flight = flight;
}

    @Override
    public void onJsonResponse(JSONObject response) {
        int index = journeyKey;
        TripBoarding tripBoarding = CheckInFlowUtils.applyCheckInResponse(response,
                this.checkInObj.getTripBoarding(), this.checkInObj.getTripBoarding().getBookingRef(), operationType);
        // For example, with journeyCount 3, indexes 0 and 1 start check-in for index + 1, and
        // index 2 moves on to the boarding-pass request. That request uses the TripBoarding
        // returned by applyCheckInResponse.
        if ((journeyCount > journeyKey + 1))
            CheckInFlowUtils.startCheckInForFlight(index + 1, context, this.checkInObj, flightsByJourney, 1);
        else {
            // The flight and e-ticket come from the check-in object, not from the flight field of
            // this callback.
            CheckInFlowUtils.startBoardingPassRequest(context, this.checkInObj.geteTicket(), this.checkInObj.getFlight(),
                    tripBoarding.getBookingRef(), tripBoarding, this.checkInObj);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Falls back to the application context when no activity was given.
        Context context = this.context == null ? AppController.getContext() : this.context;
        TripBoarding tripBoarding = this.checkInObj.getTripBoarding();
        // The trip boarding is refreshed for this callback's flight and then stored back on the
        // check-in object. The error dialog follows.
        BookingHelper.refreshTripFlight(tripBoarding, this.flight);
        this.checkInObj.setTripBoarding(tripBoarding);

        TravelUtils.createDialogBuilder(-1, errorMessage.trim(), null,
                context.getResources().getString(R.string.dialog__cancel), context,
                null,null);
    }
}
