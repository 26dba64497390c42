/*
 * Turns a flight-shopping response, given as JSON text, into the one ShopFlights object this
 * parser owns, by walking the parsed JSONObject and copying each known key into the matching
 * setter. parseResponse first fills the response-wide flags, errors, fare rules, credit cards,
 * warnings and the two top-level airports. It then builds the outboundOptions list, where each
 * option carries flights, seat counts, fares, stop-overs and one level of return options. Last it
 * builds originDestinationOptionsList, an array of arrays of options read with the same per-option
 * steps. The public response field and the final shopFlights instance are shared state that each
 * call overwrites, so callers read shopFlights only after parseResponse returns. Airport objects
 * go to AirportParser, fare rules to FareRulesParser, and JsonUtils supplies every lenient key
 * lookup.
 */
package app.booking3;

import app.booking.support.TravelUtils;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckinOption;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.StopOver;
import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.Warning;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parser instance holds one ShopFlights, so calling parseResponse twice writes into the same
 * object. Most fields are replaced outright, but the departure and arrival airports are assigned
 * only when a single airport is parsed, so an earlier value can survive a later call whose
 * response lacks that airport.
 */
public class ShopFlightsParser {
    /**
     * Public and replaced on each call; after parseResponse it holds the JSONObject that every
     * later lookup in that call read from. It stays null when JsonUtils.parseJsonObject throws,
     * because the field is cleared before that call.
     */
    public JSONObject response = null;
    /**
     * Final, so every call fills the same ShopFlights rather than making a new one; a reference
     * taken before a call sees that call's values in place afterwards.
     */
    public final ShopFlights shopFlights = new ShopFlights();

    /**
     * Runs one fixed sequence of braced blocks, each reading one top-level key and ending in one
     * setter, so a block can be changed without touching its neighbours. Absent arrays mostly
     * become empty lists, fareDetails becomes null, and the option-level seatsAvailable is the one
     * list left null when its key is missing. Any exception from JsonUtils or a setter propagates
     * to the caller, except the JSONException caught while reading Warnings.
     */
    public void parseResponse(final String response_content) {

        // Clearing first means that if JsonUtils.parseJsonObject throws, the field is null rather
        // than still pointing at the object from the previous response.
        response = null;
        response = JsonUtils.parseJsonObject(response_content);

        // processingDurationMillis is kept as text; no numeric parsing happens here, so its format
        // is whatever the response carries.
        shopFlights.setProcessingDurationMillis(
                JsonUtils.optNullableString(response, "processingDurationMillis"));
        // The response-wide flags all go through optBooleanOrDefault, so each setter is called on
        // every parse, and an absent key gives the default JsonUtils applies instead of leaving
        // the previous value.
        shopFlights.setAuthorisedAPI(
                JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));
        shopFlights.setSuccess(
                JsonUtils.optBooleanOrDefault(response, "success"));
        shopFlights.setBillDesk(
                JsonUtils.optBooleanOrDefault(response, "billDesk"));
        // This apiRequired is the response-level flag; each Flight later reads its own apiRequired
        // key from its own object, and the two are independent.
        shopFlights.setApiRequired(
                JsonUtils.optBooleanOrDefault(response, "apiRequired"));

        {
            // The key is spelled with a capital E, unlike most keys in this response; the lookup
            // is case-sensitive, so a lowercase errors array would not be read.
            JSONArray errors = JsonUtils.optJsonArrayOf(response, "Errors");
            // Created before the null check so that a response with no Errors array still produces
            // an empty list, never null, for setErrors.
            List<Error> errors_list = new ArrayList<Error>();

            if (errors != null) {
                JSONObject error_object;

                // One Error is added per array element in array order, so an Errors array of three
                // elements always yields three Error objects.
                for (int error_object_index = 0; error_object_index < errors.length();
                     error_object_index++) {

                    final Error error = new Error();
                    // The element is fetched with optJsonObjectAt and its six keys are read from
                    // it straight away; all six are read as nullable strings, so no key is
                    // required to be present.
                    error_object = JsonUtils.optJsonObjectAt(errors, error_object_index);
                    error.setCode(JsonUtils.optNullableString(error_object, "code"));
                    error.setType(JsonUtils.optNullableString(error_object, "type"));
                    error.setMessage(JsonUtils.optNullableString(error_object, "message"));
                    error.setUserDisplayType(
                            JsonUtils.optNullableString(error_object, "userDisplayType"));
                    error.setClientErrorType(JsonUtils.optNullableString(error_object, "clientErrorType"));
                    error.setDetails(JsonUtils.optNullableString(error_object, "details"));
                    // Appended after all six fields are set, so the list only ever holds fully
                    // populated Error objects.
                    errors_list.add(error);
                }
            }

            // Called unconditionally, so a response without Errors replaces any earlier error list
            // with an empty one rather than keeping stale errors.
            shopFlights.setErrors(errors_list);
        }

        // airline and paypal are independent scalar copies; neither depends on the blocks around
        // them, so their position in the sequence does not matter.
        shopFlights.setAirline(JsonUtils.optNullableString(response, "airline"));
        shopFlights.setPaypal(JsonUtils.optBooleanOrDefault(response, "paypal"));

        {
            // FareRulesParser does its work in its constructor and exposes the outcome through its
            // fareRules field, which is copied straight into shopFlights. The array handed over
            // can be null when fareRules is absent, and handling that case is left to
            // FareRulesParser.
            final FareRulesParser parser = new FareRulesParser(
                    JsonUtils.optJsonArrayOf(response, "fareRules"));
            shopFlights.setFareRules(parser.fareRules);
        }

        {
            // Unlike the other list blocks, this one works on the list object shopFlights already
            // holds instead of building a new one.
            JSONArray valid_credit_cards =
                    JsonUtils.optJsonArrayOf(response, "validCreditCards");
            // Reusing the stored list means the same List instance is cleared and refilled on
            // every call, so anything that kept this list from an earlier parse sees the new card
            // names.
            List<String> valid_credit_cards_list = shopFlights.getValidCreditCards();

            // Only on the first call, or when the stored list is null, is a new list created;
            // every later call reuses the existing one.
            if (valid_credit_cards_list == null) {
                valid_credit_cards_list = new ArrayList<String>();
            }

            // Clearing before filling stops names from the previous response accumulating; a new
            // list is already empty, so the clear is a no-op on the first call.
            valid_credit_cards_list.clear();

            // With no validCreditCards array the list is left empty after the clear, rather than
            // keeping old entries.
            if (valid_credit_cards != null) {
                String valid_credit_card;

                for (int valid_credit_card_index = 0; valid_credit_card_index < valid_credit_cards.length();
                     valid_credit_card_index++) {
                    // JSONArray.optString does not throw for an element it cannot read as text; it
                    // returns a default string, and non-string values such as numbers are turned
                    // into their text form.
                    valid_credit_card = valid_credit_cards.optString(valid_credit_card_index);
                    valid_credit_cards_list.add(valid_credit_card);
                }
            }

            // Setting the list back matters when a new list had to be created; when the existing
            // list was reused it simply stores the same reference again.
            shopFlights.setValidCreditCards(valid_credit_cards_list);
        }

        {
            // Gson needs a Type that names the list's element type, since a plain List class loses
            // it to erasure; WarningListType supplies that Type and is given this parser as its
            // constructor argument.
            final Type warnings_list_type = new WarningListType(this).getType();
            // Warnings is the only part of the response read through Gson: the org.json array is
            // turned back into JSON text and Gson maps each element onto a Warning by field name.
            final Gson gson = new Gson();

            List<Warning> warnings_list;

            try {
                // getJSONArray throws JSONException when Warnings is missing or is not an array,
                // and that exception is how an absent key turns into an empty warnings list.
                warnings_list = gson.fromJson(
                        response.getJSONArray("Warnings").toString(), warnings_list_type);
            } catch (final JSONException e) {
                // The exception is swallowed on purpose; the null it leaves is replaced by an
                // empty list just below.
                warnings_list = null;
            }

            // Covers both the caught exception and a null result from Gson, so setWarnings always
            // receives a list.
            if (warnings_list == null) {
                warnings_list = new ArrayList<Warning>();
            }

            shopFlights.setWarnings(warnings_list);
        }

        {
            // AirportParser receives the departureAirport object, which can be null when the key
            // is absent, and reports its result as a list.
            final AirportParser airport_parser = new AirportParser(
                    JsonUtils.optJsonObjectOf(response, "departureAirport"));
            final List<Airport> airports_list = airport_parser.airports;

            // Only a result of exactly one airport is applied; zero or two or more airports leave
            // shopFlights' departure airport as it was, which may be a value from an earlier call.
            if (airports_list != null && airports_list.size() == 1) {
                shopFlights.setDepartureAirport(airports_list.get(0));
            }
        }

        {
            // Same exactly-one rule as the departure airport; with any other count the previous
            // arrival airport on shopFlights is kept.
            final AirportParser airport_parser = new AirportParser(
                    JsonUtils.optJsonObjectOf(response, "arrivalAirport"));
            final List<Airport> airports_list = airport_parser.airports;

            if (airports_list != null && airports_list.size() == 1) {
                shopFlights.setArrivalAirport(airports_list.get(0));
            }
        }

        {
            // Builds one OutboundOption per element of outboundOptions, in order. The steps used
            // for an option and its flights are repeated for return options here and again for
            // both levels under originDestinationOptionsList, so a change to how an option or
            // flight is read has to be made in each place to keep them consistent.
            final JSONArray outbound_options =
                    JsonUtils.optJsonArrayOf(response, "outboundOptions");
            // Created before the null check so an absent outboundOptions key still yields an empty
            // list for setOutboundOptions.
            List<OutboundOption> outbound_options_list = new ArrayList<OutboundOption>();

            if (outbound_options != null) {
                JSONObject outbound_options_object;

                // The loop runs once per JSON element, including elements that are not objects, so
                // the resulting list has exactly outbound_options.length() entries.
                for (int outbound_option_index = 0; outbound_option_index <
                        outbound_options.length(); outbound_option_index++) {
                    // optJsonObjectAt gives null for an element that is not an object; that null
                    // decides whether an option is built below.
                    outbound_options_object =
                            JsonUtils.optJsonObjectAt(outbound_options, outbound_option_index);

                    // Left null for a non-object element, and that null is still appended at the
                    // end of the iteration, keeping list positions aligned with the JSON array.
                    OutboundOption outbound_option = null;

                    if (outbound_options_object != null) {
                        // Everything from here to the end of this if-block fills this one new
                        // option; nothing is shared with the previous iteration's option.
                        outbound_option = new OutboundOption();

                        // originalIndex is the element's position in outboundOptions counting
                        // non-object slots, e.g. for the array [objectA, 5, objectB] the options
                        // built get 0 and 2, with a null entry at position 1.
                        outbound_option.setOriginalIndex(outbound_option_index);

                        // Declared outside the braced block because the stop-quantity fallback
                        // further down iterates the flights after this block closes.
                        List<Flight> flights_list = null;

                        {
                            final JSONArray flights = JsonUtils.optJsonArrayOf(
                                    outbound_options_object, "flights");
                            // Assigned before the null check, so flights_list is always a list,
                            // empty when flights is absent; the stop-quantity loop later relies on
                            // this.
                            flights_list = new ArrayList<Flight>();

                            // With flights present the list is assigned a new empty list again
                            // before the loop fills it.
                            if (flights != null) {
                                flights_list = new ArrayList<Flight>();
                                JSONObject flights_object;

                                // One entry per element of flights, so the option's flight list
                                // has the same length and order as the JSON flights array.
                                for (int flight_index = 0; flight_index < flights.length();
                                     flight_index++) {
                                    // A non-object element gives null here and leaves flight null.
                                    flights_object =
                                            JsonUtils.optJsonObjectAt(flights, flight_index);
                                    // A null flight is still appended to flights_list after the
                                    // if-block, so the list can contain null entries at the
                                    // positions of non-object elements.
                                    Flight flight = null;

                                    if (flights_object != null) {
                                        flight = new Flight();
                                        // flightNumber is copied as text; the Flight is built key
                                        // by key, each key going to the setter of the same name.
                                        flight.setFlightNumber(
                                                JsonUtils
                                                        .optNullableString(flights_object, "flightNumber"));
                                        {
                                            // A flight's airports follow the same exactly-one rule
                                            // as the top-level airports; with zero or several
                                            // parsed airports the new Flight keeps its initial
                                            // value for that field.
                                            final AirportParser airport_parser = new AirportParser(
                                                    JsonUtils
                                                            .optJsonObjectOf(flights_object,
                                                                    "departureAirport"));
                                            final List<Airport> airports_list =
                                                    airport_parser.airports;

                                            // Requiring size() == 1 means a departureAirport that
                                            // AirportParser expands into several airports is
                                            // ignored rather than truncated to the first.
                                            if (airports_list != null && airports_list.size() == 1) {
                                                flight.setDepartureAirport(airports_list.get(0));
                                            }
                                        }

                                        {
                                            // arrivalAirport is handled by a second, independent
                                            // AirportParser; the two airports of a flight are
                                            // never taken from the same parser result.
                                            final AirportParser airport_parser = new AirportParser(
                                                    JsonUtils
                                                            .optJsonObjectOf(flights_object,
                                                                    "arrivalAirport"));
                                            final List<Airport> airports_list =
                                                    airport_parser.airports;

                                            // As with the departure airport, only a single parsed
                                            // airport is stored on the flight.
                                            if (airports_list != null && airports_list.size() == 1) {
                                                flight.setArrivalAirport(airports_list.get(0));
                                            }
                                        }

                                        // From here each flight key maps to a setter of the same
                                        // name; the JsonUtils reader chosen for each key (string,
                                        // int, int-as-string, boolean, SSR map, string list) fixes
                                        // the value type that setter receives.
                                        flight.setMarketingAirline(
                                                JsonUtils
                                                        .optNullableString(flights_object, "marketingAirline"));
                                        flight.setAirlineCode(JsonUtils
                                                .optNullableString(flights_object, "airlineCode"));
                                        flight.setMealIndicator(JsonUtils
                                                .optNullableString(flights_object, "mealIndicator"));
                                        flight.setOperatingAirline(
                                                JsonUtils
                                                        .optNullableString(flights_object, "operatingAirline"));
                                        // allowedSsrs is read by a dedicated JsonUtils helper, and
                                        // its result is handed to the flight unchanged.
                                        flight.setAllowedSsrs(JsonUtils
                                                .optAllowedSsrMap(flights_object, "allowedSsrs"));
                                        flight.setEquipment(JsonUtils
                                                .optNullableString(flights_object, "equipment"));
                                        flight.setFlightRPH(JsonUtils
                                                .optNullableString(flights_object, "flightRPH"));
                                        // The scheduled, estimated and actual departure and
                                        // arrival times are all kept as the response's text; no
                                        // date parsing happens in this parser.
                                        flight.setDepScheduled(JsonUtils
                                                .optNullableString(flights_object, "depScheduled"));
                                        flight.setArrScheduled(JsonUtils
                                                .optNullableString(flights_object, "arrScheduled"));
                                        flight.setDepEstimated(JsonUtils
                                                .optNullableString(flights_object, "depEstimated"));
                                        flight.setDepActual(JsonUtils
                                                .optNullableString(flights_object, "depActual"));
                                        flight.setArrEstimated(JsonUtils
                                                .optNullableString(flights_object, "arrEstimated"));
                                        flight.setArrActual(JsonUtils
                                                .optNullableString(flights_object, "arrActual"));
                                        // This seatsAvailable is a single int for the flight, read
                                        // with optInt, unlike the option-level seatsAvailable
                                        // array read further down.
                                        flight.setSeatsAvailable(JsonUtils
                                                .optInt(flights_object, "seatsAvailable"));
                                        // durationMinutes is read with optInt, so the flight's
                                        // duration is an int taken as given; the option has its
                                        // own durationMinutes key read separately.
                                        flight.setDurationMinutes(
                                                JsonUtils.optInt(flights_object, "durationMinutes"));
                                        flight.setCabin(
                                                JsonUtils.optNullableString(flights_object, "cabin"));
                                        flight.setFareMarketingType(JsonUtils
                                                .optNullableString(flights_object, "fareMarketingType"));
                                        flight.setRbd(
                                                JsonUtils.optNullableString(flights_object, "rbd"));
                                        flight.setMinutesToScheduledFlightDeparture(
                                                JsonUtils
                                                        .optNullableString(flights_object, "minutesToScheduledFlightDeparture"));
                                        flight.setFlightStatus(
                                                JsonUtils.optNullableString(flights_object, "flightStatus"));
                                        flight.setBoardingDateTime(
                                                JsonUtils
                                                        .optNullableString(flights_object, "boardingDateTime"));
                                        // dcsFlightStatus and checkedInStatus are ints, while
                                        // flightStatus and status beside them are strings; they
                                        // are separate keys and none is derived from another.
                                        flight.setDcsFlightStatus(
                                                JsonUtils
                                                .optInt(flights_object, "dcsFlightStatus"));
                                        flight.setFrequentFlyerNbr(JsonUtils
                                                .optNullableString(flights_object, "frequentFlyerNbr"));
                                        flight.setFrequentFlyerProgram(
                                                JsonUtils
                                                        .optNullableString(flights_object, "frequentFlyerProgram"));
                                        flight.setFrequentFlyerLevel(
                                                JsonUtils
                                                        .optNullableString(flights_object, "frequentFlyerLevel"));
                                        flight.setCheckedInStatus(
                                                JsonUtils
                                                        .optInt(flights_object, "checkedInStatus"));
                                        flight.setResBookDesigCode(
                                                JsonUtils
                                                        .optNullableString(flights_object, "resBookDesigCode"));
                                        // A flight's apiRequired comes from the flight object
                                        // itself, independent of the response-wide apiRequired
                                        // flag.
                                        flight.setApiRequired(
                                                JsonUtils
                                                        .optBooleanOrDefault(flights_object, "apiRequired"));
                                        flight.setSecureFlightIndicator(
                                                JsonUtils
                                                        .optNullableString(flights_object, "secureFlightIndicator"));
                                        flight.setInhibitBarcode(
                                                JsonUtils
                                                        .optBooleanOrDefault(flights_object, "inhibitBarcode"));
                                        flight.setBarcodeData(
                                                JsonUtils
                                                        .optNullableString(flights_object, "barcodeData"));
                                        // The two sequence numbers use optIntString, the same
                                        // reader used later for a booking class quantity.
                                        flight.setFlightSequenceNumber(
                                                JsonUtils
                                                        .optIntString(flights_object, "flightSequenceNumber"));
                                        flight.setPassengerSequenceNumber(
                                                JsonUtils
                                                        .optIntString(flights_object, "passengerSequenceNumber"));
                                        flight.setClosed(
                                                JsonUtils
                                                        .optBooleanOrDefault(flights_object, "closed"));
                                        flight.setSeatNumber(
                                                JsonUtils
                                                        .optNullableString(flights_object, "seatNumber"));
                                        // Only checkedIn is guarded with has(), so when the key is
                                        // absent the setter is not called and the Flight keeps its
                                        // own initial value; every other flag is always set, with
                                        // the default from optBooleanOrDefault.
                                        if (flights_object.has("checkedIn")) {
                                            flight.setCheckedIn(
                                                    JsonUtils
                                                            .optBooleanOrDefault(flights_object, "checkedIn"));
                                        }
                                        // boarded, unlike checkedIn, is set whether or not the key
                                        // is present.
                                        flight.setBoarded(
                                                JsonUtils
                                                        .optBooleanOrDefault(flights_object, "boarded"));
                                        flight.setCabinClassName(
                                                JsonUtils
                                                        .optNullableString(flights_object, "cabinClassName"));
                                        // optJsonArrayOf can return null for an absent comments
                                        // array, and that null is what JsonUtils.toStringList
                                        // receives in that case.
                                        flight.setComments(
                                                JsonUtils
                                                        .toStringList(JsonUtils.optJsonArrayOf(flights_object, "comments")));
                                        // The flight's stopQuantity stays a string; it is parsed
                                        // to a number only when the option's own stopQuantity is
                                        // negative and the option total has to be summed from its
                                        // flights.
                                        flight.setStopQuantity(
                                                JsonUtils
                                                        .optNullableString(flights_object, "stopQuantity"));
                                        flight.setStatus(
                                                JsonUtils
                                                        .optNullableString(flights_object, "status"));

                                        // bookingClassAvails becomes a new list of
                                        // BookingClassAvail, one entry per array element, in
                                        // order.
                                        final JSONArray booking_class_avails =
                                                JsonUtils
                                                        .optJsonArrayOf(flights_object, "bookingClassAvails");
                                        // Every iteration creates a BookingClassAvail, so unlike
                                        // the other per-element lists this one never holds null
                                        // entries.
                                        final List<BookingClassAvail> booking_class_avails_list =
                                                new ArrayList<BookingClassAvail>();
                                        JSONObject booking_class_avails_object;

                                        for (int model_index = 0; model_index <
                                                booking_class_avails.length(); model_index++) {
                                            // The element is read with optJsonObjectAt and its
                                            // four keys are read from the result without a null
                                            // check of their own.
                                            booking_class_avails_object =
                                                    JsonUtils.optJsonObjectAt(
                                                            booking_class_avails, model_index);
                                            final BookingClassAvail new_booking_class_avail =
                                                    new BookingClassAvail();
                                            new_booking_class_avail.setCode(JsonUtils
                                                    .optNullableString(booking_class_avails_object,
                                                            "code"));
                                            // quantity is read with optIntString, as the flight's
                                            // sequence numbers are.
                                            new_booking_class_avail.setQuantity(JsonUtils
                                                    .optIntString(booking_class_avails_object, "quantity"));
                                            new_booking_class_avail.setStatusCode(JsonUtils
                                                    .optNullableString(booking_class_avails_object,
                                                            "statusCode"));
                                            new_booking_class_avail
                                                    .setRph(JsonUtils.optNullableString
                                                            (booking_class_avails_object, "rph"));
                                            booking_class_avails_list
                                                    .add(new_booking_class_avail);
                                        }

                                        // A new list is set on every flight, so booking classes
                                        // from one flight never leak into another.
                                        flight.setBookingClassAvails(booking_class_avails_list);
                                        // eligibleForEticketing on the flight is a separate key
                                        // from the option-level eligibleForeTicketing read later;
                                        // the spellings differ and each is read exactly as
                                        // written.
                                        flight.setEligibleForEticketing(
                                                JsonUtils
                                                        .optBooleanOrDefault(flights_object, "eligibleForEticketing"));
                                        flight.setEquipmentName(
                                                JsonUtils
                                                        .optNullableString(flights_object, "equipmentName"));
                                        // checkinOption ends up null in two cases: the key is
                                        // missing, or it is present but is not a JSON object; only
                                        // an object produces a CheckinOption.
                                        if (flights_object.has("checkinOption")) {
                                            final JSONObject jsonObject =
                                                    JsonUtils.optJsonObjectOf(flights_object, "checkinOption");
                                            // Declared final and assigned in exactly one branch,
                                            // so the compiler guarantees a value before
                                            // setCheckinOption uses it.
                                            final CheckinOption checkinOption;
                                            {
                                                if (jsonObject != null) {
                                                    checkinOption = new CheckinOption();
                                                    // A CheckinOption is filled from five keys: two
                                                    // flags, the int code and text reason for not being
                                                    // eligible, and timeToOpenMins as an int.
                                                    checkinOption.setEligible(
                                                            JsonUtils
                                                                    .optBooleanOrDefault(jsonObject, "eligible"));
                                                    checkinOption.setOpenNow(
                                                            JsonUtils.optBooleanOrDefault(jsonObject, "openNow"));
                                                    checkinOption.setNotEligibleCode(
                                                            JsonUtils
                                                                    .optInt(jsonObject, "notEligibleCode"));
                                                    checkinOption.setNotEligibleReason(
                                                            JsonUtils
                                                                    .optNullableString(jsonObject, "notEligibleReason"));
                                                    checkinOption.setTimeToOpenMins(
                                                            JsonUtils.optInt(jsonObject, "timeToOpenMins"));
                                                } else {
                                                    checkinOption = null;
                                                }
                                            }
                                            // Set in both branches, so each flight's checkinOption
                                            // is always assigned explicitly, even when null.
                                            flight.setCheckinOption(checkinOption);

                                        } else {
                                            // An absent checkinOption key sets null rather than
                                            // leaving the field untouched.
                                            flight.setCheckinOption(null);
                                        }
                                    }

                                    // Appended whether or not the flight was built, which is what
                                    // keeps flights_list aligned with the JSON flights array.
                                    flights_list.add(flight);
                                }
                            }

                            // Set after the loop, so the option receives the finished list, empty
                            // when the flights array was absent or empty.
                            outbound_option.setFlights(flights_list);
                        }

                        // magicString is copied as opaque text; nothing in this parser reads or
                        // checks its content.
                        outbound_option.setMagicString(
                                JsonUtils
                                .optNullableString(outbound_options_object, "magicString"));
                        // lowestSeatCount is fetched as a string and converted by
                        // TravelUtils.parseIntSafe, so what happens for empty or non-numeric text
                        // is decided there.
                        outbound_option
                                .setLowestSeatCount(TravelUtils.parseIntSafe(
                                        JsonUtils
                                                .optNullableString(outbound_options_object,
                                                        "lowestSeatCount")));

                        {
                            // Option-level seatsAvailable becomes a list of Integer, one per
                            // element, in order.
                            final JSONArray seats_available =
                                    JsonUtils.optJsonArrayOf(outbound_options_object, "seatsAvailable");
                            // Starts null and stays null when the key is absent, unlike almost
                            // every other list in this parser, so code reading the option's
                            // seatsAvailable has to allow for null.
                            List<Integer> seats_available_list = null;

                            if (seats_available != null) {
                                seats_available_list = new ArrayList<Integer>();
                                Integer seat_available;

                                for (int seat_available_index = 0; seat_available_index <
                                        seats_available.length(); seat_available_index++) {

                                    // Each element goes through optIntAt and is added as returned,
                                    // so the list has one entry per JSON element.
                                    seat_available = JsonUtils
                                    .optIntAt(seats_available, seat_available_index);

                                    seats_available_list.add(seat_available);
                                }
                            }

                            // Set even when null, so an option without seatsAvailable explicitly
                            // carries null.
                            outbound_option.setSeatsAvailable(seats_available_list);
                        }

                        // The option's durationMinutes is read from the option object and is not
                        // summed from its flights' durations.
                        outbound_option.setDurationMinutes(
                                JsonUtils.optInt(outbound_options_object, "durationMinutes"));
                        // These flags go through optBooleanOrDefault and are set on every option
                        // whether or not the keys are present.
                        outbound_option.setCorporateAccount(JsonUtils
                                .optBooleanOrDefault(outbound_options_object, "corporateAccount"));
                        outbound_option.setDirectFlight(JsonUtils
                                .optBooleanOrDefault(outbound_options_object, "directFlight"));
                        outbound_option.setFlightCanBeHeld(JsonUtils
                                .optBooleanOrDefault(outbound_options_object, "flightCanBeHeld"));
                        // The key is spelled eligibleForeTicketing at option level, a different
                        // spelling from the flight's eligibleForEticketing; both are read as
                        // written.
                        outbound_option
                                .setEligibleForeTicketing(JsonUtils.optBooleanOrDefault(
                                        outbound_options_object, "eligibleForeTicketing"));

                        // optionId is the option's own identifier from the response, distinct from
                        // originalIndex, which is the array position.
                        outbound_option
                                .setOptionId(
                                        JsonUtils.optInt(outbound_options_object, "optionId"));

                        // stopQuantity decides the option's stop count: any value of zero or more
                        // is used as is, and a negative value switches to summing the flights' own
                        // stopQuantity strings.
                        final int stop_quantity =
                                JsonUtils.optInt(outbound_options_object, "stopQuantity");

                        // Zero counts as a real value here, so a direct option reporting 0 is not
                        // recalculated from its flights.
                        if (stop_quantity >= 0) {
                            outbound_option.setStopQuantity(stop_quantity);
                        } else {
                            // Example: flights whose stopQuantity is "1", "", "-1" and "2" give 1
                            // + 2 = 3, because empty and "-1" strings are skipped; with no
                            // countable flight the result is 0.
                            int calculated_stop_quantity = 0;

                            for (final Flight a_flight : flights_list) {
                                // null and empty strings are skipped before parsing, so an unset
                                // per-flight value adds nothing.
                                if (a_flight.getStopQuantity() == null || a_flight.getStopQuantity().isEmpty()) {
                                    continue;
                                } else if (a_flight.getStopQuantity().equalsIgnoreCase("-1")) {
                                    continue;
                                }

                                // Integer.parseInt rejects text with spaces or a decimal point,
                                // such as " 1" or "1.0"; the empty catch then ignores that flight
                                // and the sum carries on.
                                try {
                                    calculated_stop_quantity +=
                                            Integer.parseInt(a_flight.getStopQuantity());
                                } catch (final NumberFormatException e) {
                                }
                            }

                            // The derived total replaces the negative response value, so the
                            // option never keeps a negative stop count through this branch.
                            outbound_option.setStopQuantity(calculated_stop_quantity);
                        }

                        {
                            // fareDetails stays null when the key is absent or is not an object;
                            // otherwise one FareDetails is built in a single constructor call.
                            final JSONObject fare_details_object =
                                    JsonUtils
                                            .optJsonObjectOf(outbound_options_object, "fareDetails");
                            FareDetails fare_details = null;

                            // Every value the constructor needs is read first into local finals,
                            // then passed together at the end of this branch.
                            if (fare_details_object != null) {
                                // journeyFare, baseTripFare and fareCurrency are read as strings,
                                // while totalTripFare and the two miles fares are doubles from
                                // optDoubleOf; the constructor takes them in this mixed order.
                                final String journey_fare =
                                        JsonUtils
                                                .optNullableString(fare_details_object, "journeyFare");
                                final double total_trip_fare =
                                        JsonUtils.optDoubleOf(fare_details_object, "totalTripFare");
                                final String base_trip_fare =
                                        JsonUtils
                                                .optNullableString(fare_details_object, "baseTripFare");
                                final String fare_currency =
                                        JsonUtils
                                                .optNullableString(fare_details_object, "fareCurrency");
                                // The two miles fares are doubles from optDoubleOf, read from
                                // their own keys and not calculated from the money fares.
                                final double total_trip_miles_fare =
                                        JsonUtils
                                                .optDoubleOf(fare_details_object, "totalTripMilesFare");
                                final double journey_miles_fare =
                                        JsonUtils.optDoubleOf(fare_details_object, "journeyMilesFare");

                                // perPassengerJourneyFares becomes a list with one entry per array
                                // element, in array order.
                                final JSONArray per_passenger_journey_fares =
                                        JsonUtils
                                                .optJsonArrayOf(fare_details_object, "perPassengerJourneyFares");
                                // Created before the null check, so an absent
                                // perPassengerJourneyFares array still gives the constructor an
                                // empty list, not null.
                                List<PerPassengerFare> per_passenger_journey_fares_list =
                                        new ArrayList<PerPassengerFare>();

                                if (per_passenger_journey_fares != null) {
                                    JSONObject fare_object;


                                    for (int fare_index = 0; fare_index <
                                            per_passenger_journey_fares.length(); fare_index++) {
                                        // Non-object elements give null here, and the if below
                                        // then leaves the fare null.
                                        fare_object = JsonUtils
                                        .optJsonObjectAt(per_passenger_journey_fares, fare_index);

                                        // A null fare is still appended, so the list length always
                                        // equals the JSON array length, with nulls at the
                                        // positions of non-object elements.
                                        PerPassengerFare fare = null;

                                        // A PerPassengerFare is filled from currencyCode, fare and
                                        // passengerType, all kept as text.
                                        if (fare_object != null) {
                                            fare = new PerPassengerFare();
                                            fare.setCurrencyCode(JsonUtils
                                                    .optNullableString(fare_object, "currencyCode"));
                                            fare.setFare(JsonUtils
                                                    .optNullableString(fare_object, "fare"));
                                            fare.setPassengerType(JsonUtils
                                                    .optNullableString(fare_object, "passengerType"));
                                        }

                                        per_passenger_journey_fares_list.add(fare);
                                    }
                                }

                                // perPassengerTripTaxes follows the same pattern: a list that is
                                // empty when absent, with one entry per element.
                                final JSONArray per_passenger_trip_taxes =
                                        JsonUtils
                                                .optJsonArrayOf(fare_details_object, "perPassengerTripTaxes");
                                // Created before the check, so the constructor always gets a list
                                // here too.
                                List<PerPassengerTripTax> per_passenger_trip_taxes_list =
                                        new ArrayList<PerPassengerTripTax>();

                                if (per_passenger_trip_taxes != null) {
                                    JSONObject per_passenger_trip_taxes_object;

                                    for (int fare_index = 0; fare_index <
                                            per_passenger_trip_taxes.length(); fare_index++) {
                                        // Each element is one passenger type's tax record; a
                                        // non-object element leaves the record null.
                                        per_passenger_trip_taxes_object =
                                                JsonUtils.optJsonObjectAt(per_passenger_trip_taxes,
                                                        fare_index);

                                        // A null record is appended like any other, keeping
                                        // positions aligned with the JSON array.
                                        PerPassengerTripTax per_passenger_trip_tax = null;

                                        // Only a real object gets passengerType, totalTax and its
                                        // own nested taxes list.
                                        if (per_passenger_trip_taxes_object != null) {
                                            per_passenger_trip_tax = new PerPassengerTripTax();
                                            per_passenger_trip_tax.setPassengerType(
                                                    JsonUtils
                                                            .optNullableString(per_passenger_trip_taxes_object, "passengerType"));
                                            per_passenger_trip_tax.setTotalTax(
                                                    JsonUtils
                                                            .optNullableString(per_passenger_trip_taxes_object, "totalTax"));

                                            // Each passenger tax record owns a taxes list built by
                                            // the same rule: empty when the key is absent, one
                                            // entry per element otherwise.
                                            final JSONArray taxes =
                                                    JsonUtils.optJsonArrayOf(per_passenger_trip_taxes_object, "taxes");
                                            // A new list per record, so taxes from different
                                            // passenger types never share a list.
                                            List<Tax> taxes_list = new ArrayList<Tax>();

                                            if (taxes != null) {
                                                JSONObject tax_object;

                                                for (int tax_index = 0; tax_index < taxes.length();
                                                     tax_index++) {
                                                    // A non-object tax element gives null here and
                                                    // leaves tax null.
                                                    tax_object = JsonUtils.optJsonObjectAt(taxes, tax_index);

                                                    // The null tax is still appended below, so the taxes
                                                    // list matches the JSON taxes array position for
                                                    // position.
                                                    Tax tax = null;

                                                    if (tax_object != null) {
                                                        // Each Tax gets amount, code, currency, name and
                                                        // type, all as text; nothing here totals the amounts
                                                        // or checks them against totalTax.
                                                        tax = new Tax();
                                                        tax.setAmount(JsonUtils
                                                                .optNullableString(tax_object, "amount"));
                                                        tax.setCode(JsonUtils
                                                                .optNullableString(tax_object, "code"));
                                                        tax.setCurrency(
                                                                JsonUtils
                                                                        .optNullableString(tax_object, "currency"));
                                                        tax.setName(JsonUtils
                                                                .optNullableString(tax_object, "name"));
                                                        tax.setType(
                                                                JsonUtils.optNullableString(tax_object, "type"));
                                                    }

                                                    // Appended in array order, whether built or null.
                                                    taxes_list.add(tax);
                                                }
                                            }

                                            // setTaxes runs inside the null check, so it is called
                                            // only on a record that was actually built.
                                            per_passenger_trip_tax.setTaxes(taxes_list);
                                        }

                                        // Appended after the check, so a null record still takes
                                        // its place in the list.
                                        per_passenger_trip_taxes_list.add(per_passenger_trip_tax);
                                    }
                                }

                                // Argument order is positional, and neighbouring parameters share
                                // a type (baseTripFare and fareCurrency are both strings, the two
                                // miles fares both doubles), so a swap there would compile and
                                // quietly exchange the values.
                                fare_details = new FareDetails(journey_fare, total_trip_fare,
                                        base_trip_fare, fare_currency, total_trip_miles_fare,
                                        journey_miles_fare, per_passenger_journey_fares_list,
                                        per_passenger_trip_taxes_list);
                            }

                            // Set even when null, so an option without a fareDetails object
                            // carries an explicit null.
                            outbound_option.setFareDetails(fare_details);
                        }

                        {
                            // stopOvers becomes a list with one entry per element, empty when the
                            // key is absent.
                            final JSONArray stop_overs =
                                    JsonUtils.optJsonArrayOf(outbound_options_object, "stopOvers");
                            // Created before the null check, so setStopOvers always gets a list.
                            List<StopOver> stop_overs_list = new ArrayList<StopOver>();

                            // With stopOvers present a new empty list is assigned again before the
                            // loop fills it.
                            if (stop_overs != null) {
                                stop_overs_list = new ArrayList<StopOver>();
                                JSONObject stop_over_object;

                                for (int stop_over_index = 0; stop_over_index < stop_overs.length();
                                     stop_over_index++) {
                                    // A non-object element gives null here and leaves the
                                    // stop-over null.
                                    stop_over_object =
                                            JsonUtils.optJsonObjectAt(stop_overs, stop_over_index);

                                    // A null StopOver is still appended, keeping positions aligned
                                    // with the JSON array.
                                    StopOver stop_over = null;

                                    if (stop_over_object != null) {
                                        // duration and durationAsString are both kept as text;
                                        // neither is derived from the other here.
                                        final String duration =
                                                JsonUtils.optNullableString(stop_over_object, "duration");
                                        final String duration_as_string =
                                                JsonUtils
                                                        .optNullableString(stop_over_object, "durationAsString");

                                        // A stop-over takes the first airport AirportParser
                                        // produced, even when there are several, a looser rule
                                        // than the exactly-one check used for flights and the
                                        // top-level airports.
                                        final AirportParser airport_parser = new AirportParser(
                                                JsonUtils.optJsonObjectOf(stop_over_object, "airport"));
                                        final List<Airport> temp_airport_list =
                                                airport_parser.airports;

                                        final Airport airport;

                                        // An empty parser result gives a StopOver whose airport is
                                        // null rather than no StopOver at all.
                                        if (temp_airport_list.isEmpty()) {
                                            airport = null;
                                        } else {
                                            airport = temp_airport_list.get(0);
                                        }

                                        // StopOver is built through its constructor in the order
                                        // airport, duration, durationAsString; the two strings
                                        // share a type, so their order matters.
                                        stop_over = new StopOver(airport,
                                                duration, duration_as_string);
                                    }

                                    // Appended in array order, whether built or null.
                                    stop_overs_list.add(stop_over);
                                }
                            }

                            // Set on every option, so each one carries its own stop-over list.
                            outbound_option.setStopOvers(stop_overs_list);
                        }

                        {
                            // returnOptions are read with the same per-option steps as their
                            // parent, and each parsed option is wrapped in a ReturnOption.
                            final JSONArray return_options =
                                    JsonUtils
                                            .optJsonArrayOf(outbound_options_object, "returnOptions");
                            // Every branch below starts from an empty list, so an absent
                            // returnOptions key still gives an empty list, never null.
                            List<ReturnOption> return_options_list = new ArrayList<ReturnOption>();

                            // The key-absent branch just makes a new empty list; only the else
                            // branch adds entries.
                            if (return_options == null) {
                                return_options_list = new ArrayList<ReturnOption>();
                            } else {
                                return_options_list = new ArrayList<ReturnOption>();

                                {
                                    JSONObject outbound_options_object_1;

                                    // Typed as OptionObject yet filled with OutboundOption
                                    // objects, which compiles only because OutboundOption is a
                                    // subtype of OptionObject; options collect here first and are
                                    // wrapped afterwards.
                                    final List<OptionObject> outbound_options_list_1 =
                                            new ArrayList<OptionObject>();

                                    if (return_options != null) {

                                        for (int outbound_option_index_1 = 0;
                                             outbound_option_index_1 < return_options.length();
                                             outbound_option_index_1++) {
                                            // Elements that are not objects give null and leave
                                            // outbound_option_1 null.
                                            outbound_options_object_1 =
                                                    JsonUtils
                                                            .optJsonObjectAt(return_options, outbound_option_index_1);

                                            // A null return option is still collected, so wrapping
                                            // later keeps one entry per JSON element.
                                            OutboundOption outbound_option_1 = null;

                                            if (outbound_options_object_1 != null) {
                                                // A return option is a full OutboundOption, filled
                                                // with the same keys and rules as its parent option.
                                                outbound_option_1 = new OutboundOption();

                                                // originalIndex here is the position within this
                                                // parent's returnOptions array, not within
                                                // outboundOptions, so return options under different
                                                // parents can share an index.
                                                outbound_option_1
                                                        .setOriginalIndex(outbound_option_index_1);

                                                // Kept outside the braced block because this
                                                // option's stop-quantity fallback iterates it after
                                                // the block ends.
                                                List<Flight> flights_list_1 = null;

                                                {
                                                    final JSONArray flights = JsonUtils
                                                            .optJsonArrayOf(
                                                                    outbound_options_object_1,
                                                                    "flights");
                                                    // Assigned before the null check, so the return
                                                    // option's flight list is never null.
                                                    flights_list_1 =
                                                            new ArrayList<Flight>();

                                                    if (flights != null) {
                                                        flights_list_1 = new ArrayList<Flight>();
                                                        JSONObject flights_object;

                                                        for (int flight_index = 0;
                                                             flight_index < flights.length();
                                                             flight_index++) {
                                                            flights_object = JsonUtils
                                                                    .optJsonObjectAt(flights,
                                                                            flight_index);
                                                            // A non-object flight element leaves flight null,
                                                            // and the null is still added to flights_list_1.
                                                            Flight flight = null;

                                                            if (flights_object != null) {
                                                                flight = new Flight();
                                                                // Every flight key is read exactly as in the parent
                                                                // option's flight loop, so a flight looks the same
                                                                // whether it belongs to an outbound option or a
                                                                // return option.
                                                                flight.setFlightNumber(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "flightNumber"));

                                                                {
                                                                    // The return flight's departure airport is set only
                                                                    // when AirportParser yields exactly one airport.
                                                                    final AirportParser airportParser =
                                                                            new AirportParser(
                                                                                    JsonUtils
                                                                                            .optJsonObjectOf(flights_object,
                                                                                                    "departureAirport"));
                                                                    final List<Airport> airportsList =
                                                                            airportParser
                                                                                    .airports;

                                                                    if (airportsList != null &&
                                                                            airportsList.size() == 1) {
                                                                        flight.setDepartureAirport(
                                                                                airportsList
                                                                                        .get(0));
                                                                    }
                                                                }

                                                                {
                                                                    // The arrival airport follows the same exactly-one
                                                                    // rule through its own AirportParser.
                                                                    final AirportParser airportParser =
                                                                            new AirportParser(
                                                                                    JsonUtils
                                                                                            .optJsonObjectOf(flights_object,
                                                                                                    "arrivalAirport"));
                                                                    final List<Airport> airportsList =
                                                                            airportParser
                                                                                    .airports;

                                                                    if (airportsList != null &&
                                                                            airportsList.size() == 1) {
                                                                        flight.setArrivalAirport(
                                                                                airportsList.get(
                                                                                        0));
                                                                    }
                                                                }

                                                                // Keys from here on map one to one onto Flight
                                                                // setters, with the same reader per key as in the
                                                                // outbound flight loop.
                                                                flight.setMarketingAirline(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "marketingAirline"));
                                                                flight.setAirlineCode(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "airlineCode"));
                                                                flight.setMealIndicator(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "mealIndicator"));
                                                                flight.setOperatingAirline(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "operatingAirline"));
                                                                // allowedSsrs goes through the same JsonUtils helper
                                                                // as for outbound flights.
                                                                flight.setAllowedSsrs(
                                                                        JsonUtils
                                                                                .optAllowedSsrMap(flights_object,
                                                                                        "allowedSsrs"));
                                                                flight.setEquipment(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "equipment"));
                                                                flight.setFlightRPH(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "flightRPH"));
                                                                flight.setDepScheduled(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "depScheduled"));
                                                                flight.setArrScheduled(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "arrScheduled"));
                                                                flight.setDepEstimated(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "depEstimated"));
                                                                flight.setDepActual(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "depActual"));
                                                                flight.setArrEstimated(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "arrEstimated"));
                                                                flight.setArrActual(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "arrActual"));
                                                                // A single int per flight, independent of the
                                                                // option-level seatsAvailable list.
                                                                flight.setSeatsAvailable(
                                                                        JsonUtils
                                                                                .optInt(flights_object,
                                                                                        "seatsAvailable"));
                                                                flight.setDurationMinutes(
                                                                        JsonUtils
                                                                                .optInt(flights_object,
                                                                                        "durationMinutes"));
                                                                flight.setCabin(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "cabin"));
                                                                flight.setFareMarketingType(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "fareMarketingType"));
                                                                flight.setRbd(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "rbd"));
                                                                flight.setMinutesToScheduledFlightDeparture(JsonUtils
                                                                        .optNullableString(
                                                                                flights_object,
                                                                                "minutesToScheduledFlightDeparture"));
                                                                flight.setFlightStatus(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "flightStatus"));
                                                                flight.setBoardingDateTime(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "boardingDateTime"));
                                                                flight.setDcsFlightStatus(JsonUtils
                                                                        .optInt(flights_object,
                                                                                "dcsFlightStatus"));
                                                                flight.setFrequentFlyerNbr(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "frequentFlyerNbr"));
                                                                flight.setFrequentFlyerProgram(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "frequentFlyerProgram"));
                                                                flight.setFrequentFlyerLevel(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "frequentFlyerLevel"));
                                                                flight.setCheckedInStatus(JsonUtils
                                                                        .optInt(flights_object,
                                                                                "checkedInStatus"));
                                                                flight.setResBookDesigCode(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "resBookDesigCode"));
                                                                flight.setApiRequired(
                                                                        JsonUtils
                                                                                .optBooleanOrDefault(flights_object,
                                                                                        "apiRequired"));
                                                                flight.setSecureFlightIndicator(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "secureFlightIndicator"));
                                                                flight.setInhibitBarcode(
                                                                        JsonUtils
                                                                                .optBooleanOrDefault(flights_object,
                                                                                        "inhibitBarcode"));
                                                                flight.setBarcodeData(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "barcodeData"));
                                                                // The sequence numbers are read with optIntString,
                                                                // matching the outbound flight loop.
                                                                flight.setFlightSequenceNumber(
                                                                        JsonUtils
                                                                                .optIntString(flights_object,
                                                                                        "flightSequenceNumber"));
                                                                flight.setPassengerSequenceNumber(
                                                                        JsonUtils
                                                                                .optIntString(flights_object,
                                                                                        "passengerSequenceNumber"));
                                                                flight.setClosed(JsonUtils
                                                                        .optBooleanOrDefault(flights_object,
                                                                                "closed"));
                                                                flight.setSeatNumber(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "seatNumber"));
                                                                // As for outbound flights, checkedIn alone is
                                                                // guarded with has(), so an absent key keeps the
                                                                // Flight's initial value.
                                                                if (flights_object.has("checkedIn")) {
                                                                    flight.setCheckedIn(JsonUtils
                                                                            .optBooleanOrDefault(flights_object,
                                                                                    "checkedIn"));
                                                                }
                                                                flight.setBoarded(JsonUtils
                                                                        .optBooleanOrDefault(flights_object,
                                                                                "boarded"));
                                                                flight.setCabinClassName(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "cabinClassName"));
                                                                // An absent comments array reaches toStringList as
                                                                // null, as in the outbound flight loop.
                                                                flight.setComments(JsonUtils
                                                                        .toStringList(JsonUtils.optJsonArrayOf(flights_object,
                                                                                "comments")));
                                                                // The per-flight stopQuantity string feeds this
                                                                // return option's stop-quantity fallback below.
                                                                flight.setStopQuantity(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "stopQuantity"));
                                                                flight.setStatus(JsonUtils
                                                                        .optNullableString(flights_object,
                                                                                "status"));

                                                                // Booking classes for a return flight are built into
                                                                // a new list, one non-null entry per element.
                                                                final JSONArray booking_class_avails =
                                                                        JsonUtils
                                                                                .optJsonArrayOf(
                                                                                        flights_object,
                                                                                        "bookingClassAvails");
                                                                final List<BookingClassAvail> booking_class_avails_list =
                                                                        new ArrayList<BookingClassAvail>();
                                                                JSONObject booking_class_avails_object;

                                                                // The loop runs for each element of
                                                                // bookingClassAvails, so the list mirrors the JSON
                                                                // array's length and order.
                                                                for (int model_index =
                                                                     0; model_index <
                                                                        booking_class_avails
                                                                                .length();
                                                                     model_index++) {
                                                                    booking_class_avails_object =
                                                                            JsonUtils
                                                                                    .optJsonObjectAt(
                                                                                            booking_class_avails,
                                                                                            model_index);
                                                                    // A new BookingClassAvail is made each pass, so no
                                                                    // entry is ever null.
                                                                    final BookingClassAvail new_booking_class_avail =
                                                                            new BookingClassAvail();
                                                                    new_booking_class_avail
                                                                            .setCode(
                                                                                    JsonUtils
                                                                                            .optNullableString(booking_class_avails_object,
                                                                                                    "code"));
                                                                    new_booking_class_avail
                                                                            .setQuantity(
                                                                                    JsonUtils
                                                                                            .optIntString(booking_class_avails_object,
                                                                                                    "quantity"));
                                                                    new_booking_class_avail
                                                                            .setStatusCode(
                                                                                    JsonUtils
                                                                                            .optNullableString(booking_class_avails_object,
                                                                                                    "statusCode"));
                                                                    new_booking_class_avail
                                                                            .setRph(JsonUtils
                                                                                    .optNullableString(booking_class_avails_object,
                                                                                            "rph"));
                                                                    booking_class_avails_list
                                                                            .add(new_booking_class_avail);
                                                                }

                                                                // A separate list per flight, so booking classes
                                                                // never leak between flights.
                                                                flight.setBookingClassAvails(
                                                                        booking_class_avails_list);
                                                                flight
                                                                        .setEligibleForEticketing(
                                                                                JsonUtils
                                                                                        .optBooleanOrDefault(flights_object,
                                                                                                "eligibleForEticketing"));
                                                                flight.setEquipmentName(
                                                                        JsonUtils
                                                                                .optNullableString(flights_object,
                                                                                        "equipmentName"));

                                                                // checkinOption is null when the key is missing or
                                                                // not an object; otherwise a CheckinOption is built
                                                                // from its five keys.
                                                                if (flights_object.has("checkinOption")) {
                                                                    final JSONObject jsonObject =
                                                                            JsonUtils
                                                                                    .optJsonObjectOf(
                                                                                            flights_object,
                                                                                            "checkinOption");
                                                                    // Final and assigned in one branch only, so the
                                                                    // compiler ensures it is set before use.
                                                                    final CheckinOption checkinOption;
                                                                    {
                                                                        if (jsonObject != null) {
                                                                            checkinOption =
                                                                                    new CheckinOption();
                                                                            checkinOption
                                                                                    .setEligible(
                                                                                            JsonUtils
                                                                                                    .optBooleanOrDefault(jsonObject,
                                                                                                            "eligible"));
                                                                            checkinOption
                                                                                    .setOpenNow(
                                                                                            JsonUtils
                                                                                                    .optBooleanOrDefault(jsonObject,
                                                                                                            "openNow"));
                                                                            checkinOption
                                                                                    .setNotEligibleCode(
                                                                                            JsonUtils
                                                                                                    .optInt(jsonObject,
                                                                                                            "notEligibleCode"));
                                                                            checkinOption
                                                                                    .setNotEligibleReason(
                                                                                            JsonUtils
                                                                                                    .optNullableString(jsonObject,
                                                                                                            "notEligibleReason"));
                                                                            checkinOption
                                                                                    .setTimeToOpenMins(
                                                                                            JsonUtils
                                                                                                    .optInt(jsonObject,
                                                                                                            "timeToOpenMins"));
                                                                        } else {
                                                                            checkinOption = null;
                                                                        }
                                                                    }
                                                                    flight.setCheckinOption(
                                                                            checkinOption);

                                                                } else {
                                                                    // An absent key sets null explicitly rather than
                                                                    // leaving the field unset.
                                                                    flight.setCheckinOption(null);
                                                                }
                                                            }

                                                            // Appended whether built or null, keeping
                                                            // flights_list_1 aligned with the JSON flights
                                                            // array.
                                                            flights_list_1.add(flight);
                                                        }
                                                    }

                                                    // Set after the loop, so the return option gets its
                                                    // complete flight list, possibly empty.
                                                    outbound_option_1.setFlights(flights_list_1);
                                                }

                                                // magicString is copied as opaque text for the
                                                // return option too.
                                                outbound_option_1.setMagicString(
                                                        JsonUtils
                                                                .optNullableString(outbound_options_object_1,
                                                                        "magicString"));
                                                // lowestSeatCount is converted by
                                                // TravelUtils.parseIntSafe, the same route as for
                                                // the parent option.
                                                outbound_option_1
                                                        .setLowestSeatCount(TravelUtils.parseIntSafe(
                                                                JsonUtils
                                                                        .optNullableString(outbound_options_object_1,
                                                                                "lowestSeatCount")));
                                                {
                                                    // The return option's seatsAvailable array becomes a
                                                    // list of Integer in array order.
                                                    final JSONArray seats_available =
                                                            JsonUtils
                                                                    .optJsonArrayOf(outbound_options_object_1,
                                                                            "seatsAvailable");
                                                    // Stays null when the key is absent, the same
                                                    // exception to the empty-list rule as at parent
                                                    // level.
                                                    List<Integer> seats_available_list = null;

                                                    if (seats_available != null) {
                                                        seats_available_list = new ArrayList<Integer>();
                                                        Integer seat_available;

                                                        for (int seat_available_index = 0;
                                                             seat_available_index < seats_available
                                                                     .length();
                                                             seat_available_index++) {

                                                            seat_available = JsonUtils
                                                            .optIntAt(seats_available,
                                                                    seat_available_index);

                                                            seats_available_list.add(seat_available);
                                                        }
                                                    }

                                                    // Set even when null, so a return option without
                                                    // seatsAvailable carries null.
                                                    outbound_option_1
                                                            .setSeatsAvailable(seats_available_list);
                                                }
                                                // The return option's duration is read from its own
                                                // key, not summed from its flights.
                                                outbound_option_1
                                                        .setDurationMinutes(
                                                                JsonUtils.optInt(outbound_options_object_1,
                                                                        "durationMinutes"));
                                                outbound_option_1
                                                        .setCorporateAccount(JsonUtils
                                                                .optBooleanOrDefault(outbound_options_object_1,
                                                                        "corporateAccount"));
                                                outbound_option_1
                                                        .setDirectFlight(JsonUtils
                                                                .optBooleanOrDefault(outbound_options_object_1,
                                                                        "directFlight"));
                                                outbound_option_1
                                                        .setFlightCanBeHeld(JsonUtils
                                                                .optBooleanOrDefault(outbound_options_object_1,
                                                                        "flightCanBeHeld"));
                                                outbound_option_1
                                                        .setEligibleForeTicketing(JsonUtils
                                                                .optBooleanOrDefault(outbound_options_object_1,
                                                                        "eligibleForeTicketing"));

                                                // optionId is the return option's own identifier,
                                                // separate from its originalIndex.
                                                outbound_option_1
                                                        .setOptionId(
                                                                JsonUtils.optInt(outbound_options_object_1,
                                                                        "optionId"));

                                                // The same stop-count rule as the parent: zero or
                                                // more is used directly, a negative value triggers a
                                                // sum over flights_list_1.
                                                final int stop_quantity_1 =
                                                        JsonUtils.optInt(outbound_options_object_1,
                                                                "stopQuantity");

                                                // A reported 0 is kept as is and not recalculated
                                                // from the flights.
                                                if (stop_quantity_1 >= 0) {
                                                    outbound_option_1.setStopQuantity(stop_quantity_1);
                                                } else {
                                                    // Example: flights with stopQuantity "0", "1" and
                                                    // null give 0 + 1 = 1, since null is skipped.
                                                    int calculated_stop_quantity = 0;

                                                    // flights_list_1 is always a list here, because it
                                                    // was assigned before the flights null check.
                                                    for (final Flight a_flight : flights_list_1) {
                                                        if (a_flight.getStopQuantity() == null ||
                                                                a_flight
                                                                        .getStopQuantity().isEmpty()) {
                                                            continue;
                                                        } else if (a_flight.getStopQuantity()
                                                                .equalsIgnoreCase("-1")) {
                                                            continue;
                                                        }

                                                        // A stopQuantity that is not a plain integer, such
                                                        // as "one", throws NumberFormatException, which the
                                                        // empty catch ignores.
                                                        try {
                                                            calculated_stop_quantity += Integer
                                                                    .parseInt(a_flight.getStopQuantity());
                                                        } catch (final NumberFormatException e) {
                                                        }
                                                    }

                                                    // The derived sum replaces the negative value from
                                                    // the response.
                                                    outbound_option_1
                                                            .setStopQuantity(calculated_stop_quantity);
                                                }

                                                {
                                                    // The return option's fareDetails is null when the
                                                    // key is absent or not an object, as at parent
                                                    // level.
                                                    final JSONObject fare_details_object =
                                                            JsonUtils
                                                                    .optJsonObjectOf(outbound_options_object_1,
                                                                            "fareDetails");
                                                    // Starts null and is replaced only when a
                                                    // fareDetails object exists.
                                                    FareDetails fare_details = null;

                                                    if (fare_details_object != null) {
                                                        // The same six scalar fare values are read, with the
                                                        // same string and double readers as the parent
                                                        // option.
                                                        final String journey_fare =
                                                                JsonUtils
                                                                        .optNullableString(fare_details_object,
                                                                                "journeyFare");
                                                        final double total_trip_fare =
                                                                JsonUtils
                                                                        .optDoubleOf(fare_details_object,
                                                                                "totalTripFare");
                                                        final String base_trip_fare =
                                                                JsonUtils
                                                                        .optNullableString(fare_details_object,
                                                                                "baseTripFare");
                                                        final String fare_currency =
                                                                JsonUtils
                                                                        .optNullableString(fare_details_object,
                                                                                "fareCurrency");
                                                        final double total_trip_miles_fare =
                                                                JsonUtils
                                                                        .optDoubleOf(fare_details_object,
                                                                                "totalTripMilesFare");
                                                        final double journey_miles_fare =
                                                                JsonUtils
                                                                        .optDoubleOf(fare_details_object,
                                                                                "journeyMilesFare");

                                                        // perPassengerJourneyFares for the return option:
                                                        // one entry per element, null for non-object
                                                        // elements.
                                                        final JSONArray per_passenger_journey_fares =
                                                                JsonUtils
                                                                        .optJsonArrayOf(fare_details_object,
                                                                                "perPassengerJourneyFares");
                                                        // Created before the null check, so the constructor
                                                        // always gets a list.
                                                        List<PerPassengerFare> per_passenger_journey_fares_list =
                                                                new ArrayList<PerPassengerFare>();

                                                        if (per_passenger_journey_fares != null) {
                                                            JSONObject fare_object;

                                                            for (int fare_index = 0;
                                                                 fare_index <
                                                                         per_passenger_journey_fares
                                                                                 .length();
                                                                 fare_index++) {
                                                                fare_object = JsonUtils
                                                                .optJsonObjectAt(per_passenger_journey_fares,
                                                                        fare_index);

                                                                // A null fare stands in for a non-object element and
                                                                // is still appended.
                                                                PerPassengerFare fare = null;

                                                                if (fare_object != null) {
                                                                    fare = new PerPassengerFare();
                                                                    fare.setCurrencyCode(
                                                                            JsonUtils
                                                                                    .optNullableString(fare_object,
                                                                                            "currencyCode"));
                                                                    fare.setFare(
                                                                            JsonUtils
                                                                                    .optNullableString(fare_object,
                                                                                            "fare"));
                                                                    fare.setPassengerType(JsonUtils
                                                                            .optNullableString(fare_object,
                                                                                    "passengerType"));
                                                                }

                                                                // Appended in array order, keeping positions aligned
                                                                // with the JSON array.
                                                                per_passenger_journey_fares_list
                                                                        .add(fare);
                                                            }
                                                        }

                                                        // perPassengerTripTaxes is read with the same rules
                                                        // as for the parent option.
                                                        final JSONArray per_passenger_trip_taxes =
                                                                JsonUtils
                                                                        .optJsonArrayOf(fare_details_object,
                                                                                "perPassengerTripTaxes");
                                                        // Created before the null check, so an absent key
                                                        // gives an empty list.
                                                        List<PerPassengerTripTax>
                                                                per_passenger_trip_taxes_list =
                                                                new ArrayList<PerPassengerTripTax>();

                                                        if (per_passenger_trip_taxes != null) {
                                                            JSONObject per_passenger_trip_taxes_object;

                                                            for (int fare_index = 0;
                                                                 fare_index <
                                                                         per_passenger_trip_taxes
                                                                                 .length();
                                                                 fare_index++) {
                                                                per_passenger_trip_taxes_object =
                                                                        JsonUtils.optJsonObjectAt(
                                                                                per_passenger_trip_taxes,
                                                                                fare_index);

                                                                // Null for a non-object element, then still appended
                                                                // below.
                                                                PerPassengerTripTax
                                                                        per_passenger_trip_tax =
                                                                        null;

                                                                if (per_passenger_trip_taxes_object
                                                                        != null) {
                                                                    per_passenger_trip_tax =
                                                                            new PerPassengerTripTax();
                                                                    per_passenger_trip_tax
                                                                            .setPassengerType(
                                                                                    JsonUtils
                                                                                            .optNullableString(per_passenger_trip_taxes_object,
                                                                                                    "passengerType"));
                                                                    per_passenger_trip_tax
                                                                            .setTotalTax(
                                                                                    JsonUtils
                                                                                            .optNullableString(per_passenger_trip_taxes_object,
                                                                                                    "totalTax"));

                                                                    // Each passenger tax record's taxes array becomes
                                                                    // its own list.
                                                                    final JSONArray taxes =
                                                                            JsonUtils
                                                                                    .optJsonArrayOf(per_passenger_trip_taxes_object, "taxes");
                                                                    // A new list per record, empty when taxes is absent.
                                                                    List<Tax> taxes_list =
                                                                            new ArrayList<Tax>();

                                                                    if (taxes != null) {
                                                                        JSONObject tax_object;

                                                                        for (int tax_index = 0;
                                                                             tax_index < taxes
                                                                                     .length();
                                                                             tax_index++) {
                                                                            tax_object =
                                                                                    JsonUtils
                                                                                            .optJsonObjectAt(taxes,
                                                                                                    tax_index);

                                                                            // A non-object tax element leaves tax null, and it
                                                                            // is still appended.
                                                                            Tax tax = null;

                                                                            if (tax_object
                                                                                    != null) {
                                                                                tax = new Tax();
                                                                                tax.setAmount(
                                                                                        JsonUtils
                                                                                                .optNullableString(tax_object,
                                                                                                        "amount"));
                                                                                tax.setCode(
                                                                                        JsonUtils
                                                                                                .optNullableString(tax_object,
                                                                                                        "code"));
                                                                                tax.setCurrency(
                                                                                        JsonUtils
                                                                                                .optNullableString(tax_object,
                                                                                                        "currency"));
                                                                                tax.setName(
                                                                                        JsonUtils
                                                                                                .optNullableString(tax_object,
                                                                                                        "name"));
                                                                                tax.setType(
                                                                                        JsonUtils
                                                                                                .optNullableString(tax_object,
                                                                                                        "type"));
                                                                            }

                                                                            // Appended in array order, whether built or null.
                                                                            taxes_list.add(tax);
                                                                        }
                                                                    }

                                                                    // Called only on a record that was built, inside the
                                                                    // null check.
                                                                    per_passenger_trip_tax
                                                                            .setTaxes(taxes_list);
                                                                }

                                                                // Appended after the check, so null records keep
                                                                // their positions.
                                                                per_passenger_trip_taxes_list
                                                                        .add(per_passenger_trip_tax);
                                                            }
                                                        }

                                                        // Arguments are in the same positional order as at
                                                        // parent level; neighbouring same-typed parameters
                                                        // mean a swap would compile silently.
                                                        fare_details =
                                                                new FareDetails(
                                                                        journey_fare,
                                                                        total_trip_fare,
                                                                        base_trip_fare,
                                                                        fare_currency,
                                                                        total_trip_miles_fare,
                                                                        journey_miles_fare,
                                                                        per_passenger_journey_fares_list,
                                                                        per_passenger_trip_taxes_list);
                                                    }

                                                    // Set even when null, so the return option carries
                                                    // an explicit fareDetails value.
                                                    outbound_option_1.setFareDetails(fare_details);
                                                }

                                                {
                                                    // The return option's stopOvers are read with the
                                                    // same rules as the parent's.
                                                    final JSONArray stop_overs =
                                                            JsonUtils
                                                                    .optJsonArrayOf(outbound_options_object_1,
                                                                            "stopOvers");
                                                    // Created before the null check, so the list is
                                                    // never null.
                                                    List<StopOver> stop_overs_list =
                                                            new ArrayList<StopOver>();

                                                    if (stop_overs != null) {
                                                        stop_overs_list = new ArrayList<StopOver>();
                                                        JSONObject stop_over_object;

                                                        for (int stop_over_index = 0;
                                                             stop_over_index < stop_overs
                                                                     .length();
                                                             stop_over_index++) {
                                                            stop_over_object = JsonUtils
                                                            .optJsonObjectAt(stop_overs,
                                                                    stop_over_index);

                                                            // Left null for a non-object element and appended
                                                            // anyway.
                                                            StopOver stop_over = null;

                                                            if (stop_over_object != null) {
                                                                // Both duration strings are stored as given.
                                                                final String duration =
                                                                        JsonUtils
                                                                                .optNullableString(stop_over_object,
                                                                                        "duration");
                                                                final String duration_as_string =
                                                                        JsonUtils
                                                                                .optNullableString(stop_over_object,
                                                                                        "durationAsString");

                                                                // The first airport from AirportParser is used even
                                                                // when there are several.
                                                                final AirportParser airport_parser =
                                                                        new AirportParser(
                                                                                JsonUtils
                                                                                        .optJsonObjectOf(stop_over_object,
                                                                                                "airport"));
                                                                final List<Airport> temp_airport_list =
                                                                        airport_parser
                                                                                .airports;

                                                                final Airport airport;

                                                                // An empty result gives a StopOver with a null
                                                                // airport.
                                                                if (temp_airport_list.isEmpty()) {
                                                                    airport = null;
                                                                } else {
                                                                    airport =
                                                                            temp_airport_list.get(0);
                                                                }

                                                                // Constructor order airport, duration,
                                                                // durationAsString matches the parent's stop-overs.
                                                                stop_over = new StopOver(airport,
                                                                        duration,
                                                                        duration_as_string);
                                                            }

                                                            // Appended in array order, whether built or null.
                                                            stop_overs_list.add(stop_over);
                                                        }
                                                    }

                                                    // Each return option gets its own stop-over list.
                                                    outbound_option_1
                                                            .setStopOvers(stop_overs_list);
                                                }

                                                // Return options are parsed only one level deep: the
                                                // nested option's returnOptions is set to null and
                                                // any returnOptions key inside it is never read.
                                                outbound_option_1.setReturnOptions(null);
                                            }

                                            // A null option for a non-object element is collected
                                            // too, and later passed to the ReturnOption
                                            // constructor like any other.
                                            outbound_options_list_1.add(outbound_option_1);
                                        }
                                    }

                                    // Wrapping runs after every element is parsed; entry i of
                                    // return_options_list wraps entry i of
                                    // outbound_options_list_1, so order matches the JSON
                                    // returnOptions array.
                                    for (int i = 0; i < outbound_options_list_1.size(); i++) {
                                        return_options_list.add(
                                                new ReturnOption(outbound_options_list_1.get(i)));
                                    }
                                }
                            }

                            // Set on every parent option, empty when returnOptions is absent.
                            outbound_option.setReturnOptions(return_options_list);
                        }
                    }

                    // Appended whether built or null, which keeps outbound_options_list aligned
                    // with the JSON outboundOptions array.
                    outbound_options_list.add(outbound_option);
                }
            }

            // Replaces the outbound list on shopFlights as a whole; nothing from an earlier call's
            // list is merged in.
            shopFlights.setOutboundOptions(outbound_options_list);
        }

        {
            // originDestinationOptionsList is an array whose elements are themselves arrays of
            // options; each inner array becomes one OriginalDestinationOptions wrapping a list of
            // OutboundOption.
            List<OriginalDestinationOptions> options = new ArrayList<OriginalDestinationOptions>();
            // The outer array is read from the response root, and an absent key leaves options
            // empty.
            final JSONArray options_list =
                    JsonUtils.optJsonArrayOf(response, "originDestinationOptionsList");
            JSONArray options_array;

            // With the key missing, the loop is skipped and setOriginDestinationOptionsList still
            // receives the empty list.
            if (options_list != null) {
                for (int option_array_index = 0; option_array_index < options_list.length();
                     option_array_index++) {
                    // optJsonArrayAt gives null for an element that is not an array.
                    options_array =
                            JsonUtils.optJsonArrayAt(options_list, option_array_index);

                    // An element that is not an array adds nothing at all, so unlike the other
                    // lists here options can be shorter than the JSON array; e.g. [[...], 7,
                    // [...]] gives two groups.
                    if (options_array != null) {
                        // A new list per inner array, so options from different groups never share
                        // a list.
                        List<OutboundOption> outbound_options_list = new ArrayList<OutboundOption>();
                        JSONObject outbound_options_object;

                        for (int outbound_option_index = 0;
                             outbound_option_index < options_array.length();
                             outbound_option_index++) {
                            // Inner elements are read as objects; non-objects give null and leave
                            // outbound_option null.
                            outbound_options_object = JsonUtils
                            .optJsonObjectAt(options_array, outbound_option_index);

                            // A null option is still appended to this group's list at the end of
                            // the iteration.
                            OutboundOption outbound_option = null;

                            // Only an object produces an option; the steps below mirror the
                            // top-level outbound option steps key for key.
                            if (outbound_options_object != null) {
                                outbound_option = new OutboundOption();

                                // originalIndex counts within the inner array, so options in
                                // different groups can share an index.
                                outbound_option.setOriginalIndex(outbound_option_index);

                                // Kept outside the braced block because this option's
                                // stop-quantity fallback iterates it later.
                                List<Flight> flights_list = null;

                                {
                                    // The flights array of a grouped option is read exactly as for
                                    // a top-level outbound option.
                                    final JSONArray flights = JsonUtils
                                    .optJsonArrayOf(outbound_options_object,
                                            "flights");
                                    // Assigned before the null check, so the list is never null
                                    // even without flights.
                                    flights_list = new ArrayList<Flight>();

                                    if (flights != null) {
                                        flights_list = new ArrayList<Flight>();
                                        JSONObject flights_object;

                                        for (int flight_index = 0; flight_index <
                                                flights.length(); flight_index++) {
                                            // A non-object element gives null and leaves flight
                                            // null.
                                            flights_object =
                                                    JsonUtils.optJsonObjectAt(flights, flight_index);
                                            // The null flight is still appended below, keeping
                                            // list positions aligned with the JSON array.
                                            Flight flight = null;

                                            if (flights_object != null) {
                                                flight = new Flight();
                                                // Each key maps to the Flight setter of the same
                                                // name, with the same readers as the other flight
                                                // loops.
                                                flight.setFlightNumber(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "flightNumber"));

                                                {
                                                    // Departure airport set only when AirportParser
                                                    // yields exactly one airport.
                                                    final AirportParser airportParser =
                                                            new AirportParser(
                                                                    JsonUtils
                                                                            .optJsonObjectOf(flights_object,
                                                                                    "departureAirport"));
                                                    final List<Airport> airportsList =
                                                            airportParser.airports;

                                                    if (airportsList != null &&
                                                            airportsList.size() == 1) {
                                                        flight.setDepartureAirport(
                                                                airportsList.get(0));
                                                    }
                                                }

                                                {
                                                    // Arrival airport under the same exactly-one rule,
                                                    // with its own parser.
                                                    final AirportParser airportParser =
                                                            new AirportParser(
                                                                    JsonUtils
                                                                            .optJsonObjectOf(flights_object,
                                                                                    "arrivalAirport"));
                                                    final List<Airport> airportsList =
                                                            airportParser.airports;

                                                    if (airportsList != null &&
                                                            airportsList.size() == 1) {
                                                        flight.setArrivalAirport(
                                                                airportsList.get(0));
                                                    }
                                                }

                                                // From here the flight is filled key by key,
                                                // matching the outbound flight loop in reader and
                                                // order.
                                                flight.setMarketingAirline(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "marketingAirline"));
                                                flight.setAirlineCode(JsonUtils
                                                        .optNullableString(flights_object,
                                                                "airlineCode"));
                                                flight.setMealIndicator(JsonUtils
                                                        .optNullableString(flights_object,
                                                                "mealIndicator"));
                                                flight.setOperatingAirline(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "operatingAirline"));
                                                // allowedSsrs is read by the same dedicated
                                                // JsonUtils helper as elsewhere.
                                                flight.setAllowedSsrs(
                                                        JsonUtils
                                                                .optAllowedSsrMap(flights_object,
                                                                        "allowedSsrs"));
                                                flight.setEquipment(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "equipment"));
                                                flight.setFlightRPH(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "flightRPH"));
                                                flight.setDepScheduled(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "depScheduled"));
                                                flight.setArrScheduled(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "arrScheduled"));
                                                flight.setDepEstimated(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "depEstimated"));
                                                flight.setDepActual(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "depActual"));
                                                flight.setArrEstimated(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "arrEstimated"));
                                                flight.setArrActual(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "arrActual"));
                                                // The flight's own seatsAvailable int, separate from
                                                // the option-level seatsAvailable list.
                                                flight.setSeatsAvailable(JsonUtils
                                                        .optInt(flights_object,
                                                                "seatsAvailable"));
                                                flight.setDurationMinutes(
                                                        JsonUtils.optInt(flights_object,
                                                                "durationMinutes"));
                                                flight.setCabin(JsonUtils
                                                        .optNullableString(flights_object,
                                                                "cabin"));
                                                flight.setFareMarketingType(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "fareMarketingType"));
                                                flight.setRbd(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "rbd"));
                                                flight.setMinutesToScheduledFlightDeparture(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "minutesToScheduledFlightDeparture"));
                                                flight.setFlightStatus(JsonUtils
                                                        .optNullableString(flights_object,
                                                                "flightStatus"));
                                                flight.setBoardingDateTime(JsonUtils
                                                        .optNullableString(flights_object,
                                                                "boardingDateTime"));
                                                // dcsFlightStatus is an int from optInt, while
                                                // flightStatus beside it is a string; they are
                                                // separate keys.
                                                flight.setDcsFlightStatus(JsonUtils
                                                        .optInt(
                                                                flights_object,
                                                                "dcsFlightStatus"));
                                                flight.setFrequentFlyerNbr(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "frequentFlyerNbr"));
                                                flight.setFrequentFlyerProgram(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "frequentFlyerProgram"));
                                                flight.setFrequentFlyerLevel(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "frequentFlyerLevel"));
                                                flight.setCheckedInStatus(JsonUtils
                                                        .optInt(flights_object,
                                                                "checkedInStatus"));
                                                flight.setResBookDesigCode(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "resBookDesigCode"));
                                                flight.setApiRequired(
                                                        JsonUtils
                                                                .optBooleanOrDefault(flights_object,
                                                                        "apiRequired"));
                                                flight.setSecureFlightIndicator(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "secureFlightIndicator"));
                                                flight.setInhibitBarcode(JsonUtils
                                                        .optBooleanOrDefault(flights_object,
                                                                "inhibitBarcode"));
                                                flight.setBarcodeData(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "barcodeData"));
                                                // flightSequenceNumber and passengerSequenceNumber
                                                // use optIntString, as in every other flight loop.
                                                flight.setFlightSequenceNumber(
                                                        JsonUtils.optIntString(flights_object,
                                                                "flightSequenceNumber"));
                                                flight.setPassengerSequenceNumber(
                                                        JsonUtils
                                                                .optIntString(flights_object,
                                                                        "passengerSequenceNumber"));
                                                flight.setClosed(JsonUtils
                                                        .optBooleanOrDefault(flights_object,
                                                                "closed"));
                                                flight.setSeatNumber(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "seatNumber"));
                                                // checkedIn is the one flag guarded with has(), so
                                                // an absent key keeps the Flight's initial value.
                                                if (flights_object.has("checkedIn")) {
                                                    flight.setCheckedIn(JsonUtils
                                                            .optBooleanOrDefault(flights_object,
                                                                    "checkedIn"));
                                                }
                                                flight.setBoarded(JsonUtils
                                                        .optBooleanOrDefault(flights_object,
                                                                "boarded"));
                                                flight.setCabinClassName(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "cabinClassName"));
                                                // An absent comments key passes null into
                                                // toStringList.
                                                flight.setComments(
                                                        JsonUtils.toStringList(JsonUtils.optJsonArrayOf(flights_object,
                                                                "comments")));
                                                // Kept as text; parsed only by this option's
                                                // stop-quantity fallback when the option's own value
                                                // is negative.
                                                flight.setStopQuantity(
                                                        JsonUtils.optNullableString(flights_object,
                                                                "stopQuantity"));
                                                flight.setStatus(JsonUtils
                                                        .optNullableString(flights_object, "status"));

                                                // Booking classes become a new list per flight, one
                                                // entry per element.
                                                final JSONArray booking_class_avails =
                                                        JsonUtils
                                                                .optJsonArrayOf(flights_object, "bookingClassAvails");
                                                final List<BookingClassAvail> booking_class_avails_list =
                                                        new ArrayList<BookingClassAvail>();
                                                JSONObject booking_class_avails_object;

                                                // One pass per JSON element, keeping the list's
                                                // length and order equal to the array's.
                                                for (int model_index = 0; model_index <
                                                        booking_class_avails.length();
                                                     model_index++) {
                                                    booking_class_avails_object =
                                                            JsonUtils.optJsonObjectAt(booking_class_avails, model_index);
                                                    // A new BookingClassAvail every pass, so the list
                                                    // holds no nulls.
                                                    final BookingClassAvail new_booking_class_avail =
                                                            new BookingClassAvail();
                                                    new_booking_class_avail.setCode(
                                                            JsonUtils
                                                            .optNullableString(booking_class_avails_object,
                                                                    "code"));
                                                    new_booking_class_avail.setQuantity(
                                                            JsonUtils
                                                                    .optIntString(booking_class_avails_object,
                                                                            "quantity"));
                                                    new_booking_class_avail.setStatusCode(
                                                            JsonUtils
                                                            .optNullableString(booking_class_avails_object,
                                                                    "statusCode"));
                                                    new_booking_class_avail.setRph(JsonUtils
                                                    .optNullableString(booking_class_avails_object,
                                                            "rph"));
                                                    booking_class_avails_list.add(new_booking_class_avail);
                                                }

                                                // A separate list per flight.
                                                flight.setBookingClassAvails(booking_class_avails_list);
                                                flight.setEligibleForEticketing(
                                                        JsonUtils
                                                                .optBooleanOrDefault(flights_object,
                                                                        "eligibleForEticketing"));
                                                flight.setEquipmentName(
                                                        JsonUtils
                                                                .optNullableString(flights_object,
                                                                        "equipmentName"));

                                                // checkinOption is null when the key is missing or
                                                // not an object.
                                                if (flights_object.has("checkinOption")) {
                                                    final JSONObject jsonObject =
                                                            JsonUtils
                                                                    .optJsonObjectOf(flights_object,
                                                                            "checkinOption");
                                                    // Final and assigned in exactly one branch, checked
                                                    // by the compiler.
                                                    final CheckinOption checkinOption;
                                                    {
                                                        if (jsonObject != null) {
                                                            checkinOption = new CheckinOption();
                                                            checkinOption
                                                                    .setEligible(JsonUtils
                                                                            .optBooleanOrDefault(jsonObject,
                                                                                    "eligible"));
                                                            checkinOption
                                                                    .setOpenNow(JsonUtils
                                                                            .optBooleanOrDefault(jsonObject,
                                                                                    "openNow"));
                                                            checkinOption
                                                                    .setNotEligibleCode(JsonUtils
                                                                            .optInt(jsonObject,
                                                                                    "notEligibleCode"));
                                                            checkinOption
                                                                    .setNotEligibleReason(JsonUtils
                                                                            .optNullableString(jsonObject,
                                                                                    "notEligibleReason"));
                                                            checkinOption
                                                                    .setTimeToOpenMins(
                                                                            JsonUtils.optInt(
                                                                                    jsonObject,
                                                                                    "timeToOpenMins"));
                                                        } else {
                                                            checkinOption = null;
                                                        }
                                                    }
                                                    // Assigned in both branches, so checkinOption is
                                                    // always set explicitly.
                                                    flight.setCheckinOption(checkinOption);

                                                } else {
                                                    // A missing key gives an explicit null.
                                                    flight.setCheckinOption(null);
                                                }
                                            }

                                            // Appended whether built or null.
                                            flights_list.add(flight);
                                        }
                                    }

                                    // Set after the loop with the finished, possibly empty, list.
                                    outbound_option.setFlights(flights_list);
                                }

                                // magicString is copied unchanged as text.
                                outbound_option.setMagicString(
                                        JsonUtils
                                                .optNullableString(outbound_options_object, "magicString"));
                                // lowestSeatCount goes through TravelUtils.parseIntSafe, as in the
                                // other option loops.
                                outbound_option.setLowestSeatCount(TravelUtils.parseIntSafe(
                                        JsonUtils
                                                .optNullableString(outbound_options_object, "lowestSeatCount")));

                                {
                                    // The option's seatsAvailable array becomes a list of Integer
                                    // in array order.
                                    final JSONArray seats_available =
                                            JsonUtils
                                                    .optJsonArrayOf(outbound_options_object, "seatsAvailable");
                                    // Null when the key is absent, the one list in an option that
                                    // is not defaulted to empty.
                                    List<Integer> seats_available_list = null;

                                    if (seats_available != null) {
                                        seats_available_list = new ArrayList<Integer>();
                                        Integer seat_available;

                                        for (int seat_available_index = 0;
                                             seat_available_index < seats_available.length();
                                             seat_available_index++) {

                                            // Each element is read with optIntAt and added as
                                            // returned.
                                            seat_available = JsonUtils
                                            .optIntAt(seats_available, seat_available_index);

                                            seats_available_list.add(seat_available);
                                        }
                                    }

                                    // Set even when null.
                                    outbound_option.setSeatsAvailable(seats_available_list);
                                }

                                // Option duration is read from its own key, not summed from
                                // flights.
                                outbound_option
                                        .setDurationMinutes(
                                                JsonUtils.optInt(outbound_options_object, "durationMinutes"));
                                outbound_option
                                        .setCorporateAccount(JsonUtils
                                                .optBooleanOrDefault(outbound_options_object,
                                                        "corporateAccount"));
                                outbound_option
                                        .setDirectFlight(JsonUtils.optBooleanOrDefault(outbound_options_object,
                                                "directFlight"));
                                outbound_option
                                        .setFlightCanBeHeld(JsonUtils.optBooleanOrDefault(outbound_options_object,
                                                "flightCanBeHeld"));
                                outbound_option.setEligibleForeTicketing(JsonUtils.optBooleanOrDefault(
                                        outbound_options_object,
                                        "eligibleForeTicketing"));

                                // optionId is the response's identifier, distinct from
                                // originalIndex.
                                outbound_option
                                        .setOptionId(JsonUtils.optInt(outbound_options_object, "optionId"));

                                // Same stop-count rule: zero or more is used directly, negative
                                // means summing the flights' stopQuantity strings.
                                final int stop_quantity =
                                        JsonUtils.optInt(outbound_options_object, "stopQuantity");

                                // A reported 0 is trusted and not recalculated.
                                if (stop_quantity >= 0) {
                                    outbound_option.setStopQuantity(stop_quantity);
                                } else {
                                    // Example: flights with stopQuantity "2", "-1" and "1" give 2
                                    // + 1 = 3, because "-1" is skipped.
                                    int calculated_stop_quantity = 0;

                                    // flights_list is always a list here, because it was assigned
                                    // before the flights null check.
                                    for (final Flight a_flight : flights_list) {
                                        if (a_flight.getStopQuantity() == null ||
                                                a_flight.getStopQuantity().isEmpty()) {
                                            continue;
                                        } else if (a_flight.getStopQuantity().equalsIgnoreCase("-1")) {
                                            continue;
                                        }

                                        // Text that is not a plain integer is dropped by the empty
                                        // catch, and the sum carries on with the next flight.
                                        try {
                                            calculated_stop_quantity +=
                                                    Integer.parseInt(a_flight.getStopQuantity());
                                        } catch (final NumberFormatException e) {
                                        }
                                    }

                                    // The derived sum replaces the negative response value.
                                    outbound_option.setStopQuantity(calculated_stop_quantity);
                                }

                                {
                                    // fareDetails is null when absent or not an object; otherwise
                                    // it is built from six scalar values and two lists.
                                    final JSONObject fare_details_object = JsonUtils
                                    .optJsonObjectOf(outbound_options_object, "fareDetails");
                                    // Starts null and is replaced only when a fareDetails object
                                    // exists.
                                    FareDetails fare_details = null;

                                    if (fare_details_object != null) {
                                        // Strings and doubles are read in the same mix as the
                                        // other option loops, and the constructor takes them
                                        // positionally.
                                        final String journey_fare =
                                                JsonUtils
                                                        .optNullableString(fare_details_object, "journeyFare");
                                        final double total_trip_fare =
                                                JsonUtils
                                                        .optDoubleOf(fare_details_object, "totalTripFare");
                                        final String base_trip_fare =
                                                JsonUtils
                                                        .optNullableString(fare_details_object, "baseTripFare");
                                        final String fare_currency =
                                                JsonUtils
                                                        .optNullableString(fare_details_object, "fareCurrency");
                                        final double total_trip_miles_fare =
                                                JsonUtils
                                                        .optDoubleOf(fare_details_object, "totalTripMilesFare");
                                        final double journey_miles_fare =
                                                JsonUtils
                                                        .optDoubleOf(fare_details_object, "journeyMilesFare");

                                        // Per-passenger journey fares, one entry per element, null
                                        // for non-object elements.
                                        final JSONArray per_passenger_journey_fares =
                                                JsonUtils
                                                        .optJsonArrayOf(fare_details_object, "perPassengerJourneyFares");
                                        // Created before the null check, so the constructor never
                                        // gets null here.
                                        List<PerPassengerFare> per_passenger_journey_fares_list =
                                                new ArrayList<PerPassengerFare>();

                                        if (per_passenger_journey_fares != null) {
                                            JSONObject fare_object;

                                            for (int fare_index = 0; fare_index <
                                                    per_passenger_journey_fares.length();
                                                 fare_index++) {
                                                // A non-object element gives null and leaves the
                                                // fare null.
                                                fare_object =
                                                        JsonUtils.optJsonObjectAt(per_passenger_journey_fares, fare_index);

                                                // A null fare is still appended, keeping positions
                                                // aligned.
                                                PerPassengerFare fare = null;

                                                if (fare_object != null) {
                                                    fare = new PerPassengerFare();
                                                    fare.setCurrencyCode(
                                                            JsonUtils
                                                                    .optNullableString(fare_object, "currencyCode"));
                                                    fare.setFare(JsonUtils
                                                            .optNullableString(fare_object, "fare"));
                                                    fare.setPassengerType(JsonUtils
                                                            .optNullableString(fare_object, "passengerType"));
                                                }

                                                // Appended in array order.
                                                per_passenger_journey_fares_list.add(fare);
                                            }
                                        }

                                        // Per-passenger trip taxes follow the same list rules.
                                        final JSONArray per_passenger_trip_taxes =
                                                JsonUtils
                                                        .optJsonArrayOf(fare_details_object, "perPassengerTripTaxes");
                                        List<PerPassengerTripTax> per_passenger_trip_taxes_list =
                                                new ArrayList<PerPassengerTripTax>();

                                        if (per_passenger_trip_taxes != null) {
                                            JSONObject per_passenger_trip_taxes_object;

                                            for (int fare_index = 0; fare_index <
                                                    per_passenger_trip_taxes.length();
                                                 fare_index++) {
                                                per_passenger_trip_taxes_object =
                                                        JsonUtils.optJsonObjectAt(per_passenger_trip_taxes, fare_index);

                                                // Null for a non-object element, then still
                                                // appended.
                                                PerPassengerTripTax per_passenger_trip_tax = null;

                                                if (per_passenger_trip_taxes_object != null) {
                                                    per_passenger_trip_tax = new PerPassengerTripTax();
                                                    per_passenger_trip_tax
                                                            .setPassengerType(
                                                                    JsonUtils
                                                                            .optNullableString(per_passenger_trip_taxes_object,
                                                                                    "passengerType"));
                                                    per_passenger_trip_tax
                                                            .setTotalTax(JsonUtils
                                                                    .optNullableString(per_passenger_trip_taxes_object,
                                                                            "totalTax"));

                                                    // Each tax record's taxes array becomes its own
                                                    // list.
                                                    final JSONArray taxes =
                                                            JsonUtils
                                                                    .optJsonArrayOf(per_passenger_trip_taxes_object, "taxes");
                                                    // A new list per record, empty when taxes is absent.
                                                    List<Tax> taxes_list = new ArrayList<Tax>();

                                                    if (taxes != null) {
                                                        JSONObject tax_object;

                                                        for (int tax_index = 0; tax_index <
                                                                taxes.length(); tax_index++) {
                                                            tax_object =
                                                                    JsonUtils.optJsonObjectAt(taxes, tax_index);

                                                            // A non-object tax element leaves tax null, and it
                                                            // is still appended.
                                                            Tax tax = null;

                                                            if (tax_object != null) {
                                                                tax = new Tax();
                                                                tax.setAmount(
                                                                        JsonUtils
                                                                                .optNullableString(tax_object, "amount"));
                                                                tax.setCode(
                                                                        JsonUtils
                                                                                .optNullableString(tax_object, "code"));
                                                                tax.setCurrency(
                                                                        JsonUtils
                                                                                .optNullableString(tax_object, "currency"));
                                                                tax.setName(
                                                                        JsonUtils
                                                                                .optNullableString(tax_object, "name"));
                                                                tax.setType(
                                                                        JsonUtils
                                                                                .optNullableString(tax_object, "type"));
                                                            }

                                                            // Appended in array order, whether built or null.
                                                            taxes_list.add(tax);
                                                        }
                                                    }

                                                    // Called only on a record that was built.
                                                    per_passenger_trip_tax.setTaxes(taxes_list);
                                                }

                                                // Appended after the null check, so null records
                                                // keep their positions.
                                                per_passenger_trip_taxes_list
                                                        .add(per_passenger_trip_tax);
                                            }
                                        }

                                        // Positional arguments with adjacent same-typed
                                        // parameters; reordering them would compile and exchange
                                        // values silently.
                                        fare_details = new FareDetails(journey_fare, total_trip_fare,
                                                base_trip_fare, fare_currency, total_trip_miles_fare,
                                                journey_miles_fare, per_passenger_journey_fares_list,
                                                per_passenger_trip_taxes_list);
                                    }

                                    // Set even when null.
                                    outbound_option.setFareDetails(fare_details);
                                }

                                {
                                    // stopOvers for a grouped option, one entry per element.
                                    final JSONArray stop_overs =
                                            JsonUtils
                                                    .optJsonArrayOf(outbound_options_object, "stopOvers");
                                    // Created before the null check, so setStopOvers always gets a
                                    // list.
                                    List<StopOver> stop_overs_list = new ArrayList<StopOver>();

                                    if (stop_overs != null) {
                                        stop_overs_list = new ArrayList<StopOver>();
                                        JSONObject stop_over_object;

                                        for (int stop_over_index = 0; stop_over_index <
                                                stop_overs.length(); stop_over_index++) {
                                            stop_over_object =
                                                    JsonUtils.optJsonObjectAt(stop_overs, stop_over_index);

                                            // Null for a non-object element and appended anyway.
                                            StopOver stop_over = null;

                                            if (stop_over_object != null) {
                                                // Both duration values are stored as text.
                                                final String duration =
                                                        JsonUtils.optNullableString(stop_over_object, "duration");
                                                final String duration_as_string =
                                                        JsonUtils
                                                                .optNullableString(stop_over_object, "durationAsString");

                                                // The first parsed airport is used even when
                                                // AirportParser yields several.
                                                final AirportParser airport_parser = new AirportParser(
                                                        JsonUtils.optJsonObjectOf(stop_over_object, "airport"));
                                                final List<Airport> temp_airport_list =
                                                        airport_parser.airports;

                                                final Airport airport;

                                                // An empty result gives a StopOver with a null
                                                // airport.
                                                if (temp_airport_list.isEmpty()) {
                                                    airport = null;
                                                } else {
                                                    airport = temp_airport_list.get(0);
                                                }

                                                // Constructor order is airport, duration,
                                                // durationAsString.
                                                stop_over = new StopOver(airport,
                                                        duration, duration_as_string);
                                            }

                                            // Appended in array order.
                                            stop_overs_list.add(stop_over);
                                        }
                                    }

                                    // Each grouped option gets its own stop-over list.
                                    outbound_option.setStopOvers(stop_overs_list);
                                }

                                {
                                    // Return options of a grouped option are parsed one level deep
                                    // and wrapped in ReturnOption, as for top-level outbound
                                    // options.
                                    final JSONArray return_options =
                                            JsonUtils
                                                    .optJsonArrayOf(outbound_options_object, "returnOptions");
                                    // Every path starts from an empty list, so the result is never
                                    // null.
                                    List<ReturnOption> return_options_list = new ArrayList<ReturnOption>();

                                    // The absent-key branch only makes an empty list.
                                    if (return_options == null) {
                                        return_options_list = new ArrayList<ReturnOption>();
                                    } else {
                                        return_options_list = new ArrayList<ReturnOption>();

                                        {
                                            JSONObject outbound_options_object_1;

                                            // Collected as OptionObject, which OutboundOption is a
                                            // subtype of, then wrapped once every element is
                                            // parsed.
                                            final List<OptionObject> outbound_options_list_1 =
                                                    new ArrayList<OptionObject>();

                                            if (return_options != null) {

                                                for (int outbound_option_index_1 = 0; outbound_option_index_1 <
                                                        return_options.length();
                                                     outbound_option_index_1++) {
                                                    // A non-object element gives null and leaves
                                                    // outbound_option_1 null.
                                                    outbound_options_object_1 =
                                                            JsonUtils.optJsonObjectAt(return_options, outbound_option_index_1);

                                                    // A null return option is still collected and
                                                    // wrapped.
                                                    OutboundOption outbound_option_1 = null;

                                                    if (outbound_options_object_1 != null) {
                                                        // A full OutboundOption, filled with the same keys
                                                        // and rules as its parent.
                                                        outbound_option_1 = new OutboundOption();

                                                        // originalIndex counts within this grouped option's
                                                        // returnOptions array.
                                                        outbound_option_1
                                                                .setOriginalIndex(outbound_option_index_1);

                                                        // Declared outside the braced block because the
                                                        // stop-quantity fallback uses it later.
                                                        List<Flight> flights_list_1 = null;

                                                        {
                                                            // The return option's flights array, read as in
                                                            // every other option loop.
                                                            final JSONArray flights = JsonUtils
                                                            .optJsonArrayOf(outbound_options_object_1,
                                                                    "flights");
                                                            // Assigned before the null check, so the list is
                                                            // never null.
                                                            flights_list_1 = new ArrayList<Flight>();

                                                            if (flights != null) {
                                                                flights_list_1 = new ArrayList<Flight>();
                                                                JSONObject flights_object;

                                                                for (int flight_index = 0;
                                                                     flight_index < flights.length();
                                                                     flight_index++) {
                                                                    flights_object =
                                                                            JsonUtils.optJsonObjectAt(flights, flight_index);
                                                                    // A non-object element leaves flight null, and the
                                                                    // null is still added.
                                                                    Flight flight = null;

                                                                    if (flights_object != null) {
                                                                        flight = new Flight();
                                                                        // Keys map one to one onto Flight setters, with the
                                                                        // same readers as the other flight loops.
                                                                        flight.setFlightNumber(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object, "flightNumber"));

                                                                        {
                                                                            // Departure airport set only for exactly one parsed
                                                                            // airport.
                                                                            final AirportParser airportParser =
                                                                                    new AirportParser(
                                                                                            JsonUtils
                                                                                                    .optJsonObjectOf(flights_object,
                                                                                                            "departureAirport"));
                                                                            final List<Airport> airportsList =
                                                                                    airportParser.airports;

                                                                            if (airportsList !=
                                                                                    null &&
                                                                                    airportsList
                                                                                            .size() ==
                                                                                            1) {
                                                                                flight
                                                                                        .setDepartureAirport(
                                                                                                airportsList
                                                                                                        .get(0));
                                                                            }
                                                                        }

                                                                        {
                                                                            // Arrival airport under the same exactly-one rule.
                                                                            final AirportParser airportParser =
                                                                                    new AirportParser(
                                                                                            JsonUtils
                                                                                                    .optJsonObjectOf(flights_object,
                                                                                                            "arrivalAirport"));
                                                                            final List<Airport> airportsList =
                                                                                    airportParser.airports;

                                                                            if (airportsList !=
                                                                                    null &&
                                                                                    airportsList
                                                                                            .size() ==
                                                                                            1) {
                                                                                flight
                                                                                        .setArrivalAirport(
                                                                                                airportsList
                                                                                                        .get(0));
                                                                            }
                                                                        }

                                                                        // The remaining flight keys follow in the same order
                                                                        // and with the same readers as the outbound flight
                                                                        // loop.
                                                                        flight
                                                                                .setMarketingAirline(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "marketingAirline"));
                                                                        flight.setAirlineCode(JsonUtils
                                                                        .optNullableString(
                                                                                flights_object,
                                                                                "airlineCode"));
                                                                        flight.setMealIndicator(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "mealIndicator"));
                                                                        flight.setOperatingAirline(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "operatingAirline"));
                                                                        // allowedSsrs through the dedicated JsonUtils
                                                                        // helper.
                                                                        flight.setAllowedSsrs(
                                                                                JsonUtils
                                                                                        .optAllowedSsrMap(flights_object,
                                                                                                "allowedSsrs"));
                                                                        flight
                                                                                .setEquipment(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "equipment"));
                                                                        flight.setFlightRPH(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "flightRPH"));
                                                                        flight.setDepScheduled(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "depScheduled"));
                                                                        flight.setArrScheduled(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "arrScheduled"));
                                                                        flight.setDepEstimated(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "depEstimated"));
                                                                        flight
                                                                                .setDepActual(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "depActual"));
                                                                        flight.setArrEstimated(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "arrEstimated"));
                                                                        flight
                                                                                .setArrActual(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "arrActual"));
                                                                        // The flight's own seatsAvailable int, separate from
                                                                        // the option-level list.
                                                                        flight
                                                                                .setSeatsAvailable(
                                                                                        JsonUtils
                                                                                                .optInt(flights_object,
                                                                                                        "seatsAvailable"));
                                                                        flight.setDurationMinutes(
                                                                                JsonUtils
                                                                                        .optInt(flights_object,
                                                                                                "durationMinutes"));
                                                                        flight.setCabin(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "cabin"));
                                                                        flight.setFareMarketingType(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "fareMarketingType"));
                                                                        flight.setRbd(JsonUtils
                                                                        .optNullableString(
                                                                                flights_object,
                                                                                "rbd"));
                                                                        flight
                                                                                .setMinutesToScheduledFlightDeparture(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "minutesToScheduledFlightDeparture"));
                                                                        flight
                                                                                .setFlightStatus(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "flightStatus"));
                                                                        flight
                                                                                .setBoardingDateTime(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "boardingDateTime"));
                                                                        // dcsFlightStatus is read as an int, independent of
                                                                        // the string flightStatus.
                                                                        flight.setDcsFlightStatus(
                                                                                JsonUtils
                                                                                        .optInt(flights_object,
                                                                                                "dcsFlightStatus"));
                                                                        flight
                                                                                .setFrequentFlyerNbr(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "frequentFlyerNbr"));
                                                                        flight
                                                                                .setFrequentFlyerProgram(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "frequentFlyerProgram"));
                                                                        flight
                                                                                .setFrequentFlyerLevel(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "frequentFlyerLevel"));
                                                                        flight.setCheckedInStatus(
                                                                                JsonUtils
                                                                                        .optInt(flights_object,
                                                                                                "checkedInStatus"));
                                                                        flight.setResBookDesigCode(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "resBookDesigCode"));
                                                                        flight.setApiRequired(
                                                                                JsonUtils
                                                                                        .optBooleanOrDefault(flights_object,
                                                                                                "apiRequired"));
                                                                        flight.setSecureFlightIndicator(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "secureFlightIndicator"));
                                                                        flight.setInhibitBarcode(
                                                                                JsonUtils
                                                                                        .optBooleanOrDefault(flights_object,
                                                                                                "inhibitBarcode"));
                                                                        flight.setBarcodeData(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "barcodeData"));
                                                                        // Sequence numbers read with optIntString, as in
                                                                        // every flight loop.
                                                                        flight
                                                                                .setFlightSequenceNumber(
                                                                                        JsonUtils
                                                                                                .optIntString(flights_object,
                                                                                                        "flightSequenceNumber"));
                                                                        flight
                                                                                .setPassengerSequenceNumber(
                                                                                        JsonUtils
                                                                                                .optIntString(flights_object,
                                                                                                        "passengerSequenceNumber"));
                                                                        flight.setClosed(
                                                                                JsonUtils
                                                                                        .optBooleanOrDefault(flights_object,
                                                                                                "closed"));
                                                                        flight.setSeatNumber(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "seatNumber"));
                                                                        // checkedIn alone is guarded with has(), so an
                                                                        // absent key keeps the Flight's initial value.
                                                                        if (flights_object.has("checkedIn")) {
                                                                            flight.setCheckedIn(
                                                                                    JsonUtils
                                                                                            .optBooleanOrDefault(flights_object,
                                                                                                    "checkedIn"));
                                                                        }
                                                                        flight.setBoarded(
                                                                                JsonUtils
                                                                                        .optBooleanOrDefault(flights_object,
                                                                                                "boarded"));
                                                                        flight.setCabinClassName(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "cabinClassName"));
                                                                        // An absent comments key passes null into
                                                                        // toStringList.
                                                                        flight
                                                                                .setComments(
                                                                                        JsonUtils
                                                                                                .toStringList(JsonUtils.optJsonArrayOf(flights_object,
                                                                                                        "comments")));
                                                                        // Kept as text for this return option's
                                                                        // stop-quantity fallback.
                                                                        flight
                                                                                .setStopQuantity(
                                                                                        JsonUtils
                                                                                                .optNullableString(flights_object,
                                                                                                        "stopQuantity"));
                                                                        flight.setStatus(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "status"));

                                                                        // Booking classes into a new list per flight.
                                                                        final JSONArray booking_class_avails =
                                                                                JsonUtils
                                                                                        .optJsonArrayOf(flights_object,
                                                                                                "bookingClassAvails");
                                                                        final List<BookingClassAvail>
                                                                                booking_class_avails_list =
                                                                                new ArrayList<BookingClassAvail>();
                                                                        JSONObject booking_class_avails_object;

                                                                        // One pass per element, keeping length and order.
                                                                        for (int model_index =
                                                                             0;
                                                                             model_index <
                                                                                     booking_class_avails
                                                                                             .length();
                                                                             model_index++) {
                                                                            booking_class_avails_object =
                                                                                    JsonUtils
                                                                                            .optJsonObjectAt(booking_class_avails,
                                                                                                    model_index);
                                                                            // A new object every pass, so no null entries.
                                                                            final BookingClassAvail
                                                                                    new_booking_class_avail =
                                                                                    new BookingClassAvail();
                                                                            new_booking_class_avail
                                                                                    .setCode(
                                                                                            JsonUtils
                                                                                                    .optNullableString(booking_class_avails_object,
                                                                                                            "code"));
                                                                            new_booking_class_avail
                                                                                    .setQuantity(
                                                                                            JsonUtils
                                                                                                    .optIntString(booking_class_avails_object,
                                                                                                            "quantity"));
                                                                            new_booking_class_avail
                                                                                    .setStatusCode(
                                                                                            JsonUtils
                                                                                                    .optNullableString(booking_class_avails_object,
                                                                                                            "statusCode"));
                                                                            new_booking_class_avail
                                                                                    .setRph(JsonUtils
                                                                                    .optNullableString(booking_class_avails_object,
                                                                                            "rph"));
                                                                            booking_class_avails_list
                                                                                    .add(new_booking_class_avail);
                                                                        }

                                                                        // A separate list per flight.
                                                                        flight
                                                                                .setBookingClassAvails(
                                                                                        booking_class_avails_list);
                                                                        flight
                                                                                .setEligibleForEticketing(
                                                                                        JsonUtils
                                                                                                .optBooleanOrDefault(flights_object,
                                                                                                        "eligibleForEticketing"));
                                                                        flight.setEquipmentName(
                                                                                JsonUtils
                                                                                        .optNullableString(flights_object,
                                                                                                "equipmentName"));

                                                                        // checkinOption is null when the key is missing or
                                                                        // not an object.
                                                                        if (flights_object.has("checkinOption")) {
                                                                            final JSONObject jsonObject =
                                                                                    JsonUtils
                                                                                            .optJsonObjectOf(flights_object,
                                                                                                    "checkinOption");
                                                                            // Final and assigned in one branch, enforced by the
                                                                            // compiler.
                                                                            final CheckinOption checkinOption;
                                                                            {
                                                                                if (jsonObject !=
                                                                                        null) {
                                                                                    checkinOption =
                                                                                            new CheckinOption();
                                                                                    checkinOption
                                                                                            .setEligible(
                                                                                                    JsonUtils
                                                                                                            .optBooleanOrDefault(jsonObject,
                                                                                                                    "eligible"));
                                                                                    checkinOption
                                                                                            .setOpenNow(
                                                                                                    JsonUtils
                                                                                                            .optBooleanOrDefault(jsonObject,
                                                                                                                    "openNow"));
                                                                                    checkinOption
                                                                                            .setNotEligibleCode(
                                                                                                    JsonUtils
                                                                                                            .optInt(jsonObject,
                                                                                                                    "notEligibleCode"));
                                                                                    checkinOption
                                                                                            .setNotEligibleReason(
                                                                                                    JsonUtils
                                                                                                            .optNullableString(jsonObject,
                                                                                                                    "notEligibleReason"));
                                                                                    checkinOption
                                                                                            .setTimeToOpenMins(
                                                                                                    JsonUtils
                                                                                                            .optInt(jsonObject,
                                                                                                                    "timeToOpenMins"));
                                                                                } else {
                                                                                    checkinOption =
                                                                                            null;
                                                                                }
                                                                            }
                                                                            flight
                                                                                    .setCheckinOption(
                                                                                            checkinOption);

                                                                        } else {
                                                                            // A missing key gives an explicit null.
                                                                            flight.setCheckinOption(null);
                                                                        }
                                                                    }

                                                                    // Appended whether built or null.
                                                                    flights_list_1.add(flight);
                                                                }
                                                            }

                                                            // Set after the loop with the complete flight list.
                                                            outbound_option_1.setFlights(flights_list_1);
                                                        }

                                                        // magicString copied as opaque text.
                                                        outbound_option_1
                                                                .setMagicString(
                                                                        JsonUtils
                                                                                .optNullableString(outbound_options_object_1,
                                                                                        "magicString"));
                                                        // lowestSeatCount converted by
                                                        // TravelUtils.parseIntSafe.
                                                        outbound_option_1
                                                                .setLowestSeatCount(TravelUtils.parseIntSafe(
                                                                        JsonUtils
                                                                                .optNullableString(outbound_options_object_1,
                                                                                        "lowestSeatCount")));
                                                        {
                                                            // seatsAvailable becomes a list of Integer in array
                                                            // order.
                                                            final JSONArray seats_available =
                                                                    JsonUtils
                                                                            .optJsonArrayOf(outbound_options_object_1,
                                                                                    "seatsAvailable");
                                                            // Null when the key is absent.
                                                            List<Integer> seats_available_list = null;

                                                            if (seats_available != null) {
                                                                seats_available_list = new ArrayList<Integer>();
                                                                Integer seat_available;

                                                                for (int seat_available_index =
                                                                     0;
                                                                     seat_available_index <
                                                                             seats_available
                                                                                     .length();
                                                                     seat_available_index++) {

                                                                    seat_available =
                                                                            JsonUtils.optIntAt(seats_available,
                                                                                    seat_available_index);

                                                                    seats_available_list
                                                                            .add(seat_available);
                                                                }
                                                            }

                                                            // Set even when null.
                                                            outbound_option_1.setSeatsAvailable(seats_available_list);
                                                        }
                                                        // Duration from the option's own key, not from its
                                                        // flights.
                                                        outbound_option_1
                                                                .setDurationMinutes(
                                                                        JsonUtils.optInt(outbound_options_object_1,
                                                                                "durationMinutes"));
                                                        outbound_option_1
                                                                .setCorporateAccount(JsonUtils
                                                                        .optBooleanOrDefault(outbound_options_object_1,
                                                                                "corporateAccount"));
                                                        outbound_option_1
                                                                .setDirectFlight(JsonUtils
                                                                        .optBooleanOrDefault(outbound_options_object_1,
                                                                                "directFlight"));
                                                        outbound_option_1
                                                                .setFlightCanBeHeld(JsonUtils
                                                                        .optBooleanOrDefault(outbound_options_object_1,
                                                                                "flightCanBeHeld"));
                                                        outbound_option_1
                                                                .setEligibleForeTicketing(JsonUtils
                                                                        .optBooleanOrDefault(outbound_options_object_1,
                                                                                "eligibleForeTicketing"));

                                                        // optionId from the response, separate from
                                                        // originalIndex.
                                                        outbound_option_1
                                                                .setOptionId(
                                                                        JsonUtils.optInt(outbound_options_object_1,
                                                                                "optionId"));

                                                        // Same stop-count rule: non-negative used directly,
                                                        // negative means summing the flights.
                                                        final int stop_quantity_1 =
                                                                JsonUtils.optInt(
                                                                        outbound_options_object_1,
                                                                        "stopQuantity");

                                                        // A reported 0 is kept as is.
                                                        if (stop_quantity_1 >= 0) {
                                                            outbound_option_1
                                                                    .setStopQuantity(stop_quantity_1);
                                                        } else {
                                                            // Example: flights with stopQuantity "", "1" and "1"
                                                            // give 1 + 1 = 2, since the empty string is skipped.
                                                            int calculated_stop_quantity = 0;

                                                            // flights_list_1 is always a list, because it was
                                                            // assigned before the flights null check.
                                                            for (final Flight a_flight :
                                                                    flights_list_1) {
                                                                // null and empty strings are skipped, and the exact
                                                                // string "-1" is skipped next.
                                                                if (a_flight
                                                                        .getStopQuantity() ==
                                                                        null || a_flight
                                                                        .getStopQuantity().isEmpty()) {
                                                                    continue;
                                                                } else if (a_flight
                                                                        .getStopQuantity()
                                                                        .equalsIgnoreCase("-1")) {
                                                                    continue;
                                                                }

                                                                // Non-integer text is ignored by the empty catch.
                                                                try {
                                                                    calculated_stop_quantity +=
                                                                            Integer.parseInt(
                                                                                    a_flight
                                                                                            .getStopQuantity());
                                                                } catch (final NumberFormatException e) {
                                                                }
                                                            }

                                                            // The derived sum replaces the negative response
                                                            // value.
                                                            outbound_option_1.setStopQuantity(calculated_stop_quantity);
                                                        }

                                                        {
                                                            // fareDetails for the nested return option, null
                                                            // when absent or not an object.
                                                            final JSONObject fare_details_object =
                                                                    JsonUtils
                                                                            .optJsonObjectOf(outbound_options_object_1,
                                                                                    "fareDetails");
                                                            // Replaced only when a fareDetails object exists.
                                                            FareDetails fare_details = null;

                                                            if (fare_details_object != null) {
                                                                // The six scalar fare values are read with the same
                                                                // readers as elsewhere.
                                                                final String journey_fare =
                                                                        JsonUtils
                                                                                .optNullableString(fare_details_object,
                                                                                        "journeyFare");
                                                                final double total_trip_fare =
                                                                        JsonUtils
                                                                                .optDoubleOf(fare_details_object,
                                                                                        "totalTripFare");
                                                                final String base_trip_fare =
                                                                        JsonUtils
                                                                                .optNullableString(fare_details_object,
                                                                                        "baseTripFare");
                                                                final String fare_currency =
                                                                        JsonUtils
                                                                                .optNullableString(fare_details_object,
                                                                                        "fareCurrency");
                                                                final double total_trip_miles_fare =
                                                                        JsonUtils
                                                                                .optDoubleOf(fare_details_object,
                                                                                        "totalTripMilesFare");
                                                                final double journey_miles_fare =
                                                                        JsonUtils
                                                                                .optDoubleOf(fare_details_object,
                                                                                        "journeyMilesFare");

                                                                // Per-passenger journey fares, one entry per
                                                                // element.
                                                                final JSONArray per_passenger_journey_fares =
                                                                        JsonUtils
                                                                                .optJsonArrayOf(fare_details_object,
                                                                                        "perPassengerJourneyFares");
                                                                // Created before the null check, so never null.
                                                                List<PerPassengerFare>
                                                                        per_passenger_journey_fares_list =
                                                                        new ArrayList<PerPassengerFare>();

                                                                if (per_passenger_journey_fares !=
                                                                        null) {
                                                                    JSONObject fare_object;

                                                                    for (int fare_index =
                                                                         0;
                                                                         fare_index <
                                                                                 per_passenger_journey_fares
                                                                                         .length();
                                                                         fare_index++) {
                                                                        fare_object =
                                                                                JsonUtils
                                                                                        .optJsonObjectAt(per_passenger_journey_fares,
                                                                                                fare_index);

                                                                        // Null for a non-object element and still appended.
                                                                        PerPassengerFare fare =
                                                                                null;

                                                                        if (fare_object != null) {
                                                                            fare =
                                                                                    new PerPassengerFare();
                                                                            fare.setCurrencyCode(
                                                                                    JsonUtils
                                                                                            .optNullableString(fare_object,
                                                                                                    "currencyCode"));
                                                                            fare.setFare(
                                                                                    JsonUtils
                                                                                            .optNullableString(fare_object,
                                                                                                    "fare"));
                                                                            fare.setPassengerType(JsonUtils
                                                                                    .optNullableString(fare_object,
                                                                                            "passengerType"));
                                                                        }

                                                                        // Appended in array order.
                                                                        per_passenger_journey_fares_list
                                                                                .add(fare);
                                                                    }
                                                                }

                                                                // Per-passenger trip taxes under the same rules.
                                                                final JSONArray per_passenger_trip_taxes =
                                                                        JsonUtils
                                                                                .optJsonArrayOf(fare_details_object,
                                                                                        "perPassengerTripTaxes");
                                                                List<PerPassengerTripTax>
                                                                        per_passenger_trip_taxes_list =
                                                                        new ArrayList<PerPassengerTripTax>();

                                                                if (per_passenger_trip_taxes !=
                                                                        null) {
                                                                    JSONObject per_passenger_trip_taxes_object;

                                                                    for (int fare_index =
                                                                         0;
                                                                         fare_index <
                                                                                 per_passenger_trip_taxes
                                                                                         .length();
                                                                         fare_index++) {
                                                                        per_passenger_trip_taxes_object =
                                                                                JsonUtils
                                                                                        .optJsonObjectAt(per_passenger_trip_taxes,
                                                                                                fare_index);

                                                                        // Null for a non-object element and still appended.
                                                                        PerPassengerTripTax
                                                                                per_passenger_trip_tax =
                                                                                null;

                                                                        if (per_passenger_trip_taxes_object !=
                                                                                null) {
                                                                            per_passenger_trip_tax =
                                                                                    new PerPassengerTripTax();
                                                                            per_passenger_trip_tax
                                                                                    .setPassengerType(
                                                                                            JsonUtils
                                                                                                    .optNullableString(per_passenger_trip_taxes_object,
                                                                                                            "passengerType"));
                                                                            per_passenger_trip_tax
                                                                                    .setTotalTax(
                                                                                            JsonUtils
                                                                                                    .optNullableString(per_passenger_trip_taxes_object,
                                                                                                            "totalTax"));

                                                                            // Each record's taxes array becomes its own list.
                                                                            final JSONArray taxes =
                                                                                    JsonUtils
                                                                                            .optJsonArrayOf(per_passenger_trip_taxes_object, "taxes");
                                                                            // A new list per record, empty when taxes is absent.
                                                                            List<Tax> taxes_list =
                                                                                    new ArrayList<Tax>();

                                                                            if (taxes != null) {
                                                                                JSONObject tax_object;

                                                                                for (int tax_index =
                                                                                     0;
                                                                                     tax_index < taxes
                                                                                             .length();
                                                                                     tax_index++) {
                                                                                    tax_object =
                                                                                            JsonUtils
                                                                                                    .optJsonObjectAt(taxes,
                                                                                                            tax_index);

                                                                                    // Null for a non-object tax element, still appended.
                                                                                    Tax tax = null;

                                                                                    if (tax_object !=
                                                                                            null) {
                                                                                        tax = new Tax();
                                                                                        tax.setAmount(
                                                                                                JsonUtils
                                                                                                        .optNullableString(tax_object,
                                                                                                                "amount"));
                                                                                        tax.setCode(
                                                                                                JsonUtils
                                                                                                        .optNullableString(tax_object,
                                                                                                                "code"));
                                                                                        tax.setCurrency(
                                                                                                JsonUtils
                                                                                                        .optNullableString(tax_object,
                                                                                                                "currency"));
                                                                                        tax.setName(
                                                                                                JsonUtils
                                                                                                        .optNullableString(tax_object,
                                                                                                                "name"));
                                                                                        tax.setType(
                                                                                                JsonUtils
                                                                                                        .optNullableString(tax_object,
                                                                                                                "type"));
                                                                                    }

                                                                                    // Appended in array order.
                                                                                    taxes_list
                                                                                            .add(tax);
                                                                                }
                                                                            }

                                                                            // Called only on a record that was built.
                                                                            per_passenger_trip_tax
                                                                                    .setTaxes(taxes_list);
                                                                        }

                                                                        // Appended after the null check, keeping positions
                                                                        // aligned.
                                                                        per_passenger_trip_taxes_list
                                                                                .add(per_passenger_trip_tax);
                                                                    }
                                                                }

                                                                // Positional arguments in the same order as every
                                                                // other FareDetails construction here.
                                                                fare_details =
                                                                        new FareDetails(
                                                                                journey_fare,
                                                                                total_trip_fare,
                                                                                base_trip_fare,
                                                                                fare_currency,
                                                                                total_trip_miles_fare,
                                                                                journey_miles_fare,
                                                                                per_passenger_journey_fares_list,
                                                                                per_passenger_trip_taxes_list);
                                                            }

                                                            // Set even when null.
                                                            outbound_option_1.setFareDetails(fare_details);
                                                        }

                                                        {
                                                            // stopOvers for the nested return option.
                                                            final JSONArray stop_overs =
                                                                    JsonUtils
                                                                            .optJsonArrayOf(outbound_options_object_1,
                                                                                    "stopOvers");
                                                            // Created before the null check, so never null.
                                                            List<StopOver> stop_overs_list =
                                                                    new ArrayList<StopOver>();

                                                            if (stop_overs != null) {
                                                                stop_overs_list =
                                                                        new ArrayList<StopOver>();
                                                                JSONObject stop_over_object;

                                                                for (int stop_over_index = 0;
                                                                     stop_over_index <
                                                                             stop_overs.length();
                                                                     stop_over_index++) {
                                                                    stop_over_object =
                                                                            JsonUtils.optJsonObjectAt(stop_overs, stop_over_index);

                                                                    // Null for a non-object element and appended anyway.
                                                                    StopOver stop_over = null;

                                                                    if (stop_over_object != null) {
                                                                        final String duration =
                                                                                JsonUtils
                                                                                        .optNullableString(stop_over_object,
                                                                                                "duration");
                                                                        final String duration_as_string =
                                                                                JsonUtils
                                                                                        .optNullableString(stop_over_object,
                                                                                                "durationAsString");

                                                                        // The first parsed airport is used even when
                                                                        // AirportParser yields several.
                                                                        final AirportParser airport_parser =
                                                                                new AirportParser(
                                                                                        JsonUtils
                                                                                                .optJsonObjectOf(stop_over_object,
                                                                                                        "airport"));
                                                                        final List<Airport>
                                                                                temp_airport_list =
                                                                                airport_parser
                                                                                        .airports;

                                                                        final Airport airport;

                                                                        // An empty result gives a StopOver with a null
                                                                        // airport.
                                                                        if (temp_airport_list
                                                                                .isEmpty()) {
                                                                            airport = null;
                                                                        } else {
                                                                            airport =
                                                                                    temp_airport_list
                                                                                            .get(0);
                                                                        }

                                                                        // Constructor order is airport, duration,
                                                                        // durationAsString.
                                                                        stop_over = new StopOver(
                                                                                airport, duration,
                                                                                duration_as_string);
                                                                    }

                                                                    // Appended in array order.
                                                                    stop_overs_list.add(stop_over);
                                                                }
                                                            }

                                                            // Each nested return option gets its own stop-over
                                                            // list.
                                                            outbound_option_1.setStopOvers(stop_overs_list);
                                                        }

                                                        // Nesting stops here: the return option's own
                                                        // returnOptions is null and any such key inside it
                                                        // is never read.
                                                        outbound_option_1.setReturnOptions(null);
                                                    }

                                                    // Null options are collected too and wrapped below.
                                                    outbound_options_list_1.add(outbound_option_1);
                                                }
                                            }

                                            // Entry i of return_options_list wraps entry i of
                                            // outbound_options_list_1, preserving JSON order.
                                            for (int i = 0; i < outbound_options_list_1.size();
                                                 i++) {
                                                return_options_list.add(
                                                        new ReturnOption(outbound_options_list_1.get(i)));
                                            }
                                        }
                                    }

                                    // Set on every grouped option, empty when returnOptions is
                                    // absent.
                                    outbound_option.setReturnOptions(return_options_list);
                                }
                            }

                            // Appended whether built or null, so each group's list matches its
                            // inner JSON array position for position.
                            outbound_options_list.add(outbound_option);
                        }

                        {
                            // One OriginalDestinationOptions per inner array, even an empty one,
                            // which then wraps an empty list.
                            final OriginalDestinationOptions originalDestinationOptions =
                                    new OriginalDestinationOptions();
                            // The group's finished list is handed over as is; a new list is made
                            // for the next group.
                            originalDestinationOptions.setOriginalDestinationOptions(
                                    outbound_options_list);

                            // Groups are added in the order of their inner arrays, skipping only
                            // elements that were not arrays.
                            options.add(originalDestinationOptions);
                        }
                    }
                }
            }

            // The last step of parseResponse; called unconditionally, so a response without
            // originDestinationOptionsList leaves an empty list rather than the previous call's
            // groups.
            shopFlights.setOriginDestinationOptionsList(options);
        }
    }
}
