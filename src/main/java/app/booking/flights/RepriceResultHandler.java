/*
 * Handles the reprice response for a chosen option. It parses the response, applies the result to
 * the option and stores any non-empty certificate in the booking session, then chooses the next
 * step. With the getCustomFareRules resource flag set, it loads fare rules and FareRulesCallback
 * continues to the passenger list; otherwise it goes on directly. AppController.stateBundle is
 * replaced with a new bundle on each response, so state saved there earlier is dropped.
 */
package app.booking.flights;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.farerules2.FareRulesLoader;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.RepriceObject;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public final class RepriceResultHandler implements ResponseListener
{
    public final OptionObject option;
    public final FragmentActivity activity;

    public RepriceResultHandler(OptionObject option, FragmentActivity activity)
    {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject)
    {
        RepriceObject repriceObject = BookingHelper.parseRepriceResponse(jsonObject);
        TravelUtils.applyRepriceResult(repriceObject, option);
        boolean customFareRules = AppController.getInstance().getApplicationContext().
                getResources().getBoolean(R.bool.getCustomFareRules);

        if (repriceObject.getCertificate() != null && !repriceObject.getCertificate().isEmpty()) {
            AppController.getBookingSession().setCertificate(repriceObject.getCertificate());
        }

        Bundle bundle = new Bundle();
        if (customFareRules && repriceObject.getCancellationFareRules() != null) {
            bundle.putParcelable("cancellationFareRules", repriceObject.getCancellationFareRules());
        }
        // Must be assigned before FareRulesLoader starts, because FareRulesCallback adds its rules
        // to this same bundle.
        AppController.stateBundle = bundle;
        if (customFareRules) {
            new FareRulesLoader(activity, new FareRulesCallback(this), repriceObject).requestFareRules();
        } else {
            // A second resource flag picks between BookingHelper's passenger list and
            // ListOfPassengersActivity opened with the OPEN_SUMMARY_BUNDLE extra set to true.
            if (AppController.getContext().getResources().getBoolean(R.bool.booking_open_select_pax)) {
                BookingHelper.openPassengerList(activity);
            } else {
                Intent intent = new Intent(activity, ListOfPassengersActivity.class);
                intent.putExtra("OPEN_SUMMARY_BUNDLE", true);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(String message)
    {
        // Any exception thrown while building or showing the alert is swallowed, so a reprice
        // error never propagates out of this listener.
        try
        {
            TravelUtils
                    .showAlertDialog(DialogHelper.getStringById(R.string.deals__dialog_Title),
                            message, null, activity, true);
        }
        catch (Exception e)
        {
            //do nothing
        }
    }
}
