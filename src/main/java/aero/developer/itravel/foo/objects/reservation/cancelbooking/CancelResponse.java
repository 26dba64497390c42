/*
 * Holds the outcome of a booking cancellation: the airline and booking reference it concerns, a
 * success flag, and lists of Error and Warning objects. Every field is public and also has a plain
 * getter and setter, so both routes read and write the same value, and toString renders all of
 * them as one line.
 */
package aero.developer.itravel.foo.objects.reservation.cancelbooking;

import aero.developer.itravel.foo.objects.Warning;

import java.util.List;

public class CancelResponse {

    public String airline;
    public String bookingRef;
    /**
     * Primitive, so it reads false until something sets it.
     */
    public boolean success;
    public List<aero.developer.itravel.foo.objects.Error> Errors;
    public List<Warning> Warnings;

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getBookingRef() {
        return bookingRef;
    }

    public void setBookingRef(String bookingRef) {
        this.bookingRef = bookingRef;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<aero.developer.itravel.foo.objects.Error> getErrors() {
        return Errors;
    }

    public void setErrors(List<aero.developer.itravel.foo.objects.Error> Errors) {
        this.Errors = Errors;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    public void setWarnings(List<Warning> Warnings) {
        this.Warnings = Warnings;
    }

    @Override
    public String toString() {
        // Fields print in the order bookRef, success, airline, Errors, Warnings; a null value
        // prints as null, and each list prints through its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("CancelResponse{");
        sb.append("bookingRef='").append(bookingRef).append('\'');
        sb.append(", success=").append(success);
        sb.append(", airline='").append(airline).append('\'');
        sb.append(", Errors=").append(Errors);
        sb.append(", Warnings=").append(Warnings);
        sb.append('}');
        return sb.toString();
    }
}
