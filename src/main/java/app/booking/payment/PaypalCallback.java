/*
 * Turns the JSON reply of a payment-redirect request into a Paypal object and acts on it for the
 * summary fragment. Top-level fields are copied one by one, then the Errors and Warnings arrays
 * are read through readError and addArrayItem. If the fragment is still attached, open dialogs are
 * closed. A successful reply with redirect params starts PaypalWebView for a result, passing the
 * serialized object, its URL, params, correlation id and token as extras. A failed reply shows the
 * first error's message.
 */
package app.booking.payment;

import static app.booking.support.JsonUtils.optBooleanOrDefault;
import static app.booking.support.JsonUtils.optInt;
import static app.booking.support.JsonUtils.optJsonArrayOf;
import static app.booking.support.JsonUtils.optJsonObjectAt;
import static app.booking.support.JsonUtils.optNullableString;
import static app.booking.support.JsonUtils.parseJsonObject;
import static app.itinerary.util.ItineraryUtils.addArrayItem;
import static app.itinerary.util.ItineraryUtils.readError;

import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.PaypalWebView;
import aero.developer.itravel.foo.objects.Paypal;
import aero.developer.itravel.foo.utils.Serializer;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaypalCallback implements ResponseListener {
    public final PaymentHandler presenter;

    public PaypalCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        //noinspection ConstantConditions
        String resp = object.toString();

        JSONObject o;
        JSONArray a;
        String airline, correlationId, payPalToken, payPalURL, redirectUrlParams;
        boolean authorisedAPI, success;
        int processingDurationMillis;
        // Starts as an empty object so that the code after the parsing block always has a Paypal
        // to read.
        Paypal paypal = new Paypal();

        // toString() of a JSONObject does not return null, so this block runs whenever a reply
        // object was passed in.
        if (resp != null) {
            o = parseJsonObject(resp);
            paypal = new Paypal();


            airline = optNullableString(o, "airline");
            authorisedAPI = optBooleanOrDefault(o, "authorisedAPI");
            correlationId = optNullableString(o, "correlationId");
            payPalToken = optNullableString(o, "payPalToken");
            payPalURL = optNullableString(o, "payPalURL");
            redirectUrlParams = optNullableString(o, "redirectUrlParams");
            processingDurationMillis = optInt(o, "processingDurationMillis");
            success = optBooleanOrDefault(o, "success");

            paypal.setAirline(airline);
            paypal.setAuthorisedAPI(authorisedAPI);
            paypal.setCorrelationId(correlationId);
            paypal.setPayPalToken(payPalToken);
            paypal.setPayPalURL(payPalURL);
            paypal.setRedirectUrlParams(redirectUrlParams);
            paypal.setProcessingDurationMillis(processingDurationMillis);
            paypal.setSuccess(success);

            a = optJsonArrayOf(o, "Errors");
            List<aero.developer.itravel.foo.objects.Error> errorList = new ArrayList<>();

            if (a != null) {
                aero.developer.itravel.foo.objects.Error error;
                JSONObject errorObject;
                // The index moves only through readError's return value, which is given the
                // current index and a step of 1, so the loop ends only when that value reaches the
                // array length. Before each call the body makes a new Error and fetches element i
                // for it.
                for (int i = 0; i < a.length(); i = readError(
                        errorObject, "code", error,
                        errorObject, "type",
                        errorObject, "message",
                        errorObject, "userDisplayType",
                        errorObject, "clientErrorType",
                        errorObject, "details", errorList, error, i, 1)) {
                    error = new aero.developer.itravel.foo.objects.Error();
                    errorObject = optJsonObjectAt(a, i);
                }
            }
            paypal.setErrors(errorList);


            a = optJsonArrayOf(o, "Warnings");
            // Reuses the Paypal's own warnings list when it has one and clears it first, so only
            // this reply's warnings remain.
            List<String> warningsList = paypal.getWarnings();
            if (warningsList == null) warningsList = new ArrayList<>();
            warningsList.clear();
            if (a != null) {
                // The loop body is empty. As with the error loop, the index advances only through
                // addArrayItem's return value.
                for (int i = 0; i < a.length(); i = addArrayItem(a, i, warningsList, i, 1)) ;
            }
            paypal.setWarnings(warningsList);

        }

        // The cast requires presenter.listener to be a BookingSummaryFragment. The isAdded check
        // below guards the fragment calls, not the cast.
        BookingSummaryFragment view = (BookingSummaryFragment) presenter.listener;
        // Returns early when view.isAdded() is false. The dialogs are then left open.
        if (!view.isAdded()) return;

        DialogHelper.dismissAlertDialog();
        DialogHelper.dismissProgressDialog();

        // redirection call to paypal
        if (paypal.isSuccess() && paypal.getRedirectUrlParams() != null) {
            Intent intent2 = new Intent(view.getActivity().getApplicationContext(), PaypalWebView.class);
            // The whole object is serialized into the intent next to the separate string extras,
            // so the receiving screen gets both forms.
            intent2.putExtra("PaypalObject", Serializer.serializeObject(paypal));
            intent2.putExtra("paypal_url", paypal.getPayPalURL());
            intent2.putExtra("paypal_red", paypal.getRedirectUrlParams());
            intent2.putExtra("paypal_corr", paypal.getCorrelationId());
            intent2.putExtra("paypal_token", paypal.getPayPalToken());
            // Uses request code 0. The result comes back to this fragment's onActivityResult.
            view.startActivityForResult(intent2, 0);

        } else if (!paypal.isSuccess()) {
            List<aero.developer.itravel.foo.objects.Error> errors = paypal.getErrors();
            // Shows the first error's message, or null when the reply listed no errors.
            view.showBookingError(errors != null && !errors.isEmpty() ? errors.get(0).getMessage() : null);
        }

    }

    @Override
    public void onError(String message) {
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
