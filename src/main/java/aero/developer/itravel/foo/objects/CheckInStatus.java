/*
 * Records whether check-in is possible for one flight: eligibility, whether it is open now, a code
 * and text when not eligible, and the minutes until it opens. It is carried as a Parcel and also
 * declares Serializable. writeToParcel and the Parcel constructor share one field order, which
 * places notEligibleReason before timeToOpenMins; both sides must change together.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckInStatus implements Serializable, Parcelable {

	public static final long serialVersionUID = 1336113047399217626L;
	public int flightRPH;
	public boolean eligible;
	public boolean openNow;
	public int notEligibleCode;
	public int timeToOpenMins;
	public String notEligibleReason;

	/**
	 * Leaves the numbers at 0, the flags false and the reason null.
	 */
	public CheckInStatus() {
	}

	// Parcelling part
	public CheckInStatus(Parcel in){
		this.flightRPH= in.readInt();
		// Booleans travel as one byte each; writeToParcel writes only 1 or 0, and any non-zero
		// byte reads back as true.
		this.eligible= in.readByte() != 0;
		this.openNow= in.readByte() != 0;
		this.notEligibleCode= in.readInt();
		// The string sits between the two ints here, matching the write order rather than the
		// declaration order.
		this.notEligibleReason= in.readString();
		this.timeToOpenMins= in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.flightRPH);
		dest.writeByte((byte) (eligible ? 1 : 0));
		dest.writeByte((byte) (openNow ? 1 : 0));
		dest.writeInt(this.notEligibleCode);
		dest.writeString(this.notEligibleReason);
		dest.writeInt(this.timeToOpenMins);
	}

	public static final Parcelable.Creator<CheckInStatus> CREATOR = new Parcelable.Creator<CheckInStatus>() {
		@Override
		public CheckInStatus createFromParcel(Parcel source) {
			return new CheckInStatus(source);
		}

		@Override
		public CheckInStatus[] newArray(int size) {
			return new CheckInStatus[size];
		}
	};

	public int getFlightRPH() {
		return flightRPH;
	}

	public int getNotEligibleCode() {
		return notEligibleCode;
	}

	public String getNotEligibleReason() {
		return notEligibleReason;
	}

	public int getTimeToOpenMins() {
		return timeToOpenMins;
	}

	public boolean isEligible() {
		return eligible;
	}

	public boolean isOpenNow() {
		return openNow;
	}

	public void setEligible(boolean eligible) {
		this.eligible = eligible;
	}

	public void setFlightRPH(int flightRPH) {
		this.flightRPH = flightRPH;
	}

	public void setNotEligibleCode(int notEligibleCode) {
		this.notEligibleCode = notEligibleCode;
	}

	public void setNotEligibleReason(String notEligibleReason) {
		this.notEligibleReason = notEligibleReason;
	}

	public void setOpenNow(boolean openNow) {
		this.openNow = openNow;
	}

	public void setTimeToOpenMins(int timeToOpenMins) {
		this.timeToOpenMins = timeToOpenMins;
	}

	@Override
	public String toString() {
		// Wraps the reason in single quotes, so a null reason prints as 'null'.
		return "CheckInStatus{" +
				"flightRPH=" + flightRPH +
				", eligible=" + eligible +
				", openNow=" + openNow +
				", notEligibleCode=" + notEligibleCode +
				", notEligibleReason='" + notEligibleReason + '\'' +
				", timeToOpenMins=" + timeToOpenMins +
				'}';
	}
}
