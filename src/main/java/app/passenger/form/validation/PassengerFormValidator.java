/*
 * Validates a passenger profile form by reading values and widgets from the owning
 * PassengerProfileFragment, showing or clearing an error on each field, and returning whether the
 * form may be saved. validate() runs the personal checks (title, names, name length, birth date,
 * gender, email, phone, frequent-flyer number, nationality) unless the form shows only GST fields.
 * It then runs a GST business block when the airline check and hasGstInput() both hold.
 * isGstinValid and validateGstState check the tax number's shape and its two-digit prefix against
 * the chosen state. When contact data is missing but the main user has it, a dialog offers to copy
 * that data and save.
 */
package app.passenger.form.validation;

import app.ui.mainbutton.states.State;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Company;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.itinerary.util.ItineraryUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;

public class PassengerFormValidator {

    public PassengerProfileFragment form;
    public Context context;
    public Passenger passenger;
    /**
     * Set by the form when it loads a stored company. When it is true, validate() does not turn gstRequired on.
     */
    public boolean companyLoaded = false;
    /**
     * Only ever set to true here, when GST input is present and companyLoaded is false. Nothing in
     * this class resets it.
     */
    public boolean gstRequired = false;

    public Company company;
    /**
     * The context is read from the fragment once, here, so it is whatever getContext() returns at
     * construction time; later validate() calls reuse it for resources and messages.
     */
    public PassengerFormValidator(PassengerProfileFragment profileFragment, Passenger localPassenger) {
        form = profileFragment;
        context = profileFragment.getContext();
        passenger = localPassenger;
    }

    /**
     * Only the first failing field takes focus. The local scrollToFirstError is cleared after the
     * first error, and later failures only show their messages. When form.showOnlyGstFields is
     * set, only the GST section is checked.
     */
    public boolean validate(boolean requireOwnEmail) {
        String firstname = form.getGivenName();
        boolean isContactMandatory = form.needContactInfo;
        boolean isValid = true;
        // The formatter uses the app's date pattern and is later switched to strict parsing for
        // the typed birth date.
        SimpleDateFormat dateFormat = new SimpleDateFormat(TravelUtils.getDatePattern());
        String titleString, surname, emailString, phoneNumber, countryCode;
        titleString = form.getTitle();
        surname = form.getSurname();
        emailString = form.emailEditText.getText().toString().trim();
        phoneNumber = form.getPhoneNumber();
        countryCode = form.phoneNumberView.getCountryCode();
        List<AllowedFFProgram> allowedFFPrograms = form.ffPrograms;
        String strDate = form.birthDateEditText.getText().toString();
        Date birthDate = form.birthDate;
        // When form.focusOnError is false, this starts false and no failing field takes focus or
        // opens a dialog; messages are still shown.
        boolean scrollToFirstError = form.focusOnError;
        // isAdult is 1 only when getAgeBucket returns 2, and it gates the copy-contact dialog
        // below; it uses form.birthDate as it was before the typed date is parsed further down.
        int isAdult = TravelUtils.getAgeBucket(birthDate) == 2 ? 1 : 0;
        // These record contact fields left empty under the main-user exemption; the dialog below
        // uses them.
        boolean emailEmpty = false, phoneEmpty = false;
        if (!form.showOnlyGstFields) {
            // The title is required only under isAirlineKB, where spinner position 0 counts as no
            // choice.
            if (TravelUtils.isAirlineKB() && form.titleSpinner.getSelectedItemPosition() == 0) {
                form.titleErrorView.setVisibility(View.VISIBLE);
                form.titleErrorView.setText(form.getResources().getString(R.string.error__requiredField));
                if (scrollToFirstError) {
                    form.titleErrorView.requestFocus();
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.titleErrorView.setVisibility(View.GONE);
            }

            // The given name is required only when isAirlineKB is false, so under KB an empty
            // given name passes.
            if (!TravelUtils.isAirlineKB() && firstname.length() < 1) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.firstNameLayout);
                if (scrollToFirstError) {
                    form.focusField(form.givenNameEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                // Clearing the error on success removes a message left over from an earlier failed
                // attempt.
                form.firstNameLayout.setError("");
                form.firstNameLayout.setErrorEnabled(false);
                form.firstNameLayout.refreshDrawableState();
            }
            if (surname.length() < 1) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.lastNameLayout);
                if (scrollToFirstError) {
                    form.focusField(form.surnameEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.lastNameLayout.setError("");
                form.lastNameLayout.setErrorEnabled(false);
                form.lastNameLayout.refreshDrawableState();
            }

            String fullname;
            // Title, given name and surname are joined with a slash, e.g. "MR" + "ANNA" + "/" +
            // "LEE" gives "MRANNA/LEE", 10 characters, which is compared with the fullname_lenght
            // integer resource.
            fullname = titleString + firstname + "/" + surname;
            if (fullname.length() > context.getResources().getInteger(R.integer.fullname_lenght)) {
                form.showResourceMessage(R.string.profile_nameTooLong);
                // Returning here skips every later check, so birth date, contact and GST errors
                // from an earlier attempt stay as they were.
                return false;
            }

            // A birth date is required: blank text or a null form.birthDate both fail; null text
            // with a non-null date passes this check.
            if ((strDate != null
                    && strDate.trim().length() < 1)
                    || birthDate == null) {
                form.showDateError(R.string.error__requiredField, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.birthDateLayout.setError("");
                form.birthDateLayout.setErrorEnabled(false);
                form.birthDateLayout.refreshDrawableState();
            }

            // A checked nothingRadio means no gender was picked. The dialog appears and the focus
            // flag is cleared only if no earlier field failed; otherwise only the red background
            // marks the error.
            if (form.nothingRadio.isChecked()) {
                form.genderGroup.setBackgroundResource(R.color.error_red);
                if (scrollToFirstError) {
                    DialogHelper.showGenderDialog(form.getString(R.string.profilev2__addPassenger_gender_not_checked).trim());
                    scrollToFirstError = false;
                }
                isValid = false;
            } else {
                form.genderGroup.setBackgroundResource(R.color.segment_bg_selected);
            }

            // Text of exactly 10 characters after trimming is parsed with leniency off, so an
            // impossible day such as 31 in a 30-day month throws instead of rolling into the next
            // month.
            if (strDate != null && strDate.trim().length() == 10) {
                boolean wasLenient = dateFormat.isLenient();
                dateFormat.setLenient(false);
                try {
                    Date tmpDate = dateFormat.parse(strDate);
                    Calendar tmpCal = Calendar.getInstance();
                    // The parsed date is stored on the form before the future check, so a future
                    // date is kept even though it is reported as invalid.
                    form.birthDate = tmpDate;
                    if (tmpDate.after(tmpCal.getTime())) {
                        form.showDateError(R.string.profilev2__quickaddpassenger_error_invalidformat, scrollToFirstError);
                        scrollToFirstError = false;
                        isValid = false;
                    } else {
                        form.birthDateLayout.setError("");
                        form.birthDateLayout.setErrorEnabled(false);
                        form.birthDateLayout.refreshDrawableState();
                    }
                    // Leniency is restored on both the success and the ParseException path.
                    dateFormat.setLenient(wasLenient);
                } catch (ParseException e) {
                    form.showDateError(R.string.profilev2__quickaddpassenger_error_invalidentryformat, scrollToFirstError);
                    scrollToFirstError = false;
                    isValid = false;
                    dateFormat.setLenient(wasLenient);
                }
            } else if (strDate != null && strDate.length() > 0) {
                form.showDateError(R.string.profilev2__quickaddpassenger_error_invalidentryformat, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            }
            Passenger mainPax = UserProfile.getInstance().getMainUser();
            // email is true only when a main user exists with a non-empty email; phone needs both
            // a phone code and a number.
            boolean email = (mainPax != null) && (!StringUtils.isEmpty(mainPax.getEmail()));
            boolean phone = (mainPax != null) && (!StringUtils.isEmpty(mainPax.getPhoneCode())) && (!StringUtils.isEmpty(mainPax.getPhoneNumber()));

            // An empty email is allowed here only when contact is mandatory, requireOwnEmail is
            // false, and the main user has an email. emailEmpty then records the gap for the
            // main-user dialog below.
            if (isContactMandatory && emailString.length() <= 0 && !requireOwnEmail && email) {
                if (emailString.length() == 0) {
                    emailEmpty = true;
                }
            } else if (!TravelUtils.isValidEmail(emailString)) {
                if (emailString != null && emailString.length() > 0) {
                    ItineraryUtils.showErrorText(form,
                            R.string.error__email_invalid,
                            form.emailLayout);
                    if (scrollToFirstError) {
                        form.focusField(form.emailEditText);
                    }
                } else {
                    ItineraryUtils.showErrorText(form,
                            R.string.error__requiredField,
                            form.emailLayout);
                    if (scrollToFirstError) {
                        form.focusField(form.emailEditText);
                    }
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.emailLayout.setError("");
                form.emailLayout.setErrorEnabled(false);
                form.emailLayout.refreshDrawableState();
            }
            // The country code is prefixed only to a non-empty number, so an empty number stays
            // empty and reaches the exemption or the required error.
            if (phoneNumber != null && phoneNumber.length() > 0) {
                phoneNumber = ItineraryUtils.concatStrings(countryCode, phoneNumber);
            }
            if (phoneNumber != null) {
                // Unlike email, this exemption does not depend on requireOwnEmail. A null
                // phoneNumber skips the phone check entirely.
                if (isContactMandatory && phoneNumber.length() <= 0 && phone) {
                    if (phoneNumber.length() == 0) {
                        phoneEmpty = true;
                    }
                } else if (phoneNumber.length() == 0 || TravelUtils.validatePhoneNumber(context, phoneNumber, false) == null) {
                    // The country mask from the combined number is passed to showPhoneError with
                    // the message.
                    String countryIdForPhone = TravelUtils.getPhoneCountryCodeMask(phoneNumber);
                    if (phoneNumber.length() > 0) {
                        form.showPhoneError(R.string.error__phone_validationMsg, scrollToFirstError, countryIdForPhone);
                        scrollToFirstError = false;
                    } else {
                        form.showPhoneError(R.string.error__requiredField, scrollToFirstError, countryIdForPhone);
                        scrollToFirstError = false;
                    }
                    isValid = false;
                } else {
                    form.phoneNumberView.clearError();
                }
            }

            // The selected index points into form.ffPrograms. An empty number is accepted,
            // and a non-empty one is upper-cased before it is matched against the program's
            // regular expression.
            if (allowedFFPrograms != null && form.getSelectedProgramPosition() > -1) {
                AllowedFFProgram p = allowedFFPrograms.get(form.getSelectedProgramPosition());
                String ffNumber = form.frequentFlyerNumberEditText.getText()
                        .toString().trim();
                try {
                    // A regular expression that fails to compile is caught below and marks the
                    // form invalid without any field message.
                    boolean isValidFfNumber = ffNumber.length() <= 0 || Pattern.matches(p.getRegExp(), ffNumber.trim().toUpperCase());
                    if (isValidFfNumber) {
                        form.loyaltyLayout.setError("");
                        form.loyaltyLayout.setErrorEnabled(false);
                        form.loyaltyLayout.refreshDrawableState();
                    } else {
                        form.loyaltyLayout.setError(form.getResources().getString(R.string.profilev2__validation_loyalty_invalid));
                        if (scrollToFirstError)
                            form.focusField(form.frequentFlyerNumberEditText);
                        isValid = false;
                    }
                } catch (PatternSyntaxException e) {
                    isValid = false;
                }
            }


            // The dialog opens only for an adult, only when nothing else has failed, and only when
            // an exempt contact field is empty. mainPax1 is non-null here because emailEmpty or
            // phoneEmpty can only be set when email or phone was true, and both need a main user.
            if (isAdult != 0 && isValid && (emailEmpty || phoneEmpty)) {

                Passenger mainPax1 = UserProfile.getInstance().getMainUser();
                String mainPassengerFullname = mainPax1.getFirstName() + " " + mainPax1.getLastName();

                String emailPhoneMsgAppend = "";
                // The message names the missing fields, e.g. the lower-case email label, " / ",
                // then the lower-case phone label when both are empty.
                if (emailEmpty && phoneEmpty) {
                    StringBuilder placeholderText = ItineraryUtils.newBuilder("");
                    placeholderText.append(form.getString(R.string.profilev2__PassengerInfo_emailAddress_lower));
                    placeholderText.append(" / ");
                    placeholderText.append(form.getString(R.string.profilev2__PassengerInfo_phoneNumber_lower));
                    emailPhoneMsgAppend = placeholderText.toString();
                } else if (emailEmpty) {
                    emailPhoneMsgAppend = ItineraryUtils.newBuilder("").append(form.getString(R.string.profilev2__PassengerInfo_emailAddress_lower)).toString();
                } else if (phoneEmpty) {
                    emailPhoneMsgAppend = ItineraryUtils.newBuilder("").append(form.getString(R.string.profilev2__PassengerInfo_phoneNumber_lower)).toString();
                }

                ContextThemeWrapper dialogThemeContext =
                        new ContextThemeWrapper(form.getContext(), R.style.AppTheme2);
                final AlertDialog.Builder dialog = new AlertDialog.Builder(dialogThemeContext);
                dialog.setMessage(form.getString(R.string.dialog_fill_Email_Phone_from_another_pax, mainPassengerFullname, emailPhoneMsgAppend));
                // Final copies are needed for the lambda because emailEmpty and phoneEmpty are
                // reassigned above and so are not effectively final.
                final boolean finalEmailEmpty = emailEmpty;
                final boolean finalPhoneEmpty = phoneEmpty;
                dialog.setPositiveButton(form.getString(R.string.booking__dialog_confirm),
                        (d, id) -> {
                            // Confirm copies only the fields that were empty and that the main
                            // user has, then calls form.savePassenger() to save.
                            if (finalPhoneEmpty && !StringUtils.isEmpty(mainPax1.getPhoneCode()) && !StringUtils.isEmpty(mainPax1.getPhoneNumber())) {
                                form.phoneNumberView.setCountryCode(mainPax1.getPhoneCode());
                                form.phoneNumberView.setPhoneNumber(mainPax1.getPhoneNumber());
                            }
                            if (finalEmailEmpty && !StringUtils.isEmpty(mainPax1.getEmail())) {
                                form.emailEditText.setText(mainPax1.getEmail());
                            }
                            form.savePassenger();
                        });
                dialog.setNegativeButton(form.getString(R.string.dialog__cancel),
                        DismissClickListener.instance);
                dialog.show();
                // Returning false stops the caller saving now; a save happens only through the
                // dialog's confirm button.
                isValid = false;
            }

            // Nationality is required unless isAirlineAI. The scroll is posted to the scroll
            // view's queue and runs whatever the focus flag holds, and the flag is left unchanged.
            if (!TravelUtils.isAirlineAI() && form.nationalityWidget.getSelectedCountry() == null) {
                form.nationalityErrorView.setVisibility(View.VISIBLE);
                form.nationalityErrorView.setText(form.getResources().getString(R.string.error__requiredField));
                form.scrollView.post(() -> {
                    form.scrollView.smoothScrollTo(0, form.nationalityWidget.getTop());
                });

                isValid = false;
            } else {
                form.nationalityErrorView.setVisibility(View.GONE);
            }

        }

        // This block runs even when form.showOnlyGstFields is true. Once any GST field is filled
        // or a state is chosen, every GST field becomes mandatory.
        if(TravelUtils.isAirlineAI() && hasGstInput()) {
            // gstRequired is only set here; with a loaded company it stays as it was.
            if (!this.companyLoaded) {
                gstRequired = true;
            }
            // Checking the GSTIN validation
            if (form.getTaxNumber().isEmpty()) {
                form.showGstinError(R.string.error__requiredField, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            } else {
                if (isGstinValid()) {
                    form.gstnLayout.setErrorEnabled(false);
                } else {
                    form.showGstinError(R.string.gst_validation_error, scrollToFirstError);
                    scrollToFirstError = false;
                    isValid = false;
                }
            }
            // Check the company name
            if (form.getCompanyName().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.companyNameLayout);
                if (scrollToFirstError) {
                    form.focusField(form.companyNameEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.companyNameLayout.setErrorEnabled(false);
            }
            // Check the business city
            if (form.getBusinessCity().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessCityLayout);
                if (scrollToFirstError) {
                    form.focusField(form.businessCityEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.businessCityLayout.setErrorEnabled(false);
            }
            // Check the state name validation
            if (form.getStateCode().isEmpty()) {
                form.stateErrorView.setVisibility(View.VISIBLE);
                form.stateErrorView.setText(form.getResources().getString(R.string.error__requiredField));
                if (scrollToFirstError) {
                    // The state picker has no text field, so the first error opens its dialog
                    // instead of focusing a field.
                    form.stateView.openDialog();
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.stateErrorView.setVisibility(View.GONE);
            }
            // Check the business zip
            if (form.getBusinessZip().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessZipLayout);
                if (scrollToFirstError) {
                    form.focusField(form.businessZipEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.businessZipLayout.setErrorEnabled(false);
            }
            // Check the Company Address validation
            if (form.getBusinessAddressLine1().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessAddressLine1Layout);
                if (scrollToFirstError) {
                    form.focusField(form.businessAddressLine1EditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.businessAddressLine1Layout.setErrorEnabled(false);
            }
            // Check the Official email validation
            if (form.getBusinessEmail().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessEmailLayout);
                if (scrollToFirstError) {
                    form.focusField(form.businessEmailEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else if (TravelUtils.isValidEmail(form.getBusinessEmail())) {
                form.businessEmailLayout.setErrorEnabled(false);
            } else {
                ItineraryUtils.showErrorText(form,
                        R.string.error__email_invalid,
                        form.businessEmailLayout);
                if (scrollToFirstError) {
                    form.focusField(form.businessEmailEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            }
            // Either a mobile number or a landline area code is required
            if (form.getBusinessMobile().isEmpty() && form.getBusinessLandlineArea().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessLandlineAreaLayout);
                if (scrollToFirstError) {
                    form.focusField(form.businessLandlineAreaEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.businessLandlineAreaLayout.setErrorEnabled(false);
            }
            // Check the Mobile Number validation
            if (form.getBusinessMobile().isEmpty() && form.getBusinessLandline().isEmpty()) {
                String velidationMsg = form.getResources().getString(R.string.error__requiredField);
                form.businessLandlineLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.focusField(form.businessLandlineEditText);
                velidationMsg = form.getResources().getString(R.string.error__requiredField);
                form.businessMobileLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.focusField(form.businessMobileEditText);
                scrollToFirstError = false;
                isValid = false;
            } else if (!form.getBusinessLandline().isEmpty() && !form.getBusinessLandlineArea().isEmpty()
                    && (((form.getBusinessLandlineArea() + form.getBusinessLandline()).length() < 10) || ((form.getBusinessLandlineArea() + form.getBusinessLandline()).length() > 10))) {
                String velidationMsg = form.getResources().getString(R.string.gst_phone_error_message_landline);

                form.businessLandlineLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.focusField(form.businessLandlineEditText);
                scrollToFirstError = false;
                isValid = false;
            } else if (!form.getBusinessMobile().isEmpty() && form.getBusinessMobile().length() < 10) {
                String velidationMsg = form.getResources().getString(R.string.gst_phone_error_message_mobile);
                form.businessMobileLayout.setError(velidationMsg);
                if (scrollToFirstError) {
                    form.focusField(form.businessMobileEditText);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.businessMobileLayout.setErrorEnabled(false);
                form.businessLandlineLayout.setErrorEnabled(false);
            }
            // The state-prefix check runs only when everything else passed, so its message never
            // appears alongside field errors, and its result replaces isValid.
            if (isValid) {
                isValid = validateGstState(form.getSelectedState());
            }
            // Check the Official Address validation
            if (form.getBusinessAddressLine1().isEmpty()) {
                ItineraryUtils.showErrorText(form,
                        R.string.error__requiredField,
                        form.businessAddressLine1Layout);
                if (scrollToFirstError) {
                    form.focusField(form.businessAddressLine1EditText);
                }
                isValid = false;
            } else {
                form.businessAddressLine1Layout.setErrorEnabled(false);
            }
        }
        return isValid;
    }

    public final boolean hasGstInput() {
        return !form.getTaxNumber().isEmpty()  ||
                !form.getCompanyName().isEmpty() ||
                !form.getBusinessAddressLine1().isEmpty() ||
                !form.getBusinessAddressLine2().isEmpty() ||
                !form.getBusinessEmail().isEmpty() ||
                !form.getBusinessMobile().isEmpty() ||
                !form.getBusinessLandlineArea().isEmpty() ||
                !form.getBusinessLandline().isEmpty() ||
                !form.getBusinessCity().isEmpty() ||
                !form.getBusinessZip().isEmpty() ||
                form.getSelectedState() != null;
    }

    public final boolean isGstinValid() {
        // Accepts exactly 15 characters: a digit 0-3, a digit, five letters, four digits, a
        // letter, a digit, a letter, and one letter or digit. Letters may be either case, so
        // "27ABCDE1234F1Z5" and "27abcde1234f1z5" both match; surrounding spaces fail.
        String regex = "^[0-3]{1}[0-9]{1}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[0-9]{1}[a-zA-Z]{1}[a-zA-Z0-9]{1}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(form.getTaxNumber());
        return m.matches();
    }

    /**
     * Searches the AppConfig list, not form.ffPrograms. Prefixes are compared ignoring
     * case, the first match wins, and -1 means no match.
     */
    public int findProgramIndex(String prefix) {
        List<AllowedFFProgram> allowedFFPrograms = AppConfig.getInstance().getAllowedFFPrograms();
        for (int i = 0; i < allowedFFPrograms.size(); i++) {
            if (prefix.equalsIgnoreCase(allowedFFPrograms.get(i).getPrefix())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true without checking when the tax number has fewer than two characters or no state
     * is given. Otherwise the first two characters are read as an integer and compared with the
     * state's tinNumber as an integer, so "07..." matches a tinNumber of "07" or "7".
     */
    public boolean validateGstState(State state) {
        if (!form.getTaxNumber().isEmpty() && state != null && form.getTaxNumber().length() > 1) {
            int gstNumber = 0;
            try {
                // A non-numeric prefix such as "AB" throws here; the catch shows the state message
                // and fails.
                gstNumber = Integer.parseInt(form.getTaxNumber().substring(0, 2));
            } catch (Exception e) {
                form.showMessage(context.getString(R.string.gst_state_error_message));
                return false;
            }

            // e.g. tax number "27ABCDE1234F1Z5" gives 27, which passes against a tinNumber of "27"
            // and shows the state message against "29".
            if (gstNumber != Integer.parseInt(state.tinNumber)) {
                form.showMessage(context.getString(R.string.gst_state_error_message));
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
}
