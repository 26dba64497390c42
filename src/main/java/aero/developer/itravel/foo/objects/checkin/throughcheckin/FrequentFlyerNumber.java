/*
 * Holds one frequent-flyer number string and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the single string, and the Parcel constructor, reached through
 * CREATOR, reads it back, so a null number survives the round trip as null.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import android.os.Parcel;
import android.os.Parcelable;

public class FrequentFlyerNumber implements Parcelable
{
	public String ffn;

	public String getFfn ()
	{
		return ffn;
	}

	public void setFfn (String ffn)
	{
		this.ffn = ffn;
	}

	@Override
	public String toString () {
		// Capacity 40 is only a starting size; the builder grows if the number is longer.
		return new StringBuilder (40)
				.append ("FrequentFlyerNumber{ffn='").append (ffn).append ('\'').append ('}')
				.toString ();
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeString (this.ffn);
	}

    public FrequentFlyerNumber() {}

	public FrequentFlyerNumber (String ffn) {
		this.ffn = ffn;
	}

	public FrequentFlyerNumber (Parcel in) {
		this.ffn = in.readString ();
	}

	public static final Parcelable.Creator <FrequentFlyerNumber> CREATOR = new Parcelable.Creator <FrequentFlyerNumber> () {
		@Override
		public FrequentFlyerNumber createFromParcel (Parcel source) {
			return new FrequentFlyerNumber (source);
		}

		@Override
		public FrequentFlyerNumber[] newArray (int size) {
			return new FrequentFlyerNumber[size];
		}
	};
}
