/*
 * Holds a booking's GST business details: registration number, company, address, contact phones
 * and email, and a contact name. The thirteen-argument constructor normalizes input as it stores
 * it. It pads a missing second address line and, when TravelUtils.isAirlineAI() reports true,
 * prefixes the default phone code from PhoneNumberView to non-empty phone numbers. Setters store
 * values as given without that processing. Parcelling writes the thirteen strings in declaration
 * order, and the Parcel constructor reads them back in the same order.
 */
package aero.developer.itravel.foo.objects.reservation;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GSTInfo implements Serializable, Parcelable {
	public static final long serialVersionUID = 5698443757763943081L;
	/**
	 * Named gsdtinNumber, but exposed through getGstinNumber and setGstinNumber and filled from
	 * the constructor's gstNumber argument.
	 */
	public String gsdtinNumber = null;
	public String companyName = null;
	public String businessAddressLine1 = null;
	public String businessAddressLine2 = null;
	public String city = null;
	public String businessEmail = null;
	public String businessPhone1 = null;
	public String businessPhone2 = null;
	public String state = null;
	public String postalCode = null;
	public String title = null;
	public String givenName = null;
	public String surname = null;

	public GSTInfo() {
	}

	/**
	 * Parameters map by position: firstName goes to givenName, lastName to surname, addLine1 and
	 * addLine2 to the business address lines, and email to businessEmail.
	 */
	public GSTInfo(String gstNumber, String companyName, String addLine1, String addLine2, String city, String email, String businessPhone1, String businessPhone2, String state, String postalCode, String title, String firstName, String lastName) {
		this.gsdtinNumber = gstNumber;
		this.companyName = companyName;
		this.businessAddressLine1 = addLine1;
		// A null or empty second line is stored as a single space, so after this constructor it is
		// never null or empty. For example, addLine2 "" becomes " ", while "Block B" is kept as
		// is.
		this.businessAddressLine2 = (addLine2 == null || addLine2.isEmpty()) ? " " : addLine2;
		this.city = city;
		this.businessEmail = email;
		// Phone numbers get the default phone code prepended when required
		if (TravelUtils.isAirlineAI()) {
			// A null or empty number skips the assignment and leaves the field at its null
			// initializer, so an empty input becomes null here. A number N with default code C is
			// stored as C followed directly by N, with nothing between them.
			if (businessPhone1 != null && !businessPhone1.isEmpty()) {
				this.businessPhone1 = PhoneNumberView.getDefaultPhoneCode() + businessPhone1;
			}
			if (businessPhone2 != null && !businessPhone2.isEmpty()) {
				this.businessPhone2 = PhoneNumberView.getDefaultPhoneCode() + businessPhone2;
			}
		} else {
			// Without the prefix branch, the numbers are kept exactly as passed, empty strings
			// included.
			this.businessPhone1 = businessPhone1;
			this.businessPhone2 = businessPhone2;
		}
		this.state = state;
		this.postalCode = postalCode;
		this.title = title;
		this.givenName = firstName;
		this.surname = lastName;
	}

	public String getBusinessAddressLine1() {
		return businessAddressLine1;
	}

	public String getBusinessAddressLine2() {
		return businessAddressLine2;
	}

	public String getBusinessEmail() {
		return businessEmail;
	}

	public String getBusinessPhone1() {
		return businessPhone1;
	}

	public String getBusinessPhone2() {
		return businessPhone2;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getGstinNumber() {
		return gsdtinNumber;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getState() {
		return state;
	}

	public String getSurname() {
		return surname;
	}

	public String getTitle() {
		return title;
	}

	public void setBusinessAddressLine1(String businessAddressLine1) {
		this.businessAddressLine1 = businessAddressLine1;
	}

	public void setBusinessAddressLine2(String businessAddressLine2) {
		this.businessAddressLine2 = businessAddressLine2;
	}

	public void setBusinessEmail(String businessEmail) {
		this.businessEmail = businessEmail;
	}

	/**
	 * Stores the value as given; unlike the constructor, it adds no phone code.
	 */
	public void setBusinessPhone1(String businessPhone1) {
		this.businessPhone1 = businessPhone1;
	}

	public void setBusinessPhone2(String businessPhone2) {
		this.businessPhone2 = businessPhone2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setGstinNumber(String gsdtinNumber) {
		this.gsdtinNumber = gsdtinNumber;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "GSTInfo{" +
				"gsdtinNumber='" + gsdtinNumber + '\'' +
				", companyName='" + companyName + '\'' +
				", businessAddressLine1='" + businessAddressLine1 + '\'' +
				", businessAddressLine2='" + businessAddressLine2 + '\'' +
				", city='" + city + '\'' +
				", businessEmail='" + businessEmail + '\'' +
				", businessPhone1='" + businessPhone1 + '\'' +
				", businessPhone2='" + businessPhone2 + '\'' +
				", state='" + state + '\'' +
				", postalCode='" + postalCode + '\'' +
				", title='" + title + '\'' +
				", givenName='" + givenName + '\'' +
				", surname='" + surname + '\'' +
				'}';
	}

	/**
	 * Reads the stored strings back untouched, so numbers the constructor already prefixed are not
	 * prefixed again after a round trip.
	 */
	public GSTInfo(Parcel in) {
		gsdtinNumber = in.readString();
		companyName = in.readString();
		businessAddressLine1 = in.readString();
		businessAddressLine2 = in.readString();
		city = in.readString();
		businessEmail = in.readString();
		businessPhone1 = in.readString();
		businessPhone2 = in.readString();
		state = in.readString();
		postalCode = in.readString();
		title = in.readString();
		givenName = in.readString();
		surname = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay identical to the Parcel constructor's reads. All thirteen
		// values are plain strings, so a mismatch would shift them between fields.
		dest.writeString(gsdtinNumber);
		dest.writeString(companyName);
		dest.writeString(businessAddressLine1);
		dest.writeString(businessAddressLine2);
		dest.writeString(city);
		dest.writeString(businessEmail);
		dest.writeString(businessPhone1);
		dest.writeString(businessPhone2);
		dest.writeString(state);
		dest.writeString(postalCode);
		dest.writeString(title);
		dest.writeString(givenName);
		dest.writeString(surname);
	}

	@SuppressWarnings("unused")
	public static final Creator<GSTInfo> CREATOR = new Creator<GSTInfo>() {
		@Override
		public GSTInfo createFromParcel(Parcel in) {
			return new GSTInfo(in);
		}

		@Override
		public GSTInfo[] newArray(int size) {
			return new GSTInfo[size];
		}
	};
}
