/*
 * Serializable record of a company's identity, postal address, contact numbers, email and tax
 * number, tied to a passenger through passengerId. It only stores values: each getter and setter
 * reads or writes one public field, and toString prints them all.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class Company
  implements Serializable
{
  /**
   * Keep this unchanged so that previously serialized Company objects still deserialize; altering
   * it makes them fail with InvalidClassException.
   */
  public static final long serialVersionUID = -6459701973408829206L;
  /**
   * Both int ids default to 0 when never set, so here 0 cannot be told apart from an unassigned
   * id.
   */
  public int companyId;
  public String companyName;
  public String addressLine1;
  public String addressLine2;
  public String city;
  public String country;
  public String emailAddress;
  public String mobileNumber;
  public String landLineNumber;
  /**
   * Links the company to a passenger only by value; no passenger object is held.
   */
  public int passengerId;
  public String state;
  public String zip;
  /**
   * Stored as a String, so leading zeros or letters are kept as given.
   */
  public String taxNumber;
  
  public String getAddressLine1()
  {
    return addressLine1;
  }
  
  public String getAddressLine2()
  {
    return addressLine2;
  }
  
  public String getCity()
  {
    return city;
  }
  
  public int getCompanyId()
  {
    return companyId;
  }
  
  public String getCompanyName()
  {
    return companyName;
  }
  
  public String getCountry()
  {
    return country;
  }
  
  public String getEmailAddress()
  {
    return emailAddress;
  }
  
  public String getLandLineNumber()
  {
    return landLineNumber;
  }
  
  public String getMobileNumber()
  {
    return mobileNumber;
  }
  
  public int getPassengerId()
  {
    return passengerId;
  }
  
  public String getState()
  {
    return state;
  }
  
  public String getTaxNumber()
  {
    return taxNumber;
  }
  
  public String getZip()
  {
    return zip;
  }
  
  public void setAddressLine1(String addressLine1)
  {
    this.addressLine1 = addressLine1;
  }
  
  public void setAddressLine2(String addressLine2)
  {
    this.addressLine2 = addressLine2;
  }
  
  public void setCity(String city)
  {
    this.city = city;
  }
  
  public void setCompanyId(int companyId)
  {
    this.companyId = companyId;
  }
  
  public void setCompanyName(String companyName)
  {
    this.companyName = companyName;
  }
  
  public void setCountry(String country)
  {
    this.country = country;
  }
  
  public void setEmailAddress(String emailAddress)
  {
    this.emailAddress = emailAddress;
  }
  
  public void setLandLineNumber(String landLineNumber)
  {
    this.landLineNumber = landLineNumber;
  }
  
  public void setMobileNumber(String mobileNumber)
  {
    this.mobileNumber = mobileNumber;
  }
  
  public void setPassengerId(int passengerId)
  {
    this.passengerId = passengerId;
  }
  
  public void setState(String state)
  {
    this.state = state;
  }
  
  public void setTaxNumber(String taxNumber)
  {
    this.taxNumber = taxNumber;
  }
  
  public void setZip(String zip)
  {
    this.zip = zip;
  }
  
  /**
   * Includes every contact and tax field, so logging this object writes those values out in full.
   * String values are quoted, and a null one shows as the text null inside the quotes; for
   * example, a null city gives city='null'.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("Company{");
    sb.append("companyId='").append(companyId).append('\'');
    sb.append("companyName='").append(companyName).append('\'');
    sb.append(", addressLine1='").append(addressLine1).append('\'');
    sb.append(", addressLine2='").append(addressLine2).append('\'');
    sb.append(", city='").append(city).append('\'');
    sb.append(", country='").append(country).append('\'');
    sb.append(", emailAddress='").append(emailAddress).append('\'');
    sb.append(", mobileNumber='").append(mobileNumber).append('\'');
    sb.append(", landLineNumber='").append(landLineNumber).append('\'');
    sb.append(", passengerId=").append(passengerId);
    sb.append(", state='").append(state).append('\'');
    sb.append(", zip='").append(zip).append('\'');
    sb.append(", taxNumber='").append(taxNumber).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
