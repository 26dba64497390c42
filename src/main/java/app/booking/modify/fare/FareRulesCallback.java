/*
 * Handles the result of a fare rules load. On success or on error it dismisses the progress dialog
 * and resumes the reprice flow with the fragment held by the handler and the stored response. On
 * success it first puts any non-null rule list into the app-wide state bundle.
 */
package app.booking.modify.fare;

import app.booking.tasks.DialogHelper;
import app.farerules2.FareRulesListener;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.farerules.FareRule;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public class FareRulesCallback implements FareRulesListener
{

    public final RepriceResponseHandler handler;
    public final ModifyRepriceResponse response;

    public FareRulesCallback(RepriceResponseHandler handler, ModifyRepriceResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void onFareRulesLoaded(List<FareRule> rules) {
        // An existing app-wide bundle is reused so its other entries are kept; a new bundle is
        // made only when none is set.
        Bundle stateToStore = AppController.stateBundle;
        if (stateToStore == null) {
            stateToStore = new Bundle();
        }
        if (rules != null) {
            // A null list leaves the bundle without this key. The cast throws ClassCastException
            // if the list's class is not Serializable.
            stateToStore.putSerializable("fareRulesBundle", (Serializable) rules);
        }

        AppController.stateBundle = stateToStore;

        DialogHelper.dismissProgressDialog();

        ModifyFlightsFragment.proceedWithReprice(handler.fragment, response);
    }

    @Override
    public void onFareRulesError(String message) {
        DialogHelper.dismissProgressDialog();

        ModifyFlightsFragment.proceedWithReprice(handler.fragment, response);
    }
}
