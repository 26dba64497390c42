/*
 * Holds one GST registration record of seven fields: name, email, brn, address, city, state and a
 * Country. The record can travel between Android components as a Parcelable or be written with
 * Java serialization. The Parcel constructor and writeToParcel must handle the fields in the same
 * order, since a Parcel holds only a sequence of values with no field names. equals and hashCode
 * both cover all seven fields, so records can be compared and searched by content, as indexOf
 * does.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AppGST implements Serializable, Parcelable {

  public static final long serialVersionUID = -6918747825811220797L;

  /**
   * Rebuilds records from a Parcel by calling the Parcel constructor, and sizes arrays for typed
   * Parcel reads.
   */
  public static final Parcelable.Creator<AppGST> CREATOR = new Parcelable.Creator<AppGST>() {
    @Override
    public AppGST createFromParcel(Parcel source) {
      return new AppGST(source);
    }

    @Override
    public AppGST[] newArray(int size) {
      return new AppGST[size];
    }
  };

  public String name = null;
  public String email = null;
  public String brn = null;
  public String address = null;
  public String city;
  public String state;
  public Country country;

  public AppGST() {
  }

  /**
   * Reads the fields back in the exact order writeToParcel wrote them. Reordering either method
   * alone would shift every value into the wrong field, for example the name into email.
   */
  public AppGST(Parcel in) {
    this.name = in.readString();
    this.email = in.readString();
    this.brn = in.readString();
    this.address = in.readString();
    this.city = in.readString();
    this.state = in.readString();
    // The class loader is used to find the concrete Parcelable class that writeParcelable recorded
    // for the country. A null country written out comes back as null.
    this.country = in.readParcelable(getClass().getClassLoader());
  }

  /**
   * Scans from the start and returns the first position whose element equals x, using that
   * element's equals method. It returns -1 when nothing matches, including on an empty list. The
   * result is a boxed Integer, so callers comparing with == against another Integer should unbox
   * first.
   */
  public static <T> Integer indexOf(List<T> list, T x) {
    for (int i = 0; i < list.size(); i++)
      if (list.get(i).equals(x)) return i;
    return -1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AppGST)) return false;
    AppGST appGST = (AppGST) o;
    if (this.address != null ? !this.address.equals(appGST.address) : appGST.address != null) return false;
    if (this.brn != null ? !this.brn.equals(appGST.brn) : appGST.brn != null) return false;
    if (this.city != null ? !this.city.equals(appGST.city) : appGST.city != null) return false;
    if (this.country != null ? !this.country.equals(appGST.country) : appGST.country != null) return false;
    if (this.email != null ? !this.email.equals(appGST.email) : appGST.email != null) return false;
    if (this.name != null ? !this.name.equals(appGST.name) : appGST.name != null) return false;
    return this.state != null ? this.state.equals(appGST.state) : appGST.state == null;
  }

  public String getAddress() {
    return address;
  }

  public String getBrn() {
    return brn;
  }

  public String getCity() {
    return city;
  }

  public Country getCountry() {
    return country;
  }

  public String getEmail() {
    return email;
  }

  public String getName() {
    return name;
  }

  public String getState() {
    return state;
  }

  @Override
  public int hashCode() {
    // Combines the same seven fields that equals compares, with a null field contributing 0.
    // Records that are equal therefore always produce the same hash.
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (email != null ? email.hashCode() : 0);
    result = 31 * result + (brn != null ? brn.hashCode() : 0);
    result = 31 * result + (address != null ? address.hashCode() : 0);
    result = 31 * result + (city != null ? city.hashCode() : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    result = 31 * result + (country != null ? country.hashCode() : 0);
    return result;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setBrn(String brn) {
    this.brn = brn;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCountry(Country country) {
    this.country = country;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return "AppGST{" +
        "name='" + name + '\'' +
        ", email='" + email + '\'' +
        ", brn='" + brn + '\'' +
        ", address='" + address + '\'' +
        ", city='" + city + '\'' +
        ", state='" + state + '\'' +
        ", country=" + country +
        '}';
  }

  /**
   * The write order here is the contract the Parcel constructor reads back. Adding a field means
   * adding it at the same position in both methods.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.email);
    dest.writeString(this.brn);
    dest.writeString(this.address);
    dest.writeString(this.city);
    dest.writeString(this.state);
    dest.writeParcelable(this.country, flags);
  }
}
