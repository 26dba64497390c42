package app.home.widgets;

import app.booking.search2.BookFlightSearchFragment;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.SelectAirportRouteView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a departure pick, then clears or keeps the arrival and notifies listeners in a fixed
 * order.
 */
public class RouteAirportSelectListener
implements AirportWidget.AirportClickCallback {
    public final SelectAirportRouteView selectRouteView;

    public RouteAirportSelectListener(SelectAirportRouteView selectAirportRouteView) {
        this.selectRouteView = selectAirportRouteView;
    }

    @Override
    public void onAirportSelected(Airport airport) {
        // DWC is replaced by DXB
        if (airport.getCode().equalsIgnoreCase("DWC")) {
            airport = TravelUtils.findAirportByCode("DXB");
        }
        SelectAirportRouteView.getDepartureWidget(this.selectRouteView).setSelectedAirport(airport);
        SelectAirportRouteView.getArrivalWidget(this.selectRouteView).setEnabled(true);
        // The filter listener must be a BookFlightSearchFragment, or the cast throws.
        if (BookFlightSearchFragment.featureFlagEnabled && !SelectAirportRouteView.isRestrictFilter(this.selectRouteView) && SelectAirportRouteView.getFilterListener(this.selectRouteView) != null) {
            ((BookFlightSearchFragment)SelectAirportRouteView.getFilterListener(this.selectRouteView)).onDepartureAirportChanged(airport);
        }
        if (airport != null && this.selectRouteView.getArrivalAirport() != null && this.selectRouteView.getArrivalAirport().getCode() != null) {
            String arrivalCode = this.selectRouteView.getArrivalAirport().getCode();
            // The arrival is cleared when it matches the departure, compared ignoring case.
            if (arrivalCode.equalsIgnoreCase(airport.getCode())) {
                SelectAirportRouteView.getArrivalWidget(this.selectRouteView).setSelectedAirport(null);
            } else {
                List<String> validRoutes = new ArrayList<>();
                if (AppConfig.getInstance().getMapValidRoutes() != null) {
                    validRoutes = AppConfig.getInstance().getMapValidRoutes().get(airport.getCode());
                }
                // A missing or empty route list for the departure keeps any arrival. Otherwise the
                // arrival must appear in the list.
                if (validRoutes != null && !validRoutes.isEmpty() && !validRoutes.contains(arrivalCode)) {
                    SelectAirportRouteView.getArrivalWidget(this.selectRouteView).setSelectedAirport(null);
                }
            }
        }
        // The route callback runs last, so it sees the final departure, arrival and filter state.
        SelectAirportRouteView.getArrivalWidget(this.selectRouteView).setFilterAirport(airport);
        SelectAirportRouteView.refreshReverseVisibility(this.selectRouteView);
        if (SelectAirportRouteView.getCallback(this.selectRouteView) != null) {
            SelectAirportRouteView.getCallback(this.selectRouteView).onRouteChanged();
        }
    }

    @Override
    public void onFilterOpen() {
    }
}
