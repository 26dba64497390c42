/*
 * Carries a reservation's fare totals in a base currency and an equivalent currency, plus a list
 * of PriceInfo entries. The two display getters prefer the equivalent value when it is non-empty
 * and fall back to the base one. Parcelling writes the four strings and then a one-byte presence
 * flag before the list, so a null list comes back as null after the round trip.
 */
package aero.developer.itravel.foo.objects.reservation;

import aero.developer.itravel.foo.objects.PriceInfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareBreakDown implements Serializable, Parcelable {

	public static final long serialVersionUID = -8994840283536761289L;

	public FareBreakDown() {
	}

	public List<PriceInfo> getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(List<PriceInfo> priceInfo) {
		this.priceInfo = priceInfo;
	}

	public String totalFare;
	public String equivFare;
	public String currencyCode;
	public String equivCurrencyCode;
	/**
	 * Starts empty, but can become null through setPriceInfo or when read from a Parcel whose flag
	 * byte was 0x00.
	 */
	public List<PriceInfo> priceInfo = new ArrayList<>();

	public String getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}

	public String getEquivFare() {
		return equivFare;
	}

	public void setEquivFare(String equivFare) {
		this.equivFare = equivFare;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getEquivCurrencyCode() {
		return equivCurrencyCode;
	}

	public void setEquivCurrencyCode(String equivCurrencyCode) {
		this.equivCurrencyCode = equivCurrencyCode;
	}

	/**
	 * TextUtils.isEmpty counts both null and "" as empty. For example, equivFare "" with totalFare
	 * "1200" gives "1200", and if both are empty the base value, possibly null, is returned.
	 */
	public String getAvailableFareForDisplay() {
		if (!TextUtils.isEmpty(equivFare)) {
			return equivFare;
		} else {
			return totalFare;
		}
	}

	/**
	 * Checked independently of the fare getter: equivCurrencyCode is returned whenever it is
	 * non-empty, otherwise currencyCode.
	 */
	public String getAvailableFareCurrencyForDisplay() {
		if (!TextUtils.isEmpty(equivCurrencyCode)) {
			return equivCurrencyCode;
		} else {
			return currencyCode;
		}

	}

	@Override
	public String toString() {
		return "FareBreakDown{" +
				"totalFare='" + totalFare + '\'' +
				", equivFare='" + equivFare + '\'' +
				", currencyCode='" + currencyCode + '\'' +
				", equivCurrencyCode='" + equivCurrencyCode + '\'' +
				", priceInfo=" + priceInfo +
				'}';
	}

	public FareBreakDown(Parcel in) {
		totalFare = in.readString();
		equivFare = in.readString();
		currencyCode = in.readString();
		equivCurrencyCode = in.readString();
		// Any byte other than 0x01 yields a null list, which matches the 0x00 that writeToParcel
		// emits when the list is null.
		if (in.readByte() == 0x01) {
			priceInfo = new ArrayList<>();
			in.readList(priceInfo, PriceInfo.class.getClassLoader());
		} else {
			priceInfo = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalFare);
		dest.writeString(equivFare);
		dest.writeString(currencyCode);
		dest.writeString(equivCurrencyCode);
		if (priceInfo == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(priceInfo);
		}
	}

	@SuppressWarnings("unused")
	public static final Creator<FareBreakDown> CREATOR = new Creator<FareBreakDown>() {
		@Override
		public FareBreakDown createFromParcel(Parcel in) {
			return new FareBreakDown(in);
		}

		@Override
		public FareBreakDown[] newArray(int size) {
			return new FareBreakDown[size];
		}
	};
}
