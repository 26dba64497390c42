/*
 * Models one row of a seat map as a mutable bean with public fields plus getters and setters: row
 * number, capacity, row flags, booking designation code, configuration strings and the list of
 * Seat objects. equals and hashCode use the same twelve fields, so equal rows always hash alike,
 * and the seats comparison relies on Seat's own equals and hashCode. Rows travel by Java
 * serialization or as an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, with a marker byte in front of the seats list.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The model class for a row of the seat map
 *
 */

public class SeatRow implements Serializable, Parcelable {
    /**
     * Java serialization checks this value, so changing it makes rows serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 6293471414463982166L;
    /**
     * The seats in this row
     */
    public List<Seat> seats = new ArrayList<Seat>();
    /**
     * The maximum number of seats that could be in this row
     */
    public int maxNumOfSeats = -1;
    /**
     * If this row has been identified as an exit row
     */
    public boolean exitRow = false;
    /**
     * If this row has been identified as an over wing row
     */
    public boolean overWingRow = false;
    /**
     * The air booking designation code denoting class of this row
     */
    public String airBookDesigCode = null;
    /**
     * If this represents a row on the upper deck
     */
    public boolean upperDeck = false;
    /**
     * The seat configuration of this row
     */
    public String seatConfiguration = null;
    /**
     * The letters of the seat configuration
     */
    public String seatConfigurationLetters = null;

    /**
     * Like maxNumOfSeats, this stays at -1 when the no-argument constructor is used and no setter
     * is called.
     */
    public int rowNumber = -1;
    /**
     * Bulkhead, lavatory and galley are set only by the twelve-argument constructor or their
     * setters; the nine-argument constructor leaves all three false.
     */
    public boolean bulkhead = false;
    public boolean lavatory = false;
    public boolean galley = false;

    /**
     * Stores the caller's seats list itself, not a copy, so later changes to that list show in
     * this row; a null list is allowed and is handled by equals, hashCode and parcelling.
     */
    public SeatRow(int maxNumOfSeats, int rowNumber, boolean exitRow,
                   boolean overWingRow, String airBookDesigCode, boolean upperDeck,
                   String seatConfiguration, String seatConfigurationLetters,
                   List<Seat> seats) {
        super();
        this.maxNumOfSeats = maxNumOfSeats;
        this.rowNumber = rowNumber;
        this.exitRow = exitRow;
        this.overWingRow = overWingRow;
        this.airBookDesigCode = airBookDesigCode;
        this.upperDeck = upperDeck;
        this.seatConfiguration = seatConfiguration;
        this.seatConfigurationLetters = seatConfigurationLetters;
        this.seats = seats;
    }

    /**
     * The three extra booleans sit between upperDeck and seatConfiguration, so passing them in the
     * wrong order still compiles and silently sets the wrong flags.
     */
    public SeatRow(int maxNumOfSeats, int rowNumber, boolean exitRow,
                   boolean overWingRow, String airBookDesigCode, boolean upperDeck,
                   boolean bulkhead, boolean lavatory, boolean galley,
                   String seatConfiguration, String seatConfigurationLetters,
                   List<Seat> seats) {
        super();
        this.maxNumOfSeats = maxNumOfSeats;
        this.rowNumber = rowNumber;
        this.exitRow = exitRow;
        this.overWingRow = overWingRow;
        this.airBookDesigCode = airBookDesigCode;
        this.upperDeck = upperDeck;
        this.bulkhead = bulkhead;
        this.lavatory = lavatory;
        this.galley = galley;
        this.seatConfiguration = seatConfiguration;
        this.seatConfigurationLetters = seatConfigurationLetters;
        this.seats = seats;
    }

    /**
     * Leaves the field defaults: an empty ArrayList of seats, -1 for both numbers, false for every
     * flag and null for every string.
     */
    public SeatRow() {

    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact class rather than instanceof, so an instance of a subclass never
        // equals a SeatRow in either direction.
        if ((other == null) || (other.getClass() != SeatRow.class)) {
            return false;
        }

        // The checks run as one else-if chain: the first field that differs sets false and the
        // rest are skipped.
        boolean retVal = true;
        SeatRow otherSeatRow = (SeatRow) other;
        if (this.maxNumOfSeats != otherSeatRow.maxNumOfSeats) {
            retVal = false;
        } else if (this.rowNumber != otherSeatRow.rowNumber) {
            retVal = false;
        } else if (this.exitRow != otherSeatRow.exitRow) {
            retVal = false;
        } else if (this.overWingRow != otherSeatRow.overWingRow) {
            retVal = false;
        } else if (this.upperDeck != otherSeatRow.upperDeck) {
            retVal = false;
        } else if (this.bulkhead != otherSeatRow.bulkhead) {
            retVal = false;
        } else if (this.lavatory != otherSeatRow.lavatory) {
            retVal = false;
        } else if (this.galley != otherSeatRow.galley) {
            retVal = false;
        } else if ((this.airBookDesigCode != null && otherSeatRow.airBookDesigCode != null && !this.airBookDesigCode
                .equals(otherSeatRow.airBookDesigCode))
                || ((this.airBookDesigCode == null && otherSeatRow.airBookDesigCode != null) || (this.airBookDesigCode != null && otherSeatRow.airBookDesigCode == null))) {
            // Reached when the codes differ, meaning both are non-null and not equal, or exactly
            // one is null; two nulls count as equal and fall through to the next check. The two
            // string checks below follow the same rule.
            retVal = false;
        } else if ((this.seatConfiguration != null
                && otherSeatRow.seatConfiguration != null && !this.seatConfiguration
                .equals(otherSeatRow.seatConfiguration))
                || ((this.seatConfiguration == null && otherSeatRow.seatConfiguration != null) || (this.seatConfiguration != null && otherSeatRow.seatConfiguration == null))) {
            retVal = false;
        } else if ((this.seatConfigurationLetters != null
                && otherSeatRow.seatConfigurationLetters != null && !this.seatConfigurationLetters
                .equals(otherSeatRow.seatConfigurationLetters))
                || ((this.seatConfigurationLetters == null && otherSeatRow.seatConfigurationLetters != null) || (this.seatConfigurationLetters != null && otherSeatRow.seatConfigurationLetters == null))) {
            retVal = false;
        } else if ((this.seats != null && otherSeatRow.seats != null && !this.seats
                .equals(otherSeatRow.seats))
                || ((this.seats == null && otherSeatRow.seats != null) || (this.seats != null && otherSeatRow.seats == null))) {
            // List.equals compares element by element in order, so the same seats in another order
            // make the rows unequal.
            retVal = false;
        }
        return retVal;
    }

    public String getAirBookDesigCode() {
        return airBookDesigCode;
    }

    public int getMaxNumOfSeats() {
        return maxNumOfSeats;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public String getSeatConfiguration() {
        return seatConfiguration;
    }

    public String getSeatConfigurationLetters() {
        return seatConfigurationLetters;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with a multiplier of 31, booleans as 1 or 0 and nulls as
        // 0. Example: 6 seats in row 12 gives 6*31+12 = 198, and exitRow true then gives 198*31+1
        // = 6139. Int overflow wraps, which is harmless for hashing. The hash depends on mutable
        // fields, so changing a row while it is a key in a hash collection makes it unfindable
        // there.
        int hash = this.maxNumOfSeats;
        hash = (hash * 31) + (this.rowNumber);
        hash = (hash * 31) + (this.exitRow ? 1 : 0);
        hash = (hash * 31) + (this.overWingRow ? 1 : 0);
        hash = (hash * 31)
                + (this.airBookDesigCode == null ? 0 : this.airBookDesigCode
                .hashCode());
        hash = (hash * 31) + (this.upperDeck ? 1 : 0);
        hash = (hash * 31) + (this.bulkhead ? 1 : 0);
        hash = (hash * 31) + (this.lavatory ? 1 : 0);
        hash = (hash * 31) + (this.galley ? 1 : 0);
        hash = (hash * 31)
                + (this.seatConfiguration == null ? 0 : this.seatConfiguration
                .hashCode());
        hash = (hash * 31)
                + (this.seatConfigurationLetters == null ? 0
                : this.seatConfigurationLetters.hashCode());
        hash = (hash * 31) + (this.seats == null ? 0 : this.seats.hashCode());
        return hash;
    }

    public boolean isBulkhead() {
        return bulkhead;
    }

    public boolean isExitRow() {
        return exitRow;
    }

    public boolean isGalley() {
        return galley;
    }

    public boolean isLavatory() {
        return lavatory;
    }

    public boolean isOverWingRow() {
        return overWingRow;
    }

    public boolean isUpperDeck() {
        return upperDeck;
    }

    public void setAirBookDesigCode(String airBookDesigCode) {
        this.airBookDesigCode = airBookDesigCode;
    }

    public void setBulkhead(boolean bulkhead) {
        this.bulkhead = bulkhead;
    }

    public void setExitRow(boolean exitRow) {
        this.exitRow = exitRow;
    }

    public void setGalley(boolean galley) {
        this.galley = galley;
    }

    public void setLavatory(boolean lavatory) {
        this.lavatory = lavatory;
    }

    public void setMaxNumOfSeats(int maxNumOfSeats) {
        this.maxNumOfSeats = maxNumOfSeats;
    }

    public void setOverWingRow(boolean overWingRow) {
        this.overWingRow = overWingRow;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setSeatConfiguration(String seatConfiguration) {
        this.seatConfiguration = seatConfiguration;
    }

    public void setSeatConfigurationLetters(String seatConfigurationLetters) {
        this.seatConfigurationLetters = seatConfigurationLetters;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public void setUpperDeck(boolean upperDeck) {
        this.upperDeck = upperDeck;
    }

    @Override
    public String toString() {
        // String fields are quoted and print as null when unset; seats is rendered by
        // List.toString, which calls each Seat's toString.
        StringBuilder builder = new StringBuilder();
        builder.append("SeatRow{");
        builder.append("maxNumOfSeats=");
        builder.append(maxNumOfSeats);
        builder.append(", rowNumber=");
        builder.append(rowNumber);
        builder.append(", exitRow=");
        builder.append(exitRow);
        builder.append(", overWingRow=");
        builder.append(overWingRow);
        builder.append(", airBookDesigCode='");
        builder.append(airBookDesigCode);
        builder.append('\'');
        builder.append(", upperDeck=");
        builder.append(upperDeck);
        builder.append(", bulkhead=");
        builder.append(bulkhead);
        builder.append(", lavatory=");
        builder.append(lavatory);
        builder.append(", galley=");
        builder.append(galley);
        builder.append(", seatConfiguration='");
        builder.append(seatConfiguration);
        builder.append('\'');
        builder.append(", seatConfigurationLetters='");
        builder.append(seatConfigurationLetters);
        builder.append('\'');
        builder.append(", seats=");
        builder.append(seats);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; each
        // boolean takes one byte, 1 for true and 0 for false.
        out.writeInt(maxNumOfSeats);
        out.writeInt(rowNumber);
        out.writeByte((byte) (exitRow ? 1 : 0));
        out.writeByte((byte) (overWingRow ? 1 : 0));
        out.writeString(airBookDesigCode);
        out.writeByte((byte) (upperDeck ? 1 : 0));
        out.writeByte((byte) (bulkhead ? 1 : 0));
        out.writeByte((byte) (lavatory ? 1 : 0));
        out.writeByte((byte) (galley ? 1 : 0));
        out.writeString(seatConfiguration);
        out.writeString(seatConfigurationLetters);
        // The marker byte lets a null list come back as null instead of an empty list.
        if (seats == null) {
            out.writeByte((byte) 0);
        } else {
            out.writeByte((byte) 1);
            // writeList writes each element through Parcel.writeValue, so Seat must be a type that
            // writeValue supports.
            out.writeList(seats);
        }
    }

    /**
     * Android rebuilds parcelled rows through this public static CREATOR field, which must keep
     * its name.
     */
    public static final Parcelable.Creator<SeatRow> CREATOR = new Parcelable.Creator<SeatRow>() {
        public SeatRow createFromParcel(Parcel in) {
            return new SeatRow(in);
        }

        public SeatRow[] newArray(int size) {
            return new SeatRow[size];
        }
    };


    /**
     * Reads fields in the same sequence writeToParcel wrote them; any change to one side must be
     * mirrored on the other.
     */
    public SeatRow(Parcel in) {
        maxNumOfSeats = in.readInt();
        rowNumber = in.readInt();
        // Any nonzero byte reads as true.
        exitRow = in.readByte() == 0 ? false : true;
        overWingRow = in.readByte() == 0 ? false : true;
        airBookDesigCode = in.readString();
        upperDeck = in.readByte() == 0 ? false : true;
        bulkhead = in.readByte() == 0 ? false : true;
        lavatory = in.readByte() == 0 ? false : true;
        galley = in.readByte() == 0 ? false : true;
        seatConfiguration = in.readString();
        seatConfigurationLetters = in.readString();
        // Marker 1 means a list was written, so a fresh list is filled using Seat's class loader
        // to resolve element classes; marker 0 restores null.
        if (in.readByte() == 1) {
            seats = new ArrayList<>();
            in.readList(seats, Seat.class.getClassLoader());
        } else
            seats = null;
    }
}
