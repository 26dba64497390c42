/*
 * Describes the seat layout of one flight: flight details held as strings plus a list of cabins,
 * carried either by Java serialization or as an Android Parcel. writeToParcel writes the six
 * strings, then a presence byte and the cabin list. The Parcel constructor reads them back in the
 * same order, and Android reaches that constructor through CREATOR. The two methods must stay in
 * step: adding, removing or reordering a field in one but not the other shifts every later read.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SeatMap contains a list of {@link Cabin} objects used on this flight.
 * */
public class SeatMap implements Serializable, Parcelable {

  /**
   * Fixed serialization id. Changing it breaks reading of SeatMaps that were serialized before the
   * change.
   */
  public static final long serialVersionUID = 4608908660085363631L;
  public String departureDateTime = null;
  public String flightNumber = null;
  public String departureAirport = null;
  public String arrivalAirport = null;
  public String equipmentCode = null;
  public String operatingAirline = null;
  /**
   * Starts empty rather than null. setCabins, the full constructor and the Parcel constructor can
   * each leave it null, so readers should check.
   */
  public List<Cabin> cabins = new ArrayList<>();

  public SeatMap() {

  }

  public String getArrivalAirport() {
    return arrivalAirport;
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller show up in this map.
   */
  public List<Cabin> getCabins() {
    return cabins;
  }

  public String getDepartureAirport() {
    return departureAirport;
  }

  public String getDepartureDateTime() {
    return departureDateTime;
  }

  public String getEquipmentCode() {
    return equipmentCode;
  }

  public String getFlightNumber() {
    return flightNumber;
  }

  public String getOperatingAirline() {
    return operatingAirline;
  }

  public void setArrivalAirport(String arrivalAirport) {
    this.arrivalAirport = arrivalAirport;
  }

  public void setCabins(List<Cabin> cabins) {
    this.cabins = cabins;
  }

  public void setDepartureAirport(String departureAirport) {
    this.departureAirport = departureAirport;
  }

  public void setDepartureDateTime(String departureDateTime) {
    this.departureDateTime = departureDateTime;
  }

  public void setEquipmentCode(String equipmentCode) {
    this.equipmentCode = equipmentCode;
  }

  public void setFlightNumber(String flightNumber) {
    this.flightNumber = flightNumber;
  }

  public void setOperatingAirline(String operatingAirline) {
    this.operatingAirline = operatingAirline;
  }

  @Override
  public String toString() {
    // Cabins are printed through the list's own toString, which calls toString on each cabin.
    return new StringBuilder("SeatMap [")
        .append("departureDateTime=")
        .append(departureDateTime)
        .append(", flightNumber=")
        .append(flightNumber)
        .append(", departureAirport=")
        .append(departureAirport)
        .append(", arrivalAirport=")
        .append(arrivalAirport)
        .append(", equipmentCode=")
        .append(equipmentCode)
        .append(", operatingAirline=")
        .append(operatingAirline)
        .append(", cabins=")
        .append(cabins)
        .append("]")
        .toString();

  }

  @Override
  public int describeContents() {
    // 0 means no file descriptors or other special objects are flattened into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.departureDateTime);
    dest.writeString(this.flightNumber);
    dest.writeString(this.departureAirport);
    dest.writeString(this.arrivalAirport);
    dest.writeString(this.equipmentCode);
    dest.writeString(this.operatingAirline);
    // a leading flag byte tells whether the cabin list is present
    if (this.cabins == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      // writeList writes each element through Parcel.writeValue, so every cabin must be a type
      // that method accepts.
      dest.writeList(this.cabins);
    }
  }

  /**
   * Stores the given list itself, so later changes to it by the caller also change this map.
   */
  public SeatMap(String departureDateTime, String flightNumber,
      String departureAirport, String arrivalAirport, String equipmentCode,
      String operatingAirline, List<Cabin> cabins) {
    super();
    this.departureDateTime = departureDateTime;
    this.flightNumber = flightNumber;
    this.departureAirport = departureAirport;
    this.arrivalAirport = arrivalAirport;
    this.equipmentCode = equipmentCode;
    this.operatingAirline = operatingAirline;
    this.cabins = cabins;
  }

  public SeatMap(Parcel in) {
    this.departureDateTime = in.readString();
    this.flightNumber = in.readString();
    this.departureAirport = in.readString();
    this.arrivalAirport = in.readString();
    this.equipmentCode = in.readString();
    this.operatingAirline = in.readString();
    // Any flag other than 1 reads as no list. A list that was null when written comes back null,
    // and an empty one comes back empty.
    if (in.readByte() == 0x01) {
      this.cabins = new ArrayList<>();
      // The class loader is handed to readList so it can locate the class of each stored cabin.
      in.readList(this.cabins, Cabin.class.getClassLoader());
    } else {
      this.cabins = null;
    }
  }

  /**
   * Android looks up this static field by the name CREATOR to rebuild SeatMap objects, including
   * those nested in a SeatMaps parcel. newArray builds the typed arrays it asks for.
   */
  public static final Parcelable.Creator<SeatMap> CREATOR =
      new Parcelable.Creator<SeatMap>() {
        @Override
        public SeatMap createFromParcel(Parcel source) {
          return new SeatMap(source);
        }

        @Override
        public SeatMap[] newArray(int size) {
          return new SeatMap[size];
        }
      };
}
