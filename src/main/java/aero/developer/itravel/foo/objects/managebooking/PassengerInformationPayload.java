/*
 * Gathers one traveler's travelerRefNumber, ffqNumber, ffqAirline and paxType strings, a
 * PassportInfo held as nationalIdInfo, and a listDOCA list. It has getters, setters and a toString
 * that nests these values. Nothing is validated or copied, and the getters return the stored
 * references.
 */
package aero.developer.itravel.foo.objects.managebooking;

import aero.developer.itravel.foo.objects.profile.PassportInfo;

import java.util.List;

public class PassengerInformationPayload {

    public String travelerRefNumber;

    public String ffqNumber;

    public String ffqAirline;

    public String paxType;

    /**
     * Typed as PassportInfo but stored and exposed as nationalIdInfo. Its text in toString comes
     * from PassportInfo's own toString.
     */
    public PassportInfo nationalIdInfo;

    /**
     * Elements are untyped Objects, so a reader must know the element type before casting.
     * toString prints each element with its own toString.
     */
    public List<Object> listDOCA;

    public String getFfqAirline() {
        return ffqAirline;
    }

    public String getFfqNumber() {
        return ffqNumber;
    }

    public List<Object> getListDOCA() {
        return listDOCA;
    }

    public PassportInfo getNationalIdInfo() {
        return nationalIdInfo;
    }

    public String getPaxType() {
        return paxType;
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

    public void setListDOCA(List<Object> aListDOCA) {
        listDOCA = aListDOCA;
    }

    public void setNationalIdInfo(PassportInfo aNationalIdInfo) {
        nationalIdInfo = aNationalIdInfo;
    }

    public void setPaxType(String aPaxType) {
        paxType = aPaxType;
    }

    public void setTravelerRefNumber(String aTravelerRefNumber) {
        travelerRefNumber = aTravelerRefNumber;
    }

    @Override
    public String toString() {
        return "PassengerInformationPayload{" +
            "travelerRefNumber='" + travelerRefNumber + '\'' +
            ", ffqNumber='" + ffqNumber + '\'' +
            ", ffqAirline='" + ffqAirline + '\'' +
            ", paxType='" + paxType + '\'' +
            ", nationalIdInfo=" + nationalIdInfo +
            ", listDOCA=" + listDOCA +
            '}';
    }
}
