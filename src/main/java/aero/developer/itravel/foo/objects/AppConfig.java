/*
 * Holds the app's configuration as one shared instance whose values are read on demand from a
 * database cache, where each item is stored as a serialized object under a lowercased name. Most
 * getters return the field if it is set; otherwise they fetch and deserialize it through
 * getFromDbAndUnSerialize and keep the result. Several flag and object getters instead re-read the
 * store on every call. Setters only change memory and never write to the store, so a value set
 * this way lasts until reInitializeAppConfig or setInstance replaces the instance. The list of
 * states comes from a bundled raw JSON resource rather than the cache.
 */
package aero.developer.itravel.foo.objects;

import app.ui.mainbutton.states.State;
import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import aero.developer.itravel.foo.db.DbAccessor;
import app.account.PreferencesFragment;
import app.booking.support.TravelUtils;
import app.booking.support.JsonUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.UpdateApp_FromConfig.NativeSpecificInfo;
import aero.developer.itravel.foo.objects.config.BillDeskBanksMap;
import aero.developer.itravel.foo.objects.config.PassengerType;
import aero.developer.itravel.foo.utils.Serializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observable is not Serializable, so its list of observers is not part of the serialized form. The
 * static instance field is not serialized either.
 */
public class AppConfig extends Observable implements Serializable{

    public final long serialVersionUID = -6272149070862821898L;
    public String processingDurationMillis;
    public boolean authorisedAPI = false;
    public boolean success = true;
    public String airline;
    public String lastUpdate;
    public String defaultAirport;
    public String airlineCode;
    public String airlineName;
    public String defaultCurrency;
    public String announcement;
    public List<String> cabinClasses;
    public List<Airport> airports;
    public List<AirlineOffice> airlineOffices;
    public List<CallCenter> callCenters;
    public boolean askForFFNumberWhenBooking;
    public boolean askForFFNumberWhenCheckingIn;
    public boolean askForFFNumberForNextPax;
    /**
     * Starts as an empty map rather than null so that getFunctionAvailable treats it as not yet
     * loaded and reads it from the store on the first call.
     */
    public HashMap<String, Boolean> functionAvailable = new HashMap<>();
    public boolean payPalEnabled;
    public List<String> payPalSupportedCurrencies;
    public boolean customerJourneyAirline = false;
    public int cjpShowBookingsFromDay;
    public boolean oneWorldSupported;
    public String countryCodeISO3166;
    /**
     * Read only through getMapValidRoutes, which fills it once from the store under the key
     * "mapvalidroutes".
     */
    public HashMap<String, List<String>> mapValidRoutes = null;
    /**
     * Filled only through the private getAirportsMap and read by getAirport, which looks up
     * airports by their three-letter code.
     */
    public HashMap<String, Airport> airportsMap = null;
    public HashMap<String, String> termsAndConditions = null;
    public HashMap<String, String> privacyPolicies = null;
    public HashMap<String, String> legalTexts = null;
    /**
     * Maps a language code to announcement text; getAnnouncement picks an entry from it and copies
     * the chosen text into announcement.
     */
    public HashMap<String, String> announcementMap = null;
    public List<AllowedFFProgram> AllowedFFPrograms = null;
    public List<Country> Countries = null;
    public CheckinConfig checkinConfig = null;
    public CompanyDetailsApiConfig companyDetailsApiConfig = null;
    /**
     * Starts as an empty list. No getter loads it from the store, so it holds only what setErrors
     * assigns.
     */
    public List<Error> errors = new ArrayList<>();
    public HashMap<String, String> aircrafts = null;
    public String generalConditionsUrl = null;
    /**
     * Zero means "not loaded": getDaysToMaxDepartDate keeps trying the store while the value is
     * zero or negative.
     */
    public int daysToMaxDepartDate = 0;
    public List<String> firstClassRBDs;
    public List<String> businessClassRBDs;
    /**
     * Starts at -1 so that getSeatReservationMode treats it as not loaded; any value of zero or
     * below triggers another read.
     */
    public int seatReservationMode = -1;
    public boolean enableGstRefund = false;
    public String gstUrl = null;
    public String addressPattern = null;
    /**
     * Two fields share this line. billDeskBanksMap is re-read from the store on every getter call,
     * while passengerTypes is loaded once and then kept.
     */
    public BillDeskBanksMap billDeskBanksMap = null;public List<PassengerType> passengerTypes = null;
    public CustomerSupport customerSupport = null;
    /**
     * Loaded from the raw states resource by getStates, not from the database cache.
     */
    public List<State> states = null;
    public NativeSpecificInfo nativeSpecificInfo;
    /**
     * Shared instance returned by getInstance and replaced by reInitializeAppConfig or
     * setInstance.
     */
    public static AppConfig instance;

    /**
     * Creates a DbAccessor and keeps no reference to it, so any effect comes from that class's own
     * constructor. The fields keep their declared defaults, and config values are loaded later,
     * one getter at a time.
     */
    public AppConfig() {
        new DbAccessor();
    }

    /**
     * Loads the airport map once. If the store has no entry, the field stays null and the next
     * call tries the store again.
     */
    private HashMap<String, Airport> getAirportsMap() {
        if (airportsMap== null) {
            airportsMap = (HashMap<String, Airport>) this.getFromDbAndUnSerialize("airportsMap");
        }
        return airportsMap;
    }

    /**
     * Lowercases the key with Locale.ENGLISH, so device locale rules such as the Turkish dotted i
     * do not change it; for example, "countryCodeISO3166" becomes "countrycodeiso3166". It then
     * passes the ConfigCache table name, the value and name column names and the key to findBlob,
     * and deserializes the returned bytes. Callers cast the result to the type they expect.
     */
    private Object getFromDbAndUnSerialize(String stringToRetrive) {
        stringToRetrive = stringToRetrive.toLowerCase(Locale.ENGLISH);
        return Serializer.deserializeObject(TravelDatabaseHelper.getInstance().findBlob("ConfigCache", "b_configItem_Value", "t_configItem_Name", stringToRetrive));
    }

    /**
     * Static synchronized, so concurrent first calls create only one AppConfig. Later calls return
     * the same object until it is replaced.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }

        return instance;
    }

    /**
     * Reads the whole states resource into a string and parses it as a JSON array. It builds one
     * State per element from its code, name and tinNumber fields.
     */
    public static List<State> getStatesFromJsonFile() {
        List<State> list = new ArrayList<>();
        String result = TravelUtils.readStream(AppController.getInstance().getApplicationContext().getResources().openRawResource(R.raw.states));
        JSONArray jArr = JsonUtils.parseJsonArray(result);

        for (int i = 0; i < jArr.length(); i++) {
            try {
                // An element that throws JSONException is skipped and the loop goes on, so the
                // returned list can be shorter than the array.
                JSONObject stateJson = (JSONObject) jArr.get(i);
                State state = new State();
                state.code = JsonUtils.optNullableString(stateJson, "code");
                state.name = JsonUtils.optNullableString(stateJson, "name");
                state.tinNumber = JsonUtils.optNullableString(stateJson, "tinNumber");
                list.add(state);
            } catch (JSONException e) {
            }
        }

        return list;
    }

    /**
     * Replaces the shared instance with a fresh one whose fields hold only their declared
     * defaults, so the cached getters below read the store again on their next call.
     */
    public static void reInitializeAppConfig() {
        instance = new AppConfig();
    }

    /**
     * The getters below mostly follow this pattern: a null field triggers one store read and the
     * result is kept. A null from the store leaves the field null, so the next call reads again.
     */
    public String getAddressPattern() {
        if (addressPattern == null) {
            addressPattern = (String) getFromDbAndUnSerialize("addressPattern");
        }
        return addressPattern;
    }

    public HashMap<String, String> getAircrafts() {
        if (aircrafts == null) {
            aircrafts = (HashMap<String, String>) getFromDbAndUnSerialize("aircrafts");
        }
        return aircrafts;
    }

    public String getAirline() {
        if (airline == null) {
            airline = (String) getFromDbAndUnSerialize("airline");
        }
        return airline;
    }

    public String getAirlineCode() {
        if (airlineCode == null) {
            airlineCode = (String) getFromDbAndUnSerialize("airlineCode");
        }
        return airlineCode;
    }

    public String getAirlineName() {
        if (airlineName == null) {
            airlineName = (String) getFromDbAndUnSerialize("airlineName");
        }
        return airlineName;
    }

    /**
     * Unlike most getters, this never returns null: a missing store entry is replaced by an empty
     * list and kept, so later calls do not read the store again.
     */
    public List<AirlineOffice> getAirlineOffices() {
        if (airlineOffices == null) {
            airlineOffices = (List<AirlineOffice>) getFromDbAndUnSerialize("airlineOffices");
        }
        if (airlineOffices == null) {
            airlineOffices = new ArrayList<>();
        }
        return airlineOffices;
    }

    /**
     * The code must be non-null and exactly three characters long before the map is touched, so a
     * code such as "LHRX" returns null without loading the map. The instanceof check also returns
     * null for a code that is missing from the map.
     */
    public Airport getAirport(String airportCode) {
        //try to search an airport from the configuration list
        if (airportCode != null && airportCode.length() == 3 && getAirportsMap().get(airportCode) instanceof Airport) {
            return getAirportsMap().get(airportCode);
        }
        return null;
    }

    public List<Airport> getAirports() {
        if (airports == null) {
            airports = (List<Airport>) getFromDbAndUnSerialize("airports");
        }
        return airports;
    }

    /**
     * Only calls getAirports when the list is null or empty. getAirports itself reloads only on
     * null, so an empty list that is already cached is returned unchanged.
     */
    public List<Airport> getAllowedAirport() {
        if (airports == null || airports.isEmpty()) {
            getAirports();
        }
        return airports;
    }

    /**
     * The store key here is "getAllowedFFPrograms", lowercased to "getallowedffprograms", not the
     * field name.
     */
    public List<AllowedFFProgram> getAllowedFFPrograms() {
        if (AllowedFFPrograms == null) {
            AllowedFFPrograms = (List<AllowedFFProgram>) getFromDbAndUnSerialize("getAllowedFFPrograms");
        }
        return AllowedFFPrograms;
    }

    /**
     * Loads the language map once, then resolves the text on every call. It uses the current
     * language's entry if that entry is not blank, otherwise the "en" entry if that is not blank.
     * Example: language "fr" with map {"fr": "  ", "en": "Delay"} returns "Delay". If neither
     * entry qualifies, or the map is null, the announcement field keeps whatever it held before,
     * which can be null.
     */
    public String getAnnouncement() {
        if (announcementMap == null) {
            announcementMap = (HashMap<String, String>) getFromDbAndUnSerialize("announcementMap");
        }
        String currentLanguage = PreferencesFragment.getCurrentLanguage();
        if (announcementMap != null) {
            if (announcementMap.get(currentLanguage) != null && !announcementMap.get(currentLanguage).trim().isEmpty()) {
                announcement = announcementMap.get(currentLanguage);
            } else if (announcementMap.get("en") != null && !announcementMap.get("en").trim().isEmpty()) {
                announcement = announcementMap.get("en");
            }
        }
        return announcement;
    }

    /**
     * Re-read on every call. Casting to boolean unboxes the result, so a missing store entry
     * throws NullPointerException instead of returning a default.
     */
    public boolean getAuthorisedAPI() {
        authorisedAPI = (boolean) getFromDbAndUnSerialize("authorisedAPI");
        return authorisedAPI;
    }

    /**
     * Not cached: every call reads and deserializes the map again and overwrites the field.
     */
    public BillDeskBanksMap getBillDeskBanksMap() {
        billDeskBanksMap = (BillDeskBanksMap) getFromDbAndUnSerialize("billDeskBanksMap");
        return billDeskBanksMap;
    }

    public List<String> getBusinessClassRBDs() {
        if (businessClassRBDs == null) {
            businessClassRBDs = (List<String>) getFromDbAndUnSerialize("businessClassRBDs");
        }
        return businessClassRBDs;
    }

    /**
     * The store holds a CabinClass object, not a list; its getCabinList result is what gets
     * cached. The local variable shadows the field, which is why this.cabinClasses is used for the
     * assignment.
     */
    public List<String> getCabinClasses() {
        if (cabinClasses == null) {
            CabinClass cabinClasses = (CabinClass) getFromDbAndUnSerialize("cabinClasses");
            if (cabinClasses != null) this.cabinClasses = cabinClasses.getCabinList();
        }
        return cabinClasses;
    }

    public List<CallCenter> getCallCenters() {
        if (callCenters == null) {
            callCenters = (List<CallCenter>) getFromDbAndUnSerialize("callCenters");
        }
        return callCenters;
    }

    public CheckinConfig getCheckinConfig() {
        if (checkinConfig == null) {
            checkinConfig = (CheckinConfig) getFromDbAndUnSerialize("checkinConfig");
        }
        return checkinConfig;
    }

    /**
     * Re-read on every call and unboxed to int, so a missing entry throws NullPointerException.
     */
    public int getCjpShowBookingsFromDay() {
        cjpShowBookingsFromDay = (int) getFromDbAndUnSerialize("cjpShowBookingsFromDay");
        return cjpShowBookingsFromDay;
    }

    /**
     * Not cached, and it reads the store key "companydetails" rather than the field name.
     */
    public CompanyDetailsApiConfig getCompanyDetailsApiConfig() {
        companyDetailsApiConfig = (CompanyDetailsApiConfig)getFromDbAndUnSerialize("companyDetails");
        return companyDetailsApiConfig;
    }

    public List<Country> getCountries() {
        if (Countries == null) {
            Countries = (List<Country>) getFromDbAndUnSerialize("Countries");
        }
        return Countries;
    }

    public String getCountryCodeISO3166() {
        if (countryCodeISO3166 == null) {
            countryCodeISO3166 = (String) getFromDbAndUnSerialize("countryCodeISO3166");
        }
        return countryCodeISO3166;
    }

    /**
     * Not cached: each call replaces the field with a fresh deserialized copy from the store.
     */
    public CustomerSupport getCustomerSupport() {
        customerSupport = (CustomerSupport)getFromDbAndUnSerialize("customerSupport");
        return customerSupport;
    }

    /**
     * A stored value of 330 is loaded on the first call and returned from memory afterwards. If
     * the entry is missing or of the wrong type, the exception is swallowed and the value stays 0,
     * so the store is read again on every later call.
     */
    public int getDaysToMaxDepartDate() {
        if (daysToMaxDepartDate<=0) {
            try {
                daysToMaxDepartDate = (int) getFromDbAndUnSerialize("daysToMaxDepartDate");
            } catch (Exception e) {
                //do nothing
            }
        }
        return daysToMaxDepartDate;
    }

    public String getDefaultAirport() {
        if (defaultAirport == null) {
            defaultAirport = (String) getFromDbAndUnSerialize("defaultAirport");
        }
        return defaultAirport;
    }

    public String getDefaultCurrency() {
        if (defaultCurrency == null) {
            defaultCurrency = (String) getFromDbAndUnSerialize("defaultCurrency");
        }
        return defaultCurrency;
    }

    /**
     * Not kept in any field: each call reads and deserializes the dial code list again.
     */
    public List<DialCodeNumber> getDialCodes() {
        return (List<DialCodeNumber>) getFromDbAndUnSerialize("dialcodes");
    }

    /**
     * Returns only the in-memory list; nothing here reads errors from the store.
     */
    public List<Error> getErrors() {
        return errors;
    }

    public List<String> getFirstClassRBDs() {
        if (firstClassRBDs == null) {
            firstClassRBDs = (List<String>) getFromDbAndUnSerialize("firstClassRBDs");
        }
        return firstClassRBDs;
    }

    /**
     * Reloads when the map is null or empty. The field starts empty, so the first call always
     * reads the store, and a stored empty map causes a read on every call.
     */
    public HashMap<String, Boolean> getFunctionAvailable() {
        if (functionAvailable == null || functionAvailable.isEmpty()) {
            functionAvailable = (HashMap<String, Boolean>) getFromDbAndUnSerialize("functionAvailable");
        }
        return functionAvailable;
    }

    public String getGeneralConditionsUrl() {
        if (generalConditionsUrl == null) {
            generalConditionsUrl = (String) getFromDbAndUnSerialize("generalConditionsUrl");
        }
        return generalConditionsUrl;
    }

    public String getGstUrl() {
        if (gstUrl == null) gstUrl = (String)getFromDbAndUnSerialize("gstUrl");
        return gstUrl;
    }

    /**
     * Not cached: each call overwrites the field with the stored value, which can be null.
     */
    public String getLastUpdate() {
        lastUpdate = (String) getFromDbAndUnSerialize("lastUpdate");
        return lastUpdate;
    }

    public HashMap<String, String> getLegalTexts() {
        if (legalTexts == null) {
            // The store key is "legalText" (lowercased to "legaltext"), singular, unlike the field
            // name.
            legalTexts = (HashMap<String, String>) getFromDbAndUnSerialize("legalText");
        }
        return legalTexts;
    }

    public HashMap<String, List<String>> getMapValidRoutes() {
        if (mapValidRoutes==null) {
            mapValidRoutes = (HashMap<String, List<String>>) getFromDbAndUnSerialize("mapValidRoutes");
        }
        return mapValidRoutes;
    }

    public NativeSpecificInfo getNativeSpecificInfo() {
        if (nativeSpecificInfo==null) {
            nativeSpecificInfo = (NativeSpecificInfo) getFromDbAndUnSerialize("nativeSpecificInfo");
        }
        return nativeSpecificInfo;
    }

    public List<PassengerType> getPassengerTypes() {
        if (passengerTypes==null) {
            passengerTypes = (List<PassengerType>) getFromDbAndUnSerialize("passengerTypes");
        }
        return passengerTypes;
    }

    public List<String> getPayPalSupportedCurrencies() {
        if (payPalSupportedCurrencies == null) {
            payPalSupportedCurrencies = (List<String>) getFromDbAndUnSerialize("payPalSupportedCurrencies");
        }
        return payPalSupportedCurrencies;
    }

    public HashMap<String, String> getPrivacyPolicies() {
        if (privacyPolicies == null) {
            // The store key is "privacyPolicy" (lowercased to "privacypolicy"), singular, unlike
            // the field name.
            privacyPolicies = (HashMap<String, String>) getFromDbAndUnSerialize("privacyPolicy");
        }
        return privacyPolicies;
    }

    public String getProcessingDurationMillis() {
        if (processingDurationMillis ==null) {
            processingDurationMillis = (String) getFromDbAndUnSerialize("processingDurationMillis");
        }
        return processingDurationMillis;
    }

    /**
     * Starts at -1, and a stored 0 or a negative value is not kept as loaded, so such a value is
     * read again on each call. Exceptions from a missing or wrongly typed entry are swallowed,
     * leaving the previous value in place.
     */
    public int getSeatReservationMode() {
        if (seatReservationMode<=0) {
            try {
                seatReservationMode = (int) getFromDbAndUnSerialize("seatReservationMode");
            } catch (Exception e) {
                // do nothing
            }
        }
        return seatReservationMode;
    }

    /**
     * The first call parses the bundled resource; later calls return the same list, even an empty
     * one.
     */
    public List<State> getStates() {
        if (states==null) {
            states = getStatesFromJsonFile();
        }
        return states;
    }

    /**
     * Re-read on every call and unboxed, so a missing entry throws NullPointerException instead of
     * using the field default true.
     */
    public boolean getSuccess() {
        success = (boolean) getFromDbAndUnSerialize("success");
        return success;
    }

    public HashMap<String, String> getTermsAndConditions() {
        if (termsAndConditions == null) {
            termsAndConditions = (HashMap<String, String>) getFromDbAndUnSerialize("termsAndConditions");
        }
        return termsAndConditions;
    }

    /**
     * Like the other primitive flag getters below, this reads the store on every call and unboxes
     * the result. A missing entry throws NullPointerException, except in the two getters that
     * check for null first.
     */
    public boolean isAskForFFNumberForNextPax() {
        askForFFNumberForNextPax = (boolean) getFromDbAndUnSerialize("askForFFNumberForNextPax");
        return askForFFNumberForNextPax;
    }

    public boolean isAskForFFNumberWhenBooking() {
        askForFFNumberWhenBooking = (boolean) getFromDbAndUnSerialize("askForFFNumberWhenBooking");
        return askForFFNumberWhenBooking;
    }

    public boolean isAskForFFNumberWhenCheckingIn() {
        // A missing entry is treated as false instead of failing during unboxing.
        Object object = getFromDbAndUnSerialize("askForFFNumberWhenCheckingIn");
        if (object == null) {
            askForFFNumberWhenCheckingIn = false;
        } else {
            askForFFNumberWhenCheckingIn = (boolean) object;
        }
        return askForFFNumberWhenCheckingIn;
    }

    public boolean isCustomerJourneyAirline() {
        customerJourneyAirline = (boolean) getFromDbAndUnSerialize("customerJourneyAirline");
        return customerJourneyAirline;
    }

    public boolean isEnableGstRefund() {
        // Same null handling as isAskForFFNumberWhenCheckingIn: no stored value means false.
        Object enableGstRefundObj = getFromDbAndUnSerialize("enableGstRefund");
        enableGstRefund = enableGstRefundObj == null ? false : (boolean)enableGstRefundObj;
        return enableGstRefund;
    }

    public boolean isOneWorldSupported() {
        oneWorldSupported = (boolean) getFromDbAndUnSerialize("oneWorldSupported");
        return oneWorldSupported;
    }

    public boolean isPayPalEnabled() {
        payPalEnabled = (boolean) getFromDbAndUnSerialize("payPalEnabled");
        return payPalEnabled;
    }public void setAddressPattern(String addressPattern) {
        this.addressPattern = addressPattern;
    }

    public void setAircrafts(HashMap<String, String> aircrafts) {
        this.aircrafts = aircrafts;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setAirlineOffices(List<AirlineOffice> airlineOffices) {
        this.airlineOffices = airlineOffices;
    }

    public void setAirports(List<Airport> airports) {
        this.airports = airports;
    }

    public void setAllowedFFPrograms(List<AllowedFFProgram> allowedFFPrograms) {
        this.AllowedFFPrograms = allowedFFPrograms;
    }

    public void setAnnouncementMap(HashMap<String, String> announcementMap) {
        this.announcementMap = announcementMap;
        // setChanged must come first; without it Observable's notifyObservers does nothing.
        // Observers receive null as the argument and must call getAnnouncement to resolve the new
        // text.
        setChanged();
        notifyObservers();
    }

    public void setAskForFFNumberForNextPax(boolean askForFFNumberForNextPax) {
        this.askForFFNumberForNextPax = askForFFNumberForNextPax;
    }

    public void setAskForFFNumberWhenBooking(boolean askForFFNumberWhenBooking) {
        this.askForFFNumberWhenBooking = askForFFNumberWhenBooking;
    }

    public void setAskForFFNumberWhenCheckingIn(boolean askForFFNumberWhenCheckingIn) {
        this.askForFFNumberWhenCheckingIn = askForFFNumberWhenCheckingIn;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setBillDeskBanksMap(BillDeskBanksMap billDeskBanksMap) {
        this.billDeskBanksMap = billDeskBanksMap;
    }

    public void setBusinessClassRBDs(List<String> businessClassRBDs) {
        this.businessClassRBDs = businessClassRBDs;
    }

    public void setCabinClasses(List<String> cabinClasses) {
        this.cabinClasses = cabinClasses;
    }

    public void setCallCenters(List<CallCenter> callCenters) {
        this.callCenters = callCenters;
    }

    public void setCheckinConfig(CheckinConfig checkinConfig) {
        this.checkinConfig = checkinConfig;
    }

    public void setCjpShowBookingsFromDay(int cjpShowBookingsFromDay) {
        this.cjpShowBookingsFromDay = cjpShowBookingsFromDay;
    }

    public void setCompanyDetailsApiConfig(CompanyDetailsApiConfig companyDetailsApiConfig) {
        this.companyDetailsApiConfig = companyDetailsApiConfig;
    }

    public void setCountries(List<Country> countries) {
        this.Countries = countries;
    }

    public void setCountryCodeISO3166(String countryCodeISO3166) {
        this.countryCodeISO3166 = countryCodeISO3166;
    }

    public void setCustomerJourneyAirline(boolean customerJourneyAirline) {
        this.customerJourneyAirline = customerJourneyAirline;
    }

    public void setCustomerSupport(CustomerSupport customerSupport) {
        this.customerSupport = customerSupport;
    }

    public void setDaysToMaxDepartDate(int daysToMaxDepartDate) {
        this.daysToMaxDepartDate = daysToMaxDepartDate;
    }

    public void setDefaultAirport(String defaultAirport) {
        this.defaultAirport = defaultAirport;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setEnableGstRefund(boolean enableGstRefund) {
        this.enableGstRefund = enableGstRefund;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public void setFirstClassRBDs(List<String> firstClassRBDs) {
        this.firstClassRBDs = firstClassRBDs;
    }

    public void setFunctionAvailable(HashMap<String, Boolean> functionAvailable) {
        this.functionAvailable = functionAvailable;
        // Notifies observers in the same way as setAnnouncementMap, so dependents can read the new
        // map through getFunctionAvailable.
        setChanged();
        notifyObservers();
    }

    public void setGeneralConditionsUrl(String generalConditionsUrl) {
        this.generalConditionsUrl = generalConditionsUrl;
    }

    public void setGstUrl(String gstUrl) {
        this.gstUrl = gstUrl;
    }

    /**
     * Replaces the shared static instance from an instance method. Every later getInstance call
     * returns the passed object, including null, in which case the next getInstance creates a
     * fresh one.
     */
    public synchronized void setInstance(AppConfig appConfig) {
        AppConfig.instance = appConfig;
    }public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLegalTexts(HashMap<String, String> legalTexts) {
        this.legalTexts = legalTexts;
    }

    public void setMapValidRoutes(HashMap<String, List<String>> mapValidRoutes) {
        this.mapValidRoutes = mapValidRoutes;
    }

    public void setNativeSpecificInfo(NativeSpecificInfo nativeSpecificInfo) {
        this.nativeSpecificInfo = nativeSpecificInfo;
    }

    public void setOneWorldSupported(boolean oneWorldSupported) {
        this.oneWorldSupported = oneWorldSupported;
    }

    public void setPassengerTypes(List<PassengerType> passengerTypes) {
        this.passengerTypes = passengerTypes;
    }

    public void setPayPalEnabled(boolean payPalEnabled) {
        this.payPalEnabled = payPalEnabled;
    }

    public void setPayPalSupportedCurrencies(List<String> payPalSupportedCurrencies) {
        this.payPalSupportedCurrencies = payPalSupportedCurrencies;
    }

    public void setPrivacyPolicies(HashMap<String, String> privacyPolicies) {
        this.privacyPolicies = privacyPolicies;
    }

    public void setProcessingDurationMillis(String processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSeatReservationMode(int seatReservationMode) {
        this.seatReservationMode = seatReservationMode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTermsAndConditions(HashMap<String, String> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    /**
     * Prints only what is already in memory and triggers no store reads, so values that have not
     * been loaded show as null or their defaults. announcement shows the last text resolved by
     * getAnnouncement.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppConfig{");
        sb.append("serialVersionUID=").append(serialVersionUID);
        sb.append(", processingDurationMillis='").append(processingDurationMillis).append('\'');
        sb.append(", authorisedAPI=").append(authorisedAPI);
        sb.append(", success=").append(success);
        sb.append(", airline='").append(airline).append('\'');
        sb.append(", lastUpdate='").append(lastUpdate).append('\'');
        sb.append(", defaultAirport='").append(defaultAirport).append('\'');
        sb.append(", airlineCode='").append(airlineCode).append('\'');
        sb.append(", airlineName='").append(airlineName).append('\'');
        sb.append(", defaultCurrency='").append(defaultCurrency).append('\'');
        sb.append(", announcement='").append((announcement)).append('\'');
        sb.append(", cabinClasses=").append(cabinClasses);
        sb.append(", airports=").append(airports);
        sb.append(", airlineOffices=").append(airlineOffices);
        sb.append(", callCenters=").append(callCenters);
        sb.append(", askForFFNumberWhenBooking=").append(askForFFNumberWhenBooking);
        sb.append(", askForFFNumberWhenCheckingIn=").append(askForFFNumberWhenCheckingIn);
        sb.append(", askForFFNumberForNextPax=").append(askForFFNumberForNextPax);
        sb.append(", functionAvailable=").append(functionAvailable);
        sb.append(", payPalEnabled=").append(payPalEnabled);
        sb.append(", payPalSupportedCurrencies=").append(payPalSupportedCurrencies);
        sb.append(", customerJourneyAirline=").append(customerJourneyAirline);
        sb.append(", cjpShowBookingsFromDay=").append(cjpShowBookingsFromDay);
        sb.append(", oneWorldSupported=").append(oneWorldSupported);
        sb.append(", countryCodeISO3166='").append(countryCodeISO3166).append('\'');
        sb.append(", mapValidRoutes=").append(mapValidRoutes);
        sb.append(", airportsMap=").append(airportsMap);
        sb.append(", termsAndConditions=").append(termsAndConditions);
        sb.append(", privacyPolicies=").append(privacyPolicies);
        sb.append(", legalTexts=").append(legalTexts);
        sb.append(", announcementMap=").append((announcementMap));
        sb.append(", AllowedFFPrograms=").append(AllowedFFPrograms);
        sb.append(", Countries=").append(Countries);
        sb.append(", checkinConfig=").append(checkinConfig);
        sb.append(", companyDetailsApiConfig=").append(companyDetailsApiConfig);
        sb.append(", errors=").append(errors);
        sb.append(", aircrafts=").append(aircrafts);
        sb.append(", generalConditionsUrl='").append(generalConditionsUrl).append('\'');
        sb.append(", daysToMaxDepartDate=").append(daysToMaxDepartDate);
        sb.append(", firstClassRBDs=").append(firstClassRBDs);
        sb.append(", businessClassRBDs=").append(businessClassRBDs);
        sb.append(", seatReservationMode=").append(seatReservationMode);
        sb.append(", enableGstRefund=").append(enableGstRefund);
        sb.append(", gstUrl='").append(gstUrl).append('\'');
        sb.append(", addressPattern='").append(addressPattern).append('\'');
        sb.append(", billDeskBanksMap=").append(billDeskBanksMap);
        sb.append(", passengerTypes=").append(passengerTypes);
        sb.append(", customerSupport=").append(customerSupport);
        sb.append(", states=").append(states);
        sb.append(", nativeSpecificInfo=").append(nativeSpecificInfo);
        sb.append('}');
        return sb.toString();
    }
}
