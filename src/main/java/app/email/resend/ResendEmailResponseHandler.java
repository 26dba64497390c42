/*
 * Turns the server's reply to a resend request into a message for the user. A reply whose success
 * flag reads false selects the failure message and collects its Errors entries; otherwise the
 * success message is shown. A request error goes to onError, which always shows the failure
 * message. Both paths reach the screen through owner.callback, which must be a
 * ResendEmailDialogFragment.
 */
package app.email.resend;

import app.booking.support.JsonUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResendEmailResponseHandler implements ResponseListener {

    public final ResendEmailDialogs owner;

    public ResendEmailResponseHandler(ResendEmailDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        ArrayList<aero.developer.itravel.foo.objects.Error> errorObjects = null;
        // The response is serialized and parsed again, so root is a separate object from response.
        String jsonString = response.toString();

        try {
            JSONObject root = new JSONObject(jsonString);
            boolean isResendEmailSuccessful = JsonUtils.optBooleanOrDefault(root, "success");
            if (!isResendEmailSuccessful) {
                // key holds the key currently being read: "Errors" for the array, then each
                // field name of an entry.
                String key = "Errors";
                JSONArray errors = JsonUtils.optJsonArrayOf(root, key);
                ArrayList<aero.developer.itravel.foo.objects.Error> errorsList = new ArrayList<>();
                if (errors != null) {
                    for (int i = 0; i < errors.length(); i++) {
                        aero.developer.itravel.foo.objects.Error errorObj = new aero.developer.itravel.foo.objects.Error();
                        // Each entry's fields are read with the opt helpers: code, type and
                        // message as nullable strings, and the other three through optIntString.
                        JSONObject errorJSON = JsonUtils.optJsonObjectAt(errors, i);

                        String code = "code";
                        errorObj.setCode(JsonUtils.optNullableString(errorJSON, code));
                        key = "type";
                        errorObj.setType(JsonUtils.optNullableString(errorJSON, key));
                        key = "message";
                        errorObj.setMessage(JsonUtils.optNullableString(errorJSON, key));
                        key = "userDisplayType";
                        errorObj.setUserDisplayType(JsonUtils.optIntString(errorJSON, key));
                        key = "clientErrorType";
                        errorObj.setClientErrorType(JsonUtils.optIntString(errorJSON, key));
                        key = "details";
                        errorObj.setDetails(JsonUtils.optIntString(errorJSON, key));
                        errorsList.add(errorObj);
                    }
                }
                // A reply that is not successful selects the failure message, with or without
                // error entries.
                errorObjects = errorsList;
            }

        } catch (JSONException e) {
        }

        // errorObjects is non-null only when the success flag was read as false.
        if (errorObjects != null)
            ((ResendEmailDialogFragment) owner.callback).showMessage(R.string.mytrips_resendemail_failure);
        else
            ((ResendEmailDialogFragment) owner.callback).showMessage(R.string.mytrips_resendemail_success);

    }

    @Override
    public void onError(String error) {

        ((ResendEmailDialogFragment) owner.callback).showMessage(R.string.mytrips_resendemail_failure);

    }
}
