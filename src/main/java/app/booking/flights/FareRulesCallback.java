/*
 * Receives the result of the fare-rules load that RepriceResultHandler starts, and on success or
 * error dismisses the progress dialog and opens the passenger list for that handler's activity. On
 * success the rules are added to AppController.stateBundle under "fareRulesBundle".
 * RepriceResultHandler has just replaced that bundle with a fresh one, so the rules sit beside any
 * cancellation fare rules stored there.
 */
package app.booking.flights;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.farerules2.FareRulesListener;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.farerules.FareRule;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public class FareRulesCallback implements FareRulesListener
{
    public final RepriceResultHandler repriceHandler;

    public FareRulesCallback(RepriceResultHandler repriceHandler)
    {
        this.repriceHandler = repriceHandler;
    }

    @Override
    public void onFareRulesLoaded(List<FareRule> fareRules)
    {
        Bundle bundle = AppController.stateBundle;
        // The cast needs the list's runtime class to implement Serializable; otherwise it throws
        // ClassCastException before the dialog is dismissed.
        bundle.putSerializable("fareRulesBundle", (Serializable) fareRules);
        AppController.stateBundle = bundle;
        DialogHelper.dismissProgressDialog();

        BookingHelper.openPassengerList(repriceHandler.activity);
    }

    @Override
    public void onFareRulesError(String message)
    {
        DialogHelper.dismissProgressDialog();
        BookingHelper.openPassengerList(repriceHandler.activity);
    }
}
