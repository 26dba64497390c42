/*
 * Adapts an AirportWidget to the filter dialog listener interface, and reads the widget's filter
 * airport on demand through a static accessor.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class AirportProvider
implements AirportWidget.FilterDialogListener {
    public final AirportWidget widget;

    public AirportProvider(AirportWidget airportWidget) {
        this.widget = airportWidget;
    }

    public Airport getAirport() {
        return AirportWidget.getFilterAirport(this.widget);
    }
}
