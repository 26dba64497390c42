/*
 * Holds one traveler's profile: name, gender, birth date, and lists of contacts, documents,
 * loyalty programs, payments and preferences. It sorts the traveler into infant, child or adult by
 * age, using TravelUtils age calculations with no date, with a departure and arrival pair, or with
 * a single chosen date. The same three age bands (0–1, 2–11, 12 and up) drive both the string type
 * codes and the numeric 0/1/2 categories. Instances move between Android components through
 * writeToParcel and the Parcel constructor, which must read fields in exactly the order they were
 * written. Instances can also be Java-serialized or shallow-cloned. Equality and hashing cover the
 * profile data but not the UI flags, the attached infant or the additional documents.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.objects.profile.AdditionalDoc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

@SuppressWarnings("unused")
@Deprecated
public class TravelerInfo
        extends Observable
        implements Serializable, Cloneable, Parcelable
{
    /**
     * Java serialization saves the public fields. java.util.Observable is not Serializable, so its
     * observer state is not written, and its no-arg constructor runs again when an instance is
     * read back.
     */
    public static final long serialVersionUID = 3835242831565432670L;

    /**
     * Passenger type codes returned by the getUserType methods. An empty string is returned when
     * no code can be chosen.
     */
    public static final String Infant = "INF";
    public static final String Child = "CNN";
    public static final String Adult = "ADT";
    /**
     * Returned in place of Child only by getUserTypeUYAllowance, for ages 2 to 11.
     */
    public static final String ChildUYAllowance = "CHD";

    /**
     * Bands are half-open: infant is age >= 0 and < 2, child is >= 2 and < 12, and adult is >= 12.
     * For example, age 1 is infant, 2 is child and 12 is adult.
     */
    public static final int INFANT_START_AGE = 0;
    public static final int INFANT_END_AGE = 2;
    public static final int CHILD_END_AGE = 12;

    public NameDetails nameDetails;
    public boolean gender;
    public Date BirthDate;
    public List<UserAddress> addressInfoList;
    public List<Email> EmailList;
    public List<PhoneNumber> phoneNumberList;
    public List<TravelDocument> travelDocumentList;
    public List<LoyaltyProgram> loyaltyProgramList;
    public TravelPreferences travelPreferences;
    public List<EmergencyContact> emergencyContact;

    public List<CreditCardPaymentInfo> CreditCards;


    public AllowedFFProgram allowedFFProgram;
    public String enrichNumber;

    public String eTicket;


    public LoggedUser loggedUser;


    /**
     * selected, mainUser, bgcolor and userCategory are parceled and printed but left out of equals
     * and hashCode, so changing them does not change equality.
     */
    public boolean selected = false;
    public boolean mainUser;

    public int bgcolor = 0x00000000;


    /**
     * Starts at 2. The getUserCategory overloads compute a fresh value from the birth date and
     * never read this field; only setUserCategory and the Parcel constructor change it.
     */
    public int userCategory = 2;







    /**
     * Compares the result of getAgeOn against the same 0, 2 and 12 bounds used for ages. It
     * returns 0 for the first band, 1 for the second, and 2 for everything else, including
     * negative values.
     */
    public int getUserCategory(Date dateOfDeparture)
    {
        Date birthDate = getBirthDate();
        int userAge = TravelUtils.getAgeOn(birthDate, dateOfDeparture);

        if (userAge >= INFANT_START_AGE
                && userAge < INFANT_END_AGE)
        {
            return 0;
        }

        if (userAge >= INFANT_END_AGE
                && userAge < CHILD_END_AGE)
        {
            return 1;
        }

        return 2;
    }


    /**
     * The age comes from TravelUtils.getAge with the birth date alone. Returns "" when there is no
     * birth date or the age is negative, since no band then matches.
     */
    public String getUserType()
    {
        Date birthDate = getBirthDate();

        if (birthDate != null)
        {
            int userAge = TravelUtils.getAge(birthDate);

            if (userAge >= INFANT_START_AGE && userAge < INFANT_END_AGE)
            {
                return TravelerInfo.Infant;
            }
            if (userAge >= INFANT_END_AGE && userAge < CHILD_END_AGE)
            {
                return TravelerInfo.Child;
            }
            if (userAge >= CHILD_END_AGE)
            {
                return TravelerInfo.Adult;
            }
        }

        return "";
    }



    /**
     * Same banding as getUserType(), but the age comes from TravelUtils.calculateAge with the
     * departure and arrival dates, so the code can differ from the one getUserType() gives.
     */
    public String getUserType(Date departDate, Date arriveDate)
    {
        Date birthDate = getBirthDate();

        if (birthDate != null)
        {
            int userAge = TravelUtils.calculateAge(birthDate, departDate, arriveDate);

            if (userAge >= INFANT_START_AGE && userAge < INFANT_END_AGE)
            {
                return TravelerInfo.Infant;
            }
            if (userAge >= INFANT_END_AGE && userAge < CHILD_END_AGE)
            {
                return TravelerInfo.Child;
            }
            if (userAge >= CHILD_END_AGE)
            {
                return TravelerInfo.Adult;
            }
        }

        return "";
    }


    /**
     * Same banding, with the age taken by TravelUtils.getAgeOn at selectedDate. A null birth date
     * gives "".
     */
    public String getUserTypeBySelectedDate(Date selectedDate)
    {
        Date birthDate = getBirthDate();

        if (birthDate != null)
        {
            int userAge = TravelUtils.getAgeOn(birthDate, selectedDate);

            if (userAge >= INFANT_START_AGE && userAge < INFANT_END_AGE)
            {
                return TravelerInfo.Infant;
            }
            if (userAge >= INFANT_END_AGE && userAge < CHILD_END_AGE)
            {
                return TravelerInfo.Child;
            }
            if (userAge >= CHILD_END_AGE)
            {
                return TravelerInfo.Adult;
            }
        }

        return "";
    }


    /**
     * Like getUserType(), but ages 2 to 11 map to "CHD" rather than "CNN". Infants and adults get
     * the same codes as there.
     */
    public String getUserTypeUYAllowance()
    {
        Date birthDate = getBirthDate();

        if (birthDate != null)
        {
            int userAge = TravelUtils.getAge(birthDate);

            if (userAge >= INFANT_START_AGE && userAge < INFANT_END_AGE)
            {
                return TravelerInfo.Infant;
            }
            if (userAge >= INFANT_END_AGE && userAge < CHILD_END_AGE)
            {
                return TravelerInfo.ChildUYAllowance;
            }
            if (userAge >= CHILD_END_AGE)
            {
                return TravelerInfo.Adult;
            }
        }

        return "";
    }



    /**
     * Another traveler attached to this one. It is not parceled and not compared in equals or
     * hashCode, and a clone shares the same instance. toString prints it in full through its own
     * toString.
     */
    public TravelerInfo infant = null;

    public TravelerInfo getInfant()
    {
        return infant;
    }

    public void setInfant(final TravelerInfo infant)
    {
        this.infant = infant;
    }





    /**
     * Object.clone copies every field by reference. The clone and the original therefore share the
     * same lists, maps, nested objects and infant, so editing a list through one changes it for
     * both.
     */
    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Keyed extra documents. Like infant, this map is kept out of the parcel and out of equals and
     * hashCode. After a Parcel round trip, this initializer leaves a new empty map. The getter
     * returns the live map, so changes made through it edit this object.
     */
    @Deprecated
    public HashMap<String, AdditionalDoc> additionalDocs = new HashMap<>();

    public Map<String, AdditionalDoc> getAdditionalDocs()
    {
        return additionalDocs;
    }


    public void setAdditionalDocs(final HashMap<String, AdditionalDoc> additionalDocs)
    {
        this.additionalDocs = additionalDocs;
    }

    public TravelerInfo()
    {
    }

    /**
     * Stores the given lists by reference without copying them. The birth date, emergency
     * contacts, cards and the remaining fields keep their defaults.
     */
    public TravelerInfo(final NameDetails nameDetails,
                        final List<UserAddress> addressInfoList,
                        final List<Email> emailList,
                        final List<PhoneNumber> phoneNumberList,
                        final List<TravelDocument> travelDocumentList,
                        final List<LoyaltyProgram> loyaltyProgramList,
                        final TravelPreferences travelPreferences,
                        boolean gender)
    {
        this.nameDetails = nameDetails;
        this.addressInfoList = addressInfoList;
        EmailList = emailList;
        this.phoneNumberList = phoneNumberList;
        this.travelDocumentList = travelDocumentList;
        this.loyaltyProgramList = loyaltyProgramList;
        this.travelPreferences = travelPreferences;
        this.gender = gender;
    }

    public NameDetails getNameDetails()
    {
        return nameDetails;
    }

    public void setNameDetails(final NameDetails nameDetails)
    {
        this.nameDetails = nameDetails;
    }

    public boolean getGenderBool()
    {
        return gender;
    }

    public void setGender(final boolean gender)
    {
        this.gender = gender;
    }

    public Date getBirthDate()
    {
        return BirthDate;
    }

    public void setBirthDate(final Date birthDate)
    {
        BirthDate = birthDate;
    }

    public List<UserAddress> getAddressInfoList()
    {
        return addressInfoList;
    }

    public void setAddressInfoList(final List<UserAddress> addressInfoList)
    {
        this.addressInfoList = addressInfoList;
    }

    /**
     * Returns null for both a null and an empty list, so callers check a single case. equals still
     * treats null and an empty list as different.
     */
    public List<Email> getEmailList()
    {
        return EmailList != null && !EmailList.isEmpty() ? EmailList : null;
    }

    public void setEmailList(final List<Email> emailList)
    {
        EmailList = emailList;
    }

    /**
     * Same null-for-empty rule as getEmailList.
     */
    public List<PhoneNumber> getPhoneNumberList()
    {
        return phoneNumberList != null && !phoneNumberList.isEmpty() ? phoneNumberList : null;
    }

    public void setPhoneNumberList(final List<PhoneNumber> phoneNumberList)
    {
        this.phoneNumberList = phoneNumberList;
    }

    public List<TravelDocument> getTravelDocumentList()
    {
        return travelDocumentList;
    }

    public void setTravelDocumentList(final List<TravelDocument> travelDocumentList)
    {
        this.travelDocumentList = travelDocumentList;
    }

    public List<LoyaltyProgram> getLoyaltyProgramList()
    {
        return loyaltyProgramList;
    }

    public void setLoyaltyProgramList(final List<LoyaltyProgram> loyaltyProgramList)
    {
        this.loyaltyProgramList = loyaltyProgramList;
    }

    /**
     * Creates an empty TravelPreferences on the first call. Reading this value can therefore turn
     * a null field non-null and change later equals and hashCode results.
     */
    public TravelPreferences getTravelPreferences()
    {
        if (travelPreferences == null)
            travelPreferences = new TravelPreferences();

        return travelPreferences;
    }

    public void setTravelPreferences(final TravelPreferences travelPreferences)
    {
        this.travelPreferences = travelPreferences;
    }

    public List<EmergencyContact> getEmergencyContact()
    {
        return emergencyContact;
    }

    public void setEmergencyContact(final List<EmergencyContact> emergencyContact)
    {
        this.emergencyContact = emergencyContact;
    }

    public List<CreditCardPaymentInfo> getCreditCards()
    {
        return CreditCards;
    }

    public void setCreditCards(final List<CreditCardPaymentInfo> creditCards)
    {
        CreditCards = creditCards;
    }

    public AllowedFFProgram getAllowedFFProgram()
    {
        return allowedFFProgram;
    }

    public void setAllowedFFProgram(final AllowedFFProgram allowedFFProgram)
    {
        this.allowedFFProgram = allowedFFProgram;
    }

    public String getEnrichNumber()
    {
        return enrichNumber;
    }

    public void setEnrichNumber(final String enrichNumber)
    {
        this.enrichNumber = enrichNumber;
    }

    public String geteTicket()
    {
        return eTicket;
    }

    public void seteTicket(final String eTicket)
    {
        this.eTicket = eTicket;
    }

    public LoggedUser getLoggedUser()
    {
        return loggedUser;
    }

    public void setLoggedUser(final LoggedUser loggedUser)
    {
        this.loggedUser = loggedUser;
    }


    /**
     * Returns the text of the first address entry, or null when the list is null or empty.
     */
    public String getAddress()
    {
        if (addressInfoList != null && !addressInfoList.isEmpty())
            return addressInfoList.get(0).getText();

        return null;
    }

    /**
     * Replaces the whole address list with one new HOME entry holding the text, dropping any
     * earlier entries. A null address leaves the list untouched.
     */
    public void setAddress(String address)
    {
        if (address != null)
        {
            UserAddress addressInfo = new UserAddress("HOME", address, true);

            List<UserAddress> addresses = new ArrayList<>();
            addresses.add(addressInfo);

            addressInfoList = addresses;
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(final boolean isSelected)
    {
        this.selected = isSelected;
    }

    public boolean isMainUser()
    {
        return mainUser;
    }

    public void setMainUser(final boolean isMainUser)
    {
        this.mainUser = isMainUser;
    }

    public int getBgcolor()
    {
        return bgcolor;
    }

    public void setBgcolor(final int bgcolor)
    {
        this.bgcolor = bgcolor;
    }

    /**
     * Passes null for both dates to TravelUtils.calculateAge, along with the birth date even when
     * that is null. Returns 0, 1 or 2 by the same bands as getUserType(), with 2 also covering
     * negative ages.
     */
    public int getUserCategory()
    {
        Date birthDate = getBirthDate();
        int userAge = TravelUtils.calculateAge(birthDate, null, null);

        if (userAge >= INFANT_START_AGE
                && userAge < INFANT_END_AGE)
        {
            return 0;
        }

        if (userAge >= INFANT_END_AGE
                && userAge < CHILD_END_AGE)
        {
            return 1;
        }

        return 2;
    }

    /**
     * Same as getUserCategory() but with real departure and arrival dates. The result is returned
     * only and is not stored in userCategory.
     */
    public int getUserCategory(Date departDate, Date arriveDate)
    {
        Date birthDate = getBirthDate();
        int userAge = TravelUtils.calculateAge(birthDate, departDate, arriveDate);

        if (userAge >= INFANT_START_AGE
                && userAge < INFANT_END_AGE)
        {
            return 0;
        }

        if (userAge >= INFANT_END_AGE
                && userAge < CHILD_END_AGE)
        {
            return 1;
        }

        return 2;
    }

    public void setUserCategory(final int userCategory)
    {
        this.userCategory = userCategory;
    }

    /**
     * Joins the trimmed first, middle and last names with no separator; for example, " Ann ", ""
     * and "Lee" give "AnnLee". nameDetails and all three names must be non-null, because calling
     * trim on null throws NullPointerException.
     */
    public String getIdentifier()
    {

        String firstName = nameDetails.getFirstName().trim();
        String middleName = nameDetails.getMiddleName().trim();
        String lastName = nameDetails.getLastName().trim();

        return firstName + middleName + lastName;
    }

    /**
     * Compares gender, birth date and every profile object or list field by its own equals,
     * treating two nulls as equal. selected, mainUser, bgcolor, userCategory, additionalDocs and
     * infant are ignored, which matches the set of fields hashed in hashCode.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof TravelerInfo))
            return false;

        final TravelerInfo info = (TravelerInfo) o;

        if (gender != info.gender)
            return false;
        if (BirthDate != null ? !BirthDate.equals(info.BirthDate) : info.BirthDate != null)
            return false;
        if (CreditCards != null ? !CreditCards.equals(info.CreditCards) : info.CreditCards != null)
            return false;
        if (EmailList != null ? !EmailList.equals(info.EmailList) : info.EmailList != null)
            return false;
        if (addressInfoList != null ? !addressInfoList.equals(info.addressInfoList) : info.addressInfoList != null)
            return false;
        if (allowedFFProgram != null ? !allowedFFProgram.equals(info.allowedFFProgram) : info.allowedFFProgram != null)
            return false;
        if (eTicket != null ? !eTicket.equals(info.eTicket) : info.eTicket != null)
            return false;
        if (emergencyContact != null ? !emergencyContact.equals(info.emergencyContact) : info.emergencyContact != null)
            return false;
        if (enrichNumber != null ? !enrichNumber.equals(info.enrichNumber) : info.enrichNumber != null)
            return false;
        if (loggedUser != null ? !loggedUser.equals(info.loggedUser) : info.loggedUser != null)
            return false;
        if (loyaltyProgramList != null ? !loyaltyProgramList.equals(info.loyaltyProgramList) : info.loyaltyProgramList != null)
            return false;
        if (nameDetails != null ? !nameDetails.equals(info.nameDetails) : info.nameDetails != null)
            return false;
        if (phoneNumberList != null ? !phoneNumberList.equals(info.phoneNumberList) : info.phoneNumberList != null)
            return false;
        if (travelDocumentList != null ? !travelDocumentList.equals(info.travelDocumentList) : info.travelDocumentList != null)
            return false;
        return !(travelPreferences != null ? !travelPreferences.equals(info.travelPreferences) : info.travelPreferences != null);
    }

    @Override
    public int hashCode()
    {
        // Mixes the same fields that equals compares, in a fixed order. It starts from 2294 and
        // multiplies by 31 before each addition, and a null field adds 0. For example, with
        // nameDetails null and gender true, the value after the second step is 31 * 2294 + 1 =
        // 71115.
        int result = 2294 + (nameDetails != null ? nameDetails.hashCode() : 0);
        result = 31 * result + (gender ? 1 : 0);
        result = 31 * result + (BirthDate != null ? BirthDate.hashCode() : 0);
        result = 31 * result + (addressInfoList != null ? addressInfoList.hashCode() : 0);
        result = 31 * result + (EmailList != null ? EmailList.hashCode() : 0);
        result = 31 * result + (phoneNumberList != null ? phoneNumberList.hashCode() : 0);
        result = 31 * result + (travelDocumentList != null ? travelDocumentList.hashCode() : 0);
        result = 31 * result + (loyaltyProgramList != null ? loyaltyProgramList.hashCode() : 0);
        result = 31 * result + (travelPreferences != null ? travelPreferences.hashCode() : 0);
        result = 31 * result + (emergencyContact != null ? emergencyContact.hashCode() : 0);
        result = 31 * result + (CreditCards != null ? CreditCards.hashCode() : 0);
        result = 31 * result + (allowedFFProgram != null ? allowedFFProgram.hashCode() : 0);
        result = 31 * result + (enrichNumber != null ? enrichNumber.hashCode() : 0);
        result = 31 * result + (eTicket != null ? eTicket.hashCode() : 0);
        result = 31 * result + (loggedUser != null ? loggedUser.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Prints every field, including the flags, additionalDocs and infant that equals ignores.
        return "TravelerInfo{" +
                "nameDetails=" + nameDetails +
                ", gender=" + gender +
                ", BirthDate=" + BirthDate +
                ", addressInfoList=" + addressInfoList +
                ", EmailList=" + EmailList +
                ", phoneNumberList=" + phoneNumberList +
                ", travelDocumentList=" + travelDocumentList +
                ", loyaltyProgramList=" + loyaltyProgramList +
                ", travelPreferences=" + travelPreferences +
                ", emergencyContact=" + emergencyContact +
                ", CreditCards=" + CreditCards +
                ", allowedFFProgram=" + allowedFFProgram +
                ", enrichNumber='" + enrichNumber + '\'' +
                ", eTicket='" + eTicket + '\'' +
                ", loggedUser=" + loggedUser +
                ", selected=" + selected +
                ", mainUser=" + mainUser +
                ", bgcolor=" + bgcolor +
                ", userCategory=" + userCategory +
                ", additionalDocs=" + additionalDocs +
                ", infant=" + infant +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order is the wire format. The Parcel constructor reads the same fields in the same
     * order, so adding, removing or moving a write here must be mirrored there. infant and
     * additionalDocs are not written.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // writeValue records the value's type along with it, so a null here is stored and read
        // back as null.
        dest.writeValue(nameDetails);
        dest.writeByte(gender ? (byte) 1 : (byte) 0);

        // The birth date is written as epoch milliseconds, with -1 standing for no date.
        dest.writeLong(BirthDate != null ? BirthDate.getTime() : -1);

        // Each list is preceded by a presence byte: 0 for null, or 1 followed by the list. The
        // reader fills a fresh ArrayList, so without this byte a null list could not come back as
        // null.
        if (addressInfoList == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(addressInfoList);
        }

        if (EmailList == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(EmailList);
        }

        if (phoneNumberList == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(phoneNumberList);
        }

        if (travelDocumentList == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(travelDocumentList);
        }

        if (loyaltyProgramList == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(loyaltyProgramList);
        }


        // Single objects use writeValue, which also handles null.
        dest.writeValue(travelPreferences);

        if (emergencyContact == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(emergencyContact);
        }

        if (CreditCards == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeList(CreditCards);
        }

        dest.writeValue(allowedFFProgram);
        // writeString keeps null strings as null for readString.
        dest.writeString(enrichNumber);
        dest.writeString(eTicket);
        dest.writeValue(loggedUser);

        // The flags come last, and the reader takes them in this same order.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeByte(mainUser ? (byte) 1 : (byte) 0);
        dest.writeInt(bgcolor);
        dest.writeInt(userCategory);
    }


    /**
     * Rebuilds an instance in exactly the write order of writeToParcel. Field initializers still
     * run in this constructor, so additionalDocs becomes an empty map and infant stays null.
     */
    public TravelerInfo(final Parcel in)
    {

        // The class loader of each expected type lets readValue rebuild the written object.
        nameDetails = (NameDetails) in.readValue(NameDetails.class.getClassLoader());
        gender = in.readByte() != 0;

        long longDate = in.readLong();
        // -1 marks a null birth date.
        BirthDate = longDate != -1 ? new Date(longDate) : null;

        // A presence byte of 1 means a list follows, and it is read into a new ArrayList. Any
        // other value leaves the field null.
        if (in.readByte() == 1)
        {
            addressInfoList = new ArrayList<>();
            in.readList(addressInfoList, UserAddress.class.getClassLoader());
        }
        else
        {
            addressInfoList = null;
        }

        if (in.readByte() == 1)
        {
            EmailList = new ArrayList<>();
            in.readList(EmailList, Email.class.getClassLoader());
        }
        else
        {
            EmailList = null;
        }

        if (in.readByte() == 1)
        {
            phoneNumberList = new ArrayList<>();
            in.readList(phoneNumberList, PhoneNumber.class.getClassLoader());
        }
        else
        {
            phoneNumberList = null;
        }

        if (in.readByte() == 1)
        {
            travelDocumentList = new ArrayList<>();
            in.readList(travelDocumentList, TravelDocument.class.getClassLoader());
        }
        else
        {
            travelDocumentList = null;
        }

        if (in.readByte() == 1)
        {
            loyaltyProgramList = new ArrayList<>();
            in.readList(loyaltyProgramList, LoyaltyProgram.class.getClassLoader());
        }
        else
        {
            loyaltyProgramList = null;
        }


        // This may come back null; getTravelPreferences fills it in lazily.
        travelPreferences = (TravelPreferences) in.readValue(TravelPreferences.class.getClassLoader());


        if (in.readByte() == 1)
        {
            emergencyContact = new ArrayList<>();
            in.readList(emergencyContact, EmergencyContact.class.getClassLoader());
        }
        else
        {
            emergencyContact = null;
        }


        if (in.readByte() == 1)
        {
            CreditCards = new ArrayList<>();
            in.readList(CreditCards, CreditCardPaymentInfo.class.getClassLoader());
        }
        else
        {
            CreditCards = null;
        }


        allowedFFProgram = (AllowedFFProgram) in.readValue(AllowedFFProgram.class.getClassLoader());
        enrichNumber = in.readString();
        eTicket = in.readString();
        loggedUser = (LoggedUser) in.readValue(LoggedUser.class.getClassLoader());
        selected = in.readByte() != 0;
        mainUser = in.readByte() != 0;
        bgcolor = in.readInt();
        // userCategory is restored as written, not recomputed from the birth date.
        userCategory = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild parceled TravelerInfo objects and to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<TravelerInfo> CREATOR = new Parcelable.Creator<TravelerInfo>()
    {
        @Override
        public TravelerInfo createFromParcel(final Parcel in)
        {
            return new TravelerInfo(in);
        }

        @Override
        public TravelerInfo[] newArray(final int size)
        {
            return new TravelerInfo[size];
        }
    };
}
