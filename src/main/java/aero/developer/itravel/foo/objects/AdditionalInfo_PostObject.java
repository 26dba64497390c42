/*
 * Holds a list of FlightInfo entries, empty by default, and sends it through a Parcel as a typed
 * list. Each element is written and rebuilt through FlightInfo's own Parcelable code.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdditionalInfo_PostObject implements Serializable, Parcelable {

    public List<FlightInfo> flightInfos = new ArrayList<>();

    public AdditionalInfo_PostObject() {
    }

    public AdditionalInfo_PostObject(Parcel in) {
        // Rebuilds each element with FlightInfo.CREATOR in the order writeTypedList wrote them. A
        // list written as null comes back as null.
        flightInfos = in.createTypedArrayList(FlightInfo.CREATOR);
    }

    /**
     * The raw List type means the compiler no longer checks that callers read or store FlightInfo
     * elements. writeTypedList still needs every element to be a FlightInfo or another Parcelable.
     */
    public List getFlightInfos() {
        return flightInfos;
    }

    public void setFlightInfos(List flightInfos) {
        this.flightInfos = flightInfos;
    }

    @Override
    public String toString() {
        return "AdditionalInfo_PostObject{" +
                "flightInfos=" + flightInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(flightInfos);
    }

    public static final Creator<AdditionalInfo_PostObject> CREATOR = new Creator<AdditionalInfo_PostObject>() {
        @Override
        public AdditionalInfo_PostObject createFromParcel(Parcel in) {
            return new AdditionalInfo_PostObject(in);
        }

        @Override
        public AdditionalInfo_PostObject[] newArray(int size) {
            return new AdditionalInfo_PostObject[size];
        }
    };
}
