/*
 * Holds the outcome and state of one booking as public fields. The fields cover status flags, the
 * airline, the reservation, warning and error lists, check-in data, cancel and refund flags,
 * shopping options, currency, weather and payment lists, and each has a plain getter and setter.
 * Android components can pass the object through a Parcel: writeToParcel writes every instance
 * field in a fixed order, and Book(Parcel) reads them back in that same order, so the two must
 * always change together. Each nullable list is preceded by a presence byte and each date is
 * encoded as a long with a -1 sentinel, so null values survive the round trip. The class is also
 * Serializable, with a fixed serialVersionUID.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.reservation.PaymentInformation;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Book implements Serializable, Parcelable {
    /**
     * Keeping this value fixed lets Java serialization accept streams written by other builds
     * whose fields are still compatible; changing it makes previously serialized Book streams fail
     * to load.
     */
    public static final long serialVersionUID = 8467363098112004677L;
    /**
     * Kept as text and moved with writeString; nothing in this class parses it as a number.
     */
    public String processingDurationMillis = null;
    public boolean authorisedAPI = true;

    public boolean success = true;
    public String airline = null;
    /**
     * Non-null only on a freshly built Book; Book(Parcel) and setAirReservations can leave it
     * null, so callers should not rely on a value being present.
     */
    public AirReservation airReservation = new AirReservation();
    /**
     * Like Errors and Warnings, this list starts empty rather than null, but a Parcel read or a
     * setter can make it null.
     */
    public List<BookingWarning> bookingWarnings = new ArrayList<>();

    public boolean pnrticketed = false;

    public boolean repricable = false;
    public boolean refundable = false;
    public boolean InCalendar = false;
    public List<Error> Errors = new ArrayList<>();
    public List<String> Warnings = new ArrayList<>();
    public int status = 0;
    /**
     * Has no initializer, so it stays null until set or read from a Parcel, unlike the other lists
     * declared above.
     */
    public List<CheckInStatus> checkInStatusList;
    public boolean cancelable;
    public boolean canceled = false;

    public CheckinPassengers checkInItem;
    public Date timeOfLastUpdate = null;

    public OptionObject shoppingOutboundObject;
    public OptionObject shoppingReturnObject;
    public CurrencyExchange currencyExchange;
    /**
     * The no-arg constructor stamps this with the moment of construction; Book(Parcel) replaces it
     * with the written value, which may be null.
     */
    public Date timeOfPurchase = new Date();
    public ForecastWeatherRecord forecastWeatherRecord;

    public List<String> ITN;
    public long CalendarID;
    public List<PaymentInformation> paymentInformation;

    public AirReservation getAirReservations() {
        return airReservation;
    }

    public String getAirline() {
        // Maps a null airline to an empty string so callers can use the result without a null
        // check; for example, null gives "" while "XY" gives "XY".
        return airline == null ? "" : airline;
    }

    public List<BookingWarning> getBookingWarnings() {
        return bookingWarnings;
    }

    public long getCalendarID() {
        return CalendarID;
    }

    public CheckinPassengers getCheckInItem() {
        return checkInItem;
    }

    public List<CheckInStatus> getCheckInStatusList() {
        return checkInStatusList;
    }

    public CurrencyExchange getCurrencyExchange() {
        return currencyExchange;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public ForecastWeatherRecord getForecastWeatherRecord() {
        return forecastWeatherRecord;
    }

    public List<String> getITN() {
        return ITN;
    }

    public List<PaymentInformation> getPaymentInformation() {
        return paymentInformation;
    }

    public boolean getPnrticketed() {
        return pnrticketed;
    }

    public String getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public OptionObject getShoppingOutboundObject() {
        return shoppingOutboundObject;
    }

    public OptionObject getShoppingReturnObject() {
        return shoppingReturnObject;
    }

    public int getStatus() {
        return status;
    }

    public Date getTimeOfLastUpdate() {
        return timeOfLastUpdate;
    }

    public Date getTimeOfPurchase() {
        return timeOfPurchase;
    }

    public List<String> getWarnings() {
        return Warnings;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isInCalendar() {
        return InCalendar;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public boolean isRepricable() {
        return repricable;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAirReservations(AirReservation airReservation) {
        this.airReservation = airReservation;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setBookingWarnings(List<BookingWarning> bookingWarnings) {
        this.bookingWarnings = bookingWarnings;
    }

    public void setCalendarID(long calendarID) {
        this.CalendarID = calendarID;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCheckInItem(CheckinPassengers checkInItem) {
        this.checkInItem = checkInItem;
    }

    public void setCheckInStatusList(List<CheckInStatus> checkInStatusList) {
        this.checkInStatusList = checkInStatusList;
    }

    public void setCurrencyExchange(CurrencyExchange currencyExchange) {
        this.currencyExchange = currencyExchange;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setForecastWeatherRecord(ForecastWeatherRecord forecastWeatherRecord) {
        this.forecastWeatherRecord = forecastWeatherRecord;
    }

    public void setITN(List<String> ITN) {
        this.ITN = ITN;
    }

    public void setInCalendar(boolean inCalendar) {
        InCalendar = inCalendar;
    }

    public void setPaymentInformation(List<PaymentInformation> paymentInformation) {
        this.paymentInformation = paymentInformation;
    }

    public void setPnrticketed(boolean pnrticketed) {
        this.pnrticketed = pnrticketed;
    }

    public void setProcessingDurationMillis(String processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setRepricable(boolean repricable) {
        this.repricable = repricable;
    }

    public void setShoppingOutboundObject(OptionObject shoppingOutboundObject) {
        this.shoppingOutboundObject = shoppingOutboundObject;
    }

    public void setShoppingReturnObject(OptionObject shoppingReturnObject) {
        this.shoppingReturnObject = shoppingReturnObject;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimeOfLastUpdate(Date timeOfLastUpdate) {
        this.timeOfLastUpdate = timeOfLastUpdate;
    }

    public void setTimeOfPurchase(Date timeOfPurchase) {
        this.timeOfPurchase = timeOfPurchase;
    }

    public void setWarnings(List<String> warnings) {
        Warnings = warnings;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.processingDurationMillis);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.authorisedAPI ? 1 : 0));
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.airline);
        // CalendarID is written right after airline, not in declaration order, and the reader
        // follows this same position.
        dest.writeLong(this.CalendarID);
        // writeValue stores a type tag ahead of the data, so readValue can rebuild the object or a
        // null; the value must be of a type Parcel.writeValue supports, or the write throws.
        dest.writeValue(this.airReservation);
        // Each list is prefixed by a presence byte: 0 means null and nothing follows, 1 means
        // writeList data follows. A null list therefore reads back as null and an empty list as an
        // empty list.
        if (this.bookingWarnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.bookingWarnings);
        }
        dest.writeByte((byte) (this.pnrticketed ? 1 : 0));
        dest.writeByte((byte) (this.repricable ? 1 : 0));
        dest.writeByte((byte) (this.refundable ? 1 : 0));
        dest.writeByte((byte) (this.InCalendar ? 1 : 0));
        if (this.Errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Errors);
        }
        if (this.Warnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Warnings);
        }
        if (this.checkInStatusList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.checkInStatusList);
        }
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.cancelable ? 1 : 0));
        dest.writeByte((byte) (this.canceled ? 1 : 0));
        dest.writeValue(this.checkInItem);
        // A null date is written as -1 and any other date as its epoch milliseconds; the reader
        // turns -1 back into null, so a Date holding exactly -1 ms also reads back as null.
        dest.writeLong(this.timeOfLastUpdate != null ? this.timeOfLastUpdate.getTime() : -1);
        dest.writeValue(this.shoppingOutboundObject);
        dest.writeValue(this.shoppingReturnObject);
        dest.writeValue(this.currencyExchange);
        dest.writeLong(this.timeOfPurchase != null ? this.timeOfPurchase.getTime() : -1);
        dest.writeValue(this.forecastWeatherRecord);
        if (this.ITN == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.ITN);
        }
        if (this.paymentInformation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.paymentInformation);
        }
    }

    /**
     * Leaves every field at its initializer: success and authorisedAPI are true, airReservation
     * and the three initialized lists are new, timeOfPurchase is now, and everything else is null,
     * false or 0.
     */
    public Book() {
    }

    /**
     * Field initializers run first, and then each field is overwritten in the order writeToParcel
     * used, so defaults such as the new AirReservation or timeOfPurchase = now do not survive a
     * read.
     */
    public Book(Parcel in) {
        this.processingDurationMillis = in.readString();
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        this.airline = in.readString();
        this.CalendarID = in.readLong();
        this.airReservation = (AirReservation) in.readValue(AirReservation.class.getClassLoader());
        // A presence byte of 1 means a list follows, and any other value yields null. readList
        // appends into the new ArrayList, using the element class's loader to resolve Parcelable
        // element types.
        if (in.readByte() == 1) {
            this.bookingWarnings = new ArrayList<>();
            in.readList(this.bookingWarnings, BookingWarning.class.getClassLoader());
        } else {
            this.bookingWarnings = null;
        }
        this.pnrticketed = in.readByte() != 0;
        this.repricable = in.readByte() != 0;
        this.refundable = in.readByte() != 0;
        this.InCalendar = in.readByte() != 0;
        if (in.readByte() == 1) {
            this.Errors = new ArrayList<Error>();
            in.readList(this.Errors, Error.class.getClassLoader());
        } else {
            this.Errors = null;
        }
        if (in.readByte() == 1) {
            this.Warnings = new ArrayList<String>();
            in.readList(this.Warnings, String.class.getClassLoader());
        } else {
            this.Warnings = null;
        }
        if (in.readByte() == 1) {
            this.checkInStatusList = new ArrayList<CheckInStatus>();
            in.readList(this.checkInStatusList, CheckInStatus.class.getClassLoader());
        } else {
            this.checkInStatusList = null;
        }
        this.status = in.readInt();
        this.cancelable = in.readByte() != 0;
        this.canceled = in.readByte() != 0;
        this.checkInItem = (CheckinPassengers) in.readValue(CheckinPassengers.class.getClassLoader());
        long tmpTimeOfLastUpdate = in.readLong();
        // Undoes the -1 sentinel: for example, 0 becomes the epoch Date and -1 becomes null.
        this.timeOfLastUpdate = tmpTimeOfLastUpdate == -1 ? null : new Date(tmpTimeOfLastUpdate);
        this.shoppingOutboundObject = (OptionObject) in.readValue(OptionObject.class.getClassLoader());
        this.shoppingReturnObject = (OptionObject) in.readValue(OptionObject.class.getClassLoader());
        this.currencyExchange = (CurrencyExchange) in.readValue(CurrencyExchange.class.getClassLoader());
        long tmpTimeOfPurchase = in.readLong();
        this.timeOfPurchase = tmpTimeOfPurchase == -1 ? null : new Date(tmpTimeOfPurchase);
        this.forecastWeatherRecord = (ForecastWeatherRecord) in.readValue(ForecastWeatherRecord.class.getClassLoader());
        if (in.readByte() == 1) {
            this.ITN = new ArrayList<String>();
            in.readList(this.ITN, String.class.getClassLoader());
        } else {
            this.ITN = null;
        }
        if (in.readByte() == 1) {
            this.paymentInformation = new ArrayList<PaymentInformation>();
            in.readList(this.paymentInformation, PaymentInformation.class.getClassLoader());
        } else {
            this.paymentInformation = null;
        }
    }

    /**
     * Android looks up this public static CREATOR field to build Book instances from a Parcel;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
