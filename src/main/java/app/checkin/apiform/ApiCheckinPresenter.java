/*
 * Drives the advanced check-in form for one passenger on one flight. The constructor finds the
 * passenger's record and the matching flight in a CheckInObj, then fills in the view and shows or
 * hides its sections. validate() checks the entered values and marks errors on the view, and
 * submitCheckin() sends them. The flags set in the constructor (apiRequired, nationalityRequired,
 * secureFlightRequired, usAddressRequired) are shared by all steps. validate() recomputes
 * usAddressRequired, which sendAdvancedCheckin() then reads, so validate must run before
 * submission. submitCheckin() either posts a frequent-flyer request answered through fqtvCallback,
 * starts the plain check-in flow, or calls sendAdvancedCheckin(), which builds a CheckinAdvanced
 * and submits it with a CheckInHandler.
 */
package app.checkin.apiform;

import app.BookingHelper;
import app.net.request.TextResponseListener;
import app.booking.tasks.DialogHelper;
import app.checkin.flow.CheckInFlowUtils;
import app.checkin.CheckInHandler;
import app.list.adapters.FrequentFlyerAdapter;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AdvancedCheckinAddress;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.DialCodeNumber;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.V2DangerousGoodsValues;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.i18n.phonenumbers.Phonenumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import androidx.fragment.app.FragmentActivity;

/**
 * Keeps its state in public fields and passes itself to FqtvCallback,
 * FrequentFlyerSpinnerListener, FrequentFlyerTextWatcher and CheckinCallback.
 */
public class ApiCheckinPresenter {
    /**
     * The check-in request being completed. The constructor may replace its passenger record with
     * the parent record, and submitCheckin writes the e-mail, phone and nationality into it.
     */
    public CheckInObj checkInObj;
    /**
     * The entry in passengerApi's flight list whose number matches the check-in flight's number,
     * compared ignoring case. It is null when there is no match or no passenger record, and a null
     * flight hides the United States sections.
     */
    public Flight flight;
    /**
     * Profile passenger taken from the check-in object. It is the fallback source for loyalty
     * numbers, nationality and names.
     */
    public Passenger passenger;
    public CheckInAdvancedInfoFragment view;
    /**
     * Bundles the view, the chosen passenger record, the flight and the check-in object.
     * sendAdvancedCheckin reads it when infant check-in is enabled by resource.
     */
    public PassengerCheckInData infantFlow;
    /**
     * Starts as the check-in object's passenger record. The constructor replaces it with the
     * infant or parent record when the check-in object carries one.
     */
    public PassengerApi passengerApi;
    /**
     * True when the matched flight reports API data as required. It controls the passport section,
     * the passport checks in validate and whether travel documents are sent.
     */
    public boolean apiRequired = false;
    /**
     * Result of the last full regular-expression match of the loyalty number in validate. It keeps
     * its previous value when no program is selected.
     */
    public boolean ffqtvValid = false;
    /**
     * Set to true only when the flight touches the United States and its secure flight indicator
     * is "2". It makes the residence country mandatory.
     */
    public boolean secureFlightRequired = false;
    /**
     * Whether a destination address must be entered and sent. Each validate call recomputes it,
     * and sendAdvancedCheckin relies on that latest value.
     */
    public boolean usAddressRequired = false;
    /**
     * Computed by TravelUtils from the matched flight. Together with apiRequired it decides
     * whether the standalone nationality picker is shown and checked.
     */
    public boolean nationalityRequired;
    /**
     * Loyalty program found for this flight and passenger. When it is null, the hint and keyboard
     * type of the number field are left as they are.
     */
    public AllowedFFProgram ffProgram;

    /**
     * Receives the responses of the frequent-flyer requests posted by submitCheckin.
     */
    public TextResponseListener fqtvCallback = new FqtvCallback(this);

    /**
     * The view's widgets must already exist, because they are configured here right away. Order
     * matters: the flight is found in the original passenger record before passengerApi is swapped
     * for an infant or parent record. Everything after the swap, such as infantFlow, phone, e-mail
     * and passport prefill, reads the swapped record.
     */
    public ApiCheckinPresenter(CheckInAdvancedInfoFragment view, CheckInObj checkInObj) {
        this.view = view;
        this.checkInObj = checkInObj;
        this.passengerApi = checkInObj.getPassengerApi();

        // find the check-in flight among the passenger's flights
        String flightNumber = checkInObj.getFlight().getFlightNumber();
        flight = null;
        // Without a passenger record the search is skipped, so flight stays null and apiRequired
        // stays false.
        if (passengerApi != null) {
            for (Flight candidate : passengerApi.getFlights()) {
                if (flightNumber.equalsIgnoreCase(candidate.getFlightNumber())) {
                    flight = candidate;
                    break;
                }
            }
        }
        passenger = checkInObj.getPassenger();
        nationalityRequired = TravelUtils.isNationalityRequired(flight);
        // This second pass walks the same list and stops at the first entry with the matched
        // flight number, only to read its API requirement.
        if(flight != null) {
            for (int j = 0; j < passengerApi.getFlights().size(); j++) {
                if (passengerApi.getFlights().get(j).getFlightNumber().equalsIgnoreCase(flight.getFlightNumber())) {
                    apiRequired = Boolean.valueOf(passengerApi.getFlights().get(j).isApiRequired());
                    break;
                }
            }
        }
        // If both an infant and a parent record are present, the parent assignment runs last and
        // wins. Only the parent record is also written back into the check-in object.
        if (checkInObj.getInfantPax() != null)
            passengerApi = checkInObj.getInfantPax();
        if (checkInObj.getParentPax() != null) {
            passengerApi = checkInObj.getParentPax();
            checkInObj.setPassengerApi(checkInObj.getParentPax());
        }
        // Created after the swap, so it holds the infant or parent record rather than the original
        // one.
        this.infantFlow = new PassengerCheckInData(view, passengerApi, flight, checkInObj);

        // The standalone picker is used only when no passport section will ask for nationality. It
        // is prefilled from getNationality, which may return null.
        if (!apiRequired && nationalityRequired) {
            this.view.nationalityWidget.setVisibility(View.VISIBLE);
            Country countryValue = getNationality();
            this.view.nationalityWidget.setSelectedCountry(countryValue);
        } else
            this.view.nationalityWidget.setVisibility(View.GONE);

        if (apiRequired) {
            this.view.showPassportSection();
        } else {
            this.view.hidePassportSection();
        }

        ffProgram = BookingHelper.findFFProgram(flight, passenger);


        // The hint becomes the title text before the first '#', with '#' appended; for example, a
        // title "Club#Number" gives the hint "Club#". An expression that starts with ^\d opens a
        // numeric keyboard, and any other expression opens a text keyboard.
        if (ffProgram != null) {
            String regExp = ffProgram.getRegExp();
            String[] parts = ffProgram.getTitle().split("#");
            String prefix = parts[0];
            if (prefix.contains("#")) {
                this.view.enrichNumberLayout.setHint(prefix);
            } else {
                String newPrefix = prefix + "#";
                this.view.enrichNumberLayout.setHint(newPrefix);
            }

            if (regExp.startsWith("^\\d")) {
                this.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                this.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        // The number is chosen in this order. First comes the flight's stored number, accepted
        // only when it is non-null, non-empty and not the text "null" in any case. Next comes the
        // profile number with its program type removed. Last comes the profile number without its
        // first two characters.
        String enrichNumber = null;
        if (flight != null && flight.getFrequentFlyerNbr() != null && ((!flight.getFrequentFlyerNbr().equalsIgnoreCase("") || !flight.getFrequentFlyerNbr().equalsIgnoreCase("null")) && flight.getFrequentFlyerNbr() != null && flight.getFrequentFlyerNbr().length() > 0 && !flight.getFrequentFlyerNbr().equalsIgnoreCase("null") && !flight.getFrequentFlyerNbr().equalsIgnoreCase("")))
            enrichNumber = flight.getFrequentFlyerNbr();
        else if (passenger != null && passenger.getProgramType() != null) {
            String programType = passenger.getProgramType();
            // A program type that is an empty string still takes this branch but leaves
            // enrichNumber null, so the two-character trim below is not tried.
            if (!StringUtils.isEmpty(passenger.getProgramType())) {
                // Every occurrence of the program type text is removed; for example, type "XY" and
                // number "XY123" give "123".
                if (passenger.getProgramNumber() != null)
                    enrichNumber = passenger.getProgramNumber().replace(programType, "");
            }
        } else if (passenger != null && passenger.getProgramNumber() != null) {
            // The first two characters are dropped, e.g. "AB123456" becomes "123456"; a number
            // shorter than two characters gives an empty string.
            enrichNumber = StringUtils.substring(passenger.getProgramNumber(), 2);
            if (ffProgram != null) {
                String regExp = ffProgram.getRegExp();
                String[] parts = ffProgram.getTitle().split("#");
                String prefix = parts[0];
                String newPrefix = prefix + "#";
                this.view.enrichNumberLayout.setHint(newPrefix);
                if (regExp.startsWith("^\\d")) {
                    this.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    this.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                }

            }

        }

        // Both the program and the number may be null here, and the view receives them as they
        // are.
        this.view.selectFfProgram(ffProgram);
        this.view.setEnrichNumber(enrichNumber);


        String phone = null;
        String dialCode = null;
        // The phone is prefilled only for a non-infant record with at least one telephone.
        // Otherwise both parts of the pair stay null.
        if (passengerApi != null && !passengerApi.isInfant() && passengerApi.getTelephones() != null && !passengerApi.getTelephones().isEmpty()) {

            // The area code and number of the first telephone are joined and stripped of dashes
            // and spaces. A '+' is then added if missing, so the text parses as international; for
            // example, "33" and "6 12 34" give "+3361234".
            String ph = passengerApi.getTelephones().get(0).getAreaCityCode() + passengerApi.getTelephones().get(0).getPhoneNumber();
            if (ph.trim().length() > 0)
                ph = ph.replace("-", "").replace(" ", "");

            if (!ph.contains("+")) {
                ph = "+" + ph;
            }


            Phonenumber.PhoneNumber dialCodePhone = TravelUtils.validatePhoneNumber(this.view.getContext(), ph, false);
            // A number that cannot be parsed is dropped entirely. Only the configured default dial
            // code is kept, or an empty code if there is none.
            if (dialCodePhone == null) {
                // number could not be parsed: fall back to the default dial code
                DialCodeNumber defDial = DialogHelper.findDefaultDialCode(AppConfig.getInstance().getDialCodes());
                dialCode = defDial != null ? defDial.getDial_code() : "";
                phone = "";
            } else {
                // A parsed number splits into its country code and national number; for example,
                // "+33612345678" gives "33" and "612345678".
                dialCode = String.valueOf(dialCodePhone.getCountryCode());
                phone = String.valueOf(dialCodePhone.getNationalNumber());
            }
        }
        Pair<String, String> dialCodeNumberPair = new Pair<>(dialCode, phone);
        this.view.setPhone(dialCodeNumberPair);

        // Only the first stored e-mail is used, and only when it is non-empty. Otherwise the field
        // is set with null.
        String emailStr = passengerApi != null && passengerApi.getEmails() != null && !passengerApi.getEmails().isEmpty()
                && passengerApi.getEmails().get(0).getEmail() != null && !passengerApi.getEmails().get(0).getEmail().isEmpty()
                ? passengerApi.getEmails().get(0).getEmail() : null;
        this.view.setEmail(emailStr);

        // The loyalty section is handled only when the app configuration asks for a number at
        // check-in and the record is not an infant. Otherwise the whole section is hidden.
        if (AppConfig.getInstance().isAskForFFNumberWhenCheckingIn() && passengerApi != null && !passengerApi.isInfant()) {
            UserProfile.getInstance().getBooking(checkInObj.getTripBoarding().getBookingRef());
            // When BookingHelper.isNativeFFProgram accepts the program and there is no number, the
            // notice replaces the spinner and the field. With a number, both stay visible but
            // locked, and the adapter's highlight is turned off. Programs it does not accept get
            // the loyalty section shown.
            if (BookingHelper.isNativeFFProgram(ffProgram)) {
                if (TextUtils.isEmpty(enrichNumber)) {
                    this.view.loyaltyNumberNotice.setVisibility(View.VISIBLE);
                    this.view.ffProgramSpinner.setVisibility(View.GONE);
                    this.view.enrichNumberLayout.setVisibility(View.GONE);
                } else {
                    this.view.enrichNumberField.setEnabled(false);
                    this.view.ffProgramSpinner.setEnabled(false);
                    ((FrequentFlyerAdapter) this.view.ffProgramSpinner.getAdapter()).disableHighlight();
                    this.view.loyaltyNumberNotice.setVisibility(View.VISIBLE);
                }
            } else {
                this.view.setLoyaltyVisible(View.VISIBLE);
            }
            // The listeners are attached only in this branch, so the loyalty widgets have no
            // change handling when the section is hidden.
            this.view.ffProgramSpinner.setOnItemSelectedListener(new FrequentFlyerSpinnerListener(this));
            this.view.getEnrichNumberField().addTextChangedListener(new FrequentFlyerTextWatcher(this));
        } else {
            this.view.setLoyaltyVisible(View.GONE);
        }

        // Passport fields are prefilled from the first stored API document, and any missing part
        // leaves its widget empty. The name fields are hidden unless TravelUtils.isAirlineAI()
        // returns true.
        if (apiRequired) {
            if (!TravelUtils.isAirlineAI())
                this.view.setNameFieldsVisible(View.GONE);
            this.view.showPassportSection();
            Country nationality = getNationality();
            this.view.passportNationalityWidget.setSelectedCountry(nationality);

            // Only the first issue country code of the first document is looked up.
            Country issueCountry = passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                    && !passengerApi.getApiInfo().getDocuments().isEmpty() && passengerApi.getApiInfo().getDocuments().get(0) != null &&
                    passengerApi.getApiInfo().getDocuments().get(0).getDocIssueCountryCodes() != null && !passengerApi.getApiInfo().getDocuments().get(0).getDocIssueCountryCodes().isEmpty() ?
                    DialogHelper.findCountry(passengerApi.getApiInfo().getDocuments().get(0).getDocIssueCountryCodes().get(0)) : null;
            this.view.issueCountryWidget.setSelectedCountry(issueCountry);

            String passportNb = passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                    && !passengerApi.getApiInfo().getDocuments().isEmpty() && passengerApi.getApiInfo().getDocuments().get(0) != null && passengerApi.getApiInfo().getDocuments().get(0).getDocId() != null ?
                    passengerApi.getApiInfo().getDocuments().get(0).getDocId() : null;
            this.view.passportNumberField.setText(passportNb);

            // Stored dates use yyyy-MM-dd, are shown through the shared dateFormat pattern, and
            // are also kept on the view as Date objects.
            Date expDate = getExpiryDate();
            if (expDate != null) {
                String expDateString = dateFormat.format(getExpiryDate());
                this.view.expiryDate = expDate;
                this.view.expiryDateField.setText(TravelUtils.toWesternDigits(String.valueOf(expDateString)));
            }
            Date birthDate = getBirthDate();
            if (birthDate != null) {
                String birthDateString = dateFormat.format(getBirthDate());
                this.view.birthDate = birthDate;
                this.view.birthDateField.setText(TravelUtils.toWesternDigits(String.valueOf(birthDateString)));
            }
        } else {
            this.view.hidePassportSection();
        }
        // The United States sections appear only when either airport's country name equals "United
        // States", ignoring case. A missing flight hides them.
        if (flight == null || (!flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States")
                && !flight.getArrivalAirport().getCountry().equalsIgnoreCase("United States"))) {
            this.view.setRedressVisible(View.GONE);
            this.view.setResidenceVisible(View.GONE);
            this.view.hideAddressSection();
        } else {
            // Indicator "2" shows redress, residence and address and makes residence mandatory.
            // Indicator "3" clears both flags. Any other value leaves visibility as the view had
            // it and both flags false.
            if (flight.getSecureFlightIndicator() != null && flight.getSecureFlightIndicator().equalsIgnoreCase("2")) {
                this.view.setRedressVisible(View.VISIBLE);
                this.view.setResidenceVisible(View.VISIBLE);
                this.view.setAddressVisible(View.VISIBLE);
                secureFlightRequired = true;
            } else if (flight.getSecureFlightIndicator() != null && flight.getSecureFlightIndicator().equalsIgnoreCase("3")) {
                secureFlightRequired = false;
                usAddressRequired = false;
            }
            if (flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States")) {
                // no destination address is needed when departing from the United States
                usAddressRequired = false;
                this.view.hideAddressSection();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this format is ready when the
     * constructor fills the date fields even though it is declared after it. validate and
     * sendAdvancedCheckin also use this one shared instance.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(TravelUtils.getDatePattern(), AppController.getLocale());

    /**
     * Every field is checked, even after a failure, so all errors show at once. formValid
     * holds the overall result.
     */
    public boolean validate() {
        // The caller contract is that true is returned only when every check passes and an e-mail
        // is present. An empty e-mail always gives false, after all other fields have been marked.
        CheckInAdvancedInfoFragment view = this.view;
        boolean formValid = true;

        String cc = "";
        boolean noEmail = false;

        // Residence is mandatory only under secure flight. When it is missing, the notice shows
        // and the picker is opened through performClick.
        if (secureFlightRequired && view.getResidenceCountry() == null) {
            String stringResource = view.getString(R.string.error__requiredField);
            formValid = false;
            view.residenceCountryNotice.setVisibility(View.VISIBLE);
            view.residenceCountryNotice.setText(view.getString(R.string.error__requiredField));
            view.residenceCountryWidget.performClick();
        } else {
           view. residenceCountryNotice.setVisibility(View.GONE);
        }
        // For example, a non-US passport on a secure flight from Paris to New York needs the
        // address, while the same traveller flying out of New York does not. flight is
        // dereferenced only after secureFlightRequired passes, and that flag can only be true when
        // the constructor found a flight.
        usAddressRequired = secureFlightRequired &&  view.getPassportNationality() != null && !view.getPassportNationality().getName().equalsIgnoreCase("United States")
                && !flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States");
        // Each of the four address fields is checked on its own, so every empty one gets marked.
        if (usAddressRequired) {

            if (view.addressField.getText().toString().isEmpty()) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.addressLayout.setError(stringResource);
                view.addressLayout.setErrorEnabled(true);
                view.focusAndShowKeyboard(view.addressField);
            } else {
                view.addressLayout.setError("");
                view.addressLayout.setErrorEnabled(false);
                view.addressLayout.refreshDrawableState();
            }
            if (view.cityField.getText().toString().isEmpty()) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.cityLayout.setError(stringResource);
                view.cityLayout.setErrorEnabled(true);
                view.focusAndShowKeyboard(view.cityField);
            } else {
                view.cityLayout.setError("");
                view.cityLayout.setErrorEnabled(false);
                view.cityLayout.refreshDrawableState();
            }
            if (view.stateField.getText().toString().isEmpty()) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.stateLayout.setError(stringResource);
                view.stateLayout.setErrorEnabled(true);
                view.focusAndShowKeyboard(view.stateField);
            } else {
                view.stateLayout.setError("");
                view.stateLayout.setErrorEnabled(false);
                view.stateLayout.refreshDrawableState();
            }
            if (view.zipField.getText().toString().isEmpty()) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.zipLayout.setError(stringResource);
                view.zipLayout.setErrorEnabled(true);
                view.focusAndShowKeyboard(view.zipField);
            } else {
                view.zipLayout.setError("");
                view.zipLayout.setErrorEnabled(false);
                view.zipLayout.refreshDrawableState();
            }
        } else {
            // When no address is needed, errors left from an earlier run are cleared.
            view.addressLayout.setError("");
            view.addressLayout.setErrorEnabled(false);
            view.addressLayout.refreshDrawableState();
            view.cityLayout.setError("");
            view.cityLayout.setErrorEnabled(false);
            view.cityLayout.refreshDrawableState();
            view.zipLayout.setError("");
            view.zipLayout.setErrorEnabled(false);
            view.zipLayout.refreshDrawableState();
            view.stateLayout.setError("");
            view.stateLayout.setErrorEnabled(false);
            view.stateLayout.refreshDrawableState();
        }

        // TravelUtils derives a mask from the typed number, and an empty mask counts as valid.
        String phoneNumber =  view.getPhoneNumber();
        cc = TravelUtils.getPhoneCountryCodeMask(phoneNumber);
        if (cc.isEmpty()) {
            view.phoneView.clearError();
        } else if (view.getContext().getResources().getBoolean(R.bool.checkin_phoneNumber_required) ?
                true : !TextUtils.isEmpty(phoneNumber)) {
            String phoneErrorText = view.getString(R.string.error__phone_validationMsg, cc);
            view.phoneView.setError(true, phoneErrorText);
            formValid = false;
        } else {
            view.phoneView.clearError();
        }

        // An empty e-mail is not marked here. It is handled at the end, after every other check
        // has run.
        if (!view.getEmail().isEmpty()) {
            if (!TravelUtils.isValidEmail(view.getEmail().trim())) {
                String stringResource = view.getString(R.string.error__email_invalid);
                formValid = false;
                view.emailLayout.setError(stringResource);
                view.focusAndShowKeyboard(view.emailField);
            } else {
                view.emailLayout.setError("");
                view.emailLayout.setErrorEnabled(false);
                view.emailLayout.refreshDrawableState();
            }
        } else {
            noEmail = true;
        }
        String ffqtvToValidate = view.getEnrichNumber();

        // Only a non-empty number is checked. Pattern.matches needs the whole text to match the
        // program's expression; for example, ^\d{9}$ accepts "123456789" but not "12345678".
        if (ffqtvToValidate != null && !ffqtvToValidate.equalsIgnoreCase("")) {
            AllowedFFProgram program = view.getSelectedFfProgram();
            if (program != null)
                ffqtvValid = Pattern.matches(program.getRegExp(), ffqtvToValidate);
            if (ffqtvValid) {
                view.enrichNumberLayout.setError("");
                view.enrichNumberLayout.setErrorEnabled(false);
                view.enrichNumberLayout.refreshDrawableState();
            } else {
                String stringResource = view.getString(R.string.mytripsv2__checkin_BaggageDangerousGoods_ffqtv_invalid_format_msg);
                view.enrichNumberLayout.setError(stringResource);
                view.focusAndShowKeyboard(view.enrichNumberField);
                formValid = false;
            }
        }
        // This mirrors the constructor: the standalone nationality is required only when API data
        // is not required but nationality is.
        if (!apiRequired && nationalityRequired) {
            if (view.getNationality() != null) {
                view.nationalityNotice.setVisibility(View.GONE);
            } else {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.nationalityNotice.setVisibility(View.VISIBLE);
                view.nationalityNotice.setText(view.getString(R.string.error__requiredField));
            }
        }
        if (apiRequired) {

            // A passport number made only of spaces counts as missing.
            if (view.passportNumberField.getText().toString().trim().length() < 1) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.passportNumberLayout.setError(stringResource);
                view.focusAndShowKeyboard(view.passportNumberField);
            } else {
                view.passportNumberLayout.setError("");
                view.passportNumberLayout.setErrorEnabled(false);
                view.passportNumberLayout.refreshDrawableState();
            }
            // The expiry text has three cases. Empty is reported as missing, exactly ten
            // characters are parsed and range-checked, and any other length is reported as an
            // entry-format error.
            if (view.getFormattedExpiryDate().trim().length() < 1) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.showExpiryDateError(true, stringResource);
            } else if (view.getFormattedExpiryDate().trim().length() == 10) {
                // The shared dateFormat's leniency is saved here and restored after the range
                // check, so other users of the field see its setting unchanged.
                boolean lenient = dateFormat.isLenient();
                dateFormat.setLenient(false);
                Date date = TravelUtils.parseDateStrict(view.getFormattedExpiryDate().trim(), "dd/MM/yyyy");
                // today is the current moment, while max and expiry are moved to 23:59:59. So a
                // passport ending today passes, and the upper limit covers the whole day that lies
                // passportExpiryMaxYears years ahead.
                Calendar today = Calendar.getInstance();
                Calendar max = Calendar.getInstance();
                max.add(Calendar.YEAR, view.getResources().getInteger(R.integer.passportExpiryMaxYears));
                max.set(Calendar.HOUR_OF_DAY, 23);
                max.set(Calendar.MINUTE, 59);
                max.set(Calendar.SECOND, 59);
                Calendar expiry = Calendar.getInstance();
                expiry.setTime(date);
                expiry.set(Calendar.HOUR_OF_DAY, 23);
                expiry.set(Calendar.MINUTE, 59);
                expiry.set(Calendar.SECOND, 59);

                if (expiry.getTime().before(today.getTime()) || expiry.getTime().after(max.getTime())) {
                    String stringResource = view.getString(R.string.profilev2__quickaddpassenger_error_invalidformat);
                    formValid = false;
                    view.showExpiryDateError(true, stringResource);
                } else {
                    view.expiryDateLayout.setError("");
                    view.expiryDateLayout.setErrorEnabled(false);
                    view.expiryDateLayout.refreshDrawableState();
                }
                dateFormat.setLenient(lenient);
                // A passport ending before the flight's departure date is reported as well. This
                // message is set after the range check, so it is the last one shown.
                if (flight != null && flight.getDepDate() != null && expiry.getTime().before(flight.getDepDate())) {
                    String stringResource = view.getString(R.string.booking__select_passenger_invalid_expire_date_for_trip);
                    formValid = false;
                    view.showExpiryDateError(true, stringResource);
                }

            } else if (view.getFormattedExpiryDate().trim().length() > 0) {
                // For example, a date typed without leading zeros is shorter than ten characters
                // and lands here.
                String stringResource = view.getString(R.string.profilev2__quickaddpassenger_error_invalidentryformat);
                formValid = false;
                view.showExpiryDateError(true, stringResource);
            }

            // The passport nationality and issue country pickers report a missing value through
            // their own notice views rather than a text layout.
            if (view.getPassportNationality() == null) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.countryNotice.setVisibility(View.VISIBLE);
                view.countryNotice.setText(stringResource);
            } else
                view.countryNotice.setVisibility(View.GONE);

            if (view.getIssueCountry() == null) {

                view.issueCountryError.setVisibility(View.VISIBLE);
                view.issueCountryError.setText(view.getString(R.string.error__requiredField));
                formValid = false;
            } else
                view.issueCountryError.setVisibility(View.GONE);

            // The birth date is only checked for presence. Its value is parsed later, in
            // sendAdvancedCheckin.
            if (view.birthDateField.getText().toString().trim().length() < 1) {
                String stringResource = view.getString(R.string.error__requiredField);
                formValid = false;
                view.birthDateLayout.setError(stringResource);
                view.focusAndShowKeyboard(view.birthDateField);
            } else {
                view.birthDateLayout.setError("");
                view.birthDateLayout.setErrorEnabled(false);
                view.birthDateLayout.refreshDrawableState();
            }
        }

        // Offers the first non-empty first e-mail found among the trip's passengers, in list
        // order, together with that passenger's name.
        if (noEmail) {
            // offer the e-mail of another passenger on the booking
            String mail = null;
            String nameOfPerson = null;
            for (PassengerApi curr : checkInObj.getTripBoarding().getPassengerApis()) {
                if (curr != null && curr.getEmails() != null && !curr.getEmails().isEmpty()
                        && curr.getEmails().get(0).getEmail() != null && !curr.getEmails().get(0).getEmail().isEmpty()) {
                    mail = curr.getEmails().get(0).getEmail();
                    nameOfPerson = curr.getFirstName() + " " + curr.getLastName();
                    break;
                }
            }
            if (mail != null) {
                String emailString = DialogHelper.getStringById(R.string.profilev2__PassengerInfo_emailAddress_lower);
                Context context = new ContextThemeWrapper(view.getContext(), R.style.AppTheme2);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(view.getString(R.string.dialog_fill_Email_Phone_from_another_pax, nameOfPerson, emailString));
                String messageToDisplay = mail;
                // Confirming copies the address into the field and runs validate again. The e-mail
                // is no longer empty on that run, so it returns the real result and submits only
                // on success.
                dialog.setPositiveButton(view.getString(R.string.booking__dialog_confirm), (dialogInterface, i) -> {
                    view.emailField.setText(messageToDisplay);
                    if (validate()) {
                        submitCheckin();
                    }
                });
                dialog.setNegativeButton(view.getString(R.string.dialog__cancel), (dialogInterface, which) -> dialogInterface.dismiss());
                dialog.show();
            } else {
                // When no passenger on the booking has an address, the e-mail field is marked as
                // required.
                String stringResource = view.getString(R.string.error__requiredField);
                view.emailLayout.setError(stringResource);
                view.focusAndShowKeyboard(view.emailField);
            }
            // Returns false even when every other field passed, so submission waits for the dialog
            // or for an e-mail to be typed.
            return false;
        }

        return formValid;
    }

    /**
     * Expects validate to have passed, because it reads the view's values without checking them
     * again.
     */
    public void submitCheckin() {
        CheckInAdvancedInfoFragment view = this.view;
        String fqtv = view.getEnrichNumber() != null ? view.getEnrichNumber() : "";
        // A trimmed number longer than two characters gets the selected program's prefix unless it
        // already contains it; for example, "1234" with prefix "XY" becomes "XY1234". A number
        // shorter than two characters becomes null, and exactly two characters are kept unchanged.
        if (fqtv.trim().length() > 2) {
            AllowedFFProgram program = view.getSelectedFfProgram();
            if (program != null &&
                    !fqtv.contains(program.getPrefix()))
                fqtv = program.getPrefix() + fqtv;
        } else if (fqtv.trim().length() < 2)
            fqtv = null;

        String phoneNumber = view.getPhoneNumber() != null ? view.getPhoneNumber() : "";

        // A number that parses is sent as its country code followed by its national number; for
        // example, "+33 612345678" becomes "33612345678". Otherwise the raw text is sent.
        Phonenumber.PhoneNumber parsedPhone = TravelUtils.validatePhoneNumber(view.getContext(), phoneNumber, false);
        if (parsedPhone != null) {
            phoneNumber = new StringBuilder("").append(parsedPhone.getCountryCode()).toString() + new StringBuilder("").append(parsedPhone.getNationalNumber()).toString();

        }
        String emailStr = view.getEmail() != null ? view.getEmail() : "";


        V2DangerousGoodsValues checkInFields = new V2DangerousGoodsValues();
        checkInFields.setEnrich(fqtv);
        checkInFields.setPhoneNumber(phoneNumber);
        // The e-mail and phone are also stored on the check-in object, which the later check-in
        // calls receive.
        checkInObj.setEmail(emailStr);
        checkInObj.setPhoneNumber(phoneNumber);
        checkInFields.setEmail(emailStr);
        checkInFields.setCollectData(false);
        checkInFields.setApiRequired(-2);
        checkInFields.setApiRequired(apiRequired);
        checkInFields.setNationalityRequired(nationalityRequired);
        checkInFields.setFqtv(fqtv);
        if (view.getNationality() != null)
            checkInFields.setNationAbrev(view.getNationality().getAbbreviation_iso3());
        // The number counts as changed unless prefix plus entered number equals the flight's
        // program plus stored number, trimmed and ignoring case. For example, prefix "XY" and
        // entry "123" against program "XY" and number "123" count as unchanged. An empty entry
        // counts as changed, but fqtv is already null then.
        boolean fqtvModified = false;
        if (view.getEnrichNumber() != null && !view.getEnrichNumber().isEmpty()) {
            String newFqtv = view.getSelectedFfProgram().getPrefix() + view.getEnrichNumber();
            newFqtv = newFqtv.trim();
            fqtvModified = flight.getFrequentFlyerProgram() == null || flight.getFrequentFlyerNbr() == null || !newFqtv.equalsIgnoreCase((flight.getFrequentFlyerProgram() + flight.getFrequentFlyerNbr()).trim()) ? true : false;
        } else
            fqtvModified = true;
        // An unchanged number clears fqtv, so no frequent-flyer request is posted and the plain or
        // advanced path is taken instead.
        if (!fqtvModified)
            checkInFields.setFqtv(null);

        // Flights that already carry a loyalty number decide the no-loyalty case by nationality
        // code. Other flights decide it by apiRequired and use the request variant with flags.
        // Both send responses to fqtvCallback.
        if (flight.getFrequentFlyerNbr() != null && flight.getFrequentFlyerProgram() != null) {
            FragmentActivity hostActivity = view.getActivity();
            final CheckInObj checkInObj = this.checkInObj;
            String storedFqtv = checkInFields.getFqtv();
            String nationAbrev = checkInFields.getNationAbrev();
            // A changed number is sent first, with the nationality stored on the check-in object.
            // The response goes to fqtvCallback rather than continuing here.
            if (storedFqtv != null) {
                PassengerApi passengerApi = checkInObj.getPassengerApi();
                Flight flight = checkInObj.getFlight();

                if (nationAbrev != null) {
                    checkInObj.setNationality(nationAbrev);

                } else if (view.getNationality() != null) {
                    checkInObj.setNationality(view.getNationality().getAbbreviation_iso3());
                }

                // The e-ticket number is normalized by TravelUtils before it goes into the URL.
                String ticket = passengerApi.geteTicketNumber();
                Passenger passenger = checkInObj.getPassenger();
                String ticketNb = TravelUtils.normalizeTicketNumber(ticket);

                String flightNumber = flight.getFlightNumber();
                String flightDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
                String airport = flight.getDepartureAirport().getCode();

                // Names fall back to the profile passenger when they are missing, blank or the
                // text "null" in any case.
                String firstName = passengerApi.getFirstName() != null ? passengerApi.getFirstName() : null;
                String lastName = passengerApi.getLastName() != null ? passengerApi.getLastName() : null;
                if (firstName == null || firstName.trim().length() == 0 || firstName.trim().equalsIgnoreCase("null"))
                    firstName = passenger.getFirstName();

                if (lastName == null || lastName.trim().length() == 0 || lastName.trim().equalsIgnoreCase("null"))
                    lastName = passenger.getLastName();

                TextResponseListener listener = fqtvCallback;
                String url = UrlBuilder.buildCheckInFqtvUrl(firstName, lastName, airport, flightDate, flightNumber, ticketNb, storedFqtv);
                if (url != null) {
                    // Spaces in the built URL are encoded as %20. A null URL skips both the
                    // progress dialog and the request.
                    url = url.replace(" ", "%20");
                    DialogHelper.showProgressDialog(hostActivity, true);
                    BookingHelper.postWithFlags(hostActivity, url, null, listener, false, false);
                }
            } else {
                // Without a nationality code the advanced request is sent, and with one the plain
                // check-in flow starts.
                if (nationAbrev == null) {
                    sendAdvancedCheckin();
                } else {
                    // nationAbrev is only ever set from view.getNationality(), so that selection
                    // is present here.
                    if (nationalityRequired == true) {
                        checkInObj.setNationality(view.getNationality().getAbbreviation_iso3());
                    }
                    CheckInFlowUtils.startCheckIn(hostActivity, checkInObj);
                }
            }
            // Returning here keeps the path below, for flights without a stored loyalty number,
            // from also running.
            return;
        }
        FragmentActivity hostActivity = view.getActivity();

        // This is the same frequent-flyer request as above, posted through the longer
        // postWithFlags overload.
        String storedFqtv = checkInFields.getFqtv();
        final CheckInObj checkInObj = this.checkInObj;
        String nationAbrev = checkInFields.getNationAbrev();
        if (storedFqtv != null) {
            PassengerApi passengerApi = checkInObj.getPassengerApi();
            Flight flight = checkInObj.getFlight();
            if (nationAbrev != null) {
                checkInObj.setNationality(nationAbrev);
            } else if (view.getNationality() != null) {
                checkInObj.setNationality(view.getNationality().getAbbreviation_iso3());
            }
            String flightNumber = flight.getFlightNumber();
            String flightDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
            String airport = flight.getDepartureAirport().getCode();

            String ticketNb = TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber());
            Passenger passenger = checkInObj.getPassenger();



            String firstName= passengerApi.getFirstName() != null ?  passengerApi.getFirstName() : null;
            String lastName= passengerApi.getLastName() != null ?  passengerApi.getLastName()  :  null;
            if(firstName == null || firstName.trim().length() == 0 || firstName.trim().equalsIgnoreCase("null")) firstName=passenger.getFirstName();
            if(lastName == null || lastName.trim().length() == 0 || lastName.trim().equalsIgnoreCase("null")) lastName=passenger.getLastName();

            TextResponseListener listener =  fqtvCallback;
            String url = UrlBuilder.buildCheckInFqtvUrl(firstName, lastName, airport, flightDate, flightNumber, ticketNb, storedFqtv);
            if (url != null) {
                url = url.replace(" ", "%20");
                DialogHelper.showProgressDialog(hostActivity, true);
                BookingHelper.postWithFlags(hostActivity, url, null, listener, false, true, false,null);
            }
        } else {
            // Without a changed number, flights that need API data go through sendAdvancedCheckin,
            // and all others start the plain flow.
            if (apiRequired) {
                sendAdvancedCheckin();
            } else {
                // validate requires a nationality exactly when nationalityRequired holds and
                // apiRequired does not, which is this case, so the selection is present after a
                // passing validate.
                if (nationalityRequired == true) {
                    checkInObj.setNationality(view.getNationality().getAbbreviation_iso3());
                }
                CheckInFlowUtils.startCheckIn(hostActivity, checkInObj);
            }
        }

    }

    /**
     * Builds a CheckinAdvanced from the form and submits it through
     * BookingHelper.submitApiCheckIn, with a CheckInHandler deciding the next step. It reads
     * usAddressRequired as validate last left it.
     */
    public void sendAdvancedCheckin() {
        CheckInAdvancedInfoFragment view = this.view;
        CheckinAdvanced checkInAdvanced = new CheckinAdvanced();
        boolean infant = false;
        // Passenger type 0 marks an infant, and every other type is sent as non-infant unless the
        // infant branch below overwrites the flag.
        if (passengerApi.getPassengerType() == 0)
            infant = true;
        checkInAdvanced.setInfant(infant);
        String firstName = passengerApi.getFirstName();
        String lastName = passengerApi.getLastName();
        List<AdvancedCheckinAddress> advancedCheckinAddressList = new ArrayList<>();

        AdvancedCheckinAddress advancedCheckinAddress =new AdvancedCheckinAddress();
        // The first address takes the standalone nationality's ISO3 code, or, failing that, the
        // passport nationality's code in upper case. The list stays empty when neither is chosen.
        List<String> addressCountryCodes = new ArrayList<>();
        if (view.getNationality() != null && view.getNationality().getAbbreviation_iso3() != null) {
            addressCountryCodes.add(view.getNationality().getAbbreviation_iso3());
        } else if (view.getPassportNationality() != null && view.getPassportNationality().getAbbreviation_iso3() != null)
            addressCountryCodes.add(view.getPassportNationality().getAbbreviation_iso3().toUpperCase());
        // A chosen residence country replaces those codes, but only when the new address object's
        // type reads as "R".
        if (view.getResidenceCountry() != null && advancedCheckinAddress.getType().equalsIgnoreCase("R")) {
            addressCountryCodes = new ArrayList<>();
            addressCountryCodes.add(view.getResidenceCountry().getAbbreviation_iso3());
        }
        advancedCheckinAddress.setCountryCodes(addressCountryCodes);

        advancedCheckinAddressList.add(advancedCheckinAddress);
        // The destination address, of type "D", is added only when validate found it required. The
        // arrival country is matched by full name against the configured countries, and with no
        // match its code is an empty string.
        if (usAddressRequired) {
            AdvancedCheckinAddress advancedCheckinAddress2 = new AdvancedCheckinAddress();
            List<String> destinationCountryCodes = new ArrayList<String>();
            String arrivalCountryIso3 = "";
            for (Country country : AppConfig.getInstance().getCountries()) {
                if (flight.getArrivalAirport().getCountry().equalsIgnoreCase(country.getName())) {
                    arrivalCountryIso3 = country.getAbbreviation_iso3();
                    break;
                }
            }
            destinationCountryCodes.add(arrivalCountryIso3);
            advancedCheckinAddress2.setCountryCodes(destinationCountryCodes);
            advancedCheckinAddress2.getAddressLines().add(view.addressField.getText().toString());
            advancedCheckinAddress2.setCityName(view.cityField.getText().toString());
            advancedCheckinAddress2.setStateCode(view.stateField.getText().toString());
            advancedCheckinAddress2.setPostalCode(view.zipField.getText().toString());
            advancedCheckinAddress2.setType("D");
            advancedCheckinAddressList.add(advancedCheckinAddress2);

        }
        checkInAdvanced.setAddresses(advancedCheckinAddressList);

        if (apiRequired == true) {
            String formattedDate = null;
            try {
                // The expiry and birth dates are read back with the shared dateFormat and
                // rewritten as yyyy-MM-dd. Text that fails to parse leaves the value null.
                formattedDate = TravelUtils.formatDateInAppLocale(dateFormat.parse(view.getFormattedExpiryDate()), "yyyy-MM-dd");
            } catch (ParseException ignore) {
            }
            String birthDate = null;
            try {
                birthDate = TravelUtils.formatDateInAppLocale(dateFormat.parse(view.birthDateField.getText().toString()), "yyyy-MM-dd");
            } catch (ParseException ignore) {
            }


            // An unparsable birth date falls back to the first stored document's birth date, which
            // is already in storage form. If that is missing too, it falls back to the extended
            // passenger's date of birth.
            if (birthDate == null && passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                    && !passengerApi.getApiInfo().getDocuments().isEmpty()) {
                birthDate = passengerApi.getApiInfo().getDocuments().get(0).getBirthDate();
            }
            if (birthDate == null) {
                ExtendedPassenger extPax = checkInObj.getExtendedPassenger();
                if (extPax != null && extPax.getDob() != null) {
                    birthDate = TravelUtils.formatParsedDate(extPax.getDob(), "yyyy-MM-dd");
                }
            }

            Document document = new Document();
            document.setDocId(view.passportNumberField.getText().toString());
            // The passport goes in as document type 2, built from the form fields and the record's
            // names.
            document.setDocType(2);
            document.setExpireDate(formattedDate);
            if (view.getPassportNationality() != null && view.getPassportNationality().getAbbreviation_iso3() != null)
                document.setNationality(view.getPassportNationality().getAbbreviation_iso3());
            List<String> issueCountryCodes = new ArrayList<String>();
            if (view.getIssueCountry() != null) {
                issueCountryCodes.add(view.getIssueCountry().getAbbreviation_iso3());
                document.setDocIssueCountryCodes(issueCountryCodes);
                document.setDocIssueLocation(view.getIssueCountry().getAbbreviation_iso3());
            }
            String gender;
            // Gender "I" is sent as "M", and every other value is passed through unchanged.
            if (passengerApi.getGender().equalsIgnoreCase("I"))
                gender = "M";
            else
                gender = passengerApi.getGender();
            document.setGender(gender);
            document.setGivenName(firstName);
            document.setSurname(lastName);
            if (document.getGender() == null)
                document.setGender(String.valueOf(gender));
            document.setBirthDate(birthDate);
            List<Document> documents = new ArrayList<>();
            if (apiRequired == true) {
                // Spaces are removed from both names before sending; for example, "MARY ANN"
                // becomes "MARYANN".
                String givenName = document.getGivenName();
                String surname = document.getSurname();
                if (givenName != null && !givenName.isEmpty()) {
                    givenName = givenName.replace(" ", "");
                }
                if (surname != null && !surname.isEmpty()) {
                    surname = surname.replace(" ", "");
                }
                document.setGivenName(givenName);
                document.setSurname(surname);
                documents.add(document);
                //Redress
                if (!view.redressField.getText().toString().isEmpty()) {
                    // Redress and trusted-traveller numbers become their own documents, types 15
                    // and 16, only when entered. Both share the passport's issue-country list.
                    Document redressDocument = new Document();
                    redressDocument.setDocType(15);
                    redressDocument.setDocId(view.redressField.getText().toString());
                    redressDocument.setDocIssueCountryCodes(issueCountryCodes);
                    documents.add(redressDocument);
                }
                //Trusted
                if (!view.trustedTravelerField.getText().toString().isEmpty()) {
                    Document trustedDocument = new Document();
                    trustedDocument.setDocType(16);
                    trustedDocument.setDocId(view.trustedTravelerField.getText().toString());
                    trustedDocument.setDocIssueCountryCodes(issueCountryCodes);
                    documents.add(trustedDocument);
                }
                checkInAdvanced.setDocuments(documents);
            }
        }
        // When the infant_check_in_enabled resource is true, the step, names, flight and ticket
        // come from infantFlow rather than from this presenter's fields.
        if (AppController.getContext().getResources().getBoolean(R.bool.infant_check_in_enabled)) {
            PassengerCheckInData checkInData = infantFlow;
            // The infant flag is overwritten from the infantFlow record, replacing the
            // passenger-type decision made above.
            checkInAdvanced.setInfant(checkInData.passenger.isInfant());
            FragmentActivity hostActivity = checkInData.fragment.getActivity();
            CheckInHandler.Step nextStep = null;
            // A record matching the parent's reference number is put back on the check-in object
            // with its normalized e-ticket and gets step API. An infant match also gets API. An
            // adult carrying a named infant on lap, or an infant record, gets
            // API_ADULT_WITH_INFANT. Everyone else gets API.
            if (checkInData.checkIn.getParentPax() != null
                    && checkInData.passenger.getPaxRPH() == checkInData.checkIn.getParentPax().getPaxRPH()) {
                checkInData.checkIn.setPassengerApi(checkInData.passenger);
                String eTicketNb = checkInData.passenger.geteTicketNumber();
                eTicketNb = TravelUtils.normalizeTicketNumber(eTicketNb);
                checkInData.checkIn.seteTicket(eTicketNb);
                nextStep = CheckInHandler.Step.API;

            } else if (checkInData.checkIn.getInfantPax() != null
                    && checkInData.passenger.getPaxRPH() == checkInData.checkIn.getInfantPax().getPaxRPH()) {
                nextStep = CheckInHandler.Step.API;
            } else if ((checkInData.passenger.getInfantOnLap() != null
                    && checkInData.passenger.getInfantOnLap().getFirstName() != null) || checkInData.passenger.isInfant()
                    ) {
                nextStep = CheckInHandler.Step.API_ADULT_WITH_INFANT;
            } else {
                nextStep = CheckInHandler.Step.API;
            }
            CheckInHandler callback = new CheckInHandler(hostActivity, nextStep,
                    checkInData.checkIn, checkInData.checkIn.getTripBoarding(), checkInData.checkIn.getTripBoarding().getBookingRef());

            // The request names come from the infantFlow record, while the document names above
            // came from passengerApi.
            firstName = checkInData.passenger.getFirstName();
            lastName = checkInData.passenger.getLastName();

            String flightJoinString2 = ItineraryUtils.formatDepartureDate(checkInData.flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
            String flightNumber2 = checkInData.flight.getFlightNumber();
            String flightDepCode2 = checkInData.flight.getDepartureAirport().getCode();
            String ticketNb2 = checkInData.passenger.geteTicketNumber();
            ticketNb2 = TravelUtils.normalizeTicketNumber(ticketNb2);

            if (TextUtils.isEmpty(ticketNb2)) { // fall back to the check-in ticket
                ticketNb2 = checkInData.checkIn.geteTicket();
            }
            BookingHelper.submitApiCheckIn(
                    checkInData.fragment.getActivity(),
                    flightJoinString2, // departureKey
                    flightNumber2, // flightNumber
                    flightDepCode2, // departureCode
                    lastName, // lastName
                    firstName, // firstName
                    false,
                    ticketNb2,
                    checkInAdvanced,
                    callback
            );

        } else {
            // With infant check-in disabled, one CheckInHandler with step API is built from this
            // presenter's check-in object and flight.
            String flightJoinString = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
            String flightNumber = flight.getFlightNumber();
            String flightDepCode = flight.getDepartureAirport().getCode();
            FragmentActivity hostActivity = view.getActivity();
            CheckInHandler callback = new CheckInHandler(hostActivity, CheckInHandler.Step.API,
                    checkInObj, checkInObj.getTripBoarding(), checkInObj.getTripBoarding().getBookingRef());
            if (passengerApi != null && passengerApi.getInfantOnLap() != null && passengerApi.getInfantOnLap().getFirstName() != null) {
                // check in the infant on lap first, then the accompanying adult
                PassengerApi infantPax = passengerApi.getInfantOnLap();
                // The shared CheckInAdvanced is flagged as infant before the infant's request goes
                // out.
                checkInAdvanced.setInfant(true);
                String ticketNb = infantPax.geteTicketNumber();
                ticketNb = TravelUtils.normalizeTicketNumber(ticketNb);
                String infantFirstName = infantPax.getFirstName() != null ? infantPax.getFirstName() : null;
                String infantLastName = infantPax.getLastName() != null ? infantPax.getLastName() : null;
                // The infant's names are sent in upper case; for example, "Leo" becomes "LEO".
                if (infantFirstName != null && infantFirstName.length() > 0) {
                    infantFirstName = infantFirstName.toUpperCase();
                }
                if (infantLastName != null && infantLastName.length() > 0) {
                    infantLastName = infantLastName.toUpperCase();
                }


                lastName = passengerApi.getLastName();
                firstName = passengerApi.getFirstName();
                String tickNbPax = passengerApi.geteTicketNumber();
                tickNbPax = TravelUtils.normalizeTicketNumber(tickNbPax);
                // The adult's names, normalized ticket and the step-API handler are handed to
                // CheckinCallback, which this request reports to instead of the handler.
                CheckinCallback secondCallback = new CheckinCallback(this, flightJoinString, flightNumber, flightDepCode, lastName, firstName, tickNbPax, checkInAdvanced,callback);

                BookingHelper.submitApiCheckIn(
                        view.getActivity(),
                        flightJoinString, // departureKey
                        flightNumber, // flightNumber
                        flightDepCode, // departureCode
                        infantLastName, // lastName
                        infantFirstName, // firstName
                        false,
                        ticketNb,
                        checkInAdvanced,
                        secondCallback
                );

            } else {
                // A record without a named infant on lap is submitted alone. An empty ticket falls
                // back to the check-in object's ticket.
                String ticketNb = passengerApi.geteTicketNumber();
                ticketNb = TravelUtils.normalizeTicketNumber(ticketNb);

                if (TextUtils.isEmpty(ticketNb)) { // fall back to the check-in ticket
                    ticketNb = checkInObj.geteTicket();
                }

                BookingHelper.submitApiCheckIn(
                        view.getActivity(),
                        flightJoinString, // departureKey
                        flightNumber, // flightNumber
                        flightDepCode, // departureCode
                        lastName, // lastName
                        firstName, // firstName
                        false,
                        ticketNb,
                        checkInAdvanced,
                        callback
                );
            }

        }
    }


    //other Support methods

    public final Date getBirthDate() {
        // Parses the first stored document's birth date as yyyy-MM-dd. It returns null when the
        // record, document list, first document or date is missing.
        Date birthDate = passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                && !passengerApi.getApiInfo().getDocuments().isEmpty() && passengerApi.getApiInfo().getDocuments().get(0) != null && passengerApi.getApiInfo().getDocuments().get(0).getBirthDate() != null ?
                TravelUtils.parseDate(passengerApi.getApiInfo().getDocuments().get(0).getBirthDate(), "yyyy-MM-dd") : null;
        return birthDate;
    }

    /**
     * Prefers the first stored document's nationality code and falls back to the profile
     * passenger's ISO nationality. Each code is resolved to a Country through DialogHelper, and
     * the result is null when neither code exists.
     */
    public final Country getNationality() {
        Country nationality;
        if (passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                && !passengerApi.getApiInfo().getDocuments().isEmpty() && passengerApi.getApiInfo().getDocuments().get(0).getNationality() != null) {
            nationality = DialogHelper.findCountry(passengerApi.getApiInfo().getDocuments().get(0).getNationality());
        } else if (passenger != null && !StringUtils.isEmpty(passenger.getNationalityISO())) {
            nationality = DialogHelper.findCountry(passenger.getNationalityISO());
        } else {
            nationality = null;
        }
        return nationality;
    }

    /**
     * Parses the first stored document's expiry date as yyyy-MM-dd. It returns null when any step
     * of the path to it is missing.
     */
    public final Date getExpiryDate() {
        Date expiryDate = passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                && !passengerApi.getApiInfo().getDocuments().isEmpty() && passengerApi.getApiInfo().getDocuments().get(0) != null && passengerApi.getApiInfo().getDocuments().get(0).getExpireDate() != null
                ? TravelUtils.parseDate(passengerApi.getApiInfo().getDocuments().get(0).getExpireDate(), "yyyy-MM-dd") : null;
        return expiryDate;
    }

}
