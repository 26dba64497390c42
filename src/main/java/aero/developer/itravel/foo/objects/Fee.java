/*
 * Holds a single charge as a double amount and a currency string, parcelled as amount then
 * currency and read back in that same order by the Parcel constructor.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Fee implements Serializable, Parcelable
{

    public static final long serialVersionUID = 5638323858358910069L;

    public double amount;
    public String currency;

    public Fee()
    {
    }

    public double getAmount()
    {
        return amount;
    }

    public String getCurrency()
    {
        return currency;
    }

    /**
     * Shows up to three decimals with no trailing zeros, e.g. 12.0 gives "12" and 3.14159 gives
     * "3.142". The default locale's separator is used, so 12.5 may appear as "12,5". A new
     * formatter is built on each call.
     */
    public String getFormattedAmount()
    {
        return new DecimalFormat("0.###").format(amount);
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    @Override
    public String toString()
    {
        return "Fee{" +
                "amount=" + amount +
                ", currency='" + currency + '\'' +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(this.amount);
        dest.writeString(this.currency);
    }
    public static final Parcelable.Creator<Fee> CREATOR = new Parcelable.Creator<Fee>()
    {
        @Override
        public Fee createFromParcel(Parcel source)
        {
            return new Fee(source);
        }

        @Override
        public Fee[] newArray(int size)
        {
            return new Fee[size];
        }
    };
    public Fee(Parcel in)
    {
        this.amount = in.readDouble();
        this.currency = in.readString();
    }

}
