/*
 * Bundles the data of a priced seat selection: flight number, departure and arrival airports, the
 * passenger's given name and surname, a seat number, and a price given as a currency string plus a
 * double amount. It supports Java serialization but not Parcel. Every string field starts null and
 * amount starts at 0.0 until the setters or direct field writes fill them.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class PricedSeatRequest implements Serializable {

	/**
	 * Java serialization stream version; changing it makes streams written with the current value
	 * fail to deserialize.
	 */
	public static final long serialVersionUID = 7327262867711841164L;
	
	public String flightNumber;
	
	public String depAirport;
	
	public String arrAirport;
	
	public String givenName;
	
	public String surname;
	
	public String seatNumber;
	
	public String currency;
	
	/**
	 * Kept as a binary double, so values such as 0.1 are stored only approximately, and nothing
	 * here ties the amount to the currency.
	 */
	public double amount;

	public double getAmount() {
		return amount;
	}

	public String getArrAirport() {
		return arrAirport;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDepAirport() {
		return depAirport;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public String getSurname() {
		return surname;
	}

	public void setAmount(final double iAmount) {
		amount = iAmount;
	}

	public void setArrAirport(final String iArrAirport) {
		arrAirport = iArrAirport;
	}

	public void setCurrency(final String iCurrency) {
		currency = iCurrency;
	}

	public void setDepAirport(final String iDepAirport) {
		depAirport = iDepAirport;
	}

	public void setFlightNumber(final String iFlightNumber) {
		flightNumber = iFlightNumber;
	}

	public void setGivenName(final String iGivenName) {
		givenName = iGivenName;
	}

	public void setSeatNumber(final String iSeatNumber) {
		seatNumber = iSeatNumber;
	}

	public void setSurname(final String iSurname) {
		surname = iSurname;
	}

	@Override
	public String toString() {
		// amount is appended in Java's double form, so 12.5 prints as 12.5 and 10 prints as 10.0,
		// while null strings print as 'null'.
		return new StringBuilder("PricedSeatRequest{")
                .append("flightNumber='")
                .append(flightNumber).append('\'')
                .append(", depAirport='")
                .append(depAirport).append('\'')
                .append(", arrAirport='")
                .append(arrAirport).append('\'')
                .append(", givenName='")
                .append(givenName).append('\'')
                .append(", surname='")
                .append(surname).append('\'')
                .append(", seatNumber='")
                .append(seatNumber).append('\'')
                .append(", currency='")
                .append(currency).append('\'')
                .append(", amount=")
                .append(amount)
                .append('}')
                .toString();
	}
}
