/*
 * Mutable holder of payment-context values: pnr, route, a date string, an int flight type,
 * passenger last name and a modify-booking flag, each read and written through plain getters and
 * setters. Unlike the other classes here it implements neither Serializable nor Parcelable, so it
 * cannot be written to a Parcel or an object stream as it stands.
 */
package aero.developer.itravel.foo.objects;

public class CurrentPaymentDetails {

    public String pnr;

    public String route;

    public String date;

    public int typeOfFlight;

    /**
     * This is the only field that starts non-null; pnr, route and date stay null until set.
     */
    public String passengerLastName = "";

    public boolean isModifyBooking;

    public CurrentPaymentDetails() {
    }

    public String getDate() {
        return date;
    }

    public String getPassengerLastName() {
        return passengerLastName;
    }

    public String getPnr() {
        return pnr;
    }

    public String getRoute() {
        return route;
    }

    public int getTypeOfFlight() {
        return typeOfFlight;
    }

    public boolean isModifyBooking() {
        return isModifyBooking;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setModifyBooking(boolean modifyBooking) {
        isModifyBooking = modifyBooking;
    }

    public void setPassengerLastName(String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setTypeOfFlight(int typeOfFlight) {
        this.typeOfFlight = typeOfFlight;
    }

    @Override
    public String toString() {
        // typeOfFlight is wrapped in quotes although it is an int, so a value of 2 prints as
        // typeOfFlight='2'.
        return "CurrentPaymentDetails{" +
                "pnr='" + pnr + '\'' +
                ", route='" + route + '\'' +
                ", date='" + date + '\'' +
                ", typeOfFlight='" + typeOfFlight + '\'' +
                ", passengerLastName='" + passengerLastName + '\'' +
                ", isModifyBooking=" + isModifyBooking +
                '}';
    }
}
