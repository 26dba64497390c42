/*
 * Wraps one list of FlightSeatItem seat requests. The setter stores the list by reference, and
 * toString prints it through each item's own toString.
 */
package aero.developer.itravel.foo.objects.managebooking;

import app.flight.seat.FlightSeatItem;

import java.util.List;

public class SeatsPayload {

    public List<FlightSeatItem> seatRequests;

    public List<FlightSeatItem> getSeatRequests()
    {
        return seatRequests;
    }

    public void setSeatRequests(List<FlightSeatItem> aSeatRequests) {
        seatRequests = aSeatRequests;
    }

    @Override
    public String toString() {
        return "SeatsPayload{" +
            "seatRequests=" + seatRequests +
            '}';
    }
}
