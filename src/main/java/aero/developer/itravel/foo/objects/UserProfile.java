/*
 * Gives one lazily created, observable access point to the profile data kept on the device:
 * passengers, GST company rows, trips and bookings, notification preferences, and older objects
 * stored as serialized blobs under a name in the User_Profile table. Static fields cache those
 * values for the whole process, while instance methods read and write through TravelDatabaseHelper
 * or open a SQLiteDatabase themselves and wrap each write in a transaction. Many writes then call
 * setChanged and notifyObservers so registered observers can reload. The two migrate methods copy
 * the legacy blobs into the Passengers, Preferences and trips tables and run only while the
 * helper's matching recreated flag is set, clearing it afterwards. The static clearing methods
 * call getInstance first, because dbOps and instance are only assigned when the singleton is
 * built.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import aero.developer.itravel.foo.db.DbAccessor;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;
import aero.developer.itravel.foo.objects.profile.AdditionalDoc;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;
import aero.developer.itravel.foo.utils.Serializer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Singleton class to handle user profile data
 * 
 */

public class UserProfile extends Observable implements Serializable {

	/**
	 * Fixed so that UserProfile objects written with Java serialization can still be read back by
	 * this class.
	 */
	public static final long serialVersionUID = -8709606874964026664L;

	/**
	 * Set on the first getInstance call and returned unchanged after that; the static clearing
	 * methods also use it to notify observers.
	 */
	public static UserProfile instance;
	/**
	 * Cache of the row flagged as main user, overwritten by every getMainUser call, including with
	 * null when there is no such row.
	 */
	public static Passenger mainPassenger;
	/**
	 * Shared passenger cache that getPassenger and findPassenger search without touching the
	 * database, so both return null until getAllPassengers, getAllPassengersWithoutMainUser or
	 * deleteCompanion(long) has filled it.
	 */
	public static List<Passenger> passengers;

    /**
     * Loaded lazily from the profile blob by getAppGSTs and replaced by setAppGSTs; the clearing
     * methods reset it to null so the next read goes back to the database.
     */
    public static List<AppGST> AppGSTs;

	public static TravelerInfo travelerInfo;
	public static List<TripBoarding> tripBoarding;
	/**
	 * Static but assigned in the constructor, so it is null until the singleton has been built;
	 * this is why the static clearing methods call getInstance before using it.
	 */
	public static DbAccessor dbOps;
    public TravelDatabaseHelper databaseHelper;

	/**
	 * Each construction replaces the static dbOps, so every instance shares whichever accessor was
	 * created last.
	 */
	public UserProfile() {
		dbOps = new DbAccessor();
        databaseHelper = TravelDatabaseHelper.getInstance();
	}

	/**
	 * Builds the singleton on first use; later calls return the same object, so observers
	 * registered on it see every notification sent through it.
	 */
	public static UserProfile getInstance() {
		if (instance == null) {
			instance = new UserProfile();
		}
		return instance;
	}

    /**
     * Returns the index of company from the list if it present otherwise -1 is returned
     * which indicates that it is absent.
     *
     * @param appGST An Object of AppGST.
     * @return int Index of the Companies ArrayList, otherwise -1.
     */
    public static int indexOfCompany(AppGST appGST){

        // Stays uninitialised until the loop sets it; the loop's index is returned on the first
        // match, and -1 is returned when no row matches or the list is null.
        int index;
        // Goes through getAppGSTs, which loads the stored list on first use and never returns
        // null, so the null check below never fires on that path.
        List<AppGST> companies = UserProfile.getInstance().getAppGSTs();
        if (companies != null) {
            for (index = 0; index < companies.size(); index++) {
                String BRNAtIndex = companies.get(index).getBrn();
                // BRNs are compared after trimming and removing every space, ignoring case, so a
                // stored "ab 12 c" matches a given "AB12C"; entries whose BRN is null are skipped.
                if (BRNAtIndex != null && appGST != null && BRNAtIndex.trim().replace(" ", "").equalsIgnoreCase(appGST.getBrn().trim().replace(" ", "")))
                    return index;
            }
        }

        return -1;
    }

	/**
	 * Observable.notifyObservers only calls observers when the changed flag is set, so setChanged
	 * must come first or nothing is delivered.
	 */
	private void notifyChanges() {
		setChanged();
		notifyObservers();
	}

	/**
	 * Clears every cache field and the User_Profile, Passengers, Preferences and trips tables,
	 * then tells observers; the company table is left as it is.
	 */
	public static void removeAllData() {
		// The return value is ignored; the call only guarantees that instance and dbOps are set
		// before they are used below.
		getInstance();
		mainPassenger = null;
		travelerInfo = null;
		passengers = null;
        tripBoarding = null;
		AppGSTs = null;

		// Db handlers
        dbOps.clearTable("User_Profile");
        dbOps.clearTable("Passengers");
        dbOps.clearTable("Preferences");
        dbOps.clearTable("trips");

		// A static method has no this, so the changed flag and notification go through the
		// singleton that observers registered on.
		instance.setChanged();
		instance.notifyObservers();
	}

	/**
	 * Same reset as removeAllData, except that the trips table and the tripBoarding cache are
	 * kept.
	 */
	public static void removeAllDataWithoutTrips() {
		getInstance();
        mainPassenger = null;
		travelerInfo = null;
        passengers = null;
        AppGSTs = null;

		// Db handlers
        dbOps.clearTable("User_Profile");
        dbOps.clearTable("Passengers");
        dbOps.clearTable("Preferences");

		instance.setChanged();
		instance.notifyObservers();
	}

    /**
     * Writes one new company row built from the Company fields; a null company is ignored and the
     * database is left untouched.
     */
    public void addCompany(Company company) {
        if (company != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues companyValues = new ContentValues();

            // If any put or the insert throws, setTransactionSuccessful is skipped and
            // endTransaction in the finally block rolls the row back.
            db.beginTransaction();
            try {
                companyValues.put("companyName", company.getCompanyName());
                companyValues.put("addressLine1", company.getAddressLine1());
                companyValues.put("addressLine2", company.getAddressLine2());
                companyValues.put("city", company.getCity());
                companyValues.put("country", company.getCountry());
                companyValues.put("emailAddress", company.getEmailAddress());
                companyValues.put("mobileNumber", company.getMobileNumber());
                companyValues.put("landLineNumber", company.getLandLineNumber());
                // The owning passenger is stored as gstPassengerId, the column getCompany later
                // filters on.
                companyValues.put("gstPassengerId", company.getPassengerId());
                companyValues.put("state", company.getState());
                companyValues.put("zip", company.getZip());
                companyValues.put("taxNumber", company.getTaxNumber());
                db.insert("company", null, companyValues);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Rewrites every column of the row whose companyId equals the given company's id; if no row
     * has that id, nothing changes and no error is raised.
     */
    public void updateCompany(Company company) {
        if (company != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues companyValues = new ContentValues();

            db.beginTransaction();
            try {
                companyValues.put("companyName", company.getCompanyName());
                companyValues.put("addressLine1", company.getAddressLine1());
                companyValues.put("addressLine2", company.getAddressLine2());
                companyValues.put("city", company.getCity());
                companyValues.put("country", company.getCountry());
                companyValues.put("emailAddress", company.getEmailAddress());
                companyValues.put("mobileNumber", company.getMobileNumber());
                companyValues.put("landLineNumber", company.getLandLineNumber());
                companyValues.put("gstPassengerId", company.getPassengerId());
                companyValues.put("state", company.getState());
                companyValues.put("zip", company.getZip());
                companyValues.put("taxNumber", company.getTaxNumber());
                db.update("company", companyValues, "companyId = ?", new String[]{String.valueOf(company.getCompanyId())});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Returns the first company row whose gstPassengerId equals the given id, or null when the id
     * is -1, no row matches, or the cursor is null.
     */
    public Company getCompany(long  passengerId) {

        Company company = null;
        if (passengerId != -1) {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String selection = "gstPassengerId=?";
            Cursor cursor = db.query("company",
                    new String[]{"companyId",
                            "companyName", "addressLine1", "addressLine2",
                            "city",
                            "country",
                            "emailAddress",
                            "mobileNumber",
                            "landLineNumber",
                            "gstPassengerId",
                            "state",
                            "zip",
                            "taxNumber"}, selection, new String[]{String.valueOf((int) passengerId)}, null, null, null, null);
            // The getters below read by position, 0 to 12, in the order of the projection array,
            // so a column added or moved in that array must be matched here.
            if (cursor != null && cursor.moveToFirst()) {
                company = new Company();
                company.setCompanyId(cursor.getInt(0));
                company.setCompanyName(cursor.getString(1));
                company.setAddressLine1(cursor.getString(2));
                company.setAddressLine2(cursor.getString(3));
                company.setCity(cursor.getString(4));
                company.setCountry(cursor.getString(5));
                company.setEmailAddress(cursor.getString(6));
                company.setMobileNumber(cursor.getString(7));
                company.setLandLineNumber(cursor.getString(8));
                company.setPassengerId(cursor.getInt(9));
                company.setState(cursor.getString(10));
                company.setZip(cursor.getString(11));
                company.setTaxNumber(cursor.getString(12));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return company;
    }

	/**
	 * Loads the main traveler blob once and keeps it in the static cache; if nothing is stored the
	 * cache stays null and the next call reads the database again.
	 */
	@Deprecated
	public TravelerInfo getTravelerInfo() {
		if (travelerInfo == null) {
			TravelerInfo tInfo = (TravelerInfo) getFromDbAndUnSerialize("TravelerInfo");
			travelerInfo = tInfo;
		}
		return travelerInfo;
	}

	/**
	 * Stores the traveler as a serialized blob under the TravelerInfo name and caches it; a null
	 * argument writes nothing, but observers are still notified.
	 */
	@Deprecated
	public void setTravelerInfo(TravelerInfo pTravelerInfo) {
		if (pTravelerInfo != null) {
			databaseHelper.upsertBlob("User_Profile", "t_UserProfileItem_Name", "TravelerInfo",
					"b_UserProfileItem_Value", Serializer.serializeObject(pTravelerInfo));
			travelerInfo = pTravelerInfo;
		}
		notifyChanges();
	}

	/**
	 * Looks up the passenger whose mainUser column is 1 and maps only the first matching row; the
	 * result, possibly null, also replaces the mainPassenger cache.
	 */
	public Passenger getMainUser() {

        Passenger passenger = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selection = "mainUser=?";
        Cursor cursor = db.query("Passengers",
                new String[]{"passengerId",
                        "title", "firstName", "middleName",
                        "lastName",
                        "mainUser",
                        "dateOfBirth",
                        "gender",
                        "email",
                        "phoneCode",
                        "phoneNumber",
                        "nationalityCode",
                        "countryOfIssueCode",
                        "passportNumber",
                        "passportExpiryDate",
                        "additionalDocs",
                        "programType",
                        "programNumber",
                        "specialMeal",
                        "wheelChair",
                        "hearingDisability",
                        "visionDisability",
                        "tier",
                        "loggedInData",
                        "documentId"}, selection, new String[]{"1"}, null, null, null, null);
        // Positions 0 to 24 follow the projection order; additionalDocs at 15 and loggedInData at
        // 23 are blobs and are turned back into objects through Serializer.
        if (cursor != null && cursor.moveToFirst()) {
            passenger = new Passenger();
            passenger.setPassengerId(cursor.getLong(0));
            passenger.setTitle(cursor.getString(1));
            passenger.setFirstName(cursor.getString(2));
            passenger.setMiddleName(cursor.getString(3));
            passenger.setLastName(cursor.getString(4));
            passenger.setIsMainUser(cursor.getInt(5));
            passenger.setDateOfBirth(cursor.getString(6));
            passenger.setGender(cursor.getString(7));
            passenger.setEmail(cursor.getString(8));
            passenger.setPhoneCode(cursor.getString(9));
            passenger.setPhoneNumber(cursor.getString(10));
            passenger.setNationalityISO(cursor.getString(11));
            passenger.setCountryOfIssueISO(cursor.getString(12));
            passenger.setPassportNumber(cursor.getString(13));
            passenger.setPassportExpiryDate(cursor.getString(14));
            passenger.setAdditionalDocs((HashMap<String, AdditionalDoc>) Serializer.deserializeObject(cursor.getBlob(15)));
            passenger.setProgramType(cursor.getString(16));
            passenger.setProgramNumber(cursor.getString(17));
            passenger.setSpecialMeal(cursor.getString(18));
            passenger.setWheelchair(cursor.getString(19));
            passenger.setHearingDisability(cursor.getString(20));
            passenger.setVisionDisability(cursor.getString(21));
            passenger.setTier(cursor.getString(22));
            passenger.setLoggedUser((LoggedUser) Serializer.deserializeObject(cursor.getBlob(23)));
            passenger.setDocumentId(cursor.getString(24));
        }
        if (cursor != null) {
            cursor.close();
        }
        mainPassenger = passenger;
		return mainPassenger;
	}

	/**
	 * Needs a stored main user, because the passenger id is read directly from the object
	 * getMainUser returns.
	 */
	public void removeMainPassenger() {
		databaseHelper.deletePassenger(getMainUser().getPassengerId());
		mainPassenger = null;
	}

	/**
	 * Matches when the ticket surname equals the stored last name and the ticket given name
	 * contains the stored first name, both ignoring case; for example a given name "MARY ANN"
	 * matches a stored first name "Mary".
	 */
	private Passenger passengerIfMatches(Passenger my, ExtendedPassenger check) {

			if (my != null) {
					if (check.getSurname().equalsIgnoreCase(my.getLastName())
						&& check.getGivenName().toLowerCase().contains(my.getFirstName().toLowerCase())) {
					return my;
				}
			}
		return null;
	}

	/**
	 * Searches only the cached list. A positive id is matched exactly by id; an id of zero or
	 * below falls back to an exact first and last name match that ignores case.
	 */
	public Passenger getPassenger(Passenger p) {
		if (passengers != null) {
			if (p != null) {
				// By passengerId
				if (p.getPassengerId() > 0) {
					for (Passenger passenger : passengers) {
						if (passenger.getPassengerId() == p.getPassengerId()) {
							return passenger;
						}
					}
				} else {
					for (Passenger passenger : passengers) {
						if (passenger.getFirstName().equalsIgnoreCase(p.getFirstName()) && passenger.getLastName().equalsIgnoreCase(p.getLastName())) {
							return passenger;
						}
					}
				}
			}
		}
		return null;
	}

	// Returns absolute passenger data related with a ticket
	public Passenger findPassenger(ExtendedPassenger check) {
		if (check != null) {
			for (int i = 0; passengers != null && i < passengers.size(); i++) {
				Passenger my = passengerIfMatches(passengers.get(i), check);
				if (my != null) {
					return my;
				}
			}
		}
		return null;
	}

	/**
	 * Reloads every passenger from the helper, sorts them in place by Passenger's own natural
	 * order and stores the result in the shared cache.
	 */
	public List<Passenger> getAllPassengers() {
		passengers = databaseHelper.getPassengers();
		Collections.sort( passengers );
		return passengers;
	}

    /**
     * Refreshes the cache through getAllPassengers, keeps only passengers that are not the main
     * user, then reorders those companions by birth date.
     */
    public List<Passenger> getAllPassengersWithoutMainUser() {
        List<Passenger> finalPassengers = new ArrayList<>();

        passengers = getAllPassengers();

        for ( Passenger passenger: passengers) {

            if(!passenger.isMainUser()) {
                finalPassengers.add(passenger);
            }
        }

        // Sort companions by date of birth, oldest first
        Collections.sort( finalPassengers, (p1, p2) -> {

            Date date1, date2;

            int flag = 0;
            // When either birth date is null the pair compares as equal; Collections.sort is
            // stable, so such passengers keep their relative position from the natural order.
            if(p1.getDateOfBirth() != null && p2.getDateOfBirth() != null)
            {
                date1 = TravelUtils.parseDateStrict(p1.getDateOfBirth(), "dd/MM/yyyy");
                date2 = TravelUtils.parseDateStrict(p2.getDateOfBirth(), "dd/MM/yyyy");

                // Dates are parsed as dd/MM/yyyy, so "03/04/1975" sorts before "20/11/1990" with a
                // result of -1, which puts the older companion first.
                if(date1.before(date2))
                    flag = -1;
                else if(date1.after(date2))
                    flag = 1;
            }

            return flag;
        });

        return finalPassengers;
    }

    // Add booking to DB
    public void insertBook(Book book) {
        if (book != null && book.getAirReservations() != null) {
            Trip trip = new Trip(book.getAirReservations().getBookingReferenceID(), book);
            databaseHelper.saveTrip(trip);

            setChanged();
            notifyObservers();
        }
    }

    // Add or replace booking if already exits
    public void insertOrReplaceBook(Book book) {
        if (book != null && book.getAirReservations() != null) {
            if(databaseHelper.getTrip(book.getAirReservations().getBookingReferenceID()) != null){
                updateBooking(book);
            } else {
                insertBook(book);
            }
        }
    }

    // Add Trip to DB
    public void insertOrReplaceTrip(Trip trip) {
        if (trip != null) {
            if(databaseHelper.getTrip(trip.getBookRef()) != null){
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues acctValues = new ContentValues();
                    acctValues.put("book", Serializer.serializeObject(trip.getBook()));
                    acctValues.put("checkIn", Serializer.serializeObject(trip.getCheckIn()));
                    acctValues.put("boardingPass", trip.getBoardingPassesSerialized());
                    acctValues.put("canceledTrip", trip.getCanceledTrip());
                    db.update("trips", acctValues, "bookRef = ?", new String[] { trip.getBookRef() });
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                databaseHelper.saveTrip(trip);
            }
        }

    }

    /**
     * Marks both the trip and its book as cancelled before saving, so the canceledTrip column and
     * the serialized book agree; the trip must hold a book.
     */
    public void cancelTrip(Trip trip) {
        if (trip != null) {
            trip.setIsCanceledTrip(true);
            trip.getBook().setCanceled(true);
            insertOrReplaceTrip(trip);
        }
    }

    /**
     * Replaces only the serialized book of the trip row whose bookRef is the reservation's booking
     * reference; the book must have air reservations or the id lookup throws.
     */
    public void updateBooking(Book book){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues acctValues = new ContentValues();
            acctValues.put("book", Serializer.serializeObject(book));
            db.update("trips", acctValues, "bookRef = ?", new String[] { String.valueOf(book.getAirReservations().getBookingReferenceID()) });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null or empty reference is ignored; otherwise the matching trip row is deleted in a
     * transaction and observers are notified.
     */
    public void deleteTrip(String bookRef){
        if (bookRef != null && !bookRef.isEmpty()){
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("delete from trips where bookRef =? ", new String[]{bookRef});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            setChanged();
            notifyObservers();
        }
    }

    public List<Book> getAllBookings(){
        return databaseHelper.getBooks();
    }

    public Book getBooking(String bookingRef){
        return databaseHelper.getBook(bookingRef);
    }

    public List<Trip> getAllTrips() {
        return databaseHelper.getTrips();
    }

    /**
     * Returns whatever the helper finds for the reference; insertOrReplaceBook and
     * insertOrReplaceTrip treat null from the helper as "no trip stored yet".
     */
    public Trip getTrip(String bookingRef) {
        return databaseHelper.getTrip(bookingRef);
    }

	/**
	 * Returns the id the helper assigns to the new passenger; the passengers cache is not reloaded
	 * here, so the next getAllPassengers call picks the new row up.
	 */
	public long insertPassenger(Passenger passenger) {
		long id = databaseHelper.insertPassenger(passenger);

		setChanged();
		notifyObservers();

		return id;
	}

	/**
	 * Deletes the row by the passenger's id, without reloading the cache or notifying observers.
	 */
	public void deleteCompanion(Passenger pPassenger) {
		databaseHelper.deletePassenger(pPassenger.getPassengerId());
	}

	public void updatePassenger(Passenger passenger) {
        databaseHelper.updatePassenger(passenger);

		setChanged();
		notifyObservers();
	}

	// Returns the stored traveler with the same full name, otherwise the given one
	@Deprecated
	public TravelerInfo getTravelerInfo(TravelerInfo pTraveler) {
		List<TravelerInfo> travellers = getUsersList();
		String name = (pTraveler.getNameDetails().getFirstName().trim() + pTraveler.getNameDetails().getMiddleName().trim() + pTraveler.getNameDetails().getLastName()
				.trim()).replace(" ", "");
		for (TravelerInfo traveller : travellers) {
			String myName = (traveller.getNameDetails().getFirstName().trim() + traveller.getNameDetails().getMiddleName().trim() + traveller.getNameDetails()
					.getLastName().trim()).replace(" ", "");
			if (name.equalsIgnoreCase(myName)) {
				return traveller;
			}
		}
		return pTraveler;
	}

	/**
	 * Unlike the Passenger overload, this one reloads the cache straight from the helper
	 * afterwards, without the sort that getAllPassengers applies.
	 */
	public void deleteCompanion(long id) {
        databaseHelper.deletePassenger(id);
        passengers = databaseHelper.getPassengers();
	}

    /**
     * Never returns null: a missing blob leaves an empty list in the cache, and that empty list is
     * not written back until setAppGSTs is called.
     */
    public List<AppGST> getAppGSTs(){

        if(AppGSTs == null)
            AppGSTs = (List<AppGST>) getFromDbAndUnSerialize("AppGSTs");
        if( AppGSTs == null )
           AppGSTs = new ArrayList<>();
        return AppGSTs;
    }

    /**
     * Stores the list as one serialized blob in User_Profile and replaces the cache, so
     * indexOfCompany sees the new list at once.
     */
    public void setAppGSTs(List<AppGST> appGSTs) {

        databaseHelper.upsertBlob("User_Profile", "t_UserProfileItem_Name", "appGSTs",
                "b_UserProfileItem_Value", Serializer.serializeObject(appGSTs));
        AppGSTs = appGSTs;
    }

	@Deprecated
	public List<Book> getBookingsList() {
		return (List<Book>) getFromDbAndUnSerialize("BookingsList");
	}

	@Deprecated
	public List<TravelerInfo> getCompanionList() {
		List<TravelerInfo> companionList = (List<TravelerInfo>) getFromDbAndUnSerialize("companionList");
        if(companionList==null)
            companionList = new ArrayList<>();
		return companionList;
	}

	@Deprecated
	public List<Book> getBookingsListPast() {
		return (List<Book>) getFromDbAndUnSerialize("bookingsListPast");
	}

    /**
     * Replaces only the serialized check-in data of the trip whose bookRef matches; a reference
     * with no row changes nothing.
     */
    public void updateCheckIn(CheckinPassengers checkinPassengers, String bookRef) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                    ContentValues acctValues = new ContentValues();
                    acctValues.put("checkIn", Serializer.serializeObject(checkinPassengers));
                    db.update("trips", acctValues, "bookRef = ?", new String[] { bookRef });
                    db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
    }

	/**
	 * Returns the stored preferences, and on first use creates the row with id 1 and the favourite
	 * airport from the app's string resources before reading it back.
	 */
	public PassengerPreferences getPreferences () {

        PassengerPreferences preferences = databaseHelper.getPreferences();
        if (preferences == null){
            Context context = AppController.getInstance().getApplicationContext();
            String favoriteAirport = context.getResources().getString(R.string.marked_favorite_airport);
            databaseHelper.savePreferences(1L, 1, 0, null, null, favoriteAirport, 1, null);
            preferences = databaseHelper.getPreferences();
        }
        return preferences;
	}

	/**
	 * Forces id 1 on the caller's object, so every update goes to the single preferences row that
	 * getPreferences creates.
	 */
	public void updatePreferences(PassengerPreferences preferences){
        preferences.setPreferencesId(1);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues preferencesValues = new ContentValues();
        db.beginTransaction();
        try {
            preferencesValues.put("BeforeYouFly", preferences.getBeforeYouFly());
            preferencesValues.put("Boarding", preferences.getBoarding());
            preferencesValues.put("CabinClass", preferences.getCabinClass());
            preferencesValues.put("CJLastUpdate", preferences.getCjLastUpdate());
            preferencesValues.put("FavoriteAirport", preferences.getFavoriteAirportCode());
            preferencesValues.put("MobileCheckIn", preferences.getMobileCheckIns());
            preferencesValues.put("PreferredSeating", preferences.getPreferredSeating());
            db.update("Preferences", preferencesValues, "PreferencesId = ?",
                    new String[]{String.valueOf(preferences.getPreferencesId())});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();

    }

	// Serialize and store object in DB as a row in USER_PROFILE table
	public void setTripBoarding(List<TripBoarding> pTripBoarding) {
        databaseHelper.upsertBlob("User_Profile", "t_UserProfileItem_Name", "TripBoarding",
                "b_UserProfileItem_Value", Serializer.serializeObject(pTripBoarding));
		tripBoarding = pTripBoarding;
	}

	/**
	 * Reads the blob only while the cache is null; any exception from reading or casting is
	 * dropped here, and the cache, still null, is returned.
	 */
	public List<TripBoarding> getTripBoarding() {

		try {
			if (tripBoarding == null) {
				List<TripBoarding> trips = (List<TripBoarding>) getFromDbAndUnSerialize("TripBoarding");
				tripBoarding = trips;
			}
		} catch (Exception e) {
		}

		return tripBoarding;
	}

	@Deprecated
	public List<TravelerInfo> getUsersList() {

		List<TravelerInfo> users = new ArrayList<>();
		travelerInfo = getTravelerInfo();
		if (travelerInfo != null && travelerInfo.getNameDetails() != null && travelerInfo.getNameDetails().getFirstName() != null) {
			travelerInfo.setMainUser( true );
			users.add(travelerInfo);
		}
		List<TravelerInfo> companionList = getCompanionList();
		if (companionList != null && !companionList.isEmpty()) {
			users.addAll(companionList);
		}

		return users;
	}

	@Deprecated
	public List<TravelerInfo> getUsersListSelected() {

		List<TravelerInfo> users = new ArrayList<>();
		travelerInfo = getTravelerInfo();
		if (travelerInfo != null) {
			travelerInfo.setMainUser( true );
			if (travelerInfo.isSelected()) {
                travelerInfo.setInfant(null);
				users.add(travelerInfo);
			}
		}
		List<TravelerInfo> companionList = getCompanionList();
		for (TravelerInfo companion : companionList) {
			if (companion.isSelected()) {
                companion.setInfant(null);
				users.add(companion);
			}
		}

		return users;
	}

    // Moves the legacy serialized travelers and their notification settings into the Passengers and Preferences tables
    public void migrateTravelersToPassengers() {
        if (databaseHelper.recreatedPassengers) {
            List<TravelerInfo> travellers = getInstance().getUsersList();
            if (travellers != null && !travellers.isEmpty()) {
                List<Passenger> migratedPassengers = new ArrayList<>();
                for (TravelerInfo traveller : travellers) {
                    String title = null;
                    String firstName = null;
                    String middleName = null;
                    String lastName = null;
                    if (traveller.getNameDetails() != null) {
                        title = traveller.getNameDetails().getTitle();
                        firstName = traveller.getNameDetails().getFirstName();
                        middleName = traveller.getNameDetails().getMiddleName();
                        lastName = traveller.getNameDetails().getLastName();
                    }
                    // Stored as 1 or 0, the same value getMainUser filters on with "1".
                    int mainUser = traveller.isMainUser() ? 1 : 0;
                    // Dates become dd/MM/yyyy text, the same format the birth-date comparator in
                    // getAllPassengersWithoutMainUser parses.
                    String dateOfBirth = TravelUtils.formatDate(traveller.getBirthDate(), "dd/MM/yyyy");
                    // A true gender flag maps to "M" and false to "F".
                    String gender = traveller.getGenderBool() ? "M" : "F";

                    String email = null;
                    // Only the first email, phone and travel document of each traveler are carried
                    // over; a missing or null first entry leaves those fields null.
                    if (traveller.getEmailList() != null && !traveller.getEmailList().isEmpty()
                            && traveller.getEmailList().get(0) != null) {
                        email = traveller.getEmailList().get(0).getEmail();
                    }

                    String phoneCode = null;
                    String phoneNumber = null;
                    if (traveller.getPhoneNumberList() != null && !traveller.getPhoneNumberList().isEmpty()
                            && traveller.getPhoneNumberList().get(0) != null) {
                        PhoneNumber phone = traveller.getPhoneNumberList().get(0);
                        phoneCode = phone.getCode();
                        phoneNumber = phone.getNumber();
                    }

                    String nationality = null;
                    String countryOfIssue = null;
                    String passportNumber = null;
                    String passportExpiryDate = null;
                    if (traveller.getTravelDocumentList() != null && !traveller.getTravelDocumentList().isEmpty()
                            && traveller.getTravelDocumentList().get(0) != null) {
                        TravelDocument document = traveller.getTravelDocumentList().get(0);
                        // Nationality and country of issue are kept as their ISO3 abbreviations.
                        nationality = document.getCountry() != null ? document.getCountry().getAbbreviation_iso3() : null;
                        countryOfIssue = document.getCountryOfIssue() != null ? document.getCountryOfIssue().getAbbreviation_iso3() : null;
                        passportNumber = document.getPassportNumber();
                        passportExpiryDate = TravelUtils.formatDate(document.getExpireDate(), "dd/MM/yyyy");
                    }

                    Map<String, AdditionalDoc> additionalDocs = traveller.getAdditionalDocs();

                    String programType = null;
                    String programNumber = null;
                    // The loyalty number is copied only when an allowed frequent-flyer program is
                    // present, paired with that program's prefix.
                    if (traveller.getAllowedFFProgram() != null) {
                        programType = traveller.getAllowedFFProgram().getPrefix();
                        programNumber = traveller.getEnrichNumber();
                    }

                    String specialMeal = null;
                    String wheelChair = null;
                    String visionDisability = null;
                    String hearingDisability = null;
                    if (traveller.getTravelPreferences() != null && traveller.getTravelPreferences().getTravelerSSR() != null) {
                        TravelerSSR travelerSSR = traveller.getTravelPreferences().getTravelerSSR();
                        specialMeal = travelerSSR.getSpecialMeals();
                        wheelChair = travelerSSR.getWheelChair();
                        visionDisability = travelerSSR.getBlind();
                        hearingDisability = travelerSSR.getDeaf();
                    }

                    LoggedUser loggedUser = traveller.getLoggedUser();
                    String tier = loggedUser != null ? loggedUser.getTier() : null;

                    Passenger passenger = new Passenger();
                    passenger.setTitle(title);
                    passenger.setFirstName(firstName);
                    passenger.setMiddleName(middleName);
                    passenger.setLastName(lastName);
                    passenger.setIsMainUser(mainUser);
                    passenger.setDateOfBirth(dateOfBirth);
                    passenger.setGender(gender);
                    passenger.setEmail(email);
                    passenger.setPhoneCode(phoneCode);
                    passenger.setPhoneNumber(phoneNumber);
                    passenger.setNationalityISO(nationality);
                    passenger.setCountryOfIssueISO(countryOfIssue);
                    passenger.setPassportNumber(passportNumber);
                    passenger.setPassportExpiryDate(passportExpiryDate);
                    passenger.setAdditionalDocs(additionalDocs);
                    passenger.setProgramType(programType);
                    passenger.setProgramNumber(programNumber);
                    passenger.setSpecialMeal(specialMeal);
                    passenger.setWheelchair(wheelChair);
                    passenger.setVisionDisability(visionDisability);
                    passenger.setHearingDisability(hearingDisability);
                    passenger.setLoggedUser(loggedUser);
                    passenger.setTier(tier);
                    migratedPassengers.add(passenger);
                }

                if (!migratedPassengers.isEmpty()) {
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    // The ContentValues is reused for every row; every key is put again on each
                    // pass, so no value leaks from one passenger into the next.
                    ContentValues passengerValues = new ContentValues();
                    db.beginTransaction();
                    try {
                        for (Passenger passenger : migratedPassengers) {
                            passengerValues.put("title", passenger.getTitle());
                            passengerValues.put("firstName", passenger.getFirstName());
                            passengerValues.put("middleName", passenger.getMiddleName());
                            passengerValues.put("lastName", passenger.getLastName());
                            passengerValues.put("mainUser", passenger.getIsMainUser());
                            passengerValues.put("dateOfBirth", passenger.getDateOfBirth());
                            passengerValues.put("gender", passenger.getGender());
                            passengerValues.put("email", passenger.getEmail());
                            passengerValues.put("phoneCode", passenger.getPhoneCode());
                            passengerValues.put("phoneNumber", passenger.getPhoneNumber());
                            passengerValues.put("nationalityCode", passenger.getNationalityISO());
                            passengerValues.put("countryOfIssueCode", passenger.getCountryOfIssueISO());
                            passengerValues.put("passportNumber", passenger.getPassportNumber());
                            passengerValues.put("passportExpiryDate", passenger.getPassportExpiryDate());
                            // Additional documents and logged-in data are written as serialized
                            // blobs, which getMainUser later turns back into objects.
                            passengerValues.put("additionalDocs", passenger.getAdditionalDocsSerializable());
                            passengerValues.put("programType", passenger.getProgramType());
                            passengerValues.put("programNumber", passenger.getProgramNumber());
                            passengerValues.put("specialMeal", passenger.getSpecialMeal());
                            passengerValues.put("wheelChair", passenger.getWheelchair());
                            passengerValues.put("hearingDisability", passenger.getHearingDisability());
                            passengerValues.put("visionDisability", passenger.getVisionDisability());
                            passengerValues.put("tier", passenger.getTier());
                            passengerValues.put("loggedInData", passenger.getLoggedUserSerializable());
                            passengerValues.put("documentId", passenger.getDocumentId());
                            // All rows share one transaction, so a failure on any insert rolls
                            // back every migrated passenger.
                            db.insert("Passengers", null, passengerValues);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    db.close();
                }
            }

            // Preferences are written only when a main traveler blob exists, from the notification
            // settings and preferred airport held in its travel preferences.
            TravelerInfo mainTraveler = getInstance().getTravelerInfo();
            if (mainTraveler != null) {
                Airport defaultAirport = TravelUtils.getDefaultAirport(AppController.getInstance().getApplicationContext());
                String airportCode = defaultAirport != null ? defaultAirport.getCode() : null;

                // The fallback values are beforeYouFly 1, boarding 0 and checkInReminder 1; they
                // apply when flight preferences are missing, and boarding and checkInReminder also
                // fall back when only the notifications are missing.
                int beforeYouFly = 1;
                int boarding;
                int checkInReminder;
                TravelPreferences travelPreferences = mainTraveler.getTravelPreferences();
                if (travelPreferences != null && mainTraveler.getTravelPreferences().getFlightPreferencesList() != null) {
                    FlightPreferences flightPreferences = mainTraveler.getTravelPreferences().getFlightPreferencesList();
                    FlightNotifications notifications = flightPreferences.getFlightNotifiactions();
                    if (notifications != null) {
                        beforeYouFly = notifications.isBeforeYouFly() ? 1 : 0;
                        boarding = notifications.isBoardingNotification() ? 1 : 0;
                        checkInReminder = notifications.isCheckInReminder() ? 1 : 0;
                    } else {
                        checkInReminder = 1;
                        boarding = 0;
                    }
                    // A preferred airport in the flight preferences overrides the device default
                    // airport found above.
                    if (flightPreferences.getPreferredAirport() != null) {
                        airportCode = flightPreferences.getPreferredAirport().getCode();
                    }
                } else {
                    beforeYouFly = 1;
                    boarding = 0;
                    checkInReminder = 1;
                }
                databaseHelper.savePreferences(1L, beforeYouFly, boarding, null, null, airportCode, checkInReminder, null);
            }
            // Clearing the flag keeps later calls from inserting the same passengers a second
            // time.
            databaseHelper.recreatedPassengers = false;
        }
    }

    // Moves the legacy serialized bookings and their boarding passes into the trips table
    public void migrateTrips() {
        if (databaseHelper.recreatedTrips) {
            List<Trip> migratedTrips = new ArrayList<>();
            List<Book> bookings = getInstance().getBookingsList();
            // A missing current list becomes an empty one, so past bookings can still be appended
            // and migrated.
            if (bookings == null) {
                bookings = new ArrayList<>();
            }
            List<Book> pastBookings = getInstance().getBookingsListPast();
            if (pastBookings != null) {
                bookings.addAll(pastBookings);
            }

            for (Book book : bookings) {
                HashMap<String, BoardingPass> boardingPasses = null;
                // Bookings that are null or have no air reservations are skipped because they have
                // no booking reference to key a trip on.
                if (book != null && book.getAirReservations() != null) {
                    TripBoarding boarding = TravelUtils.findTripByBookingRef(book.getAirReservations().getBookingReferenceID());
                    if (boarding != null && boarding.getBoardingPasses() != null
                            && !boarding.getBoardingPasses().isEmpty()) {
                        boardingPasses = new HashMap<>();
                        for (BoardingPass pass : boarding.getBoardingPasses()) {
                            // Passes are keyed by flight number and e-ticket joined by a comma, so
                            // flight "123" with ticket "456" becomes "123,456"; a second pass with
                            // the same pair replaces the first.
                            boardingPasses.put(pass.getFlightNumber() + "," + pass.geteTicket(), pass);
                        }
                    }
                    // Migrated trips start with no check-in data and take their cancelled state
                    // from the book.
                    migratedTrips.add(new Trip(book.getAirReservations().getBookingReferenceID(), book, null, boardingPasses,
                            book.isCanceled()));
                }
            }

            if (!migratedTrips.isEmpty()) {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                ContentValues tripValues = new ContentValues();
                db.beginTransaction();
                try {
                    for (Trip trip : migratedTrips) {
                        // The reused ContentValues gets every column again for each trip, so
                        // earlier values are always overwritten.
                        tripValues.put("bookRef", trip.getBookRef());
                        tripValues.put("book", trip.getBookSerialized());
                        tripValues.put("checkIn", trip.getCheckInSerialized());
                        tripValues.put("boardingPass", trip.getBoardingPassesSerialized());
                        tripValues.put("canceledTrip", trip.getCanceledTrip());
                        db.insert("trips", null, tripValues);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                db.close();
            }
            // Reset so the legacy bookings are not copied into the trips table again on a later
            // call.
            databaseHelper.recreatedTrips = false;
        }
    }

	/**
	 * Looks up a User_Profile blob by item name and returns it deserialized, or null when the
	 * helper and Serializer give nothing back.
	 */
	private Object getFromDbAndUnSerialize(String pColKey) {

		// This is to support case insensitive
		pColKey = pColKey.toLowerCase(Locale.ENGLISH);

        Object object = Serializer.deserializeObject(databaseHelper.findBlob("User_Profile", "b_UserProfileItem_Value",
                                "t_UserProfileItem_Name", pColKey));

        if(object != null)
            return object;
		return null;
	}

}
