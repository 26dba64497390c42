/*
 * Handles the check-in response for one flight by merging it into the presenter's boarding and
 * then choosing the next step. When thru check-in is enabled, the first check-in status on the
 * book whose flight has no leg in the updated boarding and whose check-in is open triggers a
 * status fetch for that flight, and the handler stops there. Otherwise a checked-in passenger
 * found in the updated boarding gets a boarding-pass request, or the boarding is shown. On error
 * it may fetch the option after the failed flight; if not, it refreshes the flight and shows the
 * boarding.
 */
package app.boarding;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.checkin.flow.CheckInFlowUtils;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.CheckInStatus;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import org.apache.commons.collections.CollectionUtils;

import app.itinerary.util.ItineraryUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Runs after a check-in response. With thru check-in it may start check-in on another leg of the
 * book. Otherwise it requests a checked-in passenger's boarding pass or shows the boarding.
 */
public class CheckInCallback implements ResponseListener
{
    /**
     * Shared presenter holding the book, the boarding and the listener, which is cast to
     * MyTripsFragment.
     */
    public final BoardingChecker presenter;
    public final Flight flight;
    /**
     * Passed only to applyCheckInResponse.
     */
    public final int operationType;

    public CheckInCallback(BoardingChecker presenter, int operationType, Flight flight)
    {
        this.presenter = presenter;
        this.operationType = operationType;
        this.flight = flight;
    }

    @Override
    public void onJsonResponse(JSONObject response)
    {
        // applyCheckInResponse gets the current boarding and its booking reference; its result,
        // not presenter.boarding, is what the rest of this method reads and passes on.
        final TripBoarding updatedBoarding = CheckInFlowUtils.applyCheckInResponse(response,
                presenter.boarding, presenter.boarding.getBookingRef(), operationType);
        // Only applies when thru check-in is enabled and the book's status list is not empty.
        if ( TravelUtils.isThruCheckInEnabled()  && ! CollectionUtils.isEmpty(presenter.book.getCheckInStatusList()) ) {
            for ( CheckInStatus checkInStatus : presenter.book.getCheckInStatusList() )
            {
                // set when the updated boarding already has a leg for this status's flight
                boolean legFound = false;
                // Each option is represented by its first flight. The flight's string RPH is
                // parsed to an int so it can be compared with the status's RPH.
                Iterator iter = ItineraryUtils.iterateOptions(presenter.book);
                while (iter.hasNext() )
                {
                    OriginDestinationOption option = (OriginDestinationOption) iter.next();
                    Flight currFlight = option.getFlights().get(0);

                    if ( checkInStatus.getFlightRPH()==Integer.parseInt(currFlight.getFlightRPH()))
                    {
                        for (FlightLegInfo flightLegInfo : updatedBoarding.getFlightLegInfos())
                        {
                            // A leg matches only when flight number, departure code and arrival
                            // code all agree, ignoring case; the loop keeps going after a match.
                            if (flightLegInfo.getFlightNumber().equalsIgnoreCase(currFlight.getFlightNumber())
                                    && flightLegInfo.getDepartureAirport().getCode().equalsIgnoreCase(currFlight.getDepartureAirport().getCode())
                                    && flightLegInfo.getArrivalAirport().getCode().equalsIgnoreCase(currFlight.getArrivalAirport().getCode()))
                            {
                                legFound = true;
                            }
                        }

                    }
                }
                // Example: statuses for RPH 1 and 2 with only RPH 1's leg in the updated boarding
                // send RPH 2 here; if its check-in is open, that flight is fetched and the method
                // returns without requesting a boarding pass.
                if ( !legFound )
                {
                    boolean bookingCheckInOpen = BookingHelper.isCheckinOpenForStatus(checkInStatus, presenter.book);
                    if (bookingCheckInOpen)
                    {
                        // A new iterator is needed because the first one is already used up; the
                        // local flight here hides the field of the same name.
                        iter = ItineraryUtils.iterateOptions(presenter.book);
                        while ( iter.hasNext() ) {
                            OriginDestinationOption option = (OriginDestinationOption) iter.next();
                            Flight flight = option.getFlights().get(0);
                            if ( Integer.parseInt(flight.getFlightRPH()) == checkInStatus.getFlightRPH() ) {
                                presenter.fetchCheckInStatus(flight, 1);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached when thru check-in is off, the status list is empty, or no status led to a
        // fetch.
        PassengerApi passenger = presenter.findCheckedInPassenger(updatedBoarding);
        if ( passenger != null )
        {
            presenter.requestBoardingPass(flight, updatedBoarding, passenger);
        }
        else
        {
            ((MyTripsFragment) presenter.listener).onBoardingSelected(presenter.book, updatedBoarding, false, false);
        }
    }

    @Override
    public void onError(String errorMessage)
    {

        // A following leg is looked for only when matchesRoute is false for the failed flight;
        // otherwise control goes straight to the refresh at the end.
        if ( !BoardingChecker.matchesRoute(presenter.book, flight) )
        {
            boolean foundFlight = false;
            Iterator iter = ItineraryUtils.iterateOptions(presenter.book);
            Flight secondLegFlight = null;
            // The first flight of the option right after the one whose RPH equals the failed
            // flight's becomes the next leg; it stays null when the failed flight is last or not
            // found.
            while ( iter.hasNext() ) {
                OriginDestinationOption option = (OriginDestinationOption) iter.next();
                Flight currFlight = option.getFlights().get(0);
                if ( foundFlight ) {
                    // the flight right after the failed one
                    secondLegFlight = currFlight;
                    break;
                }
                if ( currFlight.getFlightRPH().equalsIgnoreCase(flight.getFlightRPH()) )
                    foundFlight = true;
            }
            if ( secondLegFlight != null && presenter.book.getCheckInStatusList()!=null)
            {
                for (CheckInStatus checkInStatus : presenter.book.getCheckInStatusList())
                {
                    // The next leg is fetched only if some status on the book carries its RPH;
                    // otherwise control falls through to the refresh below.
                    if ( Integer.parseInt(secondLegFlight.getFlightRPH()) == checkInStatus.getFlightRPH()) {
                        presenter.fetchCheckInStatus(secondLegFlight,1);
                        return;
                    }
                }
            }

        }

        // Fallback: the failed flight is refreshed on the boarding, and the boarding is shown with
        // both flags false.
        BookingHelper.refreshTripFlight(presenter.boarding, flight);
        ((MyTripsFragment) presenter.listener).onBoardingSelected(presenter.book, presenter.boarding, false, false);
    }
}
