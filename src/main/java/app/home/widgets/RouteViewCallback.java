package app.home.widgets;

import aero.developer.itravel.foo.customviews.BookFlightMultiCityRouteView;
import aero.developer.itravel.foo.customviews.SelectAirportRouteView;

public class RouteViewCallback
implements SelectAirportRouteView.AirportRouteListener {
    public final BookFlightMultiCityRouteView.RouteAdapter.RouteViewHolder routeView;

    public RouteViewCallback(BookFlightMultiCityRouteView.RouteAdapter.RouteViewHolder routeViewHolder, BookFlightMultiCityRouteView.RouteAdapter routeAdapter) {
        this.routeView = routeViewHolder;
    }

    /**
     * A route change and a route swap both call updateRoute with the holder's route as read at
     * callback time.
     */
    @Override
    public void onRouteChanged() {
        this.routeView.readRouteFromViews(this.routeView.route);
    }

    @Override
    public void onRouteSwapped() {
        this.routeView.readRouteFromViews(this.routeView.route);
    }
}
