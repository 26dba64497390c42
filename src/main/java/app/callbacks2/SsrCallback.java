/*
 * Declares three SSR callbacks: request one for a passenger index, replace originalCode with
 * newCode for a flight passenger, and open a seat map by passenger name.
 */
package app.callbacks2;

import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

public interface SsrCallback {
    void requestSsr(int passengerIndex, SimpleSSRRequest simpleSSRRequest, Passenger passenger);
    void updateSsr(Flight flight, PassengerApi passengerApi, String originalCode, String newCode);
    void openSeatMap(String passengerName);
}
