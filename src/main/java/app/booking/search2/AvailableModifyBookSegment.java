/*
 * Plain holder for one flight segment's airports, date and flight number, all as public strings
 * with no checks.
 */
package app.booking.search2;

public class AvailableModifyBookSegment {

	public String departureAirport;
	public String arrivalAirport;
	public String flightDate;
	public String flightNumber;

	@Override
	public String toString() {
		// A null field prints as the text null inside the quotes, from string concatenation.
		return "AvailableModifyBookSegment{" +
			"departureAirport='" + departureAirport + '\'' +
			", arrivalAirport='" + arrivalAirport + '\'' +
			", flightDate='" + flightDate + '\'' +
			", flightNumber='" + flightNumber + '\'' +
			'}';
	}
}
