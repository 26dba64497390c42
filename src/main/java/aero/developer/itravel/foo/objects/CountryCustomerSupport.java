/*
 * Holds a country's customer-support entry: a name, a free-text note and a list of
 * CustomerSupportGroup items, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the fields in the same order: name, freeText, then
 * groups.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryCustomerSupport implements Serializable, Parcelable {

	public static final long	serialVersionUID	= 8278127584830573435L;

	public String					name				= null;

	public String					freeText			= null;

	/**
	 * Starts as an empty list rather than null, so groups can be added at once; setGroups can
	 * still replace it with null.
	 */
	public List<CustomerSupportGroup> groups		= new ArrayList<CustomerSupportGroup>();

	public CountryCustomerSupport() {

	}

	public String getFreeText() {

		return freeText;
	}

	public List<CustomerSupportGroup> getGroups() {

		return groups;
	}

	public String getName() {

		return name;
	}

	public void setFreeText( final String freeText) {

		this.freeText = freeText;
	}

	public void setGroups( final List <CustomerSupportGroup> groups) {

		this.groups = groups;
	}

	public void setName( final String name) {

		this.name = name;
	}

	@Override
	public String toString() {

		final StringBuilder builder = new StringBuilder();
		builder.append("CountryCustomerSupport{name='").append(name).append('\'').append(", freeText='").append(freeText).append('\'').append(", groups=").append(groups).append('}');
		return builder.toString();
	}

	@Override
	public int describeContents() {

		return 0;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(name);
		dest.writeString(freeText);
		// writeTypedList writes each group through that group's own writeToParcel, and writes a
		// null list as a -1 length marker.
		dest.writeTypedList(groups);

	}

	public CountryCustomerSupport(Parcel in) {

		name = in.readString();
		freeText = in.readString();
		// createTypedArrayList rebuilds each group with CustomerSupportGroup.CREATOR and returns
		// null when a null list was written, so groups can be null after unparcelling.
		groups = in.createTypedArrayList(CustomerSupportGroup.CREATOR);

	}

	/**
	 * Android looks up this CREATOR by name to unparcel objects and to size arrays of this type.
	 */
	public static final Parcelable.Creator<CountryCustomerSupport>	CREATOR	= new Parcelable.Creator<CountryCustomerSupport>() {

																				@Override
																				public CountryCustomerSupport createFromParcel(Parcel source) {
																					return new CountryCustomerSupport(source);
																				}

																				@Override
																				public CountryCustomerSupport[] newArray(int size) {
																					return new CountryCustomerSupport[size];
																				}
																			};

}
