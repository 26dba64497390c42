/*
 * Forwards passenger-tab selection to SeatMapFragment.refreshSeats, which recolours seats for that
 * passenger and scrolls to their seat; reselect and unselect do nothing.
 */
package app.seatmap;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final SeatMapFragment fragment;

    public TabSelectionListener(SeatMapFragment f) {
        this.fragment = f;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        SeatMapFragment.refreshSeats(fragment);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
