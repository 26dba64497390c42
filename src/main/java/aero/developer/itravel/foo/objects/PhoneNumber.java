/*
 * Holds one phone entry as type, code and number strings plus a sync flag, and moves it either by
 * Java serialization or through an Android Parcel. The Parcel constructor and writeToParcel must
 * agree on field order: type, code, number, then sync as an int. equals and hashCode both use all
 * four fields, so entries that match on every field also hash alike and land in the same set or
 * map slot.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhoneNumber implements Serializable, Parcelable {
	
	/**
	 * Fixed stream version for Java serialization; changing it makes streams written with the
	 * current value fail to deserialize.
	 */
	public static final long serialVersionUID = 757571575510791668L;

	/**
	 * The Android framework rebuilds entries from a Parcel through this object, which delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>() {

		@Override
		public PhoneNumber createFromParcel(final Parcel source) {
			return new PhoneNumber(source);
		}

		@Override
		public PhoneNumber[] newArray(final int size) {
			return new PhoneNumber[size];
		}
	};

	public String type;
	
	public String code;
	
	public String number;
	
	public boolean sync;

	public PhoneNumber() {
		super();
	}

	public PhoneNumber(String iType, String iCode, String iNumber, boolean iSync) {
		super();
		type = iType;
		number = iNumber;
		sync = iSync;
		code = iCode;
	}

	public PhoneNumber(final Parcel in) {
		super();

		type = in.readString();
		code = in.readString();
		number = in.readString();
		// Any stored int other than 1 reads back as false, which matches the 1/0 that
		// writeToParcel writes.
		sync = in.readInt() == 1;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(type);
		dest.writeString(code);
        dest.writeString(number);
        dest.writeInt(sync ? 1 : 0);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// A quick object identity check
		if (this == obj) {
			// Same object: consider equivalent
			return true;
		}

		if (!(obj instanceof PhoneNumber)) {
			// The object being checked is not of the correct type
			return false;
		}

		final PhoneNumber temp = (PhoneNumber) obj;

        // Only type is compared null-safely, so two entries with a null type can still be equal
        // when sync, code and number match.
        if(this.sync != temp.sync
            || !this.code.equals(temp.code)
            || !this.number.equals(temp.number)
            || (this.type != null ? !this.type.equals(temp.type) : temp.type != null)){

            return false;
        }

		return true;

	}

	public String getCode() {
		return code;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Mixes type, code, number and sync in that order with multiplier 31, and a null type
		// counts as 0. Example: null type, code "1" (hash 49), number "2" (hash 50), sync true
		// gives 31*(31*49+50)+1 = 48640.
		return 31 * ((31 * ((31 * (type != null ? type.hashCode() : 0))
                + code.hashCode()))
                + number.hashCode())
                + (sync ? 1 : 0);
	}

	public boolean isSync() {
		return sync;
	}

	public void setCode(String iCode) {
		code = iCode;
	}

	public void setNumber(String iNumber) {
		number = iNumber;
	}

	public void setSync(boolean iSync) {
		sync = iSync;
	}

	public void setType(String iType) {
		type = iType;
	}

	@Override
	public String toString() {
		return new StringBuilder("PhoneNumber{")
                .append("type='")
                .append(type).append('\'')
                .append(", code='")
                .append(code).append('\'')
                .append(", number='")
                .append(number).append('\'')
                .append(", sync=")
                .append(sync)
                .append('}')
                .toString();

	}
}
