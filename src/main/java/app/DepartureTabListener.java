package app;

import aero.developer.itravel.foo.AirportCustomView;
import aero.developer.itravel.foo.objects.Airport;

import com.google.android.material.tabs.TabLayout;

/**
 * Departure row of an AirportCustomView: a selected code shows that airport's name and city and
 * rebuilds the arrival row without it.
 */
public class DepartureTabListener implements TabLayout.OnTabSelectedListener {
    public final AirportCustomView view;

    public DepartureTabListener(AirportCustomView view) {
        this.view = view;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Airport airport = view.getDepAirport();
        if (airport != null) {
            AirportCustomView.getDepartureAirportName(view).setText(airport.getName());
            AirportCustomView.getDepartureAirportCity(view).setText(airport.getCity());
        }
        AirportCustomView.refreshAirports(view, true);
        AirportCustomView.onAirportChanged(view);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
