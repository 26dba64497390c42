/*
 * Holds one loyalty programme membership: airline, alliance, membership string, status, mileage
 * figures kept as strings, an AllowedFFProgram and a sync flag. It supports Java serialization and
 * Android parceling, and compares by value across every field. The parcel layout is seven strings,
 * an int for the sync flag, then the nested AllowedFFProgram, and the parcel constructor reads
 * them back in that order. The nested program is written with writeParcelable, so AllowedFFProgram
 * has to be Parcelable.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoyaltyProgram implements Serializable, Parcelable {
	public static final long serialVersionUID = 1174552303188827936L;
	public String airline;
	public String alliance;
	public String loyaltyString;
	public String status;
	public String miles;
	public String milesToExpire;
	public String milesDataExpire;
	/**
	 * The eight-argument constructor does not set this field, so it stays null there unless
	 * setFfProgram is called.
	 */
	public AllowedFFProgram ffProgram;
	public boolean syncWithProfile;
	
	public LoyaltyProgram(){}
	
	/**
	 * Sets only the program and the membership string; every other string stays null and
	 * syncWithProfile stays false.
	 */
	public LoyaltyProgram(AllowedFFProgram ffProgram,String loyaltyString){
		this.ffProgram=ffProgram;
		this.loyaltyString=loyaltyString;
	}
	
	public LoyaltyProgram(String airline, String alliance,
			String loyaltyString, String status, String miles,
			String milesToExpire, String milesDataExpire,  boolean syncWithProfile) {
		super();
		this.airline = airline;
		this.alliance = alliance;
		this.loyaltyString = loyaltyString;
		this.status = status;
		this.miles = miles;
		this.milesToExpire = milesToExpire;
		this.milesDataExpire = milesDataExpire;
		this.syncWithProfile = syncWithProfile;
	}
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getAlliance() {
		return alliance;
	}
	public void setAlliance(String alliance) {
		this.alliance = alliance;
	}
	public String getLoyaltyString() {
		return loyaltyString;
	}
	public void setLoyaltyString(String loyaltyString) {
		this.loyaltyString = loyaltyString;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMiles() {
		return miles;
	}
	public void setMiles(String miles) {
		this.miles = miles;
	}
	public String getMilesToExpire() {
		return milesToExpire;
	}
	public void setMilesToExpire(String milesToExpire) {
		this.milesToExpire = milesToExpire;
	}
	
	public boolean isSyncWithProfile() {
		return syncWithProfile;
	}
	public void setSyncWithProfile(boolean syncWithProfile) {
		this.syncWithProfile = syncWithProfile;
	}
	public String getMilesDataExpire() {
		return milesDataExpire;
	}
	public void setMilesDataExpire(String milesDataExpire) {
		this.milesDataExpire = milesDataExpire;
	}

	public AllowedFFProgram getFfProgram() {
		return ffProgram;
	}

	public void setFfProgram(AllowedFFProgram ffProgram) {
		this.ffProgram = ffProgram;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LoyaltyProgram)) return false;
		LoyaltyProgram that = (LoyaltyProgram) o;
		if (syncWithProfile != that.syncWithProfile) return false;
		if (airline != null ? !airline.equals(that.airline) : that.airline != null) return false;
		if (alliance != null ? !alliance.equals(that.alliance) : that.alliance != null) return false;
		// Compares the nested program through its own equals, so AllowedFFProgram decides when two
		// programs match.
		if (ffProgram != null ? !ffProgram.equals(that.ffProgram) : that.ffProgram != null) return false;
		if (loyaltyString != null ? !loyaltyString.equals(that.loyaltyString) : that.loyaltyString != null)
			return false;
		if (miles != null ? !miles.equals(that.miles) : that.miles != null) return false;
		if (milesDataExpire != null ? !milesDataExpire.equals(that.milesDataExpire) : that.milesDataExpire != null)
			return false;
		if (milesToExpire != null ? !milesToExpire.equals(that.milesToExpire) : that.milesToExpire != null)
			return false;
        return !(status != null ? !status.equals(that.status) : that.status != null);
    }

	@Override
	public int hashCode() {
		int result = airline != null ? airline.hashCode() : 0;
		result = 31 * result + (alliance != null ? alliance.hashCode() : 0);
		result = 31 * result + (loyaltyString != null ? loyaltyString.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (miles != null ? miles.hashCode() : 0);
		result = 31 * result + (milesToExpire != null ? milesToExpire.hashCode() : 0);
		result = 31 * result + (milesDataExpire != null ? milesDataExpire.hashCode() : 0);
		result = 31 * result + (ffProgram != null ? ffProgram.hashCode() : 0);
		// The boolean adds 1 or 0, the same values used for the parcel flag.
		result = 31 * result + (syncWithProfile ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "LoyaltyProgram{" +
				"airline='" + airline + '\'' +
				", alliance='" + alliance + '\'' +
				", loyaltyString='" + loyaltyString + '\'' +
				", status='" + status + '\'' +
				", miles='" + miles + '\'' +
				", milesToExpire='" + milesToExpire + '\'' +
				", milesDataExpire='" + milesDataExpire + '\'' +
				", ffProgram=" + ffProgram +
				", syncWithProfile=" + syncWithProfile +
				'}';
	}

	public LoyaltyProgram(Parcel p) {
        this.airline = p.readString();
        this.alliance = p.readString();
        this.loyaltyString = p.readString();
        this.status = p.readString();
        this.miles = p.readString();
        this.milesToExpire = p.readString();
        this.milesDataExpire = p.readString();
        // Any int other than 1 reads as false, which matches the 1/0 encoding used by
        // writeToParcel.
        this.syncWithProfile = (p.readInt() == 1);
        // This uses the class loader that loaded LoyaltyProgram to find the nested object's class
        // and CREATOR by the name writeParcelable stored. A null written on the other side comes
        // back as null.
        this.ffProgram = p.readParcelable(LoyaltyProgram.class.getClassLoader());
	}
	/** Method to write attributes into Parcel */
	@Override
	public void writeToParcel(Parcel out, int flags){
        out.writeString(this.airline);
        out.writeString(this.alliance);
        out.writeString(this.loyaltyString);
        out.writeString(this.status);
        out.writeString(this.miles);
        out.writeString(this.milesToExpire);
        out.writeString(this.milesDataExpire);
        out.writeInt((this.syncWithProfile ? 1 : 0));
        // Passes the caller's flags on to the nested object's own writeToParcel.
        out.writeParcelable(this.ffProgram, flags);
	}
	public static final Parcelable.Creator<LoyaltyProgram> CREATOR = new Parcelable.Creator<LoyaltyProgram>() {
		@Override
		public LoyaltyProgram createFromParcel(Parcel source) {
			return new LoyaltyProgram(source);
		}

		@Override
		public LoyaltyProgram[] newArray(int size) {
			return new LoyaltyProgram[size];
		}
	};

    @Override
    public int describeContents() {
        return 0;
    }
}
