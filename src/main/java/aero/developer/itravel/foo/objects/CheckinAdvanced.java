/*
 * Holds extra details for advanced check-in: an infant flag, a list of documents and a list of
 * addresses. It is a Serializable value with no Parcel support.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckinAdvanced implements Serializable {

    public static final long serialVersionUID = 7913395676063240561L;

    public boolean infant;
    public List<Document> documents;
    public List<AdvancedCheckinAddress> addresses;

    /**
     * Starts with infant false and both lists empty, so the getters return non-null lists unless a
     * setter is given null.
     */
    public CheckinAdvanced() {
	infant = false;
	documents = new ArrayList<Document>();
	addresses = new ArrayList<AdvancedCheckinAddress>();
    }

    public List<AdvancedCheckinAddress> getAddresses() {
	return addresses;
    }

    public List<Document> getDocuments() {
	return documents;
    }

    public boolean isInfant() {
	return infant;
    }

    public void setAddresses(List<AdvancedCheckinAddress> addresses) {
	this.addresses = addresses;
    }

    public void setDocuments(List<Document> documents) {
	this.documents = documents;
    }

    public void setInfant(boolean infant) {
	this.infant = infant;
    }

    @Override
    public String toString() {
	StringBuilder builder = new StringBuilder();
	builder.append("CheckinAdvanced{");
	builder.append("infant=").append(infant);
	// Lists print through their own toString, so the output depends on the element types.
	builder.append(", documents=").append(documents);
	builder.append(", addresses=").append(addresses);
	builder.append('}');
	return builder.toString();
    }

}
