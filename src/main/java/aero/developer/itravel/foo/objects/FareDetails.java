/*
 * Holds one trip's fare figures (journey and base fares as text, total and miles amounts as
 * doubles, a currency string and two per-passenger lists) and carries them between components as a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor mirror each
 * other: six scalars in a fixed order, then for each list a presence byte followed by the list
 * itself. CREATOR routes incoming parcels to that constructor, so a new field must be written and
 * read at the same position or every later value shifts.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareDetails implements Serializable, Parcelable
{

    public static final long serialVersionUID = 6435982556985535944L;
    public String journeyFare;
    public double totalTripFare;
    public String baseTripFare;
    public String fareCurrency;
    public double totalTripMilesFare;
    public double journeyMilesFare;
    /**
     * Starts as an empty list with the no-arg constructor; the other two constructors can leave it
     * null, so readers must check.
     */
    public List<PerPassengerFare> perPassengerJourneyFares = new ArrayList<>();
    public List<PerPassengerTripTax> perPassengerTripTaxes = new ArrayList<>();

    public FareDetails()
    {
    }

    public String getBaseTripFare()
    {
        return baseTripFare;
    }
    public String getFareCurrency()
    {
        return fareCurrency;
    }
    public String getJourneyFare()
    {
        return journeyFare;
    }
    public double getJourneyMilesFare()
    {
        return journeyMilesFare;
    }
    /**
     * Returns the live list, so changes made by the caller alter this object and what is later
     * parcelled.
     */
    public List<PerPassengerFare> getPerPassengerJourneyFares()
    {
        return perPassengerJourneyFares;
    }
    public List<PerPassengerTripTax> getPerPassengerTripTaxes()
    {
        return perPassengerTripTaxes;
    }
    public double getTotalTripFare()
    {
        return totalTripFare;
    }
    public double getTotalTripMilesFare()
    {
        return totalTripMilesFare;
    }

    public void setBaseTripFare(String baseTripFare)
    {
        this.baseTripFare = baseTripFare;
    }

    public void setFareCurrency(String fareCurrency)
    {
        this.fareCurrency = fareCurrency;
    }

    public void setJourneyFare(String journeyFare)
    {
        this.journeyFare = journeyFare;
    }

    public void setJourneyMilesFare(double journeyMilesFare)
    {
        this.journeyMilesFare = journeyMilesFare;
    }

    /**
     * Keeps the caller's list itself, not a copy; null is accepted and parcels as the 0x00 absent
     * marker.
     */
    public void setPerPassengerJourneyFares(List<PerPassengerFare> perPassengerJourneyFares)
    {
        this.perPassengerJourneyFares = perPassengerJourneyFares;
    }

    public void setPerPassengerTripTaxes(List<PerPassengerTripTax> perPassengerTripTaxes)
    {
        this.perPassengerTripTaxes = perPassengerTripTaxes;
    }

    public void setTotalTripFare(double totalTripFare)
    {
        this.totalTripFare = totalTripFare;
    }

    public void setTotalTripMilesFare(double totalTripMilesFare)
    {
        this.totalTripMilesFare = totalTripMilesFare;
    }

    @Override
    public String toString()
    {
        return "FareDetails{" +
                "journeyFare='" + journeyFare + '\'' +
                ", totalTripFare=" + totalTripFare +
                ", baseTripFare='" + baseTripFare + '\'' +
                ", fareCurrency='" + fareCurrency + '\'' +
                ", totalTripMilesFare=" + totalTripMilesFare +
                ", journeyMilesFare=" + journeyMilesFare +
                ", perPassengerJourneyFares=" + perPassengerJourneyFares +
                ", perPassengerTripTaxes=" + perPassengerTripTaxes +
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
        // The Parcel constructor reads string, double, string, string, double, double in this
        // exact sequence.
        dest.writeString(journeyFare);
        dest.writeDouble(totalTripFare);
        dest.writeString(baseTripFare);
        dest.writeString(fareCurrency);
        dest.writeDouble(totalTripMilesFare);
        dest.writeDouble(journeyMilesFare);

        // Null writes only 0x00; an empty list writes 0x01 plus zero elements, so it comes back as
        // an empty ArrayList, not null.
        if (perPassengerJourneyFares == null)
            dest.writeByte((byte) 0x00);
        else
        {
            dest.writeByte((byte) 0x01);
            // writeList passes each element to Parcel.writeValue, so each PerPassengerFare must be
            // a type a Parcel can marshal or the write throws at runtime.
            dest.writeList(perPassengerJourneyFares);
        }

        if (perPassengerTripTaxes == null)
            dest.writeByte((byte) 0x00);
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeList(perPassengerTripTaxes);
        }
    }
    public static final Parcelable.Creator<FareDetails> CREATOR = new Parcelable.Creator<FareDetails>()
    {
        @Override
        public FareDetails createFromParcel(Parcel source)
        {
            return new FareDetails(source);
        }

        @Override
        public FareDetails[] newArray(int size)
        {
            return new FareDetails[size];
        }
    };
    public FareDetails(String journeyFare, double totalTripFare, String baseTripFare, String fareCurrency, double totalTripMilesFare, double journeyMilesFare, List<PerPassengerFare> perPassengerJourneyFares, List<PerPassengerTripTax> perPassengerTripTaxes)
    {
        this.journeyFare = journeyFare;
        this.totalTripFare = totalTripFare;
        this.baseTripFare = baseTripFare;
        this.fareCurrency = fareCurrency;
        this.totalTripMilesFare = totalTripMilesFare;
        this.journeyMilesFare = journeyMilesFare;
        this.perPassengerJourneyFares = perPassengerJourneyFares;
        this.perPassengerTripTaxes = perPassengerTripTaxes;
    }
    public FareDetails(Parcel in)
    {
        this.journeyFare = in.readString();
        this.totalTripFare = in.readDouble();
        this.baseTripFare = in.readString();
        this.fareCurrency = in.readString();
        this.totalTripMilesFare = in.readDouble();
        this.journeyMilesFare = in.readDouble();
        // Any byte other than 0x01 means the list was absent, so the field ends null even though
        // the initializer had set an empty list.
        if (in.readByte() == 0x01) {
            perPassengerJourneyFares = new ArrayList<>();
            // PerPassengerFare's class loader lets Parcelable element classes be resolved while
            // unmarshalling.
            in.readList(perPassengerJourneyFares, PerPassengerFare.class.getClassLoader());
        } else {
            perPassengerJourneyFares = null;
        }
        if (in.readByte() == 0x01) {
            perPassengerTripTaxes = new ArrayList<>();
            in.readList(perPassengerTripTaxes, PerPassengerTripTax.class.getClassLoader());
        } else {
            perPassengerTripTaxes = null;
        }
    }

}
