/*
 * Holds one passenger's booking data as public mutable fields with getter/setter pairs: names,
 * references, bag count, ticket and status strings, contact lists and SSR codes. It moves between
 * Android components as a Parcelable, and it also implements Java serialization. The no-argument
 * constructor sets integer fields to -1 and lists to empty lists. A passenger can hold another
 * PassengerApi in infantOnLap, which is parcelled and printed inside its holder. writeToParcel and
 * the Parcel constructor must keep the same field order, with a presence byte before each list,
 * and CREATOR joins them for the framework.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PassengerApi implements Serializable, Parcelable {

    /**
     * Fixed so that Java serialization does not derive an identifier from the class shape;
     * changing it makes previously serialized instances unreadable.
     */
    public static final long serialVersionUID = -116515067078177212L;

    public int paxRPH;

    public String namePrefix;

    public String firstName;

    public String middleName;

    public String lastName;

    public String gender;

    public boolean onwardFlight;

    public String bookingReference;

    public String groupReference;

    public int bagCount;

    public int parentPassengerRPH;

    /**
     * A whole nested passenger, not a reference number; it may be null, and it is parcelled with
     * writeValue/readValue together with its holder.
     */
    public PassengerApi infantOnLap;

    public String eTicketNumber;

    public CheckinAdvanced apiInfo;

    public String apistatus;

    public boolean infant;

    public boolean child;

    /**
     * Public like every field, so other code can replace the list directly without going through
     * setFlights.
     */
    public List<Flight> Flights;

    public int travelerRefNumber;

    public int parentTravelerRefNumber;

    public String passengerTypeCode;

    public List<Telephone> Telephones;

    public List<Address> addresses;

    public List<Email> emails;

    public List<String> SSRs;

    public boolean ineligibleSSRs;

    /**
     * Stores Flights and SSRs exactly as passed, so they may be null or shared with the caller.
     * Telephones, addresses and emails start as fresh empty lists. parentTravelerRefNumber starts
     * at -1 and passengerTypeCode at null, so getPassengerType returns 2 until a code is set.
     */
    public PassengerApi(int paxRPH, String namePrefix, String firstName, String middleName, String lastName, String gender, boolean onwardFlight, String bookingReference, String groupReference, int bagCount, int parentPassengerRPH, PassengerApi infantOnLap, String eTicketNumber, CheckinAdvanced apiInfo, String apistatus, boolean infant, boolean child, List<Flight> Flights, int travelerRefNumber, boolean ineligibleSSRs, List<String> SSRs) {
        this.parentTravelerRefNumber = -1;
        this.passengerTypeCode = null;
        this.Telephones = new ArrayList<>();
        this.addresses = new ArrayList<>();
        this.emails = new ArrayList<>();
        this.paxRPH = paxRPH;
        this.namePrefix = namePrefix;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.onwardFlight = onwardFlight;
        this.bookingReference = bookingReference;
        this.groupReference = groupReference;
        this.bagCount = bagCount;
        this.parentPassengerRPH = parentPassengerRPH;
        this.infantOnLap = infantOnLap;
        this.eTicketNumber = eTicketNumber;
        this.apiInfo = apiInfo;
        this.apistatus = apistatus;
        this.infant = infant;
        this.child = child;
        this.Flights = Flights;
        this.travelerRefNumber = travelerRefNumber;
        this.ineligibleSSRs = ineligibleSSRs;
        this.SSRs = SSRs;
    }

    /**
     * Lists start empty rather than null, so callers can iterate them without checks; an instance
     * rebuilt from a parcel, by contrast, can have null lists.
     */
    public PassengerApi() {
        paxRPH = -1;
        namePrefix = null;
        firstName = null;
        middleName = null;
        lastName = null;
        gender = null;
        onwardFlight = false;
        bookingReference = null;
        groupReference = null;
        // Starts at -1 rather than 0, so a zero count can be told apart from a count never
        // assigned.
        bagCount = -1;
        parentPassengerRPH = -1;
        infantOnLap = null;
        eTicketNumber = null;
        apiInfo = null;
        apistatus = null;
        infant = false;
        child = false;
        Flights = new ArrayList<>();
        travelerRefNumber = -1;
        parentTravelerRefNumber = -1;
        passengerTypeCode = null;
        Telephones = new ArrayList<>();
        addresses = new ArrayList<>();
        emails = new ArrayList<>();
        SSRs = new ArrayList<>();
        ineligibleSSRs = false;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public CheckinAdvanced getApiInfo() {
        return apiInfo;
    }

    public String getApistatus() {
        return apistatus;
    }

    public int getBagCount() {
        return bagCount;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<Flight> getFlights() {
        return Flights;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupReference() {
        return groupReference;
    }

    public PassengerApi getInfantOnLap() {
        return infantOnLap;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    /**
     * Builds initials from the first character of firstName and lastName, so "Ada" and "Lovelace"
     * give "AL"; a null or empty name throws instead of returning.
     */
    public String getNameAbbreviation() {
        return String.format("%s%s", this.firstName.substring(0, 1), this.lastName.substring(0, 1));
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public int getParentPassengerRPH() {
        return parentPassengerRPH;
    }

    public int getParentTravelerRefNumber() {
        return parentTravelerRefNumber;
    }

    /**
     * Maps passengerTypeCode to 0, 1 or 2, ignoring case. Null, empty and "ADT" give 2, and "INF"
     * gives 0. Any other code, such as "CHD" or "INF-FFY", falls to 1.
     */
    public int getPassengerType() {
        if (TextUtils.isEmpty(passengerTypeCode)) {
            return 2;
        }
        return passengerTypeCode.equalsIgnoreCase("ADT") ? 2 : passengerTypeCode.equalsIgnoreCase("INF") ? 0 : 1;
    }

    public String getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public int getPaxRPH() {
        return paxRPH;
    }

    public List<String> getSSRs() {
        return SSRs;
    }

    public List<Telephone> getTelephones() {
        return Telephones;
    }

    public int getTravelerRefNumber() {
        return travelerRefNumber;
    }

    /**
     * Decimal text of the number, so an instance from the no-argument constructor yields "-1".
     */
    public String getTravelerRefNumberAsString() {
        return String.valueOf(travelerRefNumber);
    }

    public String geteTicketNumber() {
        return eTicketNumber;
    }

    public boolean isChild() {
        return child;
    }

    public boolean isIneligibleSSRs() {
        return ineligibleSSRs;
    }

    public boolean isInfant() {
        return infant;
    }

    /**
     * Matches "INF" or "INF-FFY", ignoring case. Unlike getPassengerType it has no empty check, so
     * passengerTypeCode must be non-null before calling.
     */
    public boolean isInfantPassengerCode() {
        return passengerTypeCode.equalsIgnoreCase("INF") || passengerTypeCode.equalsIgnoreCase("INF-FFY");
    }

    public boolean isOnwardFlight() {
        return onwardFlight;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setApiInfo(CheckinAdvanced apiInfo) {
        this.apiInfo = apiInfo;
    }

    public void setApistatus(String apistatus) {
        this.apistatus = apistatus;
    }

    public void setBagCount(int bagCount) {
        this.bagCount = bagCount;
    }

    public void setBookingReference(String bookingReference) {
        this.bookingReference = bookingReference;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlights(List<Flight> flights) {
        Flights = flights;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupReference(String groupReference) {
        this.groupReference = groupReference;
    }

    public void setIneligibleSSRs(boolean ineligibleSSRs) {
        this.ineligibleSSRs = ineligibleSSRs;
    }

    public void setInfant(boolean infant) {
        this.infant = infant;
    }

    public void setInfantOnLap(PassengerApi infantOnLap) {
        this.infantOnLap = infantOnLap;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setOnwardFlight(boolean onwardFlight) {
        this.onwardFlight = onwardFlight;
    }

    public void setParentPassengerRPH(int parentPassengerRPH) {
        this.parentPassengerRPH = parentPassengerRPH;
    }

    public void setParentTravelerRefNumber(int parentTravelerRefNumber) {
        this.parentTravelerRefNumber = parentTravelerRefNumber;
    }

    public void setPassengerTypeCode(String passengerTypeCode) {
        this.passengerTypeCode = passengerTypeCode;
    }

    public void setPaxRPH(int paxRPH) {
        this.paxRPH = paxRPH;
    }

    public void setSSRs(List<String> SSRs) {
        this.SSRs = SSRs;
    }

    public void setTelephones(List<Telephone> telephones) {
        Telephones = telephones;
    }

    public void setTravelerRefNumber(int travelerRefNumber) {
        this.travelerRefNumber = travelerRefNumber;
    }

    public void seteTicketNumber(String eTicketNumber) {
        this.eTicketNumber = eTicketNumber;
    }

    /**
     * Prints every field; infantOnLap and the lists are rendered through their own toString, so a
     * nested passenger appears in full inside its holder.
     */
    public String toString() {
        return "PassengerApi{paxRPH=" + this.paxRPH + ", namePrefix='" + this.namePrefix + '\'' + ", firstName='" + this.firstName + '\'' + ", middleName='" + this.middleName + '\'' + ", lastName='" + this.lastName + '\'' + ", gender='" + this.gender + '\'' + ", onwardFlight=" + this.onwardFlight + ", bookingReference='" + this.bookingReference + '\'' + ", groupReference='" + this.groupReference + '\'' + ", bagCount=" + this.bagCount + ", parentPassengerRPH=" + this.parentPassengerRPH + ", infantOnLap=" + this.infantOnLap + ", eTicketNumber='" + this.eTicketNumber + '\'' + ", apiInfo=" + this.apiInfo + ", apistatus='" + this.apistatus + '\'' + ", infant=" + this.infant + ", child=" + this.child + ", Flights=" + this.Flights + ", travelerRefNumber=" + this.travelerRefNumber + ", parentTravelerRefNumber=" + this.parentTravelerRefNumber + ", passengerTypeCode='" + this.passengerTypeCode + '\'' + ", Telephones=" + this.Telephones + ", addresses=" + this.addresses + ", emails=" + this.emails + ", SSRs=" + this.SSRs + ", ineligibleSSRs=" + this.ineligibleSSRs + '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving a field on one side only shifts every later read.
     */
    public PassengerApi(Parcel in){
        paxRPH = in.readInt();
        namePrefix = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false.
        onwardFlight = in.readByte() != 0;
        bookingReference = in.readString();
        groupReference = in.readString();
        bagCount = in.readInt();
        parentPassengerRPH = in.readInt();
        infantOnLap = (PassengerApi) in.readValue(PassengerApi.class.getClassLoader());
        eTicketNumber = in.readString();
        apiInfo = (CheckinAdvanced) in.readValue(CheckinAdvanced.class.getClassLoader());
        apistatus = in.readString();
        infant = in.readByte() != 0;
        child = in.readByte() != 0;
        // A 0x01 flag means list contents follow, while 0x00 restores null, so a null list and an
        // empty list stay distinct across the parcel.
        if (in.readByte() == 0x01) {
            Flights = new ArrayList<>();
            in.readList(Flights, Flight.class.getClassLoader());
        } else {
            Flights = null;
        }
        travelerRefNumber = in.readInt();
        parentTravelerRefNumber = in.readInt();
        passengerTypeCode = in.readString();
        if (in.readByte() == 0x01) {
            Telephones = new ArrayList<>();
            in.readList(Telephones, Telephone.class.getClassLoader());
        } else {
            Telephones = null;
        }

        if (in.readByte() == 0x01) {
            addresses = new ArrayList<>();
            in.readList(addresses, Address.class.getClassLoader());
        } else {
            addresses = null;
        }

        if (in.readByte() == 0x01) {
            emails = new ArrayList<>();
            in.readList(emails, Email.class.getClassLoader());
        } else {
            emails = null;
        }

        if (in.readByte() == 0x01) {
            SSRs = new ArrayList<>();
            in.readList(SSRs, String.class.getClassLoader());
        } else {
            SSRs = null;
        }

        // The last value written, so it must stay last in both methods.
        ineligibleSSRs = in.readByte() != 0x00;
    }

    /**
     * Returns 0 because this class writes no file descriptors or other special objects itself.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout the Parcel constructor expects: primitives and strings directly, nested
     * objects through writeValue, and each list behind a presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paxRPH);
        dest.writeString(namePrefix);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeByte((byte) (onwardFlight ? 1 : 0));
        dest.writeString(bookingReference);
        dest.writeString(groupReference);
        dest.writeInt(bagCount);
        dest.writeInt(parentPassengerRPH);
        // writeValue accepts null and records a type tag ahead of the value, which readValue needs
        // to rebuild the same type.
        dest.writeValue(infantOnLap);
        dest.writeString(eTicketNumber);
        dest.writeValue(apiInfo);
        dest.writeString(apistatus);
        dest.writeByte((byte) (infant ? 1 : 0));
        dest.writeByte((byte) (child ? 1 : 0));

        // Presence byte first: 0x00 alone for null, or 0x01 followed by the list contents via
        // writeList.
        if (Flights == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Flights);
        }
        dest.writeInt(travelerRefNumber);
        dest.writeInt(parentTravelerRefNumber);
        dest.writeString(passengerTypeCode);

        if (Telephones == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Telephones);
        }

        if (addresses == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(addresses);
        }

        if (emails == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(emails);
        }

        if (SSRs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(SSRs);
        }
        dest.writeByte((byte) (ineligibleSSRs ? 0x01 : 0x00));
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild an instance through
     * the Parcel constructor, and newArray to allocate typed arrays.
     */
    public static final Creator<PassengerApi> CREATOR = new Creator<PassengerApi>() {
        @Override
        public PassengerApi createFromParcel(Parcel in) {
            return new PassengerApi(in);
        }

        @Override
        public PassengerApi[] newArray(int size) {
            return new PassengerApi[size];
        }
    };
}
