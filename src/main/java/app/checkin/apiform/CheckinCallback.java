/*
 * Handles the server response for one passenger's check-in. It keeps the flight and passenger
 * identifiers, the advanced info and the handler given at construction, so the callback can
 * resubmit without asking the view again. On a JSON response it submits the API check-in. On an
 * error it shows a dialog with only a cancel button. On a raw text response it logs that text.
 */
package app.checkin.apiform;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.checkin.CheckInHandler;
import app.net.request.TextResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CheckinAdvanced;

import org.json.JSONObject;

public class CheckinCallback implements TextResponseListener
{
    public final String departureKey,
            flightNumber,
            departureCode,
            lastName,
            firstName,
            ticketNumber;

    public final CheckinAdvanced advancedInfo;
    public final CheckInHandler checkInRequest;
    public final ApiCheckinPresenter presenter;

    public CheckinCallback(ApiCheckinPresenter presenter, String departureKey, String flightNumber, String departureCode, String lastName, String firstName, String ticketNumber, CheckinAdvanced advancedInfo, CheckInHandler checkInRequest) {
        this.presenter = presenter;
        this.departureKey = departureKey;
        this.flightNumber = flightNumber;
        this.departureCode = departureCode;
        this.lastName = lastName;
        this.firstName = firstName;
        this.ticketNumber = ticketNumber;
        this.advancedInfo = advancedInfo;
        this.checkInRequest = checkInRequest;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingHelper.submitApiCheckIn(presenter.view.getActivity(), departureKey, flightNumber, departureCode, lastName, firstName, false, ticketNumber, advancedInfo, checkInRequest);
    }

    @Override
    public void onError(String message) {
        // message.trim() throws NullPointerException if the error arrives as null; an id of -1 is
        // passed where a title resource would go.
        TravelUtils.createDialogBuilder(-1, message.trim(), null, presenter.view.getActivity().getResources().getString(R.string.dialog__cancel), presenter.view.getActivity(), null, null);
    }

    @Override
    public void onTextResponse(String text) {
        // The text is logged with the API info as its label; nothing is shown to the user.
        BookingHelper.logCheckinError(BookingHelper.getApiInfo(), text);
    }
}
