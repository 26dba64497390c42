/*
 * Describes one passenger category through six string codes and labels plus two boolean flags. It
 * can be Java-serialized and also sent through an Android Parcel. The parcel layout is private to
 * writeToParcel and the Parcel constructor, which use the same order. That order differs from both
 * the field declarations and toString, so an edit to either method must be copied into the other.
 */
package aero.developer.itravel.foo.objects.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PassengerType implements Serializable, Parcelable {
    /**
     * A fixed UID keeps earlier serialized instances readable after compatible edits to the class.
     */
    public static final long serialVersionUID = 5901748191818640182L;
    public static final Parcelable.Creator<PassengerType> CREATOR = new Parcelable.Creator<PassengerType>() {

        @Override
        public PassengerType createFromParcel(Parcel source) {
            return new PassengerType(source);
        }

        @Override
        public PassengerType[] newArray(int size) {
            return new PassengerType[size];
        }
    };
    /**
     * These strings are stored exactly as set, and none of them is checked or normalized here.
     */
    public String afsPassengerTypeCode;
    public String passengerType;
    public String resPassengerTypeCode;
    public String passengerGroup;
    public String passengerTypeDescription;
    public String concessionaryAccountCode;

    /**
     * Both flags default to false on a new instance. With Java serialization, they are restored
     * from the stream like the strings.
     */
    public boolean seated;
    public boolean concessionaryFare;

    public PassengerType() {
    }

    public String getAfsPassengerTypeCode() {
        return afsPassengerTypeCode;
    }

    public String getConcessionaryAccountCode() {
        return concessionaryAccountCode;
    }

    public String getPassengerGroup() {
        return passengerGroup;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getPassengerTypeDescription() {
        return passengerTypeDescription;
    }

    public String getResPassengerTypeCode() {
        return resPassengerTypeCode;
    }

    public boolean isConcessionaryFare() {
        return concessionaryFare;
    }

    public boolean isSeated() {
        return seated;
    }

    public void setAfsPassengerTypeCode(String afsPassengerTypeCode) {
        this.afsPassengerTypeCode = afsPassengerTypeCode;
    }

    public void setConcessionaryAccountCode(String concessionaryAccountCode) {
        this.concessionaryAccountCode = concessionaryAccountCode;
    }

    public void setConcessionaryFare(boolean concessionaryFare) {
        this.concessionaryFare = concessionaryFare;
    }

    public void setPassengerGroup(String passengerGroup) {
        this.passengerGroup = passengerGroup;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPassengerTypeDescription(String passengerTypeDescription) {
        this.passengerTypeDescription = passengerTypeDescription;
    }

    public void setResPassengerTypeCode(String resPassengerTypeCode) {
        this.resPassengerTypeCode = resPassengerTypeCode;
    }

    public void setSeated(boolean seated) {
        this.seated = seated;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PassengerType{");
        sb.append("passengerType='").append(passengerType).append('\'');
        sb.append(", passengerTypeDescription='").append(passengerTypeDescription).append('\'');
        sb.append(", afsPassengerTypeCode='").append(afsPassengerTypeCode).append('\'');
        sb.append(", resPassengerTypeCode='").append(resPassengerTypeCode).append('\'');
        sb.append(", passengerGroup='").append(passengerGroup).append('\'');
        sb.append(", seated=").append(seated);
        sb.append(", concessionaryFare=").append(concessionaryFare);
        sb.append(", concessionaryAccountCode='").append(concessionaryAccountCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is passengerType, passengerTypeDescription, afsPassengerTypeCode,
        // resPassengerTypeCode, concessionaryAccountCode, passengerGroup, then seated and
        // concessionaryFare. For example, concessionaryAccountCode is written fifth even though it
        // is declared last among the strings. The Parcel constructor must read fields in this same
        // sequence.
        dest.writeString(this.passengerType);
        dest.writeString(this.passengerTypeDescription);
        dest.writeString(this.afsPassengerTypeCode);
        dest.writeString(this.resPassengerTypeCode);
        dest.writeString(this.concessionaryAccountCode);
        dest.writeString(this.passengerGroup);
        // Parcel has no plain boolean write here, so each flag becomes one byte, 1 for true and 0
        // for false.
        dest.writeByte((byte) (this.seated ? 1 : 0));
        dest.writeByte((byte) (this.concessionaryFare ? 1 : 0));
    }

    /**
     * Field-for-field mirror of writeToParcel. If this constructor reads fewer or more values than
     * were written, every later value from the same Parcel is misaligned.
     */
    public PassengerType(Parcel in) {
        this.passengerType = in.readString();
        this.passengerTypeDescription = in.readString();
        this.afsPassengerTypeCode = in.readString();
        this.resPassengerTypeCode = in.readString();
        this.concessionaryAccountCode = in.readString();
        this.passengerGroup = in.readString();
        // Any nonzero byte counts as true, so only 0 yields false.
        this.seated = in.readByte() != 0;
        this.concessionaryFare = in.readByte() != 0;
    }
}
