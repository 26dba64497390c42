/*
 * Holds an address as a list of text lines plus a formatted flag. It can be parceled, and a
 * presence byte lets a null list survive the trip as null rather than becoming empty.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Address implements Serializable, Parcelable {

    public static final long serialVersionUID = 1405259264157207833L;

    public boolean formatted = false;
    public List<String> addressLines = new ArrayList<>();

    public Address() {
    }

    public Address(boolean formatted, List<String> addressLines) {
        this.formatted = formatted;
        this.addressLines = addressLines;
    }

    public boolean isFormatted() {
        return formatted;
    }

    public List<String> getAddressLines() {
        return addressLines;
    }

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    public void setAddressLines(List<String> addressLines) {
        this.addressLines = addressLines;
    }

    @Override
    public String toString() {
        // Starts from the flag's text and appends each line after a space. For formatted=true with
        // lines "1 Main" and "Town", the result is "true 1 Main Town".
        String x = String.valueOf(formatted);
        for (int i = 0; i < addressLines.size(); i++) {
            x += " " + addressLines.get(i);
        }
        return x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.formatted ? 1 : 0));
        // Writes 0 for a missing list or 1 before the list, so the reader knows whether list data
        // follows.
        if (this.addressLines == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeList(this.addressLines);
        }
    }

    public Address(Parcel in) {
        formatted = in.readByte() != 0;
        // Only a 1 marker means list data follows. The lines are read into a new ArrayList, and
        // any other marker leaves addressLines null.
        if (in.readByte() == 0x01) {
            addressLines = new ArrayList<>();
            in.readList(addressLines, String.class.getClassLoader());
        } else {
            addressLines = null;
        }
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
