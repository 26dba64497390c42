/*
 * Holds the details of one fare deal: currency, fare, a book-before value, departure and return
 * date ranges, the airport and booking class, a return-fare flag, a fares account code, an rbdlist
 * string, eligible flight numbers and a phrase. Instances can travel through Java serialization or
 * through an Android Parcel. For a Parcel, writeToParcel writes the fields in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * date ranges are parcelled with DateRange.CREATOR, so DateRange has to be Parcelable.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused"})
public class DealDetails implements Serializable, Parcelable {

    // Java serialization compares this value when loading. Changing it makes objects serialized
    // under the old value fail to deserialize.
    public static final long serialVersionUID = 1458882509337664541L;

    public String currency;
    public String fare;
    public String bookBefore;
    // This is initialized at declaration because the Parcel constructor fills the existing list in
    // place with readTypedList and does not assign a new one.
    public List<DateRange> listDepartureDateRange = new ArrayList<>();

    public String airportCode;
    public String bookingClass;
    public boolean returnFare;
    // This is created at declaration for the same reason as the departure list: readTypedList
    // needs an existing list to fill.
    public List<DateRange> listReturnDateRange = new ArrayList<>();
    public String faresAccountCode;
    public String rbdlist;

    // There is no initializer here. The Parcel constructor creates this list itself, and otherwise
    // it holds whatever the all-argument constructor or the setter supplies.
    public List<String> eligibleFlightNumbersList;

    public String phrase;

    public String getAirportCode() {
        return airportCode;
    }

    public String getBookBefore() {
        return bookBefore;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getEligibleFlightNumbersList() {
        return eligibleFlightNumbersList;
    }

    public String getFare() {
        return fare;
    }

    public String getFaresAccountCode() {
        return faresAccountCode;
    }

    public List<DateRange> getListDepartureDateRange() {
        return listDepartureDateRange;
    }

    public List<DateRange> getListReturnDateRange() {
        return listReturnDateRange;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getRbdlist() {
        return rbdlist;
    }

    public boolean isReturnFare() {
        return returnFare;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setBookBefore(String bookBefore) {
        this.bookBefore = bookBefore;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEligibleFlightNumbersList(List<String> eligibleFlightNumbersList) {
        this.eligibleFlightNumbersList = eligibleFlightNumbersList;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setFaresAccountCode(String faresAccountCode) {
        this.faresAccountCode = faresAccountCode;
    }

    public void setListDepartureDateRange(List<DateRange> listDepartureDateRange) {
        this.listDepartureDateRange = listDepartureDateRange;
    }

    public void setListReturnDateRange(List<DateRange> listReturnDateRange) {
        this.listReturnDateRange = listReturnDateRange;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setRbdlist(String rbdlist) {
        this.rbdlist = rbdlist;
    }

    public void setReturnFare(boolean returnFare) {
        this.returnFare = returnFare;
    }

    @Override
    public String toString() {
        return "DealDetails [currency=" + currency + ", fare=" + fare + ", bookBefore=" + bookBefore
                + ", listDepartureDateRange=" + listDepartureDateRange + ", airportCode=" + airportCode
                + ", bookingClass=" + bookingClass + ", returnFare=" + returnFare + ", listReturnDateRange="
                + listReturnDateRange + ", faresAccountCode=" + faresAccountCode + ", rbdlist=" + rbdlist
                + ", eligibleFlightNumbersList=" + eligibleFlightNumbersList + ", phrase=" + phrase + "]";
    }

    // Reads the values in exactly the order that writeToParcel writes them. A Parcel carries no
    // field names, so adding, removing or reordering a field on only one side shifts every later
    // read onto the wrong field.
    private DealDetails(Parcel in) {
        currency = in.readString();
        fare = in.readString();
        bookBefore = in.readString();
        // A null list written by writeTypedList comes back here as the empty list created at
        // declaration, not as null.
        in.readTypedList(listDepartureDateRange, DateRange.CREATOR);
        airportCode = in.readString();
        bookingClass = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        returnFare = in.readByte() != 0;
        in.readTypedList(listReturnDateRange, DateRange.CREATOR);
        faresAccountCode = in.readString();
        rbdlist = in.readString();
        // readStringList fills a list that the caller supplies, so one is created first. A null
        // list on the writing side arrives as an empty list.
        eligibleFlightNumbersList = new ArrayList<>();
        in.readStringList(eligibleFlightNumbersList);
        phrase = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(fare);
        dest.writeString(bookBefore);
        dest.writeTypedList(listDepartureDateRange);
        dest.writeString(airportCode);
        dest.writeString(bookingClass);
        dest.writeByte((byte) (returnFare ? 1 : 0));
        dest.writeTypedList(listReturnDateRange);
        dest.writeString(faresAccountCode);
        dest.writeString(rbdlist);
        dest.writeStringList(eligibleFlightNumbersList);
        dest.writeString(phrase);
    }

    // Android rebuilds instances from a Parcel through this public static field named CREATOR.
    // Renaming it or making it non-static breaks unparcelling.
    public static final Creator<DealDetails> CREATOR = new Creator<DealDetails>() {
        @Override
        public DealDetails createFromParcel(Parcel in) {
            return new DealDetails(in);
        }

        @Override
        public DealDetails[] newArray(int size) {
            return new DealDetails[size];
        }
    };

    // Stores each list reference as given, without copying, so later changes to a passed list are
    // visible here. Passing null replaces the empty lists set at declaration.
    public DealDetails(String currency, String fare, String bookBefore,
                       List<DateRange> listDepartureDateRange, String airportCode,
                       String bookingClass, boolean returnFare, List<DateRange> listReturnDateRange,
                       String faresAccountCode, String rbdlist, List<String> eligibleFlightNumbersList, String phrase) {
        super();
        this.currency = currency;
        this.fare = fare;
        this.bookBefore = bookBefore;
        this.listDepartureDateRange = listDepartureDateRange;
        this.airportCode = airportCode;
        this.bookingClass = bookingClass;
        this.returnFare = returnFare;
        this.listReturnDateRange = listReturnDateRange;
        this.faresAccountCode = faresAccountCode;
        this.rbdlist = rbdlist;
        this.eligibleFlightNumbersList = eligibleFlightNumbersList;
        this.phrase = phrase;
    }
}
