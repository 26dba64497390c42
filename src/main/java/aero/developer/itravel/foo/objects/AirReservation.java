/*
 * Models one air booking: route options, passengers, ticketing, special service requests, remarks,
 * OSIs, seat requests, price entries, fare text, status flags, errors, warnings and a fare
 * breakdown. It supports Java serialization and Android Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order and put a presence byte before each list, so the two
 * must change together. equals and hashCode use only the eleven fields the longer constructor
 * sets.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.reservation.FareBreakDown;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirReservation implements Serializable, Parcelable
{
	public static final long serialVersionUID = 6529609781329590473L;
	/**
	 * Starts null, unlike the lists, which start empty.
	 */
	public String bookingReferenceID = null;
	public List<OriginDestinationOption> originDestinationOptions = new ArrayList<>();
	public List<ExtendedPassenger> passengers = new ArrayList<>();
	/**
	 * A fresh instance gets its own empty Ticketing rather than null.
	 */
	public Ticketing ticketing = new Ticketing();
	public List<SSR> SSRs = new ArrayList<>();
	public List<Remark> remarks = new ArrayList<>();
	public List<String> OSIs = new ArrayList<>();
	public List<SeatRequest> seatRequest = new ArrayList<>();
	public List<PriceInfo> priceInfoList = new ArrayList<>();
	/**
	 * Fare amount and currency are kept as unparsed text.
	 */
	public String flightFare;
	public String fareCurrency;
	public String pnr;
	public String certificate;
	public String processingDurationMillis = null;
	/**
	 * Both flags start true, so a new instance reports success and authorisation until a setter or
	 * the parcel data turns them off.
	 */
	public boolean authorisedAPI = true;
	public boolean success = true;
	public String airline = null;
	/**
	 * Errors and Warnings start empty, but the Parcel constructor sets them to null when their
	 * presence byte is not 1.
	 */
	public List<Error> Errors = new ArrayList<>();
	public List<String> Warnings = new ArrayList<>();
	public FareBreakDown fareBreakdown;

	/**
	 * Keeps every field default: empty lists, a new Ticketing, true flags and null strings.
	 */
	public AirReservation()
	{
	}

	/**
	 * Stores each argument reference as given, with no copy. priceInfoList stays an empty list and
	 * both fare strings stay null. A null argument replaces that field's non-null default.
	 */
	public AirReservation(String bookingReferenceID, List<OriginDestinationOption> originDestinationOptions, List<ExtendedPassenger> passengers, Ticketing ticketing, List<SSR> SSRs, List<Remark> remarks, List<String> OSIs, List<SeatRequest> seatRequest)
	{
		this.bookingReferenceID = bookingReferenceID;
		this.originDestinationOptions = originDestinationOptions;
		this.passengers = passengers;
		this.ticketing = ticketing;
		this.SSRs = SSRs;
		this.remarks = remarks;
		this.OSIs = OSIs;
		this.seatRequest = seatRequest;
	}

	/**
	 * Sets the same fields as the shorter constructor, plus price entries and the two fare
	 * strings. These eleven fields are exactly the ones equals and hashCode read.
	 */
	public AirReservation(String bookingReferenceID, List<OriginDestinationOption> originDestinationOptions, List<ExtendedPassenger> passengers, Ticketing ticketing, List<SSR> SSRs, List<Remark> remarks, List<String> OSIs, List<SeatRequest> seatRequest, List<PriceInfo> priceInfoList, String flightFare, String fareCurrency)
	{
		this.bookingReferenceID = bookingReferenceID;
		this.originDestinationOptions = originDestinationOptions;
		this.passengers = passengers;
		this.ticketing = ticketing;
		this.SSRs = SSRs;
		this.remarks = remarks;
		this.OSIs = OSIs;
		this.seatRequest = seatRequest;
		this.priceInfoList = priceInfoList;
		this.flightFare = flightFare;
		this.fareCurrency = fareCurrency;
	}

	/**
	 * Two reservations are equal when each of the eleven identity fields is null in both or equal
	 * by its own equals. pnr, certificate, processingDurationMillis, the two flags, airline,
	 * Errors, Warnings and fareBreakdown play no part.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		// The instanceof test also accepts subclasses, and it returns false for a null argument.
		if (!(o instanceof AirReservation))
			return false;

		AirReservation that = (AirReservation) o;

		// Each check follows one pattern: if this side is non-null, compare with equals; otherwise
		// the other side must be null too.
		if (getBookingReferenceID() != null ? !getBookingReferenceID().equals(that.getBookingReferenceID()) : that.getBookingReferenceID() != null)
			return false;

		// Lists compare through List.equals, element by element and in order, so the same items in
		// a different order are not equal.
		if (getOriginDestinationOptions() != null ? !getOriginDestinationOptions().equals(that.getOriginDestinationOptions()) : that.getOriginDestinationOptions() != null)
			return false;

		if (getPassengers() != null ? !getPassengers().equals(that.getPassengers()) : that.getPassengers() != null)
			return false;

		if (getTicketing() != null ? !getTicketing().equals(that.getTicketing()) : that.getTicketing() != null)
			return false;

		if (getSSRs() != null ? !getSSRs().equals(that.getSSRs()) : that.getSSRs() != null)
			return false;

		if (getRemarks() != null ? !getRemarks().equals(that.getRemarks()) : that.getRemarks() != null)
			return false;

		if (getOSIs() != null ? !getOSIs().equals(that.getOSIs()) : that.getOSIs() != null)
			return false;

		if (getSeatRequest() != null ? !getSeatRequest().equals(that.getSeatRequest()) : that.getSeatRequest() != null)
			return false;
		
		if (getPriceInfoList() != null ? !getPriceInfoList().equals(that.getPriceInfoList()) : that.getPriceInfoList() != null)
			return false;

		if (getFlightFare() != null ? !getFlightFare().equals(that.getFlightFare()) : that.getFlightFare() != null)
			return false;

		// The last field's result is returned directly instead of being checked and followed by
		// return true.
		return getFareCurrency() != null ? getFareCurrency().equals(that.getFareCurrency()) : that.getFareCurrency() == null;
	}

	/**
	 * Folds the same eleven fields as equals, counting a null field as 0, so equal objects get
	 * equal hashes. Example: if bookingReferenceID hashes to h and the other ten fields are null,
	 * the result is h times 31 to the tenth power, with int overflow wrapping. Changing a list or
	 * field after storing the object in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode()
	{
		int result = getBookingReferenceID() != null ? getBookingReferenceID().hashCode() : 0;
		result = 31 * result + (getOriginDestinationOptions() != null ? getOriginDestinationOptions().hashCode() : 0);
		result = 31 * result + (getPassengers() != null ? getPassengers().hashCode() : 0);
		result = 31 * result + (getTicketing() != null ? getTicketing().hashCode() : 0);
		result = 31 * result + (getSSRs() != null ? getSSRs().hashCode() : 0);
		result = 31 * result + (getRemarks() != null ? getRemarks().hashCode() : 0);
		result = 31 * result + (getOSIs() != null ? getOSIs().hashCode() : 0);
		result = 31 * result + (getSeatRequest() != null ? getSeatRequest().hashCode() : 0);
		result = 31 * result + (getPriceInfoList() != null ? getPriceInfoList().hashCode() : 0);
		result = 31 * result + (getFlightFare() != null ? getFlightFare().hashCode() : 0);
		result = 31 * result + (getFareCurrency() != null ? getFareCurrency().hashCode() : 0);
		return result;
	}

	public String getAirline()
	{
		return airline;
	}

	public String getBookingReferenceID()
	{
		return bookingReferenceID;
	}

	public String getCertificate()
	{
		return certificate;
	}

	public List<Error> getErrors()
	{
		return Errors;
	}

	public String getFareCurrency()
	{
		return fareCurrency;
	}

	public String getFlightFare()
	{
		return flightFare;
	}

	public List<String> getOSIs()
	{
		return OSIs;
	}

	/**
	 * Returns the live list, not a copy, so callers that change it change this reservation.
	 */
	public List<OriginDestinationOption> getOriginDestinationOptions()
	{
		return originDestinationOptions;
	}

	public List<ExtendedPassenger> getPassengers()
	{
		return passengers;
	}

	public String getPnr()
	{
		return pnr;
	}

	public List<PriceInfo> getPriceInfoList()
	{
		return priceInfoList;
	}

	public String getProcessingDurationMillis()
	{
		return processingDurationMillis;
	}

	public List<Remark> getRemarks()
	{
		return remarks;
	}

	public List<SSR> getSSRs()
	{
		return SSRs;
	}

	public List<SeatRequest> getSeatRequest()
	{
		return seatRequest;
	}

	public Ticketing getTicketing()
	{
		return ticketing;
	}

	public List<String> getWarnings()
	{
		return Warnings;
	}

	public boolean isAuthorisedAPI()
	{
		return authorisedAPI;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setAirline(String airline)
	{
		this.airline = airline;
	}

	public void setAuthorisedAPI(boolean authorisedAPI)
	{
		this.authorisedAPI = authorisedAPI;
	}

	public void setBookingReferenceID(String bookingReferenceID)
	{
		this.bookingReferenceID = bookingReferenceID;
	}

	public void setCertificate(String certificate)
	{
		this.certificate = certificate;
	}

	public void setErrors(List<Error> errors)
	{
		Errors = errors;
	}

	public void setFareCurrency(String fareCurrency)
	{
		this.fareCurrency = fareCurrency;
	}

	public void setFlightFare(String flightFare)
	{
		this.flightFare = flightFare;
	}

	public void setOSIs(List<String> OSIs)
	{
		this.OSIs = OSIs;
	}

	public void setOriginDestinationOptions(List<OriginDestinationOption> originDestinationOptions)
	{
		this.originDestinationOptions = originDestinationOptions;
	}

	public void setPassengers(List<ExtendedPassenger> passengers)
	{
		this.passengers = passengers;
	}

	public void setPnr(String pnr)
	{
		this.pnr = pnr;
	}

	public void setPriceInfoList(List<PriceInfo> priceInfoList)
	{
		this.priceInfoList = priceInfoList;
	}

	public void setProcessingDurationMillis(String processingDurationMillis)
	{
		this.processingDurationMillis = processingDurationMillis;
	}

	public void setRemarks(List<Remark> remarks)
	{
		this.remarks = remarks;
	}

	public void setSSRs(List<SSR> SSRs)
	{
		this.SSRs = SSRs;
	}

	public void setSeatRequest(List<SeatRequest> seatRequest)
	{
		this.seatRequest = seatRequest;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setTicketing(Ticketing ticketing)
	{
		this.ticketing = ticketing;
	}

	public void setWarnings(List<String> warnings)
	{
		// Replaces the list reference, and null is accepted.
		Warnings = warnings;
	}

	@Override
	public String toString()
	{
		return "AirReservation{" +
				"bookingReferenceID='" + bookingReferenceID + '\'' +
				", originDestinationOptions=" + originDestinationOptions +
				", passengers=" + passengers +
				", ticketing=" + ticketing +
				", SSRs=" + SSRs +
				", remarks=" + remarks +
				", OSIs=" + OSIs +
				", seatRequest=" + seatRequest +
				", priceInfoList=" + priceInfoList +
				", flightFare='" + flightFare + '\'' +
				", fareCurrency='" + fareCurrency + '\'' +
				", pnr='" + pnr + '\'' +
				", certificate='" + certificate + '\'' +
				", processingDurationMillis='" + processingDurationMillis + '\'' +
				", authorisedAPI=" + authorisedAPI +
				", success=" + success +
				", airline='" + airline + '\'' +
				", Errors=" + Errors +
				", Warnings=" + Warnings +
				", fareBreakdown=" + fareBreakdown +
				'}';
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes in a fixed order: booking reference, the route and passenger lists, ticketing, the
	 * SSR, remark, OSI, seat and price lists, five strings, two flag bytes, airline, the error and
	 * warning lists, and fareBreakdown. The Parcel constructor reads that same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.bookingReferenceID);
		// A 0 byte marks a null list, and a 1 byte means list data follows. This lets the reader
		// restore null and empty as different states.
		if (this.originDestinationOptions == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			// writeList writes each element through writeValue, so every element must be a type
			// Parcel can write, such as Parcelable, Serializable or String.
			dest.writeList(this.originDestinationOptions);
		}
		if (this.passengers == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.passengers);
		}
		// writeValue writes a type tag before the value and also handles null, so Ticketing needs
		// no presence byte.
		dest.writeValue(this.ticketing);
		if (this.SSRs == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.SSRs);
		}
		if (this.remarks == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.remarks);
		}
		if (this.OSIs == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.OSIs);
		}
		if (this.seatRequest == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.seatRequest);
		}
		if (this.priceInfoList == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.priceInfoList);
		}
		dest.writeString(this.flightFare);
		dest.writeString(this.fareCurrency);
		dest.writeString(this.pnr);
		dest.writeString(this.certificate);
		dest.writeString(this.processingDurationMillis);
		// Each boolean goes out as one byte, 1 or 0.
		dest.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
		dest.writeByte(this.success ? (byte) 1 : (byte) 0);
		dest.writeString(this.airline);
		if (this.Errors == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.Errors);
		}
		if (this.Warnings == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(this.Warnings);
		}
		// fareBreakdown goes last here and is read last in the Parcel constructor.
		dest.writeValue(this.fareBreakdown);
	}

	public FareBreakDown getFareBreakdown()
	{
		return fareBreakdown;
	}

	public void setFareBreakdown(FareBreakDown fareBreakdown)
	{
		this.fareBreakdown = fareBreakdown;
	}

	/**
	 * Public so CREATOR, and any other caller holding a parcel from writeToParcel, can rebuild a
	 * reservation. Reading out of order corrupts every field after the first mismatch.
	 */
	public AirReservation(Parcel in)
	{
		this.bookingReferenceID = in.readString();
		// Only a byte of exactly 1 makes a list, which is filled by readList. A list written as 1
		// with no elements comes back empty, not null.
		if (in.readByte() == 1)
		{
			this.originDestinationOptions = new ArrayList<OriginDestinationOption>();
			// The class loader lets readList find the element classes when it rebuilds each entry.
			in.readList(this.originDestinationOptions, OriginDestinationOption.class.getClassLoader());
		}
		else
		{
			this.originDestinationOptions = null;
		}
		if (in.readByte() == 1)
		{
			this.passengers = new ArrayList<ExtendedPassenger>();
			in.readList(this.passengers, ExtendedPassenger.class.getClassLoader());
		}
		else
		{
			this.passengers = null;
		}
		// readValue returns null when null was written, and the cast then yields null.
		this.ticketing = (Ticketing) in.readValue(Ticketing.class.getClassLoader());
		if (in.readByte() == 1)
		{
			this.SSRs = new ArrayList<SSR>();
			in.readList(this.SSRs, SSR.class.getClassLoader());
		}
		else
		{
			this.SSRs = null;
		}
		if (in.readByte() == 1)
		{
			this.remarks = new ArrayList<Remark>();
			in.readList(this.remarks, Remark.class.getClassLoader());
		}
		else
		{
			this.remarks = null;
		}
		if (in.readByte() == 1)
		{
			this.OSIs = new ArrayList<String>();
			in.readList(this.OSIs, String.class.getClassLoader());
		}
		else
		{
			this.OSIs = null;
		}
		if (in.readByte() == 1)
		{
			this.seatRequest = new ArrayList<SeatRequest>();
			in.readList(this.seatRequest, SeatRequest.class.getClassLoader());
		}
		else
		{
			this.seatRequest = null;
		}
		if (in.readByte() == 1)
		{
			this.priceInfoList = new ArrayList<PriceInfo>();
			in.readList(this.priceInfoList, PriceInfo.class.getClassLoader());
		}
		else
		{
			this.priceInfoList = null;
		}
		this.flightFare = in.readString();
		this.fareCurrency = in.readString();
		this.pnr = in.readString();
		this.certificate = in.readString();
		this.processingDurationMillis = in.readString();
		// Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
		this.authorisedAPI = in.readByte() != 0;
		this.success = in.readByte() != 0;
		this.airline = in.readString();
		if (in.readByte() == 1)
		{
			this.Errors = new ArrayList<Error>();
			in.readList(this.Errors, Error.class.getClassLoader());
		}
		else
		{
			this.Errors = null;
		}
		if (in.readByte() == 1)
		{
			this.Warnings = new ArrayList<String>();
			in.readList(this.Warnings, String.class.getClassLoader());
		}
		else
		{
			this.Warnings = null;
		}
		// fareBreakdown is read last, matching its place in writeToParcel.
		this.fareBreakdown = (FareBreakDown) in.readValue(FareBreakDown.class.getClassLoader());
	}

	/**
	 * Android uses CREATOR to build instances from a Parcel. newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<AirReservation> CREATOR = new Parcelable.Creator<AirReservation>()
	{
		@Override
		public AirReservation createFromParcel(Parcel source)
		{
			return new AirReservation(source);
		}

		@Override
		public AirReservation[] newArray(int size)
		{
			return new AirReservation[size];
		}
	};
}
