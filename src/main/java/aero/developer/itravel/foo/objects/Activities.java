/*
 * Holds one activity entry as seven strings: destination, origin, booking class, flight, activity
 * date, miles and points. It compares, hashes and prints by all seven. It travels between Android
 * components as a Parcelable or through Java serialization. The parcel write and read sides must
 * list the fields in the same order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Activities implements Serializable, Parcelable {
    /**
     * A fixed id keeps serialized instances readable after compatible class changes. Changing it
     * makes previously stored instances fail to deserialize.
     */
    public static final long serialVersionUID = -3551162686296355024L;

    public String destination;
    public String origin;
    public String bookingClass;
    public String flight;
    public String activityDate;
    /**
     * Miles and points are kept as text, so equality compares the strings, and "100" and "0100"
     * count as different.
     */
    public String miles;
    public String points;

    public Activities(String destination, String origin, String bookingClass, String flight,
                      String activityDate, String miles, String points) {
        this.destination = destination;
        this.origin = origin;
        this.bookingClass = bookingClass;
        this.flight = flight;
        this.activityDate = activityDate;
        this.miles = miles;
        this.points = points;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * instanceof lets a subclass instance compare equal. Each field must match, with null equal
     * only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof Activities)) return false;

        Activities that = (Activities) o;

        // When this side is null, the ternary requires the other side to be null as well;
        // otherwise it uses String.equals.
        if (getDestination() != null ? !getDestination().equals(that.getDestination()) : that.getDestination() != null)
            return false;
        if (getOrigin() != null ? !getOrigin().equals(that.getOrigin()) : that.getOrigin() != null)
            return false;
        if (getBookingClass() != null ? !getBookingClass().equals(that.getBookingClass()) : that.getBookingClass() != null)
            return false;
        if (getFlight() != null ? !getFlight().equals(that.getFlight()) : that.getFlight() != null)
            return false;
        if (getActivityDate() != null ? !getActivityDate().equals(that.getActivityDate()) : that.getActivityDate() != null)
            return false;
        if (getMiles() != null ? !getMiles().equals(that.getMiles()) : that.getMiles() != null)
            return false;
        return getPoints() != null ? getPoints().equals(that.getPoints()) : that.getPoints() == null;

    }

    /**
     * Uses the same seven fields as equals, with null counted as 0, so equal objects get equal
     * hashes. If only destination "A" is set, the result is 65 multiplied by 31 six times,
     * wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int result = getDestination() != null ? getDestination().hashCode() : 0;
        result = 31 * result + (getOrigin() != null ? getOrigin().hashCode() : 0);
        result = 31 * result + (getBookingClass() != null ? getBookingClass().hashCode() : 0);
        result = 31 * result + (getFlight() != null ? getFlight().hashCode() : 0);
        result = 31 * result + (getActivityDate() != null ? getActivityDate().hashCode() : 0);
        result = 31 * result + (getMiles() != null ? getMiles().hashCode() : 0);
        result = 31 * result + (getPoints() != null ? getPoints().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Activities{" +
                "destination='" + destination + '\'' +
                ", origin='" + origin + '\'' +
                ", bookingClass='" + bookingClass + '\'' +
                ", flight='" + flight + '\'' +
                ", activityDate='" + activityDate + '\'' +
                ", miles='" + miles + '\'' +
                ", points='" + points + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The strings are written in a fixed order that the Parcel constructor reads back. A new field
     * must be added at the same position in both. writeString also carries nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.destination);
        dest.writeString(this.origin);
        dest.writeString(this.bookingClass);
        dest.writeString(this.flight);
        dest.writeString(this.activityDate);
        dest.writeString(this.miles);
        dest.writeString(this.points);
    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel written by writeToParcel.
     */
    public Activities(Parcel in) {
        this.destination = in.readString();
        this.origin = in.readString();
        this.bookingClass = in.readString();
        this.flight = in.readString();
        this.activityDate = in.readString();
        this.miles = in.readString();
        this.points = in.readString();
    }

    /**
     * The Parcelable framework looks up this static CREATOR to unparcel instances and to build
     * typed arrays.
     */
    public static final Parcelable.Creator<Activities> CREATOR = new Parcelable.Creator<Activities>() {
        public Activities createFromParcel(Parcel source) {
            return new Activities(source);
        }

        public Activities[] newArray(int size) {
            return new Activities[size];
        }
    };
}
