/*
 * Serializable holder of three strings, travelerRefNumber, ffqNumber and ffqAirline, that the
 * constructor sets together.
 */
package aero.developer.itravel.foo.objects.managebooking;

import java.io.Serializable;

public class FQTVRequest implements Serializable {

    public String travelerRefNumber;
    public String ffqNumber;
    public String ffqAirline;

    /**
     * This is the only constructor, so an instance cannot be created without arguments. Nulls are
     * stored as given, and the setters can replace any value later.
     */
    public FQTVRequest(String aTravelerRefNumber, String aFfqNumber, String aFfqAirline) {
        travelerRefNumber = aTravelerRefNumber;
        ffqNumber = aFfqNumber;
        ffqAirline = aFfqAirline;
    }

    public String getFfqAirline() {
        return ffqAirline;
    }

    public String getFfqNumber() {
        return ffqNumber;
    }

    public String getTravelerRefNumber() {
        return travelerRefNumber;
    }

    public void setFfqAirline(String aFfqAirline) {
        ffqAirline = aFfqAirline;
    }

    public void setFfqNumber(String aFfqNumber) {
        ffqNumber = aFfqNumber;
    }

    public void setTravelerRefNumber(String aTravelerRefNumber) {
        travelerRefNumber = aTravelerRefNumber;
    }

}
