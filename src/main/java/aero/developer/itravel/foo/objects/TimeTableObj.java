/*
 * Holds a timetable lookup result: the airline, a list of OutboundOption entries, and response
 * metadata such as processing time, success and authorisation flags, errors and warnings. It is
 * both Serializable and Parcelable. The parcel path carries processing time, airline, the two
 * flags and the option list, in that order, and the private Parcel constructor behind CREATOR
 * reads them back in the same order. Errors and Warnings start as empty lists, while
 * originDestinationOptions stays null until set.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeTableObj implements Serializable, Parcelable {

	public static final long serialVersionUID = 4889293397131417501L;
	public String processingDurationMillis = null;
	/**
	 * Both flags default to true, so an instance built with the no-argument constructor reports
	 * authorised and successful until a setter changes them.
	 */
	public boolean authorisedAPI = true;
	public boolean success = true;
	public String airline = null;
	public List<OutboundOption> originDestinationOptions;
	public List<Error> Errors = new ArrayList<Error>();
	public List<String> Warnings = new ArrayList<String>();

	public String getAirline() {
		return airline;
	}

	public List<Error> getErrors() {
		return Errors;
	}

	public List<OutboundOption> getOriginDestinationOptions() {
		return originDestinationOptions;
	}

	public String getProcessingDurationMillis() {
		return processingDurationMillis;
	}
	
	public List<String> getWarnings() {
		return Warnings;
	}
	
	public boolean isAuthorisedAPI() {
		return authorisedAPI;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public void setAuthorisedAPI(boolean authorisedAPI) {
		this.authorisedAPI = authorisedAPI;
	}
	
	public void setErrors(List<Error> errors) {
		Errors = errors;
	}
	/**
	 * @param originDestinationOptions the originDestinationOptions to set
	 */
	public void setOriginDestinationOptions(
			final List<OutboundOption> originDestinationOptions) {
		this.originDestinationOptions = originDestinationOptions;
	}

	public void setProcessingDurationMillis(String processingDurationMillis) {
		this.processingDurationMillis = processingDurationMillis;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public void setWarnings(List<String> warnings) {
		Warnings = warnings;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("TimeTableObj [processingDurationMillis=").append(processingDurationMillis)
				.append(", authorisedAPI=").append(authorisedAPI)
				.append(", success=").append(success).append(", airline=")
				.append(airline).append(", originDestinationOptions=")
				.append(originDestinationOptions).append(", Errors=")
				.append(Errors).append(", Warnings=").append(Warnings)
				.append("]");
		return sb.toString();
	}

	public TimeTableObj() {
		super();
	}

	/**
	 * Stores the given lists by reference, so later changes made by the caller show through this
	 * object; passing null for errors or warnings replaces the empty default lists with null.
	 */
	public TimeTableObj(final String processingDurationMillis,
			final boolean authorisedAPI, final boolean success,
			final String airline,
			final List<OutboundOption> originDestinationOptions,
			final List<Error> errors, final List<String> warnings) {
		super();
		this.processingDurationMillis = processingDurationMillis;
		this.authorisedAPI = authorisedAPI;
		this.success = success;
		this.airline = airline;
		this.originDestinationOptions = originDestinationOptions;
		Errors = errors;
		Warnings = warnings;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(processingDurationMillis);
		dest.writeString(airline);
		dest.writeByte((byte) (authorisedAPI ? 1: 0));
		dest.writeByte((byte) (success ? 1: 0));
		// writeList tags each element with its type so readList in the Parcel constructor can
		// recreate it with OutboundOption's class loader.
		dest.writeList(originDestinationOptions);
	}

	public static final Parcelable.Creator<TimeTableObj> CREATOR = new Parcelable.Creator<TimeTableObj>() {
		public TimeTableObj createFromParcel(Parcel in) {
			return new TimeTableObj(in);
		}

		public TimeTableObj[] newArray(int size) {
			return new TimeTableObj[size];
		}
	};

	private TimeTableObj(Parcel in) {
		this.processingDurationMillis = in.readString();
		this.airline = in.readString();
		this.authorisedAPI = in.readByte() != 0;
		this.success = in.readByte() != 0;
		// A new list is allocated first because readList appends into an existing list rather than
		// returning one.
		this.originDestinationOptions = new ArrayList<OutboundOption>();
		in.readList(this.originDestinationOptions, OutboundOption.class.getClassLoader());
	}
}
