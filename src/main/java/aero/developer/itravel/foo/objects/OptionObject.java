/*
 * Holds one priced travel option: its flights, stopovers, fare details, seat counts, several
 * yes/no flags and nested return options. It can be carried between Android components either
 * through Java serialization or through a Parcel. Fields are public and are also exposed through
 * plain getters and setters that do no validation or copying. writeToParcel and the Parcel
 * constructor share one fixed field order. Each list is preceded by a presence byte, so null and
 * empty lists survive a round trip as they were.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionObject implements Serializable, Parcelable {

    /**
     * Stays null until a constructor, setter or parcel assigns it; writeString and readString
     * carry null through a Parcel unchanged.
     */
    public String magicString = null;
    /**
     * The list fields start empty rather than null, but the constructors and setters may replace
     * them with null, so readers must null-check them.
     */
    public List<Flight> flights = new ArrayList<>();
    public int lowestSeatCount = 0;
    /**
     * Holds -1 until a constructor, setOptionId or a parcel assigns a value.
     */
    public int optionId = -1;
    public List<StopOver> stopOvers = new ArrayList<>();
    public FareDetails fareDetails;
    public List<Integer> seatsAvailable = new ArrayList<>();
    public boolean corporateAccount = false;
    public boolean flightCanBeHeld = false;
    public int durationMinutes = 0;
    public boolean directFlight = false;
    public boolean mandatory3d = false;
    public List<ReturnOption> returnOptions = new ArrayList<>();
    /**
     * The full constructor does not set this, so it stays -1 unless setOriginalIndex or a parcel
     * supplies a value.
     */
    public int originalIndex = -1;
    /**
     * Starts at -1 and is assigned only through setReturnLowestTotalFare or a parcel.
     */
    public double returnLowestTotalFare = -1;
    public boolean returnOption = false;
    public boolean eligibleForeTicketing = false;
    public boolean isSelectedForMultiCity = false;
    public boolean isSelectedForModifyBooking = false;
    public int stopQuantity;

    /**
     * Stores the caller's list and FareDetails references directly, so later changes to those
     * lists show through this object. mandatory3d, originalIndex, returnLowestTotalFare,
     * returnOption and the two selection flags keep their field defaults.
     */
    public OptionObject(String magicString, List<Flight> flights, int lowestSeatCount, int optionId, List<StopOver> stopOvers, FareDetails fareDetails, List<Integer> seatsAvailable, boolean corporateAccount, boolean flightCanBeHeld, int durationMinutes, boolean directFlight, List<ReturnOption> returnOptions, boolean eligibleForeTicketing, int stopQuantity) {
        this.magicString = magicString;
        this.flights = flights;
        this.lowestSeatCount = lowestSeatCount;
        this.optionId = optionId;
        this.stopOvers = stopOvers;
        this.fareDetails = fareDetails;
        this.seatsAvailable = seatsAvailable;
        this.corporateAccount = corporateAccount;
        this.flightCanBeHeld = flightCanBeHeld;
        this.durationMinutes = durationMinutes;
        this.directFlight = directFlight;
        this.returnOptions = returnOptions;
        this.eligibleForeTicketing = eligibleForeTicketing;
        this.stopQuantity = stopQuantity;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public FareDetails getFareDetails() {
        return fareDetails;
    }

    public List<Flight> getFlights() {
        return flights;
    }

    public int getLowestSeatCount() {
        return lowestSeatCount;
    }

    public String getMagicString() {
        return magicString;
    }

    public int getOptionId() {
        return optionId;
    }

    public List<ReturnOption> getReturnOptions() {
        return returnOptions;
    }

    public List<Integer> getSeatsAvailable() {
        return seatsAvailable;
    }

    public List<StopOver> getStopOvers() {
        return stopOvers;
    }

    public boolean isCorporateAccount() {
        return corporateAccount;
    }

    public boolean isDirectFlight() {
        return directFlight;
    }

    public boolean isFlightCanBeHeld() {
        return flightCanBeHeld;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setFlights(List<Flight> flights) {
        this.flights = flights;
    }

    public void setLowestSeatCount(int lowestSeatCount) {
        this.lowestSeatCount = lowestSeatCount;
    }

    public void setMagicString(String magicString) {
        this.magicString = magicString;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setReturnOption(boolean returnOption) {
        this.returnOption = returnOption;
    }

    public void setReturnOptions(List<ReturnOption> returnOptions) {
        this.returnOptions = returnOptions;
    }

    public void setSeatsAvailable(List<Integer> seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    public void setStopOvers(List<StopOver> stopOvers) {
        this.stopOvers = stopOvers;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public void setReturnLowestTotalFare(double returnLowestTotalFare) {
        this.returnLowestTotalFare = returnLowestTotalFare;
    }

    public boolean isReturnOption() {
        return returnOption;
    }

    public void setCorporateAccount(boolean corporateAccount) {
        this.corporateAccount = corporateAccount;
    }

    public void setFlightCanBeHeld(boolean flightCanBeHeld) {
        this.flightCanBeHeld = flightCanBeHeld;
    }

    public void setDirectFlight(boolean directFlight) {
        this.directFlight = directFlight;
    }

    public void setMandatory3d(boolean mandatory3d) {
        this.mandatory3d = mandatory3d;
    }

    public boolean isMandatory3d() {
        return mandatory3d;
    }

    public boolean isEligibleForeTicketing() {
        return eligibleForeTicketing;
    }

    public void setEligibleForeTicketing(boolean eligibleForeTicketing) {
        this.eligibleForeTicketing = eligibleForeTicketing;
    }

    public boolean isSelectedForMultiCity() {
        return isSelectedForMultiCity;
    }

    public void setSelectedForMultiCity(boolean selectedForMultiCity) {
        isSelectedForMultiCity = selectedForMultiCity;
    }

    public boolean isSelectedForModifyBooking() {
        return isSelectedForModifyBooking;
    }

    public void setSelectedForModifyBooking(boolean selectedForModifyBooking) {
        isSelectedForModifyBooking = selectedForModifyBooking;
    }

    public int getStopQuantity() {
        return stopQuantity;
    }

    public void setStopQuantity(int stopQuantity) {
        this.stopQuantity = stopQuantity;
    }

    @Override
    public String toString() {

        // Nested lists and fareDetails are printed through their own toString output.
        return "OptionObject{" +
                "magicString='" + magicString + '\'' +
                ", flights=" + flights +
                ", lowestSeatCount=" + lowestSeatCount +
                ", optionId=" + optionId +
                ", stopOvers=" + stopOvers +
                ", fareDetails=" + fareDetails +
                ", seatsAvailable=" + seatsAvailable +
                ", corporateAccount=" + corporateAccount +
                ", flightCanBeHeld=" + flightCanBeHeld +
                ", durationMinutes=" + durationMinutes +
                ", directFlight=" + directFlight +
                ", mandatory3d=" + mandatory3d +
                ", returnOptions=" + returnOptions +
                ", originalIndex=" + originalIndex +
                ", returnLowestTotalFare=" + returnLowestTotalFare +
                ", returnOption=" + returnOption +
                ", eligibleForeTicketing=" + eligibleForeTicketing +
                ", stopQuantity=" + stopQuantity +
                '}';
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format and must match the Parcel constructor step
        // by step.
        dest.writeString(this.magicString);
        // Each list writes a presence byte first: 0 for null, or 1 followed by the list contents.
        // For example, a null flights list writes only byte 0, and lowestSeatCount follows at
        // once.
        if (flights == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.flights);
        }
        dest.writeInt(this.lowestSeatCount);
        dest.writeInt(this.optionId);
        if (stopOvers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.stopOvers);
        }
        // writeValue tags the value's type, so a null fareDetails is written as a null marker. Any
        // other value must be a type that Parcel.writeValue supports, or the call throws.
        dest.writeValue(this.fareDetails);
        if (seatsAvailable == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.seatsAvailable);
        }
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.corporateAccount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flightCanBeHeld ? (byte) 1 : (byte) 0);
        dest.writeInt(this.durationMinutes);
        dest.writeByte(this.directFlight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mandatory3d ? (byte) 1 : (byte) 0);

        if (returnOptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.returnOptions);
        }

        dest.writeInt(this.originalIndex);
        // Written as a double, so a -1 default is read back as -1.0.
        dest.writeDouble(this.returnLowestTotalFare);
        dest.writeByte(this.returnOption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eligibleForeTicketing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelectedForMultiCity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelectedForModifyBooking ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stopQuantity);
    }

    /**
     * Keeps every field default: empty lists, optionId and originalIndex at -1, all flags false.
     * OutboundOption's no-argument constructor builds on this.
     */
    public OptionObject() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding a field to one side
     * without adding it at the same position on the other misreads every field after it.
     */
    public OptionObject(Parcel in) {
        this.magicString = in.readString();
        // Presence byte 1 means a fresh list is filled by readList using Flight's class loader;
        // any other value leaves flights null.
        if (in.readByte() == 1) {
            this.flights = new ArrayList<Flight>();
            in.readList(this.flights, Flight.class.getClassLoader());
        } else {
            this.flights = null;
        }
        this.lowestSeatCount = in.readInt();
        this.optionId = in.readInt();
        if (in.readByte() == 1) {
            this.stopOvers = new ArrayList<StopOver>();
            in.readList(this.stopOvers, StopOver.class.getClassLoader());
        } else {
            this.stopOvers = null;
        }
        // Returns null when the writer stored a null fareDetails; the cast throws if the parcel
        // held some other type at this position.
        this.fareDetails = (FareDetails) in.readValue(FareDetails.class.getClassLoader());
        if (in.readByte() == 1) {
            this.seatsAvailable = new ArrayList<Integer>();
            in.readList(this.seatsAvailable, Integer.class.getClassLoader());
        } else {
            this.seatsAvailable = null;
        }
        // Any nonzero byte reads back as true.
        this.corporateAccount = in.readByte() != 0;
        this.flightCanBeHeld = in.readByte() != 0;
        this.durationMinutes = in.readInt();
        this.directFlight = in.readByte() != 0;
        this.mandatory3d = in.readByte() != 0;

        if (in.readByte() == 1) {
            this.returnOptions = new ArrayList<ReturnOption>();
            in.readList(this.returnOptions, ReturnOption.class.getClassLoader());
        } else {
            this.returnOptions = null;
        }
        this.originalIndex = in.readInt();
        this.returnLowestTotalFare = in.readDouble();
        this.returnOption = in.readByte() != 0;
        this.eligibleForeTicketing = in.readByte() != 0;
        this.isSelectedForMultiCity = in.readByte() != 0;
        this.isSelectedForModifyBooking = in.readByte() != 0;
        this.stopQuantity = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<OptionObject> CREATOR = new Creator<OptionObject>() {
        @Override
        public OptionObject createFromParcel(Parcel source) {
            return new OptionObject(source);
        }

        @Override
        public OptionObject[] newArray(int size) {
            return new OptionObject[size];
        }
    };

    /**
     * Fixes the Java serialization version, so changing it stops older serialized forms from
     * deserializing.
     */
    public static final long serialVersionUID = -6561310197277089481L;
}
