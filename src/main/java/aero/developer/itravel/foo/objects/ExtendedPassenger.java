/*
 * Describes one passenger: type and fare codes, names, member number, reference numbers, date of
 * birth, lists of telephones, addresses and emails, and infant and child flags. The category is
 * known in two independent ways. The boolean infant and child fields are stored and parcelled as
 * they are set. Separately, isInfantPassengerCode and isChildPassengerCode work the category out
 * from passengerTypeCode. getParentRefNumber relies on the code-based infant check to choose
 * between the parent reference and the passenger's own. Parcel reads and writes follow one fixed
 * order, and the three lists travel as typed lists through each element type's CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ExtendedPassenger implements Serializable, Parcelable {


    public static final long serialVersionUID = 2634129987741295522L;
	public String passengerTypeCode;
	public String farePTC;
	public String namePrefix;
	public String givenName;
	public String surname;
	public String memberNumber;
	public String paxType;
	public String travelerRefNumber;
	public String dob;

	public List<Telephone> Telephones;
	public List<Address> addresses;
	public List<Email> emails;
	/**
	 * These flags are set only through their own setters or the Parcel. Nothing keeps them in step
	 * with passengerTypeCode.
	 */
	public boolean infant;
	public boolean child;

	/**
	 * Consulted by getParentRefNumber only when passengerTypeCode is an infant code.
	 */
	public String parentTravelerRefNumber;

    public ExtendedPassenger() {
    }

    /**
     * The Parcel is read in this order: nine strings, three typed lists, two flag bytes, then
     * parentTravelerRefNumber. This mirrors writeToParcel, and any new field must go in the same
     * position on both sides.
     */
    public ExtendedPassenger(Parcel in) {
        this.passengerTypeCode = in.readString();
        this.farePTC = in.readString();
        this.namePrefix = in.readString();
        this.givenName = in.readString();
        this.surname = in.readString();
        this.memberNumber = in.readString();
        this.paxType = in.readString();
        this.travelerRefNumber = in.readString();
        this.dob = in.readString();
        // createTypedArrayList builds a new list and inflates each element with the given CREATOR.
        // A list written as null by writeTypedList comes back as null.
        Telephones = in.createTypedArrayList(Telephone.CREATOR);
        addresses = in.createTypedArrayList(Address.CREATOR);
        emails = in.createTypedArrayList(Email.CREATOR);
        // Any nonzero byte reads as true; the writer only emits 1 or 0.
        this.infant = in.readByte() != 0;
        this.child = in.readByte() != 0;
        this.parentTravelerRefNumber = in.readString();
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public String getDob() {
        return dob;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public String getFarePTC() {
        return farePTC;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    /**
     * Returns the parent's reference when the type code is an infant code and the parent reference
     * is neither null nor empty; otherwise it returns the passenger's own reference. For example,
     * "INF" with parent "2" gives "2", but "INF" with an empty parent, or "CHD" with parent "2",
     * gives travelerRefNumber.
     */
    public String getParentRefNumber(){
	    if(isInfantPassengerCode() && !TextUtils.isEmpty(this.parentTravelerRefNumber))
	        return this.parentTravelerRefNumber;

	    return this.travelerRefNumber;
    }

    public String getParentTravelerRefNumber() {
        return parentTravelerRefNumber;
    }

    public String getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public String getPaxType() {
        return paxType;
    }

    public String getSurname() {
        return surname;
    }

    public List<Telephone> getTelephones() {
        return Telephones;
    }

    public String getTravelerRefNumber() {
        return travelerRefNumber;
    }

    public boolean isChild() {
        return child;
    }

    /**
     * Matching ignores case, so "chd" or "Cnn-Ffy" also count, but only these three codes are
     * accepted, and each must match in full.
     */
    public boolean isChildPassengerCode(){
        return (passengerTypeCode.equalsIgnoreCase("CHD") ||
                passengerTypeCode.equalsIgnoreCase("CNN") ||
                passengerTypeCode.equalsIgnoreCase("CNN-FFY"));
    }

    public boolean isInfant() {
        return infant;
    }

    /**
     * Only "INF" and "INF-FFY" count, ignoring case; a longer code such as "INF-X" does not match.
     */
    public boolean isInfantPassengerCode(){
        return (passengerTypeCode.equalsIgnoreCase("INF") ||
                passengerTypeCode.equalsIgnoreCase("INF-FFY"));
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public void setFarePTC(String farePTC) {
        this.farePTC = farePTC;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setInfant(boolean infant) {
        this.infant = infant;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setParentTravelerRefNumber(String parentTravelerRefNumber) {
        this.parentTravelerRefNumber = parentTravelerRefNumber;
    }

    public void setPassengerTypeCode(String passengerTypeCode) {
        this.passengerTypeCode = passengerTypeCode;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTelephones(List<Telephone> telephones) {
        this.Telephones = telephones;
    }

    public void setTravelerRefNumber(String travelerRefNumber) {
        this.travelerRefNumber = travelerRefNumber;
    }

    @Override
    public String toString() {
        return "ExtendedPassenger{" +
                "passengerTypeCode='" + passengerTypeCode + '\'' +
                ", farePTC='" + farePTC + '\'' +
                ", namePrefix='" + namePrefix + '\'' +
                ", givenName='" + givenName + '\'' +
                ", surname='" + surname + '\'' +
                ", memberNumber='" + memberNumber + '\'' +
                ", paxType='" + paxType + '\'' +
                ", travelerRefNumber='" + travelerRefNumber + '\'' +
                ", dob='" + dob + '\'' +
                ", Telephones=" + Telephones +
                ", addresses=" + addresses +
                ", emails=" + emails +
                ", infant=" + infant +
                ", child=" + child +
                ", parentTravelerRefNumber='" + parentTravelerRefNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.passengerTypeCode);
        dest.writeString(this.farePTC);
        dest.writeString(this.namePrefix);
        dest.writeString(this.givenName);
        dest.writeString(this.surname);
        dest.writeString(this.memberNumber);
        dest.writeString(this.paxType);
        dest.writeString(this.travelerRefNumber);
        dest.writeString(this.dob);
        // Each typed list is written as a size followed by its elements. The constructor reads
        // them with createTypedArrayList in this same telephone, address, email order.
        dest.writeTypedList(Telephones);
        dest.writeTypedList(addresses);
        dest.writeTypedList(emails);
        // The booleans are written as single bytes, 1 or 0, because the constructor reads them
        // back with readByte.
        dest.writeByte((byte) (this.infant ? 1 : 0));
        dest.writeByte((byte) (this.child ? 1 : 0));
        dest.writeString(this.parentTravelerRefNumber);
    }

    /**
     * Android finds this static field by name to rebuild ExtendedPassengers from a Parcel.
     */
    public static final Parcelable.Creator<ExtendedPassenger> CREATOR = new Parcelable.Creator<ExtendedPassenger>() {
        @Override
        public ExtendedPassenger createFromParcel(Parcel source) {
            return new ExtendedPassenger(source);
        }

        @Override
        public ExtendedPassenger[] newArray(int size) {
            return new ExtendedPassenger[size];
        }
    };
}
