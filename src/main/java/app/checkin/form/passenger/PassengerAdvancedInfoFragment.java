/*
 * Drives one passenger's detail form in the check-in flow: onCreateView binds the views, builds a
 * PassengerForm presenter from checkInObj and book, fills fields from the presenter's passenger
 * data, and shows or hides the loyalty, passport, nationality, secure-flight, residence and
 * address sections from presenter flags and the flight's airports. The presenter reads input back
 * through the PassengerFormView getters, and validateForm checks every visible section, sets error
 * labels, and moves focus to the first failing field. The presenter flags secureFlightRequired and
 * usAddressRequired are written both here and by validateForm. checkInObj and book must be
 * assigned before onCreateView runs. A passport scan result arrives in onActivityResult, and
 * onBackPressed asks for confirmation before removing the fragment.
 */
package app.checkin.form.passenger;

import app.AppFragment;
import app.BookingHelper;
import app.widgets.pickers.DatePickerDialogCompat;
import app.list.adapters.FrequentFlyerAdapter;
import app.booking.tasks.DialogHelper;
import app.checkin.passengerform.PassengerFormPresenter;
import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.DialCodeNumber;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.Remark;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassportInfo;
import aero.developer.itravel.foo.passportscanner.ActivityPassportScanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.apache.commons.collections.CollectionUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import androidx.fragment.app.FragmentTransaction;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Every view and state field is public, and the static getters and setters below read or write
 * those fields for a given fragment instance.
 */
public class PassengerAdvancedInfoFragment extends AppFragment implements PassengerFormView {
    /**
     * Created in onCreateView, so any method that reads presenter works only after the view has
     * been created.
     */
    public PassengerForm presenter;
    public Spinner loyaltyProgramSpinner;
    public TextInputEditText enrichNumberField;
    public TextInputEditText passportNumberField;
    public TextInputLayout enrichNumberLayout;
    /**
     * Filled by casting getActivity() in onCreateView, so the host must be a MyFlightsActivity or
     * that cast throws ClassCastException; onBackPressed uses it to update the check-in title.
     */
    public MyFlightsActivity flightsActivity;
    public PhoneNumberView phoneNumberView;
    /**
     * Read in onCreateView and showBirthDatePicker without a null check, so it must be set before
     * the view is created.
     */
    public CheckInObj checkInObj;
    public TextInputLayout firstNameLayout;
    public TextInputLayout middleNameLayout;
    public TextInputLayout lastNameLayout;
    /**
     * Its remarks are searched for the lead passenger in onCreateView; like checkInObj, it must be
     * assigned before onCreateView.
     */
    public Book book;

    public CountryWidget passportNationalityWidget;
    public CountryWidget issueCountryWidget;
    public TextInputEditText emailField;
    public TextInputLayout emailLayout;
    public TextInputLayout passportExpiryLayout;
    public TextInputLayout passportNumberLayout;
    public TextInputEditText passportExpiryField;
    public TextInputLayout birthdateLayout;
    public TextInputEditText birthdateField;

    /**
     * Read and written here only through the static getDatePickerState and setDatePickerState
     * accessors.
     */
    public DatePickerDialogCompat datePickerState;

    public CountryWidget nationalityWidget;

    public TextView nationalityError;

    public TextView passportNationalityError;

    /**
     * Set by setBirthDate and by the birth-date picker listener, and passed back to
     * BookingHelper.showDatePicker as the picker's current value.
     */
    public Date birthDate = null;

    public TextView issueCountryError;

    /**
     * Set by setExpiryDisplay and setExpiryDate, and handed to
     * BookingHelper.showPassportExpiryPicker each time the expiry picker opens.
     */
    public Date expiryDate = null;

    public TextInputEditText destinationAddressField;
    public TextInputEditText cityTownField;
    public TextInputEditText stateProvinceField;
    public TextInputEditText zipCodeField;

    public TextView loyaltyHeader;
    public TextView  passportHeader;

    public CountryWidget residenceCountryWidget;
    public TextView residenceCountryError;

    public TextView countryOfResidenceHeader;
    public Switch mainPassengerSwitch;

    public TextView scanPassportButton;

    public  RadioButton maleButton;
    public  RadioButton  femaleButton;
    public RadioGroup genderGroup;

    public TextInputEditText firstNameField;
    public TextInputEditText middleNameField;
    public TextInputEditText lastNameField;
    public TextInputLayout addressLayout;
    public TextInputLayout cityTownLayout;

    public TextInputLayout stateProvinceLayout;

    public TextInputLayout zipCodeLayout;

    public TextInputEditText trustedTravelerField;

    public TextInputLayout redressNumberLayout;
    public TextInputLayout trustedTravelerLayout;
    public TextInputEditText redressNumberField;

    public TextView destinationAddressHeader;
    public TextView destinationAddressNotice;
    public TextView loyalty_number_notice;

    public TextView usPrivacyInfo;

    /**
     * Becomes true only after the user confirms the cancel dialog in onBackPressed, after which
     * onBackPressed returns true.
     */
    public boolean cancelConfirmed = false;
    /**
     * The trip passenger whose "last first" name matches the booking's LEAD PAX remark, or null
     * when there is no such remark or no match.
     */
    public Passenger leadPassenger = null;

    public static TextInputEditText getPassportExpiryField(PassengerAdvancedInfoFragment fragment) {
        return fragment.passportExpiryField;
    }

    public static DatePickerDialogCompat getDatePickerState(PassengerAdvancedInfoFragment fragment) {
        return fragment.datePickerState;
    }

    public static TextInputEditText getBirthdateField(PassengerAdvancedInfoFragment fragment) {
        return fragment.birthdateField;
    }

    public static TextInputEditText getRedressNumberField(PassengerAdvancedInfoFragment fragment) {
        return fragment.redressNumberField;
    }

    /**
     * Stores the date without changing the expiry text field, and returns its argument so a caller
     * can use the value in an expression.
     */
    public static Date setExpiryDate(PassengerAdvancedInfoFragment fragment, Date expiryDate) {
        fragment.expiryDate = expiryDate;
        return expiryDate;
    }

    /**
     * Returns the stored state so the call can be chained or used inline.
     */
    public static DatePickerDialogCompat setDatePickerState(PassengerAdvancedInfoFragment fragment, DatePickerDialogCompat state) {
        fragment.datePickerState = state;
        return state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built before any listener is wired, because later steps such as the
        // main-passenger switch read presenter.contactClickListener and presenter flags.
        presenter = new PassengerForm(this, getActivity(),this.checkInObj,this.book);
        flightsActivity = (MyFlightsActivity) getActivity();
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, so fields
        // lower in the form can still be reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.checkin_fqtv_advanced_info, container, false);

        loyaltyHeader = v.findViewById(R.id.loyaltyHeader);
        loyalty_number_notice = v.findViewById(R.id.loyalty_number_notice);

        destinationAddressHeader =  v.findViewById(R.id.destinationAddressHeader);
        destinationAddressNotice = v.findViewById(R.id.destinationAddressNotice );

        genderGroup = v.findViewById(R.id.gender);
        countryOfResidenceHeader = v.findViewById(R.id.countryOfResidenceHeader);
        passportHeader = v.findViewById(R.id.passportHeader);
        emailField = v.findViewById(R.id.textInputEmail);
        emailLayout = v.findViewById(R.id.inputLayoutEmail);
        loyaltyProgramSpinner = v.findViewById(R.id.enrichType);

        enrichNumberField = v.findViewById(R.id.textInputEnrichNom);
        phoneNumberView = v.findViewById(R.id.phoneNumberView);
        // The phone view is given the host activity, which it needs before the phone pair is
        // filled further down.
        phoneNumberView.setFragmentActivity(getActivity());
        nationalityWidget = v.findViewById(R.id.tv_nationality);
        enrichNumberLayout = v.findViewById(R.id.inputLayoutEnrichNom);
        passportNationalityWidget = v.findViewById(R.id.passport_tv_nationality);
        issueCountryWidget = v.findViewById(R.id.issueCountry);
        passportExpiryField = v.findViewById(R.id.passport_expiry_date);
        lastNameField = v.findViewById(R.id.lastname);
        firstNameField = v.findViewById(R.id.firstname);
        middleNameField = v.findViewById(R.id.middleName);
        maleButton = v.findViewById(R.id.male);
        femaleButton = v.findViewById(R.id.female);
        passportNumberField = v.findViewById(R.id.passport_number);
        birthdateField = v.findViewById(R.id.passportBirthdate);
        passportExpiryLayout = v.findViewById(R.id.input_layout_ExpireDate);
        passportNumberLayout = v.findViewById(R.id.input_layout_passportNumber);

        // These three error labels start hidden; validateForm shows them with text and the
        // matching hide or clear methods hide them again.
        passportNationalityError = v.findViewById(R.id.input_layout_aCountry);
        passportNationalityError.setVisibility(View.GONE);
        issueCountryError = v.findViewById(R.id.issueCountry_error);
        issueCountryError.setVisibility(View.GONE);
        nationalityError = v.findViewById(R.id.input_nationality);
        nationalityError.setVisibility(View.GONE);
        birthdateLayout = v.findViewById(R.id.input_layout_passportBirthdate);
        firstNameLayout = v.findViewById(R.id.inputLayoutFirstName);
        middleNameLayout = v.findViewById(R.id.inputLayoutMiddleName);
        lastNameLayout = v.findViewById(R.id.inputLayoutLastName);

        redressNumberLayout = v.findViewById(R.id.input_layout_redress_number);
        trustedTravelerLayout = v.findViewById(R.id.input_layout_trusted_traverler_number);
        addressLayout =  v.findViewById(R.id.input_layout_address);
        cityTownLayout = v.findViewById(R.id.input_layout_city_town);
        stateProvinceLayout = v.findViewById(R.id.input_layout_state_province);
        zipCodeLayout = v.findViewById(R.id.input_layout_zip_postalcode);

        redressNumberField =  v.findViewById(R.id.redress_number);
        trustedTravelerField = v.findViewById(R.id.trusted_traverler_number);
        destinationAddressField = v.findViewById(R.id.destination_address_field);
        cityTownField = v.findViewById(R.id.city_town_field);
        stateProvinceField = v.findViewById(R.id.state_province_field);
        zipCodeField = v.findViewById(R.id.zip_postalcode_field);

        residenceCountryWidget = v.findViewById(R.id.passport_country_of_residence);
        residenceCountryError = v.findViewById(R.id.input_layout_country_of_residence);

        scanPassportButton = v.findViewById(R.id.scan_passport);
        // The scan button starts hidden and setPassportSectionVisibilityFor hides it again
        // whenever the passport section is toggled.
        scanPassportButton.setVisibility(View.GONE);

        emailField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        emailField.setGravity(Gravity.START);

        passportNumberField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        passportNumberField.setGravity(Gravity.START);

        // Filters run in array order, so AllCaps upper-cases each entry before the DialogHelper
        // filter sees it.
        InputFilter inputFilter = DialogHelper.createInputFilter(true, false, true);
        InputFilter allCaps = new InputFilter.AllCaps();
        firstNameField.setFilters(new InputFilter[]{allCaps, inputFilter});
        middleNameField.setFilters(new InputFilter[]{allCaps, inputFilter});
        lastNameField.setFilters(new InputFilter[]{allCaps, inputFilter});

        mainPassengerSwitch = v.findViewById(R.id.main_passenger_swtich);

        usPrivacyInfo = v.findViewById(R.id.us_privacy_inf);

        usPrivacyInfo.setOnClickListener(view -> TravelUtils.showAdditionalInfoRequirement(this));

        mainPassengerSwitch.setOnClickListener(presenter.contactClickListener);

        TextView interPhoneNumber = v.findViewById(R.id.phone_number);
        TextView countryCode = v.findViewById(R.id.country_code);

        issueCountryError.setVisibility(View.GONE);

        // With no key listener the birth-date text cannot be typed; it changes only through the
        // picker, which opens on a tap or when the field gains focus.
        birthdateField.setKeyListener(null);
        birthdateField.setOnClickListener(view -> showBirthDatePicker());
        birthdateField.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    if (hasFocus) {
                        showBirthDatePicker();
                    }
                });

        passportExpiryField.setKeyListener(null);
        passportExpiryField.setOnClickListener(view -> {
            // Hiding the keyboard is posted to the main thread so it runs after the current click
            // has been handled.
            new Handler().post(() -> hideKeyboard(getContext()));
            // A new DatePickerCallback bound to this fragment is created each time the picker
            // opens; the current expiryDate seeds the picker.
            BookingHelper.showPassportExpiryPicker(getContext(), expiryDate, new DatePickerCallback(this));
        });
        passportExpiryField.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    if (hasFocus) {
                        BookingHelper.showPassportExpiryPicker(getContext(), expiryDate, new DatePickerCallback(this));
                    }
                });

        ItineraryUtils.cloneBackground(emailField);
        ItineraryUtils.cloneBackground(enrichNumberField);
        ItineraryUtils.cloneBackground(passportExpiryField);

        // newDrawable gives the passport field its own background instance, so changing its state
        // does not alter other views that share the same drawable constant state.
        passportNumberField.setBackground(passportNumberField.getBackground().getConstantState().newDrawable());
        // The spinner lists the frequent-flyer programs allowed by the app configuration, and the
        // selection chosen below indexes into this adapter.
        List<AllowedFFProgram> list = AppConfig.getInstance().getAllowedFFPrograms();
        FrequentFlyerAdapter dataAdapter = new FrequentFlyerAdapter(AppController.getContext(),R.layout.loyalty_spinner_item, list);
        loyaltyProgramSpinner.setAdapter(dataAdapter);

        // Visibility is checked once here, so with the phone view hidden at creation, the
        // keyboard's next action on email moves toward the view with id enrichNom.
        if (phoneNumberView.getVisibility() == View.GONE) {
            emailField.setNextFocusForwardId(R.id.enrichNom);
        }

        // Returning true consumes the keyboard's next action, so instead of the default focus move
        // the user lands in the phone country picker, or in the loyalty spinner when the phone
        // view is hidden.
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (phoneNumberView.getVisibility() == View.VISIBLE) {
                        phoneNumberView.performCountryClick();
                    } else {
                        loyaltyProgramSpinner.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // From the loyalty number, next goes to the first-name field when the passport names are
        // visible, otherwise it opens the stand-alone nationality picker.
        enrichNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    boolean firstNameVisisble = firstNameLayout.getVisibility() == View.VISIBLE;
                    if (firstNameVisisble) focusField(firstNameField);
                    else nationalityWidget.performClick();
                    return true;
                }
                return false;
            }
        });
        lastNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nationalityWidget.performClick();
                    return true;
                }
                return false;
            }
        });

        // The action is consumed even when the residence widget is hidden, so next from the
        // trusted-traveler field then moves focus nowhere.
        trustedTravelerField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (residenceCountryWidget.getVisibility() == View.VISIBLE) residenceCountryWidget.performClick();
                    return true;
                }
                return false;
            }
        });

        // Passport numbers are upper-cased and cut off at 15 characters as they are typed or
        // pasted.
        InputFilter documentFilter = new InputFilter.LengthFilter(15);

        passportNumberField.setFilters(new InputFilter[] {allCaps, documentFilter});

        // The scanner is started with request code 234, the same code onActivityResult checks
        // before it reads the scan result.
        scanPassportButton.setOnClickListener(view -> {

            BookingHelper.setBooleanPref("SET_ORIENTATION", true);

            Intent intentScanner = new Intent(getContext(), ActivityPassportScanner.class);

            startActivityForResult(intentScanner, 234);
        });

        // Every remark containing "LEAD PAX" overwrites the name, so the last such remark wins;
        // for example "LEAD PAX ROE ALEX" leaves "ROE ALEX".
        String leadPaxName = "";
        for (Remark remark : this.book.getAirReservations().getRemarks()) {
            if (remark.getRemark().contains("LEAD PAX")) {
                leadPaxName = remark.getRemark().replace("LEAD PAX ", "");
            }
        }

        // An empty lead name stops the search at the first passenger with null; otherwise each
        // passenger is compared case-insensitively as "last first", so last name Roe and first
        // name Alex match "ROE ALEX".
        Passenger pax = null;
        for (Passenger passenger : checkInObj.getTripBoarding().getPassengers()) {

            if (leadPaxName.isEmpty()) {
                pax = null;
                break;
            }
            if (leadPaxName.equalsIgnoreCase(passenger.getLastName() + " " + passenger.getFirstName())) {
                pax = passenger;
                break;
            }
        }
        leadPassenger = pax;

        // All data filling and section toggling below happens only when the presenter has a
        // check-in; without one the inflated layout keeps its default visibility.
        if (presenter.checkIn != null){

            // The main-passenger switch appears only when a lead passenger exists and this form's
            // passenger has a different "last first" name.
            if (leadPassenger != null && presenter.passengerApi != null
                    && !(leadPassenger.getLastName() + " " + leadPassenger.getFirstName()).equalsIgnoreCase(presenter.passengerApi.getLastName() + " " + presenter.passengerApi.getFirstName())) {
                mainPassengerSwitch.setVisibility(View.VISIBLE);
            } else {
                mainPassengerSwitch.setVisibility(View.GONE);
            }

            // The program found for this flight and passenger is kept on the presenter, where the
            // loyalty listeners and the visibility checks below read it.
            presenter.ffProgram = BookingHelper.findFFProgram(presenter.flight, presenter.passenger);
            AllowedFFProgram ffProgram = presenter.ffProgram;
            // For a native program that is not flagged as the airline's own, the program is added
            // to the adapter and selected at its new index; otherwise the first entry is used. A
            // non-native program is located through TravelUtils.getFFProgramIndex instead.
            int selection;
            if (BookingHelper.isNativeFFProgram(ffProgram)) {
                // a program that is not the airline's own is added to the list before it is selected
                if (ffProgram != null && !ffProgram.isAirlineNativeFF()) {
                    ((FrequentFlyerAdapter) loyaltyProgramSpinner.getAdapter()).addProgram(ffProgram);
                    selection = ((FrequentFlyerAdapter) loyaltyProgramSpinner.getAdapter()).indexOfProgram(ffProgram);
                } else {
                    selection = 0;
                }
            } else {
                selection = TravelUtils.getFFProgramIndex(ffProgram);
            }
            loyaltyProgramSpinner.setSelection(selection);
            String frequentFlyerNumber = presenter.getFrequentFlyerNumber();
            enrichNumberField.setText(frequentFlyerNumber);

            // A phone is filled only for a non-infant passenger with at least one telephone; the
            // first telephone's area code and number are joined, formatted and parsed.
            Pair<String, String> phonePair;
            PassengerApi phoneApi = presenter.passengerApi;
            if (phoneApi != null && !phoneApi.isInfant() && presenter.passengerApi.getTelephones() != null
                    && !presenter.passengerApi.getTelephones().isEmpty()) {
                String phone = presenter.formatPhoneNumber(presenter.passengerApi.getTelephones().get(0).getAreaCityCode()
                        + presenter.passengerApi.getTelephones().get(0).getPhoneNumber());
                Phonenumber.PhoneNumber parsedNumber = TravelUtils.validatePhoneNumber(presenter.context, phone, false);
                // An unparseable number keeps only the default dial code with an empty number; a
                // parsed one splits into strings, such as country code 44 and national number
                // 2071234567 becoming ("44", "2071234567").
                if (parsedNumber == null) {
                    DialCodeNumber dialCode = DialogHelper.findDefaultDialCode(AppConfig.getInstance().getDialCodes());
                    String dialCodeText = dialCode != null ? dialCode.getDial_code() : "";
                    phonePair = new Pair<>(dialCodeText, "");
                } else {
                    phonePair = new Pair<>(String.valueOf(parsedNumber.getCountryCode()), String.valueOf(parsedNumber.getNationalNumber()));
                }
            } else {
                // Null parts are skipped by setPhoneFromPair, so this pair leaves the phone view
                // as it is.
                phonePair = new Pair<>(null, null);
            }
            setPhoneFromPair(phonePair);

            PassengerApi emailApi = presenter.passengerApi;
            // Only the first e-mail entry is used, and a null or empty address becomes null, which
            // leaves the field empty.
            String email = emailApi != null && emailApi.getEmails() != null && !presenter.passengerApi.getEmails().isEmpty()
                    && presenter.passengerApi.getEmails().get(0).getEmail() != null
                    && !presenter.passengerApi.getEmails().get(0).getEmail().isEmpty()
                    ? presenter.passengerApi.getEmails().get(0).getEmail() : null;
            emailField.setText(email);

            // The loyalty section is shown only when the configuration asks for frequent-flyer
            // numbers and the passenger is not an infant. For a native program an empty number
            // shows only the notice and hides the spinner and number field, while an existing
            // number is locked by disabling both; any other program shows the whole section.
            if(AppConfig.getInstance().isAskForFFNumberWhenCheckingIn() && !presenter.passengerApi.isInfant()){
                if(BookingHelper.isNativeFFProgram(presenter.ffProgram)){
                    if(TextUtils.isEmpty(frequentFlyerNumber)){
                        this.loyalty_number_notice.setVisibility(View.VISIBLE);
                        this.loyaltyProgramSpinner.setVisibility(View.GONE);
                        this.enrichNumberLayout.setVisibility(View.GONE);
                    }else{
                        this.enrichNumberField.setEnabled(false);
                        this.loyaltyProgramSpinner.setEnabled(false);
                        ((FrequentFlyerAdapter) this.loyaltyProgramSpinner.getAdapter()).disableHighlight();
                        this.loyalty_number_notice.setVisibility(View.VISIBLE);
                    }
                }else {
                    this.setLoyaltyVisibility(View.VISIBLE);
                }
                // A one-element array gives the spinner listener a mutable flag that starts out
                // true; the listener and text watcher are attached only in this branch.
                boolean firstSelection[] = new boolean[] {true};
                this.loyaltyProgramSpinner.setOnItemSelectedListener(new FrequentFlyerSpinnerListener(this.presenter,firstSelection));
                this.getEnrichNumberField().addTextChangedListener(new FrequentFlyerTextWatcher(this.presenter));
            }else{
                this.setLoyaltyVisibility(View.GONE);
            }

            // When passport data is required, names come from the first document when it carries a
            // middle name, then from the passenger's own middle-name record, then from the first
            // document without a middle name; any name still blank is taken from the passenger.
            if (presenter.apiRequired) {
                String middleName = null;
                if (presenter.passengerApi.getApiInfo() != null && !CollectionUtils.isEmpty(presenter.passengerApi.getApiInfo().getDocuments())
                        && !TextUtils.isEmpty(ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getMiddleName())) {
                    middleName = ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getMiddleName();
                    firstNameField.setText(ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getGivenName());
                    lastNameField.setText(ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getSurname());
                }
                if (TextUtils.isEmpty(middleName) && !TextUtils.isEmpty(presenter.passengerApi.getMiddleName())) {
                    middleName = presenter.passengerApi.getMiddleName();
                    firstNameField.setText(presenter.passengerApi.getFirstName());
                    lastNameField.setText(presenter.passengerApi.getLastName());
                }
                if (TextUtils.isEmpty(middleName) && presenter.passengerApi.getApiInfo() != null && presenter.passengerApi.getApiInfo().getDocuments() != null
                        && !ItineraryUtils.hasNoDocuments(presenter.passengerApi)) {
                    firstNameField.setText(ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getGivenName());
                    lastNameField.setText(ItineraryUtils.getDocumentAt(presenter.passengerApi, 0).getSurname());
                }
                if (TextUtils.isEmpty(getFirstName())) {
                    firstNameField.setText(presenter.passengerApi.getFirstName());
                }
                if (TextUtils.isEmpty(getLastName())) {
                    lastNameField.setText(presenter.passengerApi.getLastName());
                }
                // Children map to 'C' and infants recorded as "I" map to 'M', and setGender checks
                // the male button for both. Otherwise the first letter of the stored gender is
                // used, and no passenger gives ' ', which clears both buttons.
                char gender;
                if(presenter.passengerApi != null){
                    if(presenter.passengerApi.isChild()){
                        gender = 'C';
                    }else if(presenter.passengerApi.isInfant() && presenter.passengerApi.getGender().equalsIgnoreCase("I")){
                        gender = 'M';
                    }else{
                        gender = presenter.passengerApi.getGender().charAt(0);
                    }

                }else{
                    gender = ' ';
                }
                setGender(gender);
                // Showing the passport section also shows the middle-name layout, and
                // setMiddleName right after hides it again when there is no middle name.
                setPassportSectionVisibilityFor(View.VISIBLE);
                setMiddleName(middleName);
                setNationality(presenter.getNationality());

                // The issue country comes from the first document's first issue-country code;
                // failing that, from the first DOCS request whose "given surname" matches the
                // passenger's "first last" name case-insensitively.
                Country issueCountry = null;
                if (presenter.passengerApi != null && presenter.passengerApi.getApiInfo() != null
                        && presenter.passengerApi.getApiInfo().getDocuments() != null && !ItineraryUtils.hasNoDocuments(presenter.passengerApi)
                        && ItineraryUtils.getDocumentAt(presenter.passengerApi,0) != null
                        && ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getDocIssueCountryCodes() != null
                        && !ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getDocIssueCountryCodes().isEmpty()) {
                    issueCountry = DialogHelper.findCountry(ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getDocIssueCountryCodes().get(0));
                } else if (presenter.passengerApi != null) {
                    // fall back to the DOCS entry whose name matches this passenger
                    for (SSR ssr : presenter.booking.getAirReservations().getSSRs()) {
                        if (ssr.getSsrcode() != null && ssr.getSsrcode().equalsIgnoreCase("DOCS")) {
                            PassportInfo passportInfo = PassengerFormPresenter.parseDocsRequest(ssr.getRequest());
                            if ((passportInfo.getGivenName() + " " + passportInfo.getSurname()).equalsIgnoreCase(presenter.passengerApi.getFirstName() + " " + presenter.passengerApi.getLastName())) {
                                issueCountry = DialogHelper.findCountry(passportInfo.getDocIssueCountryCode());
                                break;
                            }
                        }
                    }
                }
                setIssueCountry(issueCountry);

                // The document number comes from the first document only; a null number leaves the
                // field empty.
                String passportNumber = null;
                if (presenter.passengerApi != null
                        && presenter.passengerApi.getApiInfo() != null && presenter.passengerApi.getApiInfo().getDocuments() != null
                        && !ItineraryUtils.hasNoDocuments(presenter.passengerApi) && ItineraryUtils.getDocumentAt(presenter.passengerApi,0) != null
                        && ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getDocId() != null) {
                    passportNumber = ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getDocId();
                }

                this.setPassportNumber( passportNumber);
                // The expiry is shown with the presenter's date format, and the Date itself is
                // stored as well, so the expiry picker opens on it.
                Date expiry = presenter.getPassportExpiry();
                if (expiry != null) {
                    String expiryText = presenter.dateFormat.format(presenter.getPassportExpiry());
                    setExpiryDisplay(expiryText, expiry);
                }
                // The birth date is parsed as yyyy-MM-dd from the first document; otherwise
                // booking passengers are matched on given name and surname joined with no space,
                // such as "AlexRoe", and a later match overwrites an earlier one.
                Date birthdate = null;
                if (presenter.passengerApi != null
                        && presenter.passengerApi.getApiInfo() != null && presenter.passengerApi.getApiInfo().getDocuments() != null
                        && !ItineraryUtils.hasNoDocuments(presenter.passengerApi) && ItineraryUtils.getDocumentAt(presenter.passengerApi,0) != null
                        && ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getBirthDate() != null) {
                    birthdate = TravelUtils.parseDate(ItineraryUtils.getDocumentAt(presenter.passengerApi,0).getBirthDate(), "yyyy-MM-dd");
                }else if(presenter.passengerApi != null){
                    List<ExtendedPassenger> pass = presenter.booking.getAirReservations().getPassengers();

                    for (ExtendedPassenger ep: pass) {
                        if( (ep.getGivenName()+ ep.getSurname()).equalsIgnoreCase(presenter.passengerApi.getFirstName()+presenter.passengerApi.getLastName())){
                            birthdate = TravelUtils.parseDate(ep.getDob(), "yyyy-MM-dd");
						}
                    }
                }
                if (birthdate != null) {
                    String birthText = presenter.dateFormat.format(birthdate);
                    setBirthDate(birthText, birthdate);
                }
            } else {
                // Without passport requirements the redress and trusted-traveler fields are hidden
                // too, although indicator "2" on a US flight below can show them again.
                setPassportSectionVisibilityFor(View.GONE);
                setSecureFlightVisibility(View.GONE);
            }

            // The stand-alone nationality widget appears only when the flight needs the nationality but
            // this passenger's passport section is not shown.
            if (!presenter.apiRequired && presenter.nationalityRequired) {
                this.setNationalityVisibility(View.VISIBLE);
                this.setStandaloneNationality(presenter.getNationality());
            } else {
                setNationalityVisibility(View.GONE);
            }

            if (presenter.flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States")||
                    presenter.flight.getArrivalAirport().getCountry().equalsIgnoreCase("United States")) {

                // Indicator "2" shows the redress, trusted traveler, residence and address fields,
                // and sets `secureFlightRequired`. Indicator "3" clears both `secureFlightRequired` and `usAddressRequired`.
                if (presenter.flight.getSecureFlightIndicator() != null && presenter.flight.getSecureFlightIndicator().equalsIgnoreCase("2")) {
                    setSecureFlightVisibility(View.VISIBLE);
                    setResidenceCountryVisibility(View.VISIBLE);
                    showAddressSection();
                    presenter.secureFlightRequired = true;
                } else if (presenter.flight.getSecureFlightIndicator() != null && presenter.flight.getSecureFlightIndicator().equalsIgnoreCase("3")) {
                    presenter.secureFlightRequired = false;
                    presenter.usAddressRequired = false;
                }

                // A US departure clears `usAddressRequired` and hides the address block, even after
                // indicator "2" showed it.
                if (presenter.flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States")) {
                    presenter.usAddressRequired = false;
                    hideAddressSection();
                }
            } else {
                // A flight with neither airport in the United States hides the secure-flight
                // fields, the residence country and the address block, and leaves both presenter
                // flags as they were.
                setSecureFlightVisibility(View.GONE);
                setResidenceCountryVisibility(View.GONE);
                hideAddressSection();
            }

        }
        return v;
    }

    @Override
    public String getCityTown(){
        // Each text getter returns an empty string when the field's text is null, so callers can
        // test it with isEmpty without a null check.
        return cityTownField.getText() != null ? cityTownField.getText().toString() : "";
    }

    public String getMiddleName() {
        return middleNameField.getText() != null ? middleNameField.getText().toString() : "";
    }

    /**
     * An empty name hides the middle-name layout, which also turns off the middle-name check in
     * validateForm, because that check runs only while the layout is visible.
     */
    public void setMiddleName(String middleName) {
        if(TextUtils.isEmpty(middleName)){
            middleNameLayout.setVisibility(View.GONE);
        }else{
            middleNameField.setText(middleName);
            middleNameLayout.setVisibility(View.VISIBLE);
        }
    }

    public String getFirstName() {
        return firstNameField.getText() != null ? firstNameField.getText().toString() : "";
    }

    public String getLastName() {
        return lastNameField.getText() != null ? lastNameField.getText().toString() : "";
    }

    @Override
    public String getZipCode(){
        return zipCodeField.getText() != null ? zipCodeField.getText().toString() : "";
    }

    public String getPassportNumber(){
        return passportNumberField.getText() != null ? passportNumberField.getText().toString() : "";
    }

    /**
     * Both parts must be present; with country code "44" and number "2071234567" the result is
     * "442071234567", and with either part empty it is "".
     */
    public String getFullPhoneNumber() {

        if (phoneNumberView == null || StringUtils.isEmpty(phoneNumberView.getCountryCode()) ||
                StringUtils.isEmpty(phoneNumberView.getPhoneNumber())) return "";

        return phoneNumberView.getCountryCode() + phoneNumberView.getPhoneNumber();

    }
    public void clearPhoneError() {
        phoneNumberView.clearError();
    }
    /**
     * Trimmed, so a number made only of spaces counts as empty in validateForm and is not matched
     * against the program's pattern.
     */
    public String getEnrichNumber() {
        return enrichNumberField.getText() !=null?enrichNumberField.getText().toString().trim():"";
    }
    public final void showBirthDatePicker() {

        // 0 = infant, 1 = child, 2 = any other passenger
        int passengerType = (presenter.isInfant(checkInObj.getPassengerApi()) ? 0 : presenter.isChild(checkInObj.getPassengerApi()) ? 1 : 2);

        // Infants get no limits. A child's date must fall between twelve and two years before
        // today, and any other passenger must be born at least twelve years ago, with no earliest
        // date.
        Calendar minDate = null;
        Calendar maxDate = null;
        switch (passengerType) {
            case 0:
                break;
            case 1:
                minDate = Calendar.getInstance();
                minDate.add(Calendar.YEAR, -12);
                maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, -2);
                break;
            case 2:
                maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, -12);
                break;
            default:
                break;
        }

        // The chosen day, month and year go onto a calendar that keeps the current time of day,
        // and the result is shown in English with the app's date pattern.
        DatePickerDialog.OnDateSetListener dateListener = (datePickerService, year, monthOfYear, dayOfMonth) -> {

            Calendar cal = Calendar.getInstance();

            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.YEAR, year);

            SimpleDateFormat dateFormat = new SimpleDateFormat(TravelUtils.getDatePattern(),Locale.ENGLISH);
            birthdateField.setText(dateFormat.format(cal.getTime()));
            birthDate =  cal.getTime();
            // The 200 ms delay lets the picker dialog close before focus moves on to the redress
            // number, which happens only when that field is visible.
            new Handler().postDelayed(() -> {
                if(redressNumberField.getVisibility() == View.VISIBLE){
                    focusField(redressNumberField);
                }
            }, 200);
        };

        // The stored birthDate seeds the picker, so a reopened picker starts at the last chosen or
        // filled date.
        BookingHelper.showDatePicker(getActivity(), birthDate, dateListener, getString(R.string.profilev2__title_birth_date_dialog), minDate, maxDate);
    }

    @Override
    public void setAddressError(boolean requestFocus, String error){
        // setErrorEnabled(true) turns on the layout's error area, and clearAddressError turns it
        // off again.
        addressLayout.setError(error);
        addressLayout.setErrorEnabled(true);
        if (requestFocus) {
            focusField(destinationAddressField);
        }
    }

    @Override
    public void showAddressSection() {
        setAddressVisibility(View.VISIBLE);

    }

    @Override
    public String getDestinationAddress() {
        return destinationAddressField.getText() != null ? destinationAddressField.getText().toString() : "";
    }

    /**
     * The widget and its error label are shown or hidden together, so a hidden nationality never
     * leaves a stray error on screen.
     */
    public final void setNationalityVisibility(int visibility) {
        nationalityWidget.setVisibility(visibility);
        nationalityError.setVisibility(visibility);
    }

    @Override
    public void setStateProvinceError(boolean requestFocus,String errorMessage){

        stateProvinceLayout.setError(errorMessage);
        stateProvinceLayout.setErrorEnabled(true);
        if(requestFocus){
          focusField(stateProvinceField);

        }
    }

    @Override
    public void setCountryOfResidenceError(boolean requestFocus, String errorMessage){
        // Whatever message is passed, the label shows the required-field text, and the residence
        // picker is opened by a simulated click.
        residenceCountryError.setVisibility(View.VISIBLE);
        residenceCountryError.setText(getString(R.string.error__requiredField));
        residenceCountryWidget.performClick();
    }

    @Override
    public void setCityTownError(boolean requestFocus,String errorMessage){
        cityTownLayout.setError(errorMessage);
        cityTownLayout.setErrorEnabled(true);
        if(requestFocus){
            focusField(cityTownField);

        }
    }
    @Override
    public void hideIssueCountryError(){
        issueCountryError.setVisibility(View.GONE);
    }

    @Override
    public void setZipCodeError(boolean requestFocus,String errorMessage){
        zipCodeLayout.setError(errorMessage);
        zipCodeLayout.setErrorEnabled(true);
        if(requestFocus){
            focusField(zipCodeField);
        }
    }

    @Override
    public void hideAddressSection(){
        setAddressVisibility(View.GONE);
    }

    /**
     * The redress number, trusted-traveler number and privacy-info link are always shown or hidden
     * together.
     */
    public final void setSecureFlightVisibility(int visibility) {
        redressNumberLayout.setVisibility(visibility);
        trustedTravelerLayout.setVisibility(visibility);
        usPrivacyInfo.setVisibility(visibility);
    }

    @Override
    public void clearCountryOfResidenceError(){
        residenceCountryError.setVisibility(View.GONE);
    }

    /**
     * Unlike the address setters, this does not call setErrorEnabled; validateForm clears the
     * email error itself once the address is valid.
     */
    public void showEmailError(boolean requestFocus,String errorMessage){
        emailLayout.setError(errorMessage);
        if(requestFocus){
            focusField(emailField);
        }
    }
    public void showExpiryError(boolean requestFocus,String errorMessage){
        passportExpiryLayout.setError(errorMessage);
        if(requestFocus){
            focusField(passportExpiryField);
        }
    }
    public void showEnrichNumberError(boolean requestFocus,String errorMessage){
        enrichNumberLayout.setError(errorMessage);
        if(requestFocus){
            focusField(enrichNumberField);
        }
    }

    /**
     * Only the passport-nationality label is used; requestFocus is not read, so no picker opens.
     */
    @Override
    public void setNationalityError(boolean requestFocus,String errorMessage){
        passportNationalityError.setVisibility(View.VISIBLE);
        passportNationalityError.setText(errorMessage);
    }

    @Override
    public void clearStateProvinceError(){
        // Each clear method sets an empty error, disables the error area and refreshes the
        // drawable state, which removes the error text and its colouring.
        stateProvinceLayout.setError("");
        stateProvinceLayout.setErrorEnabled(false);
        stateProvinceLayout.refreshDrawableState();
    }
    /**
     * An empty message clears the middle-name error, which is how validateForm removes an earlier
     * error once the name becomes valid.
     */
    public void showMiddleNameError(boolean requestFocus,String errorMessage){
        if(!TextUtils.isEmpty(errorMessage)) {
            middleNameLayout.setError(errorMessage);
            if (requestFocus) {
                focusField(middleNameField);
            }
        }else{
            middleNameLayout.setError("");
            middleNameLayout.setErrorEnabled(false);
            middleNameLayout.refreshDrawableState();
        }
    }
    @Override
    public void clearZipCodeError(){
        zipCodeLayout.setError("");
        zipCodeLayout.setErrorEnabled(false);
        zipCodeLayout.refreshDrawableState();
    }

    @Override
    public void clearCityTownError(){
        cityTownLayout.setError("");
        cityTownLayout.setErrorEnabled(false);
        cityTownLayout.refreshDrawableState();
    }

    /**
     * Returns null when the spinner has no selection; validateForm checks for null before it reads
     * the program's pattern.
     */
    public AllowedFFProgram getSelectedFfProgram(){
        return ((AllowedFFProgram) loyaltyProgramSpinner.getSelectedItem());
    }
    public void setPassportNumber(String passport) {

        passportNumberField.setText(passport);
    }

    public String getPassportExpiryText() {
        return passportExpiryField.getText() != null ? passportExpiryField.getText().toString() : "";
    }

    /**
     * Keeps the Date and the shown text together, so the expiry picker opens on the same date the
     * field shows.
     */
    public void setExpiryDisplay(CharSequence strDate, Date expiryDate) {
        this.expiryDate = expiryDate;
        passportExpiryField.setText(strDate);
    }


    /**
     * Checks the sections in form order, shows each error, and returns whether everything passed.
     * An empty email always makes the result false.
     */
    public boolean validateForm() {

        // isFocusedRequired starts true and is cleared by the first failure that can take focus,
        // so focus goes only to the first failing field; some checks below move focus regardless
        // of it.
        boolean formIsValid;
        boolean isFocusedRequired;

        // With `secureFlightRequired` set, a residence country is required.
        if (presenter.secureFlightRequired && getCountryOfResidence() == null) {
            setCountryOfResidenceError(true, presenter.context.getString(R.string.error__requiredField));
            isFocusedRequired = false;
            formIsValid = false;
        } else {
            clearCountryOfResidenceError();
            isFocusedRequired = true;
            formIsValid = true;
        }

        // `usAddressRequired` is recomputed on every call. It holds only when `secureFlightRequired` is set, a
        // passport nationality is chosen, and neither that nationality nor the departure country
        // is "United States".
        presenter.usAddressRequired = presenter.secureFlightRequired && getNationality() != null && !getNationality().getName().equalsIgnoreCase("United States") && !presenter.flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States");
        if (presenter.usAddressRequired) {
            // While required, destination address, city/town, state/province and zip are each
            // required. A filled field has its old error cleared.
            if (TextUtils.isEmpty(getDestinationAddress())) {
                setAddressError(isFocusedRequired, presenter.context.getString(R.string.error__requiredField));
                formIsValid = false;
                isFocusedRequired = false;

            } else clearAddressError();


            if (TextUtils.isEmpty(getCityTown())) {
                setCityTownError(isFocusedRequired, presenter.context.getString(R.string.error__requiredField));
                formIsValid = false;
                isFocusedRequired = false;
            } else clearCityTownError();

            if (TextUtils.isEmpty(getStateProvince())) {
                setStateProvinceError(isFocusedRequired, presenter.context.getString(R.string.error__requiredField));
                formIsValid = false;
                isFocusedRequired = false;
            } else clearStateProvinceError();


            if (TextUtils.isEmpty(getZipCode())) {
                setZipCodeError(isFocusedRequired, presenter.context.getString(R.string.error__requiredField));
                formIsValid = false;
                isFocusedRequired = false;
            } else clearZipCodeError();

        } else {
            // When not required, all four address errors are cleared so no earlier error stays
            // visible.
            clearAddressError();
            clearCityTownError();
            clearZipCodeError();
            clearStateProvinceError();
        }
        // A non-empty phone is checked through getPhoneCountryCodeMask, where an empty result
        // counts as valid. An empty phone gives a null result and is an error only when the
        // checkin_phoneNumber_required resource is true.
        String phoneNumber = this.getFullPhoneNumber();
        String validPhone = null;
        if (!phoneNumber.isEmpty()) {
            validPhone = TravelUtils.getPhoneCountryCodeMask(phoneNumber);
        }
        if (validPhone != null && validPhone.isEmpty()) {
            clearPhoneError();
        } else if (presenter.context.getResources().getBoolean(R.bool.checkin_phoneNumber_required) || !StringUtils.isEmpty(phoneNumber)) {
            // The result of getPhoneCountryCodeMask is passed into the message, so a non-empty
            // result appears in the error text.
            String phoneError = presenter.context.getString(R.string.error__phone_validationMsg, validPhone);
            phoneNumberView.setError(isFocusedRequired, phoneError);
            isFocusedRequired = false;
            formIsValid = false;
        } else {
            clearPhoneError();
        }

        // A non-empty email is checked after trimming; an empty one is handled at the end of this
        // method, where another passenger's address may be offered.
        boolean emailIsEmpty;
        if (!TextUtils.isEmpty(getEmail())) {

            if (!TravelUtils.isValidEmail(getEmail().trim())) {
                String errorText = presenter.context.getString(R.string.error__email_invalid);

                this.showEmailError(isFocusedRequired, errorText);
                isFocusedRequired = false;
                formIsValid = false;
            } else {
                emailLayout.setError("");
                emailLayout.setErrorEnabled(false);
                emailLayout.refreshDrawableState();
            }
            emailIsEmpty = false;
        } else {
            emailIsEmpty = true;
        }

        // A loyalty number is checked only when one is entered. With no program selected,
        // presenter.ffValid keeps its previous value.
        String enrichNomText = this.getEnrichNumber();
        if (enrichNomText != null && !enrichNomText.equalsIgnoreCase("")) {
            AllowedFFProgram ffProgram = this.getSelectedFfProgram();
            // Pattern.matches needs the whole number to match the program's pattern, so a partial
            // match counts as invalid.
            if(ffProgram != null) presenter.ffValid = Pattern.matches(ffProgram.getRegExp(),enrichNomText);
            if (presenter.ffValid) {
                enrichNumberLayout.setError("");
                enrichNumberLayout.setErrorEnabled(false);
                enrichNumberLayout.refreshDrawableState();
            } else {
                String errored = presenter.context.getString(R.string.mytripsv2__checkin_BaggageDangerousGoods_ffqtv_invalid_format_msg);
                this.showEnrichNumberError(isFocusedRequired, errored);
                isFocusedRequired = false;
                formIsValid = false;

            }
        }

        // The stand-alone nationality is checked under the same condition that made it visible in
        // onCreateView.
        if (!presenter.apiRequired && presenter.nationalityRequired) {
            if (nationalityWidget.getSelectedCountry() == null) {
                nationalityError.setVisibility(View.VISIBLE);
                nationalityError.setText(getString(R.string.error__requiredField));
                isFocusedRequired = false;
                formIsValid = false;

            } else nationalityError.setVisibility(View.GONE);

        }

        if (presenter.apiRequired) {

            // The name and gender checks run only when TravelUtils.isAirlineAI() is true; the
            // passport, expiry, nationality, issue-country and birth-date checks below run for
            // every form that requires passport data.
            if(TravelUtils.isAirlineAI()){
                if (!TravelUtils.isValidGivenName(getFirstName())) {
                    String errormetext = presenter.context.getString(R.string.error__requiredField);
                    firstNameLayout.setError(errormetext);
                    if (isFocusedRequired) {
                        focusField(firstNameField);
                    }
                    isFocusedRequired = false;
                    formIsValid = false;
                } else {
                    firstNameLayout.setError("");
                    firstNameLayout.setErrorEnabled(false);
                    firstNameLayout.refreshDrawableState();
                }

                // The last name is trimmed before it is checked, but the first name is checked as
                // typed.
                if (!TravelUtils.isValidPersonName(getLastName().trim())) {
                    String errormetext = presenter.context.getString(R.string.error__requiredField);
                    lastNameLayout.setError(errormetext);

                    if (isFocusedRequired) {
                        focusField(lastNameField);
                    }
                    isFocusedRequired = false;
                    formIsValid = false;
                } else {
                    lastNameLayout.setError("");
                    lastNameLayout.setErrorEnabled(false);
                    lastNameLayout.refreshDrawableState();
                }

                if (middleNameLayout.getVisibility() == View.VISIBLE) {
                    if (!TravelUtils.isValidGivenName(getMiddleName())) {
                        String errormetext = presenter.context.getString(R.string.error__requiredField);
                        showMiddleNameError(isFocusedRequired, errormetext);
                        isFocusedRequired = false;
                        formIsValid = false;

                    } else {
                        showMiddleNameError(isFocusedRequired, "");
                    }

                }

                // `isGenderValid` fails when neither gender button is checked. The gender dialog is
                // always requested here, whatever `isFocusedRequired` is.
                if (!isGenderValid()) {
                    setGenderError(true, presenter.context.getString(R.string.profilev2__addPassenger_gender_not_checked));
                    formIsValid = false;
                }
            }

            // A passport number made only of spaces counts as missing.
            if (getPassportNumber().trim().length() < 1) {
                String errormetext = presenter.context.getString(R.string.error__requiredField);
                passportNumberLayout.setError(errormetext);
                if (isFocusedRequired) {
                    focusField(passportNumberField);
                }
                isFocusedRequired = false;
                formIsValid = false;

            } else {
                passportNumberLayout.setError("");
                passportNumberLayout.setErrorEnabled(false);
                passportNumberLayout.refreshDrawableState();
            }

            // An empty expiry always requests focus, and because focusField re-focuses the expiry
            // field, its focus listener opens the picker again.
            if (getPassportExpiryText().trim().length() < 1) {
                String errormetext = presenter.context.getString(R.string.error__requiredField);
                showExpiryError(true, errormetext);
                formIsValid = false;
            } else {
                // Only a ten-character text is parsed strictly with the app's date pattern; any
                // other non-empty length is reported as a format error without parsing.
                if (getPassportExpiryText().trim().length() == 10) {
                    // The presenter's format is made strict here and its old leniency is put back
                    // after the range check in the parsed branch.
                    boolean isLenientFormat = presenter.dateFormat.isLenient();
                    presenter.dateFormat.setLenient(false);
                    Date expDate = TravelUtils.parseDateStrict(getPassportExpiryText().trim(), TravelUtils.getDatePattern());
                    if (expDate == null) {
                        String errormetext = DialogHelper.getStringById(R.string.profilev2__quickaddpassenger_error_invalidentryformat);
                        showExpiryError(true, errormetext);
                        formIsValid = false;
                    } else {

                        Date nowDate = null;
                        Date minExpiryDate = null;
                        // Both ends are moved to 23:59:59, so an expiry dated today passes the
                        // lower bound. The upper bound is that time passportExpiryMaxYears years
                        // from now; with a value of 10, an expiry later than ten years ahead
                        // fails.
                        Calendar currentDate = Calendar.getInstance();
                        Calendar minExpiry = Calendar.getInstance();
                        minExpiry.add(Calendar.YEAR, presenter.context.getResources().getInteger(R.integer.passportExpiryMaxYears));
                        minExpiry.set(Calendar.HOUR_OF_DAY, 23);
                        minExpiry.set(Calendar.MINUTE, 59);
                        minExpiry.set(Calendar.SECOND, 59);
                        nowDate = currentDate.getTime();
                        minExpiryDate = minExpiry.getTime();
                        Calendar expiryDate = Calendar.getInstance();
                        expiryDate.setTime(expDate);
                        expiryDate.set(Calendar.HOUR_OF_DAY, 23);
                        expiryDate.set(Calendar.MINUTE, 59);
                        expiryDate.set(Calendar.SECOND, 59);

                        if ((nowDate != null && expiryDate.getTime().before(nowDate)) || expiryDate.getTime().after(minExpiryDate)) {
                            String errormetext = presenter.context.getString(R.string.profilev2__quickaddpassenger_error_invalidformat);
                            showExpiryError(isFocusedRequired, errormetext);
                            isFocusedRequired = false;
                            formIsValid = false;
                        } else {
                            passportExpiryLayout.setError("");
                            passportExpiryLayout.setErrorEnabled(false);
                            passportExpiryLayout.refreshDrawableState();
                        }

                        presenter.dateFormat.setLenient(isLenientFormat);

                        // An expiry earlier than the flight's departure date replaces any message
                        // set above with the trip-specific one.
                        if (presenter.flight != null && presenter.flight.getDepDate() != null && expiryDate.getTime().before(presenter.flight.getDepDate())) {
                            String errormetext = presenter.context.getString(R.string.booking__select_passenger_invalid_expire_date_for_trip);
                            showExpiryError(isFocusedRequired, errormetext);

                            isFocusedRequired = false;
                            formIsValid = false;
                        }

                    }

                } else if (getPassportExpiryText().trim().length() > 0) {
                    String errormetext = presenter.context.getString(R.string.profilev2__quickaddpassenger_error_invalidentryformat);
                    showExpiryError(isFocusedRequired, errormetext);
                    isFocusedRequired = false;
                    formIsValid = false;
                }

            }

            // Passport nationality is required. When it is set, the `passportNationalityError` label is
            // hidden.
            if (getNationality() == null) {
                String errormetext = presenter.context.getString(R.string.error__requiredField);
                setNationalityError(isFocusedRequired, errormetext);
                isFocusedRequired = false;
                formIsValid = false;
            } else {
                this.hideNationalityError();
            }

            // showIssueCountryError ignores focus, but clearing isFocusedRequired still stops
            // later checks from taking focus.
            if (getIssueCountry() == null) {
                showIssueCountryError();
                isFocusedRequired = false;
                formIsValid = false;
            } else {
                this.hideIssueCountryError();
            }

            // Only the text is checked, not the stored birthDate, and isFocusedRequired is left as
            // it was even when this check fails.
            if (getDateOfBirth().trim().length() < 1) {
                String errormetext = presenter.context.getString(R.string.error__requiredField);
                setBirthDateError(isFocusedRequired, errormetext);
                formIsValid = false;
            } else {
                clearBirthDateError();
            }
        }

        // an empty email can be filled from another passenger of the same booking
        if (emailIsEmpty) {
            String email = null;
            String message = null;
            // The first trip passenger, in trip order, who has a non-empty first email is offered
            // as the source, and the dialog names that passenger.
            for (PassengerApi passengerApi : presenter.checkIn.getTripBoarding().getPassengerApis()) {
                if (passengerApi != null &&  passengerApi.getEmails() != null &&  !passengerApi.getEmails().isEmpty()
                        && passengerApi.getEmails().get(0).getEmail() != null && !passengerApi.getEmails().get(0).getEmail().isEmpty()) {
                    email = passengerApi.getEmails().get(0).getEmail();
                    message =  passengerApi.getFirstName() + " " + passengerApi.getLastName();
                    break;
                }
            }

            if (email != null) {
                String fieldName = presenter.context.getString(R.string.profilev2__PassengerInfo_emailAddress_lower);

                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(presenter.activity, R.style.AppTheme2);

                AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
                builder.setMessage(presenter.context.getString(R.string.dialog_fill_Email_Phone_from_another_pax, message, fieldName));
                String finalEmail = email;
                // The address is copied into a final local so the lambda can capture it;
                // confirming passes it to presenter.setEmailText.
                builder.setPositiveButton(presenter.context.getString(R.string.booking__dialog_confirm), (dialog, which) -> presenter.setEmailText(finalEmail, dialog, which));
                // Cancel only closes the dialog, leaving the email empty so the next validation
                // asks again.
                builder.setNegativeButton(presenter.context.getString(R.string.dialog__cancel), DismissClickListener.INSTANCE);
                builder.show();
            } else {
                String errormetext = presenter.context.getString(R.string.error__requiredField);
                this.showEmailError(true, errormetext);
            }
            // False is returned whenever the email is empty, even when every other check passed,
            // so the form can pass only after an email is entered.
            return false;
        }

        return formIsValid;
    }

    @Override
    public void setGenderError(boolean requestFocus, String errorMessage) {

        // Without requestFocus nothing is shown; validateForm passes true, so a missing gender
        // always raises the dialog.
        if(requestFocus) {
            DialogHelper.showGenderDialog(errorMessage);
        }
    }

    @Override
    public void clearBirthDateError() {
        birthdateLayout.setError("");
        birthdateLayout.setErrorEnabled(false);
        birthdateLayout.refreshDrawableState();
    }

    @Override
    public void setBirthDateError(boolean isFocused,String errorMessage){
        birthdateLayout.setError(errorMessage);
        if(isFocused){
            focusField(birthdateField);
        }
    }

    /**
     * Reports the presenter's `isApiRequired`.
     */
    public boolean isApiRequired(){
        return presenter.isApiRequired();
    }

    @Override
    public boolean isGenderValid(){

        // Passes when either gender button is checked, or when the form does not show them.
        if(genderGroup.getVisibility() == View.VISIBLE && !maleButton.isChecked() && !femaleButton.isChecked()){
            return false;
        }
        return true;
    }

    @Override
    public void setNationality(Country name) {
        passportNationalityWidget.setSelectedCountry(name);
    }
    public void setPhoneFromPair(Pair<String,String> pair) {
        // Null parts are skipped, so a (null, null) pair leaves both the number and the country
        // code as they were.
        if(pair.second != null)
            phoneNumberView.setPhoneNumber(pair.second);
        if(pair.first!= null)
           this.phoneNumberView.setCountryCode(pair.first);
    }

    public void setStandaloneNationality(Country name) {
        nationalityWidget.setSelectedCountry(name);
    }

    @Override
    public void setBirthDate(CharSequence strDate, Date birthDate) {
        this.birthDate = birthDate;
        birthdateField.setText(strDate);
    }

    public void setGender(char gender) {

        // Only upper-case 'M', 'C' and 'F' check a button; any other character, including ' ' or a
        // lower-case letter, unchecks both.
        if (gender == 'M' || gender == 'C') {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
        } else if (gender == 'F') {
            maleButton.setChecked(false);
            femaleButton.setChecked(true);
        }else{
            maleButton.setChecked(false);
            femaleButton.setChecked(false);
        }

    }

    public final void setResidenceCountryVisibility(int i) {
        countryOfResidenceHeader.setVisibility(i);
        residenceCountryWidget.setVisibility(i);
        residenceCountryError.setVisibility(i);
    }

    public final void setLoyaltyVisibility(int i) {
        loyaltyHeader.setVisibility(i);
        loyaltyProgramSpinner.setVisibility(i);
        enrichNumberLayout.setVisibility(i);
    }

    public final void setPassportSectionVisibilityFor(int i) {
        // The scan button is hidden whether the section is being shown or hidden.
        scanPassportButton.setVisibility(View.GONE);
        passportHeader.setVisibility(i);
        firstNameLayout.setVisibility(i);
        middleNameLayout.setVisibility(i);
        lastNameLayout.setVisibility(i);
        genderGroup.setVisibility(i);
        passportNationalityWidget.setVisibility(i);
        issueCountryWidget.setVisibility(i);
        passportNumberLayout.setVisibility(i);
        passportExpiryLayout.setVisibility(i);
        birthdateLayout.setVisibility(i);
    }

    public final void setAddressVisibility(int i){
        destinationAddressHeader.setVisibility(i);
        destinationAddressNotice.setVisibility(i);
        addressLayout.setVisibility(i);
        cityTownLayout.setVisibility(i);
        stateProvinceLayout.setVisibility(i);
        zipCodeLayout.setVisibility(i);
    }

    public EditText getEnrichNumberField() {
        return enrichNumberField;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code with RESULT_OK and data is handled; then the "values"
        // string array is read by position.
        if (requestCode == 234 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                String[] passportData = b.getStringArray("values");

                // Positions read: 3 is the passport number, 6 the first name, 7 the last name, and
                // the first character of 8 the gender.
                setPassportNumber(passportData[3]);

                firstNameField.setText(passportData[6]);
                lastNameField.setText(passportData[7]);

                try {
                    // Any exception while reading the gender, such as an empty string, is
                    // swallowed so the remaining fields are still filled.
                    char gender = passportData[8].charAt(0);
                    this.setGender(gender);
                } catch (Exception e) {
                    // a missing gender leaves the current selection as it is
                }
                // Position 4 selects the stand-alone nationality and position 2 the issue country,
                // both matched case-insensitively against each country's ISO3 code.
                List<Country> countries = BookingHelper.loadCountries();

                boolean isNationalitySet = false;
                boolean isCountryIssueSet = false;
                // The loop stops once both countries are found. When both codes name the same
                // country, the first test sets the nationality and the second sets the issue
                // country and then breaks.
                for (int index = 0; index < countries.size(); index++) {
                    Country country = countries.get(index);

                    if (country.getAbbreviation_iso3().equalsIgnoreCase(passportData[4])) {
                        setStandaloneNationality(country);
                        if (isCountryIssueSet) break;
                        isNationalitySet = true;
                    }
                    if (country.getAbbreviation_iso3().equalsIgnoreCase(passportData[2])) {
                        setIssueCountry(country);
                        if (isNationalitySet) break;
                        isCountryIssueSet = true;
                    }
                }
                // Position 5 is split on "/" as year, month and day and shown as day/month/year
                // with zero-padded parts; a day of 7 and a month of 5 become "07" and "05".
                String[] dobArr = passportData[5].split("/");
                Calendar dob = Calendar.getInstance();
                // Calendar months start at 0, so one is subtracted from the month part.
                dob.set(Integer.parseInt(dobArr[0]), Integer.parseInt(dobArr[1]) - 1, Integer.parseInt(dobArr[2]));
                String day = "" + Integer.parseInt(dobArr[2]);
                if (Integer.parseInt(dobArr[2]) < 10) {
                    day = "0" + day;
                }
                String month = "" + Integer.parseInt(dobArr[1]);
                if (Integer.parseInt(dobArr[1]) < 10) {
                    month = "0" + month;
                }

                String input = day + "/" + month + "/" + Integer.parseInt(dobArr[0]);

                // The value built from position 5 fills the expiry field and is stored as
                // expiryDate.
                setExpiryDisplay(input, dob.getTime());

                // Position 9 fills the birth date with the same padding as above.
                String[] birthDateArr = passportData[9].split("/");
                Calendar birthDateDOB = Calendar.getInstance();
                birthDateDOB.set(Integer.parseInt(birthDateArr[0]), Integer.parseInt(birthDateArr[1]) - 1, Integer.parseInt(birthDateArr[2]));
                String birthDateDay = "" + Integer.parseInt(birthDateArr[2]);
                if (Integer.parseInt(birthDateArr[2]) < 10) {
                    birthDateDay = "0" + birthDateDay;
                }
                String birthDateMonth = "" + Integer.parseInt(birthDateArr[1]);
                if (Integer.parseInt(birthDateArr[1]) < 10) {
                    birthDateMonth = "0" + birthDateMonth;
                }

                String birthDateInput = "";

                // In a right-to-left layout the year comes first, otherwise the day comes first.
                if (TravelUtils.isRightToLeft()) {
                    birthDateInput = Integer.parseInt(birthDateArr[0]) + "/" + birthDateMonth + "/" + birthDateDay;
                } else {
                    birthDateInput = birthDateDay + "/" + birthDateMonth + "/" + Integer.parseInt(birthDateArr[0]);
                }

                setBirthDate(birthDateInput, birthDateDOB.getTime());
                BookingHelper.trackScreen(presenter.activity, R.string.PASSPORT_SCANNED_SUCCESSFULLY);
            }
            // The warning dialog appears for every successful result, including one whose intent
            // carries no extras.
            TravelUtils.showAlertDialog(getString(R.string.profilev2__quickaddpassenger_warning), getString(R.string.profilev2__quickaddpassenger_pleasecheck), getString(R.string.profilev2__quickaddpassenger_ok), getContext(), false);
        }
    }
    public void focusField(EditText field) {
        // Clearing focus first makes requestFocusFromTouch fire a fresh focus change, so focusing
        // the birth-date or expiry field opens its picker through the focus listeners set in
        // onCreateView.
        field.clearFocus();
        DialogHelper.showKeyboard(field, getContext());
        field.requestFocusFromTouch();
        // The cursor is placed after the existing text so typing continues at the end.
        field.setSelection(field.getText().length());
    }

    @Override
    public void clearAddressError(){
        addressLayout.setError("");
        addressLayout.setErrorEnabled(false);
        addressLayout.refreshDrawableState();
    }

    @Override
    public Country getNationality() {
        // Returns the passport-section nationality, not the stand-alone widget, which validateForm
        // reads directly through getSelectedCountry.
        return passportNationalityWidget.getSelectedCountry();
    }

    public String getEmail() {
        return emailField.getText() != null ? emailField.getText().toString().trim() : "";
    }

    @Override
    public String getDateOfBirth() {
        return birthdateField.getText() != null ? birthdateField.getText().toString() : "";
    }

    @Override
    public String getStateProvince() {
        return stateProvinceField.getText() != null ? stateProvinceField.getText().toString() : "";
    }

    @Override
    public Country getCountryOfResidence() {
        // The residence widget, used for the `secureFlightRequired` check.
        return residenceCountryWidget.getSelectedCountry();
    }


    @Override
    public Country getIssueCountry() {
        // The issue-country widget, which `setIssueCountry` also fills.
        return issueCountryWidget.getSelectedCountry();
    }

    @Override
    public void hideNationalityError(){
        passportNationalityError.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {

        // Until the cancel is confirmed, each back press shows the dialog and returns false.
        if (!this.cancelConfirmed) {
            FragmentActivity activity = getActivity();

            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);

            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

            builder.setMessage(getString(R.string.mytripsv2__cancel_checkin_dialog_msg));

            // Confirming removes this fragment, updates the activity's check-in title for this
            // passenger, and then repeats the back press on the activity captured before the
            // dialog was built.
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes), (dialog, which) -> {
                if (getActivity() != null) {

                    this.cancelConfirmed = true;
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    flightsActivity.updateCheckInTitle(2,true,checkInObj,checkInObj.getPassengerApi());
                    dialog.dismiss();
                    activity.onBackPressed();
                }

            });
            // Choosing cancel leaves cancelConfirmed false, so the next back press asks again.
            builder.setNegativeButton(getString(R.string.dialog__cancel), (dialog, which) -> {
                this.cancelConfirmed = false;
                dialog.dismiss();
            });
            builder.show();

            return false;
        }

        // Once cancelConfirmed is true, this returns true.
        return true;
    }

    @Override
    public void setIssueCountry(Country country) {
        // A null country is passed straight to the widget, which is what onCreateView does when no
        // issue country is found.
        issueCountryWidget.setSelectedCountry(country);
    }

    @Override
    public void showIssueCountryError() {
        // The label always shows the required-field text, because it is the only reason
        // validateForm shows it.
        issueCountryError.setVisibility(View.VISIBLE);
        issueCountryError.setText(getString(R.string.error__requiredField));
    }
}
