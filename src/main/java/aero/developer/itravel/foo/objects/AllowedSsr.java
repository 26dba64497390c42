/*
 * Describes one allowed service request by description, group name and an individual flag. equals,
 * hashCode and the Parcel read and write all cover the same three fields, so a parcelled copy
 * compares equal to its source.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Special Service Request
 */
public class AllowedSsr implements Serializable, Parcelable {

	public static final long serialVersionUID = -2886229854308064605L;

	public String ssrDescription = null;

	/**
	 * Defaults to false, so with the null description and group name every freshly built instance
	 * equals every other one.
	 */
	public boolean individualSsr = false;

	public String groupName;

	public AllowedSsr() {

	}

	/**
	 * Accepts subclasses through instanceof. A null description or group name matches only a null
	 * on the other side.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AllowedSsr)) return false;
		AllowedSsr that = (AllowedSsr) o;
		return isIndividualSsr() == that.isIndividualSsr() &&
				(getSsrDescription() != null ? getSsrDescription().equals(that.getSsrDescription()) : that.getSsrDescription() == null) &&
				(getGroupName() != null ? getGroupName().equals(that.getGroupName()) : that.getGroupName() == null);
	}

	public String getGroupName() {
		return groupName;
	}

	public String getSsrDescription() {
		return ssrDescription;
	}

	/**
	 * Uses the same three fields as equals, so equal requests hash equally. A default instance
	 * hashes to 0, since 31*(31*0+0)+0 = 0.
	 */
	@Override
	public int hashCode() {
		int result = getSsrDescription() != null ? getSsrDescription().hashCode() : 0;
		result = 31 * result + (isIndividualSsr() ? 1 : 0);
		result = 31 * result + (getGroupName() != null ? getGroupName().hashCode() : 0);
		return result;
	}

	public boolean isIndividualSsr() {
		return individualSsr;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIndividualSsr(boolean individualSsr) {
		this.individualSsr = individualSsr;
	}

	public void setSsrDescription(String ssrDescription) {
		this.ssrDescription = ssrDescription;
	}

	@Override
	public String toString() {
		return "AllowedSsr{" +
				"ssrDescription='" + ssrDescription + '\'' +
				", individualSsr=" + individualSsr +
				", groupName='" + groupName + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ssrDescription);
		dest.writeByte((byte) (this.individualSsr ? 1 : 0));
		dest.writeString(this.groupName);
	}

	/**
	 * Private and used only by CREATOR; it reads the description, the flag byte and the group name
	 * in the order writeToParcel writes them.
	 */
	private AllowedSsr(Parcel in) {
		this.ssrDescription = in.readString();
		this.individualSsr = in.readByte() != 0;
		this.groupName = in.readString();
	}

	public static final Parcelable.Creator<AllowedSsr> CREATOR = new Parcelable.Creator<AllowedSsr>() {
		public AllowedSsr createFromParcel(Parcel source) {
			return new AllowedSsr(source);
		}

		public AllowedSsr[] newArray(int size) {
			return new AllowedSsr[size];
		}
	};

}
