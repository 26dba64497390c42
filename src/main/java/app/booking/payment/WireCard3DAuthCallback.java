/*
 * Reads the reply of a 3-D authentication step. The success flag, Errors and Warnings come from
 * the top level, and the authentication fields come from a JSON string held under data; all of
 * these fill a WireCard3DAuth. The callback acts only when the presenter holds paymentInfo. A
 * failed reply or any listed error goes to onError. Otherwise the auth details are stored on
 * paymentInfo, that info and bookingRef are set on the presenter's bookingPoster, the dialogs
 * close, and confirmBooking runs with the stored context.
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

import aero.developer.itravel.foo.objects.WireCard3DAuth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WireCard3DAuthCallback implements ResponseListener {
    public final PaymentHandler presenter;
    /**
     * Context handed to presenter.confirmBooking once authentication succeeds.
     */
    public final Context context;

    public WireCard3DAuthCallback(PaymentHandler presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onJsonResponse(JSONObject object) {

        WireCard3DAuth wireCard3DAuth;
        JSONObject jo;
        JSONArray a;
        List<aero.developer.itravel.foo.objects.Error> errors1 = new ArrayList<>();
        List<String> warnings1 = new ArrayList<>();
        //noinspection ConstantConditions
        int processingDurationMillis = optInt(object, "processingDurationMillis");
        boolean authorisedAPI = optBooleanOrDefault(object, "authorisedAPI");
        boolean success = optBooleanOrDefault(object, "success");
        a = optJsonArrayOf(object, "Errors");
        List<aero.developer.itravel.foo.objects.Error> errorList = new ArrayList<>();

        if (a != null) {
            aero.developer.itravel.foo.objects.Error error;
            JSONObject errorObject;
            // The index advances only through readError's return value, given the current index
            // and a step of 1. Before each call the body creates a new Error and fetches element i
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


        a = optJsonArrayOf(object, "Warnings");
        List<String> warningsList = new ArrayList<>();
        if (a != null)
            for (int i = 0; i < a.length(); i = addArrayItem(a, i, warningsList, i, 1)) ;


        //noinspection ConstantConditions
        String data = optNullableString(object, "data");
        wireCard3DAuth = new WireCard3DAuth();
        // data is itself a JSON string, parsed a second time here into jo. Every field below is
        // read from that inner object, not from the top-level reply.
        jo = parseJsonObject(data);

        // All twenty-two fields, the timestamp and amount included, are copied as strings.
        wireCard3DAuth.setResponse_signature(optNullableString(jo, "response_signature"));
        wireCard3DAuth.setTransaction_type(optNullableString(jo, "transaction_type"));
        wireCard3DAuth.setCompletion_time_stamp(optNullableString(jo, "completion_time_stamp"));
        wireCard3DAuth.setStatus_code_1(optNullableString(jo, "status_code_1"));
        wireCard3DAuth.setStatus_severity_1(optNullableString(jo, "status_severity_1"));
        wireCard3DAuth.setStatus_severity_2(optNullableString(jo, "status_severity_2"));
        wireCard3DAuth.setStatus_code_2(optNullableString(jo, "status_code_2"));
        wireCard3DAuth.setToken_id(optNullableString(jo, "token_id"));
        wireCard3DAuth.setTransaction_state(optNullableString(jo, "transaction_state"));
        wireCard3DAuth.setTransaction_id(optNullableString(jo, "transaction_id"));
        wireCard3DAuth.setMerchant_account_id(optNullableString(jo, "merchant_account_id"));
        wireCard3DAuth.setIp_address(optNullableString(jo, "ip_address"));
        wireCard3DAuth.setProvider_transaction_reference_id(optNullableString(jo, "provider_transaction_reference_id"));
        wireCard3DAuth.setRequest_id(optNullableString(jo, "request_id"));
        wireCard3DAuth.setRequested_amount(optNullableString(jo, "requested_amount"));
        wireCard3DAuth.setRequested_amount_currency(optNullableString(jo, "requested_amount_currency"));
        wireCard3DAuth.setMasked_account_number(optNullableString(jo, "masked_account_number"));
        wireCard3DAuth.setStatus_description_1(optNullableString(jo, "status_description_1"));
        wireCard3DAuth.setStatus_description_2(optNullableString(jo, "status_description_2"));
        wireCard3DAuth.setProvider_transaction_id_1(optNullableString(jo, "provider_transaction_id_1"));
        wireCard3DAuth.setProvider_transaction_id_2(optNullableString(jo, "provider_transaction_id_2"));
        wireCard3DAuth.setAuthorization_code(optNullableString(jo, "authorization_code"));


        // Without paymentInfo on the presenter, the reply is parsed but nothing else happens: no
        // dialog is closed and no error is shown.
        if (presenter.paymentInfo != null) {
            // Either a false success flag or any listed error stops processing before anything is
            // stored on the presenter. The message passed is the first error's, or null.
            if (!success || !errorList.isEmpty()) {
                // This class's onError only shows the error and leaves the progress and alert
                // dialogs open, unlike the success path below.
                onError(errorList.isEmpty() ? null : errorList.get(0).getMessage());
                return;
            }
            // Attaches the parsed auth fields to the presenter's payment info, which then goes
            // onto bookingPoster.
            presenter.paymentInfo.setAuthDetails(wireCard3DAuth);
            presenter.bookingPoster.setCreditCardPaymentInfo(presenter.paymentInfo);

            // bookingRef is set, for example, by WirecardPrepareAuthCallback from the prepare-auth
            // reply's pnr.
            presenter.bookingPoster.setPnr(presenter.bookingRef);

            DialogHelper.dismissAlertDialog();
            DialogHelper.dismissProgressDialog();

            // Runs last, after the poster holds both the payment info and the booking reference.
            presenter.confirmBooking(context);
        }
    }

    @Override
    public void onError(String message) {
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
