/*
 * Turns a timetable JSON response into a TimeTableObj and pushes its options into the flight
 * schedule screen. onJsonResponse reads the response top-down: errors, top-level flags and
 * warnings, then each origin-destination option with its flights, booking class availabilities,
 * fares, taxes, stop-overs and nested return options. The model objects are built through
 * JsonUtils readers and ItineraryUtils helpers. If any error was parsed, it shows an error dialog
 * and leaves the list alone. Otherwise it copies the options into the activity, refreshes its
 * OptionAdapter, and either scrolls to the top or shows a no-flights message. onError only shows
 * an alert and sets the empty-state text.
 */
package app.schedule.callbacks;

import app.airport.ui.OptionAdapter;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.errors.ErrorMessages;
import app.booking3.AirportParser;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckinOption;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.StopOver;
import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.TimeTableObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseListener so the network layer can hand it either a JSON body or an error
 * string. Every visible effect goes to the FlightScheduleActivity it was built with, through that
 * activity's instance methods and the activity class's static accessors.
 */
public class TimetableResponseHandler implements ResponseListener {
    /**
     * Target screen for dialogs, the option list, the recycler view and the empty-state text. It
     * is fixed at construction, so one handler instance serves exactly one activity instance.
     */
    public final FlightScheduleActivity activity;

    public TimetableResponseHandler(FlightScheduleActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the whole model before touching the UI, so the adapter is updated once with a
     * complete list. A non-object array element becomes a null entry in the options, flights,
     * fares, taxes and stop-over lists instead of being dropped. That keeps each list's positions
     * equal to the JSON array positions.
     */
    @Override
    public void onJsonResponse(JSONObject response) {
        // A null response skips all parsing and UI updates, but control still falls through to the
        // progress-dialog dismissal at the end of the method.
        if (response != null) {
            TimeTableObj timeTableObj = new TimeTableObj();
            // The errors list starts empty, not null, and stays empty when the Errors key is
            // absent. The later isEmpty check therefore treats a missing key the same as an empty
            // array.
            JSONArray errorsArray = JsonUtils.optJsonArrayOf(response, "Errors");
            List<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
            if (errorsArray != null) {
                // The header has no increment. The loop ends only when the value returned by
                // readError reaches errorsArray.length(), so any change to that helper's return
                // value changes how many elements are visited.
                for (int i = 0; i < errorsArray.length(); ) {
                    aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                    // Can give null for a position that is not a JSON object. That value is passed
                    // unchanged to the helper in every argument slot that expects the error's
                    // source object.
                    JSONObject errorJsonObject = JsonUtils.optJsonObjectAt(errorsArray, i);
                    // Fills the error, adds it to the list and returns the next index.
                    i = ItineraryUtils.readError(errorJsonObject, "code", error, errorJsonObject, "type", errorJsonObject, "message", errorJsonObject, "userDisplayType", errorJsonObject, "clientErrorType", errorJsonObject, "details", errors, error, i, 1);
                }
            }
            // This is the list read back through getErrors() when choosing between the error
            // dialog and the schedule update. Setting it here, before anything else, keeps that
            // check independent of later parsing.
            timeTableObj.setErrors(errors);
            timeTableObj.setProcessingDurationMillis(JsonUtils.optNullableString(response, "processingDurationMillis"));
            // Both flags go through optBooleanOrDefault, so a missing key is resolved by that
            // helper rather than by a throwing JSONObject getter.
            timeTableObj.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));
            timeTableObj.setSuccess(JsonUtils.optBooleanOrDefault(response, "success"));
            timeTableObj.setAirline(JsonUtils.optNullableString(response, "airline"));
            JSONArray warningsArray = JsonUtils.optJsonArrayOf(response, "Warnings");
            // Reuses whatever list the new TimeTableObj already exposes and creates one only if it
            // returns null. Clearing it next means the list holds exactly the warnings read below
            // and nothing else.
            List<String> warnings = timeTableObj.getWarnings();
            if (warnings == null) {
                warnings = new ArrayList<>();
            }
            warnings.clear();
            if (warningsArray != null) {
                // Same pattern as the error loop: the index moves only through addArrayItem's
                // return value, so the loop ends when that value reaches warningsArray.length().
                for (int i = 0; i < warningsArray.length(); )
                    i = ItineraryUtils.addArrayItem(warningsArray, i, warnings, i, 1);
            }
            // Set back explicitly because a list created at the null fallback above is not
            // attached to timeTableObj until this call.
            timeTableObj.setWarnings(warnings);
            // Each element of this array becomes one entry in outboundOptions at the same
            // position.
            JSONArray originDestinationOptionsArray = JsonUtils.optJsonArrayOf(response, "originDestinationOptions");
            List<OutboundOption> outboundOptions = new ArrayList<>();
            if (originDestinationOptionsArray != null) {
                for (int i = 0; i < originDestinationOptionsArray.length(); i++) {
                    // Stays null for an element that is not a JSON object. That null is still
                    // appended at the end of this iteration, so later options keep their
                    // positions.
                    OutboundOption outboundOption = null;
                    JSONObject outboundObject = JsonUtils.optJsonObjectAt(originDestinationOptionsArray, i);
                    if (outboundObject != null) {
                        outboundOption = new OutboundOption();
                        // Records this element's position in the response array on the option
                        // itself.
                        outboundOption.setOriginalIndex(i);
                        JSONArray flightsArray = JsonUtils.optJsonArrayOf(outboundObject, "flights");
                        // Starts from ItineraryUtils.newEmptyList() and swaps in a new ArrayList
                        // only when the flights key holds an array. An option without a flights
                        // array therefore keeps the helper's list.
                        List<Flight> flights = ItineraryUtils.newEmptyList();
                        if (flightsArray != null) {
                            flights = new ArrayList<>();
                            for (int j = 0; j < flightsArray.length(); j++) {
                                Flight newFlight = null;
                                JSONObject flightObject = JsonUtils.optJsonObjectAt(flightsArray, j);
                                // A non-object flight entry leaves newFlight null; it is still
                                // appended below so flights matches the JSON array by index.
                                if (flightObject != null) {
                                    newFlight = new Flight();
                                    newFlight.setFlightNumber(JsonUtils.optNullableString(flightObject, "flightNumber"));
                                    // The departure airport is set only when AirportParser yields
                                    // exactly one airport. A null list, an empty list or several
                                    // airports all leave it unset; for example, a parser result of
                                    // two airports sets nothing.
                                    List<Airport> departureAirports = new AirportParser(JsonUtils.optJsonObjectOf(flightObject, "departureAirport")).airports;
                                    if (departureAirports != null && departureAirports.size() == 1)
                                    newFlight.setDepartureAirport(departureAirports.get(0));
                                    // The arrival airport follows the same exactly-one rule as the
                                    // departure airport above.
                                    List<Airport> arrivalAirports = new AirportParser(JsonUtils.optJsonObjectOf(flightObject, "arrivalAirport")).airports;
                                    if (arrivalAirports != null && arrivalAirports.size() == 1)
                                    newFlight.setArrivalAirport(arrivalAirports.get(0));
                                    // Each JSON key is passed beside its source object, and the
                                    // Flight to fill comes third. A few keys, such as
                                    // dcsFlightStatus, checkedInStatus and checkedIn, have no
                                    // object before them, so additions or moves must match the
                                    // helper's parameter order exactly. Only when the helper
                                    // returns true is checkedIn read through readCheckedIn.
                                    if (ItineraryUtils.readFlightFields(
                                            flightObject,
                                            "marketingAirline",
                                            newFlight,
                                            flightObject,
                                            "airlineCode",
                                            flightObject,
                                            "mealIndicator",
                                            flightObject,
                                            "operatingAirline",
                                            flightObject,
                                            "allowedSsrs",
                                            flightObject,
                                            "equipment",
                                            flightObject,
                                            "flightRPH",
                                            flightObject,
                                            "depScheduled",
                                            flightObject,
                                            "arrScheduled",
                                            flightObject,
                                            "depEstimated",
                                            flightObject,
                                            "depActual",
                                            flightObject,
                                            "arrEstimated",
                                            flightObject,
                                            "arrActual",
                                            flightObject,
                                            "seatsAvailable",
                                            flightObject,
                                            "durationMinutes",
                                            flightObject,
                                            "cabin",
                                            flightObject,
                                            "fareMarketingType",
                                            flightObject,
                                            "rbd",
                                            flightObject,
                                            "minutesToScheduledFlightDeparture",
                                            flightObject,
                                            "flightStatus",
                                            flightObject,
                                            "boardingDateTime",
                                            "dcsFlightStatus",
                                            flightObject,
                                            "frequentFlyerNbr",
                                            flightObject,
                                            "frequentFlyerProgram",
                                            flightObject,
                                            "frequentFlyerLevel",
                                            "checkedInStatus",
                                            flightObject,
                                            "resBookDesigCode",
                                            flightObject,
                                            "apiRequired",
                                            flightObject,
                                            "secureFlightIndicator",
                                            flightObject,
                                            "inhibitBarcode",
                                            flightObject,
                                            "barcodeData",
                                            flightObject,
                                            "flightSequenceNumber",
                                            flightObject,
                                            "passengerSequenceNumber",
                                            flightObject,
                                            "closed",
                                            flightObject,
                                            "seatNumber",
                                            "checkedIn"))
                                        ItineraryUtils.readCheckedIn(flightObject, "checkedIn", newFlight);
                                    // Fills further flight fields and returns the value found for
                                    // bookingClassAvails. The loop below calls length() on it
                                    // without a check, so this helper must hand back a non-null
                                    // array here.
                                    JSONArray bookingClassArray = ItineraryUtils.readFlight(
                                            flightObject,
                                            "boarded",
                                            newFlight,
                                            flightObject,
                                            "cabinClassName",
                                            flightObject,
                                            "comments",
                                            flightObject,
                                            "stopQuantity",
                                            flightObject,
                                            "status",
                                            flightObject,
                                            "bookingClassAvails");
                                    ArrayList<BookingClassAvail> bookingClassAvailabilities = new ArrayList<>();
                                    // There is no k++ in the header; k moves only through
                                    // readBookingClassAvail's return value, and the loop stops
                                    // when that value reaches the array length.
                                    for (int k = 0; k < bookingClassArray.length(); ) {
                                        JSONObject bookingClassJsonObject = JsonUtils.optJsonObjectAt(bookingClassArray, k);
                                        // A new BookingClassAvail is created on each pass, even
                                        // when optJsonObjectAt returns null for that position.
                                        BookingClassAvail bookingClassAvail = new BookingClassAvail();
                                        // Fills the availability, adds it to the list and returns the next index.
                                        k = ItineraryUtils.readBookingClassAvail(bookingClassJsonObject, "code", bookingClassAvail, bookingClassJsonObject, "quantity", bookingClassJsonObject, "statusCode", bookingClassJsonObject, "rph", bookingClassAvailabilities, bookingClassAvail, k, 1);
                                    }
                                    // When the helper returns true, the checkinOption object is
                                    // parsed if present. When it returns false, the flight's
                                    // check-in option is set to null. So a flight has a non-null
                                    // CheckinOption only if the helper returns true and the JSON
                                    // object exists.
                                    if (ItineraryUtils.readFlightEligibility(newFlight, bookingClassAvailabilities, flightObject, "eligibleForEticketing", flightObject, "equipmentName", "checkinOption")) {
                                        JSONObject checkinOptionJsonObj = JsonUtils.optJsonObjectOf(flightObject, "checkinOption");
                                        CheckinOption checkinOption = null;
                                        if (checkinOptionJsonObj != null) {
                                            checkinOption = new CheckinOption();
                                            ItineraryUtils.readCheckinOption(checkinOptionJsonObj, "eligible", checkinOption, checkinOptionJsonObj, "openNow", checkinOptionJsonObj, "notEligibleCode", checkinOptionJsonObj, "notEligibleReason", checkinOptionJsonObj, "timeToOpenMins");
                                        }
                                        newFlight.setCheckinOption(checkinOption);
                                    } else {
                                        newFlight.setCheckinOption(null);
                                    }
                                }
                                // Appended whether or not the entry was parsed, keeping flights
                                // index-aligned with the flights array.
                                flights.add(newFlight);
                            }
                        }
                        outboundOption.setFlights(flights);

                        outboundOption.setMagicString(JsonUtils.optNullableString(outboundObject, "magicString"));
                        // lowestSeatCount is read as a string and converted with
                        // TravelUtils.parseIntSafe rather than through an int getter.
                        outboundOption.setLowestSeatCount(TravelUtils.parseIntSafe(JsonUtils.optNullableString(outboundObject, "lowestSeatCount")));
                        JSONArray outboundSeats = JsonUtils.optJsonArrayOf(outboundObject, "seatsAvailable");
                        // Left null, not empty, when seatsAvailable is absent, unlike flights,
                        // stop-overs and return options. Code reading getSeatsAvailable() must
                        // allow for null; for example, a missing key gives null, while an empty
                        // JSON array gives an empty list.
                        List<Integer> outboundSeatsAvailable = null;
                        if (outboundSeats != null) {
                            outboundSeatsAvailable = new ArrayList<>();
                            for (int k = 0; k < outboundSeats.length(); k++)
                                outboundSeatsAvailable.add(JsonUtils.optIntAt(outboundSeats, k));
                        }
                        outboundOption.setSeatsAvailable(outboundSeatsAvailable);
                        outboundOption.setDurationMinutes(JsonUtils.optInt(outboundObject, "durationMinutes"));
                        outboundOption.setCorporateAccount(JsonUtils.optBooleanOrDefault(outboundObject, "corporateAccount"));
                        outboundOption.setDirectFlight(JsonUtils.optBooleanOrDefault(outboundObject, "directFlight"));
                        outboundOption.setFlightCanBeHeld(JsonUtils.optBooleanOrDefault(outboundObject, "flightCanBeHeld"));
                        outboundOption.setEligibleForeTicketing(JsonUtils.optBooleanOrDefault(outboundObject, "eligibleForeTicketing"));
                        outboundOption.setOptionId(JsonUtils.optInt(outboundObject, "optionId"));

                        int stopQuantity = JsonUtils.optInt(outboundObject, "stopQuantity");
                        // A non-negative stopQuantity on the option is used as is. Otherwise the
                        // count is rebuilt by summing each flight's stopQuantity string, skipping
                        // null, empty, "-1" and anything Integer.parseInt rejects. Example:
                        // flights with "1", "-1", "x" and "2" give 1 + 2 = 3, and no flights give
                        // 0.
                        if (stopQuantity >= 0) {
                            outboundOption.setStopQuantity(stopQuantity);
                        } else {
                            int c = 0;
                            for (Flight flight : flights) {
                                if (flight.getStopQuantity() != null && !flight.getStopQuantity().isEmpty() && !flight.getStopQuantity().equalsIgnoreCase("-1")) {
                                    try {
                                        c += Integer.parseInt(flight.getStopQuantity());
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                            }
                            outboundOption.setStopQuantity(c);
                        }
                        // Stays null when fareDetails is absent, so such an option carries null
                        // fare details rather than an empty FareDetails.
                        FareDetails fareDetails = null;
                        JSONObject fareDetailsJsonObject = JsonUtils.optJsonObjectOf(outboundObject, "fareDetails");
                        if (fareDetailsJsonObject != null) {
                            String journeyFare = JsonUtils.optNullableString(fareDetailsJsonObject, "journeyFare");
                            // The trip and miles totals are read as doubles, while journeyFare and
                            // baseTripFare stay strings; the constructor below takes them in that
                            // mixed order.
                            double totalTripFare = JsonUtils.optDoubleOf(fareDetailsJsonObject, "totalTripFare");
                            String baseTripFare = JsonUtils.optNullableString(fareDetailsJsonObject, "baseTripFare");
                            String fareCurrency = JsonUtils.optNullableString(fareDetailsJsonObject, "fareCurrency");
                            double totalTripMilesFare = JsonUtils.optDoubleOf(fareDetailsJsonObject, "totalTripMilesFare");
                            double journeyMilesFare = JsonUtils.optDoubleOf(fareDetailsJsonObject, "journeyMilesFare");
                            JSONArray perPassengerJourneyFares = JsonUtils.optJsonArrayOf(fareDetailsJsonObject, "perPassengerJourneyFares");
                            List<PerPassengerFare> ppjfs = ItineraryUtils.newEmptyList();
                            if (perPassengerJourneyFares != null) {
                                for (int k = 0; k < perPassengerJourneyFares.length(); k++) {
                                    PerPassengerFare perPassengerFare = null;
                                    JSONObject perPassengerJourneyObject = JsonUtils.optJsonObjectAt(perPassengerJourneyFares, k);
                                    if (perPassengerJourneyObject != null) {
                                        perPassengerFare = new PerPassengerFare();
                                        ItineraryUtils.readFare(perPassengerJourneyObject, "currencyCode", perPassengerFare, perPassengerJourneyObject, "fare", perPassengerJourneyObject, "passengerType");
                                    }
                                    // Null for a non-object element, still appended so ppjfs
                                    // matches perPassengerJourneyFares by position.
                                    ppjfs.add(perPassengerFare);
                                }
                            }
                            JSONArray perPassengerTripTaxes = JsonUtils.optJsonArrayOf(fareDetailsJsonObject, "perPassengerTripTaxes");
                            List<PerPassengerTripTax> pptts = ItineraryUtils.newEmptyList();
                            if (perPassengerTripTaxes != null) {
                                for (int k = 0; k < perPassengerTripTaxes.length(); k++) {
                                    PerPassengerTripTax ppt = null;
                                    JSONObject tripTaxObject = JsonUtils.optJsonObjectAt(perPassengerTripTaxes, k);
                                    if (tripTaxObject != null) {
                                        ppt = new PerPassengerTripTax();
                                        // The helper receives the passengerType and totalTax keys
                                        // together with ppt and returns the value used as the
                                        // taxes array. When that value is null, the passenger tax
                                        // still gets an empty taxes list.
                                        JSONArray taxesArray = ItineraryUtils.readPassengerTripTax(tripTaxObject, "passengerType", ppt, tripTaxObject, "totalTax", tripTaxObject, "taxes");
                                        List<Tax> taxes = new ArrayList<>();
                                        if (taxesArray != null) {
                                            for (int l = 0; l < taxesArray.length(); l++) {
                                                Tax tax = null;
                                                JSONObject taxObject = JsonUtils.optJsonObjectAt(taxesArray, l);
                                                if (taxObject != null) {
                                                    tax = new Tax();
                                                    ItineraryUtils.readTax(taxObject, "amount", tax, taxObject, "code", taxObject, "currency", taxObject, "name", taxObject, "type");
                                                }
                                                // A non-object tax element adds null, keeping taxes
                                                // aligned with taxesArray.
                                                taxes.add(tax);
                                            }
                                        }
                                        ppt.setTaxes(taxes);
                                    }
                                    pptts.add(ppt);
                                }
                            }
                            // Arguments are positional: journeyFare, totalTripFare, baseTripFare,
                            // fareCurrency, totalTripMilesFare, journeyMilesFare, then fares and
                            // taxes. Swapping two doubles or two strings would still compile but
                            // would mix up the values.
                            fareDetails = new FareDetails(journeyFare, totalTripFare, baseTripFare, fareCurrency, totalTripMilesFare, journeyMilesFare, ppjfs, pptts);
                        }
                        outboundOption.setFareDetails(fareDetails);
                        JSONArray stopOversArray = JsonUtils.optJsonArrayOf(outboundObject, "stopOvers");
                        // Holds an empty list when stopOvers is absent. Inside the if, a second
                        // allocation replaces it with another empty list before filling.
                        List<StopOver> stopOvers = new ArrayList<>();
                        if (stopOversArray != null) {
                            stopOvers = new ArrayList<>();
                            for (int k = 0; k < stopOversArray.length(); k++) {
                                StopOver stopOver = null;
                                JSONObject stopOverJsonObject = JsonUtils.optJsonObjectAt(stopOversArray, k);
                                if (stopOverJsonObject != null) {
                                    String duration = JsonUtils.optNullableString(stopOverJsonObject, "duration");
                                    String durationAsString = JsonUtils.optNullableString(stopOverJsonObject, "durationAsString");
                                    AirportParser airportParser = new AirportParser(JsonUtils.optJsonObjectOf(stopOverJsonObject, "airport"));
                                    Airport airport = null;
                                    // A stop-over takes the first parsed airport whenever there is
                                    // at least one, unlike flight airports, which need exactly
                                    // one. With none, the StopOver gets a null airport but keeps
                                    // its duration strings.
                                    if (!airportParser.airports.isEmpty())
                                        airport = airportParser.airports.get(0);
                                    stopOver = new StopOver(airport, duration, durationAsString);
                                }
                                stopOvers.add(stopOver);
                            }
                        }
                        outboundOption.setStopOvers(stopOvers);

                        // Return options are built in two passes: first into OptionObject values
                        // created as OutboundOption, then each is wrapped in a ReturnOption. An
                        // absent returnOptions key leaves an empty list.
                        JSONArray jsonReturnOptions = JsonUtils.optJsonArrayOf(outboundObject, "returnOptions");
                        List<ReturnOption> returnOptions = new ArrayList<>();
                        if (jsonReturnOptions != null) {
                            returnOptions = new ArrayList<>();
                            List<OptionObject> returnOptionObjects = new ArrayList<>();
                            for (int k = 0; k < jsonReturnOptions.length(); k++) {
                                OptionObject returnOption = null;
                                JSONObject returnObject = JsonUtils.optJsonObjectAt(jsonReturnOptions, k);
                                if (returnObject != null) {
                                    // Uses the same type, and the same flight, fare, seat, stop
                                    // and stop-over parsing, as the outbound option. Here k
                                    // becomes originalIndex, so it counts positions within this
                                    // option's returnOptions array, not the outer array.
                                    returnOption = new OutboundOption();
                                    returnOption.setOriginalIndex(k);
                                    JSONArray returnFlightsArray = JsonUtils.optJsonArrayOf(returnObject, "flights");
                                    List<Flight> returnFlights = ItineraryUtils.newEmptyList();
                                    if (returnFlightsArray != null) {
                                        returnFlights = new ArrayList<>();
                                        for (int j = 0; j < returnFlightsArray.length(); j++) {
                                            Flight newFlight = null;
                                            JSONObject flightObject = JsonUtils.optJsonObjectAt(returnFlightsArray, j);
                                            if (flightObject != null) {
                                                newFlight = new Flight();
                                                newFlight.setFlightNumber(JsonUtils.optNullableString(flightObject, "flightNumber"));
                                                List<Airport> departureAirports = new AirportParser(JsonUtils.optJsonObjectOf(flightObject, "departureAirport")).airports;
                                                if (departureAirports != null && departureAirports.size() == 1)
                                                newFlight.setDepartureAirport(departureAirports.get(0));
                                                List<Airport> arrivalAirports = new AirportParser(JsonUtils.optJsonObjectOf(flightObject, "arrivalAirport")).airports;
                                                if (arrivalAirports != null && arrivalAirports.size() == 1)
                                                newFlight.setArrivalAirport(arrivalAirports.get(0));
                                                // Same helper call and key order as for outbound
                                                // flights. A change to this key list has to be made
                                                // in both places, or outbound and return flights
                                                // will be filled differently.
                                                if (ItineraryUtils.readFlightFields(
                                                        flightObject,
                                                        "marketingAirline",
                                                        newFlight,
                                                        flightObject,
                                                        "airlineCode",
                                                        flightObject,
                                                        "mealIndicator",
                                                        flightObject,
                                                        "operatingAirline",
                                                        flightObject,
                                                        "allowedSsrs",
                                                        flightObject,
                                                        "equipment",
                                                        flightObject,
                                                        "flightRPH",
                                                        flightObject,
                                                        "depScheduled",
                                                        flightObject,
                                                        "arrScheduled",
                                                        flightObject,
                                                        "depEstimated",
                                                        flightObject,
                                                        "depActual",
                                                        flightObject,
                                                        "arrEstimated",
                                                        flightObject,
                                                        "arrActual",
                                                        flightObject,
                                                        "seatsAvailable",
                                                        flightObject,
                                                        "durationMinutes",
                                                        flightObject,
                                                        "cabin",
                                                        flightObject,
                                                        "fareMarketingType",
                                                        flightObject,
                                                        "rbd",
                                                        flightObject,
                                                        "minutesToScheduledFlightDeparture",
                                                        flightObject,
                                                        "flightStatus",
                                                        flightObject,
                                                        "boardingDateTime",
                                                        "dcsFlightStatus",
                                                        flightObject,
                                                        "frequentFlyerNbr",
                                                        flightObject,
                                                        "frequentFlyerProgram",
                                                        flightObject,
                                                        "frequentFlyerLevel",
                                                        "checkedInStatus",
                                                        flightObject,
                                                        "resBookDesigCode",
                                                        flightObject,
                                                        "apiRequired",
                                                        flightObject,
                                                        "secureFlightIndicator",
                                                        flightObject,
                                                        "inhibitBarcode",
                                                        flightObject,
                                                        "barcodeData",
                                                        flightObject,
                                                        "flightSequenceNumber",
                                                        flightObject,
                                                        "passengerSequenceNumber",
                                                        flightObject,
                                                        "closed",
                                                        flightObject,
                                                        "seatNumber",
                                                        "checkedIn"))
                                                    ItineraryUtils.readCheckedIn(flightObject, "checkedIn", newFlight);
                                                JSONArray bookingClassArray = ItineraryUtils.readFlight(
                                                        flightObject,
                                                        "boarded",
                                                        newFlight,
                                                        flightObject,
                                                        "cabinClassName",
                                                        flightObject,
                                                        "comments",
                                                        flightObject,
                                                        "stopQuantity",
                                                        flightObject,
                                                        "status",
                                                        flightObject,
                                                        "bookingClassAvails");
                                                ArrayList<BookingClassAvail> bookingClassAvailabilities = new ArrayList<>();
                                                // The index is l because k is still the
                                                // return-option counter of the enclosing loop; it
                                                // advances only through readBookingClassAvail's
                                                // return value.
                                                for (int l = 0; l < bookingClassArray.length(); ) {
                                                    JSONObject bookingClassJsonObject = JsonUtils.optJsonObjectAt(bookingClassArray, l);
                                                    BookingClassAvail bookingClassAvail = new BookingClassAvail();
                                                    // Fills the availability, adds it to the list and returns the next index.
                                                    l = ItineraryUtils.readBookingClassAvail(bookingClassJsonObject, "code", bookingClassAvail, bookingClassJsonObject, "quantity", bookingClassJsonObject, "statusCode", bookingClassJsonObject, "rph", bookingClassAvailabilities, bookingClassAvail, l, 1);
                                                }
                                                // Same check-in rule as outbound: the flight's
                                                // CheckinOption is null unless the helper returns
                                                // true and a checkinOption object exists.
                                                if (ItineraryUtils.readFlightEligibility(newFlight, bookingClassAvailabilities, flightObject, "eligibleForEticketing", flightObject, "equipmentName", "checkinOption")) {
                                                    JSONObject checkinOptionJsonObj = JsonUtils.optJsonObjectOf(flightObject, "checkinOption");
                                                    CheckinOption checkinOption = null;
                                                    if (checkinOptionJsonObj != null) {
                                                        checkinOption = new CheckinOption();
                                                        ItineraryUtils.readCheckinOption(checkinOptionJsonObj, "eligible", checkinOption, checkinOptionJsonObj, "openNow", checkinOptionJsonObj, "notEligibleCode", checkinOptionJsonObj, "notEligibleReason", checkinOptionJsonObj, "timeToOpenMins");
                                                    }
                                                    newFlight.setCheckinOption(checkinOption);
                                                } else {
                                                    newFlight.setCheckinOption(null);
                                                }
                                            }
                                            returnFlights.add(newFlight);
                                        }
                                    }
                                    returnOption.setFlights(returnFlights);

                                    returnOption.setMagicString(JsonUtils.optNullableString(returnObject, "magicString"));
                                    returnOption.setLowestSeatCount(TravelUtils.parseIntSafe(JsonUtils.optNullableString(returnObject, "lowestSeatCount")));
                                    JSONArray seatsAvailable = JsonUtils.optJsonArrayOf(returnObject, "seatsAvailable");
                                    // Null when the key is absent, as for outbound seats.
                                    List<Integer> returnSeatsAvailable = null;
                                    if (seatsAvailable != null) {
                                        returnSeatsAvailable = new ArrayList<>();
                                        for (int l = 0; l < seatsAvailable.length(); l++)
                                            returnSeatsAvailable.add(JsonUtils.optIntAt(seatsAvailable, l));
                                    }
                                    returnOption.setSeatsAvailable(returnSeatsAvailable);
                                    returnOption.setDurationMinutes(JsonUtils.optInt(returnObject, "durationMinutes"));
                                    returnOption.setCorporateAccount(JsonUtils.optBooleanOrDefault(returnObject, "corporateAccount"));
                                    returnOption.setDirectFlight(JsonUtils.optBooleanOrDefault(returnObject, "directFlight"));
                                    returnOption.setFlightCanBeHeld(JsonUtils.optBooleanOrDefault(returnObject, "flightCanBeHeld"));
                                    returnOption.setEligibleForeTicketing(JsonUtils.optBooleanOrDefault(returnObject, "eligibleForeTicketing"));
                                    returnOption.setOptionId(JsonUtils.optInt(returnObject, "optionId"));
                                    // Same stop-count rule as outbound: a non-negative option
                                    // value wins, otherwise parseable per-flight counts other than
                                    // "-1" are summed.
                                    int returnStopQuantity = JsonUtils.optInt(returnObject, "stopQuantity");
                                    if (returnStopQuantity >= 0) {
                                        returnOption.setStopQuantity(returnStopQuantity);
                                    } else {
                                        int c = 0;
                                        for (Flight returnFlight : returnFlights) {
                                            if (returnFlight.getStopQuantity() != null && !returnFlight.getStopQuantity().isEmpty() && !returnFlight.getStopQuantity().equalsIgnoreCase("-1")) {
                                                try {
                                                    c += Integer.parseInt(returnFlight.getStopQuantity());
                                                } catch (NumberFormatException ignored) {
                                                }
                                            }
                                        }
                                        returnOption.setStopQuantity(c);
                                    }
                                    FareDetails returnFareDetails = null;
                                    JSONObject returnFareDetailsJsonObject = JsonUtils.optJsonObjectOf(returnObject, "fareDetails");
                                    if (returnFareDetailsJsonObject != null) {
                                        String journeyFare = JsonUtils.optNullableString(returnFareDetailsJsonObject, "journeyFare");
                                        double totalTripFare = JsonUtils.optDoubleOf(returnFareDetailsJsonObject, "totalTripFare");
                                        String baseTripFare = JsonUtils.optNullableString(returnFareDetailsJsonObject, "baseTripFare");
                                        String fareCurrency = JsonUtils.optNullableString(returnFareDetailsJsonObject, "fareCurrency");
                                        double totalTripMilesFare = JsonUtils.optDoubleOf(returnFareDetailsJsonObject, "totalTripMilesFare");
                                        double journeyMilesFare = JsonUtils.optDoubleOf(returnFareDetailsJsonObject, "journeyMilesFare");
                                        JSONArray perPassengerJourneyFares = JsonUtils.optJsonArrayOf(returnFareDetailsJsonObject, "perPassengerJourneyFares");
                                        List<PerPassengerFare> ppjfs = ItineraryUtils.newEmptyList();
                                        if (perPassengerJourneyFares != null) {
                                            for (int l = 0; l < perPassengerJourneyFares.length(); l++) {
                                                PerPassengerFare perPassengerFare = null;
                                                JSONObject perPassengerJourneyObject = JsonUtils.optJsonObjectAt(perPassengerJourneyFares, l);
                                                if (perPassengerJourneyObject != null) {
                                                    perPassengerFare = new PerPassengerFare();
                                                    ItineraryUtils.readFare(perPassengerJourneyObject, "currencyCode", perPassengerFare, perPassengerJourneyObject, "fare", perPassengerJourneyObject, "passengerType");
                                                }
                                                ppjfs.add(perPassengerFare);
                                            }
                                        }
                                        JSONArray perPassengerTripTaxes = JsonUtils.optJsonArrayOf(returnFareDetailsJsonObject, "perPassengerTripTaxes");
                                        List<PerPassengerTripTax> pptts = ItineraryUtils.newEmptyList();
                                        if (perPassengerTripTaxes != null) {
                                            for (int l = 0; l < perPassengerTripTaxes.length(); l++) {
                                                PerPassengerTripTax ppt = null;
                                                JSONObject tripTaxObject = JsonUtils.optJsonObjectAt(perPassengerTripTaxes, l);
                                                if (tripTaxObject != null) {
                                                    ppt = new PerPassengerTripTax();
                                                    JSONArray taxesArray = ItineraryUtils.readPassengerTripTax(tripTaxObject, "passengerType", ppt, tripTaxObject, "totalTax", tripTaxObject, "taxes");
                                                    List<Tax> taxes = new ArrayList<>();
                                                    if (taxesArray != null) {
                                                        // j can be reused here because the return-flight
                                                        // loop that used it has already finished for this
                                                        // return option.
                                                        for (int j = 0; j < taxesArray.length(); j++) {
                                                            Tax tax = null;
                                                            JSONObject taxObject = JsonUtils.optJsonObjectAt(taxesArray, j);
                                                            if (taxObject != null) {
                                                                tax = new Tax();
                                                                ItineraryUtils.readTax(taxObject, "amount", tax, taxObject, "code", taxObject, "currency", taxObject, "name", taxObject, "type");
                                                            }
                                                            taxes.add(tax);
                                                        }
                                                    }
                                                    ppt.setTaxes(taxes);
                                                }
                                                pptts.add(ppt);
                                            }
                                        }
                                        returnFareDetails = new FareDetails(journeyFare, totalTripFare, baseTripFare, fareCurrency, totalTripMilesFare, journeyMilesFare, ppjfs, pptts);
                                    }
                                    returnOption.setFareDetails(returnFareDetails);
                                    JSONArray returnStopOversArray = JsonUtils.optJsonArrayOf(returnObject, "stopOvers");
                                    List<StopOver> returnStopOvers = new ArrayList<>();
                                    if (returnStopOversArray != null) {
                                        returnStopOvers = new ArrayList<>();
                                        for (int l = 0; l < returnStopOversArray.length(); l++) {
                                            StopOver stopOver = null;
                                            JSONObject stopOverJsonObject = JsonUtils.optJsonObjectAt(returnStopOversArray, l);
                                            if (stopOverJsonObject != null) {
                                                String duration = JsonUtils.optNullableString(stopOverJsonObject, "duration");
                                                String durationAsString = JsonUtils.optNullableString(stopOverJsonObject, "durationAsString");
                                                AirportParser airportParser = new AirportParser(JsonUtils.optJsonObjectOf(stopOverJsonObject, "airport"));
                                                Airport airport = null;
                                                if (!airportParser.airports.isEmpty())
                                                    airport = airportParser.airports.get(0);
                                                stopOver = new StopOver(airport, duration, durationAsString);
                                            }
                                            returnStopOvers.add(stopOver);
                                        }
                                    }
                                    returnOption.setStopOvers(returnStopOvers);
                                    // Clears nested return options, so a return option never
                                    // carries its own return list; only the outbound level holds
                                    // them.
                                    returnOption.setReturnOptions(null);
                                }
                                // Added even when null, so returnOptionObjects matches
                                // jsonReturnOptions by position.
                                returnOptionObjects.add(returnOption);
                            }
                            // Every entry, null ones included, is wrapped in a ReturnOption, so
                            // returnOptions has one element per element of the returnOptions
                            // array.
                            for (int k = 0; k < returnOptionObjects.size(); k++) {
                                returnOptions.add(new ReturnOption(returnOptionObjects.get(k)));
                            }
                        }
                        // Never null here: an empty list when the key is absent.
                        outboundOption.setReturnOptions(returnOptions);
                    }
                    // Null options are appended too, keeping outboundOptions aligned with
                    // originDestinationOptions.
                    outboundOptions.add(outboundOption);
                }
            }
            timeTableObj.setOriginDestinationOptions(outboundOptions);
            // Any parsed error suppresses the schedule update entirely: the adapter, empty view
            // and scroll position keep their previous state. The dialog text comes from
            // getErrorMessageSystemFirst, which receives the whole error list.
            if (timeTableObj.getErrors() != null && !timeTableObj.getErrors().isEmpty()) {
                TravelUtils.showErrorDialog(R.string.flightstatus__timetable, ErrorMessages.getErrorMessageSystemFirst(timeTableObj.getErrors()), null, activity);
            } else {
                // Hands the activity a copy of the options list, so the activity's schedule
                // options and timeTableObj's list are separate ArrayList instances.
                FlightScheduleActivity.setScheduleOptions(activity, new ArrayList<>(timeTableObj.getOriginDestinationOptions()));
                OptionAdapter optionAdapter = FlightScheduleActivity.getAdapter(activity);
                // The adapter is pointed at the list stored in the activity, read back through
                // getScheduleOptions, so adapter and activity share that one list.
                // notifyDataSetChanged must follow the assignment for the view to redraw.
                optionAdapter.options = FlightScheduleActivity.getScheduleOptions(activity);
                optionAdapter.notifyDataSetChanged();
                // Called once the new options are in both the activity and the adapter.
                activity.updateEmptyView();

                // An empty result is handled here, not as an error response: the empty-state text
                // is set and a dialog reports no flights. Otherwise the list scrolls back to
                // position 0 so the first new option is in view.
                if (FlightScheduleActivity.getScheduleOptions(activity).isEmpty()) {
                    FlightScheduleActivity.getNoScheduleMessage(activity).setText(R.string.schedulev2__noflights_empty_view);
                    // The message string is resolved through AppController's application context,
                    // while the dialog itself is shown against the activity.
                    TravelUtils.showErrorDialog(R.string.flightstatus__timetable, AppController.getInstance().getApplicationContext().getString(R.string.schedulev2__noflights), null, activity);
                } else {
                    FlightScheduleActivity.getRecyclerView(activity).scrollToPosition(0);
                }
            }
        }
        // Reached on each path that does not throw, including a null response and the error-dialog
        // branch, so the progress dialog is closed after every JSON response.
        DialogHelper.dismissProgressDialog();
    }

    /**
     * Handles a failed request by showing the error string in an alert under the deals dialog
     * title, then setting the empty-state text. The option list and adapter are not changed here.
     */
    @Override
    public void onError(String error) {
        TravelUtils.showAlertDialog(activity.getString(R.string.deals__dialog_Title), error, null, activity, true);
        FlightScheduleActivity.getNoScheduleMessage(activity).setText(R.string.schedulev2__noflights_empty_view);
    }
}
