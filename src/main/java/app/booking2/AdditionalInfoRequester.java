/*
 * Builds one FlightInfo per flight, then wraps the list in a post object, turns it into JSON
 * through Gson and posts it to the shop-details URL. Each FlightInfo holds the arrival and
 * departure airport codes, the departure date and the flight number with its leading zero
 * stripped. The response goes to the AdditionalInfoCallback held in callback. That callback parses
 * successful results and passes them to listener, and on failure shows an error dialog using
 * context.
 */
package app.booking2;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking.support.UrlBuilder;

import aero.developer.itravel.foo.objects.AdditionalInfo_PostObject;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightInfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests additional information for a list of flights.
 */
public class AdditionalInfoRequester {

  public Context context;
  public app.callbacks2.AdditionalInfoCallback listener;
  /**
   * Created once per requester with this passed in, so the callback reads context and listener
   * from this object only when a response arrives.
   */
  public final ResponseListener callback = new AdditionalInfoCallback(this);

  public AdditionalInfoRequester(Context context, app.callbacks2.AdditionalInfoCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Posts the flights' info; does nothing for a null or empty list.
   * @param flights the flights to ask about
   */
  public void requestAdditionalInfo(List<Flight> flights) {
    if (flights != null && !flights.isEmpty()) {
      List<FlightInfo> flightInfos = new ArrayList<>();

      for (Flight flight : flights) {
        FlightInfo info = new FlightInfo();
        info.setArrAirport(flight.getArrivalAirport().getCode());
        info.setDepAirport(flight.getDepartureAirport().getCode());
        info.setDepDate(flight.getDepByPriority());
        info.setFlightNumber(DialogHelper.stripLeadingZero(flight.getFlightNumber()));
        flightInfos.add(info);
      }
      String url = UrlBuilder.buildShopDetailsUrl();
      AdditionalInfo_PostObject postObject = new AdditionalInfo_PostObject();
      postObject.setFlightInfos(flightInfos);
      JSONObject body = new JSONObject();
      try {
        // If Gson's output cannot be parsed as JSON, body stays the empty object created above and
        // is still posted.
        body = new JSONObject(new com.google.gson.Gson().toJson(postObject));
      } catch (JSONException e) {

      }
      // When the URL builder returns null, nothing is sent and listener is never called.
      if (url != null) {
        BookingHelper.postWithFlags(this.context, url, body, this.callback, true, false, false, null);
      }
    }
  }
}
