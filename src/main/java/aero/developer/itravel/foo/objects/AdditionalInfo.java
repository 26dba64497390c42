/*
 * Holds a string-to-string map of links that starts as an empty HashMap. It is parceled by writing
 * the whole map as one Serializable value and reading it back. Both constructors store the given
 * map itself rather than a copy.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdditionalInfo implements Parcelable, Serializable{

    public static final long serialVersionUID = 5107558207935855745L;

    public Map<String, String> links = new HashMap<>();

    public AdditionalInfo() {
    }

    public AdditionalInfo(HashMap<String, String> links) {
        this.links = links;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When parceled, links must be Serializable for this cast. The read side also casts to
        // HashMap, so a non-HashMap set through setLinks will not unparcel.
        parcel.writeSerializable((Serializable) links);
    }

    public AdditionalInfo(Parcel in) {
        links = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AdditionalInfo{" +
                "links=" + links +
                '}';
    }
}
