package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class V2DangerousGoodsValues implements Parcelable  {
    
    public String enrich;
    
    public String phoneNumber;
    
    public String email;
    
    public boolean collectData;
    
    /**
     * Kept separate from the int apiRequired. The two setApiRequired overloads each set only their
     * own field.
     */
    public boolean isApiRequired;

    public int apiRequired;
    
    public boolean nationalityRequired;
    
    public String nationAbrev;

    public String fqtv;



    /**
     * @return the enrich
     */
    public String getEnrich() {
        return enrich;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }


    /**
     * @param enrich the enrich to set
     */
    public void setEnrich(String enrich) {
        this.enrich = enrich;
    }


    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the collectData
     */
    public boolean isCollectData() {
        return collectData;
    }

    /**
     * @param collectData the collectData to set
     */
    public void setCollectData(boolean collectData) {
        this.collectData = collectData;
    }


    /**
     * @return the apiRequired
     */
    public int getApiRequired() {
        return apiRequired;
    }

    /**
     * @param apiRequired the apiRequired to set
     */
    public void setApiRequired(int apiRequired) {
        this.apiRequired = apiRequired;
    }

    /**
     * @return the isApiRequired
     */
    public boolean isApiRequired()
    {
        return isApiRequired;
    }

    /**
     * @param isApiRequired the isApiRequired to set
     */
    public void setApiRequired(boolean isApiRequired)
    {
        this.isApiRequired = isApiRequired;
    }

    /**
     * @param fqtv the fqtv to set
     */
    public void setFqtv(String fqtv) {
        this.fqtv = fqtv;
    }

    /**
     * @return the fqtv
     */
    public String getFqtv() {
        return fqtv;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the nationAbrev
     */
    public String getNationAbrev() {
        return nationAbrev;
    }

    /**
     * @param nationAbrev the nationAbrev to set
     */
    public void setNationAbrev(String nationAbrev) {
        this.nationAbrev = nationAbrev;
    }

    /**
     * @return the nationalityRequired
     */
    public boolean isNationalityRequired() {
        return nationalityRequired;
    }

    /**
     * @param nationalityRequired the nationalityRequired to set
     */
    public void setNationalityRequired(boolean nationalityRequired) {
        this.nationalityRequired = nationalityRequired;
    }

    /**
     * Default constructor.
     */
    public V2DangerousGoodsValues() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<V2DangerousGoodsValues> CREATOR = new Parcelable.Creator<V2DangerousGoodsValues>() {
		@Override
		public V2DangerousGoodsValues createFromParcel(Parcel source) {
			return new V2DangerousGoodsValues(source);
		}

        @Override
		public V2DangerousGoodsValues[] newArray(int size) {
			return new V2DangerousGoodsValues[size];
		}
	};

    /**
     * The write order must match V2DangerousGoodsValues(Parcel) field for field. Adding a field
     * means adding it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(enrich);
        parcel.writeString(phoneNumber);
        parcel.writeString(email);
        // Booleans are written as single bytes. Reading treats any nonzero byte as true.
        parcel.writeByte(collectData ? (byte) 1 : (byte) 0);
        parcel.writeByte(isApiRequired ? (byte) 1 : (byte) 0);
        parcel.writeInt(apiRequired);
        parcel.writeByte(nationalityRequired ? (byte) 1 : (byte) 0);
        parcel.writeString(nationAbrev);
        parcel.writeString(fqtv);
    }

    /**
     * Private, so instances built from a parcel come only through CREATOR.
     */
    private V2DangerousGoodsValues(Parcel in) {
        enrich = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        collectData = in.readByte() != 0;
        isApiRequired = in.readByte() != 0;
        apiRequired = in.readInt();
        nationalityRequired = in.readByte() != 0;
        nationAbrev = in.readString();
        fqtv = in.readString();
    }
}
