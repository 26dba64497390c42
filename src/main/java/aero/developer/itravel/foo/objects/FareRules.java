/*
 * Describes a fare rule entry with numeric id, order and priority, text code, name, value and rbds
 * fields, and two nested lists of further FareRules, so entries can form a tree. It defines value
 * equality and hashing for use in collections, and travels through a Parcel or Java serialization.
 * Parcelling recurses: writeList hands each child to its own writeToParcel, and the Parcel
 * constructor rebuilds children through CREATOR using this class's loader.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareRules implements Serializable, Parcelable
{
    public static final long serialVersionUID = -1901261814100090789L;

    /**
     * These initializers supply the defaults: the six-argument constructor leaves priority at 0,
     * and the eight-argument one leaves rbds null.
     */
    public int id = 0, order = 0, priority = 0;
    public String code = null, name = null, value = null, rbds = null;
    public List<FareRules> listFareRules, listFareNotes;

    /**
     * Builds a leaf entry; both nested lists are null rather than empty, so code walking the tree
     * must null-check them.
     */
    public FareRules(int id, int order, String code, String name, String value, String rbds) {
        this.id = id;
        this.order = order;
        this.code = code;
        this.name = name;
        this.value = value;
        this.listFareRules = null;
        this.listFareNotes = null;
        this.rbds = rbds;
    }
    /**
     * Stores the given lists by reference without copying, so later changes to them show up in
     * this entry, its equals result and its hashCode.
     */
    public FareRules(int id, int order, int priority, String code, String name, String value, List<FareRules> listFareRules, List<FareRules> listFareNotes) {
        this.id = id;
        this.order = order;
        this.priority = priority;
        this.code = code;
        this.name = name;
        this.value = value;
        this.listFareRules = listFareRules;
        this.listFareNotes = listFareNotes;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public List<FareRules> getListFareNotes() {
        return listFareNotes;
    }

    public List<FareRules> getListFareRules() {
        return listFareRules;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public String getRbds() {
        return rbds;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListFareNotes(List<FareRules> listFareNotes) {
        this.listFareNotes = listFareNotes;
    }

    public void setListFareRules(List<FareRules> listFareRules) {
        this.listFareRules = listFareRules;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRbds(String rbds) {
        this.rbds = rbds;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FareRules{" +
                "id=" + id +
                ", order=" + order +
                ", priority=" + priority +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", rbds='" + rbds + '\'' +
                ", listFareRules=" + listFareRules +
                ", listFareNotes=" + listFareNotes +
                '}';
    }


    /**
     * Compares id, order, priority, code, name, value and both nested lists, but not rbds, so two
     * entries differing only in rbds are equal. Nested lists compare element by element, calling
     * this method again for each child.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof FareRules)) return false;

        FareRules fareRules = (FareRules) o;

        if (id != fareRules.id)
            return false;
        if (order != fareRules.order)
            return false;
        if (priority != fareRules.priority)
            return false;
        if (code != null ? !code.equals(fareRules.code) : fareRules.code != null)
            return false;
        if (listFareNotes != null ? !listFareNotes.equals(fareRules.listFareNotes) : fareRules.listFareNotes != null)
            return false;
        if (listFareRules != null ? !listFareRules.equals(fareRules.listFareRules) : fareRules.listFareRules != null)
            return false;
        if (name != null ? !name.equals(fareRules.name) : fareRules.name != null)
            return false;
        return !(value != null ? !value.equals(fareRules.value) : fareRules.value != null);

    }

    /**
     * Uses the same fields as equals, rbds excluded, so equal entries hash alike. Each step
     * multiplies by 31 and adds the next field, null counting as 0; e.g. id 1, order 2, priority 3
     * gives (1*31+2)*31+3 = 1026 before the remaining fields are folded in with int wraparound.
     * Because it reads mutable fields, changing an entry held in a hash-based collection makes it
     * unfindable there.
     */
    @Override
    public int hashCode()
    {
        int result = id;
        result = 31 * result + order;
        result = 31 * result + priority;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (listFareRules != null ? listFareRules.hashCode() : 0);
        result = 31 * result + (listFareNotes != null ? listFareNotes.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must match the read order in the Parcel constructor: three ints, then code, name, value,
        // rbds, then the two presence-flagged lists.
        dest.writeInt(id);
        dest.writeInt(order);
        dest.writeInt(priority);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(rbds);
        // A null list becomes a single 0x00; a present list, even empty, gets 0x01 and its
        // elements, so null and empty stay distinct across the round trip.
        if (listFareRules == null)
            dest.writeByte((byte) 0x00);
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeList(listFareRules);
        }
        if (listFareNotes == null)
            dest.writeByte((byte) 0x00);
        else
        {
            dest.writeByte((byte) 0x01);
            dest.writeList(listFareNotes);
        }
    }
    public static final Parcelable.Creator<FareRules> CREATOR = new Parcelable.Creator<FareRules>()
    {
        @Override
        public FareRules createFromParcel(Parcel source)
        {
            return new FareRules(source);
        }

        @Override
        public FareRules[] newArray(int size)
        {
            return new FareRules[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step; nested entries are rebuilt recursively, so the depth of
     * the tree sets the depth of recursion here.
     */
    public FareRules(Parcel in)
    {
        this.id = in.readInt();
        this.order = in.readInt();
        this.priority = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.rbds = in.readString();
        // Any byte other than 0x01 leaves the list null.
        if (in.readByte() == 0x01) {
            listFareRules = new ArrayList<>();
            in.readList(listFareRules, FareRules.class.getClassLoader());
        } else {
            listFareRules = null;
        }
        if (in.readByte() == 0x01) {
            listFareNotes = new ArrayList<>();
            in.readList(listFareNotes, FareRules.class.getClassLoader());
        } else {
            listFareNotes = null;
        }
    }
}
