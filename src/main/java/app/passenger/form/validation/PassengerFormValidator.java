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

/**
 * Checks the passenger form and writes each field's error state back onto the form; validate()
 * returns false if any rule fails.
 */
public class PassengerFormValidator {

    public PassengerProfileFragment form;
    public Context context;
    public Passenger passenger;
    /**
     * Set outside this class. When it is true, validate() does not turn gstRequired on.
     */
    public boolean gstSkipped = false;
    /**
     * Only ever set to true here, when GST input is present and gstSkipped is false. Nothing in
     * this class resets it.
     */
    public boolean gstRequired = false;

    public Company company;
    public PassengerFormValidator(PassengerProfileFragment profileFragment, Passenger localPassenger) {
        form = profileFragment;
        // The host context is read once, so later resource lookups through context use the context
        // captured here.
        context = profileFragment.getHostContext();
        passenger = localPassenger;
    }

    /**
     * Only the first failing field takes focus. The local scrollToFirstError is cleared after the
     * first error, and later failures only show their messages. When skipPassengerValidation is
     * set, only the GST section is checked.
     */
    public boolean validate(boolean isAddUpdatePassenger) {
        String firstname = form.getFirstName();
        boolean isContactMandatory = form.contactMandatory;
        boolean isValid = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat(TravelUtils.getDatePattern());
        String titleString, surname, emailString, phoneNumber, countryCode;
        titleString = form.getTitleText();
        surname = form.getSurname();
        emailString = form.emailInput.getText().toString().trim();
        phoneNumber = form.getPhoneNumber();
        countryCode = form.phoneInput.getCountryCode();
        List<AllowedFFProgram> allowedFFPrograms = form.allowedFFPrograms;
        String strDate = form.birthDateInput.getText().toString();
        Date birthDate = form.birthDate;
        boolean scrollToFirstError = form.scrollToFirstError;
        // Worked out from form.birthDate before the typed date is re-parsed below, so it uses the
        // birth date the form held on entry.
        int isInfant = TravelUtils.getTimeOfDayBucket(birthDate) == 2 ? 1 : 0;
        boolean emailEmpty = false, phoneEmpty = false;
        if (!form.skipPassengerValidation) {
            if (TravelUtils.isAirlineKB() && form.titleSpinner.getSelectedItemPosition() == 0) {
                form.titleErrorText.setVisibility(View.VISIBLE);
                form.titleErrorText.setText(form.getHostResources().getString(R.string.error__requiredField));
                if (scrollToFirstError) {
                    form.titleErrorText.requestFocus();
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.titleErrorText.setVisibility(View.GONE);
            }

            // First name is required only when title is not mandatory.
            if (!TravelUtils.isAirlineKB() && firstname.length() < 1) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.firstNameLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.firstNameInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.firstNameLayout.setError("");
                form.firstNameLayout.setErrorEnabled(false);
                form.firstNameLayout.refreshDrawableState();
            }
            if (surname.length() < 1) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.surnameLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.surnameInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.surnameLayout.setError("");
                form.surnameLayout.setErrorEnabled(false);
                form.surnameLayout.refreshDrawableState();
            }

            // Example: "MR" + "JOHN" + "/" + "SMITH" gives "MRJOHN/SMITH", 12 characters, which is
            // compared with the fullname_lenght integer resource.
            String fullname;
            fullname = titleString + firstname + "/" + surname;
            if (fullname.length() > context.getResources().getInteger(R.integer.fullname_lenght)) {
                form.showErrorMessage(R.string.profile_nameTooLong);
                // Returns at once, so the date, gender, contact, frequent flyer, country and GST
                // checks are skipped and their old error states stay as they are.
                return false;
            }

            // A null strDate with a non-null birthDate passes this check.
            if ((strDate != null
                    && strDate.trim().length() < 1)
                    || birthDate == null) {
                form.showFieldError(R.string.error__requiredField, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.birthDateLayout.setError("");
                form.birthDateLayout.setErrorEnabled(false);
                form.birthDateLayout.refreshDrawableState();
            }

            if (form.genderUnselectedOption.isChecked()) {
                form.genderSelector.setBackgroundResource(R.color.error_red);
                if (scrollToFirstError) {
                    // The dialog appears only when gender is the first error, because
                    // scrollToFirstError is cleared only inside this branch.
                    DialogHelper.showGenderDialog(form.getLocalizedString(R.string.profilev2__addPassenger_gender_not_checked).trim());
                    scrollToFirstError = false;
                }
                isValid = false;
            } else {
                form.genderSelector.setBackgroundResource(R.color.segment_bg_selected);
            }

            // Only text exactly 10 characters long is parsed. Any other non-empty length gets the
            // entry-format error in the branch below.
            if (strDate != null && strDate.trim().length() == 10) {
                boolean wasLenient = dateFormat.isLenient();
                // Strict parsing rejects impossible dates instead of rolling them over. The
                // previous leniency is restored on both the success path and the ParseException
                // path.
                dateFormat.setLenient(false);
                try {
                    Date tmpDate = dateFormat.parse(strDate);
                    Calendar tmpCal = Calendar.getInstance();
                    // form.birthDate is overwritten even when the date turns out to be in the
                    // future.
                    form.birthDate = tmpDate;
                    if (tmpDate.after(tmpCal.getTime())) {
                        form.showFieldError(R.string.profilev2__quickaddpassenger_error_invalidformat, scrollToFirstError);
                        scrollToFirstError = false;
                        isValid = false;
                    } else {
                        form.birthDateLayout.setError("");
                        form.birthDateLayout.setErrorEnabled(false);
                        form.birthDateLayout.refreshDrawableState();
                    }
                    dateFormat.setLenient(wasLenient);
                } catch (ParseException e) {
                    form.showFieldError(R.string.profilev2__quickaddpassenger_error_invalidentryformat, scrollToFirstError);
                    scrollToFirstError = false;
                    isValid = false;
                    dateFormat.setLenient(wasLenient);
                }
            } else if (strDate != null && strDate.length() > 0) {
                form.showFieldError(R.string.profilev2__quickaddpassenger_error_invalidentryformat, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            }
            Passenger mainPax = UserProfile.getInstance().getMainUser();
            boolean email = (mainPax != null) && (!StringUtils.isEmpty(mainPax.getEmail()));
            boolean phone = (mainPax != null) && (!StringUtils.isEmpty(mainPax.getPhoneCode())) && (!StringUtils.isEmpty(mainPax.getPhoneNumber()));

            // An empty email is allowed here only when contact is mandatory, this is not an
            // add/update, and the main user has an email. emailEmpty then records the gap for the
            // infant dialog below.
            if (isContactMandatory && emailString.length() <= 0 && !isAddUpdatePassenger && email) {
                if (emailString.length() == 0) {
                    emailEmpty = true;
                }
            } else if (!TravelUtils.isValidEmail(emailString)) {
                if (emailString != null && emailString.length() > 0) {
                    ItineraryUtils.setFieldError(form,
                            R.string.error__email_invalid,
                            form.emailLayout);
                    if (scrollToFirstError) {
                        form.requestFieldFocus(form.emailInput);
                    }
                } else {
                    ItineraryUtils.setFieldError(form,
                            R.string.error__requiredField,
                            form.emailLayout);
                    if (scrollToFirstError) {
                        form.requestFieldFocus(form.emailInput);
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
            // empty and reaches the required-field branch.
            if (phoneNumber != null && phoneNumber.length() > 0) {
                phoneNumber = ItineraryUtils.concatStrings(countryCode, phoneNumber);
            }
            if (phoneNumber != null) {
                // Unlike email, this exemption does not depend on isAddUpdatePassenger. A null
                // phoneNumber skips the phone check entirely.
                if (isContactMandatory && phoneNumber.length() <= 0 && phone) {
                    if (phoneNumber.length() == 0) {
                        phoneEmpty = true;
                    }
                } else if (phoneNumber.length() == 0 || TravelUtils.validatePhoneNumber(context, phoneNumber, false) == null) {
                    String countryIdForPhone = TravelUtils.getPhoneCountryCode(phoneNumber);
                    if (phoneNumber.length() > 0) {
                        form.showPhoneError(R.string.error__phone_validationMsg, scrollToFirstError, countryIdForPhone);
                        scrollToFirstError = false;
                    } else {
                        form.showPhoneError(R.string.error__requiredField, scrollToFirstError, countryIdForPhone);
                        scrollToFirstError = false;
                    }
                    isValid = false;
                } else {
                    form.phoneInput.clearError();
                }
            }

            // The selected index points into form.allowedFFPrograms. An empty number is accepted,
            // and a non-empty one is upper-cased before it is matched against the program's
            // regular expression.
            if (allowedFFPrograms != null && form.getSelectedProgramIndex() > -1) {
                AllowedFFProgram p = allowedFFPrograms.get(form.getSelectedProgramIndex());
                String ffNumber = form.ffNumberInput.getText()
                        .toString().trim();
                try {
                    boolean isValidFfNumber = ffNumber.length() <= 0 || Pattern.matches(p.getRegExp(), ffNumber.trim().toUpperCase());
                    if (isValidFfNumber) {
                        form.ffNumberLayout.setError("");
                        form.ffNumberLayout.setErrorEnabled(false);
                        form.ffNumberLayout.refreshDrawableState();
                    } else {
                        form.ffNumberLayout.setError(form.getHostResources().getString(R.string.profilev2__validation_loyalty_invalid));
                        if (scrollToFirstError)
                            form.requestFieldFocus(form.ffNumberInput);
                        isValid = false;
                    }
                } catch (PatternSyntaxException e) {
                    isValid = false;
                }
            }


            // Offered only when every earlier check passed and at least one contact field was left
            // empty under the main-user exemption. emailEmpty and phoneEmpty can only be true when
            // getMainUser returned non-null above.
            if (isInfant != 0 && isValid && (emailEmpty || phoneEmpty)) {

                Passenger mainPax1 = UserProfile.getInstance().getMainUser();
                String mainPassengerFullname = mainPax1.getFirstName() + " " + mainPax1.getLastName();

                String emailPhoneMsgAppend = "";
                if (emailEmpty && phoneEmpty) {
                    StringBuilder placeholderText = ItineraryUtils.newStringBuilder("");
                    placeholderText.append(form.getLocalizedString(R.string.profilev2__PassengerInfo_emailAddress_lower));
                    placeholderText.append(" / ");
                    placeholderText.append(form.getLocalizedString(R.string.profilev2__PassengerInfo_phoneNumber_lower));
                    emailPhoneMsgAppend = placeholderText.toString();
                } else if (emailEmpty) {
                    emailPhoneMsgAppend = ItineraryUtils.newStringBuilder("").append(form.getLocalizedString(R.string.profilev2__PassengerInfo_emailAddress_lower)).toString();
                } else if (phoneEmpty) {
                    emailPhoneMsgAppend = ItineraryUtils.newStringBuilder("").append(form.getLocalizedString(R.string.profilev2__PassengerInfo_phoneNumber_lower)).toString();
                }

                ContextThemeWrapper dialogThemeContext =
                        new ContextThemeWrapper(form.getHostContext(), R.style.AppTheme2);
                final AlertDialog.Builder dialog = new AlertDialog.Builder(dialogThemeContext);
                dialog.setMessage(form.getFormattedString(R.string.dialog_fill_Email_Phone_from_another_pax, mainPassengerFullname, emailPhoneMsgAppend));
                final boolean finalEmailEmpty = emailEmpty;
                final boolean finalPhoneEmpty = phoneEmpty;
                dialog.setPositiveButton(form.getLocalizedString(R.string.booking__dialog_confirm),
                        (d, id) -> {
                            if (finalPhoneEmpty && !StringUtils.isEmpty(mainPax1.getPhoneCode()) && !StringUtils.isEmpty(mainPax1.getPhoneNumber())) {
                                form.phoneInput.setCountryCode(mainPax1.getPhoneCode());
                                form.phoneInput.setPhoneNumber(mainPax1.getPhoneNumber());
                            }
                            if (finalEmailEmpty && !StringUtils.isEmpty(mainPax1.getEmail())) {
                                form.emailInput.setText(mainPax1.getEmail());
                            }
                            form.savePassenger();
                        });
                dialog.setNegativeButton(form.getLocalizedString(R.string.dialog__cancel),
                        DismissClickListener.instance);
                dialog.show();
                // The dialog decides the outcome, so validation reports failure whether or not it
                // is confirmed.
                isValid = false;
            }

            // Country is required only when GST is disabled. The scroll is posted so it runs after
            // the error text is laid out.
            if (!TravelUtils.isAirlineAI() && form.countryPicker.getSelectedCountry() == null) {
                form.countryErrorText.setVisibility(View.VISIBLE);
                form.countryErrorText.setText(form.getHostResources().getString(R.string.error__requiredField));
                form.scrollView.post(() -> {
                    form.scrollView.smoothScrollTo(0, form.countryPicker.getTop());
                });

                isValid = false;
            } else {
                form.countryErrorText.setVisibility(View.GONE);
            }

        }

        // This block runs even when skipPassengerValidation is true. Once any GST field is filled
        // or a state is chosen, every GST field becomes mandatory.
        if(TravelUtils.isAirlineAI() && hasGstInput()) {
            if (!this.gstSkipped) {
                gstRequired = true;
            }
            // Checking the GSTIN validation
            if (form.getGstin().isEmpty()) {
                form.showGstFieldError(R.string.error__requiredField, scrollToFirstError);
                scrollToFirstError = false;
                isValid = false;
            } else {
                if (isGstinValid()) {
                    form.gstinLayout.setErrorEnabled(false);
                } else {
                    form.showGstFieldError(R.string.gst_validation_error, scrollToFirstError);
                    scrollToFirstError = false;
                    isValid = false;
                }
            }
            // Check for Pan Card
            if (form.getPanNumber().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.panLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.panInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.panLayout.setErrorEnabled(false);
            }
            // Check the GST Company name validation
            if (form.getGstCompanyName().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.gstCompanyNameLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.gstCompanyNameInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.gstCompanyNameLayout.setErrorEnabled(false);
            }
            // Check the state name validation
            if (form.getStateName().isEmpty()) {
                form.stateErrorText.setVisibility(View.VISIBLE);
                form.stateErrorText.setText(form.getHostResources().getString(R.string.error__requiredField));
                if (scrollToFirstError) {
                    form.stateSelector.focusSelector();
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.stateErrorText.setVisibility(View.GONE);
            }
            // Check the For Inventory Company name
            if (form.getInventoryCompanyName().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.inventoryCompanyLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.inventoryCompanyInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.inventoryCompanyLayout.setErrorEnabled(false);
            }
            // Check the Company Address validation
            if (form.getCompanyAddress().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.companyAddressLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.companyAddressInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.inventoryCompanyLayout.setErrorEnabled(false);
            }
            // Check the Official email validation
            if (form.getOfficialEmail().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.officialEmailLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.officialEmailInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else if (TravelUtils.isValidEmail(form.getOfficialEmail())) {
                form.officialEmailLayout.setErrorEnabled(false);
            } else {
                ItineraryUtils.setFieldError(form,
                        R.string.error__email_invalid,
                        form.officialEmailLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.officialEmailInput);
                }
                scrollToFirstError = false;
                isValid = false;
            }
            // Either a mobile number or a landline area code is required
            if (form.getMobileNumber().isEmpty() && form.getLandlineAreaCode().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.landlineAreaCodeLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.landlineAreaCodeInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.landlineAreaCodeLayout.setErrorEnabled(false);
            }
            // Check the Mobile Number validation
            if (form.getMobileNumber().isEmpty() && form.getLandlineNumber().isEmpty()) {
                String velidationMsg = form.getHostResources().getString(R.string.error__requiredField);
                form.landlineNumberLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.requestFieldFocus(form.landlineNumberInput);
                velidationMsg = form.getHostResources().getString(R.string.error__requiredField);
                form.mobileNumberLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.requestFieldFocus(form.mobileNumberInput);
                scrollToFirstError = false;
                isValid = false;
            } else if (!form.getLandlineNumber().isEmpty() && !form.getLandlineAreaCode().isEmpty()
                    && (((form.getLandlineAreaCode() + form.getLandlineNumber()).length() < 10) || ((form.getLandlineAreaCode() + form.getLandlineNumber()).length() > 10))) {
                String velidationMsg = form.getHostResources().getString(R.string.gst_phone_error_message_landline);

                form.landlineNumberLayout.setError(velidationMsg);
                if (scrollToFirstError)
                    form.requestFieldFocus(form.landlineNumberInput);
                scrollToFirstError = false;
                isValid = false;
            } else if (!form.getMobileNumber().isEmpty() && form.getMobileNumber().length() < 10) {
                String velidationMsg = form.getHostResources().getString(R.string.gst_phone_error_message_mobile);
                form.mobileNumberLayout.setError(velidationMsg);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.mobileNumberInput);
                }
                scrollToFirstError = false;
                isValid = false;
            } else {
                form.mobileNumberLayout.setErrorEnabled(false);
                form.landlineNumberLayout.setErrorEnabled(false);
            }
            // Checked only when everything else passed, so the state-mismatch message never
            // appears alongside field errors.
            if (isValid) {
                isValid = validateGstState(form.getSelectedState());
            }
            // Check the Official Address validation
            if (form.getCompanyAddress().isEmpty()) {
                ItineraryUtils.setFieldError(form,
                        R.string.error__requiredField,
                        form.companyAddressLayout);
                if (scrollToFirstError) {
                    form.requestFieldFocus(form.companyAddressInput);
                }
                isValid = false;
            } else {
                form.companyAddressLayout.setErrorEnabled(false);
            }
        }
        return isValid;
    }

    /**
     * Any non-empty GST field, including the contact name, or a selected state counts as GST
     * input.
     */
    public final boolean hasGstInput() {
        return !form.getGstin().isEmpty()  ||
                !form.getPanNumber().isEmpty() ||
                !form.getCompanyAddress().isEmpty() ||
                !form.getGstContactName().isEmpty() ||
                !form.getOfficialEmail().isEmpty() ||
                !form.getMobileNumber().isEmpty() ||
                !form.getLandlineAreaCode().isEmpty() ||
                !form.getLandlineNumber().isEmpty() ||
                !form.getGstCompanyName().isEmpty() ||
                !form.getInventoryCompanyName().isEmpty() ||
                form.getSelectedState() != null;
    }

    /**
     * Expects 15 characters: a digit 0–3, a digit, 5 letters, 4 digits, a letter, a digit, a
     * letter, then a letter or digit. For example, "27ABCDE1234F1Z5" matches. Letters may be
     * either case.
     */
    public final boolean isGstinValid() {
        String regex = "^[0-3]{1}[0-9]{1}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[0-9]{1}[a-zA-Z]{1}[a-zA-Z0-9]{1}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(form.getGstin());
        return m.matches();
    }

    /**
     * Searches the AppConfig list, not form.allowedFFPrograms. Prefixes are compared ignoring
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
     * Returns true when there is no GSTIN, no state, or a one-character GSTIN. Otherwise the first
     * two characters must equal the state's tinNumber as integers. For example, "27..." matches a
     * tinNumber of "27" or "027".
     */
    public boolean validateGstState(State state) {
        if (!form.getGstin().isEmpty() && state != null && form.getGstin().length() > 1) {
            int gstNumber = 0;
            try {
                gstNumber = Integer.parseInt(form.getGstin().substring(0, 2));
            } catch (Exception e) {
                form.showMessage(context.getString(R.string.gst_state_error_message));
                return false;
            }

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
