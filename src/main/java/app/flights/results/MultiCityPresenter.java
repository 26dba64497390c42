/*
 * Drives the multi-city results screen. It reads the legs from the shared shop-flights data and
 * tracks which flight option is chosen for each leg. It checks that the chosen legs run in time
 * order. It reprices the chosen itinerary and opens the fare details. Each leg click starts a
 * FlightSortTask, and its onSortComplete callback rebuilds the tab fragments and can animate a
 * scroll to the clicked leg. Repricing has two paths: the modify-booking path sends trip segments
 * to the modify reprice listener, and the new-booking path sends a passenger and option payload
 * whose JSON reply is handled here through onJsonResponse, checkEquivCurrency, chooseFare and
 * showFares. The host view is cast to MultiCityFlightsFragment throughout. State is shared through
 * AppController's booking session and stateBundle and through the two stored reprice responses.
 */
package app.flights.results;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking.modify.fare.ModifyFlightsFragment;
import app.flights.multicity.MultiCityFlightItemView;
import app.list.adapters.TabPagerAdapter;
import app.booking.support.FlightSortTask;
import app.booking.support.SortCallback;
import app.booking.support.TravelUtils;
import app.errors.ErrorMessages;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginalDestinationOptions;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookFlightSegment;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;
import aero.developer.itravel.foo.objects.multicity.MultiCityPassenger;
import aero.developer.itravel.foo.objects.multicity.MultiCityRepricePayload;
import aero.developer.itravel.foo.objects.multicity.RepriceResponse;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presentation layer for multi-city flight search
 */
public class MultiCityPresenter implements SortCallback, ResponseListener {

    /**
     * The activity hosting the multi city fragment
     */
    public FragmentActivity activity;
    /**
     * Reference to the view
     */
    public MultiCityHost view;
    /**
     * List of origin destination options.
     */
    public List<OriginalDestinationOptions> originDestinationOptions;
    /**
     * List of display options
     */
    public List<OptionObject> displayOptions;
    /**
     * the list containing all selected outbound options
     */
    public List<OutboundOption> selectedOptions = new ArrayList<>();

    /**
     * Payload of the multi-city reprice request
     */
    public MultiCityRepricePayload repricePayload;
    /**
     * Flag to determine if the view should scroll itself
     */
    public boolean scrollPending = false;
    /**
     * Passed to the rebuilt flights fragments; cleared while an option set is being selected
     */
    public boolean selectable = true;
    /**
     * Response callback of the modify-booking reprice
     */
    public ResponseListener repriceListener = new ModifyRepriceCallback(this);
    /**
     * Reprice response preferred while a concession passenger type is selected
     */
    public RepriceResponse regularResponse;
    /**
     * Reprice response received by this presenter
     */
    public RepriceResponse concessionResponse;
    /**
     * Concession passenger type code to apply
     */
    public String pendingConcessionPaxType;

    /**
     * Constructor
     */
    public MultiCityPresenter(FragmentActivity activity, MultiCityHost view) {
        // Stores the host and the leg list taken from AppController.shopFlights, which both must
        // be ready before the presenter is built.
        this.activity = activity;
        this.view = view;
        this.originDestinationOptions = AppController.shopFlights.getOriginDestinationOptionsList();
        // With a null or empty leg list, displayOptions stays null until onFlightClick fills it,
        // so getDisplayOptions can return null.
        if (originDestinationOptions != null && !originDestinationOptions.isEmpty()) {
            // Starts by showing the options of the first leg (index 0).
            this.displayOptions = TravelUtils.getOriginalOptions(originDestinationOptions.get(0));
        }
    }

    /**
     * @return the list of display options
     */
    public List<OptionObject> getDisplayOptions() {
        // Returns the live list without copying it; onSortComplete passes it to each new tab
        // fragment.
        return this.displayOptions;
    }

    /**
     * The function to apply the selection
     */
    public final void highlightFlight(View v) {
        // The clicked view must be a MultiCityFlightItemView and the host a
        // MultiCityFlightsFragment, or these casts throw ClassCastException.
        MultiCityFlightItemView selected = (MultiCityFlightItemView) v;
        int cityCount = ((MultiCityFlightsFragment) view).getCityCount();
        MultiCityFlightItemView temp;
        // Marks only the view whose loop index equals the clicked view's index and clears every
        // other non-null view. For example, with three cities and view 1 clicked, views 0 and 2
        // are deselected.
        for (int i = 0; i < cityCount; ++i) {
            temp= ((MultiCityFlightsFragment) view).getFlightView(i);
            if (temp != null) {
                temp.setFlightSelected(i == selected.getIndex());
            }
        }
    }

    /**
     * Build the list of selected options, keeping only the booking classes of the chosen cabin
     * @return the built list
     */
    public final List<OutboundOption> buildSelectedOptions() {

        // Result order follows leg order, with at most one option per leg; a leg with no flagged
        // option adds nothing, so the list can be shorter than the leg count.
        List<OutboundOption> result = new ArrayList<>();
        for (int i = 0; i < this.originDestinationOptions.size(); ++i) {
            for (OutboundOption outboundOption : this.originDestinationOptions.get(i).getOriginalDestinationOptions()) {
                // The first option flagged for multi-city is taken and the break skips the rest of
                // that leg's options.
                if (outboundOption.isSelectedForMultiCity()) {
                    // The cabin is read from the booking session for each chosen option and
                    // compared to localized resource strings without regard to case.
                    String cabin = TravelUtils.translateCapitalized(AppController.getBookingSession().getCabin());
                    // Economy keeps all booking classes. Business and First keep only the
                    // configured RBD codes, and any other cabin name leaves rbdCodes empty, which
                    // strips every booking class.
                    if (!cabin.equalsIgnoreCase(activity.getString(R.string.Economy))) {
                        List<String> rbdCodes = new ArrayList<>();
                        if (cabin.equalsIgnoreCase(activity.getString(R.string.Business))) {
                            rbdCodes = AppConfig.getInstance().getBusinessClassRBDs();
                        } else if (cabin.equalsIgnoreCase(activity.getString(R.string.First))) {
                            rbdCodes = AppConfig.getInstance().getFirstClassRBDs();
                        }
                        // Filters each flight's booking classes in place on the shared option
                        // objects. Calling this again with the same cabin gives the same lists,
                        // because filtering an already filtered list by the same codes removes
                        // nothing more.
                        for (Flight flight : outboundOption.getFlights()) {
                            List<BookingClassAvail> booking = new ArrayList<>();
                            for (BookingClassAvail classAvail : flight.getBookingClassAvails()) {
                                if (rbdCodes.contains(classAvail.getCode())) {
                                    booking.add(classAvail);
                                }
                            }
                            flight.setBookingClassAvails(booking);
                        }
                    }
                    result.add(outboundOption);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * In the modify-booking flow the request goes to repriceListener; otherwise a payload is built
     * and its reply comes back through this presenter or a session callback.
     */
    public void submitReprice() {
        if(BookFlightActivity.isModifyBookingFlow()) {
            // The static trip is read without a null check, so the modify flow needs
            // BookFlightActivity.trip to be set.
            Trip trip = BookFlightActivity.trip;
            String bookingRef = trip.getBookRef();
            List<Flight> selectedFlights = new ArrayList<>();
            List<Flight> flights;

            // Gathers the flights of the first selected option of each leg, in leg order, into one
            // flat list that becomes the new segments.
            for(int i = 0; i < originDestinationOptions.size(); ++i){
                for (OutboundOption option : originDestinationOptions.get(i).getOriginalDestinationOptions()) {
                    if (option.isSelectedForMultiCity()) {
                        flights = option.getFlights();
                        selectedFlights.addAll(flights);
                        break;
                    }
                }
            }

            // The booked segments from the trip and the segments built from the selected flights
            // are both sent, so the server sees the old and new itinerary together.
            List<ModifyBookFlightSegment> modifySegmentList = TravelUtils.getTripSegments(trip);
            List<ModifyBookFlightSegment> responseSegmentList = TravelUtils.buildModifySegments(selectedFlights, modifySegmentList);
            // departureAirportCode falls back to an empty string when any step of the booked
            // itinerary chain is missing.
            Book book = trip.getBook();
            // departure airport code of the booked itinerary
            String departureAirportCode = book != null && book.getAirReservations() != null
                            && book.getAirReservations().getOriginDestinationOptions() != null
                            && !book.getAirReservations().getOriginDestinationOptions().isEmpty()
                            && book.getAirReservations().getOriginDestinationOptions().get(0).getFlights() != null
                            && !book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().isEmpty()
                            && book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0) != null
                            && book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0).getDepartureAirport() != null
                    ? book.getAirReservations().getOriginDestinationOptions().get(0).getFlights().get(0).getDepartureAirport().getCode() :
                    "";
            // The booking reference, the booked departure code and both segment lists go out
            // together; the reply is handled by the ModifyRepriceCallback bound to this presenter.
            BookingHelper.repriceModifyFlights(this.activity, bookingRef, departureAirportCode, modifySegmentList, responseSegmentList, this.repriceListener);
        }else {
            // Both stored responses are cleared, so chooseFare and onError only see results of
            // this new request.
            BookingSession bookingSession = AppController.getBookingSession();
            this.regularResponse = null;
            this.concessionResponse = null;

            // build the payload and initialize the list
            this.repricePayload = new MultiCityRepricePayload();
            // Passing true lets a selected concession type replace the adult type code in the
            // first request.
            List<MultiCityPassenger> paxTypes = buildPassengers(true);
            this.repricePayload.setPassengerTypeQuantityList(paxTypes);
            // At least one leg must have a selected option, because the last element is read right
            // after the list is rebuilt.
            this.selectedOptions.clear();
            this.selectedOptions.addAll(buildSelectedOptions());
            bookingSession.setMultiCityOptions(this.selectedOptions);
            // The last selected leg is stored as the session's single outbound option.
            bookingSession.setOutboundOption(this.selectedOptions.get(this.selectedOptions.size() - 1));

            // build other details
            repricePayload.setAirlineVendorID(activity.getString(R.string.api_AIRLINE_CODE));
            // The payload holds the same list object as selectedOptions, so later changes to
            // selectedOptions also change the payload.
            repricePayload.setOriginDestinationOptions(this.selectedOptions);
            AppController.getInstance().setBookingSession(bookingSession);

            // The bundle is created only when absent; an existing bundle keeps whatever
            // "OutboundOption" entry it already holds.
            if (AppController.stateBundle == null) {
                AppController.stateBundle = new Bundle();
                AppController.stateBundle.putParcelable(
                        "OutboundOption", this.selectedOptions.get(this.selectedOptions.size() - 1));
            }

            // With a concession passenger selected, the reply goes to RepriceSessionCallback with
            // the session; otherwise onJsonResponse and onError here handle it.
            if (bookingSession.isConcessionPaxSelected()) {
                BookingHelper.repriceMultiCity(this.activity, this.repricePayload,
                        new RepriceSessionCallback(this, bookingSession));
            } else {
                BookingHelper.repriceMultiCity(this.activity, this.repricePayload, this);
            }
        }
    }

    /**
     * Moves a pending concession type into the session only if the session has none yet and the
     * pending value is non-empty. The pending value is then cleared so it is applied once.
     */
    public void applyConcessionPax(){
        if (!AppController.getBookingSession().isConcessionPaxSelected() &&
                !TextUtils.isEmpty(this.pendingConcessionPaxType)){
            AppController.getBookingSession().setConcessionPaxSelected(true);
            AppController.getBookingSession().setConcessionPaxType(this.pendingConcessionPaxType);
            this.pendingConcessionPaxType = null;
        }
    }

    /**
     * Begin a normal reprice process
     */
    public final void repriceRegular() {
        // Requires repricePayload from an earlier non-modify submitReprice. Only the passenger
        // list is rebuilt; the selected options are kept. Adults are always sent with the ADT
        // type.
        List<MultiCityPassenger> paxTypes = buildPassengers(false);
        // repricePayload must already exist from a non-modify submitReprice, or this line throws
        // NullPointerException.
        this.repricePayload.setPassengerTypeQuantityList(paxTypes);
        // The reply goes to RepriceCallback rather than this presenter, so it does not pass
        // through onJsonResponse here.
        BookingHelper.repriceMultiCity(this.activity, this.repricePayload,
                new RepriceCallback(this));
    }

    /**
     * Rebuilds the selected options, so the cabin filter runs again. It keeps the response in the
     * static field on ListOfPassengersActivity and updates the session before opening details.
     */
    public static void applyModifyResponse(MultiCityPresenter presenter, ModifyRepriceResponse result) {
        presenter.selectedOptions.clear();
        presenter.selectedOptions.addAll(presenter.buildSelectedOptions());
        ListOfPassengersActivity.modifyRepriceResponse = result;

        AppController.getBookingSession().setMultiCityOptions(presenter.selectedOptions);
        // Like submitReprice, this needs at least one selected leg, since the last element is
        // read.
        AppController.getBookingSession().setOutboundOption(presenter.selectedOptions.get(presenter.selectedOptions.size() - 1));

        // The pattern "0.#" keeps at most one decimal and drops a trailing zero. For example,
        // 125.46 becomes "125.5" and 100.0 becomes "100".
        DecimalFormat df = new DecimalFormat("0.#");
        ((MultiCityFlightsFragment) presenter.view).openFlightDetails(new ArrayList<>(presenter.selectedOptions),
                df.format(result.getConsolidatedReissueAmount()), result.getReissueFareCurrency());
    }

    /**
     * Handle the reprice response
     * @param response server response
     */
    @Override
    public void onJsonResponse(JSONObject response) {
        if (response != null) {
            // Every parsed reply is stored as concessionResponse, whatever passenger type was
            // sent.
            this.concessionResponse = new Gson().fromJson(response.toString(), RepriceResponse.class);
            // Success means a fare-price block with no errors. An error list takes its first
            // system message, and a missing body or block falls back to the service-down text.
            if (this.concessionResponse != null && this.concessionResponse.getAirFarePriceRS() != null &&
                    (this.concessionResponse.getAirFarePriceRS().getErrors() == null || this.concessionResponse.getAirFarePriceRS().getErrors().isEmpty())) {
                checkEquivCurrency();
            } else if (this.concessionResponse != null && this.concessionResponse.getAirFarePriceRS() != null &&
                    (this.concessionResponse.getAirFarePriceRS().getErrors() != null && !this.concessionResponse.getAirFarePriceRS().getErrors().isEmpty())) {
                // onError may still go on to show a fare, when a concession passenger is selected
                // and regularResponse is set.
                onError(ErrorMessages.getErrorMessageSystemFirst(this.concessionResponse.getAirFarePriceRS().getErrors()));
            } else {
                onError(activity.getString(R.string.error__service_down));
            }
        } else {
            onError(activity.getString(R.string.error__service_down));
        }
    }

    /**
     * Verify if there is a foreign currency string
     */
    public final void checkEquivCurrency(){
        String currency;
        RepriceResponse response = null;
        // Uses regularResponse when a concession passenger is selected and it exists; otherwise
        // concessionResponse, which may be null.
        if (AppController.getBookingSession().isConcessionPaxSelected() && this.regularResponse != null) {
            response = this.regularResponse;
        } else {
            response = this.concessionResponse;
        }
        // The guard checks getCurrencyCode but the next step reads the multi-city equivalent
        // currency. If any link is missing, nothing happens: no dialog, no fetch, no fare.
        if (response != null && response.getAirFarePriceRS() != null && response.getAirFarePriceRS().getPricedItineraries() != null
                && !response.getAirFarePriceRS().getPricedItineraries().isEmpty()
                && response.getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown() != null &&
                response.getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown().getCurrencyCode() != null) {
            currency = response.getAirFarePriceRS().getPricedItineraries().get(0)
                    .getPtcFareBreakdown().getEquivCurrencyForMultiCity();
            // A foreign currency first fetches exchange rates, and CurrencyExchangeCallback
            // receives the currency; a local one goes straight to chooseFare.
            if(TravelUtils.isForeignCurrency(currency)){
                BookingHelper.fetchCurrencyExchange(((MultiCityFlightsFragment)view).getActivity(), currency, true, new CurrencyExchangeCallback(this, currency));
            } else {
                chooseFare();
            }
        }
    }

    /**
     * Show the error, unless a stored response can still be used
     * @param responseString error message
     */
    @Override
    public void onError(String responseString) {
        // Falls back to the stored regularResponse so a failed request can still lead to a fare
        // when a concession passenger is selected; otherwise the message is shown in an alert.
        if (AppController.getBookingSession().isConcessionPaxSelected() && this.regularResponse != null) {
            checkEquivCurrency();
        } else {
            TravelUtils.showAlertDialog(activity.getString(R.string.deals__dialog_Title), responseString, null, activity, true);
        }
    }

    /**
     * Display pricing dialog to user
     */
    public final void chooseFare() {
        // Without regularResponse the concessionResponse is shown. Without concessionResponse the
        // regularResponse is shown. When both exist, their totals are compared.
        if(regularResponse == null){
            showFares(false);
        } else if (concessionResponse == null) {
            showFares(true);
        } else if (TravelUtils.getTotalFare(regularResponse) > TravelUtils.getTotalFare(concessionResponse)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.concessionary_cheaper_text));

            // This button shows concessionResponse through showFares(false), which also resets the
            // session to a non-concession ADT booking.
            builder.setPositiveButton(activity.getString(R.string.concessionary_regular_continue_text), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                showFares(false);
            });

            // This button sends a new request with adults as ADT, answered by RepriceCallback.
            builder.setNegativeButton(activity.getString(R.string.concessionary_continue_text), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                repriceRegular();
            });

            android.app.AlertDialog dialog = builder.create();
            // The dialog must be shown before getButton is called, because AlertDialog only
            // creates its buttons when shown.
            dialog.show();

            // stack the dialog buttons vertically on older platforms
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Button pButton = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
                Button nButton = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
                LinearLayout positiveParent = (LinearLayout) pButton.getParent();
                LinearLayout negativeParent = (LinearLayout) nButton.getParent();
                // The orientation is changed only if the parent's layout params are
                // LinearLayout.LayoutParams; the width change below runs either way.
                if (positiveParent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    positiveParent.setOrientation(LinearLayout.VERTICAL);
                    negativeParent.setOrientation(LinearLayout.VERTICAL);
                }

                // The positive button's params object is given to both buttons, so both get the
                // same full width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pButton.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;

                pButton.setLayoutParams(params);
                nButton.setLayoutParams(params);
            }

        } else {
            repriceRegular();
        }
    }

    /**
     * Method to create a custom object list to display
     * header objects and normal flight items
     */
    public void buildMultiCityList(List<OptionObject> result, Map<Integer, AdditionalInformation> additionalInfoMap) {

        // additionalInfoMap must not be null. The copy is keyed by trip index, and a missing index yields a
        // null info.
        Map<Integer, AdditionalInformation> infoByTrip = new HashMap<>();
        infoByTrip.clear();
        infoByTrip.putAll(additionalInfoMap);

        // Builds one flat list for the session in which each trip's header comes right before that
        // trip's flight items.
        List<Object> subList;
        List<Object> fullList = new ArrayList<>();

        String headerTitle;
        List<Flight> temporaryList;
        AdditionalInformation info;

        // Each option must have at least one flight, since the first flight's departure and the
        // last flight's arrival are read without checks.
        for (int i = 0; i < result.size(); i++) {
            TripHeaderItem header = new TripHeaderItem();
            // The date text must match the "yyyy-MM-dd'T'HH:mm:ss.SSS" pattern to parse.
            Date depDate = TravelUtils.parseDate(result.get(i).getFlights().get(0).getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            // header title with the departure date and the trip number
            headerTitle = activity.getString(R.string.trip_details_title,
                    TravelUtils.formatDateInAppLocale(depDate, "MMMM d"), String.valueOf(i + 1));

            // The info for trip index i may be null when the map has no such key; it is passed on
            // as it is.
            temporaryList = TravelUtils.toFlightList(infoByTrip.get(i), result.get(i).getFlights());
            subList = TravelUtils.buildFlightItems(temporaryList, result.get(i));

            // fill the header of this trip
            header.title = headerTitle;
            info = infoByTrip.get(i);
            header.additionalInfo = info;
            header.flights = temporaryList;
            header.option = result.get(i);
            // The arrival airport and time come from the trip's last flight, so a connecting trip
            // shows its final stop.
            header.arrivalAirport = result.get(i).getFlights().get(result.get(i).getFlights().size() - 1).getArrivalAirport();
            header.arrScheduled = result.get(i).getFlights().get(result.get(i).getFlights().size() - 1).getArrByPriority();
            fullList.add(header);
            fullList.addAll(subList);
        }

        // The result is stored in the booking session, not returned.
        AppController.getBookingSession().setmultiCity_objectsList(fullList);
    }

    /**
     * Returns false and shows an error dialog on the first time conflict with another chosen leg;
     * otherwise returns true.
     */
    public boolean validateSelection(OptionObject selectedOption) {
        String departure = null;
        String arrival = null;

        // departure is the first flight's time and arrival the last flight's. A null option, empty
        // flights or null end flights leave them null and skip the checks that need them.
        if(selectedOption != null){
            if(selectedOption.getFlights() != null && !selectedOption.getFlights().isEmpty()) {
                departure = selectedOption.getFlights().get(0) != null ? selectedOption.getFlights().get(0).getDepByPriority() : null;
                arrival = selectedOption.getFlights().get(selectedOption.getFlights().size() - 1) != null ?
                        selectedOption.getFlights().get(selectedOption.getFlights().size() - 1).getArrByPriority() : null;
            }
        }

        // Only legs other than the current one are checked, and only when their view exists and
        // reports a finished selection.
        for (int i = 0; i < originDestinationOptions.size(); i++) {
            if (i != ((MultiCityFlightsFragment) view).currentIndex) {
                MultiCityFlightItemView item = ((MultiCityFlightsFragment) view).getFlightView(i);
                if (item != null && item.isSelectionDone()) {
                    for (OutboundOption outboundOption : originDestinationOptions.get(i).getOriginalDestinationOptions()) {
                        if (outboundOption.isSelectedForMultiCity()) {

                            String existingDeparture, existingArrival;

                            // an earlier leg must arrive before the selection departs, a later leg must depart after it arrives
                            if (i < ((MultiCityFlightsFragment) view).currentIndex) {
                                existingArrival = null;
                                if(outboundOption.getFlights() != null && !outboundOption.getFlights().isEmpty() &&
                                        outboundOption.getFlights().get(outboundOption.getFlights().size() - 1) != null){
                                    existingArrival = outboundOption.getFlights().get(outboundOption.getFlights().size() - 1).getArrByPriority();
                                }
                                if (departure != null && existingArrival != null) {

                                    Date dep = TravelUtils.parseDate(departure, "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                    Date arr = TravelUtils.parseDate(existingArrival, "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                    // A time that fails to parse skips the check rather than
                                    // rejecting the selection.
                                    if (dep != null && arr != null && dep.before(arr)) {
                                        TravelUtils.showServiceErrorDialog(activity.getString(R.string.multicity_select_departs_error),
                                                null, activity, true);
                                        return false;
                                    }
                                }
                            } else if (i > ((MultiCityFlightsFragment) view).currentIndex) {
                                // Checks a later leg. For example, if the candidate arrives at
                                // 14:00 and the later leg departs at 13:00, the selection is
                                // rejected.
                                existingDeparture = null;
                                if(outboundOption.getFlights() != null && !outboundOption.getFlights().isEmpty() &&
                                        outboundOption.getFlights().get(0) != null){
                                    existingDeparture = outboundOption.getFlights().get(0).getDepByPriority();
                                }
                                if (arrival != null && existingDeparture != null) {
                                    Date arr = TravelUtils.parseDate(arrival, "yyyy-MM-dd'T'HH:mm:ss.SSS");
                                    Date dep = TravelUtils.parseDate(existingDeparture, "yyyy-MM-dd'T'HH:mm:ss.SSS");

                                    if (arr != null && dep != null && dep.before(arr)) {
                                        TravelUtils.showServiceErrorDialog(activity.getString(R.string.multicity_select_arrives_error),
                                                null, activity, true);
                                        return false;
                                    }
                                }
                            }
                            // Only the first selected option of each leg is compared.
                            break;
                        }
                    }
                }
            }
        }

        return true;
    }

    public void onFlightClick(View v) {
        MultiCityFlightItemView flightContainer = (MultiCityFlightItemView) v;

        // Clicking the leg that is already selected does nothing, so no sort runs.
        if (flightContainer.isFlightSelected()) {
            return;
        }

        String headerTitle;
        String origin, destination;
        Airport originObject, destinationObject;

        int cityCount = ((MultiCityFlightsFragment) view).getCityCount();
        for (int i = 0; i < cityCount; i++) {
            MultiCityFlightItemView temp = ((MultiCityFlightsFragment) view).getFlightView(i);
            if (temp != null) {
                if (i == flightContainer.getIndex()) {
                    temp.setFlightSelected(true);

                    // Replaces displayOptions with the clicked leg's options; onSortComplete
                    // passes this list to the new tabs.
                    displayOptions = TravelUtils.getOriginalOptions(originDestinationOptions.get(i));

                    if(!displayOptions.isEmpty() && !displayOptions.get(0).getFlights().isEmpty()) {
                        originObject = displayOptions.get(0).getFlights().get(0).getDepartureAirport();
                        // The header destination is the first flight's arrival for a direct
                        // option, otherwise the last flight's arrival. For a two-flight option
                        // that is flight 2's arrival city.
                        destinationObject = displayOptions.get(0).isDirectFlight() ?
                                displayOptions.get(0).getFlights().get(0).getArrivalAirport() :
                                displayOptions.get(0).getFlights().get(
                                        displayOptions.get(0).getFlights().size() - 1).getArrivalAirport();

                        origin = originObject.getAirportCityByLocale();
                        destination = destinationObject.getAirportCityByLocale();

                        headerTitle = activity.getString(R.string.flightstatus__trip_to, origin, destination);
                        ((MultiCityFlightsFragment) this.view).setMultiCityData(headerTitle);
                    }

                    // selectable is cleared before the sort starts so the rebuilt tabs are created
                    // without the show animation; onSortComplete sets it back.
                    FlightSortTask sortTask = new FlightSortTask(activity, this);
                    selectable = false;
                    sortTask.selectOptionSet(i);
                    ((MultiCityFlightsFragment) this.view).setCurrentIndex(i);
                } else {
                    temp.setFlightSelected(false);
                }
            }
        }
    }

    /**
     * Runs when the sort task ends. The tabs are rebuilt only when the pager and its adapter exist
     * and the fragment is attached, and the scroll may run either way.
     */
    @Override
    public void onSortComplete() {
        if (((MultiCityFlightsFragment)view).pagerAdapter != null && ((MultiCityFlightsFragment)view).viewPager != null
                && ((MultiCityFlightsFragment)view).isAdded()) {

            ((MultiCityFlightsFragment)view).pagerAdapter = new TabPagerAdapter(((MultiCityFlightsFragment)view).getChildFragmentManager());

            // Creates one ModifyFlightsFragment per entry of the tab title array, each bound to
            // the current route index and to the host as its selection callback.
            for(int i = 0; i < ((MultiCityFlightsFragment)view).tabTitles.length(); i++){
                int tabId = ((MultiCityFlightsFragment)view).tabTitles.getResourceId(i, 0);
                String tabName = ((MultiCityFlightsFragment)view).getString(tabId);

                ModifyFlightsFragment fragment = ModifyFlightsFragment.newInstance(
                        tabId, ((MultiCityFlightsFragment)view).presenter.getDisplayOptions(), ((MultiCityFlightsFragment)view).flowType, true, (MultiCityFlightsFragment)view);

                fragment.setRouteIndex(((MultiCityFlightsFragment)view).currentIndex);
                // Animation follows selectable, which is false when this follows onFlightClick and
                // true otherwise.
                fragment.setAnimateOnShow(selectable);
                fragment.setMultiCityCallback((FlightSelectionListener) ((MultiCityFlightsFragment)view));

                TabPagerAdapter adapter = ((MultiCityFlightsFragment)view).pagerAdapter;
                adapter.fragments.add(fragment);
                adapter.titles.add(tabName);
            }

            ((MultiCityFlightsFragment)view).viewPager.setAdapter(((MultiCityFlightsFragment)view).pagerAdapter);

            // The progress dialog is dismissed only on the rebuild path.
            DialogHelper.dismissProgressDialog();
        }

        // Reset after every sort so later rebuilds animate again.
        selectable = true;

        if (scrollPending) {
            scrollPending = false;

            int currentIndex = ((MultiCityFlightsFragment)view).currentIndex;
            MultiCityFlightItemView flight = ((MultiCityFlightsFragment)view).getFlightView(currentIndex);
            // Only xCoordinateEnd gets the flight's x position here; the current view must not be
            // null. xCoordinateStart is set just below.
            int xCoordinateStart, xCoordinateEnd = (int) flight.getX();

            // If the view has scrolled past the flight, the scroll restarts from 0. For example,
            // with scrollX 700 and x 600 it starts at 0 with distance 600. With scrollX 100 and x
            // 600 it starts at 100 with distance 500.
            if (((MultiCityFlightsFragment)view).getScrollX() > xCoordinateEnd) {
                xCoordinateStart = 0;
            } else {
                xCoordinateStart = ((MultiCityFlightsFragment)view).getScrollX();
            }

            xCoordinateEnd -= xCoordinateStart;
            // Integer division, so a distance of 500 gives 20 and a distance of 24 gives 0.
            int xSpeed = xCoordinateEnd / 25;

            CountDownTimer countDownTimer = new ScrollTimer(this, 500, 20, xCoordinateStart, xSpeed,
                    xCoordinateEnd, flight);

            // The timer starts 300 ms later on the Handler of the thread running this method.
            new Handler().postDelayed(countDownTimer::start, 300);
        }
    }

    /**
     * true shows regularResponse. false shows concessionResponse and resets the session to a
     * non-concession ADT booking.
     */
    public final void showFares(boolean concession) {
        RepriceResponse response;

        if (concession) {
            response = this.regularResponse;
        } else {
            response = this.concessionResponse;
            AppController.getBookingSession().setConcessionPaxSelected(false);
            AppController.getBookingSession().setConcessionPaxType("ADT");
        }
        // The chosen response, possibly null, becomes the session's multi-city reprice response.
        AppController.getBookingSession().setMultiCityRepriceResponse(response);

        if (response != null && response.getAllFareRules() != null) {
            // AppController.stateBundle must not be null here; submitReprice creates it if it is
            // absent.
            AppController.stateBundle.putSerializable("fareRulesBundle", (Serializable) response.getAllFareRules());
        }

        // The total comes from TravelUtils.getTotalFare on the chosen response before the currency
        // is read.
        String price = TravelUtils.formatPrice(String.valueOf(TravelUtils.getTotalFare(response)));
        // The currency stays empty unless the first priced itinerary has a fare breakdown.
        String currency = "";
        if (response != null && response.getAirFarePriceRS() != null &&
                    response.getAirFarePriceRS().getPricedItineraries() != null && !response.getAirFarePriceRS().getPricedItineraries().isEmpty() &&
                    response.getAirFarePriceRS().getPricedItineraries().get(0) != null &&
                    response.getAirFarePriceRS().getPricedItineraries().get(0).getPtcFareBreakdown() != null) {
                currency = response.getAirFarePriceRS().getPricedItineraries().get(0)
                        .getPtcFareBreakdown().getEquivCurrencyForMultiCity();
            }
        ((MultiCityFlightsFragment) view).openFlightDetails(new ArrayList<>(selectedOptions), price, currency);
    }

    /**
     * Builds the passenger type quantities of the reprice request;
     * the adult type is replaced by a selected concession type when applyConcessionType is true
     */
    public final List<MultiCityPassenger> buildPassengers(boolean applyConcessionType) {
        // Always returns adult, child and infant entries in that order, even with zero counts; a
        // young-adult entry is added only when its count is above zero.
        BookingSession bookingSession = AppController.getBookingSession();

        List<MultiCityPassenger> paxType = new ArrayList<>();

        MultiCityPassenger adult = new MultiCityPassenger();
        MultiCityPassenger child = new MultiCityPassenger();
        MultiCityPassenger infant = new MultiCityPassenger();

        adult.setPassengerQuantity(bookingSession.getAdultCount());
        // For example, with concession type selected and applyConcessionType true, two adults are
        // sent under the session's concession code; with false they are sent as ADT.
        if (applyConcessionType && bookingSession.isConcessionPaxSelected()) {
            adult.setPassengerTypeCode(bookingSession.getConcessionPaxType());
        } else {
            adult.setPassengerTypeCode("ADT");
        }

        child.setPassengerQuantity(bookingSession.getChildCount());
        child.setPassengerTypeCode("CNN");

        // With 2 adults, 1 child and no infants or young adults the list is ADT×2, CNN×1, INF×0.
        infant.setPassengerQuantity(bookingSession.getInfantCount());
        infant.setPassengerTypeCode("INF");

        paxType.add(adult);
        paxType.add(child);
        paxType.add(infant);

        // The young-adult entry comes last, after the three fixed entries.
        if (bookingSession.getYoungAdultCount() > 0) {
            MultiCityPassenger youthAdult = new MultiCityPassenger();
            youthAdult.setPassengerTypeCode("YA");
            youthAdult.setPassengerQuantity(bookingSession.getYoungAdultCount());
            paxType.add(youthAdult);
        }

        return paxType;
    }

}
