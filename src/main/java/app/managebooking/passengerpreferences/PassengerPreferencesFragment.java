/*
 * Screen that lists the booking's not-yet-departed flights as horizontal pages with matching tabs,
 * and submits changed seats, meals and wheelchairs. onCreate reads the pnr argument and builds a
 * BookingEditor presenter from the trip and boarding found for it. onCreateView builds the tabs,
 * pager and indicator, and turns the warning text into the submit control. A tap on it rebuilds
 * the entries, compares them with the originals, and starts a single first request; the callbacks
 * held by the presenter carry on from there. Tabs and pages stay in step through selectedPage and
 * the index stored in each tab's tag.
 */
package app.managebooking.passengerpreferences;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.callbacks2.SsrCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.apis.managebooking.seatassignment.DeleteSeatApi;
import aero.developer.itravel.foo.customview.RecyclerViewIndicator;
import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;
import aero.developer.itravel.foo.customviews.mytripsv2.TripHeaderDetails;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.managebooking.SeatsPayload;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.trip.Trip;
import aero.developer.itravel.foo.pricedseatmap.FlightItemWidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;

import app.itinerary.util.ItineraryUtils;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Callback;

// Shows the booking's flights as pages and submits changed seats, meals and wheelchairs.
public class PassengerPreferencesFragment extends AppFragment implements
        PassengerPreferencesView, SsrCallback, FlightItemWidget.FlightItemCallback {

    public String pnr;
    /**
     * Index of the page last shown. The page listener updates it, and onResume selects its tab
     * again.
     */
    public int selectedPage = 0;
    public TextView warningText;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public RecyclerViewPager viewPager;
    public BookingEditor presenter;
    public Trip trip;
    public TripBoarding boarding;

    public static RecyclerViewPager getPager(PassengerPreferencesFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pnr = bundle.getString("pnr");
        }

        // If no arguments were given, pnr stays null and both lookups receive null.
        boarding = TravelUtils.findTripByBookingRef(pnr);
        trip = UserProfile.getInstance().getTrip(pnr);
        // The presenter gets this fragment as its view and fragment, so it can call showWarning,
        // hideWarning and updateBooking.
        presenter = new BookingEditor(getContext(), trip, boarding, this);
        presenter.view = this;
        presenter.fragment = this;
        // Captures the baseline entries that the submit tap later compares against.
        presenter.loadOriginalEntries();

        BookingHelper.trackScreen(getActivity(), R.string.Manage_SSR);
    }

    @Override
    public androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar, its title and its subtitle are installed only when the host is
        // MyFlightsActivity.
        if (getActivity() instanceof MyFlightsActivity) {
            ((MyFlightsActivity) getActivity()).setToolbar(toolbar);
            TextView title = toolbar.findViewById(R.id.toolbarTitle);
            title.setText(R.string.my_trips_update_passenger_preferences);
            TextView pnrNumber = toolbar.findViewById(R.id.toolbarSubtitle);
            pnrNumber.setText(pnr);
        }

        // Rechecks on every resume, so the warning matches the presenter's current state.
        presenter.checkForChanges();

        // Select the current page's tab after a short delay.
        new Handler().postDelayed(() -> {
            // Runs 100 ms after resume. A missing tab, as when there are no flights, is skipped.
            TabLayout.Tab tab = tabLayout.getTabAt(selectedPage);
            if (tab != null) {
                tab.select();
            }

        }, 100);
    }

    @Override
    public boolean onBackPressed() {
        // A visible warning marks unsaved changes. In that case the discard dialog is shown and
        // false is returned; otherwise true is returned.
        if (warningText.getVisibility() == View.VISIBLE) {
            // show dialog here
            DialogHelper.showDiscardDialog(getActivity(), warningText);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            final Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.passenger_preferences_fragment, viewGroup, false);
        warningText = view.findViewById(R.id.update_passenger_preferences);
        toolbar = view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.view_pager);
        TripHeaderDetails tripHeaderDetails = view.findViewById(R.id.tripHeaderDetails);
        RecyclerViewIndicator recyclerViewIndicator = view.findViewById(R.id.circleIndicator);

        // The same list feeds both the tabs and the adapter, so tab i always matches page i.
        List<Flight> flights = BookingHelper.getNotDepartedFlights(boarding);
        int index = 0;
        for (Flight flight : flights) {
            // The tab title has the date on one line and the flight label on the next, and the
            // span enlarges only the label by 1.2x. For example, "Mar 05\n" has 7 characters, so
            // the span runs from 7 to the end.
            String flightDate = flight.getDepartureDate("MMM dd") + "\n";
            String tabTitle = ItineraryUtils.concatStrings(flightDate, TravelUtils.getFlightLabel(flight));
            SpannableString ss2 = new SpannableString(tabTitle);
            ss2.setSpan(new RelativeSizeSpan(1.2f), flightDate.length(), tabTitle.length(), 0); // set size
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(ss2);
            // This index is read back by TabSelectionListener and passed to smoothScrollToPosition.
            newTab.setTag(index);

            tabLayout.addTab(newTab);
            index++;
        }

        if (TravelUtils.isRightToLeft()) {
            androidx.core.view.ViewCompat.setLayoutDirection(viewPager, View.LAYOUT_DIRECTION_LTR);
            androidx.core.view.ViewCompat.setLayoutDirection(recyclerViewIndicator, View.LAYOUT_DIRECTION_LTR);
        }
        viewPager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        viewPager.setNestedScrollingEnabled(false);
        viewPager.setHasFixedSize(true);
        PassengerPreferencesAdapter flightAdapter =
                new PassengerPreferencesAdapter(this, boarding, trip, flights);

        viewPager.setAdapter(flightAdapter);

        // Selecting the tab fires TabSelectionListener, which scrolls the pager to the same
        // position.
        viewPager.addOnPageChangedListener((oldPosition, newPosition) -> { // Listener for view pager changes.
            selectedPage = newPosition;
            TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
            if (tab != null) {
                tab.select();
            }
        });

        // Listener for tab changes.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

        recyclerViewIndicator.setIndicatorHeight(recyclerViewIndicator.toPx(AppController.getContext().getResources()
                .getDimension(R.dimen.padding_3)));
        recyclerViewIndicator.setCornerRadius(recyclerViewIndicator.toPx(AppController.getContext().getResources()
                .getDimension(R.dimen.padding_8)));
        recyclerViewIndicator.setIndicatorGap(recyclerViewIndicator.toPx(AppController.getContext().getResources()
                .getDimension(R.dimen.padding_3)));
        recyclerViewIndicator.setSelectColor(androidx.core.content.ContextCompat.getColor(
                AppController.getContext(), R.color.light_blue));
        recyclerViewIndicator.setupWithPager(viewPager, flightAdapter.getItemCount());
        // With zero or one flight, the tabs and indicator are hidden. With more than 4 tabs, they
        // scroll; otherwise they are fixed.
        if (flights.size() <= 1) { // don't show the number
            tabLayout.setVisibility(View.GONE);
            recyclerViewIndicator.setVisibility(View.GONE);
        } else {
            recyclerViewIndicator.setViewPager(viewPager);
            if (tabLayout.getTabCount() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }

        // Every request list, payload list, status map and the status text are cleared first, so
        // each tap builds its requests from nothing.
        warningText.setOnClickListener(v2 -> {
            presenter.seatPayloads.clear();
            presenter.ssrsToCancel.clear();
            presenter.seatRequests.clear();
            presenter.seatRequestsToCancel.clear();
            presenter.updatedEntries.clear();
            // Meal and wheelchair submissions share payloadIndex and both start at zero.
            presenter.payloadIndex = 0;
            presenter.mealPassengerNames.clear();
            presenter.mealFlightDescriptions.clear();
            presenter.mealStatusMap.clear();
            presenter.wheelchairPassengerNames.clear();
            presenter.wheelchairFlightDescriptions.clear();
            presenter.mealPayloads.clear();
            presenter.wheelchairPayloads.clear();
            presenter.wheelchairStatusMap.clear();
            presenter.statusText = new StringBuilder();
            List<Flight> notDepartedFlights = BookingHelper.getNotDepartedFlights(presenter.tripBoarding);

            // The updated entries are built from the presenter's current book and the boarding's
            // passengers for the same not-departed flights.
            presenter.updatedEntries = presenter.buildEntries(notDepartedFlights, presenter.tripBoarding.getPassengerApis(), presenter.book);

            // Pairs match on flight RPH and passenger id, ignoring case. Originals without a
            // match and new entries without an original produce no request. Both ids of every
            // original must be non-null.
            for (PassengerSeatInfo original : presenter.originalEntries) {
                for (PassengerSeatInfo latest : presenter.updatedEntries) {

                    if (original.flightRph.equalsIgnoreCase(latest.flightRph) &&
                            original.passengerId.equalsIgnoreCase(latest.passengerId)) {

                        // Meal and wheelchair differences for the pair are queued by the presenter
                        // into its payload lists and ssrsToCancel.
                        presenter.updateSsrChange(BookingEditor.SsrType.MEAL, original, latest, notDepartedFlights);
                        presenter.updateSsrChange(BookingEditor.SsrType.WHEELCHAIR, original, latest, notDepartedFlights);

                        // Seats are compared without case. A removed seat gets a cancel only, a
                        // changed seat gets a new request plus a cancel of the old one, an added
                        // seat gets a request only, and an equal seat gets nothing. For example,
                        // 12A changed to 14C requests 14C and cancels 12A.
                        if (original.seatNumber != null) {
                            if (latest.seatNumber == null) {
                                presenter.addSeatRequestToCancel(original.flightRph, original.passengerId, original.seatNumber);
                            } else if (!latest.seatNumber.equalsIgnoreCase(original.seatNumber)) {
                                presenter.addSeatRequest(latest.flightRph, latest.passengerId, latest.seatNumber);

                                // Cancel the original seat
                                presenter.addSeatRequestToCancel(original.flightRph, original.passengerId, original.seatNumber);
                            }
                        } else {
                            if (latest.seatNumber != null) {
                                presenter.addSeatRequest(latest.flightRph, latest.passengerId, latest.seatNumber);
                            }
                        }

                        // Only the first matching updated entry is used for each original.
                        break;
                    }
                }
            }

            // Only the first non-empty group is sent from here, in this order: seat cancellations,
            // new seats, SSR cancellations, meals, wheelchairs.
            if (!presenter.seatRequestsToCancel.isEmpty()) {
                SeatsPayload seatsPayload = new SeatsPayload();
                seatsPayload.setSeatRequests(presenter.seatRequestsToCancel);
                Context context = presenter.context;
                String bookRef = presenter.bookRef;
                Callback<JsonObject> callback = presenter.retrofitSeatCallback;
                String baseUrl = UrlBuilder.getSeatAssignmentUrl();
                // If either the URL or the API client is null, nothing is sent and no progress
                // dialog appears.
                if (baseUrl != null) {
                    DeleteSeatApi api = BookingHelper.createApiClient(baseUrl, DeleteSeatApi.class);
                    if (api != null) {
                        DialogHelper.showProgressDialog(context, false);
                        api.removeSeats(bookRef, seatsPayload).enqueue(callback);
                    }
                }
            } else if (!presenter.seatRequests.isEmpty()) {
                SeatsPayload seatsPayload = new SeatsPayload();
                seatsPayload.setSeatRequests(presenter.seatRequests);

                BookingHelper.saveSeatSelections(presenter.context, seatsPayload, presenter.bookRef, presenter.seatCallback);
            } else if (!presenter.ssrsToCancel.isEmpty()) {
                BookingHelper.cancelSsrs(presenter.context, presenter.ssrsToCancel, presenter.bookRef, presenter.ssrCallback);
            } else if (!presenter.mealPayloads.isEmpty()) {
                // payloadIndex was reset to 0 above, so the first meal is sent and
                // MealUpdateCallback continues the chain.
                BookingHelper.addSsr(presenter.context, presenter.mealPayloads.get(presenter.payloadIndex),
                        presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_meal), presenter.mealCallback);

            } else if (!presenter.wheelchairPayloads.isEmpty()) {
                // Wheelchairs are sent directly only when there are no meals; otherwise the meal
                // callback starts them.
                BookingHelper.addSsr(presenter.context, presenter.wheelchairPayloads.get(presenter.payloadIndex),
                        presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_wheelChair), presenter.wheelchairCallback);
            }
        });

        tripHeaderDetails.bindTrip(trip);
        return view;
    }

    @Override
    public void showWarning() {
        // A visible warning also serves as the unsaved-changes flag that onBackPressed checks.
        warningText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWarning() {
        warningText.setVisibility(View.GONE);
    }

    @Override
    public void requestSsr(int passengerIndex, SimpleSSRRequest request, Passenger passenger) {}

    @Override
    public void openSeatMap(String passengerName) {}

    @Override
    public void updateBooking(Book book) {
        // The new book is stored both on the trip and in the UserProfile singleton.
        trip.setBook(book);
        UserProfile.getInstance().updateBooking(book);
    }

    @Override
    public void updateSsr(Flight flight, PassengerApi passengerApi, String from, String to) {
        presenter.updateSsr(flight, passengerApi, from, to);
    }
}
