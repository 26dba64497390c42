/*
 * Holds a flight status response parsed by Gson, with flight legs either directly under
 * flightLegInfoList or nested inside FlightInfoDetails entries.
 */
package aero.developer.itravel.foo.objects.flightstatus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightStatusResponse {

    @SerializedName("flightLegInfoList")
    public List<FlightDetails> flights;
    @SerializedName("success")
    public Boolean success;
    public List<FlightInfoDetails> flightInfoDetails;


    public List<FlightInfoDetails> getFlightInfoDetails() {
        return flightInfoDetails;
    }

    public void setFlightInfoDetails(List<FlightInfoDetails> flightInfoDetails) {
        this.flightInfoDetails = flightInfoDetails;
    }

    /**
     * Returns the direct list whenever it is non-null, even if it is empty. Otherwise it uses the
     * flights of the first FlightInfoDetails entry, ignoring later entries, and returns null when
     * neither exists.
     */
    public List<FlightDetails> getFlights() {

        if (flights != null)
            return flights;
        else
            if (flightInfoDetails != null && !flightInfoDetails.isEmpty())
                return flightInfoDetails.get(0).getFlights();
        return null;
    }

    public void setFlights(List<FlightDetails> flights) {
        this.flights = flights;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Prints success and the direct flights field only, not the nested fallback list.
     */
    @Override
    public String toString() {
        return "FlightStatusResponse{" +
                "success='" + success + '\'' +
                ", flights=" + flights +
                '}';
    }
}
