/*
 * Posts the thru check-in payload one group of flights at a time; the index picks the group from
 * the payload's flightsAvailable map. Each call filters that group's legs and copies them, with
 * the group's passengers, into the payload. It takes search parameters from the first kept flight
 * and posts with a ThruCheckInCallback, which calls back with the next index. The payload object
 * comes from MyFlightsActivity and is changed in place on every call.
 */
package app.seatmap;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.checkin.ui.TripCheckInController;

import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.SearchParameters;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPayload;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThruCheckInFlight;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThruCheckInRequest {

    /**
     * Screen used for posting and for dialogs shown by the callbacks; ThruCheckInCallback checks
     * it for null before showing one.
     */
    public FragmentActivity activity;

    public List<PassengerApi> passengers;

    public CheckInObj checkInObj;
    public Map<String, TreeMap<Integer, SeatView>> seatViews;

    public ThruCheckInRequest(FragmentActivity itineraryActivity, CheckInObj checkInObj, List<PassengerApi> list, Map<String, TreeMap<Integer, SeatView>> map) {
        activity = itineraryActivity;
        this.checkInObj = checkInObj;
        passengers = list;
        seatViews = map;
    }

    /**
     * Submit Thru Check-in
     */
    public final void submitThruCheckIn(int index) {
        TripBoarding tripBoarding = checkInObj.getTripBoarding();
        Book booking = UserProfile.getInstance().getBooking(tripBoarding.getBookingRef());
        ThroughCheckInPayload throughCheckInPayload = MyFlightsActivity.getThroughCheckInPayload();
        HashMap flightsAvailable = throughCheckInPayload.getFlightsAvailable();
        // Nothing is sent when the map is null or the index reaches its size. The size check
        // treats the keys as the integers 0 to size - 1, looked up with the boxed index.
        if (flightsAvailable != null && flightsAvailable.size() > index) {
            List<ThruCheckInFlight> flights = new ArrayList<>();
            List<FlightLegInfo> flightLegInfos = (List<FlightLegInfo>) flightsAvailable.get(index);
            List<FlightLegInfo> flightLegInfoFiltered = new ArrayList<>();
            for (FlightLegInfo flightLegInfo : flightLegInfos) {
                // A leg is kept only when check-in is available for it, its itinerary is not
                // blocked for this trip, and thru check-in is allowed with this booking. For
                // example, if the middle of three legs is blocked, two legs are sent.
                if (BookingHelper.isCheckinAvailable(flightLegInfo) && !TripCheckInController.isCheckInBlocked(TripCheckInController.findItinerary(booking, flightLegInfo), checkInObj.getTripBoarding()) && BookingHelper.isThroughCheckInAllowed(flightLegInfo, tripBoarding, booking)) {
                    flightLegInfoFiltered.add(flightLegInfo);
                }
            }
            for (Flight flight : flightLegInfoFiltered) {
                ThruCheckInFlight flightInfo = new ThruCheckInFlight();
                flightInfo.setFlightNumber(flight.getFlightNumber());
                flightInfo.setArrivalAirport(flight.getArrivalAirport().getCode());
                flightInfo.setCarrierCode(flight.getOperatingAirline());
                flightInfo.setDepartureAirport(flight.getDepartureAirport().getCode());
                flightInfo.setDepartureDate(flight.getDepartureDate("yyyy-MM-dd"));
                flights.add(flightInfo);
            }
            throughCheckInPayload.setFlights(flights);
            // Passengers come from the payload's passengers map at the same index, so both maps
            // must use the same group keys.
            throughCheckInPayload.setPassengers(throughCheckInPayload.getPassengersMap().get(index));
            // When filtering leaves no legs, the search parameters from an earlier call stay in
            // the payload. The request is still posted, with an empty flight list.
            if (!flights.isEmpty()) {
                ThruCheckInFlight flightInfo = flights.get(0);
                SearchParameters searchParameters = new SearchParameters();
                if (flightInfo != null) {
                    searchParameters.setFlightNumber(flightInfo.getFlightNumber());
                    searchParameters.setFlightCarrierCode(flightInfo.getCarrierCode());
                    searchParameters.setBookingReferenceID(checkInObj.getTripBoarding().getBookingRef());
                    searchParameters.setDepartureLocationCode(flightInfo.getDepartureAirport());
                    searchParameters.setDateOfDeparture(TravelUtils.formatParsedDate(flightInfo.getDepartureDate(), "yyyy-MM-dd"));
                }
                throughCheckInPayload.setSearchParameters(searchParameters);
            }
            ThruCheckInCallback callback = new ThruCheckInCallback(this, index, flightsAvailable, tripBoarding);
            String url = UrlBuilder.buildMobileBoardingPassUrl();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            // The JSON text is parsed again into a JSONObject because postWithFlags takes one.
            String payloadJson = gsonBuilder.create().toJson(throughCheckInPayload);
            if (payloadJson != null) {
                try {
                    BookingHelper.postWithFlags(activity, url, new JSONObject(payloadJson), callback, true, false, false, null);
                } catch (JSONException e) {
                    // the request is not sent when the payload is not valid JSON
                }
            }
        }
    }

}
