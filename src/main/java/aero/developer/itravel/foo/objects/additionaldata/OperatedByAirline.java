/*
 * Code and name pair carried in Parcels and through Java serialization. Its fields are public and
 * can be set directly; the getters only read them.
 */
package aero.developer.itravel.foo.objects.additionaldata;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An entry of the configuration's "operatedByAirlines": an airline code and the name shown for it.
 */
public class OperatedByAirline implements Serializable, Parcelable {

    public static final long serialVersionUID = 1L;

    public String code;
    public String name;

    public OperatedByAirline() {
    }

    /**
     * Reads code and then name, the order writeToParcel writes them. Changing one side without the
     * other would swap the two values.
     */
    public OperatedByAirline(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    /**
     * The platform looks up this static CREATOR to rebuild instances, and arrays of them through
     * newArray, from a Parcel.
     */
    public static final Creator<OperatedByAirline> CREATOR = new Creator<OperatedByAirline>() {
        public OperatedByAirline createFromParcel(Parcel in) {
            return new OperatedByAirline(in);
        }

        public OperatedByAirline[] newArray(int size) {
            return new OperatedByAirline[size];
        }
    };
}
