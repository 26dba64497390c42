/*
 * Describes one tax line of a fare breakdown: codes, plus an amount and currency kept as strings,
 * a boolean flag and an optional list of TaxDetail entries. It can be Java-serialized or
 * parcelled. writeToParcel writes the flag as a byte, then a presence byte before the list, so a
 * missing list can be told apart from an empty one. The Parcel constructor reads both bytes in the
 * same order before deciding whether to read the list.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.multicity.TaxDetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxBreakdown implements Serializable, Parcelable {

	public String taxCode;
	public String amount;
	public String currencyCode;
	public String countryCode;
	public String taxName;
	public String internalCode;
	/**
	 * Defaults to false, and is parcelled as one byte: 0x01 for true, 0x00 for false.
	 */
	public boolean taxDetailsYQYRTaxPath;
	/**
	 * May be null. A null list comes back from a parcel as null, and an empty list comes back as
	 * an empty list.
	 */
	public List<TaxDetail> taxDetails;

	public String getAmount() {
		return amount;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getInternalCode() {
		return internalCode;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public List<TaxDetail> getTaxDetails() {
		return taxDetails;
	}

	public String getTaxName() {
		return taxName;
	}

	public boolean isTaxDetailsYQYRTaxPath() {
		return taxDetailsYQYRTaxPath;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setInternalCode(String internalCode) {
		this.internalCode = internalCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public void setTaxDetails(List<TaxDetail> taxDetails) {
		this.taxDetails = taxDetails;
	}

	public void setTaxDetailsYQYRTaxPath(boolean taxDetailsYQYRTaxPath) {
		this.taxDetailsYQYRTaxPath = taxDetailsYQYRTaxPath;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	@Override
	public String toString() {
		// taxDetails prints through the list's own toString, so each TaxDetail shows however that
		// class renders itself, or null when there is no list.
		return new StringBuilder("TaxBreakdown{")
				.append("taxCode='").append(taxCode).append('\'')
				.append(", amount='").append(amount).append('\'')
				.append(", currencyCode='").append(currencyCode).append('\'')
				.append(", countryCode='").append(countryCode).append('\'')
				.append(", taxName='").append(taxName).append('\'')
				.append(", internalCode='").append(internalCode).append('\'')
				.append(", taxDetailsYQYRTaxPath=").append(taxDetailsYQYRTaxPath)
				.append(", taxDetails=").append(taxDetails).append('}').toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(taxCode);
		dest.writeString(amount);
		dest.writeString(currencyCode);
		dest.writeString(countryCode);
		dest.writeString(taxName);
		dest.writeString(internalCode);
		// For example, true writes 0x01; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (taxDetailsYQYRTaxPath ? 0x01 : 0x00));
		// The presence byte tells the reader whether list data follows. Writing only 0x00 for a
		// null list keeps later reads aligned.
		if (taxDetails == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			// writeList writes each element through Parcel.writeValue, so every element must be a
			// type a Parcel can write.
			dest.writeList(taxDetails);
		}

	}

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<TaxBreakdown> CREATOR = new Parcelable.Creator<TaxBreakdown>() {
		@Override
		public TaxBreakdown createFromParcel(Parcel source) {
			return new TaxBreakdown(source);
		}

		@Override
		public TaxBreakdown[] newArray(int size) {
			return new TaxBreakdown[size];
		}
	};

	public TaxBreakdown(Parcel source) {
		taxCode = source.readString();
		amount = source.readString();
		currencyCode = source.readString();
		countryCode = source.readString();
		taxName = source.readString();
		internalCode = source.readString();
		taxDetailsYQYRTaxPath = source.readByte() != 0x00;
		// Only 0x01 means a list follows. Any other value leaves taxDetails null and reads nothing
		// more.
		byte taxDetailsListNullFlag = source.readByte();
		if (taxDetailsListNullFlag == 0x01) {
			taxDetails = new ArrayList<TaxDetail>();
			// Elements are added to a fresh ArrayList, so the list read back is an ArrayList
			// whatever list type was written. TaxDetail's class loader resolves the element
			// classes.
			source.readList(taxDetails, TaxDetail.class.getClassLoader());
		} else {
			taxDetails = null;
		}
	}

	/**
	 * Its place at the end of the class has no effect, but changing the value stops earlier
	 * serialized copies from being read.
	 */
	public static final long serialVersionUID = 3684422270550679409L;
}
