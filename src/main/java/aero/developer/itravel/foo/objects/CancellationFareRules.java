/*
 * Holds one fare's cancellation rules: two fare reference strings, the departure and arrival
 * airports, the departure date as text, and a list of Section entries. It moves between Android
 * components as a Parcel and also declares Serializable. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them. equals and hashCode cover the same six fields in
 * the same order, so equal objects hash alike.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CancellationFareRules implements Serializable, Parcelable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	public static final long serialVersionUID = -7118140955914137894L;
	public String fareReferenceRbd;
	public String fareReference;
	public String departureAirport;
	public String arrivalAirport;
	public String departureDate;

	/**
	 * Starts empty, but the Parcel constructor replaces it and can set it to null, so callers of
	 * getSections must allow for null.
	 */
	public List<Section> sections=new ArrayList<>();

	// Parcelling part
    public CancellationFareRules(Parcel in){
        this.fareReferenceRbd= in.readString();
        this.fareReference= in.readString();
        this.departureAirport= in.readString();
        this.arrivalAirport= in.readString();
        this.departureDate= in.readString();

        // A leading flag byte tells null apart from a list: 0x01 means a list follows, and any
        // other value leaves sections null, so an empty list comes back empty rather than null.
        if(in.readByte() == 0x01){
            sections=new ArrayList<Section>();
            in.readList(sections, Section.class.getClassLoader());
        }else{
            sections=null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fareReferenceRbd);
        dest.writeString(this.fareReference);
        dest.writeString(this.departureAirport);
        dest.writeString(this.arrivalAirport);
        dest.writeString(this.departureDate);

        // Writes the flag byte that the Parcel constructor checks first, then writes the list only
        // when one is present.
        if(sections == null){
            dest.writeByte((byte) (0x00));
        }else{
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
    }

    public static final Creator<CancellationFareRules> CREATOR = new Creator<CancellationFareRules>() {
        @Override
        public CancellationFareRules createFromParcel(Parcel source) {
            return new CancellationFareRules(source);
        }

        @Override
        public CancellationFareRules[] newArray(int size) {
            return new CancellationFareRules[size];
        }
    };

	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		if (! (other instanceof CancellationFareRules)) {
			return false;
		}
		final CancellationFareRules castOther = (CancellationFareRules) other;
		// Compares fields in the same order hashCode uses. EqualsBuilder treats two nulls as
		// equal, and sections are compared with List.equals, which relies on each Section's own
		// equals.
		return new EqualsBuilder().append(this.fareReferenceRbd, castOther.fareReferenceRbd).append(this.fareReference, castOther.fareReference).append(this.departureAirport, castOther.departureAirport).append(this.arrivalAirport, castOther.arrivalAirport).append(this.departureDate, castOther.departureDate).append(this.sections, castOther.sections).isEquals();
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getFareReference() {
		return fareReference;
	}

	public Object getFareReferenceRbd() {
		return fareReferenceRbd;
	}

	public List<Section> getSections() {
		return sections;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.fareReferenceRbd).append(this.fareReference).append(this.departureAirport).append(this.arrivalAirport).append(this.departureDate).append(this.sections).toHashCode();
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public void setFareReference(String fareReference) {
		this.fareReference = fareReference;
	}

	public void setFareReferenceRbd(String fareReferenceRbd) {
		this.fareReferenceRbd = fareReferenceRbd;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	@Override
	public String toString() {
		// Builds the text by reflection over the fields, so added fields show up without editing
		// this method.
		return ToStringBuilder.reflectionToString(this);
	}

}
