/*
 * Holds the result of a fare rules request: the airline, whether the call was authorised and
 * succeeded, how long it took, and the returned FareRule entries with any errors and warnings. It
 * is a plain Serializable holder with public fields and pass-through accessors.
 */
package aero.developer.itravel.foo.objects.farerules;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a fare rules response
 */
public class FareRulesResponse implements Serializable {

    public static final long serialVersionUID = -5499899326934241841L;
    public String airline;
    public Boolean authorisedAPI;
    public Integer processingDurationMillis;
    public Boolean success;
    /**
     * The lists default to null, so callers must tell an absent list from an empty one. Java
     * serialization of this object also serializes each FareRule and every element of errors and
     * warnings, so those elements must be serializable.
     */
    public List<FareRule> fareRules = null;
    public List<Object> errors = null;
    public List<Object> warnings = null;

    public String getAirline() {
        return airline;
    }

    public Boolean getAuthorisedAPI() {
        return authorisedAPI;
    }

    public List<Object> getErrors() {
        return errors;
    }

    public List<FareRule> getFareRules() {
        return fareRules;
    }

    public Integer getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<Object> getWarnings() {
        return warnings;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(Boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setErrors(List<Object> errors) {
        this.errors = errors;
    }

    public void setFareRules(List<FareRule> fareRules) {
        this.fareRules = fareRules;
    }

    public void setProcessingDurationMillis(Integer processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setWarnings(List<Object> warnings) {
        this.warnings = warnings;
    }
}
