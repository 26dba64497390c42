/*
 * Holds one fare rule result for a fare between two airports, with its text sections and the
 * service's success, error and warning data, and can be sent between Android components as a
 * Parcelable or stored through Java serialization. writeToParcel flattens the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always change together. Nullable wrappers and lists are preceded by a marker
 * byte so that null survives the round trip. The getters and setters only read and write the
 * public fields.
 */
package aero.developer.itravel.foo.objects.farerules;

import aero.developer.itravel.foo.objects.Section;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents Fare Rule information of an airline against a fare.
 */
public class FareRule implements Serializable, Parcelable {

    /**
     * Fixes the Java serialization stream identity; changing it makes previously serialized
     * FareRule data fail to deserialize with InvalidClassException. Java serialization of the
     * lists also needs their elements to be serializable.
     */
    public static final long serialVersionUID = 8365844779949759722L;
    public String fareReferenceRbd;
    public String fareReference;
    public String departureAirport;
    public String arrivalAirport;
    public String departureAirportCode;
    public String arrivalAirportCode;
    public String departureDate;
    public Integer processingDurationMillis;
    public Boolean authorisedAPI;
    public Boolean success;
    public String airline;


    /**
     * The lists stay null until they are set or read from a parcel, and null and empty are kept
     * apart: null is written as a 0x00 marker, while an empty list is written as 0x01 followed by
     * the empty list.
     */
    public List<Section> sections = null;
    public List<Object> errors = null;
    public List<Object> warnings = null;

    /**
     * Rebuilds the object from a parcel laid out by writeToParcel, reading seven strings, then
     * sections, processingDurationMillis, authorisedAPI, success, airline, errors and warnings;
     * reordering any read shifts every later value.
     */
    public FareRule(Parcel in) {
        fareReferenceRbd = in.readString();
        fareReference = in.readString();
        departureAirport = in.readString();
        arrivalAirport = in.readString();
        departureAirportCode = in.readString();
        arrivalAirportCode = in.readString();
        departureDate = in.readString();
        // Only a 0x01 marker means a list follows; any other byte leaves sections null.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<Section>();
            in.readList(sections, Section.class.getClassLoader());
        } else {
            sections = null;
        }
        // A 0x00 marker means null; any other marker is followed by the int.
        processingDurationMillis = in.readByte() == 0x00 ? null : in.readInt();
        byte authorisedAPIVal = in.readByte();
        // Three-state byte: 0x02 is null, 0x00 is false, and any other value reads as true, so
        // 0x01 gives Boolean.TRUE.
        authorisedAPI = authorisedAPIVal == 0x02 ? null : authorisedAPIVal != 0x00;
        byte successVal = in.readByte();
        success = successVal == 0x02 ? null : successVal != 0x00;
        airline = in.readString();
        if (in.readByte() == 0x01) {
            errors = new ArrayList<Object>();
            in.readList(errors, Object.class.getClassLoader());
        } else {
            errors = null;
        }
        if (in.readByte() == 0x01) {
            warnings = new ArrayList<Object>();
            in.readList(warnings, Object.class.getClassLoader());
        } else {
            warnings = null;
        }
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild
     * instances, and newArray supplies typed arrays when a parcel holds several FareRule objects.
     */
    public static final Creator<FareRule> CREATOR = new Creator<FareRule>() {
        @Override
        public FareRule createFromParcel(Parcel in) {
            return new FareRule(in);
        }

        @Override
        public FareRule[] newArray(int size) {
            return new FareRule[size];
        }
    };

    /**
     * Returns the airline string typed as Object, so callers that need a String must cast it or
     * call toString.
     */
    public Object getAirline() {
        return airline;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public Boolean getAuthorisedAPI() {
        return authorisedAPI;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public List<Object> getErrors() {
        return errors;
    }

    public String getFareReference() {
        return fareReference;
    }

    public String getFareReferenceRbd() {
        return fareReferenceRbd;
    }

    public Integer getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public List<Section> getSections() {
        return sections;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<Object> getWarnings() {
        return warnings;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public void setAuthorisedAPI(Boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setErrors(List<Object> errors) {
        this.errors = errors;
    }

    public void setFareReference(String fareReference) {
        this.fareReference = fareReference;
    }

    public void setFareReferenceRbd(String fareReferenceRbd) {
        this.fareReferenceRbd = fareReferenceRbd;
    }

    public void setProcessingDurationMillis(Integer processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setWarnings(List<Object> warnings) {
        this.warnings = warnings;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fareReferenceRbd);
        dest.writeString(fareReference);
        dest.writeString(departureAirport);
        dest.writeString(arrivalAirport);
        dest.writeString(departureAirportCode);
        dest.writeString(arrivalAirportCode);
        dest.writeString(departureDate);
        // Writes 0x00 for a null list, or 0x01 followed by the list. writeList handles only
        // parcelable value types, so every element of sections, errors and warnings must be one of
        // them.
        if (sections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        if (processingDurationMillis == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(processingDurationMillis);
        }
        // Encodes null as 0x02 so it stays distinct from false (0x00) and true (0x01); for
        // example, success == null writes 0x02 and reads back as null.
        if (authorisedAPI == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (authorisedAPI ? 0x01 : 0x00));
        }
        if (success == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (success ? 0x01 : 0x00));
        }
        dest.writeString(airline);
        if (errors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(errors);
        }
        if (warnings == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(warnings);
        }
    }
}
