/*
 * Identifies one flight segment of a through check-in by departure and arrival airport, carrier
 * code, flight number and departure date, all kept as plain strings with no parsing or validation.
 * ThroughCheckInPayload holds a list of them. As a Parcelable, writeToParcel writes the five
 * strings and the Parcel constructor reads them back in the same order, with instances rebuilt
 * through CREATOR.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import android.os.Parcel;
import android.os.Parcelable;

public class ThruCheckInFlight implements Parcelable
{
	public String arrivalAirport;

	public String departureAirport;

	public String carrierCode;

	public String flightNumber;

	public String departureDate;

	public String getArrivalAirport ()
	{
		return arrivalAirport;
	}

	public String getCarrierCode ()
	{
		return carrierCode;
	}

	public String getDepartureAirport ()
	{
		return departureAirport;
	}

	public String getDepartureDate ()
	{
		return departureDate;
	}

	public String getFlightNumber ()
	{
		return flightNumber;
	}

	public void setArrivalAirport (String arrivalAirport)
	{
		this.arrivalAirport = arrivalAirport;
	}

	public void setCarrierCode (String carrierCode)
	{
		this.carrierCode = carrierCode;
	}

	public void setDepartureAirport (String departureAirport)
	{
		this.departureAirport = departureAirport;
	}

	public void setDepartureDate (String departureDate)
	{
		this.departureDate = departureDate;
	}

	public void setFlightNumber (String flightNumber)
	{
		this.flightNumber = flightNumber;
	}

	@Override
	public String toString () {
		// 170 is only the initial capacity of the builder; null fields print as the text null
		// between the quotes.
		return new StringBuilder (170)
				.append ("ThruCheckInFlight{arrivalAirport='").append (arrivalAirport).append ('\'')
				.append (", departureAirport='").append (departureAirport).append ('\'')
				.append (", carrierCode='").append (carrierCode).append ('\'')
				.append (", flightNumber='").append (flightNumber).append ('\'')
				.append (", departureDate='").append (departureDate).append ('\'')
				.append ('}')
				.toString ();
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// All five values are strings, so a different order on the reading side would not fail but
		// would silently swap values, for example the two airports.
		dest.writeString (this.arrivalAirport);
		dest.writeString (this.departureAirport);
		dest.writeString (this.carrierCode);
		dest.writeString (this.flightNumber);
		dest.writeString (this.departureDate);
	}

    public ThruCheckInFlight() {}

	/**
	 * Parameter order puts arrivalAirport before departureAirport, so a caller passing origin then
	 * destination positionally would store them reversed.
	 */
	public ThruCheckInFlight (String arrivalAirport, String departureAirport, String carrierCode, String flightNumber, String departureDate) {
		this.arrivalAirport = arrivalAirport;
		this.departureAirport = departureAirport;
		this.carrierCode = carrierCode;
		this.flightNumber = flightNumber;
		this.departureDate = departureDate;
	}

	/**
	 * Any field written as null is read back as null.
	 */
	public ThruCheckInFlight (Parcel in) {
		this.arrivalAirport = in.readString ();
		this.departureAirport = in.readString ();
		this.carrierCode = in.readString ();
		this.flightNumber = in.readString ();
		this.departureDate = in.readString ();
	}

	public static final Parcelable.Creator <ThruCheckInFlight> CREATOR = new Parcelable.Creator <ThruCheckInFlight> () {
		@Override
		public ThruCheckInFlight createFromParcel (Parcel source) {
			return new ThruCheckInFlight (source);
		}

		@Override
		public ThruCheckInFlight[] newArray (int size) {
			return new ThruCheckInFlight[size];
		}
	};
}
