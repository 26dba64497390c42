/*
 * Shows a booked trip's flights as horizontally paged cards and routes passenger actions from them
 * to check-in, boarding pass, cancel check-in, modify booking, share and passenger screens.
 * onCreate reads the booking reference, flags and trip from the intent and arguments. onCreateView
 * builds the views once and creates a TripCheckInController, which calls back into this fragment
 * through ViewContract methods such as onFlightsLoaded and onTripLoaded. The pager, tabs,
 * indicator and passenger list are kept on the same flight through currentFlightIndex, and
 * check-in actions pick that flight from each passenger's flight list. Later resumes reload the
 * trip and boarding from UserProfile and rebuild the cards from the first flight.
 */
package app.checkin.ui;

import app.AppFragment;
import app.BookingHelper;
import app.booking2.AdditionalInfoRequester;
import app.checkin.flow.DangerousGoodsFragment;
import app.checkin.boardingpass.CheckInCarouselFragment;
import app.checkin.cancel.CancelCheckInPresenter;
import app.checkin.passengerform.UpdatePassengersFragment;
import app.managebooking.passengerpreferences.PassengerPreferencesFragment;
import app.checkin.passenger.select.CheckInSelectFragment;
import app.checkin.form.passenger.ApiPagerFragment;
import app.booking.flights.FlightSelectionType;
import app.flights.share.ShareDialogFragment;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.booking.support.TripViewMode;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customview.RecyclerViewIndicator;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.customviews.mytripsv2.ExpandableTripDetailsView;
import aero.developer.itravel.foo.customviews.weathercustomview.WeatherView;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.cancelcheckin.CancelCheckInActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.modifybooking.ModifyBookLoad;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.ViewCompat;

/**
 * Acts as the view for TripCheckInController and as the callback of the expandable trip details
 * header; most fields are public and are read or set by those collaborators and helper listeners.
 */
public class MyFlightsFragment extends AppFragment implements ViewContract, ExpandableTripDetailsView.TripDetailsCallback {

    public View rootView;
    public RecyclerViewPager recyclerViewPager;
    public FlightCardAdapter adapter;
    public TextView notesText;
    public WeatherView weatherView;
    public CardView weatherContainer;
    public LinearLayout checkInNotesContainer;
    public MyFlightsActivity activity;
    public Bundle arguments;
    public List<Flight> flights = new ArrayList<>();
    public RecyclerViewIndicator indicator;
    public String bookingReference;
    public TripCheckInController presenter;
    public Trip trip;
    /**
     * Comes from the "updateAndProceed" argument or from the cancel check-in result, and is passed
     * to the controller's constructor; onActivityResult also copies it into the controller's
     * checkInPending flag.
     */
    public boolean updateAndProceed = false;
    public boolean justUpdate = false;
    /**
     * Read from the "isBookingTrip" argument; it chooses which screen is tracked in onCreate and
     * enables the first-resume branch in onResume.
     */
    public boolean isBookingTrip = false;
    public TripBoarding boarding;
    public LinearLayout multiCityCheckInContainer;
    public TextView checkInStatusText;
    public ExpandableTripDetailsView tripDetailsView;
    public TabLayout tabLayout;
    /**
     * Position of the visible flight card. It is also used as an index into each passenger's
     * getFlights() list, so it must be in range for that list. Page changes update it and onResume
     * resets it to 0.
     */
    public int currentFlightIndex = 0;
    public boolean firstResume = true;
    /**
     * Static, so the flag is shared by every instance. It is consumed only in onCreateView and
     * only when a controller already exists; otherwise it stays set.
     */
    public static boolean pendingRefresh;
    /**
     * While true and the arguments carry SELECT_SEAT_CLICKED, openCheckIn and openCheckInCarousel
     * return early. onResume clears it just before opening seat selection.
     */
    public boolean seatClickPending = true;

    public boolean waitListAlertShown = false;

    public MyFlightsFragment() {
    }

    /**
     * Drops the pending check-in flags, reloads the boarding data and starts a fresh presenter.
     */
    public static void reloadCheckIn(MyFlightsFragment fragment) {
        fragment.isBookingTrip = false;
        fragment.updateAndProceed = false;
        fragment.boarding = fragment.loadBoarding(fragment.bookingReference);
        // The replacement controller is always built with updateAndProceed and justUpdate false,
        // so it starts with no pending check-in.
        fragment.presenter = new TripCheckInController(fragment, fragment.trip, fragment.getContext(), fragment.boarding,
                fragment.isBookingTrip, false, false);
        fragment.presenter.updateViews();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before the cached-view check, so a re-created view can still trigger a passenger
        // status fetch on the existing controller.
        if(pendingRefresh){
            if(presenter != null){
                pendingRefresh = false;
                presenter.fetchPassengerStatus(true);
            }

        }

        // The inflated view is kept for the fragment's lifetime, so everything below runs once per
        // instance; onDestroyView detaches the view so this branch can hand it back.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_my_flights, container, false);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        recyclerViewPager = (RecyclerViewPager) rootView.findViewById(R.id.recyclerViewPager);
        indicator = (RecyclerViewIndicator) rootView.findViewById(R.id.indicator_circle);
        weatherContainer = (CardView) rootView.findViewById(R.id.weather_view_container);
        weatherView = (WeatherView) rootView.findViewById(R.id.weather_view);
        notesText = (TextView) rootView.findViewById(R.id.mytrips_notes);
        checkInNotesContainer = (LinearLayout) rootView.findViewById(R.id.checkIn_notes_cont);
        multiCityCheckInContainer = (LinearLayout) rootView.findViewById(R.id.multi_city_check_in_container);
        checkInStatusText = (TextView) rootView.findViewById(R.id.multi_city_check_in_status_text);
        tripDetailsView = (ExpandableTripDetailsView) rootView.findViewById(R.id.expandableTripDetailsView);
        tabLayout = (TabLayout) rootView.findViewById(R.id.flight_tabs);
        tripDetailsView.setCallback(this);
        // Boarding must be loaded before the controller and adapter are created, because both
        // receive it.
        boarding = loadBoarding(bookingReference);
        presenter = new TripCheckInController(this, trip, getContext(), boarding, isBookingTrip, updateAndProceed, justUpdate);
        // In right-to-left locales the pager and indicator are forced left-to-right, and the
        // layout manager's reverse flag, set from the same check, mirrors the card order instead.
        if (TravelUtils.isRightToLeft()) {
            ViewCompat.setLayoutDirection(recyclerViewPager, View.LAYOUT_DIRECTION_LTR);
            ViewCompat.setLayoutDirection(indicator, View.LAYOUT_DIRECTION_LTR);
        }
        recyclerViewPager.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, TravelUtils.isRightToLeft()));
        recyclerViewPager.setNestedScrollingEnabled(false);
        recyclerViewPager.setHasFixedSize(false);
        recyclerViewPager.setSnapToPage(true);

        // Without a trip, no adapter, page listener or tab listener is attached.
        if (trip != null) {
            adapter = new FlightCardAdapter(getContext(), flights, trip.getBook(), boarding, this);


            recyclerViewPager.setAdapter(adapter);
            // Fires with the new position; the passenger list, selected tab, check-in state,
            // selectability and cancel option are all brought to the new flight.
            recyclerViewPager.addOnPageChangedListener((previous, position) -> {
                currentFlightIndex = position;

                // refresh passenger list when flight changes
                adapter.passengerAdapter.flightIndex = currentFlightIndex;
                adapter.passengerAdapter.notifyDataSetChanged();
                adapter.passengerAdapter.notifyDataSetChanged();

                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }

                presenter.updateCheckInState(currentFlightIndex);
                presenter.isFlightSelectable(adapter.getFlight(position));

               updateCancelCheckInOption();
            });

            tabLayout.addOnTabSelectedListener(new TabChangeListener(this));
        }
        // Refresh is what leads the controller to the ViewContract callbacks, such as
        // onFlightsLoaded, that fill the cards and tabs.
        presenter.refresh();
        presenter.showSweepsDialog();

        // Applies the check-in state of the first flight (index 0) 500 ms after view creation,
        // through a Handler on the thread running onCreateView.
        new Handler().postDelayed(() -> {
            presenter.updateCheckInState(0);
        }, 500);

        PriceBreakDown priceBreakDown = (PriceBreakDown) rootView.findViewById(R.id.priceBreakDownLayout);

        // The price breakdown is bound only when the booking has a fare breakdown with a non-empty
        // price info list; otherwise the layout is hidden.
        if (trip != null && trip.getBook().getAirReservations().getFareBreakdown() != null &&
                trip.getBook().getAirReservations().getFareBreakdown().getPriceInfo() != null && !trip.getBook().getAirReservations().getFareBreakdown().getPriceInfo().isEmpty()) {
            priceBreakDown.bindTrip(trip, boarding.getPassengerApis(), getActivity());
        } else {
            priceBreakDown.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets the next onCreateView return the same
        // view without it already having a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViews();
        }
    }

    @Override
    public void onFlightInfoRequested(List<Flight> flights) {
        // Hands the flights to AdditionalInfoRequester, with this fragment passed in as the second
        // argument.
        AdditionalInfoRequester req = new AdditionalInfoRequester(getContext(), this);
        req.requestAdditionalInfo(flights);
    }

    @Override
    public void onFlightsLoaded(List<Flight> selectedFlights) {
        // Ignores the callback once the fragment is no longer attached, because the method needs
        // its context and views.
        if (!isAdded()) return;


        // Tabs are built only for two or more flights. Each label is a date line plus the flight
        // label, and the second line is enlarged 1.2 times: for a header of "Mar 05\n" (7
        // characters) the span runs from 7 to the end. The tag stores the tab's position, 0 to
        // n-1.
        if (selectedFlights.size() > 1) {
            tabLayout.removeAllTabs();

            int tabIndex = 0;
            for (Flight flight : selectedFlights) {
                String header = flight.getDepartureDate("MMM dd") + "\n";
                String labelText = header + TravelUtils.getFlightLabel(flight);

                SpannableString ss = new SpannableString(labelText);
                ss.setSpan(new RelativeSizeSpan(1.2f), header.length(), labelText.length(), 0);

                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(ss);
                tab.setTag(tabIndex++);

                tabLayout.addTab(tab);
            }
            // Five or more tabs scroll; up to four share the width. For example, 5 flights give
            // scrollable tabs and 4 give fixed ones.
            if (tabLayout.getTabCount() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // The field list is refilled in place, not replaced; the adapter was given this list
        // object when it was constructed.
        flights.clear();
        flights.addAll(selectedFlights);

        // The latest booking is pushed into both the card adapter and its passenger adapter before
        // the redraw.
        Book b = trip.getBook();
        adapter.book = b;
        if (adapter.passengerAdapter != null) {
            adapter.passengerAdapter.book = b;
        }
        adapter.notifyDataSetChanged();

        // The page indicator appears only for several flights, and then the activity's app bar is
        // collapsed to make room for the cards.
        if (flights.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            activity.getAppBarLayout().setExpanded(false);
        } else {
            indicator.setVisibility(View.GONE);
        }
        if (getContext() != null) {
            indicator.setIndicatorWidth(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        }
        indicator.setIndicatorHeight(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        indicator.setCornerRadius(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_8)));
        indicator.setIndicatorGap(indicator.toPx(getContext().getResources().getDimension(R.dimen.padding_3)));
        indicator.setSelectColor(DialogHelper.getColorById(R.color.light_blue));
        // The number of dots comes from the adapter's flight list, and the indicator is attached
        // to the pager so it follows paging.
        indicator.setupWithPager(recyclerViewPager, adapter.flights.size());
        // Mirrors the dots in right-to-left locales to match the reversed card order.
        if (TravelUtils.isRightToLeft()) {
            indicator.setRotationY(180);
        }
    }

    /**
     * Prefers the boarding stored under the booking reference and falls back to the "updateTrip"
     * parcelable in the arguments captured in onCreate. It must therefore run after onCreate, and
     * it returns null when neither source has one.
     */
    public final TripBoarding loadBoarding(String bookingReference) {
        TripBoarding boarding = TravelUtils.findTripByBookingRef(bookingReference);
        if (boarding != null)
            return boarding;

        return (TripBoarding) arguments.getParcelable("updateTrip");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 is the request code openCancelCheckIn uses. The flags are applied only when the
        // result is OK and carries "updateAndProceed", and the controller then refreshes with
        // them.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK
                && data.hasExtra("updateAndProceed")) {
            updateAndProceed = data.getBooleanExtra("updateAndProceed", false);
            justUpdate = data.getBooleanExtra("justUpdate", false);
            presenter.checkInPending = updateAndProceed;
            presenter.refresh();
        }
    }

    @Override
    public void onTripLoaded(Trip trip, TripBoarding boarding) {
        // The header is updated only when the host activity was captured in onCreate; the details
        // view is bound either way.
        if (activity != null) {
            activity.getSearchDetailsHeader().setHeaderBook(trip.getBook());
        }
        tripDetailsView.bind(trip, boarding);
    }

    /*
     * triggers the check-in
     */
    public void openCheckIn(TripBoarding boarding, PassengerApi passenger) {
        // A pending seat-selection launch from the arguments takes priority over check-in.
        if (seatClickPending && getArguments() != null && getArguments().getBoolean("SELECT_SEAT_CLICKED")) {
            return;
        }
        if (boarding != null) {
            this.boarding = boarding;
        }
        // A non-null boarding from the caller replaces the stored one; otherwise the stored
        // boarding is used.
        TripBoarding tb = boarding != null ? boarding : this.boarding;

        if (passenger != null && tb != null) {
            String ticketNumber = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());
            // The flight is picked from this passenger's list at the visible card index.
            Flight flight = passenger.getFlights().get(currentFlightIndex);
            CheckinAdvanced apiInfo = passenger.getApiInfo();
            String countryId = null;
            if (apiInfo != null) {
                if (passenger.getApiInfo().getDocuments() != null && !passenger.getApiInfo().getDocuments().isEmpty()) {
                    // Nationality is taken from the passenger's first API document; with no
                    // documents, countryId stays null.
                    countryId = passenger.getApiInfo().getDocuments().get(0).getNationality() != null ?
                            passenger.getApiInfo().getDocuments().get(0).getNationality() : null;
                }
            }
            Passenger pax = null;
            // Matches the profile passenger by first and last name, ignoring case. The last match
            // wins, and pax stays null when none matches.
            for (Passenger p : tb.getPassengers()) {
                if (p.getFirstName().equalsIgnoreCase(passenger.getFirstName()) &&
                        p.getLastName().equalsIgnoreCase(passenger.getLastName())) {
                    pax = p;
                }
            }
            CheckInObj obj = new CheckInObj(tb, flight, passenger, pax, null, null,
                    ticketNumber, countryId);
            Fragment parentFragment = null;
            // Through check-in opens passenger selection with the eligible legs; otherwise the
            // dangerous goods step opens first.
            if (TravelUtils.isThruCheckInEnabled()) {
                parentFragment = new CheckInSelectFragment();
                Bundle data = new Bundle();
                List<FlightLegInfo> legsList = new ArrayList<FlightLegInfo>();
                if (tb.getFlightLegInfos() != null) {
                    Book b = UserProfile.getInstance().getBooking(bookingReference);
                    // A leg is kept only if check-in is available for it, its itinerary is not
                    // blocked and through check-in is allowed for it.
                    for (FlightLegInfo leg : tb.getFlightLegInfos()) {
                        if (BookingHelper.isCheckinAvailable(leg)
                                && !TripCheckInController.isCheckInBlocked(TripCheckInController.findItinerary(b, leg), tb)
                                && BookingHelper.isThroughCheckInAllowed(leg, tb, b))
                            legsList.add(leg);
                    }
                }
                obj.setPassengersAvailableForCheckIn(presenter.getCheckInPassengers(tb));
                obj.setThroughCheckInFlights(legsList);
                // With no eligible leg, nothing is shown and no check-in trace is started.
                if (legsList.isEmpty()) {
                    return;
                }
                data.putParcelable("checkInObj", obj);
                parentFragment.setArguments(data);
            } else {
                parentFragment = new DangerousGoodsFragment();
                Bundle data = new Bundle();
                Book book = UserProfile.getInstance().getBooking(tb.getBookingRef());
                // Arguments are attached only when the stored booking has air reservations;
                // without them the dangerous goods fragment is shown without a check-in object.
                if (book != null && book.getAirReservations() != null) {
                    List<ExtendedPassenger> passengerList = book.getAirReservations().getPassengers();
                    ExtendedPassenger pas = null;
                    String travelRefNumber = null;
                    String firstName = passenger.getFirstName();
                    String lastName = passenger.getLastName();
                    // Names are joined with no separator on both sides: "Ann" + "Lee" gives
                    // "AnnLee", compared without case against given name plus surname. The last
                    // match supplies the traveler reference used for the frequent flyer request.
                    String fullName = firstName + lastName;
                    if (passengerList != null) {
                        for (int i = 0; i < passengerList.size(); i++) {
                            ExtendedPassenger ep = passengerList.get(i);
                            String epFullName = ep.getGivenName() + ep.getSurname();
                            if (firstName != null && lastName != null && fullName.equalsIgnoreCase(epFullName)) {
                                travelRefNumber = ep.getTravelerRefNumber();
                                pas = ep;
                            }
                        }
                        obj.setExtendedPassenger(pas);
                    }
                    obj.setTripBoarding(tb);
                    data.putString("fqtv", TravelUtils.getFrequentFlyerRequest(travelRefNumber, book.getAirReservations().getSSRs()));
                    data.putParcelable("checkInObj", obj);
                    parentFragment.setArguments(data);
                }
            }
            // The fragment is shown before the trace starts, so the trace covers the check-in flow
            // that follows.
            DialogHelper.showFragment(getActivity(), parentFragment, true, true);
            BookingHelper.startCheckinTrace();
        }
    }

    public void onCheckInAction(PassengerApi passenger, TripViewMode mode, int index) {
        // Only CHECK_IN and BOARDING_PASS are handled; other modes do nothing.
        switch (mode) {
            case CHECK_IN:
                openCheckIn(boarding, passenger);
                break;
            case BOARDING_PASS:
                Flight flight = passenger.getFlights().get(currentFlightIndex);
                // The controller decides whether the boarding pass must be fetched again;
                // otherwise the carousel opens with the data already held.
                if (presenter.needsBoardingPassRefresh(boarding, passenger, flight)) {
                    presenter.openBoardingPassOrCheckInCarousel(flight, boarding, passenger);
                } else {
                    openCheckInCarousel(boarding, passenger);
                }
                break;
        }
    }

    public void openModifyBooking(ModifyBookLoad load) {
        Intent intent = new Intent(getContext(), BookFlightActivity.class);
        intent.putExtra("isModifyBooking", true);
        // The modify flow receives its load, boarding and trip through static fields, which must
        // be set before the activity starts.
        BookFlightActivity.modifyBookLoad = load;
        BookFlightActivity.tripBoarding = boarding;
        BookFlightActivity.trip = UserProfile.getInstance().getTrip(bookingReference);
        startActivity(intent);
    }

    public void openCheckInCarousel(TripBoarding boarding, PassengerApi passenger) {
        if (seatClickPending && getArguments() != null && getArguments().getBoolean("SELECT_SEAT_CLICKED")) {
            return;
        }
        // The given boarding becomes the fragment's boarding for later actions, and the carousel
        // reports back through a HostListener wrapping this fragment.
        this.boarding = boarding;
        CheckInCarouselFragment carouselFragment = new CheckInCarouselFragment();
        carouselFragment.mListener = new HostListener(this);
        Bundle args = new Bundle();
        args.putParcelable("tripBoardingExtra", boarding);
        if (passenger != null) {
            args.putParcelable("passengerExtra", passenger);
        }
        args.putInt("CURRENT_FLIGHT_INDEX", currentFlightIndex);
        carouselFragment.setArguments(args);
        DialogHelper.replaceFragment(getActivity(), carouselFragment, "checkInCarousel");

        StringBuilder failedRequests = new StringBuilder();

        // After an API form submission, each entered frequent flyer number that no boarding pass
        // carries (compared without case) is collected. For example, entries "A1" and "B2" against
        // passes holding only "a1" give "B2". The flag is reset so this check runs once per
        // submission.
        if (ApiPagerFragment.submitting && boarding.getBoardingPasses() != null) {
            ApiPagerFragment.submitting = false;
            if (ApiPagerFragment.enteredValues != null) {
                for (String fqtv : ApiPagerFragment.enteredValues.values()) {
                    boolean found = false;
                    for (BoardingPass pass : boarding.getBoardingPasses()) {
                        if (fqtv.equalsIgnoreCase(pass.getFqtv())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (!TextUtils.isEmpty(failedRequests)) {
                            failedRequests.append(", ");
                        }
                        failedRequests.append(fqtv);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(failedRequests)) {
            // Missing numbers are listed comma-separated in a single alert.
            String errorFormat = getString(R.string.ff_update_post_fail_error, new Object[]{failedRequests.toString()});
            TravelUtils.showAlertDialog(null, errorFormat, null, getActivity(), true);
        }
        presenter.isRefreshDisabled();

        updateCancelCheckInOption();
    }

    @Override
    public void onInfo(AdditionalInformation additionalInfo) {
        String cabinName = null;
        // The cabin name comes from the first booking class code of the first flight, or else from
        // that flight's own cabin class name.
        if (flights != null && !flights.get(0).getBookingClassAvails().isEmpty()) {
            cabinName = TravelUtils.getCabinClassName(flights.get(0).getBookingClassAvails().get(0).getCode());
        } else if (flights != null) {
            cabinName = flights.get(0).getCabinClassName();
        }
        // An open-jaw itinerary maps to multi-city, otherwise a round trip maps to the inbound
        // option, and anything else maps to outbound.
        FlightSelectionType flightSelectionType = BookingHelper.isOpenJaw(presenter.trip.getBook().getITN())
                ? FlightSelectionType.MULTI_CITY_OBJECT : TravelUtils.isRoundTrip(presenter.trip.getBook().getAirReservations()
                .getOriginDestinationOptions()) ? FlightSelectionType.INBOUND_OPTION : FlightSelectionType.OUTBOUND_OBJECT;
        TravelUtils.showAdditionalDetails(getActivity(), additionalInfo, false, flightSelectionType, true, boarding.getPassengerApis().size(), cabinName);
    }

    public void updateTicketStatus(Trip trip, TripBoarding boarding) {
        multiCityCheckInContainer.setVisibility(View.VISIBLE);
        // An unticketed booking that is not canceled shows the support number, and tapping the
        // text opens the dialer with a "tel:" URI for it.
        if (trip != null && trip.getBook() != null && !trip.getBook().getPnrticketed()
                && !trip.isCanceledTrip()) {
            if (getContext() != null) {
                String phoneNum = BookingHelper.getSupportNumber();
                checkInStatusText.setText(getContext().getString(R.string.tickets_unissued_status, phoneNum));
                checkInStatusText.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneNum));
                    getContext().startActivity(intent);
                });
            }
        } else {
            BookingHelper.setTripStatusText(multiCityCheckInContainer, checkInStatusText, trip, boarding);
            // The dial listener is removed so it does not survive from an earlier unticketed
            // state.
            checkInStatusText.setOnClickListener(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("updateAndProceed")) {
                updateAndProceed = getArguments().getBoolean("updateAndProceed");
            }
            if (getArguments().containsKey("justUpdate")) {
                justUpdate = getArguments().getBoolean("justUpdate");
            }
        }
        arguments = getArguments();
        activity = (MyFlightsActivity) getActivity();

        // A booking reference in the activity intent takes precedence. Only when it is missing or
        // empty does the reference come from the arguments, and the trip is looked up from
        // UserProfile only on that path.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null) {
            bookingReference = getActivity().getIntent().getExtras().getString("BOOKING_REFERENCE");
        }

        if (bookingReference == null || bookingReference.length() == 0) {
            bookingReference = arguments.getString("BOOKING_REFERENCE");
            trip = UserProfile.getInstance().getTrip(bookingReference);
        }
        // The tracked screen is booking success for a trip just booked and trip details otherwise.
        if (getArguments().containsKey("isBookingTrip")) {
            isBookingTrip = getArguments().getBoolean("isBookingTrip");
            if (isBookingTrip) {
                BookingHelper.trackScreen(getActivity(), R.string.BOOK_SUCCESS);
            } else {
                BookingHelper.trackScreen(getActivity(), R.string.TRIPS_DETAIL);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to the screen: reload the trip and rebuild the flight cards
        if (!firstResume && presenter != null) {
            trip = UserProfile.getInstance().getTrip(bookingReference);
            presenter.trip = trip;
            if (trip != null) {
                presenter.book = trip.getBook();
            }
            boarding = loadBoarding(bookingReference);
            // Ticket status is shown only when the controller reports an itinerary.
            if (presenter.itnPresent) {
                updateTicketStatus(trip, boarding);
            }
            if (trip != null) {
                tripDetailsView.updateActions(trip, boarding);
                // A new adapter over the same flight list replaces the old one, and paging
                // restarts at the first flight with its state recalculated.
                adapter = new FlightCardAdapter(getContext(), flights, trip.getBook(), boarding, this);
                recyclerViewPager.setAdapter(adapter);
                currentFlightIndex = 0;
                presenter.updateCheckInState(currentFlightIndex);
                presenter.isFlightSelectable(adapter.getFlight(currentFlightIndex));
                updateCancelCheckInOption();
            }
            tripDetailsView.bind(trip, boarding);
            if (tabLayout != null && tabLayout.getTabAt(0) != null) {
                tabLayout.getTabAt(0).select();
            }
        }

        // The confirm button is hidden and the header rebuilt on every resume, including the
        // first.
        activity.getConfirmButton().setVisibility(View.INVISIBLE);
        activity.setupHeader();
        // Seat selection opens only once: the flag is cleared first, so later resumes and check-in
        // calls no longer return early.
        if (seatClickPending && getArguments() != null && getArguments().getBoolean("SELECT_SEAT_CLICKED", false)) {
            seatClickPending = false;
            presenter.openSeatSelection();
        }
        if (firstResume && isBookingTrip) {
            String message = null;
            if (!TextUtils.isEmpty(message)) {
                TravelUtils.createDialogBuilder(R.string.trips_star_loyalty_failed_title, message,
                        getString(R.string.my_trips_update_passenger_details), getString(R.string.profilev2__quickaddpassenger_ok), getContext(),
                        () -> showUpdatePassengerScreen(), null);
            }
        }
        // The unconfirmed-booking alert is shown at most once per instance. Its text depends on
        // TravelUtils.isAirlineAI.
        if (presenter.bookingEmpty && !waitListAlertShown) {
            waitListAlertShown = true;
            if (TravelUtils.isAirlineAI()) {
                TravelUtils.showServiceErrorDialog(getString(R.string.waitListAlertMsg), null, activity, true);
            } else {
                TravelUtils.showServiceErrorDialog(getString(R.string.booking_unconfirmed_status), null, activity, true);
            }
        }

        // Cleared last, so the next resume takes the reload path at the top.
        firstResume = false;
    }

    public void onTripChanged(Trip trip) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.my_flight, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds the short and full share texts from the booking's origin-destination options and
        // shows them in a share dialog. The method returns false even after handling the item.
        if (item.getItemId() == R.id.menu_flightShare) {
            Book book = UserProfile.getInstance().getBooking(bookingReference);
            if ((bookingReference == null || bookingReference.length() == 0) && getActivity() != null
                    && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
                bookingReference = getActivity().getIntent().getExtras().getString("BOOKING_REFERENCE");
            }
            List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();
            String[] twitterShare = presenter.buildTwitterShare(getContext(), options);
            String[] shareMessage = presenter.buildShareMessage(getContext(), options);
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            shareDialog.messageParts = twitterShare;
            shareDialog.linkParts = shareMessage;
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!shareDialog.isAdded()) {
                shareDialog.show(transaction, "ShareIntent");
            }
        }
        return false;
    }

    /**
     * Hides the check-in option on the flight cards.
     */
    public void hideCheckInOption() {
        adapter.showCheckInOption = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the cancel check-in option while the cancel screen has a flight with a checked-in
     * passenger to offer, and hides it otherwise.
     */
    public void updateCancelCheckInOption() {
        // Shows or hides the option in both the details view and the flight cards.
        boolean cancelable = !new CancelCheckInPresenter(null, getContext(), presenter.trip, boarding).getSelectableFlights().isEmpty();
        // cancelable is true when a CancelCheckInPresenter built with no view finds at least one
        // selectable flight for the current trip and boarding.
        tripDetailsView.cancelCheckinText.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        tripDetailsView.cancelCheckinIcon.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        adapter.showCancelOption = cancelable;
        adapter.notifyDataSetChanged();
    }

    public void openCancelCheckIn() {
        Intent intent = new Intent(getContext(), CancelCheckInActivity.class);
        intent.putExtra("tripBoardingBundle", (Parcelable) boarding);
        intent.putExtra("tripBundle", (Parcelable) presenter.trip);
        // Request code 16 is the one onActivityResult checks for the returned check-in flags.
        startActivityForResult(intent, 16);
    }

    public void showUpdatePassengerScreen() {
        UpdatePassengersFragment fragment = new UpdatePassengersFragment();
        Bundle args = new Bundle();
        args.putString("pnr", bookingReference);
        fragment.setArguments(args);
        DialogHelper.showFragment(getActivity(), fragment, true, true);
        // The confirm button is hidden while the update screen covers this one.
        if (activity.getConfirmButton().getVisibility() == View.VISIBLE) {
            activity.getConfirmButton().setVisibility(View.INVISIBLE);
        }
    }

    public void showPassengerPreferencesOrRefresh() {
        // When no flight is still to depart, the screen reloads through onResume instead of
        // opening passenger preferences.
        if (BookingHelper.getNotDepartedFlights(boarding).isEmpty()) {
            onResume();
        } else {
            PassengerPreferencesFragment fragment = new PassengerPreferencesFragment();
            Bundle args = new Bundle();
            args.putString("pnr", bookingReference);
            fragment.setArguments(args);
            DialogHelper.showFragment(getActivity(), fragment, true, true);
        }
    }
}
