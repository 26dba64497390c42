/*
 * Parses a deals response into a Deals value, stores it in the deals field and passes it to the
 * Observable machinery this class inherits. The constructor reads scalar flags, the Errors and
 * Warnings arrays and two airport-deal arrays. parseAirportDeals turns each airport entry into an
 * AirportDeal holding DealDetails, and each DealDetails gets departure and return date windows
 * from parseDateRanges. Missing arrays become empty lists at every level, so the nested lists
 * handed to the model constructors are never null.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.AirportDeal;
import aero.developer.itravel.foo.objects.DateRange;
import aero.developer.itravel.foo.objects.DealDetails;
import aero.developer.itravel.foo.objects.Deals;
import aero.developer.itravel.foo.objects.Warning;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealsLoader extends Observable {

    /**
     * Starts as an empty Deals so the field is never null; a null input leaves this default in
     * place.
     */
    public Deals deals = new Deals();

    // Main deals parser
    public DealsLoader(JSONObject jsonDeals) {
        // Built as a local and copied to the field only after the whole object exists.
        Deals parsedDeals = null;

        // Each final local is assigned exactly once inside the non-null branch and then passed to
        // the Deals constructor in one call.
        final int processingDurationMillis;
        final boolean authorisedAPI;
        final boolean success;
        final String airline;
        final String packageName;
        final ArrayList<aero.developer.itravel.foo.objects.Error> errors;
        final List<Warning> warnings;
        final List<AirportDeal> listAirportDeals;
        final List<AirportDeal> actualListAirportDeals;

        if (jsonDeals != null) {
            // Read with JSONObject.optInt directly rather than through JsonUtils like the other
            // fields; org.json gives 0 when the key is missing.
            processingDurationMillis = jsonDeals.optInt("processingDurationMillis");
            authorisedAPI = JsonUtils.optBooleanOrDefault(jsonDeals, "authorisedAPI");
            success = JsonUtils.optBooleanOrDefault(jsonDeals, "success");
            airline = JsonUtils.optNullableString(jsonDeals, "airline");
            packageName = JsonUtils.optNullableString(jsonDeals, "packageName");

            final JSONArray jsonErrors = JsonUtils.optJsonArrayOf(jsonDeals, "Errors");
            // Stays empty when the Errors key is absent, so errors is never null.
            ArrayList<aero.developer.itravel.foo.objects.Error> allErrors = new ArrayList<>();
            if (jsonErrors != null) {
                aero.developer.itravel.foo.objects.Error error;
                JSONObject e;
                // readError fills the error from the object, adds it to the list and returns the next index
                for (int i = 0; i < jsonErrors.length(); i = ItineraryUtils.readError(e,
                        "code", error,
                        e, "type",
                        e, "message",
                        e, "userDisplayType",
                        e, "clientErrorType",
                        e, "details", allErrors, error, i, 1)) {
                    // The body runs before the update clause on each pass, so readError gets a new
                    // Error and the element at the current index; the index moves forward only
                    // through readError's return value.
                    error = new aero.developer.itravel.foo.objects.Error();
                    e = JsonUtils.optJsonObjectAt(jsonErrors, i);
                }
            }
            errors = allErrors;

            final JSONArray jsonWarnings = JsonUtils.optJsonArrayOf(jsonDeals, "Warnings");
            // Each warning object becomes a Warning with message and type, in array order; a
            // missing Warnings key gives an empty list.
            List<Warning> allwarnings = new ArrayList<>();
            if (jsonWarnings != null) {
                for (int i = 0; i < jsonWarnings.length(); i++) {

                    JSONObject w = JsonUtils.optJsonObjectAt(jsonWarnings, i);

                    final Warning warning = new Warning();
                    warning.setMessage(JsonUtils.optNullableString(w, "message"));
                    warning.setType(JsonUtils.optNullableString(w, "type"));

                    allwarnings.add(warning);
                }
            }
            warnings = allwarnings;

            /*ListAirportDeals List1*/
            JSONArray jsonListAirportDeals = JsonUtils.optJsonArrayOf(jsonDeals, "listAirportDeals");
            // The two airport-deal arrays are parsed the same way; if either key is missing, that
            // list is empty rather than null.
            listAirportDeals = parseAirportDeals(jsonListAirportDeals);

            /*ListAirportDeals List2*/
            JSONArray jsonActualListAirportDeals = JsonUtils.optJsonArrayOf(jsonDeals, "actualListAirportDeals");
            actualListAirportDeals = parseAirportDeals(jsonActualListAirportDeals);

            // The arguments are positional: duration, authorisedAPI, success, airline,
            // packageName, errors, warnings, then the two deal lists. The two booleans share a
            // type, and so do the two deal lists, so a swapped pair would still compile.
            parsedDeals = new Deals(
                    processingDurationMillis,
                    authorisedAPI,
                    success,
                    airline,
                    packageName,
                    errors,
                    warnings,
                    listAirportDeals,
                    actualListAirportDeals
            );

            this.deals = parsedDeals;

            // Required before notifying: Observable.notifyObservers sends nothing unless the
            // changed flag is set, and it clears the flag after notifying.
            setChanged();
            // Observers receive the new Deals as the argument; nothing is sent when the input is
            // null.
            notifyObservers(parsedDeals);
        }
    }

    /*DateRange parser via [listDepartureDateRange -- listReturnDateRange]*/
    public final List<DateRange> parseDateRanges(JSONArray listOfFieldDateRange) {

        // Builds one DateRange per element in array order from the dayOfWeek, toDate and fromDate
        // strings; a null array gives an empty list, so DealDetails always gets a list.
        List<DateRange> dateRangeList = new ArrayList<>();

        if (listOfFieldDateRange != null) {
            for (int i = 0; i < listOfFieldDateRange.length(); i++) {
                JSONObject temp_obj = JsonUtils.optJsonObjectAt(listOfFieldDateRange, i);

                String dayOfWeek = JsonUtils.optNullableString(temp_obj, "dayOfWeek");
                String toDate = JsonUtils.optNullableString(temp_obj, "toDate");
                String fromDate = JsonUtils.optNullableString(temp_obj, "fromDate");

                // The DateRange constructor takes toDate before fromDate; all three are Strings,
                // so swapping them would still compile.
                DateRange dateRange = new DateRange(
                        dayOfWeek,
                        toDate,
                        fromDate
                );
                dateRangeList.add(dateRange);
            }
        }
        return dateRangeList;
    }

    /*AirportDeals parser*/
    public final List<AirportDeal> parseAirportDeals(JSONArray airportDealsListObject) {

        // Builds one AirportDeal per element, each with a DealDetails list taken from its
        // listDeals array. For example, one airport entry with two listDeals items gives one
        // AirportDeal holding two DealDetails, each with its own departure and return DateRange
        // lists. A null input returns an empty list.
        List<AirportDeal> airportDealsList = new ArrayList<>();

        if (airportDealsListObject != null) {
            for (int j = 0; j < airportDealsListObject.length(); j++) {
                JSONObject airportDeal = JsonUtils.optJsonObjectAt(airportDealsListObject, j);

                String id = JsonUtils.optNullableString(airportDeal, "id");
                String airportCode = JsonUtils.optNullableString(airportDeal, "airportCode");
                String dealName = JsonUtils.optNullableString(airportDeal, "dealName");
                String uniqueId = JsonUtils.optNullableString(airportDeal, "uniqueId");
                boolean departure = JsonUtils.optBooleanOrDefault(airportDeal, "departure");
                JSONArray listDeals = JsonUtils.optJsonArrayOf(airportDeal, "listDeals");

                List<DealDetails> dealDetailsList = new ArrayList<>();

                // A missing listDeals key leaves dealDetailsList empty rather than null.
                if (listDeals != null) {
                    for (int i = 0; i < listDeals.length(); i++) {
                        JSONObject dealDetail = JsonUtils.optJsonObjectAt(listDeals, i);

                        String currency = JsonUtils.optNullableString(dealDetail, "currency");
                        String fare = JsonUtils.optNullableString(dealDetail, "fare");
                        String bookBefore = JsonUtils.optNullableString(dealDetail, "bookBefore");
                        String detailAirportCode = JsonUtils.optNullableString(dealDetail, "airportCode");
                        String bookingClass = JsonUtils.optNullableString(dealDetail, "bookingClass");
                        boolean loc_returnFare = JsonUtils.optBooleanOrDefault(dealDetail, "returnFare");
                        String faresAccountCode = JsonUtils.optNullableString(dealDetail, "faresAccountCode");
                        String rbdlist = JsonUtils.optNullableString(dealDetail, "rbdlist");
                        String phrase = JsonUtils.optNullableString(dealDetail, "phrase");

                        // Any of these three nested arrays may be null; parseDateRanges and the
                        // guard below both turn that case into an empty list.
                        JSONArray listDepartureDateRange = JsonUtils.optJsonArrayOf(dealDetail, "listDepartureDateRange");
                        JSONArray listReturnDateRange = JsonUtils.optJsonArrayOf(dealDetail, "listReturnDateRange");
                        JSONArray eligibleFlightNumbersList = JsonUtils.optJsonArrayOf(dealDetail, "eligibleFlightNumbersList");


                        //Parse to "DateRange"
                        List<DateRange> departureDateRangeList = parseDateRanges(listDepartureDateRange);
                        List<DateRange> returnDateRangeList = parseDateRanges(listReturnDateRange);

                        // Filled in array order by addArrayItem; it stays empty when
                        // eligibleFlightNumbersList is absent.
                        ArrayList<String> eligibleFlightNumberList = new ArrayList<>();

                        if (eligibleFlightNumbersList != null) {
                            for (int k = 0; k < eligibleFlightNumbersList.length(); k = ItineraryUtils.addArrayItem(eligibleFlightNumbersList, k, eligibleFlightNumberList, k, 1)) {
                                // addArrayItem adds the item at k and returns the next index
                            }
                        }


                        // Positional and mostly Strings. detailAirportCode comes after the departure
                        // ranges, and the return ranges come after returnFare, so a misplaced
                        // argument still compiles.
                        DealDetails dealDetails = new DealDetails(
                                currency,
                                fare,
                                bookBefore,
                                departureDateRangeList,
                                detailAirportCode,
                                bookingClass,
                                loc_returnFare,
                                returnDateRangeList,
                                faresAccountCode,
                                rbdlist,
                                eligibleFlightNumberList,
                                phrase
                        );

                        dealDetailsList.add(dealDetails);
                    }
                }

                // AirportDeal takes departure before uniqueId, the reverse of the order in which
                // they are read above.
                AirportDeal parsedDeal = new AirportDeal(
                        id,
                        airportCode,
                        dealName,
                        departure,
                        uniqueId,
                        dealDetailsList
                );

                airportDealsList.add(parsedDeal);
            }
        }
        // Never null; it is empty for null or empty input.
        return airportDealsList;
    }

}
