/*
 * Carries one passenger's first and last name, birth date, nationality, issuing country and an
 * expiry date as mutable public fields with matching getters and setters. Every field starts null,
 * and the setters check nothing. Dates are plain strings in whatever format the caller supplies.
 * The class is Serializable without a declared serialVersionUID, so the runtime derives one from
 * the class shape.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class AdvancedPaxInfo implements Serializable
{
	public String firstname;
	public String lastname;
	public String dateOfBirth;
	public Country nationality;
	public Country countryOfIssue;
	public String expiryDate;

	public Country getCountryOfIssue()
	{
		return countryOfIssue;
	}

	public String getDateOfBirth()
	{
		return dateOfBirth;
	}

	public String getExpiryDate()
	{
		return expiryDate;
	}

	public String getFirstname()
	{
		return firstname;
	}

	public String getLastname()
	{
		return lastname;
	}

	public Country getNationality()
	{
		return nationality;
	}

	public void setCountryOfIssue(Country countryOfIssue)
	{
		this.countryOfIssue = countryOfIssue;
	}

	public void setDateOfBirth(String dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}

	public void setExpiryDate(String expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public void setFirstname(String firstname)
	{
		this.firstname = firstname;
	}

	public void setLastname(String lastname)
	{
		this.lastname = lastname;
	}

	public void setNationality(Country nationality)
	{
		this.nationality = nationality;
	}

	@Override
	public String toString()
	{
		// The two Country values print through Country's own toString, and any unset field prints
		// as null.
		return "AdvancedPaxInfo{" +
				"firstname='" + firstname + '\'' +
				", lastname='" + lastname + '\'' +
				", dateOfBirth='" + dateOfBirth + '\'' +
				", nationality=" + nationality +
				", countryOfIssue=" + countryOfIssue +
				", expiryDate='" + expiryDate + '\'' +
				'}';
	}
}
