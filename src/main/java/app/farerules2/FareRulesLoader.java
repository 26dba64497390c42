/*
 * Fetches fare rules for the current booking session and hands them, as a list, to a
 * FareRulesListener. requestFareRules sends a JSON request built from the chosen option's magic
 * string. requestFareRulesByRef requests by booking reference and departure airport. Both give
 * this loader to BookingHelper as the ResponseListener, whose onJsonResponse and onError report to
 * the listener. A reply with no rules falls back to the reprice object's rules, or else to an
 * empty list.
 */
package app.farerules2;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking.support.UrlBuilder;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.RepriceObject;
import aero.developer.itravel.foo.objects.farerules.FareRulesResponse;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class FareRulesLoader implements ResponseListener {

    public FareRulesListener listener;
    /**
     * Set only by the three-argument constructor. onJsonResponse uses its rules when the reply
     * carries none.
     */
    public RepriceObject repriceObject;
    public FragmentActivity context;

    public FareRulesLoader(FragmentActivity context, FareRulesListener listener, RepriceObject repriceObject) {
        this.listener = listener;
        this.repriceObject = repriceObject;
        this.context = context;
    }

    public FareRulesLoader(FragmentActivity context, FareRulesListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void requestFareRules() {
        String serviceUrl = UrlBuilder.getFareRulesUrl();
        BookingSession currentSession = AppController.getBookingSession();

        // The return option is used when one is set, otherwise the outbound option.
        OptionObject optionObject = currentSession.getReturnOption() != null
                ? currentSession.getReturnOption()
                : currentSession.getOutboundOption();

        // getFromRes=true is appended as a fixed query parameter on the fare rules URL.
        String url = serviceUrl + "?getFromRes=true";

        if (AppController.getBookingSession().getArrAirport() != null)
            DialogHelper.setCountryName(AppController.getBookingSession().getArrAirport().getCountry());

        Context context = this.context;
        String optionMagicString = optionObject.getMagicString();
        // The timeout is 180000 ms, three minutes, when called from ListOfPassengersActivity, and
        // 0 from any other context.
        int timeout = context instanceof ListOfPassengersActivity ? 180000 : 0;

        final Response.ErrorListener errorListener = error -> BookingHelper.handleError(this, true, error);
        final Response.Listener<JSONObject> responseListener = response -> BookingHelper.handleResponse(this, true, response);

        // Sent after a 5 ms delay through a Handler bound to the calling thread's Looper, so this
        // must be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> BookingHelper.sendJsonRequest(this, url, optionMagicString, responseListener,
                errorListener, timeout, true, context, false, false), 5);
    }

    public void requestFareRulesByRef() {

        String departureCode;
        // Multi-city bookings take the departure airport of the first route; all other flight
        // types use the session's departure airport code.
        if (AppController.getBookingSession().getFlightType() == BookFlightTopView.FlightType.MULTI_CITY)
            departureCode = ((MultiCityRouteObject)AppController.getBookingSession().getMultiCityRoutes().get(0)).getDepAirport();
        else
            departureCode = AppController.getBookingSession().getDepAirport().getCode();

        String url = UrlBuilder.buildFareRuleUrl(BookFlightActivity.trip.getBookRef(), departureCode);

        if (AppController.getBookingSession().getArrAirport() != null)
            DialogHelper.setCountryName(AppController.getBookingSession().getArrAirport().getCountry());

        BookingHelper.sendRequest(context, url, null, this, true);
    }

    @Override
    public void onError(String error) {
        if (listener != null) {
            listener.onFareRulesError(error);
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject) {
        // Gson maps the whole JSON object onto FareRulesResponse. A null response, null rules or
        // an empty rules list all count as no rules.
        FareRulesResponse response = new GsonBuilder().create().fromJson(jsonObject.toString(), FareRulesResponse.class);

        if (listener != null) {
            if (response != null && response.getFareRules() != null && !response.getFareRules().isEmpty()) {
                listener.onFareRulesLoaded(response.getFareRules());
            } else {
                // For example, a reply with no rules plus a reprice object delivers the reprice
                // object's rules. Without a reprice object, the listener still gets a call, with
                // an empty list.
                if (repriceObject != null) {
                    listener.onFareRulesLoaded(repriceObject.getFareRules());
                } else {
                    listener.onFareRulesLoaded(new ArrayList<>());
                }
            }
        }
    }
}
