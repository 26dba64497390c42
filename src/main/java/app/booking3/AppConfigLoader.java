/*
 * Turns an app-configuration JSON document into cached configuration rows and refreshes the
 * in-memory configuration, all inside the AppConfigLoader constructor. The constructor picks its
 * input: the supplied object when a usable cached timestamp exists, otherwise the bundled raw
 * resource. It then checks the success flag and compares the cached timestamp with the document's
 * lastUpdate to decide whether to write. When writing, it serializes each section into the
 * ConfigCache table through TravelDatabaseHelper.upsertBlob, a few sections at once and most only
 * when DbAccessor.ready is set. Finally it calls AppConfig.reInitializeAppConfig and then
 * UpdateManager.checkForUpdate.
 */
package app.booking3;

import app.BookingHelper;
import aero.developer.itravel.foo.db.DbAccessor;
import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.UpdateManager;
import aero.developer.itravel.foo.objects.Address;
import aero.developer.itravel.foo.objects.AirlineOffice;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BillDeskBanksMapParser;
import aero.developer.itravel.foo.objects.CabinClass;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.CodeshareConfig;
import aero.developer.itravel.foo.objects.CompanyDetailsApiConfig;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.CountryCustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupport;
import aero.developer.itravel.foo.objects.CustomerSupportGroup;
import aero.developer.itravel.foo.objects.GeoLocation;
import aero.developer.itravel.foo.objects.MapCheckInEnabledRoute;
import aero.developer.itravel.foo.objects.RangeMap;
import aero.developer.itravel.foo.objects.RangeMapItem;
import aero.developer.itravel.foo.objects.Telephone;
import aero.developer.itravel.foo.objects.UpdateApp_FromConfig.NativeSpecificInfo;
import aero.developer.itravel.foo.objects.config.BillDeskBanksMap;
import aero.developer.itravel.foo.objects.config.PassengerType;
import aero.developer.itravel.foo.utils.Serializer;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and parses the application configuration JSON (either the supplied response or the
 * bundled raw resource) and persists individual configuration sections into the local database.
 *
 * <p>The constructor performs the entire workflow:
 * <ol>
 *   <li>Accepts the cached timestamp and, optionally, an app-config
 *       {@link JSONObject}.</li>
 *   <li>If the timestamp or the response is missing, falls back to bundled
 *       {@code R.raw.appconfig}.</li>
 *   <li>Extracts the configuration sections from the JSON.</li>
 *   <li>Persists each config section into the {@code ConfigCache} table via
 *       {@link TravelDatabaseHelper#upsertBlob}.</li>
 *   <li>Re-initializes {@link AppConfig} so the singleton reflects the fresh data.</li>
 *   <li>Calls {@link UpdateManager#checkForUpdate()}.</li>
 * </ol>
 */
public class AppConfigLoader {

    // ─── Instance fields ────────────────────────────────────────────────────────

    public String cacheTimestamp;

    // ─── Constructor / main parsing flow ────────────────────────────────────────

    /**
     * Parses the app-configuration JSON and persists all extracted sections
     * into the local database.
     *
     * @param cacheTimestamp timestamp string of the locally cached config (used to
     *                       decide whether the given data is newer), or {@code null}
     * @param prmResponse    app-config JSON to parse, or {@code null}
     *                       to fall back to the bundled raw resource
     */
    public AppConfigLoader(String cacheTimestamp, JSONObject prmResponse) {

        // Kept on the instance as given, untrimmed, so callers holding the loader can read back
        // the timestamp it was built with; the local parameter, not this field, drives every
        // decision below.
        this.cacheTimestamp = cacheTimestamp;
        // Stays null unless the timestamp gate below accepts the supplied object; a null here
        // later selects the bundled resource.
        JSONObject responseJsonObject = null;

        // The supplied object is used only when the cached timestamp is non-null, not blank after
        // trimming, and not the literal text "null" in any letter case. For example, a timestamp
        // of "  " or "NULL" discards a valid supplied object and forces the bundled file, while
        // any non-blank timestamp passes it through.
        if (cacheTimestamp != null && cacheTimestamp.trim().length() != 0
                && !cacheTimestamp.trim().equalsIgnoreCase("")
                && !cacheTimestamp.trim().equalsIgnoreCase("null"))
            responseJsonObject = prmResponse;

        // Either check being true means no usable supplied object, so the bundled configuration
        // shipped with the app is parsed instead; this covers a first launch with no cached
        // timestamp.
        if (responseJsonObject == null || prmResponse == null) {
            InputStream inputStream =

                    AppController.getContext().getResources().openRawResource(
                            R.raw.appconfig);

            // The raw stream is read fully into a string before parsing; if parsing yields null,
            // the check below skips all parsing, all writes and the update check.
            String jsonString = TravelUtils.readStream(inputStream);
            responseJsonObject =
                    JsonUtils.parseJsonObject(jsonString);
        }

        // Everything, including UpdateManager.checkForUpdate at the end, depends on having some
        // parsed object, whether supplied or bundled.
        if (responseJsonObject != null) {

            // Extract top-level scalars needed for comparison / insert condition
            boolean success = JsonUtils.optBooleanOrDefault(responseJsonObject, "success");

            // A false or missing success flag skips every extraction and database write, yet the
            // update check after this block still runs.
            if (success) {

                // Read as a string form of the number so that it can be tested for emptiness
                // before being cached.
                String processingDurationMillis =
                        JsonUtils.optIntString(responseJsonObject, "processingDurationMillis");
                String airline = JsonUtils.optNullableString(responseJsonObject, "airline");
                String airlineName = JsonUtils.optNullableString(responseJsonObject, "airlineName");
                String lastUpdate =
                        JsonUtils.optNullableString(responseJsonObject, "lastUpdate");
                boolean authorisedAPI = JsonUtils.optBooleanOrDefault(responseJsonObject, "authorisedAPI");

                // New data is written only when the cached time is strictly earlier than
                // lastUpdate. For example, cached 10:00:00 against 10:05:00 writes, while
                // identical strings skip everything. A missing cached timestamp, or a null parsed
                // cached or server date, always writes.
                boolean insertCondition;
                // A timestamp that is null or empty always counts as older than any document. A
                // non-empty but blank timestamp such as " " still reaches the date parsing below,
                // where a failed parse falls back to writing.
                if (cacheTimestamp != null && !cacheTimestamp.isEmpty()) {

                    // Both strings are parsed with the same pattern, so the comparison is only
                    // meaningful when the cached value was stored in that format; lastUpdate is
                    // itself cached later in this pattern through formatParsedDate.
                    Date dateEnc = TravelUtils.parseDate(cacheTimestamp, "yyyy-MM-dd'T'HH:mm:ss");
                    Date dateWst = TravelUtils.parseDate(lastUpdate, "yyyy-MM-dd'T'HH:mm:ss");

                    // Date.before is strict, so a cached time equal to lastUpdate, or later than
                    // it, sets the flag to false and leaves the whole cache and the in-memory
                    // config untouched.
                    if (dateEnc != null && dateWst != null)
                        if (dateEnc.before(dateWst))
                            insertCondition = true;
                        else
                            insertCondition = false;
                    else
                        insertCondition = true;
                } else
                    insertCondition = true;

                // Everything from here to AppConfig.reInitializeAppConfig runs only for new data;
                // a skipped document still reaches the update check.
                if (insertCondition) {

                    // One helper instance is used for every write below; the sections written
                    // outside the DbAccessor.ready block below use it without that guard.
                    TravelDatabaseHelper db = TravelDatabaseHelper.getInstance();

                    // Extract + persist all sections
                    int daysToMaxDepartDate = JsonUtils.optInt(responseJsonObject, "daysToMaxDepartDate");
                    // Read here but cached only when positive; seatReservationMode is cached when
                    // it is zero or above.
                    int seatReservationMode = JsonUtils.optInt(responseJsonObject, "seatReservationMode");
                    String generalConditionsUrl = JsonUtils.optNullableString(responseJsonObject, "generalConditionsUrl");
                    String defaultAirport = JsonUtils.optNullableString(responseJsonObject, "defaultAirport");
                    String airlineCode = JsonUtils.optNullableString(responseJsonObject, "airlineCode");
                    String defaultCurrency = JsonUtils.optNullableString(responseJsonObject, "defaultCurrency");

                    // When the key is absent, parseStringMap returns null and a serialized null is
                    // written, replacing any earlier map.
                    JSONObject announcementMapObj = JsonUtils.optJsonObjectOf(responseJsonObject, "announcementMap");
                    HashMap<String, String> announcementMapVar = parseStringMap(announcementMapObj);
                    // Written immediately rather than in the ready-gated block, so this row
                    // changes even when the later batch of writes is skipped.
                    db.upsertBlob("ConfigCache", "t_configItem_Name", "announcementMap", "b_configItem_Value", Serializer.serializeObject(announcementMapVar));

                    // Gson parses a JSON string value, so nativeSpecificInfo is expected to arrive
                    // as a string holding JSON rather than as a nested object; a missing value
                    // gives a null result.
                    NativeSpecificInfo nsi = new com.google.gson.Gson().fromJson(
                            JsonUtils.optNullableString(responseJsonObject, "nativeSpecificInfo"),
                            NativeSpecificInfo.class);
                    // The singleton is updated before anything is persisted; the same object is
                    // written to the cache later only when DbAccessor.ready is set.
                    AppConfig.getInstance().setNativeSpecificInfo(nsi);

                    // ── Cabin classes ──
                    CabinClass cabinClass = null;
                    JSONArray cabinClasses = JsonUtils.optJsonArrayOf(responseJsonObject, "cabinClasses");
                    // With no array, cabinClass stays null and a serialized null is cached later;
                    // an empty array gives a CabinClass with an empty list.
                    if (cabinClasses != null) {
                        cabinClass = new CabinClass();
                        ArrayList<String> cabinList = new ArrayList<>();
                        for (int i = 0; i < cabinClasses.length(); i++) {
                            // Each element is taken by position, so the cached order matches the
                            // JSON order.
                            cabinList.add(JsonUtils.optStringAt(cabinClasses, i));
                        }
                        cabinClass.setCabinList(cabinList);
                    }

                    // ── Airports ──
                    List<Airport> airportsList = null;
                    // When the key is absent, neither airport row is touched and the previously
                    // cached airports survive.
                    if (responseJsonObject.has("airports")) {
                        JSONArray airports = JsonUtils.optJsonArrayOf(responseJsonObject, "airports");
                        AirportParser parser = null;
                        // The parser builds its list from the array; with a null array no parser
                        // is built and airportsList stays null.
                        if (airports != null) { parser = new AirportParser(airports); airportsList = parser.airports; }

                        if (airportsList != null) {
                            // Sorting by code, case-insensitively, fixes the order of the cached
                            // list; for example codes "SIN", "bkk" and "KUL" end up as "bkk",
                            // "KUL", "SIN".
                            Collections.sort(airportsList, new Comparator<Airport>() {
                                @Override
                                public int compare(Airport lhs, Airport rhs) {
                                    // A null entry compares as equal to anything, so it is left
                                    // where the sort places it instead of being removed.
                                    return lhs == null || rhs == null ? 0 : lhs.getCode().compareToIgnoreCase(rhs.getCode());
                                }
                            });
                        }

                        // Built even when the list is null, in which case an empty map is cached.
                        HashMap<String, Airport> airportHashMap = new HashMap<>();

                        if (airportsList != null)
                        for (Airport ap : airportsList) {
                            // Only airports that allow booking go into the lookup map, while the
                            // list below keeps every airport; a repeated code keeps the entry that
                            // comes later in sorted order.
                            if (ap.isAllowBooking()) {
                                airportHashMap.put(ap.getCode(), ap);
                            }
                        }

                        // The map and the full list are cached under separate names, so lookups by
                        // code and full listings can diverge in content by the booking filter
                        // above.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "airportsMap", "b_configItem_Value", Serializer.serializeObject(airportHashMap));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "airports", "b_configItem_Value", Serializer.serializeObject(airportsList));
                    }

                    // ── Call centers ──
                    JSONArray callCenters = JsonUtils.optJsonArrayOf(responseJsonObject, "callCenters");
                    // The parser is constructed even for a null array, but its result is read only
                    // when an array was present.
                    CallCenterParser callCentersParser = new CallCenterParser(callCenters);
                    // A missing array yields null, which is still cached later as a serialized
                    // null under callCenters.
                    List<?> callCenterList = (callCenters != null) ? callCentersParser.callCenters : null;

                    // ── Airline offices ──
                    List<AirlineOffice> airlineOfficesList = new ArrayList<>();
                    // Offices default to an empty list, so a missing array caches an empty list
                    // rather than null.
                    JSONArray airlineOffices = JsonUtils.optJsonArrayOf(responseJsonObject, "airlineOffices");
                    if (airlineOffices != null) {
                        for (int i = 0; i < airlineOffices.length(); i++) {
                            // Each office entry is expected to carry an address object with an
                            // addressLines array, a listTelephones array and a geoLocation object,
                            // all read without their own presence checks.
                            JSONObject tmpjsonobj = JsonUtils.optJsonObjectAt(airlineOffices, i);
                            AirlineOffice aofficeobj = new AirlineOffice();
                            aofficeobj.setOfficeID(JsonUtils.optNullableString(tmpjsonobj, "officeID"));
                            aofficeobj.setCountryName(JsonUtils.optNullableString(tmpjsonobj, "countryName"));
                            aofficeobj.setCountryCode(JsonUtils.optNullableString(tmpjsonobj, "countryCode"));
                            aofficeobj.setCityName(JsonUtils.optNullableString(tmpjsonobj, "cityName"));

                            JSONObject address = JsonUtils.optJsonObjectOf(tmpjsonobj, "address");
                            // A fresh Address is built per office; formatted and the lines are
                            // copied across in JSON order.
                            Address addressobj = new Address();
                            addressobj.setFormatted(JsonUtils.optBooleanOrDefault(address, "formatted"));
                            ArrayList<String> addressLines = new ArrayList<>();
                            JSONArray lines = JsonUtils.optJsonArrayOf(address, "addressLines");
                            for (int ii = 0; ii < lines.length(); ii++) {
                                addressLines.add(JsonUtils.optStringAt(lines, ii));
                            }
                            addressobj.setAddressLines(addressLines);
                            aofficeobj.setAddress(addressobj);

                            JSONArray listTelephones = JsonUtils.optJsonArrayOf(tmpjsonobj, "listTelephones");
                            List<Telephone> telephones = new ArrayList<>();
                            // Telephones are copied field by field, keeping the order of the JSON
                            // array.
                            for (int l = 0; l < listTelephones.length(); l++) {
                                Telephone telephone = new Telephone();
                                JSONObject jsonobj = JsonUtils.optJsonObjectAt(listTelephones, l);
                                telephone.setAreaCityCode(JsonUtils.optNullableString(jsonobj, "areaCityCode"));
                                telephone.setFormatted(JsonUtils.optBooleanOrDefault(jsonobj, "formatted"));
                                telephone.setPhoneLocationType(JsonUtils.optNullableString(jsonobj, "phoneLocationType"));
                                telephone.setPhoneNumber(JsonUtils.optNullableString(jsonobj, "phoneNumber"));
                                telephone.setTravlerRefNbr(JsonUtils.optNullableString(jsonobj, "travlerRefNbr"));
                                telephone.setPhoneTechType(JsonUtils.optNullableString(jsonobj, "phoneTechType"));
                                telephones.add(telephone);
                            }
                            aofficeobj.setListTelephones(telephones);

                            JSONObject georObj = JsonUtils.optJsonObjectOf(tmpjsonobj, "geoLocation");
                            // Latitude, longitude and accuracy stay strings here, exactly as read
                            // from the JSON.
                            GeoLocation geoloc = new GeoLocation();
                            geoloc.setAccuracy(JsonUtils.optNullableString(georObj, "accuracy"));
                            geoloc.setLatitude(JsonUtils.optNullableString(georObj, "latitude"));
                            geoloc.setLongitude(JsonUtils.optNullableString(georObj, "longitude"));
                            aofficeobj.setGeoLocation(geoloc);

                            airlineOfficesList.add(aofficeobj);
                        }
                    }

                    // ── Passenger types ──
                    List<PassengerType> passengerConcessionTypes = new ArrayList<>();
                    // The type token carries the generic list type to Gson, which a plain class
                    // literal could not express.
                    Type listType = new PassengerTypeList().getType();
                    JSONArray passengerTypes = JsonUtils.optJsonArrayOf(responseJsonObject, "passengerTypes");
                    List<PassengerType> passengerTypesList = null;
                    if (passengerTypes != null)
                        passengerTypesList = new com.google.gson.Gson().fromJson(passengerTypes.toString(), listType);
                    // Only concessionary fare types are kept; this filtered list is the one cached
                    // under passengerTypes, so non-concessionary types are not cached.
                    if (passengerTypesList != null)
                        for (PassengerType passengerType : passengerTypesList)
                            if (passengerType.isConcessionaryFare())
                                passengerConcessionTypes.add(passengerType);

                    // ── Terms & conditions ──
                    JSONObject termsAndConditionsObj = JsonUtils.optJsonObjectOf(responseJsonObject, "termsAndConditions");
                    // Null when the key is missing, and that null is cached later as a serialized
                    // value.
                    HashMap<String, String> termsAndConditionsMap = parseStringMap(termsAndConditionsObj);

                    // ── Allowed FF programs ──
                    List<AllowedFFProgram> allowedFFPrograms = new ArrayList<>();
                    // The key read here is getAllowedFFPrograms, which is also the name the list
                    // is cached under.
                    JSONArray getAllowedFFProgramsArray = JsonUtils.optJsonArrayOf(responseJsonObject, "getAllowedFFPrograms");
                    if (getAllowedFFProgramsArray != null) {
                        // Programs are cached only when at least one is parsed, so an empty or
                        // missing array leaves the previous cached list in place.
                        for (int i = 0; i < getAllowedFFProgramsArray.length(); i++) {
                            JSONObject jsonobj = JsonUtils.optJsonObjectAt(getAllowedFFProgramsArray, i);
                            AllowedFFProgram allowedFFProgram = new AllowedFFProgram();
                            allowedFFProgram.setPrefix(JsonUtils.optNullableString(jsonobj, "prefix"));
                            allowedFFProgram.setTitle(JsonUtils.optNullableString(jsonobj, "title"));
                            allowedFFProgram.setRegExp(JsonUtils.optNullableString(jsonobj, "regExp"));
                            allowedFFProgram.setAllowSignUp(JsonUtils.optBooleanOrDefault(jsonobj, "allowSignUp"));
                            allowedFFProgram.setAirlineNativeFF(JsonUtils.optBooleanOrDefault(jsonobj, "airlineNativeFF"));
                            allowedFFPrograms.add(allowedFFProgram);
                        }
                    }

                    // ── FF number prompts ──
                    boolean askForFFNumberWhenBooking = JsonUtils.optBooleanOrDefault(responseJsonObject, "askForFFNumberWhenBooking");
                    boolean askForFFNumberWhenCheckingIn = JsonUtils.optBooleanOrDefault(responseJsonObject, "askForFFNumberWhenCheckingIn");
                    boolean askForFFNumberForNextPax = JsonUtils.optBooleanOrDefault(responseJsonObject, "askForFFNumberForNextPax");

                    // ── Feature availability ──
                    JSONObject functionAvailableJsonObj = JsonUtils.optJsonObjectOf(responseJsonObject, "functionAvailable");
                    // Stays null when the object is absent; both null and an empty object leave
                    // the cached row and the in-memory flags unchanged.
                    HashMap<String, Boolean> functionAvailable = null;
                    if (functionAvailableJsonObj != null) {
                        functionAvailable = new HashMap<>();
                        Iterator<String> iter = functionAvailableJsonObj.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            // Each key becomes a feature name mapped to its boolean, read through
                            // the same default-applying helper as other flags.
                            functionAvailable.put(key, JsonUtils.optBooleanOrDefault(functionAvailableJsonObj, key).booleanValue());
                        }
                    }

                    // ── Checkin config ──
                    JSONObject checkinConfigObj = JsonUtils.optJsonObjectOf(responseJsonObject, "checkinConfig");
                    // Stays null without a checkinConfig object, and only a config with a non-null
                    // route map is cached later.
                    CheckinConfig checkinConfig = null;
                    if (checkinConfigObj != null) {

                        // Parse mapCheckInEnabledRoutes
                        JSONObject mapJsonObj = JsonUtils.optJsonObjectOf(checkinConfigObj, "mapMobileCheckInEnabledRoutes");
                        // Stays null without a route map object, and that null then stops the
                        // whole check-in config from being cached.
                        HashMap<String, MapCheckInEnabledRoute> mapCheckInEnabledRoutesObj = null;
                        if (mapJsonObj != null) {
                            mapCheckInEnabledRoutesObj = new HashMap<>();
                            Iterator<String> iter = mapJsonObj.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                JSONObject jsonObject = JsonUtils.optJsonObjectOf(mapJsonObj, key);
                                MapCheckInEnabledRoute mapCheckInEnabledRoute = new MapCheckInEnabledRoute(
                                        JsonUtils.optBooleanOrDefault(jsonObject, "inhibitBPP"),
                                        JsonUtils.optBooleanOrDefault(jsonObject, "passportRequired"),
                                        JsonUtils.optBooleanOrDefault(jsonObject, "genderRequired"),
                                        JsonUtils.optBooleanOrDefault(jsonObject, "nationalityRequired"),
                                        JsonUtils.optNullableString(jsonObject, "depAirport"),
                                        JsonUtils.optNullableString(jsonObject, "arrAirport"));
                                // Route keys are upper-cased, so lookups must use upper case; two
                                // keys differing only in case collapse to one entry, and the one
                                // met later in key iteration wins.
                                mapCheckInEnabledRoutesObj.put(key.toUpperCase(), mapCheckInEnabledRoute);
                            }
                        }

                        // Parse listIneligibleSSRCodesForCheckin
                        JSONArray listIneligibleJsonArray = JsonUtils.optJsonArrayOf(checkinConfigObj, "ineligibleSSRCodesForCheckin");
                        // Null when the array is missing, as opposed to an empty list for an empty
                        // array.
                        ArrayList<String> ineligibleSsrCodes = null;
                        if (listIneligibleJsonArray != null) {
                            ineligibleSsrCodes = new ArrayList<>();
                            for (int i = 0; i < listIneligibleJsonArray.length(); i++) {
                                ineligibleSsrCodes.add(JsonUtils.optStringAt(listIneligibleJsonArray, i));
                            }
                        }

                        // Parse codeshareConfig
                        JSONObject codeshareJsonObj = JsonUtils.optJsonObjectOf(checkinConfigObj, "codeshareConfig");
                        // A CodeshareConfig is always built; its range map is set only when
                        // rangeMap exists, and each of the two items only when its own object
                        // exists.
                        CodeshareConfig codeshareConfigObj = new CodeshareConfig();
                        RangeMap rangeMapObj = new RangeMap();
                        JSONObject rangeMapJsonObj = JsonUtils.optJsonObjectOf(codeshareJsonObj, "rangeMap");
                        if (rangeMapJsonObj != null) {
                            JSONObject oneWorldObj = JsonUtils.optJsonObjectOf(rangeMapJsonObj, "oneWorld");
                            if (oneWorldObj != null) {
                                boolean checkinAllowed = JsonUtils.optBooleanOrDefault(oneWorldObj, "checkinAllowed");
                                String flightNumbers = JsonUtils.optNullableString(oneWorldObj, "flightNumbers");
                                rangeMapObj.setOneWorld(new RangeMapItem(flightNumbers, checkinAllowed));
                            }
                            JSONObject nonOneWorldObj = JsonUtils.optJsonObjectOf(rangeMapJsonObj, "nonOneWorld");
                            if (nonOneWorldObj != null) {
                                boolean checkinAllowed = JsonUtils.optBooleanOrDefault(nonOneWorldObj, "checkinAllowed");
                                String flightNumbers = JsonUtils.optNullableString(nonOneWorldObj, "flightNumbers");
                                rangeMapObj.setNonOneWorld(new RangeMapItem(flightNumbers, checkinAllowed));
                            }
                            // The RangeMap is attached even if neither item was present, giving an
                            // empty range map rather than none.
                            codeshareConfigObj.setRangeMap(rangeMapObj);
                        }
                        // Build checkinConfig from the parsed data
                        checkinConfig = new CheckinConfig(
                                JsonUtils.optInt(checkinConfigObj, "allowCheckinMinMinutesBeforeDeparture"),
                                JsonUtils.optInt(checkinConfigObj, "allowBPPDisplayMaxMinutesAfterDeparture"),
                                JsonUtils.optInt(checkinConfigObj, "allowCheckinMaxMinutesBeforeDeparture"),
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "passbookEnabled"),
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "checkInEnabled"),
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "checkForOutOfSequenceCouponsEnabled"),
                                mapCheckInEnabledRoutesObj,
                                JsonUtils.optInt(checkinConfigObj, "maxPaxForCheckin"),
                                ineligibleSsrCodes,
                                codeshareConfigObj,
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "updateNationalityRequired"),
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "enableThruCheckIn"),
                                JsonUtils.optBooleanOrDefault(checkinConfigObj, "enablePartialCheckInWithIATCI"));
                    }

                    // ── Company details config ──
                    JSONObject companyDetailsObj = JsonUtils.optJsonObjectOf(responseJsonObject, "companyDetails");

                    // ── Address pattern ──
                    String addressPattern = JsonUtils.optNullableString(responseJsonObject, "addressPattern");
                    // Written immediately, outside the ready gate, even when the value is null, so
                    // a missing pattern overwrites any earlier cached one with a serialized null.
                    db.upsertBlob("ConfigCache", "t_configItem_Name", "addressPattern", "b_configItem_Value", Serializer.serializeObject(addressPattern));

                    // ── Customer support ──
                    String customerSupportObjStr = responseJsonObject.toString();

                    // Nothing is written for customer support unless the key exists, so a document
                    // without it leaves the cached value in place.
                    CustomerSupport customerSupport = null;
                    if (responseJsonObject.has("customerSupport")) {
                        // The success flag is read again here, and a CustomerSupport is built only
                        // when it is true.
                        boolean succ = false;
                        if (responseJsonObject.has("success"))
                            if (JsonUtils.optBooleanOrDefault(responseJsonObject, "success"))
                                succ = true;

                        CountryCustomerSupport countrySupport = null;

                        List<CountryCustomerSupport> countries = new ArrayList<CountryCustomerSupport>();

                        // An explicit JSON null for customerSupport skips parsing, leaving
                        // countries empty; a CustomerSupport with no countries is still built and
                        // cached.
                        if (succ && responseJsonObject.has("customerSupport") && !responseJsonObject.isNull("customerSupport")) {

                            JSONObject jsonCustomerSupport = null;

                            try {

                                // getJSONObject throws JSONException instead of returning null,
                                // which the catch below relies on to stop parsing.
                                jsonCustomerSupport = responseJsonObject.getJSONObject("customerSupport");
                                Iterator<String> iter = jsonCustomerSupport.keys();

                                while (iter.hasNext()) {

                                    // Each key of the customerSupport object names one country
                                    // entry; the key itself is not stored, only the name and
                                    // freeText inside it.
                                    String iterItem = iter.next();
                                    JSONObject jsonCustomerSupportItem = jsonCustomerSupport.getJSONObject(iterItem);

                                    countrySupport = new CountryCustomerSupport();
                                    countrySupport.setName(JsonUtils.optNullableString(jsonCustomerSupportItem, "name"));
                                    countrySupport.setFreeText(JsonUtils.optNullableString(jsonCustomerSupportItem, "freeText"));

                                    List<CustomerSupportGroup> groups = new ArrayList<CustomerSupportGroup>();

                                    JSONArray jsonGroups = JsonUtils.optJsonArrayOf(jsonCustomerSupportItem, "groups");

                                    // Groups are copied in array order; each group's email and
                                    // phone contacts are parsed by the same helper under different
                                    // keys.
                                    for (int i = 0; i < jsonGroups.length(); i++) {

                                        JSONObject jsonGroup = (JSONObject) jsonGroups.get(i);
                                        CustomerSupportGroup group = new CustomerSupportGroup();
                                        group.setName(JsonUtils.optNullableString(jsonGroup, "name"));
                                        group.setFreeText(JsonUtils.optNullableString(jsonGroup, "freeText"));
                                        group.setEmails(CustomerSupportContactsParser.parseCustomerSupportContacts(jsonGroup, "emails"));
                                        group.setPhones(CustomerSupportContactsParser.parseCustomerSupportContacts(jsonGroup, "phones"));
                                        groups.add(group);
                                    }

                                    countrySupport.setGroups(groups);
                                    // A country is added only after all its groups parsed, so an
                                    // exception partway through a country drops that whole
                                    // country.
                                    countries.add(countrySupport);
                                }
                            } catch (JSONException e) {
                                // Stop at the first malformed entry and keep what was parsed so far
                            }
                        }

                        if (succ)
                            customerSupport = new CustomerSupport(countries);
                        // Written immediately rather than in the ready-gated block, and even when
                        // customerSupport is null.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "customerSupport", "b_configItem_Value", Serializer.serializeObject(customerSupport));
                    }

                    // ── Company details config ──
                    CompanyDetailsApiConfig companyDetailsApiConfig = new CompanyDetailsApiConfig();

                    // Both translation maps come from the companyDetails object read earlier, each
                    // left null when its key is missing.
                    HashMap<String, String> nameTranslationMap = parseStringMap(JsonUtils.optJsonObjectOf(companyDetailsObj, "nameTranslationMap"));

                    HashMap<String, String> addressTranslationMap = parseStringMap(JsonUtils.optJsonObjectOf(companyDetailsObj, "addressTranslationMap"));

                    String brnNumber = JsonUtils.optNullableString(companyDetailsObj, "brnNumber");
                    String gstNumber = JsonUtils.optNullableString(companyDetailsObj, "gstNumber");
                    String siteAddress = JsonUtils.optNullableString(companyDetailsObj, "siteAddress");

                    companyDetailsApiConfig.setNameTranslationMap(nameTranslationMap);
                    companyDetailsApiConfig.setAddressTranslationMap(addressTranslationMap);
                    companyDetailsApiConfig.setBrnNumber(brnNumber);
                    companyDetailsApiConfig.setGstNumber(gstNumber);
                    companyDetailsApiConfig.setSiteAddress(siteAddress);

                    // The company details object is always built and written, with null fields for
                    // anything missing, regardless of DbAccessor.ready.
                    db.upsertBlob("ConfigCache", "t_configItem_Name", "companyDetails", "b_configItem_Value", Serializer.serializeObject(companyDetailsApiConfig));

                    // ── Bill desk banks map ──
                    JSONObject billDeskBanksMapObj = JsonUtils.optJsonObjectOf(responseJsonObject, "billDeskBanksMap");
                    // Stays null and nothing is written when the key is absent, so the previous
                    // cached map survives.
                    BillDeskBanksMap billDeskBanksMap = null;
                    if (billDeskBanksMapObj != null) {
                        // Parsing is delegated to BillDeskBanksMapParser, and its result is cached
                        // as returned.
                        billDeskBanksMap = BillDeskBanksMapParser.parse(billDeskBanksMapObj);
                        String logValue = "billDeskBanksMap " + billDeskBanksMap;
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "billDeskBanksMap", "b_configItem_Value", Serializer.serializeObject(billDeskBanksMap));
                    }

                    // ── Scalar extractions (inline) ──
                    boolean payPalEnabled = JsonUtils.optBooleanOrDefault(responseJsonObject, "payPalEnabled");
                    // Null when the array is missing; an empty or missing list is never cached, so
                    // the previous currencies remain.
                    JSONArray payPalSupportedCurrenciesArray = JsonUtils.optJsonArrayOf(responseJsonObject, "payPalSupportedCurrencies");
                    ArrayList<String> payPalSupportedCurrencies = null;
                    if (payPalSupportedCurrenciesArray != null) {
                        payPalSupportedCurrencies = new ArrayList<>();
                        for (int i = 0; i < payPalSupportedCurrenciesArray.length(); i++) {
                            payPalSupportedCurrencies.add(JsonUtils.optStringAt(payPalSupportedCurrenciesArray, i));
                        }
                    }
                    boolean customerJourneyAirline = JsonUtils.optBooleanOrDefault(responseJsonObject, "customerJourneyAirline");

                    // Cached later unconditionally, including zero or a default.
                    int cjpShowBookingsFromDay = JsonUtils.optInt(
                            responseJsonObject, "cjpShowBookingsFromDay");

                    boolean oneWorldSupported = JsonUtils.optBooleanOrDefault(responseJsonObject, "oneWorldSupported");
                    // The tier mapping is a plain string map; the two maps that follow use
                    // parseUpperKeyListMap, so their keys and values are upper-cased.
                    HashMap<String, String> oneWorldTierMapping = parseStringMap(JsonUtils.optJsonObjectOf(responseJsonObject, "oneWorldTierMapping"));
                    HashMap<String, List<String>> mapValidRoutes = parseUpperKeyListMap(JsonUtils.optJsonObjectOf(responseJsonObject, "mapValidRoutes"));
                    // Upper-casing makes these lookups case-insensitive for callers that
                    // upper-case their input; for example {"visa": ["sgd"]} becomes {"VISA":
                    // ["SGD"]}.
                    HashMap<String, List<String>> wirecardCreditCardToCurrencyMapping = parseUpperKeyListMap(JsonUtils.optJsonObjectOf(responseJsonObject, "wirecardCreditCardToCurrencyMapping"));

                    String countryCodeISO3166 = JsonUtils.optNullableString(responseJsonObject, "countryCodeISO3166");
                    // Each RBD list is cached only when non-empty, so an empty array leaves any
                    // earlier cached list in place.
                    List<String> firstClassRBDs = parseStringList(JsonUtils.optJsonArrayOf(responseJsonObject, "firstClassRBDs"));
                    List<String> businessClassRBDs = parseStringList(JsonUtils.optJsonArrayOf(responseJsonObject, "businessClassRBDs"));

                    // ── Errors & warnings ──
                    JSONArray jsonArrayErrors = JsonUtils.optJsonArrayOf(responseJsonObject, "Errors");
                    // Errors default to an empty list and are cached only when at least one was
                    // parsed.
                    List<aero.developer.itravel.foo.objects.Error> listErrors = new ArrayList<>();
                    if (jsonArrayErrors != null) {
                        for (int i = 0; i < jsonArrayErrors.length(); i++) {
                            aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                            // Each error entry's six text fields are copied one for one, missing
                            // ones becoming null.
                            JSONObject jsonOb = JsonUtils.optJsonObjectAt(jsonArrayErrors, i);
                            error.setCode(JsonUtils.optNullableString(jsonOb, "code"));
                            error.setType(JsonUtils.optNullableString(jsonOb, "type"));
                            error.setMessage(JsonUtils.optNullableString(jsonOb, "message"));
                            error.setUserDisplayType(JsonUtils.optNullableString(jsonOb, "userDisplayType"));
                            error.setClientErrorType(JsonUtils.optNullableString(jsonOb, "clientErrorType"));
                            error.setDetails(JsonUtils.optNullableString(jsonOb, "details"));
                            listErrors.add(error);
                        }
                    }

                    JSONArray jsonArrayWarnings = JsonUtils.optJsonArrayOf(responseJsonObject, "Warnings");
                    // Null when absent; only a non-empty warnings list is cached.
                    ArrayList<String> listWarnings = null;
                    if (jsonArrayWarnings != null) {
                        listWarnings = new ArrayList<>();
                        for (int i = 0; i < jsonArrayWarnings.length(); i++) {
                            listWarnings.add(JsonUtils.optStringAt(jsonArrayWarnings, i));
                        }
                    }

                    // ── Language ──
                    String lang = JsonUtils.optNullableString(responseJsonObject, "lang");
                    // These two maps stay null when absent, and that null deletes their cached
                    // rows below instead of writing.
                    HashMap<String, String> privacyPolicy = parseStringMap(JsonUtils.optJsonObjectOf(responseJsonObject, "privacyPolicy"));
                    HashMap<String, String> legalText = parseStringMap(JsonUtils.optJsonObjectOf(responseJsonObject, "legalText"));

                    // ── GST refund ──
                    boolean enableGstRefund = JsonUtils.optBooleanOrDefault(responseJsonObject, "enableGstRefund");
                    // Both GST values are cached later unconditionally, so a missing gstUrl
                    // overwrites the old value with a serialized null.
                    String gstUrl = JsonUtils.optNullableString(responseJsonObject, "gstUrl");

                    // ── PERSIST ALL TO DB ──
                    if (DbAccessor.ready) {

                        // An empty duration string is not cached, so the previous value stays.
                        if (processingDurationMillis != null && processingDurationMillis.length() > 0)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "processingDurationMillis", "b_configItem_Value", Serializer.serializeObject(processingDurationMillis));

                        // These two flags are written every time the batch runs; success is always
                        // true on this path.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "authorisedAPI", "b_configItem_Value", Serializer.serializeObject(authorisedAPI));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "success", "b_configItem_Value", Serializer.serializeObject(success));

                        // Blank values and the literal text "null" are not cached, so a previous
                        // good value is kept; the same rule guards the other name, URL and code
                        // strings below.
                        if (airline != null && airline.trim().length() > 0
                                && !airline.equalsIgnoreCase("null"))
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "airline", "b_configItem_Value", Serializer.serializeObject(airline));

                        if (lastUpdate != null && !lastUpdate.isEmpty()) {
                            // lastUpdate is reformatted with the pattern used for the comparison
                            // above, so a later run can parse it back as its cached timestamp.
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "lastUpdate", "b_configItem_Value", Serializer.serializeObject(TravelUtils.formatParsedDate(lastUpdate, "yyyy-MM-dd'T'HH:mm:ss")));
                        }

                        // Zero or a negative day count is not cached, so the previous value
                        // remains.
                        if (daysToMaxDepartDate > 0)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "daysToMaxDepartDate", "b_configItem_Value", Serializer.serializeObject(daysToMaxDepartDate));

                        // Zero is a valid mode and is cached; only negative values are skipped.
                        if (seatReservationMode > -1)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "seatReservationMode", "b_configItem_Value", Serializer.serializeObject(seatReservationMode));

                        if (generalConditionsUrl != null && generalConditionsUrl.trim().length() > 0
                                && !generalConditionsUrl.equalsIgnoreCase("null"))
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "generalConditionsUrl", "b_configItem_Value", Serializer.serializeObject(generalConditionsUrl));

                        if (defaultAirport != null && defaultAirport.trim().length() > 0
                                && !defaultAirport.equalsIgnoreCase("null"))
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "defaultAirport", "b_configItem_Value", Serializer.serializeObject(defaultAirport));

                        if (airlineCode != null && airlineCode.trim().length() > 0
                                && !airlineCode.equalsIgnoreCase("null"))
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "airlineCode", "b_configItem_Value", Serializer.serializeObject(airlineCode));

                        if (airlineName != null && airlineName.trim().length() > 0
                                && !airlineName.equalsIgnoreCase("null"))
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "airlineName", "b_configItem_Value", Serializer.serializeObject(airlineName));

                        // Unlike the strings above, only emptiness is tested here, so blank text
                        // or "null" would be cached as given.
                        if (defaultCurrency != null && defaultCurrency.length() > 0)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "defaultCurrency", "b_configItem_Value", Serializer.serializeObject(defaultCurrency));

                        // Update in-memory AppConfig from parsed data
                        AppConfig.getInstance().setAnnouncementMap(announcementMapVar);
                        // Null sections such as a missing cabin list or call center list are still
                        // written, replacing earlier cached values with a serialized null.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "nativeSpecificInfo", "b_configItem_Value", Serializer.serializeObject(nsi));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "cabinClasses", "b_configItem_Value", Serializer.serializeObject(cabinClass));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "callCenters", "b_configItem_Value", Serializer.serializeObject(callCenterList));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "airlineOffices", "b_configItem_Value", Serializer.serializeObject(airlineOfficesList));
                        // The name passengerTypes holds only the concessionary subset filtered
                        // earlier.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "passengerTypes", "b_configItem_Value", Serializer.serializeObject(passengerConcessionTypes));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "termsAndConditions", "b_configItem_Value", Serializer.serializeObject(termsAndConditionsMap));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "askForFFNumberWhenBooking", "b_configItem_Value", Serializer.serializeObject(askForFFNumberWhenBooking));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "askForFFNumberWhenCheckingIn", "b_configItem_Value", Serializer.serializeObject(askForFFNumberWhenCheckingIn));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "askForFFNumberForNextPax", "b_configItem_Value", Serializer.serializeObject(askForFFNumberForNextPax));
                        // The feature flags reach both the cache and the singleton only when at
                        // least one flag was parsed.
                        if (functionAvailable != null && !functionAvailable.isEmpty()) {
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "functionAvailable", "b_configItem_Value", Serializer.serializeObject(functionAvailable));
                            AppConfig.getInstance().setFunctionAvailable(functionAvailable);
                        }
                        // The route map is required; a check-in config parsed without one is not
                        // cached at all.
                        if (checkinConfig != null && checkinConfig.getMapCheckInEnabledRoutes() != null) {
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "checkinConfig", "b_configItem_Value", Serializer.serializeObject(checkinConfig));
                        }
                        // Written unconditionally, so a missing payPalEnabled flag is cached as
                        // whatever default the helper returned.
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "payPalEnabled", "b_configItem_Value", Serializer.serializeObject(payPalEnabled));

                        if (payPalSupportedCurrencies != null && !payPalSupportedCurrencies.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "payPalSupportedCurrencies", "b_configItem_Value", Serializer.serializeObject(payPalSupportedCurrencies));

                        if (firstClassRBDs != null && !firstClassRBDs.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "firstClassRBDs", "b_configItem_Value", Serializer.serializeObject(firstClassRBDs));

                        if (businessClassRBDs != null && !businessClassRBDs.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "businessClassRBDs", "b_configItem_Value", Serializer.serializeObject(businessClassRBDs));

                        db.upsertBlob("ConfigCache", "t_configItem_Name", "customerJourneyAirline", "b_configItem_Value", Serializer.serializeObject(customerJourneyAirline));

                        db.upsertBlob("ConfigCache", "t_configItem_Name", "cjpShowBookingsFromDay", "b_configItem_Value", Serializer.serializeObject(cjpShowBookingsFromDay));

                        db.upsertBlob("ConfigCache", "t_configItem_Name", "oneWorldSupported", "b_configItem_Value", Serializer.serializeObject(oneWorldSupported));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "enableGstRefund", "b_configItem_Value", Serializer.serializeObject(enableGstRefund));
                        db.upsertBlob("ConfigCache", "t_configItem_Name", "gstUrl", "b_configItem_Value", Serializer.serializeObject(gstUrl));
                        // Each of these three maps is cached only when it has entries, so an empty
                        // object keeps the old cached map.
                        if (oneWorldTierMapping != null && !oneWorldTierMapping.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "oneWorldTierMapping", "b_configItem_Value", Serializer.serializeObject(oneWorldTierMapping));

                        if (mapValidRoutes != null && !mapValidRoutes.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "mapValidRoutes", "b_configItem_Value", Serializer.serializeObject(mapValidRoutes));

                        if (wirecardCreditCardToCurrencyMapping != null && !wirecardCreditCardToCurrencyMapping.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "wirecardCreditCardToCurrencyMapping", "b_configItem_Value", Serializer.serializeObject(wirecardCreditCardToCurrencyMapping));

                        if (countryCodeISO3166 != null && countryCodeISO3166.length() > 0)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "countryCodeISO3166", "b_configItem_Value", Serializer.serializeObject(countryCodeISO3166));

                        // The list is never null here, so only emptiness is tested.
                        if (!allowedFFPrograms.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "getAllowedFFPrograms", "b_configItem_Value", Serializer.serializeObject(allowedFFPrograms));

                        if (!listErrors.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "Errors", "b_configItem_Value", Serializer.serializeObject(listErrors));

                        if (listWarnings != null && !listWarnings.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "Warnings", "b_configItem_Value", Serializer.serializeObject(listWarnings));

                        if (lang != null && lang.length() > 0)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "lang", "b_configItem_Value", Serializer.serializeObject(lang));

                        // Persist privacy policy & legal text (null → delete stale cache)
                        if (privacyPolicy != null)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "privacyPolicy", "b_configItem_Value", Serializer.serializeObject(privacyPolicy));
                        else
                            db.deleteRows("ConfigCache", "t_configItem_Name", "privacyPolicy");

                        // Same rule as privacyPolicy: absent deletes the row, present, even if
                        // empty, is written.
                        if (legalText != null)
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "legalText", "b_configItem_Value", Serializer.serializeObject(legalText));
                        else
                            db.deleteRows("ConfigCache", "t_configItem_Name", "legalText");

                        // Persist countries
                        List<Country> countries = BookingHelper.loadCountries();
                        if (!countries.isEmpty())
                            db.upsertBlob("ConfigCache", "t_configItem_Name", "Countries", "b_configItem_Value", Serializer.serializeObject(countries));

                    }

                    // Re-initialize AppConfig so it reads fresh values from DB
                    AppConfig.reInitializeAppConfig();
                }
            }
            // Runs whenever some configuration object was parsed, whether or not the document was
            // successful or newer.
            UpdateManager.checkForUpdate();
        }
    }

    // ─── Helpers ────────────────────────────────────────────────────────────────

    public static HashMap<String, String> parseStringMap(JSONObject jsonObj) {
        // Returns null rather than an empty map for a missing object; callers such as the
        // privacyPolicy handling rely on that difference.
        if (jsonObj == null) return null;
        HashMap<String, String> result = new HashMap<>();
        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Every value is read as a nullable string, so a JSON null or missing value maps to
            // null.
            result.put(key, JsonUtils.optNullableString(jsonObj, key));
        }
        return result;
    }

    public final List<String> parseStringList(JSONArray jsonArray) {
        // Null input gives null, while an empty array gives an empty list; callers caching these
        // lists skip both.
        if (jsonArray == null) return null;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements are read by position, keeping the JSON order.
            list.add(JsonUtils.optStringAt(jsonArray, i));
        }
        return list;
    }

    public final HashMap<String, List<String>> parseUpperKeyListMap(JSONObject jsonObj) {
        // Null input gives null, letting callers skip caching; an empty object gives an empty map,
        // which callers also skip.
        if (jsonObj == null) return null;
        HashMap<String, List<String>> result = new HashMap<>();
        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            List<String> list = new ArrayList<>();
            list.clear();
            // Each key is expected to hold an array of strings.
            JSONArray arr = JsonUtils.optJsonArrayOf(jsonObj, key);
            for (int i = 0; i < arr.length(); i++) {
                // Values are upper-cased along with keys; for example {"sin": ["kul", "bkk"]}
                // becomes {"SIN": ["KUL", "BKK"]}.
                list.add(JsonUtils.optStringAt(arr, i).toUpperCase());
            }
            // Two keys differing only in case collapse to one entry, and the one met later in key
            // iteration replaces the earlier list.
            result.put(key.toUpperCase(), list);
        }
        return result;
    }
}
