/*
 * Wraps a list of cabin strings. The no-arg constructor starts with an empty list, while the list
 * constructor and the setter store the given reference, which may be null. When parcelled, a flag
 * byte comes first and the list follows only when the flag is 0x01, so a null list survives the
 * round trip as null.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CabinClass implements Serializable, Parcelable {
    public static final long serialVersionUID = 4612304031660654684L;

    /**
     * May be null after the list constructor or setCabinList is called with null; every reader
     * must allow for that.
     */
    public List<String> CabinList = null;

    public CabinClass() {
        CabinList = new ArrayList<String>();
    }

    public List<String> getCabinList() {
        return CabinList;
    }
    public void setCabinList(List<String> cabinList) {
        this.CabinList = cabinList;
    }

    public CabinClass(List<String> cabinList) {
        this.CabinList = cabinList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets the reader tell a null list from an empty one: null writes 0x00 only,
        // and an empty list writes 0x01 followed by a list of size 0.
        if (CabinList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(CabinList);
        }
    }
    public CabinClass(Parcel in) {
        if (in.readByte() == 0x01) {
            CabinList = new ArrayList<String>();
            // Each element comes back as a String using String's class loader; the list is freshly
            // created, so it is never the one that was written.
            in.readList(CabinList, String.class.getClassLoader());
        } else {
            CabinList = null;
        }
    }
    public static final Creator<CabinClass> CREATOR = new Creator<CabinClass>() {
        @Override
        public CabinClass createFromParcel(Parcel in) {
            return new CabinClass(in);
        }

        @Override
        public CabinClass[] newArray(int size) {
            return new CabinClass[size];
        }
    };
    @Override
    public String toString() {
        return "CabinClass{" +
                "CabinList=" + CabinList +
                '}';
    }
}
