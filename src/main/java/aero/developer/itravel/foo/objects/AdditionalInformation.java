/*
 * Carries warnings, errors, airline, success and authorisation flags, a processing time and a list
 * of air details. parse builds an instance from JSON with Gson. Parceling moves every field except
 * Gson's default state, with the write and read sides in a matching order that differs from the
 * declaration order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdditionalInformation implements Serializable, Parcelable {

    public static final long serialVersionUID = 7382421328585026810L;

    /**
     * Gson maps JSON keys to these field names by default, so the keys must match exactly,
     * including the capital W and E.
     */
    public List<Warning> Warnings;
    /**
     * Error here is a type with a Parcelable CREATOR, used at the read side, so it is not
     * java.lang.Error.
     */
    public List<Error> Errors;
    public String airline;
    public boolean success;
    public boolean authorisedAPI;
    public int processingDurationMillis;
    public List<AirDetails> airDetailsList;

    public AdditionalInformation(List<AirDetails> airDetailsList) {
        this.airDetailsList = airDetailsList;
    }

    public List<AirDetails> getAirDetailsList() {
        return airDetailsList;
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
        this.Errors = errors;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    public void setWarnings(List<Warning> warnings) {
        this.Warnings = warnings;
    }

    /**
     * Returns null for a null JSONObject. Otherwise it returns the result of fromJson on a new Gson, given
     * the object's JSON text and this class.
     */
    public static AdditionalInformation parse(JSONObject jsonObject){

        if (jsonObject != null) {
            return new Gson().fromJson(jsonObject.toString(), AdditionalInformation.class);
        }
        return null;
    }

    public void setAirDetailsList(List<AirDetails> airDetailsList) {
        this.airDetailsList = airDetailsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is air details, duration, authorised, success, airline, errors, warnings. The
     * Parcel constructor must read in this same order, and each boolean goes as one byte of 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(airDetailsList);
        parcel.writeInt(processingDurationMillis);
        parcel.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.success ? (byte) 1 : (byte) 0);
        parcel.writeString(airline);
        parcel.writeTypedList(this.Errors);
        parcel.writeTypedList(this.Warnings);
    }

    /**
     * Reads in writeToParcel's order. Any nonzero byte counts as true, and each typed list is
     * rebuilt through its element CREATOR.
     */
    public AdditionalInformation(Parcel in) {
        airDetailsList = in.createTypedArrayList(AirDetails.CREATOR);
        processingDurationMillis = in.readInt();
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        airline = in.readString();
        this.Errors = in.createTypedArrayList(Error.CREATOR);
        this.Warnings = in.createTypedArrayList(Warning.CREATOR);
    }

    public static final Creator<AdditionalInformation> CREATOR = new Creator<AdditionalInformation>() {
        @Override
        public AdditionalInformation createFromParcel(Parcel in) {
            return new AdditionalInformation(in);
        }

        @Override
        public AdditionalInformation[] newArray(int size) {
            return new AdditionalInformation[size];
        }
    };

    @Override
    public String toString() {
        return "AdditionalInformation{" +
                "Warnings=" + Warnings +
                ", Errors=" + Errors +
                ", airline='" + airline + '\'' +
                ", success=" + success +
                ", authorisedAPI=" + authorisedAPI +
                ", processingDurationMillis=" + processingDurationMillis +
                ", airDetailsList=" + airDetailsList +
                '}';
    }
}
