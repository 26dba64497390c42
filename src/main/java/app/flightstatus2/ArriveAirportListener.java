/*
 * Handles a departure airport being picked on the route search screen. It narrows the arrival
 * widget to the chosen departure, clears an arrival that the configured routes no longer serve,
 * and opens the arrival picker when no arrival is set. All work goes through the host fragment's
 * arrival widget, so the host's view must already be created.
 */
package app.flightstatus2;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;

import java.util.List;

public class ArriveAirportListener implements AirportWidget.AirportClickCallback {
    public final FlightStatusSearchFragment host;

    public ArriveAirportListener(FlightStatusSearchFragment host) {
        this.host = host;
    }

    @Override
    public void onAirportSelected(Airport airport) {
        if (airport != null) {
            if (host.getArriveAirport() != null) {
                // Clear the arrival airport if no route serves it from the new departure
                List<String> routes = AppConfig.getInstance().getMapValidRoutes() != null
                        ? AppConfig.getInstance().getMapValidRoutes().get(airport.getCode()) : null;
                // The arrival is kept when the departure has no route list or an empty one. For
                // example, routes ["A","B"] with the arrival at "C" clears it, but routes
                // ["A","C"] keeps it.
                if (routes != null && !routes.isEmpty() && !routes.contains(host.getArriveAirport().getCode()))
                    FlightStatusSearchFragment.getArriveWidget(host).setSelectedAirport(null);
            }
            FlightStatusSearchFragment.getArriveWidget(host).setFilterAirport(airport);
        }
        // This also runs when the selected airport is null. In that case filtering is skipped, but
        // the arrival picker still opens if no arrival is chosen.
        if (host.getArriveAirport() == null) {
            host.arriveWidget.performClick();
        }
    }

    @Override
    public void onFilterOpen() {

    }
}
