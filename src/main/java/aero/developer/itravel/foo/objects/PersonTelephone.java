/*
 * Telephone entry for a person: the number, an area or city code, two integer type codes, a
 * formatted flag and a traveller reference number. The class can be stored with Java serialization
 * or passed in a Parcel. writeToParcel and the public Parcel constructor handle the six fields in
 * the same order, and CREATOR calls that constructor when unparcelling.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PersonTelephone implements Serializable, Parcelable {
	public static final long serialVersionUID = 6159066165978087137L;
	public String phoneNumber = null;
	/**
	 * The two type codes are plain ints with no range check. The no-argument constructor leaves
	 * them at 0.
	 */
	public int phoneLocationType;
	public int phoneTechType;
	public boolean formatted = false;
	public String areaCityCode = null;
	/**
	 * The no-argument constructor keeps this at -1, while the full constructor and the Parcel
	 * constructor overwrite it with whatever value they are given.
	 */
	public int travlerRefNbr = -1;

	public String getAreaCityCode() {
		return this.areaCityCode;
	}

	public int getPhoneLocationType() {
		return this.phoneLocationType;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public int getPhoneTechType() {
		return this.phoneTechType;
	}

	public int getTravlerRefNbr() {
		return this.travlerRefNbr;
	}

	public boolean isFormatted() {
		return this.formatted;
	}

	public void setAreaCityCode(String areaCityCode) {
		this.areaCityCode = areaCityCode;
	}

	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}

	public void setPhoneLocationType(int phoneLocationType) {
		this.phoneLocationType = phoneLocationType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneTechType(int phoneTechType) {
		this.phoneTechType = phoneTechType;
	}

	public void setTravlerRefNbr(int travlerRefNbr) {
		this.travlerRefNbr = travlerRefNbr;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PersonTelephone{");
		sb.append("phoneNumber='").append(phoneNumber).append('\'');
		sb.append(", phoneLocationType=").append(phoneLocationType);
		sb.append(", phoneTechType=").append(phoneTechType);
		sb.append(", formatted=").append(formatted);
		sb.append(", areaCityCode='").append(areaCityCode).append('\'');
		sb.append(", travlerRefNbr=").append(travlerRefNbr);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Leaves the number and area code null, both type codes 0, formatted false and travlerRefNbr
	 * -1.
	 */
	public PersonTelephone() {
	}

	public PersonTelephone(String phoneNumber, int phoneLocationType, int phoneTechType, boolean formatted, String areaCityCode, int travlerRefNbr) {
		this.phoneNumber = phoneNumber;
		this.phoneLocationType = phoneLocationType;
		this.phoneTechType = phoneTechType;
		this.formatted = formatted;
		this.areaCityCode = areaCityCode;
		this.travlerRefNbr = travlerRefNbr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is number, location type, tech type, formatted, area code, reference number.
		// The Parcel constructor must read in this same sequence.
		dest.writeString(this.phoneNumber);
		dest.writeInt(this.phoneLocationType);
		dest.writeInt(this.phoneTechType);
		// formatted is written as byte 1 or 0. The reader turns any nonzero byte back into true.
		dest.writeByte((byte) (formatted ? 1 : 0));
		dest.writeString(this.areaCityCode);
		dest.writeInt(this.travlerRefNbr);
	}

	public PersonTelephone(Parcel in) {
		this.phoneNumber = in.readString();
		this.phoneLocationType = in.readInt();
		this.phoneTechType = in.readInt();
		this.formatted = in.readByte() != 0;
		this.areaCityCode = in.readString();
		this.travlerRefNbr = in.readInt();
	}

	/**
	 * Android uses this public static field to create PersonTelephone instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<PersonTelephone> CREATOR = new Parcelable.Creator<PersonTelephone>() {
		@Override
		public PersonTelephone createFromParcel(Parcel source) {
			return new PersonTelephone(source);
		}

		@Override
		public PersonTelephone[] newArray(int size) {
			return new PersonTelephone[size];
		}
	};
}
