/*
 * Resumes a modify-booking reprice once fare rules finish loading. Success and error end the same
 * way: the progress dialog closes and the held reprice response goes on through the host's
 * controller, so the flow continues whether or not rules arrived.
 */
package app.flights.results;

import app.farerules2.FareRulesListener;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.farerules.FareRule;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * Stores any loaded fare rules in the shared state bundle, dismisses the progress
 * dialog and passes the reprice response to MultiCityPresenter.applyModifyResponse.
 */
public class FareRulesCallback implements FareRulesListener {

    public final ModifyRepriceCallback host;
    public final ModifyRepriceResponse response;

    public FareRulesCallback(ModifyRepriceCallback host, ModifyRepriceResponse response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public void onFareRulesLoaded(List<FareRule> rules) {
        // Reuses the existing shared bundle so its earlier entries survive. A new bundle is made
        // only when none exists, and it is written back even when rules is null.
        Bundle bundle = AppController.stateBundle != null ? AppController.stateBundle : new Bundle();
        if (rules != null) {
            // The cast throws ClassCastException if the list's runtime class is not Serializable.
            bundle.putSerializable("fareRulesBundle", (Serializable) rules);
        }
        AppController.stateBundle = bundle;
        DialogHelper.dismissProgressDialog();
        MultiCityPresenter.applyModifyResponse(host.controller, response);
    }

    @Override
    public void onFareRulesError(String errorMessage) {
        DialogHelper.dismissProgressDialog();
        MultiCityPresenter.applyModifyResponse(host.controller, response);
    }
}
