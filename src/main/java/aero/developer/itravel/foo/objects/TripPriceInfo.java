package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Contains Fare information for the Trip Price.
 * 
 * 
 */
public class TripPriceInfo implements Serializable, Parcelable
{
	/**
	 * Universal Serial Version ID.
	 */
	public static final long	serialVersionUID		= 3019193790679778290L;

	/**
	 * Converted total price.
	 */
	public String				convertedTotalPrice		= null;

	/**
	 * Currency of the converted total price.
	 */
	public String				convertedCurrency		= null;

	/**
	 * Total price.
	 */
	public String				totalPrice				= null;

	/**
	 * Currency of the total price.
	 */
	public String				currency				= null;

	/**
	 * Outbound leg(s) for the Trip
	 */
	public FareDetails			fareDetailsOutbound		= null;

	/**
	 * Inbound leg(s) for the Trip
	 */
	public FareDetails			fareDetailsInbound		= null;

	/**
	 * Parameter order puts the converted pair first, with currency before price in each pair.
	 */
	public TripPriceInfo(String convertedCurrency, String convertedTotalPrice, String currency, String totalPrice, FareDetails fdo,
			FareDetails fdi)
	{
		this.convertedCurrency = convertedCurrency;
		this.convertedTotalPrice = convertedTotalPrice;
		this.currency = currency;
		this.totalPrice = totalPrice;
		fareDetailsOutbound = fdo;
		fareDetailsInbound = fdi;
	}

	/**
	 * @return the convertedCurrency
	 */
	public String getConvertedCurrency()
	{
		return convertedCurrency;
	}

	/**
	 * @return the convertedTotalPrice
	 */
	public String getConvertedTotalPrice()
	{
		return convertedTotalPrice;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency()
	{
		return currency;
	}

	/**
	 * @return the fareDetailsInbound
	 */
	public FareDetails getFareDetailsInbound()
	{
		return fareDetailsInbound;
	}

	/**
	 * @return the fareDetailsOutbound
	 */
	public FareDetails getFareDetailsOutbound()
	{
		return fareDetailsOutbound;
	}

	/**
	 * @return the totalPrice
	 */
	public String getTotalPrice()
	{
		return totalPrice;
	}

	/**
	 * @param convertedCurrency
	 *            the convertedCurrency to set
	 */
	public void setConvertedCurrency(String convertedCurrency)
	{
		this.convertedCurrency = convertedCurrency;
	}

	/**
	 * @param convertedTotalPrice
	 *            the convertedTotalPrice to set
	 */
	public void setConvertedTotalPrice(String convertedTotalPrice)
	{
		this.convertedTotalPrice = convertedTotalPrice;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	/**
	 * @param fareDetailsInbound
	 *            the fareDetailsInbound to set
	 */
	public void setFareDetailsInbound(FareDetails fareDetailsInbound)
	{
		this.fareDetailsInbound = fareDetailsInbound;
	}

	/**
	 * @param fareDetailsOutbound
	 *            the fareDetailsOutbound to set
	 */
	public void setFareDetailsOutbound(FareDetails fareDetailsOutbound)
	{
		this.fareDetailsOutbound = fareDetailsOutbound;
	}

	/**
	 * @param pricePerTrip
	 *            the totalPrice to set
	 */
	public void setPricePerTrip(String pricePerTrip)
	{
		totalPrice = pricePerTrip;
	}

	/**
	 * @param totalPrice
	 *            the totalPrice to set
	 */
	public void setTotalPrice(String totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	@Override
	public String toString()
	{
		return "TripPriceInfo{" + "totalPrice='" + totalPrice + '\'' + ", currency='" + currency + '\'' + ", convertedTotalPrice='"
				+ convertedTotalPrice + '\'' + ", convertedCurrency='" + convertedCurrency + '\'' + ", fareDetailsInbound="
				+ fareDetailsInbound + ", fareDetailsOutbound=" + fareDetailsOutbound + '}';
	}

	/**
	 * Parcelable implementation
	 */
	public static final Parcelable.Creator<TripPriceInfo> CREATOR = new Parcelable.Creator<TripPriceInfo>() {
		@Override
		public TripPriceInfo createFromParcel(Parcel source) {
			return new TripPriceInfo(source);
		}

		@Override
		public TripPriceInfo[] newArray(int size) {
			return new TripPriceInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The field order here must match TripPriceInfo(Parcel). Note that inbound fare details go
		// before outbound, and a null FareDetails is allowed.
		parcel.writeString(totalPrice);
		parcel.writeString(currency);
		parcel.writeString(convertedTotalPrice);
		parcel.writeString(convertedCurrency);
		parcel.writeParcelable(fareDetailsInbound, i);
		parcel.writeParcelable(fareDetailsOutbound, i);
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them: the prices first, then inbound,
	 * then outbound.
	 */
	public TripPriceInfo(Parcel in) {
		totalPrice = in.readString();
		currency = in.readString();
		convertedTotalPrice = in.readString();
		convertedCurrency = in.readString();
		fareDetailsInbound = in.readParcelable(FareDetails.class
				.getClassLoader());
		fareDetailsOutbound = in.readParcelable(FareDetails.class
				.getClassLoader());
	}
}
