/*
 * Carries a flight number, departure date and two airports, all as plain strings, and moves them
 * between components as a Parcel or through Java serialization. writeToParcel and the Parcel
 * constructor share one order (number, date, departure, arrival) that differs from the field
 * declaration order, so keep both sides in step when editing.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; changing
 * members breaks reading previously serialized instances.
 */
public class FlightInfo implements Serializable, Parcelable
{

    /**
     * All four default to null and the no-arg constructor sets nothing, so every getter can return
     * null until a setter or the Parcel constructor runs.
     */
    public String flightNumber, depDate, arrAirport, depAirport;

    public FlightInfo()
    {
    }

    public String getArrAirport()
    {
        return arrAirport;
    }

    public String getDepAirport()
    {
        return depAirport;
    }

    public String getDepDate()
    {
        return depDate;
    }

    public String getFlightNumber()
    {
        return flightNumber;
    }

    public void setArrAirport(String arrAirport)
    {
        this.arrAirport = arrAirport;
    }

    public void setDepAirport(String depAirport)
    {
        this.depAirport = depAirport;
    }

    public void setDepDate(String depDate)
    {
        this.depDate = depDate;
    }

    public void setFlightNumber(String flightNumber)
    {
        this.flightNumber = flightNumber;
    }

    @Override
    public String toString()
    {
        return "FlightInfo{" +
                "flightNumber='" + flightNumber + '\'' +
                ", depDate='" + depDate + '\'' +
                ", depAirport='" + depAirport + '\'' +
                ", arrAirport='" + arrAirport + '\'' +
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
        dest.writeString(this.flightNumber);
        dest.writeString(this.depDate);
        dest.writeString(this.depAirport);
        dest.writeString(this.arrAirport);
    }
    public static final Parcelable.Creator<FlightInfo> CREATOR = new Parcelable.Creator<FlightInfo>()
    {
        @Override
        public FlightInfo createFromParcel(Parcel source)
        {
            return new FlightInfo(source);
        }

        @Override
        public FlightInfo[] newArray(int size)
        {
            return new FlightInfo[size];
        }
    };
    public FlightInfo(Parcel in)
    {
        this.flightNumber = in.readString();
        this.depDate = in.readString();
        this.depAirport = in.readString();
        this.arrAirport = in.readString();
    }
}
