/*
 * Counts how often the user starts a booking for the same search and starts a Firebase Performance
 * trace for each attempt. trackTrip and trackMultiCity each build two strings. The detailed
 * keyTrace is made of route, dates, passenger summary and offer. The coarser key is made of trip
 * type, offer and passenger counts. Each of those two methods then starts a new trace in the
 * shared trace field and calls recordAttempt. recordAttempt keeps one AttemptCount per keyTrace in
 * the attempts map and remembers the last keyTrace. One instance is shared through getInstance,
 * which creates it on first use.
 */
package app.booking;

import app.booking.search2.ConcessionaryPassengers;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import android.text.TextUtils;

import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.List;

public class BookingDurationTracker {

    /**
     * Keyed by the detailed keyTrace, and filled and updated by recordAttempt, so identical
     * searches share one AttemptCount.
     */
    public HashMap<String, AttemptCount> attempts = new HashMap<>();
    public String lastKey = "";
    public static BookingDurationTracker instance;
    /**
     * Each trackTrip or trackMultiCity call overwrites this with a newly started trace, so only
     * the most recent one is held here.
     */
    public Trace trace;

    public static BookingDurationTracker getInstance() {
        if (instance == null) {
            instance = new BookingDurationTracker();
        }
        return instance;
    }

    /**
     * Example: "RT", offer "ECO", 2 adults, 1 tier passenger, 1 child and 0 infants give
     * "RT:ECO:3-1-0". With null passengers the result ends at the second colon, as "RT:ECO:".
     */
    public final String buildKey(String oneWayOrRoundTrip, String offer, ConcessionaryPassengers passengers) {
        String key = oneWayOrRoundTrip + ":" + offer + ":";

        if (passengers != null) {
            // Adults and tier passengers are added together, so 2 adults plus 1 tier passenger
            // give the same key part as 3 adults.
            int adultsAndYouth = passengers.adultCount + passengers.tierCount;
            key += adultsAndYouth + "-";
            key += passengers.childCount + "-";
            key += passengers.infantCount;
        }

        return key;
    }

    /**
     * Lists only non-zero counts, in the order ADT, CHD, INF, YA, with commas only between parts.
     * For example, 2 adults and 1 infant give "ADT-2,INF-1". Null passengers or all-zero counts
     * give an empty string.
     */
    public final String buildPassengerSummary(ConcessionaryPassengers passengers) {
        StringBuilder passengerSummary = new StringBuilder();
        if (passengers != null) {
            DialogHelper.isFlightStatusFlag();
            if (passengers.adultCount > 0) {
                passengerSummary.append("ADT-").append(passengers.adultCount);
            }
            if (passengers.childCount > 0) {
                if (passengerSummary.length() > 0) {
                    passengerSummary.append(",");
                }

                passengerSummary.append("CHD-").append(passengers.childCount);
            }
            if (passengers.infantCount > 0) {
                if (passengerSummary.length() > 0) {
                    passengerSummary.append(",");
                }

                passengerSummary.append("INF-").append(passengers.infantCount);
            }
            int yaCount = passengers.tierCount;
            if (yaCount > 0) {
                if (passengerSummary.length() > 0) {
                    passengerSummary.append(",");
                }

                passengerSummary.append("YA-").append(yaCount);
            }
        }

        return passengerSummary.toString();
    }

    /**
     * On a first attempt it creates an entry with bookAttempts 1. On a repeat it adds one to
     * bookAttempts, zeroes paymentAttempts and replaces the label with the latest key, then puts
     * the same object back under keyTrace.
     */
    public final void recordAttempt(String keyTrace, String key) {
        lastKey = keyTrace;
        if (attempts.containsKey(keyTrace)) {
            AttemptCount attemptCount = attempts.get(keyTrace);
            attemptCount.bookAttempts += 1;
            attemptCount.paymentAttempts = 0;
            attemptCount.attemptLabel = key;
            attempts.remove(keyTrace);
            attempts.put(keyTrace, attemptCount);
        }  else {
            AttemptCount attemptCount = new AttemptCount();
            attemptCount.bookAttempts = 1;
            attemptCount.attemptLabel = key;
            attempts.put(keyTrace, attemptCount);
        }
    }

    /**
     * Legs AAA→BBB and BBB→CCC give route "AAA-BBB-BBB-CCC". Each leg's departure date is added in
     * yyyy-MM-dd form, and the dates are also joined by '-'.
     */
    public void trackMultiCity(List<MultiCityRouteObject> multiCityRouteObjectList, ConcessionaryPassengers passengers, String offer) {
        StringBuilder route = new StringBuilder();
        StringBuilder date = new StringBuilder();
        String passengerSummary = buildPassengerSummary(passengers);

        if (multiCityRouteObjectList != null) {
            for (MultiCityRouteObject multiCityLeg : multiCityRouteObjectList) {
                // TextUtils.isEmpty checks the builder's current length, so the separators go only
                // between legs and never before the first one.
                if (!TextUtils.isEmpty(route)) {
                    route.append("-");
                }
                if (!TextUtils.isEmpty(date)) {
                    date.append("-");
                }

                route.append(multiCityLeg.getDepAirport());
                route.append("-");
                route.append(multiCityLeg.getArrAirport());
                date.append(TravelUtils.formatDateInAppLocale(multiCityLeg.getDepartureDate(), "yyyy-MM-dd"));
            }
        }

        // With a null or empty leg list both builders stay empty, so keyTrace starts with two
        // dashes, as "--ADT-1-ECO".
        final String keyTrace = route
                .append("-").append(date)
                .append("-").append(passengerSummary)
                .append("-").append(offer)
                .toString();

        // Multi-city trips always use the "MC" trip type in the coarse key.
        final String key = buildKey("MC", offer, passengers);

        trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("Book Duration - Multi City");
        trace.start();
        recordAttempt(keyTrace, key);
    }

    public void trackTrip(Airport departure, Airport arrival, String departureDate, String returnDate,
                             ConcessionaryPassengers passengers, String offer) {

        String route = "";
        // If either airport is null, the route part is empty and keyTrace begins with '-'.
        if (departure != null && arrival != null) {
            route = departure.getCode() + "-" + arrival.getCode();
        }

        String passengerSummary = buildPassengerSummary(passengers);
        String journeyDate;
        // A non-empty returnDate marks a round trip. The same test chooses "RT" over "OW" and the
        // "Round Trip" trace name over "One Way" below.
        if (!TextUtils.isEmpty(returnDate)) {
            journeyDate = departureDate + "-" + returnDate;
        } else {
            journeyDate = departureDate;
        }

        // Example: route AAA-BBB, dates d1 and d2, summary ADT-2 and offer ECO give
        // "AAA-BBB-d1-d2-ADT-2-ECO". A null offer is concatenated as the text "null".
        final String keyTrace = route
                + "-" + journeyDate
                + "-" + passengerSummary
                + "-" + offer;

        final String oneWayOrRoundTrip = (TextUtils.isEmpty(returnDate) ? "OW" : "RT");
        final String key = buildKey(oneWayOrRoundTrip, offer, passengers);

        trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("Book Duration - " + (TextUtils.isEmpty(returnDate) ? "One Way" : "Round Trip"));
        trace.start();
        recordAttempt(keyTrace, key);
    }
}
