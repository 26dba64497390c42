/*
 * Holds the twelve text fields of one flight segment in a booking change, and moves them between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. ModifyBookLoad
 * keeps a list of these and parcels it through Parcel.writeList and readList. Getters, setters and
 * the public fields all reach the same storage, and toString renders every field as name='value'
 * text.
 */
package aero.developer.itravel.foo.objects.modifybooking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public as well as having a getter and setter, so a write through either path is
 * seen by the other and by the next writeToParcel.
 */
public class ModifyBookFlightSegment implements Parcelable {

    /**
     * Any of these strings may be null; Parcel.writeString records null and readString returns it
     * as null, so null survives a round trip.
     */
    public String flightRPH;
    public String flightNumber;
    public String operatingAirline;
    public String marketingAirline;
    public String resBookDesigCode;
    public String departureAirport;
    public String arrivalAirport;
    public String cabinClass;
    public String departureTime;
    public String arrivalDate;
    public String arrivalTime;
    public String departureDate;

    /**
     * Leaves every field null, so an instance built here and parcelled at once reads back with all
     * twelve fields null.
     */
    public ModifyBookFlightSegment() {
    }

    /**
     * The reads must follow writeToParcel one for one, because a Parcel stores only values and not
     * names. Adding, removing or reordering a field on one side alone shifts every later string
     * into the wrong field, for example arrivalDate landing in departureTime.
     */
    public ModifyBookFlightSegment(Parcel in) {
        flightRPH = in.readString();
        flightNumber = in.readString();
        operatingAirline = in.readString();
        marketingAirline = in.readString();
        resBookDesigCode = in.readString();
        departureAirport = in.readString();
        arrivalAirport = in.readString();
        cabinClass = in.readString();
        departureTime = in.readString();
        arrivalDate = in.readString();
        arrivalTime = in.readString();
        // departureDate is read last, after arrivalTime, matching its place as the last write in
        // writeToParcel and not the order in which the getters appear.
        departureDate = in.readString();
    }

    /**
     * Android finds this static field named CREATOR by reflection whenever a Parcel rebuilds this
     * type, including inside ModifyBookLoad's readList, so it must stay public, static and named
     * exactly this.
     */
    public static final Creator<ModifyBookFlightSegment> CREATOR = new Creator<ModifyBookFlightSegment>() {
        @Override
        public ModifyBookFlightSegment createFromParcel(Parcel in) {
            return new ModifyBookFlightSegment(in);
        }

        @Override
        public ModifyBookFlightSegment[] newArray(int size) {
            // Returns an array of nulls of the requested length; the Parcel fills the slots
            // afterwards.
            return new ModifyBookFlightSegment[size];
        }
    };

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFlightRPH() {
        return flightRPH;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    public String getResBookDesigCode() {
        return resBookDesigCode;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFlightRPH(String flightRPH) {
        this.flightRPH = flightRPH;
    }

    public void setMarketingAirline(String marketingAirline) {
        this.marketingAirline = marketingAirline;
    }

    public void setOperatingAirline(String operatingAirline) {
        this.operatingAirline = operatingAirline;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        this.resBookDesigCode = resBookDesigCode;
    }

    @Override
    public int describeContents() {
        // Zero flags that the contents hold no file descriptors, which holds here because only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor depends on.
        dest.writeString(flightRPH);
        dest.writeString(flightNumber);
        dest.writeString(operatingAirline);
        dest.writeString(marketingAirline);
        dest.writeString(resBookDesigCode);
        dest.writeString(departureAirport);
        dest.writeString(arrivalAirport);
        dest.writeString(cabinClass);
        dest.writeString(departureTime);
        dest.writeString(arrivalDate);
        dest.writeString(arrivalTime);
        dest.writeString(departureDate);
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, so text alone cannot tell a null from the
        // literal string "null".
        final StringBuilder sb = new StringBuilder("ModifyBookFlightSegment{");
        sb.append("flightRPH='").append(flightRPH).append('\'');
        sb.append(", flightNumber='").append(flightNumber).append('\'');
        sb.append(", operatingAirline='").append(operatingAirline).append('\'');
        sb.append(", marketingAirline='").append(marketingAirline).append('\'');
        sb.append(", resBookDesigCode='").append(resBookDesigCode).append('\'');
        sb.append(", departureAirport='").append(departureAirport).append('\'');
        sb.append(", arrivalAirport='").append(arrivalAirport).append('\'');
        sb.append(", cabinClass='").append(cabinClass).append('\'');
        sb.append(", departureTime='").append(departureTime).append('\'');
        sb.append(", arrivalDate='").append(arrivalDate).append('\'');
        sb.append(", arrivalTime='").append(arrivalTime).append('\'');
        sb.append(", departureDate='").append(departureDate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
