/*
 * Handles the reply to a boarding-pass request for one passenger's flight on a trip. It parses
 * every returned pass, stores the full list in the TripBoarding, saves it and sets it as
 * TripCheckInController.tripBoarding. It then compares the passes found for this flight with the
 * number of checked-in passengers. Depending on the result it either opens the check-in carousel
 * for the passenger or asks the presenter to open a boarding pass for the first checked-in
 * passenger who has no matching pass.
 */
package app.checkin.ui;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BoardingPassLoader implements ResponseListener {

    public final TripCheckInController presenter;
    public final Flight flight;
    public final PassengerApi passenger;
    public final TripBoarding boarding;

    public BoardingPassLoader(TripCheckInController presenter, Flight flight, PassengerApi passenger, TripBoarding boarding) {
        this.presenter = presenter;
        this.flight = flight;
        this.passenger = passenger;
        this.boarding = boarding;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // A null or empty list returns here, so the boarding is not updated and no screen opens.
        List<BoardingPass> allPasses = BookingHelper.parseCheckinBoardingPass(response).getBoardingPassList();
        if (allPasses == null || allPasses.isEmpty()) {
            return;
        }
        // Flight numbers are compared ignoring case, so only this flight's passes are counted.
        List<BoardingPass> flightPasses = new ArrayList<>();
        for (BoardingPass bp : allPasses) {
            if (bp.getFlightNumber().equalsIgnoreCase(this.flight.getFlightNumber())) {
                flightPasses.add(bp);
            }
        }
        // The position of this flight in the chosen passenger's list is used to index every
        // passenger's flights, so all of these lists must share the same order.
        int flightIndex = -1;
        for (int index = 0; index < this.passenger.getFlights().size(); index++) {
            if (this.passenger.getFlights().get(index).getFlightNumber().equalsIgnoreCase(this.flight.getFlightNumber())) {
                flightIndex = index;
                break;
            }
        }
        // Infants are left out of the count, since they are checked in with an adult.
        int checkedInCount = 0;
        for (PassengerApi apiPassenger : this.boarding.getPassengerApis()) {
            if (!apiPassenger.isInfant() && apiPassenger.getFlights().get(flightIndex).isCheckedIn()) {
                checkedInCount++;
            }
        }
        // All passes are stored and published, not only this flight's, before any screen is
        // chosen.
        this.boarding.setBoardingPasses(allPasses);
        BookingHelper.saveTripBoarding(this.boarding);
        TripCheckInController.tripBoarding = this.boarding;
        // For example, 2 checked-in adults and 2 passes go straight to the carousel, while 3
        // checked-in adults and 2 passes fall through to the search below.
        if (checkedInCount <= flightPasses.size()) {
            ((MyFlightsFragment) this.presenter.view).openCheckInCarousel(this.boarding, this.passenger);
            return;
        }
        // Finds the first checked-in passenger whose normalized e-ticket matches no pass on this
        // flight. Infants are included in this search.
        PassengerApi selected = null;
        boolean foundUnpaired = false;
        for (PassengerApi apiPassenger2 : this.boarding.getPassengerApis()) {
            Flight passengerFlight = apiPassenger2.getFlights().get(flightIndex);
            if (passengerFlight.isCheckedIn()) {
                boolean paired = false;
                for (BoardingPass bp2 : allPasses) {
                    if (this.flight.getFlightNumber().equalsIgnoreCase(bp2.getFlightNumber())) {
                        if (TravelUtils.normalizeTicketNumber(bp2.geteTicket()).equalsIgnoreCase(TravelUtils.normalizeTicketNumber(passengerFlight.getPaxETicketForThisFlight()))) {
                            paired = true;
                        }
                    }
                }
                if (!paired) {
                    selected = apiPassenger2;
                    this.presenter.openBoardingPassOrCheckInCarousel(this.flight, this.boarding, selected);
                    foundUnpaired = true;
                    break;
                }
            }
        }
        // If every checked-in passenger has a pass, the presenter is called with a null passenger.
        if (!foundUnpaired) {
            this.presenter.openBoardingPassOrCheckInCarousel(this.flight, this.boarding, null);
        }
    }

    /**
     * Any error falls back to the carousel with the stored boarding and passenger.
     */
    @Override
    public void onError(String errorMessage) {
        ((MyFlightsFragment) this.presenter.view).openCheckInCarousel(this.boarding, this.passenger);
    }
}
