/*
 * Holds one flight leg as public, mutable fields: a departure string, a flight number string and
 * two AirportCode values for the from and to ends. Getters and setters reach the same fields
 * without checks.
 */
package aero.developer.itravel.foo.objects.waitlist.waitlistpayload;

public class FlightDetails {

    public String departure;
    public String flightNumber;
    public AirportCode from;
    public AirportCode to;


    /**
     * Every field starts null; callers fill them through setters or direct field access.
     */
    public FlightDetails() {
    }

    public String getDeparture() {
        return departure;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public AirportCode getFrom() {
        return from;
    }

    public AirportCode getTo() {
        return to;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFrom(AirportCode from) {
        this.from = from;
    }

    public void setTo(AirportCode to) {
        this.to = to;
    }
}
