/*
 * Holds one country as a name, two abbreviation strings and a resource id, and can be stored by
 * Java serialization or passed between Android components as a Parcelable. equals and hashCode use
 * all four stored fields. compareTo orders by name alone, and the abbreviation getters return
 * lowercased copies rather than the stored text. writeToParcel and the Parcel constructor must
 * keep the same field order: name, abbreviation, abbreviation_iso3, resourceId.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A country with its name, abbreviations and resource id.
 * 
 */
public class Country implements Serializable, Comparable<Country>, Parcelable {

	public static final long				serialVersionUID	= 1674844103046655933L;
	public String							name;
	public String							abbreviation;
	public String							resourceId;

	public String							abbreviation_iso3;

	/**
	 * Leaves every field null; callers fill them through the public setters or the public fields.
	 */
	public Country() {

	}

	/**
	 * Arguments come in the same order the fields are parcelled: name, abbreviation,
	 * abbreviation_iso3, resource id.
	 */
	public Country(final String pName, final String pabbrev, String pabbrev_iso3, final String pResource) {

		this.name = pName;
		this.abbreviation = pabbrev;
		this.resourceId = pResource;
		this.abbreviation_iso3 = pabbrev_iso3;
	}

	/**
	 * @param abbreviation_iso3
	 *            the abbreviation_iso3 to set
	 */
	private void setAbbreviation_iso3(final String abbreviation_iso3) {

		this.abbreviation_iso3 = abbreviation_iso3;
	}

	@Override
	public int describeContents() {

		// Returns 0 because only strings are written, with no file descriptors among them.
		return 0;
	}

	@Override
	public boolean equals(final Object o) {

		if (this == o)
			return true;
		if (!(o instanceof Country))
			return false;

		final Country country = (Country) o;

		// Each field is compared null-safely: two nulls match, but null against a value does not.
		// The raw stored strings are compared, so "DE" and "de" are unequal even though
		// getAbbreviation returns the same text for both.
		if (abbreviation != null ? !abbreviation.equals(country.abbreviation) : country.abbreviation != null)
			return false;
		if (abbreviation_iso3 != null ? !abbreviation_iso3.equals(country.abbreviation_iso3)
				: country.abbreviation_iso3 != null)
			return false;
		if (name != null ? !name.equals(country.name) : country.name != null)
			return false;
		if (resourceId != null ? !resourceId.equals(country.resourceId) : country.resourceId != null)
			return false;

		return true;
	}

	public String getAbbreviation() {
		// Lowercases using the default locale; a null abbreviation comes back as null instead of
		// throwing.
		if (abbreviation != null) return abbreviation.toLowerCase();
		else return abbreviation;
	}


	public String getAbbreviation_iso3() {

		if (abbreviation_iso3 != null) return abbreviation_iso3.toLowerCase();
		else return abbreviation_iso3;
	}

	public String getName() {

		return name;
	}

	public String getResourceId() {

		return resourceId;
	}

	@Override
	public int hashCode() {

		// Combines the same four fields as equals with the usual 31 multiplier, and a null field
		// counts as 0, so equal countries get equal hashes.
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (abbreviation != null ? abbreviation.hashCode() : 0);
		result = 31 * result + (abbreviation_iso3 != null ? abbreviation_iso3.hashCode() : 0);
		result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
		return result;
	}

	/**
	 * Set abbreviation for country
	 * 
	 * @param pAbbr
	 */
	public void setAbbreviation(final String pAbbr) {

		this.abbreviation = pAbbr;
	}

	/**
	 * Set name for country
	 * 
	 * @param pName
	 */
	public void setName(final String pName) {

		this.name = pName;
	}

	/**
	 * Set resource id for country
	 * 
	 * @param resourceId
	 */
	public void setResourceId(final String resourceId) {

		this.resourceId = resourceId;
	}

	@Override
	public String toString() {

		final StringBuilder builder = new StringBuilder();
		builder.append("Country{name='").append(name).append('\'').append(", abbreviation='").append(abbreviation).append('\'').append(", abbreviation_iso3='").append(abbreviation_iso3).append('\'').append(", resourceId='").append(resourceId).append('\'').append('}');
		return builder.toString();
	}

	@Override
	public int compareTo(final Country another) {
		// Orders by name only and throws NullPointerException if either name is null. Two
		// countries with the same name but different abbreviations compare as 0, even though
		// equals reports them as different.
		return name.compareTo(another.name);
	}

	/******************** PARCELABLE STUFF ********************/
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

		// The write order here must match the reads in the Parcel constructor below; swapping two
		// lines would silently swap field values on the receiving side.
		dest.writeString(name);
		dest.writeString(abbreviation);
		dest.writeString(abbreviation_iso3);
		dest.writeString(resourceId);
	}

	/**
	 * Android finds this static CREATOR field by name and uses it to rebuild Country objects from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<Country>	CREATOR	= new Parcelable.Creator<Country>() {
		@Override
		public Country createFromParcel(final Parcel in) {
			return new Country(in);
		}

		@Override
		public Country[] newArray(final int size) {
			return new Country[size];
		}
	};

	public Country(final Parcel in) {
		// Reads the strings back in exactly the order writeToParcel wrote them.
		this.name = in.readString();
		this.abbreviation = in.readString();
		this.abbreviation_iso3 = in.readString();
		this.resourceId = in.readString();
	}

}
