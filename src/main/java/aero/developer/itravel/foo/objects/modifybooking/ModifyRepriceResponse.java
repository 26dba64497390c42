/*
 * Holds the outcome of repricing a booking change: the segments before and after, per-item reprice
 * details, reissue totals and their currency, the departure and arrival airports, a date, a
 * success flag, the airline, and errors and warnings. Its only behaviour is getters, setters and a
 * toString that lists every field. It does not implement Parcelable, so unlike ModifyBookLoad it
 * has no parcel order to keep in step.
 */
package aero.developer.itravel.foo.objects.modifybooking;

import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.FlightSegment;
import aero.developer.itravel.foo.objects.RepriceDetail;
import aero.developer.itravel.foo.objects.Warning;

import java.util.List;

/**
 * All fields are public and also exposed through getters and setters; both paths read and write
 * the same storage.
 */
public class ModifyRepriceResponse {

    public List<RepriceDetail> repriceDetails;
    /**
     * The list getters return the stored references, so changes a caller makes to a returned list
     * show up in this object.
     */
    public List<FlightSegment> oldFlightSegments;
    public List<FlightSegment> updatedFlightSegments;
    /**
     * Unset amounts stay at the double default of 0.0, so a response that never received a total
     * cannot be told apart from one whose total is really zero.
     */
    public double reissueTotalFare;
    public double consolidatedReissueAmount;
    public String reissueFareCurrency;
    public Airport departureAirport;
    public Airport arrivalAirport;
    public String departureDate;
    /**
     * Defaults to false until set, so a freshly constructed response reads as not successful.
     */
    public boolean success;
    public String airline;
    public List<Error> Errors;
    public List<Warning> Warnings;

    /**
     * Leaves every reference null, both amounts 0.0 and success false.
     */
    public ModifyRepriceResponse() {
    }

    public String getAirline() {
        return airline;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public double getConsolidatedReissueAmount() {
        return consolidatedReissueAmount;
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public List<FlightSegment> getOldFlightSegments() {
        return oldFlightSegments;
    }

    public String getReissueFareCurrency() {
        return reissueFareCurrency;
    }

    public double getReissueTotalFare() {
        return reissueTotalFare;
    }

    public List<RepriceDetail> getRepriceDetails() {
        return repriceDetails;
    }

    public List<FlightSegment> getUpdatedFlightSegments() {
        return updatedFlightSegments;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setConsolidatedReissueAmount(double consolidatedReissueAmount) {
        this.consolidatedReissueAmount = consolidatedReissueAmount;
    }

    public void setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setOldFlightSegments(List<FlightSegment> oldFlightSegments) {
        this.oldFlightSegments = oldFlightSegments;
    }

    public void setReissueFareCurrency(String reissueFareCurrency) {
        this.reissueFareCurrency = reissueFareCurrency;
    }

    public void setReissueTotalFare(double reissueTotalFare) {
        this.reissueTotalFare = reissueTotalFare;
    }

    public void setRepriceDetails(List<RepriceDetail> repriceDetails) {
        this.repriceDetails = repriceDetails;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUpdatedFlightSegments(List<FlightSegment> updatedFlightSegments) {
        this.updatedFlightSegments = updatedFlightSegments;
    }

    public void setWarnings(List<Warning> warnings) {
        Warnings = warnings;
    }

    /**
     * Doubles are appended through Double.toString, so an amount of 100 prints as 100.0 and 125.5
     * prints as 125.5. Airports and lists print through String.valueOf, so nulls appear as null,
     * while non-null values show their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModifyRepriceResponse{");
        sb.append("repriceDetails=").append(repriceDetails);
        sb.append(", oldFlightSegments=").append(oldFlightSegments);
        sb.append(", updatedFlightSegments=").append(updatedFlightSegments);
        sb.append(", reissueTotalFare=").append(reissueTotalFare);
        sb.append(", consolidatedReissueAmount=").append(consolidatedReissueAmount);
        sb.append(", reissueFareCurrency='").append(reissueFareCurrency).append('\'');
        sb.append(", departureAirport=").append(departureAirport);
        sb.append(", arrivalAirport=").append(arrivalAirport);
        sb.append(", departureDate='").append(departureDate).append('\'');
        sb.append(", success=").append(success);
        sb.append(", airline='").append(airline).append('\'');
        sb.append(", Errors=").append(Errors);
        sb.append(", Warnings=").append(Warnings);
        sb.append('}');
        return sb.toString();
    }
}
