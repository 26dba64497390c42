/*
 * Holds the personal side of a passport: birth date, document type, gender and names. The document
 * number, issuing country, nationality and expiry go to DocumentInfo through the eight-argument
 * constructor. For passing between Android components, writeToParcel emits five strings and the
 * Parcel constructor, invoked through CREATOR, reads them back in the same order.
 */
package aero.developer.itravel.foo.objects.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Represents passport information.
 */
public class PassportInfo extends DocumentInfo implements Serializable, Parcelable {

    public static final long serialVersionUID = 3723961758704980165L;

    public String birthDate = null;
    public String docType = null;
    public String gender = null;
    public String givenName = null;

    public String surname = null;

    public PassportInfo() {
        super();
    }

    /**
     * The argument order differs from the super call: docNumber comes last here but first to
     * DocumentInfo. docType is not a parameter and stays null.
     */
    public PassportInfo(String birthDate, String countryOfIssue, String nationality, String expiryDate, String gender,
                        String givenName, String surname, String docNumber) {
        super(docNumber, countryOfIssue, nationality, expiryDate);
        this.birthDate = birthDate;
        this.gender = gender;
        this.givenName = givenName;
        this.surname = surname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getDocType() {
        return docType;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getSurname() {
        return surname;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    @Override
    public String toString() {
        // Leaves out docType and any DocumentInfo fields.
        return "PassportInfo{" +
                "gender='" + gender + '\'' +
                ", givenName='" + givenName + '\'' +
                ", surname='" + surname + '\'' +
                ", birthDate='" + birthDate + '\'' +
                '}';
    }
    // Parcelling part
    public PassportInfo(Parcel in) {
        // Runs the implicit no-argument super constructor, then reads gender, givenName, surname,
        // birthDate and docType in that order. All five are strings, so swapping any two reads
        // would put values in the wrong fields without any error.
        this.gender = in.readString();
        this.givenName = in.readString();
        this.surname = in.readString();
        this.birthDate = in.readString();
        this.docType = in.readString();

    }

    public static final Creator<PassportInfo> CREATOR = new Creator<PassportInfo>() {
        @Override
        public PassportInfo createFromParcel(Parcel in) {
            return new PassportInfo(in);
        }

        @Override
        public PassportInfo[] newArray(int size) {
            return new PassportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five fields are written here, in the order the Parcel constructor expects. A
        // new field must be added at the same position on both sides.
        dest.writeString(this.gender);
        dest.writeString(this.givenName);
        dest.writeString(this.surname);
        dest.writeString(this.birthDate);
        dest.writeString(this.docType);
    }
}
