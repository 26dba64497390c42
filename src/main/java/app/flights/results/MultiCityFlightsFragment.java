/*
 * Hosts the multi-city flight selection screen: a row of leg views, one per presenter
 * origin-destination group, above a view pager of option lists. Choosing an option calls
 * replaceFlight. It records the leg's additional information, marks the leg done, redraws the
 * affected list rows, shows the confirm button once every leg is done, and loads the first
 * unfinished leg's options. In the modify-booking flow, selectedCount tracks legs holding an
 * option flagged for modify booking; refresh and canKeepBookedFlight compare it with the leg
 * count. The view hierarchy is built once and cached in rootView.
 */
package app.flights.results;

import app.BookingHelper;
import app.DrawerMenuActivity;
import app.flights.multicity.MultiCityFlightItemView;
import app.booking2.OptionSorter;
import app.booking.tasks.DialogHelper;
import app.booking.flights.FlightSelectionType;
import app.booking.modify.fare.ModifyFlightsFragment;
import app.list.adapters.TabPagerAdapter;
import app.booking.support.FlightSortTask;
import app.booking.support.TravelUtils;

import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.NonSwipeableViewPager;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.selectflight.SelectFlightToolbar;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;

public class MultiCityFlightsFragment extends OptionSorter implements FlightSelectionListener, MultiCityHost {
    public MultiCityPresenter presenter;
    public LinearLayout flightsContainer;
    public SelectFlightToolbar toolbar;
    public TextView confirmButton;
    public View rootView;
    public TabPagerAdapter pagerAdapter;
    public NonSwipeableViewPager viewPager;
    public TypedArray tabTitles;
    /**
     * Passed to every list page and used when tab selections are tracked.
     */
    public FlightSelectionType flowType = FlightSelectionType.OUTBOUND_OBJECT;
    public HorizontalScrollView scrollView;
    /**
     * Index of the leg whose options are shown. It is copied into each page's routeIndex when the
     * pages are made, and getSelectedFlightCount skips it.
     */
    public int currentIndex = 0;
    /**
     * Keyed by leg index. replaceFlight fills it, and openFlightDetails copies it into the results
     * screen.
     */
    public HashMap<Integer, AdditionalInformation> additionalInfoMap = new HashMap<>();
    /**
     * Changes only in the modify-booking flow, by one per flagged option removed or added.
     */
    public int selectedCount = 0;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void addFlight(int originId, AdditionalInformation additionalInfo) {
    }

    /**
     * Tracks the BOOK_MULTI_CITY screen after super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingHelper.trackScreen(getActivity(), R.string.BOOK_MULTI_CITY);
    }

    @Override
    public void replaceFlight(int originId, AdditionalInformation additionalInformation, OptionObject removedOption, OptionObject addedOption) {
        // Stored even when no leg view exists for originId. A null value is stored as given, as
        // refresh's confirm handler passes.
        additionalInfoMap.put(originId, additionalInformation);
        MultiCityFlightItemView flightView = ((MultiCityFlightsFragment) presenter.view).getFlightView(originId);
        if (flightView != null) {
            flightView.setFlightSelectionDone(addedOption);
            int cityCount = ((MultiCityFlightsFragment) presenter.view).getCityCount();
            // Every index below getCityCount is a child of flightsContainer, so getFlightView
            // returns a view here. The button shows only when each one reports a finished
            // selection.
            boolean allSelected = true;
            for (int i = 0; i < cityCount; i++) {
                if (!((MultiCityFlightsFragment) presenter.view).getFlightView(i).isSelectionDone()) {
                    allSelected = false;
                    break;
                }
            }
            TextView button = ((MultiCityFlightsFragment) presenter.view).confirmButton;
            if (button != null) {
                button.setVisibility(allSelected ? View.VISIBLE : View.GONE);
            }
        }

        // On each page, the rows for both the removed and the added option are redrawn so their
        // selection marks update. Pages whose adapter is not yet created are skipped.
        for (int i = 0; i < pagerAdapter.fragments.size(); i++) {
            ModifyFlightsFragment fragment = (ModifyFlightsFragment) pagerAdapter.getItem(i);
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                if (removedOption != null) adapter.notifyItemChanged(fragment.listItems.indexOf(removedOption));
                if (addedOption != null) fragment.adapter.notifyItemChanged(fragment.listItems.indexOf(addedOption));
            }
        }

        if (BookFlightActivity.isModifyBookingFlow()) {
            // Each option's own flag decides the change. Replacing a flagged option with an
            // unflagged one lowers the count by one; two flagged options leave it unchanged.
            if (removedOption != null && removedOption.isSelectedForModifyBooking()) selectedCount -= 1;
            if (addedOption != null && addedOption.isSelectedForModifyBooking()) selectedCount += 1;
        }

        // Move on to the first leg that has no flight selected yet
        int cityCount = ((MultiCityFlightsFragment) presenter.view).getCityCount();
        for (int i = 0; i < cityCount; i++) {
            if (!((MultiCityFlightsFragment) presenter.view).getFlightView(i).isSelectionDone()) {
                // Unlike onCreateView, no empty check is made here, so this leg's original options
                // must hold at least one option with a flight. The title uses the first flight's
                // departure and, for a direct option, that same flight's arrival.
                presenter.displayOptions = TravelUtils.getOriginalOptions(presenter.originDestinationOptions.get(i));
                Airport departureAirport = presenter.displayOptions.get(0).getFlights().get(0).getDepartureAirport();
                Airport arrivalAirport;
                if (presenter.displayOptions.get(0).isDirectFlight()) {
                    arrivalAirport = presenter.displayOptions.get(0).getFlights().get(0).getArrivalAirport();
                } else {
                    arrivalAirport = ((Flight) ItineraryUtils.flightFromEnd(presenter.displayOptions.get(0), 1, presenter.displayOptions.get(0).getFlights())).getArrivalAirport();
                }
                String tripTitle = presenter.activity.getString(R.string.flightstatus__trip_to,
                        departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());
                ((MultiCityFlightsFragment) presenter.view).setMultiCityData(tripTitle);
                FlightSortTask sortTask = new FlightSortTask(presenter.activity, presenter);
                // Selection is switched off before the sort task loads leg i, and currentIndex
                // then moves to that leg. When every leg is done, the loop finds nothing and the
                // shown leg and options stay as they were.
                presenter.selectable = false;
                sortTask.selectOptionSet(i);
                ((MultiCityFlightsFragment) presenter.view).currentIndex = i;
                break;
            }
        }
    }

    @Override
    public void refresh() {
        // Keeping the booked flight is offered only in the modify-booking flow.
        if (!BookFlightActivity.isModifyBookingFlow()) return;

        ModifyFlightsFragment fragment = (ModifyFlightsFragment) pagerAdapter.getItem(0);
        // With 3 legs this is true while selectedCount is 0 or 1, the same bound
        // canKeepBookedFlight uses.
        boolean isOptionSelected = (selectedCount < (getCityCount() - 1));
        // Nothing changes when the first page has no original options. When the condition below is
        // false, the button keeps its current text, listener and visibility.
        if (fragment.originalOptions == null || fragment.originalOptions.isEmpty()) {
            return;
        }
        if (isOptionSelected) {
            confirmButton.setText(getString(R.string.continue_with_booked_flight));
            // The handler clears the multi-city flag from the first flagged option on the first
            // page and flags that page's first item instead. It then replaces the flight through
            // the page's callback with no additional information. It acts only when the first item
            // is an OptionObject.
            confirmButton.setOnClickListener(v ->  {
                     if (fragment.listItems.get(0) instanceof OptionObject) {
                         OptionObject selectedOption = null;
                         for (int i = 0; i < fragment.listItems.size(); i++) {
                             if (fragment.listItems.get(i) instanceof OptionObject && ((OptionObject) fragment.listItems.get(i)).isSelectedForMultiCity()) {
                                 selectedOption = (OptionObject) fragment.listItems.get(i);
                                 selectedOption.setSelectedForMultiCity(false);
                                 break;
                             }
                         }
                         OptionObject option = (OptionObject) fragment.listItems.get(0);
                         option.setSelectedForMultiCity(true);
                         fragment.multiCityCallback.replaceFlight(fragment.routeIndex, null, selectedOption, option);
                     }

            });
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so the presenter, leg views and pager are built once
        // per fragment instance. onDestroyView detaches the view so it can be reattached.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.multi_city_flights_view, container, false);
        if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).hideAppBar();
        }
        // Created before the leg loop, since its origin-destination options and display options
        // drive the leg views and the pages.
        presenter = new MultiCityPresenter(getActivity(), this);

        viewPager = rootView.findViewById(R.id.viewpager);
        flightsContainer = rootView.findViewById(R.id.flights_container);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        confirmButton = rootView.findViewById(R.id.confirmTextView);
        toolbar = rootView.findViewById(R.id.flightsToolbar);
        scrollView = rootView.findViewById(R.id.scroll_view);

        toolbar.showNavigation();
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });

        // Default confirm action. refresh may replace this listener in the modify-booking flow.
        confirmButton.setOnClickListener(v -> presenter.submitReprice());
        // Keeps only leg views in the container, so child index equals leg index for getFlightView
        // and getCityCount.
        flightsContainer.removeAllViews();
        for (int i = 0; i < presenter.originDestinationOptions.size(); i++) {
            List<OutboundOption> originalDestinationOptions = presenter.originDestinationOptions.get(i).getOriginalDestinationOptions();
            MultiCityFlightItemView flightView = new MultiCityFlightItemView(presenter.activity);
            flightView.setIndex(i);
            // A leg with no original options still gets a view, which keeps indices aligned.
            if (!originalDestinationOptions.isEmpty()) {
                flightView.setFlightData(originalDestinationOptions.get(0));
            }
            flightView.setOnClickListener(view -> presenter.onFlightClick(view));
            // The first leg starts selected and sets the toolbar title, but only when the display
            // options have a first flight.
            if (i == 0) {
                flightView.setFlightSelected(true);
                if (!presenter.displayOptions.isEmpty() && !presenter.displayOptions.get(0).getFlights().isEmpty()) {
                    Airport departureAirport = presenter.displayOptions.get(0).getFlights().get(0).getDepartureAirport();
                    Airport arrivalAirport;
                    if (presenter.displayOptions.get(0).isDirectFlight()) {
                        arrivalAirport = presenter.displayOptions.get(0).getFlights().get(0).getArrivalAirport();
                    } else {
                        arrivalAirport = ((Flight) ItineraryUtils.flightFromEnd(presenter.displayOptions.get(0), 1, presenter.displayOptions.get(0).getFlights())).getArrivalAirport();
                    }
                    String tripTitle = presenter.activity.getString(R.string.flightstatus__trip_to,
                            departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());
                    ((MultiCityFlightsFragment) presenter.view).setMultiCityData(tripTitle);
                }
            }
            LinearLayout legsContainer = ((MultiCityFlightsFragment) presenter.view).flightsContainer;
            if (legsContainer != null) {
                legsContainer.addView(flightView);
            }
        }

        // For example, 1080 px at density 3 is 360dp. Three legs need 390dp, so their widths stay
        // as laid out. Two legs need 260dp, so each gets 180dp, set as 540 px.
        float screenWidthDp = presenter.activity.getResources().getDisplayMetrics().widthPixels
                / presenter.activity.getResources().getDisplayMetrics().density;
        int cityCount = ((MultiCityFlightsFragment) presenter.view).getCityCount();
        // Stretch the leg views over the screen width when all of them fit at 130dp each
        if (cityCount * 130 < screenWidthDp) {
            for (int i = 0; i < cityCount; i++) {
                RelativeLayout legView = ((MultiCityFlightsFragment) presenter.view).getFlightView(i);
                if (legView != null) {
                    legView.getLayoutParams().width = (int) (screenWidthDp / cityCount * presenter.activity.getResources().getDisplayMetrics().density);
                }
            }
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabTitles = getResources().obtainTypedArray(R.array.applicationTabsMultiCity);

        // One list page per entry of applicationTabsMultiCity. Each page gets the same display
        // options, the current leg as routeIndex, and this fragment as its multi-city callback.
        for (int i = 0; i < tabTitles.length(); i++) {
            int titleRes = tabTitles.getResourceId(i, 0);
            String title = getString(titleRes);
            ModifyFlightsFragment fragment = ModifyFlightsFragment.newInstance(titleRes, presenter.displayOptions, flowType, true, this);
            fragment.routeIndex = currentIndex;
            fragment.animateOnShow = false;
            fragment.multiCityCallback = this;

            pagerAdapter.fragments.add(fragment);
            pagerAdapter.titles.add(title);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new MultiCityTabListener(this));
        // A limit equal to the tab count keeps every page retained while switching tabs, so their
        // adapters stay reachable from replaceFlight.
        viewPager.setOffscreenPageLimit(tabTitles.length());

        return rootView;
    }

    public MultiCityFlightItemView getFlightView(int i) {
        // Returns null before onCreateView, and for an index outside the container's children.
        return flightsContainer == null ? null : (MultiCityFlightItemView) flightsContainer.getChildAt(i);
    }

    @Override
    public boolean canKeepBookedFlight() {
        // The same bound refresh uses to decide whether to offer the keep-booked-flight action.
        return selectedCount < (getCityCount()-1);
    }

    @Override
    public int getSelectedFlightCount() {
        // Sums the flight counts of the flagged option of each finished leg other than
        // currentIndex. For example, with legs 0 and 2 done holding 1 and 2 flights and leg 1
        // current, the result is 3. Only the first flagged option per leg counts, and null flights
        // add nothing.
        int cityCount = ((MultiCityFlightsFragment) presenter.view).getCityCount();
        int flightCount = 0;
        for (int i = 0; i < cityCount; i++) {
            MultiCityFlightsFragment host = (MultiCityFlightsFragment) presenter.view;
            if (i != host.currentIndex) {
                MultiCityFlightItemView flightView = host.getFlightView(i);
                if (flightView != null && flightView.isSelectionDone()) {
                    // Count the flights of the option picked for this leg
                    for (OutboundOption option : presenter.originDestinationOptions.get(i).getOriginalDestinationOptions()) {
                        if (option.isSelectedForMultiCity()) {
                            if (option.getFlights() != null) {
                                flightCount = option.getFlights().size() + flightCount;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return flightCount;
    }

    public int getCityCount() {
        // 0 before onCreateView. Afterwards it equals the number of leg views added.
        return (flightsContainer == null) ? 0 : flightsContainer.getChildCount();
    }

    /**
     * The map is copied into the results fragment, so later puts here do not reach it. price
     * goes to priceText and currency to currencyCode.
     */
    public void openFlightDetails(List<OptionObject> reviewList, String price, String currency) {
        MultiCityResultsFragment fragment = new MultiCityResultsFragment();
        fragment.options = reviewList;
        fragment.additionalInfoMap.clear();
        fragment.additionalInfoMap.putAll(additionalInfoMap);
        fragment.priceText = price;
        fragment.currencyCode = currency;
        // The presenter receives this fragment's own map, not the copy given to the results
        // fragment.
        presenter.buildMultiCityList(reviewList, additionalInfoMap);
        DialogHelper.showFragment(getActivity(), fragment, true, true);
    }

    @Override
    public boolean isSelectable(OptionObject object) {
        // Delegates the selectability decision for each option to the presenter.
        return presenter.validateSelection(object);
    }

    @Override
    public int getCurrentRouteIndex() {
        return currentIndex;
    }

    public static FlightSelectionType getFlowType(MultiCityFlightsFragment fragment) {
        // Static accessor used by the tab listener when tracking.
        return fragment.flowType;
    }

    public int getScrollX() {
        // scrollView is set in onCreateView, so this must not be called before the view exists.
        return scrollView.getScrollX();
    }

    public void setMultiCityData(String content) {
        // The null check lets this run before the toolbar is inflated, in which case it does
        // nothing.
        if (toolbar != null) toolbar.setMultiCityData(content);
    }

    /**
     * Calls super and empties rootView's parent so the cached rootView can be added to a new
     * container. This removes every child of that parent, not only rootView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
    }

    @Override
    public void onResume() {
        // applyConcessionPax runs only after super.onResume returns.
        super.onResume();
        presenter.applyConcessionPax();
    }
}
