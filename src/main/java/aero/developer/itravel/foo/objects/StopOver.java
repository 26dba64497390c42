/*
 * Records a stop on a route: the airport, and the stop's length held as two separate strings,
 * duration and durationAsString. It can be Java-serialized or parcelled, with the airport nested
 * as its own Parcelable and written after the two strings.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StopOver implements Serializable, Parcelable {
	public static final long serialVersionUID = 5432197137549560003L;

	public Airport airport;
	public String duration;
	public String durationAsString;

	public StopOver() {
	}

	/**
	 * Stores the three values as given, with no null checks.
	 */
	public StopOver(Airport ap, String duration, String durationAsString) {
		super();
		airport = ap;
		this.duration = duration;
		this.durationAsString = durationAsString;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Airport getAirport() {
		return airport;
	}

	public String getDuration() {
		return duration;
	}

	public String getDurationAsString() {
		return durationAsString;
	}

	public void setAirport(Airport airport) {
		this.airport = airport;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setDurationAsString(String durationAsString) {
		this.durationAsString = durationAsString;
	}

	/**
	 * The airport is appended through its own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return new StringBuilder("StopOver [airport=")
				.append(airport).append(", duration=").append(duration).append(", durationAsString=")
				.append(durationAsString).append("]").toString();
	}

	/**
	 * The order differs from the field declarations: the two strings go first and the airport
	 * last, and the Parcel constructor must keep that order. flags is passed on to the nested
	 * airport.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(duration);
		out.writeString(durationAsString);
		out.writeParcelable(airport, flags);
	}

	public static final Parcelable.Creator<StopOver> CREATOR = new Parcelable.Creator<StopOver>() {

		@Override
		public StopOver createFromParcel(Parcel arg0) {
			return new StopOver(arg0);
		}

		@Override
		public StopOver[] newArray(int arg0) {
			return new StopOver[arg0];
		}
	};

	public StopOver(Parcel in) {
		duration = in.readString();
		durationAsString = in.readString();
		// The class loader that loaded StopOver is used to find Airport's creator. A null airport
		// written by writeParcelable reads back as null.
		airport = (Airport) in.readParcelable(StopOver.class.getClassLoader());
	}

}
