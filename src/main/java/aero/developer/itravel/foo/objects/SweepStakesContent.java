/*
 * Holds a keyed map of SweepStakesDetails together with a lastUpdate string, built from JSON by
 * parse. It is Parcelable but not itself Serializable. When parcelled, the string goes first and
 * the map travels as one Java-serialized object after it.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public class SweepStakesContent implements Parcelable {
	public String lastUpdate;
	public Map<String, SweepStakesDetails> sweepStakesContent;

	public SweepStakesContent() {
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public Map<String, SweepStakesDetails> getSweepStakesContent() {
		return sweepStakesContent;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setSweepStakesContent(Map<String, SweepStakesDetails> sweepStakesContent) {
		this.sweepStakesContent = sweepStakesContent;
	}

	/**
	 * Gson fills lastUpdate and the sweepStakesContent map by matching JSON keys to field names
	 * exactly, since no naming policy is set. Each map value becomes a SweepStakesDetails, and a
	 * null or empty string yields null.
	 */
	public static SweepStakesContent parse(String data) {
		GsonBuilder builder = new GsonBuilder();
		// parse without HTML escaping
		builder.disableHtmlEscaping();
		return builder.create().fromJson(data, (Type) SweepStakesContent.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lastUpdate);
		dest.writeSerializable((Serializable) sweepStakesContent);
	}

	public static final Parcelable.Creator<SweepStakesContent> CREATOR = new Parcelable.Creator<SweepStakesContent>() {

		@Override
		public SweepStakesContent createFromParcel(Parcel source) {
			return new SweepStakesContent(source);
		}

		@Override
		public SweepStakesContent[] newArray(int size) {
			return new SweepStakesContent[size];
		}
	};

	/**
	 * The unchecked cast relies on the value read back being the map written by writeToParcel. The
	 * string has to be read first to match the write order.
	 */
	@SuppressWarnings("unchecked")
	public SweepStakesContent(Parcel in) {
		lastUpdate = in.readString();
		sweepStakesContent = (Map<String, SweepStakesDetails>) in.readSerializable();
	}

}
