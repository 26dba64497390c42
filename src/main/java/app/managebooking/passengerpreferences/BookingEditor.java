/*
 * Tracks a passenger's meal, wheelchair and seat edits against a saved snapshot of the booking,
 * and queues the server requests that apply them. `book` is the working copy that updateSsr edits
 * in place. `originalBook` is a deep clone that serves as the baseline for loadOriginalEntries and
 * collectSsrToCancel. buildEntries flattens either book into one PassengerSeatInfo per non-infant
 * passenger per flight, and checkForChanges compares the two flattenings to show or hide the
 * view's warning. updateSsrChange turns each difference into queued add payloads or SSRs to
 * cancel; MealWheelchairCallback, SeatSsrCallback, SeatDialogCallback and SeatUpdateCallback drain
 * those queues and call applyUpdatedBook after each successful reply to move the baseline.
 */
package app.managebooking.passengerpreferences;

import app.BookingHelper;
import app.booking2.AdditionalInfoRequester;
import app.booking.tasks.DialogHelper;
import app.net.request.ResponseListener;
import app.flight.seat.FlightSeatItem;
import app.booking.flights.FlightSelectionType;
import app.callbacks2.AdditionalInfoCallback;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SeatRequest;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.managebooking.AddSSrPayload;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

import retrofit2.Callback;

public class BookingEditor implements AdditionalInfoCallback {
    public Context context;
    public Trip trip;
    public TripBoarding tripBoarding;
    public PassengerPreferencesView view;
    public PassengerPreferencesFragment fragment;
    /**
     * Working copy of the trip's booking; updateSsr adds, renames and removes SSRs in its list
     * directly.
     */
    public Book book;
   /**
    * Deep clone taken at construction and replaced by applyUpdatedBook after each successful save,
    * so it mirrors what the server last confirmed; cancellations are looked up here rather than in
    * book.
    */
   public Book originalBook;
    public boolean multiCity;
    public String bookRef;
    /**
     * Baseline entries built from originalBook; updatedEntries holds the same layout built from
     * book, and checkForChanges pairs the two lists.
     */
    public List<PassengerSeatInfo> originalEntries = new ArrayList<>();
    public List<PassengerSeatInfo> updatedEntries = new ArrayList<>();
    /**
     * Submitted together in one submitSsrPayloads call, whereas meal and wheelchair payloads go
     * out singly through addSsr, picked by payloadIndex.
     */
    public List<AddSSrPayload> seatPayloads = new ArrayList<>();
    public List<AddSSrPayload> mealPayloads = new ArrayList<>();
    public List<AddSSrPayload> wheelchairPayloads = new ArrayList<>();
    /**
     * Holds SSR objects taken from originalBook, so each carries the flight, traveler and code
     * values the server already has.
     */
    public List<SSR> ssrsToCancel = new ArrayList<>();
    /**
     * Sent by SeatUpdateCallback as a single SeatsPayload through saveSeatSelections.
     */
    public List<FlightSeatItem> seatRequests = new ArrayList<>();
    public List<FlightSeatItem> seatRequestsToCancel = new ArrayList<>();
    /**
     * Keyed by the payload's position in mealPayloads, so key 0 names the passenger of the first
     * queued meal payload; mealFlightDescriptions uses the same keys.
     */
    public HashMap<Integer, String> mealPassengerNames = new HashMap<>();
    public HashMap<Integer, String> mealFlightDescriptions = new HashMap<>();
    /**
     * Keyed by flight description. appendStatus prints the listed passenger names under it.
     */
    public HashMap<String, ArrayList<String>> mealStatusMap = new HashMap<>();
    /**
     * Same index scheme as the meal maps, counted against wheelchairPayloads.
     */
    public HashMap<Integer, String> wheelchairPassengerNames = new HashMap<>();
    public HashMap<Integer, String> wheelchairFlightDescriptions = new HashMap<>();
    /**
     * Same shape as mealStatusMap: a flight description mapped to the passenger names listed under
     * it.
     */
    public HashMap<String, ArrayList<String>> wheelchairStatusMap = new HashMap<>();
    // Index of the SSR payload that is submitted next
    public int payloadIndex = 0;
    /**
     * Not created here; it must be assigned before appendStatus runs, because that method appends
     * to it without a null check.
     */
    public StringBuilder statusText;
    /**
     * Each callback keeps a reference to this editor and reads its queues and fields when a
     * response arrives, so these objects are shared by every request rather than made per call.
     */
    public ResponseListener mealCallback = new MealUpdateCallback(this);
    public ResponseListener wheelchairCallback = new WheelchairUpdateCallback(this);
    public ResponseListener ssrCallback = new MealWheelchairCallback(this);
    public ResponseListener seatCallback = new SeatSsrCallback(this);
    public Callback<JsonObject> retrofitSeatCallback = new SeatUpdateCallback(this);
    public ResponseListener seatDialogCallback = new SeatDialogCallback(this);

    /**
     * Used as the confirm action of the seat success dialogs: it hides the warning and leaves the
     * screen through the activity's back handling, and does nothing once the fragment is gone.
     */
    public Runnable dismissRunnable = () -> {
        if (fragment != null) {
            fragment.warningText.setVisibility(View.GONE);
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        }
    };

    /**
     * trip.getBook() must be non-null, since its itinerary is read right away.
     */
    public BookingEditor(Context context, Trip trip, TripBoarding tripBoarding, PassengerPreferencesView view) {
        this.context = context;
        this.trip = trip;
        this.tripBoarding = tripBoarding;
        this.view = view;
        this.book = trip.getBook();
        // Deep copy, so later edits made to book leave this baseline untouched.
        this.originalBook = SerializationUtils.clone(book);
        this.bookRef = trip.getBookRef();
        // Open-jaw itineraries count as multi-city when onInfo picks the flight selection type.
        this.multiCity = BookingHelper.isOpenJaw(book.getITN());
    }

    enum SsrType {MEAL, WHEELCHAIR }

    /**
     * Resolves the booked flights of the segment that holds the given flight, using the first
     * passenger's flights, and asks for additional info on them; the result comes back through
     * onInfo because this editor is the callback.
     */
    public void loadFlightSeats(Flight flight) {
        List<Flight> bookFlights = BookingHelper.getFlightsForSegment(flight, BookingHelper.getFirstPassengerFlights(tripBoarding), book.getITN());

        AdditionalInfoRequester additionalInfoRequester = new AdditionalInfoRequester(context, this);
        additionalInfoRequester.requestAdditionalInfo(bookFlights);
    }

    /**
     * Returns the first non-infant passenger whose traveler ref matches case-insensitively, as
     * first name, space, last name; an unknown ref yields an empty string.
     */
    public final String getPassengerName(String travelerRef) {
        String name = "";
        List<PassengerApi> passengerList = tripBoarding.getPassengerApis();
        for (PassengerApi element : passengerList) {
            if (element.getTravelerRefNumberAsString() != null && element.getTravelerRefNumberAsString().equalsIgnoreCase(travelerRef) && !element.isInfant()) {
                name = element.getFirstName() + ' ' + element.getLastName();
                break;
            }
        }
        return name;
    }


    // Shows the warning when a meal, wheelchair or seat differs from the last saved booking
    public void checkForChanges() {
        updatedEntries.clear();
        // Rebuilt from the current working book over flights not yet departed, so the pairs line
        // up with the layout loadOriginalEntries builds.
        updatedEntries = buildEntries(BookingHelper.getNotDepartedFlights(tripBoarding), tripBoarding.getPassengerApis(), book);
        boolean hasChanges = false;
        // Both loops stop at the first changed pair, since a single change is enough to show the
        // warning.
        for (PassengerSeatInfo entry : originalEntries) {
            for (PassengerSeatInfo updatedInfo : updatedEntries) {
                // Pairs are matched by flight RPH and passenger id. Entries present on only one
                // side are never compared.
                if (entry.flightRph.equalsIgnoreCase(updatedInfo.flightRph) && entry.passengerId.equalsIgnoreCase(updatedInfo.passengerId)) {
                    boolean mealChanged = isDifferent(entry.mealCode, updatedInfo.mealCode);
                    boolean wheelChanged = isDifferent(entry.wheelchairCode, updatedInfo.wheelchairCode);
                    boolean seatChanged = isDifferent(entry.seatNumber, updatedInfo.seatNumber);
                    if (mealChanged || wheelChanged || seatChanged) {
                        hasChanges = true;
                        break;
                    }
                }
            }
            if (hasChanges) {
                break;
            }
        }
        if (hasChanges) {
            view.showWarning();
        } else {
            view.hideWarning();
        }
    }

    /**
     * The cabin class comes from the first flight of the first passenger: the name for its first
     * booking class code when one exists, otherwise the flight's own cabin class name. The
     * selection type is multi-city for open-jaw trips, inbound option for round trips and outbound
     * object otherwise.
     */
    @Override
    public void onInfo(AdditionalInformation additionalInformation) {
        List<Flight> allFlights = new ArrayList<>();
        String className;
        if (tripBoarding.getPassengerApis() != null && !tripBoarding.getPassengerApis().isEmpty() &&
                tripBoarding.getPassengerApis().get(0) != null) {
            allFlights.addAll(tripBoarding.getPassengerApis().get(0).getFlights());
        }
        if (!allFlights.get(0).getBookingClassAvails().isEmpty()) {
            className = TravelUtils.getCabinClassName(allFlights.get(0).getBookingClassAvails().get(0).getCode());
        } else {
            className = allFlights.get(0).getCabinClassName();
        }
        FlightSelectionType type = multiCity ? FlightSelectionType.MULTI_CITY_OBJECT
                : TravelUtils.isRoundTrip(trip.getBook().getAirReservations().getOriginDestinationOptions()) ? FlightSelectionType.INBOUND_OPTION
                : FlightSelectionType.OUTBOUND_OBJECT;
        TravelUtils.showAdditionalDetails(view.getHostActivity(), additionalInformation, false,
                type, true, tripBoarding.getPassengerApis().size(), className);
    }

    /**
     * Queues only the first SSR in originalBook that matches flight, traveler and code, all
     * case-insensitive; when none match, nothing is added.
     */
    public final void collectSsrToCancel(String flightRef, String travelerRef, String ssrCode) {
        List<SSR> ssrs = originalBook.getAirReservations().getSSRs();
        for (SSR ssr : ssrs) {
            if (ssr.getFlightRefNbr().equalsIgnoreCase(flightRef) && ssr.getTravlerRefNbr().equalsIgnoreCase(travelerRef)) {
                if (ssr.getSsrcode().equalsIgnoreCase(ssrCode)) {
                    ssrsToCancel.add(ssr);
                    break;
                }
            }
        }
    }

    /**
     * Resets the baseline from originalBook; the callbacks call this right after applyUpdatedBook,
     * so the next checkForChanges compares against the newly saved state.
     */
    public void loadOriginalEntries() {
        originalEntries.clear();
        originalEntries = buildEntries(BookingHelper.getNotDepartedFlights(tripBoarding), tripBoarding.getPassengerApis(), originalBook);
    }

    /**
     * Builds the same kind of item as addSeatRequest but queues it in seatRequestsToCancel.
     */
    public final void addSeatRequestToCancel(String flightRph, String travelerRef, String seatNum) {
        FlightSeatItem flightSeat = new FlightSeatItem();
        flightSeat.travelerRefNbr = travelerRef;
        flightSeat.seatNumber = seatNum;
        flightSeat.flightRefNbr = flightRph;
        seatRequestsToCancel.add(flightSeat);
    }

    /**
     * Handles four cases. A new code with an old one renames the first matching SSR in book. A new
     * code alone appends an SSR carrying the flight's operating airline. An old code alone removes
     * the first match. Neither code changes nothing. The view receives the book in every case.
     */
    public void updateSsr(Flight flight, PassengerApi passengerApi, String originalCode, String newCode) {
        String travelerRef = passengerApi.getTravelerRefNumberAsString();
        if (newCode != null) {
            if (originalCode != null) {
                List<SSR> ssrs = book.getAirReservations().getSSRs();
                for (SSR ssr : ssrs) {
                    if (ssr.getFlightRefNbr().equalsIgnoreCase(flight.getFlightRPH()) && ssr.getTravlerRefNbr().equalsIgnoreCase(travelerRef)) {
                        if (ssr.getSsrcode().equalsIgnoreCase(originalCode)) {
                            ssr.setSsrcode(newCode);
                            break;
                        }
                    }
                }
            } else {
                SSR ssr = new SSR();
                ssr.setSsrcode(newCode);
                ssr.setTravlerRefNbr(travelerRef);
                ssr.setFlightRefNbr(flight.getFlightRPH());
                ssr.setAirlineCode(flight.getOperatingAirline());
                book.getAirReservations().getSSRs().add(ssr);
            }
        } else {
            if (originalCode != null) {
                List<SSR> ssrs = book.getAirReservations().getSSRs();
                for (SSR ssr : ssrs) {
                    if (ssr.getFlightRefNbr().equalsIgnoreCase(flight.getFlightRPH()) && ssr.getTravlerRefNbr().equalsIgnoreCase(travelerRef)) {
                        if (ssr.getSsrcode().equalsIgnoreCase(originalCode)) {
                            // Breaking right after the removal matters, because continuing a
                            // for-each loop over a list changed this way can make its iterator
                            // throw ConcurrentModificationException.
                            ssrs.remove(ssr);
                            break;
                        }
                    }
                }
            }
        }

        view.updateBooking(book);
    }

    /**
     * Yields one entry per flight and non-infant passenger, with flights in the outer loop, so two
     * flights and three adults give six entries; codes and seat stay null when nothing is found.
     */
    public final List<PassengerSeatInfo> buildEntries(List<Flight> flights, List<PassengerApi> apis, Book book) {
        List<PassengerSeatInfo> entries = new ArrayList<>();
        for (Flight flight : flights) {
            for (PassengerApi passenger : apis) {
                if (passenger.isInfant()) continue;
                PassengerSeatInfo entry = new PassengerSeatInfo();
                entry.flightRph = flight.getFlightRPH();
                String travelerRef = passenger.getTravelerRefNumberAsString();
                entry.passengerId = travelerRef;

                SSR mealSsr = TravelUtils.findPendingSsr(book, flight, passenger.getTravelerRefNumberAsString(), app.booking.flight.ssr.SsrType.MEAL);
                SSR wheelchairSsr = TravelUtils.findPendingSsr(book, flight, passenger.getTravelerRefNumberAsString(), app.booking.flight.ssr.SsrType.WHEELCHAIR);

                if (mealSsr != null) {
                    entry.mealCode = mealSsr.getSsrcode();
                }
                if (wheelchairSsr != null) {
                    entry.wheelchairCode = wheelchairSsr.getSsrcode();
                }

                List<SeatRequest> seatChoices = book.getAirReservations().getSeatRequest();
                for (SeatRequest current : seatChoices) {
                    // Seat requests match on the flight number after stripLeadingZero and on pax
                    // ref, and when several match the last one wins. The stored seat is seat
                    // number followed by row, so "A" and "12" give "A12".
                    if (current.getFlightNumber().equalsIgnoreCase(DialogHelper.stripLeadingZero(flight.getFlightNumber())) && current.getPaxRef().equalsIgnoreCase(passenger.getTravelerRefNumberAsString())) {
                        entry.seatNumber = current.getSeatNumber() + current.getSeatRow();
                    }
                }
                entries.add(entry);
            }
        }

        return entries;
    }

    /**
     * Case-insensitive and null-aware: two nulls are equal, and so are "abc" and "ABC", while a
     * null against any value counts as a change.
     */
    public final boolean isDifferent(String original, String updated) {
        return original != null ? updated != null ? !original.equalsIgnoreCase(updated) : true : updated != null;
    }

    /**
     * An unchanged code queues nothing. A replaced code queues the new payload and cancels the old
     * SSR, a removed code only cancels, and an added code only queues. The airline comes from
     * flights.get(0), so flights must not be empty. The "" defaults are overwritten in both enum
     * branches.
     */
    public final void updateSsrChange(SsrType ssrType, PassengerSeatInfo original, PassengerSeatInfo updated, List<Flight> flights) {
        String originalCode = "";
        String updatedCode = "";
        if (ssrType.equals(SsrType.MEAL)) {
            originalCode = original.mealCode;
            updatedCode = updated.mealCode;
        } else if (ssrType.equals(SsrType.WHEELCHAIR)) {
            originalCode = original.wheelchairCode;
            updatedCode = updated.wheelchairCode;
        }
        if (originalCode != null) {
            if (updatedCode != null) {
                if (!originalCode.equalsIgnoreCase(updatedCode)) {
                    addSsrPayload(ssrType, updated.flightRph, updated.passengerId, updatedCode, flights.get(0).getOperatingAirline());
                    collectSsrToCancel(original.flightRph, original.passengerId, originalCode);
                }
            } else {
                collectSsrToCancel(original.flightRph, original.passengerId, originalCode);
            }
        } else {
            if (updatedCode != null) {
                addSsrPayload(ssrType, updated.flightRph, updated.passengerId, updatedCode, flights.get(0).getOperatingAirline());
            }
        }
    }

    /**
     * Searches every passenger's flights and labels the first whose RPH matches
     * case-insensitively; an unknown RPH gives an empty string.
     */
    public final String getFlightDescription(String flightRph) {
        List<PassengerApi> passengerList = tripBoarding.getPassengerApis();
        for (PassengerApi element : passengerList) {
            List<Flight> flights = element.getFlights();
            for (Flight flight : flights) {
                if (flight.getFlightRPH() != null && flight.getFlightRPH().equalsIgnoreCase(flightRph)) {
                    return TravelUtils.getFlightLabel(flight);
                }
            }
        }
        return "";
    }

    public final void addSeatRequest(String flightRph, String travelerRef, String seatNum) {
        FlightSeatItem flightSeat = new FlightSeatItem();
        flightSeat.travelerRefNbr = travelerRef;
        flightSeat.seatNumber = seatNum;
        flightSeat.flightRefNbr = flightRph;
        seatRequests.add(flightSeat);
    }

    /**
     * Each payload asks for quantity one on a single flight. The name and description are stored
     * under the list size taken before the add, so the key equals the payload's index: with two
     * meal payloads already queued, the new one gets key 2.
     */
    public final void addSsrPayload(SsrType ssrType, String flightRph, String travelerNum, String value, String airline) {
        AddSSrPayload payload = new AddSSrPayload();
        payload.setTravlerRefNbr(travelerNum);
        payload.setSsrcode(value);
        payload.setQuantity(1);
        payload.setAirline(airline);
        List<String> flights = new ArrayList<>();
        flights.add(flightRph);
        payload.setListFlightRefNbr(flights);
        if (ssrType == SsrType.MEAL) {
            mealPassengerNames.put(mealPayloads.size(), getPassengerName(travelerNum));
            mealFlightDescriptions.put(mealPayloads.size(), getFlightDescription(flightRph));
            mealPayloads.add(payload);
        } else if (ssrType == SsrType.WHEELCHAIR) {
            wheelchairPassengerNames.put(wheelchairPayloads.size(), getPassengerName(travelerNum));
            wheelchairFlightDescriptions.put(wheelchairPayloads.size(), getFlightDescription(flightRph));
            wheelchairPayloads.add(payload);
        }
    }

    /**
     * For each flight this writes a separator newline if text exists, then the header, a blank
     * line and one line per passenger name. HashMap order decides flight order, so that order is
     * not fixed.
     */
    public final void appendStatus(SsrType type, HashMap<String, ArrayList<String>> statusMap) {
        if (statusMap != null && !statusMap.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entry : statusMap.entrySet()) {
                String flightDescription = entry.getKey();
                List<String> passengerNames = entry.getValue();
                if (!TextUtils.isEmpty(statusText)) {
                    statusText.append("\n");
                }
                if (type == SsrType.MEAL) {
                    String passengerMessage = context.getResources().getString(R.string.manage_booking_update_meal_status, flightDescription);
                    statusText.append(passengerMessage);
                    statusText.append("\n\n");
                } else {
                    String passengerMessage = context.getResources().getString(R.string.manage_booking_update_wheelchair_status, flightDescription);
                    statusText.append(passengerMessage);
                    statusText.append("\n\n");
                }
                // A null or empty name list still leaves the flight header and its blank line in
                // the text.
                if (passengerNames != null && !passengerNames.isEmpty()) {
                    for (String passengerName : passengerNames) {
                        statusText.append(passengerName);
                        statusText.append("\n");
                    }
                }
            }
        }
    }

    /**
     * Merges the server's reservations into a clone of owner.book, hands that clone to the view,
     * and makes a further clone the new originalBook, so later edits to the view's copy do not
     * reach the baseline. A missing updated book or missing reservations leaves everything as it
     * was.
     */
    public static void applyUpdatedBook(BookingEditor owner, Book updatedBook) {
        Book previousBook = SerializationUtils.clone(owner.book);
        if (previousBook == null || updatedBook == null || updatedBook.getAirReservations() == null) {
            return;
        }

        previousBook.setAirReservations(updatedBook.getAirReservations());

        owner.view.updateBooking(previousBook);

        owner.originalBook = SerializationUtils.clone(previousBook);
    }

}
