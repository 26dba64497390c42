/*
 * Holds a passenger's preference settings as a serializable bean. Three notification switches are
 * kept as ints, with boolean views and boolean setters that map to 1 and 0. The rest are free-text
 * cabin, seating, airport and update fields. The int and boolean accessors read and write the same
 * int, so callers can mix them on one field. toString builds a one-line summary through
 * ItineraryUtils helpers.
 */
package aero.developer.itravel.foo.objects.preferences;

import app.itinerary.util.ItineraryUtils;

import java.io.Serializable;

public class PassengerPreferences implements Serializable {

	public static final long serialVersionUID = 1577806982588744803L;

    public long preferencesId;
    /**
     * Stored as an int flag; only the value 1 counts as on for isBeforeYouFly, so any other
     * number, such as 2 written through setBeforeYouFly, reads as off.
     */
    public int beforeYouFly;
    public int boarding;
    public String cabinClass;
    public String cjLastUpdate;
    public String favoriteAirportCode;
    public int mobileCheckIns;
    public String preferredSeating;
    
    public PassengerPreferences() {
		super();
	}

    
    public int getBeforeYouFly() { 	return beforeYouFly; }
    
    public int getBoarding() { 	return boarding; }
    public String getCabinClass() { 	return cabinClass; }
    public String getCjLastUpdate() { 	return cjLastUpdate; }
    public String getFavoriteAirportCode() {	return favoriteAirportCode; }
    public int getMobileCheckIns() { 	return mobileCheckIns; }
    public long getPreferencesId() { 	return preferencesId; }
    public String getPreferredSeating() { 	return preferredSeating; }
    
    /**
     * True only for exactly 1; the int setters accept any value, while the boolean setters store
     * only 1 or 0.
     */
    public boolean isBeforeYouFly() { return beforeYouFly == 1; } 
    public boolean isBoardingNotification() { return boarding == 1; }
    public boolean isMobileCheckinReminder() { 	return mobileCheckIns == 1; }
    
    public void setBeforeYouFly(int beforeYouFly) {	this.beforeYouFly = beforeYouFly; }
    public void setBoarding(int boarding) { this.boarding = boarding; }
    public void setCabinClass(String cabinClass) { this.cabinClass = cabinClass; }
    public void setCjLastUpdate(String cjLastUpdate) { this.cjLastUpdate = cjLastUpdate; }
    public void setFavoriteAirportCode(String favoriteAirportCode) { this.favoriteAirportCode = favoriteAirportCode; }

    public void setIsBeforeYouFly(boolean isBeforeYouFly) {
    	this.beforeYouFly = (isBeforeYouFly ? 1 : 0);
    }
    public void setIsBoardingNotification( boolean mustSendNotification ) {
    	this.boarding = mustSendNotification ? 1 : 0 ;
    }
    public void setIsMobileCheckIns(boolean isMobileCheckIns) {
    	this.mobileCheckIns = (isMobileCheckIns ? 1 : 0);    
    }

    public void setMobileCheckIns(int mobileCheckIns) {	this.mobileCheckIns = mobileCheckIns;}
    
    public void setPreferencesId(long preferencesId) { this.preferencesId = preferencesId; }
    public void setPreferredSeating(String preferredSeating) { this.preferredSeating = preferredSeating; }

    @Override
    public String toString() {
 	  	// Each appendMixed call is given one field together with the label of the field after it,
 	  	// so moving or adding a field means changing the label argument of the call before it as
 	  	// well; preferredSeating is the last field and closes the output through
 	  	// appendStringChars.
 	  	StringBuilder mBuilder = ItineraryUtils.newBuilder( "PassengerPreferences{" );
 	  	mBuilder.append("preferencesId=");
 	  	mBuilder.append(preferencesId);
 	  	mBuilder.append(", beforeYouFly=");
 	  	mBuilder.append(beforeYouFly);
 	  	mBuilder.append(", boarding=");
 	  	mBuilder.append(boarding);
 	  	mBuilder.append(", cabinClass='");
 	  	ItineraryUtils.appendMixed( mBuilder, cabinClass, '\'', ", cjLastUpdate='" );
 	  	ItineraryUtils.appendMixed( mBuilder, cjLastUpdate, '\'', ", favoriteAirportCode='" );
 	  	ItineraryUtils.appendMixed( mBuilder, favoriteAirportCode, '\'', ", mobileCheckIns=" );
 	  	mBuilder.append( mobileCheckIns );
 	  	mBuilder.append(", preferredSeating='");
 	  	return ItineraryUtils.appendStringChars( mBuilder, preferredSeating, '\'', '}' );
    }

}
