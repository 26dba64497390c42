/*
 * Per-flight, per-passenger snapshot of seat, meal and wheelchair codes, compared in original and
 * updated pairs.
 */
package app.managebooking.passengerpreferences;

public class PassengerSeatInfo {
    public String passengerId;
    public String wheelchairCode;
    public String mealCode;
    public String flightRph;
    public String seatNumber;
}
