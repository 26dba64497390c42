/*
 * Lets the user pick a departure and an arrival airport in two AirportWidgets and swap them.
 * Departure is chosen first: the arrival widget starts disabled and is enabled, with the departure
 * as its filter, once setDepartureAirport runs. The swap control shows only when both airports are
 * set, the modify-booking flow is off and reversing is not disabled. updateReverseVisibility
 * re-checks this after each change. Static accessors expose the widgets, callback and filter
 * settings to code holding a reference to the view.
 */
package aero.developer.itravel.foo.customviews;

import app.home.widgets.RouteAirportSelectListener;
import app.home.widgets.AirportSelectHandler;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.search2.Marker;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SelectAirportRouteView extends LinearLayout {

    public AirportWidget departureWidget;

    public AirportWidget arrivalWidget;

    /**
     * When true, a swap does not notify filterListener of the new departure.
     */
    public boolean restrictFilter;

    /**
     * This listener is notified after a swap only when the feature flag is on and restrictFilter
     * is false. It is cast to BookFlightSearchFragment there, so it must be one.
     */
    public Marker filterListener;

    // reverse departure and arrival airports
    public View reverseAirportsView;

    /**
     * Changes to this flag take effect on the next updateReverseVisibility call, not immediately.
     */
    public boolean disableReverseAirport = false;



    public void configure(boolean restrictFilter, Marker filterListener) {
        this.restrictFilter = restrictFilter;
        this.filterListener = filterListener;
    }

    public interface AirportRouteListener {
        void onRouteChanged();

        void onRouteSwapped();
    }

    /**
     * May be null, which skips the swap notification. onRouteChanged is never called from this
     * class.
     */
    public AirportRouteListener callback;

    public SelectAirportRouteView(Context context) {
        super(context);

        initViews();
    }

    public SelectAirportRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SelectAirportRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The preview only inflates the layout. Lookups and listeners are set up at runtime only, so
     * in the editor every widget field stays null.
     */
    public final void initViews() {

        if (isInEditMode()) {
            LinearLayout.inflate(getContext(), R.layout.select_airport_route_view, this);

        } else {
            LinearLayout.inflate(getContext(), R.layout.select_airport_route_view, this);

            departureWidget = findViewById(R.id.departure_airport);
            arrivalWidget = findViewById(R.id.arrival_airport);
            reverseAirportsView = findViewById(R.id.reverse_airports);

            reverseAirportsView.setOnClickListener(view -> swapAirports());

            departureWidget.setOnClickCallBack(new RouteAirportSelectListener(this));
            // The arrival widget stays disabled until setDepartureAirport enables it.
            arrivalWidget.setEnabled(false);
            arrivalWidget.setOnClickCallBack(new AirportSelectHandler(this));

            // Sets the initial visibility of the reverse control from whatever the widgets
            // currently hold.
            updateReverseVisibility();
        }
    }

    public void setCallback(AirportRouteListener callback) {
        this.callback = callback;
    }

    /**
     * Narrows the arrival choices to the new departure and unlocks the arrival widget. The current
     * arrival selection is not cleared.
     */
    public void setDepartureAirport(Airport selectedAirport) {
        departureWidget.setSelectedAirport(selectedAirport);

        arrivalWidget.setFilterAirport(selectedAirport);
        arrivalWidget.setEnabled(true);

        updateReverseVisibility();
    }

    public void setArrivalAirport(Airport selectedAirport) {
        arrivalWidget.setSelectedAirport(selectedAirport);

        updateReverseVisibility();
    }

    public Airport getArrivalAirport() {
        return arrivalWidget.getSelectedAirport();
    }

    public Airport getDepartureAirport() {
        return departureWidget.getSelectedAirport();
    }

    /**
     * Opens the first empty picker, departure before arrival. It does nothing when both are set.
     */
    public void openNextEmptyAirport() {
        if (getDepartureAirport() == null) {
            departureWidget.performClick();

        } else if (getArrivalAirport() == null) {
            arrivalWidget.performClick();
        }
    }

    /**
     * If either side is empty, no swap happens and only the visibility is refreshed. Otherwise
     * departure A and arrival B become departure B and arrival A, the arrival filter moves to B,
     * and any listeners are told.
     */
    public void swapAirports() {

        if (getDepartureAirport() == null || getArrivalAirport() == null) {
            updateReverseVisibility();
            return;
        }

        // swap values
        Airport dep = getDepartureAirport();
        Airport arr = getArrivalAirport();

        departureWidget.setSelectedAirport(arr);
        arrivalWidget.setSelectedAirport(dep);

        if (BookFlightSearchFragment.featureFlagEnabled) {
            if (!restrictFilter && filterListener != null) {
                ((BookFlightSearchFragment) filterListener).onDepartureAirportChanged(arr);
            }
        }
        // The arrival filter follows the new departure, as in setDepartureAirport.
        arrivalWidget.setFilterAirport(arr);

        if (callback != null) {
            callback.onRouteSwapped();
        }

        updateReverseVisibility();
    }

    public final void updateReverseVisibility() {
        // This is null in the layout editor preview, where initViews never binds it.
        if (reverseAirportsView == null) {
            return;
        }

        // Both the modify-booking flow and the disable flag force GONE, whatever is selected.
        if (!BookFlightActivity.isModifyBookingFlow() && !disableReverseAirport) {
            if (getDepartureAirport() != null && getArrivalAirport() != null) {
                reverseAirportsView.setVisibility(VISIBLE);

            } else {
                reverseAirportsView.setVisibility(GONE);
            }

        } else {
            reverseAirportsView.setVisibility(GONE);
        }
    }

    public void setDisableReverseAirport(boolean disableReverseAirport) {
        this.disableReverseAirport = disableReverseAirport;
    }

    public static AirportWidget getDepartureWidget(SelectAirportRouteView view) {
        return view.departureWidget;
    }

    public static AirportWidget getArrivalWidget(SelectAirportRouteView view) {
        return view.arrivalWidget;
    }

    public static void refreshReverseVisibility(SelectAirportRouteView view) {
        view.updateReverseVisibility();
    }

    public static AirportRouteListener getCallback(SelectAirportRouteView view) {
        return view.callback;
    }

    public static boolean isRestrictFilter(SelectAirportRouteView view) {
        return view.restrictFilter;
    }

    public static Marker getFilterListener(SelectAirportRouteView view) {
        return view.filterListener;
    }

    public void setHints(String departureHint, String arrivalHint) {
        departureWidget.setHint(departureHint);
        arrivalWidget.setHint(arrivalHint);
    }
}
