/*
 * Holds a phone number with its location and technology types, an area or city code, a traveler
 * reference and a formatted flag. It can be Java-serialized or parcelled. writeToParcel and the
 * public Parcel constructor used by CREATOR share one order of five strings and one byte. The byte
 * for formatted sits fourth, between phoneTechType and areaCityCode.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Telephone  implements Serializable, Parcelable {
	public String phoneNumber = null;
	public String phoneLocationType = null;
	public String phoneTechType = null;
	/**
	 * Starts false. In a parcel it is one byte, 0x01 for true, and any non-zero byte reads back as
	 * true.
	 */
	public boolean formatted = false;
	public String areaCityCode = null;
	public String travlerRefNbr = null;

	public Telephone() {
	}

	/**
	 * Parameter names differ from the fields: cityAreaCode is stored in areaCityCode and
	 * traveLerRefNbr in travlerRefNbr. Keep that mapping when adding arguments.
	 */
	public Telephone(String phoneNumber, String phoneLocationType, String phoneTechType, boolean formatted,
			String cityAreaCode, String traveLerRefNbr) {
		super();
		this.phoneNumber = phoneNumber;
		this.phoneLocationType = phoneLocationType;
		this.phoneTechType = phoneTechType;
		this.formatted = formatted;
		areaCityCode = cityAreaCode;
		travlerRefNbr = traveLerRefNbr;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public String getAreaCityCode() {
		return areaCityCode;
	}

	public String getPhoneLocationType() {
		return phoneLocationType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneTechType() {
		return phoneTechType;
	}

	public String getTravlerRefNbr() {
		return travlerRefNbr;
	}

	public boolean isFormatted() {
		return formatted;
	}

	public void setAreaCityCode(String areaCityCode) {
		this.areaCityCode = areaCityCode;
	}

	public void setFormatted(boolean formatted) {
		this.formatted = formatted;
	}

	public void setPhoneLocationType(String phoneLocationType) {
		this.phoneLocationType = phoneLocationType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneTechType(String phoneTechType) {
		this.phoneTechType = phoneTechType;
	}

	public void setTravlerRefNbr(String travlerRefNbr) {
		this.travlerRefNbr = travlerRefNbr;
	}

	@Override
	public String toString() {
		// formatted prints unquoted as true or false, while the strings are quoted and show null
		// when unset.
		return new StringBuilder("Telephone{")
				.append("phoneNumber='").append(phoneNumber).append('\'')
				.append(", phoneLocationType='").append(phoneLocationType).append('\'')
				.append(", phoneTechType='").append(phoneTechType).append('\'')
				.append(", formatted=").append(formatted)
				.append(", areaCityCode='").append(areaCityCode).append('\'')
				.append(", travlerRefNbr='").append(travlerRefNbr).append('\'').append('}').toString();
	}

	/**
	 * flags is unused. The formatted byte must stay between phoneTechType and areaCityCode, where
	 * the Parcel constructor expects it.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeString(phoneNumber);
		out.writeString(phoneLocationType);
		out.writeString(phoneTechType);
		out.writeByte((byte) (formatted ? 0x01 : 0x00));
		out.writeString(areaCityCode);
		out.writeString(travlerRefNbr);

	}

	public static final Parcelable.Creator<Telephone> CREATOR = new Parcelable.Creator<Telephone>() {
		@Override
		public Telephone createFromParcel(Parcel source) {
			return new Telephone(source);
		}

		@Override
		public Telephone[] newArray(int size) {
			return new Telephone[size];
		}
	};

	/**
	 * Reads the values in writeToParcel's order; reading the byte at any other point would shift
	 * every later string.
	 */
	public Telephone(Parcel source) {
		phoneNumber = source.readString();
		phoneLocationType = source.readString();
		phoneTechType = source.readString();
		formatted = source.readByte() != 0x00;
		areaCityCode = source.readString();
		travlerRefNbr = source.readString();
	}
	/**
	 * The fixed value keeps Java-serialized copies readable as long as it is not changed.
	 */
	public static final long serialVersionUID = 6159066165978087137L;
}
