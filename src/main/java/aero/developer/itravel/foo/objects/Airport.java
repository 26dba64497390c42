/*
 * Carries one airport's code, names, location strings, gate and timezone, along with booking
 * flags. It moves between components either by Java serialization or as an Android Parcel. setLat
 * and setLng also store micro-degree integer copies in ilat and ilng, and updateDistanceFrom reads
 * those copies to compute and store a distance in kilometres. The ByLocale getters replace city,
 * country or name with an app string resource when TravelUtils reports Hindi or Arabic; otherwise
 * they return the stored text or an empty string. writeToParcel and the Parcel constructor share
 * one field order, and compareTo sorts by code.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Airport implements Serializable, Comparable<Airport>, Parcelable {
    /**
     * Fixes the Java-serialization stream version; changing it makes previously serialized Airport
     * instances fail to deserialize.
     */
    public static final long serialVersionUID = -7895543068452873578L;

    public String code = null;
    public String name = null;
    public String city = null;
    public String country = null;
    /**
     * Latitude and longitude are kept as the raw strings given; setLat and setLng also derive ilat
     * and ilng from them.
     */
    public String lat = null;
    public String lng = null;
    public String terminal = null;
    public String gate = null;
    public String timezone = null;
    /**
     * Coordinates in millionths of a degree, truncated toward zero, so "51.4700" becomes 51470000.
     * They stay 0 until setLat or setLng receives a non-empty value, and assigning the public lat
     * or lng fields directly does not update them.
     */
    public int ilat = 0, ilng = 0;
    public boolean prefered = false;
    public String PreferedText = "";
    /**
     * Great-circle distance in kilometres, written by updateDistanceFrom and by the Parcel
     * constructor.
     */
    public double distance = 0.0;
    public boolean allowBooking = true;
    public boolean allowRewardBooking = true;
    public boolean domesticAirport = false;
    public String preferredCurrency = null;
    public boolean fullFare;
    
	/**
	 * Null or empty input leaves ilat unchanged, and a non-numeric string makes Double.valueOf
	 * throw NumberFormatException. Latitudes within ±90 scale to at most ±90,000,000, well inside
	 * int range.
	 */
	private void setIlat(String lat) {
		if(lat != null && lat.length() > 0)
			this.ilat = (int)(Double.valueOf(lat)*1000000);
	}

	/**
	 * Same conversion as setIlat; longitudes within ±180 scale to at most ±180,000,000, still
	 * inside int range.
	 */
	private void setIlng(String lng) {
		if(lng != null && lng.length() > 0)
			this.ilng = (int)(Double.valueOf(lng)*1000000);
	}
	
	private int getILat(){
		return this.ilat;
	}
	
	private int getILng(){
		return this.ilng;
	}
	
	/**
	 * Applies the haversine formula on a sphere of radius 6371 km, with the caller's point given
	 * in decimal degrees. The airport side comes from ilat and ilng, so it keeps only six decimal
	 * places and is 0,0 if no coordinates were set. Example: airport at latitude 1 and check-in
	 * point at latitude 0 on the same longitude gives a = sin²(0.00873) ≈ 7.615e-5, c ≈ 0.017453
	 * rad and a distance of about 111.19 km.
	 */
	public void updateDistanceFrom(double latCheckIn, double lngCheckIn) {
	 	double dlatitude = this.getILat()/1E06;
	 	double dlongtitude = this.getILng()/1E06;
	    double R = 6371;//radius of the Earth in km
	    double dLat = Math.toRadians(dlatitude - latCheckIn);  
	    double dLon = Math.toRadians(dlongtitude - lngCheckIn);  
	    double a =  
	             Math.sin(dLat/2) * Math.sin(dLat/2) +  
	             Math.cos(Math.toRadians(dlatitude)) * Math.cos(Math.toRadians(latCheckIn)) *  
	             Math.sin(dLon/2) * Math.sin(dLon/2);  
	    double c = 2 * Math.asin(Math.sqrt(a));  
	    double distance = R*c;  
	    this.distance = distance;
	}

	/**
	 * Leaves every field at its initializer; callers fill them through setters or the public
	 * fields.
	 */
	public Airport() {
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

	/**
	 * When TravelUtils reports Hindi or Arabic, this looks up a string resource named after the
	 * city, with spaces turned into underscores and hyphens dropped: "Abu-Dhabi" becomes
	 * "AbuDhabi" and "New Delhi" becomes "New_Delhi". A resource id of 0, a null context or an
	 * empty translation falls through to the raw city. A null or empty city yields "", never null.
	 */
	public String getAirportCityByLocale() {
		if (TravelUtils.isHindiLanguage()
				|| TravelUtils.isIAAirlineArabic()) {
			if (city != null && !city.isEmpty()) {
				String currentCity = city.replace(" ", "_").replace("-", "");
				Context context = AppController.getInstance().getApplicationContext();
				if (context != null) {
					int resId = context.getResources().getIdentifier(currentCity, "string", context.getPackageName());
					if (resId > 0) {
						String cityFromLocale = context.getString(resId);
						if (!cityFromLocale.isEmpty()) {
							return cityFromLocale;
						}
					}
				}
			}
		}

		if (city != null && !city.isEmpty()) {
			return city;
		}

		return "";
	}

	/**
	 * Same lookup as getAirportCityByLocale, except that commas rather than hyphens are removed,
	 * so "Korea, Republic of" is looked up as "Korea_Republic_of".
	 */
	public String getAirportCountryByLocale() {
		if (TravelUtils.isHindiLanguage()
				|| TravelUtils.isIAAirlineArabic()) {
			if (country != null && !country.isEmpty()) {
				String currentCountry = country.replace(" ", "_").replace(",", "");
				Context context = AppController.getInstance().getApplicationContext();
				if (context != null) {
					int resId = context.getResources().getIdentifier(currentCountry, "string", context.getPackageName());
					if (resId > 0) {
						String countryFromLocale = context.getString(resId);
						if (!countryFromLocale.isEmpty()) {
							return countryFromLocale;
						}
					}
				}
			}
		}

		if (country != null && !country.isEmpty()) {
			return country;
		}

		return "";
	}

	/**
	 * The translation is keyed by the airport code, with each run of whitespace turned into one
	 * underscore. The fallback is the untranslated name, or "" when that is null or empty.
	 */
	public String getAirportNameByLocale() {
		if (TravelUtils.isHindiLanguage()
				|| TravelUtils.isIAAirlineArabic()) {
			String airportName = "";

			if (this.code != null && !this.code.isEmpty()) {
				airportName = this.code.replaceAll("\\s+", "_");
			}

			Context context = AppController.getInstance().getApplicationContext();
			if (context != null) {
				int resId = context.getResources().getIdentifier(airportName, "string", context.getPackageName());
				if (resId > 0) {
					String cityFromLocale = context.getString(resId);
					if (!cityFromLocale.isEmpty()) {
						return cityFromLocale;
					}
				}
			}
		}

		if (this.name != null && !this.name.isEmpty()) {
			return this.name;
		}

		return "";
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public String getCountry() {
		return country;
	}

	public double getDistance() {
		return distance;
	}

	public String getGate() {
		return gate;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getPreferedText() {
		return PreferedText;
	}

	public String getPreferredCurrency() {
		return preferredCurrency;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getTimezone() {
		return timezone;
	}

	public boolean isAllowBooking() {
		return allowBooking;
	}

	public boolean isAllowRewardBooking() {
		return allowRewardBooking;
	}

	public boolean isDomesticAirport() {
		return domesticAirport;
	}

    public boolean isFullFare() {
        return fullFare;
    }

	public boolean isPrefered() {
		return prefered;
	}

	public void setAllowBooking(boolean allowBooking) {
		this.allowBooking = allowBooking;
	}

	public void setAllowRewardBooking(boolean allowRewardBooking) {
		this.allowRewardBooking = allowRewardBooking;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDomesticAirport(boolean domesticAirport) {
		this.domesticAirport = domesticAirport;
	}

    public void setFullFare(boolean fx) {
        this.fullFare = fx;
    }

	public void setGate(String gate) {
		this.gate = gate;
	}

	public void setLat(String lat) {
		this.lat = lat;
		this.setIlat(lat);
	}

	public void setLng(String lng) {
		this.lng = lng;
		this.setIlng(lng);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrefered(boolean prefered) {
		this.prefered = prefered;
	}

	public void setPreferedText(String preferedText) {
		this.PreferedText = preferedText;
	}

	public void setPreferredCurrency(String preferredCurrency) {
		this.preferredCurrency = preferredCurrency;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	@Override
	public String toString() {
		return "Airport{" +
				"code='" + code + '\'' +
				", name='" + name + '\'' +
				", city='" + city + '\'' +
				", country='" + country + '\'' +
				", lat='" + lat + '\'' +
				", lng='" + lng + '\'' +
				", terminal='" + terminal + '\'' +
				", gate='" + gate + '\'' +
				", timezone='" + timezone + '\'' +
				", ilat=" + ilat +
				", ilng=" + ilng +
				", prefered=" + prefered +
				", PreferedText='" + PreferedText + '\'' +
				", distance=" + distance +
				", allowBooking=" + allowBooking +
				", allowRewardBooking=" + allowRewardBooking +
				", domesticAirport=" + domesticAirport +
				", preferredCurrency='" + preferredCurrency + '\'' +
				", fullFare=" + fullFare +
				'}';
	}

	/**
	 * Writes fields in a fixed order that the Airport(Parcel) constructor reads back one for one.
	 * Adding, removing or reordering a field here needs the same change there, or later fields are
	 * read from the wrong bytes. Each boolean goes out as one byte, 1 or 0.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(terminal);
        dest.writeString(gate);
        dest.writeString(timezone);
        // ilat and ilng are sent as stored, not recomputed from lat and lng on the reading side.
        dest.writeInt(ilat);
        dest.writeInt(ilng);
        dest.writeByte((byte) (prefered ? 1 : 0));
        dest.writeString(PreferedText);
        dest.writeDouble(distance);
        dest.writeByte((byte) (allowBooking ? 1 : 0));
        dest.writeByte((byte) (allowRewardBooking ? 1 : 0));
        dest.writeByte((byte) (domesticAirport ? 1 : 0));
        dest.writeString(preferredCurrency);
        dest.writeByte((byte) (fullFare ? 1 : 0));
    }

	/**
	 * Orders by code using String.compareTo, which is lexicographic and case-sensitive, so "JFK"
	 * sorts before "LHR" and "jfk" sorts after both.
	 */
	@Override
	public int compareTo(Airport another) {
		return this.code.compareTo(another.code);
	}

	/**
	 * Android uses this creator to rebuild Airport objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Airport> CREATOR = new Parcelable.Creator<Airport>() {
		@Override
		public Airport createFromParcel(Parcel in) {
			return new Airport(in);
		}

		@Override
		public Airport[] newArray(int size) {
			return new Airport[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes. Each default assigned first is then
	 * replaced by a value read from the parcel.
	 */
	public Airport(Parcel in) {
		ilat = 0;
		ilng = 0;
		prefered = false;
		PreferedText = "";
		distance = 0.0;
		allowBooking = true;
		allowRewardBooking = true;
		domesticAirport = false;
		preferredCurrency = null;

        code = in.readString();
        name = in.readString();
        city = in.readString();
        country = in.readString();
        lat = in.readString();
        lng = in.readString();
        terminal = in.readString();
        gate = in.readString();
        timezone = in.readString();
		ilat = in.readInt();
		ilng = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that was written.
        prefered = in.readByte() != 0;
        PreferedText = in.readString();
        distance = in.readDouble();
        allowBooking = in.readByte() != 0;
        allowRewardBooking = in.readByte() != 0;
        domesticAirport = in.readByte() != 0;
        preferredCurrency = in.readString();
		fullFare = in.readByte() != 0;
    }
}
