/*
 * Holds the details of one identity document: names, birth data, document id and type, dates,
 * issuing countries and location. The data is kept as public fields with getters and setters, and
 * the object can be passed through an Android Parcel or Java serialization. writeToParcel writes
 * the fields in a fixed sequence, and the Parcel constructor reads them back in that same
 * sequence, so the two must always change together. Only the issue-country list carries a presence
 * marker byte, which lets a null list come back as null rather than as a list.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Document implements Serializable, Parcelable {

    /**
     * Fixed so that the serialized form stays compatible between builds; changing it makes
     * Document instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 7376786524045417674L;
	public String birthDate;
	public String nationality;
	public String applicableCountry;
	public String docId;
	/**
	 * An int rather than a string, so an unset Document has docType 0, and it crosses the Parcel
	 * with writeInt and readInt.
	 */
	public int docType;
	public String expireDate;
	public String gender;
	public String givenName;
	public String surname;
	public String middleName;
	public List<String> docIssueCountryCodes;
	public String docIssueLocation;
	public String effectiveDate;
	public String birthPlace;

    public Document() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order:
     * applicableCountry comes after docIssueLocation here. A new field needs its read and its
     * write at the same position, or every later field shifts.
     */
    public Document(Parcel in) {
        this.birthDate = in.readString();
        this.nationality = in.readString();
        this.docId = in.readString();
        this.docType = in.readInt();
        this.expireDate = in.readString();
        this.gender = in.readString();
        this.givenName = in.readString();
        this.surname = in.readString();
        this.middleName = in.readString();
        // A 0x01 marker means a list follows. Any other byte leaves the field null, which matches
        // the 0x00 that the writer emits for a null list.
        if (in.readByte() == 0x01) {
            this.docIssueCountryCodes = new ArrayList<>();
            // readList adds into the list it is given, so the ArrayList must be created first.
            // String's class loader is enough for the plain string elements.
            in.readList(this.docIssueCountryCodes, String.class.getClassLoader());
        } else {
            this.docIssueCountryCodes = null;
        }
        this.docIssueLocation = in.readString();
        this.applicableCountry = in.readString();
        this.effectiveDate = in.readString();
        this.birthPlace = in.readString();
    }

    public String getApplicableCountry() { return applicableCountry; }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getDocId() {
        return docId;
    }

    public List<String> getDocIssueCountryCodes() {
        return docIssueCountryCodes;
    }

    public String getDocIssueLocation() {
        return docIssueLocation;
    }

    public int getDocType() {
        return docType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getSurname() {
        return surname;
    }

    public void setApplicableCountry(String applicableCountry) {
        this.applicableCountry = applicableCountry;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocIssueCountryCodes(List<String> docIssueCountryCodes) {
        this.docIssueCountryCodes = docIssueCountryCodes;
    }

    public void setDocIssueLocation(String docIssueLocation) {
        this.docIssueLocation = docIssueLocation;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    @Override
    public String toString() {
        return "Document{" +
                "birthDate='" + birthDate + '\'' +
                ", nationality='" + nationality + '\'' +
                ", docId='" + docId + '\'' +
                ", docType=" + docType +
                ", expireDate='" + expireDate + '\'' +
                ", gender='" + gender + '\'' +
                ", givenName='" + givenName + '\'' +
                ", surname='" + surname + '\'' +
                ", middleName='" + middleName + '\'' +
                ", docIssueCountryCodes=" + docIssueCountryCodes +
                ", docIssueLocation='" + docIssueLocation + '\'' +
                ", applicableCountry='" + applicableCountry + '\'' +
                ", effectiveDate='" + effectiveDate + '\'' +
                ", birthPlace='" + birthPlace + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.birthDate);
        dest.writeString(this.nationality);
        dest.writeString(this.docId);
        dest.writeInt(this.docType);
        dest.writeString(this.expireDate);
        dest.writeString(this.gender);
        dest.writeString(this.givenName);
        dest.writeString(this.surname);
        dest.writeString(this.middleName);
        // The marker goes before the list so that the reader can tell null from present. For
        // example, a null list writes only 0x00, while a two-element list writes 0x01 and then the
        // list with both strings.
        if (docIssueCountryCodes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.docIssueCountryCodes);
        }
        dest.writeString(this.docIssueLocation);
        dest.writeString(this.applicableCountry);
        dest.writeString(this.effectiveDate);
        dest.writeString(this.birthPlace);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Documents from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel source) {
            return new Document(source);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
