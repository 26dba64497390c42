/*
 * Carries one passenger's ticketing details between Android components as a Parcelable: six
 * strings, an int passenger reference and a baggage flag. writeToParcel flattens the eight fields
 * in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must be edited together. Getters and setters expose the public fields
 * directly, and toString wraps each string field in single quotes.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketingInfoObj implements Parcelable {
    public String accountingCode;
    public String fromAndSerialNumber;
    public String residingDatabaseField;
    public String emailAddress;
    public String sequenceNumber;
    public int paxRPH;
    public boolean newBaggageInd;
    public String paxTypeCode;

    /**
     * Reads fields strictly in writeToParcel's order because a Parcel carries no field names;
     * reading paxRPH before sequenceNumber, for example, would take the string's bytes as the int
     * and misalign every later field.
     */
    public TicketingInfoObj(Parcel in) {
        accountingCode = in.readString();
        fromAndSerialNumber = in.readString();
        residingDatabaseField = in.readString();
        emailAddress = in.readString();
        sequenceNumber = in.readString();
        paxRPH = in.readInt();
        // The flag travels as a byte: any non-zero value restores true and 0 restores false,
        // matching the 1/0 written in writeToParcel.
        newBaggageInd = in.readByte() != 0;
        paxTypeCode = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild instances; newArray only allocates an array of
     * the requested size filled with nulls.
     */
    public static final Creator<TicketingInfoObj> CREATOR = new Creator<TicketingInfoObj>() {
        @Override
        public TicketingInfoObj createFromParcel(Parcel in) {
            return new TicketingInfoObj(in);
        }

        @Override
        public TicketingInfoObj[] newArray(int size) {
            return new TicketingInfoObj[size];
        }
    };

    public String getAccountingCode() {
        return accountingCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFromAndSerialNumber() {
        return fromAndSerialNumber;
    }

    public int getPaxRPH() {
        return paxRPH;
    }

    public String getPaxTypeCode() {
        return paxTypeCode;
    }

    public String getResidingDatabaseField() {
        return residingDatabaseField;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public boolean isNewBaggageInd() {
        return newBaggageInd;
    }

    public void setAccountingCode(String accountingCode) {
        this.accountingCode = accountingCode;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFromAndSerialNumber(String fromAndSerialNumber) {
        this.fromAndSerialNumber = fromAndSerialNumber;
    }

    public void setNewBaggageInd(boolean newBaggageInd) {
        this.newBaggageInd = newBaggageInd;
    }

    public void setPaxRPH(int paxRPH) {
        this.paxRPH = paxRPH;
    }

    public void setPaxTypeCode(String paxTypeCode) {
        this.paxTypeCode = paxTypeCode;
    }

    public void setResidingDatabaseField(String residingDatabaseField) {
        this.residingDatabaseField = residingDatabaseField;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TicketingInfoObj{").append("accountingCode='")
                .append(accountingCode).append('\'').append(", fromAndSerialNumber='")
                .append(fromAndSerialNumber).append('\'').append(", residingDatabaseField='")
                .append(residingDatabaseField).append('\'').append(", emailAddress='")
                .append(emailAddress).append('\'').append(", sequenceNumber='")
                .append(sequenceNumber).append('\'').append(", paxRPH=").append(paxRPH)
                .append(", newBaggageInd=").append(newBaggageInd).append(", paxTypeCode='")
                .append(paxTypeCode).append('\'').append('}');
        return sb.toString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the layout the Parcel constructor reads; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountingCode);
        dest.writeString(fromAndSerialNumber);
        dest.writeString(residingDatabaseField);
        dest.writeString(emailAddress);
        dest.writeString(sequenceNumber);
        dest.writeInt(paxRPH);
        // Encodes true as 1 and false as 0.
        dest.writeByte((byte) (newBaggageInd ? 1 : 0));
        dest.writeString(paxTypeCode);
    }
}
