/*
 * Tax breakdown for one passenger type: a total as text and a list of Tax entries. The class can
 * be stored with Java serialization or passed in a Parcel. writeToParcel writes the two strings
 * and then the list, and the private Parcel constructor reads them back in that order through
 * CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerPassengerTripTax implements Serializable, Parcelable {
	public static final long serialVersionUID = 2496720653879291745L;
	public String passengerType = null;
	public String totalTax = null;
	/**
	 * The list starts out empty and non-null because the Parcel constructor fills this existing
	 * list instead of assigning a new one.
	 */
	public List<Tax> taxes = new ArrayList<Tax>();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public List<Tax> getTaxes() {
		return taxes;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	/**
	 * The given list is stored by reference, so later changes by the caller show up here.
	 */
	public void setTaxes(List<Tax> taxes) {
		this.taxes = taxes;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PerPassengerTripTax [passengerType=");
		builder.append(passengerType);
		builder.append(", totalTax=");
		builder.append(totalTax);
		builder.append(", taxes=");
		builder.append(taxes);
		builder.append("]");
		return builder.toString();
	}

	public PerPassengerTripTax() {
	}

	public PerPassengerTripTax(String passengerType, String totalTax, List<Tax> taxes) {
		this.passengerType = passengerType;
		this.totalTax = totalTax;
		this.taxes = taxes;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// totalTax is written before passengerType, the reverse of the field declarations. The
		// Parcel constructor must keep this same order.
		dest.writeString(this.totalTax);
		dest.writeString(this.passengerType);
		// writeList writes each element as a generic value, so every Tax element must be of a kind
		// that Parcel can write.
		dest.writeList(this.taxes);
	}

	private PerPassengerTripTax(Parcel in) {
		this.totalTax = in.readString();
		this.passengerType = in.readString();
		// readList appends into the list created by the field initializer. This class's class
		// loader is used to load the element classes.
		in.readList(this.taxes, PerPassengerTripTax.class.getClassLoader());
	}

	public static final Parcelable.Creator<PerPassengerTripTax> CREATOR = new Parcelable.Creator<PerPassengerTripTax>() {
		@Override
		public PerPassengerTripTax createFromParcel(Parcel source) {
			return new PerPassengerTripTax(source);
		}

		@Override
		public PerPassengerTripTax[] newArray(int size) {
			return new PerPassengerTripTax[size];
		}
	};
}
