/*
 * Holds the home-screen slide content (a last-update string, slide images and destination items),
 * built either from JSON through Gson or from a parcel. Both lists start empty, but parsing or the
 * setters can replace them. The parcel layout is the string, then the slides as a typed list, then
 * the destinations as a generic list, and the parcel constructor reads them in that order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeSlideImages implements Parcelable {
	public String lastUpdate;
	public List<SlideImage> slides = new ArrayList<>();
	public List<DestinationItem> destinationSlides = new ArrayList<>();

	public HomeSlideImages() {
	}

	/**
	 * Gson builds the object through the public no-argument constructor and fills fields by name.
	 * Keys missing from the text therefore keep the empty lists, and null or empty input makes
	 * fromJson return null.
	 */
	public static HomeSlideImages parse (String json) {
		// configure the JSON builder and parse the text
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		return builder.create().fromJson(json, (Type) HomeSlideImages.class);
	}

	public String getLastUpdate() {
		return this.lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public List<SlideImage> getSlides() {
		return this.slides;
	}

	public void setSlides(List<SlideImage> slides) {
		this.slides = slides;
	}

	public List<DestinationItem> getDestinationSlides() {
		return this.destinationSlides;
	}

	public void setDestinationSlides(List<DestinationItem> destinationSlides) {
		this.destinationSlides = destinationSlides;
	}

	@Override
	public String toString() {
		return "HomeSlideImages{" +
				"lastUpdate='" + lastUpdate + '\'' +
				", slides=" + slides +
				", destinationSlides=" + destinationSlides +
				'}';
	}

	/* Constructor used by Parcelable */
	public HomeSlideImages(Parcel source) {
		this.lastUpdate = source.readString();
		// createTypedArrayList uses SlideImage.CREATOR directly, matching writeTypedList, which
		// stores no class names. The destination list is read with readList, which needs the class
		// loader to find each element's class.
		this.slides = source.createTypedArrayList(SlideImage.CREATOR);
		this.destinationSlides = new ArrayList<>();
		source.readList(destinationSlides, DestinationItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lastUpdate);
		dest.writeTypedList(slides);
		dest.writeList(destinationSlides);
	}

	public static final Parcelable.Creator<HomeSlideImages> CREATOR = new Parcelable.Creator<HomeSlideImages>() {
		@Override
		public HomeSlideImages createFromParcel(Parcel source) {
			return new HomeSlideImages(source);
		}

		@Override
		public HomeSlideImages[] newArray(int size) {
			return new HomeSlideImages[size];
		}
	};
}
