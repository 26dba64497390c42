/*
 * Handles the reply to a frequent flyer number submission during check-in. On success it closes
 * the progress dialog and picks the next step from the flight data. That step is the advanced
 * passenger form, the seat map, or an API check-in. On a connection error it shows a plain dialog.
 * On any other error it asks the user to confirm deleting the number, and the fragment's handlers
 * act on the answer.
 */
package app.checkin.apiform;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.checkin.CheckInHandler;
import app.checkin.flow.CheckInFlowUtils;
import app.net.request.TextResponseListener;
import app.seatmap.SeatMapManager;

import aero.developer.iTravel.lao.R;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public class FqtvCallback implements TextResponseListener
{
    public final ApiCheckinPresenter presenter;

    public FqtvCallback(ApiCheckinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTextResponse(String response) {
        BookingHelper.logCheckinError("FQTV - " + UrlBuilder.getTraceId(), response);
    }

    @Override
    public void onError(String message) {
        DialogHelper.dismissProgressDialog();
        // Compared case-insensitively with the localized connection-error text, so only that exact
        // message gets the plain dialog; every other message is treated as a rejected number.
        if (message.equalsIgnoreCase(DialogHelper.getStringById(R.string.error__connection_error))) {
            TravelUtils.createDialogBuilder(-1, message.trim(), null, presenter.view.getActivity().getResources().getString(R.string.dialog__cancel), presenter.view.getActivity(), null, null);
        } else {
            //Ask the user to confirm deleting the frequent flyer number
            CheckInAdvancedInfoFragment infoFragment = presenter.view;
            // The view can be null once the fragment is gone; in that case no dialog is shown.
            if (infoFragment != null) {
                String question = infoFragment.getResources()
                        .getString(R.string.mytripsv2__delete_fqtv_Dialog_QuestionConfirmation, infoFragment.getSelectedFfProgram().getTitle());
                String continueText = infoFragment.getResources().getString(R.string.mytripsv2__fqtv_step_continue);
                String cancelText = infoFragment.getResources().getString(R.string.dialog__cancel);
                Activity activity = infoFragment.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.mytripsv2__delete_fqtv_dialog_title));
                // Not cancelable, so the user must choose a button: continue clears the loyalty
                // number through the fragment, cancel goes to the fragment's exit handler.
                builder.setMessage(question.trim()).setCancelable(false)
                        .setPositiveButton(continueText, (dialog, which) -> infoFragment.onLoyaltyClearConfirmed(dialog, which))
                        .setNegativeButton(cancelText, CheckInAdvancedInfoFragment::onExitConfirmed);
                builder.create().show();
            }
        }
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        DialogHelper.dismissProgressDialog();

        presenter.checkInObj.getNationality();

        // API data requirement is checked first; only when it is not required does nationality
        // decide between going straight to seats and starting the API check-in step.
        if (TravelUtils.findCheckInFlight(presenter.checkInObj).isApiRequired())
        {
            presenter.sendAdvancedCheckin();
        }
        else if (!TravelUtils.isNationalityRequired(presenter.checkInObj.getFlight()))
        {
            SeatMapManager seatMapManager = new SeatMapManager();
            seatMapManager.loadCheckInSeats(presenter.view.getActivity(), presenter.checkInObj);
        }
        else
        {
            // The handler is built at Step.API with the trip's booking reference, then passed to
            // the flow that starts API check-in for the current passenger.
            CheckInHandler checkinRequest = new CheckInHandler(presenter.view.getActivity(), CheckInHandler.Step.API, presenter.checkInObj, presenter.checkInObj.getTripBoarding(), presenter.checkInObj.getTripBoarding().getBookingRef());
            CheckInFlowUtils.startApiCheckIn(presenter.view.getActivity(), presenter.checkInObj.getPassenger(), checkinRequest, presenter.checkInObj);
        }
    }
}
