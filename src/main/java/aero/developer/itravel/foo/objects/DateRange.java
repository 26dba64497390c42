/*
 * Parcelable and Serializable value of three strings, dayOfWeek, toDate and fromDate, all null
 * until set; nothing here parses or compares them as dates.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DateRange implements Serializable, Parcelable {
    public static final long serialVersionUID = -5022210004588404825L;
    public String dayOfWeek = null;
    public String toDate = null;
    public String fromDate = null;


    public DateRange() {
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    @Override
    public String toString() {
        // Prints the label DepartureDateRange rather than the class name, so log output shows that
        // text for these objects.
        return "DepartureDateRange [dayOfWeek=" + dayOfWeek + ", toDate=" + toDate + ", fromDate=" + fromDate + "]";
    }

    /**
     * Creator resolves to Parcelable.Creator because the class implements Parcelable; Android
     * calls it to rebuild instances through the private Parcel constructor.
     */
    public static final Creator<DateRange> CREATOR = new Creator<DateRange>() {
        @Override
        public DateRange createFromParcel(Parcel parcel) {
            return new DateRange(parcel);
        }

        @Override
        public DateRange[] newArray(int i) {
            return new DateRange[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order dayOfWeek, toDate, fromDate matches the read order below; reordering
        // only one side shifts every value into the wrong field.
        parcel.writeString(dayOfWeek);
        parcel.writeString(toDate);
        parcel.writeString(fromDate);
    }

    /**
     * Parameters come in the order dayOfWeek, toDate, fromDate, with toDate before fromDate, so a
     * caller passing fromDate second stores it as toDate.
     */
    public DateRange(String dayOfWeek, String toDate, String fromDate) {

        this.dayOfWeek = dayOfWeek;
        this.toDate = toDate;
        this.fromDate = fromDate;
    }

    private DateRange(Parcel parcel) {
        dayOfWeek = parcel.readString();
        toDate = parcel.readString();
        fromDate = parcel.readString();
    }
}
