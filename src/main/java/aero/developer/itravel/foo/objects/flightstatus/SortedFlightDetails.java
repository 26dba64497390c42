/*
 * Holds a flight number with a start leg, an end leg, a list of middle legs and a stop-over flag,
 * as a plain holder whose accessors read and write the public fields.
 */
package aero.developer.itravel.foo.objects.flightstatus;

import java.util.ArrayList;

public class SortedFlightDetails {

    public String flightNumber;
    /**
     * This Boolean may be null, so unboxing the value from isStopOver() in a condition throws
     * NullPointerException when it was never set.
     */
    public Boolean isStopOver;
    public FlightDetails startFlight;
    public FlightDetails endFlight;
    /**
     * Holds the FlightDetails between startFlight and endFlight; it stays null until set.
     */
    public ArrayList<FlightDetails> middleFlightlst;


    public FlightDetails getEndFlight() {
        return endFlight;
    }

    public void setEndFlight(FlightDetails endFlight) {
        this.endFlight = endFlight;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public ArrayList<FlightDetails> getMiddleFlightlst() {
        return middleFlightlst;
    }

    public void setMiddleFlightlst(ArrayList<FlightDetails> middleFlightlst) {
        this.middleFlightlst = middleFlightlst;
    }

    public FlightDetails getStartFlight() {
        return startFlight;
    }

    public void setStartFlight(FlightDetails startFlight) {
        this.startFlight = startFlight;
    }

    public Boolean isStopOver() {
        return isStopOver;
    }

    public void setStopOver(Boolean stopOver) {
        isStopOver = stopOver;
    }

    @Override
    public String toString() {
        return "SortedFlightDetails{" +
                "flightNumber='" + flightNumber + '\'' +
                ", isStopOver=" + isStopOver +
                ", startFlight=" + startFlight +
                ", endFlight=" + endFlight +
                ", middleFlightlst=" + middleFlightlst +
                '}';
    }
}
