/*
 * Wraps a PassengerApi as a subclass with two extra flags, so one object can be both shown as a
 * row and added to the PassengerApi selection list. The constructor copies the source passenger's
 * fields, so checks such as isInfant give the same answers on the wrapper.
 */
package app.checkin.passenger.select;

import aero.developer.itravel.foo.objects.PassengerApi;

public class SelectablePassenger extends PassengerApi {

    /**
     * Starts as true, so every passenger shown begins selected until the user taps the row to
     * clear it.
     */
    public boolean selected = true;
    public boolean ineligible = false;

    /**
     * Fields are copied through the setters, so later edits to the wrapper do not touch the source
     * object's own fields.
     */
    public SelectablePassenger(PassengerApi e) {
        this.setFirstName(e.getFirstName());
        this.setLastName(e.getLastName());
        this.seteTicketNumber(e.geteTicketNumber());
        this.setPaxRPH(e.getPaxRPH());
        this.setNamePrefix(e.getNamePrefix());
        this.setFirstName(e.getFirstName());
        this.setMiddleName(e.getMiddleName());
        this.setLastName(e.getLastName());
        this.setGender(e.getGender());
        this.setOnwardFlight(e.isOnwardFlight());
        this.setBookingReference(e.getBookingReference());
        this.setGroupReference(e.getGroupReference());
        this.setBagCount(e.getBagCount());
        this.setParentPassengerRPH(e.getParentPassengerRPH());
        this.setInfantOnLap(e.getInfantOnLap());
        this.seteTicketNumber(e.geteTicketNumber());
        this.setApiInfo(e.getApiInfo());
        this.setApistatus(e.getApistatus());
        this.setInfant(e.isInfant());
        this.setChild(e.isChild());
        this.setFlights(e.getFlights());
        this.setTravelerRefNumber(e.getTravelerRefNumber());
        this.setParentTravelerRefNumber(e.getParentTravelerRefNumber());
        this.setPassengerTypeCode(e.getPassengerTypeCode());
        this.setTelephones(e.getTelephones());
        this.setAddresses(e.getAddresses());
        this.setEmails(e.getEmails());
        this.setSSRs(e.getSSRs());
        this.setGender(e.getGender());
        this.setIneligibleSSRs(e.isIneligibleSSRs());

    }
}
