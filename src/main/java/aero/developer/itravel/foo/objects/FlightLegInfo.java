/*
 * Extends Flight with a separately stored status string and a way to fill a leg from another
 * Flight. copyFromFlight copies across the times, airports, airline, cabin, frequent flyer,
 * check-in and boarding fields. The Parcelable methods append the status string after whatever
 * Flight writes and reads.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Flight plus the FlightStatus string. That field is separate from the inherited flightStatus that
 * copyFromFlight copies; getFlightStatus and the overridden setter use FlightStatus.
 */
public class FlightLegInfo extends Flight implements Serializable
{

	public static final long serialVersionUID = -5235728242057617021L;
	public String FlightStatus = null;
	
	
	/**
	 * Builds an empty Flight through super() and stores only the given status in the FlightStatus
	 * field.
	 */
	public FlightLegInfo(String flightStatus)
	{
		super();
		FlightStatus = flightStatus;
	}
	
	public String getFlightStatus() 
	{
		return FlightStatus;
	}

	@Override
	public void setFlightStatus(String flightStatus)
	{
		FlightStatus = flightStatus;
	}

	
	/*Copies the values of the given flight into this leg; its status is only taken over if non-empty*/
	public void copyFromFlight(Flight flight)
	{
		// All three arrival times receive the same value from getArrByPriority, and all three
		// departure times receive the same value from getDepByPriority, so after the copy the
		// scheduled, estimated and actual values within each group are equal.
		setArrActual(flight.getArrByPriority());
		setArrEstimated(flight.getArrByPriority());
		setArrivalAirport(flight.getArrivalAirport());
		setArrScheduled(flight.getArrByPriority());
		setDepActual(flight.getDepByPriority());		
		setDepartureAirport(flight.getDepartureAirport());
		setDepEstimated(flight.getDepByPriority());
		setDepScheduled(flight.getDepByPriority());
		setEquipment(flight.getEquipment());
		setFlightNumber(flight.getFlightNumber());
		setFlightRPH(flight.getFlightRPH());
		setMarketingAirline(flight.getMarketingAirline());
		setMinutesToScheduledFlightDeparture(flight.getMinutesToScheduledFlightDeparture());
		setOperatingAirline(flight.getOperatingAirline());		
		setCabinClassName(flight.getCabinClassName());		
		setCabin(flight.getCabin());
		setInhibitBarcode(flight.isInhibitBarcode());
		setMobileBPSupported(flight.isMobileBPSupported());
		if(flight.flightStatus != null && !flight.flightStatus.equalsIgnoreCase(""))
			this.flightStatus = flight.flightStatus;
		
		// These are direct field assignments, so any reference-typed values end up shared with the
		// source flight rather than duplicated.
		this.boardingDateTime=flight.boardingDateTime;
		this.dcsFlightStatus=flight.dcsFlightStatus;
		this.frequentFlyerNbr=flight.frequentFlyerNbr;
		this.frequentFlyerProgram=flight.frequentFlyerProgram;
		this.frequentFlyerLevel=flight.frequentFlyerLevel;
		this.checkedInStatus=flight.checkedInStatus;
		this.resBookDesigCode=flight.resBookDesigCode;
		this.apiRequired=flight.apiRequired;
		this.flightSequenceNumber=flight.flightSequenceNumber;
		this.passengerSequenceNumber=flight.passengerSequenceNumber;
		this.closed=flight.closed;
		
		this.seatNumber = flight.seatNumber;
		this.checkedIn = flight.checkedIn;
		this.boarded = flight.boarded;
		this.cabin = flight.cabin;
		this.cabinClassName = flight.cabinClassName;
		this.equipmentName = flight.equipmentName;
		this.eligibleForEticketing = flight.eligibleForEticketing;
		this.setCheckinOption(flight.getCheckinOption());

	}

	@Override
	public String toString()
	{
		super.toString();
		return "FlightLegInfo{" +
				"FlightStatus='" + FlightStatus + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super.writeToParcel must run first and FlightStatus must be written last, because the
		// Parcel constructor calls super(in) before it reads that string; swapping the order would
		// misalign both reads.
		super.writeToParcel(dest, flags);
		dest.writeString(FlightStatus);

	}

	public static final Creator<FlightLegInfo> CREATOR = new Creator<FlightLegInfo>() {
		@Override
		public FlightLegInfo createFromParcel(Parcel in) {
			return new FlightLegInfo(in);
		}

		@Override
		public FlightLegInfo[] newArray(int size) {
			return new FlightLegInfo[size];
		}
	};

	public FlightLegInfo(Parcel in) {
		// Reads the Flight part first, then the status string that writeToParcel wrote last.
		super(in);
		FlightStatus = in.readString();
	}

	public FlightLegInfo() {
	}
}
