/*
 * Holds one postal address as mutable public fields with plain getters and setters, and can be
 * written with Java object serialization. No field starts as a null reference: both lists start as
 * empty ArrayLists, type starts as "R", and the four text fields start as the literal four-letter
 * text "null".
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvancedCheckinAddress implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes,
	 * as long as the value is left alone.
	 */
	public static final long serialVersionUID = 7065812755632335544L;
	public List<String> addressLines = new ArrayList<>();
	public String type = "R";
	/**
	 * This default is the text "null", not a null reference, so a null check on an untouched field
	 * finds a non-null string.
	 */
	public String cityName = "null";
	public String postalCode = "null";
	public String stateCode = "null";
	public String countryName = "null";
	public List<String> countryCodes = new ArrayList<>();

	public List<String> getAddressLines()
	{
		return addressLines;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show up here. Passing null replaces the empty default with null.
	 */
	public void setAddressLines(List<String> addressLines)
	{
		this.addressLines = addressLines;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setStateCode(String stateCode)
	{
		this.stateCode = stateCode;
	}

	public String getStateCode()
	{
		return stateCode;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public void setCountryCodes(List<String> countryCodes)
	{
		this.countryCodes = countryCodes;
	}

	public List<String> getCountryCodes()
	{
		return countryCodes;
	}

	@Override
	public String toString()
	{
		// Prints each list through its own toString, and prints the four text defaults as the word
		// null inside quotes.
		return "AdvancedCheckinAddress{" +
				"addressLines=" + addressLines +
				", type='" + type + '\'' +
				", cityName='" + cityName + '\'' +
				", postalCode='" + postalCode + '\'' +
				", stateCode='" + stateCode + '\'' +
				", countryName='" + countryName + '\'' +
				", countryCodes=" + countryCodes +
				'}';
	}
}
