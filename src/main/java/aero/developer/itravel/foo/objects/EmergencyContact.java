/*
 * Groups a contact's name details, a list of phone numbers and a relation type. It gives
 * field-by-field equality and hashing, and Parcel and serialization support. Across a Parcel the
 * order is nameDetails, relationType, then the phone list, which differs from the declaration
 * order; the constructor mirrors writeToParcel. Reading from a Parcel always starts from a new
 * ArrayList for the phones.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmergencyContact implements Serializable, Parcelable {

    public static final long serialVersionUID = -978591590648251913L;
	public NameDetails nameDetails;
	public List<PhoneNumber> phoneNumberList;
	public String relationType;

    public EmergencyContact() {
    }

    public EmergencyContact(Parcel in) {
        // readParcelable uses this class's loader to resolve the concrete NameDetails class
        // written by writeParcelable.
        this.nameDetails = (NameDetails) in.readParcelable(EmergencyContact.class.getClassLoader());
        this.relationType = in.readString();
        // readList fills the given list, so it must exist first
        this.phoneNumberList = new ArrayList<>();
        in.readList(this.phoneNumberList, EmergencyContact.class.getClassLoader());
    }

    public EmergencyContact(NameDetails nameDetails, List<PhoneNumber> phoneNumberList, String relationType) {
        this.nameDetails = nameDetails;
        this.phoneNumberList = phoneNumberList;
        this.relationType = relationType;
    }
    /**
     * @return the nameDetails
     */
    public NameDetails getNameDetails() {
        return nameDetails;
    }

    /**
     * @return the phoneNumberList
     */
    public List<PhoneNumber> getPhoneNumberList() {
        return phoneNumberList;
    }

    /**
     * @return the relationType
     */
    public String getRelationType() {
        return relationType;
    }

    /**
     * @param nameDetails
     *            the nameDetails to set
     */
    public void setNameDetails(NameDetails nameDetails) {
        this.nameDetails = nameDetails;
    }

    /**
     * @param phoneNumberList
     *            the phoneNumberList to set
     */
    public void setPhoneNumberList(List<PhoneNumber> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    /**
     * @param relationType
     *            the relationType to set
     */
    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EmergencyContact == false) {
            return false;
        }
        EmergencyContact ec = (EmergencyContact) obj;
        // Each field treats two nulls as equal. The phone lists are compared with List.equals, so
        // element order and PhoneNumber.equals both affect the result.
        if (this.nameDetails != null ? !this.nameDetails.equals(ec.nameDetails) : ec.nameDetails != null) {
            return false;
        }
        if (this.phoneNumberList != null ? !this.phoneNumberList.equals(ec.phoneNumberList) : ec.phoneNumberList != null) {
            return false;
        }
        return !(this.relationType != null ? !this.relationType.equals(ec.relationType) : ec.relationType != null);

    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = this.nameDetails != null ? this.nameDetails.hashCode() : 0;
        // The hash is ((nameHash * 31) + listHash) * 31 + relationHash, with null counting as 0.
        // For example, all three fields null gives 0, and equal contacts give equal hashes.
        hashCode = (hashCode * 31) + (this.phoneNumberList != null ? this.phoneNumberList.hashCode() : 0);
        hashCode = (hashCode * 31) + (this.relationType != null ? this.relationType.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is parcelable, then string, then list. It must stay in step with
        // EmergencyContact(Parcel), which reads in the same sequence.
        dest.writeParcelable(this.nameDetails, flags);
        dest.writeString(this.relationType);
        dest.writeList(this.phoneNumberList);
    }

    /**
     * Android finds this static field by name to rebuild EmergencyContacts from a Parcel.
     */
    public static final Parcelable.Creator<EmergencyContact> CREATOR = new Parcelable.Creator<EmergencyContact>() {
        @Override
        public EmergencyContact createFromParcel(Parcel source) {
            return new EmergencyContact(source);
        }

        @Override
        public EmergencyContact[] newArray(int size) {
            return new EmergencyContact[size];
        }
    };
}
