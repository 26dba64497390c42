/*
 * Serializable response holder carrying four String-to-String lookup tables, documentTypes,
 * flightStatuses, checkInStatuses and APIStatuses, alongside the usual status flags, airline
 * string, and error and warning lists. Unlike several other classes here it is not Parcelable, so
 * passing it between Android components depends on Java serialization. Callers get a table through
 * its getter and look codes up by key; nothing in the class fills or checks the maps.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DCSCodes implements Serializable {

    public static final long serialVersionUID = 5701940091787182947L;
    /**
     * Kept as a String here, while CurrencyExchange holds the field of the same name as an int, so
     * code handling both must convert between the two.
     */
    public String processingDurationMillis;
    public boolean authorisedAPI = false;
    public boolean success = false;
    public String airline = null;
    public List<Error> Errors = new ArrayList<>();
    public List<String> Warnings = new ArrayList<>();
    /**
     * The four maps have no initializer and stay null after the no-argument constructor, unlike
     * the two lists, so readers must check for null before calling get.
     */
    public HashMap<String, String> documentTypes;
    public HashMap<String, String> flightStatuses;
    public HashMap<String, String> checkInStatuses;
    public HashMap<String, String> APIStatuses;

    public DCSCodes() {
    }

    public DCSCodes(String newProcessingDurationMillis, boolean newAuthorisedAPI, boolean newSuccess,
            String newAirline, List<Error> newErrors, List<String> newWarnings,
            HashMap<String, String> newDocumentTypes, HashMap<String, String> newFlightStatuses,
            HashMap<String, String> newCheckInStatuses, HashMap<String, String> newAPIStatuses) {
        // Explicitly calls Object's constructor, which the compiler would insert anyway. Every
        // argument is stored by reference, so later edits to a passed map show up in this object.
        super();
        this.processingDurationMillis = newProcessingDurationMillis;
        this.authorisedAPI = newAuthorisedAPI;
        this.success = newSuccess;
        this.airline = newAirline;
        this.Errors = newErrors;
        this.Warnings = newWarnings;
        this.documentTypes = newDocumentTypes;
        this.flightStatuses = newFlightStatuses;
        this.checkInStatuses = newCheckInStatuses;
        this.APIStatuses = newAPIStatuses;
    }

    public HashMap<String, String> getAPIStatuses() {
        return APIStatuses;
    }

    public String getAirline() {
        return airline;
    }

    public HashMap<String, String> getCheckInStatuses() {
        return checkInStatuses;
    }

    public HashMap<String, String> getDocumentTypes() {
        return documentTypes;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public HashMap<String, String> getFlightStatuses() {
        return flightStatuses;
    }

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

    /**
     * The parameter is spelled aPIStatuses, so it does not shadow the field and the assignment
     * needs no this. prefix.
     */
    public void setAPIStatuses(HashMap<String, String> aPIStatuses) {
        APIStatuses = aPIStatuses;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setCheckInStatuses(HashMap<String, String> checkInStatuses) {
        this.checkInStatuses = checkInStatuses;
    }

    public void setDocumentTypes(HashMap<String, String> documentTypes) {
        this.documentTypes = documentTypes;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setFlightStatuses(HashMap<String, String> flightStatuses) {
        this.flightStatuses = flightStatuses;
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
        // HashMap.toString lists entries in hash order, not insertion order, so the printed order
        // of codes can change when the map's contents change.
        return "DCSCodes [processingDurationMillis=" + processingDurationMillis + ", authorisedAPI=" + authorisedAPI
                + ", success=" + success + ", airline=" + airline + ", Errors=" + Errors + ", Warnings=" + Warnings
                + ", documentTypes=" + documentTypes + ", flightStatuses=" + flightStatuses + ", checkInStatuses="
                + checkInStatuses + ", APIStatuses=" + APIStatuses + "]";
    }

}
