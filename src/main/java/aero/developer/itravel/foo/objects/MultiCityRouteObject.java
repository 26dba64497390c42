/*
 * Holds a departure airport, an arrival airport and a departure date in public mutable fields with
 * plain getters and setters. Objects compare and hash by all three fields, and each field may be
 * null. As a Parcelable, writeToParcel flattens the object into two strings and a long. CREATOR
 * then rebuilds it through the Parcel constructor, which must read the same three values in the
 * same order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class MultiCityRouteObject implements Serializable, Parcelable {

    /**
     * Fixed version tag for Java serialization; changing it stops previously serialized instances
     * from loading.
     */
    public static final long serialVersionUID = -2424962453220295184L;

    public String depAirport;
    public String arrAirport;
    public Date departureDate;

    public MultiCityRouteObject() {

    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiCityRouteObject)) {
            return false;
        }

        MultiCityRouteObject that = (MultiCityRouteObject) o;

        // Null-safe comparison: two null airports match, while null against a non-null value does
        // not.
        if (getDepAirport() != null ? !getDepAirport().equals(that.getDepAirport()) : that.getDepAirport() != null) {
            return false;
        }
        if (getArrAirport() != null ? !getArrAirport().equals(that.getArrAirport()) : that.getArrAirport() != null) {
            return false;
        }
        return getDepartureDate() != null ? getDepartureDate().equals(that.getDepartureDate()) : that.getDepartureDate() == null;

    }

    public String getArrAirport() {

        return arrAirport;
    }

    public String getDepAirport() {

        return this.depAirport;
    }

    public Date getDepartureDate() {

        return departureDate;
    }

    @Override
    public int hashCode() {

        // Mixes the same three fields as equals, in the same order, with factor 31 and 0 for null,
        // so equal objects get equal hashes; with all fields null the result is 0.
        int result = getDepAirport() != null ? getDepAirport().hashCode() : 0;
        result = 31 * result + (getArrAirport() != null ? getArrAirport().hashCode() : 0);
        result = 31 * result + (getDepartureDate() != null ? getDepartureDate().hashCode() : 0);
        return result;
    }

    public void setArrAirport(String arrAirport) {

        this.arrAirport = arrAirport;
    }

    public void setDepAirport(String depAirport) {

        this.depAirport = depAirport;
    }

    public void setDepartureDate(Date departureDate) {

        this.departureDate = departureDate;
    }

    @Override
    public String toString() {

        return "MultiCityRouteObject{" +
                "depAirport='" + depAirport + '\'' +
                ", arrAirport='" + arrAirport + '\'' +
                ", departureDate=" + departureDate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or values
        // would land in the wrong fields.
        dest.writeString(depAirport);
        dest.writeString(arrAirport);
        // -1 marks a missing departure date
        dest.writeLong(departureDate != null ? departureDate.getTime() : -1L);
    }

    public static final Parcelable.Creator<MultiCityRouteObject> CREATOR = new Parcelable.Creator<MultiCityRouteObject>() {
        public MultiCityRouteObject createFromParcel(Parcel in) {
            return new MultiCityRouteObject(in);
        }

        public MultiCityRouteObject[] newArray(int size) {
            return new MultiCityRouteObject[size];
        }
    };

    public MultiCityRouteObject(Parcel in) {
        depAirport = in.readString();
        arrAirport = in.readString();
        long tmpDepartureDate = in.readLong();
        // Turns the -1 written for a missing date back into null; any other value becomes a Date
        // at that many epoch milliseconds.
        departureDate = tmpDepartureDate == -1L ? null : new Date(tmpDepartureDate);
    }
}
