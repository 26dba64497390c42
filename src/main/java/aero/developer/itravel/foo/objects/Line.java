/*
 * Value object holding one text, passed between components as a Parcel or through Java
 * serialization. Equality and hash code depend on the text alone.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One line of text of a fare rule Section.
 */
public class Line implements Parcelable, Serializable {
    public String text;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Line))
            return false;
        // EqualsBuilder compares with equals and treats two null texts as equal, so two new Line()
        // instances are equal.
        return new EqualsBuilder().append(text, ((Line) o).text).isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same field as equals, so equal lines hash alike, as HashMap and HashSet
        // require.
        return new HashCodeBuilder().append(text).toHashCode();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the raw text, which may be null.
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the text string, which the Parcel constructor reads back.
        dest.writeString(text);
    }

    public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
        public Line createFromParcel(Parcel in) {
            return new Line(in);
        }

        public Line[] newArray(int size) {
            return new Line[size];
        }
    };

    public Line(Parcel in) {
        text = in.readString();
    }

    public Line() {

    }
}
