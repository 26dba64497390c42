/*
 * Groups a traveller's preferences: special service requests (TravelerSSR), FlightPreferences, a
 * list of BagProfile entries and a list of SimpleSSRRequest transport requests. getTravelerSSR and
 * getFlightPreferencesList create and store an empty object when their field is null, so callers
 * reading through them never get null for those two. equals and hashCode compare the SSR,
 * flight-preference and bag-profile fields, and the parcel path carries those same three fields.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelPreferences implements Serializable, Parcelable {

    public static final long serialVersionUID = -686390001576567361L;
    public TravelerSSR ssrList;
    public FlightPreferences flightPreferencesList;
    public List<BagProfile> bagProfile;

    public List<SimpleSSRRequest> transportationRequest;

    public TravelPreferences() {
        super();
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to a TravelPreferences; two null
     * fields count as equal, while a null field and a non-null one count as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TravelPreferences)) return false;

        TravelPreferences that = (TravelPreferences) o;

        if (bagProfile != null ? !bagProfile.equals(that.bagProfile) : that.bagProfile != null)
            return false;
        if (flightPreferencesList != null ? !flightPreferencesList.equals(that.flightPreferencesList) : that.flightPreferencesList != null)
            return false;
        if (ssrList != null ? !ssrList.equals(that.ssrList) : that.ssrList != null)
            return false;

        return true;
    }

    public List<BagProfile> getBagProfile() {
        return bagProfile;
    }


    /**
     * @return the flightPreferencesList
     */
    public FlightPreferences getFlightPreferencesList() {
        // Lazy creation means this getter changes state: an instance whose field was null
        // afterwards holds a new FlightPreferences, which changes what equals, hashCode and
        // writeToParcel see.
        if (flightPreferencesList == null) {
            flightPreferencesList = new FlightPreferences();
        }
        return flightPreferencesList;
    }

    public List<SimpleSSRRequest> getTransportationRequest() {

        return transportationRequest;
    }

    public TravelerSSR getTravelerSSR() {
        if (ssrList == null) {
            ssrList = new TravelerSSR();
        }
        return ssrList;
    }

    /**
     * Combines the same three fields equals checks, using the 31 multiplier, so equal objects hash
     * alike; with all three null the result is 0, and with only bagProfile set it is
     * bagProfile.hashCode().
     */
    @Override
    public int hashCode() {
        int result = ssrList != null ? ssrList.hashCode() : 0;
        result = 31 * result + (flightPreferencesList != null ? flightPreferencesList.hashCode() : 0);
        result = 31 * result + (bagProfile != null ? bagProfile.hashCode() : 0);
        return result;
    }

    public void setBagProfile(List<BagProfile> bagProfile) {
        this.bagProfile = bagProfile;
    }

    /**
     * @param flightPreferencesList the flightPreferencesList to set
     */
    public void setFlightPreferencesList(FlightPreferences flightPreferencesList) {
        this.flightPreferencesList = flightPreferencesList;
    }

    public void setTransportationRequest(List<SimpleSSRRequest> transportationRequest) {
        this.transportationRequest = transportationRequest;
    }

    /**
     * @param ssrList the ssrList to set
     */
    public void setTravelerSSR(TravelerSSR ssrList) {
        this.ssrList = ssrList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TravelPreferences{").append("ssrList=").append(ssrList)
                .append(", flightPreferencesList=").append(flightPreferencesList)
                .append(", bagProfile=").append(bagProfile).append(", transportationRequest=").append(transportationRequest).append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void fillTravelerInfoList() {

    }

    public TravelPreferences(TravelerSSR ssrList, FlightPreferences flightPreferencesList,
                             List<BagProfile> bagProfile) {
        super();
        this.ssrList = ssrList;
        this.flightPreferencesList = flightPreferencesList;
        this.bagProfile = bagProfile;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ssrList);
        dest.writeValue(flightPreferencesList);
        // A presence byte precedes the list so the reader can tell a null list (0) from an empty
        // one (1 followed by a zero-length list).
        if (bagProfile == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(bagProfile);
        }
    }

    public static final Parcelable.Creator<TravelPreferences> CREATOR = new Parcelable.Creator<TravelPreferences>() {
        public TravelPreferences createFromParcel(Parcel in) {
            return new TravelPreferences(in);
        }

        public TravelPreferences[] newArray(int size) {
            return new TravelPreferences[size];
        }
    };

    public TravelPreferences(Parcel in) {
        this.ssrList = (TravelerSSR) in.readValue(TravelerSSR.class.getClassLoader());
        this.flightPreferencesList = (FlightPreferences) in.readValue(FlightPreferences.class.getClassLoader());
        // Mirrors the presence byte: 1 allocates a list for readList to fill, and any other value
        // leaves bagProfile null.
        if (in.readByte() == 1) {
            bagProfile = new ArrayList<>();
            in.readList(bagProfile, BagProfile.class.getClassLoader());
        } else {
            bagProfile = null;
        }
    }
}
