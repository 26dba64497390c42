package app.booking2;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AdditionalInformation;

import app.net.request.ResponseListener;
import app.booking.support.TravelUtils;

import org.json.JSONObject;

/**
 * Forwards the additional information response to the requester's listener, or shows the error.
 */
public class AdditionalInfoCallback implements ResponseListener {

  public final AdditionalInfoRequester requester;

  public AdditionalInfoCallback(AdditionalInfoRequester requester) {
    this.requester = requester;
  }

  @Override
  public void onJsonResponse(JSONObject response) {
    // The requester's listener is read when the response arrives, so a listener replaced after the
    // request still gets the result.
    this.requester.listener.onInfo(AdditionalInformation.parse(response));
  }

  @Override
  public void onError(String errorMessage) {
    // Errors are shown in a dialog using the requester's context.
    TravelUtils.showErrorDialog(R.string.deals__dialog_Title, errorMessage, null, requester.context);
  }
}
