/*
 * Carries one travel document's issuing country, nationality, identifier and expiry as strings, in
 * both serializable and parcelable form. It is the base of AdditionalDoc and NationalIdInfo, which
 * append their own fields after these. The ISO3 getters pass the stored codes to
 * DialogHelper.getIso3Code on each call rather than storing a converted value. The parcel form is
 * the four strings in a fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package aero.developer.itravel.foo.objects.profile;

import app.booking.tasks.DialogHelper;

import android.os.Parcel;
import android.os.Parcelable;

import app.itinerary.util.ItineraryUtils;

import java.io.Serializable;

public class DocumentInfo implements Serializable, Parcelable{

	public static final long serialVersionUID = 5801623972728121913L;
	public String docIssueCountryCode;
	public String nationality;
	public String docId;
	public String expireDate;

	public DocumentInfo(String docIssueCountryCode, String nationality, String docId, String expireDate)
	{
		this.docIssueCountryCode = docIssueCountryCode;
		this.nationality = nationality;
		this.docId = docId;
		this.expireDate = expireDate;
	}
	
	/**
	 * Every default is a non-null string, so getters on a fresh instance return non-null values
	 * until a setter or the parcel stores something else.
	 */
	public DocumentInfo()
	{
		this.docIssueCountryCode = "";
		this.nationality = "";
		this.docId = "";
		this.expireDate = "null";
	}

	public String getDocId() {
		return docId;
	}

	public String getDocIssueCountryCode() {
		return docIssueCountryCode;
	}

	public String getDocIssueCountryCodeISO3(){
		return DialogHelper.getIso3Code(docIssueCountryCode);
	}
	public String getExpireDate() {
		return expireDate;
	}

	public String getNationality() {
		return nationality;
	}

	public String getNationalityISO3(){
		return DialogHelper.getIso3Code(nationality);
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setDocIssueCountryCode(String docIssueCountryCode) {
		this.docIssueCountryCode = docIssueCountryCode;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	
    @Override
    public String toString() {
 	  	StringBuilder mBuilder = ItineraryUtils.newBuilder( "DocumentInfo{" );
 	  	mBuilder.append("docIssueCountryCode='");
 	  	ItineraryUtils.appendMixed( mBuilder, docIssueCountryCode, '\'', ", nationality='" );
 	  	ItineraryUtils.appendMixed( mBuilder, nationality, '\'', ", docId='" );
 	  	ItineraryUtils.appendMixed( mBuilder, docId, '\'', ", expireDate='" );
 	  	return ItineraryUtils.appendStringChars( mBuilder, expireDate, '\'', '}' );
    }
        
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Subclasses call this first and append their fields after it, so adding a field here shifts
	 * every subclass's parcel layout; the matching read must go into DocumentInfo(Parcel) at the
	 * same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(docIssueCountryCode);
		 dest.writeString(nationality);
		 dest.writeString(docId);
		 dest.writeString(expireDate);
	}
	
	public DocumentInfo(Parcel pc) {
        this.docIssueCountryCode = pc.readString();
        this.nationality = pc.readString();
        this.docId = pc.readString();
        this.expireDate = pc.readString();
    }
 
	/**
	 * Rebuilds a plain DocumentInfo; the subclasses supply their own CREATOR so that their extra
	 * fields are read as well.
	 */
	public static final Parcelable.Creator<DocumentInfo> CREATOR =  new Parcelable.Creator<DocumentInfo>() {
        public DocumentInfo createFromParcel(Parcel in) {
            return new DocumentInfo(in);
        }
 
        public DocumentInfo[] newArray(int size) {
            return new DocumentInfo[size];
        }
    };
}
