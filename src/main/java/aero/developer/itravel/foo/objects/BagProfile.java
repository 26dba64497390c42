/*
 * Stores a bag's colour and type. Both are sent through a Parcel as two strings, in a fixed order
 * that the Parcel constructor and writeToParcel must share.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BagProfile implements Serializable, Parcelable {

  public static final long serialVersionUID = -7573884946182232376L;

  public static final Parcelable.Creator<BagProfile> CREATOR = new Parcelable.Creator<BagProfile>() {
    @Override
    public BagProfile createFromParcel(Parcel source) {
      return new BagProfile(source);
    }

    @Override
    public BagProfile[] newArray(int size) {
      return new BagProfile[size];
    }
  };

  public String color;
  public String type;

  /**
   * Reads the fields in the order writeToParcel writes them, colour first and then type. This is
   * the only constructor shown, so instances are built here from a Parcel.
   */
  public BagProfile(Parcel in) {
    this.color = in.readString();
    this.type = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getColor() {
    return color;
  }

  public String getType() {
    return type;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "BagProfile [color=" + color + ", type=" + type + "]";
  }

  /**
   * Writes colour and then type. A null string is written as null by Parcel and comes back as null
   * when read.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.color);
    dest.writeString(this.type);
  }
}
