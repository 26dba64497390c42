/*
 * Parses the prepare-authorisation reply into a new WirecardPrepareAuthRS, which replaces whatever
 * the static BookingHelper.wirecardAuth held before. The Errors array is read first, then the
 * top-level fields and Warnings. A successful reply with a postUrl makes its pnr the presenter's
 * bookingRef, sets that on bookingPoster and starts authentication through
 * PaymentHandler.startWirecardAuth with the poster's card info. Any other reply goes to onError
 * with the first error's message.
 */
package app.booking.payment;

import static app.booking.support.JsonUtils.optBooleanOrDefault;
import static app.booking.support.JsonUtils.optInt;
import static app.booking.support.JsonUtils.optJsonArrayOf;
import static app.booking.support.JsonUtils.optJsonObjectAt;
import static app.booking.support.JsonUtils.optNullableString;
import static app.itinerary.util.ItineraryUtils.addArrayItem;
import static app.itinerary.util.ItineraryUtils.readError;

import app.BookingHelper;
import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WirecardPrepareAuthCallback implements ResponseListener {
    public final PaymentHandler presenter;

    public WirecardPrepareAuthCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        JSONArray array;
        // Closed at once, before parsing, so both outcomes continue without a visible progress
        // dialog.
        DialogHelper.dismissProgressDialog();
        // A fresh instance is stored in the static before parsing, so code reading
        // BookingHelper.wirecardAuth afterwards sees this reply's values, not an earlier one's.
        BookingHelper.wirecardAuth = new WirecardPrepareAuthRS();
        WirecardPrepareAuthRS authRS = BookingHelper.wirecardAuth;
        array = optJsonArrayOf(object, "Errors");
        ArrayList<aero.developer.itravel.foo.objects.Error> errorList = new ArrayList<>();
        if (array != null) {
            aero.developer.itravel.foo.objects.Error error;
            JSONObject errorObject;
            // The index advances only through readError's return value, given the current index
            // and a step of 1. The body creates a new Error and fetches element i before each
            // call.
            for (int i = 0; i < array.length(); i = readError(
                    errorObject, "code", error,
                    errorObject, "type",
                    errorObject, "message",
                    errorObject, "userDisplayType",
                    errorObject, "clientErrorType",
                    errorObject, "details", errorList, error, i, 1)) {
                error = new aero.developer.itravel.foo.objects.Error();
                errorObject = optJsonObjectAt(array, i);
            }
        }

        authRS.setErrors(errorList);
        authRS.setProcessingDurationMillis(optInt(object, "processingDurationMillis"));
        authRS.setAuthorisedAPI(optBooleanOrDefault(object, "authorisedAPI"));
        authRS.setSuccess(optBooleanOrDefault(object, "success"));

        authRS.setAirline(optNullableString(object, "airline"));
        authRS.setMerchant_account_id(optNullableString(object, "merchant_account_id"));
        authRS.setIp_address(optNullableString(object, "ip_address"));
        authRS.setPostUrl(optNullableString(object, "postUrl"));
        authRS.setPnr(optNullableString(object, "pnr"));
        authRS.setRedirect_url(optNullableString(object, "redirect_url"));

        authRS.setPayment_method(optNullableString(object, "payment_method"));
        authRS.setRequest_time_stamp(optNullableString(object, "request_time_stamp"));
        authRS.setTransaction_type(optNullableString(object, "transaction_type"));
        authRS.setTransaction_type_debit(optNullableString(object, "transaction_type_debit"));
        authRS.setRequest_signature_debit(optNullableString(object, "request_signature_debit"));
        authRS.setRequest_signature(optNullableString(object, "request_signature"));

        authRS.setRequested_amount_currency(optNullableString(object, "requested_amount_currency"));
        authRS.setRequested_amount(optNullableString(object, "requested_amount"));
        authRS.setRequest_id(optNullableString(object, "request_id"));


        array = optJsonArrayOf(object, "Warnings");

        // On a new object the list may be null, in which case one is created. It is then cleared,
        // so it holds only this reply's warnings.
        List<String> l = authRS.getWarnings();
        if (l == null) l = new ArrayList<>();
        l.clear();
        if (array != null)
            for (int i = 0; i < array.length(); i = addArrayItem(array, i, l, i, 1)) ;
        authRS.setWarnings(l);

        // Reads back the same static instance that authRS was filled through.
        WirecardPrepareAuthRS response = BookingHelper.wirecardAuth;
        // Both success and a postUrl are needed. Otherwise the progress dialog is already closed
        // and the reply's error is shown.
        if (response.isSuccess() && response.getPostUrl() != null) { // prepare auth call was successful
            // start wirecard auth

            presenter.bookingRef = response.getPnr();
            // WireCard3DAuthCallback later sets presenter.bookingRef on the poster again before
            // confirming the booking.
            presenter.bookingPoster.setPnr(presenter.bookingRef);
            // Card info comes from the poster here, whereas ModifyBookingCallback takes it from
            // the modify payload.
            PaymentHandler.startWirecardAuth(presenter, response, presenter.bookingPoster.getCreditCardPaymentInfo());
        } else {
            // Example: a successful reply with no postUrl and no errors reaches this line and
            // passes null as the message.
            String message = errorList.isEmpty() ? null : errorList.get(0).getMessage();
            onError(message);
        }
    }

    @Override
    public void onError(String message) {
        // Also reached from onJsonResponse, where the dialog was already dismissed at the start.
        DialogHelper.dismissProgressDialog();
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
