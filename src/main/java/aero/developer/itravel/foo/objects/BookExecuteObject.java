/*
 * Groups the resBookDesigCode string, an old and an updated list of flight segments, and a payment
 * card, with getters, setters and Android Parcel support. writeToParcel and the private Parcel
 * constructor handle the fields in the same order, and each list is preceded by a presence byte so
 * that null and empty lists are told apart. Because the only constructor is private, code outside
 * this class obtains instances through CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookExecuteObject  implements Parcelable {

    public String resBookDesigCode;
    public List<FlightSegment> oldFlightSegments;
    public List<FlightSegment> updatedFlightSegments;
    public BookExecutePaymentCard paymentCard;

    public List<FlightSegment> getOldFlightSegments() {
        return oldFlightSegments;
    }

    public BookExecutePaymentCard getPaymentCard() {
        return paymentCard;
    }

    public String getResBookDesigCode() {
        return resBookDesigCode;
    }

    public List<FlightSegment> getUpdatedFlightSegments() {
        return updatedFlightSegments;
    }

    public void setOldFlightSegments(List<FlightSegment> oldFlightSegments) {
        this.oldFlightSegments = oldFlightSegments;
    }

    public void setPaymentCard(BookExecutePaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        this.resBookDesigCode = resBookDesigCode;
    }

    public void setUpdatedFlightSegments(List<FlightSegment> updatedFlightSegments) {
        this.updatedFlightSegments = updatedFlightSegments;
    }

    @Override
    public String toString() {
        // Concatenates each field, rendering the lists and the card through their own toString;
        // null fields print as null.
        return "BookExecuteObject{" +
                ", resBookDesigCode='" + resBookDesigCode + '\'' +
                ", oldFlightSegments=" + oldFlightSegments +
                ", updatedFlightSegments=" + updatedFlightSegments +
                ", paymentCard=" + paymentCard +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resBookDesigCode);
        if (this.oldFlightSegments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.oldFlightSegments);
        }
        if (this.updatedFlightSegments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.updatedFlightSegments);
        }
        // writeValue tags the card with its type, so a null card is written as null and reads back
        // as null.
        dest.writeValue(this.paymentCard);
    }

    /**
     * Declaring this private constructor stops Java from generating a public no-arg one, so
     * instances come from CREATOR.
     */
    private BookExecuteObject(Parcel in) {
        this.resBookDesigCode = in.readString();
        // A byte of 1 means writeList data follows, and any other value leaves the list null.
        if (in.readByte() == 1) {
            this.oldFlightSegments = new ArrayList<FlightSegment>();
            in.readList(this.oldFlightSegments, FlightSegment.class.getClassLoader());
        } else {
            this.oldFlightSegments = null;
        }
        if (in.readByte() == 1) {
            this.updatedFlightSegments = new ArrayList<FlightSegment>();
            in.readList(this.updatedFlightSegments, FlightSegment.class.getClassLoader());
        } else {
            this.updatedFlightSegments = null;
        }
        this.paymentCard = (BookExecutePaymentCard) in.readValue(BookExecutePaymentCard.class.getClassLoader());
    }

    public static final Parcelable.Creator<BookExecuteObject> CREATOR = new Parcelable.Creator<BookExecuteObject>() {
        @Override
        public BookExecuteObject createFromParcel(Parcel source) {
            return new BookExecuteObject(source);
        }

        @Override
        public BookExecuteObject[] newArray(int size) {
            return new BookExecuteObject[size];
        }
    };
}
