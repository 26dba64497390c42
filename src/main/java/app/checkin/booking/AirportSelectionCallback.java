/*
 * Links the airport widget to the GDS form. Picking an airport stores it on the widget and shows
 * it, and opening the filter clears both, so submitForm reports the airport as required until a
 * new one is picked.
 */
package app.checkin.booking;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class AirportSelectionCallback implements AirportWidget.AirportClickCallback {

    public final AddTripGdsFragment fragment;

    public AirportSelectionCallback(AddTripGdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAirportSelected(Airport airport) {
        AddTripGdsFragment.getAirportWidget(fragment).setSelectedAirport(airport);
        AddTripGdsFragment.getAirportWidget(fragment).setText(airport);
    }

    @Override
    public void onFilterOpen() {
        AddTripGdsFragment.getAirportWidget(fragment).setText(null);
        AddTripGdsFragment.getAirportWidget(fragment).setSelectedAirport(null);
        AddTripGdsFragment.getAirportWidget(fragment).setSelectedAirport(null);
    }
}
