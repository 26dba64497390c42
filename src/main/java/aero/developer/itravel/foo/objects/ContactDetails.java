package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A contact entry plus flags for which channels apply. All flags start false and descriptions
 * stays null until set.
 */
public class ContactDetails implements Serializable {

	/**
	 * Must stay unchanged so previously serialized instances still deserialize.
	 */
	public static final long	serialVersionUID	= -4960575337925629896L;

	public String				contact				= null;

	public boolean				phone				= false;

	public boolean				fax					= false;

	public boolean				email				= false;

	/**
	 * Holds the caller's map by reference. Null means no descriptions were set.
	 */
	public HashMap<String, String> descriptions			= null;

	public boolean				textOnly			= false;

	/**
	 * Return Contact
	 * 
	 * @return
	 */
	public String getContact() {

		return contact;
	}

	/**
	 * @return the descriptions
	 */
	public HashMap<String, String> getDescriptions() {

		return descriptions;
	}

	/**
	 * @return the email
	 */
	public boolean isEmail() {

		return email;
	}

	/**
	 * @return the fax
	 */
	public boolean isFax() {

		return fax;
	}

	/**
	 * @return the phone
	 */
	public boolean isPhone() {

		return phone;
	}

	/**
	 * @return the textOnly
	 */
	public boolean isTextOnly() {

		return textOnly;
	}

	/**
	 * Set contact.
	 * 
	 * @param pContact
	 */
	public void setContact( final String pContact) {

		this.contact = pContact;
	}

	/**
	 * Set descriptions
	 * 
	 * @param descriptions
	 */
	public void setDescriptions( final HashMap <String, String> descriptions) {

		this.descriptions = descriptions;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail( final boolean email) {

		this.email = email;
	}

	/**
	 * @param fax
	 *            the fax to set
	 */
	public void setFax( final boolean fax) {

		this.fax = fax;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone( final boolean phone) {

		this.phone = phone;
	}

	/**
	 * @param textOnly
	 *            the textOnly to set
	 */
	public void setTextOnly( final boolean textOnly) {

		this.textOnly = textOnly;
	}

	@Override
	public String toString() {

		// Prints fields in declaration order, with null shown as "null".
		return new StringBuilder().append("ContactDetails [contact=").append(this.contact).append(", phone=").append(this.phone).append(", fax=").append(this.fax).append(", email=").append(this.email).append(", descriptions=").append(this.descriptions).append(", textOnly=").append(this.textOnly).append("]").toString();
	}
}
