/*
 * Holds a concession fare selection (title, code, description, and adult, child, infant and tier
 * counts) and moves it between Android components either as a Parcel or through Java
 * serialization. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. The static CREATOR is what Android uses to rebuild instances.
 */
package app.booking.search2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConcessionaryPassengers implements Serializable, Parcelable {

    public boolean isConcessionPax = false;
    public String concessionTitle;
    public String concessionAsfCode;
    public String concessionDescription;
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    public int tierCount = 0;


    public ConcessionaryPassengers() {
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<ConcessionaryPassengers> CREATOR = new PassengerCountSummaryCreator();

    @Override
    public String toString() {
        // concessionDescription and tierCount are left out, so they never show up in logged
        // output.
        return "ConcessionaryPassengers{" +
                "isConcessionPax=" + isConcessionPax +
                ", concessionTitle='" + concessionTitle + '\'' +
                ", concessionAsfCode='" + concessionAsfCode + '\'' +
                ", adultCount=" + adultCount +
                ", childCount=" + childCount +
                ", infantCount=" + infantCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 or 0, and the Parcel constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (this.isConcessionPax ? 1 : 0));
        dest.writeString(this.concessionTitle);
        dest.writeString(this.concessionAsfCode);
        dest.writeString(this.concessionDescription);
        dest.writeInt(this.adultCount);
        dest.writeInt(this.childCount);
        dest.writeInt(this.infantCount);
        dest.writeInt(this.tierCount);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field in
     * only one of the two shifts every value read after it.
     */
    public ConcessionaryPassengers(Parcel in) {
        this.isConcessionPax = in.readByte() != 0;
        this.concessionTitle = in.readString();
        this.concessionAsfCode = in.readString();
        this.concessionDescription = in.readString();
        this.adultCount = in.readInt();
        this.childCount = in.readInt();
        this.infantCount = in.readInt();
        this.tierCount = in.readInt();
    }
}
