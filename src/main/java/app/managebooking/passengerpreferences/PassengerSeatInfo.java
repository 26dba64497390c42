package app.managebooking.passengerpreferences;

/**
 * One passenger on one flight; a null seatNumber means no seat is assigned.
 */
public class PassengerSeatInfo {
    public String passengerId;
    public String lastName;
    public String firstName;
    public String flightNumber;
    public String seatNumber;
}
