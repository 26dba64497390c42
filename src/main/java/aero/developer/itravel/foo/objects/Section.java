/*
 * Holds a header string and a list of Line items, and can travel by Java serialization or as an
 * Android Parcel. equals, hashCode and toString are built with Apache Commons Lang builders over
 * the header and lines, and the Parcel constructor reads the header and then the list in the order
 * writeToParcel writes them.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Section implements Parcelable, Serializable {
    public String header;
    public List<Line> lines = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o)
            return true;
        // null check
        if (o == null)
            return false;
        // type check and cast
        if (!(o instanceof Section))
            return false;
        Section section = (Section) o;

        // EqualsBuilder treats two null values as equal and compares the lines with List.equals,
        // so order and each Line's equals both matter.
        return new EqualsBuilder().append(header, section.header).append(lines, section.lines).isEquals();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeader() {
        return header;
    }

    public List<Line> getLines() {
        return lines;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so sections that are equal always get the same hash.
        return new HashCodeBuilder().append(header).append(lines).toHashCode();
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    @Override
    public String toString() {
        // Lists every field by reflection, including the full lines list through its toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        // Each Line goes through Parcel.writeValue, so Line must be a type that writeValue
        // supports.
        dest.writeList(lines);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        public Section[] newArray(int size) {
            return new Section[size];
        }
    };


    public Section(Parcel in) {
        header = in.readString();
        // Reading fills a new ArrayList and resolves element classes with Line's class loader.
        lines = new ArrayList<>();
        in.readList(lines, Line.class.getClassLoader());
    }


    public Section() {

    }
}
