/*
 * Holds a deals response: processing time, authorisation and success flags, the airline, a package
 * name, lists of errors and warnings, and two separate lists of airport deals. It can be sent
 * through Java serialization or an Android Parcel. writeToParcel writes the scalar values first.
 * It then writes each of the four lists behind a one-byte presence flag, and the private Parcel
 * constructor, reached through CREATOR, reads everything back in the same order. The flag lets a
 * null list come back as null, while an empty list comes back as empty.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused"})
public class Deals implements Serializable, Parcelable {

    public static final long serialVersionUID = -5353633743697760854L;
    // The value -1 stays here only when the no-argument constructor is used and no setter is
    // called. The other two constructors overwrite it.
    public int processingDurationMillis = -1;
    public boolean authorisedAPI = false;
    public boolean success = false;
    public String airline = null;
    public String packageName = null;
    // The no-argument constructor keeps all four lists empty and non-null. The all-argument
    // constructor and the Parcel constructor may set them to null.
    public List<Error> errors = new ArrayList<>();
    public List<Warning> warnings = new ArrayList<>();
    public List<AirportDeal> listAirportDeals = new ArrayList<>();
    public List<AirportDeal> actualListAirportDeals = new ArrayList<>();

    public List<AirportDeal> getActualListAirportDeals() {
        return actualListAirportDeals;
    }

    public String getAirline() {
        return airline;
    }

    // Returns listAirportDeals, which is a different list from actualListAirportDeals. The two are
    // stored and parcelled independently.
    public List<AirportDeal> getAirportDeals() {
        return listAirportDeals;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setActualListAirportDeals(List<AirportDeal> actualListAirportDeals) {
        this.actualListAirportDeals = actualListAirportDeals;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAirportDeals(List<AirportDeal> listAirportDeals) {
        this.listAirportDeals = listAirportDeals;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        return "Deals [processingDurationMillis=" + processingDurationMillis + ", authorisedAPI="
                + authorisedAPI + ", success=" + success + ", airline=" + airline + ", packageName="
                + packageName + ", errors=" + errors + ", warnings=" + warnings + ", listAirportDeals="
                + listAirportDeals + ", actualListAirportDeals=" + actualListAirportDeals + "]";
    }

    // The field initializers run before this body. Each list is then replaced by a fresh list or
    // by null, according to the flag byte written ahead of it.
    private Deals(Parcel in) {
        processingDurationMillis = in.readInt();
        authorisedAPI = in.readByte() != 0;
        success = in.readByte() != 0;
        airline = in.readString();
        packageName = in.readString();
        byte tmpErrorsIsNull = in.readByte();
        // Only a flag of exactly 1 produces a list; 0, or any other byte, leaves the field null.
        // For example, a null warnings list is written as byte 0 and read back as null, not as an
        // empty list.
        if (tmpErrorsIsNull == 1) {
            errors = new ArrayList<>();
            // The class loader of the element type lets readList resolve the classes of the
            // elements that writeList wrote.
            in.readList(errors, Error.class.getClassLoader());
        } else {
            errors = null;
        }
        byte tmpWarningsIsNull = in.readByte();
        if (tmpWarningsIsNull == 1) {
            warnings = new ArrayList<>();
            in.readList(warnings, Warning.class.getClassLoader());
        } else {
            warnings = null;
        }
        byte tmpListAirportDealsIsNull = in.readByte();
        if (tmpListAirportDealsIsNull == 1) {
            listAirportDeals = new ArrayList<>();
            in.readList(listAirportDeals, AirportDeal.class.getClassLoader());
        } else {
            listAirportDeals = null;
        }
        byte tmpActualListAirportDealsIsNull = in.readByte();
        if (tmpActualListAirportDealsIsNull == 1) {
            actualListAirportDeals = new ArrayList<>();
            in.readList(actualListAirportDeals, AirportDeal.class.getClassLoader());
        } else {
            actualListAirportDeals = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor step for step. For
        // instance, swapping these two boolean bytes on one side only would silently exchange
        // authorisedAPI and success.
        dest.writeInt(processingDurationMillis);
        dest.writeByte((byte) (authorisedAPI ? 1 : 0));
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(airline);
        dest.writeString(packageName);
        // Writing a flag before each list is what lets the reader tell a null list from an empty
        // one.
        if (errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element through Parcel's generic value writing. Every element
            // must therefore be of a type that Parcel can write, such as Parcelable or
            // Serializable.
            dest.writeList(errors);
        }
        if (warnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(warnings);
        }
        if (listAirportDeals == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(listAirportDeals);
        }
        if (actualListAirportDeals == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(actualListAirportDeals);
        }
    }

    // Android rebuilds Deals from a Parcel through this public static CREATOR field.
    public static final Creator<Deals> CREATOR = new Creator<Deals>() {
        @Override
        public Deals createFromParcel(Parcel in) {
            return new Deals(in);
        }

        @Override
        public Deals[] newArray(int size) {
            return new Deals[size];
        }
    };

    // Stores all four list references exactly as passed, with no copy and no null check.
    public Deals(int processingDurationMillis, boolean authorisedAPI, boolean success, String airline, String packageName, List<Error> errors, List<Warning> warnings, List<AirportDeal> listAirportDeals, List<AirportDeal> actualListAirportDeals) {
        super();
        this.processingDurationMillis = processingDurationMillis;
        this.authorisedAPI = authorisedAPI;
        this.success = success;
        this.airline = airline;
        this.packageName = packageName;
        this.errors = errors;
        this.warnings = warnings;
        this.listAirportDeals = listAirportDeals;
        this.actualListAirportDeals = actualListAirportDeals;
    }

    // Leaves every field at its default: a duration of -1, both flags false, the strings null and
    // all four lists empty.
    public Deals() {
    }
}
