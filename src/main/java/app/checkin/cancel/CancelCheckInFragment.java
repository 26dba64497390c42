/*
 * Shows the flights whose check-in can be cancelled as a horizontal pager, and below it the
 * checked-in passengers of the flight on screen, each of whom can be selected. onCreate reads the
 * trip and boarding data from the arguments, builds the presenter and groups passengers by flight
 * number. onCreateView wires the views and then asks the presenter to push the trip and the
 * flights into them. Paging refills the single passengersForFlight list that the passenger adapter
 * holds. The cancel button is shown only while some passenger is checked; it asks for confirmation
 * and then hands off to the presenter, which reads the selected flight and the checked passengers
 * back from this fragment.
 */
package app.checkin.cancel;

import app.AppFragment;
import app.booking.support.TravelUtils;
import app.booking2.AdditionalInfoRequester;
import app.booking.tasks.DialogHelper;
import app.booking.flight.ssr.DividerItemDecoration;
import app.checkin.passenger.select.SelectablePassenger;
import app.booking.flights.FlightSelectionType;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customview.RecyclerViewIndicator;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.customviews.mytripsv2.ExpandableTripDetailsView;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelCheckInFragment extends AppFragment implements CancelCheckInView {

    public CancelCheckInPresenter presenter;
    public TripBoarding tripBoarding;
    public ExpandableTripDetailsView tripDetailView;
    public RecyclerViewPager flightPager;
    public PassengerAdapter passengerAdapter;
    public TextView cancelButton;
    public RecyclerViewIndicator pageIndicator;
    public Trip trip;
    public List<Flight> flights = new ArrayList<>();
    /**
     * Index into flights of the page on screen. The pager listener updates it, and it is read when
     * building the confirm message and the cancel request's flight.
     */
    public int selectedFlightIndex = 0;
    public FlightCardAdapter flightAdapter;
    /**
     * Built once in onCreate and keyed by each selectable flight's number string exactly as the
     * presenter returns it, so lookups must use the same string.
     */
    public HashMap<String, List<SelectablePassenger>> passengersByFlightNumber;
    /**
     * This is the same list instance the passenger adapter holds, so it is always cleared and
     * refilled in place rather than replaced.
     */
    public List<SelectablePassenger> passengersForFlight = new ArrayList<SelectablePassenger>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cancel_check_in_view, container, false);
        tripDetailView = (ExpandableTripDetailsView) view.findViewById(R.id.trip_detail_view);
        flightPager = (RecyclerViewPager) view.findViewById(R.id.recyclerViewPager);
        pageIndicator = (RecyclerViewIndicator) view.findViewById(R.id.indicator_circle);
        cancelButton = (TextView) view.findViewById(R.id.cancel_check_in_btn);
        RecyclerView passengersList = (RecyclerView) view.findViewById(R.id.passengers_list);
        tripDetailView.hideManageBooking();
        passengersList.addItemDecoration(new DividerItemDecoration());
        passengersList.setLayoutManager(new LinearLayoutManager(getContext()));


        // In right-to-left locales the pager and its indicator are forced left-to-right, so pages
        // run in the same order as the flights list.
        if(TravelUtils.isRightToLeft()) {
            ViewCompat.setLayoutDirection(this.flightPager, View.LAYOUT_DIRECTION_LTR);
            ViewCompat.setLayoutDirection(pageIndicator, View.LAYOUT_DIRECTION_LTR);
        }

        flightPager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        flightPager.setNestedScrollingEnabled(false);
        flightPager.setHasFixedSize(true);

        // The flight adapter is given the fragment's flights list, and onFlightsLoaded only
        // notifies it after refilling that list.
        if (trip != null) {
            flightAdapter = new FlightCardAdapter(getContext(), flights, trip.getBook(), this);
            flightPager.setAdapter(flightAdapter);
        }

        passengerAdapter = new PassengerAdapter(passengersForFlight, this);
        passengersList.setAdapter(passengerAdapter);

        flightPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // newPosition is used directly as an index into flights, one page per flight.
                CancelCheckInFragment.this.selectedFlightIndex = newPosition;
                // The list is cleared before the lookup, so a flight whose entry is null or empty
                // ends with no rows rather than the previous flight's passengers.
                passengersForFlight.clear();
                // The field was cleared above, so a flight with a
                // null or empty entry shows an empty passenger list.
                List<SelectablePassenger> flightPassengers = getPassengersForFlight(selectedFlightIndex);
                if (flightPassengers != null && !flightPassengers.isEmpty()) {
                    CancelCheckInFragment.this.passengersForFlight.addAll(flightPassengers);
                }
                passengerAdapter.notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one line per checked passenger, as first name, a space, last name and a
                // newline, and passes it into the confirm text together with the selected flight's
                // full number. Only the Yes answer sends the request; No has no action.
                StringBuilder sb = new StringBuilder();
                for (PassengerApi p : getCheckedPassengers()) {
                    sb.append(p.getFirstName()).append(" ").append(p.getLastName()).append("\n");
                }
                String confirmMessage = getString(R.string.cancel_checkin_confirm_msg,
                        flights.get(selectedFlightIndex).getFullFlightNumber(), sb);
                TravelUtils.createDialogBuilder(-1, confirmMessage, getString(R.string.profilev2__yes), getString(R.string.profilev2__no), getContext(),
                        () -> presenter.submitCancelRequest(), null);
            }
        });


        // onCreate has already built the presenter by this point. Flights are pushed only after
        // both adapters exist, because onFlightsLoaded notifies them.
        presenter.view.onTripLoaded(presenter.trip, presenter.tripBoarding);
        // Flights are pushed only when boarding data exists; without it the pager and the
        // passenger list stay empty.
        if (presenter.tripBoarding != null) {
            presenter.view.onFlightsLoaded(presenter.getSelectableFlights());
        }


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects are read from the arguments under these keys, so the fragment has to be
        // created with an arguments bundle.
        this.trip = getArguments().getParcelable("tripBundle");
        this.tripBoarding = getArguments().getParcelable("tripBoardingBundle");
        presenter = new CancelCheckInPresenter(this, getContext(), trip, tripBoarding);
        // This must run after the presenter is built, because it uses the presenter's boarding
        // data. It also fills the presenter's cached selectable flights, which onCreateView later
        // pushes.
        this.passengersByFlightNumber = presenter.buildPassengersByFlight();
    }

    /**
     * Each info tap starts a new request, and its result arrives in onInfo.
     */
    @Override
    public void onFlightInfoRequested(List<Flight> flights) {
        AdditionalInfoRequester additionalInfoRequester =
                new AdditionalInfoRequester(getContext(), this);
        additionalInfoRequester.requestAdditionalInfo(flights);
    }

    /**
     * Looks up by the flight's number string and returns null when no entry exists for it.
     */
    public final List<SelectablePassenger> getPassengersForFlight(int flightIndex) {
        Flight f = flights.get(flightIndex);
        return passengersByFlightNumber.get(f.getFlightNumber());
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setTitle(R.string.cancel_checkin);
    }

    public Flight getSelectedFlight() {
        return flights.get(selectedFlightIndex);
    }

    public List<PassengerApi> getCheckedPassengers() {
        return passengerAdapter.getCheckedPassengers();
    }

    /**
     * Returns RESULT_OK with updateAndProceed true and justUpdate false to the activity's caller,
     * then finishes the activity. Nothing happens when the fragment is no longer attached.
     */
    public void finishWithUpdate() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("updateAndProceed", true);
        returnIntent.putExtra("justUpdate", false);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onSelectionChanged(List<SelectablePassenger> passengers) {
        // The passengers argument is not used. Visibility follows the adapter's checked set, so
        // the button is hidden whenever nothing is checked.
        if (passengerAdapter.getCheckedPassengers().isEmpty()) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlightsLoaded(List<Flight> selectedFlights) {
        // The body runs only while the fragment is attached, since it needs resources and the
        // views built in onCreateView.
        if (isAdded()) {
            flights.clear();
            flights.addAll(selectedFlights);
            flightAdapter.notifyDataSetChanged();
            passengersForFlight.clear();
            // Rows are refilled for selectedFlightIndex, which is 0 on the first load, not for the
            // position scrolled to below.
            passengersForFlight.addAll(getPassengersForFlight(selectedFlightIndex));
            passengerAdapter.notifyDataSetChanged();
            // The indicator is shown only when there is more than one flight to page through.
            if (this.flights.size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
            // pos is the presenter's chosen starting flight, or -1 when none qualifies; in that
            // case the pager is not scrolled and the hint is animated with false. The true flag is
            // passed only when pos is the last flight.
            int pos = presenter.findFirstDepartureIndex(flights);
            if (pos != -1) {
                flightPager.scrollToPosition(pos);
                if (pos == this.flights.size() - 1) {
                    TravelUtils.animatePagerHint(flightPager, this.selectedFlightIndex, true);
                } else {
                    TravelUtils.animatePagerHint(flightPager, this.selectedFlightIndex, false);
                }
            } else {
                TravelUtils.animatePagerHint(flightPager, this.selectedFlightIndex, false);
            }
            // Indicator sizes come from dimension resources converted through toPx. Its page count
            // is taken from the flight adapter's list.
            pageIndicator.setIndicatorWidth(pageIndicator.toPx(getResources().getDimension(R.dimen.padding_3)));
            pageIndicator.setIndicatorHeight(pageIndicator.toPx(getResources().getDimension(R.dimen.padding_3)));
            pageIndicator.setCornerRadius(pageIndicator.toPx(getResources().getDimension(R.dimen.padding_8)));
            pageIndicator.setIndicatorGap(pageIndicator.toPx(getResources().getDimension(R.dimen.padding_3)));
            pageIndicator.setSelectColor(DialogHelper.getColorById(R.color.light_blue));
            pageIndicator.setupWithPager(flightPager, flightAdapter.flights.size());
        }
    }

    @Override
    public void onTripLoaded(Trip trip, TripBoarding tripBoarding) {
        tripDetailView.bind(trip, tripBoarding);
    }

    @Override
    public void onInfo(AdditionalInformation ai) {
        // The cabin class is taken from the first flight: the name for the code of its first
        // booking class availability when there is one, otherwise the flight's own cabin class
        // name.
        String cabinClass = "";
        if(flights != null && flights.get(0)!=null){
            if (!flights.get(0).getBookingClassAvails().isEmpty()) {
                List<BookingClassAvail> bookingClassAvails = flights.get(0).getBookingClassAvails();
                cabinClass = TravelUtils.getCabinClassName(bookingClassAvails.get(0).getCode());
            } else {
                cabinClass = flights.get(0).getCabinClassName();
            }
        }

        // The selection type is INBOUND_OPTION when the booking session has a return date,
        // otherwise OUTBOUND_OBJECT. The passenger count is that of the boarding data read from
        // the arguments.
        TravelUtils.showAdditionalDetails(getActivity(), ai, false, AppController.getBookingSession().getReturnDate() != null ? FlightSelectionType.INBOUND_OPTION : FlightSelectionType.OUTBOUND_OBJECT, true, tripBoarding.getPassengerApis().size(), cabinClass);

    }

}
