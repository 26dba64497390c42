/*
 * Static helpers with no fields and no shared state: arithmetic on a few ints or floats, string
 * and builder assembly, copying JSON values into flight, fare, tax, error and check-in model
 * objects, and reaching Android views and resources. The JSON readers take one JSONObject and key
 * pair per field and pass each through JsonUtils before calling the matching setter. Some readers
 * return the next JSONArray, or whether a key is present, so the calling parser can choose its
 * next step. Apart from that, the methods do not depend on one another, and none of them keeps
 * anything between calls.
 */
package app.itinerary.util;

import app.creditcard.BinRangeTable;
import app.booking.support.TravelUtils;
import app.booking.support.JsonUtils;
import app.booking.support.UrlBuilder;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckinOption;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.Tax;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.i18n.phonenumbers.Phonemetadata;

import data.model.marker.MarkerValue;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Small shared helpers for string building, JSON field reading and view access.
 */
public class ItineraryUtils {

    /**
     * Maps a value onto a new scale. For example, a=5, b=1, c=2 and d=3 give (5-1)*2+3 = 11.
     */
    public static float scaleAndOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * The sum wraps on int overflow before the rotation. Integer.rotateLeft uses only the low five
     * bits of amt, so a sum of 1 gives 8 with amt 3, and also 2 with amt 33.
     */
    public static int rotateLeftSum(int a, int b, int c, int amt) {
        return Integer.rotateLeft(a + b + c, amt);
    }

    /**
     * Plain int arithmetic that wraps on overflow. For example, base 10, a 5, b 1, c 2 and d 3
     * give 10+5-1-2-3 = 9.
     */
    public static int offsetIndex(int base, int a, int b, int c, int d) {
        return base + a - b - c - d;
    }

    /**
     * String.valueOf turns null into "null", so a null value counts as length 4. With extra 2 that
     * returns 6.
     */
    public static int lengthPlus(Object value, int extra) {
        return String.valueOf(value).length() + extra;
    }

    /**
     * Relies on String.hashCode, which is fixed for a given string. For example, "a" hashes to 97,
     * so magnitude 3 and offset 2 give (97+3)*2 = 200. A null value throws NullPointerException.
     */
    public static int hashScaled(String value, int magnitude, int offset) {
        return (value.hashCode() + magnitude) * offset;
    }

    /**
     * Adds the string found at index key of the array to target. The return value does not depend
     * on the array and is simply addend plus offset.
     */
    public static int addArrayItem(JSONArray array, int key, List target, int addend, int offset) {
        target.add(JsonUtils.optStringAt(array, key));
        return addend + offset;
    }

    /**
     * Each of the four fields comes from its own object and key pair. The value appended to target
     * is the separate value argument, not necessarily availability, and it is added only after
     * every setter has run.
     */
    public static int readBookingClassAvail(JSONObject obj, String codeKey, BookingClassAvail availability, JSONObject qtyJson, String quantityKey, JSONObject statusJson, String statusKey, JSONObject rphJson, String rphKey, List target, Object value, int step, int addend) {
        availability.setCode(JsonUtils.optNullableString(obj, codeKey));
        availability.setQuantity(JsonUtils.optNullableString(qtyJson, quantityKey));
        availability.setStatusCode(JsonUtils.optNullableString(statusJson, statusKey));
        availability.setRph(JsonUtils.optNullableString(rphJson, rphKey));
        target.add(value);
        return step + addend;
    }

    /**
     * Code, type and message are read as nullable strings. The last three fields go through
     * JsonUtils.optIntString instead. The method then adds value to target and returns step plus
     * addend.
     */
    public static int readError(JSONObject obj, String codeKey, aero.developer.itravel.foo.objects.Error error, JSONObject typeJson, String typeKey, JSONObject messageJson, String messageKey, JSONObject userDisplayTypeJson, String userDisplayTypeKey, JSONObject clientErrorTypeJson, String clientErrorTypeKey, JSONObject detailsJson, String detailsKey, List target, Object value, int step, int addend) {
        error.setCode(JsonUtils.optNullableString(obj, codeKey));
        error.setType(JsonUtils.optNullableString(typeJson, typeKey));
        error.setMessage(JsonUtils.optNullableString(messageJson, messageKey));
        error.setUserDisplayType(JsonUtils.optIntString(userDisplayTypeJson, userDisplayTypeKey));
        error.setClientErrorType(JsonUtils.optIntString(clientErrorTypeJson, clientErrorTypeKey));
        error.setDetails(JsonUtils.optIntString(detailsJson, detailsKey));
        target.add(value);
        return step + addend;
    }

    /**
     * Hands the reservation's origin-destination options to TravelUtils, which picks the first
     * flight.
     */
    public static Flight firstFlight(Book book) {
        return TravelUtils.getFirstFlightOfItineraries(book.getAirReservations().getOriginDestinationOptions());
    }

    /**
     * The inflater comes from target's context, not from parent's. When attach is true,
     * LayoutInflater returns parent itself rather than the new view.
     */
    public static View inflateLayout(ViewGroup target, int layoutId, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(target.getContext()).inflate(layoutId, parent, attach);
    }

    /**
     * Builds an empty PhoneNumberDesc and fills it from the stream's current position. Successive
     * calls therefore read successive records, and any IOException reaches the caller.
     */
    public static Phonemetadata.PhoneNumberDesc readExternalObject(ObjectInput input) throws IOException {
        Phonemetadata.PhoneNumberDesc record = new Phonemetadata.PhoneNumberDesc();
        record.readExternal(input);
        return record;
    }

    /**
     * The char is boxed into a Character value under key. The returned Character is the boxed
     * fallback, not the value the map previously held for that key.
     */
    public static Character putChar(char value, HashMap target, Object key, char fallback) {
        target.put(key, value);
        return fallback;
    }

    public static OriginDestinationOption getOptionAt(Book book, int index) {
        return book.getAirReservations().getOriginDestinationOptions().get(index);
    }

    /**
     * The index comes from the option's flight count, not from the size of list. For example, 4
     * flights and offset 1 read list index 3.
     */
    public static Object flightFromEnd(OptionObject option, int offset, List list) {
        return list.get(option.getFlights().size() - offset);
    }

    public static Document getDocumentAt(PassengerApi api, int index) {
        return api.getApiInfo().getDocuments().get(index);
    }

    /**
     * Resolves resId through the layout's Resources and uses the resulting string as the map key.
     * HashMap.get returns null when that key is absent.
     */
    public static Object getByResourceString(LinearLayout layout, int resId, HashMap map) {
        return map.get(layout.getResources().getString(resId));
    }

    /**
     * Offset 1 gives the last element and offset 2 the one before it. Offset 0, or an offset
     * larger than the size, throws IndexOutOfBoundsException.
     */
    public static <T> T getFromEnd(List<T> list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * Resolves the string through the application context held by AppController, so it works
     * without a view or fragment at hand.
     */
    public static String getAppString(int resId) {
        return AppController.getInstance().getApplicationContext().getString(resId);
    }

    /**
     * StringBuilder(int) treats left as the initial capacity, not as text. So concatWithInt(16,
     * "Seat ", 12) returns "Seat 12", and a negative left throws NegativeArraySizeException.
     */
    public static String concatWithInt(int left, String text, int right) {
        return new StringBuilder(left).append(text).append(right).toString();
    }

    /**
     * As in concatWithInt, left only sizes the buffer. The output is text, value, suffix and right
     * joined in that order.
     */
    public static String concatMixedFive(int left, String text, int value, String suffix, int right) {
        return new StringBuilder(left).append(text).append(value).append(suffix).append(right).toString();
    }

    public static String concatTwo(int left, String text, String right) {
        return new StringBuilder(left).append(text).append(right).toString();
    }

    public static String concatThree(int left, String text, String value, String suffix) {
        return new StringBuilder(left).append(text).append(value).append(suffix).toString();
    }

    /**
     * Returns the builder, not a String, so the caller can keep appending. Here too, left is only
     * the capacity.
     */
    public static StringBuilder newBuilderFour(int left, String text, String value, String suffix, String tail) {
        return new StringBuilder(left).append(text).append(value).append(suffix).append(tail);
    }

    /**
     * Appends the int in decimal between the two strings and returns the builder for further use.
     */
    public static StringBuilder newBuilderWithInt(String text, int value, String suffix) {
        return new StringBuilder().append(text).append(value).append(suffix);
    }

    /**
     * The returned list is empty and has the default capacity.
     */
    public static ArrayList newEmptyList() {
        new ArrayList();
        return new ArrayList();
    }

    /**
     * The int key is boxed to Integer. The new list starts with capacity size and holds only elem.
     * A negative size makes ArrayList throw IllegalArgumentException.
     */
    public static ArrayList putAndNewList(int key, Map map, Object value, int size, Object elem) {
        map.put(key, value);
        ArrayList list = new ArrayList(size);
        list.add(elem);
        return list;
    }

    /**
     * Elem goes into the list passed in, not into the returned one. The returned list is empty,
     * with capacity size.
     */
    public static ArrayList addPutNewList(ArrayList list, Object elem, int key, Map map, Object value, int size) {
        list.add(elem);
        map.put(key, value);
        return new ArrayList(size);
    }

    public static JSONArray readFlight(JSONObject obj, String boardedKey, Flight flight, JSONObject cabinJson, String cabinKey, JSONObject commentsJson, String commentsKey, JSONObject stopJson, String stopKey, JSONObject statusJson, String statusKey, JSONObject bookingClassAvailsJson, String bookingClassAvailsKey) {
        // Boarded is read as a boolean through optBooleanOrDefault, while the cabin, stop and
        // status values stay nullable strings.
        flight.setBoarded(JsonUtils.optBooleanOrDefault(obj, boardedKey));
        flight.setCabinClassName(JsonUtils.optNullableString(cabinJson, cabinKey));
        // Each field is read from its own object and key pair. The comments array is passed
        // through JsonUtils.toStringList before it is stored.
        flight.setComments(JsonUtils.toStringList(JsonUtils.optJsonArrayOf(commentsJson, commentsKey)));
        flight.setStopQuantity(JsonUtils.optNullableString(stopJson, stopKey));
        flight.setStatus(JsonUtils.optNullableString(statusJson, statusKey));
        // Returns the booking class avails array so the caller can parse it after the flight's own
        // fields are set.
        return JsonUtils.optJsonArrayOf(bookingClassAvailsJson, bookingClassAvailsKey);
    }

    public static JSONArray readPassengerTripTax(JSONObject obj, String typeKey, PerPassengerTripTax tripTax, JSONObject taxJson, String taxKey, JSONObject taxesJson, String taxesKey) {
        // Passenger type and total tax are set before the taxes array is fetched, so the trip tax
        // already holds its scalar fields when the caller parses the array.
        tripTax.setPassengerType(JsonUtils.optNullableString(obj, typeKey));
        tripTax.setTotalTax(JsonUtils.optNullableString(taxJson, taxKey));
        // The returned array is read from taxesJson/taxesKey for the caller to process next.
        return JsonUtils.optJsonArrayOf(taxesJson, taxesKey);
    }

    /**
     * The element count is length minus start plus srcStart. For example, 10, 4 and 1 copy 7
     * elements. System.arraycopy throws if src or dest is not an array, if their types do not
     * match, or if the count is negative or runs past either array.
     */
    public static void copyRange(int length, int start, int srcStart, Object src, int srcPos, Object dest, int destPos) {
        System.arraycopy(src, srcPos, dest, destPos, length - start + srcStart);
    }

    /**
     * Wraps the start and end pair in a single BinRangeTable and appends it to target.
     */
    public static void addLongRange(long start, long end, List target) {
        target.add(new BinRangeTable(start, end));
    }

    /**
     * Fragment.getResources needs the fragment to be attached; a detached fragment makes it throw
     * IllegalStateException. The resolved text is shown as the layout's error.
     */
    public static void showErrorText(Fragment fragment, int errorId, TextInputLayout layout) {
        layout.setError(fragment.getResources().getString(errorId));
    }

    /**
     * Appends in place and returns nothing, so the caller keeps using the same builder.
     */
    public static void appendMixed(StringBuilder builder, String value, char ch, String suffix) {
        builder.append(value);
        builder.append(ch);
        builder.append(suffix);
    }

    public static void appendFourStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * A Set ignores duplicates, so passing the same object twice adds it once. Four distinct
     * objects add four entries.
     */
    public static void addAllFour(Set set, Object first, Object second, Object third, Object fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    /**
     * The two flags go through optBooleanOrDefault, the code and the minutes through optInt, and
     * only the reason stays a nullable string.
     */
    public static void readCheckinOption(JSONObject obj, String eligibleKey, CheckinOption option, JSONObject openNowJson, String openNowKey, JSONObject notEligibleCodeJson, String notEligibleCodeKey, JSONObject notEligibleReasonJson, String notEligibleReasonKey, JSONObject timeJson, String timeKey) {
        option.setEligible(JsonUtils.optBooleanOrDefault(obj, eligibleKey));
        option.setOpenNow(JsonUtils.optBooleanOrDefault(openNowJson, openNowKey));
        option.setNotEligibleCode(JsonUtils.optInt(notEligibleCodeJson, notEligibleCodeKey));
        option.setNotEligibleReason(JsonUtils.optNullableString(notEligibleReasonJson, notEligibleReasonKey));
        option.setTimeToOpenMins(JsonUtils.optInt(timeJson, timeKey));
    }

    /**
     * Reads a single flag, so the checked-in state can be set apart from the larger flight
     * readers.
     */
    public static void readCheckedIn(JSONObject obj, String key, Flight flight) {
        flight.setCheckedIn(JsonUtils.optBooleanOrDefault(obj, key));
    }

    /**
     * Currency, fare amount and passenger type are all kept as nullable strings. The fare amount
     * is not parsed into a number here.
     */
    public static void readFare(JSONObject obj, String currencyKey, PerPassengerFare fare, JSONObject fareJson, String fareKey, JSONObject typeJson, String typeKey) {
        fare.setCurrencyCode(JsonUtils.optNullableString(obj, currencyKey));
        fare.setFare(JsonUtils.optNullableString(fareJson, fareKey));
        fare.setPassengerType(JsonUtils.optNullableString(typeJson, typeKey));
    }

    /**
     * All five tax fields are stored as nullable strings taken from their own object and key
     * pairs.
     */
    public static void readTax(JSONObject obj, String amountKey, Tax tax, JSONObject codeJson, String codeKey, JSONObject currencyJson, String currencyKey, JSONObject nameJson, String nameKey, JSONObject typeJson, String typeKey) {
        tax.setAmount(JsonUtils.optNullableString(obj, amountKey));
        tax.setCode(JsonUtils.optNullableString(codeJson, codeKey));
        tax.setCurrency(JsonUtils.optNullableString(currencyJson, currencyKey));
        tax.setName(JsonUtils.optNullableString(nameJson, nameKey));
        tax.setType(JsonUtils.optNullableString(typeJson, typeKey));
    }

    /**
     * The parsed availability list is stored first. The returned test checks boardingKey in
     * eligibleJson, not in any other object. JSONObject.has is true whenever the key exists, even
     * if its value is JSON null.
     */
    public static boolean readFlightEligibility(Flight flight, List list, JSONObject eligibleJson, String eligibleKey, JSONObject equipmentJson, String equipmentKey, String boardingKey) {
        flight.setBookingClassAvails(list);
        flight.setEligibleForEticketing(JsonUtils.optBooleanOrDefault(eligibleJson, eligibleKey));
        flight.setEquipmentName(JsonUtils.optNullableString(equipmentJson, equipmentKey));
        return eligibleJson.has(boardingKey);
    }

    public static boolean hasNoDocuments(PassengerApi api) {
        return api.getApiInfo().getDocuments().isEmpty();
    }

    /**
     * Nearly every field goes through JsonUtils. DCS flight status and checked-in status are read
     * directly with JSONObject.optInt, which yields 0 when the key is missing or not numeric. The
     * final has check on nextKey lets the caller decide whether a further section follows.
     */
    public static boolean readFlightFields(JSONObject obj, String marketingAirlineKey, Flight flight, JSONObject airlineCodeJson, String airlineCodeKey, JSONObject mealJson, String mealKey, JSONObject operatingAirlineJson, String operatingAirlineKey, JSONObject ssrsJson, String ssrsKey, JSONObject equipmentJson, String equipmentKey, JSONObject rphJson, String rphKey, JSONObject depScheduledJson, String depScheduledKey, JSONObject arrScheduledJson, String arrScheduledKey, JSONObject depEstimatedJson, String depEstimatedKey, JSONObject depActualJson, String depActualKey, JSONObject arrEstimatedJson, String arrEstimatedKey, JSONObject arrActualJson, String arrActualKey, JSONObject seatsJson, String seatsKey, JSONObject durationJson, String durationKey, JSONObject cabinJson, String cabinKey, JSONObject fareTypeJson, String fareTypeKey, JSONObject rbdJson, String rbdKey, JSONObject minutesJson, String minutesKey, JSONObject statusJson, String statusKey, JSONObject boardingDateJson, String boardingDateKey, String dcsStatusKey, JSONObject frequentFlyerNbrJson, String frequentFlyerNbrKey, JSONObject frequentFlyerProgramJson, String frequentFlyerProgramKey, JSONObject frequentFlyerLevelJson, String frequentFlyerLevelKey, String checkedInStatusKey, JSONObject resBookDesigJson, String resBookDesigKey, JSONObject apiJson, String apiKey, JSONObject secureJson, String secureKey, JSONObject inhibitJson, String inhibitKey, JSONObject barcodeJson, String barcodeKey, JSONObject flightSequenceJson, String flightSequenceKey, JSONObject passengerSequenceJson, String passengerSequenceKey, JSONObject closedJson, String closedKey, JSONObject seatJson, String seatKey, String nextKey) {
        flight.setMarketingAirline(JsonUtils.optNullableString(obj, marketingAirlineKey));
        flight.setAirlineCode(JsonUtils.optNullableString(airlineCodeJson, airlineCodeKey));
        flight.setMealIndicator(JsonUtils.optNullableString(mealJson, mealKey));
        flight.setOperatingAirline(JsonUtils.optNullableString(operatingAirlineJson, operatingAirlineKey));
        flight.setAllowedSsrs(JsonUtils.optAllowedSsrMap(ssrsJson, ssrsKey));
        flight.setEquipment(JsonUtils.optNullableString(equipmentJson, equipmentKey));
        flight.setFlightRPH(JsonUtils.optNullableString(rphJson, rphKey));
        flight.setDepScheduled(JsonUtils.optNullableString(depScheduledJson, depScheduledKey));
        flight.setArrScheduled(JsonUtils.optNullableString(arrScheduledJson, arrScheduledKey));
        flight.setDepEstimated(JsonUtils.optNullableString(depEstimatedJson, depEstimatedKey));
        flight.setDepActual(JsonUtils.optNullableString(depActualJson, depActualKey));
        flight.setArrEstimated(JsonUtils.optNullableString(arrEstimatedJson, arrEstimatedKey));
        flight.setArrActual(JsonUtils.optNullableString(arrActualJson, arrActualKey));
        flight.setSeatsAvailable(JsonUtils.optInt(seatsJson, seatsKey));
        flight.setDurationMinutes(JsonUtils.optInt(durationJson, durationKey));
        flight.setCabin(JsonUtils.optNullableString(cabinJson, cabinKey));
        flight.setFareMarketingType(JsonUtils.optNullableString(fareTypeJson, fareTypeKey));
        flight.setRbd(JsonUtils.optNullableString(rbdJson, rbdKey));
        flight.setMinutesToScheduledFlightDeparture(JsonUtils.optNullableString(minutesJson, minutesKey));
        flight.setFlightStatus(JsonUtils.optNullableString(statusJson, statusKey));
        flight.setBoardingDateTime(JsonUtils.optNullableString(boardingDateJson, boardingDateKey));
        flight.setDcsFlightStatus(obj.optInt(dcsStatusKey));
        flight.setFrequentFlyerNbr(JsonUtils.optNullableString(frequentFlyerNbrJson, frequentFlyerNbrKey));
        flight.setFrequentFlyerProgram(JsonUtils.optNullableString(frequentFlyerProgramJson, frequentFlyerProgramKey));
        flight.setFrequentFlyerLevel(JsonUtils.optNullableString(frequentFlyerLevelJson, frequentFlyerLevelKey));
        flight.setCheckedInStatus(obj.optInt(checkedInStatusKey));
        flight.setResBookDesigCode(JsonUtils.optNullableString(resBookDesigJson, resBookDesigKey));
        flight.setApiRequired(JsonUtils.optBooleanOrDefault(apiJson, apiKey));
        flight.setSecureFlightIndicator(JsonUtils.optNullableString(secureJson, secureKey));
        flight.setInhibitBarcode(JsonUtils.optBooleanOrDefault(inhibitJson, inhibitKey));
        flight.setBarcodeData(JsonUtils.optNullableString(barcodeJson, barcodeKey));
        flight.setFlightSequenceNumber(JsonUtils.optNullableString(flightSequenceJson, flightSequenceKey));
        flight.setPassengerSequenceNumber(JsonUtils.optNullableString(passengerSequenceJson, passengerSequenceKey));
        flight.setClosed(JsonUtils.optBooleanOrDefault(closedJson, closedKey));
        flight.setSeatNumber(JsonUtils.optNullableString(seatJson, seatKey));
        return obj.has(nextKey);
    }

    /**
     * Wrapping int arithmetic. For example, base 10, a 4, b 1 and c 2 give 11.
     */
    public static int offsetDifference(int base, int a, int b, int c) {
        return base + a - b - c;
    }

    /**
     * Starts a builder with the given text. A null value appends "null".
     */
    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderJoined(String value, Object middle, String suffix) {
        return new StringBuilder().append(value).append(middle).append(suffix);
    }

    public static StringBuilder newBuilderPair(String value, String suffix) {
        return new StringBuilder().append(value).append(suffix);
    }

    public static StringBuilder newBuilderTriple(String value, String middle, String suffix) {
        return new StringBuilder().append(value).append(middle).append(suffix);
    }

    /**
     * Iterates the reservation's origin-destination options in list order.
     */
    public static Iterator iterateOptions(Book book) {
        return book.getAirReservations().getOriginDestinationOptions().iterator();
    }

    /**
     * Replaces the background with a new Drawable instance created from the current background's
     * ConstantState.
     */
    public static void cloneBackground(EditText editText) {
        editText.setBackground(editText.getBackground().getConstantState().newDrawable());
    }

    /**
     * Addition comes before the multiply. For example, a 2, b 3, c 4 and scale 1 give (2+3)*4+1 =
     * 21.
     */
    public static int scaleSum(int a, int b, int c, int scale) {
        return (a + b) * c + scale;
    }

    /**
     * String.trim strips leading and trailing characters up to the space character. So "  ab "
     * counts as 2, and text that is only whitespace counts as 0.
     */
    public static int getTrimmedLength(EditText editText) {
        return editText.getText().toString().trim().length();
    }

    /**
     * The tag is the last parameter but is passed to Log.v first. A null value prints as "null".
     */
    public static void logVerbose(String msg, Object value, String tag) {
        Log.v(tag, msg + value);
    }

    public static boolean hasNoOptions(Book book) {
        return book.getAirReservations().getOriginDestinationOptions().isEmpty();
    }

    /**
     * For example, base 20, a 5, b 3 and c 2 give 10.
     */
    public static int diffThree(int base, int a, int b, int c) {
        return base - a - b - c;
    }

    /**
     * The product is computed before the integer division, and the division truncates toward zero.
     * So 7, 3, 2 and 1 give 21/2 = 10, plus 1 = 11. A c of 0 throws ArithmeticException.
     */
    public static int scaleDivide(int a, int b, int c, int scale) {
        return a * b / c + scale;
    }

    /**
     * Parses the flight's priority departure time with inputPattern, then formats the parsed
     * result with outputPattern, both through TravelUtils.
     */
    public static String formatDepartureDate(Flight flight, String inputPattern, String outputPattern) {
        return TravelUtils.formatDate(TravelUtils.parseDate(flight.getDepByPriority(), inputPattern), outputPattern);
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Returns the builder's whole contents, including anything appended before, not just the
     * view's text.
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    public static String appendLabelText(MarkerValue label, StringBuilder builder) {
        builder.append(label.toString());
        return builder.toString();
    }

    /**
     * Enum.toString gives the constant name unless the enum overrides it. The name is followed by
     * left and then right.
     */
    public static String appendEnumText(Enum value, StringBuilder builder, String left, String right) {
        builder.append(value.toString());
        builder.append(left);
        builder.append(right);
        return builder.toString();
    }

    /**
     * String concatenation writes the int in decimal, so "Row " and 7 give "Row 7".
     */
    public static String concatInt(String value, int number) {
        return value + number;
    }

    public static String concatLong(String value, long number) {
        return value + number;
    }

    public static String concatObject(String value, Object obj) {
        return value + obj;
    }

    /**
     * A null obj or null strings come out as "null" in the result.
     */
    public static String concatObjectSuffix(String value, Object obj, String suffix) {
        return value + obj + suffix;
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendJoined(String a, String b, String c, StringBuilder builder) {
        // Appends the text that UrlBuilder.buildQueryParam makes from the three strings and
        // returns the full builder contents.
        builder.append(UrlBuilder.buildQueryParam(a, b, c));
        return builder.toString();
    }

    /**
     * The value is appended through String.valueOf, so null becomes "null".
     */
    public static String appendObjectChar(StringBuilder builder, Object value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    public static String appendObjectString(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringChars(StringBuilder builder, String value, char first, char second) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /**
     * getPositionDescription describes the parser's current state and position, so the result
     * depends on how far parsing has advanced.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String tail) {
        builder.append(parser.getPositionDescription());
        builder.append(tail);
        return builder.toString();
    }

    /**
     * StringBuffer is the synchronized counterpart of StringBuilder. A null value appends "null".
     */
    public static StringBuffer newStringBuffer(String value) {
        return new StringBuffer().append(value);
    }
}
