/*
 * Turns a currency-exchange reply into a CurrencyExchange, stores it on the AppController
 * singleton, and then lets the MultiCityPresenter move on to fare selection. On a reply, the
 * object is built field by field from the JSON. The local currency is filled from the constructor
 * when the reply leaves it empty, and the progress dialog is closed. On an error, null is stored
 * instead. In both paths chooseFare runs last, after the shared exchange value has been set.
 */
package app.flights.results;

import app.booking.tasks.DialogHelper;
import app.booking.support.JsonUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.CurrencyExchange;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyExchangeCallback implements ResponseListener {
    public final MultiCityPresenter controller;
    /**
     * Currency code used when the reply supplies none.
     */
    public final String localCurrency;

    public CurrencyExchangeCallback(MultiCityPresenter controller, String localCurrency) {
        this.controller = controller;
        this.localCurrency = localCurrency;
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        // A default-constructed instance is used when the JSON is null, so the local-currency
        // fallback and the storing below still run.
        CurrencyExchange currencyExchange = new CurrencyExchange();
        if (jsonObject != null) {
            // optInt yields 0 for a missing or non-numeric field, so an absent duration or
            // converted amount reads as 0; absent error and warning arrays become empty lists.
            currencyExchange = new CurrencyExchange(
                    jsonObject.optInt("processingDurationMillis"),
                    JsonUtils.optBooleanOrDefault(jsonObject, "authorisedAPI"),
                    JsonUtils.optBooleanOrDefault(jsonObject, "success"),
                    JsonUtils.optNullableString(jsonObject, "airline"),
                    JsonUtils.optDoubleOf(jsonObject, "rateOfExchange"),
                    jsonObject.optInt("convertedAmount"),
                    readErrors(JsonUtils.optJsonArrayOf(jsonObject, "Errors")),
                    readWarnings(JsonUtils.optJsonArrayOf(jsonObject, "Warnings")),
                    null);
        }
        // TextUtils.isEmpty is true for both null and an empty string, so either case takes the
        // constructor's currency.
        if (TextUtils.isEmpty(currencyExchange.getLocalCurrency())) {
            currencyExchange.setLocalCurrency(localCurrency);
        }
        AppController.getInstance().setCurrencyExchange(currencyExchange);
        DialogHelper.dismissProgressDialog();
        controller.chooseFare();
    }

    @Override
    public void onError(String errorMessage) {
        // Replaces any earlier exchange with null before fare selection continues; unlike the
        // reply path, the progress dialog is not dismissed here.
        AppController.getInstance().setCurrencyExchange(
                null);
        controller.chooseFare();
    }

    // Builds an error entry for each object of the array; an absent array gives an empty list.
    private static ArrayList<aero.developer.itravel.foo.objects.Error> readErrors(JSONArray errorsArray) {
        ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
        if (errorsArray != null) {
            for (int i = 0; i < errorsArray.length(); i++) {
                aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                JSONObject errorObject = JsonUtils.optJsonObjectAt(errorsArray, i);
                error.setCode(JsonUtils.optNullableString(errorObject, "code"));
                error.setType(JsonUtils.optNullableString(errorObject, "type"));
                error.setMessage(JsonUtils.optNullableString(errorObject, "message"));
                error.setUserDisplayType(JsonUtils.optNullableString(errorObject, "userDisplayType"));
                error.setClientErrorType(JsonUtils.optNullableString(errorObject, "clientErrorType"));
                error.setDetails(JsonUtils.optNullableString(errorObject, "details"));
                errors.add(error);
            }
        }
        return errors;
    }

    private static ArrayList<String> readWarnings(JSONArray warningsArray) {
        ArrayList<String> warnings = new ArrayList<>();
        if (warningsArray != null) {
            for (int i = 0; i < warningsArray.length(); i++) {
                // optString gives an empty string for a missing entry and the text form of a
                // non-string value, so the list has one item per array slot.
                warnings.add(warningsArray.optString(i));
            }
        }
        return warnings;
    }
}
