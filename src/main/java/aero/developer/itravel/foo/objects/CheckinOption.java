/*
 * Describes whether check-in is available: an eligibility flag with a numeric code and a text
 * reason for refusal, and whether the window is open now or how many minutes remain until it
 * opens. It can cross Android component boundaries as a Parcelable, through CREATOR and the Parcel
 * constructor, and it also supports Java serialization.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckinOption implements Serializable, Parcelable, Cloneable {
    /**
     * Android rebuilds instances through this creator, which delegates to the Parcel constructor;
     * newArray only allocates a null-filled array.
     */
    public static final Creator<CheckinOption> CREATOR = new Creator<CheckinOption>() {
        @Override // android.os.Parcelable.Creator
        public CheckinOption createFromParcel(Parcel in) {
            return new CheckinOption(in);
        }

        @Override // android.os.Parcelable.Creator
        public CheckinOption[] newArray(int size) {
            return new CheckinOption[size];
        }
    };
    public static final long serialVersionUID = 7502622589010386687L;
    public boolean eligible;
    public int notEligibleCode;
    public String notEligibleReason;
    public boolean openNow;
    public int timeToOpenMins;

    public int getNotEligibleCode() {
        return this.notEligibleCode;
    }

    public String getNotEligibleReason() {
        return this.notEligibleReason;
    }

    public int getTimeToOpenMins() {
        return this.timeToOpenMins;
    }

    public boolean isEligible() {
        return this.eligible;
    }

    public boolean isOpenNow() {
        return this.openNow;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setNotEligibleCode(int notEligibleCode) {
        this.notEligibleCode = notEligibleCode;
    }

    public void setNotEligibleReason(String notEligibleReason) {
        this.notEligibleReason = notEligibleReason;
    }

    public void setOpenNow(boolean openNow) {
        this.openNow = openNow;
    }

    public void setTimeToOpenMins(int timeToOpenMins) {
        this.timeToOpenMins = timeToOpenMins;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CheckinOption{");
        sb.append("eligible=").append(this.eligible);
        sb.append(", openNow=").append(this.openNow);
        sb.append(", notEligibleCode=").append(this.notEligibleCode);
        sb.append(", notEligibleReason='").append(this.notEligibleReason).append('\'');
        sb.append(", timeToOpenMins=").append(this.timeToOpenMins);
        sb.append('}');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the wire format: two boolean bytes (1 for true, 0 for false),
        // then code, reason and minutes. The Parcel constructor reads in exactly this order, so
        // adding or reordering a field means changing both together.
        dest.writeByte(this.eligible ? (byte) 1 : 0);
        dest.writeByte(this.openNow ? (byte) 1 : 0);
        dest.writeInt(this.notEligibleCode);
        dest.writeString(this.notEligibleReason);
        dest.writeInt(this.timeToOpenMins);
    }

    public CheckinOption(Parcel in) {
        // Any nonzero byte reads as true; a null reason written by writeString comes back as null.
        this.eligible = in.readByte() != 0;
        this.openNow = in.readByte() != 0;
        this.notEligibleCode = in.readInt();
        this.notEligibleReason = in.readString();
        this.timeToOpenMins = in.readInt();
    }

    /**
     * Fields are filled in afterwards; until then eligible and openNow are false, the ints are 0
     * and the reason is null.
     */
    public CheckinOption() {
    }
}
