/*
 * Wraps the outcome of a 3-D authentication call: two status flags, an optional duration and
 * airline, the WireCard3DAuth payload in data, and lists of errors and warnings. It only stores
 * values, and its toString nests the payload's own toString.
 */
package aero.developer.itravel.foo.objects;

import java.util.ArrayList;
import java.util.List;

public class WireCardAuthResult {

    public String processingDurationMillis=null;
    /**
     * Both flags start false, so a result that was never filled in reads as unauthorised and
     * unsuccessful.
     */
    public boolean authorisedAPI=false, success=false;

    public String airline = null;
    /**
     * Stays null until set; toString then prints data=null.
     */
    public WireCard3DAuth data=null;
    /**
     * The lists start empty rather than null, but setErrors and setWarnings replace them outright
     * and accept null.
     */
    public List<Error> Errors = new ArrayList<>();
    public List<String> Warnings = new ArrayList<>();

    public WireCardAuthResult(){}

    public String getAirline() {
        return airline;
    }

    public WireCard3DAuth getData() {
        return data;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    /**
     * Duration is kept as text here, whereas Wirecard3dEnrollment holds it as an int.
     */
    public String getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public List<String> getWarnings() {
        return Warnings;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setData(WireCard3DAuth data) {
        this.data = data;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setProcessingDurationMillis(String processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<String> warnings) {
        Warnings = warnings;
    }

    @Override
    public String toString() {
        return "WireCardAuthResult{" +
                "processingDurationMillis='" + processingDurationMillis + '\'' +
                ", authorisedAPI=" + authorisedAPI +
                ", success=" + success +
                ", airline='" + airline + '\'' +
                ", data=" + data +
                ", Errors=" + Errors +
                ", Warnings=" + Warnings +
                '}';
    }
}
