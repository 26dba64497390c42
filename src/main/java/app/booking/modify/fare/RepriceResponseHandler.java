/*
 * Handles the reprice reply for a ModifyFlightsFragment. A JSON body is parsed with Gson into
 * ModifyRepriceResponse, and a non-empty error list shows the first error's message. A successful
 * response either loads fare rules first, when the getCustomFareRules boolean resource is set, or
 * goes straight to the passenger list. A null body or a transport error shows an alert under the
 * same dialog title.
 */
package app.booking.modify.fare;

import app.booking.support.TravelUtils;
import app.farerules2.FareRulesLoader;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RepriceResponseHandler implements ResponseListener {

    public final ModifyFlightsFragment fragment;

    public RepriceResponseHandler(ModifyFlightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        if (jsonObject != null) {
            ModifyRepriceResponse response = new Gson().fromJson(jsonObject.toString(), ModifyRepriceResponse.class);
            if (response != null && response.getErrors() != null
                    && !response.getErrors().isEmpty()) {
                TravelUtils.showServiceErrorDialog(response.getErrors().get(0).getMessage(),
                        null, fragment.getContext(), true);
            } else if (response != null && response.isSuccess()) {
                if (AppController.getContext().getResources().getBoolean(R.bool.getCustomFareRules)) {
                    // FareRulesCallback receives this handler and the parsed response for the step
                    // after the rules load.
                    new FareRulesLoader(fragment.getActivity(), new FareRulesCallback(this, response)).requestFareRulesByRef();
                } else {
                    ModifyFlightsFragment.proceedWithReprice(fragment, response);
                }
            }
        } else {
            TravelUtils.showAlertDialog(AppController.getContext().getString(R.string.deals__dialog_Title),
                    "", null, fragment.getContext(), true);
        }
    }

    @Override
    public void onError(String s) {
        TravelUtils.showAlertDialog(AppController.getContext().getString(R.string.deals__dialog_Title),
                s, null, fragment.getContext(), true);
    }
}
