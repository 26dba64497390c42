/*
 * Carries one payment card's data: card type and code, number, expiry, holder name and security
 * code, plus billing address, email addresses, and optional BillDeskPayment and WireCard3DAuth
 * objects. It can be stored by Java serialization, duplicated with clone, or passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must move the
 * fields in one matching order, and CreditCardInfo appends its own fields after these.
 * getServerName derives, from keyForDataSafe, the name under which the card is kept in a data
 * store.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.iTravel.lao.R;

import android.os.Parcel;
import android.os.Parcelable;

import app.itinerary.util.ItineraryUtils;

import io.card.payment.CardType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditCardPaymentInfo implements Serializable, Cloneable, Parcelable {

	public static final long					serialVersionUID		= 8308835478144751760L;
	/*
	 * This is the key that is used to store and retrieve the information to/from
	 * the secure data store.
	 */
	public int									keyForDataSafe			= 0;

	/**
	 * Defaults to 1 when no type is given; the same number also begins the text returned by
	 * getVisibleUserInfoFormat.
	 */
	public int									cardType				= 1;

	public String								cardCode				= null;
	public String								cardNumber				= null;
	public String								expireDate_MMyyyy		= null;
	public String								cardHolderName			= null;
	public String								ccv						= null;

	public aero.developer.itravel.foo.objects.config.BillDeskPayment	details					= null;

	public WireCard3DAuth						authDetails				= null;

	public String								state					= null;

	public String								city					= null;

	public String								postCode				= null;

	/**
	 * A null list means no emails were given; clone and parcelling both keep null distinct from an
	 * empty list.
	 */
	public List<String>						emails					= null;

	public String								countryCode				= null;

	public List<String>						addressLines			= null;

	public String								type					= null;

	/**
	 * Most card codes are the name strings of the CardType enum from io.card.payment; JCB and
	 * Rupay are literals defined here.
	 */
	public static final String	CARD_CODE_VISA			= CardType.VISA.name;

	public static final String	CARD_CODE_AMEX			= CardType.AMEX.name;

	public static final String	CARD_CODE_MASTERCARD	= CardType.MASTERCARD.name;

	public static final String	CARD_CODE_MAESTRO		= CardType.MAESTRO.name;

	public static final String	CARD_CODE_JCB			= "JCB";

	public static final String	CARD_CODE_RUPAY			= "Rupay";

	public static final String	CARD_CODE_UATP			= CardType.UNKNOWN.name;

	public CreditCardPaymentInfo() {

	}

	// GETTERS

	/**
	 * 
	 * @return the addressLines
	 */
	public List<String> getAddressLines() {

		return addressLines;
	}

	/**
	 * @return the authDetails
	 */
	public WireCard3DAuth getAuthDetails() {

		return authDetails;
	}

	/**
	 * 
	 * @return credit card code.
	 */
	public String getCardCode() {

		return cardCode;
	}

	/**
	 * 
	 * @return the cardHolderName
	 */
	public String getCardHolderName() {

		return cardHolderName;
	}

	/**
	 * 
	 * @return String cardNumber.
	 */
	public String getCardNumber() {

		return cardNumber;
	}

	public int getCardType() {

		return cardType;
	}

	/**
	 * 
	 * @return String ccv. CVC or CVV
	 */
	public String getCcv() {

		return ccv;
	}

	/**
	 * 
	 * @return city
	 */
	public String getCity() {

		return city;
	}

	/**
	 * 
	 * @return the countryCode
	 */
	public String getCountryCode() {

		return countryCode;
	}

	/**
	 * 
	 * @return the details
	 */
	public aero.developer.itravel.foo.objects.config.BillDeskPayment getDetails() {

		return details;
	}

	/**
	 * 
	 * @return the emails
	 */
	public List<String> getEmails() {

		return emails;
	}

	/**
	 * Getter
	 * 
	 * @return
	 */
	public int getKeyForDataSafe() {

		return keyForDataSafe;
	}

	/**
	 * 
	 * @return the postCode
	 */
	public String getPostCode() {

		return postCode;
	}

	/**
	 * Returns name of server for this payment type to DataSafe
	 * 
	 * @return
	 */
	public String getServerName() {

		// Keys below 10, including 0 and negative values, all map to one domain string from app
		// resources. Any other key becomes its decimal text, for example 42 gives "42".
		if (keyForDataSafe < 10) {
			return ItineraryUtils.getAppString(R.string.paymentinfov2__KeyChaindomain);
		}
		return "" + getKeyForDataSafe();
	}

	/**
	 * 
	 * @return the state
	 */
	public String getState() {

		return state;
	}

	/**
	 * 
	 * @return the type
	 */
	public String getType() {

		return type;
	}

	public String getVisibleUserInfoFormat() {

		// cardType is an int, so + joins its digits to the last four characters of the number:
		// type 1 and number 4111111111111111 give 11111. The number must be non-null and at least
		// four characters long, otherwise this throws.
		return cardType + cardNumber.substring(cardNumber.length() - 4);
	}

	/**
	 * 
	 * @return String expireDate.
	 */
	public String getexpireDate_MMyyyy() {

		return expireDate_MMyyyy;
	}

	/**
	 * 
	 * @param addressLines
	 *            the addressLines to set
	 */
	public void setAddressLines( final List <String> addressLines) {

		this.addressLines = addressLines;
	}

	/**
	 * @param authDetails
	 *            the authDetails to set
	 */
	public void setAuthDetails( final WireCard3DAuth authDetails) {

		this.authDetails = authDetails;
	}

	/**
	 * 
	 * @param pCardCode
	 *            credit card code.
	 */
	public void setCardCode( final String pCardCode) {

		this.cardCode = pCardCode;
	}

	/**
	 * 
	 * @param pCardHolderName
	 *            the cardHolderName to set
	 */
	public void setCardHolderName( final String pCardHolderName) {

		this.cardHolderName = pCardHolderName;
	}

	/**
	 * 
	 * @param pCardNumber
	 *            String cardNumber
	 */
	public void setCardNumber( final String pCardNumber) {

		this.cardNumber = pCardNumber;
	}

	public void setCardType( final int cardType) {

		this.cardType = cardType;
	}

	/**
	 * 
	 * @param pCcv
	 *            String ccv
	 */
	public void setCcv( final String pCcv) {

		this.ccv = pCcv;
	}

	/**
	 * 
	 * @param city
	 */
	public void setCity( final String city) {

		this.city = city;
	}

	/**
	 * 
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode( final String countryCode) {

		this.countryCode = countryCode;
	}

	/**
	 * 
	 * @param details
	 *            the details to set
	 */
	public void setDetails( final aero.developer.itravel.foo.objects.config.BillDeskPayment details) {

		this.details = details;
	}

	/**
	 * 
	 * @param emails
	 *            the emails to set
	 */
	public void setEmails( final List <String> emails) {

		this.emails = emails;
	}

	/**
	 * Setter
	 * 
	 * @param keyForDataSafe
	 */
	public void setKeyForDataSafe( final int keyForDataSafe) {

		this.keyForDataSafe = keyForDataSafe;
	}

	/**
	 * 
	 * @param postCode
	 *            the postCode to set
	 */
	public void setPostCode( final String postCode) {

		this.postCode = postCode;
	}

	/**
	 * 
	 * @param state
	 *            the state to set
	 */
	public void setState( final String state) {

		this.state = state;
	}

	/**
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType( final String type) {

		this.type = type;
	}

	/**
	 * 
	 * @param pExpireDate_MMyyyy
	 *            String expireDate.
	 */
	public void setexpireDate_MMyyyy( final String pExpireDate_MMyyyy) {

		this.expireDate_MMyyyy = pExpireDate_MMyyyy;
	}

	@Override
	public String toString() {

		final StringBuilder builder = new StringBuilder();
		// cardNumber and ccv print as **** and *** when set and as null when not, so this text
		// never contains their values; every other field prints as stored.
		builder.append("CreditCardPaymentInfo{keyForDataSafe=").append(keyForDataSafe).append(", cardType=").append(cardType).append(", cardCode='").append(cardCode).append('\'').append(", cardNumber='").append(cardNumber == null ? null : "****").append('\'').append(", expireDate_MMyyyy='").append(expireDate_MMyyyy).append('\'').append(", cardHolderName='").append(cardHolderName).append('\'').append(", ccv='").append(ccv == null ? null : "***").append('\'').append(", details=").append(details).append(", authDetails=").append(authDetails).append(", state='").append(state).append('\'').append(", city='").append(city).append('\'').append(", postalCode='").append(postCode).append('\'').append(", emails=").append(emails).append(", countryCode='").append(countryCode).append('\'').append(", addressLines='").append(addressLines).append('\'').append(", type='").append(type).append('\'').append('}');
		return builder.toString();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		// This field order is shared with the Parcel constructor below and with CreditCardInfo,
		// which appends its own fields after these; any change in order here needs the same change
		// in both places.
		dest.writeInt(keyForDataSafe);
		dest.writeInt(cardType);
		dest.writeString(cardCode);
		dest.writeString(cardNumber);
		dest.writeString(expireDate_MMyyyy);
		dest.writeString(cardHolderName);
		dest.writeString(ccv);

		// writeValue records the value's type and accepts null, so details and authDetails may be
		// absent. Reading them back needs a class loader that can load those classes.
		dest.writeValue(details);
		dest.writeValue(authDetails);

		dest.writeString(state);
		dest.writeString(city);
		dest.writeString(postCode);

		// A presence byte comes before each list so that, on reading, a null list can be told
		// apart from an empty one.
		if (emails == null) dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(emails);
		}

		dest.writeString(countryCode);

		if (addressLines == null) dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(addressLines);
		}

		dest.writeString(type);
	}

	@Override
	public CreditCardPaymentInfo clone() {

		// Builds a new object field by field instead of calling Object.clone.
		CreditCardPaymentInfo ccpi = new CreditCardPaymentInfo();

		ccpi.setKeyForDataSafe(this.keyForDataSafe);
		ccpi.setCardCode(this.cardCode);
		ccpi.setCardHolderName(this.cardHolderName);
		ccpi.setCardNumber(this.cardNumber);
		ccpi.setCardType(this.cardType);
		ccpi.setCcv(this.ccv);
		ccpi.setexpireDate_MMyyyy(this.expireDate_MMyyyy);
		ccpi.setType(this.type);
		// details and authDetails are the same objects as in the original, not copies.
		ccpi.setDetails(this.details);
		ccpi.setAuthDetails(this.authDetails);
		ccpi.setState(this.state);
		ccpi.setCity(this.city);
		ccpi.setPostCode(this.postCode);
		// Both lists are copied into new ArrayLists, so adding to or removing from the clone's
		// lists leaves this object's lists untouched; the String elements themselves are shared.
		ccpi.setEmails(this.emails == null ? null : new ArrayList<String>(this.emails));
		ccpi.setCountryCode(this.countryCode);
		ccpi.setAddressLines(this.addressLines == null ? null : new ArrayList<String>(this.addressLines));

		return ccpi;
	}

	/**
	 * 
	 * @param pCardCode
	 *            String cardCode
	 * @param pCardNumber
	 *            String cardNumber
	 * @param pExpireDate_MMyyyy
	 *            String expireDate.
	 * @param pCcv
	 *            String ccv
	 */
	public CreditCardPaymentInfo(final int cardType, final String pCardCode, final String pCardNumber, final String pExpireDate_MMyyyy, final String pCardHolderName, final String pCcv) {

		// Fields not passed in keep their defaults: keyForDataSafe 0, and the address fields,
		// lists, details and type null.
		this.cardType = cardType;
		this.cardCode = pCardCode;
		this.cardNumber = pCardNumber;
		this.expireDate_MMyyyy = pExpireDate_MMyyyy;
		this.cardHolderName = pCardHolderName;
		this.ccv = pCcv;

	}

	// parcel part
	public CreditCardPaymentInfo(Parcel in) {
		this.keyForDataSafe = in.readInt();
		this.cardType = in.readInt();
		this.cardCode = in.readString();
		this.cardNumber = in.readString();
		this.expireDate_MMyyyy = in.readString();
		this.cardHolderName = in.readString();
		this.ccv = in.readString();
		// readValue returns whatever object was written, and it is cast here; a null written on
		// the sending side comes back as null.
		this.details = (aero.developer.itravel.foo.objects.config.BillDeskPayment) in.readValue(aero.developer.itravel.foo.objects.config.BillDeskPayment.class.getClassLoader());
		this.authDetails = (WireCard3DAuth) in.readValue(WireCard3DAuth.class.getClassLoader());
		this.state = in.readString();
		this.city = in.readString();
		this.postCode = in.readString();
		// A byte of 0x01 means a list follows. Any other value leaves the list null, matching the
		// 0 written for a null list.
		if (in.readByte() == 0x01) {
			this.emails = new ArrayList<String>();
			in.readList(this.emails, String.class.getClassLoader());
		} else {
			emails = null;
		}
		this.countryCode = in.readString();
		if (in.readByte() == 0x01) {
			this.addressLines = new ArrayList<String>();
			in.readList(this.addressLines, String.class.getClassLoader());
		} else {
			addressLines = null;
		}
		this.type = in.readString();

	}

	/**
	 * Rebuilds plain CreditCardPaymentInfo objects only; CreditCardInfo data is read through that
	 * class's own CREATOR.
	 */
	public static final Parcelable.Creator<CreditCardPaymentInfo>	CREATOR	= new Parcelable.Creator<CreditCardPaymentInfo>() {
																				@Override
																				public CreditCardPaymentInfo createFromParcel(Parcel source) {
																					return new CreditCardPaymentInfo(source);
																				}

																				@Override
																				public CreditCardPaymentInfo[] newArray(int size) {
																					return new CreditCardPaymentInfo[size];
																				}
																			};
}
