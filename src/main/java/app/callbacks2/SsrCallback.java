package app.callbacks2;

import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

public interface SsrCallback {
    void requestSsr(int i, SimpleSSRRequest simpleSSRRequest, Passenger passenger);
    void submitFlight(Flight flight, PassengerApi passengerApi, String str, String str2);
    void openSeatMap(String str);
}
