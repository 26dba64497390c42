/*
 * Collects a user's flight preferences: the seat preference, the preferred local airport as a
 * string and as an Airport, lists of airport preferences and preferred flights, and notification
 * settings. It is parcelled field by field. Each list is preceded by a 1/0 presence byte so that
 * null survives the round trip, and the notifications and airport go through writeValue.
 * getFlightNotifiactions creates default settings on first access. equals and hashCode compare and
 * hash every field except preferredAirport.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightPreferences implements Serializable, Parcelable {

	public static final long serialVersionUID = 8740339610981429606L;

	public String SeatPreference;
	public List<AirportPrefence> airportPrefenceList;
	public String PreferredLocalAirport;
	public List<PreferredFlight> preferredFlightList;
	/**
	 * Stays null until getFlightNotifiactions or the setter fills it, and the four-argument
	 * constructor leaves it null as well.
	 */
	public FlightNotifications flightNotifiactions;
	public Airport preferredAirport;

	public List<AirportPrefence> getAirportPrefenceList() {
		return airportPrefenceList;
	}

	/**
	 * Lazily installs a default FlightNotifications, so callers never get null, and changes made
	 * to the returned object stay in this instance.
	 */
	public FlightNotifications getFlightNotifiactions() {
		if(flightNotifiactions == null)
		{
			flightNotifiactions = new FlightNotifications();
		}
		return flightNotifiactions;
	}

	public Airport getPreferredAirport() {
		return preferredAirport;
	}

	public List<PreferredFlight> getPreferredFlightList() {
		return preferredFlightList;
	}

	public String getPreferredLocalAirport() {
		return PreferredLocalAirport;
	}

	public String getSeatPreference() {
		return SeatPreference;
	}

	public void setAirportPrefenceList(List<AirportPrefence> airportPrefenceList) {
		this.airportPrefenceList = airportPrefenceList;
	}

	public void setFlightNotifiactions(FlightNotifications flightNotifiactions) {
		this.flightNotifiactions = flightNotifiactions;
	}

	public void setPreferredAirport(Airport preferredAirport) {
		this.preferredAirport = preferredAirport;
	}

	public void setPreferredFlightList(List<PreferredFlight> preferredFlightList) {
		this.preferredFlightList = preferredFlightList;
	}

	public void setPreferredLocalAirport(String preferredLocalAirport) {
		PreferredLocalAirport = preferredLocalAirport;
	}

	public void setSeatPreference(String seatPreference) {
		SeatPreference = seatPreference;
	}


	@Override
	public String toString() {
		return "FlightPreferences{" +
				"SeatPreference='" + SeatPreference + '\'' +
				", airportPrefenceList=" + airportPrefenceList +
				", PreferredLocalAirport='" + PreferredLocalAirport + '\'' +
				", preferredFlightList=" + preferredFlightList +
				", flightNotifiactions=" + flightNotifiactions +
				", preferredAirport=" + preferredAirport +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(SeatPreference);
		// The presence byte lets the reader tell a null list from an empty one: 0 means null, and
		// 1 means a list follows.
		if (airportPrefenceList == null) {
			out.writeByte((byte) (0));
		} else {
			out.writeByte((byte) (1));
			// writeList writes each element with writeValue, so the elements must be of a type
			// Parcel can write, such as Parcelable or Serializable.
			out.writeList(airportPrefenceList);
		}
		out.writeString(PreferredLocalAirport);
		if (preferredFlightList == null) {
			out.writeByte((byte) (0));
		} else {
			out.writeByte((byte) (1));
			out.writeList(preferredFlightList);
		}
		// writeValue tags each value with its type and also handles null, so these two fields need
		// no separate presence byte.
		out.writeValue(flightNotifiactions);
		out.writeValue(preferredAirport);
	}

	public static final Parcelable.Creator<FlightPreferences> CREATOR = new Creator<FlightPreferences>() {
		@Override
		public FlightPreferences createFromParcel(Parcel in) {
			return new FlightPreferences(in);
		}

		@Override
		public FlightPreferences[] newArray(int size) {
			return new FlightPreferences[size];
		}
	};

	/**
	 * Sets only the four given fields; the notifications and the preferred airport stay null.
	 */
	public FlightPreferences(String SeatPreference, List<AirportPrefence> airportPrefenceList,String PreferredLocalAirport,List<PreferredFlight> preferredFlightList) {
		this.SeatPreference = SeatPreference;
		this.airportPrefenceList = airportPrefenceList;
		this.PreferredLocalAirport = PreferredLocalAirport;
		this.preferredFlightList = preferredFlightList;
	}

	public FlightPreferences(Parcel in) {
		SeatPreference = in.readString();
		// Only a presence byte of exactly 1 creates a new list for readList to fill; any other
		// byte leaves the field null.
		if (in.readByte() == 1) {
			airportPrefenceList = new ArrayList<>();
			in.readList(airportPrefenceList, AirportPrefence.class.getClassLoader());
		} else {
			airportPrefenceList = null;
		}
		PreferredLocalAirport = in.readString();
		if (in.readByte() == 1) {
			preferredFlightList = new ArrayList<>();
			in.readList(preferredFlightList, PreferredFlight.class.getClassLoader());
		} else {
			preferredFlightList = null;
		}
		// readValue returns null where null was written, and the class loaders let it find each
		// type's CREATOR.
		flightNotifiactions = (FlightNotifications) in.readValue(FlightNotifications.class.getClassLoader());
		preferredAirport = (Airport) in.readValue(Airport.class.getClassLoader());
	}

	public FlightPreferences()
	{
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FlightPreferences)) return false;

		FlightPreferences that = (FlightPreferences) o;

		// Each field is compared in a null-aware way: two nulls match, while a null and a non-null
		// do not.
		if (PreferredLocalAirport != null ? !PreferredLocalAirport.equals(that.PreferredLocalAirport) : that.PreferredLocalAirport != null)
			return false;
		if (SeatPreference != null ? !SeatPreference.equals(that.SeatPreference) : that.SeatPreference != null)
			return false;
		if (airportPrefenceList != null ? !airportPrefenceList.equals(that.airportPrefenceList) : that.airportPrefenceList != null)
			return false;
		if (flightNotifiactions != null ? !flightNotifiactions.equals(that.flightNotifiactions) : that.flightNotifiactions != null)
			return false;
		if (preferredFlightList != null ? !preferredFlightList.equals(that.preferredFlightList) : that.preferredFlightList != null)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same five fields that equals compares, so objects that are equal always get
		// equal hashes.
		int result = SeatPreference != null ? SeatPreference.hashCode() : 0;
		result = 31 * result + (airportPrefenceList != null ? airportPrefenceList.hashCode() : 0);
		result = 31 * result + (PreferredLocalAirport != null ? PreferredLocalAirport.hashCode() : 0);
		result = 31 * result + (preferredFlightList != null ? preferredFlightList.hashCode() : 0);
		result = 31 * result + (flightNotifiactions != null ? flightNotifiactions.hashCode() : 0);
		return result;
	}
}
