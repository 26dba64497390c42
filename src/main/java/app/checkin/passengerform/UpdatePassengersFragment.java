/*
 * Lets the user review and edit each passenger's passport, address, frequent-flyer and GST
 * business details for one booking, then submits only what changed. onCreate finds the trip and
 * boarding data by the "pnr" argument and builds a PassengerFormPresenter from them before any
 * view exists. onCreateView binds the views and adds one tab per passenger API. It then has the
 * presenter build payloads, populate form data and bind tab 0, and only after that attaches the
 * listeners. Each edit, and most selection changes, call refreshFormState and validateForm for the
 * selected tab, and that result enables or disables tab switching. The update button validates the
 * selected tab, saves it, compares stored with current form data for every passenger to fill the
 * presenter's request lists, and starts the first non-empty submission stage.
 */
package app.checkin.passengerform;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.managebooking.passengerpreferences.PassengerPreferencesView;
import app.list.adapters.FrequentFlyerAdapter;
import app.ui.mainbutton.states.State;
import app.widgets.pickers.DatePickerDialogCompat;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.customviews.mytripsv2.TripHeaderDetails;
import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;
import aero.developer.itravel.foo.customviews.profile.countrystates.CountryStatesView;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Company;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.managebooking.FQTVRequest;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;
import aero.developer.itravel.foo.objects.profile.PassportInfo;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

public class UpdatePassengersFragment extends AppFragment implements BookingFormScreen, TextWatcher, CountryStatesView.StateSelectListener, CountryWidget.OnCountrySelectedListener,  PassengerPreferencesView {

    /**
     * Target format used by getDateOfBirth and getPassportExpireDate when reformatting the date fields.
     */
    private static final String DATE_PICKER_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Business GST form fields, together with gstPhoneCode, cityField, zipField and
     * landlineAreaField further down. Their text is read by the plain getters below, and each one
     * has this fragment as its TextWatcher, so any edit re-runs form validation.
     */
    public TextInputEditText gstinField;
    public TextInputEditText companyNameField;
    public TextInputEditText addressLine1Field;
    public TextInputEditText addressLine2Field;
    public TextInputEditText emailField;
    public TextInputEditText mobileField;
    public TextInputEditText landlineField;
    public PhoneNumberView gstPhoneCode;
    public TextInputEditText cityField;
    public TextInputEditText zipField;
    public TextInputEditText landlineAreaField;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public CountryStatesView stateView;
    /**
     * Booking reference taken from the "pnr" argument in onCreate. It is the key for finding trip
     * and tripBoarding and the toolbar subtitle in onResume. It stays null when the fragment has
     * no arguments.
     */
    public String pnr;
    /**
     * Its visibility also acts as the unsaved-changes flag: onBackPressed shows the discard dialog
     * only while this button is visible.
     */
    public TextView updateButton;
    public EditText enrichNomField;
    public Spinner enrichTypeSpinner;
    public TextInputLayout enrichNomLayout;
    public Trip trip;
    /**
     * Its passenger APIs define the tabs, so tab index i always refers to
     * getPassengerApis().get(i). showBirthDatePicker and the submit loop both rely on this order.
     */
    public TripBoarding tripBoarding;
    public LinearLayout passportContainer;
    public LinearLayout passportAdditionalContainer;
    public EditText firstNameField;
    public EditText lastNameField;
    public RadioButton maleButton;
    public RadioButton femaleButton;
    public CountryWidget nationalityWidget;
    public CountryWidget issueCountryWidget;
    public boolean passportLocked = false;
    public TextInputEditText passportNumberField;
    public TextInputEditText birthDateField;
    public TextView enrichProgramText;
    public RadioGroup genderGroup;
    public TextView nationalityError;
    public TextView issueCountryError;
    public EditText passportExpireField;
    public Switch gstSwitch;
    public TextView gstNumberText;
    public LinearLayout gstInfoContainer;
    public LinearLayout gstContainer;
    public CheckBox primaryGstCheckboxInfo;
    public CheckBox primaryGstCheckbox;
    public TextView stateError;


    public LinearLayout gstFieldsContainer;
    public DatePickerDialogCompat datePickerDialog;
    public PassengerFormPresenter controller;
    /**
     * Date values behind the birth-date and passport-expiry text fields. They are set together
     * with the text by setBirthDate, setPassportExpire and the birth picker callback, and passed
     * to the pickers as the starting selection. Both are null until a date is set.
     */
    public Date birthDate = null;
    public Date passportExpireDate = null;
    public TextInputLayout addressLayout;
    public TextInputLayout cityTownLayout;
    public TextInputLayout stateProvinceLayout;
    public TextInputLayout zipPostalLayout;
    public TextInputLayout companyNameLayout;
    public TextInputLayout gstnNumberLayout;
    public TextInputLayout addressLine1Layout;
    public TextInputLayout addressLine2Layout;
    public TextInputLayout emailLayout;
    public TextInputLayout mobileLayout;
    public TextInputLayout landlineLayout;
    public CountryWidget residenceCountryWidget;
    public TextInputLayout businessCityLayout;
    public TextInputLayout zipLayout;
    public TextInputLayout landlineAreaLayout;
    public TextInputEditText destinationAddressField;
    public TextInputEditText cityTownField;
    public TextInputEditText stateProvinceField;
    public TextInputEditText zipPostalField;
    public TextInputLayout passportExpireLayout;
    public TextInputLayout passportNumberLayout;
    public TextInputLayout birthDateLayout;
    public TextInputLayout firstNameLayout;
    public TextInputLayout lastNameLayout;
    /**
     * Written only through setTabPosition and setLastTabPosition. The listeners in this class read
     * the current tab from tabLayout.getSelectedTabPosition() instead.
     */
    public int tabPosition = 0;
    public int lastTabPosition = 0;
    public TextView loyaltyNumberNotice;
    public LinearLayout enrichContainer;
    /**
     * Set to false by showGstInfoView. While false, the update button skips GST field validation
     * even when gstSwitch is on.
     */
    public boolean gstEnabled = true;

    /**
     * Fills the field with getFirstDotSegment of the program number, not the whole number.
     */
    public void setEnrichNom(String programNumber) {
        enrichNomField.setText(BookingHelper.getFirstDotSegment(programNumber));
    }

    /**
     * Unlike most of the set*Error methods below, this does not call setErrorEnabled(true).
     * TextInputLayout enables the error display itself when it is given a non-empty message.
     */
    public void setPassportExpireError(boolean requestFocus, String errorMessage) {
        passportExpireLayout.setError(errorMessage);
        if (requestFocus) {
            focusField(passportExpireField);
        }
    }

    /**
     * Keeps the Date and its display text in step. Setting the text fires afterTextChanged once
     * the watcher is registered in onCreateView, so refreshFormState and validateForm run for the
     * selected tab. Calls made during the initial bind happen before that registration and do not
     * trigger them.
     */
    public void setPassportExpire(CharSequence text, Date date) {
        passportExpireDate = date;
        passportExpireField.setText(text);
    }


    @Override
    public void setSelectedNationality(Country country) {
        nationalityWidget.setSelectedCountry(country);
    }

    @Override
    public void setIssueCountry(Country country) {
        issueCountryWidget.setSelectedCountry(country);
    }

    @Override
    public void setFqtvError(boolean requestFocus, String errorMessage) {
    }

    /**
     * requestFocus lets the caller move focus to the first invalid field only. focusField also
     * opens the keyboard and puts the cursor at the end of the text.
     */
    @Override
    public void setAddressError(boolean requestFocus, String errorMessage) {
        addressLayout.setError(errorMessage);
        addressLayout.setErrorEnabled(true);
        if(requestFocus) {
            focusField(destinationAddressField);
        }
    }

    @Override
    public void setBirthDateError(boolean requestFocus, String errorMessage) {
        birthDateLayout.setError(errorMessage);
        if(requestFocus) {
            focusField(birthDateField);
        }
    }

    /**
     * Shows the required-field text in issueCountryError and opens the residence country picker
     * through performClick, so the user can choose a country at once.
     */
    @Override
    public void setCountryOfResidenceError(boolean requestFocus, String errorMessage) {
        issueCountryError.setVisibility(View.VISIBLE);
        issueCountryError.setText(getString(R.string.error__requiredField));
        residenceCountryWidget.performClick();
    }

    @Override
    public void setStateProvinceError(boolean requestFocus, String errorMessage) {
        stateProvinceLayout.setError(errorMessage);
        stateProvinceLayout.setErrorEnabled(true);
        if(requestFocus) {
            focusField(stateProvinceField);
        }
    }

    @Override
    public void setCityError(boolean requestFocus, String errorMessage) {
        cityTownLayout.setError(errorMessage);
        cityTownLayout.setErrorEnabled(true);
        if(requestFocus) {
            focusField(cityTownField);
        }
    }

    @Override
    public void setZipError(boolean requestFocus, String errorMessage) {
        zipPostalLayout.setError(errorMessage);
        zipPostalLayout.setErrorEnabled(true);
        if(requestFocus) {
            focusField(zipPostalField);
        }
    }

    /**
     * Nationality is a CountryWidget, not a TextInputLayout, so its error goes to a separate
     * TextView that hideNationalityError hides again.
     */
    @Override
    public void setNationalityError(boolean requestFocus, String errorMessage) {
        nationalityError.setVisibility(View.VISIBLE);
        nationalityError.setText(errorMessage);
    }

    /**
     * Shared by both primary GST checkboxes. If validateGstFields(true) passes, the tax number and
     * the box state are recorded for the selected tab and the form state is refreshed. If it
     * fails, the box is forced back to unchecked. Example: the user ticks an invalid form, so
     * setChecked(false) fires the listener with false and re-enters here; validation fails again,
     * and setChecked(false) on an already unchecked box fires nothing, which ends the chain.
     */
    public final void toggleGstCheckbox(CheckBox primaryGstCheckbox) {
        if(controller.validateGstFields(true)) {
            String gstin = gstNumberText.getText().toString();
            // gstNumberText shows a number set through setGstNumberText. The typed gstinField is
            // used only when that label is empty.
            if(gstin.equalsIgnoreCase("")) {
                gstin = gstinField.getText().toString();
            }
            controller.setSharedTaxState(gstin, primaryGstCheckbox.isChecked(),tabLayout.getSelectedTabPosition());
            controller.refreshFormState(tabLayout.getSelectedTabPosition());
        } else {
           primaryGstCheckbox.setChecked(false);
        }
    }

    @Override
    public void clearAddressError() {
        // Setting an empty error and then disabling it removes both the message and the space kept
        // for it. refreshDrawableState redraws the layout's state-dependent drawables. The other
        // clear*Error methods follow the same three steps.
        addressLayout.setError("");
        addressLayout.setErrorEnabled(false);
        addressLayout.refreshDrawableState();
    }

    @Override
    public void clearStateProvinceError() {
        stateProvinceLayout.setError("");
        stateProvinceLayout.setErrorEnabled(false);
        stateProvinceLayout.refreshDrawableState();
    }

    @Override
    public void clearCityTownError() {
        cityTownLayout.setError("");
        cityTownLayout.setErrorEnabled(false);
        cityTownLayout.refreshDrawableState();
    }


    @Override
    public void clearZipPostalError() {
        zipPostalLayout.setError("");
        zipPostalLayout.setErrorEnabled(false);
        zipPostalLayout.refreshDrawableState();
    }

    @Override
    public void hideNationalityError() {
        nationalityError.setVisibility(View.GONE);
    }

    @Override
    public String getStateProvince() {
        return stateProvinceField.getText().toString();
    }

    @Override
    public void clearBirthDateError() {
        birthDateLayout.setError("");
        birthDateLayout.setErrorEnabled(false);
        birthDateLayout.refreshDrawableState();
    }

    @Override
    public void setBirthDate(CharSequence text, Date date) {
        birthDate = date;
        birthDateField.setText(text);
    }

    /**
     * Stores the updated booking on both the trip and the UserProfile singleton, so code that
     * reads either one sees the new data.
     */
    @Override
    public void updateBooking(Book book) {
        trip.setBook(book);
        UserProfile.getInstance().updateBooking(book);
    }

    /**
     * Like the other text getters, this returns "" for an empty field and needs the views bound in
     * onCreateView.
     */
    public String getEmail() {
        return emailField.getText().toString();
    }

    @Override
    public String getDestinationAddress() {
        return destinationAddressField.getText().toString();
    }

    @Override
    public String getCityTown() {
        return cityTownField.getText().toString();
    }

    @Override
    public String getZipPostalCode() {
        return zipPostalField.getText().toString();
    }

    @Override
    public Country getNationality() {
        return nationalityWidget.getSelectedCountry();
    }

    @Override
    public Country getIssueCountry() {
        return issueCountryWidget.getSelectedCountry();
    }

    @Override
    public Country getCountryOfResidence() {
        return residenceCountryWidget.getSelectedCountry();
    }

    /**
     * Returns an empty string when no state is chosen. The update button treats a non-empty code
     * as entered GST data.
     */
    public String getSelectedStateCode() {
        return stateView.getSelectedState() != null ? stateView.getSelectedState().code : "";
    }

    @Override
    public String getDateOfBirth() {
        // Converts the displayed text from the app pattern (TravelUtils.getDatePattern()) to
        // DATE_PICKER_DATE_FORMAT. What an empty or unparsable field yields is up to reformatDate.
        return TravelUtils.reformatDate(birthDateField.getText().toString(), TravelUtils.getDatePattern(), DATE_PICKER_DATE_FORMAT);
    }

    /**
     * Returns single-letter codes, male first. The result is "" when neither button is checked,
     * the same case that isGenderValid reports as invalid.
     */
    public String getGender() {
        if (maleButton.isChecked()) {
            return "M";
        } else if (femaleButton.isChecked()) {
            return "F";
        }

        return "";
    }

    public String getPassportExpireDate() {
        return TravelUtils.reformatDate(passportExpireField.getText().toString(), TravelUtils.getDatePattern(), DATE_PICKER_DATE_FORMAT);
    }

    public String getCompanyName() {
        return companyNameField.getText().toString();
    }

    public String getAddressLine1() {
        return addressLine1Field.getText().toString();
    }

    public String getAddressLine2() {
        return addressLine2Field.getText().toString();
    }

    public String getMobile() {
        return mobileField.getText().toString();
    }

    public String getLandline() {
        return landlineField.getText().toString();
    }

    public String getLandlineArea() {
        return landlineAreaField.getText().toString();
    }

    public String getCity() {
        return cityField.getText().toString();
    }

    public String getZip() {
        return zipField.getText().toString();
    }

    public String getGstin() {
        return gstinField.getText().toString();
    }

    /**
     * Any country widget that reports a selection causes the form state for the selected tab to be
     * recomputed. The hint is not needed for that.
     */
    @Override
    public void onCountrySelected(String hint) {
        controller.refreshFormState(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onStateSelected(State state) {
        // Skips the refresh when the callback arrives while the fragment is not added, because
        // refreshFormState works on this fragment's views.
        if (isAdded()) {
            controller.refreshFormState(tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    public boolean isGenderValid() {
        return maleButton.isChecked() || femaleButton.isChecked();
    }

    @Override
    public void onModelReady() {
    }

    /**
     * Returns false to consume back while the update button is visible, meaning there are unsaved
     * edits, and leaves the decision to the discard dialog. Returns true so the host handles back
     * normally otherwise.
     */
    @Override
    public boolean onBackPressed() {
        if(updateButton.getVisibility() == View.VISIBLE) {
            DialogHelper.showDiscardDialog(getActivity(), updateButton);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up only inside MyFlightsActivity, with the booking reference as
        // subtitle. Tab visibility is checked on each resume, after onCreateView has added the
        // tabs.
        if (getActivity() instanceof MyFlightsActivity) {
            ((MyFlightsActivity) getActivity()).setToolbar(toolbar);
            ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.my_trips_update_passenger_details);
            ((TextView) toolbar.findViewById(R.id.toolbarSubtitle)).setText(pnr);
        }
        if (tabLayout != null) {
            // Tabs are only shown when there is more than one passenger
            if (tabLayout.getTabCount() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pnr must be read before the lookups that follow, because both tripBoarding and trip are
        // found by it. The presenter is built here so onCreateView can call it right after binding
        // the views.
        if (getArguments() != null) {
            pnr = getArguments().getString("pnr");
        }
        tripBoarding = TravelUtils.findTripByBookingRef(pnr);
        trip = UserProfile.getInstance().getTrip(pnr);
        controller = new PassengerFormPresenter(trip, tripBoarding, this,this);
        BookingHelper.trackScreen(getActivity(), R.string.Manage_PAX_Details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_passengers_fragment, container, false);
        if(getActivity() != null) {
            // Resize mode shrinks the window to the area above the soft keyboard, so lower fields
            // of this long form can still be scrolled into view.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        loyaltyNumberNotice = view.findViewById(R.id.loyalty_number_notice);
        enrichContainer = view.findViewById(R.id.enrich_container);
        passportExpireLayout = view.findViewById(R.id.input_layout_passport_expire_date);
        passportNumberLayout = view.findViewById(R.id.input_layout_passport_number);
        birthDateLayout = view.findViewById(R.id.input_layout_passport_birth_date);
        birthDateLayout = view.findViewById(R.id.input_layout_passport_birth_date);
        firstNameLayout = view.findViewById(R.id.input_layout_first_name);
        lastNameLayout = view.findViewById(R.id.input_layout_last_name);
        passportExpireField = view.findViewById(R.id.passport_expire_date);
        firstNameField = view.findViewById(R.id.first_name);
        lastNameField = view.findViewById(R.id.last_name);
        toolbar = view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.tabLayout);
        updateButton= view.findViewById(R.id.update_passenger_button);
        enrichNomField = view.findViewById(R.id.enrichNom);
        enrichTypeSpinner = view.findViewById(R.id.enrichType);
        enrichNomLayout = view.findViewById(R.id.input_layout_enrichNom);
        passportContainer = view.findViewById(R.id.passportContainer);
        passportAdditionalContainer = view.findViewById(R.id.passportAdditionalInfoContainer);
        firstNameField = view.findViewById(R.id.first_name);
        lastNameField = view.findViewById(R.id.last_name);
        maleButton = view.findViewById(R.id.male);
        femaleButton = view.findViewById(R.id.female);
        nationalityWidget = view.findViewById(R.id.passport_nationality);
        issueCountryWidget = view.findViewById(R.id.passport_issue_country);
        passportNumberField = view.findViewById(R.id.passport_number);
        birthDateField = view.findViewById(R.id.passport_date_of_birth);
        enrichProgramText = view.findViewById(R.id.enrich_program);
        TextView enrichNumberText = view.findViewById(R.id.enrich_number);
        genderGroup = view.findViewById(R.id.gender);
        nationalityError = view.findViewById(R.id.passport_nationality_error);
        issueCountryError = view.findViewById(R.id.passport_issue_country_error);
        gstSwitch = view.findViewById(R.id.gst_switch);
        gstNumberText = view.findViewById(R.id.gst_number);
        gstInfoContainer = view.findViewById(R.id.gst_info_container);
        gstContainer = view.findViewById(R.id.gst_container);
        gstFieldsContainer = view.findViewById(R.id.gst_fields_container);
        primaryGstCheckbox = view.findViewById(R.id.primary_gst_checkbox);
        primaryGstCheckboxInfo = view.findViewById(R.id.primary_gst_checkbox_info_container);
        gstinField = view.findViewById(R.id.gstin_number);
        companyNameField = view.findViewById(R.id.company_name);
        addressLine1Field = view.findViewById(R.id.business_address_line_1);
        addressLine2Field = view.findViewById(R.id.business_address_line_2);
        emailField = view.findViewById(R.id.business_email_address);
        mobileField = view.findViewById(R.id.business_mobile);
        landlineField = view.findViewById(R.id.business_landline);
        landlineAreaField = view.findViewById(R.id.business_landline_area);
        cityField = view.findViewById(R.id.business_city);
        zipField = view.findViewById(R.id.business_zip);
        gstPhoneCode = view.findViewById(R.id.gst_phone_code);
        gstPhoneCode.setFragmentActivity(getActivity());
        stateView = view.findViewById(R.id.state_view);
        stateView.setHost(this, this);
        stateError = view.findViewById(R.id.state_error);
        gstnNumberLayout = view.findViewById(R.id.input_layout_gstn_number);
        companyNameLayout = view.findViewById(R.id.input_layout_company_name);
        addressLine1Layout = view.findViewById(R.id.input_layout_business_address_line_1);
        addressLine2Layout = view.findViewById(R.id.input_layout_business_address_line_2);
        emailLayout = view.findViewById(R.id.input_layout_business_email_address);
        mobileLayout = view.findViewById(R.id.input_layout_business_mobile);
        landlineLayout = view.findViewById(R.id.input_layout_business_landline);
        businessCityLayout = view.findViewById(R.id.input_layout_business_city);
        zipLayout = view.findViewById(R.id.input_layout_business_zip);
        landlineAreaLayout = view.findViewById(R.id.input_layout_business_landline_area);
        LinearLayout residenceContainer = view.findViewById(R.id.country_of_residence_block);

        destinationAddressField = view.findViewById(R.id.destination_address_field);
        cityTownField = view.findViewById(R.id.city_town_field);
        stateProvinceField = view.findViewById(R.id.state_province_field);
        zipPostalField = view.findViewById(R.id.zip_postalcode_field);
        addressLayout = view.findViewById(R.id.input_layout_address);
        cityTownLayout = view.findViewById(R.id.input_layout_city_town);
        stateProvinceLayout = view.findViewById(R.id.input_layout_state_province);
        zipPostalLayout = view.findViewById(R.id.input_layout_zip_postalcode);
        residenceCountryWidget = view.findViewById(R.id.passport_country_of_residence);
        LinearLayout destinationAddressContainer = view.findViewById(R.id.destination_address_block);
        LinearLayout residenceCountryContainer = view.findViewById(R.id.country_of_residence_block);
        nationalityWidget.setClearSelectionOnClick(false);
        issueCountryWidget.setClearSelectionOnClick(false);
        TripHeaderDetails tripHeaderDetails = view.findViewById(R.id.tripHeaderDetails);
        tripHeaderDetails.bindTrip(trip);

        // One tab per passenger API, labelled with first and last name. Tabs are added before
        // tabSelectedListener is attached, so selecting the first tab here sends no callback to
        // the presenter.
        for (PassengerApi passengerApi : tripBoarding.getPassengerApis()) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(passengerApi.getFirstName() + " " + passengerApi.getLastName());
            tabLayout.addTab(tab);
        }
        // The touch listener sees touches on the tab strip before the tabs handle them. See
        // tabTouchListener for when it acts.
        tabLayout.setOnTouchListener(tabTouchListener);
        // adding on tab selected listener
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        List<AllowedFFProgram> allowedFFPrograms = AppConfig.getInstance().getAllowedFFPrograms();

        // Without configured programs the spinner gets no adapter, and getSelectedFFProgram then
        // returns null.
        if(allowedFFPrograms != null && !allowedFFPrograms.isEmpty()) {
            FrequentFlyerAdapter adapter = new FrequentFlyerAdapter(getActivity(), R.layout.loyalty_spinner_item, allowedFFPrograms);
            enrichTypeSpinner.setAdapter(adapter);
        }
        // The order matters: payloads are built, form data is populated, and then passenger 0 is
        // bound to the views. All three run before the TextWatchers below are attached, so any
        // text they set does not reach afterTextChanged.
        controller.buildPassengerPayloads();
        controller.populateFormData();
        controller.bindPassengerForm(0);

        // Every editable field shares this fragment as TextWatcher, so an edit in any of them runs
        // afterTextChanged for the selected tab.
        enrichNomField.addTextChangedListener(this);
        passportExpireField.addTextChangedListener(this);
        passportNumberField.addTextChangedListener(this);
        birthDateField.addTextChangedListener(this);
        firstNameField.addTextChangedListener(this);
        lastNameField.addTextChangedListener(this);
        nationalityWidget.setFragment(this);
        issueCountryWidget.setFragment(this);

        destinationAddressField.addTextChangedListener(this);
        cityTownField.addTextChangedListener(this);
        stateProvinceField.addTextChangedListener(this);
        zipPostalField.addTextChangedListener(this);

        gstinField.addTextChangedListener(this);
        companyNameField.addTextChangedListener(this);
        addressLine1Field.addTextChangedListener(this);
        addressLine2Field.addTextChangedListener(this);
        emailField.addTextChangedListener(this);
        landlineField.addTextChangedListener(this);
        cityField.addTextChangedListener(this);
        zipField.addTextChangedListener(this);
        landlineAreaField.addTextChangedListener(this);
        mobileField.addTextChangedListener(this);
        // A gender change counts as a form edit and refreshes the selected tab's state.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> controller.refreshFormState(tabLayout.getSelectedTabPosition()));
        gstSwitch.setOnCheckedChangeListener(gstSwitchListener);
        primaryGstCheckboxInfo.setOnCheckedChangeListener(primaryGstInfoListener);
        primaryGstCheckbox.setOnCheckedChangeListener(primaryGstListener);
        updateButton.setOnClickListener(updateClickListener);


        // Removing the key listener stops typing in the field. A click, or gaining focus while
        // enabled, opens the birth-date picker instead; a disabled field does not open it on
        // focus.
        birthDateField.setKeyListener(null);
        birthDateField.setOnClickListener(v -> showBirthDatePicker());
        birthDateField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && birthDateField != null && birthDateField.isEnabled()) {
                showBirthDatePicker();
            }
        });

        passportExpireField.setKeyListener(null);
        passportExpireField.setOnClickListener(v -> {
            // Hiding the keyboard is posted to the handler, so it runs after the current click
            // handling has finished.
            new Handler().post(() -> hideKeyboard(getContext()));
            // passportExpireDate gives the expiry picker its starting date, and a new
            // DatePickerListener is made for each opening.
            BookingHelper.showPassportExpiryPicker(getContext(), passportExpireDate, new DatePickerListener(this));
        });
        passportExpireField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && passportExpireField != null && passportExpireField.isEnabled()) {
                BookingHelper.showPassportExpiryPicker(getContext(), passportExpireDate, new DatePickerListener(this));
            }
        });
        // Passport numbers are capped at 15 characters and upper-cased as they are typed.
        // setFilters replaces any filters set in the layout.
        InputFilter[] fArray = new InputFilter[2];
        fArray[0] = new InputFilter.LengthFilter(15);
        fArray[1] = new InputFilter.AllCaps();
        passportNumberField.setFilters(fArray);
        return view;
    }

    /**
     * Date bounds are chosen from the passenger type of the selected tab. A chosen date is written
     * to the field as DATE_PICKER_DATE_FORMAT text, and the same instant is stored in birthDate.
     */
    public final void showBirthDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            // Starts from the current moment and overwrites only year, month and day, so the
            // stored Date keeps the current time of day.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            newCalendar.set(Calendar.MONTH, monthOfYear);
            newCalendar.set(Calendar.YEAR, year);

            SimpleDateFormat formatter = new SimpleDateFormat(DATE_PICKER_DATE_FORMAT, AppController.getLocale());
            String date = formatter.format(newCalendar.getTime());
            birthDateField.setText(date);
            birthDate = newCalendar.getTime();
        };

        // Reads the passenger at the selected tab index, which matches because tabs were added in
        // getPassengerApis() order. An empty or null type code falls back to "ADT".
        String typeCode = tripBoarding.getPassengerApis().get(tabLayout.getSelectedTabPosition()).getPassengerTypeCode();
        if(TextUtils.isEmpty(typeCode)) typeCode = "ADT";
        // Birth date bounds depend on the passenger type
        Calendar minDate = null, maxDate = null;
        // Relative to today: "ADT" must be born at least 12 years ago; "CHD" between 12 and 2
        // years ago; "INF" no more than 2 years ago, with no upper bound passed. Any other code
        // gets no bounds.
        switch (typeCode) {
            case "ADT":
                maxDate = Calendar.getInstance();
                // Example: on any given day, "ADT" allows dates up to exactly twelve years before
                // today, so a person who turns 12 tomorrow cannot be picked.
                maxDate.add(Calendar.YEAR, -12);
                break;
            case "CHD":
                minDate = Calendar.getInstance();
                minDate.add(Calendar.YEAR, -12);
                maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, -2);
                break;
            case "INF":
                minDate = Calendar.getInstance();
                minDate.add(Calendar.YEAR, -2);
                maxDate = null;
                break;
        }

        // Passes the current birthDate as the starting selection, along with the bounds computed
        // above; a null bound is passed as null.
        BookingHelper.showDatePicker(getActivity(), birthDate, dateSetListener, getString(R.string.profilev2__title_birth_date_dialog), minDate, maxDate);

    }

    /**
     * Showing the button also makes onBackPressed ask before discarding edits.
     */
    public void showUpdateButton() {
        updateButton.setVisibility(View.VISIBLE);
    }

    public void hideUpdateButton() {
        updateButton.setVisibility(View.GONE);
    }

    public static int getTabPosition(UpdatePassengersFragment fragment) {
        return fragment.tabPosition;
    }

    /**
     * Static setters like this one write the value and return it.
     */
    public static int setTabPosition(UpdatePassengersFragment fragment, int tabPosition) {
        fragment.tabPosition = tabPosition;
        return fragment.tabPosition;
    }

    public void setEnrichProgramText(String s) {
        enrichProgramText.setText(s);
    }

    public void setGstNumberText(String s) {
        gstNumberText.setText(s);
    }

    public void setPassportContainerVisible(boolean status) {
        if(status) {
            passportContainer.setVisibility(View.VISIBLE);
        } else {
            passportContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the spinner has no adapter or nothing is selected. The cast relies on
     * FrequentFlyerAdapter items being AllowedFFProgram objects.
     */
    public AllowedFFProgram getSelectedFFProgram() {
        return  (AllowedFFProgram) enrichTypeSpinner.getSelectedItem();
    }

    public void setEnrichNomError(String error) {
        enrichNomLayout.setError(error);
    }

    public void clearEnrichNomError() {
        enrichNomLayout.setError("");
        enrichNomLayout.setErrorEnabled(false);
        enrichNomLayout.refreshDrawableState();
    }

    public String getFirstName() {
        return firstNameField.getText().toString();
    }

    public String getLastName() {
        return lastNameField.getText().toString();
    }

    public String getPassportNumber() {
        return passportNumberField.getText().toString();
    }

    /**
     * Reads the number through ItineraryUtils.getTrimmedText rather than raw getText. The submit
     * and touch checks compare this result to "".
     */
    public String getEnrichNom() {
        return ItineraryUtils.getTrimmedText(enrichNomField);
    }

    @Override
    public void behaveOnAttach() {
    }

    @Override
    public void showWarning() {
        // Uses the same issueCountryError view as the country-of-residence error methods, so
        // hideWarning and clearCountryOfResidenceError both hide the same message.
        issueCountryError.setVisibility(View.VISIBLE);
        issueCountryError.setText(getString(R.string.error__requiredField));
    }

    @Override
    public void hideWarning() {
        issueCountryError.setVisibility(View.GONE);
    }

    @Override
    public void clearCountryOfResidenceError() {
        issueCountryError.setVisibility(View.GONE);
    }

    /**
     * Created when the fragment is constructed, with only a reference to this fragment, and
     * attached to tabLayout in onCreateView.
     */
    public TabLayout.BaseOnTabSelectedListener tabSelectedListener = new ManageBookingTabListener(this);
    /**
     * Does its work only while tabLayout itself is not clickable. It then runs the same checks as
     * the update button on the selected tab: residence, foreign traveller flag, address,
     * frequent-flyer format, passport, required fields and GST. The results are discarded, so the
     * touch only brings errors up.
     */
    public View.OnTouchListener tabTouchListener = (v, event) -> {

        if(!tabLayout.isClickable()) {
            int tabPosition = tabLayout.getSelectedTabPosition();
            // Residence is required only while the presenter is editing. A missing country shows
            // the error and opens the residence picker.
            if(controller.isEditing && controller.fragment.getCountryOfResidence() == null) {
                controller.fragment.setCountryOfResidenceError(true, controller.fragment.getString(R.string.error__requiredField));
            } else {
                controller.fragment.clearCountryOfResidenceError();
            }

            // The outbound flight is the first flight of the booking's first origin-destination
            // option. Its departure country feeds the foreign-traveller flag.
            OriginDestinationOption originDestinationInformation = (OriginDestinationOption) ItineraryUtils.getOptionAt(controller.book, 0);

            Flight outboundFlight  = originDestinationInformation.getFlights().get(0);


            // True only when editing, a nationality is chosen, its name is not "United States",
            // and the outbound flight does not depart from "United States". Example: a French
            // national departing from Paris gives true; the same traveller departing from the
            // United States gives false.
            controller.isForeignTraveler = (controller.isEditing && controller.fragment.getNationality() != null &&
                    (!controller.fragment.getNationality().getName().equalsIgnoreCase("United States"))) && !outboundFlight.getDepartureAirport().getCountry().equalsIgnoreCase("United States");

            // The validate results here are ignored, unlike in updateClickListener, where each
            // result carries into the next call.
            controller.validateAddressFields(false);
            String enrichNom = controller.fragment.getEnrichNom();
            // Only a non-empty frequent-flyer number is format-checked, so leaving the field blank
            // raises no error.
            if(enrichNom != null && !enrichNom.equalsIgnoreCase("") ) {
                boolean isValid = controller.isFrequentFlyerValid(enrichNom);
                if(isValid) {
                    controller.fragment.clearEnrichNomError();
                } else {
                    controller.fragment.setEnrichNomError(controller.fragment.getString(R.string.mytripsv2__checkin_BaggageDangerousGoods_ffqtv_invalid_format_msg));
                }
            }

            // The size check guards the get for tabs past the end of passportSsrs. Passport and
            // required-field checks run only when the selected passenger has a non-null passport
            // SSR entry.
            if (controller.passportSsrs.size() > tabPosition && controller.passportSsrs.get(tabPosition) != null) {

                controller.validatePassportFields(false, outboundFlight);
                controller.validateRequiredFields(false);
                if (TravelUtils.isAirlineAI()) {
                    controller.validateNameFields(false);
                }
            }

            controller.validateGstFields(true);
        } 
        // Returning false leaves the touch unconsumed, so it still reaches the tab views.
        return false;
    };

    /**
     * Any focused field loses focus first, before fields below the switch may be hidden.
     */
    public CompoundButton.OnCheckedChangeListener gstSwitchListener = (compoundButton, isChecked) -> {
        
        if(getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }

        if(isChecked) {
            gstFieldsContainer.setVisibility(View.VISIBLE);
        } else {
            gstFieldsContainer.setVisibility(View.GONE);
            // Turning GST off for the passenger marked as GST source removes its shared tax state,
            // using the same number lookup as toggleGstCheckbox, and refreshes the form.
            if(controller.currentFormData.get(tabLayout.getSelectedTabPosition()).gstSource) {

                String gstin = gstNumberText.getText().toString();

                if(gstin.equalsIgnoreCase("") && gstinField.getText() != null) { 
                    gstin = gstinField.getText().toString();
                }
                controller.setSharedTaxState(gstin, false,tabLayout.getSelectedTabPosition());
                controller.refreshFormState(tabLayout.getSelectedTabPosition());
            }
            hideKeyboard(getContext());
        }
        // Tab switching is allowed only when the selected tab's form validates with its new GST
        // state.
        setTabsEnabled(controller.validateForm(tabLayout.getSelectedTabPosition()));
        controller.refreshFormState(tabLayout.getSelectedTabPosition());

    };

    public boolean isGstChecked() {
        return gstSwitch.isChecked();
    }

    /**
     * Switches to the info-only block and hides the switch and all GST inputs. gstEnabled=false
     * keeps the update button from validating GST fields.
     */
    public void showGstInfoView() {
        gstInfoContainer.setVisibility(View.VISIBLE);
        gstContainer.setVisibility(View.GONE);
        gstFieldsContainer.setVisibility(View.GONE);
        gstEnabled = false;
    }

    public void hidePrimaryGstCheckboxInfo() {
        primaryGstCheckboxInfo.setVisibility(View.GONE);
    }

    /**
     * Both listeners ignore isChecked, because toggleGstCheckbox reads the box state itself.
     */
    public CompoundButton.OnCheckedChangeListener primaryGstInfoListener = (buttonView, isChecked) -> toggleGstCheckbox(primaryGstCheckboxInfo);
    public CompoundButton.OnCheckedChangeListener primaryGstListener = (buttonView, isChecked) -> toggleGstCheckbox(primaryGstCheckbox);


    /**
     * Validates the selected tab and, only if everything passes, saves it and builds every request
     * list on the presenter from all passengers. Each validate call receives the running isValid
     * and its return replaces it, so one failure keeps the result false. Only the first non-empty
     * submission stage is started here.
     */
    public View.OnClickListener updateClickListener = v -> {
        int tabPosition = tabLayout.getSelectedTabPosition();
        // The outbound flight here is the first flight of the passenger being edited, so this
        // handler needs that passenger to have at least one flight.
        List<Flight> flights = controller.currentPassenger.getFlights();
        Flight outboundFlight = flights.get(0);

        boolean residenceValid;
        // When editing, a missing country of residence marks the form invalid.
        // setCountryOfResidenceError then shows the required-field message and opens the residence
        // picker.
        if (controller.isEditing && controller.fragment.getCountryOfResidence() == null) {
            // When editing, the residence result seeds the validation chain through
            // validateAddressFields below.
            controller.fragment.setCountryOfResidenceError(true, controller.fragment.getString(R.string.error__requiredField));
            residenceValid = false;
        } else {
            controller.fragment.clearCountryOfResidenceError();
            residenceValid = true;
        }

        controller.isForeignTraveler = controller.isEditing && controller.fragment.getNationality() != null &&
                (!controller.fragment.getNationality().getName().equalsIgnoreCase("United States")) && !outboundFlight.getDepartureAirport().getCountry().equalsIgnoreCase("United States");


        boolean isValid = controller.validateAddressFields(residenceValid);

        String enrichNom = controller.fragment.getEnrichNom();
        if(enrichNom != null && !enrichNom.equalsIgnoreCase("") ) {
            boolean validFormat = controller.isFrequentFlyerValid(enrichNom);
            if(validFormat) {
                controller.fragment.clearEnrichNomError();
            } else {
                controller.fragment  .setEnrichNomError(controller.fragment.getString(R.string.mytripsv2__checkin_BaggageDangerousGoods_ffqtv_invalid_format_msg));
                isValid = false;
            }
        }

        // Passport, required-field and name checks apply only to a selected passenger with a
        // passport SSR entry. Name checks also need TravelUtils.isAirlineAI().
        if (controller.passportSsrs.size() > tabPosition && controller.passportSsrs.get(tabPosition) != null) {

            isValid = controller.validatePassportFields(isValid, outboundFlight);

            isValid = controller.validateRequiredFields(isValid);

            if (TravelUtils.isAirlineAI()) {
                isValid = controller.validateNameFields(isValid);
            }

        }
        if (TravelUtils.isAirlineAI() && !controller.taxApplied) {
            // GST fields are validated only when GST is enabled, the switch is on and at least one
            // GST text field, or a state code, is filled. An untouched GST form therefore never
            // blocks saving.
            boolean isAnyGSTDetailAvailable = (controller.fragment.gstEnabled && controller.fragment.gstSwitch.isChecked() && (
                    !TextUtils.isEmpty(controller.fragment.getGstin()) ||
                            !TextUtils.isEmpty(controller.fragment.getCompanyName()) ||
                            !TextUtils.isEmpty(controller.fragment.getAddressLine1()) ||
                            !TextUtils.isEmpty(controller.fragment.getAddressLine2()) ||
                            !TextUtils.isEmpty(controller.fragment.getCity()) ||
                            !TextUtils.isEmpty(controller.fragment.getSelectedStateCode()) ||
                            !TextUtils.isEmpty(controller.fragment.getZip()) ||
                            !TextUtils.isEmpty(controller.fragment.getLandline()) ||
                            !TextUtils.isEmpty(controller.fragment.getMobile()) ||
                            !TextUtils.isEmpty(controller.fragment.getEmail())));
            if (isAnyGSTDetailAvailable) {

                // validateGstFields runs before the && test, so its errors show even when isValid
                // is already false.
                isValid = controller.validateGstFields(true) && isValid;
            }
        }

        if (isValid) {

            // Saving the selected tab first makes currentFormData hold the values on screen before
            // all passengers are compared.
            controller.saveFormData(tabLayout.getSelectedTabPosition());
            ArrayList<SSR> passportSsrs = new ArrayList<>();

            // Each tap resets the request lists and rowCount, so a repeated submit starts from
            // empty lists and index 0. titlePrefix holds the booking reference ID passed to every
            // request below.
            controller.ssrList = new ArrayList<>();
            controller.titlePrefix = controller.book.getAirReservations().getBookingReferenceID();

            controller.payloads = new ArrayList<>();
            controller.payloads.clear();
            controller.updatedFqtvRequests.clear();
            controller.failedPassportPayloads.clear();
            controller.failedFqtvRequests.clear();
            controller.gstInfoList = new ArrayList<>();
            controller.rowCount = 0;
            // Walks every passenger by index. formData and currentFormData share that index, and
            // the values sent always come from currentFormData.
            for (int index = 0; index < controller.boarding.getPassengerApis().size(); index++) {

                if (controller.fqtvSsrs != null && controller.fqtvSsrs.size() > index) {
                    // An existing FQTV SSR is queued for cancellation when the number or the type
                    // differs, ignoring case. Example: "ab1" against "AB1" is no change; "AB1"
                    // against "" is a change.
                    if (controller.formData.get(index).ffProgramNumber != null && !controller.formData.get(index).ffProgramNumber.equalsIgnoreCase(controller.currentFormData.get(index).ffProgramNumber) ||
                            controller.formData.get(index).ffProgramType != null && !controller.formData.get(index).ffProgramType.equalsIgnoreCase(controller.currentFormData.get(index).ffProgramType)) {
                        controller.ssrList.add(controller.fqtvSsrs.get(index));
                    }
                }

                // A type change counts only when formData's type is non-empty, and a number change
                // whenever formData's number is non-null. A new FQTV request is added only when
                // the current number is non-empty, so clearing a number cancels the old SSR
                // without adding a replacement.
                boolean anyDataChanged = !TextUtils.isEmpty(controller.formData.get(index).ffProgramType) && !controller.formData.get(index).ffProgramType.equalsIgnoreCase(controller.currentFormData.get(index).ffProgramType) ||
                        controller.formData.get(index).ffProgramNumber != null && !controller.formData.get(index).ffProgramNumber.equalsIgnoreCase(controller.currentFormData.get(index).ffProgramNumber);
                if (anyDataChanged && !TextUtils.isEmpty(controller.currentFormData.get(index).ffProgramNumber)) {

                    // The request carries the traveller reference, the new number, and the prefix
                    // that titleToPrefix derives from the program type.
                    FQTVRequest fqtvRequest = new FQTVRequest(controller.boarding.getPassengerApis().get(index).getTravelerRefNumberAsString(), controller.currentFormData.get(index).ffProgramNumber, controller.titleToPrefix(controller.currentFormData.get(index).ffProgramType));
                    controller.updatedFqtvRequests.add(fqtvRequest);
                }

                PassengerInformationPayload passengerInformationPayload = new PassengerInformationPayload();

                passengerInformationPayload.setTravelerRefNumber(String.valueOf(controller.resolveTravelerRef(controller.boarding.getPassengerApis().get(index))));
                passengerInformationPayload.setPaxType(controller.boarding.getPassengerApis().get(index).getPassengerTypeCode());

                PassportInfo passportInfo = new PassportInfo();
                // Country fields take the ISO3 abbreviation and are left unset when no country is
                // chosen. The document type is always "P".
                if (controller.currentFormData.get(index).nationality != null) {
                    passportInfo.setNationality(controller.currentFormData.get(index).nationality.getAbbreviation_iso3());
                }
                if (controller.currentFormData.get(index).countryOfIssue != null) {
                    passportInfo.setDocIssueCountryCode(controller.currentFormData.get(index).countryOfIssue.getAbbreviation_iso3());
                }
                passportInfo.setDocId(controller.currentFormData.get(index).passportNumber);
                passportInfo.setExpireDate(controller.toPassportDate(controller.currentFormData.get(index).passportExpiryDate));
                passportInfo.setDocType("P");
                passportInfo.setGivenName(controller.currentFormData.get(index).firstName);
                passportInfo.setSurname(controller.currentFormData.get(index).lastName);
                passportInfo.setBirthDate(controller.toPassportDate(controller.currentFormData.get(index).dateOfBirth));
                // Only the first character of the gender is sent, for example "M".
                if (controller.currentFormData.get(index).gender != null && controller.currentFormData.get(index).gender.length() > 0) {
                    passportInfo.setGender(controller.currentFormData.get(index).gender.substring(0, 1));
                }

                passengerInformationPayload.setNationalIdInfo(passportInfo);

                // With national ID payloads present, a passenger is sent only when
                // hasPassportChanged finds a difference. Its dates are then rewritten through
                // toIsoDate and its edit and valid flags set; otherwise both flags become false.
                // Without those payloads, a passenger is sent whenever the passport field on
                // screen is non-empty.
                try {
                    if (controller.nationalIdPayloads != null) {
                        if (controller.nationalIdPayloads.get(index) != null && controller.nationalIdPayloads.get(index).getNationalIdInfo() != null && passengerInformationPayload.getNationalIdInfo() != null &&
                                controller.hasPassportChanged(controller.nationalIdPayloads.get(index), passengerInformationPayload)) {
                            controller.editFlags.put(index, true);
                            controller.validFlags.put(index, true);
                            passengerInformationPayload.getNationalIdInfo().setBirthDate(controller.toIsoDate(passportInfo.getBirthDate()));
                            passengerInformationPayload.getNationalIdInfo().setExpireDate(controller.toIsoDate(passportInfo.getExpireDate()));

                            controller.payloads.add(passengerInformationPayload);
                        } else {
                            controller.editFlags.put(index, false);
                            controller.validFlags.put(index, false);
                        }
                    } else if (!TextUtils.isEmpty(controller.fragment.getPassportNumber())) {
                        controller.validFlags.put(index, true);
                        controller.payloads.add(passengerInformationPayload);
                    }

                    // A passenger marked as edited has its old passport SSR queued for
                    // cancellation. Any exception, such as editFlags having no entry for this
                    // index, ends this passenger's step and the loop continues with the next one.
                    if (controller.editFlags.get(index) && controller.passportSsrs.size() > index) {
                        passportSsrs.add(controller.passportSsrs.get(index));
                    }
                } catch (Exception e) {
                }
            }


            // If a passenger is marked as the GST source, the company built from its index is
            // copied to every booking passenger that has no GST record yet. Otherwise each
            // passenger is sent their own form data.
            int gstSourceIndex = controller.findGstSourceIndex();
            if (gstSourceIndex != -1) {
                controller.buildCompany(gstSourceIndex);
                Company company = controller.buildCompany(gstSourceIndex);
                controller.company = company;
                for (ExtendedPassenger passenger : controller.book.getAirReservations().getPassengers()) {
                    // Passengers that already have a GST record are left out, and a null company
                    // adds nothing, so the list can end up empty.
                    if (!controller.hasGstRecord(passenger) && company != null) {
                        GSTInfo gstInfo = new GSTInfo(company.getTaxNumber(),
                                company.getCompanyName(),
                                company.getAddressLine1(),
                                company.getAddressLine2(),
                                company.getCity(),
                                company.getEmailAddress(),
                                company.getLandLineNumber(),
                                company.getMobileNumber(),
                                company.getState(),
                                company.getZip(),
                                passenger.getNamePrefix(),
                                passenger.getGivenName(),
                                passenger.getSurname());
                        controller.gstInfoList.add(gstInfo);
                    }
                }
            } else {
                // Per-passenger mode skips indexes past the booking's passenger list and entries
                // with no company name. The landline is sent as area code followed by number, for
                // example "22" and "1234567" give "221234567".
                for (int i = 0; i < controller.currentFormData.size(); i++) {

                    if (controller.book.getAirReservations().getPassengers().size() > i) {
                        ExtendedPassenger passenger = controller.book.getAirReservations().getPassengers().get(i);
                        if (controller.currentFormData.get(i).companyName == null || controller.currentFormData.get(i).companyName.isEmpty()) {
                            continue;
                        }
                        GSTInfo gstInfo = new GSTInfo(controller.currentFormData.get(i).gstNumber, controller.currentFormData.get(i).companyName, controller.currentFormData.get(i).addressLine1, controller.currentFormData.get(i).addressLine2, controller.currentFormData.get(i).city, controller.currentFormData.get(i).emailAddress, controller.currentFormData.get(i).landlineArea + controller.currentFormData.get(i).landLineNumber, controller.currentFormData.get(i).mobileNumber, controller.currentFormData.get(i).state, controller.currentFormData.get(i).zip, passenger.getNamePrefix(), passenger.getGivenName(), passenger.getSurname());
                        controller.gstInfoList.add(gstInfo);
                    } 

                }
            }

            // Passport SSR cancellations come first in the combined list, then FQTV ones.
            List<SSR> finalSsrList = new ArrayList<>();

            if (!passportSsrs.isEmpty()) {
                finalSsrList.addAll(passportSsrs);
            }

            if (!controller.ssrList.isEmpty()) {
                finalSsrList.addAll(controller.ssrList);
            }


            // Starts only the first non-empty stage: SSR cancellation, else the FQTV request at
            // rowCount, else the passport payload at rowCount, else the whole GST list. rowCount
            // is 0 here, and each call gets the matching presenter listener.
            if (!finalSsrList.isEmpty()) {
                BookingHelper.cancelSsrs(controller.fragment.getContext(), finalSsrList, controller.titlePrefix, controller.ssrListener);
            } else if (!controller.updatedFqtvRequests.isEmpty()) {
                BookingHelper.submitFqtvRequest(controller.fragment.getContext(), controller.updatedFqtvRequests.get(controller.rowCount), controller.titlePrefix, controller.fragment.getResources().getString(R.string.manage_booking_updating_fqtv), controller.fqtvListener);
            } else if (!controller.payloads.isEmpty()) {
                BookingHelper.submitPassengerInformation(controller.fragment.getContext(), controller.payloads.get(controller.rowCount), controller.titlePrefix, controller.fragment.getResources().getString(R.string.manage_booking_updating_passport_info), controller.passportListener);
            } else if (!controller.gstInfoList.isEmpty()) {
                BookingHelper.submitGstInfo(controller.fragment.getContext(), controller.gstInfoList, controller.titlePrefix, controller.currentPassenger.getLastName() ,controller.fragment.getResources().getString(R.string.manage_booking_updating_gst), controller.gstListener);
            }
        }
    };

    /**
     * Focus is cleared first and then requested again, so the field takes focus even if it already
     * had it. The keyboard is shown and the cursor is placed after the last character.
     */
    public void focusField(EditText field) {
        field.clearFocus();
        DialogHelper.showKeyboard(field, getContext());
        field.requestFocusFromTouch();
        field.setSelection(field.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every watched field on every edit. The state is refreshed first, then tab
        // switching is enabled only when the selected tab validates.
        controller.refreshFormState(tabLayout.getSelectedTabPosition());
        setTabsEnabled(controller.validateForm(tabLayout.getSelectedTabPosition()));
    }

    @Override
    public FragmentActivity getHostActivity() {
        return null;
    }

    /**
     * The cast relies on TabLayout keeping its tab views in a LinearLayout as child 0. Disabling
     * that strip and making each tab unclickable stops switching passengers; touches on the strip
     * still reach tabTouchListener.
     */
    public void setTabsEnabled(boolean validateForm) {
        LinearLayout vg = (LinearLayout) tabLayout.getChildAt(0);
        vg.setEnabled(validateForm);
        for (int j = 0; j < vg.getChildCount(); j++) {
            View vgTab = vg.getChildAt(j);
            vgTab.setClickable(validateForm);
        }
    }

    public void setPassportAdditionalVisible(boolean status) {
        if(status) {
            passportAdditionalContainer.setVisibility(View.VISIBLE);
        } else {
            passportAdditionalContainer.setVisibility(View.GONE);
        }
    }

    public static int setLastTabPosition(UpdatePassengersFragment fragment, int lastTabPosition) {
        fragment.lastTabPosition = lastTabPosition;
        return fragment.lastTabPosition;
    }

    /**
     * Does nothing when there is no activity or nothing has focus.
     */
    public static void clearCurrentFocus(UpdatePassengersFragment fragment) {
        if (fragment.getActivity() != null) {
            View currentFocus = fragment.getActivity().getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    public EditText getEnrichNomField() {
        return enrichNomField;
    }

    public Spinner getEnrichTypeSpinner() {
        return enrichTypeSpinner;
    }

    public void clearAddressLine1Error() {
        addressLine1Layout.setErrorEnabled(false);
    }

    /**
     * The state picker is not a text input layout, so its error goes to a separate TextView.
     */
    public void setStateError(String error) {
        stateError.setVisibility(View.VISIBLE);
        stateError.setText(error);
    }

    /**
     * Static accessors give code that holds a fragment reference direct access to its presenter
     * and views. They return the live objects, not copies.
     */
    public static PassengerFormPresenter getController(UpdatePassengersFragment fragment) {
        return fragment.controller;
    }

    public static TextInputEditText getEmailField(UpdatePassengersFragment fragment) {
        return fragment.emailField;
    }

    public static TextInputEditText getLandlineField(UpdatePassengersFragment fragment) {
        return fragment.landlineField;
    }

    public static TextInputEditText getCityField(UpdatePassengersFragment fragment) {
        return fragment.cityField;
    }

    public static TextInputEditText getZipField(UpdatePassengersFragment fragment) {
        return fragment.zipField;
    }

    public static TextInputEditText getLandlineAreaField(UpdatePassengersFragment fragment) {
        return fragment.landlineAreaField;
    }

    public static TextInputEditText getMobileField(UpdatePassengersFragment fragment) {
        return fragment.mobileField;
    }

    public static Switch getGstSwitch(UpdatePassengersFragment fragment) {
        return fragment.gstSwitch;
    }

    public static EditText getPassportExpireField(UpdatePassengersFragment fragment) {
        return fragment.passportExpireField;
    }

    public static TextInputEditText getDestinationAddressField(UpdatePassengersFragment fragment) {
        return fragment.destinationAddressField;
    }

    public static DatePickerDialogCompat getDatePickerDialog(UpdatePassengersFragment fragment) {
        return fragment.datePickerDialog;
    }

    /**
     * Stores the dialog on the fragment and returns it.
     */
    public static DatePickerDialogCompat setDatePickerDialog(UpdatePassengersFragment fragment, DatePickerDialogCompat datePickerDialog) {
        fragment.datePickerDialog = datePickerDialog;
        return fragment.datePickerDialog;
    }

    public static TextInputEditText getBirthDateField(UpdatePassengersFragment fragment) {
        return fragment.birthDateField;
    }

    public static TextInputEditText getCityTownField(UpdatePassengersFragment fragment) {
        return fragment.cityTownField;
    }

    public static TextInputEditText getStateProvinceField(UpdatePassengersFragment fragment) {
        return fragment.stateProvinceField;
    }

    public static TextInputEditText getZipPostalField(UpdatePassengersFragment fragment) {
        return fragment.zipPostalField;
    }

    public static TextInputEditText getGstinField(UpdatePassengersFragment fragment) {
        return fragment.gstinField;
    }

    /**
     * Sets only the Date value; unlike setPassportExpire, it leaves the field text unchanged.
     */
    public static Date setPassportExpireDate(UpdatePassengersFragment fragment, Date date) {
        fragment.passportExpireDate = date;
        return fragment.passportExpireDate;
    }

    public static TextInputEditText getCompanyNameField(UpdatePassengersFragment fragment) {
        return fragment.companyNameField;
    }

    public static TextInputEditText getAddressLine1Field(UpdatePassengersFragment fragment) {
        return fragment.addressLine1Field;
    }

    public static TextInputEditText getAddressLine2Field(UpdatePassengersFragment fragment) {
        return fragment.addressLine2Field;
    }
}
