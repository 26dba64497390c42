/*
 * Holds the outcome of a request (a timing, authorisation and success flags, an airline, error and
 * warning lists and a DCSCodes value), and supports both Java serialization and Android parceling.
 * writeToParcel and the parcel constructor share one fixed layout: an int, two flag bytes, a
 * string, then each list preceded by a presence byte, then the DCSCodes value. The presence bytes
 * let a null list come back as null instead of an empty list, so readers can tell an absent list
 * from an empty one.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FqtvPost implements Serializable, Parcelable {
	/**
	 * Fixes the serialized form's version, so instances written earlier stay readable as long as
	 * this value is unchanged and the fields stay compatible.
	 */
	public static final long serialVersionUID = 1501298100243100967L;
	public int processingDurationMillis;
	public boolean authorisedAPI;
	public boolean success;
	public String airline;
	/**
	 * Either list may be null; writeToParcel records that case with a 0 marker byte.
	 */
	public List<Error> Errors;
	public List<String> Warnings;
	public DCSCodes dscCodes;
	/**
	 * Parcel constructor. Reading order must match writeToParcel.
	 * @param source parcel to read from
	 */
	private FqtvPost(Parcel source) {
		this.processingDurationMillis = source.readInt();
		// Note: Flag may contain : 0 or 1. 0 = False 1 = True.
		this.authorisedAPI            = (source.readByte() == 0 ? false : true);
		this.success                  = (source.readByte() == 0 ? false : true);
		this.airline                  = source.readString();
        // A marker byte of 1 means writeToParcel wrote a list, and any other value leaves the
        // field null. The element class loader is passed so that readList can rebuild the
        // elements.
        if (source.readByte() == 1){
            this.Errors = new ArrayList<>();
            source.readList(this.Errors, Error.class.getClassLoader());
        } else {
            this.Errors = null;
        }
        if (source.readByte() == 1){
            this.Warnings = new ArrayList<>();
            source.readList(this.Warnings, String.class.getClassLoader());
        } else {
            this.Warnings = null;
        }
        // readValue returns whatever writeValue stored, including null, so the cast fails only if
        // the stored value is not a DCSCodes.
        this.dscCodes                 = (DCSCodes) source.readValue(DCSCodes.class.getClassLoader());
    }

	public FqtvPost() {
	}

	/**
	 * The lists and the DCSCodes value are stored by reference, so later changes to the caller's
	 * lists also show up in this object.
	 */
	public FqtvPost(int processingDurationMillis, boolean authorisedAPI,
			boolean success, String airline, List<Error> errors,
			List<String> warnings, DCSCodes dscCodes) {
		super();
		this.processingDurationMillis = processingDurationMillis;
		this.authorisedAPI = authorisedAPI;
		this.success = success;
		this.airline = airline;
		Errors = errors;
		Warnings = warnings;
		this.dscCodes = dscCodes;
	}
	public int getProcessingDurationMillis() {
		return processingDurationMillis;
	}
	public void setProcessingDurationMillis(int processingDurationMillis) {
		this.processingDurationMillis = processingDurationMillis;
	}
	public boolean isAuthorisedAPI() {
		return authorisedAPI;
	}
	public void setAuthorisedAPI(boolean authorisedAPI) {
		this.authorisedAPI = authorisedAPI;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public List<Error> getErrors() {
		return Errors;
	}
	public void setErrors(List<Error> errors) {
		Errors = errors;
	}
	public List<String> getWarnings() {
		return Warnings;
	}
	public void setWarnings(List<String> warnings) {
		Warnings = warnings;
	}
	public DCSCodes getDscCodes() {
		return dscCodes;
	}
	public void setDscCodes(DCSCodes dscCodes) {
		this.dscCodes = dscCodes;
	}
	@Override
	public String toString() {
		return "FqtvPost{processingDurationMillis="
				+ processingDurationMillis + ", authorisedAPI=" + authorisedAPI
				+ ", success=" + success + ", airline='" + airline + '\''
				+ ", Errors=" + Errors + ", Warnings=" + Warnings
				+ ", dscCodes=" + dscCodes + '}';
	}
	@Override
	public int describeContents() {// Default
		return 0;
	}

	/**
	 * Method to write attributes into Parcel
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.processingDurationMillis);
		// Each boolean is written as one byte, 1 for true and 0 for false; this matches the
		// reader's test, which treats any nonzero byte as true.
		parcel.writeByte((byte) (this.authorisedAPI ? 1 : 0));
		parcel.writeByte((byte) (this.success ? 1 : 0));
		parcel.writeString(this.airline);
        // Writes 0 for a null list, or 1 followed by the list, so the reader knows whether a list
        // follows before it tries to read one.
        if (this.Errors == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.Errors);
        }
        if (this.Warnings == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.Warnings);
        }
        // writeValue tags the value with its type, so dscCodes must be null or of a type
        // Parcel.writeValue supports, such as a Parcelable or a Serializable.
        parcel.writeValue(this.dscCodes);
	}

	  public static final Parcelable.Creator<FqtvPost> CREATOR = new Parcelable.Creator<FqtvPost>() {
	        @Override
	        public FqtvPost createFromParcel(Parcel source) {
	            return new FqtvPost(source);
	        }

	        @Override
	        public FqtvPost[] newArray(int size) {
	            return new FqtvPost[size];
	        }
	    };
	
}
