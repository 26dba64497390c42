/*
 * Turns lists of server errors and warnings into a single user-facing string. getErrorMessage
 * walks the errors in order and returns the first usable text. It prefers a string resource named
 * after the client error type and code, then falls back to the error's own message.
 * getErrorMessageSystemFirst tries non-system errors before system ones and falls back to the
 * "systemError" text. getWarningMessage maps one known warning on shop and flight-status requests
 * and otherwise returns the same fallback.
 */
package app.errors;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.Warning;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErrorMessages {
  /**
   * Built once when the class initialises; it supplies the shared "systemError" fallback.
   */
  public static final Map<String, String> ERRORS_BY_KEY = new ErrorMessageMap();

  public static String getErrorMessage(List<Error> errors) {
    if (errors != null) {
      Context context = AppController.getInstance().getApplicationContext();
      for (Error error : errors) {
        // Only errors with both a type and a code try a resource lookup, using the name
        // "type_code"; for example, type "PAY" with code "51" looks up "PAY_51". A positive id
        // counts as found.
        if (!TextUtils.isEmpty(error.getClientErrorType()) && !TextUtils.isEmpty(error.getCode())) {
          int resId = TravelUtils.getStringResourceId(error.getClientErrorType() + "_" + error.getCode());
          if (resId > 0) {
            // The prefix checks ignore case and are guarded by length, so short strings cannot
            // throw. For example, type "hps_x" matches, and code "HPS1" matches, but type "HPS"
            // alone does not, because it needs four characters including the underscore.
            if ((error.getClientErrorType().length() >= 3 && error.getClientErrorType().substring(0, 3).equalsIgnoreCase("ARR"))
                    || (error.getCode().length() >= 3 && error.getCode().substring(0, 3).equalsIgnoreCase("ARR"))
                    || (error.getClientErrorType().length() >= 4 && error.getClientErrorType().substring(0, 4).equalsIgnoreCase("HPS_"))
                    || (error.getCode().length() >= 3 && error.getCode().substring(0, 3).equalsIgnoreCase("HPS"))) {
              // Texts with these prefixes are wrapped by the builder keyed
              // "ADD_CONTACT_CALL_CENTER_ACTION" instead of being returned as they are.
              return ItineraryUtils.newBuilder("ADD_CONTACT_CALL_CENTER_ACTION").append(context.getString(resId)).toString();
            }
            return context.getString(resId);
          } else if (!TextUtils.isEmpty(error.getMessage())) {
            String message = error.getMessage();
            if (message.contains("[Risk level: Red]")) {
              message = DialogHelper.getStringById(R.string.ebs_red_error_msg);
            }
            return message;
          }
        } else if (!TextUtils.isEmpty(error.getMessage())) {
          String message = error.getMessage();
          if (message.contains("[Risk level: Red]")) {
            message = DialogHelper.getStringById(R.string.ebs_red_error_msg);
          }
          return message;
        }
      }
    }
    // Returns null for a null or empty list, or when no error yields any text.
    return null;
  }

  public static String getErrorMessageSystemFirst(List<Error> errors) {
    String errorMsg = null;
    // With zero or one error, nothing needs reordering. For example, [SYSTEM_ERROR with message X,
    // another type with message Y] returns Y, even though X comes first.
    if (errors != null && errors.size() > 1) {
      List<Error> systemErrors = new ArrayList<>();
      List<Error> others = new ArrayList<>();
      for (Error error : errors) {
        if (!TextUtils.isEmpty(error.getClientErrorType()) && error.getClientErrorType().equalsIgnoreCase("SYSTEM_ERROR")) {
          systemErrors.add(error);
        } else {
          others.add(error);
        }
      }
      errorMsg = getErrorMessage(others);
      if (TextUtils.isEmpty(errorMsg)) {
        errorMsg = getErrorMessage(systemErrors);
      }
    } else {
      errorMsg = getErrorMessage(errors);
    }
    // A null or empty result becomes the "systemError" text, so this method never returns an empty
    // message.
    return TextUtils.isEmpty(errorMsg) ? ERRORS_BY_KEY.get("systemError") : errorMsg;
  }

  public static String getWarningMessage(String errorNodeName, List<Warning> warnings) {
    // Only node names containing "/shop/" or "/flifo/" are examined. "/shop/" is checked first, so
    // a name containing both gets the price-availability text. The flight-status text applies only
    // when TravelUtils.isAirlineAI() is true.
    if (!TextUtils.isEmpty(errorNodeName)
            && (errorNodeName.contains("/shop/") || errorNodeName.contains("/flifo/"))) {
      if (warnings != null && !warnings.isEmpty()) {
        for (Warning warning : warnings) {
          // The warning text must equal this phrase apart from letter case; a partial match does
          // not count.
          if (warning.getMessage().equalsIgnoreCase("All flights were filtered out")) {
            if (errorNodeName.contains("/shop/")) {
              return ItineraryUtils.getAppString(R.string.error__noPriceAvailability);
            } else if (TravelUtils.isAirlineAI() && errorNodeName.contains("/flifo/")) {
              return ItineraryUtils.getAppString(R.string.error__flightStatus_not_found);
            }
          }
        }
      }
    }
    return ERRORS_BY_KEY.get("systemError");
  }

}
