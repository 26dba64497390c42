/*
 * Response holder with status flags, the airline string, a journyList of Book entries, and error
 * and warning lists. It can travel between Android components as a Parcelable and can also be
 * Java-serialized. writeToParcel and the private Parcel constructor form one protocol: fields are
 * written and read in the same order. Each list is preceded by a presence byte, so a null list
 * comes back as null rather than empty. Android uses the static CREATOR to rebuild instances from
 * a Parcel.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerJourny implements Serializable, Parcelable {

    public static final long serialVersionUID = -3366160047377194706L;
    public String processingDurationMillis = null;
    /**
     * authorisedAPI and success start true here, while CurrencyExchange and DCSCodes start them
     * false, so an empty instance of this class reads as a successful response.
     */
    public boolean authorisedAPI = true;
    public boolean success = true;
    public List<Book> journyList = new ArrayList<Book>();
    public String airline = null;
    public List<Error> Errors = new ArrayList<Error>();
    public List<String> Warnings = new ArrayList<String>();

    /**
     * Android looks up this static CREATOR by name when unparceling; createFromParcel delegates to
     * the private Parcel constructor, and newArray only allocates a typed array of nulls.
     */
    public static final Parcelable.Creator<CustomerJourny> CREATOR = new Parcelable.Creator<CustomerJourny>() {
        @Override
        public CustomerJourny createFromParcel(Parcel source) {
            return new CustomerJourny(source);
        }

        @Override
        public CustomerJourny[] newArray(int size) {
            return new CustomerJourny[size];
        }
    };

    public CustomerJourny() {
    }

    public String getAirline() {
        return airline;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public List<Book> getJournyList() {
        return journyList;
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

    public void setJournyList(List<Book> journyList) {
        this.journyList = journyList;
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
        return "CustomerJourny [processingDurationMillis=" + processingDurationMillis + ", authorisedAPI="
                + authorisedAPI + ", success=" + success + ", journyList=" + journyList + ", airline=" + airline
                + ", Errors=" + Errors + ", Warnings=" + Warnings + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.processingDurationMillis);
        dest.writeByte(authorisedAPI ? (byte) 1 : (byte) 0);
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        // Writes 1 followed by the list, or 0 alone for null. For example, authorisedAPI true,
        // success false and a null journyList emit the bytes 1, 0, 0 before the airline string.
        if (journyList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(journyList);
        }
        dest.writeString(this.airline);
        if (Errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(Errors);
        }
        if (Warnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(Warnings);
        }
    }

    // Public constructor.
    public CustomerJourny(boolean newAuthorisedAPI, boolean newSuccess, List<Book> newJournyList, String airline,
            List<Error> newErrors, List<String> newWarnings) {
        // processingDurationMillis is not among the parameters, so it stays null after this
        // constructor.
        this.authorisedAPI = newAuthorisedAPI;
        this.success = newSuccess;
        this.journyList = newJournyList;
        this.airline = airline;
        this.Errors = newErrors;
        this.Warnings = newWarnings;
    }

    private CustomerJourny(Parcel in) {
        this.processingDurationMillis = in.readString();
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        // Reads must follow the write order exactly. A marker of 1 means a list follows, which is
        // filled through readList with Book's class loader; any other value leaves the field null.
        if (in.readByte() == 0x01) {
            this.journyList = new ArrayList<Book>();
            in.readList(this.journyList, Book.class.getClassLoader());
        } else {
            this.journyList = null;
        }
        this.airline = in.readString();
        if (in.readByte() == 0x01) {
            this.Errors = new ArrayList<Error>();
            in.readList(this.Errors, Error.class.getClassLoader());
        } else {
            this.Errors = null;
        }
        if (in.readByte() == 0x01) {
            this.Warnings = new ArrayList<String>();
            in.readList(this.Warnings, String.class.getClassLoader());
        } else {
            this.Warnings = null;
        }
    }
}
