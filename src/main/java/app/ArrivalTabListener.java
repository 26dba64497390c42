/*
 * Acts on tab selection only; reselecting or unselecting a tab does nothing.
 */
package app;

import aero.developer.itravel.foo.AirportCustomView;
import aero.developer.itravel.foo.objects.Airport;

import com.google.android.material.tabs.TabLayout;

/**
 * Arrival row of an AirportCustomView: a selected code shows that airport's name and city.
 */
public class ArrivalTabListener implements TabLayout.OnTabSelectedListener {
    public final AirportCustomView view;

    public ArrivalTabListener(AirportCustomView view) {
        this.view = view;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // With no arrival airport chosen, the name and city keep their previous text.
        Airport airport = view.getArrAirport();
        if (airport != null) {
            AirportCustomView.getArrivalAirportName(view).setText(airport.getName());
            AirportCustomView.getArrivalAirportCity(view).setText(airport.getCity());
        }
        // Runs even when no airport is set, so the view is told of every selection.
        AirportCustomView.onAirportChanged(view);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
