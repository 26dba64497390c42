/*
 * Holds one transaction's label, two date strings and two int point counts. It is carried either
 * by Java serialization or as an Android Parcel, through writeToParcel, CREATOR and the Parcel
 * constructor. The dates stay plain strings with no parsing, and getters and setters pass values
 * through unchanged.
 */
package aero.developer.itravel.foo.objects.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Transaction implements Serializable, Parcelable{

    public static final long serialVersionUID = -737430852926521588L;

    public String label;

    public String loadDate;

    public int tierPoints;

    public String transactionDate;

    public int transactionPoints;

    /**
     * Reads string, string, int, string, int, mirroring writeToParcel. Swapping tierPoints and
     * transactionDate in only one of the two methods would read an int's bytes as a string and
     * shift every later field.
     */
    public Transaction(Parcel in) {
        label = in.readString();
        loadDate = in.readString();
        tierPoints = in.readInt();
        transactionDate = in.readString();
        transactionPoints = in.readInt();
    }

    public String getLabel()
    {
        return label;
    }

    public String getLoadDate()
    {
        return loadDate;
    }

    public int getTierPoints()
    {
        return tierPoints;
    }

    public String getTransactionDate()
    {
        return transactionDate;
    }

    public int getTransactionPoints()
    {
        return transactionPoints;
    }

    public void setLabel(String aLabel)
    {
        label = aLabel;
    }

    public void setLoadDate(String aLoadDate)
    {
        loadDate = aLoadDate;
    }

    public void setTierPoints(int aTierPoints)
    {
        tierPoints = aTierPoints;
    }

    public void setTransactionDate(String aTransactionDate)
    {
        transactionDate = aTransactionDate;
    }

    public void setTransactionPoints(int anTransactionPoints)
    {
        transactionPoints = anTransactionPoints;
    }

    @Override
    public String toString()
    {
        return "Transaction{" +
            "label='" + label + '\'' +
            ", loadDate='" + loadDate + '\'' +
            ", tierPoints=" + tierPoints +
            ", transactionDate='" + transactionDate + '\'' +
            ", transactionPoints=" + transactionPoints +
            '}';
    }

    /**
     * Android rebuilds instances through this static field. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(loadDate);
        dest.writeInt(tierPoints);
        dest.writeString(transactionDate);
        dest.writeInt(transactionPoints);
    }
}
