/*
 * Handles the reply to a boarding-pass request by parsing the JSON into boarding passes and
 * checking whether any of them belongs to the flight held by the check-in object. On a match, the
 * whole response goes on to CheckInFlowUtils.handleBoardingPassResponse with the same check-in and
 * trip. With no match, or when the request fails, the user sees a dialog saying check-in time is
 * closed, with only a cancel button.
 */
package app.checkin.flow;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.TripBoarding;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.json.JSONObject;

public final class BoardingPassCheckCallback implements ResponseListener {
    public final CheckInObj checkInObj;
    public final FragmentActivity context;
    public final TripBoarding tripBoarding;

/**
 * The listener only receives JSON, so the constructor keeps the check-in, host activity and trip
 * that the response handling needs.
 */
public BoardingPassCheckCallback(
        CheckInObj checkInObj, FragmentActivity context, TripBoarding tripBoarding) {
    this.checkInObj = checkInObj;
    this.context = context;
    this.tripBoarding = tripBoarding;
}

    @Override
    public void onJsonResponse(JSONObject response) {
        List<BoardingPass> passes =
                BookingHelper.parseCheckinBoardingPass(response).getBoardingPassList();
        Flight flight = this.checkInObj.getFlight();
        boolean found = false;
        for (BoardingPass candidate : passes) {
            // Flight numbers are compared ignoring case, so "ab123" matches "AB123". The loop
            // keeps running after a match, and the result is the same either way.
            if (candidate.getFlightNumber().equalsIgnoreCase(flight.getFlightNumber()))
                found = true;
        }

        // An empty pass list leaves found false and takes the closed-check-in branch.
        if (found)
            CheckInFlowUtils.handleBoardingPassResponse(response, context, this.checkInObj, this.tripBoarding);
        else {
            context.getString(R.string.mytripsv2__visit_agent_to_get_boardingpass);
            TravelUtils.createDialogBuilder(-1, context.getString(R.string.mytripsv2__checkin_time_closed), null,
                    context.getString(R.string.dialog__cancel), context, null,null);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The error text is not shown here. Any failure gives the same closed-check-in dialog as a
        // response without a matching pass.
        TravelUtils.createDialogBuilder(-1,
                context.getString(R.string.mytripsv2__checkin_time_closed), null,
                context.getString(R.string.dialog__cancel), context, null,null);
    }
}
