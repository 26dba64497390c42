/*
 * Holds four on/off notification choices for flights: lastMinChanges is off by default and the
 * other three are on. The flags are parcelled as one byte each, in a fixed order. equals and
 * hashCode look only at beforeYouFly, lastMinChanges and checkInReminder, so two instances that
 * differ only in boardingNotification count as equal.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FlightNotifications implements Serializable, Parcelable {

	public static final long serialVersionUID = 6784408691360470443L;

	/**
	 * Only the no-argument constructor keeps these initial values, because the Parcel constructor
	 * overwrites all four flags.
	 */
	public boolean beforeYouFly = true, lastMinChanges, checkInReminder = true, boardingNotification = true;

	public boolean isBeforeYouFly() {
		return beforeYouFly;
	}

	public boolean isBoardingNotification() {
		return boardingNotification;
	}

	public boolean isCheckInReminder() {
		return checkInReminder;
	}

	public boolean isLastMinChanges() {
		return lastMinChanges;
	}

	public void setBeforeYouFly(boolean beforeYouFly) {
		this.beforeYouFly = beforeYouFly;
	}

	public void setBoardingNotification(boolean boardingNotification) {
		this.boardingNotification = boardingNotification;
	}

	public void setCheckInReminder(boolean checkInReminder) {
		this.checkInReminder = checkInReminder;
	}

	public void setLastMinChanges(boolean lastMinChanges) {
		this.lastMinChanges = lastMinChanges;
	}

	@Override
	public String toString() {
		return "FlightNotifications{" +
				"beforeYouFly=" + beforeYouFly +
				", lastMinChanges=" + lastMinChanges +
				", checkInReminder=" + checkInReminder +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of these four bytes must match the order of the reads in the Parcel
		// constructor.
		out.writeByte((byte) (beforeYouFly?1:0));
		out.writeByte((byte) (lastMinChanges?1:0));
		out.writeByte((byte) (checkInReminder?1:0));
		out.writeByte((byte) (boardingNotification?1:0));
	}

	public static final Parcelable.Creator<FlightNotifications> CREATOR = new Creator<FlightNotifications>() {
		@Override
		public FlightNotifications createFromParcel(Parcel in) {
			return new FlightNotifications(in);
		}

		@Override
		public FlightNotifications[] newArray(int size) {
			return new FlightNotifications[size];
		}
	};

	public FlightNotifications(Parcel in) {
		// Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
		beforeYouFly = in.readByte() != 0;
		lastMinChanges = in.readByte() != 0;
		checkInReminder = in.readByte() != 0;
		boardingNotification = in.readByte() != 0;
	}

	public FlightNotifications()
	{
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FlightNotifications)) return false;

		FlightNotifications that = (FlightNotifications) o;

		if (beforeYouFly != that.beforeYouFly) return false;
		if (checkInReminder != that.checkInReminder) return false;
		if (lastMinChanges != that.lastMinChanges) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Example: with the defaults (true, false, true) the result starts at 1, becomes 31*1+0 =
		// 31, then 31*31+1 = 962.
		int result = (beforeYouFly ? 1 : 0);
		result = 31 * result + (lastMinChanges ? 1 : 0);
		result = 31 * result + (checkInReminder ? 1 : 0);
		return result;
	}
}
