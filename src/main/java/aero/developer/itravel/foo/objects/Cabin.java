/*
 * Describes one cabin of a seat layout: the class name, the seat count of its widest row, a
 * CabinClass, the seat rows, and fees keyed by string. It supports both Java serialization and
 * Android Parcels. writeToParcel writes the name, the count, the CabinClass as a tagged value, a
 * presence byte followed by the rows, and finally the fee map. The Parcel constructor reads these
 * back in the same sequence, so any new field must be added at the same position in both methods.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cabin implements Serializable, Parcelable {
    public static final long serialVersionUID = 1L;
    public String className = null;
    /**
     * Stays -1 when built with the no-arg constructor, which marks the count as unset; the
     * four-argument constructor replaces it.
     */
    public int numOfSeatsInWidestRow = -1;
    public CabinClass cabinClasses = new CabinClass();
    public List<SeatRow> seatRows = new ArrayList<SeatRow>();
    /**
     * The four-argument constructor does not touch this field, so it starts as an empty HashMap
     * there too.
     */
    public Map<String, Fee> fees = new HashMap<String, Fee>();

    public Cabin() {
    }

    /**
     * Stores the caller's CabinClass and row list without copying them.
     */
    public Cabin(CabinClass cabinClasses, List<SeatRow> seatRows, String className, int numOfSeatsInWidestRow) {
        this.cabinClasses=cabinClasses;
        this.seatRows = seatRows;
        this.className = className;
        this.numOfSeatsInWidestRow = numOfSeatsInWidestRow;
    }

    public CabinClass getCabinClasses() {
        return cabinClasses;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, Fee> getFees() {
        return fees;
    }

    public int getNumOfSeatsInWidestRow() {
        return numOfSeatsInWidestRow;
    }

    public List<SeatRow> getSeatRows() {
        return seatRows;
    }

    public void setCabinClasses(CabinClass cabinClasses) {
        this.cabinClasses = cabinClasses;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFees(Map<String, Fee> fees) {
        this.fees = fees;
    }

    public void setNumOfSeatsInWidestRow(int numOfSeatsInWidestRow) {
        this.numOfSeatsInWidestRow = numOfSeatsInWidestRow;
    }

    public void setSeatRows(List<SeatRow> seatRows) {
        this.seatRows = seatRows;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(numOfSeatsInWidestRow);
        // writeValue records a type tag with the value, so a null CabinClass is written and read
        // back as null.
        dest.writeValue(cabinClasses);
        // The presence byte lets a null row list come back as null rather than empty: null writes
        // 0x00 and reads back as null, while an empty list writes 0x01 and a size of 0 and reads
        // back as a new empty list.
        if (seatRows == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(seatRows);
        }
        // The map is written as a tagged value and its Fee values are rebuilt with Fee's class
        // loader on the way back.
        dest.writeValue(fees);
    }
    public Cabin(Parcel in) {
        className = in.readString();
        numOfSeatsInWidestRow = in.readInt();
        // The class loader is passed so the tagged CabinClass value can be rebuilt.
        cabinClasses =(CabinClass) in.readValue(CabinClass.class.getClassLoader());
        if (in.readByte() == 0x01) {
            seatRows = new ArrayList<>();
            in.readList(seatRows, SeatRow.class.getClassLoader());
        } else {
            seatRows = null;
        }
        // readValue returns the map as a HashMap, and the raw cast assigns it to the Map<String,
        // Fee> field without checking its contents.
        fees = (HashMap) in.readValue(Fee.class.getClassLoader());
    }
    public static final Creator<Cabin> CREATOR = new Creator<Cabin>() {
        @Override
        public Cabin createFromParcel(Parcel in) {
            return new Cabin(in);
        }

        @Override
        public Cabin[] newArray(int size) {
            return new Cabin[size];
        }
    };
    @Override
    public String toString() {
        return "Cabin{" +
                "className='" + className + '\'' +
                ", numOfSeatsInWidestRow=" + numOfSeatsInWidestRow +
                ", cabinClasses=" + cabinClasses +
                ", seatRows=" + seatRows +
                ", fees=" + fees +
                '}';
    }
}
