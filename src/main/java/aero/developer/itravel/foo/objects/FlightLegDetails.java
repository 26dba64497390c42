/*
 * Holds the data of one flight leg (airports, airline and flight number, scheduled, estimated and
 * actual times, meal and equipment, allowed SSR entries and comments) as public fields with
 * matching getters and setters. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Because it is also Serializable, Java serialization
 * of a leg needs the Airport and AllowedSsr objects it holds to be serializable too. No field is
 * checked or defaulted, so a leg built with the no-argument constructor starts with nulls, zeros
 * and false.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FlightLegDetails implements Serializable, Parcelable
{
	/**
	 * Both airports are written as Parcelables, so Airport must implement Parcelable; either one
	 * may be null.
	 */
	public Airport departureAirport, arrivalAirport;
	public int stopQuantity, flightRPH;
	/**
	 * All times and codes are kept as plain strings; nothing in this class parses or validates
	 * their format.
	 */
	public String mealIndicator, mealName, flightNumber, marketingAirline, operatingAirline,equipment
	, equipmentName, depScheduled, arrScheduled, depEstimated, depActual, arrEstimated, arrActual
	, departureAirportCode, arrivalAirportCode;
	public boolean eligibleForEticketing;
	/**
	 * These counts are ints that stay 0 when never set, so a real 0 cannot be told apart from an
	 * unset value.
	 */
	public int minutesToEstimatedFlightDeparture;
	public int minutesToScheduledFlightDeparture;
	public List<String> comments;
	/**
	 * The map is parcelled through Java serialization rather than as Parcelables, so every key and
	 * every AllowedSsr value must be serializable.
	 */
	public HashMap<String, AllowedSsr> allowedSsrs;
	
	/**
	 * Returns the stored map itself, not a copy, so a caller's changes show up in this leg and in
	 * anything else holding the same map.
	 */
	public HashMap<String, AllowedSsr> getAllowedSsrs() {
		return allowedSsrs;
	}

	public void setAllowedSsrs(HashMap<String, AllowedSsr> allowedSsrs) {
		this.allowedSsrs = allowedSsrs;
	}

	public String getArrActual() {
		return arrActual;
	}

	public String getArrEstimated() {
		return arrEstimated;
	}

	public String getArrScheduled() {
		return arrScheduled;
	}

	public Airport getArrivalAirport() {
		return arrivalAirport;
	}

	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}

	/**
	 * Returns the stored list itself; after a Parcel round trip it is an ArrayList, whatever list
	 * type was set before.
	 */
	public List<String> getComments() {
		return comments;
	}

	public String getDepActual() {
		return depActual;
	}

	public String getDepEstimated() {
		return depEstimated;
	}

	public String getDepScheduled() {
		return depScheduled;
	}

	public Airport getDepartureAirport() {
		return departureAirport;
	}

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public int getFlightRPH() {
		return flightRPH;
	}

	public String getMarketingAirline() {
		return marketingAirline;
	}

	public String getMealIndicator() {
		return mealIndicator;
	}

	public String getMealName() {
		return mealName;
	}

	public int getMinutesToEstimatedFlightDeparture() {
		return minutesToEstimatedFlightDeparture;
	}

	public int getMinutesToScheduledFlightDeparture() {
		return minutesToScheduledFlightDeparture;
	}

	public String getOperatingAirline() {
		return operatingAirline;
	}

	public int getStopQuantity() {
		return stopQuantity;
	}

	public boolean isEligibleForEticketing()
	{
		return eligibleForEticketing;
	}

	public void setArrActual(String arrActual)
	{
		this.arrActual = arrActual;
	}

	public void setArrEstimated(String arrEstimated)
	{
		this.arrEstimated = arrEstimated;
	}

	public void setArrScheduled(String arrScheduled)
	{
		this.arrScheduled = arrScheduled;
	}

	public void setArrivalAirport(Airport arrivalAirport)
	{
		this.arrivalAirport = arrivalAirport;
	}

	public void setArrivalAirportCode(String arrivalAirportCode)
	{
		this.arrivalAirportCode = arrivalAirportCode;
	}

	public void setComments(List<String> comments)
	{
		this.comments = comments;
	}

	public void setDepActual(String depActual)
	{
		this.depActual = depActual;
	}

	public void setDepEstimated(String depEstimated)
	{
		this.depEstimated = depEstimated;
	}

	public void setDepScheduled(String depScheduled)
	{
		this.depScheduled = depScheduled;
	}

	public void setDepartureAirport(Airport departureAirport)
	{
		this.departureAirport = departureAirport;
	}

	public void setDepartureAirportCode(String departureAirportCode)
	{
		this.departureAirportCode = departureAirportCode;
	}

	public void setEligibleForEticketing(boolean eligibleForEticketing)
	{
		this.eligibleForEticketing = eligibleForEticketing;
	}

	public void setEquipment(String equipment)
	{
		this.equipment = equipment;
	}

	public void setEquipmentName(String equipmentName)
	{
		this.equipmentName = equipmentName;
	}

	public void setFlightNumber(String flightNumber)
	{
		this.flightNumber = flightNumber;
	}

	public void setFlightRPH(int flightRPH)
	{
		this.flightRPH = flightRPH;
	}

	public void setMarketingAirline(String marketingAirline)
	{
		this.marketingAirline = marketingAirline;
	}

	public void setMealIndicator(String mealIndicator)
	{
		this.mealIndicator = mealIndicator;
	}

	public void setMealName(String mealName)
	{
		this.mealName = mealName;
	}

	public void setMinutesToEstimatedFlightDeparture(
			int minutesToEstimatedFlightDeparture)
	{
		this.minutesToEstimatedFlightDeparture = minutesToEstimatedFlightDeparture;
	}

	public void setMinutesToScheduledFlightDeparture(
			int minutesToScheduledFlightDeparture)
	{
		this.minutesToScheduledFlightDeparture = minutesToScheduledFlightDeparture;
	}

	public void setOperatingAirline(String operatingAirline)
	{
		this.operatingAirline = operatingAirline;
	}

	public void setStopQuantity(int stopQuantity)
	{
		this.stopQuantity = stopQuantity;
	}

	@Override
	public String toString()
	{
		// Puts all fields on a single line for logging; strings are wrapped in single quotes,
		// nested objects use their own toString, and unset references print as null.
		return "FlightLegDetails{" +
				"departureAirport=" + departureAirport +
				", arrivalAirport=" + arrivalAirport +
				", stopQuantity=" + stopQuantity +
				", mealIndicator='" + mealIndicator + '\'' +
				", mealName='" + mealName + '\'' +
				", flightNumber='" + flightNumber + '\'' +
				", marketingAirline='" + marketingAirline + '\'' +
				", operatingAirline='" + operatingAirline + '\'' +
				", equipment='" + equipment + '\'' +
				", equipmentName='" + equipmentName + '\'' +
				", flightRPH=" + flightRPH +
				", depScheduled='" + depScheduled + '\'' +
				", arrScheduled='" + arrScheduled + '\'' +
				", allowedSsrs=" + allowedSsrs +
				", depEstimated='" + depEstimated + '\'' +
				", depActual='" + depActual + '\'' +
				", arrActual='" + arrActual + '\'' +
				", arrEstimated='" + arrEstimated + '\'' +
				", departureAirportCode='" + departureAirportCode + '\'' +
				", arrivalAirportCode='" + arrivalAirportCode + '\'' +
				", eligibleForEticketing=" + eligibleForEticketing +
				", minutesToEstimatedFlightDeparture=" + minutesToEstimatedFlightDeparture +
				", minutesToScheduledFlightDeparture=" + minutesToScheduledFlightDeparture +
				", comments=" + comments +
				'}';
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no field carries a file descriptor.
		return 0;
	}

	/**
	 * Writes the fields in exactly the order the Parcel constructor reads them; adding, removing
	 * or reordering a field here without the same change there shifts every later read onto the
	 * wrong data.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeParcelable(departureAirport, flags);
		out.writeParcelable(arrivalAirport, flags);
		out.writeInt(stopQuantity);
		out.writeString(mealIndicator);
		out.writeString(mealName);
		out.writeString(flightNumber);
		out.writeString(marketingAirline);
		out.writeString(operatingAirline);
		out.writeString(equipment);
		out.writeString(equipmentName);
		out.writeInt(flightRPH);
		out.writeString(depScheduled);
		out.writeString(arrScheduled);
		// writeSerializable stores the whole map as serialized bytes, and a null map comes back as
		// null.
		out.writeSerializable(allowedSsrs);
		out.writeString(depEstimated);
		out.writeString(depActual);
		out.writeString(arrActual);
		out.writeString(arrEstimated);
		out.writeString(departureAirportCode);
		out.writeString(arrivalAirportCode);

		byte eligible = (byte) (eligibleForEticketing ? 1 : 0); // if eligibleForEticketing = true, eligible == 1
		// The flag travels as a single byte, and the constructor turns any non-zero byte back into
		// true.
		out.writeByte(eligible);

		out.writeInt(minutesToEstimatedFlightDeparture);
		out.writeInt(minutesToScheduledFlightDeparture);
		// A null list is written as length -1, and createStringArrayList returns null for it.
		out.writeStringList(comments);
	}

	/**
	 * Android finds this public static field by its name CREATOR and uses it to rebuild legs from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<FlightLegDetails> CREATOR = new Creator<FlightLegDetails>()
	{

		@Override
		public FlightLegDetails createFromParcel(Parcel in)
		{
			return new FlightLegDetails(in);
		}

		@Override
		public FlightLegDetails[] newArray(int size)
		{
			// Returns an array of the requested size with every slot null, as the Parcelable
			// contract expects.
			return new FlightLegDetails[size];
		}
	};

	/**
	 * Reads the fields in the order writeToParcel wrote them, so the Parcel must be positioned at
	 * data written by this class's writeToParcel.
	 */
	public FlightLegDetails(Parcel in)
	{
		// The Airport class loader lets readParcelable find Airport's own CREATOR.
		departureAirport = in.readParcelable(Airport.class.getClassLoader());
		arrivalAirport = in.readParcelable(Airport.class.getClassLoader());
		stopQuantity = in.readInt();
		mealIndicator = in.readString();
		mealName = in.readString();
		flightNumber = in.readString();
		marketingAirline = in.readString();
		operatingAirline = in.readString();
		equipment = in.readString();
		equipmentName = in.readString();
		flightRPH = in.readInt();
		depScheduled = in.readString();
		arrScheduled = in.readString();
		// The cast depends on writeToParcel having stored a HashMap; any other object would fail
		// here with a ClassCastException.
		allowedSsrs = (HashMap<String, AllowedSsr>) in.readSerializable();
		depEstimated = in.readString();
		depActual = in.readString();
		arrActual = in.readString();
		arrEstimated = in.readString();
		departureAirportCode = in.readString();
		arrivalAirportCode = in.readString();
		// Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
		eligibleForEticketing = in.readByte() != 0;
		minutesToEstimatedFlightDeparture = in.readInt();
		minutesToScheduledFlightDeparture = in.readInt();
		comments = in.createStringArrayList();
	}

	/**
	 * Leaves every field at its default, for callers that fill the leg through setters or direct
	 * field access.
	 */
	public FlightLegDetails()
	{
	}
}
