/*
 * Holds a document type and a document id, set together by the constructor or separately by
 * setters. It is carried by Java serialization.
 */
package aero.developer.itravel.foo.objects.booking;

import java.io.Serializable;

public class FOIDInfo implements Serializable {
    public String docType;
    public String docId;

    public FOIDInfo(String docType, String docId) {
        this.docType = docType;
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    @Override
    public String toString() {
        return "FOIDInfo{" +
                "docType='" + docType + '\'' +
                ", docId='" + docId + '\'' +
                '}';
    }

    /**
     * Java serialization accepts an earlier stream only while this value stays the same.
     */
    public static final long serialVersionUID = 5353566645170587748L;
}
