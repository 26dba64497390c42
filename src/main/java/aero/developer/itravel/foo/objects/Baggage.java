/*
 * Holds a delayed-baggage record: the airline, passenger names, phone numbers, three addresses,
 * delivery instructions, delayed bags, and the errors and warnings returned with it. Instances
 * move between components as Parcelables. Booleans travel as a single byte, and each list is
 * preceded by a presence byte so that a null list survives the round trip as null rather than
 * becoming empty. The Parcel constructor mirrors writeToParcel step for step. Any change to one
 * method's field order or flag scheme must be made in the other as well.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Baggage implements Serializable, Parcelable {

  public static final long serialVersionUID = 5289301109583251728L;

  public static final Parcelable.Creator<Baggage> CREATOR = new Parcelable.Creator<Baggage>() {
    @Override
    public Baggage createFromParcel(Parcel source) {
      return new Baggage(source);
    }

    @Override
    public Baggage[] newArray(int size) {
      return new Baggage[size];
    }
  };

  /**
   * The duration is kept as text and never parsed in this class.
   */
  public String processingDurationMillis = null;
  /**
   * Both status flags default to true for a newly created instance. After a Parcel round trip they
   * hold whatever byte was written.
   */
  public boolean authorisedAPI = true;
  public boolean success = true;
  public String airline = null;
  public List<String> passengerFullNames = null;
  public List<String> passengerSurnames = null;
  /**
   * The phones, delayedBags, Errors and Warnings lists start out empty when the no-argument
   * constructor is used. After a Parcel read they may be null, so callers should not assume they
   * are non-null.
   */
  public List<BaggagesPhoneNumber> phones = new ArrayList<>();
  public Address deliveryAddress = null;
  public Address tempAddress = null;
  public Address permanentAddress = null;
  public String deliveryInstructions = null;
  public List<DelayedBag> delayedBags = new ArrayList<>();
  public String tempAddressValidityDate = null;
  public List<Error> Errors = new ArrayList<>();
  public List<String> Warnings = new ArrayList<>();

  public Baggage() {
  }

  /**
   * Private, so Parcel-based instances come only through CREATOR. Each list field is read behind a
   * presence byte. A value of 1 means a list follows and is filled into a new ArrayList. Any other
   * value leaves the field null, which replaces the empty-list default.
   */
  private Baggage(Parcel in) {
    this.processingDurationMillis = in.readString();
    this.authorisedAPI = in.readByte() != 0;
    this.success = in.readByte() != 0;
    this.airline = in.readString();
    // Example: if writeToParcel found passengerFullNames null, it wrote 0 and no list, so this
    // branch is skipped and nothing is consumed. If it found ["A","B"], it wrote 1 and then the
    // list, which readList appends here.
    if (in.readByte() == 1) {
      this.passengerFullNames = new ArrayList<>();
      in.readList(this.passengerFullNames, String.class.getClassLoader());
    } else {
      this.passengerFullNames = null;
    }
    if (in.readByte() == 1) {
      this.passengerSurnames = new ArrayList<>();
      in.readList(this.passengerSurnames, String.class.getClassLoader());
    } else {
      this.passengerSurnames = null;
    }
    if (in.readByte() == 1) {
      this.phones = new ArrayList<>();
      in.readList(this.phones, BaggagesPhoneNumber.class.getClassLoader());
    } else {
      this.phones = null;
    }
    // readValue returns whatever writeValue stored, including null. The cast assumes the stored
    // value is an Address.
    this.deliveryAddress = (Address) in.readValue(Address.class.getClassLoader());
    this.tempAddress = (Address) in.readValue(Address.class.getClassLoader());
    this.permanentAddress = (Address) in.readValue(Address.class.getClassLoader());
    this.deliveryInstructions = in.readString();
    if (in.readByte() == 1) {
      this.delayedBags = new ArrayList<>();
      in.readList(this.delayedBags, DelayedBag.class.getClassLoader());
    } else {
      this.delayedBags = null;
    }
    this.tempAddressValidityDate = in.readString();
    if (in.readByte() == 1) {
      this.Errors = new ArrayList<>();
      in.readList(this.Errors, Error.class.getClassLoader());
    } else {
      this.Errors = null;
    }
    if (in.readByte() == 1) {
      this.Warnings = new ArrayList<>();
      in.readList(this.Warnings, String.class.getClassLoader());
    } else {
      this.Warnings = null;
    }
  }

  /**
   * Exposes the serialization id constant through a static accessor.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getAirline() {
    return airline;
  }

  public List<DelayedBag> getDelayedBags() {
    return delayedBags;
  }

  public Address getDeliveryAddress() {
    return deliveryAddress;
  }

  public String getDeliveryInstructions() {
    return deliveryInstructions;
  }

  public List<Error> getErrors() {
    return Errors;
  }

  public List<String> getPassengerFullNames() {
    return passengerFullNames;
  }

  public List<String> getPassengerSurnames() {
    return passengerSurnames;
  }

  public Address getPermanentAddress() {
    return permanentAddress;
  }

  public List<BaggagesPhoneNumber> getPhones() {
    return phones;
  }

  public String getProcessingDurationMillis() {
    return processingDurationMillis;
  }

  public Address getTempAddress() {
    return tempAddress;
  }

  public String getTempAddressValidityDate() {
    return tempAddressValidityDate;
  }

  public List<String> getWarnings() {
    return Warnings;
  }

  public boolean isAuthorisedAPI() {
    return authorisedAPI;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setAirline(String airline) {
    this.airline = airline;
  }

  public void setAuthorisedAPI(boolean authorisedAPI) {
    this.authorisedAPI = authorisedAPI;
  }

  public void setDelayedBags(List<DelayedBag> delayedBags) {
    this.delayedBags = delayedBags;
  }

  public void setDeliveryAddress(Address deliveryAddress) {
    this.deliveryAddress = deliveryAddress;
  }

  public void setDeliveryInstructions(String deliveryInstructions) {
    this.deliveryInstructions = deliveryInstructions;
  }

  public void setErrors(List<Error> errors) {
    Errors = errors;
  }

  public void setPassengerFullNames(List<String> passengerFullNames) {
    this.passengerFullNames = passengerFullNames;
  }

  public void setPassengerSurnames(List<String> passengerSurnames) {
    this.passengerSurnames = passengerSurnames;
  }

  public void setPermanentAddress(Address permanentAddress) {
    this.permanentAddress = permanentAddress;
  }

  public void setPhones(List<BaggagesPhoneNumber> phones) {
    this.phones = phones;
  }

  public void setProcessingDurationMillis(String processingDurationMillis) {
    this.processingDurationMillis = processingDurationMillis;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setTempAddress(Address tempAddress) {
    this.tempAddress = tempAddress;
  }

  public void setTempAddressValidityDate(String tempAddressValidityDate) {
    this.tempAddressValidityDate = tempAddressValidityDate;
  }

  public void setWarnings(List<String> warnings) {
    Warnings = warnings;
  }

  @Override
  public String toString() {
    return "Baggage [processingDurationMillis=" + processingDurationMillis + ", authorisedAPI="
        + authorisedAPI + ", success=" + success + ", airline=" + airline + ", passengerFullNames="
        + passengerFullNames + ", passengerSurnames=" + passengerSurnames + ", phones=" + phones
        + ", deliveryAddress=" + deliveryAddress + ", tempAddress=" + tempAddress
        + ", permanentAddress=" + permanentAddress + ", deliveryInstructions="
        + deliveryInstructions + ", delayedBags=" + delayedBags + ", tempAddressValidityDate="
        + tempAddressValidityDate + ", Errors=" + Errors + ", Warnings=" + Warnings + "]";
  }

  /**
   * The order written here must match the Parcel constructor: the duration, two flag bytes, the
   * airline, three optional lists, three addresses, the instructions, delayedBags, the validity
   * date, then Errors and Warnings.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.processingDurationMillis);
    dest.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
    dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    dest.writeString(this.airline);
    // Writes 0 with no list for null, or 1 followed by the list. The reader relies on this byte to
    // tell null apart from a list.
    if ( this.passengerFullNames == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.passengerFullNames);
    }
    if ( this.passengerSurnames == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.passengerSurnames);
    }
    if ( this.phones == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.phones);
    }
    // writeValue records a type marker with each address, and that marker lets readValue rebuild
    // it, including null.
    dest.writeValue(this.deliveryAddress);
    dest.writeValue(this.tempAddress);
    dest.writeValue(this.permanentAddress);
    dest.writeString(this.deliveryInstructions);
    if ( this.delayedBags == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.delayedBags);
    }
    dest.writeString(this.tempAddressValidityDate);
    if ( this.Errors == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.Errors);
    }
    if ( this.Warnings == null) dest.writeByte((byte) 0);
    else {
      dest.writeByte((byte) 1);
      dest.writeList(this.Warnings);
    }
  }
}
