/*
 * Reports tab selections on the multi-city screen to tracking by pairing the fragment's flow type
 * with a tab resource id. Reselecting or unselecting a tab does nothing.
 */
package app.flights.results;

import app.BookingHelper;

import aero.developer.iTravel.lao.R;

import com.google.android.material.tabs.TabLayout;

public class MultiCityTabListener implements TabLayout.OnTabSelectedListener {
    public final MultiCityFlightsFragment host;

    public MultiCityTabListener(MultiCityFlightsFragment host) {
        this.host = host;
    }

    /**
     * Looks up the tapped tab's resource id by position in applicationTabs (0 if none) and tracks
     * that tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The id comes from applicationTabs, while the pager titles come from
        // applicationTabsMultiCity, so the tracked id is whatever applicationTabs holds at the
        // same position.
        int tabId = host.getResources()
                .obtainTypedArray(R.array.applicationTabs)
                .getResourceId(tab.getPosition(), 0);
        BookingHelper.trackTab(MultiCityFlightsFragment.getFlowType(host), tabId, host.getActivity());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
