/*
 * Turns an exchange-rate response into a CurrencyExchange, stores it on the shared AppController
 * instance, then asks PriceBreakDown to redraw the converted fare. The price break-down, target
 * views and value text given to the constructor are passed through unchanged to that redraw. A
 * null response still stores an empty CurrencyExchange carrying the caller's local currency. An
 * error response changes neither the stored exchange nor the views.
 */
package app.ui.pricebreakdown;

import app.booking.support.JsonUtils;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.objects.CurrencyExchange;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeRateCallback implements ResponseListener {
    public final PriceBreakDown breakDown;
    /**
     * Used only when the built exchange has no local currency of its own.
     */
    public final String localCurrency;
    public final TextView amountView;
    public final TextView currencyView;
    public final String valueText;

    public ExchangeRateCallback(PriceBreakDown priceBreakDown, String localCurrency, TextView amountView, TextView currencyView, String valueText) {
        breakDown = priceBreakDown;
        this.localCurrency = localCurrency;
        this.amountView = amountView;
        this.currencyView = currencyView;
        this.valueText = valueText;
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // Kept as the result when the response is null, so the currency fallback, store and redraw
        // below still run.
        CurrencyExchange currencyExchange = new CurrencyExchange();
        if (response != null) {
            int processingDurationMillis = response.optInt("processingDurationMillis");
            boolean authorisedAPI = JsonUtils.optBooleanOrDefault(response, "authorisedAPI");
            boolean success = JsonUtils.optBooleanOrDefault(response, "success");
            String airline = JsonUtils.optNullableString(response, "airline");
            double rateOfExchange = JsonUtils.optDoubleOf(response, "rateOfExchange");
            int convertedAmount = response.optInt("convertedAmount");
            JSONArray errors = JsonUtils.optJsonArrayOf(response, "Errors");
            ArrayList<aero.developer.itravel.foo.objects.Error> errorList = new ArrayList<>();
            if (errors != null) {
                aero.developer.itravel.foo.objects.Error error;
                JSONObject listItem;
                // readError returns the next index
                for (int i = 0; i < errors.length(); i = ItineraryUtils.readError(listItem, "code", error, listItem
                        , "type", listItem, "message", listItem, "userDisplayType", listItem
                        , "clientErrorType", listItem, "details", errorList, error, i, 1)) {
                    error = new aero.developer.itravel.foo.objects.Error();
                    listItem = JsonUtils.optJsonObjectAt(errors, i);
                }
            }

            JSONArray warnings = JsonUtils.optJsonArrayOf(response, "Warnings");
            ArrayList<String> warningList = new ArrayList<>();
            if (warnings != null) {
                // addArrayItem returns the next index
                for (int i = 0; i < warnings.length(); i = ItineraryUtils.addArrayItem(warnings, i, warningList, i, 1)) {
                }
            }
            currencyExchange = new CurrencyExchange(processingDurationMillis, authorisedAPI, success, airline, rateOfExchange, convertedAmount, errorList, warningList, null);
        }

        if (TextUtils.isEmpty(currencyExchange.getLocalCurrency()))
            currencyExchange.setLocalCurrency(localCurrency);

        // Storing comes before the redraw call, and both run on every response, null or not.
        AppController.getInstance().setCurrencyExchange(currencyExchange);
        PriceBreakDown.displayConvertedFare(breakDown, amountView, currencyView, valueText);
    }
}
