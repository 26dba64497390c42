/*
 * Carries the result of loading a booking for modification: its flight segments, fare, currency,
 * flags, airline, errors and warnings. It crosses Android component boundaries as a Parcelable.
 * writeToParcel writes a fixed sequence of values, with one presence byte before each of the three
 * lists, and the Parcel constructor, reached through CREATOR, reads the same sequence back so that
 * a null list stays null and an empty list stays empty. The class declares no no-argument
 * constructor, so the Parcel constructor is its only one.
 */
package aero.developer.itravel.foo.objects.modifybooking;

import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.Warning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters return the stored list objects themselves, so a caller that adds to or removes from
 * a returned list changes this instance.
 */
public class ModifyBookLoad implements Parcelable {

    /**
     * Null and empty lists are kept apart across a parcel by the presence bytes in writeToParcel
     * and the Parcel constructor.
     */
    public List<ModifyBookFlightSegment> flightSegments;
    public boolean repricable;
    public String ticketFare;
    public String fareCurrency;
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;
    /**
     * Errors and Warnings use capitalised names for both the field and its accessors, and the
     * setters assign them without this.
     */
    public List<Error> Errors;
    public List<Warning> Warnings;

    public ModifyBookLoad(Parcel in) {
        // A first byte of 0x01 means a list follows. Any other value, including the 0x00 written
        // for null, leaves the field null and reads no list. For an empty list the writer emits
        // 0x01 and then an empty list, so the reader builds a fresh empty ArrayList, not null.
        if (in.readByte() == 0x01) {
            flightSegments = new ArrayList<ModifyBookFlightSegment>();
            // readList appends into the list it is given, which is why an empty ArrayList is
            // created just above. The class loader passed in is used to locate each element's
            // class and its CREATOR.
            in.readList(flightSegments, ModifyBookFlightSegment.class.getClassLoader());
        } else {
            flightSegments = null;
        }
        // Each boolean takes one byte, and any nonzero byte reads as true, so only 0x00 gives
        // false.
        repricable = in.readByte() != 0x00;
        ticketFare = in.readString();
        fareCurrency = in.readString();
        processingDurationMillis = in.readInt();
        authorisedAPI = in.readByte() != 0x00;
        success = in.readByte() != 0x00;
        airline = in.readString();
        if (in.readByte() == 0x01) {
            Errors = new ArrayList<Error>();
            // Error and Warning elements are rebuilt by the Parcel from whatever form writeList
            // gave them, so those types must be ones that Parcel.writeValue can write.
            in.readList(Errors, Error.class.getClassLoader());
        } else {
            Errors = null;
        }
        if (in.readByte() == 0x01) {
            Warnings = new ArrayList<Warning>();
            in.readList(Warnings, Warning.class.getClassLoader());
        } else {
            Warnings = null;
        }
    }

    public static final Creator<ModifyBookLoad> CREATOR = new Creator<ModifyBookLoad>() {
        @Override
        public ModifyBookLoad createFromParcel(Parcel in) {
            return new ModifyBookLoad(in);
        }

        @Override
        public ModifyBookLoad[] newArray(int size) {
            return new ModifyBookLoad[size];
        }
    };

    public String getAirline() {
        return airline;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public String getFareCurrency() {
        return fareCurrency;
    }

    public List<ModifyBookFlightSegment> getFlightSegments() {
        return flightSegments;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public String getTicketFare() {
        return ticketFare;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isRepricable() {
        return repricable;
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

    public void setFareCurrency(String fareCurrency) {
        this.fareCurrency = fareCurrency;
    }

    public void setFlightSegments(List<ModifyBookFlightSegment> flightSegments) {
        this.flightSegments = flightSegments;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setRepricable(boolean repricable) {
        this.repricable = repricable;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTicketFare(String ticketFare) {
        this.ticketFare = ticketFare;
    }

    public void setWarnings(List<Warning> warnings) {
        Warnings = warnings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must mirror the constructor exactly: segment marker and list, repricable,
        // ticketFare, fareCurrency, the int, authorisedAPI, success, airline, then the Errors
        // marker and list and the Warnings marker and list. Inserting a value here without the
        // matching read shifts every later value.
        if (flightSegments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes the size and then each element through writeValue; each
            // ModifyBookFlightSegment goes out through its own writeToParcel.
            dest.writeList(flightSegments);
        }
        dest.writeByte((byte) (repricable ? 0x01 : 0x00));
        dest.writeString(ticketFare);
        dest.writeString(fareCurrency);
        dest.writeInt(processingDurationMillis);
        dest.writeByte((byte) (authorisedAPI ? 0x01 : 0x00));
        dest.writeByte((byte) (success ? 0x01 : 0x00));
        dest.writeString(airline);
        if (Errors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Errors);
        }
        if (Warnings == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Warnings);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModifyBookLoad{");
        sb.append("flightSegments=").append(flightSegments);
        sb.append(", repricable=").append(repricable);
        sb.append(", ticketFare='").append(ticketFare).append('\'');
        sb.append(", fareCurrency='").append(fareCurrency).append('\'');
        sb.append(", processingDurationMillis=").append(processingDurationMillis);
        sb.append(", authorisedAPI=").append(authorisedAPI);
        sb.append(", success=").append(success);
        sb.append(", airline='").append(airline).append('\'');
        // The lists print through their own toString, so each element's text appears, and a null
        // list prints as null.
        sb.append(", Errors=").append(Errors);
        sb.append(", Warnings=").append(Warnings);
        sb.append('}');
        return sb.toString();
    }
}
