/*
 * Describes an adult passenger for through check-in: names, ticket and accounting codes, contact
 * details, a TravelDocument and a FrequentFlyerNumber. Compared with InfantPassenger it adds
 * middleName and calls the document field travelDocument. It is a Parcelable whose writeToParcel
 * and Parcel constructor must process the ten fields in identical order. There is no all-fields
 * constructor, so callers fill it through the setters or the public fields.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import android.os.Parcel;
import android.os.Parcelable;

public class Passenger implements Parcelable
{
	public TravelDocument travelDocument;

	public String firstName;

	public String middleName;

	public String lastName;

	public String ticketNumber;

	public String accountingCode;

	public String email;

	public FrequentFlyerNumber frequentFlyerNumber;

	public String mobileNumber;

	public String formAndSerialNumber;

	public String getAccountingCode ()
	{
		return accountingCode;
	}

	public String getEmail ()
	{
		return email;
	}

	public String getFirstName ()
	{
		return firstName;
	}

	public String getFormAndSerialNumber ()
	{
		return formAndSerialNumber;
	}

	public FrequentFlyerNumber getFrequentFlyerNumber ()
	{
		return frequentFlyerNumber;
	}

	public String getLastName ()
	{
		return lastName;
	}

	public String getMiddleName ()
	{
		return middleName;
	}

	public String getMobileNumber ()
	{
		return mobileNumber;
	}

	public String getTicketNumber ()
	{
		return ticketNumber;
	}

	public TravelDocument getTravelDocument ()
	{
		return travelDocument;
	}

	public void setAccountingCode (String accountingCode)
	{
		this.accountingCode = accountingCode;
	}

	public void setEmail (String email)
	{
		this.email = email;
	}

	public void setFirstName (String firstName)
	{
		this.firstName = firstName;
	}

	public void setFormAndSerialNumber (String formAndSerialNumber)
	{
		this.formAndSerialNumber = formAndSerialNumber;
	}

	public void setFrequentFlyerNumber (FrequentFlyerNumber frequentFlyerNumber)
	{
		this.frequentFlyerNumber = frequentFlyerNumber;
	}

	public void setLastName (String lastName)
	{
		this.lastName = lastName;
	}

	public void setMiddleName (String middleName)
	{
		this.middleName = middleName;
	}

	public void setMobileNumber (String mobileNumber)
	{
		this.mobileNumber = mobileNumber;
	}

	public void setTicketNumber (String ticketNumber)
	{
		this.ticketNumber = ticketNumber;
	}

	public void setTravelDocument (TravelDocument travelDocument)
	{
		this.travelDocument = travelDocument;
	}

	@Override
	public String toString () {
		// The frequent-flyer number is printed without surrounding quotes, straight from
		// FrequentFlyerNumber's own toString, and a null nested object prints as null.
		return new StringBuilder (340)
				.append ("Passenger{travelDocument=").append (travelDocument)
				.append (", firstName='").append (firstName).append ('\'')
				.append (", middleName='").append (middleName).append ('\'')
				.append (", lastName='").append (lastName).append ('\'')
				.append (", ticketNumber='").append (ticketNumber).append ('\'')
				.append (", accountingCode='").append (accountingCode).append ('\'')
				.append (", email='").append (email).append ('\'')
				.append (", frequentFlyerNumber=").append (frequentFlyerNumber)
				.append (", mobileNumber='").append (mobileNumber).append ('\'')
				.append (", formAndSerialNumber='").append (formAndSerialNumber).append ('\'')
				.append ('}')
				.toString ();
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// Ten values go out in a fixed sequence, with middleName between firstName and lastName,
		// so a new field must be inserted at the same position in the Parcel constructor too.
		dest.writeValue (this.travelDocument);
		dest.writeString (this.firstName);
		dest.writeString (this.middleName);
		dest.writeString (this.lastName);
		dest.writeString (this.ticketNumber);
		dest.writeString (this.accountingCode);
		dest.writeString (this.email);
		// writeValue stores the FrequentFlyerNumber with a type marker, so a passenger without one
		// round-trips with a null number rather than failing.
		dest.writeValue (this.frequentFlyerNumber);
		dest.writeString (this.mobileNumber);
		dest.writeString (this.formAndSerialNumber);
	}

    public Passenger() {}

	/**
	 * Reads back in writeToParcel's order; because all the strings are read the same way, a
	 * mismatch would silently shift each later value into the wrong field.
	 */
	public Passenger (Parcel in) {
		this.travelDocument = (TravelDocument) in.readValue (TravelDocument.class.getClassLoader ());
		this.firstName = in.readString ();
		this.middleName = in.readString ();
		this.lastName = in.readString ();
		this.ticketNumber = in.readString ();
		this.accountingCode = in.readString ();
		this.email = in.readString ();
		this.frequentFlyerNumber = (FrequentFlyerNumber) in.readValue (FrequentFlyerNumber.class.getClassLoader ());
		this.mobileNumber = in.readString ();
		this.formAndSerialNumber = in.readString ();
	}

	/**
	 * readValue looks this up when a ThroughCheckInPassenger restores its passenger field.
	 */
	public static final Parcelable.Creator <Passenger> CREATOR = new Parcelable.Creator <Passenger> () {
		@Override
		public Passenger createFromParcel (Parcel source) {
			return new Passenger (source);
		}

		@Override
		public Passenger[] newArray (int size) {
			return new Passenger[size];
		}
	};
}
