/*
 * Shows the user's stored bookings as three lists: trips departing more than a week from now,
 * trips departing within the coming week or still under way, and trips that arrived more than six
 * hours ago. Only one list is visible at a time. reloadBookings rebuilds all three lists in place
 * from UserProfile, and selectTab shows the one named by currentTab. New trips come from a
 * check-in passenger response, from a booking fetched by reference, or from a customer-journey
 * sync whose results are confirmed in showUpdateDialog. tripsController holds a book while its
 * weather forecast loads and prepares boarding. onCreate must run before onCreateView, and
 * onCreateView before any reload or tab switch, because those steps use the adapters, list views
 * and controller it sets up.
 */
package app.boarding;

import app.AppFragment;
import app.BookingHelper;
import app.HostActivity;
import app.trips.TripsAdapter;
import app.booking.forecast.FlightWeatherLoader;
import app.login2.LoginHandler;
import app.booking3.AirportParser;
import app.booking3.BookingResponseParser;
import app.booking3.CheckinOptionParser;
import app.booking3.DCSCodesParser;
import app.booking3.PassengerApiParser;
import app.booking.tasks.DialogHelper;
import app.net.request.RequestManager;
import app.net.request.ResponseListener;
import app.checkin.booking.AddTripGdsFragment;
import app.checkin.booking.AddTripPnrFragment;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinPassengers;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.SearchParameters;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Serves as the listener for login, the two add-trip dialogs and trip callbacks. onLoggedIn is the
 * login hook; it refreshes the menu and starts a background sync.
 */
public class MyTripsFragment extends AppFragment implements LoginHandler.LoginCallback,
        AddTripPnrFragment.AddPnrListener, AddTripGdsFragment.AddTripListener, TripCallback {

    /**
     * Read from the activity intent in onCreate, shown as a dialog once in onCreateView and then
     * reset to false so a view rebuild does not show it again.
     */
    public boolean showError = false;
    /**
     * Holds one of three tab label strings from resources, compared with equals in selectTab.
     * onCreateView sets it to the next-week label, and selectTab calls tab.equals, so it must be
     * set before any selectTab call.
     */
    public String currentTab;
    /**
     * These three lists are final because the adapters built in onCreateView keep these exact
     * instances. reloadBookings clears and refills them in place rather than replacing them, so
     * notifyDataSetChanged shows the new contents.
     */
    public final List<Book> upcomingTrips = new ArrayList<>();
    public final List<Book> nextWeekTrips = new ArrayList<>();
    public final List<Book> pastTrips = new ArrayList<>();
    /**
     * Not final: reloadBookings replaces it with the list returned by UserProfile.getAllBookings
     * on every reload. getBookings exposes whatever list it points to at that moment.
     */
    public List<Book> allBookings = new ArrayList<>();


    /**
     * One empty-state text view shared by all three tabs; selectTab rewrites its text for each
     * tab.
     */
    public TextView emptyTextView;
    public View rootView;
    public ObservableListView upcomingList;
    public ObservableListView nextWeekList;
    public ObservableListView pastTripsList;
    /**
     * Each adapter is bound in onCreateView to the matching final list above. reloadBookings
     * notifies all three after each rebuild.
     */
    public TripsAdapter upcomingAdapter;
    public TripsAdapter nextWeekAdapter;
    public TripsAdapter pastAdapter;

    // Snack bar
    public Snackbar snackbar;

    /**
     * Receives the response of a sync started from the menu, which passes forceSync true. Other
     * syncs report to backgroundSyncCallback.
     */
    public final ResponseListener forcedSyncCallback = new JourneySyncCallback(this);
    public final ResponseListener backgroundSyncCallback = new JourneyLoadCallback(this);
    /**
     * Long press on any of the three lists asks for confirmation, then deletes the trip. The
     * checks on the adapter, position and item skip rows that have no Book behind them. The
     * padding header and the footer added in onCreateView are added without a data object, so
     * getItemAtPosition returns null for them and nothing happens.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = (parent, view, position, id) -> {
        if (null != parent && null != parent.getAdapter() && parent
                .getAdapter().getCount() > position && null != parent.getItemAtPosition(position)) {
            final Book book = (Book) parent
                    .getItemAtPosition(position);
            final String bookReference = book.getAirReservations()
                    .getBookingReferenceID();
            // Longpress delete
            if (null != getContext()) {
                // The confirm lambda captures bookReference, which is read before the dialog
                // opens, so it does not depend on the list still holding the same row when the
                // user confirms.
                TravelUtils.showConfirmDialog(R.string.mytripsv2_delete_trip_title,
                        getString(R.string.mytripsv2_delete_trip_msg),
                        getString(R.string.mytripsv2_delete_trip_confirm),
                        getString(R.string.dialog__cancel), getContext(), () -> {
                    // Delete the trip
                    BookingHelper.removeTrip(bookReference);
                    selectTab(currentTab);
                    // The stored winner coupon is cleared only when it matches the deleted
                    // booking's reference, ignoring case.
                    if (bookReference.equalsIgnoreCase(TravelUtils.getWinnerCoupon())) {
                        TravelUtils.clearWinnerCoupon();
                    }

                    reloadBookings();

                }, null, false);
            }

        }
        // Returning true consumes the long press for every row, including header and footer rows
        // where nothing was done.
        return true;
    };

    /**
     * Parses a check-in passenger response into a CheckinPassengers object. It turns it into a
     * Book only when the response succeeded, lists no errors, and has a passenger whose surname
     * matches lastName. A matching trip either waits for a weather forecast or is saved at once.
     * Whatever the outcome, including a null response or a rejected surname, the lists are
     * reloaded and the current tab is shown again at the end.
     */
    public void onCheckinPassengersRetrieved(JSONObject response, String lastName, String bookingRef) {
        CheckinPassengers checkinPassengers = null;
        if (response != null) {
            checkinPassengers = new CheckinPassengers();
            checkinPassengers
                    .setProcessingDurationMillis(JsonUtils.optNullableString(response, "processingDurationMillis"));
            checkinPassengers.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response,
                    "authorisedAPI"));
            checkinPassengers.setSuccess(JsonUtils.optBooleanOrDefault(response,
                    "success"));
            checkinPassengers
                    .setAirline(JsonUtils.optNullableString(response, "airline"));

            // The errors list is always set, and it is empty when the response has no Errors
            // array. The empty case counts as "no errors" in the acceptance check below.
            JSONArray jArrayErrors = JsonUtils.optJsonArrayOf(response, "Errors");
            List<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
            if (jArrayErrors != null) {
                for (int j = 0; j < jArrayErrors.length(); j++) {
                    aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                    JSONObject jo_json_error = JsonUtils.optJsonObjectAt(jArrayErrors, j);
                    error.setCode(JsonUtils.optNullableString(jo_json_error, "code"));
                    error.setType(JsonUtils.optNullableString(jo_json_error, "type"));
                    error.setMessage(JsonUtils.optNullableString(jo_json_error, "message"));
                    error.setUserDisplayType(JsonUtils.optNullableString(jo_json_error,
                            "userDisplayType"));
                    error.setClientErrorType(JsonUtils.optNullableString(jo_json_error,
                            "clientErrorType"));
                    error.setDetails(JsonUtils.optNullableString(jo_json_error,
                            "details"));
                    errors.add(error);
                }
            }
            checkinPassengers.setErrors(errors);

            // Each warning is read with optString, so a non-string entry is turned into its string
            // form rather than skipped.
            JSONArray jArrayWarnings = JsonUtils.optJsonArrayOf(response, "Warnings");
            List<String> warnings = new ArrayList<>();
            if (jArrayWarnings != null) {
                for (int z = 0; z < jArrayWarnings.length(); z++) {
                    warnings.add(jArrayWarnings.optString(z));
                }
            }
            checkinPassengers.setWarnings(warnings);

            // The parsed DCS codes are taken from the parser's public field right after
            // construction.
            DCSCodesParser dsCodesParser = new DCSCodesParser(
                    JsonUtils.optJsonObjectOf(response, "DCSCodes"));
            checkinPassengers.setDscCodes(dsCodesParser.dcsCodes);


            JSONArray jsonArrayFlightLegInfos = JsonUtils.optJsonArrayOf(response,
                    "flightLegInfos");
            List<FlightLegInfo> flightLegInfos = new ArrayList<>();
            // Produces one FlightLegInfo per array entry, in array order. When the entry at m is
            // not a JSON object, flight stays null and is passed to copyFromFlight as is.
            for (int m = 0; m < jsonArrayFlightLegInfos.length(); m++) {
                JSONObject jsonFlightLegInfo = JsonUtils.optJsonObjectAt(jsonArrayFlightLegInfos,
                        m);
                FlightLegInfo flightLegInfo = new FlightLegInfo();
                Flight flight = null;
                if (jsonFlightLegInfo != null) {
                    flight = new Flight();
                    flight.setFlightNumber(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "flightNumber"));

                    // The departure airport is set only when the parser yields exactly one
                    // airport. Zero or several airports leave it unset; the arrival airport below
                    // follows the same rule.
                    AirportParser airportParserDept = new AirportParser(
                            JsonUtils.optJsonObjectOf(jsonFlightLegInfo,
                                    "departureAirport"));
                    List<Airport> listAirportDept = airportParserDept.airports;
                    if (listAirportDept != null && listAirportDept.size() == 1) {
                        flight.setDepartureAirport(listAirportDept.get(0));
                    }

                    AirportParser airportParserArr = new AirportParser(
                            JsonUtils.optJsonObjectOf(jsonFlightLegInfo,
                                    "arrivalAirport"));
                    List<Airport> listAirportArr = airportParserArr.airports;
                    if (listAirportArr != null && listAirportArr.size() == 1) {
                        flight.setArrivalAirport(listAirportArr.get(0));
                    }

                    flight.setMarketingAirline(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "marketingAirline"));
                    flight.setOperatingAirline(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "operatingAirline"));
                    flight.setEquipment(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "equipment"));
                    flight.setFlightRPH(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "flightRPH"));
                    flight.setDepScheduled(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "depScheduled"));
                    flight.setArrScheduled(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "arrScheduled"));

                    flight.setDepEstimated(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "depEstimated"));
                    flight.setDepActual(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "depActual"));
                    flight.setArrEstimated(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "arrEstimated"));
                    flight.setArrActual(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "arrActual"));

                    flight.setMinutesToScheduledFlightDeparture(
                            JsonUtils.optNullableString(jsonFlightLegInfo,
                                    "minutesToScheduledFlightDeparture"));

                    flight.setFlightStatus(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "flightStatus"));
                    flight.setBoardingDateTime(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "boardingDateTime"));
                    // JSONObject.optInt returns 0 when the key is missing or not a number, so an
                    // absent dcsFlightStatus reads as 0. checkedInStatus below works the same way.
                    flight.setDcsFlightStatus(jsonFlightLegInfo.optInt(
                            "dcsFlightStatus"));

                    flight.setFrequentFlyerNbr(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "frequentFlyerNbr"));
                    flight.setFrequentFlyerProgram(
                            JsonUtils.optNullableString(jsonFlightLegInfo,
                                    "frequentFlyerProgram"));

                    flight.setFrequentFlyerLevel(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "frequentFlyerLevel"));

                    flight.setCheckedInStatus(jsonFlightLegInfo.optInt(
                            "checkedInStatus"));
                    flight.setResBookDesigCode(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "resBookDesigCode"));

                    flight.setApiRequired(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "apiRequired"));
                    flight.setInhibitBarcode(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "inhibitBarcode"));
                    flight.setMobileBPSupported(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "mobileBPSupported"));


                    // The check-in option is cleared explicitly when the key is absent, rather
                    // than parsed from a missing object.
                    if (jsonFlightLegInfo.has("checkinOption")) {
                        flight.setCheckinOption(CheckinOptionParser.parseCheckinOption(
                                JsonUtils.optJsonObjectOf(jsonFlightLegInfo,
                                        "checkinOption")));
                    } else {
                        flight.setCheckinOption(null);
                    }

                    flight.setFlightSequenceNumber(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "flightSequenceNumber"));
                    flight.setPassengerSequenceNumber(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "passengerSequenceNumber"));

                    flight.setClosed(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "closed"));
                    flight.setSeatNumber(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "seatNumber"));
                    flight.setCheckedIn(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "checkedIn"));
                    flight.setBoarded(JsonUtils.optBooleanOrDefault(jsonFlightLegInfo,
                            "boarded"));

                    flight.setCabin(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "cabin"));
                    flight.setCabinClassName(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "cabinClassName"));
                    flight.setEligibleForEticketing(JsonUtils.optBooleanOrDefault(
                            jsonFlightLegInfo, "eligibleForEticketing"));
                    flight.setEquipmentName(JsonUtils.optNullableString(jsonFlightLegInfo,
                            "equipmentName"));

                }
                // After the flight fields are copied, the leg's flight status is read again
                // straight from the raw entry.
                flightLegInfo.copyFromFlight(flight);
                flightLegInfo.setFlightStatus(JsonUtils.optNullableString(jsonFlightLegInfo,
                        "flightStatus"));
                flightLegInfos.add(flightLegInfo);
            }
            checkinPassengers.setFlightLegInfo(flightLegInfos);

            // Passengers are parsed here but only attached after the search parameters step, so
            // that step does not affect them.
            PassengerApiParser passengersParser = new PassengerApiParser(
                    JsonUtils.optJsonArrayOf(response, "passengers"));


            try {
                Gson gson = new Gson();
                // getString throws JSONException when searchParameters is absent. That exception
                // is caught below, and the search parameters are then left unset while the rest of
                // the response is still used.
                SearchParameters obj = gson
                        .fromJson(response.getString("searchParameters"),
                                SearchParameters.class);
                checkinPassengers.setSearchParameters(obj);
            } catch (JSONException e) {
                // Missing search parameters are ignored
            }

            checkinPassengers.setPassengerApis(passengersParser.passengers);

        }

        // Acceptance requires a parsed response, success true, and an error list that is null or
        // empty. Any other case skips straight to the reload at the end.
        if (null != checkinPassengers && checkinPassengers
                .isSuccess() && (checkinPassengers.getErrors() == null || checkinPassengers
                .getErrors().isEmpty())) {

            boolean isValidSurname = false;
            List<PassengerApi> passengerApis = checkinPassengers.getPassengerApis();
            if (null != passengerApis && !passengerApis.isEmpty()) {
                for (PassengerApi passengerApi : passengerApis) {
                    if (null != passengerApi) {
                        String surname = passengerApi.getLastName();
                        // The match is equalsIgnoreCase or a case-sensitive containment either
                        // way. For example, "SMITH" matches "SMITH-JONES" through contains, but
                        // "smith" does not match "SMITH-JONES": case is ignored only for the
                        // whole-name comparison.
                        if (null != surname && null != lastName && (surname
                                .equalsIgnoreCase(lastName) || surname
                                .contains(lastName) || lastName.contains(surname))) {
                            isValidSurname = true;
                            break;
                        }
                    }
                }
            }

            if (isValidSurname) {

                // The reservation is keyed by the bookingRef passed in, not by any value from the
                // response.
                AirReservation airReservation = new AirReservation();

                airReservation.setBookingReferenceID(bookingRef);

                List<PassengerApi> passengerApiList = checkinPassengers.getPassengerApis();

                List<ExtendedPassenger> extendedPassengers = null;

                if (passengerApiList != null) {
                    extendedPassengers = new ArrayList<>();
                    // Only the child and infant flags, given name, surname and name prefix are
                    // copied from each passenger to the booking.
                    for (int i = 0; i < passengerApiList.size(); i++) {
                        ExtendedPassenger extendedPassenger = new ExtendedPassenger();
                        extendedPassenger.setChild(passengerApiList.get(i).isChild());
                        extendedPassenger.setInfant(passengerApiList.get(i).isInfant());
                        extendedPassenger
                                .setGivenName(passengerApiList.get(i).getFirstName());
                        extendedPassenger.setSurname(passengerApiList.get(i).getLastName());
                        extendedPassenger
                                .setNamePrefix(passengerApiList.get(i).getNamePrefix());
                        extendedPassengers.add(extendedPassenger);
                    }
                }

                airReservation.setPassengers(extendedPassengers);


                List<FlightLegInfo> flightLegInfos = checkinPassengers.getFlightLegInfo();
                List<OriginDestinationOption> originDestinationOptions = null;

                if (flightLegInfos != null) {
                    originDestinationOptions = new ArrayList<>();
                    // Each leg gets its own origin-destination option holding a single flight. A
                    // response with three legs therefore yields three options of one flight each.
                    // Assigning get(i) to a Flight variable compiles only because FlightLegInfo is
                    // a Flight subtype.
                    for (int i = 0; i < flightLegInfos.size(); i++) {
                        OriginDestinationOption origin = new OriginDestinationOption();

                        Flight flight = flightLegInfos.get(i);

                        List<Flight> flightList = new ArrayList<>();
                        flightList.add(flight);
                        origin.setFlights(flightList);

                        originDestinationOptions.add(origin);
                    }
                }

                airReservation.setOriginDestinationOptions(originDestinationOptions);

                // The book is built only from the check-in response and is always marked as
                // ticketed.
                Book book = new Book();
                book.setAirline(checkinPassengers.getAirline());
                book.setAuthorisedAPI(checkinPassengers.isAuthorisedAPI());
                book.setSuccess(checkinPassengers.isSuccess());
                book.setPnrticketed(true);
                book.setAirReservations(airReservation);

                // For weather airlines the trip is not inserted here. The book is left on
                // tripsController.book before the forecast load starts. The other branch
                // saves the trip directly, replacing any stored trip it matches. Both then
                // prepare the trip's boarding, which opening the trip needs.
                if (TravelUtils.isAirlineAI()) {
                    tripsController.book = book;
                    // The callback receives the same book, so it can carry on once the forecast
                    // load finishes.
                    FlightWeatherLoader flightWeatherLoader = new FlightWeatherLoader(getContext(), book,
                            new WeatherLoadCallback(MyTripsFragment.this, book));
                    flightWeatherLoader.loadForecast();
                } else {
                    // Save the trip
                    Trip trip = new Trip(bookingRef, book, checkinPassengers, null, false);
                    UserProfile.getInstance().insertOrReplaceTrip(trip);
                    tripsController.prepareBoarding(book);
                }

            }
        }
        // Runs for every outcome, so the visible list reflects any trip just saved, or stays as it
        // was when nothing was added.
        reloadBookings();
        selectTab(currentTab);
    }

    /**
     * Keeps only the books where some passenger's surname equals the main user's last name,
     * ignoring case. For example, a main user "Lee" keeps a book with passenger surname "LEE" and
     * drops one with "Leeds". Null books, books without a reservation, and every book when the
     * main user's last name is null are left out, which gives an empty result.
     */
    public final List<Book> filterByLastName(List<Book> bookings) {
        List<Book> bookList = new ArrayList<>();
        String lastName = UserProfile.getInstance().getMainUser().getLastName();
        for (Book currentBook : bookings) {
            boolean isValid = false;
            if (null != lastName && null != currentBook && null != currentBook.getAirReservations()) {
                for (ExtendedPassenger currentPassenger : currentBook.getAirReservations()
                        .getPassengers()) {
                    String surname = currentPassenger.getSurname();
                    if (null != surname && surname.equalsIgnoreCase(lastName)) {
                        isValid = true;
                        break;
                    }
                }
                if (isValid) {
                    bookList.add(currentBook);
                }
            }
        }
        return bookList;
    }

    /**
     * Set the selected tab according to the tab supplied. Show/hide the relevant
     * views.
     *
     * @param tab The tab indicator
     */
    public final void selectTab(String tab) {
        // getString and getResources below need the fragment to be attached, so a call on a
        // detached fragment does nothing.
        if (!isAdded() || null == getActivity()) {
            return;
        }

        // The tab is matched against the three label strings. A string that matches none of them
        // changes nothing, and currentTab keeps its old value.
        if (tab.equals(getString(R.string.mytripsv2__upcoming_trip))) {
            currentTab = getString(R.string.mytripsv2__upcoming_trip);
            // The upcoming and next-week tabs jump back to the top of their list and reset the
            // toolbar; the past tab keeps its scroll position.
            upcomingList.setSelection(0);
            ((HostActivity) getActivity()).resetToolbar();

            rootView.findViewById(R.id.tabs_up_flight_content).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tabs_old_flight_content).setVisibility(View.GONE);
            rootView.findViewById(R.id.tabs_next_week_flight_content).setVisibility(View.GONE);
            // Any exception while swapping the empty view, the list visibility or the screen
            // tracking is swallowed. The content containers above have already been switched by
            // then.
            try {
                // The same android.R.id.empty view is handed to whichever list becomes visible, so
                // only the shown list controls it.
                upcomingList.setEmptyView(rootView.findViewById(android.R.id.empty));
                emptyTextView.setText(getResources()
                        .getString(
                                R.string.mytripsv2__view_text));

                pastTripsList.setVisibility(View.GONE);
                upcomingList.setVisibility(View.VISIBLE);
                nextWeekList.setVisibility(View.GONE);

                BookingHelper.trackScreen(getActivity(),
                        R.string.TRIPS_UPCOMING);

            } catch (Exception e) {
            }

        } else if (tab.equals(getString(R.string.mytripsv2__old_trip))) {
            currentTab = getString(R.string.mytripsv2__old_trip);

            rootView.findViewById(R.id.tabs_up_flight_content).setVisibility(View.GONE);

            rootView.findViewById(R.id.tabs_old_flight_content).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.tabs_next_week_flight_content).setVisibility(View.GONE);

            // In the past branch the empty text is set outside the try, so a failure there is not
            // swallowed, unlike in the other two branches.
            emptyTextView.setText(getResources()
                    .getString(R.string.mytripsv2__empty_view_text));

            try {

                pastTripsList.setEmptyView(rootView.findViewById(android.R.id.empty));

                upcomingList.setVisibility(View.GONE);
                pastTripsList.setVisibility(View.VISIBLE);
                nextWeekList.setVisibility(View.GONE);

                BookingHelper.trackScreen(getActivity(),
                        R.string.TRIPS_PAST);


            } catch (Exception e) {
            }
        } else if (tab.equals(getString(R.string.mytripsv2__next_week_trip))) {
            currentTab = getString(R.string.mytripsv2__next_week_trip);
            nextWeekList.setSelection(0);
            ((HostActivity) getActivity()).resetToolbar();

            rootView.findViewById(R.id.tabs_next_week_flight_content).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tabs_up_flight_content).setVisibility(View.GONE);
            rootView.findViewById(R.id.tabs_old_flight_content).setVisibility(View.GONE);
            try {
                nextWeekList.setEmptyView(rootView.findViewById(android.R.id.empty));
                emptyTextView.setText(getResources().getString(
                        R.string.mytripsv2__view_text));
                upcomingList.setVisibility(View.GONE);
                pastTripsList.setVisibility(View.GONE);
                nextWeekList.setVisibility(View.VISIBLE);

                BookingHelper.trackScreen(getActivity(),
                        R.string.TRIPS_THISWEEK);

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onDestroy() {
        // Each teardown hook dismisses the sync snack bar and asks the shared RequestManager to
        // cancel its requests. onDestroy does this before the super call.
        if (null != snackbar) {
            snackbar.dismiss();
        }
        RequestManager.getInstance().cancelAll();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same cleanup as in onDestroy, run here after the view hierarchy is released.
        if (null != snackbar) {
            snackbar.dismiss();
        }
        RequestManager.getInstance().cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground also cancels requests, so a sync that is still pending does not
        // report back while the fragment is paused. onResume may start a new one.
        if (null != snackbar) {
            snackbar.dismiss();
        }

        RequestManager.getInstance().cancelAll();

    }

    @Override
    public void onResume() {
        super.onResume();

        DialogHelper.dismissProgressDialog();
        // getActivity is used without a null check; onResume runs only while the fragment is
        // attached.
        getActivity().setTitle(R.string.mytripsv2__mytrips_title);
        setNavigationEnabled(true);

        // The sign-in snack bar appears only when the airline has a loyalty program and no main
        // user is logged in. It stays until dismissed.
        if (TravelUtils.hasLoyaltyProgram() && !TravelUtils.isMainUserLogged()) {
            // This sign-in snack bar is a local variable that stays on screen until the user acts
            // on it, so the lifecycle dismiss calls do not close it.
            Snackbar snackbar = Snackbar.make(getView(), getString(R.string
                    .mytripsv2__sign_in_snackbar_text), Snackbar.LENGTH_INDEFINITE);
            String signInString = getString(R.string
                    .mytripsv2__sign_in_snackbar_action);
            View.OnClickListener signInListener = v -> TravelUtils
                    .showSignInFragment(getActivity(), MyTripsFragment.this);
            // Set up the sign-in action of the snack bar
            snackbar.setAction(signInString, signInListener);
            int color = DialogHelper.getColorById(R.color.snackbar_action_button);
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
            Snackbar.SnackbarLayout sbView = (Snackbar.SnackbarLayout) snackbar.getView();
            int textColor = DialogHelper.getColorById(R.color.white);
            ((TextView) sbView.findViewById(R.id.snackbar_text)).setTextColor(textColor);

            int backgroundColor = DialogHelper.getColorById(R.color.transparent_gray_bg);
            sbView.setBackgroundColor(backgroundColor);
            snackbar.show();
        }

        // Bookings are rebuilt on every resume, so changes made on other screens show up when
        // returning here.
        reloadBookings();

        // saveLastEnrichTime writes this key using the same reference-time computation as below,
        // so the two values can be compared directly.
        long lastSyncTime = BookingHelper.getLongPref("lastEnrich");

        // Clears the hour, minute, second and millisecond fields of the current time to get the
        // day's reference value.
        Calendar midnight = Calendar.getInstance();
        midnight.clear(Calendar.HOUR);
        midnight.clear(Calendar.HOUR_OF_DAY);
        midnight.clear(Calendar.MINUTE);
        midnight.clear(Calendar.SECOND);
        midnight.clear(Calendar.MILLISECOND);
        long midnightMillis = midnight.getTimeInMillis();

        // AlarmManager.INTERVAL_DAY is 86,400,000 ms. A value stored on the previous day differs
        // by exactly one day, ignoring clock shifts, which is not greater. A background sync
        // therefore starts only once the stored value is older than that.
        if (midnightMillis - lastSyncTime > (AlarmManager.INTERVAL_DAY)) {
            syncWithServer(false);
        }

        // Reapplies the tab chosen before the pause, on the freshly rebuilt lists.
        selectTab(currentTab);
    }

    @Override
    public void onStop() {
        // Clears the application-wide cache and any progress dialog left open when the fragment
        // stops.
        AppController.getInstance().clearCache();
        DialogHelper.dismissProgressDialog();
        super.onStop();

    }

    /**
     * Opens the PNR dialog with this fragment as its target, so the dialog can report the added
     * trip back here. Any exception from show is swallowed, and no dialog appears in that case.
     */
    public final void showAddTripDialog() {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        AddTripPnrFragment addTripPnrFragment = new AddTripPnrFragment();
        addTripPnrFragment.targetFragment = this;
        try {
            if (!addTripPnrFragment.isAdded()) {
                addTripPnrFragment.show(fm, "dialogPNR");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the three lists from UserProfile in three passes and then notifies the adapters.
     * The adapters exist only after onCreateView, so this must not run before it. Each pass sorts
     * its own bookings with FlightDepartureComparator before adding them.
     */
    public final void reloadBookings() {
        upcomingTrips.clear();
        nextWeekTrips.clear();
        pastTrips.clear();
        allBookings.clear();
        allBookings = UserProfile.getInstance().getAllBookings();

        // Trips departing after the coming week
        List<Book> laterTrips = new ArrayList<>();
        // The limit is now plus seven calendar days. For example, on the 10th at 09:00 a trip
        // departing on the 17th at 09:01 is upcoming.
        GregorianCalendar weekAhead = new GregorianCalendar();
        weekAhead.add(Calendar.DATE, 7);
        Date weekLimit = weekAhead.getTime();
        for (Book book : allBookings) {
            Flight flight = ItineraryUtils.firstFlight(book);
            String departure = null;
            if (flight != null) {
                departure = flight.getDepByPriority();
            }
            Date departureDate = TravelUtils.parseDate(departure, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // A book with no first flight or an unparsable departure counts as time 0 and never
            // goes into the upcoming list.
            if ((departureDate != null ? departureDate.getTime() : 0L) > weekLimit.getTime()) {
                // Status 1 marks books in the upcoming list; the past pass below sets status -1.
                book.setStatus(1);
                laterTrips.add(book);
            }
        }
        if (!laterTrips.isEmpty()) {
            Collections.sort(laterTrips, new FlightDepartureComparator());
        }
        this.upcomingTrips.addAll(laterTrips);

        // Trips departing within the coming week, or still under way
        Date now = new Date();
        List<Book> weekTrips = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, 7);
        Date nextWeekLimit = calendar.getTime();
        // This pass reads UserProfile.getAllBookings again rather than allBookings. The calendar
        // is reused inside the loop, but nextWeekLimit was captured before the loop, so that reuse
        // does not move the limit.
        for (Book book : UserProfile.getInstance().getAllBookings()) {
            Flight flight = ItineraryUtils.firstFlight(book);
            String departure = null;
            Date arrivalLimit = null;
            if (flight != null) {
                departure = flight.getDepByPriority();
            } else if (!ItineraryUtils.hasNoOptions(book)) {
                List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();
                int lastIndex = book.getAirReservations().getOriginDestinationOptions().size() - 1;
                if (lastIndex > -1) {
                    arrivalLimit = TravelUtils.parseDate(options.get(lastIndex).getFlights().get(0)
                            .getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    if (arrivalLimit != null) {
                        calendar.setTime(arrivalLimit);
                        // The six hours keep a trip on this tab after landing. For example, a trip
                        // that arrived at 10:00 is still listed at 15:59.
                        calendar.add(Calendar.HOUR, 6);
                        arrivalLimit = calendar.getTime();
                    }
                }
            }
            Date departureDate = TravelUtils.parseDate(departure, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            long nowTime = now.getTime();
            long departureTime = departureDate != null ? departureDate.getTime() : 0L;
            long limitTime = nextWeekLimit.getTime();
            // The && binds tighter than ||. The first test is a departure between now and the week
            // limit. The second applies only to books with an arrival limit: their departure stays
            // null, so it is 0, and the test comes down to now not being past arrival plus six
            // hours.
            if (nowTime <= departureTime && departureTime <= limitTime
                    || arrivalLimit != null && departureTime <= limitTime && nowTime <= arrivalLimit.getTime()) {
                weekTrips.add(book);
            }
        }
        if (!weekTrips.isEmpty()) {
            Collections.sort(weekTrips, new FlightDepartureComparator());
        }
        this.nextWeekTrips.addAll(weekTrips);

        // Trips that arrived more than six hours ago
        List<Book> oldTrips = new ArrayList<>();
        if (allBookings != null && !allBookings.isEmpty()) {
            Date currentDate = new Date();
            for (Book book : allBookings) {
                // This pass assumes every stored book has a reservation with a non-null options
                // list.
                List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();
                if (!options.isEmpty()) {
                    Date arrivalDate = TravelUtils.parseDate(options.get(options.size() - 1).getFlights().get(0)
                            .getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    if (arrivalDate != null) {
                        Calendar arrival = Calendar.getInstance();
                        arrival.setTime(arrivalDate);
                        arrival.add(Calendar.HOUR, 6);
                        // A trip is past once now is later than the last option's first-flight
                        // arrival plus six hours. For example, an arrival at 10:00 puts the trip
                        // in this list from 16:00 onwards.
                        if (arrival.getTime().before(currentDate)) {
                            book.setStatus(-1);
                            oldTrips.add(book);
                        }
                    }
                }
            }
        }
        if (!oldTrips.isEmpty()) {
            Collections.sort(oldTrips, new FlightDepartureComparator());
        }
        this.pastTrips.addAll(oldTrips);

        // All three adapters are notified because each of their backing lists was cleared and
        // refilled above.
        upcomingAdapter.notifyDataSetChanged();
        nextWeekAdapter.notifyDataSetChanged();
        pastAdapter.notifyDataSetChanged();
    }

    /**
     * The empty public constructor is required so the framework can recreate the fragment.
     */
    public MyTripsFragment() {
    }

    /**
     * Stores the same reference value that onResume compares against. It is called when the user
     * accepts the update dialog and through persistEnrichTime, which resets the daily sync check.
     */
    public final void saveLastEnrichTime() {
        Calendar midnight = Calendar.getInstance();
        midnight.clear(Calendar.HOUR);
        midnight.clear(Calendar.HOUR_OF_DAY);
        midnight.clear(Calendar.MINUTE);
        midnight.clear(Calendar.SECOND);
        midnight.clear(Calendar.MILLISECOND);
        long midnightMillis = midnight.getTimeInMillis();
        BookingHelper.setLongPref("lastEnrich", midnightMillis);
    }

    @Override
    public void onLoggedIn() {
        // Rebuilding the menu hides sign-in and may show sync now that a user is logged in. A
        // background sync then loads that user's journeys.
        getActivity().invalidateOptionsMenu();
        DialogHelper.dismissProgressDialog();
        if (null != snackbar) {
            snackbar.dismiss();
        }
        syncWithServer(false);
        TravelUtils.hideSignInFragment(getActivity());
    }

    /**
     * Created in onCreate. It holds the book awaiting a weather forecast, prepares boarding, and
     * schedules check-in reminders for synced books.
     */
    public BoardingChecker tripsController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it exists before any view or callback work. The intent
        // read is wrapped in a try, and any exception leaves showError false.
        tripsController = new BoardingChecker(this, getContext());
        try {
            if (getActivity().getIntent().hasExtra("showError")){
                showError = getActivity().getIntent().getBooleanExtra("showError", false);
            }
        } catch (Exception ex){
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends a customer-journey request only when the airline is configured for it and the main
     * user has a logged-in user with a password, a program number and a surname. A configuration
     * lookup that throws counts as not configured. Pending requests are cancelled as soon as the
     * configuration check passes, even if the user checks then stop the sync.
     */
    public final void syncWithServer(boolean forceSync) {
        boolean isJourneyConfigSet;
        try {
            isJourneyConfigSet = AppConfig.getInstance().isCustomerJourneyAirline();
        } catch (Exception e) {
            isJourneyConfigSet = false;
        }
        if (isJourneyConfigSet) {
            RequestManager.getInstance().cancelAll();
            Passenger passenger = UserProfile.getInstance().getMainUser();

            if (null != passenger) {
                String surname = passenger.getLastName();
                String programNumber = passenger.getProgramNumber();
                if (passenger.getLoggedUser() != null) {
                    if (null != passenger.getLoggedUser().getPassword()) {
                        if (null != programNumber && null != surname) {

                            if (null != snackbar) {
                                snackbar.dismiss();
                            }
                            // A forced sync, from the menu, shows no progress snack bar and
                            // reports to forcedSyncCallback. Other syncs show a cancellable snack bar
                            // and report to backgroundSyncCallback.
                            if (forceSync) {
                                // Spaces in the built URL are encoded as %20 before sending, so a
                                // surname such as "A B" goes out as "A%20B". Nothing is sent when
                                // the builder returns null.
                                String url = UrlBuilder.buildCustomerJourneyUrl(programNumber, surname, true, false);
                                if (null != url) {
                                    BookingHelper.sendRequest(getActivity(), (url.replace(" ", "%20")), null,
                                            forcedSyncCallback, forceSync);
                                }
                            } else {
                                // Init snack bar
                                snackbar = Snackbar.make(getView(),
                                        "", Snackbar.LENGTH_INDEFINITE);
                                Snackbar.SnackbarLayout sbView = (Snackbar.SnackbarLayout) snackbar
                                        .getView();
                                TextView textView = sbView.findViewById(R.id.snackbar_text);
                                textView.setVisibility(View.INVISIBLE);

                                int backgroundColor = DialogHelper
                                        .getColorById(R.color.transparent_gray_bg);
                                sbView.setBackgroundColor(backgroundColor);
                                LayoutInflater mInflater = getLayoutInflater();
                                View customSnackView = mInflater.inflate(
                                        R.layout.flying_returns_custom_snack_bar,
                                        null);

                                Button closeButton = ((Button) customSnackView
                                        .findViewById(R.id.flying_return_sign_in));
                                closeButton.setText(getResources().getString(R.string.dialog__cancel));
                                // The Cancel button only dismisses the snack bar; the request it
                                // belongs to keeps running.
                                closeButton.setOnClickListener(view ->
                                        snackbar.dismiss());
                                TextView title = ((TextView) customSnackView
                                        .findViewById(R.id.flying_return_title));
                                title.setText(getResources().getString(R.string.mytripsv2__snackbar_text));
                                sbView.addView(customSnackView, 0);

                                snackbar.show();
                                String url = UrlBuilder.buildCustomerJourneyUrl(programNumber, surname, true, false);
                                if (null != url) {
                                    BookingHelper.sendRequest(getActivity(), (url.replace(" ", "%20")), null,
                                            backgroundSyncCallback, forceSync);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a booking fetched by reference. Nothing happens when isAdded() is false. A failed book
     * with no errors listed is ignored without a dialog.
     */
    public void onBookingRetrieved(JSONObject jsonObject) {

        Book book;
        // The response is parsed even when the fragment is detached; only the handling below
        // depends on isAdded.
        BookingResponseParser bookingResponseParser = new BookingResponseParser(jsonObject);
        book = bookingResponseParser.book;

        if (isAdded()) {
            if (null != book && book.isSuccess()) {

                // On the weather path the book is left on the controller, and the forecast load
                // continues through WeatherRetryCallback. Otherwise boarding is prepared at once.
                if (TravelUtils.isAirlineAI()) {
                    tripsController.book = book;
                    FlightWeatherLoader flightWeatherLoader = new FlightWeatherLoader(getContext(), book,
                            new WeatherRetryCallback(MyTripsFragment.this, book));
                    flightWeatherLoader.loadForecast();
                } else {
                    tripsController.prepareBoarding(book);
                }

            } else if (null != book && !book.isSuccess() && null != book
                    .getErrors() && !book.getErrors().isEmpty()) {

                List<aero.developer.itravel.foo.objects.Error> errors = book.getErrors();

                // The dialog text is chosen from the first error's code and message.
                String errorCode = errors.get(0).getCode();

                String errorMsg = book.getErrors().get(0).getMessage();

                if (null != errorMsg) {

                    // The message is cut to start at the API-exception marker or, if that is
                    // missing, at the first colon. The cut keeps the marker, so "E12: Not found"
                    // becomes ": Not found". A message with neither is shown as is.
                    int k = errorMsg.indexOf("Exception thrown calling this API:");
                    if (k == -1) {
                        k = errorMsg.indexOf(':');
                    }
                    if (k != -1) {
                        errorMsg = errorMsg.substring(k);
                    }
                }

                for (int i = 0; i < book.getErrors().size(); i++) {

                    String errorText;

                    // Code "3" maps to the service-unavailable text and "2" to the
                    // connection-error text, ignoring case. Any other code, or a null code, shows
                    // the trimmed server message.
                    if (null != errorCode && errorCode.equalsIgnoreCase("3")) {
                        errorText = getString(R.string.error__service_unavailable);
                    } else if (null != errorCode && errorCode
                            .equalsIgnoreCase("2")) {
                        errorText = getString(R.string.error__connection_error);
                    } else {
                        errorText = errorMsg;
                    }

                    TravelUtils.showErrorDialog(R.string.mytripsv2__failed_to_retrieve_booking,
                            errorText, null, getContext());
                }


            }
        }
    }

    public void onBoardingSelected(Book bookToDisplay, TripBoarding tripBoarding,
                                   boolean updateAndProceed, boolean justUpdate) {
        // Refreshes the lists before leaving this screen so they are current when the user comes
        // back.
        reloadBookings();
        selectTab(currentTab);

        // Pass on a pending seat selection request
        Bundle bundle = null;
        // The seat-selection flag is forwarded only when the launching intent carried it as true;
        // otherwise a null bundle is passed on.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity()
                .getIntent().getBooleanExtra("SELECT_SEAT_CLICKED", false)) {
            bundle = new Bundle();
            bundle.putBoolean("SELECT_SEAT_CLICKED", true);
        }

        TravelUtils.createMyFlightsIntentAndOpen(getActivity(), tripBoarding, false,
                bookToDisplay.getAirReservations().getBookingReferenceID(), false,
                updateAndProceed,
                justUpdate, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds the three lists to their adapters, and wires the tabs, the
        // add button and long-press delete. It then shows the next-week tab and handles intent
        // flags for an error dialog, a deep link or an add-trip request.
        rootView = inflater.inflate(R.layout.mytripsv2_mytrips, container, false);

        emptyTextView = rootView.findViewById(R.id.past_empty_trips);

        ((HostActivity) getActivity()).getTabLayout().addOnTabSelectedListener(new TabSelectedListener(this));

        // The screen always opens on the next-week tab.
        currentTab = getString(R.string.mytripsv2__next_week_trip);

        upcomingList = rootView.findViewById(R.id.upcoming_trips_listview);
        nextWeekList = rootView.findViewById(R.id.next_week_flight_listview);
        nextWeekList.setEmptyView(rootView.findViewById(android.R.id.empty));

        pastTripsList = rootView.findViewById(R.id.old_trips_recycleview);
        upcomingTrips.clear();
        nextWeekTrips.clear();
        pastTrips.clear();

        nextWeekList.setSelection(0);

        ((HostActivity) getActivity()).resetToolbar();

        // Each list gets a padding header row. That row shifts adapter positions by one, which is
        // why the long-press listener resolves rows with getItemAtPosition.
        upcomingList.addHeaderView(inflater.inflate(R.layout.padding, upcomingList,
                false));
        nextWeekList.addHeaderView(inflater.inflate(R.layout.padding, nextWeekList,
                false));
        pastTripsList.addHeaderView(inflater.inflate(R.layout.padding, pastTripsList,
                false));

        // Each adapter wraps the final list that reloadBookings refills, so rebuilding the data
        // never needs a new adapter.
        upcomingAdapter = new TripsAdapter(getActivity(), upcomingTrips);
        upcomingList.setAdapter(upcomingAdapter);
        nextWeekAdapter = new TripsAdapter(getActivity(), nextWeekTrips);
        nextWeekList.setAdapter(nextWeekAdapter);

        pastAdapter = new TripsAdapter(getActivity(), pastTrips);
        pastTripsList.setAdapter(pastAdapter);

        // The scroll callbacks are wired only when the activity takes scroll callbacks. They are attached by
        // casting to MyTripsActivity.
        if (getActivity() instanceof ObservableScrollViewCallbacks){
            upcomingList.setScrollViewCallbacks((MyTripsActivity)getActivity());
            nextWeekList.setScrollViewCallbacks((MyTripsActivity)getActivity());
            pastTripsList.setScrollViewCallbacks((MyTripsActivity)getActivity());
        }

        nextWeekList.addFooterView(inflater.inflate(R.layout.mytripsv2_listview_footer, nextWeekList,
                false));

        upcomingList.addFooterView(inflater.inflate(R.layout.mytripsv2_listview_footer, upcomingList,
                false));

        // The past list's footer is inflated with upcomingList as the parent argument. With
        // attachToRoot false, that parent only supplies layout parameters.
        pastTripsList.addFooterView(inflater.inflate(R.layout.mytripsv2_listview_footer, upcomingList,
                false));

        FloatingActionButton mAddTripButton = rootView.findViewById(R.id.show_fabs);

        mAddTripButton.setOnClickListener(view -> showAddTripDialog());

        nextWeekList.setOnItemLongClickListener(itemLongClickListener);

        upcomingList.setOnItemLongClickListener(itemLongClickListener);

        pastTripsList.setOnItemLongClickListener(itemLongClickListener);

        selectTab(currentTab);

        // The stored error flag produces one no-connection dialog and is then reset.
        if (showError) {
            TravelUtils.showErrorDialog(0, DialogHelper.getStringById(R.string.booking__timeout_noconnection_error_msg), null, getActivity());
            showError = false;
        }

        // A deep-link launch opens the PNR dialog with all the intent extras as its arguments, so
        // the dialog can use the values it was launched with.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras()
                .getBoolean("DEEPLINK")) {

            FragmentTransaction fm = this.getFragmentManager().beginTransaction();

            AddTripPnrFragment addTripPnrFragment = new AddTripPnrFragment();
            Bundle extras = getActivity().getIntent().getExtras();
            // Hand the deep link extras to the dialog as its arguments
            addTripPnrFragment.setArguments(extras);
            addTripPnrFragment.setTargetFragment(this);
            if (!addTripPnrFragment.isAdded()) {
                addTripPnrFragment.show(fm, "dialogPNR");
            }
        }

        // An add-trip request from the intent opens the same PNR dialog through showAddTripDialog.
        if (getActivity().getIntent().getBooleanExtra("addTripClicked", false)) {
            showAddTripDialog();
        }

        return rootView;
    }

    /**
     * Initiate the contents of the Options' Menu.
     *
     * @param menu     The container for Main Menu
     * @param inflater The menu inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces any items already in the menu with this screen's sync and
        // sign-in items.
        menu.clear();
        inflater.inflate(R.menu.menu_mytrips_sync, menu);
    }

    /**
     * Prepare the screen's standard options menu to be displayed. This is
     * called right before the menu is shown, every time it is shown. You can
     * use this method to efficiently enable/disable items or otherwise
     * dynamically modify the contents.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemSignin = menu.findItem(R.id.signin);
        MenuItem menuItemSync = menu.findItem(R.id.sync);

        // Both items start hidden. Sign-in shows only with a loyalty program and no logged-in main
        // user. Sync shows only with a logged-in main user and the customer-journey configuration,
        // and a lookup that throws keeps it hidden.
        menuItemSignin.setVisible(false);
        menuItemSync.setVisible(false);

        if (TravelUtils.hasLoyaltyProgram()) {
            boolean isMainUserLogged = TravelUtils.isMainUserLogged();

            if (isMainUserLogged) {
                menuItemSignin.setVisible(false);
                boolean isSyncEnabled;
                try {
                    isSyncEnabled = AppConfig.getInstance()
                            .isCustomerJourneyAirline();
                } catch (Exception e) {
                    isSyncEnabled = false;
                }
                menuItemSync.setVisible(isSyncEnabled);
            } else {
                menuItemSignin.setVisible(true);
                menuItemSync.setVisible(false);
            }
        } else {
            menuItemSync.setVisible(false);
            menuItemSignin.setVisible(false);
        }
    }

    /**
     * Handle the item selection from the Menu Options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Manual sync option
            case R.id.sync:
                // A manual sync is forced: it skips the progress snack bar and uses forcedSyncCallback.
                syncWithServer(true);
                break;

            case R.id.signin:
                TravelUtils.showSignInFragment(getActivity(), MyTripsFragment.this);
                break;

            default:
                break;
        }

        return false;

    }

    /**
     * Asks the user to confirm trips found by a sync. The message depends on the counts. For
     * example, added 2 and updated 0 uses the add-only text with "2". Zero for both gives an empty
     * message.
     */
    public final void showUpdateDialog(int added, int updated, final List<Book> books) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setTitle(getResources().getString(R.string.mytripsv2__myTrips_updateJourny_dialog_title));
        String message;
        String strUpdated = String.valueOf(updated);
        String strAdded = String.valueOf(added);

        if (added > 0 && updated > 0) {
            message = getString(R.string.mytripsv2__myTrips_AddupdateJourny, new Object[] {strAdded, strUpdated});
        } else if (added > 0) {
            message = getString(R.string.mytripsv2__myTrips_AddJourny, new Object[] {strAdded});
        } else if (updated > 0) {
            message = getString(R.string.mytripsv2__myTrips_updateJourny, new Object[] {strUpdated});
        } else {
            message = "";
        }

        alertDialogBuilder.setMessage(message);
        // On proceed, each book gets check-in reminders and is inserted, then the sync time is
        // saved and the lists are rebuilt. Cancel saves nothing and leaves the stored sync time
        // unchanged, so a later resume may sync again.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog__proceed), (dialog, id) -> {
            // A zero-delay post runs the saving work on a later turn of the message loop, after
            // the click handler has returned and the dialog has been dismissed.
            new Handler().postDelayed(() -> {
                for (Book b : books) {
                    tripsController.scheduleCheckinReminders(b);
                    UserProfile.getInstance().insertBook(b);
                }

                saveLastEnrichTime();
                reloadBookings();
                selectTab(currentTab);
            }, 0);

            dialog.dismiss();
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog__cancel), (dialog, id) -> dialog.dismiss());
        alertDialogBuilder.show();
    }

    /**
     * These static helpers give code outside this class access to the fragment's state and
     * methods. Each one forwards to the given instance without adding any logic.
     */
    public static Snackbar getSnackbar(MyTripsFragment fragment) {
        return fragment.snackbar;
    }

    public static void persistEnrichTime(MyTripsFragment fragment) {
        fragment.saveLastEnrichTime();
    }

    public static List<Book> getBookings(MyTripsFragment fragment) {
        return fragment.allBookings;
    }

    public static List<Book> filterBookings(MyTripsFragment fragment, List<Book> bookings) {
        return fragment.filterByLastName(bookings);
    }

    public static void showUpdateJourneyDialog(MyTripsFragment fragment, int added, int updated, List<Book> books) {
        fragment.showUpdateDialog(added, updated, books);
    }

    public static BoardingChecker getController(MyTripsFragment fragment) {
        return fragment.tripsController;
    }

    public static void selectTabStatic(MyTripsFragment fragment, String tab) {
        fragment.selectTab(tab);
    }
}
