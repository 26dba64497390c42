package app;

import app.account.PreferencesFragment;
import app.booking.flight.FareRulesFragment;
import app.booking.flights.FlightSelectionType;
import app.booking.flights.RepriceResultHandler;
import app.booking.support.ProgressCallback;
import app.booking.support.TravelUtils;
import app.booking.support.TripViewMode;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.checkin.CheckInHandler;
import app.checkin.ui.TripCheckInController;
import app.errors.ErrorMessages;
import app.info.HtmlContentFragment;
import app.itinerary.util.ItineraryUtils;
import app.login.AutoSignInCallback;
import app.net.request.CookieJsonRequest;
import app.net.request.ErrorListA;
import app.net.request.ModuleJsonRequest;
import app.net.request.RequestManager;
import app.net.request.ResponseListener;
import app.net.request.TextResponseListener;
import app.net.request.WarningListA;
import app.seatmap.SeatInfo;
import app.seatmap.SeatView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingPoster;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.CallCenter;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckInStatus;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.CheckinBoardingPass;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.ContactDetails;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.CurrentPaymentDetails;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.FareDetails;
import aero.developer.itravel.foo.objects.FareRules;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.ModuleAPI;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.PerPassengerFare;
import aero.developer.itravel.foo.objects.PerPassengerTripTax;
import aero.developer.itravel.foo.objects.RepriceObject;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.SeatRequest;
import aero.developer.itravel.foo.objects.SweepStakesDetails;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.Warning;
import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;
import aero.developer.itravel.foo.objects.booking.PaymentTypeInfo;
import aero.developer.itravel.foo.objects.managebooking.AddSSrPayload;
import aero.developer.itravel.foo.objects.managebooking.FQTVRequest;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;
import aero.developer.itravel.foo.objects.managebooking.SeatsPayload;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.multicity.MultiCityRepricePayload;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;
import aero.developer.itravel.foo.objects.reservation.PaymentInformation;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;

import java.net.CookieManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Static helpers shared by the booking, trips, check-in and profile screens: the JSON requests
 * to the backend, the app's shared preferences, small dialogs and pickers, screen tracking, and
 * the flight, trip and check-in checks. Every request goes through RequestManager's queue with
 * the headers AppController builds, and its reply ends in the ResponseListener the caller passes.
 */
public class BookingHelper {

    private static final String TAG = "BookingHelper";

    /**
     * Apache cookie store shared by every client HttpClientStack builds, so the session cookies
     * survive from one request to the next. HttpClientStack creates it on first use.
     */
    public static CookieStore cookieStore;

    /**
     * The first Set-Cookie header the backend answers with; CookieJsonRequest fills it once.
     */
    public static String sessionToken;

    /**
     * Reply of the Wirecard prepare-auth call. WirecardPrepareAuthCallback fills it and reads it
     * back when 3-D auth starts.
     */
    public static WirecardPrepareAuthRS wirecardAuth;

    /**
     * Trace of one check-in, from the screen that starts it to the boarding pass.
     */
    public static Trace checkinTrace;

    /**
     * java.net cookie manager whose store CookieJsonRequest adds the session cookie to.
     */
    private static CookieManager cookieManager;

    // ================================================================================
    // Requests
    // ================================================================================

    public static CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = new CookieManager();
        }
        return cookieManager;
    }

    /**
     * Sends body to url as a JSON request, or a GET when body is null. The loading dialog is shown
     * only with showProgress, and then dismissed before the listener gets the reply; otherwise any
     * dialog the caller opened stays for the listener to close. shouldCache lets Volley keep the
     * reply.
     */
    public static void postJson(Context context, String url, JSONObject body, ResponseListener listener, boolean showProgress, boolean cancelable, boolean showText, String text, boolean shouldCache) {
        CookieJsonRequest request = new CookieJsonRequest(body == null ? Request.Method.GET : Request.Method.POST, url, body,
                response -> handleResponse(listener, showProgress, response),
                error -> handleError(listener, showProgress, error, url));
        request.setShouldCache(shouldCache);
        if (showProgress) {
            DialogHelper.showLoadingDialog(context, cancelable, showText, text);
        }
        RequestManager.getInstance().addToQueue(request);
    }

    public static void postWithFlags(Context context, String url, JSONObject body, ResponseListener listener, boolean showProgress, boolean cancelable, boolean showText, String text) {
        postJson(context, url, body, listener, showProgress, cancelable, showText, text, false);
    }

    public static void postWithFlags(Context context, String url, JSONObject body, ResponseListener listener, boolean showProgress, boolean cancelable) {
        postWithFlags(context, url, body, listener, showProgress, cancelable, false, null);
    }

    /**
     * A cancelable loading dialog without text.
     */
    public static void sendRequest(Context context, String url, JSONObject body, ResponseListener listener, boolean showProgress) {
        postWithFlags(context, url, body, listener, showProgress, true);
    }

    /**
     * Sends a body that is already JSON text, such as a magic string, and hands the reply to the
     * given Volley listeners; with null listeners the reply goes to listener as in postJson. A
     * timeout of 0 keeps Volley's default.
     */
    public static void sendJsonRequest(ResponseListener listener, String url, String body, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError, int timeoutMs, boolean showProgress, Context context, boolean cancelable, boolean shouldCache) {
        if (onResponse == null) {
            onResponse = response -> handleResponse(listener, showProgress, response);
        }
        if (onError == null) {
            onError = error -> handleError(listener, showProgress, error, url);
        }
        ModuleJsonRequest request = new ModuleJsonRequest(body == null ? Request.Method.GET : Request.Method.POST, url, body, onResponse, onError);
        if (timeoutMs > 0) {
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        request.setShouldCache(shouldCache);
        if (showProgress) {
            DialogHelper.showLoadingDialog(context, cancelable, false, null);
        }
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Posts a payload that Gson turns into JSON text, for bodies that are lists rather than
     * objects. The loading dialog shows text when it is not empty.
     */
    private static void postPayload(Context context, String url, Object payload, ResponseListener listener, boolean showProgress, String text) {
        String body = new Gson().toJson(payload);
        ModuleJsonRequest request = new ModuleJsonRequest(Request.Method.POST, url, body,
                response -> handleResponse(listener, showProgress, response),
                error -> handleError(listener, showProgress, error, url));
        request.setShouldCache(false);
        if (showProgress) {
            DialogHelper.showLoadingDialog(context, false, !TextUtils.isEmpty(text), text);
        }
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Closes the loading dialog when the request showed one, then hands the reply on.
     */
    public static void handleResponse(ResponseListener listener, boolean dismissProgress, JSONObject response) {
        if (dismissProgress) {
            DialogHelper.dismissProgressDialog();
        }
        if (listener != null) {
            listener.onJsonResponse(response);
        }
    }

    public static void handleError(ResponseListener listener, boolean dismissProgress, VolleyError error) {
        handleError(listener, dismissProgress, error, null);
    }

    /**
     * A TextResponseListener first gets the raw reply text, for its log. onError then gets the
     * connection message when no reply came, the message of the reply's Errors, or the warning
     * message for url.
     */
    public static void handleError(ResponseListener listener, boolean dismissProgress, VolleyError error, String url) {
        if (dismissProgress) {
            DialogHelper.dismissProgressDialog();
        }
        if (listener == null) {
            return;
        }
        String text = null;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            text = new String(error.networkResponse.data, StandardCharsets.UTF_8);
        }
        if (listener instanceof TextResponseListener) {
            ((TextResponseListener) listener).onTextResponse(text != null ? text : String.valueOf(error));
        }
        listener.onError(getErrorMessage(error, text, url));
    }

    private static String getErrorMessage(VolleyError error, String text, String url) {
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            return DialogHelper.getStringById(R.string.error__connection_error);
        }
        JSONObject json = null;
        try {
            json = text != null ? new JSONObject(text) : null;
        } catch (JSONException e) {
        }
        if (json != null) {
            List<Error> errors = parseErrors(json);
            if (errors != null && !errors.isEmpty()) {
                return ErrorMessages.getErrorMessageSystemFirst(errors);
            }
            JSONArray warnings = json.optJSONArray("Warnings");
            if (warnings != null) {
                List<Warning> warningList = new Gson().fromJson(warnings.toString(), new WarningListA().getType());
                return ErrorMessages.getWarningMessage(url, warningList);
            }
        }
        return ErrorMessages.ERRORS_BY_KEY.get("systemError");
    }

    /**
     * The "Errors" array of a reply, or null when it has none.
     */
    public static List<Error> parseErrors(JSONObject json) {
        JSONArray errors = json != null ? json.optJSONArray("Errors") : null;
        if (errors == null) {
            return null;
        }
        return new Gson().fromJson(errors.toString(), new ErrorListA().getType());
    }

    /**
     * Retrofit client for baseUrl with Gson and plain-text converters. Each call carries the
     * headers of AppController.buildWelrorelHeaders; callbacks run on the main thread, as Retrofit
     * gives them on a phone. Returns null for a base URL Retrofit refuses, for example one that
     * does not end with "/".
     */
    public static <T> T createApiClient(String baseUrl, Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> header : AppController.buildWelrorelHeaders().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }).build();
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            return retrofit.create(service);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject toJsonObject(Object payload) {
        try {
            return new JSONObject(new Gson().toJson(payload));
        } catch (JSONException e) {
            return null;
        }
    }

    // ================================================================================
    // Booking: search, reprice and payment
    // ================================================================================

    /**
     * Shops flights with the URL of UrlBuilder.buildShopFlightsUrl. A change-booking search asks
     * for the fares against book's fare; type "S" and miles redemption follow the URL builder.
     */
    public static void submitFlightSearch(Context context, Airport departureAirport, Airport arrivalAirport, int adultCount, int youngAdultCount, int childCount, int infantCount, String cabinClass, String departureDate, String returnDate, ResponseListener listener, boolean changeBooking, Book book, String type, boolean showText, String text, String promotionCode, boolean enableMileRedemption, boolean showProgress, String nationalityType) {
        String url = UrlBuilder.buildShopFlightsUrl(departureAirport != null ? departureAirport.getCode() : null,
                arrivalAirport != null ? arrivalAirport.getCode() : null,
                String.valueOf(adultCount), String.valueOf(youngAdultCount), String.valueOf(childCount), String.valueOf(infantCount),
                cabinClass, departureDate, returnDate, changeBooking, book, type, promotionCode, enableMileRedemption, nationalityType);
        postJson(context, url, null, listener, showProgress, true, showText, text, false);
    }

    /**
     * Reprices one shop option by posting its magic string. RepriceResultHandler and
     * FlightOptionsDialog read the reply with parseRepriceResponse.
     */
    public static void repriceOption(Context context, OptionObject option, ResponseListener listener) {
        sendJsonRequest(listener, UrlBuilder.getRepriceUrl(), option.getMagicString(), null, null, 0, true, context, false, false);
    }

    /**
     * Reprices the chosen option, after which RepriceResultHandler goes on to the fare rules and
     * the passenger list.
     */
    public static void openChosenOption(OptionObject option, FragmentActivity activity) {
        repriceOption(activity, option, new RepriceResultHandler(option, activity));
    }

    public static RepriceObject parseRepriceResponse(JSONObject response) {
        if (response == null) {
            return new RepriceObject();
        }
        return new Gson().fromJson(response.toString(), RepriceObject.class);
    }

    /**
     * Reprices a change of flights in booking bookingRef: the booked segments go as
     * oldFlightSegments and the new ones as updatedFlightSegments, the two lists the reply carries
     * back.
     */
    public static void repriceModifyFlights(Context context, String bookingRef, String departureAirport, List<ModifyBookFlightSegment> bookedSegments, List<ModifyBookFlightSegment> updatedSegments, ResponseListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("oldFlightSegments", new JSONArray(new Gson().toJson(bookedSegments)));
            body.put("updatedFlightSegments", new JSONArray(new Gson().toJson(updatedSegments)));
        } catch (JSONException e) {
        }
        postWithFlags(context, UrlBuilder.buildModifyBooking(bookingRef, departureAirport), body, listener, true, false);
    }

    public static void repriceMultiCity(Context context, MultiCityRepricePayload payload, ResponseListener listener) {
        postWithFlags(context, UrlBuilder.getMultiCityFareRulesUrl(), toJsonObject(payload), listener, true, false);
    }

    /**
     * Posts the booking to the confirmation URL, which asks the backend to send the confirmation
     * e-mail. The caller shows and closes the progress dialog.
     */
    public static void emailBooking(BookingPoster bookingPoster, ResponseListener listener) {
        postWithFlags(AppController.getContext(), UrlBuilder.buildTripConfirmationUrl(), toJsonObject(bookingPoster), listener, false, false);
    }

    /**
     * The rate of currency against the SIM's local currency, for one unit.
     */
    public static void fetchCurrencyExchange(Context context, String currency, boolean showProgress, ResponseListener listener) {
        String url = UrlBuilder.buildCurrencyExchangeUrl(currency, TravelUtils.getCurrencyCodeFromSim(), "1");
        sendRequest(context, url, null, listener, showProgress);
    }

    public static void fetchDeals(Context context, String airportCode, ResponseListener listener, boolean showProgress) {
        sendRequest(context, UrlBuilder.buildDealsUrl(airportCode), null, listener, showProgress);
    }

    /**
     * Forecast for airportCode from the weather service, sent with the weather headers and no
     * dialog. useCache lets Volley answer from its cache.
     */
    public static void fetchWeather(Context context, String airportCode, ResponseListener listener, boolean useCache) {
        String url = UrlBuilder.buildWeatherUrl(airportCode);
        CookieJsonRequest request = new CookieJsonRequest(Request.Method.GET, url, null,
                response -> handleResponse(listener, false, response),
                error -> handleError(listener, false, error, url), ModuleAPI.WEATHER);
        request.setShouldCache(useCache);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Flight status search from a search bundle: by flight number ("flightNumber" or SearchType 0
     * with "FlightNumber"), by city pair ("fromSelecter"/"toSelecter" or SearchType 1) or by
     * departures or arrivals at one airport (SearchType 2). The date is "DateSelection" or
     * "FlightDate", as yyyy-MM-dd.
     */
    public static void searchFlights(Context context, Bundle args, Activity activity, ResponseListener listener) {
        DialogHelper.hideKeyboard(activity);
        String date = args.containsKey("FlightDate") ? args.getString("FlightDate") : args.getString("DateSelection");
        String url;
        int searchType = args.getInt("SearchType", -1);
        if (searchType == 0 || (searchType < 0 && args.containsKey("flightNumber"))) {
            String flightNumber = searchType == 0 ? args.getString("FlightNumber") : args.getString("flightNumber");
            url = UrlBuilder.buildFlifoUrl(flightNumber, date);
        } else if (searchType == 2) {
            url = UrlBuilder.buildFlightListUrlByType(args.getInt("DepartureOrArrival"), args.getString("AirportCode"), date,
                    args.getString("EarliestTime"), args.getString("LatestTime"));
        } else if (searchType == 1) {
            url = UrlBuilder.buildFlightListUrl(args.getString("DepAirportCode"), args.getString("ArrAirportCode"), date,
                    args.getString("EarliestTime"), args.getString("LatestTime"));
        } else {
            url = UrlBuilder.buildFlightListUrl(args.getString("fromSelecter"), args.getString("toSelecter"), date, null, null);
        }
        sendRequest(context, url.replace(" ", "%20"), null, listener, true);
    }

    // ================================================================================
    // Loyalty
    // ================================================================================

    /**
     * Signs the member in with the loyalty service; the reply carries the member and balance.
     */
    public static void login(Context context, String memberId, String password, boolean showProgress, ResponseListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("loyaltyNumber", memberId);
            body.put("password", password);
            body.put("memberPrefferedLanguage", PreferencesFragment.getCurrentLanguage());
        } catch (JSONException e) {
        }
        postWithFlags(context, UrlBuilder.getLoyaltyUrl(), body, listener, showProgress, false);
    }

    /**
     * Signs the stored main user in again in the background, which refreshes the miles balance.
     * Nothing happens without a logged-in main user.
     */
    public static void autoLogin(AppCompatActivity activity) {
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        if (mainUser != null && mainUser.getLoggedUser() != null && mainUser.getLoggedUser().getPassword() != null) {
            String memberId = mainUser.getLoggedUser().getMemberId();
            String password = new String(mainUser.getLoggedUser().getPassword());
            login(activity, memberId, password, false, new AutoSignInCallback(activity, memberId, password));
        }
    }

    /**
     * "Sign in again" after a failed automatic sign-in: opens the sign-in screen.
     */
    public static void onSignInAgainClick(AppCompatActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        TravelUtils.showSignInFragment(activity, null);
    }

    // ================================================================================
    // Trips and check-in
    // ================================================================================

    /**
     * Loads booking bookingRef with its coupon status, as .../{bookingRef}/{lastName}.
     */
    public static void retrieveBooking(Context context, String bookingRef, String lastName, ResponseListener listener, boolean showProgress, boolean showText, String text) {
        postWithFlags(context, UrlBuilder.buildCouponStatusUrl(lastName, bookingRef), null, listener, showProgress, false, showText, text);
    }

    /**
     * Identifies the passengers of a flight for through check-in, with the booking reference and
     * the optional frequent-flyer number.
     */
    public static void fetchCheckinByFields(Context context, String departureDate, String flightNumber, String departureAirport, String lastName, String bookingRef, String frequentFlyerNumber, boolean showProgress, ResponseListener listener) {
        String url = UrlBuilder.buildCheckInPassengerUrl(departureDate, flightNumber, departureAirport, lastName, bookingRef, frequentFlyerNumber, null);
        sendRequest(context, url, null, listener, showProgress);
    }

    /**
     * Check-in status of the passengers of a flight, found by booking reference.
     */
    public static void fetchCheckinStatus(Context context, String departureDate, String flightNumber, String departureAirport, boolean returnCodes, String bookingRef, boolean nonSitaLocator, ResponseListener listener, boolean showProgress) {
        String url = UrlBuilder.buildCheckInPassengersUrl(departureDate, flightNumber, departureAirport, null, null, returnCodes, bookingRef, null, null, nonSitaLocator);
        sendRequest(context, url, null, listener, showProgress);
    }

    public static void fetchBoardingPass(Context context, String bookingRef, String eTicket, String departureDate, String flightNumber, String departureAirport, String lastName, ResponseListener listener, boolean showProgress) {
        String url = UrlBuilder.buildBoardingPassUrl(bookingRef, eTicket, departureDate, flightNumber, departureAirport, lastName);
        sendRequest(context, url, null, listener, showProgress);
    }

    public static CheckinBoardingPass parseCheckinBoardingPass(JSONObject response) {
        if (response == null) {
            return new CheckinBoardingPass();
        }
        return new Gson().fromJson(response.toString(), CheckinBoardingPass.class);
    }

    /**
     * Sends the passenger's API data for one flight. The path follows the check-in flow URL:
     * date, flight number, airport, last name, first name, then the ticket.
     */
    public static void submitApiCheckIn(FragmentActivity activity, String departureDate, String flightNumber, String departureAirport, String lastName, String firstName, boolean returnCodes, String ticketNumber, CheckinAdvanced checkinAdvanced, ResponseListener listener) {
        String url = UrlBuilder.buildCheckInApiUrl(departureDate, flightNumber, departureAirport, lastName, firstName, returnCodes, ticketNumber);
        postWithFlags(activity, url.replace(" ", "%20"), toJsonObject(checkinAdvanced), listener, true, false);
    }

    /**
     * Assigns the seat of seatView to passenger on the check-in flight; CheckInHandler's seat step
     * takes the reply. The path is date, flight number, airport, seat, last name, first name and
     * ticket.
     */
    public static void assignCheckInSeat(FragmentActivity activity, CheckInObj checkIn, SeatView seatView, PassengerApi passenger) {
        Flight flight = checkIn.getFlight();
        String departureDate = TravelUtils.formatDateInAppLocale(flight.getDepDate(), "yyyy-MM-dd");
        String seat = seatView.getViewContent() != null ? seatView.getViewContent().seatNumber : null;
        String ticket = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());
        String url = UrlBuilder.buildCheckInSeatUrl(ticket, passenger.getFirstName(), passenger.getLastName(), seat,
                flight.getDepartureAirport().getCode(), flight.getFlightNumber(), departureDate, true, false);
        CheckInHandler handler = new CheckInHandler(activity, CheckInHandler.Step.ASSIGN_SEAT, checkIn, checkIn.getTripBoarding(), checkIn.getTripBoarding().getBookingRef());
        postWithFlags(activity, url.replace(" ", "%20"), null, handler, true, false);
    }

    // ================================================================================
    // Manage booking: SSRs, seats, frequent flyer, passport and GST
    // ================================================================================

    /**
     * Cancels the given SSRs of booking pnr.
     */
    public static void cancelSsrs(Context context, List<SSR> ssrs, String pnr, ResponseListener listener) {
        postPayload(context, UrlBuilder.buildReservationDeleteUrl(pnr), ssrs, listener, true, null);
    }

    public static void submitSsrPayloads(Context context, List<AddSSrPayload> payloads, String pnr, ResponseListener listener) {
        postPayload(context, UrlBuilder.buildAddTravellerUrl(pnr), payloads, listener, true, null);
    }

    /**
     * Adds one SSR, such as a meal or a wheelchair, to booking pnr.
     */
    public static void addSsr(Context context, AddSSrPayload payload, String pnr, boolean showProgress, String text, ResponseListener listener) {
        postWithFlags(context, UrlBuilder.buildAddTravellerUrl(pnr), toJsonObject(payload), listener, showProgress, false, !TextUtils.isEmpty(text), text);
    }

    public static void saveSeatSelections(Context context, SeatsPayload payload, String pnr, ResponseListener listener) {
        postWithFlags(context, UrlBuilder.buildSeatAssignmentUrl(pnr), toJsonObject(payload), listener, true, false);
    }

    public static void submitFqtvRequest(Context context, FQTVRequest request, String pnr, String text, ResponseListener listener) {
        postWithFlags(context, UrlBuilder.buildAddTravellerUrl(pnr), toJsonObject(request), listener, true, false, !TextUtils.isEmpty(text), text);
    }

    public static void submitPassengerInformation(Context context, PassengerInformationPayload payload, String pnr, String text, ResponseListener listener) {
        postWithFlags(context, UrlBuilder.buildAddTravellerUrl(pnr), toJsonObject(payload), listener, true, false, !TextUtils.isEmpty(text), text);
    }

    public static void submitGstInfo(Context context, List<GSTInfo> gstInfos, String pnr, String lastName, String text, ResponseListener listener) {
        postPayload(context, UrlBuilder.buildAddGstUrl(pnr, lastName), gstInfos, listener, true, text);
    }

    // ================================================================================
    // Preferences
    // ================================================================================

    public static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getContext());
    }

    /**
     * "" when the key has never been saved.
     */
    public static String getStringPref(String key) {
        return getDefaultPrefs().getString(key, "");
    }

    public static void setStringPref(String key, String value) {
        getDefaultPrefs().edit().putString(key, value).apply();
    }

    public static long getLongPref(String key) {
        return getDefaultPrefs().getLong(key, 0L);
    }

    public static void setLongPref(String key, long value) {
        getDefaultPrefs().edit().putLong(key, value).apply();
    }

    public static int getIntPref(String key) {
        return getDefaultPrefs().getInt(key, 0);
    }

    public static void setBooleanPref(String key, boolean value) {
        getDefaultPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * "Don't remind me": the rating prompt is not offered again.
     */
    public static void clearAppRaterFlag(SharedPreferences prefs) {
        prefs.edit().putBoolean("openapprater", false).apply();
    }

    /**
     * "Rate app": the prompt is switched off and the store page opens.
     */
    public static void clearAppRaterFlagAndOpenStore(SharedPreferences prefs) {
        clearAppRaterFlag(prefs);
        DialogHelper.openPlayStore();
    }

    // ================================================================================
    // Screen tracking and logs
    // ================================================================================

    /**
     * Reports the screen named by the string resource screenNameId to analytics. activity may be
     * null.
     */
    public static void trackScreen(Activity activity, int screenNameId) {
        Context context = activity != null ? activity : AppController.getContext();
        logScreen(context, context.getString(screenNameId));
    }

    /**
     * Tracks a tab of the flight results: the screen name is the flight direction followed by the
     * tab's title.
     */
    public static void trackTab(FlightSelectionType type, int tabTitleId, Activity activity) {
        if (tabTitleId != 0) {
            Context context = activity != null ? activity : AppController.getContext();
            logScreen(context, type + " - " + context.getString(tabTitleId));
        }
    }

    /**
     * Analytics problems never reach the caller.
     */
    private static void logScreen(Context context, String screenName) {
        try {
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
        } catch (RuntimeException e) {
            Log.w(TAG, "screen not tracked", e);
        }
    }

    /**
     * Reports the outcome of a payment with its method and card type.
     */
    public static void logPaymentEvent(PaymentTypeInfo paymentTypeInfo, boolean failed) {
        try {
            Bundle params = new Bundle();
            if (paymentTypeInfo != null) {
                params.putInt("payment_method", paymentTypeInfo.getPaymentMethod());
                params.putString("card_type", paymentTypeInfo.getCardType());
            }
            FirebaseAnalytics.getInstance(AppController.getContext()).logEvent(failed ? "payment_failed" : "payment_success", params);
        } catch (RuntimeException e) {
            Log.w(TAG, "payment not logged", e);
        }
    }

    /**
     * Writes a failed check-in reply to the log under tag, which names the step and trace id.
     */
    public static void logCheckinError(String tag, String text) {
        Log.e(TAG, tag + ": " + text);
    }

    public static String getApiInfo() {
        return "API - " + UrlBuilder.getTraceId();
    }

    /**
     * Starts the check-in trace that CheckInFlowUtils stops once the boarding passes arrive.
     */
    public static void startCheckinTrace() {
        checkinTrace = FirebasePerformance.getInstance().newTrace("Checkin Attempts");
        checkinTrace.start();
    }

    // ================================================================================
    // Dialogs, pickers and screens
    // ================================================================================

    /**
     * The seat just picked for a passenger, with its fee when the seat is paid.
     */
    public static void showSeatToast(Context context, String passengerName, SeatInfo seatInfo, boolean showFee) {
        if (context == null || seatInfo == null) {
            return;
        }
        String text = passengerName + ": " + seatInfo.seatNumber;
        if (showFee && seatInfo.fee != null && seatInfo.fee.getAmount() > 0) {
            text = text + " (" + seatInfo.fee.getFormattedAmount() + " " + seatInfo.fee.getCurrency() + ")";
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the user decide whether the page with the certificate error goes on loading. Closing
     * the dialog in any other way cancels the load.
     */
    public static void showSslErrorDialog(Context context, SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme2));
        builder.setMessage(DialogHelper.getStringById(R.string.ssl_certificate_error));
        builder.setPositiveButton(DialogHelper.getStringById(R.string.paymentinfov2__Continue), (dialog, which) -> handler.proceed());
        builder.setNegativeButton(DialogHelper.getStringById(R.string.dialog__cancel), (dialog, which) -> handler.cancel());
        builder.setOnCancelListener(dialog -> handler.cancel());
        builder.show();
    }

    /**
     * Date picker opened on date, or today, limited to the optional min and max dates, with title
     * shown above the calendar.
     */
    public static void showDatePicker(Context context, Date date, DatePickerDialog.OnDateSetListener listener, String title, Calendar minDate, Calendar maxDate) {
        Calendar current = Calendar.getInstance();
        if (date != null) {
            current.setTime(date);
        }
        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        DatePickerDialog dialog = new DatePickerDialog(themed, listener, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            // from the start of that day (as CheckInAdvancedInfoFragment): a minimum later in the
            // day than the picker's current date makes the calendar view throw
            dialog.getDatePicker().setMinDate(org.apache.commons.lang3.time.DateUtils.truncate(minDate, Calendar.DATE).getTimeInMillis());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        dialog.setCustomTitle(DialogHelper.createTextView(title, context));
        dialog.show();
    }

    /**
     * Passport expiry picker: from today to passportExpiryMaxYears ahead, the last day included.
     * The picked day goes to callback.onDateSet(year, month, day), a cancel to callback.onCancel.
     */
    public static void showPassportExpiryPicker(Context context, Date expiryDate, ProgressCallback callback) {
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, context.getResources().getInteger(R.integer.passportExpiryMaxYears));
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
        Calendar current = Calendar.getInstance();
        if (expiryDate != null) {
            current.setTime(expiryDate);
        }
        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        DatePickerDialog dialog = new DatePickerDialog(themed, (view, year, month, dayOfMonth) -> callback.onDateSet(year, month, dayOfMonth),
                current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(org.apache.commons.lang3.time.DateUtils.truncate(Calendar.getInstance(), Calendar.DATE).getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.setCustomTitle(DialogHelper.createTextView(context.getString(R.string.profilev2___title_expire_date_dialog), context));
        dialog.setOnCancelListener(dialogInterface -> callback.onCancel());
        dialog.show();
    }

    /**
     * Flight status dates: today, between yesterday and tomorrow.
     */
    public static void setDefaultDateRange(DateWidget dateWidget) {
        dateWidget.setDate(new Date());
        dateWidget.setMinDate(FlightStatusMainActivity.yesterday());
        dateWidget.setMaxDate(FlightStatusMainActivity.tomorrow());
    }

    /**
     * Shows the "DateSelection" date (yyyy-MM-dd) of a replayed search; a missing or unreadable
     * date leaves the widget as it is.
     */
    public static void setDateFromBundle(Bundle args, DateWidget dateWidget) {
        Date date = TravelUtils.parseDate(args.getString("DateSelection"), "yyyy-MM-dd");
        if (date != null) {
            dateWidget.setDate(date);
        }
    }

    /**
     * Opens the passenger selection of the booking flow.
     */
    public static void openPassengerList(Activity activity) {
        activity.startActivity(new Intent(activity, ListOfPassengersActivity.class));
    }

    /**
     * The general conditions open as a page, the shop's fare rules in FareRulesFragment.
     */
    public static void handleConditionsClick(FragmentActivity activity, int sourceType, FareRules fareRules) {
        if (sourceType == R.string.booking__payment_method_extra_general_conditions_default_0) {
            DialogHelper.showFragment(activity, HtmlContentFragment.newInstance(sourceType, null), true, true);
        } else {
            FareRulesFragment fragment = new FareRulesFragment();
            fragment.fareRules = fareRules;
            DialogHelper.showFragment(activity, fragment, true, true);
        }
    }

    /**
     * "Cancelled" for a cancelled trip, otherwise the time left until the next flight departs.
     */
    public static void setTripStatusText(View container, TextView statusText, Trip trip, TripBoarding boarding) {
        container.setVisibility(View.VISIBLE);
        if (trip.isCanceledTrip()) {
            statusText.setText(R.string.mytripsv2__trip_cancled);
            return;
        }
        Flight next = null;
        List<Flight> flights = getFirstPassengerFlights(boarding);
        if (flights != null) {
            next = TravelUtils.getFirstUpcomingFlight(flights);
        }
        if (next == null && trip.getBook() != null) {
            next = ItineraryUtils.firstFlight(trip.getBook());
        }
        statusText.setText(TravelUtils.getTimeRemainingText(next));
    }

    /**
     * The operating airline's name for the app's own airline, its code for any other.
     */
    public static void setOperatorText(TextView textView, String airlineCode) {
        if (TextUtils.isEmpty(airlineCode)) {
            textView.setText("");
        } else if (airlineCode.equalsIgnoreCase(UrlBuilder.airlineCode) && !TextUtils.isEmpty(AppConfig.getInstance().getAirlineName())) {
            textView.setText(AppConfig.getInstance().getAirlineName());
        } else {
            textView.setText(airlineCode);
        }
    }

    /**
     * The sweepstakes text, with its HTML markup applied.
     */
    public static CharSequence getSweepstakesText(SweepStakesDetails details) {
        return details.getBody() == null ? "" : Html.fromHtml(details.getBody());
    }

    /**
     * The first call center's "International" number, else its "Phone" number, else "".
     */
    public static String getSupportNumber() {
        List<CallCenter> callCenters = AppConfig.getInstance().getCallCenters();
        if (callCenters == null || callCenters.isEmpty() || callCenters.get(0).getContactDetails() == null) {
            return "";
        }
        String phone = "";
        for (ContactDetails detail : callCenters.get(0).getContactDetails()) {
            String description = detail.getDescriptions() != null ? detail.getDescriptions().get("EN") : null;
            if ("International".equalsIgnoreCase(description)) {
                return detail.getContact();
            } else if ("Phone".equalsIgnoreCase(description) && phone.isEmpty()) {
                phone = detail.getContact();
            }
        }
        return phone;
    }

    // ================================================================================
    // Payment
    // ================================================================================

    /**
     * Remembers the booking being paid for, so that an interrupted payment can be followed up on
     * the next start. reference is the PNR or the payment's transaction reference.
     */
    public static void savePaymentDetails(String reference) {
        BookingSession session = AppController.getBookingSession();
        CurrentPaymentDetails details = new CurrentPaymentDetails();
        details.setPnr(reference);
        details.setModifyBooking(BookFlightActivity.isModifyBookingFlow());
        if (session.getFlightType() == BookFlightTopView.FlightType.MULTI_CITY) {
            details.setTypeOfFlight(R.string.multi_city);
            details.setRoute(buildMultiCityRoute(session.getMultiCityOptions()));
        } else {
            details.setTypeOfFlight(session.getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP ? R.string.booking__class_roundTrip : R.string.booking__class_oneWay);
            if (session.getDepAirport() != null && session.getArrAirport() != null) {
                details.setRoute(session.getDepAirport().getCode() + "-" + session.getArrAirport().getCode());
            }
        }
        if (session.getDepartureDate() != null) {
            details.setDate(TravelUtils.formatDate(session.getDepartureDate(), "yyyy-MM-dd"));
        }
        if (session.getSelectedPassengers() != null) {
            for (Passenger passenger : session.getSelectedPassengers()) {
                if (!TextUtils.isEmpty(passenger.getLastName())) {
                    details.setPassengerLastName(passenger.getLastName());
                    break;
                }
            }
        }
        setStringPref("CURRENT_PAYMENT_DETAILS", new Gson().toJson(details));
    }

    /**
     * Forgets the payment in progress; BookingInterruptedFragment then has nothing to report.
     */
    public static void clearPaymentDetails() {
        getDefaultPrefs().edit().remove("CURRENT_PAYMENT_DETAILS").apply();
    }

    /**
     * The reference after "TRANSACTION ID", as the booking remarks carry it, or "" when the text
     * has none.
     */
    public static String extractTransactionId(String text) {
        if (text != null) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("TRANSACTION ID\\s*([A-Za-z0-9-]+)").matcher(text);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * Codes: 1 PayPal, 2 and 9 American Express, 3 card, 4 debit card, 5 SADAD, 7 BillDesk card,
     * 8 net banking.
     */
    public static int getPaymentMethodIcon(int paymentMethod) {
        switch (paymentMethod) {
            case 1:
                return R.drawable.paypal_icon;
            case 2:
            case 9:
                return R.drawable.american_express_icon;
            case 8:
                return R.drawable.net_bank;
            case 3:
                return R.drawable.visa_icon;
            default:
                return R.drawable.credit_card_two;
        }
    }

    public static int getPaymentMethodTitle(int paymentMethod) {
        switch (paymentMethod) {
            case 1:
                return R.string.booking__payment_method_paypal;
            case 2:
                return R.string.american_express_text;
            case 3:
                return R.string.visa_card_text;
            case 4:
                return R.string.Debit_Card;
            case 5:
                return R.string.sadad_text;
            case 9:
                return R.string.Amex_EzeClick;
            default:
                return R.string.Credit_Card;
        }
    }

    /**
     * Sum of the per-passenger fares of the selected options, each type counted as often as it
     * travels.
     */
    public static double calculateBaseFare(int adultCount, int childCount, int infantCount) {
        double total = 0;
        for (OptionObject option : getSelectedOptions()) {
            FareDetails fareDetails = option.getFareDetails();
            if (fareDetails != null && fareDetails.getPerPassengerJourneyFares() != null) {
                for (PerPassengerFare fare : fareDetails.getPerPassengerJourneyFares()) {
                    total += parseAmount(fare.getFare()) * countFor(fare.getPassengerType(), adultCount, childCount, infantCount);
                }
            }
        }
        return total;
    }

    public static double calculateTaxes(int adultCount, int childCount, int infantCount) {
        double total = 0;
        for (OptionObject option : getSelectedOptions()) {
            FareDetails fareDetails = option.getFareDetails();
            if (fareDetails != null && fareDetails.getPerPassengerTripTaxes() != null) {
                for (PerPassengerTripTax tax : fareDetails.getPerPassengerTripTaxes()) {
                    total += parseAmount(tax.getTotalTax()) * countFor(tax.getPassengerType(), adultCount, childCount, infantCount);
                }
            }
        }
        return total;
    }

    private static List<OptionObject> getSelectedOptions() {
        BookingSession session = AppController.getBookingSession();
        List<OptionObject> options = new ArrayList<>();
        if (session.getFlightType() == BookFlightTopView.FlightType.MULTI_CITY && session.getMultiCityOptions() != null) {
            options.addAll(session.getMultiCityOptions());
        } else {
            if (session.getOutboundOption() != null) {
                options.add(session.getOutboundOption());
            }
            if (session.getReturnOption() != null) {
                options.add(session.getReturnOption());
            }
        }
        return options;
    }

    private static int countFor(String passengerType, int adultCount, int childCount, int infantCount) {
        if ("ADT".equalsIgnoreCase(passengerType)) {
            return adultCount;
        } else if ("CHD".equalsIgnoreCase(passengerType) || "CNN".equalsIgnoreCase(passengerType)) {
            return childCount;
        } else if ("INF".equalsIgnoreCase(passengerType)) {
            return infantCount;
        }
        return 0;
    }

    private static double parseAmount(String amount) {
        try {
            return TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The airports of a multi-city booking in order, such as "AAA-BBB-CCC".
     */
    public static String buildMultiCityRoute(List<? extends OptionObject> options) {
        StringBuilder route = new StringBuilder();
        if (options != null) {
            for (OptionObject option : options) {
                if (option.getFlights() == null || option.getFlights().isEmpty()) {
                    continue;
                }
                if (route.length() == 0) {
                    route.append(option.getFlights().get(0).getDepartureAirport().getCode());
                }
                route.append("-").append(option.getFlights().get(option.getFlights().size() - 1).getArrivalAirport().getCode());
            }
        }
        return route.toString();
    }

    // ================================================================================
    // Saved trips
    // ================================================================================

    /**
     * Stores boarding in the profile's trip list, in place of the trip with the same booking
     * reference, or at the end.
     */
    public static void saveTripBoarding(TripBoarding boarding) {
        if (boarding == null) {
            return;
        }
        List<TripBoarding> trips = UserProfile.getInstance().getTripBoarding();
        List<TripBoarding> updated = trips != null ? new ArrayList<>(trips) : new ArrayList<>();
        boolean replaced = false;
        for (int i = 0; i < updated.size(); i++) {
            TripBoarding trip = updated.get(i);
            if (trip != null && trip.getBookingRef() != null && trip.getBookingRef().equalsIgnoreCase(boarding.getBookingRef())) {
                updated.set(i, boarding);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            updated.add(boarding);
        }
        UserProfile.getInstance().setTripBoarding(updated);
    }

    /**
     * Deletes the trip and its check-in data.
     */
    public static void removeTrip(String bookingRef) {
        UserProfile.getInstance().deleteTrip(bookingRef);
        List<TripBoarding> trips = UserProfile.getInstance().getTripBoarding();
        if (trips != null && bookingRef != null) {
            List<TripBoarding> updated = new ArrayList<>();
            for (TripBoarding trip : trips) {
                if (trip == null || !bookingRef.equalsIgnoreCase(trip.getBookingRef())) {
                    updated.add(trip);
                }
            }
            UserProfile.getInstance().setTripBoarding(updated);
        }
    }

    /**
     * Puts flight back in place of the passengers' flights with the same number and departure,
     * and saves the trip.
     */
    public static void refreshTripFlight(TripBoarding boarding, Flight flight) {
        if (boarding == null || flight == null || boarding.getPassengerApis() == null) {
            return;
        }
        for (PassengerApi passenger : boarding.getPassengerApis()) {
            List<Flight> flights = passenger.getFlights();
            int index = TravelUtils.indexOfFlight(flights, flight);
            if (index >= 0) {
                flights.set(index, flight);
            }
        }
        saveTripBoarding(boarding);
    }

    /**
     * After a refused check-in, no further attempt is made for the booking's flights until they
     * are loaded again.
     */
    public static void disableCheckinAttempts(String bookingRef) {
        TripBoarding boarding = TravelUtils.findTripByBookingRef(bookingRef);
        if (boarding == null) {
            return;
        }
        if (boarding.getPassengerApis() != null) {
            for (PassengerApi passenger : boarding.getPassengerApis()) {
                if (passenger.getFlights() != null) {
                    for (Flight flight : passenger.getFlights()) {
                        flight.setForceDisableCheckInAttempt(true);
                    }
                }
            }
        }
        if (boarding.getFlightLegInfos() != null) {
            for (Flight leg : boarding.getFlightLegInfos()) {
                leg.setForceDisableCheckInAttempt(true);
            }
        }
        saveTripBoarding(boarding);
    }

    // ================================================================================
    // Flights and check-in
    // ================================================================================

    /**
     * Now, as wall-clock time at the flight's departure airport.
     */
    public static Date getCurrentTimeAtDeparture(Flight flight) {
        return DialogHelper.getDepartureCalendar(flight).getTime();
    }

    /**
     * Minutes from now until departure, negative once the flight has left; null without a
     * readable departure time.
     */
    private static Long minutesToDeparture(Flight flight) {
        Date departure = TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        if (departure == null || flight.getDepartureAirport() == null) {
            return null;
        }
        return (departure.getTime() - getCurrentTimeAtDeparture(flight).getTime()) / 60000L;
    }

    public static boolean isDeparted(Flight flight) {
        Long minutes = flight != null ? minutesToDeparture(flight) : null;
        return minutes != null && minutes < 0;
    }

    /**
     * Index of the first flight that has not departed yet, or -1 when all have or the list is
     * empty.
     */
    public static int indexOfFirstUpcoming(List<Flight> flights) {
        return TravelUtils.indexOfFlight(flights, TravelUtils.getFirstUpcomingFlight(flights));
    }

    public static List<Flight> getFirstPassengerFlights(TripBoarding boarding) {
        if (boarding == null || boarding.getPassengerApis() == null || boarding.getPassengerApis().isEmpty()
                || boarding.getPassengerApis().get(0).getFlights() == null) {
            return new ArrayList<>();
        }
        return boarding.getPassengerApis().get(0).getFlights();
    }

    public static List<Flight> getNotDepartedFlights(TripBoarding boarding) {
        List<Flight> flights = new ArrayList<>();
        for (Flight flight : getFirstPassengerFlights(boarding)) {
            if (!isDeparted(flight)) {
                flights.add(flight);
            }
        }
        return flights;
    }

    /**
     * True when some passenger other than an infant still has an upcoming flight without check-in.
     */
    public static boolean hasUncheckedFlights(TripBoarding boarding) {
        if (boarding == null || boarding.getPassengerApis() == null) {
            return false;
        }
        for (PassengerApi passenger : boarding.getPassengerApis()) {
            if (passenger.isInfant() || passenger.getFlights() == null) {
                continue;
            }
            for (Flight flight : passenger.getFlights()) {
                if (!isCheckedInFlight(flight) && !isDeparted(flight)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCheckedInFlight(Flight flight) {
        return flight.isCheckedIn() || flight.getCheckedInStatus() == 2;
    }

    public static boolean hasBoardingPass(Flight flight) {
        return flight.getBoardingPass() != null || !TextUtils.isEmpty(flight.getBarcodeData());
    }

    /**
     * Inside the configured check-in window: no earlier than allowCheckinMaxMinutesBeforeDeparture
     * and no later than allowCheckinMinMinutesBeforeDeparture before departure.
     */
    public static boolean isWithinCheckinWindow(Flight flight) {
        CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
        Long minutes = minutesToDeparture(flight);
        return config != null && minutes != null
                && minutes <= config.getAllowCheckinMaxMinutesBeforeDeparture()
                && minutes >= config.getAllowCheckinMinMinutesBeforeDeparture();
    }

    /**
     * Check-in is running for the flight: as its check-in option says, or else by the window.
     */
    public static boolean isCheckinAvailable(Flight flight) {
        if (flight.getCheckinOption() != null) {
            return flight.getCheckinOption().isOpenNow();
        }
        return isWithinCheckinWindow(flight);
    }

    /**
     * The passenger can still check in on this flight now.
     */
    public static boolean isCheckinOpen(Flight flight) {
        return !isCheckedInFlight(flight) && isCheckinAvailable(flight)
                && (flight.getCheckinOption() == null || flight.getCheckinOption().isEligible());
    }

    /**
     * Boarding passes are shown until allowBPPDisplayMaxMinutesAfterDeparture after departure.
     */
    public static boolean isBoardingPassAvailable(Flight flight) {
        CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
        Long minutes = minutesToDeparture(flight);
        return config != null && minutes != null && -minutes <= config.getAllowBPPDisplayMaxMinutesAfterDeparture();
    }

    public static boolean isCheckinOpenForStatus(CheckInStatus status, Book book) {
        return status != null && book != null && !book.isCanceled() && status.isEligible() && status.isOpenNow();
    }

    /**
     * An ineligible flight may still be checked in through IATCI partial check-in (code 19).
     */
    public static boolean isPartialCheckInAllowed(CheckInStatus status, Book book) {
        CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
        return status != null && book != null && !book.isCanceled() && status.getNotEligibleCode() == 19
                && config != null && config.isEnablePartialCheckInWithIATCI();
    }

    private static CheckInStatus findCheckInStatus(Book book, Flight flight) {
        if (book != null && book.getCheckInStatusList() != null && flight != null) {
            for (CheckInStatus status : book.getCheckInStatusList()) {
                if (String.valueOf(status.getFlightRPH()).equals(flight.getFlightRPH())) {
                    return status;
                }
            }
        }
        return null;
    }

    /**
     * Uses the booking's check-in status for the flight when there is one, the flight's own data
     * otherwise.
     */
    public static boolean isFlightCheckinOpen(Book book, Flight flight) {
        CheckInStatus status = findCheckInStatus(book, flight);
        if (status != null) {
            boolean openNow = flight.getCheckinOption() != null ? flight.getCheckinOption().isOpenNow() : status.isOpenNow();
            return !book.isCanceled() && flight.isEligible(status) && openNow;
        }
        return isCheckinOpen(flight);
    }

    /**
     * CHECK_IN while the passenger can check in on flight, BOARDING_PASS once checked in while
     * passes are shown, HIDDEN otherwise or when the itinerary is blocked for check-in.
     */
    public static TripViewMode getCheckinState(Book book, TripBoarding boarding, PassengerApi passenger, Flight flight) {
        if (book == null || book.isCanceled() || flight == null) {
            return TripViewMode.HIDDEN;
        }
        if (isCheckedInFlight(flight)) {
            return isBoardingPassAvailable(flight) ? TripViewMode.BOARDING_PASS : TripViewMode.HIDDEN;
        }
        if (boarding != null && TripCheckInController.isCheckInBlocked(TripCheckInController.findItinerary(book, flight), boarding)) {
            return TripViewMode.HIDDEN;
        }
        return isFlightCheckinOpen(book, flight) ? TripViewMode.CHECK_IN : TripViewMode.HIDDEN;
    }

    /**
     * Stage of the next flight of the first passenger: 0 none, 1 check-in open, 2 check-in not
     * open, 3 boarding pass issued, 4 checked in.
     */
    public static int getCheckinStage(Book book, TripBoarding boarding) {
        if (book == null || book.isCanceled()) {
            return 0;
        }
        Flight flight = TravelUtils.getFirstUpcomingFlight(getFirstPassengerFlights(boarding));
        if (flight == null) {
            return 0;
        } else if (isCheckedInFlight(flight)) {
            return 4;
        } else if (hasBoardingPass(flight)) {
            return 3;
        } else if (isFlightCheckinOpen(book, flight)) {
            return 1;
        }
        return 2;
    }

    /**
     * A leg can join a through check-in when the feature is on, the booking stands, the leg has
     * not left and its check-in option admits it, directly or through IATCI (code 19).
     */
    public static boolean isThroughCheckInAllowed(Flight leg, TripBoarding boarding, Book book) {
        if (!TravelUtils.isThruCheckInEnabled() || boarding == null || book == null || book.isCanceled() || isDeparted(leg)) {
            return false;
        }
        if (leg.getCheckinOption() == null || leg.getCheckinOption().isEligible()) {
            return true;
        }
        CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
        return leg.getCheckinOption().getNotEligibleCode() == 19 && config != null && config.isEnablePartialCheckInWithIATCI();
    }

    /**
     * The passenger's own flight with the same number and departure as flight, or null.
     */
    public static Flight findMatchingFlight(PassengerApi passenger, Flight flight) {
        if (passenger == null || passenger.getFlights() == null) {
            return null;
        }
        int index = TravelUtils.indexOfFlight(passenger.getFlights(), flight);
        return index >= 0 ? passenger.getFlights().get(index) : null;
    }

    /**
     * The seat the reservation holds for the passenger on flight, as number then row, or null.
     */
    public static String getSeatNumberForFlight(Book book, PassengerApi passenger, Flight flight) {
        if (book == null || book.getAirReservations() == null || book.getAirReservations().getSeatRequest() == null || flight == null) {
            return null;
        }
        for (SeatRequest request : book.getAirReservations().getSeatRequest()) {
            if (request.getPaxRef() != null && request.getPaxRef().equalsIgnoreCase(passenger.getTravelerRefNumberAsString())
                    && request.getFlightNumber() != null
                    && DialogHelper.stripLeadingZero(request.getFlightNumber()).equalsIgnoreCase(DialogHelper.stripLeadingZero(flight.getFlightNumber()))) {
                return request.getSeatNumber() + request.getSeatRow();
            }
        }
        return null;
    }

    /**
     * The flights of the itinerary entry (such as "AAA-BBB-CCC") that flight belongs to, in the
     * entry's order. A flight outside every entry stands alone.
     */
    public static List<Flight> getFlightsForSegment(Flight flight, List<Flight> flights, List<String> itn) {
        List<Flight> segment = new ArrayList<>();
        if (itn != null && flights != null && flight != null) {
            for (String entry : itn) {
                String[] airports = entry.split("-");
                boolean contains = false;
                for (int i = 0; i + 1 < airports.length; i++) {
                    if (isLeg(flight, airports[i], airports[i + 1])) {
                        contains = true;
                        break;
                    }
                }
                if (contains) {
                    for (int i = 0; i + 1 < airports.length; i++) {
                        for (Flight candidate : flights) {
                            if (isLeg(candidate, airports[i], airports[i + 1])) {
                                segment.add(candidate);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        if (segment.isEmpty() && flight != null) {
            segment.add(flight);
        }
        return segment;
    }

    private static boolean isLeg(Flight flight, String from, String to) {
        return flight.getDepartureAirport() != null && flight.getArrivalAirport() != null
                && from.equalsIgnoreCase(flight.getDepartureAirport().getCode())
                && to.equalsIgnoreCase(flight.getArrivalAirport().getCode());
    }

    /**
     * The booked flight from one airport to the other, or null.
     */
    public static Flight findFlightByAirports(Book book, String from, String to) {
        if (book == null || book.getAirReservations() == null || book.getAirReservations().getOriginDestinationOptions() == null) {
            return null;
        }
        for (OriginDestinationOption option : book.getAirReservations().getOriginDestinationOptions()) {
            if (option.getFlights() != null) {
                for (Flight flight : option.getFlights()) {
                    if (isLeg(flight, from, to)) {
                        return flight;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A booking whose itinerary entries ("AAA-BBB", one per journey) are neither a one-way trip nor
     * a return to the origin is a multi-city one.
     */
    public static boolean isOpenJaw(List<String> itn) {
        if (itn == null || itn.size() < 2) {
            return false;
        }
        String[] first = itn.get(0).split("-");
        String[] second = itn.get(1).split("-");
        return itn.size() > 2 || !first[0].equalsIgnoreCase(second[second.length - 1]);
    }

    /**
     * Arrival of the booking's last flight.
     */
    public static Date getLastArrivalDate(Book book) {
        List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();
        if (options == null || options.isEmpty()) {
            return null;
        }
        OriginDestinationOption last = options.get(options.size() - 1);
        if (last.getFlights() == null || last.getFlights().isEmpty()) {
            return null;
        }
        return TravelUtils.parseDate(last.getFlights().get(last.getFlights().size() - 1).getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    /**
     * A departure time as "MMM d" in the app's language, such as "Mar 3".
     */
    public static String formatTripDate(String dateTime) {
        Date date = TravelUtils.parseDate(dateTime, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        return date == null ? "" : TravelUtils.formatDateInAppLocale(date, "MMM d");
    }

    /**
     * Cities of a multi-city booking in travel order, such as "Paris - Rome - Madrid".
     */
    public static String buildItineraryCities(Book book) {
        StringBuilder cities = new StringBuilder();
        List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();
        if (options != null) {
            for (OriginDestinationOption option : options) {
                if (option.getFlights() == null || option.getFlights().isEmpty()) {
                    continue;
                }
                if (cities.length() == 0) {
                    cities.append(option.getFlights().get(0).getDepartureAirport().getAirportCityByLocale());
                }
                cities.append(" - ").append(option.getFlights().get(option.getFlights().size() - 1).getArrivalAirport().getAirportCityByLocale());
            }
        }
        return cities.toString();
    }

    /**
     * Cabin name of the flight, from the cabin the booking gives it or else from its booking
     * class.
     */
    public static String getCabinClass(Book book, Flight flight) {
        if (!TextUtils.isEmpty(flight.getCabinClassName()) && !flight.getCabinClassName().equalsIgnoreCase("null")) {
            return flight.getCabinClassName();
        }
        return TravelUtils.getCabinClassName(flight.getRbd() != null ? flight.getRbd() : "");
    }

    /**
     * The shop fare rules whose booking classes include the option's first booking class, or null.
     */
    public static FareRules findFareRules(List<FareRules> fareRules, OptionObject option) {
        if (fareRules == null || option == null || option.getFlights() == null || option.getFlights().isEmpty()) {
            return null;
        }
        String rbd = option.getFlights().get(0).getRbd();
        for (FareRules rules : fareRules) {
            if (rules.getRbds() != null && rbd != null) {
                for (String candidate : rules.getRbds().split(",")) {
                    if (candidate.trim().equalsIgnoreCase(rbd)) {
                        return rules;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The configured program of the frequent-flyer number on this flight, else of the passenger's
     * saved program, or null.
     */
    public static AllowedFFProgram findFFProgram(Flight flight, Passenger passenger) {
        String prefix = flight != null ? flight.getFrequentFlyerProgram() : null;
        if ((TextUtils.isEmpty(prefix) || prefix.equalsIgnoreCase("null")) && passenger != null) {
            prefix = passenger.getProgramType();
        }
        return TravelUtils.getFFProgramByPrefix(prefix);
    }

    /**
     * True for no program, the airline's own program, or one missing from the configured list.
     */
    public static boolean isNativeFFProgram(AllowedFFProgram program) {
        List<AllowedFFProgram> programs = AppConfig.getInstance().getAllowedFFPrograms();
        return program == null || program.isAirlineNativeFF() || programs == null || !programs.contains(program);
    }

    /**
     * The text before the first ".", such as "12345" for "12345.1".
     */
    public static String getFirstDotSegment(String value) {
        if (value == null || value.indexOf('.') < 0) {
            return value;
        }
        return value.substring(0, value.indexOf('.'));
    }

    public static String getPassengerName(PassengerApi passenger) {
        return ((passenger.getFirstName() != null ? passenger.getFirstName() : "") + " "
                + (passenger.getLastName() != null ? passenger.getLastName() : "")).trim();
    }

    /**
     * Surname of the booking's first passenger, or "".
     */
    public static String getBookingLastName(Book book) {
        List<ExtendedPassenger> passengers = book.getAirReservations().getPassengers();
        if (passengers == null || passengers.isEmpty() || passengers.get(0).getSurname() == null) {
            return "";
        }
        return passengers.get(0).getSurname();
    }

    public static boolean hasFqtvSsr(Book book) {
        if (book == null || book.getAirReservations() == null || book.getAirReservations().getSSRs() == null) {
            return false;
        }
        for (SSR ssr : book.getAirReservations().getSSRs()) {
            if ("FQTV".equalsIgnoreCase(ssr.getSsrcode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A booking paid with miles.
     */
    public static boolean isRedemptionBooking(Book book) {
        if (book == null || book.getPaymentInformation() == null) {
            return false;
        }
        for (PaymentInformation payment : book.getPaymentInformation()) {
            if ("MILES".equalsIgnoreCase(payment.getCardType()) || "MILES".equalsIgnoreCase(payment.getCurrencyCode())) {
                return true;
            }
        }
        return false;
    }

    // ================================================================================
    // Airports and countries
    // ================================================================================

    public static Map<String, Airport> airportMapByCode(List<Airport> airports) {
        Map<String, Airport> map = new HashMap<>();
        if (airports != null) {
            for (Airport airport : airports) {
                map.put(airport.getCode(), airport);
            }
        }
        return map;
    }

    /**
     * Preferred airports stay first, in their order; the others follow by city name.
     */
    public static void sortAirports(List<Airport> airports) {
        Collections.sort(airports, (first, second) -> {
            if (first.isPrefered() != second.isPrefered()) {
                return first.isPrefered() ? -1 : 1;
            }
            if (first.isPrefered()) {
                return 0;
            }
            String firstCity = first.getAirportCityByLocale() != null ? first.getAirportCityByLocale() : "";
            String secondCity = second.getAirportCityByLocale() != null ? second.getAirportCityByLocale() : "";
            return firstCity.compareToIgnoreCase(secondCity);
        });
    }

    /**
     * Every country the platform knows, with its ISO 2 and ISO 3 codes and its name in the app's
     * language, sorted by name. The flag is the asset flags/<iso2>.png.
     */
    public static List<Country> loadCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            String iso3;
            try {
                iso3 = country.getISO3Country();
            } catch (java.util.MissingResourceException e) {
                continue;
            }
            countries.add(new Country(country.getDisplayCountry(AppController.getLocale()), code, iso3, code.toLowerCase(Locale.ENGLISH) + ".png"));
        }
        Collections.sort(countries);
        return countries;
    }
}
