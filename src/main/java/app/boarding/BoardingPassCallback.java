/*
 * Handles the boarding-pass response for one flight and decides whether to show the trip's
 * boarding or ask for another pass. It keeps the passes whose flight number matches the flight and
 * whose ticket is not an infant's, and counts the non-infant passengers checked in on that flight.
 * It then stores and saves the full pass list on the presenter's boarding before choosing. If the
 * checked-in count is not above the kept passes, the boarding is shown. Otherwise the first
 * checked-in passenger with no matching pass goes back to the presenter for another request.
 */
package app.boarding;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.CheckinBoardingPass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles a boarding pass response. It saves the passes on the boarding, then shows the boarding
 * or requests the pass again for a checked-in passenger who still lacks one.
 */
public class BoardingPassCallback implements ResponseListener {
    /**
     * Shared presenter whose boarding, book and listener are read on each response; the listener
     * is cast to MyTripsFragment to show the result.
     */
    public final BoardingChecker presenter;
    public final Flight flight;
    /**
     * Used only to find the position of this flight in a passenger's flight list.
     */
    public final PassengerApi passengerApi;

    public BoardingPassCallback(BoardingChecker presenter, Flight flight, PassengerApi passengerApi) {
        this.presenter = presenter;
        this.flight = flight;
        this.passengerApi = passengerApi;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // Passes come freshly parsed from the response; when the list is null or empty, nothing is
        // saved and no view is shown.
        final CheckinBoardingPass updatedBoarding = BookingHelper.parseCheckinBoardingPass(response);
        List<BoardingPass> boardingPasses = updatedBoarding.getBoardingPassList();
        if (boardingPasses != null && !boardingPasses.isEmpty()) {
            List<BoardingPass> filteredPasses = new ArrayList<>();
            for (BoardingPass pass : boardingPasses) {
                // Example: with two adults and an infant on flight AB12 and three AB12 passes, two
                // are kept, since one ticket matches the infant passenger.
                if (pass.getFlightNumber().equalsIgnoreCase(flight.getFlightNumber()) && !isInfantPass(pass)) {
                    filteredPasses.add(pass);
                }
            }
            // flightIndex is the flight's index in passengerApi's flights.
            // Other passengers are read at that same index.
            int flightIndex = -1;
            for (int i = 0; i < passengerApi.getFlights().size(); i++) {
                if (passengerApi.getFlights().get(i).getFlightNumber().equalsIgnoreCase(flight.getFlightNumber())) {
                    flightIndex = i;
                    break;
                }
            }
            // Infants are left out here, as in the pass filter above, so an adult with an infant
            // compares 1 checked-in passenger against 1 kept pass.
            int checkedInPassengers = 0;
            for (PassengerApi passenger : presenter.boarding.getPassengerApis()) {
                if (!passenger.isInfant() && passenger.getFlights().get(flightIndex).isCheckedIn()) {
                    ++checkedInPassengers;
                }
            }

            // The full unfiltered list is stored and saved before either branch, so passes for
            // infants and other flights in the response are kept too.
            presenter.boarding.setBoardingPasses(boardingPasses);
            BookingHelper.saveTripBoarding(presenter.boarding);
            // Example: 2 checked-in adults and 2 kept passes give 2 <= 2, so the boarding is shown
            // with the error flag false and the last flag true; with only 1 kept pass the code
            // goes on to request the missing one.
            if (checkedInPassengers <= filteredPasses.size()) {
                ((MyTripsFragment) presenter.listener).onBoardingSelected(presenter.book, presenter.boarding, false, true);
                return;
            }

            // Unlike the count above, this loop does not skip infants. It picks the first
            // checked-in passenger, in list order, whose normalized ticket and flight number match
            // no pass in the full list; if none is found, null is passed to the request.
            PassengerApi selectedPassenger = null;
            for (PassengerApi passenger : presenter.boarding.getPassengerApis()) {
                if (passenger.getFlights().get(flightIndex).isCheckedIn()) {
                    boolean hasBoardingPass = false;
                    for (BoardingPass boardingPass : boardingPasses) {
                        boolean ticketMatches = TravelUtils.normalizeTicketNumber(boardingPass.geteTicket())
                                .equalsIgnoreCase(TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber()));
                        boolean flightMatches = flight.getFlightNumber().equalsIgnoreCase(boardingPass.getFlightNumber());
                        if (ticketMatches && flightMatches) {
                            hasBoardingPass = true;
                            break;
                        }
                    }
                    if (!hasBoardingPass) {
                        selectedPassenger = passenger;
                        break;
                    }
                }
            }
            presenter.requestBoardingPass(flight, presenter.boarding, selectedPassenger);
        }
    }

    /**
     * True when the pass's normalized ticket equals, ignoring case, the normalized ticket of any
     * infant on the boarding; a pass with no matching passenger counts as not an infant's.
     */
    private boolean isInfantPass(BoardingPass boardingPass) {
        String ticket = TravelUtils.normalizeTicketNumber(boardingPass.geteTicket());
        for (PassengerApi passenger : presenter.boarding.getPassengerApis()) {
            if (passenger.isInfant()
                    && ticket.equalsIgnoreCase(TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * On failure the stored boarding is shown unchanged, with the third argument true, where both
     * success paths pass false.
     */
    @Override
    public void onError(String errorMessage) {
        ((MyTripsFragment) presenter.listener).onBoardingSelected(presenter.book, presenter.boarding, true, false);
    }
}
