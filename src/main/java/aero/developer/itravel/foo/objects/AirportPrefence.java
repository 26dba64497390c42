/*
 * Wraps a single airport code, with equality and hash code based only on that code and a
 * one-string Parcel form.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class AirportPrefence implements Serializable, Parcelable {

	public static final long serialVersionUID = 8261472928523897353L;
	public String airportCode = null;

	/**
	 * Two instances whose codes are both null are equal, and hashCode returns 0 for each of them,
	 * so the two methods stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AirportPrefence)) return false;
		AirportPrefence that = (AirportPrefence) o;
		return Objects.equals(this.airportCode, that.airportCode);
	}

	public String getAirportCode() {
		return airportCode;
	}

	@Override
	public int hashCode() {
		return airportCode != null ? airportCode.hashCode() : 0;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	@Override
	public String toString() {
		return "AirportPrefence [airportCode=" + this.airportCode + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.airportCode);
	}

	/**
	 * Reads back the one string that writeToParcel wrote.
	 */
	public AirportPrefence(Parcel in) {
		this.airportCode = in.readString();
	}

	/**
	 * Lets Android rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<AirportPrefence> CREATOR = new Parcelable.Creator<AirportPrefence>() {
		public AirportPrefence createFromParcel(Parcel source) {
			return new AirportPrefence(source);
		}

		public AirportPrefence[] newArray(int size) {
			return new AirportPrefence[size];
		}
	};
}
