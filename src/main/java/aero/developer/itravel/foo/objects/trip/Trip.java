/*
 * Represents a stored trip: a booking reference, the Book, check-in data, a map of BoardingPass by
 * string key, and a canceled flag kept as an int. It can pass between Android components as a
 * Parcelable, where writeToParcel and the Parcel constructor must handle the fields in the same
 * order. It also implements Serializable, and the methods ending in Serialized hand single parts
 * to Serializer.serializeObject to get byte arrays.
 */
package aero.developer.itravel.foo.objects.trip;

import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinPassengers;
import aero.developer.itravel.foo.utils.Serializer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class Trip implements Serializable, Parcelable
{
    /**
     * Must stay unchanged for bytes written by Java serialization to read back into this class.
     */
    public static final long serialVersionUID = -4283640813897635205L;

    public String bookRef;
    public Book book;
    // 1 when the trip is canceled, 0 otherwise
    public int canceledTrip = 0;
    public CheckinPassengers checkIn;
    public HashMap<String, BoardingPass> boardingPassesMap;

    public Trip() {
    }

    public String getBookRef()
    {
        return this.bookRef;
    }

    public HashMap<String, BoardingPass> getBoardingPasses()
    {
        return boardingPassesMap;
    }

    public byte[] getBoardingPassesSerialized()
    {
        return Serializer.serializeObject(boardingPassesMap);
    }

    public Book getBook()
    {
        return book;
    }

    public byte[] getBookSerialized()
    {
        return Serializer.serializeObject(book);
    }

    public int getCanceledTrip()
    {
        return canceledTrip;
    }

    /**
     * True only for exactly 1. setCanceledTrip accepts any int, so a value such as 2 reads as not
     * canceled.
     */
    public boolean isCanceledTrip(){
        return (canceledTrip == 1);
    }

    public CheckinPassengers getCheckIn()
    {
        return checkIn;
    }

    public byte[] getCheckInSerialized()
    {
        return Serializer.serializeObject(checkIn);
    }

    public void setBoardingPasses(HashMap<String, BoardingPass> boardingPasses)
    {
        boardingPassesMap = boardingPasses;
    }

    public void setBook(Book book)
    {
        this.book = book;
    }

    public void setBookRef(String bookRef)
    {
        this.bookRef = bookRef;
    }

    public void setCanceledTrip(int canceledTrip)
    {
        this.canceledTrip = canceledTrip;
    }

    /**
     * Maps true to 1 and false to 0, so canceledTrip holds only the two values isCanceledTrip
     * tells apart.
     */
    public void setIsCanceledTrip(boolean canceledTrip)
    {
        if(canceledTrip) this.canceledTrip = 1;
        else this.canceledTrip = 0;
    }

    public void setCheckIn(CheckinPassengers checkIn)
    {
        this.checkIn = checkIn;
    }

    /**
     * checkIn and boardingPassesMap stay null, and canceledTrip keeps its initial 0.
     */
    public Trip(String bookRef, Book book)
    {
        this.bookRef = bookRef;
        this.book = book;
    }

    public Trip(String bookRef, Book book, CheckinPassengers checkIn, HashMap<String, BoardingPass> boardingPassesMap, boolean canceledTrip)
    {
        this.bookRef = bookRef;
        this.book = book;
        this.checkIn = checkIn;
        this.boardingPassesMap = boardingPassesMap;

        if(canceledTrip) this.canceledTrip = 1;
        else this.canceledTrip = 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is bookRef, canceledTrip, boardingPassesMap, book, checkIn. The Parcel
        // constructor reads in exactly this order, so adding or moving a field needs the same
        // change in both places.
        dest.writeString(this.bookRef);
        dest.writeInt(this.canceledTrip);
        dest.writeValue(this.boardingPassesMap);
        dest.writeValue(this.book);
        dest.writeValue(this.checkIn);
    }

    public Trip(Parcel in)
    {
        this.bookRef = in.readString();
        this.canceledTrip = in.readInt();
        // readValue is given a class loader to rebuild each value, and the casts assume the types
        // that writeToParcel wrote.
        this.boardingPassesMap = (HashMap<String, BoardingPass>)in.readValue(Trip.class.getClassLoader());
        this.book = (Book)in.readValue(Book.class.getClassLoader());
        this.checkIn = (CheckinPassengers)in.readValue(CheckinPassengers.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Trip objects from a
     * Parcel; newArray returns an array filled with nulls.
     */
    public static final Creator<Trip> CREATOR = new Creator<Trip>()
    {
        @Override
        public Trip createFromParcel(Parcel source)
        {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size)
        {
            return new Trip[size];
        }
    };
}
