/*
 * Holds one flight segment's schedule, carrier, cabin and per-passenger check-in state, with the
 * times kept as the raw strings they were set with. The getters add meaning on top of those
 * strings: they pick the best available time, fall back across airline and cabin sources, and
 * format dates for display. setDepScheduled and setArrScheduled keep depDate/arrDate and their
 * millisecond copies in step with the scheduled text, and the readable scheduled getters rewrite
 * that text and cache their result in fields. The object can be copied through clone, Java
 * serialization or an Android Parcel; for the Parcel, writeToParcel and the Parcel constructor
 * must handle fields in exactly the same order.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are public and also have getters and setters, so code can bypass the setters;
 * writing depScheduled or arrScheduled directly does not refresh depDate, arrDate or their
 * millisecond fields.
 */
public class Flight implements Serializable, Cloneable, Parcelable {

    /**
     * Fixed so that Java serialization still accepts streams written earlier; changing it makes
     * those streams fail to deserialize, while adding or removing fields alone does not.
     */
    public static final long serialVersionUID = -6190656105218642655L;
    public String flightNumber = null;
    public Airport departureAirport;
    public Airport arrivalAirport;
    public String marketingAirline;
    public String airlineCode;
    public String operatingAirline = null;
    public String equipment = null;
    public String flightRPH;
    public String status;
    public String depScheduled = null;
    public String arrScheduled = null;
    public String depEstimated = null;
    public String depActual = null;
    public String arrEstimated = null;
    public String arrActual = null;
    public String cabin = null;
    public String fareMarketingType = null;
    public String rbd = null;
    public String minutesToScheduledFlightDeparture = null;
    public int durationMinutes = 0;
    public int seatsAvailable = 0;
    /**
     * Starts as an empty list, not null, because getCabinClassName calls isEmpty on it;
     * clearFlightData replaces it with a fresh empty list instead of clearing the old one.
     */
    public List<String> comments = new ArrayList<>();
    public String flightStatus = null;
    public String boardingDateTime = null;
    /**
     * Both int status defaults here are restored by clearFlightData, which sets them back to these
     * same values, so changing one default means changing it there too.
     */
    public int dcsFlightStatus = 2;
    public String frequentFlyerNbr = null;
    public String frequentFlyerProgram = null;
    public String frequentFlyerLevel = null;
    public int checkedInStatus = 3;
    public String resBookDesigCode = null;
    public boolean apiRequired = false;
    public String flightSequenceNumber = null;
    public String passengerSequenceNumber = null;
    public boolean closed = false;
    public String seatNumber = null;
    public boolean checkedIn = false;
    /**
     * Starts as true, while clearFlightData sets it to false.
     */
    public boolean boarded = true;
    public boolean eligibleForEticketing = false;
    public String equipmentName = null;
    public boolean inhibitBarcode = false;
    public boolean mobileBPSupported = false;
    public String cabinClassName = null;
    public String stopQuantity = null;
    public List<BookingClassAvail> bookingClassAvails = new ArrayList<>();
    /**
     * Caches for getReadableDepatureDateScheduled and getReadableArrivalDateScheduled; each keeps
     * the last formatted value and is returned as is when the scheduled text is null.
     */
    public String readableDepatureDateScheduled = null;
    public String readableArrivalDateScheduled = null;
    public String secureFlightIndicator = null;
    /**
     * Derived from the scheduled strings by their setters; the millisecond fields stay 0 until a
     * scheduled value parses, and keep their last value when a later one does not.
     */
    public Date depDate = null;
    public Date arrDate = null;
    public long depDateInMilliSec = 0;
    public long arrDateInMilliSec = 0;
    public String mealIndicator = null;
    /**
     * Null by default, unlike the two lists, so callers of getAllowedSsrs must handle null.
     */
    public Map<String, AllowedSsr> allowedSsrs = null;
    public String barcodeData;
    public CheckinOption checkinOption;
    public String arrDateTime;
    public String depDateTime;
    public String fareClass;
    public String flightCarrier;
    public String destination;
    public String origin;
    public BoardingPass boardingPass;
    public boolean isDirectFlight = false;
    public String paxETicketForThisFlight;
    public boolean forceDisableCheckInAttempt;

    /**
     * Sets only these six string fields; every other field keeps its declared default, so depDate
     * and arrDate stay null here even when the date strings are given.
     */
    public Flight(String arrDateTime, String depDateTime, String fareClass,
                  String flightCarrier, String origin, String destination) {
        this.arrDateTime = arrDateTime;
        this.depDateTime = depDateTime;
        this.fareClass = fareClass;
        this.flightCarrier = flightCarrier;
        this.destination = destination;
        this.origin = origin;
    }

    public Flight() {
    }

    private void setArrDate(Date arrDate) {
        this.arrDate = arrDate;
    }

    private void setArrDateInMilliSec(long arrDateInMilliSec) {
        this.arrDateInMilliSec = arrDateInMilliSec;
    }

    private void setDepDate(Date depDate) {
        this.depDate = depDate;
    }

    private void setDepDateInMilliSec(long depDateInMilliSec) {
        this.depDateInMilliSec = depDateInMilliSec;
    }

    /**
     * Object.clone makes a shallow copy: the copy shares the comments list, bookingClassAvails,
     * allowedSsrs, both airports, checkinOption and boardingPass with this object, so changes to
     * them show in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public Map<String, AllowedSsr> getAllowedSsrs() {
        return allowedSsrs;
    }

    public void setAllowedSsrs(Map<String, AllowedSsr> allowedSsrs) {
        this.allowedSsrs = allowedSsrs;
    }

    /**
     * Resets the per-passenger and status fields back to their declared defaults, except boarded,
     * but keeps flight identity and route data. It does not touch depDateInMilliSec,
     * arrDateInMilliSec, eligibleForEticketing, equipmentName, bookingClassAvails, allowedSsrs,
     * barcodeData, boardingPass or the readable-date caches.
     */
    public void clearFlightData() {
        equipment = null;
        depScheduled = null;
        arrScheduled = null;
        depEstimated = null;
        depActual = null;
        arrEstimated = null;
        arrActual = null;
        cabin = null;
        fareMarketingType = null;
        rbd = null;
        minutesToScheduledFlightDeparture = null;
        durationMinutes = 0;
        seatsAvailable = 0;
        // A new list is assigned, so a list obtained earlier through getComments keeps its old
        // entries.
        comments = new ArrayList<>();
        mobileBPSupported = false;

        flightStatus = null;
        boardingDateTime = null;
        dcsFlightStatus = 2;
        frequentFlyerNbr = null;
        frequentFlyerProgram = null;
        frequentFlyerLevel = null;
        checkedInStatus = 3;
        resBookDesigCode = null;
        apiRequired = false;
        flightSequenceNumber = null;
        passengerSequenceNumber = null;
        closed = false;
        seatNumber = null;
        checkedIn = false;
        boarded = false;
        inhibitBarcode = false;

        cabinClassName = null;
        stopQuantity = null;

        // Only the Date objects are cleared; their millisecond copies keep the previous values.
        depDate = null;
        arrDate = null;
    }

    /**
     * Returns the first usable value in the order actual, estimated, scheduled, where usable means
     * non-null, non-empty and not the text "null" in any case. For arrActual "NULL", arrEstimated
     * "" and arrScheduled "…T10:00:00.000", the first two checks fail and the scheduled text is
     * returned; null comes back only if all three are unusable.
     */
    public String getArrActual() {
        if (this.arrActual != null && this.arrActual.length() > 0
                && !this.arrActual.equalsIgnoreCase("null")) {
            return arrActual;
        } else if (this.arrEstimated != null && this.arrEstimated.length() > 0
                && !this.arrEstimated.equalsIgnoreCase("null")) {
            return arrEstimated;
        } else if (this.arrScheduled != null && this.arrScheduled.length() > 0
                && !this.arrScheduled.equalsIgnoreCase("null")) {
            return arrScheduled;
        }

        return null;
    }

    /**
     * Same actual, estimated, scheduled chain as getArrActual; getArrivalDate and
     * getReadableArrivalDate read the arrival time through this method.
     */
    public String getArrByPriority() {
        if (this.arrActual != null && this.arrActual.length() > 0
                && !this.arrActual.equalsIgnoreCase("null")) {
            return arrActual;
        } else if (this.arrEstimated != null && this.arrEstimated.length() > 0
                && !this.arrEstimated.equalsIgnoreCase("null")) {
            return arrEstimated;
        } else if (this.arrScheduled != null && this.arrScheduled.length() > 0
                && !this.arrScheduled.equalsIgnoreCase("null")) {
            return arrScheduled;
        }

        return null;
    }

    public void setArrActual(String arrActual) {
        this.arrActual = arrActual;
    }

    public Date getArrDate() {
        return arrDate;
    }

    public long getArrDateInMilliSec() {
        return arrDateInMilliSec;
    }

    /**
     * Applies the full actual, estimated, scheduled chain rather than returning arrEstimated
     * alone, so a usable arrActual takes precedence here.
     */
    public String getArrEstimated() {
        if (this.arrActual != null && this.arrActual.length() > 0
                && !this.arrActual.equalsIgnoreCase("null")) {
            return arrActual;
        } else if (this.arrEstimated != null && this.arrEstimated.length() > 0
                && !this.arrEstimated.equalsIgnoreCase("null")) {
            return arrEstimated;
        } else if (this.arrScheduled != null && this.arrScheduled.length() > 0
                && !this.arrScheduled.equalsIgnoreCase("null")) {
            return arrScheduled;
        }

        return null;
    }

    public void setArrEstimated(String arrEstimated) {
        this.arrEstimated = arrEstimated;
    }

    /**
     * Also applies the full chain, so this returns arrActual or arrEstimated when either is
     * usable; the raw arrScheduled text is only reachable through the field itself.
     */
    public String getArrScheduled() {
        if (this.arrActual != null && this.arrActual.length() > 0
                && !this.arrActual.equalsIgnoreCase("null")) {
            return arrActual;
        } else if (this.arrEstimated != null && this.arrEstimated.length() > 0
                && !this.arrEstimated.equalsIgnoreCase("null")) {
            return arrEstimated;
        } else if (this.arrScheduled != null && this.arrScheduled.length() > 0
                && !this.arrScheduled.equalsIgnoreCase("null")) {
            return arrScheduled;
        }

        return null;
    }

    /**
     * Stores the text and, when it is non-null, parses it with a millisecond pattern to refresh
     * arrDate and arrDateInMilliSec; passing null leaves both derived fields unchanged.
     */
    public void setArrScheduled(String arrScheduled) {
        this.arrScheduled = arrScheduled;

        if (this.arrScheduled != null) {
            // arrDate takes the parse result even when that is null, while the millisecond field
            // below is only updated on a successful parse, so the two can disagree after a failed
            // parse.
            arrDate = TravelUtils.parseDate(this.arrScheduled,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
            if (arrDate != null) {
                arrDateInMilliSec = arrDate.getTime();
            }
        }
    }

    /**
     * Formats the prioritised arrival time in the given pattern after trimming it to whole
     * seconds.
     */
    public String getArrivalDate(String DATE_FORMAT) {
        String date = getArrByPriority();
        // drop the fractional seconds before parsing
        if (date != null && date.contains(".")) {
            // Everything from the first dot on is dropped, which also removes any zone suffix:
            // "…T10:15:30.000Z" becomes "…T10:15:30", matching the seconds-only pattern below.
            date = date.split("\\.")[0];
        }

        Date convertToLocalTime = TravelUtils.parseDate(date ,
                "yyyy-MM-dd'T'HH:mm:ss");

        return TravelUtils.formatDate(convertToLocalTime, DATE_FORMAT);
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    /**
     * Falls back from marketingAirline to operatingAirline to airlineCode, skipping any value that
     * is null, empty or the text "null" in any case.
     */
    public String getAvailableAirline() {
        if (!TextUtils.isEmpty(marketingAirline)
                && !marketingAirline.equalsIgnoreCase("null")) {
            return marketingAirline;
        } else if (!TextUtils.isEmpty(operatingAirline)
                && !operatingAirline.equalsIgnoreCase("null")) {
            return operatingAirline;
        } else if (!TextUtils.isEmpty(airlineCode)
                && !airlineCode.equalsIgnoreCase("null")) {
            return airlineCode;
        }
        // When none of the three codes is usable, a string resource is read through the
        // AppController singleton, so this needs that instance to be available.
        return AppController.getInstance().getString(R.string.operator_code);
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public String getBoardingDateTime() {
        return boardingDateTime;
    }

    public void setBoardingDateTime(String boardingDateTime) {
        this.boardingDateTime = boardingDateTime;
    }

    public BoardingPass getBoardingPass() {
        return boardingPass;
    }

    public void setBoardingPass(BoardingPass boardingPass) {
        this.boardingPass = boardingPass;
    }

    public List<BookingClassAvail> getBookingClassAvails() {
        return bookingClassAvails;
    }

    public void setBookingClassAvails(List<BookingClassAvail> bookingClassAvails) {
        this.bookingClassAvails = bookingClassAvails;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    /**
     * Derives the cabin name from the comments list when it has entries and only uses the stored
     * cabinClassName when the list is empty, so setCabinClassName has no visible effect while
     * comments are present.
     */
    public String getCabinClassName() {
        String cabinClassName = null;
        if (!comments.isEmpty()) {
            // Takes the text after the last "=": "CABIN=ECONOMY" gives "ECONOMY". With no "=",
            // lastIndexOf returns -1, the start index becomes 0 and the whole entry is used.
            cabinClassName = comments.get(0).substring(
                    comments.get(0).lastIndexOf("=") + 1);

            // The match is case-sensitive; if the first entry names none of the three cabins and a
            // second entry exists, the second one is returned without being checked.
            if (!cabinClassName.contains("ECONOMY")
                    && !cabinClassName.contains("BUSINESS")
                    && !cabinClassName.contains("FIRST") && comments.size() > 1) {
                cabinClassName = comments.get(1).substring(
                        comments.get(1).lastIndexOf("=") + 1);
            }
        } else {
            cabinClassName = this.cabinClassName;
        }
        return cabinClassName;
    }

    public void setCabinClassName(String cabinClassName) {
        this.cabinClassName = cabinClassName;
    }

    public int getCheckedInStatus() {
        return checkedInStatus;
    }

    public void setCheckedInStatus(int checkedInStatus) {
        this.checkedInStatus = checkedInStatus;
    }

    public CheckinOption getCheckinOption() {
        return checkinOption;
    }

    public void setCheckinOption(CheckinOption checkinOption) {
        this.checkinOption = checkinOption;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    public int getDcsFlightStatus() {
        return dcsFlightStatus;
    }

    public void setDcsFlightStatus(int dcsFlightStatus) {
        this.dcsFlightStatus = dcsFlightStatus;
    }

    public String getDepActual() {
        if (this.depActual != null && this.depActual.length() > 0
                && !this.depActual.equalsIgnoreCase("null")) {
            return depActual;
        } else if (this.depEstimated != null && this.depEstimated.length() > 0
                && !this.depEstimated.equalsIgnoreCase("null")) {
            return depEstimated;
        } else if (this.depScheduled != null && this.depScheduled.length() > 0
                && !this.depScheduled.equalsIgnoreCase("null")) {
            return depScheduled;
        }

        return null;
    }

    public String getDepByPriority() {
        if (this.depActual != null && this.depActual.length() > 0
                && !this.depActual.equalsIgnoreCase("null")) {
            return depActual;
        } else if (this.depEstimated != null && this.depEstimated.length() > 0
                && !this.depEstimated.equalsIgnoreCase("null")) {
            return depEstimated;
        } else if (this.depScheduled != null && this.depScheduled.length() > 0
                && !this.depScheduled.equalsIgnoreCase("null")) {
            return depScheduled;
        }

        return null;
    }

    public void setDepActual(String depActual) {
        this.depActual = depActual;
    }

    public Date getDepDate() {
        return depDate;
    }

    public long getDepDateInMilliSec() {
        return depDateInMilliSec;
    }

    public String getDepEstimated() {
        if (this.depActual != null && this.depActual.length() > 0
                && !this.depActual.equalsIgnoreCase("null")) {
            return depActual;
        } else if (this.depEstimated != null && this.depEstimated.length() > 0
                && !this.depEstimated.equalsIgnoreCase("null")) {
            return depEstimated;
        } else if (this.depScheduled != null && this.depScheduled.length() > 0
                && !this.depScheduled.equalsIgnoreCase("null")) {
            return depScheduled;
        }
        return null;
    }

    public void setDepEstimated(String depEstimated) {
        this.depEstimated = depEstimated;
    }

    /**
     * Returns the raw field, unlike getDepByPriority, which applies the priority chain.
     */
    public String getDepScheduled() {
        return depScheduled;
    }

    public void setDepScheduled(String depScheduled) {
        this.depScheduled = depScheduled;
        if (this.depScheduled != null) {
            depDate = TravelUtils.parseDate(this.depScheduled,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
            if (depDate != null) {
                depDateInMilliSec = depDate.getTime();
            }
        }
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getDepartureDate(String DATE_FORMAT) {
        String date = getDepByPriority();
        // drop the fractional seconds before parsing
        if (date != null && date.contains(".")) {
            date = date.split("\\.")[0];
        }

        Date convertToLocalTime =
                TravelUtils.parseDate(date ,
                        "yyyy-MM-dd'T'HH:mm:ss");

        return TravelUtils.formatDate(convertToLocalTime, DATE_FORMAT);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getFareMarketingType() {
        return fareMarketingType;
    }

    public void setFareMarketingType(String fareMarketingType) {
        this.fareMarketingType = fareMarketingType;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightRPH() {
        return flightRPH;
    }

    public void setFlightRPH(String flightRPH) {
        this.flightRPH = flightRPH;
    }

    public String getFlightSequenceNumber() {
        return flightSequenceNumber;
    }

    public void setFlightSequenceNumber(String flightSequenceNumber) {
        this.flightSequenceNumber = flightSequenceNumber;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getFrequentFlyerLevel() {
        return frequentFlyerLevel;
    }

    public void setFrequentFlyerLevel(String frequentFlyerLevel) {
        this.frequentFlyerLevel = frequentFlyerLevel;
    }

    public String getFrequentFlyerNbr() {
        return frequentFlyerNbr;
    }

    public void setFrequentFlyerNbr(String frequentFlyerNbr) {
        this.frequentFlyerNbr = frequentFlyerNbr;
    }

    public String getFrequentFlyerProgram() {
        return frequentFlyerProgram;
    }

    public void setFrequentFlyerProgram(String frequentFlyerProgram) {
        this.frequentFlyerProgram = frequentFlyerProgram;
    }
    public String getMarketingAirline() {
        return marketingAirline;
    }

    public void setMarketingAirline(String marketingAirline) {
        this.marketingAirline = marketingAirline;
    }

    public String getMealIndicator() {
        return mealIndicator;
    }

    public void setMealIndicator(String mealIndicator) {
        this.mealIndicator = mealIndicator;
    }

    public String getMinutesToScheduledFlightDeparture() {
        return minutesToScheduledFlightDeparture;
    }

    public void setMinutesToScheduledFlightDeparture(
            String minutesToScheduledFlightDeparture) {
        this.minutesToScheduledFlightDeparture = minutesToScheduledFlightDeparture;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    public void setOperatingAirline(String operatingAirline) {
        this.operatingAirline = operatingAirline;
    }

    public String getPassengerSequenceNumber() {
        return passengerSequenceNumber;
    }

    public void setPassengerSequenceNumber(String passengerSequenceNumber) {
        this.passengerSequenceNumber = passengerSequenceNumber;
    }

    /**
     * Substitutes "T" when rbd is null or empty, so callers always get a non-empty code;
     * getRbdReturnedFromServer gives the raw value instead.
     */
    public String getRbd() {
        if (this.rbd == null || this.rbd.equalsIgnoreCase("")) {
            return "T";
        }

        return rbd;
    }

    public void setRbd(String rbd) {
        this.rbd = rbd;
    }

    /**
     * Returns the stored rbd without the "T" default, which may be null or empty.
     */
    public String getRbdReturnedFromServer() {
        return rbd;
    }

    /**
     * Formats the prioritised arrival time using the app locale; returns null when no arrival time
     * is usable.
     */
    public String getReadableArrivalDate(String DATE_FORMAT) {
        String date = getArrByPriority();
        if (date != null) {
            String tStamp = null;
            // replace removes every "Z" in the text, not just a trailing one, before the offset is
            // appended; the stored fields stay unchanged here because only the local copy is
            // rewritten.
            if (date.contains("Z")) {
                tStamp = date.replace("Z", "");
                tStamp += "+00:00";
            } else {
                tStamp = date;
            }
            Date convertToLocalTime = TravelUtils.parseDate(tStamp,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");

            // This uses formatDateInAppLocale, whereas getReadableArrivalDateScheduled uses
            // formatDate, so the two can render the same time differently.
            return TravelUtils.formatDateInAppLocale(convertToLocalTime, DATE_FORMAT);
        } else {
            return date;
        }
    }

    /**
     * Formats only the scheduled arrival, not the prioritised one, and saves the result in
     * readableArrivalDateScheduled before returning it.
     */
    public String getReadableArrivalDateScheduled(String DATE_FORMAT) {
        if (arrScheduled != null) {
            // After the first call the field holds "+00:00" instead of "Z", so later calls skip
            // this branch. getArrByPriority and the Parcel also see the rewritten text.
            if (arrScheduled.contains("Z")) {
                arrScheduled = arrScheduled.replace("Z", "");
                arrScheduled += "+00:00";
            }
            // If this parse fails, the cache below receives whatever formatDate returns for a null
            // date instead of keeping its earlier value.
            Date localTime = TravelUtils.parseDate(arrScheduled,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
            readableArrivalDateScheduled =
                    TravelUtils.formatDate(localTime, DATE_FORMAT);
        }
        return readableArrivalDateScheduled;
    }

    /**
     * Departure counterpart of getReadableArrivalDate: formats the prioritised departure time in
     * the app locale and returns null when none is usable.
     */
    public String getReadableDepatureDate(String DATE_FORMAT) {
        String date = getDepByPriority();
        if (date != null) {
            String tStamp = null;
            if (date.contains("Z")) {
                tStamp = date.replace("Z", "");
                tStamp += "+00:00";
            } else {
                tStamp = date;
            }
            Date convertToLocalTime = TravelUtils.parseDate(tStamp,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");

            return TravelUtils.formatDateInAppLocale(convertToLocalTime, DATE_FORMAT);
        } else {
            return date;
        }
    }

    /**
     * Like the arrival version, this rewrites a trailing "Z" in depScheduled itself into "+00:00"
     * on first use, so the field, getDepByPriority, isDelayed and the Parcel all see the rewritten
     * text afterwards.
     */
    public String getReadableDepatureDateScheduled(String DATE_FORMAT) {
        if (depScheduled != null) {
            if (depScheduled.contains("Z")) {
                depScheduled = depScheduled.replace("Z", "");
                depScheduled += "+00:00";
            }
            Date localTime = TravelUtils.parseDate(depScheduled,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS");
            readableDepatureDateScheduled =
                    TravelUtils.formatDate(localTime, DATE_FORMAT);
        }
        return readableDepatureDateScheduled;
    }

    public String getResBookDesigCode() {
        return resBookDesigCode;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        this.resBookDesigCode = resBookDesigCode;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getSeatsAvailable() {
        return seatsAvailable;
    }

    public void setSeatsAvailable(int seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    public String getSecureFlightIndicator() {
        return secureFlightIndicator;
    }

    public void setSecureFlightIndicator(String secureFlightIndicator) {
        this.secureFlightIndicator = secureFlightIndicator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStopQuantity() {
        return stopQuantity;
    }

    public void setStopQuantity(String stopQuantity) {
        this.stopQuantity = stopQuantity;
    }

    /**
     * Gets/Returns the Full Flight No which is a combination of Operating
     * Airline Code and Flight number. For Instance US111
     */
    public String getFullFlightNumber() {
        // Uses operatingAirline directly, not the fallback chain of getAvailableAirline, and
        // passes the flight number through DialogHelper.stripLeadingZero before appending it.
        return getOperatingAirline() + DialogHelper.stripLeadingZero(getFlightNumber());
    }

    public boolean isApiRequired() {
        return apiRequired;
    }

    public void setApiRequired(boolean apiRequired) {
        this.apiRequired = apiRequired;
    }

    public boolean isBoarded() {
        return boarded;
    }

    public void setBoarded(boolean boarded) {
        this.boarded = boarded;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * True when a usable actual or estimated departure differs from depScheduled. The comparison
     * is on text, ignoring case only: when depScheduled is null any usable actual or estimate
     * counts, and after getReadableDepatureDateScheduled turns a trailing "Z" into "+00:00", an
     * estimate still ending in "Z" no longer matches.
     */
    public boolean isDelayed() {
        return (depActual != null && depActual.length() > 0
                && !depActual.equalsIgnoreCase("null") && !depActual
                .equalsIgnoreCase(depScheduled))
                || (depEstimated != null && depEstimated.length() > 0
                && !depEstimated.equalsIgnoreCase("null") && !depEstimated
                .equalsIgnoreCase(depScheduled));
    }

    public boolean isDirectFlight() {
        return isDirectFlight;
    }

    public void setDirectFlight(boolean directFlight) {
        isDirectFlight = directFlight;
    }

    /**
     * A stored checkinOption decides eligibility; only when it is null is the passed status
     * consulted, so the argument must be non-null in that case.
     */
    public boolean isEligible(CheckInStatus checkinstatus) {
        if (checkinOption != null) {
            return checkinOption.isEligible();
        } else {
            return checkinstatus.isEligible();
        }
    }

    public boolean isEligibleForEticketing() {
        return eligibleForEticketing;
    }

    public void setEligibleForEticketing(boolean eligibleForEticketing) {
        this.eligibleForEticketing = eligibleForEticketing;
    }

    public boolean isForceDisableCheckInAttempt() {
        return forceDisableCheckInAttempt;
    }

    public void setForceDisableCheckInAttempt(boolean forceDisableCheckInAttempt) {
        this.forceDisableCheckInAttempt = forceDisableCheckInAttempt;
    }

    public boolean isInhibitBarcode() {
        return inhibitBarcode;
    }

    public void setInhibitBarcode(boolean inhibitBarcode) {
        this.inhibitBarcode = inhibitBarcode;
    }

    public boolean isMobileBPSupported() {
        return mobileBPSupported;
    }

    public void setMobileBPSupported(boolean mobileBPSupported) {
        this.mobileBPSupported = mobileBPSupported;
    }

    @Override
    public String toString() {
        return "ThruCheckInFlight{" +
                "flightNumber='" + flightNumber + '\'' +
                ", departureAirport=" + departureAirport +
                ", arrivalAirport=" + arrivalAirport +
                ", marketingAirline='" + marketingAirline + '\'' +
                ", airlineCode='" + airlineCode + '\'' +
                ", operatingAirline='" + operatingAirline + '\'' +
                ", equipment='" + equipment + '\'' +
                ", flightRPH='" + flightRPH + '\'' +
                ", depScheduled='" + depScheduled + '\'' +
                ", arrScheduled='" + arrScheduled + '\'' +
                ", depEstimated='" + depEstimated + '\'' +
                ", depActual='" + depActual + '\'' +
                ", arrEstimated='" + arrEstimated + '\'' +
                ", arrActual='" + arrActual + '\'' +
                ", cabin='" + cabin + '\'' +
                ", fareMarketingType='" + fareMarketingType + '\'' +
                ", rbd='" + rbd + '\'' +
                ", minutesToScheduledFlightDeparture='" + minutesToScheduledFlightDeparture + '\'' +
                ", durationMinutes=" + durationMinutes +
                ", seatsAvailable=" + seatsAvailable +
                ", comments=" + comments +
                ", flightStatus='" + flightStatus + '\'' +
                ", boardingDateTime='" + boardingDateTime + '\'' +
                ", dcsFlightStatus=" + dcsFlightStatus +
                ", frequentFlyerNbr='" + frequentFlyerNbr + '\'' +
                ", frequentFlyerProgram='" + frequentFlyerProgram + '\'' +
                ", frequentFlyerLevel='" + frequentFlyerLevel + '\'' +
                ", checkedInStatus=" + checkedInStatus +
                ", resBookDesigCode='" + resBookDesigCode + '\'' +
                ", apiRequired=" + apiRequired +
                ", flightSequenceNumber='" + flightSequenceNumber + '\'' +
                ", passengerSequenceNumber='" + passengerSequenceNumber + '\'' +
                ", closed=" + closed +
                ", seatNumber='" + seatNumber + '\'' +
                ", checkedIn=" + checkedIn +
                ", boarded=" + boarded +
                ", eligibleForEticketing=" + eligibleForEticketing +
                ", equipmentName='" + equipmentName + '\'' +
                ", inhibitBarcode=" + inhibitBarcode +
                ", mobileBPSupported=" + mobileBPSupported +
                ", cabinClassName='" + cabinClassName + '\'' +
                ", stopQuantity='" + stopQuantity + '\'' +
                ", bookingClassAvails=" + bookingClassAvails +
                ", readableDepatureDateScheduled='" + readableDepatureDateScheduled + '\'' +
                ", readableArrivalDateScheduled='" + readableArrivalDateScheduled + '\'' +
                ", secureFlightIndicator='" + secureFlightIndicator + '\'' +
                ", depDate=" + depDate +
                ", arrDate=" + arrDate +
                ", depDateInMilliSec=" + depDateInMilliSec +
                ", arrDateInMilliSec=" + arrDateInMilliSec +
                ", mealIndicator='" + mealIndicator + '\'' +
                ", allowedSsrs=" + allowedSsrs +
                ", barcodeData='" + barcodeData + '\'' +
                ", checkinOption=" + checkinOption +
                ", arrDateTime='" + arrDateTime + '\'' +
                ", depDateTime='" + depDateTime + '\'' +
                ", fareClass='" + fareClass + '\'' +
                ", flightCarrier='" + flightCarrier + '\'' +
                ", destination='" + destination + '\'' +
                ", origin='" + origin + '\'' +
                ", boardingPass=" + boardingPass +
                ", isDirectFlight=" + isDirectFlight +
                ", paxETicketForThisFlight='" + paxETicketForThisFlight + '\'' +
                ", forceDisableCheckInAttempt=" + forceDisableCheckInAttempt +
                '}';
    }

    public String getPaxETicketForThisFlight() {
        return paxETicketForThisFlight;
    }

    public void setPaxETicketForThisFlight(String paxETicketForThisFlight) {
        this.paxETicketForThisFlight = paxETicketForThisFlight;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one by one;
     * adding, removing or reordering a field here needs the same change there, or every later
     * field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightNumber);
        dest.writeValue(departureAirport);
        dest.writeValue(arrivalAirport);
        dest.writeString(marketingAirline);
        dest.writeString(airlineCode);
        dest.writeString(operatingAirline);
        dest.writeString(equipment);
        dest.writeString(flightRPH);
        dest.writeString(status);
        dest.writeString(depScheduled);
        dest.writeString(arrScheduled);
        dest.writeString(depEstimated);
        dest.writeString(depActual);
        dest.writeString(arrEstimated);
        dest.writeString(arrActual);
        dest.writeString(cabin);
        dest.writeString(fareMarketingType);
        dest.writeString(rbd);
        dest.writeString(minutesToScheduledFlightDeparture);
        dest.writeInt(durationMinutes);
        dest.writeInt(seatsAvailable);
        // A flag byte is written before each list so null can be told apart from empty: 0 means
        // null and nothing follows, 1 means the list follows.
        if (comments == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(comments);
        }
        dest.writeString(flightStatus);
        dest.writeString(boardingDateTime);
        dest.writeInt(dcsFlightStatus);
        dest.writeString(frequentFlyerNbr);
        dest.writeString(frequentFlyerProgram);
        dest.writeString(frequentFlyerLevel);
        dest.writeInt(checkedInStatus);
        dest.writeString(resBookDesigCode);
        // Booleans are sent as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (apiRequired ? 0x01 : 0x00));
        dest.writeString(flightSequenceNumber);
        dest.writeString(passengerSequenceNumber);
        dest.writeByte((byte) (closed ? 0x01 : 0x00));
        dest.writeString(seatNumber);
        dest.writeByte((byte) (checkedIn ? 0x01 : 0x00));
        dest.writeByte((byte) (boarded ? 0x01 : 0x00));
        dest.writeByte((byte) (eligibleForEticketing ? 0x01 : 0x00));
        dest.writeString(equipmentName);
        dest.writeByte((byte) (inhibitBarcode ? 0x01 : 0x00));
        dest.writeByte((byte) (mobileBPSupported ? 0x01 : 0x00));
        dest.writeString(cabinClassName);
        dest.writeString(stopQuantity);
        if (bookingClassAvails == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(bookingClassAvails);
        }
        dest.writeString(readableDepatureDateScheduled);
        dest.writeString(readableArrivalDateScheduled);
        dest.writeString(secureFlightIndicator);
        // A null Date is written as -1, so a Date at exactly -1 milliseconds would be read back as
        // null.
        dest.writeLong(depDate != null ? depDate.getTime() : -1L);
        dest.writeLong(arrDate != null ? arrDate.getTime() : -1L);
        dest.writeLong(depDateInMilliSec);
        dest.writeLong(arrDateInMilliSec);
        dest.writeString(mealIndicator);
        dest.writeValue(allowedSsrs);
        dest.writeString(barcodeData);
        dest.writeValue(checkinOption);
        dest.writeString(arrDateTime);
        dest.writeString(depDateTime);
        dest.writeString(fareClass);
        dest.writeString(flightCarrier);
        dest.writeString(destination);
        dest.writeString(origin);
        dest.writeValue(boardingPass);
        dest.writeByte((byte) (isDirectFlight ? 0x01 : 0x00));
        dest.writeString(paxETicketForThisFlight);
        dest.writeByte((byte) (forceDisableCheckInAttempt ? 0x01 : 0x00));
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Flight objects from a
     * Parcel; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
        @Override
        public Flight createFromParcel(Parcel source) {
            return new Flight(source);
        }

        @Override
        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Fields are assigned directly,
     * not through the setters, so depDate and arrDate come from their own stored values rather
     * than being re-parsed from the scheduled text.
     */
    public Flight(Parcel in) {
        flightNumber = in.readString();
        departureAirport = (Airport) in.readValue(Airport.class.getClassLoader());
        arrivalAirport = (Airport) in.readValue(Airport.class.getClassLoader());
        marketingAirline = in.readString();
        airlineCode = in.readString();
        operatingAirline = in.readString();
        equipment = in.readString();
        flightRPH = in.readString();
        status = in.readString();
        depScheduled = in.readString();
        arrScheduled = in.readString();
        depEstimated = in.readString();
        depActual = in.readString();
        arrEstimated = in.readString();
        arrActual = in.readString();
        cabin = in.readString();
        fareMarketingType = in.readString();
        rbd = in.readString();
        minutesToScheduledFlightDeparture = in.readString();
        durationMinutes = in.readInt();
        seatsAvailable = in.readInt();
        // A 0 flag restores comments as null rather than as an empty list, so the empty-list
        // default from the field declaration does not survive that case.
        if (in.readByte() == 0x01) {
            comments = new ArrayList<String>();
            in.readList(comments, String.class.getClassLoader());
        } else {
            comments = null;
        }
        flightStatus = in.readString();
        boardingDateTime = in.readString();
        dcsFlightStatus = in.readInt();
        frequentFlyerNbr = in.readString();
        frequentFlyerProgram = in.readString();
        frequentFlyerLevel = in.readString();
        checkedInStatus = in.readInt();
        resBookDesigCode = in.readString();
        apiRequired = in.readByte() != 0x00;
        flightSequenceNumber = in.readString();
        passengerSequenceNumber = in.readString();
        closed = in.readByte() != 0x00;
        seatNumber = in.readString();
        checkedIn = in.readByte() != 0x00;
        boarded = in.readByte() != 0x00;
        eligibleForEticketing = in.readByte() != 0x00;
        equipmentName = in.readString();
        inhibitBarcode = in.readByte() != 0x00;
        mobileBPSupported = in.readByte() != 0x00;
        cabinClassName = in.readString();
        stopQuantity = in.readString();
        if (in.readByte() == 0x01) {
            bookingClassAvails = new ArrayList<BookingClassAvail>();
            in.readList(bookingClassAvails, BookingClassAvail.class.getClassLoader());
        } else {
            bookingClassAvails = null;
        }
        readableDepatureDateScheduled = in.readString();
        readableArrivalDateScheduled = in.readString();
        secureFlightIndicator = in.readString();
        // -1 marks a Date that was null when written, following the convention used in
        // writeToParcel.
        long tmpDepDate = in.readLong();
        depDate = tmpDepDate != -1 ? new Date(tmpDepDate) : null;
        long tmpArrDate = in.readLong();
        arrDate = tmpArrDate != -1 ? new Date(tmpArrDate) : null;
        depDateInMilliSec = in.readLong();
        arrDateInMilliSec = in.readLong();
        mealIndicator = in.readString();
        // The map is cast to HashMap after reading; AllowedSsr's class loader is passed so its
        // entries can be rebuilt.
        allowedSsrs = (HashMap<String, AllowedSsr>) in.readValue(AllowedSsr.class.getClassLoader());
        barcodeData = in.readString();
        checkinOption = (CheckinOption) in.readValue(CheckinOption.class.getClassLoader());
        arrDateTime = in.readString();
        depDateTime = in.readString();
        fareClass = in.readString();
        flightCarrier = in.readString();
        destination = in.readString();
        origin = in.readString();
        boardingPass = (BoardingPass) in.readValue(BoardingPass.class.getClassLoader());
        isDirectFlight = in.readByte() != 0x00;
        paxETicketForThisFlight = in.readString();
        forceDisableCheckInAttempt = in.readByte() != 0x00;
    }

}
