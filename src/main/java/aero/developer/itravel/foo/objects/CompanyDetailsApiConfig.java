package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holder for company details. Fields are public and also exposed through accessors, so both paths
 * read and write the same values.
 */
public class CompanyDetailsApiConfig implements Serializable{

	
	/**
	 * Keep this value fixed while the fields stay compatible; otherwise Java deserialization of
	 * stored instances fails with InvalidClassException.
	 */
	public static final long serialVersionUID = -3799392152567895563L;
	
	/**
	 * Declared as HashMap rather than Map so the field type is Serializable. The setters store the
	 * caller's map itself, so later changes to that map show here.
	 */
	public HashMap<String, String>nameTranslationMap;
	
	public HashMap<String, String>addressTranslationMap;
	
	public String brnNumber;
	
	public String gstNumber;
	
	public String siteAddress;

	/**
	 * @return the addressTranslationMap
	 */
	public HashMap<String, String> getAddressTranslationMap() {
		return addressTranslationMap;
	}

	/**
	 * @return the brnNumber
	 */
	public String getBrnNumber() {
		return brnNumber;
	}

	/**
	 * @return the gstNumber
	 */
	public String getGstNumber() {
		return gstNumber;
	}

	/**
	 * @return the nameTranslationMap
	 */
	public HashMap<String, String> getNameTranslationMap() {
		return nameTranslationMap;
	}

	/**
	 * @return the siteAddress
	 */
	public String getSiteAddress() {
		return siteAddress;
	}

	/**
	 * @param addressTranslationMap the addressTranslationMap to set
	 */
	public void setAddressTranslationMap( final HashMap <String, String> addressTranslationMap) {
		this.addressTranslationMap = addressTranslationMap;
	}

	/**
	 * @param brnNumber the brnNumber to set
	 */
	public void setBrnNumber( final String brnNumber) {
		this.brnNumber = brnNumber;
	}

	/**
	 * @param gstNumber the gstNumber to set
	 */
	public void setGstNumber( final String gstNumber) {
		this.gstNumber = gstNumber;
	}

	/**
	 * @param nameTranslationMap the nameTranslationMap to set
	 */
	public void setNameTranslationMap( final HashMap <String, String> nameTranslationMap) {
		this.nameTranslationMap = nameTranslationMap;
	}

	/**
	 * @param siteAddress the siteAddress to set
	 */
	public void setSiteAddress( final String siteAddress) {
		this.siteAddress = siteAddress;
	}
	
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Null strings and maps print as "null".
		builder.append("CompanyDetailsApiConfig{nameTranslationMap=").append(nameTranslationMap).append(", addressTranslationMap=").append(addressTranslationMap).append(", brnNumber='").append(brnNumber).append('\'').append(", gstNumber='").append(gstNumber).append('\'').append(", siteAddress='").append(siteAddress).append('\'').append('}');
		return builder.toString();
	}

}
