/*
 * Holds five string fields for one beneficiary and carries them in two ways: Java serialization of
 * the fields, and an Android Parcel written by writeToParcel and read back through CREATOR and the
 * Parcel constructor. The Parcel constructor and writeToParcel must handle the fields in the same
 * order. The getters trim what they return, while the setters and toString use the raw values.
 */
package aero.developer.itravel.foo.objects.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Beneficiary implements Serializable, Parcelable {

    /**
     * Pins the stream version so serialized copies still load after compatible class changes.
     */
    public static final long serialVersionUID = -3239039495204745447L;

    public String membershipNumber;

    public String name;

    public String surname;

    public String title;

    public String type;

    /**
     * Reads five strings in the order writeToParcel wrote them: membershipNumber, name, surname,
     * title, type. A Parcel carries no field names, so changing the order in one method only would
     * put each value into the wrong field.
     */
    public Beneficiary(Parcel in) {
        membershipNumber = in.readString();
        name = in.readString();
        surname = in.readString();
        title = in.readString();
        type = in.readString();
    }

    /**
     * Trims surrounding whitespace, so " 12345 " comes back as "12345". This getter and the four
     * below call trim, so each field must be non-null or a NullPointerException is thrown.
     */
    public String getMembershipNumber()
    {
        return membershipNumber.trim();
    }

    public String getName()
    {
        return name.trim();
    }

    public String getSurname()
    {
        return surname.trim();
    }

    public String getTitle()
    {
        return title.trim();
    }

    public String getType()
    {
        return type.trim();
    }

    public void setMembershipNumber(String aMembershipNumber)
    {
        membershipNumber = aMembershipNumber;
    }

    public void setName(String aName)
    {
        name = aName;
    }

    public void setSurname(String aSurname)
    {
        surname = aSurname;
    }

    public void setTitle(String aTitle)
    {
        title = aTitle;
    }

    public void setType(String aType)
    {
        type = aType;
    }

    @Override
    public String toString()
    {
        return "Beneficiary{" +
            "membershipNumber='" + membershipNumber + '\'' +
            ", name='" + name + '\'' +
            ", surname='" + surname + '\'' +
            ", title='" + title + '\'' +
            ", type='" + type + '\'' +
            '}';
    }

    /**
     * Android builds instances from a Parcel through this static field. createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<Beneficiary> CREATOR = new Parcelable.Creator<Beneficiary>() {
        public Beneficiary createFromParcel(Parcel in) {
            return new Beneficiary(in);
        }

        public Beneficiary[] newArray(int size) {
            return new Beneficiary[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(membershipNumber);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(title);
        dest.writeString(type);
    }
}
