/*
 * Wraps a TravelerInfo with list-row state: selected and main-user flags, a position index, a
 * stored user type and a background colour. equals, hashCode and parceling use the stored userType
 * field. compareTo instead recomputes an age-based type from the traveler's birth date each time
 * it is called, so sorting needs a non-null user. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.TravelUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class AdapterTravelerInfo implements Serializable, Cloneable, Comparable<AdapterTravelerInfo>,
        Parcelable {

    public static final long serialVersionUID = 87064318263941867L;

    public boolean selected;
    public boolean mainUser;
    /**
     * Defaults to 2, the adult code that getUserType produces.
     */
    public int userType = 2;
    public TravelerInfo user;
    public int index;
    public int bgcolor = 0;

    public AdapterTravelerInfo() {
    }

    public int getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * Reads index, userType, bgcolor, the two flags as 1/0 ints, then the user, matching
     * writeToParcel exactly. The user is loaded with this class's class loader.
     */
    private AdapterTravelerInfo(Parcel in) {
        index = in.readInt();
        userType = in.readInt();
        bgcolor = in.readInt();
        selected = in.readInt() == 1;
        mainUser = in.readInt() == 1;
        user = in.readParcelable(AdapterTravelerInfo.class.getClassLoader());
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TravelerInfo getUser() {
        return user;
    }

    public void setUser(TravelerInfo user) {
        this.user = user;
    }

    public boolean isMainUser() {
        return mainUser;
    }

    public void setMainUser(boolean mainUser) {
        this.mainUser = mainUser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int getUserType() {
        return getUserType(user);
    }

    /**
     * Derives an age from the birth date and maps it to 0 for ages in [INFANT_START_AGE,
     * INFANT_END_AGE), 1 for [INFANT_END_AGE, CHILD_END_AGE) and 2 from CHILD_END_AGE upward. An
     * age below INFANT_START_AGE keeps the initial 0. A null traveler throws NullPointerException.
     */
    private int getUserType(TravelerInfo traveler) {
        int age = TravelUtils.calculateAge(traveler.getBirthDate(), null, null);
        int type = 0;
        if (age >= TravelerInfo.INFANT_START_AGE && age < TravelerInfo.INFANT_END_AGE) {
            type = 0; // INFANT
        } else if (age >= TravelerInfo.INFANT_END_AGE && age < TravelerInfo.CHILD_END_AGE) {
            type = 1; // CHILD
        } else if (age >= TravelerInfo.CHILD_END_AGE) {
            type = 2; // ADULT
        }
        return type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same TravelerInfo instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Subtracting this type from the other's puts higher types first. With an adult (2) here and
     * an infant (0) there, 0 - 2 = -2, so the adult sorts ahead.
     */
    @Override
    public int compareTo(AdapterTravelerInfo arg0) {
        return arg0.getUserType() - getUserType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(userType);
        dest.writeInt(bgcolor);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(mainUser ? 1 : 0);
        dest.writeParcelable(user, flags);
    }

    /**
     * Compares all six fields, with Objects.equals allowing a null user on either side.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AdapterTravelerInfo)) return false;
        AdapterTravelerInfo that = (AdapterTravelerInfo) object;
        if (bgcolor != that.bgcolor) return false;
        if (index != that.index) return false;
        if (mainUser != that.mainUser) return false;
        if (selected != that.selected) return false;
        if (userType != that.userType) return false;
        return Objects.equals(user, that.user);
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = (selected ? 1 : 0);
        result = 31 * result + (mainUser ? 1 : 0);
        result = 31 * result + index;
        result = 31 * result + userType;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + bgcolor;
        return result;
    }

    @Override
    public String toString() {
        // Leaves out userType and bgcolor, so two instances that print alike can still be unequal.
        return "AdapterTravelerInfo [selected=" + selected + ", mainUser=" + mainUser + ", index=" + index + ", user=" + user + "]";
    }

    public static final Parcelable.Creator<AdapterTravelerInfo> CREATOR = new Parcelable.Creator<AdapterTravelerInfo>() {
        @Override
        public AdapterTravelerInfo createFromParcel(Parcel parcel) {
            return new AdapterTravelerInfo(parcel);
        }

        @Override
        public AdapterTravelerInfo[] newArray(int i) {
            return new AdapterTravelerInfo[i];
        }
    };
}
