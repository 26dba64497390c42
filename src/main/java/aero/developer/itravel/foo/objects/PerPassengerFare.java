/*
 * Fare for one passenger type: the type, the amount as text and its currency code. The class can
 * be stored with Java serialization or passed in a Parcel. writeToParcel and the private Parcel
 * constructor handle the three strings in the same order, and CREATOR links them.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PerPassengerFare implements Serializable, Parcelable {
	public static final long serialVersionUID = -6195832985618744011L;
	public String passengerType = null;
	/**
	 * The amount is held as a String, so no number is parsed, checked or formatted here.
	 */
	public String fare = null;
	public String currencyCode = null;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getFare() {
		return fare;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PerPassengerFare{");
		sb.append("passengerType='").append(passengerType).append('\'');
		sb.append(", fare='").append(fare).append('\'');
		sb.append(", currencyCode='").append(currencyCode).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public PerPassengerFare() {
	}

	public PerPassengerFare(String passengerType, String fare, String currencyCode) {
		this.passengerType = passengerType;
		this.fare = fare;
		this.currencyCode = currencyCode;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is passenger type, fare, currency. The Parcel constructor reads in this same
		// order; if the two orders differ, values go into the wrong fields.
		dest.writeString(this.passengerType);
		dest.writeString(this.fare);
		dest.writeString(this.currencyCode);
	}

	private PerPassengerFare(Parcel in) {
		this.passengerType = in.readString();
		this.fare = in.readString();
		this.currencyCode = in.readString();
	}

	public static final Parcelable.Creator<PerPassengerFare> CREATOR = new Parcelable.Creator<PerPassengerFare>() {
		@Override
		public PerPassengerFare createFromParcel(Parcel source) {
			// Android calls this through CREATOR to unparcel, because the Parcel constructor is
			// private.
			return new PerPassengerFare(source);
		}

		@Override
		public PerPassengerFare[] newArray(int size) {
			return new PerPassengerFare[size];
		}
	};
}
