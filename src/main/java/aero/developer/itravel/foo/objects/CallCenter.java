/*
 * Holds call-center contact details, a string-to-string map of titles and a description link, and
 * supports Java serialization only. The constructor leaves a fresh empty contact list, while
 * titles and descriptionLink stay null until their setters run.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallCenter implements Serializable {

    public static final long serialVersionUID = 3048570608251517189L;
    /**
     * The constructor assigns another new empty list after this initializer runs, so the
     * constructor's list is the one callers actually see.
     */
    public List<ContactDetails> contactDetails = new ArrayList<ContactDetails>();
    /**
     * Declared as HashMap rather than Map, so setTitles accepts only a HashMap; the field stays
     * null until set.
     */
    public HashMap<String, String> titles = null;
    public String descriptionLink;

    public CallCenter() {

        contactDetails = new ArrayList<ContactDetails>();
    }

    public List<ContactDetails> getContactDetails() {
        return contactDetails;
    }

    public String getDescriptionLink() {
        return descriptionLink;
    }

    public HashMap<String, String> getTitles() {
        return titles;
    }

    public void setContactDetails(List<ContactDetails> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setDescriptionLink(String descriptionLink) {
        this.descriptionLink = descriptionLink;
    }

    public void setTitles(HashMap<String, String> titles) {
        this.titles = titles;
    }

    @Override
    public String toString() {
        return "CallCenter{" +
                "contactDetails=" + contactDetails +
                ", titles=" + titles +
                ", descriptionLink='" + descriptionLink + '\'' +
                '}';
    }
}
