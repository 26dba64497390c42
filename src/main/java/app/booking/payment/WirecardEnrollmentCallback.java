/*
 * Builds a Wirecard3dEnrollment from the reply to a 3-D enrollment check by copying the top-level
 * fields and the statuses, Errors and Warnings arrays. It then decides the next step. An empty
 * error list together with a transaction_state equal to success, ignoring case, leads to
 * presenter.submitBooking. Any other reply shows a generic booking error, and a request failure
 * shows its own message.
 */
package app.booking.payment;

import static app.booking.support.JsonUtils.optBooleanOrDefault;
import static app.booking.support.JsonUtils.optInt;
import static app.booking.support.JsonUtils.optJsonArrayOf;
import static app.booking.support.JsonUtils.optJsonObjectAt;
import static app.booking.support.JsonUtils.optLong;
import static app.booking.support.JsonUtils.optNullableString;
import static app.itinerary.util.ItineraryUtils.addArrayItem;
import static app.itinerary.util.ItineraryUtils.readError;

import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Wirecard3dEnrollment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WirecardEnrollmentCallback implements ResponseListener {
    public final PaymentHandler presenter;

    public WirecardEnrollmentCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        Wirecard3dEnrollment wirecard3dEnrollment = new Wirecard3dEnrollment();
        JSONArray statuses;
        wirecard3dEnrollment.setProcessingDurationMillis(optInt(object, "processingDurationMillis"));
        wirecard3dEnrollment.setAuthorisedAPI(optBooleanOrDefault(object, "authorisedAPI"));
        wirecard3dEnrollment.setSuccess(optBooleanOrDefault(object, "success"));

        wirecard3dEnrollment.setAirline(optNullableString(object, "airline"));
        wirecard3dEnrollment.setMerchant_account_id(optNullableString(object, "merchant_account_id"));
        wirecard3dEnrollment.setTransaction_id(optNullableString(object, "transaction_id"));
        wirecard3dEnrollment.setRequest_id(optNullableString(object, "request_id"));
        wirecard3dEnrollment.setTransaction_type(optNullableString(object, "transaction_type"));
        wirecard3dEnrollment.setTransaction_state(optNullableString(object, "transaction_state"));
        // Read as a long here, whereas WireCard3DAuthCallback reads its completion_time_stamp as a
        // string.
        wirecard3dEnrollment.setCompletion_time_stamp(optLong(object, "completion_time_stamp"));

        statuses = optJsonArrayOf(object, "statuses");
        ArrayList<String> statusesList = new ArrayList<>();
        // Statuses are set only when the array exists. Otherwise the object keeps whatever value
        // it started with.
        if (statuses != null) {
            // Copies each statuses entry in order. The index advances only through addArrayItem's
            // return value.
            for (int i = 0; i < statuses.length(); i = addArrayItem(statuses, i, statusesList, i, 1))
                ;

            wirecard3dEnrollment.setStatuses(statusesList);
        }


        wirecard3dEnrollment.setRequested_amount(optNullableString(object, "requested_amount"));
        wirecard3dEnrollment.setRequested_amount_currency(optNullableString(object, "requested_amount_currency"));
        wirecard3dEnrollment.setFirst_name(optNullableString(object, "first_name"));
        wirecard3dEnrollment.setLast_name(optNullableString(object, "last_name"));
        wirecard3dEnrollment.setCard_token_id(optNullableString(object, "card_token_id"));
        wirecard3dEnrollment.setMasked_account_number(optNullableString(object, "masked_account_number"));
        wirecard3dEnrollment.setIp_address(optNullableString(object, "ip_address"));
        wirecard3dEnrollment.setDescriptor(optNullableString(object, "descriptor"));
        wirecard3dEnrollment.setAuthorization_code(optNullableString(object, "authorization_code"));
        wirecard3dEnrollment.setThree_d_pareq(optNullableString(object, "three_d_pareq"));
        wirecard3dEnrollment.setThree_d_acs_url(optNullableString(object, "three_d_acs_url"));
        wirecard3dEnrollment.setThree_d_cardholder_authentication_status(optNullableString(object, "three_d_cardholder_authentication_status"));
        wirecard3dEnrollment.setApi_id(optNullableString(object, "api_id"));
        wirecard3dEnrollment.setTheXMLAsStr(optNullableString(object, "theXMLAsStr"));


        JSONArray a = optJsonArrayOf(object, "Errors");
        ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
        if (a != null) {
            aero.developer.itravel.foo.objects.Error error;
            JSONObject errorObject;
            // Same pattern as the other loops: readError returns the next index, and the body
            // prepares a new Error and element i before each call.
            for (int i = 0; i < a.length(); i = readError(
                    errorObject, "code", error,
                    errorObject, "type",
                    errorObject, "message",
                    errorObject, "userDisplayType",
                    errorObject, "clientErrorType",
                    errorObject, "details", errors, error, i, 1)) {
                error = new aero.developer.itravel.foo.objects.Error();
                errorObject = optJsonObjectAt(a, i);
            }
        }
        // Set even when the reply has no Errors array, which leaves an empty list for the check
        // below.
        wirecard3dEnrollment.setErrors(errors);


        a = optJsonArrayOf(object, "Warnings");
        // Reuses and clears any existing warnings list, so only this reply's entries remain.
        List<String> l = wirecard3dEnrollment.getWarnings();
        if (l == null) l = new ArrayList<>();
        l.clear();
        if (a != null)
            for (int i = 0; i < a.length(); i = addArrayItem(a, i, l, i, 1)) ;
        wirecard3dEnrollment.setWarnings(l);


        // Errors block the booking even when transaction_state says success, and a missing state
        // counts as failure. Example: "SUCCESS" with no errors submits, while "failed", or any
        // listed error, shows the error.
        if ((wirecard3dEnrollment.getErrors() == null || wirecard3dEnrollment.getErrors().isEmpty()) &&
                (wirecard3dEnrollment.getTransaction_state() != null && wirecard3dEnrollment.getTransaction_state().equalsIgnoreCase("success"))) {

            // Submission is left to the presenter, and no dialog is closed here.
            presenter.submitBooking();
        } else {
            // show error
            ((BookingSummaryFragment) presenter.listener).showBookingError(null);
        }
    }

    @Override
    public void onError(String message) {
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
