/*
 * Plain holder of a flight's number, departure date and cabin class in public fields, with only
 * the cabin class also exposed by a getter.
 */
package app.booking.search2;

import java.util.Date;

public class OriginalTripDetails {
    public String flightNumber;
    public Date departureDate;
    public String cabinClass;

    public String getCabinClass() {
        return cabinClass;
    }

    @Override
    public String toString() {
        // The date is printed unquoted through Date's own toString.
        return "OriginalTripDetails{" +
                "flightNumber='" + flightNumber + '\'' +
                ", departureDate=" + departureDate +
                ", cabinClass='" + cabinClass + '\'' +
                '}';
    }
}
