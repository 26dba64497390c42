/*
 * Handles the reply to a multi-city reprice by storing the parsed RepriceResponse on the presenter
 * and then either showing fares or reporting a failure. Success means the response and its
 * AirFarePriceRS are present and the error list is null or empty. On failure the message comes
 * from those errors when there are any, or else from the generic service-down string. Every
 * failure ends in the same alert through onError.
 */
package app.flights.results;

import app.errors.ErrorMessages;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.multicity.RepriceResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RepriceCallback implements ResponseListener {
    public final MultiCityPresenter controller;

    public RepriceCallback(MultiCityPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // regularResponse is overwritten on every non-null reply, failed ones included, so
            // after any such reply it holds that reply's parsed form.
            controller.regularResponse = new Gson().fromJson(jsonObject.toString(), RepriceResponse.class);
            if (controller.regularResponse != null &&
                    controller.regularResponse.getAirFarePriceRS() != null &&
                    (null == controller.regularResponse.getAirFarePriceRS().getErrors() ||
                            controller.regularResponse.getAirFarePriceRS().getErrors().isEmpty())) {
                controller.showFares(true);
            } else {
                // Reached either with a non-empty error list or with a missing response or
                // AirFarePriceRS; only the first case can supply a message of its own.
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
            // A null reply takes the same generic message as a reply that parsed without
            // AirFarePriceRS.
            onError(controller.activity.getString(R.string.error__service_down));
        }
    }

    @Override
    public void onError(String errorMessage) {
        TravelUtils.showAlertDialog(controller.activity.getString(R.string.deals__dialog_Title),
                errorMessage, null, controller.activity, true);
    }
}
