/*
 * Runs the flight search screen: it checks the form, saves the search, builds a new booking
 * session, sends the request and post-processes the fares that come back. performSearch stores a
 * fresh BookingSession on AppController and saves the form to SharedPreferences, plus a capped
 * history of past criteria. One-way and round-trip searches go through
 * BookingHelper.submitFlightSearch with this presenter as listener, and multi-city searches go
 * through MultiCityAPI with a ShopResultCallback. onJsonResponse handles the single-route reply
 * and processShopResult handles the multi-city one; both filter options by code share, cabin or
 * availability before weather lookups and the final FlightSortTask. The shopFlights field is
 * mirrored into the static AppController.shopFlights, which the sort and results steps read.
 */
package app.booking.search2;

import app.AppFragment;
import app.BookingHelper;
import app.booking.BookingDurationTracker;
import app.booking.forecast.FlightWeatherLoader;
import app.booking.forecast.ForecastBatch;
import app.booking.forecast.ForecastListener;
import app.booking.forecast.ForecastResponseHandler;
import app.booking.search.BookSearchCriteria;
import app.booking.shopresult.ShopResultCallback;
import app.booking.support.FlightSortTask;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.booking3.ShopFlightsParser;
import app.errors.ErrorMessages;
import app.flights.results.MultiCityFlightsFragment;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.apis.book_search.MultiCityAPI;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.Warning;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The screen given to the constructor is cast to Fragment, AppFragment and
 * BookFlightSearchFragment in different methods, so it must be all three at once or those casts
 * throw ClassCastException.
 */
public class BookingSearchPresenter implements ResponseListener, ForecastListener, ShopResultCallback.ResultListener {

    public static ShopFlights sharedShopFlights;

    /**
     * Read from the "changeBooking" argument. When true, performSearch saves only the two airports
     * instead of the whole form, and the flag is forwarded to every submitFlightSearch call.
     */
    public boolean changeBooking = false;
    /**
     * Chooses the path in continueSearch: true resubmits the single-route search, false moves on
     * to weather and sorting. performSearch clears it before a single-route submit, and
     * continueSearch clears it after resubmitting.
     */
    public boolean pendingPost = false;
    public BookFlightSearchListener view;
    /**
     * Built only in the modify-booking flow; there it supplies the trip type and the screen that
     * validateSearch checks. Everywhere else it stays null and getFlightType falls back to the top
     * view.
     */
    public RouteSummaryBuilder routeSummary;

    public Context context;

    /**
     * Listener for the repeated search in continueSearch, used in place of this presenter so that
     * reply is routed to a separate handler.
     */
    public ResponseListener repeatSearchHandler= new ConfigResponseHandler(this);
    /**
     * Passed to BookingHelper.fetchCurrencyExchange when the fare currency found in onJsonResponse
     * counts as foreign.
     */
    public ResponseListener currencyHandler = new CurrencyExchangeHandler(this);
    /**
     * First non-empty fare currency among the filtered outbound options, or an empty string when
     * none has one.
     */
    public String fareCurrency;

    public SharedPreferences prefs;
    public Bundle arguments;

    /**
     * Latest parsed single-route result. launchSortTask copies it into AppController.shopFlights
     * before sorting, so it must be set before the sort starts.
     */
    public ShopFlights shopFlights;

    /**
     * Resets the app-wide booking session to null, keeps the screen and its activity, and reads
     * changeBooking from the arguments. With null arguments changeBooking stays false and
     * getSavedFlightType relies on the preferences only.
     */
    public BookingSearchPresenter(BookFlightSearchListener screen, Bundle args) {
        AppController.getInstance().setBookingSession(null);
        this.view = screen;
        context = ((Fragment)screen).getActivity();
        arguments=args;
        prefs = getSearchPrefs();

        if(args != null) {
            //if the arguments are already set when Fragment is created, use those.
            changeBooking = args.getBoolean("changeBooking", false);
        }

        // Outside the modify-booking flow routeSummary stays null, which is why getFlightType and
        // validateSearch test the flow before using it.
        if(BookFlightActivity.isModifyBookingFlow()){
            routeSummary = new RouteSummaryBuilder(screen);
        }
    }


    /**
     * Reads the search history as JSON from the "BOOKSEARCHCRITERIA" key of the preferences file
     * with the same name, with the generic type supplied by ForecastMapTypeToken. A missing value
     * or any parse exception gives an empty map, so callers never get null. The LinkedHashMap
     * keeps insertion order, and addCriteria relies on that order to drop the oldest searches
     * first.
     */
    public static LinkedHashMap<String, BookSearchCriteria> loadSavedCriteria() {
        Gson converter = new Gson();
        String json = AppController.getInstance().getApplicationContext().getSharedPreferences("BOOKSEARCHCRITERIA",
                Context.MODE_PRIVATE).getString("BOOKSEARCHCRITERIA", null);
        if (json != null) {
            try {
                return (LinkedHashMap<String, BookSearchCriteria>) converter.fromJson(json, new ForecastMapTypeToken().getType());
            } catch (Exception e) {
                return new LinkedHashMap<>();
            }
        } else {
            return new LinkedHashMap<>();
        }
    }

    /**
     * One preferences file holds the last search form: departureAir, arrivalAir, depDate, arrDate,
     * flight_type, cabin, passenger counts and multi_city_routes. It is static so the static
     * saveAirports can write to it too.
     */
    public static SharedPreferences getSearchPrefs() {
        return AppController.getInstance().getApplicationContext().getSharedPreferences("booking_search_pref_name",
                Context.MODE_PRIVATE);
    }

    /**
     * The progress dialog is dismissed before the error is shown, so the two dialogs never stack.
     */
    @Override
    public void onError(String errorStr) {
        DialogHelper.dismissProgressDialog();
        ((AppFragment) view).showDialog(errorStr);
    }

    /**
     * Precedence is the "flight_type" argument, then the saved "flight_type" preference, then the
     * boolean "isReturn" preference (default true). For example, with no argument, no saved type
     * and isReturn false, the result is ONE_WAY.
     */
    public BookFlightTopView.FlightType getSavedFlightType() {
        String storedFlightType = null;
        if (arguments != null && arguments.containsKey("flight_type")) {
            storedFlightType = arguments.getString("flight_type");
        } else if (prefs.contains("flight_type")) {
            storedFlightType = prefs.getString("flight_type", null);
        }

        if (storedFlightType != null) {
            // The stored text must exactly match an enum constant name, otherwise valueOf throws
            // IllegalArgumentException.
            return BookFlightTopView.FlightType.valueOf(storedFlightType);
        } else if (prefs.getBoolean("isReturn", true)) {
            return BookFlightTopView.FlightType.ROUND_TRIP;
        } else {
            return BookFlightTopView.FlightType.ONE_WAY;
        }
    }

    /**
     * Formats the chosen departure date with the pattern yyyy-MM-dd through
     * TravelUtils.formatDateInAppLocale; performSearch later parses this text back with the same
     * pattern.
     */
    public final String getDepartureDateString() {
        return TravelUtils.formatDateInAppLocale(
                ((BookFlightSearchFragment)view).getDepartureDate(),
                "yyyy-MM-dd");
    }

    /**
     * In the modify-booking flow the trip type comes from routeSummary. If routeSummary is null,
     * even in that flow, the top view's selection is used.
     */
    public final BookFlightTopView.FlightType getFlightType() {
        if (BookFlightActivity.isModifyBookingFlow()) {
            if(routeSummary != null){
                return routeSummary.getTripType();
            }
        }

        return ((BookFlightSearchFragment)view).topView.getFlightType();
    }

    /**
     * Non-null only for ROUND_TRIP. One-way and multi-city searches pass null on as the return
     * date to submitFlightSearch and into the saved criteria.
     */
    public final String getReturnDateString() {
        if (getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
            return TravelUtils.formatDateInAppLocale(
                    ((BookFlightSearchFragment)view).getReturnDate(),
                    "yyyy-MM-dd");
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null, empty or blank code. Otherwise only spaces are percent-encoded, so
     * "SPRING 10" becomes "SPRING%2010"; leading or trailing spaces are encoded as well, and other
     * characters are left unchanged.
     */
    public final String getEncodedPromoCode() {
        String promoCode = ((BookFlightSearchFragment)view).getPromotionCode();
        if (promoCode == null || promoCode.isEmpty() || promoCode.trim().isEmpty()) {
            return null;
        }

        return promoCode.replace(" ", "%20");
    }

    /**
     * Closes any open dialogs, then prepares a FlightSortTask whose completion lambda marks the
     * current booking session as multi-city and shows MultiCityFlightsFragment. The lambda calls
     * setMultiCityFlow on AppController.getBookingSession() without a null check, so a session
     * must already be installed.
     */
    public final void startMultiCityFlow() {
        DialogHelper.dismissProgressDialog();
        DialogHelper.dismissAlertDialog();
        FlightSortTask sortTask = new FlightSortTask(  ((Fragment)view).getActivity(), () -> {
            DialogHelper.dismissProgressDialog();
            DialogHelper.dismissAlertDialog();
            BookingSession session = AppController.getBookingSession();
            session.setMultiCityFlow(true);
            Fragment fragment = new MultiCityFlightsFragment();
            DialogHelper.showFragment(  ((Fragment)view).getActivity(),
                    fragment,
                    true,
                    true);
        });

        // Starts the task with option set index 0, the first one.
        sortTask.selectOptionSet(0);
    }

    /**
     * Runs in this order: read the counts, sort the multi-city routes, save the form unless in
     * modify-booking, build and install a new BookingSession, add to the criteria history, send
     * the request, then track analytics. It does not recheck the inputs, so validateSearch should
     * pass first; for example, flightType.toString() and each route's airports are used directly.
     */
    public void performSearch() {
        int adultCount = ((BookFlightSearchFragment)view).passengerSelectView.getAdultsCount();
        int childCount = ((BookFlightSearchFragment)view).passengerSelectView.getChildrenCount();
        int infantCount = ((BookFlightSearchFragment)view).getInfantCount();
        int youngAdultCount = ((BookFlightSearchFragment)view).passengerSelectView.getYoungAdultCount();
        String selectedNationality = null;
        // Nationality is read only when TravelUtils.isAirlineKB() is true; otherwise null goes to
        // submitFlightSearch.
        if(TravelUtils.isAirlineKB()){
            selectedNationality = ((BookFlightSearchFragment)view).getSelectedNationality();
        }
        // Young adults count only when departureFromUk and featureFlagEnabled are both true.
        // Otherwise, for example with the feature flag off, 2 selected young adults are saved and
        // sent as 0.
        if(!((BookFlightSearchFragment)view).departureFromUk || !BookFlightSearchFragment.featureFlagEnabled) {
            youngAdultCount = 0;
        }

        DialogHelper.isFlightStatusFlag();

        String cabinClass = ((BookFlightSearchFragment)view).getSelectedFlightClassTag();
        List<MultiCityRouteObject> routesList = ((BookFlightSearchFragment)view).getMultiCityRoutes();

        if(routesList !=null && !routesList.isEmpty()) {
            // Sorts the routes in place, earliest departure day first. Routes on the same calendar
            // day compare equal, and because Collections.sort is stable they keep the order they
            // were entered in.
            Collections.sort(routesList, (mCityRoute1, mCityRoute2) -> {
                if(mCityRoute1 ==null || mCityRoute2==null){
                    return -1;
                }

                Date departureDate1 = mCityRoute1.getDepartureDate();
                Date departureDate2 = mCityRoute2.getDepartureDate();

                if(departureDate1!=null && departureDate2!=null){
                    if(DialogHelper.isSameDay(departureDate1, departureDate2)){
                        return 0;
                    }else if(departureDate1.before(departureDate2)){
                        return -1;
                    } else if(departureDate1.after(departureDate2)){
                        return 1;
                    }

                }
                return -1;
            });
        }

        // The modify-booking flow never touches the saved form. A change-booking search saves only
        // the airports, so the rest of the stored form stays as it was.
        if(!BookFlightActivity.isModifyBookingFlow()) {
            if (changeBooking) {
                Airport depAirport = ((BookFlightSearchFragment) view).getDepartureAirport();
                Airport arrAirport = ((BookFlightSearchFragment) view).getArrivalAirport();
                saveAirports(depAirport, arrAirport);
            } else {
                BookFlightTopView.FlightType flightType = getFlightType();
                SharedPreferences.Editor editor = getSearchPrefs().edit();
                // For multi-city, the first route's airports and date are stored under the
                // single-route keys and the whole sorted list is stored as JSON. arrDate is
                // removed so a stale return date is not kept. An empty route list writes none of
                // these.
                if (flightType == BookFlightTopView.FlightType.MULTI_CITY) {
                    if (routesList != null && !routesList.isEmpty()) {
                        MultiCityRouteObject firstRoute = routesList.get(0);
                        if (firstRoute != null && firstRoute.getDepAirport() != null) {
                            editor.putString("departureAir", firstRoute.getDepAirport());
                        }
                        if (firstRoute != null && firstRoute.getArrAirport() != null) {
                            editor.putString("arrivalAir", firstRoute.getArrAirport());
                        }
                        if (firstRoute != null && firstRoute.getDepartureDate() != null) {
                            editor.putLong("depDate", firstRoute.getDepartureDate().getTime());
                        }
                        Gson converter = new Gson();
                        String jsonString = converter.toJson(routesList);
                        editor.putString("multi_city_routes", jsonString);
                        editor.remove("arrDate");
                    }
                } else {
                    // Clearing multi_city_routes means a later multi-city form will not reload
                    // routes from an older search.
                    editor.remove("multi_city_routes");
                    Airport depAirport = ((BookFlightSearchFragment) view).getDepartureAirport();
                    Airport arrAirport = ((BookFlightSearchFragment) view).getArrivalAirport();
                    if (depAirport != null) {
                        editor.putString("departureAir", depAirport.getCode());
                    }
                    if (arrAirport != null) {
                        editor.putString("arrivalAir", arrAirport.getCode());
                    }
                    if (((BookFlightSearchFragment) view).getDepartureDate() != null) {
                        editor.putLong("depDate", ((BookFlightSearchFragment) view).getDepartureDate().getTime());
                    }
                    // A return date is saved only for a round trip with a chosen return date.
                    if (flightType == BookFlightTopView.FlightType.ROUND_TRIP && ((BookFlightSearchFragment) view).getReturnDate() != null) {
                        editor.putLong("arrDate", ((BookFlightSearchFragment) view).getReturnDate().getTime());
                    }
                }
                // These keys are written for every trip type. The concession fields are always
                // reset to an empty type and false, and apply() writes the changes in the
                // background.
                editor.putString("flight_type", flightType.toString());
                editor.putString("cabinClass", cabinClass);
                editor.putInt("adultCount", adultCount);
                editor.putInt("youngAdultCount", youngAdultCount);
                editor.putInt("childCount", childCount);
                editor.putInt("infantCount", infantCount);
                editor.putString("concessionType", "");
                editor.putBoolean("isConcessionPax", false);
                editor.apply();
            }
        }

        final BookFlightTopView.FlightType flightType =  getFlightType();
        Airport depAirport = ((BookFlightSearchFragment)view).getDepartureAirport();
        Airport arrAirport = ((BookFlightSearchFragment)view).getArrivalAirport();

        //get new booking session , and store selected origin/destination and date of travel in it
        BookingSession bookingSession = new BookingSession();
        // A new session object is built for every search, so nothing from an earlier search
        // carries over except what is copied in here.
        bookingSession.setPassengers(UserProfile.getInstance().getAllPassengers());

        // A multi-city session holds only the route list. Airports, country codes and travel dates
        // are set only for one-way and round trip, and the return date only for a round trip.
        if(flightType == BookFlightTopView.FlightType.MULTI_CITY){
            bookingSession.setMultiCityRoutes(routesList);
        } else{
            if (depAirport != null) {
                bookingSession.setDepAirport(depAirport);
                bookingSession.setLastFromCountryCode(depAirport.getCode());
            }
            if (arrAirport != null) {
                bookingSession.setArrAirport(arrAirport);
                bookingSession.setLastToCountryCode(arrAirport.getCode());
            }
            if (flightType == BookFlightTopView.FlightType.ROUND_TRIP) {
                bookingSession.setArrDateObject(((BookFlightSearchFragment)view).getReturnDate());
            } else {
                bookingSession.setArrDateObject(null);
            }
            bookingSession.setDepDateObject(((BookFlightSearchFragment)view).getDepartureDate());
        }

        DialogHelper.isFlightStatusFlag();
        bookingSession.setOriginalDepartureDate(((BookFlightSearchFragment)view).getDepartureDate());
        bookingSession.setPromoCode(((BookFlightSearchFragment)view).getPromotionCode());
        bookingSession.setFlightType(flightType);
        bookingSession.setAdultCount(adultCount);
        bookingSession.setInfantCount(infantCount);
        bookingSession.setChildCount(childCount);
        bookingSession.setYoungAdultCount(youngAdultCount);
        bookingSession.setCabin(cabinClass);
        bookingSession.setDepartureDate(((BookFlightSearchFragment)view).getDepartureDate());

        if (flightType == BookFlightTopView.FlightType.ROUND_TRIP) {
            bookingSession.setReturnDate(((BookFlightSearchFragment)view).getReturnDate());
        } else {
            bookingSession.setReturnDate(null);
        }

        // The miles-redemption flag is stored on the session only when TravelUtils.isAirlineAI()
        // is true.
        if(TravelUtils.isAirlineAI()){
            bookingSession.setMilesRedemptionEnabled(((BookFlightSearchFragment)view).canRedeemMiles());
        }

        // The session is installed before any request is sent, so code that runs later and calls
        // AppController.getBookingSession(), such as continueSearch reading counts and cabin, sees
        // these values.
        AppController.getInstance().setBookingSession(bookingSession);  //update bookingSession

        // History is kept only when the save_search_criteria boolean resource is true.
        if (AppController.getInstance().getApplicationContext().getResources().getBoolean(R.bool.save_search_criteria)) {
            BookSearchCriteria bookSearchCriteria = new BookSearchCriteria();
            bookSearchCriteria.adultCount = adultCount;
            bookSearchCriteria.infantCount = infantCount;
            bookSearchCriteria.childCount = childCount;
            DialogHelper.isFlightStatusFlag();
            bookSearchCriteria.flightType = flightType.toString();
            bookSearchCriteria.cabinClass = cabinClass;

            //to check multicity flow and store multicity data (route's respective depAirport & arrAirport)
            StringBuilder tmpBuffer = new StringBuilder();

            // The history key for multi-city joins each route as dep-arr followed by ";", so
            // routes AAA→BBB then BBB→CCC give "AAA-BBB;BBB-CCC;".
            if (flightType == BookFlightTopView.FlightType.MULTI_CITY) {
                bookSearchCriteria.multiCityRoutes = routesList;

                if(routesList !=null){
                    for(MultiCityRouteObject multiCityRouteObjectObject: routesList){
                        tmpBuffer.append(multiCityRouteObjectObject.getDepAirport()).append("-").append(multiCityRouteObjectObject.getArrAirport())
                                .append(";");
                    }
                }
            } else {
                // Formatting and then parsing with yyyy-MM-dd drops the time of day. A one-way
                // trip gets a null arrival date, and any value whose parse was not reached keeps
                // the current instant it was given here.
                Date depDate = new Date();
                Date arrDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
                String depDateString = getDepartureDateString();
                if (depDateString != null) {
                    try {
                        depDate = sdf.parse(depDateString);
                        String arrDateString = getReturnDateString();
                        arrDate = arrDateString != null ? sdf.parse(arrDateString) : null;
                    } catch (ParseException e) {
                    }
                }
                bookSearchCriteria.departureDate = depDate;
                bookSearchCriteria.arrivalDate = arrDate;

                // The single-route key is "DEP-ARR" built from the airport codes, and it is set
                // only when both airports are chosen.
                if (depAirport != null && arrAirport != null) {
                    tmpBuffer = new StringBuilder(depAirport.getCode() + "-" + arrAirport.getCode());
                }

            }

            // addCriteria merges this search into the saved history and trims it, and the result
            // is written back at once.
            LinkedHashMap<String, BookSearchCriteria> criteriaMap =
                    BookingSearchPresenter.addCriteria(tmpBuffer.toString(), bookSearchCriteria);

            persistCriteria(criteriaMap);
        }

        // In the modify-booking flow, the passengers of BookFlightActivity.tripBoarding become the
        // selected passengers of the session that was just installed.
        if(BookFlightActivity.isModifyBookingFlow()) {
            if(BookFlightActivity.tripBoarding != null && BookFlightActivity.tripBoarding.getPassengers() != null){
                ArrayList passengerDetails = new ArrayList<>(BookFlightActivity.tripBoarding.getPassengers());
                AppController.getBookingSession().setSelectedPassengers(passengerDetails);
            }
        }

        if(getFlightType() == BookFlightTopView.FlightType.MULTI_CITY){
            // The multi-city reply goes to ShopResultCallback, which reports back to this
            // presenter as its ResultListener.
            ShopResultCallback callbackHandler = new ShopResultCallback( ((Fragment) view).getActivity(), this);
            DialogHelper.isFlightStatusFlag();
            ((BookFlightSearchFragment) view).getPassengerCounts();
            String promo = getEncodedPromoCode();
            boolean redeemPoints = ((BookFlightSearchFragment)view).canRedeemMiles();
            // No request is sent, and no progress dialog shown, when the route list is empty or
            // the URL or API client cannot be created.
            if ((routesList != null && !routesList.isEmpty())) {

                String multiCityUrl = UrlBuilder.getMultiCityUrl();
                if (multiCityUrl != null) {
                    MultiCityAPI apiClient = BookingHelper.createApiClient(multiCityUrl, MultiCityAPI.class);
                    if (apiClient != null) {
                        DialogHelper.showProgressDialog(callbackHandler.activity, true);

                        // The point-of-sale value sent with the request is the operator_code
                        // string resource.
                        String pos = AppController.getInstance().getApplicationContext().getString(R.string.operator_code);

                        // Builds the passenger parameter from non-zero counts in a fixed order:
                        // ADULT, CHILD, INFANT, then YA. ItineraryUtils.concatStrings is called
                        // with "," before each group after the first, so 2 adults and 1 infant
                        // give an ADULT-2 group, then the separator, then INFANT-1.
                        StringBuilder paxParamBuff = new StringBuilder();
                        if(adultCount > 0) {
                            paxParamBuff.append("ADULT-" + adultCount);
                        }

                        if(childCount > 0) {
                            if (paxParamBuff.length() > 0) {
                                paxParamBuff = new StringBuilder(ItineraryUtils.concatStrings(
                                        paxParamBuff.toString(), ","));
                            }

                            paxParamBuff.append("CHILD-" + childCount);
                        }

                        if(infantCount > 0) {
                            if (paxParamBuff.length() > 0) {
                                paxParamBuff = new StringBuilder(ItineraryUtils.concatStrings(
                                        paxParamBuff.toString(), ","));
                            }

                            paxParamBuff.append("INFANT-" + infantCount);
                        }

                        if(youngAdultCount > 0) {
                            if (paxParamBuff.length() > 0) {
                                paxParamBuff = new StringBuilder(ItineraryUtils.concatStrings(
                                        paxParamBuff.toString(), ","));
                            }

                            paxParamBuff.append("YA-" + youngAdultCount);
                        }

                        String paxParam = paxParamBuff.toString();

                        // Each route is written as DEP-ARR-date, and routes are joined by commas
                        // in their sorted order.
                        StringBuilder routeQryBuffer = new StringBuilder();
                        for (MultiCityRouteObject route : routesList) {
                            if (routeQryBuffer.length() > 0) {
                                routeQryBuffer.append(",");
                            }
                            routeQryBuffer.append(route.getDepAirport());
                            routeQryBuffer.append("-");
                            routeQryBuffer.append(route.getArrAirport());
                            // Locale.US is used so the month abbreviation in dd.MMM.yyyy stays the
                            // same whatever the app's locale.
                            routeQryBuffer.append("-").append(TravelUtils.formatTimeForLocale(route.getDepartureDate(), "dd.MMM.yyyy", Locale.US));
                        }

                        // The miles-redemption endpoint is used only when redemption is chosen and
                        // the main user has a non-empty program number, which is sent with the
                        // request.
                        if(redeemPoints && UserProfile.getInstance().getMainUser() != null && UserProfile.getInstance().getMainUser().getProgramNumber() != null
                                && !UserProfile.getInstance().getMainUser().getProgramNumber().equalsIgnoreCase("")) {
                            apiClient.getMultiCityMilesRedemptionResponse(pos, cabinClass, paxParam, routeQryBuffer.toString(), promo,
                                    "M", UserProfile.getInstance().getMainUser().getProgramNumber()).enqueue(callbackHandler);
                        } else {
                            // In the modify-booking flow the request also carries a JSON body
                            // whose currentBookingInfo holds
                            // RouteSummaryBuilder.getRouteSummary().
                            if(BookFlightActivity.isModifyBookingFlow()) {
                                try {
                                    JSONObject requestObject = new JSONObject();
                                    requestObject.put("currentBookingInfo", RouteSummaryBuilder.getRouteSummary());
                                    apiClient.getMultiCityResponse(pos, cabinClass, paxParam, routeQryBuffer.toString(), promo,
                                            DialogHelper.toRequestBody(requestObject)).enqueue(callbackHandler);
                                } catch (Exception ignore) {
                                }
                            } else {
                                apiClient.getMultiCityResponse(pos, cabinClass, paxParam, routeQryBuffer.toString(), promo).enqueue(callbackHandler);
                            }
                        }
                    }
                }
            }

            // Trip analytics are recorded only outside the modify-booking flow.
            if (!BookFlightActivity.isModifyBookingFlow()) {
                ConcessionaryPassengers passengers = ((BookFlightSearchFragment)view).getPassengerCounts();
                BookingDurationTracker.getInstance().trackMultiCity(routesList, passengers, cabinClass);
            }
        } else {
            DialogHelper.isFlightStatusFlag();

            // Clearing pendingPost here means the reply to this submit goes on to weather and
            // sorting in continueSearch instead of being resubmitted.
            pendingPost = false;
            Airport selectedDepAirport = ((BookFlightSearchFragment)view).getDepartureAirport();
            Airport selectedArrAirport = ((BookFlightSearchFragment)view).getArrivalAirport();
            String depDateString = getDepartureDateString();
            String returnDateString = getReturnDateString();
            DialogHelper.isFlightStatusFlag();
            DialogHelper.isFlightStatusFlag();

            // This presenter is the ResponseListener, so the reply goes to its onJsonResponse or
            // onError implementations.
            BookingHelper.submitFlightSearch(context,
                    selectedDepAirport,
                    selectedArrAirport,
                    adultCount,
                    youngAdultCount,
                    childCount,
                    infantCount,
                    cabinClass,
                    depDateString,
                    returnDateString,
                    this,
                    changeBooking,
                    null,
                    null,
                    false,
                    "",
                    getEncodedPromoCode(),
                    ((BookFlightSearchFragment)view).canRedeemMiles(), true, selectedNationality);

            // If the screen has no concessionary counts, they are rebuilt from the form counts,
            // with the young-adult count stored in tierCount.
            if (!BookFlightActivity.isModifyBookingFlow()) {
                ConcessionaryPassengers passengers = ((BookFlightSearchFragment)view).getPassengerCounts();
                if(passengers == null) {
                    passengers = new ConcessionaryPassengers();
                    passengers.adultCount = adultCount;
                    passengers.childCount = childCount;
                    passengers.infantCount = infantCount;
                    passengers.tierCount = youngAdultCount;
                }
                BookingDurationTracker.getInstance().trackTrip(
                        ((BookFlightSearchFragment)view).getDepartureAirport(),
                        ((BookFlightSearchFragment)view).getArrivalAirport(),
                        getDepartureDateString(),
                        getReturnDateString(),
                        passengers,
                        cabinClass);
            }
        } // End else multicity

        DialogHelper.isFlightStatusFlag();
        // A redemption search additionally records the BOOK_SEARCH_REDEMPTION screen.
        if(((BookFlightSearchFragment)view).canRedeemMiles()){
            BookingHelper.trackScreen(((Fragment)view).getActivity(), R.string.BOOK_SEARCH_REDEMPTION);
        }

    }

    /**
     * Publishes shopFlights, deep-copies every outbound option and sorts the copies on the thread
     * pool executor. When the sort finishes, the progress dialog is closed and the results screen
     * opens. shopFlights and its outbound list must be non-null, or the size() call fails with
     * NullPointerException.
     */
    public final void launchSortTask() {
        AppController.shopFlights = shopFlights;
        FlightSortTask sortTask = new FlightSortTask(context, () -> {
            DialogHelper.dismissProgressDialog();
            ((BookFlightSearchFragment)view).startSearchResults();
        });

        List<OutboundOption> outboundOptions = AppController.shopFlights.getOutboundOptions();

        // SerializationUtils.clone serializes and deserializes each option, so the sort task works
        // on independent copies and the published options are not changed.
        List<OutboundOption> clonedOptions = new ArrayList<>(outboundOptions.size());
        for (OutboundOption option : outboundOptions) {
            clonedOptions.add(SerializationUtils.clone(option));
        }

        sortTask.outboundOptions = clonedOptions;
        sortTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * In the modify-booking flow, the fields of routeSummary.screen are checked rather than
     * view, and the nationality check is not applied. A missing routeSummary fails validation.
     */
    public boolean validateSearch() {
        if(BookFlightActivity.isModifyBookingFlow()) {
            boolean valid = false;
            if(routeSummary != null) {
                // In the modify-booking flow, a multi-city trip is checked with the shared route
                // validator and other trips by airports and dates; the cabin check follows in both
                // cases.
                if(routeSummary.getTripType() == BookFlightTopView.FlightType.MULTI_CITY) {
                    if(!validateMultiCityRoutes( routeSummary.screen)) {
                        return false;
                    }
                } else {
                    if(((BookFlightSearchFragment)routeSummary.screen).getDepartureAirport() == null || ((BookFlightSearchFragment)routeSummary.screen).getArrivalAirport() == null) {
                        ((BookFlightSearchFragment)routeSummary.screen).topView.refreshAirportSelection();
                        return false;
                    } else if(((BookFlightSearchFragment)routeSummary.screen).getDepartureDate() == null ||
                            (routeSummary.getTripType() == BookFlightTopView.FlightType.ROUND_TRIP
                            && ((BookFlightSearchFragment)routeSummary.screen).getReturnDate() == null)) {
                        ((BookFlightSearchFragment)routeSummary.screen).topView.refreshSelection();
                        return false;
                    }
                }

                String cabinClass = ((BookFlightSearchFragment)routeSummary.screen).getSelectedFlightClassTag();

                // Infants in first class are refused only when the allowInfantsinFirstClass
                // resource is false. For example, a cabin tag of "First" with 1 infant shows the
                // error and the check fails, because "first" is found case-insensitively.
                boolean isADTINFAllowedOnSameFlightInFirstClass = AppController.getInstance().getApplicationContext().getResources().getBoolean(R.bool.allowInfantsinFirstClass);
                boolean isCabinClassFirst = cabinClass.toLowerCase().contains("first");
                boolean isInfantPresent = ((BookFlightSearchFragment)routeSummary.screen).getInfantCount() > 0;

                if (isCabinClassFirst && isInfantPresent && !isADTINFAllowedOnSameFlightInFirstClass) {
                    ((BookFlightSearchFragment)routeSummary.screen).showErrorDialog(ItineraryUtils.getAppString(R.string.booking__allowInfantsinFirstClass_error_msg));
                } else {
                    valid = true;
                }
            }
            return valid;
        }


        // The normal flow applies the same airport, date and cabin checks to view, then the
        // nationality check.
        BookFlightTopView.FlightType flightType = getFlightType();
        boolean valid = false;
        if(flightType == BookFlightTopView.FlightType.MULTI_CITY) {
            valid = validateMultiCityRoutes(view);
            if(!valid) {
                return false;
            }
        } else {
            // A missing airport reopens the airport selection, and a missing departure date, or a
            // missing return date on a round trip, reopens the date selection. Each of these ends
            // validation with false.
            if(((BookFlightSearchFragment)view).getDepartureAirport() == null || ((BookFlightSearchFragment)view).getArrivalAirport() == null) {
                ((BookFlightSearchFragment)view).topView.refreshAirportSelection();
                return false;
            } else if(((BookFlightSearchFragment)view).getDepartureDate() == null ||
                    (flightType == BookFlightTopView.FlightType.ROUND_TRIP
                    && ((BookFlightSearchFragment)view).getReturnDate() == null)) {
                ((BookFlightSearchFragment)view).topView.refreshSelection();
                return false;
            }
        }


        String cabinClass = ((BookFlightSearchFragment)view).getSelectedFlightClassTag();

        boolean isADTINFAllowedOnSameFlightInFirstClass = AppController.getInstance().getApplicationContext().getResources().getBoolean(R.bool.allowInfantsinFirstClass);
        boolean isCabinClassFirst = cabinClass.toLowerCase().contains("first");
        boolean isInfantPresent = ((BookFlightSearchFragment)view).getInfantCount() > 0;

        if (isCabinClassFirst && isInfantPresent && !isADTINFAllowedOnSameFlightInFirstClass) {
            ((BookFlightSearchFragment)view).showErrorDialog(ItineraryUtils.getAppString(R.string.booking__allowInfantsinFirstClass_error_msg));
            return false;
        }

        DialogHelper.isFlightStatusFlag();
        // When TravelUtils.isAirlineKB() is true, the nationality must be non-empty and must not
        // equal the select_nationality placeholder text. Otherwise the nationality dialog is
        // shown, if one exists, and validation fails.
        if (TravelUtils.isAirlineKB() && (TextUtils.isEmpty(((BookFlightSearchFragment)view).getSelectedNationality())
                || (((BookFlightSearchFragment)view).getSelectedNationality().equalsIgnoreCase(context.getString(R.string.select_nationality))))) {

            Dialog nationalityDialog = ((BookFlightSearchFragment)view).nationalityDialog;
            if(nationalityDialog != null) {
                nationalityDialog.show();
            }

            return false;
        }
        return true;
    }

    /**
     * Counts routes rather than entries: a multi-city entry adds its route count and any other
     * entry adds 1. For example, a round trip plus a 3-route multi-city gives 4. A null or empty
     * map gives 0.
     */
    public static int countCriteria(Map<String,BookSearchCriteria> criterias) {
        int countCriteria = 0;
        if (criterias != null && !criterias.isEmpty()) {
            for (Map.Entry<String, BookSearchCriteria> criteria : criterias.entrySet()) {
                if (criteria.getValue().getFlightType() != null && criteria.getValue().getFlightType()
                        .equalsIgnoreCase(BookFlightTopView.FlightType.MULTI_CITY.toString())) {
                    countCriteria += criteria.getValue().multiCityRoutes.size();
                } else {
                    ++countCriteria;
                }
            }
        }

        return countCriteria;
    }

    /**
     * Continues after the shop response or the currency exchange. With pendingPost set, the search
     * is submitted again using the counts and cabin stored in the booking session, with
     * repeatSearchHandler as listener, and the flag is cleared.
     */
    public final void continueSearch() {
        DialogHelper.dismissProgressDialog();
        if (pendingPost) {
            // The repeated search rereads the airports, dates and promo code from the form and
            // passes a null nationality.
            BookingSession bookSession=AppController.getBookingSession();

            BookingHelper.submitFlightSearch(context,
                    ((BookFlightSearchFragment)view).getDepartureAirport(),
                    ((BookFlightSearchFragment)view).getArrivalAirport(),
                    bookSession.getAdultCount(),
                    bookSession.getYoungAdultCount(),
                    bookSession.getChildCount(),
                    bookSession.getInfantCount(),
                    bookSession.getCabin(),
                    getDepartureDateString(),
                    getReturnDateString(),
                    repeatSearchHandler,
                    changeBooking,
                    null,
                    null,
                    false,
                    "",
                    getEncodedPromoCode(),
                    ((BookFlightSearchFragment)view).canRedeemMiles(), true, null);
            pendingPost = false;
        } else {
            // When TravelUtils.isAirlineAI() is true, a weather forecast is requested before
            // sorting; otherwise sorting starts at once.
            if(TravelUtils.isAirlineAI()){
                FlightWeatherLoader weatherLoader = new FlightWeatherLoader(context, this, shopFlights);
                if(weatherLoader.shopFlights != null
                        && weatherLoader.shopFlights.getOutboundOptions().get(0).getFlights() != null
                        && !weatherLoader.shopFlights.getOutboundOptions().get(0).getFlights().isEmpty()) {
                    OutboundOption optionObject = weatherLoader.shopFlights.getOutboundOptions().get(0);
                    // The forecast uses the last flight of the first outbound option: its arrival
                    // airport code and getArrByPriority time. Its country is also passed to
                    // DialogHelper.setCountryName.
                    String cityCode = optionObject.getFlights().get(optionObject.getFlights().size()-1).getArrivalAirport().getCode();
                    String arrTime = optionObject.getFlights().get(optionObject.getFlights().size()-1).getArrByPriority();
                    DialogHelper.setCountryName(optionObject.getFlights().get(optionObject.getFlights().size()-1).getArrivalAirport().getCountry());
                    weatherLoader.requestForecast(cityCode,arrTime);
                } else {
                    weatherLoader.onError(null);
                }
            } else{
                launchSortTask();
            }
        }
    }

    /**
     * The record is attached, and the result republished, only when it is non-null. Either way the
     * progress dialog closes and sorting starts, so a missing forecast never blocks the results.
     */
    @Override
    public void onForecast(ForecastWeatherRecord record) {
        if(record!=null){
            shopFlights.setForecastWeatherRecord(record);
            AppController.shopFlights = shopFlights;
        }

        DialogHelper.dismissProgressDialog();
        launchSortTask();
    }

    /**
     * Same continuation as onForecast, with no record attached.
     */
    @Override
    public void onNoForecast() {
        DialogHelper.dismissProgressDialog();
        launchSortTask();
    }

    /**
     * First, every route must have both airports and a departure date; the first failing route
     * reopens the matching selector and returns false. Second, routes are compared with the
     * arrival city of the route from ItineraryUtils.getFromEnd(routesList, 1). Any match is
     * reported in a dialog, and the method returns false. A null route list passes.
     */
    public static boolean validateMultiCityRoutes(BookFlightSearchListener screen) {
        BookFlightSearchFragment sourceScreen = (BookFlightSearchFragment)screen;
        List<MultiCityRouteObject> routesList = sourceScreen.getMultiCityRoutes();
        if(routesList!=null) {
            for (MultiCityRouteObject route : routesList) {
                if (route.getDepAirport() == null || route.getArrAirport() == null) {
                    sourceScreen.topView.refreshAirportSelection();
                    return false;
                } else if (route.getDepartureDate() == null) {
                    sourceScreen.topView.refreshSelection();
                    return false;
                }
            }
        }

        StringBuilder errorMessageBuilder = new StringBuilder();
        List<Integer> selectedDuplicateRoutes = new ArrayList<>();
        String flightTitle = StringUtils.capitalize(AppController.getInstance().getApplicationContext().getString(R.string.mytripsv2__flight_text).toLowerCase()) + " ";
        // The first route is flagged when its arrival matches that city. Each route between the
        // first and the last is flagged when its departure or arrival matches, and the last route
        // itself is never compared. Codes are compared ignoring case, and flags are 1-based flight
        // numbers.
        if(routesList!=null && !routesList.isEmpty()) {
            String relatedRouteMatchingCity = ((MultiCityRouteObject)ItineraryUtils.getFromEnd(routesList, 1)).getArrAirport();
            if(!TextUtils.isEmpty(relatedRouteMatchingCity)) {
                if(routesList.get(0) != null && routesList.get(0).getArrAirport().equalsIgnoreCase(relatedRouteMatchingCity)) {
                    selectedDuplicateRoutes.add(1);
                }
                // routes between the first and the last one
                for (int index = 1; index < routesList.size() - 1; index++) {
                    if((routesList.get(index)!=null && routesList.get(index).getDepAirport().equalsIgnoreCase(relatedRouteMatchingCity)) || routesList.get(index).getArrAirport().equalsIgnoreCase(relatedRouteMatchingCity)) {
                        selectedDuplicateRoutes.add(index+1);
                    }
                }
            }
        }

        // The flagged numbers become the flight title plus number, joined by ", ", with the
        // multicity_booking_and_text word before the last one and a final period. For flags 1 and
        // 2 that gives title 1, then ", ", the word, title 2 and ".".
        if(!selectedDuplicateRoutes.isEmpty()) {
            for (int index=0;index< selectedDuplicateRoutes.size();index++) {
                if(index == 0) {
                    errorMessageBuilder.append(flightTitle).append(selectedDuplicateRoutes.get(index));
                } else {
                    errorMessageBuilder.append(", ");
                    if(index == selectedDuplicateRoutes.size() - 1) {
                        errorMessageBuilder.append(AppController.getInstance().getApplicationContext().getString(R.string.multicity_booking_and_text)).append(" ");
                    }

                    errorMessageBuilder.append(flightTitle).append(selectedDuplicateRoutes.get(index));
                }
            }
            errorMessageBuilder.append(".");
        }

        String errorMessage = errorMessageBuilder.toString();
        if (!TextUtils.isEmpty(errorMessage)) {
            Airport airport;
            String airportCity = "";
            // The dialog names the city of the reference arrival airport in the current locale, or
            // an empty city when that code matches no known airport.
            if(routesList!= null && ItineraryUtils.getFromEnd(routesList, 1) != null && !TextUtils.isEmpty(((MultiCityRouteObject)ItineraryUtils.getFromEnd(routesList, 1)).getArrAirport()) && ((airport = TravelUtils.findAirportByCode(((MultiCityRouteObject)ItineraryUtils.getFromEnd(routesList, 1)).getArrAirport())) != null)) {
                airportCity = airport.getAirportCityByLocale();
            }

            String dialogMessage = sourceScreen.getActivity().getString(R.string.multicity_airport_select_error,airportCity,errorMessage);
            sourceScreen.showErrorDialog(dialogMessage);
            return false;
        }

        return true;
    }

    /**
     * Parses the reply, publishes it and closes the progress dialog. It continues only when there
     * is at least one outbound option, the first is non-null and there are no errors. If the
     * parser returns null shopFlights, nothing further happens. If there are errors, the combined
     * system-first message goes to onError.
     */
    @Override
    public void onJsonResponse(JSONObject jsonObject)  {
        ShopFlightsParser parser =new ShopFlightsParser();
        parser.parseResponse(jsonObject.toString());
        shopFlights = parser.shopFlights;
        AppController.shopFlights = shopFlights;
        DialogHelper.dismissProgressDialog();
        if (shopFlights != null && shopFlights.getOutboundOptions() != null && !shopFlights.getOutboundOptions().isEmpty() && shopFlights.getOutboundOptions().get(0) != null && (shopFlights.getErrors() == null || shopFlights.getErrors().isEmpty())) {

            //check for promotion code wrong errors in warnings
            if(((BookFlightSearchFragment)view).isPassengerSelectionAllowed() && !TextUtils.isEmpty(((BookFlightSearchFragment)view).getPromotionCode()) && shopFlights.getWarnings() != null && !shopFlights.getWarnings().isEmpty()) {
                for (Warning warning : shopFlights.getWarnings()) {
                    // A PROMOTION_VALIDATION_WARNING stops the flow and shows the code from the
                    // warning's "promocode" detail, falling back to the entered code. This check
                    // runs only when passenger selection is allowed and a promo code was entered.
                    if (warning.getType().equalsIgnoreCase("PROMOTION_VALIDATION_WARNING")) {
                        String promoCodeCurrent = warning.getDetails() != null && warning.getDetails().get("promocode") != null ? (String) warning.getDetails().get("promocode") : ((BookFlightSearchFragment)view).getPromotionCode();
                        ((BookFlightSearchFragment)view).showErrorDialog(context.getString(R.string.promotionCodeWarning, promoCodeCurrent));
                        return;
                    }
                }
            }

            // When TravelUtils.isAirlineAI() is true, unsupported code-share options are removed
            // first, and if none remain the no-seats error is shown.
            if(TravelUtils.isAirlineAI()) {
                List<OptionObject> optionObjectList = filterCodeShareFlights(new ArrayList<OptionObject>(shopFlights.getOutboundOptions()), getFlightType());
                if(optionObjectList.isEmpty()){
                    ((BookFlightSearchFragment)view).showErrorDialog(context.getString(R.string.booking__booking_error_no_seats_available));
                    return;
                }

                List<OutboundOption> filteredOutboundOptions = TravelUtils.toOutboundOptions(optionObjectList);
                shopFlights.setOutboundOptions(filteredOutboundOptions);
            }

            // For a round trip, an outbound option is dropped when it is e-ticket eligible, its
            // first flight has seats and fare details exist, but it has no return options. If
            // every option is dropped, the no-seats error is shown instead.
            if (getFlightType() == BookFlightTopView.FlightType.ROUND_TRIP) {
                List<OutboundOption> optionObjectList = shopFlights.getOutboundOptions();
                List<OutboundOption> clonedOptionObjectListWithoutUnavailableOptions = new ArrayList<>();
                if(optionObjectList!=null) {
                    for (OutboundOption optionObject : optionObjectList) {
                        boolean unavailableOption = optionObject.isEligibleForeTicketing() && optionObject.getFlights().get(0).getSeatsAvailable() != 0 && optionObject.getFareDetails() != null && (optionObject.getReturnOptions() == null || optionObject.getReturnOptions().isEmpty());

                        if(!unavailableOption) {
                            clonedOptionObjectListWithoutUnavailableOptions.add(optionObject);
                        }
                    }
                }

                if(clonedOptionObjectListWithoutUnavailableOptions.isEmpty()) {
                    ((BookFlightSearchFragment)view).showErrorDialog(context.getString(R.string.booking__booking_error_no_seats_available));
                    return;
                }

                shopFlights.setOutboundOptions(clonedOptionObjectListWithoutUnavailableOptions);
            }

            // This local value is what the fareCurrency field ends up holding.
            String fareCurrency = "";
            if(shopFlights != null && shopFlights.getOutboundOptions() != null && !shopFlights.getOutboundOptions().isEmpty()) {
                for(OutboundOption outboundOption:shopFlights.getOutboundOptions()) {
                    if(outboundOption.getFareDetails() != null && !TextUtils.isEmpty(outboundOption.getFareDetails().getFareCurrency())) {
                        fareCurrency = outboundOption.getFareDetails().getFareCurrency();
                        break;
                    }
                }
            }

            this.fareCurrency = fareCurrency;
            // A foreign currency first fetches exchange rates through currencyHandler; any other
            // value goes straight on to continueSearch.
            if(TravelUtils.isForeignCurrency(this.fareCurrency)) {
                BookingHelper.fetchCurrencyExchange( ((Fragment)view).getActivity(), this.fareCurrency, true, currencyHandler);
            } else {
                continueSearch();
            }

        } else if (shopFlights != null) {
            String errorMessages = ErrorMessages.getErrorMessageSystemFirst(shopFlights.getErrors());
            onError(errorMessages);
        }
    }


    /**
     * Filters the multi-city reply leg by leg. An option stays only if every one of its flights
     * offers an allowed booking class. The code-share filter runs next when
     * TravelUtils.isAirlineAI() is true. If any leg ends up empty, the no-price error is shown.
     * Otherwise the result is published and weather is fetched for each route.
     */
    public void processShopResult(ShopFlights shopFlightsResult) {
        List<OriginalDestinationOptions> originalDestinationOptionsList = new ArrayList<>();
        BookFlightTopView.FlightType flightType = BookFlightTopView.FlightType.MULTI_CITY;
        // Economy allows any booking class code that is in neither the first-class nor the
        // business-class RBD list. For example, with first {F} and business {J}, a flight offering
        // F and Y passes, while one offering only F and J removes its option.
        if(((BookFlightSearchFragment)view).getSelectedFlightClassTag().equalsIgnoreCase("economy")) {
            // keep only options whose every flight offers a class outside the first/business RBDs
            List<OriginalDestinationOptions> filteredOriginalDestinationOptions = shopFlightsResult.getOriginDestinationOptionsList();
            List<String> mixRbds = new ArrayList<>();
            if(AppConfig.getInstance().getFirstClassRBDs() != null) {
                mixRbds.addAll(AppConfig.getInstance().getFirstClassRBDs());
            }
            if(AppConfig.getInstance().getBusinessClassRBDs() != null) {
                mixRbds.addAll(AppConfig.getInstance().getBusinessClassRBDs());
            }
            List<OriginalDestinationOptions> filteredOrigins = new ArrayList<>();
            for(OriginalDestinationOptions originDestinationOptions:filteredOriginalDestinationOptions) {
                List<OutboundOption> filteredOptionObjects = new ArrayList<>();
                for(OutboundOption optionObject:originDestinationOptions.getOriginalDestinationOptions()) {
                    boolean validOption = true;
                    for(Flight flight:optionObject.getFlights()) {
                        boolean flag = false;
                        for (BookingClassAvail bca : flight.getBookingClassAvails()) {
                            if (!mixRbds.contains(bca.getCode())) {
                                flag = true;
                                break;
                            }
                        }
                        if(!flag) {
                            validOption = false;
                            break;
                        }
                    }
                    if(validOption) {
                        filteredOptionObjects.add(optionObject);
                    }
                }
                OriginalDestinationOptions originDestinationOptions2 = new OriginalDestinationOptions();
                originDestinationOptions2.setOriginalDestinationOptions(filteredOptionObjects);
                filteredOrigins.add(originDestinationOptions2);
            }
            originalDestinationOptionsList.addAll(filteredOrigins);

        } else {
            // First or business allows only the codes in that cabin's RBD list from AppConfig.
            // Each leg is rebuilt as a new OriginalDestinationOptions holding only the options
            // that passed, and the leg order is kept.
            List<OriginalDestinationOptions> _originDestinationOptionsList = shopFlightsResult.getOriginDestinationOptionsList();
            String cabinClass = ((BookFlightSearchFragment)view).getSelectedFlightClassTag();
            List<String> rbdList = new ArrayList<>();
            if(cabinClass.equalsIgnoreCase("first")) {
                rbdList.addAll(AppConfig.getInstance().getFirstClassRBDs());
            }
            else if(cabinClass.equalsIgnoreCase("business")) {
                rbdList.addAll(AppConfig.getInstance().getBusinessClassRBDs());
            }
            List<OriginalDestinationOptions> filteredOrigins = new ArrayList<>();
            for(OriginalDestinationOptions origins:_originDestinationOptionsList) {
                List<OutboundOption> allOptions = new ArrayList<>();
                for(OutboundOption option:origins.getOriginalDestinationOptions()) {
                    boolean validOption = true;
                    for(Flight flight:option.getFlights()) {
                        boolean flag = false;
                        for(BookingClassAvail bca:flight.getBookingClassAvails()) {
                            if (rbdList.contains(bca.getCode())) {
                                flag = true;
                                break;
                            }
                        }
                        if(!flag) {
                            validOption = false;
                            break;
                        }
                    }
                    if(validOption) {
                        allOptions.add(option);
                    }
                }
                OriginalDestinationOptions origins2 = new OriginalDestinationOptions();
                origins2.setOriginalDestinationOptions(allOptions);
                filteredOrigins.add(origins2);
            }
            originalDestinationOptionsList.addAll(filteredOrigins);
        }

        // The code-share filter runs per leg with MULTI_CITY as the type, so it does not go on to
        // filter return options.
        if(TravelUtils.isAirlineAI()) {
            for(OriginalDestinationOptions originDestinationOption: originalDestinationOptionsList){
                List<OptionObject> optionObjectList = filterCodeShareFlights(new ArrayList<OptionObject>(originDestinationOption.getOriginalDestinationOptions()), flightType);
                originDestinationOption.setOriginalDestinationOptions(TravelUtils.toOutboundOptions(optionObjectList));
            }
        }
        // One empty leg is enough to block the whole itinerary, because a multi-city booking needs
        // an option for every leg.
        boolean filteredListEmpty = false;
        for(OriginalDestinationOptions originDestinationOption : originalDestinationOptionsList) {
            if(originDestinationOption.getOriginalDestinationOptions().isEmpty()) {
                filteredListEmpty = true;
                break;
            }
        }
        if(!filteredListEmpty) {
            DialogHelper.showProgressDialog(AppController.getContext(),true);
            shopFlightsResult.setOriginDestinationOptionsList(originalDestinationOptionsList);
            AppController.shopFlights = shopFlightsResult;

            //call weather API
            ForecastBatch forecastBatch = new ForecastBatch(context, new WeatherForecastHandler(this), ((BookFlightSearchFragment)view).getMultiCityRoutes()  );
            // With no routes, results are delivered at once. Otherwise pending starts at the route
            // count and each route either fetches weather or counts itself done.
            if (forecastBatch.routes == null || forecastBatch.routes.isEmpty()) {
                forecastBatch.deliverResults();
            }else {
                forecastBatch.pending = forecastBatch.routes.size();

                for (int i = 0; i < forecastBatch.routes.size(); i++) {
                    MultiCityRouteObject route = forecastBatch.routes.get(i);
                    String arrAirport = route.getArrAirport();
                    Date departureDate = route.getDepartureDate();

                    ForecastResponseHandler singleRoutehandler = new ForecastResponseHandler(forecastBatch,
                            departureDate, arrAirport);

                    // Weather is fetched only when TravelUtils.getDaysDifference(departureDate,
                    // now) is at most 7; a route with no date is treated as out of range.
                    boolean isInWeatherForecastRange = departureDate != null &&
                            TravelUtils.getDaysDifference(departureDate, new Date())
                            <= 7L;

                    if (isInWeatherForecastRange) {
                        BookingHelper.fetchWeather(forecastBatch.context, arrAirport, singleRoutehandler, forecastBatch.loaded);
                    }

                    else  {
                        // Routes out of range count down here, and whichever reaches zero delivers
                        // the results. For example, with 3 routes of which 1 is in range, pending
                        // stays at 1 after the loop, so delivery waits for that one fetch.
                        --forecastBatch.pending;
                        if (forecastBatch.pending == 0)
                            forecastBatch.deliverResults();
                    }
                }
            }

        }
        else {
            ((BookFlightSearchFragment)view).showErrorDialog(context.getString(R.string.error__noPriceAvailability));
        }
    }

    /**
     * Loads the saved history, keeps at most six routes in total, and adds the new search last.
     * Because LinkedHashMap.put keeps the position of an existing key, repeating a search replaces
     * its value but not its place in the order.
     */
    public static LinkedHashMap<String,BookSearchCriteria> addCriteria(String key, BookSearchCriteria bookSearchCriteria) {

        LinkedHashMap<String, BookSearchCriteria> criteriasMap = loadSavedCriteria();

        // if multicity flow , remove old multi
        if(bookSearchCriteria.getFlightType().equalsIgnoreCase(BookFlightTopView.FlightType.MULTI_CITY.toString())) {
            LinkedHashMap<String, BookSearchCriteria> shallowCritieraMap = new LinkedHashMap<>();
            if(criteriasMap != null && !criteriasMap.isEmpty()) {
                for (Map.Entry<String, BookSearchCriteria> tmpBookSearchCriteria : criteriasMap.entrySet()) {
                    boolean isMultiCityFlow = (tmpBookSearchCriteria.getValue().getFlightType() != null && tmpBookSearchCriteria.getValue().getFlightType().equalsIgnoreCase(BookFlightTopView.FlightType.MULTI_CITY.toString()));
                    if(!isMultiCityFlow) {
                        shallowCritieraMap.put(tmpBookSearchCriteria.getKey(), tmpBookSearchCriteria.getValue());
                    }
                }
            }
            criteriasMap = shallowCritieraMap;
        }

        // The total counts the existing routes plus the new search's routes, or 1 for a
        // single-route search.
        int count = countCriteria(criteriasMap) + ((bookSearchCriteria.getFlightType() != null && bookSearchCriteria.getFlightType()
                .equalsIgnoreCase(BookFlightTopView.FlightType.MULTI_CITY.toString())) ? bookSearchCriteria.multiCityRoutes.size() : 1);

        int flows = 6;
        // Routes beyond six are removed starting from the oldest entries. For example, five
        // single-route entries plus a new 3-route multi-city give 8: the two oldest are dropped
        // and 3 plus 3 remain.
        if(count > flows) {
            //trim to 6 flows.
            int max = count - flows;
            LinkedHashMap<String, BookSearchCriteria> shallowCritieraMap = new LinkedHashMap<>();
            if(criteriasMap != null && !criteriasMap.isEmpty()) {
                for (Map.Entry<String, BookSearchCriteria> tmpBookSearchCriteria : criteriasMap.entrySet()) {
                    BookSearchCriteria currentCriteria = tmpBookSearchCriteria.getValue();
                    boolean isMultiCityFlow = (currentCriteria.getFlightType() != null && currentCriteria.getFlightType()
                            .equalsIgnoreCase(BookFlightTopView.FlightType.MULTI_CITY.toString()));

                    if (isMultiCityFlow) {
                        if (max <= 0) {
                            shallowCritieraMap.put(tmpBookSearchCriteria.getKey(), currentCriteria);
                        } else {
                            // A multi-city entry is dropped whole when the excess covers all its
                            // routes. Otherwise it keeps its first size-minus-excess routes: with
                            // 4 routes and an excess of 1, the first 3 stay.
                            if(max >= currentCriteria.multiCityRoutes.size()) {
                                max -= currentCriteria.multiCityRoutes.size();
                            } else {
                                List<MultiCityRouteObject> localTrimmedRoute = new ArrayList<>();
                                for(int index=0;index<currentCriteria.multiCityRoutes.size()-max;index++) {
                                    localTrimmedRoute.add(currentCriteria.multiCityRoutes.get(index));
                                }
                                currentCriteria.setMultiCityRoutes(localTrimmedRoute);
                                max = 0;
                                shallowCritieraMap.put(tmpBookSearchCriteria.getKey(), currentCriteria);
                            }
                        }
                    } else {
                        // Each single-route entry removed reduces the excess by 1. Once the excess
                        // reaches zero, all remaining entries are kept unchanged.
                        if (max <= 0) {
                            shallowCritieraMap.put(tmpBookSearchCriteria.getKey(), currentCriteria);
                        } else  {
                            --max;
                        }
                    }
                }
            }
            criteriasMap = shallowCritieraMap;
        }
        // The new search is added after trimming, so it is always kept in full.
        criteriasMap.put(key, bookSearchCriteria);
        return criteriasMap;
    }

    /**
     * Overwrites the whole saved history with the JSON of the given map; apply() writes it in the
     * background.
     */
    public static void persistCriteria(LinkedHashMap<String,BookSearchCriteria> criterias) {
        Gson converter = new Gson();
        String json = converter.toJson(criterias);
        AppController.getInstance().getApplicationContext().getSharedPreferences("BOOKSEARCHCRITERIA",
                Context.MODE_PRIVATE).edit().putString("BOOKSEARCHCRITERIA", json).apply();
    }

    /**
     * Only non-null airports are written, so a null argument leaves that saved code unchanged.
     */
    public static void saveAirports(final Airport pDep, final Airport pArr) {
        SharedPreferences.Editor edit = getSearchPrefs().edit();
        if (pDep != null) {
            edit.putString("departureAir", pDep.getCode());
        }
        if (pArr != null) {
            edit.putString("arrivalAir", pArr.getCode());
        }
        edit.apply();
    }

    /**
     * An option is kept only if each of its flights is operated by the app's operator_code, has an
     * empty or literal "null" operating airline, or uses a carrier listed in
     * enabled_code_share_flights, all compared ignoring case. Options with a null flight list are
     * dropped, and a null input list gives an empty result.
     */
    public final List<OptionObject> filterCodeShareFlights(List<OptionObject> optionObjects, BookFlightTopView.FlightType flightType) {
        List<String> enabledCodeShareList = Arrays.asList(AppController.getContext().getResources().getStringArray(R.array.enabled_code_share_flights));
        List<OptionObject> filteredOptions = new ArrayList<>();
        if(optionObjects!=null) {
            for (OptionObject option : optionObjects) {
                boolean noExternalAirlineInFlights = false;
                List<Flight> flights = option.getFlights();
                if(flights != null) {
                    noExternalAirlineInFlights = true;
                    for (Flight flight : option.getFlights()) {
                        if (!TextUtils.isEmpty(flight.getOperatingAirline()) && !flight.getOperatingAirline().equalsIgnoreCase("null") &&
                                !flight.getOperatingAirline().equalsIgnoreCase(AppController.getInstance().getString(R.string.operator_code))) {

                            String currentOperatingAirline = flight.getOperatingAirline();
                            boolean contains = false;

                            if(enabledCodeShareList != null) {
                                for (String availableEnabledOperatingAirline : enabledCodeShareList) {
                                    if (availableEnabledOperatingAirline.equalsIgnoreCase(currentOperatingAirline)) {
                                        contains = true;
                                        break;
                                    }
                                }
                            }


                            if (!contains) {
                                noExternalAirlineInFlights = false;
                                break;
                            }
                        }
                    }
                }

                if(noExternalAirlineInFlights) {

                    // For a round trip, the return options of a kept option are filtered with
                    // ONE_WAY, so recursion stops after one level. The return list is replaced on
                    // the option itself, and the option is kept even if none of its returns
                    // survive.
                    if(flightType == BookFlightTopView.FlightType.ROUND_TRIP && option.getReturnOptions()!= null) {
                        List<OptionObject> optionObjectList = filterCodeShareFlights(new ArrayList<OptionObject>(option.getReturnOptions()), BookFlightTopView.FlightType.ONE_WAY);
                        option.setReturnOptions(TravelUtils.toReturnOptions(optionObjectList));
                    }

                    filteredOptions.add(option);
                }
            }
        }
        return filteredOptions;
    }
}
