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
     * A route change and a route swap both pass the holder's route, as read at callback time, to
     * readRouteFromViews, which calls updateRoute with a new leg read from the widgets.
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
