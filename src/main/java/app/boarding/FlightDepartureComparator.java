/*
 * Orders books by the departure time of their first flight, earlier first. It takes each book's
 * first flight from ItineraryUtils.firstFlight and parses its priority departure string with a
 * fixed date pattern that includes milliseconds and a zone offset. When either flight or either
 * string is missing, it tries again with the first flight of each book's first option. If that
 * cannot decide either, the books compare as equal.
 */
package app.boarding;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;

import app.itinerary.util.ItineraryUtils;

import java.util.Comparator;
import java.util.Date;

public final class FlightDepartureComparator implements Comparator
{
    @Override
    public int compare(Object lhsObj, Object rhsObj)
    {
        final Book lhs = (Book)lhsObj;
        final Book rhs = (Book)rhsObj;

        final Flight lhsDep = ItineraryUtils.firstFlight(lhs);
        final Flight rhsDep = ItineraryUtils.firstFlight(rhs);
        // -2 marks that no result has been found yet; it is never returned, because the fallback
        // below replaces it.
        int ret = -2;
        if(lhsDep != null && rhsDep!=null) {
            String lhsString = lhsDep.getDepByPriority();
            String rhsString = rhsDep.getDepByPriority();
            if ( lhsString!=null && rhsString!=null ) {
                Date lhdDate = TravelUtils.parseDate(lhsString,  "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Date rhsDate = TravelUtils.parseDate(rhsString, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // Example: departures at 08:00 and 10:30 on the same day give -1, so the first
                // book sorts earlier; identical instants give 0.
                if ( lhdDate.before(rhsDate) ) ret = -1;
                else if ( lhdDate.after(rhsDate) ) ret = 1;
                else ret = 0;
            }
        }
        if ( ret == -2 ) {
            // fall back to the first flight of each first option; equal when that can't decide
            ret = 0;
            OriginDestinationOption odo1 = ItineraryUtils.getOptionAt(lhs, 0);
            OriginDestinationOption odo2 = ItineraryUtils.getOptionAt(rhs, 0);
            // If either first option has no flights, the result stays 0.
            if ( !odo1.getFlights().isEmpty() && !odo2.getFlights().isEmpty() ) {
                String lhsString = odo1.getFlights().get(0).getDepByPriority();
                String rhsString = odo2.getFlights().get(0).getDepByPriority();
                if ( lhsString!=null && rhsString!=null ) {
                    Date lhdDate = TravelUtils.parseDate(lhsString,  "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    Date rhsDate = TravelUtils.parseDate(rhsString, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    if ( lhdDate.before(rhsDate) ) ret = -1;
                    else if ( lhdDate.after(rhsDate) ) ret = 1;
                    else ret = 0;
                }
            }

        }
        return ret;
    }
}
