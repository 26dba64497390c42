/*
 * Holds one flight leg's schedule as parsed by Gson: departure and arrival airports, scheduled,
 * estimated and actual times, flight number, equipment, status text and airlines. The getters pick
 * the most current time available, fall back from the operating airline to the marketing airline,
 * and build a display status from a departure or arrival status time plus the status text. Time
 * strings are turned into display text through TravelUtils parsing and formatting, and the status
 * helper gets its string resources from the application context held by AppController.
 */
package aero.developer.itravel.foo.objects.flightstatus;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Holds full flight schedule information
 * Includes information about departure and arrival Airports,Departure time,Arrival time,flight number etc
 */
public class FlightDetails {

    @SerializedName("departureAirport")
    public AirportDetails depAirport;
    @SerializedName("arrivalAirport")
    public AirportDetails arrAirport;
    @SerializedName("depScheduled")
    public String depScheduled;
    @SerializedName("depEstimated")
    public String depEstimated;
    @SerializedName("depActual")
    public String depActual;
    @SerializedName("arrScheduled")
    public String arrScheduled;
    @SerializedName("arrEstimated")
    public String arrEstimated;
    @SerializedName("arrActual")
    public String arrActual;
    @SerializedName("flightNumber")
    public String flightNumber;
    @SerializedName("equipment")
    public String equipment;
    @SerializedName("flightStatus")
    public String flightStatus;
    @SerializedName("marketingAirline")
    public String marketingAirline;
    @SerializedName("operatingAirline")
    public String operatingAirline;
    public FlightDepartureArrivalStatus departureStatus;
    public FlightDepartureArrivalStatus arrivalStatus;

    public AirportDetails getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(AirportDetails arrAirport) {
        this.arrAirport = arrAirport;
    }

    /**
     * Prefers the actual arrival, then the estimated, then the scheduled, skipping null and empty
     * values. For example, an empty arrActual and a set arrEstimated return arrEstimated; when
     * none is set the result is an empty string, never null.
     */
    public String getArrDate() {
        if (arrActual != null && !arrActual.equalsIgnoreCase(""))
            return arrActual;
        else if (arrEstimated != null && !arrEstimated.equalsIgnoreCase(""))
            return arrEstimated;
        else if (arrScheduled != null && !arrScheduled.equalsIgnoreCase(""))
            return arrScheduled;
        else
            return "";
    }

    public void setArrScheduled(String arrScheduled) {
        this.arrScheduled = arrScheduled;
    }

    public FlightDepartureArrivalStatus getArrivalStatus() {
        return arrivalStatus;
    }

    public void setArrivalStatus(FlightDepartureArrivalStatus arrivalStatus) {
        this.arrivalStatus = arrivalStatus;
    }

    public AirportDetails getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(AirportDetails depAirport) {
        this.depAirport = depAirport;
    }

    /**
     * Uses the same precedence as getArrDate for the departure times: actual, then estimated, then
     * scheduled, else an empty string.
     */
    public String getDepDate() {
        if (depActual != null && !depActual.equalsIgnoreCase(""))
            return depActual;
        else if (depEstimated != null && !depEstimated.equalsIgnoreCase(""))
            return depEstimated;
        else if (depScheduled != null && !depScheduled.equalsIgnoreCase(""))
            return depScheduled;
        else
            return "";
    }

    public void setDepScheduled(String depScheduled) {
        this.depScheduled = depScheduled;
    }

    public FlightDepartureArrivalStatus getDepartureStatus() {
        return departureStatus;
    }

    public void setDepartureStatus(FlightDepartureArrivalStatus departureStatus) {
        this.departureStatus = departureStatus;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public void setMarketingAirline(String marketingAirline) {
        this.marketingAirline = marketingAirline;
    }

    /**
     * Falls back to the marketing airline only when operatingAirline is null; an empty string is
     * returned as it is.
     */
    public String getOperatingAirline() {
        if (operatingAirline == null)
            return marketingAirline;
        else
            return operatingAirline;
    }

    public void setOperatingAirline(String operatingAirline) {
        this.operatingAirline = operatingAirline;
    }

    /**
     * Arrival status takes priority over departure status, and the departure time is used only
     * while no actual arrival time is recorded. A non-empty time part gets one space before
     * flightStatus is appended, and a null flightStatus appears as the text null.
     */
    public String getFlightStatusToDisplay() {

        String statusToDisplay = "";

        if (arrivalStatus != null) {
            statusToDisplay = statusToDisplay + getDateInHoursAndMinutes(getArrivalStatus().getTime());
        } else if (departureStatus != null) {
            if (arrActual == null || arrActual.equalsIgnoreCase(""))
                statusToDisplay = statusToDisplay + getDateInHoursAndMinutes(getDepartureStatus().getTime());
        }

        // For example, a status time of 00:00:00.000 yields an empty time part, so no space is
        // added and the result is just flightStatus.
        if (!statusToDisplay.equalsIgnoreCase(""))
            statusToDisplay = statusToDisplay + " ";

        statusToDisplay = statusToDisplay + flightStatus;

        return statusToDisplay;
    }

    /**
     * Parses an HH:mm:ss.SSS string and renders its hours and minutes with the
     * remaining_time_in_hours and remaining_time_in_minutes resources, each only when greater than
     * zero and joined by a space. For example, 01:30:00.000 formats both resources with 1 and 30,
     * while 00:45:10.000 gives only the minutes part; seconds and milliseconds are dropped.
     */
    private String getDateInHoursAndMinutes(String dateStr) {
        String statusStr = "";
        Context context = AppController.getInstance().getApplicationContext();
        Date date = TravelUtils.parseDateStrict(dateStr, "HH:mm:ss.SSS");

        if (date.getHours() > 0)
            statusStr = statusStr
                    + context.getResources().getString(R.string.remaining_time_in_hours, String.valueOf(date.getHours()));
        if (date.getMinutes() > 0) {
            if (!statusStr.equalsIgnoreCase(""))
                statusStr = statusStr + " ";

            statusStr = statusStr
                    + context.getResources().getString(R.string.remaining_time_in_minutes, String.valueOf(date.getMinutes()));
        }

        return statusStr;
    }

    public String getReadableDate(String dateStr, String outputFormat) {

        if (dateStr != null) {

            // Removes every Z, not only a trailing one, and appends +00:00, so a UTC time ending
            // in Z reaches parseDate with an explicit zero offset. A null dateStr is returned
            // unchanged.
            if (dateStr.contains("Z"))
                dateStr = dateStr.replace("Z", "") + "+00:00";

            dateStr = TravelUtils.formatDateInAppLocale(
                    TravelUtils.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss.SSS"), outputFormat);
        }
        return dateStr;
    }

    /**
     * Uses the same Z handling and parsing as getReadableDate, but formats the result with
     * TravelUtils.formatTime instead of formatDateInAppLocale.
     */
    public String getReadableDateScheduled(String dateStr, String outputFormat) {

        if (dateStr != null) {
            if (dateStr.contains("Z"))
                dateStr = dateStr.replace("Z", "") + "+00:00";
            dateStr = TravelUtils.formatTime(
                    TravelUtils.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss.SSS"), outputFormat);
        }
        return dateStr;
    }

    @Override
    public String toString() {
        return "FlightDetails{" +
                "depAirport=" + depAirport +
                ", arrAirport=" + arrAirport +
                ", depScheduled='" + depScheduled + '\'' +
                ", depEstimated='" + depEstimated + '\'' +
                ", depActual='" + depActual + '\'' +
                ", arrScheduled='" + arrScheduled + '\'' +
                ", arrEstimated='" + arrEstimated + '\'' +
                ", arrActual='" + arrActual + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", equipment='" + equipment + '\'' +
                ", flightStatus='" + flightStatus + '\'' +
                ", marketingAirline='" + marketingAirline + '\'' +
                ", operatingAirline='" + operatingAirline + '\'' +
                ", departureStatus=" + departureStatus +
                ", arrivalStatus=" + arrivalStatus +
                '}';
    }
}
