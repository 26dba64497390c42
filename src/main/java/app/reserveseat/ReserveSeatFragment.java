/*
 * Shows each leg of the current booking as a pager of seat cards, with a passenger list below that
 * follows the card in view. onCreate clears seat requests and rebuilds meal and wheelchair
 * requests for every passenger on every leg. onCreateView gathers the legs from the booking
 * session and wires both adapters, the page indicator and the forward button. Card clicks return
 * through openSeatMap, which hands the chosen leg to SeatMapManager. Meal choices return through
 * requestSsr, which may offer to copy the meal to the passenger's other legs. State is shared
 * through the AppController booking session, which several methods read and store back.
 */
package app.reserveseat;

import app.AppFragment;
import app.callbacks2.SsrCallback;
import app.seatmap.SeatMapManager;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.flight.ssr.SsrType;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customview.RecyclerViewIndicator;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.booking.payment.ui.BillDeskPaymentFragment;
import app.ui.gst.GstSelectFragment;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Display seatMap for designated flight
 *
 */
public class ReserveSeatFragment extends AppFragment implements SeatMapManager.SeatMapListener, SsrCallback
{

    public PassengerSeatAdapter passengerAdapter;
    public RecyclerViewPager pager;
    public SeatCardAdapter seatAdapter;
    public SeatMapManager presenter;
    /**
     * Index into the flights list of the card in view. Only page changes that land inside that
     * list update it.
     */
    public int currentIndex = 0;
    /**
     * Holds one flag per selected passenger, all false after onCreate. requestSsr sets a
     * passenger's flag once that passenger has seen the meal alert, so the alert appears at most
     * once per passenger.
     */
    public ArrayList<Boolean> ssrAlerted = new ArrayList<>();
    /**
     * Computed only on the first onCreateView, from the seat reservation mode and the number of
     * legs.
     */
    public boolean seatSelectionEnabled = false;
    /**
     * Maps leg index to a flag. When seat selection is enabled, every leg from 0 to n-1 starts as
     * true, and onResume opens the first true one.
     */
    public HashMap<Integer, Boolean> seatSelectedMap = new HashMap<>();
    /**
     * Pager position of the last seat map opened, set by openSeatMap and by the auto-open in
     * onResume.
     */
    public int lastPosition = 0;
    /**
     * Guards the one-time setup in onCreateView, so rebuilding the view keeps the earlier seat
     * flags.
     */
    public boolean initialized = false;
    /**
     * When true, onResume opens the seat map for the first flagged leg without a card click.
     */
    public boolean pendingAutoSelect = false;
    /**
     * Recomputed from the session in onResume, and onBackPressed uses it to decide whether to warn
     * before leaving.
     */
    public boolean noSeatRequests = false;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.reserveseatfragment, container, false);
        FloatingActionButton btnUp = (FloatingActionButton) root.findViewById(R.id.btn_forward_reserveSeat);
        pager = (RecyclerViewPager) root.findViewById(R.id.list);
        RecyclerViewIndicator indicator = (RecyclerViewIndicator) root.findViewById(R.id.indicator_circle);
        // In right-to-left locales the pager and the indicator are forced to left-to-right layout
        // and the button takes the ltr arrow; other locales get the rtl arrow.
        if(TravelUtils.isRightToLeft()) {
            ViewCompat.setLayoutDirection(pager, View.LAYOUT_DIRECTION_LTR);
            ViewCompat.setLayoutDirection(indicator,
                View.LAYOUT_DIRECTION_LTR);
            btnUp.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(),
                R.drawable.ic_back_arrow_ltr));
        } else {
            btnUp.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(),
                R.drawable.ic_back_arrow_rtl));
        }
        btnUp.setOnClickListener(view -> {
            Fragment fragment = null;
            // Picks the next screen in this order. A booking summary comes first, when the
            // show_payment_booking resource is false. Next is GST selection for the AI airline on
            // domestic trips. Then BillDesk payment, either when shopFlights uses it or for
            // multi-city trips in Indian currency. Otherwise it is the standard payment screen.
            if (!getResources().getBoolean(R.bool.show_payment_booking))
                fragment = new  BookingSummaryFragment();
            else if (TravelUtils.isAirlineAI() && TravelUtils.isDomesticTrip()) {
                fragment = new  GstSelectFragment();
            }else if (AppController.shopFlights.isBillDesk())
            {
                fragment = new BillDeskPaymentFragment();
            }
            else if (TravelUtils.isMultiCityIndianCurrency())
            {
                fragment = new BillDeskPaymentFragment();
            }
            else
            {
                fragment = new PaymentFragment();
            }
            fragment.setArguments(getArguments());
            // The next screen receives a copy of AppController.stateBundle, and this second
            // setArguments call replaces the bundle set just above.
            Bundle bundle = new Bundle(AppController.stateBundle);
            fragment.setArguments(bundle);
            DialogHelper.showFragment(getActivity(), fragment, true, true);
        });

        //Initialize fragment data
        List<Flight> flights = new ArrayList<>();
        BookingSession session = AppController.getBookingSession();
        // Legs are collected in travel order. That is every multi-city option in turn, or the
        // outbound option followed by the return option, skipping null options.
        if (session.isMultiCityFlow())
        {
            for (OutboundOption option :  session.getMultiCityOptions())
            {
                if (option != null)
                {
                    for (int i = 0; i < option.getFlights().size(); i++)
                    {
                        Flight flight = option.getFlights().get(i);
                        // Within each option the first leg gets false and every later leg true. A
                        // two-leg outbound plus a one-leg return gives false, true, false.
                        flight.setDirectFlight(i > 0);
                        flights.add(flight);
                    }
                }
            }
        }
        else
        {
            OptionObject outbound = session.getOutboundOption();
            if (outbound != null)
            {
                for (int i = 0; i < outbound.getFlights().size(); i++)
                {
                    Flight flight = outbound.getFlights().get(i);
                    flight.setDirectFlight(i > 0);
                    flights.add(flight);
                }
            }
            OptionObject inbound = session.getReturnOption();
            if (inbound != null)
            {
                for (int i = 0; i < inbound.getFlights().size(); i++)
                {
                    Flight flight = inbound.getFlights().get(i);
                    flight.setDirectFlight(i > 0);
                    flights.add(flight);
                }
            }
        }
        if (!initialized)
        {
            // Seat selection needs a reservation mode above zero and more than one leg. With three
            // legs the map becomes 0, 1 and 2, all true.
            seatSelectionEnabled = AppConfig.getInstance().getSeatReservationMode() > 0 && flights.size() > 1;
            if (seatSelectionEnabled)
            {
                for (int i = 0; i < flights.size(); i++)
                    seatSelectedMap.put(i, true);
            }
            initialized = true;
        }

        seatAdapter = new SeatCardAdapter(flights, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);

        pager.addOnPageChangedListener((oldPosition, newPosition) -> {

            // A page past the end of the flights list leaves currentIndex as it was. The passenger
            // list is then handed the leg at currentIndex, which rebinds all its rows.
            if (newPosition < flights.size())
            {
                currentIndex = newPosition;
            }
            if (currentIndex > -1 && currentIndex < flights.size())
                passengerAdapter.setFlight(flights.get(currentIndex));
        });
        pager.setAdapter(seatAdapter);

        //Initialize reserve seat card flights for passengers
        final List<Passenger> selecteds = AppController.getBookingSession().getSelectedPassengers();
        RecyclerView passengerListView = (RecyclerView) root.findViewById(R.id.passengerList);
        LinearLayoutManager paxLayoutManager = new LinearLayoutManager(getContext());
        passengerListView.setLayoutManager(paxLayoutManager);
        passengerListView.setNestedScrollingEnabled(false);
        passengerListView.addItemDecoration(new DividerItemDecoration());
        passengerListView.setHasFixedSize(true);
        // Passenger rows use the plain passenger list rather than API mode. They start on the leg
        // at currentIndex only when that index exists.
        passengerAdapter = new PassengerSeatAdapter(getActivity(), selecteds, this);
        if (flights.size() > currentIndex)
            passengerAdapter.setFlight(flights.get(currentIndex));
        passengerListView.setAdapter(passengerAdapter);

        // Dimension values go through indicator.toPx before use, and the indicator is given one
        // dot per leg.
        indicator.setIndicatorWidth(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        indicator.setIndicatorHeight(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        indicator.setCornerRadius(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_8)));
        indicator.setIndicatorGap(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        indicator.setSelectColor(DialogHelper.getColorById(R.color.light_blue));
        indicator.setupWithPager(pager, seatAdapter.flights.size());

        // Initialize price list
        PriceBreakDown priceLayout =
            (PriceBreakDown) root.findViewById(R.id.priceBreakDownLayout);
        // Refreshes the price breakdown each time the view is built.
        priceLayout.updateBreakdown();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (AppController.getBookingSession() != null)
        {
            // Clears seat requests each time the fragment is created, so an earlier visit's seat
            // choices do not carry into this one. The emptied list is what onResume later reads
            // into noSeatRequests.
            AppController.getBookingSession().clearSeatRequests();
        }
        BookingSession session = AppController.getBookingSession();
        // Meal and wheelchair lists are rebuilt from the passenger profiles, then the session is
        // stored back into AppController.
        session.setMealsSSR(buildSsrRequests(SsrType.MEAL));
        session.setWheelSSR(buildSsrRequests(SsrType.WHEELCHAIR));
        AppController.getInstance().setBookingSession(session);
        ssrAlerted = new ArrayList<>();
        List<Passenger> selecteds = AppController.getBookingSession().getSelectedPassengers();
        if (selecteds != null && !selecteds.isEmpty())
        {
            for (int i = 0; i < selecteds.size(); i++)
            {
                ssrAlerted.add(false);
            }
        }
        // SeatMapManager reports back to this fragment as its SeatMapListener.
        presenter = new SeatMapManager(this);
    }

    /**
     * Builds one request per passenger per leg, the cross product of both lists. Two passengers on
     * three legs give six requests, each with quantity 1. Legs are gathered in the same order as
     * in onCreateView, but options whose flight list is null or empty are skipped. Passengers with
     * no first or last name are skipped. The code comes from the passenger's special meal or
     * wheelchair field, is null for any other type and may itself be null, so requests are
     * produced even when nothing was chosen.
     */
    public final List<SimpleSSRRequest> buildSsrRequests(SsrType type)
    {
        BookingSession session = AppController.getBookingSession();
        List<SimpleSSRRequest> requests = new ArrayList<>();
        final List<Passenger> passengers = AppController.getBookingSession().getSelectedPassengers();
        List<Flight> flights = new ArrayList<>();
        if (session.isMultiCityFlow())
        {
            for (OutboundOption flight : session.getMultiCityOptions())
            {
                if (flight.getFlights() != null && !flight.getFlights().isEmpty())
                {
                    flights.addAll(flight.getFlights());
                }
            }
        }
        else
        {
            OptionObject outbound  = session.getOutboundOption();
            OptionObject inbound = session.getReturnOption();

            if (outbound != null && outbound.getFlights() != null && !outbound.getFlights().isEmpty())
            {
                flights.addAll(outbound.getFlights());
            }
            if (inbound != null && inbound.getFlights() != null && !inbound.getFlights().isEmpty())
            {
                flights.addAll(inbound.getFlights());
            }
        }

        if(passengers != null && !passengers.isEmpty() && !flights.isEmpty()) {
            for (Passenger passenger : passengers) {
                for (Flight flight : flights) {
                    if (passenger != null && flight != null &&
                        passenger.getFirstName() != null && passenger.getLastName() != null) {
                        String departureAirport = flight.getDepartureAirport().getCode();
                        String arrivalAirport = flight.getArrivalAirport().getCode();
                        String flightNumber = flight.getFlightNumber();
                        String passengerFirstName = passenger.getFirstName();
                        String passengerLastName = passenger.getLastName();
                        String passengerTitle = passenger.getTitle() != null ? passenger.getTitle()
                            .replace("Title_", "").replaceAll("\\.", "") : null;
                        String code = null;
                        if (type == SsrType.MEAL) {
                            code = passenger.getSpecialMeal();

                        } else if (type == SsrType.WHEELCHAIR) {
                            code = passenger.getWheelchair();
                        }
                        SimpleSSRRequest request = new SimpleSSRRequest();
                        request.setArrAirport(arrivalAirport);
                        request.setDepAirport(departureAirport);
                        request.setFlightNum(flightNumber);
                        request.setGivenName(passengerFirstName);
                        request.setSurname(passengerLastName);
                        request.setTitle(passengerTitle);
                        request.setSSRcode(code);
                        request.setQuantity(1);
                        requests.add(request);
                    }
                }
            }
        }
        return requests;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Plays the pager hint animation starting from the current card.
        TravelUtils.animatePagerHint(pager, currentIndex, false);
    }
    @Override
    public void updateSsr(Flight flight, PassengerApi api, String from, String to) {
        // no op
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the host is ListOfPassengersActivity is its shared toolbar reset and emptied.
        if (getActivity() instanceof ListOfPassengersActivity) {
            ((ListOfPassengersActivity) getActivity()).resetToolbar();
            ((ListOfPassengersActivity) getActivity()).getToolbarContent().removeAllViews();
        }
        // Any seat request already in the session turns on the leave-screen warning in
        // onBackPressed.
        noSeatRequests = AppController.getBookingSession().getSeatRequests().isEmpty();
        // A reservation mode above zero titles the screen for seat reservation; otherwise it is
        // titled for special services.
        if (AppConfig.getInstance().getSeatReservationMode() > 0)
            getActivity().setTitle(getResources().getString(R.string.reserveSeats));
        else
            getActivity().setTitle(getResources().getString(R.string.select_special_services_title));
        if (pendingAutoSelect)
        {
            // Walks the legs in index order and opens the priced seat map for the first one
            // flagged true, with no passenger name. It then scrolls the pager to that leg after a
            // one second delay. At most one leg is opened per resume.
            for (int index = 0; index < seatSelectedMap.size(); index++)
            {
                if (seatSelectedMap.get(index))
                {
                    lastPosition = index;
                    Flight flight = ((SeatCardAdapter) pager.getAdapter()).getFlight(index);
                    // Flight 0 goes in as the second argument here just as in openSeatMap.
                    Flight firstFlight = ((SeatCardAdapter) pager.getAdapter()).getFlight(0);
                    presenter.loadPricedSeatMap(getActivity(), flight, firstFlight, null);
                    int target = index;
                    pager.postDelayed(() -> pager.smoothScrollToPosition(target), 1000);
                    break;
                }
            }
        }
    }

    /**
     * Reached from card clicks. Opens the priced seat map for the current page, with flight 0
     * passed alongside and the passenger name whose tab opens first, which is empty from a card click.
     */
    @Override
    public void openSeatMap(String passengerName)
    {
        // Records the page so lastPosition matches the seat map about to load.
        lastPosition = pager.getCurrentPosition();
        Flight flight = ((SeatCardAdapter) pager.getAdapter()).getFlight(pager.getCurrentPosition());
        Flight firstFlight = ((SeatCardAdapter) pager.getAdapter()).getFlight(0);
        presenter.loadPricedSeatMap(getActivity(), flight, firstFlight, passengerName);
    }

    @Override
    public boolean onBackPressed()
    {
        //We have outstanding seats, alert user
        if (!noSeatRequests)
        {
            // Confirming clears every seat request in the session and pops this screen, while
            // cancel only closes the dialog.
            TravelUtils.createDialogBuilder(-1,
                    getContext().getString(R.string.seatmapPricedLeaveScreenAlert),
                    getContext().getString(R.string.dialog__confirm),
                    getContext().getString(R.string.dialog__cancel),
                    getContext(), () -> {
                        //Remove seats selected and pop back to default state
                        if (AppController.getBookingSession() != null)
                            AppController.getBookingSession().clearSeatRequests();
                        hideKeyboardAndPop(this);
                    }, null);
            // Set before the user answers. A second back press therefore returns true even if the
            // dialog was cancelled and seat requests remain.
            noSeatRequests = true;
            return false;
        }
        return true;
    }

    @Override
    public void requestSsr(int index, SimpleSSRRequest ssr, Passenger passenger)
    {
        // Acts only for the AI airline, only the first time for a given passenger index, and only
        // with a request. index must fall inside ssrAlerted, which holds one entry per selected
        // passenger.
        if (TravelUtils.isAirlineAI() && !ssrAlerted.get(index) && ssr != null)
        {
            BookingSession session = AppController.getBookingSession();
            if (session != null)
            {
                OptionObject outbound  = session.getOutboundOption();
                OptionObject inbound = session.getReturnOption();

                // Only outbound and return legs are considered here; multi-city options are not
                // read.
                List<Flight> outboundFlights = new ArrayList<>();
                if (outbound != null && outbound.getFlights() != null && !outbound.getFlights().isEmpty())
                {
                    outboundFlights.addAll(outbound.getFlights());
                }
                if (inbound != null && inbound.getFlights() != null && !inbound.getFlights().isEmpty())
                {
                    outboundFlights.addAll(inbound.getFlights());
                }
                String mealCode = ssr.getSSRcode();
                String flightNum = ssr.getFlightNum();
                // Alert only when every other leg also accepts the chosen code
                boolean needAlert = false;
                // With legs A and B and code X chosen on A, the alert is raised only if B has a
                // non-empty allowed-SSR map containing X. Legs with no flight number are ignored.
                // Exactly one leg, or a null or empty code, gives no alert.
                if (outboundFlights.size() != 1 && mealCode != null && !mealCode.isEmpty()) {
                    needAlert = true;
                    for (Flight leg : outboundFlights) {
                        if (leg.getFlightNumber() != null && !leg.getFlightNumber().equalsIgnoreCase(flightNum) && (leg.getAllowedSsrs().isEmpty() || !leg.getAllowedSsrs().containsKey(mealCode))) {
                            needAlert = false;
                            break;
                        }
                    }
                }
                if (needAlert)
                {
                    String alertFlightNumber = ssr.getFlightNum();
                    // Collects every leg whose flight number differs from the request's, compared
                    // without regard to case.
                    List<Flight> alertFlights = new ArrayList<>();
                    for (Flight leg : outboundFlights)
                    {
                        if (leg.getFlightNumber() != null && !leg.getFlightNumber().equalsIgnoreCase (alertFlightNumber))
                        {
                            alertFlights.add(leg);
                        }
                    }
                    String message = "";
                    // One other leg uses the single-flight message. Several legs are split into
                    // all but the last joined with commas, plus the last one, so X1, X2, X3 give
                    // "X1, X2" and "X3". Each label is the marketing airline followed by the
                    // flight number.
                    if (alertFlights.size() == 1)
                    {
                        message = getString(R.string.meal_special_services_dialogue, alertFlights.get(0).getMarketingAirline()+alertFlights.get(0).getFlightNumber());
                    }
                    else if (alertFlights.size() > 1)
                    {
                        //Prepare alert dialogue
                        StringBuilder builder = new StringBuilder();
                        String lastLeg = "";
                        for (int i = 0; i < alertFlights.size(); i++)
                        {
                            Flight leg = alertFlights.get(i);
                            if (i < alertFlights.size() -1)
                            {
                                // Concatenate with a comma
                                if (!builder.toString().equalsIgnoreCase("")) {
                                    builder.append(", ");
                                }
                                builder.append(leg.getMarketingAirline()).append(leg.getFlightNumber());
                            }
                            else
                            {
                                //Handle last leg
                                lastLeg = leg.getMarketingAirline()+leg.getFlightNumber();
                            }
                        }
                        message = getString(R.string.meal_special_services_dialogue_multiple, builder.toString(), lastLeg);
                    }
                    // Marked before the dialog appears, so this passenger is not alerted again
                    // whatever answer is given.
                    ssrAlerted.set(index, true);
                    //Notification box here
                    TravelUtils.createDialogBuilder(-1, message,
                        getString(R.string.profilev2__quickaddpassenger_ok),
                        getString(R.string.NoThanks),
                        getContext(), () -> {
                            // On OK, each other leg's existing meal request for this passenger
                            // takes the new code. It is removed and re-added, which moves it to
                            // the end of the list. Legs with no matching request in the meal list
                            // stay as they are. The list is then stored back in the session.
                            List<SimpleSSRRequest> meals = session.getMealsSSR();
                            for (Flight leg : outboundFlights) {
                                if (leg.getFlightNumber() != null && !leg.getFlightNumber().equalsIgnoreCase(alertFlightNumber)) {
                                    SimpleSSRRequest prev = TravelUtils.findSpecialRequest(leg, passenger, SsrType.MEAL);
                                    if (null != prev && null != meals && meals.contains(prev)) {
                                        meals.remove(prev);
                                        prev.setSSRcode(ssr.getSSRcode());
                                        meals.add(prev);
                                    }
                                }
                            }
                            session.setMealsSSR(meals);
                            AppController.getInstance().setBookingSession(session);
                        }, null);
                }
            }
        }
    }

}
