/*
 * Pairs a traveller reference with an email address. It gives value equality over both fields and
 * supports both Parcel and Java serialization. writeToParcel and the Parcel constructor handle the
 * two strings in the same order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Email implements Serializable, Parcelable {

    public static final long serialVersionUID = -5764097568616948397L;

    /**
     * Both fields start as null, so an Email built with the no-argument constructor has neither
     * value until a setter runs.
     */
    public String travlerRefNbr = null;
    public String email = null;

    public Email() {
    }

    public Email(Parcel in) {
        this.travlerRefNbr = in.readString();
        this.email = in.readString();
    }

    public Email(String travlerRefNbr, String email) {
        this.travlerRefNbr = travlerRefNbr;
        this.email = email;
    }


    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return the travlerRefNbr
     */
    public String getTravlerRefNbr() {
        return travlerRefNbr;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param travlerRefNbr
     *            the travlerRefNbr to set
     */
    public void setTravlerRefNbr(String travlerRefNbr) {
        this.travlerRefNbr = travlerRefNbr;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Email == false) {
            return false;
        }
        Email anEmail = (Email) obj;
        if (this.email.equals(anEmail.email) == false) {
            return false;
        }
        // Two null reference numbers count as equal; otherwise String.equals decides.
        if (this.travlerRefNbr != null ? !this.travlerRefNbr.equals(anEmail.travlerRefNbr) : anEmail.travlerRefNbr != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = this.travlerRefNbr != null ? this.travlerRefNbr.hashCode() : 0;
        // The hash is the reference hash times 31, plus the email hash, with null counting as 0.
        // For example, two null fields give 0, and any two Emails that equals accepts produce the
        // same value.
        hashCode = (hashCode * 31) + (this.email != null ? this.email.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "Email{" +
                "travlerRefNbr='" + travlerRefNbr + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reference number is written first and the email second, the same order that
        // Email(Parcel) reads them.
        dest.writeString(this.travlerRefNbr);
        dest.writeString(this.email);
    }

    public static final Parcelable.Creator<Email> CREATOR = new Parcelable.Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel source) {
            return new Email(source);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
