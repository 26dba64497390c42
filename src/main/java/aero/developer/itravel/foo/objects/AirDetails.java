/*
 * Groups a trip's flight legs with a total flight time and total miles, both kept as strings. It
 * can be passed on as a Java Serializable or as an Android Parcelable. writeToParcel writes time,
 * miles and then the leg list, and the private Parcel constructor reads them back in that same
 * order, rebuilding legs through FlightLegDetails.CREATOR. Android builds instances from a Parcel
 * through CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AirDetails implements Serializable, Parcelable
{
	public String totalFlightTime;
	public String totalMiles;
	public List<FlightLegDetails> flightLegDetails;

	public List<FlightLegDetails> getFlightLegDetails()
	{
		return flightLegDetails;
	}

	public String getTotalFlightTime()
	{
		return totalFlightTime;
	}

	public String getTotalMiles()
	{
		return totalMiles;
	}

	public void setFlightLegDetails(List<FlightLegDetails> flightLegDetails)
	{
		this.flightLegDetails = flightLegDetails;
	}

	public void setTotalFlightTime(String totalFlightTime)
	{
		this.totalFlightTime = totalFlightTime;
	}

	public void setTotalMiles(String totalMiles)
	{
		this.totalMiles = totalMiles;
	}

	@Override
	public String toString()
	{
		return "AirDetails{" +
				"totalFlightTime='" + totalFlightTime + '\'' +
				", totalMiles='" + totalMiles + '\'' +
				", flightLegDetails=" + flightLegDetails +
				'}';
	}

	@Override
	public int describeContents()
	{
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.totalFlightTime);
		dest.writeString(this.totalMiles);
		// writeTypedList writes a null list as a -1 length, which createTypedArrayList turns back
		// into null, so a null leg list survives the round trip.
		dest.writeTypedList(this.flightLegDetails);
	}

	/**
	 * Must read in exactly the order writeToParcel wrote. Moving any field on either side shifts
	 * every field after it.
	 */
	private AirDetails(Parcel in)
	{
		this.totalFlightTime = in.readString();
		this.totalMiles = in.readString();
		this.flightLegDetails = in.createTypedArrayList(FlightLegDetails.CREATOR);
	}

	public static final Parcelable.Creator<AirDetails> CREATOR = new Parcelable.Creator<AirDetails>()
	{
		@Override
		public AirDetails createFromParcel(Parcel source)
		{
			return new AirDetails(source);
		}

		@Override
		public AirDetails[] newArray(int size)
		{
			return new AirDetails[size];
		}
	};
}
