/*
 * Holds payment details: authorization code, card number, cardholder name, amount, currency and
 * card type, all kept as strings. Instances are built empty and filled through setters, or
 * restored from a Parcel via CREATOR, which reads the six fields in the same order writeToParcel
 * writes them.
 */
package aero.developer.itravel.foo.objects.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PaymentInformation implements Serializable, Parcelable {
	public static final long serialVersionUID = -768820556078154689L;

	public String authCode = null;
	public String creditCard = null;
	public String nameOnCard = null;

	/**
	 * Kept as a string, so no numeric parsing or rounding happens in this class.
	 */
	public String amount = null;

	public String currencyCode = null;
	public String cardType = null;

	public PaymentInformation() {
	}

	public String getAmount() {
		return amount;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCreditCard() {
		return creditCard;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCreditCard(String creditCard) {
		this.creditCard = creditCard;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	@Override
	public String toString() {
		// All six fields are rendered, each in quotes, and null ones appear as null.
		return "PaymentInformation{" +
				"authCode='" + authCode + '\'' +
				", creditCard='" + creditCard + '\'' +
				", nameOnCard='" + nameOnCard + '\'' +
				", amount='" + amount + '\'' +
				", currencyCode='" + currencyCode + '\'' +
				", cardType='" + cardType + '\'' +
				'}';
	}

	/**
	 * Parcelling part
	 */
	public PaymentInformation(Parcel in) {
		// The order must match writeToParcel: authCode, creditCard, nameOnCard, amount,
		// currencyCode, cardType. Swapping two reads would move values between fields without any
		// error.
		authCode = in.readString();
		creditCard = in.readString();
		nameOnCard = in.readString();
		amount = in.readString();
		currencyCode = in.readString();
		cardType = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(authCode);
		dest.writeString(creditCard);
		dest.writeString(nameOnCard);
		dest.writeString(amount);
		dest.writeString(currencyCode);
		dest.writeString(cardType);
	}

	/**
	 * Used by Android to rebuild instances from a Parcel and to allocate typed arrays of them.
	 */
	public static final Creator<PaymentInformation> CREATOR = new Creator<PaymentInformation>() {
		@Override
		public PaymentInformation createFromParcel(Parcel in) {
			return new PaymentInformation(in);
		}

		@Override
		public PaymentInformation[] newArray(int size) {
			return new PaymentInformation[size];
		}
	};
}
