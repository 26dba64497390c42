/*
 * Describes a flight preference by origin, destination, airport, airline and departure time, all
 * held as plain strings, and moves it by Java serialization or through an Android Parcel. The
 * Parcel constructor reads the five strings in exactly the order writeToParcel writes them, so
 * adding or reordering a field means changing both. equals compares every field null-safely, and
 * hashCode mixes the same five fields, so equal preferences always hash alike.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PreferredFlight implements Serializable, Parcelable {

	/**
	 * Java serialization stream version; changing it makes streams written with the current value
	 * fail to deserialize.
	 */
	public static final long serialVersionUID = 6335275594230097195L;

    /**
     * Framework hook that rebuilds preferences from a Parcel through the Parcel constructor and
     * sizes arrays for typed Parcel reads.
     */
    public static final Parcelable.Creator<PreferredFlight> CREATOR = new Parcelable.Creator<PreferredFlight>() {

        @Override
        public PreferredFlight createFromParcel(final Parcel source) {
            return new PreferredFlight(source);
        }

        @Override
        public PreferredFlight[] newArray(final int size) {
            return new PreferredFlight[size];
        }
    };

	public String origin;
	
	public String destination;
	
	public String airport;
	
	public String airline;
	
	public String departureTime;

	/**
	 * Leaves all five fields null until setters or direct field writes fill them.
	 */
	public PreferredFlight() {
	}

	/**
	 * Order here must mirror writeToParcel: origin, destination, airport, airline, departureTime;
	 * since all are strings, a mismatch shifts values into the wrong fields without any error.
	 */
	public PreferredFlight(final Parcel in) {
		super();

		this.origin = in.readString();
		this.destination = in.readString();
        this.airport = in.readString();
        this.airline = in.readString();
		this.departureTime = in.readString();
	}

    public PreferredFlight(String iOrigin, String iDestination, String iAirport,
                           String iAirline, String iDepartureTime) {
        origin = iOrigin;
        destination = iDestination;
        airport = iAirport;
        airline = iAirline;
        departureTime = iDepartureTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.origin);
        dest.writeString(this.destination);
        dest.writeString(this.airport);
        dest.writeString(this.airline);
        dest.writeString(this.departureTime);
    }

	/**
	 * Fields are checked in a different order than hashCode uses, which does not matter because
	 * both cover the same five fields.
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (!(o instanceof PreferredFlight))
			return false;

		PreferredFlight that = (PreferredFlight) o;

        // Each check treats two nulls as equal and a null against a non-null as different, so a
        // preference with every field null equals any other such preference.
        if (this.airline != null ? !this.airline.equals(that.airline) : that.airline != null) {
            return false;
        }

        if (this.airport != null ? !this.airport.equals(that.airport) : that.airport != null) {
            return false;
        }

        if (this.departureTime != null ? !this.departureTime.equals(that.departureTime) : that.departureTime != null) {
            return false;
        }

        if (this.destination != null ? !this.destination.equals(that.destination) : that.destination != null) {
            return false;
        }

        if (this.origin != null ? !this.origin.equals(that.origin) : that.origin != null) {
            return false;
        }

		return true;

	}

	public String getAirline() {
		return airline;
	}

	public String getAirport() {
		return airport;
	}


	public String getDepartureTime() {
		return departureTime;
	}

	public String getDestination() {
		return destination;
	}

	public String getOrigin() {
		return origin;
	}

	@Override
	public int hashCode() {
		// origin is weighted by 31 to the fourth power, followed by destination, airport, airline
		// and departureTime, and each null counts as 0. Example: origin "A" (hash 65) with all
		// others null gives 923521*65 = 60028865.
		return 31 * ((31 * ((31 * ((31 * (this.origin != null ? this.origin.hashCode() : 0))
                + (this.destination != null ? this.destination.hashCode() : 0)))
                + (this.airport != null ? this.airport.hashCode() : 0)))
                + (this.airline != null ? this.airline.hashCode() : 0))
                + (this.departureTime != null ? this.departureTime.hashCode() : 0);
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}


	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	@Override
	public String toString() {
		return new StringBuilder("PreferredFlight [origin=")
                .append(origin)
                .append(", destination=")
                .append(destination)
                .append(", airport=")
                .append(airport)
                .append(", airline=")
                .append(airline)
                .append(", departureTime=")
                .append(departureTime)
                .append("]")
                .toString();
	}
}
