/*
 * Adds a person's gender, names and birth date to AdditionalDoc, so one object holds the document
 * fields, docType and these four identity fields. Writing and reading both go through the
 * superclass first. The parcel layout is therefore DocumentInfo's four strings, then docType, then
 * the four fields here. toString reports only the four fields of this class and leaves out the
 * inherited document data.
 */
package aero.developer.itravel.foo.objects.profile;

import android.os.Parcel;
import android.os.Parcelable;

import app.itinerary.util.ItineraryUtils;

/**
 * Identity document fields on top of AdditionalDoc. The two plain constructors run AdditionalDoc()
 * implicitly, so docType starts as "" and the inherited document fields start at their defaults.
 */
public class NationalIdInfo extends AdditionalDoc implements Parcelable{

	/**
	 * The class is also Serializable through AdditionalDoc; this UID is separate from those of the
	 * two superclasses.
	 */
	public static final long serialVersionUID = -3785448329154949204L;
	public String gender;
	public String givenName;
	public String surname;
	public String birthDate;

	/**
	 * Values are stored exactly as given, including null; no format check is made on birthDate or
	 * gender.
	 */
	public NationalIdInfo(String gender, String givenName, String surname, String birthDate)
	{
		this.gender = gender;
		this.givenName = givenName;
		this.surname = surname;
		this.birthDate = birthDate;
	}
	
	public NationalIdInfo()
	{
		this.gender = "";
		this.givenName = "";
		this.surname = "";
		this.birthDate = "";
	}
	
	public String getBirthDate() {
		return birthDate;
	}
	public String getGender() {
		return gender;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getSurname() {
		return surname;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}
	
    @Override
    public String toString() {
 	  	StringBuilder mBuilder = ItineraryUtils.newBuilder( "NationalIdInfo{" );
 	  	mBuilder.append("gender='");
 	  	ItineraryUtils.appendMixed( mBuilder, gender, '\'', ", givenName='" );
 	  	ItineraryUtils.appendMixed( mBuilder, givenName, '\'', ", surname='" );
 	  	ItineraryUtils.appendMixed( mBuilder, surname, '\'', ", birthDate='" );
 	  	return ItineraryUtils.appendStringChars( mBuilder, birthDate, '\'', '}' );
    }
        
	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		 // The inherited document fields and docType go first, then these four fields.
		 super.writeToParcel(dest, flags);
		 dest.writeString(gender);
		 dest.writeString(givenName);
		 dest.writeString(surname);
		 dest.writeString(birthDate);
	 }
	 
	 /**
	  * Reads the inherited fields and docType, then the four fields, in write order.
	  */
	 public NationalIdInfo(Parcel pc) {
	        super(pc);
	        this.gender = pc.readString();
	        this.givenName = pc.readString();
	        this.surname = pc.readString();
	        this.birthDate = pc.readString();
	    }
	 
	    /**
	     * Readers must go through this CREATOR. AdditionalDoc's CREATOR would stop after docType
	     * and leave the four strings here unread, which shifts anything read after them from the
	     * same Parcel.
	     */
	    public static final Parcelable.Creator<NationalIdInfo> CREATOR =  new Parcelable.Creator<NationalIdInfo>() {
	        public NationalIdInfo createFromParcel(Parcel in) {
	            return new NationalIdInfo(in);
	        }
	 
	        public NationalIdInfo[] newArray(int size) {
	            return new NationalIdInfo[size];
	        }
	    };

	/**
	 * Returns 0 like the superclasses, since no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
