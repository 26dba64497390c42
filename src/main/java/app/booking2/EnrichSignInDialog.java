/*
 * Full-screen dialog fragment that collects a frequent-flyer number and a password. onCreate reads
 * the deep-link arguments. onCreateView builds the form, sets the prefix and input rules from the
 * airline's native program, and wires the sign-in, close, sign-up and reset-password actions. The
 * fragment also implements EnrichSignInView, so the EnrichValidator it creates can read the
 * trimmed field text and set or clear errors on the two input layouts. A click that passes
 * validation starts a LoginHandler login with signInListener and then cancels the dialog.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.booking.tasks.DialogHelper;
import app.login2.LoginHandler;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.CustomMenuItemsActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates the signin/sign-up flow for handling dialogging with the FF program.
 */
public class EnrichSignInDialog extends DialogFragment implements EnrichSignInView {

  public TextInputLayout numberLayout;
  public TextInputLayout passwordLayout;
  public EditText numberField;
  public EditText passwordField;
  public Toolbar toolbar;
  /**
   * Not assigned in this class; whatever the host sets before the click is handed to
   * LoginHandler.login.
   */
  public LoginHandler.LoginCallback signInListener;
  public boolean deepLinkEnabled = false;
  /**
   * Set only when the DEEPLINK argument is true and the arguments carry enrichNumber but not
   * enrichPassword; onCreateView copies it into the number field.
   */
  public String deepLinkNumber;
  /**
   * The validator reads the program's pattern once, when it is constructed at the end of
   * onCreateView.
   */
  public EnrichValidator validator;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME with the app theme lets the inflated layout, with its own toolbar, fill the
    // dialog instead of sitting in a framed dialog box.
    this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);

    // setStatusBarColor exists only from API 21. getActivity() is null when the fragment is not
    // attached, so both checks guard the call.
    if (this.getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.getActivity().getWindow().setStatusBarColor(
          DialogHelper.getColorById(R.color.toolbar_background)
      );
    }

    Bundle arguments = this.getArguments();
    if (arguments != null) {
      if (arguments.containsKey("DEEPLINK")) {
        // getBoolean returns false if the stored value is not a boolean, which leaves deep linking
        // off.
        this.deepLinkEnabled = arguments.getBoolean("DEEPLINK");
        // A deep link carrying only the number pre-fills the number field
        if (this.deepLinkEnabled && arguments.containsKey("enrichNumber") && !arguments.containsKey("enrichPassword")) {
          this.deepLinkNumber = arguments.getString("enrichNumber");
        }
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    boolean hasWindow = dialog.getWindow() != null;
    if (hasWindow) {
      // Only applied when the dialog has a window; the same check guards the system-bar flag
      // below.
      dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Lets the dialog's own window draw the system bar backgrounds on API 21 and up.
        dialog.getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      }
    }
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // requestWindowFeature must run before the dialog's content is set, and the fragment installs
    // this view as the content only after onCreateView returns.
    this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (this.getDialog().getWindow() != null) {
      // ADJUST_RESIZE shrinks the layout to fit above the keyboard, and STATE_ALWAYS_VISIBLE shows
      // the keyboard when the dialog window gets focus.
      this.getDialog().getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    View view = inflater.inflate(R.layout.enrich_sign_in_dialog, null);
    TextView buildNumberView = view.findViewById(R.id.view_build_number);
    TravelUtils.showAppVersion(buildNumberView);

    this.toolbar = view.findViewById(R.id.toolbar);
    TextView prefix = view.findViewById(R.id.prefix_ffq);
    this.numberLayout = view.findViewById(R.id.input_layout_number);
    this.passwordLayout = view.findViewById(R.id.input_layout_password);
    TextView resetPassword = view.findViewById(R.id.reset_password);
    // Starts hidden and is shown again only when isAirlineQV() is true, near the end of this
    // method.
    resetPassword.setVisibility(View.GONE);
    this.numberField = view.findViewById(R.id.input_sign_in_enrich_number);
    this.passwordField = view.findViewById(R.id.input_sign_in_enrich_password);

    ItineraryUtils.cloneBackground(this.numberField);
    ItineraryUtils.cloneBackground(this.passwordField);
    // Both hints are formatted with the literal "FF" as their argument.
    this.numberLayout.setHint(this.getString(R.string.enrich_sign_in_number_title, new Object[] {"FF"}));
    this.passwordLayout.setHint(this.getString(R.string.enrich_sign_in_password_title, new Object[] {"FF"}));

    AllowedFFProgram program = TravelUtils.getAirlineNativeFFProgram();
    boolean unprefixed = TravelUtils.isAirlineAI();
    // hidePrefix always equals isAirlineAI(): when unprefixed is true it is returned as is, and
    // when false the second call is returned.
    boolean hidePrefix = !unprefixed ? TravelUtils.isAirlineAI() : unprefixed;
    if(hidePrefix) {
      prefix.setVisibility(View.GONE);
      // For that airline no prefix is shown, and letters are uppercased as they are typed.
      this.numberField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
    }
    else
    if(program != null) {
      // Otherwise the program's prefix is shown; when there is no program, the prefix keeps the
      // visibility set in the layout.
      prefix.setText(program.getPrefix());
      prefix.setVisibility(View.VISIBLE);
    }

    boolean unprefixedAgain = TravelUtils.isAirlineAI();
    // As above, this equals isAirlineAI(), so the digits-only rule applies only to other airlines
    // that have a native program.
    boolean skipDigitsOnly = !unprefixedAgain ? TravelUtils.isAirlineAI() : unprefixedAgain;
    if (!skipDigitsOnly && program != null) {
      // The Java literal "\\d" is the two characters backslash and d, so any pattern mentioning \d
      // switches to digit input; for example "[A-Z]{2}\d{6}" would also block letters.
      boolean numericOnly = program.getRegExp().contains("\\d");
      if (numericOnly) {
        // The no-argument DigitsKeyListener accepts only 0 to 9, with no sign and no decimal
        // point.
        this.numberField.setKeyListener(new DigitsKeyListener());
      }
    }

    TextView signInButton = view.findViewById(R.id.sign_in_enrich);
    // validator is assigned further down; this listener reads it only on click, after onCreateView has
    // returned.
    signInButton.setOnClickListener(v -> {
      // validate() shows or clears the errors on both fields; login starts only when it returns
      // true.
      if (this.validator.validate()) {
        new LoginHandler(this.getContext(),
            this.numberField.getText().toString(), this.passwordField.getText().toString())
            .login(this.signInListener);
        // The dialog closes right after login starts, so the login result reaches the host only
        // through signInListener.
        this.getDialog().cancel();
      }
    });

    TextView titleView = toolbar.findViewById(R.id.title);
    Toolbar.LayoutParams titleParams = new Toolbar.LayoutParams(
        Toolbar.LayoutParams.WRAP_CONTENT,
        Toolbar.LayoutParams.MATCH_PARENT);
    titleParams.gravity = Gravity.START;
    // setMargins takes raw pixels, so the 48 left margin looks different on screens of different
    // density.
    titleParams.setMargins(48, 0, 0, 0);
    titleView.setLayoutParams(titleParams);
    titleView.setTypeface(null, Typeface.BOLD);
    // Lowercases the whole title and then capitalises the first letter, so "SIGN IN" becomes "Sign
    // in".
    titleView.setText(
        StringUtils.capitalize(AppController.getContext().getString(R.string.profilev2__signin_dialog_title).toLowerCase())
    );
    this.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    // The close icon cancels the dialog, the same way a successful sign-in does.
    this.toolbar.setNavigationOnClickListener(v -> this.getDialog().cancel());

    AllowedFFProgram signUpProgram = TravelUtils.getAirlineNativeFFProgram();

    boolean allowSignUp = signUpProgram != null && signUpProgram.isAllowSignUp();
    // The sign-up menu is shown when isAirlineAI() is true or the native program allows sign-up.
    if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineAI() || TravelUtils.isAirlineAI() || allowSignUp) {
      this.toolbar.inflateMenu(R.menu.sign_up_menu);
      // Returns true for every item, so the click is consumed even when the context is null or the
      // item is not sign_up_item.
      this.toolbar.setOnMenuItemClickListener(item -> {
        if (this.getContext() != null) {
          if (item.getItemId() == R.id.sign_up_item) {
            Intent intent = new Intent(this.getContext(), CustomMenuItemsActivity.class);
            // SINGLE_TOP reuses CustomMenuItemsActivity if it is already on top instead of opening
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle extras = new Bundle();
            // SourceType carries the button label's resource id, not its text, and loadUrl carries
            // the resolved sign-up URL.
            extras.putInt("SourceType", R.string.SignUp_Button);
            extras.putString("loadUrl", AppController.getContext().getString(R.string.signup_url));
            intent.putExtras(extras);
            this.getContext().startActivity(intent);
          }
        }
        return true;
      });
    }

    this.validator = new EnrichValidator(this);
    if (this.deepLinkEnabled) {
      if (this.deepLinkNumber != null) {
        // setText runs the input filters set above, so when isAirlineAI() is true the deep-link
        // number is uppercased.
        this.numberField.setText(this.deepLinkNumber);
      }
    }

    if (TravelUtils.isAirlineQV()) {
      resetPassword.setVisibility(View.VISIBLE);
      // The reset link is read from a string resource and opened through DialogHelper when
      // clicked.
      resetPassword.setOnClickListener(v -> DialogHelper
          .openUrl(this.getString(R.string.ff_reset_password_link), null));
    }

    return view;
  }

  @Override
  public String getNumber() {
    // This trimmed text is what the validator checks.
    return ItineraryUtils.getTrimmedText(this.numberField);
  }

  @Override
  public void clearNumberError() {
    // Turning error display off after clearing the text also removes the space the error line took
    // under the field.
    this.numberLayout.setError("");
    this.numberLayout.setErrorEnabled(false);
    this.numberLayout.refreshDrawableState();
  }

  @Override
  public void showNumberError(int messageRes) {
    // messageRes is a string resource id, resolved here through the application context.
    this.numberLayout.setError(AppController.getContext().getString(messageRes));
  }

  @Override
  public String getPassword() {
    return ItineraryUtils.getTrimmedText(this.passwordField);
  }

  @Override
  public void showPasswordRequiredError() {
    this.passwordLayout.setError(AppController.getContext().getString(R.string.error__requiredField));
  }

  @Override
  public void clearPasswordError() {
    this.passwordLayout.setError("");
    this.passwordLayout.setErrorEnabled(false);
    this.passwordLayout.refreshDrawableState();
  }
}
