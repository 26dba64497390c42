/*
 * Checks the number and then the password through EnrichSignInView, setting or clearing each
 * field's error. It returns true only when both checks pass. Both fields are checked on every
 * call, so the number and password errors can show at the same time.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AllowedFFProgram;

import app.booking.support.TravelUtils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Validates the sign-in number and password fields.
 */
public class EnrichValidator {

  public EnrichSignInView view;
  /**
   * The native program's pattern, taken at construction; it stays null when there is no program.
   */
  public String regExp;

  public EnrichValidator(EnrichSignInView enrichView) {
    this.view = enrichView;
    AllowedFFProgram program = TravelUtils.getAirlineNativeFFProgram();
    if (program != null) {
        this.regExp = program.getRegExp();
    }
  }

  public boolean validate() {
    String number = this.view.getNumber();
    String password = this.view.getPassword();

    // Compiled again on each call; a null or empty pattern skips the format check, so any
    // non-empty number passes.
    Pattern pattern = !TextUtils.isEmpty(this.regExp) ? Pattern.compile(this.regExp) : null;
    boolean isValid = true;

    if (TextUtils.isEmpty(number)) {
      this.view.showNumberError(R.string.error__requiredField);
      isValid = false;
    } else if (pattern != null && !pattern.matcher(number).matches()) {
        this.view.showNumberError(R.string.InvalidEnrichNumMsg);
        isValid = false;
    } else {
      this.view.clearNumberError();
    }

    if (TextUtils.isEmpty(password)) {
      this.view.showPasswordRequiredError();
      isValid = false;
    } else {
      this.view.clearPasswordError();
    }
    return isValid;
  }
}
