/*
 * Holds a person's title, first, middle and last name with a sync flag, and compares and hashes by
 * all five values. A title passed to setTitle or to the five-argument constructor has the
 * placeholder mapped to null. As a Parcelable, writeToParcel writes the four strings and then the
 * flag as one byte. CREATOR rebuilds the object through the Parcel constructor in that same order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The name parts default to empty strings, so equals and hashCode can call methods on them without
 * a null check. Only the title, which setTitle turns to null for the placeholder, is checked.
 */
public class NameDetails implements Serializable, Parcelable {

    public static final long serialVersionUID = -3721413069109001594L;

    public String title = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    /**
     * The flag takes part in equals and hashCode, so two objects with the same names but different
     * flags are not equal.
     */
    public boolean sync = false;

    public NameDetails() {

    }

    /**
     * Only the title goes through setTitle, so it must be non-null here; the other names are
     * stored as given, and a null one replaces the empty default.
     */
    public NameDetails(String title, String firstName, String middleName, String lastName, boolean sync) {

        setTitle(title);
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.sync = sync;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof NameDetails)) {
            return false;
        }

        NameDetails that = (NameDetails) o;

        if (sync != that.sync) {
            return false;
        }
        // Calls equals on this object's names, which must be non-null; a null name on the other
        // object simply compares unequal.
        if (!firstName.equals(that.firstName)) {
            return false;
        }
        if (!lastName.equals(that.lastName)) {
            return false;
        }
        if (!middleName.equals(that.middleName)) {
            return false;
        }
        return title != null ? title.equals(that.title) : that.title == null;

    }

    public String getFirstName() {

        return firstName;
    }

    public String getLastName() {

        return lastName;
    }

    public String getMiddleName() {

        return middleName;
    }

    public String getTitle() {

        return title;
    }

    @Override
    public int hashCode() {

        // Mixes title, first, middle and last name and the flag with factor 31 in the order of
        // equals, with a null title counting as 0. For empty names, a null title and sync true,
        // the steps give 0, 0, 0, 0 and then 31 * 0 + 1 = 1.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + firstName.hashCode();
        result = 31 * result + middleName.hashCode();
        result = 31 * result + lastName.hashCode();
        result = 31 * result + (sync ? 1 : 0);
        return result;
    }

    public boolean isSync() {

        return sync;
    }

    public void setFirstName(String firstName) {

        this.firstName = firstName;
    }

    public void setLastName(String lastName) {

        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {

        this.middleName = middleName;
    }

    public void setSync(boolean sync) {

        this.sync = sync;
    }

    /**
     * The match ignores case, so "title_empty." also becomes null; a null argument throws a
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public void setTitle(String title) {

        // the "Title_Empty." placeholder means no title
        this.title = title.equalsIgnoreCase("Title_Empty.") ? null : title;
    }

    @Override
    public String toString() {

        return "NameDetails{" +
                "title='" + title + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", sync=" + sync +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeByte((byte) (sync ? 1 : 0));
    }

    public static final Creator<NameDetails> CREATOR = new Creator<NameDetails>() {
        public NameDetails createFromParcel(Parcel in) {
            return new NameDetails(in);
        }

        public NameDetails[] newArray(int size) {
            return new NameDetails[size];
        }
    };

    /**
     * Reads in writeToParcel's order and assigns title directly rather than through setTitle, so a
     * null title stays null; any non-zero byte reads as true.
     */
    public NameDetails(Parcel in) {
        title = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        sync = in.readByte() != 0;
    }
}
