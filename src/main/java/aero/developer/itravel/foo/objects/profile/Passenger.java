/*
 * Models one traveler in a booking: identity, contact, passport, loyalty and assistance fields, a
 * map of extra documents, the logged-in user and an optional accompanying infant that is itself a
 * Passenger. The age-based methods parse dateOfBirth as dd/MM/yyyy and sort the result into
 * infant, child, adult and, for UK departures, young-adult bands. They use the age limits
 * inherited from TravelerInfo. The no-argument getUserCategory takes its reference date from the
 * shared booking session in AppController. compareTo relies on that category, so sorting
 * passengers reads global booking state. The Parcel constructor and writeToParcel must list the
 * fields in the same order.
 */
package aero.developer.itravel.foo.objects.profile;

import app.booking.search2.BookFlightSearchFragment;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.utils.Serializer;

import android.os.Parcel;
import android.os.Parcelable;

import app.itinerary.util.ItineraryUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Travellers object subclass.
 * Contains all of the traveler information.
 * Serializable 
 */
public class Passenger extends TravelerInfo implements Serializable, Comparable<Passenger>, Parcelable{

	public static final long serialVersionUID = -5121007475833458074L;

    /**
     * Child and ChildUYAllowance hold the same code, so getUserTypeUYAllowance and getUserType
     * return identical text for a child.
     */
    public static final String Child = "CNN";
    public static final String Adult = "ADT";
    public static final String Infant = "INF";
    public static final String ChildUYAllowance = "CNN";
    public static final String YOUNG_ADULT = "YA";

	public long passengerId;
    /**
     * setMainUser stores 1 or 0, and isMainUser and compareTo treat only 1 as the main user, while
     * setIsMainUser accepts any int.
     */
    public int isMainUser;
    public String title;
    public String firstName;	    
    public String middleName;
    public String lastName;	    
    public String dateOfBirth;
    public String gender;
    public String email;
    public String phoneCode;
    public String phoneNumber;
    public String nationalityISO;
    public String countryOfIssueISO;
    public String passportNumber;
    public String passportExpiryDate;
    /**
     * Keyed by a short type code; getNationalityFromPassOrAddInfo looks up the key "I".
     */
    public Map<String, AdditionalDoc> additionalDocs;
    public String programType;
    public String programNumber;
    public String specialMeal;
    public String wheelchair;
    public String hearingDisability;
    public String visionDisability;
    public String tier;
    public String documentId;
    public LoggedUser loggedUser;
    /**
     * An infant travelling with this passenger, carried through the Parcel as a nested Passenger
     * with writeValue, so it may be null.
     */
    public Passenger infant;

    public Passenger() {}

    @Override
    public Map<String, AdditionalDoc> getAdditionalDocs(){
    	return additionalDocs;
    }

    public byte[] getAdditionalDocsSerializable() {
        return Serializer.serializeObject(this.additionalDocs);
    }
    
    /**
     * Unlike getUserType, the parsed birthday is passed on without a null check, so an unparsable
     * dateOfBirth is left to TravelUtils.getAgeOn to handle.
     */
    public int getAge(Date currentDate) {
        Date birthday = TravelUtils.parseDateStrict(getDateOfBirth(),"dd/MM/yyyy");
        return TravelUtils.getAgeOn(birthday, currentDate);
    }
    
	public String getCountryOfIssueISO() {
		return countryOfIssueISO;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

    public String getDocumentId() {
		return documentId;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getGenderMF() {
		return gender;
	}

	public String getHearingDisability() {
		return hearingDisability;
	}

	public int getIsMainUser() {
		return isMainUser;
	}

	public String getLastName() {
		return lastName;
	}

    @Override
    public LoggedUser getLoggedUser(){ return this.loggedUser;}

    public byte[] getLoggedUserSerializable() {
        return Serializer.serializeObject(this.loggedUser);
    }

	public String getMiddleName() {
		return middleName;
	}

    @Override
    public Passenger getInfant() {
        return infant;
    }

	/**
	 * Requires firstName and lastName to be non-null and non-empty, or substring throws; for
	 * firstName "Abc" and lastName "Xyz" the result is "AX".
	 */
	public String getNameAbbreviation() {
		return firstName.substring(0, 1) +  lastName.substring(0,1);
	}

	public String getNationalityISO() {
		return nationalityISO;
	}

	/**
	 * Prefers the nationality of the additional document under key "I" when that entry exists; a
	 * null map, an empty map or a missing "I" entry all fall back to nationalityISO.
	 */
	public String getNationalityFromPassOrAddInfo(){
        if(additionalDocs != null && !additionalDocs.isEmpty()){
            if(additionalDocs.get("I")!=null)
                return additionalDocs.get("I").getNationality();
            else
                return this.nationalityISO;
        }else{
            return this.nationalityISO;
        }
    }

	public long getPassengerId() {
		return passengerId;
	}

	public String getPassportExpiryDate() {
		return passportExpiryDate;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getProgramNumber() {
		return programNumber;
	}

	public String getProgramType() {
		return programType;
	}

    public String getSpecialMeal() {
		return specialMeal;
	}

	public String getTier() {
		return tier;
	}

	public String getTitle() {
		return title;
	}

    @Override
    public int getUserCategory() {

        // The reference date starts as now and is then replaced. With no return date in the
        // session it becomes the departure date; otherwise it becomes the first return flight's
        // departure date when that list has entries. A multi-city flow then overrides both with
        // the departure date of the route ItineraryUtils.getFromEnd returns for offset 1.
        Date currentDate = new Date();
        if (AppController.getBookingSession().getReturnDate() == null) {
            currentDate = AppController.getBookingSession().getDepartureDate();
        } else {
            List<Flight> returnFlightList = AppController.getBookingSession().getReturnFlightList();
            if (returnFlightList != null && !returnFlightList.isEmpty()) {
                currentDate = returnFlightList.get(0).getDepDate();
            }
        }
        if(AppController.getBookingSession().isMultiCityFlow()){
            List<MultiCityRouteObject> multiCityRoutes = AppController.getBookingSession().getMultiCityRoutes();
            if(multiCityRoutes!=null && !multiCityRoutes.isEmpty()){
                currentDate = ItineraryUtils.getFromEnd(multiCityRoutes, 1).getDepartureDate();
            }
        }
       Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(),"dd/MM/yyyy");

       int age = TravelUtils.getAgeOn(birthday, currentDate);
        // Any age in neither the infant nor the child band yields 2; compareTo sorts the higher
        // value first, so adults come before children and children before infants.
        if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
            return 0;
        }else if(age >= INFANT_END_AGE && age < CHILD_END_AGE){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public String getUserType(Date departureDate, Date returnDate) {
        // Returns "" when dateOfBirth does not parse to a date or the age matches none of the
        // three bands; the age comes from TravelUtils.calculateAge using both trip dates.
        Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(), "dd/MM/yyyy");
        if (birthday != null) {
            int age = TravelUtils.calculateAge(birthday, departureDate, returnDate);
            if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
                return Infant;
            } else if (age >= INFANT_END_AGE && age < CHILD_END_AGE) {
                return Child;
            } else if (age >= CHILD_END_AGE) {
                return Adult;
            }
        }
        return "";
    }

    @Override
    public String getUserTypeBySelectedDate(Date date){
        Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(), "dd/MM/yyyy");
        if (birthday != null) {
            int age = TravelUtils.getAgeOn(birthday, date);
            // The young-adult band is checked first and needs both the search feature flag and a
            // UK departure; without them, a 12 to 15 year old falls into whichever regular band
            // covers that age.
            if (age >= 12 && age <= 15 && BookFlightSearchFragment.featureFlagEnabled && TravelUtils.isUkDeparture()) {
                return YOUNG_ADULT;
            } else if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
                return Infant;
            } else if (age >= INFANT_END_AGE && age < CHILD_END_AGE) {
                return Child;
            } else if (age >= CHILD_END_AGE) {
                return Adult;
            }
        }
        return "";
    }
    
    @Override
    public String getUserTypeUYAllowance() {
    	Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(), "dd/MM/yyyy");
    	if (birthday != null) {
    		// The age comes from TravelUtils.getAge with no trip date, unlike the other type
    		// methods, which take dates or read the booking session.
    		int age = TravelUtils.getAge(birthday);
    		if (BookFlightSearchFragment.featureFlagEnabled && TravelUtils.isUkDeparture() && age >= 12 && age <= 15) {
                return YOUNG_ADULT;
            } else if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
    			return Infant;
    		} else if (age >= INFANT_END_AGE && age < CHILD_END_AGE) {
    			return ChildUYAllowance;
    		} else if (age >= CHILD_END_AGE) {
    			return Adult;
    		}
    	}
    	return "";
	}

    public String getVisionDisability() {
		return visionDisability;
	}

    public String getWheelchair() {
		return wheelchair;
	}

    @Override
	public boolean isMainUser() {
		return isMainUser == 1;
	}

	public boolean isMale() {
		// Requires a non-null gender; the comparison ignores case, so "m" also counts as male.
		return gender.equalsIgnoreCase("M");
	}

    public boolean isSamePassenger(Passenger otherPassenger) {
        // Identity is by passengerId alone, so two passengers that were never given an id both
        // hold 0 and match.
        return otherPassenger != null && passengerId == otherPassenger.getPassengerId();
    }

    public void setAdditionalDocs(Map<String, AdditionalDoc> additionalDocs){
    	this.additionalDocs = additionalDocs;
    }

    public void setCountryOfIssueISO(String countryOfIssueISO) {
		this.countryOfIssueISO = countryOfIssueISO;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

    public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

    public void setEmail(String email) {
		this.email = email;
	}

    public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

    public void setGender(String gender) {
		this.gender = gender;
	}

    /** A booking's name prefix that gives gender "M": MR, or the boy's title, MASTER (MSTR as the reservation system writes it). */
    public static boolean isMaleTitle(String title) {
		return title.equalsIgnoreCase("MR") || title.equalsIgnoreCase("MASTER") || title.equalsIgnoreCase("MSTR");
	}

    public void setHearingDisability(String hearingDisability) {
		this.hearingDisability = hearingDisability;
	}

    public void setInfant(Passenger infant) {
        this.infant = infant;
    }

    public void setIsMainUser(int isMainUser) {
		this.isMainUser = isMainUser;
	}

    public void setLastName(String lastName) {
		this.lastName = lastName;
	}
    
    @Override
    public void setLoggedUser(LoggedUser User){ this.loggedUser=User;}

    @Override
    public void setMainUser(boolean isMainUser) {
		if (isMainUser) {
			this.isMainUser = 1;
		} else {
			this.isMainUser = 0;
		}
	}

    public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

    public void setNationalityISO(String nationalityISO) {
		this.nationalityISO = nationalityISO;
	}

    public void setPassengerId(long passengerId) {
		this.passengerId = passengerId;
	}

    public void setPassportExpiryDate(String passportExpiryDate) {
		this.passportExpiryDate = passportExpiryDate;
	}
    
    public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}
    
    public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
    
    public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
    
    public void setProgramNumber(String programNumber) {
		this.programNumber = programNumber;
	}
    
    public void setProgramType(String programType) {
		this.programType = programType;
	}
    
    public void setSpecialMeal(String specialMeal) {
		this.specialMeal = specialMeal;
	}
    
    public void setTier(String tier) {
		this.tier = tier;
	}
    
    public void setTitle(String title) {
		this.title = title;
	}

    public void setVisionDisability(String visionDisability) {
		this.visionDisability = visionDisability;
	}

    public void setWheelchair(String wheelchair) {
		this.wheelchair = wheelchair;
	}

    @Override
	public int describeContents() {
		return 0;
	}

    public int getAge(Date departureDate, Date returnDate) {
        Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(),"dd/MM/yyyy");
        return TravelUtils.calculateAge(birthday, departureDate, returnDate);
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(passengerId);
		dest.writeString(title);
		dest.writeString(firstName);
		dest.writeString(middleName);
		dest.writeString(lastName);
		dest.writeInt(isMainUser);
		dest.writeString(dateOfBirth);
		dest.writeString(gender);
		dest.writeString(email);
		dest.writeString(phoneCode);
		dest.writeString(phoneNumber);
		dest.writeString(nationalityISO);
		dest.writeString(countryOfIssueISO);
		dest.writeString(passportNumber);
		dest.writeString(passportExpiryDate);
		// writeValue stores the map with its AdditionalDoc values as Parcelables; the matching
		// read passes AdditionalDoc's class loader so those values can be rebuilt.
		dest.writeValue(additionalDocs);
		dest.writeString(programType);
		dest.writeString(programNumber);
		dest.writeString(specialMeal);
		dest.writeString(wheelchair);
		dest.writeString(hearingDisability);
		dest.writeString(visionDisability);
		dest.writeString(tier);
		// loggedUser and infant go through writeValue, which also records a null, and the
		// constructor reads them back with readValue at the same positions.
		dest.writeValue(loggedUser);
        dest.writeValue(infant);
		dest.writeString(documentId);
	}

    /**
     * Fields not named here stay at Java defaults: null strings, passengerId 0 and isMainUser 0.
     * Gender becomes "M" or "F", matching what isMale tests.
     */
    public Passenger(String firstName, String lastName, String email,
					 String phoneCode, String phoneNumber, boolean isMale) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email= email;
        this.phoneCode = phoneCode;
        this.phoneNumber = phoneNumber;
        this.gender = isMale? "M" : "F";
    }

    @Override
    public int compareTo(Passenger another) {
        // A main user sorts before a non-main one. Between two passengers of equal main-user
        // status, the higher getUserCategory sorts first: with this an infant (0) and another an
        // adult (2), 2 - 0 = 2 places the adult ahead. Because getUserCategory reads the booking
        // session, the order depends on that session's dates at sort time.
        boolean selfIsMainUser = this.isMainUser();
        boolean anotherIsMainUser = another.isMainUser();
        if(selfIsMainUser && !anotherIsMainUser){
            return -1;
        } else if(!selfIsMainUser && anotherIsMainUser){
            return 1;
        } else{
            return another.getUserCategory() - this.getUserCategory();
        }
    }

    public Passenger(Parcel pc) {
		passengerId = pc.readLong();
		title = pc.readString();
		firstName = pc.readString();
		middleName = pc.readString();
		lastName = pc.readString();
		isMainUser = pc.readInt();
		dateOfBirth = pc.readString();
		gender = pc.readString();
		email = pc.readString();
		phoneCode = pc.readString();
		phoneNumber = pc.readString();
		nationalityISO = pc.readString();
		countryOfIssueISO = pc.readString();
		passportNumber = pc.readString();
		passportExpiryDate = pc.readString();
		// Parcel.readValue rebuilds a written map as a HashMap, which this cast expects.
		additionalDocs = (HashMap<String, AdditionalDoc>) pc.readValue(AdditionalDoc.class.getClassLoader());
		programType = pc.readString();
		programNumber = pc.readString();
		specialMeal = pc.readString();
		wheelchair = pc.readString();
		hearingDisability = pc.readString();
		visionDisability = pc.readString();
		tier = pc.readString();
		loggedUser = (LoggedUser) pc.readValue(LoggedUser.class.getClassLoader());
		infant = (Passenger) pc.readValue(Passenger.class.getClassLoader());
		documentId = pc.readString();
    }

	@Override
    public int getUserCategory(Date departureDate, Date returnDate) {
        Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(),"dd/MM/yyyy");
        int age = TravelUtils.calculateAge(birthday, departureDate, returnDate);
        if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
            return 0;
        } else if (age >= INFANT_END_AGE && age < CHILD_END_AGE) {
            return 1;
        } else {
            return 2;
        }
    }

	@Override
	public int getUserCategory(Date departureDate) {
		Date birthday = TravelUtils.parseDateStrict(this.getDateOfBirth(),"dd/MM/yyyy");
		int age = TravelUtils.getAgeOn(birthday, departureDate);
		// For a UK departure, a 12 to 15 year old gets category 3 before the regular bands are
		// tried, without the feature flag that getUserTypeBySelectedDate also requires.
		if(TravelUtils.isUkDeparture()){
			if (age >= 12 && age <= 15) {
				return 3;
			}
		}
		if (age >= INFANT_START_AGE && age < INFANT_END_AGE) {
			return 0;
		} else if (age >= INFANT_END_AGE && age < CHILD_END_AGE) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Each Passenger in the parcel, including a nested infant, is rebuilt through this creator and
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<Passenger> CREATOR =  new Parcelable.Creator<Passenger>() {
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }
 
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
