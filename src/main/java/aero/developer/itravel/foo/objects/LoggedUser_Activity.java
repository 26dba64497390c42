/*
 * Holds a year, a points count and a full-date string, with Java serialization, parceling and
 * value comparison. The two-argument constructor leaves fullDate null. The parcel constructor
 * reads year, points and fullDate in the order writeToParcel writes them.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoggedUser_Activity implements Serializable, Parcelable{
	public static final long serialVersionUID = 6469166380342098306L;
	public String year = null;
	public int points = 0;
	public String fullDate = null;

	public LoggedUser_Activity(){
	}
	
	public LoggedUser_Activity(String year, int points){
		this.year = year;
		this.points = points;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
	
	

	public String getFullDate() {
		return fullDate;
	}

	public void setFullDate(String fullDate) {
		this.fullDate = fullDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class check means that, unlike an instanceof test, a subclass instance never
		// equals a plain LoggedUser_Activity.
		if (o == null || LoggedUser_Activity.class != o.getClass()) return false;
		LoggedUser_Activity that = (LoggedUser_Activity) o;
		if (points != that.points) return false;
		if (year != null ? !year.equals(that.year) : that.year != null) return false;

        // Returns true only when fullDate also matches, with two nulls counting as a match.
        return !(fullDate != null ? !fullDate.equals(that.fullDate) : that.fullDate != null);
    }

	@Override
	public int hashCode() {
		int result = year != null ? year.hashCode() : 0;
		// Points enter the hash as the raw int. For example, year "A" with 10 points and a null
		// fullDate gives (65*31+10)*31 = 62775.
		result = 31 * result + points;
		result = 31 * result + (fullDate != null ? fullDate.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "LoggedUser_Activity{" +
				"year='" + year + '\'' +
				", points=" + points +
				", fullDate='" + fullDate + '\'' +
				'}';
	}

	/**
	 * Must read in the same order as writeToParcel: a string, an int, then a string.
	 */
	public LoggedUser_Activity(Parcel p) {
		this.year = p.readString();
		this.points = p.readInt();
		this.fullDate = p.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/** Method to write attributes into Parcel */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.year);
		out.writeInt(this.points);
		out.writeString(this.fullDate);
	}

	public static final Parcelable.Creator<LoggedUser_Activity> CREATOR = new Parcelable.Creator<LoggedUser_Activity>() {
		@Override
		public LoggedUser_Activity createFromParcel(Parcel source) {
			return new LoggedUser_Activity(source);
		}

		@Override
		public LoggedUser_Activity[] newArray(int size) {
			return new LoggedUser_Activity[size];
		}
	};

}
