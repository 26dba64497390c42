/*
 * Describes one traveller's identity document: two Country values, the document number, expiry,
 * names, date of birth, gender and a selection flag. It moves between components either by Java
 * serialization or as a Parcelable. writeToParcel and the Parcel constructor, reached via CREATOR,
 * must keep the same field order. Dates travel as epoch milliseconds, with -1 standing for a
 * missing date.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class TravelDocument implements Serializable, Parcelable {

	public static final long serialVersionUID = -8192848181067521817L;
	public Country country;
	public String passportNumber;
	public Date expireDate;
	public Country countryOfIssue;
	/**
	 * Boolean.valueOf(false) is unboxed to the primitive false, so the field starts unselected.
	 */
	public boolean selected = Boolean.valueOf(false);
	public String givenName = null;
	public String surname = null;
	public Date dob = null;
	public String gender = null;


	public TravelDocument() {
		super();
	}

	public Country getCountry() {
		return country;
	}

	public Country getCountryOfIssue() {
		return countryOfIssue;
	}

	public Date getDob() {
		return dob;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public String getGender() {
		return gender;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public String getSurname() {
		return surname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public void setCountryOfIssue(Country countryOfIssue) {
		this.countryOfIssue = countryOfIssue;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("TravelDocument{").append("country=").append(country)
				.append(", passportNumber='").append(passportNumber)
				.append('\'').append(", expireDate=").append(expireDate)
				.append(", countryOfIssue=").append(countryOfIssue)
				.append(", selected=").append(selected).append(", givenName='")
				.append(givenName).append('\'').append(", surname='")
				.append(surname).append('\'').append(", dob=").append(dob)
				.append(", gender='").append(gender).append('\'').append('}');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before the Country data and writes a null marker for a
		// null field, so readValue can hand null back.
		dest.writeValue(country);
		dest.writeString(passportNumber);
		// A null date is written as -1 so the reader can restore null; a Date whose time is
		// exactly -1 milliseconds would therefore also read back as null.
		dest.writeLong(expireDate != null ? expireDate.getTime() : -1);
		dest.writeValue(countryOfIssue);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeString(givenName);
		dest.writeString(surname);
		dest.writeLong(dob != null ? dob.getTime() : -1);
		dest.writeString(gender);
	}

	/**
	 * The parameter order puts expireDate before passportNumber, unlike the field order; selected
	 * is not a parameter and keeps its false default.
	 */
	public TravelDocument(Country country, Date expireDate,
			String passportNumber, Country countryOfIssue, String givenName,
			String surname, Date dob, String gender) {
		this.country = country;
		this.expireDate = expireDate;
		this.passportNumber = passportNumber;
		setCountryOfIssue(countryOfIssue);
		this.givenName = givenName;
		this.surname = surname;
		this.dob = dob;
		this.gender = gender;
	}

	public static final Parcelable.Creator<TravelDocument> CREATOR = new Parcelable.Creator<TravelDocument>() {
		public TravelDocument createFromParcel(Parcel in) {
			return new TravelDocument(in);
		}

		public TravelDocument[] newArray(int size) {
			return new TravelDocument[size];
		}
	};

	/**
	 * Reads in writeToParcel order: country, number, expiry, issuing country, selected, given
	 * name, surname, birth date, gender.
	 */
	public TravelDocument(Parcel in) {
		this.country = (Country) in.readValue(Country.class.getClassLoader());
		this.passportNumber = in.readString();
		long expireDateMills = in.readLong();
		// -1 maps back to null; any other long, including 0, becomes a Date at that many
		// milliseconds since the epoch.
		this.expireDate = expireDateMills != -1 ? new Date(expireDateMills)
				: null;
		this.countryOfIssue = (Country) in.readValue(Country.class
				.getClassLoader());
		this.selected = (in.readByte() != 0);

		this.givenName = in.readString();
		this.surname = in.readString();
		long dobMilis = in.readLong();
		this.dob = dobMilis != -1 ? new Date(dobMilis) : null;

		this.gender = in.readString();
	}
}
