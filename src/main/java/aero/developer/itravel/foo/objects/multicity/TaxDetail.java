/*
 * Carries one tax amount string and its sequence string. It can move between Android components as
 * a Parcelable or through Java serialization. Parceling writes the two strings in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package aero.developer.itravel.foo.objects.multicity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TaxDetail implements Serializable, Parcelable {

    public static final long serialVersionUID = 5602601752213827402L;

    public String individualTaxAmount;

    public String sequence;


    /**
     * This is the only constructor, so every instance comes from a Parcel. The reads must stay in
     * the order writeToParcel writes, or the two values swap.
     */
    public TaxDetail(Parcel source) {
        individualTaxAmount = source.readString();
        sequence = source.readString();
    }

    public String getIndividualTaxAmount() {
        return individualTaxAmount;
    }

    public String getSequence() {
        return sequence;
    }

    public void setIndividualTaxAmount(String individualTaxAmount) {
        this.individualTaxAmount = individualTaxAmount;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "TaxDetail{" +
                "individualTaxAmount='" + individualTaxAmount + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }


    /**
     * Android finds this public static CREATOR field by name when unparcelling. newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TaxDetail> CREATOR = new Parcelable.Creator<TaxDetail>() {
        @Override
        public TaxDetail createFromParcel(Parcel source) {
            return new TaxDetail(source);
        }

        @Override
        public TaxDetail[] newArray(int size) {
            return new TaxDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(individualTaxAmount);
        dest.writeString(sequence);
    }
}
