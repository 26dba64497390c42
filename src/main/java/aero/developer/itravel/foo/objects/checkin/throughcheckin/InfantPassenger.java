/*
 * Carries the check-in details of an infant travelling on an adult's lap: names, ticket and
 * accounting data, contact details, a nested TravelDocument and a FrequentFlyerNumber. It moves
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * walk the nine fields in exactly the same order. Strings go through writeString/readString and
 * the two nested objects through writeValue/readValue, so any field may be null and still
 * round-trip. ThroughCheckInPassenger holds an instance of it alongside the adult Passenger.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import android.os.Parcel;
import android.os.Parcelable;

public class InfantPassenger implements Parcelable
{
	public TravelDocument apiInfo;

	public String firstName;

	public String ticketNumber;

	public String accountingCode;

	public String email;

	public FrequentFlyerNumber frequentFlyerNumber;

	public String mobileNumber;

	public String formAndSerialNumber;

	public String lastName;

	public String getAccountingCode ()
	{
		return accountingCode;
	}

	public TravelDocument getApiInfo ()
	{
		return apiInfo;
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

	public String getMobileNumber ()
	{
		return mobileNumber;
	}

	public String getTicketNumber ()
	{
		return ticketNumber;
	}

	public void setAccountingCode (String accountingCode)
	{
		this.accountingCode = accountingCode;
	}

	public void setApiInfo (TravelDocument apiInfo)
	{
		this.apiInfo = apiInfo;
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

	public void setMobileNumber (String mobileNumber)
	{
		this.mobileNumber = mobileNumber;
	}

	public void setTicketNumber (String ticketNumber)
	{
		this.ticketNumber = ticketNumber;
	}

	@Override
	public String toString () {
		// Nested objects print through their own toString, so apiInfo expands to the
		// TravelDocument{...} text and a null one prints as null; 340 is an initial capacity, not
		// a limit.
		return new StringBuilder (340)
				.append ("Passenger{apiInfo=").append (apiInfo).append (", firstName='").append (firstName).append ('\'')
				.append (", ticketNumber='").append (ticketNumber).append ('\'')
				.append (", accountingCode='").append (accountingCode).append ('\'')
				.append (", email='").append (email).append ('\'')
				.append (", frequentFlyerNumber='").append (frequentFlyerNumber).append ('\'')
				.append (", mobileNumber='").append (mobileNumber).append ('\'')
				.append (", formAndSerialNumber='").append (formAndSerialNumber).append ('\'')
				.append (", lastName='").append (lastName).append ('\'')
				.append ('}')
				.toString ();
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// This order is the wire format: the Parcel constructor reads the fields back in the same
		// sequence, and swapping two lines on only one side would put, for example, the email into
		// ticketNumber without any error.
		dest.writeValue (this.apiInfo);
		dest.writeString (this.firstName);
		dest.writeString (this.ticketNumber);
		dest.writeString (this.accountingCode);
		dest.writeString (this.email);
		dest.writeValue (this.frequentFlyerNumber);
		dest.writeString (this.mobileNumber);
		dest.writeString (this.formAndSerialNumber);
		dest.writeString (this.lastName);
	}

    public InfantPassenger() {}

	/**
	 * Stores every argument as given, with no copying or null checks, so the nested TravelDocument
	 * and FrequentFlyerNumber are shared with the caller.
	 */
	public InfantPassenger (TravelDocument apiInfo, String firstName, String ticketNumber, String accountingCode, String email, FrequentFlyerNumber frequentFlyerNumber, String mobileNumber, String formAndSerialNumber, String lastName) {
		this.apiInfo = apiInfo;
		this.firstName = firstName;
		this.ticketNumber = ticketNumber;
		this.accountingCode = accountingCode;
		this.email = email;
		this.frequentFlyerNumber = frequentFlyerNumber;
		this.mobileNumber = mobileNumber;
		this.formAndSerialNumber = formAndSerialNumber;
		this.lastName = lastName;
	}

	public InfantPassenger (Parcel in) {
		// readValue rebuilds the object from the type that writeValue recorded, and
		// TravelDocument's class loader is passed so that type can be found; a null written
		// earlier comes back as null.
		this.apiInfo = (TravelDocument) in.readValue (TravelDocument.class.getClassLoader ());
		this.firstName = in.readString ();
		this.ticketNumber = in.readString ();
		this.accountingCode = in.readString ();
		this.email = in.readString ();
		this.frequentFlyerNumber = (FrequentFlyerNumber) in.readValue (FrequentFlyerNumber.class.getClassLoader ());
		this.mobileNumber = in.readString ();
		this.formAndSerialNumber = in.readString ();
		this.lastName = in.readString ();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel, including when ThroughCheckInPassenger
	 * restores its infantOnLap through readValue.
	 */
	public static final Parcelable.Creator <InfantPassenger> CREATOR = new Parcelable.Creator <InfantPassenger> () {
		@Override
		public InfantPassenger createFromParcel (Parcel source) {
			return new InfantPassenger (source);
		}

		@Override
		public InfantPassenger[] newArray (int size) {
			return new InfantPassenger[size];
		}
	};
}
