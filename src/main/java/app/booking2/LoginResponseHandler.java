/*
 * Handles a successful login response: it parses a LoggedUser, carries over the previous history
 * transactions and the password, and saves it on the main passenger. It records the miles update
 * date after every successful response, even when there is no main passenger.
 */
package app.booking2;

import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import app.net.request.ResponseListener;
import app.booking3.LoginResponseParser;

import org.json.JSONObject;

public class LoginResponseHandler implements ResponseListener {
    public final String password;

    public LoginResponseHandler(HomeFragment owner, String password) {
        this.password = password;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        LoggedUser loggedUser = new LoginResponseParser(response).loggedUser;

        Passenger passenger = UserProfile.getInstance().getMainUser();
        if (passenger != null) {
            if (passenger.getLoggedUser() != null) {
                // make sure old transactions are preserved
                loggedUser.setHistoryTransactions(passenger.getLoggedUser().getHistoryTransactions());
            }
            loggedUser.setPassword(password.getBytes());
            passenger.setLoggedUser(loggedUser);
            UserProfile.getInstance().updatePassenger(passenger);
        }

        HomeFragment.saveMilesUpdateDate();
    }

    @Override
    public void onError(String message) {
        // intentionally left blank
    }
}
