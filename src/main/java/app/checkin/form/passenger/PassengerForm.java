/*
 * Collects what a passenger check-in form needs from a CheckInObj and a booking: the passenger's
 * API record, the flight with the check-in flight number, and the boarding passenger whose name
 * matches. Getters supply the initial form values: frequent flyer number, passport expiry and
 * nationality. Several of them also set up fields of the view, which they cast to
 * PassengerAdvancedInfoFragment. ffValid is written by FrequentFlyerTextWatcher, and ffProgram
 * must be set before getFrequentFlyerNumber for the hint and keyboard to be configured. The
 * infant, child and API checks read the booking's passenger type codes and the flights of the
 * passenger, or of the parent for an infant.
 */
package app.checkin.form.passenger;

import app.checkin.flow.CheckInFlowUtils;
import app.checkin.passengerform.PassengerFormPresenter;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassportInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import androidx.fragment.app.FragmentActivity;

public class PassengerForm {
    public PassengerFormView view;
    public PassengerApi passengerApi;
    public Flight flight;
    public boolean apiRequired;
    public boolean nationalityRequired;
    public Passenger passenger;
    public Context context;
    public FragmentActivity activity;
    public Book booking;
    public CheckInObj checkIn;
    public SimpleDateFormat dateFormat;

    public boolean ffValid = false;
    public AllowedFFProgram ffProgram;
    public boolean usAddressRequired = false;
    public boolean secureFlightRequired = false;

    public PassengerForm(
            final PassengerFormView view,
            final FragmentActivity context,
            final CheckInObj checkIn,
            final Book booking) {

        this.view = view;
        this.activity = context;
        // The application context is kept apart from the activity and is the one passed to phone
        // number validation.
        this.context = context.getApplicationContext();
        this.checkIn = checkIn;
        this.booking = booking;
        this.passengerApi = checkIn.getPassengerApi();
        this.flight = this.checkIn.getFlight();

        // The flight starts as the check-in flight. It is replaced by the API flight with the same
        // number, ignoring case; if several match, the last one wins.
        for (Flight flightApi : this.passengerApi.getFlights()) {
            if (flightApi.getFlightNumber().equalsIgnoreCase(checkIn.getFlight()
                    .getFlightNumber())) {
                this.flight = flightApi;
            }
        }
        this.nationalityRequired = TravelUtils.isNationalityRequired(flight);
        // isApiRequired reads passengerApi and checkIn, so both must be assigned before this call.
        this.apiRequired = isApiRequired();
        // Names are compared as first, middle and last joined with all spaces removed and case
        // ignored, so "Ann Marie" + "" + "Lee" becomes "AnnMarieLee".
        String apiPassengerName = ""
                + (passengerApi.getFirstName())
                + (!TextUtils.isEmpty(passengerApi.getMiddleName()) ? passengerApi.getMiddleName() : "")
                + (passengerApi.getLastName());
        apiPassengerName = apiPassengerName.replace(" ", "");

        // The first matching boarding passenger wins. If none matches, passenger stays null and
        // the getters fall back to other sources.
        for (Passenger passenger : checkIn.getTripBoarding().getPassengers()) {
            if (passenger == null) {
                continue;
            }
            String boardingPassengerName = "" +
                    (passenger.getFirstName()) +
                    (!TextUtils.isEmpty(passenger.getMiddleName()) ?
                            passenger.getMiddleName() : "") +
                    (passenger.getLastName());
            boardingPassengerName = boardingPassengerName.replace(" ", "");
            if (boardingPassengerName.equalsIgnoreCase(apiPassengerName)) {
                this.passenger = passenger;
                break;
            }
        }
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", AppController.getLocale());
    }

    /**
     * Try and get the frequent flyer number from the different places we can find it.
     *
     * @return Returns the frequent flyer number or null.
     */
    public String getFrequentFlyerNumber() {
        // When a program is set, the hint and keyboard are configured first, whichever source
        // later supplies the number.
        if (this.ffProgram != null) {
            String pattern = ffProgram.getRegExp();
            // Splitting at "#" leaves no "#" in hintName, so the next line always passes it to
            // concatStrings with "#"; e.g. "Club#Gold" gives "Club#".
            String hintName = this.ffProgram.getTitle().split("#")[0];
            String concat = hintName.contains("#") ? hintName :
                    ItineraryUtils.concatStrings(hintName, "#");
            ((PassengerAdvancedInfoFragment) view).enrichNumberLayout.setHint(concat);

            // The check is for the text ^\d at the start of the pattern. "^\\d{9}$" gets the
            // numeric keypad; "^[A-Z]{2}\\d+$" gets the text keyboard.
            boolean isNumber = pattern.startsWith("^\\d");
            if (isNumber) {//need to select number keypad
                ((PassengerAdvancedInfoFragment) view).enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {//need alpha-numeric keypad
                ((PassengerAdvancedInfoFragment) view).enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

        // The flight's own number takes precedence. The inner test is the one that rejects an
        // empty value or the literal text "null".
        if (this.flight != null && this.flight.getFrequentFlyerNbr() != null
                && (!this.flight.getFrequentFlyerNbr().equalsIgnoreCase("")
                || !this.flight.getFrequentFlyerNbr().equalsIgnoreCase("null"))) {

            if (this.flight.getFrequentFlyerNbr() != null && this.flight.getFrequentFlyerNbr()
                    .length() > 0 && (!this.flight.getFrequentFlyerNbr()
                    .equalsIgnoreCase("null") && !this.flight.getFrequentFlyerNbr()
                    .equalsIgnoreCase(""))) {
                return this.flight.getFrequentFlyerNbr();
            }
        }
        // The fallback is the boarding passenger's program data. The result stays null without a
        // passenger or a number.
        String value = null;
        if (this.passenger != null && this.passenger.getProgramType() != null) {

            String type = this.passenger.getProgramType();
            if (!StringUtils.isEmpty(passenger.getProgramType())
                && passenger.getProgramNumber() != null) {
                // Every occurrence of the type is removed, so type "XY" with number "XY12345"
                // gives "12345". A non-null but empty type leaves value null and skips the branch
                // below.
                value = passenger.getProgramNumber().replace(type, "");
            }
        } else if (this.passenger != null && this.passenger.getProgramNumber() != null) {

            // Without a program type, the first two characters are dropped, e.g. "XY12345" gives
            // "12345"; a number shorter than two characters gives an empty string.
            value = StringUtils.substring(this.passenger.getProgramNumber(), 2);
            // This branch configures the keyboard and hint the same way, with the hint always
            // built as title plus "#".
            if (this.ffProgram != null) {
                String regExp = this.ffProgram.getRegExp();
                String hintName = this.ffProgram.getTitle().split("#")[0];
                boolean isNumber = regExp.startsWith("^\\d");
                if (isNumber) {//need to select number keypad
                    ((PassengerAdvancedInfoFragment) view).enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {//need alpha-numeric keypad
                    ((PassengerAdvancedInfoFragment) view).enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                ((PassengerAdvancedInfoFragment) view).enrichNumberLayout.setHint(ItineraryUtils.concatStrings(hintName,
                        "#"));
            }
        }
        return value;
    }

    public final Date getPassportExpiry() {
        // Only the first API document is read, and its expiry must be in yyyy-MM-dd form. Null is
        // returned when any link in the chain is missing.
        if (passengerApi != null && passengerApi.getApiInfo() != null
                && passengerApi.getApiInfo().getDocuments() != null && !ItineraryUtils
                .hasNoDocuments(passengerApi) && ItineraryUtils
                .getDocumentAt(passengerApi, 0) != null && ItineraryUtils
                .getDocumentAt(passengerApi, 0).getExpireDate() != null) {
            return TravelUtils
                    .parseDate(ItineraryUtils.getDocumentAt(passengerApi, 0)
                            .getExpireDate(), "yyyy-MM-dd");
        }
        return null;
    }

    public final Country getNationality() {
        // Sources are tried in order: the first API document's nationality, then the boarding
        // passenger's ISO nationality, then the booking's DOCS requests.
        Country country = null;
        if (passengerApi != null && passengerApi.getApiInfo() != null && passengerApi
                .getApiInfo().getDocuments() != null && !ItineraryUtils.hasNoDocuments
                (passengerApi) && ItineraryUtils.getDocumentAt(passengerApi, 0)
                .getNationality() != null) {
            country = DialogHelper.findCountry(ItineraryUtils
                    .getDocumentAt(passengerApi, 0).getNationality());
        } else if (passenger != null && !StringUtils.isEmpty(passenger
                .getNationalityISO())) {
            country = DialogHelper.findCountry(passenger.getNationalityISO());
        } else if (passengerApi != null) {

            // The booking and its air reservations must be non-null to reach this point.
            List<SSR> ssrs = booking.getAirReservations().getSSRs();

            for (SSR ssr : ssrs) {
                if (ssr.getSsrcode() != null && ssr.getSsrcode().equalsIgnoreCase("DOCS")) {
                    PassportInfo passportInfo = PassengerFormPresenter
                            .parseDocsRequest(ssr.getRequest());
                    // Only given name plus surname is compared with the API first and last name,
                    // ignoring case; middle names play no part.
                    String name = passportInfo.getGivenName() + " " +
                            passportInfo.getSurname();
                    String apiName = passengerApi.getFirstName() + " " +
                            passengerApi.getLastName();
                    if (name.equalsIgnoreCase(apiName)) {
                        // The loop does not stop at a match, so the last matching DOCS request
                        // decides the country.
                        country = DialogHelper.findCountry(passportInfo.getNationality());
                    }
                }
            }
        }
        return country;
    }

    /**
     * Acts only while the main passenger switch is on, and only when the lead passenger has an
     * email, a phone number and a phone code. The email is copied in upper case.
     */
    public View.OnClickListener contactClickListener = v -> {
        if (((PassengerAdvancedInfoFragment) view).mainPassengerSwitch.isChecked()) {
            Passenger _leadPassenger = ((PassengerAdvancedInfoFragment) view).leadPassenger;
            if (_leadPassenger != null && _leadPassenger.getEmail() != null &&
                    _leadPassenger.getPhoneNumber() != null &&
                    _leadPassenger.getPhoneCode() != null) {

                // Set Email from lead passenger.
                String email = _leadPassenger.getEmail();
                ((PassengerAdvancedInfoFragment) view).emailField.setText(email.toUpperCase());

                // Set phone number from lead passenger.
                Pair<String, String> phonePair =
                        new Pair<>(_leadPassenger.getPhoneCode(), _leadPassenger.getPhoneNumber());
                // With an empty code, the number is normalised and parsed to split it. "+44
                // 1234-567" becomes "+441234567", which gives code "44" and national number
                // "1234567" if parsing succeeds. Otherwise the pair keeps the empty code.
                if (_leadPassenger.getPhoneCode().isEmpty()) {
                    String phoneWithPlus = formatPhoneNumber(_leadPassenger.getPhoneNumber());
                    Phonenumber.PhoneNumber phoneCodeInfo = TravelUtils
                            .validatePhoneNumber(context, phoneWithPlus, false);
                    if (phoneCodeInfo != null) {
                        phonePair = new Pair<>(String.valueOf(phoneCodeInfo.getCountryCode()),
                                String.valueOf(phoneCodeInfo.getNationalNumber()));
                    }
                }
                ((PassengerAdvancedInfoFragment) view).setPhoneFromPair(phonePair);
            }
        }
    };

    /**
     * The dialog and index arguments are ignored; only the value is written to the email field.
     */
    public void setEmailText(final String value, final DialogInterface dialogInterface,
                             final int i) {
        ((PassengerAdvancedInfoFragment) view).emailField.setText(value);
    }

    /**
     * Check if the API is required.
     *
     * @return Returns true if the API is required.
     */
    public boolean isApiRequired() {

        PassengerApi flightsPassenger = passengerApi;
        // An infant is judged by the flights of its parent, found among the selected passengers.
        // With no parent found, the result defaults to true.
        if (this.passengerApi.isInfant()) {
            flightsPassenger = CheckInFlowUtils.
                    findParentPassenger(this.checkIn.getSelectedPassengerApiList(),
                            passengerApi);
        }
        // With through check-in enabled, any flight of the passenger that needs API data makes it
        // required.
        if (TravelUtils.isThruCheckInEnabled() && flightsPassenger != null) {

            for (Flight flight : flightsPassenger.getFlights()) {
                if (flight.isApiRequired()) {
                    return true;
                }
            }
        }

        // Otherwise only the flight with the check-in flight number decides. If no flight matches,
        // the result is true.
        for (int flightIndex = 0; flightsPassenger != null && flightIndex <
                flightsPassenger.getFlights().size(); flightIndex++) {
            if (flightsPassenger.getFlights().get(flightIndex).getFlightNumber()
                    .equalsIgnoreCase(checkIn.getFlight().getFlightNumber())) {
                return flightsPassenger.getFlights().get(flightIndex)
                        .isApiRequired();

            }
        }
        return true;
    }

    /**
     * Check that the passenger is an infant.
     *
     * @param passenger The passenger.
     * @return Returns true if passenger is infant.
     */
    public boolean isInfant(final PassengerApi passenger) {
        if (passenger == null) {
            return false;
        }
        // The passenger's paxRPH is matched against each reservation passenger's traveler
        // reference, ignoring case, and type code INF marks an infant.
        final String rph = String.valueOf(passenger.getPaxRPH());
        if (TextUtils.isEmpty(rph)) {
            return false;
        }
        // Unlike isChild, this method does not check the booking, reservations or passenger list
        // for null before reading them.
        List<ExtendedPassenger> passengers = booking.getAirReservations().getPassengers();
        for (ExtendedPassenger p : passengers) {
            if (rph.equalsIgnoreCase(p.getTravelerRefNumber())) {
                if (p.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check that passenger is a child.
     *
     * @param passenger The passenger.
     * @return Returns true if this passenger is a child.
     */
    public boolean isChild(final PassengerApi passenger) {
        if (passenger == null || booking == null || booking.getAirReservations() == null ||
                booking.getAirReservations().getPassengers() == null) {
            return false;
        }

        final List<ExtendedPassenger> boardPassengers = booking.getAirReservations()
                .getPassengers();
        final String passengerId = String.valueOf(passenger.getPaxRPH());
        for (ExtendedPassenger p : boardPassengers) {
            if (passengerId.equalsIgnoreCase(p.getTravelerRefNumber())) {
                // Both the CHD and the CCN type codes count as a child.
                if (p.getPassengerTypeCode().equalsIgnoreCase("CHD")
                        || p.getPassengerTypeCode().equalsIgnoreCase("CCN")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String formatPhoneNumber(final String phoneWithPlus) {
        String result = phoneWithPlus;
        // Dashes and spaces are removed only from a non-blank number. A "+" is added unless one is
        // already present, so "12 34-56" becomes "+123456" and "+1 555" becomes "+1555". A null
        // argument throws.
        if (phoneWithPlus.trim().length() > 0) {
            result = result.replace("-", "");
            result = result.replace(" ", "");
        }
        if (!result.contains("+")) {
            result = ItineraryUtils.concatStrings("+", result);
        }
        return result;
    }
}
