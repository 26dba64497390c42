/*
 * Converts the server's reply to a redirect-post payment request into a RedirectPostResponse and
 * routes it to the BookingSummaryFragment that hosts the payment handler. Besides the common
 * fields, it keeps the redirect HTML and the transaction reference. On success the fragment opens
 * the BillDesk web view with this response alone, with null for the direct-post response and the
 * card info; otherwise a generic system error is shown. An error callback shows the server's
 * message as a booking error.
 */
package app.booking.payment;

import app.booking.support.JsonUtils;
import app.booking3.ParamListParser;
import app.booking.payment2.BookingSummaryFragment;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.RedirectPostResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedirectPostCallback
    implements ResponseListener
{
    public final PaymentHandler handler;

    public RedirectPostCallback(PaymentHandler paymenthandler)
    {
        handler = paymenthandler;
    }

    @Override
    public void onError(String message)
    {
        ((BookingSummaryFragment)handler.listener).showBookingError(message);
    }

    @Override
    public void onJsonResponse(JSONObject jsonobject)
    {
        RedirectPostResponse redirectpostresponse = new RedirectPostResponse();
        // A missing or non-numeric duration becomes 0.
        int processingDuration = jsonobject.optInt("processingDurationMillis");
        boolean authorisedApi = JsonUtils.optBooleanOrDefault(jsonobject, "authorisedAPI");
        boolean success = JsonUtils.optBooleanOrDefault(jsonobject, "success");
        String airline = JsonUtils.optNullableString(jsonobject, "airline");
        String postUrl = JsonUtils.optNullableString(jsonobject, "postUrl");
        String redirectHtml = JsonUtils.optNullableString(jsonobject, "redirectHtml");
        String txnrefno = JsonUtils.optNullableString(jsonobject, "txnrefno");
        JSONObject paramList = JsonUtils.optJsonObjectOf(jsonobject, "paramList");
        JSONArray errorArray = JsonUtils.optJsonArrayOf(jsonobject, "Errors");
        ArrayList errors = new ArrayList();
        // Without an Errors array the list stays empty, never null.
        if(errorArray != null)
        {
            JSONObject errorJson;
            aero.developer.itravel.foo.objects.Error error;
            // readError fills the error from its JSON fields, adds it to the list and returns the next index
            for(int i = 0; i < errorArray.length(); i = ItineraryUtils.readError(errorJson, "code", error, errorJson, "type", errorJson, "message", errorJson, "userDisplayType", errorJson, "clientErrorType", errorJson, "details", errors, error, i, 1))
            {
                // Each element gets its own Error object before readError fills it and adds it to
                // the list.
                error = new aero.developer.itravel.foo.objects.Error();
                errorJson = JsonUtils.optJsonObjectAt(errorArray, i);
            }

        }
        redirectpostresponse.setProcessingDurationMillis(processingDuration);
        redirectpostresponse.setAuthorisedAPI(authorisedApi);
        redirectpostresponse.setSuccess(success);
        redirectpostresponse.setAirline(airline);
        redirectpostresponse.setPostUrl(postUrl);
        redirectpostresponse.setTxnrefno(txnrefno);
        redirectpostresponse.setRedirectHtml(redirectHtml);
        try
        {
            // Any exception from parsing the param list, not only JSONException, is swallowed; the
            // param list is then left unset and the reply is still handled.
            redirectpostresponse.setParamList(ParamListParser.parse(paramList));
        }
        catch(Exception exception) { }
        redirectpostresponse.setErrors(errors);
        // Only the success flag decides the outcome; the collected errors are stored on the
        // response but not shown.
        if(redirectpostresponse.isSuccess())
        {
            ((BookingSummaryFragment)handler.listener).openBillDeskWebview(null, redirectpostresponse, null);
            return;
        } else
        {
            ((BookingSummaryFragment)handler.listener).showBookingError(handler.context.getString(R.string.error__systemError));
            return;
        }
    }
}
