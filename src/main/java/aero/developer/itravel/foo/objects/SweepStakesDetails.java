/*
 * Carries a title and body text as a Parcelable pair, written and read as two strings in that
 * order; the capitalised field names are the exact JSON keys Gson matches when
 * SweepStakesContent.parse fills these objects.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class SweepStakesDetails implements Parcelable {
	public String Title;
	public String Body;

	public String getBody() {
		return Body;
	}

	public String getTitle() {
		return Title;
	}

	public void setBody(String body) {
		Body = body;
	}

	public void setTitle(String title) {
		Title = title;
	}

	@Override
	public String toString() {
		// Null fields print as null inside the quotes.
		return new StringBuilder("SweepStakesDetails{")
				.append("Title='").append(Title).append('\'')
				.append(", Body='").append(Body).append('\'').append('}').toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Title);
		dest.writeString(Body);
	}

	public static final Parcelable.Creator<SweepStakesDetails> CREATOR = new Parcelable.Creator<SweepStakesDetails>() {
		@Override
		public SweepStakesDetails createFromParcel(Parcel source) {
			return new SweepStakesDetails(source);
		}

		@Override
		public SweepStakesDetails[] newArray(int size) {
			return new SweepStakesDetails[size];
		}
	};

	/**
	 * Returns the same CREATOR instance held in the static field.
	 */
	public static final Parcelable.Creator<SweepStakesDetails> getCREATOR() {
		return CREATOR;
	}

	/**
	 * The only constructor; it reads Title before Body, matching writeToParcel.
	 */
	public SweepStakesDetails(Parcel in) {
		Title = in.readString();
		Body = in.readString();
	}

}
