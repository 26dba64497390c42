/*
 * Turns a retrieved booking into a saved TripBoarding and starts the matching check-in request.
 * prepareBoarding fills the book and boarding fields, then either calls fetchCheckInStatus for a
 * flight whose check-in or boarding pass is open, or hands the booking straight to the listener.
 * fetchCheckInStatus and requestBoardingPass send network requests whose answers go to callback
 * objects built around this checker. scheduleCheckinReminders runs from prepareBoarding only when
 * the booking carries ticket-number SSRs.
 */
package app.boarding;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.checkin.ui.TripCheckInController;
import app.itinerary.util.ItineraryUtils;

import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BoardingChecker {

    /**
     * Null until prepareBoarding runs; it is then replaced on each call.
     */
    public TripBoarding boarding;
    public Book book;
    /**
     * When prepareBoarding makes no check-in request, it casts this to the trips fragment type, so
     * any other TripCallback implementation fails there with a ClassCastException.
     */
    public TripCallback listener;
    public Context context;

    public BoardingChecker(TripCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * True only when the flight's departure and arrival codes match the first two codes of its
     * itinerary string split on "-", ignoring case. A null itinerary gives false. The itinerary
     * needs at least two codes to match, so "AAA-BBB" and "AAA-BBB-CCC" can both match.
     */
    public static boolean matchesRoute(Book book, Flight f1) {
        String itinerary = TripCheckInController.findItinerary(book, f1);
        if (itinerary != null) {
            String[] route = itinerary.split("-");
            if (route.length >= 2) {
                String a1 = f1.getDepartureAirport().getCode();
                String a2 = f1.getArrivalAirport().getCode();
                String b1 = route[0];
                String b2 = route[1];
                if (a1.equalsIgnoreCase(b1) && a2.equalsIgnoreCase(b2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves the booking, builds and saves its boarding, and then picks one of three outcomes: a
     * check-in request for the first flight, one for the last flight, or a direct listener call.
     * The fields are overwritten on every call.
     */
    public void prepareBoarding(Book book) {
        this.book = book;
        // count the ticket-number (TKNE) SSRs of the booking
        int tkneCount = 0;
        // A missing reservation block or SSR list leaves the count at zero, so no reminders are
        // scheduled.
        if (book.getAirReservations() != null && book.getAirReservations().getSSRs() != null) {
            for (SSR ssr : book.getAirReservations().getSSRs()) {
                if (ssr.getSsrcode().equalsIgnoreCase("TKNE")) {
                    tkneCount++;
                }
            }
        }
        UserProfile userProfile = UserProfile.getInstance();
        // The booking is stored in the profile before any reminder is scheduled or any boarding is
        // built.
        userProfile.insertOrReplaceBook(book);

        if (tkneCount > 0)
            scheduleCheckinReminders(book);

        String bookingReferenceID = book.getAirReservations().getBookingReferenceID();

        List<ExtendedPassenger> extendedPassengers = book.getAirReservations().getPassengers();
        List<SSR> ssrs = book.getAirReservations().getSSRs();

        List<Flight> flights = new ArrayList<>();
        // Flights from every origin-destination option are appended in option order, so the list
        // holds each leg of the trip once, from the first option to the last.
        for (int n = 0; n < book.getAirReservations().getOriginDestinationOptions().size(); n++) {
            OriginDestinationOption originDestinationOption = ItineraryUtils.getOptionAt(book, n);
            flights.addAll(originDestinationOption.getFlights());
        }

        UserProfile profile = UserProfile.getInstance();
        List<Passenger> passengers = new ArrayList<>();
        for (int n = 0; n < extendedPassengers.size(); n++) {
            ExtendedPassenger extendedPassenger = extendedPassengers.get(n);

            // A passenger already in the profile is used as it stands. Only unknown passengers are
            // filled from the reservation data below.
            Passenger passenger = profile.findPassenger(extendedPassenger);

            if (passenger == null) {
                passenger = new Passenger();

                String tit = extendedPassenger.getNamePrefix();
                // A missing or empty prefix becomes "MR". Any prefix other than "MR" and the boy's
                // title (MASTER or MSTR) is recorded as gender "F", so "DR" gives "F".
                if (tit == null || tit.length() == 0)
                    tit = "MR";
                passenger.setTitle(tit);
                if (Passenger.isMaleTitle(tit))
                    passenger.setGender("M");
                else
                    passenger.setGender("F");

                passenger.setFirstName(extendedPassenger.getGivenName());
                passenger.setLastName(extendedPassenger.getSurname());

                if (extendedPassenger.getTelephones() != null && !extendedPassenger.getTelephones().isEmpty()) {
                    // The phone code is reset to an empty string whenever the telephone list is
                    // non-empty, even if its first entry is null and no number is set.
                    passenger.setPhoneCode("");
                    if (extendedPassenger.getTelephones().get(0) != null)
                        passenger.setPhoneNumber(extendedPassenger.getTelephones().get(0).getPhoneNumber());
                }

                if (extendedPassenger.getEmails() != null && !extendedPassenger.getEmails().isEmpty() &&
                        extendedPassenger.getEmails().get(0) != null &&
                        extendedPassenger.getEmails().get(0).getEmail() != null)
                    passenger.setEmail(extendedPassenger.getEmails().get(0).getEmail());
            }

            passengers.add(passenger);
        }

        TripBoarding boarding = new TripBoarding();
        boarding.setBookingRef(bookingReferenceID);
        boarding.setSSRs(ssrs);
        boarding.setPassengers(passengers);
        // This receives the raw extended passengers together with the flattened flight list and
        // the SSRs, on top of the profile passengers set just above.
        boarding.setPassengers_ByExtendedPassengers(extendedPassengers, flights, ssrs);
        // The boarding is saved and kept in the field before any check-in request. fetchCheckInStatus
        // reads the booking reference and passenger APIs from this field.
        BookingHelper.saveTripBoarding(boarding);
        this.boarding = boarding;

        Flight f1 = ItineraryUtils.firstFlight(book);

        // A null first flight sends the code to the last leg of the trip. There, only a boarding
        // pass that is already available triggers a request.
        if (f1 == null) {
            // This requires at least one option holding at least one flight. An empty list here
            // throws an IndexOutOfBoundsException.
            OriginDestinationOption lastOd = book.getAirReservations().getOriginDestinationOptions().get(book.getAirReservations().getOriginDestinationOptions().size() - 1);
            Flight lastF = lastOd.getFlights().get(lastOd.getFlights().size() - 1);

            if (BookingHelper.isBoardingPassAvailable(lastF)) {
                boarding.setAvailableFlightsMap(null);
                boarding.setFlightLegInfos(null);
                fetchCheckInStatus(lastF, 0);
            } else {
                ((MyTripsFragment) listener).onBoardingSelected(book, boarding, false, false);
            }
        } else if (BookingHelper.isFlightCheckinOpen(book, f1)) {
            // The flight map and leg infos are cleared before every check-in opened from here,
            // always with operation type 0.
            boarding.setAvailableFlightsMap(null);
            boarding.setFlightLegInfos(null);
            fetchCheckInStatus(f1, 0);
        } else {
            ((MyTripsFragment) listener).onBoardingSelected(book, boarding, false, false);
        }
    }

    /**
     * A null flight does nothing. Otherwise the callback gets this checker, the operation type and
     * the flight, so the response can be tied back to them.
     */
    public final void fetchCheckInStatus(Flight f, int operationType) {
        if (f != null) {
            String flightNumber = f.getFlightNumber();
            String departureDate = ItineraryUtils.formatDepartureDate(f, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
            String departureAirport = f.getDepartureAirport().getCode();

            CheckInCallback callback = new CheckInCallback(this, operationType, f);

            // The field-based lookup reads boarding.getPassengerApis().get(0), so the boarding
            // must hold at least one passenger API. The status lookup needs only the booking
            // reference.
            if (TravelUtils.isThruCheckInEnabled()) {
                String ffp = f.getFrequentFlyerProgram();
                String ffn = f.getFrequentFlyerNbr();
                // Both parts must be non-empty and not the literal text "null". Program "XY" with
                // number "123" gives "XY123"; if either part is missing, the value passed is null.
                String ffpCode = (ffp != null && !ffp.isEmpty() && !ffp.equalsIgnoreCase("null") && ffn != null && !ffn.isEmpty() && !ffn.equalsIgnoreCase("null")) ? f.getFrequentFlyerProgram() + f.getFrequentFlyerNbr() : null;

                PassengerApi passengerApi = boarding.getPassengerApis().get(0);

                // Only the first passenger's last name goes with the request, after it passes
                // through normalizeTicketNumber.
                String normalizedLastName = TravelUtils.normalizeTicketNumber(passengerApi.getLastName());

                BookingHelper.fetchCheckinByFields(context, departureDate, flightNumber, departureAirport, normalizedLastName, boarding.getBookingRef(), ffpCode, false, callback);
            } else {
                BookingHelper.fetchCheckinStatus(context, departureDate, flightNumber, departureAirport, false, boarding.getBookingRef(), false, callback, false);
            }
        }
    }

    /**
     * Returns the first passenger API, in list order, that has any checked-in flight, or null if
     * there is none. The argument is used, not the field.
     */
    public final PassengerApi findCheckedInPassenger(TripBoarding boarding) {
        for (PassengerApi passengerApi : boarding.getPassengerApis()) {
            for (Flight f : passengerApi.getFlights()) {
                if (f.isCheckedIn()) {
                    return passengerApi;
                }
            }
        }
        return null;
    }

    /**
     * Requests the boarding pass for one passenger and flight. The ticket number is normalized,
     * and the departure date is formatted as yyyy-MM-dd in the app locale.
     */
    public final void requestBoardingPass(Flight f, TripBoarding boarding, PassengerApi passengerApi) {
        BoardingPassCallback callback = new BoardingPassCallback(this, f, passengerApi);

        String departureDate = TravelUtils.formatDateInAppLocale(f.getDepDate(), "yyyy-MM-dd");
        BookingHelper.fetchBoardingPass(context, boarding.getBookingRef(), TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber()), departureDate, f.getFlightNumber(), f.getDepartureAirport().getCode(), passengerApi.getLastName(), callback, true);
    }

    public void scheduleCheckinReminders(Book book) {
        List<OriginDestinationOption> originDestinationOptions = book.getAirReservations().getOriginDestinationOptions();
        if (originDestinationOptions != null && !originDestinationOptions.isEmpty()) {
            for (int i = 0; i < originDestinationOptions.size(); i++) {
                OriginDestinationOption odo = originDestinationOptions.get(i);

                // Only the first flight of each option gets a reminder. An option with an empty
                // flight list throws here.
                Flight departureFlight = odo.getFlights().get(0);

                String departureDate = odo.getFlights().get(0).getDepByPriority();
                String arrivalDate = odo.getFlights().get(0).getArrByPriority();

                String airLineCode = book.getAirline().toUpperCase();
                String flightNumber = departureFlight.getFlightNumber();
                String flightId = airLineCode + flightNumber;

                // Both dates are read as TravelUtils.parseDate reads yyyy-MM-dd'T'HH:mm:ss.SSSZ (an
                // offset as +0700 or +07:00). An option whose dates fail to parse is skipped silently.
                Date departureDate2 = TravelUtils.parseDate(departureDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Date arrivalDate2 = TravelUtils.parseDate(arrivalDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                if (departureDate2 != null && arrivalDate2 != null) {
                    Calendar departureCal = Calendar.getInstance();
                    departureCal.setTime(departureDate2);
                    Calendar arrivalCal = Calendar.getInstance();
                    arrivalCal.setTime(arrivalDate2);

                    // With airline "ab", flight "123", departure "AAA" and reference "XYZ", the
                    // key is "AB123_AAAXYZ", so each option of each booking gets its own key.
                    String flightKey = flightId + "_" + departureFlight.getDepartureAirport().getCode() + book.getAirReservations().getBookingReferenceID();

                    CheckinConfig checkinConfig = AppConfig.getInstance().getCheckinConfig();
                    // With no check-in config or no context, the option is passed over without a
                    // reminder. The departure time goes in as epoch milliseconds.
                    if (checkinConfig != null && context != null)
                        TravelUtils.scheduleCheckinReminders(context, checkinConfig, departureFlight, flightKey, departureDate2.getTime(), checkinConfig.getAllowCheckinMaxMinutesBeforeDeparture(), checkinConfig.getAllowCheckinMinMinutesBeforeDeparture());
                }
            }
        }
    }
}
