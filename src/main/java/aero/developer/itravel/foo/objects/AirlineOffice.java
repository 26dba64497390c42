/*
 * Describes one airline office: its identifier, country and city, address, phone list and
 * geolocation. A distance field, filled in by updateDistanceFrom, gives the office's distance from
 * a point the caller supplies. The geolocation stores latitude and longitude as strings, and
 * updateDistanceFrom parses them on every call. geoLocation must therefore hold parseable numbers
 * before that call.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirlineOffice implements Serializable
{
	public static final long serialVersionUID = 3799675427947603415L;
	public String officeID = null;
	public String countryName = null;
	public String countryCode = null;
	public String cityName = null;
	public Address address = null;
	public List<Telephone> listTelephones = new ArrayList<>();
	public GeoLocation geoLocation = null;
	/**
	 * Stays 0 until updateDistanceFrom runs or setDistance is called. After updateDistanceFrom it
	 * holds statute miles.
	 */
	public double distance = 0;

	public Address getAddress()
	{
		return address;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public double getDistance()
	{
		return distance;
	}

	public GeoLocation getGeoLocation()
	{
		return geoLocation;
	}

	public List<Telephone> getListTelephones()
	{
		return listTelephones;
	}

	public String getOfficeID()
	{
		return officeID;
	}

	public void setAddress(Address address)
	{
		this.address = address;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public void setDistance(double distance)
	{
		this.distance = distance;
	}

	public void setGeoLocation(GeoLocation geoLocation)
	{
		this.geoLocation = geoLocation;
	}

	public void setListTelephones(List<Telephone> listTelephones)
	{
		this.listTelephones = listTelephones;
	}

	public void setOfficeID(String officeID)
	{
		this.officeID = officeID;
	}

	@Override
	public String toString()
	{
		return "AirlineOffice{" +
				"officeID='" + officeID + '\'' +
				", countryName='" + countryName + '\'' +
				", countryCode='" + countryCode + '\'' +
				", cityName='" + cityName + '\'' +
				", address=" + address +
				", listTelephones=" + listTelephones +
				", geoLocation=" + geoLocation +
				", distance=" + distance +
				'}';
	}

	/**
	 * Converts degrees to radians; for example, 180 becomes π.
	 */
	private double deg2rad(double deg)
	{
		return (deg * Math.PI / 180.0);
	}

	// Great-circle distance in miles between the given point and this office's location
	public void updateDistanceFrom(double latitudeInDegrees2, double longitudeInDegrees2)
	{
		// A null geoLocation or latitude, or text that is not a number, throws before distance is
		// changed.
		double lat1 = Double.parseDouble(geoLocation.getLatitude());
		double lon2 = longitudeInDegrees2;
		// theta is the longitude difference in degrees, office minus given point.
		double theta = Double.parseDouble(geoLocation.getLongitude()) - lon2;
		// Spherical law of cosines: this gives the cosine of the central angle between the two
		// points.
		double dist = Math.sin(deg2rad(latitudeInDegrees2)) * Math.sin(deg2rad(lat1)) + Math.cos(deg2rad(latitudeInDegrees2)) * Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		// acos gives the angle in radians, and this converts it to degrees of arc.
		dist = rad2deg(dist);
		// One degree of arc is 60 nautical miles, and 1.1515 turns nautical miles into statute
		// miles. Example: two points one degree apart on a meridian give 60 × 1.1515 = 69.09
		// miles.
		dist = dist * 60 * 1.1515;
		this.distance = dist;
	}

	/**
	 * Converts radians to degrees; for example, π becomes 180.
	 */
	private double rad2deg(double rad)
	{
		return (rad * 180.0 / Math.PI);
	}
}
