/*
 * Handles the first reply of a two-step multi-city reprice tied to a BookingSession. Like
 * RepriceCallback, it parses into the presenter's regularResponse and treats a present
 * AirFarePriceRS with no errors as success. Here, though, success starts a second reprice instead
 * of showing fares. It copies the session's concession passenger type onto the presenter, rebuilds
 * the passenger list with buildPassengers(false), puts that list into the presenter's
 * repricePayload, and sends the payload with the presenter as the listener. Failures use the same
 * message choice and alert as RepriceCallback.
 */
package app.flights.results;

import app.BookingHelper;
import app.errors.ErrorMessages;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.multicity.MultiCityPassenger;
import aero.developer.itravel.foo.objects.multicity.RepriceResponse;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class RepriceSessionCallback implements ResponseListener {
    public final MultiCityPresenter controller;
    /**
     * Read only on success, to supply the concession passenger type.
     */
    public final BookingSession session;

    public RepriceSessionCallback(MultiCityPresenter controller, BookingSession session) {
        this.controller = controller;
        this.session = session;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            controller.regularResponse = new Gson()
                    .fromJson(jsonObject.toString(), RepriceResponse.class);
            if (controller.regularResponse != null &&
                    controller.regularResponse.getAirFarePriceRS() != null &&
                    (null == controller.regularResponse.getAirFarePriceRS().getErrors() ||
                    controller.regularResponse.getAirFarePriceRS().getErrors().isEmpty())) {
                    // Set on the presenter before buildPassengers and the follow-up request run.
                    controller.pendingConcessionPaxType = session.getConcessionPaxType();
                    List<MultiCityPassenger> adtPassengers = controller.buildPassengers(false);
                    // The payload is changed in place, so the presenter's repricePayload keeps
                    // this passenger list after the call.
                    controller.repricePayload.setPassengerTypeQuantityList(adtPassengers);
                    BookingHelper.repriceMultiCity(controller.activity, controller.repricePayload, controller);
            } else {
                // A non-empty error list supplies the message; a missing response or
                // AirFarePriceRS falls back to the service-down string.
                if (controller.regularResponse != null &&
                        controller.regularResponse.getAirFarePriceRS() != null &&
                        controller.regularResponse.getAirFarePriceRS().getErrors() != null &&
                        !controller.regularResponse.getAirFarePriceRS().getErrors().isEmpty()) {
                    onError(ErrorMessages.getErrorMessageSystemFirst(
                            controller.regularResponse.getAirFarePriceRS().getErrors()));
                } else {
                    onError(controller.activity.getString(R.string.error__service_down));
                }
            }
        } else {
            onError(controller.activity.getString(R.string.error__service_down));
        }
    }

    @Override
    public void onError(String errorMessage) {
        TravelUtils.showAlertDialog(controller.activity.getString(R.string.deals__dialog_Title),
                errorMessage, null, controller.activity, true);
    }
}
