/*
 * A single support contact made of three strings, value, label and comment. It is used as a
 * Parcelable element inside CustomerSupportGroup's phone and email lists and can also be
 * Java-serialized.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomerSupportContacts implements Serializable, Parcelable {


    public static final long serialVersionUID = -6138800269517438536L;
    public String value;
    public String label;
    public String comment;

    /**
     * CustomerSupportGroup's Parcel constructor passes this to createTypedArrayList to rebuild
     * each phone and email entry.
     */
    public static final Parcelable.Creator<CustomerSupportContacts> CREATOR = new Parcelable.Creator<CustomerSupportContacts>() {
        @Override
        public CustomerSupportContacts createFromParcel(Parcel source) {
            return new CustomerSupportContacts(source);
        }

        @Override
        public CustomerSupportContacts[] newArray(int size) {
            return new CustomerSupportContacts[size];
        }
    };

    public CustomerSupportContacts() {
    }

    public String getComment() {
        return comment;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CustomerSupportContacts{" +
                "value='" + value + '\'' +
                ", label='" + label + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order value, label, comment must match the Parcel constructor; writeString accepts
        // null, so an unset comment is read back as null.
        dest.writeString(this.value);
        dest.writeString(this.label);
        dest.writeString(this.comment);
    }

    /**
     * Unlike the Parcel constructors of CustomerJourny and DateRange, this one is public, so other
     * code can also build an instance directly from a Parcel positioned at this entry.
     */
    public CustomerSupportContacts(Parcel in) {
        this.value = in.readString();
        this.label = in.readString();
        this.comment = in.readString();
    }
}
