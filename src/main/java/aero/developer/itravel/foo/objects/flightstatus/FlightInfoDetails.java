package aero.developer.itravel.foo.objects.flightstatus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the "flightInfoDetails" list of a flight status answer: the legs of one flight, in
 * the same form as FlightStatusResponse's own list.
 */
public class FlightInfoDetails {

    /**
     * Bound to the JSON key "flightLegInfos", not to its Java name.
     */
    @SerializedName("flightLegInfos")
    public List<FlightDetails> flights;

    public List<FlightDetails> getFlights() {
        return flights;
    }

    public void setFlights(List<FlightDetails> flights) {
        this.flights = flights;
    }

    @Override
    public String toString() {
        return "FlightInfoDetails{" +
                "flights=" + flights +
                '}';
    }
}
