/*
 * Handles the reply to the cancel check-in request. An error shows its message in a dialog. A JSON
 * reply is merged into the shared trip boarding state, and then a success dialog is shown;
 * dismissing that dialog closes the cancel screen with an update result.
 */
package app.checkin.cancel;

import app.AppFragment;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;
import app.checkin.flow.CheckInFlowUtils;
import app.checkin.ui.TripCheckInController;

import aero.developer.iTravel.lao.R;

import org.json.JSONObject;

public class CancelCheckInCallback implements ResponseListener {

    public final CancelCheckInPresenter presenter;

    public CancelCheckInCallback(CancelCheckInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        // The presenter's view is cast to AppFragment to get a context, so the view must be that
        // fragment or the cast throws.
        TravelUtils.showMessageDialog(((AppFragment)presenter.view).getContext(), message);
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        // Shared boarding state is replaced and skipAutoOpen set before the dialog shows. The
        // fragment finishes only when the dialog is dismissed.
        TripCheckInController.tripBoarding = CheckInFlowUtils.applyCheckInResponse(jsonObject, TripCheckInController.tripBoarding, presenter.trip.getBookRef(), 0);
        TripCheckInController.skipAutoOpen = true;

        TravelUtils.createDialogBuilder(-1,
                presenter.context.getString(R.string.cancel_checkin_success),
                null,
                presenter.context.getString(R.string.dialog__dismiss),
                presenter.context,
                null,
                () -> ((CancelCheckInFragment)presenter.view).finishWithUpdate());
    }
}
