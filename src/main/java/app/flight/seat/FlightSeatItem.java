/*
 * Holds one seat assignment as three strings, a flight reference, a traveller reference and a seat
 * number, with a toString that prints all three quoted.
 */
package app.flight.seat;

public class FlightSeatItem {

    public String flightRefNbr;
    public String travelerRefNbr;
    public String seatNumber;

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("FlightSeatItem{flightRefNbr='");
        ret.append(this.flightRefNbr).append('\'').append(", travlerRefNbr='");
        ret.append(this.travelerRefNbr).append('\'').append(", seatNumber='");
        ret.append(this.seatNumber).append('\'').append('}');
        return ret.toString();
    }
}
