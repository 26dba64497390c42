/*
 * Holds one flight search: routes, dates, cabin, passenger counts, concession flags and flight
 * type, passed between screens as Serializable or Parcelable. equals and hashCode cover the same
 * fields, and both read the flight type through getFlightType, so an unset type matches the type
 * that arrivalDate implies. writeToParcel and the Parcel constructor must keep the same field
 * order, and BookSearchCriteriaCreator is the CREATOR that calls that constructor.
 */
package app.booking.search;

import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookSearchCriteria implements Serializable, Parcelable {

    /**
     * Android finds this by the name CREATOR when unparcelling; it delegates to the separate
     * creator class.
     */
    public static final Parcelable.Creator<BookSearchCriteria> CREATOR = new BookSearchCriteriaCreator();


    /**
     * Starts empty; setMultiCityRoutes or unparcelling may replace it with another list or null,
     * which equals, hashCode and writeToParcel all handle.
     */
    public List<MultiCityRouteObject> multiCityRoutes = new ArrayList<>();

    public Date departureDate;
    public Date arrivalDate;
    public String cabinClass;
    public int adultCount;
    public int childCount;
    public int infantCount;

    public boolean concessionPax;
    public String concessionType;
    public String flightType;


    public BookSearchCriteria(){
    }
    public void setMultiCityRoutes(List<MultiCityRouteObject> multiCityRoutes) {
        // Stores the caller's list reference, so later changes to that list show in this object.
        this.multiCityRoutes = multiCityRoutes;
    }


    /**
     * Return <code>true</code> if the <code>BookSearchCriteria</code>s contains the
     * <i>same</i> contents, i.e., the attributes of two objects are <i>equivalent</i>.
     *
     * @param other the other <code>BookSearchCriteria</code>.
     * @return <code>true</code> if the contents are equivalent, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if(!(other instanceof BookSearchCriteria)) {
            return false;
        }

        BookSearchCriteria bookSearchCriteria = (BookSearchCriteria) other;

        // Primitive fields are compared first, before the null-aware object comparisons; route
        // lists compare element by element in order, as List.equals does.
        if (this.adultCount != bookSearchCriteria.adultCount) {
            return false;
        }
        if (this.childCount != bookSearchCriteria.childCount) {
            return false;
        }
        if (this.infantCount != bookSearchCriteria.infantCount) {
            return false;
        }
        if (this.concessionPax != bookSearchCriteria.concessionPax) {
            return false;
        }
        if (this.multiCityRoutes != null ? !this.multiCityRoutes.equals( bookSearchCriteria.multiCityRoutes) : bookSearchCriteria.multiCityRoutes != null) {
            return false;
        }
        if (this.departureDate != null ? !this.departureDate.equals(bookSearchCriteria.departureDate) : bookSearchCriteria.departureDate != null) {
            return false;
        }
        if (arrivalDate != null ? !arrivalDate.equals(bookSearchCriteria.arrivalDate) : bookSearchCriteria.arrivalDate != null) {
            return false;
        }
        if (cabinClass != null ? !cabinClass.equals(bookSearchCriteria.cabinClass) : bookSearchCriteria.cabinClass != null) {
            return false;
        }
        if (concessionType != null ? !concessionType.equals(bookSearchCriteria.concessionType) : bookSearchCriteria.concessionType != null) {
            return false;
        }

        // Uses the derived type on both sides: with flightType and arrivalDate both null this
        // yields ONE_WAY's string, so it equals another criteria whose flightType holds that
        // string explicitly.
        return (getFlightType() != null ? getFlightType().equals(bookSearchCriteria.getFlightType()) : bookSearchCriteria.getFlightType() == null);

    }
    @Override
    public int hashCode() {
        int result = multiCityRoutes != null ? multiCityRoutes.hashCode() : 0;
        result = 31 * result + (departureDate != null ? departureDate.hashCode() : 0);
        result = 31 * result + (arrivalDate != null ? arrivalDate.hashCode() : 0);
        result = 31 * result + (cabinClass != null ? cabinClass.hashCode() : 0);
        result = 31 * result + adultCount;
        result = 31 * result + childCount;
        result = 31 * result + infantCount;
        result = 31 * result + (concessionPax ? 1 : 0);
        result = 31 * result + (concessionType != null ? concessionType.hashCode() : 0);
        // Uses the same derived flight type as equals, so objects equal by that rule also hash
        // alike.
        result = 31 * result + (getFlightType() != null ? getFlightType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the stored flightType, not the derived one, so an unset type shows as null.
        return "BookSearchCriteria{" +
                "multiCityRouteObjects=" + multiCityRoutes +
                ", dep_date=" + departureDate +
                ", arr_date=" + arrivalDate +
                ", cabin_class='" + cabinClass + '\'' +
                ", adultCount=" + adultCount +
                ", childCount=" + childCount +
                ", infantCount=" + infantCount +
                ", isConcessionPax=" + concessionPax +
                ", concessionType='" + concessionType + '\'' +
                ", flightType='" + flightType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(multiCityRoutes);
        // Dates go as epoch milliseconds with -1 marking null; a Date exactly one millisecond
        // before the epoch would come back as null.
        dest.writeLong(departureDate != null ? departureDate.getTime() : -1);
        dest.writeLong(arrivalDate != null ? arrivalDate.getTime() : -1);
        dest.writeString(cabinClass);
        dest.writeInt(adultCount);
        dest.writeInt(childCount);
        dest.writeInt(infantCount);
        dest.writeByte(concessionPax ? (byte) 1 : (byte) 0);
        dest.writeString(concessionType);
        dest.writeString(flightType);
    }

    public String getFlightType() {
        if(flightType==null){
            // Derived on each call and never stored: no arrival date means ONE_WAY, and any
            // arrival date means ROUND_TRIP.
            return arrivalDate==null?BookFlightTopView.FlightType.ONE_WAY.toString():BookFlightTopView.FlightType.ROUND_TRIP.toString();
        }
        return flightType;
    }

    public BookSearchCriteria(Parcel in) {
        // Reads in exactly the order writeToParcel writes; a null list written by writeTypedList
        // comes back null here.
        this.multiCityRoutes = in.createTypedArrayList(MultiCityRouteObject.CREATOR);
        long tmpDepartureDate = in.readLong();
        this.departureDate = tmpDepartureDate == -1 ? null : new Date(tmpDepartureDate);
        long tmpArrivalDate = in.readLong();
        this.arrivalDate = tmpArrivalDate == -1 ? null : new Date(tmpArrivalDate);
        this.cabinClass = in.readString();
        this.adultCount = in.readInt();
        this.childCount = in.readInt();
        this.infantCount = in.readInt();
        this.concessionPax = in.readByte() != 0;
        this.concessionType = in.readString();
        this.flightType = in.readString();
    }
}
