/*
 * OptionObject subtype used as the element type of OriginalDestinationOptions. It adds a shallow
 * copy constructor, a lookup of the first flight's cabin and its own CREATOR. Parceling is
 * delegated entirely to OptionObject, so the parcel layout is identical to the parent's. The
 * CREATOR matters for typed lists, because it makes rebuilt elements OutboundOption instances
 * rather than plain OptionObjects.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OutboundOption extends OptionObject implements Serializable, Cloneable, Parcelable {

    public OutboundOption(){
        super();
    }

    public OutboundOption(String magicString, List<Flight> flights, int lowestSeatCount, int optionId, List<StopOver> stopOvers, FareDetails fareDetails, List<Integer> seatsAvailable, boolean corporateAccount, boolean flightCanBeHeld, int durationMinutes, boolean directFlight, List<ReturnOption> returnOptions, boolean eligibleForeTicketing, int stopQuantity) {
        super(magicString, flights, lowestSeatCount, optionId, stopOvers, fareDetails, seatsAvailable, corporateAccount, flightCanBeHeld, durationMinutes, directFlight, returnOptions, eligibleForeTicketing, stopQuantity);
    }

    /**
     * Shallow copy: the flight, stopover and seat lists and FareDetails are shared with the
     * source, not duplicated. returnOptions is set to null, not to an empty list. mandatory3d,
     * originalIndex, returnLowestTotalFare, returnOption, stopQuantity and the selection flags are
     * not copied and keep their defaults, for example originalIndex -1 and stopQuantity 0.
     */
    public OutboundOption(OptionObject optionObject) {
        this.setMagicString(optionObject.getMagicString());
        this.setFlights(optionObject.getFlights());
        this.setLowestSeatCount(optionObject.getLowestSeatCount());
        this.setOptionId(optionObject.getOptionId());
        this.setStopOvers(optionObject.getStopOvers());
        this.setFareDetails(optionObject.getFareDetails());
        this.setSeatsAvailable(optionObject.getSeatsAvailable());
        this.setCorporateAccount(optionObject.isCorporateAccount());
        this.setFlightCanBeHeld(optionObject.isFlightCanBeHeld());
        this.setDurationMinutes(optionObject.getDurationMinutes());
        this.setDirectFlight(optionObject.isDirectFlight());
        this.setReturnOptions(null);
        this.setEligibleForeTicketing(optionObject.isEligibleForeTicketing());
    }

    /**
     * Returns null when flights is null or empty, or when its first element is null. For a list of
     * [null, f2] the result is null, not f2's cabin.
     */
    public String getCabinFromFirstFlight() {
        if (this.flights != null && !this.flights.isEmpty() && this.flights.get(0) != null) {
            return this.flights.get(0).getCabin();
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints the fields up to returnOptions through the getters; the remaining fields do not
        // appear.
        return "OutboundOption [magicString=" + getMagicString() + ", flights=" + getFlights() + ", lowestSeatCount=" + getLowestSeatCount() + ", optionId=" + getOptionId()
                + ", stopOvers=" + getStopOvers() + ", fareDetails=" + getFareDetails() + ", seatsAvailable=" + getSeatsAvailable() + ", corporateAccount="
                + isCorporateAccount() + ", flightCanBeHeld=" + isFlightCanBeHeld() + ", durationMinutes=" + getDurationMinutes() + ", directFlight=" + isDirectFlight()
                + ", returnOptions=" + getReturnOptions() + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the parent's fields, so the Parcel constructor below reads the same
        // layout.
        super.writeToParcel(dest, flags);
    }

    public OutboundOption(Parcel in) {
        super(in);
    }

    /**
     * Hides OptionObject.CREATOR. OriginalDestinationOptions passes this one to
     * createTypedArrayList, so elements come back as OutboundOption.
     */
    public static final Parcelable.Creator<OutboundOption> CREATOR = new Parcelable.Creator<OutboundOption>() {
        @Override
        public OutboundOption createFromParcel(Parcel source) {
            return new OutboundOption(source);
        }

        @Override
        public OutboundOption[] newArray(int size) {
            return new OutboundOption[size];
        }
    };

    /**
     * Separate serialization version for this subtype; changing it breaks reading older serialized
     * forms.
     */
    public static final long serialVersionUID = 9171324261220109212L;


}
