/*
 * Handles a raw HTTP reply from a payment submission. On success the body text is scanned for a
 * transaction id, which is saved and, when TravelUtils.isAirlineQV() holds, also kept as
 * PaymentHandler.pnr. A body that parses as JSON goes straight to ticketing display. Any other
 * body is treated as HTML and opened in the payment web view after one fixed style block is
 * removed. Unsuccessful status codes, read failures and transport failures all show a generic
 * booking error.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HtmlResponseCallback implements Callback<ResponseBody> {
    public final PaymentHandler presenter;

    public HtmlResponseCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Closed first, so no outcome below leaves a progress dialog open.
        DialogHelper.dismissProgressDialog();
        // string() reads the whole body and can throw IOException. That case shows the generic
        // error, like an unsuccessful status.
        try {
            if (response.isSuccessful()) {

                //noinspection ConstantConditions
                String html = response.body().string();

                // An empty body skips saving a transaction id but still reaches the JSON attempt.
                // That attempt fails, so an empty page is opened in the web view.
                if (!TextUtils.isEmpty(html)) {

                    String transactionId = BookingHelper.extractTransactionId(html);
                    BookingHelper.savePaymentDetails(transactionId);
                }

                if (TravelUtils.isAirlineQV()) {
                    // Runs even for an empty body, so pnr takes whatever extractTransactionId
                    // returns for it.
                    PaymentHandler.pnr = BookingHelper.extractTransactionId(html);
                }

                try {
                    // org.json throws JSONException for text that is not a JSON object. This is
                    // how an HTML page is told apart from a JSON reply.
                    JSONObject jsonObject = new JSONObject(html);
                    presenter.showTicketingResult(jsonObject, BookingSummaryFragment.buildFlightHeader(AppController.getBookingSession().getOutboundOption()));
                    return;
                } catch (JSONException e) {
                    // Not JSON: strip the injected style block and show the page
                    html = html.replace("<style type=\"text/css\">#d__fFH{position:absolute;top:-5000px;left:-5000px}#d__fF{font-family:serif;font-size:200px;visibility:hidden}#bftetrzxtwvrzcebfsxruuwzwbwfrfar{display:none!important}</style>", "");

                    ((BookingSummaryFragment) presenter.listener).openHpsWebView(html);
                }
            } else {
                ((BookingSummaryFragment) presenter.listener).showBookingError(null);
            }

        } catch (IOException e) {
            ((BookingSummaryFragment) presenter.listener).showBookingError(null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        DialogHelper.dismissProgressDialog();
        ((BookingSummaryFragment) presenter.listener).showBookingError(null);
    }
}
