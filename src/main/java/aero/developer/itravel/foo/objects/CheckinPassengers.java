/*
 * Carries a response-style result for check-in passengers: success and authorisation flags, the
 * airline, error and warning lists, per-leg flight info, passenger entries, DCSCodes and
 * SearchParameters. It can be passed between Android components as a Parcelable and stored by Java
 * serialization. Each list is written to a Parcel behind a presence byte, so a null list and an
 * empty list stay distinct after writeToParcel followed by the Parcel constructor. The no-argument
 * constructor starts every list empty rather than null.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.checkin.SearchParameters;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckinPassengers implements Serializable, Parcelable {

    /**
     * Android recreates instances through this creator, which hands the Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CheckinPassengers> CREATOR = new Parcelable.Creator<CheckinPassengers>() {
        @Override // android.os.Parcelable.Creator
        public CheckinPassengers createFromParcel(Parcel in) {
            return new CheckinPassengers(in);
        }

        @Override // android.os.Parcelable.Creator
        public CheckinPassengers[] newArray(int size) {
            return new CheckinPassengers[size];
        }
    };
    public static final long serialVersionUID = -8031450204088362563L;
    public String airline;
    public List<Error> Errors;
    public List<String> Warnings;
    public boolean authorisedAPI;
    public DCSCodes dscCodes;
    public List<FlightLegInfo> flightLegInfo;
    public List<PassengerApi> passengerApis;
    /**
     * Kept as a String; nothing in this class parses it as a number.
     */
    public String processingDurationMillis;
    public SearchParameters searchParameters;
    public boolean success;

    public String getAirline() {
        return this.airline;
    }

    public DCSCodes getDscCodes() {
        return this.dscCodes;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Error> getErrors() {
        return this.Errors;
    }

    public List<FlightLegInfo> getFlightLegInfo() {
        return this.flightLegInfo;
    }

    public List<PassengerApi> getPassengerApis() {
        return this.passengerApis;
    }

    public String getProcessingDurationMillis() {
        return this.processingDurationMillis;
    }

    public SearchParameters getSearchParameters() {
        return this.searchParameters;
    }

    public List<String> getWarnings() {
        return this.Warnings;
    }

    public boolean isAuthorisedAPI() {
        return this.authorisedAPI;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setDscCodes(DCSCodes dscCodes) {
        this.dscCodes = dscCodes;
    }

    public void setErrors(List<Error> errors) {
        this.Errors = errors;
    }

    public void setFlightLegInfo(List<FlightLegInfo> flightLegInfo) {
        this.flightLegInfo = flightLegInfo;
    }

    public void setPassengerApis(List<PassengerApi> passengerApis) {
        this.passengerApis = passengerApis;
    }

    public void setProcessingDurationMillis(String processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<String> warnings) {
        this.Warnings = warnings;
    }

    /**
     * Nested lists and objects print through their own toString; null fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CheckinPassengers{");
        sb.append("processingDurationMillis='").append(this.processingDurationMillis).append('\'');
        sb.append(", authorisedAPI=").append(this.authorisedAPI);
        sb.append(", success=").append(this.success);
        sb.append(", airline='").append(this.airline).append('\'');
        sb.append(", Errors=").append(this.Errors);
        sb.append(", Warnings=").append(this.Warnings);
        sb.append(", flightLegInfo=").append(this.flightLegInfo);
        sb.append(", passengerApis=").append(this.passengerApis);
        sb.append(", dscCodes=").append(this.dscCodes);
        sb.append(", searchParameters=").append(this.searchParameters);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Lists start empty so callers can add to them or iterate them without null checks; dscCodes
     * and searchParameters are not assigned and stay null.
     */
    public CheckinPassengers() {
        this.processingDurationMillis = null;
        this.authorisedAPI = false;
        this.success = false;
        this.airline = null;
        this.Errors = new ArrayList<>();
        this.Warnings = new ArrayList<>();
        this.flightLegInfo = new ArrayList<>();
        this.passengerApis = new ArrayList<>();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the Parcel constructor step for step:
        // duration, the authorisedAPI byte, the success byte, airline, four flagged lists, then
        // dscCodes and searchParameters.
        dest.writeString(this.processingDurationMillis);
        dest.writeByte((byte) (this.authorisedAPI ? 1 : 0));
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.airline);
        // Each list is preceded by a presence byte so that null survives the round trip
        if (this.Errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element with Parcel.writeValue, so every element must be a
            // type Parcel can marshal, such as a Parcelable or Serializable object; otherwise it
            // throws a RuntimeException.
            dest.writeList(this.Errors);
        }
        if (this.Warnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Warnings);
        }
        if (this.flightLegInfo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.flightLegInfo);
        }
        if (this.passengerApis == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.passengerApis);
        }
        // writeValue writes a type tag before the value, which lets readValue rebuild either the
        // object or null; the same marshalable-type rule holds for both objects.
        dest.writeValue(this.dscCodes);
        dest.writeValue(this.searchParameters);
    }

    public CheckinPassengers(Parcel in) {
        this.processingDurationMillis = in.readString();
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        this.airline = in.readString();
        // A flag of 1 means a list follows; any other value leaves the field null, so null comes
        // back where the sender had null and an empty list where it had an empty one.
        if (in.readByte() == 1) {
            this.Errors = new ArrayList<>();
            // readList appends into the fresh list and resolves element classes through the given
            // class loader.
            in.readList(this.Errors, Error.class.getClassLoader());
        } else {
            this.Errors = null;
        }
        if (in.readByte() == 1) {
            this.Warnings = new ArrayList<>();
            in.readList(this.Warnings, String.class.getClassLoader());
        } else {
            this.Warnings = null;
        }
        if (in.readByte() == 1) {
            this.flightLegInfo = new ArrayList<>();
            in.readList(this.flightLegInfo, FlightLegInfo.class.getClassLoader());
        } else {
            this.flightLegInfo = null;
        }
        if (in.readByte() == 1) {
            this.passengerApis = new ArrayList<>();
            in.readList(this.passengerApis, PassengerApi.class.getClassLoader());
        } else {
            this.passengerApis = null;
        }
        // These casts rely on writeValue having stored exactly these types in this order; a
        // mismatch fails with ClassCastException.
        this.dscCodes = (DCSCodes) in.readValue(DCSCodes.class.getClassLoader());
        this.searchParameters = (SearchParameters) in.readValue(SearchParameters.class.getClassLoader());
    }

    /**
     * searchParameters is not a parameter and keeps its default of null. Lists are stored by
     * reference and may be null, which the parcel format carries through its presence flags.
     */
    public CheckinPassengers(String processingDurationMillis, boolean authorisedAPI, boolean success, String airline, List<Error> errors, List<String> warnings, List<FlightLegInfo> flightLegInfo, List<PassengerApi> passengerApis, DCSCodes dscCodes) {
        this.processingDurationMillis = processingDurationMillis;
        this.authorisedAPI = authorisedAPI;
        this.success = success;
        this.airline = airline;
        this.Errors = errors;
        this.Warnings = warnings;
        this.flightLegInfo = flightLegInfo;
        this.passengerApis = passengerApis;
        this.dscCodes = dscCodes;
    }
}
