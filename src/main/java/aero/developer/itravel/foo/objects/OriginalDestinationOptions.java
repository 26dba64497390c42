/*
 * Wraps a list of OutboundOption so the whole list can be passed as one Parcelable or Serializable
 * object. The list is written as a typed list and rebuilt through OutboundOption.CREATOR, so every
 * element comes back as an OutboundOption.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginalDestinationOptions implements Parcelable, Serializable {

    /**
     * Starts empty; the setter or the Parcel constructor can replace it, including with null.
     */
    public List<OutboundOption> originalDestinationOptions = new ArrayList<>();

    public OriginalDestinationOptions() {
    }

    public List<OutboundOption> getOriginalDestinationOptions() {
        return originalDestinationOptions;
    }

    public void setOriginalDestinationOptions(List<OutboundOption> originalDestinationOptions) {
        this.originalDestinationOptions = originalDestinationOptions;
    }

    @Override
    public String toString() {
        return "OriginalDestinationOptions{" +
                "originalDestinationOptions=" + originalDestinationOptions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; a null list is written as count -1.
        dest.writeTypedList(this.originalDestinationOptions);
    }

    public OriginalDestinationOptions(Parcel in) {
        // A count of -1 yields null rather than an empty list; each element is rebuilt through
        // OptionObject's Parcel constructor.
        this.originalDestinationOptions = in.createTypedArrayList(OutboundOption.CREATOR);
    }

    public static final Parcelable.Creator<OriginalDestinationOptions> CREATOR = new Parcelable.Creator<OriginalDestinationOptions>() {
        @Override
        public OriginalDestinationOptions createFromParcel(Parcel source) {
            return new OriginalDestinationOptions(source);
        }

        @Override
        public OriginalDestinationOptions[] newArray(int size) {
            return new OriginalDestinationOptions[size];
        }
    };
}
