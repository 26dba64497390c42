/*
 * Turns the server's reply to a direct-post payment request into a DirectPostResponse and routes
 * it to the BookingSummaryFragment that hosts the payment handler. The reply's scalar fields, its
 * error list and its parsed param list are copied into the response. On success the fragment opens
 * the BillDesk web view with that response and the handler's saved card payment info; otherwise it
 * shows a generic system error. An error callback shows its own message as a booking error.
 */
package app.booking.payment;

import app.booking.support.JsonUtils;
import app.booking3.ParamListParser;
import app.booking.payment2.BookingSummaryFragment;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.DirectPostResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectPostCallback
    implements ResponseListener
{
    public final PaymentHandler handler;

    public DirectPostCallback(PaymentHandler paymenthandler)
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
        DirectPostResponse directpostresponse = new DirectPostResponse();
        // optInt yields 0 when the key is missing or not numeric.
        int processingDuration = jsonobject.optInt("processingDurationMillis");
        boolean authorisedApi = JsonUtils.optBooleanOrDefault(jsonobject, "authorisedAPI");
        boolean success = JsonUtils.optBooleanOrDefault(jsonobject, "success");
        String airline = JsonUtils.optNullableString(jsonobject, "airline");
        String postUrl = JsonUtils.optNullableString(jsonobject, "postUrl");
        JSONObject paramList = JsonUtils.optJsonObjectOf(jsonobject, "paramList");
        JSONArray errorArray = JsonUtils.optJsonArrayOf(jsonobject, "Errors");
        ArrayList errors = new ArrayList();
        // A missing Errors array leaves the list empty, so setErrors always receives a list and
        // never null.
        if(errorArray != null)
        {
            JSONObject errorJson;
            aero.developer.itravel.foo.objects.Error error;
            // readError fills the error from its JSON fields, adds it to the list and returns the next index
            for(int i = 0; i < errorArray.length(); i = ItineraryUtils.readError(errorJson, "code", error, errorJson, "type", errorJson, "message", errorJson, "userDisplayType", errorJson, "clientErrorType", errorJson, "details", errors, error, i, 1))
            {
                // A fresh Error is made for every element, so the entries added to the list never
                // share one object.
                error = new aero.developer.itravel.foo.objects.Error();
                errorJson = JsonUtils.optJsonObjectAt(errorArray, i);
            }

        }
        directpostresponse.setProcessingDurationMillis(processingDuration);
        directpostresponse.setAuthorisedAPI(authorisedApi);
        directpostresponse.setSuccess(success);
        directpostresponse.setAirline(airline);
        directpostresponse.setPostUrl(postUrl);
        try
        {
            // If the param list cannot be parsed, the JSONException is swallowed and the param
            // list is left unset; the success check below still runs.
            directpostresponse.setParamList(ParamListParser.parse(paramList));
            (new StringBuilder()).append("hashmap direct: ").append(paramList).toString();
        }
        catch(JSONException jsonexception) { }
        directpostresponse.setErrors(errors);
        // Only the success flag decides the outcome; the parsed errors are stored on the response
        // but are not shown to the user.
        if(directpostresponse.isSuccess())
        {
            ((BookingSummaryFragment)handler.listener).openBillDeskWebview(directpostresponse, null, handler.paymentInfo);
            return;
        } else
        {
            ((BookingSummaryFragment)handler.listener).showBookingError(handler.context.getString(R.string.error__systemError));
            return;
        }
    }
}
