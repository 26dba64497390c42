/*
 * Handles the Retrofit response of a flight shop request. Every outcome dismisses the progress and
 * alert dialogs, and any body is parsed with ShopFlightsParser before being routed to the
 * listener. A successful result goes to processShopResult. Errors, then warnings, become an error
 * message, and anything else reports onError(null). The listener is cast to
 * BookingSearchPresenter, so any other ResultListener implementation throws ClassCastException.
 */
package app.booking.shopresult;

import app.booking.search2.BookingSearchPresenter;
import app.booking.tasks.DialogHelper;
import app.errors.ErrorMessages;
import app.booking3.ShopFlightsParser;

import aero.developer.itravel.foo.objects.ShopFlights;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopResultCallback implements Callback<JsonObject> {

    public ResultListener listener;
    public FragmentActivity activity;

    public ShopResultCallback(FragmentActivity activity, ResultListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Network failures pass the throwable's message, which may be null.
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissAlertDialog();
        ((BookingSearchPresenter) listener).onError(t.getMessage());
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        // A missing response or body ends here before parsing.
        if(response == null || response.body() == null) {
            DialogHelper.dismissProgressDialog();
            DialogHelper.dismissAlertDialog();
            ((BookingSearchPresenter) listener).onError(null);
            return;
        }


        ShopFlightsParser parser = new ShopFlightsParser();
        // The JSON body is turned back into a string for the parser.
        parser.parseResponse(response.body().toString());
        ShopFlights flights = parser.shopFlights;

        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissAlertDialog();

         // Success needs isSuccess() true and a non-null, empty error list. A failed result with
         // no errors and no warnings falls through to onError(null).
         if (flights != null && flights.isSuccess() && flights.getErrors() != null
                && flights.getErrors().isEmpty() ) {
             ((BookingSearchPresenter) listener).processShopResult(flights);
        }
        else if (flights != null && flights.getErrors() != null && !flights.getErrors().isEmpty()) {
            ((BookingSearchPresenter) listener).onError(ErrorMessages.getErrorMessageSystemFirst(flights.getErrors()));
        }

        //check warnings
        else if (flights != null && flights.getWarnings() != null && !flights.getWarnings().isEmpty()) {
            ((BookingSearchPresenter) listener).onError(ErrorMessages.getWarningMessage(call.request().url().toString(), flights.getWarnings()));
        }


        else {
            ((BookingSearchPresenter) listener).onError(null);
        }
    }

    /**
     * Declares no methods; callbacks go through the BookingSearchPresenter cast.
     */
    public interface ResultListener {
    }



}
