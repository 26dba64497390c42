/*
 * Holds four text fields for one ticketing entry. They stay null until set through the
 * four-argument constructor or the setters. The class is Serializable, so it can be written with
 * Java object streams, and toString prints every field, showing "null" for unset ones.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class Ticketing implements Serializable {

	/**
	 * Fixed stream version id; changing it makes data serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	public static final long serialVersionUID = 5801325614278186244L;
	public String ticketType = null;
	public String ticketingStatus = null;
	public String travelerRefNumber = null;
	public String ticketTimeLimit = null;

	public String getTicketTimeLimit() {
		return ticketTimeLimit;
	}

	public String getTicketType() {
		return ticketType;
	}

	public String getTicketingStatus() {
		return ticketingStatus;
	}

	public String getTravelerRefNumber() {
		return travelerRefNumber;
	}

	public void setTicketTimeLimit(String ticketTimeLimit) {
		this.ticketTimeLimit = ticketTimeLimit;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setTicketingStatus(String ticketingStatus) {
		this.ticketingStatus = ticketingStatus;
	}

	public void setTravelerRefNumber(String travelerRefNumber) {
		this.travelerRefNumber = travelerRefNumber;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Ticketing [ticketType=").append(ticketType)
				.append(", ticketingStatus=").append(ticketingStatus)
				.append(", travelerRefNumber=").append(travelerRefNumber)
				.append(", ticketTimeLimit=").append(ticketTimeLimit)
				.append("]");
		return sb.toString();
	}

	/**
	 * Assigns the arguments in the order type, status, traveler reference, time limit; swapping
	 * two of these strings still compiles, so callers must match this order.
	 */
	public Ticketing(String ticketType, String ticketingStatus,
			String travelerRefNumber, String ticketTimeLimit) {
		super();
		this.ticketType = ticketType;
		this.ticketingStatus = ticketingStatus;
		this.travelerRefNumber = travelerRefNumber;
		this.ticketTimeLimit = ticketTimeLimit;
	}

	public Ticketing() {
		super();
	}

}
