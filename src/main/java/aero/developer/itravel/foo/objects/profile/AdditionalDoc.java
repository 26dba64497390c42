/*
 * Extends DocumentInfo with a document type string and keeps both the Serializable and Parcelable
 * forms; docType starts as "" after the base defaults are set.
 */
package aero.developer.itravel.foo.objects.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AdditionalDoc extends DocumentInfo implements  Serializable, Parcelable{

	public static final long serialVersionUID = 2163937197081180332L;
	public String docType;
	
	public AdditionalDoc(){
		super();
		this.docType = "";
		
	}
	
	public String getDocType() {
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its four strings first and docType goes last; the Parcel
		// constructor calls super(pc) before reading docType, so both sides must keep this order.
		super.writeToParcel(dest,flags);
        dest.writeString(docType);
	}
	
	public AdditionalDoc(Parcel pc) {
		super(pc);
		this.docType = pc.readString();
	}
	
	public static final Parcelable.Creator<AdditionalDoc> CREATOR =  new Parcelable.Creator<AdditionalDoc>() {
        public AdditionalDoc createFromParcel(Parcel in) {
            return new AdditionalDoc(in);
        }
 
        public AdditionalDoc[] newArray(int size) {
            return new AdditionalDoc[size];
        }
    };
    
	@Override
	public int describeContents() {
		return 0;
	}
}
