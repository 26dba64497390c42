/*
 * Holds one frequent-flyer program's prefix, title, regular-expression string and two flags,
 * passed between components by Java serialization or as an Android Parcel. It defines no equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Frequent flyer program detail
 */
public class AllowedFFProgram implements Serializable, Parcelable {

	public static final long serialVersionUID = -7266134294116251783L;
	public String prefix;
	public String title;
	/**
	 * Kept as a plain string; nothing here compiles or checks it.
	 */
	public String regExp;
	public boolean allowSignUp;
	public boolean airlineNativeFF;

	/**
	 * Leaves the strings null and both flags false until setters or the public fields fill them.
	 */
	public AllowedFFProgram() {

	}

	public String getPrefix() {
		return prefix;
	}

	public String getRegExp() {
		return regExp;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAirlineNativeFF() {
		return airlineNativeFF;
	}

	public boolean isAllowSignUp() {
		return allowSignUp;
	}

	public void setAirlineNativeFF(boolean airlineNativeFF) {
		this.airlineNativeFF = airlineNativeFF;
	}

	public void setAllowSignUp(boolean allowSignUp) {
		this.allowSignUp = allowSignUp;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "AllowedFFProgram{" +
				"prefix='" + prefix + '\'' +
				", title='" + title + '\'' +
				", regExp='" + regExp + '\'' +
				", allowSignUp=" + allowSignUp +
				", airlineNativeFF=" + airlineNativeFF +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match AllowedFFProgram(Parcel) exactly, and each flag is one byte, 1
	 * or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.prefix);
		dest.writeString(this.title);
		dest.writeString(this.regExp);
		dest.writeByte((byte) (this.allowSignUp ? 1 : 0));
		dest.writeByte((byte) (this.airlineNativeFF ? 1 : 0));
	}

	public AllowedFFProgram(Parcel in) {
		this.prefix = in.readString();
		this.title = in.readString();
		this.regExp = in.readString();
		this.allowSignUp = in.readByte() != 0;
		this.airlineNativeFF = in.readByte() != 0;
	}

	public static final Parcelable.Creator<AllowedFFProgram> CREATOR = new Parcelable.Creator<AllowedFFProgram>() {
		public AllowedFFProgram createFromParcel(Parcel source) {
			return new AllowedFFProgram(source);
		}

		public AllowedFFProgram[] newArray(int size) {
			return new AllowedFFProgram[size];
		}
	};
}
