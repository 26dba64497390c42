/*
 * Carries three nullable strings, PaReq, TermUrl and MD, with getters and setters and a Parcelable
 * form so the group can be passed between Android components. The write and read sides use the
 * same fixed order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamsList implements Parcelable {

    public ParamsList() {
    }

    public String PaReq;

    public String TermUrl;

    public String MD;


    public String getMD() {
        return MD;
    }

    public void setMD(String MD) {
        this.MD = MD;
    }

    public String getPaReq() {
        return PaReq;
    }

    public void setPaReq(String paReq) {
        PaReq = paReq;
    }

    public String getTermUrl() {
        return TermUrl;
    }

    public void setTermUrl(String termUrl) {
        TermUrl = termUrl;
    }

    @Override
    public String toString() {
        return "ParamsList{" +
                "PaReq='" + PaReq + '\'' +
                ", TermUrl='" + TermUrl + '\'' +
                ", MD='" + MD + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order PaReq, TermUrl, MD must match the reads in the Parcel constructor. Null values
        // are written and read back as null.
        dest.writeString(this.PaReq);
        dest.writeString(this.TermUrl);
        dest.writeString(this.MD);
    }

    public ParamsList(Parcel in) {
        this.PaReq = in.readString();
        this.TermUrl = in.readString();
        this.MD = in.readString();
    }

    /**
     * Rebuilds a ParamsList from a Parcel through the Parcel constructor; newArray only allocates
     * an empty array.
     */
    public static final Parcelable.Creator<ParamsList> CREATOR = new Parcelable.Creator<ParamsList>() {
        @Override
        public ParamsList createFromParcel(Parcel source) {
            return new ParamsList(source);
        }

        @Override
        public ParamsList[] newArray(int size) {
            return new ParamsList[size];
        }
    };
}
