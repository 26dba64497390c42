/*
 * Receives the WorldLine payment reply. The whole JSON object is mapped onto a WorldLineResponse
 * with Gson and passed to the host fragment, which opens the WorldLine web view. An error message
 * is shown as a booking error. No success flag is checked on this path.
 */
package app.booking.payment;

import aero.developer.itravel.foo.objects.booking.WorldLineResponse;

import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;

import org.json.JSONObject;

public class WorldLineCallback implements ResponseListener
{
    public final PaymentHandler handler;

    public WorldLineCallback(PaymentHandler paymenthandler)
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
        // Gson maps by field name: unmatched JSON keys are ignored and absent ones leave field
        // defaults.
        WorldLineResponse worldlineresponse = (new com.google.gson.Gson()).fromJson(jsonobject.toString(), WorldLineResponse.class);
        ((BookingSummaryFragment)handler.listener).openWorldLineWebview(worldlineresponse);
    }
}
