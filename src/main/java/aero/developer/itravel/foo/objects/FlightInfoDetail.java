/*
 * Wraps a list of flight leg entries so it can be passed as a Parcel or serialized, with equality
 * and hashing defined by the list's contents. The Parcel constructor fills the list created by the
 * field initializer, matching a write side that emits the list with writeList and no presence
 * byte.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightInfoDetail implements Serializable, Parcelable {
    public static final long serialVersionUID = -1110121252086174425L;

    /**
     * Initialized here so the private Parcel constructor has a list to read into; the list-taking
     * constructor replaces it, possibly with null.
     */
    public List<FlightLegInfo> flightLegInfos = new ArrayList<>();

    public FlightInfoDetail(List<FlightLegInfo> flightLegInfos) {
        this.flightLegInfos = flightLegInfos;
    }

    public FlightInfoDetail() {
        super();
    }

    public List<FlightLegInfo> getFlightLegInfos() {
        return flightLegInfos;
    }

    public void setFlightLegInfos(List<FlightLegInfo> flightLegInfos) {
        this.flightLegInfos = flightLegInfos;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // written with writeList so that the readList in the parcel constructor can read it back
        dest.writeList(this.flightLegInfos);
    }
    public static final Parcelable.Creator<FlightInfoDetail> CREATOR = new Parcelable.Creator<FlightInfoDetail>()
    {
        @Override
        public FlightInfoDetail createFromParcel(Parcel source)
        {
            return new FlightInfoDetail(source);
        }

        @Override
        public FlightInfoDetail[] newArray(int size)
        {
            return new FlightInfoDetail[size];
        }
    };

    /**
     * Private, so only CREATOR builds instances from a Parcel; readList appends the parcelled
     * elements to the empty list, resolving element classes with this class's loader.
     */
    private FlightInfoDetail(Parcel in)
    {
        in.readList(this.flightLegInfos,FlightInfoDetail.class.getClassLoader());
    }


    @Override
    public String toString() {
        return "flightLegInfos: "+flightLegInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlightInfoDetail)) return false;

        FlightInfoDetail that = (FlightInfoDetail) o;

        // Two instances are equal when both lists are null or both hold equal elements in the same
        // order.
        return (flightLegInfos != null ? flightLegInfos.equals(that.flightLegInfos) : that.flightLegInfos == null);

    }

    @Override
    public int hashCode() {
        return flightLegInfos != null ? flightLegInfos.hashCode() : 0;
    }
}
