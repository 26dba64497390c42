/*
 * Describes one support group: a name, free text, and separate lists of phone and email contacts,
 * each entry a CustomerSupportContacts. Parcelling writes the two strings and then both typed
 * lists, and the Parcel constructor reads them back in the same order. This lets a group travel
 * inside a larger Parcelable, and it can also be Java-serialized.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerSupportGroup implements Serializable, Parcelable {

    public static final long serialVersionUID = -570548879751213217L;
    public String name;
    public String freeText;
    /**
     * Both lists start empty, but the setters store the caller's reference, so a null set here is
     * parcelled and read back as a null list.
     */
    public List<CustomerSupportContacts> phones = new ArrayList<>();
    public List<CustomerSupportContacts> emails = new ArrayList<>();

    public static final Parcelable.Creator<CustomerSupportGroup> CREATOR = new Parcelable.Creator<CustomerSupportGroup>() {
        @Override
        public CustomerSupportGroup createFromParcel(Parcel source) {
            return new CustomerSupportGroup(source);
        }

        @Override
        public CustomerSupportGroup[] newArray(int size) {
            return new CustomerSupportGroup[size];
        }
    };

    public CustomerSupportGroup() {
    }

    public List<CustomerSupportContacts> getEmails() {
        return emails;
    }

    public String getFreeText() {
        return freeText;
    }

    public String getName() {
        return name;
    }

    public List<CustomerSupportContacts> getPhones() {
        return phones;
    }

    public void setEmails(List<CustomerSupportContacts> emails) {
        this.emails = emails;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhones(List<CustomerSupportContacts> phones) {
        this.phones = phones;
    }

    @Override
    public String toString() {
        return "CustomerSupportGroup{" +
                "name='" + name + '\'' +
                ", freeText='" + freeText + '\'' +
                ", phones=" + phones +
                ", emails=" + emails +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.freeText);
        // phones and emails have the same element type, so swapping their order on only one side
        // would not fail. It would silently exchange the two lists after a round trip.
        dest.writeTypedList(this.phones);
        dest.writeTypedList(this.emails);
    }

    public CustomerSupportGroup(Parcel in) {
        this.name = in.readString();
        this.freeText = in.readString();
        // createTypedArrayList returns a new ArrayList, or null if a null list was written.
        this.phones = in.createTypedArrayList(CustomerSupportContacts.CREATOR);
        this.emails = in.createTypedArrayList(CustomerSupportContacts.CREATOR);
    }
}
