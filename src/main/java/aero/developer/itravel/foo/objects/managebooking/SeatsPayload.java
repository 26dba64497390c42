package aero.developer.itravel.foo.objects.managebooking;

import aero.developer.itravel.foo.objects.SeatRequest;

import java.util.List;

/**
 * The list is kept by reference, not copied. A null list prints as "null" in toString.
 */
public class SeatsPayload {

    public List<SeatRequest> seatRequests;

    public List<SeatRequest> getSeatRequests()
    {
        return seatRequests;
    }

    public void setSeatRequests(List<SeatRequest> aSeatRequests) {
        seatRequests = aSeatRequests;
    }

    @Override
    public String toString() {
        return "SeatsPayload{" +
            "seatRequests=" + seatRequests +
            '}';
    }
}
