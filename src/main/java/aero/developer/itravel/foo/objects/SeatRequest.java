/*
 * Records one passenger's seat choice on a flight: the seat, the passenger reference, the route
 * and flight number, an optional fee with its currency, and seat-type flags. It is
 * Java-serializable only, with no Parcel support, and each field is public with a getter and
 * setter. The six-argument constructor covers the seat and flight identification. The fee, the
 * currency and the three seat-type flags are set afterwards.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

/**
 * A request for a particular seat on a flight for a passenger, identified by its paxRef.
 */
public class SeatRequest implements Serializable {

  /**
   * Fixed serialization id. Changing it makes previously serialized requests unreadable.
   */
  public static final long serialVersionUID = -8605626076391027700L;
  public String seatNumber = null;
  /**
   * Kept as a string, unlike the int rowNumber on Seat, so a value copied from a Seat has to be
   * converted.
   */
  public String seatRow = null;
  public String paxRef = null;
  public String departureAirport = null;
  public String arrivalAirport = null;
  public String flightNumber = null;
  /**
   * The fee is held as text, with its currency stored separately. No parsing happens here, so
   * whatever format the caller stores is kept as it is.
   */
  public String fee = null;
  public String currencyCode = null;
  /**
   * All three seat-type flags default to false, and neither constructor sets them.
   */
  public boolean windowSeat = false;
  public boolean bulkheadSeat = false;
  public boolean aisleSeat = false;

  public SeatRequest() {

  }

  public String getArrivalAirport() {
    return arrivalAirport;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public String getDepartureAirport() {
    return departureAirport;
  }

  public String getFee() {
    return fee;
  }

  public String getFlightNumber() {
    return flightNumber;
  }

  public String getPaxRef() {
    return paxRef;
  }

  public String getSeatNumber() {
    return seatNumber;
  }

  public String getSeatRow() {
    return seatRow;
  }

  public boolean isAisleSeat() {
    return aisleSeat;
  }

  public boolean isBulkheadSeat() {
    return bulkheadSeat;
  }

  public boolean isWindowSeat() {
    return windowSeat;
  }

  public void setAisleSeat(boolean aisleSeat) {
    this.aisleSeat = aisleSeat;
  }

  public void setArrivalAirport(String arrivalAirport) {
    this.arrivalAirport = arrivalAirport;
  }

  public void setBulkheadSeat(boolean bulkheadSeat) {
    this.bulkheadSeat = bulkheadSeat;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setDepartureAirport(String departureAirport) {
    this.departureAirport = departureAirport;
  }

  public void setFee(String fee) {
    this.fee = fee;
  }

  public void setFlightNumber(String flightNumber) {
    this.flightNumber = flightNumber;
  }

  public void setPaxRef(String paxRef) {
    this.paxRef = paxRef;
  }

  public void setSeatNumber(String seatNumber) {
    this.seatNumber = seatNumber;
  }

  public void setSeatRow(String seatRow) {
    this.seatRow = seatRow;
  }

  public void setWindowSeat(boolean windowSeat) {
    this.windowSeat = windowSeat;
  }

  @Override
  public String toString() {
    // Each string field is quoted, so a null shows as seatNumber='null' with the quotes kept.
    return new StringBuilder("SeatRequest{")
        .append("seatNumber='").append(seatNumber).append('\'')
        .append(", seatRow='").append(seatRow).append('\'')
        .append(", paxRef='").append(paxRef).append('\'')
        .append(", departureAirport='").append(departureAirport).append('\'')
        .append(", arrivalAirport='").append(arrivalAirport).append('\'')
        .append(", flightNumber='").append(flightNumber).append('\'')
        .append(", fee='").append(fee).append('\'')
        .append(", currencyCode='").append(currencyCode).append('\'')
        .append(", windowSeat=").append(windowSeat)
        .append(", bulkheadSeat=").append(bulkheadSeat)
        .append(", aisleSeat=").append(aisleSeat)
        .append('}')
        .toString();
  }

  /**
   * Takes the seat and flight identification only. fee and currencyCode stay null until setFee and
   * setCurrencyCode are called.
   */
  public SeatRequest(String seatNumber, String seatRow, String paxRef,
      String departureAirport, String arrivalAirport, String flightNumber) {
    super();
    this.seatNumber = seatNumber;
    this.seatRow = seatRow;
    this.paxRef = paxRef;
    this.departureAirport = departureAirport;
    this.arrivalAirport = arrivalAirport;
    this.flightNumber = flightNumber;
  }


}
