/*
 * Handles the reprice reply for a FlightOptionsDialog and decides whether to go on to the
 * passenger step. onJsonResponse parses the reply into response and either shows an error or
 * forwards it. When the custom fare rules flag is on, it starts FareRulesLoader instead, and one
 * of the two fare rule callbacks forwards the stored response.
 */
package app.booking.flights;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.farerules2.FareRulesListener;
import app.farerules2.FareRulesLoader;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.farerules.FareRule;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import android.os.Bundle;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives the modify-booking reprice reply for a FlightOptionsDialog. Errors show the first
 * message; a successful reply goes on to the passenger list, after the fare rules when custom fare
 * rules are on.
 */
public class OptionSelectionListener implements ResponseListener, FareRulesListener {

    public final FlightOptionsDialog dialog;
    /**
     * Set only in onJsonResponse. The fare rule callbacks read it later, so it must hold the
     * parsed reply before they run.
     */
    public ModifyRepriceResponse response;

    public OptionSelectionListener(FlightOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        // A null JSON object shows the dialog title with an empty message.
        if (jsonObject != null) {
            response = new Gson().fromJson(jsonObject.toString(), ModifyRepriceResponse.class);
            // Errors are checked before the success flag, so a reply with errors is shown as an
            // error even if it also says success. A reply with neither errors nor success does
            // nothing.
            if (response != null && response.getErrors() != null && !response.getErrors().isEmpty()) {
                TravelUtils.showServiceErrorDialog(response.getErrors().get(0).getMessage(),
                        null, dialog.getContext(), true);
            } else if (response != null && response.isSuccess()) {
                // With the flag on, forwarding waits for the loader, and the error callback
                // forwards as well, so the passenger step is reached whether or not the rules
                // load.
                if (AppController.getContext().getResources().getBoolean(R.bool.getCustomFareRules)) {
                    new FareRulesLoader(dialog.getActivity(), this).requestFareRulesByRef();
                } else {
                    FlightOptionsDialog.forwardReprice(dialog, response);
                }
            }
        } else {
            TravelUtils.showAlertDialog(AppController.getContext().getString(R.string.deals__dialog_Title),
                    "", null, dialog.getContext(), true);
        }
    }

    @Override
    public void onError(String message) {
        TravelUtils.showAlertDialog(AppController.getContext().getString(R.string.deals__dialog_Title),
                message, null, dialog.getContext(), true);
    }

    @Override
    public void onFareRulesLoaded(List<FareRule> fareRules) {
        // An existing stateBundle is reused so its other entries survive. A null rule list adds
        // nothing, but the reply is still forwarded.
        Bundle bundle = AppController.stateBundle != null ? AppController.stateBundle : new Bundle();
        if (fareRules != null) {
            bundle.putSerializable("fareRulesBundle", (Serializable) fareRules);
        }
        AppController.stateBundle = bundle;
        DialogHelper.dismissProgressDialog();
        FlightOptionsDialog.forwardReprice(dialog, response);
    }

    @Override
    public void onFareRulesError(String error) {
        // Same ending as onFareRulesLoaded, minus storing rules: dismiss the progress dialog, then
        // forward the stored reply.
        DialogHelper.dismissProgressDialog();
        FlightOptionsDialog.forwardReprice(dialog, response);
    }
}
