/*
 * Describes one flight leg as six strings and carries it through a Parcel. writeToParcel and the
 * Parcel constructor walk the same field sequence, so a write followed by a read restores every
 * field, including nulls. MultiSeatMapPayload relies on CREATOR when it reads its list of these
 * objects.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap;

import android.os.Parcel;
import android.os.Parcelable;

public class SeatMapRequest implements Parcelable {
  public static final Parcelable.Creator<SeatMapRequest> CREATOR =
      new Parcelable.Creator<SeatMapRequest>() {
        @Override
        public SeatMapRequest createFromParcel(Parcel source) {
          return new SeatMapRequest(source);
        }

        @Override
        public SeatMapRequest[] newArray(int size) {
          return new SeatMapRequest[size];
        }
      };
  /**
   * Every field is a string stored as given, with no format check or parsing. Callers must agree
   * on the format of depDate themselves.
   */
  public String depDate;
  public String flightNumber;
  public String iataDeparture;
  public String iataArrival;
  public String rbd;
  public String operatingAirline;

  /**
   * Leaves every field null so an instance can be filled through its setters.
   */
  public SeatMapRequest() {}

  public String getDepDate() {
    return depDate;
  }

  public String getFlightNumber() {
    return flightNumber;
  }

  public String getIataArrival() {
    return iataArrival;
  }

  public String getIataDeparture() {
    return iataDeparture;
  }

  public String getOperatingAirline() {
    return operatingAirline;
  }

  public String getRbd() {
    return rbd;
  }

  public void setDepDate(String depDate) {
    this.depDate = depDate;
  }

  public void setFlightNumber(String flightNumber) {
    this.flightNumber = flightNumber;
  }

  public void setIataArrival(String iataArrival) {
    this.iataArrival = iataArrival;
  }

  public void setIataDeparture(String iataDeparture) {
    this.iataDeparture = iataDeparture;
  }

  public void setOperatingAirline(String operatingAirline) {
    this.operatingAirline = operatingAirline;
  }

  public void setRbd(String rbd) {
    this.rbd = rbd;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("SeatMapRequest{");
    sb.append("depDate='").append(depDate).append('\'');
    sb.append(", flightNumber='").append(flightNumber).append('\'');
    sb.append(", iataDeparture='").append(iataDeparture).append('\'');
    sb.append(", iataArrival='").append(iataArrival).append('\'');
    sb.append(", rbd='").append(rbd).append('\'');
    sb.append(", operatingAirline='").append(operatingAirline).append('\'');
    sb.append('}');
    return sb.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here is a wire contract with the Parcel constructor below. Inserting or reordering
    // a write without the matching read shifts values, for example flightNumber landing in
    // depDate. Parcel.writeString accepts null, so unset fields round-trip as null.
    dest.writeString(this.depDate);
    dest.writeString(this.flightNumber);
    dest.writeString(this.iataDeparture);
    dest.writeString(this.iataArrival);
    dest.writeString(this.rbd);
    dest.writeString(this.operatingAirline);
  }

  /**
   * Reads in the exact order writeToParcel wrote.
   */
  public SeatMapRequest(Parcel in) {
    this.depDate = in.readString();
    this.flightNumber = in.readString();
    this.iataDeparture = in.readString();
    this.iataArrival = in.readString();
    this.rbd = in.readString();
    this.operatingAirline = in.readString();
  }
}
