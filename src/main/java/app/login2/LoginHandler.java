/*
 * Signs a member in and copies the returned account data into the stored main passenger. login
 * saves the callback and starts the request with this object as listener; onJsonResponse parses
 * the reply, compares names with any stored main passenger and, on a mismatch, asks before
 * replacing it. updateMainPassenger fills and persists the passenger and then notifies the
 * LoginCallback, so that notice may come later, from a dialog button. For some airline
 * configurations a HistoryFetcher is started after a parsed login. onError clears the stored
 * password and login date, and showLogoutDialog is a separate static helper for signing out.
 */
package app.login2;

import app.BookingHelper;
import app.KeyChainHelper;
import app.booking.support.TravelUtils;
import app.booking3.LoginResponseParser;
import app.errors.ErrorMessages;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.PersonTelephone;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LoginHandler implements ResponseListener {
    public Context context;
    public String memberId;
    public String password;

    /**
     * Picks the sign-in or sign-up title in showError and the fields copied in
     * updateMainPassenger; the constructor sets it to LOGIN.
     */
    public final AuthMode mode;
    /**
     * firstName through phoneNumber are not assigned anywhere in this class, so they hold whatever
     * outside code puts there; they serve as name fallbacks and as sign-up values.
     */
    public String firstName;
    public String lastName;
    public String email;
    public String phoneCode;
    public String phoneNumber;

    /**
     * Set by login and called only at the end of updateMainPassenger, so it fires once the
     * passenger has been saved.
     */
    public LoginCallback loginCallback = null;

    public interface LoginCallback {
        void onLoggedIn();
    }

    private enum AuthMode {
        LOGIN, SIGNUP,
    }

    public LoginHandler(Context ctx, String memberId, String password) {
        this.context = ctx;
        this.memberId = memberId;
        this.password = password;
        mode = AuthMode.LOGIN;
    }

    /**
     * The callback is stored before the request starts so that the response handlers can reach it.
     */
    public void login(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        BookingHelper.login(context, memberId, password, true, this);
       }


    /**
     * Clears the password and login date on the main passenger's logged user and persists that
     * before any error is shown.
     */
    @Override
    public void onError(String msg) {
        Passenger mainPax = UserProfile.getInstance().getMainUser();
        if (mainPax != null) {
            LoggedUser loggedUser = mainPax.getLoggedUser();
            if (loggedUser != null) {
                loggedUser.setPassword(null);
                loggedUser.setLoggedinDate(null);
                mainPax.setLoggedUser(loggedUser);
                UserProfile.getInstance().updatePassenger(mainPax);
            }
        }

        // The special dialog appears only when the message contains the web-login text, the
        // airline check passes and mode is LOGIN; both of its buttons just dismiss it.
        if (msg.contains(context.getString(R.string.WebLogNotAllowedError))
                && TravelUtils.isAirlineAI() && mode == AuthMode.LOGIN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.WebLogNotAllowedError))
                .setPositiveButton(android.R.string.yes, WebLoginConfirmListener.INSTANCE)
                .setNegativeButton(android.R.string.no, WebLoginDeclineListener.INSTANCE);
            builder.show();
        } else {
            showError(msg);
        }
    }

    public final void showError(String msg) {
        if (mode == AuthMode.LOGIN) {
            TravelUtils.showErrorDialog(R.string.profilev2__signin_failed, msg, null, context);
        } else {
            TravelUtils.showErrorDialog(R.string.profilev2__signup_failed, msg, null, context);
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonResponse) {
        LoginResponseParser responseParser = new LoginResponseParser(jsonResponse);
        LoggedUser loggedUser = responseParser.loggedUser;

        // Since && binds tighter than ||, this reads (user with a non-null errors list and both
        // names) OR mode not LOGIN; in LOGIN mode a reply whose errors list is null goes to the
        // service-down error below.
        if (loggedUser != null && loggedUser.getErrors() != null && loggedUser.getLastName() != null &&
                loggedUser.getFirstName() != null ||
                mode != AuthMode.LOGIN) {
            if (loggedUser != null && loggedUser.getErrors() != null && !loggedUser.getErrors().isEmpty()
                    && loggedUser.getFirstName().equalsIgnoreCase("null") && loggedUser.getFirstName() == null
                    && loggedUser.getFirstName().equalsIgnoreCase("") && loggedUser.getLastName().equalsIgnoreCase("null")
                    && loggedUser.getLastName() == null && loggedUser.getLastName().equalsIgnoreCase("")) {
                // The system message is chosen from the errors list; a null or blank result falls
                // back to the generic service-down text.
                String errMsg = ErrorMessages.getErrorMessageSystemFirst(loggedUser.getErrors());
                if (errMsg == null || errMsg.trim().equalsIgnoreCase("")) {
                    errMsg = context.getString(R.string.error__service_down);
                }
                showError(errMsg);
            } else if (loggedUser != null) {
                // Names missing from the reply are filled from this handler's own firstName and
                // lastName fields.
                if (loggedUser.getFirstName() == null) {
                    loggedUser.setFirstName(firstName);
                }
                if (loggedUser.getLastName() == null) {
                    loggedUser.setLastName(lastName);
                }

                if (UserProfile.getInstance().getMainUser() != null) {
                    Passenger mainPax = UserProfile.getInstance().getMainUser();

                    // Names are compared case-insensitively with all spaces removed, so a stored
                    // "Ab Cd" matches a returned "ABCD" and is updated without asking.
                    if (mainPax.getFirstName() != null && mainPax.getLastName() != null) {
                        String currentFirstName = mainPax.getFirstName().replace(" ", "");
                        String currentLastName = mainPax.getLastName().replace(" ", "");
                        String newFirstName = loggedUser.getFirstName().replace(" ", "");
                        String newLastName = loggedUser.getLastName().replace(" ", "");


                        if (currentFirstName.equalsIgnoreCase(newFirstName)
                                && currentLastName.equalsIgnoreCase(newLastName)) {
                            updateMainPassenger(UserProfile.getInstance().getMainUser(), loggedUser);
                        } else {
                            // A different person is stored as main passenger: ask before replacing them
                            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                // The dialog is built on a ContextThemeWrapper so it uses the
                                // AppTheme2 style.
                                Context _context = new ContextThemeWrapper(context, R.style.AppTheme2);
                                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                                builder.setTitle(context.getString(R.string.booking__passenger_edit_TypeName));
                                builder.setMessage(context.getString(R.string.profilev2__signIn_primaryPassenger));

                                builder.setPositiveButton(context.getString(R.string.profilev2__onbackdialog_yes),
                                        (dialog, which) -> {
                                            // The old main passenger is removed first, and
                                            // updateMainPassenger gets whatever getMainUser
                                            // returns afterwards; a null there makes it build a
                                            // new Passenger.
                                            UserProfile.getInstance().removeMainPassenger();
                                            updateMainPassenger(UserProfile.getInstance().getMainUser(), loggedUser);
                                            dialog.dismiss();
                                        });
                                builder.setNegativeButton(context.getString(R.string.dialog__cancel), PassengerMismatchCancelListener.INSTANCE);
                                builder.show();
                            }
                        }
                    } else {
                        // A stored main passenger with no first or last name is overwritten
                        // without asking.
                        updateMainPassenger(mainPax, loggedUser);
                    }
                } else {
                    // With no stored main passenger, a new Passenger is created and inserted.
                    updateMainPassenger(null, loggedUser);
                }


                // The history fetch starts right after this branch, even while the replace dialog
                // may still be open, and uses the reply's language and session id.
                if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineQV() || TravelUtils.isAirlineAI()) {
                    HistoryFetcher historyFetcher = new HistoryFetcher(context, memberId, password,
                            loggedUser.getLanguage(), loggedUser.getSessionId());
                    historyFetcher.fetch();
                }
            }
        } else {
            showError(context.getString(R.string.error__service_down));
        }
    }

    /**
     * Copies the logged user's data onto mainPax, or onto a new Passenger when it is null, stamps
     * the login time, saves it and then fires loginCallback.
     */
    public final void updateMainPassenger(Passenger mainPax, LoggedUser loggedUser) {
        Date currentDate = new Date();

        if (mainPax == null) {
            mainPax = new Passenger();
        }

        mainPax.setProgramType(TravelUtils.getAirlineNativeFFProgram().getPrefix());
        loggedUser.setLoggedinDate(currentDate);

        if (mode == AuthMode.LOGIN) {
            mainPax.setFirstName(loggedUser.getFirstName());
            mainPax.setLastName(loggedUser.getLastName());

            // In LOGIN mode the password bytes are stored on the logged user; onError sets them
            // back to null.
            loggedUser.setPassword(password.getBytes());

            // Saves the current time in milliseconds under the UPDATE_BALANCE_DATE preference.
            BookingHelper.setLongPref("UPDATE_BALANCE_DATE", Calendar.getInstance().getTimeInMillis());

        } else {
            mainPax.setFirstName(firstName);
            mainPax.setLastName(lastName);
            mainPax.setEmail(email);
            mainPax.setPhoneCode(phoneCode);
            mainPax.setPhoneNumber(phoneNumber);
        }

        // When the reply has no member id, the id used to log in is kept, and it also becomes the
        // passenger's program number.
        if (loggedUser.getMemberId() == null) {
            loggedUser.setMemberId(memberId);
        }

        mainPax.setProgramNumber(loggedUser.getMemberId());

        // Only the first telephone entry is used, and it overrides any phone set above.
        if (loggedUser.getPersonTelephoneList() != null && !loggedUser.getPersonTelephoneList().isEmpty()) {
            PersonTelephone personTelephone = loggedUser.getPersonTelephoneList().get(0);

            if (personTelephone != null) {

                mainPax.setPhoneCode(personTelephone.getAreaCityCode());
                mainPax.setPhoneNumber(personTelephone.getPhoneNumber());
            }
        }

        if (!StringUtils.isEmpty(loggedUser.getEmailAddress())) {
            mainPax.setEmail(loggedUser.getEmailAddress());
        }
        if (!StringUtils.isEmpty(loggedUser.getTitle())) {
            mainPax.setTitle(loggedUser.getTitle());
        }
        // Converts a timestamp to day/month/year, e.g. "2001-02-03T00:00:00.000" becomes
        // "03/02/2001".
        mainPax.setDateOfBirth(TravelUtils.reformatDate(loggedUser.getBirthDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd/MM/yyyy"));

        // The trimmed gender is used; a blank value defaults to "M".
        if (!StringUtils.isEmpty(loggedUser.getGender().trim())) {
            mainPax.setGender(loggedUser.getGender().trim());
        } else {
            mainPax.setGender("M");
        }

        // Passport expiry, number, nationality and issue country are copied only when no national
        // id number is present.
        if (StringUtils.isEmpty(loggedUser.getNationalIdNum())) {
            if (!StringUtils.isEmpty(loggedUser.getExpireDate())) {
                mainPax.setPassportExpiryDate(TravelUtils.reformatDate(loggedUser.getExpireDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd/MM/yyyy"));
            }

            if (!StringUtils.isEmpty(loggedUser.getPassportNum())) {
                mainPax.setPassportNumber(loggedUser.getPassportNum());
            }
            if (!StringUtils.isEmpty(loggedUser.getNationality())) {
                mainPax.setNationalityISO(loggedUser.getNationality().trim());
            }
            if (!StringUtils.isEmpty(loggedUser.getIssueCountry())) {
                mainPax.setCountryOfIssueISO(loggedUser.getIssueCountry().trim());
            }
        }

        mainPax.setLoggedUser(loggedUser);

        mainPax.setMainUser(true);
        // A positive passengerId marks a row that is already stored, so it is updated; otherwise
        // the passenger is inserted.
        if (mainPax.getPassengerId() > 0) {
            UserProfile.getInstance().updatePassenger(mainPax);
        } else {
            UserProfile.getInstance().insertPassenger(mainPax);
        }

        if (loginCallback != null) {
            loginCallback.onLoggedIn();
        }

    }


    /**
     * Shows a sign-out dialog with a checkbox. Logout resets the lastEnrich preference to 0, then
     * calls onLogoutRemovingData after clearing the winner coupon when the box is checked, or
     * onLogoutKeepingData when it is not. With a null cb the button only dismisses.
     */
    public static void showLogoutDialog(Context context, LogoutCallback cb) {
        AlertDialog.Builder builder = KeyChainHelper.createBaseDialogBuilder(context);
        builder.setTitle(context.getString(R.string.profilev2__signout_proceed_title));

        View view = View.inflate(context, R.layout.logoutcheckbox, null);

        // Final so the click lambda reads the checkbox state when the button is pressed, not when
        // the dialog is built.
        final CheckBox checkbox = view.findViewById(R.id.checkbox);

        builder.setView(view);

        builder.setMessage(context.getString(R.string.profilev2__signout_proceed_hint).trim());


        builder.setPositiveButton(R.string.dialog__logout, (d, w) -> {
            if (cb != null) {
                try {
                    // Any exception from the preference write is swallowed so the logout callback
                    // still runs.
                    BookingHelper.setLongPref("lastEnrich", 0L);
                } catch (Exception e) {
                }

                if (checkbox.isChecked()) {

                    TravelUtils.clearWinnerCoupon();
                    cb.onLogoutRemovingData();

                }
                else {
                    cb.onLogoutKeepingData();
                }
            }
            d.dismiss();
        });

        builder.setNegativeButton(R.string.dialog__cancel, LogoutCancelListener.INSTANCE);
        builder.show();

    }


    /**
     * Receives the user's choice from showLogoutDialog: remove local data or keep it.
     */
    public interface LogoutCallback {
        void onLogoutRemovingData();

        void onLogoutKeepingData();
    }


}
