/*
 * Pairs one adult Passenger with an optional InfantPassenger on the lap for through check-in, and
 * parcels them as a unit. The hasInfantOnLap flag and the infantOnLap object are set
 * independently, and nothing here keeps them consistent, so readers should not infer one from the
 * other.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import android.os.Parcel;
import android.os.Parcelable;

public class ThroughCheckInPassenger implements Parcelable
{
	public boolean hasInfantOnLap = false;

	public Passenger passenger;

	public InfantPassenger infantOnLap;

	public InfantPassenger getInfantOnLap ()
	{
		return infantOnLap;
	}

	public Passenger getPassenger ()
	{
		return passenger;
	}

	public boolean isHasInfantOnLap ()
	{
		return hasInfantOnLap;
	}

	public void setHasInfantOnLap (boolean hasInfantOnLap)
	{
		this.hasInfantOnLap = hasInfantOnLap;
	}

	public void setInfantOnLap (InfantPassenger infantOnLap)
	{
		this.infantOnLap = infantOnLap;
	}

	public void setPassenger (Passenger passenger)
	{
		this.passenger = passenger;
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// The boolean travels as one byte, 1 or 0, and the Parcel constructor treats any non-zero
		// byte as true.
		dest.writeByte (this.hasInfantOnLap ? (byte) 1 : (byte) 0);
		// writeValue lets either nested object be null; the receiving side rebuilds them through
		// Passenger.CREATOR and InfantPassenger.CREATOR.
		dest.writeValue (this.passenger);
		dest.writeValue (this.infantOnLap);
	}

    public ThroughCheckInPassenger() {}

	public ThroughCheckInPassenger (boolean hasInfantOnLap, Passenger passenger, InfantPassenger infantOnLap) {
		this.hasInfantOnLap = hasInfantOnLap;
		this.passenger = passenger;
		this.infantOnLap = infantOnLap;
	}

	public ThroughCheckInPassenger (Parcel in) {
		this.hasInfantOnLap = in.readByte () != 0;
		this.passenger = (Passenger) in.readValue (Passenger.class.getClassLoader ());
		this.infantOnLap = (InfantPassenger) in.readValue (InfantPassenger.class.getClassLoader ());
	}

	public static final Parcelable.Creator <ThroughCheckInPassenger> CREATOR = new Parcelable.Creator <ThroughCheckInPassenger> () {
		@Override
		public ThroughCheckInPassenger createFromParcel (Parcel source) {
			return new ThroughCheckInPassenger (source);
		}

		@Override
		public ThroughCheckInPassenger[] newArray (int size) {
			return new ThroughCheckInPassenger[size];
		}
	};
}
