/*
 * Handles the reply to a check-in change request for the owning controller. A success shows the
 * changeSuccessMsg text through the controller's view, and a failure shows the error text in a
 * message dialog.
 */
package app.checkin.ui;

import app.AppFragment;
import app.net.request.ResponseListener;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import org.json.JSONObject;

public class CheckInCallbackHandler implements ResponseListener {

    public final TripCheckInController owner;

    public CheckInCallbackHandler(TripCheckInController controller) {
        this.owner = controller;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        TripCheckInController controller = this.owner;
        ((AppFragment) controller.view).showMessage(controller.context.getString(R.string.changeSuccessMsg));
    }

    @Override
    public void onError(String errorMessage) {
        TravelUtils.showMessageDialog(((AppFragment) this.owner.view).getContext(), errorMessage);
    }
}
