/*
 * Builds the endpoint URLs that the booking app sends its API requests to, as plain strings. A
 * static initializer runs once, on first use of the class. It reads the base URL, airline code,
 * version numbers, header values and path fragments from Android string resources and keeps them
 * in static fields. The static methods then join apiBaseUrl, a path fragment, a version segment
 * and airlineCode with caller-supplied path segments and query parameters, mostly through
 * buildQueryParam, so that only the first parameter gets "?". Several builders branch on the
 * booking session's miles-redemption and multi-city flags, and traceId is a mutable shared value
 * backed by a stored preference.
 */
package app.booking.support;

import app.BookingHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

/**
 * All members are static and the class keeps no per-instance state, so every caller shares the
 * same configuration and the same traceId.
 */
public class UrlBuilder {
    /**
     * Almost every builder starts its result with this value. buildWeatherUrl is the exception and
     * starts from weatherUrl instead.
     */
    public static final String apiBaseUrl;

    /**
     * Not final. It starts empty, getTraceId fills it from preferences or from a fresh UUID, and
     * setTraceId can overwrite it at any time, so every later URL that embeds it sees the change.
     */
    public static String traceId = "";
    /**
     * Holds the installed versionName with "-5220" appended, or "1.0.7" when the package lookup
     * fails; see the initializer.
     */
    public static final String appVersion;
    public static final String confirmationUrl;
    public static final String billdeskRedirectUrl;
    public static final String airlineCode;
    public static final String apiKeyName;
    /**
     * Takes whatever DialogHelper.selectedTitle holds when this class loads, including a value
     * another class may already have stored there.
     */
    public static final String sharedKey;
    /**
     * Same pattern as sharedKey, taken from DialogHelper.lastQuery.
     */
    public static final String sharedSalt;
    public static final String apiInfo;
    public static final String acceptName;
    public static final String userAgent;
    public static final String acceptValue;
    public static final String contentType;
    /**
     * Followed by "/" to form versionURL, the version segment appended to most path fragments
     * below.
     */
    public static final String apiVersion;
    /**
     * Versions the reprice, reservation, cancel and shop-flight paths, and the customer journey
     * path built in buildCustomerJourneyUrl.
     */
    public static final String apiVersionV2;
    /**
     * Used directly, with a following "/", by the check-in API path and by the payment, trip
     * confirmation and multi-city payment paths.
     */
    public static final String apiVersionV1;
    public static final String checkInFqtvUrl;
    public static final String checkInSeatUrl;
    public static final String checkInPassengersUrl;
    public static final String checkInIdentifyPaxUrl;
    public static final String checkInMultiSeatUrl;
    public static final String checkInMultiSeatAssignUrl;
    public static final String checkInUrl;
    public static final String cancelCheckInUrl;
    public static final String checkInSeatmapUrl;
    public static final String checkInFlowUrl;
    public static final String checkInApiV1Url;

    public static final String baggageDelayedUrl;
    public static final String loyaltyUrl;
    public static final String flifoUrl;
    public static final String resendConfirmationUrl;
    public static final String flifoDcsUrl;
    public static final String currencyExchangeUrl;
    public static final String dealsUrl;
    public static final String repriceUrl;
    public static final String reservationsUrl;
    public static final String reservationsV3Url;
    public static final String redemptionReservationsUrl;
    public static final String reservationsBaseUrl;
    public static final String worldLineUrl;
    public static final String reservationCancelUrl;

    public static final String paypalRedirectUrl;

    public static final String boardingPassUrl;
    public static final String fareRulesUrl;
    public static final String shopFlightsUrl;
    public static final String shopFlightsConcessionUrl;
    public static final String timetableUrl;
    /**
     * Sent as the channel query value by buildNotificationUrl and buildTripConfirmationUrl.
     * buildResendConfirmationUrl sends a fixed "ANDROID" instead.
     */
    public static final String channel;

    public static final String merchandisingUrl;

    public static final String modifyBookingUrl;

    public static final String modifyBookingNoReissueUrl;

    public static final String bookModifyUpdateUrl;


    public static final String loadModifyBookingUrl;
    public static final String wirecardEnrollmentUrl;
    public static final String billdeskUrl;
    public static final String redemptionBilldeskUrl;
    public static final String multicityBilldeskUrl;
    public static final String directPathUrl;
    public static final String redirectPathUrl;
    public static final String wirecardAuthUrl;
    public static final String redemptionWirecardAuthUrl;
    public static final String multicityWirecardAuthUrl;
    public static final String redirectWirecardUrl;
    public static final String wirecardDataCacheUrl;

    public static final String weatherUrl;
    public static final String forecastUrl;
    public static final String flifoFlightUrl;
    public static final String flightListType;
    public static final String typeParam;
    public static final String earliestTimeParam;
    public static final String latestTimeParam;
    public static final String sendMailUrl;
    public static final String emailParam;
    public static final String reservationModifyUrl;

    public static final String multiCityReservationUrl;

    public static final String modifyFareRuleUrl;

    public static final String seatAssignmentUrl;

    public static final String multiCityUrl;

    static {
        // Strings come through context, while the package lookup goes through the application
        // context. Both must already be available the first time any member of this class is
        // touched, because that first access runs this initializer.
        Context context = AppController.getContext();
        final Context appContext = AppController.getInstance().getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();

        // Default kept when getPackageInfo throws NameNotFoundException. Otherwise a versionName
        // of "3.2" becomes "3.2-5220".
        String tempVersion = "1.0.7";
        try {
            tempVersion = packageManager.getPackageInfo(packageName, 0).versionName + "-5220";
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version
        }

        appVersion = tempVersion;
        // appName is declared further down. A static final must be assigned exactly once, on every
        // path through the initializer, so it is set here together with the other resource values.
        appName = context.getString(R.string.app_name);


        apiBaseUrl = context.getString(R.string.api_URL);
        confirmationUrl = context.getString(R.string.api_confimation_URL);
        billdeskRedirectUrl = context.getString(R.string.billdesk_success_redirect_url);
        airlineCode = context.getString(R.string.api_AIRLINE_CODE);
        apiKeyName = context.getString(R.string.api_KEY_NAME);

        // Key and salt are Base64-encoded twice and cached on first use
        if (DialogHelper.selectedTitle == null) {
            // The double decode runs only while DialogHelper.selectedTitle is still null. Once
            // that field holds a value, it is reused as is.
            byte[] enckey = Base64.decode(Base64.decode(
                    "T0RnNVptTTRPVFUyTmpkaU5EaGtNRFU0Tm1JMk5ESmtaalExTlRCaVlqVT0=", Base64.DEFAULT), Base64.DEFAULT);
            DialogHelper.selectedTitle = new String(enckey);

        }
        // From here on the key never changes for the life of the class, even if
        // DialogHelper.selectedTitle is reassigned later.
        sharedKey = DialogHelper.selectedTitle;

        // Same fill-once rule for the salt, stored in DialogHelper.lastQuery.
        if (DialogHelper.lastQuery == null) {
            byte[] enckey = Base64.decode(Base64.decode("", Base64.DEFAULT), Base64.DEFAULT);
            DialogHelper.lastQuery = new String(enckey);
        }

        sharedSalt = DialogHelper.lastQuery;

        apiInfo = context.getString(R.string.api_info);
        acceptName = context.getString(R.string.api_ACCEPT_NAME);
        userAgent = context.getString(R.string.api_user_agent);
        acceptValue = context.getString(R.string.api_ACCEPT_VALUE);
        contentType = context.getString(R.string.api_CONTENT_TYPE);
        apiVersion = context.getString(R.string.api_VERSION);
        apiVersionV2 = context.getString(R.string.api_VERSIONV2);

        apiVersionV1 = context.getString(R.string.api_VERSION_1);

        // versionURL is apiVersion followed by "/" and versionURLV2 is apiVersionV2 followed by
        // "/". For example, apiVersion "2" gives "2/", and the fragments that get it below then
        // end in "2/".
        String versionURL = ItineraryUtils.appendTwoStrings(new StringBuilder(), apiVersion, "/");
        String versionURLV2 = ItineraryUtils.appendTwoStrings(new StringBuilder(), apiVersionV2, "/");
        checkInFqtvUrl = context.getString(R.string.url_CheckIn_FQTV) + versionURL;
        checkInSeatUrl = context.getString(R.string.url_CheckIn_Seat) + versionURL;
        // These check-in fragments get no version segment here. Their builders add the airline
        // code directly after them, or go through checkInApiV1Url.
        checkInPassengersUrl = context.getString(R.string.url_CheckIn_Passengers);
        checkInIdentifyPaxUrl = context.getString(R.string.url_thru_checkin_identify_pax);
        checkInMultiSeatUrl = context.getString(R.string.url_thru_checkin_multi_seat);
        checkInMultiSeatAssignUrl = context.getString(R.string.url_thru_checkin_multi_seat_assignement);
        checkInUrl = context.getString(R.string.url_thru_checkin);
        cancelCheckInUrl = context.getString(R.string.url_cancel_checkin);
        checkInSeatmapUrl = context.getString(R.string.url_CheckIn_Seatmap) + versionURL;
        checkInFlowUrl = context.getString(R.string.url_CheckIn_1) + versionURL;

        // The check-in API fragment followed by apiVersionV1 and "/", so buildCheckInApiUrl can
        // append the airline code straight after it.
        checkInApiV1Url = ItineraryUtils.appendTwoStrings(new StringBuilder()
                .append(context.getString(R.string.url_CheckIn_API)), apiVersionV1, "/");

        baggageDelayedUrl = context.getString(R.string.url_Travelapi_Baggage_Delayed) + versionURL;
        loyaltyUrl = context.getString(R.string.url_Travelapi_Loyalty);
        flifoUrl = context.getString(R.string.url_Travelapi_Flifo) + versionURL;
        resendConfirmationUrl = context.getString(R.string.url_resendConfirmationCode) + versionURL;
        // Uses a fixed "1/" instead of apiVersion, so this path keeps version 1 whatever
        // api_VERSION is set to.
        flifoDcsUrl = context.getString(R.string.url_Travelapi_FlifoDCS) + "1" + "/";
        currencyExchangeUrl = context.getString(R.string.url_currencyExchange) + versionURL;
        dealsUrl = context.getString(R.string.url_DealsAndOffers) + versionURL;
        repriceUrl = context.getString(R.string.url_Reprice) + versionURLV2;
        reservationsUrl = context.getString(R.string.url_Resservations) + versionURLV2;
        // Same reservations fragment as reservationsUrl but pinned to "3/". reservationsBaseUrl,
        // two lines down, keeps it with no version so buildAddGstUrl can add its own "addGst/1/".
        reservationsV3Url = context.getString(R.string.url_Resservations) + "3/";
        redemptionReservationsUrl = context.getString(R.string.url_redemptionbooking_resservations);
        reservationsBaseUrl = context.getString(R.string.url_Resservations);
        String retrieveUrl = context.getString(R.string.retrieve_refund);
        worldLineUrl = context.getString(R.string.reservation_world_line);
        reservationCancelUrl = context.getString(R.string.url_Resservations_cancel) + versionURLV2;

        paypalRedirectUrl = context.getString(R.string.url_paypal_get_redirect) + versionURL;

        String loyaltyLoginUrl = context.getString(R.string.url_Travelapi_loyalty_Login) + versionURL;
        String loyaltyListUrl = context.getString(R.string.loyalty_members_list);
        boardingPassUrl = context.getString(R.string.url_Checkin_GenerateBoardingPass) + versionURL;
        // getString with a format argument, so airlineCode is inserted into the resource text
        // here, once, instead of being appended by getFareRulesUrl.
        fareRulesUrl = context.getString(R.string.getFareRulesUrlv5, airlineCode);
        // The literal text "apiVersion" inside the resource is replaced by apiVersionV2 now. The
        // remaining placeholder words, such as "shopFrom", are replaced per search in
        // buildShopFlightsUrl.
        shopFlightsUrl = context.getString(R.string.ApiUrl_ShopFlights).replace("apiVersion", apiVersionV2);
        // The concession template gets the same version substitution. Its placeholders are filled
        // by buildShopConcessionUrl.
        shopFlightsConcessionUrl = context.getString(R.string.ApiUrl_ShopFlightsConcession).replace("apiVersion", apiVersionV2);
        timetableUrl = context.getString(R.string.url_timetable);
        channel = context.getString(R.string.channel);
        merchandisingUrl = context.getString(R.string.url_merchandising);

        modifyBookingUrl = context.getString(R.string.url_modify_booking);

        modifyBookingNoReissueUrl = context.getString(R.string.url_modify_booking_no_reissue_fare);

        bookModifyUpdateUrl = context.getString(R.string.url_book_modify_update);

        loadModifyBookingUrl = context.getString(R.string.load_modify_booking);
        wirecardEnrollmentUrl = context.getString(R.string.url_wirecardEnrollment);
        billdeskUrl = context.getString(R.string.url_reservation_billdesk);
        redemptionBilldeskUrl = context.getString(R.string.url_reservation_redemptionbooking_billdesk);

        multicityBilldeskUrl = context.getString(R.string.url_reservation_multicity_billdesk);

        directPathUrl = context.getString(R.string.url_direct_path);
        redirectPathUrl = context.getString(R.string.url_redirect_path);
        wirecardAuthUrl = context.getString(R.string.url_wirecardAuth);
        redemptionWirecardAuthUrl = context.getString(R.string.url_redemptionbooking_wirecardAuth);

        multicityWirecardAuthUrl = context.getString(R.string.url_multicity_wirecardAuth);

        redirectWirecardUrl = context.getString(R.string.url_redirectWireCard);
        wirecardDataCacheUrl = context.getString(R.string.url_WireCard_data_cache);

        String confirmUrl = context.getString(R.string.reservation_confirm);

        String travelersAPi = context.getString(R.string.redemption_booking_subscribe);
        String otpURL = context.getString(R.string.request_new_otp);

        //Add Weather url and params
        weatherUrl = context.getString(R.string.weather_end_point);
        forecastUrl = context.getString(R.string.forecast_weather_url);
        flifoFlightUrl = context.getString(R.string.flifo_flight);
        flightListType = context.getString(R.string.flightListType);
        typeParam = context.getString(R.string.type);
        earliestTimeParam = context.getString(R.string.api_earliest_time);
        latestTimeParam = context.getString(R.string.api_latest_time);
        //Add string url and param for send ticket in mail
        sendMailUrl = context.getString(R.string.send_mail);
        emailParam = context.getString(R.string.emailaddress);
        reservationModifyUrl = context.getString(R.string.reservationModify);
        multiCityReservationUrl = context.getString(R.string.reservationMultiCity);

        modifyFareRuleUrl = context.getString(R.string.modifyBookingFareRuleUrl);

        seatAssignmentUrl = context.getString(R.string.seat_Assignment);
        multiCityUrl = context.getString(R.string.multi_city_url);
        // Loads or creates the trace id while the class loads, so it exists before the first
        // payment URL is built. This needs BookingHelper preferences to be readable at that
        // moment.
        getTraceId();
    }

    /**
     * Changes only the in-memory value; the stored "traceId" preference keeps its old value.
     * Passing null or "" makes the next getTraceId call reload the stored value, or create a new
     * one if nothing is stored.
     */
    public static void setTraceId(String traceId) {
        UrlBuilder.traceId = traceId;
    }

    /**
     * Returns the stored traceId, creating and storing a new one if none exists.
     *
     * @return traceId
     */
    public static String getTraceId() {
        // Lookup order is memory, then the "traceId" preference, then a new random UUID, which is
        // saved so later sessions read the same id.
        if (TextUtils.isEmpty(traceId)) {
            traceId = BookingHelper.getStringPref("traceId");
            if (TextUtils.isEmpty(traceId)) {
                traceId = UUID.randomUUID().toString();
                BookingHelper.setStringPref("traceId", traceId);

            }
        }
        return traceId;
    }

    public static final String appName;

    /**
     * Fixed version "1" rather than apiVersion. The result ends with the airline code and has no
     * trailing slash.
     */
    public static String getLoyaltyHistoryUrl() {
        StringBuilder loyaltyHistoryURL = new StringBuilder();
        loyaltyHistoryURL.append(apiBaseUrl).append("loyalty/history/").append("1").append("/");
        loyaltyHistoryURL.append(airlineCode);
        return loyaltyHistoryURL.toString();
    }

    /**
     * Redemption bookings use the redemption reservations path and all others use the versioned
     * reservations path. The airline code then follows either one, and the query parameters are
     * appended to that.
     */
    public static String buildNotificationUrl(String pnr) {

        String tripUrl;
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
            tripUrl = apiBaseUrl + redemptionReservationsUrl + airlineCode;
        } else {
            tripUrl = apiBaseUrl + reservationsUrl + airlineCode;
        }

        // The "<PNR>" marker is appended and then replaced, so the PNR ends up at the very end of
        // the confirmation page URL.
        String confirmationString = confirmationUrl + "<PNR>";
        String confirmationPageUrl = confirmationString.replace("<PNR>", pnr);
        try {
            // The whole page URL is percent-encoded so that its own ":", "/" and "?" do not split
            // the outer query string. UTF-8 is a charset every Java platform must support, so the
            // unencoded fallback in the catch is not reached in practice.
            confirmationPageUrl = URLEncoder.encode(confirmationPageUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            confirmationPageUrl = (confirmationUrl + "<PNR>").replace("<PNR>", pnr);
        }

        // A null preceding query makes this first parameter start with "?". The next line passes
        // the whole tripUrl, which is never empty, so it always gets "&".
        tripUrl += buildQueryParam(String.valueOf(true), "sendSmsConfirmation", null);
        tripUrl += buildQueryParam(String.valueOf(true), "sendEmailConfirmation", tripUrl);
        // Each appendJoined call receives the value, the parameter name and the text so far. The
        // order of these calls fixes the order of the parameters in the final URL.
        tripUrl += ItineraryUtils.appendJoined(channel, "channel", tripUrl, new StringBuilder());
        tripUrl += ItineraryUtils.appendJoined(confirmationPageUrl, "confirmationPageUrl", tripUrl, new StringBuilder());
        tripUrl += ItineraryUtils.appendJoined(appName, "clientAppName", tripUrl, new StringBuilder());
        tripUrl += ItineraryUtils.appendJoined("en", "notificationLang", tripUrl, new StringBuilder());
        return tripUrl;
    }


    /**
     * The path is airline, date, then airport. Only spaces are escaped, as "%20"; other characters
     * in the date or airport code are sent unchanged.
     */
    public static String buildFlifoDcsUrl(String airportCode, String date) {
        StringBuilder paramUrl = new StringBuilder();
        paramUrl.append(apiBaseUrl).append(flifoDcsUrl);
        ItineraryUtils.appendFourStrings(paramUrl, airlineCode, "/", date, "/");
        paramUrl.append(airportCode);

        String tempURLSep = paramUrl.toString();
        tempURLSep = tempURLSep.replace(" ", "%20");
        return tempURLSep;
    }


    /**
     * Fixed "Delete/1/" under the reservation-modify fragment. The result is airline, "/", PNR,
     * with spaces escaped.
     */
    public static String buildReservationDeleteUrl(String pnr) {
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(reservationModifyUrl).append("Delete/1/"),
                airlineCode, "/", pnr).replace(" ", "%20");

    }

    /**
     * Same shape as the delete URL but under the seat assignment fragment with "1/".
     * getSeatAssignmentUrl gives the same prefix with no PNR.
     */
    public static String buildSeatAssignmentUrl(String pnr) {

        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(seatAssignmentUrl).append("1/"),
                airlineCode, "/", pnr).replace(" ", "%20");
    }

    /**
     * The path is airline, then param1, param2 and param3, each separated by "/". Nothing is
     * escaped, so callers must pass values that are already safe to put in a path.
     */
    public static String buildFlifoBookingUrl(String param1, String param2, String param3) {

        StringBuilder tempURL = new StringBuilder();
        tempURL.append(apiBaseUrl).append(flifoUrl);
        ItineraryUtils.appendFourStrings(tempURL, airlineCode, "/", param1, "/");
        tempURL.append(param2).append("/").append(param3);
        return tempURL.toString();
    }

    /**
     * Airline, flight number, then date, with no escaping and no trailing slash.
     */
    public static String buildFlifoUrl(String flightNumber, String date) {
        StringBuilder tempURL = new StringBuilder();
        tempURL.append(apiBaseUrl).append(flifoUrl);
        ItineraryUtils.appendFourStrings(tempURL, airlineCode, "/", flightNumber, "/");
        tempURL.append(date);
        return tempURL.toString();
    }

    /**
     * The airlineCode parameter hides the static field. The first segment uses
     * UrlBuilder.airlineCode and the second uses the parameter.
     */
    public static String buildCurrencyExchangeUrl(String carrierCode, String airlineCode, String airportCode) {
        // Here the field airlineCode and the carrier code form the first two segments. The
        // parameter airlineCode and the airport code follow on the next line.
        StringBuilder tempURL = new StringBuilder();
        tempURL.append(apiBaseUrl).append(currencyExchangeUrl);
        ItineraryUtils.appendFourStrings(tempURL, UrlBuilder.airlineCode, "/", carrierCode, "/");
        return ItineraryUtils.appendThreeStrings(tempURL, airlineCode, "/", airportCode);
    }



    /**
     * The result is airline/bookingRef/lastName under the version 3 reservations path. This is the
     * reverse of the parameter order, and it ends with the fixed query "?couponStatusCheck=1".
     */
    public static String buildCouponStatusUrl(String lastName, String bookingRef) {
        StringBuilder url = new StringBuilder();
        url.append(apiBaseUrl).append(reservationsV3Url);
        ItineraryUtils.appendFourStrings(url, airlineCode, "/", bookingRef, "/");
        return ItineraryUtils.appendTwoStrings(url, lastName, "?couponStatusCheck=1");
    }

    /**
     * Redemption is checked before multi-city, so redemption wins when both flags are set. All
     * three branches differ only in the payment path resource. They end with redirectPathUrl
     * followed by bankId.
     */
    public static String buildBillDeskUrl(String bankId) {

        String billDeskUrl;
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {

            // Payment paths take apiVersionV1 plus "/" and then the airline code, instead of the
            // versionURL used elsewhere.
            billDeskUrl = apiBaseUrl + redemptionBilldeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    redirectPathUrl, bankId);

        }

        else if (AppController.getBookingSession().isMultiCityFlow()) {

            billDeskUrl = apiBaseUrl + multicityBilldeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    redirectPathUrl, bankId);

        } else {

            billDeskUrl = apiBaseUrl + billdeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    redirectPathUrl, bankId);
        }

    }

    /**
     * The version is appended here rather than at load time, giving
     * apiVersion/airline/type/dateFrom/dateTo.
     */
    public static String buildTimetableUrl(String type, String dateFrom, String dateTo) {
        StringBuilder url = new StringBuilder();
        url.append(apiBaseUrl).append(timetableUrl).append(apiVersion).append("/");
        ItineraryUtils.appendFourStrings(url, airlineCode, "/", type, "/");
        ItineraryUtils.appendThreeStrings(url, dateFrom, "/", dateTo);
        return url.toString();
    }

    public static String buildWeatherUrl(String countryCode) {
        // Falls back to "C" when no scale preference has been stored yet.
        String temperatureSelection = BookingHelper.getDefaultPrefs().
                getString("WEATHER_PREFERENCE_TAG", "C");

        // Temperature scale follows the stored preference (C/F)
        StringBuilder paramUrl = new StringBuilder();
        paramUrl.append(weatherUrl);
        // The country code is joined to forecastUrl with no separator between them. The forecast
        // length is always 7, and the scale is added next as "&temperatureScale=".
        ItineraryUtils.appendFourStrings(paramUrl, forecastUrl, countryCode, "?duration=", "7");
        ItineraryUtils.appendTwoStrings(paramUrl, "&temperatureScale=", temperatureSelection);
        return paramUrl.toString();

    }

    /**
     * The airline code follows the fragment directly, so the fragment resource has to end with its
     * own separator.
     */
    public static String getCheckInMultiSeatUrl() {
        return apiBaseUrl + checkInMultiSeatUrl + airlineCode;
    }

    public static String getPaypalRedirectUrl() {

        // paypalRedirectUrl already ends with versionURL, so the result is fragment, version, "/",
        // then the airline code.
        return apiBaseUrl + paypalRedirectUrl + airlineCode;

    }

    public static String getSeatAssignmentUrl() {

        // Ends in a slash after the airline code, ready for a trailing segment.
        // buildSeatAssignmentUrl gives the same prefix with the PNR already added.
        return (apiBaseUrl + seatAssignmentUrl + "1/" + airlineCode + "/").replace(" ","%20");

    }

    public static String getRepriceUrl() {

        String tempRepriceURL = apiBaseUrl + repriceUrl + airlineCode;

        // The fare-rules query is added only when the get_reprice_fare_rule boolean resource is
        // true. The miles type can only be added inside that branch, so without the flag the URL
        // has no query at all.
        if (AppController.getInstance().getApplicationContext().getResources().getBoolean(R.bool.get_reprice_fare_rule)) {
            tempRepriceURL = ItineraryUtils.concatStrings(tempRepriceURL, "?fareRules=true");
            // "&type=M" needs a redemption session and a main user with a non-empty program
            // number. For example, flag on, redemption on and program "12345" gives
            // "...?fareRules=true&type=M".
            if (AppController.getBookingSession().isMilesRedemptionEnabled() && UserProfile.getInstance().getMainUser() != null &&
                    UserProfile.getInstance().getMainUser().getProgramNumber() != null &&
                    !UserProfile.getInstance().getMainUser().getProgramNumber().equalsIgnoreCase("")) {

                tempRepriceURL = ItineraryUtils.concatStrings(tempRepriceURL, "&type=M");
            }
        }

        return tempRepriceURL;
    }

    public static String getWirecardAuthUrl() {

        String redirectUrl;

        // Redemption and multi-city flows return to billdeskRedirectUrl, which is followed by
        // "&clientId=". Other flows return to an API redirect path followed by "?clientId=". Both
        // carry the trace id, so getTraceId may create and store one here.
        if (AppController.getBookingSession().isMilesRedemptionEnabled() || AppController.getBookingSession().isMultiCityFlow()) {

            redirectUrl = billdeskRedirectUrl + "&clientId=" + UrlBuilder.getTraceId();


        } else {

            redirectUrl = apiBaseUrl + redirectWirecardUrl + airlineCode + "?clientId=" + UrlBuilder.getTraceId();
        }

        // The redirect URL is percent-encoded so it travels as a single query value. Encoding is
        // skipped only when the text is exactly "null", ignoring case.
        if (!redirectUrl.equalsIgnoreCase("null")) {
            try {
                redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        // May be null, which string concatenation writes as the text "null" in the clientIp value.
        String clientIp = getLocalIpAddress();

        // As in the payment builders below, redemption is checked before multi-city, so a session
        // with both flags set uses the redemption auth path.
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {

            return apiBaseUrl + redemptionWirecardAuthUrl + airlineCode + "?redirectUrl=" + redirectUrl + "&clientIp=" + clientIp;

        } else if (AppController.getBookingSession().isMultiCityFlow()) {

            return apiBaseUrl + multicityWirecardAuthUrl + airlineCode + "?redirectUrl=" + redirectUrl + "&clientIp=" + clientIp;
        }

        return apiBaseUrl + wirecardAuthUrl + airlineCode + "?redirectUrl=" + redirectUrl + "&clientIp=" + clientIp;

    }

    public static String getWirecardEnrollmentUrl() {

        // Puts the device's first non-loopback IPv4 address in the clientIp query. This is
        // resolved on every call, not cached.
        return apiBaseUrl + wirecardEnrollmentUrl + airlineCode + "?clientIp=" + getLocalIpAddress();
    }

    public static String buildTripConfirmationUrl() {

        // Fixed "/" and apiVersionV1, then the airline code. The query parameters follow in the
        // order sendSmsConfirmation, sendEmailConfirmation, channel, clientAppName,
        // notificationLang, confirmationPageUrl.
        String tripConfirmationUrl = apiBaseUrl + worldLineUrl + apiVersionV1 + "/" + airlineCode;

        // When TravelUtils.isAirlineKB() is true the value is "false". Because "false" is not
        // empty, buildQueryParam still sends it, as "?sendSmsConfirmation=false", rather than
        // leaving the parameter out.
        String sendSMS = String.valueOf(!(TravelUtils.isAirlineKB()));
        tripConfirmationUrl += buildQueryParam(sendSMS, "sendSmsConfirmation", null);

        // The URL so far is never empty, so this and each later parameter is joined with "&".
        tripConfirmationUrl += buildQueryParam(String.valueOf(true), "sendEmailConfirmation", tripConfirmationUrl);
        tripConfirmationUrl += ItineraryUtils.appendJoined(channel, "channel", tripConfirmationUrl, new StringBuilder());
        tripConfirmationUrl += ItineraryUtils.appendJoined(appName, "clientAppName", tripConfirmationUrl, new StringBuilder());
        tripConfirmationUrl += ItineraryUtils.appendJoined("en", "notificationLang", tripConfirmationUrl, new StringBuilder());

        // The page template is passed already percent-encoded, unlike buildNotificationUrl, which
        // encodes its page URL at run time.
        tripConfirmationUrl += ItineraryUtils.appendJoined("http://localhost/trips/$%7Bdetails.pnr%7D/$%7Bdetails.lastName%7D", "confirmationPageUrl", tripConfirmationUrl, new StringBuilder());

        return tripConfirmationUrl;
    }

    /**
     * Same three-way branch as buildBillDeskUrl, but each branch ends with directPathUrl instead
     * of redirectPathUrl, followed by bankId.
     */
    public static String buildBillDeskRedirectUrl(String bankId) {

        String billDeskUrl;
        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {

            billDeskUrl = apiBaseUrl + redemptionBilldeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    directPathUrl, bankId);

        }

        else if (AppController.getBookingSession().isMultiCityFlow()) {

            billDeskUrl = apiBaseUrl + multicityBilldeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    directPathUrl, bankId);

        } else {

            billDeskUrl = apiBaseUrl + billdeskUrl + apiVersionV1 + "/" + airlineCode;
            return ItineraryUtils.appendTwoStrings(new StringBuilder().append(billDeskUrl),
                    directPathUrl, bankId);
        }

    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated.
     * Returns null when there is none or when listing the interfaces throws SocketException. Each
     * successful call also writes the address to the log.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 addresses are skipped even when they are the only non-loopback ones, so
                    // on an IPv6-only network the method falls through to null.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        // Logs at info level on each successful lookup, so every payment URL that
                        // needs the address writes a log line.
                        Log.i("getLocalIpAddress", "***** IP=" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    public static String getCheckInMultiSeatAssignUrl() {
        return apiBaseUrl + checkInMultiSeatAssignUrl + airlineCode;
    }

    public static String buildWireCardDataCacheUrl(String id) {
        // Airline, "/", id under the data-cache fragment, with no escaping.
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(wirecardDataCacheUrl), airlineCode, "/", id);
    }

    public static String buildDealsUrl(String airportCode) {
        // Airline, "/", airport under the deals fragment, which already carries versionURL.
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(dealsUrl), airlineCode, "/", airportCode);
    }

    public static String buildCancelReservationUrl(String bookingReference) {
        // Airline, "/", booking reference under the cancel fragment, which already carries
        // versionURLV2.
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(reservationCancelUrl), airlineCode, "/", bookingReference);
    }

    public static String getCancelReservationBaseUrl() {


        // Same prefix as buildCancelReservationUrl, stopping at the slash after the airline code.
        return (apiBaseUrl + reservationCancelUrl + airlineCode + "/").replace(" ", "%20");

    }

    public static String buildFareRuleUrl(String bookingRef, String departureCode) {
        StringBuilder tempURL = new StringBuilder();
        tempURL.append(apiBaseUrl).append(modifyFareRuleUrl);
        // Airline, booking reference, then departure code. No spaces are escaped here.
        ItineraryUtils.appendFourStrings(tempURL, airlineCode, "/", bookingRef, "/");
        tempURL.append(departureCode);
        return tempURL.toString();
    }

    public static String getMerchandisingUrl() {
        // The airline code is upper-cased here, as in the three modify-booking builders. Most
        // other builders use it exactly as the resource gives it.
        return apiBaseUrl + merchandisingUrl + airlineCode.toUpperCase() + "/";
    }

    public static String getMultiCityFareRulesUrl() {

        // Fixed version "2/" and a trailing "/?fareRules=true" after the airline code.
        return (apiBaseUrl + multiCityReservationUrl + "2/" + airlineCode + "/?fareRules=true").replace(" ", "%20");

    }

    public static String getMultiCityUrl() {

        // No airline code and no version are added; the fragment resource must carry them if the
        // endpoint needs them.
        return (apiBaseUrl + multiCityUrl).replace(" ", "%20");
    }

    public static String buildFlifoDcsTicketUrl(String date, String flightNumber) {

        StringBuilder tempURL = new StringBuilder();
        tempURL.append(apiBaseUrl).append(flifoDcsUrl);
        // The same DCS path as buildFlifoDcsUrl, but with date first and flight number last, and
        // without the space escaping that buildFlifoDcsUrl applies.
        ItineraryUtils.appendFourStrings(tempURL, airlineCode, "/", date, "/");
        tempURL.append(flightNumber);
        return tempURL.toString();
    }

    public static String buildResendConfirmationUrl(String bookingReference, String lastName, String email) {

        StringBuilder builder = new StringBuilder();

        builder.append(apiBaseUrl).append(resendConfirmationUrl);
        ItineraryUtils.appendFourStrings(builder, airlineCode, "/", bookingReference, "/");
        builder.append(lastName);
        String tempURL = builder.toString();
        // The email goes first with a null precedingQuery. When the email is empty, channel becomes
        // the first parameter and gets "?" instead. channel is the fixed text "ANDROID" here, not the
        // channel resource.
        String queryParams = buildQueryParam(email, "email", null);
        queryParams += buildQueryParam("ANDROID", "channel", queryParams);
        queryParams += buildQueryParam(DialogHelper.getStringById(R.string.app_name), "clientAppName", queryParams);
        // The app name comes from DialogHelper.getStringById rather than from the appName field.
        // The email is added without URL encoding.
        return ItineraryUtils.concatStrings(tempURL, queryParams);
    }

    public static String buildCheckInApiUrl(String departureDate, String flightNumber, String departureAirport, String lastName, String firstName,
                                            boolean returnCodes, String ticketNumber) {

        // A null argument drops its whole segment, so the later segments move up one position. The
        // order is departure date, flight number, departure airport, ticket number, last name,
        // first name. Only the last name has its whitespace removed.
        String departureDatePath = "";
        if (departureDate != null) {
            departureDatePath = ItineraryUtils.concatStrings("/", departureDate);
        }

        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }


        String flightNumberPath = "";
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.concatStrings("/", flightNumber);
        }

        String departureAirportPath = "";
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.concatStrings("/", departureAirport);
        }

        String lastNamePath = "";
        if (lastName != null) {
            lastNamePath = ItineraryUtils.concatStrings("/", lastName);
        }

        String firstNamePath = "";
        if (firstName != null) {
            firstNamePath = ItineraryUtils.concatStrings("/", firstName);
        }


        String ticketNumberPath = "";
        if (ticketNumber != null) {
            ticketNumberPath = ItineraryUtils.concatStrings("/", ticketNumber);
        }


        // For example, a null date, flight "123", airport "ABC", no ticket and last name "De La"
        // with first name "Ann" gives "/123/ABC/DeLa/Ann".
        String checkInUrl = departureDatePath + flightNumberPath + departureAirportPath + ticketNumberPath + lastNamePath + firstNamePath;
        String rc = "true";
        if (!returnCodes) {
            rc = "false";
        }


        // rc is always "true" or "false", never empty, so "?returnCodes=..." is always present and
        // is the only query parameter.
        String returnCodesParam = buildQueryParam(rc, "returnCodes", null);
        // The path segments each carry their own leading "/", so they attach straight to the
        // airline code that follows the versioned check-in fragment.
        String url = ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(checkInApiV1Url), airlineCode, checkInUrl, returnCodesParam);

        return url;
    }

    public static String buildCheckInPassengersUrl(String departureDate, String flightNumber, String departureAirport, String lastName, String firstName, boolean returnCodes,
                                                   String bookingLocator, String ffqNumber, String eTicket, boolean isNonSitaLocator) {

        String departureDatePath = "";
        if (departureDate != null) {
            departureDatePath = ItineraryUtils.concatStrings("/", departureDate);
        }


        // Only the last name has its whitespace removed; the first name and the other query values
        // are sent as given.
        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }
        String flightNumberPath = "";
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.concatStrings("/", flightNumber);
        }
        String departureAirportPath = "";
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.concatStrings("/", departureAirport);
        }

        String rc = "true";
        if (!returnCodes) {
            rc = "false";
        }

        String isCheckNonSita = "false";
        if (isNonSitaLocator) {
            isCheckNonSita = "true";
        }

        // Only date, flight and airport go into the path. The names and identifiers become query
        // parameters.
        String checkInUrl = ItineraryUtils.concatThreeStrings(departureDatePath, flightNumberPath, departureAirportPath);
        // The first non-empty value gets "?". For example, a null first name with last name "Lee"
        // gives "?lastName=Lee&...". returnCodes and isNonSitaLocator are always non-empty, so the
        // query is never empty.
        String queryParams = buildQueryParam(firstName, "firstName", null);
        queryParams += buildQueryParam(lastName, "lastName", queryParams);
        queryParams += buildQueryParam(bookingLocator, "bookingLocator", queryParams);
        queryParams += buildQueryParam(ffqNumber, "ffqNumber", queryParams);

        queryParams += buildQueryParam(eTicket, "eTicket", queryParams);
        queryParams += buildQueryParam(rc, "returnCodes", queryParams);

        queryParams += buildQueryParam(isCheckNonSita, "isNonSitaLocator", queryParams);

        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(checkInPassengersUrl), airlineCode, checkInUrl, queryParams);
    }

    public static String buildAddTravellerUrl(String pnr) {

        // Fixed "Add/1/" under the reservation-modify fragment, then airline, "/", PNR, with
        // spaces escaped.
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(reservationModifyUrl).append("Add/1/"),
                airlineCode, "/", pnr).replace(" ", "%20");
    }

    public static String buildCheckInFqtvUrl(String firstName, String lastName, String departureAirport, String departureDate, String flightNumber, String ticketNumber, String fqtv) {
        String url = "";

        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }

        url = apiBaseUrl + checkInFqtvUrl;

        // Path segments are added only when fqtv is non-null. Without it, the result is just
        // apiBaseUrl plus checkInFqtvUrl. The segment order is airline, departure date, flight
        // number, departure airport, ticket number, last name, first name, FQTV number.
        if (fqtv != null) {
            fqtv = TravelUtils.fixSeparators(fqtv);

            // Drop everything from the first '.' on
            String fqtvNumber = fqtv;
            // The FQTV value is cut at its first '.', so "123.1" becomes "123". A value with no
            // '.' is kept whole.
            int separatorPosition = fqtv.indexOf('.');
            if (separatorPosition > -1) {
                fqtvNumber = fqtv.substring(0, separatorPosition);
            }
            StringBuilder urlParts = new StringBuilder();
            urlParts.append(url);
            // Every segment after the airline code is appended here whether or not its value is
            // null; only fqtv itself decides whether the path is added.
            ItineraryUtils.appendFourStrings(urlParts, airlineCode, "/", departureDate, "/");
            ItineraryUtils.appendFourStrings(urlParts, flightNumber, "/", departureAirport, "/");
            ItineraryUtils.appendFourStrings(urlParts, ticketNumber, "/", lastName, "/");
            url = ItineraryUtils.appendThreeStrings(urlParts, firstName, "/", fqtvNumber);
        }

        return url;
    }

    public static String buildCheckInSeatUrl(String ticketNumber, String firstName, String lastName, String seat, String departureAirport, String flightNumber, String departureDate, boolean mobileBoardingPass, boolean returnCodes) {
        String mobileBP = "true";
        String rc = "true";
        if (!returnCodes) {
            rc = "false";
        }
        if (!mobileBoardingPass) {
            mobileBP = "false";
        }

        // Only the last name has whitespace removed before it becomes a path segment.
        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }

        String ticketNumberPath = "";

        if (ticketNumber != null) {
            ticketNumberPath = ItineraryUtils.concatStrings("/", ticketNumber);
        }


        String firstNamePath = "";
        if (firstName != null) {
            firstNamePath = ItineraryUtils.concatStrings("/", firstName);
        }

        String lastNamePath = "";
        if (lastName != null) {
            lastNamePath = ItineraryUtils.concatStrings("/", lastName);
        }

        String departureAirportPath = "";
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.concatStrings("/", departureAirport);
        }

        String seatPath = "";
        if (seat != null) {
            seatPath = ItineraryUtils.concatStrings("/", seat);
        }

        String flightNumberPath = "";
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.concatStrings("/", flightNumber);
        }
        String departureDatePath = "";
        if (departureDate != null) {
            departureDatePath = ItineraryUtils.concatStrings("/", departureDate);
        }

        // The mobile boarding-pass flag is always the last path segment, as "/true" or "/false".
        // It is placed after departure date, flight number, departure airport, seat, last name,
        // first name and ticket number.
        mobileBP = ItineraryUtils.concatStrings("/", mobileBP);
        StringBuilder urlParam = new StringBuilder();
        urlParam.append(departureDatePath).append(flightNumberPath).append(departureAirportPath).append(seatPath).append(lastNamePath);
        String pathParams = ItineraryUtils.appendThreeStrings(urlParam, firstNamePath, ticketNumberPath, mobileBP);
        // "?returnCodes=true" or "?returnCodes=false" is always present and is the only query
        // parameter.
        String returnCodesParam = buildQueryParam(rc, "returnCodes", null);

        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(checkInSeatUrl), airlineCode, pathParams, returnCodesParam);
    }

    /**
     * The airline code follows the cancel check-in fragment directly, with no version segment.
     */
    public static String getCancelCheckInUrl() {
        return apiBaseUrl + cancelCheckInUrl + airlineCode;
    }

    public static String getLoyaltyUrl() {
        String loyaltyVersion;
        // A case-insensitive match on "mh" picks loyalty version 2 and any other code picks 3. For
        // example, "MH" gives ".../{apiInfo}2/MH".
        if (airlineCode.equalsIgnoreCase("mh")) {
            loyaltyVersion = "2";
        } else {
            loyaltyVersion = "3";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(apiBaseUrl).append(loyaltyUrl).append(apiInfo).append(loyaltyVersion).append("/").append(airlineCode);
        return stringBuilder.toString();
    }

    public static String buildShopDetailsUrl() {
        StringBuilder builder = new StringBuilder();
        // Fixed version "1". The query begins "?&airlineCode=" and ends with "&lang=en".
        builder.append(apiBaseUrl).append("shop/").append("1").append("/").append(airlineCode);
        builder.append("/").append("details").append("?").append("&airlineCode=").append(airlineCode).append("&lang=en");
        return builder.toString();
    }

    public static String buildAddGstUrl(String pnr, String postfixUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append(apiBaseUrl).append(reservationsBaseUrl).append("addGst/1/");
        ItineraryUtils.appendFourStrings(builder, airlineCode, "/", pnr, "/");
        // postfixUrl is added unchanged after the PNR and its slash. Spaces anywhere in the
        // finished URL then become "%20".
        builder.append(postfixUrl);
        String tempURLSep = builder.toString();
        tempURLSep = tempURLSep.replace(" ", "%20");
        return tempURLSep;
    }

    public static String buildFlightListUrl(String departureAirport, String arrivalAirport, String date, String earliestTime, String latestTime) {
        StringBuilder paramUrl = new StringBuilder();
        paramUrl.append(apiBaseUrl).append(flifoFlightUrl);
        ItineraryUtils.appendFourStrings(paramUrl, airlineCode, "/", departureAirport, "/");
        // The date is followed by "?" and the flightListType parameter with value "2", so each
        // optional time parameter can simply start with "&".
        ItineraryUtils.appendFourStrings(paramUrl, arrivalAirport, "/", date, "?");
        String tempURLSep = ItineraryUtils.appendTwoStrings(paramUrl, flightListType, "=2");

        // An empty or null time leaves its parameter out. For example, only earliestTime "0800"
        // gives "...?{flightListType}=2&{earliestTimeParam}=0800".
        if (!TextUtils.isEmpty(earliestTime)) {
            tempURLSep = ItineraryUtils.appendThreeStrings(ItineraryUtils.newBuilderPair(tempURLSep, "&"),
                    earliestTimeParam, "=", earliestTime);
        }
        if (!TextUtils.isEmpty(latestTime)) {
            tempURLSep = ItineraryUtils.appendThreeStrings(ItineraryUtils.newBuilderPair(tempURLSep, "&"),
                    latestTimeParam, "=", latestTime);
        }

        tempURLSep = tempURLSep.replace(" ", "%20");
        return tempURLSep;
    }

    public static String buildFlightListUrlByType(int departureOrArrival, String airportCode, String date, String earliestTime, String latestTime) {
        String queryParams = ItineraryUtils.appendTwoStrings(new StringBuilder().append(apiBaseUrl).append(flifoFlightUrl), airlineCode, "/");

        if (departureOrArrival == 0) {
            queryParams = ItineraryUtils.concatThreeStrings(queryParams, airportCode, "/*/");
        } else if (departureOrArrival == 1) {
            queryParams = queryParams + "*/" + airportCode + "/";
        }

        queryParams = ItineraryUtils.appendTwoStrings(
                ItineraryUtils.newBuilderTriple(queryParams, date, "?"),
                flightListType, "=2");

        if (!TextUtils.isEmpty(earliestTime)) {
            queryParams = ItineraryUtils.appendThreeStrings(ItineraryUtils.newBuilderPair(queryParams, "&"),
                    earliestTimeParam, "=", earliestTime);
        }
        if (!TextUtils.isEmpty(latestTime)) {
            queryParams = ItineraryUtils.appendThreeStrings(
                    ItineraryUtils.newBuilderPair(queryParams, "&"),
                    latestTimeParam, "=", latestTime);
        }

        // Spaces are escaped only after all parameters are added, so this also covers the time
        // values.
        queryParams = queryParams.replace(" ", "%20");
        return queryParams;
    }

    public static String buildSendEmailChangeUrl(String emailAddress, String pnr) {

        StringBuilder builder = new StringBuilder();
        // Fixed version "1", then the airline code and "?".
        builder.append(apiBaseUrl).append(sendMailUrl).append("1").append("/").append(airlineCode).append("?");
        // The email and the PNR go into the query without URL encoding. The type value is always
        // "change".
        ItineraryUtils.appendFourStrings(builder, emailParam, "=", emailAddress, "&");
        return ItineraryUtils.appendThreeStrings(builder, typeParam, "=change&pnr=", pnr);
    }

    public static String buildLoadModifyBooking(String locator) {
        // Upper-cased airline code, then the locator, under the modify-booking fragment.
        return apiBaseUrl + modifyBookingUrl + airlineCode.toUpperCase() + "/" + locator;
    }


    public static String buildModifyBooking(String bookingRef, String departureAirport) {
        // Booking reference, then departure airport, after the upper-cased airline code.
        return apiBaseUrl + bookModifyUpdateUrl + airlineCode.toUpperCase() + "/" + bookingRef + "/" + departureAirport;

    }

    public static String buildModifyNoReissueUrl(String value) {
        // The value is appended unchanged after the upper-cased airline code.
        return apiBaseUrl + modifyBookingNoReissueUrl + airlineCode.toUpperCase() + "/" + value;
    }

    public static String buildAirlineConfigUrl(String lastUpdateTime) {

        // AIRLINE_CODE is a marker that is replaced only at the end, after the optional query
        // parameters are added.
        String url = ItineraryUtils.appendTwoStrings(new StringBuilder(), apiBaseUrl, "config/2/AIRLINE_CODE");
        boolean flag = false;

        // Null, "", "null" in any case and blank text all count as no previous update time. flag
        // records whether "?" has already been used.
        if (lastUpdateTime != null && !lastUpdateTime.equalsIgnoreCase("") && !lastUpdateTime.equalsIgnoreCase("null") && lastUpdateTime.trim().length() > 0) {
            flag = true;
            url = ItineraryUtils.concatThreeStrings(url, "?lastUpdate=", lastUpdateTime);
        }

        if (TravelUtils.isAirlineAI()) {

            // For example, with a last update time the URL ends
            // "?lastUpdate=...&customerSupport=true"; without one it ends "?customerSupport=true".
            url = ItineraryUtils.concatThreeStrings(url, flag ? "&" : "?", "customerSupport=true");
        }

        url = url.replace("AIRLINE_CODE", airlineCode);

        return url;
    }

    public static String buildShopFlightsUrl(String originAirport, String destinationAirport, String adultCount, String youngAdultCount, String childCount, String infantCount, String cabinClass, String departureDate, String returnDate, boolean changeBooking, Book book, String type, String promotionCode, boolean enableMileRedemption, String nationalityType) {
        // Each placeholder word in the template is swapped for its argument with String.replace,
        // which changes every occurrence. A null argument leaves its placeholder text in the URL.
        String url = shopFlightsUrl;
        if ((airlineCode != null)) {
            url = url.replace("airlineCode", airlineCode);
        }
        if ((originAirport != null)) {
            url = url.replace("shopFrom", originAirport);
        }
        if ((destinationAirport != null)) {
            url = url.replace("shopTo", destinationAirport);
        }
        if ((adultCount != null)) {
            url = url.replace("shopAdults", adultCount);
        }
        if ((youngAdultCount != null)) {
            url = url.replace("shopYoungAdult", youngAdultCount);
        }
        if ((childCount != null)) {
            url = url.replace("shopChild", childCount);
        }
        if ((infantCount != null)) {
            url = url.replace("shopInfants", infantCount);
        }
        if ((cabinClass != null)) {
            url = url.replace("shopCabin", cabinClass);
        }
        if ((departureDate != null)) {
            url = url.replace("shopDepDate", departureDate);
        }
        if ((returnDate != null)) {
            url = url.replace("shopRetDate", returnDate);
        }
        // true while no query parameter has been added yet
        boolean firstCall = true;
        // On a change-booking search the query starts with "?rbd=&price=", leaving rbd with no
        // value. When book is non-null, its flight fare is appended straight after "price=".
        if (changeBooking) {
            url = ItineraryUtils.concatStrings(url, "?");
            url = ItineraryUtils.concatStrings(url, "rbd=");
            url = ItineraryUtils.concatStrings(url, "&price=");

            firstCall = false;


            if (book != null)
                url = ItineraryUtils.newBuilder(url).append(book.getAirReservations().getFlightFare()).toString();
        }

        // A type of "S" wins over miles redemption. The "type=M&ffMember=" pair is added only when
        // type is not "S" and the main user has a non-empty program number.
        if ((type != null) && type.equals("S")) {
            if (firstCall) {
                url = ItineraryUtils.concatStrings(url, "?");
                firstCall = false;
            } else {
                url = ItineraryUtils.concatStrings(url, "&");
            }
            url = ItineraryUtils.concatStrings(url, "type=S");

        } else if (enableMileRedemption && UserProfile.getInstance().getMainUser() != null && UserProfile.getInstance().getMainUser().getProgramNumber() != null && !UserProfile.getInstance().getMainUser().getProgramNumber().equalsIgnoreCase("")) {

            if (firstCall) {
                url = ItineraryUtils.concatStrings(url, "?");
                firstCall = false;
            } else {
                url = ItineraryUtils.concatStrings(url, "&");
            }
            url = ItineraryUtils.concatStrings(url, "type=M&ffMember=");
            url = ItineraryUtils.newBuilder(url).append(UserProfile.getInstance().getMainUser().getProgramNumber()).toString();

        }

        if (promotionCode != null) {

            if (firstCall) {
                url = ItineraryUtils.concatStrings(url, "?");
                firstCall = false;
            } else {
                url = ItineraryUtils.concatStrings(url, "&");
            }
            url = ItineraryUtils.concatThreeStrings(url, "promotionCode=", promotionCode);
        }


        // Nationality parameters apply only when TravelUtils.isAirlineKB() is true. The
        // nationality is compared, ignoring case, with three string resources, each mapping to a
        // fixed fare code and currency override.
        if (((TravelUtils.isAirlineKB())) && nationalityType != null) {
            if (firstCall) {
                url = ItineraryUtils.concatStrings(url, "?");
                firstCall = false;
            } else {
                url = ItineraryUtils.concatStrings(url, "&");
            }

            if (nationalityType.equalsIgnoreCase(AppController.getInstance().getString(R.string.bhutanese_nationality))) {
                url = ItineraryUtils.concatStrings(url, "corporateFareAccountCode=BNAT&currencyOverride=INR");
            } else if (nationalityType.equalsIgnoreCase(AppController.getInstance().getString(R.string.SAARC_nationals))) {
                url = ItineraryUtils.concatStrings(url, "corporateFareAccountCode=SNAT&currencyOverride=INR");
            } else if (nationalityType.equalsIgnoreCase(AppController.getInstance().getString(R.string.others_nationality))) {
                url = ItineraryUtils.concatStrings(url, "corporateFareAccountCode=ONAT&currencyOverride=USD");
            }
        }
        // The template is relative, so apiBaseUrl is put in front only after all the substitutions
        // are done.
        return ItineraryUtils.appendTwoStrings(new StringBuilder(), apiBaseUrl, url);

    }


    public static String buildShopConcessionUrl(String originAirport, String destinationAirport, String cabinClass, String departureDate, String returnDate, boolean isReturnFlight, Book book, String type, String travellerCountsQuery, String promotionCode, boolean enableMileRedemption) {
        // The traveller counts come in as a ready-made query string instead of four separate
        // placeholders.
        String url = shopFlightsConcessionUrl;


        if ((airlineCode != null)) {

            url = url.replace("airlineCode", airlineCode);
        }
        if ((originAirport != null)) {

            url = url.replace("shopFrom", originAirport);
        }
        if ((destinationAirport != null)) {
            url = url.replace("shopTo", destinationAirport);

        }


        if ((cabinClass != null)) {
            url = url.replace("shopCabin", cabinClass);

        }
        if ((departureDate != null)) {
            url = url.replace("shopDepDate", departureDate);
        }
        if ((returnDate != null)) {
            url = url.replace("shopRetDate", returnDate);
        }

        // The query always opens with "?&skipRules=true&travCounts=", so every later parameter can
        // safely start with "&". travellerCountsQuery is appended unchanged.
        url = ItineraryUtils.concatStrings(url, "?&skipRules=true&travCounts=");
        url = ItineraryUtils.concatStrings(url, travellerCountsQuery);

        if (isReturnFlight) {

            // On a return flight rbd is sent with no value, and price takes the booking's flight
            // fare when a book is supplied.
            url = ItineraryUtils.concatStrings(url, "&rbd=");
            url = ItineraryUtils.concatStrings(url, "&price=");

            if (book != null)
                url = ItineraryUtils.newBuilder(url).append(book.getAirReservations().getFlightFare()).toString();
        }


        // As in buildShopFlightsUrl, type "S" wins over the miles redemption type.
        if (((type) != null && type.equals("S"))) {
            url = ItineraryUtils.concatStrings(url, "&type=S");

        } else if (enableMileRedemption && UserProfile.getInstance().getMainUser() != null && UserProfile.getInstance().getMainUser().getProgramNumber() != null && !UserProfile.getInstance().getMainUser().getProgramNumber().equalsIgnoreCase("")) {

            url = ItineraryUtils.concatStrings(url, "&type=M&ffMember=");

            url = ItineraryUtils.newBuilder(url).append(UserProfile.getInstance().getMainUser().getProgramNumber()).toString();
        }

        if (promotionCode != null) {
            url = ItineraryUtils.concatThreeStrings(url, "&promotionCode=", promotionCode);

        }

        return ItineraryUtils.appendTwoStrings(new StringBuilder(), apiBaseUrl, url);

    }


    public static String getFareRulesUrl() {
        // fareRulesUrl already has the airline code formatted into it, so only the base URL is
        // added here.
        return apiBaseUrl + fareRulesUrl;
    }

    /**
     * The booking ref is sent twice, as bookingLocator and as unknownIdentificationParam. Only the
     * last name has its whitespace removed.
     */
    public static String buildCheckInPassengerUrl(String departureDate, String flightNumber, String departureAirport, String lastName, String bookingRef, String ffqNumber, String eTicket) {

        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }

        String departureDatePath = "";
        String flightNumberPath = "";
        String departureAirportPath = "";

        if (departureDate != null) {
            departureDatePath = ItineraryUtils.concatStrings("/", departureDate);
        }
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.concatStrings("/", flightNumber);
        }
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.concatStrings("/", departureAirport);
        }

        // Only date, flight and airport form the path; the identifiers follow as query parameters.
        String checkInUrl = ItineraryUtils.concatThreeStrings(departureDatePath, flightNumberPath, departureAirportPath);
        // The last name is the first candidate for "?". If it is null or empty, the next non-empty
        // value, such as eTicket, starts the query instead.
        String queryParams = buildQueryParam(lastName, "lastName", null);
        queryParams += buildQueryParam(eTicket, "eTicket", queryParams);
        queryParams += buildQueryParam(bookingRef, "bookingLocator", queryParams);
        queryParams += buildQueryParam(ffqNumber, "ffqNumber", queryParams);
        queryParams += buildQueryParam(bookingRef, "unknownIdentificationParam", queryParams);
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(checkInIdentifyPaxUrl), airlineCode, checkInUrl, queryParams);

    }

    public static String buildCheckInFlowUrl(String departureDate, String flightNumber, String departureAirport, String lastName,
                                             String firstName, char gender, boolean hasInfantOnLap, String infantLastName, String infantFirstName,
                                             String infantEticketNumber, boolean returnCodes, String ticketNumber, boolean mobileBoardingPass, String emailAddress,
                                             String mobileNumber) {

        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }

        // Whitespace is removed from both last names, the passenger's and the infant's. The first
        // names are sent as given.
        if (infantLastName != null) {
            infantLastName = infantLastName.replaceAll("\\s", "");
        }

        String departureDatePath = "";
        if (departureDate != null) {
            departureDatePath = ItineraryUtils.concatStrings("/", departureDate);
        }

        String flightNumberPath = "";
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.concatStrings("/", flightNumber);
        }

        String departureAirportPath = "";
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.concatStrings("/", departureAirport);
        }

        String ticketNumberPath = "";
        if (ticketNumber != null) {
            ticketNumberPath = ItineraryUtils.concatStrings("/", ticketNumber);
        }

        String lastNamePath = "";
        if (lastName != null) {
            lastNamePath = ItineraryUtils.concatStrings("/", lastName);
        }

        String firstNamePath = "";
        if (firstName != null) {
            firstNamePath = ItineraryUtils.concatStrings("/", firstName);
        }

        // The path order is date, flight, airport, ticket, last name, first name. Any null segment
        // is left out.
        String checkInUrl = departureDatePath + flightNumberPath + departureAirportPath + ticketNumberPath + lastNamePath + firstNamePath;

        char selectedSalutation = gender;
        // A char always gives a one-character string, so gender is always sent and always opens
        // the query. For example, 'F' gives "?gender=F".
        String selectedTitle = String.valueOf(selectedSalutation);
        boolean isInfant = hasInfantOnLap;

        checkInUrl += buildQueryParam(selectedTitle, "gender", null);
        // The infant flag is always "true" or "false", so it is always sent. The infant names and
        // ticket are left out when null or empty.
        checkInUrl += buildQueryParam(String.valueOf(isInfant), "hasInfantOnLap", checkInUrl);
        checkInUrl += buildQueryParam(infantLastName, "infantLastName", checkInUrl);
        checkInUrl += buildQueryParam(infantFirstName, "infantFirstName", checkInUrl);
        checkInUrl += buildQueryParam(infantEticketNumber, "infantETicketNumber", checkInUrl);

        String selectedBGL = "false";
        String mobileBP = "true";

        if (returnCodes) {
            selectedBGL = "true";
        }

        if (!mobileBoardingPass) {
            mobileBP = "false";
        }

        // returnCodes, mobileBoardingPass and requestSms=false are always present. mobileNumber
        // and emailAddress appear only when non-empty, and are not URL encoded.
        checkInUrl += buildQueryParam(selectedBGL, "returnCodes", checkInUrl);
        checkInUrl += buildQueryParam(mobileBP, "mobileBoardingPass", checkInUrl);
        checkInUrl += buildQueryParam(mobileNumber, "mobileNumber", checkInUrl);
        checkInUrl += buildQueryParam(emailAddress, "emailAddress", checkInUrl);
        checkInUrl += buildQueryParam("false", "requestSms", checkInUrl);

        // The query is already part of checkInUrl, so the third piece passed here is empty.
        return ItineraryUtils.appendThreeStrings(new StringBuilder().append(apiBaseUrl).append(checkInFlowUrl), airlineCode, checkInUrl, "");
    }

    public static String buildBoardingPassUrl(String bookingRef, String eTicket, String departureDate, String flightNumber, String departureAirport, String lastName) {
        // Needs a non-null lastName, because its whitespace is removed here before any null check.
        lastName = lastName.replaceAll("\\s", "");

        String bookingRefPath = "";
        if (bookingRef != null) {
            // Every path segment here is upper-cased. The order is airline, bookingRef, eTicket,
            // departureDate, flightNumber, departureAirport, then lastName.
            bookingRefPath = ItineraryUtils.newBuilder("/").append(bookingRef.toUpperCase()).toString();
        }

        String eTicketPath = "";
        if (eTicket != null) {
            eTicketPath = ItineraryUtils.newBuilder("/").append(eTicket.toUpperCase()).toString();
        }

        String departureDatePath = "";
        if (departureDate != null) {
            departureDatePath = ItineraryUtils.newBuilder("/").append(departureDate.toUpperCase()).toString();
        }

        String flightNumberPath = "";
        if (flightNumber != null) {
            flightNumberPath = ItineraryUtils.newBuilder("/").append(flightNumber.toUpperCase()).toString();
        }

        String departureAirportPath = "";
        if (departureAirport != null) {
            departureAirportPath = ItineraryUtils.newBuilder("/").append(departureAirport.toUpperCase()).toString();
        }

        String lastNamePath = "";
        if (lastName != null) {
            lastNamePath = ItineraryUtils.newBuilder("/").append(lastName.toUpperCase()).toString();
        }


        StringBuilder urlParam = new StringBuilder();
        urlParam.append(apiBaseUrl).append(boardingPassUrl);
        // Each segment carries its own leading "/", and boardingPassUrl ends with versionURL's
        // slash. So the result reads ".../{version}/{airline}/{BOOKINGREF}/..." with no double
        // slash.
        ItineraryUtils.appendFourStrings(urlParam, airlineCode, bookingRefPath, eTicketPath, departureDatePath);
        return ItineraryUtils.appendThreeStrings(urlParam, flightNumberPath, departureAirportPath, lastNamePath);
    }

    /**
     * Builds "?name=value" when no parameter precedes it, "&name=value" otherwise;
     * returns an empty string when the value is null or empty.
     */
    public static String buildQueryParam(String value, String paramName, String precedingQuery) {
        String ret = "";
        // A null or empty value returns "", so callers can chain optional parameters with += and
        // simply lose the ones that are missing.
        if (value == null || value.length() <= 0) {
            return ret;
        }

        String prefix = "?";
        // Callers pass the text built so far as precedingQuery, so only the first non-empty
        // parameter gets "?". For example, value "X", name "a", null precedingQuery gives "?a=X",
        // and the same value with precedingQuery "?b=1" gives "&a=X". Values are not encoded.
        if (precedingQuery != null && precedingQuery.length() != 0) {
            prefix = "&";
        }

        ret = prefix + paramName + "=" + value;

        return ret;
    }

    public static String buildMobileBoardingPassUrl() {
        // Both values are constants, so the query is always
        // "?requestSms=false&mobileBoardingPass=true" after the airline code.
        String queryParams = buildQueryParam(String.valueOf(false), "requestSms", null);
        queryParams += buildQueryParam(String.valueOf(true), "mobileBoardingPass", queryParams);
        return ItineraryUtils.appendTwoStrings(new StringBuilder().append(apiBaseUrl).append(checkInUrl), airlineCode, queryParams);
    }

    public static String getCustomerSupportUrl() {

        // The same config path as buildAirlineConfigUrl, but always asking for customer support
        // and never sending a last update time, whatever the airline.
        String url = "config/2/AIRLINE_CODE";
        url = url.replace("AIRLINE_CODE", airlineCode);


        return ItineraryUtils.appendThreeStrings(new StringBuilder(), apiBaseUrl, url, "?customerSupport=true");
    }

    public static String buildCustomerJourneyUrl(String pnr, String lastName, boolean futureOnly, boolean showCancelled) {
        // Only whitespace is removed from the last name. Both booleans are written as "true" or
        // "false".
        if (lastName != null) {
            lastName = lastName.replaceAll("\\s", "");
        }
        StringBuilder builder = new StringBuilder();

        // The path is "cj/", then apiVersionV2 and "/", then airline, PNR and last name.
        builder.append(apiBaseUrl).append("cj/").append(apiVersionV2).append("/");

        ItineraryUtils.appendFourStrings(builder, airlineCode, "/", pnr, "/");

        // StringBuilder writes each boolean as "true" or "false". For example, false and true give
        // "?futureOnly=false&showCancelled=true".
        builder.append(lastName).append("?futureOnly=").append(futureOnly).append("&showCancelled=").append(showCancelled);

        return builder.toString();
    }

}
