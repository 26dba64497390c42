/*
 * Forwards airport widget callbacks to the airport widget of the preferences fragment given at
 * construction, reaching it through that fragment's static accessor.
 */
package app.account;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class AirportPickListener implements AirportWidget.AirportClickCallback {

    public final PreferencesFragment fragment;

    public AirportPickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the chosen airport as the widget text and makes it the selection.
     */
    @Override
    public void onAirportSelected(Airport mAirport) {

        PreferencesFragment.getAirportWidget(fragment).setSelectedAirport(mAirport);
        PreferencesFragment.getAirportWidget(fragment).setText(mAirport);
    }

    /**
     * Clears the text and the selection, so save then falls back to the configured default
     * airport.
     */
    @Override
    public void onFilterOpen() {

        PreferencesFragment.getAirportWidget(fragment).setText(null);
        PreferencesFragment.getAirportWidget(fragment).setSelectedAirport(null);
    }
}
