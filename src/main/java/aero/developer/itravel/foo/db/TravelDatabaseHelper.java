/*
 * Keeps the app's local SQLite store: it creates and migrates the tables, and reads and writes
 * passenger rows, serialized trip records, a preferences row and name-to-blob cache tables.
 * Passenger and trip objects are flattened into columns. Their nested parts go in as byte arrays
 * from their own serializer getters and come back through Serializer.deserializeObject. Most
 * methods get a database handle, do their work inside a transaction that commits only once
 * setTransactionSuccessful is reached, then close the handle. A shared helper is built lazily by
 * getInstance, and two public flags record which tables the last upgrade created.
 */
package aero.developer.itravel.foo.db;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinPassengers;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;
import aero.developer.itravel.foo.utils.Serializer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As a SQLiteOpenHelper, it has onCreate run for a file with no stored version and onUpgrade run
 * when the stored version is below VERSION. Both run before the first readable or writable handle
 * is returned.
 */
public class TravelDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the next open call onUpgrade with the stored version as oldVersion.
     * Every migration step below compares against that old value.
     */
    private final static int VERSION = 29;
    /**
     * Filled on the first getInstance call and reused afterwards. It is public, so other code can
     * also assign it directly.
     */
    public static TravelDatabaseHelper instance;
    /**
     * Set to true by onUpgrade when the stored version was below 12 and the Passengers and
     * Preferences create statements ran. It starts false for each new helper, and nothing in this
     * class resets it.
     */
    public boolean recreatedPassengers = false;
    /**
     * Set to true by onUpgrade when the stored version was below 16 and the trips create statement
     * ran.
     */
    public boolean recreatedTrips = false;

    public TravelDatabaseHelper(Context context) {
        // Names the database file "ITravel.jet" and uses the default cursor factory. The file is
        // only opened or created when a handle is first requested.
        super(context, "ITravel.jet", null, VERSION);

    }

    public static TravelDatabaseHelper getInstance() {
        if (instance == null) {
            // Built from the application context that AppController supplies, so
            // AppController.getInstance() must already return an object on the first call.
            instance = new TravelDatabaseHelper(AppController.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Every statement uses IF NOT EXISTS, so the same text can be repeated from onUpgrade without
     * failing on tables that are already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on t_flightId with ON CONFLICT REPLACE means a second insert for the same flight
        // removes the older row and keeps the new one. Each flight therefore holds at most one
        // notification row.
        db.execSQL("create table IF NOT EXISTS FlightsNotifications (pa_notificationId integer primary key autoincrement,t_flightId text ,t_notificationText BLOB , UNIQUE ('t_flightId') ON CONFLICT REPLACE);");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS Passengers (passengerId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,title TEXT, firstName TEXT, middleName TEXT, lastName TEXT, mainUser INTEGER DEFAULT 0, dateOfBirth TEXT, gender TEXT, email TEXT, phoneCode TEXT, phoneNumber TEXT, nationalityCode TEXT, countryOfIssueCode TEXT, passportNumber TEXT, passportExpiryDate TEXT, additionalDocs BLOB, programType TEXT, programNumber TEXT, specialMeal TEXT, wheelChair TEXT, hearingDisability TEXT, visionDisability TEXT, tier TEXT, loggedInData BLOB, documentId TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS Preferences (PreferencesId INTEGER NOT NULL PRIMARY KEY,BeforeYouFly INTEGER DEFAULT 0, Boarding INTEGER DEFAULT 0, CabinClass TEXT, CJLastUpdate TEXT, FavoriteAirport TEXT, MobileCheckIn INTEGER DEFAULT 0, PreferredSeating TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS company (companyId INTEGER NOT NULL PRIMARY KEY,companyName TEXT, addressLine1 TEXT, addressLine2 TEXT, city TEXT, country TEXT, emailAddress TEXT, mobileNumber TEXT, landLineNumber TEXT, gstPassengerId INTEGER,state TEXT, zip TEXT, taxNumber TEXT );");
        // trips has no primary key or unique constraint, so rows are told apart only by the
        // bookRef value stored in them.
        db.execSQL("CREATE TABLE IF NOT EXISTS trips (bookRef TEXT, book BLOB, checkIn BLOB, boardingPass BLOB, canceledTrip INTEGER DEFAULT 0);");
        // ConfigCache and User_Profile are name-to-blob tables. They are read and written through
        // findBlob, upsertBlob and deleteRows, and neither has a constraint on its name column.
        db.execSQL("CREATE TABLE IF NOT EXISTS ConfigCache (t_configItem_Name TEXT, b_configItem_Value BLOB);");
        db.execSQL("CREATE TABLE IF NOT EXISTS User_Profile (t_UserProfileItem_Name TEXT, b_UserProfileItem_Value BLOB);");
    }

    /**
     * Every step tests oldVersion on its own rather than running in a chain. A jump from 10 to 29
     * therefore runs each matching block in the order written, all within this one call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            // FlightsNotifications and company are issued on every upgrade. IF NOT EXISTS makes
            // this a no-op where they already exist.
            db.execSQL("create table IF NOT EXISTS FlightsNotifications (pa_notificationId integer primary key autoincrement,t_flightId text ,t_notificationText BLOB , UNIQUE ('t_flightId') ON CONFLICT REPLACE);");
            db.execSQL("CREATE TABLE IF NOT EXISTS company (companyId INTEGER NOT NULL PRIMARY KEY,companyName TEXT, addressLine1 TEXT, addressLine2 TEXT, city TEXT, country TEXT, emailAddress TEXT, mobileNumber TEXT, landLineNumber TEXT, gstPassengerId INTEGER,state TEXT, zip TEXT, taxNumber TEXT );");

            if (oldVersion < 12) {
                // This statement already includes documentId. On versions below 12, the later
                // ALTER that adds documentId then throws, and its empty catch absorbs that.
                db.execSQL(
                        "CREATE TABLE IF NOT EXISTS Passengers (passengerId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,title TEXT, firstName TEXT, middleName TEXT, lastName TEXT, mainUser INTEGER DEFAULT 0, dateOfBirth TEXT, gender TEXT, email TEXT, phoneCode TEXT, phoneNumber TEXT, nationalityCode TEXT, countryOfIssueCode TEXT, passportNumber TEXT, passportExpiryDate TEXT, additionalDocs BLOB, programType TEXT, programNumber TEXT, specialMeal TEXT, wheelChair TEXT, hearingDisability TEXT, visionDisability TEXT, tier TEXT, loggedInData BLOB, documentId TEXT );");
                db.execSQL("CREATE TABLE IF NOT EXISTS Preferences (PreferencesId INTEGER NOT NULL PRIMARY KEY,BeforeYouFly INTEGER DEFAULT 0, Boarding INTEGER DEFAULT 0, CabinClass TEXT, CJLastUpdate TEXT, FavoriteAirport TEXT, MobileCheckIn INTEGER DEFAULT 0, PreferredSeating TEXT );");
                recreatedPassengers = true;
            }

            // These deletes run only when TravelUtils.isAirlineAI() returns true. Afterwards,
            // findBlob finds nothing for these two names until something writes them again.
            if (TravelUtils.isAirlineAI() && oldVersion < 15) {
                db.execSQL("delete from ConfigCache where t_configItem_Name ='billDeskBanksMap'");
                db.execSQL("delete from ConfigCache where t_configItem_Name ='customerSupport'");
            }

            // Below 16 the trips table is created and recreatedTrips is raised, so code reading
            // the flag can tell the table started empty.
            if (oldVersion < 16) {
                db.execSQL("CREATE TABLE IF NOT EXISTS trips (bookRef TEXT, book BLOB, checkIn BLOB, boardingPass BLOB, canceledTrip INTEGER DEFAULT 0);");
                recreatedTrips = true;
            }

            if (TravelUtils.isAirlineAI() && oldVersion < 17) {
                db.execSQL("delete from ConfigCache where t_configItem_Name ='passengerTypes'");
            }

            // The aircrafts entry is deleted again by the blocks that follow. Deleting a row that
            // is already gone does nothing, so running two or three of these in one upgrade is
            // harmless.
            if (oldVersion <= 17) {
                db.execSQL("delete from ConfigCache where t_configItem_Name ='aircrafts'");

            }
            // ADD COLUMN throws when documentId already exists, for example when the table was
            // just created above. The empty catch lets the rest of the upgrade continue.
            if (oldVersion <= 18) {
                try {
                    db.execSQL(
                            "ALTER TABLE Passengers ADD COLUMN documentId TEXT ");
                } catch (Exception ex) {
                }
            }
            if (oldVersion <= 19 && TravelUtils.isAirlineAI()) {
                try {
                    db.execSQL("delete from ConfigCache where t_configItem_Name ='aircrafts'");
                } catch (Exception ex) {

                }
            }
            // VERSION is 29 and newVersion must exceed oldVersion to get here, so oldVersion is at
            // most 28. This block therefore runs on every upgrade to the current version.
            if (oldVersion <= 29) {
 try {
                db.execSQL("delete from ConfigCache where t_configItem_Name ='aircrafts'");
  // Also passes null to AppConfig.setAirports. An exception from either call is swallowed, so the
  // upgrade still finishes.
  AppConfig.getInstance().setAirports(null);
                 } catch (Exception ex) {

                }
            }

        }

    }

    /**
     * Returns the passengerId that AUTOINCREMENT assigned, or -1 for a null passenger.
     * SQLiteDatabase.insert also returns -1 when SQLite rejects the row.
     */
    public long insertPassenger(Passenger passenger) {

        if (passenger != null) {

            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();

            // If a put or the insert throws, setTransactionSuccessful is skipped, so
            // endTransaction in the finally rolls the insert back.
            db.beginTransaction();

            long passengerId;
            try {

                // passengerId is not put, which leaves AUTOINCREMENT to choose it.
                values.put("title", passenger.getTitle());
                values.put("firstName", passenger.getFirstName());
                values.put("middleName", passenger.getMiddleName());
                values.put("lastName", passenger.getLastName());
                values.put("mainUser", passenger.getIsMainUser());
                values.put("dateOfBirth", passenger.getDateOfBirth());
                values.put("gender", passenger.getGender());
                values.put("email", passenger.getEmail());
                values.put("phoneCode", passenger.getPhoneCode());
                values.put("phoneNumber", passenger.getPhoneNumber());
                values.put("nationalityCode", passenger.getNationalityISO());
                values.put("countryOfIssueCode", passenger.getCountryOfIssueISO());
                values.put("passportNumber", passenger.getPassportNumber());
                values.put("passportExpiryDate", passenger.getPassportExpiryDate());
                // Stored as bytes from the passenger's serializer getter. getPassengers reads this
                // column back at index 15 and deserializes it into a HashMap.
                values.put("additionalDocs", passenger.getAdditionalDocsSerializable());
                values.put("programType", passenger.getProgramType());
                values.put("programNumber", passenger.getProgramNumber());
                values.put("specialMeal", passenger.getSpecialMeal());
                values.put("wheelChair", passenger.getWheelchair());
                values.put("hearingDisability", passenger.getHearingDisability());
                values.put("visionDisability", passenger.getVisionDisability());
                values.put("tier", passenger.getTier());
                values.put("loggedInData", passenger.getLoggedUserSerializable());
                values.put("documentId", passenger.getDocumentId());

                passengerId = db.insert("Passengers", null, values);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
            return passengerId;
        } else {
            return -1;
        }

    }

    /**
     * Overwrites every column of the row whose passengerId equals passenger.getPassengerId(). When
     * no row matches, update changes nothing and no row is added. A null passenger is ignored.
     */
    public void updatePassenger(Passenger passenger) {
        if (passenger != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("title", passenger.getTitle());
                values.put("firstName", passenger.getFirstName());
                values.put("middleName", passenger.getMiddleName());
                values.put("lastName", passenger.getLastName());
                values.put("mainUser", passenger.getIsMainUser());
                values.put("dateOfBirth", passenger.getDateOfBirth());
                values.put("gender", passenger.getGender());
                values.put("email", passenger.getEmail());
                values.put("phoneCode", passenger.getPhoneCode());
                values.put("phoneNumber", passenger.getPhoneNumber());
                values.put("nationalityCode", passenger.getNationalityISO());
                values.put("countryOfIssueCode", passenger.getCountryOfIssueISO());
                values.put("passportNumber", passenger.getPassportNumber());
                values.put("passportExpiryDate", passenger.getPassportExpiryDate());
                values.put("additionalDocs", passenger.getAdditionalDocsSerializable());
                values.put("programType", passenger.getProgramType());
                values.put("programNumber", passenger.getProgramNumber());
                values.put("specialMeal", passenger.getSpecialMeal());
                values.put("wheelChair", passenger.getWheelchair());
                values.put("hearingDisability", passenger.getHearingDisability());
                values.put("visionDisability", passenger.getVisionDisability());
                values.put("tier", passenger.getTier());
                values.put("loggedInData", passenger.getLoggedUserSerializable());
                values.put("documentId", passenger.getDocumentId());
                db.update("Passengers", values, "passengerId = ?",
                        new String[]{String.valueOf(passenger.getPassengerId())});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }

    }

    /**
     * Synchronized on this helper, as getTrips is. Columns are read by position, so index 0 is
     * passengerId and 24 is documentId, matching the CREATE TABLE order. Adding or reordering
     * columns means changing these indexes. An empty table makes moveToFirst false and returns an
     * empty list.
     */
    public synchronized List<Passenger> getPassengers() {
        List<Passenger> passengers = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            String selectQuery = "SELECT * FROM Passengers";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Passenger passenger = new Passenger();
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
                    // The blob is deserialized and cast to HashMap. Index 23 below is cast to
                    // LoggedUser in the same way.
                    passenger.setAdditionalDocs(
                            (HashMap) Serializer.deserializeObject(cursor.getBlob(15)));
                    passenger.setProgramType(cursor.getString(16));
                    passenger.setProgramNumber(cursor.getString(17));
                    passenger.setSpecialMeal(cursor.getString(18));
                    passenger.setWheelchair(cursor.getString(19));
                    passenger.setHearingDisability(cursor.getString(20));
                    passenger.setVisionDisability(cursor.getString(21));
                    passenger.setTier(cursor.getString(22));
                    passenger.setLoggedUser((LoggedUser) Serializer.deserializeObject(cursor.getBlob(23)));
                    passenger.setDocumentId(cursor.getString(24));
                    passengers.add(passenger);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();

        return passengers;
    }

    /**
     * Removes the row with this passengerId. An id with no row deletes nothing and raises no
     * error.
     */
    public void deletePassenger(long passengerId) {
        SQLiteDatabase db = this.getReadableDatabase();


        db.beginTransaction();
        try {

            db.execSQL("delete from " + "Passengers" + " where " + "passengerId" + " =? ",
                    new String[]{String.valueOf(passengerId )});

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        db.close();
    }


    /**
     * Returns the deserialized Book of each trips row and skips rows whose blob deserializes to
     * null. Two rows saved for one bookRef give two entries.
     */
    public List<Book> getBooks() {
        List<Book> books = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            String selectQuery = "SELECT book FROM trips";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Book book = (Book) Serializer.deserializeObject(cursor.getBlob(cursor.getColumnIndex("book")));
                    if (book != null) {
                        books.add(book);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return books;
    }

    /**
     * Indexes 0 to 4 follow the trips CREATE TABLE order: bookRef, book, checkIn, boardingPass,
     * canceledTrip. SELECT * keeps them valid only while that order holds.
     */
    public synchronized List<Trip> getTrips() {
        List<Trip> trips = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();

        try {
            String selectQuery = "SELECT * FROM trips";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Trip trip = new Trip();
                    trip.setBookRef(cursor.getString(0));
                    trip.setBook((Book) Serializer.deserializeObject(cursor.getBlob(1)));
                    trip.setCheckIn((CheckinPassengers) Serializer.deserializeObject(cursor.getBlob(2)));
                    trip.setBoardingPasses(
                            (HashMap) Serializer.deserializeObject(
                                    cursor.getBlob(3)));
                    // Passes the raw int through. getTrip instead turns the same column into a
                    // boolean.
                    trip.setCanceledTrip((cursor.getInt(4)));
                    trips.add(trip);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        return trips;
    }


    /**
     * Returns null when no row has this bookRef. When several rows share it, the loop builds a
     * Trip for each and keeps the last one the cursor yields.
     */
    public Trip getTrip(String bookRef) {
        SQLiteDatabase db = this.getReadableDatabase();
        Trip trip = null;
        db.beginTransaction();
        Cursor cursor = db.query("trips", new String[]{"bookRef", "book", "checkIn", "boardingPass",
                        "canceledTrip"}, "bookRef=?",
                new String[]{bookRef}, null, null, null, null);
        try {

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Any canceledTrip value other than 1 gives false.
                    trip = new Trip(cursor.getString(0),
                            (Book) Serializer.deserializeObject(cursor.getBlob(1)),
                            (CheckinPassengers) Serializer.deserializeObject(cursor.getBlob(2)),
                            (HashMap) Serializer.deserializeObject(
                                    cursor.getBlob(3)), (cursor.getInt(4) == 1 ? true : false));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        return trip;
    }

    /**
     * A null or empty bookRef returns null without opening the database. Otherwise the book of the
     * first matching row is returned, or null when none matches.
     */
    public Book getBook(String bookRef) {

        Book book = null;
        if (!TextUtils.isEmpty(bookRef)) {
            SQLiteDatabase db = this.getReadableDatabase();

            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT book FROM trips WHERE bookRef=?", new String[]{bookRef});
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    book = (Book) Serializer.deserializeObject(cursor.getBlob(cursor.getColumnIndex("book")));
                }
                if (cursor != null) {
                    cursor.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return book;
    }

    /**
     * Always inserts a new row, so saving the same bookRef twice leaves two rows. getTrip then
     * builds its result from the last one its cursor yields. A null trip is ignored.
     */
    public void saveTrip(Trip trip) {

        if (trip != null) {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            db.beginTransaction();


            try {
                values.put("bookRef", trip.getBookRef());
                values.put("book", trip.getBookSerialized());
                values.put("checkIn", trip.getCheckInSerialized());
                values.put("boardingPass", trip.getBoardingPassesSerialized());
                values.put("canceledTrip", trip.getCanceledTrip());

                db.insert("trips", null, values);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            db.close();
        }
    }

    /**
     * CONFLICT_REPLACE removes an existing row only when the new row breaks a primary key or
     * unique constraint on the table. Where the key column has neither constraint, each call adds
     * another row.
     */
    public void upsertBlob(String table, String keyColumn, String key,
            String blobColumn, byte[] value) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            values.put(keyColumn, key);
            values.put(blobColumn, value);

            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // fall back to a plain replace if the insert failed
            try {
                ContentValues valuesX = new ContentValues();
                valuesX.put(keyColumn, key);
                valuesX.put(blobColumn, value);
                db.replace(table, null, valuesX);
                // If this replace also throws, the transaction ends without success, nothing is
                // written and the exception is not passed on.
                db.setTransactionSuccessful();
            } catch (Exception exy) {
            }
        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * Removes every row whose keyColumn equals key exactly, so all rows stored under that key go
     * together.
     */
    public void deleteRows(String table, String keyColumn, String key) {
        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        try {

            // table and keyColumn are concatenated into the statement and only key is bound. Callers
            // must pass fixed table and column names.
            db.execSQL("delete from " + table + " where " + keyColumn + " =? ", new String[]{key});

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public byte[] findBlob(String table, String blobColumn, String keyColumn, String key) {

        // The key is matched case-insensitively through LOWER on both sides. table, blobColumn and
        // keyColumn are concatenated into the SQL, so only key is bound as a parameter. Callers must
        // pass fixed identifiers for the other three.
        String cacheQueryBlob =
                "SELECT " + blobColumn + " FROM " + table + " WHERE  LOWER(" + keyColumn + ") =  LOWER(?)";

        SQLiteDatabase db = this.getReadableDatabase();

        db.beginTransaction();
        byte[] blob = null;

        try {

            Cursor cursor = db.rawQuery(cacheQueryBlob, new String[]{String.valueOf(key)});

            // When several rows match, blob is overwritten on each pass and the last row read
            // wins. With no match it stays null.
            if (cursor.moveToFirst()) {
                do {
                    blob = cursor.getBlob(cursor.getColumnIndex(blobColumn));
                } while (cursor.moveToNext());
            }

            cursor.close();

            db.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            // The empty catch above means a failed query returns null, or the blob read before the
            // failure. The finally closes the database on both paths.
            db.endTransaction();
            db.close();
        }
        return blob;
    }

    /**
     * PreferencesId is the primary key, so a second call with an id already stored makes insert
     * return -1 and leaves the stored row unchanged. getPreferences reads only id 1.
     */
    public void savePreferences(long id, int beforeUFly, int boarding, String cabinClass,
            String cjLatUpdate, String favoriteAirport,
            int mobileCheckin, String preferredSeating) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        db.beginTransaction();

        try {

            values.put("PreferencesId", id);
            values.put("BeforeYouFly", beforeUFly);
            values.put("Boarding", boarding);
            values.put("CabinClass", cabinClass);
            values.put("CJLastUpdate", cjLatUpdate);
            values.put("FavoriteAirport", favoriteAirport);
            values.put("MobileCheckIn", mobileCheckin);
            values.put("PreferredSeating", preferredSeating);

            db.insert("Preferences", null, values);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * Returns null when no row with PreferencesId 1 exists. Columns are read by their position in
     * the projection array, not in the table.
     */
    public PassengerPreferences getPreferences() {
        SQLiteDatabase db = this.getReadableDatabase();

        //record id=1
        Cursor cursor = db.query("Preferences",
                new String[]{"PreferencesId", "BeforeYouFly", "Boarding", "CabinClass",
                        "CJLastUpdate", "FavoriteAirport", "MobileCheckIn", "PreferredSeating"},
                "PreferencesId=?", new String[]{String.valueOf(1)}, null, null, null, null);
        PassengerPreferences prefs = null;

        if (cursor != null && cursor.moveToFirst()) {

            prefs = new PassengerPreferences();
            prefs.setPreferencesId(cursor.getLong(0));
            prefs.setBeforeYouFly(cursor.getInt(1));
            prefs.setBoarding(cursor.getInt(2));
            prefs.setCabinClass(cursor.getString(3));
            prefs.setCjLastUpdate(cursor.getString(4));
            prefs.setFavoriteAirportCode(cursor.getString(5));
            prefs.setMobileCheckIns(cursor.getInt(6));
            prefs.setPreferredSeating(cursor.getString(7));

        }
        if (cursor != null) {
            cursor.close();
        }
        return prefs;
    }


}
