/*
 * Loads an aircraft seat map from a web service for a priced booking, a check-in or a through
 * check-in, turns it into per-row display data and opens a fragment to show it. A load method
 * stores the flow in the static flowMode, works out the booked RBD and sends a request with this
 * object as the response listener. onJsonResponse parses the JSON into SeatMaps and starts a
 * background SeatMapLoader. The loader builds, per flight key, a TreeMap of rows that hold
 * SeatInfo items, "Separator" markers and null cabin breaks, and fills the fee and availability
 * maps. Back on the main thread it marks seats that are already chosen and opens the fragment.
 * Static helpers pick seat images, colours and legend entries and decide which passenger may take
 * which seat.
 */
package app.seatmap;

import app.BookingHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;
import app.booking.tasks.DialogHelper;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Cabin;
import aero.developer.itravel.foo.objects.CabinClass;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.Fee;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.Seat;
import aero.developer.itravel.foo.objects.SeatMap;
import aero.developer.itravel.foo.objects.SeatMaps;
import aero.developer.itravel.foo.objects.SeatRow;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one seat-map screen: the flight and booked RBD, the check-in data, the parsed
 * rows per flight, and the flags and fees the fragment reads. The static flowMode and image cache
 * are shared by every instance.
 */
public class SeatMapManager implements ResponseListener {
    /**
     * Shared by all instances and read by the static mode checks: 1 is the priced flow, 2 is
     * check-in and 3 is through check-in. The load methods set it first, and it keeps its value
     * until the next load.
     */
    public static int flowMode = 0;

    /**
     * Decoded seat images keyed by asset path and shared by all instances; loadSeatBitmap fills it
     * and nothing in this class removes entries.
     */
    public static HashMap<String, Bitmap> seatBitmapCache = new HashMap<>();
    /**
     * Activity used for requests, dialogs, screen metrics and showing the fragment; the loader and
     * onError read it, so it must be set before a response arrives.
     */
    public FragmentActivity host;
    public SeatMapListener callback;
    public int seatCount = 0;
    public String selectedPassengerName;
    /**
     * Rows of the flight on screen, keyed by row number. Each value holds SeatInfo items with
     * "Separator" strings at aisles, or is null for a break between cabins.
     */
    public Map<Integer, List<Object>> seatRowMap = new HashMap<>();
    public String rbd;
    public Flight flight;
    public List<Passenger> selectedPassengers;
    public CheckInObj checkIn;
    public List<PassengerApi> passengerApis;
    /**
     * Keyed by seatServiceRPH, the same key as each seat's seatServiceRph, so price colours in the map
     * and the legend agree. Nothing in this class clears it.
     */
    public HashMap<String, Fee> fees = new HashMap<>();

    // seat views per flight, used to restore selected seats in the priced flow
    public HashMap<String, TreeMap<Integer, SeatView>> seatMapsByFlight = new HashMap<>();

    public List<Flight> flights = new ArrayList<>();
    // index in flights of the through check-in flight on screen
    public int flightIndex;

    // map that holds seats for all flights
    public Map<String, Map<Integer, List<Object>>> seatsByFlight = new HashMap<>();

    // whether seats are available for each flight
    public Map<String, Boolean> flightHasAvailable = new HashMap<>();

    // whether seats of each flight can be selected (priced flow or own operating airline)
    public Map<String, Boolean> ownAirlineFlags = new HashMap<>();

    /**
     * Leaves callback null; the other constructor stores it.
     */
    public SeatMapManager() {
    }

    /**
     * The priced flow is never pending. In the other flows the current flight is pending unless
     * both its own-airline flag and its available flag are stored and true, so a flight with no
     * entry in either map counts as pending.
     */
    public boolean isSelectionPending() {
        if (isPricedMode()) {
            return false;
        } else {
            String cFlightKey = currentFlightKey();
            return !(ownAirlineFlags.containsKey(cFlightKey)
                    && ownAirlineFlags.get(cFlightKey)
                    && flightHasAvailable.containsKey(cFlightKey)
                    && flightHasAvailable.get(cFlightKey));
        }
    }

    /**
     * Needs flight to be set through setFlightAndRbd. The same key indexes seatsByFlight,
     * flightHasAvailable and ownAirlineFlags, so all three stay in step for one flight.
     */
    public final String currentFlightKey() {
        return DialogHelper.stripLeadingZero(flight.getFlightNumber());
    }

    public SeatMapManager(SeatMapListener callback) {
        this.callback = callback;
    }

    public void setSeatRowMap(Map<Integer, List<Object>> seatRowMap) {
        this.seatRowMap = seatRowMap;
    }

    /**
     * The RBD is picked by precedence: the server-returned RBD, then the first booking class
     * availability code, then a value derived from the cabin name. The last path needs checkIn in
     * the non-priced flows, so loadCheckInSeats stores checkIn before calling this.
     */
    public final void setFlightAndRbd(Flight flight) {
        this.flight = flight;

        if (!TextUtils.isEmpty(this.flight.getRbdReturnedFromServer())) {
            this.rbd = this.flight.getRbdReturnedFromServer();
        } else if (flight.getBookingClassAvails() != null && !flight.getBookingClassAvails().isEmpty()) {
            this.rbd = flight.getBookingClassAvails().get(0).getCode();
        } else {
            String cabin = "";
            // The priced flow takes the cabin from the booking session, which is why
            // loadPricedSeatMap sets flowMode before calling this method.
            if (isPricedMode()) {
                cabin = AppController.getBookingSession().getCabin();
            } else if (!TextUtils.isEmpty(this.flight.getCabinClassName())) {
                cabin = this.flight.getCabinClassName();
            } else if (TextUtils.isEmpty(this.flight.getCabin())) {
                // With no cabin on the flight itself, the first passenger's flights are scanned
                // and the first one with a cabin class name or cabin wins.
                List<Flight> flights = checkIn.getTripBoarding().getPassengerApis().get(0).getFlights();
                for (Flight f : flights) {
                    if (!TextUtils.isEmpty(f.getCabinClassName())) {
                        cabin = f.getCabinClassName();
                        break;
                    } else if (!TextUtils.isEmpty(f.getCabin())) {
                        cabin = f.getCabin();
                        break;
                    }
                }
                if (TextUtils.isEmpty(cabin)) {
                    // Last fallback: the flight with the same number in the stored trip for this
                    // booking reference.
                    Flight matchedFlight = TravelUtils.findFlightByNumber(
                            UserProfile.getInstance().getTrip(checkIn.getTripBoarding().getBookingRef()).getBook(),
                            flight.getFlightNumber());
                    if (matchedFlight != null && !TextUtils.isEmpty(matchedFlight.getCabin())) {
                        cabin = matchedFlight.getCabin();
                    }
                }
            } else {
                cabin = this.flight.getCabin();
            }

            // The cabin name maps to the first entry of the configured first or business RBD list.
            // For example, "Business" with a configured list takes its first code, while any other
            // cabin, or an empty list, falls back to the flight's own RBD.
            if (cabin.equalsIgnoreCase("First")) {
                if (AppConfig.getInstance().getFirstClassRBDs() != null && !AppConfig.getInstance().getFirstClassRBDs().isEmpty()) {
                    this.rbd = AppConfig.getInstance().getFirstClassRBDs().get(0);
                } else {
                    this.rbd = this.flight.getRbd();
                }
            } else if (cabin.equalsIgnoreCase("Business")) {
                if (AppConfig.getInstance().getBusinessClassRBDs() != null && !AppConfig.getInstance().getBusinessClassRBDs().isEmpty()) {
                    this.rbd = AppConfig.getInstance().getBusinessClassRBDs().get(0);
                } else {
                    this.rbd = this.flight.getRbd();
                }
            } else {
                this.rbd = this.flight.getRbd();
            }
        }
    }

    /**
     * Removes every leading zero by recursion, e.g. "0071" gives "71" and "000" gives an empty
     * string; null or empty input is returned as it is.
     */
    public static String stripLeadingZeros(String num) {
        return (!TextUtils.isEmpty(num) && num.charAt(0) == '0') ? stripLeadingZeros(num.substring(1)) : num;
    }

    public void loadPricedSeatMap(FragmentActivity host, Flight travellingFlight, Flight servingCabinFlight, String selectedPassengerName) {
        this.selectedPassengerName = selectedPassengerName;
        // flowMode is set before setFlightAndRbd so that the cabin comes from the booking session.
        // selectedPassengerName is stored even when no request is sent.
        flowMode = 1;
        if (travellingFlight != null && servingCabinFlight != null) {
            setFlightAndRbd(travellingFlight);

            // The format arguments are, in order: airline code, departure and arrival dates in
            // yyyy-MM-dd, flight number, departure and arrival airport codes, airline code again,
            // the travelling flight's RBD, and the serving cabin flight's departure code, which
            // falls back to the travelling flight's departure code when empty.
            String url = UrlBuilder.apiBaseUrl + DialogHelper.getStringFormatted(R.string.pricedSeatmapUrl,
                    UrlBuilder.airlineCode,
                    TravelUtils.formatDateInAppLocale(travellingFlight.getDepDate(), "yyyy-MM-dd"),
                    TravelUtils.formatDateInAppLocale(travellingFlight.getArrDate(), "yyyy-MM-dd"),
                    travellingFlight.getFlightNumber(),
                    travellingFlight.getDepartureAirport().getCode(),
                    travellingFlight.getArrivalAirport().getCode(),
                    UrlBuilder.airlineCode, travellingFlight.getRbd(),
                    !TextUtils.isEmpty(servingCabinFlight.getDepartureAirport().getCode()) ?
                            servingCabinFlight.getDepartureAirport().getCode() : travellingFlight.getDepartureAirport().getCode());
            if (!TextUtils.isEmpty(url)) {
                // host is stored only here, just before the request, because onError and the
                // loader both use it once the response arrives.
                this.host = host;
                DialogHelper.setCountryName(travellingFlight.getArrivalAirport().getCountry());
                DialogHelper.showProgressDialog(host, true);
                BookingHelper.sendRequest(host, url, null, this, false);
            }
        }
    }

    /**
     * Starts the check-in flow. flowMode, checkIn and host are set before setFlightAndRbd, which
     * may read checkIn and the mode.
     */
    public void loadCheckInSeats(FragmentActivity host, CheckInObj checkIn) {
        flowMode = 2;
        this.checkIn = checkIn;
        this.host = host;

        Flight flight = checkIn.getFlight();
        if (flight != null) {
            setFlightAndRbd(flight);
            // The departure date is reformatted from a timestamp pattern to yyyy-MM-dd for the
            // request path.
            String depAirport = flight.getDepartureAirport().getCode(),
                    arrAirport = flight.getArrivalAirport().getCode(),
                    flightNumber = flight.getFlightNumber(),
                    departureDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd");
            // The path is the check-in seat-map base followed by airline code, date, flight
            // number, departure airport and arrival airport, each separated by "/".
            String url = new StringBuilder(UrlBuilder.apiBaseUrl + UrlBuilder.checkInSeatmapUrl)
                    .append(UrlBuilder.airlineCode).append("/")
                    .append(departureDate).append("/")
                    .append(flightNumber).append("/")
                    .append(depAirport).append("/")
                    .append(arrAirport).toString();

            if (!TextUtils.isEmpty(url)) {
                DialogHelper.showProgressDialog(host, true);
                BookingHelper.sendRequest(host, url, null, this, false);
            }
        }
    }

    /**
     * Only seats that are both bookable and in the booked cabin get a colour; all others are transparent. A price
     * code other than "-1" wins. Exit rows are red only outside check-in and through check-in, and
     * only when regular exit-row colouring is off. Otherwise the colour comes from the cabin class
     * held in cabinClass.
     */
    public static int getSeatColor(SeatInfo seat) {
        // Stays transparent unless the seat is both bookable and in the booked cabin.
        int color = R.color.transparent;
        if (seat.bookable && seat.isInBookedCabin()) {
            if (!TextUtils.isEmpty(seat.seatServiceRph) && !seat.seatServiceRph.equalsIgnoreCase("-1")) {
                color = getPriceColor(seat.seatServiceRph);
            } else if (seat.exitRow) {
                // For an exit row without a price, the cabin colour is used when the airline check
                // is true or in either check-in mode; only the priced flow with that check false
                // gives red.
                color = TravelUtils.isAirlineAI() ? getCabinColor(seat.getCabinClass()) :
                        isThroughCheckInMode() || isCheckInMode() ? getCabinColor(seat.getCabinClass()) :
                                R.color.error_red;
            } else {
                color = getCabinColor(seat.getCabinClass());
            }
        }
        return color;
    }

    /**
     * Takes a code and returns the first-class colour when it is in the first-class list, else the
     * business colour when it is in the business list, else the economy colour; getSeatColor
     * passes the seat's cabin class here.
     */
    public static int getCabinColor(String rbd) {
        if (AppConfig.getInstance().getFirstClassRBDs() != null && AppConfig.getInstance().getFirstClassRBDs().contains(rbd)) {
            return R.color.firstClassColor;
        } else if (AppConfig.getInstance().getBusinessClassRBDs() != null && AppConfig.getInstance().getBusinessClassRBDs().contains(rbd)) {
            return R.color.businessColor;
        }
        
        return R.color.economyColor;
    }

    public static boolean isPricedMode() {
        return flowMode == 1;
    }

    public static boolean isCheckInMode() {
        return flowMode == 2;
    }

    public static boolean isThroughCheckInMode() {
        return flowMode == 3;
    }

    /**
     * Builds the "Selected" variant of a seat image. For example, "seats_images/E-R-Emergency.png"
     * becomes "seats_images/E", then "seats_images/E-R" for a rear-facing seat, then
     * "seats_images/E-R-Selected.png". A null seat gives null.
     */
    public static Bitmap getSeatBitmap(SeatInfo seat) {
        String imagePath = null;

        if (seat != null) {
            imagePath = seat.imageKey.split(".png")[0].split("-")[0];
            imagePath = seat.rearFacing ? imagePath + "-R" : imagePath;
            imagePath = imagePath + "-Selected.png";
        }
        return !TextUtils.isEmpty(imagePath) ? loadSeatBitmap(imagePath) : null;
    }

    /**
     * Maps price codes "1" to "5" to colours, and the order is not numeric: "4" gives priceColor1
     * and "1" gives priceColor2. Empty or any other code gives transparent.
     */
    public static int getPriceColor(String priceCode) {
        if (TextUtils.isEmpty(priceCode)) {
            return android.R.color.transparent;
        } else if (priceCode.equalsIgnoreCase("1")) {
            return R.color.priceColor2;
        } else if (priceCode.equalsIgnoreCase("2")) {
            return R.color.priceColor3;
        } else if (priceCode.equalsIgnoreCase("3")) {
            return R.color.priceColor4;
        } else if (priceCode.equalsIgnoreCase("4")) {
            return R.color.priceColor1;
        } else if (priceCode.equalsIgnoreCase("5")) {
            return R.color.priceColor5;
        } else {
            return android.R.color.transparent;
        }
    }

    /**
     * Recovers the cabin letter from an existing image key and rebuilds the path from the seat's
     * current flags. For example, "seats_images/B-Outline.png" gives "seats_images/B" and then
     * "B".
     */
    public static String getSeatImageName(SeatInfo seat) {
        String code = seat.imageKey.split("-")[0].split("/")[1];
        return buildSeatImagePath(seat, code);
    }

    /**
     * Invalid seats get no image (null). Rear-facing seats use the "-R" variant. Suffixes are
     * chosen in this order: exit row gets "-Emergency" (in priced mode only when the seat is
     * bookable), then bassinet or infant-suitable gets "-Infant", then unavailable or a different
     * cabin gets "-Outline", else the plain image. For example, an economy seat that is rear
     * facing, bookable and in the booked cabin gives "seats_images/E-R.png". addLegend uses the same suffixes.
     */
    public static String buildSeatImagePath(SeatInfo seat, String code) {
        if (!seat.validSeat) {
            return null;
        }

        code = seat.rearFacing ? code + "-R" : code;
        // In the priced flow an exit-row seat that is not bookable skips this branch; unless it is
        // an infant seat it then gets the outline image.
        if ((seat.exitRow && !isPricedMode()) || (seat.exitRow && seat.bookable)) {
            return "seats_images/" + code + "-Emergency" + ".png";
        } else if (seat.infantSuitable || seat.bassinet) {
            return "seats_images/" + code + "-Infant" + ".png";
        } else if (!seat.bookable || !seat.inBookedCabin) {
            return "seats_images/" + code + "-Outline" + ".png";
        } else {
            return "seats_images/" + code + ".png";
        }
    }

    /**
     * Checks run in order and the first match decides. A seat that is not bookable (unavailable or
     * another airline) is refused. In check-in mode a seat that is already selected is allowed
     * only to the passenger whose index in getPassengerApis matches selectedIndex. Exit rows are
     * refused to children and infants, and in priced mode also to wheelchair passengers. Bassinet
     * and infant-suitable seats go only to an adult travelling with an infant. For a passenger of
     * any other type all three flags stay false.
     */
    public boolean isSeatAvailableFor(SeatInfo seat, Object passenger) {
        if (!seat.bookable) {
            return false;
        }

        // In through check-in with the airline check true, an exit-row seat whose selectedIndex is
        // -1 is refused before the passenger rules run.
        if (isThroughCheckInMode() && TravelUtils.isAirlineAI() && seat.exitRow && seat.selectedIndex == -1) {
            return false;
        }

        if (isCheckInMode() && seat.selected) {
            PassengerApi passengerApi = checkIn.getPassengerApi();
            for (int i = 0; i < getPassengerApis().size(); i++) {
                PassengerApi p = getPassengerApis().get(i);
                if (passengerApi.getFirstName().equalsIgnoreCase(p.getFirstName()) &&
                        passengerApi.getLastName().equalsIgnoreCase(p.getLastName()) &&
                        passengerApi.geteTicketNumber().equalsIgnoreCase(p.geteTicketNumber())) {
                    // selectedIndex comes from the same getPassengerApis order that onPostExecute
                    // used when it marked assigned seats. If the check-in passenger is not in that
                    // list, the later rules decide.
                    return i == seat.selectedIndex;
                }
            }
        }

        // These stay false for any passenger object that is neither a Passenger nor a
        // PassengerApi.
        boolean infant = false,
                child = false,
                disabled = false;


        if (passenger instanceof Passenger) {
            infant = ((Passenger) passenger).getInfant() != null;
            // Child here is category 1 as of the booking's departure date. getSelectedPassengers
            // uses category 0 for infants and 2 for adults.
            child = ((Passenger) passenger).getUserCategory(AppController.getBookingSession().getDepartureDate()) == 1;
            disabled = ((Passenger) passenger).getWheelchair() != null;
        } else if (passenger instanceof PassengerApi) {
            // For a PassengerApi, disabled stays false, so the wheelchair rule below applies only
            // to Passenger objects in the priced flow.
            infant = ((PassengerApi) passenger).getInfantOnLap() != null;
            child = ((PassengerApi) passenger).isChild();
        }

        if (seat.exitRow) {
            if (isPricedMode() && disabled) {
                return false;
            }

            if (child || infant) {
                return false;
            }
        }

        // For example, an adult with an infant gets true here, while a child, or an adult without
        // an infant, gets false.
        if (seat.infantSuitable || seat.bassinet) {
            return !child && infant;
        } else {
            return true;
        }
    }

    @Override
    public void onError(String message) {
        // The progress dialog is dismissed before the dialog is shown; an empty message is
        // replaced by the service-unavailable text.
        DialogHelper.dismissProgressDialog();
        String error = TextUtils.isEmpty(message) ? DialogHelper.getStringById(R.string.error__service_unavailable) : message;
        TravelUtils.showServiceErrorDialog(error, null, host, true);
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        if (response != null) {
            SeatMaps seatMaps = new SeatMaps();

            seatMaps.setAirline(JsonUtils.optNullableString(response, "airline"));
            seatMaps.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));
            seatMaps.setProcessingDurationMillis(response.optInt("processingDurationMillis"));
            seatMaps.setSuccess(JsonUtils.optBooleanOrDefault(response, "success"));
            JSONArray errorsArray = JsonUtils.optJsonArrayOf(response, "Errors");
            List<Error> errorList = new ArrayList<>();

            if (errorsArray != null) {
                for (int i = 0; i < errorsArray.length(); i++) {
                    Error error = new Error();
                    JSONObject errorObject = JsonUtils.optJsonObjectAt(errorsArray, i);

                    error.setCode(JsonUtils.optNullableString(errorObject, "code"));
                    error.setType(JsonUtils.optNullableString(errorObject, "type"));
                    error.setMessage(JsonUtils.optNullableString(errorObject, "message"));
                    error.setUserDisplayType(JsonUtils.optNullableString(errorObject, "userDisplayType"));
                    error.setClientErrorType(JsonUtils.optNullableString(errorObject, "clientErrorType"));
                    error.setDetails(JsonUtils.optNullableString(errorObject, "details"));
                    errorList.add(error);
                }
            }

            seatMaps.setError(errorList);

            List<String> warnings = new ArrayList<>();

            JSONArray warningsArray = JsonUtils.optJsonArrayOf(response, "Warnings");
            if (warningsArray != null) {
                for (int i = 0; i < warningsArray.length(); i++) {
                    warnings.add(JsonUtils.optStringAt(warningsArray, i));
                }
            }

            seatMaps.setWarnings(warnings);

            List<SeatMap> seatMapsList = new ArrayList<>();
            JSONArray seatMapArray = JsonUtils.optJsonArrayOf(response, "seatMaps");

            if (seatMapArray != null) {
                for (int i = 0; i < seatMapArray.length(); i++) {
                    SeatMap seatMap = new SeatMap();
                    JSONObject seatMapJson = JsonUtils.optJsonObjectAt(seatMapArray, i);

                    seatMap.setDepartureDateTime(JsonUtils.optNullableString(seatMapJson, "departureDateTime"));
                    seatMap.setFlightNumber(JsonUtils.optNullableString(seatMapJson, "flightNumber"));
                    seatMap.setDepartureAirport(JsonUtils.optNullableString(seatMapJson, "departureAirport"));
                    seatMap.setArrivalAirport(JsonUtils.optNullableString(seatMapJson, "arrivalAirport"));
                    seatMap.setEquipmentCode(JsonUtils.optNullableString(seatMapJson, "equipmentCode"));
                    seatMap.setOperatingAirline(JsonUtils.optNullableString(seatMapJson, "operatingAirline"));

                    JSONArray cabinsArray = JsonUtils.optJsonArrayOf(seatMapJson, "cabins");
                    List<Cabin> cabins = new ArrayList<>();

                    // Each cabin is read into its class list, its rows, its class name, its widest
                    // row width and, when present, its fees.
                    for (int j = 0; j < cabinsArray.length(); j++) {
                        JSONObject cabinJson = JsonUtils.optJsonObjectAt(cabinsArray, j);

                        JSONArray cabinClasses = JsonUtils.optJsonArrayOf(cabinJson, "cabinClasses");
                        CabinClass cabinClass = new CabinClass();
                        List<String> cabinList = new ArrayList<>();

                        if (cabinClasses != null) {
                            for (int k = 0; k < cabinClasses.length(); k++) {
                                cabinList.add(JsonUtils.optStringAt(cabinClasses, k));
                            }
                        }

                        cabinClass.setCabinList(cabinList);

                        JSONArray seatRows = JsonUtils.optJsonArrayOf(cabinJson, "seatRows");
                        List<SeatRow> seatRowList = new ArrayList<>();

                        if (seatRows != null) {
                            for (int k = 0; k < seatRows.length(); k++) {
                                JSONObject seatRowJson = JsonUtils.optJsonObjectAt(seatRows, k);

                                // A row whose JSON entry is missing is still added as an empty
                                // SeatRow, so the row list keeps the same length as the array.
                                SeatRow row = new SeatRow();
                                if (seatRowJson != null) {
                                    int maxNumOfSeats = seatRowJson.optInt("maxNumOfSeats");
                                    int rowNumber = seatRowJson.optInt("rowNumber");
                                    boolean exitRow = JsonUtils.optBooleanOrDefault(seatRowJson, "exitRow");
                                    boolean overWingRow = JsonUtils.optBooleanOrDefault(seatRowJson, "overWingRow");
                                    boolean bulkhead = JsonUtils.optBooleanOrDefault(seatRowJson, "bulkhead");
                                    boolean lavatory = JsonUtils.optBooleanOrDefault(seatRowJson, "lavatory");
                                    boolean galley = JsonUtils.optBooleanOrDefault(seatRowJson, "galley");
                                    String airBookDesigCode = JsonUtils.optNullableString(seatRowJson, "airBookDesigCode");
                                    boolean upperDeck = JsonUtils.optBooleanOrDefault(seatRowJson, "upperDeck");
                                    String seatConfiguration = JsonUtils.optNullableString(seatRowJson, "seatConfiguration");
                                    String seatConfigurationLetters = JsonUtils.optNullableString(seatRowJson, "seatConfigurationLetters");

                                    JSONArray seatRowArray = JsonUtils.optJsonArrayOf(seatRowJson, "seats");
                                    List<Seat> seatList = new ArrayList<>();

                                    if (seatRowArray != null) {
                                        for (int l = 0; l < seatRowArray.length(); l++) {
                                            JSONObject seatJson = JsonUtils.optJsonObjectAt(seatRowArray, l);

                                            String seatLetter = JsonUtils.optNullableString(seatJson, "seatLetter");
                                            int seatRowNumber = seatJson.optInt("rowNumber");
                                            boolean windowSeat = JsonUtils.optBooleanOrDefault(seatJson, "windowSeat");
                                            boolean aisleToTheLeft = JsonUtils.optBooleanOrDefault(seatJson, "aisleToTheLeft");
                                            boolean aisleToTheRight = JsonUtils.optBooleanOrDefault(seatJson, "aisleToTheRight");
                                            boolean validSeat = JsonUtils.optBooleanOrDefault(seatJson, "validSeat");
                                            boolean available = JsonUtils.optBooleanOrDefault(seatJson, "available");
                                            boolean seatExitRow = JsonUtils.optBooleanOrDefault(seatJson, "exitRow");
                                            boolean bassinet = JsonUtils.optBooleanOrDefault(seatJson, "bassinet");
                                            boolean suitableForInfant = JsonUtils.optBooleanOrDefault(seatJson, "suitableForAdultWithInfant");
                                            boolean rearFacing = JsonUtils.optBooleanOrDefault(seatJson, "rearFacingSeat");
                                            String seatNumber = JsonUtils.optNullableString(seatJson, "seatNumber");
                                            String seatService = JsonUtils.optNullableString(seatJson, "seatServiceRPH");

                                            // The constructor argument order must match Seat's
                                            // parameter order; the JSON names differ from it, e.g.
                                            // suitableForAdultWithInfant and rearFacingSeat.
                                            Seat seat = new Seat(seatLetter, seatRowNumber, windowSeat, aisleToTheLeft, aisleToTheRight, validSeat,
                                                    available, seatExitRow, bassinet, suitableForInfant, rearFacing, seatNumber, seatService);
                                            seatList.add(seat);
                                        }
                                    }

                                    row = new SeatRow(maxNumOfSeats, rowNumber, exitRow, overWingRow, airBookDesigCode,
                                            upperDeck, bulkhead, lavatory, galley, seatConfiguration, seatConfigurationLetters,
                                            seatList);
                                }
                                seatRowList.add(row);
                            }
                        }

                        String className = JsonUtils.optNullableString(cabinJson, "className");
                        int numOfSeatInWidestRow = cabinJson.optInt("numOfSeatsInWidestRow");

                        Cabin cabin = new Cabin(cabinClass, seatRowList, className, numOfSeatInWidestRow);
                        // Fees are keyed by the JSON key, which seats refer to through their
                        // seatServiceRPH.
                        if (cabinJson.has("fees")) {
                            HashMap<String, Fee> hashMap = new HashMap<>();
                            if (cabinJson.has("fees")) {
                                try {
                                    JSONObject feesObject = cabinJson.getJSONObject("fees");
                                    Iterator<String> iterator = feesObject.keys();
                                    while (iterator.hasNext()) {
                                        String fKey = iterator.next();
                                        JSONObject feeObject = feesObject.getJSONObject(fKey);
                                        Fee fee = new Fee();
                                        fee.setAmount(JsonUtils.optDoubleOf(feeObject, "amount"));
                                        fee.setCurrency(JsonUtils.optNullableString(feeObject, "currency"));
                                        hashMap.put(fKey, fee);
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            cabin.setFees(hashMap);
                        }

                        cabins.add(cabin);
                    }

                    seatMap.setCabins(cabins);
                    seatMapsList.add(seatMap);
                }
            }

            seatMaps.setSeatMaps(seatMapsList);

            // Building the rows is handed to a thread-pool task; this object is passed in so the
            // task can fill its maps and open the seat map when it finishes.
            SeatMapLoader task = new SeatMapLoader(seatMaps, SeatMapManager.this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onError(null);
        }
    }

    /**
     * Gives the new fragment this manager as its controller and shows it on host.
     */
    public final void openSeatMapFragment() {
        SeatMapFragment seatMapFragment = new SeatMapFragment();
        seatMapFragment.controller = SeatMapManager.this;
        DialogHelper.showFragment(host, seatMapFragment, isPricedMode(), true);
    }

    /**
     * Runs in the background to turn parsed seat maps into row data and state on the owner, then
     * marks already chosen seats and opens the seat map in onPostExecute on the main thread.
     */
    private static class SeatMapLoader extends AsyncTask {
        public SeatMaps seatMaps;
        public SeatMapManager owner;

        public SeatMapLoader(SeatMaps seatMaps, SeatMapManager owner) {
            this.seatMaps = seatMaps;
            this.owner = owner;
        }

        @Override
        public Object doInBackground(Object[] params) {
            int spacing;
            DisplayMetrics metrics = new DisplayMetrics();
            owner.host.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // The full real display width is used, so every seat size computed below depends on
            // it. For example, width 1080 gives spacing 64.
            int width = metrics.widthPixels;
            // spacing used for margins and aisles: 6% of the screen width
            spacing = width * 6 / 100;

            // Built locally and assigned to the owner only after every seat map is processed, so
            // the owner never holds a partly filled map.
            Map<String, Map<Integer, List<Object>>> seatMapsByFlight = new HashMap<>();

            boolean inBookedCabin;

            // The configured RBD lists are read once here and decide each cabin's class letter and
            // whether it is the booked cabin.
            List<String> firstClassRBDs = AppConfig.getInstance().getFirstClassRBDs();
            List<String> businessRBDs = AppConfig.getInstance().getBusinessClassRBDs();

            for (SeatMap seatMap : seatMaps.getSeatMaps()) {
                String flightKey = "";

                // In the priced flow every seat map counts as selectable; otherwise only when the
                // operating airline equals the app's airline code.
                boolean ownAirline = isPricedMode()
                        || (seatMap.getOperatingAirline() != null && seatMap.getOperatingAirline()
                        .equalsIgnoreCase(DialogHelper.getStringById(R.string.api_AIRLINE_CODE)));

                // Through check-in matches the seat map to a flight by number with leading zeros
                // removed on both sides; if no flight matches, the key stays an empty string.
                if (isThroughCheckInMode()) {
                    for (Flight flight : owner.checkIn.getThroughCheckInFlights()) {
                        if (stripLeadingZeros(flight.getFlightNumber()).equalsIgnoreCase(stripLeadingZeros(seatMap.getFlightNumber()))) {
                            flightKey = DialogHelper.stripLeadingZero(flight.getFlightNumber());
                            break;
                        }
                    }
                } else {
                    // In the other flows every seat map is stored under the current flight's key,
                    // so with several seat maps the last one put replaces the earlier ones.
                    flightKey = flightKeyOf(owner);
                }

                // The flag starts false and only a bookable seat in the booked cabin sets it true
                // below.
                getFlightHasAvailable(owner).put(flightKey, false);
                getOwnAirlineFlags(owner).put(flightKey, ownAirline);

                // A TreeMap keeps the rows in ascending row-number order for display.
                TreeMap<Integer, List<Object>> seatMapTree = new TreeMap<>();

                List<Cabin> cabins = seatMap.getCabins();
                // The owner's own fee map is used, so fees from every cabin and every load collect
                // in it.
                HashMap<String, Fee> fees = owner.fees;

                if (cabins != null && !cabins.isEmpty()) {
                    for (int i = 0; i < cabins.size(); i++) {
                        Cabin cabin = cabins.get(i);
                        String cabinName = "E";

                        // A cabin's class is the first entry of its cabinClasses, so that list
                        // must be non-empty. inBookedCabin is true when this cabin matches the cabin of the
                        // booked RBD. For first and business that means the booked RBD is in the
                        // same list. For economy it means the booked RBD is in neither list.
                        String cls = cabin.getCabinClasses().getCabinList().get(0);

                        if (firstClassRBDs != null && firstClassRBDs.contains(cls)) {
                            // Only seats with inBookedCabin set can mark a flight as having available seats
                            // or get a cabin or price colour.
                            inBookedCabin = firstClassRBDs.contains(getRbd(owner));
                            cabinName = "F";
                        } else if (businessRBDs != null && businessRBDs.contains(cls)) {
                            inBookedCabin = businessRBDs.contains(getRbd(owner));
                            cabinName = "B";
                        } else {
                            inBookedCabin = (firstClassRBDs == null || !firstClassRBDs.contains(getRbd(owner))) &&
                                    (businessRBDs == null || !businessRBDs.contains(getRbd(owner)));
                            cabinName = "E";
                        }

                        // Fees are merged before the cabin's seats are read so that each seat can
                        // find its own fee.
                        if (cabin.getFees() != null) {
                            fees.putAll(cabin.getFees());
                        }

                        if (cabin.getSeatRows() != null && !cabin.getSeatRows().isEmpty()) {
                            for (SeatRow seatRow : cabin.getSeatRows()) {
                                if (seatRow.getSeats() != null && !seatRow.getSeats().isEmpty()) {
                                    // seatConfiguration gives the seat count of each block between
                                    // aisles, e.g. "3,3"; pos is the size of the current block.
                                    String[] configs = seatRow.getSeatConfiguration().split(",");
                                    int pos = Integer.parseInt(configs[0]);

                                    List<Object> seatList = new ArrayList<>();

                                    int si = 0;
                                    int configIndex = 0;

                                    // Seat width is the screen width minus one spacer per aisle
                                    // and two edge spacers, shared over maxNumOfSeats. For
                                    // example, width 1080, spacing 64, "3,3", 6 seats gives (1080 -
                                    // 64 - 128) / 6 = 148. maxNumOfSeats must be non-zero, and
                                    // optInt gives 0 when the field is missing.
                                    int seatSize = (width - (configs.length - 1) * spacing - spacing * 2) / seatRow.getMaxNumOfSeats();

                                    for (Seat seat : seatRow.getSeats()) {
                                        // After pos seats a "Separator" is inserted and the next
                                        // block size is read. For example, "3,3" gives A, B, C,
                                        // "Separator", D, E, F. If a row has more seats than the
                                        // blocks hold, there is no next entry in configs.
                                        if (si == pos) {
                                            seatList.add("Separator");
                                            configIndex++;
                                            pos = Integer.valueOf(configs[configIndex]);
                                            si = 0;
                                        }
                                        SeatInfo seatInfo = new SeatInfo();
                                        // Seats whose RPH has no entry in the fee map keep fee
                                        // unset.
                                        if (!TextUtils.isEmpty(seat.getSeatServiceRPH()) && fees.containsKey(seat.getSeatServiceRPH())) {
                                            seatInfo.fee = fees.get(seat.getSeatServiceRPH());
                                        }
                                        // A seat is bookable only when its flight allows selection
                                        // and the service marks it available.
                                        boolean available = ownAirline && seat.isAvailable();
                                        if (available && inBookedCabin) {
                                            getFlightHasAvailable(owner).put(flightKey, true);
                                        }

                                        seatInfo.bookable = available;
                                        seatInfo.seatLabel = getSelectableSeatLetter(seat, true);
                                        seatInfo.validSeat = seat.isValidSeat();
                                        seatInfo.seatNumber = seat.getSeatNumber();
                                        seatInfo.seatServiceRph = seat.getSeatServiceRPH();
                                        seatInfo.exitRow = seat.isExitRow();
                                        seatInfo.bassinet = seat.isBassinet();
                                        seatInfo.infantSuitable = seat.isSuitableForAdultWithInfant();
                                        seatInfo.rearFacing = seat.isRearFacingSeat();
                                        seatInfo.inBookedCabin = inBookedCabin;
                                        seatInfo.cabinClass = cls;
                                        // The image and colour are computed last because they read
                                        // validSeat, rearFacing, exitRow, bookable,
                                        // infantSuitable, bassinet, inBookedCabin, seatServiceRph
                                        // and cabinClass set above.
                                        seatInfo.imageKey = buildSeatImagePath(seatInfo, cabinName);
                                        seatInfo.backgroundRes = getSeatColor(seatInfo);
                                        seatInfo.size = seatSize;
                                        seatInfo.rowNumber = seatRow.getRowNumber();
                                        seatList.add(seatInfo);
                                        si++;
                                    }
                                    // A row number that appears again, e.g. in a later cabin,
                                    // replaces the earlier row.
                                    seatMapTree.put(seatRow.getRowNumber(), seatList);
                                }
                            }
                        }


                        // When the next cabin has a different class name, a null row is added
                        // after the last row to mark a cabin break. For example, if the last row
                        // is 5, key 6 maps to null. lastKey needs at least one row already in the
                        // tree.
                        if ((i + 1) < cabins.size() && cabins.get(i + 1) != null) {
                            if (!cabin.getClassName().equalsIgnoreCase(cabins.get(i + 1).getClassName())) {
                                int last = seatMapTree.lastKey();
                                seatMapTree.put((last + 1), null);
                            }
                        }
                    }
                }

                seatMapsByFlight.put(flightKey, seatMapTree);
            }

            // When some through check-in flights have no seat map, each of them gets an empty row
            // map so every flight key is present.
            if (isThroughCheckInMode() && owner.checkIn.getThroughCheckInFlights().size() != seatMaps.getSeatMaps().size()) {
                for (Flight flight : owner.checkIn.getThroughCheckInFlights()) {
                    String key = DialogHelper.stripLeadingZero(flight.getFlightNumber());
                    if (!seatMapsByFlight.containsKey(key)) {
                        seatMapsByFlight.put(key, new TreeMap<Integer, List<Object>>());
                    }
                }
            }

            // Replaces the owner's seatsByFlight as a whole.
            setSeatsByFlight(owner, seatMapsByFlight);

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (getSeatsByFlight(owner) != null && !getSeatsByFlight(owner).isEmpty()) {
                String key = flightKeyOf(owner);

                // In the priced flow, seats already chosen on an earlier visit are restored from
                // the saved seat views. They are matched by row number and seat number. The flight
                // is then flagged as available so it is not reported as pending.
                if (SeatMapManager.isPricedMode()) {
                    // The saved seat views map is raw, so it is cast to the row-keyed TreeMap of
                    // SeatView for the current flight.
                    TreeMap<Integer, SeatView> seats = (TreeMap<Integer, SeatView>) getSeatMapsByFlight(owner).get(key);
                    if (seats != null) {
                        Set<Map.Entry<Integer, SeatView>> set = seats.entrySet();
                        for (Map.Entry<Integer, SeatView> entry : set) {
                            SeatView seatView = entry.getValue();

                            SeatInfo seatInfo = seatView.getViewContent();

                            int rowNumber = seatInfo.rowNumber;

                            // Rows that are missing from the newly loaded map are skipped.
                            if (((Map) getSeatsByFlightOf(owner).get(key)).get(rowNumber) != null) {
                                for (Object o1 : (List) ((Map) getSeatsByFlightOf(owner).get(key)).get(rowNumber)) {
                                    if (o1 instanceof SeatInfo) {
                                        SeatInfo seat = (SeatInfo) o1;
                                        if (seatInfo.seatNumber.equalsIgnoreCase(seat.seatNumber)) {
                                            seat.selected = true;
                                            seat.selectedIndex = seatInfo.selectedIndex;
                                            getFlightHasAvailable(owner).put(key, true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The row number is the seat number without its last character, e.g. "12A"
                    // gives row 12. Flights with no loaded seat map are skipped. The catch sits
                    // outside both loops, so a missing row or a non-numeric row stops marking for
                    // every later passenger without any message.
                    try {
                        List<PassengerApi> travellers = owner.getPassengerApis();

                        /*
                         * first level of loop loops through the passengers to show each passenger's seat if assigned
                         * */
                        for (int i = 0; i < travellers.size(); i++) {
                            /*
                             * second level of loop loops through each passenger's flights and picks the aircraft seat from the flights
                             * to show the passenger's seat if assigned
                             * */
                            for (aero.developer.itravel.foo.objects.Flight flight : travellers.get(i).getFlights()) { // loop through all the flights
                                if (flight.getSeatNumber() != null &&
                                        !TextUtils.isEmpty(flight.getSeatNumber())) {
                                    // remove the last character from the seat number to get the row number
                                    String rowNumber = flight.getSeatNumber().substring(0, flight.getSeatNumber().length() - 1);
                                    /*
                                     * this loop goes through the seats of that row and matches flight.getSeatNumber() with the seat
                                     * */
                                    Map flightSeats = (Map) getSeatsByFlight(owner)
                                            .get(DialogHelper.stripLeadingZero(flight.getFlightNumber()));
                                    // getSeatsByFlight returns a raw Map, so the entry for the
                                    // flight is cast before rows are looked up.
                                    if (flightSeats == null) {
                                        continue;
                                    }
                                    for (Object o1 : (List) flightSeats
                                            .get(Integer.valueOf(rowNumber))) {
                                        if (o1 instanceof SeatInfo) {
                                            SeatInfo seat = (SeatInfo) o1;
                                            if (seat.seatNumber.equalsIgnoreCase(flight.getSeatNumber())) {
                                                // mark the passenger's assigned seat as selected
                                                seat.bookable = true;
                                                // bookable is set to true before the image and
                                                // colour are recomputed, because both read it.
                                                seat.imageKey = getSeatImageName(seat);
                                                seat.backgroundRes = getSeatColor(seat);
                                                seat.selected = true;
                                                // The index is the passenger's position in
                                                // getPassengerApis, which isSeatAvailableFor
                                                // compares against.
                                                seat.selectedIndex = i;
                                                // A flight that already has an assigned seat counts
                                                // as available, which keeps isSelectionPending false
                                                // for it.
                                                getFlightHasAvailable(owner).put(DialogHelper.stripLeadingZero(flight.getFlightNumber()), true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // The fragment shows only the rows of the current flight key; the other flights
                // stay in seatsByFlight.
                owner.setSeatRowMap((Map<Integer, List<Object>>) getSeatsByFlightOf(owner).get(key));

                openSeatMap(owner);
            } else {
                owner.onError(null);
            }

            DialogHelper.dismissProgressDialog();
        }
    }


    /**
     * Returns the cached bitmap for an asset path, or decodes it from the app assets and caches
     * it. Any failure returns null and caches nothing, so the same path is tried again on the next
     * call.
     */
    public static Bitmap loadSeatBitmap(String imagPath) {
        if (TextUtils.isEmpty(imagPath)) {
            return null;
        }

        if (seatBitmapCache.get(imagPath) != null) {
            return seatBitmapCache.get(imagPath);
        }

        Bitmap bitmap = null;

        try {
            Resources resources = AppController.getContext().getResources();
            AssetManager assetManager = resources.getAssets();

            // Paths are relative to the assets folder, e.g. "seats_images/E.png".
            InputStream inputStream = assetManager.open(imagPath);

            bitmap = BitmapFactory.decodeStream(inputStream);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            int newWidth = bitmap.getWidth();
            int newHeight = bitmap.getHeight();
            float scaleWidth;
            float scaleHeight;
            // newWidth and newHeight equal the decoded size, so both scale factors are 1 and the
            // copy keeps the same size.
            scaleWidth = ((float) width) / newWidth;
            scaleHeight = ((float) height) / newHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight, matrix,
                    false);
            seatBitmapCache.put(imagPath, bitmap);
        } catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * Returns the seat letter only for a valid seat that is selectable and is not infant-suitable,
     * bassinet or exit row; every other case gives an empty string.
     */
    public static String getSelectableSeatLetter(Seat seat, boolean selectable) {
        return seat.isValidSeat() && selectable && !seat.isSuitableForAdultWithInfant() && !seat.isBassinet() && !seat.isExitRow() ?
                seat.getSeatLetter() : "";
    }

    /**
     * Fills the legend with entries in this order: free seat, one entry per fee, bassinet,
     * emergency and occupied. The image letter comes from the booked RBD using the same first,
     * business and economy rule as the seat images. rbd and fees must already be set, so it is
     * called after loading.
     */
    public void addLegend(LinearLayout legendLayout) {
        String seatImage = "F";
        if (AppConfig.getInstance().getFirstClassRBDs() != null && AppConfig.getInstance().getFirstClassRBDs().contains(rbd)) {
            seatImage = "F";
        } else if (AppConfig.getInstance().getBusinessClassRBDs() != null && AppConfig.getInstance().getBusinessClassRBDs().contains(rbd)) {
            seatImage = "B";
        } else {
            seatImage = "E";
        }

        seatImage = "seats_images/" + seatImage;

        // The free-seat entry uses the plain cabin image with the booked RBD's cabin colour.
        View availableItem = createLegendItem(
                DialogHelper.getStringById(R.string.freeSeat),
                seatImage + ".png",
                getCabinColor(rbd)
        );

        legendLayout.addView(availableItem);

        // add different prices and their colors in the legend if there's any
        if (!fees.isEmpty()) {
            Iterator it = fees.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                Fee fee = (Fee) pair.getValue();

                View priceItem = createLegendItem(
                        fee.getCurrency() + fee.getFormattedAmount(),
                        seatImage + ".png",
                        getPriceColor((String) pair.getKey())
                );
                legendLayout.addView(priceItem);
            }
        }

        // The last three entries use the same suffixes as buildSeatImagePath, with a transparent
        // background.
        View bassinetItem = createLegendItem(
                DialogHelper.getStringById(R.string.seat_map_bassinet),
                seatImage + "-Infant.png",
                R.color.transparent);

        legendLayout.addView(bassinetItem);

        View emergencyItem = createLegendItem(
                DialogHelper.getStringById(R.string.seat_map_emergency),
                seatImage + "-Emergency.png",
                R.color.transparent);

        legendLayout.addView(emergencyItem);

        View occupiedItem = createLegendItem(
                DialogHelper.getStringById(R.string.seat_map_occupied),
                seatImage + "-Outline.png",
                R.color.transparent);

        legendLayout.addView(occupiedItem);

    }

    /**
     * Inflates a legend row with no parent, sets its image, text and background, and returns it
     * for the caller to add. The image is left empty when the asset cannot be loaded.
     */
    public final View createLegendItem(String description, String imagePath, int backgroundRes) {
        View item = View.inflate(AppController.getContext(), R.layout.legend_item, null);

        ImageView seatImage = item.findViewById(R.id.legend_seat_item);
        TextView descView = item.findViewById(R.id.legend_description);

        Bitmap bitmap = loadSeatBitmap(imagePath);

        seatImage.setImageBitmap(bitmap);
        descView.setText(description);
        seatImage.setBackgroundResource(backgroundRes);

        return item;
    }

    /**
     * These static accessors return the owner's maps as raw types, so callers must cast their
     * values.
     */
    public static Map getSeatsByFlight(SeatMapManager owner) {
        return owner.seatsByFlight;
    }

    public static void setSeatsByFlight(SeatMapManager owner, Map seats) {
        owner.seatsByFlight = seats;
    }

    public static HashMap getSeatMapsByFlight(SeatMapManager owner) {
        return owner.seatMapsByFlight;
    }

    public static Map getOwnAirlineFlags(SeatMapManager owner) {
        return owner.ownAirlineFlags;
    }

    public static Map getSeatsByFlightOf(SeatMapManager owner) {
        return owner.seatsByFlight;
    }

    public static String flightKeyOf(SeatMapManager owner) {
        return owner.currentFlightKey();
    }

    public static Map getFlightHasAvailable(SeatMapManager owner) {
        return owner.flightHasAvailable;
    }

    public static void openSeatMap(SeatMapManager owner) {
        owner.openSeatMapFragment();
    }

    public static String getRbd(SeatMapManager owner) {
        return owner.rbd;
    }

    /**
     * Priced: session passengers, with infants attached to adults. Through check-in:
     * getPassengerApis. Check-in: only the check-in passenger, or an empty list if there is none.
     */
    public List<Object> getSeatPassengers() {
        // Builds a new list on each call from the passenger source of the current flow.
        List<Object> passengers = new ArrayList<>();


        if (SeatMapManager.isPricedMode()) {
            passengers.addAll(getSelectedPassengers());
        } else if (SeatMapManager.isThroughCheckInMode()) {
            passengers.addAll(getPassengerApis());
        } else {
            // The single check-in passenger is added only when present, so the list may be empty.
            List<PassengerApi> checkInPassengers = new ArrayList<>();
            if (checkIn.getPassengerApi() != null) {
                checkInPassengers.add(checkIn.getPassengerApi());
            }
            passengers.addAll(checkInPassengers);
        }

        return passengers;
    }

    /**
     * Builds and caches the passenger list on its first call; it is rebuilt later only while the
     * cached list is null or empty.
     */
    public List<PassengerApi> getPassengerApis() {
        if (passengerApis != null && !passengerApis.isEmpty()) {
            return passengerApis;
        }


        passengerApis = new ArrayList<>();

        // In check-in mode every passenger of the trip is included, in the trip's order.
        if (isCheckInMode()) {
            passengerApis.addAll(checkIn.getTripBoarding().getPassengerApis());
        } else {
            List<PassengerApi> pAdults = new ArrayList<>();
            List<PassengerApi> pInfants = new ArrayList<>();
            List<PassengerApi> pChildren = new ArrayList<>();


            // In the other flows the selected passengers are split by type. Infants are attached
            // to adults by position and left out of the list. Adults come first, then children.
            // With no selected list the result is empty.
            if (checkIn.getSelectedPassengerApiList() != null) {
                for (PassengerApi p : checkIn.getSelectedPassengerApiList()) {
                    if (p.isInfant()) {
                        pInfants.add(p);
                    } else if (p.isChild()) {
                        pChildren.add(p);
                    } else {
                        pAdults.add(p);
                    }
                }

                // Infant i goes to adult i. For example, two adults and one infant attach the
                // infant to the first adult, and with no adults no infant is attached.
                for (int i = 0; i < pInfants.size(); i++) {
                    if (!pAdults.isEmpty()) {
                        pAdults.get(i).setInfantOnLap(pInfants.get(i));
                    } else {
                        break;
                    }
                }

                passengerApis.addAll(pAdults);
                passengerApis.addAll(pChildren);
            }
        }

        return passengerApis;
    }

    /**
     * Same as getPassengerApis: category 0 is infant, 2 is adult, and everything else goes to
     * others after the adults.
     */
    public List<Passenger> getSelectedPassengers() {
        // Same caching rule as getPassengerApis: a non-empty cached list is returned as it is, so
        // changes to the session selection after that are not seen.
        if (selectedPassengers != null && !selectedPassengers.isEmpty()) {
            return selectedPassengers;
        }

        List<Passenger> pAdults = new ArrayList<>();
        List<Passenger> pInfants = new ArrayList<>();
        List<Passenger> others = new ArrayList<>();

        for (Passenger p : AppController.getBookingSession().getSelectedPassengers()) {
            if (p.getUserCategory() == 0) {
                pInfants.add(p);
            } else if (p.getUserCategory() == 2) {
                pAdults.add(p);
            } else {
                others.add(p);
            }
        }

        // Infant i is set on adult i, and infants are not added to the result.
        for (int i = 0; i < pInfants.size(); i++) {
            if (!pAdults.isEmpty()) {
                pAdults.get(i).setInfant(pInfants.get(i));
            } else {
                break;
            }
        }

        selectedPassengers = new ArrayList<>();

        selectedPassengers.addAll(pAdults);
        selectedPassengers.addAll(others);

        return selectedPassengers;
    }

    /**
     * True when a seat request in the booking session has this passenger's first and last name,
     * the current flight key and the seat's number; all four compare ignoring case.
     */
    public boolean isSeatRequestedFor(Passenger selectedPassenger, SeatView seat) {
        List<PricedSeatRequest> seatRequests = AppController.getBookingSession().getSeatRequests();

        for (PricedSeatRequest seatRequest : seatRequests) {
            if (selectedPassenger.getFirstName().equalsIgnoreCase(seatRequest.getGivenName()) &&
                    selectedPassenger.getLastName().equalsIgnoreCase(seatRequest.getSurname()) &&
                    currentFlightKey().equalsIgnoreCase(seatRequest.getFlightNumber()) &&
                    seat.getViewContent().seatNumber.equalsIgnoreCase(seatRequest.getSeatNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the activity is MyFlightsActivity. It removes the seat-map fragment found by
     * its class simple name, updates the check-in title with the check-in passenger, and then pops
     * the back stack.
     */
    public static void returnToMyFlights(FragmentActivity owner, CheckInObj checkIn) {
        if (owner instanceof MyFlightsActivity) {
            Fragment f = owner.getSupportFragmentManager().findFragmentByTag(SeatMapFragment.class.getSimpleName());

            if (f != null) {
                FragmentTransaction trans = owner.getSupportFragmentManager().beginTransaction();
                trans.remove(f);
                trans.commit();
            }

            ((MyFlightsActivity) owner).updateCheckInTitle(2, true, checkIn, checkIn.getPassengerApi());
            owner.getSupportFragmentManager().popBackStack();
        }
    }

    public interface SeatMapListener {
    }
}
