/*
 * Collects and checks a passenger's passport details during check-in, then hands them on to the
 * next check-in step. onCreate reads a CheckInObj from the arguments and takes the passenger, API
 * passenger, flight and boarding data from it. onCreateView fills the form from the API
 * passenger's first document and, in user-info mode, from the profile passenger. It also takes
 * serialized snapshots of the prefilled values. onResume wires the activity's shared confirm
 * button to run every check. After a confirmation dialog, it either loads seats directly when
 * nothing changed, or starts the API check-in. The form's state lives in public fields that all of
 * these lifecycle methods share.
 */
package app.checkin.flow;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.checkin.CheckInHandler;
import app.seatmap.SeatMapManager;
import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AdvancedPaxInfo;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TravelDocument;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.SerializationUtils;

public class PassportInfoFragment extends AppFragment {
    /**
     * The birth-date and expiry EditTexts take no key input; they are filled only from prefill
     * data or the date pickers.
     */
    public EditText ExpireDate, passportNumber, firstName, lastName, passportBirthDate;
    public CountryWidget nationalityWidget, issueCountryWidget;
    public TextView nationalityError;
    public TextView issueCountryError;
    public RadioGroup passportGender;
    public RadioButton male, female;
    /**
     * Read from the "showUserInfo" argument; when true, names, gender and birth date are shown,
     * prefilled from the profile and required on submit.
     */
    public boolean showUserInfo = false;
    public Drawable defaultGroupBackground;
    public PassengerApi passengerApi;
    public Flight flight;
    public TextInputLayout input_layout_ExpireDate;
    public TextInputLayout input_layout_passportNumber;
    public TextInputLayout input_layout_passportBirthdate;
    public Passenger passenger;
    public Bundle arguments;
    public CheckInObj checkInObj;
    public FloatingActionButton submitButton;
    /**
     * Created in onCreateView as dd/MM/yyyy in the app locale. It formats prefilled and submitted
     * dates and strictly parses the typed expiry text; its leniency is switched off during that
     * parse.
     */
    public SimpleDateFormat sdf;
    /**
     * Set by the date pickers or by the stored document. The submitted TravelDocument takes its
     * expiry from here, not from the field text.
     */
    public Date expiryDate = null;
    public Date birthDate = null;
    /**
     * Cleared whenever a value is filled from the profile and locked. Submit then always starts
     * the API check-in instead of comparing against the snapshots.
     */
    public boolean allFieldsEditable = true;
    public TripBoarding tripBoarding;
    /**
     * paxInfo holds the current values, and savedPaxInfo is a deep copy taken in onCreateView.
     * Submit compares their toString forms.
     */
    public AdvancedPaxInfo paxInfo, savedPaxInfo;
    public TravelDocument savedDocument;
    public Context context;
    public MyFlightsActivity activity;
    /**
     * Set once the user agrees to leave, so a later back press returns true instead of reopening
     * the dialog.
     */
    public boolean confirm = false;

    @Override
    public boolean onBackPressed() {
        // The first back press only opens a confirmation dialog and returns false; leaving happens
        // from the dialog's positive button.
        if (!confirm) {
            final FragmentActivity host = getActivity();
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
            builder.setMessage(getString(R.string.mytripsv2__cancel_checkin_dialog_msg));
            final PassportInfoFragment parent = this;
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes), (dialog, which) -> {
                // confirm is set before the host's back press is repeated below, so that call is
                // no longer stopped by this dialog.
                confirm = true;
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(parent);
                ft.commit();
                // Tells the activity to refresh its check-in title for step 2 with the same
                // check-in object, before the host handles back.
                activity.updateCheckInTitle(2, true, checkInObj, checkInObj.getPassengerApi());

                dialog.dismiss();
                host.onBackPressed();
            })
                    .setNegativeButton(getString(R.string.dialog__cancel), (dialog, which) -> {
                        // Cancelling keeps confirm false, so the next back press shows the dialog
                        // again.
                        confirm = false;
                        dialog.dismiss();
                    });
            builder.show();
            return false;
        } else {
            return true;
        }
    }


    public final void showBirthDatePicker() {
        // The category picks the allowed range. Category 2 allows only dates at least 12 years
        // back. Category 1 allows dates between 12 and 2 years back; for example, 5 years back
        // passes. Any other category leaves both bounds null.
        int userCategory = passenger.getUserCategory();
        Calendar minDate = null;
        Calendar maxDate = null;

        // Set min and max dates based on user category
        if (userCategory == 2) {
            maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, -12);
        } else if (userCategory == 1) {
            minDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -12);

            maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, -2);
        }

        // Define the listener to handle date selection
        final DatePickerDialog.OnDateSetListener onDateSetListener = (datePicker, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // set() keeps the current time of day, so birthDate carries the wall-clock time of the
            // pick, not midnight.
            calendar.set(year, month, dayOfMonth);

            // Format day and month
            String formatDay = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
            // month is zero-based, so day 7 with month index 2 is written as 07/03/ followed by
            // the year. This matches the dd/MM/yyyy pattern used by sdf.
            String formatMonth = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";

            // Update the passportBirthDate EditText and birthDate Date object
            passportBirthDate.setText(formatDay + "/" + formatMonth + "/" + year);
            birthDate = calendar.getTime();
        };

        // Use BookingHelper.showDatePicker to show the date picker dialog
        BookingHelper.showDatePicker(getActivity(), birthDate, onDateSetListener,
                getString(R.string.profilev2__title_birth_date_dialog), minDate, maxDate);
    }


    public final void showExpiryDatePicker() {
        // Define the minDate and maxDate for the expiry date range
        Calendar maxDate = Calendar.getInstance();
        // The upper bound is today plus the passportExpiryMaxYears resource, set to 23:59:59 so
        // the whole last day can be chosen.
        int expiryDateMaxYear = getContext().getResources().getInteger(R.integer.passportExpiryMaxYears);
        maxDate.add(Calendar.YEAR, expiryDateMaxYear);
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);

        // The lower bound is the current moment, so no past date can be picked.
        Calendar minDate = Calendar.getInstance();

        // Define the listener to handle date selection
        final DatePickerDialog.OnDateSetListener originalListener = (datePicker, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            // Format day and month
            String formatDay = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
            String formatMonth = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";

            // Update the ExpireDate EditText and expiryDate Date object
            ExpireDate.setText(formatDay + "/" + formatMonth + "/" + year);
            expiryDate = calendar.getTime();
        };

        // Use the BookingHelper.showDatePicker method
        BookingHelper.showDatePicker(getActivity(), expiryDate, originalListener,
                getString(R.string.profilev2___title_expire_date_dialog), minDate, maxDate);
    }


    /**
     * The submit button belongs to the activity and is fetched in onCreateView. Its click listener
     * is installed in onResume. Every check runs without returning early, so all invalid fields show
     * their errors at once.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Collapses the activity's app bar whenever this screen stops.
        activity.getAppBarLayout().setExpanded(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button belongs to the activity, so the listener is set again on each resume; this
        // replaces any listener left by another screen.
        submitButton.setOnClickListener(v -> {
            hideKeyboard(getActivity());

            boolean allValid = true;
            // Passport number only needs at least one non-blank character; its format is not
            // checked here.
            if (ItineraryUtils.getTrimmedLength(passportNumber) < 1) {
                allValid = false;
                ItineraryUtils.showErrorText(this, R.string.error__requiredField, input_layout_passportNumber);
            } else {
                input_layout_passportNumber.setErrorEnabled(false);
            }


            if (ItineraryUtils.getTrimmedLength(ExpireDate) < 1) {
                ItineraryUtils.showErrorText(this,
                        R.string.error__requiredField, input_layout_ExpireDate);
                allValid = false;
            } else {
                // Only a 10-character text, such as dd/MM/yyyy, is parsed; any other non-empty
                // length is reported as an entry-format error below.
                if (ItineraryUtils.getTrimmedLength(ExpireDate) == 10) {

                    boolean originalLenient = sdf.isLenient();
                    // Strict parsing turns impossible dates such as 31/02 into a ParseException
                    // instead of rolling them into the next month.
                    sdf.setLenient(false);
                    try {
                        Date date = sdf.parse(ExpireDate.getText().toString().trim());
                        Calendar minDate = Calendar.getInstance();
                        Calendar maxDate = Calendar.getInstance();
                        int expiryDateMaxYear = context.getResources().getInteger(R.integer.passportExpiryMaxYears);
                        maxDate.add(Calendar.YEAR, expiryDateMaxYear);
                        maxDate.set(Calendar.HOUR_OF_DAY, 23);
                        maxDate.set(Calendar.MINUTE, 59);
                        maxDate.set(Calendar.SECOND, 59);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        // Moving the expiry to 23:59:59 lets an expiry of today pass the "not
                        // before now" check. It also lets an expiry on the departure day pass when
                        // the flight leaves earlier that day.
                        cal.set(Calendar.HOUR_OF_DAY, 23);
                        cal.set(Calendar.MINUTE, 59);
                        cal.set(Calendar.SECOND, 59);

                        if (minDate == null || cal.getTime().before(minDate.getTime()) || cal.getTime().after(maxDate.getTime())) {
                            String error = getResources().getString(R.string.profilev2__quickaddpassenger_error_invalidformat);
                            input_layout_ExpireDate.setError(error);
                            allValid = false;
                        } else {
                            input_layout_ExpireDate.setErrorEnabled(false);
                        }
                        sdf.setLenient(originalLenient);
                        // This check runs after the range check, so for a date that fails both,
                        // the trip-expiry message replaces the format message.
                        if (flight != null && flight.getDepDate() != null && cal.getTime().before(flight.getDepDate())) {
                            allValid = false;
                            String error = getResources().getString(R.string.booking__select_passenger_invalid_expire_date_for_trip);
                            input_layout_ExpireDate.setError(error);
                        }
                    } catch (ParseException e) {
                        allValid = false;
                        ItineraryUtils.showErrorText(this,
                                R.string.profilev2__quickaddpassenger_error_invalidentryformat, input_layout_ExpireDate);
                    }
                } else if (ItineraryUtils.getTrimmedLength(ExpireDate) > 0) {
                    allValid = false;
                    ItineraryUtils.showErrorText(this,
                            R.string.profilev2__quickaddpassenger_error_invalidentryformat, input_layout_ExpireDate);
                }
            }

            // The selected countries come from the widgets. A missing one shows the required text
            // in the matching error view, if that view exists.
            if (nationalityWidget.getSelectedCountry() == null) {
                if (nationalityError != null) {
                    nationalityError.setVisibility(View.VISIBLE);
                    nationalityError.setText(getString(R.string.error__requiredField));
                }
                allValid = false;
            } else {
                if (nationalityError != null) {
                    nationalityError.setVisibility(View.GONE);
                }
            }
            if (issueCountryWidget.getSelectedCountry() == null) {
                if (issueCountryError != null) {
                    issueCountryError.setVisibility(View.VISIBLE);
                    issueCountryError.setText(getString(R.string.error__requiredField));
                }
                allValid = false;
            } else {
                if (issueCountryError != null) {
                    issueCountryError.setVisibility(View.GONE);
                }
            }

            // The birth-date layout is made visible in onCreateView when an API passenger is
            // present, so this check applies only then.
            if (input_layout_passportBirthdate.getVisibility() == View.VISIBLE) {
                if (ItineraryUtils.getTrimmedLength(passportBirthDate) < 1) {
                    allValid = false;
                    ItineraryUtils.showErrorText(this, R.string.error__requiredField, input_layout_passportBirthdate);
                } else {
                    input_layout_passportBirthdate.setErrorEnabled(false);
                }
            }


            if (showUserInfo) {
                // Given name and surname are checked by different TravelUtils rules. Invalid
                // fields get the invalid_input background, and valid ones go back to the platform
                // edit_text drawable.
                if (ItineraryUtils.getTrimmedLength(firstName) < 1 ||
                        !TravelUtils.isValidGivenName(firstName.getText().toString().trim())) {
                    allValid = false;
                    firstName.setBackground(DialogHelper.getDrawableById(R.drawable.invalid_input));
                } else {
                    firstName.setBackgroundResource(android.R.drawable.edit_text);
                }
                if (ItineraryUtils.getTrimmedLength(lastName) < 1 ||
                        !TravelUtils.isValidPersonName(lastName.getText().toString().trim())) {
                    allValid = false;
                    lastName.setBackground(DialogHelper.getDrawableById(R.drawable.invalid_input));
                } else {
                    lastName.setBackgroundResource(android.R.drawable.edit_text);
                }
                // One radio button must be checked; the group's original background, captured in
                // onCreateView, is restored when it is.
                if (!male.isChecked() && !female.isChecked()) {
                    allValid = false;
                    passportGender.setBackground(DialogHelper.getDrawableById(R.drawable.invalid_input));
                } else {
                    passportGender.setBackground(defaultGroupBackground);
                }
                // In user-info mode a birth date must also have been parsed or picked into birthDate.
                // No error is shown for this condition.
                if (ItineraryUtils.getTrimmedLength(passportBirthDate) < 1 || birthDate == null) {
                    allValid = false;
                }
            }


            if (allValid) {
                String updatedFirstName = null;
                String updatedLastName = null;
                Date updatedBirthDate = null;

                // Names and birth date from the form go into the document only in user-info mode.
                // Otherwise the names fall back to the profile passenger below, and the birth date
                // stays null.
                if (showUserInfo) {
                    updatedFirstName = firstName.getText().toString();
                    updatedLastName = lastName.getText().toString();
                    updatedBirthDate = birthDate;
                }

                // The profile passenger's birth date is updated whenever one was picked or
                // prefilled, in either mode.
                if (birthDate != null) {
                    passenger.setDateOfBirth(TravelUtils.formatDate(birthDate, "dd/MM/yyyy"));
                }

                if (updatedFirstName == null) {
                    updatedFirstName = passenger.getFirstName();
                }
                if (updatedLastName == null) {
                    updatedLastName = passenger.getLastName();
                }
                TravelDocument travelDocument =
                        new TravelDocument(nationalityWidget.getSelectedCountry(), expiryDate, passportNumber.getText().toString(),
                                issueCountryWidget.getSelectedCountry(), updatedFirstName, updatedLastName, updatedBirthDate, null);

                String title = getActivity().getString(R.string.mytripsv2__seat_selection_dialog_question_API_form_confirmation);
                String positive = getActivity().getString(R.string.mytripsv2__Seat_Selection_Dialog_buton_confirm);
                String negative = getActivity().getString(R.string.dialog__cancel);
                String finalNegative = (negative == null || negative.length() == 0) ? getString(R.string.dialog__cancel) : negative;


                // The check-in only goes ahead after the user confirms this dialog; the positive
                // callback does the work and no negative action is given.
                TravelUtils.createDialogBuilder(R.string.mytripsv2__seat_selection_dialog_title_API_form_confirmation, title, positive,
                        finalNegative, getActivity(), () -> {


                            UserProfile profile = UserProfile.getInstance();
                            // The profile is updated with the passenger before the check-in
                            // starts, including the birth date set above.
                            profile.updatePassenger(passenger);
                            final CheckInHandler handler = new CheckInHandler(
                                    getActivity(),
                                    CheckInHandler.Step.API, checkInObj, tripBoarding,
                                    tripBoarding.getBookingRef()
                            );
                            // paxInfo is brought in line with the submitted document, using the
                            // same sdf formats as the snapshot. This lets unchanged input give
                            // equal strings.
                            paxInfo.setFirstname(travelDocument.getGivenName());
                            paxInfo.setLastname(travelDocument.getSurname());
                            if (travelDocument.getDob() != null) {
                                CharSequence dob = sdf.format(travelDocument.getDob());
                                paxInfo.setDateOfBirth(dob.toString());
                            }
                            paxInfo.setNationality(travelDocument.getCountry());
                            paxInfo.setCountryOfIssue(travelDocument.getCountryOfIssue());
                            CharSequence expire = sdf.format(travelDocument.getExpireDate());
                            paxInfo.setExpiryDate(expire.toString());
                            // Changes are compared only when no field was locked from the profile;
                            // otherwise the API step always runs.
                            if (allFieldsEditable) {
                                String oldPaxInfo;
                                String newPaxInfo = paxInfo.toString();
                                String oldDocument;
                                if (savedPaxInfo != null) {
                                    oldPaxInfo = savedPaxInfo.toString();
                                } else {
                                    // Without a snapshot the old value is an empty string, so the
                                    // comparison only matches if the new value's string form is
                                    // also empty.
                                    oldPaxInfo = "";
                                }
                                if (savedDocument != null) {
                                    oldDocument = savedDocument.toString();
                                } else {
                                    oldDocument = "";
                                }
                                String newDocument = travelDocument.toString();
                                // Unchanged details skip the API check-in step
                                if (oldPaxInfo.equals(newPaxInfo) && oldDocument.equals(newDocument)) {
                                    new SeatMapManager().loadCheckInSeats(getActivity(),
                                            checkInObj);
                                } else {
                                    CheckInFlowUtils
                                            .startApiCheckIn(getActivity(),
                                                    passenger, handler,
                                                    checkInObj);
                                }
                            } else {
                                CheckInFlowUtils
                                        .startApiCheckIn(getActivity(),
                                                passenger, handler,
                                                checkInObj);
                            }

                        }, null);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity serves as context for resources and the device date format later in this
        // method and in submit.
        context = getActivity();
        sdf = new SimpleDateFormat("dd/MM/yyyy", AppController.getLocale());
        if (arguments != null) {

            // arguments is the bundle from onCreate, or an empty one, where getBoolean yields
            // false.
            showUserInfo = arguments.getBoolean("showUserInfo");
        }
        final View view = inflater.inflate(R.layout.mytripsv2_addpassportinfo, container, false);
        firstName = view.findViewById(R.id.passportfirstName);
        lastName = view.findViewById(R.id.passportlastName);
        passportBirthDate = view.findViewById(R.id.passportBirthdate);
        passportGender = view.findViewById(R.id.passportGender);
        male = view.findViewById(R.id.male);
        female = view.findViewById(R.id.female);


        nationalityWidget = view.findViewById(R.id.nationality_widget);
        issueCountryWidget = view.findViewById(R.id.iCountry);
        ExpireDate = view.findViewById(R.id.ExpireDate);
        passportNumber = view.findViewById(R.id.passport_number);

        // The nationality widget is shown only when TravelUtils says the flight needs it.
        if (TravelUtils.isNationalityRequired(flight)) {
            nationalityWidget.setVisibility(View.VISIBLE);
        } else {
            nationalityWidget.setVisibility(View.GONE);
        }

        // Both fields get their own background drawable, so error styling on one does not change
        // other views that share the same drawable state.
        ItineraryUtils.cloneBackground(ExpireDate);
        passportNumber.setBackground(passportNumber.getBackground().getConstantState().newDrawable());
        input_layout_ExpireDate = view.findViewById(R.id.input_layout_ExpireDate);
        input_layout_passportNumber = view.findViewById(R.id.input_layout_passportNumber);
        nationalityError = view.findViewById(R.id.input_layout_aCountry);
        // Both country error views start hidden and are shown only by a failed submit.
        nationalityError.setVisibility(View.GONE);
        issueCountryError = view.findViewById(R.id.input_layout_iCountry);
        issueCountryError.setVisibility(View.GONE);
        input_layout_passportBirthdate = view.findViewById(R.id.input_layout_passportBirthdate);

        // With no key listener the birth date can't be typed. Both a click and gaining focus open
        // the picker, so the first tap on an unfocused field opens it once, through focus.
        passportBirthDate.setKeyListener(null);
        passportBirthDate.setOnClickListener(v -> showBirthDatePicker());
        passportBirthDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showBirthDatePicker();
            }
        });

        // Kept so submit can restore the gender group's look after marking it invalid.
        defaultGroupBackground = passportGender.getBackground();

        paxInfo = new AdvancedPaxInfo();
        // A space marks the gender as unknown; the later steps replace it only when a source gives
        // a value.
        int gender = ' ';
        if (passengerApi != null) {


            if (passengerApi.getFirstName() != null) {
                firstName.setText(passengerApi.getFirstName());
                paxInfo.setFirstname(passengerApi.getFirstName());
            }
            if (passengerApi.getLastName() != null) {
                lastName.setText(passengerApi.getLastName());
                paxInfo.setLastname(passengerApi.getLastName());
            }

            // The birth date is shown in sdf format only when the first document holds a real
            // value, not null, the text "null" or empty; it is parsed from yyyy-MM-dd.
            if (passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                    && !ItineraryUtils.hasNoDocuments(passengerApi) && ItineraryUtils.getDocumentAt(passengerApi, 0) != null && ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate() != null && !ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate().equalsIgnoreCase("null") && !ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate().equalsIgnoreCase("")) {
                Date date = TravelUtils.parseDate(ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate(), "yyyy-MM-dd");
                String birthDateText = sdf.format(date);
                passportBirthDate.setText(birthDateText);

            }
            // paxInfo records the dd/MM/yyyy text, or an empty string, even if the field is
            // switched to the device date format below.
            paxInfo.setDateOfBirth(passportBirthDate.getText().toString());
            // The rest of the prefill runs only when the first document has a nationality. In that
            // case a stored TravelDocument is built and placed on the check-in object.
            if (passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null
                    && !ItineraryUtils.hasNoDocuments(passengerApi) && ItineraryUtils.getDocumentAt(passengerApi, 0) != null && ItineraryUtils.getDocumentAt(passengerApi, 0).getNationality() != null) {

                String nationality = ItineraryUtils.getDocumentAt(passengerApi, 0).getNationality();
                // The issuing country is the first entry of the document's issue-country codes.
                String countryOfIssue = ItineraryUtils.getDocumentAt(passengerApi, 0).getDocIssueCountryCodes().get(0);
                String expiry = ItineraryUtils.getDocumentAt(passengerApi, 0).getExpireDate();

                if (ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate() != null && !ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate().equalsIgnoreCase("null"))

                {
                    birthDate = TravelUtils.parseDate(ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate(), "yyyy-MM-dd");
                    // This replaces the text set above with the device's short date format. It
                    // also keeps the parsed value in birthDate for submit.
                    passportBirthDate.setText(DateFormat.getDateFormat(context).format(birthDate));
                }

                TravelDocument travelDocument = new TravelDocument();
                // Country codes are turned into country objects by DialogHelper.findCountry. Null
                // results leave the matching widget unselected below.
                travelDocument.setCountry(DialogHelper.findCountry(nationality));
                travelDocument.setCountryOfIssue(DialogHelper.findCountry(countryOfIssue));
                travelDocument.setExpireDate(TravelUtils.parseDate(expiry, "yyyy-MM-dd"));
                travelDocument.setPassportNumber(ItineraryUtils.getDocumentAt(passengerApi, 0).getDocId());
                // The expiryDate field is seeded with the stored expiry, so the picker opens on it and
                // submit reuses it when the field is left unchanged.
                expiryDate = travelDocument.getExpireDate();
                travelDocument.setDob(birthDate);
                travelDocument.setGivenName(passengerApi.getFirstName());
                travelDocument.setSurname(passengerApi.getLastName());
                travelDocument.setGender(passengerApi.getGender());
                // The check-in object now holds the stored document, which becomes savedDocument
                // below.
                checkInObj.setTravelDocument(travelDocument);
                passportNumber.setText(travelDocument.getPassportNumber());
                if (travelDocument.getCountry() != null) {
                    nationalityWidget.setSelectedCountry(travelDocument.getCountry());
                    paxInfo.setNationality(travelDocument.getCountry());
                }
                if (travelDocument.getCountryOfIssue() != null) {
                    issueCountryWidget.setSelectedCountry(travelDocument.getCountryOfIssue());
                    paxInfo.setCountryOfIssue(travelDocument.getCountryOfIssue());
                }
                if (travelDocument.getExpireDate() != null) {
                    CharSequence expire = sdf.format(travelDocument.getExpireDate());
                    ExpireDate.setText(expire);
                    paxInfo.setExpiryDate(ExpireDate.getText().toString());
                }
            }
            // The snapshots are serialized deep copies, so later setters on paxInfo do not alter
            // them. They are taken before the user-info block below fills fields from the profile.
            savedPaxInfo = SerializationUtils.clone(paxInfo);
            savedDocument = SerializationUtils.clone(checkInObj.getTravelDocument());
            if (passengerApi != null) {
                String apiGender = passengerApi.getGender();
                if (apiGender != null) {
                    // The API gender maps case-insensitively to M, F, C or I. Any other value
                    // leaves the space marker.
                    if (apiGender.equalsIgnoreCase("M")) {
                        gender = 'M';
                    } else if (apiGender.equalsIgnoreCase("F")) {
                        gender = 'F';
                    } else if (apiGender.equalsIgnoreCase("C")) {
                        gender = 'C';
                    } else if (apiGender.equalsIgnoreCase("I")) {
                        gender = 'I';
                    }
                }
                // The child and infant flags override any gender letter, so such passengers end
                // with both radio buttons unchecked.
                if (passengerApi.isChild()) {
                    gender = 'C';
                } else if (passengerApi.isInfant()) {
                    gender = 'I';
                }
            }
        }

        if (showUserInfo) {
            if (passenger != null) {
                // When the API gave no first name, both names come from the profile and are
                // locked. The last name is filled only in this branch, and only if it is still
                // empty.
                if (ItineraryUtils.getTrimmedLength(firstName) < 1) {
                    allFieldsEditable = false;
                    firstName.setText(passenger.getFirstName());
                    firstName.setEnabled(false);
                    if (ItineraryUtils.getTrimmedLength(lastName) < 1) {
                        lastName.setText(passenger.getLastName());
                        lastName.setEnabled(false);
                    }
                } else {
                    firstName.setEnabled(true);
                    lastName.setEnabled(true);
                }
                // A profile birth date fills an empty field, is parsed strictly as dd/MM/yyyy into
                // birthDate, and locks the field.
                if (passenger.getDateOfBirth() != null && ItineraryUtils.getTrimmedLength(passportBirthDate) < 1) {
                    allFieldsEditable = false;
                    passportBirthDate.setText(passenger.getDateOfBirth());
                    birthDate = TravelUtils.parseDateStrict(passenger.getDateOfBirth(), "dd/MM/yyyy");
                    passportBirthDate.setEnabled(false);
                } else passportBirthDate.setEnabled(true);

                if (gender == ' ') {
                    allFieldsEditable = false;
                    gender = passenger.isMale() ? 'M' : 'F';
                }
            }
        }

        if (gender == 'M') {
            male.setChecked(true);
            female.setChecked(false);
        } else if (gender == 'F') {
            male.setChecked(false);
            female.setChecked(true);
        } else {
            male.setChecked(false);
            female.setChecked(false);
        }

        // The gender group stays editable only while neither button is checked; a prefilled gender
        // is locked.
        if (!male.isChecked() && !female.isChecked()) {
            passportGender.setEnabled(true);
            passportGender.setClickable(true);
            male.setClickable(true);
            female.setClickable(true);
        } else {
            passportGender.setEnabled(false);
            passportGender.setClickable(false);
            male.setClickable(false);
            female.setClickable(false);
        }

        ExpireDate.setKeyListener(null);
        ExpireDate.setOnClickListener(v -> {
            // Hiding the keyboard is posted to run after the current click has been handled, and
            // the picker opens straight away.
            new Handler().post(() -> hideKeyboard(getContext()));
            showExpiryDatePicker();
        });

        ExpireDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Focusing the field clears its text before the picker opens. Cancelling the
                // picker leaves the field empty, which submit reports as a required field. The
                // expiryDate field keeps its earlier value.
                ExpireDate.setText("");
                showExpiryDatePicker();
            }
        });

        if (passengerApi != null) {
            // An API passenger makes the birth-date layout visible, which also turns on its
            // required check in submit.
            input_layout_passportBirthdate.setVisibility(View.VISIBLE);
        }
        // The host must be a MyFlightsActivity; its confirm button serves as this screen's submit
        // button.
        activity = (MyFlightsActivity) getActivity();
        submitButton = activity.getConfirmButton();
        submitButton.setVisibility(View.VISIBLE);

        if (nationalityError.getVisibility() == View.GONE)

        {
            // The error views were hidden above, so focus moves from passport number directly to
            // the expiry field.
            passportNumber.setNextFocusForwardId(R.id.ExpireDate);
        }

        if (issueCountryError.getVisibility() == View.GONE)

        {
            // The expiry field shows a Done action on the keyboard instead of moving focus
            // further.
            ExpireDate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        arguments = getArguments();
        // An empty bundle is used when none was given, so onCreateView can read flags without
        // arguments being null.
        if (arguments == null) arguments = new Bundle();
        Bundle b = getArguments();
        if (b != null) {
            // Passenger, API passenger, flight and boarding data all come from the parcelled
            // CheckInObj under the "checkInObj" key.
            checkInObj = b.getParcelable("checkInObj");
            passenger = checkInObj.getPassenger();
            passengerApi = checkInObj.getPassengerApi();
            flight = checkInObj.getFlight();
            tripBoarding = checkInObj.getTripBoarding();
            checkInObj.getNationality();


        }
        // The passenger is run through the UserProfile singleton, and submit later passes this
        // same object to updatePassenger.
        passenger = UserProfile.getInstance().getPassenger(passenger);
        super.onCreate(savedInstanceState);

        // The screen is tracked after the fields above are set, using the CHECKIN_ADV_PAX_INFO
        // string.
        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_ADV_PAX_INFO);
    }


}
