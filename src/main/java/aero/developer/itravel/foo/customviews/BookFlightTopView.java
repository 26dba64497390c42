/*
 * Builds the top of the flight search form, which switches between a single route (an airport pair
 * and dates) and the multi-city leg list. The selected tab's tag, which is set to the label text,
 * decides the FlightType. populate restores a saved form and selects a tab by index.
 * populateRoutes fills the form from booking segments with both tab bars hidden.
 * applyMultiCityLayout hides the single-route widgets, shows the leg list and notifies the Marker
 * objects, which it casts to BookFlightSearchFragment.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.search2.AvailableModifyBookSegment;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.search2.Marker;
import app.booking.search2.PassengerSelectionMarker;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.home.widgets.BookFlightTabSelectedListener;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;
import java.util.List;

public class BookFlightTopView extends LinearLayout {

    public SelectAirportRouteView airportRoute;
    public SelectDatesView datesView;
    public BookFlightMultiCityRouteView multiCityRouteView;
    public TabLayout tabLayout;
    public Marker departureActions;
    public PassengerSelectionMarker flightActions;
    /**
     * A field initializer runs before the constructor body calls init, so the label is ready when
     * init uses it as the round-trip tab's text and tag.
     */
    public final String roundTripLabel = getRoundTripString();

    public static String getRoundTripString() {
        return ItineraryUtils.getAppString(R.string.booking__class_return);
    }

    /**
     * Static accessors such as this one give callers from other classes a route to the view's
     * fields and methods.
     */
    public static void showMultiCityLayout(BookFlightTopView view) {
        view.applyMultiCityLayout();
    }

    public static PassengerSelectionMarker getFlightActions(BookFlightTopView view) {
        return view.flightActions;
    }

    public static Marker getDepartureActions(BookFlightTopView view) {
        return view.departureActions;
    }

    public static BookFlightMultiCityRouteView getMultiCityRouteView(BookFlightTopView view) {
        return view.multiCityRouteView;
    }

    public static SelectAirportRouteView getAirportRouteView(BookFlightTopView view) {
        return view.airportRoute;
    }

    public static SelectDatesView getDatesView(BookFlightTopView view) {
        return view.datesView;
    }

    public static String getRoundTripLabel(BookFlightTopView view) {
        return view.roundTripLabel;
    }

    public BookFlightTopView(Context context) {
        super(context);
        init();
    }

    public BookFlightTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookFlightTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public BookFlightTopView(Context context, AttributeSet attrs, int defStyle, int defStyleResId) {
        super(context, attrs, defStyle, defStyleResId);
        init();
    }

    public Airport getArrivalAirport() {
        return airportRoute.getArrivalAirport();
    }

    public Airport getDepartureAirport() {
        return airportRoute.getDepartureAirport();
    }

    public Date getFlightArrivalDate() {
        return datesView.getFlightArrivalDate();
    }

    public Date getFlightDepartureDate() {
        return datesView.getFlightDepartureDate();
    }

    /**
     * Compares the selected tab's tag, which init sets to the label text, ignoring case. No
     * selection, or any other text, gives ONE_WAY.
     */
    public FlightType getFlightType() {
        TabLayout.Tab label = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        // The tag is compared by its text, so a tag matching neither label, including the untitled
        // multi-city tab's other uses, falls through to ONE_WAY.
        if (label != null && label.getTag() != null && label.getTag().toString() != null) {
            if (label.getTag().toString().equalsIgnoreCase(getRoundTripString())) {
                return FlightType.ROUND_TRIP;
            } else if (label.getTag().toString().equalsIgnoreCase(DialogHelper.getStringById(R.string.multi_city))) {
                return FlightType.MULTI_CITY;
            }
        }
        return FlightType.ONE_WAY;
    }

    public BookFlightMultiCityRouteView getMultiCityRouteView() {
        return multiCityRouteView;
    }

    public List<MultiCityRouteObject> getMultiCityRoutes() {
        return multiCityRouteView.getRoutes();
    }

    /**
     * Inflates even in the layout editor, but the child views are looked up only outside it, so
     * these fields stay null in the editor.
     */
    public final void init() {
        inflate(getContext(), R.layout.book_flight_top_view, this);
        if (!isInEditMode()) {
            datesView = findViewById(R.id.select_dates_view);
            airportRoute = findViewById(R.id.select_airport_route_view);

            multiCityRouteView = findViewById(R.id.multi_city_route_city);

            tabLayout = findViewById(R.id.oldTabLayout);

            // Only the tab bar with id oldTabLayout is used; the one with id tabLayout is hidden.
            findViewById(R.id.tabLayout).setVisibility(GONE);

            // Tab order matters: populate selects by index, with round trip at 0 and one-way at 1.
            // A multi-city tab exists only after populateRoutes adds it, and otherwise getTabAt(2)
            // finds none and populate skips selection.
            TabLayout.Tab roundTrip = tabLayout.newTab();
            roundTrip.setText(roundTripLabel);
            roundTrip.setTag(roundTripLabel);
            tabLayout.addTab(roundTrip);

            TabLayout.Tab oneWay = tabLayout.newTab();
            oneWay.setText(getContext().getString(R.string.booking__class_oneWay));
            oneWay.setTag(getContext().getString(R.string.booking__class_oneWay));
            tabLayout.addTab(oneWay);

            tabLayout.addOnTabSelectedListener(new BookFlightTabSelectedListener(this));
        }
    }

    /**
     * Multi-city focuses the first leg lacking a date or arrival; other types open the next empty
     * date.
     */
    public void refreshSelection() {
        if (getFlightType() == FlightType.MULTI_CITY) {
            multiCityRouteView.highlightFirstInvalid();
        } else {
            datesView.openNextEmptyDate();
        }
    }

    /**
     * Same split as refreshSelection, but a single route opens its next empty airport instead of a
     * date.
     */
    public void refreshAirportSelection() {
        if (getFlightType() == FlightType.MULTI_CITY) {
            multiCityRouteView.highlightFirstInvalid();
        } else {
            airportRoute.openNextEmptyAirport();
        }
    }

    /**
     * setRoutesObject ignores null or empty routes, so the existing legs stay. Matching airport
     * codes drop the arrival, so LHR to lhr keeps only LHR. A return date is applied only when a
     * departure date is given.
     */
    public void populate(List<MultiCityRouteObject> routes, Airport airportFrom, Airport airportTo,
                         Date dateFrom, Date dateTo, FlightType type, Marker depActions, PassengerSelectionMarker paxActions) {
        multiCityRouteView.setRoutesObject(routes);
        if (airportFrom != null && airportTo != null && airportFrom.getCode().equalsIgnoreCase(airportTo.getCode())) {
            airportTo = null;
        }
        airportRoute.setDepartureAirport(airportFrom);
        airportRoute.setArrivalAirport(airportTo);
        departureActions = depActions;
        flightActions = paxActions;
        multiCityRouteView.setDepartureAirportActions(depActions);
        airportRoute.configure(false, depActions);
        if (dateFrom != null) {
            datesView.setDepartureDate(dateFrom);
            if (dateTo != null) {
                datesView.setArrivalDate(dateTo);
            }
        }
        // Each index must agree with the tab order built in init.
        int index = 0;
        if (type == FlightType.ROUND_TRIP) {
            index = 0;
        } else if (type == FlightType.ONE_WAY) {
            index = 1;
        } else if (type == FlightType.MULTI_CITY) {
            index = 2;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Both tab bars are hidden, so the flight type comes only from the argument and cannot be
     * changed by the user.
     */
    public void populateRoutes(FlightType flightType, List<AvailableModifyBookSegment> routes,
                Marker depActions, PassengerSelectionMarker paxActions) {
        departureActions = depActions;
        flightActions = paxActions;
        findViewById(R.id.tabLayout).setVisibility(GONE);
        findViewById(R.id.oldTabLayout).setVisibility(GONE);
        if (flightType == FlightType.MULTI_CITY) {
            multiCityRouteView.setDepartureAirportActions(depActions);
            applyMultiCityLayout();
            // The tabs are hidden here; this tab only lets getFlightType report multi-city.
            TabLayout.Tab multiCity = tabLayout.newTab();
            multiCity.setTag(DialogHelper.getStringById(R.string.multi_city));
            // Added as selected, so getFlightType now reports MULTI_CITY.
            tabLayout.addTab(multiCity, true);
            multiCityRouteView.setRoutes(routes);
        } else {
            multiCityRouteView.setVisibility(GONE);
            airportRoute.configure(false, depActions);
            String dep = "", arr = "";
            Date from = null, to = null;
            if (routes != null && !routes.isEmpty()) {
                dep = routes.get(0).departureAirport;
                arr = routes.get(0).arrivalAirport;
                from = TravelUtils.parseDate(routes.get(0).flightDate, "yyyy-MM-dd");

                // Only a round trip with at least two segments takes a return date, from the
                // second segment; further segments are ignored.
                if (flightType == FlightType.ROUND_TRIP && routes.size() > 1) {
                    to = TravelUtils.parseDate(routes.get(1).flightDate, "yyyy-MM-dd");
                }
            }
            airportRoute.setDepartureAirport(TravelUtils.findAirportByCode(dep));
            airportRoute.setArrivalAirport(TravelUtils.findAirportByCode(arr));
            if (from != null) {
                datesView.setDepartureDate(from);
            }
            if (to != null) {
                datesView.setArrivalDate(to);
            }
            // A MULTI_CITY type never reaches this branch, so only the two single-route types
            // toggle the arrival date.
            if (flightType == FlightType.ONE_WAY) {
                datesView.hideArrival();
            } else if (flightType == FlightType.ROUND_TRIP) {
                datesView.showArrival();
            }
        }
    }

    /**
     * Calls onRedemptionToggled(true) on the passenger Marker, and with the feature flag on calls
     * updateUkDepartureState(true) on the departure Marker, casting both to
     * BookFlightSearchFragment. The visibility checks change each view only when needed, so
     * repeated calls have no further effect on the layout.
     */
    public final void applyMultiCityLayout() {
        if (flightActions != null) {
            ((BookFlightSearchFragment) flightActions).onRedemptionToggled(true);
        }
        if (BookFlightSearchFragment.featureFlagEnabled && departureActions != null) {
            ((BookFlightSearchFragment) departureActions).updateUkDepartureState(true);
        }
        if (datesView.getVisibility() == VISIBLE) {
            datesView.setVisibility(GONE);
        }

        if (airportRoute.getVisibility() == VISIBLE) {
            airportRoute.setVisibility(GONE);
        }

        if (multiCityRouteView.getVisibility() == GONE) {
            multiCityRouteView.setVisibility(VISIBLE);
        }
    }

    public enum FlightType {ONE_WAY, ROUND_TRIP, MULTI_CITY}
}
