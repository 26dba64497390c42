/*
 * Handles an airport click by setting that airport as the arrival airport of a
 * SelectAirportRouteView. It then refreshes that view's reverse visibility and notifies its route
 * callback, if one is set.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.SelectAirportRouteView;
import aero.developer.itravel.foo.objects.Airport;

public class AirportSelectHandler
implements AirportWidget.AirportClickCallback {
    public final SelectAirportRouteView selectRouteView;

    public AirportSelectHandler(SelectAirportRouteView selectAirportRouteView) {
        this.selectRouteView = selectAirportRouteView;
    }

    @Override
    public void onAirportSelected(Airport airport) {
        SelectAirportRouteView.getArrivalWidget(this.selectRouteView).setSelectedAirport(airport);
        SelectAirportRouteView.refreshReverseVisibility(this.selectRouteView);
        // The callback is optional, so the null check lets a view without a listener still accept
        // selections.
        if (SelectAirportRouteView.getCallback(this.selectRouteView) != null) {
            SelectAirportRouteView.getCallback(this.selectRouteView).onRouteChanged();
        }
    }

    /**
     * Opening the filter needs no action here.
     */
    @Override
    public void onFilterOpen() {
    }
}
