/*
 * Orders bookings by the departure time of their first flight: earliest first when ascending,
 * latest first otherwise. compare tries ItineraryUtils.firstFlight first. If either flight is
 * missing, or either departure time is null, it falls back to the first flight of option 0 of each
 * booking. In the fallback, empty flight lists or missing times count as equal. Times are parsed
 * with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ.
 */
package app.checkin.flow;

import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;

import java.util.Comparator;
import java.util.Date;

/**
 * This is a raw Comparator, and compare casts both arguments to Book. Lists passed to it must hold
 * only bookings, or the cast throws ClassCastException.
 */
public final class DepartureTimeComparator implements Comparator {
    public final boolean ascending;

public DepartureTimeComparator(boolean ascending) {
    this.ascending = ascending;
}

    @Override
    public int compare(Object lhs, Object rhs) {
        Book first = (Book) lhs;
        Book second = (Book) rhs;

        Flight firstFlight = ItineraryUtils.firstFlight(first);
        Flight secondFlight = ItineraryUtils.firstFlight(second);
        int result;

        // The assignment inside the condition runs only when both flights are non-null. -2 cannot
        // be a real result, since a real comparison gives only -1, 0 or 1, so it marks the cases
        // that need the fallback.
        if (firstFlight == null || secondFlight == null || (result =
                compareDepartureTimes(firstFlight.getDepByPriority(), secondFlight.getDepByPriority())) == -2) {
            OriginDestinationOption firstOpt =
                    ItineraryUtils.getOptionAt(first, 0);
            OriginDestinationOption secondOpt =
                    ItineraryUtils.getOptionAt(second, 0);
            // A booking whose first option has no flights ties with any other booking.
            if (firstOpt.getFlights().isEmpty() || secondOpt.getFlights().isEmpty())
                result = 0;
            else {
                String firstDepartureTime = firstOpt.getFlights().get(0).getDepByPriority();
                String secondDepartureTime = secondOpt.getFlights().get(0).getDepByPriority();
                result = compareFallbackDepartureTimes(firstDepartureTime, secondDepartureTime);
            }
        }
        return result;
    }

    // Returns -2 when either departure time is missing.
    private int compareDepartureTimes(String firstDepartureTime, String secondDepartureTime) {
        int result = -2;
        if (firstDepartureTime != null && secondDepartureTime != null) {
            Date firstDate = TravelUtils.parseDate(firstDepartureTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date secondDate = TravelUtils.parseDate(secondDepartureTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            if (this.ascending) {
                if (firstDate.before(secondDate))
                    result = -1;
                else {
                    if (firstDate.after(secondDate))
                        result = 1;
                    else
                        result = 0;
                }
            } else if (!firstDate.before(secondDate)) {
                if (firstDate.after(secondDate))
                    result = -1;
                else
                    result = 0;
            } else
                result = 1;
        }
        return result;
    }

    /**
     * Uses the same ordering as compareDepartureTimes, but a missing time or equal dates give 0
     * instead of the sentinel.
     */
    private int compareFallbackDepartureTimes(String depTime1, String depTime2) {
        if (depTime1 != null && depTime2 != null) {
            Date firstDate = TravelUtils.parseDate(depTime1, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date secondDate = TravelUtils.parseDate(depTime2, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            if (this.ascending) {
                if (firstDate.before(secondDate))
                    return -1;
                if (firstDate.after(secondDate))
                    return 1;
            } else {
                if (firstDate.before(secondDate))
                    return 1;
                if (firstDate.after(secondDate))
                    return -1;
            }
        }
        return 0;
    }
}
