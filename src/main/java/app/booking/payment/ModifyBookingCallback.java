/*
 * Handles the reply to a booking modification, mapped by Gson onto ModifyBookingResponse. If a
 * redirect-page section is present, its success flag decides between opening the payment web view
 * with the modify payload's card info and showing a system error. Without that section, the
 * WirecardPrepareAuthRS part goes to PaymentHandler.startWirecardAuth with the payload's Wirecard
 * info.
 */
package app.booking.payment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.RedirectPostResponse;
import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingResponse;

import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;

import org.json.JSONObject;

public class ModifyBookingCallback implements ResponseListener {
    public final PaymentHandler presenter;

    public ModifyBookingCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        // Converts the JSONObject to its string form so that Gson can map it onto the response
        // class.
        ModifyBookingResponse modifyBookingResponse = new com.google.gson.Gson().fromJson(object.toString(), ModifyBookingResponse.class);

        // A present redirect section takes priority. Only its absence leads to the auth path,
        // whatever the other section holds.
        if (modifyBookingResponse.getRedirectPageSupportRS() != null) {
            RedirectPostResponse redirectPostResponse = modifyBookingResponse.getRedirectPageSupportRS();

            if (redirectPostResponse.isSuccess()) {
                PaymentHost host = presenter.listener;
                // Reads the card info from presenter.modifyPayload, so that payload must be set
                // before this reply arrives.
                CreditCardPaymentInfo info = presenter.modifyPayload.getBillDeskPaymentInfo().getCreditCardPaymentInfo();

                ((BookingSummaryFragment) host).openBillDeskWebview(null, redirectPostResponse, info);
            } else {
                PaymentHost view = presenter.listener;
                // The server's own failure text is not used. A fixed string resource is shown
                // instead.
                String error = presenter.context.getString(R.string.error__systemError);
                ((BookingSummaryFragment) view).showBookingError(error);
            }
        } else {
            // Can be null if the reply has neither section. It is passed on unchanged.
            WirecardPrepareAuthRS wirecardPrepareAuthRS = modifyBookingResponse.getWirecardPrepareAuthRS();
            PaymentHandler.startWirecardAuth(presenter, wirecardPrepareAuthRS, presenter.modifyPayload.getWirecardPaymentInfo());
        }
    }

    @Override
    public void onError(String message) {
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
