/*
 * Turns a flight-status JSON response into result rows and hands them to FlightStatusMainActivity.
 * The response is parsed with Gson, and the activity's current page decides how legs become
 * SortedFlightDetails. Page 0 groups legs that share a flight number into start, middle and end
 * flights, while pages 1 and 2 keep one leg per flight number that touches the chosen airport.
 * Rows keep the order in which their flight numbers first appear and go into the static flights
 * list, which is passed to activity.openResults; if nothing is found, an error dialog is shown
 * instead.
 */
package app.flightstatus2;

import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.flightstatus.FlightDetails;
import aero.developer.itravel.foo.objects.flightstatus.FlightStatusResponse;
import aero.developer.itravel.foo.objects.flightstatus.SortedFlightDetails;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class FlightSearchResponseHandler implements ResponseListener {
    public FlightStatusMainActivity activity;

    public FlightSearchResponseHandler(FlightStatusMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so one list is shared by every handler instance. Each response with flights clears
     * and refills it.
     */
    public static List<SortedFlightDetails> flights = new ArrayList<>();
    public Airport departureAirport, arrivalAirport, airport;
    public double flightNumber;
    public String flightDate;
    public String earliestTime;
    public String latestTime;
    public int departureOrArrival;

    @Override
    public void onJsonResponse(JSONObject response) {
        // A null response, or one whose success flag is false, ends here without any dialog.
        if (response != null) {
            FlightStatusResponse result = new Gson().fromJson(response.toString(), FlightStatusResponse.class);
            if (result.getSuccess()) {
                if (result.getFlights() != null && !result.getFlights().isEmpty()) {

                    flights.clear();
                    // Keyed by flight number in insertion order, so rows follow the order of each
                    // number's first leg in the response.
                    LinkedHashMap<String, SortedFlightDetails> unsortedFlights = new LinkedHashMap<>();

                    // On page 0, legs are grouped by flight number. With legs X, X, X, the first
                    // becomes the start flight, the second joins the middle list, and the third,
                    // being the last leg with that flight number, becomes the end flight and marks
                    // the row as a stop-over.
                    if (activity.getCurrentPage() == 0) {
                        // Each flight number gets its own middle list, attached to its group when
                        // it gets a middle leg.
                        LinkedHashMap<String, ArrayList<FlightDetails>> middleFlightsLists = new LinkedHashMap<>();

                        for (int i = 0; i < result.getFlights().size(); i++) {
                            SortedFlightDetails sortedFlightDetails = null;
                            if (unsortedFlights.containsKey(result.getFlights().get(i).getFlightNumber())) {
                                sortedFlightDetails = unsortedFlights.get(result.getFlights().get(i).getFlightNumber());
                                if (sortedFlightDetails != null) {
                                    // isLastLeg scans only the legs after i, so for legs X, Y, X
                                    // the second X becomes the end flight. With just two legs of a
                                    // number there is no middle list, and the row stays a plain
                                    // stop-over.
                                    if (isLastLeg(result.getFlights(), i)) {
                                        sortedFlightDetails.setStopOver(true);
                                        sortedFlightDetails.setEndFlight(result.getFlights().get(i));
                                    } else {
                                        ArrayList<FlightDetails> middleFlightsList = middleFlightsLists.get(result.getFlights().get(i).getFlightNumber());
                                        if (middleFlightsList == null) {
                                            middleFlightsList = new ArrayList<>();
                                            middleFlightsLists.put(result.getFlights().get(i).getFlightNumber(), middleFlightsList);
                                        }
                                        middleFlightsList.add(result.getFlights().get(i));
                                        sortedFlightDetails.setMiddleFlightlst(middleFlightsList);
                                    }
                                }
                            } else {
                                sortedFlightDetails = new SortedFlightDetails();
                                sortedFlightDetails.setFlightNumber(result.getFlights().get(i).getFlightNumber());
                                sortedFlightDetails.setStopOver(false);
                                sortedFlightDetails.setStartFlight(result.getFlights().get(i));
                            }
                            // Re-putting an existing key keeps its original position in the
                            // LinkedHashMap.
                            unsortedFlights.put(result.getFlights().get(i).getFlightNumber(), sortedFlightDetails);
                        }

                    } else if (activity.getCurrentPage() == 2 || activity.getCurrentPage() == 1) {
                        // Page 2 matches legs against the status airport, and page 1 against the
                        // departure airport.
                        String airportCode = "";
                        if (activity.getCurrentPage() == 2) {
                            if (activity.getStatusAirport() != null) {
                                airportCode = activity.getStatusAirport().getCode();
                            }
                        } else if (activity.getCurrentPage() == 1) {
                            if (activity.getDepartAirport() != null) {
                                airportCode = activity.getDepartAirport().getCode();
                            }
                        }

                        for (FlightDetails flightDetails : result.getFlights()) {
                            if (!unsortedFlights.containsKey(flightDetails.getFlightNumber())) {
                                // departureOrArrival 0 compares the leg's departure airport code
                                // and 1 its arrival code, ignoring case. A number is added only on
                                // its first matching leg, and an earlier non-matching leg does not
                                // block a later one with the same number.
                                if ((activity.getDepartureOrArrival() == 0 && flightDetails.getDepAirport() != null && flightDetails.getDepAirport().getCode().equalsIgnoreCase(airportCode))
                                        || (activity.getDepartureOrArrival() == 1 && flightDetails.getArrAirport() != null && flightDetails.getArrAirport().getCode().equalsIgnoreCase(airportCode))) {
                                    SortedFlightDetails sortedFlightDetails = new SortedFlightDetails();
                                    sortedFlightDetails.setFlightNumber(flightDetails.getFlightNumber());
                                    sortedFlightDetails.setStopOver(false);
                                    sortedFlightDetails.setStartFlight(flightDetails);
                                    unsortedFlights.put(flightDetails.getFlightNumber(), sortedFlightDetails);
                                }
                            }
                        }
                    }

                    // Any other page number leaves the map empty, which leads to the not-found
                    // dialog.
                    flights.addAll(unsortedFlights.values());
                    if (!flights.isEmpty()) {
                        activity.openResults(flights);
                    } else {
                        TravelUtils.showErrorDialog(0, activity.getString(R.string.error__flightStatus_not_found), null, activity);
                    }
                } else {
                    TravelUtils.showErrorDialog(0, activity.getString(R.string.error__flightStatus_not_found), null, activity);
                }

            }
        }
    }

    /**
     * Returns true when no leg after index has the same flight number, treating two nulls as
     * equal. For numbers A, B, A, index 0 gives false and index 2 gives true. Because it scans
     * forward on each call, grouping is quadratic in the number of legs.
     */
    public static boolean isLastLeg(List<FlightDetails> legs, int index) {
        String number = legs.get(index).getFlightNumber();
        for (int j = index + 1; j < legs.size(); j++) {
            String other = legs.get(j).getFlightNumber();
            if (number == null ? other == null : number.equals(other)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onError(String errorString) {
        // Shows the request's error text in the same dialog used for not-found results.
        TravelUtils.showErrorDialog(0, errorString, null, activity);
    }
}
