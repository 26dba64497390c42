/*
 * Carries a passenger's title, surname, given name, email, phone number, paxType, ffqNumber,
 * ffqAirline and date of birth as strings, plus a PassportInfo, a NationalIdInfo and a list of
 * FOIDInfo. The constructor fills nine of these fields. ffqNumber, ffqAirline and nationalIdInfo
 * start null and change only through their setters or direct field writes. The class is
 * Serializable but not Parcelable, and it overrides toString but not equals or hashCode.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.booking.FOIDInfo;
import aero.developer.itravel.foo.objects.profile.NationalIdInfo;
import aero.developer.itravel.foo.objects.profile.PassportInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Without equals and hashCode, two passengers with identical fields are still different keys in
 * sets and maps, because Object's identity versions apply.
 */
public class NormalPassenger implements Serializable {

    /**
     * Serializing this object also writes passportInfo, listFOIDInfo and nationalIdInfo, so their
     * runtime types must be serializable or writing throws NotSerializableException.
     */
    public static final long        serialVersionUID = -7772044605698235897L;
    public String                   title            = null;
    public String                   surname          = null;
    public String                   givenName        = null;
    public String                   email            = null;
    public String                   phoneNumber      = null;
    public String                   paxType          = null;
    public String                   ffqNumber        = null;
    public String                   ffqAirline       = null;
    public String                   dateOfBirth      = null;
    public PassportInfo             passportInfo;
    /**
     * Has no getter or setter; it is set only by the constructor or by writing the public field,
     * and it holds the caller's list itself rather than a copy.
     */
    public List<FOIDInfo>           listFOIDInfo;
    public NationalIdInfo           nationalIdInfo;

    /**
     * Parameter order differs from field order: surname and givenName come first and title sixth,
     * so callers passing positional strings must follow this list.
     */
    public NormalPassenger(String surname, String givenName, String email, String phoneNumber, String paxType,
            String title, String dob, PassportInfo passpotInfo, List<FOIDInfo> foidInfo) {

        this.surname = surname;
        this.givenName = givenName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.paxType = paxType;
        this.title = title;
        // The date of birth is stored as the given string, with no parsing or format check.
        this.dateOfBirth = dob;
        this.passportInfo = passpotInfo;
        this.listFOIDInfo = foidInfo;
    }

    public String getDateOfBirth() {

        return dateOfBirth;
    }

    public String getEmail() {

        return email;
    }

    public String getFfqAirline() {

        return ffqAirline;
    }

    public String getFfqNumber() {

        return ffqNumber;
    }

    public String getGivenName() {

        return givenName;
    }

    public NationalIdInfo getNationalIdInfo() {

        return nationalIdInfo;
    }

    public PassportInfo getPassportInfo() {

        return passportInfo;
    }

    public String getPaxType() {

        return paxType;
    }

    public String getPhoneNumber() {

        return phoneNumber;
    }

    public String getSurname() {

        return surname;
    }

    public String getTitle() {

        return title;
    }

    public void setDateOfBirth(String dateOfBirth) {

        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setFfqAirline(String ffqAirline) {

        this.ffqAirline = ffqAirline;
    }

    public void setFfqNumber(String ffqNumber) {

        this.ffqNumber = ffqNumber;
    }

    public void setGivenName(String givenName) {

        this.givenName = givenName;
    }

    public void setNationalIdInfo(NationalIdInfo nationalIdInfo) {

        this.nationalIdInfo = nationalIdInfo;
    }

    public void setPassportInfo(PassportInfo passportInfo) {

        this.passportInfo = passportInfo;
    }

    public void setPaxType(String paxType) {

        this.paxType = paxType;
    }

    public void setPhoneNumber(String phoneNumber) {

        this.phoneNumber = phoneNumber;
    }

    public void setSurname(String surname) {

        this.surname = surname;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    @Override
    public String toString() {

        // Nested objects and the FOID list print through their own toString, and any null field
        // prints as null.
        return "NormalPassenger{" +
                "title='" + title + '\'' +
                ", surname='" + surname + '\'' +
                ", givenName='" + givenName + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", paxType='" + paxType + '\'' +
                ", ffqNumber='" + ffqNumber + '\'' +
                ", ffqAirline='" + ffqAirline + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", passportInfo=" + passportInfo +
                ", nationalIdInfo=" + nationalIdInfo +
                ", listFOIDInfo=" + listFOIDInfo +
                '}';
    }
}
