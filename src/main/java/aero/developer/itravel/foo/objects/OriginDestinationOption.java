/*
 * Plain Serializable bean describing a journey leg. It holds origin, destination and date strings,
 * a return-trip flag, a direct-flight flag, and lists of stopovers and flights. Unlike the
 * neighbouring types it does not implement Parcelable.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginDestinationOption implements Serializable {

    public static final long serialVersionUID = -3126299716469645213L;

    public String origin;
    public String destination;
    /**
     * Kept as a raw string; no parsing or format check happens here.
     */
    public String date;
    public boolean returnTrip;
    public List<StopOver> stopOvers = new ArrayList<>();
    /**
     * Capitalized field name; isDirectFlight and setDirectFlight read and write it.
     */
    public boolean DirectFlight = false;
    public List<Flight> flights = new ArrayList<>();

    public OriginDestinationOption() {
    }

    public String getDate() {
        return date;
    }

    public String getDestination() {
        return destination;
    }

    public List<Flight> getFlights() {
        return flights;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Uses a get prefix even though it returns a boolean.
     */
    public boolean getReturnTrip() {
        return returnTrip;
    }

    public List<StopOver> getStopOvers() {
        return stopOvers;
    }

    public boolean isDirectFlight() {
        return DirectFlight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDirectFlight(boolean directFlight) {
        DirectFlight = directFlight;
    }

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setReturnTrip(boolean returnTrip) {
        this.returnTrip = returnTrip;
    }

    public void setStopOvers(List<StopOver> stopOvers) {
        this.stopOvers = stopOvers;
    }

    @Override
    public String toString() {
        // Lists appear through their elements' toString output.
        final StringBuilder sb = new StringBuilder("OriginDestinationOption{");
        sb.append("stopOvers=").append(stopOvers);
        sb.append(", DirectFlight=").append(DirectFlight);
        sb.append(", flights=").append(flights);
        sb.append(", origin='").append(origin).append('\'');
        sb.append(", destination='").append(destination).append('\'');
        sb.append(", date='").append(date).append('\'');
        // The boolean is quoted like the strings, giving text such as returnTrip='true'.
        sb.append(", returnTrip='").append(returnTrip).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
