/*
 * Fetches a loyalty member's transaction history and stores it on the signed-in main passenger.
 * The caller builds the object with credentials, language and session id and calls fetch, which
 * posts them with this object as the response listener. When the reply arrives, onJsonResponse
 * parses it and writes the statements into the shared UserProfile.
 */
package app.login2;

import app.BookingHelper;
import app.booking.support.UrlBuilder;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.login.HistoryPayload;
import aero.developer.itravel.foo.objects.login.HistoryResponse;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFetcher implements ResponseListener {

    public String loyaltyNumber;
    public String password;
    public Context context;
    public String sessionId, language;

    public HistoryFetcher(Context context, String loyaltyNumber, String password, String language, String sessionId) {
        this.context = context;
        this.loyaltyNumber = loyaltyNumber;
        this.password = password;
        this.language = language;
        this.sessionId = sessionId;
    }

    /**
     * Copies the constructor values into a HistoryPayload and posts it to the loyalty history URL,
     * with all three boolean flags passed as false.
     */
    public void fetch() {
        HistoryPayload payload = new HistoryPayload();
        payload.setLoyaltyNumber(loyaltyNumber);
        payload.setPassword(password);
        payload.setMemberPrefferedLanguage(language);
        payload.setSessionId(sessionId);

        // The payload is serialized with Gson and re-parsed by org.json because postWithFlags
        // takes a JSONObject; if parsing throws, postObj stays null and null is posted.
        String rawPayload = new Gson().toJson(payload);
        JSONObject postObj = null;

        try {
            postObj = new JSONObject(rawPayload);

        } catch (JSONException e) {
        }

        BookingHelper.postWithFlags(context, UrlBuilder.getLoyaltyHistoryUrl(), postObj,
                this, false, false, false,null);
    }

    @Override
    public void onError(String errMsg) {

    }

    @Override
    public void onJsonResponse(JSONObject jsonResponse) {
        if (jsonResponse != null) {
            HistoryResponse response = new Gson().fromJson(
                    jsonResponse.toString(),
                    HistoryResponse.class);

            // The stored history is replaced only on a successful reply with at least one
            // statement, so an empty list leaves earlier history untouched.
            if (response.isSuccess() && !response.getStatements().isEmpty()) {
                Passenger mainPax = UserProfile.getInstance().getMainUser();
                // The statements are only saved when a main passenger with a logged user exists;
                // updatePassenger then persists the change.
                if (mainPax != null && mainPax.getLoggedUser() != null) {
                    mainPax.getLoggedUser().setHistoryTransactions(
                            response.getStatements());
                    UserProfile.getInstance().updatePassenger(mainPax);
                }
            }
        }
    }
}
