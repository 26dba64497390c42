/*
 * Holds one deal record for an airport code: ids, a name, a departure flag and a list of
 * DealDetails. Equality covers all six fields, and the record round-trips through a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order, and the nested
 * list is written and read through DealDetails.CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirportDeal  implements Serializable, Parcelable {

	public static final long serialVersionUID = 8228621399482355107L;
	public String id = null;
	public String airportCode = null;
	public String dealName = null;
	public boolean departure = false;
	public String uniqueId = null;
	/**
	 * Starts as an empty ArrayList so the Parcel constructor has a list to fill. The six-argument
	 * constructor and setListDeals replace it with the caller's reference, which may be null.
	 */
	public List<DealDetails> listDeals = new ArrayList<>();

	public AirportDeal() {

	}

	/**
	 * Stores the list reference as given, so later changes the caller makes to that list show
	 * through this deal.
	 */
	public AirportDeal(String id, String airportCode, String dealName, boolean departure, String uniqueId, List<DealDetails> listDeals) {
		this.id = id;
		this.airportCode = airportCode;
		this.dealName = dealName;
		this.departure = departure;
		this.uniqueId = uniqueId;
		this.listDeals = listDeals;
	}

	/**
	 * Compares all six fields, treating two nulls as equal. List equality depends on
	 * DealDetails.equals, element by element and in order.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AirportDeal)) return false;

		AirportDeal that = (AirportDeal) o;

		if (departure != that.departure) return false;
		if (airportCode != null ? !airportCode.equals(that.airportCode) : that.airportCode != null) return false;
		if (dealName != null ? !dealName.equals(that.dealName) : that.dealName != null) return false;
		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		if (listDeals != null ? !listDeals.equals(that.listDeals) : that.listDeals != null) return false;
		return uniqueId != null ? uniqueId.equals(that.uniqueId) : that.uniqueId == null;

	}

	public String getAirportCode() {
		return airportCode;
	}

	public String getDealName() {
		return dealName;
	}

	public String getId() {
		return id;
	}

	public List<DealDetails> getListDeals() {
		return listDeals;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Combines the same six fields as equals with the multiply-by-31 scheme, so equal deals hash
	 * equally. Example: all strings null, departure true and an empty list give 1 after departure,
	 * 31 after uniqueId, then 31*31+1 = 962.
	 */
	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (airportCode != null ? airportCode.hashCode() : 0);
		result = 31 * result + (dealName != null ? dealName.hashCode() : 0);
		result = 31 * result + (departure ? 1 : 0);
		result = 31 * result + (uniqueId != null ? uniqueId.hashCode() : 0);
		result = 31 * result + (listDeals != null ? listDeals.hashCode() : 0);
		return result;
	}

	public boolean isDeparture() {
		return departure;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public void setDeparture(boolean departure) {
		this.departure = departure;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setListDeals(List<DealDetails> listDeals) {
		this.listDeals = listDeals;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AirportDeal [id=").append(this.id).append(", airportCode=").append(this.airportCode).append(", dealName=").append(this.dealName).append(", departure=").append(this.departure).append(", uniqueId=").append(this.uniqueId).append(", listDeals=").append(this.listDeals).append("]");
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.airportCode);
		dest.writeString(this.dealName);
		// The flag goes out as one byte and reads back as true for any nonzero value.
		dest.writeByte((byte) (this.departure ? 1 : 0));
		dest.writeString(this.uniqueId);
		dest.writeTypedList(this.listDeals);
	}

	/**
	 * Private, so it is reached only through CREATOR. readTypedList fills the list created by the
	 * field initializer, which is still empty at this point.
	 */
	private AirportDeal(Parcel in) {
		this.id = in.readString();
		this.airportCode = in.readString();
		this.dealName = in.readString();
		this.departure = in.readByte() != 0;
		this.uniqueId = in.readString();
		in.readTypedList(this.listDeals, DealDetails.CREATOR);
	}

	public static final Parcelable.Creator<AirportDeal> CREATOR = new Parcelable.Creator<AirportDeal>() {
		public AirportDeal createFromParcel(Parcel source) {
			return new AirportDeal(source);
		}

		public AirportDeal[] newArray(int size) {
			return new AirportDeal[size];
		}
	};
}
