/*
 * Handles the response to a background sign-in made with stored credentials. On success, it copies
 * the returned balance into the saved main user and records when that update happened. For some
 * airline builds it also starts a history fetch with the same credentials and the stored session
 * id. On a password-related error, it signs the main user out and offers to sign in again.
 */
package app.login;

import app.BookingHelper;
import app.booking.support.CancelDismissListener;
import app.account.PreferencesFragment;
import app.booking3.LoginResponseParser;
import app.booking.support.TravelUtils;
import app.login2.HistoryFetcher;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class AutoSignInCallback implements ResponseListener {
  public final AppCompatActivity activity;
  public final String userPassword;
  public final String userName;

  /**
   * activity may be null. Both handlers then skip the UI and fetch work, but onError still clears
   * the signed-in user.
   */
  public AutoSignInCallback(AppCompatActivity activity, String userName, String userPassword) {
    this.activity = activity;
    this.userName = userName;
    this.userPassword = userPassword;
  }

  @Override
  public void onJsonResponse(JSONObject response) {
    LoginResponseParser parser = new LoginResponseParser(response);
    LoggedUser loggedUser = parser.loggedUser;
    // Success requires a parsed user, its success flag, and non-empty first and last names. Any
    // other response is ignored without notice.
    if (loggedUser != null && loggedUser.isSuccess() && !StringUtils.isEmpty(loggedUser.getFirstName()) && !StringUtils.isEmpty(loggedUser.getLastName())) {
      final Passenger user = UserProfile.getInstance().getMainUser();
      if (activity != null) {
        // Only a main user who already has a logged-in record is updated, and only the balance is
        // copied from the response.
        if (user != null && user.getLoggedUser() != null) {
          user.getLoggedUser().setBalance(loggedUser.getBalance());
          UserProfile.getInstance().updatePassenger(user);
          // The update time is stored as epoch milliseconds from Calendar.
          BookingHelper.setLongPref("UPDATE_BALANCE_DATE", Calendar.getInstance().getTimeInMillis());
          if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineQV() || TravelUtils.isAirlineAI()) {
            // The session id comes from the stored user, not from the response just parsed.
            new HistoryFetcher(activity, userName, userPassword, PreferencesFragment.getCurrentLanguage(), user.getLoggedUser().getSessionId()).fetch();
          }
        }
      }
    }
  }

  @Override
  public void onError(String errorMessage) {
    // "Password" anywhere in the message triggers sign-out for every airline, but lowercase
    // "password" does so only when TravelUtils.isAirlineAI() is true. For example, "Invalid
    // password" triggers only on AI builds, while "Password expired" always triggers.
    if ((TravelUtils.isAirlineAI() && errorMessage.contains("password")) || errorMessage.contains("Password")) {
      Passenger user = UserProfile.getInstance().getMainUser();
      if (user != null) {
        user.setLoggedUser(null);
      }
      UserProfile.getInstance().updatePassenger(user);
      if (activity != null) {
        // The dialog is themed through a wrapper using AppTheme2 instead of the activity's own
        // theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.AppTheme2);
        AlertDialog.Builder ad = new AlertDialog.Builder(ctw);
        ad.setMessage(activity.getString(R.string.auto_sign_in_failed));
        ad.setPositiveButton(
            activity.getString(R.string.sign_in_again_action),
            (dialog, which) -> BookingHelper.onSignInAgainClick(activity, dialog, which)
        );
        ad.setNegativeButton(activity.getString(R.string.stay_sign_out_action), CancelDismissListener.INSTANCE);
        // Skipping show on a finishing activity avoids attaching a window to an activity that is
        // being torn down.
        if (!activity.isFinishing()) {
          ad.show();
        }
      }
    }
  }
}
