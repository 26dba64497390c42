/*
 * Holds the result of a repricing call: the priced option, extra info, fare rules, cancellation
 * fare rules, a certificate string, status flags, errors and warnings. It can be stored through
 * Java serialization or passed between Android components as a Parcelable, where writeToParcel and
 * the Parcel constructor must keep one shared field order. Lists cross the Parcel behind a
 * one-byte presence marker, so a null list and an empty list are told apart on the other side.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.farerules.FareRule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepriceObject implements Serializable, Parcelable {
    public static final long serialVersionUID = 4132929181257432587L;

    /**
     * Kept as a String, so it is copied with readString and writeString and may be null.
     */
    public String processingDurationMillis = null;
    /**
     * authorisedAPI and success both start true, so a freshly built object reads as a successful
     * call until a setter or the constructor says otherwise.
     */
    public boolean authorisedAPI = true;
    public boolean success = true;
    public String airline = null;
    /**
     * Errors and Warnings start as empty lists while fareRules starts as null. The capitalised
     * names are the real field names, and getErrors, setErrors, getWarnings and setWarnings read
     * and write them.
     */
    public List<Error> Errors = new ArrayList<Error>();
    public List<String> Warnings = new ArrayList<String>();
    public List<FareRule> fareRules = null;
    public String certificate = null;

    public AdditionalInfo additionalInfo;
    public OptionObject pricedAvailOption;
    public FareRule cancellationFareRules;

    public RepriceObject() {

    }

    /**
     * The messages argument becomes Warnings. fareRules, certificate and cancellationFareRules are
     * not set here and keep their defaults, and the lists passed in are stored as given rather
     * than copied.
     */
    public RepriceObject(OptionObject pricedAvailOption,
                         String processingDurationMillis,
                         boolean authorisedAPI,
                         boolean success,
                         String airline,
                         AdditionalInfo additionalInfo,
                         List<Error> errors,
                         List<String> messages) {
        this.pricedAvailOption = pricedAvailOption;
        this.processingDurationMillis = processingDurationMillis;
        this.authorisedAPI = authorisedAPI;
        this.success = success;
        this.airline = airline;
        this.additionalInfo = additionalInfo;
        Errors = errors;
        Warnings = messages;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAirline() {
        return airline;
    }

    public FareRule getCancellationFareRules() {
        return cancellationFareRules;
    }

    public String getCertificate() {
        return certificate;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public List<FareRule> getFareRules() {
        return fareRules;
    }

    public OptionObject getPricedAvailOption() {
        return pricedAvailOption;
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

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setCancellationFareRules(FareRule cancellationFareRules) {
        this.cancellationFareRules = cancellationFareRules;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setFareRules(List<FareRule> fareRules) {
        this.fareRules = fareRules;
    }

    public void setPricedAvailOption(OptionObject pricedAvailOption) {
        this.pricedAvailOption = pricedAvailOption;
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

    public static final Parcelable.Creator<RepriceObject> CREATOR
            = new Parcelable.Creator<RepriceObject>() {
        public RepriceObject createFromParcel(Parcel in) {
            return new RepriceObject(in);
        }

        public RepriceObject[] newArray(int size) {
            return new RepriceObject[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them: the option, the duration string, two
     * boolean bytes, the airline, additional info, three optional lists, then cancellation fare
     * rules and the certificate.
     */
    public RepriceObject(Parcel in) {
        pricedAvailOption = (OptionObject) in.readValue(OptionObject.class.getClassLoader());
        processingDurationMillis = in.readString();
        // Each boolean travels as a single byte, and any nonzero value reads back as true.
        authorisedAPI = in.readByte() != 0;
        success = in.readByte() != 0;
        airline = in.readString();
        additionalInfo = (AdditionalInfo) in.readValue(AdditionalInfo.class.getClassLoader());
        // A marker byte of 0x01 means a list follows, and its items are filled into a new
        // ArrayList. Any other byte yields null, so an empty list sent with marker 0x01 comes back
        // empty, not null.
        if (in.readByte() == 0x01) {
            Errors = new ArrayList<Error>();
            in.readList(Errors, Error.class.getClassLoader());
        } else {
            Errors = null;
        }
        if (in.readByte() == 0x01) {
            Warnings = new ArrayList<String>();
            in.readList(Warnings, String.class.getClassLoader());
        } else {
            Warnings = null;
        }
        if (in.readByte() == 0x01) {
            fareRules = new ArrayList<FareRule>();
            in.readList(fareRules, FareRule.class.getClassLoader());
        } else {
            fareRules = null;
        }
        cancellationFareRules = (FareRule) in.readValue(CancellationFareRules.class.getClassLoader());
        certificate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //write your object's data to the passed-in Parcel
    public void writeToParcel(Parcel out, int flags) {
        // writeValue tags each object with its type, which lets readValue rebuild it, including a
        // null value, on the reading side.
        out.writeValue(pricedAvailOption);
        out.writeString(processingDurationMillis);
        out.writeByte((byte) (authorisedAPI ? 0x01 : 0x00));
        out.writeByte((byte) (success ? 0x01 : 0x00));
        out.writeString(airline);
        out.writeValue(additionalInfo);
        // Writes 0x00 for a null list, or 0x01 followed by the list's items; the Parcel
        // constructor relies on this marker to decide whether to read a list.
        if (Errors == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(Errors);
        }
        if (Warnings == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(Warnings);
        }
        if (fareRules == null) {
            out.writeByte((byte) (0x00));
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(fareRules);
        }
        out.writeValue(cancellationFareRules);
        out.writeString(certificate);
    }
}
