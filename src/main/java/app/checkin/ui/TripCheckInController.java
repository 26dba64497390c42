package app.checkin.ui;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.TripViewMode;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.checkin.passenger.select.CheckInSelectFragment;
import app.email.resend.ResendEmailDialogFragment;
import app.errors.ErrorMessages;
import app.login2.LoginHandler;
import app.trip.cancel.ConfirmCancelFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.apis.managebooking.seatassignment.MerchandisingApi;
import aero.developer.itravel.foo.apis.modifybooking.ModifyBookApi;
import aero.developer.itravel.foo.customviews.mytripsv2.ExpandableTripDetailsView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.Remark;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.managebooking.SelectSeatPayload;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.trip.Trip;
import aero.developer.itravel.foo.objects.waitlist.waitlistpayload.AirportCode;
import aero.developer.itravel.foo.objects.waitlist.waitlistpayload.FlightDetails;
import aero.developer.itravel.foo.objects.waitlist.waitlistpayload.PaxDetails;
import aero.developer.itravel.foo.objects.waitlist.waitlistpayload.WaitListPayload;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.apache.commons.collections.CollectionUtils;

import com.google.gson.Gson;

import com.google.gson.JsonObject;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the Retrofit callback for the modify-booking request only, since showModifyBooking
 * enqueues it with this; every other request gets a separate handler object that holds a reference
 * back to this controller.
 */
public class TripCheckInController implements Callback<JsonObject> {

    /**
     * Cast to FragmentActivity by showCancelTrip, onCheckInAction and showResendEmailDialog, so it
     * has to be an activity of that type when those run.
     */
    public Context context;
    /**
     * Declared as ViewContract, but nearly every method casts it to MyFlightsFragment to reach its
     * adapter, views and navigation methods, so it must be a MyFlightsFragment.
     */
    public ViewContract view;
    public Trip trip;
    public Book book;
    /**
     * Static, so every controller instance reads and writes the same boarding data; each
     * constructor call replaces it, and filterFlightLegs rewrites its leg list and map through
     * setters.
     */
    public static TripBoarding tripBoarding;
    /**
     * Index into the first passenger's flights; set by updateCheckInState and read by
     * onCheckInAction to pick the selected flight. It keeps its old value when updateCheckInState
     * hides the option early.
     */
    public int flightIndex;
    /**
     * True when ItineraryUtils.hasNoOptions reports the book has no options; it suppresses
     * auto-open in refresh, the check-in option and the check-in notes.
     */
    public boolean bookingEmpty;
    public boolean signInPromptPending;
    /**
     * checkInPending asks refresh to open the check-in screen once; after that it flips to
     * checkedInPending, which only keeps refresh re-fetching passenger status. applyBook clears
     * both when it does not fetch status.
     */
    public boolean checkInPending;
    public boolean itnPresent = false;
    public boolean checkedInPending;
    /**
     * Set the first time refresh opens the boarding-pass carousel on its own, so later refreshes
     * on the same controller do not open it again.
     */
    public boolean carouselAutoOpened = false;
    /**
     * Static one-shot switch: when set, the next refresh on any controller skips auto-opening and
     * then resets it to false.
     */
    public static boolean skipAutoOpen = false;

    public TripCheckInController(ViewContract view, Trip trip, Context context, TripBoarding tripBoarding, boolean bookingTrip, boolean checkInPending, boolean checkedInPending) {
        this.context = context;
        this.view = view;
        TripCheckInController.tripBoarding = tripBoarding;
        this.trip = trip;

        // book stays null when trip is null; later methods such as showCancelTrip and
        // submitWaitList read this.book without checking it.
        if (trip != null)
            this.book = trip.getBook();
        // TextUtils.isEmpty(null) is true, so this flag simply equals bookingTrip.
        this.signInPromptPending = bookingTrip && TextUtils.isEmpty(null);
        this.checkInPending = checkInPending;
        this.checkedInPending = checkedInPending;

        // itnPresent later chooses between the ticket-status update and the weather view in
        // updateViews.
        if (book != null)
            this.itnPresent = BookingHelper.isOpenJaw(book.getITN());

        // applyBook recomputes this whenever the book is replaced.
        bookingEmpty = ItineraryUtils.hasNoOptions(book);
    }

    public void showCancelNotPossible() {
        // For other airlines the method shows nothing.
        if (TravelUtils.isAirlineAI()) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.change_cancel_notpossible))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Static and takes the controller explicitly. It replaces the book on both the controller and
     * its trip. It then either fetches the first flight's check-in status or clears the pending flags and
     * refreshes.
     */
    public static void applyBook(TripCheckInController controller, Book book) {
        // The controller and its trip are pointed at the same book, so this.book and
        // trip.getBook() agree for every later call; the view is then told the trip changed.
        controller.book = book;
        controller.trip.setBook(book);
        ((MyFlightsFragment) controller.view).onTripChanged(controller.trip);
        // Recomputed before the branch below because the open-check-in test here and refresh both
        // read it.
        controller.bookingEmpty = ItineraryUtils.hasNoOptions(book);

        // The first flight chooses the path: a fetch of its check-in status, or a plain refresh
        // with both pending flags cleared.
        Flight first = ItineraryUtils.firstFlight(book);
        if (first == null) {
            // no flight found, fall back to the last flight of the last option
            OriginDestinationOption lastOp = book.getAirReservations().getOriginDestinationOptions().get(book.getAirReservations().getOriginDestinationOptions().size()-1);
            first = lastOp.getFlights().get(lastOp.getFlights().size()-1);

            // A boarding pass on that last flight is treated like open check-in: legs are filtered
            // and its status fetched.
            if (BookingHelper.isBoardingPassAvailable(first)) {
                controller.filterFlightLegs();
                controller.fetchFlightCheckInStatus(first, 0);
            } else {
                // Without a fetch no status result will arrive, so both flags are cleared here;
                // refresh then neither auto-opens check-in nor re-fetches passenger status.
                controller.checkInPending = false;
                controller.checkedInPending = false;
                controller.refresh();
            }
        } else if (!controller.bookingEmpty && BookingHelper.isFlightCheckinOpen(book, first)) {
            // filterFlightLegs runs first, so the shared tripBoarding holds only legs matching
            // this book's itineraries when its status is fetched.
            controller.filterFlightLegs();
            // Operation type 0 is handed unchanged to the CheckInStatusCallback that receives the
            // result.
            controller.fetchFlightCheckInStatus(first, 0);
        } else {
            controller.checkInPending = false;
            controller.checkedInPending = false;
            controller.refresh();
        }
    }

    /**
     * Finds itinerary associated with specific flight.
     *
     * @param book the book to search in
     * @param flight specific flight
     * @return itinerary key or empty string if not found
     */
    public static String findItinerary(Book book, Flight flight) {
        // A missing book or ITN list yields the empty string, which filterFlightLegs treats as no
        // itinerary and drops the leg.
        if (book == null || book.getITN() == null || book.getITN().isEmpty())
            return "";

        for (String itinerary : book.getITN()) {
            // Each ITN entry is read as airport codes joined by hyphens; an entry with a single
            // part matches nothing and the loop moves on.
            String[] split = itinerary.split("-");
            // For three or more parts, i = 0 compares the flight against the first pair and i = 1
            // against the second pair; for "RUH-JED-CAI" a JED to CAI flight matches at i = 1.
            if (split.length > 2) {
                for (int i = 0; i < split.length; i++) {
                    // Reaching i = 2 returns the last ITN entry, so the first entry with three or
                    // more parts always ends the search, even when this flight matched neither of
                    // its first two pairs.
                    if (i >= 2) {
                        // fall back to the last itinerary
                        return book.getITN().get(book.getITN().size() - 1);
                    } else {
                        if (flight.getDepartureAirport().getCode().equalsIgnoreCase(split[i])
                                && flight.getArrivalAirport().getCode().equalsIgnoreCase(split[i + 1])) {
                            return itinerary;
                        }
                    }
                }
            } else if (split.length == 2) {
                // A two-part entry is matched on the departure code alone, so a RUH departure
                // matches "RUH-JED" whatever the flight's arrival.
                if (flight.getDepartureAirport().getCode().equalsIgnoreCase(split[0])) {
                    return itinerary;
                }
            }
        }

        // Reached only when no entry had three or more parts and no two-part entry matched the
        // departure.
        return "";
    }

    public final void filterFlightLegs() {
        // Keeps only legs that findItinerary ties to an ITN entry of this book; a null leg list is
        // left untouched.
        if (TripCheckInController.tripBoarding.getFlightLegInfos() != null) {
            List<FlightLegInfo> filtered = new ArrayList<>();
            for (FlightLegInfo leg : TripCheckInController.tripBoarding.getFlightLegInfos()) {
                if (!TextUtils.isEmpty(findItinerary(this.book, leg)))
                    filtered.add(leg);
            }
            TripCheckInController.tripBoarding.setFlightLegInfos(filtered);
        }

        if (TripCheckInController.tripBoarding.getAvailableFlightsMap() != null) {
            // key counts only kept groups, so the rebuilt map has keys 0, 1, 2 and so on with no
            // gaps.
            int key = 0;
            HashMap<Integer, List<FlightLegInfo>> updated = new HashMap<>();

            // sort by key
            TreeMap<Integer, List<FlightLegInfo>> sorted = new TreeMap<>(TripCheckInController.tripBoarding.getAvailableFlightsMap());

            // Walking the TreeMap copy visits groups in ascending key order; e.g. {0:[a], 2:[b],
            // 5:[c]} with b dropped becomes {0:[a], 1:[c]}.
            for (Map.Entry<Integer, List<FlightLegInfo>> entry : sorted.entrySet()) {
                if (entry != null) {
                    List<FlightLegInfo> filtered = new ArrayList<>();
                    for (FlightLegInfo leg : entry.getValue()) {
                        if (!TextUtils.isEmpty(findItinerary(this.book, leg)))
                            filtered.add(leg);
                    }

                    // A group with every leg removed is dropped rather than kept as an empty list,
                    // and it takes no key.
                    if (!filtered.isEmpty()) {
                        updated.put(key, filtered);
                        key++;
                    }
                }
            }
            // The map is replaced even when no group changed, so its keys are renumbered from 0
            // every time.
            TripCheckInController.tripBoarding.setAvailableFlightsMap(updated);
        }
    }

    public void showDeleteTripDialog() {
        // setCancelable(false) means the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(context)
                .setMessage(AppController.getInstance().getApplicationContext().getString(R.string.mytripsv2_delete_trip_msg))
                .setCancelable(false)
                .setPositiveButton(ItineraryUtils.getAppString(R.string.mytripsv2_delete_trip_confirm), (dialog, whichButton) -> {
                    if (trip != null) {
                        // Deleting the trip whose booking reference equals the stored winner
                        // coupon, ignoring case, also clears that coupon.
                        if (trip.getBookRef().equalsIgnoreCase(TravelUtils.getWinnerCoupon())) {
                            TravelUtils.clearWinnerCoupon();
                        }
                        BookingHelper.removeTrip(trip.getBookRef());
                    }
                    // After removal the dialog closes and the host activity is finished; this also
                    // happens when trip is null and nothing was removed.
                    dialog.cancel();
                    ((MyFlightsFragment)view).getHostActivity().finish();
                })
                .setNegativeButton(AppController.getInstance().getApplicationContext().getResources().getString(R.string.dialog__cancel), (dialog, whichButton) -> dialog.dismiss())
                .show();
    }

    public final void showCancelTrip() {
        // Nothing happens for a book that is not cancelable; book must be non-null here.
        if (book.isCancelable()) {
            ConfirmCancelFragment fragment = new ConfirmCancelFragment();
            fragment.trip = trip;
            // The confirm fragment starts with no refund response and an empty trip id; only the
            // trip is passed in.
            fragment.refundResponse = null;
            fragment.tripId = "";
            DialogHelper.showFragment((FragmentActivity) this.context, fragment, true, true);
        }
    }

    public boolean isRefreshDisabled() {
        return false;
    }

    public boolean isFlightSelectable(Flight flight) {
        return false;
    }

    public void fetchPassengerStatus(boolean progress) {
        BookLoadCallback loadHandler;
        loadHandler = new BookLoadCallback(this);
        // Uses the first passenger's flights only, so at least one passenger must be present; the
        // reload is skipped when that passenger's first upcoming flight is marked force-disabled
        // for check-in.
        Flight firstUpcomingFlight = TravelUtils.getFirstUpcomingFlight(TripCheckInController.tripBoarding.getPassengerApis().get(0).getFlights());
        if (firstUpcomingFlight == null || !firstUpcomingFlight.isForceDisableCheckInAttempt()) {
            // Reloads the whole booking by reference and booking last name; the result goes to
            // BookLoadCallback, which holds this controller. The progress argument is passed
            // through, and refresh passes false.
            BookingHelper.retrieveBooking(this.context, this.book.getAirReservations().getBookingReferenceID(), BookingHelper.getBookingLastName(this.book), loadHandler, progress, false, null);
        }
    }

    public void refresh() {
        // Views are updated first, so updateCheckInState and the flight list reflect the current
        // tripBoarding before anything opens automatically.
        this.updateViews();
        // open the boarding passes or the check-in screen directly when possible
        if (!this.bookingEmpty && !this.trip.isCanceledTrip() && !skipAutoOpen) {
            // A checked-in passenger with a matching boarding pass wins over check-in: the
            // carousel opens, with a null passenger, at most once per controller.
            if (this.hasCheckedInBoardingPass(TripCheckInController.tripBoarding)) {
                if (!carouselAutoOpened) {
                    carouselAutoOpened = true;
                    ((MyFlightsFragment) this.view).openCheckInCarousel(TripCheckInController.tripBoarding, null);
                }
            } else if (this.checkInPending && this.needsCheckIn(TripCheckInController.tripBoarding)) {
                ((MyFlightsFragment) this.view).openCheckIn(TripCheckInController.tripBoarding, this.findEligiblePassenger());
                // Once check-in has been opened, the request moves from checkInPending to
                // checkedInPending, so this branch runs once while the status fetch below still
                // happens.
                this.checkInPending = false;
                this.checkedInPending = true;
            }
        }

        // The static switch is consumed here even when nothing would have opened, so it suppresses
        // exactly one refresh.
        if (skipAutoOpen) {
            skipAutoOpen = false;
        }
        // force updating the status
        if (this.checkInPending || this.checkedInPending) {
            // Reloads passenger status without a progress indicator while either flag is set; its
            // result arrives through BookLoadCallback.
            this.fetchPassengerStatus(false);
        }
        // The sign-in prompt is shown at most once, since signInPromptPending is cleared before it
        // opens.
        if (this.signInPromptPending && TravelUtils.isAirlineAI() && !TravelUtils.isMainUserLogged()) {
            this.signInPromptPending = false;
            TravelUtils.showSignInFragment(((MyFlightsFragment)this.view).getActivity(), (LoginHandler.LoginCallback) null);
        }
        // The details view may not exist yet; when present its actions are rebuilt from the
        // current trip and boarding.
        ExpandableTripDetailsView tripDetailsView = ((MyFlightsFragment) this.view).tripDetailsView;
        if (tripDetailsView != null) {
            tripDetailsView.updateActions(this.trip, TripCheckInController.tripBoarding);
        }
        if (!this.bookingEmpty) {
            this.isRefreshDisabled();
        }
        ((MyFlightsFragment)this.view).updateCancelCheckInOption();
    }

    public final boolean needsCheckIn(TripBoarding boarding) {
        // Only the first flight of each passenger with check-in available is looked at: HIDDEN
        // returns false at once, CHECK_IN returns true at once, and any other mode sets the result
        // to true and moves to the next passenger.
        boolean result = false;
        for (PassengerApi passenger : boarding.getPassengerApis()) {
            for (Flight myFlight : passenger.getFlights()) {
                if (BookingHelper.isCheckinAvailable(myFlight)) {
                    TripViewMode mode = BookingHelper.getCheckinState(this.book, boarding, passenger, myFlight);
                    if (mode.equals(TripViewMode.HIDDEN)) {
                        return false;
                    } else if (mode.equals(TripViewMode.CHECK_IN)) {
                        return true;
                    }
                    result = true;
                    break;
                }
            }
        }
        // With no passengers, or no flight where check-in is available, the answer is false.
        return result;
    }

    public final boolean hasCheckedInBoardingPass(TripBoarding boarding) {
        // hasCheckInPass is only set inside the checked-in branch, so the final result equals
        // hasCheckInPass.
        boolean result = false;
        boolean isCheckedIn = false;
        boolean hasCheckInPass = false;
        for (PassengerApi passenger : boarding.getPassengerApis()) {
            for (Flight flight : passenger.getFlights()) {
                // Only the first checked-in flight of each passenger is examined; the break after
                // the pass loop skips the rest of that passenger's flights.
                if (flight.isCheckedIn()) {
                    isCheckedIn = true;

                    // Routes are compared as concatenated codes, e.g. a RUH to JED flight gives
                    // "RUHJED", matched case-insensitively against the pass's departure plus
                    // arrival.
                    String myPassedFlightCode = flight.getDepartureAirport().getCode() + flight.getArrivalAirport().getCode();
                    for (BoardingPass pass : boarding.getBoardingPasses()) {
                        String myCheckInPassETicket = pass.geteTicket();
                        String passCode = pass.getDepAirport() + pass.getArrivalAirport();

                        // The passenger's ticket is normalized before the compare, while the
                        // pass's ticket is used as stored.
                        String passengerETicket = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());
                        if (myCheckInPassETicket != null && myCheckInPassETicket.equalsIgnoreCase(passengerETicket) &&
                            myPassedFlightCode.equalsIgnoreCase(passCode)) {
                            hasCheckInPass = true;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        if (isCheckedIn && hasCheckInPass)
            result = true;

        return result;
    }

    public void openSeatSelection() {
        // The surname stays empty when there is no boarding data or no first passenger entry; the
        // passenger list itself must not be empty for get(0).
        String surname = "";
        if (tripBoarding != null && tripBoarding.getPassengerApis() != null && tripBoarding.getPassengerApis().get(0) != null) {
            surname = tripBoarding.getPassengerApis().get(0).getLastName();
        }
        if (this.trip != null) {
            // The deep link is the app's scheme string followed by the trips path and booking
            // reference; it goes both into the payload and to SelectSeatCallback.
            String deepLink = this.context.getString(R.string.DEEP_LINKING_SCHEME_1) + "://travelapi/trips/" + trip.getBookRef();
            SelectSeatPayload object = new SelectSeatPayload(surname, trip.getBookRef(), deepLink);
            SelectSeatCallback handler = new SelectSeatCallback(this, deepLink);
            String url = UrlBuilder.getMerchandisingUrl();
            // No request is made when the merchandising URL is empty or the API client cannot be
            // created.
            if (!TextUtils.isEmpty(url)) {
                MerchandisingApi api = BookingHelper.createApiClient(url, MerchandisingApi.class);
                if (api != null)
                    DialogHelper.enqueueCall(this.context, api.callMerchandisingApi(object), handler, true);
            }
        }
    }

    public void submitWaitList() {
        // The POST target is built from the main user's email and the booking reference, so
        // UserProfile must have a main user.
        String serviceUrl = UrlBuilder.buildSendEmailChangeUrl(UserProfile.getInstance().getMainUser().getEmail(), this.book.getAirReservations().getBookingReferenceID());
        List<FlightDetails> outgoing = new ArrayList<>();
        List<PaxDetails> paxDetails = new ArrayList<>();
        List<FlightDetails> returning = new ArrayList<>();
        paxDetails.clear();

        // One PaxDetails entry is built per reservation passenger, carrying names, title,
        // frequent-flyer number and ticket.
        for (ExtendedPassenger passenger : this.book.getAirReservations().getPassengers()) {
            PaxDetails details = new PaxDetails();
            details.setFirstName(passenger.getGivenName());
            details.setLastName(passenger.getSurname());
            String numRef = passenger.getTravelerRefNumber();
            String ffNumber = null;

            // The frequent-flyer number is the request text of the first SSR whose traveler ref
            // matches after trimming and whose code is FQTV or FQTR; it stays null when none
            // matches.
            for (SSR airFfRequest : this.book.getAirReservations().getSSRs()) {
                if (numRef.trim().equalsIgnoreCase(airFfRequest.getTravlerRefNbr().trim()) &&
                        (airFfRequest.getSsrcode().trim().equalsIgnoreCase("FQTV") || airFfRequest.getSsrcode().trim().equalsIgnoreCase("FQTR"))) {
                    ffNumber = airFfRequest.getRequest();
                    break;
                }
            }

            details.setFfNumber(ffNumber);
            details.setTitle(passenger.getNamePrefix());
            String eTicket = null;
            for (PassengerApi myPassenger : TripCheckInController.tripBoarding.getPassengerApis()) {
                // Boarding passengers are matched by traveler ref number turned into a string, so
                // a ref of "1" matches 1; the first match supplies the normalized ticket,
                // otherwise it stays null.
                if (numRef.trim().equalsIgnoreCase(String.valueOf(myPassenger.getTravelerRefNumber()))) {
                    eTicket = TravelUtils.normalizeTicketNumber(myPassenger.geteTicketNumber());
                    break;
                }
            }
            details.setGeteTicketNumber(eTicket);
            paxDetails.add(details);
        }

        Pair<List<Flight>, List<Flight>> flightsPair = null;
        if (this.book != null) {
            List<OriginDestinationOption> options = this.book.getAirReservations().getOriginDestinationOptions();
            OriginDestinationOption lastOption = options.get(this.book.getAirReservations().getOriginDestinationOptions().size() - 1);
            OriginDestinationOption firstOption = options.get(0);
            // The trip counts as a round trip when the first option's first flight departs from
            // where the last option's first flight arrives.
            String arrivalAirport = TravelUtils.getArrivalCode(lastOption.getFlights().get(0));
            String departureAirport = TravelUtils.getDepartureCode(firstOption.getFlights().get(0));
            // A single option puts all of its flights into the outbound list and no return list.
            if (this.book.getAirReservations().getOriginDestinationOptions().size() == 1) {
                flightsPair = new Pair<>(ItineraryUtils.getOptionAt(this.book, 0).getFlights(), null);
            } else if (!arrivalAirport.equalsIgnoreCase(departureAirport)) {
                // When the end airport differs from the start, each option contributes only its
                // first flight, all as outbound.
                List<Flight> flights = new ArrayList<>();
                for (OriginDestinationOption option : options) {
                    flights.add(option.getFlights().get(0));
                }
                flightsPair = new Pair<>(flights, null);
            } else {
                List<Flight> flightOut = new ArrayList<>();
                List<Flight> flightBack = new ArrayList<>();
                // Round trip: the first half of the options is outbound and the second half
                // returns; with an odd count the middle one is skipped, e.g. 3 options give
                // outbound option 0 and return option 2, while 4 give 0 and 1 out, 2 and 3 back.
                for (int j = 0; j < options.size() / 2; j++) {
                    flightOut.add(options.get(j).getFlights().get(0));
                }
                for (int j = ((options.size() + 1) / 2); j < options.size(); j++) {
                    flightBack.add(options.get(j).getFlights().get(0));
                }
                flightsPair = new Pair<>(flightOut, flightBack);
            }
        }

        // Each selected flight becomes a FlightDetails with number, priority departure time and
        // from and to airport codes; the return list stays empty when there is no second list.
        if (flightsPair != null && flightsPair.first != null) {
            outgoing.clear();
            for (Flight seg : flightsPair.first) {
                FlightDetails flightOut = new FlightDetails();
                flightOut.setFlightNumber(seg.getFlightNumber());
                flightOut.setDeparture(seg.getDepByPriority());
                AirportCode fromOut = new AirportCode();
                AirportCode toOut = new AirportCode();
                fromOut.setCode(seg.getDepartureAirport().getCode());
                toOut.setCode(seg.getArrivalAirport().getCode());
                flightOut.setFrom(fromOut);
                flightOut.setTo(toOut);
                outgoing.add(flightOut);
            }
        }
        if (flightsPair != null && flightsPair.second != null) {
            returning.clear();
            for (Flight seg : flightsPair.second) {
                FlightDetails flightRet = new FlightDetails();
                flightRet.setFlightNumber(seg.getFlightNumber());
                flightRet.setDeparture(seg.getDepByPriority());
                AirportCode fromRet = new AirportCode();
                AirportCode toRet = new AirportCode();
                fromRet.setCode(seg.getDepartureAirport().getCode());
                toRet.setCode(seg.getArrivalAirport().getCode());
                flightRet.setFrom(fromRet);
                flightRet.setTo(toRet);
                returning.add(flightRet);
            }
        }

        WaitListPayload payload = new WaitListPayload();
        // A missing total fare is sent as price "0" with the breakdown's currency; with no
        // breakdown at all the price is "0" and the currency "SAR".
        if (this.book.getAirReservations().getFareBreakdown() != null) {
            if (this.book.getAirReservations().getFareBreakdown().getTotalFare() == null) {
                payload.setPrice("0");
            } else {
                payload.setPrice(this.book.getAirReservations().getFareBreakdown().getTotalFare());
            }
            payload.setCurrency(this.book.getAirReservations().getFareBreakdown().getCurrencyCode());
        } else {
            payload.setPrice("0");
            payload.setCurrency("SAR");
        }
        payload.setPaxDetails(paxDetails);
        payload.setOutboundFlights(outgoing);
        payload.setReturnFlights(returning);
        Gson jsonCreator = new Gson();
        // The payload is serialized with Gson and reparsed into an org.json JSONObject because
        // postWithFlags takes that type; if parsing throws, jsonObject stays null and that null is
        // posted.
        String googleJson = jsonCreator.toJson(payload);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(googleJson);
        } catch (JSONException e) {
        }
        CheckInCallbackHandler checkInCallbackHandler = new CheckInCallbackHandler(this);
        // The response is handled by CheckInCallbackHandler, which holds this controller; the
        // boolean flags are passed as given.
        BookingHelper.postWithFlags(this.context, serviceUrl, jsonObject, checkInCallbackHandler, true, true, false, null);
    }

    public void openBoardingPassOrCheckInCarousel(Flight flight, TripBoarding boarding, PassengerApi passenger) {
        BoardingPassLoader callbackHandler = new BoardingPassLoader(this, flight, passenger, boarding);
        // The departure date is sent as yyyy-MM-dd formatted in the app locale.
        String depDate = TravelUtils.formatDateInAppLocale(flight.getDepDate(), "yyyy-MM-dd");
        Flight matchFlight = BookingHelper.findMatchingFlight(passenger, flight);
        String eTicket = null;
        // The ticket prefers the passenger's own copy of this flight, found through
        // findMatchingFlight, and falls back to the given flight's ticket when there is none.
        if (matchFlight != null) {
            eTicket = TravelUtils.normalizeTicketNumber(matchFlight.getPaxETicketForThisFlight());
        } else {
            eTicket = TravelUtils.normalizeTicketNumber(flight.getPaxETicketForThisFlight());
        }
        // The pass is looked up by booking ref, ticket, date, flight number, departure airport and
        // last name; BoardingPassLoader receives the result together with the flight, passenger
        // and boarding.
        BookingHelper.fetchBoardingPass(this.context, boarding.getBookingRef(), eTicket, depDate, flight.getFlightNumber(), flight.getDepartureAirport().getCode(), passenger.getLastName(), callbackHandler, true);
    }

    public void onCheckInAction(PassengerApi passengerApi, TripViewMode mode) {
        // The selected flight is taken from the first passenger at flightIndex, so
        // updateCheckInState must have stored an index within that passenger's flights.
        Flight selectedFlight = tripBoarding.getPassengerApis().get(0).getFlights().get(flightIndex);
        String eTicket = TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber());
        CheckInObj checkInObj = new CheckInObj(tripBoarding, tripBoarding.getPassengerApis().get(0).getFlights().get(flightIndex), passengerApi, null, null, null, eTicket, null);
        // Every passenger with any flight in the CHECK_IN state is offered for check-in, not only
        // passengerApi.
        List<PassengerApi> passengers = getCheckInPassengers(tripBoarding);
        checkInObj.setPassengersAvailableForCheckIn(passengers);
        List<FlightLegInfo> flightsAvailableForThroughCheckIn = new ArrayList<>();
        // A leg is offered for through check-in when check-in is available on it, its itinerary is
        // not blocked by isCheckInBlocked and BookingHelper allows through check-in for it.
        if(tripBoarding.getFlightLegInfos() != null) {
            for (FlightLegInfo info : tripBoarding.getFlightLegInfos()) {
                if (BookingHelper.isCheckinAvailable(info) &&
                        !isCheckInBlocked(findItinerary(book, info), tripBoarding) &&
                        BookingHelper.isThroughCheckInAllowed(info, tripBoarding, book)) {
                    flightsAvailableForThroughCheckIn.add(info);
                }
            }
        }
        checkInObj.setThroughCheckInFlights(flightsAvailableForThroughCheckIn);
        if (mode == TripViewMode.CHECK_IN) {
            // In CHECK_IN mode nothing opens when no leg qualifies.
            if (flightsAvailableForThroughCheckIn.isEmpty()) {
                return;
            }
            CheckInSelectFragment fragment = new CheckInSelectFragment();
            Bundle args = new Bundle();
            // The check-in data travels to CheckInSelectFragment as a Parcelable under the
            // "checkInObj" key; the check-in trace starts right after the fragment is shown.
            args.putParcelable("checkInObj", checkInObj);
            fragment.setArguments(args);
            DialogHelper.showFragment((FragmentActivity)this.context, fragment, true, true);
            BookingHelper.startCheckinTrace();
        } else if (mode == TripViewMode.BOARDING_PASS) {
            // In BOARDING_PASS mode a stale or missing pass triggers a new fetch, otherwise the
            // carousel opens with the passes already held; other modes do nothing beyond building
            // the check-in data.
            boolean needsRefresh = this.needsBoardingPassRefresh(tripBoarding, passengerApi, selectedFlight);
            if (needsRefresh) {
                this.openBoardingPassOrCheckInCarousel(selectedFlight, tripBoarding, passengerApi);
            } else {
                ((MyFlightsFragment) this.view).openCheckInCarousel(TripCheckInController.tripBoarding, passengerApi);
            }
        }
    }

    public static boolean isCheckInBlocked(String itinerary, TripBoarding tripBoarding) {
        // Nothing is blocked when through check-in is off or the leg has no itinerary.
        if (!TravelUtils.isThruCheckInEnabled() || TextUtils.isEmpty(itinerary)) {
            return false;
        }
        String[] split = itinerary.split("-");
        // Only itineraries of three or more codes are checked, and only their first two codes (i =
        // 0 and 1) serve as departure airports; later codes are ignored.
        if (split.length > 2) {
            for (int i = 0; i < split.length; i++) {
                if (i < 2) {
                    String depAirportCode = split[i];
                    if (tripBoarding.getFlightLegInfos() != null) {
                        for (FlightLegInfo flightLegInfo : tripBoarding.getFlightLegInfos()) {
                            // For each of those airports the first leg departing from it decides,
                            // because the loop breaks after it.
                            if (flightLegInfo.getDepartureAirport().getCode().equalsIgnoreCase(depAirportCode)) {
                                if (flightLegInfo.isForceDisableCheckInAttempt()) return true;
                                // With a check-in option present, a leg that is not eligible or
                                // not open blocks unless its not-eligible code is 19 and partial
                                // check-in with IATCI is enabled; e.g. code 19 with that setting
                                // off, or code 5 with it on, both block.
                                if (flightLegInfo.getCheckinOption() != null &&
                                        ((!flightLegInfo.getCheckinOption().isEligible() || !flightLegInfo.getCheckinOption().isOpenNow()) &&
                                                (flightLegInfo.getCheckinOption().getNotEligibleCode() != 19 ||
                                                        (!AppConfig.getInstance().getCheckinConfig().isEnablePartialCheckInWithIATCI() &&
                                                                flightLegInfo.getCheckinOption().getNotEligibleCode() != 3))))
                                    return true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public List<PassengerApi> getCheckInPassengers(TripBoarding boarding) {
        // Each passenger is added at most once, on their first flight in the CHECK_IN state.
        List<PassengerApi> passengers = new ArrayList<>();
        for (PassengerApi passenger : boarding.getPassengerApis()) {
            for (Flight myFlight : passenger.getFlights()) {
                if (BookingHelper.getCheckinState(this.book, boarding, passenger, myFlight).equals(TripViewMode.CHECK_IN)) {
                    passengers.add(passenger);
                    break;
                }
            }
        }
        return passengers;
    }

    public final void fetchFlightCheckInStatus(Flight flight, int operationType) {
        // A null flight starts no request.
        if (flight == null)
            return;

        // The callback is built with the operation type and the flight, which it receives together
        // with the status result.
        CheckInStatusCallback checkInStatusCallbackHandler = new CheckInStatusCallback(this, operationType, flight);
        String flightNumber = flight.getFlightNumber();
        // The departure is reformatted from the full timestamp pattern to a plain yyyy-MM-dd date.
        String date = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
        String airportCode = flight.getDepartureAirport().getCode();
        if (TravelUtils.isThruCheckInEnabled()) {
            String frequentFlyerNumber = null;
            // The frequent-flyer value is program plus number, e.g. program "AB" and number
            // "12345" give "AB12345"; it stays null if either is null, empty or the literal text
            // "null".
            if ((flight.getFrequentFlyerProgram() != null && !flight.getFrequentFlyerProgram().isEmpty() && !flight.getFrequentFlyerProgram().equalsIgnoreCase("null")) &&
                    (flight.getFrequentFlyerNbr() != null && !flight.getFrequentFlyerNbr().isEmpty() && !flight.getFrequentFlyerNbr().equalsIgnoreCase("null"))) {
                frequentFlyerNumber = flight.getFrequentFlyerProgram() + flight.getFrequentFlyerNbr();
            }
            // With through check-in on, the lookup uses the first passenger's last name, the
            // booking reference and the frequent-flyer value; otherwise it uses date, flight
            // number, airport and booking reference only.
            BookingHelper.fetchCheckinByFields(this.context, date, flightNumber,
                    airportCode,
                    tripBoarding.getPassengerApis().get(0).getLastName(),
                    trip.getBookRef(), frequentFlyerNumber, false,
                    checkInStatusCallbackHandler);
        } else {
            BookingHelper.fetchCheckinStatus(this.context, date, flightNumber,
                    airportCode,
                    false,
                    trip.getBookRef(), false, checkInStatusCallbackHandler,
                    false);
        }
    }

    public boolean needsBoardingPassRefresh(TripBoarding boarding, PassengerApi passenger, Flight flight) {
        List<BoardingPass> passes = boarding.getBoardingPasses();
        // findMatchingFlight must find this passenger's copy of the flight, since its ticket is
        // read without a null check.
        Flight matchFlight = BookingHelper.findMatchingFlight(passenger, flight);
        String eTicket = matchFlight.getPaxETicketForThisFlight();
        eTicket = TravelUtils.normalizeTicketNumber(eTicket);
        BoardingPass pass = null;

        // When that copy has no ticket, the passenger's own ticket number is used instead.
        if(TextUtils.isEmpty(eTicket)) {
            eTicket = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());
        }

        if (passes != null) {
            String flightCode = null;
            if(flight != null) {
                // The route key is departure plus arrival code, e.g. "RUHJED", matched
                // case-insensitively against each pass; the first pass matching both ticket and
                // route is used.
                flightCode = flight.getDepartureAirport().getCode() + flight.getArrivalAirport().getCode();
            }

            for (int i = 0; i < passes.size(); i++) {
                String myCheckInPassETicket = passes.get(i).geteTicket();
                String passCode = passes.get(i).getDepAirport() + passes.get(i).getArrivalAirport();
                if (myCheckInPassETicket != null && myCheckInPassETicket.equalsIgnoreCase(eTicket) &&
                        flightCode != null && flightCode.equalsIgnoreCase(passCode)) {
                    pass = passes.get(i);
                    break;
                }
            }

            // A found pass whose departure time differs from the flight's priority departure time
            // needs refreshing, e.g. after a schedule change; dates that fail to parse skip this
            // check.
            if(pass != null && flight.getDepByPriority() != null && flight.getDepByPriority() != null &&
                    pass.getDepartureDate() != null) {
                Date flightDepTime = TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date passDepTime = TravelUtils.parseDate(pass.getDepartureDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                if (flightDepTime != null && passDepTime != null && (!(flightDepTime.compareTo(passDepTime) == 0))) {
                    return true;
                }
            }
        }

        // every checked-in flight needs a matching boarding pass
        for (PassengerApi passengerApi : boarding.getPassengerApis()) {
            // Then every checked-in flight of every passenger must have some pass matching its own
            // normalized ticket and route, and one without a pass returns true; this loop needs a
            // non-null pass list.
            for (Flight myPassedFlight : passengerApi.getFlights()) {
                if (myPassedFlight.isCheckedIn()) {
                    String myPassedFlightCode = myPassedFlight.getDepartureAirport().getCode() + myPassedFlight.getArrivalAirport().getCode();
                    boolean hasPass = false;
                    for (BoardingPass pass2 : boarding.getBoardingPasses()) {
                        String passCode = pass2.getDepAirport() + pass2.getArrivalAirport();
                        String myCheckInPassETicket = pass2.geteTicket();
                        if (myCheckInPassETicket != null && myCheckInPassETicket.equalsIgnoreCase(TravelUtils.normalizeTicketNumber(myPassedFlight.getPaxETicketForThisFlight())) &&
                                myPassedFlightCode.equalsIgnoreCase(passCode)) {
                            hasPass = true;
                        }
                    }
                    if (!hasPass) {
                        return true;
                    }
                }
            }
        }

        // False leads onCheckInAction to open the carousel with the stored passes.
        return false;
    }

    public final PassengerApi findEligiblePassenger() {
        // Returns the first passenger, in list order, who has any flight with check-in available,
        // or null; refresh passes it to openCheckIn.
        for (PassengerApi passenger : tripBoarding.getPassengerApis()) {
            for (Flight myFlight : passenger.getFlights()) {
                if (BookingHelper.isCheckinAvailable(myFlight)) {
                    return passenger;
                }
            }
        }
        return null;
    }

    public void updateCheckInState(int flightIndex) {
        // Hides the check-in option before flightIndex is stored, so an empty booking, through
        // check-in turned off or a canceled trip leave the old index.
        if (bookingEmpty || !TravelUtils.isThruCheckInEnabled() || this.trip.isCanceledTrip()) {
            ((MyFlightsFragment)view).hideCheckInOption();
            return;
        }

        this.flightIndex = flightIndex;

        // Without boarding data the option is neither shown nor hidden.
        if (tripBoarding == null) {
            return;
        }

        boolean isCheckinAvailable = false;
        for (PassengerApi passengerApi : tripBoarding.getPassengerApis()) {
            // Passengers with fewer flights than the index are skipped; the first passenger who
            // has that flight decides whether check-in is available.
            if (flightIndex >= passengerApi.getFlights().size()) {
                continue;
            }
            TripViewMode passengerMode = BookingHelper.getCheckinState(book, tripBoarding, passengerApi, passengerApi.getFlights().get(flightIndex));
            if (passengerMode == TripViewMode.CHECK_IN) {
                isCheckinAvailable = true;
            }
            // only the first passenger flying this leg decides
            break;
        }

        // The option can be shown only when check-in is available and the first passenger has a
        // flight at this index; that flight's number is then checked against every passenger's
        // checked-in flights.
        if (isCheckinAvailable && !tripBoarding.getPassengerApis().isEmpty() &&
                tripBoarding.getPassengerApis().get(0).getFlights().size() > flightIndex) {
            boolean anyCheckedIn = false;
            Flight flight = tripBoarding.getPassengerApis().get(0).getFlights().get(flightIndex);

            // With no book or no air reservations the checked-in test is skipped, so anyCheckedIn
            // stays false and the option is shown.
            if (book != null && book.getAirReservations() != null) {
                // A null entry at the index falls back to the book's first flight.
                if (flight == null) {
                    flight = ItineraryUtils.firstFlight(book);
                }
                if (flight != null && tripBoarding != null && tripBoarding.getPassengerApis() != null &&
                        !tripBoarding.getPassengerApis().isEmpty()) {
                    for (PassengerApi passenger : tripBoarding.getPassengerApis()) {
                        if (passenger != null && passenger.getFlights() != null && !passenger.getFlights().isEmpty()) {
                            for (Flight myFlight : passenger.getFlights()) {
                                try {
                                    // Flight numbers are compared as integers, so "0123" matches
                                    // "123"; a number that doesn't parse throws and that flight is
                                    // skipped. anyCheckedIn becomes true as soon as any passenger
                                    // has a checked-in, not yet departed flight with that number.
                                    if (myFlight != null && Integer.parseInt(myFlight.getFlightNumber()) == Integer.parseInt(flight.getFlightNumber()) &&
                                            myFlight.isCheckedIn() &&
                                            !BookingHelper.isDeparted(myFlight)) {
                                        anyCheckedIn = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (anyCheckedIn)
                            break;
                    }
                }
            }

            // Shows the check-in option and hides cancel, returning before hideCheckInOption so
            // these flags stay set.
            if (!anyCheckedIn) {
                // The adapter flags are set directly and the list redrawn; cancel is hidden while
                // check-in is offered.
                FlightCardAdapter adapter = ((MyFlightsFragment)this.view).adapter;
                adapter.showCheckInOption = true;
                adapter.showCancelOption = false;
                adapter.notifyDataSetChanged();
                return;
            }
        }

        ((MyFlightsFragment)view).hideCheckInOption();
    }

    /**
     * Loads the booking's modify data by booking reference and first departure airport; the result
     * comes back through onResponse.
     */
    public void showModifyBooking() {
        // Nothing is requested for a missing book or one without options.
        if (this.book != null && !ItineraryUtils.hasNoOptions(this.book)) {
            String departureAirport = TravelUtils.getDepartureCode(ItineraryUtils.firstFlight(this.book));
            // The base URL ends with the upper-cased airline code and a slash, which Retrofit
            // needs for relative endpoint paths to resolve under it.
            String url = UrlBuilder.apiBaseUrl + UrlBuilder.loadModifyBookingUrl + UrlBuilder.airlineCode.toUpperCase() + "/";
            ModifyBookApi api = BookingHelper.createApiClient(url, ModifyBookApi.class);
            if (api != null)
                DialogHelper.enqueueCall(this.context, api.getBookInfo(this.book.getAirReservations().getBookingReferenceID(), departureAirport), this, true);
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        // Only a successful HTTP response with a body is parsed; anything else shows
        // response.message() in an alert.
        if (response.body() != null && response.isSuccessful()) {
            Gson jsonBuilder = new Gson();
            ModifyBookLoad modifyBookLoad = jsonBuilder.fromJson(response.body().toString(), ModifyBookLoad.class);
            // The modify screen opens only when the load reports success and its error list exists
            // and is empty; a non-empty list shows the message
            // ErrorMessages.getErrorMessageSystemFirst builds from it, and any other combination
            // shows nothing.
            if (modifyBookLoad.isSuccess() && modifyBookLoad.getErrors() != null && modifyBookLoad.getErrors().isEmpty()) {
                ((MyFlightsFragment)view).openModifyBooking(modifyBookLoad);
            } else if (modifyBookLoad.getErrors() != null && !modifyBookLoad.getErrors().isEmpty()) {
                TravelUtils.showAlertDialog(context.getString(R.string.deals__dialog_Title), ErrorMessages.getErrorMessageSystemFirst(modifyBookLoad.getErrors()), null, context, true);
            }
        } else {
            TravelUtils.showAlertDialog(context.getString(R.string.deals__dialog_Title), response.message(), null, context, true);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Network or conversion failures show the throwable's message under the same title.
        TravelUtils.showAlertDialog(context.getString(R.string.deals__dialog_Title), t.getMessage(), null, context, true);
    }

    public void updateViews() {
        // The view gets the trip and boarding first; the later steps only adjust parts of it.
        this.view.onTripLoaded(this.trip, TripCheckInController.tripBoarding);
        // itnPresent decides between the ticket-status update here and the weather view below, so
        // at most one of them runs.
        if (this.itnPresent) {
            ((MyFlightsFragment)this.view).updateTicketStatus(this.trip, TripCheckInController.tripBoarding);
        }

        if (TravelUtils.isAirlineAI() && this.book != null && !this.itnPresent) {
            MyFlightsFragment fragment = (MyFlightsFragment) this.view;
            fragment.weatherContainer.setVisibility(View.VISIBLE);
            fragment.weatherView.setVisibility(View.VISIBLE);
            // setBook's second argument is true when either the fragment's updateAndProceed or
            // justUpdate flag is set.
            fragment.weatherView.setBook(this.book, fragment.updateAndProceed || fragment.justUpdate);
        }

        if (TripCheckInController.tripBoarding != null) {
            // Index 0 selects the first flight each time views update, replacing any index chosen
            // before.
            this.updateCheckInState(0);
            // The flight list shown is the first passenger's.
            List<Flight> flights = BookingHelper.getFirstPassengerFlights(TripCheckInController.tripBoarding);
            this.view.onFlightsLoaded(flights);

            // check-in notes stay visible until every flight is checked in
            if (TravelUtils.isAirlineIA() || this.bookingEmpty) {
                ((MyFlightsFragment)this.view).checkInNotesContainer.setVisibility(View.GONE);
                // Notes are always hidden for airline IA or an empty booking, and the method ends
                // here.
                return;
            }

            // If the book has no first flight, checkedIn stays true and the notes are hidden; the
            // same happens with no passengers.
            Flight firstFlight = ItineraryUtils.firstFlight(this.book);
            boolean checkedIn = true;
            if (firstFlight != null) {
                checkedIn = TripCheckInController.tripBoarding != null;
                if (checkedIn) {
                    passengers:
                    for (PassengerApi passengerApi : TripCheckInController.tripBoarding.getPassengerApis()) {
                        for (Flight flight : passengerApi.getFlights()) {
                            if (!flight.isCheckedIn()) {
                                checkedIn = false;
                                break passengers;
                            }
                        }
                    }
                }
            }

            if (!checkedIn) {
                ((MyFlightsFragment)this.view).checkInNotesContainer.setVisibility(View.VISIBLE);
                // The notes text is read from TravelUtils.getCheckinNotes each time the notes are
                // shown.
                String notes = TravelUtils.getCheckinNotes();
                ((MyFlightsFragment)this.view).notesText.setText(notes);
            } else {
                ((MyFlightsFragment)this.view).checkInNotesContainer.setVisibility(View.GONE);
            }
        }
    }

    public void showResendEmailDialog() {
        ResendEmailDialogFragment dialog = new ResendEmailDialogFragment();
        // The book is filled in from the trip when still null, so the dialog gets it whenever the
        // trip has one.
        if (this.book == null && this.trip != null)
            this.book = this.trip.getBook();

        dialog.book = this.book;
        dialog.tripBoarding = tripBoarding;

        FragmentTransaction ft = ((FragmentActivity)this.context).getSupportFragmentManager().beginTransaction();
        if (!dialog.isAdded()) {
            dialog.show(ft, "resendEmailDialogFragment");
        }
    }

    public void showSweepsDialog() {
        // Runs only for airline AI with a book; the booking reference is read before the remarks
        // are checked.
        if (TravelUtils.isAirlineAI() && this.book != null) {
            boolean promo = false;
            String bookingReferenceID = book.getAirReservations().getBookingReferenceID();
            if(book.getAirReservations() != null && book.getAirReservations().getRemarks() != null && !book.getAirReservations().getRemarks().isEmpty()) {
                for(Remark remark : book.getAirReservations().getRemarks()) {
                    // A remark containing the winner-promo marker text marks the booking; the
                    // search stops at the first one.
                    if (remark.getRemark().contains("TRAVELAPI WINNER PROMO ID")) {
                        promo = true;
                        break;
                    }
                }
            }

            if(promo) {
                // The booking reference is saved under the "winnerCoupon" preference before the
                // dialog is shown, and only if a remark matched.
                BookingHelper.setStringPref("winnerCoupon", bookingReferenceID);

                // The dialog is shown only while the fragment is attached to an activity.
                if(((MyFlightsFragment)this.view).getActivity() != null) {
                    FragmentTransaction ft = ((MyFlightsFragment)this.view).getActivity().getSupportFragmentManager().beginTransaction();
                    SweepStakesDialog dialog = new SweepStakesDialog();
                    if (!dialog.isAdded()) {
                        dialog.show(ft, "dialogSweepsTakes");
                    }
                }
            }
        }
    }

    public String[] buildTwitterShare(Context context, List<OriginDestinationOption> options) {
        // The origin is the first option's first departure airport, so the list and that option's
        // flights must be non-empty.
        Airport airport = options.get(0).getFlights().get(0).getDepartureAirport();
        Airport arrAirport = null;
        // With more than one option the destination is the departure airport of the first flight
        // of the option ItineraryUtils.getFromEnd(options, 1) returns; with one option it is that
        // flight's arrival.
        if(options.size() > 1) {
            arrAirport = ItineraryUtils.getFromEnd(options, 1).getFlights().get(0).getDepartureAirport();
        } else {
            arrAirport = options.get(0).getFlights().get(0).getArrivalAirport();
        }
        String url = ItineraryUtils.newBuilder("<br/>")
                .append(context.getString(R.string.share_twitter_link))
                .toString();

        // The message is filled with the destination city, origin name and destination name, in
        // that order; the returned array holds the message, then the link text.
        String message = context.getString(R.string.mytripsv2__share_twitter_message,
                arrAirport.getCity(),
                airport.getName(),
                arrAirport.getName());

        return new String[] { message, url };
    }

    public String[] buildShareMessage(Context context, List<OriginDestinationOption> options) {
        // Element 0 is the subject and element 1 the body; element 0 stays null when there are no
        // options or the first option has no flights.
        String airlineName = AppConfig.getInstance().getAirlineName();
        String[] array = new String[2];

        StringBuilder builder = new StringBuilder();
        String dateFormat = "EEE, MMM d, yyyy";
        // An Arabic locale puts the day before the month in the date.
        if(AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
            dateFormat = "EEE, d MMM, yyyy";
        }

        if(!CollectionUtils.isEmpty(options)) {
            if(!CollectionUtils.isEmpty(options.get(0).getFlights())) {
                Airport start = options.get(0).getFlights().get(0).getDepartureAirport();
                // The end code is the departure of the last option's first flight, so a RUH to JED
                // and back trip gives "RUH-JED" rather than "RUH-RUH".
                Airport end = options.get(options.size() - 1).getFlights().get(0).getDepartureAirport();

                String direction = ItineraryUtils.concatThreeStrings(start.getCode(), "-", end.getCode());
                String subject = context.getString(R.string.mytripsv2__share_message_subject, direction, airlineName, "<br/>", "<br/>", airlineName, "<br/>", "<br/>");
                array[0] = subject;
            }
        }

        // A null options list leaves the body empty; options without flights are skipped.
        for(int i = 0; options != null && i < options.size(); i++) {
            List<Flight> flightList = options.get(i).getFlights();
            if (!CollectionUtils.isEmpty(flightList)) {
                Airport departureAirport = flightList.get(0).getDepartureAirport();
                // Each segment runs from its first flight's departure to the arrival of the flight
                // ItineraryUtils.getFromEnd(flightList, 1) returns.
                Airport arrivalAirport = ItineraryUtils.getFromEnd(flightList, 1).getArrivalAirport();

                // The flight code is the operating airline and the flight number separated by a
                // space; time and date come from the first flight's departure in the hh:mm aa and
                // chosen date patterns.
                String flightCode = flightList.get(0).getOperatingAirline() + " " + flightList.get(0).getFlightNumber();
                String time = ItineraryUtils.formatDepartureDate(flightList.get(0), "yyyy-MM-dd'T'HH:mm:ss.SSS", "hh:mm aa");
                String date = ItineraryUtils.formatDepartureDate(flightList.get(0), "yyyy-MM-dd'T'HH:mm:ss.SSS", dateFormat);
                String startArp = departureAirport.getCode() + ": " + departureAirport.getName() + ", " + departureAirport.getCity() + ", " + departureAirport.getCountry();
                String endArp = arrivalAirport.getCode() + ": " + arrivalAirport.getName() + ", " + arrivalAirport.getCity() + ", " + arrivalAirport.getCountry();

                String segment = ItineraryUtils.newBuilder("<br/>")
                        .append(context.getString(R.string.mytripsv2__share_message_body, flightCode, date, time, "<br/>", startArp, "<br/>", endArp))
                        .toString();
                
                // Segments after index 0 are preceded by a <br/> separator; if option 0 had no
                // flights, the first segment written also gets one.
                if(i == 0) {
                    builder.append(segment);
                } else {
                    builder.append("<br/>");
                    builder.append(segment);
                }
            }
        }

        array[1] = builder.toString();
        return array;
    }
}
