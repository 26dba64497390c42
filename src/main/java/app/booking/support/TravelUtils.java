/*
 * Collects static helpers that the booking, trip, check-in and profile screens call for date
 * parsing and formatting, fare and currency lookups, passenger labels, flight matching, dialogs,
 * navigation and reminder alarms. The class keeps no state: nearly every method reads process-wide
 * singletons (AppConfig, AppController and its BookingSession, UserProfile), so those must be
 * loaded before the helpers that touch them run, and a few methods write back into them. Dates
 * flow through parseDate and its variants into comparators, remaining-time texts and validity
 * checks, and many user-facing texts pass through toWesternDigits so an Arabic locale still shows
 * ASCII digits. The dialog helpers share one pattern: skip a finishing Activity, swap
 * exception-like messages for a generic one, and turn the ADD_CONTACT_CALL_CENTER_ACTION marker
 * into a call-centre button.
 */
package app.booking.support;

import app.AppFragment;
import app.BookingHelper;
import app.booking3.AppConfigLoader;
import aero.developer.itravel.foo.db.DbAccessor;
import app.callbacks2.AdditionalInfoCallback;
import app.login2.LoginHandler;
import app.booking2.AdditionalInfoRequester;
import app.booking2.AirportPickerFragment;
import app.booking2.EnrichSignInDialog;
import app.frequentflyer.account.FrequentFlyerAccountFragment;
import app.booking.payment.PaymentActivity;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.flight.ssr.SsrType;
import app.booking.tasks.DialogHelper;
import app.checkin.apiform.AdditionalInfoDialog;
import app.booking.flights.FlightAdditionalDetailsFragment;
import app.booking.flights.FlightSelectionType;
import app.passenger.form.validation.PassengerProfileFragment;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AirlineInfoFragmentActivity;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.MainNavigation;
import aero.developer.itravel.foo.NotificationAlarm;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.AirDetails;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegDetails;
import aero.developer.itravel.foo.objects.MapCheckInEnabledRoute;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.RepriceObject;
import aero.developer.itravel.foo.objects.ReturnOption;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.StopOver;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.config.PassengerType;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.multicity.PricedItinerary;
import aero.developer.itravel.foo.objects.multicity.PtcFareBreakdown;
import aero.developer.itravel.foo.objects.multicity.RepriceResponse;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.TaskStackBuilder;

import com.google.i18n.phonenumbers.NumberParseException;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields of its own; each method works from its arguments and from the application-wide
 * singletons such as AppConfig, AppController and UserProfile.
 */
public class TravelUtils {
    /**
     * True when the feature map turns on either the loyalty screen or the frequent-flyer screen,
     * looked up by keys held in string resources. Both values are cast to Boolean and unboxed, so
     * the first key must be present whenever the map exists, and the second must be present
     * whenever the first is false; the || stops after a true first flag.
     */
    public static boolean hasLoyaltyProgram() {
        return AppConfig.getInstance().getFunctionAvailable() != null
                && ((Boolean) AppConfig.getInstance().getFunctionAvailable().get(AppController.getContext().getString(R.string.appconfig__functionAvailable_showLoyaltyPlus))
                || (Boolean) AppConfig.getInstance().getFunctionAvailable().get(AppController.getContext().getString(R.string.appconfig__functionAvailable_showFrequentFlyer)));
    }

    /**
     * Parses a yyyy-MM-dd date at local midnight and subtracts now through getDaysDifference,
     * which truncates toward zero. Every past date therefore yields zero or less and returns true,
     * and a future date passes while it is under eight whole days away: midnight seven days ahead,
     * seen from mid-afternoon today, is about 6.4 days away and gives 6. Unparseable or null input
     * returns false because the catch swallows the failure.
     */
    public static boolean isWithinSevenDays(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date parse = simpleDateFormat.parse(str);
            if (parse != null && getDaysDifference(parse, new Date()) <= 7) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns a mask of 'x' characters as long as the country calling code the number belongs to,
     * or "" when the number is already valid or no code can be found. The network country ISO,
     * upper-cased, is the default region, so a number without a + prefix still parses. Example: an
     * invalid number that parses with country code 44 yields "xx".
     */
    public static String getPhoneCountryCodeMask(String phoneStr) {
        String str2 = "";
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Context applicationContext = AppController.getInstance().getApplicationContext();
        String str = null;
        try {
            str = ((TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
            Phonenumber.PhoneNumber number = phoneUtil.parse(phoneStr, str);
            boolean isValid = phoneUtil.isValidNumber(number);
            String regionCode = phoneUtil.getRegionCodeForNumber(number);
            if (regionCode == null) {
                // fall back to the first region known for the number's country code
                int countryCode = number.getCountryCode();
                // getRegionCodeForNumber gives null when it cannot place the number in a region,
                // so the first listed region for its calling code that maps back to a non-zero
                // code is used instead; a null list becomes empty and the loop simply ends.
                List<String> list = phoneUtil.getRegionCodesForCountryCode(countryCode);
                if (list == null) {
                    list = new ArrayList<>(0);
                }
                Iterator<String> it = Collections.unmodifiableList(list).iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (phoneUtil.getCountryCodeForRegion(next.toString()) != 0) {
                            regionCode = next.toString();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // A valid number needs no hint, so a mask is built only for numbers that parse but
            // fail validation.
            if (isValid) {
                return "";
            }
            if (phoneUtil.getCountryCodeForRegion(regionCode) == 0) {
                return str2;
            }
            return maskString(String.valueOf(phoneUtil.getCountryCodeForRegion(regionCode)));
        } catch (NumberParseException e) {
            if (!TextUtils.isEmpty(str) && phoneUtil.getCountryCodeForRegion(str) != 0) {
                return maskString(String.valueOf(phoneUtil.getCountryCodeForRegion(str)));
            }
            return str2;
        }
    }

    /**
     * Shows the airline-specific sign-in dialog: the frequent-flyer account screen when
     * isAirlineAI is true, otherwise the generic sign-in dialog, wiring the optional login
     * callback into whichever was built. The "SignInFragment" tag given to
     * DialogHelper.replaceFragment is the tag hideSignInFragment searches for, so the two must
     * stay in step.
     */
    public static void showSignInFragment(FragmentActivity navActivity, LoginHandler.LoginCallback loginCallback) {
        DialogFragment fragment;
        if (isAirlineAI()) {
            fragment = new FrequentFlyerAccountFragment();
            if (loginCallback != null) {
                ((FrequentFlyerAccountFragment) fragment).listener = loginCallback;
            }
        } else {
            fragment = new EnrichSignInDialog();
            if (loginCallback != null) {
                ((EnrichSignInDialog) fragment).signInListener = loginCallback;
            }
        }
        // a loyalty link's DEEPLINK and enrichNumber, which the screen's intent carries, fill in the form
        fragment.setArguments(navActivity.getIntent().getExtras());
        DialogHelper.replaceFragment(navActivity, fragment, "SignInFragment");
    }

    /**
     * Delegates to validatePhoneNumber with no error dialog, so an invalid or unparseable number
     * simply comes back as null.
     */
    public static Phonenumber.PhoneNumber parsePhoneNumber(Context context, String str) {
        return validatePhoneNumber(context, str, false);
    }

    /**
     * Counts calendar days rather than elapsed time: both dates are cut to yyyy-MM-dd in the
     * default time zone before daysBetweenStrings compares the two midnights, so 23:00 one evening
     * and 01:00 the next morning are 1 day apart. A null date formats to "" and makes the result
     * -1.
     */
    public static int daysBetween(Date date, Date date2) {
        return daysBetweenStrings(formatDate(date, "yyyy-MM-dd"), formatDate(date2, "yyyy-MM-dd"));
    }

    /**
     * Signed whole seconds from date to date2, negative when date2 is earlier; the -1 for a null
     * argument cannot be told apart from a real result of one second earlier. The int cast wraps
     * for spans longer than about 68 years.
     */
    public static int secondsBetween(Date date, Date date2) {
        if (date == null || date2 == null) {
            return -1;
        }
        return (int) TimeUnit.MILLISECONDS.toSeconds(date2.getTime() - date.getTime());
    }

    /**
     * Formats in the app locale and converts Arabic-Indic digits back to ASCII. Only the pattern
     * "hh:mm aa" (any case) is rewritten to follow the device's TIME_12_24 setting, so "24" turns
     * it into "HH:mm"; any other pattern, or a device with no setting, is used as given. A null
     * date or a null pattern returns null.
     */
    public static String formatTime(Date date, String str) {
        if (date == null) {
            return null;
        }
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String string = Settings.System.getString(contentResolver, Settings.System.TIME_12_24);
        if (str == null) {
            return null;
        }
        // follow the device's 12/24 hour setting
        if (str.equalsIgnoreCase("hh:mm aa") && string != null) {
            switch (string) {
                case "12":
                    str = "hh:mm aa";
                    break;
                case "24":
                    str = "HH:mm";
                    break;
            }
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, AppController.getLocale());
        try {
            return toWesternDigits(simpleDateFormat.format(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a booking class code to a localized cabin name by case-insensitive lookup in the
     * configured first-class list, then the business list; a code in both counts as First, and a
     * code in neither, including an unknown one, is Economy. str must be non-null whenever either
     * list has entries.
     */
    public static String getCabinClassName(String str) {
        List<String> firstClassRBDs = AppConfig.getInstance().getFirstClassRBDs();
        if (firstClassRBDs != null && !firstClassRBDs.isEmpty()) {
            for (String upperCase : firstClassRBDs) {
                if (upperCase.toUpperCase().equalsIgnoreCase(str.toUpperCase())) {
                    return DialogHelper.getStringById(R.string.First);
                }
            }
        }
        List<String> businessClassRBDs = AppConfig.getInstance().getBusinessClassRBDs();
        if (businessClassRBDs != null && !businessClassRBDs.isEmpty()) {
            for (String upperCase2 : businessClassRBDs) {
                if (upperCase2.toUpperCase().equalsIgnoreCase(str.toUpperCase())) {
                    return DialogHelper.getStringById(R.string.Business);
                }
            }
        }
        return DialogHelper.getStringById(R.string.Economy);
    }

    /**
     * First configured program flagged as the airline's own, or null when there is none or no
     * list; getPassengerLabel uses it to fill in a passenger's missing program type.
     */
    public static AllowedFFProgram getAirlineNativeFFProgram() {
        List<AllowedFFProgram> allowedFFPrograms = AppConfig.getInstance().getAllowedFFPrograms();
        if (allowedFFPrograms != null) {
            for (AllowedFFProgram next : allowedFFPrograms) {
                if (next.isAirlineNativeFF()) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Sorts the given list in place by the first flight's departure and returns that same list
     * object. Options whose departure cannot be parsed compare as equal to every other option
     * through compareDepartures. A null list throws.
     */
    public static List<OutboundOption> sortOutboundOptions(List<OutboundOption> list) {
        if (!list.isEmpty()) {
            Collections.sort(list, TravelUtils::compareDepartures);
        }
        return list;
    }

    /**
     * Trims, removes every dot and every "INF", and keeps only the text before the first "/". It
     * then counts digits anywhere in what remains: with no digits, or digits making up the whole
     * string, that string is returned; otherwise its first count-minus-one characters are kept.
     * Traces: "098.1234567890/1" becomes "0981234567890", all 13 characters digits, so it is
     * returned whole; "1234567890123X" has 13 digits in 14 characters and comes back as its first
     * 12. Null and "" pass through unchanged.
     */
    public static String normalizeTicketNumber(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        String trim = str.trim();
        if (trim.indexOf(".") > -1) {
            trim = trim.replace(".", "");
        }
        if (trim.indexOf("INF") > -1) {
            trim = trim.replace("INF", "");
        }
        if (trim.contains("/")) {
            trim = trim.split("/", 2)[0];
        }
        int i = 0;
        for (int i2 = 0; i2 < trim.length(); i2++) {
            if (Character.isDigit(trim.charAt(i2))) {
                i++;
            }
        }
        return (i <= 0 || i >= trim.length()) ? trim : trim.substring(0, i - 1);
    }

    /**
     * Case-insensitive match of a frequent-flyer prefix against the configured programs, returning
     * the first hit; empty input, a missing config or a missing list gives null. Every program
     * reached needs a non-null prefix, since each one is upper-cased.
     */
    public static AllowedFFProgram getFFProgramByPrefix(String str) {
        if (!TextUtils.isEmpty(str)) {
            AppConfig instance = AppConfig.getInstance();
            if (instance != null) {
                List<AllowedFFProgram> allowedFFPrograms = instance.getAllowedFFPrograms();
                if (allowedFFPrograms != null) {
                    for (int i = 0; i < allowedFFPrograms.size(); i++) {
                        if (allowedFFPrograms.get(i).getPrefix().toUpperCase().equalsIgnoreCase(str.toUpperCase())) {
                            return allowedFFPrograms.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rewrites a request only when it has exactly one dot, that dot is the first character, and a
     * slash is present: the dot is dropped and every slash becomes a dot, so ".AB/123" becomes
     * "AB.123". With no dot at all, indexOf and lastIndexOf are both -1 and the index-0 test
     * fails, so the string comes back unchanged; null passes through.
     */
    public static String fixSeparators(String ssrRequest) {
        if (ssrRequest != null) {
            boolean containsSlash = ssrRequest.contains("/");
            int indexOf = ssrRequest.indexOf(".");
            if (indexOf == ssrRequest.lastIndexOf(".") && indexOf == 0 && containsSlash) {
                ssrRequest = ssrRequest.replace(".", "").replace("/", ".");
            }
        }
        return ssrRequest;
    }

    /**
     * Makes the first character upper case and the rest lower case before using the text as a
     * string resource name, so "ECONOMY" is looked up as "Economy". Null or "" goes to
     * translateKey as is, which then returns the resource named "None".
     */
    public static String translateCapitalized(String str) {
        return translateKey(!TextUtils.isEmpty(str) ? str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase() : str);
    }

    /**
     * Attaches the calendar to a formatter and sets the formatter's zone, which sets that
     * calendar's zone, then reads its time back. A Date holds only an instant, so the result is
     * the current instant whatever zone is named; an unknown zone id becomes GMT inside
     * TimeZone.getTimeZone and changes nothing either.
     */
    public static Date getCurrentTimeInZone(String zone) {
        Calendar instance = Calendar.getInstance();
        DateFormat instance2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        instance2.setCalendar(instance);
        instance2.setTimeZone(TimeZone.getTimeZone(zone));
        return instance2.getCalendar().getTime();
    }

    /**
     * Maps a passenger type code to a localized label. "YA" shows the young-adult label only while
     * the search screen's feature flag is on and isUkDeparture finds a UK departure in the booking
     * session, otherwise the adult label; "ADT", "CHD"/"CNN" and "INF" have fixed labels. Any
     * other code takes the description of the first configured passenger type with the same code,
     * and null or an unmatched code gives "".
     */
    public static String getPassengerTypeLabel(String apServPassengerType) {
        if (apServPassengerType != null) {
            if (apServPassengerType.equalsIgnoreCase("YA")) {
                return (BookFlightSearchFragment.featureFlagEnabled && isUkDeparture()) ? ItineraryUtils.getAppString(R.string.booking__young_adult) : ItineraryUtils.getAppString(R.string.booking__adult);
            }
            if (apServPassengerType.equalsIgnoreCase("ADT")) {
                return ItineraryUtils.getAppString(R.string.booking__adult);
            }
            if (apServPassengerType.equalsIgnoreCase("CHD") || apServPassengerType.equalsIgnoreCase("CNN")) {
                return ItineraryUtils.getAppString(R.string.booking__child);
            }
            if (apServPassengerType.equalsIgnoreCase("INF")) {
                return ItineraryUtils.getAppString(R.string.booking__infant);
            }
            List<PassengerType> passengerTypes = AppConfig.getInstance().getPassengerTypes();
            if (passengerTypes != null) {
                for (int i = 0; i < passengerTypes.size(); i++) {
                    if (passengerTypes.get(i).getAfsPassengerTypeCode().equalsIgnoreCase(apServPassengerType)) {
                        return passengerTypes.get(i).getPassengerTypeDescription();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads one feature flag from the config map; the key must be present, since its value is
     * unboxed from Boolean.
     */
    public static boolean isCreateBookingAvailable() {
        return AppConfig.getInstance().getFunctionAvailable() != null && (Boolean) AppConfig.getInstance().getFunctionAvailable().get(DialogHelper.getStringById(R.string.appconfig__functionAvailable_showCreateBooking));
    }

    /**
     * Resolves a string resource by name in the package that owns
     * R.id.used_for_package_name_retrieval, which need not equal the application package name.
     * Returns -1 for null or "" and when the lookup throws; an unknown name gives 0 from
     * getIdentifier, so callers test for a value above 0.
     */
    public static int getStringResourceId(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                return AppController.getInstance().getResources().getIdentifier(name, "string", AppController.getInstance().getResources().getResourcePackageName(R.id.used_for_package_name_retrieval));
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Existence is checked against the context's package name, but the text is then fetched
     * through getStringResourceId, which uses the resource package; an unknown name returns "".
     * Null, empty or blank input returns the resource named "None", and any exception, including
     * one from the fetch, returns "".
     */
    public static String translateKey(String str) {
        try {
            Context applicationContext = AppController.getInstance().getApplicationContext();
            if (!TextUtils.isEmpty(str) && str.trim().length() > 0) {
                return applicationContext.getResources().getIdentifier(str, "string", applicationContext.getPackageName()) != 0 ? applicationContext.getString(getStringResourceId(str)) : "";
            }
            return applicationContext.getString(getStringResourceId("None"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Finds the first stored trip in the user profile whose booking reference equals str ignoring
     * case; null for empty input, no stored trips or no match.
     */
    public static TripBoarding findTripByBookingRef(String str) {
        if (TextUtils.isEmpty(str) || UserProfile.getInstance().getTripBoarding() == null) {
            return null;
        }
        for (TripBoarding next : UserProfile.getInstance().getTripBoarding()) {
            if (!TextUtils.isEmpty(next.getBookingRef()) && next.getBookingRef().equalsIgnoreCase(str)) {
                return next;
            }
        }
        return null;
    }

    /**
     * Whole-string match against the address pattern from config, compiled again on every call; a
     * null pattern or a null address throws.
     */
    public static boolean isValidAddress(String address) {
        return Pattern.compile(AppConfig.getInstance().getAddressPattern()).matcher(address).matches();
    }

    public static boolean isValidEmail(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(str).matches();
        }
        return false;
    }

    /**
     * Whole-string match: a letter first, then up to 30 more characters from the listed class, so
     * 1 to 31 characters in all; CASE_INSENSITIVE lets lower-case letters through. Null or "" is
     * false.
     */
    public static boolean isValidGivenName(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Pattern.compile("^[A-Z][A-Z\\x30\\-]{0,30}$", Pattern.CASE_INSENSITIVE).matcher(str).matches();
        }
        return false;
    }

    /**
     * Two to thirty letters or whitespace, optionally followed by hyphenated groups of 1 to 30
     * letters each: "Mary Ann-Lee" passes, a single letter fails, and a trailing hyphen fails
     * because each group needs at least one letter.
     */
    public static boolean isValidPersonName(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Pattern.compile("^[a-zA-Z\\s]{2,30}(?:(-)[a-zA-Z]{1,30})*$", Pattern.CASE_INSENSITIVE).matcher(str).matches();
        }
        return false;
    }

    /**
     * Treats null, "" and the literal text "null" in any case as having no value, so a field
     * holding the text "null" is not shown.
     */
    public static boolean hasValue(String str) {
        return str != null && str.length() != 0 && !str.equalsIgnoreCase("null");
    }

    /**
     * Returns 0 for null or non-numeric input as well as for "0", so a 0 result does not prove the
     * text held zero; values outside the int range also give 0.
     */
    public static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMainUserLogged() {
        return isPassengerLoggedIn(UserProfile.getInstance().getMainUser());
    }

    /**
     * Rearranges a dash-separated date: three parts "YYYY-MM-DD" become "DD/MM/YYYY", and two
     * parts "MM-DD" become "DD/MM". The input must contain at least one dash, since with a single
     * part split[1] does not exist; null returns null.
     */
    public static String formatDateDayMonth(String str) {
        if (str == null) {
            return null;
        }
        String[] split = str.split("-");
        if (split.length > 2) {
            return split[2] + "/" + split[1] + "/" + split[0];
        }
        return split[1] + "/" + split[0];
    }

    /**
     * The English locale keeps month and day names and digits in Latin script whatever the app
     * language; a null date gives "".
     */
    public static String formatDate(Date date, String str) {
        return date != null ? new SimpleDateFormat(str, Locale.ENGLISH).format(date) : "";
    }

    /**
     * In a right-to-left layout every comma in the pattern becomes the Arabic comma U+060C before
     * formatting in the app locale. Unlike formatDateInAppLocale, digits are left in whatever
     * script the locale produces. A null date gives "".
     */
    public static String formatDateLocalized(Date date, String str) {
        String replace = (isRightToLeft() && str.contains(",")) ? str.replace(",", "\u060c") : str;
        return date != null ? new SimpleDateFormat(replace, AppController.getLocale()).format(date) : "";
    }

    /**
     * True only when isAirlineAI holds and a non-empty coupon is stored; getWinnerCoupon already
     * returns null for other airlines.
     */
    public static boolean hasWinnerCoupon() {
        String winnerCoupon = getWinnerCoupon();
        boolean hasCoupon = winnerCoupon != null && !winnerCoupon.isEmpty();
        return isAirlineAI() && hasCoupon;
    }

    /**
     * False when no check-in config is loaded.
     */
    public static boolean isThruCheckInEnabled() {
        return AppConfig.getInstance().getCheckinConfig() != null && AppConfig.getInstance().getCheckinConfig().isEnableThruCheckIn();
    }

    /**
     * For an app locale whose language is "ar", swaps each Arabic-Indic digit U+0660 to U+0669 for
     * its ASCII counterpart 0 to 9 and leaves all other characters; in any other language, or for
     * null or "", the text is returned unchanged.
     */
    public static String toWesternDigits(String str) {
        if (str == null || !AppController.getLocale().getLanguage().equalsIgnoreCase("ar") || str.isEmpty()) {
            return str;
        }
        String replace = str.replace("\u0660", "0").replace("\u0661", "1");
        return replace.replace("\u0662", "2").replace("\u0663", "3").replace("\u0664", "4").replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8").replace("\u0669", "9");
    }

    /**
     * Parses both strings as yyyy-MM-dd through parseDate, so each stands for local midnight; the
     * result is signed, negative when str2 is earlier. Empty or unparseable input gives -1, which
     * is also the answer for a real str2 one day earlier.
     */
    public static int daysBetweenStrings(String str, String str2) {
        Date parseDate;
        Date parseDate2;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || (parseDate = parseDate(str, "yyyy-MM-dd")) == null || (parseDate2 = parseDate(str2, "yyyy-MM-dd")) == null) {
            return -1;
        }
        // whole days, rounded to the nearest day so daylight-saving shifts do not lose one: 2 x
        // 86,400,000 ms gives 2
        return (int) Math.round((parseDate2.getTime() - parseDate.getTime()) / 86400000.0d);
    }

    /**
     * Builds the trip card's departure line. The departure is read without a zone and compared
     * with BookingHelper.getCurrentTimeAtDeparture: when still ahead it becomes the depart title
     * plus formatMinutesAsDuration, e.g. 90 minutes gives the hours text for 1 and the minutes
     * text for 30. A departure passed less than 24 hours ago gives the passed text, and an older
     * one, or a zero remainder, shows a weekday and date, day before month in Arabic. A null
     * flight or a missing departure gives "".
     */
    public static String getTimeRemainingText(Flight flight) {
        if (flight == null) {
            return "";
        }
        Date parseDate = parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        String str = null;
        long remaining;
        if (parseDate != null) {
            Date now = BookingHelper.getCurrentTimeAtDeparture(flight);
            remaining = parseDate.getTime() - now.getTime();
            if (remaining > 0) {
                str = formatMinutesAsDuration((int) TimeUnit.MILLISECONDS.toMinutes(remaining));
            }
        } else {
            remaining = 0;
        }
        if (str != null && remaining > 0) {
            return AppController.getInstance().getApplicationContext().getString(R.string.mytripsv2__flight_depart_title) + " " + str;
        } else if (flight.getDepByPriority() == null) {
            return "";
        } else {
            if (remaining < 0 && remaining > -86400000L) {
                return ItineraryUtils.getAppString(R.string.mytripsv2__timeRemaining_passed_text);
            }
            // The departure text must start with a yyyy-MM-dd date; its first ten characters are
            // parsed on their own so the shown date ignores the time of day.
            String day = flight.getDepByPriority().substring(0, 10);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
            try {
                Date parse = simpleDateFormat.parse(day);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(AppController.getLocale().getLanguage().equalsIgnoreCase("ar") ? "EEEE, dd MMM, yyyy" : "EEEE, MMM dd, yyyy", AppController.getLocale());
                String format = simpleDateFormat2.format(parse);
                return toWesternDigits(format);
            } catch (ParseException e) {
                return "";
            }
        }
    }

    /**
     * Case-insensitive prefix lookup that returns the configured program's title; null when the
     * code is null or no program with a prefix matches.
     */
    public static String getFFProgramTitle(String programCode) {
        List<AllowedFFProgram> allowedFFPrograms = AppConfig.getInstance().getAllowedFFPrograms();
        if (allowedFFPrograms != null) {
            for (AllowedFFProgram next : allowedFFPrograms) {
                if (!(next == null || next.getPrefix() == null || programCode == null || !next.getPrefix().toLowerCase().equalsIgnoreCase(programCode.toLowerCase()))) {
                    return next.getTitle();
                }
            }
        }
        return null;
    }

    /**
     * Each isAirlineXX check compares the api_AIRLINE_CODE string resource, ignoring case, with
     * one fixed code, so which branches run across the app depends on that resource in the build.
     */
    public static boolean isAirlineKB() {
        return AppController.getContext().getString(R.string.api_AIRLINE_CODE).equalsIgnoreCase("kb");
    }

    /**
     * Only multi-city bookings are checked; the equivalent currency of the first priced itinerary
     * must equal the ISO code INR. Any missing link in the chain throws NullPointerException or
     * IndexOutOfBoundsException, which the catch turns into false.
     */
    public static boolean isMultiCityIndianCurrency() {
        if (!AppController.getBookingSession().isMultiCityFlow()) {
            return false;
        }
        try {
            return AppController.getBookingSession().getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown().getEquivCurrencyForMultiCity().equalsIgnoreCase("INR");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same resource comparison as isAirlineKB with a different fixed code.
     */
    public static boolean isAirlineQV() {
        return AppController.getContext().getString(R.string.api_AIRLINE_CODE).equalsIgnoreCase("qv");
    }

    /**
     * Reads a boolean resource, so the answer follows the resource qualifiers chosen for the
     * current configuration, not the text being shown.
     */
    public static boolean isRightToLeft() {
        return AppController.getInstance().getResources().getBoolean(R.bool.is_right_to_left);
    }

    /**
     * A currency is local when it matches the SIM-derived currency or the exchange's local
     * currency, ignoring case; with no exchange data or no local currency set, anything not
     * matching the SIM currency counts as foreign. currency must be non-null.
     */
    public static boolean isForeignCurrency(String currency) {
        if (currency.equalsIgnoreCase(getCurrencyCodeFromSim())) {
            return false;
        }
        return AppController.getInstance().getCurrencyExchange() == null || AppController.getInstance().getCurrencyExchange().getLocalCurrency() == null || !AppController.getInstance().getCurrencyExchange().getLocalCurrency().equalsIgnoreCase(currency);
    }

    /**
     * Null, "" or the text "null" gives null, as does any parse failure. Before parsing in the app
     * locale, a "Z" is handled only with the "...SSSZ" pattern: every Z is removed and "+00:00"
     * appended. Otherwise an input ending in +hh:mm loses that colon, so "...T10:00:00.000+05:30"
     * becomes "...+0530". Negative offsets are not rewritten.
     */
    public static Date parseDate(String str, String str2) {
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
            return null;
        }
        try {
            if (str.contains("Z") && str2.equalsIgnoreCase("yyyy-MM-dd'T'HH:mm:ss.SSSZ")) {
                str = str.replace("Z", "") + "+00:00";
            } else if (str.matches(".*\\+\\d\\d:\\d\\d")) {
                // drop the colon from a "+hh:mm" offset
                String substring = str.substring(str.indexOf("+"));
                if (substring.contains(":")) {
                    substring = substring.replace(":", "");
                }
                str = str.substring(0, str.indexOf("+")) + substring;
            }
            return new SimpleDateFormat(str2, AppController.getLocale()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the carrier that flies the leg. A set operating airline that is not "null" and
     * differs from the app's own code wins; otherwise the first comment is checked for codeshare
     * wording, and when neither applies the app's own code is returned upper-cased. A null flight
     * also gives the app's code.
     */
    public static String getOperatingAirlineCode(Flight flight) {
        String upperCase = DialogHelper.getStringById(R.string.api_AIRLINE_CODE).toUpperCase();
        if (flight != null) {
            if (!TextUtils.isEmpty(flight.getOperatingAirline()) && !flight.getOperatingAirline().equalsIgnoreCase("null") && !flight.getOperatingAirline().equalsIgnoreCase(upperCase)) {
                return flight.getOperatingAirline();
            }
            if (!(flight.getComments() == null || flight.getComments().isEmpty())) {
                if (flight.getComments().get(0).contains("CODE SHARE FLIGHT OPERATED AS ")) {
                    // After the "CODE SHARE FLIGHT OPERATED AS " phrase is removed, the first two
                    // characters of what remains are dropped: "ABCD" gives "CD", and a remainder
                    // of two characters or fewer falls through to the app's own code.
                    String replace = flight.getComments().get(0).replace("CODE SHARE FLIGHT OPERATED AS ", "");
                    if (replace.length() > 2) {
                        return replace.substring(2).toUpperCase();
                    }
                } else if (flight.getComments().get(0).contains("CODESHARE OPTG BY")) {
                    return flight.getComments().get(0).substring(2).toUpperCase();
                }
            }
        }
        return upperCase;
    }

    public static boolean isAirlineAI() {
        return AppController.getContext().getString(R.string.api_AIRLINE_CODE).equalsIgnoreCase("ai");
    }

    /**
     * Outside multi-city, only the session's departure airport decides. In multi-city, each leg's
     * first departure code is looked up in the config airport list, so the config record's
     * domestic flag is used rather than the flight's own Airport object; the trip is domestic when
     * any leg starts at a domestic airport. Every leg needs at least one flight.
     */
    public static boolean isDomesticTrip() {
        BookingSession session = AppController.getBookingSession();
        if (!session.isMultiCityFlow()) {
            return session.getDepAirport() != null && session.getDepAirport().isDomesticAirport();
        }
        Iterator<OutboundOption> it = session.getMultiCityOptions().iterator();
        while (true) {
            if (it.hasNext()) {
                Airport airport = AppConfig.getInstance().getAirport(it.next().getFlights().get(0).getDepartureAirport().getCode());
                if (airport != null && airport.isDomesticAirport()) {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public static boolean isAirlineIA() {
        return AppController.getContext().getString(R.string.api_AIRLINE_CODE).equalsIgnoreCase("ia");
    }

    /**
     * Pushes the app locale into the shared resources configuration, then notifies AppController,
     * and finally sets the JVM default locale so later formatting without an explicit locale
     * follows the choice. The configuration is changed before onConfigurationChanged so that the
     * callback sees the new locale.
     */
    public static void updateAppLocale() {
        Context applicationContext = AppController.getInstance().getApplicationContext();
        Configuration configuration = applicationContext.getResources().getConfiguration();
        configuration.setLocale(AppController.getLocale());
        applicationContext.getResources().updateConfiguration(configuration, applicationContext.getResources().getDisplayMetrics());
        AppController.getInstance().onConfigurationChanged(configuration);
        Locale.setDefault(AppController.getLocale());
    }

    /**
     * Like parseDate but without rewriting a +hh:mm offset; only the Z case with the "...SSSZ"
     * pattern is adjusted. getFlightDuration parses both ends of a flight through it.
     */
    public static Date parseDateNoTimezone(String str, String str2) {
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
            return null;
        }
        try {
            if (str.contains("Z") && str2.equalsIgnoreCase("yyyy-MM-dd'T'HH:mm:ss.SSSZ")) {
                str = str.replace("Z", "") + "+00:00";
            }
            return new SimpleDateFormat(str2, AppController.getLocale()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces ";<release>" followed by ";SDK<n>" for every public constant in Build.VERSION_CODES
     * whose int value equals the running SDK_INT. The fields are static, so the object passed to
     * getInt is ignored; a field that is not an int throws and is skipped as -1. Two constants
     * sharing a value would append the suffix twice. Any other failure returns "".
     */
    public static String getDeviceInfo() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(";").append(Build.VERSION.RELEASE);
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                int i = -1;
                try {
                    i = field.getInt(new Object());
                } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                }
                if (i == Build.VERSION.SDK_INT) {
                    sb.append(";").append("SDK").append(i);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only when the stored int preference "firstRun" equals 1.
     */
    public static boolean isFirstRun() {
        return BookingHelper.getIntPref("firstRun") == 1;
    }

    /**
     * True only when isAirlineAI holds and the app locale language is "hi".
     */
    public static boolean isHindiLanguage() {
        return isAirlineAI() && AppController.getLocale().getLanguage().equalsIgnoreCase("hi");
    }

    /**
     * Removes the dialog added by showSignInFragment, found by the same tag, and commits with
     * commitNow so it is gone before this returns; when nothing carries the tag, the begun
     * transaction is never committed.
     */
    public static void hideSignInFragment(FragmentActivity navActivity) {
        FragmentManager fragmentManager = navActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment signInFragment = fragmentManager.findFragmentByTag("SignInFragment");
        if (signInFragment != null) {
            transaction.remove(signInFragment);
            transaction.commitNow();
        }
    }

    /**
     * Non-lenient English-locale parse: out-of-range fields such as month 13 fail instead of
     * rolling into the next year. Any failure, and a null string, returns null, which
     * getPassengerAgeStatus uses to try a second format.
     */
    public static Date parseDateStrict(String dateString, String format) {
        if (dateString != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
            simpleDateFormat.setLenient(false);
            try {
                return simpleDateFormat.parse(dateString);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The global flag, when set, makes nationality required on every route. Otherwise the route
     * map is searched with "DEP,ARR", then "DEP,*", then "*,ARR"; the first entry found decides
     * even when it says false, so for a flight AAA to BBB an "AAA,BBB" entry overrides "AAA,*". No
     * config or no matching entry gives false.
     */
    public static boolean isNationalityRequired(Flight flight) {
        CheckinConfig checkinConfig = AppConfig.getInstance().getCheckinConfig();
        if (checkinConfig != null) {
            if (checkinConfig.isUpdateNationalityRequired()) {
                return true;
            }
            Map<String, MapCheckInEnabledRoute> mapCheckInEnabledRoutes = checkinConfig.getMapCheckInEnabledRoutes();
            if (mapCheckInEnabledRoutes != null) {
                MapCheckInEnabledRoute mapCheckInEnabledRoute = mapCheckInEnabledRoutes.get(getDepartureCode(flight) + "," + getArrivalCode(flight));
                if (mapCheckInEnabledRoute != null) {
                    return mapCheckInEnabledRoute.isNationalityRequired();
                }
                MapCheckInEnabledRoute mapCheckInEnabledRoute2 = mapCheckInEnabledRoutes.get(getDepartureCode(flight) + ",*");
                if (mapCheckInEnabledRoute2 != null) {
                    return mapCheckInEnabledRoute2.isNationalityRequired();
                }
                MapCheckInEnabledRoute mapCheckInEnabledRoute3 = mapCheckInEnabledRoutes.get(ItineraryUtils.newBuilder("*,").append(getArrivalCode(flight)).toString());
                if (mapCheckInEnabledRoute3 != null) {
                    return mapCheckInEnabledRoute3.isNationalityRequired();
                }
            }
        }
        return false;
    }

    /**
     * Same as formatTime but through formatTimeForLocale with the app locale passed explicitly.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        return formatTimeForLocale(date, pattern, AppController.getLocale());
    }

    /**
     * Opens the airline info screen with the call-centre string id under "resId"; SINGLE_TOP
     * reuses that screen when it is already on top of the stack instead of stacking a copy. A null
     * context does nothing.
     */
    public static void openCallCenterActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AirlineInfoFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("resId", R.string.airLineOffices__callCenters);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the first flight, in list order, whose departure is not earlier than the current
     * instant; a flight with no departure airport is skipped, and one whose departure cannot be
     * parsed counts as upcoming. Since getCurrentTimeInZone returns the current instant, the zone
     * lookup does not change the comparison. A null list, or no flight left, gives null.
     */
    public static Flight getFirstUpcomingFlight(List<Flight> outboundFlights) {
        if (outboundFlights == null) {
            return null;
        }
        for (Flight flight : outboundFlights) {
            Airport dep = getDepartureAirport(flight);
            if (dep != null) {
                Date timeInZone = getCurrentTimeInZone(dep.getTimezone());
                Date departure = parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                if (departure == null || !departure.before(timeInZone)) {
                    return flight;
                }
            }
        }
        return null;
    }

    /**
     * Parses with the network country as default region and returns the number only when
     * libphonenumber judges it valid. Any exception or an invalid number falls through to build
     * the localized validation message, shown only when showErrorDialog is true, and returns null.
     */
    public static Phonenumber.PhoneNumber validatePhoneNumber(Context context, String phoneStr, boolean showErrorDialog) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Context applicationContext = AppController.getInstance().getApplicationContext();
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(phoneStr, ((TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase());
            if (phoneUtil.isValidNumber(number)) {
                return number;
            }
        } catch (Exception e) {
        }
        String string = applicationContext.getString(R.string.error__phone_validationMsg, new Object[]{applicationContext.getString(R.string.profilev2__country_code)});
        if (showErrorDialog) {
            showErrorDialog(R.string.error__phone_validationTitle, string, null, context);
        }
        return null;
    }

    /**
     * Synchronized on the class so two callers cannot both see the file missing and both write it.
     * The first call writes a random UUID to the INSTALLATION file in internal storage, constructs
     * an AppConfigLoader and returns true; later calls find the file and return false. A write
     * failure is rethrown as RuntimeException.
     */
    public static synchronized boolean ensureInstallationId(Context context) {
        File file = new File(context.getFilesDir(), "INSTALLATION");
        if (!file.exists()) {
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(UUID.randomUUID().toString().getBytes());
                outStream.close();
                new AppConfigLoader(null, null);
                return true;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * An explicit format wins. With a null format, the device's DATE_FORMAT setting is used as the
     * pattern in the app locale, or the platform's default date format for the context when that
     * setting is empty.
     */
    public static String formatDateWithSystemPref(Date dateTime, String format) {
        Context applicationContext = AppController.getInstance().getApplicationContext();
        String string = Settings.System.getString(AppController.getInstance().getApplicationContext().getContentResolver(), Settings.System.DATE_FORMAT);
        if (format == null) {
            return (TextUtils.isEmpty(string) ? android.text.format.DateFormat.getDateFormat(applicationContext) : new SimpleDateFormat(string, AppController.getLocale())).format(dateTime);
        }
        return new SimpleDateFormat(format, AppController.getLocale()).format(dateTime);
    }

    /**
     * Reads the stored coupon only when isAirlineAI holds; other airlines always get null.
     */
    public static String getWinnerCoupon() {
        if (isAirlineAI()) {
            return BookingHelper.getStringPref("winnerCoupon");
        }
        return null;
    }

    public static String getFlightDuration(Flight flight) {
        if (flight != null) {
            // both ends use the by-priority time (actual, then estimated, then scheduled), or ""
            // when it is missing
            String departureText = (flight.getDepByPriority() == null || flight.getDepByPriority().isEmpty()) ? (flight.getDepByPriority() == null || flight.getDepByPriority().isEmpty()) ? (flight.getDepByPriority() == null || flight.getDepByPriority().isEmpty()) ? "" : flight.getDepByPriority() : flight.getDepByPriority() : flight.getDepByPriority();
            String arrivalText = (flight.getArrByPriority() == null || flight.getArrByPriority().isEmpty()) ? (flight.getArrByPriority() == null || flight.getArrByPriority().isEmpty()) ? (flight.getArrByPriority() == null || flight.getArrByPriority().isEmpty()) ? "" : flight.getArrByPriority() : flight.getArrByPriority() : flight.getArrByPriority();
            // Both ends are parsed with parseDateNoTimezone and the "...SSSZ" pattern, so only a Z
            // suffix is rewritten; formatRemainingTime then turns the span into text. A missing or
            // unparseable end, or an empty text, gives "".
            Date departure = parseDateNoTimezone(departureText, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date arrival = parseDateNoTimezone(arrivalText, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            if (!(departure == null || arrival == null)) {
                String str = formatRemainingTime(departure, arrival);
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        return "";
    }

    /**
     * returns whole years of age at onDate (now when null)
     */
    public static int getAgeOn(Date birthDate, Date onDate) {
        return calculateAge(birthDate, null, onDate);
    }

    /**
     * Walks the options in order and returns the first upcoming flight of the earliest option that
     * has one, per getFirstUpcomingFlight; null when none qualifies or the list is null.
     */
    public static Flight getFirstFlightOfItineraries(List<OriginDestinationOption> itineraries) {
        if (itineraries != null) {
            for (OriginDestinationOption iterOptions : itineraries) {
                Flight firstFlight = getFirstUpcomingFlight(iterOptions.getFlights());
                if (firstFlight != null) {
                    return firstFlight;
                }
            }
        }
        return null;
    }

    /**
     * Scans the installed locales for the first whose country matches the SIM country ISO,
     * ignoring case, and falls back to the default locale. Currency.getInstance throws for a
     * locale with no country or no currency, and any failure returns "USD"; for example SIM "in"
     * resolves to "INR".
     */
    public static String getCurrencyCodeFromSim() {
        TelephonyManager telephonyManager = (TelephonyManager) AppController.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        Currency instance;
        try {
            String simCountryIso = telephonyManager.getSimCountryIso();
            Locale[] availableLocales = Locale.getAvailableLocales();
            Locale simLocale = null;
            for (Locale locale : availableLocales) {
                try {
                    if (!TextUtils.isEmpty(simCountryIso) && locale.getCountry().toLowerCase().equalsIgnoreCase(simCountryIso.toLowerCase())) {
                        simLocale = locale;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            if (simLocale == null) {
                simLocale = Locale.getDefault();
            }
            instance = Currency.getInstance(simLocale);
        } catch (Exception e) {
            return "USD";
        }
        return instance.getCurrencyCode();
    }

    /**
     * True when the operating carrier from getOperatingAirlineCode is not the operator_code
     * resource while the marketing carrier is missing, "null" or that operator code. With operator
     * "YY": operating "XX" with marketing "YY" gives true, operating "XX" with marketing "ZZ"
     * gives false, and operating "YY" is always false.
     */
    public static boolean isMarketingMismatch(Flight flight) {
        String operatingCode = getOperatingAirlineCode(flight);
        String operatorCode = DialogHelper.getStringById(R.string.operator_code);
        return !operatingCode.equalsIgnoreCase(operatorCode) && (flight == null || TextUtils.isEmpty(flight.getMarketingAirline()) || flight.getMarketingAirline().equalsIgnoreCase("null") || flight.getMarketingAirline().equalsIgnoreCase(operatorCode));
    }

    /**
     * True only when isAirlineIA holds and the app language is "ar".
     */
    public static boolean isIAAirlineArabic() {
        return isAirlineIA() && AppController.getLocale().getLanguage().equalsIgnoreCase("ar");
    }

    /**
     * Needs ACCESS_FINE_LOCATION granted, otherwise null. Enabled providers are tried from the end
     * of the list backwards and the first non-null cached fix wins, so the result is not chosen by
     * age or accuracy; no new fix is requested.
     */
    public static Location getLastKnownLocation(Context context) {
        Location bestLocation = null;
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            for (int i = providers.size() - 1; i >= 0; i--) {
                bestLocation = mLocationManager.getLastKnownLocation(providers.get(i));
                if (bestLocation != null) {
                    break;
                }
            }
        }
        return bestLocation;
    }

    /**
     * Multi-city bookings take the equivalent currency of the first priced itinerary, with no
     * further fallback. Other bookings take the outbound fare currency, then the return fare
     * currency. A null session or any missing piece gives null.
     */
    public static String getBookingCurrency() {
        BookingSession session = AppController.getBookingSession();
        if (session != null) {
            if (session.isMultiCityFlow()) {
                if (!(session.getMultiCityRepriceResponse() == null || session.getMultiCityRepriceResponse().getAirFarePriceRS() == null || session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries() == null || session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().isEmpty() || session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().get(0) == null || session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown() == null)) {
                    return session.getMultiCityRepriceResponse().getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown().getEquivCurrencyForMultiCity();
                }
            } else if (!(session.getOutboundOption() == null || session.getOutboundOption().getFareDetails() == null || session.getOutboundOption().getFareDetails().getFareCurrency() == null)) {
                return session.getOutboundOption().getFareDetails().getFareCurrency();
            } else {
                if (!(session.getReturnOption() == null || session.getReturnOption().getFareDetails() == null || session.getReturnOption().getFareDetails().getFareCurrency() == null)) {
                    return session.getReturnOption().getFareDetails().getFareCurrency();
                }
            }
        }
        return null;
    }

    /**
     * The maximum window is shown in whole hours, truncated, and the minimum as hours and minutes,
     * with the singular word for exactly 1. Example: a maximum of 2880 and a minimum of 90 minutes
     * gives "48" and the texts for 1 hour and 30 minutes; a minimum of 0 gives an empty second
     * part. Both go into the full check-in notes string; no check-in config gives "".
     */
    public static String getCheckinNotes() {
        CheckinConfig checkinConfig = AppConfig.getInstance().getCheckinConfig();
        if (checkinConfig == null) {
            return "";
        }
        int maxHours = checkinConfig.getAllowCheckinMaxMinutesBeforeDeparture() / 60;
        int minMinutes = checkinConfig.getAllowCheckinMinMinutesBeforeDeparture();
        int minHours = minMinutes / 60;
        int minMins = minMinutes - (minHours * 60);
        String hoursOrMinutes = "";
        if (minHours == 1) {
            hoursOrMinutes = toWesternDigits(String.valueOf(minHours)) + " " + DialogHelper.getStringById(R.string.hour);
        } else if (minHours >= 1) {
            hoursOrMinutes = toWesternDigits(String.valueOf(minHours)) + " " + DialogHelper.getStringById(R.string.hours);
        }
        if (minMins == 1) {
            if (!TextUtils.isEmpty(hoursOrMinutes)) {
                hoursOrMinutes = ItineraryUtils.concatStrings(hoursOrMinutes, " ");
            }
            hoursOrMinutes = ItineraryUtils.newBuilder(hoursOrMinutes).append(toWesternDigits(String.valueOf(minMins))).append(" ").append(DialogHelper.getStringById(R.string.minute)).toString();
        } else if (minMins >= 1) {
            if (!TextUtils.isEmpty(hoursOrMinutes)) {
                hoursOrMinutes = ItineraryUtils.concatStrings(hoursOrMinutes, " ");
            }
            hoursOrMinutes = ItineraryUtils.newBuilder(hoursOrMinutes).append(toWesternDigits(String.valueOf(minMins))).append(" ").append(DialogHelper.getStringById(R.string.minutes)).toString();
        }
        return DialogHelper.getStringFormatted(R.string.mytrips__checkin_notes_full, new Object[]{toWesternDigits(String.valueOf(maxHours)), toWesternDigits(hoursOrMinutes)});
    }

    /**
     * True when any flight in the list passes isMarketingMismatch; null or empty gives false.
     */
    public static boolean hasAnyOtherAirlineFlight(List<Flight> flights) {
        if (flights != null && !flights.isEmpty()) {
            for (Flight flight : flights) {
                if (isMarketingMismatch(flight)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * First dash-separated code: "AAA-BBB-CCC" gives "AAA". split drops trailing empty pieces, so
     * "-" yields an empty array and ""; null also gives "".
     */
    public static String getFirstSegment(String flightItn) {
        if (flightItn == null || flightItn.split("-").length <= 0) {
            return "";
        }
        return flightItn.split("-")[0];
    }

    /**
     * a positive titleId supplies the heading via showAlertDialog; otherwise
     * showServiceErrorDialog is used, which needs an Activity. In both branches positiveLabel
     * becomes the positive button label
     */
    public static void showErrorDialog(int titleId, String message, String positiveLabel, Context context) {
        if (context != null) {
            if (titleId > 0) {
                showAlertDialog(context.getString(titleId), message, positiveLabel, context, true);
            } else {
                showServiceErrorDialog(message, positiveLabel, context, true);
            }
        }
    }

    /**
     * Same fixed codes as getPassengerTypeLabel. For any other code, the configured types with
     * that code are tried in order; each one's concessionary account code is used as a string
     * resource name, and the first that resolves to a non-empty text is returned. Null input, an
     * unmatched code or no resolvable label gives "".
     */
    public static String getConcessionPassengerLabel(String apServPassengerType) {
        if (apServPassengerType != null) {
            if (apServPassengerType.equalsIgnoreCase("YA")) {
                return (BookFlightSearchFragment.featureFlagEnabled && isUkDeparture()) ? ItineraryUtils.getAppString(R.string.booking__young_adult) : ItineraryUtils.getAppString(R.string.booking__adult);
            }
            if (apServPassengerType.equalsIgnoreCase("ADT")) {
                return ItineraryUtils.getAppString(R.string.booking__adult);
            }
            if (apServPassengerType.equalsIgnoreCase("CHD") || apServPassengerType.equalsIgnoreCase("CNN")) {
                return ItineraryUtils.getAppString(R.string.booking__child);
            }
            if (apServPassengerType.equalsIgnoreCase("INF")) {
                return ItineraryUtils.getAppString(R.string.booking__infant);
            }
            List<PassengerType> passengerTypes = AppConfig.getInstance().getPassengerTypes();
            if (passengerTypes != null) {
                for (PassengerType next : passengerTypes) {
                    if (next.getAfsPassengerTypeCode().equalsIgnoreCase(apServPassengerType)) {
                        String type = next.getConcessionaryAccountCode();
                        Context context = AppController.getContext();
                        if (!TextUtils.isEmpty(type)) {
                            int stringResourceId = getStringResourceId(type);
                            if (stringResourceId > 0) {
                                String label = context.getString(stringResourceId);
                                if (!TextUtils.isEmpty(label)) {
                                    return label;
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Year first in right-to-left layouts, day first otherwise; both use slashes.
     */
    public static String getDatePattern() {
        return isRightToLeft() ? "yyyy/MM/dd" : "dd/MM/yyyy";
    }

    /**
     * Shows a themed alert unless the context is an Activity that is finishing; other contexts are
     * tried as is. A null message, or one containing "java.lang" such as raw exception text,
     * becomes the service-down message, and the not-compatible message gets its own title in place
     * of the passed one. The ADD_CONTACT_CALL_CENTER_ACTION marker is cut from the text and makes
     * the positive button a call-centre button instead of the given label. BadTokenException from
     * a window that is no longer valid is ignored.
     */
    public static void showAlertDialog(String title, String message, String button, Context context, boolean dismiss) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
                if (message == null || message.contains("java.lang")) {
                    message = context.getString(R.string.error__service_down);
                } else if (message.equalsIgnoreCase(context.getString(R.string.app_not_compatible_with_os))) {
                    title = context.getString(R.string.app_not_compatible_with_os_title);
                }
                builder.setTitle(title);
                if (message.contains("ADD_CONTACT_CALL_CENTER_ACTION")) {
                    message = message.replace("ADD_CONTACT_CALL_CENTER_ACTION", "");
                    builder.setPositiveButton(R.string.contact_call_centre, new ContextClickListener(context));
                } else if (button != null) {
                    builder.setPositiveButton(button, CancelDismissListener.INSTANCE);
                }
                if (dismiss) {
                    builder.setNegativeButton(context.getString(R.string.dialog__dismiss), null);
                }
                builder.setMessage(message);
                try {
                    builder.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    /**
     * Only three-character codes are looked up; other lengths, null, or no airport list return
     * null at once. Matching ignores case and returns the first airport.
     */
    public static Airport findAirportByCode(String airportCode) {
        List<Airport> airports;
        if (!(airportCode == null || airportCode.length() != 3 || (airports = AppConfig.getInstance().getAirports()) == null)) {
            for (Airport next : airports) {
                if (next.getCode() != null && next.getCode().equalsIgnoreCase(airportCode)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Decides by endpoints only: the first flight of the first option departs from the airport
     * where the last flight of the last option arrives, so AAA to BBB then BBB to AAA is a round
     * trip. Always false during a multi-city booking session, whichever trip is passed. An empty
     * or null list, or missing flights, throws inside the try and gives false.
     */
    public static boolean isRoundTrip(List<OriginDestinationOption> trip) {
        boolean roundTrip = false;
        if (AppController.getBookingSession().isMultiCityFlow()) {
            return false;
        }
        try {
            Flight firstFlight = trip.get(0).getFlights().get(0);
            Flight lastFlight = trip.get(trip.size() - 1).getFlights().get(trip.get(trip.size() - 1).getFlights().size() - 1);
            if (firstFlight != null && lastFlight != null) {
                String firstAiroPortCode = getDepartureCode(firstFlight);
                String lastAirPortCode = getArrivalCode(lastFlight);
                if (firstAiroPortCode != null && firstAiroPortCode.equalsIgnoreCase(lastAirPortCode)) {
                    roundTrip = true;
                }
            }
        } catch (Exception e) {
        }
        return roundTrip;
    }

    /**
     * Splits the span into whole days, hours and minutes by truncating division and renders each
     * with its resource text; days and hours are left out when zero, minutes always appear.
     * Example: 93,900,000 ms is 1 day, 2 hours and 5 minutes. A negative span makes every part
     * zero or negative. Digits are not converted here, and null dates throw.
     */
    public static String formatRemainingTime(Date date, Date date2) {
        long duration = date2.getTime() - date.getTime();
        long diffInDays = duration / 86400000;
        long remainderAfterDays = duration % 86400000;
        long diffInHours = remainderAfterDays / 3600000;
        long diffInMinutes = (remainderAfterDays % 3600000) / 60000;
        String timeInText = "";
        if (diffInDays != 0) {
            timeInText = ItineraryUtils.newBuilder(timeInText).append(AppController.getInstance().getApplicationContext().getString(R.string.remaining_time_in_days, String.valueOf(diffInDays))).append(" ").toString();
        }
        if (diffInHours != 0) {
            timeInText = ItineraryUtils.newBuilder(timeInText).append(AppController.getInstance().getApplicationContext().getString(R.string.remaining_time_in_hours, String.valueOf(diffInHours))).append(" ").toString();
        }
        return ItineraryUtils.newBuilder(timeInText).append(AppController.getInstance().getApplicationContext().getString(R.string.remaining_time_in_minutes, String.valueOf(diffInMinutes))).toString();
    }

    /**
     * Builds the dialog through buildConfirmDialog and shows it only for an Activity that is not
     * finishing; for other contexts the unshown builder is still returned so the caller can show
     * it. A null context gives null.
     */
    public static AlertDialog.Builder createDialogBuilder(int title, String message, String positive, String negative, Context context, Runnable onDone, Runnable onCancel) {
        AlertDialog.Builder builder;
        if (context != null) {
            builder = buildConfirmDialog(title, message, positive, negative, context, onDone, onCancel);
            if (builder != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                builder.show();
            }
        } else {
            builder = null;
        }
        return builder;
    }

    /**
     * English symbols force '.' as the decimal separator in any app locale; at most two fraction
     * digits, no trailing ".0" and no grouping. With DecimalFormat's default half-even rounding,
     * 1234.567 gives "1234.57", 10.0 gives "10" and 1234.5 gives "1234.5".
     */
    public static DecimalFormat createPriceFormat() {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat mDecimalFormat = new DecimalFormat();
        mDecimalFormat.setDecimalFormatSymbols(otherSymbols);
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);
        mDecimalFormat.setMaximumFractionDigits(2);
        mDecimalFormat.setGroupingUsed(false);
        return mDecimalFormat;
    }

    /**
     * Avoids repeating the maker when the model string already begins with it (a case-sensitive
     * test), capitalizes the first letter, and appends the ";<release>;SDK<n>" suffix from
     * getDeviceInfo.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model) + getDeviceInfo();
        }
        return StringUtils.capitalize(manufacturer) + " " + model + getDeviceInfo();
    }

    /**
     * Logged in means a passenger with a logged user that has both a member id and a password set.
     */
    public static boolean isPassengerLoggedIn(Passenger p) {
        return p != null && p.getLoggedUser() != null && p.getLoggedUser().getMemberId() != null && p.getLoggedUser().getPassword() != null;
    }

    /**
     * price must be numeric or "": String.valueOf turns a null into the text "null", which
     * Double.valueOf rejects with NumberFormatException. Formatting goes through
     * createPriceFormat, so "12.456" gives "12.46", "12" stays "12", and "12.5" is padded to
     * "12.50".
     */
    public static String formatPrice(String price) {
        DecimalFormat priceFormat = createPriceFormat();
        String priceString = String.valueOf(price);
        if (priceString.length() > 0) {
            priceString = priceFormat.format(Double.valueOf(priceString).doubleValue());
        }
        // pad a single decimal digit to two
        return (priceString != null && priceString.contains(".") && priceString.length() - 1 - priceString.indexOf('.') == 1) ? ItineraryUtils.concatStrings(priceString, "0") : priceString;
    }

    /**
     * Removes all whitespace and every '-' and '~', so "12 34-56~7" becomes "1234567"; null
     * throws.
     */
    public static String removeSeparators(String text) {
        return text.replaceAll("\\s+", "").replace("-", "").replace("~", "");
    }

    /**
     * Maps the equipment code through the configured aircraft map; when the map exists but lacks
     * the code the result is null, and with no config or no map the raw code is returned. flight
     * must be non-null.
     */
    public static String getAircraftName(Flight flight) {
        AppConfig config = AppConfig.getInstance();
        String aircraft = flight.getEquipment();
        if (config != null && aircraft != null && config.getAircrafts() != null) {
            aircraft = config.getAircrafts().get(aircraft);
        }
        return aircraft;
    }

    /**
     * Concatenates the available airline and the flight number after
     * DialogHelper.stripLeadingZero; a null flight gives "".
     */
    public static String getFlightLabel(Flight flight) {
        return flight != null ? flight.getAvailableAirline() + DialogHelper.stripLeadingZero(flight.getFlightNumber()) : "";
    }

    /**
     * buckets the age in years: under 2 is 0, 2 to 11 is 1, and everything
     * else is 2, including -1 for an unknown or future date
     */
    public static int getAgeBucket(Date date) {
        int age = getAge(date);
        if (age >= 0 && age < 2) {
            return 0;
        }
        if (age >= 2 && age < 12) {
            return 1;
        }
        return 2;
    }

    public static Airport getArrivalAirport(Flight firstFlight) {
        return firstFlight != null ? firstFlight.getArrivalAirport() : null;
    }

    /**
     * Null-safe: a null flight or departure airport gives null. Other helpers concatenate this
     * result into lookup keys.
     */
    public static String getDepartureCode(Flight firstFlight) {
        return (firstFlight == null || firstFlight.getDepartureAirport() == null) ? null : firstFlight.getDepartureAirport().getCode();
    }

    /**
     * Casts each element into a new list; any element that is not a ReturnOption throws
     * ClassCastException, and the source list is left unchanged.
     */
    public static List<ReturnOption> toReturnOptions(List<OptionObject> returnOptions) {
        List<ReturnOption> rtnTripOptions = new ArrayList<>();
        for (int i = 0; i < returnOptions.size(); i++) {
            rtnTripOptions.add((ReturnOption) returnOptions.get(i));
        }
        return rtnTripOptions;
    }

    /**
     * Last dash-separated code: "AAA-BBB-CCC" gives "CCC", and because split drops trailing empty
     * pieces "AAA-BBB-" gives "BBB"; "-" gives "".
     */
    public static String getLastSegment(String flightItn) {
        if (flightItn == null || flightItn.split("-").length <= 0) {
            return "";
        }
        return flightItn.split("-")[flightItn.split("-").length - 1];
    }

    /**
     * Used by showErrorDialog when no title is given: it only runs for an Activity that is not
     * finishing, never sets a title, has no not-compatible special case, and uses its own click
     * listeners for the call-centre and positive buttons. The dismiss button, when asked for,
     * carries NoOpDismissListener rather than null.
     */
    public static void showServiceErrorDialog(String message, String positiveLabel, Context context, boolean dismiss) {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
                if (message == null || message.contains("java.lang")) {
                    message = context.getString(R.string.error__service_down);
                }
                if (message.contains("ADD_CONTACT_CALL_CENTER_ACTION")) {
                    message = message.replace("ADD_CONTACT_CALL_CENTER_ACTION", "");
                    builder.setPositiveButton(R.string.contact_call_centre, new ContextResetClickListener(context));
                } else if (positiveLabel != null) {
                    builder.setPositiveButton(positiveLabel, ConfirmDismissListener.INSTANCE);
                }
                if (dismiss) {
                    builder.setNegativeButton(context.getString(R.string.dialog__dismiss), NoOpDismissListener.INSTANCE);
                }
                builder.setMessage(message);
                try {
                    builder.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        }
    }

    /**
     * Outbound options ask DialogHelper.getFareTotals for totals, including the return part when
     * return options exist, and read "outBoundFare"; return options read "inBoundFare" and also
     * store it as the session's return flight price. Any other OptionObject gives 0. The key must
     * be in the map, since its Double is unboxed.
     */
    public static double getOptionFare(OptionObject flightOption) {
        if (flightOption instanceof OutboundOption) {
            return (flightOption.getReturnOptions() == null || flightOption.getReturnOptions().isEmpty() ? DialogHelper.getFareTotals(flightOption, null, false) : DialogHelper.getFareTotals(flightOption, null, true)).get("outBoundFare").doubleValue();
        } else if (!(flightOption instanceof ReturnOption)) {
            return 0.0d;
        } else {
            Map<String, Double> totalFares = DialogHelper.getFareTotals(null, flightOption, true);
            AppController.getBookingSession().setReturnFlightPrice(totalFares.get("inBoundFare").doubleValue());
            return totalFares.get("inBoundFare").doubleValue();
        }
    }

    public static Airport getDepartureAirport(Flight firstFlight) {
        return firstFlight != null ? firstFlight.getDepartureAirport() : null;
    }

    /**
     * Like getOptionFare, but picks the branch by isReturnOption() rather than by class, and
     * stores nothing in the session.
     */
    public static double getFareForOption(OptionObject option) {
        if (!option.isReturnOption()) {
            return (option.getReturnOptions() == null || option.getReturnOptions().isEmpty() ? DialogHelper.getFareTotals(option, null, false) : DialogHelper.getFareTotals(option, null, true)).get("outBoundFare").doubleValue();
        }
        return DialogHelper.getFareTotals(null, option, true).get("inBoundFare").doubleValue();
    }

    /**
     * Ascending by fare, using getFareForOption on both sides.
     */
    public static int compareReturnFares(ReturnOption o1, ReturnOption o2) {
        return Double.compare(getFareForOption(o1), getFareForOption(o2));
    }

    /**
     * Counts stops only when isAirlineAI holds; other airlines always get false.
     */
    public static boolean hasStops(OptionObject flightOption) {
        return isAirlineAI() && flightOption != null && flightOption.getStopQuantity() > 0;
    }

    /**
     * Ascending by the first flight's departure, parsed with the "...SSSZ" pattern; when either
     * side cannot be parsed the pair compares as equal. Each option needs at least one flight.
     */
    public static int compareDepartures(OutboundOption first, OutboundOption second) {
        Date date = parseDate(first.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date2 = parseDate(second.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (date == null || date2 == null) {
            return 0;
        }
        return date.compareTo(date2);
    }

    /**
     * Joins getFlightLabel results with ", ", e.g. two flights give "XX123, XX456"; an empty list
     * gives "" and null throws.
     */
    public static String joinFlightLabels(List<Flight> flights) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < flights.size()) {
            if (i != 0) {
                builder.append(", ");
            }
            builder.append(getFlightLabel(flights.get(i)));
            i++;
        }
        return builder.toString();
    }

    /**
     * takes minutes. Zero or negative values never get a duration: within the last 1440
     * minutes (one day) they show the passed text, and older ones show the departure date
     */
    public static String formatRemainingMinutes(Date departureTime, int remainingMinutes) {
        Context context = AppController.getInstance().getApplicationContext();
        if (remainingMinutes <= 0) {
            if (remainingMinutes > -1440) {
                return context.getString(R.string.mytripsv2__timeRemaining_passed_text);
            }
            // Older departures are shown with an English-locale date, unlike getTimeRemainingText,
            // which uses the app locale.
            return formatDate(departureTime, "EEEE, MMM dd, yyyy");
        }
        // Total hours first, then days; minutes is what is left after whole hours, and hours2 is
        // the hours within the last day. Example: 61 gives hours 1, days 0, minutes 1 and hours2
        // 1, so the text has a leading space, then the hours text, then the minutes text.
        long hours = TimeUnit.MINUTES.toHours(remainingMinutes);
        int days = (int) TimeUnit.MINUTES.toDays(remainingMinutes);
        long minutes = remainingMinutes - TimeUnit.HOURS.toMinutes(hours);
        long hours2 = hours - days * 24;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(context.getResources().getString(R.string.remaining_time_in_days, toWesternDigits(Integer.toString(days))));
        }
        if (hours2 > 0) {
            text.append(" ");
            Resources resources = context.getResources();
            text.append(resources.getString(R.string.remaining_time_in_hours, toWesternDigits(Long.toString(hours2))));
        }
        text.append(" ");
        Resources resources2 = context.getResources();
        text.append(resources2.getString(R.string.remaining_time_in_minutes, toWesternDigits(Long.toString(minutes))));
        return text.toString();
    }

    /**
     * Same ordering as compareDepartures, for return options.
     */
    public static int compareReturnDepartures(ReturnOption first, ReturnOption second) {
        Date date = parseDate(first.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date2 = parseDate(second.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (date == null || date2 == null) {
            return 0;
        }
        return date.compareTo(date2);
    }

    /**
     * createPriceFormat plus padding of a single fraction digit, so 7.1 gives "7.10", while 7.0
     * gives "7" and 7.123 gives "7.12".
     */
    public static String formatAmount(double price) {
        String priceString = createPriceFormat().format(price);
        return (priceString.contains(".") && priceString.length() - 1 - priceString.indexOf('.') == 1) ? ItineraryUtils.concatStrings(priceString, "0") : priceString;
    }

    /**
     * Ascending by total duration in minutes; compareReturnDurations does the same for return
     * options.
     */
    public static int compareOutboundDurations(OutboundOption o1, OutboundOption o2) {
        return Integer.compare(o1.getDurationMinutes(), o2.getDurationMinutes());
    }

    public static int compareReturnDurations(ReturnOption o1, ReturnOption o2) {
        return Integer.compare(o1.getDurationMinutes(), o2.getDurationMinutes());
    }

    /**
     * Even rows get the main action colour and odd rows the toolbar colour; a negative odd row
     * also counts as odd, since -1 % 2 is -1.
     */
    public static int getAlternateRowColor(int row) {
        if (row % 2 == 0) {
            return ContextCompat.getColor(AppController.getInstance().getApplicationContext(), R.color.main_action_color);
        }
        return ContextCompat.getColor(AppController.getInstance().getApplicationContext(), R.color.toolbar_background);
    }

    /**
     * Uses the default locale's separators and always two decimals; the pattern requires no
     * integer digit, so 0.5 gives ".50", and 1234.5 gives "1,234.50" with English symbols.
     */
    public static String formatGroupedAmount(double price) {
        return new DecimalFormat("###,###.00").format(price);
    }

    /**
     * Compares country names with the localized united_kingdom string. In a multi-city flow with
     * options, any flight of any leg departing from that country counts, not only the first;
     * otherwise only the session's departure airport is checked. Needs a booking session.
     */
    public static boolean isUkDeparture() {
        BookingSession session = AppController.getBookingSession();
        Context context = AppController.getInstance().getApplicationContext();
        if (session.isMultiCityFlow() && session.getMultiCityOptions() != null && !session.getMultiCityOptions().isEmpty()) {
            for (OutboundOption option : session.getMultiCityOptions()) {
                if (option.getFlights() != null && !option.getFlights().isEmpty()) {
                    for (Flight flight : option.getFlights()) {
                        if (flight.getDepartureAirport() != null && flight.getDepartureAirport().getCountry() != null && flight.getDepartureAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return session.getDepAirport() != null && session.getDepAirport().getCountry() != null && session.getDepAirport().getCountry().equalsIgnoreCase(context.getString(R.string.united_kingdom));
    }

    /**
     * the argument is a count of minutes. E.g. 1530 gives 1 day, 1 hour
     * and 30 minutes
     */
    public static String formatMinutesAsDuration(int remainingMinutes) {
        Context context = AppController.getInstance().getApplicationContext();
        long hours = TimeUnit.MINUTES.toHours(remainingMinutes);
        int days = (int) TimeUnit.MINUTES.toDays(remainingMinutes);
        long minutes = remainingMinutes - TimeUnit.HOURS.toMinutes(hours);
        long hours2 = hours - days * 24;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(context.getResources().getString(R.string.remaining_time_in_days, toWesternDigits(Integer.toString(days))));
        }
        if (hours2 > 0) {
            text.append(" ");
            Resources resources = context.getResources();
            text.append(resources.getString(R.string.remaining_time_in_hours, toWesternDigits(Long.toString(hours2))));
        }
        text.append(" ");
        Resources resources2 = context.getResources();
        text.append(resources2.getString(R.string.remaining_time_in_minutes, toWesternDigits(Long.toString(minutes))));
        // The numbers were already converted; this second pass also converts any Arabic-Indic
        // digits that the resource texts themselves contain.
        return toWesternDigits(text.toString());
    }

    /**
     * Signed whole minutes from the_second to the_first, truncated toward zero: 150,000 ms apart
     * gives 2, and -150,000 gives -2.
     */
    public static int minutesBetween(long the_first, long the_second) {
        return (int) ((the_first - the_second) / 60000);
    }

    /**
     * Parses with sourceFormat and reformats with targetFormat, both in English; a parse failure
     * hands back the original string unchanged, and null or "" gives "".
     */
    public static String reformatDate(String date, String sourceFormat, String targetFormat) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat(sourceFormat, Locale.ENGLISH);
        try {
            Date parsed = sourceDateFormat.parse(date);
            return new SimpleDateFormat(targetFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Keeps, in their original order, the ITNs of the trip's booking for which isItineraryValid
     * holds; a null trip, book or list gives an empty list.
     */
    public static List<String> getValidItineraryNumbers(Trip trip) {
        List<String> itnList = new ArrayList<>();
        if (!(trip == null || trip.getBook() == null || trip.getBook().getITN() == null)) {
            for (String itn : trip.getBook().getITN()) {
                if (isItineraryValid(trip, itn)) {
                    itnList.add(itn);
                }
            }
        }
        return itnList;
    }

    /**
     * Parses and formats with the same pattern, which normalizes the text through the lenient
     * default parser: with "dd/MM/yyyy", day 32 of month 01 comes back as day 01 of month 02. Any
     * failure, including null, returns null.
     */
    public static String formatParsedDate(String date, String targetFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(targetFormat, Locale.ENGLISH);
        try {
            return dateFormat.format(dateFormat.parse(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same 12/24-hour handling as formatTime, but in the caller's locale; digits are still
     * converted only when the app language is "ar", whatever locale is passed.
     */
    public static String formatTimeForLocale(Date date, String format, Locale locale) {
        if (date == null) {
            return null;
        }
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String time_24_hr_setting = Settings.System.getString(contentResolver, Settings.System.TIME_12_24);
        if (format == null) {
            return null;
        }
        // follow the device's 12/24 hour setting
        if (format.equalsIgnoreCase("hh:mm aa") && time_24_hr_setting != null) {
            switch (time_24_hr_setting) {
                case "12":
                    format = "hh:mm aa";
                    break;
                case "24":
                    format = "HH:mm";
                    break;
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        try {
            return toWesternDigits(sdf.format(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats in the app locale, then converts digits; a null date gives "".
     */
    public static String formatDateInAppLocale(Date date, String pattern) {
        Locale appLocale = AppController.getLocale();
        String str = "";
        if (date != null) {
            str = new SimpleDateFormat(pattern, appLocale).format(date);
        }
        return toWesternDigits(str);
    }

    /**
     * Age today, through calculateAge with no reference date.
     */
    public static int getAge(Date cal1) {
        return calculateAge(cal1, null, null);
    }

    /**
     * age in whole years on a reference date. The reference is returnDate when set, otherwise
     * departureDate, otherwise now. Returns -1 for a null birthday or one after the reference
     */
    public static int calculateAge(Date birthday, Date departureDate, Date returnDate) {
        if (birthday == null) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        if (returnDate != null) {
            today.setTime(returnDate);
        } else if (departureDate != null) {
            today.setTime(departureDate);
        }
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthday);
        // The comparison includes the time of day, so a birthday later than the reference instant
        // is rejected.
        if (dob.after(today)) {
            return -1;
        }
        // Years minus one unless the birthday month, or the same month and day, has been reached:
        // born month 5 day 20 with a reference of month 5 day 19 gives one year less, while day 20
        // gives the full count. Fields are read in the default time zone.
        int year1 = today.get(Calendar.YEAR);
        int year2 = dob.get(Calendar.YEAR);
        int age = year1 - year2;
        int month1 = today.get(Calendar.MONTH);
        int month2 = dob.get(Calendar.MONTH);
        if (month1 > month2) {
            return age;
        }
        if (month1 == month2) {
            if (dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
                return age - 1;
            }
        } else {
            return age - 1;
        }
        return age;
    }

    /**
     * schedules up to two alarms for a flight, each backed by a row in the FlightsNotifications
     * table
     */
    public static void scheduleCheckinReminders(Context activityParent, CheckinConfig checkinConfig, Flight flight, String notificationId, long departureTimeInMilliSecond, int checkInStartMinutes, int remindBeforeFlightMinutes) {
        long id;
        Context context = activityParent;
        DbAccessor dbAccessor = new DbAccessor();
        // The notification text is airline, number and route, e.g. "XX123 AAA-BBB"; the key
        // "AAA,BBB" has the same form the check-in route map uses.
        String text = flight.getOperatingAirline() + flight.getFlightNumber() + " " + TravelUtils.getDepartureCode(flight) + "-" + TravelUtils.getArrivalCode(flight);
        String airPortCode = TravelUtils.getDepartureCode(flight) + "," + TravelUtils.getArrivalCode(flight);
        long time = System.currentTimeMillis();
        long checkInStartMillis = TimeUnit.MINUTES.toMillis(checkInStartMinutes);
        PassengerPreferences preferences = UserProfile.getInstance().getPreferences();
        // The check-in reminder needs the user's preference, a route entry for the exact
        // departure,arrival pair (no wildcard keys here, unlike isNationalityRequired), and a
        // departure further away than the check-in opening window, so the alarm time is still
        // ahead.
        if (preferences != null && preferences.isMobileCheckinReminder() && checkinConfig != null && checkinConfig.getMapCheckInEnabledRoutes() != null && checkinConfig.getMapCheckInEnabledRoutes().get(airPortCode) != null && departureTimeInMilliSecond - time > checkInStartMillis) {
            String content = ItineraryUtils.concatThreeStrings(text, "@@", context.getString(R.string.mytripsv2__notifiation_checkin_message, new Object[]{android.text.format.DateFormat.getDateFormat(context).format(new Date(departureTimeInMilliSecond))}));
            // The stored text is the route text and the message joined by "@@". The id already
            // stored for the same "<id>_Main" key is queried and handed to insertRow, and the
            // returned row id becomes the PendingIntent request code, tying each alarm to its row.
            id = dbAccessor.insertRow("FlightsNotifications", "pa_notificationId", dbAccessor.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", ItineraryUtils.concatStrings(notificationId, "_Main")), "t_flightId", ItineraryUtils.concatStrings(notificationId, "_Main"), "t_notificationText", content.getBytes());
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotificationAlarm.class);
            intent.putExtra("flightReference", notificationId + "_Main");
            intent.putExtra("airport", (Parcelable) getArrivalAirport(flight));
            intent.putExtra("isReminderToCheck", true);
            intent.putExtra("isBeforeFlight", false);
            // RTC_WAKEUP fires at departure minus the check-in window in wall-clock time and wakes
            // the device; FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent
            // instead of making a second one.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, departureTimeInMilliSecond - checkInStartMillis, PendingIntent.getBroadcast(context, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The before-you-fly reminder does not depend on the first one: it needs only its
        // preference and a reminder time still ahead, e.g. a departure 5 hours away with 180
        // minutes gives an alarm in 2 hours.
        if (preferences != null && preferences.isBeforeYouFly()) {
            long currentTime = departureTimeInMilliSecond - TimeUnit.MINUTES.toMillis(remindBeforeFlightMinutes);
            if (currentTime > System.currentTimeMillis()) {
                String remainders = ItineraryUtils.concatThreeStrings(text, "@@", context.getString(R.string.mytripsv2__notifiation_departure_remainder_message, new Object[]{ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS", "hh:mm aa")}));
                id = dbAccessor.insertRow("FlightsNotifications", "pa_notificationId", dbAccessor.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId", ItineraryUtils.concatStrings(notificationId, "_Remind")), "t_flightId", ItineraryUtils.concatStrings(notificationId, "_Remind"), "t_notificationText", remainders.getBytes());
                AlarmManager alarmMgr2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, NotificationAlarm.class);
                // The "_Remind" suffix matches the t_flightId key the row was stored under just
                // above.
                intent2.putExtra("flightReference", notificationId + "_Remind");
                intent2.putExtra("airport", (Parcelable) getArrivalAirport(flight));
                intent2.putExtra("isReminderToCheck", false);
                intent2.putExtra("isBeforeFlight", true);
                PendingIntent broadcast = PendingIntent.getBroadcast(context, (int) id, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmMgr2.set(AlarmManager.RTC_WAKEUP, departureTimeInMilliSecond - TimeUnit.MINUTES.toMillis(remindBeforeFlightMinutes), broadcast);
            }
        }
    }

    /**
     * Writes a distance from the last known location into every airport of the passed list, so the
     * caller's objects change, then sorts a copy nearest first. Returns null with no fix or no
     * airports. When the nearest code is "szb", the airport "KUL" from config is returned instead,
     * which is null when not configured.
     */
    public static Airport getNearestAirport(Context context, List<Airport> airportList) {
        Location myLocation = getLastKnownLocation(context);
        if (myLocation == null || airportList == null || airportList.isEmpty()) {
            return null;
        }
        double longitude = myLocation.getLongitude();
        double latitude = myLocation.getLatitude();
        for (int i = 0; i < airportList.size(); i++) {
            airportList.get(i).updateDistanceFrom(latitude, longitude);
        }
        List<Airport> sortedList = new ArrayList<>(airportList);
        Collections.sort(sortedList, (airportOne, airportTwo) -> {
            // Coordinates of exactly 0 make every pair equal, leaving the copy in its original
            // order.
            if (longitude != 0.0d && latitude != 0.0d) {
                return Double.compare(airportOne.getDistance(), airportTwo.getDistance());
            }
            return 0;
        });
        if (sortedList.isEmpty()) {
            return null;
        }
        Airport nearestAirport = sortedList.get(0);
        if (nearestAirport != null && !nearestAirport.getCode().equalsIgnoreCase("szb")) {
            return sortedList.get(0);
        }
        return findAirportByCode("KUL");
    }

    /**
     * Position in the configured list of the first program whose prefix equals the given one
     * ignoring case; -1 for a null program, no list or no match.
     */
    public static int getFFProgramIndex(AllowedFFProgram program) {
        List<AllowedFFProgram> programs = AppConfig.getInstance().getAllowedFFPrograms();
        if (programs != null) {
            for (int i = 0; i < programs.size(); i++) {
                if (!(program == null || programs.get(i) == null || !programs.get(i).getPrefix().equalsIgnoreCase(program.getPrefix()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same as createDialogBuilder, but also applies the cancelable flag before showing, and
     * returns nothing.
     */
    public static void showConfirmDialog(int title, String message, String positive, String negative, Context context, Runnable onDone, Runnable onCancel, boolean cancelable) {
        if (context != null) {
            AlertDialog.Builder builder = buildConfirmDialog(title, message, positive, negative, context, onDone, onCancel);
            if (builder != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                builder.setCancelable(cancelable);
                builder.show();
            }
        }
    }

    /**
     * A title of -1 means no title. The message must be non-null; the call-centre marker is cut
     * out before the text is trimmed, so spaces left around it vanish. The positive action runs
     * onDone then dismisses; the negative button is always added and runs onCancel then dismisses.
     * Nothing is shown here.
     */
    public static AlertDialog.Builder buildConfirmDialog(int title, String message, String positive, String negative, Context context, Runnable onDone, Runnable onCancel) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
        if (title != -1) {
            builder.setTitle(AppController.getInstance().getString(title));
        }
        if (message.contains("ADD_CONTACT_CALL_CENTER_ACTION")) {
            message = message.replace("ADD_CONTACT_CALL_CENTER_ACTION", "");
            builder.setPositiveButton(R.string.contact_call_centre, new ContextCloseClickListener(context));
        } else if (positive != null) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                if (onDone != null) {
                    onDone.run();
                }
                dialog.dismiss();
            });
        }
        builder.setNegativeButton(negative, (dialog, which) -> {
            if (onCancel != null) {
                onCancel.run();
            }
            dialog.dismiss();
        });
        builder.setMessage(message.trim());
        return builder;
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so the first token is the whole
     * stream, read in the platform default charset; an empty stream gives "". The Scanner and the
     * stream are left open.
     */
    public static String readStream(InputStream in) {
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Looks through the SSRs for the first FQTV or FQTR entry whose traveller reference equals the
     * given one, ignoring case, and returns its request text passed through fixSeparators. A null
     * or "" reference, or no match, gives null.
     */
    public static String getFrequentFlyerRequest(String ssrPassengerFfTravlerRef, List<SSR> ssrlist) {
        String request = null;
        if (ssrPassengerFfTravlerRef != null && ssrPassengerFfTravlerRef.length() != 0) {
            try {
                for (int i = 0; i < ssrlist.size(); i++) {
                    String ssrcode = ssrlist.get(i).getSsrcode();
                    String ssrtravlerRefNbr = ssrlist.get(i).getTravlerRefNbr();
                    if (ssrcode != null && (ssrcode.equalsIgnoreCase("FQTV") || ssrcode.equalsIgnoreCase("FQTR")) && ssrtravlerRefNbr.equalsIgnoreCase(ssrPassengerFfTravlerRef)) {
                        request = ssrlist.get(i).getRequest();
                        return fixSeparators(request);
                    }
                }
                return request;
            } catch (NumberFormatException e) {
            }
        }
        return request;
    }

    /**
     * Loads an image from the APK assets at "name.ext", or "relPath/name.ext" when a non-blank
     * relative path is given, and wraps the decoded bitmap in a drawable bound to the context's
     * resources. AssetManager.open throws IOException for a missing file.
     */
    public static Drawable loadAssetDrawable(Context context, String name, String relPath, String extension) throws IOException, OutOfMemoryError {
        String imgPath;
        int DOWNSAMPLE_SCALE = 8;
        if (relPath == null || relPath.trim().length() == 0) {
            imgPath = ItineraryUtils.concatThreeStrings(name, ".", extension);
        } else {
            imgPath = relPath + "/" + name + "." + extension;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = DOWNSAMPLE_SCALE;
        AssetManager assetManager = context.getResources().getAssets();
        Drawable localDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(new BufferedInputStream(assetManager.open(imgPath), DOWNSAMPLE_SCALE)));
        return localDrawable;
    }

    /**
     * Applies a successful reprice with no errors and a priced option: the session gets the
     * additional info, and the magic string and fare details go onto the option. An outbound
     * option is changed in place and stored; a return option is first deep-copied with
     * SerializationUtils.clone, so the caller's object keeps its old fare and must be
     * Serializable. The session is stored back in every case, even when nothing was applied.
     */
    public static void applyRepriceResult(RepriceObject repriceObject, OptionObject option) {
        BookingSession session = AppController.getBookingSession();
        if (repriceObject != null && repriceObject.isSuccess()) {
            if (repriceObject.getErrors() == null || (repriceObject.getErrors() != null && repriceObject.getErrors().isEmpty())) {
                if (repriceObject.getPricedAvailOption() != null) {
                    String magicString = repriceObject.getPricedAvailOption().getMagicString();
                    FareDetails fareDetails = repriceObject.getPricedAvailOption().getFareDetails();
                    session.setAdditionalInfo(repriceObject.getAdditionalInfo());
                    if (option instanceof OutboundOption) {
                        option.setMagicString(magicString);
                        option.setFareDetails(fareDetails);
                        session.setOutboundOption((OutboundOption) option);
                    } else if (option instanceof ReturnOption) {
                        OptionObject tempReturnOption = SerializationUtils.clone(option);
                        tempReturnOption.setMagicString(magicString);
                        tempReturnOption.setFareDetails(fareDetails);
                        session.setReturnOption((ReturnOption) tempReturnOption);
                    }
                }
            }
        }
        AppController.getInstance().setBookingSession(session);
    }

    /**
     * Packs the trip data into tripBundle (created when null, otherwise changed in place) under
     * the "trip" extra. With toStartInRoot the current activity finishes and a fresh back stack of
     * main navigation, my trips and my flights is launched; otherwise my flights starts for result
     * with request code 1001, and a null activity starts nothing.
     */
    public static void createMyFlightsIntentAndOpen(FragmentActivity activity, TripBoarding tripBoarding, boolean toStartInRoot, String bookingReference, boolean isBookingTrip, boolean updateAndProceed, boolean justUpdate, Bundle tripBundle) {
        if (tripBundle == null) {
            tripBundle = new Bundle();
        }
        if (tripBoarding != null) {
            tripBundle.putParcelable("updateTrip", tripBoarding);
        }
        tripBundle.putString("BOOKING_REFERENCE", bookingReference);
        tripBundle.putBoolean("isBookingTrip", isBookingTrip);
        tripBundle.putBoolean("updateAndProceed", updateAndProceed);
        tripBundle.putBoolean("justUpdate", justUpdate);
        if (toStartInRoot) {
            if (activity != null) {
                activity.finish();
            }
            // rebuild the back stack: main navigation -> my trips -> my flights
            Context context = AppController.getContext();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainNavigation.class);
            Intent mainIntent = new Intent(AppController.getContext(), MainNavigation.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stackBuilder.addNextIntent(mainIntent);
            Intent myTripsIntent = new Intent(AppController.getContext(), MyTripsActivity.class);
            stackBuilder.addNextIntent(myTripsIntent);
            Intent myFlightsIntent;
            // If building the intent from activity throws, as for a null activity, the application
            // context is used instead.
            try {
                myFlightsIntent = new Intent(activity, MyFlightsActivity.class);
            } catch (Exception e) {
                myFlightsIntent = new Intent(AppController.getContext(), MyFlightsActivity.class);
            }
            myFlightsIntent.putExtra("trip", tripBundle);
            stackBuilder.addNextIntent(myFlightsIntent);
            stackBuilder.startActivities();
            return;
        }
        Intent myFlightsIntent;
        try {
            myFlightsIntent = new Intent(activity, MyFlightsActivity.class);
        } catch (Exception e) {
            myFlightsIntent = new Intent(AppController.getContext(), MyFlightsActivity.class);
        }
        myFlightsIntent.putExtra("trip", tripBundle);
        if (activity != null) {
            activity.startActivityForResult(myFlightsIntent, 1001);
        }
    }

    /**
     * Builds the same "trip" bundle and intent as createMyFlightsIntentAndOpen without launching
     * anything, leaving the start to the caller.
     */
    public static Intent createMyFlightsIntent(FragmentActivity activity, TripBoarding tripBoarding, String bookingReference, boolean isBookingTrip, boolean updateAndProceed, boolean justUpdate) {
        Intent myFlightsIntent;
        Bundle tripBundle = new Bundle();
        if (tripBoarding != null) {
            tripBundle.putParcelable("updateTrip", tripBoarding);
        }
        tripBundle.putString("BOOKING_REFERENCE", bookingReference);
        tripBundle.putBoolean("isBookingTrip", isBookingTrip);
        tripBundle.putBoolean("updateAndProceed", updateAndProceed);
        tripBundle.putBoolean("justUpdate", justUpdate);
        try {
            myFlightsIntent = new Intent(activity, MyFlightsActivity.class);
        } catch (Exception e) {
            myFlightsIntent = new Intent(AppController.getInstance().getApplicationContext(), MyFlightsActivity.class);
        }
        myFlightsIntent.putExtra("trip", tripBundle);
        return myFlightsIntent;
    }

    /**
     * Keeps only airports that allow booking, lets AirportPickerFragment.preferFavoriteAirport
     * work on a copy of that list with the context, and returns its first entry. Null when the
     * config or its list is missing or empty, or nothing is left.
     */
    public static Airport getDefaultAirport(Context context) {
        if (AppConfig.getInstance() == null || AppConfig.getInstance().getAirports() == null || AppConfig.getInstance().getAirports().isEmpty()) {
            return null;
        }
        List<Airport> airportList = AppConfig.getInstance().getAirports();
        List<Airport> filteredAirports = new ArrayList<>();
        for (int i = 0; i < airportList.size(); i++) {
            if (airportList.get(i).isAllowBooking()) {
                filteredAirports.add(airportList.get(i));
            }
        }
        List<Airport> sortedAirports = new ArrayList<>(filteredAirports);
        AirportPickerFragment.preferFavoriteAirport(sortedAirports, context);
        if (sortedAirports.isEmpty()) {
            return null;
        }
        return sortedAirports.get(0);
    }

    /**
     * Compares flights by flight number plus departure code, with numeric flight numbers parsed so
     * leading zeros vanish: "0123" from AAA becomes "123AAA" and matches "123" from AAA.
     * Non-numeric numbers are kept as written. Returns the first matching index, or -1.
     */
    public static int indexOfFlight(List<Flight> flights, Flight target) {
        if (target == null || flights == null) {
            return -1;
        }
        String targetNumber = target.getFlightNumber();
        try {
            targetNumber = String.valueOf(Integer.parseInt(target.getFlightNumber()));
        } catch (Exception e) {
        }
        String flightId = ItineraryUtils.newBuilder(targetNumber).append(getDepartureCode(target)).toString();
        for (int i = 0; i < flights.size(); i++) {
            Flight f = flights.get(i);
            String flightNumber = f.getFlightNumber();
            try {
                flightNumber = String.valueOf(Integer.parseInt(f.getFlightNumber()));
            } catch (Exception e) {
            }
            if (flightId.equalsIgnoreCase(ItineraryUtils.newBuilder(flightNumber).append(getDepartureCode(f)).toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the return shopping object before the outbound one and returns the first flight
     * whose number equals flightNumber ignoring case; numbers are compared as written, so "0123"
     * and "123" differ.
     */
    public static Flight findFlightByNumber(Book book, String flightNumber) {
        if (book.getShoppingReturnObject() != null) {
            for (int j = 0; j < book.getShoppingReturnObject().getFlights().size(); j++) {
                String flightIdentifier = book.getShoppingReturnObject().getFlights().get(j).getFlightNumber();
                if (flightIdentifier != null && flightIdentifier.equalsIgnoreCase(flightNumber)) {
                    return book.getShoppingReturnObject().getFlights().get(j);
                }
            }
        }
        if (book.getShoppingOutboundObject() != null) {
            for (int j2 = 0; j2 < book.getShoppingOutboundObject().getFlights().size(); j2++) {
                String flightIdentifier2 = book.getShoppingOutboundObject().getFlights().get(j2).getFlightNumber();
                if (flightIdentifier2 != null && flightIdentifier2.equalsIgnoreCase(flightNumber)) {
                    return book.getShoppingOutboundObject().getFlights().get(j2);
                }
            }
        }
        return null;
    }

    /**
     * Finds, in the stored trip with the same booking reference, the flight of the same passenger
     * on the same route. The passenger key is first and last name run together with no space, so
     * "ANN" and "LEE" become "ANNLEE", and each stored passenger is compared the same way. The
     * route key is departure plus arrival code; the first matching flight of the first matching
     * passenger is returned, else null.
     */
    public static Flight findCheckInFlight(CheckInObj checkInObj) {
        String bookingReference = checkInObj.getTripBoarding().getBookingRef();
        PassengerApi passenger = checkInObj.getPassengerApi();
        Flight flight = checkInObj.getFlight();
        Passenger pref = checkInObj.getPassenger();
        if (bookingReference != null) {
            TripBoarding trip = TravelUtils.findTripByBookingRef(bookingReference);
            if (trip != null) {
                String key = getDepartureCode(flight) + getArrivalCode(flight);
                String firstName = (passenger == null || passenger.getFirstName() == null) ? null : passenger.getFirstName();
                String lastName = (passenger == null || passenger.getLastName() == null) ? null : passenger.getLastName();
                // missing API names fall back to the profile passenger's names
                String fullName = ItineraryUtils.concatStrings(
                        (firstName == null || firstName.trim().length() == 0 || firstName.trim().equalsIgnoreCase("null")) ? pref.getFirstName() : firstName,
                        (lastName == null || lastName.trim().length() == 0 || lastName.trim().equalsIgnoreCase("null")) ? pref.getLastName() : lastName);
                if (trip.getPassengerApis() != null) {
                    for (int i = 0; i < trip.getPassengerApis().size(); i++) {
                        PassengerApi currentPassenger = trip.getPassengerApis().get(i);
                        if (fullName.equalsIgnoreCase(currentPassenger.getFirstName() + currentPassenger.getLastName())) {
                            for (int j = 0; j < trip.getPassengerApis().get(i).getFlights().size(); j++) {
                                Flight currentFlight = trip.getPassengerApis().get(i).getFlights().get(j);
                                Airport departureAirport = getDepartureAirport(currentFlight);
                                if (departureAirport != null && key.equalsIgnoreCase(departureAirport.getCode() + getArrivalCode(currentFlight))) {
                                    return currentFlight;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the passenger profile dialog with the target fragment as its callback, an optional
     * passenger under "item" and the scanner flag; the target must be attached so that getActivity
     * is not null.
     */
    public static void showPassengerProfile(Fragment targetFrament, Passenger passenger, boolean openPassportScanner) {
        PassengerProfileFragment dialogFragment = new PassengerProfileFragment();
        dialogFragment.setCallback(targetFrament);
        Bundle passengerBundle = new Bundle();
        if (passenger != null) {
            passengerBundle.putParcelable("item", passenger);
        }
        passengerBundle.putBoolean("openPassportScanner", openPassportScanner);
        // arguments may only be set while the fragment's state is not saved
        dialogFragment.setArguments(passengerBundle);
        DialogHelper.showFragment(targetFrament.getActivity(), dialogFragment, true, false);
    }

    /**
     * Shows a fixed text, the upper-cased code and two literal values joined by " - ", when the
     * showAppVersionAndBuildNumber resource is true, and hides the view otherwise. A null view
     * does nothing.
     */
    public static void showAppVersion(TextView textView) {
        if (textView != null && textView.getContext().getResources().getBoolean(R.bool.showAppVersionAndBuildNumber)) {
            StringBuilder versionText = new StringBuilder();
            versionText.append("qv".toUpperCase());
            versionText.append(" - ");
            versionText.append("2.5.1");
            versionText.append(" - ");
            versionText.append("5220");
            textView.setText(versionText.toString());
            textView.setVisibility(View.VISIBLE);
        } else if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an age tag, then adds program title and number. A passenger with no program type is
     * given the airline's own program prefix, which changes the passenger object. With tag
     * "ADULT", title "Club" and number "123" the label is "ADULT - Club 123"; without a title the
     * number follows the tag directly, giving "ADULT123"; with no number the tag stands alone.
     * Needs a booking session for isUkDeparture.
     */
    public static String getPassengerLabel(Passenger passenger, boolean showAge) {
        String passengerFullLabel = "";
        String tag = getPassengerAgeStatus(passenger, isUkDeparture(), showAge);
        String membershipId = passenger.getProgramNumber();
        if (passenger.getProgramType() == null) {
            AllowedFFProgram allowedFFProgram = getAirlineNativeFFProgram();
            if (allowedFFProgram != null) {
                passenger.setProgramType(allowedFFProgram.getPrefix());
            }
        }
        String programTitle = getFFProgramTitle(passenger.getProgramType());
        if (!StringUtils.isEmpty(tag)) {
            passengerFullLabel = ItineraryUtils.concatStrings("", tag);
        }
        if (!StringUtils.isEmpty(membershipId)) {
            if (!StringUtils.isEmpty(programTitle)) {
                if (!passengerFullLabel.equalsIgnoreCase("")) {
                    passengerFullLabel = ItineraryUtils.concatStrings(passengerFullLabel, " - ");
                }
                passengerFullLabel = ItineraryUtils.concatThreeStrings(passengerFullLabel, programTitle, " ");
            }
            passengerFullLabel = ItineraryUtils.concatStrings(passengerFullLabel, membershipId);
        }
        return passengerFullLabel;
    }

    /**
     * First and last name, with the middle name cut to its initial and a dot when present: "Ann B.
     * Lee". The result is trimmed; null names print as "null".
     */
    public static String getFullName(Passenger passenger) {
        if (passenger == null) {
            return "";
        }
        String middleName = passenger.getMiddleName();
        return (TextUtils.isEmpty(middleName) ? passenger.getFirstName() + " " + passenger.getLastName() : passenger.getFirstName() + " " + middleName.charAt(0) + ". " + passenger.getLastName()).trim();
    }

    public static Flight getOptionFirstFlight(OriginDestinationOption option) {
        if (option == null || option.getFlights() == null || option.getFlights().isEmpty()) {
            return null;
        }
        return option.getFlights().get(0);
    }

    /**
     * the scheduled departure and the by-priority arrival, in the flight card's "hh:mm aa" form;
     * the 12/24-hour device setting applies
     */
    public static String getDepartureTime(Flight flight) {
        return formatTime(parseDate(flight.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "hh:mm aa");
    }

    /**
     * The pattern has no zone field and SimpleDateFormat stops parsing after the milliseconds, so
     * a trailing offset is ignored and the wall-clock time is shown as written in the string.
     */
    public static String getArrivalTime(Flight flight) {
        return formatTime(parseDate(flight.getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "hh:mm aa");
    }

    public static String getArrivalCode(Flight firstFlight) {
        return (firstFlight == null || firstFlight.getArrivalAirport() == null) ? null : firstFlight.getArrivalAirport().getCode();
    }

    /**
     * Splits the session's selected passengers into infants (category 0) and adults (category 2),
     * pairs them by position and stores each infant on its adult. Other passengers match a seat
     * request by flight number and their own names, while an infant is matched through the request
     * of the adult it is paired with. Whenever adults exist there must be at least as many adults
     * as infants.
     */
    public static PricedSeatRequest findSeatRequest(Flight flight, Passenger passenger) {
        List<Passenger> adults = new ArrayList<>();
        List<Passenger> infants = new ArrayList<>();
        for (Passenger selectedPassenger : AppController.getBookingSession().getSelectedPassengers()) {
            if (selectedPassenger.getUserCategory() == 0) {
                infants.add(selectedPassenger);
            } else if (selectedPassenger.getUserCategory() == 2) {
                adults.add(selectedPassenger);
            }
        }
        // attach each infant to the adult at the same position
        if (!adults.isEmpty()) {
            for (int i = 0; i < infants.size(); i++) {
                adults.get(i).setInfant(infants.get(i));
            }
        }
        for (PricedSeatRequest seatRequest : AppController.getBookingSession().getSeatRequests()) {
            if (passenger.getUserCategory() != 0) {
                // The flight number loses its leading zeros, though "^0+(?!$)" keeps a lone "0",
                // and must appear inside the request's flight number: "0123" searches for "123".
                if (seatRequest.getFlightNumber().contains(flight.getFlightNumber().replaceFirst("^0+(?!$)", "")) && seatRequest.getGivenName().equalsIgnoreCase(passenger.getFirstName()) && seatRequest.getSurname().equalsIgnoreCase(passenger.getLastName())) {
                    return seatRequest;
                }
            } else {
                for (Passenger adult : adults) {
                    if (adult.getInfant() != null && adult.getInfant().getFirstName().equalsIgnoreCase(passenger.getFirstName()) && adult.getInfant().getLastName().equalsIgnoreCase(passenger.getLastName()) && seatRequest.getFlightNumber().contains(flight.getFlightNumber().replaceFirst("^0+(?!$)", "")) && seatRequest.getGivenName().equalsIgnoreCase(adult.getFirstName()) && seatRequest.getSurname().equalsIgnoreCase(adult.getLastName())) {
                        return seatRequest;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the meal or wheelchair list from the session; any other type leaves the list empty and
     * returns null. A request matches when its flight number contains the zero-stripped flight
     * number and its names equal the passenger's first and last names, ignoring case.
     */
    public static SimpleSSRRequest findSpecialRequest(Flight flight, Passenger passenger, SsrType ssrType) {
        List<SimpleSSRRequest> ssrRequests = new ArrayList<>();
        if (ssrType == SsrType.MEAL) {
            ssrRequests = AppController.getBookingSession().getMealsSSR();
        } else if (ssrType == SsrType.WHEELCHAIR) {
            ssrRequests = AppController.getBookingSession().getWheelSSR();
        }
        for (SimpleSSRRequest ssrRequest : ssrRequests) {
            if (ssrRequest.getFlightNum().contains(flight.getFlightNumber().replaceFirst("^0+(?!$)", "")) && ssrRequest.getGivenName().equalsIgnoreCase(passenger.getFirstName()) && ssrRequest.getSurname().equalsIgnoreCase(passenger.getLastName())) {
                return ssrRequest;
            }
        }
        return null;
    }

    /**
     * Returns the first SSR in the reservation for this traveller and this flight's RPH whose
     * request text is still empty and whose code is among the meal or wheelchair codes in
     * resources; other types use an empty code list, so nothing matches.
     */
    public static SSR findPendingSsr(Book book, Flight flight, String travelerRef, SsrType ssrType) {
        String flightId = flight.getFlightRPH();
        Context context = AppController.getInstance().getApplicationContext();
        List<String> ssrList = new ArrayList<>();
        if (ssrType == SsrType.MEAL) {
            ssrList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.SpecialMealsItems)));
        } else if (ssrType == SsrType.WHEELCHAIR) {
            ssrList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.WheelChairItems)));
        }
        for (SSR ssr : book.getAirReservations().getSSRs()) {
            if (!TextUtils.isEmpty(ssr.getTravlerRefNbr()) && ssr.getTravlerRefNbr().equalsIgnoreCase(travelerRef) && !TextUtils.isEmpty(ssr.getFlightRefNbr()) && ssr.getFlightRefNbr().equalsIgnoreCase(flightId) && TextUtils.isEmpty(ssr.getRequest()) && ssrList.contains(ssr.getSsrcode())) {
                return ssr;
            }
        }
        return null;
    }

    /**
     * Signed whole days of first minus second, truncated toward zero: +36 hours gives 1 and -36
     * hours gives -1. A null argument also gives -1.
     */
    public static long getDaysDifference(Date result, Date expiryDate) {
        if (result != null && expiryDate != null) {
            long diffInMillis = result.getTime() - expiryDate.getTime();
            return TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
        }
        return -1L;
    }

    /**
     * Shows a plain message with one dismiss button, skipping a finishing Activity; a null or ""
     * message shows nothing. BadTokenException is ignored as in the other dialog helpers.
     */
    public static void showMessageDialog(Context context, String message) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
                if (message != null && !message.isEmpty()) {
                    builder.setMessage(message.trim());
                    builder.setPositiveButton(context.getString(R.string.dialog__dismiss), DismissOnClickListener.INSTANCE);
                    try {
                        builder.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            }
        }
    }

    /**
     * Rounds to a whole number with grouping in the default locale; half-even rounding makes
     * 1234.5 "1,234" and 1235.5 "1,236".
     */
    public static String formatWholeAmount(double price) {
        return new DecimalFormat("#,###").format(price);
    }

    /**
     * Casts each element into a new list; a non-OutboundOption element throws ClassCastException.
     */
    public static List<OutboundOption> toOutboundOptions(List<OptionObject> outboundOptions) {
        List<OutboundOption> outboundTripOptions = new ArrayList<>();
        for (int i = 0; i < outboundOptions.size(); i++) {
            outboundTripOptions.add((OutboundOption) outboundOptions.get(i));
        }
        return outboundTripOptions;
    }

    /**
     * Copies the options into a new list typed as OptionObject, so adding or removing does not
     * touch the route object; null gives an empty list.
     */
    public static List<OptionObject> getOriginalOptions(OriginalDestinationOptions routeObject) {
        List<OptionObject> originalDestinationOptions = new ArrayList<>();
        if (!(routeObject == null || routeObject.getOriginalDestinationOptions() == null)) {
            originalDestinationOptions.addAll(routeObject.getOriginalDestinationOptions());
        }
        return originalDestinationOptions;
    }

    /**
     * Prefers the meal indicator mapped through DialogHelper.getMealTypeName, then the meal name;
     * the text "null" counts as absent for both, and a null segment or nothing usable gives "".
     */
    public static String getMealDescription(FlightLegDetails segment) {
        if (segment != null) {
            if (segment.getMealIndicator() != null) {
                String name = segment.getMealIndicator();
                if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
                    return DialogHelper.getMealTypeName(name);
                }
            }
            if (!TextUtils.isEmpty(segment.getMealName()) && !segment.getMealName().equalsIgnoreCase("null")) {
                return segment.getMealName();
            }
        }
        return "";
    }

    /**
     * Ascending by the arrival of the option's last flight; unparseable times compare as equal.
     */
    public static int compareOutboundArrivals(OutboundOption o1, OutboundOption o2) {
        Date date = parseDate(o1.getFlights().get(o1.getFlights().size() - 1).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date2 = parseDate(o2.getFlights().get(o2.getFlights().size() - 1).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (date == null || date2 == null) {
            return 0;
        }
        return date.compareTo(date2);
    }

    /**
     * For return options the arrival of the first flight is used, not the last; unparseable times
     * compare as equal.
     */
    public static int compareReturnArrivals(ReturnOption first, ReturnOption second) {
        Date date = parseDate(first.getFlights().get(0).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date2 = parseDate(second.getFlights().get(0).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (date == null || date2 == null) {
            return 0;
        }
        return date.compareTo(date2);
    }

    /**
     * Stores "" rather than removing the preference, which is enough for hasWinnerCoupon to turn
     * false; does nothing for other airlines.
     */
    public static void clearWinnerCoupon() {
        if (hasWinnerCoupon()) {
            BookingHelper.setStringPref("winnerCoupon", "");
        }
    }

    /**
     * Acts only when there is air detail to show and an activity. Any earlier copy under the same
     * tag is removed in the same transaction that show then commits, so only one is on screen.
     * Settings are handed over through public fields, not arguments, and any exception from show
     * is ignored.
     */
    public static void showAdditionalDetails(FragmentActivity activity, AdditionalInformation additionalInformation, boolean isSoftNavigation, FlightSelectionType fragmentTag, boolean isReturnVisible, int selectedTabPosition, String fromCode) {
        if (additionalInformation != null && additionalInformation.getAirDetailsList() != null && !additionalInformation.getAirDetailsList().isEmpty() && activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("FlightAdditionalDetailsFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            FlightAdditionalDetailsFragment newFragment = new FlightAdditionalDetailsFragment();
            newFragment.additionalInformation = additionalInformation;
            newFragment.softNavigation = isSoftNavigation;
            newFragment.returnVisible = isReturnVisible;
            newFragment.selectionType = fragmentTag;
            newFragment.selectedTabPosition = selectedTabPosition;
            newFragment.fromCode = fromCode;
            try {
                if (!newFragment.isAdded()) {
                    newFragment.show(ft, "FlightAdditionalDetailsFragment");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets DialogHelper's country name from the airport first, then asks AdditionalInfoRequester
     * for details of the option's flights, which come back through callback. No request is made
     * for a null option or flight list.
     */
    public static void showFlightDetails(Context mActivity, OptionObject option, AdditionalInfoCallback callback, Airport airport) {
        if (airport != null) {
            DialogHelper.setCountryName(airport.getCountry());
        }
        AdditionalInfoRequester requester = new AdditionalInfoRequester(mActivity, callback);
        if (option != null && option.getFlights() != null) {
            requester.requestAdditionalInfo(option.getFlights());
        }
    }

    /**
     * One 'x' for each character, so "91" becomes "xx"; null throws.
     */
    public static String maskString(String input) {
        StringBuilder maskedString = new StringBuilder();
        for (int x = 0; x < input.length(); x++) {
            maskedString.append("x");
        }
        return maskedString.toString();
    }

    /**
     * Sums each priced itinerary's per-passenger total fare times the session count for its type:
     * "CHD"/"CNN" use the child count, "INF" the infant count, and every other code, including
     * null, the adult count. Example: adult total "100.00" with 2 adults plus child total "75.00"
     * with 1 child gives 275.0. A non-numeric fare throws NumberFormatException.
     */
    public static double getTotalFare(RepriceResponse repriceObj) {
        BookingSession session = AppController.getBookingSession();
        List<PricedItinerary> itineraries = new ArrayList<>();
        double totalPrice = 0.0d;
        if (!(repriceObj == null || repriceObj.getAirFarePriceRS() == null || repriceObj.getAirFarePriceRS().getPricedItineraries() == null)) {
            itineraries = repriceObj.getAirFarePriceRS().getPricedItineraries();
        }
        for (PricedItinerary itinerary : itineraries) {
            PtcFareBreakdown ptcFareBreakDown = itinerary.getPtcFareBreakdown();
            if (ptcFareBreakDown != null) {
                int passengerCount;
                if (ptcFareBreakDown.getPassengerTypeCode() != null && (ptcFareBreakDown.getPassengerTypeCode().equalsIgnoreCase("CHD") || ptcFareBreakDown.getPassengerTypeCode().equalsIgnoreCase("CNN"))) {
                    passengerCount = session.getChildCount();
                } else if (ptcFareBreakDown.getPassengerTypeCode() == null || !ptcFareBreakDown.getPassengerTypeCode().equalsIgnoreCase("INF")) {
                    passengerCount = session.getAdultCount();
                } else {
                    passengerCount = session.getInfantCount();
                }
                totalPrice += Double.valueOf(ptcFareBreakDown.getTotalFare()).doubleValue() * ((double) passengerCount);
            }
        }
        return totalPrice;
    }

    /**
     * Picks the flight the booking is about, by how many ITNs it lists. With none, a one-way
     * booking gives the first flight of the last option and a round trip the first flight of
     * option size/2 - 1, e.g. option 1 of 4. Round-trip detection uses isRoundTrip, which is
     * always false during a multi-city session. A null book gives null.
     */
    public static Flight getBookedFlight(Book currentBook) {
        if (currentBook != null) {
            boolean hasReturnFlight = isRoundTrip(currentBook.getAirReservations().getOriginDestinationOptions());
            if (currentBook.getITN() == null || currentBook.getITN().isEmpty()) {
                AirReservation airReservationObject = currentBook.getAirReservations();
                List<OriginDestinationOption> routeOptions = airReservationObject.getOriginDestinationOptions();
                OriginDestinationOption airReservationOptionObject = routeOptions.get(airReservationObject.getOriginDestinationOptions().size() - 1);
                if (!hasReturnFlight) {
                    return airReservationOptionObject.getFlights().get(0);
                }
                return routeOptions.get((routeOptions.size() / 2) - 1).getFlights().get(0);
            }
            // with more than two ITNs, the match is the first option whose last flight arrives at
            // the last code of the last ITN; e.g. "AAA-BBB", "BBB-CCC", "CCC-DDD" look for an
            // arrival at DDD
            if (currentBook.getITN().size() > 2) {
                String[] rt = currentBook.getITN().get(currentBook.getITN().size() - 1).split("-");
                String flightDestination = rt[rt.length - 1];
                Iterator it = ItineraryUtils.iterateOptions(currentBook);
                while (it.hasNext()) {
                    OriginDestinationOption temp = (OriginDestinationOption) it.next();
                    if (temp.getFlights().get(temp.getFlights().size() - 1).getArrivalAirport().getCode().equalsIgnoreCase(flightDestination)) {
                        return temp.getFlights().get(temp.getFlights().size() - 1);
                    }
                }
            } else {
                // Two ITNs that do not come back to the start, e.g. "AAA-BBB" and "BBB-CCC", look
                // for an option arriving at CCC; "AAA-BBB" and "BBB-AAA" skip this and go to the
                // loop below.
                if (currentBook.getITN().size() == 2) {
                    String[] firstCodes = currentBook.getITN().get(0).split("-");
                    String[] secondCodes = currentBook.getITN().get(1).split("-");
                    if (!firstCodes[0].equalsIgnoreCase(secondCodes[secondCodes.length - 1])) {
                        String flightDestination = secondCodes[secondCodes.length - 1];
                        Iterator it = ItineraryUtils.iterateOptions(currentBook);
                        while (it.hasNext()) {
                            OriginDestinationOption temp = (OriginDestinationOption) it.next();
                            if (temp.getFlights().get(temp.getFlights().size() - 1).getArrivalAirport().getCode().equalsIgnoreCase(flightDestination)) {
                                return temp.getFlights().get(temp.getFlights().size() - 1);
                            }
                        }
                    }
                }
                // For each ITN's last code in turn: a round trip returns the first flight of an
                // option departing from that code, e.g. BBB for "AAA-BBB"; otherwise the last
                // flight of an option arriving there. The first hit ends the search.
                for (String ITN : currentBook.getITN()) {
                    String[] destCodesArr = ITN.split("-");
                    String destCode = destCodesArr[destCodesArr.length - 1];
                    if (hasReturnFlight) {
                        Iterator it2 = ItineraryUtils.iterateOptions(currentBook);
                        while (it2.hasNext()) {
                            OriginDestinationOption temp2 = (OriginDestinationOption) it2.next();
                            if (temp2.getFlights().get(0).getDepartureAirport().getCode().equalsIgnoreCase(destCode)) {
                                return temp2.getFlights().get(0);
                            }
                        }
                        continue;
                    }
                    Iterator it3 = ItineraryUtils.iterateOptions(currentBook);
                    while (it3.hasNext()) {
                        OriginDestinationOption temp2 = (OriginDestinationOption) it3.next();
                        if (temp2.getFlights().get(temp2.getFlights().size() - 1).getArrivalAirport().getCode().equalsIgnoreCase(destCode)) {
                            return temp2.getFlights().get(temp2.getFlights().size() - 1);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Derives an age category today and at the trip date and reports the difference. The birth
     * date is tried as dd/MM/yyyy then yyyy-MM-dd. The trip date is the departure date without a
     * return, the first return flight's departure with one (now if that list is empty), and in
     * multi-city the last route's departure. Equal categories return that one; otherwise
     * showUpcomingCategory chooses between the category at the trip date and a "will be" text. The
     * passenger must be non-null.
     */
    public static String getPassengerAgeStatus(Passenger passenger, boolean youngAdultAllowed, boolean showUpcomingCategory) {
        Context context = AppController.getInstance().getApplicationContext();
        Date dobx = parseDateStrict(passenger.getDateOfBirth(), "dd/MM/yyyy");
        if (dobx == null) {
            dobx = parseDateStrict(passenger.getDateOfBirth(), "yyyy-MM-dd");
        }
        int ageToday = getAgeOn(dobx, new Date());
        Date comingDate = new Date();
        // A null departure date reaches calculateAge as a null reference, which then measures
        // against now.
        if (AppController.getBookingSession().getReturnDate() == null) {
            comingDate = AppController.getBookingSession().getDepartureDate();
        } else {
            List<Flight> returnFlights = AppController.getBookingSession().getReturnFlightList();
            if (!(returnFlights == null || returnFlights.isEmpty())) {
                comingDate = returnFlights.get(0).getDepDate();
            }
        }
        if (AppController.getBookingSession().isMultiCityFlow()) {
            List<MultiCityRouteObject> flights = AppController.getBookingSession().getMultiCityRoutes();
            if (!(flights == null || flights.isEmpty())) {
                comingDate = flights.get(flights.size() - 1).getDepartureDate();
            }
        }
        int ageAtComing = getAgeOn(dobx, comingDate);
        String status = "";
        String tag;
        String tagAtComing;
        // With the young-adult flag on and youngAdultAllowed, under 2 is infant, under 12 child,
        // 12 to 15 young adult and older adult. Example: aged 11 today and 12 at the trip date,
        // with showUpcomingCategory, gives the "will be young adult" text; with the flag off, the
        // branch below gives "will be adult" instead.
        if (BookFlightSearchFragment.featureFlagEnabled && youngAdultAllowed) {
            if (ageToday == -1) {
                tag = "";
            } else if (ageToday < 2) {
                tag = context.getString(R.string.booking__infant).toUpperCase();
            } else if (ageToday < 12) {
                tag = context.getString(R.string.booking__child).toUpperCase();
            } else {
                tag = (ageToday >= 12 && ageToday <= 15 ? context.getString(R.string.booking__young_adult) : context.getString(R.string.booking__adult)).toUpperCase();
            }
            if (ageAtComing == -1) {
                tagAtComing = "";
            } else if (ageAtComing < 2) {
                tagAtComing = context.getString(R.string.booking__infant).toUpperCase();
            } else if (ageAtComing < 12) {
                tagAtComing = context.getString(R.string.booking__child).toUpperCase();
            } else {
                tagAtComing = (ageAtComing >= 12 && ageAtComing <= 15 ? context.getString(R.string.booking__young_adult) : context.getString(R.string.booking__adult)).toUpperCase();
            }
            if (tag.equalsIgnoreCase(tagAtComing)) {
                return tag;
            }
            if (!showUpcomingCategory) {
                return tagAtComing;
            }
            if (ageAtComing != -1) {
                status = ageAtComing >= 2 && ageAtComing < 12 ? context.getString(R.string.booking__willbe_child).toUpperCase()
                        : ageAtComing >= 12 && ageAtComing <= 15 ? context.getResources().getString(R.string.booking__willbe_young_adult).toUpperCase()
                        : ageAtComing > 15 ? context.getResources().getString(R.string.booking__willbe_adult).toUpperCase()
                        : context.getString(R.string.booking__adult).toUpperCase();
            }
        } else {
            if (ageToday == -1) {
                tag = "";
            } else if (ageToday < 2) {
                tag = context.getString(R.string.booking__infant).toUpperCase();
            } else {
                tag = (ageToday < 12 ? context.getString(R.string.booking__child) : context.getString(R.string.booking__adult)).toUpperCase();
            }
            if (ageAtComing == -1) {
                tagAtComing = "";
            } else if (ageAtComing < 2) {
                tagAtComing = context.getString(R.string.booking__infant).toUpperCase();
            } else {
                tagAtComing = (ageAtComing < 12 ? context.getString(R.string.booking__child) : context.getString(R.string.booking__adult)).toUpperCase();
            }
            if (tag.equalsIgnoreCase(tagAtComing)) {
                return tag;
            }
            if (!showUpcomingCategory) {
                return tagAtComing;
            }
            if (ageAtComing != -1) {
                status = ageAtComing >= 2 && ageAtComing < 12 ? context.getString(R.string.booking__willbe_child).toUpperCase()
                        : (ageAtComing >= 12 ? context.getString(R.string.booking__willbe_adult) : context.getString(R.string.booking__adult)).toUpperCase();
            }
        }
        return status;
    }

    /**
     * Flattens the flight legs of every air-detail entry, in order, and copies each leg into a new
     * Flight with duration 0 and numeric fields turned into strings. When that yields nothing,
     * including null input, otherFlights is returned as given.
     */
    public static List<Flight> toFlightList(AdditionalInformation additionalInformation, List<Flight> otherFlights) {
        List<FlightLegDetails> flightLegDetails = new ArrayList<>();
        List<Flight> flightList = new ArrayList<>();
        if (!(additionalInformation == null || additionalInformation.getAirDetailsList() == null)) {
            for (AirDetails details : additionalInformation.getAirDetailsList()) {
                if (details.getFlightLegDetails() != null) {
                    flightLegDetails.addAll(details.getFlightLegDetails());
                }
            }
            for (FlightLegDetails detail : flightLegDetails) {
                Flight flight = new Flight();
                flight.setDurationMinutes(0);
                flight.setDepartureAirport(detail.getDepartureAirport());
                flight.setArrivalAirport(detail.getArrivalAirport());
                flight.setStopQuantity(String.valueOf(detail.getStopQuantity()));
                flight.setFlightNumber(detail.getFlightNumber());
                flight.setMarketingAirline(detail.getMarketingAirline());
                flight.setOperatingAirline(detail.getOperatingAirline());
                flight.setEquipment(detail.getEquipment());
                flight.setEquipmentName(detail.getEquipmentName());
                flight.setDepScheduled(detail.getDepScheduled());
                flight.setArrScheduled(detail.getArrScheduled());
                flight.setDepEstimated(detail.getDepEstimated());
                flight.setArrEstimated(detail.getArrEstimated());
                flight.setDepActual(detail.getDepActual());
                flight.setArrActual(detail.getArrActual());
                flight.setEligibleForEticketing(detail.isEligibleForEticketing());
                flight.setMinutesToScheduledFlightDeparture(String.valueOf(detail.getMinutesToScheduledFlightDeparture()));
                flight.setComments(detail.getComments());
                flight.setAllowedSsrs(detail.getAllowedSsrs());
                flight.setFlightRPH(String.valueOf(detail.getFlightRPH()));
                flightList.add(flight);
            }
        }
        return !flightList.isEmpty() ? flightList : otherFlights;
    }

    /**
     * Builds a list where each Flight is followed by a layover map from getLayoverInfo; the last
     * flight gets one only when its arrival is a listed stopover. When the result is a single
     * Flight, a departure map is put in front and an arrival map at the end. Every map uses the
     * keys "duration", "airport", "city" and "airportCode". optionObject must be non-null when
     * flights exist.
     */
    public static List<Object> buildFlightItems(List<Flight> flights, OptionObject optionObject) {
        List<Object> fullList = new ArrayList<>();
        int i = 0;
        while (flights != null && i < flights.size()) {
            Flight item = flights.get(i);
            fullList.add(item);
            Map<String, String> stopInfo = getLayoverInfo(item.getArrivalAirport(), optionObject.getStopOvers(), i == flights.size() - 1);
            if (stopInfo != null) {
                fullList.add(stopInfo);
            }
            i++;
        }
        // The test is on list size, so a single flight that did get a stopover map, giving two
        // items, is left without these header maps.
        if (fullList.size() == 1) {
            Flight f = (Flight) fullList.get(0);
            Airport airportDep = f.getDepartureAirport();
            Map<String, String> airportDepMap = new HashMap<>();
            airportDepMap.put("duration", AppController.getInstance().getApplicationContext().getResources().getString(R.string.booking__search_result_departs));
            if (airportDep != null) {
                airportDepMap.put("airport", airportDep.getAirportNameByLocale() + " (" + airportDep.getCode() + ")");
                airportDepMap.put("city", airportDep.getAirportCityByLocale() + ", " + airportDep.getAirportCountryByLocale());
                airportDepMap.put("airportCode", airportDep.getCode());
            }
            fullList.add(0, airportDepMap);
            Airport airportArr = f.getArrivalAirport();
            Map<String, String> airportArrMap = new HashMap<>();
            airportArrMap.put("duration", AppController.getInstance().getApplicationContext().getResources().getString(R.string.booking__search_result_arrives));
            if (airportArr != null) {
                airportArrMap.put("airport", airportArr.getAirportNameByLocale() + " (" + airportArr.getCode() + ")");
                airportArrMap.put("city", airportArr.getAirportCityByLocale() + ", " + airportArr.getAirportCountryByLocale());
                airportArrMap.put("airportCode", airportArr.getCode());
            }
            fullList.add(airportArrMap);
        }
        return fullList;
    }

    /**
     * Returns the layover map for the first stopover whose airport code equals flightAirport's,
     * ignoring case. With no such stopover, an intermediate flight gets a "stops in" map for its
     * arrival airport, while the last flight gets null.
     */
    public static Map<String, String> getLayoverInfo(Airport flightAirport, List<StopOver> stopOvers, boolean isLastFlight) {
        if (stopOvers != null && !stopOvers.isEmpty()) {
            for (StopOver stopOver : stopOvers) {
                Airport stopOverAirport = stopOver.getAirport();
                if (stopOverAirport != null && stopOverAirport.getCode() != null && flightAirport != null && flightAirport.getCode() != null && stopOverAirport.getCode().equalsIgnoreCase(flightAirport.getCode())) {
                    Map<String, String> item = new HashMap<>();
                    String duration = stopOver.getDurationAsString();
                    if (isRightToLeft()) {
                        Context context = AppController.getInstance().getApplicationContext();
                        if (duration != null) {
                            // rebuild a "1d 2h 3m" style duration with localized units
                            String compact = duration.replace(" ", "");
                            StringBuilder tempTime = new StringBuilder();
                            int start;
                            if (compact.contains("d")) {
                                int daysEnd = compact.indexOf('d');
                                String days = compact.substring(0, daysEnd);
                                tempTime.append(context.getResources().getString(R.string.remaining_time_in_days, toWesternDigits(days)));
                                start = daysEnd + 1;
                            } else {
                                start = 0;
                            }
                            if (compact.contains("h")) {
                                int hoursEnd = compact.indexOf('h');
                                String hours = compact.substring(start, hoursEnd);
                                tempTime.append(" ");
                                tempTime.append(context.getResources().getString(R.string.remaining_time_in_hours, toWesternDigits(hours)));
                                start = hoursEnd + 1;
                            }
                            if (compact.contains("m")) {
                                String minutes = compact.substring(start, compact.indexOf('m'));
                                tempTime.append(" ");
                                tempTime.append(context.getResources().getString(R.string.remaining_time_in_minutes, toWesternDigits(minutes)));
                            }
                            if (!tempTime.toString().isEmpty()) {
                                duration = tempTime.toString();
                            }
                        }
                    }
                    item.put("duration", AppController.getInstance().getApplicationContext().getString(R.string.layover_duration, duration));
                    item.put("airport", stopOverAirport.getAirportNameByLocale() + " (" + stopOverAirport.getCode() + ")");
                    item.put("city", stopOverAirport.getAirportCityByLocale() + ", " + stopOverAirport.getAirportCountryByLocale());
                    item.put("airportCode", stopOverAirport.getCode());
                    return item;
                }
            }
        }
        if (isLastFlight) {
            return null;
        }
        Map<String, String> noLayoverFlight = new HashMap<>();
        noLayoverFlight.put("duration", AppController.getInstance().getApplicationContext().getResources().getString(R.string.booking__search_result_stopsIn));
        if (flightAirport != null) {
            noLayoverFlight.put("airport", flightAirport.getAirportNameByLocale() + " (" + flightAirport.getCode() + ")");
            noLayoverFlight.put("city", flightAirport.getAirportCityByLocale() + ", " + flightAirport.getAirportCountryByLocale());
            noLayoverFlight.put("airportCode", flightAirport.getCode());
        }
        return noLayoverFlight;
    }

    /**
     * One stop uses the singular word, more than one the plural; zero, a negative count or a null
     * option gives the no-stopover text.
     */
    public static String getStopsText(OptionObject option) {
        if (option != null) {
            int stopCount = option.getStopQuantity();
            if (stopCount == 1) {
                return toWesternDigits(String.valueOf(stopCount)) + " " + AppController.getInstance().getApplicationContext().getString(R.string.booking__search_result_Stopover);
            } else if (stopCount > 1) {
                return toWesternDigits(String.valueOf(stopCount)) + " " + AppController.getInstance().getApplicationContext().getString(R.string.booking__search_result_Stopovers);
            }
        }
        return ItineraryUtils.getAppString(R.string.booking__search_result_noStopover);
    }

    /**
     * Runs only when the pager has more than one item and the current page is not the last. After
     * 500 ms it scrolls 200 px, the other way when movementOnStartRequred is true, then after
     * another 500 ms scrolls back by the same amount, but only if the pager is still on
     * currentPosition, so a page change made in between is kept.
     */
    public static void animatePagerHint(RecyclerViewPager currentPager, int currentPosition, boolean movementOnStartRequred) {
        if (currentPager != null && currentPager.getAdapter().getItemCount() > 1 && currentPosition < currentPager.getAdapter().getItemCount() - 1) {
            // nudge the pager and scroll it back to hint that more pages exist
            currentPager.postDelayed(() -> {
                int scrollBy;
                if (movementOnStartRequred) {
                    scrollBy = -200;
                } else {
                    scrollBy = 200;
                }
                currentPager.smoothScrollBy(scrollBy, 0);
                currentPager.postDelayed(() -> {
                    if (currentPager.getCurrentPosition() == currentPosition) {
                        currentPager.smoothScrollBy(scrollBy * -1, 0);
                    }
                }, 500);
            }, 500);
        }
    }

    /**
     * Converts each selected flight into a modify-booking segment, copying codes, cabin and the
     * split date and time parts. Outside multi-city the flight's own RBD is used; in multi-city it
     * is looked up below. A missing or "null" marketing airline becomes the app's own airline
     * code. An empty selection gives an empty list.
     */
    public static List<ModifyBookFlightSegment> buildModifySegments(List<Flight> selectedFlights, List<ModifyBookFlightSegment> fullSegmentList) {
        List<ModifyBookFlightSegment> modifySegments = new ArrayList<>();
        if (!selectedFlights.isEmpty()) {
            for (Flight selectedFlight : selectedFlights) {
                ModifyBookFlightSegment segment = new ModifyBookFlightSegment();
                segment.setFlightNumber(selectedFlight.getFlightNumber());
                segment.setOperatingAirline(selectedFlight.getAvailableAirline());
                segment.setDepartureAirport(selectedFlight.getDepartureAirport().getCode());
                segment.setArrivalAirport(selectedFlight.getArrivalAirport().getCode());
                segment.setCabinClass(selectedFlight.getCabin());
                segment.setDepartureDate(selectedFlight.getDepartureDate("yyyy-MM-dd"));
                segment.setArrivalDate(selectedFlight.getArrivalDate("yyyy-MM-dd"));
                segment.setDepartureTime(selectedFlight.getDepartureDate("HH:mm:ss.SSS"));
                segment.setArrivalTime(selectedFlight.getArrivalDate("HH:mm:ss.SSS"));
                if (AppController.getBookingSession().isMultiCityFlow()) {
                    // the cabin comes from the first entry of BookFlightActivity.originalTripDetails,
                    // which must be non-empty in a multi-city flow
                    String whatToPickCabin = BookFlightActivity.originalTripDetails.get(0).getCabinClass();
                    String rbd;
                    // The labelled block lets each successful lookup jump past the closing rbd =
                    // "" fallback while keeping rbd definitely assigned.
                    rbdLookup:
                    {
                        // reuse the booked segment's RBD when the cabin is unchanged
                        if (AppController.getBookingSession().getCabin().equalsIgnoreCase(whatToPickCabin)) {
                            for (ModifyBookFlightSegment matchingFlightSegent : fullSegmentList) {
                                if (selectedFlight.getFlightNumber().equalsIgnoreCase(matchingFlightSegent.getFlightNumber()) && DialogHelper.isSameDay(selectedFlight.getDepDate(), parseDate(matchingFlightSegent.getDepartureDate(), "yyyy-MM-dd"))) {
                                    rbd = matchingFlightSegent.getResBookDesigCode();
                                    break rbdLookup;
                                }
                            }
                        }
                        // otherwise pick the first available RBD of the selected cabin
                        Context context = AppController.getInstance().getApplicationContext();
                        String selectedCabin = translateCapitalized(AppController.getBookingSession().getCabin());
                        // The cabin goes through translateCapitalized and is compared with the
                        // localized Economy text; in economy, the first available class not listed
                        // as business or first is taken.
                        if (selectedCabin.equalsIgnoreCase(context.getString(R.string.Economy))) {
                            List<String> otherCabinRBDs = new ArrayList<>();
                            otherCabinRBDs.addAll(AppConfig.getInstance().getBusinessClassRBDs());
                            otherCabinRBDs.addAll(AppConfig.getInstance().getFirstClassRBDs());
                            for (BookingClassAvail tempRbdObj : selectedFlight.getBookingClassAvails()) {
                                if (!otherCabinRBDs.contains(tempRbdObj.getCode())) {
                                    rbd = tempRbdObj.getCode();
                                    break rbdLookup;
                                }
                            }
                        } else {
                            // Business and First read their configured lists directly; any other
                            // cabin text leaves the list empty, so rbd ends as "".
                            List<String> requiredRBDList = new ArrayList<>();
                            if (selectedCabin.equalsIgnoreCase(context.getString(R.string.Business))) {
                                requiredRBDList = AppConfig.getInstance().getBusinessClassRBDs();
                            } else if (selectedCabin.equalsIgnoreCase(context.getString(R.string.First))) {
                                requiredRBDList = AppConfig.getInstance().getFirstClassRBDs();
                            }
                            for (BookingClassAvail tempRbdObj : selectedFlight.getBookingClassAvails()) {
                                if (requiredRBDList.contains(tempRbdObj.getCode())) {
                                    rbd = tempRbdObj.getCode();
                                    break rbdLookup;
                                }
                            }
                        }
                        rbd = "";
                    }
                    segment.setResBookDesigCode(rbd);
                } else {
                    segment.setResBookDesigCode(selectedFlight.getRbd());
                }
                segment.setFlightRPH(selectedFlight.getFlightRPH());
                if (TextUtils.isEmpty(selectedFlight.getMarketingAirline()) || selectedFlight.getMarketingAirline().equalsIgnoreCase("null")) {
                    segment.setMarketingAirline(AppController.getInstance().getString(R.string.api_AIRLINE_CODE));
                } else {
                    segment.setMarketingAirline(selectedFlight.getMarketingAirline());
                }
                modifySegments.add(segment);
            }
        }
        return modifySegments;
    }

    /**
     * For each valid ITN, walks consecutive code pairs, e.g. "AAA-BBB-CCC" gives AAA to BBB and
     * BBB to CCC, and adds the first segment in BookFlightActivity.modifyBookLoad with that
     * departure and arrival; a pair with no segment is skipped. That static load must be set
     * before this runs.
     */
    public static List<ModifyBookFlightSegment> getTripSegments(Trip trip) {
        List<ModifyBookFlightSegment> filteredSegments = new ArrayList<>();
        ModifyBookLoad fullLoad = BookFlightActivity.modifyBookLoad;
        for (String uniqueItn : getValidItineraryNumbers(trip)) {
            String[] destCodesArr = uniqueItn.split("-");
            for (int i = 0; i < destCodesArr.length - 1; i++) {
                if (destCodesArr.length > i + 1) {
                    String source = destCodesArr[i];
                    String destination = destCodesArr[i + 1];
                    Iterator<ModifyBookFlightSegment> it = fullLoad.getFlightSegments().iterator();
                    while (it.hasNext()) {
                        ModifyBookFlightSegment segment = it.next();
                        if (segment.getDepartureAirport().equalsIgnoreCase(source) && segment.getArrivalAirport().equalsIgnoreCase(destination)) {
                            filteredSegments.add(segment);
                            break;
                        }
                    }
                }
            }
        }
        return filteredSegments;
    }

    /**
     * An ITN is valid when every consecutive pair of its codes maps to an option whose first
     * flight departs from the first code and whose last flight arrives at the second, and none of
     * that option's flights has a by-priority departure before the current time at its departure
     * airport. Null or "" and a single code have no pairs and count as valid; a null trip fails
     * any ITN with a pair.
     */
    public static boolean isItineraryValid(Trip currentTrip, String itn) {
        if (!TextUtils.isEmpty(itn)) {
            String[] destCodesArr = itn.split("-");
            for (int i = 0; i < destCodesArr.length - 1; i++) {
                if (destCodesArr.length > i + 1) {
                    String source = destCodesArr[i];
                    String destination = destCodesArr[i + 1];
                    boolean isValid = false;
                    if (currentTrip != null) {
                        Book currentBook = currentTrip.getBook();
                        OriginDestinationOption matchingFlight = null;
                        if (!(TextUtils.isEmpty(source) || TextUtils.isEmpty(destination) || currentBook == null || currentBook.getAirReservations() == null || currentBook.getAirReservations().getOriginDestinationOptions() == null)) {
                            Iterator it = ItineraryUtils.iterateOptions(currentBook);
                            while (it.hasNext()) {
                                OriginDestinationOption tempOpt = (OriginDestinationOption) it.next();
                                if (!(tempOpt.getFlights() == null || tempOpt.getFlights().get(0) == null || !tempOpt.getFlights().get(0).getDepartureAirport().getCode().equalsIgnoreCase(source))) {
                                    Flight tempFlight2 = tempOpt.getFlights().get(tempOpt.getFlights().size() - 1);
                                    if (tempFlight2 != null && tempFlight2.getArrivalAirport().getCode().equalsIgnoreCase(destination)) {
                                        matchingFlight = tempOpt;
                                        break;
                                    }
                                }
                            }
                        }
                        if (matchingFlight != null) {
                            // valid only if none of the leg's flights has already departed
                            isValid = true;
                            for (Flight tempFlight : matchingFlight.getFlights()) {
                                Date date = parseDate(tempFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                Date nowAtDeparture = BookingHelper.getCurrentTimeAtDeparture(tempFlight);
                                if (date != null && date.getTime() < nowAtDeparture.getTime()) {
                                    isValid = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isValid) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void handleReturnUrl(String responseURL, PaymentActivity paymentActivity) {
        if (responseURL != null && responseURL.contains("/trips/")) {
            StringBuilder strB = new StringBuilder();
            String[] split = responseURL.split("/");
            strB.append("result: ").append(Arrays.toString(split));
            strB.toString();
            strB = new StringBuilder();
            StringBuilder append = strB.append("pnr :");
            String str = split[4];
            append.append(str);
            String pnr = split[4];
            Intent returnedIntent = new Intent();
            returnedIntent.putExtra("result_pnr", pnr);
            paymentActivity.setResult(3, returnedIntent);
            paymentActivity.finishIfResumed();
        } else if (responseURL != null && responseURL.contains("paymentFailed")) {
            paymentActivity.setResult(6, new Intent());
            paymentActivity.finishIfResumed();
        }
    }

    /**
     * Reuses the dialog instance held in AdditionalInfoDialog.current, creating it once, and
     * removes any copy under the tag in the same transaction. It is shown only when that instance
     * is not already added and the calling fragment is still attached; otherwise the transaction
     * is never committed.
     */
    public static void showAdditionalInfoRequirement(AppFragment fragment) {
        if (fragment.getActivity() != null) {
            FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("dialogAdditionalInfoRequirement");
            if (prev != null) {
                ft.remove(prev);
            }
            if (AdditionalInfoDialog.current == null) {
                AdditionalInfoDialog.current = new AdditionalInfoDialog();
            }
            AdditionalInfoDialog newFragment = AdditionalInfoDialog.current;
            if (!newFragment.isAdded() && fragment.isAdded()) {
                newFragment.show(ft, "dialogAdditionalInfoRequirement");
            }
        }
    }
}
