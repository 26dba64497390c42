/*
 * A check-in form screen that collects a passenger's contact details, frequent-flyer program and
 * number, names, passport data, redress and trusted-traveler numbers, destination address and
 * residence country. It implements AdditionalInfoContract, so ApiCheckinPresenter reads the inputs
 * through the getters here and pushes errors, notices and section visibility back through the
 * setters. Calls run in order: onCreate reads checkInObj from the arguments, onCreateView binds
 * every view and builds the presenter, and onResume takes over the host MyFlightsActivity's
 * confirm button so it runs validate and then submitCheckin. The date fields cannot be typed into;
 * pickers fill both the shown text and a Date field. Back presses ask for confirmation first.
 */
package app.checkin.apiform;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.widgets.pickers.DatePickerDialogCompat;
import app.itinerary.util.ItineraryUtils;
import app.list.adapters.FrequentFlyerAdapter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

/**
 * Every view field stays null until onCreateView assigns it, so no method that touches a view may
 * run before then.
 */
public class CheckInAdvancedInfoFragment extends AppFragment implements AdditionalInfoContract
{
    public TextInputLayout enrichNumberLayout;
    public TextInputLayout emailLayout;
    public EditText emailField;
    public EditText enrichNumberField;
    public TextView loyaltyNumberNotice;
    public PhoneNumberView phoneView;
    public Spinner ffProgramSpinner;
    public CountryWidget nationalityWidget;
    public CountryWidget passportNationalityWidget;
    public CountryWidget issueCountryWidget;
    public TextView passportHeader;
    public TextInputLayout expiryDateLayout;
    public EditText expiryDateField;
    public TextInputLayout passportNumberLayout;
    public EditText passportNumberField;
    public TextInputLayout birthDateLayout;
    public EditText birthDateField;
    /**
     * The Date the picker or setBirthDate chose, kept beside the formatted text in birthDateField;
     * null means none was chosen, and the picker then opens on its built-in default.
     */
    public Date birthDate = null;
    /**
     * The expiry Date last picked. While it is null, the expiry picker opens on today.
     */
    public Date expiryDate = null;
    public TextView nationalityNotice;
    public TextView issueCountryError;
    public TextView loyaltyHeader;
    public TextView usPrivacyInfo;
    public TextInputLayout firstNameLayout;
    public TextInputLayout middleNameLayout;
    public TextInputLayout lastNameLayout;
    public EditText firstNameField;
    public EditText lastNameField;
    public RadioGroup genderGroup;
    public TextInputLayout redressLayout;
    public TextInputLayout trustedTravelerLayout;
    public TextInputLayout addressLayout;
    public TextInputLayout cityLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout zipLayout;
    public TextInputEditText redressField;
    public TextInputEditText trustedTravelerField;
    public TextInputEditText addressField;
    public TextInputEditText cityField;
    public TextInputEditText stateField;
    public TextInputEditText zipField;
    public TextView destinationHeader;
    public TextView destinationNotice;
    public TextView residenceHeader;
    public CountryWidget residenceCountryWidget;
    public TextView residenceCountryNotice;
    public TextView countryNotice;

    /**
     * Built in onCreateView from this view and checkInObj. The confirm button and
     * onLoyaltyClearConfirmed both call into it.
     */
    public ApiCheckinPresenter presenter;
    /**
     * Assigned in onResume by casting the host activity. The back-press confirmation dialog uses
     * it to update the title.
     */
    public MyFlightsActivity flightsActivity;
    public CheckInObj checkInObj;
    /**
     * Once the user confirms leaving, onBackPressed returns true without showing the dialog again.
     */
    public boolean cancelConfirmed = false;

    /**
     * Checked before the expiry picker opens. The date-set and cancel callbacks reset it to false.
     */
    public boolean expiryPickerShowing = false;

    /**
     * Opens a date picker for the passport expiry. The range runs from the start of today to the
     * end of the day passportExpiryMaxYears ahead. The click and focus listeners on
     * expiryDateField both call it.
     */
    public final void showExpiryDatePicker()
    {
        if (!expiryPickerShowing)
        {
            // Posted rather than run at once, so the keyboard is hidden after the focus or click
            // event that opened the picker has finished.
            new Handler().post(() ->hideKeyboard(getContext()));
            // max date
            Calendar maxDateCal = Calendar.getInstance();
            // With a resource value of 10, for example, the latest selectable day is ten years
            // from today, bounded at 23:59:59 so that whole day stays selectable.
            int maxYears = getContext().getResources().getInteger(R.integer.passportExpiryMaxYears);
            maxDateCal.add(Calendar.YEAR, maxYears);
            maxDateCal.set(Calendar.HOUR_OF_DAY, 23);
            maxDateCal.set(Calendar.MINUTE, 59);
            maxDateCal.set(Calendar.SECOND, 59);
            
            // min date
            Calendar minDateCal = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);
            int year;
            int month;
            int dayOfMonth;

            // currently selected date
            Calendar defaultCal = Calendar.getInstance();
            if (expiryDate != null)
            {
                defaultCal.setTime(expiryDate);
            }
            year = defaultCal.get(Calendar.YEAR);
            month = defaultCal.get(Calendar.MONTH);
            dayOfMonth = defaultCal.get(Calendar.DAY_OF_MONTH);

            // The Holo light dialog theme is applied through a wrapped context, so the picker's
            // look does not depend on the activity theme.
            int themeID = android.R.style.Theme_Holo_Light_Dialog;
            Context contextThemeWrapper = new ContextThemeWrapper(getContext(), themeID);
            DatePickerDialog dialog = new DatePickerDialogCompat(contextThemeWrapper, (view, year1, monthOfYear, dayOfMonth1) ->
            {
                expiryPickerShowing = false;
                // Starts from now and replaces only day, month and year, so the stored Date keeps
                // the current time of day.
                Calendar expiryCal = Calendar.getInstance();
                expiryCal.set(Calendar.DAY_OF_MONTH, dayOfMonth1);
                expiryCal.set(Calendar.MONTH, monthOfYear);
                expiryCal.set(Calendar.YEAR, year1);
                String formattedDate =
                        TravelUtils.formatDate(expiryCal.getTime(), TravelUtils.getDatePattern());
                // getFormattedExpiryDate later parses this text with the same getDatePattern, so
                // the text must stay in that pattern.
                expiryDateField.setText(TravelUtils.toWesternDigits(formattedDate));
                expiryDate = expiryCal.getTime();

                // go to the birthdate field
                new Handler().postDelayed(() ->
                {
                    if (birthDateField.getText().toString().isEmpty())
                    {
                        birthDateField.requestFocus();
                        birthDateField.setFocusable(true);
                        DialogHelper.hideKeyboard(getContext());
                        birthDateField.performClick();
                    }
                    else if (redressLayout.getVisibility() == View.VISIBLE)
                    {
                        focusAndShowKeyboard(redressField);
                    }
                }, 200);
            }, year, month, dayOfMonth);
            // The bounds go on the picker after it is built, because DatePickerDialog takes only
            // the initial date in its constructor.
            dialog.getDatePicker().setMinDate(minDateCal.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());

            // custom title
            dialog.setCustomTitle(DialogHelper.createTextView(getString(R.string.profilev2___title_expire_date_dialog), getContext()));

            // onCancel
            dialog.setOnCancelListener(dialog1 ->
            {
                // Focusing birthDateField afterwards fires its focus listener, so cancelling the
                // expiry picker can open the birth date picker straight away.
                expiryPickerShowing = false;
                dialog1.dismiss();
                birthDateField.requestFocus();
            });
            dialog.show();
        }
    }

    /**
     * Set when the birth date picker opens and checked before it opens again. Cleared when the
     * dialog closes.
     */
    public boolean birthPickerShowing = false;

    /**
     * Opens a date picker for the birth date. The allowed range depends on the passenger type read
     * from checkInObj, so checkInObj must be set, which onCreate does only when arguments exist.
     */
    public final void showBirthDatePicker()
    {
        if (!birthPickerShowing)
        {
            new Handler().post(()-> hideKeyboard(getContext()));

            // max date
            Calendar maxDateCal = Calendar.getInstance();
            // The default upper bound is the end of today, with no lower bound. Passenger types
            // other than 1 and 2 keep this range.
            maxDateCal.set(Calendar.HOUR_OF_DAY, 23);
            maxDateCal.set(Calendar.MINUTE, 59);
            maxDateCal.set(Calendar.SECOND, 59);

            // min date
            Calendar minDateCal = null;

            int year;
            int month;
            int dayOfMonth;

            year = 1980;
            // Calendar months are zero-based, so month 6 here is July. This is the initial date
            // whenever birthDate is null.
            month = 6;
            dayOfMonth = 15;

            // currently selected date
            if (birthDate != null)
            {
                Calendar birthDateCal = Calendar.getInstance();
                birthDateCal.setTime(birthDate);
                year = birthDateCal.get(Calendar.YEAR);
                month = birthDateCal.get(Calendar.MONTH);
                dayOfMonth = birthDateCal.get(Calendar.DAY_OF_MONTH);
            }

            // at least 12 years old
            if (checkInObj.getPassengerApi().getPassengerType() == 2)
            {
                // For type 2, the upper bound becomes exactly 12 years before now, with no lower
                // bound. This replaces the end-of-today bound.
                maxDateCal = Calendar.getInstance();
                maxDateCal.add(Calendar.YEAR, -12);
            }

            // between 2 and 12 years old
            else if (checkInObj.getPassengerApi().getPassengerType() == 1)
            {
                // For type 1, the window runs from 12 years ago to 2 years ago. A date 5 years
                // back is allowed; a date 1 year back is beyond the maximum.
                minDateCal = Calendar.getInstance();
                minDateCal.add(Calendar.YEAR, -12);

                maxDateCal = Calendar.getInstance();
                maxDateCal.add(Calendar.YEAR, -2);
            }


            int themeID = android.R.style.Theme_Holo_Light_Dialog;
            Context contextThemeWrapper = new ContextThemeWrapper(getContext(), themeID);
            DatePickerDialog dialog = new DatePickerDialogCompat(contextThemeWrapper, (view, year1, monthOfYear, dayOfMonth1) ->
            {
                birthPickerShowing = false;
                // As with the expiry date, only the date parts are replaced, so the stored Date
                // keeps the current time of day.
                Calendar birthCal = Calendar.getInstance();
                birthCal.set(Calendar.DAY_OF_MONTH, dayOfMonth1);
                birthCal.set(Calendar.MONTH, monthOfYear);
                birthCal.set(Calendar.YEAR, year1);
                String formattedDate = TravelUtils.formatDate(birthCal.getTime(), TravelUtils.getDatePattern());
                birthDateField.setText(TravelUtils.toWesternDigits(formattedDate));
                birthDate = birthCal.getTime();
                // After the 200 ms wait, the redress field gets focus and the keyboard only when
                // that field is visible. Otherwise focus is left as it is.
                new Handler().postDelayed(()->{
                    if (redressLayout.getVisibility() == View.VISIBLE)
                    {
                        focusAndShowKeyboard(redressField);
                    }
                }, 200);
            }, year, month, dayOfMonth);
            // Only passenger type 1 sets a minimum, so every other type may pick any date up to
            // its maximum.
            if (minDateCal != null)
            {
                dialog.getDatePicker().setMinDate(minDateCal.getTimeInMillis());
            }

            dialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());

            // onCancel
            dialog.setOnCancelListener((DialogInterface dialog1) ->
            {
                birthPickerShowing = false;
                dialog1.dismiss();
            });
            // The dismiss listener also clears the flag, which covers a date being set as well as
            // any other way the dialog closes.
            dialog.setOnDismissListener(dialog1 -> birthPickerShowing = false);
            // Set before show because the field's click and focus listeners can both fire for one
            // tap; the second call then sees the flag and does nothing.
            birthPickerShowing = true;
            dialog.show();
        }
    }

    @Override
    public void setAddressError(boolean updateView, String error)
    {
        addressLayout.setError(error);
        addressLayout.setErrorEnabled(true);

        if (updateView)
        {
            focusAndShowKeyboard(addressField);
        }
    }

    @Override
    public void setCityError(boolean updateView, String error)
    {
        cityLayout.setError(error);
        cityLayout.setErrorEnabled(true);

        if (updateView)
        {
            focusAndShowKeyboard(cityField);
        }
    }

    @Override
    public void setStateError(boolean updateView, String error)
    {
        stateLayout.setError(error);
        stateLayout.setErrorEnabled(true);

        if (updateView)
        {
            focusAndShowKeyboard(stateField);
        }
    }

    @Override
    public void setZipError(boolean updateView, String error)
    {
        zipLayout.setError(error);
        zipLayout.setErrorEnabled(true);

        if (updateView)
        {
            focusAndShowKeyboard(zipField);
        }
    }

    @Override
    public void setBirthDateError(boolean updateView, String error)
    {

        birthDateLayout.setError(error);
        if (updateView)
        {
            focusAndShowKeyboard(birthDateField);
        }
    }

    @Override
    public void clearBirthDateError()
    {
        
        birthDateLayout.setError("");
        birthDateLayout.setErrorEnabled(false);
        birthDateLayout.refreshDrawableState();
    }

    @Override
    public void clearStateError()
    {
        stateLayout.setError("");
        stateLayout.setErrorEnabled(false);
        stateLayout.refreshDrawableState();
    }

    @Override
    public void clearZipError()
    {
        zipLayout.setError("");
        zipLayout.setErrorEnabled(false);
        zipLayout.refreshDrawableState();
    }

    @Override
    public void clearAddressError()
    {
        addressLayout.setError("");
        addressLayout.setErrorEnabled(false);
        addressLayout.refreshDrawableState();
    }

    @Override
    public void clearCityError()
    {
        cityLayout.setError("");
        cityLayout.setErrorEnabled(false);
        cityLayout.refreshDrawableState();
    }

    public String getFormattedExpiryDate()
    {
        String result = expiryDateField.getText().toString();
        String sourcePattern = TravelUtils.getDatePattern();
        String targetPattern = "dd/MM/yyyy";
        return TravelUtils.reformatDate(result, sourcePattern, targetPattern);
    }

    @Override
    public void showCountryNotice(boolean updateView, String error)
    {
        countryNotice.setVisibility(View.VISIBLE);
        countryNotice.setText(error);
    }

    public EditText getEnrichNumberField()
    {
        return enrichNumberField;
    }

    @Override
    public String getZip()
    {
        return zipField.getText().toString();
    }

    @Override
    public String getState()
    {
        return stateField.getText().toString();
    }

    @Override
    public String getAddress()
    {
        return addressField.getText().toString();
    }

    public Country getNationality()
    {
        return nationalityWidget.getSelectedCountry();
    }

    @Override
    public Country getIssueCountry()
    {
        return issueCountryWidget.getSelectedCountry();
    }

    @Override
    public Country getPassportNationality()
    {
        return passportNationalityWidget.getSelectedCountry();
    }

    @Override
    public Country getResidenceCountry()
    {
        return residenceCountryWidget.getSelectedCountry();
    }

    public void showExpiryDateError(boolean updateView, String error)
    {
        expiryDateLayout.setError(error);

        if (updateView)
        {
            focusAndShowKeyboard(expiryDateField);
        }
    }

    @Override
    public void showIssueCountryError()
    {
        issueCountryError.setVisibility(View.VISIBLE);
        issueCountryError.setText(getString(R.string.error__requiredField));
    }

    @Override
    public void hideIssueCountryError()
    {
        issueCountryError.setVisibility(View.GONE);
    }

    @Override
    public void showAddressSection()
    {
        setAddressVisible(View.VISIBLE);
    }

    @Override
    public void hideAddressSection()
    {
        setAddressVisible(View.GONE);
    }

    public final void setPassportSectionVisible(int visibility)
    {
        passportHeader.setVisibility(visibility);
        passportNationalityWidget.setVisibility(visibility);
        issueCountryWidget.setVisibility(visibility);
        passportNumberLayout.setVisibility(visibility);
        expiryDateLayout.setVisibility(visibility);
        birthDateLayout.setVisibility(visibility);

    }

    public void showPassportSection()
    {
        setPassportSectionVisible(View.VISIBLE);
    }

    public final void setRedressVisible(int visibility)
    {
        redressLayout.setVisibility(visibility);
        trustedTravelerLayout.setVisibility(visibility);
        usPrivacyInfo.setVisibility(visibility);
    }

    public final void setLoyaltyVisible(int visibility)
    {
        loyaltyHeader.setVisibility(visibility);
        ffProgramSpinner.setVisibility(visibility);
        enrichNumberLayout.setVisibility(visibility);
    }

    public final void setNameFieldsVisible(int visibility)
    {
        firstNameLayout.setVisibility(visibility);
        middleNameLayout.setVisibility(visibility);
        lastNameLayout.setVisibility(visibility);
        genderGroup.setVisibility(visibility);
    }

    public final void setAddressVisible(int visibility)
    {
        destinationHeader.setVisibility(visibility);
        destinationNotice.setVisibility(visibility);
        addressLayout.setVisibility(visibility);
        cityLayout.setVisibility(visibility);
        stateLayout.setVisibility(visibility);
        zipLayout.setVisibility(visibility);
    }

    @Override
    public void hideResidenceNotice()
    {
        residenceCountryNotice.setVisibility(View.GONE);
    }

    @Override
    public void hideCountryNotice()
    {
        countryNotice.setVisibility(View.GONE);
    }

    public final void setResidenceVisible(int visibility)
    {
        residenceHeader.setVisibility(visibility);
        residenceCountryWidget.setVisibility(visibility);
        residenceCountryNotice.setVisibility(visibility);
    }

    @Override
    public String getBirthDate()
    {
        return birthDateField.getText().toString();
    }

    @Override
    public String getCity()
    {
        return cityField.getText().toString();
    }

    public void hidePassportSection()
    {
        setPassportSectionVisible(View.GONE);
        setRedressVisible(View.GONE);
        firstNameLayout.setVisibility(View.GONE);
        middleNameLayout.setVisibility(View.GONE);
        lastNameLayout.setVisibility(View.GONE);
        genderGroup.setVisibility(View.GONE);
    }

    public void selectFfProgram(AllowedFFProgram ffProgram)
    {
        int idx;
        if (TravelUtils.isAirlineAI())
        {
            if (ffProgram != null && !ffProgram.isAirlineNativeFF())
            {
                ((FrequentFlyerAdapter) ffProgramSpinner.getAdapter()).addProgram(ffProgram);
                idx = ((FrequentFlyerAdapter) ffProgramSpinner.getAdapter()).indexOfProgram(ffProgram);
            }
            else
            {
                idx = 0;
            }
        }
        else
        {
            idx = TravelUtils.getFFProgramIndex(ffProgram);
        }
        ffProgramSpinner.setSelection(idx);
    }

    public void setPhone(Pair<String, String> phoneNumberPair)
    {
        if (phoneNumberPair.second != null)
        {
            phoneView.setPhoneNumber(phoneNumberPair.second);
        }
        if (phoneNumberPair.first != null)
        {
            phoneView.setCountryCode(phoneNumberPair.first);
        }
    }

    public String getPhoneNumber()
    {
        return StringUtils.isEmpty(phoneView.getCountryCode()) || StringUtils.isEmpty(phoneView.getPhoneNumber()) ?
                ""
                : phoneView.getCountryCode() + phoneView.getPhoneNumber();
    }

    public AllowedFFProgram getSelectedFfProgram()
    {
        return (AllowedFFProgram) ffProgramSpinner.getSelectedItem();
    }

    public String getEnrichNumber()
    {
        return ItineraryUtils.getTrimmedText(enrichNumberField);
    }

    public String getEmail()
    {
        return ItineraryUtils.getTrimmedText(emailField);
    }

    public void setEnrichNumber(String number)
    {
        enrichNumberField.setText(number);
    }

    public void setEmail(String email)
    {
        emailField.setText(email);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // checkInObj stays null when there is no bundle. showBirthDatePicker, the presenter and
        // onResume all read it.
        if (getArguments() != null)
            checkInObj = getArguments().getParcelable("checkInObj");
    }

    @Override
    public void setIssueCountry(Country country)
    {
        issueCountryWidget.setSelectedCountry(country);
    }

    @Override
    public void setPassportNationality(Country country)
    {
        passportNationalityWidget.setSelectedCountry(country);
    }

    @Override
    public void setBirthDate(CharSequence text, Date date)
    {
        birthDate = date;
        birthDateField.setText(TravelUtils.toWesternDigits(String.valueOf(text)));
    }

    @Override
    public void setResidenceError(boolean updateView, String error)
    {
        residenceCountryNotice.setVisibility(View.VISIBLE);
        residenceCountryNotice.setText(getString(R.string.error__requiredField));
        residenceCountryWidget.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Adjust-resize makes the window shrink above the keyboard, so fields lower in the form
        // can still scroll into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.checkin_fqtv_advanced_info, container, false);

        loyaltyHeader = view.findViewById(R.id.loyaltyHeader);
        destinationHeader = view.findViewById(R.id.destinationAddressHeader);
        destinationNotice = view.findViewById(R.id.destinationAddressNotice);
        genderGroup = (RadioGroup) view.findViewById(R.id.gender);

        residenceHeader = view.findViewById(R.id.countryOfResidenceHeader);

        passportHeader = (TextView) view.findViewById(R.id.passportHeader);
        emailField = (TextInputEditText) view.findViewById(R.id.textInputEmail);
        emailLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutEmail);
        ffProgramSpinner = (Spinner) view.findViewById(R.id.enrichType);
        enrichNumberField = (TextInputEditText) view.findViewById(R.id.textInputEnrichNom);
        loyaltyNumberNotice = (TextView) view.findViewById(R.id.loyalty_number_notice);
        phoneView = (PhoneNumberView) view.findViewById(R.id.phoneNumberView);
        // The phone widget is given the host activity right after binding.
        phoneView.setFragmentActivity(getActivity());
        nationalityWidget = (CountryWidget) view.findViewById(R.id.tv_nationality);
        enrichNumberLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutEnrichNom);
        passportNationalityWidget = (CountryWidget) view.findViewById(R.id.passport_tv_nationality);
        issueCountryWidget = view.findViewById(R.id.issueCountry);
        expiryDateField = (TextInputEditText) view.findViewById(R.id.passport_expiry_date);

        lastNameField = (TextInputEditText) view.findViewById(R.id.lastname);
        firstNameField = (TextInputEditText) view.findViewById(R.id.firstname);
        
        RadioButton male = (RadioButton) view.findViewById(R.id.male);
        RadioButton female = (RadioButton) view.findViewById(R.id.female);


        passportNumberField = view.findViewById(R.id.passport_number);
        birthDateField = view.findViewById(R.id.passportBirthdate);
        expiryDateLayout = view.findViewById(R.id.input_layout_ExpireDate);
        passportNumberLayout = view.findViewById(R.id.input_layout_passportNumber);
        countryNotice = view.findViewById(R.id.input_layout_aCountry);
        // The country, nationality and issue-country notices start hidden; only their show methods
        // make them visible.
        countryNotice.setVisibility(View.GONE);

        nationalityNotice = view.findViewById(R.id.input_nationality);
        nationalityNotice.setVisibility(View.GONE);
        issueCountryError = view.findViewById(R.id.issueCountry_error);
        usPrivacyInfo = view.findViewById(R.id.us_privacy_inf);
        issueCountryError.setVisibility(View.GONE);
        birthDateLayout = view.findViewById(R.id.input_layout_passportBirthdate);

        firstNameLayout = view.findViewById(R.id.inputLayoutFirstName);
        middleNameLayout = view.findViewById(R.id.inputLayoutMiddleName);
        lastNameLayout = view.findViewById(R.id.inputLayoutLastName);
        redressLayout = view.findViewById(R.id.input_layout_redress_number);
        trustedTravelerLayout = view.findViewById(R.id.input_layout_trusted_traverler_number);
        addressLayout = view.findViewById(R.id.input_layout_address);
        cityLayout = view.findViewById(R.id.input_layout_city_town);
        stateLayout = view.findViewById(R.id.input_layout_state_province);
        zipLayout = view.findViewById(R.id.input_layout_zip_postalcode);

        redressField = view.findViewById(R.id.redress_number);
        trustedTravelerField = view.findViewById(R.id.trusted_traverler_number);
        addressField = view.findViewById(R.id.destination_address_field);
        cityField = view.findViewById(R.id.city_town_field);
        stateField = view.findViewById(R.id.state_province_field);
        zipField = view.findViewById(R.id.zip_postalcode_field);

        residenceCountryWidget = view.findViewById(R.id.passport_country_of_residence);
        residenceCountryNotice = view.findViewById(R.id.input_layout_country_of_residence);

        TextView passportScannerButton = (TextView) view.findViewById(R.id.scan_passport);
        // The passport scanner button in the layout is always hidden on this screen.
        passportScannerButton.setVisibility(View.GONE);

        emailField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        emailField.setGravity(Gravity.START);
        passportNumberField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        passportNumberField.setGravity(Gravity.START);

        usPrivacyInfo.setOnClickListener(v -> TravelUtils.showAdditionalInfoRequirement(this));

        // With no key listener the text can't be typed, so the birth date comes only from the
        // picker. A tap fires both the click and focus listeners, and birthPickerShowing keeps
        // that to one dialog.
        birthDateField.setKeyListener(null);

        // onClick
        birthDateField.setOnClickListener(v ->
        {
            showBirthDatePicker();
        });

        // focusListener
        birthDateField.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                showBirthDatePicker();
            }
        });

        // Read-only in the same way. Both the click and the focus listener open the expiry picker.
        expiryDateField.setKeyListener(null);

        // onClick
        expiryDateField.setOnClickListener(v ->
        {
            showExpiryDatePicker();
        });

        // focusListener
        expiryDateField.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus)
            {
                showExpiryDatePicker();
            }
        });

        ItineraryUtils.cloneBackground(emailField);
        ItineraryUtils.cloneBackground(enrichNumberField);
        ItineraryUtils.cloneBackground(expiryDateField);
        // newDrawable gives the field its own drawable instance, so state changes on it do not
        // reach other views that share the same constant state.
        passportNumberField.setBackground(passportNumberField.getBackground().getConstantState().newDrawable());

        List<AllowedFFProgram> ffProgramList = AppConfig.getInstance().getAllowedFFPrograms();
        // The spinner lists the allowed programs from AppConfig. selectFfProgram and
        // getSelectedFfProgram depend on this adapter.
        FrequentFlyerAdapter adapter = new FrequentFlyerAdapter(getContext(), R.layout.loyalty_spinner_item, ffProgramList);
        ffProgramSpinner.setAdapter(adapter);

        // Created only after every view is bound and checkInObj is read, since the presenter works
        // through this view's getters and setters.
        presenter = new ApiCheckinPresenter(this, checkInObj);


        // jump the the enrichNumber field
        if (phoneView.getVisibility() == View.GONE)
            emailField.setNextFocusForwardId(R.id.enrichNom);
        emailField.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                if (phoneView.getVisibility() == View.VISIBLE)
                    phoneView.performCountryClick();
                else
                    ffProgramSpinner.performClick();
                return true;
            }
            return false;
        });

        // jump to the first name field
        enrichNumberField.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                if (firstNameField.getVisibility() == View.VISIBLE)
                {
                    focusAndShowKeyboard(firstNameField);
                }
                else
                    nationalityWidget.performClick();
                return true;
            }
            return false;
        });

        lastNameField.setOnEditorActionListener((v, actionId, event) ->
        {
            // jump to the nationality widget
            if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                nationalityWidget.performClick();
                return true;
            }
            return false;
        });

        // jump to the residence widget
        trustedTravelerField.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                if (residenceCountryWidget.getVisibility() == View.VISIBLE)
                    residenceCountryWidget.performClick();
                return true;
            }
            return false;
        });

        // input filter
        InputFilter[] filterArray = new InputFilter[2];
        // Passport numbers are capped at 15 characters and changed to capitals as typed. Typing
        // "ab12" shows "AB12", and a 16th character is dropped.
        filterArray[0] = new InputFilter.LengthFilter(15);
        filterArray[1] = new InputFilter.AllCaps();
        passportNumberField.setFilters(filterArray);

        return view;
    }

    public static void onExitConfirmed(DialogInterface dialog, int id)
    {
        dialog.cancel();
        AppController.getInstance().clearCache();
    }

    @Override
    public boolean onBackPressed()
    {
        if (!cancelConfirmed)
        {
            FragmentActivity ac = getActivity();
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
            builder.setMessage(getString(R.string.mytripsv2__cancel_checkin_dialog_msg));

            CheckInAdvancedInfoFragment frag = this;
            
            // dialog clicks
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes), (dialog, which) ->
            {
                // Set before ac.onBackPressed runs, so if this method is reached again it returns
                // true with no second dialog. With a null activity only the flag changes.
                cancelConfirmed = true;

                if (ac != null)
                {
                    FragmentTransaction ft = ac.getSupportFragmentManager().beginTransaction();
                    ft.remove(frag);
                    ft.commit();

                    // Uses flightsActivity and checkInObj, so onResume must have run before the
                    // user confirms.
                    flightsActivity.updateCheckInTitle(2, true, checkInObj, checkInObj.getPassengerApi());

                    // close the dialog and activity
                    dialog.dismiss();
                    ac.onBackPressed();
                }
            });

            // negative
            builder.setNegativeButton(getString(R.string.dialog__cancel), (dialogInterface, i) ->
            {
                // Declining leaves the flag false, so the next back press asks again.
                cancelConfirmed = false;
                dialogInterface.dismiss();
            });

            // show
            builder.show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // show info
        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_FQTV_DANG);

        flightsActivity = (MyFlightsActivity) getActivity();
        FloatingActionButton btn = flightsActivity.getConfirmButton();
        btn.setVisibility(View.VISIBLE);
        // The arrow drawable is chosen by layout direction, so in right-to-left layouts the icon
        // points the other way.
        if (TravelUtils.isRightToLeft()){
            btn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_arrow_ltr));
        }else{
            btn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back_arrow_rtl));
        }

        btn.setOnClickListener(v ->
        {
            // The isAdded check makes a click that arrives after this fragment is detached do
            // nothing.
            if (isAdded())
            {
                DialogHelper.hideKeyboard(getContext());

                // Submission happens only when the presenter's validation passes. Validation shows
                // its own errors through this view.
                if (presenter.validate())
                    presenter.submitCheckin();
            }
        });
        flightsActivity.getAppBarLayout().setExpanded(false);

        // update title
        PassengerApi pax = checkInObj.getPassengerApi();
        pax = checkInObj.getInfantPax() != null ? checkInObj.getInfantPax() : pax;
        pax = checkInObj.getParentPax() != null ? checkInObj.getParentPax() : pax;
        flightsActivity.updateCheckInTitle(1, false, checkInObj, pax);
    }

    public void focusAndShowKeyboard(EditText editText)
    {
        editText.clearFocus();
        DialogHelper.showKeyboard(editText, getContext());
        editText.requestFocusFromTouch();
        editText.setSelection(editText.getText().length());
    }

    public void onLoyaltyClearConfirmed(DialogInterface dialog, int which)
    {
        // clear the editText
        enrichNumberField.setText("");
        
        // hide the keyboard
        DialogHelper.hideKeyboard(getContext());

        // submit
        presenter.submitCheckin();
        dialog.cancel();
    }
}
