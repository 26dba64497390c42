/*
 * Holds the passenger-selection state for the booking passenger list. The required passengers per
 * age band come from the shared booking session, and the selected counts follow the fragment's
 * PassengerSelect items. trySelectPassenger checks name lengths and runs validate, then
 * recountSelected rebuilds the counts. validate reports the first failing ValidationResult, which
 * getErrorMessage turns into dialog text and getFocusBundle turns into field flags for the entry
 * form. Age bands are judged against the date chosen by getTravelDate. The screen host is cast to
 * PassengerListFragment and the activity to ListOfPassengersActivity, so the class only works with
 * those.
 */
package app.booking.passengers;

import app.home.widgets.BookingSearchHeaderView;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.SearchDetailsHeader2;
import aero.developer.itravel.foo.customviews.multicity.MultiCityFlightDetails;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassengerSelect;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PassengerManager {

    /**
     * Every method that reaches the fragment casts this host to PassengerListFragment.
     */
    public PassengerScreenHost screen;
    public Context context;
    public FragmentActivity activity;


    public boolean isMultiCity;
    /**
     * Arguments that showFlightDetails reads for the outbound option and the return flag.
     */
    public Bundle bundle;
    public BookingSession session;
    public ExpandableListView listView;

    /**
     * Required passengers per age band, copied once from the session in the constructor; validate
     * compares the selected counts against them.
     */
    public int adultCount;
    public int youngAdultCount;
    public int childCount;
    public int infantCount;
    /**
     * Total across all bands from calculateCountOfUserTypes; allPassengersSelected compares
     * selectedTotal with it.
     */
    public int requiredCount;

    /**
     * Per-band selected counts. recountSelected resets them and rebuilds them from the fragment's
     * selected items, so increments made elsewhere last only until the next recount.
     */
    public int selectedTotal = 0;
    public int selectedInfants = 0;
    public int selectedChildren = 0;
    public int selectedAdults = 0;
    public int selectedYoungAdults = 0;

    /**
     * Taken from AppController at construction; validate and getFocusBundle reload it when it is
     * null.
     */
    public ShopFlights shopFlights;
    /**
     * False when the isAirlineAI check and miles redemption both apply and some profile
     * passenger's logged user is not making an other-redemption booking.
     */
    public boolean canAddPassenger;

    public PassengerManager(PassengerScreenHost screen, Context context,
                            ExpandableListView listView,
                            FragmentActivity activity, Bundle bundle) {
        this.screen = screen;
        this.context = context;
        this.activity = activity;
        // The activity must be a ListOfPassengersActivity, or this cast throws ClassCastException.
        this.isMultiCity = ((ListOfPassengersActivity) activity).isMultiCityFlow();
        this.shopFlights = AppController.shopFlights;
        this.bundle = bundle;

        session = AppController.getBookingSession();

        this.listView = listView;
        this.adultCount = session.getAdultCount();
        this.youngAdultCount = session.getYoungAdultCount();
        this.childCount = session.getChildCount();
        this.infantCount = session.getInfantCount();
        this.requiredCount = session.calculateCountOfUserTypes();

        // Drops any choice state left on the list view.
        listView.clearChoices();
        listView.requestLayout();

        // canAddPassenger starts false only when the airline check passes and miles redemption is
        // enabled.
        boolean canAddPassenger = !(TravelUtils.isAirlineAI() && session.isMilesRedemptionEnabled());

        if (!canAddPassenger) {
            // a logged-in passenger booking for themselves disables the flag
            canAddPassenger = true;
            // With no logged user, or with only logged users who are booking for others, the flag
            // ends true.
            for (Passenger p : UserProfile.getInstance().getAllPassengers()) {
                if (p.getLoggedUser() != null && !p.getLoggedUser().isOtherRedemptionBooking()) {
                    canAddPassenger = false;
                    break;
                }
            }
        }

        this.canAddPassenger = canAddPassenger;

    }

    /**
     * Chooses the reference date for age bands from the compare_against_method integer resource
     * and the shared booking session. The method is static and reads both again on every call, so
     * its result follows changes to the session. It returns null only when no branch finds a date
     * and the session has no departure date.
     */
    public static java.util.Date getTravelDate() {

        // Retrieve base data
        Context context = AppController.getInstance().getApplicationContext();
        BookingSession session = AppController.getBookingSession();

        // Mode 0: use departure date
        if (session.getDepDate() != null && context.getResources().getInteger(R.integer.compare_against_method) == 0) {
            return session.getDepDate().getTime();
        }

        // Mode 1: departure of the last leg of the trip
        if (context.getResources().getInteger(R.integer.compare_against_method) == 1) {

            boolean hasReturnDate = session.getReturnOption() != null;
            // If return exists, use last leg date
            if (hasReturnDate) {

                // size() - 1 selects the final leg: with three return flights, the index is 2.
                int legs = session.getReturnOption().getFlights().size() - 1;
                return session.getReturnOption().getFlights().get(legs).getDepDate();
            }

            // Otherwise check outbound leg
           else if (session.getOutboundOption() != null && session.getOutboundOption().getFlights() != null
                    && !session.getOutboundOption().getFlights().isEmpty()) {
                int legs = session.getOutboundOption().getFlights().size() - 1;
                return session.getOutboundOption().getFlights().get(legs).getDepDate();
            }

            // Otherwise check multi-city options
         else   if (session.getMultiCityOptions() != null && !session.getMultiCityOptions().isEmpty()) {
                // Only the last multi-city option counts; if it has no flights, control drops to
                // the fallback below.
                OptionObject lastOption = session.getMultiCityOptions().get(session.getMultiCityOptions().size() - 1);
                if (lastOption != null && lastOption.getFlights() != null && !lastOption.getFlights().isEmpty()) {
                    int legs = lastOption.getFlights().size() - 1;
                    return lastOption.getFlights().get(legs).getDepDate();
                }
            }
        }

        // Default fallback: departure date
        if (session.getDepDate() != null) {
            return session.getDepDate().getTime();
        }
        return null;
    }

    /**
     * v is ignored; the click only opens the fragment's entry form.
     */
    public void onAddPassengerClick(View v) {
        ((PassengerListFragment)screen).openPassengerEntryForm();
    }


    /**
     * Wraps profile passengers in PassengerSelect items. With miles redemption on, the first
     * passenger that has a logged user decides the list. An other-redemption booking returns every
     * passenger at once. A self-redemption booking narrows the list to that passenger. Any other
     * logged user empties it. With redemption off, or with no logged user, all passengers are
     * returned.
     */
    public List<PassengerSelect> buildPassengerSelects() {

        List<Passenger> passengers = UserProfile.getInstance().getAllPassengers();

        List<PassengerSelect> items = new ArrayList<>();

        if (AppController.getBookingSession().isMilesRedemptionEnabled() && passengers != null && !passengers.isEmpty()) {

            for (Passenger p : passengers) {
                if (p.getLoggedUser() != null) {
                    //is this a miles booking in favour of other passengers, if so show all passengers
                    if(p.getLoggedUser().isOtherRedemptionBooking()) {
                        for(Passenger x : passengers) {
                            items.add(new PassengerSelect(x));
                        }
                        return items;
                    } else {
                        //is this a miles booking for the logged-in passenger only, show only
                        //that passenger
                        if(p.getLoggedUser().isSelfRedemptionBooking()) {
                            // clear() and add() act on the list object that getAllPassengers()
                            // returned; no copy is made in this method.
                            passengers.clear();
                            passengers.add(p);
                            break;
                        }
                    }

                    passengers.clear(); //no other passenger may be selected
                    break;
                }
            }

        }

        // A null profile list gives an empty result.
        if (passengers != null) {
            for (Passenger p : passengers) {
                items.add(new PassengerSelect(p));
            }
        }
        return items;

    }

    /**
     * Decrements the passenger's band and the total, but recountSelected then rebuilds every count
     * from the fragment's selection flags. The final values therefore depend on whether the
     * passenger's item is still marked selected. Categories outside 0–3 skip the switch entirely.
     */
    public void removePassenger(Passenger passenger) {

        switch(passenger.getUserCategory(getTravelDate())) {
            case 2: // adult
                selectedAdults--;
                selectedTotal--;
                break;
            case 1: // child
                selectedChildren--;
                selectedTotal--;
                break;
            case 0: // infant

                selectedInfants--;
                selectedTotal--;
                break;
            case 3: // young adult
                selectedYoungAdults--;
                selectedTotal--;
        }
        recountSelected();
        allPassengersSelected();
    }

    /**
     * Rebuilds the flight summary in the fragment's flightDetailsContainer. Multi-city flows get
     * an itinerary view. Other flows get a departure header, an optional return header and the
     * activity's search header, added in that order. Each addView is skipped when the container is
     * null.
     */
    public void showFlightDetails() {
        if (isMultiCity) {
            LinearLayout container = ((PassengerListFragment) screen).flightDetailsContainer;
            if (container != null) {
                container.removeAllViews();
            }
            MultiCityFlightDetails details = new MultiCityFlightDetails(activity);
            details.showItinerary(AppController.shopFlights.getOriginDestinationOptionsList());
            container = ((PassengerListFragment) screen).flightDetailsContainer;
            if (container != null) {
                container.addView(details);
            }
        } else {
            // failures while building the flight summary are ignored
            try {
                // Both keys are read from the bundle that was passed to the constructor.
                OutboundOption outboundOption = bundle.getParcelable("OutboundOption");
                boolean asReturnOption = bundle.getBoolean("asReturnOption");
                PassengerListFragment fragment = (PassengerListFragment) screen;

                LinearLayout container = fragment.flightDetailsContainer;
                if (container != null) {
                    container.removeAllViews();
                }

                BookingSearchHeaderView departureView = new BookingSearchHeaderView(activity);
                if (shopFlights != null && shopFlights.getOutboundOptions() != null && !shopFlights.getOutboundOptions().isEmpty()) {
                    // Only the first outbound option of the shop result is shown.
                    departureView.setDep(shopFlights.getOutboundOptions().get(0));
                    container = ((PassengerListFragment) screen).flightDetailsContainer;
                    if (container != null) {
                        container.addView(departureView);
                    }
                }

                // The return header needs asReturnOption to be set, and it uses the first return
                // option of the bundle's outbound option.
                if (asReturnOption && outboundOption != null) {
                    BookingSearchHeaderView returnView = new BookingSearchHeaderView(activity);
                    returnView.setReturn((ReturnOption) outboundOption.getReturnOptions().get(0));
                    container = ((PassengerListFragment) screen).flightDetailsContainer;
                    if (container != null) {
                        container.addView(returnView);
                    }
                }

                SearchDetailsHeader2 header = ((ListOfPassengersActivity) activity).getSearchDetailsHeader();
                header.setInfo(shopFlights);
                // Removing the click listener makes the header display-only on this screen.
                header.setOnClickListener(null);
                container = ((PassengerListFragment) screen).flightDetailsContainer;
                if (container != null) {
                    container.addView(header);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Resets all counts, then classifies each currently selected passenger by getTravelDate().
     * getTravelDate() is called once per passenger. Categories outside 0–3 are not counted.
     * Example: two adults and one infant selected give selectedAdults 2, selectedInfants 1 and
     * selectedTotal 3.
     */
    public void recountSelected() {

        selectedAdults = 0;
        selectedChildren = 0;
        selectedInfants = 0;
        selectedYoungAdults = 0;
        selectedTotal = 0;
        //count number selected according to age band
        List<Passenger> passengers = getSelectedPassengers();

        for(Passenger x : passengers) {
            int type = x.getUserCategory(getTravelDate());

            switch(type) {
                case 2: // adult
                    selectedAdults++;
                    selectedTotal++;
                    break;
                case 1: // child
                    selectedChildren++;
                    selectedTotal++;
                    break;
                case 0: // infant

                    selectedInfants++;
                    selectedTotal++;
                    break;

                case 3: // young adult
                    selectedYoungAdults++;
                    selectedTotal++;
                    break;
            }
        }

        allPassengersSelected();
    }


    /**
     * Only exact equality passes: with requiredCount 3, totals of 2 and 4 both return false.
     */
    public boolean allPassengersSelected() {
        return (selectedTotal == requiredCount);
    }


    /**
     * Outcomes of validate; PROCEED means every check passed, and the order of checks in validate
     * decides which failure is reported.
     */
    public enum ValidationResult {
        PROCEED,
        BIRTHDATE,
        CONTACT_INFO,
        NATIONALITY,
        PASS_INFO,
        EXPIRED_PASSPORT,
        INFANT_FIRST_CLASS,
        OVER_SELECTED,
        CONCESSIONARY,
        CONCESSIONARY_STUDENT_AGE_VALIDATION,
        CONCESSIONARY_SENIOR_AGE_VALIDATION

    }

    /**
     * Maps a result to a localized string, most of them with the passenger's full name filled in.
     * PROCEED and OVER_SELECTED have no case and return null.
     */
    public final String getErrorMessage(Passenger passenger, ValidationResult code) {
        String passName = passenger.getFirstName()+" "+passenger.getLastName();

        switch (code) {
            case BIRTHDATE:
                return activity.getString(R.string.error_profileBirthDate, passName);
            case CONTACT_INFO:
                return activity.getString(R.string.error_contact_information, passName);
            case PASS_INFO:
                return activity.getString(R.string.error_profilePassport, passName);
            case NATIONALITY:
                return activity.getString(R.string.error_profileNationality, passName);
            case EXPIRED_PASSPORT:
                return activity.getString(R.string.booking__expireDate_not_valid_for_trip_msg, passName);
            case INFANT_FIRST_CLASS:
                return activity.getString(R.string.booking__allowInfantsinFirstClass_error_msg);
            case CONCESSIONARY_STUDENT_AGE_VALIDATION:
                return activity.getString(R.string.concessionary_alert_student);
            case CONCESSIONARY_SENIOR_AGE_VALIDATION:
                return activity.getString(R.string.concessionary_alert_senior);
            case CONCESSIONARY:
                return activity.getString(R.string.error_profile_passenger_id, passName);
        }

        return null;
    }

    /**
     * Selected items are added as Passenger objects, in the fragment's list order; the list is new
     * on each call.
     */
    public List<Passenger> getSelectedPassengers() {
        List<Passenger> selected = new ArrayList<>();
        for(PassengerSelect passengerSelect : ((PassengerListFragment)screen).passengers) {
            if(passengerSelect.isSelected()) {
                selected.add(passengerSelect);
            }
        }
        return selected;
    }

    /**
     * Runs the checks in a fixed order and returns at the first failure: over-selection (unless
     * forced), birth date, contact info, travel documents or nationality, passport expiry,
     * concession details, infant in first class.
     */
    public ValidationResult validate(Passenger passenger, boolean forceValidationWithoutFocus) {

        if(shopFlights == null) {
            shopFlights = AppController.shopFlights;
        }

        // Without shop results, the API document check is off and the nationality check applies
        // instead.
        boolean apiRequired = shopFlights != null ? shopFlights.isApiRequired() : false;

        //passenger over-selection
        if(!forceValidationWithoutFocus) {
            // A band counts as full when its selected count already equals its required count. For
            // example, adultCount 2 with two adults selected rejects a third adult. Young adults
            // (category 3) are never rejected here.
            boolean overSelected = false;

            switch (passenger.getUserCategory(getTravelDate())) {
                case 2: // adult
                    overSelected = (selectedAdults == adultCount);
                    break;
                case 1: // child
                    overSelected = (selectedChildren == childCount);
                    break;
                case 0: // infant
                    overSelected = (selectedInfants == infantCount);
                    break;
            }
            if (overSelected) {
                return ValidationResult.OVER_SELECTED;
            }

        }

        //Date of Birth - always

        if (StringUtils.isEmpty(passenger.getDateOfBirth())) {
            return ValidationResult.BIRTHDATE;
        }

        //Contact Info - must not be empty, if owner
        if (passenger.isMainUser() && (passenger.getPhoneCode() == null || passenger.getPhoneNumber() == null) &&
                (StringUtils.isEmpty(passenger.getEmail()))) {
            return ValidationResult.CONTACT_INFO;
        }

        //API checks - passport info etc
        if (apiRequired && !hasCompleteTravelDocuments(passenger)) {
            return ValidationResult.PASS_INFO;
        }

        //nationality check ... only for !api required tenants
        if(!apiRequired && !isNationalityValid(passenger)) {

            return ValidationResult.NATIONALITY;
        }

        // Runs whatever apiRequired is; a passenger with no expiry date never fails here.
        if (isNationalityValid(passenger) && isPassportExpired(passenger, session)) {
            return ValidationResult.EXPIRED_PASSPORT;
        }

        //concessionary info checks ...
        if(session.isConcessionPaxSelected()) {
            // Adult status here is judged from the departure and return dates rather than
            // getTravelDate().
            if(passenger.getUserCategory(session.getDepartureDate(), session.getReturnDate()) == 2) {
                //check and prompt only for adults without document numbers
                if(passenger.getDocumentId() == null || passenger.getDocumentId().isEmpty()) {
                    return ValidationResult.CONCESSIONARY;
                } else {
                    // An adult aged 59 on a senior (SRC) fare, or aged 26 on a student (STU) fare,
                    // fails; ages 60 and 25 pass.
                    if (session.getConcessionPaxType().equalsIgnoreCase("SRC") && passenger.getAge(session.getDepartureDate(), session.getReturnDate()) < 60) {
                        return ValidationResult.CONCESSIONARY_SENIOR_AGE_VALIDATION;
                    } else if (session.getConcessionPaxType().equalsIgnoreCase("STU") && passenger.getAge(session.getDepartureDate(), session.getReturnDate()) > 25) {
                        return ValidationResult.CONCESSIONARY_STUDENT_AGE_VALIDATION;
                    }
                }
            }
        }

        //first class infant allowances
        boolean fcInfants = activity.getResources().getBoolean(R.bool.allowInfantsinFirstClass);
        // Infants are refused when the resource disallows them and the cabin name contains "first"
        // in any letter case.
        if ((fcInfants == false) && (passenger.getUserCategory(getTravelDate()) == 0)) {
            if (session.getCabin() != null && session.getCabin().toLowerCase().contains("first")) {
                return ValidationResult.INFANT_FIRST_CLASS;
            }
        }

        return ValidationResult.PROCEED;
    }

    /**
     * Needs nationality and issuing-country codes of 2 or 3 characters, a non-null passport
     * number, and an expiry date for which reformatDate returns a non-empty string. For example,
     * codes "GB" and "GBR" both meet the length rule.
     */
    public static boolean hasCompleteTravelDocuments(Passenger passenger) {

        String expiryDate = TravelUtils.reformatDate(passenger.getPassportExpiryDate(), "dd/MM/yyyy", "yyyy-MM-dd");

        return  (passenger.getNationalityISO() != null) &&
                (passenger.getCountryOfIssueISO() != null) &&
                (passenger.getPassportNumber() != null) &&
                ((passenger.getNationalityISO().length() == 2) || (passenger.getNationalityISO().length() == 3))
                &&
                ((passenger.getCountryOfIssueISO().length() == 2) || (passenger.getCountryOfIssueISO().length() == 3))
                &&
                (expiryDate != null && !expiryDate.isEmpty())
                ;


    }

    /**
     * Tries to add one passenger to the selection and returns whether it counts. Logged-in main
     * users first get a name-length check. Then validate runs. Failures show a dialog only when
     * forceValidationWithoutFocus is set, and fail silently otherwise. A success updates the
     * counts and refreshes the adapter.
     */
    public boolean trySelectPassenger(Passenger passenger, boolean forceValidationWithoutFocus) {

        boolean successfulSelection = false;


        //length check to avoid fnames and lnames that exceed 30 letters
        if (passenger.isMainUser() && TravelUtils.isPassengerLoggedIn(passenger)) {
            if (!TextUtils.isEmpty(passenger.getFirstName())) {
                // The trimmed length is checked: a 31-character first name shows the dialog and
                // returns false before validation runs.
                if (passenger.getFirstName().trim().length() > 30) {
                    //show dialog about this
                    String contextAware = context.getString(R.string.booking_fname_ff_length_error, context.getString(R.string.profilev2__MyEnrich));
                    ((PassengerListFragment)screen).showContactInfoDialog(contextAware, null, passenger);
                    return false;
                }

            }
            if (!TextUtils.isEmpty(passenger.getLastName())) {
                if (passenger.getLastName().trim().length() > 30) {
                    //show dialog about this
                    String contextAware = context.getString(R.string.booking_lname_ff_length_error, context.getString(R.string.profilev2__MyEnrich));
                    ((PassengerListFragment)screen).showContactInfoDialog(contextAware, null, passenger);
                    return false;
                }
            }
        }

            ValidationResult validationResult = validate(passenger, forceValidationWithoutFocus);

            // Over-selection and infants in first class show the wrong-combination dialog. Other
            // failures show the mapped error message together with the focus flags from
            // getFocusBundle.
            if (validationResult != ValidationResult.PROCEED) {

                if (validationResult == ValidationResult.OVER_SELECTED && forceValidationWithoutFocus) {
                    ((PassengerListFragment)screen).showWrongComboDialog();;
                } else if (validationResult == ValidationResult.INFANT_FIRST_CLASS && forceValidationWithoutFocus) {
                    ((PassengerListFragment)screen).showWrongComboDialog();;
                } else {

                    //if provided - force validation inline
                    if (forceValidationWithoutFocus) {
                        String alertString = getErrorMessage(passenger, validationResult);
                        Bundle args = getFocusBundle(passenger);
                        ((PassengerListFragment) screen).showContactInfoDialog(alertString, args, passenger);
                    }
                }

                allPassengersSelected();
                // Failure returns here, so the adapter is not refreshed on this path.
                return false;

            } else {
                successfulSelection = true;

                //update selected counts
                switch (passenger.getUserCategory(getTravelDate())) {
                    case 2: // adult
                        selectedAdults++;
                        selectedTotal++;
                        break;
                    case 1: // child
                        selectedChildren++;
                        selectedTotal++;
                        break;
                    case 0: // infant
                        selectedInfants++;
                        selectedTotal++;
                        break;
                    case 3: // young adult
                        selectedYoungAdults++;
                        selectedTotal++;
                        break;
                    // A category outside 0–3 passes validation yet is reported as unsuccessful.
                    default:
                        successfulSelection = false;
                        break;
                }

                // Replaces the increments above with counts taken from the fragment's selection
                // flags, so the passenger is counted only if its PassengerSelect is already marked
                // selected.
                recountSelected();

        }

        allPassengersSelected();

        ((PassengerListFragment) screen).adapter.notifyDataSetChanged();
        // Reached on success or on an uncategorised passenger, after the adapter was asked to
        // redraw.
        return successfulSelection;
    }

    /**
     * Static, and driven by the nationality_required boolean resource; when that resource is
     * false, every passenger passes.
     */
    public static boolean isNationalityValid(Passenger passenger) {

        //where nationality is not required - we already satisfy it
        if(!AppController.getInstance().getApplicationContext().getResources().getBoolean(R.bool.nationality_required)) {
            return true;
        }
        return (passenger.getNationalityISO() != null);
    }


    /**
     * Builds arguments for the passenger entry form: the passenger, a flag saying validation was
     * forced, and one flag per field group that needs attention. It repeats validate's conditions,
     * so the form can focus the fields that failed.
     */
    public Bundle getFocusBundle(Passenger passenger) {


        if(shopFlights == null) {
            shopFlights = AppController.shopFlights;
        }

        boolean apiRequired = shopFlights != null ? shopFlights.isApiRequired() : false;


        Bundle bundle = new Bundle();

        bundle.putBoolean("forceValidationWithoutFocus", true); //validate has been called at least once with forceWithoutFocus
        bundle.putParcelable("item", passenger); //validate will run on this pax

        //contact info check
        if ((passenger.isMainUser() && (passenger.getPhoneCode() == null || passenger.getPhoneNumber() == null)) &&
                (StringUtils.isEmpty(passenger.getEmail()))) {

            bundle.putBoolean("NeedContactINfo", true);
        }

        //api check
        if (apiRequired && !hasCompleteTravelDocuments(passenger)) {

            bundle.putBoolean("apiRequired", true);
        }

        //passport expiry date has to be changed
        if(apiRequired && isPassportExpired(passenger, session)) {

            // Unlike validate, the expiry flag is set only when API documents are required.
            bundle.putBoolean("expireDateNeedsChanging", true);
        }

        //concessionary pax
        if(session.isConcessionPaxSelected() && (passenger.getDocumentId() == null || passenger.getDocumentId().isEmpty())) {
            // A missing document id takes precedence; the age checks run only when an id is
            // present or no concession passenger is selected.
            bundle.putBoolean("focusDocumentId", true);
        } else if(session.getConcessionPaxType() != null) {

            // Same thresholds as validate: a student above 25 or a senior below 60 is wrong, and
            // the type is matched ignoring case. This check applies to any age band.
            boolean studentConcessionWrongAge = session.getConcessionPaxType().equalsIgnoreCase("STU") &&
                    passenger.getAge(session.getDepartureDate(), session.getReturnDate()) > 25;

            boolean seniorConcessionWrongAge = session.getConcessionPaxType().equalsIgnoreCase("SRC") &&
                    passenger.getAge(session.getDepartureDate(), session.getReturnDate()) < 60;

            if(studentConcessionWrongAge || seniorConcessionWrongAge) {
                bundle.putBoolean("focusOnDateOfBirth", true);
            }
        }

        return bundle;

    }



    /**
     * Static; true only when an expiry date is entered and the departure date falls after the end
     * of the expiry day.
     */
    public static boolean isPassportExpired(Passenger passenger, BookingSession session) {

        boolean shouldChangeExpiryDate = false;

        if (passenger != null && !StringUtils.isEmpty(passenger.getPassportExpiryDate())) {

            Calendar passpCal = Calendar.getInstance();

            Date passportExpiryDate = TravelUtils.parseDateStrict(passenger.getPassportExpiryDate(), "dd/MM/yyyy");

            passpCal.setTime(passportExpiryDate);

            // Moving the expiry to 23:59:59 keeps a passport expiring on the departure day valid
            // for that whole day.
            passpCal.set(Calendar.HOUR_OF_DAY, 23);
            passpCal.set(Calendar.MINUTE, 59);
            passpCal.set(Calendar.SECOND, 59);

            if (session.getDepDate() != null && passpCal.getTime().before(session.getDepDate().getTime())) {
                shouldChangeExpiryDate = true;
            }
        }

        return shouldChangeExpiryDate;
    }

}
