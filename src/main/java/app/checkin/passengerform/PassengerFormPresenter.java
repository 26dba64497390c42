/*
 * Backs a check-in form that edits each passenger's frequent-flyer number, passport details and
 * GST tax details taken from the booking's SSRs. buildPassengerPayloads appends one frequent-flyer
 * SSR and one passport SSR per passenger to fqtvSsrs and passportSsrs. populateFormData turns them
 * into formData entries, and bindPassengerForm copies one entry into the fragment's widgets.
 * saveFormData writes the widgets back into currentFormData, refreshFormState compares the widgets
 * with formData to toggle the update button, and the validate methods check the widgets. Several
 * methods overwrite the shared currentPassenger and company fields, and refreshFormState stays
 * idle until bindPassengerForm sets populated.
 */
package app.checkin.passengerform;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;
import app.managebooking.passengerpreferences.PassengerPreferencesView;
import app.net.request.ResponseListener;
import app.passenger.model.PassengerInformationFields;
import app.ui.mainbutton.states.State;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.Company;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.MapCheckInEnabledRoute;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.managebooking.FQTVRequest;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassportInfo;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class PassengerFormPresenter {
   public TripBoarding boarding;
   public Book book;
   /**
    * currentPassenger is reassigned by bindPassengerForm, resolveProgramType and buildCompany, and
    * read by resolveProgramNumber and getFrequentFlyerField, so its value depends on whichever of
    * those calls ran last.
    */
   public PassengerApi currentPassenger;
   public UpdatePassengersFragment fragment;
   /**
    * Baseline entries that refreshFormState compares the widgets against, one per passenger in the
    * order of boarding.getPassengerApis(). populateFormData fills it, and saveAndShowSuccess
    * replaces it after a successful update.
    */
   public ArrayList<PassengerInformationFields> formData;
   /**
    * Working copy that saveFormData and setSharedTaxState change. bindPassengerForm reads the
    * displayed values from here, so edits made to one passenger survive switching to another and
    * back.
    */
   public ArrayList<PassengerInformationFields> currentFormData;
   /**
    * Set true by bindPassengerForm whenever a GST tax number is displayed, and cleared by
    * setSharedTaxState when sharing is switched off for a passenger that has no GSTN of its own.
    */
   public boolean taxApplied = false;
   public Company company;
   public List<SSR> ssrList;
   public List<GSTInfo> gstInfoList;
   public int rowCount;
   public Trip trip;
   /**
    * Result of the last regular-expression check in isFrequentFlyerValid. It is kept between calls
    * and returned again when no program can be looked up for the spinner position.
    */
   public boolean regexMatched = false;
   public PassengerPreferencesView bookListener;
   public List<AllowedFFProgram> allowedPrograms;
   /**
    * Spinner position of the frequent-flyer program derived in bindPassengerForm, clamped to at
    * least 0.
    */
   public int programIndex;
   public StringBuilder statusMessage;
   public boolean isEditing = false;
   /**
    * bindPassengerForm resets both flags. validateForm recomputes isForeignTraveler, and
    * validateAddressFields only requires the destination address fields when it is true, so
    * validateForm has to run first for that requirement to take effect.
    */
   public boolean isForeignTraveler = false;
   public String titlePrefix;
   public boolean populated = false;
   /**
    * passportSsrs and fqtvSsrs hold one slot per passenger, null where no matching SSR was found.
    * populateFormData, bindPassengerForm and validateForm look them up by passenger position and
    * treat a missing or null slot as having no data.
    */
   public List<SSR> passportSsrs = new ArrayList<>();
   public List<SSR> fqtvSsrs = new ArrayList<>();
   /**
    * Rebuilt by each buildPassengerPayloads call, with one payload per passenger API.
    */
   public List<PassengerInformationPayload> nationalIdPayloads;
   public List<FQTVRequest> failedFqtvRequests = new ArrayList<>();
   public List<PassengerInformationPayload> failedPassportPayloads = new ArrayList<>();
   /**
    * Read by showUpdateStatus to list names in the passport section, so it must be set before a
    * passport failure is reported.
    */
   public List<PassengerInformationPayload> payloads;
   public List<FQTVRequest> updatedFqtvRequests = new ArrayList<>();
   /**
    * The four flag maps are keyed by passenger position. populateFormData sets every entry to
    * false, except in enabledFlags, where an entry is true if passport data was found.
    * refreshFormState looks for any other position whose checkedFlags entry is true.
    */
   public HashMap<Integer, Boolean> checkedFlags = new HashMap<>();
   public HashMap<Integer, Boolean> editFlags = new HashMap<>();
   public HashMap<Integer, Boolean> validFlags = new HashMap<>();
   public HashMap<Integer, Boolean> enabledFlags = new HashMap<>();

   /**
    * The allowed frequent-flyer programs are read once here from the AppConfig singleton. The
    * prefix and title lookups, the spinner index and the regular-expression check all use this
    * list.
    */
   public PassengerFormPresenter(Trip trip, TripBoarding boarding, UpdatePassengersFragment fragment, PassengerPreferencesView bookListener) {
      this.boarding = boarding;
      this.fragment = fragment;
      allowedPrograms = AppConfig.getInstance().getAllowedFFPrograms();
      book = trip.getBook();
      this.bookListener = bookListener;
      this.trip = trip;
   }

   /**
    * Builds a fresh formData entry for every passenger API from the SSRs already collected in
    * fqtvSsrs and passportSsrs, so buildPassengerPayloads must run first. Positions without an SSR
    * get an empty entry. It resets all four flag maps for each position and ends by copying the
    * list into currentFormData.
    */
   public void populateFormData() {
      formData = new ArrayList<>();
      Boolean isChecked = false;
      for (int i = 0; i < boarding.getPassengerApis().size(); i++) {
         boolean shouldShow = false;
         PassengerInformationFields passengerData = new PassengerInformationFields();
         // 获取fqtv属性
         if (fqtvSsrs != null && fqtvSsrs.size() > i && fqtvSsrs.get(i) != null) {
            passengerData = new PassengerInformationFields();
            // resolveProgramType runs before resolveProgramNumber because only the former points
            // currentPassenger at passenger i, and the latter reads it. When either value is
            // empty, the number is cleared and the type falls back to the program currently
            // selected in the fragment.
            String programType = resolveProgramType(i);
            String programNumber = resolveProgramNumber(i);
            if (!TextUtils.isEmpty(programType) && !TextUtils.isEmpty(programNumber)) {
               // The type is stored as a program title through prefixToTitle, which is the same
               // form saveFormData stores.
               passengerData.setFfProgramNumber(BookingHelper.getFirstDotSegment(programNumber));
               passengerData.ffProgramType = prefixToTitle(programType);
            } else {
               passengerData.setFfProgramNumber("");
               passengerData.ffProgramType = prefixToTitle(fragment.getSelectedFFProgram().getPrefix());
            }
         }
         if (passportSsrs != null && passportSsrs.size() > i && passportSsrs.get(i) != null) {
            // Each field below parses the same request again. parseDocsRequest only builds a new
            // object, so every parse gives the same values. For gender, only the first character
            // is kept.
            parseDocsRequest(passportSsrs.get(i).getRequest());
            passengerData.firstName = parseDocsRequest(passportSsrs.get(i).getRequest()).getGivenName();
            passengerData.lastName = parseDocsRequest(passportSsrs.get(i).getRequest()).getSurname();
            passengerData.gender = String.valueOf(parseDocsRequest(passportSsrs.get(i).getRequest()).getGender().toCharArray()[0]);
            Country nationality = DialogHelper.findCountry(parseDocsRequest(passportSsrs.get(i).getRequest()).getNationality());
            Country countryOfIssue = DialogHelper.findCountry(parseDocsRequest(passportSsrs.get(i).getRequest()).getDocIssueCountryCode());
            passengerData.nationality = nationality;
            passengerData.countryOfIssue = countryOfIssue;
            passengerData.passportNumber = parseDocsRequest(passportSsrs.get(i).getRequest()).getDocId();

            // DOCS requests carry dates as ddMMMyy, and the form stores them as yyyy-MM-dd, the
            // pattern that bindPassengerForm and the validators parse. The fragment's expiry and
            // birth-date fields are also set here for every passenger with DOCS data, so after the
            // loop they hold the last such passenger until bindPassengerForm sets them for the
            // passenger on screen.
            Date passportExpiryDate = TravelUtils.parseDate(parseDocsRequest(passportSsrs.get(i).getRequest()).getExpireDate(), "ddMMMyy");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if (passportExpiryDate != null) {
               String dateStr = format.format(passportExpiryDate);
               fragment.passportExpireDate = passportExpiryDate;
               fragment.passportExpireField.setText(dateStr);
               passengerData.passportExpiryDate = dateStr.toString();
            }

            Date dateOfBirth = TravelUtils.parseDate(parseDocsRequest(passportSsrs.get(i).getRequest()).getBirthDate(), "ddMMMyy");
            if (dateOfBirth != null) {
               String dateStr = format.format(dateOfBirth);
               fragment.birthDate = dateOfBirth;
               fragment.birthDateField.setText(dateStr);
               passengerData.dateOfBirth = dateStr.toString();
            }

            // Marks this position as having passport data, which becomes its enabledFlags entry
            // below.
            shouldShow = true;
         }
         formData.add(passengerData);
         checkedFlags.put(i, isChecked);
         enabledFlags.put(i, shouldShow);
         editFlags.put(i, isChecked);
         validFlags.put(i, isChecked);

      }

      // The copy is a new list that holds the same entry objects. saveFormData replaces entries in
      // currentFormData rather than changing them, which leaves formData's entries as the loaded
      // baseline. setSharedTaxState, however, changes entry fields in place, and those changes are
      // visible through both lists until the entry is replaced.
      currentFormData = new ArrayList<>(formData);
   }

   /**
    * Splits a DOCS request on '/' into PassportInfo by position: 1 is the issuing country, 2 the
    * document id, 3 the nationality, 4 the birth date, 5 the gender, 6 the expiry, 7 the surname
    * and 8 the given name, and chunk 0 is ignored. For 'P/AAA/N1/BBB/DOB/F/EXP/LAST/FIRST' all
    * eight fields are set, while a shorter request leaves the later fields unset. Empty input, or
    * a string of only slashes that splits into no chunks, returns an info with nothing set, not
    * even the doc type.
    */
   public static PassportInfo parseDocsRequest(String mrzString) {
      PassportInfo info = new PassportInfo();
      if (!TextUtils.isEmpty(mrzString) && mrzString.split("/").length != 0) {
         String[] chunks = mrzString.split("/");
         if (chunks.length > 2) {
            info.setDocId(chunks[2]);
         }
         if (chunks.length > 1) {
            info.setDocIssueCountryCode(chunks[1]);
         }

         if (chunks.length > 6) {
            info.setExpireDate(chunks[6]);
         }

         if (chunks.length > 3) {
            info.setNationality(chunks[3]);
         }
         if (chunks.length > 4) {
            info.setBirthDate(chunks[4]);
         }

         if (chunks.length > 5) {
            info.setGender(chunks[5]);
         }

         if (chunks.length > 8) {
            info.setGivenName(chunks[8]);
         }

         if (chunks.length > 7) {
            info.setSurname(chunks[7]);
         }

         info.setDocType("DOCS");
      }

      return info;
   }

   /**
    * Copies one passenger's entry into the fragment: first the frequent-flyer section, then the
    * passport or nationality-only section, then the GST section, then the GST text fields.
    * populated is false while the sections are built, so refreshFormState ignores the widget
    * changes made meanwhile. populated turns true before the GST text fields are filled.
    */
   public void bindPassengerForm(int passengerPosition) {
      populated = false;
      currentPassenger = boarding.getPassengerApis().get(passengerPosition);
      // The frequent-flyer widgets are filled only when the loaded baseline has both a type and a
      // number. Otherwise the number field is hidden.
      if (!TextUtils.isEmpty(formData.get(passengerPosition).ffProgramType) && !TextUtils.isEmpty(formData.get(passengerPosition).ffProgramNumber)) {
         // 获取计划类型
         String frequentFlyerType;
         // A type edited in currentFormData wins over the loaded one. For example, a baseline
         // title X with a saved edit Y displays Y. When the two match, the type is resolved again
         // from the booking.
         if (formData.get(passengerPosition).ffProgramType != null && currentFormData.get(passengerPosition).ffProgramType != null && !formData.get(passengerPosition).ffProgramType.equalsIgnoreCase(currentFormData.get(passengerPosition).ffProgramType)) {
            frequentFlyerType = currentFormData.get(passengerPosition).ffProgramType;
         } else {
            frequentFlyerType = resolveProgramType(passengerPosition);
         }
         // 获取会员号
         String frequentFlyerNumber;
         // An unchanged number is resolved again from the booking only when this position had an
         // FQTV/FQTR SSR. Otherwise it is empty, which leads to the fallback branch below.
         if (formData.get(passengerPosition).ffProgramNumber != null && currentFormData.get(passengerPosition).ffProgramNumber != null && !formData.get(passengerPosition).ffProgramNumber.equalsIgnoreCase(currentFormData.get(passengerPosition).ffProgramNumber)) {
            frequentFlyerNumber = currentFormData.get(passengerPosition).ffProgramNumber;
         } else if (fqtvSsrs != null && fqtvSsrs.size() > passengerPosition && fqtvSsrs.get(passengerPosition) != null) {
            frequentFlyerNumber = resolveProgramNumber(passengerPosition);
         } else {
            frequentFlyerNumber = "";
         }
         // 类型和号码不为空
         if (!TextUtils.isEmpty(frequentFlyerType) && !TextUtils.isEmpty(frequentFlyerNumber)) {
            fragment.setEnrichProgramText(frequentFlyerType);
            fragment.setEnrichNom(frequentFlyerNumber);

         } else {
            fragment.setEnrichProgramText(fragment.getSelectedFFProgram().getTitle());
            fragment.enrichNomField.setText(BookingHelper.getFirstDotSegment(""));
         }
         // The displayed title is turned back into a prefix, then into a program, then into its
         // index. An unknown program gives a negative index, which is clamped to the first spinner
         // entry. An index past the end of allowedPrograms leaves the spinner unchanged.
         programIndex = TravelUtils.getFFProgramIndex(TravelUtils.getFFProgramByPrefix(titleToPrefix(frequentFlyerType)));
         if (programIndex < 0) {
            programIndex = 0;
         }

         if (programIndex < allowedPrograms.size()) {
            fragment.enrichTypeSpinner.setSelection(programIndex);
         }

         fragment.getEnrichTypeSpinner().setOnItemSelectedListener(programSelectedListener);
         fragment.getEnrichNomField().addTextChangedListener(frequentFlyerWatcher);

         // Both widgets are disabled, so a loaded frequent-flyer entry is displayed but cannot be
         // edited here.
         fragment.enrichTypeSpinner.setEnabled(false);
         fragment.enrichNomField.setEnabled(false);
      } else {
         fragment.enrichNomLayout.setVisibility(View.GONE);
         fragment.enrichContainer.setVisibility(View.VISIBLE);
      }
      // The frequent-flyer container is visible in both branches. Only the number layout is hidden
      // when there is no loaded entry.
      fragment.enrichContainer.setVisibility(View.VISIBLE);

      // nationalityRequired is derived from the first passenger's flights and applied to every
      // passenger. Each flight's 'DEP,ARR' code pair is matched, ignoring case, against the route
      // keys of the check-in config, and the scan stops at the first matched route that requires
      // nationality. With no config, or no matching route, it stays false.
      boolean nationalityRequired = false;
      for (Flight flight : boarding.getPassengerApis().get(0).getFlights()) {
         String departureStationCode = flight.getDepartureAirport().getCode();
         String arrivalStationCode = flight.getArrivalAirport().getCode();
         CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
         if (config != null) {
            for (Map.Entry<String, MapCheckInEnabledRoute> mapCheckInEnabledRouteEntry : config.getMapCheckInEnabledRoutes().entrySet()) {
               String departureArrivalCode = mapCheckInEnabledRouteEntry.getKey();
               if (departureArrivalCode.equalsIgnoreCase(departureStationCode + "," + arrivalStationCode)) {
                  MapCheckInEnabledRoute enabledRoute = mapCheckInEnabledRouteEntry.getValue();
                  nationalityRequired = enabledRoute.isNationalityRequired();
                  break;
               }
            }
         }
         if (nationalityRequired) {
            break;
         }
      }
      // The full passport section is shown when the first passenger's first flight requires API
      // data or this passenger has a DOCS SSR. Otherwise only the nationality picker is shown when
      // a route needs it, or the whole section is hidden.
      if (boarding.getPassengerApis().get(0).getFlights().get(0).isApiRequired() || (passportSsrs.size() > passengerPosition && passportSsrs.get(passengerPosition) != null)) {
         // Name and gender fields are only shown and filled when TravelUtils.isAirlineAI() returns
         // true.
         if (TravelUtils.isAirlineAI()) {
            fragment.setPassportAdditionalVisible(true);
            fragment.firstNameField.setText(currentFormData.get(passengerPosition).firstName);
            fragment.lastNameField.setText(currentFormData.get(passengerPosition).lastName);
            if (!TextUtils.isEmpty(currentFormData.get(passengerPosition).gender) && currentFormData.get(passengerPosition).gender.toCharArray().length > 0) {
               // Gender codes 'M' and 'C' both select male, 'F' selects female, and any other
               // first character clears both buttons. An empty gender leaves the buttons as they
               // were.
               switch (currentFormData.get(passengerPosition).gender.toCharArray()[0]) {
                  case 'M':
                  case 'C':
                     fragment.maleButton.setChecked(true);
                     break;
                  case 'F':
                     fragment.femaleButton.setChecked(true);
                     break;
                  default:
                     fragment.maleButton.setChecked(false);
                     fragment.femaleButton.setChecked(false);
                     break;
               }
            }
         } else {
            fragment.setPassportAdditionalVisible(false);
         }

         fragment.setPassportContainerVisible(true);
         enabledFlags.put(passengerPosition, true);
         fragment.nationalityWidget.setSelectedCountry(currentFormData.get(passengerPosition).nationality);
         fragment.issueCountryWidget.setSelectedCountry(currentFormData.get(passengerPosition).countryOfIssue);
         fragment.passportNumberField.setText(currentFormData.get(passengerPosition).passportNumber);
         // Stored dates are yyyy-MM-dd, so parsing and formatting with the same pattern gives the
         // fragment both the text and the Date. A value that does not parse leaves the field
         // untouched.
         Date date = TravelUtils.parseDate(currentFormData.get(passengerPosition).passportExpiryDate, "yyyy-MM-dd");
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
         if (date != null) {
            String dateStr = format.format(date);
            fragment.setPassportExpire(dateStr, date);
         }

         Date dateOfBirth = TravelUtils.parseDate(currentFormData.get(passengerPosition).dateOfBirth, "yyyy-MM-dd");
         if (dateOfBirth != null) {
            String dateStr = format.format(dateOfBirth);
            fragment.setBirthDate(dateStr, dateOfBirth);
         }
         // Stages 3 and 4 lock the passport fields. Setting passportLocked also makes refreshFormState skip
         // its passport comparison.
         int checkinStage = BookingHelper.getCheckinStage(book, boarding);
         if (checkinStage == 3 || checkinStage == 4) {
            fragment.passportLocked = true;
            fragment.passportNumberField.setEnabled(false);
            fragment.genderGroup.setEnabled(false);
            fragment.maleButton.setEnabled(false);
            fragment.femaleButton.setEnabled(false);
            fragment.femaleButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.segment_selector_disabled));
            fragment.maleButton.setBackground(ContextCompat.getDrawable(fragment.getContext(), R.drawable.segment_selector_disabled));
            fragment.genderGroup.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.segment_bg_selected_disabled));
            fragment.passportExpireField.setEnabled(false);
            fragment.birthDateField.setEnabled(false);
            fragment.passportExpireField.setOnClickListener(null);
            fragment.birthDateField.setOnClickListener(null);

            fragment.nationalityWidget.setWidgetEnabled(false);
            fragment.issueCountryWidget.setWidgetEnabled(false);
         }

      } else if (nationalityRequired) {
         // Nationality-only mode: the nationality picker stays visible, the issuing country,
         // passport number, expiry and birth-date inputs are hidden, and enabledFlags is not
         // changed.
         fragment.nationalityWidget.setVisibility(View.VISIBLE);
         fragment.issueCountryWidget.setVisibility(View.GONE);
         fragment.passportNumberLayout.setVisibility(View.GONE);
         fragment.passportExpireLayout.setVisibility(View.GONE);
         fragment.birthDateLayout.setVisibility(View.GONE);
      } else {
         // No passport data is needed for this passenger, so the section is hidden and the
         // position is marked disabled in enabledFlags.
         fragment.setPassportContainerVisible(false);
         enabledFlags.put(passengerPosition, false);
      }

      isEditing = false;
      isForeignTraveler = false;
      company = buildCompany(passengerPosition);
      // There are three GST cases: the tax number is shared from another passenger, this passenger
      // has its own GSTN SSR, or neither applies. In the first two cases the number appears in the
      // GST info view and taxApplied is set. In the third case the GST entry container is shown
      // instead.
      if (currentFormData.get(passengerPosition).gstAddedFromAnotherPax) {
         fragment.showGstInfoView();

         fragment.setGstNumberText(currentFormData.get(passengerPosition).getSharedTaxNumber());
         taxApplied = true;
         fragment.hidePrimaryGstCheckboxInfo();
      } else if (company != null && company.getTaxNumber() != null && !company.getTaxNumber().equalsIgnoreCase("")) {
         fragment.showGstInfoView();
         fragment.setGstNumberText(company.getTaxNumber());
         taxApplied = true;
         // With a single passenger there is no one to share with, so the primary-GST hint is
         // hidden. With several passengers it is shown only when no other passenger is already
         // marked as the GST source.
         if (book.getAirReservations().getPassengers().size() == 1) {
            fragment.hidePrimaryGstCheckboxInfo();
         } else {
            boolean anyOtherPaxUsingTax = false;
            for (int i = 0; i < currentFormData.size(); i++) {
               if (i != passengerPosition && currentFormData.get(i).gstSource) {
                  anyOtherPaxUsingTax = true;
                  break;
               }
            }
            if (!anyOtherPaxUsingTax) {
               fragment.primaryGstCheckboxInfo.setVisibility(View.VISIBLE);
            } else {
               fragment.hidePrimaryGstCheckboxInfo();
            }
         }
      } else {
         fragment.gstInfoContainer.setVisibility(View.GONE);
         fragment.primaryGstCheckboxInfo.setVisibility(View.GONE);
         fragment.gstContainer.setVisibility(View.VISIBLE);
         // The GST switch starts on when any one of the ten saved GST fields is non-empty.
         fragment.gstSwitch.setChecked(!currentFormData.get(passengerPosition).gstNumber.equals("") || !currentFormData.get(passengerPosition).companyName.equals("") || !currentFormData.get(passengerPosition).addressLine1.equals("") || !currentFormData.get(passengerPosition).addressLine2.equals("") || !currentFormData.get(passengerPosition).city.equals("") || !currentFormData.get(passengerPosition).state.equals("") || !currentFormData.get(passengerPosition).zip.equals("") || !currentFormData.get(passengerPosition).landLineNumber.equals("") || !currentFormData.get(passengerPosition).mobileNumber.equals("") || !currentFormData.get(passengerPosition).emailAddress.equals(""));
         if (book.getAirReservations().getPassengers().size() == 1 && fragment.primaryGstCheckbox != null) {
            fragment.primaryGstCheckbox.setVisibility(View.GONE);
         }
      }
      populated = true;

      // These fields are filled for every passenger, whichever GST case applied above.
      fragment.gstinField.setText(currentFormData.get(passengerPosition).gstNumber);
      fragment.addressLine1Field.setText(currentFormData.get(passengerPosition).addressLine1);
      fragment.addressLine2Field.setText(currentFormData.get(passengerPosition).addressLine2);
      fragment.cityField.setText(currentFormData.get(passengerPosition).city);
      fragment.stateView.setStateByCode(currentFormData.get(passengerPosition).state);
      fragment.landlineAreaField.setText(currentFormData.get(passengerPosition).landlineArea);
      fragment.landlineField.setText(currentFormData.get(passengerPosition).landLineNumber);
      fragment.mobileField.setText(currentFormData.get(passengerPosition).mobileNumber);
      fragment.emailField.setText(currentFormData.get(passengerPosition).emailAddress);
      fragment.companyNameField.setText(currentFormData.get(passengerPosition).companyName);
      fragment.zipField.setText(currentFormData.get(passengerPosition).zip);
   }

   /**
    * An infant with a positive parent reference is represented by its parent's traveler reference:
    * infant 3 with parent 1 gives 1. Everyone else keeps their own reference. findPassportSsr and
    * the payload's traveler reference both use this value, so an infant's DOCS lookup searches the
    * parent's SSRs.
    */
   public final int resolveTravelerRef(PassengerApi api) {
      int travelerRefNumber = api.getTravelerRefNumber();
      if (api.isInfant() && api.getParentTravelerRefNumber() != 0 && api.getParentTravelerRefNumber() > 0) {
         travelerRefNumber = api.getParentTravelerRefNumber();
      }
      return travelerRefNumber;
   }

   /**
    * For each passenger, appends one FQTV/FQTR SSR to fqtvSsrs and one passport SSR to
    * passportSsrs. It also builds nationalIdPayloads with one payload per passenger, whose ID info
    * is null when no passport SSR was found. The local ssrList hides the field of the same name.
    */
   public void buildPassengerPayloads() {
      nationalIdPayloads = new ArrayList<>();
      List<SSR> ssrList = trip.getBook().getAirReservations().getSSRs();
      for (int i = 0; i < boarding.getPassengerApis().size(); i++) {
         PassportInfo info = null;
         SSR fqtvSsr = null;
         // There is no break, so when several FQTV/FQTR SSRs match this passenger's own reference,
         // the last one is kept. Every matching SSR has its request reset to its original request.
         for (SSR ssr : ssrList) {
            if (!TextUtils.isEmpty(ssr.getSsrcode()) && ((ssr.getSsrcode().equalsIgnoreCase("FQTV") || ssr.getSsrcode().equalsIgnoreCase("FQTR")) && ssr.getTravlerRefNbr().equalsIgnoreCase(boarding.getPassengerApis().get(i).getTravelerRefNumberAsString()))) {
               ssr.setRequest(ssr.getOriginalRequest());
               fqtvSsr = ssr;
            }
         }
         // Like passportSsrs below, this gets exactly one entry per passenger (null when none is
         // found).
         fqtvSsrs.add(fqtvSsr);
         SSR passportSsr = findPassportSsr(ssrList, i);
         passportSsrs.add(passportSsr);
         PassengerInformationPayload payload = new PassengerInformationPayload();
         // The traveler reference goes through resolveTravelerRef, so an infant's payload carries
         // its parent's reference.
         payload.setTravelerRefNumber(String.valueOf(resolveTravelerRef(boarding.getPassengerApis().get(i))));
         payload.setPaxType(boarding.getPassengerApis().get(i).getPassengerTypeCode());
         if (passportSsr != null) {
            info = parseDocsRequest(passportSsr.getRequest());
         }
         if (info != null) {
            // Nationality and issuing-country values are looked up with DialogHelper.findCountry
            // and replaced by the country's ISO3 abbreviation when a match is found. Unmatched
            // values stay as parsed.
            Country nationality = DialogHelper.findCountry(info.getNationality());
            Country countryOfIssue = DialogHelper.findCountry(info.getDocIssueCountryCode());
            if (nationality != null) {
               info.setNationality(nationality.getAbbreviation_iso3());
            }
            if (countryOfIssue != null) {
               info.setDocIssueCountryCode(countryOfIssue.getAbbreviation_iso3());
            }
            info.setDocId(info.getDocId());
            info.setExpireDate(info.getExpireDate());
            // Replaces the "DOCS" doc type set by parseDocsRequest, so every payload built here
            // carries "P".
            info.setDocType("P");
            info.setGivenName(info.getGivenName());
            info.setSurname(info.getSurname());
            info.setBirthDate(info.getBirthDate());
            // Only the first gender character is sent, so a longer gender value keeps just its
            // first letter.
            if (info.getGender().length() >= 1) {
               info.setGender(info.getGender().substring(0, 1));
            }
         }
         payload.setNationalIdInfo(info);
         nationalIdPayloads.add(payload);
      }
   }

   /**
    * Looks up a program prefix in allowedPrograms, ignoring case, and returns the title of the
    * first match. An unknown prefix, or null, is returned unchanged. titleToPrefix below does the
    * reverse lookup with the same fallback.
    */
   public final String prefixToTitle(String prefix) {
      for (int i = 0; i < allowedPrograms.size(); i++) {
         if (prefix != null && prefix.equalsIgnoreCase(allowedPrograms.get(i).getPrefix())) {
            return allowedPrograms.get(i).getTitle();
         }
      }
      return prefix;
   }

   /**
    * Points currentPassenger at passenger i, then tries sources in order. First comes the program
    * of the passenger's first flight, used only when that flight carries a usable number. Next
    * comes the boarding passenger's non-empty programType, used when a number exists. Then the
    * first two characters of programNumber when no type is set. Last, the first FQTV/FQTR SSR for
    * the passenger's own reference supplies the first two characters of its request, if that
    * request is longer than two characters. Returns null when none of these applies.
    */
   public final String resolveProgramType(int i) {
      currentPassenger = boarding.getPassengerApis().get(i);
      String ffProgramType = getFrequentFlyerField(FrequentFlyerField.TYPE);

      // A non-null value from the flight is returned even when it is empty.
      if (ffProgramType != null) {
         return ffProgramType;
      }

      Passenger passenger = boarding.getPassengers().get(i);
      if (passenger != null && passenger.getProgramType() != null) {
         if (!StringUtils.isEmpty(passenger.getProgramType()) && (passenger.getProgramNumber() != null)) {
            ffProgramType = passenger.getProgramType();
         }
      } else if (passenger != null && passenger.getProgramNumber() != null) {
         // For example, a programNumber 'XY12345' without a type gives 'XY'.
         ffProgramType = StringUtils.left(passenger.getProgramNumber(), 2);
      }

      if (ffProgramType == null || ffProgramType.isEmpty()) {
         SSR fqtvSssr = null;
         for (SSR ssr : book.getAirReservations().getSSRs()) {
            if (ssr.getSsrcode().equalsIgnoreCase("FQTV") || ssr.getSsrcode().equalsIgnoreCase("FQTR")) {
               if (currentPassenger.getTravelerRefNumberAsString().equalsIgnoreCase(ssr.getTravlerRefNbr())) {
                  fqtvSssr = ssr;
                  break;
               }
            }
         }

         if (fqtvSssr != null) {
            String request = fqtvSssr.getRequest();
            if (!TextUtils.isEmpty(request) && request.length() > 2)
               return request.substring(0, 2);
         }

      } else {
         return ffProgramType;
      }

      return null;
   }

   /**
    * Converts a ddMMMyy date, the form used in DOCS requests, into yyyy-MM-dd using the app's
    * locale. Input that is missing or does not parse gives an empty string rather than null.
    */
   public final String toIsoDate(String passportDate) {
      Date date = TravelUtils.parseDate(passportDate, "ddMMMyy");
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
      if (date != null) {
         return format.format(date);
      } else {
         return "";
      }
   }

   /**
    * Reverse of prefixToTitle: finds the prefix of the program whose title matches, ignoring case,
    * and returns the input unchanged when no title matches.
    */
   public final String titleToPrefix(String title) {
      for (int i = 0; i < allowedPrograms.size(); i++) {
         if (title != null && title.equalsIgnoreCase(allowedPrograms.get(i).getTitle())) {
            return allowedPrograms.get(i).getPrefix();
         }
      }
      return title;
   }

   /**
    * Mirrors resolveProgramType but does not set currentPassenger. Its flight and SSR lookups use
    * whichever passenger that field points to, so the caller must set it to passenger i first.
    * populateFormData does this by calling resolveProgramType(i) just before.
    */
   public final String resolveProgramNumber(int i) {
      String frequentFlyerNumber = getFrequentFlyerField(FrequentFlyerField.NUMBER);

      if (frequentFlyerNumber != null) {
         return frequentFlyerNumber;
      }

      Passenger passenger = boarding.getPassengers().get(i);

      if (passenger != null && passenger.getProgramType() != null) {
         if (!StringUtils.isEmpty(passenger.getProgramType()) && (passenger.getProgramNumber() != null)) {
            String ffProgramType = passenger.getProgramType();
            // Every occurrence of the type is removed: type 'XY' with number 'XY12345' gives
            // '12345'.
            frequentFlyerNumber = passenger.getProgramNumber().replace(ffProgramType, "");
         }
      } else if (passenger != null && passenger.getProgramNumber() != null) {
         // Without a type, the first two characters are dropped: 'XY12345' gives '12345'. A number
         // of two or fewer characters gives an empty string, which falls through to the SSR lookup
         // below.
         frequentFlyerNumber = StringUtils.substring(passenger.getProgramNumber(), 2);
      }

      if (frequentFlyerNumber == null || frequentFlyerNumber.isEmpty()) {
         SSR fqtvssr = null;
         for (SSR ssr : book.getAirReservations().getSSRs()) {
            if (ssr.getSsrcode().equalsIgnoreCase("FQTV") || ssr.getSsrcode().equalsIgnoreCase("FQTR")) {
               if (currentPassenger.getTravelerRefNumberAsString().equalsIgnoreCase(ssr.getTravlerRefNbr())) {
                  fqtvssr = ssr;
                  break;
               }
            }
         }

         if (fqtvssr != null) {
            // Returns the SSR request without its first two characters, which are the same two
            // characters resolveProgramType takes as the type.
            return fqtvssr.getRequest().substring(2);
         }

      } else {
         return frequentFlyerNumber;
      }
      return null;
   }

   /**
    * An empty or null number counts as valid. Otherwise the whole number must match the regular
    * expression of the program at the spinner's selected position. When no program can be found
    * there, the previous regexMatched result is returned.
    */
   public final boolean isFrequentFlyerValid(String fieldValue) {
      if (fieldValue != null && !fieldValue.equalsIgnoreCase("")) {
         int selectedItemPosition = fragment.enrichTypeSpinner.getSelectedItemPosition();
         AllowedFFProgram program;

         if (allowedPrograms != null && selectedItemPosition < allowedPrograms.size()) {
            program = allowedPrograms.get(selectedItemPosition);

            if (program != null) {
               regexMatched = Pattern.matches(program.getRegExp(), fieldValue);
            }
         }

         return regexMatched;
      }

      return true;
   }

   /**
    * Silent form check: returns false at the first failure without showing any errors, and the
    * final GST check also runs with showError false. It recomputes isForeignTraveler as a side
    * effect, and the passport checks apply only when this position has a DOCS SSR.
    */
   public boolean validateForm(int passengerPosition) {
      boolean isValid = true;
      if (isEditing) {
         if (fragment.getIssueCountry() == null) {
            return false;
         }
      }
      OriginDestinationOption option = ItineraryUtils.getOptionAt(book, 0);
      Flight flight = option.getFlights().get(0);
      // A traveler counts as foreign when editing, with a chosen nationality other than 'United
      // States', and the first flight of the first option does not depart from 'United States'.
      // Foreign travelers must fill all four destination-address fields.
      isForeignTraveler = isEditing && fragment.getNationality() != null && !fragment.getNationality().getName().equalsIgnoreCase("United States") && !flight.getDepartureAirport().getCountry().equalsIgnoreCase("United States");
      if (isForeignTraveler) {
         isValid = fragment.destinationAddressField.getText().toString().isEmpty() || fragment.zipPostalField.getText().toString().isEmpty() || fragment.cityTownField.getText().toString().isEmpty() || fragment.stateProvinceField.getText().toString().isEmpty() ? false : true;
      }
      if (!isValid) {
         return false;
      }

      if (!isFrequentFlyerValid(fragment.getEnrichNom())) {
         return false;
      }

      if (passportSsrs.size() > passengerPosition && passportSsrs.get(passengerPosition) != null) {
         // 护照号
         if (!(fragment.getPassportNumber().trim().length() >= 1)) {
            return false;
         }
         // 护照过期时间
         if (!(fragment.getPassportExpireDate().trim().length() >= 1)) {
            return false;
         }
         // 前端校验日期是否 合法
         if (fragment.getPassportExpireDate().trim().length() == 10) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
            boolean flag = sdf.isLenient();
            sdf.setLenient(false);

            // The expiry is compared at 23:59:59 of its day, so a passport expiring today still
            // passes against the current time. The upper bound is 23:59:59 on the day
            // passportExpiryMaxYears years from now. With a value of 10, an expiry eleven years
            // away fails.
            final Date date = TravelUtils.parseDateStrict(fragment.getPassportExpireDate().trim(), "yyyy-MM-dd");
            Calendar today = Calendar.getInstance(); // 今天
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, fragment.getResources().getInteger(R.integer.passportExpiryMaxYears));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            Calendar expireDate = Calendar.getInstance();  //护照过期日期
            expireDate.setTime(date);
            expireDate.set(Calendar.HOUR_OF_DAY, 23);
            expireDate.set(Calendar.MINUTE, 59);
            expireDate.set(Calendar.SECOND, 59);
            if (expireDate.getTime().before(today.getTime()) || expireDate.getTime().after(calendar.getTime())) {
               return false;// 时间错误
            }
            sdf.setLenient(flag);
            // The expiry must also not fall before the departure of the first flight.
            if ((flight != null) && (flight.getDepDate() != null)) {
               if (expireDate.getTime().before(flight.getDepDate())) {
                  return false;// 选择的过期 时间，在 飞机起飞时间 之前
               }
            }

         } else if (fragment.getPassportExpireDate().trim().length() > 0) {
            return false;// 日期未填写结束。
         }

         // 国籍
         if (!(fragment.getNationality() != null && fragment.getIssueCountry() != null && fragment.getDateOfBirth().trim().length() >= 1)) {
            return false;
         }
         // When TravelUtils.isAirlineAI() is true, both names must pass TravelUtils's name checks
         // and a gender must be chosen. A ten-character birth date must also parse strictly and
         // not lie in the future.
         if (TravelUtils.isAirlineAI()) {
            if (!(fragment.getFirstName().trim().length() >= 1 && TravelUtils.isValidGivenName(fragment.getFirstName().trim()) && fragment.getLastName().trim().length() >= 1 && TravelUtils.isValidPersonName(fragment.getLastName().trim()) && fragment.isGenderValid() && fragment.getDateOfBirth().trim().length() >= 1)) {
               return false;
            }
            if (fragment.getDateOfBirth() != null && fragment.getDateOfBirth().trim().length() == 10) {
               if (!validateBirthDate(false)) {
                  return false;
               }
            } else if (fragment.getDateOfBirth() == null || fragment.getDateOfBirth().length() <= 0) {
               // 未填写出生日期时通过
            } else {
               return false;
            }
         }
      }

      return validateGstFields(false);
   }

   /**
    * Parses the birth date strictly as yyyy-MM-dd, so an impossible day such as the 30th of
    * February fails instead of rolling over. A future date fails with the invalid-format message
    * and an unparsable one with the invalid-entry message, both shown only when showError is true.
    * A valid date always clears the field's error, even when showError is false.
    */
   public final boolean validateBirthDate(boolean showError) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
      boolean flag = sdf.isLenient(); // 是否宽容
      sdf.setLenient(false); // 不是宽容
      try {
         Date date = sdf.parse(fragment.getDateOfBirth());
         Date current = Calendar.getInstance().getTime();
         if (date.after(current)) {
            if (showError) {
               fragment.setBirthDateError(true, fragment.getString(R.string.profilev2__quickaddpassenger_error_invalidformat));
            }
            return false;
         } else {
            fragment.birthDateLayout.setError("");
            fragment.birthDateLayout.setErrorEnabled(false);
            fragment.birthDateLayout.refreshDrawableState();
            sdf.setLenient(flag);
            return true;
         }
      } catch (ParseException e) {
         if (showError) {
            fragment.setBirthDateError(true, fragment.getString(R.string.profilev2__quickaddpassenger_error_invalidentryformat));
         }
         sdf.setLenient(flag);
         return false;
      }
   }

   /**
    * Like the other validate*Fields methods, this takes the running result and can only turn it
    * false, so callers can chain the methods and still show every field's error. Here nationality,
    * issuing country and a non-blank birth date are required.
    */
   public final boolean validateRequiredFields(boolean isValid) {
      if (fragment.getNationality() == null) {
         String errorMandatory = fragment.getString(R.string.error__requiredField);
         fragment.nationalityError.setVisibility(View.VISIBLE);
         fragment.nationalityError.setText(errorMandatory);
         isValid = false;
      } else {
         fragment.nationalityError.setVisibility(View.GONE);
      }

      if (fragment.getIssueCountry() == null) {
         fragment.issueCountryError.setVisibility(View.VISIBLE);
         fragment.issueCountryError.setText(fragment.getString(R.string.error__requiredField));
         isValid = false;
      } else {
         fragment.issueCountryError.setVisibility(View.GONE);
      }

      if (!(fragment.getDateOfBirth().trim().length() >= 1)) {
         fragment.setBirthDateError(true, fragment.getString(R.string.error__requiredField));
         isValid = false;
      } else {
         fragment.birthDateLayout.setError("");
         fragment.birthDateLayout.setErrorEnabled(false);
         fragment.birthDateLayout.refreshDrawableState();
      }
      return isValid;
   }

   /**
    * Chooses which value getFrequentFlyerField returns.
    */
   private enum FrequentFlyerField {TYPE, NUMBER}

   /**
    * Applies the same expiry rules as validateForm, with messages. A blank expiry gets the
    * required-field error. A ten-character date outside the range from today to today plus
    * passportExpiryMaxYears gets the invalid-format error. Any other length gets the invalid-entry
    * error and returns false at once. An expiry before the flight's departure also returns false
    * at once, with the trip-specific message replacing any earlier expiry error.
    */
   public final boolean validatePassportFields(boolean isValid, Flight flight) {
      if (!(fragment.getPassportNumber().trim().length() >= 1)) {
         String errorMandatory = fragment.getString(R.string.error__requiredField);
         fragment.passportNumberLayout.setError(errorMandatory);
         fragment.focusField(fragment.passportNumberField);
         isValid = false;
      } else {
         fragment.passportNumberLayout.setError("");
         fragment.passportNumberLayout.setErrorEnabled(false);
         fragment.passportNumberLayout.refreshDrawableState();
      }
      if (!(fragment.getPassportExpireDate().trim().length() >= 1)) {
         fragment.setPassportExpireError(true, fragment.getString(R.string.error__requiredField));
         isValid = false;
      } else {
         if (fragment.getPassportExpireDate().trim().length() == 10) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
            boolean flag = sdf.isLenient();
            sdf.setLenient(false);

            final Date date = TravelUtils.parseDateStrict(fragment.getPassportExpireDate().trim(), "yyyy-MM-dd");
            Calendar today = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, fragment.getResources().getInteger(R.integer.passportExpiryMaxYears));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            Calendar expireDate = Calendar.getInstance();
            expireDate.setTime(date);
            expireDate.set(Calendar.HOUR_OF_DAY, 23);
            expireDate.set(Calendar.MINUTE, 59);
            expireDate.set(Calendar.SECOND, 59);
            if (expireDate.getTime().before(today.getTime()) || expireDate.getTime().after(calendar.getTime())) {
               fragment.setPassportExpireError(true, fragment.getString(R.string.profilev2__quickaddpassenger_error_invalidformat));
               isValid = false;
            } else {
               fragment.passportExpireLayout.setError("");
               fragment.passportExpireLayout.setErrorEnabled(false);
               fragment.passportExpireLayout.refreshDrawableState();
            }

            sdf.setLenient(flag);
            if ((flight != null) && (flight.getDepDate() != null)) {
               if (expireDate.getTime().before(flight.getDepDate())) {
                  fragment.setPassportExpireError(true, fragment.getString(R.string.booking__select_passenger_invalid_expire_date_for_trip));
                  return false;
               }
            }

         } else if (fragment.getPassportExpireDate().trim().length() > 0) {
            fragment.setPassportExpireError(true, fragment.getString(R.string.profilev2__quickaddpassenger_error_invalidentryformat));
            return false;
         }
      }
      return isValid;

   }

   /**
    * First and last names must be non-blank and pass TravelUtils's given-name and person-name
    * checks. A failure sets the layout error and focuses that field. An invalid gender marks the
    * result false. A ten-character birth date goes through validateBirthDate with errors shown,
    * and any other non-blank length gets the invalid-entry error.
    */
   public final boolean validateNameFields(boolean isValid) {
      if ((fragment.getFirstName().trim().length() >= 1) && TravelUtils.isValidGivenName(fragment.getFirstName().trim())) {
         fragment.firstNameLayout.setError("");
         fragment.firstNameLayout.setErrorEnabled(false);
         fragment.firstNameLayout.refreshDrawableState();
      } else {
         String errorMandatory = fragment.getString(R.string.error__requiredField);
         fragment.firstNameLayout.setError(errorMandatory);
         fragment.focusField(fragment.firstNameField);
         isValid = false;
      }

      if ((fragment.getLastName().trim().length() >= 1) && TravelUtils.isValidPersonName(fragment.getLastName().trim())) {
         fragment.lastNameLayout.setError("");
         fragment.lastNameLayout.setErrorEnabled(false);
         fragment.lastNameLayout.refreshDrawableState();
      } else {
         String errorMandatory = fragment.getString(R.string.error__requiredField);
         fragment.lastNameLayout.setError(errorMandatory);
         fragment.focusField(fragment.lastNameField);
         isValid = false;
      }
      if (!fragment.isGenderValid()) {
         String errorMandatory = fragment.getString(R.string.profilev2__addPassenger_gender_not_checked);
         isValid = false;
      }
      if (!(fragment.getDateOfBirth().trim().length() >= 1)) {
         fragment.setBirthDateError(true, fragment.getString(R.string.error__requiredField));
         isValid = false;
      } else {
         if (fragment.getDateOfBirth() != null && fragment.getDateOfBirth().trim().length() == 10) {
            if (!validateBirthDate(true))
               isValid = false;
         } else if (fragment.getDateOfBirth() != null && fragment.getDateOfBirth().length() > 0) {
            fragment.setBirthDateError(true, fragment.getString(R.string.profilev2__quickaddpassenger_error_invalidentryformat));
            isValid = false;
         }
      }
      return isValid;
   }

   /**
    * Uses isForeignTraveler as last computed by validateForm. For foreign travelers, each of the
    * four destination fields is required and gets its own error and focus. For everyone else, all
    * four errors are cleared.
    */
   public final boolean validateAddressFields(boolean isValid) {
      if (isForeignTraveler) {
         if (fragment.destinationAddressField.getText().toString().isEmpty()) {
            String errorMandatory = fragment.getString(R.string.error__requiredField);
            fragment.addressLayout.setError(errorMandatory);
            fragment.addressLayout.setErrorEnabled(true);
            fragment.focusField(fragment.destinationAddressField);
            isValid = false;
         } else {
            fragment.clearAddressError();
         }

         if (fragment.zipPostalField.getText().toString().isEmpty()) {
            String errorMandatory = fragment.getString(R.string.error__requiredField);
            fragment.zipPostalLayout.setError(errorMandatory);
            fragment.zipPostalLayout.setErrorEnabled(true);
            fragment.focusField(fragment.zipPostalField);
            isValid = false;
         } else {
            fragment.clearZipPostalError();
         }

         if (fragment.cityTownField.getText().toString().isEmpty()) {
            String errorMandatory = fragment.getString(R.string.error__requiredField);
            fragment.cityTownLayout.setError(errorMandatory);
            fragment.cityTownLayout.setErrorEnabled(true);
            fragment.focusField(fragment.cityTownField);
            isValid = false;
         } else {
            fragment.cityTownLayout.setError("");
            fragment.cityTownLayout.setErrorEnabled(false);
            fragment.cityTownLayout.refreshDrawableState();
         }

         if (fragment.stateProvinceField.getText().toString().isEmpty()) {
            String errorMandatory = fragment.getString(R.string.error__requiredField);
            fragment.stateProvinceLayout.setError(errorMandatory);
            fragment.stateProvinceLayout.setErrorEnabled(true);
            fragment.focusField(fragment.stateProvinceField);
            isValid = false;
         } else {
            fragment.stateProvinceLayout.setError("");
            fragment.stateProvinceLayout.setErrorEnabled(false);
            fragment.stateProvinceLayout.refreshDrawableState();
         }
      } else {
         fragment.clearAddressError();
         fragment.clearZipPostalError();

         fragment.stateProvinceLayout.setError("");
         fragment.stateProvinceLayout.setErrorEnabled(false);
         fragment.stateProvinceLayout.refreshDrawableState();

         fragment.cityTownLayout.setError("");
         fragment.cityTownLayout.setErrorEnabled(false);
         fragment.cityTownLayout.refreshDrawableState();
      }
      return isValid;
   }

   /**
    * Copies only the air reservations from a newly received book into the presenter's book,
    * keeping the same Book object, then passes that book to bookListener. Nothing happens when
    * either book, or the new reservations, is null.
    */
   public static void applyBookUpdate(PassengerFormPresenter presenter, Book book) {
      if (presenter.book != null && book != null && book.getAirReservations() != null) {
         presenter.book.setAirReservations(book.getAirReservations());
         if (presenter.bookListener != null) {
            presenter.bookListener.updateBooking(presenter.book);
         }
      }
   }

   /**
    * Each response callback is created once per presenter and receives the presenter itself.
    */
   public ResponseListener passportListener = new PassengerUpdateCallback(this);

   /**
    * Builds a summary of failed updates with up to three sections: frequent flyer, with names from
    * failedFqtvRequests; passport, with names from entries of payloads that have ID info; and GST,
    * with names from gstInfoList. A blank line separates a section from any text before it. The
    * progress dialog is dismissed and the alert shown even when no section applied and the message
    * is empty.
    */
   public final void showUpdateStatus() {
      statusMessage = new StringBuilder();
      if ((failedFqtvRequests != null) && !failedFqtvRequests.isEmpty()) {
         statusMessage = new StringBuilder(fragment.getResources().getString(R.string.manage_booking_update_fqtv_status) + "\n\n");
         for (FQTVRequest request : failedFqtvRequests) {
            String paxName = "";
            // Names are found by traveler reference among the passenger APIs. An unmatched or
            // empty reference adds an empty line.
            String travelerRefNumber = request.getTravelerRefNumber();
            if (!TextUtils.isEmpty(travelerRefNumber)) {
               for (PassengerApi api : boarding.getPassengerApis()) {
                  if (travelerRefNumber.equalsIgnoreCase(api.getTravelerRefNumberAsString())) {
                     paxName = api.getFirstName() + " " + api.getLastName();
                     break;
                  }
               }
            }
            statusMessage.append(paxName).append("\n");
         }
      }
      statusMessage = statusMessage;

      if ((failedPassportPayloads != null) && !failedPassportPayloads.isEmpty()) {
         if (!TextUtils.isEmpty(statusMessage.toString())) {
            statusMessage.append("\n");
         }
         statusMessage.append(fragment.getResources().getString(R.string.manage_booking_update_passport_status)).append("\n\n");
         // This loop reads payloads, so payloads must be non-null whenever failedPassportPayloads
         // is non-empty.
         for (PassengerInformationPayload payload : payloads) {
            if (payload.getNationalIdInfo() != null) {
               statusMessage.append(payload.getNationalIdInfo().getGivenName()).append(" ").append(payload.getNationalIdInfo().getSurname()).append("\n");
            }
         }
      }

      if ((gstInfoList != null) && !gstInfoList.isEmpty()) {
         if (!TextUtils.isEmpty(statusMessage.toString())) {
            statusMessage.append("\n");
         }
         statusMessage.append(fragment.getResources().getString(R.string.manage_booking_update_gst_status)).append("\n\n");
         for (GSTInfo gstInfo : gstInfoList) {
            statusMessage.append(gstInfo.getGivenName()).append(" ").append(gstInfo.getSurname()).append("\n");
         }
      }
      DialogHelper.dismissProgressDialog();
      TravelUtils.showAlertDialog(fragment.getString(R.string.manage_booking_update_passenger_title), statusMessage.toString(), null, fragment.getContext(), true);
   }

   public ResponseListener fqtvListener = new FqtvUpdateCallback(this);

   public ResponseListener gstListener = new BookingUpdateCallback(this);

   public ResponseListener ssrListener = new SsrUpdateCallback(this);

   /**
    * Looks for a DOCS SSR whose request starts with 'P/' and whose traveler reference equals
    * resolveTravelerRef of passenger i. Because infants resolve to their parent's reference,
    * parent and infant search the same SSRs. The age bucket of the birth date in chunk 4, parsed
    * as ddMMMyy, is then used to skip entries: an infant API needs bucket 0, and passenger type 2
    * needs bucket 2. Passengers with an infant passenger code take the last match and everyone
    * else takes the first. Returns null when nothing matches.
    */
   public final SSR findPassportSsr(List<SSR> ssrList, int i) {
      SSR mSsr = null;
      for (SSR ssr : ssrList) {
         if (ssr.getSsrcode().equalsIgnoreCase("DOCS") && ssr.getRequest().substring(0, 2).equalsIgnoreCase("P/")) {
            if (String.valueOf(resolveTravelerRef(boarding.getPassengerApis().get(i))).equalsIgnoreCase(ssr.getTravlerRefNbr())) {
               Date date = TravelUtils.parseDateStrict(ssr.getRequest().split("/")[4], "ddMMMyy");
               int ageBucket = TravelUtils.getAgeBucket(date);
               if (boarding.getPassengerApis().get(i).isInfant() && (ageBucket != 0)) {
                  continue;
               } else if ((boarding.getPassengerApis().get(i).getPassengerType() == 2) && (ageBucket != 2)) {
                  continue;
               }

               if (boarding.getPassengerApis().get(i).isInfantPassengerCode()) {
                  mSsr = ssr;
               } else {
                  return ssr;
               }
            }
         }
      }

      return mSsr;
   }

   /**
    * Reads only the first flight of currentPassenger. A value is returned only when that flight's
    * frequent-flyer number is non-null, non-empty and not the text 'null' in any case. In that
    * case TYPE gives the flight's program, which may itself be null, and NUMBER gives the number.
    */
   private String getFrequentFlyerField(FrequentFlyerField frequentFlyerField) {
      Flight flight = currentPassenger.getFlights().get(0);
      String mReturnField = null;
      if (flight != null && (flight.getFrequentFlyerNbr() != null) && ((!flight.getFrequentFlyerNbr().equalsIgnoreCase("") || !flight.getFrequentFlyerNbr().equalsIgnoreCase("null")) && (flight.getFrequentFlyerNbr() != null && flight.getFrequentFlyerNbr().length() > 0) && !flight.getFrequentFlyerNbr().equalsIgnoreCase("null")) && !flight.getFrequentFlyerNbr().equalsIgnoreCase("")) {
         if (frequentFlyerField.equals(FrequentFlyerField.TYPE)) {
            mReturnField = flight.getFrequentFlyerProgram();
         }
         if (frequentFlyerField.equals(FrequentFlyerField.NUMBER)) {
            mReturnField = flight.getFrequentFlyerNbr();
         }
      }

      return mReturnField;
   }

   public AdapterView.OnItemSelectedListener programSelectedListener = new ProgramSpinnerListener(this);

   /**
    * Returns the first index whose entry is marked gstSource, or -1 when none is.
    */
   public final int findGstSourceIndex() {
      int i = 0;
      for (PassengerInformationFields d : currentFormData) {
         if (d.gstSource) {
            return i;
         }
         i++;
      }
      return -1;

   }

   /**
    * Checks apply only when TravelUtils.isAirlineAI() is true and the GST switch is on; otherwise
    * the form counts as valid. Every rule runs even after a failure, so all errors can be shown
    * together. With showError false nothing is displayed, except the state-mismatch error, which
    * is shown either way.
    */
   public boolean validateGstFields(boolean showError) {

      boolean isAi = TravelUtils.isAirlineAI();
      boolean isValid = true;
      if (isAi && fragment.isGstChecked()) {

         if (fragment.getGstin().isEmpty()) {
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.gstnNumberLayout);
               fragment.focusField(fragment.gstinField);
            }
            isValid = false;
         } else {
            // GSTIN shape, 15 characters: a digit from 0 to 3, a digit, five letters, four digits,
            // a letter, a digit, a letter, and one letter or digit.
            String regex = "^[0-3]{1}[0-9]{1}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[0-9]{1}[a-zA-Z]{1}[a-zA-Z0-9]{1}$";
            if (Pattern.compile(regex).matcher(fragment.getGstin()).matches()) {
               if (showError) {
                  fragment.gstnNumberLayout.setErrorEnabled(false);
               }
            } else {
               isValid = false;
               if (showError) {
                  ItineraryUtils.showErrorText(fragment, R.string.gst_validation_error, fragment.gstnNumberLayout);
                  fragment.focusField(fragment.gstinField);
               }
            }
         }
         if (fragment.getCompanyName().isEmpty()) {
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.companyNameLayout);
               fragment.focusField(fragment.companyNameField);
            }
            isValid = false;
         } else {
            if (showError) {
               fragment.companyNameLayout.setErrorEnabled(false);
            }
         }
         if (fragment.getAddressLine1().isEmpty()) {
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.addressLine1Layout);
               fragment.focusField(fragment.addressLine1Field);
            }
            isValid = false;

         } else {
            if (showError) {
               fragment.clearAddressLine1Error();
            }
         }
         if (fragment.getCity().isEmpty()) {
            isValid = false;
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.businessCityLayout);
               fragment.focusField(fragment.cityField);
            }
         } else {
            if (showError) {
               fragment.businessCityLayout.setErrorEnabled(false);
            }
         }

         if (fragment.getZip().isEmpty()) {
            isValid = false;
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.zipLayout);
               fragment.focusField(fragment.zipField);
            }

         } else {
            if (showError) {
               fragment.zipLayout.setErrorEnabled(false);
            }
         }
         if (fragment.getEmail().isEmpty()) {
            isValid = false;
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.emailLayout);
               fragment.focusField(fragment.emailField);
            }
         } else {
            if (TravelUtils.isValidEmail(fragment.getEmail())) {
               if (showError) {
                  fragment.emailLayout.setErrorEnabled(false);
               }
            } else {
               isValid = false;
               if (showError) {
                  ItineraryUtils.showErrorText(fragment, R.string.error__email_invalid, fragment.emailLayout);
                  fragment.focusField(fragment.emailField);
               }
            }
         }

         //Validating Landline number
         if (fragment.getMobile().isEmpty() && fragment.getLandlineArea().isEmpty()) {
            isValid = false;
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.landlineAreaLayout);
               fragment.focusField(fragment.landlineAreaField);
            }
         } else {
            if (showError) {
               fragment.landlineAreaLayout.setErrorEnabled(false);
            }
         }

         // Phone rules in order. If mobile and landline are both empty, it fails on both fields.
         // Otherwise, when landline and area are both given, together they must be exactly 10
         // characters: area '22' plus landline '12345678' passes, while '022' plus '12345678', 11
         // characters, fails. Otherwise a given mobile needs at least 10 characters. Because this
         // is an else-if chain, the mobile is not length-checked when a landline and area were
         // both given.
         if (fragment.getMobile().isEmpty() && fragment.getLandline().isEmpty()) {
            isValid = false;
            if (showError) {
               String strerror = fragment.getResources().getString(R.string.error__requiredField);
               fragment.landlineLayout.setError(strerror);
               fragment.focusField(fragment.landlineField);
               String errorMandatory = fragment.getResources().getString(R.string.error__requiredField);
               fragment.mobileLayout.setError(errorMandatory);
               fragment.focusField(fragment.mobileField);
            }
         } else if (!fragment.getLandline().isEmpty() && !fragment.getLandlineArea().isEmpty() && ((fragment.getLandlineArea() + fragment.getLandline()).length() < 10 || (fragment.getLandlineArea() + fragment.getLandline()).length() > 10)) {
            isValid = false;
            if (showError) {
               String errorMandatory = fragment.getResources().getString(R.string.gst_phone_error_message_landline);
               fragment.landlineLayout.setError(errorMandatory);
               fragment.focusField(fragment.landlineField);
            }
         } else if (!fragment.getMobile().isEmpty() && fragment.getMobile().length() < 10) {
            isValid = false;
            if (showError) {
               String errorMandatory = fragment.getResources().getString(R.string.gst_phone_error_message_mobile);
               fragment.mobileLayout.setError(errorMandatory);
               fragment.focusField(fragment.mobileField);
            }
         }

         else {
            if (showError) {
               fragment.mobileLayout.setErrorEnabled(false);
               fragment.landlineLayout.setErrorEnabled(false);
            }
         }

         // 校验 GST税 和 State
         if (isValid) {
            // Runs only if every earlier check passed. The first two GSTIN digits, read as an
            // integer, must equal the selected state's code, so '07' matches a code of '7' or
            // '07'. A non-numeric prefix or state code counts as a mismatch.
            State selectedState = fragment.stateView.getSelectedState();
            String gstin = fragment.getGstin();
            if (!fragment.getGstin().isEmpty() && selectedState != null && gstin.length() > 1) {
               try {
                  int gstStateCode = Integer.parseInt(gstin.substring(0, 2));
                  if (gstStateCode != Integer.parseInt(selectedState.code)) {
                     isValid = false;
                     fragment.setStateError(fragment.getString(R.string.gst_state_error_message));
                  }
               } catch (Exception ex) {
                  isValid = false;
                  fragment.setStateError(fragment.getString(R.string.gst_state_error_message));
               }
            }

         }
         if (fragment.getAddressLine1().isEmpty()) {
            isValid = false;
            if (showError) {
               ItineraryUtils.showErrorText(fragment, R.string.error__requiredField, fragment.addressLine1Layout);
               fragment.focusField(fragment.addressLine1Field);
            }

         } else {
            if (showError) {
               fragment.clearAddressLine1Error();
            }
         }
      }
      return isValid;
   }

   /**
    * Compares the two payloads' ID info field by field, ignoring case, and returns true at the
    * first difference in birth date, doc type, gender, given name, surname, nationality, issuing
    * country, expiry or document id. Both infos and all nine fields must be non-null.
    */
   public final boolean hasPassportChanged(PassengerInformationPayload payload, PassengerInformationPayload payload1) {
      if (!payload.getNationalIdInfo().getBirthDate().equalsIgnoreCase(payload1.getNationalIdInfo().getBirthDate())) {
         return true;
      } else if (!payload.getNationalIdInfo().getDocType().equalsIgnoreCase(payload1.getNationalIdInfo().getDocType())) {
         return true;
      } else if (!payload.getNationalIdInfo().getGender().equalsIgnoreCase(payload1.getNationalIdInfo().getGender())) {
         return true;
      } else if (!payload.getNationalIdInfo().getGivenName().equalsIgnoreCase(payload1.getNationalIdInfo().getGivenName())) {
         return true;
      } else if (!payload.getNationalIdInfo().getSurname().equalsIgnoreCase(payload1.getNationalIdInfo().getSurname())) {
         return true;
      } else if (!payload.getNationalIdInfo().getNationality().equalsIgnoreCase(payload1.getNationalIdInfo().getNationality())) {
         return true;
      } else if (!payload.getNationalIdInfo().getDocIssueCountryCode().equalsIgnoreCase(payload1.getNationalIdInfo().getDocIssueCountryCode())) {
         return true;
      } else if (!payload.getNationalIdInfo().getExpireDate().equalsIgnoreCase(payload1.getNationalIdInfo().getExpireDate())) {
         return true;
      } else if (!payload.getNationalIdInfo().getDocId().equalsIgnoreCase(payload1.getNationalIdInfo().getDocId())) {
         return true;
      } else {
         return false;
      }
   }

   public TextWatcher frequentFlyerWatcher = new FrequentFlyerTextWatcher(this);

   /**
    * Marks the current passenger as the GST source. Every other passenger without its own GSTN tax
    * number gets the shared flag, and the tax number is stored in sharedTaxNumber. Turning sharing
    * off also clears taxApplied. buildCompany runs for each index, so afterwards company and
    * currentPassenger refer to the last passenger.
    */
   public void setSharedTaxState(String taxNumber, boolean shouldTaxBeApplied, int currentPosition) {
      currentFormData.get(currentPosition).gstSource = shouldTaxBeApplied;
      for (int i = 0; i < currentFormData.size(); i++) {
         company = buildCompany(i);
         // buildCompany never returns null, so an empty tax number is what marks a passenger
         // without its own GSTN. Passengers that have one keep their values, and so does the
         // current passenger.
         if (i != currentPosition && (company == null || TextUtils.isEmpty(company.getTaxNumber()))) {
            currentFormData.get(i).gstAddedFromAnotherPax = shouldTaxBeApplied;
            if (shouldTaxBeApplied) {
               currentFormData.get(i).sharedTaxNumber = taxNumber;
            } else {
               currentFormData.get(i).sharedTaxNumber = "";
               // taxApplied is cleared only when at least one other passenger without its own GSTN
               // exists.
               taxApplied = false;
            }
         }
      }
   }

   /**
    * Collects GST details from SSRs whose reference equals this passenger's own reference, not the
    * resolveTravelerRef value. GSTN gives the tax number and company name, GSTE the email, GSTP
    * the landline and mobile, and GSTA the five address fields, each taken by its '/'-separated
    * position with position 0 skipped. A later SSR of the same code overwrites an earlier one. It
    * never returns null: a passenger without GST SSRs gets an empty Company. It also moves
    * currentPassenger to this position.
    */
   public final Company buildCompany(int currentPosition) {
      currentPassenger = boarding.getPassengerApis().get(currentPosition);
      Company companyInfo = new Company();
      List<SSR> ssrs = book.getAirReservations().getSSRs();
      for (SSR ssr : ssrs) {
         if (currentPassenger.getTravelerRefNumberAsString().equalsIgnoreCase(ssr.getTravlerRefNbr())) {
            String ssrRequest = ssr.getRequest();
            if (ssr.getSsrcode().equalsIgnoreCase("GSTN")) {
               companyInfo.setTaxNumber(splitSsrField(ssrRequest, 1));
               companyInfo.setCompanyName(splitSsrField(ssrRequest, 2));
            } else if (ssr.getSsrcode().equalsIgnoreCase("GSTE")) {
               companyInfo.setEmailAddress(splitSsrField(ssrRequest, 1));
            } else if (ssr.getSsrcode().equalsIgnoreCase("GSTP")) {
               companyInfo.setLandLineNumber(splitSsrField(ssrRequest, 1));
               companyInfo.setMobileNumber(splitSsrField(ssrRequest, 2));
            } else if (ssr.getSsrcode().equalsIgnoreCase("GSTA")) {
               companyInfo.setAddressLine1(splitSsrField(ssrRequest, 1));
               companyInfo.setAddressLine2(splitSsrField(ssrRequest, 2));
               companyInfo.setCity(splitSsrField(ssrRequest, 3));
               companyInfo.setState(splitSsrField(ssrRequest, 4));
               companyInfo.setZip(splitSsrField(ssrRequest, 5));
            }
         }
      }

      return companyInfo;
   }

   /**
    * Returns the i-th '/'-separated field, or an empty string when it is absent: for 'A/B/C', 1
    * gives 'B' and 3 gives ''. String.split drops trailing empty fields, so 'A/B/' has only two
    * fields and position 2 gives ''.
    */
   public final String splitSsrField(String request, int i) {
      return (TextUtils.isEmpty(request) || request.split("/").length <= i) ? "" : request.split("/")[i];
   }

   /**
    * Does nothing when there is no form data. It builds a new entry from the fragment and replaces
    * the old one, carrying over only the GST-sharing flags. sharedTaxNumber is kept only while the
    * tax number is shared from another passenger.
    */
   public void saveFormData(int i) {
      if (!(currentFormData == null || currentFormData.isEmpty())) {
         PassengerInformationFields data = new PassengerInformationFields();
         data.setFfProgramNumber(fragment.getEnrichNom());
         // The type is stored as a title, matching what populateFormData stores, so
         // refreshFormState and bindPassengerForm compare values in the same form.
         data.ffProgramType = prefixToTitle(fragment.getSelectedFFProgram().getPrefix());
         data.firstName = fragment.getFirstName();
         data.lastName = fragment.getLastName();
         data.gender = fragment.getGender();
         data.nationality = fragment.getNationality();
         data.countryOfIssue = fragment.getIssueCountry();
         data.passportNumber = fragment.getPassportNumber();
         data.passportExpiryDate = fragment.getPassportExpireDate();
         data.dateOfBirth = fragment.getDateOfBirth();
         data.gstNumber = fragment.getGstin();
         data.companyName = fragment.getCompanyName();
         data.addressLine1 = fragment.getAddressLine1();
         data.addressLine2 = fragment.getAddressLine2();
         data.city = fragment.getCity();
         data.emailAddress = fragment.getEmail();
         data.landLineNumber = fragment.getLandline();
         data.mobileNumber = fragment.getMobile();
         data.state = fragment.getSelectedStateCode();
         data.zip = fragment.getZip();
         data.landlineArea = fragment.getLandlineArea();
         // gstPrefix receives the whole GSTIN text.
         data.gstPrefix = fragment.getGstin();
         data.gstAddedFromAnotherPax = currentFormData.get(i).gstAddedFromAnotherPax;
         data.gstSource = currentFormData.get(i).gstSource;
         if (currentFormData.get(i).gstAddedFromAnotherPax) {
            data.sharedTaxNumber = currentFormData.get(i).sharedTaxNumber;
         }
         currentFormData.set(i, data);
      }
   }

   /**
    * Reverse of toIsoDate: converts yyyy-MM-dd to ddMMMyy using the app locale, so the month
    * abbreviation follows that locale. Returns an empty string when the text does not parse.
    */
   public final String toPassportDate(String expireDateText) {
      Date date = TravelUtils.parseDate(expireDateText, "yyyy-MM-dd");
      SimpleDateFormat format = new SimpleDateFormat("ddMMMyy", AppController.getLocale());
      if (date != null) {
         return format.format(date);
      } else {
         return "";
      }

   }

   /**
    * Shows the update button when the widgets differ from the formData baseline, and does nothing
    * until bindPassengerForm has set populated. The checks run in order, frequent flyer, then
    * passport, then GST, and each later check runs only if nothing earlier asked for an update.
    */
   public void refreshFormState(int passengerPosition) {
      if (populated) {
         boolean requiresUpdate = false;
         // A number that differs from the baseline, ignoring case, requires an update. With the
         // number unchanged, a baseline type equal to the spinner's title, or an empty number,
         // hides the button, and any other type shows it.
         if (fragment.getEnrichNom() != null && !fragment.getEnrichNom().equalsIgnoreCase(formData.get(passengerPosition).ffProgramNumber)) {
            requiresUpdate = true;
            fragment.showUpdateButton();
         } else if (!TextUtils.isEmpty(formData.get(passengerPosition).ffProgramType)) {
            if (formData.get(passengerPosition).ffProgramType.equalsIgnoreCase(fragment.getSelectedFFProgram().getTitle()) || TextUtils.isEmpty(fragment.getEnrichNom())) {
                  fragment.hideUpdateButton();
            } else {
               requiresUpdate = true;
               fragment.showUpdateButton();
            }

         }
         if (!fragment.passportLocked && (fragment.passportContainer.getVisibility() == View.VISIBLE) && !requiresUpdate) {
            // Nationality and issuing country are compared with !=, that is by object identity,
            // while the text fields are compared ignoring case.
            if (!fragment.getFirstName().equalsIgnoreCase(formData.get(passengerPosition).firstName) || !fragment.getLastName().equalsIgnoreCase(formData.get(passengerPosition).lastName) || !fragment.getPassportNumber().equalsIgnoreCase(formData.get(passengerPosition).passportNumber) || !fragment.getPassportExpireDate().equalsIgnoreCase(formData.get(passengerPosition).passportExpiryDate) || !fragment.getDateOfBirth().equalsIgnoreCase(formData.get(passengerPosition).dateOfBirth) || !fragment.getGender().equalsIgnoreCase(formData.get(passengerPosition).gender) || fragment.getNationality() != formData.get(passengerPosition).nationality || fragment.getIssueCountry() != formData.get(passengerPosition).countryOfIssue) {
               requiresUpdate = true;
               fragment.showUpdateButton();
            }
         }
         if (!requiresUpdate) {
            if (fragment.isGstChecked()) {
               // The ten GST fields are compared only when the GST switch is on. landlineArea is
               // not among them.
               if (!fragment.getGstin().equalsIgnoreCase(formData.get(passengerPosition).gstNumber) || !fragment.getCompanyName().equalsIgnoreCase(formData.get(passengerPosition).companyName) || !fragment.getAddressLine1().equalsIgnoreCase(formData.get(passengerPosition).addressLine1) || !fragment.getAddressLine2().equalsIgnoreCase(formData.get(passengerPosition).addressLine2) || !fragment.getCity().equalsIgnoreCase(formData.get(passengerPosition).city) || !fragment.getSelectedStateCode().equalsIgnoreCase(formData.get(passengerPosition).state) || !fragment.getZip().equalsIgnoreCase(formData.get(passengerPosition).zip) || !fragment.getLandline().equalsIgnoreCase(formData.get(passengerPosition).landLineNumber) || !fragment.getMobile().equalsIgnoreCase(formData.get(passengerPosition).mobileNumber) || !fragment.getEmail().equalsIgnoreCase(formData.get(passengerPosition).emailAddress)) {
                  requiresUpdate = true;
                  fragment.showUpdateButton();
               }
            }
         }
         if (!requiresUpdate) {
            // Even with no change, the button stays visible while any passenger is the GST source
            // or another passenger's checkedFlags entry is true.
            if (findGstSourceIndex() != -1) {
               fragment.showUpdateButton();
            } else {
               fragment.hideUpdateButton();
            }
            boolean anyChecked = false;
            for (Map.Entry<Integer, Boolean> mapElement : checkedFlags.entrySet()) {
               int key = mapElement.getKey();
               boolean checkedValue = mapElement.getValue();
               if ((key != passengerPosition) && checkedValue) {
                  anyChecked = true;
                  break;
               }
            }
            if (anyChecked) {
               fragment.showUpdateButton();
            }
         }
      }
   }

   /**
    * True when some GSTN SSR belongs to the passenger's parent reference number, compared ignoring
    * case.
    */
   public final boolean hasGstRecord(ExtendedPassenger currentPassenger) {
      for (SSR ssr : book.getAirReservations().getSSRs()) {
         if (currentPassenger.getParentRefNumber().equalsIgnoreCase(ssr.getTravlerRefNbr()) && ssr.getSsrcode().equalsIgnoreCase("GSTN")) {
            return true;
         }
      }

      return false;
   }

   /**
    * Hides the update button, then goes back only if the fragment is still attached to an
    * activity.
    */
   public Runnable dismissAction = new Runnable() {

      @Override
      public void run() {
         fragment.updateButton.setVisibility(View.GONE);
         if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
         }
      }
   };

   /**
    * Runs after a successful update. It rebuilds passportSsrs from the trip's current SSRs, calls
    * buildPassengerPayloads, and makes the saved currentFormData the new formData baseline, so
    * refreshFormState no longer shows the update button for the saved values.
    */
   public static void saveAndShowSuccess(PassengerFormPresenter presenter) {
      presenter.passportSsrs.clear();
      for (int i = 0; i < presenter.boarding.getPassengerApis().size(); i++) {
         SSR passportSsr = presenter.findPassportSsr(presenter.trip.getBook().getAirReservations().getSSRs(), i);
         presenter.passportSsrs.add(passportSsr);
      }
      presenter.buildPassengerPayloads();
      // The new baseline is a new list that holds the same entry objects as currentFormData.
      presenter.formData = new ArrayList<>(presenter.currentFormData);
      presenter.fragment.hideUpdateButton();
      DialogHelper.dismissProgressDialog();


      // dismissAction is handed to the confirm dialog. The dialog is shown only when a builder was
      // returned and the fragment's context, cast to Activity, is not finishing.
      AlertDialog.Builder builder = TravelUtils.buildConfirmDialog(-1, AppController.getContext().getString(R.string.update_pax_info_success), AppController.getContext().getString(android.R.string.ok), null, presenter.fragment.getContext(), presenter.dismissAction, null);
      if (builder != null && presenter.fragment.getContext() != null && !((Activity) presenter.fragment.getContext()).isFinishing()) {
         builder.show();
      }
   }

}
