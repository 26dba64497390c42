/*
 * Gathers the state of one check-in step: booking reference and ticket strings, flight, traveller,
 * boarding and booking objects, a list of passenger records, several int counters and boolean
 * flags. It is a plain mutable holder; every field is public, so code can bypass the accessors. It
 * implements only Serializable, so unlike the other holders here it has no Parcel form.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding or
 * removing members changes it and older serialized instances then fail to deserialize.
 */
public class FlightCheckIn implements Serializable {

    public String bookref;
    public String eticket;
    /**
     * Serializing this object also serializes the referenced flight, traveller, boarding,
     * passenger and booking objects; if any non-null one is not Serializable, writeObject throws
     * NotSerializableException.
     */
    public Flight flight;
    public TravelerInfo travellerInfo;
    public int indexOfFlight;
    public int viewIndexCounter;
    public int indexOfPassneger;
    public boolean isInfant;
    public boolean isChild;
    public boolean cancelled;
    public boolean isCheckinSequence;
    public boolean setCheckinInfo;
    public TripBoarding tripBoarding;
    public PassengerApi p;
    public List<PassengerApi> passengerApis;
    public Book book;

    /**
     * Assigns each argument by reference. Argument order differs from field order (p and
     * passengerApis come before book and tripBoarding), so positional calls must follow this
     * signature.
     */
    public FlightCheckIn(String bookref, String eticket, Flight flight, TravelerInfo travellerInfo, int indexOfFlight, int viewIndexCounter, int indexOfPassneger, boolean isInfant, boolean isChild, boolean cancelled, boolean isCheckinSequence, boolean setCheckinInfo, PassengerApi p, List<PassengerApi> passengerApis, Book book, TripBoarding tripBoarding) {
        this.bookref = bookref;
        this.eticket = eticket;
        this.flight = flight;
        this.travellerInfo = travellerInfo;
        this.indexOfFlight = indexOfFlight;
        this.viewIndexCounter = viewIndexCounter;
        this.indexOfPassneger = indexOfPassneger;
        this.isInfant = isInfant;
        this.isChild = isChild;
        this.cancelled = cancelled;
        this.isCheckinSequence = isCheckinSequence;
        this.setCheckinInfo = setCheckinInfo;
        this.p = p;
        this.passengerApis = passengerApis;
        this.book = book;
        this.tripBoarding = tripBoarding;
    }

    /**
     * Leaves every reference null, the ints at 0 and the flags false, so a zero index cannot be
     * told apart from an unset one.
     */
    public FlightCheckIn() {
    }

    public Book getBook() {
        return book;
    }

    public String getBookref() {
        return bookref;
    }

    public String getEticket() {
        return eticket;
    }

    public Flight getFlight() {
        return flight;
    }

    public int getIndexOfFlight() {
        return indexOfFlight;
    }

    public int getIndexOfPassneger() {
        return indexOfPassneger;
    }

    public PassengerApi getP() {
        return p;
    }

    public List<PassengerApi> getPassengerApis() {
        return passengerApis;
    }

    public TravelerInfo getTravellerInfo() {
        return travellerInfo;
    }

    public TripBoarding getTripBoarding() {
        return tripBoarding;
    }

    public int getViewIndexCounter() {
        return viewIndexCounter;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCheckinSequence() {
        return isCheckinSequence;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isInfant() {
        return isInfant;
    }

    public boolean isSetCheckinInfo() {
        return setCheckinInfo;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setBookref(String bookref) {
        this.bookref = bookref;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Accessor names drop or keep the "is" prefix inconsistently: this setter writes
     * isCheckinSequence, while setSetCheckinInfo pairs with isSetCheckinInfo for the
     * setCheckinInfo flag.
     */
    public void setCheckinSequence(boolean isCheckinSequence) {
        this.isCheckinSequence = isCheckinSequence;
    }

    public void setChild(boolean isChild) {
        this.isChild = isChild;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public void setIndexOfFlight(int indexOfFlight) {
        this.indexOfFlight = indexOfFlight;
    }

    public void setIndexOfPassneger(int indexOfPassneger) {
        this.indexOfPassneger = indexOfPassneger;
    }

    public void setInfant(boolean isInfant) {
        this.isInfant = isInfant;
    }

    public void setP(PassengerApi p) {
        this.p = p;
    }

    public void setPassengerApis(List<PassengerApi> passengerApis) {
        this.passengerApis = passengerApis;
    }

    public void setSetCheckinInfo(boolean setCheckinInfo) {
        this.setCheckinInfo = setCheckinInfo;
    }

    public void setTravellerInfo(TravelerInfo travellerInfo) {
        this.travellerInfo = travellerInfo;
    }

    public void setTripBoarding(TripBoarding tripBoarding) {
        this.tripBoarding = tripBoarding;
    }

    public void setViewIndexCounter(int viewIndexCounter) {
        this.viewIndexCounter = viewIndexCounter;
    }

    /**
     * Concatenates each nested object's own toString, so the length and cost of the text depend on
     * those classes and on the size of passengerApis.
     */
    @Override
    public String toString() {
        return "FlightCheckIn{bookref='" + bookref + '\'' + ", eticket='" + eticket + '\''
                + ", flight=" + flight + ", travellerInfo=" + travellerInfo
                + ", indexOfFlight=" + indexOfFlight + ", viewIndexCounter="
                + viewIndexCounter + ", indexOfPassneger=" + indexOfPassneger
                + ", isInfant=" + isInfant + ", isChild=" + isChild
                + ", cancelled=" + cancelled + ", isCheckinSequence="
                + isCheckinSequence + ", setCheckinInfo=" + setCheckinInfo
                + ", tripBoarding=" + tripBoarding + ", p=" + p
                + ", passengerApis=" + passengerApis + ", book=" + book + '}';
    }

}
