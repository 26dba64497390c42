/*
 * Holds one flight leg as five string fields, and lets it be passed between Android components by
 * parceling and compared by value. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is the entry point Android uses to rebuild instances.
 * equals and hashCode both use all five fields, so two segments with the same values match as keys
 * in sets and maps.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class FlightSegment implements Parcelable 
{
	/**
	 * All fields are public and start as null, and any of them may stay null; equals, hashCode,
	 * toString and the parcel methods all accept null values.
	 */
	public String flightNumber = null;
	public String departureAirport = null;
	public String arrivalAirport = null;
	public String depDate = null;
	public String airlineCode = null;
	
	public FlightSegment()
	{
		
	}
	
	public FlightSegment(String flightNumber, String departureAirport, String arrivalAirport, String depDate,
			String airlineCode) {
		super();
		this.flightNumber = flightNumber;
		this.departureAirport = departureAirport;
		this.arrivalAirport = arrivalAirport;
		this.depDate = depDate;
		this.airlineCode = airlineCode;
	}
	
	/**
	 * Serializes this segment with a default Gson instance, which reads the fields by reflection;
	 * by Gson's default, null fields are left out of the output.
	 */
	private String toJson() 
	{
		Gson serializer = new Gson();
		return serializer.toJson(this);	
	}
	
	
	public String getFlightNumber() {
		return flightNumber;
	}
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	public String getDepartureAirport() {
		return departureAirport;
	}
	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}
	public String getArrivalAirport() {
		return arrivalAirport;
	}
	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	public String getDepDate() {
		return depDate;
	}
	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}
	public String getAirlineCode() {
		return airlineCode;
	}
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}


	@Override
	public boolean equals(Object o) {
		// The instanceof test, rather than an exact class check, lets a subclass instance equal a
		// FlightSegment that has the same field values.
		if (this == o) return true;
		if (!(o instanceof FlightSegment)) return false;
		FlightSegment that = (FlightSegment) o;
		// Each field pair matches when both are null or both hold equal strings; the first
		// mismatch returns false.
		if (airlineCode != null ? !airlineCode.equals(that.airlineCode) : that.airlineCode != null) return false;
		if (arrivalAirport != null ? !arrivalAirport.equals(that.arrivalAirport) : that.arrivalAirport != null)
			return false;
		if (depDate != null ? !depDate.equals(that.depDate) : that.depDate != null) return false;
		if (departureAirport != null ? !departureAirport.equals(that.departureAirport) : that.departureAirport != null)
			return false;
		if (flightNumber != null ? !flightNumber.equals(that.flightNumber) : that.flightNumber != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the 31-multiplier hash over the same five fields that equals compares, with null
		// counting as 0. For example, a flightNumber of "A" with every other field null gives 65 *
		// 31^4 = 60028865.
		int result = flightNumber != null ? flightNumber.hashCode() : 0;
		result = 31 * result + (departureAirport != null ? departureAirport.hashCode() : 0);
		result = 31 * result + (arrivalAirport != null ? arrivalAirport.hashCode() : 0);
		result = 31 * result + (depDate != null ? depDate.hashCode() : 0);
		result = 31 * result + (airlineCode != null ? airlineCode.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "FlightSegment{" +
				"flightNumber='" + flightNumber + '\'' +
				", departureAirport='" + departureAirport + '\'' +
				", arrivalAirport='" + arrivalAirport + '\'' +
				", depDate='" + depDate + '\'' +
				", airlineCode='" + airlineCode + '\'' +
				'}';
	}

	/**
	 * Reads the five strings back in the order writeToParcel writes them. Swapping any two reads
	 * here or there would silently put values into the wrong fields.
	 */
	private FlightSegment(Parcel p) {
		this.flightNumber = p.readString();
		this.departureAirport = p.readString();
		this.arrivalAirport = p.readString();
		this.depDate = p.readString();
		this.airlineCode = p.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.flightNumber);
		out.writeString(this.departureAirport);
		out.writeString(this.arrivalAirport);
		out.writeString(this.depDate);
		out.writeString(this.airlineCode);
	}
	public static final Parcelable.Creator<FlightSegment> CREATOR = new Parcelable.Creator<FlightSegment>() {
		@Override
		public FlightSegment createFromParcel(Parcel source) {
			return new FlightSegment(source);
		}

		@Override
		public FlightSegment[] newArray(int size) {
			return new FlightSegment[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
}
