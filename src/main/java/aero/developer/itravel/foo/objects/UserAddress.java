/*
 * Address value carried in Parcels and through Java serialization. Instances are compared by type,
 * text and sync together, with null-aware checks on the two strings.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An address entry of a traveler profile: its type (e.g. "HOME"), the address text and the sync
 * flag, in the same shape as PhoneNumber.
 */
public class UserAddress implements Serializable, Parcelable {

	/**
	 * Fixed stream version, so serialized instances still read back after compatible changes to
	 * the class.
	 */
	public static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>() {

		@Override
		public UserAddress createFromParcel(final Parcel source) {
			return new UserAddress(source);
		}

		@Override
		public UserAddress[] newArray(final int size) {
			return new UserAddress[size];
		}
	};

	public String type;

	public String text;

	public boolean sync;

	public UserAddress() {
		super();
	}

	public UserAddress(String iType, String iText, boolean iSync) {
		super();
		type = iType;
		text = iText;
		sync = iSync;
	}

	public UserAddress(final Parcel in) {
		super();
		// Reads must follow the order of writeToParcel: type, then text, then the sync int.
		type = in.readString();
		text = in.readString();
		// Sync is written as 1 or 0; any value other than 1 reads back as false.
		sync = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(type);
		dest.writeString(text);
		dest.writeInt(sync ? 1 : 0);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserAddress)) {
			return false;
		}
		final UserAddress temp = (UserAddress) obj;
		// Two null texts or two null types match, while a null and a non-null value do not.
		return sync == temp.sync
				&& (text != null ? text.equals(temp.text) : temp.text == null)
				&& (type != null ? type.equals(temp.type) : temp.type == null);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal addresses hash alike. For example, null type,
		// null text and sync true give 31 * (31 * 0 + 0) + 1 = 1.
		return 31 * ((31 * (type != null ? type.hashCode() : 0)) + (text != null ? text.hashCode() : 0)) + (sync ? 1 : 0);
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "UserAddress{" +
				"type='" + type + '\'' +
				", text='" + text + '\'' +
				", sync=" + sync +
				'}';
	}
}
