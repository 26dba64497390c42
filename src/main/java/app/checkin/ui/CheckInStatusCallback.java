package app.checkin.ui;

import app.BookingHelper;
import app.boarding.BoardingChecker;
import app.booking.support.TravelUtils;
import app.checkin.flow.CheckInFlowUtils;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.CheckInStatus;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;

import org.apache.commons.collections.CollectionUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Handles the check-in status response for one segment. On error it uses the flight that was
 * requested.
 */
public class CheckInStatusCallback implements ResponseListener {
    public final TripCheckInController presenter;
    public final int operationType;
    public final Flight flight;

    public CheckInStatusCallback(TripCheckInController presenter, int operationType, Flight flight) {
        this.presenter = presenter;
        this.operationType = operationType;
        this.flight = flight;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // Update the trip boarding with the check-in response.
        TripCheckInController.tripBoarding = CheckInFlowUtils.applyCheckInResponse(response, TripCheckInController.tripBoarding, this.presenter.trip.getBookRef(), operationType);

        // The scan below runs only when thru check-in is enabled.
        if (TravelUtils.isThruCheckInEnabled() && !CollectionUtils.isEmpty(presenter.trip.getBook().getCheckInStatusList())) {
            // For a status without matching leg info, fetch its flight's status if check-in is open
            for (CheckInStatus status : presenter.trip.getBook().getCheckInStatusList()) {
                // Looks for a leg matching the first flight of an option by RPH, flight number,
                // departure code and arrival code, all ignoring case.
                boolean hasLegInfo = false;
                for (Iterator<OriginDestinationOption> it = ItineraryUtils.iterateOptions(presenter.book); it.hasNext(); ) {
                    OriginDestinationOption option = it.next();
                    Flight flight = option.getFlights().get(0);
                    // Any exception while comparing, such as a missing airport, counts as no match
                    // for that option.
                    try {
                        if (String.valueOf(status.getFlightRPH()).equalsIgnoreCase(flight.getFlightRPH()) && TripCheckInController.tripBoarding.getFlightLegInfos() != null) {
                            for (Iterator<FlightLegInfo> legInfoIT = TripCheckInController.tripBoarding.getFlightLegInfos().iterator(); legInfoIT.hasNext(); ) {
                                FlightLegInfo legInfo = legInfoIT.next();
                                if (legInfo.getFlightNumber().equalsIgnoreCase(flight.getFlightNumber()) &&
                                        legInfo.getDepartureAirport().getCode().equalsIgnoreCase(flight.getDepartureAirport().getCode()) &&
                                        legInfo.getArrivalAirport().getCode().equalsIgnoreCase(flight.getArrivalAirport().getCode())) {
                                    hasLegInfo = true;
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Skip options with incomplete flight data
                    }
                    if (hasLegInfo) {
                        break;
                    }
                }
                // A status with no matching leg fetches the status of the first option whose first flight has the
                // same RPH and is within the check-in window. Returning here skips the flag reset
                // and the refresh.
                if (!hasLegInfo) {
                    if (BookingHelper.isCheckinOpenForStatus(status, this.presenter.book)) {
                        for (Iterator<OriginDestinationOption> it = ItineraryUtils.iterateOptions(presenter.book); it.hasNext(); ) {
                            OriginDestinationOption option = it.next();
                            Flight f = option.getFlights().get(0);
                            if (f.getFlightRPH().equalsIgnoreCase(String.valueOf(status.getFlightRPH())) && BookingHelper.isWithinCheckinWindow(f)) {
                                this.presenter.fetchFlightCheckInStatus(f, 1);
                                return;
                            }
                        }
                    }
                }

            }
        }

        // A checked-in boarding pass opens the carousel. Otherwise a needed check-in opens the
        // check-in screen. Both paths require a pending check-in, and presenter.view must be a
        // MyFlightsFragment.
        if (this.presenter.hasCheckedInBoardingPass(TripCheckInController.tripBoarding) && this.presenter.checkInPending) {
            ((MyFlightsFragment) this.presenter.view).openCheckInCarousel(TripCheckInController.tripBoarding, null);
            this.presenter.carouselAutoOpened = true;
        } else if (this.presenter.checkInPending && this.presenter.needsCheckIn(TripCheckInController.tripBoarding)) {
            ((MyFlightsFragment) this.presenter.view).openCheckIn(TripCheckInController.tripBoarding, this.presenter.findEligiblePassenger());
        }
        // The flags are cleared whatever was opened, so a later response does not reopen the flow.
        this.presenter.checkInPending = false;
        this.presenter.checkedInPending = false;

        // Update view to reflect new status.
        this.presenter.refresh();
    }

    @Override
    public void onError(String error) {

        // Picks the option right after the one whose first flight shares the failed flight's RPH.
        // The last option, or no match, leaves f null.
        if (!BoardingChecker.matchesRoute(presenter.book, flight)) {
            Flight f = null;
            boolean next = false;
            for (Iterator<OriginDestinationOption> it = ItineraryUtils.iterateOptions(presenter.book); it.hasNext(); ) {
                OriginDestinationOption option = it.next();
                Flight flight = option.getFlights().get(0);
                if (next) {
                    f = flight;
                    break;
                }
                if (flight.getFlightRPH().equalsIgnoreCase(this.flight.getFlightRPH())) {
                    next = true;
                }
            }

            // Fetch the next flight's status if its check-in is open
            if (f != null) {
                // The next flight's status is fetched only if a status with its RPH exists and the flight is
                // within the check-in window. Returning skips the flag reset and the refresh.
                for (Iterator<CheckInStatus> it = presenter.book.getCheckInStatusList().iterator(); it.hasNext(); ) {
                    CheckInStatus status = it.next();
                    if (f.getFlightRPH().equalsIgnoreCase(String.valueOf(status.getFlightRPH())) && BookingHelper.isWithinCheckinWindow(f)) {
                        this.presenter.fetchFlightCheckInStatus(f, 1);
                        return;
                    }
                }
            }
        }

        this.presenter.checkInPending = false;
        this.presenter.checkedInPending = false;
        this.presenter.refresh();
    }

}
