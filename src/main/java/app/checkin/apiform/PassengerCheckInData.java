/*
 * Groups the form fragment, passenger, flight and check-in object so they travel together; the
 * constructor stores the given references as they are, and the fields stay publicly mutable.
 */
package app.checkin.apiform;

import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;

public class PassengerCheckInData {

    public CheckInAdvancedInfoFragment fragment;
    public PassengerApi passenger;
    public Flight flight;
    public CheckInObj checkIn;

    public PassengerCheckInData(CheckInAdvancedInfoFragment fragment, PassengerApi passenger, Flight flight, CheckInObj checkIn) {
        this.fragment = fragment;
        this.passenger = passenger;
        this.flight = flight;
        this.checkIn = checkIn;
    }
}
