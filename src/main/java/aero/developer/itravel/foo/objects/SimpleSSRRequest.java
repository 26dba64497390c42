/*
 * Holds one special service request for a passenger on a flight as public string fields plus an
 * int count, with plain getters and setters over them. The object can move between Android
 * components through Java serialization or as a Parcelable. writeToParcel, and the Parcel
 * constructor reached through CREATOR, must handle the same nine values in the same order: eight
 * strings, then the int.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimpleSSRRequest implements Serializable, Parcelable {

	/**
	 * Keeping this value fixed lets Java-serialized copies be read back; changing it makes older
	 * copies fail with InvalidClassException.
	 */
	public static final long serialVersionUID = -3482359874800987996L;

	public String flightNum;
	public String depAirport;
	public String arrAirport;
	public String title;
	public String request;
	public String givenName;
	public String surname;
	public String ssrcode;
	/**
	 * Defaults to 0 when never set, and is the last value written to a parcel.
	 */
	public int quantity;

	/**
	 * Leaves every string null and quantity 0, for callers that fill the object through the
	 * setters.
	 */
	public SimpleSSRRequest() {
	}

	public String getArrAirport() {
		return arrAirport;
	}

	public String getDepAirport() {
		return depAirport;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public String getGivenName() {
		return givenName;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getRequest() {
		return request;
	}

	public String getSSRcode() {
		return ssrcode;
	}

	public String getSurname() {
		return surname;
	}

	public String getTitle() {
		return title;
	}

	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}

	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setSSRcode(String ssrCode) {
		this.ssrcode = ssrCode;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes and unset ones print as null. A request with only
		// quantity 2 set reads SimpleSSRRequest{quantity=2, ssrcode='null', ...}.
		return new StringBuilder("SimpleSSRRequest{")
				.append("quantity=").append(quantity)
				.append(", ssrcode='").append(ssrcode).append('\'')
				.append(", surname='").append(surname).append('\'')
				.append(", givenName='").append(givenName).append('\'')
				.append(", request='").append(request).append('\'')
				.append(", title='").append(title).append('\'')
				.append(", arrAirport='").append(arrAirport).append('\'')
				.append(", depAirport='").append(depAirport).append('\'')
				.append(", flightNum='").append(flightNum).append('\'').append('}').toString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are carried, so the content flags are 0.
		return 0;
	}

	/**
	 * The flags argument is unused. The order below is the layout that the Parcel constructor
	 * reads back value by value.
	 */
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(flightNum);
		out.writeString(depAirport);
		out.writeString(arrAirport);
		out.writeString(title);
		out.writeString(request);
		out.writeString(givenName);
		out.writeString(surname);
		out.writeString(ssrcode);
		out.writeInt(quantity);
	}

	public static final Parcelable.Creator<SimpleSSRRequest> CREATOR = new Parcelable.Creator<SimpleSSRRequest>() {

		@Override
		public SimpleSSRRequest createFromParcel(Parcel arg0) {
			return new SimpleSSRRequest(arg0);
		}

		@Override
		public SimpleSSRRequest[] newArray(int arg0) {
			return new SimpleSSRRequest[arg0];
		}
	};

	/**
	 * Must read in exactly the order writeToParcel wrote. The parcel holds no field names, so
	 * swapping two readString calls would silently put the surname into givenName.
	 */
	public SimpleSSRRequest(Parcel in) {
		flightNum = in.readString();
		depAirport = in.readString();
		arrAirport = in.readString();
		title = in.readString();
		request = in.readString();
		givenName = in.readString();
		surname = in.readString();
		ssrcode = in.readString();
		quantity = in.readInt();
	}

}
