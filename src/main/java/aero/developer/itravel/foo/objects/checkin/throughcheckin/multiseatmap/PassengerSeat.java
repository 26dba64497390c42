/*
 * Plain mutable record that pairs one passenger's names and ticket number with a seat number, a
 * ThruCheckInFlight and an upper-deck flag. Getters and setters store and return values unchanged,
 * with no validation or copying. Unlike SeatMapRequest, it implements neither Parcelable nor
 * Serializable.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap;

import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThruCheckInFlight;

public class PassengerSeat {
  public String lastName;
  public String firstName;
  public String ticketNumber;
  public String seatNumber;
  public ThruCheckInFlight flight;
  /**
   * Stays false unless setUpperDeck(true) is called.
   */
  public boolean upperDeck;

  public String getFirstName() {
    return firstName;
  }

  public ThruCheckInFlight getFlight() {
    return flight;
  }

  public String getLastName() {
    return lastName;
  }

  public String getSeatNumber() {
    return seatNumber;
  }

  public String getTicketNumber() {
    return ticketNumber;
  }

  public boolean isUpperDeck() {
    return upperDeck;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setFlight(ThruCheckInFlight flight) {
    this.flight = flight;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setSeatNumber(String seatNumber) {
    this.seatNumber = seatNumber;
  }

  public void setTicketNumber(String ticketNumber) {
    this.ticketNumber = ticketNumber;
  }

  public void setUpperDeck(boolean upperDeck) {
    this.upperDeck = upperDeck;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("PassengerSeat{");
    // flight is rendered through ThruCheckInFlight's own toString, and a null reference prints as
    // "null".
    sb.append("flight=").append(flight);
    sb.append(", lastName='").append(lastName).append('\'');
    sb.append(", firstName='").append(firstName).append('\'');
    sb.append(", ticketNumber='").append(ticketNumber).append('\'');
    sb.append(", seatNumber='").append(seatNumber).append('\'');
    sb.append(", upperDeck=").append(upperDeck);
    sb.append('}');
    return sb.toString();
  }
}
