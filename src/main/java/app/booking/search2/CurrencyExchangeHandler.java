/*
 * Turns a currency exchange JSON response into a CurrencyExchange, publishes it on the
 * AppController singleton and resumes the presenter's search. The error path publishes null
 * instead and also closes the progress dialog.
 */
package app.booking.search2;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.CurrencyExchange;

import app.booking.support.JsonUtils;
import app.booking.tasks.DialogHelper;
import app.net.request.ResponseListener;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Always stores a CurrencyExchange app-wide before calling continueSearch(). A null response
 * stores a default-constructed one.
 */
public class CurrencyExchangeHandler implements ResponseListener {

    public final BookingSearchPresenter presenter;

    public CurrencyExchangeHandler(BookingSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject jsonResponse) {
        CurrencyExchange currencyExchange = new CurrencyExchange();
        if (jsonResponse != null) {
            // optInt gives 0 for a missing or non-numeric key, so absent durations and amounts
            // read as 0.
            int processingDurationMillis = jsonResponse.optInt("processingDurationMillis");
            boolean authorisedAPI = JsonUtils.optBooleanOrDefault(jsonResponse, "authorisedAPI");
            boolean success = JsonUtils.optBooleanOrDefault(jsonResponse, "success");
            String airline = JsonUtils.optNullableString(jsonResponse, "airline");
            double rateOfExchange = JsonUtils.optDoubleOf(jsonResponse, "rateOfExchange");
            int convertedAmount = jsonResponse.optInt("convertedAmount");
            // JSON keys are case-sensitive, so errors and warnings are read only under the
            // capitalised names Errors and Warnings.
            JSONArray errorArray = JsonUtils.optJsonArrayOf(jsonResponse, "Errors");
            ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
            if (errorArray != null) {
                // Each array element becomes one Error whose six string fields are copied one by
                // one; a response with no error array yields an empty list.
                for (int i = 0; i < errorArray.length(); i++) {
                    aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                    JSONObject errorObject = JsonUtils.optJsonObjectAt(errorArray, i);
                    error.setCode(JsonUtils.optNullableString(errorObject, "code"));
                    error.setType(JsonUtils.optNullableString(errorObject, "type"));
                    error.setMessage(JsonUtils.optNullableString(errorObject, "message"));
                    error.setUserDisplayType(JsonUtils.optNullableString(errorObject, "userDisplayType"));
                    error.setClientErrorType(JsonUtils.optNullableString(errorObject, "clientErrorType"));
                    error.setDetails(JsonUtils.optNullableString(errorObject, "details"));
                    errors.add(error);
                }
            }
            JSONArray warningsArray = JsonUtils.optJsonArrayOf(jsonResponse, "Warnings");
            ArrayList<String> warnings = new ArrayList<>();
            if (warningsArray != null) {
                // Warnings are kept in array order as plain strings.
                for (int i = 0; i < warningsArray.length(); i++) {
                    warnings.add(JsonUtils.optStringAt(warningsArray, i));
                }
            }

            currencyExchange = new CurrencyExchange(processingDurationMillis, authorisedAPI, success, airline, rateOfExchange, convertedAmount, errors, warnings, null);
        }
        // Whenever the built object has a null or empty local currency, the presenter's
        // fareCurrency is used. This covers both a parsed response and the default-constructed
        // object for a null response.
        if (TextUtils.isEmpty(currencyExchange.getLocalCurrency()))
            currencyExchange.setLocalCurrency(presenter.fareCurrency);
        // The exchange is stored before continueSearch runs, so the continued search can read it
        // from AppController.
        AppController.getInstance().setCurrencyExchange(currencyExchange);
        presenter.continueSearch();
    }

    @Override
    public void onError(String error) {
        // On error the progress dialog is closed here, and the stored exchange is cleared to null
        // before the search continues.
        DialogHelper.dismissProgressDialog();
        // The cast fixes the parameter type of this null argument.
        AppController.getInstance().setCurrencyExchange((CurrencyExchange) null);
        presenter.continueSearch();
    }
}
