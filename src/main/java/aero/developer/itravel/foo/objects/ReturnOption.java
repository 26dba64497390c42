/*
 * Represents a return leg option as an OptionObject subtype that cannot itself carry further
 * return options. It can be built from raw values, copied from any existing OptionObject, or
 * rebuilt from a Parcel. Reading from and writing to the Parcel are left wholly to OptionObject,
 * so the field order is set there.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReturnOption extends OptionObject implements Serializable, Parcelable {

    public static final long serialVersionUID = 3405136431999964875L;


    public ReturnOption() {

    }


    /**
     * Passes every argument through to OptionObject, with null in the slot between directFlight
     * and eligibleForeTicketing.
     */
    public ReturnOption(String magicString, List<Flight> flights, int lowestSeatCount, int optionId, List<StopOver> stopOvers, FareDetails fareDetails, List<Integer> seatsAvailable, boolean corporateAccount, boolean flightCanBeHeld, int durationMinutes, boolean directFlight, boolean eligibleForeTicketing, int originalIndex) {
        super(magicString, flights, lowestSeatCount, optionId, stopOvers, fareDetails, seatsAvailable, corporateAccount, flightCanBeHeld, durationMinutes, directFlight, null, eligibleForeTicketing, originalIndex);

    }

    /**
     * Copies fields one by one from the source, then forces returnOption to true and returnOptions
     * to null. List fields such as flights, stopOvers and seatsAvailable are shared by reference,
     * so changing them in one object changes them in the other.
     */
    public ReturnOption(OptionObject option) {
        this.magicString = option.magicString;
        this.flights = option.flights;
        this.lowestSeatCount = option.lowestSeatCount;
        this.optionId = option.optionId;
        this.stopOvers = option.stopOvers;
        this.fareDetails = option.fareDetails;
        this.seatsAvailable = option.seatsAvailable;
        this.corporateAccount = option.corporateAccount;
        this.flightCanBeHeld = option.flightCanBeHeld;
        this.durationMinutes = option.durationMinutes;
        this.directFlight = option.directFlight;
        this.originalIndex = option.originalIndex;
        this.returnOption = true;
        this.returnOptions = null;
        this.eligibleForeTicketing = option.eligibleForeTicketing;
        this.stopQuantity = option.stopQuantity;
    }

    @Override
    public List<ReturnOption> getReturnOptions() {
        return null;
    }

    @Override
    public String toString() {
        // Lists only the fields up to directFlight; originalIndex, eligibleForeTicketing,
        // stopQuantity and the return flags are left out of the text.
        final StringBuilder sb = new StringBuilder("ReturnOption [magicString=");
        sb.append(magicString);
        sb.append(", flights=");
        sb.append(flights);
        sb.append(", lowestSeatCount=");
        sb.append(lowestSeatCount);
        sb.append(", optionId=");
        sb.append(optionId);
        sb.append(", stopOvers=");
        sb.append(stopOvers);
        sb.append(", fareDetails=");
        sb.append(fareDetails);
        sb.append(", seatsAvailable=");
        sb.append(seatsAvailable);
        sb.append(", corporateAccount=");
        sb.append(corporateAccount);
        sb.append(", flightCanBeHeld=");
        sb.append(flightCanBeHeld);
        sb.append(", durationMinutes=");
        sb.append(durationMinutes);
        sb.append(", directFlight=");
        sb.append(directFlight);
        sb.append("]");
        return sb.toString();
    }

    public ReturnOption(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ReturnOption> CREATOR = new Parcelable.Creator<ReturnOption>() {
        public ReturnOption createFromParcel(Parcel in) {
            return new ReturnOption(in);
        }

        public ReturnOption[] newArray(int size) {
            return new ReturnOption[size];
        }
    };

    public int describeContents() {
        return 0;

    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }
}
