/*
 * Forwards airport-widget events to the deals screen. Picking an airport starts a deals fetch for
 * that airport's code, with the fragment as the handler, and opening the filter clears the
 * widget's text and selection.
 */
package app.ui.deals;

import app.BookingHelper;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class DealsAirportListener implements AirportWidget.AirportClickCallback {

    public final DealsFragment presenter;

    public DealsAirportListener(DealsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAirportSelected(Airport selectedAirport) {
        // A null selection is ignored, so no fetch starts.
        if (selectedAirport != null) {
            BookingHelper.fetchDeals(presenter.getContext(), selectedAirport.getCode(), presenter, true);
        }
    }

    @Override
    public void onFilterOpen() {
        // The widget belongs to the fragment, so it must have created its view first.
        DealsFragment.getAirportWidget(presenter).setText(null);
        DealsFragment.getAirportWidget(presenter).setSelectedAirport(null);
    }
}
