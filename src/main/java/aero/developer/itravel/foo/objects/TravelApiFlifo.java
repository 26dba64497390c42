/*
 * Wraps a flight information response: a list of FlightInfoDetail records plus the airline and
 * response metadata such as processing time, flags, errors and warnings. It is both Serializable
 * and Parcelable. writeToParcel writes processing time, errors, warnings, airline and details in
 * that order. The private Parcel constructor behind CREATOR reads them back in the same sequence
 * into the lists the field initialisers create.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelApiFlifo implements Serializable, Parcelable {

	public static final long serialVersionUID = -4721184600622141373L;
	public String ProcessingDurationMillis = null;
	public boolean success = true;
	/**
	 * Unlike success, this flag starts false, so a no-argument instance reports false until
	 * setAuthorisedAPI(true) is called.
	 */
	public boolean authorisedAPI = false;
	public List<Error> Errors = new ArrayList<Error>();
	public List<String> Warnings = new ArrayList<String>();
	public String airline = null;

	public List<FlightInfoDetail> flightInfoDetails = new ArrayList<FlightInfoDetail>();

	public String getAirline() {
		return airline;
	}

	public List<Error> getErrors() {
		return Errors;
	}

	public List<FlightInfoDetail> getFlightInfoDetails() {
		return flightInfoDetails;
	}

	public String getProcessingDurationMillis() {
		return ProcessingDurationMillis;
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

	public void setFlightInfoDetails(List<FlightInfoDetail> flightInfoDetails) {
		this.flightInfoDetails = flightInfoDetails;
	}

	public void setProcessingDurationMillis(String processingDurationMillis) {
		ProcessingDurationMillis = processingDurationMillis;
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
		// Labels and values are appended with no separators, for example "success:
		// trueauthorisedAPI: false", so this text suits logging rather than parsing.
		sb.append("ProcessingDurationMillis: ")
				.append(ProcessingDurationMillis).append("success: ")
				.append(success).append("authorisedAPI: ")
				.append(authorisedAPI).append("Errors: ").append(Errors)
				.append("Warnings: ").append(Warnings).append("airline: ")
				.append(airline).append("flightInfoDetails: ")
				.append(flightInfoDetails);

		return sb.toString();
	}

	public TravelApiFlifo(String processingDurationMillis, boolean success,
			boolean authorisedAPI, List<Error> errors, List<String> warnings,
			String airline, List<FlightInfoDetail> flightInfoDetails) {
		super();
		ProcessingDurationMillis = processingDurationMillis;
		this.success = success;
		this.authorisedAPI = authorisedAPI;
		Errors = errors;
		Warnings = warnings;
		this.airline = airline;
		this.flightInfoDetails = flightInfoDetails;
	}

	public TravelApiFlifo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ProcessingDurationMillis);
		// writeTypedList stores a count followed by each element's own parcel data without class
		// names, which is why the reader must pass the matching CREATOR.
		dest.writeTypedList(Errors);
		dest.writeStringList(Warnings);
		dest.writeString(airline);
		dest.writeTypedList(flightInfoDetails);
	}

	public static final Parcelable.Creator<TravelApiFlifo> CREATOR = new Parcelable.Creator<TravelApiFlifo>() {
		public TravelApiFlifo createFromParcel(Parcel in) {
			return new TravelApiFlifo(in);
		}

		public TravelApiFlifo[] newArray(int size) {
			return new TravelApiFlifo[size];
		}
	};

	/**
	 * Field initialisers run before this body, so Errors, Warnings and flightInfoDetails are
	 * already empty ArrayLists that the typed reads fill in place.
	 */
	private TravelApiFlifo(Parcel in) {
		this.ProcessingDurationMillis = in.readString();
		in.readTypedList(Errors, Error.CREATOR);
		in.readStringList(Warnings);
		this.airline = in.readString();
		in.readTypedList(flightInfoDetails, FlightInfoDetail.CREATOR);
	}
}
