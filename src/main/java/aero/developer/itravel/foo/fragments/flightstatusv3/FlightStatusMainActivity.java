/*
 * Hosts a tabbed flight-status form whose pages are a flight-number search and, for one airline, a
 * route search and an airport search. Each getter finds the current page's fragment through
 * pagerAdapter and viewPager2 and reads that fragment's widgets. submitSearch validates those
 * values through the activity held by the presenter, packs them into a Bundle keyed by page and
 * calls BookingHelper.searchFlights. openResults passes the result list to
 * FlightStatusResultActivity through its static field and then starts it. The getters need
 * viewPager2 and pagerAdapter, which onCreate sets, so none can run before it.
 */
package aero.developer.itravel.foo.fragments.flightstatusv3;

import app.BookingHelper;
import app.list.adapters.TabPagerAdapter;
import app.flightstatus2.AccountScreen;
import app.flightstatus2.FlightNumberSearchFragment;
import app.flightstatus2.FlightSearchResponseHandler;
import app.flightstatus2.FlightSelectable;
import app.flightstatus2.FlightStatusSearchFragment;
import app.flightstatus2.AirportSearchFragment;
import app.flightstatus2.StatusListener;
import app.flightstatus2.TabSelectionListener;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MaterialToolbarActivity;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.flightstatus.SortedFlightDetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Filter form activity to find flight and airport details
 */
public class FlightStatusMainActivity extends MaterialToolbarActivity implements FlightSelectable, AccountScreen, StatusListener  {

    /**
     * Tab layout
     */
    public TabLayout tabLayout2;

    /**
     * PagerAdapter to display the view pager
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Presenter that validates the form and runs the search
     */
    public FlightSearchResponseHandler presenter;

    /**
     * ViewPager to handle the view fragments
     */
    public ViewPager viewPager2;

    /**
     * The result is a fixed 86,400,000 ms (1000*60*60*24, which fits in an int) after the current
     * instant, so the time of day is kept.
     */
    public static Date tomorrow() {
        return new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
    }

    /**
     * The result is the same fixed 24-hour offset, taken before the current instant.
     */
    public static Date yesterday() {
        return new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
    }

    /**
     * Only the flight-number page has an error state; on the other pages this call does nothing.
     */
    public void clearErrorState() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof FlightNumberSearchFragment) {
            TextInputLayout textInputLayout = ((FlightNumberSearchFragment) fragment).flightNumberInputLayout;
            if (textInputLayout != null) {
                textInputLayout.setErrorEnabled(false);
                textInputLayout.clearFocus();
            }
        }
    }

    /**
     * The result is null unless the route page is current, because only FlightStatusSearchFragment
     * has an arrival field.
     */
    public Airport getArrivalAirport() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        Airport airport = null;
        if (fragment instanceof FlightStatusSearchFragment) {
            airport = ((FlightStatusSearchFragment) fragment).getArriveAirport();
        }
        return airport;
    }

    /**
     * The result is the current page's date widget formatted as yyyy-MM-dd in the app locale. It
     * is an empty string when the widget is not yet set, and submitSearch stores it as the flight
     * date unchanged.
     */
    public String getSelectedDate() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        String date = "";
        if (fragment instanceof FlightNumberSearchFragment) {
            DateWidget dateWidget = ((FlightNumberSearchFragment) fragment).dateWidget;
            if (dateWidget != null) {
                date = TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd");
            }
        } else if (fragment instanceof FlightStatusSearchFragment) {
            DateWidget dateWidget = ((FlightStatusSearchFragment) fragment).dateWidget;
            if (dateWidget != null) {
                date = TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd");
            }
        } else if (fragment instanceof AirportSearchFragment) {
            DateWidget dateWidget = ((AirportSearchFragment) fragment).dateWidget;
            if (dateWidget != null) {
                date = TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd");
            }
        }
        return date;
    }

    /**
     * Only the route page has a departure airport. If the widget field is unset but the fragment's
     * view exists, the widget is found in that view and cached on the fragment. The result stays
     * null while the view has not been created.
     */
    public Airport getDepartAirport() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        Airport departureAirport = null;
        if (fragment instanceof FlightStatusSearchFragment) {
            FlightStatusSearchFragment flightFragment = (FlightStatusSearchFragment) fragment;
            if (flightFragment.departWidget == null && flightFragment.getView() != null) {
                flightFragment.departWidget = flightFragment.getView().findViewById(R.id.search_airport_widget_depart);
            }
            if (flightFragment.departWidget != null) {
                departureAirport = flightFragment.departWidget.getSelectedAirport();
            }
        }
        return departureAirport;
    }

    /**
     * The route page has neither field, so it yields 0, the same value as the default.
     */
    public int getDepartureOrArrival() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        int type = 0;
        if (fragment instanceof FlightNumberSearchFragment) {
            type = ((FlightNumberSearchFragment) fragment).departureOrArrival;
        } else if (fragment instanceof AirportSearchFragment) {
            type = ((AirportSearchFragment) fragment).selectedOption;
        }
        return type;
    }


    /**
     * The result is null when the field is empty, missing or not on this page; submitSearch puts
     * that null into the bundle as is.
     */
    public String getEarliestTime() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        String earliestTime = null;
        if (fragment instanceof FlightStatusSearchFragment) {
            FlightStatusSearchFragment flightFragment = (FlightStatusSearchFragment) fragment;
            if (flightFragment.earliestTime != null &&
                    !TextUtils.isEmpty(flightFragment.earliestTime.getText())) {
                earliestTime = flightFragment.earliestTime.getText().toString();
            }
        } else if (fragment instanceof AirportSearchFragment) {
            AirportSearchFragment airportFragment = (AirportSearchFragment) fragment;
            if (airportFragment.earliestTimeText != null &&
                    !TextUtils.isEmpty(airportFragment.earliestTimeText.getText())) {
                earliestTime = airportFragment.earliestTimeText.getText().toString();
            }
        }
        return earliestTime;
    }

    /**
     * On the flight-number page this reads that fragment's airport widget directly. On the airport
     * page the widget is found lazily and cached, as in getDepartAirport.
     */
    public Airport getStatusAirport() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        Airport departureAirport = null;
        if (fragment instanceof FlightNumberSearchFragment) {
            departureAirport = ((FlightNumberSearchFragment) fragment).airportWidget.getSelectedAirport();
        } else if (fragment instanceof AirportSearchFragment) {
            AirportSearchFragment airportFragment = (AirportSearchFragment) fragment;
            if (airportFragment.airportWidget == null && airportFragment.getView() != null) {
                airportFragment.airportWidget = airportFragment.getView().findViewById(R.id.status_airport_view);
            }
            if (airportFragment.airportWidget != null) {
                departureAirport = airportFragment.airportWidget.getSelectedAirport();
            }
        }
        return departureAirport;
    }

    /**
     * The result is an empty string on the flight-number page when the input is blank or not yet
     * bound, and null on the other pages. TextUtils.isEmpty in submitSearch treats both as a
     * missing field.
     */
    public String getFlightNumberText() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        String flightNumberText = null;
        if (fragment instanceof FlightNumberSearchFragment) {
            FlightNumberSearchFragment flightFragment = (FlightNumberSearchFragment) fragment;
            if (flightFragment.flightNumberInput != null && !TextUtils.isEmpty(flightFragment.flightNumberInput.getText())) {
                flightNumberText = flightFragment.flightNumberInput.getText().toString();
            } else {
                flightNumberText = "";
            }
        }
        return flightNumberText;
    }

    /**
     * Mirrors getEarliestTime, reading the latest-time field of the route or airport page.
     */
    public String getLatestTime() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        String latestTime = null;
        if (fragment instanceof FlightStatusSearchFragment) {
            FlightStatusSearchFragment flightFragment = (FlightStatusSearchFragment) fragment;
            if (flightFragment.latestTime != null &&
                    !TextUtils.isEmpty(flightFragment.latestTime.getText())) {
                latestTime = flightFragment.latestTime.getText().toString();
            }
        } else if (fragment instanceof AirportSearchFragment) {
            AirportSearchFragment airportFragment = (AirportSearchFragment) fragment;
            if (airportFragment.latestTimeText != null &&
                    !TextUtils.isEmpty(airportFragment.latestTimeText.getText())) {
                latestTime = airportFragment.latestTimeText.getText().toString();
            }
        }
        return latestTime;
    }

    public int getCurrentPage() {
        return viewPager2.getCurrentItem();
    }

    /**
     * submitSearch calls this when an airport is missing, so the user is sent to the picker
     * instead of seeing an error text.
     */
    public void performAirportClick() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof FlightNumberSearchFragment) {
            ((FlightNumberSearchFragment) fragment).airportWidget.performClick();
        } else if (fragment instanceof FlightStatusSearchFragment) {
            FlightStatusSearchFragment flightFragment = (FlightStatusSearchFragment) fragment;
            if (flightFragment.departWidget == null && flightFragment.getView() != null) {
                flightFragment.departWidget = flightFragment.getView().findViewById(R.id.search_airport_widget_depart);
            }
            if (flightFragment.departWidget != null) {
                flightFragment.departWidget.performClick();
            }
        } else if (fragment instanceof AirportSearchFragment) {
            AirportSearchFragment airportFragment = (AirportSearchFragment) fragment;
            if (airportFragment.airportWidget == null && airportFragment.getView() != null) {
                airportFragment.airportWidget = airportFragment.getView().findViewById(R.id.status_airport_view);
            }
            if (airportFragment.airportWidget != null) {
                airportFragment.airportWidget.performClick();
            }
        }
    }

    /**
     * The route page's arrival widget is used without a lazy lookup, unlike the departure widget.
     */
    public void performArrivalAirportClick() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof FlightStatusSearchFragment) {
            FlightStatusSearchFragment flightFragment = (FlightStatusSearchFragment) fragment;
            flightFragment.arriveWidget.performClick();
        }
    }

    /**
     * Page indices follow the order in which onCreate adds the tabs: 0 is flight number, 1 is
     * route and 2 is airport. The same index is later written as "SearchType". Validation runs
     * first, then the bundle is built only when isValid is true.
     */
    public void submitSearch() {
        // Validate the form of the current tab
        FlightSearchResponseHandler handler = presenter;
        int page = handler.activity.getCurrentPage();
        // The date is read before any page check, so it is stored even when validation then fails.
        handler.flightDate = handler.activity.getSelectedDate();
        boolean isValid;
        if (page == 0) {
            if (TextUtils.isEmpty(handler.activity.getFlightNumberText())) {
                handler.activity.showRequiredFieldError();
                isValid = false;
            } else {
                try {
                    // The text must parse as a double. For example, "0123" gives 123.0 and "1e3"
                    // gives 1000.0, while "AB12" throws and leads to the required-field error.
                    handler.flightNumber = Double.valueOf(handler.activity.getFlightNumberText());
                    handler.activity.clearErrorState();
                    isValid = true;
                } catch (NumberFormatException e) {
                    handler.activity.showRequiredFieldError();
                    isValid = false;
                }
            }
        } else if (page == 1) {
            handler.latestTime = handler.activity.getLatestTime();
            handler.earliestTime = handler.activity.getEarliestTime();
            handler.departureAirport = handler.activity.getDepartAirport();
            // Departure is checked before arrival, so one tap opens at most one picker and stops
            // there.
            if (handler.departureAirport == null) {
                handler.activity.performAirportClick();
                isValid = false;
            } else {
                handler.arrivalAirport = handler.activity.getArrivalAirport();
                if (handler.arrivalAirport == null) {
                    handler.activity.performArrivalAirportClick();
                    isValid = false;
                } else {
                    isValid = true;
                }
            }
        } else if (page == 2) {
            handler.departureOrArrival = handler.activity.getDepartureOrArrival();
            handler.latestTime = handler.activity.getLatestTime();
            handler.earliestTime = handler.activity.getEarliestTime();
            handler.airport = handler.activity.getStatusAirport();
            // The airport page needs only its airport; the times may be null and
            // departureOrArrival may be 0.
            if (handler.airport == null) {
                handler.activity.performAirportClick();
                isValid = false;
            } else {
                isValid = true;
            }
        } else {
            // No page past 2 is built, so the search is skipped here.
            isValid = false;
        }

        if (isValid) {
            // Build the search parameters for the current tab
            int searchType = handler.activity.getCurrentPage();
            Bundle bundle = new Bundle();
            if (searchType == 0) {
                bundle.putInt("SearchType", 0);
                // DecimalFormat("#") prints no fraction digits, so a parsed 123.0 becomes "123"
                // before stripLeadingZero is applied.
                bundle.putString("FlightNumber", DialogHelper.stripLeadingZero(String.valueOf(new DecimalFormat("#").format(handler.flightNumber))));
                bundle.putString("FlightDate", handler.flightDate);
            } else if (searchType == 1) {
                bundle.putInt("SearchType", 1);
                bundle.putString("FlightDate", handler.flightDate);
                // Validation on page 1 guarantees that both airports are non-null here.
                bundle.putString("DepAirportCode", handler.departureAirport.getCode());
                bundle.putString("ArrAirportCode", handler.arrivalAirport.getCode());
                bundle.putString("EarliestTime", handler.earliestTime);
                bundle.putString("LatestTime", handler.latestTime);
            } else if (searchType == 2) {
                bundle.putInt("SearchType", 2);
                bundle.putInt("DepartureOrArrival", handler.departureOrArrival);
                bundle.putString("FlightDate", handler.flightDate);
                bundle.putString("AirportCode", handler.airport.getCode());
                bundle.putString("EarliestTime", handler.earliestTime);
                bundle.putString("LatestTime", handler.latestTime);
            }
            FlightStatusMainActivity activity = handler.activity;
            // Only a valid form reaches this call, so every airport dereferenced above is
            // non-null.
            BookingHelper.searchFlights(activity, bundle, activity, handler);
        }
    }

    /**
     * Only the flight-number page shows this error. Focus is requested before the error is set,
     * and the message comes from the fragment's hosting activity.
     */
    public void showRequiredFieldError() {
        int position = viewPager2.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof FlightNumberSearchFragment) {
            LinearLayout textInputLayout = ((FlightNumberSearchFragment) fragment).flightNumberInputLayout;
            if (textInputLayout != null) {
                textInputLayout.requestFocus();
                ((FlightNumberSearchFragment) fragment).flightNumberInputLayout.setErrorEnabled(true);
                ((FlightNumberSearchFragment) fragment)
                        .flightNumberInputLayout.setError(((FlightNumberSearchFragment) fragment).getActivity().getResources()
                                .getString(R.string.error__requiredField));
            }
        }
    }

    // ================================================================================
    // Activity LifeCycle
    // ================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.flightstatusv3_main_screen);
        // Titled before the pager's first measure, in which its pages set the title too late to size it.
        setTitle(R.string.flightstatus__pageTitle);

        // The pager and tab layout come from the base activity, which createWithLayout must set up
        // first.
        viewPager2 = this.getViewPager();
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        // The order of these adds fixes page indices 0, 1 and 2, on which submitSearch and the
        // SearchType values depend.
        pagerAdapter.fragments.add(new FlightNumberSearchFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.Flight_Number));
        // Route and airport tabs are added only when TravelUtils.isAirlineQV() holds. Otherwise
        // the pager has a single page and submitSearch only ever sees page 0.
        if (TravelUtils.isAirlineQV() || TravelUtils.isAirlineQV()) {
            pagerAdapter.fragments.add(new FlightStatusSearchFragment());
            pagerAdapter.titles.add(getResources().getString(R.string.route));
            pagerAdapter.fragments.add(new AirportSearchFragment());
            pagerAdapter.titles.add(getResources().getString(R.string.airport));
        }

        viewPager2.setAdapter(pagerAdapter);

        tabLayout2 = this.getTabLayout();
        tabLayout2.setupWithViewPager(viewPager2);
        // The tab layout mirrors the pager's pages and titles, so its tabs match the adapter's
        // lists index for index.
        tabLayout2.addOnTabSelectedListener(new TabSelectionListener(this));

        // Create presenter and set listeners
        presenter = new FlightSearchResponseHandler(this);

        TextView searchBtn = this.findViewById(R.id.flight_status_searchBtn);
        // The presenter is created above before this listener can fire, so submitSearch always
        // finds it set.
        searchBtn.setOnClickListener(v -> {
            submitSearch();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setDrawerEnabled(true);
        // The tab strip is shown only when there is more than one page, because a single tab
        // offers no choice.
        if (pagerAdapter != null && pagerAdapter.fragments.size() > 1) {
            tabLayout2.setVisibility(View.VISIBLE);
        } else {
            tabLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the search results.
     */
    public void openResults(List<SortedFlightDetails> sortedFlightDetailsList) {
        Intent intent = new Intent(this, FlightStatusResultActivity.class);
        if (getCurrentPage() == 0) {
            // Searching by flight number shows the detailed view
            intent.putExtra("showDetailedView", true);
        }
        // The list is stored statically before startActivity, so FlightStatusResultActivity can
        // read it in its onCreate.
        FlightStatusResultActivity.searchResults = sortedFlightDetailsList;
        startActivity(intent);
    }
}
