/*
 * Holds the result of a currency conversion as a plain Serializable bean: the rate, the converted
 * amount, the local currency, status flags, the airline string, and lists of errors and warnings.
 * Objects are either built empty, keeping the field defaults, and filled through setters, or built
 * all at once through the nine-argument constructor. No method computes anything, so
 * convertedAmount is never derived from rateOfExchange here. All fields are public, so setters and
 * direct field writes have the same effect.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurrencyExchange implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1139783216872463140L;
    /**
     * Starts at -1 and keeps that value unless a setter or the full constructor assigns one, so an
     * unset duration never reads as a measured 0.
     */
    public int processingDurationMillis = -1;
    public boolean authorisedAPI = false;
    public boolean success = false;
    public String airline = null;

    public double rateOfExchange;
    /**
     * Defaults to 1, not 0, while rateOfExchange defaults to 0.0, so an empty instance reports a
     * rate of 0.0 next to an amount of 1.
     */
    public int convertedAmount = 1;
    public List<Error> Errors = new ArrayList<>();
    public List<String> Warnings = new ArrayList<>();
    public String localCurrency = null;


    public CurrencyExchange() {
    }

    public String getAirline() {
        return airline;
    }

    public int getConvertedAmount() {
        return convertedAmount;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public double getRateOfExchange() {
        return rateOfExchange;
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

    public void setConvertedAmount(int convertedAmount) {
        this.convertedAmount = convertedAmount;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here; passing null replaces the empty default list with null.
     */
    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setRateOfExchange(double rateOfExchange) {
        this.rateOfExchange = rateOfExchange;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<String> warnings) {
        Warnings = warnings;
    }

    @Override
    public String toString() {
        return "CurrencyExchange [processingDurationMillis=" + processingDurationMillis + ", authorisedAPI="
                + authorisedAPI + ", success=" + success + ", airline=" + airline + ", rateOfExchange="
                + rateOfExchange + ", convertedAmount=" + convertedAmount + ", Errors=" + Errors + ", Warnings="
                + Warnings + ", localCurrency=" + localCurrency + "]";
    }

    // Public constructor.
    public CurrencyExchange(int newProcessingDurationMillis, boolean newAuthorisedAPI, boolean newSuccess,
            String newAirline, double newRateOfExchange, int newConvertedAmount, List<Error> newErrors,
            List<String> newWarnings, String newLocalCurrency) {
        // Parameters arrive in a different order from these assignments, but each value goes to
        // its matching field; Errors and Warnings take the caller's references and may end up
        // null.
        this.processingDurationMillis = newProcessingDurationMillis;
        this.authorisedAPI = newAuthorisedAPI;
        this.success = newSuccess;
        this.airline = newAirline;
        this.rateOfExchange = newRateOfExchange;
        this.convertedAmount = newConvertedAmount;
        this.localCurrency = newLocalCurrency;
        this.Errors = newErrors;
        this.Warnings = newWarnings;
    }

}
