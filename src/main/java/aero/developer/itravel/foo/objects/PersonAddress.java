/*
 * Postal address record for a person. It holds address lines, city, province, postal code, country
 * and labels, audit data, and mail flags, each as a public field with a getter and setter. The
 * class can be stored with Java serialization or passed in a Parcel. writeToParcel and the public
 * Parcel constructor handle the twenty fields in declaration order, writing the two booleans as
 * single bytes. CREATOR calls that constructor when Android unparcels. Each value is stored as
 * given; none is validated or derived from another.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PersonAddress implements Serializable, Parcelable {
	public static final long serialVersionUID = 5061692906071243359L;
	public String addressType;
	public String addressTypeDesc;
	public String auditDate;
	public String auditUser;
	/**
	 * This is the only int field. The no-argument constructor leaves it at 0 and the Parcel form
	 * carries it with writeInt and readInt.
	 */
	public int cis;
	public String city;
	public String country;
	public String countryDesc;
	public String line1;
	public String line2;
	public String line3;
	/**
	 * mailPreference and mailPreferenceYN are set separately, and nothing here keeps the boolean
	 * and its text form in agreement. The same holds for mailable and mailableYN.
	 */
	public boolean mailPreference;
	public String mailPreferenceYN;
	public boolean mailable;
	public String mailableYN;
	public String postalCode;
	public String province;
	/**
	 * The count is kept as a String, so nothing here parses it or checks that it is numeric.
	 */
	public String returnToSenderCount;
	public String suburb;
	public String district;

	public String getAddressType() {
		return this.addressType;
	}

	public String getAddressTypeDesc() {
		return this.addressTypeDesc;
	}

	public String getAuditDate() {
		return this.auditDate;
	}

	public String getAuditUser() {
		return this.auditUser;
	}

	public int getCis() {
		return this.cis;
	}

	public String getCity() {
		return this.city;
	}

	public String getCountry() {
		return this.country;
	}

	public String getCountryDesc() {
		return this.countryDesc;
	}

	public String getDistrict() {
		return this.district;
	}

	public String getLine1() {
		return this.line1;
	}

	public String getLine2() {
		return this.line2;
	}

	public String getLine3() {
		return this.line3;
	}

	public String getMailPreferenceYN() {
		return this.mailPreferenceYN;
	}

	public String getMailableYN() {
		return this.mailableYN;
	}

	public String getPostalCode() {
		return this.postalCode;
	}

	public String getProvince() {
		return this.province;
	}

	public String getReturnToSenderCount() {
		return this.returnToSenderCount;
	}

	public String getSuburb() {
		return this.suburb;
	}

	public boolean isMailPreference() {
		return this.mailPreference;
	}

	public boolean isMailable() {
		return this.mailable;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public void setAddressTypeDesc(String addressTypeDesc) {
		this.addressTypeDesc = addressTypeDesc;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public void setAuditUser(String auditUser) {
		this.auditUser = auditUser;
	}

	public void setCis(int cis) {
		this.cis = cis;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryDesc(String countryDesc) {
		this.countryDesc = countryDesc;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public void setLine3(String line3) {
		this.line3 = line3;
	}

	public void setMailPreference(boolean mailPreference) {
		this.mailPreference = mailPreference;
	}

	public void setMailPreferenceYN(String mailPreferenceYN) {
		this.mailPreferenceYN = mailPreferenceYN;
	}

	public void setMailable(boolean mailable) {
		this.mailable = mailable;
	}

	public void setMailableYN(String mailableYN) {
		this.mailableYN = mailableYN;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setReturnToSenderCount(String returnToSenderCount) {
		this.returnToSenderCount = returnToSenderCount;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	@Override
	public String toString() {
		// All twenty fields are printed in declaration order. String values appear in single
		// quotes, an unset string prints as 'null', and cis and the booleans appear without
		// quotes.
		final StringBuilder sb = new StringBuilder("PersonAddress{");
		sb.append("addressType='").append(addressType).append('\'');
		sb.append(", addressTypeDesc='").append(addressTypeDesc).append('\'');
		sb.append(", auditDate='").append(auditDate).append('\'');
		sb.append(", auditUser='").append(auditUser).append('\'');
		sb.append(", cis=").append(cis);
		sb.append(", city='").append(city).append('\'');
		sb.append(", country='").append(country).append('\'');
		sb.append(", countryDesc='").append(countryDesc).append('\'');
		sb.append(", line1='").append(line1).append('\'');
		sb.append(", line2='").append(line2).append('\'');
		sb.append(", line3='").append(line3).append('\'');
		sb.append(", mailPreference=").append(mailPreference);
		sb.append(", mailPreferenceYN='").append(mailPreferenceYN).append('\'');
		sb.append(", mailable=").append(mailable);
		sb.append(", mailableYN='").append(mailableYN).append('\'');
		sb.append(", postalCode='").append(postalCode).append('\'');
		sb.append(", province='").append(province).append('\'');
		sb.append(", returnToSenderCount='").append(returnToSenderCount).append('\'');
		sb.append(", suburb='").append(suburb).append('\'');
		sb.append(", district='").append(district).append('\'');
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Leaves every string null, cis at 0 and both booleans false.
	 */
	public PersonAddress() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order follows the field declarations exactly, and the Parcel constructor below
		// mirrors it one for one. Inserting, removing or reordering a field on one side only
		// shifts every later value, for example putting city into the cis int slot.
		dest.writeString(this.addressType);
		dest.writeString(this.addressTypeDesc);
		dest.writeString(this.auditDate);
		dest.writeString(this.auditUser);
		dest.writeInt(this.cis);
		dest.writeString(this.city);
		dest.writeString(this.country);
		dest.writeString(this.countryDesc);
		dest.writeString(this.line1);
		dest.writeString(this.line2);
		dest.writeString(this.line3);
		// Parcel has no boolean writer here, so true is written as byte 1 and false as byte 0.
		dest.writeByte((byte) (mailPreference ? 1 : 0));
		dest.writeString(this.mailPreferenceYN);
		dest.writeByte((byte) (mailable ? 1 : 0));
		dest.writeString(this.mailableYN);
		dest.writeString(this.postalCode);
		dest.writeString(this.province);
		dest.writeString(this.returnToSenderCount);
		dest.writeString(this.suburb);
		dest.writeString(this.district);
	}

	public PersonAddress(Parcel in) {
		this.addressType = in.readString();
		this.addressTypeDesc = in.readString();
		this.auditDate = in.readString();
		this.auditUser = in.readString();
		this.cis = in.readInt();
		this.city = in.readString();
		this.country = in.readString();
		this.countryDesc = in.readString();
		this.line1 = in.readString();
		this.line2 = in.readString();
		this.line3 = in.readString();
		// Any nonzero byte is read as true, so the values 1 and 0 written above give back true and
		// false.
		this.mailPreference = in.readByte() != 0;
		this.mailPreferenceYN = in.readString();
		this.mailable = in.readByte() != 0;
		this.mailableYN = in.readString();
		this.postalCode = in.readString();
		this.province = in.readString();
		this.returnToSenderCount = in.readString();
		this.suburb = in.readString();
		this.district = in.readString();
	}

	/**
	 * Android looks for this public static field when rebuilding a PersonAddress from a Parcel.
	 * Both this and writeToParcel depend on the field order shown above.
	 */
	public static final Parcelable.Creator<PersonAddress> CREATOR = new Parcelable.Creator<PersonAddress>() {
		@Override
		public PersonAddress createFromParcel(Parcel source) {
			return new PersonAddress(source);
		}

		@Override
		public PersonAddress[] newArray(int size) {
			return new PersonAddress[size];
		}
	};
}
