package app.checkin.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Handles tab change events for the trip check-in view.
 * Synchronizes tab selection with the pager and notifies the presenter
 * of the selected flight.
 */
public class TabChangeListener implements TabLayout.OnTabSelectedListener {

    public final MyFlightsFragment host;

    public TabChangeListener(MyFlightsFragment host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager is moved to the tab tag, while the stored index is the tab position. The presenter
        // gets the stored index read back.
        int index = (int) tab.getTag();
        host.recyclerViewPager.smoothScrollToPosition(index);
        host.currentFlightIndex = tab.getPosition();
        host.presenter.updateCheckInState(host.currentFlightIndex);
    }

    /**
     * Only onTabSelected reacts. onTabReselected and onTabUnselected do nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
