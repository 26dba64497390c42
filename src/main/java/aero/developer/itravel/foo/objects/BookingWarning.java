/*
 * Describes one booking warning tied to a traveler number and an SSR code, with a message, an
 * error code and a segment string. It can be sent through Java serialization or an Android Parcel.
 * writeToParcel writes the int first and then the four strings, in the order that the Parcel
 * constructor reads them back.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookingWarning implements Serializable, Parcelable {

    /**
     * Fixed serialization ID; changing it stops previously serialized warnings from being read
     * back.
     */
    public static final long serialVersionUID = 5804351489492603797L;

    /**
     * The booking traveler number
     */
    public int paxNumber;

    /**
     * The SSR code
     */
    public String ssrCode;

    /**
     * The error message
     */
    public String message;
    /**
     * Error code
     */
    public String errorCode;

    /**
     * A plain string, null unless set, and written last in the parcel.
     */
    public String segment;

    /**
     * Leaves paxNumber at 0 and every string null, so an unset traveler number cannot be told
     * apart from a real 0.
     */
    public BookingWarning() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getPaxNumber() {
        return paxNumber;
    }

    public String getSegment() {
        return segment;
    }

    public String getSsrCode() {
        return ssrCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaxNumber(int paxNumber) {
        this.paxNumber = paxNumber;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSsrCode(String ssrCode) {
        this.ssrCode = ssrCode;
    }

    @Override
    public String toString() {
        return "BookingWarning{" +
                "paxNumber=" + paxNumber +
                ", ssrCode='" + ssrCode + '\'' +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", segment='" + segment + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int must come first, followed by the four strings in exactly the order the Parcel
        // constructor reads; swapping two strings would not fail but would silently exchange their
        // values.
        dest.writeInt(paxNumber);
        dest.writeString(ssrCode);
        dest.writeString(message);
        dest.writeString(errorCode);
        dest.writeString(segment);
    }

    /**
     * Public so that CREATOR or a caller can rebuild a warning directly from a Parcel positioned
     * at its traveler number.
     */
    public BookingWarning(Parcel in) {
        paxNumber = in.readInt();
        ssrCode = in.readString();
        message = in.readString();
        errorCode = in.readString();
        segment = in.readString();
    }

    public static final Creator<BookingWarning> CREATOR = new Creator<BookingWarning>() {
        @Override
        public BookingWarning createFromParcel(Parcel in) {
            return new BookingWarning(in);
        }

        @Override
        public BookingWarning[] newArray(int size) {
            return new BookingWarning[size];
        }
    };
}
