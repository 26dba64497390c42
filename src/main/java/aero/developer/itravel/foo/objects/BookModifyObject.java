/*
 * Holds a booking class code plus two lists of flight segments, one from before a change and one
 * from after, and carries them across Android Parcels. writeToParcel writes the code and then both
 * lists as typed lists. The private Parcel constructor reads them back in that same order into the
 * lists the field initializers create, so the two methods must always change together. equals and
 * hashCode compare the same three fields with null checks, so two unmodified instances with equal
 * contents behave the same in sets and maps.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookModifyObject implements Parcelable {

    public String resBookDesigCode;
    /**
     * These initializers run before the Parcel constructor body, which is what gives readTypedList
     * a non-null list to fill for both segment lists.
     */
    public List<FlightSegment> oldFlightSegments = new ArrayList<>();
    public List<FlightSegment> updatedFlightSegments = new ArrayList<>();

    public List<FlightSegment> getOldFlightSegments() {
        return oldFlightSegments;
    }

    public String getResBookDesigCode() {
        return resBookDesigCode;
    }

    public List<FlightSegment> getUpdatedFlightSegments() {
        return updatedFlightSegments;
    }

    public void setOldFlightSegments(List<FlightSegment> oldFlightSegments) {
        this.oldFlightSegments = oldFlightSegments;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        this.resBookDesigCode = resBookDesigCode;
    }

    public void setUpdatedFlightSegments(List<FlightSegment> updatedFlightSegments) {
        this.updatedFlightSegments = updatedFlightSegments;
    }

    @Override
    public String toString() {
        return "BookModifyObject{" +
                "resBookDesigCode='" + resBookDesigCode + '\'' +
                ", oldFlightSegments=" + oldFlightSegments +
                ", updatedFlightSegments=" + updatedFlightSegments +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resBookDesigCode);
        // The write order here (code, old list, updated list) must match the read order in the
        // Parcel constructor; reordering only one side would put segments into the wrong list.
        dest.writeTypedList(oldFlightSegments);
        dest.writeTypedList(updatedFlightSegments);
    }

    private BookModifyObject(Parcel in) {
        resBookDesigCode = in.readString();
        // FlightSegment.CREATOR rebuilds each element, so FlightSegment must stay Parcelable for
        // this to work.
        in.readTypedList(oldFlightSegments, FlightSegment.CREATOR);
        in.readTypedList(updatedFlightSegments, FlightSegment.CREATOR);
    }

    public static final Creator<BookModifyObject> CREATOR = new Creator<BookModifyObject>() {
        @Override
        public BookModifyObject createFromParcel(Parcel in) {
            return new BookModifyObject(in);
        }

        @Override
        public BookModifyObject[] newArray(int size) {
            return new BookModifyObject[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookModifyObject)) return false;

        BookModifyObject that = (BookModifyObject) o;

        // Null-safe comparison: two null lists count as equal, but a null list and an empty list
        // do not.
        if (oldFlightSegments != null ? !oldFlightSegments.equals(that.oldFlightSegments) : that.oldFlightSegments != null)
            return false;
        if (resBookDesigCode != null ? !resBookDesigCode.equals(that.resBookDesigCode) : that.resBookDesigCode != null)
            return false;
        return updatedFlightSegments != null ? updatedFlightSegments.equals(that.updatedFlightSegments) : that.updatedFlightSegments == null;

    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, and each step multiplies by 31 before adding the next field;
        // with all three fields null the result is 0.
        int result = resBookDesigCode != null ? resBookDesigCode.hashCode() : 0;
        result = 31 * result + (oldFlightSegments != null ? oldFlightSegments.hashCode() : 0);
        result = 31 * result + (updatedFlightSegments != null ? updatedFlightSegments.hashCode() : 0);
        return result;
    }
}
