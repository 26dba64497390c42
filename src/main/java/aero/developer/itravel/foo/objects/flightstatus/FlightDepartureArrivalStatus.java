package aero.developer.itravel.foo.objects.flightstatus;

/**
 * Departure or arrival status of a flight leg. time is the delay or remaining time as
 * "HH:mm:ss.SSS", read by FlightDetails.getFlightStatusToDisplay.
 */
public class FlightDepartureArrivalStatus {

    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "FlightDepartureArrivalStatus{" +
                "time='" + time + '\'' +
                '}';
    }
}
