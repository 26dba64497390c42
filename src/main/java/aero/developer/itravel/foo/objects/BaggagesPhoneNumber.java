/*
 * Stores one phone entry for a baggage record: a type, the number and a sync flag. It can be built
 * with the no-argument constructor, from the three values, or from a Parcel. The sync flag travels
 * as one byte, where 1 means true.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaggagesPhoneNumber implements Serializable, Parcelable {

  public static final long serialVersionUID = 757571575510791668L;

  public static final Parcelable.Creator<BaggagesPhoneNumber> CREATOR =
      new Parcelable.Creator<BaggagesPhoneNumber>() {
        @Override
        public BaggagesPhoneNumber createFromParcel(Parcel source) {
          return new BaggagesPhoneNumber(source);
        }

        @Override
        public BaggagesPhoneNumber[] newArray(int size) {
          return new BaggagesPhoneNumber[size];
        }
      };

  public String type;
  public String phoneNumber;
  public boolean sync;

  public BaggagesPhoneNumber() {
  }

  /**
   * The number argument is stored in the phoneNumber field. The accessors getNumber and setNumber
   * use the same mapping.
   */
  public BaggagesPhoneNumber(String type, String number, boolean sync) {
    this.type = type;
    this.phoneNumber = number;
    this.sync = sync;
  }

  /**
   * Reads in the same order as writeToParcel: type, number, then the sync byte. Any non-zero byte
   * reads back as true.
   */
  public BaggagesPhoneNumber(Parcel in) {
    this.type = in.readString();
    this.phoneNumber = in.readString();
    this.sync = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getNumber() {
    return this.phoneNumber;
  }

  public String getType() {
    return this.type;
  }

  public boolean isSync() {
    return this.sync;
  }

  public void setNumber(String number) {
    this.phoneNumber = number;
  }

  public void setSync(boolean sync) {
    this.sync = sync;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "PhoneNumber [type=" + type + ", phoneNumber=" + phoneNumber + ", sync=" + sync + "]";
  }

  /**
   * Each string is written first and the flag last, as a byte of 1 or 0, so the layout matches the
   * Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type);
    dest.writeString(this.phoneNumber);
    dest.writeByte(this.sync ? (byte) 1 : (byte) 0);
  }
}
