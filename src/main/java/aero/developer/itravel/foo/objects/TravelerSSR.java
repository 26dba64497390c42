/*
 * Holds four special service request values for a traveler as plain strings. They pass between
 * Android components by parceling or by Java serialization.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TravelerSSR implements Serializable, Parcelable
{
    public static final long serialVersionUID = 5927749821527374456L;

    /**
     * Each value is stored exactly as given, and a null stays null through the parcel.
     */
    public String specialMeals;
    public String wheelChair;
    public String deaf;
    public String blind;

    public TravelerSSR()
    {
    }

    public String getBlind()
    {
        return blind;
    }

    public void setBlind(final String blind)
    {
        this.blind = blind;
    }

    public String getDeaf()
    {
        return deaf;
    }

    public void setDeaf(final String deaf)
    {
        this.deaf = deaf;
    }

    public String getSpecialMeals()
    {
        return specialMeals;
    }

    public void setSpecialMeals(final String specialMeals)
    {
        this.specialMeals = specialMeals;
    }

    public String getWheelChair()
    {
        return wheelChair;
    }

    public void setWheelChair(final String wheelChair)
    {
        this.wheelChair = wheelChair;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the four strings in a fixed order, which the Parcel constructor reads back in the
     * same order. Moving one write without moving the matching read would swap values between
     * fields.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(specialMeals);
        dest.writeString(wheelChair);
        dest.writeString(deaf);
        dest.writeString(blind);
    }

    public TravelerSSR(final Parcel in)
    {
        specialMeals = in.readString();
        wheelChair = in.readString();
        deaf = in.readString();
        blind = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a TravelerSSR through the Parcel constructor, and
     * calls newArray to allocate arrays of it.
     */
    public static final Creator<TravelerSSR> CREATOR =
            new Creator<TravelerSSR>()
            {
                @Override
                public TravelerSSR createFromParcel(final Parcel source)
                { return new TravelerSSR(source); }

                @Override
                public TravelerSSR[] newArray(final int size)
                { return new TravelerSSR[size]; }
            };
}
