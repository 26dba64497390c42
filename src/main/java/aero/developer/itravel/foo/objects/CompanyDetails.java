/*
 * Builds a short company summary of name, email, BRN and address lines from an AppGST, flattening
 * its address parts into a single line.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompanyDetails
  implements Serializable
{
  public static final long serialVersionUID = 4121292642167540209L;
  public String name = null;
  public String email = null;
  public String brn = null;
  public String[] addressLines = null;
  
  
  /**
   * A null gst leaves all four fields null; otherwise getCountry() is dereferenced, so it must be
   * non-null.
   */
  public CompanyDetails(AppGST gst)
  {
    if (gst != null)
    {
      name = gst.getName();
      email = gst.getEmail();
      brn = gst.getBrn();
      List<String> addressList = new ArrayList<>();
      // For example, address "1 Main St", city "Town", state "ST" and abbreviation "ABC" give the
      // single line "1 Main St, Town, ST ABC"; a null part appears as the text null.
      addressList.add(gst.getAddress() + ", " + gst.getCity() + ", " + gst.getState() + " " + gst.getCountry().getAbbreviation_iso3());
      addressLines = ((String[])addressList.toArray(new String[addressList.size()]));
    }
  }
  
  public String[] getAddressLines()
  {
    return addressLines;
  }
  
  public String getBrn()
  {
    return brn;
  }
  
  public String getEmail()
  {
    return email;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setAddressLines(String[] addressLines)
  {
    this.addressLines = addressLines;
  }
  
  public void setBrn(String brn)
  {
    this.brn = brn;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("CompanyDetails{");
    sb.append("name='").append(name).append('\'');
    sb.append(", email='").append(email).append('\'');
    sb.append(", brn='").append(brn).append('\'');
    // Arrays.toString prints null for a null array.
    sb.append(", addressLines=").append(Arrays.toString(addressLines));
    sb.append('}');
    return sb.toString();
  }
}
