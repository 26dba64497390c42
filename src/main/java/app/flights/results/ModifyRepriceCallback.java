/*
 * Handles the reply to a modify-booking reprice. It parses the reply with Gson into a
 * ModifyRepriceResponse and shows the first reported error, if any. On success it either loads
 * custom fare rules first or applies the response to the presenter straight away, chosen by the
 * getCustomFareRules boolean resource. A null reply or a transport error ends in an alert dialog.
 */
package app.flights.results;

import app.farerules2.FareRulesLoader;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ModifyRepriceCallback implements ResponseListener {
    public final MultiCityPresenter controller;

    public ModifyRepriceCallback(MultiCityPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            ModifyRepriceResponse response = new Gson().fromJson(jsonObject.toString(), ModifyRepriceResponse.class);
            // Errors take precedence over the success flag, and only the first error's message is
            // shown; a response with no errors and success false leads to no action.
            if (null != response && null != response.getErrors() && !response.getErrors().isEmpty()) {
                TravelUtils.showServiceErrorDialog(response.getErrors().get(0).getMessage(),
                        null, controller.activity, true);
            } else if (null != response && response.isSuccess()) {
                if (AppController.getContext().getResources().getBoolean(R.bool.getCustomFareRules)) {
                    // The response is handed to FareRulesCallback together with this callback
                    // instead of being applied here.
                    FareRulesLoader fareRulesLoader = new FareRulesLoader(controller.activity, new FareRulesCallback(this, response));
                    fareRulesLoader.requestFareRulesByRef();
                } else {
                    MultiCityPresenter.applyModifyResponse(controller, response);
                }
            }
        } else {
            // A null reply shows the alert with an empty message, while onError passes the
            // transport message through.
            TravelUtils.showAlertDialog(controller.activity.getString(R.string.deals__dialog_Title),
                    "", null, controller.activity, true);
        }
    }

    @Override
    public void onError(String errorMessage) {
        TravelUtils.showAlertDialog(controller.activity.getString(R.string.deals__dialog_Title),
                errorMessage, null, controller.activity, true);
    }
}
