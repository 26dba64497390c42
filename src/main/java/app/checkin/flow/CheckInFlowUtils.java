/*
 * Runs the check-in flow for a saved trip. It starts seat, passport-data and plain check-in
 * requests, looks up check-in data for one journey, and asks for boarding passes, all through
 * BookingHelper. applyCheckInResponse parses the server's check-in JSON and, on success, merges
 * passenger and flight data into the saved trip in the UserProfile singleton with the same booking
 * reference, then persists it. Stored and response passengers are paired by e-ticket through
 * hasMatchingETicket. handleBoardingPassResponse compares checked-in passengers with the passes
 * received so far and either returns to the flights list or calls requestNextBoardingPass to fetch
 * the next missing pass. When the trace object is set, it also records a trip and passenger metric
 * on it and stops it.
 */
package app.checkin.flow;

import app.BookingHelper;
import app.booking3.AirportParser;
import app.booking3.CheckinOptionParser;
import app.booking3.DCSCodesParser;
import app.booking3.PassengerApiParser;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.checkin.CheckInHandler;
import app.checkin.ui.MyFlightsFragment;
import app.checkin.form.passenger.ApiPagerFragment;
import app.seatmap.SeatMapManager;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;

import aero.developer.itravel.foo.objects.AdvancedCheckinAddress;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.CheckinBoardingPass;
import aero.developer.itravel.foo.objects.CheckinPassengers;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.Telephone;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.SearchParameters;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.FragmentManager;

/**
 * Declares no fields; every method works on its arguments, on the UserProfile singleton or on
 * static members of other classes, so calls share state only through those objects.
 */
public class CheckInFlowUtils {

    /**
     * Returns the saved trip after merging when the response parses to a success with no errors
     * and a saved trip's booking reference equals bookingRef ignoring case. Otherwise it returns
     * the tripBoarding argument. tripBoarding supplies the booking used by the operationType 0
     * check and the infants whose surnames fill blank infant names. Only operationType 0 marks
     * stored legs as checked in when the response no longer lists them.
     */
    public static TripBoarding applyCheckInResponse(JSONObject data, TripBoarding tripBoarding, String bookingRef, int operationType) {
        // Set only when a saved trip matches bookingRef; its null or non-null value picks the
        // returned trip at the end.
        TripBoarding storedBoarding = null;
        // Stays null when data is null, and a null value fails the success test below, so the
        // merge is skipped and tripBoarding comes back.
        CheckinPassengers checkinPassengers = null;
        if (data != null) {
            CheckinPassengers passengers = new CheckinPassengers();
            passengers.setProcessingDurationMillis(JsonUtils.optNullableString(data, "processingDurationMillis"));
            passengers.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(data, "authorisedAPI"));
            passengers.setSuccess(JsonUtils.optBooleanOrDefault(data, "success"));
            passengers.setAirline(JsonUtils.optNullableString(data, "airline"));
            JSONArray errorsArray = JsonUtils.optJsonArrayOf(data, "Errors");
            // The list is set on the result even when "Errors" is absent, so the success test
            // later sees an empty list rather than depending on a missing one.
            ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
            if (errorsArray != null) {
                int index = 0;
                while (index < errorsArray.length()) {
                    aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                    JSONObject errorObject = JsonUtils.optJsonObjectAt(errorsArray, index);
                    // the helper fills the error from the object, adds it to the list and returns the next index
                    index = ItineraryUtils.readError(errorObject, "code", error, errorObject, "type", errorObject, "message", errorObject, "userDisplayType", errorObject, "clientErrorType", errorObject, "details", errors, error, index, 1);
                }
            }
            // Errors are stored before any other check, so one parsed error is enough to make the
            // success test fail even when "success" is true.
            passengers.setErrors(errors);
            JSONArray warningsArray = JsonUtils.optJsonArrayOf(data, "Warnings");
            // Warnings are collected for the result only; unlike errors, they play no part in the
            // success test.
            ArrayList<String> warnings = new ArrayList<>();
            if (warningsArray != null) {
                int index = 0;
                while (index < warningsArray.length()) {
                    // Same index-returning pattern as the errors loop; the helper's return value
                    // moves the loop forward and each warning is kept as a string.
                    index = ItineraryUtils.addArrayItem(warningsArray, index, warnings, index, 1);
                }
            }
            passengers.setWarnings(warnings);
            // The DCSCodes object goes through DCSCodesParser and its dcsCodes field is stored on
            // the result as it comes.
            passengers.setDscCodes(new DCSCodesParser(JsonUtils.optJsonObjectOf(data, "DCSCodes")).dcsCodes);
            JSONArray legsArray = JsonUtils.optJsonArrayOf(data, "flightLegInfos");
            List<FlightLegInfo> legInfos = new ArrayList<>();
            // One FlightLegInfo is added per array entry, null entries included, so legInfos
            // always has the same length and order as the "flightLegInfos" array.
            for (int index = 0; index < legsArray.length(); index++) {
                JSONObject legObject = JsonUtils.optJsonObjectAt(legsArray, index);
                FlightLegInfo flightLegInfo = new FlightLegInfo();
                Flight flight;
                if (legObject != null) {
                    flight = new Flight();
                    flight.setFlightNumber(JsonUtils.optNullableString(legObject, "flightNumber"));
                    List<Airport> departureAirports = new AirportParser(JsonUtils.optJsonObjectOf(legObject, "departureAirport")).airports;
                    // An airport is set only when the parser yields exactly one; a missing object
                    // or a parse giving several airports leaves the departure airport unset on the
                    // flight.
                    if (departureAirports != null && departureAirports.size() == 1) {
                        flight.setDepartureAirport(departureAirports.get(0));
                    }
                    List<Airport> arrivalAirports = new AirportParser(JsonUtils.optJsonObjectOf(legObject, "arrivalAirport")).airports;
                    if (arrivalAirports != null && arrivalAirports.size() == 1) {
                        flight.setArrivalAirport(arrivalAirports.get(0));
                    }
                    flight.setMarketingAirline(JsonUtils.optNullableString(legObject, "marketingAirline"));
                    flight.setOperatingAirline(JsonUtils.optNullableString(legObject, "operatingAirline"));
                    flight.setEquipment(JsonUtils.optNullableString(legObject, "equipment"));
                    flight.setFlightRPH(JsonUtils.optNullableString(legObject, "flightRPH"));
                    flight.setDepScheduled(JsonUtils.optNullableString(legObject, "depScheduled"));
                    flight.setArrScheduled(JsonUtils.optNullableString(legObject, "arrScheduled"));
                    flight.setDepEstimated(JsonUtils.optNullableString(legObject, "depEstimated"));
                    flight.setDepActual(JsonUtils.optNullableString(legObject, "depActual"));
                    flight.setArrEstimated(JsonUtils.optNullableString(legObject, "arrEstimated"));
                    flight.setArrActual(JsonUtils.optNullableString(legObject, "arrActual"));
                    flight.setMinutesToScheduledFlightDeparture(JsonUtils.optNullableString(legObject, "minutesToScheduledFlightDeparture"));
                    flight.setFlightStatus(JsonUtils.optNullableString(legObject, "flightStatus"));
                    flight.setBoardingDateTime(JsonUtils.optNullableString(legObject, "boardingDateTime"));
                    // These two integer fields use JSONObject.optInt, which gives 0 when the key
                    // is absent or its value can't be read as a number.
                    flight.setDcsFlightStatus(legObject.optInt("dcsFlightStatus"));
                    flight.setFrequentFlyerNbr(JsonUtils.optNullableString(legObject, "frequentFlyerNbr"));
                    flight.setFrequentFlyerProgram(JsonUtils.optNullableString(legObject, "frequentFlyerProgram"));
                    flight.setFrequentFlyerLevel(JsonUtils.optNullableString(legObject, "frequentFlyerLevel"));
                    flight.setCheckedInStatus(legObject.optInt("checkedInStatus"));
                    flight.setResBookDesigCode(JsonUtils.optNullableString(legObject, "resBookDesigCode"));
                    flight.setApiRequired(JsonUtils.optBooleanOrDefault(legObject, "apiRequired"));
                    flight.setInhibitBarcode(JsonUtils.optBooleanOrDefault(legObject, "inhibitBarcode"));
                    flight.setMobileBPSupported(JsonUtils.optBooleanOrDefault(legObject, "mobileBPSupported"));
                    // The check-in option is parsed only when the key exists; otherwise it is
                    // cleared to null explicitly.
                    if (legObject.has("checkinOption")) {
                        flight.setCheckinOption(CheckinOptionParser.parseCheckinOption(JsonUtils.optJsonObjectOf(legObject, "checkinOption")));
                    } else {
                        flight.setCheckinOption(null);
                    }
                    flight.setFlightSequenceNumber(JsonUtils.optNullableString(legObject, "flightSequenceNumber"));
                    flight.setPassengerSequenceNumber(JsonUtils.optNullableString(legObject, "passengerSequenceNumber"));
                    flight.setClosed(JsonUtils.optBooleanOrDefault(legObject, "closed"));
                    flight.setSeatNumber(JsonUtils.optNullableString(legObject, "seatNumber"));
                    flight.setCheckedIn(JsonUtils.optBooleanOrDefault(legObject, "checkedIn"));
                    flight.setBoarded(JsonUtils.optBooleanOrDefault(legObject, "boarded"));
                    flight.setCabin(JsonUtils.optNullableString(legObject, "cabin"));
                    flight.setCabinClassName(JsonUtils.optNullableString(legObject, "cabinClassName"));
                    flight.setEligibleForEticketing(JsonUtils.optBooleanOrDefault(legObject, "eligibleForEticketing"));
                    flight.setEquipmentName(JsonUtils.optNullableString(legObject, "equipmentName"));
                } else {
                    flight = null;
                }
                // copyFromFlight receives null for a null array entry, and the flight status is
                // then written straight from the leg object.
                flightLegInfo.copyFromFlight(flight);
                flightLegInfo.setFlightStatus(JsonUtils.optNullableString(legObject, "flightStatus"));
                legInfos.add(flightLegInfo);
            }
            passengers.setFlightLegInfo(legInfos);
            // The passenger list is parsed here but stored only after the search parameters, so a
            // failed search-parameter read doesn't keep the passengers from being stored.
            PassengerApiParser passengerApiParser = new PassengerApiParser(JsonUtils.optJsonArrayOf(data, "passengers"));
            try {
                // The value is read as text and decoded with Gson into SearchParameters. If the
                // key is missing, getString throws JSONException and the field stays unset.
                passengers.setSearchParameters(new Gson().fromJson(data.getString("searchParameters"), SearchParameters.class));
            } catch (JSONException e) {
                // a response without search parameters is accepted as is
            }
            passengers.setPassengerApis(passengerApiParser.passengers);
            checkinPassengers = passengers;
        }
        // Read whether or not the response succeeded; it is written back by index later, at the
        // position where the matching trip was found.
        List<TripBoarding> savedTrips = UserProfile.getInstance().getTripBoarding();
        // Looked up by the argument trip's own booking reference, not by bookingRef, and used only
        // by the operationType 0 previous-leg test.
        Book booking = UserProfile.getInstance().getBooking(tripBoarding.getBookingRef());
        // A response counts as a success only when success is true and the error list is null or
        // empty; warnings never block the merge.
        if (checkinPassengers != null && checkinPassengers.isSuccess() && (checkinPassengers.getErrors() == null || checkinPassengers.getErrors().isEmpty())) {
            // Runs on every successful response, even when no saved trip matches bookingRef below
            // and tripBoarding is returned.
            UserProfile.getInstance().updateCheckIn(checkinPassengers, bookingRef);
            // Set in the same step as storedBoarding, so whenever storedBoarding is non-null this
            // holds its valid position in savedTrips.
            int tripIndex = -1;
            if (savedTrips != null) {
                for (int index = 0; index < savedTrips.size(); index++) {
                    TripBoarding savedTrip = savedTrips.get(index);
                    String savedBookingRef = savedTrip.getBookingRef();
                    // The first saved trip whose reference matches wins; for example "abc123"
                    // matches a saved "ABC123". A saved trip with a null reference is skipped.
                    if (savedBookingRef != null && savedBookingRef.equalsIgnoreCase(bookingRef)) {
                        storedBoarding = savedTrip;
                        tripIndex = index;
                        break;
                    }
                }
            }
            if (storedBoarding != null) {
                List<PassengerApi> passengerApis = storedBoarding.getPassengerApis();
                if (passengerApis != null) {
                    // For each stored passenger, the body runs once per stored flight, and inside
                    // that once per response passenger whose e-ticket matches. The same fields are
                    // therefore copied once per stored flight, and flightIndex matters only to the
                    // operationType 0 test.
                    for (int paxIndex = 0; paxIndex < passengerApis.size(); paxIndex++) {
                        PassengerApi storedApi = passengerApis.get(paxIndex);
                        List<Flight> flights = storedApi.getFlights();
                        if (flights != null) {
                            for (int flightIndex = 0; flightIndex < flights.size(); flightIndex++) {
                                List<PassengerApi> responseApis = checkinPassengers.getPassengerApis();
                                if (responseApis != null) {
                                    for (int responseIndex = 0; responseIndex < responseApis.size(); responseIndex++) {
                                        PassengerApi responseApi = responseApis.get(responseIndex);
                                        // Pairs passengers through the response passenger's
                                        // e-ticket number and the per-flight e-tickets of the
                                        // stored passenger.
                                        if (hasMatchingETicket(responseApi, storedApi)) {
                                            storedBoarding.getPassengerApis().get(paxIndex).setInfant(responseApi.isInfant());
                                            // A lap infant with an empty surname takes the surname
                                            // of the first infant in tripBoarding whose parent
                                            // traveler reference equals this stored passenger's
                                            // paxRPH; if none matches, the surname stays empty.
                                            if (responseApi.getInfantOnLap() != null && TextUtils.isEmpty(responseApi.getInfantOnLap().getLastName())) {
                                                for (PassengerApi tripApi : tripBoarding.getPassengerApis()) {
                                                    if (tripApi.isInfant() && tripApi.getParentTravelerRefNumber() == storedBoarding.getPassengerApis().get(paxIndex).getPaxRPH()) {
                                                        responseApi.getInfantOnLap().setLastName(tripApi.getLastName());
                                                        break;
                                                    }
                                                }
                                            }
                                            // Set after the surname fill above, so the stored
                                            // passenger receives the completed infant object.
                                            storedBoarding.getPassengerApis().get(paxIndex).setInfantOnLap(responseApi.getInfantOnLap());
                                            storedBoarding.getPassengerApis().get(paxIndex).setChild(responseApi.isChild());
                                            storedBoarding.getPassengerApis().get(paxIndex).setBagCount(responseApi.getBagCount());
                                            // The first name is always overwritten, even with an
                                            // empty value, while the last and middle names below
                                            // change only when the response has a non-empty one.
                                            storedBoarding.getPassengerApis().get(paxIndex).setFirstName(responseApi.getFirstName());
                                            if (!TextUtils.isEmpty(responseApi.getLastName())) {
                                                storedBoarding.getPassengerApis().get(paxIndex).setLastName(responseApi.getLastName());
                                            }
                                            if (!TextUtils.isEmpty(responseApi.getMiddleName())) {
                                                storedBoarding.getPassengerApis().get(paxIndex).setMiddleName(responseApi.getMiddleName());
                                            }
                                            storedBoarding.getPassengerApis().get(paxIndex).setParentPassengerRPH(responseApi.getParentPassengerRPH());
                                            storedBoarding.getPassengerApis().get(paxIndex).setPaxRPH(responseApi.getPaxRPH());
                                            storedBoarding.getPassengerApis().get(paxIndex).setSSRs(responseApi.getSSRs());
                                            storedBoarding.getPassengerApis().get(paxIndex).setIneligibleSSRs(responseApi.isIneligibleSSRs());
                                            storedBoarding.getPassengerApis().get(paxIndex).setApiInfo(responseApi.getApiInfo());
                                            // Rebuilds the response passenger's flights, copying
                                            // inhibitBarcode and mobileBPSupported from the
                                            // response leg with the same flight number and
                                            // departure code. A flight with no matching leg, or a
                                            // null flight, is added as it is.
                                            List<Flight> updatedFlights = new ArrayList<>();
                                            if (responseApi.getFlights() != null && !responseApi.getFlights().isEmpty()) {
                                                for (Flight responseFlight : responseApi.getFlights()) {
                                                    List<FlightLegInfo> legInfoList = checkinPassengers.getFlightLegInfo();
                                                    FlightLegInfo matchingLeg = null;
                                                    if (responseFlight != null && legInfoList != null && !legInfoList.isEmpty()) {
                                                        for (FlightLegInfo legInfo : legInfoList) {
                                                            String legFlightNumber = legInfo.getFlightNumber();
                                                            String responseFlightNumber = responseFlight.getFlightNumber();
                                                            String legCode = legInfo.getDepartureAirport().getCode();
                                                            String responseCode = responseFlight.getDepartureAirport().getCode();
                                                            // Both parts must match ignoring case; for example,
                                                            // flight "xy12" from "aaa" matches a leg "XY12"
                                                            // departing from "AAA", but the same number from
                                                            // another airport does not.
                                                            if (legFlightNumber.equalsIgnoreCase(responseFlightNumber) && legCode.equalsIgnoreCase(responseCode)) {
                                                                matchingLeg = legInfo;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (matchingLeg != null) {
                                                        responseFlight.setInhibitBarcode(matchingLeg.isInhibitBarcode());
                                                        responseFlight.setMobileBPSupported(matchingLeg.isMobileBPSupported());
                                                    }
                                                    updatedFlights.add(responseFlight);
                                                }
                                            }
                                            responseApi.setFlights(updatedFlights);
                                            // A stored leg is marked checked in when the response
                                            // passenger no longer lists its flight number and the
                                            // stored leg before it doesn't share a flight number
                                            // with the first flight of any booking option. For the
                                            // first leg, flightIndex 0, the previous-leg test is
                                            // skipped, so a first leg missing from the response is
                                            // always marked.
                                            if (operationType == 0) {
                                                boolean previousLegInBooking = false;
                                                if (flightIndex > 0 && booking != null && booking.getAirReservations() != null) {
                                                    Iterator<OriginDestinationOption> optionIterator = ItineraryUtils.iterateOptions(booking);
                                                    while (optionIterator.hasNext()) {
                                                        OriginDestinationOption option = optionIterator.next();
                                                        // Compares the previous stored leg with the first
                                                        // flight of every option; once a match sets the flag
                                                        // it stays true for the rest of the loop.
                                                        if (flights.get(flightIndex - 1).getFlightNumber().equalsIgnoreCase(option.getFlights().get(0).getFlightNumber())) {
                                                            previousLegInBooking = true;
                                                        }
                                                    }
                                                }
                                                boolean flightInResponse = false;
                                                for (Flight responseFlight : responseApi.getFlights()) {
                                                    if (flights.get(flightIndex).getFlightNumber().equalsIgnoreCase(responseFlight.getFlightNumber())) {
                                                        flightInResponse = true;
                                                    }
                                                }
                                                if (!flightInResponse && !previousLegInBooking) {
                                                    flights.get(flightIndex).setCheckedIn(true);
                                                }
                                            }
                                            // Response flights replace stored flights at the
                                            // positions TravelUtils.indexOfFlight finds. Response
                                            // flights with no stored counterpart are dropped and
                                            // stored flights absent from the response stay. An
                                            // empty or null stored list is replaced by the whole
                                            // response list.
                                            List<Flight> currentFlights = storedApi.getFlights();
                                            List<Flight> responseFlights = responseApi.getFlights();
                                            if (responseFlights != null && !responseFlights.isEmpty()) {
                                                if (currentFlights == null || currentFlights.isEmpty()) {
                                                    currentFlights = responseFlights;
                                                } else {
                                                    // The copy has the same size as currentFlights, so
                                                    // any position indexOfFlight returns for
                                                    // currentFlights is also valid for set on the copy.
                                                    List<Flight> mergedFlights = new ArrayList<>(currentFlights);
                                                    for (Flight responseFlight : responseFlights) {
                                                        int flightPosition = TravelUtils.indexOfFlight(currentFlights, responseFlight);
                                                        if (flightPosition != -1) {
                                                            // Before the swap, a response flight with no arrival
                                                            // time by priority takes the stored flight's value
                                                            // as its scheduled arrival. It also takes the stored
                                                            // per-flight e-ticket and force-disable flag, so
                                                            // those values survive the replacement.
                                                            if (TextUtils.isEmpty(responseFlight.getArrByPriority()) && currentFlights.size() > flightPosition) {
                                                                responseFlight.setArrScheduled(currentFlights.get(flightPosition).getArrByPriority());
                                                            }
                                                            if (currentFlights.size() > flightPosition) {
                                                                responseFlight.setPaxETicketForThisFlight(currentFlights.get(flightPosition).getPaxETicketForThisFlight());
                                                                responseFlight.setForceDisableCheckInAttempt(currentFlights.get(flightPosition).isForceDisableCheckInAttempt());
                                                            }
                                                            mergedFlights.set(flightPosition, responseFlight);
                                                        }
                                                    }
                                                    currentFlights = mergedFlights;
                                                }
                                            }
                                            // Replaces the stored passenger's list. The loop above
                                            // keeps indexing the flights list captured before the
                                            // first merge, while the next merge reads this new
                                            // list.
                                            storedBoarding.getPassengerApis().get(paxIndex).setFlights(currentFlights);
                                            // Passengers and passenger APIs are paired by index.
                                            // The email comes from the first response email and
                                            // the date of birth from the first API document, and
                                            // each is written only when the trip has a passenger
                                            // at paxIndex.
                                            if (responseApi.getApiInfo() != null && responseApi.getApiInfo().getDocuments() != null && !ItineraryUtils.hasNoDocuments(responseApi)) {
                                                String birthDate = ItineraryUtils.getDocumentAt(responseApi, 0).getBirthDate();
                                                if (responseApi.getEmails() != null && !responseApi.getEmails().isEmpty()
                                                        && storedBoarding.getPassengers() != null && storedBoarding.getPassengers().size() > paxIndex) {
                                                    storedBoarding.getPassengers().get(paxIndex).setEmail(responseApi.getEmails().get(0).getEmail());
                                                }
                                                if (storedBoarding.getPassengers() != null && storedBoarding.getPassengers().size() > paxIndex) {
                                                    storedBoarding.getPassengers().get(paxIndex).setDateOfBirth(birthDate);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // relink each infant on lap to the passenger entry holding the same e-ticket
                    if (storedBoarding.getPassengerApis() != null) {
                        for (PassengerApi api : storedBoarding.getPassengerApis()) {
                            if (api.getInfantOnLap() != null) {
                                for (PassengerApi candidate : storedBoarding.getPassengerApis()) {
                                    // Points each infant on lap at the stored entry that holds the
                                    // same e-ticket, so the saved trip refers to its own passenger
                                    // object instead of the copy taken from the response; the
                                    // first matching entry wins.
                                    if (hasMatchingETicket(api.getInfantOnLap(), candidate)) {
                                        api.setInfantOnLap(candidate);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Stamped whenever a saved trip matched, even when it has no passenger APIs to
                // merge.
                storedBoarding.setTimeOfLastUpdate(new Date());
            }
            if (storedBoarding != null) {
                // The response's search parameters both replace the trip's current ones and go
                // through updateOrAddSearchParameters, and the available-flights map is rebuilt
                // from the response legs.
                storedBoarding.setSearchParameters(checkinPassengers.getSearchParameters());
                storedBoarding.setAvailableFlightsMap(storedBoarding.addAvailableFlights(checkinPassengers.getFlightLegInfo()));
                storedBoarding.updateOrAddSearchParameters(checkinPassengers.getSearchParameters());
                // A response leg is added only when no stored leg has the same flight number,
                // ignoring case; stored legs are never replaced or removed. For example, stored
                // [XY1] with response [XY1, XY2] ends as [XY1, XY2].
                if (storedBoarding.getFlightLegInfos() == null || storedBoarding.getFlightLegInfos().isEmpty()) {
                    storedBoarding.setFlightLegInfos(checkinPassengers.getFlightLegInfo());
                } else {
                    for (int legIndex = 0; legIndex < checkinPassengers.getFlightLegInfo().size(); legIndex++) {
                        FlightLegInfo responseLeg = checkinPassengers.getFlightLegInfo().get(legIndex);
                        boolean alreadyKnown = false;
                        Iterator<FlightLegInfo> storedLegs = storedBoarding.getFlightLegInfos().iterator();
                        while (storedLegs.hasNext()) {
                            if (storedLegs.next().getFlightNumber().equalsIgnoreCase(responseLeg.getFlightNumber())) {
                                alreadyKnown = true;
                                break;
                            }
                        }
                        if (!alreadyKnown) {
                            storedBoarding.getFlightLegInfos().add(responseLeg);
                        }
                    }
                }
                // Writes the merged trip back into the profile's list at its original position,
                // then persists it through BookingHelper.
                savedTrips.set(tripIndex, storedBoarding);
                BookingHelper.saveTripBoarding(storedBoarding);
                return storedBoarding;
            }
        }
        // Reached on a failed or error response, on a null response, and when no saved trip
        // matches bookingRef.
        return tripBoarding;
    }

    /**
     * Returns true when the first passenger's normalized e-ticket equals, ignoring case, the
     * normalized per-flight e-ticket on any flight of the second passenger. The check is one-way:
     * only the first argument's passenger-level ticket is compared with the second argument's
     * flight-level tickets. An empty ticket, a null second passenger or null flights give false,
     * and the first argument must not be null.
     */
    public static boolean hasMatchingETicket(PassengerApi passengerApi, PassengerApi passengerApiToCheck) {
        String ticketNumber = TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber());
        if (TextUtils.isEmpty(ticketNumber) || passengerApiToCheck == null || passengerApiToCheck.getFlights() == null) {
            return false;
        }
        for (Flight flight : passengerApiToCheck.getFlights()) {
            String flightTicketNumber = TravelUtils.normalizeTicketNumber(flight.getPaxETicketForThisFlight());
            if (!TextUtils.isEmpty(flightTicketNumber) && flightTicketNumber.equalsIgnoreCase(ticketNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a CheckinAdvanced payload and submits it through BookingHelper.submitApiCheckIn, with
     * the results going to responseListener. The payload holds country codes and, when the
     * flight's apiRequired flag is set, one travel document filled from the profile Passenger.
     * Names come from the PassengerApi first, fall back to the profile and are upper-cased. A lap
     * infant is handled first, as noted further down.
     */
    public static void startApiCheckIn(FragmentActivity hostActivity, Passenger passenger, ResponseListener responseListener, CheckInObj checkInObj) {
        Flight flight = checkInObj.getFlight();
        String eTicket = checkInObj.geteTicket();
        String nationality = checkInObj.getNationality();
        PassengerApi passengerApi = checkInObj.getPassengerApi();
        // An explicit e-ticket from the CheckInObj is used as given; only the passenger API's
        // ticket goes through normalization.
        String ticketNumber = eTicket == null ? TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber()) : eTicket;
        // Reduces the departure date-time, written in the first pattern, to the date-only second
        // pattern for the request.
        String departureDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
        String flightNumber = flight.getFlightNumber();
        String code = flight.getDepartureAirport().getCode();
        String userType = null;
        String firstName = passengerApi != null && passengerApi.getFirstName() != null ? passengerApi.getFirstName() : null;
        String lastName = passengerApi != null && passengerApi.getLastName() != null ? passengerApi.getLastName() : null;
        // A name that is null, blank or the literal text "null" in any case falls back to the
        // profile passenger's name.
        if (firstName == null || firstName.trim().length() == 0 || firstName.trim().equalsIgnoreCase("null")) {
            firstName = passenger.getFirstName();
        }
        if (lastName == null || lastName.trim().length() == 0 || lastName.trim().equalsIgnoreCase("null")) {
            lastName = passenger.getLastName();
        }
        if (firstName != null && firstName.length() > 0) {
            firstName = firstName.toUpperCase();
        }
        if (lastName != null && lastName.length() > 0) {
            lastName = lastName.toUpperCase();
        }
        // The NUL character is the default when there is no profile or the flight has no
        // apiRequired flag; it reaches the document only when the profile gender is null.
        char genderCode = 0;
        if (passenger != null && flight.isApiRequired()) {
            genderCode = passenger.isMale() ? 'M' : 'F';
            userType = passenger.getUserType(null, null);
        }
        boolean isInfant = false;
        // Any non-empty user type other than "ADT" sets the gender code to 'C', and the infant
        // flag is set only for "INT". For example, "CHD" gives 'C' with no infant flag.
        if (flight.isApiRequired() && userType != null && userType.length() > 0 && !userType.equalsIgnoreCase("ADT")) {
            isInfant = userType.equalsIgnoreCase("INT");
            genderCode = 'C';
        }
        CheckinAdvanced checkinAdvanced = new CheckinAdvanced();
        checkinAdvanced.setInfant(isInfant);
        // A nationality on the CheckInObj wins and is used as given; otherwise the profile's ISO
        // nationality is upper-cased. Either way exactly one address is sent, possibly with an
        // empty code list.
        if (nationality != null) {
            AdvancedCheckinAddress advancedCheckinAddress = new AdvancedCheckinAddress();
            List<String> countryCodes = new ArrayList<>();
            countryCodes.add(nationality);
            advancedCheckinAddress.setCountryCodes(countryCodes);
            List<AdvancedCheckinAddress> addresses = new ArrayList<>();
            addresses.add(advancedCheckinAddress);
            checkinAdvanced.setAddresses(addresses);
        } else {
            AdvancedCheckinAddress advancedCheckinAddress = new AdvancedCheckinAddress();
            List<String> countryCodes = new ArrayList<>();
            if (passenger != null && !StringUtils.isEmpty(passenger.getNationalityISO())) {
                countryCodes.add(passenger.getNationalityISO().toUpperCase());
            }
            advancedCheckinAddress.setCountryCodes(countryCodes);
            List<AdvancedCheckinAddress> addresses = new ArrayList<>();
            addresses.add(advancedCheckinAddress);
            checkinAdvanced.setAddresses(addresses);
        }
        // Starts non-null, so the two fallbacks below run only when reformatDate returns null for
        // an apiRequired flight with a profile.
        String birthDate = "";
        String passportExpiryDate = (flight.isApiRequired() && passenger != null) ? passenger.getPassportExpiryDate() : "";
        if (flight.isApiRequired() && passenger != null) {
            // Profile dates are stored day/month/year and are converted to year-month-day for the
            // request.
            birthDate = TravelUtils.reformatDate(passenger.getDateOfBirth(), "dd/MM/yyyy", "yyyy-MM-dd");
        }
        // The first fallback takes the birth date of the first document on the passenger API; the
        // second formats the extended passenger's date of birth.
        if (birthDate == null && passengerApi != null && passengerApi.getApiInfo() != null && passengerApi.getApiInfo().getDocuments() != null && !ItineraryUtils.hasNoDocuments(passengerApi)) {
            birthDate = ItineraryUtils.getDocumentAt(passengerApi, 0).getBirthDate();
        }
        if (birthDate == null) {
            ExtendedPassenger extendedPassenger = checkInObj.getExtendedPassenger();
            if (extendedPassenger != null && extendedPassenger.getDob() != null) {
                birthDate = TravelUtils.formatParsedDate(extendedPassenger.getDob(), "yyyy-MM-dd");
            }
        }
        // Filled only for an apiRequired flight with a profile. Profile values take priority, and
        // the computed gender code and names fill only the fields the profile leaves null.
        Document document = new Document();
        if (flight.isApiRequired() && passenger != null) {
            document.setDocId(passenger.getPassportNumber());
            document.setDocType(2);
            document.setExpireDate(passportExpiryDate);
            if (!StringUtils.isEmpty(passenger.getNationalityISO())) {
                document.setNationality(passenger.getNationalityISO().toUpperCase());
            }
            List<String> issueCountryCodes = new ArrayList<>();
            // The issue country list and issue location are set only when the profile has an
            // issuing country; otherwise both stay at the Document defaults.
            if (!StringUtils.isEmpty(passenger.getCountryOfIssueISO())) {
                issueCountryCodes.add(passenger.getCountryOfIssueISO().toUpperCase());
                document.setDocIssueCountryCodes(issueCountryCodes);
                document.setDocIssueLocation(passenger.getCountryOfIssueISO().toUpperCase());
            }
            document.setGender(passenger.getGenderMF());
            document.setGivenName(passenger.getFirstName());
            document.setSurname(passenger.getLastName());
            if (document.getGender() == null) {
                document.setGender(String.valueOf(genderCode));
            }
            document.setBirthDate(birthDate);
            if (document.getGivenName() == null) {
                document.setGivenName(firstName);
            }
            if (document.getSurname() == null) {
                document.setSurname(lastName);
            }
        }
        // An apiRequired flight always sends exactly one document, with every space removed from
        // the given name and surname, so "ANNA MARIE" becomes "ANNAMARIE".
        if (flight.isApiRequired()) {
            List<Document> documents = new ArrayList<>();
            document.setGivenName(document.getGivenName().replace(" ", ""));
            document.setSurname(document.getSurname().replace(" ", ""));
            documents.add(document);
            checkinAdvanced.setDocuments(documents);
        }
        // Applies only when the lap infant has a first name. The infant is sent with its own
        // normalized ticket and upper-cased names, and the infant flag is forced true on the one
        // CheckinAdvanced object that is also handed to the adult's callback.
        if (passengerApi != null && passengerApi.getInfantOnLap() != null && passengerApi.getInfantOnLap().getFirstName() != null) {
            PassengerApi infantOnLap = passengerApi.getInfantOnLap();
            String infantTicketNumber = TravelUtils.normalizeTicketNumber(infantOnLap.geteTicketNumber());
            String infantFirstName = infantOnLap.getFirstName() != null ? infantOnLap.getFirstName() : null;
            String infantLastName = infantOnLap.getLastName() != null ? infantOnLap.getLastName() : null;
            if (infantFirstName != null && infantFirstName.length() > 0) {
                infantFirstName = infantFirstName.toUpperCase();
            }
            if (infantLastName != null && infantLastName.length() > 0) {
                infantLastName = infantLastName.toUpperCase();
            }
            checkinAdvanced.setInfant(true);
            // the infant is checked in first; the callback then checks in the accompanying adult
            BookingHelper.submitApiCheckIn(hostActivity, departureDate, flightNumber, code, infantLastName, infantFirstName, false, infantTicketNumber, checkinAdvanced, new CheckinResultCallback(hostActivity, departureDate, flightNumber, code, lastName, firstName, ticketNumber, checkinAdvanced, responseListener));
        } else {
            // Without a named lap infant, a single request goes out and its result goes straight
            // to responseListener.
            BookingHelper.submitApiCheckIn(hostActivity, departureDate, flightNumber, code, lastName, firstName, false, ticketNumber, checkinAdvanced, responseListener);
        }
    }

    /**
     * Picks one of three routes. An apiRequired check-in flight opens PassportInfoFragment with
     * the CheckInObj as an argument. A flight needing no nationality goes to seat loading.
     * Otherwise API check-in starts at once. The first test uses the flight from
     * findCheckInFlight, while the nationality test reads the CheckInObj's own flight.
     */
    public static void startCheckIn(FragmentActivity hostActivity, CheckInObj checkInObj) {
        Flight checkInFlight = TravelUtils.findCheckInFlight(checkInObj);
        if (checkInFlight.isApiRequired()) {
            Fragment fragment = new PassportInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("checkInObj", checkInObj);
            fragment.setArguments(bundle);
            DialogHelper.showFragment(hostActivity, fragment, false, true);
        } else if (!TravelUtils.isNationalityRequired(checkInObj.getFlight())) {
            new SeatMapManager().loadCheckInSeats(hostActivity, checkInObj);
        } else {
            // The handler starts at the API step and carries the trip and its booking reference,
            // so the CheckInObj must hold a trip here.
            CheckInHandler checkInHandler = new CheckInHandler(hostActivity, CheckInHandler.Step.API, checkInObj, checkInObj.getTripBoarding(), checkInObj.getTripBoarding().getBookingRef());
            startApiCheckIn(hostActivity, checkInObj.getPassenger(), checkInHandler, checkInObj);
        }
    }

    /**
     * Looks up check-in data for the first leg of the journey stored under journeyKey, by date,
     * flight number, departure code, the first passenger API's surname and the booking reference.
     * The static submitting flag is set before the request. TripBoardingCallback receives the key,
     * the map, its size and the leg.
     */
    public static void startCheckInForFlight(int journeyKey, FragmentActivity hostActivity, CheckInObj checkInObj, Map<Integer, List<FlightLegInfo>> map, int operationType) {
        ApiPagerFragment.submitting = true;
        int size = map.size();
        Flight flight = map.get(journeyKey).get(0);
        String flightNumber = flight.getFlightNumber();
        String departureDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
        String code = flight.getDepartureAirport().getCode();
        // The frequent-flyer value is sent only when both program and number are non-empty and not
        // the text "null", and then they are joined; for example program "XY" and number "123"
        // give "XY123". Otherwise null is sent.
        String frequentFlyerNumber = (flight.getFrequentFlyerProgram() == null || flight.getFrequentFlyerProgram().isEmpty() || flight.getFrequentFlyerProgram().equalsIgnoreCase("null") || flight.getFrequentFlyerNbr() == null || flight.getFrequentFlyerNbr().isEmpty() || flight.getFrequentFlyerNbr().equalsIgnoreCase("null")) ? null : flight.getFrequentFlyerProgram() + flight.getFrequentFlyerNbr();
        BookingHelper.fetchCheckinByFields(hostActivity, departureDate, flightNumber, code, checkInObj.getTripBoarding().getPassengerApis().get(0).getLastName(), checkInObj.getTripBoarding().getBookingRef(), frequentFlyerNumber, true, new TripBoardingCallback(journeyKey, checkInObj, operationType, size, hostActivity, map, flight));
    }

    /**
     * Does nothing for an empty booking reference. Otherwise it looks for a stored pass with the
     * same e-ticket and route, then fetches the pass by booking reference, e-ticket, date, flight
     * number, departure code and the passenger API's surname, with a CheckInHandler at the
     * boarding-pass step taking the result.
     */
    public static void startBoardingPassRequest(FragmentActivity hostActivity, String eTicket, Flight flight, String bookingRef, TripBoarding tripBoarding, CheckInObj checkInObj) {
        if (!TextUtils.isEmpty(bookingRef)) {
            List<BoardingPass> boardingPasses = tripBoarding.getBoardingPasses();
            List<BoardingPass> passList;
            if (boardingPasses == null) {
                passList = new ArrayList<>();
            } else {
                passList = boardingPasses;
            }
            // The route key joins the departure and arrival codes, for example "AAA" and "BBB"
            // into "AAABBB", to compare with a stored pass's departure plus arrival airport;
            // without a flight it is empty.
            String routeKey = flight != null ? ItineraryUtils.concatStrings(TravelUtils.getDepartureCode(flight), TravelUtils.getArrivalCode(flight)) : "";
            int matchIndex = 0;
            while (true) {
                if (matchIndex >= passList.size()) {
                    // Ends at -1 when no stored pass matches both the e-ticket, ignoring case, and
                    // the route.
                    matchIndex = -1;
                    break;
                }
                String passRoute = passList.get(matchIndex).getDepAirport() + passList.get(matchIndex).getArrivalAirport();
                if (passList.get(matchIndex) != null && passList.get(matchIndex).geteTicket() != null && passList.get(matchIndex).geteTicket().equalsIgnoreCase(eTicket) && routeKey.equalsIgnoreCase(passRoute)) {
                    break;
                }
                matchIndex++;
            }
            Bundle bundle = new Bundle();
            if (matchIndex >= 0) {
                bundle.putParcelable("checkinBoardingPass", new CheckinBoardingPass(0, true, true, "", null, null, boardingPasses, null));
            }
            CheckInHandler checkInHandler = new CheckInHandler(hostActivity, CheckInHandler.Step.BOARDING_PASS, checkInObj, tripBoarding, bookingRef);
            // The departure date is formatted in the app's locale as year-month-day for the
            // request.
            String departureDate = TravelUtils.formatDateInAppLocale(flight.getDepDate(), "yyyy-MM-dd");
            PassengerApi passengerApi = checkInObj.getPassengerApi();
            BookingHelper.fetchBoardingPass(hostActivity, bookingRef, eTicket, departureDate, flight.getFlightNumber(), flight.getDepartureAirport().getCode(), passengerApi.getLastName(), checkInHandler, true);
        }
    }

    /**
     * Parses the response into a CheckinBoardingPass. When a CheckInObj and trip are given and the
     * response holds passes, it stores them on the trip and persists it. It then either returns to
     * the flights list or requests the next missing pass. Afterwards, when
     * BookingHelper.checkinTrace is set, it records one metric describing the trip and stops the
     * trace.
     */
    public static void handleBoardingPassResponse(JSONObject jsonObject, FragmentActivity hostActivity, CheckInObj checkInObj, TripBoarding tripBoarding) {
        CheckinBoardingPass checkinBoardingPass = BookingHelper.parseCheckinBoardingPass(jsonObject);
        Bundle bundle = new Bundle();
        if (checkInObj != null && tripBoarding != null) {
            String eTicket = checkInObj.geteTicket();
            Flight flight = checkInObj.getFlight();
            PassengerApi passengerApi = checkInObj.getPassengerApi();
            List<BoardingPass> boardingPassList = checkinBoardingPass.getBoardingPassList();
            if (boardingPassList != null && !boardingPassList.isEmpty()) {
                bundle.putParcelable("checkinBoardingPass", checkinBoardingPass);
                checkInObj.setCheckinBoardingPass(checkinBoardingPass);
                // Keeps only the passes whose flight number equals the current flight's, ignoring
                // case; this count is set against the checked-in passengers below.
                List<BoardingPass> flightPasses = new ArrayList<>();
                for (BoardingPass boardingPass : boardingPassList) {
                    if (boardingPass.getFlightNumber().equalsIgnoreCase(flight.getFlightNumber())) {
                        flightPasses.add(boardingPass);
                    }
                }
                int flightPosition = -1;
                int children = 0;
                // Finds the current flight in this passenger's own list. That position is then
                // used for every non-infant passenger, so all passengers' flight lists must list
                // the flights in the same order.
                for (int index = 0; index < passengerApi.getFlights().size(); index++) {
                    if (passengerApi.getFlights().get(index).getFlightNumber().equalsIgnoreCase(flight.getFlightNumber())) {
                        flightPosition = index;
                        break;
                    }
                }
                List<PassengerApi> passengerApis = tripBoarding.getPassengerApis();
                List<PassengerApi> nonInfantApis = new ArrayList<>();
                for (PassengerApi api : passengerApis) {
                    if (!api.isInfant()) {
                        nonInfantApis.add(api);
                    }
                }
                int checkedInCount = 0;
                for (PassengerApi api : nonInfantApis) {
                    if (api.getFlights().get(flightPosition).isCheckedIn()) {
                        checkedInCount++;
                    }
                }
                // The received list replaces the trip's passes wholesale before the trip is
                // persisted.
                tripBoarding.setBoardingPasses(boardingPassList);
                BookingHelper.saveTripBoarding(tripBoarding);
                checkInObj.setTripBoarding(tripBoarding);
                checkInObj.seteTicket(eTicket);
                checkInObj.setFlight(flight);
                checkInObj.setPassengerApi(passengerApi);
                bundle.putParcelable("checkInObj", checkInObj);
                try {
                    // If the checked-in non-infant passengers are no more than the boarding passes
                    // for this flight, every one of them is taken to hold a pass: the check-in
                    // screens close and the trip shows the boarding passes. Otherwise the next
                    // missing pass is fetched. For example, 3 checked in with 2 passes gives
                    // another request.
                    if (checkedInCount <= flightPasses.size()) {
                        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            // The navigation back to the flights list is queued first;
                            // executePendingTransactions runs it at once, so the fragment list
                            // read below reflects it.
                            SeatMapManager.returnToMyFlights(hostActivity, checkInObj);
                            fragmentManager.executePendingTransactions();
                            for (Fragment fragment : fragmentManager.getFragments()) {
                                // Only MyFlightsFragment instances whose tag is set are asked to
                                // open the boarding passes.
                                if (fragment.getTag() != null && fragment instanceof MyFlightsFragment) {
                                    ((MyFlightsFragment) fragment).openCheckInCarousel(tripBoarding, passengerApi);
                                }
                            }
                        }
                    } else {
                        // Passes the flight position and the full pass list, so the next request
                        // can skip passengers who already have a pass for this flight.
                        requestNextBoardingPass(hostActivity, checkInObj, tripBoarding, flightPosition, boardingPassList);
                    }
                } catch (Exception e) {
                }
                // records the trip type, the domestic/international route and the passenger mix
                if (BookingHelper.checkinTrace != null) {
                    // The route is built as a departure label, "-", then an arrival label, each
                    // "Dom" or "Int", for example "Dom-Int". A label is left out when the airport
                    // lookup finds nothing, which leaves for example "-Int".
                    String route = "";
                    boolean thruCheckInEnabled = TravelUtils.isThruCheckInEnabled();
                    // Every branch below sets this count again except the single-passenger "INF"
                    // branch, which relies on this starting value.
                    int infants = 1;
                    // With thru check-in, the first journey of the available-flights map is used
                    // when present. Its first leg gives the departure label, and the arrival label
                    // comes from the last leg's departure airport when there are several legs, or
                    // else from the first leg's arrival. Without that map, the trip's leg list is
                    // used: its first two legs' departures when there are several legs, or else
                    // the single leg's departure and arrival.
                    if (thruCheckInEnabled) {
                        if (checkInObj.getTripBoarding().getAvailableFlightsMap() != null && !checkInObj.getTripBoarding().getAvailableFlightsMap().isEmpty()) {
                            Airport departureAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getAvailableFlightsMap().get(0).get(0).getDepartureAirport().getCode());
                            if (departureAirport != null) {
                                if (departureAirport.isDomesticAirport()) {
                                    route = ItineraryUtils.concatStrings("", "Dom");
                                } else {
                                    route = ItineraryUtils.concatStrings("", "Int");
                                }
                            }
                            route = ItineraryUtils.concatStrings(route, "-");
                            if (checkInObj.getTripBoarding().getAvailableFlightsMap().get(0).size() > 1) {
                                Airport lastLegAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getAvailableFlightsMap().get(0).get(checkInObj.getTripBoarding().getAvailableFlightsMap().get(0).size() - 1).getDepartureAirport().getCode());
                                if (lastLegAirport != null) {
                                    if (lastLegAirport.isDomesticAirport()) {
                                        route = ItineraryUtils.concatStrings(route, "Dom");
                                    } else {
                                        route = ItineraryUtils.concatStrings(route, "Int");
                                    }
                                }
                            } else {
                                Airport arrivalAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getAvailableFlightsMap().get(0).get(0).getArrivalAirport().getCode());
                                if (arrivalAirport != null) {
                                    if (arrivalAirport.isDomesticAirport()) {
                                        route = ItineraryUtils.concatStrings(route, "Dom");
                                    } else {
                                        route = ItineraryUtils.concatStrings(route, "Int");
                                    }
                                }
                            }
                        } else if (checkInObj.getTripBoarding().getFlightLegInfos().size() > 1) {
                            Airport departureAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getFlightLegInfos().get(0).getDepartureAirport().getCode());
                            if (departureAirport != null) {
                                if (departureAirport.isDomesticAirport()) {
                                    route = ItineraryUtils.concatStrings("", "Dom");
                                } else {
                                    route = ItineraryUtils.concatStrings("", "Int");
                                }
                            }
                            route = ItineraryUtils.concatStrings(route, "-");
                            Airport secondLegAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getFlightLegInfos().get(1).getDepartureAirport().getCode());
                            if (secondLegAirport != null) {
                                if (secondLegAirport.isDomesticAirport()) {
                                    route = ItineraryUtils.concatStrings(route, "Dom");
                                } else {
                                    route = ItineraryUtils.concatStrings(route, "Int");
                                }
                            }
                        } else {
                            Airport departureAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getFlightLegInfos().get(0).getDepartureAirport().getCode());
                            if (departureAirport != null) {
                                if (departureAirport.isDomesticAirport()) {
                                    route = ItineraryUtils.concatStrings("", "Dom");
                                } else {
                                    route = ItineraryUtils.concatStrings("", "Int");
                                }
                            }
                            route = ItineraryUtils.concatStrings(route, "-");
                            Airport arrivalAirport = TravelUtils.findAirportByCode(checkInObj.getTripBoarding().getFlightLegInfos().get(0).getArrivalAirport().getCode());
                            if (arrivalAirport != null) {
                                if (arrivalAirport.isDomesticAirport()) {
                                    route = ItineraryUtils.concatStrings(route, "Dom");
                                } else {
                                    route = ItineraryUtils.concatStrings(route, "Int");
                                }
                            }
                        }
                    } else if (checkInObj.getFlight() != null) {
                        if (checkInObj.getFlight().getDepartureAirport() != null) {
                            if (checkInObj.getFlight().getDepartureAirport().isDomesticAirport()) {
                                route = ItineraryUtils.concatStrings("", "Dom");
                            } else {
                                route = ItineraryUtils.concatStrings("", "Int");
                            }
                        }
                        route = ItineraryUtils.concatStrings(route, "-");
                        if (checkInObj.getFlight().getArrivalAirport() != null) {
                            if (checkInObj.getFlight().getArrivalAirport().isDomesticAirport()) {
                                route = ItineraryUtils.concatStrings(route, "Dom");
                            } else {
                                route = ItineraryUtils.concatStrings(route, "Int");
                            }
                        }
                    }
                    Book booking = UserProfile.getInstance().getBooking(checkInObj.getTripBoarding().getBookingRef());
                    // The default is "MC". No booking, no itinerary or a single itinerary entry
                    // gives "OW". With two entries, "RT" is used when the first part of the
                    // outbound (split on "-") equals the last part of the inbound; for example
                    // "AAA-BBB" and "BBB-AAA" give RT. Two entries that don't return, or more than
                    // two entries, stay "MC".
                    String tripType = "MC";
                    if (booking == null || booking.getITN() == null || booking.getITN().size() == 1) {
                        tripType = "OW";
                    } else if (booking.getITN().size() == 2) {
                        String outbound = booking.getITN().get(0);
                        String inbound = booking.getITN().get(1);
                        String[] outboundParts = outbound.split("-");
                        String[] inboundParts = inbound.split("-");
                        if (outboundParts[0].equalsIgnoreCase(inboundParts[inboundParts.length - 1])) {
                            tripType = "RT";
                        }
                    }
                    // With thru check-in, the selected passengers are counted: "ADT" as adult,
                    // "CHD" or "CNN" as child, "INF" as infant, and other codes are ignored.
                    // Without a selection all three counts are 0. Without thru check-in, only the
                    // current passenger is counted, by its type.
                    int adults;
                    if (TravelUtils.isThruCheckInEnabled()) {
                        if (checkInObj.getSelectedPassengerApiList() != null) {
                            adults = 0;
                            infants = 0;
                            for (PassengerApi selectedApi : checkInObj.getSelectedPassengerApiList()) {
                                if (selectedApi.getPassengerTypeCode().equalsIgnoreCase("ADT")) {
                                    adults++;
                                } else if (!selectedApi.getPassengerTypeCode().equalsIgnoreCase("CHD") && !selectedApi.getPassengerTypeCode().equalsIgnoreCase("CNN")) {
                                    if (selectedApi.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                                        infants++;
                                    }
                                } else {
                                    children++;
                                }
                            }
                        } else {
                            adults = 0;
                            children = 0;
                            infants = 0;
                        }
                    } else {
                        String passengerTypeCode = checkInObj.getPassengerApi().getPassengerTypeCode();
                        if (passengerTypeCode.equalsIgnoreCase("CHD") || passengerTypeCode.equalsIgnoreCase("CNN")) {
                            adults = 0;
                            children = 1;
                            infants = 0;
                        } else if (passengerTypeCode.equalsIgnoreCase("INF")) {
                            // infants keeps its initial count of one
                            adults = 0;
                        } else {
                            adults = 1;
                            children = 0;
                            infants = 0;
                        }
                    }
                    // The metric name joins trip type, route and counts, for example
                    // "RT-Dom-Int:2-1-0", with the value 1, and the trace is stopped after this
                    // single metric.
                    BookingHelper.checkinTrace.putMetric(tripType + "-" + route + ":" + adults + "-" + children + "-" + infants, 1L);
                    BookingHelper.checkinTrace.stop();
                }
            }
        }
    }

    /**
     * Walks the trip's passengers in order, infants included, and fetches the pass for the first
     * one that is checked in at flightPosition but has no pass with the same normalized e-ticket
     * and flight number. BoardingPassCheckCallback receives the result. If every checked-in
     * passenger already has a pass, no request is sent.
     */
    public static void requestNextBoardingPass(FragmentActivity hostActivity, CheckInObj checkInObj, TripBoarding tripBoarding, int flightPosition, List<BoardingPass> list) {
        BoardingPassCheckCallback callback = new BoardingPassCheckCallback(checkInObj, hostActivity, tripBoarding);
        Flight flight = checkInObj.getFlight();
        Iterator<PassengerApi> iterator = tripBoarding.getPassengerApis().iterator();
        // finds the first checked-in passenger that has no boarding pass for this flight yet
        PassengerApi pendingApi;
        while (true) {
            if (!iterator.hasNext()) {
                pendingApi = null;
                break;
            }
            pendingApi = iterator.next();
            boolean hasBoardingPass = false;
            if (pendingApi.getFlights().get(flightPosition).isCheckedIn()) {
                for (BoardingPass boardingPass : list) {
                    // Both tickets are normalized before the case-insensitive comparison, so
                    // differently formatted forms of the same ticket still match.
                    if (TravelUtils.normalizeTicketNumber(boardingPass.geteTicket()).equalsIgnoreCase(TravelUtils.normalizeTicketNumber(pendingApi.geteTicketNumber())) && flight.getFlightNumber().equalsIgnoreCase(boardingPass.getFlightNumber())) {
                        hasBoardingPass = true;
                        break;
                    }
                }
                if (!hasBoardingPass) {
                    break;
                }
            }
        }
        if (pendingApi != null) {
            String flightNumber = flight.getFlightNumber();
            String code = flight.getDepartureAirport().getCode();
            String departureDate = TravelUtils.formatDateInAppLocale(flight.getDepDate(), "yyyy-MM-dd");
            BookingHelper.fetchBoardingPass(hostActivity, tripBoarding.getBookingRef(), TravelUtils.normalizeTicketNumber(pendingApi.geteTicketNumber()), departureDate, flightNumber, code, pendingApi.getLastName(), callback, true);
        }
    }

    /**
     * Persists the passed trip, then looks the trip up again by booking reference; that looked-up
     * trip is the one used for the infant search and given to the CheckInHandler at the check-in
     * step. The request URL is built from the flight, the passenger, an optional infant and
     * contact details, then posted.
     */
    public static void startCheckInRequest(FragmentActivity hostActivity, CheckInObj checkInObj, TripBoarding tripBoarding, String bookingRef) {
        BookingHelper.saveTripBoarding(tripBoarding);
        TripBoarding storedBoarding = TravelUtils.findTripByBookingRef(bookingRef);
        Flight flight = checkInObj.getFlight();
        PassengerApi passengerApi = checkInObj.getPassengerApi();
        String eTicketNumber = passengerApi.geteTicketNumber();
        String departureDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
        String flightNumber = flight.getFlightNumber();
        String code = flight.getDepartureAirport().getCode();
        String route = flight.getDepartureAirport().getCode() + flight.getArrivalAirport().getCode();
        String email = checkInObj.getEmail();
        String phoneNumber = checkInObj.getPhoneNumber();
        // Contact values on the CheckInObj win; otherwise the passenger's first email and first
        // telephone are used, the phone as area code followed by number.
        if (email == null && passengerApi.getEmails() != null && !passengerApi.getEmails().isEmpty()) {
            email = passengerApi.getEmails().get(0).getEmail();
        }
        if (phoneNumber == null && passengerApi.getTelephones() != null && !passengerApi.getTelephones().isEmpty()) {
            Telephone telephone = passengerApi.getTelephones().get(0);
            phoneNumber = telephone.getAreaCityCode() + telephone.getPhoneNumber();
        }
        // A blank value or the text "null" in any case is cleared, so such placeholders are never
        // sent as contact details.
        if (email != null && (email.trim().length() == 0 || email.equalsIgnoreCase("null"))) {
            email = null;
        }
        if (phoneNumber != null && (phoneNumber.trim().length() == 0 || phoneNumber.equalsIgnoreCase("null"))) {
            phoneNumber = null;
        }
        if (phoneNumber != null) {
            // Spaces, plus signs and hyphens are removed; for example "+12 345-678" becomes
            // "12345678".
            phoneNumber = phoneNumber.replace(" ", "").replace("+", "").replace("-", "");
        }
        String firstName = passengerApi.getFirstName() != null ? passengerApi.getFirstName() : null;
        String lastName = passengerApi.getLastName() != null ? passengerApi.getLastName() : null;
        if (firstName != null && firstName.length() > 0) {
            firstName = firstName.toUpperCase();
        }
        if (lastName != null && lastName.length() > 0) {
            lastName = lastName.toUpperCase();
        }
        PassengerApi infantApi;
        String infantFirstName;
        String infantLastName;
        String infantTicketNumber;
        boolean withInfant;
        // Only an "ADT" passenger looks for a travelling infant; every other type is sent without
        // an infant.
        if (passengerApi.getPassengerTypeCode().equalsIgnoreCase("ADT")) {
            eTicketNumber = TravelUtils.normalizeTicketNumber(eTicketNumber);
            boolean samePassenger = ItineraryUtils.concatThreeStrings(firstName, lastName, eTicketNumber)
                    .equalsIgnoreCase(passengerApi.getFirstName() + passengerApi.getLastName() + TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber()));
            int travelerRefNumber = -1;
            int paxRPH;
            // When the comparison holds, the adult's traveler reference and paxRPH are used;
            // otherwise both stay -1 and only an infant whose parent reference is -1 would qualify
            // below.
            if (samePassenger) {
                travelerRefNumber = passengerApi.getTravelerRefNumber();
                paxRPH = passengerApi.getPaxRPH();
            } else {
                paxRPH = -1;
            }
            boolean isInfant = passengerApi.isInfant();
            // Starts from the passenger itself only when it is flagged infant and its parent RPH
            // equals the paxRPH chosen above; a qualifying infant found below replaces it.
            if (paxRPH == passengerApi.getParentPassengerRPH() && isInfant) {
                infantApi = passengerApi;
            } else {
                infantApi = null;
            }
            infantFirstName = null;
            infantLastName = null;
            infantTicketNumber = null;
            withInfant = false;
            // looks for an infant of this adult that is not yet checked in on this leg
            for (int index = 0; index < storedBoarding.getPassengerApis().size(); index++) {
                PassengerApi candidate = storedBoarding.getPassengerApis().get(index);
                if (candidate.isInfant()) {
                    String legKey = ItineraryUtils.concatStrings(flightNumber, route);
                    boolean checkedIn = false;
                    if (candidate.getFlights() != null && !candidate.getFlights().isEmpty()) {
                        for (int flightIndex = 0; flightIndex < candidate.getFlights().size(); flightIndex++) {
                            Flight infantFlight = candidate.getFlights().get(flightIndex);
                            if ((infantFlight.getFlightNumber() + infantFlight.getDepartureAirport().getCode() + infantFlight.getArrivalAirport().getCode()).equalsIgnoreCase(legKey)) {
                                checkedIn = infantFlight.isCheckedIn();
                                break;
                            }
                        }
                    }
                    if (!checkedIn && candidate.getParentTravelerRefNumber() == travelerRefNumber) {
                        String candidateFirstName = candidate.getFirstName();
                        infantFirstName = candidateFirstName != null && candidateFirstName.length() > 0
                                ? candidateFirstName.toUpperCase(Locale.getDefault()) : candidateFirstName;
                        String candidateLastName = candidate.getLastName();
                        infantLastName = candidateLastName != null && candidateLastName.length() > 0
                                ? candidateLastName.toUpperCase(Locale.getDefault()) : candidateLastName;
                        String candidateTicket = candidate.geteTicketNumber();
                        // The infant ticket is upper-cased with the default locale before
                        // normalization, while a null or empty ticket is passed on as it is.
                        infantTicketNumber = candidateTicket != null && candidateTicket.length() > 0
                                ? TravelUtils.normalizeTicketNumber(candidateTicket.toUpperCase(Locale.getDefault())) : candidateTicket;
                        withInfant = true;
                        infantApi = candidate;
                        break;
                    }
                }
            }
        } else {
            infantLastName = null;
            infantApi = null;
            infantFirstName = null;
            infantTicketNumber = null;
            withInfant = false;
        }
        String contactPhone;
        // When no usable phone remained, the first telephone's number is used without its area
        // code and without the character stripping above.
        if (phoneNumber == null && passengerApi.getTelephones() != null && passengerApi.getTelephones().size() > 0) {
            contactPhone = passengerApi.getTelephones().get(0).getPhoneNumber();
        } else {
            contactPhone = phoneNumber;
        }
        String contactEmail;
        // A non-null email is replaced by the passenger's first stored email whenever the
        // passenger has any; a null email stays null.
        if (email == null || passengerApi.getEmails().size() <= 0) {
            contactEmail = email;
        } else {
            contactEmail = passengerApi.getEmails().get(0).getEmail();
        }
        String ticketNumber = TravelUtils.normalizeTicketNumber(eTicketNumber);
        String infantSurname;
        // When the chosen infant has a first name but no usable surname, and its stored first name
        // matches, the adult's upper-cased surname is sent as the infant surname.
        if (infantFirstName != null && infantFirstName.trim().length() > 0 && (infantLastName == null || infantLastName.trim().length() == 0 || infantLastName.equalsIgnoreCase("null")) && infantApi != null && infantApi.getFirstName() != null && infantApi.getFirstName().equalsIgnoreCase(infantFirstName)) {
            infantSurname = lastName;
        } else {
            infantSurname = infantLastName;
        }
        // The handler uses the looked-up trip and its own booking reference rather than the
        // bookingRef argument.
        CheckInHandler checkInHandler = new CheckInHandler(hostActivity, CheckInHandler.Step.CHECK_IN, checkInObj, storedBoarding, storedBoarding.getBookingRef());
        String checkInUrl = UrlBuilder.buildCheckInFlowUrl(departureDate, flightNumber, code, lastName, firstName, 'M', withInfant, infantSurname, infantFirstName, infantTicketNumber, false, ticketNumber, true, contactEmail, contactPhone);
        // The request is posted only when a URL was built, with every space in it encoded as %20.
        if (checkInUrl != null) {
            BookingHelper.postWithFlags(hostActivity, checkInUrl.replace(" ", "%20"), null, checkInHandler, true, false, false, null);
        }
    }

    /**
     * Returns the first entry whose paxRPH equals the passenger's parent RPH, or null when none
     * matches; the list and passenger must not be null.
     */
    public static PassengerApi findParentPassenger(List<PassengerApi> list, PassengerApi passengerApi) {
        for (PassengerApi candidate : list) {
            if (passengerApi.getParentPassengerRPH() == candidate.getPaxRPH()) {
                return candidate;
            }
        }
        return null;
    }
}
