/*
 * Holds the seven string criteria for a check-in lookup as a value object. It can cross Android
 * component boundaries as a Parcelable or be stored through Java serialization. Fields are filled
 * by the seven-argument constructor, by setters, or by reading a Parcel. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, and CREATOR is what Android
 * uses to rebuild instances.
 */
package aero.developer.itravel.foo.objects.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Search parameters for check-in.
 */
public class SearchParameters implements Parcelable, Serializable {

    /**
     * This value is checked only by Java serialization; parcel transport ignores it.
     */
    public static final long serialVersionUID = 1756113769043085919L;
    public String ticketingFormAndSerialNumber;
    public String flightCarrierCode;
    public String bookingReferenceID;
    public String dateOfDeparture;
    public String departureLocationCode;
    public String flightNumber;
    public String ticketAccountingCode;
    /**
     * Leaves every field null, to be filled later through setters or direct field access.
     */
    public SearchParameters() {
    }

    /**
     * The arguments follow the field order and the parcel layout, not alphabetical order. Swapping
     * two adjacent strings still compiles but silently mixes up their values.
     */
    public SearchParameters(final String ticketingFormAndSerialNumber, final String flightCarrierCode,
                            final String bookingReferenceID,final String dateOfDeparture, final String departureLocationCode,
                            final String flightNumber, final String ticketAccountingCode) {
        this.ticketingFormAndSerialNumber = ticketingFormAndSerialNumber;
        this.flightCarrierCode = flightCarrierCode;
        this.bookingReferenceID = bookingReferenceID;
        this.dateOfDeparture = dateOfDeparture;
        this.departureLocationCode = departureLocationCode;
        this.flightNumber = flightNumber;
        this.ticketAccountingCode = ticketAccountingCode;
    }

    public String getBookingReferenceID() {
        return bookingReferenceID;
    }

    public String getDateOfDeparture() {
        return dateOfDeparture;
    }

    public String getDepartureLocationCode() {
        return departureLocationCode;
    }

    public String getFlightCarrierCode() {
        return flightCarrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTicketAccountingCode() {
        return ticketAccountingCode;
    }

    public String getTicketingFormAndSerialNumber() {
        return ticketingFormAndSerialNumber;
    }

    public void setBookingReferenceID(final String bookingReferenceID) {
        this.bookingReferenceID = bookingReferenceID;
    }

    public void setDateOfDeparture(final String dateOfDeparture) {
        this.dateOfDeparture = dateOfDeparture;
    }

    public void setDepartureLocationCode(final String departureLocationCode) {
        this.departureLocationCode = departureLocationCode;
    }

    public void setFlightCarrierCode(final String flightCarrierCode) {
        this.flightCarrierCode = flightCarrierCode;
    }

    public void setFlightNumber(final String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setTicketAccountingCode(final String ticketAccountingCode) {
        this.ticketAccountingCode = ticketAccountingCode;
    }

    public void setTicketingFormAndSerialNumber(final String ticketingFormAndSerialNumber) {
        this.ticketingFormAndSerialNumber = ticketingFormAndSerialNumber;
    }

    @Override
    public String toString() {
       // The last field's closing quote is appended on its own, giving the same shape as the other
       // fields, for example ticketAccountingCode='220'}.
       return new StringBuilder("SearchParameters{")
                .append("ticketingFormAndSerialNumber='").append(ticketingFormAndSerialNumber).append('\'')
                .append(", flightCarrierCode='").append(flightCarrierCode).append('\'')
                .append(", bookingReferenceID='").append(bookingReferenceID).append('\'')
                .append(", dateOfDeparture='").append(dateOfDeparture).append('\'')
                .append(", departureLocationCode='").append(departureLocationCode).append('\'')
                .append(", flightNumber='").append(flightNumber).append('\'')
                .append(", ticketAccountingCode='").append(ticketAccountingCode)
                .append('\'') .append('}').toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The write order defines the parcel layout and must match the read order in the private
        // constructor, because Parcel strings are read back by position, not by name. The flags
        // are not consulted because only strings are written.
        parcel.writeString(ticketingFormAndSerialNumber);
        parcel.writeString(flightCarrierCode);
        parcel.writeString(bookingReferenceID);
        parcel.writeString(dateOfDeparture);
        parcel.writeString(departureLocationCode);
        parcel.writeString(flightNumber);
        parcel.writeString(ticketAccountingCode);
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them. A null written by
     * writeString comes back as null.
     */
    private SearchParameters(final Parcel parcel) {
        ticketingFormAndSerialNumber = parcel.readString();
        flightCarrierCode = parcel.readString();
        bookingReferenceID = parcel.readString();
        dateOfDeparture = parcel.readString();
        departureLocationCode = parcel.readString();
        flightNumber = parcel.readString();
        ticketAccountingCode = parcel.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances. newArray
     * returns an array whose slots all start as null.
     */
    public static final Parcelable.Creator<SearchParameters> CREATOR = new Parcelable.Creator<SearchParameters>() {
        @Override
        public SearchParameters createFromParcel(final Parcel in) {
            return new SearchParameters(in);
        }

        @Override
        public SearchParameters[] newArray(final int size) {
            return new SearchParameters[size];
        }
    };
}
