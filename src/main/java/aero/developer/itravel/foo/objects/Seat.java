/*
 * Holds the state of one seat in a seat map as public fields with matching getters and setters,
 * and travels by Java serialization only, with no Android Parcel support, unlike the seat map
 * classes. A seat is built either empty, keeping the field defaults below, or through the full
 * constructor, which sets every field except the fee. The fee is attached afterwards with
 * setSeatFee or by assigning the field. toString prints every field, including the fee through its
 * own toString.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

/**
 * The instances of this class contain all of the information for a particular seat
 * of a seat map.
 */
public class Seat implements Serializable {

  /**
   * Fixed serialization id. Changing it makes Java serialization reject seats that were written
   * under the old value.
   */
  public static final long serialVersionUID = 1562037891504898546L;
  public String seatLetter = null;
  /**
   * -1 marks a seat whose row was never set. The no-argument constructor leaves it at that value.
   */
  public int rowNumber = -1;
  /**
   * The defaults lean permissive: a seat made with the no-argument constructor reports window,
   * valid and available as true until something sets them otherwise.
   */
  public boolean windowSeat = true;
  public boolean aisleToTheLeft = false;
  public boolean aisleToTheRight = false;
  public boolean validSeat = true;
  /**
   * Kept apart from validSeat, so a seat can be valid yet not available.
   */
  public boolean available = true;
  public boolean exitRow = false;
  public boolean bassinet = false;
  public boolean suitableForAdultWithInfant = false;
  public boolean rearFacingSeat = false;
  public String seatNumber = null;
  /**
   * Neither constructor assigns this field, so it stays null until setSeatFee is called or the
   * field is written directly.
   */
  public Fee seatFee = null;
  public String seatServiceRPH;

  /**
   * Leaves every field at its declared default, for callers that fill the fields in one at a time.
   */
  public Seat() {

  }

  /**
   * Assigns every field but seatFee in declaration order. Many of the arguments are adjacent
   * booleans, so two of them swapped at a call site still compile.
   */
  public Seat(String seatLetter, int rowNumber, boolean windowSeat,
      boolean aisleToTheLeft, boolean aisleToTheRight, boolean validSeat,
      boolean available, boolean exitRow, boolean bassinet,
      boolean suitableForAdultWithInfant, boolean rearFacingSeat,
      String seatNumber, String seatServiceRPH) {
    super();
    this.seatLetter = seatLetter;
    this.rowNumber = rowNumber;
    this.windowSeat = windowSeat;
    this.aisleToTheLeft = aisleToTheLeft;
    this.aisleToTheRight = aisleToTheRight;
    this.validSeat = validSeat;
    this.available = available;
    this.exitRow = exitRow;
    this.bassinet = bassinet;
    this.suitableForAdultWithInfant = suitableForAdultWithInfant;
    this.rearFacingSeat = rearFacingSeat;
    this.seatNumber = seatNumber;
    this.seatServiceRPH = seatServiceRPH;
  }

  public int getRowNumber() {
    return rowNumber;
  }

  public Fee getSeatFee() {
    return seatFee;
  }

  public String getSeatLetter() {
    return seatLetter;
  }

  public String getSeatNumber() {
    return seatNumber;
  }

  public String getSeatServiceRPH() {
    return seatServiceRPH;
  }

  public boolean isAisleToTheLeft() {
    return aisleToTheLeft;
  }

  public boolean isAisleToTheRight() {
    return aisleToTheRight;
  }

  public boolean isAvailable() {
    return available;
  }

  public boolean isBassinet() {
    return bassinet;
  }

  public boolean isExitRow() {
    return exitRow;
  }

  public boolean isRearFacingSeat() {
    return rearFacingSeat;
  }

  public boolean isSuitableForAdultWithInfant() {
    return suitableForAdultWithInfant;
  }

  public boolean isValidSeat() {
    return validSeat;
  }

  public boolean isWindowSeat() {
    return windowSeat;
  }

  public void setAisleToTheLeft(boolean aisleToTheLeft) {
    this.aisleToTheLeft = aisleToTheLeft;
  }

  public void setAisleToTheRight(boolean aisleToTheRight) {
    this.aisleToTheRight = aisleToTheRight;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public void setBassinet(boolean bassinet) {
    this.bassinet = bassinet;
  }

  public void setExitRow(boolean exitRow) {
    this.exitRow = exitRow;
  }

  public void setRearFacingSeat(boolean rearFacingSeat) {
    this.rearFacingSeat = rearFacingSeat;
  }

  public void setRowNumber(int rowNumber) {
    this.rowNumber = rowNumber;
  }

  public void setSeatFee(Fee seatFee) {
    this.seatFee = seatFee;
  }

  public void setSeatLetter(String seatLetter) {
    this.seatLetter = seatLetter;
  }

  public void setSeatNumber(String seatNumber) {
    this.seatNumber = seatNumber;
  }

  public void setSeatServiceRPH(String seatServiceRPH) {
    this.seatServiceRPH = seatServiceRPH;
  }

  public void setSuitableForAdultWithInfant(boolean suitableForAdultWithInfant) {
    this.suitableForAdultWithInfant = suitableForAdultWithInfant;
  }

  public void setValidSeat(boolean validSeat) {
    this.validSeat = validSeat;
  }

  public void setWindowSeat(boolean windowSeat) {
    this.windowSeat = windowSeat;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes, and a null string or fee prints as the word null, e.g.
    // Seat{seatLetter='A', rowNumber=12, ...}.
    return new StringBuilder("Seat{")
        .append("seatLetter='").append(seatLetter).append('\'')
        .append(", rowNumber=").append(rowNumber)
        .append(", windowSeat=").append(windowSeat)
        .append(", aisleToTheLeft=").append(aisleToTheLeft)
        .append(", aisleToTheRight=").append(aisleToTheRight)
        .append(", validSeat=").append(validSeat)
        .append(", available=").append(available)
        .append(", exitRow=").append(exitRow)
        .append(", bassinet=").append(bassinet)
        .append(", suitableForAdultWithInfant=").append(suitableForAdultWithInfant)
        .append(", rearFacingSeat=").append(rearFacingSeat)
        .append(", seatNumber='").append(seatNumber).append('\'')
        .append(", seatFee=").append(seatFee)
        .append(", seatServiceRPH='").append(seatServiceRPH).append('\'')
        .append('}')
        .toString();
  }
}
